/*
 * Builds every endpoint address by appending a path to getHomeURL(), which reads the mutable
 * BASIC_URL. Top-level constants are computed once when NetApi is first initialized; each nested
 * holder class computes its own when that holder is first used, so it may see a later value of
 * BASIC_URL. Because a method call is involved, none of these are compile-time constants, and
 * users read them at run time instead of having them copied into their own classes. Page addresses
 * end in .html, channel lists in .json, and the rest are bare paths.
 */
package tide.juyun.com.http;

/**
 * 新闻客户端的接口地址
 * 返回都是 {status: 1 成功, message, result}
 */
public class NetApi {
    /**
     * Declared before every field that calls getHomeURL(); static initializers run in textual
     * order, so moving it below them would make those fields start with "null". It is public and
     * not final, so it can be reassigned, but top-level constants already built keep the old
     * prefix. Paths are appended directly, so the value must end with a slash.
     */
    public static String BASIC_URL = "http://tide.cloudhost.example/";
    /**
     * Independent of BASIC_URL: reassigning BASIC_URL does not change it, and no constant in this
     * class is built from it.
     */
    public static String PHP_URL = "http://tide.cloudhost.example/php/";

    /**
     * Returns whatever BASIC_URL holds at call time, so anything built later, such as a nested
     * holder's constants or Constants.Third.URL, sees a reassigned prefix.
     */
    public static String getHomeURL() {
        return BASIC_URL;
    }

    //直播流地址前缀
    public static String getPHPURL() {
        // Returns the current PHP_URL; like getHomeURL it reads the field on each call instead of
        // caching it.
        return PHP_URL;
    }

    /**
     * =====================================频道===============================
     */
    //底部栏目
    public static class MainChannelList {
        /**
         * Built when MainChannelList is first touched, not when NetApi loads, so a BASIC_URL set
         * in between is used here but not by NetApi's top-level constants.
         */
        public static final String url = getHomeURL() + "channel/main.json";
    }

    //首页频道
    public static class HomeChannelList {
        /**
         * Same lazy holder pattern; the value is fixed after the class's first use.
         */
        public static final String url = getHomeURL() + "channel/home.json";
    }

    //视听频道
    public static class AuditionChannellList {
        /**
         * Its prefix is read when this holder initializes, independently of the other channel
         * holders.
         */
        public static final String url = getHomeURL() + "channel/audition.json";
    }

    //服务频道
    public static class ServiceChannelList {
        /**
         * Computed on first use of this holder and unchanged afterwards.
         */
        public static final String url = getHomeURL() + "channel/service.json";
    }

    //生活频道
    public static class LifeChannelList {
        /**
         * Like the other channel holders, later BASIC_URL changes do not reach it once it has
         * loaded.
         */
        public static final String url = getHomeURL() + "channel/life.json";
    }

    //社区频道
    public static class CommunityChannelList {
        /**
         * Both constants in this holder are computed during the same initialization, so url and
         * TOPIC_HOME always share one prefix even if BASIC_URL changes later.
         */
        public static final String url = getHomeURL() + "channel/community.json";
        //社区首页：轮播、板块、主持人、热门话题、热门帖子
        public static final String TOPIC_HOME = getHomeURL() + "topic_home";
    }

    //爆料按钮图标
    public static class IconUrl {
        /**
         * A separate holder from CommunityChannelList, so its prefix is read when IconUrl itself
         * is first used.
         */
        public static final String ICON_URL = getHomeURL() + "icon";
    }

    //应用配置
    public static final String APP_CONFIG = getHomeURL() + "app_config";
    //用户定制的频道
    public static final String COLUMN_LIST = getHomeURL() + "column_list";
    //版本更新
    public static final String URL_UPDATE = getHomeURL() + "update";

