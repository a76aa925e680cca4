package com.talrilia.training.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.base.utils.HLog;
import com.talrilia.base.utils.HUtils;
import com.talrilia.base.utils.SharePreferenceUtils;
import com.talrilia.training.R;
import com.talrilia.training.activity.FavoriteLiveActivity;
import com.talrilia.training.activity.LocalLoginActivity;
import com.talrilia.training.activity.MessageCenterActivity;
import com.talrilia.training.activity.MyAdviserMessageActivity;
import com.talrilia.training.activity.MyFavoriteActivity;
import com.talrilia.training.activity.MyLessonActivity;
import com.talrilia.training.activity.MyPrivateOpinionActivity;
import com.talrilia.training.activity.MyRadarActivity;
import com.talrilia.training.activity.PrivateListActivity;
import com.talrilia.training.activity.SettingActivity;
import com.talrilia.training.activity.UserInfoWebActivity;
import com.talrilia.training.activity.WebActivity;
import com.talrilia.training.bean.UserInfo;
import com.talrilia.training.common.CircleTransform;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.event.Event;
import com.talrilia.training.hangqing.CharacterIndexActivity;
import com.talrilia.training.widget.MineItemView;
import com.talrilia.training.widget.TopBar;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

/**
 * Profile tab. It switches between logged-in and logged-out layouts, and EventBus events keep the
 * header, name and unread dot current.
 */
public class MeFragment extends BaseTrainingFragment implements View.OnClickListener {
    private MineItemView messageCenterItem, favoriteItem, radarItem, orderItem, walletItem,
            adviserInfoItem, valueAddedItem, lessonItem, favoriteLiveItem, privateOpionionItem,myIndex;
    private ImageView header;
    private TopBar topBar;
    private TextView userNameText;
    private RelativeLayout unloginLayout;
    private LinearLayout loginLayout;
    private Button btnUserLogin, btnUserRegister;
    private LinearLayout rootLayout;
    private UserInfo userInfo;

