/*
 * Builds a tabbed pager of content channels for one app section. The section is chosen by the
 * "type" argument: init picks the channel-list endpoint for that type, getChannels fetches the
 * list, and initAdapter binds a new pager adapter to the tabs. newsList and mChannalIDList are
 * filled together, so each index refers to the same channel in both lists. An event-bus NewsBean
 * with frame "3" triggers a reload and then selects the tab whose channel id matches the event's
 * secondary category.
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
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.Utils;

public class CommunityFragment extends BaseFragment {
    /**
     * The channel entries backing the tabs; ChannelsAdapter reads this list directly for its
     * count, titles and pages.
     */
    public List<CategoryMore> newsList = new ArrayList<>();

    @BindView(R.id.tablayout)
    TabLayout tablayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.iv_home_top)
    ImageView iv_home_top;
    @BindView(R.id.rl_home_top)
    RelativeLayout rl_home_top;
    @BindView(R.id.tv_home_top_title)
    TextView tv_home_top_title;
    @BindView(R.id.channel_add_im)
    ImageView channel_add_im;

    private LinearLayoutManager mCartLinearLayoutManager;
    private ChannelsAdapter mAdapter;
    private int type = 0;

    /**
     * Channel ids, kept in the same order as newsList so that an id's index is also its tab
     * position.
     */
    ArrayList<String> mChannalIDList = new ArrayList<>();
    private String mFrame = "";
    private String mSecondcategory = "";
    private static final String TAG = "ServiceFragment";
    private String listUrl=" ";
    public static CommunityFragment getInstance(int type, String listUrl) {
        CommunityFragment newsFragment = new CommunityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("listUrl", listUrl);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.home_layout;
    }

    @Override
    public void init() {
        // Reads the section type and list url from the arguments set by getInstance.
        type = getArguments().getInt("type");
        listUrl=getArguments().getString("listUrl");
        // The top header bar is shown only for type 0.
        if (type == 0) {
            rl_home_top.setVisibility(View.VISIBLE);
        } else {
            rl_home_top.setVisibility(View.GONE);
        }

        // Registered here and unregistered in onDestroy, so events arrive only between those two
        // calls.
        EventBus.getDefault().register(this);
        getChannels();
    }

    private void getChannels() {
        // Types 0 to 4 each map to one channel-list endpoint; any other type leaves the url empty.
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
        if (type == 4) {
            url = NetApi.CommunityChannelList.url;
        }
        Utils.OkhttpGet().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // When the request fails, the tabs fall back to one fixed community channel with
                // an empty id that uses the topic list endpoint.
                mChannalIDList.clear();
                newsList.clear();
                CategoryMore categoryMore = new CategoryMore();
                categoryMore.setChannelName("社区");
                categoryMore.setChannelID("");
                mChannalIDList.add("");
                categoryMore.setListUrl(NetApi.TOPIC_LIST);
                categoryMore.setExlink(false);
                newsList.add(categoryMore);
                // There is always exactly one tab here, so the six-tab check always chooses fixed
                // mode.
                if (newsList != null && newsList.size() > 6) {
                    tablayout.setTabGravity(17);
                    tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    tablayout.setTabGravity(17);
                    tablayout.setTabMode(TabLayout.MODE_FIXED);
                }
                initAdapter();
            }

            @Override
            public void onResponse(Call call, String s) {
                try {
                    // Expects a JSON array of objects. Each object must have channelName,
                    // channelID, listUrl and exlink.
                    JSONArray arr = new JSONArray(s);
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
                    // More than seven channels switch the tabs to scrolling; seven or fewer stay
                    // fixed-width.
                    if (newsList != null && newsList.size() > 7) {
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

    @Override
    public void initView() {

    }


    @Override
    public void initData() {


    }

    @Override
    public void initListener() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(NewsBean newsBean) {
        // Ignores events that lack a frame or a secondary category. Only frame "3" causes a
        // reload.
        if ((newsBean == null)) return;
        LogUtil.e(TAG, "收到buttonList跳转广播了---------");
        if (TextUtils.isEmpty(newsBean.getFrame()) || TextUtils.isEmpty(newsBean.getSecondcategory()))
            return;
        if (newsBean.getFrame().equals("3")) {
            // Saves the jump target before reloading, because initAdapter reads it only after the
            // new channel list arrives.
            mFrame = newsBean.getFrame();
            mSecondcategory = newsBean.getSecondcategory();
            if (mChannalIDList != null) {
                mChannalIDList.clear();
            }
            if (newsList != null) {
                newsList.clear();
            }
            if (mAdapter != null) {
                // Tells the current adapter about the emptied list before the new channel list is
                // fetched.
                mAdapter.notifyDataSetChanged();
            }
            getChannels();
        }
    }

    private void initAdapter() {
        try {
            // A new adapter is built on every channel load, so its pages are created again from
            // the current newsList.
            mAdapter = new ChannelsAdapter(getChildFragmentManager());
            viewPager.setAdapter(mAdapter);
            tablayout.setupWithViewPager(viewPager);
            if (mFrame.equals("3")) {
                // Finds the target tab by channel id. For example, ids ["a","b","c"] with target
                // "c" select tab 2. An id not in the list gives -1, and the tab is left as it is.
                // mFrame is never reset, so later reloads also try this jump.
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
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // Uses reflection to set the Fragment class's private mChildFragmentManager field to
            // null on detach. If the field is missing or cannot be written, the exception is
            // rethrown unchecked.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }


    }

    /**
     * Creates one page fragment per entry in newsList.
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
                // Channels with exlink set get the list page. Channels flagged as community get
                // the community page. All other channels also get the list page.
                CategoryMore entity = newsList == null ? null : newsList.get(position);
                if (entity == null) {
                    System.out.println("这里返回为空");
                    return null;
                } else {
                    boolean exlink = entity.isExlink();
                    boolean isCommunity = entity.isCommunity();
                    if (exlink) {
                        return RecyclerViewMoreHeadFrag.getInstance(entity);
                    } else if (isCommunity) {
                        return CoordCommunityFragment.getInstance(entity);
                    } else {
                        return RecyclerViewMoreHeadFrag.getInstance(entity);
                    }

                }
            } else {
                CategoryMore entity = newsList == null ? null : newsList.get(position);
                if (entity == null) {
                    System.out.println("这里返回为空");
                    return null;
                } else {
                    System.out.println("----");
                    return RecyclerViewMoreHeadFrag.getInstance(entity);
                }


            }

        }

        @Override
        public int getCount() {
            // Returns zero for a null or empty list, and the list size otherwise.
            return newsList == null || newsList.size() == 0 ? 0 : newsList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Shows each tab's channel name, or an empty title when the list is null.
            return newsList == null ? "" : "" + newsList.get(position).getChannelName();

        }


    }


}
