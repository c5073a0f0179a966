/*
 * Callback that hands the caller the thumbnail ImageView to load a cover into.
 */
package com.dou361.ijkplayer.listener;

import android.widget.ImageView;

public interface OnShowThumbnailListener {
    /**
     * 播放前显示的封面图，由调用者加载图片
     */
    void onShowThumbnail(ImageView ivThumbnail);
}
