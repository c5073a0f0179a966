/*
 * Binds one post per row: avatar, name, text, date, pinned badge, photos, like and comment counts,
 * liker avatars and a nested comment list. BaseQuickAdapter calls convert for each row. With one
 * photo, a large image is shown, sized by showImageSize from the photo's declared width and
 * height. With more photos, a three-column grid of CommunityItemAdapter is shown, and its taps go
 * to the listener set through setOnItemClickListener. mData is the same list handed to the base
 * adapter, so showImageSize can look up the row's item by position.
 */
package tide.juyun.com.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.umeng.socialize.utils.DeviceConfig;
import com.mellatro.R;

import java.util.ArrayList;

import tide.juyun.com.bean.CommunityListItemBean;
import tide.juyun.com.bean.PhotoBean;
import tide.juyun.com.ui.view.CirclePhoto;
import tide.juyun.com.ui.view.FixedRecyclerView;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.Utils;

public class MyPostAdapter extends BaseQuickAdapter<CommunityListItemBean> {
    /**
     * Screen width in pixels, read once in the constructor; it is the largest width showImageSize
     * gives the single image.
     */
    private final int mScreenWidth;
    private Context mContext;
    /**
     * The same list instance passed to super, so indexing it by the holder position reaches the
     * item being bound.
     */
    private ArrayList<CommunityListItemBean> mData;
    /**
     * Receives grid photo taps; it stays null until setOnItemClickListener is called, and the grid
     * callback checks for null before using it.
     */
    private CommunityListAdapter.OnItemClickListener listener;
    public MyPostAdapter(Context context, ArrayList<CommunityListItemBean> mList) {
        super(R.layout.item_communitylist, mList);
        mContext = context;
        this.mData = mList;
        mScreenWidth =  mContext.getResources().getDisplayMetrics().widthPixels ;
    }

    /**
     * Views are recycled between rows, so each optional part sets its visibility in both branches;
     * otherwise a row could keep another post's state.
     */
    @Override
    protected void convert(BaseViewHolder helper, CommunityListItemBean item) {
        //标记当前position
        final int position=helper.getPosition();
        // 头像
        final CirclePhoto iv_icon = (CirclePhoto) helper.getView(R.id.iv_icon);
        ImageView iv_sign_top = (ImageView) helper.getView(R.id.iv_sign_top);//帖子是否置顶标签
        ImageView iv_dianzan = (ImageView) helper.getView(R.id.iv_community_dianzan);
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        TextView tv_sign = (TextView) helper.getView(R.id.tv_sign);
        TextView tv_comment = (TextView) helper.getView(R.id.tv_comment);
        RecyclerView rv_photos = (RecyclerView) helper.getView(R.id.rv_photos);//当有多图显示这个控件.
        TextView tv_time = (TextView) helper.getView(R.id.tv_time);
        RelativeLayout rl_pic = (RelativeLayout) helper.getView(R.id.rl_pic);
        ImageView iv_pic_big = (ImageView) helper.getView(R.id.iv_pic_big);//当只有一张图时显示这个控件.
        TextView tv_community_dianzan = (TextView) helper.getView(R.id.tv_community_dianzan);
        TextView tv_community_comment = (TextView) helper.getView(R.id.tv_community_comment);
        FixedRecyclerView rv_usericons  = (FixedRecyclerView) helper.getView(R.id.rv_usericons);
        TextView tv_communityzan_count=(TextView) helper.getView(R.id.tv_communityzan_count);
        FixedRecyclerView rv_second_comment  = (FixedRecyclerView) helper.getView(R.id.rv_second_comment);
        TextView tv_look_whole=(TextView) helper.getView(R.id.tv_look_whole);

        //横向布局管理
        LinearLayoutManager photoLayoutManager = new LinearLayoutManager(mContext);
        // New layout managers are made on every bind, since a RecyclerView cannot share one
        // manager between two lists.
        LinearLayoutManager usericonsLayoutManager = new LinearLayoutManager(mContext);//头像
        usericonsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //二级评论
        LinearLayoutManager secondCommentLayoutManager = new LinearLayoutManager(mContext);
        rv_usericons.setLayoutManager(photoLayoutManager);
        // The nested comment list keeps LinearLayoutManager's default vertical orientation.
        rv_second_comment.setLayoutManager(secondCommentLayoutManager);

        //头像地址
        Utils.loadingImage(iv_icon, item.getAvatar());

        // A null or empty name shows as blank text rather than leaving the previous row's name.
        tv_name.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());

