/*
 * Shows a bottom comment-input popup whose send and look buttons pass the typed text to a listener
 * as type 0 or 1; the input is then cleared, the keyboard hidden and the popup closed. showWindow
 * shows the popup, focuses the input and toggles the soft keyboard. A global layout listener works
 * out the keyboard height from the visible display frame and gives that height to a spacer view,
 * so the input sits above the keyboard. isPopFirstShow records whether the keyboard has opened
 * since the last dismissal, and once it has, the keyboard closing also dismisses the popup. The
 * Context must be an Activity.
 */
package tide.juyun.com.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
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
 * 评论弹窗
 */
public class CommentPuPopCommNoBG implements View.OnClickListener {

    public interface ItemClickListener {
        //0，发表；1，查看
        void OnItemClick(int type, String content);
    }

    private Context mContext;
    private PopupWindow mCommentWindow;
    private View mCommentView;
    private float mAlpha;
    private ItemClickListener mListener;
    private TextView mSendTv;
    private TextView mLookTv;

    /**
     * Stays true until a positive keyboard height is seen, so the popup is not dismissed before
     * the keyboard has had a chance to open; onDismiss sets it back to true.
     */
    private boolean isPopFirstShow = true;
    private EditText et_content;
    private View view_padd;//这个高度需要变化
    /**
     * Text placed in the input when the popup is built; only the two-argument constructor sets it.
     */
    private String rePlay = "";

    public CommentPuPopCommNoBG(Context context) {
        mContext = context;
        mCommentView = Utils.inflate(R.layout.comment_publish_dialog_community);
        initShareWindow();
    }

    /**
     * Uses a different layout from the one-argument constructor; both layouts must contain
     * send_tv, et_content, view_padd and look_tv, because initShareWindow uses each of them
     * directly.
     */
    public CommentPuPopCommNoBG(Context context, String content) {
        this.rePlay = content;
        mContext = context;
        mCommentView = Utils.inflate(R.layout.comment_publish_dialog);
        initShareWindow();
    }

    private void initShareWindow() {
        mSendTv = (TextView) mCommentView.findViewById(R.id.send_tv);
        et_content = (EditText) mCommentView.findViewById(R.id.et_content);
        view_padd = mCommentView.findViewById(R.id.view_padd);

        // Prefilled text gets focus and the cursor at its end, for example selection 3 for "abc".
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

        // Focusable so the EditText inside the popup can receive typing and the back key.
        mCommentWindow.setFocusable(true);
        mCommentWindow.setOutsideTouchable(true);
        mCommentView.setFocusable(true);
        mCommentView.setFocusableInTouchMode(true);

        // A non-null background lets outside touches dismiss the popup.
        mCommentWindow.setBackgroundDrawable(new BitmapDrawable());
        // 返回键关闭弹窗
        mCommentView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.e(TAG, "收到返回键事件了。。。" + keyCode);
                // Back arrives as both a down and an up event; the second dismiss call does
                // nothing because dismiss checks isShowing.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        mCommentWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reset so the next showWindow again waits for the keyboard before an auto-dismiss
                // can happen.
                isPopFirstShow = true;
            }
        });
        et_content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                /**
                 *获取当前界面可视部分
                 */
                ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = ((Activity) mContext).getWindow().getDecorView().getRootView().getHeight();
                //此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
                int heightDifference = screenHeight - r.bottom - Utils.getVirtualBarHeight(mContext);
                // Example: with a screen height of 1920, a visible bottom of 1100 and a 120 px
                // virtual bar, the spacer becomes 700 px; with the keyboard closed, a bottom of
                // 1800 gives 0.
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) view_padd.getLayoutParams();
                if (param.height != heightDifference) {// 高度不变时不再重排，否则每次布局完又要求布局，没完没了
                    param.height = heightDifference;
                    view_padd.setLayoutParams(param);
                }

                // The sequence is keyboard opens, height above 0, flag cleared; keyboard later
                // closes, height 0, popup dismissed.
                if (heightDifference > 0) {
                    isPopFirstShow = false;
                }
                if (!isPopFirstShow && heightDifference == 0) {
                    dismiss();
                }
            }
        });
    }

    public void showWindow() {

        // After the popup is shown, the input is focused and the keyboard toggled; the keyboard's
        // appearance then triggers the layout listener above.
        mCommentWindow.showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        et_content.requestFocus();
        Utils.toggleSoftInput(mContext);
    }

    /**
     * With before true, saves the current window alpha and applies the given one; with before
     * false, restores the saved value.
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
        // The text is read for the listener before the field is cleared; the two buttons differ
        // only in the type they send, 1 for look and 0 for send.
        switch (v.getId()) {
            case R.id.look_tv:
                if (mListener != null) {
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

    public boolean isShowing() {

        // Reports false rather than failing when the window was never created.
        return ((mCommentWindow == null) ? false : mCommentWindow.isShowing());
    }

    /**
     * 设置点击事件监听
     */
    public void setOnItemClickListener(ItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 关闭菜单
     */
    public void dismiss() {

        // Hides the keyboard and clears focus only while the popup is showing; when it is already
        // closed, the call does nothing.
        if (mCommentWindow != null && mCommentWindow.isShowing()) {
            Utils.hideSoftInput(mContext, et_content);
            et_content.clearFocus();
            mCommentWindow.dismiss();
        }
    }

    private static final String TAG = "CommentPuPopCommNoBG";


}
