/*
 * Opens the app's screens: each static method builds an explicit Intent that names one target
 * Activity class, then starts it from the Activity passed in, which is both the Intent's context
 * and the object that launches it. The methods share no state and need no setup, so they can be
 * called in any order from any Activity. None of them sets Intent flags, calls finish on the
 * caller or asks for a result, and only jumpToBindWeChat attaches data to the Intent. A null
 * activity throws NullPointerException.
 */
package com.calberia.juxian.util;

import android.app.Activity;
import android.content.Intent;

import com.calberia.juxian.activity.dynamic.HomeActivity;
import com.calberia.juxian.activity.dynamic.PictureLoadActivity;
import com.calberia.juxian.activity.dynamic.VideoLoadActivity;
import com.calberia.juxian.activity.live.SetLiveActivity;
import com.calberia.juxian.activity.livemsg.AppointActivity;
import com.calberia.juxian.activity.livemsg.ColumnActivity;
import com.calberia.juxian.activity.livemsg.CreateLiveSetActivity;
import com.calberia.juxian.activity.livemsg.InteractActivity;
import com.calberia.juxian.activity.livemsg.LiveWatchActivity;
import com.calberia.juxian.activity.livemsg.MachineActivity;
import com.calberia.juxian.activity.livemsg.ShowVideoActivity;
import com.calberia.juxian.activity.mycenter.AboutUsActivity;
import com.calberia.juxian.activity.mycenter.AccountActivity;
import com.calberia.juxian.activity.mycenter.BindWeChatActivity;
import com.calberia.juxian.activity.mycenter.CreateLiveActivity;
import com.calberia.juxian.activity.mycenter.FindPwdActivity;
import com.calberia.juxian.activity.mycenter.ModifyNickActivity;
import com.calberia.juxian.activity.mycenter.ModifyPwdActivity;
import com.calberia.juxian.activity.mycenter.MyImageTextActivity;
import com.calberia.juxian.activity.mycenter.MyLiveActivity;
import com.calberia.juxian.activity.mycenter.MySetInformationActivity;
import com.calberia.juxian.activity.mycenter.MyVideoActivity;
import com.calberia.juxian.activity.mycenter.PersonalCenterActivity;
import com.calberia.juxian.activity.mycenter.SettingActivity;
import com.calberia.juxian.activity.user.CompanyRegisterActivity;
import com.calberia.juxian.activity.user.CompleteRegisterActivity;
import com.calberia.juxian.activity.user.LoginActivity;
import com.calberia.juxian.activity.user.RegisterEnterpriseActivity;
import com.calberia.juxian.activity.user.RegisterExperienceActivity;

/**
 * activity的跳转管理
 */

public class JumpManager {
	
	/**
	 * Every helper below follows this pattern. To pass data to a target, add putExtra calls before
	 * startActivity, as jumpToBindWeChat does, because these Intents otherwise arrive with no
	 * extras.
	 */
	public static void jumpToHome(Activity activity){//首页
		activity.startActivity(new Intent(activity, HomeActivity.class));
	}
	