    @Override
    public View getContentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_me, null, false);
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Assumes getCurrentUserInfo returns a user whenever isLogin is true, since its fields are
        // read right away.
        if (HeContext.getInstance().isLogin()){
            userInfo = HeContext.getInstance().getCurrentUserInfo();
            loadUserPortrait(header,userInfo.getPortrait());
            userNameText.setText(userInfo.getName());
            unloginLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_e8e8e8));
        }else{
            Picasso.with(context).load(R.mipmap.default_potrait).into(header);
            unloginLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        }
        initListener();
    }

    private void loadUserPortrait(final ImageView header,String portrait){
        // The portrait URL is built by HUtils with the given size key. Both the placeholder and
        // the error image are the default portrait.
        Picasso.with(context).load(HUtils.dealPortraitUrl(getActivity(),portrait,"portrait_design_180"))
                .placeholder(R.mipmap.default_potrait)
                .error(R.mipmap.default_potrait)
                .into(header);
    }

    private void initListener() {
        messageCenterItem.setOnClickListener(this);
        favoriteItem.setOnClickListener(this);
        radarItem.setOnClickListener(this);
        orderItem.setOnClickListener(this);
        adviserInfoItem.setOnClickListener(this);
        privateOpionionItem.setOnClickListener(this);
        lessonItem.setOnClickListener(this);
        valueAddedItem.setOnClickListener(this);
        header.setOnClickListener(this);
        btnUserLogin.setOnClickListener(this);
        btnUserRegister.setOnClickListener(this);
        favoriteLiveItem.setOnClickListener(this);
        myIndex.setOnClickListener(this);

        topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {

            @Override
            public void onRightViewClick() {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }

            @Override
            public void onLeftViewClick() {
            }
        });

        walletItem.setOnClickListener(this);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        messageCenterItem = (MineItemView) getViewById(R.id.item_message_center);
        favoriteItem = (MineItemView) getViewById(R.id.item_favorite);
        radarItem = (MineItemView) getViewById(R.id.item_radar);
        orderItem = (MineItemView) getViewById(R.id.item_order);
        walletItem = (MineItemView) getViewById(R.id.item_wallet);
        adviserInfoItem = (MineItemView) getViewById(R.id.item_adviser_info);
        valueAddedItem = (MineItemView) getViewById(R.id.item_value_added);
        lessonItem = (MineItemView) getViewById(R.id.item_lesson);
        favoriteLiveItem = (MineItemView) getViewById(R.id.item_favorite_live);
        privateOpionionItem = (MineItemView) getViewById(R.id.item_value_private_opinion);
        myIndex = (MineItemView) getViewById(R.id.item_value_my_index);

        header = (ImageView) getViewById(R.id.img_header);
        topBar = (TopBar) getViewById(R.id.top_bar);
        userNameText = (TextView) getViewById(R.id.tv_user_name);

        unloginLayout = (RelativeLayout) getViewById(R.id.unlogin_layout);
        loginLayout = (LinearLayout) getViewById(R.id.login_layout);
        btnUserLogin = (Button) getViewById(R.id.btn_user_login);
        btnUserRegister = (Button) getViewById(R.id.btn_user_register);
        rootLayout = (LinearLayout) getViewById(R.id.me_root_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dot is recalculated only while logged in. Logged out, it keeps its last state. Any
        // of the three stored counters above 0 shows it.
        if(HeContext.getInstance().isLogin()){
            if(getLocalUnreadCount("article_comment") > 0 || getLocalUnreadCount("system") > 0 || getLocalUnreadCount("live_comment") > 0){
                messageCenterItem.setShowIcon(true);
            }else{
                messageCenterItem.setShowIcon(false);
            }
        }
    }

    /**
     * The stored counter is unboxed straight to int.
     */
    public int getLocalUnreadCount(String key){
        return SharePreferenceUtils.getValue(context, key, Integer.class);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_header: //跳转到修改用户信息界面
                // A header tap does nothing when logged out.
                if (HeContext.getInstance().isLogin()) {
                    UserInfoWebActivity.toUserInfoWebActivity(getActivity(),getResources().getString(R.string.title_user_info),"http://m.cd.training.example/clicklogo.html");
                }
                break;
            case R.id.item_message_center:  //消息中心
                // These entries open their screens without checking login here.
                Intent intent = new Intent(context, MessageCenterActivity.class);
                startActivity(intent);
                break;
            case R.id.item_adviser_info:    //收藏顾问资料
                Intent adviserIntent = new Intent(context, MyAdviserMessageActivity.class);
                startActivity(adviserIntent);
                break;
            case R.id.item_favorite_live:   //收藏直播
                Intent liveIntent = new Intent(context, FavoriteLiveActivity.class);
                startActivity(liveIntent);
                break;
            case R.id.item_favorite:   //收藏文章
                Intent favoriteIntent = new Intent(context, MyFavoriteActivity.class);
                startActivity(favoriteIntent);
                break;
            case R.id.item_radar:   //雷达
                Intent radarIntent = new Intent(context, MyRadarActivity.class);
                startActivity(radarIntent);
                break;
            case R.id.item_lesson:   //课程
                Intent lessonIntent = new Intent(context, MyLessonActivity.class);
                startActivity(lessonIntent);
                break;
            case R.id.item_value_added:   //增值服务
                PrivateListActivity.startPrivateListActivity(context, false);
                break;
            case R.id.item_value_private_opinion:   //私募观点
                Intent privateOpinionIntent = new Intent(context, MyPrivateOpinionActivity.class);
                startActivity(privateOpinionIntent);
                break;
            case R.id.item_value_my_index:   //我的指数
                startActivity(new Intent(context, CharacterIndexActivity.class));
                break;
            case R.id.item_order:   //订单

                WebActivity.toWebActivity(getActivity(), getResources().getString(R.string.item_my_order), "http://m.cd.training.example/myOrder.html");
                break;
            case R.id.item_wallet:
                WebActivity.toWebActivity(getActivity(), getResources().getString(R.string.item_my_wallet), "https://mepay.training.example/my/home.htm?channel=APP", false);
                break;
            case R.id.btn_user_register:
                //用户注册
                WebActivity.toWebActivity(getActivity(), getResources().getString(R.string.user_register), "https://reg.training.example/h5/reg_tel.aspx?gourl=http://m.training.example/&fromhost=HX_MOBILE_1091&client=android&top=n&regtype=1");
                break;
            case R.id.btn_user_login:
                //用户登录
                Intent loginIntent = new Intent(context, LocalLoginActivity.class);
                startActivity(loginIntent);
                break;
            default:
                break;
        }
    }


    /**
     * Any new comment, system or live message turns the dot on. Only onResume turns it off again.
     */
    public void onEventMainThread(Event.CommentMassageEvent event){
        messageCenterItem.setShowIcon(true);
    }

    public void onEventMainThread(Event.SystemMassageEvent event){
        messageCenterItem.setShowIcon(true);
    }

    public void onEventMainThread(Event.LiveMassageEvent event){
        messageCenterItem.setShowIcon(true);
    }

    /**
     * Must match the logged-in branch of initData, because after login the fragment is updated
     * only through this event.
     */
    public void onEventMainThread(Event.LoginSuccessEvent event){
        userInfo = HeContext.getInstance().getCurrentUserInfo();
        loadUserPortrait(header,userInfo.getPortrait());
        HLog.e("userInfo",userInfo.getPortrait());
        userNameText.setText(userInfo.getName());
        unloginLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.color_e8e8e8));
    }


            /**
             * Returns to the logged-out look and clears userInfo. Here the default portrait goes
             * through CircleTransform.
             */
            public void onEventMainThread(Event.LogoutEvent event){
        userInfo = null;
        Picasso.with(context).load(R.mipmap.default_potrait).transform(new CircleTransform()).into(header);
        userNameText.setText("");
        unloginLayout.setVisibility(View.VISIBLE);
        loginLayout.setVisibility(View.GONE);
        rootLayout.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
    }

            /**
             * Only the shown name changes. userInfo keeps its earlier name.
             */
            public void onEventMainThread(Event.UpdateNickNameEvent event){
        userNameText.setText(event.getNickName());
    }


    @Override
    public void onDestroy() {
        // Unregistered in onDestroy, pairing the register in initData.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
