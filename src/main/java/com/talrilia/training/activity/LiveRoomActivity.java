/*
 * Shows one live room. It takes the room id and type from intent extras, or from a deep-link URI
 * that overrides them, and builds a two-page pager of web fragments. It then makes three
 * asynchronous requests: room info (loadData), the user's chief-teacher state (getUserChiefState)
 * and room access rights (getRoomRight). Sending a comment does not post directly: the send button
 * re-runs getRoomRight, and only its status-0 branch calls sendLiveMessage. On success,
 * sendLiveMessage clears the input and runs JavaScript in the current tab's WebView. State shared
 * across callbacks includes mRoom (null until room info arrives), chiefMaster, rightType and the
 * reply target (contentType, roomId, replayId), which JavaScript bridge methods can overwrite. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, so login and detail
 * events can re-run the checks.
 */
package com.talrilia.training.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.base.utils.HLog;
import com.talrilia.base.utils.HToast;
import com.talrilia.training.R;
import com.talrilia.training.bean.PayURL;
import com.talrilia.training.bean.PopularAdviser;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.bean.RoomRight;
import com.talrilia.training.bean.StateResultEntity;
import com.talrilia.training.bean.TeacherChief;
import com.talrilia.training.bean.UserChiefMaster;
import com.talrilia.training.common.DefaultResultCallback;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.PayURLCallback;
import com.talrilia.training.common.StateResultCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.event.Event;
import com.talrilia.training.fragment.LiveAreaFragment;
import com.talrilia.training.fragment.LiveCommunityFragment;
import com.talrilia.training.utils.JPushTagsUtils;
import com.talrilia.training.widget.HeAlertDialog;
import com.talrilia.training.widget.NoSlipViewPager;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveRoomActivity extends BaseTrainingActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {
    private static final String TAG = "LiveRoomActivity";
    private ArrayList<Fragment> fragmentList;
    private LiveFragmentAdapter mLiveFragmentAdapter;
    private LinearLayout headerLlt;
    private TextView tabLiveArea;
    private TextView tabCommunity;
    private ImageButton liveLine;
    private ImageButton communityLine;
    private LinearLayout subjectLlt;
    private TextView subjectTv;
    private NoSlipViewPager fragmentPager;
    private ArrayList<ImageButton> lineList;
    private ArrayList<TextView> textList;
    private ImageView portrait;
    private TextView teacherName;
    private TextView userCount;
    private ImageView follow;
    private EditText commentEditText;
    private Button commentSend;

    /**
     * Set from the "roomId" extra, then replaced by the URI query value when a URI is present, and
     * overwritten again by toReplyTextView. getRoomInfo, getRoomRight and sendLiveMessage all read
     * the current value.
     */
    public int roomId;
    /**
     * Compared against 1 to decide whether a purchase dialog appears. A value of 0 lets the pager
     * show on right statuses other than 0, 3 and 4.
     */
    private int roomType;


    private RelativeLayout back;
    private TextView title;
    /**
     * Stays null until getRoomInfo succeeds with status 0, so every click and dialog handler that
     * uses it checks for null first.
     */
    private PopularAdviser mRoom;
    private boolean fromPush;

    /**
     * Sent with each live message. It starts at 1, is replaced by the value parsed in
     * toReplyTextView, and is reset to 1 only after a send returns status 0.
     */
    private int contentType = 1;
    /**
     * Assigned only by toReplyTextView and never reset, so later sends keep the last reply id.
     */
    private long replayId;
    /**
     * Holds the last status code from either getRoomRight or sendLiveMessage. The RadarDetailEvent
     * handler re-checks rights only when it is 12 or 4.
     */
    private int rightType;
    /**
     * Updated only in onPageSelected. jsFreshWebView uses it to pick which fragment's WebView to
     * refresh.
     */
    private int tabIndex;
    /**
     * True when the user has no chief teacher set (masterID null or "0"), false once one exists.
     */
    public boolean isFirstSetUserChief;
    /**
     * Stays null until the chief-state request returns, and the follow button does nothing while
     * it is null. On failure it becomes an empty object so the follow button still responds.
     */
    private UserChiefMaster chiefMaster;
    /**
     * The prompt for the next follow tap. The click handler swaps it for the delete prompt when
     * this room's teacher is already the chief, and that text remains until the chief state is
     * recomputed.
     */
    String chiefDialogMessage;
    HeAlertDialog dialog;


    /**
     * Registration pairs with the unregister in onDestroy. Without it the onEventMainThread
     * handlers below never receive login or detail events.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    /**
     * The base class inflates this layout. initView and initData then look up views in it.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_live_room;
    }

    /**
     * The send button starts disabled, and only the text watcher in setListener enables it once
     * the field holds text.
     */
    @Override
    protected void initView() {
        title = getViewById(R.id.top_title);
        back = getViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        headerLlt = getViewById(R.id.header_llt);
        tabLiveArea = getViewById(R.id.tab_live_area);
        liveLine = getViewById(R.id.live_line_area);
        tabCommunity = getViewById(R.id.tab_community);
        communityLine = getViewById(R.id.live_line_community);
        subjectLlt = getViewById(R.id.subject_llt);
        subjectTv = getViewById(R.id.subject_tv);
        fragmentPager = getViewById(R.id.live_pager);
        portrait = getViewById(R.id.profile_portrait);
        teacherName = getViewById(R.id.teacher_name);
        userCount = getViewById(R.id.user_count);
        follow = getViewById(R.id.live_room_follow);
        commentEditText = getViewById(R.id.comment_edit_text);
        commentSend = getViewById(R.id.comment_send);
        commentSend.setEnabled(false);
        setBlackTopBar();

    }

    //顶部bar黑色主题
    private void setBlackTopBar() {
        // Gives the top bar a dark background with a matching back icon and title colour.
        getViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.color_38333a));
        ((ImageView) getViewById(R.id.iv_back)).setImageResource(R.mipmap.icon_back_black);
        title.setTextColor(getResources().getColor(R.color.color_e95644));

    }

    /**
     * Extras are read first, and a data URI then overrides roomId and roomType. If the URI lacks
     * either parameter, or either fails to parse as an integer, the activity shows an error toast
     * and finishes before any view setup. For example, a roomId value of " 12 " is trimmed and
     * parsed to 12, while "abc" throws inside the try and ends the activity.
     */
    @Override
    protected void initData() {

        roomId = getIntent().getIntExtra("roomId", 0);
        roomType = getIntent().getIntExtra("roomType", 0);
        fromPush = getIntent().getBooleanExtra("from_push", false);
        if (fromPush) {
            MobclickAgent.onEvent(this, "id_push_click");
        }

        if (getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            try {
                if (uri.getQueryParameter("roomId") == null) {
                    HToast.longToast(this, R.string.url_error);
                    finish();
                    return;
                } else {
                    roomId = Integer.valueOf(uri.getQueryParameter("roomId").trim());
                }
                if (uri.getQueryParameter("roomType") == null) {
                    HToast.longToast(this, R.string.url_error);
                    finish();
                    return;
                } else {
                    roomType = Integer.valueOf(uri.getQueryParameter("roomType").trim());
                }
            } catch (Exception e) {
                HToast.longToast(this, R.string.url_error);
                finish();
                return;
            }
        }

        title.setText(getResources().getString(R.string.live_title));
        back.setVisibility(View.VISIBLE);
        // With only two pages, a limit of 2 keeps both fragments and their WebViews alive while
        // the user switches tabs.
        fragmentPager.setOffscreenPageLimit(2);
        fragmentPager.setEnabled(false);
        fragmentPager.setScanScroll(true);


        // The fragment, tab-text and underline lists are filled in the same order: index 0 is the
        // live area and index 1 the community. setTabIndex relies on all three having matching
        // sizes and positions.
        fragmentList = new ArrayList<>();
        textList = new ArrayList<>();
        lineList = new ArrayList<>();
        fragmentList.add(new LiveAreaFragment());
        fragmentList.add(new LiveCommunityFragment());

        textList.add(tabLiveArea);
        textList.add(tabCommunity);
        lineList.add(liveLine);
        lineList.add(communityLine);

        setListener();
        mLiveFragmentAdapter = new LiveFragmentAdapter(getSupportFragmentManager(), fragmentList);
        fragmentPager.setAdapter(mLiveFragmentAdapter);
        // The pager is hidden right after setup and is shown only by getRoomRight's callback, so
        // the room content stays hidden until rights are known. loadData and getUserChiefState run
        // concurrently, and each repeats the chief-teacher calculation so whichever finishes
        // second sees both results.
        setTabIndex(0);
        loadData();
        fragmentPager.setVisibility(View.GONE);
        getRoomRight();
        getUserChiefState();

    }




    /**
     * 获取用户身份
     */
    private void getUserChiefState() {
        // Runs only for a logged-in user. Otherwise chiefMaster stays null until the
        // LoginSuccessEvent handler calls this again.
        if (HeContext.getInstance().isLogin()) {
            TrainingApi.getInstance().getUserChief(HeContext.getInstance().getCurrentUserInfo().getUserId(), new DefaultResultCallback() {
                @Override
                public void onSuccess(ResultEntity resultEntity) {
                    // Skipped once the activity is finishing, so no views are touched after the
                    // user has left.
                    if (null == resultEntity || isFinishing()) {
                        return;
                    }
                    chiefMaster = resultEntity.getEntity(UserChiefMaster.class);
                    // If room info has not loaded yet, nothing is set here. loadData's success
                    // handler performs the same calculation when it arrives.
                    if(chiefMaster!=null&&mRoom!=null){
                        // A null or "0" masterID means no chief teacher is set. isFirst becomes 1
                        // only when this room's teacher is the chief. chiefDialogMessage holds the prompt for
                        // the next follow tap.
                        if (chiefMaster.masterID != null && !"0".equals(chiefMaster.masterID)) {
                            if (mRoom.getTeacherId().equals(chiefMaster.masterID)) {
                                mRoom.setIsFirst(1);
                            } else {
                                mRoom.setIsFirst(0);
                            }
                            chiefDialogMessage = String.format(getString(R.string.replace_chief_teacher_info), chiefMaster.masterName);
                            isFirstSetUserChief = false;

                        } else {
                            mRoom.setIsFirst(0);
                            chiefDialogMessage = getString(R.string.add_chief_teacher_info);
                            isFirstSetUserChief = true;
                        }
                        freshSetFirstView(mRoom);
                    }
                }

                @Override
                public void onFailure(BaseException e) {
                    HLog.d(TAG, "send message fail" + e.getMessage());
                    if (isFinishing()) {
                        return;
                    }
                    chiefMaster = new UserChiefMaster();
                    if(mRoom!=null){
                        mRoom.setIsFirst(0);
                        freshSetFirstView(mRoom);
                    }
                }
            });
        }

    }


    /**
     * All clicks go to onClick. Every ClearFocusTouchListener returns false, so touching these
     * views clears the comment focus and hides the keyboard without blocking their own click
     * handling.
     */
    public void setListener() {

        portrait.setOnClickListener(this);
        fragmentPager.setOnPageChangeListener(this);
        back.setOnClickListener(this);
        tabLiveArea.setOnClickListener(this);
        tabCommunity.setOnClickListener(this);
        commentSend.setOnClickListener(this);
        follow.setOnClickListener(this);
        subjectLlt.setOnClickListener(this);
        getViewById(R.id.top_bar).setOnTouchListener(new ClearFocusTouchListener());
        title.setOnTouchListener(new ClearFocusTouchListener());
        subjectLlt.setOnTouchListener(new ClearFocusTouchListener());
        back.setOnTouchListener(new ClearFocusTouchListener());
        headerLlt.setOnTouchListener(new ClearFocusTouchListener());
        portrait.setOnTouchListener(new ClearFocusTouchListener());
        tabCommunity.setOnTouchListener(new ClearFocusTouchListener());
        tabLiveArea.setOnTouchListener(new ClearFocusTouchListener());
        fragmentPager.setOnTouchListener(new ClearFocusTouchListener());

        // Only afterTextChanged acts. The other two callbacks are required by the interface.
        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even whitespace, enables sending and removes the hint icon.
                // onClick later rejects text that is empty after trimming.
                if (s.length() > 0) {
                    commentSend.setEnabled(true);
                    commentEditText.setCompoundDrawables(null, null, null, null);
                } else {
                    commentSend.setEnabled(false);
                    commentEditText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_comment_edit), null, null, null);
                }
            }
        });

        // Opens or closes the keyboard together with the comment field's focus, which
        // ClearFocusTouchListener removes on touches elsewhere.
        commentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                HLog.e("commentEditText", "  commentEditText focus=  " + hasFocus);
                if (hasFocus) {
                    showSoftInput(LiveRoomActivity.this, commentEditText);
                } else {
                    hideSoftInput(LiveRoomActivity.this, commentEditText);
                }
            }
        });

    }

    /**
     * 打开输入法
     *
     * @param ctx
     * @param et
     */
    public void showSoftInput(Context ctx, EditText et) {
        // Hides any open keyboard for this window before requesting it again implicitly, so a
        // repeated focus gain does not stack requests.
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 关闭输入法
     *
     * @param ctx
     * @param et
     */
    public void hideSoftInput(Context ctx, EditText et) {
        // Closes the keyboard attached to the field's window. Flag 0 applies no extra conditions.
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }


    /**
     * Dispatches on view id for every view registered in setListener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.profile_portrait:
                if (null != mRoom) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("PAGE", "live");
                    MobclickAgent.onEvent(this, "id_profile_click", data);
                    ProfileActivity.toProfileActivity(this, mRoom.getTeacherId());
                }
                break;

            // A logged-in tap needs both the room and the chief state. When this room's teacher is
            // already the chief (isFirst 1), the prompt becomes the delete text and confirming
            // sends type 0. Otherwise confirming sends type 1 to set the teacher as chief. A
            // logged-out tap opens the login screen instead.
            case R.id.live_room_follow:
                if (HeContext.getInstance().isLogin()) {
                    if (null != mRoom && null != chiefMaster) {
                        if (mRoom.getIsFirst() == 1) {
                            chiefDialogMessage = getString(R.string.delete_chief_teacher_info);
                        }
                        dialog = HeAlertDialog.newInstance(this, getString(R.string.dialog_tip), chiefDialogMessage, getString(R.string.button_cancel), getString(R.string.button_ok));
                        dialog.show();
                        dialog.setOnAlterDialogBtnListener(new HeAlertDialog.AlterDialogBtnListener() {
                            @Override
                            public void onDialogPositiveClick(HeAlertDialog dialog) {
                                if (null != dialog) {
                                    dialog.dismiss();
                                }
                                requestSetChief(mRoom.getTeacherId(),mRoom.getIsFirst() == 1? 0: 1);

                            }

                            @Override
                            public void onDialogNegativeClick(HeAlertDialog dialog) {
                                if (null != dialog) {
                                    dialog.dismiss();
                                }
                            }
                        });

                    }
                } else {
                    Intent intent = new Intent(this, LocalLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tab_live_area:
                setTabIndex(0);
                break;
            case R.id.tab_community:
                setTabIndex(1);
                break;

            // The button is disabled for 2 seconds even when the text is rejected. This spaces out
            // repeated taps.
            case R.id.comment_send:

                commentSend.setEnabled(false);
                final String content = commentEditText.getText().toString();
                getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentSend.setEnabled(true);
                    }
                }, 2000);

                // Whitespace-only input is refused here, although the text watcher enabled the
                // button for it.
                if (TextUtils.isEmpty(content.trim())) {
                    HToast.shortToast(this, getString(R.string.content_is_empty));
                    return;
                }

                // Sending is routed through getRoomRight. That callback re-reads the field and
                // calls sendLiveMessage only when rights return status 0. With no room loaded yet,
                // the tap does nothing after the empty check.
                if (null != mRoom) {
                    if (HeContext.getInstance().isLogin()) {
                        getRoomRight();
                    } else {
                        Intent intent = new Intent(this, LocalLoginActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves the pager and marks only the matching tab text as selected and its underline as
     * enabled. Callers pass 0 or 1, the two fragment positions.
     */
    public void setTabIndex(int index) {
        fragmentPager.setCurrentItem(index);
        for (int i = 0; i < fragmentList.size(); i++) {
            if (i == index) {
                textList.get(i).setSelected(true);
                lineList.get(i).setEnabled(true);
            } else {
                textList.get(i).setSelected(false);
                lineList.get(i).setEnabled(false);
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Records the page for jsFreshWebView and keeps the tab highlight in sync when the page
     * changes by any means.
     */
    @Override
    public void onPageSelected(int position) {
        tabIndex = position;
        setTabIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Type 1 sets the teacher as the user's chief and type 0 cancels it. On status 0 the push tags
     * are added or removed to match, a refresh event is posted for other screens, and
     * getUserChiefState is re-run to update the icon and prompt. A non-zero status or a null
     * result only shows the matching failure toast.
     */
    private void requestSetChief(final String teacherId,final int type) {
        TrainingApi.getInstance().setChiefTeacher(teacherId, type, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                if (null != object) {
                    // The callback is untyped, so the result is cast to the entity setChiefTeacher
                    // delivers.
                    TeacherChief entity = (TeacherChief) object;
                    HLog.e("entity", "entity Status= " + entity.getStatus() + "   error" + entity.getError());

                    if (entity.getStatus() == 0) {
                        if (type == 1) {
                            HToast.shortToast(LiveRoomActivity.this, getString(R.string.set_chief_success));
                            JPushTagsUtils.getInstance().addTag(entity.getTags(), teacherId);

                        }else{
                            JPushTagsUtils.getInstance().deleteTag(entity.getTags(), teacherId);
                            HToast.shortToast(LiveRoomActivity.this, getString(R.string.cancel_chief_success));
                        }


                        EventBus.getDefault().post(new Event.ChiefMasterRefreshListEvent(true));
                        getUserChiefState();
                    } else {
                        if (type == 1) {
                            HToast.shortToast(LiveRoomActivity.this, getString(R.string.set_chief_fail));
                        }else{
                            HToast.shortToast(LiveRoomActivity.this, getString(R.string.cancel_chief_fail));
                        }
                    }
                } else {
                    if (type == 1) {
                        HToast.shortToast(LiveRoomActivity.this, getString(R.string.set_chief_fail));
                    }else{
                        HToast.shortToast(LiveRoomActivity.this, getString(R.string.cancel_chief_fail));
                    }

                }
            }

            // Only InternalException produces a toast: code -1 shows the exception text and any
            // other code a generic message. Other exception types fail silently.
            @Override
            public void onFailure(BaseException e) {
                String msg = null;

                if (e instanceof InternalException) {
                    if (((InternalException) e).getCode() == -1) {
                        msg = e.toString();
                    } else {
                        msg = getString(R.string.error_internal_abnormal);
                    }
                }

                if (msg != null) {
                    HToast.shortToast(LiveRoomActivity.this, msg);
                }
            }
        });
    }


    /**
     * On status 0 the room becomes mRoom and fills the header: teacher name, room title, subject,
     * user count, follow button and portrait. The follow icon is then computed from chiefMaster if
     * that request has already returned.
     */
    private void loadData() {
        TrainingApi.getInstance().getRoomInfo(roomId, new DefaultResultCallback() {
            @Override
            public void onSuccess(ResultEntity entity) {
                if (isFinishing() || null == entity) return;
                if (entity.getStatus() == 0) {
                    mRoom = entity.getEntity(PopularAdviser.class);
                    if (mRoom != null) {
                        teacherName.setText(mRoom.getTeacherName());
                        title.setText(mRoom.getRoomName());
                        // An empty subject hides the whole subject row here. The later check on
                        // the same subject also hides the text view.
                        if (!TextUtils.isEmpty(mRoom.getSubject())) {
                            subjectTv.setText(mRoom.getSubject());
                        } else {
                            subjectLlt.setVisibility(View.GONE);
                        }
                        userCount.setVisibility(View.VISIBLE);
                        userCount.setText(mRoom.getUserCount() + getString(R.string.live_room_user_count));
                        follow.setVisibility(View.VISIBLE);

                        String url = mRoom.getPortraitUrl();

                        if (!TextUtils.isEmpty(url)) {
                            // The portrait is loaded asynchronously into the view, and only for a
                            // non-empty URL. With an empty URL the layout's default image remains.
                            Picasso.with(LiveRoomActivity.this).load(url).into(portrait);
                        }
                        if (!TextUtils.isEmpty(mRoom.getSubject())) {
                            subjectTv.setText(mRoom.getSubject());
                        } else {
                            subjectTv.setVisibility(View.GONE);
                        }


                    }
                    // Same rule as in getUserChiefState. For example, if masterID equals this
                    // room's teacher id, isFirst becomes 1 and the icon shows the chief-set image.
                    if (chiefMaster != null && mRoom != null) {
                        if (chiefMaster.masterID != null && !"0".equals(chiefMaster.masterID)) {
                            if (mRoom.getTeacherId().equals(chiefMaster.masterID)) {
                                mRoom.setIsFirst(1);
                            } else {
                                mRoom.setIsFirst(0);
                            }
                            chiefDialogMessage = String.format(getString(R.string.replace_chief_teacher_info), chiefMaster.masterName);
                            isFirstSetUserChief = false;

                        } else {
                            mRoom.setIsFirst(0);
                            chiefDialogMessage = getString(R.string.add_chief_teacher_info);
                            isFirstSetUserChief = true;
                        }
                        freshSetFirstView(mRoom);
                    }

                }
            }


            @Override
            public void onFailure(BaseException e) {
                // The failure is logged first, and no toast is shown once the activity is
                // finishing.
                HLog.d(TAG, "send message fail" + e.getMessage());
                if (isFinishing()) {
                    return;
                }

                String msg = null;

                if (e instanceof InternalException) {
                    if (((InternalException) e).getCode() == -1) {
                        msg = e.toString();
                    } else {
                        msg = getString(R.string.error_internal_abnormal);
                    }
                }

                if (msg != null) {
                    HToast.shortToast(LiveRoomActivity.this, msg);
                }
            }
        });
    }

    /**
     * Shows the followed or not-followed image from the room's focus flag. followTeacher calls it
     * after each follow response.
     */
    private void freshFollowView(PopularAdviser room) {
        if (room.isFocusOn()) {
            follow.setImageResource(R.mipmap.btn_followed);
        } else {
            follow.setImageResource(R.mipmap.btn_follow);
        }
    }

    /**
     * 根据用户身份刷新ui 显示
     *
     * @param room
     */
    private void freshSetFirstView(PopularAdviser room) {
        if (room.getIsFirst() != 0) {
            follow.setImageResource(R.mipmap.setchiefed);
        } else {
            follow.setImageResource(R.mipmap.setchief);
        }

    }



    /**
     * The dialog cannot be cancelled by back or outside taps, so the user must pick a button.
     * Cancelling leaves the room through onBackPressed. Buying parses the current user id as a
     * long and requests a payment URL, which needs mRoom for the product and price ids.
     */
    private void buyVipDialog() {
        HeAlertDialog dialog = HeAlertDialog.newInstance(this, getString(R.string.dialog_tip), getString(R.string.dialog_buy_vip),
                getString(R.string.button_cancel), getString(R.string.dialog_buy_btn));
        dialog.setCancelable(false);
        dialog.setOnAlterDialogBtnListener(new HeAlertDialog.AlterDialogBtnListener() {
            @Override
            public void onDialogPositiveClick(HeAlertDialog dialog) {
                if (mRoom != null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    String uid = HeContext.getInstance().getCurrentUserInfo().getUserId();
                    getPayURL(Long.parseLong(uid), mRoom.getProductId(), mRoom.getPriceId());
                } else {
                    HToast.shortToast(LiveRoomActivity.this, "稍等，正在读取直播室信息");
                }

            }

            @Override
            public void onDialogNegativeClick(HeAlertDialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                onBackPressed();
            }
        });

        dialog.show();
    }

    /**
     * The current focus flag is sent with the request. Only a response with state code 1 and
     * result 1 flips the local flag. setConcerning marks the request as in flight and is cleared
     * on both success and failure before the icon is redrawn. The analytics event fires only when
     * the teacher is not yet followed.
     */
    private void followTeacher(final PopularAdviser pa) {
        if (null != pa) {
            if (HeContext.getInstance().isLogin()) {

                if (!pa.isFocusOn()) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("PAGE", "live");
                    MobclickAgent.onEvent(this, "id_focus", data);
                }

                pa.setConcerning(true);

                TrainingApi.getInstance().followTeacher(pa.getTeacherId(), pa.isFocusOn(), new StateResultCallback() {
                    @Override
                    public void onSuccess(StateResultEntity entity) {

                        if (isFinishing()) {
                            return;
                        }
                        if ((entity.getStateCode() == 1) && (entity.getResult() == 1)) {
                            if (pa.isFocusOn()) {
                                pa.setIsFocusOn(false);
                            } else {
                                pa.setIsFocusOn(true);
                            }
                        } else {
                            HLog.e("followTeacher", "follow message=" + entity.getMessage());
                        }
                        pa.setConcerning(false);
                        freshFollowView(pa);

                    }

                    @Override
                    public void onFailure(BaseException exception) {
                        if (isFinishing()) {
                            return;
                        }

                        String msg = null;

                        if (exception instanceof InternalException) {
                            if (((InternalException) exception).getCode() == -1) {
                                msg = exception.toString();
                            } else {
                                msg = getString(R.string.error_internal_abnormal);
                            }
                        }

                        if (msg != null) {
                            HToast.shortToast(LiveRoomActivity.this, msg);
                        }

                        pa.setConcerning(false);
                        freshFollowView(pa);
                    }
                });
            } else {

                Intent intent = new Intent(this, LocalLoginActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * The live message goes out with the current reply target (contentType, replayId). The
     * response status is also stored in rightType.
     */
    private void sendLiveMessage(String content) {
        TrainingApi.getInstance().sendLiveMsg(content, roomId, contentType, replayId, new DefaultResultCallback() {
            @Override
            public void onSuccess(ResultEntity entity) {
                if (isFinishing() || null == entity) return;
                int code = entity.getStatus();
                rightType = code;
                switch (code) {
                    // Status 0 resets the reply type, clears and closes the input, and switches to
                    // the community tab before asking its WebView to reload. jsFreshWebView posts
                    // its work, so it reads tabIndex after the tab switch has run.
                    case 0:
                        contentType = 1;
                        commentEditText.setText("");
                        hideSoftInput(LiveRoomActivity.this, commentEditText);
                        setTabIndex(1);
                        jsFreshWebView();
                        break;
                    // Status 2 opens an in-app web page titled with the bound-mobile string.
                    case 2:
                        WebActivity.toWebActivity(LiveRoomActivity.this, getString(R.string.bound_mobile), "http://api.training.example/mobile/check ");
                        break;
                    // Status 12 shows the purchase dialog, but only for rooms with roomType 1.
                    // Other room types get no feedback.
                    case 12: //还未购买
                        if (roomType == 1) {
                            buyVipDialog();
                        }
                        break;
                    // Status 7 shows the server's error text in a dialog that closes the room when
                    // dismissed.
                    case 7:
                        showRightDialog(entity.getError());
                        break;
                    case 1:
                    default:
                        HToast.shortToast(LiveRoomActivity.this, entity.getError());
                        break;
                }

            }

            @Override
            public void onFailure(BaseException e) {
                HLog.d(TAG, "send message fail" + e.getMessage());
                if (isFinishing()) {
                    return;
                }
                String msg = null;

                if (e instanceof InternalException) {
                    if (((InternalException) e).getCode() == -1) {
                        msg = e.toString();
                    } else {
                        msg = getString(R.string.error_internal_abnormal);
                    }
                }

                if (msg != null) {
                    HToast.shortToast(LiveRoomActivity.this, msg);
                }
            }
        });
    }

    /**
     * Serves two roles: the startup visibility check and the gate for sending comments. At startup
     * the field is empty, so status 0 only reveals the pager. After a send tap, status 0 with a
     * positive room id forwards the current text. Text longer than the comment_words_limit
     * resource is refused with a toast: with a limit of 140, a 141-character comment is not sent.
     */
    private void getRoomRight() {
        TrainingApi.getInstance().getRoomRight(roomId, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                if (isFinishing() || null == object) return;
                RoomRight entity = (RoomRight) object;
                int mRoomId = entity.getRoomId();
                int code = entity.getStatus();
                rightType = code;
                switch (code) {
                    case 0:
                        fragmentPager.setVisibility(View.VISIBLE);
                        if (mRoomId > 0) {
                            String content = commentEditText.getText().toString();
                            if (!TextUtils.isEmpty(content)) {
                                if (content.length() > getResources().getInteger(R.integer.comment_words_limit)) {
                                    Toast.makeText(LiveRoomActivity.this, R.string.comment_toast, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                sendLiveMessage(content);

                            }
                        }
                        break;
                    // Status 3 shows the server's error in a dialog that leaves the room when
                    // either button is pressed.
                    case 3:
                      showRightDialog(entity.getError());
                        break;
                    // Status 4 asks for a purchase only when roomType is 1, and the pager stays
                    // hidden.
                    case 4:
                        if (roomType == 1) {
                            buyVipDialog();
                        }
                        break;
                    // For status 1 and unknown codes the pager is shown only for roomType 0. Other
                    // rooms stay hidden without a message.
                    case 1:
                    default:
                        if (roomType == 0) {
                            fragmentPager.setVisibility(View.VISIBLE);
                        }

                        break;
                }
            }

            @Override
            public void onFailure(BaseException exception) {
                if (isFinishing()) {
                    return;
                }
                String msg = null;

                if (exception instanceof InternalException) {
                    if (((InternalException) exception).getCode() == -1) {
                        msg = exception.toString();
                    } else {
                        msg = getString(R.string.error_internal_abnormal);
                    }
                }

                if (msg != null) {
                    HToast.shortToast(LiveRoomActivity.this, msg);
                }
            }
        });
    }

    /**
     * 获取会员购买地址
     *
     * @param uID
     * @param productID
     * @param priceID
     */
    public void getPayURL(long uID, long productID, long priceID) {
        TrainingApi.getInstance().getPayURL(uID, productID, priceID, new PayURLCallback() {
            @Override
            public void onSuccess(PayURL payURL) {
                if (isFinishing()) return;
                if (payURL != null && payURL.getResult() == 0 && payURL.getPayURL() != null) {
                    WebActivity.toWebActivity(LiveRoomActivity.this, getResources().getString(R.string.radar_detail_pay_title), payURL.getPayURL());
                }
            }

            @Override
            public void onFailure(BaseException exception) {
                if (isFinishing()) return;
                HToast.shortToast(LiveRoomActivity.this, getResources().getString(R.string.error_toast_hint) + exception.getMessage());
            }
        });
    }

    /**
     * The negative button text is empty, and both buttons dismiss the dialog and leave the room
     * through onBackPressed.
     */
    private void showRightDialog(String error){
        HeAlertDialog dialog = HeAlertDialog.newInstance(this, getString(R.string.dialog_tip), error,
                "", getString(R.string.button_know));
        dialog.setOnAlterDialogBtnListener(new HeAlertDialog.AlterDialogBtnListener() {
            @Override
            public void onDialogPositiveClick(HeAlertDialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                    onBackPressed();
                }
            }

            @Override
            public void onDialogNegativeClick(HeAlertDialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                    onBackPressed();
                }
            }
        });
        dialog.show();
    }

    /**
     * Called from page JavaScript. Only the first "b_" in the URL is replaced by "o_", so
     * "x/b_1.jpg" opens "x/o_1.jpg" as a one-image gallery starting at index 0.
     */
    @JavascriptInterface
    public void toOpenImage(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            ArrayList<String> imgList = new ArrayList<>();
            imgList.add(imgUrl.replaceFirst("b_", "o_"));
            Intent intent = ImageDetailsActivity.getStartIntent(this, imgList, 0);
            startActivity(intent);
        }
    }

    /**
     * Called from page JavaScript. Copies the trimmed text using the android.text ClipboardManager
     * returned by the clipboard service.
     */
    @JavascriptInterface
    public void toCopyText(String content) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }

    /**
     * Called from page JavaScript to set the reply target. The first argument is ignored, and any
     * empty string argument leaves the current target unchanged. JavaScript interface methods run
     * off the UI thread, so focusing the field and opening the keyboard are posted to the main
     * handler after 200 ms. The next sendLiveMessage uses the parsed roomId, contentType and
     * replayId.
     */
    @JavascriptInterface
    public void toReplyTextView(int type, String contentType, String roomId, String replayId) {
        if (TextUtils.isEmpty(contentType) || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(replayId)) {
            return;
        }

        HLog.i(TAG, "toReplyTextView contentType=" + contentType);
        this.contentType = Integer.parseInt(contentType);
        this.roomId = Integer.parseInt(roomId);
        this.replayId = Long.parseLong(replayId);
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (null != commentEditText && !isFinishing()) {
                    commentEditText.requestFocus();
                    showSoftInput(LiveRoomActivity.this, commentEditText);
                }
            }
        }, 200);
    }

    /**
     * Runs on the main thread because WebView calls must happen there. It fetches the fragment for
     * the current tab, casts it by index (0 live area, otherwise community), and loads a
     * javascript: URL that calls a function on the page.
     */
    private void jsFreshWebView() {
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Fragment mFragment = mLiveFragmentAdapter.getItem(tabIndex);
                if (null != mFragment) {
                    WebView mWebView;
                    if (tabIndex == 0) {
                        mWebView = ((LiveAreaFragment) mFragment).getWebView();
                    } else {
                        mWebView = ((LiveCommunityFragment) mFragment).getWebView();
                    }
                    if (mWebView != null) {
                        mWebView.loadUrl("javascript:window.d.getNews()");
                    }
                }
            }
        });
    }

    /**
     * 隐藏键盘优化
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * rectangle, which is widened by 200 px on the right. For example, a field at left 0 with
     * width 800 covers x from 0 to 1000, so a touch at x 900 inside its height keeps the keyboard
     * open. Edges are exclusive, so a touch exactly on a border counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth() + 200;
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the prebuilt fragment instances from the shared list instead of creating new ones,
     * so jsFreshWebView's getItem call returns the same fragments the pager holds.
     */
    class LiveFragmentAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragmentList = null;

        public LiveFragmentAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragmentList) {
            super(fragmentManager);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }


    /**
     * After login, rights and chief state are fetched again because both depended on the logged-in
     * user.
     */
    public void onEventMainThread(Event.LoginSuccessEvent event) {
        if (null != event) {
            getRoomRight();
            getUserChiefState();
        }

    }

    /**
     * Re-checks rights only when the last status meant the room had not been purchased (12 from a
     * send, 4 from a rights check).
     */
    public void onEventMainThread(Event.RadarDetailEvent event) {
        if (null != event) {
            if (rightType == 12 || rightType == 4) {
                getRoomRight();
            }
        }
    }


    /**
     * The extra keys match the ones initData reads.
     */
    public static void toLiveRoomActivity(Context mContext, int roomID, int roomType) {
        Intent intent = new Intent();
        intent.putExtra("roomId", roomID);
        intent.putExtra("roomType", roomType);
        intent.setClass(mContext, LiveRoomActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * When the room was opened from a push notification and is the only activity in its task,
     * MainActivity is started first so backing out lands in the app.
     */
    @Override
    public void onBackPressed() {
        if (fromPush && isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }

    /**
     * Returns false so the touched view still handles the event after the comment field loses
     * focus and the keyboard closes.
     */
    class ClearFocusTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            commentEditText.clearFocus();
            hideSoftInput(LiveRoomActivity.this, commentEditText);
            return false;
        }
    }
}
