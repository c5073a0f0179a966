/*
 * Payment screen that shows the order URL passed in as the url extra and offers only a way out.
 * The back icon and the cancel text both call finish. The overridden finish attaches a cancelled
 * result before the screen closes.
 */
package tide.juyun.com.ui.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mellatro.R;

import tide.juyun.com.base.BaseActivity;

/**
 * 功能:银联支付（extra：url 网页给出的订单地址）。
 * 这里拿不到银联支付服务：只显示订单，结果一律回报未支付（pay_result=cancel）。
 */
public class UPPayActivity extends BaseActivity {
    private String mUrl;

    @Override
    public int setLayoutId() {
        return R.layout.activity_uppay;
    }

    @Override
    public void init() {
        mUrl = getIntent().getStringExtra("url");
    }

    @Override
    public void initView() {
        TextView title_name = findView(R.id.title_name);
        title_name.setText("银联支付");
        TextView tv_order = findView(R.id.tv_order);
        // The raw URL string is shown as the order text. A missing extra leaves the view empty.
        tv_order.setText(mUrl);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.iv_back).setOnClickListener(cancelListener);
        findViewById(R.id.tv_cancel).setOnClickListener(cancelListener);
    }

    @Override
    public void finish() {
        // Every route that ends in finish() gets the same result, not just the two buttons. The
        // caller receives RESULT_CANCELED with pay_result set to "cancel", and the
        // unfinished-payment toast is shown.
        Intent data = new Intent();
        data.putExtra("pay_result", "cancel");
        setResult(RESULT_CANCELED, data);
        showToast("支付未完成");
        super.finish();
    }
}
