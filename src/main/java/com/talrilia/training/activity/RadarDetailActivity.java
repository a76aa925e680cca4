/*
 * Shows the detail page of one plan: a list header with yields, dates, a progress bar and teacher
 * data, and a list below that shows either one instruction text or the plan's track items.
 * initData takes the plan and teacher ids from the intent extras or from a link's query string,
 * then starts loadDetailData and loadTrackData together. Each request sets its own loaded flag,
 * and onLoaded hides the loading view only once both are set. Two tab bars, one inside the list
 * header and one floating bar, are kept in step by changeTab and tabFlag, while trackData is
 * rebuilt from allTrackData or from the instruction text. The subscribe button opens a payment
 * page, and a finished payment, a login or a radar detail event clears both lists and runs both
 * requests again.
 */
package com.talrilia.training.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.base.BaseActivity;
import com.talrilia.base.exception.BaseException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.utils.HLog;
import com.talrilia.base.utils.HToast;
import com.talrilia.training.R;
import com.talrilia.training.adapter.RadarDetailAdapter;
import com.talrilia.training.bean.PayURL;
import com.talrilia.training.bean.RadarListItem;
import com.talrilia.training.bean.RadarTrack;
import com.talrilia.training.bean.RadarTrackItem;
import com.talrilia.training.bean.TeacherRadarList;
import com.talrilia.training.bean.UserInfo;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.PayURLCallback;
import com.talrilia.training.common.RadarTrackCallback;
import com.talrilia.training.common.TeacherRadarCallback;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.event.Event;
import com.talrilia.training.utils.RadarUtils;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.NoSlipSeekBar;
import com.talrilia.training.widget.PullScrollListView;
import com.talrilia.training.widget.RoundCornerImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the click handler for both tab bars, the back button and the risk hint. It also acts as
 * the scroll listener that shows the floating tab bar, and as the retry target of the loading
 * view.
 */
public class RadarDetailActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, LoadingView.OnLoadingViewClickListener {
    private static final String TAG = "RadarDetailActivity";

    /**
     * Extra keys read in initData and written by the two static launchers at the end of the class.
     */
    public static final String RADAR_TEACHER_ID = "teacherId";
    public static final String RADAR_ID = "aPlanId";

    private RelativeLayout back;
    private TextView title;
    private Context context;
    private PullScrollListView listView;
    private RadarDetailAdapter listAdapter;

    private Long userId;
    private Long teacherId;
    private Long aPlanId;
    /**
     * Read from the extra "stock_ype". Only the value "2" switches platFrom to 2 and shows the
     * teacher company. A missing extra leaves it null, which acts like "1".
     */
    private String stock_type = "1";
    /**
     * Passed as the last argument of getRadarDetail. When the detail comes back empty, 1 picks the
     * radar_detail title and any other value picks aplan_detail.
     */
    private int platFrom = 1;

    /**
     * trackData is what the adapter shows: either a copy of allTrackData or a single instruction item.
     * allTrackData holds every track item received.
     */
    private List<RadarTrackItem> trackData;
    private List<RadarTrackItem> allTrackData;

    private LinearLayout suspensionLayout;

    private LinearLayout subLayout;
    private TextView subPrice;
    private TextView subHint;
    private TextView subButton;

    private View headerColor;
    private View headerTab;
    private View headerInfo;

    private TextView headerTabTrack;
    private TextView headerTabInstruction;
    private ImageView headerTabTrackLine;
    private ImageView headerTabInstructionLine;

    private TextView suspensionTrack;
    private TextView suspensionInstruction;
    private ImageView suspensionTrackLine;
    private ImageView suspensionInstructionLine;

    /**
     * true while the track tab is selected and false while the instruction tab is selected. It
     * stays null until initData sets it to false.
     */
    private Boolean tabFlag;

    private TextView incomeText;
    private TextView incomeAmount;
    private TextView style;
    private TextView incomeTarget;
    private TextView investmentCycle;
    private TextView overplus;
    private TextView stockNumberText;
    private TextView stockNumber;

    private TextView stockState;
    private TextView stockTime;
    private ImageView endIcon;

    private NoSlipSeekBar seekbar;

    private TextView teacherName;
    private TextView teacherCompany;
    private TextView teacherIncomeYear;
    private RoundCornerImageView teacherPhoto;
    private LinearLayout riskHint;

    /**
     * Taken from the first radar of the detail response. Each switch to the instruction tab wraps
     * it in a type 0 item.
     */
    private String instruction;
    private long systemTime;
    private LoadingView mLoadingView;

    private HashMap<String, String> stockInfoMap;

    /**
     * Set from the "from_push" extra. It decides whether an analytics event is sent and whether
     * onBackPressed opens MainActivity.
     */
    private boolean fromPush = false;
    /**
     * Each request clears its flag when it starts and sets it only on a non-empty success.
     * onLoaded and onLoadingViewClick read both flags.
     */
    private boolean isDetailLoaded = false;
    private boolean isTrackLoaded = false;

