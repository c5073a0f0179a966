/*
 * Shows a news item's photo gallery. setUrl builds the content address from the NewsBean passed in
 * the intent. onSubLoadFirst parses the inherited response string into the image list and title,
 * and init passes them to an ImageDetailFragment. Around the gallery the activity records browsing
 * history, shows the collect state and comment count, and lets the user comment, collect or
 * uncollect, and share. itemid, url and is_artical_collect are shared by the comment, collect and
 * share paths, and EventBus image-position events keep the caption counter in step with the
 * fragment.
 */
package tide.juyun.com.ui.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.mellatro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tide.juyun.com.app.MyApplication;
import tide.juyun.com.base.NetworkBaseActivity;
import tide.juyun.com.bean.ArticalInfoResponse;
import tide.juyun.com.bean.ImageBean;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.PictureBean;
import tide.juyun.com.bean.event.ImagePosChangeEvent;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.share.ShareUtils;
import tide.juyun.com.share.ShareUtilsNew;
import tide.juyun.com.ui.fragment.ImageDetailFragment;
import tide.juyun.com.ui.view.CommentPuPopCommNoBG;
import tide.juyun.com.ui.view.GoodView;
import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.StatusBarUtil;
import tide.juyun.com.utils.Utils;

/**
 * Screen for a multi-image article, driven by the base activity's hooks: the address comes from
 * setUrl, the parsed result from onSubLoadFirst, and views are set up in init, initView and
 * initListener.
 */
public class PhotoDetailActivity extends NetworkBaseActivity {

	private static final String TAG = "PhotoDetailActivity";
	@BindView(R.id.title_name)
	TextView mTitleTv;

	@BindView(R.id.rl_share)
	RelativeLayout rl_share;

	@BindView(R.id.iv_collect)
	ImageView iv_collect;

	@BindView(R.id.et_comment)
	EditText et_comment;

	@BindView(R.id.size)
	TextView size;

	@BindView(R.id.layou_title_bar)
	View layou_title_bar;

	@BindView(R.id.ll_comment)
	LinearLayout ll_comment;

	@BindView(R.id.tv_message_count)
	TextView tv_message_count;


	/**
	 * Holds the share parameters and mirrors the collect flag, so the share window can show the
	 * current collect state.
	 */
	ShareUtils shareUtils;
	String url;
	NewsBean newsBean = null;
	/**
	 * Replaced wholesale by the parsed pics list; positions from ImagePosChangeEvent index into
	 * it.
	 */
	private List<ImageBean> mList = new ArrayList<ImageBean>();;
	private String mTitle ="";
	private String itemid = "";
	/**
	 * Decides whether doCollect adds a collection or deletes it; only a status of 1 from the
	 * server changes it.
	 */
	private boolean is_artical_collect = false;
	private String content ="";
	/**
	 * Reply target sent as "parent" when the comment text starts with CommentName; both default to
	 * empty, which disables reply mode.
	 */
	private String SecondComment ="";
	private String CommentName ="";
	private ProgressDialog dialog;

	private GoodView mGoodView;

	@Override
	public void initStatusbar() {
		Utils.setStatusBar(PhotoDetailActivity.this, false, false);
	}
	@Override
	public boolean needOtherstatusbarSet() {
		return true;
	}

	@Override
	public boolean needUserDefinedStatusBar() {
		return true;
	}

	/**
	 * Hides the shared header and back button, then records in Constants that this screen has
	 * both.
	 */
	@Override
	public void isSubHideHead() {
		subHideHead(false);
		Constants.ISHASHEAD = true;
		subHideHeadBack(false);
		Constants.ISHASHEADBACK = true;
	}

	@Override
	public void onSubFinish() {

	}

	/**
	 * Picks the address in order: the content URL, then the plain URL, then the home URL. A value
	 * that does not start with "http" gets the home URL in front, so "/pic/12.shtml" becomes home
	 * URL + "/pic/12.shtml".
	 */
	@Override
	public String setUrl() {

		newsBean = (NewsBean) getIntent().getSerializableExtra("newsBean");
		itemid = newsBean.getContentID();
		if (newsBean != null) {
			url = newsBean.getContentUrl();
		}
		if (TextUtils.isEmpty(url)) {
			url = newsBean.getUrl();
		}
		if (TextUtils.isEmpty(url)) {
			url = NetApi.getHomeURL() + url;
		}
		// With no usable address the activity shows a toast, finishes and returns null.
		if (TextUtils.isEmpty(url) || url.equals("")) {
			Toast.makeText(PhotoDetailActivity.this, "无内容详情！", Toast.LENGTH_SHORT)
					.show();
			finish();
			if (newsBean != null) {
				mTitleTv.setText(newsBean.getTitle());
			}

		} else {
			if (!url.startsWith("http")) {
				url = NetApi.getHomeURL() + url;
			}
			return url;
		}


		return null;
	}


