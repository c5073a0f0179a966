/*
 * Grid adapter for a list of photo beans, with each cell an item_community_item image. getCount
 * can report more cells than there are photos, and getView leaves those extra cells invisible.
 * Real photos load through the shared Universal Image Loader instance, using options built once in
 * the constructor. Photo paths that do not start with "http" get NetApi.getHomeURL() put in front
 * of them.
 */
package tide.juyun.com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellatro.R;

import java.util.ArrayList;

import tide.juyun.com.bean.PhotoBean;
import tide.juyun.com.bean.UploadEntity;
import tide.juyun.com.http.NetApi;

public class MyGridViewAdapter extends BaseAdapter {
    private static final String TAG = "PhotoGridAdapter";
    private PathListener mListener;
    private Context mContext;
    private int mScreenWidth;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private BitmapFactory.Options mDecodingOptions;
    private DisplayImageOptions mOptions;
    private LayoutInflater mInflater;
    private ArrayList<PhotoBean> mPhotoList;

    public MyGridViewAdapter(Context context, ArrayList<PhotoBean> photoEntityList) {
        this.mContext = context;
        this.mPhotoList = photoEntityList;
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mDecodingOptions = new BitmapFactory.Options();
        // Set to a third of the screen width, for example 360 on a 1080-pixel-wide screen, and
        // passed to the loader as decoding options.
        mDecodingOptions.outWidth = mScreenWidth / 3;
        mInflater = LayoutInflater.from(context);
        // One logo image serves as the loading, empty-URI and failure placeholder. Memory and disk
        // caching are off, and bitmaps decode as RGB_565.
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.logo_jushi).showImageForEmptyUri(R.mipmap.logo_jushi)
                .showImageOnFail(R.mipmap.logo_jushi).cacheInMemory(false).cacheOnDisk(false)
                .considerExifParams(true).decodingOptions(mDecodingOptions).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    // Pads the photo count up to full rows of three cells
    @Override
    public int getCount() {
        // For example, 2 photos give 3 cells, 5 give 6, and 7 or 8 give 9, while 1, 4 or 9 photos
        // stay as they are.
        if (mPhotoList == null || mPhotoList.size() == 0) {
            return 0;
        } else if (mPhotoList.size() == 2) {
            return mPhotoList.size() + 1;
        } else if (mPhotoList.size() == 5) {
            return mPhotoList.size() + 1;
        } else if (mPhotoList.size() == 7 || mPhotoList.size() == 8) {
            return 9;
        } else {
            return mPhotoList.size();
        }
    }

    @Override
    public PhotoBean getItem(int position) {
        // Throws for a position at or past the list size, which is why getView checks the bound
        // before calling it.
        if (mPhotoList == null) {
            return null;
        } else {
            return mPhotoList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == mContext) {
            return null;
        }
        PhotoBean photoBean = null;
        // Padded positions beyond the photo list leave photoBean null.
        if (mPhotoList != null && position < mPhotoList.size()) {
            photoBean = getItem(position);
        }
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_community_item, parent, false);
            holder.iv_item_community = (ImageView) convertView.findViewById(R.id.iv_item_community);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (null == photoBean) {
            // INVISIBLE rather than GONE keeps the empty cell's space in the grid. It also blanks
            // recycled cells that previously showed a photo.
            holder.iv_item_community.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_item_community.setVisibility(View.VISIBLE);
            // A relative path such as "/upload/a.jpg" becomes getHomeURL() followed by that path,
            // while paths starting with "http" are used unchanged.
            mImageLoader.displayImage(photoBean.getPhoto().startsWith("http") ?
                    photoBean.getPhoto() :
                    NetApi.getHomeURL() + photoBean.getPhoto(), holder.iv_item_community, mOptions);
        }
        return convertView;
    }

    /**
     * Replaces any listener set earlier.
     */
    public void setOnPathListener(PathListener listener) {
        mListener = listener;
    }

    public interface PathListener {
        void onAddPath(int position);

        void onPathDeleted(UploadEntity uploadEntity, final int position);
    }

    private class ViewHolder {
        ImageView iv_item_community;
    }
}
