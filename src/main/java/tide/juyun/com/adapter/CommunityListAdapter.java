/*
 * Binds each community post in a scrolling list: author avatar, name, location, text, date, pinned
 * mark, gender badge, level tag, a photo area, the row of users who liked it and a few inline
 * comments. A single photo is sized from its stated dimensions into one large image, while two or
 * more go into a grid. Tapping a grid cell opens a shared Transferee image viewer, where a
 * long-press offers to save the shown picture to the device gallery after a storage-permission
 * check. Taps on like, comment, share and several other views are registered with the base adapter
 * for the host screen to handle.
 */
package tide.juyun.com.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.hitomi.glideloader.GlideImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.mellatro.R;

import java.util.ArrayList;
import java.util.List;

import tide.juyun.com.bean.CommunityListItemBean;
import tide.juyun.com.bean.PhotoBean;
import tide.juyun.com.ui.activitys.CommunityPostDetailActivity;
import tide.juyun.com.ui.activitys.PreviewActivity;
import tide.juyun.com.ui.activitys.ShowPictureActivity;
import tide.juyun.com.ui.view.CirclePhoto;
import tide.juyun.com.ui.view.FixedRecyclerView;
import tide.juyun.com.ui.view.MyGridView;
import tide.juyun.com.ui.view.photoview.NormalUtil;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.Utils;

