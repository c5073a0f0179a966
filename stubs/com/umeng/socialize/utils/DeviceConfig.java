/*
 * Stand-in for the umeng social SDK (com.umeng.socialize.utils.DeviceConfig), not served by any registry:
 * the application context, kept when UMShareAPI.get(context) is called.
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
