/*
 * Two toggles, register and forgot-password messages, each passing a role string.
 */
package com.calberia.juxian.listener;

public interface OnPwdRegisterListener {
	 public void showRegisterMsg(boolean isShowRegister,String role);

	 public void showForgetPwdMsg(boolean isShowForget,String role);
}
