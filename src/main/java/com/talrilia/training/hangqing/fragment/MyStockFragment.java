/*
 * Hosts two child fragments from the layout, a SelectedStockFragment and a StockListFragment, and
 * shows one at a time according to the HangQingTabView index. The edit button puts the
 * selected-stock list into selectable mode and hides the tab bar and search; tapping it again, a
 * back press or a stock count of zero brings them back. onShowingChanged rebuilds these views from
 * the fragment's selectable state whenever the page is shown again.
 */
package com.talrilia.training.hangqing.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.user.hexunproject.StockSearchActivity;
import com.talrilia.caidao.hangqing.StockManager;
import com.talrilia.training.R;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.fragment.BaseTrainingFragment;
import com.talrilia.training.hangqing.view.HangQingTabView;

public class MyStockFragment extends BaseTrainingFragment implements View.OnClickListener {

    private HangQingTabView tabView;
    private TextView editView;
    private View editTitle;
    private View searchView;
    private View backView;
    private StockListFragment stockListFragment;
    private SelectedStockFragment selectedFragment;
    private FragmentManager fragmentManager;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // initView finds both child fragments through this manager, so it is set here, while the
        // view is inflated.
        fragmentManager = getChildFragmentManager();
        return inflater.inflate(R.layout.fragment_hangqing, null);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        tabView = (HangQingTabView)view.findViewById(R.id.hangqing_tab_view);
        editView = (TextView)view.findViewById(R.id.edit_selected);
        editTitle = view.findViewById(R.id.edit_title);
        searchView = view.findViewById(R.id.search);
        backView = view.findViewById(R.id.iv_back);
        selectedFragment = (SelectedStockFragment)fragmentManager.findFragmentById(R.id.fragment_selected_stock);
        stockListFragment = (StockListFragment)fragmentManager.findFragmentById(R.id.fragment_stock_list);

        backView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        editView.setOnClickListener(this);
        // 判断如何选择显示stockListFragment,还是selectedFragment
        if (HeContext.getInstance().isLogin()) {
            fragmentManager.beginTransaction().show(selectedFragment).hide(stockListFragment).commit();
            tabView.setSelectedIndex(0);
        } else {
            fragmentManager.beginTransaction().show(stockListFragment).hide(selectedFragment).commit();
            tabView.setSelectedIndex(1);
        }

        tabView.setOnTabSelectedChangedListener(new HangQingTabView.OnTabSelectedChangedListener() {

            @Override
            public void onTabChanged(int index) {

                // 显示编辑
                showEditView();
                // 切换页面
                if (index == 0) {
                    fragmentManager.beginTransaction().show(selectedFragment).hide(stockListFragment).commit();
                } else {
                    fragmentManager.beginTransaction().show(stockListFragment).hide(selectedFragment).commit();
                }
            }
        });
        // 设置回调
        if (selectedFragment != null) {
            selectedFragment.setMyStockCallback(new SelectedStockFragment.MyStockCallback() {

                @Override
                public void callback(int myStockCount) {
                    // 设置 编辑是否显示
                    if (isAdded()) {
                        showEditView();
                        if (myStockCount == 0) {
                            editTitle.setVisibility(View.GONE);
                            tabView.setVisibility(View.VISIBLE);
                            searchView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
        // 设置搜索和编辑
        showEditView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {}

    @Override
    public void onClick(View view) {

        if (view == editView) {
            // setSelectable(true) returns whether the mode was entered; the views switch to edit
            // mode only when it returns true, otherwise nothing changes.
            if (selectedFragment.isSelectable()) {
                // 取消选择
                selectedFragment.setSelectable(false);
                editView.setText("编辑");
                editTitle.setVisibility(View.GONE);
                tabView.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
            } else {
                if (selectedFragment.setSelectable(true)) {
                    // 选择
                    editView.setText("完成");
                    // 显示编辑行
                    editTitle.setVisibility(View.VISIBLE);
                    tabView.setVisibility(View.GONE);
                    searchView.setVisibility(View.GONE);
                }
            }

        } else if (view == searchView) {
            // 跳转到搜索页面
            getActivity().startActivity(new Intent(getActivity(), StockSearchActivity.class));
        } else if (view == backView) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Returns true when the back press was used to leave selectable mode, which can happen only on
     * tab 0. Otherwise it returns false so the caller can handle the back press.
     */
    public boolean onBackPressed() {

        // 判断列表是否选中
        if (tabView.getSelectedIndex() == 0) {
            if (selectedFragment.isSelectable()) {
                // 取消选择
                selectedFragment.setSelectable(false);
                editView.setText("编辑");
                // 隐藏编辑行
                editTitle.setVisibility(View.GONE);
                tabView.setVisibility(View.VISIBLE);
                searchView.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return false;
    }

    private void showEditView() {

        // The edit button shows only when tab 0 is selected and StockManager holds at least one
        // stock.
        if (tabView.getSelectedIndex() == 0 && StockManager.getInstance().getMyStockCount() > 0) {
            editView.setVisibility(View.VISIBLE);
        } else {
            editView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onShowingChanged(boolean isShowing) {

        super.onShowingChanged(isShowing);
        // While hidden, the child may have changed its selectable state, so the edit-mode views
        // are set from it again when shown.
        if (isShowing) {
            // 判断编辑页面是否显示
            if (selectedFragment != null) {
                if (selectedFragment.isSelectable()) {
                    // 选择
                    editView.setText("完成");
                    // 显示编辑行
                    editTitle.setVisibility(View.VISIBLE);
                    tabView.setVisibility(View.GONE);
                    searchView.setVisibility(View.GONE);
                } else {
                    editView.setText("编辑");
                    // 隐藏编辑行
                    editTitle.setVisibility(View.GONE);
                    tabView.setVisibility(View.VISIBLE);
                    searchView.setVisibility(View.VISIBLE);
                }
                showEditView();
            }
        }
    }
}
