/*
 * Shows a four-page introduction in a ViewPager, with four indicator images marking the current
 * page. GuidePagerAdapter builds each page's custom view on first use and keeps it. While the user
 * swipes, the adapter feeds the scroll progress to the nearby pages as an animation fraction. The
 * last page's click listener offers register, log in and browse paths. Browsing, or a
 * LoginSuccessEvent that matches the login this screen started, opens MainActivity and closes the
 * guide. The event-bus registration made in initData is undone in onDestroy.
 */
package com.talrilia.training.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrilia.training.R;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.GuideViewFour;
import com.talrilia.training.widget.GuideViewOne;
import com.talrilia.training.widget.GuideViewThree;
import com.talrilia.training.widget.GuideViewTwo;

import de.greenrobot.event.EventBus;

/**
 * 引导页面
 */
public class GuideActivity extends BaseTrainingActivity {

    private GuidePagerAdapter adapter;
    private ViewPager guidePager;
    /**
     * One image per page, in page order, and the selected one marks the current page.
     */
    private ImageView indicator_one, indicator_two, indicator_three, indicator_four;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        guidePager = (ViewPager) findViewById(R.id.guide);
        indicator_one = (ImageView) findViewById(R.id.indicator_one);
        indicator_two = (ImageView) findViewById(R.id.indicator_two);
        indicator_three = (ImageView) findViewById(R.id.indicator_three);
        indicator_four = (ImageView) findViewById(R.id.indicator_four);
    }

    @Override
    protected void initData() {
        adapter = new GuidePagerAdapter();
        guidePager.setAdapter(adapter);
        // The first page is showing at start, so its indicator is marked before any page change is
        // reported.
        indicator_one.setSelected(true);

        guidePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the left-hand page's position and the swipe progress from 0 to 1 toward
                // the next page to the adapter's animations.
                adapter.runAnimation(position,positionOffset);
            }

            public void onPageSelected(int position) {
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            // Marks only the indicator for position and clears the other three. Positions outside
            // 0..3 change nothing.
            private void selectIndicator(int position){
                switch (position) {
                    case 0:
                        indicator_one.setSelected(true);
                        indicator_two.setSelected(false);
                        indicator_three.setSelected(false);
                        indicator_four.setSelected(false);
                        break;

                    case 1:
                        indicator_one.setSelected(false);
                        indicator_two.setSelected(true);
                        indicator_three.setSelected(false);
                        indicator_four.setSelected(false);
                        break;

                    case 2:
                        indicator_one.setSelected(false);
                        indicator_two.setSelected(false);
                        indicator_three.setSelected(true);
                        indicator_four.setSelected(false);
                        break;

                    case 3:
                        indicator_one.setSelected(false);
                        indicator_two.setSelected(false);
                        indicator_three.setSelected(false);
                        indicator_four.setSelected(true);
                        break;
                    default:
                        break;
                }
            }
        });

        // Lets onEventMainThread receive login results for the login screen started from the last
        // page.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Guarded so onDestroy only unregisters a subscriber the event bus reports as registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Adapter over exactly four pages. Each view is created once in instantiateItem and cached in
     * a field. destroyItem only detaches it from the container, so a returning page reuses the
     * same view.
     */
    class GuidePagerAdapter extends PagerAdapter{

        /**
         * Field names follow page order: guideViewThree (index 2) holds a GuideViewFour, and
         * guideViewFour (index 3) holds a GuideViewThree.
         */
        private GuideViewOne guideViewOne;
        private GuideViewTwo guideViewTwo;
        private GuideViewFour guideViewThree;
        private GuideViewThree guideViewFour;

        @Override
        public int getCount() {
            return 4;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * position is the page on the left of the swipe and f its progress toward the next page.
         * The page at position gets 1 - f and the page after it gets f, and from position 1 on,
         * the page before also gets f. In cases 1 and 2, the page after is null-checked because it
         * exists only once the pager has instantiated it. Example: halfway from page 0 to page 1,
         * f is 0.5, so both first views get 0.5.
         */
        public void runAnimation(int position, float f){
            switch (position){
                case 0:
                    guideViewOne.runAnimation(1.0f - f);
                    guideViewTwo.runAnimation(f);
                    break;
                case 1:
                    guideViewOne.runAnimation(f);
                    guideViewTwo.runAnimation(1.0f - f);
                    if(guideViewThree != null){
                        guideViewThree.runAnimation(f);
                    }
                    break;
                case 2:
                    guideViewTwo.runAnimation(f);
                    guideViewThree.runAnimation(1.0f - f);
                    if(guideViewFour != null){
                        guideViewFour.runAnimation(f);
                    }
                    break;
                case 3:
                    guideViewThree.runAnimation(f);
                    guideViewFour.runAnimation(1.0f - f);
                    break;
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Builds a page view with a white background on first request, and adds the cached
            // view to the container each time. Only the first page starts its own animation at
            // creation, while the rest are driven from runAnimation. Position 3 and any higher
            // position share the last page.
            ViewGroup result = null;
            switch (position){
                case 0:
                    if(guideViewOne == null){
                        guideViewOne = new GuideViewOne(GuideActivity.this);
                        guideViewOne.setBackgroundColor(Color.WHITE);
                        guideViewOne.startAnimation();
                    }
                    container.addView(guideViewOne);
                    result = guideViewOne;
                    break;
                case 1:
                    if(guideViewTwo == null){
                        guideViewTwo = new GuideViewTwo(GuideActivity.this);
                        guideViewTwo.setBackgroundColor(Color.WHITE);
                    }
                    container.addView(guideViewTwo);
                    result = guideViewTwo;
                    break;
                case 2:
                    if(guideViewThree == null){
                        guideViewThree = new GuideViewFour(GuideActivity.this);
                        guideViewThree.setBackgroundColor(Color.WHITE);
                    }
                    container.addView(guideViewThree);
                    result = guideViewThree;
                    break;
                case 3:
                default:
                    if (guideViewFour == null) {
                        guideViewFour = new GuideViewThree(GuideActivity.this);
                        guideViewFour.setBackgroundColor(Color.WHITE);
                        // Branches on the id of the clicked view. Register opens a sign-up web
                        // page, login starts the login screen and keeps its request id, and look
                        // or any other id opens MainActivity and finishes the guide.
                        guideViewFour.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                // For login, the id returned by startLogin is stored in loginID so
                                // onEventMainThread reacts only to that login.
                                int id = v.getId();
                                if (id == R.id.btn_user_register) {
                                    //注册
                                    String url = "https://register.example/h5/reg_tel.aspx?gourl=http://mobile.example/&fromhost=HX_MOBILE_1092&client=iphone&top=n&regtype=1";
                                    WebActivity.toWebActivity(GuideActivity.this, "注册", url);
                                } else if (id == R.id.btn_user_login) {
                                    //登录
                                    loginID = LocalLoginActivity.startLogin(GuideActivity.this);
                                } else if (id == R.id.look) {
                                    startActivity(new Intent(GuideActivity.this, MainActivity.class));
                                    finish();
                                } else {
                                    startActivity(new Intent(GuideActivity.this, MainActivity.class));
                                    finish();
                                }
                            }
                        });
                    }
                    container.addView(guideViewFour);
                    result = guideViewFour;
                    break;
            }
            return result;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view, and the adapter field still holds it for reuse.
            container.removeView(((View) object));
        }

    }

    /**
     * Request id from LocalLoginActivity.startLogin, which stays 0 until a login is started here.
     */
    private int loginID;

    /**
     * Called on the main thread for each login success, but it opens MainActivity and closes the
     * guide only when the event carries the id of the login this screen started.
     */
    public void onEventMainThread(Event.LoginSuccessEvent event) {
        if (event.getLoginID() == loginID) {
            startActivity(new Intent(GuideActivity.this, MainActivity.class));
            finish();
        }
    }


}
