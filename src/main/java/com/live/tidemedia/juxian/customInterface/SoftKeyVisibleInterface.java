/*
 * One-method callback passing a chat message's id, author name and content together.
 */
package com.live.tidemedia.juxian.customInterface;

/**
 * 点击聊天消息时弹出软键盘回复该消息
 */
public interface SoftKeyVisibleInterface {
    void showMsgReply(int id, String userName, String msgContent);
}
