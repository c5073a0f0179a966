/*
 * Stand-in for the KSY live streamer SDK (com.ksyun.media.streamer.util.gles.GLRender), not served by
 * any registry: the streamer's GL renderer handed to the filter manager (no GL work here).
 */
package com.ksyun.media.streamer.util.gles;

public class GLRender {
}