    @Override
    protected int getContentView() {
        return R.layout.activity_radar_detail;
    }

    @Override
    protected void initView() {
        back = (RelativeLayout) getViewById(R.id.back);
        title = (TextView) getViewById(R.id.top_title);
        context = RadarDetailActivity.this;
        listView = (PullScrollListView) getViewById(R.id.radar_detail_listview);
        trackData = new ArrayList<>();
        allTrackData = new ArrayList<>();
        listAdapter = new RadarDetailAdapter(context);

        suspensionLayout = (LinearLayout) getViewById(R.id.radar_detail_suspension);
        subLayout = (LinearLayout) getViewById(R.id.radar_detail_subscription_layout);
        subPrice = (TextView) getViewById(R.id.radar_detail_subscription_price);
        subHint = (TextView) getViewById(R.id.radar_detail_subscription_hint);
        subButton = (TextView) getViewById(R.id.radar_detail_subscription_button);
        headerColor = getViewById(R.id.radar_detail_background_color);

        // Both header layouts are inflated without a parent so initData can add them to the list
        // as header views. Their children are therefore looked up through the inflated roots
        // below.
        headerTab = View.inflate(this,
                R.layout.activity_radar_detail_header_suspension, null);
        headerInfo = View.inflate(this,
                R.layout.activity_radar_detail_header_info, null);

        incomeText = (TextView) headerInfo.findViewById(R.id.item_radar_detail_stock_income_text);
        incomeAmount = (TextView) headerInfo.findViewById(R.id.item_radar_detail_stock_income_amount);
        style = (TextView) headerInfo.findViewById(R.id.item_radar_detail_stock_style);
        incomeTarget = (TextView) headerInfo.findViewById(R.id.item_radar_detail_stock_income_target);
        investmentCycle = (TextView) headerInfo.findViewById(R.id.item_radar_detail_stock_investment_cycle);
        overplus = (TextView) headerInfo.findViewById(R.id.item_radar_detail_stock_overplus);
        stockNumberText = (TextView) headerInfo.findViewById(R.id.item_radar_detail_stock_number_text);
        stockNumber = (TextView) headerInfo.findViewById(R.id.item_radar_detail_stock_number);
        stockState = (TextView) headerInfo.findViewById(R.id.item_radar_detail_stock_state);
        stockTime = (TextView) headerInfo.findViewById(R.id.item_radar_detail_stock_time);
        endIcon = (ImageView) headerInfo.findViewById(R.id.item_radar_detail_stock_end_icon);
        seekbar = (NoSlipSeekBar) headerInfo.findViewById(R.id.radar_detail_seekbar);
        teacherName = (TextView) headerInfo.findViewById(R.id.item_radar_detail_teacher_name);
        teacherCompany = (TextView) headerInfo.findViewById(R.id.item_radar_detail_teacher_company);
        teacherIncomeYear = (TextView) headerInfo.findViewById(R.id.item_radar_detail_teacher_income_year);
        teacherPhoto = (RoundCornerImageView) headerInfo.findViewById(R.id.item_radar_detail_teacher_photo);
        riskHint = (LinearLayout) headerInfo.findViewById(R.id.item_radar_detail_teacher_risk_hint);

        headerTabTrack = (TextView) headerTab.findViewById(R.id.radar_detail_suspension_text_track);
        headerTabInstruction = (TextView) headerTab.findViewById(R.id.radar_detail_suspension_text_instruction);
        headerTabTrackLine = (ImageView) headerTab.findViewById(R.id.radar_detail_suspension_line_track);
        headerTabInstructionLine = (ImageView) headerTab.findViewById(R.id.radar_detail_suspension_line_instruction);

        // These four views form the floating copy of the header tab bar. They live in the activity
        // layout and are shown by onScroll.
        suspensionTrack = (TextView) getViewById(R.id.radar_detail_text_track);
        suspensionInstruction = (TextView) getViewById(R.id.radar_detail_text_instruction);
        suspensionTrackLine = (ImageView) getViewById(R.id.radar_detail_line_track);
        suspensionInstructionLine = (ImageView) getViewById(R.id.radar_detail_line_instruction);

        mLoadingView = (LoadingView) getViewById(R.id.radar_detail_loading_view);
    }

