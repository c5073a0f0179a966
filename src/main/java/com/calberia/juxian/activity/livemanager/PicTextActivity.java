/*
 * Builds a text-and-photo post for a live. Photos are picked through the inherited picture dialog
 * and shown in a grid. publish hands the text, the live id and the photo list to
 * UploadDynamicPhotoService, sets RESULT_OK with the live id, and closes without waiting for the
 * upload.
 */
package com.calberia.juxian.activity.livemanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseMediaPickActivity;
import com.calberia.juxian.adapter.PhotoDynamicGridAdapter;
import com.calberia.juxian.bean.UploadEntity;
import com.calberia.juxian.bean.UploadInfo;
import com.calberia.juxian.service.UploadDynamicPhotoService;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.ToastUtils;

import java.util.ArrayList;

/**
 * 直播动态：发布文字和最多3张图片
 */
public class PicTextActivity extends BaseMediaPickActivity implements View.OnClickListener, PhotoDynamicGridAdapter.PathListener {

    private PicTextActivity activity = this;
    private EditText contentEdit;
    private GridView photoGrid;
    private PhotoDynamicGridAdapter adapter;
    /**
     * Shared with the grid adapter. Changes are shown by calling setAdapter again rather than
     * notifyDataSetChanged.
     */
    private ArrayList<UploadEntity> photos = new ArrayList<>();
    /**
     * Live id taken from the id extra; it is 0 when the extra is missing.
     */
    private int liveId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_pic_text);
        liveId = getIntent().getIntExtra("id", 0);
        TextView backView = (TextView) findViewById(R.id.top_back_iv);
        backView.setTypeface(IconfontUtils.getTypeface(activity));
        backView.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText("发布图文动态");
        contentEdit = (EditText) findViewById(R.id.dynamic_content_et);
        photoGrid = (GridView) findViewById(R.id.photos_grid);
        adapter = new PhotoDynamicGridAdapter(activity, photos);
        adapter.setOnPathListener(this);
        photoGrid.setAdapter(adapter);
        findViewById(R.id.dynamic_publish_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back_iv) {
            finish();
        } else if (id == R.id.dynamic_publish_tv) {
            publish();
        }
    }

    @Override
    public void onPathDeleted(UploadEntity path) {
        photos.remove(path);
        // Resets the adapter for the same reason as in onMediaPicked.
        photoGrid.setAdapter(adapter);
    }

    @Override
    public void onAddPath() {
        showPictureDialog();
    }

    @Override
    protected void onMediaPicked(String path) {
        // Each pick appends to the list, unlike VideoLoadActivity, where a pick replaces it.
        photos.add(UploadEntity.fromFile(path, false));
        photoGrid.setAdapter(adapter); // 加号格子与图片格子布局不同，重设适配器免得复用加号格子
    }

    /**
     * 发布：先发文字动态，图片由UploadDynamicPhotoService接着上传
     */
    private void publish() {
        String content = contentEdit.getText().toString().trim();
        // Either text or at least one photo is enough; only the case where both are empty is
        // rejected.
        if (CommonUtils.isNull(content) && photos.isEmpty()) {
            ToastUtils.displayToast(activity, "请输入内容或添加图片");
            return;
        }
        UploadInfo uploadInfo = new UploadInfo();
        uploadInfo.setId(liveId);
        uploadInfo.setContent(content);
        // Publishing is left to the service, and this screen reports RESULT_OK to its caller
        // straight away, before any upload result.
        UploadDynamicPhotoService.start(activity, uploadInfo, photos, null);
        ToastUtils.displayToast(activity, "正在发布");
        Intent data = new Intent();
        data.putExtra("id", liveId);
        setResult(RESULT_OK, data);
        finish();
    }
}
