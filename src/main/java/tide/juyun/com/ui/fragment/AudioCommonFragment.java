/*
 * Supplies a list URL to its network base class and turns the fetched JSON into a success, empty
 * or error state for the loading page. getInstance packs a CategoryMore into the arguments. setUrl
 * later reads it back, derives the request URL and stores the title, prefix and external-link
 * flag. onSubLoadFirst then parses the inherited response text into the news and slide lists.
 */
package tide.juyun.com.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.mellatro.R;

import java.util.ArrayList;
import java.util.List;

import tide.juyun.com.base.NetworkBaseFragment;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.RecyclerViewMoreBean;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.Utils;

@SuppressLint("ValidFragment")
public class AudioCommonFragment extends NetworkBaseFragment {
    private static final String TAG = "AudioCommonFragment";

    private CategoryMore categoryMore;
    private String prefix = "";
    private String mTitle = "";

    private boolean externalLink = false;


    private String mFirstUrl = "";
    private List<NewsBean> list = new ArrayList<>();
    private List<NewsBean> slide_list = new ArrayList<>();

    /**
     * setUrl reads the same "category_more" key back, and it expects these arguments to be
     * present.
     */
    public static AudioCommonFragment getInstance(CategoryMore entity) {
        AudioCommonFragment audioCommonFragment = new AudioCommonFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category_more", entity);
        audioCommonFragment.setArguments(bundle);
        return audioCommonFragment;
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    /**
     * Besides hiding the sub header, this clears the static Constants.ISHASHEAD flag, which is
     * shared beyond this fragment.
     */
    @Override
    public void isSubHideHead() {
        subHideHead(true);
        Constants.ISHASHEAD = false;
    }

    @Override
    public String setUrl() {
        categoryMore = (CategoryMore) getArguments().getSerializable("category_more");
        if (categoryMore != null) {
            String listUrl = categoryMore.getListUrl();

            // The prefix is the list URL up to the recognised file name; for example
            // "audio/list.shtml" gives "audio/". The first suffix the URL ends with wins, and a
            // URL with none of them leaves prefix at its initial empty value.
            if (listUrl.endsWith("list.shtml")) {
                prefix = categoryMore.getListUrl().split("list.shtml")[0];
            } else if (listUrl.endsWith("list_news.shtml")) {
                prefix = categoryMore.getListUrl().split("list_news.shtml")[0];
            } else if (listUrl.endsWith("list_v1_7.shtml")) {
                prefix = categoryMore.getListUrl().split("list_v1_7.shtml")[0];
            } else if (listUrl.endsWith("list.json")) {
                prefix = categoryMore.getListUrl().split("list.json")[0];
            } else if (listUrl.endsWith("list_news_2_0.shtml")) {
                prefix = categoryMore.getListUrl().split("list_news_2_0.shtml")[0];
            } else if (listUrl.endsWith("list_2_0.shtml")) {
                prefix = categoryMore.getListUrl().split("list_2_0.shtml")[0];
            } else if (listUrl.endsWith("news.shtml")) {
                prefix = categoryMore.getListUrl().split("news.shtml")[0];
            } else if (listUrl.endsWith("list_new_3.shtml")) {
                prefix = categoryMore.getListUrl().split("list_new_3.shtml")[0];
            } else if (listUrl.endsWith("list_news_4_3.shtml")) {
                prefix = categoryMore.getListUrl().split("list_news_4_3.shtml")[0];
            } else if (listUrl.endsWith("list_1_0.shtml")) {
                prefix = categoryMore.getListUrl().split("list_1_0.shtml")[0];
            }

            // Any URL containing "http" is taken as absolute. Otherwise the home URL is prepended,
            // so "audio/list.json" becomes NetApi.getHomeURL() + "audio/list.json". The prefix
            // above stays relative.
            if (listUrl.contains("http")) {
                mFirstUrl = listUrl;
            } else {
                mFirstUrl = NetApi.getHomeURL() + listUrl;
            }

            mTitle = categoryMore.getTitle();

            externalLink = categoryMore.isExternalLink();
            LogUtil.e(TAG, categoryMore.toString());
        }
        // With no CategoryMore in the arguments, this returns the empty initial URL.
        return mFirstUrl;
    }

    @Override
    public LoadingPage.ResultState onSubLoadFirst() {
        LogUtil.e(TAG, string);
        LoadingPage.ResultState result = LoadingPage.ResultState.STATE_SUCCESSED;
        try {
            RecyclerViewMoreBean homeCommonBean = Utils.fromJson(string, RecyclerViewMoreBean.class);
            list = homeCommonBean.getList();
            slide_list = homeCommonBean.getList_slide();

            // Only both lists being null counts as empty; a present but empty list is still a
            // success.
            if (list == null && slide_list == null) {
                setEmptyHintImage(R.mipmap.empty_homecommon_data);
                setEmptyHintText("分类栏目正在筹备中，请您先看其他栏目");
                result = LoadingPage.ResultState.STATE_EMPTY;
            } else {
                result = LoadingPage.ResultState.STATE_SUCCESSED;
            }

        } catch (Exception e) {
            // Any exception while parsing or reading the bean, not only malformed JSON, ends in
            // the error state.
            LogUtil.e(TAG, "解析异常");
            result = LoadingPage.ResultState.STATE_ERROR;
        }

        return result;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_recyclerviewmore;
    }

    @Override
    public void initListener() {

    }
}
