/*
 * Two completion callbacks passing third-party login results: token or access code, names, avatar.
 */
package com.calberia.juxian.listener;

public interface  IThirdLoginListener{
	public void onComplete(String token, String openid, String wxName, String headImg);

	public void onCompleteWX(String accessCode, String appId, String wxName, String headImg, String nickname);
}
