/*
 * Fragment base that inflates the layout from setLayoutId and binds ButterKnife to it. It then
 * runs init, initView, initData and initListener in that order each time the view is created.
 * Binding comes first so annotated views exist when the hooks run, and onDestroyView unbinds them.
 */
package tide.juyun.com.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import tide.juyun.com.interfaces.UiOperation;
import tide.juyun.com.utils.Utils;

/**
 * 无加载页的 Fragment 基类：布局、ButterKnife 绑定、初始化流程
 */
public abstract class BaseFragment extends Fragment implements UiOperation {
    /**
     * TAG and Tag both hold the runtime subclass's simple name.
     */
    protected String TAG = getClass().getSimpleName();
    protected String Tag = getClass().getSimpleName();
    protected Context mContext;
    protected View rootView;
    protected Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(setLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        init();
        initView();
        initData();
        initListener();
        return rootView;
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException where the result
     * is assigned, not here.
     */
    @SuppressWarnings("unchecked")
    public <T> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    public void showToast(CharSequence text) {
        Utils.showToast(mContext, text);
    }

    /**
     * 提示 text，为空时提示 defaultText
     */
    public void showToast(String text, boolean isLong, String defaultText) {
        // Null or empty text falls back to defaultText; for example, showToast("", false,
        // "Failed") shows "Failed" briefly.
        Toast.makeText(mContext, TextUtils.isEmpty(text) ? defaultText : text,
                isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
