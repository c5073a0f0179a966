/*
 * Opens the live-room screen after server checks. startLiveHome stores the caller's id, session,
 * token and anonymous flag in static fields, then sends an xUtils HTTP GET asking whether entry is
 * allowed. On status 200 it reads result.id and starts LibLiveActivity with the stored values plus
 * that id as "company"; on any other status it shows the server message as a toast. A second chain
 * fetches an SSO address, calls it with the session, requests user info and then starts
 * LibLiveActivity without the anonymous or company extras. All callbacks read the static fields
 * when they run, so a newer startLiveHome call changes what pending callbacks send.
 */
package com.live.tidemedia.juxian;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.live.tidemedia.juxian.util.LogUtil2;
import com.live.tidemedia.juxian.bean.NetConstant;
import com.live.tidemedia.juxian.customInterface.ShareLiveListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JxLiveManager {
	/**
	 * Stays true until startLiveHome overwrites it.
	 */
	private static boolean userAnonymous = true;
	private static  int acttivityId;
	private static  String userSession;
	private static  String userToken;
	/**
	 * The context given to startLiveHome; callbacks use it to build Intents, show toasts and start
	 * the activity.
	 */
	private static Context liveactivity;
	private String ssoAddress;


	/**
	 * The fields are assigned before checkIsopen runs because the request and its callbacks read
	 * them rather than taking parameters.
	 */
	public static void startLiveHome(Context activity,int id,String session,String token,boolean anonyous) {
		acttivityId=id;
		userToken=token;
		userSession=session;
		liveactivity=activity;
		userAnonymous=anonyous;
		// Debug logging is switched on at every call, so the responses below are always logged.
		LogUtil2.setDebugMode(true);
		checkIsopen();


	}
	private static void checkIsopen(){
		RequestParams requestParams = new RequestParams(NetConstant.ACT_CHAT_USER_TOKEN);
		// The +"" turns a null token into the text "null" instead of leaving the parameter null.
		requestParams.addBodyParameter("token",userToken+"");
		requestParams.addBodyParameter("live_id",acttivityId+"");
		x.http().get(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				handleAccessResult(result);
			}

			public void handleAccessResult(String result){
				LogUtil2.debug("是否可以进入界面     " + result.toString());
				try {
					// The body must be JSON with message, status and result.id. A missing key
					// throws JSONException, which is only printed, so the user sees neither the
					// activity nor a toast.
					JSONObject jsonObject=new JSONObject(result);
					String message=jsonObject.getString("message");
					int status=jsonObject.getInt("status");
					// For example, status 200 starts the screen, while 403 shows the server's
					// message for a long toast.
					if(status==200){
						JSONObject jsonObject1=	jsonObject.getJSONObject("result");
						// The "id" inside result is passed on as the "company" extra, separate
						// from the live id passed as "id".
						String company_id=jsonObject1.getString("id");
						Intent liveactivity1 = new Intent(liveactivity, LibLiveActivity.class);
						liveactivity1.putExtra("id",acttivityId);
						liveactivity1.putExtra("session",userSession);
						liveactivity1.putExtra("token",userToken);
						liveactivity1.putExtra("anony",userAnonymous);
						liveactivity1.putExtra("company",company_id);
						liveactivity.startActivity(liveactivity1);
					}else {
						Toast.makeText(liveactivity,message,Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Every transport failure gets the same fixed toast; the +"" keeps Log.e from
				// receiving a null message.
				Toast.makeText(liveactivity,"网络不稳定，请稍后重试",Toast.LENGTH_LONG).show();
				Log.e("jxLivemanager=====>",ex.getMessage()+"");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
	/**
	 * First step of the SSO chain: asks for the SSO address of the stored live id, then calls
	 * checkChatUer with it.
	 */
	private static void checkPermission(){
		RequestParams requestParams = new RequestParams(NetConstant.ACT_CHAT_SSO);
		requestParams.addBodyParameter("live_id",acttivityId+"");
		x.http().get(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				handlePermissionResult(result);
			}

			public void  handlePermissionResult(String result){
				LogUtil2.debug("详细的权限信息     " + result.toString());
				try {
					JSONObject jsonObject=new JSONObject(result);
					String message=jsonObject.getString("message");
					int status=jsonObject.getInt("status");
					// Only result.sso_address decides the next step. The chain goes on whatever
					// status is, unless parsing throws.
					JSONObject jsonObject1=	jsonObject.getJSONObject("result");
					String ssoAddreess=jsonObject1.getString("sso_address");
					checkChatUer(ssoAddreess);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});



	}
	/**
	 * Sends the stored session as "sessionid" to the SSO address, which is used directly as the
	 * request URL. It moves on to checkUserInfo only when the reply parses and has a message key.
	 */
	private static void checkChatUer(String ssoPath){
		RequestParams requestParams = new RequestParams(ssoPath);
		requestParams.addBodyParameter("sessionid",userSession);
		x.http().get(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				handleSsoLoginResult(result);
			}
			public  void handleSsoLoginResult(String result){
				LogUtil2.debug("详细的权限登录信息     " + result.toString());
				try {
					JSONObject jsonObject1=new JSONObject(result);
					String mas=jsonObject1.getString("message");
					LogUtil2.debug(mas);
					checkUserInfo();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtil2.debug("sso权限      " + ex.toString());
				Log.e("jxLivetoken=====>",ex.getMessage()+"");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * Last step of the chain: requests user info with the token. The reply is only logged, and the
	 * activity is started without the "anony" and "company" extras.
	 */
	private static void checkUserInfo(){
		RequestParams requestParams = new RequestParams(NetConstant.ACT_CHAT_USER_MSG);
		requestParams.addBodyParameter("token",userToken);
		x.http().get(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				handleUserInfoResult(result);
			}
			public  void  handleUserInfoResult(String result){
				LogUtil2.debug("详细的用户信息     " + result.toString());
				Intent liveactivity1 = new Intent(liveactivity, LibLiveActivity.class);
				liveactivity1.putExtra("id",acttivityId);
				liveactivity1.putExtra("session",userSession);
				liveactivity1.putExtra("token",userToken);
				liveactivity.startActivity(liveactivity1);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtil2.debug("sso权限      " + ex.toString());
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {

			}
		});
	}
	public static void setOnShareLiveListener(ShareLiveListener shareLiveListener){

	}

}
