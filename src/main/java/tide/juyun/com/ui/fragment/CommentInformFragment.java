/*
 * Shows the signed-in user's comment notifications in a swipe-to-refresh, paged list, and lets the
 * user open a post, open a commenter's post list or reply to a comment. The first page comes
 * through the base class: setUrl supplies the endpoint and onSubLoadFirst parses the response into
 * mList before initView builds the adapter on that list. Later pages are fetched by onRefresh and
 * onLoadMoreRequested against the same cached url, with page tracking the last page asked for.
 * doComment stores the reply target in commentName and secondComment, and submitComment reads both
 * to build the post.
 */
package tide.juyun.com.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.mellatro.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import tide.juyun.com.adapter.CommentInformAdapter;
import tide.juyun.com.base.NetworkBaseFragment;
import tide.juyun.com.base.NetworkSuperFragment;
import tide.juyun.com.bean.CommentInformBean;
import tide.juyun.com.bean.CommunityListItemBean;
import tide.juyun.com.bean.event.MessageEvent;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.ui.activitys.CommunityPostDetailActivity;
import tide.juyun.com.ui.activitys.LoginNewActivity;
import tide.juyun.com.ui.activitys.MainActivitySecond;
import tide.juyun.com.ui.activitys.MyPostListActivity;
import tide.juyun.com.ui.view.CommentPublishPop;
import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

