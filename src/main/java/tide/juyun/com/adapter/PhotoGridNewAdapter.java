/*
 * Drives a publish grid showing the picked UploadEntity items followed by one trailing add cell,
 * capped at mLargeCount cells. getCount returns the item count plus one until the list reaches the
 * cap, then returns the cap, so the add cell drops out. getView treats any position at or past the
 * list size as the add cell and every other position as an item. An item with an empty path is
 * drawn as a placeholder with no delete icon. Delete and add taps go to the PathListener with the
 * position, and the caller, who shares the list by reference, changes the list.
 */
package tide.juyun.com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellatro.R;

import java.util.ArrayList;

import tide.juyun.com.bean.UploadEntity;

public class PhotoGridNewAdapter extends BaseAdapter {


    private static final String TAG = "PhotoGridAdapter";
    private Context mContext;
    private ArrayList<UploadEntity> mPhotoList;
    private LayoutInflater mInflater;
    private PathListener mListener;
    private int mScreenWidth;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private BitmapFactory.Options mDecodingOptions;
    private DisplayImageOptions mOptions;
    /**
     * The cell cap, nine unless setLargeCount changes it. It is read on each getCount and getView
     * call, so a new value shows on the next refresh.
     */
    private int mLargeCount=9;

    public PhotoGridNewAdapter(Context context, ArrayList<UploadEntity> dataList) {
        mContext = context;
        mPhotoList = dataList;
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mDecodingOptions = new BitmapFactory.Options();
        // A third of the screen width; on a 1080 px wide screen that is 360 px.
        mDecodingOptions.outWidth = mScreenWidth / 3;
        mInflater = LayoutInflater.from(mContext);
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.logo_jushi)
                .showImageForEmptyUri(R.mipmap.logo_jushi)
                .showImageOnFail(R.mipmap.logo_jushi)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .decodingOptions(mDecodingOptions)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    @Override
    public int getCount() {
        // Traced with a cap of 9: a null or empty list gives 1 (the add cell alone); 4 items give
        // 5; 9 items give 9 with no add cell; 12 items also give 9, so items past the cap are not
        // shown.
        return mPhotoList == null||mPhotoList.size()==0 ? 1 :mPhotoList.size()>=mLargeCount?mLargeCount: mPhotoList.size() + 1;
    }

    @Override
    public UploadEntity getItem(int position) {
        // Only valid below the list size; the trailing add cell has no entity behind it.
        return mPhotoList == null ? null : mPhotoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the context is checked here; empty data and the add position are handled after the
        // holder is ready.
        if (mContext == null ) {
            return null;
        }
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // One layout holds both the item views and the add views, and visibility switches
            // between them, so any recycled cell can serve as either kind.
            convertView = mInflater.inflate(R.layout.publish_photo_item, parent, false);
            holder.photoImg = (ImageView) convertView.findViewById(R.id.photo_img);

            holder.deleteImg = (ImageView) convertView.findViewById(R.id.delete_img);

            holder.videoFlagImg = (ImageView) convertView.findViewById(R.id.video_flag_img);
            holder.iv_photo_sign = (ImageView) convertView.findViewById(R.id.iv_photo_sign);

            holder.publish_add_photo_iv = (ImageView) convertView.findViewById(R.id.publish_add_photo_iv);
            holder.ll_img=convertView.findViewById(R.id.ll_img);
            holder.ll_add_img=convertView.findViewById(R.id.ll_add_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position equal to the list size, or any position with no data, is the add cell.
        if(mPhotoList==null||position>=mPhotoList.size()||mPhotoList.isEmpty()){
            holder.ll_img.setVisibility(View.GONE);
            holder.ll_add_img.setVisibility(View.VISIBLE);
            holder.publish_add_photo_iv.setVisibility(View.VISIBLE);
        }else{
            final UploadEntity path = mPhotoList.get(position);
            holder.ll_img.setVisibility(View.VISIBLE);
            holder.ll_add_img.setVisibility(View.GONE);
            if (path.isVideo()) {
                // An item with no path cannot be decoded, so it shows the add-picture icon and
                // hides the delete, sign and video icons.
                if(!TextUtils.isEmpty(path.getPath()))
                {
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path.getPath(), MediaStore.Video.Thumbnails.MICRO_KIND);
                    holder.photoImg.setImageBitmap(bitmap);
                    holder.videoFlagImg.setVisibility(View.VISIBLE);
                }else {
                    holder.videoFlagImg.setVisibility(View.GONE);
                    holder.deleteImg.setVisibility(View.GONE);
                    holder.photoImg.setImageResource(R.mipmap.icon_addpic_unfocused);
                    holder.iv_photo_sign.setVisibility(View.GONE);
                }

            } else {
                if(!TextUtils.isEmpty(path.getPath())){
                    mImageLoader.displayImage("file://" + path.getPath(), holder.photoImg, mOptions);
                    holder.videoFlagImg.setVisibility(View.GONE);
                }else {
                    holder.videoFlagImg.setVisibility(View.GONE);
                    holder.deleteImg.setVisibility(View.GONE);
                    holder.photoImg.setImageResource(R.mipmap.icon_addpic_unfocused);
                    holder.iv_photo_sign.setVisibility(View.GONE);
                }


            }
            // Reports both the entity and the position captured at bind time.
            holder.deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onPathDeleted(path,position);
                    }
                }
            });
            // When the list holds exactly the cap, the add icon inside item cells is hidden.
            if(mPhotoList.size()==mLargeCount){
                holder.publish_add_photo_iv.setVisibility(View.GONE);
            }
        }


        // Set on every cell. For the add cell, the position passed is the list size, which is also
        // the index a newly added item will take.
        holder.publish_add_photo_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onAddPath(position);
            }
        });
        return convertView;
    }

    /**
     * Changes the maximum number of cells used by getCount and getView.
     */
    public void setLargeCount(int largeCount) {
        this.mLargeCount = largeCount;
    }

    public void setOnPathListener(PathListener listener) {
        mListener = listener;
    }

    private class ViewHolder {
        ImageView photoImg;
        ImageView deleteImg;
        ImageView iv_photo_sign;
        ImageView videoFlagImg;
        LinearLayout ll_add_img;
        LinearLayout ll_img;
        ImageView  publish_add_photo_iv;
    }

    /**
     * Grid edit callbacks, both carrying the tapped cell's position.
     */
    public interface PathListener {void
        /**
         * 移除路径
         *
         */
        onPathDeleted(UploadEntity path,int position);

        /**
         * 添加路径
         */
        void onAddPath(int position);
    }


}
