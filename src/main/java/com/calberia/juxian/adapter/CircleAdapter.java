/*
 * Feeds a list of CircleBean posts to a ListView, choosing one of four row layouts for each item:
 * photo post, video, live stream or text-only. getView asks getItemViewType for the layout. The
 * matching builder then inflates a row or reuses a recycled one through its ViewHolder, fills text
 * and images through Universal Image Loader, and wires click listeners. Tapping the like area
 * calls setPraise, which posts to the like endpoint with xUtils. On a code 200 reply it writes the
 * new enjoy flag and count into the shared mData list and into the row's TextViews that were
 * captured when the row was bound.
 */
package com.calberia.juxian.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayerStandard;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.dynamic.DymicImageActivity;
import com.calberia.juxian.activity.dynamic.HomeActivity;
import com.calberia.juxian.activity.livemanager.PreviewActivity;
import com.calberia.juxian.bean.CircleBean;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.PhotoGridView;
import com.calberia.juxian.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Rows are keyed by list position, and mData is both the display source and the place where
 * setPraise writes like results, so a later bind of the same position shows the updated state.
 */
public class CircleAdapter extends BaseAdapter {

    /**
     * Never null after construction, because setData substitutes an empty list when it is given
     * null.
     */
    private List<CircleBean> mData;

    /**
     * The constructor only accepts a HomeActivity, so this context is always an Activity, and the
     * cast in the constructor relies on that.
     */
    private Context mContext;

    private final LayoutInflater mInflater;

    /**
     * Avatar images show the default login icon for an empty URL, while loading and on failure;
     * mOptions below uses a generic picture placeholder for covers and thumbnails instead.
     */
    private final DisplayImageOptions mAvatarOptions;
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;

    /**
     * Set once in the constructor from the display width in pixels.
     */
    private int screen_width = 0;
    private static final String TAG = "BaseAdapter";

    /**
     * Stored as a view tag under R.id.tv_zan on the like text of the photo, live and text-only
     * rows when their holders are first created.
     */
    private int action = 1;

    //点赞
    private int homepraiseNum;
    private boolean isListViewFresh; //列表状态是否更新
    //登陆后用户信息
    private final String userToken;
    /**
     * This and userToken are read once at construction; setPraise reads session and token again
     * from LoginUtils on every click instead of using these fields.
     */
    private final String session;

    /**
     * Caches the child views of a photo-post row and is stored as the row's tag, so a recycled row
     * skips every findViewById call.
     */
    private class ViewHolder1 {
        RoundImageView mAvatar;
        TextView mNickname;
        TextView mPosition;
        TextView mDate;
        TextView mTitle;
        TextView mContent;
        ImageView mPhoto1;
        PhotoGridView mPhotoGridView;
        PhotoGridView mPhotoGridView4;
        TextView type1LocationTv;
        TextView tvpraise;
        TextView tvprewiew;
        TextView tvDesc;
        TextView tvpraiseNum;
        LinearLayout llPreviewLayout;
        LinearLayout llzanLayout;
    }

    /**
     * Cached views for the video row; the player's own tag holds the URL of the cover already
     * loaded into its thumbnail.
     */
    private class ViewHolder2 {
        RoundImageView mAvatar;
        TextView mNickname;
        TextView mPosition;
        TextView mDate;
        TextView mTitle;
        TextView mContent;
        JZVideoPlayerStandard player;
        TextView type2LocationTv;
        TextView tvpraise;
        TextView tvprewiew;
        TextView tvDesc;
        TextView tvpraiseNum;
        TextView tvpreContent;
        LinearLayout llPreviewLayout;
        LinearLayout llzanLayout;
    }

    /**
     * Cached views for the live row; cover and mAvatar carry the URL they last loaded as their
     * tag, and getView3 compares against it to skip reloading.
     */
    private class ViewHolder3 {
        RoundImageView mAvatar;
        TextView mNickname;
        TextView mPosition;
        TextView mDate;
        TextView mContent;
        ImageView cover;
        TextView type3LocationTv;
        TextView tvpraise;
        TextView tvprewiew;
        TextView tvDesc;
        TextView tvpraiseNum;
        TextView tvpreContent;
        LinearLayout llPreviewLayout;
        LinearLayout llzanLayout;
    }

    /**
     * Same fields as ViewHolder1, but used for the text-only layout, whose rows are tagged with
     * this class.
     */
    private class ViewHolder4 {
        RoundImageView mAvatar;
        TextView mNickname;
        TextView mPosition;
        TextView mDate;
        TextView mTitle;
        TextView mContent;
        ImageView mPhoto1;
        PhotoGridView mPhotoGridView;
        PhotoGridView mPhotoGridView4;
        TextView type1LocationTv;
        TextView tvpraise;
        TextView tvprewiew;
        TextView tvDesc;
        TextView tvpraiseNum;
        LinearLayout llPreviewLayout;
        LinearLayout llzanLayout;
    }

