/*
 * Shows one community post as a header (author, text, photos, likers, topic tags) above a paged
 * list of its comments, and handles liking, following, commenting, replying, sharing, deleting and
 * saving photos. init reads the post id and an optional CommunityListItemBean from the Intent.
 * initView then builds the header and comment adapter from that bean, fetches the server copy of
 * the post through getTopicUserInfo, and loads the first comment page. When the server copy
 * arrives it replaces communityListItemBean and the header is redrawn from it. The like count, the
 * paging index and the reply target are fields that the network callbacks share. initListener
 * needs newsAdapter and the header views, so it can only run after initView.
 */
package tide.juyun.com.ui.activitys;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.hitomi.glideloader.GlideImageLoader;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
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

import tide.juyun.com.adapter.CommunityItemAdapter;
import tide.juyun.com.adapter.CommunityUserIconAdapter;
import tide.juyun.com.adapter.ComunityTopicListdapter;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.CommunityListItemBean;
import tide.juyun.com.bean.FavorBean2;
import tide.juyun.com.bean.FavorBean2Response;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.PhotoBean;
import tide.juyun.com.bean.TopicCategoryBean;
import tide.juyun.com.bean.TopicUserInfoBean;
import tide.juyun.com.bean.event.ComunityCommentSucEvent;
import tide.juyun.com.bean.event.FocusFriendRigEvent;
import tide.juyun.com.bean.event.LoginEventBean;
import tide.juyun.com.bean.event.PostDeleteEvent;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.share.ShareUtils;
import tide.juyun.com.share.ShareUtilsNew;
import tide.juyun.com.ui.view.CirclePhoto;
import tide.juyun.com.ui.view.FixedRecyclerView;
import tide.juyun.com.ui.view.GoodView;
import tide.juyun.com.ui.view.flowlayout.FlowLayout;
import tide.juyun.com.ui.view.flowlayout.TagAdapter;
import tide.juyun.com.ui.view.flowlayout.TagFlowLayout;
import tide.juyun.com.ui.view.photoview.NormalUtil;
import tide.juyun.com.ui.view.theme.ColorTextView;
import tide.juyun.com.utils.CommonUtils;
import tide.juyun.com.utils.DeviceInfoUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

/**
 * Serves as the pull-to-refresh listener (onRefresh reloads comment page 1) and the adapter's
 * load-more listener (onLoadMoreRequested fetches the next page).
 */
