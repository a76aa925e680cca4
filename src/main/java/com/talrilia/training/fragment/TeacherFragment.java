/*
 * Hosts two child fragments declared in its layout, my teachers and recommended teachers, and
 * shows one at a time. Two tab buttons switch between them with show and hide transactions. Login
 * state picks the default tab, and login and logout events re-run initData on the main looper. The
 * host's showing state is passed to both children through setCover, and the top bar's right button
 * opens a teacher search web page.
 */
package com.talrilia.training.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talrilia.training.R;
import com.talrilia.training.activity.SearchWebActivity;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.TopBar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 老师列表
 */
public class TeacherFragment extends BaseTrainingFragment implements View.OnClickListener {

	private TopBar topBar;
	private LinearLayout tabMyTeacher;
	private LinearLayout tabRecommendTeacher;
	/**
	 * The child fragment manager, which holds both nested fragments.
	 */
	private FragmentManager fm;
	// 嵌套fragment
	private MyTeacherFragment myTeacherFragment;
	private RecommendTeacherFragment recommendTeacherFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with unregister in onDestroy; the login and logout handlers depend on it.
		EventBus.getDefault().register(this);
	}

	@Override
	public View getContentView(LayoutInflater inflater) {
		view = inflater.inflate(R.layout.fragment_teacher, null, false);
		return view;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		fm = getChildFragmentManager();
		topBar = (TopBar) getViewById(R.id.top_bar);
		topBar.setRightViewVisible(View.VISIBLE);
		tabMyTeacher = (LinearLayout) getViewById(R.id.tab_my_teacher);
		tabRecommendTeacher = (LinearLayout) getViewById(R.id.tab_recommend_teacher);
		// The children are looked up by id, so the layout must declare both or these fields stay
		// null.
		myTeacherFragment = (MyTeacherFragment) fm.findFragmentById(R.id.my_teacher_fragment);
		recommendTeacherFragment = (RecommendTeacherFragment) fm.findFragmentById(R.id.recommend_teacher_fragment);
		
		tabMyTeacher.setOnClickListener(this);
		tabRecommendTeacher.setOnClickListener(this);

		topBar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
			@Override
			public void onRightViewClick() {
				// Logs an analytics event, then opens the search page.
				MobclickAgent.onEvent(context, "id_search_teacher");
				SearchWebActivity.toWebActivity(getActivity(), context.getString(R.string.teacher_search), "http://m.teacher-search.example/search.html");
			}

			@Override
			public void onLeftViewClick() {

			}
		});
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// When logged in, the my-teacher tab is chosen only if neither tab is selected, so
		// repeated calls keep the user's choice. When logged out, the recommend tab is always
		// forced.
		if(HeContext.getInstance().isLogin()){
			if (!tabMyTeacher.isSelected() && !tabRecommendTeacher.isSelected()) {
				tabMyTeacher.setSelected(true);
				tabRecommendTeacher.setSelected(false);
				// Show and hide run as separate transactions; commitAllowingStateLoss lets them
				// commit even after the state has been saved.
				fm.beginTransaction().show(myTeacherFragment).commitAllowingStateLoss();
				fm.beginTransaction().hide(recommendTeacherFragment).commitAllowingStateLoss();
		        
			}
		}else{
			tabMyTeacher.setSelected(false);
			tabRecommendTeacher.setSelected(true);
			fm.beginTransaction().hide(myTeacherFragment).commitAllowingStateLoss();
			fm.beginTransaction().show(recommendTeacherFragment).commitAllowingStateLoss();
		}
		// Both children start covered; onShowingChanged clears the cover when the host is shown.
		myTeacherFragment.setCover(true);
        recommendTeacherFragment.setCover(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tab_my_teacher:
				tabMyTeacher.setSelected(true);
				tabRecommendTeacher.setSelected(false);
				fm.beginTransaction().show(myTeacherFragment).commitAllowingStateLoss();
				fm.beginTransaction().hide(recommendTeacherFragment).commitAllowingStateLoss();
		        // onResume of the my-teacher child is called directly after it is shown; the
		        // recommend tab gets no such call.
		        myTeacherFragment.onResume();
				break;
			case R.id.tab_recommend_teacher:
				tabMyTeacher.setSelected(false);
				tabRecommendTeacher.setSelected(true);
				fm.beginTransaction().hide(myTeacherFragment).commitAllowingStateLoss();
				fm.beginTransaction().show(recommendTeacherFragment).commitAllowingStateLoss();
				break;
			default:
				break;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		
	}

	public void onEventMainThread(Event.LogoutEvent event) {
		if(event!=null){
			if(context != null){
			// initData is posted to the main looper instead of called inline, and the isAdded
			// check skips it if the fragment was detached in the meantime.
			Handler mHandler = new Handler(context.getMainLooper());
			mHandler.post(new Runnable() {
			    @Override
			    public void run() {
			    	if(isAdded()){
			    		initData(null);
			    	}
			    }
			});}
		}
	}
	
	/**
	 * Same flow as logout; after login, a tab that is already selected stays selected.
	 */
	public void onEventMainThread(Event.LoginSuccessEvent event) {
		if(event!=null){
			if(context != null){
			Handler mHandler = new Handler(context.getMainLooper());
			mHandler.post(new Runnable() {
			    @Override
			    public void run() {
			    	if(isAdded()){
			    		initData(null);
			    	}
			    }
			});}
		}
	}
	@Override
	protected void onShowingChanged(boolean isShowing) {
		// Both children are covered whenever the host is not showing.
		myTeacherFragment.setCover(!isShowing);
        recommendTeacherFragment.setCover(!isShowing);
	}
}
