/*
 * Shows the signed-in user's followed teachers as a paged, pull-to-refresh list and lets the user
 * mark one as chief teacher. loadData pages with a result-id cursor (maxResultId) and MAX_COUNT
 * items per request, keeping mData in step with the adapter. A full refresh runs
 * setNoHadChiefData, whose hadChief and NowChiefName drive the long-press dialog, which calls
 * requestSetChief and then reloads. EventBus events only raise needFresh while the network is
 * online, and onResume performs the actual refresh when the user is logged in.
 */
package com.talrilia.training.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.exception.InternalException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.base.utils.HLog;
import com.talrilia.base.utils.HToast;
import com.talrilia.base.utils.HUtils;
import com.talrilia.training.R;
import com.talrilia.training.activity.LocalLoginActivity;
import com.talrilia.training.activity.ProfileActivity;
import com.talrilia.training.activity.WebActivity;
import com.talrilia.training.adapter.MyTeacherAdapter;
import com.talrilia.training.bean.ResultEntity;
import com.talrilia.training.bean.Teacher;
import com.talrilia.training.bean.TeacherChief;
import com.talrilia.training.common.DefaultResultCallback;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.event.Event;
import com.talrilia.training.utils.JPushTagsUtils;
import com.talrilia.training.widget.HeAlertDialog;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.XListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyTeacherFragment extends BaseTrainingFragment implements MyTeacherAdapter.OnTeacherClickListener, XListView.IXListViewListener, LoadingView.OnLoadingViewClickListener {

    public static final String ID_TAG = "caidao_";
    private XListView mListView;
    private MyTeacherAdapter mAdapter;

    private FragmentActivity mActivity;
    private LoadingView mLoadingView;//加载错误view
    private RelativeLayout unloginRlt;//未登录显示view
    private TextView unloginInfoText;//未登录提示文字
    private Button loginBtn;//去登陆
    private Button registerBtn;//去注册


    /**
     * Mirrors the rows given to the adapter. It is emptied and refilled on refresh and appended to
     * on load-more, so its last item supplies the paging cursor.
     */
    private List<Teacher> mData;

    /**
     * Page size sent with each request. A page shorter than this is taken to mean the server has
     * no more rows.
     */
    private static final int MAX_COUNT = 10;
    /**
     * Paging cursor: the result id of the last teacher received. Zero requests the first page.
     */
    private long maxResultId = 0;

    /**
     * Set by the event handlers and cleared by onResume after it refreshes, so returning to this
     * screen only reloads when something changed.
     */
    private volatile boolean needFresh = true;//是否需要刷新

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not just while visible, so events fired from
        // other screens still set needFresh before the next onResume.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        view = inflater.inflate(R.layout.fragment_my_teacher, null);
        mActivity = getActivity();
        return view;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        mListView = (XListView) getViewById(R.id.profile_listView);

        mLoadingView = (LoadingView) getViewById(R.id.loading_view);

        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);

        unloginRlt = (RelativeLayout) getViewById(R.id.unlogin_rlt);
        unloginInfoText = (TextView) getViewById(R.id.unlogin_info_text);
        unloginInfoText.setText(R.string.my_teacher_login_info);

        registerBtn = (Button) getViewById(R.id.btn_user_register);
        loginBtn = (Button) getViewById(R.id.btn_user_login);
        mData = new ArrayList<>();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mAdapter = new MyTeacherAdapter(mActivity, this);
        mListView.setAdapter(mAdapter);

        // A tap opens the teacher's profile, except on the type -1 placeholder row inserted by
        // setNoHadChiefData.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent != null) {
                    Teacher teacher = (Teacher) parent.getAdapter().getItem(position);
                    if (teacher != null && teacher.getType() != -1) {
                        ProfileActivity.toProfileActivity(mActivity, teacher.getTeacherId());
                    }
                }
            }
        });

        // A long press offers to set, replace or cancel the chief teacher. Type 1 marks the
        // current chief and type -1 the placeholder, which gets no dialog.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent != null) {
                    final Teacher teacher = (Teacher) parent.getAdapter().getItem(position);
                    if (teacher != null && teacher.getType() != -1) {
                        String Info;
                        // The message is chosen in priority order. If the pressed teacher is
                        // already chief, it asks to delete. Otherwise it asks to replace
                        // NowChiefName when a chief exists, or simply to add one.
                        if (hadChief) {
                            Info = String.format(context.getString(R.string.replace_chief_teacher_info), NowChiefName);
                        } else {
                            Info = getString(R.string.add_chief_teacher_info);
                        }
                        if (teacher.getType() == 1) {
                            Info = context.getString(R.string.delete_chief_teacher_info);
                        }
                        final HeAlertDialog dialog = HeAlertDialog.newInstance(context,
                                getString(R.string.dialog_tip),
                                Info,
                                getString(R.string.button_cancel),
                                getString(R.string.button_ok));
                        dialog.setOnAlterDialogBtnListener(new HeAlertDialog.AlterDialogBtnListener() {
                            @Override
                            public void onDialogPositiveClick(HeAlertDialog dialog) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // Sends 0 to cancel when the pressed teacher is the chief and 1 to
                                // make them chief otherwise.
                                requestSetChief(teacher.getTeacherId(), teacher.getType() == 1 ? 0 : 1);
                            }

                            @Override
                            public void onDialogNegativeClick(HeAlertDialog dialog) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        dialog.show();
                        return true;
                    }
                    // Returning false for the placeholder leaves the press unconsumed.
                    return false;
                }
                return true;
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LocalLoginActivity.class);
                startActivity(intent);
            }
        });

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebActivity.toWebActivity(getActivity(), getResources().getString(R.string.user_register), "https://reg.example/h5/reg_tel.aspx?gourl=http://m.example/&fromhost=HX_MOBILE_1091&client=android&top=n&regtype=1");
            }
        });

        mLoadingView.setOnLoadingViewClickListener(this);
    }

    /**
     * A refresh (isLoadMore false) resets the cursor to 0 and replaces the list. A load-more sends
     * the current cursor and appends the result.
     */
    private void loadData(final boolean isLoadMore) {
        if (!isLoadMore) {
            maxResultId = 0;
        }
        TrainingApi.getInstance().getMyTeacher(maxResultId, MAX_COUNT, new DefaultResultCallback() {
            @Override
            public void onFailure(BaseException e) {
                if (!isDetached()) {
                    // A failed refresh has already zeroed the cursor, so it is restored from the
                    // last row still shown. For example, if that row has resultId 57, the next
                    // load-more continues after 57.
                    if (!isLoadMore) {
                        if (!mData.isEmpty())
                            maxResultId = mData.get(mData.size() - 1).getResultId();
                    }

                    String msg = null;
                    // Only an InternalException yields a toast. Code -1 shows the exception's own
                    // text, and any other code shows a generic message.
                    if (e instanceof InternalException) {
                        if (((InternalException) e).getCode() == -1) {
                            msg = e.toString();
                        } else {
                            msg = context.getString(R.string.error_internal_abnormal);
                        }
                    }
                    // The error view replaces the progress spinner only when there is nothing to
                    // show. Existing rows stay visible after a failed reload.
                    if (mLoadingView.isShowing() && mAdapter.getCount() == 0) {
                        mLoadingView.showErrorView();
                    }
                    if (msg != null) {
                        HToast.shortToast(context, msg);
                    }
                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                }
            }

            @Override
            public void onSuccess(ResultEntity entity) {
                if (entity != null) {
                    if (entity.getStatus() == 0) {
                        List<Teacher> list = entity.getEntityList(Teacher.class);

                        if (list != null && !list.isEmpty()) {
                            // The cursor is taken before setNoHadChiefData can insert its
                            // placeholder at index 0, so the placeholder never becomes the cursor.
                            maxResultId = list.get(list.size() - 1).getResultId();
                            HLog.e("maxResultId", "maxResultId=" + maxResultId);
                            if (isLoadMore) {
                                mData.addAll(list);
                                mAdapter.addTeacherList(list);
                            } else {
                                // May add a placeholder to the front of list before it is copied
                                // into mData.
                                setNoHadChiefData(list);
                                mData.clear();
                                mData.addAll(list);
                                mAdapter.setTeacherList(mData);
                            }
                        } else {
                            // An empty first page clears old rows so the empty view below can
                            // appear.
                            if (!isLoadMore) {
                                mData.clear();
                                mAdapter.setTeacherList(mData);
                            }
                        }

                        // A short page ends paging. For example, a load-more returning 4 of 10
                        // rows stops further pulls and shows the no-more footer, while a refresh
                        // returning 4 disables load-more entirely. A full refresh page re-enables
                        // both.
                        if (list == null || list.size() < MAX_COUNT) {
                            if (isLoadMore) {
                                mListView.setContinuePullLoad(false);
                                mListView.setFooterHoverText(context.getString(R.string.no_more_data));
                            } else {
                                mListView.setPullLoadEnable(false);
                            }
                        } else if (!isLoadMore) {
                            mListView.setPullLoadEnable(true);
                            mListView.setContinuePullLoad(true);
                        }
                    }
                }

                if (!isDetached()) {
                    // The empty or loaded state is decided from the adapter, so it reflects the
                    // rows after this response was applied.
                    if (mAdapter.getCount() == 0) {
                        mLoadingView.showEmptyView(context.getString(R.string.not_had_follow_teachers));
                    } else {
                        mLoadingView.dismiss();
                    }

                    mListView.stopRefresh();
                    mListView.stopLoadMore();
                }
            }
        });
    }

    /**
     * Changes the chief flag for teacherId, where type 1 sets and 0 cancels. On success it also
     * updates push tags with the tags the server returns.
     */
    private void requestSetChief(final String teacherId, final int type) {
        TrainingApi.getInstance().setChiefTeacher(teacherId, type, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    TeacherChief entity = (TeacherChief) object;
                    HLog.e("entity", "entity Status= " + entity.getStatus() + "   error" + entity.getError());
                    if (entity.getStatus() == 0) {
                        if (type == 1) {
                            HToast.shortToast(mActivity, mActivity.getString(R.string.set_chief_success));
                            JPushTagsUtils.getInstance().addTag(entity.getTags(), teacherId);
                        } else {
                            JPushTagsUtils.getInstance().deleteTag(entity.getTags(), teacherId);
                            HToast.shortToast(mActivity, mActivity.getString(R.string.cancel_chief_success));
                        }

                    } else {
                        if (type == 1) {
                            HToast.shortToast(mActivity, mActivity.getString(R.string.set_chief_fail));
                        } else {
                            HToast.shortToast(mActivity, mActivity.getString(R.string.cancel_chief_fail));
                        }
                    }

                    // Any non-null response reloads the first page so chief markers and the
                    // placeholder match the server. A null response only shows the failure toast.
                    loadData(false);
                } else {
                    if (type == 1) {
                        HToast.shortToast(mActivity, mActivity.getString(R.string.set_chief_fail));
                    } else {
                        HToast.shortToast(mActivity, mActivity.getString(R.string.cancel_chief_fail));
                    }
                }
            }

            @Override
            public void onFailure(BaseException e) {
                // Failure toasts are skipped once the fragment has no activity or is not visible.
                if (mActivity != null && isVisible()) {
                    String msg = null;
                    if (e instanceof InternalException) {
                        if (((InternalException) e).getCode() == -1) {
                            msg = e.toString();
                        } else {
                            msg = getString(R.string.error_internal_abnormal);
                        }
                    }
                    if (msg != null) {
                        HToast.shortToast(context, msg);
                    }
                }
            }
        });
    }

    /**
     * Name of the chief found by the last refresh, used in the replace message. It is only read
     * while hadChief is true.
     */
    String NowChiefName;
    boolean hadChief = false;

    /**
     * Scans for the first row of type 1 or -1 and records its name. If none is found, it inserts a
     * type -1 placeholder at index 0 with the empty-chief title and text, so the list always
     * begins by stating the chief status.
     */
    private void setNoHadChiefData(List<Teacher> list) {
        hadChief = false;
        for (int i = 0; i < list.size(); i++) {
            Teacher t = list.get(i);
            if (t != null && (t.getType() == 1 || t.getType() == -1)) {
                hadChief = true;
                NowChiefName = t.getTeacherName();
                break;
            }
        }
        if (!hadChief) {
            Teacher t = new Teacher();
            t.setType(-1);
            t.setTeacherName(mActivity.getString(R.string.chief_teacher_empty_title));
            t.setTeacherIntro(mActivity.getString(R.string.chief_teacher_empty_content));
            list.add(0, t);
        }
    }

    @Override
    public void onHeaderClick(String teacherId) {
        // Records an analytics event tagged with this page before opening the profile.
        HashMap<String, String> data = new HashMap<>();
        data.put("PAGE", "myteacher");
        MobclickAgent.onEvent(context, "id_profile_click", data);
        ProfileActivity.toProfileActivity(mActivity, String.valueOf(teacherId));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logged-out users see the login/register panel instead of the list, and nothing is
        // loaded.
        if (HeContext.getInstance().isLogin()) {
            unloginRlt.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            if (needFresh) {
                // The full-screen progress view appears only when there are no cached rows.
                // Otherwise the old rows stay visible while the pull-to-refresh runs.
                if (mData.isEmpty()) {
                    mLoadingView.showProgress();
                } else {
                    mLoadingView.dismiss();
                }
                onRefresh();
                needFresh = false;
            }

        } else {
            unloginRlt.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mLoadingView.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMore() {
        loadData(true);
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    /**
     * The onEventMainThread name makes EventBus deliver this on the main thread. Offline events
     * are ignored entirely, including the push tag update.
     */
    public void onEventMainThread(Event.ChiefTeacherEvent event) {
        if (event == null) {
            return;
        }
        if (!HUtils.isNetworkOnline(context)) {
            return;
        }
        needFresh = true;
        final TeacherChief teacherChief = event.getTeacherChief();
        if (null != teacherChief) {
            // Applies the push tag change for a chief update made on another screen, keyed by that
            // event's teacher id.
            if (event.isAdd()) {
                JPushTagsUtils.getInstance().addTag(teacherChief.getTags(), event.getTeacherId());
            } else {
                JPushTagsUtils.getInstance().deleteTag(teacherChief.getTags(), event.getTeacherId());
            }
        }
    }

    public void onEventMainThread(Event.FollowEvent event) {
        if (event == null) {
            return;
        }
        if (!HUtils.isNetworkOnline(context)) {
            return;
        }
        needFresh = true;
    }

    public void onEventMainThread(Event.LoginSuccessEvent event) {
        if (event == null) {
            return;
        }
        if (!HUtils.isNetworkOnline(context)) {
            return;
        }
        needFresh = true;
    }

    public void onEventMainThread(Event.ChiefMasterRefreshListEvent event) {
        if (event == null) {
            return;
        }
        if (!HUtils.isNetworkOnline(context)) {
            return;
        }
        needFresh = true;
    }

    /**
     * 加载页面的点击事件
     */
    @Override
    public void onLoadingViewClick(int type) {
        // Both loading-view states trigger the same reload from the first page, and any other type
        // does nothing.
        switch (type) {
            case 0:
                mLoadingView.showProgress();
                loadData(false);
                break;
            case 1:
                mLoadingView.showProgress();
                loadData(false);
                break;
            default:
                break;
        }
    }
}
