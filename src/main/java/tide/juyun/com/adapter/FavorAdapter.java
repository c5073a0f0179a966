/*
 * Binds saved favourites into rows with a cover image, a title and a date, plus a checkbox area
 * used for multi-select. The public isEdit flag and the select-all flag set by setCkechAll decide
 * whether the checkbox shows and whether it starts checked. Checks, unchecks and row taps are
 * reported by adapter position to the single listener set through
 * setOnCheckBoxSelectedChangedListner. Checkbox state is not stored per item, so every bind
 * rebuilds it from the two flags.
 */
package tide.juyun.com.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mellatro.R;

import java.util.List;

import tide.juyun.com.bean.CollectionBean;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.utils.ImageUtils;

/**
 * 收藏适配器
 */

public class FavorAdapter extends BaseQuickAdapter<CollectionBean.Result.Collection> {
  /**
   * Read only in convert; after changing it the caller has to refresh the adapter for visible rows
   * to follow.
   */
  public boolean isEdit = false;
  private FavorAdapter.OnCheckBoxSelectedChangedListner mListner;
  /**
   * When true, every bound row shows its checkbox already checked; set through setCkechAll.
   */
  private boolean ckechAll = false;


  public FavorAdapter(List<CollectionBean.Result.Collection> data) {
    super(R.layout.item_favor,
        data);
  }

  @Override
  protected void convert(BaseViewHolder helper, CollectionBean.Result.Collection item) {

    // TODO: 直接点击收藏选中状态没有保存,拖动后重新加载更新listview

    int position = helper.getPosition();

    ImageView downImageView = helper.getView(R.id.downImageView);
    TextView downTextViewTitle = helper.getView(R.id.downTextViewTitle);
    RelativeLayout relativeLayout = helper.getView(R.id.relativeLayout);
    TextView downZhuantiTv =   helper.getView(R.id.down_zhuanti_tv);
    LinearLayout downNormalLayout = helper.getView(R.id.downNormalLayout);

    TextView downLoveTv = helper.getView(R.id.down_love_tv);
    TextView baoliao_time_tv =   helper.getView(R.id.baoliao_time_tv);
    LinearLayout imagesLayout =   helper.getView(R.id.images_layout);
    TextView imagesTitleTv =   helper.getView(R.id.images_title_tv);
    ImageView images1Img =   helper.getView(R.id.images1_img);
    ImageView images2Img =   helper.getView(R.id.images2_img);
    ImageView images3Img =   helper.getView(R.id.images3_img);
    TextView imagelayoutZhuantiTv =   helper.getView(R.id.imagelayout_zhuanti_tv);
    TextView imagelayoutLoveTv =   helper.getView(R.id.imagelayout_love_tv);
    TextView imagelayoutComment=   helper.getView(R.id.imagelayout_comment);
    TextView imagelayoutDate =   helper.getView(R.id.imagelayout_date);
    LinearLayout newsVideoLayout =   helper.getView(R.id.news_video_layout);
    TextView videoDownTextViewTitle =   helper.getView(R.id.video_downTextViewTitle);
    ImageView videoDownImageView =   helper.getView(R.id.video_downImageView);
    TextView videoZhuantiTv =   helper.getView(R.id.video_zhuanti_tv);
    TextView videolayoutLoveTv =   helper.getView(R.id.videolayout_love_tv);
    TextView videoDate =   helper.getView(R.id.video_date);
    TextView videoComment =   helper.getView(R.id.video_comment);

    RelativeLayout rl_person_comment =   helper.getView(R.id.rl_person_comment);
    CheckBox cb_item =   helper.getView(R.id.cb_item);
    LinearLayout ll_item_favor =   helper.getView(R.id.ll_item_favor);
    String itemType = !TextUtils.isEmpty(item.getItem_type())?item.getItem_type():null;
    String docType = !TextUtils.isEmpty(item.getDoc_type())?item.getDoc_type():null;


    String cover = item.getPhoto();
    String cover2 = item.getPhoto2();
    String cover3 = item.getPhoto3();

    // Relative paths get the home URL in front, e.g. "/img/a.jpg" becomes NetApi.getHomeURL() +
    // "/img/a.jpg"; empty values and any value containing "http" are kept as they are.
    cover = TextUtils.isEmpty(cover) || cover.contains("http") ? cover :
        NetApi.getHomeURL() + cover;
    cover2 = TextUtils.isEmpty(cover2) || cover2.contains("http") ? cover2 :
        NetApi.getHomeURL() + cover2;
    cover3 = TextUtils.isEmpty(cover3) || cover3.contains("http") ? cover3 :
        NetApi.getHomeURL() + cover3;

    ImageUtils.GildeWithNoCacheByDpi(mContext, cover, downImageView);



    if (!TextUtils.isEmpty(item.getTitle())) {
      downTextViewTitle.setText(item.getTitle());
    } else {
      downTextViewTitle.setText("");
    }

    if (!TextUtils.isEmpty(item.getDate())) {
      baoliao_time_tv.setText(item.getDate());
    } else {
      baoliao_time_tv.setText("");
    }


    // The old listener is removed first so that the setChecked calls below, on a recycled view,
    // don't fire callbacks for a position they no longer hold.
    cb_item.setOnCheckedChangeListener(null);
    // Both branches uncheck; edit mode only decides whether the checkbox area is shown.
    if(this.isEdit) {
      rl_person_comment.setVisibility(View.VISIBLE);
      cb_item.setChecked(false);
    } else {
      rl_person_comment.setVisibility(View.GONE);
      cb_item.setChecked(false);

    }

    // Select-all overrides the edit flag, showing and checking the box even outside edit mode.
    if(ckechAll) {
      rl_person_comment.setVisibility(View.VISIBLE);
      cb_item.setChecked(true);
    }
    // Each bind of an unchecked row tells the listener that position is unchecked, so the host's
    // selection for that position is cleared whenever the row is bound again.
    if(!cb_item.isChecked() && mListner != null) {
      mListner.onItemUnChecked(position);
    }


    ll_item_favor.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        if(mListner != null) {
          mListner.onRightClick(position);
        }


      }
    });
    // Attached only after the checked state is set above, so just user toggles reach the listener.
    cb_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 这里有个问题，先不停地拖拽listview,然后勾选多选框，已经加载到界面上的没问题，但是屏幕外面的没有勾选
        if(isChecked) {
          if(mListner != null) {
            mListner.onItemChecked(position);
          }
        } else {
          if(mListner != null) {
            mListner.onItemUnChecked(position);
          }
        }
      }
    });
  }

  /**
   * Rebinds all rows; passing false returns them to unchecked, and each rebound row reports
   * onItemUnChecked.
   */
  public void setCkechAll(boolean ckechAll) {
    this.ckechAll = ckechAll;
    this.notifyDataSetChanged();
  }

  /**
   * 列表的文章选中与去除选中监听接口
   */
  public interface OnCheckBoxSelectedChangedListner {
    void onItemChecked(int index);

    void onItemUnChecked(int index);

    void onRightClick(int index);
  }

  /**
   * Only one listener is kept; a later call replaces the earlier one.
   */
  public void setOnCheckBoxSelectedChangedListner(FavorAdapter.OnCheckBoxSelectedChangedListner listner) {
    this.mListner = listner;
  }
}
