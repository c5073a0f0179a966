/*
 * Binds button entries into rows with their title and a rounded image loaded from the entry's
 * photo.
 */
package tide.juyun.com.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mellatro.R;

import java.util.List;

import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.utils.Utils;

public class HomeButtonListAdapter extends BaseQuickAdapter<NewsBean> {

  public HomeButtonListAdapter(List<NewsBean> data, Context context) {
    super(R.layout.item_buttonlist, data);
    // Stores the context in the base adapter's mContext field.
    this.mContext = context;
  }

  @Override
  protected void convert(BaseViewHolder helper, NewsBean item) {
      helper.setText(R.id.tv_button, item.getTitle());
      RoundedImageView roundimage=helper.getView(R.id.roundimage);
      Utils.loadingImage(roundimage,item.getPhoto());
  }
}
