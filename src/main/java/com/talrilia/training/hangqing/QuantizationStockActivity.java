/*
 * Loads a list of selected stocks for one type from TrainingApi and shows them in a
 * pull-to-refresh list; tapping a row opens MainActivity with that stock's code. The selector
 * label opens SelectIndexActivity with the current type. Its result comes back as an EventBus
 * event that replaces both the list and the type. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy.
 */
package com.talrilia.training.hangqing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.user.hexunproject.MainActivity;
import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.caidao.hangqing.TrainingApi;
import com.talrilia.caidao.hangqing.bean.DataEntity;
import com.talrilia.caidao.hangqing.bean.SelectedStockInfo;
import com.talrilia.training.R;
import com.talrilia.training.hangqing.adapter.QuantizationStockListAdapter;
import com.talrilia.training.hangqing.view.SlidableListView;
import com.talrilia.training.widget.LoadingView;
import com.talrilia.training.widget.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 量化选股选出的指数列表
 * 
 */
public class QuantizationStockActivity extends FragmentActivity implements View.OnClickListener {
    private ImageView back;
    private LoadingView loadingView;//加载视图
    /**
     * Static, so every instance shares it; each onCreate overwrites it with the current display
     * width in pixels.
     */
    public static int screenWidth;// 屏幕宽度
    private QuantizationStockListAdapter stockListAdapter;//股票列表Adapter
    private SlidableListView slidableListView;//股票列表
    /**
     * lists is replaced whole by load results and filter events, never edited in place; the row
     * click handler reads whichever list is current.
     */
    private List<SelectedStockInfo> lists = new ArrayList<SelectedStockInfo>();
    private TextView noStockTips;//空数据提示"无数据"
    private TextView choiceIndicator;
    //参数Type, column, sort
    private String type = "";
    /**
     * Only type changes, from the intent or a filter event; the sort column and direction are
     * fixed.
     */
    private String column = "selecttime";
    private String sort = "desc";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // A missing extra becomes an empty string, so the API call always gets a non-null type.
        type = getIntent().getStringExtra("type");
        if (type == null)
            type = "";
        setContentView(R.layout.activity_quantization_stock);
        // 获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        //控件初始化
        back = (ImageView) findViewById(R.id.back);
        choiceIndicator = (TextView)findViewById(R.id.select_tv);
        back.setOnClickListener(this);
        choiceIndicator.setOnClickListener(this);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        noStockTips = (TextView) findViewById(R.id.nostock_tips);
        slidableListView = (SlidableListView) findViewById(R.id.stock_listview);
        stockListAdapter = new QuantizationStockListAdapter(this, lists, slidableListView);
        slidableListView.setAdapter(stockListAdapter);
        slidableListView.setXListViewListener(new XListView.IXListViewListener() {
            
            @Override
            public void onRefresh() {
               getStockList(true);
            }
            
            @Override
            public void onLoadMore() {
               
            }
        });
        slidableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(lists!=null){
                    Intent intent=new Intent(QuantizationStockActivity.this,MainActivity.class);
                    // The click position runs one ahead of lists, so row position 1 maps to
                    // element 0.
                    intent.putExtra("stockCode",lists.get(position-1).getStockId());
                    startActivity(intent);
                }
            }
        });
        // The progress view stays up until the first load either dismisses it on success or swaps
        // it for the error view on failure.
        loadingView.showProgress();
        getStockList(true);

    }
    
    /**
     * 得到选择的类型的指数
     */
    private void getStockList(final boolean isRefresh) {
        // isRefresh decides whether the pull-refresh or load-more indicator is stopped. Both
        // callbacks stop it before handling the result.
        TrainingApi.getInstance().getIndexStockList(type, column, sort, new ResultCallback<DataEntity>() {
            @Override
            public void onSuccess(DataEntity dataEntity) {
                loadingView.dismiss();
               if(isRefresh){
                    slidableListView.stopRefresh();
                }else{
                    slidableListView.stopLoadMore();
                }
                // A null or empty result is replaced by an empty list, so the adapter and click
                // handler never see null, and the no-data tip is shown.
                lists = dataEntity.getEntityList(SelectedStockInfo.class);
                if(lists != null && lists.size()>0) {
                    noStockTips.setVisibility(View.GONE);
                    stockListAdapter.setStockList(lists);
                }else{
                    lists = new ArrayList<SelectedStockInfo>();
                    stockListAdapter.setStockList(lists);
                    noStockTips.setVisibility(View.VISIBLE);
                }
               
            }

            @Override
            public void onFailure(BaseException e) {
                if(isRefresh){
                    slidableListView.stopRefresh();
                }else{
                    slidableListView.stopLoadMore();
                }
                // On failure, lists and the adapter keep their previous contents; only the loading
                // view changes, to its error state.
                loadingView.showErrorView();
            }
        });
    }
   
    /**
     * 页面点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.select_tv:
            Intent intent = new Intent(QuantizationStockActivity.this, SelectIndexActivity.class);
            // Passes the current type so the selector opens from the filter now in use.
            intent.putExtra("type", type);
            startActivity(intent);
            break;   
        default:
            break;
        }

    }
    /**
     * 筛选器的筛选完点击确定后通过EventBus传递筛选结果过来，进行股票列表的刷新
     * @param event
     */
    public void onEventMainThread(SelectIndexActivity.RefreshSelectListEvent event ) {
        // EventBus finds this method by its name and runs it on the main thread. The new type is
        // also what the next pull refresh sends to the API. An empty selection hides the list view
        // and shows the tip instead.
        if(event != null){
           lists = event.getSelectList();
           type= event.getTypes();
           if(lists != null && lists.size()>0){
               slidableListView.setVisibility(View.VISIBLE);
               noStockTips.setVisibility(View.GONE);
               stockListAdapter.setStockList(lists);
           }else{
               slidableListView.setVisibility(View.INVISIBLE);
               noStockTips.setVisibility(View.VISIBLE);
           }
        }
        
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate; without it EventBus would keep delivering to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }
    


}
