/*
 * Shows a two-pane list, with categories on the left and, for the selected category, entries
 * carrying a company id on the right; both panes are filled from one request to
 * NetApi.COMPANY_CANWATCH. getTopic_category loads the data, stores the bean and hands its result
 * list to initLeftRecyclerView, which creates or refreshes the left adapter and then the right one
 * with the selected category's children. Tapping a left row swaps the right list, and tapping a
 * right row opens CompanyHomeActivity. A right row's follow button calls NetApi.COMPANY_WATCH and
 * flips that row in place. Data is reloaded when the fragment is shown again and on
 * FocusTopicEvent or FocusFriendLeftEvent, delivered over EventBus, which is registered in init
 * and unregistered in onDestroy.
 */
package tide.juyun.com.ui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.mellatro.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tide.juyun.com.adapter.TopicCategoryAdapter;
import tide.juyun.com.adapter.TopicDetailAdapter;
import tide.juyun.com.base.BaseFragment;
import tide.juyun.com.bean.TopicCategoryBean;
import tide.juyun.com.bean.event.FocusFriendLeftEvent;
import tide.juyun.com.bean.event.FocusTopicEvent;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.activitys.CompanyHomeActivity;
import tide.juyun.com.ui.activitys.LoginNewActivity;
import tide.juyun.com.ui.activitys.PublicUseFirstActivity;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.StatusBarUtil;
import tide.juyun.com.utils.Utils;

public class CompanyHomeFragment extends BaseFragment {
    @BindView(R.id.rv_province)
    RecyclerView rv_province;
    @BindView(R.id.rv_school)
    RecyclerView rv_school;
    @BindView(R.id.view_status)
    TextView view_status;
    private TopicCategoryAdapter topicCategoryAdapter;
    private TopicCategoryBean topicCategoryBean;
    private TopicDetailAdapter topicDetailAdapter;
    /**
     * Sent as companycategory on every load; it is assigned only here, so each load asks for "0".
     */
    private String plateid = "0";
    private View notLoadingView;
    /**
     * Set to the first category's title on each successful load.
     */
    private String mSelectPlate = "";// 选中的版块
    /**
     * After a load this is the very list returned by topicCategoryBean.getResult(), because the
     * field is repointed to it, not filled from it; this list is what the left adapter receives.
     */
    private ArrayList<TopicCategoryBean.TopicCategoryItemBean> mSelectCategoryList = new ArrayList<>();
    /**
     * Index into the category list; reloads do not reset it, so after a refresh the same row stays
     * selected and its children fill the right list.
     */
    private int mCurrentProvincePosi = 0;// 左边当前选中的区域
    /**
     * Label of the last row whose follow button was tapped; the follow response changes its text
     * and selected state directly.
     */
    private TextView  myFocusView;
    private boolean is_topstyle_white=true;

    /**
     * Stores type and listUrl in the fragment arguments, which Android keeps across fragment
     * recreation.
     */
    public static Fragment getInstance(int type, String listUrl) {
        CompanyHomeFragment newsFragment = new CompanyHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("listUrl", listUrl);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_companyhome;
    }


    /**
     * Sizes view_status to the status bar height and shows it only on API 21 and later; below that
     * it is GONE and takes no space. EventBus registration here pairs with unregister in
     * onDestroy.
     */
    @Override
    public void init() {
        is_topstyle_white = SharePreUtil.getBoolean(mContext, "is_top_style_white", true);
        ViewGroup.LayoutParams param = view_status.getLayoutParams();
        param.height = StatusBarUtil.getStatusBarHeight(mContext);
        view_status.setLayoutParams(param);
        if (Build.VERSION.SDK_INT >= 21) {
            view_status.setVisibility(View.VISIBLE);
        } else {
            view_status.setVisibility(View.GONE);
        }
        EventBus.getDefault().register(this);
        rv_school.setLayoutManager(new LinearLayoutManager(mContext));
        rv_province.setLayoutManager(new LinearLayoutManager(mContext));
    }


    @Override
    public void initView() {
    }

    /**
     * Starts the first load; both lists stay empty until the response arrives.
     */
    @Override
    public void initData() {
        getTopic_category();
    }

