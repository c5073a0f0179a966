/*
 * Screen setup contract: a layout id plus hooks for setup, views, data and listeners.
 */
package tide.juyun.com.interfaces;

/**
 * 界面初始化流程
 */
public interface UiOperation {
	/**
	 * 布局id
	 */
	int setLayoutId();

	void init();

	void initView();

	void initData();

	void initListener();
}
