/*
 * Screen for publishing one video to a column. The user picks a video, fills in a title and other
 * fields, and picks a column through ColumnActivity. The column id and name are kept in
 * PreCreateLiveUtil storage rather than passed back as an activity result: onCreate writes the
 * incoming values, and onResume reloads columnId and columnName every time the screen resumes,
 * including after ColumnActivity. submit validates the form and hands it to the inherited
 * postVideo; onVideoPosted receives the id and path, starts UploadService2 and leaves. Every exit
 * path clears the stored column.
 */
package com.calberia.juxian.activity.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.livemsg.ColumnActivity;
import com.calberia.juxian.activity.other.BaseVideoUploadActivity;
import com.calberia.juxian.activity.video.VideoListActivity;
import com.calberia.juxian.adapter.VideoGridAdapter;
import com.calberia.juxian.bean.UploadEntity;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.service.UploadService;
import com.calberia.juxian.service.UploadService2;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.PreCreateLiveUtil;
import com.calberia.juxian.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

import org.xutils.http.RequestParams;

/**
 * 视频上传的页面：选一个视频，填写标题等信息，入库后分段回传
 */
public class VideoLoadActivity extends BaseVideoUploadActivity implements View.OnClickListener, VideoGridAdapter.PathListener {

    private String logTag = "VideoLoadActivity-->";
    private VideoLoadActivity activity = this;
    // 视频栏目在ColumnActivity里的类型
    private static final int COLUMN_TYPE_VIDEO = 2;
    private EditText titleEdit;
    private EditText summaryEdit;
    private EditText tagEdit;
    private EditText locationEdit;
    private TextView columnView;
    private GridView videoGrid;
    private VideoGridAdapter adapter;
    /**
     * Backs the grid adapter, which holds this same list, so it is changed in place and followed
     * by notifyDataSetChanged.
     */
    private ArrayList<UploadEntity> videos = new ArrayList<>();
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
        // Read here rather than in onCreate so that a value written while another screen was on
        // top is picked up. An empty name shows the placeholder label instead.
        columnId = PreCreateLiveUtil.getInt(activity, "columnid", 0);
        columnName = PreCreateLiveUtil.getString(activity, "columnname", "");
        columnView.setText(CommonUtils.isNull(columnName) ? "选择栏目" : columnName);
    }

    @Override
    public void onBackPressed() {
        // Clearing on both back paths keeps a column chosen here out of the next opening of this
        // screen.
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

    @Override
    public void onPathDeleted(UploadEntity path) {
        // remove(Object) finds the entry through UploadEntity.equals.
        videos.remove(path);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddPath() {
        showVideoDialog();
    }

    @Override
    protected void onMediaPicked(String path) {
        // 一次上传一个视频，新选的替换旧的
        videos.clear();
        // videos therefore holds at most one entry, which submit reads as index 0.
        videos.add(UploadEntity.fromFile(path, true));
        adapter.notifyDataSetChanged();
    }

    /**
     * 视频信息入库，拿到视频id后开始分段回传
     */
    private void submit() {
        String title = titleEdit.getText().toString().trim();
        // Checks run in order: video, then title, then column. The first failure shows a toast and
        // stops.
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
        String path = videos.get(0).getPath();
        String location = locationEdit.getText().toString().trim();
        RequestParams params = new RequestParams(Constants.URL_VIDEO_UPLOAD);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
        params.addBodyParameter("title", title);
        params.addBodyParameter("summary", summaryEdit.getText().toString().trim());
        params.addBodyParameter("tag", tagEdit.getText().toString().trim());
        params.addBodyParameter("position", CommonUtils.isNull(location) ? "未知" : location);
        params.addBodyParameter("column_id", columnId + "");
        // Seconds since the epoch: for example, 1700000000123 ms becomes 1700000000.
        params.addBodyParameter("date", System.currentTimeMillis() / 1000 + "");
        params.addBodyParameter("path", path);
        // File.length returns 0 when the path does not exist, so a missing file still posts with
        // size 0.
        params.addBodyParameter("size", new File(path).length() + "");
        postVideo(params, "开始回传...", logTag + "视频入库参数", path);
    }

    /**
     * 开始回传，回到视频列表查看进度
     */
    @Override
    protected void onVideoPosted(int id, String path) {
        // Upload starts with the id the server returned and the list from
        // UploadService.allTrunks(path). The instance is not kept here.
        new UploadService2(activity, id, path, UploadService.allTrunks(path));
        PreCreateLiveUtil.clear(activity);
        Intent data = new Intent();
        // The result extras use the keys lid and lidname, which differ from the keys lidid and
        // name read in onCreate.
        data.putExtra("lid", columnId);
        data.putExtra("lidname", columnName);
        setResult(RESULT_OK, data);
        // A jumpType of 2 marks the video list as the caller, so it is not opened again. Any other
        // value, including the default 0, opens VideoListActivity for this column.
        if (jumpType != 2) {
            Intent intent = new Intent(activity, VideoListActivity.class);
            intent.putExtra("code", columnId);
            intent.putExtra("name", columnName);
            startActivity(intent);
        }
        finish();
    }
}
