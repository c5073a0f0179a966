/*
 * Base for pages that use the "my" top bar. setContentViewWithTopBar sets the layout and then
 * wires up the bar, so the layout passed in must contain my_top_back and my_top_title.
 */
package com.calberia.juxian.activity.other;

import android.view.View;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.util.IconfontUtils;

/**
 * 带“我的”标题栏（my_top_back返回、my_top_title标题）的界面基类
 */
public class BaseMyTopBarActivity extends BaseFragmentActivity {

    /**
     * 设置布局，返回键关闭界面，标题栏显示title
     */
    protected void setContentViewWithTopBar(int layoutResID, CharSequence title) {
        // The layout has to be inflated first, or the findViewById calls below return null.
        setContentView(layoutResID);
        TextView backView = (TextView) findViewById(R.id.my_top_back);
        // The back view draws its arrow with an icon font, so it needs that typeface.
        backView.setTypeface(IconfontUtils.getTypeface(this));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.my_top_title);
        titleView.setText(title);
    }
}
