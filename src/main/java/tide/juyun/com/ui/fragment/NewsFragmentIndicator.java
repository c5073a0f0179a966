/*
 * Shows a row of channel titles above a swipeable pager of channel list pages, with a top bar for
 * search, profile and channel management. Startup first fetches the app config. Its "category"
 * value is kept in a static field shared by every instance, and it decides between two requests:
 * the home tab (type 0) asks the server for the user's channel order built from SQLite, while
 * other tabs load a fixed channel list for their type. Both requests parse the same JSON array
 * into newsList and a parallel ID list, then initAdapterIndicator rebuilds the pager adapter and
 * the title navigator. EventBus events later switch to a channel by ID, or refetch the ordered
 * list after channel edits or a login.
 */
package tide.juyun.com.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mellatro.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tide.juyun.com.base.BaseFragment;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.ChannelItem;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.event.ChannelEvent;
import tide.juyun.com.bean.event.LoginEventBean;
import tide.juyun.com.db.ChannelManage;
import tide.juyun.com.db.SqliteHelper;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.indicator.ClipPagerTitleView;
import tide.juyun.com.indicator.ColorTransitionPagerTitleView;
import tide.juyun.com.indicator.CommonNavigator;
import tide.juyun.com.indicator.CommonNavigatorAdapter;
import tide.juyun.com.indicator.FragmentContainerHelper;
import tide.juyun.com.indicator.IPagerIndicator;
import tide.juyun.com.indicator.IPagerTitleView;
import tide.juyun.com.indicator.LinePagerIndicator;
import tide.juyun.com.indicator.MagicIndicator;
import tide.juyun.com.indicator.ScaleTransitionPagerTitleView;
import tide.juyun.com.indicator.SimplePagerTitleView;
import tide.juyun.com.indicator.ViewPagerHelper;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.activitys.ChannelActivity;
import tide.juyun.com.ui.activitys.SearchActivity;
import tide.juyun.com.ui.activitys.UserMainActivity;
import tide.juyun.com.utils.ListUtil;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.StatusBarUtil;
import tide.juyun.com.utils.Utils;

public class NewsFragmentIndicator extends BaseFragment {

    @BindView(R.id.view_status)
    TextView view_status;


    /**
     * Packs the tab type, list address, company flag and tab count into arguments that init reads
     * back; nothing is fetched until init runs.
     */
    public static Fragment getInstance(int position, String listUrl, boolean company, int size) {
        NewsFragmentIndicator newsFragment = new NewsFragmentIndicator();
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        bundle.putString("listUrl", listUrl);
        bundle.putBoolean("company", company);
        bundle.putInt("size", size);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }
    /**
     * Same as above but without "size", so init reads 0 for it, the Bundle default for a missing
     * int.
     */
    public static Fragment getInstance(int position, String listUrl, boolean company) {
        NewsFragmentIndicator newsFragment = new NewsFragmentIndicator();
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        bundle.putString("listUrl", listUrl);
        bundle.putBoolean("company", company);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.home_layout_indicator;
    }

    private static final String TAG = "NewsFragmentIndicator";

    @BindView(R.id.tablayout)
    MagicIndicator tablayout;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Channels in display order. Page i of the pager and title i of the navigator both read
     * element i, and each successful parse clears and refills the list.
     */
    public List<CategoryMore> newsList = new ArrayList<>();
    private int type = 0;
    /**
     * Static, so a value fetched by one instance stays in effect for every later instance until
     * the next config response; "0" means channel editing is on.
     */
    private static String isChannelOpen = "0";
    @BindView(R.id.ll_channel)
    LinearLayout ll_channel;

    @BindView(R.id.ll_channel2)
    LinearLayout ll_channel2;

    @BindView(R.id.channel_total)
    RelativeLayout channel_total;
    @BindView(R.id.rl_channel_add)
    RelativeLayout rl_channel_add;
    @BindView(R.id.channel_add_im)
    ImageView channel_add_im;
    private CommonNavigator mCommonNavigator;
    @BindView(R.id.tv_title_tab)
    TextView tv_title_tab;

    @BindView(R.id.ll_ml)
    LinearLayout ll_ml;

    @BindView(R.id.rl_home_top)
    RelativeLayout rl_home_top;

    @BindView(R.id.ll_top_new)
    LinearLayout ll_top_new;

