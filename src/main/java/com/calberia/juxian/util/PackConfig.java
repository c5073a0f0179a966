/*
 * Compile-time packaging constants: the app name and enterprise code are private and read through
 * getters, while the app id constant is public and read directly.
 */
package com.calberia.juxian.util;

/**
 * 打包配置
 */
public class PackConfig {
    // 应用名称
    private static final String APP_NAME = "聚现";
    // 企业码（与宿主传入的企业编号一致）
    private static final String ENTERPRISE_CODE = "tide-company";
    // 微信开放平台AppID
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

    public static String getAppName() {
        return APP_NAME;
    }

    public static String getEnterpriseCode() {
        return ENTERPRISE_CODE;
    }
}
