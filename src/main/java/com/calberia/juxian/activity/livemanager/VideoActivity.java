package com.calberia.juxian.activity.livemanager;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.listener.DialogDismissListener;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.service.UploadService;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.DialogUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 直播动态：发布文字和一个视频，视频分段回传
 */
public class VideoActivity extends BaseFragmentActivity implements View.OnClickListener, DialogDismissListener {

    private static final String TAG = "VideoActivity";
    private static final int VIDEO_REQUEST_CODE = 1;
    private VideoActivity activity = this;
    private EditText contentEdit;
    private ImageView videoImage;
    private String videoPath;
    private ProgressDialog progressDialog;
    private int liveId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_video);
        liveId = getIntent().getIntExtra("id", 0);
        TextView backView = (TextView) findViewById(R.id.top_back_iv);
        backView.setTypeface(IconfontUtils.getTypeface(activity));
        backView.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText("发布视频动态");
        contentEdit = (EditText) findViewById(R.id.dynamic_content_et);
        videoImage = (ImageView) findViewById(R.id.video_img);
        videoImage.setOnClickListener(this);
        findViewById(R.id.dynamic_publish_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back_iv) {
            finish();
        } else if (id == R.id.video_img) {
            DialogUtils.showSingleVideoDialog(activity, this, 1);
        } else if (id == R.id.dynamic_publish_tv) {
            publish();
        }
    }

    @Override
    public void onDialogEvents(int eventType, int position) {
        if (position == 5) {//相册
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), VIDEO_REQUEST_CODE);
        } else if (position == 6) {//拍摄
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), VIDEO_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VIDEO_REQUEST_CODE && data != null && data.getData() != null) {
            String path = getVideoPath(data.getData());
            if (CommonUtils.isNull(path)) {
                ToastUtils.displayToast(activity, "请选择本地视频");
                return;
            }
            videoPath = path;
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
            videoImage.setImageBitmap(bitmap);
        }
    }

    private String getVideoPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] column = {MediaStore.Video.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, column, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(column[0]));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 发布：动态入库，拿到动态id后开始分段回传视频
     */
    private void publish() {
        if (CommonUtils.isNull(videoPath)) {
            ToastUtils.displayToast(activity, "请添加视频");
            return;
        }
        progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在发布...", false);
        RequestParams params = new RequestParams(Constants.URL_UP_DYNAMIC);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
        params.addBodyParameter("id", liveId + "");
        params.addBodyParameter("type", "3");//3:视频动态
        params.addBodyParameter("content", contentEdit.getText().toString().trim());
        CommonUtils.getRequestParameters(params, TAG + "发布视频动态");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "请求地址:" + Constants.URL_UP_DYNAMIC + "\n请求结果:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("code") != 200) {
                        ToastUtils.displayToast(activity, object.getString("message"));
                        return;
                    }
                    // 新视频要上传全部分段，分段号从1开始，分段大小与CustomFileBody一致
                    long blockSize = 151L * 1024 * 16;
                    long total = Math.max(1, (new File(videoPath).length() + blockSize - 1) / blockSize);
                    List<String> trunks = new ArrayList<>();
                    for (int i = 1; i <= total; i++) {
                        trunks.add("" + i);
                    }
                    new UploadService(activity, object.getJSONObject("result").getInt("id"), videoPath, trunks);
                    Intent data = new Intent();
                    data.putExtra("id", liveId);
                    setResult(RESULT_OK, data);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.displayToast(activity, "网络连接不可用，请稍后重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
