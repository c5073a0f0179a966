/*
 * Stand-in for the KSY live streamer SDK (com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt), not
 * served by any registry: keeps the chosen built-in filter (beauty) type and the error listener;
 * nothing is rendered.
 */
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgTexFilterMgt {

    private int filterType;
    private ImgFilterBase.OnErrorListener onErrorListener;

    public void setFilter(GLRender glRender, int type) {
        filterType = type;
    }

    public void setOnErrorListener(ImgFilterBase.OnErrorListener listener) {
        onErrorListener = listener;
    }
}
