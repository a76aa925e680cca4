/*
 * Shows the installed app's version on the about screen, and closes the screen from the top bar's
 * left button. The layout comes from getContentView. All the work is done in initView, which reads
 * the version name from the package manager, formats it into a string resource and wires up the
 * top bar.
 */
package com.talrilia.training.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.talrilia.training.R;
import com.talrilia.training.widget.TopBar;

/**
 * 
 * 关于我们页面
 *
 */
public class AboutActivity extends BaseTrainingActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        TextView mVersion = (TextView) getViewById(android.R.id.text2);
        // Fallback version text, used if the package lookup throws NameNotFoundException.
        String versionName = "1.0.0";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // about_version is used as a format pattern, and the version name fills its placeholder.
        mVersion.setText(String.format(getString(R.string.about_version), versionName));

        TopBar mTopbar = (TopBar) getViewById(R.id.top_bar);
        mTopbar.setOnTopBarClickListener(new TopBar.TopBarClickListener() {

            @Override
            public void onRightViewClick() {

            }

            @Override
            public void onLeftViewClick() {
                // Only the left button does anything. The right-button handler is empty.
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

}
