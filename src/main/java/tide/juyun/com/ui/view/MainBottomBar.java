/*
 * Bottom navigation bar that inflates its buttons, maps six tabs to indexes 0 to 5 and keeps one
 * tab activated. A tab click, or callOnClickAt(), activates that tab and notifies a single
 * OnClickListener with the index. setupWithViewPager installs a listener that moves the pager and
 * registers the bar for page changes, so swipes activate the matching tab. The selected index
 * survives a save and restore of view state through SavedState.
 */
package tide.juyun.com.ui.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellatro.R;

/**
 * 首页底部导航
 */

public class MainBottomBar extends FrameLayout implements ViewPager.OnPageChangeListener {
    @BindView(R.id.btn_home)
    View btn_home;
    @BindView(R.id.btn_goods)
    View btn_goods;
    @BindView(R.id.btn_voice_order)
    View btn_voice_order;
    @BindView(R.id.btn_order)
    View btn_order;
    @BindView(R.id.btn_service)
    View btn_service;
    @BindView(R.id.btn_user)
    View btn_user;
    @BindView(R.id.btn_media)
    View btn_media;


    private OnClickListener mOnClickListener     = null;
    /**
     * -1 means no tab is selected; getButtonByIndex maps it to null, so the first selection has no
     * previous button to deactivate.
     */
    private int             mSelectedButton      = -1;


    public MainBottomBar(Context context) {
        this(context, null);
    }

    public MainBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_view_main_bottom_bar, this, true);
        // Binding must follow the inflate so the button ids exist in this view's hierarchy.
        ButterKnife.bind(this, this);
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // Only the selected index is saved, not the listener.
        ss.selectedButton = mSelectedButton;
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if(!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
        } else {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            // Restoring goes through setSelectedButton, which does nothing when the index already
            // equals mSelectedButton, and it does not call the listener, so the pager is not
            // moved.
            setSelectedButton(ss.selectedButton);
        }
    }

    /**
     * btn_voice_order is not in this list, so its clicks are not handled here. Index order is home
     * 0, goods 1, service 2, order 3, media 4, user 5, matching getButtonByIndex.
     */
    @OnClick({R.id.btn_home, R.id.btn_goods,  R.id.btn_order, R.id.btn_service, R.id.btn_user, R.id.btn_media})
    void OnButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home:
                callOnClickAt(0);
                break;
            case R.id.btn_goods:
                callOnClickAt(1);
                break;
            case R.id.btn_service:
                callOnClickAt(2);
                break;
            case R.id.btn_order:
                callOnClickAt(3);
                break;
            case R.id.btn_media:
                callOnClickAt(4);
                break;
            case R.id.btn_user:
                callOnClickAt(5);
                break;
        }
    }

    public void setupWithViewPager(final ViewPager viewPager) {
        viewPager.addOnPageChangeListener(this);
        // Replaces any earlier listener, since only one is kept. setCurrentItem(position, false)
        // switches without smooth scrolling, and the resulting onPageSelected finds the index
        // already selected.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v, int position) {
                viewPager.setCurrentItem(position, false);
            }
        });
    }

    /**
     * Register a callback to be invoked when a bottom button is clicked.
     */
    public void setOnClickListener(OnClickListener listener) {
        // Passing null turns notifications off; callOnClickAt checks for it.
        mOnClickListener = listener;
    }

    /**
     * Select a button.
     */
    private void setSelectedButton(int buttonIndex) {
        // An index outside 0 to 5 maps to null and leaves the selection unchanged; e.g.
        // callOnClickAt(7) selects nothing but still calls the listener with a null view and
        // position 7.
        if(mSelectedButton != buttonIndex) {
            View currentButton = getButtonByIndex(buttonIndex);
            if(currentButton != null) {
                currentButton.setActivated(true);
                View previousButton = getButtonByIndex(mSelectedButton);
                if(previousButton != null) {
                    previousButton.setActivated(false);
                }
                mSelectedButton = buttonIndex;
            }
        }
    }

    /**
     * Calls the onClick event programmatically.
     */
    public void callOnClickAt(int buttonIndex) {
        setSelectedButton(buttonIndex);

        if(mOnClickListener != null) {
            mOnClickListener.onClick(getButtonByIndex(buttonIndex), buttonIndex);
        }
    }

    @Nullable
    private View getButtonByIndex(int index) {
        switch (index) {
            case 0:
                return btn_home;
            case 1:
                return btn_goods;
            case 2:
                return btn_service;
            case 3:
                return btn_order;
            case 4:
                return btn_media;
            case 5:
                return btn_user;
            default:
                return null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions are used directly as tab indexes, so the pager's page order must match 0
        // to 5.
        setSelectedButton(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Interface definition for a callback to be invoked when a bottom button is clicked.
     */
    public interface OnClickListener {
        void onClick(View view, int position);
    }

    static class SavedState extends BaseSavedState {

        /**
         * Written as one int after the parent state; writeToParcel and the Parcel constructor must
         * keep the same order.
         */
        int selectedButton;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            selectedButton = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(selectedButton);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild SavedState from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
