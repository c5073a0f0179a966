/*
 * ImageView that hands zoom, double-tap and drag handling to a PhotoViewAttacher created in its
 * constructor. Scale type changes and new drawables are routed to that attacher.
 */
package tide.juyun.com.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import tide.juyun.com.ui.view.photoview.PhotoViewAttacher;

/**
 * 可双指缩放、双击放大、拖动查看的 ImageView（setScaleType 设置的是未缩放时的显示方式）
 */
public class TouchImageView extends ImageView {
    private PhotoViewAttacher mAttacher;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttacher = new PhotoViewAttacher(this);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // ImageView's constructor can call this before mAttacher is assigned, so null falls back
        // to plain ImageView behavior. MATRIX always goes straight to ImageView; other types
        // become the attacher's base type.
        if (mAttacher == null || scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
        } else {
            mAttacher.setBaseScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Same null guard for drawables set during construction. After that, the attacher is told
        // about each new drawable.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}
