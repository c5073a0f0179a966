/*
 * Shows an update prompt for a Version passed in the launching intent, and finishes at once if
 * none is present. Choosing update checks external storage, shows a progress notification and
 * hands the URL and the handler to DownLoadUtil. The handler then turns message codes into
 * notification updates or toasts. The activity finishes as soon as the dialog closes, while the
 * handler and notification fields keep serving the download.
 */
package com.calberia.juxian.activity.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.bean.Version;
import com.calberia.juxian.util.DownLoadUtil;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.ToastUtils;

/**
 * 对话框 程序更新提示框
 */
public class DialogActivity extends Activity {

    protected static final String tag = "DialogActivity";
    /**
     * Message codes the handler switches on: 0 for progress, 1 for success and 0x0f for failure;
     * downloadFailMsg is public so a sender outside this class can use it.
     */
    public static final int downloadFailMsg = 0x0f;
    private static final int MSG_DOWNLOAD_SUCCESS = 0x01;
    private static final int MSG_DOWNLOAD_PROGRESS = 0x00;

    private Version version;
    private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor;
    private NotificationManager notificationManager;
    private Notification notification;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        preferencesEditor = preferences.edit();

        // The Version comes from the parcelable extra version_extra; a missing intent or extra
        // leaves it null, and the activity finishes without showing anything.
        Intent intent = getIntent();
        if (intent != null) {
            version = intent.getParcelableExtra("version_extra");
        }
        //如果服务端传过来的信息为空
        if (version == null) {
            finish();
        } else {
            showUpdateDialog();
        }
    }

    /**
     * 显示一个更新提示对话框
     */
    private void showUpdateDialog() {
        View dialogView = View.inflate(this, R.layout.juxian_update_dialog_layout, null);
        TextView titleTV = (TextView) dialogView.findViewById(R.id.title_tv);
        TextView descTV = (TextView) dialogView.findViewById(R.id.desc_tv);
        Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel_btn);
        Button updateBtn = (Button) dialogView.findViewById(R.id.update_btn);
        // The title fills the version text into a format string resource, and the description
        // shows the version's log text.
        String title = getString(R.string.juxian_update_desc, version.getVersion());
        descTV.setText(version.getLog());
        titleTV.setText(title);

        final Dialog dialog = new Dialog(this, R.style.juxian_dialog);
        // Every way out of the dialog (cancel button, update button or a cancel such as the back
        // key) dismisses it and finishes the activity, so no blank activity stays behind.
        dialog.setCancelable(true);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        updateBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The download is started before dismiss and finish, and its progress keeps
                // arriving through handler afterwards.
                startDownload(version.getUpdate());
                LogUtils.i(tag, "下载地址:" + version.getUpdate());
                dialog.dismiss();
                finish();
            }
        });
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * 开始下载apk文件(后台)
     */
    protected void startDownload(String downloadUrl) {
        String state = Environment.getExternalStorageState();
        //SDCard不可用提示
        if (state.equals(Environment.MEDIA_UNMOUNTED)) {
            ToastUtils.displayToast(this, R.string.juxian_sdcard_unavailable);
        } else {
            //初始化状态栏通知
            showDownloadNotification();
            //下载APK
            DownLoadUtil.downLoadAndInstallApk(downloadUrl, getApplicationContext(), handler);
        }

    }

    /**
     * 显示下载状态栏通知(带进度条)
     */
    private void showDownloadNotification() {

        // The manager and notification are kept in fields because the handler later updates these
        // same objects.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification();
        notification.icon = R.mipmap.juxian_ic_launcher;
        notification.tickerText = getString(R.string.juxian_download_noti);

        // The progress layout is a RemoteViews on the notification, and an empty Intent is wrapped
        // as its content intent.
        notification.contentView = new RemoteViews(getPackageName(), R.layout.juxian_content_view);
        Intent dismissIntent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = contentIntent;
        // Id 0 is shared by this call, the progress updates and the cancel on success, so all of
        // them act on one notification.
        notificationManager.notify(0, notification);
    }

    /**
     * Built with no looper argument, the handler runs on the thread that creates the activity,
     * which is the main thread; DownLoadUtil receives it to report back.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj must be an Integer percentage within the bar's maximum of 100; 42 shows
                // "42%" and fills the bar to 42 of 100.
                case MSG_DOWNLOAD_PROGRESS:
                    // 更新进度文字和进度条
                    notification.contentView.setTextViewText(R.id.content_view_text1, (Integer) msg.obj + "%");
                    notification.contentView.setProgressBar(
                            R.id.content_view_progress, 100, (Integer) msg.obj, false);
                    // 刷新通知
                    notificationManager.notify(0, notification);
                    break;
                case MSG_DOWNLOAD_SUCCESS:
                    ToastUtils.displayToast(DialogActivity.this, R.string.juxian_download_success);
                    // 取消下载通知
                    notificationManager.cancel(0);
                    break;
                // On failure the notification is left in place and only a toast is shown.
                case downloadFailMsg:
                    ToastUtils.displayToast(DialogActivity.this, R.string.juxian_download_fail);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both lifecycle overrides only defer to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
