/*
 * Shows a web page in a full-screen WebView under a title bar, and hands the page's URL, title,
 * text and picture URL to an externally registered share callback. Callers open it through start,
 * which packs the four strings into the Intent and also stores the caller's Context in a static
 * field later used for the back button's icon font. onCreate reads the extras, configures the
 * WebView and begins loading, with a loading view shown until a page finishes. The share callback
 * is read once at creation. If it is null the share button is hidden and share clicks are ignored;
 * otherwise it is notified again on destroy.
 */
package com.calberia.juxian.activity.livemanager;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calberia.juxian.JxEntryManager;
import com.calberia.juxian.R;
import com.calberia.juxian.listener.DialogDismissListener;
import com.calberia.juxian.listener.OnJXShareClickCallBack;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.DialogUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ShareUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.LoadingView;

public class PreviewActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "PreviewActivity";
    /**
     * Self-reference passed as the Activity or Context from inside anonymous listeners, where this
     * would mean the listener object.
     */
    private PreviewActivity activity = this;
    /**
     * Static, so it holds whichever Context last called start; initViews passes it to
     * IconfontUtils, so open this screen through start rather than a bare Intent.
     */
    private static Context appContext;
    private WebView webView;
    private LoadingView loadingView;
    /**
     * All three come from Intent extras and are passed unchanged to the share callback and share
     * helpers; url is also the first page loaded.
     */
    private String title, url,contentText;//分享界面头部标题
    private TextView backView, titleView;
    private String pictureUrl;
    private ImageView shareButton;
    private ProgressDialog progressDialog;
    private View contentView;
    /**
     * Copied from JxEntryManager.mJxShare in loadIntentExtras, so later changes to that static
     * field are not seen by an already created instance.
     */
    private  OnJXShareClickCallBack shareCallback;

    /**
     * The extra keys written here must match those read in loadIntentExtras; desURL must be
     * non-null because initViews calls endsWith on it.
     */
    public static void start(Context fromActivity, String title, String desURL, String contentText,String pictureUrl) {
        appContext = fromActivity;
        Intent starter = new Intent(fromActivity, PreviewActivity.class);
        starter.putExtra("title_extra", title);
        starter.putExtra("url_extra", desURL);
        starter.putExtra("content", contentText);
        starter.putExtra("picture", pictureUrl);
        fromActivity.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_preview);
        // Status-bar tinting is wrapped so that a failure there is only printed and the screen
        // still opens.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.juxian_theme_color));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Order matters: initViews reads url, title and shareCallback set by loadIntentExtras, and
        // bindClickListeners needs the shareButton that initViews looks up.
        loadIntentExtras();
        initViews();
        bindClickListeners();
    }

    /**
     * 从intent获取参数
     */
    private void loadIntentExtras() {
        shareCallback = JxEntryManager.mJxShare;
        Intent intent = getIntent();
        // Without an Intent all four strings stay null.
        if (intent != null) {
            title = intent.getStringExtra("title_extra");
            url = intent.getStringExtra("url_extra");
            contentText = intent.getStringExtra("content");
            pictureUrl = intent.getStringExtra("picture");
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        backView = (TextView) findViewById(R.id.my_top_back);
        backView.setTypeface(IconfontUtils.getTypeface(appContext));
        shareButton = (ImageView) findViewById(R.id.my_top_delete);
        if(shareCallback !=null){
            shareButton .setVisibility(View.VISIBLE);
        }else{
            shareButton.setVisibility(View.GONE);
        }
        shareButton.setImageDrawable(getResources().getDrawable(R.mipmap.juxian_share));
        backView.setVisibility(View.VISIBLE);
        titleView = (TextView) findViewById(R.id.my_top_title);
        titleView.setText(title);
        webView = (WebView) findViewById(R.id.web_view);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        WebSettings webSettings = webView.getSettings();
        //开启硬件加速
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存，只从网络获取数据
        webSettings.setAllowFileAccess(true); //设置可以访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        // Only the initial url is checked; pages navigated to later keep this setting. For
        // example, a link ending in mp4 turns image loading off, while one ending in html turns it
        // on.
        if (url.endsWith("mp4")) {
            webSettings.setLoadsImagesAutomatically(false);
        } else {
            webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        }

        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
        }
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        // The indicator stays up until onPageFinished calls loadSuccess.
        loadingView.loading();
        loadPage();
    }

    /**
     * 监听点击事件
     */
    private void bindClickListeners() {
        findViewById(R.id.my_top_back).setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * Starts loading url and installs a client that keeps link navigation inside this WebView and
     * clears the loading view when a page finishes.
     */
    private void loadPage() {
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!CommonUtils.isNull(url)) {
                    try {
                        if (url.startsWith("weixin") || url.contains("alipay") || url.startsWith("mailto") || url.startsWith("tel")) {
                            // 支付、邮件和电话链接不在WebView中加载
                            return true;
                        }
                    } catch (Exception e) {
                        // If a check throws, returning false leaves the URL to the WebView's own
                        // handling.
                        return false;
                    }
                    // 其他链接在应用内加载
                    LogUtils.e(TAG, "====抓到的url===>" + url);
                    view.loadUrl(url);
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, including in-app navigations, so loadSuccess may
                // be called more than once.
                loadingView.loadSuccess();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Matching URLs are only logged; returning null, as the default implementation
                // does, lets the WebView fetch the resource normally.
                if (url.startsWith("weixin") || url.contains("alipay") || url.startsWith("mailto") || url.startsWith("tel") || url.startsWith("alipays")) {
                    LogUtils.e(TAG, "抓取url==>" + url);
                    return null;
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.my_top_back) {
            this.finish();
        } else if (viewId == R.id.my_top_delete && null != shareCallback) {
            shareCallback.onShareOpen(activity,url,title,contentText,pictureUrl);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView is resumed and paused together with the activity, so page activity and media
        // stop while the screen is hidden.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.i(TAG, "onPause()");
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback hears that the screen closed even if share was never tapped.
        if(shareCallback !=null){
            shareCallback.onShareEnd();
        }
        // After destroy the WebView must not be used again.
        webView.destroy();
        LogUtils.i(TAG, "onDestroy()");
    }

    /**
     * 功能描述：弹出分享框
     */
    private void showShareDialog() {
        // Request code 1 is passed to the dialog and checked in the listener, so only events
        // carrying that code reach handleShareOption with the tapped position.
        DialogUtils.showShareNavigation(activity, new DialogDismissListener() {
            @Override
            public void onDialogEvents(int requestcode, int position) {
                switch (requestcode) {
                    case 1:
                        handleShareOption(position);
                        break;

                    default:
                        break;
                }
            }
        }, 1);
    }

    /**
     * 功能描述：处理分享
     * @param type 分享方式
     */
    public void handleShareOption(int type) {
        // Positions 1 and 2 pick the two share targets and 3 copies the link; any other value,
        // including 0, is ignored.
        switch (type) {
            case 1:// 分享到微信好友
                shareToWeChatFriend();
                break;
            case 2:// 分享到微信朋友圈
                shareToWeChatMoments();
                break;
            case 3:// 复制链接
                copyLink();
                break;
            default:
                break;
        }
    }

    /**
     * 功能描述：分享给微信朋友
     */
    private void shareToWeChatFriend() {
        // The dialog is kept in a field so each loader callback can close it. shareWebPage is
        // called with target 0 in all three end states, with the bitmap only on success and null
        // otherwise. For example, an unreachable pictureUrl ends in onLoadingFailed and shares
        // with a null bitmap.
        progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在跳转...", true);
        ImageLoader.getInstance().loadImage(pictureUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                dismissProgressDialog();
                ShareUtils.shareWebPage(0, activity, null, url, title,contentText);
                LogUtils.i(TAG + "微信分享", "地址--->" + url + ",标题--->" + title + ",内容--->" + contentText);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                dismissProgressDialog();
                ShareUtils.shareWebPage(0, activity, bitmap, url, title,contentText);
                LogUtils.i(TAG + "微信分享", "地址--->" + url + ",标题--->" + title + ",内容--->" + contentText);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                dismissProgressDialog();
                ShareUtils.shareWebPage(0, activity, null, url, title, contentText);
                LogUtils.i(TAG + "微信分享", "地址--->" + url + ",标题--->" + title + ",内容--->" + contentText);
            }
        });
    }

    /**
     * 功能描述：分享到微信朋友圈
     */
    private void shareToWeChatMoments() {
        // Same flow as shareToWeChatFriend, but target 1 is passed to shareWebPage in every
        // outcome.
        progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在跳转...", true);
        ImageLoader.getInstance().loadImage(pictureUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                dismissProgressDialog();
                ShareUtils.shareWebPage(1, activity, null, url, title,contentText);
                LogUtils.i(TAG + "微信分享", "地址--->" + url + ",标题--->" + title + ",内容--->" + contentText);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                dismissProgressDialog();
                ShareUtils.shareWebPage(1, activity, bitmap, url, title,contentText);
                LogUtils.i(TAG + "微信分享", "地址--->" + url + ",标题--->" + title + ",内容--->" + contentText);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                dismissProgressDialog();
                ShareUtils.shareWebPage(1, activity, null, url, title,contentText);
                LogUtils.i(TAG + "微信分享", "地址--->" + url + ",标题--->" + title + ",内容--->" + contentText);
            }
        });
    }

    /**
     * 功能描述：复制链接
     */
    private void copyLink() {
        LogUtils.i(TAG, "点击了onCopyLink");
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(CLIPBOARD_SERVICE);
        // Only the URL is copied, as plain text; title and content are left out.
        cmb.setPrimaryClip(ClipData.newPlainText("ju xian", url));
        ToastUtils.displayCenterToast(activity, "您已成功复制到粘贴板!");
    }

    /**
     * 功能描述：关闭进度框
     */
    private void dismissProgressDialog(){
        // The check lets any loader callback call this, even more than once, without acting on a
        // dialog that was never created or is already closed.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }
}