    /**
     * Builds both image option sets once, for every row. RGB_565 uses two bytes per pixel instead
     * of four, images are cached on disk, EXIF orientation is applied and each image fades in over
     * 500 ms.
     */
    public CircleAdapter(List<CircleBean> mData, HomeActivity mContext) {
        this.mContext = mContext;
        this.userToken = LoginUtils.getUserToken(mContext);
        this.session = LoginUtils.getUserSession(mContext);


        // Reads the current display metrics through the activity's window manager; this is the
        // step that needs the Activity cast.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        screen_width = dm.widthPixels;
        mInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoader.getInstance();
        mAvatarOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.juxian_ic_login_default)
                .showImageOnLoading(R.mipmap.juxian_ic_login_default)
                .showImageOnFail(R.mipmap.juxian_ic_login_default)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.juxian_nor_pic)
                .showImageOnLoading(R.mipmap.juxian_nor_pic)
                .showImageOnFail(R.mipmap.juxian_nor_pic)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(500))
                .build();

        // Goes through setData so that a null list becomes an empty one rather than staying null.
        setData(mData);
    }

    private void setData(List<CircleBean> mData) {
        if (mData != null) {
            this.mData = mData;
        } else {
            this.mData = new ArrayList<CircleBean>();
        }
    }

    @Override
    public int getCount() {
        // Returns 0 for an empty list; since setData always assigns mData, the null branch is not
        // reached after construction.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public CircleBean getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size minus 1, as List.get
        // does.
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The bean's photo list must be non-null, because its size is read without a check.
        CircleBean circleBean = mData.get(position);
        int type = circleBean.getType();
        List<String> pictures = circleBean.getPhoto();
        List<String> pictureList = new ArrayList<>();
        // Only entries that are not empty and start with http count as usable photos. For example,
        // type 1 with photos "" and "local.jpg" has zero usable photos and becomes TYPE_4.
        for (int i = 0; i < pictures.size(); i++) {
            if (!CommonUtils.isNull(pictures.get(i))) {
                if (pictures.get(i).startsWith("http")) {
                    pictureList.add(pictures.get(i));
                }
            }
        }
        // Runs on every call, including the one that getView makes for each bind.
        LogUtils.e("元素个数", "" + pictureList.size());
        // Type 1 splits on usable photos: one or more selects the photo grid layout, and none
        // selects the text layout. Types 2 and 3 map to themselves whatever their photos are.
        if (type == Type.TYPE_1 && pictureList.size() > 0) {          //图文
            return Type.TYPE_1;
        } else if (type == Type.TYPE_2) {                                //视频
            return Type.TYPE_2;
        } else if (type == Type.TYPE_3) {                                //直播
            return Type.TYPE_3;
        } else if (type == Type.TYPE_1 && pictureList.size() == 0) {  //文字
            return Type.TYPE_4;
        } else {
            // Any other type code falls back to the live layout.
            return Type.TYPE_3;
        }
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value from getItemViewType to be in 0 to count minus 1. The types
        // here run from 1 to 4, so 5 covers them, and slot 0 is never produced.
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ListView only hands back a recycled view of the same type, so each builder's holder cast
        // matches the row it receives.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case Type.TYPE_1:
                convertView = getView1(position, convertView, parent);
                break;
            case Type.TYPE_2:
                convertView = getView2(position, convertView, parent);
                break;
            case Type.TYPE_3:
                convertView = getView3(position, convertView, parent);
                break;
            case Type.TYPE_4:
                convertView = getView4(position, convertView, parent);
                break;
            // Not reached for the current types, since getItemViewType only returns 1 to 4;
            // convertView would then be returned unchanged.
            default:
                break;
        }
        return convertView;
    }

    //=============================图文=====================================
    private View getView1(final int position, View convertView, ViewGroup parent) {
        // Binds a photo post. It inflates juxian_view_circle_photo_item on first use or reuses the
        // tagged ViewHolder1, then resets every field, because a recycled row still shows another
        // post's data.
        final ViewHolder1 viewHolder1;
        final CircleBean circleBean = mData.get(position);
        int enjoy = circleBean.getEnjoy();

        List<String> pictures = circleBean.getPhoto();
        if (convertView == null) {
            viewHolder1 = new ViewHolder1();
            // With a null parent the root's XML layout params are not applied; the list gives the
            // row default params when it adds it.
            convertView = mInflater
                    .inflate(R.layout.juxian_view_circle_photo_item, null);
            viewHolder1.mAvatar = (RoundImageView) convertView.findViewById(R.id.circle_video_avatar_rv);
            viewHolder1.mNickname = (TextView) convertView.findViewById(R.id.circle_photo_nickname_tv);
            viewHolder1.mPosition = (TextView) convertView.findViewById(R.id.circle_photo_position_tv);
            viewHolder1.mDate = (TextView) convertView.findViewById(R.id.circle_photo_date_tv);
            viewHolder1.mTitle = (TextView) convertView.findViewById(R.id.circle_photo_title_tv);
            viewHolder1.mContent = (TextView) convertView.findViewById(R.id.circle_photo_content_tv);
            viewHolder1.mPhoto1 = (ImageView) convertView.findViewById(R.id.circle_photo1_iv);
            viewHolder1.mPhotoGridView = (PhotoGridView) convertView.findViewById(R.id.circle_photo_grid_view);
            viewHolder1.mPhotoGridView4 = (PhotoGridView) convertView.findViewById(R.id.circle_photo_grid_view4);
            viewHolder1.type1LocationTv = (TextView) convertView.findViewById(R.id.type1_location_tv);

            viewHolder1.tvpraise = (TextView) convertView.findViewById(R.id.tv_zan);
            viewHolder1.tvpraise.setTypeface(IconfontUtils.getTypefaceHome(mContext));
            viewHolder1.tvpraise.setTag(R.id.tv_zan, action);

            viewHolder1.tvprewiew = (TextView) convertView.findViewById(R.id.tv_preview);
            viewHolder1.tvprewiew.setTypeface(IconfontUtils.getTypefaceHome(mContext));
            viewHolder1.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc_coantent);
            viewHolder1.tvpraiseNum = (TextView) convertView.findViewById(R.id.tv_zan_content);
            viewHolder1.llPreviewLayout = (LinearLayout) convertView.findViewById(R.id.ll_preview);
            viewHolder1.llzanLayout = (LinearLayout) convertView.findViewById(R.id.ll_zan);

            // Tagging the row with its holder is what lets the else branch below recover the
            // cached views.
            convertView.setTag(viewHolder1);
        } else {
            viewHolder1 = (ViewHolder1) convertView.getTag();
        }

        // The icon font for the location glyph is set again on every bind, not only when the row
        // is created.
        viewHolder1.type1LocationTv.setTypeface(IconfontUtils.getTypeface(mContext));
        viewHolder1.mNickname.setText(circleBean.getNickname());
        // The empty-string prefix turns the int count into text; setText with an int would treat
        // the number as a string resource id.
        viewHolder1.tvpraiseNum.setText("" + circleBean.getNumber());

        //赞
        if (circleBean.getEnjoy() == 0) {//未赞
            // enjoy 0 shows the not-yet-liked glyph and any other value shows the liked glyph.
            // Both branches use the theme color, so only the glyph changes.
            viewHolder1.tvpraise.setText(mContext.getString(R.string.juxian_home_me_praise));
            viewHolder1.tvpraise.setTypeface(IconfontUtils.getTypefaceHome(mContext));
            viewHolder1.tvpraise.setTextColor(IconfontUtils.getColor(mContext, R.color.juxian_theme_color));
        } else {  //点赞状态
            viewHolder1.tvpraise.setText(mContext.getString(R.string.juxian_home_me_no_praise));
            viewHolder1.tvpraise.setTypeface(IconfontUtils.getTypefaceHome(mContext));
            viewHolder1.tvpraise.setTextColor(IconfontUtils.getColor(mContext, R.color.juxian_theme_color));
        }
        //赞
        viewHolder1.llzanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // enjoy is read at click time, not at bind time, so after setPraise updates this
                // same bean in mData, the next tap sends the opposite action: 1 to like when enjoy
                // is 0, otherwise 0 to unlike.
                if (circleBean.getEnjoy() == 0) {
                    setPraise(1, circleBean.getSourceid(), circleBean.getType(), viewHolder1.tvpraise, circleBean.getNumber(), position, viewHolder1.tvpraiseNum);
                } else {
                    setPraise(0, circleBean.getSourceid(), circleBean.getType(), viewHolder1.tvpraise, circleBean.getNumber(), position, viewHolder1.tvpraiseNum);
                }

            }
        });

        //发布状态|互动描述
        String isPublish = circleBean.getIs_publish();
        String setDesc = circleBean.getInteraction_desc2();
        // Publish state and interaction text joined by a pipe; string concatenation prints a null
        // value as the text null.
        viewHolder1.tvDesc.setText(isPublish + "|" + setDesc);


        String position1 = circleBean.getPosition();
        // When CommonUtils.isNull reports the position empty, a fixed placeholder for an unknown
        // place is shown instead.
        if (CommonUtils.isNull(position1)) {
            viewHolder1.mPosition.setText("未知地点");
        } else {
            viewHolder1.mPosition.setText("" + position1);
        }
        viewHolder1.mDate.setText(circleBean.getDate());
        viewHolder1.mTitle.setText(circleBean.getTitle());
        viewHolder1.mContent.setText(circleBean.getContent());
        //头像
        mImageLoader.displayImage(circleBean.getAvatar(), viewHolder1.mAvatar, mAvatarOptions);
        // Of the three picture views in this layout, only the three-column grid is shown; the
        // single image and the second grid are hidden on every bind, in case a recycled row had
        // them visible.
        viewHolder1.mPhoto1.setVisibility(View.GONE);//隐藏模板1视图
        viewHolder1.mPhotoGridView.setVisibility(View.VISIBLE);
        viewHolder1.mPhotoGridView4.setVisibility(View.GONE);
        viewHolder1.mPhotoGridView.setNumColumns(3);
        //过滤路径是不Http开头的图片
        List<String> pictures1 = new ArrayList<>();
        // Applies the same http filter as getItemViewType, so the grid receives exactly the photos
        // that made this a TYPE_1 row, which means at least one.
        for (int i = 0; i < circleBean.getPhoto().size(); i++) {
            if (!CommonUtils.isNull(circleBean.getPhoto().get(i))) {
                if (circleBean.getPhoto().get(i).startsWith("http")) {
                    pictures1.add(circleBean.getPhoto().get(i));
                }
            }

        }
        // A new grid adapter is created on each bind with the filtered list and the whole bean.
        CirclePhotoGridAdapter adapter = new CirclePhotoGridAdapter(mContext, pictures1, circleBean);
        viewHolder1.mPhotoGridView.setAdapter(adapter);

        final String url = circleBean.getUrl();
        final int sourceid = mData.get(position).getSourceid();
        final int type1 = mData.get(position).getType();
        // The preview area opens DymicImageActivity and passes the post's source id under the
        // extra key id.
        viewHolder1.llPreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DymicImageActivity.class);
                intent.putExtra("id", circleBean.getSourceid());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    //============================视频====================
    private View getView2(final int position, View convertView, ViewGroup parent) {
        // Binds a video post into juxian_view_circle_video_item and reuses ViewHolder2 when the
        // row is recycled; unlike the other layouts, it sets no tag on the like text.
        final ViewHolder2 viewHolder2;
        final CircleBean circleBean = mData.get(position);
        int enjoy = circleBean.getEnjoy();

        if (convertView == null) {
            viewHolder2 = new ViewHolder2();
            convertView = mInflater
                    .inflate(R.layout.juxian_view_circle_video_item, null);
            viewHolder2.mAvatar = (RoundImageView) convertView.findViewById(R.id.circle_video_avatar_rv);
            viewHolder2.mNickname = (TextView) convertView.findViewById(R.id.circle_video_nickname_tv);
            viewHolder2.mPosition = (TextView) convertView.findViewById(R.id.circle_video_position_tv);
            viewHolder2.mDate = (TextView) convertView.findViewById(R.id.circle_video_date_tv);
            viewHolder2.mTitle = (TextView) convertView.findViewById(R.id.circle_video_title_tv);
            viewHolder2.mContent = (TextView) convertView.findViewById(R.id.circle_video_content_tv);
            viewHolder2.player = (JZVideoPlayerStandard) convertView.findViewById(R.id.video_player);
            viewHolder2.type2LocationTv = (TextView) convertView.findViewById(R.id.type2_location_tv);

            viewHolder2.tvpraise = (TextView) convertView.findViewById(R.id.tv_zan);
            viewHolder2.tvpraise.setTypeface(IconfontUtils.getTypefaceHome(mContext));
            viewHolder2.tvprewiew = (TextView) convertView.findViewById(R.id.tv_preview);
            viewHolder2.tvprewiew.setTypeface(IconfontUtils.getTypefaceHome(mContext));
            viewHolder2.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc_coantent);
            viewHolder2.tvpraiseNum = (TextView) convertView.findViewById(R.id.tv_zan_content);
            viewHolder2.tvpreContent = (TextView) convertView.findViewById(R.id.tv_preview_content);

            viewHolder2.llPreviewLayout = (LinearLayout) convertView.findViewById(R.id.ll_preview);
            viewHolder2.llzanLayout = (LinearLayout) convertView.findViewById(R.id.ll_zan);
            convertView.setTag(viewHolder2);
        } else {
            viewHolder2 = (ViewHolder2) convertView.getTag();
        }
        viewHolder2.type2LocationTv.setTypeface(IconfontUtils.getTypeface(mContext));
        viewHolder2.mNickname.setText(circleBean.getNickname());
        // Like count and like glyph are filled exactly as in the photo row.
        viewHolder2.tvpraiseNum.setText("" + circleBean.getNumber());
