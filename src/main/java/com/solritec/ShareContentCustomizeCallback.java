/*
 * Callback that receives a ShareSDK platform together with its share parameters, so an
 * implementation can adjust those parameters per platform.
 */
package com.solritec;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
