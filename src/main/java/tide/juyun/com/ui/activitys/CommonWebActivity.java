/*
 * Shows one web page in a WebView, taking its address from the "url" intent extra and putting
 * NetApi's home address in front of it when it does not start with "http". Links whose host
 * matches the home host get the stored user id and session id added as query parameters, both on
 * the first load and on every navigation the WebViewClient intercepts. Main-frame load errors set
 * isError; onPageFinished reads and clears that flag to switch between the page and the error
 * layout. Tapping the error layout reloads whatever is in the url field. The chrome client puts
 * the page title in the header and shows JavaScript alerts as native dialogs.
 */
package tide.juyun.com.ui.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.mellatro.R;

import tide.juyun.com.app.MyApplication;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;

public class CommonWebActivity extends BaseActivity{
	@BindView(R.id.news_detail_webview)
	WebView webview;
	@BindView(R.id.loadingView)
	RelativeLayout loadingView;
	@BindView(R.id.news_detail_top_title)
	TextView news_detail_top_title;
	@BindView(R.id.ll_webview)
	LinearLayout ll_webview;
	private boolean isSuccess = false;
	/**
	 * Holds the last address loaded or navigated to, with any added parameters, so the retry click
	 * reloads exactly that address.
	 */
	private String url;
	@BindView(R.id.error_parent)
	View error_parent;
	/**
	 * Set only by main-frame errors and cleared at the end of onPageFinished, so one failure
	 * affects only the page load it happened in.
	 */
	private boolean isError = false;
	@BindView(R.id.top_layout)
	RelativeLayout top_layout;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void init() {
		MyApplication.getInstance().registerActivity(this);
		url = getIntent().getStringExtra("url");
		// A null or empty extra skips all WebView setup and shows a toast instead, but the header
		// title below is still set.
		if (url != null && !url.equals("")) {
			// Plain concatenation with no separator added, so "news/1.html" becomes the home URL
			// followed directly by "news/1.html".
			if (!url.startsWith("http")) {
				url = NetApi.getHomeURL() + url;
			}
			WebSettings settings = webview.getSettings();
			// The setter exists from API 17; passing false lets media start without a tap.
			if (Build.VERSION.SDK_INT >= 17) {
				// 4.2以后版本播放视频必须要手动点击
				settings.setMediaPlaybackRequiresUserGesture(false);
			}
			if (Build.VERSION.SDK_INT >= 21) {
				// Compatibility mode lets an https page load some http subresources; the setting
				// exists from API 21.
				settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			}
			settings.setJavaScriptEnabled(true);
			settings.setAllowFileAccess(true);
			settings.setAppCacheEnabled(true);
			settings.setDomStorageEnabled(true);
			settings.setDatabaseEnabled(true);
			settings.setBuiltInZoomControls(true);
			settings.setTextZoom(100);

			// Together with overview mode, the page is laid out at its own viewport width and then
			// zoomed out to fit the screen.
			settings.setUseWideViewPort(true);
			settings.setSupportZoom(true);
			settings.setLoadWithOverviewMode(true);
			// 不使用缓存
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			// Every intercepted navigation is loaded in this same WebView and returns true, so no
			// link is handed to another app.
			webview.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Stored before the host check, so off-host links are also what the retry
					// click reloads.
					CommonWebActivity.this.url = url;
					String sessionid = SharePreUtil.getString(mContext, "session_id", "");
					String userid = SharePreUtil.getString(mContext, "userid", "");
					// A missing user id becomes "0"; the session id is sent as stored, possibly
					// empty.
					if(CommonUtils.isNull(userid)){
						userid = "0";
					}
					// Other hosts load unchanged and never receive the user id or session.
					if (!isHomeUrl(url)) {
						view.loadUrl(url);
						return true;
					}
					if (url.contains("?")) {
						url = url + "&userid=" + userid + "&session=" + sessionid;
					} else {
						url = url + "?userid=" + userid + "&session=" + sessionid;
					}
					CommonWebActivity.this.url = url;
					view.loadUrl(url);
					return true;
				}

				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);

