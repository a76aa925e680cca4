/*
 * Lets the user choose indices from the server's selectable modes plus a paged list of expired
 * indices, all shown in one expandable list. initData starts both requests at once, and
 * onRequestCompelete waits for the second reply. It then appends a synthetic expired mode,
 * pre-selects indices whose IDs appear in the comma-separated type extra, and shows the list.
 * Pulling up from the bottom fetches further expired pages into that same mode. The select-all
 * toggle, RefreshSelectStatusEvent and the complete button all walk the shared indexSelectList and
 * skip the expired group; completing uploads the chosen IDs, posts them through EventBus and
 * closes the screen.
 */
package com.talrilia.training.hangqing;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.talrilia.base.BaseActivity;
import com.talrilia.base.exception.BaseException;
import com.talrilia.base.http.ResultCallback;
import com.talrilia.base.utils.HToast;
import com.talrilia.caidao.hangqing.TrainingApi;
import com.talrilia.caidao.hangqing.bean.DataEntity;
import com.talrilia.caidao.hangqing.bean.GroupIndex;
import com.talrilia.caidao.hangqing.bean.IndexSelectList;
import com.talrilia.caidao.hangqing.bean.IndexSelectMode;
import com.talrilia.caidao.hangqing.bean.SelectedStockInfo;
import com.talrilia.caidao.hangqing.bean.SimpleIndex;
import com.talrilia.training.R;
import com.talrilia.training.hangqing.adapter.IndexExpandableAdapter;
import com.talrilia.training.widget.LoadingView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 已选指标
 */

public class SelectIndexActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener {
    private PullToRefreshExpandableListView list;
    private ImageView selectView;
    private TextView selectAllText,complete;
    IndexExpandableAdapter indexExpandableAdapter;
    private EventBus eventBus;
    private LoadingView loadingView;
    /**
     * Same list object as the expired group's index list, so appending to it changes what the
     * adapter shows without rebuilding the data.
     */
    private List<SimpleIndex> expiredSimpleIndices;
    /**
     * Server result that also receives the expired mode; every selection pass and the upload read
     * this one object.
     */
    private IndexSelectList indexSelectList;

    /**
     * Counts the initial requests that reached onRequestCompelete; the second arrival, seeing
     * value 1, triggers the build.
     */
    private AtomicInteger count=new AtomicInteger(0);
    /**
     * 当前已选指标类型
     */
    private String type;
    /**
     * Page of expired indices to request, starting at 1; onRefresh increments it and the failure
     * paths step it back.
     */
    private int pageNumber=1;
    /**
     * A page shorter than this means there are no more expired entries, so pull-up is switched
     * off.
     */
    private int pageSize=20;

    /**
     * 已过期指标列表
     */
    List<SimpleIndex> simpleIndices;

    @Override
    protected void initView() {
        // Comma-separated IDs of already chosen indices; an empty value makes the screen start
        // with every non-expired entry selected.
        type = getIntent().getStringExtra("type");
        list= (PullToRefreshExpandableListView)getViewById(R.id.grouped_list);
        selectView=(ImageView)getViewById(R.id.select_view);
        selectAllText = (TextView)getViewById(R.id.select_all_text);
        complete=(TextView)getViewById(R.id.complete);
        loadingView=(LoadingView)getViewById(R.id.loading_view);
        eventBus=EventBus.getDefault();
        eventBus.register(this);
        indexExpandableAdapter = new IndexExpandableAdapter(this);
        list.getRefreshableView().setGroupIndicator(null);
        list.setPullToRefreshEnabled(true);
        list.getRefreshableView().setDivider(null);
        // Only pulling up from the bottom is allowed, and it pages expired indices rather than
        // reloading.
        list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        list.setOnRefreshListener(this);
        list.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        list.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        list.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        // Consuming every group click keeps groups from collapsing; all groups are expanded once
        // after loading.
        list.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        selectView.setOnClickListener(this);
        complete.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both requests run in parallel, and onRequestCompelete decides when both have answered.
        loadingView.showProgress();
        loadIndexData();
        loadExpiredData(false);
    }