public class CommentInformFragment extends NetworkBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "MyMessageFragment";
    private String commentName;
    private String secondComment;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private ArrayList<CommentInformBean.CommentInformItemBean> mList = new ArrayList<>();
    private CommentInformAdapter commentInformAdapter;
    private int page = 1;
    private String url = "";
    private View notLoadingView;

    /**
     * Builds the fragment with isBig stored in its arguments under the "type" key.
     */
    public static CommentInformFragment getInstance(boolean isBig) {
        CommentInformFragment communityListFragment = new CommentInformFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("type", isBig);
        communityListFragment.setArguments(bundle);
        return communityListFragment;
    }

    @Override
    public void isSubHideHead() {
        Constants.ISHASHEAD = false;
        subHideHead(true);
    }

    @Override
    public String setUrl() {
        url = NetApi.TOPIC_MSGMYCOMMENT_LIST;
        return NetApi.TOPIC_MSGMYCOMMENT_LIST;
    }

    @Override
    public LoadingPage.ResultState onSubLoadFirst() {
        try {
            CommentInformBean commentInformBean = Utils.fromJson(string, CommentInformBean.class);
            if (commentInformBean.status == 1) {
                if (commentInformBean.result != null && commentInformBean.result.size() > 0) {
                    mList = commentInformBean.result;
                    return LoadingPage.ResultState.STATE_SUCCESSED;
                } else {
                    setEmptyHintImage(R.mipmap.no_data);
                    setEmptyHintText("暂时没有评论通知哦");
                    onSetSubEmptyClick(new NetworkSuperFragment.OnSubEmptyClickInterface() {
                        @Override
                        public void onSubEmptyClick() {
                            Intent goHomeIntent = new Intent(mContext, MainActivitySecond.class);
                            // CLEAR_TOP with SINGLE_TOP brings an existing main activity to the
                            // front instead of stacking a new copy on top of it.
                            goHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            mContext.startActivity(goHomeIntent);
                        }
                    });
                    return LoadingPage.ResultState.STATE_EMPTY;
                }
            } else {
                setEmptyHintText("暂时没有评论通知哦");
                return LoadingPage.ResultState.STATE_EMPTY;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "解析异常");
            return LoadingPage.ResultState.STATE_ERROR;
        }

    }


    @Override
    public int setLayoutId() {
        return R.layout.fragment_community;
    }

    @Override
    public void init() {
        // Announces on the event bus that this page is showing, using the message "1".
        EventBus.getDefault().post(new MessageEvent("1"));/*发送数据*/
        swipeLayout.setColorSchemeResources(R.color.main_blue, R.color.colorAccent);
    }

    @Override
    public void initView() {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built on the list filled by onSubLoadFirst, so that parsing must run
        // before this view setup.
        commentInformAdapter = new CommentInformAdapter(mContext, mList);
        // Passes the first page's item count to the adapter's load-more setup.
        commentInformAdapter.openLoadMore(mList.size());
        commentInformAdapter.closeLoadAnimation();
        recyclerview.setAdapter(commentInformAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        swipeLayout.setOnRefreshListener(this);
        commentInformAdapter.setOnLoadMoreListener(this);
        // A single touch listener handles both whole-row taps and taps on child views inside a
        // row.
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                final CommentInformBean.CommentInformItemBean commentInformItemBean = (CommentInformBean.CommentInformItemBean) adapter.getItem(position);
                LogUtil.e(TAG, "position===" + position);
                if (commentInformItemBean != null) {
                    Intent intent = new Intent(mContext, CommunityPostDetailActivity.class);
                    // A row tap opens the post detail for the notification's content id.
                    intent.putExtra("contentid", (Serializable) commentInformItemBean.contentid);
                    startActivity(intent);
                }

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final CommentInformBean.CommentInformItemBean commentInformItemBean = (CommentInformBean.CommentInformItemBean) adapter.getItem(position);
                LogUtil.e(TAG, "item_position===" + position);
                super.onItemChildClick(adapter, view, position);
                if (commentInformItemBean != null) {
                    switch (view.getId()) {
                        // The avatar opens the commenter's post list only when logged in;
                        // otherwise it sends the user to the login screen.
                        case R.id.iv_icon:
                            boolean isLogin = SharePreUtil.getBoolean(mContext, "login_state", false);
                            if (isLogin) {
                                CommunityListItemBean communityListItemBean = new CommunityListItemBean();
                                communityListItemBean.setUserid(commentInformItemBean.userid);
                                Intent postIntent = new Intent(mContext, MyPostListActivity.class);
                                // Type 0 marks the list as the current user's own posts, and type
                                // 1 marks it as someone else's. A null userid always falls to type
                                // 1.
                                if (commentInformItemBean.userid != null && commentInformItemBean.userid.equals(SharePreUtil.getString(mContext, "userid", ""))) {
                                    postIntent.putExtra("type", 0);
                                } else {
                                    postIntent.putExtra("type", 1);
                                }

                                postIntent.putExtra("communityListItemBean", communityListItemBean);
                                getContext().startActivity(postIntent);
                            } else {
                                startActivity(new Intent(mContext, LoginNewActivity.class));
                            }
                            break;
                        case R.id.tv_focus:
                            // Tapping the reply button opens the reply pop-up for this
                            // notification.
                            doComment(commentInformItemBean);
                            break;
                    }
                }
            }
        });

    }

    private void doComment(final CommentInformBean.CommentInformItemBean commentInformItemBean) {
        secondComment = commentInformItemBean.commentid;
        commentName = "@" + commentInformItemBean.username + ":";
        CommentPublishPop commentPublishPop = new CommentPublishPop(getActivity(), commentName);
        commentPublishPop.showWindow();
        commentPublishPop.setOnItemClickListener(new CommentPublishPop.ItemClickListener() {
            @Override
            public void OnItemClick(int item, String content) {
                // Only item 0 from the pop-up submits the text; other item codes are ignored.
                switch (item) {
                    case 0:
                        LogUtil.e(TAG, "content==" + content);
                        submitComment(content, commentInformItemBean);
                        break;
                }
            }
        });
    }

    private void submitComment(String content, CommentInformBean.CommentInformItemBean commentInformItemBean) {
        // Empty text is rejected with a toast before any login check or network call.
        if (!TextUtils.isEmpty(content)) {
            boolean isLogin = SharePreUtil.getBoolean(mContext, "login_state", false);
            if (isLogin) {
                HashMap<String, String> param = new HashMap<>();
                // A "parent" id is attached only when the text still begins with the saved
                // "@name:" prefix and a target id is present.
                if (content.startsWith(commentName) && !"".equals(secondComment)) {
                    param.put("parent", secondComment);
                }
                Utils.getSubStringBySign(url, "userid");
                param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
                param.put("title", "聚视");
                param.put("userid", SharePreUtil.getString(mContext, "userid", ""));
                param.put("item_gid", commentInformItemBean.contentid);
                // Strips the mention prefix up to the first colon. For example, "@Li:hello" has
                // its colon at index 3, so the substring starts at 4 and gives "hello".
                if (content.startsWith(commentName)) {
                    content = content.substring(content.indexOf(":") + 1);
                }
                param.put("content", content);
                param.put("parent", secondComment);
                param.put("site", "53");
                // Copies content into a final local because the anonymous callback below can only
                // capture effectively final variables.
                final String finalContent = content;
                Utils.OkhttpPost().url(NetApi.TOPIC_COMMENT)
                        .params(param)
                        .build()
                        .execute(new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e) {
                                showToast("评论失败");
                            }

                            @Override
                            public void onResponse(Call call, String s) {
                                int status = Utils.getErrcode(s);
                                String message = Utils.getErrMsg(s);
                                showToast(message);
                                LogUtil.e(TAG, "message != null && !content.equals(CommentName)===" + (message != null && !finalContent.equals(commentName)) + "");
                                // After a successful post, the stored target is cleared to an
                                // empty string, so a later submit without a new doComment carries
                                // no parent id.
                                if (status == 1) {
                                    secondComment = "";
                                }
                            }
                        });
            } else {
                Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(mContext, LoginNewActivity.class));
            }
            // Runs after both the logged-in and the not-logged-in branches, toggling the soft
            // keyboard once the submit attempt is handled.
            Utils.toggleSoftInput(mContext);
        } else {
            Toast.makeText(mContext, "评论不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        Utils.OkhttpGet().url(url).addParams("page", "" + page)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("刷新失败");
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        CommentInformBean homeCommonBean = Utils.fromJson(s, CommentInformBean.class);
                        if (homeCommonBean.status == 1) {
                            mList.clear();
                            mList = homeCommonBean.result != null ? homeCommonBean.result : new ArrayList<CommentInformBean.CommentInformItemBean>();
                            commentInformAdapter.setNewData(mList);
                            commentInformAdapter.removeAllFooterView();
                            swipeLayout.setRefreshing(false);
                        } else if (homeCommonBean.status == 0) {
                            mList.clear();
                            commentInformAdapter.setNewData(mList);
                            commentInformAdapter.removeAllFooterView();
                            swipeLayout.setRefreshing(false);
                        } else {
                            swipeLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onLoadMoreRequested() {
        page = page + 1;
        Utils.OkhttpGet().url(url).addParams("page", "" + page).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showLoadCompleteView();
                // Rolls page back on failure, so a retry asks for the same page again instead of
                // skipping it.
                page--;
            }

            @Override
            public void onResponse(Call call, String s) {
                CommentInformBean goodsRecommentBean = Utils.fromJson(s, CommentInformBean.class);
                if (goodsRecommentBean.status == 1) {
                    if (goodsRecommentBean.result != null && goodsRecommentBean.result.size() > 0) {
                        commentInformAdapter.addData(goodsRecommentBean.result);
                    } else {
                        showLoadCompleteView();
                    }
                } else {
                    // A non-success status also undoes the increment, as in onError.
                    page--;
                    showLoadCompleteView();
                }

            }
        });

    }

    /**
     * Stops the load-more spinner and shows the "no more" footer. The footer view is inflated once
     * and then reused. Without an attached activity the footer cannot be inflated, so only the
     * spinner stops and the existing footers are removed.
     */
    private void showLoadCompleteView() {
        commentInformAdapter.loadComplete();

        if (notLoadingView == null && getActivity() != null) {
            notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
        }
        commentInformAdapter.removeAllFooterView();
        if (notLoadingView == null) {
            return;
        }
        // A view can have only one parent, so the reused footer is detached from wherever it was
        // before it is added again.
        ViewParent parent = notLoadingView.getParent();
        if (parent != null) {
            ViewGroup parent1 = (ViewGroup) parent;
            parent1.removeView(notLoadingView);
        }
        commentInformAdapter.addFooterView(notLoadingView);
    }


}
