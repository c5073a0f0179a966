/*
 * Lazily created process-wide singleton that holds the most recently set WXPayListener.
 * getInstance is synchronized, so concurrent first calls still create only one instance.
 */
package com.mellatro.wxapi;

import tide.juyun.com.interfaces.WXPayListener;

/**
 * 网页发起的微信支付入口。
 * 这里拿不到微信支付服务，支付永远不会完成：只记下等待结果的页面，
 * 不会回调 onWXPaySuccess，订单保持未支付（已取消）。
 */
public class WXEntryImpl {

    private static WXEntryImpl instance;
    private WXPayListener mListener;

    public static synchronized WXEntryImpl getInstance() {
        if (instance == null) {
            instance = new WXEntryImpl();
        }
        return instance;
    }

    public void setOnWXPayListener(WXPayListener listener) {
        mListener = listener;
    }
}
