/*
 * Hosts a tab strip and a pager of channel pages, with the channel list fetched from the server.
 * init sizes the status-bar spacer, reads the type and list URL arguments, registers with EventBus
 * and starts getChannels. The response fills newsList and the parallel mChannalIDList, styles the
 * tabs by channel count and rebuilds the pager through initAdapter, where ChannelsAdapter picks a
 * page fragment class per channel. A NewsBean event with frame "2" records a target channel and
 * refetches, after which initAdapter moves the pager to that channel.
 */
package tide.juyun.com.ui.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mellatro.R;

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
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.StatusBarUtil;
import tide.juyun.com.utils.Utils;

public class AuditionFragment extends BaseFragment {
    private static final String TAG = "AuditionFragment";
    @BindView(R.id.ll_top_new)
    LinearLayout ll_top_new;
    /**
     * Holds the channels from the last response in server order; a tab's position equals its index
     * here and in mChannalIDList.
     */
    public List<CategoryMore> newsList = new ArrayList<>();
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private ChannelsAdapter mAdapter;
    @BindView(R.id.rl_home_top)
    RelativeLayout rl_home_top;
    private LinearLayoutManager mCartLinearLayoutManager;
    @BindView(R.id.rl_tab)
    RelativeLayout rl_tab;
    @BindView(R.id.view_status)
    View view_status;
    @BindView(R.id.channel_add_im)
    ImageView channel_add_im;
    @BindView(R.id.iv_home_top)
    ImageView iv_home_top;
    @BindView(R.id.view_line)
    View view_line;
    /**
     * Selects the fallback channel endpoint when no list URL is given; any value other than 0 also
     * hides the top bars.
     */
    private int type = 0;
    /**
     * Holds the channel IDs at the same indexes as newsList, so an ID's index is its tab position.
     */
    ArrayList<String> mChannalIDList = new ArrayList<>();
    /**
     * Set only from a NewsBean event; "2" together with mSecondcategory asks initAdapter to open
     * that channel.
     */
    private String mFrame = "";
    private String mSecondcategory = "";
    @BindView(R.id.tv_home_top_title)
    TextView tv_home_top_title;
    @BindView(R.id.textView)
    TextView textView;

    private String listUrl = " ";

    /**
     * init reads both values back from these argument keys.
     */
    public static AuditionFragment getInstance(int type, String listUrl) {
        AuditionFragment newsFragment = new AuditionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("listUrl", listUrl);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.home_layout_other;
    }

    @Override
    public void init() {

        /**设置fragment顶部高度*/
        ViewGroup.LayoutParams param = view_status.getLayoutParams();
        // Makes the spacer view exactly as tall as the status bar.
        param.height = StatusBarUtil.getStatusBarHeight(mContext);
        view_status.setLayoutParams(param);

        type = getArguments().getInt("type");

        listUrl = getArguments().getString("listUrl");

        if (type != 0) {
            ll_top_new.setVisibility(View.GONE);
            rl_home_top.setVisibility(View.GONE);
        }

        // Registered before the first fetch; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        getChannels();
    }

