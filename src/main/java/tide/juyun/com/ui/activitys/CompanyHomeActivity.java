/*
 * Shows a company account's home page: a collapsing header with avatar, title, summary, follower
 * counts and a follow button, above a set of swipeable content tabs. On every onResume, and on
 * each FocusFriendRigEvent or SexChangeEvent, requestPersonMsg fetches the page data. The first
 * successful response builds newsList from the option string and creates the pager and tab
 * indicator; later responses only refresh the header. App bar scrolling toggles pull-to-refresh
 * and the collapsed title, and a refresh posts the current tab index on the event bus. A camera,
 * album and crop chain ends in uploading the cropped image through a Handler and submitting the
 * first uploaded result as the avatar.
 */
package tide.juyun.com.ui.activitys;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.CompanyHomeBean;
import tide.juyun.com.bean.Response;
import tide.juyun.com.bean.UploadEntity;
import tide.juyun.com.bean.event.CompanyHomeEvent;
import tide.juyun.com.bean.event.FocusFriendLeftEvent;
import tide.juyun.com.bean.event.FocusFriendRigEvent;
import tide.juyun.com.bean.event.PhotoNitifyEventBean;
import tide.juyun.com.bean.event.SexChangeEvent;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.indicator.ColorTransitionPagerTitleView;
import tide.juyun.com.indicator.CommonNavigator;
import tide.juyun.com.indicator.CommonNavigatorAdapter;
import tide.juyun.com.indicator.FragmentContainerHelper;
import tide.juyun.com.indicator.IPagerIndicator;
import tide.juyun.com.indicator.IPagerTitleView;
import tide.juyun.com.indicator.LinePagerIndicator;
import tide.juyun.com.indicator.MagicIndicator;
import tide.juyun.com.indicator.SimplePagerTitleView;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.share.ShareUtils;
import tide.juyun.com.share.ShareUtilsNew;
import tide.juyun.com.ui.ImageFactory;
import tide.juyun.com.ui.fragment.CommunityListFragmentPopNoBG;
import tide.juyun.com.ui.fragment.MyPhotosFragmentNoSwipe;
import tide.juyun.com.ui.fragment.RecyMoreHeadNoSwipeFrag;
import tide.juyun.com.ui.fragment.RecyclerViewMoreFragment;
import tide.juyun.com.ui.view.CameraAlbumDialog;
import tide.juyun.com.ui.view.slideback.SlidingLayout;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.DeviceInfoUtils;
import tide.juyun.com.utils.ImageUtils;
import tide.juyun.com.utils.ListUtil;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.ProgressDialogUtils;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.StatusBarUtil;
import tide.juyun.com.utils.SystemBarTintManager;
import tide.juyun.com.utils.Utils;

/**
 * 企业号主页
 */

