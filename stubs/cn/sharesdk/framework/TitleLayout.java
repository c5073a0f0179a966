/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.TitleLayout), not served by any registry:
 * the title bar of ShareSDK's web share page (a row holding the title text).
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleLayout extends LinearLayout {

    private final TextView tvTitle;

    public TitleLayout(Context context) {
        super(context);
        tvTitle = new TextView(context);
        // Only a title here. ShareSDK's bar also has buttons.
        addView(tvTitle);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }
}
