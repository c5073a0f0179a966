package com.calberia.juxian.activity.dynamic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.livemsg.ColumnActivity;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.activity.video.VideoListActivity;
import com.calberia.juxian.adapter.VideoGridAdapter;
import com.calberia.juxian.bean.UploadEntity;
import com.calberia.juxian.listener.DialogDismissListener;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.service.UploadService2;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.DialogUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.PreCreateLiveUtil;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 视频上传的页面：选一个视频，填写标题等信息，入库后分段回传
 */
public class VideoLoadActivity extends BaseFragmentActivity implements View.OnClickListener, VideoGridAdapter.PathListener, DialogDismissListener {

    private String logTag = "VideoLoadActivity-->";
    private VideoLoadActivity activity = this;
    private static final int VIDEO_REQUEST_CODE = 1;
    // 视频栏目在ColumnActivity里的类型
    private static final int COLUMN_TYPE_VIDEO = 2;
    private EditText titleEdit;
    private EditText summaryEdit;
    private EditText tagEdit;
    private EditText locationEdit;
    private TextView columnView;
    private GridView videoGrid;
    private VideoGridAdapter adapter;
    private ArrayList<UploadEntity> videos = new ArrayList<>();
    private ProgressDialog progressDialog;
    //跳转来源，1:首页，2:视频列表
    private int jumpType;
    private int columnId;
    private String columnName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_video_load);
        Intent intent = getIntent();
        jumpType = intent.getIntExtra("jump", 0);
        //保存栏目信息
        PreCreateLiveUtil.setInt(activity, "columnid", intent.getIntExtra("lidid", 0));
        PreCreateLiveUtil.setString(activity, "columnname", intent.getStringExtra("name"));

        TextView backView = (TextView) findViewById(R.id.top_back_iv);
        backView.setTypeface(IconfontUtils.getTypeface(activity));
        backView.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText("上传视频");
        titleEdit = (EditText) findViewById(R.id.video_load_title_et);
        summaryEdit = (EditText) findViewById(R.id.video_load_summary_et);
        tagEdit = (EditText) findViewById(R.id.video_load_tag_et);
        locationEdit = (EditText) findViewById(R.id.video_load_location_et);
        columnView = (TextView) findViewById(R.id.tv_column);
        columnView.setOnClickListener(this);
        videoGrid = (GridView) findViewById(R.id.videos_grid);
        adapter = new VideoGridAdapter(activity, videos);
        adapter.setOnPathListener(this);
        videoGrid.setAdapter(adapter);
        findViewById(R.id.tv_add_video).setOnClickListener(this);
        findViewById(R.id.video_load_now_tv).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        columnId = PreCreateLiveUtil.getInt(activity, "columnid", 0);
        columnName = PreCreateLiveUtil.getString(activity, "columnname", "");
        columnView.setText(CommonUtils.isNull(columnName) ? "选择栏目" : columnName);
    }

    @Override
    public void onBackPressed() {
        PreCreateLiveUtil.clear(activity);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back_iv) {
            PreCreateLiveUtil.clear(activity);
            finish();
        } else if (id == R.id.tv_column) {
            Intent intent = new Intent(activity, ColumnActivity.class);
            intent.putExtra("type", COLUMN_TYPE_VIDEO);
            startActivity(intent);
        } else if (id == R.id.tv_add_video) {
            showVideoDialog();
        } else if (id == R.id.video_load_now_tv) {
            submit();
        }
    }

    /**
     * 选择视频来源：相册或拍摄
     */
    public void showVideoDialog() {
        DialogUtils.showSingleVideoDialog(activity, this, 1);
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
    public void onPathDeleted(UploadEntity path) {
        videos.remove(path);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddPath() {
        showVideoDialog();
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
            File file = new File(path);
            UploadEntity entity = new UploadEntity();
            entity.setVideo(true);
            entity.setPath(path);
            entity.setFileName(file.getName());
            entity.setFileSize(file.length());
            entity.setFileDate(file.lastModified());
            // 一次上传一个视频，新选的替换旧的
            videos.clear();
            videos.add(entity);
            adapter.notifyDataSetChanged();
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
     * 视频信息入库，拿到视频id后开始分段回传
     */
    private void submit() {
        String title = titleEdit.getText().toString().trim();
        if (videos.isEmpty()) {
            ToastUtils.displayToast(activity, "请添加视频");
            return;
        } else if (CommonUtils.isNull(title)) {
            ToastUtils.displayToast(activity, "视频标题不能为空");
            titleEdit.requestFocus();
            return;
        } else if (columnId == 0) {
            ToastUtils.displayToast(activity, "请选择栏目");
            return;
        }
        final UploadEntity video = videos.get(0);
        String location = locationEdit.getText().toString().trim();
        progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "开始回传...", false);
        RequestParams params = new RequestParams(Constants.URL_VIDEO_UPLOAD);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
        params.addBodyParameter("title", title);
        params.addBodyParameter("summary", summaryEdit.getText().toString().trim());
        params.addBodyParameter("tag", tagEdit.getText().toString().trim());
        params.addBodyParameter("position", CommonUtils.isNull(location) ? "未知" : location);
        params.addBodyParameter("column_id", columnId + "");
        params.addBodyParameter("date", System.currentTimeMillis() / 1000 + "");
        params.addBodyParameter("path", video.getPath());
        params.addBodyParameter("size", new File(video.getPath()).length() + "");
        CommonUtils.getRequestParameters(params, logTag + "视频入库参数");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(logTag, "请求地址:" + Constants.URL_VIDEO_UPLOAD + "\n请求结果:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("code") != 200) {
                        ToastUtils.displayToast(activity, object.getString("message"));
                        return;
                    }
                    int videoId = object.getJSONObject("result").getInt("id");
                    new UploadService2(activity, videoId, video.getPath(), allTrunks(video.getPath()));
                    onUploadStarted();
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

    /**
     * 新视频要上传全部分段，分段号从1开始，分段大小与CustomFileBody一致
     */
    private ArrayList<String> allTrunks(String path) {
        long blockSize = 151L * 1024 * 16;
        long total = Math.max(1, (new File(path).length() + blockSize - 1) / blockSize);
        ArrayList<String> trunks = new ArrayList<>();
        for (int i = 1; i <= total; i++) {
            trunks.add("" + i);
        }
        return trunks;
    }

    /**
     * 回传已开始：回到视频列表查看进度
     */
    private void onUploadStarted() {
        PreCreateLiveUtil.clear(activity);
        Intent data = new Intent();
        data.putExtra("lid", columnId);
        data.putExtra("lidname", columnName);
        setResult(RESULT_OK, data);
        if (jumpType != 2) {
            Intent intent = new Intent(activity, VideoListActivity.class);
            intent.putExtra("code", columnId);
            intent.putExtra("name", columnName);
            startActivity(intent);
        }
        finish();
    }
}
