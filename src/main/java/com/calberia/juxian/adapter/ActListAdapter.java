/*
 * Binds a list of ActLiveBean items to list rows, each showing a cover image, name, state label,
 * description and date. Rows are recycled through a ViewHolder kept in the view's tag. Cover
 * images load asynchronously through the shared Universal Image Loader instance, with one
 * placeholder for empty, loading and failed images. Row count and getItem read mData, while
 * getView reads list; both start as the constructor's list, and setChecks replaces only list.
 */
package com.calberia.juxian.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calberia.juxian.R;
import com.calberia.juxian.activity.livemanager.ActListActivity;
import com.calberia.juxian.bean.ActLiveBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面：活动直播列表页面
 * 功能：展示活动直播列表数据适配
 */

public class ActListAdapter extends BaseAdapter {

    /**
     * Never null after construction, because setData swaps a null input for an empty list, so
     * getCount then returns 0.
     */
    private List<ActLiveBean> mData;
    private final LayoutInflater mInflater;
    private List<ActLiveBean> list;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private ActListActivity mActivity;

    public ActListAdapter(ActListActivity activity, List<ActLiveBean> liveBean) {

        mActivity = activity;
        this.list = liveBean;
        this.mInflater = LayoutInflater.from(activity);
        this.mImageLoader = ImageLoader.getInstance();
        // The same placeholder covers an empty URI, loading and failure; RGB_565 stores two bytes
        // per pixel instead of four.
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.juxian_nor_pic)
                .showImageOnLoading(R.mipmap.juxian_nor_pic)
                .showImageOnFail(R.mipmap.juxian_nor_pic)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        setData(liveBean);
    }

    private void setData(List<ActLiveBean> data) {
        if (data != null) {
            mData = data;
        } else {
            mData = new ArrayList<ActLiveBean>();
        }
    }

    @Override
    public int getCount() {
        return mData==null?0:mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData==null?null:mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id.
        return position;
    }

    //填充数据
    public void setChecks(List<ActLiveBean> actList) {

        // Does not call notifyDataSetChanged, so shown rows change only when the list view next
        // requests them.
        list = actList;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder ;
       // A new row is inflated only when no recycled view is offered; otherwise the holder saved
       // in its tag is reused, which avoids repeated findViewById lookups.
       if (convertView ==null){
           holder = new ViewHolder();
           convertView = LayoutInflater.from(mActivity).inflate(R.layout.juxian_item_act_list, parent, false);
           holder.actLogo = (ImageView) convertView.findViewById(R.id.iv_column_photo);
           holder.actDate = (TextView) convertView.findViewById(R.id.tv_column_date);
           holder.actifLive = (TextView) convertView.findViewById(R.id.tv_if_column_live);
           holder.actDec = (TextView) convertView.findViewById(R.id.tv_column_state);
           holder.actName = (TextView)convertView.findViewById(R.id.tv_column_name);
           convertView.setTag(holder);
       }else{
           holder = (ViewHolder) convertView.getTag();
       }

       if (list.get(position)==null){
           return null;
       }

        ActLiveBean bean =list.get(position);
            //活动直播name
           String name = bean.getName();
           holder.actName.setText(name);


            //活动直播coverpicture
           String coverpicture = bean.getCoverpicture();
             // Loaded asynchronously; the loading placeholder shows until the image arrives or
             // fails.
             mImageLoader.displayImage(coverpicture,holder.actLogo,mOptions);


           //直播状态
          switch (bean.getState()){
               case 0://未开始
                   holder.actifLive.setText(bean.getState_desc());
                   holder.actifLive.setTextColor(mActivity.getResources().getColor(R.color.juxian_manager_live_no));
                   break;
               case 1://  直播中
                   holder.actifLive.setText(bean.getState_desc());
                   holder.actifLive.setTextColor(mActivity.getResources().getColor(R.color.juxian_manager_live_yes));
                   break;
               case 2://直播结束
                   holder.actifLive.setText(bean.getState_desc());
                   holder.actifLive.setTextColor(mActivity.getResources().getColor(R.color.juxian_manager_live_end));
                   break;
               case 3:
                   holder.actifLive.setText(bean.getState_desc());
                   holder.actifLive.setTextColor(mActivity.getResources().getColor(R.color.juxian_manager_live_end));
                   break;
           }

          //简册描述
        String desc = bean.getDesc();
        holder.actDec.setText(desc);


            //活动时间
            String date = bean.getDate();
            holder.actDate.setText(date);



        return convertView;
    }

    class ViewHolder{
        ImageView actLogo; //封面
        TextView actifLive;//是否在直播
        TextView actName; //活动名
        TextView actDate; //简册时间
        TextView actDec; //简册描述
    }
}
