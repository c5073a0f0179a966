/*
 * Shows one community plate: it reads the plate passed in the launching intent, then fetches a
 * header (cover image and related hot topics) and a paged post list from the server into a
 * RecyclerView whose first row is the header view. Pull-to-refresh reloads page 1 and the
 * adapter's load-more callback appends later pages, with `page` as the shared counter. Taps on a
 * post's child views route to the author's post list, a full-screen image viewer with
 * save-to-gallery, like toggling, sharing with a statistics request, and commenting. Like and
 * comment results update the post bean in place and refresh its row at position + 1, since the
 * header sits above the posts.
 */
package tide.juyun.com.ui.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hitomi.glideloader.GlideImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.mellatro.R;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tide.juyun.com.adapter.CommunityListAdapter;
import tide.juyun.com.adapter.HotTopicAdapter;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.CommunityListBean;
import tide.juyun.com.bean.CommunityListItemBean;
import tide.juyun.com.bean.FavorBean2;
import tide.juyun.com.bean.PhotoBean;
import tide.juyun.com.bean.PlateDetailTopBean;
import tide.juyun.com.bean.TopicCategoryBean;
import tide.juyun.com.bean.event.PostDeleteEvent;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.share.ShareUtils;
import tide.juyun.com.share.ShareUtilsNew;
import tide.juyun.com.ui.view.CommentPublishPop;
import tide.juyun.com.ui.view.FixedRecyclerView;
import tide.juyun.com.ui.view.GoodView;
import tide.juyun.com.utils.DeviceInfoUtils;
import tide.juyun.com.utils.ImageUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.MyItemAnimator;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.StatusBarUtil;
import tide.juyun.com.utils.Utils;

/**
 * SwipeRefreshLayout calls onRefresh on a pull, and the list adapter calls onLoadMoreRequested
 * when the user scrolls to its end; both requests use the same url and plateId.
 */
public class PlateDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener{
    private static final String TAG = "PlateDetailActivity";
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Request code passed to ActivityCompat.requestPermissions when write-storage permission is
     * missing at save time.
     */
    protected static final int WRITE_EXTERNAL_STORAGE = 0x65;
    /**
     * Image viewer created once in init and reused for every big-picture tap, each time with a
     * fresh TransferConfig.
     */
    private Transferee transferee;
    /**
     * Comes from the "plate" serializable extra; when it is absent, plateId stays "" and the title
     * is left unset.
     */
    private TopicCategoryBean.TopicCategoryItemBean plate;
    private ImageView iv_head;
    private RoundedImageView iv_head_icon;
    private TextView tv_head_sign_tab;
    private LinearLayout ll_join;
    private TextView tv_head_count;
    private LinearLayout ll_hottopic;
    /**
     * Shown when a share starts and closed when it ends, through the SocializeUtils safe helpers.
     */
    private Dialog dialog;
    /**
     * Replaced by the server's related-topic list only when that list is non-empty; otherwise the
     * hot topic adapter gets this empty list.
     */
    private ArrayList<TopicCategoryBean.TopicCategoryItemBean.Child> mTopicList = new ArrayList<>();
    private FixedRecyclerView rv_hottopic;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Sent as "plateid" with the header, refresh and load-more requests, and passed to the hot
     * topic list screen.
     */
    private String plateId = "";
    /**
     * Inflated once in init and reattached as the list header each time an adapter is set up, so
     * it must first be detached from any old parent.
     */
    private View headView;
    /**
     * List endpoint; set in init before the first onRefresh, which reads it.
     */
    private String url;//获取相应url
    /**
     * Posts held by the list adapter; each successful refresh replaces it with the new first page.
     */
    private ArrayList<CommunityListItemBean> mList = new ArrayList<>();
    private ArrayList<CommunityListItemBean> topList = new ArrayList<>();
    private ArrayList<CommunityListItemBean> categoryList = new ArrayList<>();
    private ShareUtils shareUtils;
    private String CommentName = "";
    private String secondComment = "";
    /**
     * Stays true until any post child view is tapped. While true, each successful refresh builds a
     * new adapter; afterwards refresh only swaps data into the existing one.
     */
    private boolean isFirstRefresh = true;
    private HotTopicAdapter hotTopicAdapter;
    private View notLoadingView;
    private CommunityListAdapter communityListAdapter;
    /**
     * One-based page of the post list: reset to 1 by onRefresh, raised before each load-more
     * request and lowered again when that request fails.
     */
    private int page;
    /**
     * Contentid and author id of the post last shared; doShareStatistics sends these after a
     * platform is picked.
     */
    private String shareContentid = "";
    private String shareBeWatchUserid = "";
    /**
     * Floating "+1/-1" style animation shown over the like icon by good and good2.
     */
    GoodView mGoodView;
    //我的点赞
    private TextView myZanView;
    //我的点赞动画
    private ImageView mZanImageView;
    //我的点赞位置
    private int mZanPosition = -1;

