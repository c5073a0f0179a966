/*
 * Binds a timeline of dated photo groups. Each row shows a date, a vertical line sized to the
 * group's photo grid, and a nested four-column grid of the group's photos. Tapping a photo opens a
 * full-screen viewer over the group's image URLs at the tapped index, animating from the on-screen
 * thumbnails. Long-pressing in the viewer asks whether to save; on confirmation, the bitmap the
 * viewer is showing goes into the device image store, provided write-storage permission is already
 * granted. One viewer instance and one dialog field serve every row.
 */
package tide.juyun.com.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.hitomi.glideloader.GlideImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.umeng.socialize.utils.DeviceConfig;
import com.mellatro.R;

import java.util.ArrayList;
import java.util.List;

import tide.juyun.com.bean.PhotoBean;
import tide.juyun.com.bean.PhotoListBean;
import tide.juyun.com.ui.activitys.ShowPictureActivity;
import tide.juyun.com.ui.view.FixedRecyclerView;
import tide.juyun.com.ui.view.photoview.NormalUtil;
import tide.juyun.com.utils.Utils;

public class PhotoListAdapter extends BaseQuickAdapter<PhotoListBean.PhotoListItem> {


    private LayoutInflater mInflator;
    /**
     * Request code for the storage permission prompt raised by checkWriteStoragePermission.
     */
    protected static final int WRITE_EXTERNAL_STORAGE = 101;
    private ArrayList<PhotoListBean.PhotoListItem> mList;
    /**
     * Created once from the activity and reused for each row's photo taps.
     */
    private Transferee transferee;
    private Activity mContext;
    /**
     * Holds only the most recent confirm dialog; each long press replaces it.
     */
    private Dialog dialog;