//赞
        if (circleBean.getEnjoy() == 0) {//未赞
            viewHolder2.tvpraise.setText(mContext.getString(R.string.juxian_home_me_praise));
            viewHolder2.tvpraise.setTypeface(IconfontUtils.getTypefaceHome(mContext));
            viewHolder2.tvpraise.setTextColor(IconfontUtils.getColor(mContext, R.color.juxian_theme_color));
        } else {  //点赞状态
            viewHolder2.tvpraise.setText(mContext.getString(R.string.juxian_home_me_no_praise));
            viewHolder2.tvpraise.setTypeface(IconfontUtils.getTypefaceHome(mContext));
            viewHolder2.tvpraise.setTextColor(IconfontUtils.getColor(mContext, R.color.juxian_theme_color));
        }
        // Same toggle as the photo row: the action comes from the bean's enjoy flag at the moment
        // of the click.
        viewHolder2.llzanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circleBean.getEnjoy() == 0) {  //未赞
                    setPraise(1, circleBean.getSourceid(), circleBean.getType(), viewHolder2.tvpraise, circleBean.getNumber(), position, viewHolder2.tvpraiseNum);
                } else {
                    setPraise(0, circleBean.getSourceid(), circleBean.getType(), viewHolder2.tvpraise, circleBean.getNumber(), position, viewHolder2.tvpraiseNum);
                }
            }
        });

        //发布状态|公开状态|互动描述
        String isPublish = circleBean.getIs_publish();
        String isPublic = circleBean.getIs_public();
        String setDesc = circleBean.getInteraction_desc2();
        // Video rows put the public state between the publish state and the interaction text,
        // giving three parts joined by pipes.
        viewHolder2.tvDesc.setText(isPublish + "|" + isPublic + "|" + setDesc);


        String position1 = circleBean.getPosition();
        if (CommonUtils.isNull(position1)) {
            viewHolder2.mPosition.setText("未知地点");
        } else {
            viewHolder2.mPosition.setText("" + position1);
        }
        viewHolder2.mDate.setText(circleBean.getDate());
        viewHolder2.mTitle.setText(circleBean.getTitle());
        viewHolder2.mContent.setText(circleBean.getContent());
        //头像地址与标记不同时才加载
        if (!circleBean.getAvatar().equals(viewHolder2.mAvatar.getTag())) {
            // Loads only when the avatar URL differs from the avatar view's tag; getAvatar must
            // return non-null here, because equals is called on it.
            mImageLoader.displayImage(circleBean.getAvatar(), viewHolder2.mAvatar, mAvatarOptions);
        }


        final String url = circleBean.getUrl();
        final int sourceid = mData.get(position).getSourceid();
        final int type1 = mData.get(position).getType();
        // Rebinds the player to this post's URL with an empty title on every bind, so a recycled
        // player never keeps the previous post's video.
        viewHolder2.player.setUp(url, 1, "");
        //封面已加载过则不再重复加载
        if (!circleBean.getPhoto().isEmpty() && !CommonUtils.isNull(circleBean.getPhoto().get(0)) && circleBean.getPhoto().get(0).equals(viewHolder2.player.getTag())) {

        } else {
            // The cover loads into the player's thumbnail only when the first photo is non-empty
            // and differs from the URL stored as the player's tag. Storing that URL afterwards
            // lets a rebind of the same post skip the load. With no usable first photo, neither
            // branch touches the thumbnail.
            if (!circleBean.getPhoto().isEmpty() && !CommonUtils.isNull(circleBean.getPhoto().get(0))) {
                mImageLoader.displayImage(circleBean.getPhoto().get(0), viewHolder2.player.thumbImageView, mOptions);
                viewHolder2.player.setTag(circleBean.getPhoto().get(0));
            }
        }


        //仅发布状态显示预览入口
        if (circleBean.getIs_publish().equals("发布")) {
            // Compares against the literal publish label, so getIs_publish must be non-null here;
            // every other state hides the preview entry.
            viewHolder2.llPreviewLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder2.llPreviewLayout.setVisibility(View.GONE);
        }

        // The preview area and its text both open PreviewActivity with the video URL and the
        // content; the last argument is empty, while the live row passes its cover there.
        viewHolder2.llPreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreviewActivity.start(mContext, "内容详情", circleBean.getVideo_url(), circleBean.getContent(), "");
            }
        });
        viewHolder2.tvpreContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewActivity.start(mContext, "内容详情", circleBean.getVideo_url(), circleBean.getContent(), "");
            }
        });
        return convertView;
    }

    //=======================直播================================
    private View getView3(final int position, View convertView, ViewGroup parent) {
        // Binds a live post into juxian_view_circle_live_item; here the whole row is the click
        // target, not a preview area.
        final ViewHolder3 viewHolder3;
        final CircleBean circleBean = mData.get(position);
        int enjoy = circleBean.getEnjoy();
        if (convertView == null) {
            viewHolder3 = new ViewHolder3();
            convertView = mInflater
                    .inflate(R.layout.juxian_view_circle_live_item, null);
            viewHolder3.mAvatar = (RoundImageView) convertView.findViewById(R.id.circle_video_avatar_rv);
            viewHolder3.mNickname = (TextView) convertView.findViewById(R.id.circle_live_nickname_tv);
            viewHolder3.mPosition = (TextView) convertView.findViewById(R.id.circle_live_position_tv);
            viewHolder3.mDate = (TextView) convertView.findViewById(R.id.circle_live_date_tv);
            viewHolder3.mContent = (TextView) convertView.findViewById(R.id.circle_live_content_tv);
            viewHolder3.type3LocationTv = (TextView) convertView.findViewById(R.id.type3_location_tv);
            viewHolder3.cover = (ImageView) convertView.findViewById(R.id.iv_live_cover);
            viewHolder3.tvpraise = (TextView) convertView.findViewById(R.id.tv_zan);
            viewHolder3.tvpraise.setTypeface(IconfontUtils.getTypefaceHome(mContext));
            viewHolder3.tvpraise.setTag(R.id.tv_zan, action);
            viewHolder3.tvprewiew = (TextView) convertView.findViewById(R.id.tv_preview);
            viewHolder3.tvprewiew.setTypeface(IconfontUtils.getTypefaceHome(mContext));
            viewHolder3.tvpreContent = (TextView) convertView.findViewById(R.id.tv_preview_content);
            viewHolder3.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc_coantent);
            viewHolder3.tvpraiseNum = (TextView) convertView.findViewById(R.id.tv_zan_content);
            viewHolder3.llPreviewLayout = (LinearLayout) convertView.findViewById(R.id.ll_preview);
            viewHolder3.llzanLayout = (LinearLayout) convertView.findViewById(R.id.ll_zan);
            convertView.setTag(viewHolder3);
        } else {
            viewHolder3 = (ViewHolder3) convertView.getTag();
        }
        viewHolder3.type3LocationTv.setTypeface(IconfontUtils.getTypeface(mContext));
        viewHolder3.mNickname.setText(circleBean.getNickname());
        viewHolder3.tvpraiseNum.setText("" + circleBean.getNumber());
