/*
 * Holds the server endpoint addresses the app calls, each built at class initialization by
 * concatenating a path onto the base returned by getHomeURL(). Static fields initialize top to
 * bottom, so BASIC_URL is assigned before any constant reads it, and every URL_* value is fixed
 * once the class loads. The help, protocol and version-file pages are full literal addresses that
 * do not depend on the base. None of the fields carries parameters; each is a bare endpoint
 * string.
 */
package com.calberia.juxian.net;

/**
 * Every member is static, so the class serves only as a namespace of strings.
 */
public class Constants {
    /**
     * Not final, so it can be reassigned, but the derived constants below copy its value at class
     * initialization and will not follow a later change; only fresh getHomeURL() calls will. It
     * must stay declared above them: if it were moved below, it would still be null when they run,
     * giving strings that start with "null".
     */
    public static String BASIC_URL = "http://app.cloudhost.example/api/v2.3/";
    /**
     * Returns the current base unchanged; paths are appended with no separator, so the base must
     * end in a slash, e.g. a base ending in "/" plus "login.php" gives base/login.php.
     */
    public static String getHomeURL() {
        return BASIC_URL;
    }


    /**
     * =====================================请求着url===============================
     */

    //客栈获取验证码
    public static final String URL_GET_CODE = getHomeURL() + "code";
    //客栈实名注册
    public static final String URL_REGISTER_NOW = getHomeURL() + "register.php";
    //客栈找回密码
    public static final String URL_FIND_PWD = getHomeURL() + "find_passwd.php";
    //客栈登录
    public static final String URL_LOGIN = getHomeURL() + "login.php";
    //客栈登录_验证用户是否存在
    public static final String URL_AUTO_LOGIN = getHomeURL() + "login_verify.php";
    //频道直播列表
    public static final String URL_LIVE_LIST = getHomeURL() + "live_channel.php";
    //父栏目
    public static final String COLUMN_LIST = getHomeURL() + "column_list.php";
    //更新直播状态接口
    public static final String URL_LIVE_STATUS = getHomeURL() + "update_live_status.php";
    //最新动态接口
    public static final String URL_DYNAMIC_NEW = getHomeURL() + "home.php";
    //工作组接口
    public static final String URL_DYNAMIC_WORKGROUP = getHomeURL() + "user_group";
    //视频图文详情
    public static final String URL_DYNAMIC_NEW_DETAIL = getHomeURL() + "source_info.php";
    //提交素材
    public static final String URL_UPLOAD_SOURCE = getHomeURL() + "upload_text_image.php";
    //提交图文、视频素材
    public static final String URL_UPLOAD_SOURCE_VIDEO = getHomeURL() + "upload_source_video.php";


    /**
     * Appends the add_source.php script to the base, alongside the material upload scripts
     * declared just above it.
     */
    public static final String URL_ADD_SOURCE = getHomeURL() + "add_source.php";
    //修改个人信息接口
    public static final String URL_USERINFO_MODIFY = getHomeURL() + "userinfo_modify.php";
    //文件上传接口
    public static final String URL_FILE_UPLOAD = getHomeURL() + "file_upload.php";
    //修改密码接口接口
    public static final String URL_USER_PWD_MODIFY = getHomeURL() + "user_password_modify.php";
    //个人主页接口
    public static final String URL_USER_INFO = getHomeURL() + "user_info.php";
    //职位列表
    public static final String URL_LIST_POS = getHomeURL() + "list_position.php";
    //添加职位
    public static final String URL_ADD_POS = getHomeURL() + "add_position.php";
    //我的相册
    public static final String URL_MY_PHOTO_LIST = getHomeURL() + "my_photo_list.php";
    //我的直播列表
    public static final String URL_MY_LIVE_LIST = getHomeURL() + "my_live_list.php";
    //视频列表接口
    public static final String URL_VIDEO_LIST = getHomeURL() + "video_list.php";
    /**
     * Appends modify_video_detail.php to the base, following the video list script declared just
     * above.
     */
    public static final String URL_MODIFY_VIDEO_DETAIL = getHomeURL() + "modify_video_detail.php";
    /**
     * 删除
     */
    public static final String URL_DELETE_SOURCE = getHomeURL() + "delete_source.php";

