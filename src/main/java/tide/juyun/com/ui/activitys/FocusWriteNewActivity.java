package tide.juyun.com.ui.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mellatro.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import tide.juyun.com.adapter.PhotoGridBaoliaoAdapter;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.RecyclerViewMoreBean;
import tide.juyun.com.bean.Response;
import tide.juyun.com.bean.UploadEntity;
import tide.juyun.com.bean.event.BaoliaoEent;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.view.CameraAlbumVideoDialog;
import tide.juyun.com.utils.ProgressDialogUtils;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

/**
 * 功能:我要爆料（文字+最多9张图片+1段视频）
 * extras：recyclerview_more 爆料栏目的列表数据（标题），serial 爆料分类，showcategory
 */
public class FocusWriteNewActivity extends BaseActivity {
    private static final int TAKE_PHOTO = 1;
    private static final int ALBUM = 2;
    private static final int TAKE_VIDEO = 3;
    private static final int LOCAL_VIDEO = 4;
    private static final int MAX_PHOTO = 9;
    private EditText et_title;
    private EditText et_content;
    private GridView gv_photos;
    private PhotoGridBaoliaoAdapter mPhotoAdapter;
    private ArrayList<UploadEntity> mPathList = new ArrayList<>();
    //上传完成的图片地址
    private ArrayList<String> mUploadPathList = new ArrayList<>();
    private String mVideoUrl = "";
    private String serial;
    private String mTitle;
    private ProgressDialog mUploadDialog;

    @Override
    public int setLayoutId() {
        return R.layout.activity_focus_write_new;
    }

    @Override
    public void init() {
        serial = getIntent().getStringExtra("serial");
        if (serial == null) {
            serial = "";
        }
        RecyclerViewMoreBean recyclerViewMoreBean = (RecyclerViewMoreBean) getIntent().getSerializableExtra("recyclerview_more");
        if (recyclerViewMoreBean != null) {
            mTitle = recyclerViewMoreBean.getBaoliaotitle();
        }
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = "我要爆料";
        }
    }

    @Override
    public void initView() {
        TextView title_name = findView(R.id.title_name);
        title_name.setText(mTitle);
        et_title = findView(R.id.et_title);
        et_content = findView(R.id.et_content);
        gv_photos = findView(R.id.gv_photos);
        mPhotoAdapter = new PhotoGridBaoliaoAdapter(mContext, mPathList);
        gv_photos.setAdapter(mPhotoAdapter);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCameraAlbumVideoDialog();
            }
        });
        mPhotoAdapter.setOnPathListener(new PhotoGridBaoliaoAdapter.PathListener() {
            @Override
            public void onPathDeleted(UploadEntity path) {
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
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        new File(Constants.TAKE_PICTURE_PATH).mkdirs();
        boolean isVideo = requestCode == TAKE_VIDEO || requestCode == LOCAL_VIDEO;
        String path = Constants.TAKE_PICTURE_PATH + System.currentTimeMillis() + (isVideo ? ".mp4" : ".jpg");
        boolean saved = false;
        if (requestCode == TAKE_PHOTO && data.getExtras() != null) {
            Bitmap picture = (Bitmap) data.getExtras().get("data");
            saved = picture != null && Utils.compressBitmap2file(picture, path);
        } else if (data.getData() != null) {
            saved = copyToFile(data.getData(), path);
        }
        if (!saved) {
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

    /**
     * 把相册、录像返回的文件复制到本地
     */
    private boolean copyToFile(Uri uri, String path) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(path);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void submit() {
        if (TextUtils.isEmpty(et_title.getText().toString().trim())) {
            showToast("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            showToast("请输入爆料内容");
            return;
        }
        mUploadDialog = ProgressDialogUtils.creatProgressDialog(mContext, "正在提交...", false);
        mUploadPathList.clear();
        mVideoUrl = "";
        upload(0);
    }

    /**
     * 依次上传图片和视频，全部上传完后提交爆料
     */
    private void upload(final int index) {
        if (index >= mPathList.size()) {
            publish();
            return;
        }
        final UploadEntity uploadEntity = mPathList.get(index);
        File file = new File(uploadEntity.getPath());
        Utils.OkhttpPost()
                .url(NetApi.URL_UPLOAD_PHOTO)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addFile("file", file.getName(), file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismiss();
                        showToast("网络错误，上传失败");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        try {
                            Response response = Utils.fromJson(s, Response.class);
                            if (response.getStatus() == 1) {
                                UploadEntity entity = (UploadEntity) response.getResult();
                                String path = TextUtils.isEmpty(entity.getPath()) ? entity.getUrl() : entity.getPath();
                                if (uploadEntity.isVideo()) {
                                    mVideoUrl = path;
                                } else {
                                    mUploadPathList.add(path);
                                }
                                upload(index + 1);
                            } else {
                                dismiss();
                                showToast(response.getMessage());
                            }
                        } catch (Exception e) {
                            dismiss();
                            showToast("上传失败");
                        }
                    }
                });
    }

    private void publish() {
        HashMap<String, String> param = new HashMap<>();
        param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
        param.put("site", "53");
        param.put("title", et_title.getText().toString().trim());
        param.put("content", et_content.getText().toString().trim());
        param.put("category", serial);
        param.put("photos", TextUtils.join(",", mUploadPathList));
        param.put("videourl", mVideoUrl);
        Utils.OkhttpPost().url(NetApi.BAOLIAO_PUBLISH)
                .params(param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismiss();
                        showToast("网络错误，提交失败");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        dismiss();
                        showToast(Utils.getErrMsg(s));
                        if (Utils.getErrcode(s) == 1) {
                            EventBus.getDefault().post(new BaoliaoEent("baoliao_success"));
                            finish();
                        }
                    }
                });
    }

    private void dismiss() {
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.dismiss();
        }
    }
}
