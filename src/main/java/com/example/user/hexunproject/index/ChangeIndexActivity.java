/*
 * Shows a screen with a two-button radio group whose changes only raise a short toast, plus a
 * fixed table of rows handed to ListViewHVCtrl. The title bar's back button closes the screen, and
 * its right button opens TradeIndexlistActivity.
 */
package com.example.user.hexunproject.index;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.demohlistview.ListViewHVCtrl;
import com.example.user.hexunproject.BaseActivity;
import com.example.user.hexunproject.R;

public class ChangeIndexActivity extends BaseActivity implements View.OnClickListener{
    RadioGroup mrg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_diagnosis);
        // Both title buttons share this activity as their listener, and onClick tells them apart
        // by view id.
        findViewById(R.id.title_left_back).setOnClickListener(this);
        findViewById(R.id.title_right_btn).setOnClickListener(this);

        mrg = (RadioGroup) findViewById(R.id.btn_buy_sell_rg);
        mrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known button ids raise a toast. Any other checked id, including -1
                // when the group is cleared, does nothing.
                if (checkedId == R.id.btn_buy_sell_rb1) {
                    Toast.makeText(ChangeIndexActivity.this, "买入信号", Toast.LENGTH_SHORT).show();
                } else if (checkedId == R.id.btn_buy_sell_rb2){
                    Toast.makeText(ChangeIndexActivity.this, "卖出信号", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The control gets this activity and the id of the list view in the layout set above.
        ListViewHVCtrl lvhvc = new ListViewHVCtrl(this,R.id.listview_signal);
        // There are four flags, the same count as the columns in each arrStr row, and only the
        // middle two are true.
        lvhvc.setTitleSortNum(new boolean[]{false,true,true,false});
        // Row 0 holds the column headings, and the next 11 rows are identical data rows of
        // name/code, price, time and indicator name.
        String[][] arrStr = new String[][]{
                new String[]{"股票/代码","最新价","提示时间","交易指标名称"},
                new String[]{"世纪星源/000005","7.14","2016/6/15","交易指标"},
                new String[]{"世纪星源/000005","7.14","2016/6/15","交易指标"},
                new String[]{"世纪星源/000005","7.14","2016/6/15","交易指标"},
                new String[]{"世纪星源/000005","7.14","2016/6/15","交易指标"},
                new String[]{"世纪星源/000005","7.14","2016/6/15","交易指标"},
                new String[]{"世纪星源/000005","7.14","2016/6/15","交易指标"},
                new String[]{"世纪星源/000005","7.14","2016/6/15","交易指标"},
                new String[]{"世纪星源/000005","7.14","2016/6/15","交易指标"},
                new String[]{"世纪星源/000005","7.14","2016/6/15","交易指标"},
                new String[]{"世纪星源/000005","7.14","2016/6/15","交易指标"},
                new String[]{"世纪星源/000005","7.14","2016/6/15","交易指标"}};
        lvhvc.setData(arrStr);

    }

    @Override
    public void onClick(View v) {
        // Ids other than the two title buttons fall through with no action.
        switch (v.getId()){
            case R.id.title_left_back:
                finish();
                break;
            case R.id.title_right_btn:
                startActivity(new Intent(ChangeIndexActivity.this,TradeIndexlistActivity.class));
                break;
        }
    }
}