					// On error the header is made INVISIBLE, keeping its space, while the page
					// container is removed from layout with GONE.
					if (!isError) {
						isSuccess = true;
						top_layout.setVisibility(View.VISIBLE);
						error_parent.setVisibility(View.GONE);
						ll_webview.setVisibility(View.VISIBLE);
					} else {
						top_layout.setVisibility(View.INVISIBLE);
						error_parent.setVisibility(View.VISIBLE);
						ll_webview.setVisibility(View.GONE);
					}
					// 置位后， 下次可以检查是否出现了错误
					isError = false;
				}

				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) {
					// 证书无效时不继续加载
					handler.cancel();
				}

				public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// Only the part before the first "?" is logged, so the appended user id and
					// session do not reach the log.
					LogUtil.i("onPageStarted", url.split("\\?")[0]);
				};

				@Override
				public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
					super.onReceivedError(view, request, error);
					// Failures of images, scripts or subframes leave the flags alone and do not
					// bring up the error screen.
					if (request.isForMainFrame()) {
						isError = true;
						isSuccess = false;
					}
				}
			});
			webview.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					super.onReceivedTitle(view, title);
					// A null title keeps whatever the header already shows.
					if (title != null) {
						news_detail_top_title.setText(title);
					}
				}

				// Both custom-view hooks do nothing, so requests for full-screen video are
				// ignored.
				@Override
				public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
				}

				@Override
				public void onHideCustomView() {
				}

				public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
				}

				// The one- and three-argument forms forward to the two-argument form.
				public void openFileChooser(ValueCallback<Uri> uploadMsg) {
					openFileChooser(uploadMsg, "");
				}

				public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
					openFileChooser(uploadMsg, acceptType);
				}

				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					// Activity progress runs from 0 to 10000, so the WebView's 0–100 value is
					// multiplied by 100; for example 45 becomes 4500.
					CommonWebActivity.this.setProgress(newProgress * 100);
					// The loading overlay goes away at 80%, before the page has fully loaded.
					if(newProgress >= 80){
						loadingView.setVisibility(View.GONE);
					}
				}

				public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
					// 弹出警告信息
					LogUtil.i("resu.......", "js result->" + message);
					// The alert is confirmed at once, so the page's script continues without
					// waiting for the tap; returning true stops the default alert box.
					dialog(message).show();
					result.confirm();
					return true; // 禁止警告框正常运作，可以在之前自定义警告框的样式达成目的
				}

			});

			// 只有第一次需要拼接参数
			if (!url.contains("userid=") && isHomeUrl(url)) {
				// Only home-host addresses without "userid=" get parameters here; an empty stored
				// user id is added as is, not replaced by "0".
				if (url.contains("?")) {
					url = url + "&userid=" + SharePreUtil.getString(mContext, "userid", "") + "&session=" + SharePreUtil.getString(mContext, "session_id", "");
				} else {
					url = url + "?userid=" + SharePreUtil.getString(mContext, "userid", "") + "&session=" + SharePreUtil.getString(mContext, "session_id", "");
				}
			}
			// Later navigations from this page go through shouldOverrideUrlLoading.
			webview.loadUrl(url);
		} else {
			// 隐藏loadingview.
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, "无内容详情！", Toast.LENGTH_SHORT).show();
		}

		// This is a fallback header; onReceivedTitle replaces it once the page reports its own
		// title.
		news_detail_top_title.setText("内容详情");
	}

	/**
	 * Compares only hosts, ignoring case, so scheme, port and path do not matter; a relative or
	 * hostless link has a null host and returns false.
	 */
	private boolean isHomeUrl(String link) {
		String host = Uri.parse(link).getHost();
		String homeHost = Uri.parse(String.valueOf(NetApi.getHomeURL())).getHost();
		return host != null && host.equalsIgnoreCase(homeHost);
	}

	/**
	 * Holds the most recently built alert dialog; each dialog call replaces it.
	 */
	private AlertDialog finishAlert;

	/**
	 * Builds a dialog with the message and a single button that only dismisses it.
	 */
	protected AlertDialog dialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		finishAlert = builder.create();
		return finishAlert;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void onPause() {
		super.onPause();
		// Start and end use the same page name, so each visible period of this screen is reported
		// as one visit.
		StatService.onPageEnd(this, "内容详情");
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(this, "内容详情");
	}

	@Override
	public int setLayoutId() {
		return R.layout.activity_commonweb;
	}
	
	@OnClick({R.id.news_detail_back,R.id.layout_error,R.id.iv_error_back})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_detail_back:
			finish();
			break;
		case R.id.iv_error_back:
			finish();
			break;
		case R.id.layout_error:
			// Retry shows the loading overlay, hides the error view and reloads the url field,
			// which may be the last link navigated to, parameters included.
			loadingView.setVisibility(View.VISIBLE);
			error_parent.setVisibility(View.GONE);
			webview.loadUrl(url);
			break;
		}
	}
}
