/*
 * New-version prompt. The version and the package URL arrive as intent extras under
 * UpdateService's keys. The update button disables itself and downloads the package with OkGo,
 * showing percent progress. It then hands the file to the system installer and closes, while a
 * failed download turns the button back on. The later button stores a timestamp two hours ahead
 * under the "timer" preference key and closes.
 */
package tide.juyun.com.ui.activitys;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.mellatro.R;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.service.UpdateService;
import tide.juyun.com.utils.SharePreUtil;

/**
 * 功能:发现新版本（extras：update_version 版本号，update_url 安装包地址）。立即更新：下载并安装；以后再说：两小时内不再提示
 */
public class UpdateEditionActivity extends BaseActivity {
    private TextView tv_progress;
    private TextView tv_update;
    private String mVersion;
    private String mUrl;

    @Override
    public int setLayoutId() {
        return R.layout.activity_update_edition;
    }

    @Override
    public void init() {
        mVersion = getIntent().getStringExtra(UpdateService.VERSION);
        mUrl = getIntent().getStringExtra(UpdateService.URL);
    }

    @Override
    public void initView() {
        TextView tv_version = findView(R.id.tv_version);
        tv_version.setText("新版本" + mVersion);
        tv_progress = findView(R.id.tv_progress);
        tv_update = findView(R.id.tv_update);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled first so a second tap cannot start a parallel download. onError is the
                // only place that turns it back on.
                tv_update.setEnabled(false);
                downloadApk();
            }
        });
        findViewById(R.id.tv_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 7200000 ms is two hours. With the clock at 1000000 ms, the stored string is
                // "7201000".
                long success_version_time = 7200000 + System.currentTimeMillis();
                SharePreUtil.saveString(mContext, "timer", success_version_time + "");
                finish();
            }
        });
    }

    private void downloadApk() {
        // Any URL that contains "http" is used unchanged. Other values get the home URL put in
        // front: "/apk/new.apk" becomes getHomeURL() + "/apk/new.apk".
        if (!mUrl.contains("http")) {
            mUrl = NetApi.getHomeURL() + mUrl;
        }
        OkGo.get(mUrl)
                .execute(new FileCallback() {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        showToast("下载成功");
                        // The installer is launched first, then the screen closes whether or not
                        // the launch succeeded.
                        intallApk(file.getAbsolutePath());
                        finish();
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                        // progress is a 0 to 1 fraction. 0.374 shows as "37%" because the int cast
                        // truncates.
                        tv_progress.setText((int) (progress * 100) + "%");
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        showToast("下载失败");
                        // Re-enabling lets the user retry from the same screen.
                        tv_update.setEnabled(true);
                    }
                });
    }

    private void intallApk(String absolutePath) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("file://" + absolutePath));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            // A failure to start the installer is only logged. The user has already seen the
            // success toast, and the screen still closes.
            e.printStackTrace();
        }
    }
}
