/*
 * Loads a list of news channels from the server and shows each one as a swipeable page under a
 * scrolling tab bar. init reads the launch extras and calls getAppConfig. The config's "category"
 * value and the launch type decide the loader: getChannelsFormColumList sends the user's locally
 * stored channels, and getChannels uses a fixed or passed-in URL. Both loaders refill newsList and
 * mChannalIDList in place and then call initAdapterIndicator, which builds the pager adapter and
 * the tab navigator. EventBus NewsBean events later switch pages by channel ID, and the header
 * buttons open search, channel editing or the user page, or close the screen.
 */
package tide.juyun.com.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mellatro.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.base.BaseFragment;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.ChannelItem;
import tide.juyun.com.bean.NewsBean;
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
import tide.juyun.com.ui.fragment.CoordCommunityFragment;
import tide.juyun.com.ui.fragment.RecyclerViewMoreFragment;
import tide.juyun.com.ui.fragment.RecyclerViewMoreHeadFrag;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

public class NewsIndicatorActivity extends BaseActivity {

    @BindView(R.id.tablayout)
    MagicIndicator tablayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.ll_channel)
    LinearLayout ll_channel;
    @BindView(R.id.channel_add_im)
    ImageView channel_add_im;
    @BindView(R.id.tv_title_tab)
    TextView tv_title_tab;
    @BindView(R.id.rl_back2)
    RelativeLayout rl_back2;
    @BindView(R.id.iv_home_top)
    ImageView iv_home_top;
    @BindView(R.id.tv_home_top_title)
    TextView tv_home_top_title;
    private static final String TAG = "NewsFragmentIndicator";
    /**
     * Shared by the pager adapter and the navigator adapter. The loaders clear and refill this
     * same list object, so both adapters read the new contents through the same reference.
     */
    public List<CategoryMore> newsList = new ArrayList<CategoryMore>();
    private ChannelsAdapter mAdapter;
    /**
     * Launch extra "type", default 0. Values 0 to 3 pick the default channel-list URL in
     * getChannels, and only 0 can enable the user-channel path in getAppConfig.
     */
    private int type = 0;
    /**
     * Channel IDs in the same order as newsList, so an ID's index here is its page index in the
     * pager.
     */
    ArrayList<String> mChannalIDList = new ArrayList<>();
    private boolean isCompany;
    /**
     * All channel names of the last load joined with no separator. It is reset to empty at the
     * start of each successful parse.
     */
    private String mClumnTitleSubs = "";
    private int mClumnTitleLength;
    @BindView(R.id.rl_home_top)
    RelativeLayout rl_home_top;
    /**
     * Replaced in init by the "listUrl" extra, which is null when the extra is absent; getChannels
     * tests it with TextUtils.isEmpty, which accepts null.
     */
    private String listUrl = " ";
    @BindView(R.id.ll_ml)
    LinearLayout ll_ml;
    @BindView(R.id.ll_top_new)
    LinearLayout ll_top_new;
    @BindView(R.id.iv_userinfo)
    ImageView iv_userinfo;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;

    @BindView(R.id.view_status)
    TextView view_status;

    @Override
    public int setLayoutId() {
        return R.layout.home_layout_indicator_act;
    }


    @Override
    public void initView() {

    }

    @Override
    public void init() {
        // Starts the asynchronous chain that ends in a channel load and the building of the pager.
        getAppConfig();
        type = getIntent().getIntExtra("type", 0);
        listUrl = getIntent().getStringExtra("listUrl");
        isCompany = getIntent().getBooleanExtra("company", false);
        // Both values of type hide the same two header views. ll_channel's visibility is set
        // later, once the app config arrives.
        if (type == 0) {
            ll_top_new.setVisibility(View.GONE);
            rl_home_top.setVisibility(View.GONE);
        } else {
            ll_top_new.setVisibility(View.GONE);
            rl_home_top.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
    }

    //获取频道列表
    private void getChannels() {

        String url = "";
        // A non-empty listUrl takes precedence over type. Any value without "http" in it is
        // treated as relative, so "/list.json" becomes NetApi.getHomeURL() + "/list.json". The
        // result is stored back into listUrl, so a second call does not prefix it again.
        if (!TextUtils.isEmpty(listUrl)) {
            if (!listUrl.contains("http")) {
                listUrl = NetApi.getHomeURL() + listUrl;
            }
            url = listUrl;
        } else {
            // A type outside 0 to 3 leaves url as the empty string.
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
                // Only a toast is shown. newsList keeps whatever it held before, and the pager is
                // not rebuilt.
                Utils.showToast(mContext, "网络错误，获取栏目失败");
            }

            @Override
            public void onResponse(Call call, String s) {
                try {
                    // Clearing first keeps a reload from appending duplicates. A JSONException
                    // part way through leaves the lists only partly filled and skips
                    // initAdapterIndicator.
                    mChannalIDList.clear();
                    newsList.clear();
                    mClumnTitleSubs = "";
                    JSONArray arr = new JSONArray(s);
                    for (int i = 0; i < arr.length(); i++) {
                        // Each element must be an object with channelName, channelID, listUrl,
                        // exlink, community and baoliao. A missing key throws, and org.json's
                        // getBoolean also accepts the strings "true" and "false".
                        JSONObject temp = (JSONObject) arr.get(i);
                        CategoryMore categoryMore = new CategoryMore();
                        categoryMore.setChannelName(temp.getString("channelName"));
                        categoryMore.setChannelID(temp.getString("channelID"));
                        mChannalIDList.add(temp.getString("channelID"));
                        categoryMore.setListUrl(temp.getString("listUrl"));
                        categoryMore.setExlink(temp.getBoolean("exlink"));
                        categoryMore.setCommunity(temp.getBoolean("community"));
                        categoryMore.setBaoliao(temp.getBoolean("baoliao"));
                        mClumnTitleSubs = mClumnTitleSubs + temp.getString("channelName");
                        newsList.add(categoryMore);
                    }
                    // The pager and tabs are built only after the lists are complete, because both
                    // adapters read newsList when asked for pages and titles.
                    initAdapterIndicator();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initAdapterIndicator() {
        // With zero or one channel a plain title and a back button replace the tab area ll_ml; for
        // example, a single channel "Local" shows the title "Local". With two or more channels the
        // tab area is shown and the title and back button are hidden.
        if (newsList != null) {
            if (newsList != null && newsList.size() <= 1) {
                tv_title_tab.setVisibility(View.VISIBLE);
                if (newsList.size() == 1) {
                    tv_title_tab.setText(newsList.get(0).getChannelName());
                }
                rl_back2.setVisibility(View.VISIBLE);
                ll_ml.setVisibility(View.GONE);
            } else {
                rl_back2.setVisibility(View.GONE);
                tv_title_tab.setVisibility(View.GONE);
                ll_ml.setVisibility(View.VISIBLE);
            }
            // A fresh adapter on every load makes the ViewPager drop its old pages and ask again
            // for fragments from the new newsList.
            mAdapter = new ChannelsAdapter(getSupportFragmentManager());
            mAdapter.notifyDataSetChanged();
            viewPager.setAdapter(mAdapter);
            tablayout.setBackgroundColor(Color.parseColor("#ffffff"));
            // This navigator style is the one set up after every load.
            initIndicatorZomm();
        }
    }

    private void initIndicatorInCenter() {
        tablayout.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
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
     * 放大
     */
    private void initIndicatorZomm() {
        // Builds the tab bar in which the selected title scales up. It must run after newsList is
        // filled, because the title count and the names come from it.
        tablayout.setBackgroundColor(Color.WHITE);
        final CommonNavigator commonNavigator = new CommonNavigator(mContext);

        int screenlength = Utils.getScreenWidth(mContext);
        mClumnTitleLength = mClumnTitleSubs.length() * 20 * 2 + newsList.size() * Utils.dip2px(20);
        LogUtil.e(TAG, "screenlength==" + screenlength + "mClumnTitleLength==" + mClumnTitleSubs.length() * 20 * 2 + "---" + newsList.size() * Utils.dip2px(20));
        // Fewer than five channels turns on adjust mode so the titles share the bar's width. For
        // example, 4 channels fill the bar evenly, while 6 channels keep their own widths and
        // scroll.
        if (newsList == null || newsList.size() < 5) {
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
                // Each title is created on demand for its index and reads its channel name from
                // newsList at that moment.
                SimplePagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(newsList.get(index).getChannelName());
                simplePagerTitleView.setTextSize(20);
                //还有变化的颜色设置
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.main_title_word_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.main_blue));
                // A tab tap only moves the pager; the binding below keeps the indicator in step
                // with the page change.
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
                // The underline under the selected title is 60dp wide, converted to pixels by
                // Utils.dip2px.
                indicator.setLineWidth(Utils.dip2px(60));
                indicator.setMode(1);
                indicator.setColors(getResources().getColor(R.color.main_blue));
                return indicator;
            }

            /**
             * MODE_WRAP_CONTENT时生效,自适应模式时不起作用
             */
            @Override
            public float getTitleWeight(Context context, int index) {
                // Every title gets the same weight of 1.
                return 1;
            }
        });


        // The navigator must be attached before binding, so that the pager's scroll events reach a
        // configured indicator.
        tablayout.setNavigator(commonNavigator);
        ViewPagerHelper.bind(tablayout, viewPager);
    }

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
                linePagerIndicator.setMode(2);
                linePagerIndicator.setLineWidth(Utils.dip2px(50));
                linePagerIndicator.setColors(getResources().getColor(R.color.main_blue));
                return linePagerIndicator;
            }
        });
        tablayout.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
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
                    public void onClick(View view) {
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

    public void getChannelsFormColumList() {
        // The user's saved channel order comes from the local database through a SqliteHelper that
        // is created only once.
        ArrayList<ChannelItem> userChannelList = (ArrayList<ChannelItem>) ChannelManage.getManage(getSQLHelper()).getUserChannel();
        String channels = "";
        if (userChannelList != null) {
            // Joins the channel values with commas and no trailing comma. For example, channels a,
            // b and c give "a,b,c": for i = 0 and 1 a comma is added, and i = 2 is the last index
            // (size - 1), so no comma follows it. An empty or null list sends "".
            for (int i = 0; i < userChannelList.size(); i++) {
                if (i >= userChannelList.size() - 1) {
                    channels = channels + userChannelList.get(i).getChannel();
                } else {
                    channels = channels + userChannelList.get(i).getChannel() + ",";
                }
            }
        }
        // Sends the stored session id, or an empty string when none is saved, together with the
        // joined channel list.
        Utils.OkhttpGet()
                .url(NetApi.COLUMN_LIST)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("channel", channels)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error it falls back to the default channel list for the
                        // current type or listUrl.
                        getChannels();
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        try {
                            // Parsed in the same way as getChannels, so both loaders leave
                            // newsList and mChannalIDList in the same shape.
                            mChannalIDList.clear();
                            newsList.clear();
                            mClumnTitleSubs = "";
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


    private SqliteHelper sqlHelper;

    /**
     * Created lazily on first use with the activity context, then reused for the life of this
     * activity.
     */
    public SqliteHelper getSQLHelper() {
        if (sqlHelper == null) {
            sqlHelper = new SqliteHelper(mContext);
        }
        return sqlHelper;
    }
    /**
     * Static, so the last "category" value received outlives this activity instance. It starts as
     * "1", which means the default channel list is used until a config response says "0".
     */
    private static String isChannelOpen = "1";

    public void getAppConfig() {
        Utils.OkhttpGet()
                .url(NetApi.APP_CONFIG)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error the loader is chosen from the last known config
                        // value, not a fresh one.
                        if (isChannelOpen.equals("0") && type == 0) {
                            getChannelsFormColumList();
                        } else {
                            getChannels();
                        }
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        try {
                            JSONObject json = new JSONObject(s);
                            // getString throws if "category" is missing, and the catch below then
                            // uses the earlier stored value.
                            isChannelOpen = json.getString("category");
                            // Only config "0" together with type 0 shows the channel-edit entry
                            // and loads the user's own channels. Any other combination hides the
                            // entry and loads the default list.
                            if (isChannelOpen.equals("0") && type == 0) {
                                ll_channel.setVisibility(View.VISIBLE);
                            } else {
                                ll_channel.setVisibility(View.GONE);
                            }
                            if (isChannelOpen.equals("0") && type == 0) {
                                getChannelsFormColumList();
                            } else {
                                getChannels();
                            }
                        } catch (Exception e) {
                            // Any exception in the block above, whether from parsing or from the
                            // calls themselves, still leads to exactly one channel load.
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
    public void initListener() {

    }

    /**
     * 收到跳转事件后切换到对应栏目
     *
     * @param newsBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(NewsBean newsBean) {
        // Acts only when the event has both a frame and a secondcategory. The secondcategory is
        // looked up as a channel ID. For example, with IDs ["12","34"] a secondcategory of "34"
        // gives index 1 and a smooth scroll to the second page. An unknown ID, or one that arrives
        // before the channels load, gives -1 and is ignored.
        if (newsBean != null) {
            LogUtil.e(TAG, "收到buttonList跳转广播了---------");
            if (!TextUtils.isEmpty(newsBean.getFrame()) && !TextUtils.isEmpty(newsBean.getSecondcategory())) {
                int index = mChannalIDList.indexOf(newsBean.getSecondcategory());
                if (index >= 0) {
                    viewPager.setCurrentItem(index, true);
                }
            }
        }
    }

    private CommonNavigator mCommonNavigator;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private LinearLayoutManager mCartLinearLayoutManager;

    /**
     * Makes one fragment per channel in newsList. FragmentStatePagerAdapter keeps only nearby
     * pages alive and rebuilds the others from newsList when they are needed again.
     */
    private class ChannelsAdapter extends FragmentStatePagerAdapter {
        public ChannelsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            boolean listMoreFlag = true;
            if (listMoreFlag) {
                System.out.println("----=============");
                CategoryMore entity;
                if (newsList == null)
                    entity = null;
                else
                    entity = newsList.get(position);
                // entity is null when newsList is null or holds a null element at this index. The
                // method then returns no fragment for this position.
                if (entity == null) {
                    System.out.println("这里返回为空");
                    return null;
                }
                // exlink is checked first, so a channel flagged as both exlink and community gets
                // RecyclerViewMoreHeadFrag. Only a channel that is community and not exlink gets
                // CoordCommunityFragment, and every other channel also gets
                // RecyclerViewMoreHeadFrag.
                boolean exlink = entity.isExlink();
                boolean community = entity.isCommunity();
                if (exlink) {
                    return RecyclerViewMoreHeadFrag.getInstance(entity);
                }
                if (community) {
                    return CoordCommunityFragment.getInstance(entity);
                }
                return RecyclerViewMoreHeadFrag.getInstance(entity);
            } else {
                CategoryMore entity;
                if (newsList == null)
                    entity = null;
                else
                    entity = newsList.get(position);
                if (entity == null) {
                    System.out.println("这里返回为空");
                    return null;
                }
                System.out.println("----");
                return RecyclerViewMoreFragment.getInstance(entity);
            }
        }

        @Override
        public int getCount() {
            // The page count equals the channel count, and an empty or null list gives 0 pages.
            return newsList != null && newsList.size() != 0 ? newsList.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Appending "" turns a null channel name into the text "null" instead of returning
            // null.
            return newsList == null ? "" : (newsList.get(position).getChannelName() + "");
        }
    }

    @OnClick({R.id.rl_search, R.id.rl_back, R.id.ll_channel, R.id.iv_userinfo, R.id.rl_back2, R.id.btn_home_top_search})
    public void onClick(View view) {
        // The search button in the top bar and rl_search both open search, and both back views
        // close this activity.
        switch (view.getId()) {
            case R.id.btn_home_top_search:
            case R.id.rl_search:
                mContext.startActivity(new Intent(mContext, SearchActivity.class));
                break;
            case R.id.rl_back:
            case R.id.rl_back2:
                finish();  //返回
                break;
            case R.id.ll_channel:
                // Opens channel editing. It is reachable only when getAppConfig made ll_channel
                // visible.
                startActivity(new Intent(mContext, ChannelActivity.class));
                break;
            case R.id.iv_userinfo:
                Intent settingIntent = new Intent(mContext, UserMainActivity.class);
                startActivity(settingIntent);
                break;
            default:
                break;
        }
    }
}
