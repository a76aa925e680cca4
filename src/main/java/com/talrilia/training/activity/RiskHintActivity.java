/*
 * Shows a fixed risk-hint screen from its layout. It sets the top title from a string resource and
 * makes the back area visible, so a tap there goes back through onBackPressed.
 */
package com.talrilia.training.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrilia.training.R;

public class RiskHintActivity extends BaseTrainingActivity implements View.OnClickListener{

    private RelativeLayout back;
    private TextView title;
	
	@Override
	protected int getContentView() {
		return R.layout.activity_risk_hint;
	}

	@Override
	protected void initView() {
        back = (RelativeLayout) getViewById(R.id.back);
        title = (TextView) getViewById(R.id.top_title);
	}

	@Override
	protected void initData() {
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        title.setText(getResources().getString(R.string.radar_risk_hint));
	}

    @Override
    public void onClick(View v) {
        // Only the back area is registered with this listener, so it is the only ID handled.
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
        }
    }
}
