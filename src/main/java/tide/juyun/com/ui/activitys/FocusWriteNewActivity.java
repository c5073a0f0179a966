/*
 * Builds the tip-off form on top of PublishBaseActivity: a title, a body and a grid of attachments
 * with at most nine photos and one video. Attachments come from the camera, the photo gallery,
 * video capture or a local video picker. saveResult copies each one to a local file, and the
 * entity is appended to the shared mPathList. When both text fields are non-empty, submit has the
 * base class upload every attachment in turn. Photo URLs go into the base list, while the video
 * URL is kept apart, and publish sends the video URL together with the category serial to the
 * tip-off endpoint.
 */
package tide.juyun.com.ui.activitys;

import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.mellatro.R;

import java.util.HashMap;

import tide.juyun.com.adapter.PhotoGridBaoliaoAdapter;
import tide.juyun.com.bean.RecyclerViewMoreBean;
import tide.juyun.com.bean.UploadEntity;
import tide.juyun.com.bean.event.BaoliaoEent;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.ui.view.CameraAlbumVideoDialog;

/**
 * 功能:我要爆料（文字+最多9张图片+1段视频）
 * extras：recyclerview_more 爆料栏目的列表数据（标题），serial 爆料分类，showcategory
 */
public class FocusWriteNewActivity extends PublishBaseActivity {
    /**
     * Codes 3 and 4 follow the base class's TAKE_PHOTO (1) and ALBUM (2), so onActivityResult can
     * tell all four results apart.
     */
    private static final int TAKE_VIDEO = 3;
    private static final int LOCAL_VIDEO = 4;
    private static final int MAX_PHOTO = 9;
    private PhotoGridBaoliaoAdapter mPhotoAdapter;
    /**
     * Filled by onUploaded once the video is uploaded; an empty string sends no video.
     */
    private String mVideoUrl = "";
    private String serial;
    private String mTitle;

    @Override
    public int setLayoutId() {
        return R.layout.activity_focus_write_new;
    }

    @Override
    public void init() {
        serial = getIntent().getStringExtra("serial");
        // A missing serial extra becomes "", so the category parameter is never null.
        if (serial == null) {
            serial = "";
        }
        RecyclerViewMoreBean recyclerViewMoreBean = (RecyclerViewMoreBean) getIntent().getSerializableExtra("recyclerview_more");
        if (recyclerViewMoreBean != null) {
            mTitle = recyclerViewMoreBean.getBaoliaotitle();
        }
        // The default title is used when the extra is missing or its title is empty.
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = "我要爆料";
        }
    }

    @Override
    public void initView() {
        initPublishView(mTitle);
        // The adapter shares mPathList with the base class, so additions and removals there need
        // only notifyDataSetChanged.
        mPhotoAdapter = new PhotoGridBaoliaoAdapter(mContext, mPathList);
        gv_photos.setAdapter(mPhotoAdapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // Keeps the base class's back and publish click handlers.
        super.initListener();
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCameraAlbumVideoDialog();
            }
        });
        mPhotoAdapter.setOnPathListener(new PhotoGridBaoliaoAdapter.PathListener() {
            @Override
            public void onPathDeleted(UploadEntity path) {
                // Removes the entry by object, so the entry the adapter hands back is the one
                // removed, whether photo or video.
                mPathList.remove(path);
                mPhotoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddPath() {
                showCameraAlbumVideoDialog();
            }
        });
    }

    /**
     * 弹出拍照、相册、拍视频、本地视频
     */
    private void showCameraAlbumVideoDialog() {
        CameraAlbumVideoDialog dialog = new CameraAlbumVideoDialog(mContext);
        dialog.setOnItemClickListener(new CameraAlbumVideoDialog.ItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // Only positions 0 and 1 add photos, so only they are capped. With nine photos and
                // one video, picking a photo is refused but a new video is still allowed, since it
                // replaces the old one.
                if (position < 2 && getPhotoCount() >= MAX_PHOTO) {
                    showToast("最多只能选择" + MAX_PHOTO + "张图片");
                    return;
                }
                switch (position) {
                    case 0:
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
                        break;
                    case 1:
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM);
                        break;
                    case 2:
                        startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), TAKE_VIDEO);
                        break;
                    case 3:
                        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), LOCAL_VIDEO);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Counts only non-video entries, e.g. three photos and one video gives 3.
     */
    private int getPhotoCount() {
        int count = 0;
        for (UploadEntity e : mPathList) {
            if (!e.isVideo()) {
                count++;
            }
        }
        return count;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data leaves the list unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        boolean isVideo = requestCode == TAKE_VIDEO || requestCode == LOCAL_VIDEO;
        // The request code sets the suffix. In saveResult the camera photo is saved from the
        // returned bitmap, and every other result is copied from its content URI.
        String path = saveResult(requestCode, data, isVideo ? ".mp4" : ".jpg");
        if (path == null) {
            showToast("文件读取失败");
            return;
        }
        if (isVideo) {
            //只能传一段视频，新选的替换旧的
            for (int i = mPathList.size() - 1; i >= 0; i--) {
                if (mPathList.get(i).isVideo()) {
                    mPathList.remove(i);
                }
            }
        }
        UploadEntity entity = new UploadEntity();
        entity.setVideo(isVideo);
        entity.setPath(path);
        mPathList.add(entity);
        mPhotoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void submit() {
        if (TextUtils.isEmpty(et_title.getText().toString().trim())) {
            showToast("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            showToast("请输入爆料内容");
            return;
        }
        // Cleared before each upload round, so a URL left from an earlier attempt is not sent once
        // that video has been removed.
        mVideoUrl = "";
        startUpload("正在提交...", "上传失败");
    }

    @Override
    protected void onUploaded(UploadEntity uploadEntity, String path) {
        // A video's URL goes to mVideoUrl rather than the base list, so the photos parameter holds
        // only images.
        if (uploadEntity.isVideo()) {
            mVideoUrl = path;
        } else {
            super.onUploaded(uploadEntity, path);
        }
    }

    @Override
    protected void publish() {
        HashMap<String, String> param = new HashMap<>();
        param.put("category", serial);
        param.put("videourl", mVideoUrl);
        // The base publish adds session, site, title, content and photos to this map before
        // posting it.
        publish(NetApi.BAOLIAO_PUBLISH, param, "网络错误，提交失败", new BaoliaoEent("baoliao_success"));
    }
}
