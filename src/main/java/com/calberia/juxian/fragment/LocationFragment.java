/*
 * Loads a list of people and their positions when the view is created and shows each as one line
 * of text. onCreateView binds an ArrayAdapter to the positions list, and initLoadingView then runs
 * reload. reload posts the session id to the position-list URL, and the result replaces the list
 * contents and refreshes the adapter.
 */
package com.calberia.juxian.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calberia.juxian.R;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.LoginUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 同事位置：列出MyLocationService上报的位置
 */
public class LocationFragment extends LoadingBaseFragment {

    /**
     * The adapter displays this same list object. It is changed in place and never replaced, so
     * notifyDataSetChanged picks up the new lines.
     */
    private ArrayList<String> positions = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static LocationFragment newInstance() {
        return new LocationFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity must be set before initLoadingView, because reload reads the session from it.
        activity = getActivity();
        View view = inflater.inflate(R.layout.juxian_fragment_location, container, false);
        ListView listView = (ListView) view.findViewById(R.id.location_list_view);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, positions);
        listView.setAdapter(adapter);
        initLoadingView(view);
        return view;
    }

    @Override
    protected void reload() {
        loadingView.loading();
        RequestParams params = new RequestParams(Constants.URL_LIST_POS);
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
        request(params, new OnResultListener() {
            @Override
            public void onResult(JSONObject jsonObject) throws JSONException {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                // The list is cleared only after a valid result arrives, so a failed request keeps
                // the previous lines. A nickname A and a position B show as "A  B". Missing keys
                // become empty strings through optString.
                positions.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    positions.add(json.optString("nickname") + "  " + json.optString("position"));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
