/*
 * Callback that receives an ImageView so the listener can fill its own thumbnail.
 */
package com.dou361.ijkplayer.listener;

import android.widget.ImageView;

public interface OnShowMyselfThumbnailListener {
    public void onShowMyselfThumbnail(ImageView mThumbnail);
}
