/*
 * Shows search-history strings in rows of a ListView-style adapter, limiting the count to four and
 * padding an odd count with a blank item. setNewData and setData both swap in the caller's list
 * and refresh.
 */
package tide.juyun.com.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellatro.R;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchAdapter extends BaseAdapter {
  private List<String> list;

  public HistorySearchAdapter(List<String> list) {
    this.list = list;
  }

  @Override
  public int getCount() {
    // Null gives 0; up to four entries, an odd count is rounded up to even (1→2, 3→4, 2→2); more
    // than four gives 4.
    return list == null ? 0 :
        list.size() <= 4 ? list.size() % 2 == 1 ? list.size() + 1 : list.size() : 4;
  }

  @Override
  public Object getItem(int position) {
    // Items are not exposed; callers must read the list they supplied instead.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    HSViewHolder viewHolder;
    if (convertView == null) {
      viewHolder = new HSViewHolder();
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_search, parent, false);
      viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_item_search_content);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (HSViewHolder) convertView.getTag();
    }
    // The padding slot past the end of the list shows a single space.
    if (position >= list.size()) {
      viewHolder.tv.setText(" ");
    } else {
      viewHolder.tv.setText(list.get(position));
    }
    return convertView;
  }

  /**
   * Keeps the caller's list itself, so later changes to it show on the next refresh.
   */
  public void setNewData(ArrayList<String> newData) {
    list = newData;
    notifyDataSetChanged();
  }

  public void setData(List<String> list) {
    this.list = list;
    notifyDataSetChanged();
  }

  /**
   * Caches the text view on the row's tag so recycled rows skip findViewById.
   */
  class HSViewHolder {
    TextView tv;
  }
}
