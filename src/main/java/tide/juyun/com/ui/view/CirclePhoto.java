/*
 * ImageView that clips its normal drawing to the largest circle centered in the view, so any image
 * shows as a round avatar.
 */
package tide.juyun.com.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：把图片裁成内切圆显示
 */
public class CirclePhoto extends ImageView {
    private Path mPath = new Path();

    public CirclePhoto(Context context) {
        super(context);
    }

    public CirclePhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is reused but rebuilt on every draw, so size changes are followed without new
        // allocations. A 100x80 view gives center (50, 40) and radius 40.
        mPath.reset();
        mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore confine the clip to the image drawing alone.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
