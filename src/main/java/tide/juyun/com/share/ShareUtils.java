/*
 * Builds and drives a bottom share sheet. The constructor inflates share_layout, binds its views
 * with ButterKnife and sets up a PopupWindow whose platform rows are shown or hidden from stored
 * preferences. Callers pass content with setParams, register an OnClickSharePlatform listener,
 * then call shareWindow to display it. A tap on a platform row dismisses the sheet and forwards
 * the chosen SHARE_MEDIA with the stored title, content, image URL and share URL to the listener,
 * while copy is handled locally through the clipboard. The context must be an Activity, since its
 * window is used to position the sheet and to save and restore alpha.
 */
package tide.juyun.com.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.mellatro.R;

import tide.juyun.com.http.NetApi;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

public class ShareUtils {

    public static final String DESCRIPTOR = "com.umeng.share";
    private static final String TAG = "ShareUtils";
    private static final int THUMB_SIZE = 150;
    private Context mContext;
    @BindView(R.id.copy_tv)
    TextView mCopyTv;
    @BindView(R.id.qq_tv)
    TextView mQQTv;
    @BindView(R.id.weixin_cicle_tv)
    TextView mCircleTv;
    @BindView(R.id.weixin_tv)
    TextView weixin_tv;
    @BindView(R.id.qzone_tv)
    TextView mQZoneTv;
    @BindView(R.id.sina_tv)
    TextView mSinaTv;
    @BindView(R.id.textsize_tv)
    TextView textsize_tv;

    @BindView(R.id.collection_tv)
    LinearLayout collection_tv;
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    private String mTitle;
    private String mContent;
    private String mImageUrl;
    /**
     * Made absolute by setParams; it is also the text doCopy puts on the clipboard.
     */
    private String mShareUrl;
    private View mShareView;
    private PopupWindow mShareWindow;
    private OnClickSharePlatform mOnClickSharePlatform;
    @BindView(R.id.tencent_weibo_tv)
    TextView mTencentWeiboTv;
    @BindView(R.id.ll_share_top)
    LinearLayout ll_share_top;
    /**
     * Last platform picked in onClick; the collection row records MORE here.
     */
    private SHARE_MEDIA mShareMedia;
    /**
     * Window alpha saved when the sheet opens and written back when it closes.
     */
    private float mAlpha;
    private IWXAPI api;
    private LayoutInflater mInflater;

    /**
     * Read by initShareWindow, so it must be set before that call; only the two-argument
     * constructor changes it from false.
     */
    private boolean mIsShowTextsize=false;

    public ShareUtils(Context context) {
        mContext = context;
        //加载分享布局(share_layout)
        mShareView = Utils.inflate(R.layout.share_layout);
        ButterKnife.bind(this, mShareView);
        initShareWindow();
    }
    public ShareUtils(Context context,boolean isShowTextsize) {
        // Assigned before initShareWindow runs, because that method reads it to show or hide the
        // text-size option.
        mIsShowTextsize=isShowTextsize;
        mContext = context;
        //加载分享布局(share_layout)
        mShareView = Utils.inflate(R.layout.share_layout);
        ButterKnife.bind(this, mShareView);
        initShareWindow();
    }

    /**
     * 分享的内容,依次为标题、内容、图片URL、分享URL
     */
    public void setParams(String title, String content, String url, String shareUrl) {
        this.mTitle = title;
        this.mContent = content;
        this.mImageUrl = url;
        this.mShareUrl = shareUrl;
        // An empty or null share URL falls back to the home URL.
        if (TextUtils.isEmpty(shareUrl)) {
                mShareUrl = NetApi.getHomeURL();
        }
        // Anything without "http" is treated as relative: "/news/1.html" becomes the home URL
        // followed by "/news/1.html". Values containing "http" are kept as they are.
        if (!mShareUrl.contains("http")) {
            mShareUrl=NetApi.getHomeURL()+mShareUrl;

        }

        LogUtil.i(TAG,"mTitle,mContent,mImageUrl,mShareUrl->"+mTitle+","+mContent+","+mImageUrl+","+mShareUrl);
    }
    public void setParams2(String shareUrl) {
        // Unlike setParams, this stores the URL unmodified, with no home-URL fallback or prefix,
        // and leaves title, content and image as they were.
        this.mShareUrl = shareUrl;

        LogUtil.i(TAG,"mTitle,mContent,mImageUrl,mShareUrl->"+mTitle+","+mContent+","+mImageUrl+","+mShareUrl);
    }

