/*
 * Shows a ten-row, three-column table that switches between two data sets, a five-level set and a
 * full set, each with its own text and its own per-row colours for the centre column. It does not
 * inflate a layout of its own: the constructor looks up the two title tabs, the underline and the
 * ten row layouts inside the LinearLayout passed in, and makes a click on that layout toggle the
 * mode. setStepData and setDetailData copy ten rows into their own buffers and redraw.
 * changeStepDetail flips isStep, points stringData and colorData at the matching buffers and calls
 * updateView, which only ever draws whatever those two fields point to.
 */
package com.example.user.hexunproject.view;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.user.hexunproject.R;

public class DetailStepsView extends LinearLayout implements OnClickListener {

    private TextView title_step, title_detail;
    private View line;

    /**
     * Starts false, and initView's call to changeStepDetail flips it to true, so the five-level
     * set is what appears first.
     */
    private boolean isStep = false;
    /**
     * Indexed as views[row][column], with column 0 left, 1 centre and 2 right, and filled by
     * findView in the order of ll_ids.
     */
    private TextView views[][] = new TextView[10][3];// 每行的左 中 右
    private int ll_ids[] = {R.id.step_detail_ll_0, R.id.step_detail_ll_1, R.id.step_detail_ll_2,
            R.id.step_detail_ll_3, R.id.step_detail_ll_4, R.id.step_detail_ll_5, R.id.step_detail_ll_6,
            R.id.step_detail_ll_7, R.id.step_detail_ll_8, R.id.step_detail_ll_9};
    /**
     * stringData and colorData only alias either the step buffers or the detail buffers and are
     * never separate copies, so updateView always draws the current mode's buffer.
     */
    private String stringData[][] = new String[10][3];
    private String stringStep[][] = new String[10][3];
    private String stringDetail[][] = new String[10][3];
    private int colorData[] = new int[10];
    private int color_s[] = new int[10];
    private int color_d[] = new int[10];


    public DetailStepsView(Context context, LinearLayout mView) {
        super(context);
        initView(context, mView);

    }

    private void initView(Context context, LinearLayout view) {

        // 查找控件
        findView(view);

        // changeStepDetail, called just below, reassigns both stringData and colorData, which
        // leaves the display in five-level mode with color_s.
        stringData = stringStep;
        // The listener goes on the passed-in layout rather than on this view, so a tap anywhere in
        // that layout toggles between the two modes.
        view.setOnClickListener(this);
        // 默认也选中5档全盘
        changeStepDetail();
    }

    /**
     * 查找控件
     *
     * @param mView
     */
    private void findView(View mView) {
        // 上面的档的LinearLayout
        // views为控件的左-中-右，用于显示数据
        // 步骤
        this.title_step = (TextView) mView.findViewById(R.id.stock_info_5_step);
        // 全盘
        this.title_detail = (TextView) mView.findViewById(R.id.stock_info_detail);
        // 按钮下的线
        this.line = mView.findViewById(R.id.stp_detail_line);
        for (int i = 0; i < 10; i++) {

            // If a row layout is absent from the passed view, mll is null and findViewLeft returns
            // null for all three cells of that row.
            LinearLayout mll = (LinearLayout) mView.findViewById(ll_ids[i]);
            // 查找
            for (int j = 0; j < 3; j++) {
                views[i][j] = findViewLeft(mll, j);
            }

        }
    }

    /**
     * 找view
     *
     * @param parent
     * @param column 0左 1中 2右
     * @return
     */
    private TextView findViewLeft(LinearLayout parent, int column) {
        // Returns null for a null parent or for a column outside 0 to 2.
        TextView view = null;
        if (parent != null) {
            switch (column) {
                case 0:
                    view = (TextView) parent.findViewById(R.id.step_detail_tv_left);
                    break;
                case 1:
                    view = (TextView) parent.findViewById(R.id.step_detail_tv_center);
                    break;
                case 2:
                    view = (TextView) parent.findViewById(R.id.step_detail_tv_right);
                    break;

                default:
                    break;
            }
        }

        return view;
    }


    @Override
    public void onClick(View v) {
        changeStepDetail();
    }

    /**
     * 改变5档或全盘
     */
    private void changeStepDetail() {
        // The branch tests the value before the flip. For example, the first call from initView
        // sees false, so it highlights the step tab, shows the underline, flips isStep to true and
        // selects stringStep and color_s.
        if (isStep) {
            title_step.setBackgroundResource(R.drawable.step_detail_off);
            title_detail.setBackgroundResource(R.drawable.step_detail_on);
            title_step.setTextColor(getResources().getColor(R.color.stock_info_5step_detail_bg_5d9cec));
            title_detail.setTextColor(getResources().getColor(R.color.stock_info_white_color));
            line.setVisibility(View.INVISIBLE);
        } else {
            title_detail.setBackgroundResource(R.drawable.step_detail_off);
            title_step.setBackgroundResource(R.drawable.step_detail_on);
            title_detail.setTextColor(getResources().getColor(R.color.stock_info_5step_detail_bg_5d9cec));
            title_step.setTextColor(getResources().getColor(R.color.stock_info_white_color));
            line.setVisibility(View.VISIBLE);
        }

        isStep = !isStep;

        if (isStep) {
            stringData = stringStep;
            colorData = color_s;
        } else {
            stringData = stringDetail;
            colorData = color_d;
        }
        updateView();
    }


    /**
     * 刷新界面
     */
    private void updateView() {
        // Both buffers have 10 rows, which matches the 10 rows of views.
        for (int i = 0; i < stringData.length; i++) {
            views[i][0].setText(stringData[i][0]);
            // A null or "--" centre value puts "--" in both the centre and right cells and leaves
            // the centre colour unchanged; otherwise the centre cell takes that row's colour.
            if (stringData[i][1] == null || stringData[i][1].equals("--")) {
                views[i][1].setText("--");
                views[i][2].setText("--");
            } else {
                views[i][1].setText(stringData[i][1]);
                views[i][1].setTextColor(colorData[i]);
                views[i][2].setText(stringData[i][2]);
            }
        }
    }

    /**
     * 设置5档的数据
     *
     * @param data 数据
     */
    public void setStepData(String data[][], int color[]) {
        // Requires data to have at least 10 rows of 3 entries and color to have at least 10
        // entries. Values are copied element by element, so the caller's arrays can be reused
        // afterwards.
        for (int i = 0; i < 10; i++) {
            stringStep[i][0] = data[i][0];
            stringStep[i][1] = data[i][1];
            stringStep[i][2] = data[i][2];

            color_s[i] = color[i];

        }
        // Redraws only the current mode, so step data set while the full set is showing appears
        // only after the next toggle.
        updateView();
    }

    /**
     * 设置全盘
     *
     * @param data
     * @param color
     */
    public void setDetailData(String data[][], int color[]) {
        // Works like setStepData but fills stringDetail and color_d, which are shown while isStep
        // is false.
        for (int i = 0; i < 10; i++) {
            stringDetail[i][0] = data[i][0];
            stringDetail[i][1] = data[i][1];
            stringDetail[i][2] = data[i][2];

            color_d[i] = color[i];

        }
        updateView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