public class CommunityListAdapter extends BaseQuickAdapter<CommunityListItemBean>
{
    /**
     * Reference to the same list passed to the base adapter, not a copy.
     */
    private ArrayList<CommunityListItemBean> mData;
    private Context mContext;
    private OnItemClickListener listener;
    /**
     * One Transferee viewer per adapter, reconfigured with a new TransferConfig on every grid tap.
     */
    private Transferee transferee;
    /**
     * Display width in pixels, read once at construction; showImageSize sizes single photos from
     * it.
     */
    private int mScreenWidth;
    Activity mActivity;
    /**
     * Most recent save-confirmation dialog; its button listeners dismiss it through this field.
     */
    private Dialog dialog;
    public CommunityListAdapter(Context context, ArrayList<CommunityListItemBean> mList)
    {
        super(R.layout.item_communitylist, mList);
        this.mContext = context;
        this.mData = mList;
        // The cast throws ClassCastException unless the context is an Activity, which is needed
        // here for dialogs, permission requests and transition overrides.
        this.mActivity = (Activity) context;
        this.mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
        transferee = Transferee.getDefault(mContext);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CommunityListItemBean item) {
        helper.getPosition();
        CirclePhoto iv_icon = (CirclePhoto)helper.getView(R.id.iv_icon);
        ImageView iv_sign_top = (ImageView)helper.getView(R.id.iv_sign_top);
        ImageView iv_dianzan = (ImageView)helper.getView(R.id.iv_community_dianzan);
        TextView tv_name = (TextView)helper.getView(R.id.tv_name);
        TextView tv_sign = (TextView)helper.getView(R.id.tv_sign);
        TextView tv_comment = (TextView)helper.getView(R.id.tv_comment);
        final MyGridView rv_photos = (MyGridView)helper.getView(R.id.rv_photos);
        TextView tv_time = (TextView)helper.getView(R.id.tv_time);
        RelativeLayout rl_pic = (RelativeLayout)helper.getView(R.id.rl_pic);
        ImageView iv_pic_big = (ImageView)helper.getView(R.id.iv_pic_big);
        TextView tv_community_dianzan = (TextView)helper.getView(R.id.tv_community_dianzan);
        TextView tv_community_comment = (TextView)helper.getView(R.id.tv_community_comment);
        FixedRecyclerView rv_usericons = (FixedRecyclerView) helper.getView(R.id.rv_usericons);
        TextView tv_communityzan_count = (TextView) helper.getView(R.id.tv_communityzan_count);
        FixedRecyclerView rv_second_comment = (FixedRecyclerView) helper.getView(R.id.rv_second_comment);
        TextView tv_look_whole = (TextView) helper.getView(R.id.tv_look_whole);
        TextView tv_sign_tab = (TextView) helper.getView(R.id.tv_sign_tab);
        ImageView iv_icon_sign = (ImageView) helper.getView(R.id.iv_icon_sign);
        TextView tv_location = (TextView) helper.getView(R.id.tv_location);
        LinearLayoutManager photoLayoutManager = new LinearLayoutManager(mContext);//横向滑动
        LinearLayoutManager usericonsLayoutManager = new LinearLayoutManager(mContext);//横向滑动
        usericonsLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        photoLayoutManager.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayoutManager secondCommentLayoutManager = new LinearLayoutManager(mContext);
        rv_usericons.setLayoutManager(photoLayoutManager);
        rv_second_comment.setLayoutManager(secondCommentLayoutManager);

        Utils.loadingImageUserIcon(iv_icon, item.getAvatar());
        tv_name.setText(TextUtils.isEmpty(item.getName())? "" : item.getName());
        if (!TextUtils.isEmpty(item.getLocaltion()))
            tv_location.setText(item.getLocaltion());
        if (TextUtils.isEmpty(item.getContent()))
        {
            tv_comment.setVisibility(View.GONE);
        }else
        {
            tv_comment.setVisibility(View.VISIBLE);
            tv_comment.setText(item.getContent());
        }
        if (TextUtils.isEmpty(item.getDate()))
        {
            tv_time.setVisibility(View.GONE);
        }else
        {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(item.getDate());
        }

        // Photo area: hidden when there are no photos, one large image for exactly one photo, a
        // grid for two or more.
        if (item.getPhotos() != null && item.getPhotos().size() > 0)
        {
            rl_pic.setVisibility(View.VISIBLE);
            if (item.getPhotos().size() == 1)
            {
                iv_pic_big.setVisibility(View.VISIBLE);
                rv_photos.setVisibility(View.GONE);
                // The view is sized before the image is loaded, so the picture fills the computed
                // box.
                showImageSize(item, iv_pic_big);
                Utils.loadingImage8888(iv_pic_big, item.getPhotos().get(0).getPhoto());
            }else
            {
                rv_photos.setVisibility(View.VISIBLE);
                iv_pic_big.setVisibility(View.GONE);
                // Four photos get two columns and a width 115dp narrower than the screen, forming
                // a 2×2 block; any other count of two or more uses three columns at full screen
                // width, e.g. five photos fill a row of three and a row of two.
                if (item.getPhotos().size() == 4)
                {
                    rv_photos.setNumColumns(2);
                    ViewGroup.LayoutParams param =  rv_photos.getLayoutParams();
                    param.width = Utils.getScreenWidth(mContext) - Utils.dip2px(115);
                    rv_photos.setLayoutParams(param);

                }else
                {
                    ViewGroup.LayoutParams param = rv_photos.getLayoutParams();
                    param.width = Utils.getScreenWidth(mContext);
                    rv_photos.setLayoutParams(param);
                    rv_photos.setNumColumns(3);
                }
                   // A new grid adapter and click listener are set on every bind so that both
                   // capture this row's item.
                   final MyGridViewAdapter adapter = new MyGridViewAdapter(mContext, item.getPhotos());
                rv_photos.setAdapter(adapter);
                rv_photos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A position inside the photo list opens the viewer at that photo; any
                        // other position opens the post detail screen with the whole item as the
                        // extra "communityItemBean".
                        if (position < item.getPhotos().size())
                        {
                            if (item.getPhotos() != null && item.getPhotos().size() > 0)
                            {
                                // URLs are collected in photo order so that viewer page i matches
                                // grid cell i.
                                final ArrayList<String> imageList = new ArrayList<String>();
                                for (int i = 0; i < item.getPhotos().size(); i++)
                                {
                                    imageList.add(item.getPhotos().get(i).getPhoto());
                                }

                                // The same URL list serves as source and thumbnail list, and the
                                // grid's cell images become the origin views the viewer opens from
                                // and closes back to.
                                TransferConfig config = TransferConfig.build().
                                        setNowThumbnailIndex(position).
                                        setSourceImageList(imageList).
                                        setThumbnailImageList(imageList).
                                        setMissPlaceHolder(R.mipmap.logo_jushi).
                                        setErrorPlaceHolder(R.mipmap.logo_jushi).
                                        setOriginImageList(wrapOriginImageViewList(imageList.size(), rv_photos)).
                                        setProgressIndicator(new ProgressPieIndicator()).
                                        setIndexIndicator(new NumberIndexIndicator()).
                                        setJustLoadHitImage(true).
                                        setImageLoader(GlideImageLoader.with(mContext)).
                                        setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                                            @Override
                                            public void onLongClick(ImageView imageView, int pos) {
                                                // Long-press asks for confirmation, then saves the
                                                // bitmap the pressed viewer ImageView already holds
                                                // rather than fetching the URL again.
                                                showDowloadDialog(imageList.get(pos), "1", "确认保存到手机？", imageView);
                                            }
                                        }).
                                        create();
                                transferee.apply(config).show();
                            }

                        }else
                        {
                            Intent intent = new Intent(mContext, CommunityPostDetailActivity.class);
                            intent.putExtra("communityItemBean", item);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
        }else
        {
            // All three photo views are hidden so a recycled row shows no stale images.
            rl_pic.setVisibility(View.GONE);
            rv_photos.setVisibility(View.GONE);
            iv_pic_big.setVisibility(View.GONE);
        }
        // Doctop 1 shows the pinned mark; every other value hides it.
        if (item.getDoctop() == 1)
        {
            iv_sign_top.setVisibility(View.VISIBLE);
        }else
        {
            iv_sign_top.setVisibility(View.GONE);
        }

        LinearLayout ll_second_comment = (LinearLayout) helper.getView(R.id.ll_second_comment);
        LinearLayout ll_community_zantotal = (LinearLayout) helper.getView(R.id.ll_community_zantotal);
        // These ids are reported through the base adapter's child-click callback, so the host
        // decides what taps on like, comment, share, the liker row, see-all, the large image, the
        // avatar and the grid do.
        helper.addOnClickListener(R.id.ll_community_dianzan);
        helper.addOnClickListener(R.id.ll_community_comment);
        helper.addOnClickListener(R.id.ll_community_share);
        helper.addOnClickListener(R.id.ll_community_zantotal);
        helper.addOnClickListener(R.id.tv_look_whole);
        helper.addOnClickListener(R.id.iv_pic_big);
        helper.addOnClickListener(R.id.iv_icon);
        helper.addOnClickListener(R.id.rv_photos);

        rv_usericons.setLayoutManager(usericonsLayoutManager);

        // Canzan 1 shows the selected like icon; any other value shows the plain one.
        if (item.getCanzan() == 1)
        {
            iv_dianzan.setImageResource(R.mipmap.ic_dianzan_xin_select);
        }else
        {
            iv_dianzan.setImageResource(R.mipmap.ic_dianzan_xin);
        }
        if (item.getGender() == 0)
        {
            iv_icon_sign.setVisibility(View.GONE);
        }else if (item.getGender() == 1)
        {
            iv_icon_sign.setVisibility(View.VISIBLE);
            iv_icon_sign.setImageResource(R.mipmap.ic_sign_man);
        }else if (item.getGender() == 2)
        {
            iv_icon_sign.setVisibility(View.VISIBLE);
            iv_icon_sign.setImageResource(R.mipmap.ic_sign_female);
        }
        // The liker row is shown only when the like list is non-empty.
        if (item.getZanlist() != null && item.getZanlist().size() > 0)
        {
            ll_community_zantotal.setVisibility(View.VISIBLE);
            CommunityUserIconAdapter communityUserIconAdapter = new CommunityUserIconAdapter(mContext, item.getZanlist());
            rv_usericons.setAdapter(communityUserIconAdapter);
            // A non-empty description containing "w" is shown as given; otherwise the numeric like
            // count is used, e.g. zancount 12 shows "12" followed by the like suffix.
            if (!TextUtils.isEmpty(item.getZancount_desc()) && item.getZancount_desc().contains("w"))
                tv_communityzan_count.setText(item.getZancount_desc() + "个赞");
            else
                tv_communityzan_count.setText(item.getZancount()  + "个赞");
        }else
        {
            ll_community_zantotal.setVisibility(View.GONE);
        }

        // The see-all label carries the total comment count, but it appears only when at least
        // four comments came with the item, e.g. three inline comments hide it even if the total
        // is 20.
        if (item.getCommentlist() != null && item.getCommentlist().size() > 0)
        {
            ll_second_comment.setVisibility(View.VISIBLE);
            tv_look_whole.setText("查看全部(" + item.getCommentcount() + ")");
            CommentSecondadapter commentSecondadapter = new CommentSecondadapter(item.getCommentlist());
            rv_second_comment.setAdapter(commentSecondadapter);
            if (item.getCommentlist().size() < 4)
            {
                tv_look_whole.setVisibility(View.GONE);
            }else
            {
                tv_look_whole.setVisibility(View.VISIBLE);
            }
        }else
        {
            ll_second_comment.setVisibility(View.GONE);
            tv_look_whole.setVisibility(View.GONE);
        }
        // The level tag is shown only when the level text is non-empty.
        if (!TextUtils.isEmpty(item.getLevel()))
        {
            tv_sign_tab.setVisibility(View.VISIBLE);
            tv_sign_tab.setText(item.getLevel());
        }else
        {
            tv_sign_tab.setVisibility(View.GONE);
        }
    }

