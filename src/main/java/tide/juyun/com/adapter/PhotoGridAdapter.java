/*
 * Fills a grid of locally picked photos and videos waiting for upload, followed by one add cell.
 * getCount grows with the list plus one until nine items are picked, then stays at nine. getView
 * decides the cell type by position: indexes inside the list get a photo cell, and the index just
 * past the end gets the add cell. Videos show a thumbnail made from the local file, and images
 * load through Universal Image Loader. Delete and add taps go to the PathListener set by
 * setOnPathListener, with the item's position.
 */
package tide.juyun.com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellatro.R;

import java.util.ArrayList;

import tide.juyun.com.bean.UploadEntity;

public class PhotoGridAdapter extends BaseAdapter {
    private static final String TAG = "PhotoGridAdapter";

    private Context mContext;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mOptions;
    /**
     * Screen width in pixels, used only to size the decoding options.
     */
    private int mScreenWidth;
    private PathListener mListener;
    private ArrayList<UploadEntity> mPhotoList;
    private BitmapFactory.Options mDecodingOptions;

    public PhotoGridAdapter(Context context, ArrayList<UploadEntity> photoList) {
        mContext = context;
        mPhotoList = photoList;
        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mDecodingOptions = new BitmapFactory.Options();
        // A third of the screen width, for example 360 on a 1080-pixel screen, set in the decoding
        // options handed to the loader.
        mDecodingOptions.outWidth = mScreenWidth / 3;
        mInflater = LayoutInflater.from(context);
        // One options object is shared by all cells: the logo is shown while loading, for an empty
        // URI and on failure, images are cached in memory and on disk, and RGB_565 uses two bytes
        // per pixel.
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.logo_jushi)// 设置图片加载时显示的图片
                .showImageForEmptyUri(R.mipmap.logo_jushi)// 设置加载地址为空时显示的图片
                .showImageOnFail(R.mipmap.logo_jushi)// 设置加载失败时显示的图片
                .cacheInMemory(true)// 设置是否启动内存缓存
                .cacheOnDisk(true)// 设置是否启动硬盘缓存
                .considerExifParams(true)// 设置是否允许解析图片的一些拍摄参数
                .decodingOptions(mDecodingOptions)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        // For example, a null or empty list gives 1 (only the add cell), four items give 5, and
        // nine items give 9 with no add cell.
        return mPhotoList != null && mPhotoList.size() != 0 ? (mPhotoList.size() == 9 ? 9 : mPhotoList.size()+1) : 1;
    }

    @Override
    public UploadEntity getItem(int position) {
        // Returns null only when the list is null; otherwise the call goes straight to the list.
        return mPhotoList == null ? null : mPhotoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Without a context no cell can be inflated, so null is returned.
        if (mContext == null) {
            return null;
        } else {
            final UploadEntity path;
            // Positions inside the list get a photo cell; the position equal to the list size
            // falls to the add cell.
            if(mPhotoList != null && position < mPhotoList.size() && !mPhotoList.isEmpty()) {
                // A recycled add cell's holder has no photoImg, so a photo cell is inflated
                // instead of reusing that view.
                if (convertView == null || ((ViewHolder) convertView.getTag()).photoImg == null) {
                    holder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.publish_photo_grid_item, parent, false);
                    holder.photoImg = (ImageView) convertView.findViewById(R.id.photo_img);
                    holder.deleteImg = (ImageView) convertView.findViewById(R.id.delete_img);
                    holder.videoFlagImg = (ImageView) convertView.findViewById(R.id.video_flag_img);
                    holder.iv_photo_sign=(ImageView) convertView.findViewById(R.id.iv_photo_sign);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                path = mPhotoList.get(position);
                if (path.isVideo()) {
                    if (!TextUtils.isEmpty(path.getPath())) {
                        // The thumbnail is decoded from the local video file each time this cell
                        // binds.
                        final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path.getPath(), 3);
                        holder.photoImg.setImageBitmap(bitmap);
                        holder.videoFlagImg.setVisibility(View.VISIBLE);
                    } else {
                        holder.videoFlagImg.setVisibility(View.GONE);
                        holder.deleteImg.setVisibility(View.GONE);
                        holder.photoImg.setImageResource(R.mipmap.icon_addpic_unfocused);
                        holder.iv_photo_sign.setVisibility(View.GONE);
                    }

                } else {
                    if (!TextUtils.isEmpty(path.getPath())) {
                        mImageLoader.displayImage("file://" + path.getPath(), holder.photoImg, mOptions);
                        holder.videoFlagImg.setVisibility(View.GONE);
                    } else {
                        holder.videoFlagImg.setVisibility(View.GONE);
                        holder.deleteImg.setVisibility(View.GONE);
                        holder.photoImg.setImageResource(R.mipmap.icon_addpic_unfocused);
                        holder.iv_photo_sign.setVisibility(View.GONE);
                    }

                }
                holder.deleteImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // Passes the entity and position captured when this cell was bound, so
                            // the host can remove that exact entry.
                            mListener.onPathDeleted(path, position);
                        }
                    }
                });
            } else {
                if (convertView == null) {
                    holder = new ViewHolder();
                    // The add cell uses its own layout and fills only publish_add_photo_iv in the
                    // holder.
                    convertView = mInflater.inflate(R.layout.dynamic_add_item, parent, false);

                    holder.publish_add_photo_iv = (ImageView) convertView.findViewById(R.id.publish_add_photo_iv);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Hides the add button once nine items are in the list.
                if (mPhotoList != null && mPhotoList.size() == 9) {
                    holder.publish_add_photo_iv.setVisibility(View.GONE);
                }
                holder.publish_add_photo_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // Here position equals the current list size, the index a newly added
                            // item would take.
                            mListener.onAddPath(position);
                        }
                    }
                });
            }
        }

        return convertView;
    }

    public void setOnPathListener(PathListener listener) {
        mListener = listener;
    }

    /**
     * A single holder type for both layouts: photo cells fill the first four views, and the add
     * cell fills only the last.
     */
    private class ViewHolder {
        ImageView photoImg;
        ImageView videoFlagImg;
        ImageView deleteImg;
        ImageView  iv_photo_sign;
        ImageView publish_add_photo_iv;
    }

    /**
     * Host callbacks: onAddPath for the add cell and onPathDeleted for a cell's delete icon.
     */
    public interface PathListener {
        void onAddPath(int position);

        void onPathDeleted(UploadEntity path, int position);
    }

}