        // Empty content hides the text view so the card collapses around it.
        if (TextUtils.isEmpty(item.getContent())){
            tv_comment.setVisibility(View.GONE);
        }else {
            tv_comment.setVisibility(View.VISIBLE);
            tv_comment.setText(item.getContent());
        }

        if (TextUtils.isEmpty(item.getDate())) {
            tv_time.setVisibility(View.GONE);
        } else {
            tv_time.setVisibility(View.VISIBLE);
            tv_time.setText(item.getDate());
        }

        //九宫图
        if (item.getPhotos() != null && item.getPhotos().size() > 0) {
            rl_pic.setVisibility(View.VISIBLE);
            // Exactly one photo uses the big ImageView; two or more use the grid.
            if (item.getPhotos().size() == 1) {
                int width = Integer.parseInt(item.getPhotos().get(0).getWidth());
                int height = Integer.parseInt(item.getPhotos().get(0).getHeight());
                iv_pic_big.setVisibility(View.VISIBLE);
                rv_photos.setVisibility(View.GONE);
                // Layout size is set before loading, so the image fills the space computed from
                // the photo's declared size.
                showImageSize(position, iv_pic_big);
                Utils.loadingImage(iv_pic_big,item.getPhotos().get(0).getPhoto());
            } else {
                rv_photos.setVisibility(View.VISIBLE);
                iv_pic_big.setVisibility(View.GONE);
                // Three columns, so for example five photos make two rows of three and two.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(DeviceConfig.context, 3);
                // A fresh adapter is built for each bind, so the grid always shows the current
                // item's photos.
                CommunityItemAdapter adapter = new CommunityItemAdapter(item.getPhotos());
                rv_photos.setAdapter(adapter);
                rv_photos.setLayoutManager(gridLayoutManager);
                adapter.setOnItemClickListener(new CommunityItemAdapter.OnItemClickListener() {
                    @Override
                    public void itemClickListener(BaseQuickAdapter BaseQuickAdapter, int itemposition) {
                        if (listener != null) {
                            // Passes this outer adapter, the tapped photo's index and the row
                            // position captured at bind time, so the host knows both the post and
                            // the photo.
                            listener.itemClickListener(MyPostAdapter.this, itemposition,position);
                        }
                    }
                });
            }
        } else {
            // No photos: the container and both photo views are hidden.
            rl_pic.setVisibility(View.GONE);
            rv_photos.setVisibility(View.GONE);
            iv_pic_big.setVisibility(View.GONE);
        }

        //帖子置顶
        if (item.getDoctop()==1){
            // Only a top flag of 1 shows the pinned badge; any other value hides it.
            iv_sign_top.setVisibility(View.VISIBLE);
        }else {
            iv_sign_top.setVisibility(View.GONE);
        }

        //二级列表、点赞总布局
        LinearLayout ll_second_comment = (LinearLayout) helper.getView(R.id.ll_second_comment);
        LinearLayout  ll_community_zantotal= (LinearLayout) helper.getView(R.id.ll_community_zantotal);

        //控件点击事件（赞、评论、分享、点赞总布局、查看全部、大图）
        helper.addOnClickListener(R.id.ll_community_dianzan);
        // Registered ids are reported through the base adapter's child-click callback, so the host
        // tells apart like, comment, share, likers, view-all and big-image taps by view id.
        helper.addOnClickListener(R.id.ll_community_comment);
        helper.addOnClickListener(R.id.ll_community_share);
        helper.addOnClickListener(R.id.ll_community_zantotal);
        helper.addOnClickListener(R.id.tv_look_whole);
        helper.addOnClickListener(R.id.iv_pic_big);