    /**
     * =====================================文章===============================
     */
    //文章评论数、阅读数
    public static final String GET_ARTICAL_INFO = getHomeURL() + "artical_info";
    //相关新闻
    public static final String RELATIVE_NEWS = getHomeURL() + "relative_news";
    //浏览记录
    public static final String HISTORY = getHomeURL() + "history";
    //评论列表
    public static final String COMMENT_LIST = getHomeURL() + "comment_list";
    //发表评论
    public static final String URL_COMMENT = getHomeURL() + "comment";
    //评论点赞
    public static final String DIANZHAN = getHomeURL() + "comment_zan";
    //文章点赞状态
    public static final String ARTICAL_ZAN_STATUS = getHomeURL() + "artical_zan_status";
    //文章点赞
    public static final String ARTICAL_ZAN_DOC = getHomeURL() + "artical_zan";
    //文章是否已收藏
    public static final String ARTICAL_IS_COLLECTION = getHomeURL() + "favor_status";
    //收藏
    public static final String URL_FAVOR = getHomeURL() + "favor";
    //取消收藏
    public static final String DELETE_COLLECT_URL = getHomeURL() + "favor_del";
    //收藏列表
    public static final String URL_FAVOR_LIST = getHomeURL() + "favor_list";
    //阅读历史
    public static final String READ_HISTORY_LIST = getHomeURL() + "history_list";
    //删除阅读历史
    public static final String HISTORY_DEL = getHomeURL() + "history_del";
    //推送历史
    public static final String PUSH_LIST = getHomeURL() + "push_list";
    //删除推送历史
    public static final String PUSH_DEL = getHomeURL() + "push_del";
    //搜索
    public static final String SEARCH = getHomeURL() + "search";
    //热搜词
    public static final String HOT_KEYWORDS = getHomeURL() + "hot_keywords";
    //节目单
    public static final String EPG_LIST = getHomeURL() + "epg_list";
    //直播流地址
    public static final String M3U8 = getHomeURL() + "m3u8";

    /**
     * =====================================用户===============================
     */
    //获取验证码
    public static final String URL_GET_CODE = getHomeURL() + "code";
    //登录（密码或验证码）
    public static final String USER_LOGIN = getHomeURL() + "login";
    //注册
    public static final String USER_REGISTER = getHomeURL() + "register";
    //找回密码
    public static final String USER_FINDPASSWORD = getHomeURL() + "find_password";
    //退出登录
    public static final String LOGOUT = getHomeURL() + "logout";
    //用户信息
    public static final String USER_IMFORMATION = getHomeURL() + "user_info";
    //修改用户信息
    public static final String NOTIFY_USERINFO = getHomeURL() + "user_modify";
    //我的：收藏、历史、推送、消息数
    public static final String MY_MESSAGE = getHomeURL() + "my_message";
    //上传图片
    public static final String URL_UPLOAD_PHOTO = getHomeURL() + "upload";
    //绑定手机
    public static final String BIND_PHONE = getHomeURL() + "bind_phone";
    //第三方账号绑定手机
    public static final String URL_BINDING_PHONE_THIRD = getHomeURL() + "third_bind_phone";
    //绑定第三方账号
    public static final String BIND_THIRD = getHomeURL() + "third_bind";
    //解绑第三方账号
    public static final String THIRD_UNBIND = getHomeURL() + "third_unbind";
    //意见反馈
    public static final String URL_FEEDBACK = getHomeURL() + "feedback";

    /**
     * =====================================网页===============================
     */
    public static final String ABOUT_US = getHomeURL() + "pages/about.html";
    /**
     * Static page addresses use the same prefix as the API paths and are fixed when NetApi
     * initializes.
     */
    public static final String HELP = getHomeURL() + "pages/help.html";
    /**
     * Built in the same initialization pass as HELP, so both carry the same prefix.
     */
    public static final String SHARE_APP = getHomeURL() + "pages/share.html";
    /**
     * Fixed at NetApi initialization like the other page addresses.
     */
    public static final String USER_REGISTER_PROTOCAL = getHomeURL() + "pages/protocol.html";

