/*
 * Builds the user's profile screen. It reads the saved login flag and session, asks the server for
 * app config, counters and profile data, and shows or hides rows and login options from saved
 * "0"/"1" flags. A session can come from three places: a third-party login (doAuth, then
 * umAuthListenerUserInfo, then thirdLogin, then successLogin), or the JxEntryManager register
 * callback (loginService). Each of these saves a new session_id through SharePreUtil and then
 * calls getPersonerData, whose response drives updateUI. EventBus registration in init is paired
 * with unregistration in onDestroy. While registered, login, logout, avatar, phone-binding and
 * history-deletion events trigger the same refresh.
 */
package tide.juyun.com.ui.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.tauth.Tencent;
import com.calberia.juxian.JxEntryManager;
import com.calberia.juxian.listener.OnJXRegisterMsgCallBack;
import com.calberia.juxian.listener.OnJXShareClickCallBack;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.mellatro.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.LoginResponse;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.PersonInfoBean;
import tide.juyun.com.bean.event.BindPhoneEvent;
import tide.juyun.com.bean.event.CollectHistoryDeleEvent;
import tide.juyun.com.bean.event.LoginEventBean;
import tide.juyun.com.bean.event.PhotoNitifyEventBean;
import tide.juyun.com.constants.AutoPackageConstant;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.share.ShareUtils;
import tide.juyun.com.share.ShareUtilsNew;
import tide.juyun.com.ui.view.scroll.OverScrollDecoratorHelper;
import tide.juyun.com.utils.ImageUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

/*我的界面
*/
public class UserMainActivity extends BaseActivity {
    private static final java.lang.String TAG = "UserMainActivity";
    private Tencent mTencent;
    /**
     * Loaded from the "config" preferences in init and reloaded on login/logout events. Only
     * initView reads it, to pick the first header; clicks read the stored flag through
     * SharePreUtil instead.
     */
    private boolean login_state = false;
    private String uid = "";
    private String username = "";
    /**
     * Sent as the "session" extra by jumpToPubFirst. It changes only in init and on
     * LoginEventBean, not in successLogin or loginService. Network calls read session_id from
     * SharePreUtil directly.
     */
    private String sessionId = "";
    /**
     * Reads the same "userid" key as uid but defaults to "0". When the key is absent,
     * TextUtils.isEmpty("0") is false, so initView's header choice then rests on login_state
     * alone.
     */
    private String userId = "";
    private UMShareAPI umShareAPI;//umeng分享的实例
    /**
     * Shown and closed through SocializeUtils in the auth and share callbacks and in
     * onActivityResult.
     */
    private ProgressDialog dialog;

    /**
     * ButterKnife binds each field below to the view with that id in activity_usermain, so every
     * id must exist in that layout.
     */
    @BindView(R.id.iv_to_user) ImageView iv_to_user;
    @BindView(R.id.iv_photo_bg) ImageView iv_photo_bg;
    @BindView(R.id.tv_signin) TextView tv_signin;
    @BindView(R.id.riv_usericon) RoundedImageView riv_usericon;
    @BindView(R.id.tv_fans) TextView tv_fans;
    @BindView(R.id.tv_watch) TextView tv_watch;
    @BindView(R.id.tv_signin_num) TextView tv_signin_num;
    @BindView(R.id.tv_username) TextView tv_username;
    @BindView(R.id.tv_sign_tab) TextView tv_sign_tab;
    @BindView(R.id.ll_user_msg) LinearLayout ll_user_msg;
    @BindView(R.id.top_menu) LinearLayout top_menu;
    @BindView(R.id.rl_grade) RelativeLayout rl_grade;
    @BindView(R.id.rl_mypost) RelativeLayout rl_mypost;
    @BindView(R.id.ll_root2) RelativeLayout ll_root2;
    @BindView(R.id.rl_to_myreport) RelativeLayout rl_to_myreport;
    @BindView(R.id.rl_accountmanage) RelativeLayout rl_accountmanage;
    @BindView(R.id.rl_money) RelativeLayout rl_money;
    @BindView(R.id.iv_weixin_login) ImageView iv_weixin_login;
    @BindView(R.id.rl_top) RelativeLayout rl_top;
    @BindView(R.id.iv_qq_login) ImageView iv_qq_login;
    @BindView(R.id.iv_sina_login) ImageView iv_sina_login;
    @BindView(R.id.ll_scroll) ScrollView ll_scroll;
    @BindView(R.id.tv_push_history) TextView tv_push_history;
    @BindView(R.id.tv_read_history) TextView tv_read_history;
    @BindView(R.id.tv_discuss) TextView tv_discuss;
    @BindView(R.id.tv_my_collection) TextView tv_my_collection;
    @BindView(R.id.tv_message_center) TextView tv_message_center;
    @BindView(R.id.ll_home_msg) LinearLayout ll_home_msg;
    @BindView(R.id.rl_to_live) RelativeLayout rl_to_live;
    @BindView(R.id.ll_login) LinearLayout ll_login;
    /**
     * These four keep copies of thirdLogin's arguments so its asynchronous response can pass them
     * as extras to the binding screen.
     */
    private String fromplat;
    private String thirdusername;
    private String thirdavatar;
    private String openid;
    SharedPreferences prefs;

