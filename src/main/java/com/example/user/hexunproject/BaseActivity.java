/*
 * Base activity whose requestError, toHorScreen and toPorScreen hooks have empty bodies, so
 * subclasses override only what they need.
 */
package com.example.user.hexunproject;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void requestError(String msg) {
    }

    public void toHorScreen() {

    }

    public void toPorScreen() {

    }
}
