/*
 * Activity base with the same layout, ButterKnife binding and init, initView, initData,
 * initListener sequence as the fragment base. It adds no status-bar handling of its own.
 */
package tide.juyun.com.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import tide.juyun.com.interfaces.UiOperation;
import tide.juyun.com.utils.Utils;

/**
 * 播放页的 Activity 基类：不设置状态栏，由子类自行处理
 */
public abstract class SupportBaseActivity extends AppCompatActivity implements UiOperation {
    protected Activity mContext;
    protected Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate and setContentView, because window features cannot
        // be requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(setLayoutId());
        // Binding happens after setContentView so the annotated views can be found.
        unbinder = ButterKnife.bind(this);
        init();
        initView();
        initData();
        initListener();
    }

    public void showToast(CharSequence text) {
        // Toasts use the application context rather than the activity.
        Utils.showToast(getApplicationContext(), text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