    /**
     * Filled from the "juxiancreate" value of the config response; "0" shows the rl_to_live row
     * and any other value hides it.
     */
    private String isJuxianCreate  = "";
    public static UserMainActivity newInstance() {
        UserMainActivity userMainFragment = new UserMainActivity();
        return userMainFragment;
    }
    @Override
    public void setStatusBar() {
        super.setStatusBar();
    }

    @Override
    public boolean needOtherstatusbarSet() {
        return true;
    }

    @Override
    public boolean needUserDefinedStatusBar() {
        return true;
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_usermain;
    }

    @Override
    public void init() {
        LogUtil.e("UserMainActivity","haha");
        // Sets up the status bar for this screen before any content work starts.
        Utils.setStatusBar(UserMainActivity.this,false,false);
        Utils.setStatusTextColor(false,UserMainActivity.this);
        umShareAPI = UMShareAPI.get(mContext);
        // From here the @Subscribe methods below receive events. The matching unregister in
        // onDestroy must stay, or the bus keeps a reference to the finished activity.
        EventBus.getDefault().register(this);
        getAppConfig();
        // The fields filled below are the ones initView reads to pick the first header and that
        // jumpToPubFirst passes on.
        prefs = mContext.getSharedPreferences("config", MODE_PRIVATE);

        login_state = prefs.getBoolean("login_state", false);
        uid = prefs.getString("userid", "");
        username = prefs.getString("username", "");
        sessionId = prefs.getString("session_id", "");
        userId = prefs.getString("userid", "0");

        //判断是否有头像背景
        if(!TextUtils.isEmpty(SharePreUtil.getString(mContext,"appconfig_photo",""))){
            // Runs only when a background image address has been saved under appconfig_photo;
            // otherwise the layout's own background stays.
            ImageUtils.GildeWithNoCache(mContext,SharePreUtil.getString(mContext,"appconfig_photo",""),iv_photo_bg);
        }
        // Both callbacks are registered up front so they are in place before the user can open the
        // JxEntryManager screen from rl_to_live.
        setRegisterReplyMsg();
        setShareCall();

    }

