/*
 * Loads a list of channels from a server, shows one child fragment per channel in a ViewPager, and
 * links the pager to a MagicIndicator tab strip. The static factories store the position type,
 * list URL, company flag and an optional preselected channel ID in the arguments. init reads these
 * arguments, registers with EventBus and calls getChannels. The network callback fills newsList
 * and mChannalIDList in the same order and then calls initAdapterIndicator, which switches the
 * header views and installs ChannelsAdapter and the zoom-style indicator. Later EventBus events
 * and setViewpagerCurrentItem use mChannalIDList.indexOf to turn a channel ID into a page index.
 */
package tide.juyun.com.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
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

import tide.juyun.com.adapter.FragmentStatePagerAdapterCompat;
import tide.juyun.com.base.BaseFragment;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.event.SecondcategoryEvent;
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
import tide.juyun.com.ui.activitys.InterstingTopicActivity;
import tide.juyun.com.ui.activitys.LoginNewActivity;
import tide.juyun.com.ui.activitys.PuplishTopicActivity;
import tide.juyun.com.ui.activitys.SearchActivity;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.StatusBarUtil;
import tide.juyun.com.utils.Utils;

public class NewsFragmentIndicatorOther extends BaseFragment {
    private static final String TAG = "NewsFragmentIndicatorOther";

