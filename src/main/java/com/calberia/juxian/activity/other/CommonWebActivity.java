package com.calberia.juxian.activity.other;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.view.LoadingView;

/**
 * description：加载网页
 */
public class CommonWebActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String logTag = "CommonWebActivity";
    private TextView backButton;
    private static Context appContext;
    /**
     * url
     */
    private String url;
    /**
     * 用于加载网页
     */
    private WebView webView;
    /**
     * 标题控件
     */
    private TextView titleText;
    /**
     * title
     */
    private String title;
    private View placeholderView;

    private ProgressDialog progressDialog;
    private LoadingView loadingView;

    public static void start(Context context, String title, String url) {
        appContext = context;
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("title_extra", title);
        intent.putExtra("url_extra", url);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_common_web);
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.juxian_theme_color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        readIntentExtras();
        initViews();
        bindBackClickListener();
        loadPage();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title_extra");
            url = intent.getStringExtra("url_extra");
        }
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.my_top_back);
        backButton.setTypeface(IconfontUtils.getTypeface(appContext));
        backButton.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.my_top_title);
        titleText.setText(title);
        webView = (WebView) findViewById(R.id.web_view);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setLoadWithOverviewMode(true);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.loading();
    }

    private void bindBackClickListener() {
        findViewById(R.id.my_top_back).setOnClickListener(this);
    }

    private void loadPage() {
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!CommonUtils.isNull(url)) {
                    webView.loadUrl(url);
                    return true;
                }
                return false;
            }

            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingView.loadSuccess();
            }
        });
    }

    @Override protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.my_top_back) {
            finish();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        LogUtils.i(logTag, "onPause()");
        webView.onPause();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        LogUtils.i(logTag, "onDestroy()");
    }
}