    private void getChannels() {

        String url = "";

        // A non-empty list URL overrides the type. A relative one is made absolute and written
        // back to the field, so a later refetch finds "http" in it and does not prefix it twice.
        if (!TextUtils.isEmpty(listUrl)) {

            if (!listUrl.contains("http")) {
                listUrl = NetApi.getHomeURL() + listUrl;
            }

            url = listUrl;

        } else {

            /**首页频道*/
            if (type == 0) {
                url = NetApi.HomeChannelList.url;
            }
            if (type == 1) {
                url = NetApi.AuditionChannellList.url;
            }
            if (type == 2) {
                url = NetApi.ServiceChannelList.url;
            }
            if (type == 3) {
                url = NetApi.LifeChannelList.url;
            }
        }

        // With no list URL and a type outside 0 to 3, the request goes out with an empty URL.
        Utils.OkhttpGet()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                        // On failure only a toast is shown; the existing tabs and pages stay as
                        // they were.
                        Utils.showToast(mContext, "网络错误，获取栏目失败");

                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        try {
                            JSONArray arr = new JSONArray(response);
                            // Both lists are cleared before parsing, and each item needs all six
                            // keys. A missing or mistyped key throws JSONException, which skips
                            // the rest, including initAdapter, and leaves only the items parsed so
                            // far.
                            mChannalIDList.clear();
                            newsList.clear();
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

                                newsList.add(categoryMore);
                            }

                            // Four or more channels scroll; two or three keep the layout's default
                            // tab mode.
                            if (newsList != null && newsList.size() >= 4) {
                                tablayout.setTabGravity(Gravity.CENTER);
                                tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                            }

                            // With one channel or none, the tab strip is hidden and the label
                            // shows that channel's name, or keeps its old text when the list is
                            // empty. Tabs get equal selected and unselected colours and a white
                            // indicator.
                            if (newsList != null && newsList.size() <= 1) {

                                tablayout.setVisibility(View.GONE);

                                if (!newsList.isEmpty()) {
                                    textView.setText(newsList.get(0).getChannelName());
                                }
                                textView.setVisibility(View.VISIBLE);

                                tablayout.setTabTextColors(getResources().getColor(R.color.main_title_word_color), getResources().getColor(R.color.main_title_word_color));
                                tablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.white));

                            } else {

                                // With two or more channels, blue marks the selected tab and the
                                // divider line is hidden.
                                tablayout.setTabTextColors(getResources().getColor(R.color.main_title_word_color), getResources().getColor(R.color.main_blue));
                                view_line.setVisibility(View.GONE);
                                tablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.main_blue));
                            }
                            initAdapter();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initAdapter() {

        try {
            // A new adapter is built on every successful fetch so the pager reflects the fresh
            // list.
            mAdapter = new ChannelsAdapter(getChildFragmentManager());
            viewPager.setAdapter(mAdapter);
            tablayout.setupWithViewPager(viewPager);

            // Example: with IDs ["11","12","13"] and mSecondcategory "13", the index is 2, so the
            // third tab opens with a smooth scroll; an unknown ID gives -1 and no jump. mFrame is
            // not reset here, so later rebuilds jump to the same channel again.
            if (mFrame.equals("2")) {
                int index = mChannalIDList.indexOf(mSecondcategory);
                if (index >= 0) {
                    viewPager.setCurrentItem(index, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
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
        // Styles the chosen tab's text through Utils.setTabTextStyle and switches the pager
        // without animation; the tab being left is restyled back.
        tablayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                LogUtil.e(TAG, "onTabSelected");
                int position = tab.getPosition();
                Utils.setTabTextStyle(tablayout, true, position);
                viewPager.setCurrentItem(tab.getPosition(), false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                Utils.setTabTextStyle(tablayout, false, position);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 频道切换fragment
     */
    private class ChannelsAdapter extends FragmentStatePagerAdapter {

        public ChannelsAdapter(FragmentManager fm) {
            super(fm);
        }

        //根据位置加载fragmemt
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragmnet = null;

            boolean listMoreFlag = true;

            if (!listMoreFlag) {
                //根据位置获取每一个频道对应的频道模型
                CategoryMore entity = newsList == null ? null : newsList.get(position);

                if (entity == null) {
                    System.out.println("这里返回为空");
                } else {
                    System.out.println("----");
                    fragmnet = RecyclerViewMoreFragment.getInstance(entity);
                }
            } else {
                System.out.println("----=============");
                //根据位置获取每一个频道对应的频道模型
                CategoryMore entity = newsList == null ? null : newsList.get(position);

                if (entity == null) {
                    System.out.println("这里返回为空");
                } else {

                    // Community channels get the community page. Otherwise, a type that
                    // CommonUtils.isNull does not report as null selects the plain list page, and
                    // any other type selects the list page with a header.
                    boolean community = entity.isCommunity();
                    String type = entity.getType();
                    LogUtil.i("sssssssss", type);
                    if (community) {
                        fragmnet = CoordCommunityFragment.getInstance(entity);
                    } else if (!CommonUtils.isNull(type)) {
                        fragmnet = RecyclerViewMoreFragment.getInstance(entity);
                    } else {
                        fragmnet = RecyclerViewMoreHeadFrag.getInstance(entity);
                    }
                }
            }


            return fragmnet;
        }

        @Override
        public int getCount() {
            // Returns zero for a null or empty list, otherwise one page per channel.
            return newsList == null ? 0 : newsList == null || newsList.size() == 0 ? 0 : newsList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels are the channel names in list order.
            return newsList == null ? "" : "" + newsList.get(position).getChannelName();
        }
    }

    /**
     * Runs on the main thread, so it can touch views and start the refetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(NewsBean newsBean) {
        if (newsBean != null) {
            LogUtil.e(TAG, "收到buttonList跳转广播了---------");

            // Events lacking a frame or a second category are ignored, as are frames other than
            // "2".
            if (TextUtils.isEmpty(newsBean.getFrame()) || TextUtils.isEmpty(newsBean.getSecondcategory())) {
                return;
            }

            if (newsBean.getFrame().equals("2")) {
                mFrame = newsBean.getFrame();
                mSecondcategory = newsBean.getSecondcategory();
                // The refetch ends in initAdapter, which uses the stored values to select the
                // target channel.
                getChannels();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
