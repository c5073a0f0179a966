/*
 * Shows the signed-in user's uploaded image-text items in a pull-to-refresh list, fetched page by
 * page from a server into beanList, which the inner adapter renders. An edit mode adds per-row
 * checkboxes; rows tapped in that mode go into selectedList, and deleting removes matching items
 * locally before sending their ids to the server. The adapter gives the row whose source id
 * matches the one PhotoManager reports as uploading a progress bar, and registers an Observer on
 * that manager, which onDestroy removes. When an upload shows as successful or reaches 100, a
 * delayed handler message stops UploadPhotoService.
 */
package com.calberia.juxian.activity.mycenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.calberia.juxian.Manager.PhotoManager;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.SourceBean;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @title 我的上传的图文
 */
public class MyImageTextActivity extends BaseFragmentActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    /**
     * Reference to this activity, used as the Context for utilities and passed into each
     * SourceAdapter.
     */
    private MyImageTextActivity activity = this;
    private String logTag = "MyImageTextActivity";
    private PullToRefreshListView listView;
    private LoadingView loadingView;// 加载页面
    /**
     * storeView acts as the cancel button of edit mode; it is only visible while editing.
     */
    private TextView backButton, titleView, storeView, selectAllView, deleteTextView;// 返回按钮 标题 取消按钮 全选 删除
    /**
     * Every loaded page accumulates here; each adapter is built on this same list object, so
     * removals and additions show after the adapter is rebuilt or notified.
     */
    private List<SourceBean> beanList = new ArrayList<>();
    private SourceAdapter adapter;
    /**
     * Number of the next page to request: reset to 1 on pull-down or retry, and advanced only when
     * a response brings a non-empty list.
     */
    private int page = 1;
    /**
     * Read by the SourceAdapter constructor to choose checkbox visibility, and by each row's click
     * listener to decide whether a tap selects it.
     */
    private boolean editMode = false;
    private LinearLayout deleteLayout;
    /**
     * Beans chosen in edit mode, filled by row taps and selectAll, and cleared on entering and
     * leaving edit mode.
     */
    private List<SourceBean> selectedList;
    private View emptyView;
    private ImageView deleteButton;
    /**
     * Assigned by the adapter's getView from PhotoManager.getInstance(), so it stays null until a
     * row has been drawn.
     */
    private PhotoManager uploadManager;
    /**
     * The single observer this activity keeps registered on the upload manager; getView replaces
     * it each time it draws the uploading row.
     */
    private Observer progressObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_my_image_text);
        // initViews must run first, because loadPage's callbacks and setListeners both use the
        // views it looks up.
        initViews();
        loadPage(1);
        setListeners();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the observer so the manager singleton stops pushing progress into this
        // activity's row views after it is gone.
        if (uploadManager != null && progressObserver != null) {
            uploadManager.deleteObserver(progressObserver);
            progressObserver = null;
        }
        super.onDestroy();
    }

    /**
     * 页面布局初始化
     */
    private void initViews() {
        selectedList = new ArrayList<>();
        backButton = (TextView) findViewById(R.id.my_top_back);
        backButton.setTypeface(IconfontUtils.getTypeface(activity));
        titleView = (TextView) findViewById(R.id.my_top_title);
        deleteButton = (ImageView) findViewById(R.id.my_top_delete);
        storeView = (TextView) findViewById(R.id.my_top_store);
        deleteLayout = (LinearLayout) findViewById(R.id.my_delete_layout);
        selectAllView = (TextView) findViewById(R.id.my_select_all_tv);
        deleteTextView = (TextView) findViewById(R.id.my_delete_tv);
        listView = (PullToRefreshListView) findViewById(R.id.live_list_view);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        // The loading state stays until the first page response arrives, when it is hidden or
        // switched to the failed state.
        loadingView.loading();

        titleView.setText(R.string.juxian_my_image_text);
        // Edit mode is left by tapping this cancel label.
        storeView.setText("取消");
        deleteButton.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化监听器
     */
    private void setListeners() {
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        storeView.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        deleteTextView.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // List position 1 maps to beanList index 0.
                SourceBean bean = beanList.get(position - 1);// head view里面包括一个空view
                // Toggling the bean's own flag changes what getView draws for the checkbox, but
                // does not add the bean to or remove it from selectedList.
                if (bean.isChecked()) {
                    bean.setChecked(false);
                } else {
                    bean.setChecked(true);
                }
                adapter.setBeans(beanList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_top_back) {//返回按钮
            finish();
        } else if (id == R.id.my_top_delete) {
            enterEditMode();
        } else if (id == R.id.my_top_store) {
            exitEditMode();
        } else if (id == R.id.my_select_all_tv) {
            // The label names what the next tap will do: after a select-all it offers undo, after
            // an undo it offers select-all again.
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

    /**
     * 删除选中记录
     */
    public void deleteSelected() {
        // With nothing selected only a toast is shown and edit mode stays on.
        if (selectedList.size() == 0) {
            ToastUtils.displayCenterToast(activity, "请您先选择要删除的图文!");
        } else {
            // Beans whose sourceid equals a selected one's are dropped from beanList before the
            // server call, so the list changes without waiting for the response.
            editMode = false;
            for (int i = 0; i < selectedList.size(); i++) {
                for (int j = 0; j < beanList.size(); j++) {
                    if (selectedList.get(i).getSourceid() == beanList.get(j).getSourceid()) {
                        beanList.remove(j);
                    }
                }
            }
            // Must run before exitEditMode, which clears selectedList; deleteSources reads the ids
            // synchronously while building its request.
            deleteSources(selectedList);
            exitEditMode();
        }
    }

    /**
     * Tracks whether the last select-all action selected or cleared everything, and drives the
     * toggle in onClick.
     */
    private boolean allSelected = false;

    /**
     * @function 取消全选
     */
    private void deselectAll() {
        for (SourceBean bean : beanList) {
            bean.setChecked(false);
        }
        selectedList.clear();
        adapter.setBeans(beanList);
        // A fresh adapter starts with an empty view cache, so no cached row keeps its old checkbox
        // state; editMode is still true, so checkboxes stay visible.
        adapter = new SourceAdapter(beanList, activity);
        listView.setAdapter(adapter);
        allSelected = false;
    }

    /**
     * @function 全选
     */
    public void selectAll() {
        // Cleared first so a repeated select-all does not add the same bean twice.
        selectedList.clear();
        for (SourceBean bean : beanList) {
            bean.setChecked(true);
            selectedList.add(bean);
        }
        adapter.setBeans(beanList);
        adapter = new SourceAdapter(beanList, activity);
        listView.setAdapter(adapter);
        allSelected = true;
    }

    /**
     * @function 进入编辑模式
     */
    private void enterEditMode() {
        editMode = true;
        selectedList.clear();
        deleteButton.setVisibility(View.GONE);
        storeView.setVisibility(View.VISIBLE);
        deleteLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < beanList.size(); i++) {
            adapter.visibilityMap.put(i, View.VISIBLE);
        }
        // The new adapter reads editMode, now true, and marks every row's checkbox visible; its
        // empty cache forces each row to be rebuilt with that visibility.
        adapter = new SourceAdapter(beanList, activity);
        listView.setAdapter(adapter);
    }

    /**
     * @function 退出编辑模式
     */
    private void exitEditMode() {
        // editMode must be false before the adapter is rebuilt so the new one hides every
        // checkbox.
        editMode = false;
        selectedList.clear();
        adapter = new SourceAdapter(beanList, activity);
        listView.setAdapter(adapter);

        deleteLayout.setVisibility(View.GONE);
        deleteButton.setVisibility(View.VISIBLE);
        storeView.setVisibility(View.GONE);
    }

    /**
     * Held in a field so the request's onFinished callback can dismiss it.
     */
    private ProgressDialog progressDialog = null;

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * @param sourceBeen
     * @function 图文删除接口
     */
    private void deleteSources(List<SourceBean> sourceBeen) {
        // The dialog is shown before the request and dismissed in onFinished, which runs after
        // success, error or cancellation alike.
        progressDialog = ProgressDialogUtils.creatProgressDialog(activity, "正在删除...", true);
        RequestParams params = new RequestParams(Constants.URL_DELETE_SOURCE);
        String sessionid = LoginUtils.getUserSession(activity);
        LoginUtils.getUserToken(activity);
        // Ids are joined with commas and the trailing comma cut: ids 5 and 8 give "5,8," then
        // "5,8". An empty list would make substring(0, -1) throw, and deleteSelected only calls
        // this with at least one item.
        String sourceids = "";
        for (int i = 0; i < sourceBeen.size(); i++) {
            sourceids += (sourceBeen.get(i).getSourceid() + ",");
        }
        sourceids = sourceids.substring(0, sourceids.length() - 1);
        params.addBodyParameter("sourceid", sourceids);
        params.addBodyParameter("sessionid", sessionid);
        params.addBodyParameter("type", "1");
        CommonUtils.getRequestParameters(params, logTag + "删除我的图文列表条目");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                handleDeleteResponse((String) o);
            }

            public void handleDeleteResponse(String s) {
                LogUtils.i(logTag, "请求地址:" + Constants.URL_DELETE_SOURCE + "\n请求结果:" + s.toString());
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws if "message" is missing; that exception is caught below and
                    // no toast is shown.
                    String message = jsonObject.getString("message");
                    int status = jsonObject.optInt("status");
                    // Only status 200 counts as success; any other status shows the server's
                    // message text.
                    if (status == 200) {
                        ToastUtils.displayCenterToast(activity, "删除成功!");
                    } else {
                        ToastUtils.displayCenterToast(activity, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On error no message is shown and the locally removed items stay removed; the dialog
            // is still closed in onFinished.
            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }


    /**
     * @param pageNumber
     * @function 分页获取列表数据
     */
    private void loadPage(int pageNumber) {
        RequestParams params = new RequestParams(Constants.URL_MY_PHOTO_LIST);
        String sessionid = LoginUtils.getUserSession(activity);
        LoginUtils.getUserToken(activity);

        params.addBodyParameter("sessionid", sessionid);
        // The page number is sent as a decimal string.
        params.addBodyParameter("page", pageNumber + "");
        CommonUtils.getRequestParameters(params, logTag + "我的图文列表");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String o) {
                handleLoadResponse((String) o);
            }

            public void handleLoadResponse(String s) {
                // Hiding the loading view and ending the pull animation come before parsing, so
                // both stop even if the body cannot be parsed.
                loadingView.loadSuccess();// 先让loading view隐藏
                listView.onRefreshComplete();
                LogUtils.i(logTag, "请求地址:" + Constants.URL_MY_PHOTO_LIST + "\n请求结果:" + s.toString());
                handleListResponse(s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Ends the pull animation and shows the failed state, whose click listener retries
                // from page 1.
                listView.onRefreshComplete();
                loadingView.loadFailed();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
        // Set again on every call; the retry resets page to 1 so the reloaded response replaces
        // the list rather than appending.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 1;
                loadPage(1);// 失败后重新加载
            }
        });
    }

    /**
     * @param result
     * @function 处理list数据
     */
    private void handleListResponse(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getString and getJSONObject throw when a key is missing, which skips all list
            // handling and only prints the stack trace.
            String msg = jsonObject.getString("message");
            int status = jsonObject.optInt("status");
            JSONObject resultObject = jsonObject.getJSONObject("result");
            String total = resultObject.getString("total");

            // total is compared as a string; a "0" shows the empty view and hides the delete icon,
            // and parsing continues.
            if ("0".equals(total)) { // 返回总条目数
                showEmptyView();
                deleteButton.setVisibility(View.INVISIBLE);
            }
            JSONArray listArray = resultObject.getJSONArray("list");

            if (status == 200) {
                List<SourceBean> list = SourceBean.arraySourceBeanFromData(listArray.toString());
                // An empty page leaves both beanList and page unchanged, so another pull from the
                // end asks for the same page again.
                if (list != null && !list.isEmpty()) {
                    // Page 1 replaces the list, as after a pull-down refresh; later pages are
                    // appended.
                    if (page == 1) {
                        beanList.clear();
                        beanList.addAll(list);
                        adapter = new SourceAdapter(beanList, activity);
                        listView.setAdapter(adapter);
                    } else {
                        beanList.addAll(list);
                        adapter = new SourceAdapter(beanList, activity);
                        listView.setAdapter(adapter);
                        // Scrolls near where the new rows begin, counting 10 items per page: after
                        // loading page 3, (3 - 1) * 10 - 3 = 17 is selected, a few rows above
                        // index 20.
                        listView.getRefreshableView().setSelection((page - 1) * 10 - 3);
                    }
                    // Advanced only after a non-empty page has been applied.
                    page++;
                }
            } else {
                ToastUtils.displayToast(activity, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @function 显示空页面
     */
    private void showEmptyView() {
        // A new empty view is inflated on each call and set on the inner ListView, which shows it
        // whenever its adapter holds no items.
        emptyView = LayoutInflater.from(activity).inflate(R.layout.juxian_empty_layout, null);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_tv);
        emptyText.setText("您暂无回传记录");
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.empty_img);
        imageView.setImageResource(R.mipmap.juxian_ic_list_empty);
        listView.getRefreshableView().setEmptyView(emptyView);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {// 滚动刷新
        // The current mode tells a pull-down refresh from a pull-up load-more.
        PullToRefreshBase.Mode mode = refreshView.getCurrentMode();
        switch (mode) {
            case PULL_FROM_START: //下拉刷新
                // Resetting to 1 makes handleListResponse replace the list instead of appending.
                page = 1;
                LogUtils.i(logTag + "刷新操作:", "PULL_FROM_START");
                loadPage(page);
                break;
            case PULL_FROM_END: //加载更多
                LogUtils.i(logTag + "加载更多操作:", "PULL_FROM_END");
                // page already holds the next number, advanced after the previous successful load.
                loadPage(page);
                break;
            default:
                break;
        }
    }

    /**
     * 加载数据的adapter
     */
    class SourceAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private List<SourceBean> beans;
        private MyImageTextActivity activity;
        private ImageLoader imageLoader;
        /**
         * Keyed by position; getView reuses the view it built for that position and ignores
         * convertView, so rebuilding the adapter is how the activity discards stale rows.
         */
        private HashMap<Integer, View> viewCache;
        /**
         * Position to checkbox visibility, filled for every position in the constructor from
         * editMode.
         */
        public HashMap<Integer, Integer> visibilityMap;
        /**
         * Starts false for every position; getView applies it first and then overrides it with the
         * bean's own flag.
         */
        public HashMap<Integer, Boolean> checkedMap;

        public SourceAdapter(List<SourceBean> beans, MyImageTextActivity activity) {
            this.beans = beans;
            this.activity = activity;
            this.imageLoader = ImageLoader.getInstance();
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            viewCache = new HashMap<>();
            visibilityMap = new HashMap<>();
            checkedMap = new HashMap<>();
            // editMode is read only here, at construction, so switching modes takes effect only
            // through a new adapter.
            if (editMode) {
                for (int i = 0; i < beans.size(); i++) {
                    checkedMap.put(i, false);
                    visibilityMap.put(i, View.VISIBLE);
                }
            } else {
                for (int i = 0; i < beans.size(); i++) {
                    checkedMap.put(i, false);
                    visibilityMap.put(i, View.INVISIBLE);
                }
            }
        }

        public void setBeans(List<SourceBean> beans) {
            this.beans = beans;
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public Object getItem(int position) {
            return getBean(position);
        }

        public SourceBean getBean(int position) {
            return beans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id, 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = viewCache.get(position);
            final ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.juxian_view_list_my_image_text_item, null);
                holder.checkBox = (CheckBox) view.findViewById(R.id.my_image_text_cb);
                holder.thumbView = (ImageView) view.findViewById(R.id.view_my_image_iv);
                holder.failView = (ImageView) view.findViewById(R.id.view_my_image_fail);
                holder.successView = (ImageView) view.findViewById(R.id.view_my_image_success);
                holder.titleView = (TextView) view.findViewById(R.id.view_my_title_tv);
                holder.numberView = (TextView) view.findViewById(R.id.view_my_number_tv);
                holder.stateView = (TextView) view.findViewById(R.id.view_my_state_tv);
                holder.progressBar = (ProgressBar) view.findViewById(R.id.civ);
                holder.progressText = (TextView) view.findViewById(R.id.progress_text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The background is reset to white on each bind.
            view.setBackground(activity.getResources().getDrawable(R.color.juxian_white));
            holder.checkBox.setChecked(checkedMap.get(position));
            if (visibilityMap.get(position) == View.VISIBLE) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.INVISIBLE);
            }

            final SourceBean bean = beans.get(position);

            holder.titleView.setText("" + bean.getTitle());
            int state = bean.getState();

            // States 0, 1 and 2 map to in-progress, success and failure; any other value leaves
            // the status text and icons as the layout or an earlier bind left them.
            if (state == 0) {// 进行中
                holder.stateView.setText("正在回传");
                holder.stateView.setTextColor(CommonUtils.getColor(activity, R.color.juxian_theme_color));
                holder.failView.setVisibility(View.GONE);
                holder.successView.setVisibility(View.GONE);
            } else if (state == 1) {// 成功
                holder.stateView.setText("回传成功");
                holder.stateView.setTextColor(CommonUtils.getColor(activity, R.color.juxian_gray));
                holder.failView.setVisibility(View.GONE);
                holder.successView.setVisibility(View.VISIBLE);
                // Each time a successful row is drawn, a message is queued to stop the upload
                // service one second later.
                StopServiceHandler stopServiceHandler = new StopServiceHandler();
                stopServiceHandler.sendEmptyMessageDelayed(0, 1000);
            } else if (state == 2) {// 失败
                holder.stateView.setText("回传失败");
                holder.stateView.setTextColor(CommonUtils.getColor(activity, R.color.juxian_red));
                holder.failView.setVisibility(View.VISIBLE);
                holder.successView.setVisibility(View.GONE);
            }
            final ImageView thumb = holder.thumbView;
            // The image loads asynchronously; the callback writes into the captured thumbnail view
            // when loading completes, which can be after getView has returned.
            imageLoader.loadImage(bean.getPhoto(), ImageUtil.getNormalImageOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    thumb.setImageBitmap(loadedImage);
                }
            });

            final ViewHolder clickHolder = holder;
            // Taps only act in edit mode, toggling the checkbox and adding or removing this bean
            // in selectedList; the bean's own checked flag is left as it was.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editMode) {
                        if (clickHolder.checkBox.isChecked()) {
                            clickHolder.checkBox.setChecked(false);
                            selectedList.remove(beans.get(position));
                        } else {
                            clickHolder.checkBox.setChecked(true);
                            selectedList.add(beans.get(position));
                        }
                    }

                }
            });

            // The bean's flag wins over checkedMap, so selectAll and row-item taps show up here.
            if (bean.isChecked()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            viewCache.put(position, view);

            int sourceid = bean.getSourceid();
            // Writes the activity's uploadManager field, which onDestroy later uses to unregister
            // the observer.
            uploadManager = PhotoManager.getInstance();
            int uploadingImgSourceId = uploadManager.getUploadingSourceId();

            // Only the row whose sourceid matches the manager's uploading id gets the progress
            // views and the local preview.
            if (uploadingImgSourceId == sourceid) {
                String filePath = uploadManager.getUploadingFilePath();
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.progressText.setVisibility(View.VISIBLE);

                if (!CommonUtils.isNull(filePath)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inSampleSize 2 halves width and height, so the decoded preview has a quarter
                    // of the file's pixels.
                    options.inSampleSize = 2;
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
                    holder.thumbView.setImageBitmap(bitmap);
                }
                int progress = uploadManager.getProgress();
                // The bar shows the remaining share: 30 percent uploaded sets the bar to 70 while
                // the text reads "30%".
                holder.progressBar.setProgress(100 - progress);
                holder.progressText.setText(("" + progress) + "%");
                // The previous observer is removed first so the manager holds only one from this
                // activity, tied to the row drawn most recently.
                if (progressObserver != null) {
                    uploadManager.deleteObserver(progressObserver);
                }
                progressObserver = new ProgressObserver(holder.progressBar, holder.progressText);
                uploadManager.addObserver(progressObserver);
                // An upload already at 100 hides the progress views at once and schedules the
                // service stop two seconds later.
                if (progress == 100) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.progressText.setVisibility(View.GONE);
                    StopServiceHandler stopServiceHandler = new StopServiceHandler();
                    stopServiceHandler.sendEmptyMessageDelayed(0, 2000);
                }
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Set by ProgressObserver's constructor and used by updateProgress, so they point at the
         * views of the row last bound to an observer.
         */
        private ProgressBar progressBar;
        private TextView progressText;

        /**
         * 关闭服务
         */
        class StopServiceHandler extends Handler {
            /**
             * Stops UploadPhotoService using the outer activity as context; the message's content
             * is ignored.
             */
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                UploadPhotoService.stop(MyImageTextActivity.this.activity);
            }
        }

        /**
         * @function 刷新上传进度
         */
        public void updateProgress(int p) {
            // Same inversion as in getView: the bar gets 100 minus the percentage, while the text
            // shows the percentage itself.
            progressBar.setProgress(100 - p);
            progressText.setText(("" + p) + "%");
            // At 100 the progress views are hidden and a stop of the service is queued two seconds
            // ahead.
            if (p == 100) {
                progressBar.setVisibility(View.GONE);
                progressText.setVisibility(View.GONE);
                StopServiceHandler stopServiceHandler = new StopServiceHandler();
                stopServiceHandler.sendEmptyMessageDelayed(0, 2000);// 2秒后关闭上传服务
                LogUtils.i(logTag, "上传服务关闭");
            }
            LogUtils.i("我的图文列表进度条", "" + p);
        }

        /**
         * @描述 自定义观察者实现类
         */
        class ProgressObserver implements Observer {
            /**
             * @param bar
             * @param progressText
             * @function 构造函数
             */
            public ProgressObserver(ProgressBar bar, TextView progressText) {
                // Stores the views in the enclosing adapter's fields rather than its own, so the
                // observer created most recently decides which row updateProgress draws into.
                progressBar = bar;
                SourceAdapter.this.progressText = progressText;
            }

            @Override
            public void update(Observable o, Object data) {
                // The notification data is cast to Integer, so the manager must pass the progress
                // as an Integer; any other type throws ClassCastException.
                updateProgress((Integer) data);
            }
        }
    }

    /**
     * ViewHolder
     */
    class ViewHolder {
        CheckBox checkBox; // 选择框
        ImageView thumbView, failView, successView;
        TextView titleView, numberView, stateView;
        /**
         * The progress views are shown only on the row of the item being uploaded, and hidden on
         * every other row.
         */
        ProgressBar progressBar;
        TextView progressText;
    }

}