    @Override
    protected void initData() {
        // Both flags are reset so that onLoaded cannot hide the loading view before the two new
        // requests have finished.
        isDetailLoaded = false;
        isTrackLoaded = false;
        tabFlag = false;
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        // The instruction tab is selected by default, matching tabFlag = false above.
        changeTab(false);
        listView.setmTopView(headerColor);
        // Adding headerInfo before headerTab puts it at list position 0 and the tab bar at
        // position 1. setSelection(1) in onClick and the firstVisibleItem check in onScroll rely
        // on this order.
        listView.addHeaderView(headerInfo);
        listView.addHeaderView(headerTab);
        listView.setAdapter(listAdapter);
        listView.setOnScrollListener(this);

        back.setOnClickListener(this);
        subButton.setOnClickListener(this);
        riskHint.setOnClickListener(this);
        headerTabTrack.setOnClickListener(this);
        headerTabInstruction.setOnClickListener(this);
        suspensionTrack.setOnClickListener(this);
        suspensionInstruction.setOnClickListener(this);
        subButton.setOnClickListener(this);

        // Extras are read first, and a missing key falls back to 0 for the ids. If the activity
        // was opened from a link, the query parameters below overwrite these ids.
        if (getIntent() != null && getIntent().getExtras() != null) {
            aPlanId = getIntent().getExtras().getLong(RADAR_ID, 0);
            teacherId = getIntent().getExtras().getLong(RADAR_TEACHER_ID, 0);
            stock_type = getIntent().getExtras().getString("stock_ype");
            // Only "2" gives platFrom 2. Null, "1" or any other value gives 1.
            if("2".equals(stock_type)){
                platFrom = 2;
            }else{  //其他
                platFrom = 1;
            }
        }
        // 通过链接打开时从参数中读取计划和老师的id
        Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                // radarId takes precedence over planId when both are present. With neither
                // present, or with no teacherId, the link is rejected with a toast and the
                // activity finishes.
                if (uri.getQueryParameter("radarId") != null) {
                    aPlanId = Long.valueOf(uri.getQueryParameter("radarId"));
                } else if (uri.getQueryParameter("planId") != null) {
                    aPlanId = Long.valueOf(uri.getQueryParameter("planId"));
                } else {
                    HToast.longToast(RadarDetailActivity.this, R.string.url_error);
                    finish();
                    return;
                }
                if (uri.getQueryParameter("teacherId") != null) {
                    teacherId = Long.valueOf(uri.getQueryParameter("teacherId"));
                } else {
                    HToast.longToast(RadarDetailActivity.this, R.string.url_error);
                    finish();
                    return;
                }

            } catch (Exception e) {
                Log.d(TAG, "NumberFormatException...");
                HToast.longToast(RadarDetailActivity.this, R.string.url_error);
                finish();
                return;
            }
        }

        fromPush = getIntent().getBooleanExtra("from_push", false);
        // Opening from a push only sends an analytics event, and only for the two push types
        // listed. Other push types still set fromPush, which affects onBackPressed.
        if (fromPush) {
            String type = getIntent().getStringExtra("push_type");
            if ("USER_A_PLAN".equals(type) || "USER_A_RADAR".equals(type)) {
                HashMap<String, String> dataPlanMsg = new HashMap<>();
                dataPlanMsg.put("TYPE", "orderplan");
                MobclickAgent.onEvent(context, "id_push_click", dataPlanMsg);
            }
        }

        // Stored in seconds since the epoch, not milliseconds.
        systemTime = System.currentTimeMillis() / 1000;
        mLoadingView.setOnLoadingViewClickListener(this);
        // The progress view stays up until onLoaded sees both requests succeed. Any failure
        // replaces it with an empty or error view.
        mLoadingView.showProgress();
        loadDetailData();
        loadTrackData();
    }

    /**
     * Fills the header from one list item and installs the subscribe click handler for that item.
     * loadDetailData calls it on the main thread after a non-empty response.
     */
    public void setData(final RadarListItem radarListItem) {

        // 已购买为true，未购买为false
        listAdapter.setHaveBuy(radarListItem.getHaveBuy());

        title.setText(radarListItem.getaPlanName());

        style.setText(context.getResources().getString(R.string.radar_stock_style) + radarListItem.getAdviserStyle());
        try {
            // A numeric string is rounded to two decimals, so "12.5" becomes "12.50%". Text that
            // is not a number is shown as it is, with "%" appended.
            incomeTarget.setText(String.format("%.2f", Float.valueOf(radarListItem.getTargetIncome())) + "%");
        } catch (NumberFormatException e) {
            incomeTarget.setText(radarListItem.getTargetIncome() + "%");
        }

        investmentCycle.setText(radarListItem.getaPlanTradingDays());
        overplus.setText(radarListItem.getRemainingNumber());
        // The scale is 50 steps per day, so 10 total days gives a max of 500. setProgressBar works
        // on the same scale.
        seekbar.setMax(Integer.valueOf(radarListItem.getTotalDays()) * 50);
        int overDay = (radarListItem.getOverDays());

        teacherName.setText(radarListItem.getTeacherName());
        teacherName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.toProfileActivity(context,String.valueOf(radarListItem.getTeacherId()));
            }
        });

        // The company line is shown only for stock_type "2". For other types it keeps the
        // visibility it has in the layout.
        if("2".equals(stock_type)){
            teacherCompany.setVisibility(View.VISIBLE);
            teacherCompany.setText(radarListItem.getTeacherCompany());
        }
        // An empty or null image URL skips Picasso and uses the default portrait. A failed
        // download also falls back to that portrait through error().
        if (!TextUtils.isEmpty(radarListItem.getTeacherImage())) {
            Picasso.with(context).load(radarListItem.getTeacherImage())
                    .placeholder(R.mipmap.default_potrait)
                    .error(R.mipmap.default_potrait)
                    .into(teacherPhoto);
        } else {
            teacherPhoto.setImageResource(R.mipmap.default_potrait);
        }
        teacherPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileActivity.toProfileActivity(context,String.valueOf(radarListItem.getTeacherId()));
            }
        });

        // Each status picks which yield is shown (target, current or highest) and which two times
        // are shown. Status 1 is the only branch that can show the subscription bar. Statuses 3
        // and 4 also show the end icon with a success or fail drawable.
        switch (radarListItem.getStatus()) {
            case 1:

                incomeText.setText(context.getResources().getString(R.string.radar_target_yield));
                try {
                    incomeAmount.setText(String.format("%.2f", Float.valueOf(radarListItem.getTargetIncome())) + "%");
                } catch (NumberFormatException e) {
                    incomeAmount.setText(radarListItem.getTargetIncome() + "%");
                }
                stockState.setText(context.getResources().getString(R.string.radar_detail_state_begin));
                stockTime.setText(context.getResources().getString(R.string.radar_release_time) +
                        RadarUtils.getTime(radarListItem.getReleaseTime(), "MM-dd HH:mm"));

                // A buyer sees a waiting hint and no subscription bar. A non-buyer sees a
                // no-subscription hint and the price bar.
                if (radarListItem.getHaveBuy()) {
                    stockNumberText.setVisibility(View.VISIBLE);
                    stockNumber.setVisibility(View.GONE);
                    stockNumberText.setText(context.getResources().getString(R.string.radar_detail_wait_hint));
                    subLayout.setVisibility(View.GONE);
                } else {
                    stockNumberText.setVisibility(View.VISIBLE);
                    stockNumber.setVisibility(View.GONE);
                    stockNumberText.setText(context.getResources().getString(R.string.radar_detail_no_subscription));
                    HLog.e("subLayout", radarListItem.getRemainingNumber().equals("0"));
                    // When the remaining count is exactly "0", the price bar is hidden. Any other
                    // string, including an empty one, shows it.
                    if (radarListItem.getRemainingNumber().equals("0")) {
                        subLayout.setVisibility(View.GONE);
                    } else {
                        subLayout.setVisibility(View.VISIBLE);
                    }
                    // A null plan price is shown as 0 after the same prefix character.
                    if (radarListItem.getPlanPrice() == null) {
                        subPrice.setText("\uffe50");
                    } else {
                        subPrice.setText("\uffe5" + radarListItem.getPlanPrice());
                    }
                    subHint.setText(context.getResources().getString(R.string.radar_subscription_hint));
                }
                endIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:

                incomeText.setText(context.getResources().getString(R.string.radar_running_yield));
                try {
                    incomeAmount.setText(String.format("%.2f", Float.valueOf(radarListItem.getNowIncome())) + "%");
                } catch (NumberFormatException e) {
                    incomeAmount.setText(radarListItem.getNowIncome() + "%");
                }
                stockState.setText(context.getResources().getString(R.string.radar_release_time) +
                        RadarUtils.getTime(radarListItem.getReleaseTime(), "MM-dd HH:mm"));
                stockTime.setText(context.getResources().getString(R.string.radar_intervention_time) +
                        RadarUtils.getTime(radarListItem.getJoinTime(), "MM-dd HH:mm"));
                subLayout.setVisibility(View.GONE);
                // Only buyers see the stock name and code. Non-buyers get the no-subscription text
                // and the code view is hidden.
                if (radarListItem.getHaveBuy()) {
                    stockNumberText.setVisibility(View.VISIBLE);
                    stockNumber.setVisibility(View.VISIBLE);
                    stockState.setVisibility(View.VISIBLE);
                    stockNumberText.setText(radarListItem.getStockName());
                    stockNumber.setText(radarListItem.getStockCode());

                } else {
                    stockNumberText.setVisibility(View.VISIBLE);
                    stockNumber.setVisibility(View.GONE);
                    stockNumberText.setText(context.getResources().getString(R.string.radar_detail_no_subscription));
                }
                endIcon.setVisibility(View.INVISIBLE);
                break;
            case 3:

                // Status 3 uses the highest yield, getJoinTime and getSuccessEndTime, and the
                // radar_detail_success icon.
                incomeText.setText(context.getResources().getString(R.string.radar_highest_yield));
                try {
                    incomeAmount.setText(String.format("%.2f", Float.valueOf(radarListItem.getHighestIncome())) + "%");
                } catch (NumberFormatException e) {
                    incomeAmount.setText(radarListItem.getHighestIncome() + "%");
                }
                stockState.setText(context.getResources().getString(R.string.radar_intervention_time)
                        + RadarUtils.getTime(radarListItem.getJoinTime(), "MM-dd HH:mm"));
                stockTime.setText(context.getResources().getString(R.string.radar_end_time) +
                        RadarUtils.getTime(radarListItem.getSuccessEndTime(), "MM-dd HH:mm"));
                subLayout.setVisibility(View.GONE);

                if (radarListItem.getHaveBuy()) {
                    stockNumberText.setVisibility(View.VISIBLE);
                    stockNumber.setVisibility(View.VISIBLE);
                    stockState.setVisibility(View.VISIBLE);
                    stockNumberText.setText(radarListItem.getStockName());
                    stockNumber.setText(radarListItem.getStockCode());
                } else {
                    stockNumberText.setVisibility(View.VISIBLE);
                    stockNumber.setVisibility(View.GONE);
                    stockNumberText.setText(context.getResources().getString(R.string.radar_detail_no_subscription));
                }
                endIcon.setVisibility(View.VISIBLE);
                endIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.radar_detail_success));
                break;
            // Same layout as status 3, but with getFailEndTime and the radar_detail_fail icon.
            case 4:
                incomeText.setText(context.getResources().getString(R.string.radar_highest_yield));

                try {
                    incomeAmount.setText(String.format("%.2f", Float.valueOf(radarListItem.getHighestIncome())) + "%");
                } catch (NumberFormatException e) {
                    incomeAmount.setText(radarListItem.getHighestIncome() + "%");
                }

                stockState.setText(context.getResources().getString(R.string.radar_intervention_time) +
                        RadarUtils.getTime(radarListItem.getJoinTime(), "MM-dd HH:mm"));
                stockTime.setText(context.getResources().getString(R.string.radar_end_time) +
                        RadarUtils.getTime(radarListItem.getFailEndTime(), "MM-dd HH:mm"));
                subLayout.setVisibility(View.GONE);

                if (radarListItem.getHaveBuy()) {
                    stockNumberText.setVisibility(View.VISIBLE);
                    stockNumber.setVisibility(View.VISIBLE);
                    stockState.setVisibility(View.VISIBLE);
                    stockNumberText.setText(radarListItem.getStockName());
                    stockNumber.setText(radarListItem.getStockCode());
                } else {
                    stockNumberText.setVisibility(View.VISIBLE);
                    stockNumber.setVisibility(View.GONE);
                    stockNumberText.setText(context.getResources().getString(R.string.radar_detail_no_subscription));
                }
                endIcon.setVisibility(View.VISIBLE);
                endIcon.setImageDrawable(context.getResources().getDrawable(R.mipmap.radar_detail_fail));
                break;
            // Any other status leaves the yield, time and subscription views as the layout or an
            // earlier setData call left them.
            default:
                break;
        }

        // This listener replaces the activity-level one set in initData. From here on the button
        // uses this item's product and price ids.
        subButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is sent to the login screen. The LoginSuccessEvent that follows triggers
                // a full reload through onEventMainThread.
                if (HeContext.getInstance().isLogin()) {
                    UserInfo userInfo = HeContext.getInstance().getCurrentUserInfo();
                    userId = Long.valueOf(userInfo.getUserId());
                    getPayURL(userId, radarListItem.getProductId(), radarListItem.getPriceId());
                } else {
                    Intent intent = new Intent(context, LocalLoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Called last, after setMax above, so the target in setProgressBar is capped by the new
        // max.
        setProgressBar(overDay);
    }

    /**
     * Animates the seek bar on a new thread up to days * 49, capped at the max. Each step adds
     * days and waits 30 ms. Example: totalDays 10 gives a max of 500, and overDay 4 gives a target
     * of 196, reached in 49 steps of 4. A day value of 0 or less gives a target of 0 or less, so
     * the loop never runs.
     */
    public void setProgressBar(int day) {
        final int days = day;
        final int target = Math.min(days * 50 - days, seekbar.getMax());
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop starts from the current progress, so after a reload that keeps the old
                // progress it only animates the remaining distance. If the progress is already at
                // or above the target, nothing happens.
                while (seekbar.getProgress() < target) {
                    // Math.min keeps the last step from passing the target, so the loop ends
                    // exactly on it.
                    seekbar.setProgress(Math.min(target, days + seekbar.getProgress()));
                    try {
                        Thread.sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        });
        thread.start();
    }

    @Override
    public void onClick(View v) {
        // Ids radar_detail_text_* belong to the floating bar and radar_detail_suspension_text_*
        // belong to the bar inside the list header. Floating bar clicks also scroll the list and
        // call changeListHeader. Header bar clicks call changeList and do not scroll.
        switch (v.getId()) {
            case R.id.back: {
                onBackPressed();
                break;
            }
            case R.id.radar_detail_text_instruction: {
                // Position 1 is headerTab, so the list scrolls until the in-list tab bar sits at
                // the top and the floating bar stays visible.
                listView.setSelection(1);
                changeTab(false);
                tabFlag = false;
                trackData.clear();
                // The instruction tab shows exactly one item of type 0 that holds the instruction
                // text. That text may still be null if the detail request has not succeeded yet.
                trackData.add(getTrackItem(0, instruction));
                listAdapter.changeTab(trackData, false);
                listAdapter.changeListHeader();
                break;
            }
            case R.id.radar_detail_text_track: {
                listView.setSelection(1);
                changeTab(true);
                tabFlag = true;
                trackData.clear();
                // The track tab shows a copy of every track item received. allTrackData itself is
                // never handed to the adapter.
                trackData.addAll(allTrackData);
                listAdapter.changeTab(trackData, true);
                listAdapter.changeListHeader();
                break;
            }
            case R.id.item_radar_detail_teacher_risk_hint: {
                Intent intent = new Intent(context, RiskHintActivity.class);
                startActivity(intent);
                break;
            }
            // tabFlag is set before the list is rebuilt. A track response that arrives later
            // checks tabFlag and refills trackData itself.
            case R.id.radar_detail_suspension_text_track: {
                tabFlag = true;
                changeTab(true);
                trackData.clear();
                trackData.addAll(allTrackData);
                listAdapter.changeTab(trackData, true);
                listAdapter.changeList();
                break;
            }
            case R.id.radar_detail_suspension_text_instruction: {
                changeTab(false);
                tabFlag = false;
                trackData.clear();
                trackData.add(getTrackItem(0, instruction));
                listAdapter.changeTab(trackData, false);
                listAdapter.changeList();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fetches the plan detail for the current user, with user id 0 for a guest. On success it
     * fills the header and, while the instruction tab is active, the list. An empty or non-zero
     * result leaves isDetailLoaded false, so the loading view's retry runs this request again.
     */
    protected void loadDetailData() {
        isDetailLoaded = false;
        UserInfo userInfo = HeContext.getInstance().getCurrentUserInfo();
        if (userInfo == null) {
            userId = 0l;
        } else {
            userId = Long.valueOf(userInfo.getUserId());
        }

        TrainingApi.getInstance().getRadarDetail(teacherId, userId, aPlanId, 1, 0, platFrom,
                new TeacherRadarCallback() {
                    @Override
                    public void onSuccess(TeacherRadarList radars) {
                        // Responses that arrive after finish() are dropped so that no views of a
                        // closing activity are touched.
                        if (!isFinishing()) {
                            if (radars != null && radars.getResult() == 0 && radars.getRadars() != null) {
                                if (radars.getRadars().size() > 0) {
                                    teacherIncomeYear.setText(radars.getYearRate() + "%");
                                    // Only the first element of the converted list is shown. The
                                    // null arguments are passed through to RadarUtils.getRadars
                                    // unchanged.
                                    RadarListItem radar = RadarUtils.getRadars(radars.getRadars(), null, null).get(0);
                                    setData(radar);
                                    // The instruction is saved in every case for later tab
                                    // switches. It is added to the list only when the instruction
                                    // tab is active. trackData was cleared by refresh or an event
                                    // handler before this request, so one item is added.
                                    if (!tabFlag) {
                                        instruction = radars.getRadars().get(0).getInstruction();
                                        trackData.add(getTrackItem(0, instruction));
                                        listAdapter.changeTab(trackData, false);
                                        listAdapter.changeList();
                                    }
                                    isDetailLoaded = true;
                                    onLoaded();
                                } else {
                                    // An empty radar list shows the empty view instead of the
                                    // error view, and the title falls back to a generic name that
                                    // depends on platFrom.
                                    if (mLoadingView.isShowing()) {
                                        mLoadingView.showEmptyView();
                                    }
                                    if(platFrom == 1){
                                        title.setText(context.getResources().getString(R.string.radar_detail));
                                    }else{
                                        title.setText(context.getResources().getString(R.string.aplan_detail));
                                    }

                                }
                            } else {
                                if (mLoadingView.isShowing()) {
                                    mLoadingView.showEmptyView();
                                }
                                if(platFrom == 1){
                                    title.setText(context.getResources().getString(R.string.radar_detail));
                                }else{
                                    title.setText(context.getResources().getString(R.string.aplan_detail));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(final BaseException e) {
                        String msg = null;
                        // Only InternalException gets a toast. Code -1 shows the exception text
                        // and any other code shows a generic message. Other exception types show
                        // no toast here.
                        if (e instanceof InternalException) {
                            if (((InternalException) e).getCode() == -1) {
                                msg = e.toString();
                            } else {
                                msg = context.getString(R.string.error_internal_abnormal);
                            }
                        }
                        if (msg != null) {
                            HToast.shortToast(context, msg);
                        }

                        // The error view is shown only while the loading view is still up, so a
                        // failure after an earlier success does not cover the page.
                        if(!isFinishing()){
                            if(mLoadingView.isShowing()){
                                mLoadingView.showErrorView();
                            }
                            title.setText(context.getResources().getString(R.string.radar_detail));

                        }
                    }
                });


    }

    /**
     * Fetches the track list for the plan. A response with items appends them and, while the track
     * tab is active, refreshes the list. A response with no items counts as a failure: the error
     * view is shown and isTrackLoaded stays false.
     */
    protected void loadTrackData() {
        isTrackLoaded = false;
        UserInfo userInfo = HeContext.getInstance().getCurrentUserInfo();
        if (userInfo == null) {
            userId = 0l;
        } else {
            userId = Long.valueOf(userInfo.getUserId());
        }
        TrainingApi.getInstance().getRadarTrack(aPlanId, userId, new RadarTrackCallback() {
            @Override
            public void onSuccess(RadarTrack radarTrack) {
                if (!isFinishing()) {
                    if (radarTrack != null && radarTrack.getResult() == 0 && radarTrack.getTracks().size() > 0) {
                        // allTrackData only grows here, in the same branch that sets isTrackLoaded. A
                        // retry from onLoadingViewClick therefore always starts from an empty
                        // list.
                        allTrackData.addAll(radarTrack.getTracks());
                        if (tabFlag) {
                            changeTab(true);
                            trackData.clear();
                            trackData.addAll(allTrackData);
                            listAdapter.changeTab(trackData, true);
                            listAdapter.changeList();
                        }
                        isTrackLoaded = true;
                        onLoaded();
                    } else {
                        if (mLoadingView.isShowing()) {
                            mLoadingView.showErrorView();
                        }
                    }
                }
            }

            @Override
            public void onFailure(BaseException e) {
                // The toast is shown even when the activity is finishing. Only the view changes
                // below are guarded.
                HToast.shortToast(context, getResources().getString(R.string.error_toast_hint) + e.getMessage());
                if (!isFinishing()) {
                    if (mLoadingView.isShowing()) {
                        mLoadingView.showErrorView();
                    }
                }
            }
        });
    }

    /**
     * Called from both success paths. Whichever request finishes second hides the loading view,
     * because the first one sees the other flag still false.
     */
    private void onLoaded() {
        if (isTrackLoaded && isDetailLoaded) {
            if (mLoadingView.isShowing()) {
                mLoadingView.dismiss();
            }
        }
    }

    /**
     * Asks the server for a payment link and opens it in WebActivity. A response without a link,
     * or with a non-zero result, does nothing. Payment completion is detected either from the
     * loaded URL or from the page calling paySuccess, and both paths reload this page.
     */
    public void getPayURL(long userId, long productId, long priceId) {
        TrainingApi.getInstance().getPayURL(userId, productId, priceId, new PayURLCallback() {
            @Override
            public void onSuccess(PayURL payURL) {
                if (payURL != null && payURL.getResult() == 0 && payURL.getPayURL() != null) {
                    WebActivity.toWebActivity(RadarDetailActivity.this, payURL.getPayURL(), new WebActivity.JavaScriptObject() {
                        @Override
                        public void onJSLoaded(WebActivity.Setting mSetting, String currentUrl) {
                            // The default title is set before calling super, so the setting is
                            // already in place when the base handling runs.
                            mSetting.setDefaultTitle(getResources().getString(R.string.radar_detail_pay));
                            super.onJSLoaded(mSetting, currentUrl);
                        }

                        @Override
                        public void onPageLoaded(WebActivity.Setting mSetting, String currentUrl) {
                            // 支付完成页面加载后延迟刷新详情
                            if (currentUrl != null
                                    && (currentUrl.contains("paymentSubmit")
                                    || currentUrl.contains("PaymentOrderSuccess")
                                    || currentUrl.contains("PaymentSuccess"))) {
                                // The reload waits 2 seconds and is posted to the main handler. It
                                // is skipped if this activity is finishing by then.
                                getMainHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!isFinishing()) {
                                            refresh();
                                        }
                                    }
                                }, 2000);

                            }
                            // Super is called after the check, so the base page handling runs for
                            // every URL, not only for the payment ones.
                            super.onPageLoaded(mSetting, currentUrl);
                        }

                        // Invoked by JavaScript in the payment page on a WebView background
                        // thread. That is why the reload is posted to the main handler instead of
                        // run directly.
                        @JavascriptInterface
                        public void paySuccess() {
                            // This can fire together with the URL check in onPageLoaded. refresh
                            // does nothing while mLoadingView.isLoading() returns true, which
                            // covers the second trigger.
                            getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        refresh();
                                    }
                                }
                            }, 2000);
                        }
                    });
                }
            }

            @Override
            public void onFailure(BaseException mBaseException) {
                // Any failure shows the error hint followed by the exception message.
                HToast.shortToast(context, getResources().getString(R.string.error_toast_hint) + mBaseException.getMessage());
            }
        });
    }

    /**
     * Sets the selected and enabled states of both bars at once: true selects the track controls
     * and false selects the instruction controls. The parameter hides the field of the same name
     * and does not change it, so callers set tabFlag themselves.
     */
    public void changeTab(Boolean tabFlag) {
        suspensionTrack.setSelected(tabFlag);
        suspensionTrackLine.setEnabled(tabFlag);
        headerTabTrack.setSelected(tabFlag);
        headerTabTrackLine.setEnabled(tabFlag);

        suspensionInstruction.setSelected(!tabFlag);
        suspensionInstructionLine.setEnabled(!tabFlag);
        headerTabInstruction.setSelected(!tabFlag);
        headerTabInstructionLine.setEnabled(!tabFlag);
    }

    /**
     * Wraps plain text as a list item. This class always uses type 0, for the instruction entry.
     */
    public RadarTrackItem getTrackItem(int type, String content) {
        RadarTrackItem item = new RadarTrackItem();
        item.setType(type);
        item.setContent(content);
        return item;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Once position 0 (headerInfo) has scrolled off the top, the floating tab bar is shown so
        // a tab bar stays reachable. It is hidden again when headerInfo comes back.
        if (firstVisibleItem >= 1) {
            suspensionLayout.setVisibility(View.VISIBLE);
        } else {
            suspensionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Re-runs only the request whose flag is still false. A loaded half is kept, and its items are
     * not added a second time.
     */
    @Override
    public void onLoadingViewClick(int type) {
        mLoadingView.showProgress();
        if (!isDetailLoaded) {
            loadDetailData();
        }
        if (!isTrackLoaded) {
            loadTrackData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so the onEventMainThread
        // handlers receive events only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the whole page after a payment. When mLoadingView.isLoading() returns true it does
     * nothing, which keeps two payment triggers from starting two reloads.
     */
    private void refresh() {
        if (!mLoadingView.isLoading()) {
            // allTrackData is cleared first because loadTrackData appends to it. Without this, each
            // reload would duplicate every track item.
            allTrackData.clear();
            // trackData is cleared as well so that the detail response, while the instruction tab
            // is active, adds exactly one instruction item.
            trackData.clear();
            mLoadingView.showProgress();
            loadDetailData();
            loadTrackData();
        }
    }

    /**
     * 收到雷达详情事件后重新加载数据
     */
    public void onEventMainThread(Event.RadarDetailEvent event) {
        // Unlike refresh, this reload does not check isLoading, so it always clears both lists and
        // runs both requests.
        if (event != null) {
            allTrackData.clear();
            trackData.clear();
            mLoadingView.showProgress();
            loadDetailData();
            loadTrackData();
        }
    }

    /**
     * A login changes the user id sent with both requests, so the bought state and the visible
     * stock details are fetched again for the new user.
     */
    public void onEventMainThread(Event.LoginSuccessEvent event) {
        if (event != null) {
            allTrackData.clear();
            trackData.clear();
            mLoadingView.showProgress();
            loadDetailData();
            loadTrackData();
        }
    }

    /**
     * Sends no "stock_ype" extra, so the opened page treats the plan as type "1" and uses platFrom
     * 1.
     */
    public static void toRadarDetailActivity(Context mContext, long teacherId, long aPlanId) {
        Intent intent = new Intent();
        intent.putExtra(RADAR_TEACHER_ID, teacherId);
        intent.putExtra(RADAR_ID, aPlanId);
        intent.setClass(mContext, RadarDetailActivity.class);
        mContext.startActivity(intent);
    }
    /**
     * The type is stored under the key "stock_ype", the same key initData reads. Passing "2"
     * selects platFrom 2 and shows the teacher company.
     */
    public static void toPlanDetailActivity(Context mContext, long teacherId, long aPlanId, String type) {
        Intent intent = new Intent();
        intent.putExtra(RADAR_TEACHER_ID, teacherId);
        intent.putExtra(RADAR_ID, aPlanId);
        intent.putExtra("stock_ype", type);
        intent.setClass(mContext, RadarDetailActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // When opened from a push as the only activity in its task, MainActivity is started before
        // the normal back handling, so leaving this page lands in the app and does not close it.
        if (fromPush && isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.onBackPressed();
    }
}
