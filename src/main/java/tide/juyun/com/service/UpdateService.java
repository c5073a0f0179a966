/*
 * Relays an app-update request to UpdateEditionActivity. On each start with a non-null intent, it
 * reads the version and URL extras and launches that activity from a background thread. Binding is
 * not supported.
 */
package tide.juyun.com.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import tide.juyun.com.ui.activitys.UpdateEditionActivity;

public class UpdateService extends Service {

    public static String VERSION = "update_version";
    public static String URL = "update_url";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent != null) {
            // These literal keys equal the values of VERSION and URL, so the activity receives the
            // extras under the same names they arrived with.
            final String update_version = intent.getStringExtra("update_version");
            final String update_url = intent.getStringExtra("update_url");
            new Thread() {
                @Override
                public void run() {
                    Intent intent1 = new Intent(UpdateService.this, UpdateEditionActivity.class);
                    // A service has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to
                    // start an activity from this context.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra(VERSION, update_version);
                    intent1.putExtra(URL, update_url);
                    startActivity(intent1);
                }
            }.start();
        }

    }
}
