package com.calberia.juxian.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calberia.juxian.R;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ToastUtils;
import com.calberia.juxian.view.LoadingView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 同事位置：列出MyLocationService上报的位置
 */
public class LocationFragment extends Fragment {

    private static final String TAG = "LocationFragment";
    private Activity activity;
    private LoadingView loadingView;
    private ArrayList<String> positions = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static LocationFragment newInstance() {
        return new LocationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.juxian_fragment_location, container, false);
        ListView listView = (ListView) view.findViewById(R.id.location_list_view);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, positions);
        listView.setAdapter(adapter);
        loadingView = (LoadingView) view.findViewById(R.id.loading_view);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPositions();
            }
        });
        loadPositions();
        return view;
    }

    private void loadPositions() {
        loadingView.loading();
        RequestParams params = new RequestParams(Constants.URL_LIST_POS);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
        CommonUtils.getRequestParameters(params, TAG + "请求参数：");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "请求地址:" + Constants.URL_LIST_POS + "\n请求结果:" + result);
                loadingView.loadSuccess();
                parsePositions(result);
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
            }
        });
    }

    private void parsePositions(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optInt("code") != 200) {
                ToastUtils.displayToast(activity, jsonObject.getString("message"));
                return;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            positions.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                positions.add(json.optString("nickname") + "  " + json.optString("position"));
            }
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
