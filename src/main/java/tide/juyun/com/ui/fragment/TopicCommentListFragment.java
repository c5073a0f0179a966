/*
 * Loads the comment list for one topic and shows it in a RecyclerView under a fixed title. The
 * request address is built from the itemid argument, and the inherited response text is parsed
 * into a FavorBean2Response. The result picks the loading page's empty, success or error state,
 * and the list feeds the adapter built in initView.
 */
package tide.juyun.com.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.mellatro.R;

import java.util.ArrayList;

import tide.juyun.com.adapter.ComunityTopicListdapter;
import tide.juyun.com.base.NetworkBaseFragment;
import tide.juyun.com.bean.FavorBean2;
import tide.juyun.com.bean.FavorBean2Response;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.utils.Utils;

public class TopicCommentListFragment extends NetworkBaseFragment {


    @BindView(R.id.title_name)
    TextView title_name;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Starts empty and is replaced by the parsed list on success; the adapter receives whichever
     * list this holds when initAdaper runs.
     */
    private ArrayList<FavorBean2> mlist = new ArrayList<>();
    private String itemid = "";
    private LinearLayoutManager mLinearlayoutManager;
    private ComunityTopicListdapter comunityTopicListdapter;
    private NewsBean newsBean;

    @Override
    public void isSubHideHead() {
        // Clears the shared ISHASHEAD flag before asking the base class to hide its header.
        Constants.ISHASHEAD = false;
        subHideHead(true);
    }

    @Override
    public String setUrl() {
        // Requires arguments with an itemid string; e.g. itemid abc gives TOPIC_COMMENT_LIST
        // followed by ?globalid=abc.
        itemid = getArguments().getString("itemid");
        return NetApi.TOPIC_COMMENT_LIST+"?globalid="+itemid;
    }

    @Override
    public LoadingPage.ResultState onSubLoadFirst() {

        LoadingPage.ResultState state;
        try {
            // Parses the response text held in the inherited string field; a null result or any
            // parse failure lands in the catch and yields the error state.
            FavorBean2Response favorResponse = Utils.fromJson(string, FavorBean2Response.class);


            // Status 0 and a missing or empty list both show the server message as the empty hint;
            // only a non-empty list is kept and reported as success.
            if (favorResponse.status == 0) {
                setEmptyHintText(favorResponse.message);
                state = LoadingPage.ResultState.STATE_EMPTY;


            } else {
                if (favorResponse.getResult().getList() == null || favorResponse.getResult().getList().size() <= 0) {
                    setEmptyHintText(favorResponse.message);
                    state = LoadingPage.ResultState.STATE_EMPTY;

                } else {
                    mlist = favorResponse.getResult().getList();
                    state = LoadingPage.ResultState.STATE_SUCCESSED;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            state = LoadingPage.ResultState.STATE_ERROR;
        }
        return state;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_commentfir;
    }

    @Override
    public void init() {
        title_name.setText("全部评论");
        mLinearlayoutManager = new LinearLayoutManager(mContext);
        recyclerview.setLayoutManager(mLinearlayoutManager);
    }

    @Override
    public void initView() {

        swipeLayout.setColorSchemeResources(R.color.main_blue, R.color.colorAccent);
        initAdaper();

    }

    private void initAdaper() {
        comunityTopicListdapter = new ComunityTopicListdapter(mContext, mlist);
        comunityTopicListdapter.openLoadAnimation();
        // Load-more is configured with the list size at the moment the adapter is created.
        comunityTopicListdapter.openLoadMore(mlist.size());
        recyclerview.setAdapter(comunityTopicListdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }


}
