/*
 * Shows the discover tab as a set of tappable entry layouts, each of which opens another screen
 * when clicked. getContentView inflates the layout, initView looks up the six entry layouts and
 * routes every click to onClick, and initData sets the title and registers the fragment with
 * EventBus. The scan entry needs a login: with no user logged in, it starts a login and keeps the
 * returned id in loginID. onEventMainThread then opens the scanner only when a LoginSuccessEvent
 * carries that same id. The EventBus registration made in initData is removed in onDestroy.
 */
package com.talrilia.training.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrilia.caidao.hangqing.StockManager;
import com.talrilia.training.R;
import com.talrilia.training.activity.DiscoverLessonActivity;
import com.talrilia.training.activity.DiscoverLiveActivity;
import com.talrilia.training.activity.DiscoverRadarActivity;
import com.talrilia.training.activity.LocalLoginActivity;
import com.talrilia.training.activity.PrivateListActivity;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.event.Event;
import com.talrilia.training.hangqing.MyStockActivity;
import com.talrilia.training.zxing.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 *发现页
 */
public class DiscoverFragment extends BaseTrainingFragment implements View.OnClickListener {
    public static final String PAGE_SOURCE_DISCOVER = "PAGE_SOURCE_Discover";

    //直播列表布局
    private LinearLayout liveLayout;
    // 课程
    private LinearLayout classLayout;
    //扫码
    private LinearLayout scanLayout;

    //私人定制
    private LinearLayout privateLayout;

    //雷达
    private LinearLayout radarLayout;
    private TextView title;

    //自选股
    private LinearLayout ziXuanLayout;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Inflated with a null parent, so layout parameters on the root element are not applied
        // against any container.
        view = inflater.inflate(R.layout.fragment_discover,null);
        return view;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        title = (TextView) getViewById(R.id.top_title);

        liveLayout = (LinearLayout) getViewById(R.id.discover_live_layout);
        radarLayout = (LinearLayout) getViewById(R.id.discover_radar_layout);
        scanLayout = (LinearLayout) getViewById(R.id.discover_scan_layout);
        privateLayout = (LinearLayout) getViewById(R.id.discover_private_layout);
        classLayout = (LinearLayout) getViewById(R.id.discover_lesson_layout);
        ziXuanLayout = (LinearLayout) getViewById(R.id.discover_zixuan_layout);

        // All six entries share this fragment as their listener and onClick tells them apart by
        // view id, so a new entry needs both a listener here and a case there.
        liveLayout.setOnClickListener(this);
        radarLayout.setOnClickListener(this);
        scanLayout.setOnClickListener(this);

        classLayout.setOnClickListener(this);
        privateLayout.setOnClickListener(this);
        ziXuanLayout.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        title.setText(getResources().getString(R.string.tab_discover));
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            // Logs an analytics event, opens the stock screen and then starts a web fetch through
            // the StockManager singleton, passing null as the final argument.
            case R.id.discover_zixuan_layout:
                MobclickAgent.onEvent(context,"id_scan_market");

                startActivity(new Intent(context, MyStockActivity.class));
                StockManager.getInstance().getMyIndexListFromWeb(0, 1, 100, null);

                break;
            case R.id.discover_live_layout:
                intent = new Intent(context,DiscoverLiveActivity.class);
                startActivity(intent);
                break;

            case R.id.discover_lesson_layout:
                intent = new Intent(context,DiscoverLessonActivity.class);
                startActivity(intent);
                break;

            case R.id.discover_radar_layout:
                intent = new Intent(context,DiscoverRadarActivity.class);
                startActivity(intent);
                break;
            case R.id.discover_private_layout:
                // Uses the private-list activity's own static starter instead of building an
                // Intent here.
                PrivateListActivity.startPrivateListActivity(context,true);
                break;

            case R.id.discover_scan_layout:
                // Scanning needs a logged-in user; otherwise the login screen is started and its
                // returned id is kept so that the success event can open the scanner afterward.
                if (HeContext.getInstance().isLogin()){
                    intent = new Intent(context, CaptureActivity.class);
                    startActivity(intent);
                }else {
                    loginID = LocalLoginActivity.startLogin(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Registration happens only in initData, so the check avoids unregistering a subscriber
        // that EventBus does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Id returned by LocalLoginActivity.startLogin for the latest login started from the scan
     * entry; login events carrying any other id are ignored.
     */
    private int loginID;

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name, so it can
     * start an activity directly. Only a login started from this fragment's scan entry, matched by
     * id, opens the scanner.
     */
    public void onEventMainThread(final Event.LoginSuccessEvent event) {
        if(event.getLoginID() == loginID) {
            Intent intent = new Intent(context, CaptureActivity.class);
            startActivity(intent);
        }
    }
}
