/*
 * Sends content to a third-party platform through the Umeng ShareAction API. The String-image
 * overload fills in defaults first: relative link and image paths get the home URL prefixed, an
 * empty image falls back to the launcher icon, an empty title to the app name and empty content to
 * the title. It then builds a UMWeb card and shares it with the given listener. The resource-id
 * overload applies none of these defaults, and both cast the context to Activity.
 */
package tide.juyun.com.share;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.mellatro.R;

import tide.juyun.com.http.NetApi;
import tide.juyun.com.utils.LogUtil;

public class ShareUtilsNew {


    public static void onShare(SHARE_MEDIA shareMedia, Context context, String imgPath, String title, String content, String url, UMShareListener listener) {

        // url must be non-null because contains is called on it; "/a.html" becomes the home URL
        // followed by "/a.html".
        if (!url.contains("http")) {
            url = NetApi.getHomeURL() + url;

        }
        UMImage image = null;
        if (TextUtils.isEmpty(imgPath)) {
            image = new UMImage(context, R.mipmap.ic_launcher);
        } else {
            if (!imgPath.contains("http")) {
                imgPath = NetApi.getHomeURL() + imgPath;

            }
            image = new UMImage(context, imgPath);
        }
        if (TextUtils.isEmpty(title)) {
            title = context.getResources().getString(R.string.app_name);
        }
        if (TextUtils.isEmpty(content)) {
            content = title;
        }

        // The platform is picked by enum name. For Sina, the link is also appended to the text,
        // and the thumbnail and extra image are built from imgPath.
        if (shareMedia.toString().equals("SINA")) {
            LogUtil.e("onShare", "走新浪了。。。。。");
            UMWeb web = new UMWeb(url);
            web.setTitle(title);
            web.setThumb(new UMImage(context, imgPath));
            web.setDescription(content);

            new ShareAction((Activity) context)

                    .withMedia(web)
                    .withMedia(new UMImage(context, imgPath))
                    .setPlatform(shareMedia).withText(content + Html.fromHtml(url))
                    .setCallback(listener)
                    .share();
        } else {

            LogUtil.e("onShare", "不是新浪。。。。");
            UMWeb web = new UMWeb(url);
            web.setTitle(title);//标题
            web.setThumb(image);  //缩略图
            web.setDescription(content);//描述
            new ShareAction((Activity) context).setPlatform(shareMedia).withText(content).withMedia(image).withMedia(web).setCallback(listener).share();


        }

    }


    /**
     * Uses the drawable resource id as the image and passes title, content and url through
     * unchanged.
     */
    public static void onShare(SHARE_MEDIA shareMedia, Context context, int imgPath, String title, String content, String url, UMShareListener listener) {

        UMImage image = new UMImage(context, imgPath);

        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(content);//描述
        new ShareAction((Activity) context).setPlatform(shareMedia).withText(content).withMedia(image).withMedia(web).setCallback(listener).share();
    }
}
