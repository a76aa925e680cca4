/*
 * Builds the diagnosis screen: a two-button radio group that reports each change with a short
 * toast, and a table of fixed rows given to ListViewHVCtrl. The title bar's left button finishes
 * the activity, and its right button starts TradeIndexlistActivity.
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

public class IntelligentDiagnosisActivity extends BaseActivity implements View.OnClickListener{
    RadioGroup mrg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_diagnosis);
        // This activity is the click listener for both title buttons, and onClick switches on the
        // clicked view's id.
        findViewById(R.id.title_left_back).setOnClickListener(this);
        findViewById(R.id.title_right_btn).setOnClickListener(this);

        mrg = (RadioGroup) findViewById(R.id.btn_buy_sell_rg);
        mrg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Toasts appear only for the two known radio ids. A cleared group reports -1 and
                // falls through both tests silently.
                if (checkedId == R.id.btn_buy_sell_rb1) {
                    Toast.makeText(IntelligentDiagnosisActivity.this, "买入信号", Toast.LENGTH_SHORT).show();
                } else if (checkedId == R.id.btn_buy_sell_rb2){
                    Toast.makeText(IntelligentDiagnosisActivity.this, "卖出信号", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The control receives this activity and the id of the list view inside the layout loaded
        // above.
        ListViewHVCtrl lvhvc = new ListViewHVCtrl(IntelligentDiagnosisActivity.this,R.id.listview_signal);
        // The array has four entries, matching the four columns in each row of arrStr, with true
        // only for the second and third.
        lvhvc.setTitleSortNum(new boolean[]{false,true,true,false});
        // The first row is the heading row; the 11 rows after it carry the same name/code, price,
        // time and indicator values.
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
        // A click from any other view matches no case and is ignored.
        switch (v.getId()){
            case R.id.title_left_back:
                finish();
                break;
            case R.id.title_right_btn:
                startActivity(new Intent(IntelligentDiagnosisActivity.this,TradeIndexlistActivity.class));
                break;
        }
    }
}
