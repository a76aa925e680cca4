/*
 * Shows one list of training messages as rows of a single layout: system notices, live-room
 * messages or moment comments. Live and moment rows can be answered through a comment bar that
 * pops up at the bottom of the screen. getView fills each row by the first item's type and wires
 * the reply button to showPopup with that row's message. The send button then calls
 * replyMomentMessage or replyLiveMessage, which post through TrainingApi and close the popup on
 * success. The view and popup fields are overwritten on every bind or popup, so they only ever
 * point at the most recent row or popup.
 */
package com.talrilia.training.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.base.BaseUIAdapter;
import com.talrilia.base.exception.BaseException;
import com.talrilia.base.utils.HToast;
import com.talrilia.training.R;
import com.talrilia.training.activity.LiveRoomActivity;
import com.talrilia.training.activity.MomentDetailActivity;
import com.talrilia.training.activity.WebActivity;
import com.talrilia.training.bean.CommentResponseEntity;
import com.talrilia.training.bean.LiveMessage;
import com.talrilia.training.bean.MomentMessage;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.bean.SystemMessage;
import com.talrilia.training.bean.TrainingMessage;
import com.talrilia.training.common.DefaultResultCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.widget.LoadingDialog;
import com.talrilia.training.widget.RoundCornerImageView;
import com.talrilia.training.widget.SimpleTeacherInfoView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MessageAdapter<T extends TrainingMessage> extends BaseUIAdapter<T> {
    /**
     * These row widget fields are shared by every row and reassigned on each getView call, so
     * outside getView they refer only to the last bound row.
     */
    private SimpleTeacherInfoView simpleTeacherInfoView;
    private TextView reply;
    private TextView messageContent;
    private TextView textTitle;
    private TextView replyContent;
    private Context context;
    private LinearLayout titleLayout;
    private ImageView titleImage;
    private RoundCornerImageView roundCornerImageView;
    private Handler handler;
    private InputMethodManager imm;
    /**
     * The popup fields are replaced on each showPopup call, and CommentTextWatcher and both reply
     * callbacks read them, so they always act on the newest popup.
     */
    private PopupWindow popWindow;
    private EditText commentEditText;
    private RelativeLayout popAbove;
    private Button commentSend;
    /**
     * Holds the list's first element, whose runtime type decides which binding branch getView uses
     * for every row.
     */
    private T firstItem;
    private TrainingMessage actionMessage;

    public MessageAdapter(Context context) {
        super(context);
        this.context = context;
        // Built on the main looper so the keyboard toggle posted by popupInputMethodWindow runs on
        // the UI thread.
        handler = new Handler(context.getMainLooper());
    }


    public MessageAdapter(Context context, List<T> list) {
        super(context);
        // Stores the caller's list reference itself, so later changes the caller makes to that
        // list show up in this adapter.
        mList = list;
        this.context = context;
        handler = new Handler(context.getMainLooper());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        // Each lookup goes through the holder for this convertView, and the result overwrites the
        // shared field.
        simpleTeacherInfoView = holder.obtainView(convertView, R.id.user_info_view);
        reply = holder.obtainView(convertView, R.id.text_reply);
        messageContent = holder.obtainView(convertView, R.id.message_content);
        replyContent = holder.obtainView(convertView, R.id.reply_content);
        textTitle = holder.obtainView(convertView, R.id.text_title);
        titleImage = holder.obtainView(convertView, R.id.title_image);
        titleLayout = holder.obtainView(convertView, R.id.title_layout);
        String name = null;
        // Position 0, or the first row drawn while firstItem is unset, sets firstItem, and the
        // type of that first item picks the branch for every row.
        // The list must therefore hold one message type only; a mixed list fails the casts below
        // with ClassCastException.
        if (position == 0 || firstItem == null) {
            firstItem = mList.get(0);
        }
        final TrainingMessage message = mList.get(position);
        // This branches on firstItem, not on message, so each row is cast to the first item's type.
        if (firstItem instanceof SystemMessage) {
            // System rows have no room or article header and no quoted reply, so both blocks are
            // hidden.
            titleLayout.setVisibility(View.GONE);
            replyContent.setVisibility(View.GONE);
            SystemMessage systemMessage = (SystemMessage) message;
            simpleTeacherInfoView.setName(systemMessage.getShowUserName());
            roundCornerImageView = (RoundCornerImageView) simpleTeacherInfoView.findViewById(R.id.user_portrait);
            if (!TextUtils.isEmpty(systemMessage.getShowLogoUrl())) {
                // A missing or failed logo falls back to the default system portrait, both while
                // loading and on error.
                Picasso.with(context).load(systemMessage.getShowLogoUrl()).placeholder(R.mipmap.default_system_potrait).error(R.mipmap.default_system_potrait).into(roundCornerImageView);
            } else {
                Picasso.with(context).load(R.mipmap.default_system_potrait).into(roundCornerImageView);
            }
            simpleTeacherInfoView.setMessageTime(systemMessage.getAddTimeStamp());
            String url = systemMessage.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // Two trailing spaces separate the body from the link label, and the span starts
                // at this padded length. For example, content "Hi" becomes "Hi  " of length 4, so
                // the span covers characters 4 up to 4 plus the label's length.
                String content = systemMessage.getContent() + "  ";
                SpannableStringBuilder style = new SpannableStringBuilder(content + context.getResources().getString(R.string.look_for_detail));
                TextViewURLSpan myURLSpan = new TextViewURLSpan(url);
                style.setSpan(myURLSpan, content.length(), (content + context.getResources().getString(R.string.look_for_detail)).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                messageContent.setText(style);
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan, and the link would not respond.
                messageContent.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                messageContent.setText(systemMessage.getContent());
            }
        } else if (firstItem instanceof LiveMessage) {
            final LiveMessage liveMessage = (LiveMessage) message;
            // Only level 1 live messages offer a reply button; at any other level it is hidden,
            // since a reused row may still have it visible.
            if (liveMessage.getLevel() == 1) {
                reply.setVisibility(View.VISIBLE);
            } else {
                reply.setVisibility(View.GONE);
            }
            simpleTeacherInfoView.setPhotoUrl(liveMessage.getUserHeadImage());
            simpleTeacherInfoView.setName(liveMessage.getUserName());
            simpleTeacherInfoView.setMessageTime(liveMessage.getReplayTimeUNIX());
            messageContent.setText(liveMessage.getMessageInfo());
            textTitle.setText(liveMessage.getRoomName());
            // Shows the quoted original message below this one, with the replied-to user's name
            // colored.
            setForegroundColorSpan(replyContent, liveMessage.getReplyMessageInfo(), liveMessage.getReplyUserName());
            Picasso.with(context).load(liveMessage.getRoomTeacherHeadImage()).placeholder(R.mipmap.default_potrait).error(R.mipmap.default_potrait).into(titleImage);
            name = liveMessage.getUserName();
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the live room of this message's room, with the room id narrowed to int
                    // and 0 as the last argument.
                    LiveRoomActivity.toLiveRoomActivity(context, (int) liveMessage.getRoomID(),0);
                }
            });
        } else {
            // Moment rows always show the reply button, because a reused row may have had it
            // hidden by a live binding.
            reply.setVisibility(View.VISIBLE);
            final MomentMessage momentMessage = (MomentMessage) message;
            messageContent.setText(momentMessage.getAtcomment().getContent());
            setForegroundColorSpan(replyContent, momentMessage.getMycomment().getContent(), momentMessage.getMycomment().getUsername());
            simpleTeacherInfoView.setPhotoUrl(momentMessage.getAtcomment().getLogo());
            simpleTeacherInfoView.setName(momentMessage.getAtcomment().getUsername());
            simpleTeacherInfoView.setMessageTime(momentMessage.getAtcomment().getPosttime());
            textTitle.setText(momentMessage.getArticleinfo().getArticletitle());
            Picasso.with(context).load(momentMessage.getArticleinfo().getPhoto()).placeholder(R.mipmap.default_potrait).error(R.mipmap.default_potrait).into(titleImage);
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(MomentDetailActivity.getStartIntent(context, momentMessage.getArticleinfo().getArticleid(), momentMessage.getArticleinfo().getArticleuserid()));
                }
            });
            name = momentMessage.getAtcomment().getUsername();
        }
        // A final copy is needed so the anonymous click listener below can capture the name chosen
        // in the branch above.
        final String finalName = name;
        reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity to reach its decor view as the popup's anchor,
                // so this adapter must be built with an Activity context or the cast fails.
                showPopup(((Activity) context).getWindow().getDecorView(), "回复:" + finalName, message);
            }
        });
        return convertView;
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getItemLayoutResId() {
        return R.layout.item_message;
    }

    /**
     * Every row reports the same id, 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Builds "name: recontent" and colors the name plus the colon. For example, name "Amy" and
     * recontent "ok" give "Amy: ok", with characters 0 to 4 ("Amy:") in blue. A null name throws
     * NullPointerException at the length call.
     */
    private void setForegroundColorSpan(TextView tv, String recontent, String name) {
        SpannableString spanString = new SpannableString(name + ": " + recontent);
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_5d9cec));
        spanString.setSpan(span, 0, name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spanString);
    }

    /**
     * Inflates a fresh comment bar for each call. The send button stays disabled until
     * CommentTextWatcher sees text, and the hint names the user being answered.
     */
    private void showPopup(View parent, String hint, final TrainingMessage message) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.pop_comment_bar, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (view != null && popWindow != null) {
            popAbove = (RelativeLayout) view.findViewById(R.id.pop_above);
            commentSend = (Button) view.findViewById(R.id.comment_send);
            commentEditText = (EditText) view.findViewById(R.id.comment_edit_text);
            commentSend.setEnabled(false);
            commentEditText.setHint(hint);
            commentEditText.addTextChangedListener(new CommentTextWatcher());
            // Touching the area above the bar dismisses the popup, and returning false lets the
            // touch continue to other handlers.
            popAbove.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    popWindow.dismiss();
                    return false;
                }
            });
            commentSend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimmed before the length check. The watcher enables the button on the
                    // untrimmed length, so content here can be empty after trimming.
                    String content = commentEditText.getText().toString().trim();
                    // Over the configured limit, only a toast is shown and the popup stays open.
                    // Otherwise the reply is routed by message type, and a system message sends
                    // nothing.
                    if (content.length() > context.getResources().getInteger(R.integer.comment_words_limit)) {
                        HToast.shortToast(context, R.string.comment_toast);
                    } else {
                        if (message instanceof MomentMessage) {
                            replyMomentMessage((MomentMessage) message, content);
                        } else if (message instanceof LiveMessage) {
                            replyLiveMessage((LiveMessage) message, content);
                        }
                    }
                }
            });
            // Focusable so the EditText inside the popup can take keyboard input.
            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);
            // On older Android versions, a PopupWindow needs a non-null background for outside
            // touches and the back key to dismiss it.
            popWindow.setBackgroundDrawable(new BitmapDrawable());
            // Resizes with the soft keyboard so the comment bar stays visible above it.
            popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

            popWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            // Raises the keyboard only after showAtLocation, once the popup window exists.
            popupInputMethodWindow();
        }
    }


    private void popupInputMethodWindow() {

        // The zero delay still posts to the queue, so the toggle runs after the current UI work,
        // including the popup's display. toggleSoftInput shows the keyboard when it is hidden and
        // hides it when it is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);

    }

    class CommentTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Guards the case where no popup has been built yet and these fields are still null.
            if (commentSend != null && commentEditText != null) {
                if (s.length() > 0) {
                    commentSend.setEnabled(true);
                    // Once text exists, the edit icon is removed; when the field is emptied again,
                    // the icon comes back at its intrinsic size.
                    commentEditText.setCompoundDrawables(null, null, null, null);
                } else {
                    commentSend.setEnabled(false);
                    commentEditText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.icon_comment_edit), null, null, null);
                }
            }
        }
    }

    /**
     * A modal, non-cancelable dialog blocks input until the comment request ends, and every branch
     * below dismisses it.
     */
    private void replyMomentMessage(MomentMessage momentMessage, String content) {
        final LoadingDialog dialog = new LoadingDialog(context).isCancelable(false).withLoadingText("正在回复...");
        dialog.show();
        TrainingApi.getInstance().postComment(momentMessage.getArticleinfo().getArticleid(), momentMessage.getAtcomment().getId(), content, momentMessage.getArticleinfo().getArticletitle(), new DefaultResultCallback() {
            @Override
            public void onSuccess(ResultEntity resultEntity) {
                // Status 1 means the comment was posted, so the popup closes. Status 4 and status
                // 7 show fixed messages, any other status shows the server's own message, and a
                // null result only closes the dialog. The popup stays open on each failure so the
                // text can be edited.
                if (resultEntity != null && resultEntity.getStatus() == 1) {
                    if (popWindow != null) {
                        popWindow.dismiss();
                    }
                    HToast.shortToast(context, R.string.post_comment_success);
                } else if (resultEntity != null && resultEntity.getStatus() == 4) { //含禁止词语
                    HToast.shortToast(context, R.string.forbbiden_words);
                } else if (resultEntity != null && resultEntity.getStatus() == 7) {
                    HToast.shortToast(context, R.string.article_not_exist);
                } else if (resultEntity != null && resultEntity.getStatus() != 1) {
                    // The error text is read from the entity parsed as
                    // CommentResponseEntity.RevData.
                    CommentResponseEntity.RevData revData = resultEntity.getEntity(CommentResponseEntity.RevData.class);
                    HToast.shortToast(context, revData.getMsg());
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(BaseException e) {
                HToast.shortToast(context, R.string.post_comment_fail);
                dialog.dismiss();
            }
        });
    }

    private void replyLiveMessage(LiveMessage liveMessage, String content) {
        final LoadingDialog dialog = new LoadingDialog(context).isCancelable(false).withLoadingText("正在回复...");
        dialog.show();
        // Sends the reply to the message's room, with 6 as a fixed argument and the original
        // message id as the reply target.
        TrainingApi.getInstance().sendLiveMsg(content, (int) (liveMessage.getRoomID()), 6, liveMessage.get_id(),new DefaultResultCallback() {
            @Override
            public void onSuccess(ResultEntity entity) {
                // Here status 0 means success, unlike the moment reply, where success is 1. Only
                // success closes the popup, statuses 1, 2, 7 and 12 each show their own toast, and
                // any other status or a null entity just closes the dialog.
                if (entity != null && entity.getStatus() == 0) {
                    dialog.dismiss();
                    HToast.shortToast(context, R.string.post_comment_success);
                    if (popWindow != null) {
                        popWindow.dismiss();
                    }
                } else if (entity != null && entity.getStatus() == 1) {
                    HToast.shortToast(context, R.string.live_not_vip);
                    dialog.dismiss();
                } else if (entity != null && entity.getStatus() == 2) {
                    HToast.shortToast(context, R.string.phone_not_identify);
                    dialog.dismiss();
                } else if (entity != null && entity.getStatus() == 7) {
                    HToast.shortToast(context, R.string.in_blacklist);
                    dialog.dismiss();
                } else if (entity != null && entity.getStatus() == 12) {
                    HToast.shortToast(context, R.string.not_payed);
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(BaseException exception) {
                dialog.dismiss();
                HToast.shortToast(context, R.string.post_comment_fail);
            }
        });
    }


    /**
     * Clickable link for a system message's detail label, drawn in the same blue as reply names
     * and without the default underline.
     */
    private class TextViewURLSpan extends ClickableSpan {
        private String goUrl;

        public TextViewURLSpan(String url) {
            super();
            goUrl = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(context.getResources().getColor(R.color.color_5d9cec));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            // Any URL starting with "http", https included, opens in the in-app web page. Every
            // other URL goes to an ACTION_VIEW intent, which fails into the catch below when
            // startActivity throws.
            if (goUrl.startsWith("http")) {
                WebActivity.toWebActivity((Activity) context, "消息详情", goUrl);
            } else {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(goUrl));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
