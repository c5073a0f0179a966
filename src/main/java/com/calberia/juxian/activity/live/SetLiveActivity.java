/*
 * Lets the user pick one placement from a two-level list of lives and returns its name and
 * stream_url as the activity result. loadLives fetches the list, rebuilds the adapter on a 200
 * status and puts the loading view into its failed state on a network error; tapping that state
 * calls loadLives again. A child click unchecks every placement before checking the tapped one, so
 * at most one is checked. The complete button returns that placement, or asks for one when none is
 * chosen.
 */
package com.calberia.juxian.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.other.BaseFragmentActivity;
import com.calberia.juxian.adapter.MyExpandableListAdapter;
import com.calberia.juxian.bean.LiveBean;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.LoadingView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 直播设置：从频道直播列表里选一个直播位，把它的推流地址返回
 */
public class SetLiveActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String TAG = "SetLiveActivity";
    private SetLiveActivity self = this;
    private ExpandableListView listView;
    private LoadingView loadingView;
    /**
     * Null until the first successful load. The child click listener reads it, and clicks can only
     * arrive after the adapter built from it is set.
     */
    private List<LiveBean> lives;
    private MyExpandableListAdapter adapter;
    /**
     * Null until a child is tapped; the complete button checks for null before building the
     * result.
     */
    private LiveBean.Placement checkedPlacement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.juxian_activity_set_live);
        TextView backView = (TextView) findViewById(R.id.my_top_back);
        backView.setTypeface(IconfontUtils.getTypeface(self));
        backView.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.my_top_title);
        titleView.setText("直播设置");
        TextView storeView = (TextView) findViewById(R.id.my_top_store);
        storeView.setText(R.string.juxian_complete);
        storeView.setOnClickListener(this);
        listView = (ExpandableListView) findViewById(R.id.live_list_view);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Clearing every group, not just the tapped one, keeps the choice single across
                // groups.
                for (LiveBean live : lives) {
                    for (LiveBean.Placement placement : live.getList()) {
                        placement.setChecked(false);
                    }
                }
                checkedPlacement = lives.get(groupPosition).getList().get(childPosition);
                checkedPlacement.setChecked(true);
                adapter.notifyDataSetChanged();
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLives();
            }
        });
        loadLives();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_top_back) {
            finish();
        } else if (id == R.id.my_top_store) {
            if (checkedPlacement == null) {
                ToastUtils.displayToast(self, "请选择直播位");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("name", checkedPlacement.getName());
            intent.putExtra("stream_url", checkedPlacement.getStream_url());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void loadLives() {
        loadingView.loading();
        RequestParams params = new RequestParams(Constants.URL_LIVE_LIST);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(self));
        CommonUtils.getRequestParameters(params, TAG + "请求参数：");
        // The session id is sent as a parameter of this GET request.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "请求地址:" + Constants.URL_LIVE_LIST + "\n请求结果:" + result);
                // The loading state ends on any HTTP success, before the body is checked. A
                // non-200 status therefore ends with only a toast, and bad JSON ends with nothing
                // shown.
                loadingView.loadSuccess();
                try {
                    JSONObject obj = new JSONObject(result);
                    // Success is read from a status field here, while CreatTaskActivity and
                    // CreateLiveActivity check a code field.
                    if (obj.optInt("status") == 200) {
                        // The result array is turned back into a string for LiveBean's parser, and
                        // the adapter is created anew on each successful load.
                        lives = LiveBean.arrayLiveBeanFromData(obj.getJSONArray("result").toString());
                        adapter = new MyExpandableListAdapter(lives, self);
                        listView.setAdapter(adapter);
                    } else {
                        ToastUtils.displayToast(self, obj.getString("message"));
                    }
                } catch (JSONException e) {
                    // A JSONException, such as one for a missing result array, is only printed,
                    // and the user sees no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure switches the loading view to its failed state, whose click
                // listener set in onCreate retries the load.
                loadingView.loadFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
