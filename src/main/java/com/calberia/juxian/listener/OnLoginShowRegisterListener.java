/*
 * One callback toggling the register message, with a role string.
 */
package com.calberia.juxian.listener;

public interface OnLoginShowRegisterListener {
	 public void showRegisterMsg(boolean isShowRegister, String role);
}
