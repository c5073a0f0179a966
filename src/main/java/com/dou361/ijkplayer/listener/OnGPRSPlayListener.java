/*
 * Callback that reports a yes or no choice about playing over mobile data.
 */
package com.dou361.ijkplayer.listener;

public interface OnGPRSPlayListener {
    /**
     * 是否使用移动网络
     */
    void gprsPlay(boolean isPlay);
}
