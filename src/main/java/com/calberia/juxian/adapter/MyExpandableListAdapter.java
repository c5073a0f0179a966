/*
 * Backs a two-level expandable list where each LiveBean in the parent list is a group row and each
 * Placement from that bean's getList() is a child row under it. Group rows show the bean's name
 * and an iconfont arrow that points down when expanded and right when collapsed. Child rows show
 * the placement's name and an iconfont check glyph picked by isChecked(). The adapter reads the
 * caller's list directly, so changes to beans or their placement lists appear the next time rows
 * are rebound.
 */
package com.calberia.juxian.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calberia.juxian.R;
import com.calberia.juxian.bean.LiveBean;
import com.calberia.juxian.util.IconfontUtils;

import java.util.List;

/**
 * 自定义ExpandableListAdapter
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {
	
	/**
	 * The caller's list, held by reference; group positions index straight into it.
	 */
	List<LiveBean> parents = null;
	List<LiveBean.Placement> children = null;
	Context context = null;
	
	/**
	 * The context is used for inflating rows and for loading the iconfont typeface and colors.
	 */
	public MyExpandableListAdapter(List<LiveBean> parents, Context context) {
		this.parents = parents;
		this.context = context;
	}
	
	/*k 得到父项的数量   */
	@Override
	public int getGroupCount() {
		return parents.size();
	}

	/*k 得到子项的数量  */
	@Override
	public int getChildrenCount(int groupPosition) {
		// A group index past the end yields zero children instead of an index error; with 2
		// groups, position 2 returns 0.
		if (groupPosition >= parents.size()) {
			return 0;
		}
		int num = parents.get(groupPosition).getList().size();
		return num;
	}

	/* k 得到父项  */
	@Override
	public Object getGroup(int groupPosition) {
		return parents.get(groupPosition);
	}

	/*k 得到子项  */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return parents.get(groupPosition).getList().get(childPosition);
	}

	/* k 得到父项的ID */
	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, so a group's id follows its place in the list rather than the
		// bean itself.
		return groupPosition;
	}

	/* k 得到子项的ID */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/*k 指示特定的孩子是否可选  */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/* k 指示结合到组和子骨架的对象标识的基本实现返回true */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/* k 获取显示指定组的视图对象 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View myGroupView = null;
		// A recycled group view is reused as is; only a missing one is inflated.
		if (convertView == null) {
			LayoutInflater myInflate = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			myGroupView = myInflate.inflate(R.layout.juxian_view_list_group_item,
					null);
		}else {
			myGroupView = convertView;
		}
		TextView parent_textView = (TextView) myGroupView.findViewById(R.id.parent_name_tv);
		
		// The arrow is a TextView drawing an iconfont glyph, so the typeface must be applied for
		// the right/down strings to render as icons.
		TextView expandableButton = (TextView) myGroupView.findViewById(R.id.expandable_iv);
		expandableButton.setTypeface(IconfontUtils.getTypeface(context));
		if (!isExpanded) {
			expandableButton.setText(R.string.juxian_live_list_right);
		}else {
			expandableButton.setText(R.string.juxian_live_list_down);
		}
		
		// Appending "" turns a null name into the text "null" rather than passing null to setText.
		parent_textView.setText(parents.get(groupPosition).getName() + "");
		return myGroupView;
	}

	private class ViewHolder {
		TextView mTitle;
		TextView mState;
		CheckBox mCheckBox;
	}
	/* k 获取一个视图显示给定孩子的特定组  */
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Child rows cache their views in a ViewHolder stored as the row tag, so recycled rows
		// skip the findViewById lookups.
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater myInflate = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = myInflate.inflate(R.layout.juxian_view_list_child_item, null);
			viewHolder.mTitle = (TextView) convertView.findViewById(R.id.live_tv_title);
			viewHolder.mState = (TextView) convertView.findViewById(R.id.live_state_tv);
			viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.live_cb);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		LiveBean bean = parents.get(groupPosition);
		LiveBean.Placement placement = bean.getList().get(childPosition);
		viewHolder.mTitle.setText(placement.getName() + "");
		// The check box shows its state as a glyph and color, not through its own checked flag:
		// checked placements get the theme color, others gray.
		if (bean.getList().get(childPosition).isChecked()) {
			viewHolder.mCheckBox.setText(R.string.juxian_checked_live_ic);
			viewHolder.mCheckBox.setTextColor(IconfontUtils.getColor(context, R.color.juxian_theme_color));
		}else {
			viewHolder.mCheckBox.setText(R.string.juxian_unchecked_live_ic);
			viewHolder.mCheckBox.setTextColor(IconfontUtils.getColor(context, R.color.juxian_gray));
		}
		viewHolder.mCheckBox.setTypeface(IconfontUtils.getTypeface(context));
		return convertView;
	}

}
