/*
 * Shows two lists of sample index rows, one selectable and one expired, and a title button that
 * selects or clears every row in the first list. requestData builds the rows on a worker thread
 * and hands them to the UI thread through mHandler: a posted runnable stores them and sets the
 * count, then message 0 gives both lists to their adapters. Item taps and the title button keep
 * selectNum equal to the number of selected rows. notifyTitleRight shows one icon when all rows
 * are selected and another otherwise.
 */
package com.example.user.hexunproject.index;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.example.user.hexunproject.BaseActivity;
import com.example.user.hexunproject.R;
import com.example.user.hexunproject.index.adapter.IndexModule;
import com.example.user.hexunproject.index.adapter.TradeIndexListAdapter;
import com.example.user.hexunproject.index.adapter.TradeOverTimeAdapter;
import com.example.user.hexunproject.view.MyListView;

import java.util.ArrayList;

public class TradeIndexlistActivity extends BaseActivity implements View.OnClickListener{

    MyListView mlist1;
    MyListView mlist2;
    ArrayList<IndexModule> ml1;
    ArrayList<IndexModule> ml2;
    TradeIndexListAdapter adapter1;
    TradeOverTimeAdapter adapter2;
    private Button btnR;
    /**
     * Counts the selected rows in ml1; isCheckAll compares it with ml1.size().
     */
    private int selectNum = 0;
    private Drawable allCheckedIcon;
    private Drawable notAllCheckedIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_index_list);
        this.findViewById(R.id.title_left_ok).setOnClickListener(this);
        btnR = (Button) this.findViewById(R.id.title_right_btn);
        btnR.setOnClickListener(this);
        // The bounds are needed because setCompoundDrawables draws a drawable only with bounds
        // already set.
        allCheckedIcon = getResources().getDrawable(R.drawable.add_success);
        notAllCheckedIcon = getResources().getDrawable(R.drawable.add_liu);
        allCheckedIcon.setBounds(0,0,allCheckedIcon.getMinimumWidth(),allCheckedIcon.getMinimumHeight());
        notAllCheckedIcon.setBounds(0,0,notAllCheckedIcon.getMinimumWidth(),notAllCheckedIcon.getMinimumHeight());
        mlist1 = (MyListView) findViewById(R.id.listView1);
        mlist2 = (MyListView) findViewById(R.id.listView2);
        mlist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips one row and moves selectNum by one. With 10 rows all selected, a tap gives
                // 9, and the icon switches to the not-all one.
                IndexModule im = ml1.get(position);
                if(im.isSelect()){
                    im.setSelect(false);
                    selectNum--;
                }else{
                    im.setSelect(true);
                    selectNum++;
                }
                adapter1.notifyDataSetChanged();
                notifyTitleRight();
            }
        });
        adapter1 = new TradeIndexListAdapter(this);
        adapter2 = new TradeOverTimeAdapter(this);
        mlist1.setAdapter(adapter1);
        mlist2.setAdapter(adapter2);
        requestData();
    }

    private void notifyTitleRight() {
        boolean isAll = isCheckAll();
        btnR.setCompoundDrawables(isAll ? allCheckedIcon : notAllCheckedIcon, null, null, null);
    }
    private boolean isCheckAll(){
        // At least one selection is required, so an empty list never counts as all checked.
        return selectNum > 0 && selectNum == ml1.size();
    }

    /**
     * The no-arg constructor ties this handler to the looper of the thread building the activity,
     * which is the main thread.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    adapter1.setData(ml1);
                    adapter2.setData(ml2);
                    adapter1.notifyDataSetChanged();
                    adapter2.notifyDataSetChanged();
                    break;
            }
        }
    };

    private void requestData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread; the rows are built into local lists first.
                final ArrayList<IndexModule> rows1 = new ArrayList<>();
                final ArrayList<IndexModule> rows2 = new ArrayList<>();
                for (int i = 0; i < 10; i++) {
                    IndexModule im = new IndexModule();
                    im.setName("指标名称——"+i);
                    // The rate text comes from i%9: i = 0 gives 90%, and i = 9 also gives 90%.
                    im.setRate("9"+i%9+"%");
                    // Every row starts selected, which matches selectNum being set to ml1.size()
                    // on the UI thread.
                    im.setSelect(true);
                    rows1.add(im);
                    IndexModule im1 = new IndexModule();
                    im1.setName("过期指标——"+i);
                    rows2.add(im1);
                }
                // This runnable is posted before message 0 on the same handler, so the queue runs
                // it first and the lists are filled before the adapters receive them.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The lists are created only on the first call, on the UI thread.
                        if(ml1 == null)
                            ml1 = new ArrayList<>();
                        if(ml2 == null)
                            ml2 = new ArrayList<>();
                        ml1.addAll(rows1);
                        ml2.addAll(rows2);
                        // addAll appends, so selectNum counts every row in ml1, not just this
                        // batch.
                        selectNum = ml1.size();
                    }
                });
                mHandler.sendEmptyMessage(0);
            }
        }).start();
    }


    private void checkAll() {
        // There is nothing to do before the first data has been stored on the UI thread.
        if(ml1 == null)
            return;
        // If all rows are selected, all are cleared and selectNum becomes 0; otherwise all are
        // selected and selectNum becomes the size. For example, 7 of 10 selected gives 10, and 10
        // of 10 gives 0.
        boolean check = isCheckAll();
        for (IndexModule im : ml1) {
            im.setSelect(!check);
        }
        selectNum = !check ? ml1.size() : 0;
        adapter1.notifyDataSetChanged();
        notifyTitleRight();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==R.id.title_left_ok){
            finish();
        } else if(id==R.id.title_right_btn){
            checkAll();
        }
    }
}
