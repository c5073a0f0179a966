package com.calberia.juxian.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.dynamic.HomeActivity;
import com.calberia.juxian.adapter.CircleAdapter;
import com.calberia.juxian.bean.CircleBean;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.pulltorefresh.PullToRefreshBase;
import com.calberia.juxian.pulltorefresh.PullToRefreshListView;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.LoadingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页：最新动态
 */
public class DynamicFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    private static final String TAG = "DynamicFragment";
    private HomeActivity activity;
    private PullToRefreshListView pullListView;
    private LoadingView loadingView;
    private CircleAdapter adapter;
    private ArrayList<CircleBean> circles = new ArrayList<>();
    private int currentPage = 1;// 默认从第一页开始加载

    public static DynamicFragment newInstance() {
        return new DynamicFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (HomeActivity) getActivity();
        View view = inflater.inflate(R.layout.juxian_fragment_dynamic, container, false);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.circle_list_view);
        pullListView.setOnRefreshListener(this);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.loading();
                loadDynamics(1);
            }
        });
        adapter = new CircleAdapter(circles, activity);
        pullListView.setAdapter(adapter);
        loadingView.loading();
        loadDynamics(1);
        return view;
    }

    /**
     * 请求动态列表
     */
    private void loadDynamics(final int page) {
        RequestParams params = new RequestParams(Constants.URL_DYNAMIC_NEW);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
        params.addBodyParameter("page", page + "");
        CommonUtils.getRequestParameters(params, TAG + "请求参数：");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(TAG, "请求地址：" + Constants.URL_DYNAMIC_NEW + "\n请求结果：" + response);
                loadingView.loadSuccess();
                parseResult(page, response);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingView.loadFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                pullListView.onRefreshComplete();
            }
        });
    }

    /**
     * 下拉刷新，上拉加载更多
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            currentPage = 1;
        }
        loadDynamics(currentPage);
    }

    private void parseResult(int page, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("code") != 200) {
                ToastUtils.displayToast(activity, jsonObject.getString("message"));
                return;
            }
            List<CircleBean> list = new Gson().fromJson(jsonObject.getJSONArray("result").toString(),
                    new TypeToken<List<CircleBean>>() {
                    }.getType());
            if (page == 1) {
                circles.clear();
            }
            circles.addAll(list);
            adapter.notifyDataSetChanged();
            if (!list.isEmpty()) {
                currentPage = page + 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
