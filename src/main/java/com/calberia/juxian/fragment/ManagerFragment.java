/*
 * Lets the user pick one of three column types, loads that type's columns for the user's company,
 * and opens a column's list screen when a row is tapped. Tapping a type tab sets columnType and
 * calls reload, which highlights the tab and requests the columns. The result refills the parallel
 * id and name lists behind the ListView. On a row tap, the current columnType chooses the target
 * activity, and the column id and name are passed as extras. The picture-text type is loaded
 * first.
 */
package com.calberia.juxian.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.livemanager.ActListActivity;
import com.calberia.juxian.activity.pictext.PicTextListActivity;
import com.calberia.juxian.activity.video.VideoListActivity;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.IconfontUtils;
import com.calberia.juxian.util.LoginUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 首页：管理。按类型列出栏目，点栏目进入该栏目的图文、视频或直播活动列表
 */
public class ManagerFragment extends LoadingBaseFragment implements View.OnClickListener {

    // 栏目类型，与ColumnActivity的type一致：0 直播，2 视频，3 图文
    public static final int TYPE_LIVE = 0;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_PIC_TEXT = 3;

    /**
     * The tabs are ordered picture-text, video, live, and reload relies on this order when it maps
     * columnType to an index.
     */
    private TextView[] typeViews;
    private ListView listView;
    /**
     * Read by reload to build the request and by openColumn to choose the target screen.
     */
    private int columnType = TYPE_PIC_TEXT;
    /**
     * columnIds and columnNames are parallel lists: entry i of each describes row i. columnNames
     * is the list the adapter displays.
     */
    private ArrayList<Integer> columnIds = new ArrayList<>();
    private ArrayList<String> columnNames = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static ManagerFragment newInstance() {
        return new ManagerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.juxian_fragment_manager, container, false);
        typeViews = new TextView[]{(TextView) view.findViewById(R.id.manager_pic_text_tv),
                (TextView) view.findViewById(R.id.manager_video_tv), (TextView) view.findViewById(R.id.manager_live_tv)};
        for (TextView typeView : typeViews) {
            typeView.setOnClickListener(this);
        }
        listView = (ListView) view.findViewById(R.id.manager_column_list);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, columnNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes both parallel lists.
                openColumn(columnIds.get(position), columnNames.get(position));
            }
        });
        initLoadingView(view);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any click reloads, even on the tab that is already selected, which refreshes the list.
        int id = v.getId();
        if (id == R.id.manager_pic_text_tv) {
            columnType = TYPE_PIC_TEXT;
        } else if (id == R.id.manager_video_tv) {
            columnType = TYPE_VIDEO;
        } else if (id == R.id.manager_live_tv) {
            columnType = TYPE_LIVE;
        }
        reload();
    }

    /**
     * 进入栏目对应的列表
     */
    private void openColumn(int columnId, String columnName) {
        Class<?> target;
        // Any type other than video or live, which here means picture-text, falls through to
        // PicTextListActivity.
        if (columnType == TYPE_VIDEO) {
            target = VideoListActivity.class;
        } else if (columnType == TYPE_LIVE) {
            target = ActListActivity.class;
        } else {
            target = PicTextListActivity.class;
        }
        Intent intent = new Intent(activity, target);
        // The column id goes under the extra key code, not id.
        intent.putExtra("code", columnId);
        intent.putExtra("name", columnName);
        startActivity(intent);
    }

    /**
     * 请求当前类型的栏目列表
     */
    @Override
    protected void reload() {
        for (TextView typeView : typeViews) {
            typeView.setTextColor(IconfontUtils.getColor(activity, R.color.juxian_gray));
        }
        // Maps the type to a tab position: 3 gives 0, 2 gives 1, and anything else, that is 0,
        // gives 2.
        int index = columnType == TYPE_PIC_TEXT ? 0 : columnType == TYPE_VIDEO ? 1 : 2;
        typeViews[index].setTextColor(IconfontUtils.getColor(activity, R.color.juxian_theme_color));
        loadingView.loading();
        RequestParams params = new RequestParams(Constants.COLUMN_LIST);
        // The type is sent as text, for example "2" for video, together with the session and the
        // company id.
        params.addBodyParameter("type", columnType + "");
        params.addBodyParameter("sessionid", LoginUtils.getUserSession(activity));
        params.addBodyParameter("id", LoginUtils.getUserCompanyid(activity) + "");
        request(params, new OnResultListener() {
            @Override
            public void onResult(JSONObject jsonObject) throws JSONException {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                columnIds.clear();
                columnNames.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.getJSONObject(i);
                    // Each row must have id and name. Otherwise getInt or getString throws
                    // JSONException, which the base request catches.
                    columnIds.add(json.getInt("id"));
                    columnNames.add(json.getString("name"));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
}
