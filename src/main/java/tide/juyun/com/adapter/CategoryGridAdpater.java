/*
 * Shows CategoryBean entries in a grid of image-over-title cells and draws divider lines from each
 * cell's position. The adapter holds the list passed in and reads it directly in every call, so
 * getCount and getView follow later changes to that list once the grid redraws. getView reuses
 * cells through a ViewHolder tag, then sets the dividers, title and image, and attaches a click
 * handler that only logs the item's type.
 */
package tide.juyun.com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import java.util.List;

import tide.juyun.com.bean.CategoryBean;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.LogUtil;

public class CategoryGridAdpater extends BaseAdapter {

    protected static final String TAG = "CategoryGridAdpater";
    private Context mContext;
    /**
     * Replaced by the constructor's list, which may be null; getCount, getItem and getView each
     * check for null.
     */
    private List<CategoryBean> mCategoryMores = new ArrayList<>();
    private LayoutInflater mInflator;

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions mOptions;


    public CategoryGridAdpater(Context context, List<CategoryBean> categoryMores) {
        this.mContext = context;
        this.mCategoryMores = categoryMores;
        mInflator = LayoutInflater.from(mContext);

        // Logo placeholder for an empty URI or a failed load, disk caching on, no memory caching
        // set here, and RGB_565 bitmaps.
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.logo_jushi)
                .showImageOnFail(R.mipmap.logo_jushi)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();
    }

    private class ViewHolder{

        ImageView topImageView;
        TextView downTextViewTitle;
        View horizontalLine;
        View verticalLine;

    }

    @Override
    public int getCount() {
        return mCategoryMores == null? 0 :mCategoryMores.size();
    }

    @Override
    public CategoryBean getItem(int position) {
        return mCategoryMores == null? null : mCategoryMores.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns null instead of a view for a null or empty list or a position at or past the
        // end.
        if(mCategoryMores == null || mCategoryMores.isEmpty() ||  mCategoryMores.size() <=position) return null;
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent, so the layout root's own layout parameters are not applied.
            convertView = mInflator.inflate(R.layout.grid_view_item, null);
            holder = new ViewHolder();
            holder.topImageView = (ImageView) convertView.findViewById(R.id.image);
            holder.downTextViewTitle =  (TextView) convertView.findViewById(R.id.text);
            holder.horizontalLine = (View) convertView.findViewById(R.id.horizontal_line);
            holder.verticalLine = (View) convertView.findViewById(R.id.vertical_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        // Every fourth position, counting from one, hides the vertical line: positions 3, 7 and 11
        // hide it, all others show it.
        if((position+1)%4 == 0){

            holder.verticalLine.setVisibility(View.INVISIBLE);
        }
        else{
            holder.verticalLine.setVisibility(View.VISIBLE);
        }

        // Within each block of eight positions the first four show the horizontal line and the
        // next four hide it: 0-3 and 8-11 show it, 4-7 and 12-15 hide it.
        if((position%8) <= 3){
            holder.horizontalLine.setVisibility(View.VISIBLE);
        }
        else{
            holder.horizontalLine.setVisibility(View.INVISIBLE);
        }


        CategoryBean categoryMore = mCategoryMores.get(position);
        // Captured as final so the click listener created below can read it.
        final String type = categoryMore.getType();
        System.out.println(categoryMore.getTitle() +"----"+categoryMore.getPhoto());
        holder.downTextViewTitle.setText(categoryMore.getTitle());
        // Prefixing "" makes the photo a String; a null photo is passed as the text "null".
        mImageLoader.displayImage("" + categoryMore.getPhoto(), holder.topImageView, mOptions);

        // A new listener is set on each bind, replacing the one left by the cell's previous item;
        // it logs only when CommonUtils does not report the type as null.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(!CommonUtils.isNull(type)){
                   LogUtil.i(TAG,"onItemClick:type="+type);
               }

            }
        });
        return convertView;
    }


}
