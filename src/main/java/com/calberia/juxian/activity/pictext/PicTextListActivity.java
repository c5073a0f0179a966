/*
 * Shows a paged, pull-to-refresh list of picture-text items for one column, whose id arrives as
 * the "code" extra and whose title arrives as "name". loadPage sends an HTTP GET for one page, and
 * parseResponse either replaces or extends picTextList, then binds a new PicTextAdapter to it.
 * Each row shows an upload status worked out from the item state and from the id that PhotoManager
 * is currently uploading. The uploading row registers a ProgressObserver; its 101 and 102 codes
 * mark the item as succeeded or failed and stop UploadPhotoService through UploadHandler. The add
 * button and successful rows open child screens, and their results retitle the list and refresh
 * it, while swipe-delete removes an item on the server and then locally.
 */
package com.calberia.juxian.activity.pictext;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calberia.juxian.Manager.PhotoManager;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.dynamic.PictureLoadActivity;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.PicTextBean;
import com.calberia.juxian.bean.VideoListBean;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.pulltorefresh.PullToRefreshBase;
import com.calberia.juxian.pulltorefresh.PullToRefreshListView;
import com.calberia.juxian.service.UploadPhotoService;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.ImageUtil;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.LoadingView;
import com.calberia.juxian.view.ManagerExitDialog;
import com.calberia.juxian.view.SwipeLayout;
import com.calberia.juxian.view.SwipeLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PicTextListActivity extends BaseFragmentActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    private static final String TAG = "PicTextListActivity";
    /**
     * Self reference used as the Context inside anonymous callbacks and inner classes, where a
     * bare this would refer to the inner object instead.
     */
    private PicTextListActivity activity = this;
    /**
     * 是否处于刷新的状态
     */
    private boolean isRefreshing;

    private PullToRefreshListView listView;
    private ArrayList<String> pathList;
    private PicTextAdapter adapter;
    private List<PicTextBean> picTextList;
    private String name;
    private int lidId;
    private int request;
    /**
     * The request codes 1 and 2 must stay equal to the literal case labels in onActivityResult,
     * which switches on numbers rather than on these fields.
     */
    private int descRequest = 1;//图文详情请求码
    private int pictureRequest = 2;//图片列表上传请求码
    int counter = 0;

    /**
     * 头部控件
     */
    private TextView backButton;
    private ImageView deleteButton;
    private TextView titleView;
    private TextView addButton;
    /**
     * Next page to request, starting at 1. parseResponse increments it only after it has applied a
     * response, so a pull from the end asks for the page after the last one loaded.
     */
    private int page = 1;
    private View emptyView;
    private LoadingView loadingView;
    /**
     * The single observer this screen keeps registered on PhotoManager. getView replaces it
     * whenever it binds the uploading row, and onDestroy removes it.
     */
    private Observer uploadObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_pic_text_list);

        Intent intent = getIntent();
        // Falls back to -1 when the extra is missing. The value is sent as "id" in every list
        // request and as "column_id" when deleting.
        lidId = intent.getIntExtra("code", -1);
        name = intent.getStringExtra("name");
        initViews();
        bindListeners();

        // The first load always starts from page 1, so parseResponse takes its replace branch
        // rather than its append branch.
        page = 1;
        startLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the observer so that the PhotoManager singleton no longer holds it or calls
        // into the row views of this finished activity.
        if (uploadObserver != null) {
            PhotoManager.getInstance().deleteObserver(uploadObserver);
            uploadObserver = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        SwipeLayoutManager.getInstance().closeOpenInstance();
        listView = (PullToRefreshListView) findViewById(R.id.pull_column_list_view);
        // The proxy arguments (includeStart, includeEnd) pick which header gets the labels:
        // (false, true) styles the bottom load-more footer, and (true, false) styles the top
        // pull-down header.
        listView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");
        listView.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");
        listView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");

        listView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        listView.getLoadingLayoutProxy(true, false).setRefreshingLabel("更新中...");
        listView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开更新");
        listView.setOnRefreshListener(this);
        backButton = (TextView) findViewById(R.id.my_top_back);
        backButton.setTypeface(IconfontUtils.getTypeface(activity));
        deleteButton = (ImageView) findViewById(R.id.my_top_delete);
        titleView = (TextView) findViewById(R.id.my_top_title);
        titleView.setText(name);
        addButton = (TextView) findViewById(R.id.my_add_live);
        addButton.setTypeface(IconfontUtils.getTypefaceHome(activity));
        addButton.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
        addButton.setVisibility(View.VISIBLE);
        loadingView = (LoadingView) findViewById(R.id.column_loading_view);
        picTextList = new ArrayList<>();

    }


    private void bindListeners() {
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

            @Override
            public void onLastItemVisible() {
            }
        });

    }


    /**
     * The column id and name most recently returned by a child screen; lid is copied into lidId so
     * that later requests target that column.
     */
    int lid;
    String lidName;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that finishes without result data changes nothing here, so the title and
        // the list stay as they were.
        if (data == null)
            return;
        switch (requestCode) {
            case 1://图文描述
                // The column id defaults to 0 when the result carries no "lid", and that 0 then
                // becomes the id used for later list requests.
                lid = data.getIntExtra("lid", 0);
                lidName = data.getStringExtra("lidname");
                titleView.setText(lidName);
                lidId = lid;
                // The list scrolls back to the top before it is set refreshing, so the reload
                // starts from a visible first row.
                listView.getRefreshableView().setSelection(0);
                listView.setRefreshing(true);
                break;
            case 2://图片添加
                lid = data.getIntExtra("lid", 0);
                lidName = data.getStringExtra("lidname");
                titleView.setText(lidName);
                lidId = lid;
                listView.getRefreshableView().setSelection(0);
                listView.setRefreshing(true);
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The current mode tells which edge was pulled. Only a pull from the start resets page to
        // 1; a pull from the end reuses the page number that parseResponse already advanced.
        isRefreshing = true;
        PullToRefreshBase.Mode mode = refreshView.getCurrentMode();
        switch (mode) {
            case PULL_FROM_START:
                page = 1;
                LogUtils.e(TAG + "刷新操作:", "PULL_FROM_START");
                loadPage(page);
                break;
            case PULL_FROM_END:
                LogUtils.e(TAG + "加载更多操作:", "PULL_FROM_END");
                loadPage(page);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.my_top_back) {
            finish();
        } else if (viewId == R.id.my_add_live) {
            Intent intent = new Intent(activity, PictureLoadActivity.class);
            intent.putExtra("jump", 3);
            intent.putExtra("name", name);
            intent.putExtra("lidid", lidId);
            startActivityForResult(intent, pictureRequest);
        }
    }

    private void startLoading() {
        loadingView.loading();
        loadPage(page);

    }

    /**
     * The page parameter only sets the request's "page" value. parseResponse chooses between
     * replacing and appending by reading the page field, so callers are expected to pass that
     * field, except for the retry handler.
     */
    private void loadPage(int page) {
        // The session id, column id and page number are added as body parameters, but the request
        // is sent with get, so how they travel depends on how xUtils encodes GET parameters.
        RequestParams params = new RequestParams(Constants.URL_PIC_IMAGE_LIST);
        String session = LoginUtils.getUserSession(activity);
        params.addBodyParameter("sessionid", session);
        params.addBodyParameter("id", "" + lidId);
        params.addBodyParameter("page", "" + page);
        CommonUtils.getRequestParameters(params, TAG + "请求参数：");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse((String) result);
            }

            public void handleResponse(String responseString) {
                // Releases the pull header and hides the loading view before parsing, so a parse
                // failure still leaves the list usable.
                listView.onRefreshComplete();
                loadingView.loadSuccess();
                LogUtils.e(TAG, "请求地址：" + Constants.URL_PIC_IMAGE_LIST +
                        "\n请求结果：" + responseString.toString());
                parseResponse(responseString);

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                listView.onRefreshComplete();
                // On a network error the full-screen loading view switches to its failed state,
                // and tapping that view retries through the listener registered below.
                loadingView.loadFailed();
            }

            @Override
            public void onCancelled(CancelledException e) {
                listView.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error and cancellation alike, so the pull header
                // is always released whichever way the request ends.
                listView.onRefreshComplete();
            }
        });
        // The listener is registered again on every call. A retry always requests page 1, but it
        // does not reset the page field.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPage(1);
            }
        });
    }

    /**
     * The response is expected as {"message", "code", "result": [...]}. A missing "message" or
     * "result" throws JSONException, which is only printed, so the list stays unchanged.
     */
    private void parseResponse(String responseString) {
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            String msg = jsonObject.getString("message");
            int code = jsonObject.optInt("code");
            JSONArray array = jsonObject.getJSONArray("result");
            LogUtils.i(TAG, "resultArray:" + array.length());
            // The empty view appears only when the very first data is empty. An empty page that
            // arrives after rows are already loaded falls through to the merge below instead.
            if (array.length() == 0 && picTextList.isEmpty()){
                showEmptyView();
            }else {
                // Any code other than 200 shows the server message as a toast and leaves the list
                // and the page counter as they were.
                if (code == 200) {
                    ArrayList<PicTextBean> list = (ArrayList<PicTextBean>) PicTextBean.arraySourceVideoFromData(array.toString());
                    // Data is applied when new rows arrived or rows already exist. This lets a
                    // page-1 refresh that returns no rows clear a non-empty list; for example, a
                    // list of 5 with an empty page-1 reply becomes 0 rows and page becomes 2.
                    if (list != null && (!list.isEmpty() || !this.picTextList.isEmpty())) {
                        if (page == 1) {//page==1时，刷新数据
                            this.picTextList.clear();
                            this.picTextList.addAll(list);
                            // A new adapter is built on every load, wrapping the same picTextList
                            // object, so the adapter and the activity always share one list.
                            this.adapter = new PicTextAdapter(activity, this.picTextList);
                            listView.setAdapter(adapter);
                            listView.getRefreshableView().setSelection(0);
                        } else {
                            this.picTextList.addAll(list);
                            this.adapter = new PicTextAdapter(activity, this.picTextList);
                            listView.setAdapter(adapter);
                            // Keeps the view near the boundary between the old rows and the new
                            // ones. With page 2 the selection is (2 - 1) * 20 - 2 = 18; with page
                            // 3 it is 38.
                            listView.getRefreshableView().setSelection((this.page - 1) * 20 - 2);
                        }
                        page++;
                    }
                } else {
                    ToastUtils.displayToast(activity, msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showEmptyView() {
        // A new empty layout is inflated on each call and set as the ListView's empty view, which
        // the ListView shows while its adapter has no rows.
        emptyView = LayoutInflater.from(activity).inflate(R.layout.juxian_empty_layout, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.empty_tv);
        textView.setText("暂无图文");
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.empty_img);
        imageView.setImageResource(R.mipmap.juxian_ic_list_empty);
        listView.getRefreshableView().setEmptyView(emptyView);
    }

    /**
     * Caches one row's subviews, found once when the row is inflated and then reused through the
     * view tag when the row is recycled.
     */
    class ViewHolder {
        private SwipeLayout swipeLayout;
        private TextView deleteVideoButton;
        private TextView titleText;
        private TextView dateText;
        private TextView descText;
        private ImageView coverImage;
        private ImageView reuploadButton;
        private TextView statusText;
        private TextView progressText;
        private ProgressBar progressBar;

    }

    class PicTextAdapter extends BaseAdapter {

        /**
         * This is the activity's picTextList object itself, so removing an item on delete or
         * changing its state through the observer also changes the activity's data.
         */
        private List<PicTextBean> picTexts;
        private Context context;
        private ImageLoader imageLoader;
        private DisplayImageOptions displayOptions;
        private ProgressDialog progressDialog;
        private ManagerExitDialog exitDialog;

        public PicTextAdapter(Context context, List<PicTextBean> picTexts) {
            this.picTexts = picTexts;
            this.context = context;
            this.imageLoader = ImageLoader.getInstance();
            this.displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.juxian_nor_pic).showImageOnLoading(R.mipmap.juxian_nor_pic)
                    .showImageOnFail(R.mipmap.juxian_nor_pic).cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();
        }

        @Override
        public int getCount() {
            return picTexts.size();
        }

        @Override
        public Object getItem(int position) {
            return picTexts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are simply positions, so they change whenever an item above a row is removed.
            return position;
        }

        /**
         * Fields shared by every row of this adapter. ProgressObserver's constructor sets
         * position, and updateProgress reads it to pick which item's state to change.
         */
        private PhotoManager manager;//外层对象
        private int position;//外层position


        /**
         * Rows are inflated once and then recycled through the ViewHolder. Each bind resets the
         * cover image, picks one of three upload states, and attaches fresh click handlers that
         * capture this row's bean and position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.juxian_layout_list_pic_item, null);
                holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swip_layout);
                View view = holder.swipeLayout.getContentView();
                holder.coverImage = (ImageView) view.findViewById(R.id.iv_column_photo);
                holder.reuploadButton = (ImageView) view.findViewById(R.id.iv_reupload);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.civ);
                holder.statusText = (TextView) view.findViewById(R.id.tv_if_update_live);
                holder.dateText = (TextView) view.findViewById(R.id.tv_media_date);
                holder.titleText = (TextView) view.findViewById(R.id.tv_media_name);
                holder.descText = (TextView) view.findViewById(R.id.tv_media_state);
                holder.progressText = (TextView) view.findViewById(R.id.progress_text);
                holder.deleteVideoButton = (TextView) holder.swipeLayout.getDeleteView().findViewById(R.id.delete_video);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final PicTextBean bean = (PicTextBean) picTexts.get(position);

            holder.titleText.setText(bean.getTitle());
            holder.dateText.setText(bean.getDate());
            manager = PhotoManager.getInstance();
            LogUtils.e("id", "打印的id" + manager.getCurrentId() + "hge1wsfwf" + bean.getId());
            final ImageView coverImage = holder.coverImage;
            // A recycled row may still be loading, or may still show, the previous item's cover.
            // Cancelling the task and clearing the drawable stops that image from appearing on
            // this item.
            imageLoader.cancelDisplayTask(coverImage);
            coverImage.setImageDrawable(null);
            // Uploading means the item is not yet in state 1 and its id matches the one
            // PhotoManager is currently uploading. With no network available, the row is
            // relabelled as failed but keeps its progress views.
            if (bean.getState() != 1 && manager.getCurrentId() == bean.getId()) {//回传中
                holder.statusText.setText("正在回传");
                holder.statusText.setTextColor(context.getResources().getColor(R.color.juxian_manager_live_yes));
                holder.descText.setText(bean.getDesc());
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressText.setVisibility(View.VISIBLE);
                if (!CommonUtils.isNetworkAvailable(context)) {
                    ToastUtils.displayCenterToast(context, "请检查网络设置！");
                    holder.statusText.setText("回传失败");
                    holder.statusText.setTextColor(context.getResources().getColor(R.color.juxian_manager_live_end));
                }
                // Only one observer is registered at a time. The previous one is removed before
                // this row's observer is added, so progress events reach only the most recently
                // bound uploading row.
                if (uploadObserver != null) {
                    manager.deleteObserver(uploadObserver);
                }
                ProgressObserver progressObserver = new ProgressObserver(holder.progressBar, holder.progressText, holder.statusText,
                        holder.reuploadButton, position);
                uploadObserver = progressObserver;
                manager.addObserver(progressObserver);
                //显示当前进度
                final int progress = manager.getProgress();
                LogUtils.e("当前的进度", progress + "    " + position);
                holder.progressText.setText(progress + "%");
                // The bar is filled with the remaining share rather than the done share; for
                // example, 30% uploaded shows "30%" and a bar value of 70, so the bar shrinks as
                // the upload advances.
                holder.progressBar.setProgress(100 - progress);
                // A progress of exactly 100 hides the progress views and the reupload button. The
                // success relabelling happens only when the observer receives 101.
                if (progress == 100) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressText.setVisibility(View.GONE);
                    if (holder.reuploadButton.getVisibility() == View.VISIBLE) {
                        holder.reuploadButton.setVisibility(View.GONE);
                    }
                }
            } else if (bean.getState() == 1) {
                holder.statusText.setText("回传成功");
                holder.statusText.setTextColor(context.getResources().getColor(R.color.juxian_manager_live_no));
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.GONE);
                holder.descText.setText(bean.getDesc() + "|" + bean.getNumber());
                //加载图片
                imageLoader.displayImage(bean.getPhoto(), coverImage, ImageUtil.getNormalImageOptions(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (!CommonUtils.isNull(bean.getPhoto())) {
                            coverImage.setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        coverImage.setImageDrawable(getResources().getDrawable(R.mipmap.juxian_nor_pic));
                    }
                });

            } else if (bean.getState() != 1 && manager.getCurrentId() != bean.getId()) {//回传失败
                holder.statusText.setText("回传失败");
                holder.statusText.setTextColor(context.getResources().getColor(R.color.juxian_manager_live_end));
                holder.descText.setText(bean.getDesc());
                if (holder.progressBar.getVisibility() == View.VISIBLE) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressText.setVisibility(View.GONE);
                }

            }
            LogUtils.e("管理器的资源id", "管理的资源id" + manager.getCurrentId() + "管理的position：" + "   " + position);

            holder.swipeLayout.setOnSwipeLayoutClickListener(new SwipeLayout.OnSwipeLayoutClickListener() {
                @Override
                public void onClick() {
                    // The check reads the label shown on the row rather than the bean state, so a
                    // row that the observer has just relabelled as successful also becomes
                    // clickable. The result comes back under descRequest, which is 1.
                    if ("回传成功".equals(holder.statusText.getText().toString())) {
                        Intent intent = new Intent(activity, PicTextDescActivity.class);
                        int id = bean.getId();
                        String titles = bean.getDate();
                        intent.putExtra("id", id);
                        intent.putExtra("date", titles);
                        startActivityForResult(intent, descRequest);
                    }
                }
            });

            holder.deleteVideoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog captures the position and item id at bind time together with the
                    // current column id, and it runs the delete only when the user confirms.
                    final ManagerExitDialog alertDialog = createDeleteDialog(context, picTexts, position, bean.getId(), lidId);
                    alertDialog.show();
                }
            });


            return convertView;
        }

        /**
         * Sends the delete request for one item. Only a reply with code 200 removes the entry at
         * that position from the shared list and redraws the rows.
         */
        private void deleteItem(int id, int lid, final List<PicTextBean> list, final int position) {
            progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "请稍后...", false);
            RequestParams params = new RequestParams(Constants.URL_PIC_IMAGE_DELETE_LIST);
            // Without a login a toast is shown and no request is sent, so the callbacks below,
            // including onFinished and its dismissProgress, never run.
            if (!LoginUtils.isLogin(activity)) {
                ToastUtils.displayToast(activity, "您尚未登录");
            } else {
                String session = LoginUtils.getUserSession(activity);
                LoginUtils.getUserToken(activity);
                params.addBodyParameter("sessionid", session);
                params.addBodyParameter("id", "" + id);
                params.addBodyParameter("column_id", "" + lid);

                CommonUtils.getRequestParameters(params, TAG + "活动列表");
                x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        handleDeleteResponse((String) result);
                    }

                    public void handleDeleteResponse(String responseString) {
                        LogUtils.i(TAG, "请求地址:" + Constants.URL_DELETE_VIDEO_UPLOAD_DESC +
                                "\n请求结果:" + responseString.toString());
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            String msg = jsonObject.getString("message");
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                ToastUtils.displayToast(activity, "删除成功");
                                // Removes by index, so the position captured when the row was
                                // bound must still point at the same item in the list at the time
                                // the reply arrives.
                                list.remove(position);
                                notifyDataSetChanged();
                            } else {
                                ToastUtils.displayToast(activity, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        LogUtils.i(TAG, "onError:" + throwable.toString());
                        // The toast uses the application context from xUtils, so it can appear
                        // even if this screen has already closed.
                        Toast.makeText(x.app(), "网络连接不可用，请稍后重试", Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {
                        // Runs after success and after failure alike, so the progress dialog is
                        // dismissed in both cases.
                        dismissProgress();
                    }
                });
            }
        }

        /**
         * Parses a video list using the same response layout as parseResponse. It returns the
         * beans when the code is 200; otherwise it shows the message and returns null, and it also
         * returns null after a JSON error.
         */
        private ArrayList<VideoListBean> parseVideoList(String responseString) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                String msg = jsonObject.getString("message");
                int code = jsonObject.optInt("code");

                JSONArray array = jsonObject.getJSONArray("result");
                LogUtils.i(TAG, "resultArray:" + array.length());
                if (code == 200) {
                    List<VideoListBean> list = VideoListBean.arraySourceVideoFromData(array.toString());
                    return (ArrayList<VideoListBean>) list;
                } else {
                    ToastUtils.displayToast(activity, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Builds the confirm dialog. Only the positive button triggers deleteItem, and the dialog
         * is dismissed before the request starts. The negative button and the exit control only
         * dismiss it.
         */
        private ManagerExitDialog createDeleteDialog(Context context, final List<PicTextBean> list, final int position, final int id, final int lid) {
            ManagerExitDialog.Builder builder = new ManagerExitDialog.Builder(context);
            builder.setMessage(getResources().getString(R.string.juxian_manager_image_delete));
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteItem(id, lid, list, position);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setExitButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            exitDialog = builder.create(false);

            return exitDialog;
        }

        /**
         * The null and showing checks make this a no-op when the dialog was never created or has
         * already been closed.
         */
        private void dismissProgress() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }


        /**
         * These view references live on the adapter, not on each observer. Every ProgressObserver
         * constructor overwrites them, so even an older observer that is still registered updates
         * the newest row's views.
         */
        ProgressBar progressBarView;
        TextView statusTextView;
        TextView progressTextView;
        ImageView coverImageView;

        /**
         * 更新进度条
         */
        class ProgressObserver implements Observer {

            /**
             * Retargets the adapter's shared view fields and its position field at the row being
             * bound. The reupload button is stored in coverImageView.
             */
            public ProgressObserver(ProgressBar progressBar, TextView progressText, TextView status, ImageView reupload, int position) {
                progressBarView = progressBar;
                progressTextView = progressText;
                statusTextView = status;
                coverImageView = reupload;
                PicTextAdapter.this.position = position;
            }

            @Override
            public void update(Observable observable, Object arg) {
                // The argument must be an Integer. Any other object fails the cast, and a null
                // argument fails on unboxing.
                int progress = (Integer) arg;
                updateProgress(progress);
            }

            public void updateProgress(int progress) {
                // Values 0 to 100 are percentages. 101 marks success and 102 marks failure; both
                // still reach these two lines, so they set the text to "101%" or "102%" just
                // before the views are hidden.
                progressBarView.setProgress(100 - progress);
                progressTextView.setText(progress + "%");
                if (progress == 101) {
                    progressBarView.setVisibility(View.GONE);
                    progressTextView.setVisibility(View.GONE);
                    statusTextView.setText("回传成功");
                    statusTextView.setTextColor(context.getResources().getColor(R.color.juxian_manager_live_no));
                    // Marks the item bound at the shared position as succeeded, so the next bind
                    // takes the success branch, and then sets the list refreshing so it is loaded
                    // again.
                    picTexts.get(PicTextAdapter.this.position).setState(1);
                    listView.setRefreshing(true);
                    LogUtils.e("刷新的次数", "刷新的次数");

                    // After 100 ms the handler stops UploadPhotoService. A new Handler binds to
                    // the Looper of the thread running updateProgress, so that thread needs a
                    // Looper.
                    new UploadHandler().sendEmptyMessageDelayed(0, 100);
                    LogUtils.i("progress == 100---->", "回传成功了");
                } else if (progress == 102) {
                    progressBarView.setVisibility(View.GONE);
                    progressTextView.setVisibility(View.GONE);
                    statusTextView.setText("回传失败");
                    statusTextView.setTextColor(context.getResources().getColor(R.color.juxian_manager_live_end));
                    picTexts.get(PicTextAdapter.this.position).setState(2);
                    new UploadHandler().sendEmptyMessageDelayed(0, 100);
                }
                LogUtils.i("我的视频列表进度条", "" + progress);
            }

        }


    }

    /**
     * Handles the delayed message from ProgressObserver by stopping the upload service, whatever
     * the message contains.
     */
    class UploadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UploadPhotoService.stop(activity);

        }
    }
}
