/*
 * A HorizontalScrollView subclass that only adds the XML-inflation constructor and has no behavior
 * of its own.
 */
package com.calberia.juxian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * ViewPager上方的可滑动标签栏
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
