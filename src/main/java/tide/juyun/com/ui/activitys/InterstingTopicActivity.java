/*
 * Shows a two-pane picker of topics the user can follow: categories on the left and the topics of
 * the chosen category on the right. Loading starts in initView with a request to
 * NetApi.TOPIC_CANWATCH; the parsed TopicCategoryBean fills the left adapter and shows the first
 * category's children on the right. Tapping a category swaps the right list, tapping a topic opens
 * its list screen, and tapping a topic's focus button sends a follow toggle to NetApi.TOPIC_WATCH,
 * or opens the login screen when not logged in. The listeners read topicCategoryBean and both
 * adapters, which only exist after a load succeeds. A FocusTopicEvent posted on EventBus triggers
 * a full reload.
 */
package tide.juyun.com.ui.activitys;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.mellatro.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tide.juyun.com.adapter.TopicCategoryAdapter;
import tide.juyun.com.adapter.TopicDetailAdapter;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.TopicCategoryBean;
import tide.juyun.com.bean.event.FocusTopicEvent;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

/**
 * 感兴趣话题
 */
public class InterstingTopicActivity extends BaseActivity {
    @BindView(R.id.rv_province)
    RecyclerView rv_province;
    @BindView(R.id.rv_school)
    RecyclerView rv_school;
    /**
     * Sent as the plateid parameter of the category request; nothing in this class changes it from
     * "0".
     */
    private String plateid = "0";

    /**
     * Title of the first category, reset on each successful load.
     */
    private String mSelectPlate = "";
    /**
     * After a load, this holds the same list instance as the response's result, which backs the
     * left adapter.
     */
    private ArrayList<TopicCategoryBean.TopicCategoryItemBean> mSelectCategoryList = new ArrayList<>();
    private TopicCategoryAdapter topicCategoryAdapter;
    private TopicCategoryBean topicCategoryBean;
    /**
     * Focus button of the row whose focus was last tapped; it is captured before the request so
     * the response callback can flip its text and selected state.
     */
    private TextView myFocusView;
    private TopicDetailAdapter topicDetailAdapter;
    private View notLoadingView;

    @Override
    public int setLayoutId() {
        return R.layout.activity_interstingtopic;
    }

