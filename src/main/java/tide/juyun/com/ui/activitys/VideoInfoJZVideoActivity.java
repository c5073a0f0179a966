/*
 * An empty activity that adds nothing to AppCompatActivity's behavior.
 */
package tide.juyun.com.ui.activitys;

import android.support.v7.app.AppCompatActivity;

public class VideoInfoJZVideoActivity  extends AppCompatActivity {
}