	/**
	 * Any parse exception, including a null bean, maps to STATE_ERROR. An empty or missing pics
	 * list maps to STATE_EMPTY with a hint, and only a non-empty list is a success.
	 */
	@Override
	public LoadingPage.ResultState onSubLoadFirst() {
		LogUtil.e(TAG, string);
		LoadingPage.ResultState mState ;
		PictureBean homeCommonBean;
		try {
			 homeCommonBean = Utils.fromJson(string, PictureBean.class);

			// A content ID in the response overrides the one from the intent, so the later
			// history, collect and comment calls use the server's ID.
			if (!TextUtils.isEmpty(homeCommonBean.getContentID())) {
				itemid = homeCommonBean.getContentID();
				newsBean.setContentID(homeCommonBean.getContentID());
			}
			if (homeCommonBean.getPics() != null && homeCommonBean.getPics().size() > 0) {
				mList = homeCommonBean.getPics();
				mTitle = homeCommonBean.getTitle();
				mState = LoadingPage.ResultState.STATE_SUCCESSED;
			} else {
				setEmptyHintText("没有相关图集信息");
				mState = LoadingPage.ResultState.STATE_EMPTY;
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "解析异常");
			mState = LoadingPage.ResultState.STATE_ERROR;
		}
		return mState;
	}

	/**
	 * Registers for EventBus while the layout is chosen; onDestroy unregisters it, keeping the
	 * subscription matched to this instance's lifetime.
	 */
	@Override
	public int setLayoutId() {
		EventBus.getDefault().register(PhotoDetailActivity.this);
		return R.layout.activity_photo_detail;
	}

	@Override
	public void init() {
		StatusBarUtil.setTranslucentForImageView(PhotoDetailActivity.this, 1, null);
		mGoodView = new GoodView(PhotoDetailActivity.this);
		// An alpha of 80 out of 255 makes the caption background about 31% opaque.
		size.getBackground().setAlpha(80);//0~255透明度值
		shareUtils = new ShareUtils(this);

		MyApplication.getInstance().registerActivity(PhotoDetailActivity.this);
		size.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Reads mList.get(0), which relies on the success state from onSubLoadFirst, where the
		// list has at least one image. With 5 images the caption reads "1/5  " followed by the
		// first summary.
		size.setText((0 + 1) + "/" + mList.size() + "  " + mList.get(0).getPicssummary());
		// These three requests run independently, and each updates its own views when it returns.
		initScanHistory();
		queryArticalColl(itemid);
		queryArticalComment(itemid);
		// The fragment takes the loaded list and title and replaces whatever is in the content
		// container.
		Fragment mFragment = new ImageDetailFragment(mList, mTitle);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction  ft = fm.beginTransaction();
		ft.replace(R.id.content, mFragment).commit();
	}

	/**
	 * Reports this view to the history endpoint using the session, id and resolved URL; both the
	 * result and any error are ignored.
	 */
	private void initScanHistory() {
		Utils.OkhttpGet()
				.url(NetApi.HISTORY)
				.addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
				.addParams("globalid", itemid)
				.addParams("url", url)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
					}