    private void loadIndexData(){
        TrainingApi.getInstance().getChooseStock(new ResultCallback<DataEntity>() {
            @Override
            public void onSuccess(DataEntity dataEntity) {
                if (dataEntity != null && dataEntity.getResult() == 0) {
                    indexSelectList = dataEntity.getEntity(IndexSelectList.class);
                    // An empty or missing mode list ends here with the empty view;
                    // onRequestCompelete is not called, so the list is never built.
                    if (indexSelectList != null&&indexSelectList.getIndexSelectModes()!=null&&indexSelectList.getIndexSelectModes().size()!=0) {
                        onRequestCompelete();
                    } else {
                        loadingView.showEmptyView("暂无可选指标");
                    }
                } else {
                    loadingView.showErrorView();
                }
            }

            @Override
            public void onFailure(BaseException e) {
                loadingView.showErrorView();
            }
        });
    }

    private void loadExpiredData(final boolean isLoadMore){
     TrainingApi.getInstance().getOutStock(2, pageNumber,pageSize,new ResultCallback<DataEntity>() {
         @Override
         public void onSuccess(DataEntity dataEntity) {
             if (dataEntity != null && dataEntity.getResult() == 0) {
                 // Holds only the latest page; the two completion paths copy it into the expired
                 // group.
                 simpleIndices=dataEntity.getEntityList(SimpleIndex.class);
                 if (!isLoadMore) {
                     onRequestCompelete();
                 }else {
                     onLoadMoreCompelete();
                 }
                 // Example: with pageSize 20, a page of 13 entries disables pull-up, so no further
                 // page is requested.
                 if (simpleIndices.size()<pageSize){
                     list.setPullToRefreshEnabled(false);
                 }
             } else {
                 // Steps back the increment made in onRefresh, so a later pull asks for the same
                 // page again.
                 pageNumber--;
                 if (isLoadMore) {
                     list.onRefreshComplete();
                 } else {
                     loadingView.showErrorView();
                 }
             }
         }
         @Override
         public void onFailure(BaseException e) {
             // Same rollback as the unsuccessful-result branch, applied when the request itself
             // fails.
             if (isLoadMore) {
                 list.onRefreshComplete();
             } else {
                 loadingView.showErrorView();
             }
             pageNumber--;
         }
     });
    }

    // Called once per request; the list is built only when the second of the two requests completes
    private synchronized void onRequestCompelete(){
        // The first reply only bumps count from 0 to 1; the second sees 1 and builds. If either
        // request fails, this build never runs and the error view stays.
        if (count.get()==1){
            IndexSelectMode indexMode=buildModelForDisplay();
            // Keeps a reference to the new mode's empty list and fills it with the first expired
            // page.
            expiredSimpleIndices =indexMode.getGroupList().get(0).getIndexList();
            expiredSimpleIndices.addAll(simpleIndices);
            // The expired mode goes last, after all server modes.
            indexSelectList.getIndexSelectModes().add(indexMode);
            // dealInitData also drops modes with no entries, which includes the expired mode when
            // the first page was empty.
            if (!dealInitData()) {
                indexExpandableAdapter.addList(indexSelectList);
                list.getRefreshableView().setAdapter(indexExpandableAdapter);
                // Group clicks are consumed, so expanding every group here is the only way they
                // open.
                for (int i = 0; i < indexExpandableAdapter.getGroupCount(); i++) {
                    list.getRefreshableView().expandGroup(i);
                }
                // Sets the select-all icon and the complete button from the pre-selection just
                // applied.
                refreshView();
                indexExpandableAdapter.notifyDataSetChanged();
                selectAllText.setVisibility(View.VISIBLE);
                selectView.setVisibility(View.VISIBLE);
                if (type.isEmpty()){
                    selectView.setSelected(true);
                    refreshDataSet(true);
                    complete.setEnabled(true);
                    complete.setAlpha(1f);
                }
                loadingView.dismiss();
            }else {
                loadingView.showEmptyView("暂无可选指标");
            }
        }
        // Incremented after the check, so the first caller sees 0 and skips the build.
        count.incrementAndGet();
    }

