/*
 * Lists the user's image-text items, each with a title, a review or upload state label, an
 * optional delete checkbox and a thumbnail. While the upload service runs, the first row shows a
 * progress bar driven by broadcasts. getView registers a single MyReceiver for that row, and the
 * receiver updates the bar until progress reaches 100, then unregisters itself. The holder bound
 * most recently is kept in the viewHolder field, so the receiver captures the first row's views at
 * the moment it is created.
 */
package com.calberia.juxian.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.mycenter.MyImageTextActivity;
import com.calberia.juxian.bean.SourceBean;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.ImageUtil;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.view.VerticalProgressBar;

import java.util.HashMap;
import java.util.List;

public class ImageTextAdapter extends BaseAdapter {
    private List<SourceBean> list;
    private MyImageTextActivity activity;
    private HashMap<Integer, View> mView;
    private ImageLoader imageLoader;
    public HashMap<Integer, Integer> visiblecheck;
    public HashMap<Integer, Boolean> ischeck;
    int uploadId;
    /**
     * Shared across getView calls and reassigned on each bind. MyReceiver reads it when it is
     * constructed, which happens right after row 0 is bound.
     */
    ViewHolder viewHolder = null;
    /**
     * At most one receiver is registered at a time; getView and MyReceiver both unregister it and
     * clear this field.
     */
    private MyReceiver receiver;


    /**
     * Swaps the list reference only; the caller must call notifyDataSetChanged.
     */
    public void setChecks(List<SourceBean> mData) {
        list = mData;
    }

    public ImageTextAdapter(List<SourceBean> list, MyImageTextActivity activity) {
        this.list = list;
        this.activity = activity;
        imageLoader = ImageLoader.getInstance();
        mView = new HashMap<Integer, View>();
        visiblecheck = new HashMap<>();
        ischeck = new HashMap<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SourceBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the bean's hashCode as the row id, so equal beans give equal ids.
        return list.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.juxian_view_list_my_image_text_item, null);
            viewHolder.mDeleteCb = (CheckBox) convertView.findViewById(R.id.my_image_text_cb);
            viewHolder.mImage = (ImageView) convertView.findViewById(R.id.view_my_image_iv);
            viewHolder.mTitle = (TextView) convertView.findViewById(R.id.view_my_title_tv);
            viewHolder.mNumber = (TextView) convertView.findViewById(R.id.view_my_number_tv);
            viewHolder.mState = (TextView) convertView.findViewById(R.id.view_my_state_tv);
            viewHolder.mProgress = (VerticalProgressBar) convertView.findViewById(R.id.civ);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        final SourceBean sourceBean = list.get(position);
        viewHolder.mTitle.setText("" + sourceBean.getTitle());
        // Maps states 0 to 7 to labels. Any other value leaves whatever label a recycled row last
        // showed.
        int state = sourceBean.getState();
        if (state == 0) {
            viewHolder.mState.setText("未审核");

        } else if (state == 1) {
            viewHolder.mState.setText("已审核");
        } else if (state == 2) {
            viewHolder.mState.setText("未通过审核");
        } else if (state == 3) {
            viewHolder.mState.setText("已采用");
        } else if (state == 4) {
            viewHolder.mState.setText("直播中");
        } else if (state == 5) {
            viewHolder.mState.setText("直播结束");
        } else if (state == 6) {
            viewHolder.mState.setText("上传中");
        } else if (state == 7) {
            viewHolder.mState.setText("上传失败");
        }


        // A hidden checkbox is unchecked first, but the next block sets the checked state from
        // isChecked in every case, so the bean's flag wins.
        if (sourceBean.isCheckBoxVisible()) {
            viewHolder.mDeleteCb.setVisibility(View.VISIBLE);

        } else {
            viewHolder.mDeleteCb.setVisibility(View.INVISIBLE);
            viewHolder.mDeleteCb.setChecked(false);
        }

        if (sourceBean.isChecked()) {
            viewHolder.mDeleteCb.setChecked(true);
        } else {
            viewHolder.mDeleteCb.setChecked(false);

        }

        int id1 = sourceBean.getId();

        // Checks by class name whether the upload service is running. Progress is shown only while
        // it runs, and only on row 0.
        boolean isAudioServiceWork = CommonUtils.isServiceWork(activity, "com.calberia.juxian.service.UploadPhotoService");

        if (position == 0 && isAudioServiceWork) {
            viewHolder.mProgress.setVisibility(View.VISIBLE);
            // The previous receiver is unregistered before the new one is registered, so row 0
            // keeps a single registration even though it is bound many times while scrolling.
            if (receiver != null) {
                activity.unregisterReceiver(receiver);
            }
            // The new receiver keeps id1, the first item's id, and captures viewHolder, which at
            // this point is row 0's holder.
            receiver = new MyReceiver(id1);

            IntentFilter intentFilter = new IntentFilter();
            // Listens for the upload service's broadcast action. It is registered on the activity
            // and stays registered until getView or MyReceiver unregisters it.
            intentFilter.addAction("com.calberia.juxian.service");

            activity.registerReceiver(receiver, intentFilter);
        } else {
            viewHolder.mProgress.setVisibility(View.GONE);

        }

        final ImageView mImg = viewHolder.mImage;
        // The bean is stored as the tag and compared by identity in the callback. If the row is
        // recycled for another item before loading ends, the stale bitmap is dropped.
        mImg.setTag(sourceBean);

        imageLoader.loadImage(sourceBean.getPhoto(), ImageUtil.getNormalImageOptions(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                if (mImg.getTag() == sourceBean) {
                    mImg.setImageBitmap(loadedImage);
                }
            }
        });
        return convertView;
    }


    private class ViewHolder {
        CheckBox mDeleteCb;
        ImageView mImage;
        TextView mTitle;
        TextView mNumber;
        TextView mState;
        VerticalProgressBar mProgress;

    }

    class MyReceiver extends BroadcastReceiver {


        private int mId;
        /**
         * Set from the outer viewHolder when the receiver is built, which fixes it to the row
         * bound just before.
         */
        private ViewHolder mHolder = viewHolder;

        public MyReceiver(int id) {
            mId = id;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle extras = intent.getExtras();
            int progress = extras.getInt("progress");


            // uploadId records the id in the latest broadcast. Progress is shown only when it
            // matches this receiver's item, e.g. a matching id with progress 37 shows 37% on the
            // bar; any other id hides the bar.
            uploadId = extras.getInt("id");
            if (uploadId == mId) {
                mHolder.mProgress.setVisibility(View.VISIBLE);
                mHolder.mProgress.setProgress(progress);
                mHolder.mProgress.setText(progress + "%");
            } else {
                mHolder.mProgress.setVisibility(View.GONE);
            }

            LogUtils.i("成功吧进度条", "" + progress);

            // At 100 the bar is hidden and the receiver unregisters itself, but only if it is
            // still the current one. A receiver that getView has already replaced and unregistered
            // is not unregistered a second time.
            if (progress == 100) {
                mHolder.mProgress.setVisibility(View.GONE);
                if (receiver == this) {
                    activity.unregisterReceiver(this);
                    receiver = null;
                }
            }
        }
    }
}
