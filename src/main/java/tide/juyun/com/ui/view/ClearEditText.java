/*
 * EditText that puts a clear icon in its right compound-drawable slot only while it has focus and
 * holds text. The constructor picks the icon, sizes it and registers a text watcher. Focus changes
 * and text changes both call updateClearIcon to show or hide the icon. onTouchEvent empties the
 * text when a tap ends inside the icon's area.
 */
package tide.juyun.com.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有焦点且有内容时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText {
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Slot 2 is the right drawable. An icon already set there is reused; otherwise the
        // platform clear icon is used.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        int size = (int) getTextSize();
        // setCompoundDrawables uses the drawable's own bounds, so the icon is given a square as
        // tall as the text size.
        mClearDrawable.setBounds(0, 0, size, size);
        // Runs once at construction. The view has no focus yet, so the icon starts hidden.
        updateClearIcon();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        boolean visible = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Changes only the right slot and keeps the left, top and bottom drawables as they were.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Because the right slot is checked, taps in that area do nothing while the icon is
        // hidden.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon lies between the width minus the total right padding and the width minus
            // the plain right padding. With width 300, paddingRight 10 and totalPaddingRight 50,
            // that is x between 250 and 290.
            boolean onIcon = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (onIcon) {
                setText("");
                // Consuming the up event keeps this tap from reaching EditText's own handling.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