	public static void jumpToLogin(Activity activity){//登陆
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	public static void jumpToPictureLoad(Activity activity){//图文发布
		activity.startActivity(new Intent(activity, PictureLoadActivity.class));
	}
	
	public static void jumpToVideoLoad(Activity activity){//视频发布
		activity.startActivity(new Intent(activity, VideoLoadActivity.class));
	}
	
	/**
	 * jumpToOneLive starts CreateLiveActivity, while jumpToCreatLive further down starts
	 * CreateLiveSetActivity. Both carry the same create-live-room label, so choose by the target
	 * class.
	 */
	public static void jumpToOneLive(Activity activity){//创建直播间
		activity.startActivity(new Intent(activity, CreateLiveActivity.class));
	}
	
	/**
	 * jumpToCreatLive starts this same class with an identical Intent that has no extras, so the
	 * opened screen cannot tell which of the two methods was used.
	 */
	public static void jumpToCreatLiveSet(Activity activity){//创建直播预设
		activity.startActivity(new Intent(activity, CreateLiveSetActivity.class));
	}
	
	/**
	 * jumpToRegisterEnterprise and jumpToRegisterCompany have similar labels but start different
	 * classes: RegisterEnterpriseActivity here and CompanyRegisterActivity below.
	 */
	public static void jumpToRegisterEnterprise(Activity activity){//企业注册
		activity.startActivity(new Intent(activity, RegisterEnterpriseActivity.class));
	}
	

	public static void jumpToRegisterExperience(Activity activity){//普通用户注册
		activity.startActivity(new Intent(activity, RegisterExperienceActivity.class));
	}
	

	public static void jumpToRegisterCompany(Activity activity){//企业用户注册
		activity.startActivity(new Intent(activity, CompanyRegisterActivity.class));
	}
	
	public static void jumpToPersonalCenter(Activity activity){//个人中心
		activity.startActivity(new Intent(activity, PersonalCenterActivity.class));
	}
	

	public static void jumpToFindPwd(Activity activity){//找回密码
		activity.startActivity(new Intent(activity, FindPwdActivity.class));
	}
	
	public static void jumpToMySetInformation(Activity activity){//个人设置
		activity.startActivity(new Intent(activity, MySetInformationActivity.class));
	}

	public static void jumpToSetting(Activity activity){//设置
		activity.startActivity(new Intent(activity, SettingActivity.class));
	}
	
	public static void jumpToSetLive(Activity activity){//直播设置
		activity.startActivity(new Intent(activity, SetLiveActivity.class));
	}
	
	public static void jumpToMyImageText(Activity activity){//我的图文
		activity.startActivity(new Intent(activity, MyImageTextActivity.class));
	}
	
	public static void jumpToMyVideo(Activity activity){//我的视频
		activity.startActivity(new Intent(activity, MyVideoActivity.class));
	}
	
	public static void jumpToMyLive(Activity activity){//我的直播
		activity.startActivity(new Intent(activity, MyLiveActivity.class));
	}
	
	public static void jumpToAccount(Activity activity){//账户安全
		activity.startActivity(new Intent(activity, AccountActivity.class));
	}
	
	public static void jumpToModifyPwd(Activity activity){//修改密码
		activity.startActivity(new Intent(activity, ModifyPwdActivity.class));
	}
	
	public static void jumpToModifyNick(Activity activity){//修改昵称
		activity.startActivity(new Intent(activity, ModifyNickActivity.class));
	}
	
	public static void jumpToAboutUs(Activity activity){//关于我们
		activity.startActivity(new Intent(activity, AboutUsActivity.class));
	}
	

	/**
	 * The target is CompleteRegisterActivity from the user package. No phone number or mode is
	 * passed, so that screen starts without any input from the caller.
	 */
	public static void jumpToBindPhone(Activity activity){//绑定手机
		activity.startActivity(new Intent(activity, CompleteRegisterActivity.class));
	}
	

	/**
	 * isWeiXinBind is forwarded unchanged as an int extra. The value is not checked, so any int,
	 * including zero or a negative number, reaches the target.
	 */
	public static void jumpToBindWeChat(Activity activity,int isWeiXinBind){//绑定微信
		Intent intent = new Intent(activity, BindWeChatActivity.class);
		// The receiving screen must read this with getIntExtra and the exact key "isWeiXinBind",
		// since a different key or type returns the reader's default instead. Example:
		// jumpToBindWeChat(this, 1) makes getIntExtra("isWeiXinBind", -1) return 1.
		intent.putExtra("isWeiXinBind", isWeiXinBind);
		activity.startActivity(intent);
	}
	
	public static void jumpToAppoint(Activity activity){//预约信息
		activity.startActivity(new Intent(activity, AppointActivity.class));
	}

	public static void jumpToColumn(Activity activity){//专栏
		activity.startActivity(new Intent(activity, ColumnActivity.class));
	}

	public static void jumpToCreatLive(Activity activity){//创建直播间
		activity.startActivity(new Intent(activity, CreateLiveSetActivity.class));
	}
	
	public static void jumpToInteract(Activity activity){//互动记录
		activity.startActivity(new Intent(activity, InteractActivity.class));
	}
	
	public static void jumpToLiveWatch(Activity activity){//直播观看
		activity.startActivity(new Intent(activity, LiveWatchActivity.class));
	}
	
	public static void jumpToMachine(Activity activity){
		activity.startActivity(new Intent(activity, MachineActivity.class));
	}
	
	/**
	 * The Intent carries no extras, so whatever ShowVideoActivity displays cannot come from this
	 * call.
	 */
	public static void jumpToShowVideo(Activity activity){//预览成片
		activity.startActivity(new Intent(activity, ShowVideoActivity.class));
	}

	public static void jumpToColumnList(Activity activity){//专栏管理列表
		activity.startActivity(new Intent(activity, CreateLiveSetActivity.class));
	}

}