    @Override
    public void init() {
        // Needed for onShowMessageEvent to receive events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        rv_school.setLayoutManager(new LinearLayoutManager(mContext));
        rv_province.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public void initView() {
        // Both lists stay without an adapter until this request's response arrives.
        getTopic_category();

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        rv_province.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The left adapter is built from the same result list, so a position below its
                // size indexes the matching category. A category with a null child list moves the
                // highlight but leaves the right list as it was.
                if (position < topicCategoryBean.getResult().size()) {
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

                // The item comes from the right adapter's current data, that is, a child of the
                // selected category.
                TopicCategoryBean.TopicCategoryItemBean.Child communityListItemBean = (TopicCategoryBean.TopicCategoryItemBean.Child) adapter.getItem(position);
                LogUtil.e(TAG, "position===" + position);
                if (null == communityListItemBean) return;
                // Describes the topic list screen: the title, the topic id, the endpoint to load
                // and exlink false. It is passed with page_login 30 to PublicUseFirstActivity.
                CategoryMore category = new CategoryMore();
                category.setTitle(communityListItemBean.getTitle());//标题
                category.setTopiccategory(communityListItemBean.getTopiccategory());//id
                category.setListUrl(NetApi.TOPIC_CATEGORY_LIST);
                category.setExlink(false);
                Intent hotDetailIntent = new Intent(mContext, PublicUseFirstActivity.class);
                hotDetailIntent.putExtra("page_login", 30);//话题话题列表
                hotDetailIntent.putExtra("category_more", category);
                startActivity(hotDetailIntent);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);

                switch (view.getId()) {
                    case R.id.tv_focus:
                        // The button is looked up again through the clicked view's parent, and the
                        // result is kept in myFocusView for the response.
                        myFocusView = (TextView) ((View) view.getParent()).findViewById(R.id.tv_focus);
                        focusTopic((TopicCategoryBean.TopicCategoryItemBean.Child) adapter.getItem(position), position);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    private void focusTopic(final TopicCategoryBean.TopicCategoryItemBean.Child item, final int position) {
        // A missing login_state preference counts as logged out and opens LoginNewActivity.
        if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
            Utils.OkhttpGet().url(NetApi.TOPIC_WATCH).
                    addParams("topiccategory", item.getTopiccategory())//话题id
                    .build().execute(new StringCallback() {
                @Override
                public void onError(okhttp3.Call call, Exception e) {
                }

                @Override
                public void onResponse(okhttp3.Call call, String response) {
                    int status = Utils.getErrcode(response);
                    String msg = Utils.getErrMsg(response);
                    // Only status 1 changes anything. Example: watchstatus 0 becomes 1, the label
                    // goes from "关注" to "已关注" and the selected state flips.
                    if (status == 1) {
                        item.setWatchstatus(item.getWatchstatus() == 0 ? 1 : 0);
                        myFocusView.setText(myFocusView.getText().toString().trim().equals("已关注") ? "关注" : "已关注");
                        myFocusView.setSelected(!myFocusView.isSelected());

                        // A reply message containing "取消" with a count of at least 1 lowers the
                        // count, for example 5 to 4. In every other successful case the count
                        // rises, for example 5 to 6.
                        if (msg.contains("取消") && item.getWatchcount() >= 1) {
                            item.setWatchcount(item.getWatchcount() - 1);
                        } else {
                            item.setWatchcount(item.getWatchcount() + 1);
                        }

                        // Only this row is redrawn so its new count and state show. The row is
                        // redrawn through whichever detail adapter is current.
                        topicDetailAdapter.notifyItemChanged(position);

                    }
                }
            });
        } else {
            startActivity(new Intent(mContext, LoginNewActivity.class));
        }
    }

    /**
     * 话题分类数据请求
     */
    public void getTopic_category() {
        // Request errors are ignored, so a failed load leaves the screen as it was.
        Utils.OkhttpGet().url(NetApi.TOPIC_CANWATCH)
                .addParams("plateid", plateid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(okhttp3.Call call, String response) {
                        try {
                            // Parse failures are caught and ignored. A null or empty result
                            // returns before any adapter is touched, so earlier data stays shown.
                            topicCategoryBean = Utils.fromJson(response, TopicCategoryBean.class);
                            LogUtil.e("感兴趣话题",response.toString());

                            if (topicCategoryBean == null || topicCategoryBean.getResult() == null || topicCategoryBean.getResult().size() <= 0)
                                return;
                            mSelectPlate = topicCategoryBean.getResult().get(0).getTitle();
                            mSelectCategoryList = topicCategoryBean.getResult();

                            // Each load, including reloads from FocusTopicEvent, selects index 0
                            // again.
                            initLeftRecyclerView(0, mSelectPlate);
                        } catch (Exception e) {

                        }
                    }
                });
    }

    private void initLeftRecyclerView(int index, String mSelectPlate) {
        // A fresh adapter replaces the old one on every load, which resets the left highlight.
        topicCategoryAdapter = new TopicCategoryAdapter(mSelectCategoryList);
        rv_province.setAdapter(topicCategoryAdapter);
        initRightRecyclerView(mSelectCategoryList.get(index).getChild());
    }

    private void initRightRecyclerView(ArrayList<TopicCategoryBean.TopicCategoryItemBean.Child> child) {
        // Rebuilt on each load. Later category taps call setNewData on this instance instead of
        // creating a new adapter.
        topicDetailAdapter = new TopicDetailAdapter(child, true, false, false);

        rv_school.setAdapter(topicDetailAdapter);

    }

    @OnClick({R.id.news_detail_back, R.id.intersting_topic_mine})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.news_detail_back:
                finish();
                break;
            case R.id.intersting_topic_mine:
                Intent interstTopicIntent = new Intent(mContext, PublicUseFirstActivity.class);
                // The layout id of the tapped view is passed as the page_login value.
                interstTopicIntent.putExtra("page_login", R.id.intersting_topic_mine);
                startActivity(interstTopicIntent);
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the statistics page span that onResume opened under the same name.
        StatService.onPageEnd(this, "感兴趣话题");
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onPageStart(this, "感兴趣话题");
    }

    /**
     * Any FocusTopicEvent reloads all categories from the server, whatever its payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程中回调
    public void onShowMessageEvent(FocusTopicEvent loginEventBean) {
        getTopic_category();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
