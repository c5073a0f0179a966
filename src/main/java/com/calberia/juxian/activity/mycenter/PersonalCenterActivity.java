/*
 * Hosts the "me" page fragment inside its own activity that has the shared top bar and the title
 * "个人中心".
 */
package com.calberia.juxian.activity.mycenter;

import android.os.Bundle;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseMyTopBarActivity;
import com.calberia.juxian.fragment.MeFragment;

/**
 * 个人中心：单独打开的“我的”页面
 */
public class PersonalCenterActivity extends BaseMyTopBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTopBar(R.layout.juxian_activity_personal_center, "个人中心");
        // On recreation the FragmentManager restores the fragment it already had, so adding only
        // when there is no saved state prevents a second copy from stacking in
        // personal_content_fl.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.personal_content_fl, MeFragment.newInstance()).commit();
        }
    }
}
