/*
 * Callback that reports a retry, with a flag telling whether it came from a click.
 */
package com.dou361.ijkplayer.listener;

public interface OnPlayTryAgainListenerListener {
    void tryAgain(boolean isClick);
}