    @BindView(R.id.iv_home_top_new_mine)
    ImageView iv_home_top_new_mine;

    @BindView(R.id.tv_home_top_title)
    TextView tv_home_top_title;


    private int size;
    private String siteflag;
    /**
     * Filled in the same order as newsList, so an ID's index here is the pager page for that
     * channel.
     */
    ArrayList<String> mChannalIDList = new ArrayList<String>();//用于判断将要跳转到的分类ID

    private int mClumnTitleLength;//栏目标题长度总和用于判断是否填满屏幕
    /**
     * The channel names joined with no separator; only its character count is used, to estimate
     * whether all titles fit across the screen.
     */
    private String mClumnTitleSubs = "";//栏目标题长度总和用于判断是否填满屏幕
    private ProgressDialog mUploadDialog;
    private LinearLayoutManager mCartLinearLayoutManager;
    /**
     * Overwritten in init from the arguments; getChannels may prefix it with the home address and
     * store it back.
     */
    private String listUrl = " ";//通过传递进来的地址无论是动态还是静态都直接使用listUrl显示列表
    private ChannelsAdapter mAdapter;
    private SqliteHelper sqlHelper;
    private boolean isCompany;


    private boolean is_topstyle_white = true;

    @Override
    public void init() {
        is_topstyle_white = SharePreUtil.getBoolean(mContext, "is_top_style_white", true);
        // Sizes the placeholder view to the status bar height so the content starts below it. The
        // view is shown only on API 21 and above and is hidden otherwise.
        ViewGroup.LayoutParams param = view_status.getLayoutParams();
        param.height = StatusBarUtil.getStatusBarHeight(mContext);
        view_status.setLayoutParams(param);
        if (Build.VERSION.SDK_INT >= 21) {
            view_status.setVisibility(View.VISIBLE);
        } else {
            view_status.setVisibility(View.GONE);
        }

        // Starts the async config request; its callback picks which channel request to send next.
        getAppConfig();
        type = getArguments().getInt("type");
        listUrl = getArguments().getString("listUrl");
        isCompany = getArguments().getBoolean("company");
        size = getArguments().getInt("size");

        // Only the home tab (type 0) gets a top bar, and which of the two bars shows depends on
        // the tab count; every other type hides both bars.
        if (type == 0) {
            if ("3".equals("1") && size != 5) {
                rl_home_top.setVisibility(View.GONE);
                ll_top_new.setVisibility(View.VISIBLE);
                iv_home_top_new_mine.setVisibility(View.GONE);
            }
            if (size == 5) {
                if ("3".equals("2")) {
                    rl_home_top.setVisibility(View.GONE);
                    ll_top_new.setVisibility(View.VISIBLE);
                    iv_home_top_new_mine.setVisibility(View.VISIBLE);
                } else if ("3".equals("3")) {
                    rl_home_top.setVisibility(View.VISIBLE);
                    ll_top_new.setVisibility(View.GONE);
                }
            }

            if (!"3".equals("1") && size < 5) {
                if ("3".equals("2")) {
                    rl_home_top.setVisibility(View.GONE);
                    ll_top_new.setVisibility(View.VISIBLE);
                    iv_home_top_new_mine.setVisibility(View.VISIBLE);
                } else if ("3".equals("3")) {
                    rl_home_top.setVisibility(View.VISIBLE);
                    ll_top_new.setVisibility(View.GONE);
                }
            }
        } else {
            ll_top_new.setVisibility(View.GONE);
            rl_home_top.setVisibility(View.GONE);
        }
        // Registered here and unregistered in onDestroy; the three @Subscribe handlers below only
        // receive events between those two calls.
        EventBus.getDefault().register(this);


    }