    /**
     * 获取app启动配置信息
     */
    public void getAppConfig() {
        // Fetches launch config. On a network error or unparsable body nothing changes, so
        // rl_to_live keeps its layout visibility. A body without "juxiancreate" throws inside the
        // second try and is ignored the same way. Example: {"juxiancreate":"0"} shows the row,
        // {"juxiancreate":"1"} hides it.
        Utils.OkhttpGet().url(NetApi.APP_CONFIG).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Call call, String sr) {
                JSONObject arr;
                try {
                    arr = new JSONObject(sr);
                } catch (Exception e) {
                    return;
                }
                try {
                    isJuxianCreate = arr.getString("juxiancreate");
                    if(isJuxianCreate.equals("0")){
                        rl_to_live.setVisibility(View.VISIBLE);
                    }else{
                        rl_to_live.setVisibility(View.GONE);
                    }
                }catch (Exception e){
                }
            }
        });
    }

    /**
     * 分享回调
     */
    private void setShareCall(){
        // When a share is clicked inside the JxEntryManager screen, that screen's context is
        // handed on. The share panel is therefore built on that context rather than on this
        // activity.
        JxEntryManager.setOnShareClickReplyMsg(new OnJXShareClickCallBack() {
            @Override
            public void onShareOpen(Context context, String juxianShareUrl, String juxianShareTitle, String juxianShareSummary, String juxianSharePhoto) {
                LogUtil.e("分享的内容","分享地址："+juxianShareUrl+"分享标题："+juxianShareTitle+"分享内容："+juxianShareSummary+"分享图片地址："+juxianSharePhoto);
                doShare(context,juxianShareTitle,juxianShareSummary,juxianSharePhoto,juxianShareUrl);
            }

            @Override
            public void onShareEnd() {

            }
        });
    }
    /**
     * 弹出分享面板
     */
    private void  doShare(final Context libLiveActivity, String juxianShareTitle,String juxianShareSummary,String juxianSharePhoto,String juxianShareUrl){
        // setParams takes title, summary, photo and url in that order. The click callback then
        // hands back image, title, content and url for the chosen platform.
        ShareUtils shareUtils = new ShareUtils(libLiveActivity);
        shareUtils.setParams(juxianShareTitle,juxianShareSummary,juxianSharePhoto,juxianShareUrl);
        shareUtils.shareWindow();
        //设置点击监听事件
        shareUtils.setOnClickSharePlatform(new ShareUtils.OnClickSharePlatform() {
            @Override
            public void onClickPlatform(SHARE_MEDIA platform, String mImage, String mTitle, String mContent, String url) {
                // The MORE entry is ignored. Every other platform is forwarded to
                // ShareUtilsNew.onShare with umShareListener, which closes the dialog and shows
                // failure or cancel toasts.
                if (platform != SHARE_MEDIA.MORE) {
                    ShareUtilsNew.onShare(platform,libLiveActivity,mImage,mTitle,mContent,url, umShareListener);
                }
            }
        });
    }

    /**
     * 获取回调值
     */
    private void setRegisterReplyMsg(){
        // On success it shows the returned name and id in a toast and logs in with them.
        // onRegisterFailure does nothing.
        JxEntryManager.setOnRegisterReplyMsg(new OnJXRegisterMsgCallBack() {
            @Override
            public void onRegisterSuccess(String userName, String userId,String companyid) {
                LogUtils.e("回调的信息", userName + "   " + userId);
                ToastUtils.displayCenterToast(mContext, "用户名字：" + userName + "  用户id:" + userId);
                loginService(userName,userId);
            }

            @Override
            public void onRegisterFailure() {
            }
        });
    }

    /**
     * 登录接口
     * @param name
     * @param sessionId
     */
    public void  loginService(String name,String sessionId) {
        // Posts the user name together with the currently stored session_id to USER_LOGIN.
        HashMap<String, String> param = new HashMap<>();
        param.put("username", name);
        param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
        Utils.OkhttpPost().url(NetApi.USER_LOGIN).params(param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }
            @Override
            public void onResponse(Call call, String response) {
                // An empty body is skipped. A body that fails to parse, or has no result, only
                // logs, leaving the stored session_id and the screen unchanged. Otherwise the
                // returned session id replaces the stored one before the profile reload, so the
                // reload sends the new session.
                if(!TextUtils.isEmpty(response)&&response!= null){
                    try {
                        LoginResponse loginEntry = Utils.fromJson(response, LoginResponse.class);
                        SharePreUtil.saveString(mContext, "session_id",loginEntry.getResult().getSessionid());
                        getPersonerData();
                    } catch (Exception e) {
                        LogUtil.e(TAG, "解析错误");
                    }
                }
            }
        });
    }

    @Override
    public void initView() {
        // Adds over-scroll to the page's ScrollView.
        initVerticalScrollView(ll_scroll);
        // The three third-party login buttons default to "1", so each stays hidden until config
        // has saved "0" for it. Example: is_qq_relative_show "0" shows the QQ icon, while a
        // missing key hides it.
        if(SharePreUtil.getString(mContext,"is_qq_relative_show","1").equals("0")){
            iv_qq_login.setVisibility(View.VISIBLE);
        }else{
            iv_qq_login.setVisibility(View.GONE);
        }
        if(SharePreUtil.getString(mContext,"is_wechat_relative_show","1").equals("0")){
            iv_weixin_login.setVisibility(View.VISIBLE);
        }else{
            iv_weixin_login.setVisibility(View.GONE);
        }
        if(SharePreUtil.getString(mContext,"is_sina_relative_show","1").equals("0")){
            iv_sina_login.setVisibility(View.VISIBLE);
        }else{
            iv_sina_login.setVisibility(View.GONE);
        }

        // Both branches call getPersonerData. This choice only sets the header until the server
        // answer arrives, after which updateUI sets the final state either way.
        if(login_state && !TextUtils.isEmpty(userId)){
            ll_root2.setVisibility(View.GONE);
            top_menu.setVisibility(View.VISIBLE);
            getPersonerData();
        }else{
            ll_root2.setVisibility(  View.VISIBLE);
            top_menu.setVisibility(  View.GONE);
            getPersonerData();
        }
        // With the community flag at "0", the post, message, arrow and grade rows show; otherwise
        // they hide along with rl_money. rl_money is only touched in the hiding branch, so with
        // "0" it keeps its layout visibility.
        if(SharePreUtil.getString(mContext,"is_community_relative_show","1").equals("0")){
            rl_mypost.setVisibility(View.VISIBLE);
            ll_user_msg.setVisibility(  View.VISIBLE);
            iv_to_user.setVisibility(View.VISIBLE);
            rl_grade.setVisibility(View.VISIBLE);
        }else {
            rl_mypost.setVisibility(View.GONE);
            ll_user_msg.setVisibility(  View.GONE);
            iv_to_user.setVisibility(View.GONE);
            rl_money.setVisibility(View.GONE);
            rl_grade.setVisibility(View.GONE);
        }
    }

    private void initVerticalScrollView(ScrollView scrollView) {
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
    }

    @Override
    public void initData() {

    }

    /**
     * Holds the last USER_IMFORMATION response. updateUI(true) reads it, so it must be assigned
     * before that call, which the second callback in getPersonerData does.
     */
    private LoginResponse personalInfoBean;
    /**
     * 查询用户信息 和 用户信息基本统计
     */
    private void getPersonerData() {
        // Starts two independent GETs, both carrying the stored session_id, and their answers may
        // arrive in either order. This first one fills the four counters. A message containing
        // "成功" shows the counts; any other message or any exception sets all four to "0". A
        // network error leaves the counters as they were.
        Utils.OkhttpGet().url(NetApi.MY_MESSAGE)
                .addParams("session", SharePreUtil.getString(mContext,"session_id",""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }
                    @Override
                    public void onResponse(Call call, String response) {
                        try {
                            LoginResponse personalInfoBeanMsg = Utils.fromJson(response, LoginResponse.class);
                            if(personalInfoBeanMsg.getMessage().contains("成功")){
                                // Prefixing "" turns whatever the getter returns into text for
                                // setText.
                                tv_my_collection.setText(""+personalInfoBeanMsg.getResult().getTotal_collect());
                                tv_read_history.setText(""+personalInfoBeanMsg.getResult().getTotal_history());
                                tv_push_history.setText(""+personalInfoBeanMsg.getResult().getTotal_push());
                                tv_message_center.setText(""+personalInfoBeanMsg.getResult().getTotal_message());
                            }else{
                                tv_my_collection.setText("0");
                                tv_read_history.setText("0");
                                tv_push_history.setText("0");
                                tv_message_center.setText("0");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            tv_my_collection.setText("0");
                            tv_read_history.setText("0");
                            tv_push_history.setText("0");
                            tv_message_center.setText("0");
                        }
                    }
                });
        // The second request loads the profile and decides the logged-in state through updateUI.
        Utils.OkhttpGet().url(NetApi.USER_IMFORMATION)
                .addParams("session", SharePreUtil.getString(mContext,"session_id",""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }
                    @Override
                    public void onResponse(Call call, String response) {
                        LogUtil.e(TAG,"个人界面数据:"+response);
                        try {
                            personalInfoBean = Utils.fromJson(response,LoginResponse.class);

                            // The MiPush alias is set to the mobile number before the status
                            // check. It is therefore set even when the status then marks the user
                            // as logged out.
                            if (!TextUtils.isEmpty(personalInfoBean.getResult().getMobile())) {
                                LogUtil.e(TAG,"手机号不为空了......");
                                MiPushClient.setAlias(mContext, personalInfoBean.getResult().getMobile(),null);
                            }
                            // Only status 1 counts as logged in. Any other status, or a parse
                            // failure such as a missing result, goes to updateUI(false), which
                            // also clears the stored login flag.
                            if(personalInfoBean.getStatus()==1){
                                updateUI(true);
                            }else{
                                updateUI(false);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            updateUI(false);
                        }
                    }
                });
    }

    /**
     * Fetches fan and follow counts into the header. A null parse result leaves both texts as they
     * were, and a network error only shows a toast.
     */
    private void requestMyMsg() {
        Utils.OkhttpGet().url(NetApi.TOPIC_MINE_MSG)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("网络异常，获取个人数据失败");
            }

            @Override
            public void onResponse(Call call, String response) {
                try {
                    PersonInfoBean personInfoBean = Utils.fromJson(response, PersonInfoBean.class);
                    if (personInfoBean != null) {
                        tv_fans.setText("粉丝：" + personInfoBean.friends);
                        tv_watch.setText("关注：" + personInfoBean.watch);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The true branch depends on personalInfoBean holding a parsed response with a result. The
     * false branch hides the account rows and stores login_state false, so later clicks go to
     * LoginNewActivity.
     */
    private void updateUI(boolean isSucess) {
        if(isSucess){

            ll_root2.setVisibility(View.GONE);
            top_menu.setVisibility(  View.VISIBLE);
            // 头像
            if(TextUtils.isEmpty(personalInfoBean.getResult().getAvatar())){
                riv_usericon.setImageResource(R.mipmap.logo_jushi);
            }else{
                // An avatar value containing "http" is used as it is; any other value is joined to
                // NetApi.getHomeURL(). Example: "upload/a.jpg" is loaded from the home URL
                // followed by "upload/a.jpg". An empty value shows the bundled logo.
                if(personalInfoBean.getResult().getAvatar().contains("http")){
                    Utils.loadingImage(riv_usericon, personalInfoBean.getResult().getAvatar());
                }else{
                    Utils.loadingImage(riv_usericon, NetApi.getHomeURL()+personalInfoBean.getResult().getAvatar());
                }
            }
            // 昵称
            if(!TextUtils.isEmpty(personalInfoBean.getResult().getUsername())){
                // The user name is preferred and the nick is the fallback. Whichever is shown is
                // also saved under "username".
                tv_username.setText(personalInfoBean.getResult().getUsername());
                SharePreUtil.saveString(mContext,"username",personalInfoBean.getResult().getUsername());
            }else{
                tv_username.setText(personalInfoBean.getResult().getNick());
                SharePreUtil.saveString(mContext,"username",personalInfoBean.getResult().getNick());
            }
            if(!TextUtils.isEmpty(personalInfoBean.getResult().getMobile())){
                // Saved under "userphone" for the rl_to_live click, which passes it to
                // JxEntryManager.start.
                SharePreUtil.saveString(mContext,"userphone",personalInfoBean.getResult().getMobile());
            }
            //签到
            tv_signin.setText(""+personalInfoBean.getResult().getCurrentday());
            //签到图标
            tv_signin_num.setSelected(personalInfoBean.getResult().getHassign() == 1);
            //关注粉丝
            tv_watch.setText(TextUtils.isEmpty(personalInfoBean.getResult().getWatch())? "": "关注：" +personalInfoBean.getResult().getWatch());
            // The follow and fan texts stay empty when their value is empty, and otherwise carry
            // their label prefix.
            tv_fans.setText(TextUtils.isEmpty(personalInfoBean.getResult().getFriends())? "":"粉丝：" + personalInfoBean.getResult().getFriends());
            //论坛等级
            if(!TextUtils.isEmpty(personalInfoBean.getResult().getLevel())   &&SharePreUtil.getString(mContext,"is_community_relative_show","1").equals("0")){
                // The level tab shows only when a level is present and the community flag is "0";
                // otherwise it is hidden.
                tv_sign_tab.setVisibility(View.VISIBLE);
                tv_sign_tab.setText(personalInfoBean.getResult().getLevel());
            }else{
                tv_sign_tab.setVisibility(View.GONE);
            }

            // The account row always shows after a successful load. The report row shows only when
            // is_baoliao() is 1, and any other value hides it.
            rl_accountmanage.setVisibility(View.VISIBLE);
            //0: 不显示 1: 显示  是否显示 我的报料
            if(personalInfoBean.getResult().is_baoliao()==1){
                //显示
                rl_to_myreport.setVisibility(View.VISIBLE);
            }else{
                //不显示
                rl_to_myreport.setVisibility(View.GONE);
            }
        }else{
            rl_to_myreport.setVisibility(View.GONE);
            rl_accountmanage.setVisibility(View.GONE);
            tv_sign_tab.setVisibility(View.GONE);
            // Clearing the stored flag here makes every login-gated click below route to the login
            // screen.
            SharePreUtil.saveBoolean(mContext,"login_state",false);

            ll_root2.setVisibility(  View.VISIBLE);
            top_menu.setVisibility(  View.GONE);
        }
    }

    @Override
    public void initListener() {
    }

    /**
     * ButterKnife attaches this handler only to the listed ids. A new case below also needs its id
     * added here, or its view never calls onClick.
     */
    @OnClick({2131624352, 2131624364, 2131624340, 2131624368, 2131624372, 2131624330, 2131624185, 2131624357,
            2131624348, 2131624355, 2131624362, 2131624370, 2131624360, 2131624335, 2131624336, 2131624337,
            2131624339, 2131624338, 2131624344, 2131624117, 2131624342})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // A logged-in user goes to MyPostListActivity with type 0 when the community flag is
            // "0", otherwise to AccountManageActivity. A logged-out user goes to the login screen.
            case R.id.top_menu:
                // The stored flag is read on every click rather than the field, so changes made by
                // updateUI or successLogin take effect at once.
                if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                    if(SharePreUtil.getString(mContext,"is_community_relative_show","1").equals("0")){
                        Intent accountmanageIntent = new Intent(mContext, MyPostListActivity.class);
                        accountmanageIntent.putExtra("type",0);
                        startActivity(accountmanageIntent);
                    }else{
                        Intent accountmanageIntent = new Intent(mContext, AccountManageActivity.class);
                        startActivity(accountmanageIntent);
                    }
                } else {
                    startActivity(new Intent(mContext, LoginNewActivity.class));
                }
                break;
            // The avatar area and the account row share one destination.
            case R.id.rl_riv_usericon:
            case R.id.rl_accountmanage:
                if (SharePreUtil.getBoolean(mContext, "login_state", false)) {

                    Intent accountmanageIntent = new Intent(mContext, AccountManageActivity.class);
                    startActivity(accountmanageIntent);
                } else {
                    startActivity(new Intent(mContext, LoginNewActivity.class));
                }
                break;
            // These always open the login screen, with no login check.
            case R.id.iv_phone_login:
            case R.id.iv_arrow:
                startActivity(new Intent(mContext, LoginNewActivity.class));
                break;
            // Each icon starts third-party authorization for its platform. The result arrives in
            // umAuthListenerUserInfo.
            case R.id.iv_weixin_login:
                doAuth(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.iv_qq_login:
                doAuth(SHARE_MEDIA.QQ);
                break;
            case R.id.iv_sina_login:
                doAuth(SHARE_MEDIA.SINA);
                break;
            // The collection, read-history and push-history entries all open
            // CollectHistoryActivity. They differ only in the string showtype "0", "1" and "2".
            case R.id.ll_my_collection:

                if (SharePreUtil.getBoolean(mContext, "login_state", false)) {

                    Intent collectionIntent = new Intent(mContext, CollectHistoryActivity.class);
                    collectionIntent.putExtra("showtype", "0");
                    startActivity(collectionIntent);
                } else {
                    startActivity(new Intent(mContext, LoginNewActivity.class));
                }
                break;
            case R.id.ll_read_history:
            case R.id.rl_readhistory:
                if (SharePreUtil.getBoolean(mContext, "login_state", false)) {

                    Intent collectionIntent = new Intent(mContext, CollectHistoryActivity.class);
                    collectionIntent.putExtra("showtype", "1");
                    startActivity(collectionIntent);
                } else {
                    startActivity(new Intent(mContext, LoginNewActivity.class));
                }

                break;
            case R.id.ll_push_history:
                if (SharePreUtil.getBoolean(mContext, "login_state", false)) {

                    Intent push_history_intent = new Intent(mContext,CollectHistoryActivity.class);
                    push_history_intent.putExtra("showtype", "2");
                    startActivity(push_history_intent);
                } else {
                    startActivity(new Intent(mContext, LoginNewActivity.class));
                }

                break;
            // The message center, report and suggestion rows go through jumpToPubFirst, with their
            // own view id passed as page_login.
            case R.id.ll_message_center:
                jumpToPubFirst(view.getId());
                break;
            case R.id.rl_grade:
                // The grade page is open without login and is given a relative page address.
                Intent gradeIntent = new Intent(mContext, CommonWebActivity.class);
                gradeIntent.putExtra("url", "include/grade.shtml");
                startActivity(gradeIntent);
                break;
            case R.id.rl_mypost:
                if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                    Intent accountmanageIntent = new Intent(mContext, MyPostListActivity.class);
                    accountmanageIntent.putExtra("type", 0);
                    startActivity(accountmanageIntent);
                } else {
                    startActivity(new Intent(mContext, LoginNewActivity.class));
                }
                break;
            case R.id.rl_to_myreport:
                jumpToPubFirst(view.getId());
                break;
            case R.id.rl_to_live:
                // The live entry needs login. It starts JxEntryManager with the company title, key
                // and the phone saved by updateUI, which is empty if none was ever saved. It then
                // configures password messages and page addresses in that order.
                if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                    JxEntryManager.start(mContext,true,mContext.getString(R.string.juxian_company_tilte),AutoPackageConstant.Juxian_CompanyKey, SharePreUtil.getString(mContext,"userphone",""));
                    JxEntryManager.setPwdRegisterMsg(mContext,true,mContext.getString(R.string.juxian_person_title),true,mContext.getString(R.string.juxian_find_pwd_name));
                    JxEntryManager.config(mContext,true,"http://app.newsportal.example/a/g/content_wap_27534.shtml",true,"http://app.newsportal.example/a/g/content_wap_27534.shtml");
                } else {
                    startActivity(new Intent(mContext, LoginNewActivity.class));
                }
                break;
            case R.id.rl_theme:
                // Posts an empty String event. Only String subscribers receive it, and this class
                // has none.
                EventBus.getDefault().post("");
                break;
            case R.id.rl_suggest:
                // Suggestions are the one jumpToPubFirst target allowed without login.
                jumpToPubFirst(view.getId());
                break;
            case R.id.rl_shareapp:
                // The share-app page is opened as an external-link NewsBean with comments allowed,
                // pointing at NetApi.SHARE_APP.
                NewsBean newsBean = new NewsBean();
                newsBean.setContentUrl(NetApi.SHARE_APP);
                newsBean.setTitle("邀请分享页");
                newsBean.setAllowcomment("1");
                Intent intent2 = new Intent(mContext, NewsDetailActivity.class);
                newsBean.setExlink(true);
                intent2.putExtra("newsBean", newsBean);
                startActivity(intent2);
                break;
            case R.id.rl_setting:
                // Settings open without a login check, with the view id as page_login.
                Intent settingIntent = new Intent(mContext, PublicUseFirstActivity.class);
                settingIntent.putExtra("page_login", view.getId());
                startActivity(settingIntent);
                break;
        }

    }

    /**
     * 授权操作
     *
     * @param platform
     */
    private void doAuth(SHARE_MEDIA platform) {
        // Asks the platform for authorization plus user info. The callbacks on
        // umAuthListenerUserInfo depend on onActivityResult forwarding results to UMShareAPI.
        umShareAPI.getPlatformInfo(UserMainActivity.this, platform, umAuthListenerUserInfo);
    }

    /**
     * 授权回调
     */
    private UMAuthListener umAuthListenerUserInfo = new UMAuthListener() {


        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The dialog is closed first, whatever the data. Null data then ends the flow with no
            // request.
            SocializeUtils.safeCloseDialog(dialog);
            if (data != null) {
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    LogUtil.e(TAG, "授权获取获取用户信息成功" + "key:" + entry.getKey() + "----values:" + entry.getValue());
                }

                String typePlat = null;
                String openid = null;
                String oauth_username = null;
                String oauth_picurl = null;

                // QQ and Sina take the id from "uid" and WeChat from "openid"; the platform labels
                // sent are "QQ", "wechat" and "weibo". Any other platform leaves all four values
                // null and still calls thirdLogin with them.
                if (platform == SHARE_MEDIA.QQ) {
                    openid = data.get("uid");
                    typePlat = "QQ";
                    oauth_username = data.get("name");
                    oauth_picurl = data.get("iconurl");
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    openid = data.get("openid");
                    typePlat = "wechat";
                    oauth_username = data.get("name");
                    oauth_picurl = data.get("iconurl");
                } else if (platform == SHARE_MEDIA.SINA) {
                    openid = data.get("uid");
                    typePlat = "weibo";
                    oauth_username = data.get("name");
                    oauth_picurl = data.get("iconurl");
                }
                thirdLogin(openid, oauth_username, oauth_picurl, typePlat);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
            SocializeUtils.safeCloseDialog(dialog);
            // An authorization error shows a short toast, while a cancel only closes the dialog.
            Toast.makeText(mContext, "授权失败", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };

    /**
     * @param thirdId     第三方ID
     * @param userName    昵称
     * @param photo       头像
     * @param platType    登陆方式
     */
    public void thirdLogin(String thirdId, final String userName, String photo, String platType) {

        // The arguments are copied into fields before the request so the response callback can put
        // them into the binding-screen intent.
        HashMap<String, String> param = new HashMap<>();
        param.put("openid", thirdId);
        param.put("nick_name", userName);
        param.put("photo", photo);
        param.put("platform", platType);
        param.put("site", "53");
        openid = thirdId;
        thirdusername = userName;
        thirdavatar = photo;
        fromplat = platType;
        LogUtil.e(TAG,"三方请求接口参数--+-"+Constants.Third.URL +"--"+param.toString());
        Utils.OkhttpPost().url(Constants.Third.URL).params(param).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network error only shows a toast; no fields or stored values are rolled back.
                showToast("绑定失败");
            }

            @Override
            public void onResponse(Call call, String result) {
                LogUtil.e(TAG,result);
                int code = Utils.getErrcode(result);
                String msg = Utils.getErrMsg(result);
                // The message "请绑定" opens the binding screen whatever the code. Code 0 with any
                // other message does nothing. A nonzero code with any other message goes to
                // successLoginOperate, which accepts only code 1. Example: code 1 logs in; code 2
                // shows Utils.errmsg.
                if (code == 0) {
                    if (msg.equals("请绑定")) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        Intent data = new Intent(mContext, PublicUseFirstActivity.class);
                        // page_login 10 together with the four third-party values tells
                        // PublicUseFirstActivity which page to show.
                        data.putExtra("page_login", 10);//页面来自标识
                        data.putExtra("openid", openid);
                        data.putExtra("thirdusername", thirdusername);
                        data.putExtra("thirdavatar", thirdavatar);
                        data.putExtra("fromplat", fromplat);
                        startActivity(data);
                    }
                } else {
                    if (msg.equals("请绑定")) {
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                        Intent data = new Intent(mContext, PublicUseFirstActivity.class);
                        data.putExtra("page_login", 10);//页面来自标识
                        data.putExtra("openid", openid);
                        data.putExtra("thirdusername", thirdusername);
                        data.putExtra("thirdavatar", thirdavatar);
                        data.putExtra("fromplat", fromplat);
                        startActivity(data);
                    } else {
                        successLoginOperate(result);
                    }
                }
            }
        });
    }

    /**
     * 登录成功后的处理
     */
    private void successLoginOperate(String result) {
        // Code 1 is the only success value; anything else shows the text held in Utils.errmsg.
        if (Utils.getErrcode(result) == 1) {
            successLogin(result);
        } else {
            showToast(Utils.errmsg);
        }
    }


    /**
     * 登录成功后  保存后续需要用到得参数
     */
    private void successLogin(String result) {
        // The steps run in order: session, login flag, ids and name are saved, then the alias is
        // set, then the profile reloads. The reload therefore sends the new session. An exception
        // stops at the failing step, so only values written before it stay saved, and no reload
        // happens.
        showToast(Utils.getErrMsg(result));
        try {
            LoginResponse loginEntry = Utils.fromJson(result, LoginResponse.class);
            SharePreUtil.saveString(mContext, "session_id", loginEntry.getResult().getSessionid());
            SharePreUtil.saveBoolean(mContext, "login_state", true);
            //标记为已登录
            Utils.setLoginStatus(true);
            SharePreUtil.saveString(mContext, "userid", loginEntry.getResult().getUserid());
            SharePreUtil.saveString(mContext, "username", loginEntry.getResult().getUsername());
            SharePreUtil.saveString(mContext, "avatar", loginEntry.getResult().getAvatar());
            if (!TextUtils.isEmpty(loginEntry.getResult().getMobile())) {
                LogUtil.e(TAG,"手机号不为空了......");
                MiPushClient.setAlias(mContext, loginEntry.getResult().getMobile(),null);
            }
            getPersonerData();
        } catch (Exception e) {
            LogUtil.e(TAG, "设置别名成功 ");
            e.printStackTrace();
        }
    }

    /**
     * 分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        // Shows the dialog when a share starts and closes it on every ending. Error and cancel
        // also show a long toast.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes any open dialog, then hands the result to UMShareAPI so pending authorization or
        // share callbacks can finish.
        SocializeUtils.safeCloseDialog(dialog);
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 登录优先界面
     * @param id
     */
    private void jumpToPubFirst(int id) {
        // Opens PublicUseFirstActivity when logged in, or for the suggestion row even when logged
        // out. It passes the clicked id and the sessionId field; every other case goes to the
        // login screen.
        if (SharePreUtil.getBoolean(mContext, "login_state", false) || id== R.id.rl_suggest) {
            Intent collectIntent = new Intent(mContext, PublicUseFirstActivity.class);
            collectIntent.putExtra("page_login", id);
            collectIntent.putExtra("session", sessionId);
            startActivity(collectIntent);
        } else {
            startActivity(new Intent(mContext, LoginNewActivity.class));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in init.
        EventBus.getDefault().unregister(this);
    }

    /***
     * EventBus生成的方法
     * @param loginEventBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//这里需要设置一下模式
    public void onShowMessageEvent(LoginEventBean loginEventBean) {
        // Login and logout both reload the session and flag from storage, then refresh the screen
        // from the server.
        if ("login_success".equals(loginEventBean.getMsg()) || "logout_success".equals(loginEventBean.getMsg())) {
            sessionId = SharePreUtil.getString(Utils.getContext(), "session_id", "");
            login_state = SharePreUtil.getBoolean(Utils.getContext(), "login_state", false);
            LogUtil.e(TAG, "收到登录成功广播了----session" + sessionId);
            getPersonerData();
        }
        if ("find_password".equals(loginEventBean.getMsg())) {
            // A password-reset event forces the logged-out layout and stores login_state false
            // without a request.
            updateUI(false);
        }
    }

    /***
     * 设置以后重新获取个人信息 更新信息
     * @param loginEventBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//这里需要设置一下模式
    public void onShowMessageEvent(PhotoNitifyEventBean loginEventBean) {
        // EventBus picks among these overloads by event class. Avatar change, phone binding and
        // history deletion each simply reload profile and counters.
        getPersonerData();
    }

    /***
     * 绑定手机信息之后重新获取个人信息 更新信息
     * @param bindPhoneEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//这里需要设置一下模式
    public void onShowMessageEvent(BindPhoneEvent bindPhoneEvent) {
        // Reloading after a phone binding also lets the USER_IMFORMATION response set the MiPush
        // alias to the new mobile number.
        getPersonerData();
    }

    /***
     * 删除历史 收藏记录之后重新获取个人信息 更新信息
     * @param collectHistoryDeleEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//这里需要设置一下模式
    public void onShowMessageEvent(CollectHistoryDeleEvent collectHistoryDeleEvent) {
        // Reloading after a deletion lets the counters request show the new collection and history
        // totals.
        getPersonerData();
    }
}
