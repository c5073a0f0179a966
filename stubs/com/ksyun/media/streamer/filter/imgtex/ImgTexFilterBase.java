/*
 * Stand-in for the KSY live streamer SDK (com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase), not
 * served by any registry: a texture image filter (named by the filter error callback).
 */
package com.ksyun.media.streamer.filter.imgtex;

public abstract class ImgTexFilterBase extends ImgFilterBase {
}