    /**
     * Marks indices contained in type as selected, drops modes without entries
     * and returns whether no mode is left.
     */
    private boolean dealInitData() {
        List<IndexSelectMode> modes=indexSelectList.getIndexSelectModes();
        boolean[] empty=new boolean[modes.size()];
        for (int i = 0; i < modes.size(); i++) {
            IndexSelectMode mode = indexSelectList.getIndexSelectModes().get(i);
            List<GroupIndex> groupIndexs = mode.getGroupList();
            if (groupIndexs!=null&&groupIndexs.size()>0) {
                if (groupIndexs!=null){
                    for (int j = 0;j<groupIndexs.size();j++) {
                        List<SimpleIndex> indices =groupIndexs.get(j).getIndexList();
                        if (indices!=null&&indices.size()>0){
                            // The group ends selected only when every index in it is in type.
                            // Example: with type "3,5", a group with IDs 3 and 5 becomes selected;
                            // one with IDs 3 and 4 marks only index 3 and leaves the group
                            // unselected.
                            boolean groupstate = false;
                            for (int k = 0; k < indices.size(); k++) {
                                SimpleIndex index = indices.get(k);
                            if (k==0){
                                groupstate=isInType(index.getIndexID() + "");
                            }
                            if (isInType(index.getIndexID()+"")){
                                index.setSelected(true);
                                // Once false, groupstate stays false for the rest of the group,
                                // since every later check is ANDed with it.
                                groupstate=true&&groupstate;
                            }else {
                                groupstate=false;
                            }

                            }
                            groupIndexs.get(j).setSelected(groupstate);
                      }else {
                            // One group without indices marks the whole mode as empty, so that
                            // mode is removed even if its other groups have entries.
                            empty[i]=true;
                        }
                    }
                }
            }else {
                empty[i]=true;
            }
         }
        // Removal happens after the loop, so the positions in empty stay aligned with the modes
        // being scanned.
        List<IndexSelectMode> emptyModes=new ArrayList<>();
        for (int i = 0; i < empty.length; i++) {
            if (empty[i]){
                emptyModes.add(indexSelectList.getIndexSelectModes().get(i));
            }
        }
        indexSelectList.getIndexSelectModes().removeAll(emptyModes);
        return modes.size()==0;
    }