    /* 分享的监听事件 */
    private UMShareListener umShareListener = new UMShareListener() {
        // Only onStart shows the progress dialog; each other outcome closes it, and only an error
        // also shows a failure toast.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };

    @Override
    public int setLayoutId() {
        return R.layout.activity_platedetail;
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
    }

    /**
     * Runs setup in order: status bar, intent data, header view, layout managers, then the two
     * network requests. The header and list requests are both asynchronous and may finish in
     * either order, so initHead and onRefresh each build what is missing and reattach the header.
     */
    @Override
    public void init() {
        mGoodView = new GoodView(mContext);
        transferee = Transferee.getDefault(mContext);
        // From API 23 the system light-status-bar flag gives dark icons over a full-screen layout;
        // older MIUI and Flyme builds use their vendor helpers instead, and other older devices
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else if (DeviceInfoUtils.getSystem().equals("sys_miui")){
            StatusBarUtil.MIUISetStatusBarLightMode(getWindow(),true);
        }else if (DeviceInfoUtils.getSystem().equals("sys_flyme")){
            StatusBarUtil.FlymeSetStatusBarLightMode(getWindow(),true);
        }
        shareUtils = new ShareUtils(mContext);
        plate = (TopicCategoryBean.TopicCategoryItemBean) getIntent().getSerializableExtra("plate");
        if(null != plate) {
            plateId = plate.getPlateid();
            title_name.setText(plate.getTitle());
        }
        swipeLayout.setColorSchemeResources(R.color.main_blue, R.color.colorAccent);
        // Inflated with no parent so it can be added later as the adapter header.
        headView = View.inflate(mContext, R.layout.head_platedetailactivity,null);
        iv_head = (ImageView)headView.findViewById(R.id.iv_head);
        iv_head_icon = (RoundedImageView)headView.findViewById(R.id.iv_head_icon);
        tv_head_sign_tab = (TextView)headView.findViewById(R.id.tv_head_sign_tab);
        ll_join = (LinearLayout)headView.findViewById(R.id.ll_join);
        tv_head_count = (TextView)headView.findViewById(R.id.tv_head_count);
        ll_hottopic = (LinearLayout)headView.findViewById(R.id.ll_hottopic);
        rv_hottopic = (FixedRecyclerView)headView.findViewById(R.id.rv_hottopic);//热门话题横向滑动
        // Hot topics scroll sideways inside the header, while the main post list stays vertical.
        linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerview.setHasFixedSize(true);
        // Nested scrolling is turned off on the main list so it scrolls by itself inside the
        // refresh layout.
        recyclerview.setNestedScrollingEnabled(false);
        rv_hottopic.setLayoutManager(linearLayoutManager);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        getTopData();
        // Must be set before onRefresh, which builds its request from url.
        url = NetApi.TOPIC_LIST;
        onRefresh();//获取相应列表（已包含加载更多）
    }

    //获取头布局数据
    public void getTopData(){
        Utils.OkhttpGet()
                .url(NetApi.TOPIC_PLATEHOME_LIST)
                .addParams("plateid", plateId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        PlateDetailTopBean communityHomeBean = Utils.fromJson(s,PlateDetailTopBean.class);
                        // When parsing yields null, nothing is built and the list relies on
                        // onRefresh to create its adapter.
                        if (null != communityHomeBean) {
                            initHead(communityHomeBean);
                        }
                    }
                });
    }

    @Override
    public void initView() {

    }

    /**
     * Builds the hot topic adapter on every call but the post adapter only when none exists yet,
     * so a list already loaded by onRefresh keeps its data. The header is then detached from any
     * earlier parent and added to the post adapter.
     */
    private void initHead(PlateDetailTopBean communityHomeBean) {
        if(communityHomeBean.result != null && communityHomeBean.result.relatetopic != null && communityHomeBean.result.relatetopic.size() > 0 ){
            mTopicList = communityHomeBean.result.relatetopic;
        }
        if (communityHomeBean.result != null) {
            // The cover image is loaded even when no related topics came back.
            Utils.loadingImage(iv_head,communityHomeBean.result.topicphoto);
        }
        hotTopicAdapter = new HotTopicAdapter(mContext,mTopicList);
        if (communityListAdapter == null) {
            communityListAdapter = new CommunityListAdapter(mContext, mList);
            communityListAdapter.setOnLoadMoreListener(this);
        }
        rv_hottopic.setAdapter(hotTopicAdapter);
        // Android rejects adding a view that still has a parent, so the header is first removed
        // from the adapter it was attached to by an earlier refresh.
        ViewParent vp = headView.getParent();
        if (vp!= null){
            ViewGroup parent = (ViewGroup)vp;
            parent.removeView(headView);
        }
        recyclerview.setAdapter(communityListAdapter);
        recyclerview.setItemAnimator(new MyItemAnimator());
        communityListAdapter.addHeaderView(headView);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        swipeLayout.setOnRefreshListener(this);
        // A tapped hot topic opens PublicUseFirstActivity in mode 30 with a CategoryMore that
        // points at the category list URL for that topic's category and is marked as an in-app
        // list.
        rv_hottopic.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                TopicCategoryBean.TopicCategoryItemBean.Child communityListItemBean = (TopicCategoryBean.TopicCategoryItemBean.Child)adapter.getItem(position);
                LogUtil.e(TAG,"position==="+position);
                if (communityListItemBean != null) {
                    CategoryMore category = new CategoryMore();
                    category.setTitle(communityListItemBean.getTitle());
                    category.setListUrl(NetApi.TOPIC_CATEGORY_LIST);
                    category.setExlink(false);
                    category.setTopiccategory(communityListItemBean.getTopiccategory());
                    Intent hotDetailIntent = new Intent(mContext, PublicUseFirstActivity.class);
                    hotDetailIntent.putExtra("page_login",30);
                    hotDetailIntent.putExtra("category_more",category);
                    startActivity(hotDetailIntent);
                }
            }
        });
        // Whole-row taps open the post detail screen; taps on child views of a row are routed by
        // view id in onItemChildClick below.
        recyclerview.addOnItemTouchListener(new OnItemClickListener(){
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommunityListItemBean newsBean = (CommunityListItemBean)adapter.getItem(position);
                LogUtil.e(TAG,"position==="+position);
                if (newsBean != null) {
                    Intent intent = new Intent(mContext, CommunityPostDetailActivity.class);
                    intent.putExtra("communityItemBean", newsBean);
                    startActivity(intent);
                }
            }
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Any child tap makes later refreshes reuse this adapter through setNewData
                // instead of building a new one.
                isFirstRefresh = false;
                // Position is shifted down by one only when both topList and categoryList hold
                // items, and never below 0.
                if (topList != null && !topList.isEmpty() && categoryList != null && categoryList.size() > 0) {
                    if (position != 0) {
                        position = position - 1;
                    }
                }
                CommunityListItemBean newsBean = (CommunityListItemBean)adapter.getItem(position);
                LogUtil.e(TAG,"position==="+position);
                if (newsBean != null) {
                    super.onItemChildClick(adapter, view, position);
                    switch (view.getId()) {
                        case R.id.iv_icon:
                            // Without login the user is sent to the login screen. Otherwise the
                            // author's post list opens in type 0 when the author id equals the
                            // stored userid, and type 1 for anyone else.
                            if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                                Intent postIntent = new Intent(mContext,MyPostListActivity.class);
                                if(newsBean.getUserid() != null && newsBean.getUserid().equals(SharePreUtil.getString(mContext,"userid",""))){//自己
                                    postIntent.putExtra("type",0);
                                }else{
                                    postIntent.putExtra("type",1);
                                }
                                postIntent.putExtra("communityListItemBean", newsBean);
                                startActivity(postIntent);
                            } else {
                                startActivity(new Intent(mContext,LoginNewActivity.class));
                            }
                            break;
                        case R.id.iv_pic_big:
                            // The viewer is given only the post's first photo, as both source and
                            // thumbnail, starting at index 0, with the tapped ImageView as the
                            // origin for the opening animation.
                            final ArrayList<String> imageList = new ArrayList<>();
                            imageList.add(((PhotoBean)newsBean.getPhotos().get(0)).getPhoto());
                            TransferConfig config = TransferConfig.build()
                                    .setNowThumbnailIndex(0)
                                    .setSourceImageList(imageList) // 设置图片源，图片地址
                                    .setThumbnailImageList(imageList)
                                    .setMissPlaceHolder(R.mipmap.logo_jushi)
                                    .setErrorPlaceHolder(R.mipmap.logo_jushi)
                                    .setOriginImageList
                                            (ImageUtils.wrapOriginImageViewListSign(imageList.size(),(ImageView)view))
                                    .setProgressIndicator(new ProgressPieIndicator())
                                    .setIndexIndicator(new NumberIndexIndicator())
                                    .setJustLoadHitImage(true)
                                    .setImageLoader(GlideImageLoader.with(mContext))
                                    .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                                        @Override
                                        public void onLongClick(final ImageView imageView, int pos) {
                                            // A long press in the viewer asks for confirmation
                                            // before saving the image shown in the pressed view.
                                            showDowloadDialog(imageList.get(pos),"1","确认保存到手机？",imageView);
                                        }
                                    })
                                    .create();
                            transferee.apply(config).show();
                            break;
                        // Opens the likers list for the post; the docid is attached only when
                        // position is within the adapter's item count.
                        case R.id.ll_community_zantotal:
                            Intent zanPhotoIntent = new Intent(mContext,PublicUseFirstActivity.class);
                            zanPhotoIntent.putExtra("page_login",R.id.ll_community_zantotal);
                            if (position < communityListAdapter.getItemCount()) {
                                zanPhotoIntent.putExtra("docid", ((CommunityListItemBean) communityListAdapter.getItem(position)).getContentid());
                            }
                            startActivity(zanPhotoIntent);
                            break;

                        case R.id.ll_community_dianzan:
                            // The like icon and count are found through the tapped view's parent
                            // and kept in fields, so the asynchronous response can animate the
                            // right row.
                            mZanImageView = (ImageView)((View) view.getParent()).findViewById(R.id.iv_community_dianzan);
                            myZanView = (TextView)((View) view.getParent()).findViewById(R.id.tv_community_dianzan);
                            LogUtil.e(TAG,"position="+position);
                            // The post's contentid is sent both as the "id" and the "docid"
                            // request parameter.
                            doDianZan(newsBean.getZancount(),view,newsBean.getContentid(),newsBean.getContentid(),newsBean,position);
                            break;
                        case R.id.ll_community_share:
                            // Remembered for doShareStatistics; the share image is the first
                            // photo's address, or "" when the post has no photos.
                            shareContentid = newsBean.getContentid();
                            shareBeWatchUserid = newsBean.getUserid();
                            doShare(newsBean.getTitle(),newsBean.getContent(),newsBean.getPhotos() == null || newsBean.getPhotos().isEmpty() ? "" : ((PhotoBean)newsBean.getPhotos().get(0)).getPhoto(),newsBean.getShareurl());

                            break;
                        case R.id.ll_community_comment:
                            doComment(newsBean.getTitle(), newsBean.getContentid(), newsBean.getContenturl(), newsBean, position);
                            break;
                        case R.id.tv_look_whole:
                            Intent intent = new Intent(mContext, CommunityPostDetailActivity.class);
                            intent.putExtra("communityItemBean", newsBean);
                            startActivity(intent);
                            break;
                    }
                }
            }
        });
        ll_hottopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent hotTopicIntent = new Intent(mContext,PublicUseFirstActivity.class);
                hotTopicIntent.putExtra("palteId",plateId);//板块id
                hotTopicIntent.putExtra("page_login",40);
                startActivity(hotTopicIntent);
            }
        });
    }
    private Dialog dialog1;

    /**
     * Builds a confirm dialog that cannot be dismissed by touching outside. Confirm closes it and
     * saves the bitmap from imageview; cancel only closes it.
     */
    private void showDowloadDialog(final String url , String types, String message, final ImageView imageview) {
        dialog1 = new Dialog(this, R.style.MyDilogTheme);
        View view = Utils.inflate(R.layout.dialog_sure_clearcache);
        dialog1.setContentView(view);
        TextView tv_confirm_delete = (TextView)view.findViewById(R.id.tv_confirm_delete);
        tv_confirm_delete.setText(message);
        TextView tv_confirm = (TextView)view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView)view.findViewById(R.id.tv_cancel);

        tv_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog1.dismiss();
                saveImageByGlide(imageview);
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });

        dialog1.setCanceledOnTouchOutside(false);
        dialog1.show();
    }

    /**
     * Saves only when permission is already granted. Otherwise the permission request starts and
     * nothing is saved, so the user has to long-press again after granting. It also returns
     * quietly unless the view holds a GlideBitmapDrawable with a bitmap, and it names the gallery
     * entry after the current time in milliseconds.
     */
    protected void saveImageByGlide(ImageView imageView) {
        if(checkWriteStoragePermission()){
            if (!(imageView.getDrawable() instanceof GlideBitmapDrawable)
                    || ((GlideBitmapDrawable) imageView.getDrawable()).getBitmap() == null) {
                return;
            }
            GlideBitmapDrawable bmpDrawable = (GlideBitmapDrawable) imageView.getDrawable();
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                    bmpDrawable.getBitmap(), String.valueOf(System.currentTimeMillis()), "");
            Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns true when write-storage permission is granted. Otherwise it starts the asynchronous
     * system request and returns false at once, without waiting for the user's answer.
     */
    private boolean checkWriteStoragePermission() {
        boolean has = true;
        if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mContext,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE);
            has=false;
        }
        return has;
    }

    //跳转到浏览页面
    private void launchPreviewActivity(ArrayList<String> mImageList, int position) {
        if (null == mImageList || mImageList.isEmpty()){
            LogUtil.e(TAG,"mImageList为空");
            return;
        }
        LogUtil.e(TAG, mImageList.toString());
        Intent intent = new Intent(mContext, PreviewActivity.class);
        intent.putExtra("selected_path_extra", mImageList);
        intent.putExtra("position_extra", position);
        startActivity(intent);
    }

    //点赞
    private void doDianZan(final String zancount, final View view, final String globalid, final String id, final CommunityListItemBean bean, final int position) {
        if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
            mZanPosition = -1;
            if (null != bean.getZanlist() && bean.getZanlist().size() > 0 && bean.getCanzan() == 1){
                for (int i = 0;i < bean.getZanlist().size();i++){
                    if (bean.getZanlist().get(i).getAvatar().equals(SharePreUtil.getString(mContext,"avatar",""))){
                        //我用的点赞
                        mZanPosition = i;
                    }
                }
            }
            // Copied into a final local so the response removes the index found for this tap, even
            // if another tap resets mZanPosition first.
            final int zanPosition = mZanPosition;
            Utils.OkhttpGet()
                    .url(NetApi.TOPIC_ZAN)
                    .addParams("id", globalid)
                    .addParams("session", SharePreUtil.getString(mContext,"session_id",""))
                    .addParams("docid", id)
                    .addParams("deviceid", DeviceInfoUtils.getDeviceId(mContext))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            LogUtil.e("点赞异常",e.toString());
                            Utils.showToast(mContext,"访问接口出错！");
                        }

                        @Override
                        public void onResponse(Call call, String s) {
                            int status = Utils.getErrcode(s);
                            // The server message is shown on every response, whether or not status
                            // is 1.
                            Utils.showToast(mContext,Utils.getErrMsg(s));
                            if (status == 1) {
                                // canzan 0 means not yet liked, so this branch likes. The count is
                                // parsed from the zancount string captured at tap time, so "12"
                                // becomes "13".
                                if(bean.getCanzan() == 0){
                                    //进行点赞
                                    bean.setCanzan(1);
                                    bean.setZancount((Integer.parseInt(zancount) + 1) + "");
                                    good2(mZanImageView);
                                    // The visible like list is capped at 7 avatars: at exactly 7
                                    // the oldest entry at index 0 is dropped before the user's
                                    // avatar is appended, so 7 stays 7.
                                    if (null != bean.getZanlist()  && bean.getZanlist().size() == 7 ){
                                        bean.getZanlist().remove(0);
                                    }
                                    if (null != bean.getZanlist()){
                                        bean.getZanlist().add(new FavorBean2(SharePreUtil.getString(mContext,"avatar","")));
                                    }
                                }else{
                                    //取消点赞
                                    bean.setCanzan(0);
                                    // Unlike lowers the count, for example "13" to "12", and
                                    // removes the user's avatar only when it was found before the
                                    // request.
                                    bean.setZancount((Integer.parseInt(zancount) - 1) + "");
                                    good(mZanImageView);
                                    if (zanPosition != -1) {
                                        bean.getZanlist().remove(zanPosition);
                                    }

                                }
                                // The header occupies adapter row 0, so the post at list position
                                // 2 is redrawn at adapter row 3.
                                communityListAdapter.notifyItemChanged(position + 1);
                            }
                        }
                    });
        } else {
            startActivity(new Intent(mContext,LoginNewActivity.class));
        }
    }

    /**
     * Unlike feedback: plain heart icon plus a floating "-1" in red at size 12.
     */
    public void good(View view) {
        ((ImageView) view).setImageResource(R.mipmap.ic_dianzan_xin);
        mGoodView.setTextInfo("-1", Color.parseColor("#f66467"), 12);
        mGoodView.show(view);
    }
    /**
     * Like feedback: selected heart icon plus a floating copy of it.
     */
    public void good2(View view) {
        ((ImageView) view).setImageResource(R.mipmap.ic_dianzan_xin_select);
        mGoodView.setImage(getResources().getDrawable(R.mipmap.ic_dianzan_xin_select));
        mGoodView.show(view);
    }

    //分享
    private void doShare(String share_title,String share_content,String share_image,String share_url){
        shareUtils.setParams(share_title,share_content,share_image,share_url);
        shareUtils.setCollectVisible(false);
        shareUtils.shareWindow();
        shareUtils.setOnClickSharePlatform(new ShareUtils.OnClickSharePlatform() {
            @Override
            public void onClickPlatform(SHARE_MEDIA platform, String mImage, String mTitle, String mContent, String url) {
                if(platform == SHARE_MEDIA.MORE){
                }else {
                    ShareUtilsNew.onShare(platform, PlateDetailActivity.this, mImage, mTitle, mContent, url,umShareListener);
                    doShareStatistics();
                }
            }
        });
    }
    /**
     * Reports the share of the post recorded in shareContentid and shareBeWatchUserid along with
     * the session; the response and any error are ignored.
     */
    private void doShareStatistics(){
        Utils.OkhttpGet()
                .url(NetApi.TOPIC_SHARE)
                .addParams("contentid", shareContentid)
                .addParams("beshareuserid", shareBeWatchUserid)
                .addParams("session", SharePreUtil.getString(mContext,"session_id",""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Call call, String s) {

                    }
                });
    }

    //评论
    private void doComment(final String title, final String contentid, final String contenturl, final CommunityListItemBean newBean, final int position) {
        CommentPublishPop commentPublishPop = new CommentPublishPop(mContext);
        commentPublishPop.showWindow();
        commentPublishPop.setOnItemClickListener(new CommentPublishPop.ItemClickListener() {
            @Override
            public void OnItemClick(int item, String content) {
                switch (item) {
                    //发表
                    case 0:
                        LogUtil.e("PlateDetailActivity","content=="+content);
                        submitComment(content,title,contentid,contenturl,newBean,position);
                        break;
                }
            }
        });
    }

    /**
     * Empty text only shows a toast. Non-empty text from a user who is not logged in shows a
     * prompt and opens login; in both of these non-empty cases the soft keyboard is toggled
     * afterwards. A logged-in user's comment is posted with the session, user, title, post url and
     * post id.
     */
    private void submitComment(String content,final String title,final String contentid,final String contenturl,final CommunityListItemBean newsBean,final int position){
        if (!TextUtils.isEmpty(content)) {
            if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                HashMap<String, String> param = new HashMap<>();
                LogUtil.i("PlateDetailActivity",content+"youyouyou");
                if (content.startsWith(CommentName) && !"".equals(secondComment)) {
                    param.put("parent", secondComment);
                }
                String tempUrl = Utils.getSubStringBySign(contenturl,"userid");
                param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
                param.put("title", title);
                param.put("url",tempUrl);
                param.put("itemid", contentid);
                param.put("userid", SharePreUtil.getString(mContext,"userid",""));
                param.put("username", SharePreUtil.getString(mContext,"username",""));
                param.put("item_gid", contentid);
                // A reply prefix is cut off at the first colon, so with CommentName "Re" the text
                // "Re:hi" is sent as "hi". Text without a colon stays whole, because indexOf gives
                // -1 and the cut starts at 0.
                if (!"".equals(CommentName) && content.startsWith(CommentName)) {
                    content = content.substring(content.indexOf(":") + 1);
                }
                param.put("content", content);
                param.put("parent",secondComment);

                param.put("site", "53");
                final String finalContent = content;
                final String finalContent1 = content;
                Utils.OkhttpPost(param,mContext)
                        .url(NetApi.TOPIC_COMMENT)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                showToast("评论失败");
                            }

                            @Override
                            public void onResponse(Call call, String s) {
                                int status = Utils.getErrcode(s);
                                String message = Utils.getErrMsg(s);
                                showToast(message);
                                LogUtil.e(TAG,"message != null && !content.equals(CommentName)==="+(message != null && !finalContent.equals(CommentName))+"");
                                // On success the reply target is cleared and the new comment is
                                // put at the top of the post's comment list. The count goes from
                                // null to "1" or from "4" to "5", and the row is redrawn below the
                                // header.
                                if (status == 1) {
                                    secondComment = "";
                                    newsBean.getCommentlist().add(0, new FavorBean2(finalContent1,SharePreUtil.getString(mContext,"username",""),newsBean.getName()));
                                    if(null == newsBean.getCommentcount()){
                                        newsBean.setCommentcount("1");
                                    }else{
                                        newsBean.setCommentcount((Integer.parseInt(newsBean.getCommentcount()) + 1) + "");
                                    }
                                    communityListAdapter.notifyItemChanged(position + 1);
                                }
                            }
                        });
            } else {
                Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(mContext, LoginNewActivity.class));
            }
            Utils.toggleSoftInput(mContext);
        } else {
            Toast.makeText(mContext, "评论不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        Utils.OkhttpGet()
                .url(url)
                .addParams("page", page+"")
                .addParams("plateid", plateId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("刷新失败");
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        CommunityListBean homeCommonBean = Utils.fromJson(s,CommunityListBean.class);
                        if (homeCommonBean.status == 1 && homeCommonBean.getResult() != null) {
                            mList = homeCommonBean.getResult();
                            if (isFirstRefresh){
                                communityListAdapter = new CommunityListAdapter(mContext,mList);
                                communityListAdapter.setOnLoadMoreListener(PlateDetailActivity.this);
                                recyclerview.setAdapter(communityListAdapter);
                                ViewParent vp = headView.getParent();
                                if (vp != null){
                                    ViewGroup parent = (ViewGroup)vp;
                                    parent.removeView(headView);
                                }
                                communityListAdapter.addHeaderView(headView);
                            }else{
                                communityListAdapter.setNewData(mList);
                            }
                            communityListAdapter.removeAllFooterView();
                            communityListAdapter.closeLoadAnimation();
                            // Load-more is switched back on with the first page's size, after an
                            // earlier "no more" footer may have stopped it.
                            communityListAdapter.openLoadMore(mList.size());
                            swipeLayout.setRefreshing(false);
                        } else {
                            if (homeCommonBean.status == 0 && communityListAdapter != null) {
                                mList.clear();
                                communityListAdapter.setNewData(mList);
                                communityListAdapter.removeAllFooterView();
                            }
                            swipeLayout.setRefreshing(false);
                        }
                    }
                });
    }
    @Override
    public void onLoadMoreRequested() {//加载更多
        page++;
        Utils.OkhttpGet()
                .url(url)
                .addParams("page",page + "")
                .addParams("plateid", plateId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showLoadCompleteView();
                        page--;
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        CommunityListBean goodsRecommentBean = Utils.fromJson(s,CommunityListBean.class);
                        if (goodsRecommentBean.status == 1) {
                            if (goodsRecommentBean.getResult() != null && goodsRecommentBean.getResult().size() > 0) {
                                communityListAdapter.addData(goodsRecommentBean.getResult());
                            } else {
                                showLoadCompleteView();
                            }
                        }else{
                            page--;
                            showLoadCompleteView();
                        }
                    }
                });
    }

    /**
     * Ends the loading state and shows the "nothing more" footer. The footer view is inflated only
     * once and reused, so it is detached from any old parent before being added again, after all
     * other footers are removed.
     */
    private void showLoadCompleteView() {
        communityListAdapter.loadComplete();
        if (notLoadingView == null && null != getLayoutInflater()) {
            notLoadingView = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
        }
        communityListAdapter.removeAllFooterView();
        ViewParent parent = notLoadingView.getParent();
        if (parent!= null){
            ViewGroup parent1 = (ViewGroup)parent;
            parent1.removeView(notLoadingView);
        }
        communityListAdapter.addFooterView(notLoadingView);
    }

    /**
     * The back button only finishes this screen.
     */
    @OnClick({R.id.rl_back})
    public void onCilck(View view){
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
        }
    }
    /**
     * The share SDK gets every activity result so it can finish platform login and share callbacks
     * that return here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Paired with onPageStart in onResume, so page statistics cover only the time this screen is
     * visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "社区板块详情");
    }


    /**
     * Runs on the main thread; a deleted-post event reloads the list from page 1 so the removed
     * post disappears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(PostDeleteEvent loginEventBean) {
        LogUtil.e(TAG,"收到广播了------LoginEventBean");
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "社区板块详情");

    }
}
