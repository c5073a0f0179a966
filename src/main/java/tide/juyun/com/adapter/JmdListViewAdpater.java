/*
 * ListView adapter for programme guide entries that colors each row by whether the current time
 * falls inside the entry's start and end. getView inflates item_jmd only when no recycled row is
 * given, caches the four child views in a ViewHolder stored as the row's tag, and then sets the
 * start time, title, colors and icon visibility for the entry at that position. mMediaType is
 * fixed at construction and only decides which styling branch runs. setNewData swaps the backing
 * list and asks the ListView to redraw.
 */
package tide.juyun.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatro.R;

import java.util.ArrayList;

import tide.juyun.com.bean.Jmd;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.LogUtil;

public class JmdListViewAdpater extends BaseAdapter {
    private static final String TAG = "JmdListViewAdpater";
    /**
     * This class only reads it, in the log line written when a live row is bound.
     */
    public int living_position = 0;
    private Context mContext;
    private ArrayList<Jmd.Epg> list = new ArrayList<>();
    /**
     * Stays 1 when the two-argument constructor is used. With 1, upcoming entries turn gray; any
     * other value styles every non-current entry black with no icon.
     */
    private int mMediaType = 1;

    public JmdListViewAdpater(ArrayList<Jmd.Epg> listItem, Context context) {
        this.list = listItem;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public JmdListViewAdpater(ArrayList<Jmd.Epg> listItem, Context context, int media_type) {
        this.list = listItem;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mMediaType = media_type;
    }

    /**
     * Returns 0 for both a null list and an empty list, so a null list shows no rows instead of
     * throwing.
     */
    public int getCount() {
        return (this.list == null || list.size() <= 0) ? 0 : list.size();
    }

    /**
     * Unlike getCount, this does not guard against a null list, so it relies on getCount having
     * already reported that the position exists.
     */
    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * The tag of a non-null convertView is cast straight to ViewHolder, so convertView must be a
     * row this method inflated.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        Jmd.Epg epg = null;
        // A null element leaves epg null. The row is then returned with whatever a recycled view
        // last showed, or with the layout's initial contents for a fresh one.
        if (list.get(position) != null) {
            epg = list.get(position);
        }
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it to the parent here.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.mInflater.inflate(R.layout.item_jmd, parent, false);
            holder.iv_play_status = (ImageView) convertView.findViewById(R.id.iv_play_status);
            holder.tv_sign_live = (TextView) convertView.findViewById(R.id.tv_sign_live);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (epg != null) {
            holder.tv_title.setText(CommonUtils.getDateHM(epg.getStarttime()));
            holder.tv_summary.setText(epg.getTitle());
            // Times are compared as strings, so starttime, endtime and getCurrentDate2 must share
            // one sortable format for the windows below to be right.
            String currentDate = CommonUtils.getCurrentDate2();
            String clickStartDate = epg.getStarttime();
            String clickEndDate = epg.getEndtime();
            if (this.mMediaType == 1) {
                // An entry counts as current when it is flagged playing or start <= now <= end.
                // For example, start "20:00", end "21:00" and now "20:15" is current and shows the
                // live sign.
                if (epg.isPlaying() || !(clickStartDate.compareTo(currentDate) > 0 || clickEndDate.compareTo(currentDate) < 0)) {
                    holder.tv_title.setTextColor(this.mContext.getResources().getColor(R.color.main_blue));
                    holder.tv_summary.setTextColor(this.mContext.getResources().getColor(R.color.main_blue));
                    // A row that reaches here only through the playing flag, outside its time
                    // window, shows the in-progress play icon instead.
                    if (clickStartDate.compareTo(currentDate) <= 0 && clickEndDate.compareTo(currentDate) >= 0) {
                        holder.iv_play_status.setVisibility(View.GONE);
                        holder.tv_sign_live.setVisibility(View.VISIBLE);
                        LogUtil.e(TAG, "living_position==" + this.living_position);
                    } else {
                        holder.iv_play_status.setVisibility(View.VISIBLE);
                        holder.tv_sign_live.setVisibility(View.GONE);
                        holder.iv_play_status.setImageResource(R.mipmap.ic_play_jmd_ing);
                    }
                } else if (clickStartDate.compareTo(currentDate) > 0) {
                    holder.tv_title.setTextColor(this.mContext.getResources().getColor(R.color.gray));
                    holder.tv_summary.setTextColor(this.mContext.getResources().getColor(R.color.gray));
                    holder.iv_play_status.setVisibility(View.GONE);
                    holder.tv_sign_live.setVisibility(View.GONE);
                    holder.iv_play_status.setImageResource(R.mipmap.ic_play_jmd_default);
                } else {
                    holder.tv_title.setTextColor(this.mContext.getResources().getColor(R.color.black));
                    holder.tv_summary.setTextColor(this.mContext.getResources().getColor(R.color.black));
                    holder.iv_play_status.setVisibility(View.VISIBLE);
                    holder.tv_sign_live.setVisibility(View.GONE);
                    holder.iv_play_status.setImageResource(R.mipmap.ic_play_jmd_default);
                }
            } else if (epg.isPlaying() || !(clickStartDate.compareTo(currentDate) > 0 || clickEndDate.compareTo(currentDate) < 0)) {
                holder.tv_title.setTextColor(this.mContext.getResources().getColor(R.color.main_blue));
                holder.tv_summary.setTextColor(this.mContext.getResources().getColor(R.color.main_blue));
                if (clickStartDate.compareTo(currentDate) <= 0 && clickEndDate.compareTo(currentDate) >= 0) {
                    holder.iv_play_status.setVisibility(View.GONE);
                    holder.tv_sign_live.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_play_status.setVisibility(View.VISIBLE);
                    holder.tv_sign_live.setVisibility(View.GONE);
                    holder.iv_play_status.setImageResource(R.mipmap.ic_play_jmd_ing);
                }
            } else {
                holder.tv_title.setTextColor(this.mContext.getResources().getColor(R.color.black));
                holder.tv_summary.setTextColor(this.mContext.getResources().getColor(R.color.black));
                holder.iv_play_status.setVisibility(View.GONE);
                holder.tv_sign_live.setVisibility(View.GONE);
                holder.iv_play_status.setImageResource(R.mipmap.ic_play_jmd_default);
            }
        }
        return convertView;
    }

    private LayoutInflater mInflater;

    /**
     * Keeps the caller's list itself; notifyDataSetChanged then makes the ListView recount and
     * rebind every visible row.
     */
    public void setNewData(ArrayList<Jmd.Epg> listItem) {
        this.list = listItem;
        notifyDataSetChanged();
    }

    /**
     * Holds the four view lookups so that recycled rows skip findViewById.
     */
    public class ViewHolder {
        ImageView iv_play_status;
        TextView tv_sign_live;
        TextView tv_summary;
        TextView tv_title;

        ViewHolder() {
        }
    }
}