    /**
     * 带分享邀请的分享接口
     */
    public static final String URL_SHARE_INFO = getHomeURL() + "juxian_share.php";
    /**
     * 微信登录
     */
    public static final String URL_WX_LOGIN = getHomeURL() + "wx_login.php";
    /**
     * 微信注册
     */
    public static final String URL_WX_REGISTER = getHomeURL() + "wx_register.php";
    /**
     * 微信绑定手机号
     */
    public static final String URL_WX_BIND = getHomeURL() + "wx_bind.php";
    /**
     * 微信解定手机号
     */
    public static final String URL_WX_UNBIND = getHomeURL() + "wx_unbind.php";
    /**
     * 创建直播通道
     */
    public static final String URL_CREATE_PERSONAL_LIVE = getHomeURL() + "create_personal_live.php";
    /**
     * 结束直播通道
     */
    public static final String URL_CLOSE_PERSONAL_LIVE = getHomeURL() + "close_personal_live.php";
    /**
     * 活动列表接口
     */
    public static final String URL_ACTIVITY_LIST = getHomeURL() + "activity_list.php";


    /**
     * 下面是创建直播的接口
     */

    public static final String URL_CREATE_LIVE = getHomeURL() + "add_live.php";
    /**
     * 主页获取直播列表接口
     */
    public static final String URL_ACT_LIVE = getHomeURL() + "activity_list.php";


    /**
     * 直播描述
     */
    public static final String URL_ACT_DES = getHomeURL() + "activity_info.php";

    /**
     * 结束直播
     */
    public static final String URL_ACT_END = getHomeURL() + "activity_stop.php";

    /**
     * 编辑直播
     */
    public static final String URL_ACT_EDIT = getHomeURL() + "activity_edit.php";
    /**
     * 删除直播
     */
    public static final String URL_ACT_DELETE = getHomeURL() + "activity_del.php";
    //直播详情页动态列表
    public static final String URL_ACT_DYNAMIC = getHomeURL() + "dynamic_list_v.php";

    /**
     * 修改主播头像
     */
    public static final String URL_ACT_HEAD = getHomeURL() + "modify_anchor.php";


    /**
     * 直播互动页发布动态
     */
    public static final String URL_UP_DYNAMIC = getHomeURL() + "publish_v.php";
    /**
     * 直播互动页上传动态视频
     */
    public static final String URL_UP_DYNAMIC_VIDEO = getHomeURL() + "upload_dynamic_video_v.php";

    /**
     * 直播互动页上传动态图片
     */
    public static final String URL_UP_DYNAMIC_PIC = getHomeURL() + "upload_dynamic_image.php";

    /**
     * 更新消息
     */
    public static final String URL_MESSAGE = getHomeURL() + "anchor_info.php";

    /**
     * 冲榜
     */
    public static final String URL_TOTOP = getHomeURL() + "action.php";

    /**
     * 升级接口
     */
    //获取版本信息接口
    public static final String URL_UPDATE_VER = getHomeURL() + "version.php";

    /**
     * 关于我们里面几个网页地址
     */
    //使用帮助
    public static final String URL_USING_HELP = "http://h5.cloudhost.example/h5/using_help.html";
    //常见问题
    public static final String URL_QUESTION = "http://h5.cloudhost.example/h5/question.html";
    //服务协议
    public static final String URL_SERVICE_CODE = "http://cloudhost.example/help/l/protocol.html";
    //客栈协议
    public static final String URL_ENTERPRISE_CODE = "http://h5.cloudhost.example/h5/qiyema.html";
    //更新版本json
    public static final String URL_UPDATE_VERSION = "http://app.cloudhost.example/version/version_android.json";
    //入驻客栈
    public static final String ENTRY_JUXIAN_REGISTER = "http://app.cloudhost.example/sdk/register.php";
    //客栈协议
    public static final String URL_COMPANY_DEAL = "http://www.cloudhost.example/help/ktzh/content_27.shtml";


    /**
     * 赞
     */

    public static final String URL_HOME_ZAN = getHomeURL() + "enjoy";

    /**
     * 获取任务类型
     */
    public static final String URL_TASK_TYPE = getHomeURL() + "task_type";

    /**
     * 任务修改
     */
    public static final String URL_UPDATE_TASK = getHomeURL() + "update_task";

