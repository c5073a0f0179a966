package com.calberia.juxian.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.dynamic.DymicImageActivity;
import com.calberia.juxian.activity.dynamic.ImagePreviewActivity;
import com.calberia.juxian.bean.CircleBean;
import com.calberia.juxian.bean.ImageTextBean;
import com.calberia.juxian.bean.PhotoBean;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 九宫格图片适配器
 */
public class CirclePhotoGridAdapter extends BaseAdapter {

    private static final String TAG = CirclePhotoGridAdapter.class.getSimpleName();
    /**
     * Photo paths or URLs from the caller, kept by reference, so changes the caller makes show up
     * on the next bind; null is treated as an empty grid.
     */
    private final List<String> mThumbPhotos;
    /**
     * Post the grid belongs to; its source id is attached to every cell's click, so it must be set
     * before getView runs.
     */
    private final CircleBean mCircleBean;
    private Context mContext;
    private DisplayImageOptions mOptions;
    private LayoutInflater mInflater;
    /**
     * Token and session are captured in the constructor, so a login or logout afterwards is not
     * reflected in these fields.
     */
    private final String userToken;
    private final String session;
    private ImageLoader mImageLoader;
    /**
     * Last detail bean built by initImageData; replaced on each successful reply.
     */
    private ImageTextBean imageTextBean;
    private int id;


