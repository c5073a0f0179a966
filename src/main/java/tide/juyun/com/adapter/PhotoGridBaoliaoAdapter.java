/*
 * Shows a grid of picked UploadEntity items, one cell per item. A video item gets a frame decoded
 * from its file, and any other item gets an image loaded from its local path. Cells are a quarter
 * of the screen width square, and that same width is given to the image loader as its decoding
 * options. Tapping a cell's delete icon passes the item to the registered PathListener. The
 * adapter never changes the list itself; it keeps the caller's list by reference.
 */
package tide.juyun.com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellatro.R;

import java.util.ArrayList;

import tide.juyun.com.bean.UploadEntity;

/**
 * 拍照或从图库中选择图片
 *
 */
public class PhotoGridBaoliaoAdapter extends BaseAdapter {


    private static final String TAG = "PhotoGridAdapter";
    private Context mContext;
    /**
     * The caller's own list, not a copy, so the count and the cells follow whatever that list
     * holds when the grid next asks.
     */
    private ArrayList<UploadEntity> mPhotoList;
    private LayoutInflater mInflater;
    /**
     * Null until setOnPathListener is called; while null, delete taps do nothing.
     */
    private PathListener mListener;
    private int mScreenWidth;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private BitmapFactory.Options mDecodingOptions;
    private DisplayImageOptions mOptions;

    public PhotoGridBaoliaoAdapter(Context context, ArrayList<UploadEntity> dataList) {
        mContext = context;
        mPhotoList = dataList;
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mDecodingOptions = new BitmapFactory.Options();
        // A quarter of the screen width, the same size getView gives each cell; on a 1080 px wide
        // screen that is 270 px.
        mDecodingOptions.outWidth = mScreenWidth / 4;
        mInflater = LayoutInflater.from(mContext);
        // The same logo shows while loading, for an empty URI and on failure. RGB_565 uses 2 bytes
        // per pixel instead of the 4 of ARGB_8888, halving thumbnail memory.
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
        // A null list counts as empty, so the grid has no cells.
        return mPhotoList == null ? 0 : mPhotoList.size();
    }

    @Override
    public UploadEntity getItem(int position) {
        // The position must be below the list size, or ArrayList.get throws.
        return mPhotoList == null ? null : mPhotoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Guards against a missing context or data and an out-of-range position by returning no
        // view at all.
        if (mContext == null || mPhotoList == null || mPhotoList.isEmpty() || mPhotoList.size() <= position) {
            return null;
        }
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with false lets the parent's layout params resolve without
            // attaching the view twice.
            convertView = mInflater.inflate(R.layout.publish_photo_grid_item, parent, false);
            holder.photoImg = (ImageView) convertView.findViewById(R.id.photo_img);
            holder.deleteImg = (ImageView) convertView.findViewById(R.id.delete_img);
            holder.videoFlagImg = (ImageView) convertView.findViewById(R.id.video_flag_img);
            // Sized only when a view is first inflated; recycled views keep this size.
            holder.photoImg.setMaxWidth(mScreenWidth / 4);
            holder.photoImg.setMaxHeight(mScreenWidth / 4);
            holder.photoImg.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth / 4, mScreenWidth / 4));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured as final so the delete handler reports the item this cell was bound to.
        final UploadEntity path = mPhotoList.get(position);
        holder.photoImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (path.isVideo()) {
            // Decodes the frame synchronously on every bind, with no caching; if decoding yields
            // null, the image view is cleared.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path.getPath(), MediaStore.Video.Thumbnails.MICRO_KIND);
            holder.photoImg.setImageBitmap(bitmap);
            holder.videoFlagImg.setVisibility(View.VISIBLE);
        } else {
            mImageLoader.displayImage("file://" + path.getPath(), holder.photoImg, mOptions);
            // Reset on each bind because a recycled cell may have shown a video before.
            holder.videoFlagImg.setVisibility(View.GONE);
        }
        holder.deleteImg.setVisibility(View.VISIBLE);
        // The listener is replaced on each bind so it always refers to the current item.
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onPathDeleted(path);
                }
            }
        });
        return convertView;
    }

    public void setOnPathListener(PathListener listener) {
        mListener = listener;
    }

    /**
     * Child views are looked up once at inflation and kept as the view's tag.
     */
    private class ViewHolder {
        ImageView photoImg;
        ImageView deleteImg;
        ImageView videoFlagImg;
    }

    /**
     * Callbacks for grid edits; this adapter calls onPathDeleted only.
     */
    public interface PathListener {void
        /**
         * 移除路径
         *
         * @param path
         */
        onPathDeleted(UploadEntity path);

        /**
         * 添加路径
         */
        void onAddPath();
    }


}
