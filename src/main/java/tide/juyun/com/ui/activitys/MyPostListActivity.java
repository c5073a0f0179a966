/*
 * Shows a user profile page: the signed-in user's own page when the "type" extra is 0, or another
 * user's page identified by a CommunityListItemBean extra. init() picks the profile endpoint by
 * type and fetches the profile. It then builds the posts and photos fragments, the toolbar, the
 * collapsing-title listener and the tab pager, in that order; the header is filled in updateUI
 * once the response arrives. The avatar flow runs camera or album, then a system crop, then a
 * delayed upload, then a profile update that posts PhotoNitifyEventBean. Following a user and
 * three EventBus events each re-fetch the profile. The fields avater, name, mVerticalOffset and
 * the upload lists are shared between network callbacks and view listeners.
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
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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
import tide.juyun.com.bean.CommunityListItemBean;
import tide.juyun.com.bean.LoginResponse;
import tide.juyun.com.bean.Response;
import tide.juyun.com.bean.UploadEntity;
import tide.juyun.com.bean.event.FocusFriendLeftEvent;
import tide.juyun.com.bean.event.FocusFriendRigEvent;
import tide.juyun.com.bean.event.PhotoNitifyEventBean;
import tide.juyun.com.bean.event.SexChangeEvent;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.indicator.CommonNavigator;
import tide.juyun.com.indicator.CommonNavigatorAdapter;
import tide.juyun.com.indicator.IPagerIndicator;
import tide.juyun.com.indicator.IPagerTitleView;
import tide.juyun.com.indicator.LinePagerIndicator;
import tide.juyun.com.indicator.MagicIndicator;
import tide.juyun.com.indicator.ScaleTransitionPagerTitleView;
import tide.juyun.com.indicator.SimplePagerTitleView;
import tide.juyun.com.indicator.ViewPagerHelper;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.ImageFactory;
import tide.juyun.com.ui.fragment.CommunityListFragmentPopNoBG;
import tide.juyun.com.ui.fragment.MyPhotosFragment;
import tide.juyun.com.ui.view.CameraAlbumDialog;
import tide.juyun.com.ui.view.WrapContentHeightViewPager;
import tide.juyun.com.ui.view.slideback.SlidingLayout;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.ImageUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.ProgressDialogUtils;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.StatusBarUtil;
import tide.juyun.com.utils.SystemBarTintManager;
import tide.juyun.com.utils.Utils;

/**
 * Implements OnRefreshListener only so the pull-to-refresh spinner can be stopped at once in
 * onRefresh; no data is reloaded by pulling.
 */
