/*
 * A LinearLayout that inflates a row with an image and a title. When built with a channel, it
 * fills the row from it: the title text, and the photo URL loaded through ImageLoader. The other
 * two constructors only inflate and look up the views, since setData is private and only the
 * channel constructor calls it.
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

public class SelectEditionsItem extends LinearLayout {
    private LayoutInflater mInflater;
    private ImageView mRoundImageView;//圆形头像
    private TextView mTitle;//标题
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;

    public SelectEditionsItem(Context context, HomeHot.ListChannel listChannel) {
        super(context);
        mInflater=LayoutInflater.from(context);
        mInflater.inflate(R.layout.view_select_edition_item,this);
        // The options show the same placeholder while loading, for an empty URI and on failure,
        // decode in RGB_565 and cache on disk.
        mImageLoader= ImageLoader.getInstance();
        options=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.logo_jushi)//设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.logo_jushi)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.logo_jushi)  //设置图片加载/解码过程中错误时候显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .build();
        // initView must run before setData, because setData writes into the views it finds.
        initView();
        setData(listChannel);
    }

    /**
     * Used when inflated from XML; mImageLoader and options stay null on this path and no data is
     * bound.
     */
    public SelectEditionsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater=LayoutInflater.from(context);
        mInflater.inflate(R.layout.view_select_edition_item,this);
        initView();
    }


    public SelectEditionsItem(Context context) {
        super(context, null);
        mInflater=LayoutInflater.from(context);
        mInflater.inflate(R.layout.view_select_edition_item,this);
        initView();
    }

    private void initView() {
        mRoundImageView= (ImageView) findViewById(R.id.select_item_photo_rv);
        mTitle= (TextView) findViewById(R.id.select_item_title);
    }

    private void setData(HomeHot.ListChannel listChannel) {
        mTitle.setText(""+listChannel.getTitle());
        // Only the channel constructor reaches this call, and that constructor is the one that
        // sets mImageLoader and options.
        mImageLoader.displayImage(listChannel.getPhoto(),mRoundImageView,options);
    }

}
