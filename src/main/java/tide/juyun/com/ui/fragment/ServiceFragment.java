/*
 * Builds a tabbed pager of channels, with one list fragment per channel. The type passed to
 * getInstance chooses which of four channel-list endpoints to fetch and whether the top bar shows.
 * The JSON array response fills newsList and mChannalIDList in the same order, picks the tab mode
 * from the channel count, and rebuilds the pager adapter. A main-thread EventBus NewsBean whose
 * frame is "3" stores a target channel id, clears the tabs and refetches, so initAdapter can then
 * select that channel's tab. The EventBus registration in init is undone in onDestroy.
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
import android.view.View;
import android.widget.ImageView;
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
import tide.juyun.com.utils.Utils;

public class ServiceFragment extends BaseFragment {

    private static final String TAG = "ServiceFragment";
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.channel_add_im)
    ImageView channel_add_im;
    @BindView(R.id.iv_home_top)
    ImageView iv_home_top;
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    /**
     * Kept index-aligned with mChannalIDList: entry i of the id list is the channelID of newsList
     * item i, which initAdapter relies on to turn a channel id into a tab index.
     */
    public List<CategoryMore> newsList = new ArrayList<>();
    private LinearLayoutManager mCartLinearLayoutManager;
    private ChannelsAdapter mAdapter;
    /**
     * Read from the arguments in init; only 0 shows the top bar.
     */
    private int type = 0;

    @BindView(R.id.tv_home_top_title)
    TextView tv_home_top_title;

    @BindView(R.id.rl_home_top)
    RelativeLayout rl_home_top;
    ArrayList<String> mChannalIDList = new ArrayList<>();
    /**
     * Set only by onShowMessageEvent; while both are "", initAdapter does not move off the first
     * tab.
     */
    private String mFrame = "";
    private String mSecondcategory = "";

    public static ServiceFragment getInstance(int type) {
        ServiceFragment newsFragment = new ServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.home_layout;
    }

    @Override
    public void init() {
        type = getArguments().getInt("type");
        if (type == 0) {
            rl_home_top.setVisibility(View.VISIBLE);
        } else {
            rl_home_top.setVisibility(View.GONE);
        }
        // Registered here and unregistered in onDestroy, so events are received for the fragment's
        // whole lifetime after init.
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
     * 获取频道列表
     */
    private void getChannels() {
        // A type outside 0 to 3 leaves the URL empty.
        String url = "";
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
        Utils.OkhttpGet().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Utils.showToast(mContext, "网络错误，获取栏目失败");
            }

            @Override
            public void onResponse(Call call, String s) {
                try {
                    // Each array element must carry channelName, channelID, listUrl and exlink; a
                    // missing key throws JSONException, which skips the tab-mode setup and
                    // initAdapter and leaves the lists partly filled.
                    JSONArray arr = new JSONArray(s);
                    // Cleared before parsing so that a refetch triggered by an event does not
                    // append duplicate channels.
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
                        newsList.add(categoryMore);
                    }
                    // More than seven channels switch to scrollable tabs; for example, eight
                    // channels scroll while seven share the fixed width.
                    if (ServiceFragment.this.newsList != null && ServiceFragment.this.newsList.size() > 7) {
                        tablayout.setTabGravity(17);
                        tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    } else {
                        tablayout.setTabGravity(17);
                        tablayout.setTabMode(TabLayout.MODE_FIXED);
                    }
                    initAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A fresh adapter makes the pager drop the old pages and build new ones from the current
     * newsList.
     */
    private void initAdapter() {
        try {
            mAdapter = new ChannelsAdapter(getChildFragmentManager());
            viewPager.setAdapter(mAdapter);
            tablayout.setupWithViewPager(viewPager);

            // For example, if the event carried secondcategory "12" and the channel ids are
            // ["5","12","9"], indexOf returns 1 and the second tab is selected; an id not in the
            // list gives -1 and the pager stays on the first tab.
            if (mFrame.equals("3")) {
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
    public void initListener() {

    }

    private class ChannelsAdapter extends FragmentStatePagerAdapter {

        public ChannelsAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each position gets a RecyclerViewMoreHeadFrag built from the CategoryMore at that index;
         * position must be below getCount, because newsList.get throws otherwise.
         */
        @Override
        public Fragment getItem(int position) {
            RecyclerViewMoreHeadFrag frag = null;
            boolean listMoreFlag = true;
            if (listMoreFlag) {
                System.out.println("----=============");

                CategoryMore entryData = null;
                if (newsList != null)
                    entryData = newsList.get(position);

                if (entryData == null) {
                    System.out.println("这里返回为空");
                } else {
                    String str = entryData.getType();
                    LogUtil.i("sssssssss", str);
                    if (!CommonUtils.isNull(str)) {
                        frag = RecyclerViewMoreHeadFrag.getInstance(entryData);
                    } else {
                        frag = RecyclerViewMoreHeadFrag.getInstance(entryData);
                    }
                }
            } else {
                System.out.println("----");
                CategoryMore entryData = null;
                if (newsList != null)
                    entryData = newsList.get(position);

                if (entryData == null) {
                    System.out.println("这里返回为空");
                } else {
                    frag = RecyclerViewMoreHeadFrag.getInstance(entryData);
                }
            }
            return frag;
        }

        /**
         * Returns 0 while the lists are cleared and a refetch is pending, so the pager shows no
         * pages in that window.
         */
        @Override
        public int getCount() {
            return newsList == null || newsList.size() == 0 ? 0 : newsList
                    .size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return newsList == null ? "" : "" + newsList.get(position).getChannelName();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(NewsBean newsBean) {
        // Only events with a non-empty secondcategory and frame exactly "3" act; all others are
        // ignored.
        if (newsBean != null) {
            LogUtil.e(TAG, "收到buttonList跳转广播了---------");
            if (!TextUtils.isEmpty(newsBean.getFrame()) && !TextUtils.isEmpty(newsBean.getSecondcategory())) {
                if (newsBean.getFrame().equals("3")) {
                    mFrame = newsBean.getFrame();
                    mSecondcategory = newsBean.getSecondcategory();
                    // The lists are emptied and the adapter notified before the refetch, so the
                    // old tabs disappear until the new channel list arrives.
                    if (mChannalIDList != null)
                        mChannalIDList.clear();
                    if (newsList != null)
                        newsList.clear();
                    if (mAdapter != null)
                        mAdapter.notifyDataSetChanged();
                    getChannels();
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
