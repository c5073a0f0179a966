/*
 * Stand-in for the KSY live streamer SDK (com.ksyun.media.streamer.filter.imgtex.ImgFilterBase), not
 * served by any registry: the base of image filters and its error callback.
 */
package com.ksyun.media.streamer.filter.imgtex;

public abstract class ImgFilterBase {

    public interface OnErrorListener {
        void onError(ImgTexFilterBase filter, int error);
    }
}
