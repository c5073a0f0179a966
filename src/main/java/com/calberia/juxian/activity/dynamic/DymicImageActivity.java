/*
 * Shows an article detail screen: a header with title, summary and date above a list that mixes
 * text rows and picture rows. onCreate reads the article id from the launching intent and wires
 * the views, then loadData sends a GET with the user's session. The JSON reply is parsed into an
 * ImageTextBean, kept in the content field, and drawn by showContent, which swaps in a new
 * PhotoAdapter. The share button, the share-choice handlers and copyLink all read that content
 * field. Sharing goes through the callback taken from JxEntryManager, and tapping a picture opens
 * ImagePreviewActivity.
 */
package com.calberia.juxian.activity.dynamic;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calberia.juxian.JxEntryManager;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.ImageTextBean;
import com.calberia.juxian.bean.PhotoBean;
import com.calberia.juxian.listener.DialogDismissListener;
import com.calberia.juxian.listener.OnJXShareClickCallBack;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.DateUtil;
import com.calberia.juxian.util.DialogUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ShareUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.LoadingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 图文详情
 */
public class DymicImageActivity extends BaseFragmentActivity implements
        View.OnClickListener {

    /**
     * Used as the log tag and as a prefix for the request-parameter log.
     */
    private static final String TAG = "DymicImageActivity";

    /**
     * Lets anonymous listeners and the inner adapter pass this activity as a Context without
     * writing a qualified this.
     */
    private DymicImageActivity activity = this;

    private TextView backButton;
    private TextView titleView;
    private ImageView shareButton;// 分享
    private ProgressDialog progressDialog;

    private ListView listView;
    private View headerView;
    private PhotoAdapter adapter;

    private LoadingView loadingView;//页面状态加载
    /**
     * Read from the "id" intent extra, or 0 when the extra is absent, and sent as the id request
     * parameter.
     */
    private int articleId;//文章ID

    private TextView headerTitle;//头部展现内容
    private TextView summaryText;//摘要
    private TextView dateText;//时间

    /**
     * Stays null until a reply with code 200 parses completely; the share button and the
     * share-choice handlers read it.
     */
    private ImageTextBean content;//文章内容实体类
    /**
     * Taken from JxEntryManager.mJxShare once in initViews; when it is null the share button is
     * hidden and onClick never shares.
     */
    private OnJXShareClickCallBack shareCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_dymic_image);

        // The order matters: initViews creates the views that bindListeners and loadData use, and
        // reads the articleId that loadData sends.
        initViews();
        bindListeners();
        loadData();
    }

    private void initViews() {
        // Read before the share button is configured so that its visibility can follow whether a
        // callback exists.
        shareCallback = JxEntryManager.mJxShare;

        articleId = getIntent().getIntExtra("id", 0);

        backButton = (TextView) findViewById(R.id.my_top_back);
        backButton.setTypeface(IconfontUtils.getTypeface(activity));
        shareButton = (ImageView) findViewById(R.id.my_top_delete);

        if (shareCallback != null) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }

        shareButton.setImageDrawable(getResources().getDrawable(R.mipmap.juxian_share));
        titleView = (TextView) findViewById(R.id.my_top_title);
        titleView.setText("内容详情");

        // Inflated without a parent so that it can be attached to the list as a header row.
        headerView = LayoutInflater.from(activity).inflate(R.layout.juxian_layout_dny_head, null);

        listView = (ListView) findViewById(R.id.list_text_image);
        // The header is added before setAdapter, which older ListView versions require; ListView
        // then offsets positions, so PhotoAdapter sees only its own item indexes.
        listView.addHeaderView(headerView);

        summaryText = (TextView) headerView.findViewById(R.id.tv_zhaiyao);
        dateText = (TextView) headerView.findViewById(R.id.tv_videodesc_state);
        headerTitle = (TextView) headerView.findViewById(R.id.tv_actdes_title);

        // Starts with an empty list (null becomes an empty ArrayList), so the header can be drawn
        // before any data arrives.
        adapter = new PhotoAdapter(null, activity);
        listView.setAdapter(adapter);

        loadingView = (LoadingView) findViewById(R.id.video_desc_loading_view);
        loadingView.loading();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Shown again on every call, including retries triggered from the failed state.
        loadingView.loading();
        RequestParams params = new RequestParams(Constants.URL_PIC_IMAGE_DESC);
        // The connect timeout is in milliseconds, so 10000 means ten seconds.
        params.setConnectTimeout(10000);

        // When the user is not logged in, only a toast is shown: no request is sent and no retry
        // listener is set.
        if (!(LoginUtils.isLogin(activity))) {

            ToastUtils.displayToast(activity, "您尚未登录");

        } else {

            String sessionid = LoginUtils.getUserSession(activity);
            LoginUtils.getUserToken(activity);

            params.addBodyParameter("sessionid", sessionid);
            params.addBodyParameter("id", articleId + "");
            CommonUtils.getRequestParameters(params, TAG + "活动列表");

            // Sends sessionid and id as parameters of a GET request; the onCancelled and
            // onFinished callbacks do nothing.
            x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    handleResponse(result);
                }

                /**
                 * 处理请求结果
                 * @param str
                 */
                public void handleResponse(String str) {

                    LogUtils.e(TAG, "请求地址:" + Constants.URL_PIC_IMAGE_DESC + "\n请求结果:" + str.toString());

                    // The view is marked as loaded before parsing, so when parseContent returns
                    // null the screen stays in the loaded state with an empty header and list.
                    loadingView.loadSuccess();

                    content = parseContent(str);

                    // A null result leaves content unset, so the share actions in onClick stay
                    // inactive.
                    if (content != null) {
                        showContent(content);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    LogUtils.e(TAG, "onError:" + ex.toString());
                    // A network failure switches the view to its failed state, whose click
                    // listener runs loadData again.
                    loadingView.loadFailed();
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

            // This is set after each request is sent, so tapping the failed view repeats the whole
            // load, including the login check.
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
        }
    }

    /**
     * 解析Json数据
     *
     * @param str
     * @return
     */
    private ImageTextBean parseContent(String str) {
        // Every get* call throws JSONException on a missing key or a wrong type. The exception is
        // caught below, so one absent field in result, or in any photo entry, makes the whole
        // parse return null.
        try {
            JSONObject jsonObject = new JSONObject(str);
            // Missing "message" throws before the code is checked and yields null with no toast. A
            // missing "code" gives 0 through optInt and falls into the toast branch.
            String des = jsonObject.getString("message");
            int code = jsonObject.optInt("code");

            if (code == 200) {

                JSONObject result = jsonObject.getJSONObject("result");

                String title = result.getString("title");
                int state = result.getInt("state");
                long date = result.getLong("date");
                String summary = result.getString("summary");
                String position = result.getString("position");
                int column_id = result.getInt("column_id");
                String column_name = result.getString("column_name");
                String tag = result.getString("tag");
                String url = result.getString("url");
                int is_publish = result.getInt("is_publish");
                String interaction = result.getString("interaction");
                String interaction_desc1 = result.getString("interaction_desc1");
                String interaction_desc2 = result.getString("interaction_desc2");
                String photo = result.getString("photo");
                // Each element becomes one list row: an element with an empty source is shown as
                // text, and any other element as a picture.
                JSONArray photos = result.getJSONArray("photos");

                //图文混合列表，每项为文字或图片
                List<PhotoBean> photoList = new ArrayList<PhotoBean>();

                // An empty photos array gives an empty list, so only the header is shown.
                for (int i = 0; i < photos.length(); i++) {

                    JSONObject object = photos.getJSONObject(i);

                    int id = object.getInt("id");
                    String source = object.getString("source");
                    String pictext_content = object.getString("content");
                    String pictext_title = object.getString("title");
                    int pictext_width = object.getInt("width");
                    int pictext_height = object.getInt("height");

                    PhotoBean bean = new PhotoBean();
                    bean.setId(id);
                    bean.setContent(pictext_content);
                    bean.setSource(source);
                    bean.setTitle(pictext_title);
                    bean.setWidth(pictext_width);
                    bean.setHeight(pictext_height);
                    photoList.add(bean);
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
                imageTextBean.setPhoto(photo);
                imageTextBean.setIs_publish(is_publish);
                imageTextBean.setInteraction_desc1(interaction_desc1);
                imageTextBean.setInteraction(interaction);
                imageTextBean.setInteraction_desc2(interaction_desc2);
                imageTextBean.setPhotos(photoList);

                LogUtils.e("详情内容：——————》", "" + title + "  " + state + " " + date + "   " + summary + "         "
                        + position);

                return imageTextBean;
            } else {
                // For any code other than 200, the server's message is shown as a toast and null
                // is returned below.
                ToastUtils.displayToast(activity, des);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Tells the share callback that this screen is closing, whether or not onShareOpen was
        // ever called.
        if (shareCallback != null) {
            shareCallback.onShareEnd();
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.my_top_back) { // 返回
            finish();
        } else if (id == R.id.my_top_delete && shareCallback != null && content != null) { // 分享
            shareCallback.onShareOpen(activity, content.getUrl(), content.getTitle(), content.getSummary(), content.getPhoto());
        }
    }


    /**
     * 展示详情
     */
    private void showContent(ImageTextBean content) {

        // The date is multiplied by 1000 and then turned into a string, treating the server value
        // as seconds. Multiplication binds tighter than concatenation, so 1500000000 becomes
        // "1500000000000" for DateUtil.getStrTime.
        String str = DateUtil.getStrTime("" + content.getDate() * 1000L);
        dateText.setText(str);
        headerTitle.setText(content.getTitle());
        summaryText.setText(content.getSummary());


        List<PhotoBean> photos = content.getPhotos();

        // A new adapter replaces the old one because PhotoAdapter fixes its list and its preview
        // subset in the constructor.
        adapter = new PhotoAdapter(photos, activity);
        listView.setAdapter(adapter);
    }

    /**
     * Shows the share menu; only flag 1 from the dialog passes the chosen option on to
     * handleShareChoice, and other flags are ignored.
     */
    private void showShareDialog() {

        DialogUtils.showShareNavigation(activity, new DialogDismissListener() {
            @Override
            public void onDialogEvents(int flag, int result) {
                switch (flag) {
                    case 1:
                        handleShareChoice(result);
                        break;
                    default:
                        break;
                }
            }
        }, 1);

    }

    /**
     * Maps the share-menu result: 1 shares the link, 2 shares with the first list item's image,
     * and 3 copies the URL; other values do nothing. All three read content, so the article must
     * already be loaded.
     */
    public void handleShareChoice(int result) {
        switch (result) {
            case 1: //分享链接
                shareLink();
                break;
            case 2://以第一张图片作为缩略图分享
                shareFirstPhoto();
                break;
            case 3://复制链接
                copyLink();
                break;
            default:
                break;
        }
    }

    /**
     * 微信分享
     */
    private void shareLink() {

        // Kept in a field so that every image-loader outcome can close it through dismissProgress.
        progressDialog = ProgressDialogUtils.creatProgressDialog(
                activity, "正在跳转...", true);

        // Loads the article URL through ImageLoader. On completion the bitmap goes to
        // ShareUtils.shareWebPage as the thumbnail; on failure or cancel the same share is sent
        // with a null bitmap, so a share is attempted in every outcome.
        ImageLoader.getInstance().loadImage(content.getUrl(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                dismissProgress();
                ShareUtils.shareWebPage(0, activity, null, content.getUrl(),
                        content.getTitle(), content.getSummary());

                LogUtils.e(TAG + "微信分享", "地址--->" + content.getUrl() + ",标题--->"
                        + content.getTitle() + ",内容--->" + content.getSummary());
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                dismissProgress();
                ShareUtils.shareWebPage(0, activity, loadedImage, content.getUrl(),
                        content.getTitle(), content.getSummary());
                LogUtils.i(TAG + "微信分享", "地址--->" + content.getUrl() + ",标题--->"
                        + content.getTitle() + ",内容--->" + content.getSummary());
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                dismissProgress();
                ShareUtils.shareWebPage(0, activity, null, content.getUrl(),
                        content.getTitle(), content.getSummary());
                LogUtils.i(TAG + "微信分享", "地址--->" + content.getUrl() + ",标题--->"
                        + content.getTitle() + ",内容--->" + content.getSummary());
            }
        });
    }

    //以第一张图片作为缩略图分享
    private void shareFirstPhoto() {

        progressDialog = ProgressDialogUtils.creatProgressDialog(
                activity, "正在跳转...", true);

        // Uses the source of element 0 of the mixed list, so the list must not be empty. The three
        // outcomes mirror shareLink, but pass 1 instead of 0 as the first argument to
        // shareWebPage.
        ImageLoader.getInstance().loadImage(content.getPhotos().get(0).getSource(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                dismissProgress();
                ShareUtils.shareWebPage(1, activity, null, content.getUrl(),
                        content.getTitle(), content.getSummary());
                LogUtils.i(TAG + "微信分享", "地址--->" + content.getUrl() + ",标题--->"
                        + content.getTitle() + ",内容--->" + content.getSummary());
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                dismissProgress();
                ShareUtils.shareWebPage(1, activity, loadedImage, content.getUrl(),
                        content.getTitle(), content.getSummary());
                LogUtils.i(TAG + "微信分享", "地址--->" + content.getUrl() + ",标题--->"
                        + content.getTitle() + ",内容--->" + content.getSummary());
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                dismissProgress();
                ShareUtils.shareWebPage(1, activity, null, content.getUrl(),
                        content.getTitle(), content.getSummary());
                LogUtils.i(TAG + "微信分享", "地址--->" + content.getUrl() + ",标题--->"
                        + content.getTitle() + ",内容--->" + content.getSummary());
            }
        });
    }

    //复制链接
    private void copyLink() {
        LogUtils.i(TAG, "点击了onCopyLink");
        // Puts the article URL on the clipboard as plain text labelled "ju xian", replacing the
        // current primary clip.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("ju xian", content.getUrl());
        clipboard.setPrimaryClip(clip);
        ToastUtils.displayCenterToast(activity, "您已成功复制到粘贴板!");
    }

    private void dismissProgress() {
        // Guards against a dialog that was never created or is already closed, since every loader
        // outcome calls this method.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Supplies one row per PhotoBean, using a text layout for items with an empty source and a
     * picture layout for the rest. It also keeps previewPhotos, the subset with images, so that a
     * tapped picture can be located within the preview sequence.
     */
    class PhotoAdapter extends BaseAdapter {

        //图文混合列表，每项为文字或图片
        private List<PhotoBean> photos;

        /**
         * Built once in the constructor from items whose source is non-null and not rejected by
         * CommonUtils.isNull, in the same order as photos.
         */
        private List<PhotoBean> previewPhotos;

        private ImageLoader imageLoader = ImageLoader.getInstance();

        /**
         * Kept across clicks; each picture tap overwrites it with the index of the matching entry
         * in previewPhotos.
         */
        private int selectedIndex = 0;

        private Context context;

        private int screenWidth;

        /**
         * Rebuilt on every loadPicture call.
         */
        private DisplayImageOptions displayOptions;

        private BitmapFactory.Options bitmapOptions;

        @Override
        public Object getItem(int position) {
            return getPhoto(position);
        }

        /**
         * A null list is replaced by an empty one, so getCount and getItemViewType always have a
         * list to read.
         */
        public PhotoAdapter(List<PhotoBean> photos, Context context) {
            if (photos != null) {
                this.photos = photos;
            } else {
                this.photos = new ArrayList<>();
            }

            this.context = context;

            previewPhotos = new ArrayList<>();
            for (int i = 0; i < this.photos.size(); i++) {
                if (this.photos.get(i).getSource() != null &&
                        !CommonUtils.isNull(this.photos.get(i).getSource())) {
                    previewPhotos.add(this.photos.get(i));
                }
            }

            // Reads the screen width through the outer activity; loadPicture caps each image's
            // width at this value.
            screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        }

        @Override
        public int getCount() {
            return (photos != null) ? photos.size() : 0;
        }

        public PhotoBean getPhoto(int i) {
            return photos.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }


        /**
         * 重写getItemViewType方法以及getViewTypeCount方法，返回ListView所缓存的Item类型数量
         */
        @Override
        public int getItemViewType(int position) {

            // 根据item position来判断当前图文
            String path = photos.get(position).getSource();

            // Only null and the empty string count as text; any other source, even whitespace,
            // makes a picture row.
            if (path == null || path.equals("")) {
                return ViewType.TYPE_TEXT;
            } else {
                return ViewType.TYPE_PIC;
            }
        }

        @Override
        public int getViewTypeCount() {
            // ListView needs every value returned by getItemViewType to be below this count. The
            // values used are 1 and 2, so 3 covers both, and slot 0 is never used.
            return 3;
        }


        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            // The type chooses the layout, and ListView recycles views per type, so a recycled
            // view always carries the holder class that matches its layout.
            int type = getItemViewType(position);
            switch (type) {
                case ViewType.TYPE_TEXT:
                    view = createTextView(position, view, viewGroup);
                    break;
                case ViewType.TYPE_PIC:
                    view = createPicView(position, view, viewGroup);
                    break;
                default:
                    break;
            }
            return view;
        }

        public View createPicView(final int position, View view, ViewGroup viewGroup) {

            PicHolder holder = null;

            // A null view means nothing was recycled; otherwise the holder stored in the tag is
            // reused, which avoids calling findViewById again.
            if (view == null) {
                holder = new PicHolder();
                view = LayoutInflater.from(context).inflate(R.layout.juxian_layout_item_pic_desc, null);
                holder.picView = (ImageView) view.findViewById(R.id.iv_desc_pic);
                holder.textView = (TextView) view.findViewById(R.id.tv_pic_content);
                view.setTag(holder);

            } else {
                holder = (PicHolder) view.getTag();
            }

            PhotoBean bean = photos.get(position);

            //根据宽度比例设置图片的显示
            loadPicture(position, holder.picView);

            // The caption is set to visible or hidden on every bind, so a recycled row never keeps
            // an earlier row's caption.
            if (CommonUtils.isNull(bean.getContent())) {
                holder.textView.setVisibility(View.GONE);
            } else {
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText(bean.getContent());
            }

            //预览图片
            holder.picView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener is replaced on each bind, so position always refers to the row
                    // now shown. The loop finds the tapped image in previewPhotos by source, and
                    // with duplicate sources the last match wins. For example, text, A, text, B
                    // gives previewPhotos [A, B], and tapping B sets the index to 1.
                    for (int i = 0; i < previewPhotos.size(); i++) {
                        if (photos.get(position).getSource().equals(previewPhotos.get(i).getSource())) {
                            selectedIndex = i;
                        }
                    }

                    Intent intent = new Intent(activity, ImagePreviewActivity.class);
                    // The whole picture subset is passed as a Serializable extra, together with
                    // the tapped item's id and its index within that subset.
                    intent.putExtra("selected_path_extra", (Serializable) previewPhotos);
                    intent.putExtra("id", photos.get(position).getId());
                    intent.putExtra("position_extra", selectedIndex);
                    startActivity(intent);
                }
            });

            return view;
        }

        public View createTextView(int position, View view, ViewGroup viewGroup) {

            TextHolder holder = null;

            // Follows the same recycling pattern as createPicView, with a holder that carries only
            // the content text.
            if (view == null) {
                holder = new TextHolder();
                view = LayoutInflater.from(context).inflate(R.layout.juxian_layout_item_text, null);
                holder.contentText = (TextView) view.findViewById(R.id.tv_pic_content);
                view.setTag(holder);
            } else {
                holder = (TextHolder) view.getTag();
            }
            PhotoBean bean = photos.get(position);
            // Text rows show their content in every case, even when it is empty.
            holder.contentText.setText(bean.getContent());

            return view;
        }

        class TextHolder {
            private TextView contentText;
        }

        class PicHolder {
            private ImageView picView;
            private TextView textView;
        }

        /**
         * 加载图片链接
         *
         * @param position
         * @param image
         */
        private void loadPicture(final int position, ImageView image) {

            // The existing layout params are edited in place and recomputed on every bind, because
            // a recycled view still holds the previous row's size.
            ViewGroup.LayoutParams vParams = image.getLayoutParams();

            LogUtils.e(TAG, "layout height0: " + vParams.height);
            LogUtils.e(TAG, "layout width0: " + vParams.width);

            // The stored width and height are doubled before sizing. Example: 600×450 becomes
            // 1200×900 with an aspect of 0.75; on a screen 1080 pixels wide this is too wide, so
            // the view becomes 1080×810. An item of 400×300 becomes 800×600 and keeps that size.
            int width = photos.get(position).getWidth() * 2;
            int height = photos.get(position).getHeight() * 2;
            float aspect = (float) height / width;

            // With a stored width of 0 this branch is skipped, so an aspect computed from a zero
            // divisor is never applied.
            if (width > screenWidth) {//原图大于手机宽度
                vParams.width = screenWidth;
                vParams.height = (int) (screenWidth * aspect);
            } else {//自适应图片的宽度和高度
                vParams.width = width;
                vParams.height = height;
            }

            image.setLayoutParams(vParams);
            // CENTER_CROP fills the computed box and crops any part of the bitmap whose ratio
            // differs from the box.
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // The default picture is shown while loading, for an empty URI and on failure. Images
            // are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
            // pixel.
            displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(
                    R.mipmap.juxian_nor_pic)

                    .showImageForEmptyUri(R.mipmap.juxian_nor_pic)
                    .showImageOnFail(R.mipmap.juxian_nor_pic)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new SimpleBitmapDisplayer())
                    .build();

            // Loads the item's source into the sized view using the options above.
            imageLoader.displayImage(photos.get(position).getSource(), image, displayOptions);

        }

        /**
         * These are the values returned by getItemViewType, and both must stay below
         * getViewTypeCount.
         */
        private class ViewType {
            // 文字
            public static final int TYPE_TEXT = 1;
            // 图片
            public static final int TYPE_PIC = 2;
        }

    }
}
