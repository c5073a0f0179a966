/*
 * Turns a list of WorkGroupBean into list rows, each showing the item's title, its number, its
 * avatar, and an admin label when identity is 2. Taps on a row and on the call icon are not
 * handled here; they are forwarded to the ShowVAChatInterface registered through
 * setOnchatInterface, so that receiver must be set before any row can be tapped. The constructor
 * reads the user's token, session and screen width and builds two image option sets. getView then
 * binds each row through a ViewHolder1 kept in the row's tag. The invite area's click passes the
 * sharing fields, which getView refreshes from LoginUtils on every bind, to shareToWx; shareToWx
 * loads the logo and then shares.
 */
package com.calberia.juxian.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calberia.juxian.R;
import com.calberia.juxian.bean.WorkGroupBean;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ShareUtils;
import com.calberia.juxian.view.ManagerExitDialog;
import com.calberia.juxian.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class WorkGroupAdapter extends BaseAdapter {

    private static final String TAG = "WorkGroupAdapter";
    private DisplayImageOptions mAvatarOptions;//头像属性设置显示参数
    private DisplayImageOptions mOptions;//图片参数设置属性
    /**
     * Never null after construction, because setData replaces a null list with an empty one. The
     * caller's list is held by reference, so the caller's later edits show after
     * notifyDataSetChanged.
     */
    private List<WorkGroupBean> mData;
    private ImageLoader mImageLoader;
    private final LayoutInflater mInflater;
    private String userToken;
    /**
     * Width of the default display in pixels, measured once in the constructor.
     */
    private int screen_width = 0;
    private Context mContext;
    private String session;
    private ManagerExitDialog managerExitDialog;
    private ShowVAChatInterface chatOnClick;
    /**
     * Progress dialog shown while shareToWx loads the logo. Each load callback closes it through
     * dismissDialog.
     */
    private ProgressDialog mDialog;
    /**
     * These sharing fields are overwritten from LoginUtils on every getView. An invite click
     * therefore shares the values read at the most recent bind.
     */
    private String url,summary;
    private String logo;
    private String title;

    /**
     * Keeps one receiver for row and call taps; a later call replaces the earlier receiver.
     */
    public void setOnchatInterface(ShowVAChatInterface mInterface ){
        this.chatOnClick = mInterface;
    }

    /**
     * 回调接口
     */
    public interface ShowVAChatInterface {
        /**
         * Called from a row's call icon with that row's user id and phone.
         */
        void showChatOnClick(int receiverId, String phone);
        /**
         * Called when a whole row is tapped, with that row's bean.
         */
        void enterChatRoom(WorkGroupBean circleBean);

    }

    /**
     * The context is cast to Activity to reach its window manager, so any other kind of Context
     * throws ClassCastException here. Token and session are read only once, so this instance does
     * not see later changes to them.
     */
    public WorkGroupAdapter(List<WorkGroupBean> data, Context context) {
        mContext = context;
        userToken = LoginUtils.getUserToken(mContext);
        session = LoginUtils.getUserSession(mContext);
        WindowManager wm = ((Activity) mContext).getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screen_width = metrics.widthPixels;
        mInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoader.getInstance();
        // Avatars show the default login picture for an empty URI, while loading, and when loading
        // fails.
        mAvatarOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.juxian_ic_login_default)
                .showImageOnLoading(R.mipmap.juxian_ic_login_default)//加载中图片
                .showImageOnFail(R.mipmap.juxian_ic_login_default)//加载失败图片
                .cacheOnDisc(true)
                .considerExifParams(true)//考虑图片的EXIF信息（如旋转方向）
                .bitmapConfig(Bitmap.Config.RGB_565)//位图解码格式，RGB_565比ARGB_8888画质差但更省内存
                .build();
        // Same settings as the avatar options, but with the generic picture placeholder.
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.juxian_nor_pic)
                .showImageOnLoading(R.mipmap.juxian_nor_pic)//加载中图片
                .showImageOnFail(R.mipmap.juxian_nor_pic)//加载失败图片
                .cacheOnDisc(true)
                .considerExifParams(true)//考虑图片的EXIF信息（如旋转方向）
                .bitmapConfig(Bitmap.Config.RGB_565)//位图解码格式，RGB_565比ARGB_8888画质差但更省内存
                .build();
        setData(data);
    }

    private void setData(List<WorkGroupBean> list) {
        if (list != null) {
            mData = list;
        } else {
            mData = new ArrayList<WorkGroupBean>();
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public WorkGroupBean getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list, so callers must pass
        // positions below getCount.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the bean, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        // Every row is built with the common layout through getView1.
        return getView1(position, convertView, parent);
    }

    private View getView1(int position, View convertView, ViewGroup parent) {
        final WorkGroupBean circleBean = mData.get(position);
        ViewHolder1 holder;
        // A new row is inflated only when the list has none to recycle. Its view lookups are
        // cached in a ViewHolder1 tag, so findViewById runs once per created row, not once per
        // bind.
        if (convertView == null) {
            holder = new ViewHolder1();
            convertView = mInflater.inflate(R.layout.juxian_view_workgroup_common, null);
            holder.mAvatar = (RoundImageView) convertView.findViewById(R.id.circle_photo_avatar_rv);
            holder.mNickname = (TextView) convertView.findViewById(R.id.circle_photo_nickname_tv);
            holder.mPosition = (TextView) convertView.findViewById(R.id.circle_photo_position_tv);
            holder.type1_location_iv = (ImageView) convertView.findViewById(R.id.type1_location_iv);
            holder.view_invite = (LinearLayout) convertView.findViewById(R.id.view_invite);
            holder.view =  convertView.findViewById(R.id.view);
            holder.tv_admin = (TextView) convertView.findViewById(R.id.tv_admin);
            holder.iv_call = (ImageView) convertView.findViewById(R.id.iv_call);
            holder.videoButton = (ImageView) convertView.findViewById(R.id.bt_video);
            holder.workitem = (RelativeLayout) convertView.findViewById(R.id.rl_work);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder1) convertView.getTag();
        }
        holder.mNickname.setText(circleBean.getTitle());
        String position2 = circleBean.getNumber()+"";
        // Identity 2 shows the admin label and any other value hides it. Setting both cases also
        // clears the label on a recycled row that showed it before.
        if(circleBean.getIdentity() == 2){
            holder.tv_admin.setVisibility(View.VISIBLE);
        }else{
            holder.tv_admin.setVisibility(View.GONE);
        }
        // Shows "0" when CommonUtils.isNull reports the number's text as empty.
        if (CommonUtils.isNull(position2)) {
            holder.mPosition.setText("0");
        } else {
            holder.mPosition.setText("" + position2);
        }

        // These values are the user's own and are read without any row data, so every row holds
        // the same values.
        url = LoginUtils.getUserurl(mContext);
        summary = LoginUtils.getUserSummary(mContext);
        logo = LoginUtils.getUserLogo(mContext);
        title = LoginUtils.getUserTitle(mContext);
        // Loads the row's photo asynchronously into the avatar view using the avatar options.
        mImageLoader.displayImage(circleBean.getPhoto(),holder.mAvatar,mAvatarOptions);
        // A new listener is set on every bind, so the click captures this row's bean and not the
        // bean a recycled view showed earlier.
        holder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("WorkGroupAdapter", "点击");

                // Throws NullPointerException unless setOnchatInterface was called first.
                chatOnClick.showChatOnClick(circleBean.getUserid(),circleBean.getPhone());

            }
        });
        holder.workitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatOnClick.enterChatRoom(circleBean);
            }
        });



        // Both branches hide the invite area and the divider, so neither is visible on any row,
        // the last one included.
        if (position == getCount() - 1) {
            holder.view_invite.setVisibility(View.GONE);
            holder.view.setVisibility(View.GONE);
        } else {
            holder.view_invite.setVisibility(View.GONE);
            holder.view.setVisibility(View.GONE);
        }
        // Shares the title, url, logo and summary held in the fields when the click happens.
        holder.view_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWx(mContext, title, url, logo, summary);
            }
        });
        return convertView;
    }

    public void startVideo(WorkGroupBean item) {

    }

    /**
     * 分享到微信
     */
    private void shareToWx(final Context context, final String title, final String url, String logo, final String summary) {
        mDialog = ProgressDialogUtils.creatProgressDialog(context, "正在跳转...", true);
        // Loading runs asynchronously, so this method returns before any share call is made.
        ImageLoader.getInstance().loadImage(logo, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                dismissDialog();
                // A failed logo load still shares the page, just without a thumbnail bitmap.
                ShareUtils.shareWebPage(0, context, null, url, title, summary);
                LogUtils.e("WorkGroupAdapter微信分享", "地址--->" + url + ",标题--->" + title + ",内容--->" + summary);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                dismissDialog();
                ShareUtils.shareWebPage(0, context, loadedImage, url, title, summary);
                LogUtils.e("WorkGroupAdapter微信分享", "地址--->" + url + ",标题--->" + title + ",内容--->" + summary);

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                dismissDialog();
                ShareUtils.shareWebPage(0, context, null, url, title, summary);
                LogUtils.e("WorkGroupAdapter微信分享", "地址--->" + url + ",标题--->" + title + ",内容--->" + summary);
            }
        });
    }

    /**
     * Checking both null and isShowing means nothing happens if the dialog was never created or is
     * already closed.
     */
    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Starts a direct call; for example, 12345 becomes the URI tel:12345. ACTION_CALL needs the
     * CALL_PHONE permission, and FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-Activity
     * context.
     */
    private void call(String phoneNumber){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * type1
     *
     */
    private class ViewHolder1 {
        /**
         * Views of one common row, looked up when the row is inflated and kept in the row's tag.
         */
        RoundImageView mAvatar;
        LinearLayout view_invite;
        ImageView type1_location_iv;
        TextView mNickname;
        TextView mPosition;
        View view;
        ImageView iv_call;
        TextView tv_admin;
        ImageView videoButton;
        RelativeLayout workitem;
    }

    /**
     * TYPE2
     *
     */
    private class ViewHolder2{
        /**
         * Holds only the invite container of the invite-style layout.
         */
        LinearLayout view_invite;
    }

    /**
     * Constants 1 and 2 that name the two row layouts.
     */
    private class Type{
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
    }

    /**
     * Inflates the invite layout, reusing convertView when one is given, and sets a row click that
     * only logs.
     */
    private View getView2(int position, View convertView, ViewGroup parent) {
        final ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = mInflater.inflate(R.layout.juxian_view_workgroup_invite, null);
            holder.view_invite = (LinearLayout) convertView.findViewById(R.id.view_invite);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.i("WorkGroupAdapter", "点击");
            }
        });

        return convertView;
    }


    /**
     * Builds a yes/no confirmation dialog. The 是 button dismisses it and dials the number through
     * call; 否 and the exit button only dismiss. The dialog is also stored in managerExitDialog
     * before it is returned.
     */
    private ManagerExitDialog callDialog(final String call){


        ManagerExitDialog.Builder builder = new ManagerExitDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.juxian_call_phone));

        final String phone = call;
        builder.setPositiveButton("是",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        call(phone);
                    }
                });

        builder.setNegativeButton("否",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setExitButton(new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        managerExitDialog = builder.create(true);
        return managerExitDialog;

    }
}
