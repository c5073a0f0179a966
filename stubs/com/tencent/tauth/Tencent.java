/*
 * Stand-in for the QQ open SDK (com.tencent.tauth.Tencent), not served by any registry:
 * the instance the app creates for its QQ app id (QQ sign-in itself goes through UMShareAPI).
 */
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }
}
