/*
 * Stand-in for ShareSDK (cn.sharesdk.tencent.qzone.QZoneWebShareAdapter), not served by any registry:
 * the hook ShareSDK calls on its QZone web share page (the page's activity and title bar);
 * com.mellatro.activity.MyQZoneWebShareAdapter restyles it in onCreate.
 */
package cn.sharesdk.tencent.qzone;

import android.app.Activity;

import cn.sharesdk.framework.TitleLayout;

public class QZoneWebShareAdapter {

    /**
     * Never assigned in this stub, so both getters give null, unlike ShareSDK.
     */
    private Activity activity;
    private TitleLayout titleLayout;

    public Activity getActivity() {
        return activity;
    }

    public TitleLayout getTitleLayout() {
        return titleLayout;
    }

    public void onCreate() {
    }
}
