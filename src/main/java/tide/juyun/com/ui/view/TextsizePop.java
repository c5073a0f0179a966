/*
 * Shows a bottom popup with a labelled seek bar for choosing a text size, and reports thumb
 * positions 0 to 4 to a registered listener. Construction inflates the layout, binds views with
 * ButterKnife and builds the PopupWindow. shareWindow records the host window's alpha and shows
 * the popup at the bottom, and dismissal writes that alpha back. The Context must be an Activity,
 * because showing and the alpha handling both cast it to one.
 */
package tide.juyun.com.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mellatro.R;

import tide.juyun.com.indicatorseekbar.IndicatorSeekBar;
import tide.juyun.com.indicatorseekbar.OnSeekChangeListener;
import tide.juyun.com.indicatorseekbar.SeekParams;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.Utils;

public class TextsizePop{
    private static final String TAG = "TextsizePop";
    private LayoutInflater mInflater;
    private PopupWindow mShareWindow;
    private Context mContext;
    private float mAlpha;
    private View mShareView;
    @BindView(R.id.custom_text)
    IndicatorSeekBar seekBar;
    private OnClickSharePlatform mOnClickSharePlatform;
    private String mTitle;
    private String mImageUrl;
    private String mContent;
    private String mShareUrl;
    /**
     * Passed unchanged to seekBar.setProgress when the window is built; 50 unless the second
     * constructor supplies a value.
     */
    private int lastPosition=50;
    public TextsizePop(Context context) {
        mContext=context;
        mShareView= Utils.inflate(R.layout.textsize_pop);
        // ButterKnife.bind must run before initShareWindow, because that method uses the bound
        // seekBar.
        ButterKnife.bind(this,mShareView);
        initShareWindow();
    }
    public TextsizePop(Context context,int position) {
        // Set before initShareWindow so the seek bar starts at the caller's value.
        lastPosition=position;
        mContext=context;
        mShareView= Utils.inflate(R.layout.textsize_pop);
        ButterKnife.bind(this,mShareView);
        initShareWindow();
    }



    private void initShareWindow() {
        // Five labels, matching the thumb positions 0 to 4 that onSeeking forwards.
        String[] arr={"超小","小","标准","大","超大"};
        seekBar.customTickTexts(arr);
        seekBar.setProgress(lastPosition);
        mShareWindow=new PopupWindow(mShareView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mShareWindow.setAnimationStyle(R.style.bottom_up_down_style);
        // A background drawable together with outside touchable lets a tap outside the popup
        // dismiss it.
        ColorDrawable cd=new ColorDrawable(0);
        mShareWindow.setBackgroundDrawable(cd);
        mShareWindow.setFocusable(true);
        mShareWindow.setOutsideTouchable(true);
        mShareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, whether from an outside tap or either button, comes through
                // here and restores the alpha saved in shareWindow.
                setAlpha(false,0);
            }
        });
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Each of positions 0 through 4 is forwarded unchanged to the listener when one is
                // set; any other position is only logged.
                LogUtil.e(TAG, "seekparams==" + seekParams.thumbPosition);
                if (seekParams.thumbPosition==0){
                    if (mOnClickSharePlatform!=null) {
                        mOnClickSharePlatform.onClickPlatform(seekParams.thumbPosition);
                    }
                }else if (seekParams.thumbPosition==1){
                    if (mOnClickSharePlatform!=null) {
                        mOnClickSharePlatform.onClickPlatform(seekParams.thumbPosition);
                    }
                }else if (seekParams.thumbPosition==2){
                    if (mOnClickSharePlatform!=null) {
                        mOnClickSharePlatform.onClickPlatform(seekParams.thumbPosition);
                    }
                }else if (seekParams.thumbPosition==3){
                    if (mOnClickSharePlatform!=null) {
                        mOnClickSharePlatform.onClickPlatform(seekParams.thumbPosition);
                    }
                }else if (seekParams.thumbPosition==4){
                    if (mOnClickSharePlatform!=null) {
                        mOnClickSharePlatform.onClickPlatform(seekParams.thumbPosition);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }


    public void shareWindow() {
        // Records the activity window's current alpha in mAlpha so the dismiss listener can
        // restore it.
        setAlpha(true,0.5f);
        mShareWindow.showAtLocation(((Activity)mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    /**
     * 保存或恢复界面的透明度
     */
    private void setAlpha(boolean before, float alpha) {
        // When before is true it only stores lp.alpha into mAlpha; when false it writes mAlpha
        // back. Either way the attributes are reapplied to the window.
        Window window = ((Activity)mContext).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (before)
        {
            mAlpha = lp.alpha; // 0.0-1.0
        }else
        {
            lp.alpha = mAlpha;
        }
        window.setAttributes(lp);
    }


    @OnClick({R.id.tv_other,R.id.tv_cancle_share})
    public void onClick(View view) {
        // Both buttons dismiss the popup only if it is showing, which then triggers the alpha
        // restore in the dismiss listener.
        switch (view.getId()) {
            case R.id.tv_other:
                if (mShareWindow != null && mShareWindow.isShowing())
                {
                    mShareWindow.dismiss();
                }
                break;
            case R.id.tv_cancle_share:

                if (mShareWindow != null && mShareWindow.isShowing())
                {
                    mShareWindow.dismiss();
                }
                break;
            default:
                break;
        }
    }

    public void setOnClickSharePlatform(OnClickSharePlatform mOnClickSharePlatform){
        // Setting null stops callbacks, since onSeeking checks for null before each call.
        this.mOnClickSharePlatform=mOnClickSharePlatform;
    }


    //回调接口
    public interface OnClickSharePlatform {
        void onClickPlatform(int position);
    }
}
