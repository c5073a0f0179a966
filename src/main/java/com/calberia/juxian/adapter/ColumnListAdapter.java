/*
 * Lists columns as rows, each with a name and an icon-font check mark. The mark's colour, not its
 * text, shows whether a ColumnBean is checked, and setChecks swaps in a new data list.
 */
package com.calberia.juxian.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.activity.livemsg.ColumnActivity;
import com.calberia.juxian.bean.ColumnBean;
import com.calberia.juxian.util.IconfontUtils;

import java.util.List;

public class ColumnListAdapter extends BaseAdapter {
    private List<ColumnBean> list;
    private ColumnActivity mActivity;

    public ColumnListAdapter(ColumnActivity activity, List<ColumnBean> list) {
        this.mActivity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is not handled, so one must be passed in before the adapter is attached.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for the rows to
     * redraw.
     */
    public void setChecks(List<ColumnBean> mData) {
        list = mData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ColumnListAdapter.ViewHolder holder = null;
        if (convertView == null) {
            holder = new ColumnListAdapter.ViewHolder();
            // Inflated against the parent without attaching, so the row keeps its layout params.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.juxian_column_item, parent, false);
            holder.cbColumn = (CheckBox) convertView.findViewById(R.id.item_public_column_cb);
            holder.tvColumn = (TextView) convertView.findViewById(R.id.item_public_column);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ColumnBean columnBean = list.get(position);

        // A null entry yields no row view.
        if (columnBean == null) {
            return null;
        }
        String columnName = columnBean.getColumnName();
        holder.tvColumn.setText(columnName);
        // Both branches set the same glyph. Checked rows use the theme colour and unchecked rows
        // the app background colour, so an unchecked mark blends into the background.
        if (list.get(position).isChecked()) {
            holder.cbColumn.setText(R.string.juxian_checked_live_ic);
            holder.cbColumn.setTextColor(IconfontUtils.getColor(mActivity, R.color.juxian_theme_color));
        } else {
            holder.cbColumn.setText(R.string.juxian_checked_live_ic);
            holder.cbColumn.setTextColor(IconfontUtils.getColor(mActivity, R.color.juxian_app_bg));
        }
        // The icon font is applied on every bind so the glyph string renders as an icon.
        holder.cbColumn.setTypeface(IconfontUtils.getTypeface(mActivity));

        return convertView;
    }


    class ViewHolder {
        CheckBox cbColumn;
        TextView tvColumn;
    }

}
