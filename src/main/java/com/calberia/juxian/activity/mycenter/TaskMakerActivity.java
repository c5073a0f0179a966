/*
 * Lets the user pick a handler from a paged, pull-to-refresh list of work-group members fetched
 * from the server, and returns the chosen member's title and user id to the calling activity.
 * onCreate wires the views first, then initData creates the backing list and requests page 1.
 * Pull-down reloads page 1 and pull-up requests the next page. Each response goes through
 * parseResult, which replaces or extends the shared workGroups list, rebuilds WorkGroupAdapter
 * over that same list, and advances currentPage only when rows arrived. The raw response is also
 * cached under the endpoint URL.
 */
package com.calberia.juxian.activity.mycenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.bean.WorkBean;
import com.calberia.juxian.bean.WorkGroupBean;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.pulltorefresh.PullToRefreshBase;
import com.calberia.juxian.pulltorefresh.PullToRefreshListView;
import com.calberia.juxian.util.CacheUtils;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ProgressDialogUtils;
import com.calberia.juxian.util.ShareUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.LoadingView;
import com.calberia.juxian.view.ManagerExitDialog;
import com.calberia.juxian.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TaskMakerActivity extends BaseFragmentActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    private static final String TAG = "WorkGroupFragment";
    private TextView topTitleView;
    private TaskMakerActivity activity = this;
    private TextView topBackView;
    private PullToRefreshListView pullListView;
    private WorkGroupAdapter adapter;
    private ArrayList<WorkGroupBean> workGroups;
    /**
     * Holds the page the next pull-up will request; parseResult increments it after each non-empty
     * page, so after the first successful load it is 2.
     */
    private int currentPage = 1;// 默认从第一页开始加载
    private boolean refreshing;// 是否正在刷新
    private View emptyView;
    private LoadingView loadingView;
    private LinearLayout inviteLayout;
    private String userToken;
    private String userSession;
    private String shareUrl;
    private String shareLogo;
    private String shareTitle;
    private String shareSummary;
    /**
     * Set from the clicked row just before it is returned as the "id" extra.
     */
    private int selectedUserId;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.juxian_activity_task_maker);
        initViews();
        initData();
    }

    private void initViews() {

        topTitleView = (TextView) findViewById(R.id.my_top_title);
        topBackView = (TextView) findViewById(R.id.my_top_back);
        topBackView.setTypeface(IconfontUtils.getTypeface(activity));
        inviteLayout = (LinearLayout) findViewById(R.id.view_invite);
        pullListView = (PullToRefreshListView) findViewById(R.id.circle_list_view);
        // With (false, true) these labels apply to the end layout shown while pulling up to load
        // more; the (true, false) calls below set the start layout used for pull-down refresh.
        pullListView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多");
        pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("加载中...");// 刷新时
        pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载");// 下来达到一定距离时，显示的提示
        pullListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 正常拉的时候
        pullListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("更新中...");// 刷新时
        pullListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开更新");// 下来达到一定距离时，显示的提示
        // Registers this activity, so both pull directions arrive at onRefresh.
        pullListView.setOnRefreshListener(this);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        // The loading state lasts until the first request in loadWorkGroups succeeds or fails.
        loadingView.loading();
        topBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTitleView.setText("处理人");
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The clicked position is one higher than the list index, so position 1 maps to
                // workGroups.get(0), and a click on position 3 returns the entry at index 2.
                String title = workGroups.get(position-1).getTitle();
                selectedUserId = workGroups.get(position-1).getUserid();
                intent.putExtra("maker" , title);
                intent.putExtra("id" , selectedUserId);
                // Returns result code 0 with the member's title under "maker" and the user id
                // under "id"; the caller must read these exact keys.
                setResult(0, intent);
                finish();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {

        userToken = LoginUtils.getUserToken(activity);
        userSession = LoginUtils.getUserSession(activity);
        // The list must exist before the first request, because parseResult clears and fills it
        // and every adapter is built over this same reference.
        workGroups = new ArrayList<WorkGroupBean>();
        loadWorkGroups(1);

    }

    /**
     * 请求工作组列表
     */
    private void loadWorkGroups(int pageNum) {
        RequestParams params = new RequestParams(Constants.URL_DYNAMIC_WORKGROUP);
        // Each request sends the session id and the page number as text (page 2 is sent as "2")
        // and is issued as a GET through xUtils.
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
        params.addBodyParameter("page", pageNum + "");

        CommonUtils.getRequestParameters(params, TAG + "请求参数：");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                handleResponse(response);
            }

            private void handleResponse(String response) {
                // The pull indicator and loading view are finished before parsing, so they end
                // whether or not the body holds usable rows.
                pullListView.onRefreshComplete();// 刷新完毕后一定记得调用手动调用此方法
                loadingView.loadSuccess();
                LogUtils.i(TAG, "请求地址：" + Constants.URL_DYNAMIC_WORKGROUP
                        + "\n请求结果：" + response.toString());
                parseResult(response);
                // 以URL为键缓存接口数据
                CacheUtils.setCache(Constants.URL_DYNAMIC_WORKGROUP,
                        response, activity);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                pullListView.onRefreshComplete();
                // loadFailed lets the user tap the loading view to retry through the listener
                // registered below.
                loadingView.loadFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                pullListView.onRefreshComplete();
            }

            @Override
            public void onFinished() {
                // onFinished runs after any outcome, so refresh completion is signalled here as
                // well.
                pullListView.onRefreshComplete();
            }

        });
        // Registered again on every request; a retry resets currentPage to 1 so parseResult treats
        // the answer as a fresh first page instead of appending to the rows already shown.
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 1;
                loadWorkGroups(1);
            }
        });
    }

    /**
     * 用户操作上下拉刷新监听回调
     *
     * @param refreshView 上下拉刷新控件
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        refreshing = true;// 标记当前正在刷新

        // The current mode tells which edge of the list the user pulled.
        PullToRefreshBase.Mode mode = refreshView.getCurrentMode();// 获取上下滑动的方式

        switch (mode) {
            case PULL_FROM_START:// 下拉刷新

                // Resetting to 1 makes parseResult clear the list instead of appending to it.
                currentPage = 1;
                LogUtils.i(TAG + "刷新操作:", "PULL_FROM_START");
                loadWorkGroups(currentPage);
                break;
            case PULL_FROM_END:// 上拉加载更多
                LogUtils.i(TAG + "加载更多操作:", "PULL_FROM_END");
                // currentPage already points past the last loaded page, so after pages 1 and 2
                // have loaded it is 3 and this requests page 3.
                loadWorkGroups(currentPage);
                break;
        }
    }

    /**
     * 解析网络数据
     *
     * @param response 接口响应结果
     */
    private void parseResult(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // message is required, or getString throws and the parse ends in the catch; code falls
            // back to 0 when absent, which takes the toast branch.
            String msg = jsonObject.getString("message");
            int code = jsonObject.optInt("code");
            // result must be a JSON object; length() counts its keys, so an object with no keys
            // shows the empty view whatever the code is.
            JSONObject resultArray = jsonObject.getJSONObject("result");
            LogUtils.i(TAG, "resultArray:" + resultArray.toString());
            if (resultArray.length() == 0) {// 服务端暂无返回数据
                showEmptyView();
            } else {// 服务器有返回数据

                if (code == 200) {// 请求成功，拿到数据

                    // The share fields are overwritten from every successful response; the list
                    // inside result supplies the rows.
                    WorkBean workBean = WorkBean.objectFromData(resultArray.toString());
                    shareLogo = workBean.getShare().getLogo();
                    shareSummary = workBean.getShare().getSummary();
                    shareUrl = workBean.getShare().getUrl();
                    shareTitle = workBean.getShare().getTitle();
                    ArrayList<WorkGroupBean> tempWorkGroups = (ArrayList<WorkGroupBean>) workBean.getList();
                    LogUtils.e(TAG, "resultArray:" + tempWorkGroups);
                    // 判断加载的数据是否为空
                    if (tempWorkGroups != null && !tempWorkGroups.isEmpty()) {// 有数据才刷新列表
                        // Page 1 replaces all rows and later pages append. Either way a new
                        // adapter over workGroups is installed, which resets the list position, so
                        // the selection is set explicitly after it.
                        if (currentPage == 1) {

                            workGroups.clear();
                            workGroups.addAll(tempWorkGroups);
                            adapter = new WorkGroupAdapter(workGroups, activity);
                            pullListView.setAdapter(adapter);
                            pullListView.getRefreshableView().setSelection(0);
                        } else {
                            workGroups.addAll(tempWorkGroups);
                            adapter = new WorkGroupAdapter(workGroups, activity);
                            pullListView.setAdapter(adapter);
                            // Scrolls near the boundary of the earlier rows: with currentPage 2
                            // (page 2 just loaded) the row is (2-1)*10-2 = 8, and with currentPage
                            // 3 it is 18.
                            pullListView.getRefreshableView().setSelection((currentPage - 1) * 10 - 2);
                        }
                        // Advances only when rows arrived, so an empty page leaves currentPage as
                        // it is and the next pull-up asks for the same page again.
                        currentPage++;// 数据有加载到的时候，网络上下拉滑动时+1
                    }
                } else {
                    // A non-200 code with a non-empty result shows the server's message and leaves
                    // the list unchanged.
                    ToastUtils.displayToast(activity, msg);
                }
            }
        } catch (JSONException e) {
            // A malformed body is only printed; workGroups and the adapter keep their previous
            // state.
            e.printStackTrace();
        }
    }



    /**
     * 工作组的adapter
     */
    public class WorkGroupAdapter extends BaseAdapter {
        private static final String logTag = "WorkGroupAdapter";
        private List<WorkGroupBean> workGroups;
        private Context context;
        private int screenWidth = 0;
        private final LayoutInflater inflater;
        private final String userToken;
        private final String userSession;
        private ImageLoader imageLoader;
        private final DisplayImageOptions photoOptions;
        private DisplayImageOptions normalOptions;
        private ProgressDialog progressDialog;
        private ManagerExitDialog exitDialog;
        private String userUrl;
        private String userLogo;
        private String userTitle;
        private String userSummary;

        public WorkGroupAdapter(List<WorkGroupBean> workGroups, Context context) {
            this.context = context;
            userToken = LoginUtils.getUserToken(this.context);
            userSession = LoginUtils.getUserSession(this.context);

            // 获取屏幕分辨率
            WindowManager manager = ((Activity) this.context).getWindowManager();
            // Reaching the window manager needed the cast of the context to Activity above, so
            // this adapter requires an Activity context; the display metrics give the screen width
            // in pixels.
            DisplayMetrics outMetrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(outMetrics);
            screenWidth = outMetrics.widthPixels;
            inflater = LayoutInflater.from(this.context);
            imageLoader = ImageLoader.getInstance();
            // Avatar options: the default login image stands in while loading, for an empty URI
            // and on failure; downloads are cached on disk and decoded as RGB_565, which takes 2
            // bytes per pixel instead of 4.
            photoOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.juxian_ic_login_default) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnLoading(R.mipmap.juxian_ic_login_default)
                    .showImageOnFail(R.mipmap.juxian_ic_login_default) // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build(); // 创建配置过得DisplayImageOption对象
            // Same settings as the avatar options, but with a generic picture as placeholder.
            normalOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.mipmap.juxian_nor_pic) // 设置图片Uri为空或是错误的时候显示的图片
                    .showImageOnLoading(R.mipmap.juxian_nor_pic)
                    .showImageOnFail(R.mipmap.juxian_nor_pic) // 设置图片加载或解码过程中发生错误显示的图片
                    .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build(); // 创建配置过得DisplayImageOption对象
            setWorkGroups(workGroups);
        }

        private void setWorkGroups(List<WorkGroupBean> workGroups) {
            // A null list becomes an empty one, so getCount and getView can index it without
            // further checks; a non-null list is kept as the same reference, not copied.
            if (workGroups != null) {
                this.workGroups = workGroups;
            } else {
                this.workGroups = new ArrayList<WorkGroupBean>();
            }
        }

        @Override
        public int getCount() {
            return workGroups == null ? 0 : workGroups.size();
        }

        @Override
        public Object getItem(int position) {
            return getWorkGroup(position);
        }

        public WorkGroupBean getWorkGroup(int position) {
            // There is no bounds check, so position must be below getCount().
            return workGroups == null ? null : workGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled through the view tag: a new row is inflated and its views looked
            // up once, while a reused row gets its WorkerHolder back from the tag.
            final WorkGroupBean workGroup = workGroups.get(position);
            WorkerHolder holder = null;
            if (convertView == null) {
                holder = new WorkerHolder();
                convertView = inflater.inflate(R.layout.juxian_view_worker_common, null);
                holder.avatar = (RoundImageView) convertView.findViewById(R.id.circle_photo_avatar_rv);
                holder.nicknameView = (TextView) convertView.findViewById(R.id.circle_photo_nickname_tv);
                holder.positionView = (TextView) convertView.findViewById(R.id.circle_photo_position_tv);
                holder.locationIcon = (ImageView) convertView.findViewById(R.id.type1_location_iv);
                holder.adminTag = (TextView) convertView.findViewById(R.id.tv_admin);
                holder.callIcon = (ImageView) convertView.findViewById(R.id.iv_call);
                convertView.setTag(holder);
            } else {
                holder = (WorkerHolder) convertView.getTag();
            }
            holder.nicknameView.setText(workGroup.getTitle());
            // Concatenating with "" turns the number into text, so 5 becomes "5".
            String position2 = workGroup.getNumber() + "";
            // Identity 2 shows the admin tag; any other value hides it, which also clears a tag
            // left visible on a recycled row.
            if (workGroup.getIdentity() == 2) {
                holder.adminTag.setVisibility(View.VISIBLE);
            } else {
                holder.adminTag.setVisibility(View.GONE);
            }

            // When CommonUtils.isNull accepts the text, "0" is shown instead.
            if (CommonUtils.isNull(position2)) {
                holder.positionView.setText("0");
            } else {
                holder.positionView.setText(position2 + "");
            }
            // The user's share details are read again from LoginUtils into the adapter fields on
            // every row bind.
            userUrl = LoginUtils.getUserurl(context);
            userSummary = LoginUtils.getUserSummary(context);
            userLogo = LoginUtils.getUserLogo(context);
            userTitle = LoginUtils.getUserTitle(context);

            // The avatar loads asynchronously into the holder's view with the avatar placeholder
            // options.
            imageLoader.displayImage(workGroup.getPhoto(), holder.avatar, photoOptions);
            return convertView;
        }

        /**
         * 微信分享
         */
        private void shareToWeixin(final Context ctx, final String title,
                                   final String url, String logo, final String summary) {
            // Shows a progress dialog, then loads the logo. Every terminal callback closes the
            // dialog and shares the page, passing the bitmap only when loading completed.
            progressDialog = ProgressDialogUtils.creatProgressDialog(ctx, "正在跳转...",
                    true);
            ImageLoader.getInstance().loadImage(logo,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            dismissProgress();
                            // On failure the bitmap argument is null, so the page is shared
                            // without the logo.
                            ShareUtils.shareWebPage(0, ctx, null, url, title,
                                    summary);
                            LogUtils.e(logTag + "微信分享", "地址--->" + url
                                    + ",标题--->" + title + ",内容--->" + summary);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            dismissProgress();
                            ShareUtils.shareWebPage(0, ctx, loadedImage, url,
                                    title, summary);
                            LogUtils.e(logTag + "微信分享", "地址--->" + url
                                    + ",标题--->" + title + ",内容--->" + summary);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri,
                                                       View view) {
                            dismissProgress();
                            ShareUtils.shareWebPage(0, ctx, null, url, title,
                                    summary);
                            LogUtils.e(logTag + "微信分享", "地址--->" + url
                                    + ",标题--->" + title + ",内容--->" + summary);
                        }

                    });
        }

        /**
         * Does nothing when no dialog was created or it is already closed, so each callback can
         * call it.
         */
        private void dismissProgress() {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * 包含用户头像、昵称、扩展视图的自定义视图仓库
         */
        private class WorkerHolder {
            /**
             * Views of one member row, looked up once per inflated row and kept in its tag.
             */
            RoundImageView avatar;
            TextView nicknameView;
            TextView positionView;
            ImageView locationIcon;
            TextView adminTag;
            ImageView callIcon;
            LinearLayout extraLayout;
            View extraView;


        }

        /**
         * 邀请同事视图仓库
         */
        private class InviteHolder {
            LinearLayout inviteLayout;


        }

        /**
         * 生成邀请同事视图
         */
        private View createInviteView(final int position, View convertView, ViewGroup parent) {
            // Uses the InviteHolder tag the same way getView uses WorkerHolder; the click listener
            // is set again on every call and only writes a log line.
            InviteHolder holder = null;
            if (convertView == null) {
                holder = new InviteHolder();
                convertView = inflater.inflate(R.layout.juxian_view_workgroup_invite, null);
                holder.inviteLayout = (LinearLayout) convertView.findViewById(R.id.view_invite);
                convertView.setTag(holder);
            } else {
                holder = (InviteHolder) convertView.getTag();

            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.i(logTag, "点击");
                }
            });
            return convertView;
        }

        /**
         * 创建拨打电话的确认弹窗
         */
        private ManagerExitDialog buildExitDialog(final String phone) {
            // Builds a confirm dialog with the call prompt from resources: "是" dismisses and dials
            // the phone, while "否" and the exit button only dismiss. The dialog is stored in
            // exitDialog and returned without being shown.
            ManagerExitDialog.Builder builder = new ManagerExitDialog.Builder(context);
            builder.setMessage(context.getResources().getString(R.string.juxian_call_phone));
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    callPhone(phone);
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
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
            exitDialog = builder.create(true);
            return exitDialog;
        }

        private void callPhone(String phoneNumber) {
            Intent intent = new Intent();
            // ACTION_CALL dials directly and requires the CALL_PHONE permission;
            // FLAG_ACTIVITY_NEW_TASK allows starting it from a non-Activity context.
            intent.setAction(Intent.ACTION_CALL);
            // The number goes into a tel: URI, so 12345 becomes tel:12345.
            Uri data = Uri.parse("tel:" + phoneNumber);
            intent.setData(data);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    // 如果需要空白页面就显示本View。无需数据就不显示
    private void showEmptyView() {
        // Called when result has no keys; the inflated view is registered as the ListView's empty
        // view, which AdapterView switches against the list according to whether the adapter is
        // empty.
        emptyView = LayoutInflater.from(activity).inflate(R.layout.juxian_empty_layout, null);
        TextView tv = (TextView) emptyView.findViewById(R.id.empty_tv);
        tv.setText("暂无数据");
        ImageView img = (ImageView) emptyView.findViewById(R.id.empty_img);
        img.setImageResource(R.mipmap.juxian_ic_list_empty);
        pullListView.getRefreshableView().setEmptyView(emptyView);
    }
}
