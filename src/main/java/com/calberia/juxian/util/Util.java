/*
 * Static helpers that inflate a layout with no parent, Base64-encode a string's UTF-8 bytes, and
 * compute its MD5 as lowercase hex.
 */
package com.calberia.juxian.util;

import android.content.Context;
import android.util.Base64;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Util {

    public static View inflate(Context context, int layoutId) {
        return View.inflate(context, layoutId, null);
    }

    public static String base64(String str) throws UnsupportedEncodingException {
        // NO_WRAP keeps the output on one line with no trailing newline.
        return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
    }

    // 32位小写MD5
    public static String getMD5(String str) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] bytes = digest.digest(str.getBytes("UTF-8"));
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xff stops negative bytes from sign-extending, so -1 gives "ff" rather
            // than "ffffffff".
            String hex = Integer.toHexString(b & 0xff);
            // Single-digit values such as 0x0a become "0a", so 16 digest bytes always give 32
            // characters.
            if (hex.length() == 1) {
                sb.append('0');
            }
            sb.append(hex);
        }
        return sb.toString();
    }
}