    /**
     * 发布任务
     */
    public static final String URL_PUBLISH_TASK = getHomeURL() + "publish_task";

    /**
     * 我的任务
     */
    public static final String URL_MYTASK = getHomeURL() + "my_task";


    /**
     * 任务详情接口
     */
    public static final String URL_MYTASK_DESC = getHomeURL() + "task_info";


    /**
     * 删除任务
     */
    public static final String URL_DELETE_TASK = getHomeURL() + "del_task";


    /**
     * Like the task entries above, this appends a bare segment, task_number, with no .php suffix.
     */
    public static final String URL_TASK_NUM = getHomeURL() + "task_number";


    /**
     * URL_XUANTI_UP and the four XAUNTI fields below all append bare segments; note the two
     * spellings of the prefix when referencing them.
     */
    public static final String URL_XUANTI_UP = getHomeURL() + "publish_topic";

    /**
     * Resolves to the base followed by my_topic.
     */
    public static final String URL_XAUNTI_SHENHE = getHomeURL() + "my_topic";

    /**
     * Resolves to the base followed by topic_info.
     */
    public static final String URL_XAUNTI_ASSIGN = getHomeURL() + "topic_info";

    /**
     * Resolves to the base followed by review, a segment no other field here uses.
     */
    public static final String URL_XAUNTI_CHECK = getHomeURL() + "review";

    /**
     * Resolves to the base followed by topic_number, mirroring task_number for tasks.
     */
    public static final String URL_XAUNTI_NUM = getHomeURL() + "topic_number";



  /**
     * 基础产品
     */

    /*图文上传接口*/
    public static final String URL_TEXT_UPLOAD = getHomeURL() + "action";

    /*视频上传接口*/
    public static final String URL_VIDEO_UPLOAD = getHomeURL() + "video_add";
    /*视频上传详情*/
    public static final String URL_VIDEO_UPLOAD_DESC = getHomeURL() + "video_info";

    /*删除视频*/
    public static final String URL_DELETE_VIDEO_UPLOAD_DESC = getHomeURL() + "videoactivity_del";


    /**
     * Resolves to the base followed by video_edit, the same segment family as video_add and
     * video_info above.
     */
    public static final String URL_DELETE_VIDEO_UPLOAD_EDIT = getHomeURL() + "video_edit";

    /**
     * Appends column_video_list; unlike the video_list.php entry earlier, it has no .php suffix.
     */
    public static final String URL_VIDEO_UPLOAD_LIST = getHomeURL() + "column_video_list";


    //移动客栈入驻
    public static final String URL_COMPANY_REGISTER = getHomeURL() + "signup";

    /**
     * Equal in value to URL_GET_CODE, since both append the same code segment to the same base.
     */
    public static final String URL_COMPANY_CODE = getHomeURL() + "code";

    //移动客栈图文发布
    public static final String URL_PIC_IMAGE = getHomeURL() + "image_text_add";

    /**
     * Appends image_text_list, the listing counterpart of the image_text_add entry just above.
     */
    public static final String URL_PIC_IMAGE_LIST = getHomeURL() + "image_text_list";

    //移动客栈删除图文发布
    public static final String URL_PIC_IMAGE_DELETE_LIST = getHomeURL() + "image_text_del";


    /**
     * Appends image_text_info, matching the info segments used for videos and tasks.
     */
    public static final String URL_PIC_IMAGE_DESC = getHomeURL() + "image_text_info";


    /**
     * Resolves to the image_del segment, distinct from image_text_del used by the delete field
     * above.
     */
    public static final String URL_PIC_PER_IMAGE_DESC = getHomeURL() + "image_del";

    /**
     * Appends image_text_edit, completing the add, list, delete, info and edit set for this group.
     */
    public static final String URL_PIC_PER_IMAGE_EDIT = getHomeURL() + "image_text_edit";



    //客栈注册获取系统Tokan
    public static final String GET_TOKEN = getHomeURL() + "get_token";


    //选题栏目列表

    public static final String GET_XUANTI_COLUMN=getHomeURL()+"column_list_all.php";


    //客栈入驻分享功能
    public static final String ENTRY_JUXIAN=getHomeURL()+"auto_login.php";


}
