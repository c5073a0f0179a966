/*
 * Base for pages that post a video. showVideoDialog offers gallery or camera, and both launch with
 * VIDEO_REQUEST_CODE. postVideo sends the video's details to the server, and when the reply
 * carries code 200 it passes the new record id and the local path to the subclass's onVideoPosted,
 * which starts sending the file.
 */
package com.calberia.juxian.activity.other;

import android.app.ProgressDialog;
import android.content.Intent;
import android.provider.MediaStore;

import com.calberia.juxian.listener.DialogDismissListener;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.DialogRequestCallback;
import com.calberia.juxian.util.DialogUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 发视频的界面基类：相册选或拍摄一个视频，信息入库后开始分段回传
 */
public abstract class BaseVideoUploadActivity extends BaseMediaPickActivity implements DialogDismissListener {

    /**
     * Created on each postVideo call and handed to the request callback.
     */
    private ProgressDialog progressDialog;

    /**
     * 选择视频来源：相册或拍摄
     */
    public void showVideoDialog() {
        // The trailing 1 is a value passed through to DialogUtils. Item clicks come back to
        // onDialogEvents, because this activity is the DialogDismissListener.
        DialogUtils.showSingleVideoDialog(this, this, 1);
    }

    @Override
    public void onDialogEvents(int eventType, int position) {
        // Only positions 5 and 6 launch anything. Any other position, and eventType in every case,
        // is ignored.
        if (position == 5) {//相册
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), VIDEO_REQUEST_CODE);
        } else if (position == 6) {//拍摄
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), VIDEO_REQUEST_CODE);
        }
    }

    /**
     * 视频信息入库，拿到id后交给onVideoPosted开始回传
     */
    protected void postVideo(final RequestParams params, String message, final String tag, final String path) {
        progressDialog = ProgressDialogUtils.creatProgressDialog(this, message, false);
        // Runs CommonUtils' processing on the parameters under the caller's tag before the post.
        CommonUtils.getRequestParameters(params, tag);
        x.http().post(params, new DialogRequestCallback(BaseVideoUploadActivity.this, progressDialog) {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(tag, "请求地址:" + params.getUri() + "\n请求结果:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // This endpoint reports success in the "code" field, unlike the register and
                    // edit endpoints, which check "status". Any value other than 200 shows the
                    // server's message and stops.
                    if (object.optInt("code") != 200) {
                        ToastUtils.displayToast(BaseVideoUploadActivity.this, object.getString("message"));
                        return;
                    }
                    // The id comes from result.id in the reply and is paired with the path the
                    // caller passed in, so the subclass uploads the same file whose details were
                    // just saved.
                    onVideoPosted(object.getJSONObject("result").getInt("id"), path);
                } catch (JSONException e) {
                    // A reply that cannot be parsed, or that lacks message or result.id, is only
                    // logged, so onVideoPosted never runs.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 入库成功：开始回传id为id的视频path
     */
    protected abstract void onVideoPosted(int id, String path);
}
