/*
 * A DefaultItemAnimator with change animations disabled from construction.
 */
package tide.juyun.com.utils;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * 列表动画：局部刷新（点赞等）时不做闪烁的变化动画
 */
public class MyItemAnimator extends DefaultItemAnimator {
	public MyItemAnimator() {
		setSupportsChangeAnimations(false);
	}
}