public class MyPostListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = "MyPostListActivity";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTab)
    MagicIndicator toolbarTab;
    @BindView(R.id.mViewPager)
    WrapContentHeightViewPager mViewPager;
    @BindView(R.id.iv_photo_bg)
    ImageView iv_photo_bg;
    @BindView(R.id.riv_usericon)
    RoundedImageView riv_usericon;
    @BindView(R.id.scroll_swipeRefreshLayout)
    SwipeRefreshLayout scroll_swipeRefreshLayout;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tv_sign_tab)
    TextView tv_sign_tab;
    @BindView(R.id.tv_my_username)
    TextView tv_my_username;
    @BindView(R.id.tv_grade)
    TextView tv_grade;
    @BindView(R.id.tv_signin)
    TextView tv_signin;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.tv_focus)
    TextView tv_focus;
    @BindView(R.id.collapsingToolbarLayout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.coordinator_Layout)
    CoordinatorLayout coordinator_Layout;
    @BindView(R.id.rl_my_post)
    RelativeLayout rl_my_post;
    @BindView(R.id.iv_takephoto)
    ImageView iv_takephoto;

    @BindView(R.id.iv_sex)
    ImageView iv_sex;
    /**
     * 0 means the signed-in user's own page and any other value means another user's page. It is
     * read once in init and later consulted by initFragments and onClick.
     */
    private int mType = 0;
    /**
     * Profile endpoint chosen in init from mType; requestPersonMsg depends on it being set first,
     * which init does before its first call.
     */
    private String mTopUrl = "";
    /**
     * Stays empty when the intent carries no CommunityListItemBean. It is sent as "userid" in the
     * profile request, as the follow target, and passed to both fragments.
     */
    private String userId = "";
    private MyPostAdapter mAdapter;
    private ArrayList<Fragment> mFragmentList;
    private List<String> mTitleList;
    /**
     * Avatar path from the most recent profile response, used by the avatar preview; it is empty
     * until the first response has been parsed.
     */
    private String avater = "";
    /**
     * Display name for the collapsed title: the profile's name, or its nick when the name is
     * empty; it is set only in requestPersonMsg.
     */
    private String name = "";
    private Transferee transferee;

    @Override
    public int setLayoutId() {
        return R.layout.activity_my_post_list;
    }

    @Override
    public boolean needOtherstatusbarSet() {
        return true;
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
    }

    @Override
    public void setSlideBack() {
        super.setSlideBack();
        // Wraps this activity in a SlidingLayout so it can be closed by a swipe gesture, after the
        // base class has done its own setup.
        SlidingLayout slideRootView = new SlidingLayout(this);
        slideRootView.bindActivity(this);
    }

    @Override
    public void init() {
        // Registration is paired with unregister in onDestroy; the three @Subscribe handlers at
        // the end of the class depend on it.
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_title_word_color));
        transferee = Transferee.getDefault(mContext);
        // Defaults to 0, so an intent without the extra opens the own-profile variant.
        mType = getIntent().getIntExtra("type", 0);
        // May be null, in which case userId keeps its empty default for every request below.
        communityListItemBean = (CommunityListItemBean) getIntent().getSerializableExtra("communityListItemBean");
        if (communityListItemBean != null) {
            userId = communityListItemBean.getUserid();
        }
        // The two branches differ only in showing the follow button versus the edit button; the
        // take-photo icon is hidden in both.
        if (mType == 0) {// 我的主页
            mTopUrl = NetApi.TOPIC_MINE_MSG;
            tv_focus.setVisibility(View.GONE);
            tv_edit.setVisibility(View.VISIBLE);
            iv_takephoto.setVisibility(View.GONE);
        } else {//别人的主页
            mTopUrl = NetApi.TOPIC_OTHER_MSG;
            tv_focus.setVisibility(View.VISIBLE);
            tv_edit.setVisibility(View.GONE);
            iv_takephoto.setVisibility(View.GONE);
        }
        // The header background is loaded only when the "appconfig_photo" preference is non-empty;
        // otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(SharePreUtil.getString(mContext, "appconfig_photo", ""))) {
            ImageUtils.GildeWithNoCache(mContext, SharePreUtil.getString(mContext, "appconfig_photo", ""), iv_photo_bg);
        }
        // The request is asynchronous and nothing below waits for it: the header views are filled
        // later by updateUI on the response.
        requestPersonMsg();
        // Must run before setViewPagerAdapter, because the adapter is built from mFragmentList and
        // mTitleList.
        initFragments();

        setToolBarReplaceActionBar();

        setTitleToCollapsingToolbarLayout();

        setViewPagerAdapter();
    }

    /**
     * Enables a translucent status bar on API 19+, tints it main_blue, and then tries the
     * MIUI-specific dark status bar text flag through reflection. On ROMs without that class every
     * reflective step throws, and the empty catch leaves just the tint.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.main_blue);
        Class clazz = getWindow().getClass();
        try {
            // 小米ROM MIUI 6处理#StatusBarColor
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so getInt ignores the object passed and just reads the flag
            // value.
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            extraFlagField.invoke(getWindow(), darkModeFlag, 0);//状态栏字体设置为黑色
        } catch (Exception e) {
        }
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR-ing sets only this bit. For example, flags 0x0 become exactly
            // FLAG_TRANSLUCENT_STATUS, and AND with the complement below removes only that bit.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Changing the fetched LayoutParams has no effect until they are written back to the
        // window.
        win.setAttributes(winParams);
    }

    /**
     * GETs the profile with the stored session and userId. On success it caches avatar and name
     * and refreshes the header through updateUI. It is called from init and from all three
     * EventBus handlers, so each event triggers a full header refresh.
     */
    private void requestPersonMsg() {
        Utils.OkhttpGet().url(mTopUrl)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("userid", userId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Only a toast is shown; the header keeps whatever it showed before.
                showToast("网络异常，获取个人数据失败");
            }

            @Override
            public void onResponse(Call call, String s) {

                try {
                    // A parse failure or a null result object throws, and the catch below swallows
                    // it, leaving the header unchanged.
                    LoginResponse personInfoBean = Utils.fromJson(s, LoginResponse.class);
                    if (personInfoBean != null) {
                        avater = personInfoBean.getResult().getAvatar();
                        // Name is preferred and nick is the fallback; if both are empty, the
                        // collapsed title falls back to the enterprise wording.
                        name = TextUtils.isEmpty(personInfoBean.getResult().getName()) ? personInfoBean.getResult().getNick() : personInfoBean.getResult().getName();
                        updateUI(true, personInfoBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills every header view from the response. It also re-applies the collapsed title, because
     * the response can arrive after the user has already scrolled the header away.
     */
    private void updateUI(boolean b, LoginResponse personInfoBean) {

        if (TextUtils.isEmpty(personInfoBean.getResult().getAvatar())) {
            riv_usericon.setImageResource(R.mipmap.logo_jushi);
        } else {
            // Avatars containing "http" are used as they are; any other value is treated as
            // relative and prefixed with NetApi.getHomeURL(). For example, "/a.jpg" becomes the
            // home URL followed by "/a.jpg".
            if (personInfoBean.getResult().getAvatar().contains("http")) {
                Utils.loadingImage(riv_usericon, personInfoBean.getResult().getAvatar());
            } else {
                Utils.loadingImage(riv_usericon, NetApi.getHomeURL() + personInfoBean.getResult().getAvatar());
            }
        }

        // The shown name prefers username, then nick, then name. This order differs from the name
        // field, which prefers name, then nick.
        if (!TextUtils.isEmpty(personInfoBean.getResult().getUsername())) {
            tv_my_username.setText(personInfoBean.getResult().getUsername());
        } else {
            if (!TextUtils.isEmpty(personInfoBean.getResult().getNick())) {
                tv_my_username.setText(personInfoBean.getResult().getNick());
            } else {
                tv_my_username.setText(personInfoBean.getResult().getName());
            }
        }

        // Each count is shown with its label only when the server sent a non-empty value;
        // otherwise the view is set to an empty string.
        tv_grade.setText(TextUtils.isEmpty(personInfoBean.getResult().getWatch()) ? "" : "关注：" + personInfoBean.getResult().getWatch());
        tv_signin.setText(TextUtils.isEmpty(personInfoBean.getResult().getFriends()) ? "" : "粉丝：" + personInfoBean.getResult().getFriends());
        tv_money.setText(TextUtils.isEmpty(personInfoBean.getResult().getScore()) ? "" : "金币：" + personInfoBean.getResult().getScore());
        // Gender 0 hides the icon and 1 shows the male icon; any other value shows the female
        // icon.
        if (personInfoBean.getResult().getGender() == 0) {// 未知
            iv_sex.setVisibility(View.GONE);
        } else if (personInfoBean.getResult().getGender() == 1) {//男
            iv_sex.setVisibility(View.VISIBLE);
            iv_sex.setImageResource(R.mipmap.ic_sign_man);
        } else {
            iv_sex.setVisibility(View.VISIBLE);
            iv_sex.setImageResource(R.mipmap.ic_sign_female);
        }

        // A haswatch of 0 means not followed. The selected state drives the button's styling in
        // addition to its text.
        if (personInfoBean.getResult().getHaswatch() == 0) {//0 or null not watch
            tv_focus.setText("+关注");
            tv_focus.setSelected(false);
        } else {//watched
            tv_focus.setText("已关注");
            tv_focus.setSelected(true);
        }

        // The level tag is made visible only when a level is present; nothing here hides it, so
        // for an empty level the layout's initial visibility applies.
        if (!TextUtils.isEmpty(personInfoBean.getResult().getLevel())) {
            tv_sign_tab.setVisibility(View.VISIBLE);
            tv_sign_tab.setText(personInfoBean.getResult().getLevel());
        }

        // Uses the same threshold as the offset listener. mVerticalOffset starts at 0, so before
        // any scroll the title is cleared. Example: rl_my_post 400 px high gives a threshold of
        // -200.
        if (mVerticalOffset <= -rl_my_post.getHeight() / 2) {
            if (!TextUtils.isEmpty(name)) {
                collapsingToolbarLayout.setTitle(name + "的主页");
            } else {
                collapsingToolbarLayout.setTitle("企业主页");
            }
            collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
            collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black));
        } else {
            collapsingToolbarLayout.setTitle("");
        }

    }

    /**
     * Rebuilds the tab titles and fragments. Index 0 is the post list and index 1 is the photo
     * album, matching the two titles. Both page types use the same titles; only the channel name
     * and the list URL differ by type.
     */
    private void initFragments() {
        // Clearing empties the old list objects themselves, including for any adapter still
        // holding them, before the fields are replaced with new lists.
        if (mTitleList != null) {
            mTitleList.clear();
        }

        if (mFragmentList != null) {
            mFragmentList.clear();
        }

        mTitleList = new ArrayList<>();
        mFragmentList = new ArrayList<>();

        CategoryMore categoryMore = new CategoryMore();
        if (mType == 0) {
            categoryMore.setChannelName("我的帖子");
            mTitleList.add("帖子");
            mTitleList.add("相册");
            categoryMore.setListUrl(NetApi.POST_MINE);
        } else {//别人的帖子
            categoryMore.setChannelName("帖子");
            mTitleList.add("帖子");
            mTitleList.add("相册");
            categoryMore.setListUrl(NetApi.POST_OTHER);
        }
        categoryMore.setExlink(false);
        // The list fragment receives userId both through the CategoryMore id and as a direct
        // argument.
        categoryMore.setId(userId);
        categoryMore.setCommunity(false);

        mFragmentList.add(CommunityListFragmentPopNoBG.getInstance(categoryMore, userId, false, true));
        mFragmentList.add(MyPhotosFragment.getInstance(mType, userId));

    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // Any scroll of the nested content disables pull-to-refresh. Only the AppBar offset
        // listener below turns it back on.
        nestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                scroll_swipeRefreshLayout.setEnabled(false);
            }
        });

        // The offset is 0 when the header is fully expanded and negative as it collapses, so
        // refresh is allowed only at full expansion.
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
        // With refresh enabled, a pull just calls onRefresh, which stops the spinner.
        scroll_swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void setToolBarReplaceActionBar() {
        // Replaces the action bar with the toolbar and gives it a custom back arrow whose click
        // closes the activity.
        setSupportActionBar(toolbar);
        Drawable upArrow = getResources().getDrawable(R.mipmap.ic_gray_back_left);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);// 设置自定义返回图标
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//显示返回按钮
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Last vertical offset reported by the AppBarLayout. It is written by the title listener and
     * read by updateUI, and stays 0 until the first offset callback.
     */
    private int mVerticalOffset;

    //监听CollapsingToolbarLayout折叠状态来显示隐藏Toolbar中的标题
    private void setTitleToCollapsingToolbarLayout() {
        // Shows the page title once the header has collapsed past half the height of rl_my_post.
        // The expanded title color is transparent, so the title is only visible in the collapsed
        // toolbar; above the threshold the title is cleared.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                mVerticalOffset = verticalOffset;
                if (verticalOffset <= -rl_my_post.getHeight() / 2) {
                    if (!TextUtils.isEmpty(name)) {
                        collapsingToolbarLayout.setTitle(name + "的主页");
                    } else {
                        collapsingToolbarLayout.setTitle("企业主页");
                    }
                    collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
                    collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.black));
                } else {

                    collapsingToolbarLayout.setTitle("");
                }

            }
        });

    }

    /**
     * Attaches the adapter and then the tab indicator. Any exception is only logged, which leaves
     * the pager without content.
     */
    private void setViewPagerAdapter() {
        try {
            mAdapter = new MyPostAdapter(getSupportFragmentManager(), mFragmentList, mTitleList);
            mViewPager.setAdapter(mAdapter);
            // There are only two pages, so a limit of 2 keeps both fragments alive while switching
            // tabs.
            mViewPager.setOffscreenPageLimit(2);
            initIndicatorZomm();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "initAdapter出错");
        }
    }

    /**
     * Builds an evenly spaced tab strip: adjust mode together with a weight of 1.0 per title
     * shares the width equally. Clicking a title selects its page, and ViewPagerHelper.bind keeps
     * the indicator in step with swipes.
     */
    private void initIndicatorZomm() {
        toolbarTab.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setIndicatorOnTop(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Null-safe so the navigator reports zero tabs if it is asked before the titles
                // exist.
                return mTitleList == null ? 0 : mTitleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title scales between its normal and selected colors as the pager moves.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);

                simplePagerTitleView.setText(mTitleList.get(index));
                simplePagerTitleView.setTextSize(20);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.main_title_word_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.main_blue));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The indicator line is fixed at 40 dp wide, converted to pixels.
                indicator.setLineWidth(Utils.dip2px(40));
                indicator.setMode(1);
                indicator.setColors(getResources().getColor(R.color.main_blue));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });
        toolbarTab.setNavigator(commonNavigator);
        ViewPagerHelper.bind(toolbarTab, mViewPager);
    }

    private void setTabBindViewPager() {
    }


    private void loadBlurAndSetStatusBar() {

        // Sets the status bar to the same color used in init, through the three-argument
        // StatusBarUtil overload.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.main_title_word_color), 0);
    }

    /**
     * State pager adapter over the fragment and title lists passed to it, which are the activity's
     * lists at construction time.
     */
    private class MyPostAdapter extends FragmentStatePagerAdapter {
        private ArrayList<Fragment> mFragmentList = null;
        private int currentPageIndex = 0;
        private List<String> titles = null;

        public MyPostAdapter(FragmentManager mFragmentManager, ArrayList<Fragment> fragmentList, List<String> titles) {
            super(mFragmentManager);
            mFragmentList = fragmentList;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Any position past the end of the list falls back to the first fragment instead of
            // throwing.
            if (position < mFragmentList.size()) {
                fragment = mFragmentList.get(position);
            } else {
                fragment = mFragmentList.get(0);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Both a null list and an empty list report zero pages.
            if (mFragmentList == null || mFragmentList.size() == 0) {
                return 0;
            }
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles.get(position) assumes there are at least as many titles as pages; here both
            // lists hold two entries.
            return titles != null && titles.size() > 0 ? titles.get(position) : super.getPageTitle(position);
        }

        /**
         * Removes only the fragment's view from the container and does not call the superclass
         * implementation.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mFragmentList.get(position).getView());
        }

    }

    @Override
    public void onRefresh() {
        // Stops the refresh spinner at once; no data is reloaded.
        scroll_swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Handles the header clicks. The AddressBookActivity intent is built up front but started only
     * for the follow and fan counts, and only on the own page.
     */
    @OnClick({R.id.riv_usericon, R.id.tv_edit, R.id.iv_takephoto, R.id.tv_grade, R.id.tv_signin, R.id.tv_focus})
    public void onClick(View view) {
        Intent intent = new Intent(mContext, AddressBookActivity.class);
        switch (view.getId()) {
            case R.id.riv_usericon:
                // Previews the avatar from the last profile response, so before that response
                // arrives the preview gets an empty path.
                toPreviewPhoto(riv_usericon, avater);
                break;
            case R.id.tv_edit:
                // Account editing requires the stored login flag; otherwise only a toast is shown.
                if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                    Intent accountmanageIntent = new Intent(mContext, AccountManageActivity.class);
                    startActivity(accountmanageIntent);
                } else {
                    showToast("请先登录");
                }
                break;
            case R.id.iv_takephoto:
                showCameraAlbumDialog();
                break;
            case R.id.tv_grade://关注
                if (mType == 0) {
                    // Position 0 is passed for the follow count and 1 for the fan count below.
                    intent.putExtra("position", 0);
                    startActivity(intent);
                }
                break;

            case R.id.tv_signin://粉丝
                if (mType == 0) {
                    intent.putExtra("position", 1);
                    startActivity(intent);
                }
                break;
            case R.id.tv_focus:
                focusFriend();
                break;
        }
    }

    /**
     * 显示头像底部对话框,包含相机和相册
     */
    private void showCameraAlbumDialog() {
        // Item 0 starts the camera and item 1 starts the album picker; each result comes back
        // through onActivityResult with its request code.
        CameraAlbumDialog dialog = new CameraAlbumDialog(mContext, false);
        dialog.setOnItemClickListener(new CameraAlbumDialog.ItemClickListener() {
            @Override
            public void OnItemClick(int item) {
                switch (item) {
                    case 0:
                       /*
                        * 激活相机操作
                        */
                        Intent camera = new Intent("android.media.action.IMAGE_CAPTURE");
                        startActivityForResult(camera, CAMERA);
                        break;
                    case 1:
                        // Picks from external image storage; the chosen item comes back as a
                        // content URI in the result data.
                        Intent picture = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(picture, ALBUM);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Crop output size in pixels for startPhotoZoom, giving a square 320 x 320 avatar.
     */
    private int size_x = 320;
    private int size_y = 320;
    /**
     * Request codes for camera and album results; the crop request uses the literal 5.
     */
    private static final int CAMERA = 1;
    private static final int ALBUM = 2;
    /**
     * The crop writes here, and dealZoomPhoto re-compresses into the same path, which then becomes
     * the upload source.
     */
    private static final String IMAGE_SAVE_PATH = Constants.CACHE_DIR + "demo.jpg";
    /**
     * Crop output URI set by startPhotoZoom and read back by dealZoomPhoto.
     */
    private Uri uritempFile;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "requestCode" + requestCode);
        // Only successful results are handled. Cancelled or failed results fall through to the
        // share SDK forwarding below.
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA) {
                LogUtil.e(TAG, "拍照回来的intent：" + data.toString());
                // The thumbnail is inserted into the MediaStore to obtain a content URI the crop
                // activity can read. If the insert returns null, the flow stops silently.
                Bitmap picture = (Bitmap) data.getExtras().get("data");//data为包含縮略圖的intent
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), picture, "title", null);
                if (path != null) {
                    Uri uriPhoto = Uri.parse(path);
                    startPhotoZoom(uriPhoto);
                }
            } else if (requestCode == ALBUM) {
                if (data != null) {
                    Uri selectedImage = data.getData();// 获得图片路径即URI,Uri格式为content://..
                    LogUtil.e(TAG, "相册回来的uri:" + selectedImage);
                    if (selectedImage != null) {
                        startPhotoZoom(selectedImage);
                    }
                }
            } else if (requestCode == 5) {
                dealZoomPhoto();
            }

        }
        // Every result is forwarded to the share SDK, so its own activity results are still
        // delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the cropped image from uritempFile and re-compresses it to IMAGE_SAVE_PATH. It then
     * makes that file the only upload entry, shows it and submits. An unreadable crop shows a
     * toast, and any exception is only printed.
     */
    private void dealZoomPhoto() {
        LogUtil.e(TAG, "裁剪回来");
        try {
            if (uritempFile != null) {
                Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uritempFile));
                if (bitmap != null) {
                    // The compression result is only logged; the code continues whether or not it
                    // succeeded.
                    boolean b = Utils.compressBitmap2file(bitmap, IMAGE_SAVE_PATH);
                    if (b) {
                        LogUtil.e("剪裁之后图片地址", IMAGE_SAVE_PATH);
                    }
                    if (!CommonUtils.isNull(IMAGE_SAVE_PATH)) {
                        // Clearing leaves exactly one entry, so isPhotosAllUploaded later waits
                        // for a single successful upload.
                        if (mPathList != null) {
                            mPathList.clear();
                        }
                        UploadEntity entity = new UploadEntity();
                        entity.setVideo(false);
                        entity.setPath(IMAGE_SAVE_PATH);
                        mPathList.add(entity);
                        initDisplay(IMAGE_SAVE_PATH);
                    }
                } else { // 裁剪后的图片读取失败
                    Toast.makeText(this, "裁剪失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                LogUtil.e(TAG, "uritempFile为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the local crop on the avatar at once, before the upload and profile update finish.
     */
    private void initDisplay(String uri) {
        Bitmap btimap = BitmapFactory.decodeFile(uri);
        riv_usericon.setImageBitmap(btimap);
        submit();
    }

    private String compressStr;

    /**
     * Needs login. With nothing to upload it calls report directly. Otherwise it resets the
     * counters and, for each entry, makes a compressed copy. Non-video entries are uploaded
     * through the handler 600 ms later using the original path; video entries are posted with the
     * compressed copy.
     */
    private void submit() {
        if (validate()) {
            if (mPathList == null || mPathList.isEmpty()) {
                showProgressDialog();
                report();
                return;
            }
            // Reset before the loop so the success count is compared against this batch only.
            mAlreadyUpload = 0;
            mUploadPathList.clear();
            for (UploadEntity entity : mPathList) {
                // Called for each entry, but the dialog is created once and shown only if it is
                // not already showing.
                showProgressDialog();
                File myFile = null;
                try {
                    File file = new File(entity.getPath());
                    Bitmap bitmap2 = ImageFactory.getCompressBtimap(file.getAbsolutePath());
                    // Overwritten for each entry; the compressed copy is used only by the video
                    // branch.
                    compressStr = ImageFactory.getCompressPath(bitmap2, file);
                    // If compression yields null, recycle throws, the catch prints it, and myFile
                    // stays null.
                    bitmap2.recycle();
                    myFile = new File(compressStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (entity.isVideo()) {
                    Utils.OkhttpPost().url(NetApi.URL_UPLOAD_PHOTO)
                            .addFile("file", "network_head.jpeg", myFile).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            showToast("网络错误，上传图片失败");
                        }

                        @Override
                        public void onResponse(Call call, String s) {
                        }
                    });
                } else {
                    // The path is handed over in obj; the handler posts it after a 600 ms delay.
                    Message message = Message.obtain();
                    message.obj = entity.getPath();
                    uploadPhotoHandler.sendMessageDelayed(message, 600);
                }
            }
        }
    }

    /**
     * Entries picked locally for upload. mUploadPathList below collects the server results, and
     * mAlreadyUpload counts successes; together they decide when report runs.
     */
    private ArrayList<UploadEntity> mPathList = new ArrayList<>();
    private ArrayList<UploadEntity> mUploadPathList = new ArrayList<UploadEntity>();
    // 已经上传成功的图片/视频
    private int mAlreadyUpload = 0;

    /**
     * Created on the main thread during activity construction, so handleMessage runs on the main
     * looper and can dismiss the dialog and show toasts.
     */
    private Handler uploadPhotoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String path = (String) msg.obj;
            // Uploads the file at the given path with the session. An empty path posts nothing and
            // leaves the dialog showing.
            if (!CommonUtils.isNull(path)) {
                Utils.OkhttpPost().url(NetApi.URL_UPLOAD_PHOTO)
                        .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                        .addFile("file", "network_head.jpeg", new File(path)).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The dialog is dismissed on both error and response.
                        dismiss();
                        showToast("网络错误");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        dismiss();
                        try {
                            // The server message is always toasted; status 1 means success. A
                            // response that cannot be parsed is ignored without feedback.
                            Response response = Utils.fromJson(s, Response.class);
                            showToast(response.getMessage());
                            if (response.getStatus() == 1) {
                                uploadPhotoVideoBack(response);
                            }
                        } catch (Exception e) {

                        }
                    }
                });

            }
        }
    };
    private File cutFile;

    /**
     * 图片/视频上传完毕开始提交
     *
     * @param response
     */
    private void uploadPhotoVideoBack(Response response) {
        // Counts one success and keeps the server's result entity unless an equal one is already
        // listed. When the count reaches the number of picked entries, it commits. Example: one
        // cropped avatar gives mPathList size 1, so the first success triggers report.
        ++mAlreadyUpload;
        // 保存上传成功的图片链接，在发布的时候提交
        UploadEntity photo = (UploadEntity) response.getResult();
        // contains depends on UploadEntity equality; a duplicate is skipped but was already
        // counted above.
        if (!mUploadPathList.contains(photo)) {
            mUploadPathList.add(photo);
        }
        LogUtil.e(TAG, "到这了。。。。");
        if (isPhotosAllUploaded()) {
            LogUtil.e(TAG, "到这了。。。。isPhotosAllUploaded");
            dismiss();
            if (!mUploadPathList.isEmpty()) {
                report();
            } else {
                dismiss();
                showToast("提交失败");
            }
        }
    }

    /**
     * Commits the first uploaded entity as the new avatar, using its path or, when that is empty,
     * its URL. Nothing is sent when no upload result exists.
     */
    private void report() {
        ArrayList<UploadEntity> tempList = mUploadPathList;
        if (tempList != null && !tempList.isEmpty()) {
            int uploadedSize = tempList.size();
            String photoPath = tempList.get(0).getPath();
            if (TextUtils.isEmpty(photoPath)) {
                photoPath = tempList.get(0).getUrl();
            }
            commitPersonalInfo(R.id.riv_usericon, photoPath);
        }
    }

    /**
     * des：判断照片是否全部上传完
     *
     * @return
     */
    private boolean isPhotosAllUploaded() {
        // Only successful uploads increment the count, so a failed upload keeps this false and
        // report never runs for that batch.
        return mPathList != null && mPathList.size() == mAlreadyUpload;
    }

    /**
     * Lazily creates one non-cancelable dialog and reuses it, showing it only when it is not
     * already visible.
     */
    protected void showProgressDialog() {
        if (mUploadDialog == null) {
            mUploadDialog = ProgressDialogUtils.creatProgressDialog(mContext, "加载中...", false);
        }
        if (mUploadDialog != null && !mUploadDialog.isShowing()) {
            mUploadDialog.show();
        }
    }

    protected void dismiss() {
        if (mUploadDialog != null && mUploadDialog.isShowing()) {
            mUploadDialog.dismiss();
        }
    }

    private ProgressDialog mUploadDialog;

    /**
     * des:给服务器提交数据;完善个人信息:用户名/性别/头像
     *
     * @param id
     * @param text
     */
    private void commitPersonalInfo(final int id, String text) {
        // One POST serves four callers: nick for the username confirm, sex for the gender choices,
        // avatar for the avatar. The session comes straight from the "config" preferences. On
        // status 1 it posts PhotoNitifyEventBean so other screens can refresh; other ids do
        // nothing.
        switch (id) {
            case R.id.riv_usericon://头像
            case R.id.tv_popwindow_order_male:
            case R.id.tv_popwindow_order_female:
            case R.id.tv_popwindow_username_confirm:
                HashMap<String, String> param = new HashMap<>();
                String session_id_ = mContext.getSharedPreferences("config", mContext.MODE_PRIVATE).getString("session_id", "");
                param.put("session", session_id_);
                if (id == R.id.tv_popwindow_username_confirm) {
                    param.put("nick", text);
                }
                if (id == R.id.tv_popwindow_order_female || id == R.id.tv_popwindow_order_male) {
                    // The choice "男" maps to "1"; any other text maps to "2".
                    if (text.equals("男")) {
                        param.put("sex", "1");
                    } else {
                        param.put("sex", "2");
                    }
                }
                param.put("site", "53");
                if (id == R.id.riv_usericon) {// 头像
                    param.put("avatar", text);
                }
                Utils.OkhttpPost().url(NetApi.NOTIFY_USERINFO)
                        .params(param)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("网络错误");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        // Status and message are parsed from the raw response; the message is
                        // toasted whatever the status.
                        int status = Utils.getErrcode(s);
                        final String message = Utils.getErrMsg(s);
                        showToast(message);
                        if (status == 1) {
                            EventBus.getDefault().post(new PhotoNitifyEventBean(1));
                        }
                    }
                });
                break;
        }
    }

    /**
     * 验证登陆
     *
     * @return boolean 返回类型
     */
    private boolean validate() {
        // Returns true only when the stored login flag is set; otherwise it shows a login prompt
        // toast.
        boolean z = false;
        boolean login_state = SharePreUtil.getBoolean(mContext, "login_state", false);
        if (!login_state) {
            Toast.makeText(this, "请先登录！", Toast.LENGTH_SHORT).show();
        } else {
            z = true;
        }
        return z;
    }

    /*
     * 剪切图片
     */
    private void startPhotoZoom(Uri uri) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", size_x);
            intent.putExtra("outputY", size_y);
            // Must be set before launching, because dealZoomPhoto reads the result from this URI
            // and not from the returned intent.
            uritempFile = Uri.parse("file:///" + IMAGE_SAVE_PATH);
            intent.putExtra("output", uritempFile);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());

            startActivityForResult(intent, 5);
        } catch (ActivityNotFoundException anfe) {
            String errorMessage = "Your device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * des:剪切图片
     */
    private void crop(Uri uri) {
        // Alternative crop at 250 x 250 that asks for the data to be returned and also targets a
        // file at TAKE_PICTURE_PATH. It uses the same request code 5, so its result also goes to
        // dealZoomPhoto.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);//宽的比例
        intent.putExtra("aspectY", 1);//高的比例
        intent.putExtra("outputX", 250);//原始图片宽
        intent.putExtra("outputY", 250);//原始图片高
        intent.putExtra("noFaceDetection", true); //取消人脸识别
        intent.putExtra("return-data", true);//true是在关闭裁剪界面的时候将裁剪后的图片返回，false是将裁剪后的图保存到文件中
        cutFile = new File(Constants.TAKE_PICTURE_PATH);
        // The target file is created if missing; a creation failure is only printed and the crop
        // is still launched.
        if (!cutFile.exists()) {
            try {
                cutFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cutFile));
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        startActivityForResult(intent, 5);
    }

    /**
     * 关注或者取消关注
     */
    private void focusFriend() {
        // Toggles following on the server; callers not logged in are sent to the login screen. On
        // status 1 it posts FocusFriendRigEvent, which this activity also receives, so the profile
        // is re-fetched. It also sets the button from the server message: "取消" in the message
        // means the follow was removed.
        if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
            Utils.OkhttpGet().url(NetApi.TOPIC_FREIEND_WATCH)
                    .addParams("bewatchuserid", userId)
                    .build().execute(new StringCallback() {
                // Network errors are ignored, leaving the button unchanged.
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(Call call, String s) {
                    int status = Utils.getErrcode(s);
                    final String msg = Utils.getErrMsg(s);
                    if (status == 1) {
                        EventBus.getDefault().post(new FocusFriendRigEvent(1));
                        if (msg.contains("取消")) {
                            tv_focus.setText("+关注");
                            tv_focus.setSelected(false);
                        } else {
                            tv_focus.setText("已关注");
                            tv_focus.setSelected(true);
                        }
                    }
                }
            });
        } else {
            startActivity(new Intent(mContext, LoginNewActivity.class));
        }
    }

    private CommunityListItemBean communityListItemBean;

    /**
     * Opens a full-screen viewer for the single photo, using it as source and thumbnail. The
     * tapped view is the transition origin, and the logo is shown for missing or failed images;
     * long clicks do nothing.
     */
    private void toPreviewPhoto(ImageView view, String photo) {
        ArrayList<String> imageList = new ArrayList<>();

        imageList.add(photo);

        TransferConfig config = TransferConfig.build()
                .setNowThumbnailIndex(0)
                .setSourceImageList(imageList)
                .setThumbnailImageList(imageList)
                .setMissPlaceHolder(R.mipmap.logo_jushi)
                .setErrorPlaceHolder(R.mipmap.logo_jushi)
                .setOriginImageList(ImageUtils.wrapOriginImageViewListSign(imageList.size(), view))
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

        // The config must be applied before show, since show displays whatever config was applied
        // last.
        transferee.apply(config).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in init so no events reach this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * All three handlers simply re-fetch the profile. MAIN mode runs them on the main thread,
     * where updateUI's view changes belong.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(FocusFriendRigEvent loginEventBean) {
        requestPersonMsg();
    }

    // 接收性别改变刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(SexChangeEvent loginEventBean) {
        requestPersonMsg();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(FocusFriendLeftEvent loginEventBean) {
        requestPersonMsg();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page tracking uses the same page name in onPause and onResume, so each start is matched
        // by an end.
        StatService.onPageEnd(this, "个人中心");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "个人中心");
    }

}
