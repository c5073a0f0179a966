/*
 * The same photo adapter with 80 dp rows instead of 120 dp; loading and click handling are
 * unchanged.
 */
package com.live.calberia.juxian.adapter;

import com.live.calberia.juxian.bean.DynamicBean;
import com.live.tidemedia.juxian.LibLiveActivity;

import java.util.ArrayList;

/**
 * 动态里的图片（三列），图片小一些
 */
public class DynamicPhotosTAdapter extends DynamicPhotosAdapter {

    public DynamicPhotosTAdapter(ArrayList<DynamicBean.ListBean.ResultBean.PhotosBean> data, LibLiveActivity context) {
        super(data, context, 80);
    }
}
