/*
 * Shows one image full screen, zooming it out from where a thumbnail sat on the previous screen
 * and shrinking it back there on exit. initView reads the image URL, the thumbnail's size and
 * screen position, and the image's own dimensions from intent extras. showImageSize then sizes the
 * TouchImageView to the screen width. A one-shot pre-draw listener measures the laid-out view,
 * derives the scale and offset that put it over the thumbnail, and runs activityEnterAnim. Glide
 * downloads the file separately and decodes it into the view. A tap on the image or Back runs
 * activityExitAnim, whose end action finishes the activity with no window transition.
 */
package tide.juyun.com.ui.activitys;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.mellatro.R;

import java.io.File;

import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.ui.view.TouchImageView;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.StatusBarUtil;

/**
 * 帖子单图浏览
 */

public class CommunityPhotoPreActivity extends BaseActivity {

    private static final String TAG = "CommunityPhotoPreActivi";
    private String url;

    @BindView(R.id.iv_photo)
    ImageView iv_photo;

    /**
     * The same view as iv_photo, cast to TouchImageView, so the layout's iv_photo must be a
     * TouchImageView.
     */
    private TouchImageView showPhotoImg;

    /**
     * Pixel size of the thumbnail on the previous screen, from the "width" and "height" extras
     * (default 0); it sets the start and end scale.
     */
    private int height,width;
    float x;

    private int mScreenWidth, mScreenHeight;
    /**
     * The image's own dimensions, passed as strings in the "w" and "h" extras; only showImageSize
     * parses them, to get the aspect ratio.
     */
    private String pwidth;
    private String pHeight;

    @Override
    public int setLayoutId() {
        return R.layout.activity_community_photo_pre;
    }

    @Override
    public void init() {
        StatusBarUtil.setTranslucentForImageView(this, iv_photo);
    }

