/*
 * Hosts the main market fragment from the layout. While the activity lives, it installs a listener
 * on the shared StockManager that checks login before a stock edit. onDestroy clears that
 * listener, and back presses go to the fragment first.
 */
package com.talrilia.training.hangqing;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.talrilia.caidao.hangqing.StockManager;
import com.talrilia.training.R;
import com.talrilia.training.activity.LocalLoginActivity;
import com.talrilia.training.common.HeContext;
import com.talrilia.training.hangqing.fragment.MyStockFragment;

/**
 * <行情主页>
 *
 */
public class MyStockActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hangqing);
        StockManager.getInstance().setOnEditStockListener(new StockManager.OnEditStockListener() {
            @Override
            public boolean onEditStock(boolean isAdd) {
                boolean result = true;
                if (!HeContext.getInstance().isLogin()) {
                    startActivity(new Intent(MyStockActivity.this, LocalLoginActivity.class));
                    // The listener returns false only after opening the login screen for a user
                    // who is not logged in; logged-in users get true.
                    result = false;
                }
                return result;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The singleton manager would otherwise keep the anonymous listener, and through it this
        // destroyed activity.
        StockManager.getInstance().setOnEditStockListener(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        MyStockFragment myStockFragment = (MyStockFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_hangqing);
        // The fragment gets the first chance to handle back; the default behavior runs only if the
        // fragment is missing or returns false.
        if (myStockFragment == null || !myStockFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
