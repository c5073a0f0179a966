/*
 * Models feed entries as a ListView of rows, each built from one of three layouts: photo rows when
 * an entry has at least one photo, video rows when it has a video but no photos, and text rows
 * otherwise. getView asks getItemViewType for the row kind and hands off to getView1, getView2 or
 * getView3. Each of those inflates its layout only for a fresh row, caches the child views in a
 * holder kept as the view tag, and rebinds text, images and click handlers on every call. Images
 * load through xUtils with one of two ImageOptions built once in the constructor. Taps open
 * ImageViewPageActivity with the entry's photos, or send the video URL to any app that can play
 * video.
 */
package com.live.calberia.juxian.adapter;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.live.tidemedia.juxian.LibLiveActivity;
import com.live.calberia.juxian.R;
import com.live.calberia.juxian.bean.DynamicBean;
import com.live.tidemedia.juxian.ui.ImageViewPageActivity;
import com.live.calberia.juxian.view.PhotoGridView;
import com.live.calberia.juxian.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The list passed in is kept by reference, not copied, so later changes to it show up here once
 * the owner calls notifyDataSetChanged.
 */
public class DynamicAdapter extends BaseAdapter {

    /**
     * The constructor assigns this and then calls setData, so after construction it is never null;
     * a null argument becomes an empty list.
     */
    private List<DynamicBean.ListBean.ResultBean> mData;
    private LibLiveActivity mActivity;
    /**
     * Shared by all rows for cover, photo and video-cover images, and for avatars in video and
     * text rows: 120dp square, center-cropped, with the default picture shown while loading and on
     * failure.
     */
    private ImageOptions imageOptions;
    /**
     * Used only for avatars in photo rows; it differs from imageOptions by a 5dp corner radius,
     * FIT_XY scaling and the login placeholder image.
     */
    private ImageOptions avatarOptions;

