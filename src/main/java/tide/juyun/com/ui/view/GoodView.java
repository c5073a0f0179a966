/*
 * Popup that plays a short float-up-and-fade effect over a tapped view. The constructor builds a
 * transparent, untouchable popup that holds one bottom-centered TextView with default styling.
 * setTextInfo and setImage switch that view between text and a drawable. show sizes the popup to
 * the content plus the travel distance and places it just above the anchor. It then moves the
 * content up by that distance while fading it, and dismisses the popup when the animation ends.
 */
package tide.juyun.com.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 点赞/收藏提示：在控件上方弹出文字或图片，向上飘动并淡出
 */
public class GoodView extends PopupWindow implements IGoodView {
    private TextView mContent;
    /**
     * Travel distance in pixels: the DISTANCE constant scaled by screen density.
     */
    private int mDistance;

    public GoodView(Context context) {
        super(context);
        mDistance = (int) (DISTANCE * context.getResources().getDisplayMetrics().density);
        FrameLayout root = new FrameLayout(context);
        mContent = new TextView(context);
        mContent.setIncludeFontPadding(false);
        mContent.setGravity(Gravity.CENTER);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE);
        mContent.setTextColor(TEXT_COLOR);
        mContent.setText(TEXT);
        root.addView(mContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not touchable or focusable, so taps pass through to the views underneath while the
        // effect plays.
        setTouchable(false);
        setFocusable(false);
    }

    /**
     * 显示文字
     */
    public void setTextInfo(String text, int textColor, int textSize) {
        // Clears any drawable left by an earlier setImage, so only the text shows.
        mContent.setBackgroundDrawable(null);
        mContent.setText(text);
        mContent.setTextColor(textColor);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    /**
     * 显示图片
     */
    public void setImage(Drawable drawable) {
        // Clears the text so the drawable is the whole content; the drawable then sets the view's
        // minimum size.
        mContent.setText("");
        mContent.setBackgroundDrawable(drawable);
    }

    /**
     * 在 anchor 上方弹出并飘走
     */
    public void show(View anchor) {
        // Dismissing first lets a quick second tap restart the effect instead of stacking popups.
        if (isShowing()) {
            dismiss();
        }
        // An unspecified measure lets the content report its natural size before the popup size is
        // set.
        mContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = mContent.getMeasuredWidth();
        // The extra height leaves room for the upward travel, since the content sits at the
        // popup's bottom.
        int height = mContent.getMeasuredHeight() + mDistance;
        setWidth(width);
        setHeight(height);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Centers the popup over the anchor and puts its bottom edge on the anchor's top. An
        // anchor at x 100 with width 40 and content width 60 gives x 90.
        showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + (anchor.getWidth() - width) / 2, location[1] - height);

        AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(new TranslateAnimation(0, 0, FROM_Y_DELTA, -mDistance));
        animation.addAnimation(new AlphaAnimation(FROM_ALPHA, TO_ALPHA));
        animation.setDuration(DURATION);
        // fillAfter keeps the raised, faded state until the popup closes, so the content does not
        // snap back.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting delays the dismiss until after the animation callback has returned.
                mContent.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mContent.startAnimation(animation);
    }
}
