/*
 * Base for screens that pick a gallery image or video. It resolves the returned file or content
 * Uri to a filesystem path and passes that path to the subclass's onMediaPicked, or shows a toast
 * when no path can be found.
 */
package com.calberia.juxian.activity.other;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.ToastUtils;

/**
 * 选本地图片或视频的界面基类：取回选中文件的本地路径，交给onMediaPicked
 */
public abstract class BaseMediaPickActivity extends BaseFragmentActivity {

    /**
     * Both codes are accepted in onActivityResult, but only the image picker is launched here;
     * VIDEO_REQUEST_CODE otherwise only selects the toast text.
     */
    protected static final int IMAGE_REQUEST_CODE = 1;
    protected static final int VIDEO_REQUEST_CODE = 2;

    /**
     * 从相册选一张图片
     */
    public void showPictureDialog() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), IMAGE_REQUEST_CODE);
    }

    /**
     * 选中的图片或视频的本地路径
     */
    protected abstract void onMediaPicked(String path);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data or without a Uri is ignored silently, with no toast.
        if ((requestCode == IMAGE_REQUEST_CODE || requestCode == VIDEO_REQUEST_CODE) && data != null && data.getData() != null) {
            String path = getMediaPath(data.getData());
            if (CommonUtils.isNull(path)) {
                ToastUtils.displayToast(this, requestCode == VIDEO_REQUEST_CODE ? "请选择本地视频" : "请选择本地照片");
                return;
            }
            onMediaPicked(path);
        }
    }

    private String getMediaPath(Uri uri) {
        // A file Uri already holds the path; any other Uri is looked up through the MediaStore
        // DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        String[] column = {MediaStore.MediaColumns.DATA};
        Cursor cursor = getContentResolver().query(uri, column, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column[0]);
                // A provider without a DATA column gives -1 here, leaving path null, which leads
                // to the toast in onActivityResult.
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
            cursor.close();
        }
        return path;
    }
}