    @Override
    public void initView() {

        Intent intent = getIntent();
        url = intent.getStringExtra("photo");
        width = intent.getIntExtra("width", 0);
        height = intent.getIntExtra("height", 0);
        x = width / height;
        //获得手机屏幕的宽度、高度
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;

        showPhotoImg = (TouchImageView) findViewById(R.id.iv_photo);

        // Screen coordinates of the thumbnail's top-left corner.
        left = getIntent().getIntExtra("locationX",0);
        top = getIntent().getIntExtra("locationY",0);
        pwidth = getIntent().getStringExtra("w");
        pHeight = getIntent().getStringExtra("h");

        // Resized before the pre-draw listener fires, so the listener measures the final size of
        // the view.
        showImageSize();


        mLayout = (RelativeLayout) findView(R.id.id_layout);
        // A separate ColorDrawable so the alpha animations fade only this background and not the
        // image.
        mBackground = new ColorDrawable(getResources().getColor(R.color.black));
        mLayout.setBackground(mBackground);

        // 处理首次进入时的动画
        showPhotoImg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed straight away so the start pose is computed once, on the first draw
                // only.
                showPhotoImg.getViewTreeObserver().removeOnPreDrawListener(this);

                mOriginCenterX = left + width / 2;
                mOriginCenterY = top + height / 2;
                int[] location = new int[2];
                showPhotoImg.getLocationOnScreen(location);

                // 计算控件坐标 从哪开始，偏移了一下下
                mLeft = left - location[0];
                mTop = top - location[1];

                // For example, a 300 px wide thumbnail and a 1080 px wide view give a scale of
                // about 0.278, shrinking the view to thumbnail size.
                mScaleX = width* 1.0f / showPhotoImg.getWidth();
                mScaleY = height * 1.0f / showPhotoImg.getHeight();
                LogUtil.e("zgy","========resId========"+showPhotoImg.getWidth());
                LogUtil.e("zgy","========resId========"+mScaleY);
                activityEnterAnim();
                // activityEnterAnim sets the start scale and translation before this frame is
                // drawn, so the full-size view is never shown first.
                return true;
            }
        });

        Glide.with(this).load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                // Sample size 1 decodes at full resolution.
                Bitmap b =  BitmapFactory.decodeFile(resource.getAbsolutePath(), getBitmapOption(1));
                showPhotoImg.setImageBitmap(b);
            }
        });

    }


    /**
     * inSampleSize 1 keeps full size; 2 would halve each dimension.
     */
    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

        showPhotoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 退出的时候，先隐藏，在退出
                activityExitAnim(new Runnable() {
                    @Override
                    public void run() {
                        CommunityPhotoPreActivity.this.finish();
                        CommunityPhotoPreActivity.this.overridePendingTransition(0, 0);
                    }
                });
            }
        });
    }

    /**
     * Width is always the screen width and height follows the aspect ratio. On a 1080×1920 screen,
     * w=800 and h=600 give a=0.75 and 810 px, which is under the 1280 px limit, so FIT_CENTER is
     * used; h=2000 gives 2700 px, so the view becomes screen height with CENTER_CROP.
     */
    private void showImageSize() {
        //既然确定宽度了，那么我们可以动态去获取高度
        ViewGroup.LayoutParams para = showPhotoImg.getLayoutParams();
        LogUtil.e(TAG, "layout height0: " + para.height);
        LogUtil.e(TAG, "layout width0: " + para.width);
        String widthStr = pwidth;
        String heightStr = pHeight;
        int width;
        int height;
        try {
            width = Integer.valueOf(widthStr);
            height = Integer.valueOf(heightStr);
        } catch (NumberFormatException e) {
            // Missing or non-numeric "w" or "h" (a null string also throws NumberFormatException)
            // leaves the layout's own size untouched.
            return;
        }
        LogUtil.e(TAG, "layout height0: " + height);
        LogUtil.e(TAG, "layout width0: " + width);

        //根据缩放比获取当前控件所显示的高度
        float a = (float) height / width;
        para.width = mScreenWidth;
        int tHeight = (int) (mScreenWidth * a);
        // Integer arithmetic: 1920*2/3 is 1280.
        if(tHeight > mScreenHeight*2/3){
            para.height = (int) mScreenHeight;
            showPhotoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else {
            para.height = tHeight;
            showPhotoImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        showPhotoImg.setLayoutParams(para);

    }
    /**
     * 动画执行时长
     */
    private static final int ANIMATE_DURATION = 200;

    // 起点X
    int left;

    // 起点Y
    int top;

    // 起点中心X
    int mOriginCenterX;

    // 起点中心Y
    int mOriginCenterY;

    // showPhotoImgView需要移动的左偏移量
    private int mLeft;

    // ImageView需要移动的上偏移量
    private int mTop;

     // X轴方向的放大比例
     private float mScaleX;

     // Y轴方向的放大比例
     private float mScaleY;

     private Drawable mBackground;

     private RelativeLayout mLayout;
    /**
     * Activity 的进入动画
     */
    private void activityEnterAnim() {
        ///////////////////////////////////////////////////////////////////////////
        // 缩放和移动
        ///////////////////////////////////////////////////////////////////////////
        // 以左上角为缩放中心
        showPhotoImg.setPivotX(0);
        // A pivot at the top-left corner keeps that corner fixed while scaling, so translation
        // alone lines it up with the thumbnail's corner.
        showPhotoImg.setPivotY(0);

        // Start pose: the view sits exactly over the thumbnail's size and place.
        showPhotoImg.setScaleX(mScaleX);
        showPhotoImg.setScaleY(mScaleY);

        showPhotoImg.setTranslationX(mLeft);
        showPhotoImg.setTranslationY(mTop);

        // Returns the view to its natural size and position over 200 ms.
        showPhotoImg.animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0).setDuration(ANIMATE_DURATION).setInterpolator(new DecelerateInterpolator()).start();

        ///////////////////////////////////////////////////////////////////////////
        // 透明度渐变
        ///////////////////////////////////////////////////////////////////////////
        //属性动画：透明度
        ObjectAnimator alpha = ObjectAnimator.ofInt(mBackground,"alpha",0,255);
        alpha.setInterpolator(new DecelerateInterpolator());
        // The background fade takes 300 ms, which is longer than the 200 ms image motion.
        alpha.setDuration(ANIMATE_DURATION + ANIMATE_DURATION/2);
        alpha.start();

    }

    /**
     * Activity 的退出动画
     *
     * @param endAction 结束的Runnable
     */
    private void activityExitAnim(Runnable endAction) {
        ///////////////////////////////////////////////////////////////////////////
        // 缩放和移动
        ///////////////////////////////////////////////////////////////////////////
        // 以左上角为缩放中心
        showPhotoImg.setPivotX(0);
        showPhotoImg.setPivotY(0);

        // Reuses the scale and offsets computed on entry, so the image shrinks back to the
        // thumbnail's rectangle; endAction runs after the 200 ms motion.
        showPhotoImg.animate().scaleX(mScaleX).scaleY(mScaleY).translationX(mLeft).translationY(mTop).withEndAction(endAction).setDuration(ANIMATE_DURATION).setInterpolator(
            new DecelerateInterpolator()).start();

        ///////////////////////////////////////////////////////////////////////////
        // 透明度渐变
        ///////////////////////////////////////////////////////////////////////////
        //属性动画：透明度
        ObjectAnimator alpha = ObjectAnimator.ofInt(mBackground,"alpha",255,0);
        alpha.setInterpolator(new DecelerateInterpolator());
        // The fade runs 300 ms, but the end action finishes the activity after 200 ms, so the fade
        // may not complete on screen.
        alpha.setDuration(ANIMATE_DURATION + ANIMATE_DURATION/2);
        alpha.start();
    }

    /**
     * 先播放退出动画，结束后再关闭Activity
     */
    @Override
    public void onBackPressed() {
        // super is not called, so the activity closes only through the end action of the exit
        // animation.
        activityExitAnim(new Runnable() {
            @Override
            public void run() {
                CommunityPhotoPreActivity.this.finish();
                // Setting both animations to 0 removes the default window transition, so the
                // shrink is the only visible exit effect.
                CommunityPhotoPreActivity.this.overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The same page name at start and end pairs each visible period into one reported visit.
        StatService.onPageEnd(this, "单图浏览");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "单图浏览");
    }
}
