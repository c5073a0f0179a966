/*
 * Renders programme guide entries in the item_jmd layout, showing each start time formatted by
 * getDateHM next to the title. Each row gets a color and either a play icon or a live sign, chosen
 * by comparing the entry's start and end strings with the current date string. The comparisons use
 * String.compareTo, so they only follow time order when all three strings share one fixed-width
 * format.
 */
package tide.juyun.com.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calberia.juxian.util.LogUtils;
import com.mellatro.R;

import java.util.List;

import tide.juyun.com.bean.Jmd;
import tide.juyun.com.utils.CommonUtils;

public class JmdAdpater extends BaseQuickAdapter<Jmd.Epg> {


	private Context mContext;

	public JmdAdpater(Context context, List<Jmd.Epg> data) {
		super(R.layout.item_jmd, data);
		mContext = context;
	}


	@Override
	protected void convert(final BaseViewHolder helper, final Jmd.Epg item) {

		helper.setText(R.id.tv_title, CommonUtils.getDateHM(item.getStarttime()))
				.setText(R.id.tv_summary, item.getTitle());

		ImageView iv_play_status = (ImageView) helper.getView(R.id.iv_play_status);
		TextView tv_sign_live = (TextView) helper.getView(R.id.tv_sign_live);

		TextView tv_title = (TextView) helper.getView(R.id.tv_title);
		TextView tv_summary = (TextView) helper.getView(R.id.tv_summary);

		String currentDate = CommonUtils.getCurrentDate2();
		String clickStartDate = item.getStarttime();
		String clickEndDate = item.getEndtime();
		// A row is highlighted in main_blue when the item is flagged playing or the current time
		// falls within start..end inclusive. For example, start "10:00", end "11:00" and now
		// "10:30" qualifies.
		if (item.isPlaying() || !(clickStartDate.compareTo(currentDate) > 0 || clickEndDate.compareTo(currentDate) < 0)) {
			tv_title.setTextColor(mContext.getResources().getColor(R.color.main_blue));
			tv_summary.setTextColor(mContext.getResources().getColor(R.color.main_blue));
			// Inside the window, the live sign replaces the play icon. Outside it, the row got
			// here only through isPlaying, so it shows the in-progress play icon.
			if (clickStartDate.compareTo(currentDate) <= 0 && clickEndDate.compareTo(currentDate) >= 0) {
				LogUtils.i(TAG, "还没开始，不能播放");
				iv_play_status.setVisibility(View.GONE);
				tv_sign_live.setVisibility(View.VISIBLE);
			} else {
				iv_play_status.setVisibility(View.VISIBLE);
				tv_sign_live.setVisibility(View.GONE);
				iv_play_status.setImageResource(R.mipmap.ic_play_jmd_ing);
			}
		} else {
			// Entries that have not started yet turn gray, and past entries turn black; both show
			// the default play icon.
			if (clickStartDate.compareTo(currentDate) > 0) {
				tv_title.setTextColor(mContext.getResources().getColor(R.color.gray));
				tv_summary.setTextColor(mContext.getResources().getColor(R.color.gray));
				iv_play_status.setVisibility(View.VISIBLE);
				tv_sign_live.setVisibility(View.GONE);
				iv_play_status.setImageResource(R.mipmap.ic_play_jmd_default);
			} else {
				tv_title.setTextColor(mContext.getResources().getColor(R.color.black));
				tv_summary.setTextColor(mContext.getResources().getColor(R.color.black));
				iv_play_status.setVisibility(View.VISIBLE);
				tv_sign_live.setVisibility(View.GONE);
				iv_play_status.setImageResource(R.mipmap.ic_play_jmd_default);
			}
		}
	}

}
