/*
 * Reports registration outcome; success carries phone number, password and user icon.
 */
package com.calberia.juxian.listener;

public interface OnJXRegisterMsgCallBack {
    public void onRegisterFailure();

    public void onRegisterSuccess(String phoneNum, String pswd, String userIcon);
}
