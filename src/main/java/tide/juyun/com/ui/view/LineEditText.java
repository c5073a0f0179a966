/*
 * Draws a 2 px gray line along the bottom edge of an EditText after its normal drawing.
 */
package tide.juyun.com.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Description 自绘 底线
 *
 */
public class LineEditText extends EditText {
    private Paint mPaint;

    /**
     * Only the XML constructor exists, so this view is created from layouts.
     */
    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        //创建画笔
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);//线条线宽
        mPaint.setColor(Color.GRAY);//画笔颜色
    }
    /**重写该方法*/
    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        //在编辑框底部绘制一条线
        canvas.drawLine(0,getHeight()-1,getWidth()-1,
                getHeight()-1, mPaint);
    }
}
