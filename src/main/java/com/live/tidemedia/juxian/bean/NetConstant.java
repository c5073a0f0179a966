package com.live.tidemedia.juxian.bean;

/**
 * 直播观看SDK的接口地址
 * 返回都是 {status: 200 成功, message, ...}
 */
public class NetConstant {
    public static String BASIC_URL = "http://live.cloudhost.example/";

    public static String getHomeURL() {
        return BASIC_URL;
    }

    //进入直播间校验：G token, live_id → result.id (公司id)
    public static final String ACT_CHAT_USER_TOKEN = getHomeURL() + "chat_user_token.php";
    //获取单点登录地址：G live_id → result.sso_address (地址，再以 G sessionid 请求，读 message)
    public static final String ACT_CHAT_SSO = getHomeURL() + "chat_sso.php";
    //获取聊天用户信息：G token → message
    public static final String ACT_CHAT_USER_MSG = getHomeURL() + "chat_user_msg.php";
    //直播信息：G live_id → online, reward_number, message(聊天条数, int), vote, live_state, isChat(1 可聊天, 0 关闭)
    public static final String ACT_INFO = getHomeURL() + "live_info.php";
    //聊天列表：G live_id → list.result[], list.top[] (ChatBean: id, user_logo, user_name, date, msg_content, is_reward, is_luck, is_reply, reply_msg, reply_user_name, top), num, min_id
    public static final String ACT_CHAT_LIST = getHomeURL() + "chat_list.php";
    //发送聊天：P live_id, sessionid, token, company, msg_content, reply_id (回复的消息id, 0 不是回复) → status, message
    public static final String ACT_CHAT_SEND = getHomeURL() + "chat_send.php";
    //直播动态列表：G live_id → list.result[] (id, user_logo, user_name, host_name, date, msg_content, top, photos[].big, video.pic, video.url)
    public static final String ACT_DYNAMIC_LIST = getHomeURL() + "dynamic_list.php";
}
