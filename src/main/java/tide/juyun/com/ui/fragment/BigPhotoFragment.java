/*
 * Shows one image from a list full-screen inside PreviewActivity, zooming it out of a thumbnail's
 * screen rectangle on entry and back into it on exit. Callers pass the list, the index and the
 * thumbnail rectangle, through the constructor or setPosition, setImages and setImageMsg, before
 * initView runs, because initDisplay reads them there. initDisplay loads the image with Universal
 * Image Loader and waits for the first pre-draw pass. That pass measures the view, works out scale
 * and offset from the thumbnail, and starts the enter animation. The fragment registers as the
 * activity's finish listener, so onFinish plays the reverse animation and then closes the
 * activity. It can also download the image with OkGo, showing a percentage overlay.
 */
package tide.juyun.com.ui.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.mellatro.R;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import tide.juyun.com.base.BaseFragment;
import tide.juyun.com.ui.activitys.PreviewActivity;
import tide.juyun.com.ui.view.photoview.PhotoViewAttacher;
import tide.juyun.com.utils.LogUtil;

/**
 * 图集大图
 *
 */

public class BigPhotoFragment extends BaseFragment implements PreviewActivity.EndCurrentImageListener {


    private static final String TAG = "BigPhotoFragment";
    private PhotoViewAttacher mAttacher;
    /**
     * Holds the dialog most recently built by dialog(); that method only creates it, so the caller
     * must show it.
     */
    private AlertDialog finishAlert;

    @BindView(R.id.photo_img)
    ImageView mPhotoImg;
    @BindView(R.id.rl_progress)
    RelativeLayout rl_progress;
    @BindView(R.id.tv_progress)
    TextView tv_progress;
    @BindView(R.id.rl_bigphoto)
    RelativeLayout rl_bigphoto;
    /**
     * Index into mSelectedList; only a value below the list size selects an image to show.
     */
    private int mPosition;
    private ArrayList<String> mSelectedList;
    /**
     * Stays empty unless initDisplay finds mPosition in range; dialog() downloads whatever this
     * holds.
     */
    private String mPhotoUrl = "";
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mOptions;


    //适配
    private int top;
    /**
     * Together with top, width and height, this is the source thumbnail's rectangle in screen
     * pixels, set by setImageMsg; while width and height are still 0 the computed scales are 0, so
     * the image would grow from nothing.
     */
    private int left;
    private int width;
    private int height;
    private PreviewActivity mActivity;
    /**
     * Black background whose alpha is animated from 0 to 255 on entry and back to 0 on exit, so
     * the page behind shows through during the zoom.
     */
    private Drawable mBackground;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Ratios of thumbnail size to full view size, used as the starting scale of the enter
     * animation and the target scale of the exit animation.
     */
    private float mScaleX;
    private float mScaleY;
    /**
     * Offsets from the view's own screen position to the thumbnail's position, used as
     * translations in both animations.
     */
    private int mLeft;
    private int mTop;
    private RelativeLayout mLayout;


    //是否已经测量过
    private boolean isOnMeasure;

    public BigPhotoFragment() {
    }

