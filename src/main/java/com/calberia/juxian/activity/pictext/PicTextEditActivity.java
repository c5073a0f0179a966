/*
 * Edits an existing photo-text post. onCreate fills the form from Intent extras and builds the
 * photo list adapter. Adding a photo appends a blank row. Choosing a picture for a row goes
 * through showPictureDialog, and the result comes back in onMediaPicked. save() checks the form,
 * drops empty rows and hands an UploadInfo to UploadEditPhotoService. The service reports back
 * through a broadcast that EditReceiver receives; on success the page finishes with RESULT_OK and
 * the post id.
 */
package com.calberia.juxian.activity.pictext;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseMediaPickActivity;
import com.calberia.juxian.adapter.PhotoEditTextAdapter;
import com.calberia.juxian.bean.PhotoBean;
import com.calberia.juxian.bean.UploadInfo;
import com.calberia.juxian.service.UploadEditPhotoService;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.DateTimePickDialogUtil;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.MyCustomListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 编辑图文：改标题、时间、地点、标签、摘要和配图配文，可加新图，已上传的图只能改文字
 */
public class PicTextEditActivity extends BaseMediaPickActivity implements View.OnClickListener, PhotoEditTextAdapter.PathListener {

    /**
     * Points to this activity so it can be used as a Context inside the inner receiver and
     * listeners.
     */
    private PicTextEditActivity activity = this;
    private EditText titleEdit;
    private TextView timeView;
    private EditText locationEdit;
    private EditText tagEdit;
    private EditText summaryEdit;
    private MyCustomListView photoListView;
    private PhotoEditTextAdapter adapter;
    /**
     * Backs the adapter. Adds, removes and picture changes update this list in place, so the
     * adapter and save() always see the same rows.
     */
    private List<PhotoBean> photos;
    private ProgressDialog progressDialog;
    private EditReceiver receiver;
    /**
     * Both shows and reads back the time text. save() sends timeView's text as the date, so it
     * goes out in this format rather than as a timestamp.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
    /**
     * Taken from the extras and passed unchanged into UploadInfo. publish defaults to 1, and the
     * others default to 0.
     */
    private int sourceId, columnId, publish, interactionId;
    private String columnName;
    //当前点击的配图位置
    private int selectedIndex;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_pic_text_edit);
        TextView backView = (TextView) findViewById(R.id.top_back_iv);
        backView.setTypeface(IconfontUtils.getTypeface(activity));
        backView.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText("编辑图文");
        titleEdit = (EditText) findViewById(R.id.pic_edit_title_et);
        timeView = (TextView) findViewById(R.id.pic_edit_time_tv);
        timeView.setOnClickListener(this);
        locationEdit = (EditText) findViewById(R.id.pic_edit_location_et);
        tagEdit = (EditText) findViewById(R.id.pic_edit_tag_et);
        summaryEdit = (EditText) findViewById(R.id.pic_edit_summary_et);
        photoListView = (MyCustomListView) findViewById(R.id.photos_list);
        findViewById(R.id.tv_add_pic).setOnClickListener(this);
        findViewById(R.id.pic_edit_save_tv).setOnClickListener(this);

        Intent intent = getIntent();
        sourceId = intent.getIntExtra("id", 0);
        columnId = intent.getIntExtra("columnid", 0);
        columnName = intent.getStringExtra("column");
        publish = intent.getIntExtra("publish", 1);
        interactionId = intent.getIntExtra("Interactionid", 0);
        titleEdit.setText(intent.getStringExtra("title"));
        // date为秒级时间戳
        timeView.setText(dateFormat.format(new Date(intent.getLongExtra("date", System.currentTimeMillis() / 1000) * 1000)));
        locationEdit.setText(intent.getStringExtra("location"));
        tagEdit.setText(intent.getStringExtra("tag"));
        summaryEdit.setText(intent.getStringExtra("summary"));
        // The photos are passed as a Serializable list. A missing extra gives an empty list, so
        // rows can still be added.
        photos = (List<PhotoBean>) intent.getSerializableExtra("photos");
        if (photos == null) {
            photos = new ArrayList<>();
        }
        adapter = new PhotoEditTextAdapter(activity, photos);
        adapter.setOnPathListener(this);
        photoListView.setAdapter(adapter);

        receiver = new EditReceiver();
        // The action string must match the one the edit service broadcasts, or the dialog is never
        // dismissed and the page never closes.
        registerReceiver(receiver, new IntentFilter("com.calberia.juxian.editservice"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Registered in onCreate and unregistered here, so the receiver lives exactly as long as
        // the page.
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back_iv) {
            finish();
        } else if (id == R.id.pic_edit_time_tv) {
            new DateTimePickDialogUtil(activity, timeView.getText().toString()).dateTimePicKDialog(timeView);
        } else if (id == R.id.tv_add_pic) {
            // The new row starts with an empty source and empty content. save() drops it if
            // neither is filled in.
            PhotoBean blank = new PhotoBean();
            blank.setSource("");
            blank.setContent("");
            photos.add(blank);
            adapter.notifyDataSetChanged();
        } else if (id == R.id.pic_edit_save_tv) {
            save();
        }
    }

    @Override
    public void onPathDeleted(int position, int id) {
        // Removes by list position only. The id argument is not used here.
        photos.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddPath(int index, PhotoBean moudle) {
        selectedIndex = index;
        showPictureDialog();
    }

    @Override
    protected void onMediaPicked(String path) {
        // Only the image source of the selected row changes; its text stays.
        photos.get(selectedIndex).setSource(path);
        // 换了图片，重新生成列表项
        photoListView.setAdapter(adapter);
    }

    /**
     * 保存修改
     */
    private void save() {
        String title = titleEdit.getText().toString().trim();
        if (CommonUtils.isNull(title)) {
            ToastUtils.displayToast(activity, "事件标题不能为空");
            titleEdit.requestFocus();
            return;
        }
        // 除掉没有图片也没有文字的配图
        List<PhotoBean> editPhotos = new ArrayList<>();
        for (PhotoBean photo : photos) {
            // A row is kept if it has an image or text. For example, a row with only a caption
            // survives, but a row with neither is dropped.
            if (!CommonUtils.isNull(photo.getSource()) || !CommonUtils.isNull(photo.getContent())) {
                editPhotos.add(photo);
            }
        }
        if (editPhotos.isEmpty()) {
            ToastUtils.displayToast(activity, "请至少添加一条图文信息");
            return;
        }
        String location = locationEdit.getText().toString().trim();
        UploadInfo uploadInfo = new UploadInfo();
        uploadInfo.setSourceid(sourceId);
        uploadInfo.setTitle(title);
        uploadInfo.setDate(timeView.getText().toString());
        // A blank location is sent as "未知" rather than as an empty value.
        uploadInfo.setPosition(CommonUtils.isNull(location) ? "未知" : location);
        uploadInfo.setTag(tagEdit.getText().toString().trim());
        uploadInfo.setDigest(summaryEdit.getText().toString().trim());
        uploadInfo.setPublicId(publish);
        uploadInfo.setColumnId(columnId);
        uploadInfo.setColumnName(columnName);
        uploadInfo.setOptions(interactionId);
        uploadInfo.setPhotolist(editPhotos);
        progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在保存...", true);
        // The upload runs in the service with the filtered list. The result comes back only
        // through EditReceiver.
        UploadEditPhotoService.start(activity, uploadInfo, editPhotos, progressDialog);
    }

    /**
     * 编辑服务的结果：2 保存成功，1 网络出错，4 服务器出错
     */
    private class EditReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The dialog is dismissed for every broadcast, whatever its code, so the user can act
            // again.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            int jump = intent.getIntExtra("jump", 0);
            // Only code 2 closes the page. The post id goes back in the result so the caller can
            // refresh that post. Code 1 only shows a toast, and any other code only dismisses the
            // dialog.
            if (jump == 2) {
                ToastUtils.displayToast(activity, "保存成功");
                Intent data = new Intent();
                data.putExtra("id", sourceId);
                activity.setResult(RESULT_OK, data);
                activity.finish();
            } else if (jump == 1) {
                ToastUtils.displayToast(activity, "网络连接不可用，请稍后重试");
            }
        }
    }
}
