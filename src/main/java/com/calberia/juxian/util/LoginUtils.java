/*
 * Stores the signed-in user's session, profile and company data, plus host-supplied display
 * options, as separate keys in the default SharedPreferences. Each setter commits through a small
 * typed put helper. String getters return "" for absent keys, ints return 0, and boolean defaults
 * differ by key, so check the getter before assuming a default.
 */
package com.calberia.juxian.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 登录信息存储（默认SharedPreferences，与注册页写入的键一致）
 */
public class LoginUtils {

    private static SharedPreferences getPrefs(Context context) {
        // The framework caches preference instances per file, so fetching them on every call does
        // not reread the file.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static void putString(Context context, String key, String value) {
        // commit writes to disk on the calling thread before returning; its boolean result is
        // ignored, so a failed write goes unnoticed here.
        getPrefs(context).edit().putString(key, value).commit();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    private static void putInt(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    private static String getString(Context context, String key) {
        // An absent key reads as an empty string, not null.
        return getPrefs(context).getString(key, "");
    }

    // 登录状态
    public static void setLogin(Context context, boolean login) {
        putBoolean(context, "login_state", login);
    }

    public static boolean isLogin(Context context) {
        // Defaults to false, so a fresh install reads as logged out.
        return getPrefs(context).getBoolean("login_state", false);
    }

    // 用户信息
    public static void setUserId(Context context, String userId) {
        putString(context, "id", userId);
    }

    public static void setUsername(Context context, String username) {
        putString(context, "username", username);
    }

    public static String getUsername(Context context) {
        return getString(context, "username");
    }

    public static void setUserToken(Context context, String token) {
        putString(context, "token", token);
    }

    public static String getUserToken(Context context) {
        return getString(context, "token");
    }

    public static void setUserSession(Context context, String session) {
        // The session is stored under "session_id", separate from the "token" key.
        putString(context, "session_id", session);
    }

    public static String getUserSession(Context context) {
        return getString(context, "session_id");
    }

    public static void setUserPhone(Context context, String phone) {
        putString(context, "phone", phone);
    }

    public static String getUserPhone(Context context) {
        return getString(context, "phone");
    }

    public static void setUserPwd(Context context, String password) {
        putString(context, "password", password);
    }

    public static String getUserPwd(Context context) {
        return getString(context, "password");
    }

    public static void setUserAvatar(Context context, String avatar) {
        putString(context, "avatar", avatar);
    }

    public static String getUserAvatar(Context context) {
        return getString(context, "avatar");
    }

    public static void setUserEmail(Context context, String email) {
        putString(context, "email", email);
    }

    public static void setUserRongToken(Context context, String rongToken) {
        putString(context, "rong_token", rongToken);
    }

    // 企业信息
    public static void setUserCompany(Context context, String company) {
        putString(context, "company", company);
    }

    public static String getUserCompany(Context context) {
        return getString(context, "company");
    }

    public static void setUserCompanyId(Context context, int companyId) {
        putInt(context, "company_id", companyId);
    }

    public static int getUserCompanyid(Context context) {
        // Returns 0 when no id was ever stored, which can't be told apart from a stored 0.
        return getPrefs(context).getInt("company_id", 0);
    }

    public static void setUserCompanyToken(Context context, String token) {
        putString(context, "company_token", token);
    }

    public static String getUserCompanyToken(Context context) {
        return getString(context, "company_token");
    }

    // 宿主配置的注册、找回密码入口
    public static void setUserCompanyIsShow(Context context, boolean show) {
        putBoolean(context, "company_show", show);
    }

    public static boolean getUserCompanyIsShow(Context context) {
        // Defaults to true, so this entry shows until a host explicitly stores false;
        // getUserpersonIsShow and getUserPwdIsShow behave the same way.
        return getPrefs(context).getBoolean("company_show", true);
    }

    public static void setUserCompanyRegisterName(Context context, String name) {
        putString(context, "company_register_name", name);
    }

    public static String getUserCompanyRegisterName(Context context) {
        return getString(context, "company_register_name");
    }

    public static void setUserPersonIsShow(Context context, boolean show) {
        putBoolean(context, "person_show", show);
    }

    public static boolean getUserpersonIsShow(Context context) {
        return getPrefs(context).getBoolean("person_show", true);
    }

    public static void setUserPwdIsShow(Context context, boolean show) {
        putBoolean(context, "pwd_show", show);
    }

    public static boolean getUserPwdIsShow(Context context) {
        return getPrefs(context).getBoolean("pwd_show", true);
    }

    public static void setUserPersonalRegisterName(Context context, String name) {
        putString(context, "personal_register_name", name);
    }

    public static String getUserPersonalRegisterName(Context context) {
        return getString(context, "personal_register_name");
    }

    public static void setUserForgetPwdName(Context context, String name) {
        putString(context, "forget_pwd_name", name);
    }

    public static String getUserForgetPwdName(Context context) {
        return getString(context, "forget_pwd_name");
    }

    // 服务协议、回调页
    public static void setIsOpenService(Context context, boolean open) {
        putBoolean(context, "open_service", open);
    }

    public static void setServiceContractName(Context context, String name) {
        putString(context, "service_contract_name", name);
    }

    public static void setIsShowCallBack(Context context, boolean show) {
        putBoolean(context, "callback_show", show);
    }

    public static boolean getcallbackshow(Context context) {
        // Unlike the entry flags, this one defaults to false, so the callback stays hidden until
        // it is enabled.
        return getPrefs(context).getBoolean("callback_show", false);
    }

    public static void setCallBackName(Context context, String name) {
        putString(context, "callback_name", name);
    }

    public static String getCallbackName(Context context) {
        return getString(context, "callback_name");
    }

    // 邀请分享信息（工作群接口返回的 share）
    public static void setUserShare(Context context, String url, String title, String summary, String logo) {
        // The four fields commit separately, as four disk writes rather than one atomic update.
        putString(context, "share_url", url);
        putString(context, "share_title", title);
        putString(context, "share_summary", summary);
        putString(context, "share_logo", logo);
    }

    public static String getUserurl(Context context) {
        return getString(context, "share_url");
    }

    public static String getUserTitle(Context context) {
        return getString(context, "share_title");
    }

    public static String getUserSummary(Context context) {
        return getString(context, "share_summary");
    }

    public static String getUserLogo(Context context) {
        return getString(context, "share_logo");
    }

    // 视频上传进度
    public static void setProgress(Context context, int progress) {
        putInt(context, "progress", progress);
    }

    public static int getProgress(Context context) {
        // Progress reads 0 when nothing has been stored.
        return getPrefs(context).getInt("progress", 0);
    }
}
