/*
 * Builds and shows the app's pop-up dialogs. Each show method inflates a layout and styles the
 * window, then shows the dialog. Its buttons call DialogDismissListener.onDialogEvents with the
 * caller's whichCase and a code for the tapped button, so one listener can tell the dialogs apart
 * by whichCase and the options by the code. The three navigation and share pickers keep their
 * Dialog in a shared static field that closeDialog can dismiss. The other methods hold a local
 * Dialog and dismiss it themselves before notifying. showSeatDialog is the only instance method
 * and needs the seat list given to the constructor.
 */
package com.calberia.juxian.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.bean.SeatBean;
import com.calberia.juxian.listener.DialogDismissListener;

import java.util.List;

public class DialogUtils {
    private Context context;
    private SeatBean seatBean;
    /**
     * Seat entries supplied through the constructor. Only their count is read, by showSeatDialog,
     * to decide how many seat rows (1 to 5) become visible.
     */
    private List<SeatBean> list;
    /**
     * Holds the dialog from whichever of showNavigation, showShareNavigation or
     * showShareinviteNavigation ran last. Each call replaces the reference, so closeDialog and the
     * cancel icons act on the newest of these dialogs only.
     */
    private static Dialog dialog;
    /**
     * Only showSeatDialog uses this state, and it calls size() on the list, so the list must be
     * non-null before that method runs.
     */
    public DialogUtils(List<SeatBean> list,Context context){
        this.list=list;
        this.context=context;
    }
    /**
     * Shows the cover picker. Taps on the live, picture and video entries report codes 1, 2 and 3
     * but leave the dialog open, so the caller must close it, for example with closeDialog. Here
     * only the cancel icon, the back key or a tap outside dismisses it.
     */
    public static void showNavigation(Context context, final DialogDismissListener listener, final int whichCase) {

        //加载底部弹出框布局
        View dialog_layout = View.inflate(context, R.layout.juxian_activity_cover, null);
        LinearLayout cover_living= (LinearLayout) dialog_layout.findViewById(R.id.cover_scene_living);
        LinearLayout cover_pic= (LinearLayout) dialog_layout.findViewById(R.id.cover_pic);
        LinearLayout cover_video= (LinearLayout) dialog_layout.findViewById(R.id.cover_video);
        TextView cover_help= (TextView) dialog_layout.findViewById(R.id.cover_help);
        // The help entry is hidden, so its code 4 handler below does not fire while it stays gone.
        cover_help.setVisibility(View.GONE);
        ImageView iv_cancel= (ImageView) dialog_layout.findViewById(R.id.cover_cancel);
        TextView cover_iv_live=(TextView) dialog_layout.findViewById(R.id.cover_living_tv);
        TextView cover_iv_pic=(TextView) dialog_layout.findViewById(R.id.cover_pic_tv);
        TextView cover_iv_video=(TextView) dialog_layout.findViewById(R.id.cover_video_tv);
        // The three labels take the icon typeface from IconfontUtils, so their text is drawn with
        // that font's glyphs.
        cover_iv_live.setTypeface(IconfontUtils.getTypeface(context));
        cover_iv_pic.setTypeface(IconfontUtils.getTypeface(context));
        cover_iv_video.setTypeface(IconfontUtils.getTypeface(context));
        // Stored in the shared static field rather than a local, which is what lets closeDialog
        // reach this dialog later.
        dialog=new Dialog(context, R.style.juxian_mTransparent);
        dialog.setCancelable(true);
        cover_living.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No dismiss here, unlike the local-dialog methods further down; the dialog stays
                // up after a choice.
                listener.onDialogEvents(whichCase, 1);
            }
        });
        cover_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogEvents(whichCase, 2);
            }
        });
        cover_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogEvents(whichCase, 3);
            }
        });
        cover_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDialogEvents(whichCase, 4);
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the static field at click time, so it dismisses whichever navigation or
                // share dialog was created last.
                dialog.dismiss();
            }
        });
        Window window=dialog.getWindow();
        // The fullscreen flag hides the status bar while the dialog is up, and the animation style
        // sets how the window enters and leaves.
        window.setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setWindowAnimations(R.style.juxian_dialog_in_out);
        dialog.setCanceledOnTouchOutside(true);
        // The content view is set before show() so the dialog opens with the inflated layout in
        // place.
        dialog.setContentView(dialog_layout);
        dialog.show();
    }
    /**
     * 分享渠道的选择
     *
     * @param context
     * @param listener
     */
    public static void showShareNavigation(Context context, final DialogDismissListener listener, final int whichCase) {
        //加载底部弹出框布局
        View dialog_layout = View.inflate(context, R.layout.juxian_layout_share, null);

        //获取控件的实例id
        ImageView iv_attentionfriends = (ImageView) dialog_layout.findViewById(R.id.share_friend_iv);
        ImageView iv_friend_cricle = (ImageView) dialog_layout.findViewById(R.id.share_friend_circle_iv);
        TextView iv_copy= (TextView) dialog_layout.findViewById(R.id.share_friend_copy_iv);
        ImageView iv_cancel= (ImageView) dialog_layout.findViewById(R.id.share_cancel);
        TextView iv_link= (TextView) dialog_layout.findViewById(R.id.share_friend_copy_iv);
        // This lookup uses the same id as the copy-link text above, so the icon typeface is
        // applied to that copy-link view.
        iv_link.setTypeface(IconfontUtils.getTypeface(context));
        // Share picker, also held in the static field. The friend and moments icons report 1 and
        // 2, the copy-link text reports 3, none of them dismiss, and only the cancel icon closes
        // it.
        dialog = new Dialog(context, R.style.juxian_mTransparent);
        dialog.setCancelable(true);

        iv_attentionfriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //好友
                listener.onDialogEvents(whichCase, 1);
            }
        });

        iv_friend_cricle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {      //朋友圈消息
                listener.onDialogEvents(whichCase, 2);
            }
        });
        iv_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {      //复制链接
                listener.onDialogEvents(whichCase, 3);
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
		/* 设置窗口全屏显示 */
        window.setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setWindowAnimations(R.style.juxian_dialog_in_out);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialog_layout);
        dialog.show();
    }
    /**
     * 分享渠道的选择(邀请)
     *
     * @param context
     * @param listener
     */
    public static void showShareinviteNavigation(Context context, final DialogDismissListener listener, final int whichCase) {
        //加载底部弹出框布局
        View dialog_layout = View.inflate(context, R.layout.juxian_layout_share_invite, null);

        //获取控件的实例id
        ImageView iv_attentionfriends = (ImageView) dialog_layout.findViewById(R.id.share_friend_iv);
        ImageView iv_friend_cricle = (ImageView) dialog_layout.findViewById(R.id.share_friend_circle_iv);
        ImageView iv_cancel= (ImageView) dialog_layout.findViewById(R.id.share_cancel);
        // Invite variant of the share picker with only friend (1), moments (2) and cancel. It is
        // again kept in the static field and left open after a choice.
        dialog = new Dialog(context, R.style.juxian_mTransparent);
        dialog.setCancelable(true);

        iv_attentionfriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //好友
                listener.onDialogEvents(whichCase, 1);
            }
        });

        iv_friend_cricle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {      //朋友圈消息
                listener.onDialogEvents(whichCase, 2);
            }
        });
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
		/* 设置窗口全屏显示 */
        window.setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setWindowAnimations(R.style.juxian_dialog_in_out);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialog_layout);
        dialog.show();
    }
    /**
     * Dismisses the dialog in the static field when one exists and is showing. It does nothing
     * before any navigation or share dialog has been created or once that dialog is already gone.
     * Dialogs from the other methods are locals and are never affected.
     */
    public static void closeDialog()
    {
        if(dialog!=null&&dialog.isShowing())
        {
            dialog.dismiss();
        }
    }
    /**
     * 选择图片渠道的选择
     *
     * @param context
     * @param listener
     */
    public static void showSinglePictureDialog(Context context, final DialogDismissListener listener, final int whichCase) {
        // Picture source chooser: album reports 1 and taking a photo reports 2, each after
        // dismissing. Cancel, the back key or an outside tap only close it, with no callback.
        View dialogView=View.inflate(context, R.layout.juxian_choose_picture_dialog_layout, null);
        TextView albumTv=(TextView)dialogView.findViewById(R.id.album_tv);
        //相册
        TextView takePictureTv=(TextView)dialogView.findViewById(R.id.take_picute_tv);
        //拍摄图片
        TextView cancelTv=(TextView)dialogView.findViewById(R.id.cancel_tv);
        //取消
        final Dialog dialog=new Dialog(context,R.style.juxian_dialog);
        // The dialog declared above is a local that shadows the static field, so closeDialog never
        // reaches it. It is final so the anonymous listeners can capture it.
        dialog.setCancelable(true);

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消按钮被点击，关闭对话框
                dialog.dismiss();

            }
        });
        //相册的选择
        albumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //相册被点击，关闭对话框
                dialog.dismiss();
                // Dismiss runs before the callback, so the dialog is already closing when the
                // listener handles the choice.
                listener.onDialogEvents(whichCase, 1);

            }
        });
        takePictureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍摄要跳转到拍摄界面
                dialog.dismiss();
                listener.onDialogEvents(whichCase, 2);

            }
        });
        Window window = dialog.getWindow();
        window.setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setWindowAnimations(R.style.juxian_dialog_in_out);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        dialog.show();
    }
    /**
     * 水印弹框的选择
     *
     * @param context
     * @param listener
     */
    public static void showWaterLogDialog(Context context
            , final DialogDismissListener listener, final int whichCase) {
        // Watermark confirm dialog: sure reports 5 and cancel reports 6, both after dismissing. A
        // back press or outside tap closes it without any callback.
        View dialogView=View.inflate(context, R.layout.juxian_water_dialog, null);
        TextView messageTv=(TextView)dialogView.findViewById(R.id.tv_message);
        //提示消息
        TextView sureTv=(TextView)dialogView.findViewById(R.id.tv_sure);
        //确定
        TextView cancleTv=(TextView)dialogView.findViewById(R.id.tv_cancle);
        final Dialog dialog=new Dialog(context,R.style.juxian_dialog);

        dialog.setCancelable(true);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Uses 5 and 6 rather than 1 and 2, so a listener switching on the code must
                // expect these values for this dialog.
                listener.onDialogEvents(whichCase, 5);
            }
        });
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onDialogEvents(whichCase, 6);
            }
        });
        Window window = dialog.getWindow();
		/* 设置窗口全屏显示 */
        window.setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setWindowAnimations(R.style.juxian_dialog_in_out);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialogView);
        dialog.show();

    }

