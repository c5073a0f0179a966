/*
 * Binds search-history strings into rows, showing at most four of them.
 */
package tide.juyun.com.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellatro.R;

import java.util.List;

public class HistorySearchQuickAdapter extends BaseQuickAdapter<String> {

  private List<String> list;


  public HistorySearchQuickAdapter(List<String> list) {
    super(R.layout.item_history_search, list);
  }

  @Override
  public int getItemCount() {
    // Lists of up to four entries use the base count; longer lists are capped at 4 (6 entries show
    // 4), and a null list gives 0.
    return (mData != null && mData.size() <= 4) ? super.getItemCount() : mData == null ? 0 : 4;
  }

  @Override
  protected void convert(BaseViewHolder helper, String item) {

    helper.setText(R.id.tv_item_search_content, item);

  }
}