    private void transferConfig() {

    }



    /**
     * Builds a confirmation dialog showing the given message; confirm dismisses it and saves the
     * passed image view's current bitmap, cancel only dismisses.
     */
    private void showDowloadDialog(String url, final String types, String message, final ImageView imageview)
    {
        dialog = new Dialog(mActivity, R.style.MyDilogTheme);
        View view = Utils.inflate(R.layout.dialog_sure_clearcache);
        dialog.setContentView(view);
        TextView tv_confirm_delete = (TextView) view.findViewById(R.id.tv_confirm_delete);
        tv_confirm_delete.setText(message);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                saveImageByGlide(imageview);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Outside taps are ignored, so only the two buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // Collects the thumbnail ImageViews of the grid cells as transition origins
    protected List<ImageView> wrapOriginImageViewList(int size,GridView gridview){
        // Takes the first child of each of the first size grid children, so each cell layout must
        // be a LinearLayout whose first child is the thumbnail ImageView.
        List<ImageView> originImgList = new ArrayList<>();
        for (int i = 0; i < size; i++) {

            LinearLayout itemView = (LinearLayout) gridview.getChildAt(i);
            ImageView thumImg = (ImageView) itemView.getChildAt(0);
            originImgList.add(thumImg);
        }
        return originImgList;
    }

    /**
     * Saves only when write permission is already granted; otherwise a permission request starts
     * and nothing is saved on this call, so the user must long-press again after granting.
     */
    protected void saveImageByGlide(ImageView imageView) {
        if (checkWriteStoragePermission()) {
            // Any drawable that is not a GlideBitmapDrawable holding a bitmap is skipped silently,
            // with no toast.
            if (!(imageView.getDrawable() instanceof GlideBitmapDrawable)
                    || ((GlideBitmapDrawable) imageView.getDrawable()).getBitmap() == null) {
                return;
            }
            GlideBitmapDrawable bmpDrawable = (GlideBitmapDrawable) imageView.getDrawable();
            // The gallery entry is titled with the current time in milliseconds and an empty
            // description, and the success toast follows without checking the returned value.
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                    bmpDrawable.getBitmap(), String.valueOf(System.currentTimeMillis()), "");
            Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request code passed to requestPermissions so the Activity's permission-result callback can
     * recognise this request.
     */
    protected final static int WRITE_EXTERNAL_STORAGE = 101;

    /**
     * Returns true only when permission is already granted; otherwise it starts the system request
     * and returns false at once, because the user's answer arrives later through the Activity.
     */
    private boolean checkWriteStoragePermission() {
        boolean hasPermission = false;
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE);
        } else {
            hasPermission = true;
        }
        return hasPermission;
    }