    public DynamicAdapter(List<DynamicBean.ListBean.ResultBean> data, LibLiveActivity context) {
        mData = data;
        mActivity = context;
        avatarOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setUseMemCache(true)
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.jx_ic_login_default)
                .setFailureDrawableId(R.mipmap.jx_ic_login_default).build();
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setUseMemCache(true).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.jx_nor_pic)
                .setFailureDrawableId(R.mipmap.jx_nor_pic).build();

        // Runs after the options are built, so a null data argument is swapped for an empty list
        // before any list method can be called.
        setData(data);
    }

    private void setData(List<DynamicBean.ListBean.ResultBean> data) {
        if (data != null) {
            this.mData = data;
        } else {
            this.mData = new ArrayList<>();
        }
    }

    /**
     * Returns 1, 2 or 3, and photos take priority: an entry with both photos and a video is shown
     * as a photo row. The video is checked only for null, so a video object with an empty URL
     * still gives a video row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mData != null) {
            if (mData.get(position).getPhotos() != null && mData.get(position).getPhotos().size() > 0) {
                return Type.TYPE_1;
            } else if (mData.get(position).getVideo() != null) {
                return Type.TYPE_2;
            } else {
                return Type.TYPE_3;
            }
        } else {
            return Type.TYPE_3;
        }

    }

    /**
     * ListView needs every value from getItemViewType to be below this count. The types are 1 to
     * 3, so returning 4 keeps them all in range, with slot 0 never used.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getCount() {
        // Because setData always sets a list, the null branch is only a guard and an empty list
        // gives 0 rows.
        return mData == null ? 0 : mData.size();
    }


    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an entry if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView recycles a convertView only into rows of the same view type. Each getViewN can
        // therefore cast the tag to its own holder class.
        switch (getItemViewType(position)) {
            case Type.TYPE_1:
                convertView = getView1(position, convertView, parent);
                break;
            case Type.TYPE_2:
                convertView = getView2(position, convertView, parent);
                break;
            case Type.TYPE_3:
                convertView = getView3(position, convertView, parent);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * The constants are the type values shared by getItemViewType and getView; changing one means
     * checking the range allowed by getViewTypeCount.
     */
    private class Type {
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
    }

    /**
     * Reached only for entries with at least one photo. The count picks the widget: 1 photo uses
     * the single cover image, 2 photos use mPhoto with DynamicPhotosAdapter, and 3 or more (say 5)
     * use mPhoto2 with DynamicPhotosTAdapter.
     */
    public View getView1(final int position, View convertView, ViewGroup parent) {
        ViewHolder1 holder;
        // Rows are inflated without a parent, so layout parameters on the layout's root element
        // are not applied.
        if (convertView == null) {
            holder = new ViewHolder1();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.jx_dynamic_item_mic, null);
            holder.mAvatar = (RoundImageView) convertView.findViewById(R.id.head_img);
            holder.mNickname = (TextView) convertView.findViewById(R.id.tv_dynamic_name);
            holder.mContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.mHonor = (TextView) convertView.findViewById(R.id.tv_admin);
            holder.mPhoto = (PhotoGridView) convertView.findViewById(R.id.dynamic_photo_grid_view2);
            holder.mPhoto2 = (PhotoGridView) convertView.findViewById(R.id.dynamic_photo_grid_view3);
            holder.mTop = (TextView) convertView.findViewById(R.id.tv_top);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder1) convertView.getTag();
        }
        // Photo rows use the rounded avatarOptions. Video and text rows bind the avatar with
        // imageOptions.
        x.image().bind(holder.mAvatar, mData.get(position).getUser_logo(), avatarOptions);
        // Since getItemViewType has already ruled out an empty list here, this condition is true
        // exactly when there are two or more photos.
        if (mData.get(position).getPhotos().isEmpty() || mData.get(position).getPhotos().size() != 1) {
            // Each of these branches sets the visibility of all three image widgets, because a
            // recycled row may still show whichever one its previous entry used.
            if (mData.get(position).getPhotos().size() == 2) {
                holder.cover.setVisibility(View.GONE);
                holder.mPhoto.setVisibility(View.VISIBLE);
                holder.mPhoto2.setVisibility(View.GONE);
                ArrayList<DynamicBean.ListBean.ResultBean.PhotosBean> data = new ArrayList<>();
                data = mData.get(position).getPhotos();
                // A new grid adapter is built on every bind, so a recycled grid always shows the
                // current entry's photos.
                DynamicPhotosAdapter adapter = new DynamicPhotosAdapter(data, mActivity);
                holder.mPhoto.setAdapter(adapter);
            } else {
                // Reached for three or more photos; the two-photo layout and the single cover are
                // hidden.
                holder.cover.setVisibility(View.GONE);
                holder.mPhoto.setVisibility(View.GONE);
                holder.mPhoto2.setVisibility(View.VISIBLE);
                ArrayList<DynamicBean.ListBean.ResultBean.PhotosBean> data = new ArrayList<>();
                data = mData.get(position).getPhotos();
                DynamicPhotosTAdapter adapter = new DynamicPhotosTAdapter(data, mActivity);
                holder.mPhoto2.setAdapter(adapter);
            }

        } else {
            // Single-photo case: only the first photo's big image is loaded into the cover.
            holder.cover.setVisibility(View.VISIBLE);
            holder.mPhoto.setVisibility(View.GONE);
            holder.mPhoto2.setVisibility(View.GONE);
            x.image().bind(holder.cover, mData.get(position).getPhotos().get(0).getBig(), imageOptions);
            // The listener is replaced on each bind, so a recycled cover opens the current
            // position's photos rather than the previous entry's.
            holder.cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent iv = new Intent(mActivity, ImageViewPageActivity.class);
                    // Viewing always starts at index 0, the only photo in this branch. The whole
                    // photo list is passed as parcelable extras.
                    iv.putExtra("position", 0);
                    iv.putParcelableArrayListExtra("image", mData.get(position).getPhotos());
                    mActivity.startActivity(iv);
                }
            });
        }
        holder.mHonor.setText(mData.get(position).getHost_name());
        holder.mNickname.setText(mData.get(position).getUser_name());
        holder.time.setText(mData.get(position).getDate());
        // The content view is hidden for null or empty text, so no empty line takes up space. Text
        // rows in getView3 skip this check.
        if (mData.get(position).getMsg_content() == null || mData.get(position).getMsg_content().equals("")) {
            holder.mContent.setVisibility(View.GONE);
        } else {
            holder.mContent.setVisibility(View.VISIBLE);
        }
        holder.mContent.setText(mData.get(position).getMsg_content());
        // The top marker is set in both branches because a recycled row keeps the visibility of
        // the entry it showed before.
        if (mData.get(position).isTop()) {
            holder.mTop.setVisibility(View.VISIBLE);
        } else {
            holder.mTop.setVisibility(View.GONE);
        }
        return convertView;
    }

    public View getView2(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            holder = new ViewHolder2();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.jx_dynamic_item_video, null);
            holder.mAvatar = (RoundImageView) convertView.findViewById(R.id.head_img);
            holder.mNickname = (TextView) convertView.findViewById(R.id.tv_dynamic_name);
            holder.mContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mCover = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.mHonor = (TextView) convertView.findViewById(R.id.tv_admin);
            holder.mOpenPlayer = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.mTop = (TextView) convertView.findViewById(R.id.tv_top);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }
        x.image().bind(holder.mAvatar, mData.get(position).getUser_logo(), imageOptions);
        // getItemViewType sends an entry here only when getVideo() is not null, so the video is
        // not null-checked again.
        x.image().bind(holder.mCover, mData.get(position).getVideo().getPic(), imageOptions);
        holder.mHonor.setText(mData.get(position).getHost_name());
        holder.mNickname.setText(mData.get(position).getUser_name());
        holder.time.setText(mData.get(position).getDate());
        if (mData.get(position).getMsg_content() == null || mData.get(position).getMsg_content().equals("")) {
            holder.mContent.setVisibility(View.GONE);
        } else {
            holder.mContent.setVisibility(View.VISIBLE);
        }
        holder.mContent.setText(mData.get(position).getMsg_content());
        // The URL is read when the button is tapped, not when the row is bound, so it comes from
        // whatever entry then sits at this position in mData.
        holder.mOpenPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(mData.get(position).getVideo().getUrl());
                Intent it = new Intent(Intent.ACTION_VIEW);
                it.setDataAndType(uri, "video/*");
                // Adds an extra asking the receiving player for portrait orientation; a player
                // that ignores this extra plays as it likes.
                it.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                try {
                    mActivity.startActivity(it);
                } catch (Exception e) {

                    Toast.makeText(mActivity, "没有默认的播放器", Toast.LENGTH_LONG).show();

                    e.printStackTrace();
                }
            }
        });
        if (mData.get(position).isTop()) {
            holder.mTop.setVisibility(View.VISIBLE);
        } else {
            holder.mTop.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Text-only rows show avatar, names, date and content, with no image or player widgets and no
     * click handlers.
     */
    public View getView3(int position, View convertView, ViewGroup parent) {
        ViewHolder3 holder;
        if (convertView == null) {
            holder = new ViewHolder3();
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.jx_dynamic_item_text, null);
            holder.mAvatar = (RoundImageView) convertView.findViewById(R.id.head_img);
            holder.mNickname = (TextView) convertView.findViewById(R.id.tv_dynamic_name);
            holder.mContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.mHonor = (TextView) convertView.findViewById(R.id.tv_admin);
            holder.mTop = (TextView) convertView.findViewById(R.id.tv_top);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder3) convertView.getTag();
        }
        x.image().bind(holder.mAvatar, mData.get(position).getUser_logo(), imageOptions);
        holder.mHonor.setText(mData.get(position).getHost_name());
        holder.mNickname.setText(mData.get(position).getUser_name());
        holder.time.setText(mData.get(position).getDate());
        // Unlike the other two row kinds, content visibility is not changed here, so an empty
        // message leaves an empty text view showing.
        holder.mContent.setText(mData.get(position).getMsg_content());
        if (mData.get(position).isTop()) {
            holder.mTop.setVisibility(View.VISIBLE);
        } else {
            holder.mTop.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holder for photo rows. cover, mPhoto and mPhoto2 are mutually exclusive, and only one is
     * visible after binding.
     */
    private class ViewHolder1 {
        RoundImageView mAvatar;
        TextView mNickname;
        TextView mContent;
        TextView time;
        ImageView cover;
        TextView mHonor;
        PhotoGridView mPhoto;
        PhotoGridView mPhoto2;
        TextView mTop;
    }

    /**
     * Holder for video rows, adding the video cover and the play button that launches an external
     * player.
     */
    private class ViewHolder2 {
        RoundImageView mAvatar;
        TextView mNickname;
        TextView mContent;
        TextView time;
        ImageView mCover;
        TextView mHonor;
        ImageView mOpenPlayer;
        TextView mTop;
    }

    /**
     * Holder for text rows; getView3 fills only the avatar, text views and top marker.
     */
    private class ViewHolder3 {
        RoundImageView mAvatar;
        TextView mNickname;
        TextView mContent;
        TextView time;
        ImageView mCover;
        TextView mHonor;
        ImageView mOpenPlayer;
        TextView mTop;
    }
}
