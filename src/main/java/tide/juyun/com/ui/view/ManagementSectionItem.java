/*
 * Tile that shows a channel's title and photo in an inflated layout. The constructor taking a
 * HomeHot.ListChannel sets up the image loader with a fallback logo for loading, an empty URI and
 * failure, then fills the views. The attribute-set constructor only inflates the layout and finds
 * the views.
 */
package tide.juyun.com.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellatro.R;

import tide.juyun.com.bean.HomeHot;
import tide.juyun.com.utils.LogUtil;

/***
 * 管理频道里的 分区item
 *
 */
public class ManagementSectionItem extends LinearLayout {


    private LayoutInflater mInflater;
    private ImageView mRoundImageView;
    private TextView mTitle;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;


    public ManagementSectionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.view_management_section_item, this);
        initView();
    }

    public ManagementSectionItem(Context context,
                                 HomeHot.ListChannel listChannel) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.view_management_section_item, this);
        mImageLoader = ImageLoader.getInstance();
        // RGB_565 stores two bytes per pixel instead of four; disk caching keeps downloaded photos
        // for later displays.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.logo_jushi)
                .showImageForEmptyUri(R.mipmap.logo_jushi)
                .showImageOnFail(R.mipmap.logo_jushi)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();
        initView();
        // Must follow initView(), since setData writes into the views it looks up.
        setData(listChannel);
    }

    private void initView() {
        mRoundImageView = (ImageView) findViewById(R.id.management_item_photo_rv);
        mTitle = (TextView) findViewById(R.id.management_item_title);
    }

    private void setData(HomeHot.ListChannel listChannel) {
        // listChannel must be non-null because toString() is called on it here. The string
        // concatenation below shows a null title as the text "null".
        LogUtil.i("ManagementSectionItem", listChannel.toString());
        //标题
        mTitle.setText("" + listChannel.getTitle());
        //图片
        mImageLoader.displayImage(listChannel.getPhoto(), mRoundImageView, options);
    }

}