//赞
        if (circleBean.getEnjoy() == 0) {//未赞
            viewHolder3.tvpraise.setText(mContext.getString(R.string.juxian_home_me_praise));
            viewHolder3.tvpraise.setTypeface(IconfontUtils.getTypefaceHome(mContext));
            viewHolder3.tvpraise.setTextColor(IconfontUtils.getColor(mContext, R.color.juxian_theme_color));
        } else {  //点赞状态
            viewHolder3.tvpraise.setText(mContext.getString(R.string.juxian_home_me_no_praise));
            viewHolder3.tvpraise.setTypeface(IconfontUtils.getTypefaceHome(mContext));
            viewHolder3.tvpraise.setTextColor(IconfontUtils.getColor(mContext, R.color.juxian_theme_color));
        }
        viewHolder3.llzanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circleBean.getEnjoy() == 0) {
                    setPraise(1, circleBean.getSourceid(), circleBean.getType(), viewHolder3.tvpraise, circleBean.getNumber(), position, viewHolder3.tvpraiseNum);
                } else {
                    setPraise(0, circleBean.getSourceid(), circleBean.getType(), viewHolder3.tvpraise, circleBean.getNumber(), position, viewHolder3.tvpraiseNum);
                }
            }
        });
        //公开状态|机位|互动描述
        if (circleBean.getInteraction_desc2() == null || circleBean.getInteraction_desc2().equals("")) {
            // Builds the public state, then the seat followed by a camera-position suffix, then
            // the interaction text only when it is neither null nor empty. For example, public
            // "公开", seat 2 and no interaction text give "公开|2机位".
            viewHolder3.tvDesc.setText(circleBean.getIs_public() + "|" + circleBean.getSeat() + "机位");
        } else {
            viewHolder3.tvDesc.setText(circleBean.getIs_public() + "|" + circleBean.getSeat() + "机位|" + circleBean.getInteraction_desc2());
        }

        String position1 = circleBean.getPosition();
        if (CommonUtils.isNull(position1)) {
            viewHolder3.mPosition.setText("未知地点");
        } else {
            viewHolder3.mPosition.setText("" + position1);
        }
        viewHolder3.mDate.setText(circleBean.getDate());
        viewHolder3.mContent.setText("" + circleBean.getContent());

        final String url = circleBean.getUrl();
        //防止roundImageView图片切换时闪烁
        if (!circleBean.getAvatar().equals(viewHolder3.mAvatar.getTag())) {
            // Storing the URL as the tag after loading means a rebind of the same post skips the
            // load, which keeps the round avatar from flickering.
            mImageLoader.displayImage(circleBean.getAvatar(), viewHolder3.mAvatar, mAvatarOptions);
            viewHolder3.mAvatar.setTag(circleBean.getAvatar());
        }
        //表示图片不为空，且已经加载过，就保持
        if (!circleBean.getPhoto().isEmpty() && circleBean.getPhoto().get(0) != null && !CommonUtils.isNull(circleBean.getPhoto().get(0))) {
            // A cover is only loaded when the first photo is non-null, non-empty and differs from
            // the URL tagged on the cover view; a match means the image is already in place.
            if (circleBean.getPhoto().get(0).equals(viewHolder3.cover.getTag())) {
                LogUtils.e(TAG, "已经保存了" + position);
            } else {
                mImageLoader.displayImage(circleBean.getPhoto().get(0), viewHolder3.cover, mOptions);
                viewHolder3.cover.setTag(circleBean.getPhoto().get(0));
                LogUtils.e(TAG, "正在保存" + position);
            }
        } else {
            // Posts without a usable first photo show the watermark logo as their cover.
            viewHolder3.cover.setImageResource(R.mipmap.juxian_water_logo);
        }


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the post URL, the content and the first photo as the cover, or null when
                // the photo list is empty.
                PreviewActivity.start(mContext, "内容详情", url, circleBean.getContent(), circleBean.getPhoto().isEmpty() ? null : circleBean.getPhoto().get(0));
            }
        });
        return convertView;
    }


    //=============================文字=====================================
    private View getView4(final int position, View convertView, ViewGroup parent) {
        // Binds a type 1 post with no http photos into juxian_view_circle_photo_text_item, showing
        // text only.
        final ViewHolder4 viewHolder4;
        final CircleBean circleBean = mData.get(position);
        int enjoy = circleBean.getEnjoy();
        List<String> pictures = circleBean.getPhoto();
        if (convertView == null) {
            viewHolder4 = new ViewHolder4();
            convertView = mInflater
                    .inflate(R.layout.juxian_view_circle_photo_text_item, null);
            viewHolder4.mAvatar = (RoundImageView) convertView.findViewById(R.id.circle_video_avatar_rv);
            viewHolder4.mNickname = (TextView) convertView.findViewById(R.id.circle_photo_nickname_tv);
            viewHolder4.mPosition = (TextView) convertView.findViewById(R.id.circle_photo_position_tv);
            viewHolder4.mDate = (TextView) convertView.findViewById(R.id.circle_photo_date_tv);
            viewHolder4.mTitle = (TextView) convertView.findViewById(R.id.circle_photo_title_tv);
            viewHolder4.mContent = (TextView) convertView.findViewById(R.id.circle_photo_content_tv);
            viewHolder4.mPhoto1 = (ImageView) convertView.findViewById(R.id.circle_photo1_iv);
            viewHolder4.mPhotoGridView = (PhotoGridView) convertView.findViewById(R.id.circle_photo_grid_view);
            viewHolder4.mPhotoGridView4 = (PhotoGridView) convertView.findViewById(R.id.circle_photo_grid_view4);
            viewHolder4.type1LocationTv = (TextView) convertView.findViewById(R.id.type1_location_tv);

            viewHolder4.tvpraise = (TextView) convertView.findViewById(R.id.tv_zan);
            viewHolder4.tvpraise.setTypeface(IconfontUtils.getTypefaceHome(mContext));
            // Stores the action field under the tv_zan key, as the photo and live rows do.
            viewHolder4.tvpraise.setTag(R.id.tv_zan, action);

            viewHolder4.tvprewiew = (TextView) convertView.findViewById(R.id.tv_preview);
            viewHolder4.tvprewiew.setTypeface(IconfontUtils.getTypefaceHome(mContext));
            viewHolder4.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc_coantent);
            viewHolder4.tvpraiseNum = (TextView) convertView.findViewById(R.id.tv_zan_content);
            viewHolder4.llPreviewLayout = (LinearLayout) convertView.findViewById(R.id.ll_preview);
            viewHolder4.llzanLayout = (LinearLayout) convertView.findViewById(R.id.ll_zan);

            convertView.setTag(viewHolder4);
        } else {
            viewHolder4 = (ViewHolder4) convertView.getTag();
        }

        viewHolder4.type1LocationTv.setTypeface(IconfontUtils.getTypeface(mContext));
        viewHolder4.mNickname.setText(circleBean.getNickname());
        viewHolder4.tvpraiseNum.setText("" + circleBean.getNumber());

