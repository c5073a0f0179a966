/*
 * Holds one decoded bitmap and its display delay, with a link to the next frame so frames form a
 * singly linked chain.
 */
package com.mellatro.gifview;

import android.graphics.Bitmap;

/**
 *动画一帧 
 */
public class GifFrame {
	public GifFrame (Bitmap im, int del) {
		image = im;
		delay = del;
		nextFrame = null;    
	}
	/**解释后的一帧图象**/
	public Bitmap image;
	/**显示延迟**/
	public int delay;
	/**下一帧**/
	public GifFrame nextFrame=null;
}
