/*
 * A LinearLayout that derives one side of its size from the other, using a ratio read from XML
 * attributes. With orientation 0 it turns an exact width into an exact height, and with 1 it turns
 * an exact height into an exact width. Only the space inside the padding counts toward the ratio,
 * and LinearLayout then measures with the adjusted spec.
 */
package tide.juyun.com.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.mellatro.R;

public class RatioLayout extends LinearLayout {
    /**
     * Read as width divided by height, defaulting to 1; a value of 0 disables the adjustment.
     */
    private float mRatio;//宽高比
    private int orientation;//0表示宽不变,高自适应,1表示高不变,宽自适应

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Attributes are read by index 0 and 1, so they depend on the order of the RatioLayout
        // styleable; the TypedArray is recycled once both are read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        //宽高比
        mRatio = ta.getFloat(0, 1);
        //方向
        orientation = ta.getInt(1, 0);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (orientation == 0) {
            //1.取出宽度
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            //2.取出高度的模式
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // Only an exact width with a non-exact height is adjusted. Example: exact width 400,
            // padding 10 on each side and ratio 2 give content width 380, image height 190 and
            // container height 210.
            if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                if (mRatio != 0) {
                    //需要计算高度
                    //计算高度：宽度，需要减去左右两边的paddingleft,paddingright得到图片的最终宽度
                    int imageWidth = widthSize - getPaddingLeft() - getPaddingRight();
                    //计算图片高度
                    int imageHeight = (int) (imageWidth / mRatio);
                    //对应imgContainer,高度：图片高度+图片上边的内边距+下边的内边距
                    int imageContainerHeight = getPaddingTop() + imageHeight + getPaddingBottom();
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(imageContainerHeight, MeasureSpec.EXACTLY);
                }
            }
        } else if (orientation == 1) {
            //1.取出高度的值,模式
            //2.取出宽度的模式
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            // Mirror of the width case: exact height 220, top and bottom padding 10 and ratio 1.5
            // give content height 200, image width 300, and container width 300 plus left and
            // right padding.
            if (heightMode == MeasureSpec.EXACTLY && widthMode != MeasureSpec.EXACTLY) {
                if (mRatio != 0) {
                    //计算宽度
                    int imageHeight = heightSize - getPaddingTop() - getPaddingBottom();
                    //计算图片宽度
                    int imageWidth = (int) (imageHeight * mRatio);
                    //对应imgContainer,宽度：图片宽度+图片左边的内边距+右边的内边距
                    int imageContainerWidth = getPaddingLeft() + imageWidth + getPaddingRight();
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(imageContainerWidth, MeasureSpec.EXACTLY);
                }
            }
        }
        // Any orientation other than 0 or 1, or specs that do not match a case, reach here
        // unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
