/*
 * GridView that reports its full content height, so it can sit inside a scrolling list item
 * without scrolling itself.
 */
package com.calberia.juxian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 列表条目中的图片九宫格：高度随内容展开，不自己滚动
 */
public class PhotoGridView extends GridView {

    public PhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size that still fits the MeasureSpec size bits lets every row
        // be measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
