/*
 * Supplies the paged base list with its layout, the newest-dynamics URL, a CircleAdapter bound to
 * the shared items list, and a parser for each page's result array. Paging, pull-to-refresh and
 * the loading state all come from PageListBaseFragment.
 */
package com.calberia.juxian.fragment;

import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.dynamic.HomeActivity;
import com.calberia.juxian.adapter.CircleAdapter;
import com.calberia.juxian.bean.CircleBean;
import com.calberia.juxian.net.Constants;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页：最新动态
 */
public class DynamicFragment extends PageListBaseFragment<CircleBean> {

    public DynamicFragment() {
        super(R.layout.juxian_fragment_dynamic, Constants.URL_DYNAMIC_NEW);
    }

    public static DynamicFragment newInstance() {
        return new DynamicFragment();
    }

    @Override
    protected BaseAdapter createAdapter() {
        // The cast requires the host to be a HomeActivity, and any other host throws
        // ClassCastException. activity is set in onCreateView before createAdapter is called.
        return new CircleAdapter(items, (HomeActivity) activity);
    }

    @Override
    protected List<CircleBean> parseList(JSONObject jsonObject) throws JSONException {
        // The result array is turned back into a string and parsed by Gson into CircleBean
        // objects. A missing result key throws JSONException, which the base request catches.
        return new Gson().fromJson(jsonObject.getJSONArray("result").toString(),
                new TypeToken<List<CircleBean>>() {
                }.getType());
    }
}
