/*
 * Hosts two fragments declared in the layout and shows only one. If the intent carries a StockList
 * under STOCK_LIST, the stock list fragment gets that list and the title takes its name. Otherwise
 * the block list fragment is shown under a fixed title. The refresh button goes to whichever
 * fragment is visible, as recorded in isBlock.
 */
package com.talrilia.training.hangqing;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.talrilia.caidao.hangqing.bean.StockList;
import com.talrilia.training.R;
import com.talrilia.training.hangqing.fragment.HotBlockListFragment;
import com.talrilia.training.hangqing.fragment.HotStockListFragment;

/**
 * 
 * <热门板块页面>
 * 
 */
public class HotBlockListActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Intent extra key under which callers pass a Parcelable StockList; when it is absent, the
     * block list is shown.
     */
    public static final String STOCK_LIST = "stock_list";
    private View refreshView;
    private View backView;
    private TextView titleTV;
    private HotStockListFragment hotStockListFragment;
    private HotBlockListFragment hotBlockListFragment;
    private boolean isBlock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_block);
        titleTV = (TextView) findViewById(R.id.title);
        backView = findViewById(R.id.back);
        refreshView = findViewById(R.id.refresh);
        backView.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        StockList stockList = getIntent().getParcelableExtra(STOCK_LIST);
        // Both fragments come from the layout, so they exist once setContentView has run; one is
        // then hidden by the transaction below.
        hotStockListFragment = (HotStockListFragment) getSupportFragmentManager().findFragmentById(R.id.hot_stock_list_fragment);
        hotBlockListFragment = (HotBlockListFragment) getSupportFragmentManager().findFragmentById(R.id.hot_block_list_fragment);
        if (stockList != null) {
            getSupportFragmentManager().beginTransaction().hide(hotBlockListFragment).commit();
            hotStockListFragment.setStockList(stockList);
            titleTV.setText(stockList.getName());
        } else {
            getSupportFragmentManager().beginTransaction().hide(hotStockListFragment).commit();
            titleTV.setText("热门板块");
            // isBlock stays false in the stock-list branch, which is what sends a refresh to
            // hotStockListFragment.
            isBlock = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference because both are the exact instances looked up in
        // onCreate.
        if (v == backView) {
            onBackPressed();
        } else if (v == refreshView) {
            if (isBlock) {
                hotBlockListFragment.refresh();
            } else {
                hotStockListFragment.refresh();
            }
        }
    }

}
