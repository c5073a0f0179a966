/*
 * Fills an AdapterView grid with NewsBean sections. Each cell shows a picture loaded through
 * Universal Image Loader, a title and an optional type label. The constructor builds one
 * DisplayImageOptions that every getView call reuses. getView recycles cells through a ViewHolder
 * stored as the view's tag. Relative photo paths are resolved against NetApi.getHomeURL before
 * loading. The label's text and visibility are chosen from the item's showtype, doc_type,
 * content_type and picssumary.
 */
package tide.juyun.com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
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

public class SectionGridAdapter extends BaseAdapter {
    private final static String TAG = "PhotoGridAdapter";
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private ArrayList<NewsBean> mPhotoList;

    private Context mContext;
    private LayoutInflater mInflater;
    private ButtonGridViewAdapter.PathListener mListener;
    private int mScreenWidth;
    private BitmapFactory.Options mDecodingOptions;
    /**
     * Caches the three child views of a cell so that recycled cells skip findViewById.
     */
    private static class ViewHolder {
    	ImageView iv_item_community;
    	TextView tv_button;
        TextView  downZhuanTiTv;
    }

    public interface PathListener {
        void onAddPath(int remaindCount);

        void onPathDeleted(UploadEntity uploadEntities, int remaindCount);
    }

    /**
     * The list is held by reference, so changes made to it show after notifyDataSetChanged.
     */
    public SectionGridAdapter(Context context,ArrayList<NewsBean> list) {
        this.mImageLoader = ImageLoader.getInstance();

        this.mContext = context;
        this.mPhotoList = list;
        // Screen width in pixels is read once here and is used only for the decoding width below.
        this.mScreenWidth = this.mContext.getResources().getDisplayMetrics().widthPixels;
        this.mDecodingOptions = new BitmapFactory.Options();
        // 缩放后位图宽
        this.mDecodingOptions.outWidth = mScreenWidth / 3;
        this.mInflater = LayoutInflater.from(mContext);
        
        // The logo placeholder covers loading, an empty URI and failure. Images are cached in
        // memory and on disk, and RGB_565 stores two bytes per pixel instead of four.
        this.mOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.mipmap.logo_jushi)
        .showImageForEmptyUri(R.mipmap.logo_jushi)
        .showImageOnFail(R.mipmap.logo_jushi)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .decodingOptions(this.mDecodingOptions)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
    }

    @Override
    public int getCount() {
        // Returns 0 for both a null list and an empty one, so the grid simply shows nothing.
        int count = 0;
        if (this.mPhotoList != null && this.mPhotoList.size() != 0) {
            count = this.mPhotoList.size();
        }
        return count;
    }

    @Override
    public NewsBean getItem(int position) {
        // A null list yields null; a position outside the list is not checked here and goes
        // straight to List.get.
        if(this.mPhotoList == null){
            return null; 
        }
        return this.mPhotoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Stays null, and is returned as null, when no context is set; otherwise it becomes the
        // bound cell.
        View view = null;
        if (this.mContext != null) {
            NewsBean item = null;
            // A position past the end of the list leaves item null, and the branch below handles
            // that by hiding the image.
            if(this.mPhotoList != null && position < this.mPhotoList.size()){
                item = getItem(position);
            }
            ViewHolder holder;
            // Inflates a new cell only when no recycled view is offered, and attaches the holder
            // as its tag for later reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = this.mInflater.inflate(R.layout.layout_gv_section_item, parent, false);
                holder.iv_item_community = (ImageView) convertView.findViewById(R.id.iv_content);
                holder.tv_button = (TextView) convertView.findViewById(R.id.tv_content_title);
                holder.downZhuanTiTv=(TextView)convertView.findViewById(R.id.down_zhuanti_tv);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // With no item, the image is made invisible (it keeps its space) and the cell is
            // returned before any label handling.
            if (item == null) {
                holder.iv_item_community.setVisibility(View.INVISIBLE);
                return convertView;
            }else{
                // A photo path not starting with http is appended to the home URL, so
                // uploads/a.jpg becomes NetApi.getHomeURL() + uploads/a.jpg; http and https URLs
                // pass through unchanged.
                this.mImageLoader.displayImage(item.getPhoto().startsWith("http")?item.getPhoto():NetApi.getHomeURL() + item.getPhoto(), holder.iv_item_community, this.mOptions);
                holder.tv_button.setText(item.getTitle());
            }
            String doc=item.getDoc_type();
            String content_type=item.getContent_type();
            String picssumary=item.getPicssumary();
            // Only showtype "0" can show the type label; any other showtype hides it.
            if(item.getShowtype().equals("0")){
                holder.downZhuanTiTv.setVisibility(View.VISIBLE);
                // For doc_type 0, 1 and 3, a non-empty content_type becomes the label. If it is
                // empty, the label is hidden but the default type name is still written into it.
                if("0".equals(doc)){
                    if(!TextUtils.isEmpty(content_type)){
                        holder.downZhuanTiTv.setText(content_type);
                    }else{
                        holder.downZhuanTiTv.setVisibility(View.GONE);
                        holder.downZhuanTiTv.setText("图文");
                    }
                }else if("1".equals(doc)){
                    if(!TextUtils.isEmpty(content_type)){
                        holder.downZhuanTiTv.setText(content_type);
                    }else{
                        holder.downZhuanTiTv.setVisibility(View.GONE);
                        holder.downZhuanTiTv.setText("视频");
                    }
                }
                else if("2".equals(doc)){
                    // doc_type 2 prefers picssumary, then content_type, and hides the label only
                    // when both are empty.
                    if(!TextUtils.isEmpty(picssumary)){
                        holder.downZhuanTiTv.setText(picssumary);
                    }else{
                        if(!TextUtils.isEmpty(content_type)){
                            holder.downZhuanTiTv.setText(content_type);
                        }else{
                            holder.downZhuanTiTv.setVisibility(View.GONE);
                            holder.downZhuanTiTv.setText("图集");
                        }
                    }

                }
                else if("3".equals(doc)){
                    if(!TextUtils.isEmpty(content_type)){
                        holder.downZhuanTiTv.setText(content_type);
                    }else{
                        holder.downZhuanTiTv.setVisibility(View.GONE);
                        holder.downZhuanTiTv.setText("专题");
                    }
                }else {
                    // Any other doc_type value hides the label.
                    holder.downZhuanTiTv.setVisibility(View.GONE);
                }
            }else{
              holder.downZhuanTiTv.setVisibility(View.GONE);
            }
            view = convertView;
        }
        return view;
    }


    public void setOnPathListener(ButtonGridViewAdapter.PathListener listener) {
        this.mListener = listener;
    }

}