    /**
     * Takes the data directly instead of through arguments; with the no-argument constructor the
     * list stays null until setImages is called, and initDisplay then shows nothing.
     */
    @SuppressLint("ValidFragment")
    public BigPhotoFragment(int position, ArrayList<String> selectedList) {
        mPosition = position;
        mSelectedList = selectedList;
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.logo_jushi)
                .showImageForEmptyUri(R.mipmap.logo_jushi)
                .showImageOnFail(R.mipmap.logo_jushi)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }


    /**
     * Asks, in a dialog the user cannot cancel, whether to save; "保存" downloads the given string
     * as a URL and "取消" only closes the dialog.
     */
    protected void showUpdateDialog(final String message) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setTitle("下载提示");
        builder.setMessage("保存图片到本地？");
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

                downloadPhoto(message);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Long tempdelayTime = System.currentTimeMillis() + 7200000L;

            }
        });
        builder.show();
    }


    /**
     * Starts an asynchronous OkGo GET that writes the response to a file; the callbacks update the
     * progress overlay on each progress report and hide it on success or error.
     */
    private void downloadPhoto(String url) {

        OkGo.get(url)
                .execute(new FileCallback() {

                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        Toast.makeText(mContext, "下载成功", Toast.LENGTH_SHORT).show();
                        rl_progress.setVisibility(View.GONE);
                        LogUtil.e(TAG, file.getAbsolutePath());
                        //更新图库
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.fromFile(file);
                        intent.setData(uri);
                        getActivity().sendBroadcast(intent);
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                        // Integer percentage with long arithmetic: 512 of 2048 bytes gives 512 *
                        // 100 / 2048 = 25, shown as "25%".
                        String progress2 = currentSize * 100 / totalSize + "%";
                        rl_progress.setVisibility(View.VISIBLE);
                        tv_progress.setText(progress2);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                        rl_progress.setVisibility(View.GONE);
                    }

                });

    }


    /**
     * Builds, but does not show, a save prompt; unlike showUpdateDialog it downloads mPhotoUrl, so
     * it only has a URL once initDisplay has picked one.
     */
    protected AlertDialog dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("保存图片到本地？");
        builder.setTitle("下载提示");
        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                downloadPhoto(mPhotoUrl);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        finishAlert = builder.create();
        return finishAlert;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_big_photo;
    }

    @Override
    public void init() {
         mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void initView() {
        // The host activity must be a PreviewActivity, or this cast throws; the reference is later
        // used for the listener registration and finish().
        mActivity = (PreviewActivity)getActivity();
        mLayout = (RelativeLayout) findView(R.id.rl_bigphoto);
        mBackground = new ColorDrawable(getResources().getColor(R.color.black));
        mLayout.setBackground(mBackground);
        // The options are built again here, so an instance made with the no-argument constructor
        // still has display options before initDisplay uses them.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.logo_jushi)
                .showImageForEmptyUri(R.mipmap.logo_jushi)
                .showImageOnFail(R.mipmap.logo_jushi)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Registers this fragment to receive the activity's finish request, which triggers
        // onFinish and its exit animation.
        mActivity.setfinishOnclick(this);

        initDisplay();


    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }


    public void setPosition(int position) {
        mPosition = position;
    }

    public void setImages(ArrayList<String> list) {
        mSelectedList = list;
    }

    /**
     * Stores the thumbnail rectangle, in screen pixels, that the enter animation starts from; it
     * must be called before the first pre-draw pass to take effect.
     */
    public void setImageMsg(int width , int height , int left , int top){
        this.width = width;
        this.height = height;
        this.left = left;
        this.top = top;
    }

    private void initDisplay() {

        // Does nothing when no list is set or the index is out of range, leaving mPhotoUrl empty
        // and no enter animation scheduled.
        if (mSelectedList != null) {
            int imageLength = mSelectedList.size();
            if (mPosition < imageLength) {
                mPhotoUrl = mSelectedList.get(mPosition);
                if(mPhotoUrl.startsWith("http")) {
                    mImageLoader.displayImage(mPhotoUrl, mPhotoImg, mOptions, mLoadingListener);
                }else{
                    mImageLoader.displayImage("file://"+ mPhotoUrl, mPhotoImg, mOptions, mLoadingListener);
                }
                mPhotoImg.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {

                            @Override
                            public boolean onPreDraw() {
                                // The flag and the listener removal make the measurement run once;
                                // later pre-draw passes skip it, so the animation is not
                                // restarted.
                                if (!isOnMeasure){
                                    isOnMeasure = true;
                                    mPhotoImg.getViewTreeObserver().removeOnPreDrawListener(this);
                                    int[] location = new int[2];
                                    mPhotoImg.getLocationOnScreen(location);
                                    // Example: a 270-pixel-wide thumbnail at x = 100, shown by a
                                    // view 1080 pixels wide at x = 0, gives mLeft = 100 and
                                    // mScaleX = 0.25.
                                    mLeft = left - location[0];
                                    mTop = top - location[1];
                                    mScaleX = width*1.0f/ mPhotoImg.getWidth();
                                    mScaleY = height*1.0f/ mPhotoImg.getHeight();
                                    LogUtil.e("zgy", "========resId========" + mPhotoImg.getWidth());
                                    LogUtil.e("zgy", "========resId========" + mScaleY);
                                    activityEnterAnim();
                                }

                                // Returning true lets the current frame draw; the enter animation
                                // has already set the start transform before it draws.
                                return true;
                            }
                        });
                }
            }


    }


    /**
     * Every callback is empty; the placeholder images in mOptions cover the loading and failure
     * states.
     */
    private ImageLoadingListener mLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };


    @Override
    public void onFinish() {
        // The activity finishes only in the end action of the exit animation, so the image is seen
        // shrinking back before the screen closes.
        activityExitAnim(new Runnable() {
            @Override
            public void run() {
                // Finishing first and then passing 0, 0 as the transition turns off the default
                // exit animation, which would otherwise play on top of the zoom.
                mActivity.finish();
                //Note：把退出动画去掉
                mActivity.overridePendingTransition(0, 0);
            }
        });
    }

    private void activityEnterAnim() {
        // With the pivot at the top-left corner, scale and translation together put the image's
        // top-left on the thumbnail's top-left, matching how mLeft and mTop were measured.
        mPhotoImg.setPivotX(0);
        mPhotoImg.setPivotY(0);
        mPhotoImg.setScaleX(mScaleX);
        mPhotoImg.setScaleY(mScaleY);
        mPhotoImg.setTranslationX(mLeft);
        mPhotoImg.setTranslationY(mTop);
        mPhotoImg.animate().scaleX(1).scaleY(1)
                .translationX(0).translationY(0).setDuration(200)
                .setInterpolator(new DecelerateInterpolator()).start();
        // The background fades in over 300 ms while the image settles in 200 ms, so the image
        // arrives just before the backdrop is fully opaque.
        ObjectAnimator background = ObjectAnimator.ofInt(mBackground, "alpha", 0, 255);
        background.setInterpolator(new DecelerateInterpolator());
        background.setDuration(300);
        background.start();
    }

    private void activityExitAnim(Runnable runnable) {
        mPhotoImg.setPivotX(0);
        mPhotoImg.setPivotY(0);

            // Reverses the enter transform over 500 ms; if the pre-draw measurement never ran, the
            // scales are still 0 and the image shrinks to its top-left corner.
            mPhotoImg.animate().scaleX(mScaleX).scaleY(mScaleY)
                    .translationX(mLeft)
                    .translationY(mTop)
                    .withEndAction(runnable)
                    .setDuration(500).setInterpolator(new DecelerateInterpolator()).start();

        ObjectAnimator background = ObjectAnimator.ofInt(mBackground, "alpha", 255, 0);
        background.setInterpolator(new DecelerateInterpolator());
        background.setDuration(500);
        background.start();
    }
}