    @Override
    public void initListener() {

        // Selecting a category records it in mCurrentProvincePosi so later reloads keep it,
        // highlights it and swaps the right list to its children; a category with null children
        // leaves the right list showing the previous category's entries.
        rv_province.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < topicCategoryBean.getResult().size()) {
                    mCurrentProvincePosi = position;
                    topicCategoryAdapter.setSelect(position);
                    if (topicCategoryBean.getResult().get(position).getChild() != null) {
                        topicDetailAdapter.setNewData(topicCategoryBean.getResult().get(position).getChild());
                    }

                }
            }
        });

        rv_school.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // BaseQuickAdapter.getItem returns null for a position outside its data, which
                // ends the tap here.
                TopicCategoryBean.TopicCategoryItemBean.Child communityListItemBean = (TopicCategoryBean.TopicCategoryItemBean.Child) adapter.getItem(position);
                LogUtil.e(TAG,"position==="+position);
                if (communityListItemBean == null) {
                    return;
                }

                if (communityListItemBean != null) {
                    // Passes the entry's title as name and its company id as company to the detail
                    // screen.
                    Intent hotDetailIntent = new Intent(mContext, CompanyHomeActivity.class);
                    hotDetailIntent.putExtra("name",communityListItemBean.getTitle());
                    hotDetailIntent.putExtra("company",communityListItemBean.getCompanyid());
                    startActivity(hotDetailIntent);
                }

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.tv_focus: //点击关注
                        // The label is found through the clicked view's parent so the later
                        // response can flip this row's text.
                        myFocusView = (TextView) ((View) view.getParent()).findViewById(R.id.tv_focus);
                        focusTopic((TopicCategoryBean.TopicCategoryItemBean.Child) adapter.getItem(position), position);
                        break;
                }
            }
        });


    }

    /**
     * Without the login_state flag in preferences, the user is sent to LoginNewActivity and no
     * request is made. Otherwise the request toggles following on the server; local state changes
     * only when errcode is 1, and onError does nothing, so the row stays as it was.
     */
    private void focusTopic(TopicCategoryBean.TopicCategoryItemBean.Child item, int position) {
        boolean login = SharePreUtil.getBoolean(mContext, "login_state", false);
        if (login) {
            Utils.OkhttpGet().url(NetApi.COMPANY_WATCH)
                    .addParams("bewatchuserid", item.getCompanyid())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(Call call, String s) {
                            int status = Utils.getErrcode(s);
                            String msg = Utils.getErrMsg(s);
                            if (status == 1) {
                                // Watch status toggles 0 to 1, and any non-zero value becomes 0.
                                item.setWatchstatus(item.getWatchstatus() == 0 ? 1 : 0);
                                // Text and selected state are flipped from their current on-screen
                                // values rather than derived from watchstatus.
                                myFocusView.setText(myFocusView.getText().toString().trim().equals("已关注") ? "关注" : "已关注");
                                myFocusView.setSelected(!myFocusView.isSelected() ? true : false);
                                // A message containing the cancel text with a count of at least 1
                                // lowers the count, for example 5 to 4; otherwise the count is
                                // incremented.
                                if (msg.contains("取消") && item.getWatchcount() >= 1) {
                                    item.setWatchcount(item.getWatchcount() - 1);
                                } else {
                                    item.setWatchcount(item.getWatchcount() + 1);
                                }
                                // Rebinds the row so the adapter redraws the updated count.
                                topicDetailAdapter.notifyItemChanged(position);
                            }
                        }
                    });
        } else {
            startActivity(new Intent(mContext, LoginNewActivity.class));
        }
    }

    /**
     * A null bean, a null or empty result, or a parse exception leaves both lists untouched; only
     * a non-empty result replaces the bean and rebuilds both panes.
     */
    public void getTopic_category() {
        Utils.OkhttpGet().url(NetApi.COMPANY_CANWATCH).addParams("companycategory", plateid).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        TopicCategoryBean bean = null;
                        try {
                            bean = Utils.fromJson(s, TopicCategoryBean.class);
                            LogUtil.e("感兴趣话题", s.toString());
                            if (bean != null && bean.getResult() != null && bean.getResult().size() > 0) {
                                topicCategoryBean = bean;
                                mSelectPlate = topicCategoryBean.getResult().get(0).getTitle();
                                // clear() empties the list held from the previous load, which the
                                // adapters were given, before the field is repointed to the new
                                // result.
                                mSelectCategoryList.clear();
                                mSelectCategoryList = topicCategoryBean.getResult();
                                initLeftRecyclerView(0, mSelectPlate);

                            }
                        }catch (Exception e){

                        }
                    }
                });
    }

    /**
     * The first call creates the left adapter and attaches it; later calls reuse it with the new
     * list and restore the highlighted row. Either way the right pane is then built from the
     * children of the category at mCurrentProvincePosi.
     */
    private void initLeftRecyclerView(int i, String mSelectPlate) {
        if (topicCategoryAdapter != null) {
            topicCategoryAdapter.setNewData(mSelectCategoryList);
            topicCategoryAdapter.setSelect(mCurrentProvincePosi);
        } else {
            topicCategoryAdapter = new TopicCategoryAdapter(mSelectCategoryList,true);
            rv_province.setAdapter(topicCategoryAdapter);
        }
        // 右边初始化
        initRightRecyclerView(mSelectCategoryList.get(mCurrentProvincePosi).getChild());
    }

    /**
     * Same create-once, refresh-later pattern as the left pane, so topicDetailAdapter exists after
     * any successful load, which the follow response's notifyItemChanged depends on.
     */
    private void initRightRecyclerView(ArrayList<TopicCategoryBean.TopicCategoryItemBean.Child> topicCategoryItemBean) {
        if (topicDetailAdapter != null) {
            topicDetailAdapter.setNewData(topicCategoryItemBean);
        } else {
            topicDetailAdapter = new TopicDetailAdapter(topicCategoryItemBean,true,false,true);
            rv_school.setAdapter(topicDetailAdapter);
        }

    }

    /**
     * news_detail_back finishes the host activity; intersting_topic_mine opens
     * PublicUseFirstActivity with that view id passed as page_login.
     */
    @OnClick({R.id.news_detail_back, R.id.intersting_topic_mine})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.news_detail_back:
                getActivity().finish();
                break;
            case R.id.intersting_topic_mine:
                Intent interstTopicIntent = new Intent(mContext, PublicUseFirstActivity.class);
                interstTopicIntent.putExtra("page_login", R.id.intersting_topic_mine);
                startActivity(interstTopicIntent);

                break;
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // Closes the page-duration record that onResume opens, under the same page name.
        StatService.onPageEnd(mContext, "企业号");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(mContext, "企业号");
    }

    /**
     * Reloads the whole list on the main thread, so follow labels and counts are refreshed from
     * the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(FocusTopicEvent loginEventBean) {
        getTopic_category();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Becoming visible again, as when the host shows this fragment after hiding it, reloads the
     * data; hiding only logs.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            System.out.println("不可见");
        } else {
            System.out.println("当前可见");
            getTopic_category();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        LogUtil.e(Tag, "isVisibleToUser");
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Same full reload as for FocusTopicEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(FocusFriendLeftEvent  loginEventBean) {
        getTopic_category();
       }
}
