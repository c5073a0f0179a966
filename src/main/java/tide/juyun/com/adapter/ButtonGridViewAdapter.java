/*
 * Feeds a grid of NewsBean entries, each cell showing an image above a title from
 * item_buttonlist_grid. The constructor builds one DisplayImageOptions set, with decoding options
 * sized from the screen width, which every getView call passes to the shared ImageLoader
 * singleton. getView reuses cells through a ViewHolder stored as the view's tag and turns relative
 * photo paths into full URLs using NetApi's home URL. A PathListener can be registered through
 * setOnPathListener.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellatro.R;

import java.util.ArrayList;

import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.UploadEntity;
import tide.juyun.com.http.NetApi;

public class ButtonGridViewAdapter extends BaseAdapter {

    private static final String TAG = "PhotoGridAdapter";

    private Context mContext;
    private ArrayList<NewsBean> mPhotoList;
    private LayoutInflater mInflater;

    private PathListener mListener;

    private int mScreenWidth;

    private DisplayImageOptions mOptions;
    private BitmapFactory.Options mDecodingOptions;
    private ImageLoader mImageLoader = ImageLoader.getInstance();

    private class ViewHolder {
        ImageView iv_item_community;
        TextView tv_button;
    }


    public ButtonGridViewAdapter(Context context, ArrayList<NewsBean> photos) {
        mContext = context;
        mPhotoList = photos;
        // Screen width in pixels, read once from the display metrics.
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        mDecodingOptions = new BitmapFactory.Options();
        // A third of the screen width goes into outWidth on the decoding options handed to the
        // loader; a 1080 px screen gives 360.
        mDecodingOptions.outWidth = mScreenWidth / 3;
        mInflater = LayoutInflater.from(context);

        // The logo shows while loading, for an empty URI and on failure; images are cached in
        // memory and on disk, EXIF orientation is applied, and RGB_565 stores two bytes per pixel
        // with no alpha.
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
        // Zero for a null or empty list, otherwise the list's size.
        return (mPhotoList == null || mPhotoList.size() == 0? 0 : mPhotoList.size());
    }

    @Override
    public NewsBean getItem(int position) {
        // The position is not range-checked here; getView checks it against the size before
        // calling.
        return (mPhotoList == null? null : mPhotoList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, android.view.ViewGroup parent) {
        // Without a Context no cell is built and null is returned.
        if (mContext == null) {
            return null;
        }
        NewsBean item = null;

        // A null list or a position at or past the end leaves item null, so the cell is still
        // built but its image is hidden.
        if (mPhotoList != null && position < mPhotoList.size()) {
            item = getItem(position);
        }

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_buttonlist_grid, parent, false);
            holder.iv_item_community = (ImageView) convertView.findViewById(R.id.roundimage);
            holder.tv_button = (TextView) convertView.findViewById(R.id.tv_button);
            // The holder is kept as the view's tag so a recycled convertView skips the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (item == null) {

            holder.iv_item_community.setVisibility(View.INVISIBLE);

        } else {
            String photo = item.getPhoto();
            // Paths starting with "http" are used as-is; any other path gets the home URL
            // prefixed, so "/pic/a.jpg" becomes getHomeURL() + "/pic/a.jpg".
            mImageLoader.displayImage(photo.startsWith("http") ? item.getPhoto() : NetApi.getHomeURL()+item.getPhoto(), holder.iv_item_community, mOptions);
            holder.tv_button.setText(item.getTitle());

        }

        return convertView;
    }



    /**
     * Callback shape for adding a path or reporting a deleted UploadEntity, each passing an int
     * maxpic; it is stored by setOnPathListener.
     */
    public interface PathListener {

        void onAddPath(int maxpic);
        void onPathDeleted(UploadEntity entity, int maxpic);
    }

    public void setOnPathListener(PathListener listener) {
        mListener = listener;
    }
}
