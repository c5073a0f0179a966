/*
 * Acts as a pass-through picker: it forwards its launch intent's data URI to an ACTION_PICK
 * chooser and, when that returns, turns the chosen URI into a file path. A file-scheme URI gives
 * its path directly. Other URIs are looked up through the content resolver for the MediaStore DATA
 * column. The activity finishes on every result it gets back, whether a file was picked or not.
 */
package com.calberia.juxian.activity.other;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity {
    private final int requestCode = 1;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(Intent.ACTION_PICK, getIntent().getData());
        startActivityForResult(intent, requestCode);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The parameter shadows the field, so this.requestCode is the constant 1 sent above. A
        // cancelled pick or a null intent skips straight to finish.
        if (resultCode == RESULT_OK && requestCode == this.requestCode && data != null) {
            List<CharSequence> filePaths = new ArrayList<CharSequence>();
            Uri originalUri = data.getData();
            if ("file".equals(originalUri.getScheme())) {
                String filePath = originalUri.getPath();
                filePaths.add(filePath);
            } else {
                String[] columns = {MediaStore.Images.Media.DATA};
                ContentResolver contentResolver = getContentResolver();
                // Only the first row is read; a null cursor or an empty result adds no path.
                Cursor cursor = contentResolver.query(originalUri, columns, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(columns[0]);
                        String filePath = cursor.getString(columnIndex);
                        filePaths.add(filePath);
                    }
                    cursor.close();
                }
            }
        }
        finish();
    }
}
