/*
 * Lazily created, synchronized singleton that holds one third-party login listener; setting a new
 * listener replaces the previous one.
 */
package com.calberia.juxian.wxapi;

import com.calberia.juxian.listener.IThirdLoginListener;

/**
 * 微信登录结果的回调管理
 */
public class WeChatLoginManager {

    private static WeChatLoginManager instance;
    private IThirdLoginListener thirdLoginListener;

    private WeChatLoginManager() {
    }

    /**
     * synchronized makes concurrent first calls create only one instance.
     */
    public static synchronized WeChatLoginManager getInstance() {
        if (instance == null) {
            instance = new WeChatLoginManager();
        }
        return instance;
    }

    public void setThirdLoginListener(IThirdLoginListener listener) {
        this.thirdLoginListener = listener;
    }
}