					@Override
					public void onResponse(Call call, String s) {
					}
				});
	}

	/**
	 * 查询当前新闻是否已经收藏
	 *
	 */

	private void queryArticalColl(String mItemId) {

		// An empty id skips the query, so the collect icon keeps its layout default.
		if (!TextUtils.isEmpty(mItemId)) {
			HashMap<String, String> param = new HashMap<>();
			param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
			param.put("GlobalID", mItemId);
			param.put("site", "53");

			Utils.OkhttpGet()
					.url(NetApi.ARTICAL_IS_COLLECTION)
					.params(param)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {

						}

						@Override
						public void onResponse(Call call, String s) {
							// Status 1 means already collected; any other status shows
							// uncollected, while a network error leaves the state unchanged.
							int status = Utils.getErrcode(s);
							if (status == 1) {
								is_artical_collect = true;
								shareUtils.setCollectTrue(is_artical_collect);
								iv_collect.setImageResource(R.mipmap.collection_choosed);
							} else {
								is_artical_collect = false;
								shareUtils.setCollectTrue(false);
								iv_collect.setImageResource(R.mipmap.collection_unchoosed);
							}
						}
					});
		}
	}

	/**
	 * Fetches top-level info (parents "0") for the item and shows its comment count on the badge.
	 * It is also called after a successful comment to refresh the count.
	 */
	private void queryArticalComment(String itemid) {
		Utils.OkhttpGet()
				.url(NetApi.GET_ARTICAL_INFO)
				.addParams("globalids", itemid)
				.addParams("parents", "0")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						tv_message_count.setVisibility(View.GONE);
					}

					@Override
					public void onResponse(Call call, String s) {
						try {
							ArticalInfoResponse articalInfoResponse = Utils.fromJson(s, ArticalInfoResponse.class);
							// Uses only the first result. A null entry, an empty count or "0"
							// hides the badge, and any parse failure is swallowed, leaving the
							// badge as it was.
							if (articalInfoResponse.getResult().get(0) == null || TextUtils.isEmpty(articalInfoResponse.getResult().get(0).getCommentnum()) || articalInfoResponse.getResult().get(0).getCommentnum().equals("0")) {
								tv_message_count.setVisibility(View.GONE);
							} else {
								tv_message_count.setVisibility(View.VISIBLE);
								tv_message_count.setText("" + articalInfoResponse.getResult().get(0).getCommentnum());
							}
						} catch (Exception e) {
						}

					}
				});
	}


	@Override
	public void initView() {
		mTitleTv.setText(newsBean.getTitle());
	}


	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		// The IME send action hides the keyboard, submits the text and clears the field. Returning
		// false leaves the event unconsumed.
		et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 判断是否是“发送”键
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					InputMethodManager imm = (InputMethodManager) PhotoDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(PhotoDetailActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

					content = et_comment.getText().toString();
					submitComment(content);
					et_comment.setText("");
					et_comment.clearFocus();
				}
				return false;
			}
		});

		// Keeps the comment bar above the soft keyboard by using the hidden height as its bottom
		// margin. For example, a 1920 px root, a visible bottom of 1100 and no virtual bar give a
		// margin of 820; once the keyboard closes, the difference drops back to about zero.
		et_comment.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
				int screenHeight = mContext.getWindow().getDecorView().getRootView().getHeight();
				int heightDifference = screenHeight - (r.bottom) - Utils.getVirtualBarHeight(mContext);
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) ll_comment.getLayoutParams();
				if (param.bottomMargin != heightDifference) {// 边距不变时不再重排，否则每次布局完又要求布局，没完没了
					param.bottomMargin = heightDifference;
					ll_comment.setLayoutParams(param);
				}

			}
		});
	}


	/**
	 * Submits a comment: empty text only shows a toast. Without a login flag it sends the user to
	 * LoginNewActivity; otherwise it posts the comment with the session, user and item fields.
	 */
	private void submitComment(String content) {

		if (!content.equals("")) {
			if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
				HashMap<String, String> param = new HashMap<>();
				System.out.println(SecondComment + "ninini------Content=" + this.content);
				LogUtil.i(TAG, this.content + "youyouyou");
				// Checks the field this.content, set by the editor's send action, rather than the
				// parameter, so popup submissions are judged on the last text typed in the editor.
				if (this.content.startsWith(CommentName) && !"".equals(SecondComment)) {

					param.put("parent", SecondComment);
				}

				param.put("session", SharePreUtil.getString(mContext, "session_id", ""));

				param.put("title", newsBean.getTitle());
				param.put("url", url);
				param.put("itemid", itemid);
				param.put("userid", SharePreUtil.getString(mContext, "userid", ""));
				param.put("username", SharePreUtil.getString(mContext, "username", ""));
				param.put("item_gid", itemid);
				// In reply mode the text up to the first colon is dropped, so with CommentName
				// "Ann" the text "Ann:hello" is sent as "hello".
				param.put("content", !"".equals(CommentName) && content.startsWith(CommentName) ? content.substring(content.indexOf(":") + 1) : content);
				param.put("site", "53");

				Utils.OkhttpPost()
						.url(NetApi.URL_COMMENT)
						.params(param)
						.build()
						.execute(new StringCallback() {
							@Override
							public void onError(Call call, Exception e) {
								showToast("评论失败");
							}

							@Override
							public void onResponse(Call call, String s) {

								// The server message is shown whatever the status, and only status
								// 1 triggers a recount.
								int status = Utils.getErrcode(s);
								String message = Utils.getErrMsg(s);
								showToast(message);
								if (status == 1) {
									queryArticalComment(itemid);

								}
							}
						});
			} else {
				Toast.makeText(PhotoDetailActivity.this, "请先登录", Toast.LENGTH_SHORT)
						.show();
				startActivity(new Intent(PhotoDetailActivity.this, LoginNewActivity.class));
			}
			// The soft input is toggled after both the logged-in and the login-redirect paths.
			Utils.toggleSoftInput(PhotoDetailActivity.this);

		} else {
			Toast.makeText(PhotoDetailActivity.this, "评论不能为空", Toast.LENGTH_SHORT)
					.show();
		}
	}

	// 分享、收藏、评论
	@OnClick({R.id.rl_back, R.id.rL_message_counnt, R.id.rl_share, R.id.iv_share, R.id.rl_search, R.id.iv_collect})
	public void onClick(View view) {
		// The share icon and the share row fall through to the same handler.
		switch (view.getId()) {
			case R.id.rl_back:
				finish();
				break;
			case R.id.rL_message_counnt:
				jumpToCommentDetail();
				break;
			case R.id.iv_collect:
				doCollect();
				break;
			// 分享
			case R.id.iv_share:
			case R.id.rl_share:
				doShare();
				break;
			// 评论
			case R.id.rl_search:
				doComment();
				break;
			default:
				break;
		}
	}

	/**
	 * Opens the comment popup; only item 0 submits, passing the popup's own text to submitComment.
	 */
	private void doComment() {
		CommentPuPopCommNoBG commentPublishPop = new CommentPuPopCommNoBG(mContext);
		commentPublishPop.showWindow();
		commentPublishPop.setOnItemClickListener(new CommentPuPopCommNoBG.ItemClickListener() {
			@Override
			public void OnItemClick(int item, String content) {
				switch (item) {

					case 0:
						LogUtil.e(TAG, "content==" + content);
						submitComment(content);
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Opens the comment list, passing the clicked view's id under "page_login" together with the
	 * current newsBean.
	 */
	public void jumpToCommentDetail() {
		Intent interstTopicIntent = new Intent(mContext, PublicUseFirstActivity.class);
		interstTopicIntent.putExtra("page_login", R.id.rL_message_counnt);
		interstTopicIntent.putExtra("newsBean", newsBean);
		startActivity(interstTopicIntent);
	}

	/**
	 * Shows the progress dialog when sharing starts and closes it on result, error or cancel, and
	 * only an error shows a toast.
	 */
	private UMShareListener umShareListener = new UMShareListener() {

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
			Toast.makeText(PhotoDetailActivity.this, "分享失败", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			SocializeUtils.safeCloseDialog(dialog);
		}
	};

	/**
	 * A blank summary becomes two spaces before sharing. The link is the page URL when there is no
	 * share URL, the share URL as is when it contains "http", and otherwise the home URL prefixed
	 * to it.
	 */
	private void doShare() {
		if (newsBean != null && CommonUtils.isNull(newsBean.getSummary())) {
			newsBean.setSummary("  ");
		}
		if (newsBean != null) {
			if (newsBean.getSharewapurl() == null) {
				shareUtils.setParams(newsBean.getTitle(), newsBean.getSummary(), newsBean.getPhoto() == null ? "" : newsBean.getPhoto(), url);
			} else {
				if (newsBean.getSharewapurl().contains("http")) {
					shareUtils.setParams(newsBean.getTitle(), newsBean.getSummary(), newsBean.getPhoto(), newsBean.getSharewapurl());
				} else {
					shareUtils.setParams(newsBean.getTitle(), newsBean.getSummary(), newsBean.getPhoto(), NetApi.getHomeURL() + newsBean.getSharewapurl());
				}
			}


		} else {
			Toast.makeText(PhotoDetailActivity.this, "分享数据为空", Toast.LENGTH_SHORT).show();
		}
		// The share window opens even when newsBean is null, in which case the parameters from any
		// earlier call remain.
		shareUtils.shareWindow();
		shareUtils.setOnClickSharePlatform(new ShareUtils.OnClickSharePlatform() {
			@Override
			public void onClickPlatform(SHARE_MEDIA type, String mImage, String mTitle, String mContent, String url) {
				// The MORE entry in the share window is used as the collect toggle rather than as
				// a share target.
				if (type == SHARE_MEDIA.MORE) {
					doCollect();
				} else {
					ShareUtilsNew.onShare(type, PhotoDetailActivity.this, mImage, mTitle, mContent, url, umShareListener);
				}
			}
		});
	}

	/**
	 * Toggles collection: an item already collected is deleted, and a new collection needs the
	 * login flag or the user is sent to log in.
	 */
	private void doCollect() {
		if (is_artical_collect) {
			deleteCollect();
		} else {
			if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
				HashMap<String, String> param = new HashMap<>();
				param.put("username", SharePreUtil.getString(mContext, "username", ""));
				param.put("item_gid", itemid);
				param.put("url", url);
				param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
				param.put("title", newsBean.getTitle());
				// A blank itemid is replaced by a fixed id before channelid is set, and the field
				// keeps that value afterwards; item_gid was already put with the earlier value.
				if (CommonUtils.isNull(itemid)) {
					itemid = "1167996";

				}
				param.put("channelid", itemid);
				LogUtil.e(TAG, "收藏请求参数==" + param.toString());

				Utils.OkhttpGet()
						.url(NetApi.URL_FAVOR)
						.params(param)
						.build()
						.execute(new StringCallback() {
							@Override
							public void onError(Call call, Exception e) {
								showToast("收藏失败");
							}

							@Override
							public void onResponse(Call call, String s) {
								int status = Utils.getErrcode(s);
								Utils.getErrMsg(s);
								// Only status 1 updates the flag, the icon and the pop-up
								// animation; any other status gives no feedback.
								if (status == 1) {
									is_artical_collect = true;
									shareUtils.setCollectTrue(true);
									iv_collect.setImageResource(R.mipmap.collection_choosed);
									mGoodView.setImage(getResources().getDrawable(R.mipmap.collection_choosed));
									mGoodView.show(iv_collect);
								}
							}
						});
			} else {
				Toast.makeText(PhotoDetailActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(PhotoDetailActivity.this, LoginNewActivity.class));
			}
		}

	}


	/**
	 * Removes the collection by item id. On status 1 it clears the flag in both the activity and
	 * shareUtils and shows a "cancel" text animation over the icon.
	 */
	private void deleteCollect() {
		Utils.OkhttpPost()
				.url(NetApi.DELETE_COLLECT_URL)
				.addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
				.addParams("item_gid", itemid)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						showToast("删除收藏失败");
					}

					@Override
					public void onResponse(Call call, String s) {
						int status = Utils.getErrcode(s);
						Utils.getErrMsg(s);
						if (status == 1) {
							is_artical_collect = false;
							shareUtils.setCollectTrue(false);
							iv_collect.setImageResource(R.mipmap.collection_unchoosed);
							mGoodView.setTextInfo("取消收藏", Color.parseColor("#ff6600"), 12);
							mGoodView.show(iv_collect);
						}
					}
				});
	}

	/**
	 * Unregisters from EventBus and the application's activity registry, matching the
	 * registrations made in setLayoutId and init.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(PhotoDetailActivity.this);
		MyApplication.getInstance().unregisterActivity(PhotoDetailActivity.this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ImagePosChangeEvent videoEvents) {
		LogUtil.e(TAG, "收到广播了---" + mList.get(videoEvents.getPosition()).getPicssummary());
		if (videoEvents != null) {
			// Positions are zero-based, so position 2 with a total of 5 shows "3/5  " followed by
			// that image's summary.
			size.setText((videoEvents.getPosition() + 1) + "/" + videoEvents.getTotal() + "  " + mList.get(videoEvents.getPosition()).getPicssummary());
		}

	}

	/**
	 * Forwards the result to the share API so share flows that go through another activity can
	 * deliver their callbacks.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(PhotoDetailActivity.this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Page statistics use the same label in onPause and onResume, so each visible period is
	 * recorded as a start and end pair.
	 */
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(PhotoDetailActivity.this, "多图浏览");
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(PhotoDetailActivity.this, "多图浏览");
	}

}
