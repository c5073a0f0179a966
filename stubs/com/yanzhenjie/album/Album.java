/*
 * Stand-in for the yanzhenjie Album picker (com.yanzhenjie.album.Album): the served album 2.1.3 has no
 * startAlbum(Activity, int). Opens the system image picker for the given request code; the picked
 * image comes back to the activity's onActivityResult.
 */
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

public class Album {

    public static void startAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }
}
