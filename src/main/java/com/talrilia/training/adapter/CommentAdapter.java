/*
 * Binds comment rows from the base class's list and adds a long-press action popup. getView fills
 * name, relative time, portrait and content; when the comment answers another user, the content
 * gets a reply prefix with a highlighted name. A long press builds a popup whose two buttons
 * depend on whether the comment belongs to the current user: copy and delete for one's own, reply
 * and report for others. Copy writes to the clipboard, and the other actions are posted to the
 * default EventBus as CommentActionEvent. Either constructor registers the adapter with EventBus
 * to receive DismissPopEvent, and unregisterEventBus undoes that registration.
 */
package com.talrilia.training.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.base.BaseUIAdapter;
import com.talrilia.base.utils.HToast;
import com.talrilia.base.utils.TimeUtil;
import com.talrilia.training.R;
import com.talrilia.training.activity.LocalLoginActivity;
import com.talrilia.training.bean.Comment;
import com.talrilia.training.bean.UserInfo;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.RoundCornerImageView;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CommentAdapter extends BaseUIAdapter<Comment> {

    private EventBus eventBus;
    private Context context;

    /**
     * These fields are overwritten on every getView call and only hold the most recently bound
     * row's views. Per-row lookup goes through the holder.
     */
    private TextView userName;
    private RoundCornerImageView userPortrait;
    private TextView commentTime;
    private TextView commentContent;

    /**
     * Only one popup is tracked at a time; showPopUp dismisses the previous one before creating a
     * new window.
     */
    private PopupWindow popupWindow;

    private RelativeLayout popLeftLayout;
    private RelativeLayout popRightLayout;
    /**
     * The comment last long-pressed. The copy action reads its content from here.
     */
    private Comment actionComment;

    public CommentAdapter(Context context) {
        super(context);
        this.context = context;
        eventBus = EventBus.getDefault();
        // Registration lets onEventMainThread receive DismissPopEvent. EventBus keeps a reference
        // to this adapter until unregisterEventBus is called.
        eventBus.register(this);
    }

    /**
     * Returns the base class's list object itself, so changes made through it change what the
     * adapter shows.
     */
    public List<Comment> getList() {
        return mList;
    }

    /**
     * The list is raw-typed and goes through addCollection; getView later reads its elements as
     * Comment.
     */
    public CommentAdapter(Context context, List list) {
        super(context);
        addCollection(list);
        this.context = context;
        this.eventBus = EventBus.getDefault();
        this.eventBus.register(this);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent, ViewHolder holder) {

        this.userName = (TextView) holder.obtainView(convertView, R.id.user_name);
        this.userPortrait = (RoundCornerImageView) holder.obtainView(convertView, R.id.user_portrait);
        this.commentTime = (TextView) holder.obtainView(convertView, R.id.comment_time);
        this.commentContent = (TextView) holder.obtainView(convertView, R.id.comment_content);
        // Declared final so the long-click listener can capture it. Each bind replaces the
        // listener on a recycled view, tying it to the current position.
        final Comment comment = mList.get(position);

        userName.setText(comment.getUsername());
        commentTime.setText(TimeUtil.getCommentDate(comment.getPosttime()));
        loadPortrait(userPortrait, comment.getLogo());

        // A non-empty parent username marks a reply, rendered as "回复 name:  content" with the name
        // and colon coloured.
        if (!TextUtils.isEmpty(comment.getParentusername())) {
            setForegroundColorSpan(commentContent, comment.getContent(), comment.getParentusername());
        } else {
            commentContent.setText(comment.getContent());
        }

        convertView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                actionComment = comment;
                showPopUp(v, position, actionComment);
                return true;
            }
        });
        return convertView;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.item_moment_comment;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids do not distinguish rows.
        return 0;
    }

    private void showPopUp(View v, int position, final Comment comment) {
        dismissPop();
        // The current user's id string is parsed to an int and compared with the comment's user
        // id. With no user or an empty id, isMyComment stays false and the reply/report layout is
        // used.
        boolean isMyComment = false;
        actionComment = comment;
        CommentActionListener commentActionListener = new CommentActionListener(position, comment);
        UserInfo userInfo = HeContext.getInstance().getCurrentUserInfo();
        if (userInfo != null && !"".equals(userInfo.getUserId())) {
            if (Integer.valueOf(userInfo.getUserId()).intValue() == comment.getUserid()) {
                isMyComment = true;
            }
        }

        View view = null;
        if (isMyComment) {
            // The context is cast to Activity to reach its inflater. In this layout the right area
            // is copy and the left is delete.
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.pop_layout_copy, null);
            if (view != null) {
                popRightLayout = (RelativeLayout) view.findViewById(R.id.pop_right_copy);
                popLeftLayout = (RelativeLayout) view.findViewById(R.id.pop_left_delete);
            }
        } else {
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.pop_layout_reply, null);
            if (view != null) {
                popRightLayout = (RelativeLayout) view.findViewById(R.id.pop_right_report);
                popLeftLayout = (RelativeLayout) view.findViewById(R.id.pop_left_reply);
            }
        }

        if (view != null) {
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // Both buttons share one listener, which dispatches on the clicked view's id.
            popRightLayout.setOnClickListener(commentActionListener);
            popLeftLayout.setOnClickListener(commentActionListener);

            popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Not focusable but outside-touchable; a background drawable is set so that a touch
            // outside can close the window.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            // show the popup centered above the long-pressed item
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // The x offset assumes a popup 120dp wide. At density 2, dip2px gives 240 and 120 px;
            // for an item at x 0 and 720 px wide, the left edge is 360 - 120 = 240 and the top is
            // 120 px above the item.
            popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getMeasuredWidth() / 2 - dip2px(context, 120) / 2, location[1] - dip2px(context, 60));
        }

    }

    public void copy(String content) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Content is trimmed before copying through the legacy text ClipboardManager, then a short
        // toast confirms it.
        cmb.setText(content.trim());
        HToast.shortToast(context, "复制成功");
    }

    /**
     * EventBus delivers this method on the main thread because of its name, so the popup can be
     * dismissed whatever thread posts the event.
     */
    public void onEventMainThread(Event.DismissPopEvent event) {
        dismissPop();
    }

    public void dismissPop() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * A null or empty URL loads the launcher icon directly; otherwise that icon serves as
     * placeholder and error image.
     */
    public void loadPortrait(ImageView imageView, String url) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(imageView);
        } else {
            Picasso.with(context).load(R.mipmap.ic_launcher).into(imageView);
        }
    }

    public void unregisterEventBus() {
        eventBus.unregister(this);
    }

    private void setForegroundColorSpan(TextView tv, String recontent, String name) {
        SpannableString spanString = new SpannableString("回复 " + name + ":  " + recontent);
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_222222));
        // Index 3 is just past the three-character "回复 " prefix, and the end covers the colon. For
        // the name "Ann" the span runs from 3 to 7 exclusive, colouring "Ann:".
        spanString.setSpan(span, 3, name.length() + 3 + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanString);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 25dp at density 1.5 is 37.5,
        // which becomes 38.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 38px at density 1.5 is 25.33, plus 0.5 truncates to 25.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Holds the position and comment as they were when the popup opened, and posts them with the
     * chosen action.
     */
    class CommentActionListener implements View.OnClickListener {

        private int position;
        private Comment comment;

        public CommentActionListener(int position, Comment comment) {
            this.position = position;
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            // Dismisses first so the popup closes whatever follows, including when the login
            // screen opens.
            dismissPop();
            switch (v.getId()) {
                case R.id.pop_left_delete:
                    eventBus.post(new Event.CommentActionEvent(Event.CommentActionEvent.COMMENT_DELETE, comment, position));
                    break;
                case R.id.pop_right_copy:
                    // Copy reads actionComment, the adapter-level field set on long press, not
                    // this listener's own comment field.
                    copy(actionComment.getContent());
                    break;
                case R.id.pop_left_reply:
                    eventBus.post(new Event.CommentActionEvent(Event.CommentActionEvent.COMMENT_REPLY, comment, position));
                    break;
                case R.id.pop_right_report:
                    // Reporting needs a logged-in user; otherwise the login activity starts and no
                    // event is posted.
                    if (!HeContext.getInstance().isLogin()) {
                        Intent intent = new Intent(context, LocalLoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        eventBus.post(new Event.CommentActionEvent(Event.CommentActionEvent.COMMENT_REPORT, comment, position));
                    }
                    break;
            }
        }
    }
}
