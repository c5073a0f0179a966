/*
 * Shows a bottom-anchored popup list of NewsBean categories; tapping an entry marks its name as
 * selected in the adapter, reports it to an optional listener and closes the popup. The
 * constructor inflates the layout and initShareWindow builds the PopupWindow and the list.
 * showWindow dims the host window before showing, and the dismiss listener restores the alpha that
 * was saved then. The Context must be an Activity, because both showWindow and setAlpha cast it to
 * one.
 */
package tide.juyun.com.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mellatro.R;

import java.util.ArrayList;

import tide.juyun.com.adapter.BaoliaoCategoryAdapter;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.utils.Utils;

public class BaoliaoCategorySelectPop implements View.OnClickListener {
	private Context mContext;
	private PopupWindow mBaoliaoCategorySelectWindow;
	private View mBaoliaoCategorySelectView;
	private ItemClickListener mListener;
	private float mAlpha;
	private ListView lv_baoliaocategory;
	private BaoliaoCategoryAdapter adapter;
	private ArrayList<NewsBean> list = new ArrayList<NewsBean>();
	/**
	 * Passed to the adapter as the initially selected category; it stays empty when the
	 * one-argument constructor is used.
	 */
	private String selectCategory = "";

	public interface ItemClickListener {
		public void OnItemClick(int position, NewsBean bean);
	}

	public BaoliaoCategorySelectPop(Context mContext) {
		this.mContext = mContext;
		mBaoliaoCategorySelectView = Utils.inflate(R.layout.baoliaocategoryselectpop);
		initShareWindow();
	}

	public BaoliaoCategorySelectPop(Context mContext, String category, ArrayList<NewsBean> list) {
		this.selectCategory = category;
		this.mContext = mContext;
		mBaoliaoCategorySelectView = Utils.inflate(R.layout.baoliaocategoryselectpop);
		// The field starts as an empty list, so this branch runs on every call; the caller's list
		// object, not a copy, then becomes the one handed to the adapter.
		if (this.list != null) {
			this.list.clear();
			this.list = list;
		}
		initShareWindow();
	}

	private void initShareWindow() {
		lv_baoliaocategory = (ListView) mBaoliaoCategorySelectView.findViewById(R.id.lv_baoliaocategory);
		mBaoliaoCategorySelectWindow = new PopupWindow(mBaoliaoCategorySelectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		adapter = new BaoliaoCategoryAdapter(mContext, list, selectCategory);
		lv_baoliaocategory.setAdapter(adapter);
		mBaoliaoCategorySelectWindow.setAnimationStyle(R.style.bottom_up_down_style);
		// A background drawable is set so that touches outside the popup and the back key can
		// close it; 0x000000 has a zero alpha byte, so it draws nothing.
		ColorDrawable cd = new ColorDrawable(0x000000);
		mBaoliaoCategorySelectWindow.setBackgroundDrawable(cd);
		mBaoliaoCategorySelectWindow.setFocusable(true);
		mBaoliaoCategorySelectWindow.setOutsideTouchable(true);
		mBaoliaoCategorySelectWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// When before is false, setAlpha ignores the alpha argument and writes back the
				// value saved by showWindow.
				setAlpha(false, 0.0f);

			}
		});


		lv_baoliaocategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


				// The adapter is told the new selection before the listener runs, and both read
				// the same item at this position.
				adapter.setSelectCategory(adapter.getItem(position).getName());
				if (mListener != null) {
					mListener.OnItemClick(position, adapter.getItem(position));
				}
				dismiss();
			}
		});

	}

	public void showWindow() {


	
		// Saves the window's current alpha into mAlpha, then applies 0.7, so the dismiss listener
		// can restore the previous value.
		setAlpha(true, 0.7f);// 背景半透明
		mBaoliaoCategorySelectWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

	}

	/**
	 * With before true, records the current alpha and applies the given one; with before false,
	 * writes mAlpha back. A restore therefore only returns the right value after a matching save.
	 */
	private void setAlpha(boolean before, float alpha) {
		Window window = ((Activity) mContext).getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		if (before) {
			mAlpha = lp.alpha;
			lp.alpha = alpha;
		} else {
			lp.alpha = mAlpha;
		}
		window.setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {


			default:
				break;
		}

	}

	/**
	 * 设置点击事件监听
	 */
	public void setOnItemClickListener(ItemClickListener mListener) {
		this.mListener = mListener;
	}

	/**
	 * 关闭菜单
	 */
	public void dismiss() {
		// Does nothing when the popup is already hidden, so repeated calls are harmless.
		if (mBaoliaoCategorySelectWindow != null && mBaoliaoCategorySelectWindow.isShowing()) {
			mBaoliaoCategorySelectWindow.dismiss();
		}
	}

}
