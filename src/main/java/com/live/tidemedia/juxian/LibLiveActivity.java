/*
 * Shows a live room with a chat tab and a live-updates tab, using the live id, session, token,
 * anonymity flag and company taken from the launching Intent. onCreate wires the views and
 * adapters. loadAll then fires three independent GET requests for room info, the chat list and the
 * updates list. All of them carry the live_id built by liveParams and report through LiveCallback,
 * which puts the LoadingView into its failed state on a network error. Sending a chat must pass
 * login, chat-open and non-empty checks before it posts, and a successful send resets the input
 * and reloads the chat list.
 */
package com.live.tidemedia.juxian;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.live.calberia.juxian.adapter.DynamicAdapter;
import com.live.calberia.juxian.bean.ActInfoBean;
import com.live.calberia.juxian.bean.ChatBean;
import com.live.calberia.juxian.bean.ChatUserBean;
import com.live.calberia.juxian.bean.DynamicBean;
import com.live.calberia.juxian.view.LoadingView;
import com.live.tidemedia.juxian.adapter.ChatAdapter;
import com.live.tidemedia.juxian.bean.NetConstant;
import com.live.tidemedia.juxian.customInterface.CommentPermissionListener;
import com.live.tidemedia.juxian.customInterface.ShareLiveListener;
import com.live.tidemedia.juxian.customInterface.SoftKeyVisibleInterface;
import com.live.tidemedia.juxian.util.LogUtil2;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间：聊天和直播动态两个页签，可发送聊天、回复消息
 */
public class LibLiveActivity extends Activity implements View.OnClickListener, SoftKeyVisibleInterface {
    /**
     * These are static, so one listener is shared by every instance of this activity. While a
     * listener is null, share taps and permission failures do nothing.
     */
    private static ShareLiveListener mShareLiveListener;
    private static CommentPermissionListener mCommentPermissionListener;

    private int liveId;
    private String session;
    private String token;
    private boolean anony;
    private String company;
    /**
     * Starts as true, so sending is allowed until a successful room-info response reports that
     * chat is closed.
     */
    private boolean isChat = true;
    /**
     * Holds the id of the message being replied to, where 0 means a plain message. It is reset to
     * 0 only after a successful send.
     */
    private int replyId;

    private TextView tvOnline;
    private TextView tvTabChat;
    private TextView tvTabDynamic;
    private ListView lvChat;
    private ListView lvDynamic;
    private LoadingView loadingView;
    private View llChatInput;
    private EditText etChatMsg;

    private List<ChatBean> chatList = new ArrayList<>();
    private List<DynamicBean.ListBean.ResultBean> dynamicList = new ArrayList<>();
    private ChatAdapter chatAdapter;
    private DynamicAdapter dynamicAdapter;

    public static void setOnShareLiveListener(ShareLiveListener listener) {
        mShareLiveListener = listener;
    }

    public static void setOnCommentPermissionListener(CommentPermissionListener listener) {
        mCommentPermissionListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jx_activity_lib_live);
        // If the "id" extra is missing, the live id is 0, and "0" is then sent as live_id on every
        // request.
        liveId = getIntent().getIntExtra("id", 0);
        session = getIntent().getStringExtra("session");
        token = getIntent().getStringExtra("token");
        anony = getIntent().getBooleanExtra("anony", false);
        company = getIntent().getStringExtra("company");

        ImageView ivBack = (ImageView) findViewById(R.id.iv_live_back);
        ImageView ivShare = (ImageView) findViewById(R.id.iv_live_share);
        tvOnline = (TextView) findViewById(R.id.tv_live_online);
        tvTabChat = (TextView) findViewById(R.id.tv_tab_chat);
        tvTabDynamic = (TextView) findViewById(R.id.tv_tab_dynamic);
        lvChat = (ListView) findViewById(R.id.lv_chat);
        lvDynamic = (ListView) findViewById(R.id.lv_dynamic);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        llChatInput = findViewById(R.id.ll_chat_input);
        etChatMsg = (EditText) findViewById(R.id.et_chat_msg);
        ivBack.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        tvTabChat.setOnClickListener(this);
        tvTabDynamic.setOnClickListener(this);
        findViewById(R.id.tv_chat_send).setOnClickListener(this);

