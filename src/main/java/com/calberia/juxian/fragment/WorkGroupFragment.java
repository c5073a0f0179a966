package com.calberia.juxian.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calberia.juxian.R;
import com.calberia.juxian.adapter.WorkGroupAdapter;
import com.calberia.juxian.bean.WorkBean;
import com.calberia.juxian.bean.WorkGroupBean;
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
 * 首页：工作群
 */
public class WorkGroupFragment extends Fragment implements PullToRefreshBase.OnRefreshListener<ListView>,
        WorkGroupAdapter.ShowVAChatInterface {

    private static final String TAG = "WorkGroupFragment";
    private Activity activity;
    private PullToRefreshListView pullListView;
    private LoadingView loadingView;
    private WorkGroupAdapter adapter;
    private ArrayList<WorkGroupBean> workGroups = new ArrayList<>();
    private int currentPage = 1;// 默认从第一页开始加载

    public static WorkGroupFragment newInstance() {
        return new WorkGroupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.juxian_fragment_work_group, container, false);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.circle_list_view);
        pullListView.setOnRefreshListener(this);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.loading();
                loadWorkGroups(1);
            }
        });
        adapter = new WorkGroupAdapter(workGroups, activity);
        adapter.setOnchatInterface(this);
        pullListView.setAdapter(adapter);
        loadingView.loading();
        loadWorkGroups(1);
        return view;
    }

    /**
     * 请求工作组列表
     */
    private void loadWorkGroups(final int page) {
        RequestParams params = new RequestParams(Constants.URL_DYNAMIC_WORKGROUP);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
        params.addBodyParameter("page", page + "");
        CommonUtils.getRequestParameters(params, TAG + "请求参数：");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(TAG, "请求地址：" + Constants.URL_DYNAMIC_WORKGROUP + "\n请求结果：" + response);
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
        loadWorkGroups(currentPage);
    }

    private void parseResult(int page, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("code") != 200) {
                ToastUtils.displayToast(activity, jsonObject.getString("message"));
                return;
            }
            WorkBean workBean = WorkBean.objectFromData(jsonObject.getJSONObject("result").toString());
            WorkBean.ShareBean share = workBean.getShare();
            if (share != null) {// 首页“邀请”读的分享信息
                LoginUtils.setUserShare(activity, share.getUrl(), share.getTitle(), share.getSummary(), share.getLogo());
            }
            List<WorkGroupBean> list = workBean.getList();
            if (page == 1) {
                workGroups.clear();
            }
            if (list != null && !list.isEmpty()) {
                workGroups.addAll(list);
                currentPage = page + 1;
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 拨打同事电话
     */
    @Override
    public void showChatOnClick(int receiverId, String phone) {
        if (CommonUtils.isNull(phone)) {
            ToastUtils.displayToast(activity, "该同事没有留电话");
            return;
        }
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * 会话功能没有接入，点击同事不做处理
     */
    @Override
    public void enterChatRoom(WorkGroupBean circleBean) {
    }
}