/**
 * @param context
 * @param listener
 */
public static void showRatioDialog(Context context
        , final DialogDismissListener listener, final int whichCase) {
    // Resolution picker built from four checkboxes. The saved choice is pre-checked, and a tap
    // reports 1 to 4 for the 360, 480, 540 and 720 entries.
    View dialog_layout = View.inflate(context, R.layout.juxian_layout_ratio, null);
    CheckBox tv_ratio_350= (CheckBox) dialog_layout.findViewById(R.id.tv_ratio_360);
    CheckBox tv_ratio_480= (CheckBox) dialog_layout.findViewById(R.id.tv_ratio_480);
    CheckBox tv_ratio_540= (CheckBox) dialog_layout.findViewById(R.id.tv_ratio_540);
    CheckBox tv_ratio_720= (CheckBox) dialog_layout.findViewById(R.id.tv_ratio_720);
    ImageView iv_ratio_cancle= (ImageView) dialog_layout.findViewById(R.id.iv_ratio_cancle);
    // Reads the saved choice under key ratioid, defaulting to 3. This method only reads the
    // preference and never writes it.
    int ratioId=PreActUtil.getInt(context,"ratioid",3);
    switch (ratioId){
        case 1:
            tv_ratio_350.setChecked(true);
            break;
        case 2:
            tv_ratio_480.setChecked(true);
            break;
        case 3:
            tv_ratio_540.setChecked(true);
            break;
        case 4:
            tv_ratio_720.setChecked(true);
            break;
        // Any stored value outside 1 to 4 falls back to the 540 entry, the same as the default 3;
        // for example, 7 checks tv_ratio_540.
        default:
            tv_ratio_540.setChecked(true);
            break;
    }
    final Dialog dialog=new Dialog(context,R.style.juxian_mTransparent);
    dialog.setCancelable(true);
    // Tapping a checkbox toggles it, but the dialog closes at once, so only the reported code
    // carries the choice.
    tv_ratio_350.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            listener.onDialogEvents(whichCase, 1);
        }
    });
    tv_ratio_480.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            listener.onDialogEvents(whichCase, 2);
        }
    });
    tv_ratio_540.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            listener.onDialogEvents(whichCase, 3);
        }
    });
    tv_ratio_720.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            listener.onDialogEvents(whichCase, 4);
        }
    });
    iv_ratio_cancle.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
        }
    });
    // A tap on the root layout that no child view handles closes the dialog. The isShowing check
    // skips dismissing a dialog that is already closed.
    dialog_layout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    });
    // Same window setup as the navigation dialogs: fullscreen, in-out animation and close on
    // outside touch.
    Window window = dialog.getWindow();
    window.setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
            android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    window.setWindowAnimations(R.style.juxian_dialog_in_out);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setContentView(dialog_layout);
    dialog.show();
}
    /**
     * @param context
     * @param listener
     */
    public  void showSeatDialog(Context context
            , final DialogDismissListener listener, final int whichCase) {
        // Seat picker: shows one row per list entry and pre-checks the saved seat. A tap on a
        // checkbox dismisses the dialog and reports 1 to 5.
        View dialog_layout = View.inflate(context, R.layout.juxian_layout_seat, null);
        CheckBox tv_seat_one= (CheckBox) dialog_layout.findViewById(R.id.tv_seat_one);
        CheckBox tv_seat_two= (CheckBox) dialog_layout.findViewById(R.id.tv_seat_two);
        CheckBox tv_seat_three= (CheckBox) dialog_layout.findViewById(R.id.tv_seat_three);
        CheckBox tv_seat_four= (CheckBox) dialog_layout.findViewById(R.id.tv_seat_four);
        CheckBox tv_seat_five= (CheckBox) dialog_layout.findViewById(R.id.tv_seat_five);
        RelativeLayout rl_seat_one= (RelativeLayout) dialog_layout.findViewById(R.id.rl_seat_one);
        RelativeLayout rl_seat_two= (RelativeLayout) dialog_layout.findViewById(R.id.rl_seat_two);
        RelativeLayout rl_seat_three= (RelativeLayout) dialog_layout.findViewById(R.id.rl_seat_three);
        RelativeLayout rl_seat_four= (RelativeLayout) dialog_layout.findViewById(R.id.rl_seat_four);
        RelativeLayout rl_seat_five= (RelativeLayout) dialog_layout.findViewById(R.id.rl_seat_five);
        ImageView iv_seat_cancle= (ImageView) dialog_layout.findViewById(R.id.iv_seat_cancle);
        // Rows are revealed cumulatively; a list of 3 makes rows one, two and three visible. A
        // size of 0 or above 5 matches no case, so every row keeps the visibility set in the
        // layout.
        switch (list.size()){
            case 1:
                rl_seat_one.setVisibility(View.VISIBLE);
                break;
            case 2:
                rl_seat_one.setVisibility(View.VISIBLE);
                rl_seat_two.setVisibility(View.VISIBLE);
                break;
            case 3:
                rl_seat_one.setVisibility(View.VISIBLE);
                rl_seat_two.setVisibility(View.VISIBLE);
                rl_seat_three.setVisibility(View.VISIBLE);
                break;
            case 4:
                rl_seat_one.setVisibility(View.VISIBLE);
                rl_seat_two.setVisibility(View.VISIBLE);
                rl_seat_three.setVisibility(View.VISIBLE);
                rl_seat_four.setVisibility(View.VISIBLE);
                break;
            case 5:
                rl_seat_one.setVisibility(View.VISIBLE);
                rl_seat_two.setVisibility(View.VISIBLE);
                rl_seat_three.setVisibility(View.VISIBLE);
                rl_seat_four.setVisibility(View.VISIBLE);
                rl_seat_five.setVisibility(View.VISIBLE);
                break;
        }
        // Saved seat under key seatid, default 1. There is no default branch, so a value outside 1
        // to 5 leaves every box unchecked. A saved seat whose row is hidden stays checked but
        // unseen.
        int seatId=PreActUtil.getInt(context,"seatid",1);
        switch (seatId){
            case 1:
                tv_seat_one.setChecked(true);
                break;
            case 2:
                tv_seat_two.setChecked(true);
                break;
            case 3:
                tv_seat_three.setChecked(true);
                break;
            case 4:
                tv_seat_four.setChecked(true);
                break;
            case 5:
                tv_seat_five.setChecked(true);
                break;
        }
        final Dialog dialog=new Dialog(context,R.style.juxian_mTransparent);
        dialog.setCancelable(true);
        // Each seat reports its position, 1 to 5, after dismissing, regardless of whether its box
        // was checked before.
        tv_seat_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onDialogEvents(whichCase, 1);
            }
        });
        tv_seat_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onDialogEvents(whichCase, 2);
            }
        });
        tv_seat_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onDialogEvents(whichCase, 3);
            }
        });
        tv_seat_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onDialogEvents(whichCase, 4);
            }
        });
        tv_seat_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onDialogEvents(whichCase, 5);
            }
        });
        iv_seat_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Same outside-tap handling as the ratio dialog: a tap on the root not taken by a child
        // closes it.
        dialog_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        Window window = dialog.getWindow();
        window.setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setWindowAnimations(R.style.juxian_dialog_in_out);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(dialog_layout);
        dialog.show();
    }
    /**
     * 选择视频渠道的选择
     *
     * @param context
     * @param listener
     */
    public static void showSingleVideoDialog(Context context
            , final DialogDismissListener listener, final int whichCase) {
        // Video source chooser: album reports 5 and recording reports 6, distinct from the picture
        // chooser's 1 and 2. No fullscreen flag is set on this window.
        View dialogView=View.inflate(context, R.layout.juxian_choose_video_dialog_layout, null);
        //相册
        TextView albumVideoTv=(TextView)dialogView.findViewById(R.id.album_video_tv);
        //拍摄视频
        TextView takeVideoTv=(TextView)dialogView.findViewById(R.id.take_video_tv);
        TextView cancelTv=(TextView)dialogView.findViewById(R.id.cancel_tv);
        //取消
        final Dialog dialog=new Dialog(context,R.style.juxian_dialog);

        dialog.setCancelable(true);
        //相册的选择
        albumVideoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //相册被点击，关闭对话框
                dialog.dismiss();
                listener.onDialogEvents(whichCase, 5);
            }
        });
        takeVideoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍摄要跳转到拍摄界面
                dialog.dismiss();
                listener.onDialogEvents(whichCase, 6);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消按钮被点击，关闭对话框
                dialog.dismiss();
            }
        });

        dialog.setContentView(dialogView);
        // The window is fetched only to set the animation; the content view is already in place
        // before show().
        dialog.getWindow().setWindowAnimations(R.style.juxian_dialog_in_out);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }
    /**
     * 选择视频完成选择
     *
     * @param context
     * @param listener
     */
    public static void showLoadCompleteDialog(Context context
            , final DialogDismissListener listener, final int whichCase) {
        // Two-option dialog: go see reports 3 and the one-minute option reports 4, each after
        // dismissing. It uses the juxian_dialog_in_in animation instead of in_out and is not
        // fullscreen.
        View dialogView = View.inflate(context, R.layout.juxian_load_complete_dialog_layout, null);
        TextView goSeeTv = (TextView) dialogView.findViewById(R.id.go_see_tv);
        TextView oneMinuteTv = (TextView) dialogView.findViewById(R.id.one_minute_tv);
        final Dialog dialog = new Dialog(context, R.style.juxian_dialog);
        dialog.setCancelable(true);
        goSeeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onDialogEvents(whichCase, 3);
            }
        });
        oneMinuteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onDialogEvents(whichCase, 4);
            }
        });
        dialog.setContentView(dialogView);
        dialog.getWindow().setWindowAnimations(R.style.juxian_dialog_in_in);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }
    /**
     * 结束直播完成选择
     *
     * @param context
     * @param listener
     */
    public static void showFinishLiveDialog(Context context
            , final DialogDismissListener listener, final int whichCase) {
        // Two-button confirm: sure reports 3 and cancel reports 4, each after dismissing. No
        // animation or outside-touch setting is applied here, so those come from the juxian_dialog
        // style and platform defaults.
        View dialogView = View.inflate(context, R.layout.juxian_live_finish_dialog_layout, null);
        TextView cancelTv = (TextView) dialogView.findViewById(R.id.cancel_tv);
        TextView sureTv = (TextView) dialogView.findViewById(R.id.sure_tv);
        final Dialog dialog = new Dialog(context, R.style.juxian_dialog);
        dialog.setCancelable(true);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onDialogEvents(whichCase, 3);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onDialogEvents(whichCase, 4);
            }
        });
        dialog.setContentView(dialogView);
        dialog.getWindow();
        dialog.show();
    }
    /**
     * 分享给好友
     *
     * @param context
     * @param listener
     */
    public static void showShareToFriends(Context context
            , final DialogDismissListener listener, final int whichCase) {
        // Share sheet with friend (1) and moments (2), each dismissing first. Unlike
        // showShareinviteNavigation, it uses a local dialog and has no cancel icon, so back or an
        // outside tap is the only way out without choosing.
        View dialog_layout = View.inflate(context, R.layout.juxian_share_layout, null);

        //获取控件的实例id
        ImageView iv_attentionfriends = (ImageView) dialog_layout.findViewById(R.id.share_friend_iv);
        ImageView iv_friend_cricle = (ImageView) dialog_layout.findViewById(R.id.share_friend_circle_iv);
        final Dialog dialog = new Dialog(context, R.style.juxian_mTransparent);
        dialog.setCancelable(true);

        iv_attentionfriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //好友
                dialog.dismiss();
                listener.onDialogEvents(whichCase, 1);
            }
        });

        iv_friend_cricle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {      //朋友圈消息
                dialog.dismiss();
                listener.onDialogEvents(whichCase, 2);
            }
        });
        dialog.setContentView(dialog_layout);
        dialog.getWindow().setWindowAnimations(R.style.juxian_dialog_in_in);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
