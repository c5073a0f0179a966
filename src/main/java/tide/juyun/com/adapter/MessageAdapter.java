/*
 * Binds message items into the item_message layout, showing the title, date and message text and
 * loading the item's photo into a rounded image view.
 */
package tide.juyun.com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mellatro.R;

import java.util.ArrayList;

import tide.juyun.com.bean.MessageBean;
import tide.juyun.com.utils.Utils;

public class MessageAdapter extends BaseQuickAdapter<MessageBean.MessageItemBean> {


	public MessageAdapter(Context mContext, ArrayList<MessageBean.MessageItemBean> mList) {
		super(R.layout.item_message,mList);
	}


	@Override
	protected void convert(BaseViewHolder helper, MessageBean.MessageItemBean item) {
		int position=helper.getPosition();

		ImageView iv_sign=helper.getView(R.id.message_sign);

		// The view with id view is hidden on the row at adapter position 0 and shown on every
		// other row. Setting it both ways also resets rows that are recycled to a new position.
		if(position==0){
			helper.getView(R.id.view).setVisibility(View.GONE);
		} else {
			helper.getView(R.id.view).setVisibility(View.VISIBLE);
		}

		helper.setText(R.id.tv_title, item.title);
		helper.setText(R.id.tv_time, item.date);
		helper.setText(R.id.tv_summary, item.msg);

		RoundedImageView iv_img=helper.getView(R.id.iv_img);
		Utils.loadingImage(iv_img, item.photo);

	}
}