    /**
     * Loads the channel list without user ordering. Used when channel editing is off, for non-home
     * tabs, and as the fallback when the ordered request fails.
     */
    private void getChannels() {
        String url = "";
        // Example: a listUrl of "/news/channels.json" has no "http", so it becomes the home
        // address plus that path. The result is saved into listUrl, so a later call finds "http"
        // and does not prefix again. An empty or null listUrl picks a fixed address by type, and a
        // type outside 0 to 3 leaves url empty.
        if (!TextUtils.isEmpty(listUrl)) {
            if (!listUrl.contains("http")) {
                listUrl = NetApi.getHomeURL() + listUrl;
            }
            url = listUrl;
        } else {
            if (type == 0) {
                url = NetApi.HomeChannelList.url;
            }
            if (type == 1) {
                url = NetApi.AuditionChannellList.url;
            }
            if (type == 2) {
                url = NetApi.CommunityChannelList.url;
            }
            if (type == 3) {
                url = NetApi.LifeChannelList.url;
            }
        }
        Utils.OkhttpGet().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(Call call, String s) {

                try {
                    // Clearing first keeps the two lists and the title string aligned with this
                    // response alone.
                    mChannalIDList.clear();
                    newsList.clear();
                    mClumnTitleSubs = "";
                    JSONArray arr = new JSONArray(s);
                    for (int i = 0; i < arr.length(); i++) {
                        // Every key read here is required. getString and getBoolean throw
                        // JSONException when a key is missing, which stops the loop with the lists
                        // holding only the items parsed so far and skips the rebuild below.
                        JSONObject temp = (JSONObject) arr.get(i);
                        CategoryMore categoryMore = new CategoryMore();
                        categoryMore.setChannelName(temp.getString("channelName"));
                        categoryMore.setChannelID(temp.getString("channelID"));
                        mChannalIDList.add(temp.getString("channelID"));
                        categoryMore.setListUrl(temp.getString("listUrl"));
                        categoryMore.setExlink(temp.getBoolean("exlink"));
                        categoryMore.setCommunity(temp.getBoolean("community"));
                        categoryMore.setBaoliao(temp.getBoolean("baoliao"));
                        categoryMore.setWatch(temp.getBoolean("watch"));
                        mClumnTitleSubs = mClumnTitleSubs + temp.getString("channelName");

                        newsList.add(categoryMore);

                    }
                    initAdapterIndicator();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Rebuilds the pager and tab navigator from newsList; called from the network callbacks after
     * each complete parse.
     */
    private void initAdapterIndicator() {
        // The response can arrive after the fragment has left its activity, and
        // getChildFragmentManager cannot be used then, so the rebuild is dropped.
        if (!isAdded()) {
            return;
        }
        if (newsList == null) {
            return;
        }
        // With zero or one channel, the tab strip is replaced by a plain title and the add button;
        // the title text is set only when exactly one channel exists. The whole channel area shows
        // only for the home tab with editing on. Two or more channels show the strip and hide the
        // single title.
        if (newsList != null && newsList.size() <= 1) {
            if(isChannelOpen.equals("0")&&type==0){
                channel_total.setVisibility(View.VISIBLE);
            }else {
                channel_total.setVisibility(View.GONE);
            }
            if (rl_channel_add != null) {
                rl_channel_add.setVisibility(View.VISIBLE);
            }
            if (tv_title_tab != null) {
                tv_title_tab.setVisibility(View.VISIBLE);
            }

            if (newsList.size() == 1) {
                if (tv_title_tab != null) {
                    tv_title_tab.setText(newsList.get(0).getChannelName());
                }
            }
            if (ll_ml != null) {
                ll_ml.setVisibility(View.GONE);
            }

        } else {
            if (rl_channel_add != null) {
                rl_channel_add.setVisibility(View.GONE);
            }
            if (tv_title_tab != null) {
                tv_title_tab.setVisibility(View.GONE);
            }
            if (ll_ml != null) {
                ll_ml.setVisibility(View.VISIBLE);
            }
        }
        // A new adapter is made on each rebuild so the pager drops the pages of the old list. It
        // uses the child fragment manager because the pages are nested inside this fragment.
        mAdapter = new ChannelsAdapter(getChildFragmentManager());
        mAdapter.notifyDataSetChanged();
        viewPager.setAdapter(mAdapter);
        tablayout.setBackgroundColor(Color.parseColor("#ffffff"));
        /**
         * 动画样式
         */
        initIndicatorZomm();
    }

    /**
     * Builds a navigator with color-changing titles, a line indicator and splitter dividers
     * between titles, then binds it to the pager.
     */
    private void initIndicatorInCenter() {
        tablayout.setBackgroundColor(Color.WHITE);
        final CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return newsList == null ? 0 : newsList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(newsList.get(index).getChannelName());
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.main_title_word_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.main_blue));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(getResources().getColor(R.color.main_blue));
                return indicator;
            }
        });
        tablayout.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(Utils.dip2px(15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        ViewPagerHelper.bind(tablayout, viewPager);
    }

    /**
     * 该方法的目的是判断频道多于屏幕时候
     */
    private void initIndicatorZomm() {
        //tablayout背景修改
        tablayout.setBackgroundColor(Color.WHITE);
        // The navigator used after every rebuild; it switches between equal-width and scrolling
        // titles depending on the width estimate below.
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        int screenlength = Utils.getScreenWidth(mContext);
        // Estimates each character at 20sp and adds 30dp per title for padding. Example, on a
        // screen where 20sp is 60px and 30dp is 90px: three channels with six characters in all
        // give 6*60 + 3*90 = 630px, which fits a 1080px screen, so adjust mode spreads the titles
        // evenly. Twenty characters over eight channels give 1920px, and the strip scrolls
        // instead.
        mClumnTitleLength = mClumnTitleSubs.length() * Utils.sp2px(mContext, 20) + newsList.size() * Utils.dip2px(30);
        LogUtil.e(TAG, "screenlength==" + screenlength + "mClumnTitleLength==" + mClumnTitleSubs.length() * Utils.sp2px(mContext, 20) + "---" + newsList.size() * Utils.dip2px(30));
        if (mClumnTitleLength <= screenlength) {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setSmoothScroll(true);
        commonNavigator.setScrollPivotX(0.8f);
        commonNavigator.setIndicatorOnTop(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return newsList == null ? 0 : newsList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(newsList.get(index).getChannelName());
                // The same 20 size that the width estimate above assumes, so the two values must
                // change together.
                simplePagerTitleView.setTextSize(20);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.main_title_word_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.main_blue));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(Utils.dip2px(40));
                indicator.setColors(getResources().getColor(R.color.white));
                return indicator;
            }


            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });
        tablayout.setNavigator(commonNavigator);
        //首项为“关注”时默认选中列表第二项
        if (type == 0 && newsList != null && newsList.size() > 0 && !TextUtils.isEmpty(newsList.get(0).getChannelName()) && newsList.get(0).getChannelName().equals("关注")) {
            viewPager.setCurrentItem(1);
            tablayout.onPageSelected(1);

        }
        ViewPagerHelper.bind(tablayout, viewPager);
    }

    /**
     * Builds evenly spaced color titles with a fixed 50dp underline and 15dp gaps. Page changes
     * reach the navigator through FragmentContainerHelper, which animates the indicator with an
     * overshoot over 300 ms.
     */
    private void initIndicatorAverage() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return newsList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.main_title_word_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.main_blue));
                simplePagerTitleView.setText(newsList.get(index).getChannelName());
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(Utils.dip2px(50));
                linePagerIndicator.setColors(getResources().getColor(R.color.main_blue));
                return linePagerIndicator;
            }
        });
        tablayout.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The override gives the otherwise sizeless drawable a 15dp width, so each divider acts as
        // a blank gap between titles.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return Utils.dip2px(15);
            }
        });
        final FragmentContainerHelper fragmentContainerHelper = new FragmentContainerHelper(tablayout);
        fragmentContainerHelper.setInterpolator(new OvershootInterpolator(2.0f));
        fragmentContainerHelper.setDuration(300);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                fragmentContainerHelper.handlePageSelected(position);
            }
        });
    }

    /**
     * Builds titles whose text is clipped between two colors as the pager scrolls, with no line
     * indicator because getIndicator returns null; the navigator is kept in mCommonNavigator.
     */
    private void initIndicatorLeft() {
        mCommonNavigator = new CommonNavigator(mContext);
        mCommonNavigator.setSkimOver(true);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return newsList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(newsList.get(index).getChannelName());
                clipPagerTitleView.setTextColor(getResources().getColor(R.color.main_title_word_color));
                clipPagerTitleView.setClipColor(getResources().getColor(R.color.main_blue));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        tablayout.setNavigator(mCommonNavigator);
        ViewPagerHelper.bind(tablayout, viewPager);
    }

    /**
     * 手机端的频道排序
     */
    public void getChannelsFormColumList() {
        // Reads the user's saved channel order from SQLite and joins it with commas, with no
        // trailing comma. Example: channels a, b and c give "a,b,c"; no saved channels give an
        // empty string.
        ArrayList<ChannelItem> userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(getSQLHelper()).getUserChannel();
        String channels = "";
        if (userChannelList != null) {
            for (int i = 0; i < userChannelList.size(); i++) {
                if (i >= userChannelList.size() - 1) {
                    channels = channels + userChannelList.get(i).getChannel();
                } else {
                    channels = channels + userChannelList.get(i).getChannel() + ",";
                }

            }
        }
        // Sends the stored session id and the joined channel list to the column list endpoint. A
        // network error or an unparseable reply falls back to getChannels, so the pager is still
        // filled.
        Utils.OkhttpGet().url(NetApi.COLUMN_LIST)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("channel", channels).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                getChannels();
            }

            @Override
            public void onResponse(Call call, String s) {
                try {
                    mChannalIDList.clear();
                    newsList.clear();
                    mClumnTitleSubs = "";
                    // Parses the same way as getChannels, but here a JSONException also triggers
                    // the unordered request.
                    JSONArray arr = new JSONArray(s);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject temp = (JSONObject) arr.get(i);
                        CategoryMore categoryMore = new CategoryMore();
                        categoryMore.setChannelName(temp.getString("channelName"));
                        categoryMore.setChannelID(temp.getString("channelID"));
                        mChannalIDList.add(temp.getString("channelID"));
                        categoryMore.setListUrl(temp.getString("listUrl"));
                        categoryMore.setExlink(temp.getBoolean("exlink"));
                        categoryMore.setCommunity(temp.getBoolean("community"));
                        categoryMore.setBaoliao(temp.getBoolean("baoliao"));
                        categoryMore.setWatch(temp.getBoolean("watch"));
                        mClumnTitleSubs = mClumnTitleSubs + temp.getString("channelName");
                        newsList.add(categoryMore);

                    }
                    initAdapterIndicator();
                } catch (JSONException e) {
                    e.printStackTrace();
                    getChannels();
                }

            }
        });
    }

    /**
     * Creates the helper on first use and reuses it afterwards.
     */
    public SqliteHelper getSQLHelper() {
        if (sqlHelper == null) {
            sqlHelper = new SqliteHelper(mContext);
        }
        return sqlHelper;
    }


    /**
     * Fetches the app config, then chooses the channel request. "category" is stored into the
     * static isChannelOpen, and the channel buttons and the ordered request apply only when it is
     * "0" and this is the home tab.
     */
    public void getAppConfig() {
        Utils.OkhttpGet().url(NetApi.APP_CONFIG).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // On failure the choice is made with whatever isChannelOpen already holds: "0" by
                // default, or the value from an earlier response.
                if (isChannelOpen.equals("0") && type == 0) {
                    getChannelsFormColumList();
                } else {
                    getChannels();
                }
            }

            @Override
            public void onResponse(Call call, String s) {
                try {
                    JSONObject arr = new JSONObject(s);
                    isChannelOpen = arr.getString("category");
                    siteflag = (String) arr.getString("siteflag");
                    if(!TextUtils.isEmpty(siteflag)){
                    }
                    //isChannelOpen.equals("0") 说明是开启频道了
                    //当不是首页的时候 type == 0  不显示频道
                    if (isChannelOpen.equals("0") && type == 0) {
                        ll_channel.setVisibility(View.VISIBLE);
                        ll_channel2.setVisibility(View.VISIBLE);
                    } else {
                        ll_channel.setVisibility(View.GONE);
                        ll_channel2.setVisibility(View.GONE);
                    }

                    if (isChannelOpen.equals("0") && type == 0) {
                        getChannelsFormColumList();
                    } else {
                        getChannels();
                    }

                } catch (Exception e) {
                    // Any failure above, such as a missing key, still sends a channel request. If
                    // "category" was read before the failure, the new value decides which request.
                    if (isChannelOpen.equals("0") && type == 0) {
                        getChannelsFormColumList();
                    } else {
                        getChannels();
                    }
                }
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * 按分类ID切换到对应的频道页
     *
     * @param newsBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(NewsBean newsBean) {
        // Switches the pager to the channel whose ID equals the event's second category; both the
        // frame and the second category must be non-empty. An ID that is not in mChannalIDList
        // gives -1 and is ignored, and a duplicated ID goes to its first page.
        if (newsBean != null) {
            LogUtil.e(TAG, "收到buttonList跳转广播了---------");
            if (!TextUtils.isEmpty(newsBean.getFrame()) && !TextUtils.isEmpty(newsBean.getSecondcategory())) {
                if (!ListUtil.isEmpty(mChannalIDList) && !TextUtils.isEmpty(newsBean.getSecondcategory())) {
                    int index = mChannalIDList.indexOf(newsBean.getSecondcategory());
                    if (index >= 0) {
                        viewPager.setCurrentItem(index, true);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in init, so EventBus holds no reference to this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点击事件监听
     *
     * @param view
     */
    @OnClick({R.id.rl_search, R.id.iv_home_top, R.id.ll_channel, R.id.ll_channel2, R.id.btn_home_top_search,R.id.iv_home_top_new_mine})
    public void onClick(View view) {
        // Search and profile each have two buttons, one per top bar layout, and both channel
        // buttons open the channel editor.
        switch (view.getId()) {
            case R.id.rl_search:
            case R.id.btn_home_top_search:
                mContext.startActivity(new Intent(mContext, SearchActivity.class));
                break;
            case R.id.iv_home_top:
            case R.id.iv_home_top_new_mine:
                Intent settingIntent = new Intent(mContext, UserMainActivity.class);
                getContext().startActivity(settingIntent);
                break;
            case R.id.ll_channel:
            case R.id.ll_channel2:
                startActivity(new Intent(mContext, ChannelActivity.class));
                break;

        }

    }

    /**
     * Turns each CategoryMore into its page fragment. As a FragmentStatePagerAdapter, it may
     * destroy pages far from the current one and later rebuild them through getItem.
     */
    private class ChannelsAdapter extends FragmentStatePagerAdapter {

        public ChannelsAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            boolean listMoreFlag = true;
            BaseFragment fragment;
            if (!listMoreFlag) {
                CategoryMore entity = newsList == null ? null : newsList.get(position);
                if (entity == null) {
                    System.out.println("这里返回为空");
                    fragment = null;
                } else {
                    System.out.println("----");
                    fragment = RecyclerViewMoreFragment.getInstance(entity);
                }

            } else {
                System.out.println("----=============");
                CategoryMore entity = newsList == null ? null : newsList.get(position);
                if (entity == null) {
                    System.out.println("这里返回为空");
                    fragment = null;
                } else {
                    // A watch channel has its list address replaced with the company watch list on
                    // the shared CategoryMore, so the change persists in newsList. Exlink is
                    // checked before community, and a channel with neither flag also gets
                    // RecyclerViewMoreHeadFrag.
                    boolean exlink = entity.isExlink();
                    boolean community = entity.isCommunity();
                    boolean watch = entity.isWatch();
                    if(watch){
                        entity.setListUrl(NetApi.COMPANY_WATCH_LIST);
                    }
                    if (exlink) {
                        fragment = RecyclerViewMoreHeadFrag.getInstance(entity);
                    } else if (community) {
                        fragment = CoordCommunityFragment.getInstance(entity);
                    } else {
                        fragment = RecyclerViewMoreHeadFrag.getInstance(entity);
                    }
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Zero pages for a null or empty list keeps the pager empty instead of asking getItem
            // for missing entries.
            return newsList == null || newsList.size() == 0 ? 0 : newsList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title = newsList == null ? "" : "" + newsList.get(position).getChannelName();
            return title;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the support Fragment's private mChildFragmentManager field through reflection on
        // detach, so a later attach does not reuse the old child manager. If the field is absent
        // or cannot be set, the exception is rethrown as a RuntimeException and the detach fails.
        try {
            Field childFragmentManager = Fragment.class.
                    getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(ChannelEvent newsBean) {
        // After the channel editor finishes, only the home tab with editing on refetches the
        // ordered list, which rebuilds the pager in the new order.
        if (newsBean != null) {
            LogUtil.e(TAG, "自定义频道修改完成后回调广播了---------");
            if (isChannelOpen.equals("0") && type == 0) {
                getChannelsFormColumList();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(LoginEventBean loginEventBean) {
        // After a successful login, the home tab refetches the ordered list, so the request reads
        // the session id stored at that point.
        if (loginEventBean != null) {
            if (!TextUtils.isEmpty(loginEventBean.getMsg())) {
                if (loginEventBean.getmMsg().equals("login_success")) {
                    if (isChannelOpen.equals("0") && type == 0) {
                        getChannelsFormColumList();
                    }
                }
            }
        }
    }
}