        rv_usericons.setLayoutManager(usericonsLayoutManager);

        //点赞的状态和计数
        if (item.getCanzan()==1){
            // A canzan value of 1 shows the done icon; anything else shows the plain like icon.
            iv_dianzan.setImageResource(R.mipmap.ic_zan_done);
        }else{
            iv_dianzan.setImageResource(R.mipmap.ic_dianzan);
        }
        // An empty count shows blank; otherwise the count gets a suffix, for example "12" becomes
        // "12人点赞".
        tv_community_dianzan.setText(TextUtils.isEmpty(item.getZancount()) ? "" : item.getZancount()+"人点赞");
        tv_community_comment.setText(TextUtils.isEmpty(item.getCommentcount()) ? "" : item.getCommentcount()+"人评论");

        //头像设置
        if(item.getZanlist()!=null&&item.getZanlist().size()>0){
            // The liker avatar strip shows only when the like list has entries, and its adapter is
            // rebuilt for each bind.
            ll_community_zantotal.setVisibility(View.VISIBLE);
            CommunityUserIconAdapter communityUserIconAdapter =new CommunityUserIconAdapter(mContext,item.getZanlist());
            rv_usericons.setAdapter(communityUserIconAdapter);
            tv_communityzan_count.setText(item.getZancount()+"人赞过");
        }else{
            ll_community_zantotal.setVisibility(View.GONE);
        }

        //评论二级列表
       if(item.getCommentlist()!=null&&item.getCommentlist().size()>0){
           // The nested comment block shows only when comments exist; the view-all label uses the
           // total count, for example "查看全部(8)".
           ll_second_comment.setVisibility(View.VISIBLE);
           //全部评论数
           tv_look_whole.setText("查看全部("+item.getCommentcount()+")");
           CommentSecondadapter commentSecondadapter =new CommentSecondadapter(item.getCommentlist());
           rv_second_comment.setAdapter(commentSecondadapter);
       }else{
           ll_second_comment.setVisibility(View.GONE);
       }

    }

    /**
     * Callback shape carrying an adapter plus an inner and an outer position.
     */
    public interface OnItemClickListener {

        void itemClickListener(BaseQuickAdapter baseQuickAdapter, int position, int position2);

    }

    /**
     * Replaces any earlier listener; passing null turns photo tap forwarding off.
     */
    public void setOnItemClickListener(CommunityListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 显示图片大小
     *
     * @param image
     */
    private void showImageSize(int position, ImageView image) {
        // The layout params are changed in place and then set again on the view.
        ViewGroup.LayoutParams para = image.getLayoutParams();
        LogUtil.e(TAG, "layout height0: " + para.height);
        LogUtil.e(TAG, "layout width0: " + para.width);
        String widthStr = mData.get(position).getPhotos().get(0).getWidth();
        String heightStr = mData.get(position).getPhotos().get(0).getHeight();
        int width;
        int height;
        try {
            width = Integer.valueOf(widthStr);
            height = Integer.valueOf(heightStr);
        } catch (NumberFormatException e) {
            // Non-numeric width or height leaves the image's layout params unchanged.
            return;
        }
        LogUtil.e(TAG, "layout height0: " + height);
        LogUtil.e(TAG, "layout width0: " + width);
        // Aspect ratio kept for scaling: a 2160 by 1440 photo on a 1080-pixel screen gives 0.667,
        // so the view becomes 1080 by 720.
        float a = ((float) height / (float) width);
        if (width > mScreenWidth) {
            para.width = mScreenWidth;
            para.height =(int) (mScreenWidth * a);
        } else {
            // A photo no wider than the screen, for example 800 by 600, is laid out at its
            // declared size.
            para.width = width;
            para.height = height;
        }
        image.setLayoutParams(para);
        // FIT_CENTER keeps the whole image visible inside the computed box without cropping.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

}
