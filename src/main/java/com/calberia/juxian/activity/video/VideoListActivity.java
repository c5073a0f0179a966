/*
 * Shows the videos uploaded to one column as a paged pull-to-refresh list, and lets the user add,
 * resume, open or delete uploads from it. onCreate reads the column id and name from the Intent,
 * builds the views and requests page 1. Each reply is parsed into videoList, which the inner
 * adapter renders and which deleteVideo later edits through the same list reference. Row state
 * comes from each item's state and from the AppManager singleton's uploading video id and
 * progress. At most one ProgressObserver from this screen is registered on that singleton, and
 * onDestroy removes it.
 */
package com.calberia.juxian.activity.video;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calberia.juxian.Manager.AppManager;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.dynamic.VideoLoadActivity;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.Truck;
import com.calberia.juxian.bean.VideoListBean;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.pulltorefresh.PullToRefreshBase;
import com.calberia.juxian.pulltorefresh.PullToRefreshListView;
import com.calberia.juxian.service.UploadService2;
import com.calberia.juxian.util.CacheUtils;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 视频列表
 */
public class VideoListActivity extends BaseFragmentActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener<ListView> {

    private static final String TAG = "VideoListActivity";
    /**
     * Holds this activity so the anonymous callbacks and the inner adapter can pass it wherever a
     * Context is needed.
     */
    private VideoListActivity context = VideoListActivity.this;

    /**
     * Every page loaded so far, in order; the adapter is built on this same list object, so rows
     * removed by deleteVideo disappear from it too.
     */
    private List<VideoListBean> videoList; // 视频列表集合
    /**
     * Next page to request. parseVideoList increments it after rendering a reply, so after page 1
     * loads it is 2 and a pull from the end asks for page 2; a pull from the start resets it to 1.
     */
    private int currentPage = 1; // 当前页
    private PullToRefreshListView pullListView; // 自定义刷新ListView
    private VideoListAdapter adapter; // 适配器
    private boolean refreshing; // 下拉刷新标记

    /**
     * Column whose videos are listed. It starts from the "code" extra (-1 if absent), is replaced
     * by the "lid" returned from another screen, and is sent as id in list requests and as
     * column_id in deletions.
     */
    private int columnId;
    private String columnName;

    /**
     * Request code used when opening VideoDescActivity; onActivityResult handles it as case 1.
     */
    private int descRequestCode = 1;
    /**
     * Request code used when opening VideoLoadActivity; onActivityResult handles it as case 2.
     */
    private int liveRequestCode = 2;

    private TextView backView; // 返回
    private TextView titleView; // 标题
    private TextView addLiveView; // 实时上传视频
    private ImageView deleteView;
    private LoadingView loadingView; // 加载中控件

    private int pendingCode;

    /**
     * Reassigned from AppManager.getInstance() on every row bind; the adapter reads the uploading
     * video id, progress, thumbnail and failed truck ids from it.
     */
    private AppManager uploadManager; // 上传下载工具类实例
    /**
     * The observer this screen has attached to AppManager; getView removes the previous one before
     * adding a new one, so at most one from this screen is registered at a time.
     */
    private Observer progressObserver; // 当前注册的进度观察者
    private ArrayList<String> failedTruckIds; // 上传／下载失败分段的分段id集合

    private View emptyView; // 空视图

