/*
 * Shows the signed-in user's uploaded videos in a pull-to-refresh list, fetched page by page from
 * the server, and lets the user select and delete rows in an edit mode, resume unfinished uploads,
 * or open finished ones. loadVideoList sends a paged GET carrying the session id, and
 * parseVideoList fills videoList and rebuilds the VideoAdapter over it. Edit mode swaps the
 * toolbar views and rebuilds the adapter so checkbox visibility follows editMode, while
 * selectedVideos collects rows for deleteVideos. The row whose source id matches AppManager's
 * current upload gets a ProgressObserver, registered on AppManager and removed on the next
 * registration or in onDestroy.
 */
package com.calberia.juxian.activity.mycenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calberia.juxian.Manager.AppManager;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.SourceVideo;
import com.calberia.juxian.bean.Truck;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.pulltorefresh.PullToRefreshBase;
import com.calberia.juxian.pulltorefresh.PullToRefreshListView;
import com.calberia.juxian.service.UploadService2;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.ImageUtil;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.task.Priority;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述：我的视频列表
 */
public class MyVideoActivity extends BaseFragmentActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Refers to the activity itself and is used as the Context inside anonymous listeners and the
     * inner adapter.
     */
    private MyVideoActivity self = this;
    private String TAG = MyVideoActivity.class.getSimpleName();
    private TextView backView;
    private TextView titleView;
    private TextView storeView;
    private ImageView deleteView;
    private VideoAdapter adapter;
    private LoadingView loadingView;
    /**
     * Holds the videos chosen for deletion, filled by selectAll and by row clicks in edit mode,
     * and emptied by enterEditMode, exitEditMode and deselectAll.
     */
    private List<SourceVideo> selectedVideos;

    /**
     * Backing list shared by reference with every VideoAdapter built here, so changes to it appear
     * once the adapter is rebuilt.
     */
    private List<SourceVideo> videoList = new ArrayList<>();
    private PullToRefreshListView listView;
    private static final int PAGE_SIZE = 20;
    /**
     * Next page number to request; reset to 1 on pull-from-start, on retry and on a RESULT_OK
     * return, and advanced by parseVideoList only after a non-empty page.
     */
    private int page = 1;
    /**
     * Read by the VideoAdapter constructor to choose checkbox visibility and by the row click
     * listener to decide whether a click toggles selection.
     */
    private boolean editMode = false;
    private LinearLayout deleteLayout;
    private TextView selectAllView;
    private TextView deleteTextView;
    private ProgressDialog progressDialog = null;
    /**
     * Dismisses only when a dialog exists and is still showing, so it does nothing if no delete
     * has run.
     */
    private void dismissProgressDialog() {
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //空界面
    private View emptyView;

    /**
     * Tracks which label the select-all button shows and which action its next click takes.
     */
    private boolean allSelected = false;

    /**
     * Assigned in getView from AppManager.getInstance(); onDestroy touches it only when
     * progressObserver is set, which happens only after getView has assigned it.
     */
    private AppManager uploadManager;

    /**
     * Source id of the last row whose upload a click restarted, so repeated clicks on that row
     * don't start another UploadService2 instance.
     */
    int lastUploadSourceId = 0;

    /**
     * The single observer this activity keeps registered with AppManager; getView replaces it
     * whenever it draws the uploading row.
     */
    private Observer progressObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews has to run before loadVideoList and initListeners, because both use the views
        // it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_my_video);
        initViews();
        loadVideoList(1);
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Unregistering stops AppManager from pushing progress into the rows of a destroyed
        // activity.
        if (progressObserver != null) {
            uploadManager.deleteObserver(progressObserver);
            progressObserver = null;
        }
        super.onDestroy();
    }

    private void initViews() {
        // Created here so the list exists before any click or delete can reach it.
        selectedVideos = new ArrayList<>();

        backView = (TextView) findViewById(R.id.my_top_back);
        backView.setTypeface(IconfontUtils.getTypeface(self));

        titleView = (TextView) findViewById(R.id.my_top_title);

        deleteView = (ImageView) findViewById(R.id.my_top_delete);

        storeView = (TextView) findViewById(R.id.my_top_store);

        deleteLayout = (LinearLayout) findViewById(R.id.my_delete_layout);

        selectAllView = (TextView) findViewById(R.id.my_select_all_tv);

        deleteTextView = (TextView) findViewById(R.id.my_delete_tv);

        listView = (PullToRefreshListView) findViewById(R.id.live_list_view);

        loadingView = (LoadingView) findViewById(R.id.loading_view);
        // Keeps the loading state until the first request reports success or failure.
        loadingView.loading();
        titleView.setText(R.string.juxian_my_video);
        // storeView serves as the button that leaves edit mode, which is why onClick routes it to
        // exitEditMode.
        storeView.setText("取消");
        deleteView.setVisibility(View.VISIBLE);
    }

    private void initListeners() {
        backView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        storeView.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        deleteTextView.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are offset by one from videoList indices, so a click on list
                // position 1 maps to index 0.
                SourceVideo video = videoList.get(position - 1);
                if (video.isChecked()) {
                    video.setChecked(false);
                } else {
                    video.setChecked(true);
                }
                // Only the bean's checked flag changes; getView applies that flag after the
                // checkedMap value, so the bean flag decides the drawn checkbox.
                adapter.setVideos(videoList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_top_back) {
            finish();
        } else if (id == R.id.my_top_delete) {
            enterEditMode();
        } else if (id == R.id.my_top_store) {
            exitEditMode();
        } else if (id == R.id.my_select_all_tv) {
            // The button toggles between selecting and deselecting everything, switching its label
            // to match.
            if (!allSelected) {
                selectAllView.setText("撤销");
                selectAll();
            } else {
                selectAllView.setText("全选");
                deselectAll();
            }
        } else if (id == R.id.my_delete_tv) {
            deleteSelected();
        }
    }

    public void deleteSelected() {
        // With nothing selected the user only gets a toast; nothing is removed or sent.
        if (selectedVideos.size() == 0) {
            ToastUtils.displayCenterToast(self, "请您先选择要删除的视频!");
        } else {
            editMode = false;
            // Local rows whose sourceid matches a selected video are removed before the request,
            // so they vanish from the list whatever the server later replies.
            for (int i = 0; i < selectedVideos.size(); i++) {
                for (int j = 0; j < videoList.size(); j++) {
                    if (selectedVideos.get(i).getSourceid() == videoList.get(j).getSourceid()) {
                        videoList.remove(j);
                    }
                }
            }
            //调用删除的Action
            deleteVideos(selectedVideos);
            // Must come after deleteVideos, because it clears selectedVideos, the same list
            // deleteVideos reads to build the id string; clearing it first would leave no ids to
            // join.
            exitEditMode();
        }
    }

    /**
     * 取消全选
     */
    private void deselectAll() {
        // Clears every bean flag and the selection, then builds a fresh adapter whose constructor
        // resets checkedMap and picks checkbox visibility from editMode.
        for (SourceVideo video: videoList) {
            video.setChecked(false);
        }
        selectedVideos.clear();
        adapter.setVideos(videoList);
        adapter = new VideoAdapter(videoList, self);
        listView.setAdapter(adapter);
        allSelected = false;
    }

    /**
     * 全选
     */
    public void selectAll() {
        // Clearing first keeps repeated select-all clicks from adding the same video to
        // selectedVideos more than once.
        selectedVideos.clear();
        for (SourceVideo video : videoList) {
            video.setChecked(true);
            selectedVideos.add(video);
        }
        adapter.setVideos(videoList);
        adapter = new VideoAdapter(videoList, self);
        listView.setAdapter(adapter);
        allSelected = true;
    }

    /**
     * 进入编辑模式
     */
    private void enterEditMode() {
        // Setting editMode before the adapter is rebuilt lets the new adapter's constructor make
        // every row's checkbox visible.
        editMode = true;
        //每次进入编辑模式或退出编辑模式初始化数据
        selectedVideos.clear();

        deleteView.setVisibility(View.GONE);
        storeView.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.VISIBLE);

        if (adapter != null) {
            for(int i = 0; i < videoList.size(); i++) {
                adapter.visibilityMap.put(i, View.VISIBLE);
            }
        }
        // A new adapter resets the per-row maps and view cache, so rows are drawn again with
        // checkboxes shown.
        adapter = new VideoAdapter(videoList, self);
        listView.setAdapter(adapter);
    }



    /**
     * 退出编辑模式
     */
    private void exitEditMode() {
        // editMode is cleared before the adapter is rebuilt so the constructor marks every
        // checkbox invisible.
        editMode = false;
        //每次进入编辑模式或退出编辑模式初始化数据
        selectedVideos.clear();

        adapter = new VideoAdapter(videoList, self);
        listView.setAdapter(adapter);

        deleteLayout.setVisibility(View.GONE);
        deleteView.setVisibility(View.VISIBLE);
        storeView.setVisibility(View.GONE);
    }

    private void deleteVideos(List<SourceVideo> selectedVideos){

        // The dialog stays up until the request callback's onFinished dismisses it.
        progressDialog = ProgressDialogUtils.creatProgressDialog(self,"正在删除...",true);

        RequestParams params = new RequestParams(Constants.URL_DELETE_SOURCE);
        String sessionId = LoginUtils.getUserSession(self);
        LoginUtils.getUserToken(self);

        String sourceidStr= "";

        // Joins ids with a trailing comma and then drops the last character; for ids 5 and 9 the
        // string "5,9," becomes "5,9"; deleteSelected calls this only with at least one selection.
        for (int i = 0; i < selectedVideos.size(); i++) {
            sourceidStr += (selectedVideos.get(i).getSourceid() + ",");
        }

        params.addBodyParameter("sourceid", sourceidStr.substring(0, (sourceidStr.length() - 1)));
        params.addBodyParameter("sessionid", sessionId);
        params.addBodyParameter("type", "2");


        // Logs the request with the session id masked.
        logRequestParams(params);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }
            public void handleResult(String result) {

                LogUtils.i(TAG, "请求地址:" + Constants.URL_DELETE_SOURCE + "\n请求结果:" + result.toString());

                try {
                    // A status of 200 shows a success toast, and any other status shows the
                    // server's message; a missing message key throws JSONException, which is only
                    // printed, so no toast appears.
                    JSONObject allObject = new JSONObject(result);
                    String message = allObject.getString("message");
                    int status = allObject.optInt("status");
                    if (status == 200) {
                        ToastUtils.displayCenterToast(self, "删除成功!");
                    } else {
                        ToastUtils.displayCenterToast(self, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // Errors and cancellation show nothing to the user; onFinished still dismisses the
            // progress dialog.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancellation alike, so the dialog closes
                // in each case.
                dismissProgressDialog();
            }
        });

    }


    /**
     * 加载视频列表
     * @param pageNum
     */
    private void loadVideoList(int pageNum) {
        // pageNum is sent as the page parameter; callers pass 1 or the current page field.
        RequestParams params = new RequestParams(Constants.URL_VIDEO_LIST);
        String sessionId = LoginUtils.getUserSession(self);
        // UI_TOP priority puts this list request ahead of lower-priority xUtils tasks.
        params.setPriority(Priority.UI_TOP);
        params.addBodyParameter("sessionid", sessionId);
        params.addBodyParameter("page", "" + pageNum);

        CommonUtils.getRequestParameters(params, TAG + "我的视频请求参数:");

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            public void handleResult(String result) {
                // The refresh indicator and loading view are settled before parsing, so a
                // malformed response still leaves the list interactive.
                listView.onRefreshComplete();
                loadingView.loadSuccess();
                LogUtils.i(TAG, "请求地址:" + Constants.URL_VIDEO_LIST + "\n请求结果:" + result.toString());
                parseVideoList(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the loading view switches to its failure state, whose click
                // listener (set below) retries from page 1.
                listView.onRefreshComplete();
                loadingView.loadFailed();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {}

            @Override
            public void onFinished() {}
        });
        // Set again on every call; a click on the failure view resets page to 1 and reloads.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                loadVideoList(1);
            }
        });
    }

    /**
     * 解析结果集
     * @param result
     */
    private void parseVideoList(String result) {
        // Expects an object with message, status and result holding total and list; a missing key
        // throws JSONException, which is printed and leaves videoList unchanged.
        JSONObject allObject;
        try {
            allObject = new JSONObject(result);
            String message = allObject.getString("message");
            int status = allObject.optInt("status");
            JSONObject jsonObject = allObject.getJSONObject("result");
            // total is compared as the string "0"; an empty result shows the empty view and hides
            // the delete button, and this check runs before the status is looked at.
            if ("0".equals(jsonObject.getString("total"))) {
                showEmptyView();
                deleteView.setVisibility(View.INVISIBLE);
            }
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            LogUtils.i(TAG, "JSONArray:" + jsonArray.length());
            // Only a 200 status changes the list; any other status shows the server message as a
            // toast.
            if (status == 200) {
                List<SourceVideo> videos = SourceVideo.arraySourceVideoFromData(jsonArray.toString());
                // An empty page leaves page unchanged, so the next pull-from-end asks for the same
                // page again.
                if (videos != null && !videos.isEmpty()) {
                    LogUtils.i(TAG, "bbbbbbbbbbbbbbbbb");
                    // Page 1 replaces the list; later pages append and scroll to (page - 1) * 10 -
                    // 3, for example index 7 on page 2 or 17 on page 3.
                    if(page == 1) {
                        //此处切记需要用clear，否则重复加载数据
                        videoList.clear();
                        videoList.addAll(videos);
                        adapter = new VideoAdapter(videoList, self);
                        listView.setAdapter(adapter);
                    } else {
                        videoList.addAll(videos);
                        adapter = new VideoAdapter(videoList, self);
                        listView.setAdapter(adapter);
                        listView.getRefreshableView().setSelection((page - 1) * 10 - 3);
                    }
                    // Advanced only after rows were applied, so page always names the next page to
                    // fetch.
                    page++;
                } else {
                    LogUtils.i(TAG, "aaaaaaaaaaaaaaaaaaaaaaaa");
                }
            } else {
                ToastUtils.displayToast(self, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 当列表为空的说明
     */
    private void showEmptyView(){
        // A fresh empty layout is inflated each call and handed to the inner ListView, which shows
        // it while the adapter has no rows.
        emptyView = LayoutInflater.from(self).inflate(R.layout.juxian_empty_layout, null);
        TextView emptyTv = (TextView)emptyView.findViewById(R.id.empty_tv);
        emptyTv.setText("您暂无回传记录");
        ImageView emptyImg = (ImageView)emptyView.findViewById(R.id.empty_img);
        emptyImg.setImageResource(R.mipmap.juxian_ic_list_empty);
        listView.getRefreshableView().setEmptyView(emptyView);
    }

    /**
     * Builds "key=value&" pairs, replaces the session id value with asterisks, and cuts the
     * trailing ampersand before logging.
     */
    private void logRequestParams(RequestParams params){
        List<KeyValue> list = params.getStringParams();
        StringBuffer stringBuffer = new StringBuffer();
        for (KeyValue keyValue : list) {
            // 会话标识不写入日志
            String value = "sessionid".equals(keyValue.key) ? "***" : keyValue.getValueStr();
            stringBuffer.append(keyValue.key).append("=").append(value).append("&");
        }
        String requestParams = stringBuffer.toString();
        requestParams = requestParams.substring(0, requestParams.length() - 1);
        LogUtils.i(TAG,"请求参数"+ requestParams);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling from the top reloads page 1, and pulling from the bottom requests the page
        // stored in page.
        PullToRefreshBase.Mode mode = refreshView.getCurrentMode();
        switch (mode){
            case PULL_FROM_START:
                page = 1;
                LogUtils.i(TAG + "刷新操作:", "PULL_FROM_START");
                loadVideoList(page);
                break;
            case PULL_FROM_END:
                LogUtils.i(TAG + "加载更多操作:", "PULL_FROM_END");
                loadVideoList(page);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result of RESULT_OK, including from the detail screen started with request code 20,
        // reloads the list from page 1.
        switch (resultCode){
            case RESULT_OK:
                page = 1;
                LogUtils.i(TAG + "onActivityResult", "刷新");
                loadVideoList(page);
                break;
        }
    }

    /**
     * Caches inflated rows by position in viewCache instead of using convertView, and builds its
     * checkbox maps once in the constructor from editMode. Its progress-view fields are assigned
     * by ProgressObserver and used by updateProgress.
     */
    class VideoAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        private List<SourceVideo> videos;
        private MyVideoActivity activity;
        private ImageLoader imageLoader;
        /**
         * Inflated rows keyed by position, reused when the same position is drawn again; each new
         * adapter starts with an empty cache.
         */
        private HashMap<Integer, View> viewCache;
        /**
         * These views belong to the row of the most recently constructed ProgressObserver and are
         * what updateProgress writes to.
         */
        private ProgressBar progressBar;
        private TextView progressText;
        private TextView uploadingText;
        private TextView uploadSuccessText;
        private TextView uploadFailText;
        /**
         * Both maps are keyed by row index and read in getView.
         */
        public HashMap<Integer, Integer> visibilityMap;
        public HashMap<Integer, Boolean> checkedMap;
        @Override
        public Object getItem(int position) {
            return getVideo(position);
        }

        /**
         * Map entries exist only for indices present at construction, and each change to videoList
         * in this activity is followed by building a new adapter.
         */
        public VideoAdapter(List<SourceVideo> videos, MyVideoActivity activity) {
            this.videos = videos;
            this.activity = activity;
            imageLoader = ImageLoader.getInstance();
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewCache = new HashMap<>();
            visibilityMap = new HashMap<>();
            checkedMap = new HashMap<>();
            //初始化checkbox状态
            if (!editMode) {
                for (int i = 0; i < videos.size(); i++) {
                    checkedMap.put(i, false);
                    visibilityMap.put(i, View.INVISIBLE);
                }
            } else {
                for (int i = 0; i < videos.size(); i++) {
                    checkedMap.put(i, false);
                    visibilityMap.put(i, View.VISIBLE);
                }
            }
        }


        /**
         * Replaces the list reference without notifying the view; the callers then call
         * notifyDataSetChanged or replace the adapter.
         */
        public void setVideos(List<SourceVideo> videos) {
            this.videos = videos;
        }

        @Override
        public int getCount() {
            return videos.size();
        }

        public SourceVideo getVideo(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A cached row for this position is reused and convertView is ignored, so each
            // position keeps its own inflated view and holder.
            View view = viewCache.get(position);
            if (null == view) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.juxian_view_list_my_video_item, null);
                holder.checkBox = (CheckBox) view.findViewById(R.id.my_image_text_cb);
                holder.thumbImage = (ImageView) view.findViewById(R.id.view_my_image_iv);
                holder.flagImage = (ImageView) view.findViewById(R.id.view_video_flag);
                holder.titleText = (TextView) view.findViewById(R.id.view_my_title_tv);
                holder.numberText = (TextView) view.findViewById(R.id.view_my_number_tv);
                holder.stateText = (TextView) view.findViewById(R.id.view_my_state_tv);
                holder.viewsText = (TextView) view.findViewById(R.id.view_my_views_tv);
                holder.uploadSuccessText = (TextView) view.findViewById(R.id.view_list_upload_success_tv);
                holder.uploadingText = (TextView) view.findViewById(R.id.view_list_upload_ing_tv);
                holder.uploadFailText = (TextView) view.findViewById(R.id.view_list_upload_fail_tv);
                holder.progressBar = (ProgressBar)view.findViewById(R.id.civ);
                holder.progressText = (TextView)view.findViewById(R.id.progress_text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.flagImage.setVisibility(View.VISIBLE);
            // The checkbox first takes the checkedMap value, and the bean flag applied further
            // down overrides it.
            holder.checkBox.setChecked(checkedMap.get(position));
            if (visibilityMap.get(position) == View.VISIBLE) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
            final SourceVideo bean = videos.get(position);
            holder.titleText.setText("" + bean.getTitle());
            holder.viewsText.setText(bean.getViews() + "人观看");
            LogUtils.i(TAG, "bean.getTitle():" + bean.getTitle() + ",bean.getViews():" + bean.getViews());
            final int state = bean.getState();
            // State 0 shows the uploading label, switching to the failure label and a network
            // toast whenever the row is drawn without network; state 1 shows success and hides
            // progress; state 2 shows failure; any other value leaves the label as it was.
            if (0 == state) {
                holder.uploadSuccessText.setText("正在回传");
                Drawable drawable = getResources().getDrawable(R.drawable.juxian_shape_live_list_tv);
                holder.uploadSuccessText.setBackground(drawable);
                if (!CommonUtils.isNetworkAvailable(self)) {
                    ToastUtils.displayCenterToast(self, "请检查网络设置!");
                    holder.uploadSuccessText.setText("回传失败");
                    drawable = getResources().getDrawable(R.drawable.juxian_shape_live_list_fail_tv);
                    holder.uploadSuccessText.setBackground(drawable);
                }
            } else if(1 == state) {
                holder.uploadSuccessText.setText("回传成功");
                Drawable drawable = getResources().getDrawable(R.drawable.juxian_shape_live_list_success_tv);
                holder.uploadSuccessText.setBackground(drawable);

                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.progressText.setVisibility(View.INVISIBLE);
            } else if(2 == state) {
                holder.uploadSuccessText.setText("回传失败");
                Drawable drawable = getResources().getDrawable(R.drawable.juxian_shape_live_list_fail_tv);
                holder.uploadSuccessText.setBackground(drawable);
            }

            final ImageView thumbImage = holder.thumbImage;
            // The thumbnail loads asynchronously and is set only when the photo URL is not empty.
            imageLoader.loadImage(bean.getPhoto(), ImageUtil.getNormalImageOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (!CommonUtils.isNull(bean.getPhoto())) {
                        thumbImage.setImageBitmap(loadedImage);
                    }
                }
            });

            if (bean.isChecked()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // Storing the view lets later draws of this position skip inflation.
            viewCache.put(position, view);
            final int sourceId = bean.getSourceid();


            //进度条
            uploadManager = AppManager.getInstance();
            int uploadSourceId = uploadManager.getUploadSourceId();
            Bitmap videoFrameBitmap = uploadManager.getVideoFrame();

            // Only the row being uploaded shows progress; with progress 30 the bar is set to 70
            // and the text reads "30%".
            if (uploadSourceId == sourceId) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressText.setVisibility(View.VISIBLE);
                if (videoFrameBitmap != null) {
                    videoFrameBitmap = CommonUtils.bigBitmapToSmall(videoFrameBitmap);
                    holder.thumbImage.setImageBitmap(videoFrameBitmap);
                }
                int progress = uploadManager.getProgress();
                holder.progressBar.setProgress(100 - progress);
                holder.progressText.setText(progress + "%");
                // Removing the previous observer before adding this one keeps one registration on
                // AppManager, tied to the last uploading row drawn.
                ProgressObserver observer = new ProgressObserver(holder.progressBar,holder.progressText,holder.uploadSuccessText,holder.uploadingText,holder.uploadFailText);
                if (progressObserver != null) {
                    uploadManager.deleteObserver(progressObserver);
                }
                progressObserver = observer;
                uploadManager.addObserver(observer);
                // A completed upload hides the progress views although the observer stays
                // registered.
                if (progress == 100) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressText.setVisibility(View.GONE);
                }
            }else{
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                //添加或移除checkbox对应的执行nobox的集合
                if (editMode) {
                    if (holder.checkBox.isChecked()) {
                        holder.checkBox.setChecked(false);
                        selectedVideos.remove(videos.get(position));
                    } else {
                        holder.checkBox.setChecked(true);
                        selectedVideos.add(videos.get(position));
                    }
                }
                int sourceId = bean.getSourceid();
                //判断图片是否上传成功，没有上传成功，点击图片的时候再次上传
                if (state != 1 && lastUploadSourceId != sourceId && deleteView.getVisibility() == View.VISIBLE ) {
                    List<Truck> trunk = bean.getTrunk();
                    lastUploadSourceId = sourceId;
                    String filePath = bean.getPath();
                    List<String> failList = new ArrayList<String>();
                    // Collects 1-based positions of chunks in state 0 or 3; states [1, 0, 3] give
                    // ["2", "3"].
                    for (int j = 0; j < trunk.size(); j++) {
                        int trunkStatue = trunk.get(j).getState();
                        if (trunkStatue == 0 || trunkStatue == 3) {
                            failList.add((j + 1) + "");
                        }
                    }
                    // With no chunk to resend the click ends here; the detail branch below needs
                    // state 1, which this branch excludes.
                    if (failList.size() == 0) {
                        return;
                    }

                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressText.setVisibility(View.VISIBLE);
                    int uploadProgress = uploadManager.getProgress();
                    // When AppManager reports 1, the value stored through LoginUtils is shown
                    // instead.
                    if (uploadProgress == 1){
                        uploadProgress = LoginUtils.getProgress(self);
                    }
                    holder.progressBar.setProgress(100 - uploadProgress);
                    holder.progressText.setText(uploadProgress + "%");
                    holder.uploadSuccessText.setText("正在回传");
                    Drawable drawable = getResources().getDrawable(R.drawable.juxian_shape_live_list_tv);
                    holder.uploadSuccessText.setBackground(drawable);

                    // Hands the source id, local file path and failed chunk positions to
                    // UploadService2.
                    new UploadService2(self, sourceId, filePath, failList);

                    LogUtils.i(TAG, "开启上传服务UploadVideoService开始续传视频文件");
                    LogUtils.i(TAG, "断点续传参数:truckId:" + sourceId + ",filePath" + filePath + ",failList" + failList.toString());
                    LogUtils.i(TAG + "onItemClick:", trunk.toString());
                    // Emptied after logging; the service received the list before this line.
                    failList.clear();
                }
                //上传成功之后才有点击事件。
                if (state == 1 && deleteView.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(MyVideoActivity.this, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("video_bean", bean);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 20);
                }

                }
            });

            return view;
        }

        /**
         * 更新progressBar进度
         */
        public void updateProgress(final int progress){
            // Writes to the views set by the latest ProgressObserver constructor; at 100 it hides
            // bar and text, otherwise it shows the uploading label.
            progressBar.setProgress(100 - progress);
            progressText.setText(progress + "%");
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                LogUtils.i("progress == 100---->", "回传成功了");
            }else{
                uploadSuccessText.setText("正在回传");
                Drawable drawable = getResources().getDrawable(R.drawable.juxian_shape_live_list_tv);
                uploadSuccessText.setBackground(drawable);
            }
            LogUtils.i("我的视频列表进度条", progress + "");
        }


        /**
         * The constructor stores the row's views in the enclosing adapter's fields, and update
         * passes AppManager's argument, cast to int, to updateProgress.
         */
        class ProgressObserver implements Observer {
            public ProgressObserver(ProgressBar pb, TextView pt, TextView uss, TextView uing, TextView uf) {
                progressBar = pb;
                progressText = pt;
                uploadingText = uing;
                uploadSuccessText = uss;
                uploadFailText = uf;
            }
            @Override
            public void update(Observable o, Object arg) {
                updateProgress((int) arg);
            }


        }
    }

    /**
     * Views of one row, stored as the row's tag and recovered when a cached row is reused.
     */
    class ViewHolder{
        CheckBox checkBox;
        ImageView thumbImage;
        ImageView flagImage;
        TextView numberText;
        TextView titleText;
        TextView stateText;
        TextView viewsText;
        TextView uploadFailText;
        TextView uploadSuccessText;
        TextView uploadingText;
        ImageView statusIcon;
        ImageView deleteIcon;
        ProgressBar progressBar;
        TextView progressText;
    }

}
