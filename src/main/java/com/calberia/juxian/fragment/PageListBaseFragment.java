/*
 * Loads a list page by page into a pull-to-refresh ListView. Subclasses supply the layout, URL,
 * adapter and page parser. reload and pull-down fetch page 1 and replace the items, while pull-up
 * fetches currentPage and appends to them. currentPage advances only after a page returns items,
 * so an empty page leaves it unchanged and the next pull-up asks for the same page again. Every
 * request, whether it succeeds or fails, ends the refresh animation through onRequestFinished.
 */
package com.calberia.juxian.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.calberia.juxian.R;
import com.calberia.juxian.pulltorefresh.PullToRefreshBase;
import com.calberia.juxian.pulltorefresh.PullToRefreshListView;
import com.calberia.juxian.util.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 按页请求的列表：下拉刷新回到第一页，上拉加载下一页，这一页有数据才翻页
 */
public abstract class PageListBaseFragment<T> extends LoadingBaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final int layoutId;
    private final String url;
    private PullToRefreshListView pullListView;
    private BaseAdapter adapter;
    /**
     * Shared with the adapter from createAdapter, so it is changed in place and never reassigned.
     */
    protected ArrayList<T> items = new ArrayList<>();
    private int currentPage = 1;// 默认从第一页开始加载

    protected PageListBaseFragment(int layoutId, String url) {
        this.layoutId = layoutId;
        this.url = url;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(layoutId, container, false);
        // Whatever layoutId is given, the layout must contain a PullToRefreshListView with id
        // circle_list_view.
        pullListView = (PullToRefreshListView) view.findViewById(R.id.circle_list_view);
        pullListView.setOnRefreshListener(this);
        // createAdapter runs after activity is set, so subclasses may use it. It must run before
        // initLoadingView, whose first load notifies this adapter.
        adapter = createAdapter();
        pullListView.setAdapter(adapter);
        initLoadingView(view);
        return view;
    }

    protected abstract BaseAdapter createAdapter();

    /**
     * 从请求结果取出这一页的列表
     */
    protected abstract List<T> parseList(JSONObject jsonObject) throws JSONException;

    @Override
    protected void reload() {
        loadingView.loading();
        // reload leaves currentPage as it is. currentPage becomes 2 only when page 1 returns
        // items.
        load(1);
    }

    private void load(final int page) {
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
        params.addBodyParameter("page", page + "");
        request(params, new OnResultListener() {
            @Override
            public void onResult(JSONObject jsonObject) throws JSONException {
                List<T> list = parseList(jsonObject);
                // Page 1 always replaces the items, even when it comes back empty, so refreshing
                // an emptied list clears the screen. Example: page 1 returns 10 items, so
                // currentPage becomes 2. Page 2 then returns none, so the items stay as they are
                // and currentPage stays 2.
                if (page == 1) {
                    items.clear();
                }
                if (list != null && !list.isEmpty()) {
                    items.addAll(list);
                    currentPage = page + 1;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onRequestFinished() {
        pullListView.onRefreshComplete();
    }

    /**
     * 下拉刷新，上拉加载更多
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down resets to page 1. Pull-up uses currentPage as set by the last page that
        // returned items.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            currentPage = 1;
        }
        load(currentPage);
    }
}
