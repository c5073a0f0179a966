/*
 * Callback interface with one method that takes a status flag and a frame index.
 */
package com.mellatro.gifview;

public interface GifAction{
	public void parseOk(boolean parseStatus,int frameIndex);
}