    /**
     * 初始化分享窗口
     */
    private void initShareWindow() {
        // A stored "0" enables a platform, and the default "1" hides it. The top row is hidden
        // only when none of QQ, WeChat or Sina is enabled; for example, with all three keys unset
        // it stays GONE.
        if (!SharePreUtil.getString(mContext,"is_qq_relative_show","1").equals("0")&&!SharePreUtil.getString(mContext,"is_wechat_relative_show","1").equals("0")&&!SharePreUtil.getString(mContext,"is_sina_relative_show","1").equals("0")){
            ll_share_top.setVisibility(View.GONE);
        }else {
            ll_share_top.setVisibility(View.VISIBLE);
        }
        // QQ and QZone share one flag, as do WeChat friends and moments below.
        if (SharePreUtil.getString(mContext,"is_qq_relative_show","1").equals("0")){
            mQQTv.setVisibility(View.VISIBLE);
            mQZoneTv.setVisibility(View.VISIBLE);
        }else {
            mQQTv.setVisibility(View.GONE);
            mQZoneTv.setVisibility(View.GONE);
        }
        if (SharePreUtil.getString(mContext,"is_wechat_relative_show","1").equals("0")){
            mCircleTv.setVisibility(View.VISIBLE);
            weixin_tv.setVisibility(View.VISIBLE);
        }else {
            mCircleTv.setVisibility(View.GONE);
            weixin_tv.setVisibility(View.GONE);
        }
        if (SharePreUtil.getString(mContext,"is_sina_relative_show","1").equals("0")){
            mSinaTv.setVisibility(View.VISIBLE);
        }else {
            mSinaTv.setVisibility(View.GONE);
        }//是否添加字体选择

        if (mIsShowTextsize){
            textsize_tv.setVisibility(View.VISIBLE);
        }else {
            textsize_tv.setVisibility(View.GONE);
        }

        mShareWindow = new PopupWindow(mShareView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置动画效果
        mShareWindow.setAnimationStyle(R.style.bottom_up_down_style);
        //点击其他地方可以使窗口消失
        ColorDrawable cd = new ColorDrawable(0x0);
        // The transparent background, together with outside-touchable, lets taps outside the popup
        // dismiss it.
        mShareWindow.setBackgroundDrawable(cd);
        //设置窗口外可点击
        mShareWindow.setFocusable(true);
        mShareWindow.setOutsideTouchable(true);
        //添加pop窗口关闭事件
        mShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, whatever its cause, writes back the alpha saved when the sheet
                // was shown.
                setAlpha(false, 0f);
            }
        });

    }

    /**
     * 显示分享窗口
     */
    public void shareWindow() {
        //设置透明度
        setAlpha(true, 0.5f);
        // Anchored at the bottom of the activity's decor view, full width and content height as
        // configured in initShareWindow.
        mShareWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 设置透明度
     *
     * @param alpha
     */
    private void setAlpha(boolean b, float alpha) {
        // When b is true, the window's current alpha is recorded in mAlpha; when false, the
        // recorded value is written back. The false call relies on an earlier true call, which
        // holds because dismissal only follows shareWindow.
        Window window = ((Activity) mContext).getWindow();
        //装载窗体的参数
        WindowManager.LayoutParams lp = window.getAttributes();
        if (b) {
            mAlpha = lp.alpha;
        } else {
            lp.alpha = mAlpha;
        }
        window.setAttributes(lp);
    }

    @OnClick({R.id.qq_tv, R.id.weixin_cicle_tv, R.id.tv_other, R.id.weixin_tv, R.id.qzone_tv, R.id.sina_tv, R.id.tv_cancle_share, R.id.copy_tv, R.id.tencent_weibo_tv,
            R.id.collection_tv, R.id.textsize_tv})
    public void onClick(View view) {
        //将弹窗消失
        mShareWindow.dismiss();
        // The popup is dismissed before the switch, so the dismiss listener restores alpha before
        // any callback runs. Platform cases record the choice in mShareMedia and pass the current
        // params to the listener; with no listener, a tap only closes the sheet.
        switch (view.getId()) {
            case R.id.weixin_tv://微信好友
                mShareMedia = SHARE_MEDIA.WEIXIN;
                if (mOnClickSharePlatform != null) {
                    mOnClickSharePlatform.onClickPlatform(SHARE_MEDIA.WEIXIN, mImageUrl, mTitle, mContent, this.mShareUrl);
                }
                break;
            case R.id.qq_tv://QQ
                mShareMedia = SHARE_MEDIA.QQ;
                if (mOnClickSharePlatform != null) {
                    mOnClickSharePlatform.onClickPlatform(SHARE_MEDIA.QQ, mImageUrl, mTitle, mContent, this.mShareUrl);
                }
                break;
            case R.id.tv_other:
                if (mShareWindow != null && mShareWindow.isShowing()) {
                    mShareWindow.dismiss();
                }
                break;

            case  R.id.weixin_cicle_tv://微信朋友圈
                mShareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
                if (mOnClickSharePlatform != null) {
                    mOnClickSharePlatform.onClickPlatform(SHARE_MEDIA.WEIXIN_CIRCLE, mImageUrl, mTitle, mContent, this.mShareUrl);
                }
                break;
            case  R.id.qzone_tv: //QQ空间
                mShareMedia = SHARE_MEDIA.QZONE;
                if (mOnClickSharePlatform != null) {
                    mOnClickSharePlatform.onClickPlatform(SHARE_MEDIA.QZONE, mImageUrl, mTitle, mContent, this.mShareUrl);
                }
                break;
            case  R.id.sina_tv://新浪
                mShareMedia = SHARE_MEDIA.SINA;
                if (mOnClickSharePlatform != null) {
                    mOnClickSharePlatform.onClickPlatform(SHARE_MEDIA.SINA, mImageUrl, mTitle, mContent, this.mShareUrl);
                }
                break;
            case R.id.tencent_weibo_tv://腾讯微博
                mShareMedia = SHARE_MEDIA.TENCENT;
                if (mOnClickSharePlatform != null) {
                    mOnClickSharePlatform.onClickPlatform(SHARE_MEDIA.TENCENT, mImageUrl, mTitle, mContent, this.mShareUrl);
                }
                break;
            case R.id.copy_tv:
                doCopy();
                break;
            case  R.id.collection_tv://收藏
                // Collection has no share platform of its own, so SHARE_MEDIA.MORE is the marker
                // the listener must recognise.
                mShareMedia = SHARE_MEDIA.MORE;
                if (mOnClickSharePlatform != null) {
                    mOnClickSharePlatform.onClickPlatform(SHARE_MEDIA.MORE, mImageUrl, mTitle, mContent, this.mShareUrl);
                }
                break;
            case  R.id.textsize_tv://字体大小选择
                if (mOnClickSharePlatform != null) {
                    // DINGTALK likewise signals the text-size option, and mShareMedia is left
                    // unchanged for it.
                    mOnClickSharePlatform.onClickPlatform(SHARE_MEDIA.DINGTALK, mImageUrl, mTitle, mContent, this.mShareUrl);
                }
                break;
            case R.id.tv_cancle_share:
                if (mShareWindow != null && mShareWindow.isShowing()) {
                    mShareWindow.dismiss();
                }
                break;
        }
    }

  //修改显示收藏对应状态的图标
  public void setCollectTrue (boolean CollectTrue)  {
       // true shows the collected icon, false the uncollected one.
       if(CollectTrue){
           iv_collect.setImageResource(R.mipmap.ic_collected);
       }else {
           iv_collect.setImageResource(R.mipmap.collection_recover);
        }
  }
    public void setCollectVisible(boolean CollectVisible) {
        collection_tv.setVisibility(View.GONE);
    }

    /**
     * 回调函数，分享的操作
     */
    public interface OnClickSharePlatform {
        //依次为分享平台、图片地址、标题、内容、URL
        void onClickPlatform(SHARE_MEDIA platform, String imgPath, String title, String content, String url);
    }

    /**
     * Replaces any earlier listener; passing null makes platform taps only dismiss the sheet.
     */
    public void setOnClickSharePlatform(OnClickSharePlatform onClickSharePlatform) {
        this.mOnClickSharePlatform = onClickSharePlatform;
    }



    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type, so "webpage" at 1000 ms gives
        // "webpage1000"; a null type yields just the time.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 复制到剪贴板操作
     */
    @SuppressLint("ObsoleteSdkInt")
    private void doCopy() {
        // Copies the share URL only, not the title or content.
        String copyText = mShareUrl;
        // HONEYCOMB is API level 11. From there on the android.content ClipboardManager is used,
        // and below it the older android.text one; both copy the same text and show the same
        // toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(copyText);
            Toast.makeText(mContext, R.string.copy_success, Toast.LENGTH_SHORT).show();
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(copyText);
            Toast.makeText(mContext, R.string.copy_success, Toast.LENGTH_SHORT).show();
        }
    }


}