public class CompanyHomeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Log tag used by the LogUtil calls in this activity.
     */
    private static final String TAG = "CompanyHomeActivity";
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.riv_usericon)
    RoundedImageView riv_usericon;
    @BindView(R.id.tv_username)
    TextView tv_my_username;
    @BindView(R.id.tv_fans)
    TextView tv_fans;
    @BindView(R.id.tv_watch)
    TextView tv_watch;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.tv_summary)
    TextView tv_summary;
    private ArrayList<Fragment> mFragmentList;
    private List<String> mTitleList;
    /**
     * Created in initMagicIndicator once newsList is filled; both the pager and the navigator read
     * their counts from newsList.
     */
    private ChannelsAdapter mAdapter;
    /**
     * Share link from the response. A value without "http" gets NetApi.getHomeURL() put in front,
     * so doShare always gets an absolute link once data has arrived.
     */
    private String shareurl = "";
    /**
     * Company user id from the response. It becomes the id of the 帖子 tab and is passed to the 帖子
     * and 相册 fragments.
     */
    private int userid;
    /**
     * Topic category from the response. It goes into the 互动 tab entity and into the publish intent
     * opened from report_img.
     */
    private int topiccategory;
    /**
     * Tab descriptors. updateUIFirst rebuilds the list; ChannelsAdapter and the navigator adapter
     * read it by index for fragments and titles.
     */
    public List<CategoryMore> newsList = new ArrayList<>();
    /**
     * Read from the "type" intent extra, default 0; the ll_signin click only opens
     * AddressBookActivity when this is 0.
     */
    private int mType = 0; //进入的类型
    /**
     * Company key from the intent. requestPersonMsg sends it as "company" and focusFriend sends it
     * as "bewatchuserid".
     */
    private String company;
    /**
     * Set to NetApi.COMPANY_HOME_LIST in init before any request runs.
     */
    private String mTopUrl = "";        //请求数据的网址
    @BindView(R.id.iv_photo_bg)
    ImageView iv_photo_bg;
    @BindView(R.id.report_img)
    ImageView report_img;
    @BindView(R.id.scroll_swipeRefreshLayout)
    SwipeRefreshLayout scroll_swipeRefreshLayout;
    private String userId = "";
    /**
     * Avatar URL from the response, made absolute like shareurl; the avatar preview and the share
     * card both use it.
     */
    private String avater = "";


    /**
     * 用于裁剪图片后从本地重新载入
     */
    private Uri uritempFile;
    /**
     * Output file that crop() creates at Constants.TAKE_PICTURE_PATH when it is missing.
     */
    private File cutFile;
    /**
     * Output width and height requested from the crop activity in startPhotoZoom, giving a 320 by
     * 320 square.
     */
    private int size_x = 320;
    private int size_y = 320;
    /**
     * Request code for the album pick. The camera uses 1 and both crop methods use 5, so
     * onActivityResult can tell the three results apart.
     */
    private static final int ALBUM = 2;  //相册
    /**
     * Path of the compressed copy that submit makes for each queued entry.
     */
    private String compressStr;
    // 手机本地图片地址
    private static final String IMAGE_SAVE_PATH = Constants.CACHE_DIR + "demo.jpg";
    /**
     * Files waiting to be uploaded. dealZoomPhoto resets it to one entry, and its size is the
     * target count in isPhotosAllUploaded.
     */
    private ArrayList<UploadEntity> mPathList = new ArrayList<UploadEntity>();
    /**
     * Results returned by the upload endpoint. submit clears it, and report takes its first
     * element as the new avatar.
     */
    private ArrayList<UploadEntity> mUploadPathList = new ArrayList<UploadEntity>();    //上传完成的图片或视频列表
    /**
     * Created lazily by showProgressDialog and reused across uploads.
     */
    private ProgressDialog mUploadDialog;
    /**
     * Count of successful upload responses in the current submit round; it is reset to 0 before
     * each round.
     */
    private int mAlreadyUpload = 0;   //已上传的数量
    /**
     * Starts from the "name" intent extra and is replaced by the response title when that title is
     * not empty. The collapsed title and the share text use it.
     */
    private String name = "";
    /**
     * Index of the selected tab as a string, "0" until a page change. onRefresh posts it inside
     * CompanyHomeEvent.
     */
    private String currentPosition = "0";//当前界面的position
    @BindView(R.id.coordinator_Layout)
    CoordinatorLayout coordinator_Layout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbarTab)
    TabLayout toolbarTab;

    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    /**
     * Latest app bar offset, stored by the title listener so updateUISecond can redo the title
     * decision without waiting for a scroll.
     */
    private int mVerticalOffset;
    private String option = "";  //板块属性 1 动态  2 互动  3 帖子 4 相册  5 直播  6 视频  7 图文
    /**
     * Built in init and handed to ShareUtilsNew.onShare for every platform share.
     */
    private UMShareListener umShareListener;
    /**
     * Topic plate from the response, passed to PuplishTopicActivity with topiccategory.
     */
    private int topicplate = 0;
    /**
     * True until the first successful response, so the tabs are built only once per activity
     * instance.
     */
    private boolean isFirst = true;
    /**
     * Image viewer instance taken from Transferee.getDefault in init and reused by toPreviewPhoto.
     */
    private Transferee transferee;

    @Override
    public int setLayoutId() {
        // Layout that the base class inflates and binds the @BindView fields against.
        return R.layout.activity_companyhome;
    }



    @Override
    public void setSlideBack() {
        // Runs the base setup, then binds a SlidingLayout to this activity for
        // edge-swipe-to-close.
        super.setSlideBack();
        SlidingLayout mSlidingLayout = new SlidingLayout(this);
        mSlidingLayout.bindActivity(this);
    }

    @Override
    public boolean needOtherstatusbarSet() {
        // Returns true to the base class so it uses this activity's own status bar handling.
        return true;
    }

    @Override
    public boolean needUserDefinedStatusBar() {
        return true;
    }

    @Override
    public void setStatusBar() {
        // Runs the base status bar setup, then logs the system name, device model, SDK and
        // release.
        super.setStatusBar();
        LogUtil.e(TAG, "手机系统--" + DeviceInfoUtils.getSystem()
                + "===Product Model: " + android.os.Build.MODEL + "," + android.os.Build.VERSION.SDK + "," + android.os.Build.VERSION.RELEASE);
        if (DeviceInfoUtils.getSystem().equals("sys_miui")) {
        }
    }

    @Override
    public void init() {
        // Pull-to-refresh starts enabled; the offset listener in initListener turns it off
        // whenever the app bar is not fully expanded.
        scroll_swipeRefreshLayout.setEnabled(true);
        // Registered here and unregistered in onDestroy, so the two @Subscribe handlers get events
        // for the activity's whole life.
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_title_word_color));
        transferee = Transferee.getDefault(mContext);
        // Intent extras are read before any request; company must be set before onResume calls
        // requestPersonMsg.
        mType = getIntent().getIntExtra("type", 0);
        company = getIntent().getStringExtra("company");
        name = getIntent().getStringExtra("name");
        mTopUrl = NetApi.COMPANY_HOME_LIST;
        // The header background comes from the saved "appconfig_photo" preference and is loaded
        // without cache; with no saved value the layout's own image stays.
        if (!TextUtils.isEmpty(SharePreUtil.getString(mContext, "appconfig_photo", ""))) {
            ImageUtils.GildeWithNoCache(mContext, SharePreUtil.getString(mContext, "appconfig_photo", ""), iv_photo_bg);
        }
        // The toolbar and its listeners are set up here, while the tabs wait for the first
        // response to build newsList.
        setToolBarReplaceActionBar();
        setTitleToCollapsingToolbarLayout();
        setTabBindViewPager();
        // Share callbacks show the dialog field when a share starts, close it on result, error or
        // cancel, and also toast 分享失败 on error.
        umShareListener = new UMShareListener() {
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
                Toast.makeText(CompanyHomeActivity.this, "分享失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                SocializeUtils.safeCloseDialog(dialog);
            }
        };
    }

    /**
     * Turns on translucent status on API 19 and higher, tints the status bar with main_blue, then
     * uses reflection to look up a vendor window flag for a dark status bar. Any exception from
     * the lookup is swallowed, so on devices without that class nothing more happens.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.main_blue);
        Class<? extends Window> clazz = getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(getWindow(), darkModeFlag, 0);
        } catch (Exception e) {

        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        // Sets or clears FLAG_TRANSLUCENT_STATUS in the window attributes and writes them back;
        // the other flag bits are left as they were.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 请求企业主页信息
     */
    private void requestPersonMsg() {
        // GET with the saved session id and the company key. On network failure only a toast
        // appears, and the header and tabs keep their previous state.
        Utils.OkhttpGet().url(mTopUrl)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("company", company)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("网络异常，获取个人数据失败");
            }

            @Override
            public void onResponse(Call call, String s) {
                try {
                    // Parse or field errors fall to the catch below and are only printed, so a bad
                    // payload leaves the UI unchanged.
                    CompanyHomeBean personInfoBean = Utils.fromJson(s, CompanyHomeBean.class);
                    if (personInfoBean != null) {
                        avater = TextUtils.isEmpty(personInfoBean.getResult().getPhoto()) ? "" : personInfoBean.getResult().getPhoto();
                        // A relative photo path such as "/upload/a.jpg" becomes
                        // NetApi.getHomeURL() + "/upload/a.jpg"; paths that already contain "http"
                        // are kept as they are.
                        if (!TextUtils.isEmpty(avater) && !avater.contains("http")) {
                            avater = NetApi.getHomeURL() + avater;
                        }

                        userid = personInfoBean.getResult().getUserid();
                        topiccategory = personInfoBean.getResult().getTopiccategory();
                        option = personInfoBean.getResult().getOption();
                        // An empty response title keeps the intent-supplied name, so the collapsed
                        // title and the share text still have a value.
                        name = TextUtils.isEmpty(personInfoBean.getResult().getTitle()) ? name : personInfoBean.getResult().getTitle();
                        topicplate = personInfoBean.getResult().getTopicplate();
                        if (personInfoBean.getResult() != null && !TextUtils.isEmpty(personInfoBean.getResult().getShareurl())) {
                            shareurl = personInfoBean.getResult().getShareurl();
                            if (!shareurl.contains("http")) {
                                shareurl = NetApi.getHomeURL() + shareurl;
                            }
                        }
                        // The first response builds the tabs through updateUIFirst. Later ones,
                        // from onResume or the event handlers, go to updateUISecond, which leaves
                        // newsList and the pager alone.
                        if (isFirst) {
                            updateUIFirst(true, personInfoBean);
                            isFirst = false;
                        } else {
                            updateUISecond(true, personInfoBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 只执行一次
     *
     * @param b
     * @param personInfoBean
     */
    private void updateUIFirst(boolean b, CompanyHomeBean personInfoBean) {
        // With no photo the bundled logo is shown; otherwise the image is loaded from the absolute
        // or host-prefixed URL.
        if (TextUtils.isEmpty(personInfoBean.getResult().getPhoto())) {
            riv_usericon.setImageResource(R.mipmap.logo_jushi);
        } else {
            if (personInfoBean.getResult().getPhoto().contains("http")) {
                Utils.loadingImage(riv_usericon, personInfoBean.getResult().getPhoto());
            } else {
                Utils.loadingImage(riv_usericon, NetApi.getHomeURL() + personInfoBean.getResult().getPhoto());
            }
        }
        if (!TextUtils.isEmpty(personInfoBean.getResult().getTitle())) {
            tv_my_username.setText(personInfoBean.getResult().getTitle());
        }
        if (!TextUtils.isEmpty(personInfoBean.getResult().getSummary())) {
            tv_summary.setText("简介：" + personInfoBean.getResult().getSummary());
        } else {
            tv_summary.setText("简介：暂无介绍");
        }
        // An empty follower count shows "0" here, while updateUISecond shows an empty string in
        // the same case.
        tv_fans.setText(TextUtils.isEmpty(personInfoBean.getResult().getWatchount()) ? "0" : "" + personInfoBean.getResult().getWatchount());
        tv_watch.setText("" + personInfoBean.getResult().getPersonwatch());
        // Cleared before tabs are added, so the list holds only the tabs allowed by this response.
        newsList.clear();
        // Each tab is chosen by substring match on option. For example, option "1347" adds 动态 (if
        // a dynamic URL is present), 帖子, 相册 and 图文 (if a textimage list is present), in the fixed
        // order of these checks, not the order of the digits. A value like "12" also matches both
        // "1" and "2".
        if (!TextUtils.isEmpty(option) && option.contains("1")) {
            if (personInfoBean.getResult().getDynamic() != null) {
                CategoryMore cate1 = new CategoryMore();
                cate1.setChannelName("动态");
                // Type "0" makes ChannelsAdapter create a RecyMoreHeadNoSwipeFrag that loads the
                // list URL from the response.
                cate1.setType("0");
                cate1.setListUrl(personInfoBean.getResult().getDynamic());
                newsList.add(cate1);
            }
        }
        if (!TextUtils.isEmpty(option) && option.contains("2")) {  //互动
            // The 互动 tab always uses NetApi.TOPIC_CATEGORY_LIST with this company's topiccategory;
            // type "1" selects CommunityListFragmentPopNoBG.
            CategoryMore categoryMore = new CategoryMore();
            categoryMore.setTopiccategory(topiccategory + "");
            categoryMore.setListUrl(NetApi.TOPIC_CATEGORY_LIST);
            categoryMore.setExlink(false);
            categoryMore.setType("1");
            categoryMore.setChannelName("互动");
            newsList.add(categoryMore);
        }
        if (!TextUtils.isEmpty(option) && option.contains("3")) {
            // The 帖子 tab lists posts of userid from NetApi.POST_OTHER; type "2" passes userid to
            // the community fragment as well.
            CategoryMore categoryMore = new CategoryMore();
            categoryMore.setChannelName("帖子");
            categoryMore.setListUrl(NetApi.POST_OTHER);
            categoryMore.setId(userid + "");
            categoryMore.setType("2");
            newsList.add(categoryMore);
        }
        if (!TextUtils.isEmpty(option) && option.contains("4")) {
            // The 相册 tab needs no URL; type "3" makes ChannelsAdapter open the photos fragment for
            // userid.
            CategoryMore categoryMore = new CategoryMore();
            categoryMore.setChannelName("相册");
            categoryMore.setType("3");
            newsList.add(categoryMore);
        }
        if (!TextUtils.isEmpty(option) && option.contains("5")) {
            // The 直播, 视频 and 图文 tabs are added only when their list URL is present in the
            // response, even if option names them.
            if (personInfoBean.getResult().getLive_list() != null) {
                CategoryMore cate1 = new CategoryMore();
                cate1.setChannelName("直播");
                cate1.setType("0");
                cate1.setListUrl(personInfoBean.getResult().getLive_list());
                newsList.add(cate1);
            }
        }
        if (!TextUtils.isEmpty(option) && option.contains("6")) {
            if (personInfoBean.getResult().getVideo_list() != null) {
                CategoryMore cate1 = new CategoryMore();
                cate1.setType("0");
                cate1.setChannelName("视频");
                cate1.setListUrl(personInfoBean.getResult().getVideo_list());
                newsList.add(cate1);
            }
        }
        if (!TextUtils.isEmpty(option) && option.contains("7")) {
            if (personInfoBean.getResult().getTextimage_list() != null) {
                CategoryMore cate1 = new CategoryMore();
                cate1.setType("0");
                cate1.setChannelName("图文");
                cate1.setListUrl(personInfoBean.getResult().getTextimage_list());
                newsList.add(cate1);
            }
        }

        // Watch status "0" shows 关注 unselected; any other value shows 已关注 selected. The selected
        // state lets the button's drawable reflect the follow state.
        if (personInfoBean.getResult().getWatchstatus().equals("0")) {
            tv_edit.setText("关注");
            tv_edit.setSelected(false);
        } else {
            tv_edit.setText("已关注");
            tv_edit.setSelected(true);
        }


        // Must run after newsList is filled, because the navigator and ChannelsAdapter take their
        // counts and titles from it.
        initMagicIndicator();
    }

    /**
     * 只执行第二次以后
     *
     * @param b
     */
    private void updateUISecond(boolean b, CompanyHomeBean personInfoBean) {
        // Refreshes only the header and follow button from a later response; the tabs built on the
        // first load stay as they are.
        if (TextUtils.isEmpty(personInfoBean.getResult().getPhoto())) {
            riv_usericon.setImageResource(R.mipmap.logo_jushi);
        } else {
            if (personInfoBean.getResult().getPhoto().contains("http")) {
                Utils.loadingImage(riv_usericon, personInfoBean.getResult().getPhoto());
            } else {
                Utils.loadingImage(riv_usericon, NetApi.getHomeURL() + personInfoBean.getResult().getPhoto());
            }
        }
        if (!TextUtils.isEmpty(personInfoBean.getResult().getTitle())) {
            tv_my_username.setText(personInfoBean.getResult().getTitle());
        }
        if (!TextUtils.isEmpty(personInfoBean.getResult().getSummary())) {
            tv_summary.setText("简介：" + personInfoBean.getResult().getSummary());
        } else {
            tv_summary.setText("简介：暂无介绍");
        }
        // An empty follower count shows an empty string here, unlike the "0" in updateUIFirst.
        tv_fans.setText(TextUtils.isEmpty(personInfoBean.getResult().getWatchount()) ? "" : "" + personInfoBean.getResult().getWatchount());
        tv_watch.setText("" + personInfoBean.getResult().getPersonwatch());
        // Posts FocusFriendLeftEvent(1) on every later refresh, the same event that a successful
        // follow toggle posts.
        EventBus.getDefault().post(new FocusFriendLeftEvent(1));

        if (personInfoBean.getResult().getWatchstatus().equals("0")) {
            tv_edit.setText("关注");
            tv_edit.setSelected(false);
        } else {
            tv_edit.setText("已关注");
            tv_edit.setSelected(true);
        }
        // Repeats the collapse test from setTitleToCollapsingToolbarLayout with the stored offset,
        // so a name changed by the response appears in the title at once.
        if (mVerticalOffset <= -rl_top.getHeight() / 2) {
            if (!TextUtils.isEmpty(name)) {
                collapsingToolbarLayout.setTitle(name + "的主页");
            } else collapsingToolbarLayout.setTitle("企业主页");
            collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
            collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black));
        } else {
            collapsingToolbarLayout.setTitle("");
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // verticalOffset is 0 only when the app bar is fully expanded. Any upward scroll gives a
        // negative value and disables pull-to-refresh, so a swipe down inside a collapsed header
        // scrolls the content instead of refreshing.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                LogUtil.e(TAG, "verticalOffset" + verticalOffset);
                if (verticalOffset < 0) {
                    scroll_swipeRefreshLayout.setEnabled(false);
                } else {
                    scroll_swipeRefreshLayout.setEnabled(true);
                }
            }
        });
        scroll_swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void setToolBarReplaceActionBar() {
        // The toolbar becomes the action bar with a gray back arrow as the up indicator; tapping
        // it finishes the activity.
        setSupportActionBar(toolbar);
        //设置toolbar
        Drawable upArrow = getResources().getDrawable(R.mipmap.ic_gray_back_left);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 当CollapsingToolbarLayout折叠后，显示在顶部的标题
     */
    private void setTitleToCollapsingToolbarLayout() {
        // Shows the collapsed title once the app bar has moved up by at least half of rl_top's
        // height. For example, with rl_top 400 px high the threshold is -200, so an offset of -250
        // shows "name的主页" (or 企业主页 when name is empty) and -100 clears it. The expanded title
        // color is transparent, so the text appears only in the collapsed bar.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mVerticalOffset = verticalOffset;
                if (verticalOffset <= -rl_top.getHeight() / 2) {
                    LogUtil.e(TAG, "name==" + name + "--mVerticalOffset==" + mVerticalOffset);
                    if (!TextUtils.isEmpty(name)) {
                        collapsingToolbarLayout.setTitle(name + "的主页");
                    } else collapsingToolbarLayout.setTitle("企业主页");
                    collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
                    collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black));
                } else {
                    collapsingToolbarLayout.setTitle("");
                }
            }
        });
    }

    private void initMagicIndicator() {
        // A new ChannelsAdapter is set on each call; the isFirst flag in requestPersonMsg keeps
        // this to once.
        mAdapter = new ChannelsAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator4);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the navigator's width rather than letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return newsList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context, 1);
                simplePagerTitleView.setNormalColor(Color.BLACK);
                // Titles are black and blend to main_blue when selected; a tap jumps the pager to
                // that index.
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.main_blue));
                simplePagerTitleView.setText(newsList.get(index).getChannelName());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                // Shows the publish button when the tab being built is 互动 and hides it otherwise;
                // onPageSelected repeats the same check whenever the page changes.
                if (!ListUtil.isEmpty(newsList) && newsList.get(index).getChannelName().equals("互动")) {
                    report_img.setVisibility(View.VISIBLE);
                } else report_img.setVisibility(View.GONE);
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The indicator line is 1.5 dp high and 45 dp wide in main_blue; Utils.dip2px
                // turns dp into pixels for this device.
                linePagerIndicator.setLineHeight(Utils.dip2px(1.5f));
                linePagerIndicator.setMode(2);
                linePagerIndicator.setLineWidth(Utils.dip2px(45));
                linePagerIndicator.setColors(getResources().getColor(R.color.main_blue));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A blank ColorDrawable whose intrinsic width is 5 dp puts a 5 dp gap between neighboring
        // titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return Utils.dip2px(5);
            }
        });

        // Moves the indicator with a 300 ms overshoot animation when a page is selected by
        // swiping.
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(magicIndicator);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (!ListUtil.isEmpty(newsList) && newsList.get(position).getChannelName().equals("互动")) {
                    report_img.setVisibility(View.VISIBLE);
                } else report_img.setVisibility(View.GONE);
                // Stores the index as a string for onRefresh to post.
                currentPosition = position + "";
                fragmentContainerHelper.handlePageSelected(position);
            }
        });

    }

    private void setViewPagerAdapter() {
    }

    private void setTabBindViewPager() {
        // Links the TabLayout and the pager both ways, so a swipe moves the tab and a tab tap
        // moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(toolbarTab));
        toolbarTab.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
    }


    private void loadBlurAndSetStatusBar() {
        // Applies main_title_word_color to the status bar through StatusBarUtil with an extra
        // argument of 0.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_title_word_color), 0);
    }

    @Override
    public void onRefresh() {
        // The spinner stops at once. The actual reload is left to whoever subscribes to
        // CompanyHomeEvent, which carries the selected tab index.
        scroll_swipeRefreshLayout.setRefreshing(false);
        EventBus.getDefault().post(new CompanyHomeEvent(currentPosition));
    }

    @OnClick({R.id.btnRight, R.id.ll_signin, R.id.tv_edit, R.id.riv_usericon, R.id.report_img})
    public void onClick(View view) {
        // The intent is built for every click but is only started in the ll_signin branch.
        Intent intent = new Intent(mContext, AddressBookActivity.class);
        switch (view.getId()) {
            case R.id.riv_usericon:
                String url = "";
                // A relative avatar gets the home URL in front before preview; avater was already
                // made absolute in requestPersonMsg, so the "http" test normally keeps it as is.
                url = avater.contains("http") ? avater : NetApi.getHomeURL() + avater;
                toPreviewPhoto(riv_usericon, url);
                break;
            case R.id.tv_edit:
                // Following needs a logged-in user; otherwise only a toast appears here, while
                // focusFriend itself would open the login screen.
                if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                    focusFriend();
                } else showToast("请先登录");
                break;
            case R.id.btnRight://分享
                doShare();
                break;
            case R.id.report_img://上传
                // Logged-in users open PuplishTopicActivity with this company's topicplate and
                // topiccategory; others are sent to LoginNewActivity.
                if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                    Intent puplishTopIntent = new Intent(mContext, PuplishTopicActivity.class);
                    puplishTopIntent.putExtra("topicplate", topicplate);
                    puplishTopIntent.putExtra("topiccategory", topiccategory);
                    startActivity(puplishTopIntent);
                } else startActivity(new Intent(mContext, LoginNewActivity.class));
                break;
            case R.id.iv_takephoto:
                showCameraAlbumDialog();
                break;
            case R.id.ll_signin:
                // Opens AddressBookActivity at position 1 only when the activity was entered with
                // type 0.
                if (mType == 0) {
                    intent.putExtra("position", 1);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Runs on the thread whose looper created it. It takes a file path from msg.obj, posts it with
     * the session id to NetApi.URL_UPLOAD_PHOTO, and on status 1 hands the result to
     * uploadPhotoVideoBack, which counts it toward the current round.
     */
    private Handler uploadPhotoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String path = (String) msg.obj;
            if (!CommonUtils.isNull(path)) {
                Utils.OkhttpPost()
                        .url(NetApi.URL_UPLOAD_PHOTO)
                        .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                        .addFile("file", "network_head.jpeg", new File(path))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                // The progress dialog is closed on both failure and response
                                // before the result is handled.
                                dismiss();
                                showToast("网络错误");
                            }

                            @Override
                            public void onResponse(Call call, String s) {
                                dismiss();
                                try {
                                    Response response = Utils.fromJson(s, Response.class);
                                    // The server message is toasted whatever the status; a parse
                                    // failure is swallowed and the upload is not counted.
                                    showToast(response.getMessage());
                                    if (response.getStatus() == 1) {
                                        uploadPhotoVideoBack(response);
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        });

            }
        }
    };

    private void doShare() {
        // The company name is used as both share title and content, with the avatar as image and
        // shareurl as link. The MORE option is ignored; every other platform goes through
        // ShareUtilsNew with umShareListener.
        ShareUtils shareUtils = new ShareUtils(mContext);
        shareUtils.setParams(name,name,
                avater, shareurl);
        shareUtils.shareWindow();
        shareUtils.setOnClickSharePlatform(new ShareUtils.OnClickSharePlatform() {
            @Override
            public void onClickPlatform(SHARE_MEDIA platform, String mImage, String mTitle, String mContent, String url) {
                if (platform != SHARE_MEDIA.MORE) {
                    ShareUtilsNew.onShare(platform, CompanyHomeActivity.this,
                            mImage, mTitle, mContent, url, umShareListener);
                }
            }
        });
    }

    private void focusFriend() {
        // Calls the same endpoint for follow and unfollow, with only the company key as parameter;
        // the server decides which action happens. Network errors are ignored silently.
        if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
            Utils.OkhttpGet().url(NetApi.COMPANY_WATCH)
                    .addParams("bewatchuserid", company)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(Call call, String s) {
                    int status = Utils.getErrcode(s);
                    String msg = Utils.getErrMsg(s);
                    showToast(msg);
                    if (status == 1) {
                        // On status 1 the reply text picks the button state: a message containing
                        // 取消 means the company was unfollowed, anything else means it is now
                        // followed.
                        EventBus.getDefault().post(new FocusFriendLeftEvent(1));
                        if (msg.contains("取消")) {
                            tv_edit.setText("关注");
                            tv_edit.setSelected(false);
                        } else {
                            tv_edit.setText("已关注");
                            tv_edit.setSelected(true);
                        }
                    } else {
                        // On failure, a message containing 绑定 opens the phone-binding screen with
                        // hasbindphone false and the rl_phone page selected.
                        if (msg.contains("绑定")) {
                            Intent phoneIntet = new Intent(mContext, PublicUseFirstActivity.class);
                            phoneIntet.putExtra("hasbindphone", false);
                            phoneIntet.putExtra("page_login", R.id.rl_phone);
                            startActivity(phoneIntet);

                        }
                    }
                }
            });
        } else
            startActivity(new Intent(mContext, LoginNewActivity.class));
    }

    /**
     * 弹出选择拍照或相册
     */
    private void showCameraAlbumDialog() {
        // Item 0 starts the camera with request code 1 and item 1 starts the gallery picker with
        // ALBUM (2); both results come back to onActivityResult.
        CameraAlbumDialog dialog = new CameraAlbumDialog(mContext, false);
        dialog.setOnItemClickListener(new CameraAlbumDialog.ItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                switch (position) {
                    case 0://拍照
                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(camera, 1);
                        break;
                    case 1://相册
                        Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(picture, ALBUM);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Dialog that umShareListener shows and closes around each share.
     */
    private ProgressDialog dialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share SDK handle its own result before the image request codes are checked
        // below.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "requestCode" + requestCode);
        // Only RESULT_OK is acted on, so a cancelled camera, picker or crop does nothing beyond
        // the share SDK call.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {//相机
                LogUtil.e(TAG, "拍照回来的intent：" + data.toString());
                // The camera returns only a small bitmap in the "data" extra. It is inserted into
                // MediaStore so that cropping gets a content URI; if the insert returns null, the
                // flow stops here.
                Bitmap picture = (Bitmap) data.getExtras().get("data");
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), picture, "title", null);
                if (path != null) {
                    Uri uriPhoto = Uri.parse(path);
                    startPhotoZoom(uriPhoto);
                }
            } else if (requestCode == ALBUM) {//相册
                // A picked image URI goes straight to the crop step; a null intent or URI is
                // ignored.
                if (data != null) {
                    Uri originUri = data.getData();
                    LogUtil.e(TAG, "相册回来的uri:" + originUri);
                    if (originUri != null) {
                        startPhotoZoom(originUri);
                    }
                }
            } else if (requestCode == 5) {//裁剪回来
                // Request code 5 comes from either crop method and always goes to dealZoomPhoto.
                dealZoomPhoto();
            }
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理拍照或相册裁剪回来的图片
     */
    private void dealZoomPhoto() {
        // Decodes the cropped file from uritempFile and recompresses it into IMAGE_SAVE_PATH. It
        // then makes that path the single pending upload, shows it and submits it. A decode
        // failure toasts 裁剪失败, and any exception is only printed.
        LogUtil.e(TAG, "裁剪回来");
        try {
            if (uritempFile != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uritempFile));
                boolean zipResult = false;
                if (bitmap != null) {
                    zipResult = Utils.compressBitmap2file(bitmap, IMAGE_SAVE_PATH);
                    if (zipResult) {
                        LogUtil.e("剪裁之后图片地址", IMAGE_SAVE_PATH);
                    }
                    if (!CommonUtils.isNull(IMAGE_SAVE_PATH)) {
                        if (mPathList != null) {
                            // The pending list is cleared so each crop uploads exactly one image.
                            mPathList.clear();
                        }
                        UploadEntity entity = new UploadEntity();
                        entity.setVideo(false);
                        entity.setPath(IMAGE_SAVE_PATH);
                        mPathList.add(entity);
                        initDisplay(IMAGE_SAVE_PATH);
                    }
                } else {
                    Toast.makeText(this, "裁剪失败", Toast.LENGTH_SHORT).show();
                }
            } else LogUtil.e(TAG, "uritempFile为空");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initDisplay(String uri) {
        // Shows the local file in the avatar view at once, before the upload finishes, then starts
        // the upload.
        Bitmap btimap = BitmapFactory.decodeFile(uri);
        riv_usericon.setImageBitmap(btimap);
        submit();
    }

    private void submit() {

        // Nothing is uploaded unless validate finds a logged-in user.
        if (validate()) {

            // With no pending files it goes straight to report, which submits only if an earlier
            // round left entries in mUploadPathList.
            if (mPathList == null || mPathList.isEmpty()) {
                showProgressDialog();
                report();

            } else {
                // Resetting the count and the result list starts a new round; isPhotosAllUploaded
                // compares this count with mPathList's size.
                mAlreadyUpload = 0;
                mUploadPathList.clear();
                for (UploadEntity e : mPathList) {
                    showProgressDialog();
                    File myFile = null;
                    try {
                        File fileLargePic = new File(e.getPath());
                        // Makes a compressed copy for each entry. A failure leaves myFile null and
                        // is only printed.
                        Bitmap bitmap2nd = ImageFactory.getCompressBtimap(fileLargePic.getAbsolutePath());
                        compressStr = ImageFactory.getCompressPath(bitmap2nd, fileLargePic);
                        bitmap2nd.recycle();
                        myFile = new File(compressStr);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Video entries post the compressed file directly and ignore the response.
                    // Image entries are sent to uploadPhotoHandler instead, and those responses
                    // drive the upload count.
                    if (e.isVideo()) {
                        Utils.OkhttpPost()
                                .url(NetApi.URL_UPLOAD_PHOTO)
                                .addFile("file", "network_head.jpeg", myFile)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        showToast("网络错误，上传图片失败");
                                    }

                                    @Override
                                    public void onResponse(Call call, String s) {
                                    }
                                });
                    } else {
                        Message message = Message.obtain();
                        message.obj = e.getPath();
                        // The message carries the entry's own path, not the compressed copy, and
                        // the handler uploads it after a 600 ms delay.
                        uploadPhotoHandler.sendMessageDelayed(message, 600);
                    }
                }
            }
        }
    }

    /**
     * 用上传完成的第一张图片提交头像
     */
    private void report() {
        // Takes the first uploaded entity and prefers its path, using its url when the path is
        // empty; an empty list submits nothing.
        ArrayList<UploadEntity> tempList = mUploadPathList;
        if (tempList != null && !tempList.isEmpty()) {
            String photoPath = tempList.get(0).getPath();
            if (TextUtils.isEmpty(photoPath)) {
                photoPath = tempList.get(0).getUrl();
            }
            commitPersonalInfo(R.id.riv_usericon, photoPath);
        }
    }

    /**
     * 修改个人信息值
     *
     * @param id
     * @param value
     */
    private void commitPersonalInfo(int id, String value) {
        // Builds the profile update from session and site, plus one field chosen by the id: nick,
        // sex or avatar. In this activity only R.id.riv_usericon is passed, so the request carries
        // the avatar.
        switch (id) {
            case R.id.riv_usericon:
            case R.id.tv_popwindow_order_male:
            case R.id.tv_popwindow_order_female:
            case R.id.tv_popwindow_username_confirm:
                HashMap<String, String> param = new HashMap<>();
                // The session here is read straight from the "config" preferences file rather than
                // through SharePreUtil.
                String session_id_ = mContext.getSharedPreferences("config", Context.MODE_PRIVATE).getString("session_id", "");
                param.put("session", session_id_);
                if (id == R.id.tv_popwindow_username_confirm) {
                    //修改昵称
                    param.put("nick", value);
                }
                if (id == R.id.tv_popwindow_order_female || id == R.id.tv_popwindow_order_male) {
                    //修改性别
                    if (value.equals("男")) {
                        param.put("sex", "1");
                    } else {
                        param.put("sex", "2");
                    }
                }
                param.put("site", "53");//站点标识
                if (id == R.id.riv_usericon) {
                    //修改头像
                    param.put("avatar", value);
                }
                // On status 1 a PhotoNitifyEventBean(1) is posted; in every response case the
                // server message is toasted.
                Utils.OkhttpPost().url(NetApi.NOTIFY_USERINFO)
                        .params(param)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("网络错误");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        int status = Utils.getErrcode(s);
                        String message = Utils.getErrMsg(s);
                        showToast(message);
                        if (status == 1) {
                            EventBus.getDefault().post(new PhotoNitifyEventBean(1));
                        }
                    }
                });


                break;
            default:
                break;
        }
    }

    private void uploadPhotoVideoBack(Response response) {
        // Counts this response and stores its result entity once; contains relies on
        // UploadEntity's equals.
        mAlreadyUpload = mAlreadyUpload + 1;
        UploadEntity entity = (UploadEntity) response.getResult();

        if (!mUploadPathList.contains(entity)) {
            mUploadPathList.add(entity);
        }

        LogUtil.e("CompanyHomeActivity", "到这了。。。。");
        // After the last expected response the dialog closes and the first entity is submitted as
        // the avatar; with an empty result list the toast 提交失败 appears instead.
        if (isPhotosAllUploaded()) {
            LogUtil.e("CompanyHomeActivity", "到这了。。。。isPhotosAllUploaded");

            dismiss();

            if (!mUploadPathList.isEmpty()) {
                report();
            } else {
                dismiss();
                showToast("提交失败");
            }
        }
    }

    private boolean isPhotosAllUploaded() {
        // True only when the count equals the pending list size. For example, one cropped image
        // and one successful response gives 1 == 1; a null list always gives false.
        return ((mPathList == null || mPathList.size() != mAlreadyUpload) ? false : true);
    }

    protected void showProgressDialog() {
        // The dialog is built once and reused; show is skipped while it is already visible, so the
        // per-entry calls in submit don't stack dialogs.
        if (mUploadDialog == null) {
            mUploadDialog = ProgressDialogUtils.creatProgressDialog(mContext, "加载中...", false);
        }

        if (mUploadDialog != null && !mUploadDialog.isShowing()) {
            mUploadDialog.show();
        }
    }

    protected void dismiss() {
        // Closing is guarded the same way, so the repeated dismiss calls in the upload path are
        // harmless.
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.dismiss();
        }
    }

    private boolean validate() {
        // Login is the only check; when it fails a toast appears and false is returned.
        boolean login_state = SharePreUtil.getBoolean(mContext, "login_state", false);
        if (!login_state) {
            Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


    /**
     * 拍照，剪裁
     *
     * @param uri
     */

    private void startPhotoZoom(Uri uri) {
        try {
            // Sends the image to a system crop activity with a 1:1 aspect ratio and size_x by
            // size_y output, writing JPEG to IMAGE_SAVE_PATH.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // 设置裁剪的宽高比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // 设置裁剪X,Y的尺寸
            intent.putExtra("outputX", size_x);
            intent.putExtra("outputY", size_y);
            // uritempFile must be set before the crop starts, because dealZoomPhoto reads it when
            // request code 5 returns.
            uritempFile = Uri.parse("file:///" + IMAGE_SAVE_PATH);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 5);
        } catch (ActivityNotFoundException e) {
            // Devices without a crop handler get this toast; any other error is only printed.
            String errorMessage = "Your device doesn't support the crop action!";
            Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void crop(Uri uri) {

        // Asks for a 250 by 250 square crop without face detection, with the data also returned in
        // the result, and output going to cutFile.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);

        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);

        // The output file is created first when missing; a creation failure is printed and the
        // crop is still started.
        cutFile = new File(Constants.TAKE_PICTURE_PATH);
        if (!cutFile.exists()) {
            try {
                cutFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cutFile));
        intent.putExtra("outputFormat", "JPEG");//图片格式
        // Shares request code 5 with startPhotoZoom, so its result is also handled by
        // dealZoomPhoto.
        startActivityForResult(intent, 5);
    }

    /**
     * 预览图片
     *
     * @param view     这里我们传入头像的view启动
     * @param photoVal
     */
    private void toPreviewPhoto(ImageView view, String photoVal) {
        // Previews a single image: the same URL serves as thumbnail and source, and the avatar
        // view is the start of the open animation.
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add(photoVal);

        // The logo is the placeholder for both missing and failed loads. Only the hit image is
        // loaded, with a pie progress and a number index, and long presses do nothing.
        TransferConfig config = TransferConfig.build()
                .setNowThumbnailIndex(0)
                .setSourceImageList(urlList)
                .setThumbnailImageList(urlList)
                .setMissPlaceHolder(R.mipmap.logo_jushi)
                .setErrorPlaceHolder(R.mipmap.logo_jushi)
                .setOriginImageList(ImageUtils.wrapOriginImageViewListSign(urlList.size(), view))
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setImageLoader(GlideImageLoader.with(mContext))
                .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                    @Override
                    public void onLongClick(ImageView imageView, int pos) {
                    }
                })
                .create();

        transferee.apply(config).show();
    }

    @Override
    protected void onDestroy() {
        LogUtil.e(TAG, "onDestroy");
        super.onDestroy();
        // Matches the register call in init, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A FocusFriendRigEvent re-fetches the page data; after the first load this only refreshes the
     * header.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(FocusFriendRigEvent loginEventBean) {
        requestPersonMsg();
    }

    /**
     * A SexChangeEvent triggers the same re-fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(SexChangeEvent loginEventBean) {
        requestPersonMsg();
    }

    @Override
    public void onPause() {
        LogUtil.e(TAG, "onPause");
        super.onPause();
        // Ends the page statistics that onResume starts.
        StatService.onPageEnd(CompanyHomeActivity.this, "企业号首页");
    }

    @Override
    public void onResume() {
        LogUtil.e(TAG, "onResume");
        // Fetching on every resume keeps the follow state and counts current after returning from
        // login, publishing or other screens; the first resume also builds the tabs.
        requestPersonMsg();
        super.onResume();
        StatService.onPageStart(CompanyHomeActivity.this, "企业号首页");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.e(TAG, "onRestart");
    }

    /**
     * Pager adapter over a given fragment list, with titles from a parallel list.
     */
    private class  MyPostAdapter extends FragmentStatePagerAdapter {
        private ArrayList<Fragment> mFragmentList = null;
        private int currentPageIndex = 0;
        private List<String> titles = null;

        public MyPostAdapter(FragmentManager mFragmentManager, ArrayList<Fragment> fragmentList, List<String> titles) {
            super(mFragmentManager);
            this.mFragmentList = fragmentList;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment;
            // An index beyond the list falls back to the first fragment instead of throwing.
            if (position < mFragmentList.size()) {
                fragment = mFragmentList.get(position);
            } else {
                fragment = mFragmentList.get(0);
            }
            return fragment; //获取要显示的fragment
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 pages.
            return mFragmentList == null || mFragmentList.size() == 0 ? 0 : mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A non-empty titles list is indexed directly, so it must be at least as long as the
            // fragment list; otherwise the superclass title is used.
            return titles != null && titles.size() > 0 ? titles.get(position) : super.getPageTitle(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only removes the fragment's view from the container; the fragment stays in
            // mFragmentList.
            container.removeView(mFragmentList.get(position).getView());
        }
    }

    /**
     * Builds each tab's fragment on demand from the matching newsList entry; the count and titles
     * come from the same list.
     */
    private class ChannelsAdapter extends FragmentStatePagerAdapter {

        public ChannelsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // listMoreFlag is set to true, so the type-based branch below picks the fragment.
            boolean listMoreFlag = true;
            Fragment fragment;

            if (listMoreFlag) {
                System.out.println("----=============");
                CategoryMore entity;
                if (newsList == null) {
                    entity = null;
                } else
                    entity = newsList.get(position);

                if (entity == null) {
                    System.out.println("这里返回为空");
                    fragment = null;
                } else {
                    // 内容标识.0:普通类别，带头条和banner   1：话题类别   2：个人帖子类别  3:个人相册列表
                    String type = entity.getType();
                    // Type "0" and any unknown type give the headline list fragment for the
                    // entry's URL; "1" gives the topic list; "2" gives the post list for userid;
                    // "3" gives the photos fragment for userid.
                    if (type.equals("0")) {
                        fragment = RecyMoreHeadNoSwipeFrag.getInstance(entity);
                    } else if (type.equals("1")) {  //互动
                        fragment = CommunityListFragmentPopNoBG.getInstance(entity);
                    } else if (type.equals("2")) {
                        fragment = CommunityListFragmentPopNoBG.getInstance(entity, userid + "", false);
                    } else if (type.equals("3")) {
                        fragment = MyPhotosFragmentNoSwipe.getInstance(1,userid + "");
                    } else {
                        fragment = RecyMoreHeadNoSwipeFrag.getInstance(entity);
                    }
                }
            } else {
                CategoryMore entity;
                if (newsList == null) {
                    entity = null;
                } else
                    entity = newsList.get(position);

                if (entity == null) {
                    System.out.println("这里返回为空");
                    fragment = null;
                } else {
                    System.out.println("----");
                    fragment = RecyclerViewMoreFragment.getInstance(entity);
                }
            }


            return fragment;
        }

        @Override
        public int getCount() {
            // A null or empty newsList gives 0 pages, so no fragment is requested before the first
            // response fills it.
            return newsList == null || newsList.size() == 0 ? 0 : newsList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from each entry's channel name; a null list gives an empty title.
            return newsList == null ? "" : "" + newsList.get(position).getChannelName();
        }
    }
}
