/*
 * A plain View whose only behavior, hideAll, makes it invisible.
 */
package com.calberia.juxian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 推流预览上的对焦框、缩放比例提示
 */
public class CameraHintView extends View {

    public CameraHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 隐藏所有提示
    public void hideAll() {
        // INVISIBLE keeps the view's layout space, unlike GONE.
        setVisibility(INVISIBLE);
    }
}
