/*
 * Shows a teacher's profile screen. The teacher id comes from the launching intent, and loadData
 * fetches the profile through TrainingApi; its success callback fills a header view placed above
 * an otherwise empty XListView, so pull-to-refresh simply fetches again. Header items open other
 * screens through onClick, while the four live room views have their own listener that reads the
 * Room that loadData stored in each view's tag. Follow and unfollow may pass through a
 * confirmation dialog, then call TrainingApi; the callback updates the shared profile field and
 * the shown fan count locally. EventBus registration, held from onCreate to onDestroy, lets login
 * and follow-change events trigger a reload.
 */
package com.talrilia.training.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.base.BaseActivity;
import com.talrilia.base.BaseAdapter;
import com.talrilia.base.exception.BaseException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.base.utils.HLog;
import com.talrilia.base.utils.HToast;
import com.talrilia.base.utils.HUtils;
import com.talrilia.training.R;
import com.talrilia.training.bean.Profile;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.bean.Room;
import com.talrilia.training.bean.StateResultEntity;
import com.talrilia.training.bean.TeacherChief;
import com.talrilia.training.common.DefaultResultCallback;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.StateResultCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.HeAlertDialog;
import com.talrilia.training.widget.ProfileItemView;
import com.talrilia.training.widget.TopBar;
import com.talrilia.training.widget.XListView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 老师简介页面
 */
public class ProfileActivity extends BaseActivity implements XListView.IXListViewListener, View.OnClickListener {
    /**
     * Key of the intent extra that the stock plan click sends to TeacherRadarActivity together
     * with STOCK_PLAN. The stock radar click opens the same activity without this extra, so its
     * presence is what tells the two cases apart.
     */
    public static final String STOCK_TYPE = "stock_ype";// 观点，策略的请求类型

    /**
     * 策略
     */
    public static final String STOCK_PLAN = "2";

    private XListView mListView;

    /**
     * Read from the "teacherId" extra in initData. When it is empty, loadData sends no request and
     * most click targets do nothing.
     */
    private String teacherId;// 老师id

    /**
     * Null until the first successful load and replaced by each later success. The follow
     * callbacks change its follow flag, chief flag and fan count in place, so the button and
     * counter stay in step without another request.
     */
    private Profile profile;

    private TopBar topBar;

    private TextView fansCount;
    private TextView devide;
    private TextView profileAdviser;// 是否投资顾问
    private RelativeLayout profileMoments;
    private LayoutInflater mInflater;
    private LinearLayout container;
    private HorizontalScrollView containerHsv;
    private ImageView profilePortrait;
    private ProfileItemView vipLiveRoom;// vip直播间
    private ProfileItemView vipLiveRoomTwo;// 二号vip直播间
    private ProfileItemView vipLiveRoomThree;// 三号vip直播间

    private ProfileItemView freeLiveRoom;// 免费直播间
    /**
     * Filled in initView in the order free, vip, vip two, vip three. loadData assigns the sorted
     * rooms to these slots by index, so what a slot shows depends on the sorted list and not on
     * the view's name. For example, with room types [0, 0, 1], vipLiveRoom shows the second free
     * room, titled live_tab_free.
     */
    private List<ProfileItemView> roomViews = new ArrayList<ProfileItemView>();
    private ProfileItemView courseLiveRoom;// 课程直播间
    private ProfileItemView stockRadar;
    private ProfileItemView stockPlan;
    private ProfileItemView viewPoint;
    private ProfileItemView privateViewpoint;// 专属观点
    private TextView profileName;
    private TextView attentionCount;
    private Button btnFollow;
    private View roomDivide;
    private List<ImageView> views = new ArrayList<ImageView>();

