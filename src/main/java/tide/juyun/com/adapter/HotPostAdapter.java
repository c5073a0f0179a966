/*
 * Binds each community list item to the item_hotpost row layout; BaseQuickAdapter calls convert
 * once for each row it binds. Each row first sizes its photo and name views from the context, then
 * loads the photo and avatar images and fills in two text views.
 */
package tide.juyun.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellatro.R;

import java.util.ArrayList;
import java.util.List;

import tide.juyun.com.bean.CommunityListItemBean;
import tide.juyun.com.utils.LayoutParamUtils;
import tide.juyun.com.utils.Utils;

public class HotPostAdapter extends BaseQuickAdapter<CommunityListItemBean>{


	private LayoutInflater mInflator;
	private ArrayList<CommunityListItemBean> mList;
	private Context mContext;
	public HotPostAdapter(Context context,List<CommunityListItemBean> data) {
		super(R.layout.item_hotpost,data);
		mContext=context;
	}
	@Override
	protected void convert(BaseViewHolder helper, CommunityListItemBean item) {
		ImageView iv_photo=helper.getView(R.id.iv_photo);
		TextView tv_name=helper.getView(R.id.tv_name);
		TextView tv_title=helper.getView(R.id.tv_title);
		// The photo and the name view both get layout params from LayoutParamUtils with the same
		// 0.4 and 0.8 factors, so the two are sized together.
		iv_photo.setLayoutParams(LayoutParamUtils.getViewGroupParam(mContext, iv_photo, 0.4, 0.8));
			tv_name.setLayoutParams(LayoutParamUtils.getViewGroupParam(mContext,tv_name, 0.4, 0.8));
			Utils.loadingImage(iv_photo, item.getPhoto());
			Utils.loadingImage((ImageView) helper.getView(R.id.iv_icon), item.getAvatar());
			// tv_name shows the item's content, and tv_title shows the item's name.
			helper.setText(R.id.tv_name,item.getContent());
			helper.setText(R.id.tv_title,item.getName());

	}
}