public class CommunityPostDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "CommunityPostDetailActivity";
    /**
     * Like button; its icon is the outline heart when the post's canzan is 0 and the filled heart
     * otherwise.
     */
    @BindView(R.id.iv_collect)
    ImageView iv_collect;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Comment list adapter; headView is attached to it as a header, so the post scrolls together
     * with its comments.
     */
    private ComunityTopicListdapter newsAdapter;
    /**
     * Comment page index: onRefresh sets it to 1, onLoadMoreRequested increments it before the
     * request and decrements it again only on a network error.
     */
    private int page = 1;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.et_comment)
    EditText et_comment;
    /**
     * Post id used to list, submit and delete comments; it starts from the "contentid" extra and
     * is replaced by the bean's contentid when a bean was passed.
     */
    private String itemid = "";
    private String content = "";//评论内容
    private String shareUrl = "";
    private String commentName = "";
    private String share_title = "";
    /**
     * Post id used for likes, sharing, the user-info request and the comment-detail jump; init
     * overwrites this initial value from the Intent.
     */
    private String contentId = " ";
    /**
     * Global id of the comment being replied to; empty means a top-level comment, and it is
     * cleared after a successful post.
     */
    private String secondComment = "";
    /**
     * "No more comments" footer, inflated once on first need and reused for later footers.
     */
    private View notLoadingView;
    private RelativeLayout rl_pic;
    /**
     * Post author's user id, known only after getTopicUserInfo succeeds; focusFriend and
     * doShareStatistics send it.
     */
    private String bewatchuserid = "";
    private String shareContent = "";
    private String shareImage = "";
    private String otherId = "";
    /**
     * Request code passed to requestPermissions when write-storage access is missing.
     */
    protected static final int WRITE_EXTERNAL_STORAGE = 101;
    private CirclePhoto iv_icon;
    private TextView tv_location;
    private TextView tv_name;
    private TextView tv_sign_tab;
    private TextView tv_time;
    private TextView tv_comment;
    private TextView tv_focus;
    private ImageView iv_icon_sign;
    private RecyclerView rv_photos;
    private LinearLayout ll_community_zantotal;
    private FixedRecyclerView rv_usericons;
    private TextView tv_communityzan_count;
    /**
     * Screen width in pixels; it must be set before showImageSize runs, which divides it to size
     * the single photo.
     */
    private int mScreenWidth;
    /**
     * Holds the most recent save-photo dialog; umShareListener also shows and closes whatever this
     * field refers to.
     */
    private Dialog dialog;
    /**
     * Like count parsed from the bean's zancount string, then moved by ±1 on each successful like
     * toggle.
     */
    private int zancount = 0;
    /**
     * Floating animation shown over the like button after a toggle.
     */
    GoodView mGoodView;
    private View headView;
    @BindView(R.id.rl_delete)
    RelativeLayout rl_delete;
    /**
     * Post model shown in the header: first from the Intent (may be null), later replaced by the
     * server copy in getTopicUserInfo.
     */
    private CommunityListItemBean communityListItemBean;
    @BindView(R.id.title_name)
    ColorTextView title_name;
    private ImageView iv_pic_big;
    private TopicUserInfoBean topicUserInfoBean;
    /**
     * Tag row of topics the post belongs to; tapping a tag opens that topic's list.
     */
    TagFlowLayout fl_topic_note;
    /**
     * Topics backing tag clicks; initFlowLayout replaces it only when the post's topic list is
     * non-empty.
     */
    private ArrayList<TopicCategoryBean.TopicCategoryItemBean.Child> mSelectCategoryList = new ArrayList<>();
    /**
     * Index in the liker list of the current user's avatar, found before an unlike so the entry
     * can be removed; -1 until a match is found.
     */
    private int mZanPosition = -1;
    /**
     * Full-screen photo viewer, configured anew on each photo tap.
     */
    private Transferee transferee;

    @Override
    public int setLayoutId() {
        return R.layout.activity_ccommunitypostdetail;
    }

    /**
     * Reads the launch extras; runs before initView because initHeadData renders from the fields
     * set here.
     */
    @Override
    public void init() {
        // Registration is needed for onShowMessageEvent and is undone in onDestroy.
        EventBus.getDefault().register(this);
        mGoodView = new GoodView(this);
        transferee = Transferee.getDefault(mContext);
        communityListItemBean = (CommunityListItemBean) getIntent().getSerializableExtra("communityItemBean");
        // Both ids first come from the same "contentid" extra; a passed bean then overrides both
        // with its own contentid.
        contentId = getIntent().getStringExtra("contentid");
        itemid = getIntent().getStringExtra("contentid");
        if (communityListItemBean != null) {
            itemid = communityListItemBean.getContentid();
            shareUrl = communityListItemBean.getShareurl();
            share_title = communityListItemBean.getTitle();
            contentId = communityListItemBean.getContentid();
            shareContent = communityListItemBean.getContent();
            // Only the first photo is used as the share thumbnail; a post with no photos keeps
            // shareImage empty.
            if (communityListItemBean.getPhotos() != null && communityListItemBean.getPhotos().size() > 0) {
                shareImage = communityListItemBean.getPhotos().get(0).getPhoto();
            }
        }
    }

    /**
     * Inflates the header without a parent because it is attached later as an adapter header, then
     * looks up its child views.
     */
    @Override
    public void initView() {
        swipeLayout.setColorSchemeResources(R.color.main_blue, R.color.colorAccent);
        headView = View.inflate(mContext, R.layout.head_communitypostdetail, null);
        iv_icon = (CirclePhoto) headView.findViewById(R.id.iv_icon);
        tv_location = (TextView) headView.findViewById(R.id.tv_location);
        fl_topic_note = (TagFlowLayout) headView.findViewById(R.id.id_flowlayout);
        rl_pic = (RelativeLayout) headView.findViewById(R.id.rl_pic);
        iv_pic_big = (ImageView) headView.findViewById(R.id.iv_pic_big);
        iv_icon_sign = (ImageView) headView.findViewById(R.id.iv_icon_sign);
        tv_name = (TextView) headView.findViewById(R.id.tv_name);
        tv_sign_tab = (TextView) headView.findViewById(R.id.tv_sign_tab);
        tv_time = (TextView) headView.findViewById(R.id.tv_time);
        tv_comment = (TextView) headView.findViewById(R.id.tv_comment);
        tv_focus = (TextView) headView.findViewById(R.id.tv_focus);
        rv_photos = (RecyclerView) headView.findViewById(R.id.rv_photos);
        ll_community_zantotal = (LinearLayout) headView.findViewById(R.id.ll_community_zantotal);
        rv_usericons = (FixedRecyclerView) headView.findViewById(R.id.rv_usericons);
        tv_communityzan_count = (TextView) headView.findViewById(R.id.tv_communityzan_count);
        // Order matters: initHeadData creates newsAdapter and fills the header before the two
        // requests whose callbacks write into them.
        initHeadData();
        getTopicUserInfo();
        getData();
    }

    /**
     * Fills the header from the Intent bean, if any, and wires the comment RecyclerView with the
     * header attached; the server copy later redraws the same views in initTopicUserInfo.
     */
    private void initHeadData() {
        title_name.setText("帖子详情");
        LinearLayoutManager photoLayoutManager = new LinearLayoutManager(mContext);
        LinearLayoutManager usericonsLayoutManager = new LinearLayoutManager(mContext);

        // The liker avatars run in a single horizontal row.
        usericonsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        rv_usericons.setLayoutManager(photoLayoutManager);
        rv_usericons.setLayoutManager(usericonsLayoutManager);
        if (communityListItemBean != null) {

            // Loads the avatar without cache here, while the later redraw uses Utils.loadingImage.
            Utils.loadingImageNoCache(iv_icon, communityListItemBean.getAvatar());
            tv_name.setText(TextUtils.isEmpty(communityListItemBean.getName()) ? "" : communityListItemBean.getName());
            if (TextUtils.isEmpty(communityListItemBean.getContent())) {
                tv_comment.setVisibility(View.GONE);
            } else {
                tv_comment.setVisibility(View.VISIBLE);
                tv_comment.setText(communityListItemBean.getContent());
            }

            if (TextUtils.isEmpty(communityListItemBean.getDate())) {
                tv_time.setVisibility(View.GONE);
            } else {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(communityListItemBean.getDate());
            }

            // Photo layout rule: one photo goes to the large ImageView sized by showImageSize;
            // exactly four go to a 2-column grid (2×2); any other count goes to 3 columns, e.g. 5
            // photos show as rows of 3 and 2.
            if (communityListItemBean.getPhotos() != null && communityListItemBean.getPhotos().size() > 0) {
                rl_pic.setVisibility(View.VISIBLE);
                if (communityListItemBean.getPhotos().size() == 1) {
                    iv_pic_big.setVisibility(View.VISIBLE);
                    rv_photos.setVisibility(View.GONE);
                    // showImageSize reads mScreenWidth, so it must be set first.
                    mScreenWidth = Utils.getScreenWidth(mContext);
                    showImageSize(communityListItemBean, iv_pic_big);
                    Utils.loadingImageNoCache(iv_pic_big, communityListItemBean.getPhotos().get(0).getPhoto());

                } else {
                    rv_photos.setVisibility(View.VISIBLE);
                    iv_pic_big.setVisibility(View.GONE);
                    if (communityListItemBean.getPhotos().size() == 4) {
                        rv_photos.setLayoutManager(new GridLayoutManager(mContext, 2));
                    } else {
                        rv_photos.setLayoutManager(new GridLayoutManager(mContext, 3));
                    }

                    CommunityItemAdapter adapter = new CommunityItemAdapter(communityListItemBean.getPhotos());
                    rv_photos.setAdapter(adapter);
                }
            } else {
                rl_pic.setVisibility(View.GONE);
                rv_photos.setVisibility(View.GONE);
                iv_pic_big.setVisibility(View.GONE);
            }

            // canzan 0 means the current user has not liked the post, so the outline heart is
            // shown.
            iv_collect.setImageResource(communityListItemBean.getCanzan() == 0 ? R.mipmap.ic_dianzan_xin : R.mipmap.ic_dianzan_xin_select);
            // The likers row and count are shown only when the liker list is non-empty; an empty
            // count string is treated as 0, and the string is trimmed before parsing, so " 12 "
            // gives 12.
            if (communityListItemBean.getZanlist() != null && communityListItemBean.getZanlist().size() > 0) {
                if (TextUtils.isEmpty(communityListItemBean.getZancount())) {
                    zancount = 0;
                } else {
                    zancount = Integer.parseInt(communityListItemBean.getZancount().toString().trim());
                }
                ll_community_zantotal.setVisibility(View.VISIBLE);
                CommunityUserIconAdapter communityUserIconAdapter = new CommunityUserIconAdapter(null, communityListItemBean.getZanlist());
                rv_usericons.setAdapter(communityUserIconAdapter);
                tv_communityzan_count.setText(zancount + "个赞");

            } else {
                ll_community_zantotal.setVisibility(View.GONE);
            }
        }
        // Starts empty; onRefresh supplies the first page of comments.
        newsAdapter = new ComunityTopicListdapter(null);
        newsAdapter.setReplayHidden(false);
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(mLinearLayoutManager);
        recyclerview.setAdapter(newsAdapter);
        // A view may have only one parent, so the header is detached from any earlier parent
        // before being added, to avoid an IllegalStateException.
        ViewParent vp = headView.getParent();
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(headView);
        }
        newsAdapter.addHeaderView(headView);
    }

    /**
     * Sizes the single photo to half the screen width minus 20dp and keeps the photo's aspect
     * ratio, capping the height at 340dp. Example at density 3 on a 1080px screen: width =
     * (1080−60)/2 = 510; an 800×1200 photo gives ratio 1.5 and height 765, under the 1020px cap. A
     * 400×1600 photo gives 2040, which is cut to 1020. Width and height come from the first
     * photo's strings, parsed with Integer.valueOf.
     */
    private void showImageSize(CommunityListItemBean item, ImageView image) {
        if (item != null) {
            if (item.getPhotos() != null && item.getPhotos().size() > 0) {
                ViewGroup.LayoutParams para;
                para = image.getLayoutParams();
                LogUtil.e("CommunityPostDetailActivity", "layout height0: " + para.height);
                LogUtil.e("CommunityPostDetailActivity", "layout width0: " + para.width);
                String widthStr = item.getPhotos().get(0).getWidth();
                String heightStr = item.getPhotos().get(0).getHeight();
                int width = Integer.valueOf(widthStr);
                int height = Integer.valueOf(heightStr);

                LogUtil.e("CommunityPostDetailActivity", "layout height0: " + height);
                LogUtil.e("CommunityPostDetailActivity", "layout width0: " + width + "mScreenWidth==" + mScreenWidth);

                // Float division keeps the fraction; integer division would turn 1200/800 into 1.
                float ratio = height / (float) width;
                int actualWidth = (mScreenWidth - CommonUtils.dip2px(mContext, 20)) / 2;
                para.width = actualWidth;
                height = (int) (actualWidth * ratio);
                if (height > Utils.dip2px(340)) {
                    height = Utils.dip2px(340);
                }
                para.height = height;
                image.setLayoutParams(para);
                // CENTER_CROP fills the box, so a photo whose height was capped is cropped rather
                // than letterboxed.
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Attaches every click and refresh handler; it relies on newsAdapter and the header views that
     * initView created.
     */
    @Override
    public void initListener() {
        swipeLayout.setOnRefreshListener(this);
        newsAdapter.setOnLoadMoreListener(this);
        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users open the author's post list with type 0 when the post's userid
                // equals the stored userid and 1 otherwise; others are sent to login. It reads
                // communityListItemBean, so the bean must be set by then.
                if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                    Intent postIntent = new Intent(mContext, MyPostListActivity.class);
                    if (communityListItemBean.getUserid() != null && (communityListItemBean.getUserid().equals(SharePreUtil.getString(mContext, "userid", "")))) {
                        postIntent.putExtra("type", 0);
                    } else {
                        postIntent.putExtra("type", 1);
                    }
                    postIntent.putExtra("communityListItemBean", communityListItemBean);
                    startActivity(postIntent);
                } else {
                    startActivity(new Intent(mContext, LoginNewActivity.class));
                }
            }
        });
        tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusFriend();
            }
        });
        // The send key submits the comment and then clears the field; returning false leaves the
        // event unconsumed for the default IME handling.
        et_comment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    submitComment();
                    et_comment.setText("");
                    et_comment.clearFocus();
                }


                return false;
            }
        });

        // Opens the likers page, keyed by this view's id as "page_login"; docid is added only when
        // the liker list is non-empty.
        ll_community_zantotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent zanPhotoIntent = new Intent(mContext, PublicUseFirstActivity.class);
                zanPhotoIntent.putExtra("page_login", R.id.ll_community_zantotal);//用至用户头像
                if (communityListItemBean.getZanlist() != null && communityListItemBean.getZanlist().size() > 0) {
                    zanPhotoIntent.putExtra("docid", communityListItemBean.getContentid());
                }
                startActivity(zanPhotoIntent);
            }
        });

        // Single-photo viewer: a one-item image list whose opening animation starts from
        // iv_pic_big itself, via the ImageView overload of wrapOriginImageViewList.
        iv_pic_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (communityListItemBean != null && communityListItemBean.getPhotos() != null && communityListItemBean.getPhotos().size() > 0) {
                    LogUtil.e("CommunityPostDetailActivity", "getPhotos不为空");
                    final ArrayList<String> imageList = new ArrayList<>();
                    imageList.add(communityListItemBean.getPhotos().get(0).getPhoto());
                    TransferConfig config = TransferConfig.build()
                            .setNowThumbnailIndex(0)
                            .setSourceImageList(imageList)
                            .setThumbnailImageList(imageList)
                            .setMissPlaceHolder(R.mipmap.logo_jushi)
                            .setErrorPlaceHolder(R.mipmap.logo_jushi)
                            .setOriginImageList(wrapOriginImageViewList(imageList.size(), iv_pic_big))
                            .setProgressIndicator(new ProgressPieIndicator())
                            .setIndexIndicator(new NumberIndexIndicator())
                            .setJustLoadHitImage(true)
                            .setImageLoader(GlideImageLoader.with(mContext))
                            .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                                @Override
                                public void onLongClick(ImageView imageView, final int pos) {
                                    // A long press asks before saving; the save reads the pressed
                                    // ImageView's drawable, not the URL.
                                    showDowloadDialog(imageList.get(pos), "1", "确认保存到手机？", imageView);
                                }
                            })
                            .create();
                    transferee.apply(config).show();

                }

            }
        });

        // Grid photo tap: collects every photo URL in order and opens the viewer at the tapped
        // position, animating from the grid's current child views.
        rv_photos.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                onRefresh();
                if (communityListItemBean == null) {
                    LogUtil.e(TAG, "getPhotos为空");
                } else if (communityListItemBean != null && communityListItemBean.getPhotos() != null && communityListItemBean.getPhotos().size() > 0) {
                    LogUtil.e(TAG, "rl_photos");
                    ArrayList<String> urls = new ArrayList<>();
                    for (int i = 0; i < communityListItemBean.getPhotos().size(); i++) {
                        urls.add(communityListItemBean.getPhotos().get(i).getPhoto());
                    }
                    final ArrayList<String> imageList = new ArrayList<>();
                    imageList.addAll(urls);

                    TransferConfig config = TransferConfig.build()
                            .setNowThumbnailIndex(position)
                            .setSourceImageList(imageList)
                            .setThumbnailImageList(imageList)
                            .setMissPlaceHolder(R.mipmap.logo_jushi)
                            .setErrorPlaceHolder(R.mipmap.logo_jushi)
                            .setOriginImageList(wrapOriginImageViewList(imageList.size(), rv_photos))
                            .setProgressIndicator(new ProgressPieIndicator())
                            .setIndexIndicator(new NumberIndexIndicator())
                            .setJustLoadHitImage(true)
                            .setImageLoader(GlideImageLoader.with(mContext))
                            .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                                @Override
                                public void onLongClick(ImageView imageView, final int pos) {
                                    showDowloadDialog(imageList.get(pos), "1", "确认保存到手机？", imageView);
                                }
                            })
                            .create();
                    transferee.apply(config).show();
                }
            }
        });

        // Only the reply button inside a comment row is handled. It stores that comment's global
        // id as the reply parent and "@username:" as the prefix (user "abc" gives "@abc:"),
        // prefills the input, opens the keyboard and puts the cursor after the prefix.
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.tv_replay:
                        secondComment = ((FavorBean2) adapter.getItem(position)).getGlobalID();
                        commentName = "@" + ((FavorBean2) adapter.getItem(position)).getUsername() + ":";

                        if (!commentName.equals("")) {
                            et_comment.setText(commentName);
                            Utils.toggleSoftInput(CommunityPostDetailActivity.this);
                            et_comment.requestFocus();
                            et_comment.setSelection(et_comment.getText().length());
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        // Tapping a topic tag opens PublicUseFirstActivity with page key 30 and a CategoryMore
        // that lists that topic via TOPIC_CATEGORY_LIST. The local variable here named
        // communityListItemBean is the tapped topic, not the post field. Returning true consumes
        // the tap.
        fl_topic_note.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                TopicCategoryBean.TopicCategoryItemBean.Child communityListItemBean = mSelectCategoryList.get(position);
                LogUtil.e(TAG, "position===" + position);
                if (communityListItemBean != null) {
                    CategoryMore category = new CategoryMore();
                    category.setTitle(communityListItemBean.getTopictitle());
                    category.setTopiccategory(communityListItemBean.getTopiccategory());
                    category.setListUrl(NetApi.TOPIC_CATEGORY_LIST);
                    category.setExlink(false);
                    Intent hotDetailIntent = new Intent(mContext, PublicUseFirstActivity.class);
                    hotDetailIntent.putExtra("page_login", 30);
                    hotDetailIntent.putExtra("category_more", category);
                    startActivity(hotDetailIntent);
                }
                return true;
            }
        });
    }

    /**
     * Builds a confirm dialog with the given message; confirm dismisses it and saves the
     * ImageView's current bitmap. Touching outside does not close it, so the user must pick a
     * button.
     */
    private void showDowloadDialog(final String url, final String types, String message, final ImageView imageview) {
        dialog = new Dialog(this, R.style.MyDilogTheme);
        View view = Utils.inflate(R.layout.dialog_sure_clearcache);
        dialog.setContentView(view);
        TextView tv_confirm_delete = (TextView) view.findViewById(R.id.tv_confirm_delete);
        tv_confirm_delete.setText(message);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                saveImageByGlide(imageview);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 创建被open动画打开的imageview的list
     * gridview中imageview索引
     * 的id =  LinearLayout中的第一个child
     */
    protected List<ImageView> wrapOriginImageViewList(int size, RecyclerView gridview) {
        List<ImageView> originImgList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            LinearLayout wrap = (LinearLayout) gridview.getChildAt(i);
            ImageView iconImg = (ImageView) wrap.getChildAt(0);
            originImgList.add(iconImg);
        }
        return originImgList;
    }

    /**
     * 创建被open动画打开的imageview的list
     */
    protected List<ImageView> wrapOriginImageViewList(int size, ImageView gridview) {
        List<ImageView> originImgList = new ArrayList<>();
        originImgList.add(gridview);
        return originImgList;
    }

    /**
     * Saves only when write permission is already granted and the view holds a
     * GlideBitmapDrawable. Any other drawable returns silently. The image goes into MediaStore
     * titled with the current time in milliseconds, and the success toast follows the insert. When
     * permission is missing, this call only triggers the request and saves nothing.
     */
    protected void saveImageByGlide(ImageView imageView) {
        if (checkWriteStoragePermission()) {
            if (!(imageView.getDrawable() instanceof GlideBitmapDrawable)) {
                return;
            }
            GlideBitmapDrawable bmpDraw = (GlideBitmapDrawable) imageView.getDrawable();
            Bitmap bmp = bmpDraw.getBitmap();
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                    bmp, String.valueOf(System.currentTimeMillis()), "");
            Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only if write storage is already granted; otherwise it starts the system
     * request and returns false straight away, without waiting for the answer.
     */
    private boolean checkWriteStoragePermission() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mContext,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_EXTERNAL_STORAGE);
            return false;
        }
        return true;
    }

    /**
     * Opens ShowPictureActivity with the source view's window position and size, the image URLs as
     * a JSON array, the start index, and a 3-column grid with 3dp spacing.
     * overridePendingTransition(0, 0) removes the default animation. It returns early on a null or
     * empty list.
     */
    private void launchPreviewActivity(ArrayList<String> mImageList, int position, View view) {
        if (mImageList == null || mImageList.isEmpty())
            return;
        Intent intent = new Intent(mContext, ShowPictureActivity.class);
        Bundle bundle = new Bundle();

        int[] location = new int[2];
        view.getLocationInWindow(location);
        int width = view.getWidth();
        int hight = view.getHeight();

        int x = location[0];
        int y = location[1];

        bundle.putInt("x", x);
        bundle.putInt("y", y);
        bundle.putInt("width", width);
        bundle.putInt("hight", hight);
        bundle.putString("imgdatas", new Gson().toJson(mImageList));
        bundle.putInt("position", position);
        bundle.putInt("column_num", 3);
        bundle.putInt("horizontal_space", NormalUtil.dip2px(mContext, 3));
        bundle.putInt("vertical_space", NormalUtil.dip2px(mContext, 3));
        intent.putExtras(bundle);
        mContext.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Toggles following the post author. On status 1 it broadcasts FocusFriendRigEvent, then sets
     * the button to unfollowed if the server message contains "取消" (the same word the code marks
     * as "用户取消了") and to followed otherwise. On a network error the header is redrawn from the
     * bean, restoring the button to its stored haswatch state. Logged-out users are sent to login.
     */
    private void focusFriend() {
        if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
            Utils.OkhttpGet().url(NetApi.TOPIC_FREIEND_WATCH).addParams("bewatchuserid", bewatchuserid).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    initTopicUserInfo();
                }

                @Override
                public void onResponse(Call call, String s) {
                    int status = Utils.getErrcode(s);
                    String msg = Utils.getErrMsg(s);
                    if (status == 1) {
                        EventBus.getDefault().post(new FocusFriendRigEvent(1));
                        if (msg.contains("取消")) {//用户取消了:
                            tv_focus.setText("关注");
                            tv_focus.setSelected(false);
                        } else {
                            tv_focus.setText("已关注");
                            tv_focus.setSelected(true);
                        }
                    }
                }
            });
        } else {
            startActivity(new Intent(mContext, LoginNewActivity.class));
        }
    }

    /**
     * Posts the input as a comment. Blank input (after trimming) only shows a toast. A logged-out
     * user gets a toast and the login screen. In both the logged-in and logged-out cases the
     * keyboard is toggled after the request is sent.
     */
    private void submitComment() {

        if (!et_comment.getText().toString().trim().equals("")) {
            content = et_comment.getText().toString();

            if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                final HashMap<String, String> param = new HashMap<>();
                // The text is a reply only if it still starts with the stored "@username:" prefix
                // and a parent id is set; editing the prefix away makes it a top-level comment.
                if (content.startsWith(commentName) && !"".equals(secondComment)) {
                    param.put("parent", secondComment);
                }
                // The post's share URL, passed through Utils.getSubStringBySign with "userid", is
                // sent as the comment's url.
                String tempUrl = Utils.getSubStringBySign(shareUrl, "userid");

                param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
                param.put("title", share_title);
                param.put("url", tempUrl);
                param.put("itemid", itemid);
                param.put("userid", SharePreUtil.getString(mContext, "userid", ""));
                param.put("username", SharePreUtil.getString(mContext, "username", ""));
                param.put("item_gid", itemid);
                // Strips the reply prefix up to the first colon, e.g. "@abc:hello" becomes
                // "hello".
                if (!TextUtils.isEmpty(commentName) && content.startsWith(commentName)) {
                    content = content.substring(content.indexOf(":") + 1);
                }
                param.put("content", content);
                param.put("parent", secondComment);
                param.put("site", "53");
                Utils.OkhttpPost().url(NetApi.TOPIC_COMMENT).params(param).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("评论失败");
                    }

                    @Override
                    public void onResponse(Call call, String s) {
                        int status = Utils.getErrcode(s);
                        String message = Utils.getErrMsg(s);
                        showToast(message);
                        LogUtil.e("CommunityPostDetailActivity", "message != null && !content.equals(CommentName)===" + (message != null && !content.equals(commentName)) + "");
                        // On success the reply target is cleared, the comments are reloaded from
                        // page 1, and ComunityCommentSucEvent tells other screens that a comment
                        // was added.
                        if (status == 1) {
                            secondComment = "";
                            onRefresh();
                            EventBus.getDefault().post(new ComunityCommentSucEvent(1));
                        }
                    }
                });
            } else {
                Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this, LoginNewActivity.class));
            }
            Utils.toggleSoftInput(this);
        } else {
            Toast.makeText(this, "评论不能为空", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Loads the comments by delegating to onRefresh, i.e. from page 1.
     */
    public void getData() {
        onRefresh();
    }

    /**
     * Reloads page 1 of the comments. An empty or unparsable response only stops the spinner and
     * leaves the current list unchanged. Otherwise the list is replaced, load-more is reopened
     * with the page size, the old footer is removed and the total is set. Exceptions, including a
     * null result object, are caught so the spinner always stops.
     */
    @Override
    public void onRefresh() {
        page = 1;
        //globalid为主贴的id， page为页数
        Utils.OkhttpGet().url(NetApi.TOPIC_COMMENT_LIST).addParams("globalid", itemid).addParams("page", page + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showToast("网络异常，刷新失败");
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(Call call, String s) {
                try {
                    FavorBean2Response favorResponse = Utils.fromJson(s, FavorBean2Response.class);
                    if (favorResponse == null || favorResponse.getResult().getList() == null || favorResponse.getResult().getList().size() <= 0) {
                        swipeLayout.setRefreshing(false);
                    } else {
                        recyclerview.setVisibility(View.VISIBLE);
                        newsAdapter.setNewData(favorResponse.getResult().getList());
                        newsAdapter.closeLoadAnimation();
                        // The first page's size is passed as the page size that load-more works
                        // with.
                        newsAdapter.openLoadMore(favorResponse.getResult().getList().size());
                        // Removes any "no more" footer left by earlier paging, so a fresh list can
                        // page again.
                        newsAdapter.removeAllFooterView();
                        newsAdapter.setTotalCount(favorResponse.getResult().getTotal());
                        swipeLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Fetches the next comment page and appends it. Example: after page 1, a scroll requests page
     * 2. If the network fails, page goes back to 1 and the "no more" footer appears. If page 2
     * comes back empty or unparsable, the footer appears and page stays at 2 until the next
     * refresh resets it.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
        Utils.OkhttpGet().url(NetApi.TOPIC_COMMENT_LIST).addParams("globalid", itemid).addParams("page", page+"").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                page--;
                newsAdapter.loadComplete();
                if (notLoadingView == null) {
                    notLoadingView = getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) recyclerview.getParent(), false);
                }
                newsAdapter.removeAllFooterView();
                // The reused footer may still belong to a parent, so it is detached before being
                // added again.
                ViewParent vp = notLoadingView.getParent();
                if (vp != null) {
                    ViewGroup parent = (ViewGroup) vp;
                    parent.removeView(notLoadingView);
                }
                newsAdapter.addFooterView(notLoadingView);
            }

            @Override
            public void onResponse(Call call, String s) {
                LogUtil.e("CommunityPostDetailActivity", "加载更多的数据:" + s);
                try {
                    FavorBean2Response homeCommonBean = Utils.fromJson(s, FavorBean2Response.class);
                    if (homeCommonBean == null || homeCommonBean.getResult().getList() == null || homeCommonBean.getResult().getList().size() <= 0) {
                        newsAdapter.loadComplete();
                        if (notLoadingView == null) {
                            notLoadingView = getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) recyclerview.getParent(), false);
                        }
                        newsAdapter.removeAllFooterView();
                        newsAdapter.addFooterView(notLoadingView);
                    } else {
                        // A non-empty page is appended below the loaded comments.
                        newsAdapter.addData(homeCommonBean.getResult().getList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    newsAdapter.loadComplete();
                    if (notLoadingView == null) {
                        notLoadingView = getLayoutInflater().inflate(R.layout.not_more_comment, (ViewGroup) recyclerview.getParent(), false);
                    }
                    newsAdapter.removeAllFooterView();
                    newsAdapter.addFooterView(notLoadingView);
                }
            }
        });
    }

    /**
     * ButterKnife routes clicks from the toolbar and bottom bar views to this switch.
     */
    @OnClick({R.id.rl_back, R.id.rL_message_counnt, R.id.iv_collect, R.id.iv_share, R.id.rl_delete})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rL_message_counnt:
                jumpToCommentDetail();
                break;
            case R.id.iv_collect:
                // The post's contentId is passed as both the like target id and the docid.
                doDianZan(contentId, contentId, communityListItemBean);
                break;
            case R.id.iv_share:
                doShare();
                break;
            case R.id.rl_delete:
                // Passes an empty message, so the dialog shows only its title.
                showDeleteDialog("");
                break;
        }
    }


    /**
     * Asks for confirmation before deletePost; cancel just closes the dialog.
     */
    protected void showDeleteDialog(String message) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("确定删除吗？")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deletePost();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        dialog.show();
        // The buttons exist only after show(), so they can be recolored only at this point.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.main_blue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.main_blue));
    }

    /**
     * Deletes the post by id. On status 1 it broadcasts PostDeleteEvent and closes the screen;
     * network errors and other statuses leave the screen as it is.
     */
    private void deletePost() {
        Utils.OkhttpGet().url(NetApi.TOPIC_DELETE).addParams("contentid", itemid).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(Call call, String s) {
                int status = Utils.getErrcode(s);
                if (status == 1) {
                    EventBus.getDefault().post(new PostDeleteEvent(1));
                    finish();
                }

            }
        });
    }

    /**
     * Toggles a like on the post; it does nothing when either id is empty or the bean is null, and
     * sends logged-out users to login.
     */
    private void doDianZan(final String globalid, final String id, final CommunityListItemBean bean) {
        if (TextUtils.isEmpty(globalid) || TextUtils.isEmpty(id) || bean == null) {
            return;
        }

        if (SharePreUtil.getBoolean(mContext, "login_state", false)) {

            // Before an unlike, the code looks for the liker entry whose avatar equals the stored
            // avatar; if several match, the last one wins. mZanPosition keeps its previous value
            // when nothing matches.
            if (bean.getZanlist() != null && bean.getZanlist().size() > 0 && bean.getCanzan() == 1) {
                for (int i = 0; i < bean.getZanlist().size(); i++) {
                    if (bean.getZanlist().get(i).getAvatar().equals(SharePreUtil.getString(mContext, "avatar", ""))) {
                        mZanPosition = i;

                    }
                }
            }


            Utils.OkhttpGet().url(NetApi.TOPIC_ZAN).addParams("id", globalid)
                    .addParams("session", SharePreUtil.getString(mContext, "session_id", " "))
                    .addParams("docid", id)
                    .addParams("deviceid", DeviceInfoUtils.getDeviceId(mContext))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    LogUtil.e("点赞异常", e.toString());
                    Utils.showToast(mContext, "访问接口出错！");
                }

                @Override
                public void onResponse(Call call, String s) {
                    int status = Utils.getErrcode(s);
                    String msg = Utils.getErrMsg(s);
                    if (status == 1) {
                        // A message without "取消" means the post was liked. The count goes up (5
                        // becomes 6) and the user's avatar is put at the head of the liker list. A
                        // list already holding 7 first drops index 0, so it goes 7, then 6, then
                        // back to 7.
                        if (!msg.contains("取消")) {//用户取消了:
                            bean.setCanzan(1);
                            zancount = zancount + 1;
                            bean.setZancount(zancount + "");
                            good2(iv_collect);
                            if (bean.getZanlist() != null && bean.getZanlist().size() == 7) {
                                bean.getZanlist().remove(0);
                            }
                            if (bean.getZanlist() != null) {
                                bean.getZanlist().add(0, new FavorBean2(SharePreUtil.getString(mContext, "avatar", "")));
                            }
                        } else {
                            // Otherwise the post was unliked: the count goes down by one and the
                            // entry found earlier is removed if an index was recorded.
                            bean.setCanzan(0);
                            zancount = zancount - 1;
                            bean.setZancount(zancount + "");
                            good(iv_collect);
                            if (mZanPosition != -1) {
                                bean.getZanlist().remove(mZanPosition);
                            }
                        }

                        // The likers row is rebuilt from the field; both callers pass
                        // communityListItemBean as bean, so this is the same list that was just
                        // changed.
                        if (communityListItemBean.getZanlist() != null && communityListItemBean.getZanlist().size() > 0) {
                            ll_community_zantotal.setVisibility(View.VISIBLE);
                            CommunityUserIconAdapter communityUserIconAdapter = new CommunityUserIconAdapter(mContext, communityListItemBean.getZanlist());
                            rv_usericons.setAdapter(communityUserIconAdapter);
                            tv_communityzan_count.setText(communityListItemBean.getZancount() + "个赞");
                        } else {
                            ll_community_zantotal.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            startActivity(new Intent(mContext, LoginNewActivity.class));
        }

    }


    /**
     * Shows the unliked state: outline heart plus a floating "-1" in red, text size 12.
     */
    public void good(View view) {
        ImageView imageView = (ImageView) view;
        imageView.setImageResource(R.mipmap.ic_dianzan_xin);
        mGoodView.setTextInfo("-1", Color.parseColor("#f66467"), 12);
        mGoodView.show(view);
    }

    /**
     * Shows the liked state: filled heart plus the same heart floating up.
     */
    public void good2(View view) {
        ImageView imageView = (ImageView) view;
        imageView.setImageResource(R.mipmap.ic_dianzan_xin_select);
        mGoodView.setImage(getResources().getDrawable(R.mipmap.ic_dianzan_xin_select));
        mGoodView.show(view);
    }

    /**
     * Opens the full comment page for this post; only the content id is set on the NewsBean, and
     * the view id serves as the page key.
     */
    public void jumpToCommentDetail() {
        NewsBean newsBean = new NewsBean();
        newsBean.setContentID(contentId);
        Intent intent = new Intent(mContext, PublicUseFirstActivity.class);
        intent.putExtra("page_login", R.id.rL_message_counnt);
        intent.putExtra("istopiccomment", true);
        intent.putExtra("newsBean", newsBean);
        mContext.startActivity(intent);
    }

    /**
     * Share callbacks: a progress dialog is shown at start and closed on every outcome, and errors
     * and cancels each show a toast.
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
            Toast.makeText(CommunityPostDetailActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(CommunityPostDetailActivity.this, "分享取消", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Opens the share panel with the post's title, text, first photo and URL. Choosing the MORE
     * entry toggles the like instead of sharing. Any other platform shares through ShareUtilsNew
     * and then reports the share.
     */
    private void doShare() {
        ShareUtils shareUtils = new ShareUtils(mContext);
        shareUtils.setParams(share_title, shareContent, shareImage, shareUrl);
        shareUtils.setCollectVisible(false);
        shareUtils.shareWindow();
        shareUtils.setOnClickSharePlatform(new ShareUtils.OnClickSharePlatform() {
            @Override
            public void onClickPlatform(SHARE_MEDIA platform, String mImage, String mTitle, String mContent, String mUrl) {
                if (platform == SHARE_MEDIA.MORE) {
                    doDianZan(contentId, contentId, communityListItemBean);
                } else {
                    ShareUtilsNew.onShare(platform, CommunityPostDetailActivity.this, mImage, mTitle, mContent, mUrl, umShareListener);
                    doShareStatistics();
                }
            }

        });
    }

    /**
     * Reports a share for the post and its author; the outcome is ignored either way.
     */
    private void doShareStatistics() {
        Utils.OkhttpGet().url(NetApi.TOPIC_SHARE).addParams("contentid", contentId).addParams("beshareuserid",
                bewatchuserid).addParams("session", SharePreUtil.getString(mContext, "session_id", "")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(Call call, String s) {

            }
        });
    }


    /**
     * Fetches the server copy of the post with author info. Status 500 shows the server message
     * and closes the screen. A result replaces the bean and the author id and redraws the header.
     * Failures leave the Intent data on screen. It is also rerun after login or logout so the
     * follow and like states match the new user.
     */
    public void getTopicUserInfo() {
        Utils.OkhttpGet().url(NetApi.TOPIC_USER_INFO).addParams("contentid", contentId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(Call call, String s) {
                topicUserInfoBean = Utils.fromJson(s, TopicUserInfoBean.class);

                if (topicUserInfoBean != null && topicUserInfoBean.status == 500) {
                    showToast(topicUserInfoBean.message);
                    finish();
                } else {
                    if (topicUserInfoBean != null && topicUserInfoBean.result != null) {
                        bewatchuserid = topicUserInfoBean.result.getUserid();
                        communityListItemBean = topicUserInfoBean.result;
                        initTopicUserInfo();
                    }
                }
            }
        });
    }

    /**
     * Redraws the whole header from communityListItemBean; with no bean only the follow button is
     * hidden.
     */
    private void initTopicUserInfo() {

        if (communityListItemBean == null) {
            tv_focus.setVisibility(View.GONE);
        } else {
            tv_location.setText(communityListItemBean.getLocaltion());
            tv_sign_tab.setText(communityListItemBean.getLevel());
            tv_focus.setText(communityListItemBean.getHaswatch() == 0 ? "关注" : "已关注");
            // Users do not follow themselves: the button is hidden when the post's name equals the
            // stored username.
            if (TextUtils.equals(communityListItemBean.getName(), SharePreUtil.getString(mContext, "username", ""))) {
                tv_focus.setVisibility(View.GONE);
            } else {
                tv_focus.setVisibility(View.VISIBLE);
            }
            tv_focus.setSelected(communityListItemBean.getHaswatch() == 0 ? false : true);

            // Gender 0 hides the badge, 1 shows the male icon, and any other value shows the
            // female icon.
            if (communityListItemBean.getGender() == 0) {
                iv_icon_sign.setVisibility(View.GONE);
            } else if (communityListItemBean.getGender() == 1) {
                iv_icon_sign.setVisibility(View.VISIBLE);
                iv_icon_sign.setImageResource(R.mipmap.ic_sign_man);
            } else {
                iv_icon_sign.setVisibility(View.VISIBLE);
                iv_icon_sign.setImageResource(R.mipmap.ic_sign_female);
            }
            iv_collect.setImageResource(communityListItemBean.getCanzan() == 0 ? R.mipmap.ic_dianzan_xin : R.mipmap.ic_dianzan_xin_select);

            // The delete button shows only for the post's own author, matched by stored userid.
            if (communityListItemBean.getUserid().equals(SharePreUtil.getString(mContext, "userid", ""))) {
                rl_delete.setVisibility(View.VISIBLE);
            } else {
                rl_delete.setVisibility(View.GONE);
            }
            Utils.loadingImage(iv_icon, communityListItemBean.getAvatar());
            tv_name.setText(TextUtils.isEmpty(communityListItemBean.getName()) ? "" : communityListItemBean.getName());
            if (TextUtils.isEmpty(communityListItemBean.getContent())) {
                tv_comment.setVisibility(View.GONE);
            } else {
                tv_comment.setVisibility(View.VISIBLE);
                tv_comment.setText(communityListItemBean.getContent());
            }

            if (TextUtils.isEmpty(communityListItemBean.getDate())) {
                tv_time.setVisibility(View.GONE);
            } else {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(communityListItemBean.getDate());
            }

            if (communityListItemBean.getPhotos() != null && communityListItemBean.getPhotos().size() > 0) {
                rl_pic.setVisibility(View.VISIBLE);
                if (communityListItemBean.getPhotos().size() == 1) {
                    iv_pic_big.setVisibility(View.VISIBLE);
                    rv_photos.setVisibility(View.GONE);
                    mScreenWidth = Utils.getScreenWidth(mContext);
                    showImageSize(communityListItemBean, iv_pic_big);
                    Utils.loadingImage(iv_pic_big, communityListItemBean.getPhotos().get(0).getPhoto());
                } else {
                    rv_photos.setVisibility(View.VISIBLE);
                    iv_pic_big.setVisibility(View.GONE);
                    if (communityListItemBean.getPhotos().size() == 4) {
                        rv_photos.setLayoutManager(new GridLayoutManager(mContext, 2));
                    } else {
                        rv_photos.setLayoutManager(new GridLayoutManager(mContext, 3));
                    }
                    CommunityItemAdapter adapter = new CommunityItemAdapter(communityListItemBean.getPhotos());
                    rv_photos.setAdapter(adapter);
                }
            } else {
                rl_pic.setVisibility(View.GONE);
                rv_photos.setVisibility(View.GONE);
                iv_pic_big.setVisibility(View.GONE);
            }


            // zancount is taken again from the server value, so later like toggles count from it.
            if (communityListItemBean.getZanlist() != null && communityListItemBean.getZanlist().size() > 0) {
                if (TextUtils.isEmpty(communityListItemBean.getZancount())) {
                    zancount = 0;
                } else {
                    zancount = Integer.parseInt(communityListItemBean.getZancount().toString().trim());
                }
                ll_community_zantotal.setVisibility(View.VISIBLE);
                CommunityUserIconAdapter communityUserIconAdapter = new CommunityUserIconAdapter(null, communityListItemBean.getZanlist());
                rv_usericons.setAdapter(communityUserIconAdapter);
                tv_communityzan_count.setText(communityListItemBean.getZancount() + "个赞");

            } else {
                ll_community_zantotal.setVisibility(View.GONE);
            }
            initFlowLayout();
        }
    }

    /**
     * Shows the topic tags, one inflated TextView per topic title. The click list is replaced only
     * by a non-empty topic list, so an empty one keeps the earlier list. The bean must be
     * non-null; the only call site is initTopicUserInfo's non-null branch.
     */
    private void initFlowLayout() {
        fl_topic_note.setVisibility(View.VISIBLE);
        if (communityListItemBean != null && communityListItemBean.getTopiclist() != null && communityListItemBean.getTopiclist().size() > 0) {
            mSelectCategoryList = communityListItemBean.getTopiclist();
        }
        final LayoutInflater mInflater = LayoutInflater.from(this);
        fl_topic_note.setAdapter(new TagAdapter<TopicCategoryBean.TopicCategoryItemBean.Child>(communityListItemBean.getTopiclist()) {
            @Override
            public View getView(FlowLayout parent, int position, TopicCategoryBean.TopicCategoryItemBean.Child s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv_communitypost_tag,
                        fl_topic_note, false);
                tv.setText(s.getTopictitle());
                return tv;
            }
        });
    }


    /**
     * Passes the result on to UMShareAPI so the share SDK can finish flows that returned through
     * this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every exit posts the same PostDeleteEvent that deletePost sends, so its subscribers receive
     * it whenever this screen is destroyed. Unregistering comes last.
     */
    @Override
    protected void onDestroy() {
        LogUtil.e("CommunityPostDetailActivity", "onDestroy");
        super.onDestroy();
        EventBus.getDefault().post(new PostDeleteEvent(1));
        if (et_comment != null) {
            et_comment.clearFocus();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it may start getTopicUserInfo, whose callback updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(LoginEventBean loginEventBean) {
        if ("login_success".equals(loginEventBean.getMsg()) || "logout_success".equals(loginEventBean.getMsg())) {
            getTopicUserInfo();
        }
    }

    /**
     * Ends the page-time record that onResume started, under the same label, so the two calls pair
     * up.
     */
    @Override
    public void onPause() {
        LogUtil.e("CommunityPostDetailActivity", "onPause");
        super.onPause();
        StatService.onPageEnd(this, "社区帖子详情");
    }

    @Override
    public void onResume() {
        LogUtil.e("CommunityPostDetailActivity", "onResume");
        super.onResume();
        StatService.onPageStart(this, "社区帖子详情");
    }

    /**
     * Only logs; returning to the screen does not reload the post or the comments.
     */
    @Override
    protected void onRestart() {
        LogUtil.e("CommunityPostDetailActivity", "onRestart");
        super.onRestart();
    }
}
