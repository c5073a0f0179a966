/*
 * A compound view that inflates a layout holding a frame-cycling bounce animation with a tip text
 * and a separate failure panel with a retry text. Callers drive it with loading(), then either
 * loadSuccess() or loadFailed(). A tap on the failure text is forwarded to the listener stored by
 * setOnFailedClickListener.
 */
package com.live.calberia.juxian.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.calberia.juxian.R;

public class LoadingView extends LinearLayout {
    private BounceLoadingView mLoadingIv;
    private TextView mLoadingTv;
    private TextView mLoadingFailtv;
    private LinearLayout loadingSucess;
    private LinearLayout loadingFail;
    private ImageView iLoadingFail;
    private Faillistener mOnclClickListener;
    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressLint("NewApi")
    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's children directly to this view, so the
        // findViewById calls below search that attached tree.
        View view = LayoutInflater.from(context).inflate(R.layout.jx_loading_view, this);
        mLoadingIv = (BounceLoadingView)view.findViewById(R.id.loading_iv);
        mLoadingTv = (TextView)view.findViewById(R.id.loading_tip_tv);
        loadingSucess = (LinearLayout) view.findViewById(R.id.loading_layout);
        loadingFail = (LinearLayout) view.findViewById(R.id.loading_fail);
        iLoadingFail = (ImageView) view.findViewById(R.id.loading_fail_iv);
        mLoadingFailtv = (TextView) view.findViewById(R.id.loading_fail_tip_tv);

        // The six frames are registered in this order during construction, before any start()
        // call.
        mLoadingIv.addBitmap(R.mipmap.jx_v4);
        mLoadingIv.addBitmap(R.mipmap.jx_v5);
        mLoadingIv.addBitmap(R.mipmap.jx_v6);
        mLoadingIv.addBitmap(R.mipmap.jx_v7);
        mLoadingIv.addBitmap(R.mipmap.jx_v8);
        mLoadingIv.addBitmap(R.mipmap.jx_v9);
        mLoadingIv.setShadowColor(Color.LTGRAY);
        mLoadingIv.setDuration(700);
    }

    /***
     * 加载动画出现
     */
    public void loading(){
        setVisibility(View.VISIBLE);
        loadingSucess.setVisibility(View.VISIBLE);
        loadingFail.setVisibility(View.GONE);
        mLoadingIv.start();
        mLoadingTv.setText("正在加载");
        setOnClickListener(null);
    }

    /***
     * 隐藏加载动画
     */
    public void loadSuccess(){
        mLoadingIv.stop();
        // Hides the whole view, not just the animation panel, so loading() and loadFailed() both
        // set it visible again.
        setVisibility(View.GONE);
        setOnClickListener(null);
    }

    /***
     * 加载失败时显示的
     */
    public void loadFailed(){
        mLoadingIv.stop();
        loadingSucess.setVisibility(View.GONE);
        loadingFail.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        // The retry tap calls the stored Faillistener directly, so setOnFailedClickListener must
        // have been called before the user can tap.
        mLoadingFailtv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnclClickListener.onFailClick();
            }
        });
        mLoadingFailtv.setText("重新加载");
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnFailedClickListener(Faillistener listener){
        this.mOnclClickListener = listener;
    }
    public  interface Faillistener{
        void onFailClick();
    }
}
