/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk.MiPushClient), not served by any registry.
 * There is no push service here: setting an alias does nothing.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    /**
     * Does nothing in this stub, unlike MiPushClient, which registers the alias with the push
     * service so pushes can be sent to it.
     */
    public static void setAlias(Context context, String alias, String category) {
    }
}