    private boolean needFresh;// 详情里是否需要刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy. The onEventMainThread handlers below only
        // receive events while this activity is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to, and holding, a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_profile;
    }

    /**
     * Inflates the profile header, keeps references to its views, and wires their click handling.
     * initData later uses mListView and topBar, so it depends on this method having run first.
     */
    @Override
    protected void initView() {
        mListView = (XListView)getViewById(R.id.profile_listView);
        topBar = (TopBar)getViewById(R.id.top_bar);
        topBar.setRightViewVisible(View.VISIBLE);

        mInflater = LayoutInflater.from(this);
        // Inflated with a null parent because the view becomes a list header rather than a child
        // of an existing layout.
        View topView = mInflater.inflate(R.layout.activity_profile_header, null);
        profilePortrait = (ImageView)topView.findViewById(R.id.profile_portrait);
        profileName = (TextView)topView.findViewById(R.id.profile_name);
        profileAdviser = (TextView)topView.findViewById(R.id.profile_adviser);
        devide = (TextView)topView.findViewById(R.id.prifile_devide);
        btnFollow = (Button)topView.findViewById(R.id.btn_follow);
        fansCount = (TextView)topView.findViewById(R.id.fans_count);
        attentionCount = (TextView)topView.findViewById(R.id.attention_count);
        profileMoments = (RelativeLayout)topView.findViewById(R.id.profile_moments);
        container = (LinearLayout)topView.findViewById(R.id.container);
        containerHsv = (HorizontalScrollView)topView.findViewById(R.id.container_hsv);

        freeLiveRoom = (ProfileItemView)topView.findViewById(R.id.free_live_room);
        vipLiveRoom = (ProfileItemView)topView.findViewById(R.id.vip_live_room);
        vipLiveRoomTwo = (ProfileItemView)topView.findViewById(R.id.vip_live_room_two);
        vipLiveRoomThree = (ProfileItemView)topView.findViewById(R.id.vip_live_room_three);
        courseLiveRoom = (ProfileItemView)topView.findViewById(R.id.course_live_room);
        // The order of these four adds defines the slot order that loadData fills from the sorted
        // room list.
        roomViews.add(freeLiveRoom);
        roomViews.add(vipLiveRoom);
        roomViews.add(vipLiveRoomTwo);
        roomViews.add(vipLiveRoomThree);
        roomDivide = topView.findViewById(R.id.room_divide);
        viewPoint = (ProfileItemView)topView.findViewById(R.id.viewpoint);
        privateViewpoint = (ProfileItemView)topView.findViewById(R.id.private_viewpoint);
        stockPlan = (ProfileItemView)topView.findViewById(R.id.stock_plan);
        stockRadar = (ProfileItemView)topView.findViewById(R.id.stock_radar);

        // The header is added before initData sets the adapter. On older ListView versions, adding
        // a header after setAdapter is rejected.
        mListView.addHeaderView(topView);
        mListView.setPullRefreshEnable(true);
        // Load-more is enabled, but onLoadMore only stops the indicator, because the list has no
        // rows to page through.
        mListView.setPullLoadEnable(true);
        mListView.setFooterHoverText(" ");
        mListView.setXListViewListener(this);
        fansCount.setOnClickListener(this);
        attentionCount.setOnClickListener(this);
        btnFollow.setOnClickListener(this);
        profileMoments.setOnClickListener(this);
        containerHsv.setOnClickListener(this);
        // The recent photos strip starts hidden. setImgList makes it visible again once a load
        // returns at least one picture URL.
        containerHsv.setVisibility(View.GONE);// 隐藏最近照片
        container.setOnClickListener(this);
        viewPoint.setOnClickListener(this);
        privateViewpoint.setOnClickListener(this);
        stockPlan.setOnClickListener(this);
        stockRadar.setOnClickListener(this);
        courseLiveRoom.setOnClickListener(this);

        // The room views get their own listener instead of the activity's onClick, because the
        // action depends on the Room stored in the tapped view's tag.
        for (int i = 0; i < roomViews.size(); i++) {
            roomViews.get(i).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag is null until loadData assigns a Room, so taps before the first
                    // successful load, or on slots beyond the number of rooms, do nothing.
                    if (v.getTag() != null) {
                        Room room = (Room)v.getTag();
                        if (room != null) {
                            // Type 1 rooms require a logged-in user. Every other type opens the
                            // live room directly. Both paths log the same analytics event with
                            // PAGE set to teacher_feeds.
                            if (room.getRoomType() == 1) {// vip直播间
                                if (HeContext.getInstance().isLogin()) {// 已登录
                                    HashMap<String, String> dataVIPLive = new HashMap<String, String>();
                                    dataVIPLive.put("PAGE", "teacher_feeds");
                                    MobclickAgent.onEvent(ProfileActivity.this, "id_scan_live", dataVIPLive);
                                    LiveRoomActivity.toLiveRoomActivity(ProfileActivity.this, room.getRoomId(),
                                            room.getRoomType());
                                } else {
                                    // When the user is not logged in, the login screen opens
                                    // instead. A later LoginSuccessEvent makes this screen reload.
                                    Intent intent = new Intent();
                                    intent.setClass(ProfileActivity.this, LocalLoginActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                HashMap<String, String> dataFreeLive = new HashMap<String, String>();
                                dataFreeLive.put("PAGE", "teacher_feeds");
                                MobclickAgent.onEvent(ProfileActivity.this, "id_scan_live", dataFreeLive);
                                LiveRoomActivity.toLiveRoomActivity(ProfileActivity.this, room.getRoomId(),
                                        room.getRoomType());
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Requests the profile for teacherId and renders it in the header. With an empty id no request
     * is made. Both callbacks stop the refresh and load-more indicators, so they serve the first
     * load, pull-to-refresh and event-driven reloads alike.
     */
    private void loadData() {
        if (!TextUtils.isEmpty(teacherId)) {
            TrainingApi.getInstance().getProfile(teacherId, new DefaultResultCallback() {

                @Override
                public void onFailure(BaseException e) {
                    // Skips all view work once the activity is finishing, since the response can
                    // arrive after the user has left.
                    if (!isFinishing()) {
                        // Both indicators are stopped, because the caller could have been either a
                        // refresh or a load-more.
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                        String msg = null;
                        // An InternalException with code -1 shows the exception's own text, and
                        // other codes show the generic internal error string. Any other exception
                        // type leaves msg null, so no toast appears.
                        if (e instanceof InternalException) {
                            if (((InternalException)e).getCode() == -1) {
                                msg = e.toString();
                            } else {
                                msg = getString(R.string.error_internal_abnormal);
                            }
                        }
                        if (msg != null)
                            HToast.shortToast(ProfileActivity.this, msg);
                    }
                }

                @Override
                public void onSuccess(ResultEntity entity) {
                    if (!isFinishing()) {
                        mListView.stopRefresh();
                        mListView.stopLoadMore();
                        // Status 0 means success. A non-zero status shows the server's error text,
                        // and a null entity is ignored silently.
                        if (entity != null && entity.getStatus() == 0) {
                            profile = entity.getEntity(Profile.class);
                            if (profile == null) {
                                HToast.shortToast(ProfileActivity.this, "获取服务器数据失败");
                            } else {
                                profileName.setText(profile.getTeacherName());
                                // An isAdviser value of 1 shows the adviser label and its divider.
                                // Any other value hides both.
                                if (profile.getIsAdviser() == 1) {
                                    devide.setVisibility(View.VISIBLE);
                                    profileAdviser.setVisibility(View.VISIBLE);
                                } else {
                                    devide.setVisibility(View.GONE);
                                    profileAdviser.setVisibility(View.GONE);
                                }
                                fansCount.setText(getString(R.string.fans_count) + profile.getFansCount());
                                String articleCount = profile.getArticleCount();

                                // The article count is parsed only to choose between the real
                                // value and "0". For example, "12" shows 12, and "-3" shows 0. A
                                // null or non-numeric value makes parseInt throw, which leaves the
                                // counter text unchanged.
                                try {
                                    if (Integer.parseInt(articleCount) > 0) {
                                        attentionCount
                                                .setText(getString(R.string.attention_count) + profile.getArticleCount());
                                    } else {
                                        attentionCount.setText(getString(R.string.attention_count) + "0");
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                                // The follow button stays hidden until a load succeeds. Its text
                                // is switched to "followed" only when the profile says so;
                                // otherwise the current text is kept.
                                btnFollow.setVisibility(View.VISIBLE);
                                if (profile.isFollow()) {
                                    profile.setFollow(true);
                                    btnFollow.setText(getString(R.string.followed));
                                }

                                List<Room> rooms = profile.getLiveRooms();
                                // A null or empty room list hides the divider, and no room view is
                                // made visible.
                                if (rooms != null && rooms.size() != 0) {
                                    // 按直播间类型升序排列
                                    Collections.sort(rooms, new Comparator<Room>() {
                                        @Override
                                        public int compare(Room lhs, Room rhs) {
                                            return lhs.getRoomType() < rhs.getRoomType() ? -1 : 1;
                                        }
                                    });
                                    // The loop is bounded by both lists, so at most four rooms
                                    // appear. For example, six rooms fill all four slots, and the
                                    // last two after sorting are dropped.
                                    for (int i = 0; i < rooms.size() && i < roomViews.size(); i++) {
                                        Room room = rooms.get(i);
                                        HLog.d("rooms", "rooms=" + room.getRoomType());
                                        ProfileItemView roomView = roomViews.get(i);
                                        roomView.setTag(room);
                                        // An empty subject leaves the view's info text as it was,
                                        // including text from an earlier load.
                                        if (!TextUtils.isEmpty(room.getSubject())) {
                                            roomView.setTextInfo(room.getSubject());
                                        }
                                        // Type 0 gets the free title. Any other type gets the vip
                                        // title. Both cases make the slot visible.
                                        if (room.getRoomType() == 0) {// 免费直播间
                                            roomView.setTextTitle(getResources().getString(R.string.live_tab_free));
                                            roomView.setVisibility(View.VISIBLE);
                                        } else {
                                            roomView.setTextTitle(getResources().getString(R.string.live_tab_vip));
                                            roomView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    roomDivide.setVisibility(View.GONE);
                                }
                                // The course entry appears only when the class count is non-empty
                                // and not "0". The count is then formatted into the
                                // live_course_count string.
                                if (!TextUtils.isEmpty(profile.getClassCount())
                                        && !"0".equals(profile.getClassCount())
                                        && Integer.parseInt(profile.getClassCount()) != 0) {
                                    courseLiveRoom.setVisibility(View.VISIBLE);
                                    courseLiveRoom.setTextInfo(String.format(getString(R.string.live_course_count),
                                            profile.getClassCount()));
                                }
                                // The radar, plan, viewpoint and private viewpoint entries below
                                // follow the same rule. Each is made visible, with its count
                                // formatted into its string resource, only when the count string
                                // is non-empty and not "0". Otherwise its visibility is left
                                // untouched.
                                if (!TextUtils.isEmpty(profile.getRadarCount()) && profile.getRadarCount() != "0"
                                        && !"0".equals(profile.getRadarCount())) {
                                    stockRadar.setVisibility(View.VISIBLE);
                                    stockRadar.setTextInfo(String.format(getString(R.string.release_stock_radar),
                                            profile.getRadarCount()));
                                }
                                if (!TextUtils.isEmpty(profile.getPlanCount()) && profile.getPlanCount() != "0"
                                        && !"0".equals(profile.getPlanCount())) {
                                    stockPlan.setVisibility(View.VISIBLE);
                                    stockPlan
                                            .setTextInfo(String.format(getString(R.string.release_stock_plan), profile
                                                    .getPlanCount()));
                                }
                                if (!TextUtils.isEmpty(profile.getViewCount()) && profile.getViewCount() != "0"
                                        && !"0".equals(profile.getViewCount())) {
                                    viewPoint.setVisibility(View.VISIBLE);
                                    viewPoint
                                            .setTextInfo(String.format(getString(R.string.release_view_count), profile
                                                    .getViewCount()));
                                }
                                if (!TextUtils.isEmpty(profile.getPrivateViewCount())
                                        && profile.getPrivateViewCount() != "0"
                                        && !"0".equals(profile.getPrivateViewCount())) {
                                    privateViewpoint.setVisibility(View.VISIBLE);
                                    privateViewpoint.setTextInfo(String.format(
                                            getString(R.string.release_privateview_count),
                                            profile.getPrivateViewCount()));
                                }
                                // The portrait URL is passed through HUtils.dealImageUrl with the
                                // portrait_design_180 key before Picasso loads it. The default
                                // portrait serves as both placeholder and error image. An empty
                                // URL leaves the current image in place.
                                if (!TextUtils.isEmpty(profile.getPortraitUrl())) {
                                    Picasso.with(ProfileActivity.this)
                                            .load(HUtils.dealImageUrl(ProfileActivity.this, profile.getPortraitUrl(),
                                                    "portrait_design_180"))
                                            .placeholder(R.mipmap.default_potrait)
                                            .error(R.mipmap.default_potrait)
                                            .into(profilePortrait);
                                }
                                // Hands the recent picture URLs to the photo strip. That method
                                // ignores null or empty lists.
                                setImgList(profile.getLastPic());
                            }
                        } else if (entity != null) {
                            HToast.shortToast(ProfileActivity.this, entity.getError());
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void initData() {
        // This is the extra written by both toProfileActivity overloads. It must be read before
        // loadData runs at the end of this method.
        teacherId = getIntent().getStringExtra("teacherId");
        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {

            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick() {
                // Does nothing until a profile has loaded. Advisers open
                // AdviserDetailInstructionActivity with id, name and photo extras. Other teachers
                // open a web intro page whose query string carries teacherId.
                if (profile != null) {
                    if (profile.getIsAdviser() == 1) {// 是投资顾问
                        Intent intent = new Intent(ProfileActivity.this, AdviserDetailInstructionActivity.class);
                        intent.putExtra("id", teacherId);
                        intent.putExtra("name", profile.getTeacherName());
                        intent.putExtra("photo", profile.getPortraitUrl());
                        startActivity(intent);
                    } else {
                        WebActivity.toWebActivity(ProfileActivity.this, getString(R.string.profile_intro),
                                String.format("http://m.training.example/intro.html?tid=%s", teacherId));
                    }
                }
            }
        });
        // The list's only visible content is the header, and a ListView displays its header only
        // once an adapter is set. This adapter supplies no row views of its own.
        mListView.setAdapter(new BaseAdapter<String>() {

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return null;
            }
        });
        // First fetch. Later fetches come from pull-to-refresh and from the two event handlers.
        loadData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the whole profile. loadData's callbacks stop the indicator.
        loadData();
    }

    @Override
    public void onLoadMore() {
        // There is nothing more to load, so the footer text is blanked and the indicator stops at
        // once.
        mListView.setFooterHoverText(" ");
        mListView.stopLoadMore();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_follow:// 关注
                if (profile != null) {
                    // A chief value of 1 sends the tap to the chief unfollow path, which acts only
                    // when the profile is followed. Any other value uses the regular
                    // follow/unfollow toggle.
                    if (profile.getChief() == 1) {
                        delChiefFollowTeacher();
                    } else {
                        addOrDelFollowTeacher();
                    }
                }
                break;
            // The article counter, the moments row and the photo strip all open the same moments
            // screen for teacherId.
            case R.id.attention_count:
            case R.id.profile_moments:// 老师动态
            case R.id.container:// 老师照片
                if (!TextUtils.isEmpty(teacherId)) {
                    ProfileMomentsActivity.toProfileMomentsActivity(ProfileActivity.this, teacherId);
                }
                break;
            case R.id.course_live_room:// 课程直播间
                if (!TextUtils.isEmpty(teacherId)) {
                    Intent intent = new Intent();
                    intent.setClass(ProfileActivity.this, TeacherCourseActivity.class);
                    intent.putExtra("teacherId", teacherId);
                    // The teacher's name is sent under the "teacherCompany" key.
                    intent.putExtra("teacherCompany", profile.getTeacherName());
                    startActivity(intent);
                }
                break;
            case R.id.viewpoint:// 观点
                if (!TextUtils.isEmpty(teacherId)) {
                    Intent intent = new Intent();
                    intent.setClass(ProfileActivity.this, OpinionActivity.class);
                    intent.putExtra("consultantId", teacherId);
                    startActivity(intent);
                }
                break;
            case R.id.private_viewpoint:// 专属观点
                // Uses the teacher id from the loaded profile, where the other entries use the
                // intent's teacherId.
                if (!TextUtils.isEmpty(profile.getTeacherId())) {
                    PrivateOpinionListActivity.toPrivateOpinionListActivity(ProfileActivity.this,
                            profile.getTeacherId());
                }
                break;
            case R.id.stock_plan:// 股市策略
                // The stock plan and stock radar cases open the same activity. Only the plan case
                // adds the STOCK_TYPE extra.
                if (!TextUtils.isEmpty(teacherId)) {
                    Intent intent = new Intent();
                    intent.setClass(ProfileActivity.this, TeacherRadarActivity.class);
                    intent.putExtra("teacherId", teacherId);
                    intent.putExtra(STOCK_TYPE, STOCK_PLAN);
                    startActivity(intent);
                }
                break;
            case R.id.stock_radar:// 股市雷达
                if (!TextUtils.isEmpty(teacherId)) {
                    Intent intent = new Intent();
                    intent.setClass(ProfileActivity.this, TeacherRadarActivity.class);
                    intent.putExtra("teacherId", teacherId);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 关注/取消关注老师
     */
    private void addOrDelFollowTeacher() {
        // 取消关注老师
        if (profile.isFollow()) {
            // Unfollowing asks for confirmation first, and only the positive button goes on to
            // followTeacher. Following skips the dialog and calls followTeacher directly.
            HeAlertDialog dialog = HeAlertDialog.newInstance(ProfileActivity.this,
                    getString(R.string.dialog_delete_follow_tip), "", getString(R.string.button_cancel),
                    getString(R.string.button_un_follow));
            dialog.setOnAlterDialogBtnListener(new HeAlertDialog.AlterDialogBtnListener() {
                @Override
                public void onDialogPositiveClick(HeAlertDialog dialog) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The dialog is dismissed before the request starts. followTeacher then
                    // decides between follow and unfollow from profile.isFollow().
                    followTeacher();
                }

                @Override
                public void onDialogNegativeClick(HeAlertDialog dialog) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        } else {
            followTeacher();
        }
    }

    private void delChiefFollowTeacher() {
        // 取消关注老师
        if (profile != null && profile.isFollow()) {
            // Shown only when the profile is currently followed; otherwise a tap does nothing.
            // This dialog has its own title and tip text. Confirming calls chiefFollowTeacher.
            HeAlertDialog dialog = HeAlertDialog.newInstance(ProfileActivity.this,
                    getString(R.string.dialog_delete_chief_follow_title),
                    getString(R.string.dialog_delete_chief_follow_tip), getString(R.string.button_cancel),
                    getString(R.string.button_un_follow));
            dialog.setOnAlterDialogBtnListener(new HeAlertDialog.AlterDialogBtnListener() {
                @Override
                public void onDialogPositiveClick(HeAlertDialog dialog) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    chiefFollowTeacher();
                }

                @Override
                public void onDialogNegativeClick(HeAlertDialog dialog) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * 设置最近照片数据
     * 
     * @param picList
     */
    private void setImgList(List<String> picList) {
        // A null or empty list leaves the strip as it was: hidden after initView, or still showing
        // thumbnails from an earlier load.
        if (picList != null && !picList.isEmpty()) {

            containerHsv.setVisibility(View.VISIBLE);
            // Old thumbnails are cleared first, so reloads replace the strip instead of appending
            // to it.
            container.removeAllViews();
            for (int i = 0; i < picList.size(); i++) {
                android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each thumbnail is a 50dp square with a 5dp gap on its right. For example, at
                // density 2.0 that is 100px by 100px with a 10px margin.
                lp.height = ProfileActivity.dip2px(this, 50);
                lp.width = ProfileActivity.dip2px(this, 50);
                lp.rightMargin = ProfileActivity.dip2px(this, 5);
                ImageView img = new ImageView(this);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setLayoutParams(lp);
                // Picture URLs are loaded exactly as given, unlike the portrait, which goes
                // through HUtils.dealImageUrl.
                Picasso.with(this).load(picList.get(i)).placeholder(R.mipmap.default_potrait)
                        .error(R.mipmap.default_potrait)
                        .into(img);
                container.addView(img);
            }
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 50dp at density 1.5 gives 75.5, which becomes 75px; 5dp gives 8.0, which
        // becomes 8px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        // The inverse conversion, with the same rounding. For example, 75px at density 1.5 gives
        // 50.5, which becomes 50dp.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int)(pxValue / scale + 0.5f);
    }

    /**
     * 关注/取消关注老师
     */
    private void followTeacher() {
        // A user who is not logged in is sent to the login screen and no request is made.
        if (HeContext.getInstance().isLogin()) {// 已登录
            if (profile != null) {
                // The analytics event is logged only when following, not when unfollowing.
                if (!profile.isFollow()) {
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("PAGE", "myfeeds");
                    MobclickAgent.onEvent(ProfileActivity.this, "id_focus", data);
                }
                // The button is disabled until a callback runs, so repeated taps cannot send
                // overlapping requests. It is re-enabled in onFailure and, when the activity is
                // not finishing, in onSuccess.
                btnFollow.setEnabled(false);
                // Passes the current follow flag. On success, the callback inverts that same flag.
                TrainingApi.getInstance().followTeacher(teacherId, profile.isFollow(), new StateResultCallback() {

                    @Override
                    public void onSuccess(StateResultEntity entity) {
                        if (!isFinishing()) {
                            if (entity != null) {
                                // The change counts as applied only when both stateCode and result
                                // equal 1.
                                if (entity.getStateCode() == 1 && entity.getResult() == 1) {
                                    int count = 0;
                                    try {
                                        // Starts from the stored fan count string. A non-numeric
                                        // value counts as 0.
                                        count = Integer.parseInt(profile.getFansCount());
                                    } catch (NumberFormatException e) {
                                    }

                                    // Updates the count locally instead of reloading. For example,
                                    // with fans "10", unfollowing shows and stores 9 and following
                                    // shows and stores 11. The decrement stops at 0.
                                    if (profile.isFollow()) {
                                        profile.setFollow(false);
                                        btnFollow.setText(getString(R.string.follow));
                                        if (count > 0) {
                                            count--;
                                        }
                                        fansCount.setText(getString(R.string.fans_count) + count);
                                        profile.setFansCount(String.valueOf(count));
                                    } else {
                                        profile.setFollow(true);
                                        btnFollow.setText(getString(R.string.followed));
                                        count = count + 1;
                                        fansCount.setText(getString(R.string.fans_count) + count);
                                        profile.setFansCount(String.valueOf(count));
                                    }
                                } else {
                                    // A server message matching the already_followed_this_user
                                    // string is treated as being followed: the button switches
                                    // without changing the count. Any other message is shown as a
                                    // toast.
                                    if (entity.getMessage().trim().equals(getString(R.string.already_followed_this_user))) {
                                        profile.setFollow(true);
                                        btnFollow.setText(getString(R.string.followed));
                                    } else {
                                        HToast.shortToast(ProfileActivity.this, entity.getMessage());
                                    }
                                }
                            }
                            // Re-enabled here only when the activity is not finishing, since the
                            // finishing check wraps this block.
                            btnFollow.setEnabled(true);
                        }
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        // Re-enables the button and picks the toast text by the same rules as
                        // loadData's failure callback.
                        btnFollow.setEnabled(true);
                        String msg = null;
                        if (e instanceof InternalException) {
                            if (((InternalException)e).getCode() == -1) {
                                msg = e.toString();
                            } else {
                                msg = getString(R.string.error_internal_abnormal);
                            }
                        }
                        if (msg != null)
                            HToast.shortToast(ProfileActivity.this, msg);
                    }
                });

            }
        } else {
            // 未登录，跳转到登录界面
            Intent intent = new Intent(ProfileActivity.this, LocalLoginActivity.class);
            ProfileActivity.this.startActivity(intent);
        }
    }

    /**
     * 取消登录用户对老师的首选关注
     */
    private void chiefFollowTeacher() {
        // Requires a logged-in user, like followTeacher. Calls setChiefTeacher for teacherId with
        // -1 as the value.
        if (HeContext.getInstance().isLogin()) {// 已登录

            if (profile != null) {
                btnFollow.setEnabled(false);
                TrainingApi.getInstance().setChiefTeacher(teacherId, -1, new ResultCallback() {

                    @Override
                    public void onSuccess(Object entity) {
                        if (!isFinishing()) {
                            if (entity != null) {
                                // The callback is untyped, so the entity is cast to TeacherChief
                                // before its status is read.
                                TeacherChief resultEntity = (TeacherChief)entity;
                                // Status 0 clears both the follow and chief flags on the profile.
                                // Then a ChiefTeacherEvent with false is posted so subscribers,
                                // such as the home screen, can update this teacher's state.
                                if (resultEntity.getStatus() == 0) {
                                    profile.setFollow(false);
                                    profile.setChief(0);
                                    btnFollow.setText(getString(R.string.follow));
                                    // 刷新首页该老师的状态
                                    EventBus.getDefault().post(
                                            new Event.ChiefTeacherEvent(resultEntity, teacherId, false));

                                    // Same local fan count decrement as in followTeacher: a
                                    // non-numeric value counts as 0, and the count never goes
                                    // below 0.
                                    int count = 0;
                                    try {
                                        count = Integer.parseInt(profile.getFansCount());
                                    } catch (NumberFormatException e) {
                                    }
                                    if (count > 0) {
                                        count--;
                                    }
                                    fansCount.setText(getString(R.string.fans_count) + count);
                                    profile.setFansCount(String.valueOf(count));
                                } else {
                                    HToast.shortToast(ProfileActivity.this, resultEntity.getError());
                                }
                            }
                            btnFollow.setEnabled(true);

                        }
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        btnFollow.setEnabled(true);
                        String msg = null;
                        if (e instanceof InternalException) {
                            if (((InternalException)e).getCode() == -1) {
                                msg = e.toString();
                            } else {
                                msg = getString(R.string.error_internal_abnormal);
                            }
                        }
                        if (msg != null)
                            HToast.shortToast(ProfileActivity.this, msg);
                    }
                });
            }
        } else {
            // 未登录，跳转到登录界面
            Intent intent = new Intent(ProfileActivity.this, LocalLoginActivity.class);
            ProfileActivity.this.startActivity(intent);
        }
    }

    /**
     * Starts this screen for a teacher. The "teacherId" key is the one initData reads.
     */
    public static void toProfileActivity(Context mContext, String teacherId) {
        Intent intent = new Intent(mContext, ProfileActivity.class);
        intent.putExtra("teacherId", teacherId);
        mContext.startActivity(intent);
    }

    /**
     * Same as the Context overload, for callers holding a FragmentActivity.
     */
    public static void toProfileActivity(FragmentActivity mContext, String teacherId) {
        Intent intent = new Intent(mContext, ProfileActivity.class);
        intent.putExtra("teacherId", teacherId);
        mContext.startActivity(intent);
    }

    /**
     * 收到关注状态变化事件后，更新关注按钮并刷新老师详情
     * 
     * @param event
     */
    public void onEventMainThread(Event.ProfileFollowRefreshListEvent event) {

        // Ignored when the device is offline. Otherwise the button text follows event.getType(),
        // true meaning followed, and loadData then replaces the profile with fresh server data.
        if (event != null && HUtils.isNetworkOnline(this)) {
            if (event.getType()) {
                btnFollow.setText(getString(R.string.followed));
            } else {
                btnFollow.setText(getString(R.string.follow));
            }
            loadData();
        }
    }

    /**
     * 登录成功后，重新请求老师详情接口，更新界面显示数据
     * 
     * @param event
     */
    public void onEventMainThread(Event.LoginSuccessEvent event) {
        // Reloads after login so that the follow state and follow-dependent views reflect the
        // newly logged-in user.
        if (event != null) {
            loadData();
        }
    }

}
