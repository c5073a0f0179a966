/*
 * Binds topic category children to the item_hottopic layout. Each row sizes its photo view from
 * the context, loads the image, and shows the title and participant count.
 */
package tide.juyun.com.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellatro.R;

import java.util.List;

import tide.juyun.com.bean.TopicCategoryBean;
import tide.juyun.com.utils.LayoutParamUtils;
import tide.juyun.com.utils.Utils;

public class HotTopicAdapter extends BaseQuickAdapter<TopicCategoryBean.TopicCategoryItemBean.Child>{


	private Context mContext;
	public HotTopicAdapter(Context context,List<TopicCategoryBean.TopicCategoryItemBean.Child> data) {
		super(R.layout.item_hottopic,data);
		mContext=context;
	}


	@Override
	protected void convert(BaseViewHolder helper, TopicCategoryBean.TopicCategoryItemBean.Child item) {
		ImageView iv_photo = helper.getView(R.id.iv_photo);
		// The factors are 0.4 and 0.6, which differ from the 0.4 and 0.8 that the hot-post rows
		// use for their photos.
		iv_photo.setLayoutParams(LayoutParamUtils.getViewGroupParam(mContext, iv_photo, 0.4, 0.6));

		Utils.loadingImage(iv_photo, item.getPhoto());
		helper.setText(R.id.tv_name, item.getTitle());
		// The participant count is turned into a string and followed by a fixed Chinese suffix.
		helper.setText(R.id.tv_summary,item.getParticipate()+"人参与");
	}
}
