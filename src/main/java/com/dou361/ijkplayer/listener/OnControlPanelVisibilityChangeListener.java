/*
 * Callback told whether the player's control panel is now showing.
 */
package com.dou361.ijkplayer.listener;

public interface OnControlPanelVisibilityChangeListener {
    /**
     * 控制面板显示或隐藏
     */
    void change(boolean isShowing);
}