    /**
     * Exact string match on each comma-separated part. Example: type "12,7" matches ID 7 but not
     * 1; an empty type gives one empty part and matches no ID whose text is non-empty.
     */
    private boolean isInType(String id) {
        for (String s : type.split(",")) {
            if (s.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends the next page to the list the expired group already holds, so the adapter only needs
     * a notify.
     */
    private void onLoadMoreCompelete() {
        list.onRefreshComplete();
        expiredSimpleIndices.addAll(simpleIndices);
        indexExpandableAdapter.notifyDataSetChanged();
    }

    // Builds the mode holding expired indices; its single group uses ID 10086
    private IndexSelectMode buildModelForDisplay(){
        IndexSelectMode mode = new IndexSelectMode();
        mode.setModeName("已过期");
        List<GroupIndex> groups = new ArrayList<>();
        GroupIndex expiredGroup = new GroupIndex();
        expiredGroup.setGroupName("");
        // The marker ID lets refreshDataSet, refreshView and uploadSelectedIndex skip this group,
        // so expired entries are never toggled by select-all or uploaded.
        expiredGroup.setGroupID(10086);
        List<SimpleIndex> simpleIndices = new ArrayList<>();
        expiredGroup.setIndexList(simpleIndices);
        groups.add(expiredGroup);
        mode.setGroupList(groups);
        return mode;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_select_index;
    }

    @Override
    public void onClick(View v) {
         switch (v.getId()){
             case R.id.complete:
                 uploadSelectedIndex();
                 break;
             case R.id.select_view:
                 // Select-all toggles every regular entry together, so complete is enabled exactly
                 // when everything was just selected; alpha 0.5 shows it disabled.
                 if (selectView.isSelected()){
                     selectView.setSelected(false);
                     refreshDataSet(false);
                     complete.setEnabled(false);
                     complete.setAlpha(0.5f);
                 }else {
                     selectView.setSelected(true);
                     refreshDataSet(true);
                     complete.setEnabled(true);
                     complete.setAlpha(1f);
                 }
                 // Both branches change the data in place, so one notify redraws the list.
                 indexExpandableAdapter.notifyDataSetChanged();
                 break;
         }
    }

    private void refreshDataSet(boolean selectAll) {
        List<IndexSelectMode> modes=indexSelectList.getIndexSelectModes();
        for (int i = 0; i < modes.size(); i++) {
            IndexSelectMode selectMode=indexSelectList.getIndexSelectModes().get(i);
            List<GroupIndex> groupIndexs=selectMode.getGroupList();
            for (GroupIndex index:groupIndexs) {
               // Expired entries keep their own state; only regular groups and their indices are
               // set.
               if (index.getGroupID()!=10086){
                   index.setSelected(selectAll);
                   List<SimpleIndex> indexs=index.getIndexList();
                   for (SimpleIndex simpleIndex:indexs) {
                       simpleIndex.setSelected(selectAll);
                   }
               }
            }
         }
    }

    /**
     * Works out whether all non-expired indices are selected, which drives the select-all icon,
     * and whether any is, which enables complete. The first index of the first group of the first
     * mode seeds both flags; each later index folds in by AND for allState and OR for haveState.
     * Example: states true, true, false give allState false and haveState true.
     */
    private void refreshView() {
        boolean allState=false;
        boolean haveState=false;
        List<IndexSelectMode> modes=indexSelectList.getIndexSelectModes();
        for (int i = 0; i < modes.size(); i++) {
            IndexSelectMode selectMode=indexSelectList.getIndexSelectModes().get(i);
            List<GroupIndex> groupIndexs=selectMode.getGroupList();
            for (int j = 0; j < groupIndexs.size(); j++) {
                if (groupIndexs.get(j).getGroupID()==10086) continue;
                List<SimpleIndex> indexs=groupIndexs.get(j).getIndexList();
                for (int k = 0; k < indexs.size(); k++) {
                    if (i==0&&j==0&&k==0){
                        allState=indexs.get(k).isSelected();
                        haveState=indexs.get(k).isSelected();
                    }
                    allState=indexs.get(k).isSelected()&&allState;
                    haveState=indexs.get(k).isSelected()||haveState;
                }
            }
         }
        selectView.setSelected(allState);
        complete.setAlpha(haveState?1f:0.5f);
        complete.setEnabled(haveState);
    }

    private void uploadSelectedIndex() {
        // Example: selected IDs 3 and 5 produce "3,5,", and the trailing comma is removed below to
        // give "3,5".
        StringBuffer buffer= new StringBuffer();
        List<IndexSelectMode> modes=indexSelectList.getIndexSelectModes();
        for (int i = 0; i < modes.size(); i++) {
            IndexSelectMode selectMode=indexSelectList.getIndexSelectModes().get(i);
            List<GroupIndex> groupIndexs=selectMode.getGroupList();
            for (int j = 0; j < groupIndexs.size(); j++) {
                if (groupIndexs.get(j).getGroupID()==10086) continue;
                List<SimpleIndex> indexs=groupIndexs.get(j).getIndexList();
                for (int k = 0; k < indexs.size(); k++) {
                    SimpleIndex index=indexs.get(k);
                  if (index.isSelected()){
                      buffer.append(index.getIndexID()+",");
                  }
                }
            }
        }
        // Guards deleteCharAt when nothing is selected; the upload then sends an empty string.
        if (buffer.length()>0) {
            buffer.deleteCharAt(buffer.length()-1);
        }
        final String types=buffer.toString();
        // The sort field and order are fixed strings sent along with the ID list.
        TrainingApi.getInstance().uploadStockList(types, "selecttime", "desc",new ResultCallback<DataEntity>() {
            @Override
            public void onSuccess(DataEntity dataEntity) {
                if (dataEntity != null && dataEntity.getResult() == 0) {
                        List<SelectedStockInfo> infos = dataEntity.getEntityList(SelectedStockInfo.class);
                        // Listeners get both the server's selected list and the ID string that
                        // produced it; the screen closes only on a successful result, so a failed
                        // upload leaves the choices in place for a retry.
                        eventBus.post(new RefreshSelectListEvent(infos, types));
                        SelectIndexActivity.this.finish();
                } else {
                    HToast.shortToast(SelectIndexActivity.this, "提交失败，请重试");
                }
            }

            @Override
            public void onFailure(BaseException e) {
                HToast.shortToast(SelectIndexActivity.this, "提交失败，请重试");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initView, so EventBus stops delivering to this closed screen.
        eventBus.unregister(this);
    }
    /**
     * EventBus calls this on the main thread whenever a RefreshSelectStatusEvent is posted,
     * recomputing the select-all icon and the complete button.
     */
    public void onEventMainThread(RefreshSelectStatusEvent event){
        refreshView();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Advances the page before loading; the failure paths in loadExpiredData step it back.
        pageNumber++;
        loadExpiredData(true);
    }

    /**
     * Carries no data; posting it only asks this screen to recompute its select-all and complete
     * states.
     */
    public static class RefreshSelectStatusEvent{

    }
    /**
     * Posted after a successful upload, with the returned list and the comma-separated IDs that
     * were submitted.
     */
    public static class RefreshSelectListEvent{
        private List<SelectedStockInfo> infos;
        private String types;
        public RefreshSelectListEvent(List<SelectedStockInfo> stockInfos,String types){
            this.infos=stockInfos;
            this.types=types;
        }
        public List<SelectedStockInfo> getSelectList(){
                  return infos;
        }
        public String getTypes(){
            return types;
        }
    }
}
