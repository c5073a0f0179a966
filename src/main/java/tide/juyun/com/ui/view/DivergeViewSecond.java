/*
 * View that stores an end point and a bitmap provider for a diverging like animation. Each setter
 * keeps its value in a field; the class overrides no drawing of its own.
 */
package tide.juyun.com.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 点赞发散动画的画布：记下动画终点（setEndPoint）和提供图片的 DivergeViewProvider
 */
public class DivergeViewSecond extends View {
    private PointF mEndPoint;
    private DivergeViewProvider mDivergeViewProvider;

    /**
     * Callback that supplies the bitmap to draw for a given item object.
     */
    public interface DivergeViewProvider {
        Bitmap getBitmap(Object obj);
    }

    public DivergeViewSecond(Context context) {
        super(context);
    }

    public DivergeViewSecond(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEndPoint(PointF endPoint) {
        mEndPoint = endPoint;
    }

    public void setDivergeViewProvider(DivergeViewProvider divergeViewProvider) {
        mDivergeViewProvider = divergeViewProvider;
    }
}
