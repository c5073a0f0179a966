/*
 * Shows a comment input popup at the bottom of an Activity, dimming the host window and passing
 * the typed text and an action id to a listener. The single-argument constructor inflates the
 * community layout; the replay constructor inflates the plain comment layout and prefills the
 * field. showWindow dims the window, opens the popup and requests the keyboard. A layout listener
 * then resizes a spacer to the keyboard height and closes the popup when the keyboard disappears
 * after having appeared, and every dismissal restores the saved window alpha.
 */
package tide.juyun.com.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellatro.R;

import tide.juyun.com.utils.Utils;

/**
 * Description 评论发布弹窗
 */
public class CommentPublishPopComm implements View.OnClickListener {
    private TextView mSendTv, mLookTv;

    private EditText et_content;
    /**
     * Cleared by the first layout pass with a positive keyboard height; until then a zero height
     * does not dismiss.
     */
    private boolean isPopFirstShow = true;
    /**
     * Prefill text; empty by default, in which case nothing is placed in the field.
     */
    private String rePlay = "";

    private ItemClickListener mListener;
    private PopupWindow mCommentWindow;
    private View mCommentView;
    /**
     * Alpha of the host window before dimming, used to undo it.
     */
    private float mAlpha;
    private Context mContext;
    private View view_padd;

    private static final String TAG = "CommentPuPopCommNoBG";

    /**
     * Inflates the community layout, which must also contain send_tv, look_tv, et_content and a
     * view_padd whose parent is a LinearLayout, or the casts and lookups in initShareWindow fail.
     */
    public CommentPublishPopComm(Context context) {
        mContext = context;
        mCommentView = Utils.inflate(R.layout.comment_publish_dialog_community);
        initShareWindow();
    }

    /**
     * Unlike the other constructor, this one inflates the plain comment layout; the context must
     * be an Activity for the later casts.
     */
    public CommentPublishPopComm(Context context, String replayName) {
        rePlay = replayName;
        mContext = context;
        mCommentView = Utils.inflate(R.layout.comment_publish_dialog);
        initShareWindow();
    }

    private void initShareWindow() {
        mSendTv = (TextView) mCommentView.findViewById(R.id.send_tv);
        et_content = (EditText) mCommentView.findViewById(R.id.et_content);
        view_padd = mCommentView.findViewById(R.id.view_padd);
        // A non-empty prefill is placed in the field with the cursor at its end.
        if (!TextUtils.isEmpty(rePlay)) {
            et_content.setText(rePlay);
            et_content.requestFocus();
            et_content.setSelection(et_content.getText().length());
        }
        mSendTv.setOnClickListener(this);
        mLookTv = (TextView) mCommentView.findViewById(R.id.look_tv);
        mLookTv.setOnClickListener(this);
        mCommentWindow = new PopupWindow(mCommentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCommentWindow.setAnimationStyle(R.style.bottom_up_down_style);
        // The fully transparent background lets the focusable popup receive outside touches while
        // the dimmed window shows around it.
        ColorDrawable cd = new ColorDrawable(0x00000000);
        mCommentWindow.setBackgroundDrawable(cd);
        mCommentWindow.setFocusable(true);

        mCommentView.setFocusable(true);
        mCommentView.setFocusableInTouchMode(true);

        // The back key closes the popup and is reported as consumed.
        mCommentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听返回键
                    Log.e(TAG, "收到返回键事件了。。。");
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        mCommentWindow.setOutsideTouchable(true);

        // Restores the alpha saved by showWindow whenever the popup closes, whatever closed it.
        mCommentWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(false, 0f);
            }
        });

        // The spacer height is root view height minus the visible frame bottom, minus the value
        // from Utils.getVirtualBarHeight.
        et_content.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();

                        ((Activity) mContext).getWindow().getDecorView()
                                .getWindowVisibleDisplayFrame(r);
                        int screenHeight = ((Activity) mContext).getWindow()
                                .getDecorView().getRootView().getHeight();
                        // Example: root height 1920, r.bottom 1000, bar 120 gives 800 px of
                        // spacer; with the keyboard gone, r.bottom 1800 gives 0.
                        int heightDifference = screenHeight - (r.bottom);

                        heightDifference -= Utils.getVirtualBarHeight(mContext);

                        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view_padd.getLayoutParams();
                        param.height = heightDifference;
                        view_padd.setLayoutParams(param);
                        if (heightDifference > 0) {
                            isPopFirstShow = false;
                        }
                        // A zero height after a positive one is read as the keyboard closing and
                        // closes the popup too.
                        if (!isPopFirstShow && heightDifference == 0) {
                            dismiss();
                        }
                    }
                });
    }

    public void showWindow() {
        // Reset so the auto-dismiss check waits for this showing's keyboard.
        isPopFirstShow = true;
        // Dims to half opacity after saving the current alpha.
        setAlpha(true, 0.5f);
        mCommentWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        et_content.setFocusable(true);
        et_content.setFocusableInTouchMode(true);
        et_content.requestFocus();
        Utils.toggleSoftInput(mContext);
    }

    /**
     * before true saves the current alpha and applies the given one; before false restores the
     * saved value and ignores the argument.
     */
    private void setAlpha(boolean before, float alpha) {
        Window window = ((Activity) mContext).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (before) {
            mAlpha = lp.alpha;
            lp.alpha = alpha;
        } else {
            lp.alpha = mAlpha;
        }
        window.setAttributes(lp);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look_tv:
                if (mListener != null) {
                    // The current text goes out before the field is cleared, even if empty; with
                    // no listener the text is dropped but the popup still closes.
                    mListener.OnItemClick(1, et_content.getText().toString());
                }
                et_content.setText("");
                et_content.clearFocus();
                Utils.hideSoftInput(mContext, et_content);
                dismiss();
                break;
            case R.id.send_tv:
                if (mListener != null) {
                    mListener.OnItemClick(0, et_content.getText().toString());
                }
                et_content.setText("");
                et_content.clearFocus();
                Utils.hideSoftInput(mContext, et_content);
                dismiss();
                break;
            default:
                break;
        }

    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Only acts while the popup is showing, so a second call after a click is harmless.
     */
    public void dismiss() {
        if (null != mCommentWindow && mCommentWindow.isShowing()) {
            Utils.hideSoftInput(mContext, et_content);
            et_content.clearFocus();
            mCommentWindow.dismiss();
        }
    }

    /**
     * Called with 0 or 1 and the text entered at click time.
     */
    public interface ItemClickListener {
        /**
         * @param id itemId 1邀看  0 发送
         */
        void OnItemClick(int id, String content);
    }
}
