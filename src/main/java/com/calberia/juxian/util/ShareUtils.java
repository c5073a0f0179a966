/*
 * Shares a webpage through the WeChat open SDK. The method checks that the client is installed,
 * and if not shows a toast and stops. Otherwise it registers the app id, wraps url, title and
 * summary in a media message with an optional thumbnail, and sends it. The send result is only
 * logged.
 */
package com.calberia.juxian.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class ShareUtils {

    private static final String TAG = "ShareUtils";

    /**
     * 分享网页
     *
     * @param flag 0 微信好友，1 微信朋友圈
     */
    public static void shareWebPage(int flag, Context context, Bitmap bitmap, String url, String title, String summary) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, PackConfig.WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            ToastUtils.displayToast(context, "您还未安装微信客户端");
            return;
        }
        api.registerApp(PackConfig.WX_APP_ID);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = summary;
        // The bitmap is scaled to exactly 120x120, so non-square images are stretched.
        if (bitmap != null) {
            // 缩略图不能超过32K
            msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, 120, 120, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp suffix gives each request its own transaction id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // 0 selects the friend chat scene; any other flag value selects the timeline.
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        boolean sent = api.sendReq(req);
        LogUtils.i(TAG, "分享" + url + (sent ? "成功发起" : "发起失败"));
    }
}
