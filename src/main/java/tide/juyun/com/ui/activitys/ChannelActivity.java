/*
 * Lets the user edit which home channels they see, and in what order, across two grids: "mine" and
 * "more". The user's saved channel IDs are read from the local database and sent to the
 * column-list endpoint to fill "mine". Only after that response arrives is the full channel list
 * fetched, and each channel not already in "mine" goes to "more". A tap moves an item between the
 * two lists and sets a changed flag. On finish, when the flag is set, "mine" is written back to
 * the channel table in its current order and a ChannelEvent is posted over EventBus. Each adapter
 * wraps the very list the click handlers change, so a notify call is all a change needs.
 */
package tide.juyun.com.ui.activitys;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.mellatro.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.ChannelItem;
import tide.juyun.com.bean.event.ChannelEvent;
import tide.juyun.com.db.ChannelManage;
import tide.juyun.com.db.SqliteHelper;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

/**
 * 功能:频道管理。我的频道点击移到更多频道，更多频道点击加到我的频道末尾；
 * 离开时按当前顺序保存到本地频道库，并通知首页重新取频道
 */
public class ChannelActivity extends BaseActivity {
    private GridView gv_my;
    private GridView gv_more;
    private ChannelAdapter mMyAdapter;
    private ChannelAdapter mMoreAdapter;
    private List<CategoryMore> mMyList = new ArrayList<>();
    private List<CategoryMore> mMoreList = new ArrayList<>();
    private SqliteHelper sqlHelper;
    /**
     * Set by any move between the lists; when it is still false at finish, nothing is saved and no
     * event is posted.
     */
    private boolean isChanged = false;

    @Override
    public int setLayoutId() {
        return R.layout.activity_channel;
    }

    @Override
    public void init() {
        sqlHelper = new SqliteHelper(mContext);
    }

    @Override
    public void initView() {
        TextView title_name = findView(R.id.title_name);
        title_name.setText("频道管理");
        gv_my = findView(R.id.gv_my);
        gv_more = findView(R.id.gv_more);
        // The adapters keep references to mMyList and mMoreList, so these lists must be changed in
        // place and never reassigned.
        mMyAdapter = new ChannelAdapter(mMyList);
        mMoreAdapter = new ChannelAdapter(mMoreList);
        gv_my.setAdapter(mMyAdapter);
        gv_more.setAdapter(mMoreAdapter);
    }

    /**
     * 先取用户当前的频道（与首页一致），再取全部频道，其余的放在更多频道
     */
    @Override
    public void initData() {
        List<ChannelItem> userChannelList = ChannelManage.getManage(sqlHelper).getUserChannel();
        // The IDs are joined with commas for the channel parameter, e.g. ["a","b"] is sent as
        // "a,b", and an empty user list is sent as "".
        List<String> ids = new ArrayList<>();
        for (ChannelItem item : userChannelList) {
            ids.add(item.getChannel());
        }
        Utils.OkhttpGet().url(NetApi.COLUMN_LIST)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .addParams("channel", TextUtils.join(",", ids))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("网络错误");
            }

            @Override
            public void onResponse(Call call, String s) {
                // addAll keeps the list object that the adapter holds, so notifyDataSetChanged
                // shows the new items.
                mMyList.addAll(parseChannels(s));
                mMyAdapter.notifyDataSetChanged();
                // The full list is fetched only from here, so mMyList is already filled when
                // "more" is filtered against it; if the first request fails, the second is never
                // made.
                getAllChannels();
            }
        });
    }

    private void getAllChannels() {
        Utils.OkhttpGet().url(NetApi.HomeChannelList.url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("网络错误");
            }

            @Override
            public void onResponse(Call call, String s) {
                for (CategoryMore channel : parseChannels(s)) {
                    // A channel goes to "more" only when its ID is not in "mine". For example,
                    // with all channels A, B, C and mine = [B], more becomes [A, C] in server
                    // order.
                    if (indexOf(mMyList, channel.getChannelID()) < 0) {
                        mMoreList.add(channel);
                    }
                }
                mMoreAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Reads a JSON array of objects that carry channelName and channelID strings. Any parse error,
     * such as a missing field, ends the loop and returns the items read so far, which may be an
     * empty list.
     */
    private List<CategoryMore> parseChannels(String s) {
        List<CategoryMore> list = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(s);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject temp = arr.getJSONObject(i);
                CategoryMore categoryMore = new CategoryMore();
                categoryMore.setChannelName(temp.getString("channelName"));
                categoryMore.setChannelID(temp.getString("channelID"));
                list.add(categoryMore);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the index of the first item whose channel ID equals channelID, or -1 when there is
     * none.
     */
    private int indexOf(List<CategoryMore> list, String channelID) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getChannelID().equals(channelID)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gv_my.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When only one channel is left in "mine", the tap is refused, so "mine" never
                // becomes empty.
                if (mMyList.size() <= 1) {
                    showToast("至少保留一个频道");
                    return;
                }
                // The removed channel is appended to the end of "more".
                mMoreList.add(mMyList.remove(position));
                onListChanged();
            }
        });
        gv_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The added channel goes to the end of "mine", so it is saved with the highest
                // orderId.
                mMyList.add(mMoreList.remove(position));
                onListChanged();
            }
        });
    }

    private void onListChanged() {
        isChanged = true;
        mMyAdapter.notifyDataSetChanged();
        mMoreAdapter.notifyDataSetChanged();
    }

    /**
     * 保存我的频道（按当前顺序）
     */
    private void saveUserChannel() {
        SQLiteDatabase db = sqlHelper.getWritableDatabase();
        // The whole table is cleared and then refilled, so it matches mMyList exactly. orderId is
        // the list index, so [X, Y] is stored as X→0 and Y→1.
        db.delete(SqliteHelper.TABLE_CHANNEL, null, null);
        for (int i = 0; i < mMyList.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("channel", mMyList.get(i).getChannelID());
            values.put("orderId", i);
            db.insert(SqliteHelper.TABLE_CHANNEL, null, values);
        }
    }

    @Override
    public void finish() {
        // Runs on every finish() call, the back icon's included, and happens before the activity
        // closes.
        if (isChanged) {
            saveUserChannel();
            // The event is posted after the table has been rewritten, so anything that handles it
            // can read the new order.
            EventBus.getDefault().post(new ChannelEvent("channel_change"));
        }
        super.finish();
    }

    private class ChannelAdapter extends BaseAdapter {
        private List<CategoryMore> list;

        ChannelAdapter(List<CategoryMore> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Items have no stable IDs, so the position stands in for one.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_channel, parent, false);
            }
            ((TextView) convertView).setText(list.get(position).getChannelName());
            return convertView;
        }
    }
}
