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
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tide.juyun.com.adapter.PhotoGridNewAdapter;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.Response;
import tide.juyun.com.bean.TopicCategoryBean;
import tide.juyun.com.bean.UploadEntity;
import tide.juyun.com.bean.event.PlateSelectEvent;
import tide.juyun.com.bean.event.PublishTopicEvent;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.view.CameraAlbumDialog;
import tide.juyun.com.utils.ProgressDialogUtils;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

/**
 * 功能:发表帖子（文字+最多9张图片）
 * extras：topiccategory 话题，topicplate 板块；没有板块时先选板块
 */
public class PuplishTopicActivity extends BaseActivity {
    private static final int TAKE_PHOTO = 1;
    private static final int ALBUM = 2;
    private EditText et_title;
    private EditText et_content;
    private TextView tv_plate;
    private GridView gv_photos;
    private PhotoGridNewAdapter mPhotoAdapter;
    private ArrayList<UploadEntity> mPathList = new ArrayList<>();
    //上传完成的图片地址
    private ArrayList<String> mUploadPathList = new ArrayList<>();
    private String topiccategory;
    private String topicplate;
    private TopicCategoryBean mTopicCategoryBean;
    private ProgressDialog mUploadDialog;

    @Override
    public int setLayoutId() {
        return R.layout.activity_puplish_topic;
    }

    @Override
    public void init() {
        EventBus.getDefault().register(this);
        topiccategory = String.valueOf(getIntent().getIntExtra("topiccategory", 0));
        topicplate = String.valueOf(getIntent().getIntExtra("topicplate", 0));
    }

    @Override
    public void initView() {
        TextView title_name = findView(R.id.title_name);
        title_name.setText("发表帖子");
        et_title = findView(R.id.et_title);
        et_content = findView(R.id.et_content);
        tv_plate = findView(R.id.tv_plate);
        gv_photos = findView(R.id.gv_photos);
        mPhotoAdapter = new PhotoGridNewAdapter(mContext, mPathList);
        gv_photos.setAdapter(mPhotoAdapter);
        //已带板块（从话题、企业号进来）时不用再选
        tv_plate.setVisibility("0".equals(topicplate) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initData() {
        if ("0".equals(topicplate)) {
            getPlates();
        }
    }

    /**
     * 取板块列表，供板块选择界面使用
     */
    private void getPlates() {
        Utils.OkhttpGet().url(NetApi.TOPIC_CANWATCH)
                .addParams("plateid", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        try {
                            mTopicCategoryBean = Utils.fromJson(response, TopicCategoryBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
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
        tv_plate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTopicCategoryBean == null || mTopicCategoryBean.getResult() == null) {
                    showToast("板块加载中，请稍后");
                    getPlates();
                    return;
                }
                Intent intent = new Intent(mContext, PlateSelectActivity.class);
                intent.putExtra("topicCategoryBean", mTopicCategoryBean);
                startActivity(intent);
            }
        });
        mPhotoAdapter.setOnPathListener(new PhotoGridNewAdapter.PathListener() {
            @Override
            public void onPathDeleted(UploadEntity path, int position) {
                mPathList.remove(path);
                mPhotoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAddPath(int position) {
                showCameraAlbumDialog();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(PlateSelectEvent event) {
        topicplate = mTopicCategoryBean.getResult().get(event.getPosition()).getPlateid();
        tv_plate.setText(event.getTitle());
    }

    /**
     * 弹出选择拍照或相册
     */
    private void showCameraAlbumDialog() {
        CameraAlbumDialog dialog = new CameraAlbumDialog(mContext, false, true);
        dialog.setOnItemClickListener(new CameraAlbumDialog.ItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                if (position == 0) {//拍照
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
                } else {//相册
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ALBUM);
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        new File(Constants.TAKE_PICTURE_PATH).mkdirs();
        String path = Constants.TAKE_PICTURE_PATH + System.currentTimeMillis() + ".jpg";
        boolean saved = false;
        if (requestCode == TAKE_PHOTO && data.getExtras() != null) {
            Bitmap picture = (Bitmap) data.getExtras().get("data");
            saved = picture != null && Utils.compressBitmap2file(picture, path);
        } else if (requestCode == ALBUM && data.getData() != null) {
            saved = copyToFile(data.getData(), path);
        }
        if (saved) {
            UploadEntity entity = new UploadEntity();
            entity.setVideo(false);
            entity.setPath(path);
            mPathList.add(entity);
            mPhotoAdapter.notifyDataSetChanged();
        } else {
            showToast("图片读取失败");
        }
    }

    /**
     * 把相册返回的图片复制到本地文件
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
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            showToast("请输入内容");
            return;
        }
        mUploadDialog = ProgressDialogUtils.creatProgressDialog(mContext, "正在发表...", false);
        mUploadPathList.clear();
        uploadPhoto(0);
    }

    /**
     * 依次上传图片，全部上传完后发表
     */
    private void uploadPhoto(final int index) {
        if (index >= mPathList.size()) {
            publish();
            return;
        }
        File file = new File(mPathList.get(index).getPath());
        Utils.OkhttpPost()
                .url(NetApi.URL_UPLOAD_PHOTO)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addFile("file", file.getName(), file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismiss();
                        showToast("网络错误，上传图片失败");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        try {
                            Response response = Utils.fromJson(s, Response.class);
                            if (response.getStatus() == 1) {
                                UploadEntity entity = (UploadEntity) response.getResult();
                                mUploadPathList.add(TextUtils.isEmpty(entity.getPath()) ? entity.getUrl() : entity.getPath());
                                uploadPhoto(index + 1);
                            } else {
                                dismiss();
                                showToast(response.getMessage());
                            }
                        } catch (Exception e) {
                            dismiss();
                            showToast("上传图片失败");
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
        param.put("topiccategory", topiccategory);
        param.put("topicplate", topicplate);
        param.put("photos", TextUtils.join(",", mUploadPathList));
        Utils.OkhttpPost().url(NetApi.TOPIC_PUBLISH)
                .params(param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismiss();
                        showToast("网络错误，发表失败");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        dismiss();
                        showToast(Utils.getErrMsg(s));
                        if (Utils.getErrcode(s) == 1) {
                            EventBus.getDefault().post(new PublishTopicEvent(1));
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