        chatAdapter = new ChatAdapter(chatList, this);
        chatAdapter.setSoftKeyVisibleInterface(this);
        lvChat.setAdapter(chatAdapter);
        dynamicAdapter = new DynamicAdapter(dynamicList, this);
        lvDynamic.setAdapter(dynamicAdapter);
        // Tapping the failed state reruns all three loads, not only the one that failed.
        loadingView.setOnFailedClickListener(new LoadingView.Faillistener() {
            @Override
            public void onFailClick() {
                loadAll();
            }
        });
        // The chat tab is shown first, so the input bar starts out visible.
        showTab(true);
        loadAll();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_live_back) {
            finish();
        } else if (id == R.id.iv_live_share) {
            if (mShareLiveListener != null) {
                mShareLiveListener.onShare(this);
            }
        } else if (id == R.id.tv_tab_chat) {
            showTab(true);
        } else if (id == R.id.tv_tab_dynamic) {
            showTab(false);
        } else if (id == R.id.tv_chat_send) {
            sendChat();
        }
    }

    /**
     * The input bar is shown and hidden together with the chat list, so a message can only be
     * typed while the chat tab is showing.
     */
    private void showTab(boolean chat) {
        tvTabChat.setSelected(chat);
        tvTabDynamic.setSelected(!chat);
        lvChat.setVisibility(chat ? View.VISIBLE : View.GONE);
        llChatInput.setVisibility(chat ? View.VISIBLE : View.GONE);
        lvDynamic.setVisibility(chat ? View.GONE : View.VISIBLE);
    }

    /**
     * The three requests run in parallel with no set order. The first chat or updates success
     * clears the loading state, while a chat-list failure or any network error shows the failed
     * state.
     */
    private void loadAll() {
        loadingView.loading();
        loadActInfo();
        loadChat();
        loadDynamic();
    }

    /**
     * Every request built here carries live_id as a body parameter made from the int id; for
     * example, 1024 becomes "1024".
     */
    private RequestParams liveParams(String url) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("live_id", liveId + "");
        return requestParams;
    }

    /**
     * 直播信息：在线人数、是否可以聊天
     */
    private void loadActInfo() {
        x.http().get(liveParams(NetConstant.ACT_INFO), new LiveCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil2.debug("直播信息     " + result);
                // If the status is not 200, the online text and isChat keep their current values.
                ActInfoBean info = ActInfoBean.objectFromData(result);
                if (info.getStatus() == 200) {
                    tvOnline.setText(getString(R.string.jx_live_online, info.getOnline()));
                    // Only the value 1 enables chat; 0 or any other value closes it.
                    isChat = info.getIsChat() == 1;
                }
            }
        });
    }

    /**
     * 聊天列表：置顶的在前
     */
    private void loadChat() {
        x.http().get(liveParams(NetConstant.ACT_CHAT_LIST), new LiveCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil2.debug("聊天列表     " + result);
                ChatUserBean bean = ChatUserBean.objectFromData(result);
                // A missing list is handled like a failed status: the server message is toasted
                // and the loading view switches to failed.
                if (bean.getStatus() != 200 || bean.getList() == null) {
                    Toast.makeText(LibLiveActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    loadingView.loadFailed();
                    return;
                }
                // The list is rebuilt in place because the adapter holds this same List instance.
                // Pinned messages go first, each marked with setTop(true), followed by the regular
                // ones. For example, 2 pinned and 5 regular entries give 7 rows, with rows 0 and 1
                // pinned.
                chatList.clear();
                if (bean.getList().getTop() != null) {
                    for (ChatBean chatBean : bean.getList().getTop()) {
                        chatBean.setTop(true);
                        chatList.add(chatBean);
                    }
                }
                if (bean.getList().getResult() != null) {
                    chatList.addAll(bean.getList().getResult());
                }
                chatAdapter.notifyDataSetChanged();
                loadingView.loadSuccess();
            }
        });
    }

    /**
     * 直播动态列表
     */
    private void loadDynamic() {
        x.http().get(liveParams(NetConstant.ACT_DYNAMIC_LIST), new LiveCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil2.debug("动态列表     " + result);
                DynamicBean bean = DynamicBean.objectFromData(result);
                // On a bad status or missing list, the server message is toasted and the list
                // keeps its earlier contents.
                if (bean.getStatus() != 200 || bean.getList() == null) {
                    Toast.makeText(LibLiveActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // This is the same in-place rebuild as the chat list, because the adapter wraps
                // dynamicList.
                dynamicList.clear();
                if (bean.getList().getResult() != null) {
                    dynamicList.addAll(bean.getList().getResult());
                }
                dynamicAdapter.notifyDataSetChanged();
                loadingView.loadSuccess();
            }
        });
    }

    /**
     * 发送聊天，匿名（未登录）用户没有评论权限
     */
    private void sendChat() {
        // A viewer who is anonymous and has no session cannot post. The host's
        // CommentPermissionListener is told and nothing is sent.
        if (anony && TextUtils.isEmpty(session)) {
            if (mCommentPermissionListener != null) {
                mCommentPermissionListener.onFailure(this);
            }
            return;
        }
        // isChat reflects the last successful room-info response.
        if (!isChat) {
            Toast.makeText(this, R.string.jx_live_chat_closed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Input made only of spaces trims to empty and is rejected below.
        String msg = etChatMsg.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(this, R.string.jx_live_chat_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParams requestParams = liveParams(NetConstant.ACT_CHAT_SEND);
        requestParams.addBodyParameter("sessionid", session);
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("company", company);
        requestParams.addBodyParameter("msg_content", msg);
        // A replyId of 0 sends a normal message. A non-zero id, set by showMsgReply, sends the
        // message as a reply to that id.
        requestParams.addBodyParameter("reply_id", replyId + "");
        x.http().post(requestParams, new LiveCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil2.debug("发送聊天     " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // On status 200, the text, hint and replyId are reset before the reload, so
                    // the next message is not sent as a reply again. The reload then shows the
                    // server's updated list.
                    if (jsonObject.getInt("status") == 200) {
                        etChatMsg.setText("");
                        etChatMsg.setHint(R.string.jx_live_chat_hint);
                        replyId = 0;
                        hideSoftKey();
                        loadChat();
                    } else {
                        Toast.makeText(LibLiveActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(LibLiveActivity.this, "网络不稳定，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 点击聊天消息：回复这条消息
     */
    @Override
    public void showMsgReply(int id, String userName, String msgContent) {
        // ChatAdapter calls this through SoftKeyVisibleInterface. Picking another message simply
        // overwrites the reply target, and the id is kept until a successful send.
        replyId = id;
        etChatMsg.setHint(getString(R.string.jx_live_reply_hint, userName));
        etChatMsg.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it.
        imm.showSoftInput(etChatMsg, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Uses the input's window token, so the keyboard is closed for the window that holds the chat
     * box.
     */
    private void hideSoftKey() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etChatMsg.getWindowToken(), 0);
    }

    /**
     * Base callback for every request here. A network error switches the loading view to failed,
     * and cancel and finish do nothing, so subclasses only need onSuccess.
     */
    private abstract class LiveCallback implements Callback.CommonCallback<String> {
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            LogUtil2.debug("直播间请求失败     " + ex);
            loadingView.loadFailed();
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
