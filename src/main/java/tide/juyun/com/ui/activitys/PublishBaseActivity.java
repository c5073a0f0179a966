/*
 * Shared base for the publishing forms. It finds the title, body and photo-grid views, turns
 * camera and gallery results into local files, uploads the collected files one after another and
 * then posts the form. Subclasses fill mPathList, implement submit to check the input and call
 * startUpload, and implement publish to call the four-argument publish with their own endpoint and
 * parameters. The uploads form a chain: each success records the server path through onUploaded
 * and starts the next index, and reaching the end calls publish. Any failure dismisses the dialog
 * and stops the chain.
 */
package tide.juyun.com.ui.activitys;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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

import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.Response;
import tide.juyun.com.bean.UploadEntity;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.utils.ProgressDialogUtils;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

/**
 * 爆料、发帖共用：标题+内容+图片网格，拍照/相册取图，依次上传后提交
 */
public abstract class PublishBaseActivity extends BaseActivity {
    /**
     * These request codes are shared with subclasses, so any code a subclass adds must differ from
     * 1 and 2.
     */
    protected static final int TAKE_PHOTO = 1;
    protected static final int ALBUM = 2;
    protected EditText et_title;
    protected EditText et_content;
    protected GridView gv_photos;
    /**
     * Local files in the order the user picked them, which is also the upload order.
     */
    protected ArrayList<UploadEntity> mPathList = new ArrayList<>();
    //上传完成的图片地址
    protected ArrayList<String> mUploadPathList = new ArrayList<>();
    private ProgressDialog mUploadDialog;
    private String mUploadFailed;

    /**
     * 标题栏文字，取输入框和图片网格
     */
    protected void initPublishView(String title) {
        // Subclasses must call this before submit or publish run, because those read et_title and
        // et_content.
        TextView title_name = findView(R.id.title_name);
        title_name.setText(title);
        et_title = findView(R.id.et_title);
        et_content = findView(R.id.et_content);
        gv_photos = findView(R.id.gv_photos);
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
    }

    /**
     * 把拍照、相册（录像）返回的文件存到本地，返回路径，读取失败返回null
     */
    protected String saveResult(int requestCode, Intent data, String suffix) {
        // Creates the folder when it is missing; if that fails, the later write fails and null is
        // returned.
        new File(Constants.TAKE_PICTURE_PATH).mkdirs();
        // The file name is the current time in milliseconds plus the suffix, e.g. "<millis>.jpg".
        String path = Constants.TAKE_PICTURE_PATH + System.currentTimeMillis() + suffix;
        boolean saved = false;
        // A camera capture started without an output URI returns only a small bitmap in the "data"
        // extra, so that bitmap is compressed to a file; other results carry a content URI that is
        // copied.
        if (requestCode == TAKE_PHOTO && data.getExtras() != null) {
            Bitmap picture = (Bitmap) data.getExtras().get("data");
            saved = picture != null && Utils.compressBitmap2file(picture, path);
        } else if (data.getData() != null) {
            saved = copyToFile(data.getData(), path);
        }
        return saved ? path : null;
    }

    /**
     * 把相册、录像返回的文件复制到本地
     */
    private boolean copyToFile(Uri uri, String path) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(path);
            // Copies the stream in 8 KB chunks until read returns -1 at the end.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            out.close();
            return true;
        } catch (Exception e) {
            // Any failure returns false, which makes saveResult return null.
            e.printStackTrace();
            return false;
        }
    }

    protected abstract void submit();

    /**
     * 显示进度框，依次上传mPathList，全部上传完后publish()
     */
    protected void startUpload(String message, String uploadFailed) {
        mUploadDialog = ProgressDialogUtils.creatProgressDialog(mContext, message, false);
        mUploadFailed = uploadFailed;
        // Cleared first, so paths from an earlier round are not repeated on a retry.
        mUploadPathList.clear();
        upload(0);
    }

    private void upload(final int index) {
        // Also covers an empty mPathList: with no files, publish runs at once.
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
                        showToast("网络错误，" + mUploadFailed);
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        try {
                            Response response = Utils.fromJson(s, Response.class);
                            if (response.getStatus() == 1) {
                                UploadEntity entity = (UploadEntity) response.getResult();
                                // The result's path is used when present, and its url otherwise.
                                onUploaded(uploadEntity, TextUtils.isEmpty(entity.getPath()) ? entity.getUrl() : entity.getPath());
                                // The next file starts only after this one has succeeded, which
                                // keeps the order and stops at the first failure.
                                upload(index + 1);
                            } else {
                                dismiss();
                                showToast(response.getMessage());
                            }
                        } catch (Exception e) {
                            // Reached when the reply cannot be parsed or its result is not an
                            // UploadEntity; the chain stops here.
                            dismiss();
                            showToast(mUploadFailed);
                        }
                    }
                });
    }

    /**
     * 一个文件上传完成，path为服务器返回的地址
     */
    protected void onUploaded(UploadEntity uploadEntity, String path) {
        mUploadPathList.add(path);
    }

    /**
     * 全部上传完后提交
     */
    protected abstract void publish();

    /**
     * 提交标题、内容、上传完成的图片和各自的参数，成功后发出event并关闭
     */
    protected void publish(String url, HashMap<String, String> param, final String failMessage, final Object event) {
        param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
        param.put("site", "53");
        param.put("title", et_title.getText().toString().trim());
        param.put("content", et_content.getText().toString().trim());
        // Server paths are joined with commas, e.g. ["a.jpg","b.jpg"] becomes "a.jpg,b.jpg", and
        // an empty list gives "".
        param.put("photos", TextUtils.join(",", mUploadPathList));
        Utils.OkhttpPost().url(url)
                .params(param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismiss();
                        showToast(failMessage);
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        // The server's message is shown in either outcome, but only errcode 1
                        // posts the event and closes the screen.
                        dismiss();
                        showToast(Utils.getErrMsg(s));
                        if (Utils.getErrcode(s) == 1) {
                            EventBus.getDefault().post(event);
                            finish();
                        }
                    }
                });
    }

    private void dismiss() {
        // The null check covers a dismiss before any dialog exists, and isShowing skips a dialog
        // that is already closed.
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.dismiss();
        }
    }
}
