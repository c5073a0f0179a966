/*
 * Stand-in for Transferee (com.hitomi.tilibrary.style.index.NumberIndexIndicator), not served by any
 * registry: the "2/5" page number shown at the top of the image viewer.
 */
package com.hitomi.tilibrary.style.index;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NumberIndexIndicator {

    public void attach(FrameLayout parent, ViewPager viewPager) {
        final TextView indexView = new TextView(parent.getContext());
        indexView.setTextColor(Color.WHITE);
        indexView.setTextSize(16);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        params.topMargin = (int) (24 * parent.getResources().getDisplayMetrics().density);
        parent.addView(indexView, params);
        final int count = viewPager.getAdapter().getCount();
        indexView.setText((viewPager.getCurrentItem() + 1) + "/" + count);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexView.setText((position + 1) + "/" + count);
            }
        });
    }
}
