/*
 * Base activity for the SDK's screens. It removes the window title and registers each instance
 * with ActivitiesManager for as long as it lives: pushed in onCreate and popped in onDestroy.
 */
package com.calberia.juxian.activity.other;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.calberia.juxian.util.ActivitiesManager;

/**
 * SDK界面基类：无标题栏，并登记到界面栈
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is added, so this call comes
        // ahead of super.onCreate and any setContentView in subclasses.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ActivitiesManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Popping before super.onDestroy keeps the activity stack from holding a destroyed
        // activity.
        ActivitiesManager.getInstance().popActivity(this);
        super.onDestroy();
    }
}