    public PhotoListAdapter(Activity context, List<PhotoListBean.PhotoListItem> list) {
        super(R.layout.item_timeline2,list);

        transferee=Transferee.getDefault(context);
        mContext=context;

    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoListBean.PhotoListItem item) {
        TextView tv_date = helper.getView(R.id.tv_date);
        FixedRecyclerView rv_second_comment = helper.getView(R.id.rv_second_comment);
        View view_line=helper.getView(R.id.view_line);
        // An empty date hides the date text instead of showing a blank line.
        if(!TextUtils.isEmpty(item.getDate()))
        {
            tv_date.setText(item.getDate());
        }else {
            tv_date.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_line.getLayoutParams();
        // Rows of four are counted as (n+3)/4, a ceiling division. Each row adds 78 dp of image
        // and 3 dp of spacing, plus a fixed 55 dp. For 5 photos: 2 rows, so 156 + 55 + 6 = 217 dp,
        // with each term converted to px separately.
        params.height = Utils.dip2px((item.getPhotos().size()+3)/4*78)+Utils.dip2px(55)+Utils.dip2px((item.getPhotos().size()+3)/4*3);
        view_line.setLayoutParams(params);
        //设置网格布局管理器，每行4张
        rv_second_comment.setLayoutManager(new GridLayoutManager(DeviceConfig.context, 4));
        //设置图片列表的 adapter
        PhotoListItemAdapter photoAdapter = new PhotoListItemAdapter(item.getPhotos());
        // A new inner adapter is built on each bind, so a recycled row never keeps a previous
        // group's photos.
        rv_second_comment.setAdapter(photoAdapter);
        Utils.replaceItemTouchListener(rv_second_comment, new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(
                    BaseQuickAdapter adapter,
                    View view,
                    int position) {
                // The URLs are collected in grid order, so the tapped position indexes the same
                // photo in the viewer.
                if (item.getPhotos() != null && item.getPhotos().size() > 0) {
                    ArrayList<String> imageList = new ArrayList<>();
                    for (int i = 0; i < item.getPhotos().size(); i++) {
                        imageList.add(item.getPhotos().get(i).getPhoto());
                    }
                    // The same URLs serve as thumbnail and source lists, and the grid's current
                    // image views are the origins the viewer animates from; the logo stands in for
                    // missing or failed images.
                    TransferConfig config = TransferConfig.build()
                            .setNowThumbnailIndex(position)
                            .setSourceImageList(imageList)
                            .setThumbnailImageList(imageList)
                            .setMissPlaceHolder(R.mipmap.logo_jushi)
                            .setErrorPlaceHolder(R.mipmap.logo_jushi)
                            .setOriginImageList(
                                    wrapOriginImageViewList(imageList.size(), rv_second_comment))
                            .setProgressIndicator(new ProgressPieIndicator())
                            .setIndexIndicator(new NumberIndexIndicator())
                            .setJustLoadHitImage(true)
                            .setImageLoader(GlideImageLoader.with(mContext))
                            .setOnLongClcikListener(
                                    new Transferee.OnTransfereeLongClickListener() {
                                        @Override
                                        public void onLongClick(ImageView imageView, int pos) {
                                            // pos is the viewer's page index. Saving uses the
                                            // bitmap in the viewer's ImageView, not a fresh
                                            // download of the URL.
                                            showDowloadDialog(imageList.get(pos), "1", "确认保存到手机？", imageView);
                                        }
                                    })
                            .create();

                    // The config must be applied before show so the viewer opens on the tapped
                    // photo.
                    transferee.apply(config).show();

                }
            }
        });

    }
    /**
     * Builds a confirm dialog from the clear-cache layout with the given message. Confirm
     * dismisses the dialog and then saves the image; cancel only dismisses it.
     */
    private void showDowloadDialog(String url, String types, String message, ImageView imageview) {
        dialog = new Dialog(mContext, R.style.MyDilogTheme);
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
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Only the two buttons can close the dialog.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }
    /**
     * Only a GlideBitmapDrawable holds a bitmap that can be saved, so any other drawable, such as
     * a placeholder, reports failure. The picture is stored with the current time in milliseconds
     * as its title. insertImage returns null when the insert fails, which also reports failure.
     */
    protected void saveImageByGlide(ImageView imageView) {
        // Without permission this only raises the prompt and saves nothing; the user must
        // long-press and confirm again after granting it.
        if (checkWriteStoragePermission()) {
            if (!(imageView.getDrawable() instanceof GlideBitmapDrawable)) {
                Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            GlideBitmapDrawable bmpDrawable = (GlideBitmapDrawable) imageView.getDrawable();
            String savedUri = MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                    bmpDrawable.getBitmap(), String.valueOf(System.currentTimeMillis()), "");
            Toast.makeText(mContext, savedUri != null ? "保存成功" : "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Returns true only when the permission is already granted; otherwise it requests it and
     * returns false at once.
     */
    private boolean checkWriteStoragePermission() {
        boolean flag = false;
        // 判断是否已经赋予权限
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 进行权限请求
            ActivityCompat.requestPermissions(mContext,
                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE);
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Takes child i of the grid and that child's first view as the thumbnail. This assumes each of
     * the size cells is currently attached, in order, as a LinearLayout whose first child is the
     * ImageView.
     */
    protected List<ImageView> wrapOriginImageViewList(int size, FixedRecyclerView gridview) {
        List<ImageView> originImgList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            LinearLayout child = (LinearLayout)gridview.getChildAt(i);
            ImageView thumImg = (ImageView)child.getChildAt(0);
            originImgList.add(thumImg);
        }

        return originImgList;
    }
    /**
     * Packs the tapped view's window position and size, the URLs as JSON, the index and the grid
     * spacing into extras, and then starts ShowPictureActivity.
     */
    private void launchPreviewActivity(ArrayList<String> mImageList, int position, View view, RecyclerView recyclerView) {

        // With no images, nothing is started.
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
            bundle.putInt("column_num", 3);//列数
            bundle.putInt("horizontal_space", NormalUtil.dip2px(mContext, 3));
            bundle.putInt("vertical_space", NormalUtil.dip2px(mContext, 3));
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }
}