    int lid;
    String lidName;
    int unusedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_video_list);
        Intent intent = getIntent();
        // A missing "code" extra leaves columnId at -1, and that value is still sent to the server
        // as the id.
        columnId = intent.getIntExtra("code", -1);
        columnName = intent.getStringExtra("name");
        // Views and videoList must exist before listeners are bound and before startLoading,
        // because the first reply is parsed into videoList and drives pullListView and
        // loadingView.
        initViews();
        bindListeners();
        currentPage = 1;
        startLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // AppManager is a process-wide singleton, so the observer is removed here; otherwise it
        // would keep updating rows of this finished activity and keep them referenced.
        if (progressObserver != null) {
            AppManager.getInstance().deleteObserver(progressObserver);
            progressObserver = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        SwipeLayoutManager.getInstance().closeOpenInstance();
        pullListView = (PullToRefreshListView) findViewById(R.id.pull_column_list_view);
        // Proxies taken with (false, true) change the footer shown when pulling from the end to
        // load more; those taken with (true, false) below change the header used for pull-down
        // refresh.
        pullListView.getLoadingLayoutProxy(false, true).setPullLabel(
                "加载更多");
        pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
                "加载中...");
        pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
                "松开加载");
        pullListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        pullListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
                "更新中...");
        pullListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
                "松开更新");
        // Both pull directions arrive in onRefresh, which tells them apart by the current mode.
        pullListView.setOnRefreshListener(this);

        backView = (TextView) findViewById(R.id.my_top_back);
        backView.setTypeface(IconfontUtils.getTypeface(context));
        deleteView = (ImageView) findViewById(R.id.my_top_delete);
        titleView = (TextView) findViewById(R.id.my_top_title);
        titleView.setText(columnName);
        addLiveView = (TextView) findViewById(R.id.my_add_live);
        addLiveView.setTypeface(IconfontUtils.getTypefaceHome(context));
        addLiveView.setTextColor(IconfontUtils.getColor(context,
                R.color.juxian_theme_color));
        addLiveView.setVisibility(View.VISIBLE);

        loadingView = (LoadingView) findViewById(R.id.column_loading_view);
        videoList = new ArrayList<VideoListBean>();
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        addLiveView.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled the same way: the returned lid and lidname become the
        // current column and title, the list jumps to its first row and is put into its refreshing
        // state. A null result Intent leaves the column unchanged.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    // A missing "lid" extra becomes column 0.
                    lid = data.getIntExtra("lid", 0);
                    lidName = data.getStringExtra("lidname");
                    titleView.setText(lidName);
                    columnId = lid;
                    pullListView.getRefreshableView().setSelection(0);
                    pullListView.setRefreshing(true);
                    break;
                case 2:
                    lid = data.getIntExtra("lid", 0);
                    lidName = data.getStringExtra("lidname");
                    titleView.setText(lidName);
                    columnId = lid;
                    pullListView.getRefreshableView().setSelection(0);
                    pullListView.setRefreshing(true);
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> arg0) {
        refreshing = true;
        PullToRefreshBase.Mode mode = arg0.getCurrentMode();
        // Pulling from the start resets to page 1, so parseVideoList replaces the list. Pulling
        // from the end reuses currentPage, which already points past the last rendered page, so
        // the reply is appended.
        switch (mode) {
            case PULL_FROM_START:// 下拉刷新
                currentPage = 1;
                LogUtils.i(TAG + "刷新操作:", "PULL_FROM_START");
                requestVideoList(currentPage);
                break;
            case PULL_FROM_END:// 加载更多
                LogUtils.i(TAG + "加载更多操作:", "PULL_FROM_END");
                requestVideoList(currentPage);
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_top_back) { // 返回
            this.finish();
        } else if (id == R.id.my_add_live) { // 添加视频
            // VideoLoadActivity gets jump 2, the column name, and the column id under "lidid"; its
            // result comes back through liveRequestCode.
            Intent intent = new Intent(context,VideoLoadActivity.class);
            intent.putExtra("jump",2);
            intent.putExtra("name",columnName);
            intent.putExtra("lidid",columnId);
            startActivityForResult(intent,liveRequestCode);
        }
    }

    /**
     * 开始加载数据
     */
    private void startLoading() {
        // Shows the loading state before the first request; handleResponse ends it with
        // loadSuccess, and onError ends it with loadFailed.
        loadingView.loading();
        requestVideoList(currentPage);
    }

    /**
     * 请求视频列表
     */
    private void requestVideoList(int page) {
        // Each call sends the session id, the current columnId and the page number. parseVideoList
        // decides between replacing and appending from currentPage, not from the page argument.
        RequestParams params = new RequestParams(Constants.URL_VIDEO_UPLOAD_LIST);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(context));
        params.addBodyParameter("id", ""+columnId);
        params.addBodyParameter("page", "" + page);
        CommonUtils.getRequestParameters(params, "VideoListActivity请求参数：");
        // Every outcome, including cancel and finish, ends the pull animation, so the list does
        // not stay in its refreshing state.
        x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResponse(result);
            }

            // Ends the pull animation and the loading view before parsing, then stores the raw
            // reply through CacheUtils with the list URL as its key.
            public void handleResponse(String result) {
                pullListView.onRefreshComplete();
                loadingView.loadSuccess();
                LogUtils.e(TAG, "请求地址：" + Constants.URL_VIDEO_UPLOAD_LIST + "\n请求结果：" + result.toString());
                parseVideoList(result);
                CacheUtils.setCache(Constants.URL_VIDEO_UPLOAD_LIST, result, context);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                pullListView.onRefreshComplete();
                loadingView.loadFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                pullListView.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                pullListView.onRefreshComplete();
            }
        });

        // Set again on every request; a tap on the failed view always asks for page 1.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                requestVideoList(1);
            }
        });
    }

    /**
     * 解析视频列表
     */
    private void parseVideoList(String result) {
        // Reads message, code and the result array. A reply without "message" or "result" throws
        // JSONException, which is only printed, so the list stays as it was.
        try {
            JSONObject jsonObject = new JSONObject(result);
            String message = jsonObject.getString("message");
            int code = jsonObject.optInt("code");
            JSONArray resultArray = jsonObject.getJSONArray("result");
            LogUtils.i(TAG, "resultArray:" + resultArray.length() + "");
            // An empty reply while nothing is shown yet shows the empty view whatever the code is.
            // Otherwise a code other than 200 only shows the server message in a toast.
            if (resultArray.length() == 0 && videoList.isEmpty()) { //初始化便为0
                // 显示空视图
                showEmptyView();
            } else if (code == 200) {
                String data = resultArray.toString();
                // The result array is turned back into text so VideoListBean can map it into
                // beans.
                ArrayList<VideoListBean> currentVideoList = (ArrayList<VideoListBean>) VideoListBean
                        .arraySourceVideoFromData(data);
                // 渲染列表
                if (currentVideoList != null
                        && (!currentVideoList.isEmpty() || !videoList
                        .isEmpty())) { // 当前集合与总集合是否都为空
                    // The check above passes when the parsed list is not null and either it or the
                    // shown list has rows; a null parse result skips rendering and leaves
                    // currentPage unchanged. Page 1 means the first load or a pull-down, so the
                    // list is replaced and shown from its first row.
                    if (currentPage == 1) { // 下拉刷新或初始化
                        videoList.clear();
                        videoList.addAll(currentVideoList);
                        // A new adapter is built on the same videoList for every page rather than
                        // notifying the old one.
                        adapter = new VideoListAdapter(context, videoList);
                        pullListView.setAdapter(adapter);
                        pullListView.getRefreshableView().setSelection(0);
                    } else { // 上拉加载更多
                        videoList.addAll(currentVideoList);
                        adapter = new VideoListAdapter(context, videoList);
                        pullListView.setAdapter(adapter);
                        // The offset assumes 20 rows per page. While page 3 is being appended
                        // currentPage is still 3, so row (3-1)*20 = 40, the first new row, is
                        // selected.
                        pullListView.getRefreshableView().setSelection(
                                (currentPage - 1) * 20);
                    }
                    // Advanced only after rendering, so the next pull from the end asks for the
                    // following page. An empty page while rows are already shown still advances
                    // it.
                    currentPage++;
                }
            } else {
                ToastUtils.displayToast(context,message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders videoList with one SwipeLayout per row. The content part shows cover, title, date,
     * description and upload state, and the delete part opens a confirm dialog. Each row's state
     * is worked out again on every bind from the item and AppManager.
     */
    private class VideoListAdapter extends BaseAdapter {

        private Context context;
        /**
         * The same list object as the activity's videoList, so deleting here also changes the list
         * that parseVideoList appends to.
         */
        private List<VideoListBean> videoList;

        private DisplayImageOptions displayOptions;
        private ImageLoader imageLoader;
        /**
         * Views of the row followed by the ProgressObserver; each new observer overwrites these
         * four fields, so the last observer built decides which row's views are updated.
         */
        private ProgressBar itemProgressBar;
        private TextView itemProgressText;
        private TextView itemStateText;
        private ImageView itemReuploadView;
        private ProgressDialog progressDialog;
        private ManagerExitDialog exitDialog;
        private TextView tipView;
        private TextView hintView;

        public VideoListAdapter(Context context, List<VideoListBean> videoList) {
            super();
            this.videoList = videoList;
            this.context = context;
            imageLoader = ImageLoader.getInstance();
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.juxian_nor_pic) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnLoading(R.mipmap.juxian_nor_pic) // 设置图片加载过程中显示的图片
                    .showImageOnFail(R.mipmap.juxian_nor_pic) // 从缓存中或是从网络获取、预处理过程中出错时，显示的图片
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public int getCount() {
            // Returns the list size in both branches; with an empty list there are 0 rows, so the
            // empty view can show.
            return videoList.size() == 0 ? 0 : videoList.size();
        }

        @Override
        public Object getItem(int position) {
            return videoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so ids shift when a row is deleted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder = null;
            // Views are inflated once per recycled row and cached in a ViewHolder tag. Content
            // views are looked up inside the swipe layout's content view, and the delete button
            // inside its delete view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.juxian_layout_item_video_list, null);
                holder.swipeLayout = (SwipeLayout) convertView
                        .findViewById(R.id.swip_layout);
                View contentView = holder.swipeLayout.getContentView();
                holder.coverView = (ImageView) contentView
                        .findViewById(R.id.iv_column_photo);
                holder.reuploadView = (ImageView) contentView.findViewById(R.id.iv_reupload);
                holder.progressBar = (ProgressBar) contentView.findViewById(R.id.civ);
                holder.stateView = (TextView) contentView.findViewById(R.id.tv_if_update_live);
                holder.dateView = (TextView) contentView
                        .findViewById(R.id.tv_media_date);
                holder.nameView = (TextView) contentView
                        .findViewById(R.id.tv_media_name);
                holder.descView = (TextView) contentView
                        .findViewById(R.id.tv_media_state);
                holder.progressText = (TextView) contentView.findViewById(R.id.progress_text);
                View deleteView = holder.swipeLayout.getDeleteView();
                holder.deleteButton = (TextView) deleteView.findViewById(R.id.delete_video);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final VideoListBean item = videoList.get(position);
            holder.nameView.setText(item.getTitle());
            holder.dateView.setText(item.getDate());

            // Also stored on the activity field that ProgressObserver reads for failed truck ids.
            uploadManager = AppManager.getInstance();
            final ImageView coverView = holder.coverView;
            Bitmap bp = uploadManager.getThumbnail();
            ProgressObserver observer = null;
            //上传成功的状态是“1”
            if (item.getState() != 1 && uploadManager.getUploadingVideoId() == item.getId()) {
                // Three cases cover every item. An item not in state 1 that AppManager is
                // uploading shows live progress. An item in state 1 shows as finished. Any other
                // item not in state 1 shows as failed.
                holder.stateView.setText("正在回传");
                holder.stateView.setTextColor(context.getResources().getColor(
                        R.color.juxian_manager_live_yes));
                holder.descView.setText(item.getDesc());
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressText.setVisibility(View.VISIBLE);
                boolean isNetworkAvailable = CommonUtils.isNetworkAvailable(context);
                // With no network the row is marked failed and shows the reupload icon, but the
                // observer and the progress below are still set up for it.
                if (!isNetworkAvailable) {
                    ToastUtils.displayCenterToast(context, "请检查网络设置！");
                    holder.stateView.setText("回传失败");
                    holder.stateView.setTextColor(context.getResources().getColor(
                            R.color.juxian_manager_live_end));
                    holder.reuploadView.setVisibility(View.VISIBLE);

                }
                // 对进度条进行观察，并设置UI
                observer = new ProgressObserver(holder.progressBar, holder.progressText, holder.stateView, holder.reuploadView);
                // The previous observer is removed from AppManager before this row's one is added,
                // so binding the row again does not stack observers.
                if (progressObserver != null) {
                    uploadManager.deleteObserver(progressObserver);
                }
                progressObserver = observer;
                uploadManager.addObserver(observer);
                // 设置上传视频的缩略图
                if (bp != null) {
                    // The manager's thumbnail is shrunk before display; when there is none the
                    // placeholder image is shown.
                    Bitmap bitmap = CommonUtils.bigBitmapToSmall(bp);
                    holder.coverView.setImageBitmap(bitmap);
                } else {
                    coverView.setImageDrawable(getResources()
                            .getDrawable(R.mipmap.juxian_nor_pic));
                }
                int progress = uploadManager.getProgress();
                LogUtils.e("当前的进度", progress + "    " + position);

                holder.progressText.setText(progress + "%");
                // The bar gets the remainder, so at 30% uploaded the bar is set to 70 while the
                // text reads 30%.
                holder.progressBar.setProgress(100 - progress);
                // At 100 the bar, the text and any reupload icon left by the network check are
                // hidden.
                if (progress == 100) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressText.setVisibility(View.GONE);
                    if (holder.reuploadView.getVisibility() == View.VISIBLE) {
                        holder.reuploadView.setVisibility(View.GONE);
                    }
                }
            } else if (item.getState() == 1) {
                holder.stateView.setText("回传成功");
                holder.stateView.setTextColor(context.getResources().getColor(
                        R.color.juxian_manager_live_no));
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.GONE);
                holder.reuploadView.setVisibility(View.GONE);
                // Finished rows show description, duration and size joined by "|".
                holder.descView.setText(item.getDesc() + "|" + item.getDuration() + "|"
                        + item.getSize());
                // 设置上传视频的缩略图
                imageLoader.loadImage(item.getPhoto(),
                        ImageUtil.getNormalImageOptions(),
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view,
                                        loadedImage);
                                if (!CommonUtils.isNull(item.getPhoto())) {
                                    coverView.setImageBitmap(loadedImage);
                                }
                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {
                                coverView.setImageDrawable(getResources()
                                        .getDrawable(R.mipmap.juxian_nor_pic));
                            }
                        });
            } else if (item.getState() != 1 && uploadManager.getUploadingVideoId() != item.getId()) {

                // Not in state 1 and not the manager's current upload, so the row is shown as
                // failed with the reupload icon.
                holder.stateView.setText("回传失败");
                holder.stateView.setTextColor(context.getResources().getColor(
                        R.color.juxian_manager_live_end));
                holder.reuploadView.setVisibility(View.VISIBLE);
                holder.descView.setText(item.getDesc());
                // A recycled row may still show progress views from an earlier binding, so they
                // are hidden here.
                if (holder.progressBar.getVisibility() == View.VISIBLE) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressText.setVisibility(View.GONE);
                }
            }

            LogUtils.e("管理器的资源id","管理的资源id"+uploadManager.getUploadingVideoId()+"管理的position：   "+position);
            // 点击事件
            final ViewHolder finalHolder = holder;

            // A tap resumes the upload when the reupload icon is showing and the item is not in
            // state 1. When the state text reads the success label set above, the tap opens the
            // description screen instead. Any other tap does nothing.
            holder.swipeLayout.setOnSwipeLayoutClickListener(new SwipeLayout.OnSwipeLayoutClickListener() {
                @Override
                public void onClick() {
                    if (finalHolder.reuploadView.getVisibility() == View.VISIBLE
                            && item.getState() != 1) { // 重传视频
                        int truckId = item.getId();
                        String filePath = item.getPath();
                        File videoFile = new File(item.getPath());

                        ArrayList<String> failList = new ArrayList<>();
                        List<Truck> trucks = item.getTrunk();
                        // Resuming needs the original file at item.getPath(); when it is gone only
                        // a toast is shown and the row keeps its failed look.
                        if (videoFile.exists() && videoFile.isFile()) {
                            finalHolder.progressBar.setVisibility(View.VISIBLE);
                            finalHolder.progressText.setVisibility(View.VISIBLE);
                            int progress = uploadManager.getProgress();

                            // A manager progress of exactly 1 is replaced by the value LoginUtils
                            // returns, and the row shows that figure until the service reports.
                            if (progress == 1) {
                                progress = LoginUtils.getProgress(VideoListActivity.this.context);
                            }

                            finalHolder.progressBar.setProgress(100 - progress);
                            finalHolder.progressText.setText(progress + "%");
                            finalHolder.reuploadView.setVisibility(View.GONE);
                            finalHolder.stateView.setText("正在回传");
                            finalHolder.stateView.setTextColor(context.getResources().getColor(
                                    R.color.juxian_manager_live_yes));

                            // Collects the 1-based numbers of segments whose state is 0 or 3;
                            // segment states [2, 0, 3] give ["2", "3"]. If no segment matches, no
                            // service is created, though the row already shows uploading.
                            for (int i = 0; i < trucks.size(); i++) {
                                int truckState = trucks.get(i).getState();
                                if (truckState == 0 || truckState == 3) {
                                    failList.add("" + (i + 1));
                                }
                            }
                            if (failList.size() != 0) {
                                // The service is built with the truck id, file path and failed
                                // segment numbers, and no reference to it is kept.
                                new UploadService2(context, truckId, filePath, failList);

                                LogUtils.e(TAG, "开启上传服务UploadVideoService开始续传视频文件");
                                LogUtils.e(TAG, "断点续传参数:truckId:" + truckId
                                        + ",filePath" + filePath + ",failList"
                                        + failList.toString());
                                LogUtils.e("VideoListActivity" + "onItemClick:", trucks.toString());

                                // The manager's thumbnail is used first, then the item's photo,
                                // then the placeholder.
                                Bitmap bitmap = uploadManager.getThumbnail();
                                if (bitmap != null) {
                                    finalHolder.coverView.setImageBitmap(bitmap);
                                } else {
                                    imageLoader.loadImage(item.getPhoto(),
                                            ImageUtil.getNormalImageOptions(),
                                            new SimpleImageLoadingListener() {
                                                @Override
                                                public void onLoadingComplete(String imageUri,
                                                                              View view, Bitmap loadedImage) {
                                                    super.onLoadingComplete(imageUri, view,
                                                            loadedImage);
                                                    if (!CommonUtils.isNull(item.getPhoto())) {
                                                        coverView.setImageBitmap(loadedImage);
                                                    }
                                                }

                                                @Override
                                                public void onLoadingFailed(String imageUri,
                                                                            View view, FailReason failReason) {
                                                    coverView.setImageDrawable(getResources()
                                                            .getDrawable(R.mipmap.juxian_nor_pic));
                                                }
                                            });
                                }
                                failList.clear();

                            }
                        } else {
                            ToastUtils.displayCenterToast(context, "该视频已不存在!");
                        }
                    } else if ("回传成功".equals(finalHolder.stateView.getText().toString())) {
                        // 跳转至视频描述界面
                        Intent intent = new Intent(context, VideoDescActivity.class);
                        // VideoDescActivity gets the video's id, date and path; its result comes
                        // back through descRequestCode.
                        int id = item.getId();
                        String date = item.getDate();
                        String path = item.getPath();
                        intent.putExtra("id", id);
                        intent.putExtra("date", date);
                        intent.putExtra("path", path);
                        startActivityForResult(intent, descRequestCode);
                    }

                }
            });

            // The position and video id are captured when the row is bound and passed on to the
            // confirm dialog.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 删除指定视频
                    createDeleteDialog(context, videoList, position,
                            item.getId(), columnId).show();
                }
            });
            return convertView;
        }

        private void requestFailureDetail(int currentPage, final ProgressBar progressBar,
                                          final TextView progressText, final ImageView reuploadView,
                                          final TextView stateView, final int position) {
            RequestParams params = new RequestParams(Constants.URL_VIDEO_UPLOAD_LIST);
            params.addBodyParameter("sessionid", LoginUtils.getUserSession(context));
            params.addBodyParameter("id", "" + columnId);
            params.addBodyParameter("page", "" + currentPage);

            CommonUtils.getRequestParameters(params, "VideoListActivity请求参数：");

            x.http().get(params, new CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    handleFailure(result);
                }

                public void handleFailure(String result) {
                    LogUtils.e(TAG, "请求地址：" + Constants.URL_VIDEO_UPLOAD_LIST + "\n失败的请求结果：" + result.toString());
                    // 解析视频化详情数据
                    ArrayList<VideoListBean> failVideos = parseDetailResult(result);
                    int truckId = failVideos.get(position).getId();
                    List<Truck> trucks = failVideos.get(position).getTrunk();
                    String filePath = failVideos.get(position).getPath();
                    ArrayList<String> failList = new ArrayList<>();
                    for (int i = 0; i < trucks.size(); i++) {
                        int truckState = trucks.get(i).getState();
                        if (truckState == 0 || truckState == 3) {
                            failList.add("" + (i + 1));
                        }
                    }
                    if (failList.size() != 0) {
                        new UploadService2(context,truckId,filePath,failList);
                        LogUtils.e(TAG, "开启上传服务UploadVideoService开始续传视频文件");
                        LogUtils.e(TAG, "断点续传参数:truckId:" + truckId
                                + ",filePath" + filePath + ",failList"
                                + failList.toString());
                        LogUtils.e("VideoListActivity" + "onItemClick:", trucks.toString());
                        failList.clear();
                        ToastUtils.displayToast(context, "回传失败，无法查看详情");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(x.app(), "网络连接不可用，请稍后重试", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    progressText.setVisibility(View.GONE);
                    reuploadView.setVisibility(View.VISIBLE);
                    stateView.setText("回传失败");
                    stateView.setTextColor(context.getResources().getColor(
                            R.color.juxian_manager_live_end));
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    pullListView.onRefreshComplete();
                }

                @Override
                public void onFinished() {
                }
            });

        }

        /**
         * Asks the server to delete the video from the column. When the user is not logged in,
         * only a toast is shown and no request is made. Code 200 removes the row at position and
         * notifies the adapter; any other code shows the server message.
         */
        private void deleteVideo(int id, int columnId, final List<VideoListBean> videoList, final int position) {
            // 请求指定删除视频接口
            progressDialog = ProgressDialogUtils.creatProgressDialog(context,
                    "请稍后...", false);
            RequestParams params = new RequestParams(
                    Constants.URL_DELETE_VIDEO_UPLOAD_DESC);
            if (!LoginUtils.isLogin(context)) {
                ToastUtils.displayToast(context, "您尚未登录");
            } else {
                String userID = LoginUtils.getUserSession(context);
                String userToken = LoginUtils.getUserToken(context);
                params.addBodyParameter("sessionid", userID);
                params.addBodyParameter("id", id + "");
                params.addBodyParameter("column_id", columnId + "");
                CommonUtils.getRequestParameters(params, TAG
                        + "活动列表");
                x.http().get(params, new CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        handleDeleteResult(result);
                    }

                    public void handleDeleteResult(String result) {
                        LogUtils.i(TAG, "请求地址:" + Constants.URL_DELETE_VIDEO_UPLOAD_DESC
                                + "\n请求结果:" + result.toString());
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(result);
                            String message = jsonObject.getString("message");
                            int code = jsonObject.optInt("code");
                            if (code == 200) {
                                ToastUtils.displayToast(context, "删除成功");
                                // Removing from this list also removes the row from the activity's
                                // videoList, since both names refer to one list.
                                videoList.remove(position);
                                notifyDataSetChanged();
                            } else {
                                ToastUtils.displayToast(context, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.i(TAG, "onError:" + ex.toString());
                        Toast.makeText(x.app(),"网络连接不可用，请稍后重试",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                        dismissProgress();
                    }
                });
            }
        }

        /**
         * Parses a list reply into beans. It returns null when the code is not 200, after showing
         * the message in a toast, or when the JSON cannot be read.
         */
        private ArrayList<VideoListBean> parseDetailResult(String result) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(result);
                String message = jsonObject.getString("message");
                int code = jsonObject.optInt("code");
                JSONArray resultArray = jsonObject.getJSONArray("result");
                LogUtils.i(TAG, "resultArray:" + resultArray.length() + "");
                if (code == 200) {
                    String data = resultArray.toString();
                    return (ArrayList<VideoListBean>) VideoListBean
                            .arraySourceVideoFromData(data);
                } else {
                    ToastUtils.displayToast(context, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Row views found once in getView and reused when a row is recycled.
         */
        private class ViewHolder {
            private ImageView coverView;
            private TextView dateView;
            private TextView nameView;
            private TextView descView;
            private SwipeLayout swipeLayout;
            private TextView deleteButton;
            private ImageView reuploadView;
            private ProgressBar progressBar;
            private TextView stateView;
            private TextView progressText;

        }

        /**
         * Confirm dismisses the dialog and then calls deleteVideo with the captured ids and
         * position; cancel and the exit button only dismiss it. The built dialog is also kept in
         * exitDialog.
         */
        private ManagerExitDialog createDeleteDialog(Context context, final List<VideoListBean> list, final int position,
                                                     final int videoId, final int columnId) {
            ManagerExitDialog.Builder builder = new ManagerExitDialog.Builder(
                    context);
            builder.setMessage(getResources().getString(
                    R.string.juxian_manager_video_delete));
            builder.setPositiveButton("确定",
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int which) {
                            dialog.dismiss();
                            deleteVideo(videoId, columnId, list, position);
                        }
                    });
            builder.setNegativeButton("取消",
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int which) {
                            dialog.dismiss();
                        }
                    });
            //设置exitButton
            builder.setExitButton(new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            exitDialog = builder.create(false);
            return exitDialog;

        }

        /**
         * Does nothing when no dialog was created or it is already closed.
         */
        private void dismissProgress() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * Receives upload percentages from AppManager and writes them into the row views held in
         * the adapter's item* fields.
         */
        class ProgressObserver implements Observer {

            public ProgressObserver(ProgressBar progressBar, TextView progressText, TextView stateText, ImageView reuploadView) {
                itemProgressBar = progressBar;
                itemProgressText = progressText;
                itemStateText = stateText;
                itemReuploadView = reuploadView;
            }

            @Override
            public void update(Observable o, final Object arg) {
                // The argument must be an Integer; any other type throws ClassCastException here.
                updateProgress((Integer) arg);

            }

            /**
             * 更新进度条进度及上传进度提示文本
             *
             * @param progress 上传进度
             */
            public void updateProgress(int progress) {
                // Same inverse bar as in getView: 40% uploaded sets the bar to 60.
                itemProgressBar.setProgress(100 - progress);
                itemProgressText.setText(progress + "%");
                // 100 marks the row finished and puts the list into its refreshing state. 0 marks
                // it failed, shows the reupload icon and copies the manager's failed truck ids
                // into the activity. Any other value only moves the bar and text.
                if (progress == 100) {
                    itemProgressBar.setVisibility(View.GONE);
                    itemProgressText.setVisibility(View.GONE);
                    itemStateText.setText("回传成功");
                    itemStateText.setTextColor(context.getResources().getColor(
                            R.color.juxian_manager_live_no));
                    pullListView.setRefreshing(true);
                    LogUtils.i("progress == 100---->", "回传成功了");
                } else if (progress == 0) {
                    itemReuploadView.setVisibility(View.VISIBLE);
                    itemProgressBar.setVisibility(View.GONE);
                    itemProgressText.setVisibility(View.GONE);
                    failedTruckIds = uploadManager.getFailedTruckIds();
                    itemStateText.setText("回传失败");
                    itemStateText.setTextColor(context.getResources().getColor(
                            R.color.juxian_manager_live_end));
                }
                LogUtils.i("我的视频列表进度条", "" + progress);
            }
        }

    }

    /**
     * 显示空视图
     */
    private void showEmptyView() {
        // Inflates the empty layout, sets its text and image, and gives it to the inner ListView
        // as its empty view; a new view is inflated on each call.
        emptyView = LayoutInflater.from(context).inflate(R.layout.juxian_empty_layout,
                null);
        TextView textV = (TextView) emptyView.findViewById(R.id.empty_tv);
        textV.setText("暂无视频");
        ImageView imageView = (ImageView) emptyView
                .findViewById(R.id.empty_img);
        imageView.setImageResource(R.mipmap.juxian_ic_list_empty);
        pullListView.getRefreshableView().setEmptyView(emptyView);
    }
}
