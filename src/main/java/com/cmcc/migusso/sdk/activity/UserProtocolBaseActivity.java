/*
 * Sets the protocol page's start order: onCreate runs loadConfig before it sets the title from
 * getPageTitle, so the title can depend on the loaded configuration. The page registers itself as
 * current with ActivityTracker on resume and clears itself on destroy.
 */
package com.cmcc.migusso.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.home.sms.ActivityTracker;

/**
 * Base of the protocol page: reads the configuration before the subclass sets up its page.
 */
public abstract class UserProtocolBaseActivity extends Activity implements View.OnClickListener {

    protected abstract void loadConfig();

    protected abstract String getPageTitle();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadConfig();
        setTitle(getPageTitle());
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.getInstance().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityTracker.getInstance().clear(this);
        super.onDestroy();
    }
}