    /**
     * Opens ShowPictureActivity with the tapped view's window position and size, the URL list as
     * JSON, the start position and a fixed three-column layout with 3dp spacing. The bundle keys,
     * including "hight", must match what that screen reads. The default transition is turned off,
     * and a null or empty list does nothing.
     */
    private void launchPreviewActivity(ArrayList<String> mImageList, int position, View view) {
        if (mImageList != null && !mImageList.isEmpty()) {
            Intent intent = new Intent(mContext, ShowPictureActivity.class);
            Bundle bundle = new Bundle();
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int width = view.getWidth();
            int hight = view.getHeight();
            int x = location[0];
            int y = location[1];

            bundle.putInt("x", x);
            bundle.putInt("y", y);
            bundle.putInt("width", width);
            bundle.putInt("hight", hight);

            bundle.putString("imgdatas", new Gson().toJson(mImageList));
            bundle.putInt("position", position);
            bundle.putInt("column_num", 3);
            bundle.putInt("horizontal_space", NormalUtil.dip2px(mContext, 3));
            bundle.putInt("vertical_space", NormalUtil.dip2px(mContext, 3));
            intent.putExtras(bundle);
            mContext.startActivity(intent);
            mActivity.overridePendingTransition(0,0);
        }
    }

    /**
     * Opens PreviewActivity with the URL list, the start position, the tapped view's size and its
     * on-screen coordinates, and turns off the default transition. A null or empty list does
     * nothing.
     */
    private void launchPreviewActivity(ArrayList<String> mImageList, int position, View view, MyGridView recyclerView) {
        if (mImageList != null && !mImageList.isEmpty()) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            int[] location2 = new int[2];
            recyclerView.getLocationOnScreen(location2);
            int width = view.getWidth();
            int height = view.getHeight();
            Intent intent = new Intent(mContext, PreviewActivity.class);
            intent.putExtra("selected_path_extra", mImageList);
            intent.putExtra("position_extra", position);
            intent.putExtra("width", width);
            intent.putExtra("height", height);
            intent.putExtra("locationX", location[0]);
            intent.putExtra("locationY", location[1]);
            mContext.startActivity(intent);
            mActivity.overridePendingTransition(0,0);
        }
    }


    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Callback shape for an item click, carrying the adapter, the position and a view id.
     */
    public interface OnItemClickListener
    {
        void itemClickListener(BaseQuickAdapter adapter, int position, int id);
    }

    public void treeDestoty()
    {
        if (transferee != null)
        {

        }
    }

    /**
     * Sizes the single-photo view to half the screen width after a 20dp margin, keeps the photo's
     * aspect ratio and caps the height at 340dp. If the stored width or height is missing or not a
     * number, the layout parameters are left unchanged.
     */
    private void showImageSize(CommunityListItemBean item, ImageView image)
    {
        if (item == null
                || item.getPhotos() == null
                || item.getPhotos().size() <= 0)
        {
            return;
        }
        ViewGroup.LayoutParams para = image.getLayoutParams();
        String widthStr = item.getPhotos().get(0).getWidth();
        String heightStr = item.getPhotos().get(0).getHeight();
        int width;
        int height;
        try {
            width = Integer.valueOf(widthStr);
            height = Integer.valueOf(heightStr);
        } catch (NumberFormatException e) {
            return;
        }
        // E.g. on a 1080px screen where 20dp is 60px, the width is (1080−60)/2 = 510; an 800×1200
        // photo (ratio 1.5) gets height 765, while a 400×1600 photo (ratio 4) would reach 2040 and
        // is cut to the 340dp cap, 1020px at that density.
        float ratio = (float)height / (float)width;
        int actualWidth = (mScreenWidth- CommonUtils.dip2px(mContext, 20))/2;
        para.width = actualWidth;
        height = (int) (actualWidth * ratio);
        if (height > Utils.dip2px(340))
        {
            height = Utils.dip2px(340);
        }
        para.height = height;
        image.setLayoutParams(para);
        // Center crop fills the box and trims the overflow when the cap has shortened the height.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);

    }

}
