/*
 * Shows the title, state, view count and date of one live session passed in as the "createLive"
 * Parcelable extra. If the extra is missing, the page closes right away.
 */
package com.calberia.juxian.activity.mycenter;

import android.os.Bundle;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseMyTopBarActivity;
import com.calberia.juxian.bean.MyLive;

/**
 * 我的直播：一场直播的信息
 */
public class OneLiveActivity extends BaseMyTopBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithTopBar(R.layout.juxian_activity_one_live, getText(R.string.juxian_my_live));

        MyLive live = getIntent().getParcelableExtra("createLive");
        // Without a session there is nothing to show, so the page finishes, and the return keeps
        // the view binding below from running.
        if (live == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.one_live_title_tv)).setText("" + live.getTitle());
        ((TextView) findViewById(R.id.one_live_state_tv)).setText(live.getState() == 0 ? "未开始" : "已结束");
        ((TextView) findViewById(R.id.one_live_views_tv)).setText(live.getViews() + "人观看");
        ((TextView) findViewById(R.id.one_live_date_tv)).setText("" + live.getDate());
    }
}
