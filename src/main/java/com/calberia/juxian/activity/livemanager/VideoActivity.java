/*
 * Posts a video dynamic for a live. Picking a video stores its path and shows a micro thumbnail.
 * publish sends the content with type 3 through the inherited postVideo. onVideoPosted starts
 * UploadService with the returned id and UploadService.allTrunks(path), then returns RESULT_OK
 * with the live id.
 */
package com.calberia.juxian.activity.livemanager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseVideoUploadActivity;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.service.UploadService;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ToastUtils;

import org.xutils.http.RequestParams;

/**
 * 直播动态：发布文字和一个视频，视频分段回传
 */
public class VideoActivity extends BaseVideoUploadActivity implements View.OnClickListener {

    private static final String TAG = "VideoActivity";
    private VideoActivity activity = this;
    private EditText contentEdit;
    private ImageView videoImage;
    /**
     * Null until a video is picked; publish checks it with CommonUtils.isNull before posting.
     */
    private String videoPath;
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
            showVideoDialog();
        } else if (id == R.id.dynamic_publish_tv) {
            publish();
        }
    }

    @Override
    protected void onMediaPicked(String path) {
        videoPath = path;
        // createVideoThumbnail returns null when no frame can be read, and setImageBitmap(null)
        // then clears the image.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
        videoImage.setImageBitmap(bitmap);
    }

    /**
     * 发布：动态入库，拿到动态id后开始分段回传视频
     */
    private void publish() {
        // The content may be empty; only a missing video blocks publishing.
        if (CommonUtils.isNull(videoPath)) {
            ToastUtils.displayToast(activity, "请添加视频");
            return;
        }
        RequestParams params = new RequestParams(Constants.URL_UP_DYNAMIC);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
        params.addBodyParameter("id", liveId + "");
        params.addBodyParameter("type", "3");//3:视频动态
        params.addBodyParameter("content", contentEdit.getText().toString().trim());
        postVideo(params, "正在发布...", TAG + "发布视频动态", videoPath);
    }

    @Override
    protected void onVideoPosted(int id, String path) {
        // Dynamic videos go through UploadService, while column videos in VideoLoadActivity use
        // UploadService2.
        new UploadService(activity, id, path, UploadService.allTrunks(path));
        Intent data = new Intent();
        data.putExtra("id", liveId);
        setResult(RESULT_OK, data);
        finish();
    }
}