    /**
     * Builds the fragment without a preselected channel. "type" chooses the fallback channel-list
     * URL when "listUrl" is empty, and any non-zero type also hides the top header bars in init.
     */
    public static Fragment getInstance(int position, String data, boolean isCompany) {
        NewsFragmentIndicatorOther newsFragment = new NewsFragmentIndicatorOther();
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        bundle.putString("listUrl", data);
        bundle.putBoolean("company", isCompany);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    /**
     * Same as the other factory, but also stores "secondcategory", a channel ID. If that ID is
     * among the loaded channels, initIndicatorZomm opens on its page.
     */
    public static Fragment getInstance(int position, String data, boolean isCompany, String topic) {
        NewsFragmentIndicatorOther newsFragment = new NewsFragmentIndicatorOther();
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        bundle.putString("listUrl", data);
        bundle.putBoolean("company", isCompany);
        bundle.putString("secondcategory", topic);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @BindView(R.id.tablayout)
    MagicIndicator tablayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Holds the parsed channels. Entry i is page i of the pager and tab i of the indicator, and
     * matches mChannalIDList entry i.
     */
    public List<CategoryMore> newsList = new ArrayList<>();
    private int type = 0;
    @BindView(R.id.rl_home_top)
    RelativeLayout rl_home_top;
    @BindView(R.id.ll_top_new)
    LinearLayout ll_top_new;
    @BindView(R.id.tv_title_tab)
    TextView tv_title_tab;
    @BindView(R.id.ll_ml)
    LinearLayout ll_ml;
    @BindView(R.id.tv_publish_submit)
    TextView tv_publish_submit;
    @BindView(R.id.tv_hot_topic)
    TextView tv_hot_topic;
    @BindView(R.id.rl_channel_add)
    RelativeLayout rl_channel_add;
    private ChannelsAdapter mAdapter;
    /**
     * Holds the channel IDs in the same order as newsList, so indexOf on an ID gives the page
     * index, or -1 when the ID is unknown.
     */
    ArrayList<String> mChannalIDList = new ArrayList<>();
    private String listUrl = " ";
    private String mSecondcategory;
    private boolean isCompany;
    /**
     * Holds all channel names joined with no separator. initIndicatorZomm uses its length to
     * estimate the total tab width and to weight each tab.
     */
    private String mClumnTitleSubs = "";
    private boolean is_topstyle_white = true;
    @BindView(R.id.view_status)
    TextView view_status;


    private CommonNavigator mCommonNavigator;
    @BindView(R.id.tv_home_top_title)
    TextView tv_home_top_title;
    @BindView(R.id.iv_home_top)
    ImageView iv_home_top;

    @Override
    public int setLayoutId() {
        return R.layout.home_layout_indicator_other;
    }

    @Override
    public void init() {
        is_topstyle_white = SharePreUtil.getBoolean(mContext, "is_top_style_white", true);
        // Sizes the placeholder view to the status bar height. The placeholder is shown only on
        // Lollipop and later.
        ViewGroup.LayoutParams param = view_status.getLayoutParams();
        param.height = StatusBarUtil.getStatusBarHeight(mContext);
        view_status.setLayoutParams(param);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view_status.setVisibility(View.VISIBLE);
        } else {
            view_status.setVisibility(View.GONE);
        }
        // Assumes the arguments were set by getInstance. A missing "type" reads as 0 and a missing
        // "secondcategory" reads as null.
        type = getArguments().getInt("type");
        listUrl = getArguments().getString("listUrl");
        isCompany = getArguments().getBoolean("company");
        mSecondcategory = getArguments().getString("secondcategory");
        if (type != 0) {
            ll_top_new.setVisibility(View.GONE);
            rl_home_top.setVisibility(View.GONE);
        }

        // Registers here so the two onShowMessageEvent handlers receive events. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        getChannels();
    }

    @Override
    public void initView() {

    }


    @Override
    public void initData() {
    }

    /**
     * Chooses the URL in this order. A non-empty listUrl without "http" is treated as relative and
     * gets NetApi.getHomeURL() prepended, so "/list.json" becomes the home URL plus "/list.json".
     * An empty listUrl falls back to one of four fixed lists for type 0 to 3. Any other type
     * leaves url as "".
     */
    private void getChannels() {
        String url = "";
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
        // The request is asynchronous. On error only a toast is shown ("network error, failed to
        // get channels") and the existing pages stay as they are.
        Utils.OkhttpGet().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Utils.showToast(mContext, "网络错误，获取栏目失败");
            }

            @Override
            public void onResponse(Call call, String s) {
                try {
                    // Both lists are cleared together so their indexes stay aligned after a
                    // repeated load.
                    mChannalIDList.clear();
                    newsList.clear();
                    // The body must be a JSON array of objects that each have all six keys. A
                    // missing key or a wrong type throws JSONException, which skips
                    // initAdapterIndicator and leaves the lists filled only up to the bad entry.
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
                    // Called only after both lists are complete, because the adapter and the tab
                    // weights read them.
                    initAdapterIndicator();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * With zero or one channel, shows a single title and the channel-add container and hides
     * ll_ml. With more channels it does the reverse. In both cases it then installs a new adapter
     * and the zoom indicator.
     */
    private void initAdapterIndicator() {
        if (newsList != null) {
            if (newsList != null && newsList.size() <= 1) {
                LogUtil.e(TAG, "走这里了");
                if (rl_channel_add != null) {
                    rl_channel_add.setVisibility(View.VISIBLE);
                }
                if (tv_title_tab != null) {
                    tv_title_tab.setVisibility(View.VISIBLE);
                }
                // With zero channels the title keeps whatever text it already had.
                if (newsList.size() == 1) {
                    tv_title_tab.setText(newsList.get(0).getChannelName());
                }

                if (ll_ml != null) {
                    ll_ml.setVisibility(View.GONE);
                }
                // The isEmpty check keeps get(0) from throwing when the list is empty. Discussion
                // and publish buttons appear only when the single channel is a community channel.
                if (!newsList.isEmpty() && newsList.get(0).isCommunity()) {
                    tv_hot_topic.setVisibility(View.VISIBLE);
                    tv_publish_submit.setVisibility(View.VISIBLE);
                } else {
                    tv_hot_topic.setVisibility(View.GONE);
                    tv_publish_submit.setVisibility(View.GONE);
                }
            } else {
                LogUtil.e(TAG, "走这里了222");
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

            // Any exception while building the adapter or the indicator is swallowed, so the pager
            // keeps its previous state.
            try {
                // Uses the child fragment manager because the channel pages are nested fragments
                // of this one. onDetach later clears that manager.
                mAdapter = new ChannelsAdapter(getChildFragmentManager());
                viewPager.setAdapter(mAdapter);
                LogUtil.e(TAG, "initadpater了");
                //初始化tablayout和viewpager联动-------------------
                tablayout.setBackgroundColor(Color.parseColor("#ffffff"));
                initIndicatorZomm();
            } catch (Exception e) {

            }
        }


    }

    /**
     * Builds a colour-fading tab strip with a line indicator and 15dp-padded dividers from a
     * drawable, then binds it to the pager through ViewPagerHelper.
     */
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
                    public void onClick(View v) {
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
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(Utils.dip2px(15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));

        ViewPagerHelper.bind(tablayout, viewPager);
    }

    private int mClumnTitleLength;

    /**
     * Estimates the total tab width as 20sp per character plus 20dp per tab. For example, 3
     * channels with 8 characters in all at a 3x density (20sp = 60px, 20dp = 60px) give 8×60 +
     * 3×60 = 660px. On a 1080px screen that fits, so adjust mode is turned on and the tabs share
     * the width. A wider total leaves the strip scrollable.
     */
    private void initIndicatorZomm() {
        tablayout.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        int screenlength = Utils.getScreenWidth(mContext);
        mClumnTitleLength = mClumnTitleSubs.length() * Utils.sp2px(mContext, 20) + newsList.size() * Utils.dip2px(20);
        LogUtil.e(TAG, "screenlength==" + screenlength + "mClumnTitleLength==" + mClumnTitleSubs.length() * Utils.sp2px(mContext, 20) + "---" + newsList.size() * Utils.dip2px(20));
        if (mClumnTitleLength <= screenlength) {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setSmoothScroll(true);
        // Scrolling keeps the selected tab at 80% of the strip width, and the indicator line is
        // drawn above the titles.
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
                // The text size is 20, the same value used for the character width in the estimate
                // above.
                simplePagerTitleView.setTextSize(20);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.main_title_word_color));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.main_blue));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setLineWidth(Utils.dip2px(40));
                indicator.setMode(1);
                indicator.setColors(getResources().getColor(R.color.white));
                return indicator;
            }

            // Each tab's weight is its name length over the total name length. For example, names
            // of 2 and 4 characters give 2/6 ≈ 0.33 and 4/6 ≈ 0.67. When Utils.test returns true
            // for a name, the weight is divided by 3 more, so the 2-character name gets 2/18. An
            // out-of-range index or an empty name gets weight 1.
            @Override
            public float getTitleWeight(Context context, int index) {

                if (index < newsList.size() && !TextUtils.isEmpty(newsList.get(index).getChannelName()) && !TextUtils.isEmpty(mClumnTitleSubs)) {
                    LogUtil.e(Tag, "weight==" + ((float) newsList.get(index).getChannelName().length() / (float) mClumnTitleSubs.length()));
                    if (Utils.test(newsList.get(index).getChannelName())) {
                        return ((float) newsList.get(index).getChannelName().length()) / (((float) mClumnTitleSubs.length()) * (float) 3);
                    }

                    return ((float) newsList.get(index).getChannelName().length()) / ((float) mClumnTitleSubs.length());

                } else {
                    return (float) 1;
                }
            }
        });

        tablayout.setNavigator(commonNavigator);
        LogUtil.e(TAG, "mSecondcategory==" + mSecondcategory);
        // Selects the requested channel before ViewPagerHelper.bind adds its page listener.
        // Because that listener does not exist yet, the tab strip is told directly through
        // onPageSelected.
        if (!TextUtils.isEmpty(mSecondcategory)) {
            int index = mChannalIDList.indexOf(mSecondcategory);
            if (index >= 0) {
                viewPager.setCurrentItem(index, true);
                tablayout.onPageSelected(index);
            }
        }
        ViewPagerHelper.bind(tablayout, viewPager);
    }

    /**
     * Builds a colour-fading tab strip with a 50dp line. Instead of ViewPagerHelper, a
     * FragmentContainerHelper animates the indicator with an overshoot over 300ms, driven by the
     * pager's page-selected callback. getCount here expects newsList to be non-null.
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
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.main_title_word_color));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.main_blue));
                colorTransitionPagerTitleView.setText(newsList.get(index).getChannelName());
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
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
        LinearLayout titleContainer = commonNavigator.getTitleContainer();

        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // A ColorDrawable built with no colour is transparent, so its 15dp intrinsic width works
        // as empty space between titles.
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
     * Builds clip-coloured titles with no indicator line and keeps the navigator in
     * mCommonNavigator. Skim-over is enabled and the strip is bound with ViewPagerHelper.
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

    @Override
    public void initListener() {
    }

    /**
     * Creates page fragments from newsList through the child fragment manager, with the page count
     * and titles taken from the same list.
     */
    private class ChannelsAdapter extends FragmentStatePagerAdapterCompat {
        public ChannelsAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            boolean listMoreFlag = true;
            if (listMoreFlag) {
                System.out.println("----=============");
                CategoryMore entity;
                if (newsList == null) {
                    entity = null;
                } else {
                    entity = newsList.get(position);
                }

                if (entity == null) {
                    System.out.println("这里返回为空");
                    fragment = null;
                } else {
                    // Exlink wins over community: exlink channels and plain channels both get
                    // RecyclerViewMoreHeadFrag, and only a non-exlink community channel gets
                    // CoordCommunityFragment.
                    boolean hasLocalData = entity.isExlink();
                    boolean isCommunity = entity.isCommunity();
                    if (hasLocalData) {
                        fragment = RecyclerViewMoreHeadFrag.getInstance(entity);
                    } else if (isCommunity) {
                        fragment = CoordCommunityFragment.getInstance(entity);
                    } else {
                        fragment = RecyclerViewMoreHeadFrag.getInstance(entity);
                    }
                }

            } else {
                CategoryMore entity;
                if (newsList == null) {
                    entity = null;
                } else {
                    entity = newsList.get(position);
                }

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
            // Returns 0 for a null or empty list, so the pager shows no pages before channels
            // load.
            return newsList != null && newsList.size() != 0 ? newsList.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return newsList == null ? "" : newsList.get(position).getChannelName() + "";
        }
    }

    /**
     * Stores the channel ID first, so a later initIndicatorZomm still preselects it if channels
     * have not loaded yet. It jumps right away only when the ID is already in mChannalIDList. Any
     * exception, such as an unbound pager, is only logged.
     */
    public void setViewpagerCurrentItem(NewsBean viewpagerCurrentItem) {
        try {
            mSecondcategory = viewpagerCurrentItem.getSecondcategory();
            int index = mChannalIDList.indexOf(viewpagerCurrentItem.getSecondcategory());
            if (index >= 0) {
                viewPager.setCurrentItem(index, true);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "setCurrentItem出错");
        }

    }

    /**
     * Runs on the main thread. It looks up the secondcategory only when the event has a non-empty
     * frame or an empty secondcategory, and it jumps only when that ID matches a loaded channel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(NewsBean newsBean) {
        if (newsBean != null) {
            LogUtil.e(TAG, "收到buttonList跳转广播了---------+mChannalIDList==" + mChannalIDList.toString() + "--Secondcategory=" + newsBean.getSecondcategory());
            if (!TextUtils.isEmpty(newsBean.getFrame()) || TextUtils.isEmpty(newsBean.getSecondcategory())) {
                int index = mChannalIDList.indexOf(newsBean.getSecondcategory());
                if (index >= 0) {
                    viewPager.setCurrentItem(index, true);
                }
            }
        }
    }

    /**
     * Jumps to the page of a non-empty channel ID from the event. IDs that are not in
     * mChannalIDList are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(SecondcategoryEvent newsBean) {
        if (!TextUtils.isEmpty(newsBean.getSecondcategory())) {
            LogUtil.e(TAG, "getSecondcategory==" + newsBean.getSecondcategory());
            int index = mChannalIDList.indexOf(newsBean.getSecondcategory());
            if (index >= 0) {
                viewPager.setCurrentItem(index, true);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, not onDestroyView, so events can still reach the handlers
        // while the view is torn down. The handlers use viewPager in that case.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Search opens SearchActivity directly. Hot topics and publishing check the "login_state"
     * preference and open LoginNewActivity when it is false or missing.
     */
    @OnClick({R.id.btn_home_top_search, R.id.rl_search, R.id.tv_hot_topic, R.id.tv_publish_submit
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_home_top_search:
            case R.id.rl_search://搜索
                Intent intent = new Intent(mContext, SearchActivity.class);
                mContext.startActivity(intent);
                break;

            case R.id.tv_hot_topic://讨论详情
                boolean login_state = SharePreUtil.getBoolean(mContext, "login_state", false);
                if (login_state) {
                    Intent intent_topic = new Intent(mContext, InterstingTopicActivity.class);
                    startActivity(intent_topic);
                } else {
                    startActivity(new Intent(mContext, LoginNewActivity.class));
                }

                break;
            case R.id.tv_publish_submit://发布讨论
                boolean login_state1 = SharePreUtil.getBoolean(mContext, "login_state", false);
                if (login_state1) {

                    Intent intent_publis = new Intent(mContext, PuplishTopicActivity.class);
                    startActivity(intent_publis);
                } else {
                    startActivity(new Intent(mContext, LoginNewActivity.class));
                }
                break;
        }
    }


    /**
     * Uses reflection to set the support Fragment's private mChildFragmentManager field to null
     * after detach, so the old child manager is not kept on this instance. If the field is missing
     * or cannot be accessed, the error is rethrown as a RuntimeException from onDetach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
