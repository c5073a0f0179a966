/*
 * Sharing hooks: onShare receives the live activity, while onSharefinish takes no arguments.
 */
package com.live.tidemedia.juxian.customInterface;

import com.live.tidemedia.juxian.LibLiveActivity;

/**
 * 直播间分享，由宿主应用实现
 */
public interface ShareLiveListener {
    void onShare(LibLiveActivity libLiveActivity);

    void onSharefinish();
}
