/*
 * Home tab that lists work-group colleagues through the paged-list base class, which is given this
 * layout and the work-group URL. Each page response is turned into beans by parseList, which also
 * stores the invitation share data as a side effect. The adapter calls back into this fragment
 * when a colleague's dial or chat action is tapped.
 */
package com.calberia.juxian.fragment;

import android.content.Intent;
import android.net.Uri;
import android.widget.BaseAdapter;

import com.calberia.juxian.R;
import com.calberia.juxian.adapter.WorkGroupAdapter;
import com.calberia.juxian.bean.WorkBean;
import com.calberia.juxian.bean.WorkGroupBean;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：工作群
 */
public class WorkGroupFragment extends PageListBaseFragment<WorkGroupBean> implements WorkGroupAdapter.ShowVAChatInterface {

    public WorkGroupFragment() {
        super(R.layout.juxian_fragment_work_group, Constants.URL_DYNAMIC_WORKGROUP);
    }

    public static WorkGroupFragment newInstance() {
        return new WorkGroupFragment();
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Registering this fragment routes the adapter's taps to showChatOnClick and enterChatRoom
        // below.
        WorkGroupAdapter adapter = new WorkGroupAdapter(items, activity);
        adapter.setOnchatInterface(this);
        return adapter;
    }

    @Override
    protected List<WorkGroupBean> parseList(JSONObject jsonObject) throws JSONException {
        // The page data sits under "result"; getJSONObject throws JSONException when that key is
        // absent, and the exception propagates to the caller.
        WorkBean workBean = WorkBean.objectFromData(jsonObject.getJSONObject("result").toString());
        WorkBean.ShareBean share = workBean.getShare();
        if (share != null) {// 首页“邀请”读的分享信息
            LoginUtils.setUserShare(activity, share.getUrl(), share.getTitle(), share.getSummary(), share.getLogo());
        }
        return workBean.getList();
    }

    /**
     * 拨打同事电话
     */
    @Override
    public void showChatOnClick(int receiverId, String phone) {
        // With no number, a toast is shown and no dialer opens. ACTION_DIAL only fills in the
        // dialer, so no call starts until the user confirms it there.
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
