/*
 * Shows the topics related to one plate as a list and opens a topic's list screen when a row is
 * tapped. getInstance stores the plate id in the arguments, and init reads it back and requests
 * the plate's home data. When the response holds a non-empty relatetopic list, initAdapter
 * attaches a TopicDetailAdapter over it. The item-click listener builds a CategoryMore for the
 * tapped topic and passes it to PublicUseFirstActivity.
 */
package tide.juyun.com.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.mellatro.R;

import java.util.ArrayList;

import okhttp3.Call;

import tide.juyun.com.adapter.TopicDetailAdapter;
import tide.juyun.com.base.BaseFragment;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.PlateDetailTopBean;
import tide.juyun.com.bean.TopicCategoryBean;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.activitys.PublicUseFirstActivity;
import tide.juyun.com.ui.view.FixedRecyclerView;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.Utils;

//关联话题
public class RelativeTopicFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    FixedRecyclerView recyclerview;

    private ArrayList<TopicCategoryBean.TopicCategoryItemBean.Child> mList;

    private TopicDetailAdapter mTopicDetaiAdapter;

    /**
     * Overwritten in init from the arguments, so the fragment must be created through getInstance
     * or getArguments() returns nothing to read.
     */
    private String plateId = " ";

    /**
     * The id is stored under "plateId", the same key init reads back.
     */
    public static RelativeTopicFragment getInstance(String categoryId) {
        RelativeTopicFragment communityListFragment = new RelativeTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("plateId", categoryId);
        communityListFragment.setArguments(bundle);
        return communityListFragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_relativetopic;
    }

    @Override
    public void init() {
        plateId = getArguments().getString("plateId");
        getTopData();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    public void getTopData() {
        // The plate id is sent as the "plateid" query parameter.
        Utils.OkhttpGet().url(NetApi.TOPIC_PLATEHOME_LIST).addParams("plateid", plateId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(Call call, String s) {
                PlateDetailTopBean communityHomeBean = Utils.fromJson(s, PlateDetailTopBean.class);
                // An adapter is built only when the JSON parses and the list has at least one
                // item, so an empty or malformed response leaves the list with no adapter.
                if (communityHomeBean != null && communityHomeBean.result != null && communityHomeBean.result.relatetopic != null && communityHomeBean.result.relatetopic.size() > 0) {
                    mList = communityHomeBean.result.relatetopic;
                    initAdapter();
                }
            }
        });
    }

    /**
     * A new layout manager and adapter are created on each call, replacing anything attached
     * before.
     */
    private void initAdapter() {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mTopicDetaiAdapter = new TopicDetailAdapter(mList, false, true);
        mTopicDetaiAdapter.closeLoadAnimation();
        recyclerview.setAdapter(mTopicDetaiAdapter);
    }


    @Override
    public void initListener() {
        // The listener is added to the RecyclerView itself and reads items from whichever adapter
        // is attached at tap time, so it works even though the adapter arrives later from the
        // network callback.
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast matches the element type of mList, which is the adapter's data.
                TopicCategoryBean.TopicCategoryItemBean.Child communityListItemBean = (TopicCategoryBean.TopicCategoryItemBean.Child) adapter.getItem(position);
                LogUtil.e(TAG, "position===" + position);
                if (communityListItemBean != null) {
                    // The opened screen gets the topic title, the topic-category list URL and this
                    // topic's category through the "category_more" extra.
                    CategoryMore category = new CategoryMore();
                    category.setTitle(communityListItemBean.getTitle());
                    category.setListUrl(NetApi.TOPIC_CATEGORY_LIST);
                    category.setTopiccategory(communityListItemBean.getTopiccategory());
                    category.setExlink(false);
                    Intent hotDetailIntent = new Intent(mContext, PublicUseFirstActivity.class);
                    hotDetailIntent.putExtra("page_login", 30);
                    hotDetailIntent.putExtra("category_more", category);
                    startActivity(hotDetailIntent);
                }
            }
        });
    }
}