    /**
     * =====================================社区===============================
     */
    //新鲜事
    public static final String TOPIC_LIST = getHomeURL() + "topic_list";
    //好友动态
    public static final String TOPIC_FRIEND_LIST = getHomeURL() + "topic_friend_list";
    //关注话题的帖子
    public static final String TOPIC_LIST_WATCH = getHomeURL() + "topic_list_watch";
    //热门帖子
    public static final String TOPIC_HOT_LIST = getHomeURL() + "topic_hot_list";
    //话题下的帖子
    public static final String TOPIC_CATEGORY_LIST = getHomeURL() + "topic_category_list";
    //我的帖子
    public static final String POST_MINE = getHomeURL() + "post_mine";
    //他人的帖子
    public static final String POST_OTHER = getHomeURL() + "post_other";
    //发帖
    public static final String TOPIC_PUBLISH = getHomeURL() + "topic_publish";
    //帖子详情
    public static final String TOPIC_USER_INFO = getHomeURL() + "topic_info";
    //删除帖子
    public static final String TOPIC_DELETE = getHomeURL() + "topic_delete";
    //帖子评论列表
    public static final String TOPIC_COMMENT_LIST = getHomeURL() + "topic_comment_list";
    //评论帖子
    public static final String TOPIC_COMMENT = getHomeURL() + "topic_comment";
    //帖子点赞
    public static final String TOPIC_ZAN = getHomeURL() + "topic_zan";
    //帖子点赞的人
    public static final String TOPIC_ZAN_LIST = getHomeURL() + "topic_zan_list";
    //帖子分享
    public static final String TOPIC_SHARE = getHomeURL() + "topic_share";
    //可关注的话题（按板块）
    public static final String TOPIC_CANWATCH = getHomeURL() + "topic_canwatch";
    //热门话题
    public static final String TOPIC_HOT_CATEGORY = getHomeURL() + "topic_hot_category";
    //关注/取消关注话题
    public static final String TOPIC_WATCH = getHomeURL() + "topic_watch";
    //板块首页
    public static final String TOPIC_PLATEHOME_LIST = getHomeURL() + "plate_home";
    //关注/取消关注用户
    public static final String TOPIC_FREIEND_WATCH = getHomeURL() + "friend_watch";
    //关注、粉丝列表
    public static final String TOPIC_WATCH_INFO = getHomeURL() + "watch_info";
    //我的主页信息
    public static final String TOPIC_MINE_MSG = getHomeURL() + "mine_msg";
    //他人主页信息
    public static final String TOPIC_OTHER_MSG = getHomeURL() + "other_msg";
    //我的相册
    public static final String TOPIC_MYPHOTO_LIST = getHomeURL() + "myphoto_list";
    //他人相册
    public static final String TOPIC_OTHERPHOTO_LIST = getHomeURL() + "otherphoto_list";
    //消息中心
    public static final String TOPIC_MSG_LIST = getHomeURL() + "msg_list";
    //金币消息
    public static final String TOPIC_MSGMYMONEY_LIST = getHomeURL() + "msg_money_list";
    //点赞消息
    public static final String TOPIC_MSGMYZAN_LIST = getHomeURL() + "msg_zan_list";
    //评论消息
    public static final String TOPIC_MSGMYCOMMENT_LIST = getHomeURL() + "msg_comment_list";

    /**
     * =====================================企业号===============================
     */
    //可关注的企业号
    public static final String COMPANY_CANWATCH = getHomeURL() + "company_canwatch";
    //企业号主页
    public static final String COMPANY_HOME_LIST = getHomeURL() + "company_home";
    //关注/取消关注企业号
    public static final String COMPANY_WATCH = getHomeURL() + "company_watch";
    //是否已关注企业号
    public static final String COMPANY_WATC_STATUS = getHomeURL() + "company_watch_status";
    //已关注企业号的文章
    public static final String COMPANY_WATCH_LIST = getHomeURL() + "company_watch_list";

    /**
     * =====================================爆料===============================
     */
    //我的爆料
    public static final String URL_NEWTHINGS = getHomeURL() + "baoliao_list";
    //爆料详情
    public static final String BAOLIAO_INFO = getHomeURL() + "baoliao_info";
    //删除爆料
    public static final String DELETE_BAOLIAO_URL = getHomeURL() + "baoliao_delete";
    //提交爆料
    public static final String BAOLIAO_PUBLISH = getHomeURL() + "baoliao_publish";
}
