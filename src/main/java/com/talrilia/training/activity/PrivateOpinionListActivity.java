/*
 * Shows a teacher's private opinion articles in a paged pull-to-refresh list, under a header with
 * the teacher's name, two counts and a purchase button, plus a dialog for choosing one of three
 * priced plans. initData reads the teacher id from the launching intent and starts the first load.
 * loadData sends the user id, page size and the strLastId cursor, then fills the header, the three
 * product fields and the adapter from the reply. Refresh, loading-view retry and both EventBus
 * events reset the cursor to "0" and reload from the start, while load-more keeps the cursor. The
 * purchase dialog opens only after a successful load, and its order button opens a payment page
 * for the chosen plan, or the login screen when nobody is signed in.
 */
package com.talrilia.training.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.training.R;
import com.talrilia.training.adapter.PrivateOpinionListAdapter;
import com.talrilia.training.bean.AdviserPrivateOpinionEntity;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.common.TrainingApi;
import com.talrilia.training.event.Event;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.TopBar;
import com.talrilia.training.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PrivateOpinionListActivity extends BaseTrainingActivity implements View.OnClickListener, LoadingView.OnLoadingViewClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    @Bind(R.id.topbar)
    TopBar mTopbar;
    @Bind(R.id.private_opinion_list)
    XListView mPrivateOpinionList;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    private PrivateOpinionListAdapter adapter;
    /**
     * Paging cursor sent with each request: "0" asks for the first page, otherwise it holds the id
     * of the last article received.
     */
    private String strLastId = "0";
    /**
     * Items asked for per request; a reply shorter than this is treated as the last page.
     */
    private final int pageSize = 10;
    String teacherName = "";
    String messageNum = "";
    String fansNum = "";
    String teacherId = "";
    //私有观点头部份字段
    Button mBtnHeadOpinionListPurchase;
    TextView tvHeadOpinionListAdviserName;
    TextView tvHeadOpinionListFansNum;
    TextView tvHeadOpinionListMessageNum;
    private View headerView;

    /**
     * Becomes true after the first reply that carries data, which is also when the three product
     * fields are filled; the header purchase button checks it because the dialog reads those
     * fields.
     */
    private boolean isLoadDataOk = false;

    //购买对话框
    ImageView tvDialogPurchaseClose;
    TextView tvPurchaseMonth;
    TextView tvPurchaseHalfYear;
    TextView tvPurchaseYear;
    Button btnDialogOpinionPurchaseOrder;
    private Dialog purchaseDialog;
    AdviserPrivateOpinionEntity.DataBean dataBean;
    private List<AdviserPrivateOpinionEntity.DataBean.ArticleInfoBean> entities;
    /**
     * The three plans come from the first three entries of the reply's product list, in that
     * order.
     */
    AdviserPrivateOpinionEntity.DataBean.ProductInfoBean productInfoBeanOne;
    AdviserPrivateOpinionEntity.DataBean.ProductInfoBean productInfoBeanSecond;
    AdviserPrivateOpinionEntity.DataBean.ProductInfoBean productInfoBeanThird;


    /**
     * Plan currently selected in the dialog, set by changeDialogFormat and read when the order
     * button is pressed.
     */
    AdviserPrivateOpinionEntity.DataBean.ProductInfoBean nowProductBean;

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mTopbar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick() {

            }
        });

        // headerView stays null until initHeaderView inflates it, so this call has to come before
        // addHeaderView.
        initHeaderView();
        mPrivateOpinionList.setPullLoadEnable(true);
        mPrivateOpinionList.setPullRefreshEnable(true);
        mPrivateOpinionList.setXListViewListener(this);
        mPrivateOpinionList.addHeaderView(headerView);
        mPrivateOpinionList.setOnItemClickListener(this);
    }

    /**
     * Maps 0, 1 and 2 to the first, second and third plan and highlights only that option's text
     * and background; any other value changes nothing, including nowProductBean.
     */
    private void changeDialogFormat(int type) {
        switch (type) {
            case 0:
                nowProductBean = productInfoBeanOne;
                tvPurchaseMonth.setBackgroundResource(R.drawable.btn_dialog_purchase_format_selected);
                tvPurchaseMonth.setTextColor(getResources().getColor(R.color.color_ed5564));
                tvPurchaseHalfYear.setTextColor(getResources().getColor(R.color.color_888888));
                tvPurchaseYear.setTextColor(getResources().getColor(R.color.color_888888));
                tvPurchaseHalfYear.setBackgroundResource(R.drawable.btn_dialog_purchase_format_no_selected);
                tvPurchaseYear.setBackgroundResource(R.drawable.btn_dialog_purchase_format_no_selected);
                break;
            case 1:
                nowProductBean = productInfoBeanSecond;
                tvPurchaseMonth.setTextColor(getResources().getColor(R.color.color_888888));
                tvPurchaseHalfYear.setTextColor(getResources().getColor(R.color.color_ed5564));
                tvPurchaseYear.setTextColor(getResources().getColor(R.color.color_888888));
                tvPurchaseMonth.setBackgroundResource(R.drawable.btn_dialog_purchase_format_no_selected);
                tvPurchaseHalfYear.setBackgroundResource(R.drawable.btn_dialog_purchase_format_selected);
                tvPurchaseYear.setBackgroundResource(R.drawable.btn_dialog_purchase_format_no_selected);
                break;
            case 2:
                nowProductBean = productInfoBeanThird;
                tvPurchaseMonth.setTextColor(getResources().getColor(R.color.color_888888));
                tvPurchaseHalfYear.setTextColor(getResources().getColor(R.color.color_888888));
                tvPurchaseYear.setTextColor(getResources().getColor(R.color.color_ed5564));
                tvPurchaseMonth.setBackgroundResource(R.drawable.btn_dialog_purchase_format_no_selected);
                tvPurchaseHalfYear.setBackgroundResource(R.drawable.btn_dialog_purchase_format_no_selected);
                tvPurchaseYear.setBackgroundResource(R.drawable.btn_dialog_purchase_format_selected);
                break;
            default:
                break;
        }
    }

    /**
     * Each call inflates a new dialog layout and reassigns the dialog view fields and
     * purchaseDialog, so the click handlers always act on the newest dialog.
     */
    private void showPurchaseDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_opinion_purchase, null);
        tvPurchaseMonth = (TextView) view.findViewById(R.id.tv_purchase_month);
        tvPurchaseHalfYear = (TextView) view.findViewById(R.id.tv_purchase_half_year);
        tvPurchaseYear = (TextView) view.findViewById(R.id.tv_purchase_year);
        btnDialogOpinionPurchaseOrder = (Button) view.findViewById(R.id.btn_dialog_opinion_purchase_order);
        tvDialogPurchaseClose = (ImageView) view.findViewById(R.id.tv_dialog_purchase_close);
        tvPurchaseMonth.setOnClickListener(this);
        tvPurchaseHalfYear.setOnClickListener(this);
        tvPurchaseYear.setOnClickListener(this);
        btnDialogOpinionPurchaseOrder.setOnClickListener(this);
        tvDialogPurchaseClose.setOnClickListener(this);
        // Option text is the plan's price, then the unit string, then the plan's price name.
        tvPurchaseMonth.setText(productInfoBeanOne.getPrice() + getString(R.string.str_opinion_order_dialog_unit) + productInfoBeanOne.getPrice_name());
        tvPurchaseHalfYear.setText(productInfoBeanSecond.getPrice() + getString(R.string.str_opinion_order_dialog_unit) + productInfoBeanSecond.getPrice_name());
        tvPurchaseYear.setText(productInfoBeanThird.getPrice() + getString(R.string.str_opinion_order_dialog_unit) + productInfoBeanThird.getPrice_name());
        // Preselecting the first plan makes nowProductBean non-null before the order button can be
        // pressed.
        changeDialogFormat(0);
        purchaseDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        purchaseDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = purchaseDialog.getWindow();
        // 设置显示位置
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = 0;

        // 设置显示的宽度
        wl.width = window.getWindowManager().getDefaultDisplay().getWidth() / 6 * 5;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置窗口的属性
        purchaseDialog.onWindowAttributesChanged(wl);

        // 设置点击窗口外部是否取消窗口
        purchaseDialog.setCanceledOnTouchOutside(true);
        purchaseDialog.show();
    }

    /**
     * The header views live in a separately inflated layout, so they are found by id here instead
     * of by ButterKnife binding.
     */
    private void initHeaderView() {
        headerView = View.inflate(this, R.layout.head_activity_opinionlist, null);
        mBtnHeadOpinionListPurchase = (Button) headerView.findViewById(R.id.btn_head_opinion_list_purchase);
        tvHeadOpinionListAdviserName = (TextView) headerView.findViewById(R.id.tv_head_opinion_list_adviser_name);
        tvHeadOpinionListFansNum = (TextView) headerView.findViewById(R.id.tv_head_opinion_list_fans_num);
        tvHeadOpinionListMessageNum = (TextView) headerView.findViewById(R.id.tv_head_opinion_list_message_num);
        mBtnHeadOpinionListPurchase.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
        // getStringExtra gives null when the launcher set no "teacherId" extra; the value is
        // passed to every request unchanged.
        teacherId = getIntent().getStringExtra("teacherId");
        adapter = new PrivateOpinionListAdapter(this);
        mPrivateOpinionList.setAdapter(adapter);
        mLoadingView.setOnLoadingViewClickListener(this);
        loadData(false);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_private_opinion_list;
    }

    @Override
    public void onRefresh() {
        // A pull-down refresh starts over from the first page.
        strLastId = "0";
        loadData(false);
    }

    /**
     * Load-more keeps the cursor left by the previous reply, so the next page follows the last
     * article shown.
     */
    @Override
    public void onLoadMore() {
        loadData(true);
    }

    @Override
    public void onLoadingViewClick(int mode) {
        // Only mode 1 triggers a retry; any other mode from the loading view is ignored.
        if (mode == 1) {
            mLoadingView.showProgress();
            strLastId = "0";
            loadData(false);
        }
    }

    private void loadData(final boolean isLoadMore) {
        // Without a signed-in user the request goes out with uid "0"; after login the events below
        // reload with the real id.
        String uid = "0";
        if (HeContext.getInstance().isLogin()) {
            uid = HeContext.getInstance().getCurrentUserInfo().getUserId();
        }
        TrainingApi.getInstance().getAdviserPrivateList(uid, pageSize, strLastId, teacherId,
                new ResultCallback<AdviserPrivateOpinionEntity>() {
                    @Override
                    public void onSuccess(AdviserPrivateOpinionEntity resultEntity) {
                        if (resultEntity != null) {
                            dataBean = resultEntity.getData();
                            if (dataBean != null) {
                                // The header and all three plans are refreshed on every successful
                                // reply, load-more included.
                                productInfoBeanOne = dataBean.getProduct_info().get(0);
                                productInfoBeanSecond = dataBean.getProduct_info().get(1);
                                productInfoBeanThird = dataBean.getProduct_info().get(2);

                                messageNum = "" + dataBean.getPrivateViewCount();
                                fansNum = "" + dataBean.getFansCount();
                                teacherName = "" + dataBean.getTeacherName();
                                tvHeadOpinionListAdviserName.setText(teacherName);
                                tvHeadOpinionListFansNum.setText(fansNum);
                                tvHeadOpinionListMessageNum.setText(messageNum);
                                // A user who has already bought sees the renew icon; everyone else
                                // sees the purchase icon.
                                if (dataBean.isHaveBuy()) {
                                    mBtnHeadOpinionListPurchase.setBackgroundResource(R.mipmap.icon_item_my_lesson_renew);
                                } else {
                                    mBtnHeadOpinionListPurchase.setBackgroundResource(R.mipmap.icon_private_opinion_purchase);
                                }
                                entities = dataBean.getArticle_info();
                                // The cursor only moves when the page holds at least two articles;
                                // with one or none it keeps its earlier value.
                                if (entities != null && entities.size() > 1) {
                                    strLastId = "" + entities.get(entities.size() - 1).getId();
                                }
                                // A first-page load replaces the list and turns paging back on,
                                // undoing any end-of-list state left by an earlier session.
                                if (!isLoadMore) {
                                    adapter.clear();
                                    mPrivateOpinionList.setContinuePullLoad(true);
                                    mPrivateOpinionList.setPullLoadEnable(true);
                                }
                                if (entities != null) {
                                    adapter.addCollection(entities);
                                    adapter.notifyDataSetChanged();
                                }
                                if (mLoadingView.isShowing()) {
                                    mLoadingView.dismiss();
                                }
                                // Both indicators are stopped whichever gesture started the
                                // request.
                                mPrivateOpinionList.stopRefresh();
                                mPrivateOpinionList.stopLoadMore();

                                // The empty view appears only when, after adding this page, the
                                // adapter holds no rows at all.
                                if (adapter.getList() != null && adapter.getList().size() == 0) {
                                    mLoadingView.showEmptyView(getResources().getString(R.string.no_lesson));
                                }
                                // A short page ends paging in one of two ways: with earlier pages
                                // loaded (adapter 13, page 3) auto-loading stops and the no-more
                                // footer shows; when the page is the whole list (adapter 4, page
                                // 4) pull-load is switched off entirely.
                                if (entities != null && entities.size() < pageSize) {
                                    if (adapter.getList().size() != 0 && adapter.getList().size() != entities.size()) {
                                        mPrivateOpinionList.setContinuePullLoad(false);
                                        mPrivateOpinionList.setFooterHoverText(getString(R.string.no_more_data));
                                    } else if (adapter.getList().size() != 0 && adapter.getList().size() == entities.size()) {
                                        mPrivateOpinionList.setPullLoadEnable(false);
                                    }
                                }
                                // Set only in this branch, so a null or empty-data reply keeps the
                                // purchase button inert.
                                isLoadDataOk = true;
                            } else {
                                mLoadingView.showErrorView();
                            }
                        } else {
                            mLoadingView.showErrorView();
                        }
                    }

                    @Override
                    public void onFailure(BaseException exception) {
                        mPrivateOpinionList.stopRefresh();
                        mPrivateOpinionList.stopLoadMore();
                        if (adapter.getList() == null || adapter.getList().size() == 0) {
                            mLoadingView.showErrorView();
                        }
                        // After a failed first-page load with rows still listed, the cursor is set
                        // to the last shown row's id so load-more continues after it.
                        if (!isLoadMore && adapter.getList() != null && adapter.getList().size() > 0) {
                            strLastId = "" + ((AdviserPrivateOpinionEntity.DataBean.ArticleInfoBean) adapter.getItem(adapter.getCount() - 1)).getId();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.tv_dialog_purchase_close:
                if (purchaseDialog != null) {
                    purchaseDialog.dismiss();
                    purchaseDialog = null;
                }
                break;
            case R.id.tv_purchase_month:
                changeDialogFormat(0);
                break;
            case R.id.tv_purchase_half_year:
                changeDialogFormat(1);
                break;
            case R.id.tv_purchase_year:
                changeDialogFormat(2);
                break;
            case R.id.btn_dialog_opinion_purchase_order:
                // Both ids are turned into strings by concatenation before being placed into the
                // order page address.
                String priceId = "" + nowProductBean.getPrice_id();
                String productId = "" + nowProductBean.getProducd_id();
                openOrderWebpage(productId, priceId);
                // The dialog is closed after the order page or login screen is started, and
                // dropped so the next purchase press builds a fresh one.
                if (purchaseDialog != null) {
                    purchaseDialog.dismiss();
                    purchaseDialog = null;
                }
                break;
            case R.id.btn_head_opinion_list_purchase:
                // Ignored until a load has filled the three plans.
                if (isLoadDataOk) {
                    showPurchaseDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Launches this screen for one teacher; the id travels as the "teacherId" extra read in
     * initData.
     */
    public static void toPrivateOpinionListActivity(FragmentActivity mcontext, String teacherId) {
        Intent intent = new Intent(mcontext, PrivateOpinionListActivity.class);
        intent.putExtra("teacherId", teacherId);
        mcontext.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent's adapter wraps the header, so header rows yield objects that are not
        // articles; the null and instanceof checks skip them.
        Object object = parent.getAdapter().getItem(position);
        if (object != null) {
            if (object instanceof AdviserPrivateOpinionEntity.DataBean.ArticleInfoBean) {
                AdviserPrivateOpinionEntity.DataBean.ArticleInfoBean item = (AdviserPrivateOpinionEntity.DataBean.ArticleInfoBean) object;
                String opinionId = "" + item.getId();
                Intent intent = new Intent(this, OpinionDetailActivity.class);
                intent.putExtra("opinionId", opinionId);
                startActivity(intent);
            }
        }
    }

    /**
     * Not signed in leads to the login screen only, and the order is not resumed afterwards;
     * signed in opens the payment page in a web screen with the product id and price id as query
     * values.
     */
    private void openOrderWebpage(String productId, String priceId) {
        boolean isLogin = HeContext.getInstance().isLogin();
        if (!isLogin) {
            Intent loginIntent = new Intent(this, LocalLoginActivity.class);
            startActivity(loginIntent);
        } else {
            String webPageUrl = String.format("https://vip.training-pay.example/payment/h5/paymentorder.aspx?productid=%s&priceid=%s", productId, priceId);
            OpinionSubscribeWebActivity.toWebActivity(this, getString(R.string.str_opinion_web_title), webPageUrl, false);
        }
    }

    /**
     * 监听登录成功
     */
    public void onEventMainThread(Event.LoginSuccessEvent event) {
        // Reloading from the first page sends the newly signed-in user's id, which updates the
        // purchase icon and the list for that user.
        strLastId = "0";
        loadData(false);
    }

    /**
     * Posted elsewhere when the list needs rebuilding; handled the same way as a login, by
     * reloading from the first page.
     */
    public void onEventMainThread(Event.UpdatePrivateOpinionListEvent event) {
        strLastId = "0";
        loadData(false);
    }

    /**
     * Dismisses any open dialog so it does not outlive the activity, and unregisters from the
     * EventBus registration made in initData.
     */
    @Override
    protected void onDestroy() {
        if (purchaseDialog != null) {
            purchaseDialog.dismiss();
            purchaseDialog = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
