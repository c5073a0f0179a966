/*
 * Absolute directory on external storage for taken and cropped pictures, which
 * CommonUtils.onCompressImage also uses for its compressed copies. The path is computed once, when
 * the class loads.
 */
package com.calberia.juxian.util;

import android.os.Environment;

public class ConstantValues {
    // 拍照、裁剪图片存放目录
    public static final String TAKE_PICTURE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/juxian/picture/";
}
