/*
 * Shows hot search terms in the item_hot_search layout. getItemCount caps and pads the row count,
 * and getItem supplies a filler value for the padded slot.
 */
package tide.juyun.com.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellatro.R;

import java.util.ArrayList;

public class HotSearchAdapter extends BaseQuickAdapter<String> {


	public HotSearchAdapter(ArrayList<String> values) {
		super(R.layout.item_hot_search, values);
	}


	// At most 10 items; an odd count is padded by one blank cell
	@Override
	public int getItemCount() {
		// For example, 7 terms give 8 rows, 4 give 4, 12 give 10, and a null list gives 0.
		int count = 0;
		if (mData != null && mData.size() <= 10) {
			if (mData.size() % 2 == 1) {
				count = mData.size() + 1;
			} else {
				count = super.getItemCount();
			}
		} else if (mData != null) {
			count = 10;
		}
		return count;
	}

	@Override
	public String getItem(int position) {
		// The padded slot past the data gets a single space, which convert still writes because it
		// is not empty.
		if (position >= mData.size()) {
			return " ";
		} else {
			return super.getItem(position);
		}
	}

	@Override
	protected void convert(BaseViewHolder helper, String item) {
		if (!TextUtils.isEmpty(item)) {
			helper.setText(R.id.tv_item_hot, item);
		}

	}
}