    public CirclePhotoGridAdapter(Context context, List<String> thumbPhotos, CircleBean circleBean) {
        mThumbPhotos = thumbPhotos;
        this.mContext = context;
        this.mCircleBean = circleBean;
        userToken = LoginUtils.getUserToken(mContext);
        session = LoginUtils.getUserSession(mContext);

        mInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoader.getInstance();
        // Uses one placeholder for an empty URI, while loading and on failure. Images are
        // disk-cached, rotated by EXIF, decoded as RGB_565 (2 bytes a pixel instead of 4) and
        // faded in over 500 ms.
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.juxian_nor_pic)
                .showImageOnLoading(R.mipmap.juxian_nor_pic)
                .showImageOnFail(R.mipmap.juxian_nor_pic)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
    }


    @Override
    public int getCount() {
        if (mThumbPhotos == null) {
            return 0;
        }

        // Caps the grid at nine cells: with 12 photos getCount returns 9, so positions 9 to 11 are
        // never requested.
        int m = mThumbPhotos.size();
        if (m > 9) {
            m = 9;
        }
        return m;
    }

    @Override
    public Object getItem(int position) {
        // Only null is guarded; position is expected to be below getCount.
        return mThumbPhotos == null ? null : mThumbPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Returns no view when the list is null or empty, or when position is past its end, e.g.
        // after the caller shrank the list without notifying the adapter.
        if (mThumbPhotos == null || mThumbPhotos.size() <= 0 || mThumbPhotos.size() <= position) {
            return null;
        }


        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the item root's layout params are not applied.
            convertView = mInflater.inflate(R.layout.juxian_circle_photos_grid_item, null);
            holder.photoImg = (ImageView) convertView.findViewById(R.id.photo_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        String url = mThumbPhotos.get(position);
        if (!url.startsWith("http")) {
            url = "file://" + url;
        }

        // The ImageView tag remembers the URI it last showed. A recycled cell asked for the same
        // URI skips reloading and the fade-in; a different URI is loaded and replaces the tag.
        if (!url.equals(holder.photoImg.getTag())) {
            if (!CommonUtils.isNull(url)) {
                mImageLoader.displayImage(url, holder.photoImg, mOptions);
                holder.photoImg.setTag(url);
            } else {
                // Hides the image when CommonUtils.isNull judges the URI empty.
                holder.photoImg.setVisibility(View.GONE);
            }

        }


        // Read on each bind and captured by the listener, so a tap carries the post's source id
        // rather than the photo position.
        final int sourceid = mCircleBean.getSourceid();
        final int type = mCircleBean.getType();
        // The listener is set on the whole cell and replaces any earlier one on a recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {

                                           @Override
                                           public void onClick(View v) {
                                               LogUtils.i(TAG, "点击");
                                               Intent intent = new Intent(mContext, DymicImageActivity.class);


                                               intent.putExtra("id", sourceid);


                                               mContext.startActivity(intent);
                                           }
                                       }

        );

        return convertView;
    }


    /**
     * 点击九宫格图片，进入详情
     *
     * @param id 图文id
     */

    private void initImageData(int id, final int position) {

        // Builds the detail request with a 10-second connect timeout. Without a login it only
        // shows a toast and sends nothing.
        RequestParams params = new RequestParams(Constants.URL_PIC_IMAGE_DESC);
        params.setConnectTimeout(10000);


        if (!LoginUtils.isLogin(mContext)) {

            ToastUtils.displayToast(mContext, "您尚未登录");

        } else {
            String sid = LoginUtils.getUserSession(mContext);
            String token = LoginUtils.getUserToken(mContext);
            params.addBodyParameter("sessionid", sid); //登录之后的必传参数
            params.addBodyParameter("id", id + "");//条目id

            CommonUtils.getRequestParameters(params, "CirclePhotoGridAdapter活动列表");
            // onSuccess parses the reply once here for code and message, and processData then
            // parses it again to build the bean. A missing message or result key throws
            // JSONException, which is only printed.
            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.e(TAG, "请求地址:" + Constants.URL_PIC_IMAGE_DESC + "\n请求结果:" + result.toString());
                    try {

                        JSONObject jsStr = new JSONObject(result);
                        String message = jsStr.getString("message");
                        int code = jsStr.optInt("code");
                        JSONObject object = jsStr.getJSONObject("result");

                        if (code == 200) {
                            // position is the value passed to initImageData and marks where the
                            // preview starts. The id extra is the post's source id, not the id
                            // parameter.
                            imageTextBean = processData(result);
                            List<PhotoBean> imageUrls = imageTextBean.getPhotos();
                            Intent intent = new Intent(mContext, ImagePreviewActivity.class);
                            intent.putExtra("selected_path_extra", (Serializable) imageUrls);
                            intent.putExtra("id", mCircleBean.getSourceid());
                            intent.putExtra("position_extra", position);
                            mContext.startActivity(intent);

                        } else {

                            // A non-200 reply shows the server's message.
                            ToastUtils.displayToast(mContext, message);
                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network failures are only logged; the user sees nothing.
                    LogUtils.e(TAG, "onError:" + ex.toString());
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                }
            });

        }
    }

    /**
     * Every key is read with a strict getter, so one missing field, or a photo lacking id, source,
     * content or title, throws and the method returns null. A non-200 code shows the message and
     * also returns null.
     */
    private ImageTextBean processData(String result) {
        try {
            JSONObject jsStr = new JSONObject(result);
            String message = jsStr.getString("message");
            int code = jsStr.optInt("code");
            if (code == 200) {

                JSONObject jsonObject = jsStr.getJSONObject("result");
                String title = jsonObject.getString("title");
                int state = jsonObject.getInt("state");
                long date = jsonObject.getLong("date");
                String summary = jsonObject.getString("summary");
                String position = jsonObject.getString("position");
                int column_id = jsonObject.getInt("column_id");
                String column_name = jsonObject.getString("column_name");
                String tag = jsonObject.getString("tag");
                String url = jsonObject.getString("url");
                int is_publish = jsonObject.getInt("is_publish");
                String interaction = jsonObject.getString("interaction");
                String interaction_desc1 = jsonObject.getString("interaction_desc1");
                String interaction_desc2 = jsonObject.getString("interaction_desc2");
                JSONArray photolist = jsonObject.getJSONArray("photos");

                List<PhotoBean> photoBeanList = new ArrayList<>();
                // Photos keep the server's order, so an index into this list matches the position
                // in the photos array.
                for (int i = 0; i < photolist.length(); i++) {

                    JSONObject photo = photolist.getJSONObject(i);
                    int id = photo.getInt("id");
                    String source = photo.getString("source");
                    String content = photo.getString("content");
                    String title1 = photo.getString("title");
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.setId(id);
                    photoBean.setContent(content);
                    photoBean.setSource(source);
                    photoBean.setTitle(title1);
                    photoBeanList.add(photoBean);
                }


                ImageTextBean imageTextBean = new ImageTextBean();
                imageTextBean.setTitle(title);
                imageTextBean.setState(state);
                imageTextBean.setDate(date);
                imageTextBean.setSummary(summary);
                imageTextBean.setPosition(position);
                imageTextBean.setColumn_id(column_id);
                imageTextBean.setColumn_name(column_name);
                imageTextBean.setTag(tag);
                imageTextBean.setUrl(url);
                imageTextBean.setIs_publish(is_publish);
                imageTextBean.setInteraction_desc1(interaction_desc1);
                imageTextBean.setInteraction(interaction);
                imageTextBean.setInteraction_desc2(interaction_desc2);

                imageTextBean.setPhotos(photoBeanList);

                LogUtils.e("详情内容：——————》", "" + title + "  " + state + " " + date + "   " + summary + "         " + position);

                return imageTextBean;

            } else {

                ToastUtils.displayToast(mContext, message);
            }


        } catch (JSONException e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * Caches the cell's ImageView so recycled cells skip findViewById.
     */
    private class ViewHolder {
        ImageView photoImg;
    }

}
