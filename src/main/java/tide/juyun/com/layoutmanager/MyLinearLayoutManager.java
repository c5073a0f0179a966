/*
 * A LinearLayoutManager whose vertical scrolling can be switched off: canScrollVertically is true
 * only when the flag is on and the base class also allows it, so a horizontal orientation never
 * scrolls vertically.
 */
package tide.juyun.com.layoutmanager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 可禁止竖直滚动的 LinearLayoutManager（嵌套在 ScrollView 中使用）
 */
public class MyLinearLayoutManager extends LinearLayoutManager {
	private boolean isScrollEnabled = true;

	public MyLinearLayoutManager(Context context) {
		super(context);
	}

	public void setScrollEnabled(boolean flag) {
		this.isScrollEnabled = flag;
	}

	@Override
	public boolean canScrollVertically() {
		return isScrollEnabled && super.canScrollVertically();
	}
}