//赞
        if (circleBean.getEnjoy() == 0) {//未赞
            viewHolder4.tvpraise.setText(mContext.getString(R.string.juxian_home_me_praise));
            viewHolder4.tvpraise.setTypeface(IconfontUtils.getTypefaceHome(mContext));
            viewHolder4.tvpraise.setTextColor(IconfontUtils.getColor(mContext, R.color.juxian_theme_color));
        } else {  //点赞状态
            viewHolder4.tvpraise.setText(mContext.getString(R.string.juxian_home_me_no_praise));
            viewHolder4.tvpraise.setTypeface(IconfontUtils.getTypefaceHome(mContext));
            viewHolder4.tvpraise.setTextColor(IconfontUtils.getColor(mContext, R.color.juxian_theme_color));
        }
        viewHolder4.llzanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circleBean.getEnjoy() == 0) {
                    setPraise(1, circleBean.getSourceid(), circleBean.getType(), viewHolder4.tvpraise, circleBean.getNumber(), position, viewHolder4.tvpraiseNum);
                } else {
                    setPraise(0, circleBean.getSourceid(), circleBean.getType(), viewHolder4.tvpraise, circleBean.getNumber(), position, viewHolder4.tvpraiseNum);
                }

            }
        });

        String isPublish = circleBean.getIs_publish();
        String setDesc = circleBean.getInteraction_desc2();
        // Same publish state and interaction text pair as the photo row, joined by a pipe.
        viewHolder4.tvDesc.setText(isPublish + "|" + setDesc);


        String position1 = circleBean.getPosition();
        if (CommonUtils.isNull(position1)) {
            viewHolder4.mPosition.setText("未知地点");
        } else {
            viewHolder4.mPosition.setText("" + position1);
        }
        viewHolder4.mDate.setText(circleBean.getDate());
        viewHolder4.mTitle.setText(circleBean.getTitle());
        viewHolder4.mContent.setText(circleBean.getContent());
        //头像
        mImageLoader.displayImage(circleBean.getAvatar(), viewHolder4.mAvatar, mAvatarOptions);
        // All three picture views are hidden, since this layout is only chosen when there are no
        // usable photos.
        viewHolder4.mPhoto1.setVisibility(View.GONE);//隐藏模板1视图
        viewHolder4.mPhotoGridView.setVisibility(View.GONE);
        viewHolder4.mPhotoGridView4.setVisibility(View.GONE);
        viewHolder4.mPhotoGridView.setNumColumns(3);

        final String url = circleBean.getUrl();
        final int sourceid = mData.get(position).getSourceid();
        final int type1 = mData.get(position).getType();

        // The whole row and the preview area both open DymicImageActivity with the source id, so a
        // tap anywhere on a text post shows its detail.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e(TAG, "点击viewHolder1");
                Intent intent = new Intent(mContext, DymicImageActivity.class);
                intent.putExtra("id", circleBean.getSourceid());
                mContext.startActivity(intent);
            }
        });

        viewHolder4.llPreviewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DymicImageActivity.class);
                intent.putExtra("id", circleBean.getSourceid());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Layout ids returned by getItemViewType. Values 1 to 3 equal the bean type codes they are
     * chosen for, and 4 is the text layout used for type 1 posts without http photos.
     */
    private class Type {
        public static final int TYPE_1 = 1;
        public static final int TYPE_2 = 2;
        public static final int TYPE_3 = 3;
        public static final int TYPE_4 = 4;
    }


    /***
     * 设置点赞---------type 1：图文 2：视频 3：直播
     */
    private void setPraise(final int action, final int id, final int type, final TextView tvpraise,
                           int praiseNum, final int position, final TextView tvpraiseNum ) {
        // Sends a like (action 1) or an unlike (action 0) for the post id and type. A reply with
        // code 200 stores the server's count and the new enjoy flag in mData at position and
        // redraws the two passed TextViews. Any other code shows the server message.
        RequestParams params = new RequestParams(Constants.URL_HOME_ZAN);
        // Checked before the body is filled, so a user who is not logged in only gets a toast and
        // no request is sent.
        if (!LoginUtils.isLogin(mContext)) {
            ToastUtils.displayToast(mContext, "您尚未登录");
        } else {
            // Uses the session current at click time rather than the one captured in the
            // constructor.
            String sessionid = LoginUtils.getUserSession(mContext);
            String token = LoginUtils.getUserToken(mContext);
            params.addBodyParameter("sessionid", sessionid);
            // Action and id are sent as strings. The type is the bean's raw type, so a text-only
            // post still sends 1.
            params.addBodyParameter("action", action + "");
            params.addBodyParameter("id", id + "");
            params.addBodyParameter("type", type + "");
            CommonUtils.getRequestParameters(params, "BaseAdapter活动列表");
            // xUtils delivers these callbacks on the main thread, so the TextViews can be updated
            // directly.
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.e(TAG, "请求地址:" + Constants.URL_HOME_ZAN + "\n请求结果:" + result.toString());

                    JSONObject json = null;
                    try {
                        // message and result.number are read with get methods, which throw
                        // JSONException when a key is missing, and the catch then skips the update
                        // even when the code is 200. code uses optInt and becomes 0 when it is
                        // absent.
                        json = new JSONObject(result);
                        String msg = json.getString("message");
                        int code = json.optInt("code");
                        JSONObject obj = json.getJSONObject("result");
                        int praiseNum = obj.getInt("number");
                        if (code == 200) {
                            // Writing into mData makes the change survive recycling, because the
                            // next bind of this position reads enjoy and number from the bean.
                            if (action == 0) {
                                mData.get(position).setEnjoy(0);
                                mData.get(position).setNumber(praiseNum);

                                tvpraise.setText(mContext.getResources().getString(R.string.juxian_home_me_praise));
                                tvpraise.setTypeface(IconfontUtils.getTypefaceHome(mContext));
                                tvpraise.setTextColor(IconfontUtils.getColor(mContext, R.color.juxian_theme_color));

                                // The shown count is the server's number, not a local plus or
                                // minus one; for example, a reply number of 8 shows 8 whatever
                                // count the row showed before.
                                tvpraiseNum.setText(""+praiseNum);
                                LogUtils.e("点赞", "点赞了");
                            } else if (action == 1) {
                                // After a like, enjoy becomes 1, so the next tap on this row
                                // chooses action 0.
                                mData.get(position).setEnjoy(1);
                                mData.get(position).setNumber(praiseNum);

                                tvpraise.setText(mContext.getResources().getString(R.string.juxian_home_me_no_praise));
                                tvpraise.setTypeface(IconfontUtils.getTypefaceHome(mContext));
                                tvpraise.setTextColor(IconfontUtils.getColor(mContext, R.color.juxian_theme_color));

                                tvpraiseNum.setText(""+praiseNum);
                                LogUtils.e("取消点赞", "取消点赞");
                            }

                        } else {
                            // Any code other than 200 leaves the bean and the views unchanged and
                            // only shows the server message.
                            ToastUtils.displayToast(mContext, msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // A network or HTTP failure only logs and shows a toast through the
                    // application context; the bean keeps its old state, so tapping again sends
                    // the same action.
                    LogUtils.e(TAG, "onError:" + ex.toString());
                    Toast.makeText(x.app(), "网络连接不可用，请稍后重试", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }


}
