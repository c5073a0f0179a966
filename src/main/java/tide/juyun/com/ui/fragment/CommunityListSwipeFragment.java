/*
 * Shows a paged, swipe-to-refresh list of community posts for one category and handles the actions
 * on each post. The category arrives as a serialized CategoryMore argument; setUrl turns it into
 * the list address, onSubLoadFirst parses the first response into mList, and init builds the
 * CommunityListAdapter over that list. onRefresh reloads page 1 and onLoadMoreRequested appends
 * the next page; both share the page counter and the url field. Item and child clicks open a post,
 * the author's posts, an image viewer, likes, sharing and commenting. Several EventBus events
 * trigger onRefresh, so the registration in init must be paired with the unregister in onDestroy.
 */
package tide.juyun.com.ui.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tide.juyun.com.adapter.CommunityListAdapter;
import tide.juyun.com.base.NetworkBaseFragment;
import tide.juyun.com.base.NetworkSuperFragment;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.CommunityListBean;
import tide.juyun.com.bean.CommunityListItemBean;
import tide.juyun.com.bean.FavorBean2;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.bean.PhotoBean;
import tide.juyun.com.bean.RecyclerViewMoreBean;
import tide.juyun.com.bean.event.CommunityRefreshEvent;
import tide.juyun.com.bean.event.DianZanEvent;
import tide.juyun.com.bean.event.LoginEventBean;
import tide.juyun.com.bean.event.PostDeleteEvent;
import tide.juyun.com.bean.event.PublishTopicEvent;
import tide.juyun.com.constants.Constants;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.interfaces.DialogDismissListener;
import tide.juyun.com.okhttputils.callback.StringCallback;
import tide.juyun.com.share.ShareUtils;
import tide.juyun.com.share.ShareUtilsNew;
import tide.juyun.com.ui.activitys.CommunityPostDetailActivity;
import tide.juyun.com.ui.activitys.LoginNewActivity;
import tide.juyun.com.ui.activitys.MainActivitySecond;
import tide.juyun.com.ui.activitys.MyPostListActivity;
import tide.juyun.com.ui.activitys.PreviewActivity;
import tide.juyun.com.ui.activitys.PublicUseFirstActivity;
import tide.juyun.com.ui.activitys.PuplishTopicActivity;
import tide.juyun.com.ui.view.CommentPublishPop;
import tide.juyun.com.ui.view.FixedRecyclerView;
import tide.juyun.com.ui.view.GoodView;
import tide.juyun.com.ui.view.ListnerHoriScrooview;
import tide.juyun.com.ui.view.LoadingPage;
import tide.juyun.com.utils.DeviceInfoUtils;
import tide.juyun.com.utils.ImageUtils;
import tide.juyun.com.utils.JsonUtils;
import tide.juyun.com.utils.LogUtil;
import tide.juyun.com.utils.MyItemAnimator;
import tide.juyun.com.utils.SharePreUtil;
import tide.juyun.com.utils.Utils;

/**
 * Works as the refresh listener of swipeLayout, the load-more listener of the adapter, and a
 * DialogDismissListener whose callback does nothing here.
 */
public class CommunityListSwipeFragment extends NetworkBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, DialogDismissListener {
    private static final String TAG = "CommunityListFragment";
    /**
     * Request code passed to requestPermissions when write-storage access is missing.
     */
    protected static final int WRITE_EXTERNAL_STORAGE = 101;
    /**
     * Backing list shared by the adapter, the first load and the refresh handler; onRefresh
     * replaces the reference, so code must not hold on to an older one.
     */
    private ArrayList<CommunityListItemBean> mList = new ArrayList<CommunityListItemBean>();
    @BindView(R.id.recyclerview)
    FixedRecyclerView recyclerview;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Filled from the CategoryMore argument in setUrl; the fields up to mType are read only there
     * in this class.
     */
    private String channelId = "";
    private CommunityListAdapter favorAdapter;
    /**
     * Holds the list address with its known file-name suffix cut off, or stays empty when no
     * listed suffix matches.
     */
    private String prefix = "";
    private String mTitle = "";
    private boolean externalLink = false;
    private String linkType = "";
    private String mType = "";
    /**
     * Page of the list last requested; reset to 1 by onRefresh, raised by onLoadMoreRequested and
     * lowered again when that request fails.
     */
    private int page = 1;
    /**
     * Full list address without the topiccategory query; refresh and load-more requests add page
     * and topiccategory as parameters instead.
     */
    private String url = "";

    private CategoryMore categoryMore;
    /**
     * Only parseData fills this list; the click handlers read it to decide whether to shift the
     * clicked position.
     */
    private ArrayList<RecyclerViewMoreBean> topList = new ArrayList<RecyclerViewMoreBean>();
    private ArrayList<NewsBean> categoryList = new ArrayList<NewsBean>();
    private LinearLayoutManager mLinearLayoutManager;
    private LinearLayout ll_management_container;
    private Transferee transferee;
    private String secondComment = "";
    private String CommentName = "";
    private ListnerHoriScrooview hsv_container;
    private LinearLayout horizontal_scroll_view;
    private View headView;
    private ListnerHoriScrooview hsv_container2;
    private LinearLayout select_editions_container;
    private LinearLayout select_editions_container2;
    private Dialog dialog1;
    private String mTopiccategory = "";
    /**
     * Index in a post's like list of the entry matching the current user's avatar, found before a
     * like request; -1 means none was found.
     */
    private int mZanPosition=-1;
    /**
     * Set from the clicked row just before doDianZan, so the like response updates the icon of
     * that row.
     */
    private TextView myZanView;
    private ImageView mZanImageView;
    GoodView mGoodView;
    private int mScreenWidth;
    ShareUtils shareUtils;
    /**
     * Saved when the share button is clicked and read by doShareStatistics after a platform is
     * chosen, so these must be set before doShare runs.
     */
    private String shareContentid = "";
    private String shareBeWatchUserid = "";

    /**
     * Packs the category under the key "category_more", the same key setUrl reads back.
     */
    public static CommunityListSwipeFragment getInstance(CategoryMore categoryMore) {
        CommunityListSwipeFragment communityListFragment = new CommunityListSwipeFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("category_more", categoryMore);
        communityListFragment.setArguments(bundle);
        return communityListFragment;

    }

    /**
     * Clears the global Constants.ISHASHEAD flag before asking the base class to hide its head
     * view.
     */
    @Override
    public void isSubHideHead() {
        Constants.ISHASHEAD = false;
        subHideHead(true);
    }

    /**
     * Builds the request address from the arguments; the base class must call this before init,
     * because initAdapter and initListener test url.
     */
    @Override
    public String setUrl() {
        categoryMore = (CategoryMore) getArguments().getSerializable("category_more");
        channelId = categoryMore.getChannelID();
        String listUrl = categoryMore.getListUrl();
        // Cuts the first matching suffix off the list address, for example "a/b/list.json" gives
        // prefix "a/b/". The checks run in this order, so an address ending in "list_news.shtml"
        // never reaches the shorter "news.shtml" branch.
        if (listUrl.endsWith("list.shtml")) {
            prefix = categoryMore.getListUrl().split("list.shtml")[0];
        } else if (listUrl.endsWith("list_news.shtml")) {
            prefix = categoryMore.getListUrl().split("list_news.shtml")[0];
        } else if (listUrl.endsWith("list_v1_7.shtml")) {
            prefix = categoryMore.getListUrl().split("list_v1_7.shtml")[0];
        } else if (listUrl.endsWith("list.json")) {
            prefix = categoryMore.getListUrl().split("list.json")[0];
        } else if (listUrl.endsWith("list_news_2_0.shtml")) {
            prefix = categoryMore.getListUrl().split("list_news_2_0.shtml")[0];
        } else if (listUrl.endsWith("list_2_0.shtml")) {
            prefix = categoryMore.getListUrl().split("list_2_0.shtml")[0];
        } else if (listUrl.endsWith("news.shtml")) {
            prefix = categoryMore.getListUrl().split("news.shtml")[0];
        } else if (listUrl.endsWith("list_new_3.shtml")) {
            prefix = categoryMore.getListUrl().split("list_new_3.shtml")[0];
        } else if (listUrl.endsWith("list_news_4_3.shtml")) {
            prefix = categoryMore.getListUrl().split("list_news_4_3.shtml")[0];
        } else if (listUrl.endsWith("list_1_0.shtml")) {
            prefix = categoryMore.getListUrl().split("list_1_0.shtml")[0];
        }
        mTitle = categoryMore.getTitle();
        externalLink = categoryMore.isExlink();
        linkType = categoryMore.getLinkType();
        mType = categoryMore.getType();
        System.out.println("CommunityListFragment----qukeji--mType=" + mType + "---linkType" + linkType + "---prefix" + prefix);
        url = listUrl;
        // An address without "http" anywhere in it is treated as relative and gets the home URL
        // put in front.
        if (!url.contains("http")) {
            url = NetApi.getHomeURL() + url;
        }
        mTopiccategory = categoryMore.getTopiccategory();
        // The first load carries topiccategory as a query string, while later requests send it
        // through addParams.
        return url+"?topiccategory="+mTopiccategory;
    }

    /**
     * Turns the first response into the loading page's state: success with data, empty, or error.
     */
    @Override
    public LoadingPage.ResultState onSubLoadFirst() {
        String json = "";
        LoadingPage.ResultState state = null;
        if (TextUtils.isEmpty(json)) {
            try {
                // Parses the inherited string field; any exception here, including a null bean or
                // a bad cast, ends as STATE_ERROR.
                CommunityListBean homeCommonBean = Utils.fromJson(string, CommunityListBean.class);
                if (homeCommonBean.status == 1) {
                    // Only status 1 with at least one item counts as success and replaces mList;
                    // status 1 with a null or empty result gives the empty state with a hint
                    // image.
                    if (homeCommonBean.getResult() != null && homeCommonBean.getResult().size() > 0) {
                        mList = (ArrayList<CommunityListItemBean>) homeCommonBean.getResult();
                        state = LoadingPage.ResultState.STATE_SUCCESSED;
                    } else {
                        setEmptyHintImage(R.mipmap.no_data);
                        setEmptyHintText("暂时还没有相关内容");
                        // On the empty page, a tap goes back to MainActivitySecond; CLEAR_TOP with
                        // SINGLE_TOP clears the activities above an existing instance and reuses
                        // it instead of stacking a new one.
                        onSetSubEmptyClick(new NetworkSuperFragment.OnSubEmptyClickInterface() {
                            @Override
                            public void onSubEmptyClick() {
                                Intent goHomeIntent = new Intent(mContext, MainActivitySecond.class);
                                goHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                mContext.startActivity(goHomeIntent);
                            }
                        });

                        state = LoadingPage.ResultState.STATE_EMPTY;
                    }
                } else {
                    // Any status other than 1 also counts as empty, but only the hint text is set.
                    setEmptyHintText("暂无相关话题");
                    state = LoadingPage.ResultState.STATE_EMPTY;
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "解析异常");
                state = LoadingPage.ResultState.STATE_ERROR;
            }
        } else {
            HashMap<String, Object> resultMap = new HashMap<String, Object>();
            try {
                resultMap = JsonUtils.objectMapper.readValue(json, new TypeReference<HashMap<String, Object>>() {
                });
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (resultMap != null && !resultMap.isEmpty() && resultMap.get("list") != null && !"".equals(resultMap.get("list")) && !"[]".equals(resultMap.get("list").toString())) {
                String list_json = null;
                try {
                    list_json = JsonUtils.objectMapper.writeValueAsString(resultMap.get("list"));
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                try {
                    mList = (ArrayList) JsonUtils.objectMapper.readValue(list_json, new TypeReference<List<NewsBean>>() {
                    });
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                state = LoadingPage.ResultState.STATE_SUCCESSED;
            } else {
                state = LoadingPage.ResultState.STATE_EMPTY;
            }
        }
        return state;
    }

    /**
     * Logs the list_name entry, reads list_slide into topList when it is present and not "" or
     * "[]", and then rebuilds the adapter over mList and shows the swipe layout.
     */
    void parseData(HashMap<String, Object> resultMap) {
        String listName;
        if (resultMap.get("list_name") != null && !"".equals(resultMap.get("list_name")) && !"[]".equals(resultMap.get("list_name").toString())) {
            listName = "";
            try {
                listName = JsonUtils.objectMapper.writeValueAsString(resultMap.get("list_name"));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            LogUtil.i("listViewMore", "listName->" + listName);

        }
        if (resultMap.get("list_slide") != null && !"".equals(resultMap.get("list_slide")) && !"[]".equals(resultMap.get("list_slide").toString())) {
            String list_slide_json = null;
            try {
                list_slide_json = JsonUtils.objectMapper.writeValueAsString(resultMap.get("list_slide"));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            try {
                if (topList != null) {
                    topList.clear();
                }
                topList = (ArrayList) JsonUtils.objectMapper.readValue(list_slide_json, new TypeReference<List<NewsBean>>() {
                });
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (mList != null) {
            for (CommunityListItemBean newsBean :
                    mList) {
                LogUtil.i(TAG, "newsBean->" + newsBean);
            }
        }
        // The new adapter replaces the one made in initAdapter, so the load-more listener has to
        // be attached again here.
        favorAdapter = new CommunityListAdapter(mContext, mList);
        favorAdapter.closeLoadAnimation();
        favorAdapter.openLoadMore(mList.size());
        // Lists whose address contains "topic_hot_list" never get a load-more listener, so they
        // stay on a single page; initAdapter and initListener make the same check.
        if(!url.contains("topic_hot_list")) {
            favorAdapter.setOnLoadMoreListener(this);
        }
        recyclerview.setAdapter(favorAdapter);
        swipeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_communityswipe;
    }

    /**
     * Creates the like animation, image viewer and share helper before the list, then registers
     * for EventBus events; onDestroy undoes the registration.
     */
    @Override
    public void init() {
        mGoodView = new GoodView(mContext);
        transferee = Transferee.getDefault(mContext);
        shareUtils = new ShareUtils(mContext);
        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        EventBus.getDefault().register(this);
        swipeLayout.setColorSchemeResources(R.color.main_blue, R.color.colorAccent );
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        recyclerview.setLayoutManager(mLinearLayoutManager);
        recyclerview.setItemAnimator(new MyItemAnimator());

        initAdapter();
    }

    /**
     * Wraps the current mList; load-more is opened with the current item count only when the list
     * already has items.
     */
    private void initAdapter() {
        favorAdapter = new CommunityListAdapter(mContext, mList);
        if (mList != null&&mList.size()>0) {
            favorAdapter.openLoadMore(mList.size());
        }
        favorAdapter.closeLoadAnimation();
        if(!url.contains("topic_hot_list")) {
            favorAdapter.setOnLoadMoreListener(this);
        }
        recyclerview.setAdapter(favorAdapter);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    /**
     * Hooks refresh and load-more, then routes row clicks and child-view clicks to their screens
     * and actions.
     */
    @Override
    public void initListener() {
        swipeLayout.setOnRefreshListener(this);
        if(!url.contains("topic_hot_list")) {
            favorAdapter.setOnLoadMoreListener(this);
        }
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When both topList and categoryList hold items, a nonzero position is reduced by
                // one before the item lookup; position 0, and every other case, uses the position
                // as given.
                if (topList != null && !topList.isEmpty()) {
                    if (categoryList != null && categoryList.size() > 0) {
                        if (position != 0) {
                            position = position - 1;
                        }
                    } else {
                        if (position != 0) {

                        } else {// 如果是头条新闻第一个item
                        }
                    }
                }
                // A null item, such as a position with no post, means nothing is opened.
                CommunityListItemBean newsBean = (CommunityListItemBean) adapter.getItem(position);

                LogUtil.e(TAG, "position===" + position);
                if (newsBean != null) {
                    Intent intent = new Intent(mContext, CommunityPostDetailActivity.class);
                    intent.putExtra("communityItemBean", newsBean);
                    startActivity(intent);

                }

            }

            // Routes clicks on the views inside a row by view id; the same position shift as for
            // row clicks is applied first.
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (topList != null && !topList.isEmpty()) {
                    if (categoryList != null && categoryList.size() > 0) {
                        if (position != 0) {
                            position = position - 1;
                        }
                    } else {
                        if (position != 0) {

                        } else {// 如果是头条新闻第一个item
                        }
                    }
                }
                CommunityListItemBean newsBean = (CommunityListItemBean) adapter.getItem(position);
                LogUtil.e(TAG, "position===" + position);
                if (newsBean != null) {
                    super.onItemChildClick(adapter, view, position);
                    switch (view.getId()) {
                        case R.id.iv_icon:
                            // The author screen needs a login; type 0 marks the current user's own
                            // posts, matched by userid, and type 1 marks anyone else's.
                            if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                                Intent postIntent = new Intent(mContext, MyPostListActivity.class);
                                if (newsBean.getUserid()!=null && newsBean.getUserid().equals(SharePreUtil.getString(mContext, "userid", ""))) {
                                    postIntent.putExtra("type", 0);
                                } else {
                                    postIntent.putExtra("type", 1);
                                }
                                postIntent.putExtra("communityListItemBean", newsBean);
                               getContext().startActivity(postIntent);
                            } else {
                                startActivity(new Intent(mContext, LoginNewActivity.class));
                            }
                            break;
                        // Opens the first photo in a full-screen viewer; this branch assumes the
                        // post has at least one photo.
                        case R.id.iv_pic_big:
                            //使用Glide方式加载大图
                            final ArrayList<String> imageList = new ArrayList<>();
                            imageList.add(((PhotoBean) newsBean.getPhotos().get(0)).getPhoto());
                            // Source, thumbnail and origin lists each hold the one clicked image,
                            // so index 0 is the only page; the clicked ImageView is used as the
                            // origin view for the opening transition.
                            TransferConfig config = TransferConfig.build()
                                    .setNowThumbnailIndex(0)
                                    .setSourceImageList(imageList)
                                    .setThumbnailImageList(imageList)
                                    .setMissPlaceHolder(R.mipmap.logo_jushi)
                                    .setErrorPlaceHolder(R.mipmap.logo_jushi)
                                    .setOriginImageList(ImageUtils.wrapOriginImageViewListSign(1, (ImageView) view))
                                    .setProgressIndicator(new ProgressPieIndicator())
                                    .setIndexIndicator(new NumberIndexIndicator())
                                    .setJustLoadHitImage(true)
                                    .setImageLoader(GlideImageLoader.with(mContext))
                                    .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                                        @Override
                                        public void onLongClick(ImageView imageView, int pos) {
                                            // A long press in the viewer asks for confirmation
                                            // before the shown image is saved to the gallery.
                                            showDowloadDialog(imageList.get(pos), "1", "确认保存到手机？", imageView);
                                        }
                                    }).create();

                            transferee.apply(config).show();
                            break;

                        case R.id.ll_community_zantotal:
                            Intent zanPhotoIntent = new Intent(mContext, PublicUseFirstActivity.class);
                            zanPhotoIntent.putExtra("page_login", R.id.ll_community_zantotal);
                            // The post id is passed only when the position is inside the adapter's
                            // item count; otherwise the screen opens without a docid.
                            if (position < favorAdapter.getItemCount()) {
                                zanPhotoIntent.putExtra("docid", ((CommunityListItemBean) favorAdapter.getItem(position)).getContentid());
                            }
                            startActivity(zanPhotoIntent);
                            break;



                        case R.id.ll_community_dianzan:
                             // The icon and count views are looked up under the clicked view's
                             // parent and kept in fields, because the like response updates them
                             // after the request returns.
                             mZanImageView = (ImageView) ((View) view.getParent()).findViewById(R.id.iv_community_dianzan);
                            myZanView = (TextView) ((View) view.getParent()).findViewById(R.id.tv_community_dianzan);
                            // The content id goes in as both globalid and id, so the like request
                            // sends the same value for "id" and "docid".
                            doDianZan(newsBean.getZancount(),view,newsBean.getContentid(), newsBean.getContentid(),newsBean,position);
                            break;
                        case R.id.ll_community_share:
                            // The post id and author are stored for the share statistics request;
                            // the share image is an empty string when the post has no photos.
                            shareContentid = newsBean.getContentid();
                            shareBeWatchUserid = newsBean.getUserid();
                            doShare(newsBean.getTitle(), newsBean.getContent(),newsBean.getPhotos()==null||newsBean.getPhotos().isEmpty()?"":((PhotoBean) newsBean.getPhotos().get(0)).getPhoto(),newsBean.getShareurl());
                            break;
                        case R.id.ll_community_comment:
                            doComment(newsBean.getTitle(),newsBean.getContentid(),newsBean.getContenturl());
                            break;
                        // Opens the full post, the same as a click on the row.
                        case R.id.tv_look_whole:
                            Intent intent = new Intent(mContext, CommunityPostDetailActivity.class);
                            intent.putExtra("communityItemBean", newsBean);
                            startActivity(intent);
                            break;
                        default:
                            break;
                    }
                }

            }

        });
        recyclerview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }



    /**
     * Shows a confirm dialog with the given message; confirm dismisses it and then saves the image
     * shown in bmp, cancel only dismisses it. A touch outside does not close it.
     */
    private void showDowloadDialog(final String url, final String types, String message, final ImageView bmp) {
        dialog1 = new Dialog(getActivity(), R.style.MyDilogTheme);
        View view = Utils.inflate(R.layout.dialog_sure_clearcache);
        dialog1.setContentView(view);

        TextView tv_confirm_delete = (TextView) view.findViewById(R.id.tv_confirm_delete);
        tv_confirm_delete.setText(message);

        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog1.dismiss();

                saveImageByGlide(bmp);

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });
        dialog1.setCanceledOnTouchOutside(false);
        dialog1.show();
    }

    /**
     * Saves nothing when write permission is missing; in that case a permission request is started
     * and the user has to long-press again after granting it.
     */
    protected void saveImageByGlide(ImageView imageView) {
        if (checkWriteStoragePermission()) {
            // Only a loaded Glide bitmap can be saved; a placeholder or any other drawable, or a
            // null bitmap, ends the call quietly.
            if (!(imageView.getDrawable() instanceof GlideBitmapDrawable)
                    || ((GlideBitmapDrawable) imageView.getDrawable()).getBitmap() == null) {
                return;
            }
            GlideBitmapDrawable bmpDrawable = (GlideBitmapDrawable) imageView.getDrawable();
            // The current time in milliseconds is used as the image title in the media store.
            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), bmpDrawable.getBitmap(), String.valueOf(System.currentTimeMillis()), "");
            Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when the permission is already granted; otherwise it starts the system
     * request with code 101 and returns false at once, without waiting for the answer.
     */
    private boolean checkWriteStoragePermission() {
        boolean hasPermission = false;
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, WRITE_EXTERNAL_STORAGE);
        } else {
            hasPermission = true;
        }
        return hasPermission;
    }
    /**
     * Logs and returns without opening the preview when the list is null or empty.
     */
    private void launchPreviewActivity(ArrayList<String> mImageList, int position) {
        if (mImageList == null || mImageList.isEmpty()) {
            LogUtil.e(TAG, "mImageList为空");
        } else {
            LogUtil.e(TAG, mImageList.toString());
            Intent intent = new Intent(mContext, PreviewActivity.class);
            intent.putExtra("selected_path_extra", mImageList);
            intent.putExtra("position_extra", 0);
            startActivity(intent);
        }
    }

    /**
     * Toggles the like on a post: it asks the server, and on status 1 it flips canzan, adjusts the
     * count and the recent-likers list, plays the animation and redraws the row. Without a login
     * it only opens the login screen.
     */
    private void doDianZan(final String zancount, final View view, final String globalid, final String id, final CommunityListItemBean bean, final int position) {
        if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
            // The search only runs when the post is already liked (canzan 1); if several entries
            // share the avatar, the last index wins, and it is the one removed on unlike.
            mZanPosition = -1;
            if (bean.getZanlist()!=null && bean.getZanlist().size() > 0) {
                if (bean.getCanzan() == 1) {
                    for (int i = 0; i < bean.getZanlist().size(); i++) {
                        if (((FavorBean2) bean.getZanlist().get(i)).getAvatar().equals(SharePreUtil.getString(mContext, "avatar", ""))) {
                            mZanPosition = i;
                        }
                    }
                }
            }
            Utils.OkhttpGet()
                    .url(NetApi.TOPIC_ZAN)
                    .addParams("id", globalid)
                    .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                    .addParams("docid", id)
                    .addParams("deviceid", DeviceInfoUtils.getDeviceId(mContext))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            LogUtil.e("点赞异常", e.toString());
                            Utils.showToast(mContext, "访问接口出错！");
                        }

                        @Override
                        public void onResponse(Call call, String response) {
                            // Any server message is shown as a toast; the local post changes only
                            // when the status is 1.
                            int status = Utils.getErrcode(response);
                            Utils.showToast(mContext, Utils.getErrMsg(response));
                            if (status == 1) {
                                // canzan 0 means not yet liked, so this branch likes it: a count
                                // of "4" becomes "5". zancount must parse as an int here, or
                                // parseInt throws inside the callback.
                                if (bean.getCanzan() == 0) {
                                    bean.setCanzan(1);
                                    bean.setZancount(String.valueOf(Integer.parseInt(zancount)+1));
                                    good2(mZanImageView);
                                    // The likers list is kept at no more than 7 entries: when it
                                    // already holds 7, the entry at index 0 is removed before the
                                    // current user's avatar is put at the front.
                                    if (bean.getZanlist()!=null&&bean.getZanlist().size()==7) {
                                        bean.getZanlist().remove(0);
                                    }
                                    if (bean.getZanlist() != null) {
                                        bean.getZanlist().add(0, new FavorBean2(SharePreUtil.getString(mContext, "avatar", "")));
                                    }

                                } else {
                                    // Unlike: "5" becomes "4", the plain heart icon returns, and
                                    // the entry found before the request is removed if there was
                                    // one.
                                    bean.setCanzan(0);
                                    bean.setZancount(String.valueOf(Integer.parseInt(zancount)-1));
                                    good(mZanImageView);
                                    if (mZanPosition != -1) {
                                        bean.getZanlist().remove(mZanPosition);
                                    }

                                }
                                // Redraws only the clicked row so it shows the changed count and
                                // avatars.
                                favorAdapter.notifyItemChanged(position);
                            }
                        }
                    });
        } else {
            startActivity(new Intent(mContext, LoginNewActivity.class));
        }
    }
    /**
     * Shows the plain heart and a floating "-1" label in red, size 12, above the view; the view
     * must be an ImageView.
     */
    public void good(View view) { //点赞
        ((ImageView) view).setImageResource(R.mipmap.ic_dianzan_xin);
        mGoodView.setTextInfo("-1",
                Color.parseColor("#f66467"), 12);
        mGoodView.show(view);
    }

    /**
     * Shows the selected heart on the view and floats the same image above it.
     */
    public void good2(View view) { //点赞
        ((ImageView) view).setImageResource(R.mipmap.ic_dianzan_xin_select);
        mGoodView.setImage(getResources().getDrawable(R.mipmap.ic_dianzan_xin_select));
        mGoodView.show(view);
    }

    /**
     * Opens the share window for one post with the collect option hidden; the platform callback is
     * attached after the window is shown.
     */
    private void doShare(String share_title, String share_content, String share_image, String share_url) {

        shareUtils.setParams(share_title, share_content, share_image, share_url);
        shareUtils.setCollectVisible(false);
        shareUtils.shareWindow();

        shareUtils.setOnClickSharePlatform(new ShareUtils.OnClickSharePlatform() {
            @Override
            public void onClickPlatform(SHARE_MEDIA share_media, String mImage, String mTitle, String str, String spmUrl) {
                // The MORE entry is ignored; any other platform starts the share with
                // umShareListener and reports a share count to the server at once, before the
                // share result is known.
                if (share_media != SHARE_MEDIA.MORE) {
                    ShareUtilsNew.onShare(share_media, getActivity(), mImage, mTitle, str, spmUrl, umShareListener);
                    doShareStatistics();
                }
            }
        });
    }

    /**
     * Sends the post id, the author and the session saved at the share click; the response and any
     * error are both ignored.
     */
    private void doShareStatistics() {
        Utils.OkhttpGet()
                .url(NetApi.TOPIC_SHARE)
                .addParams("contentid", shareContentid)
                .addParams("beshareuserid", shareBeWatchUserid)
                .addParams("session", SharePreUtil.getString(mContext, "session_id", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(Call call, String response) {

                    }
                });

    }
    /**
     * Opens the comment pop-up; only item 0, which carries the typed text, leads to submitComment.
     */
    private void doComment(String title,String contentid,String contenturl) {
        final CommentPublishPop commentPublishPop = new CommentPublishPop(getActivity());
        commentPublishPop.showWindow();
        commentPublishPop.setOnItemClickListener(new CommentPublishPop.ItemClickListener() {
            @Override
            public void OnItemClick(int item, String content) {
                switch (item) {
                    case 0:
                        LogUtil.e(TAG,"content=="+content);
                        submitComment(content,title,contentid,contenturl);
                        break;
                    default:
                        break;
                }

            }
        });
    }
    /**
     * Posts a comment on one post; empty text only shows a toast, and without a login it shows a
     * toast and opens the login screen instead.
     */
    private void submitComment(String content,String title,String contentid,String contenturl) {
        if (!TextUtils.isEmpty(content)) {
            if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                HashMap<String, String> param = new HashMap<>();
                LogUtil.i(TAG, content + "youyouyou");
                if (content.startsWith(CommentName) && !"".equals(secondComment)) {
                    param.put("parent", secondComment);
                }
                String tempUrl ="";
                // The url parameter is derived from the post's content url by this helper with the
                // sign "userid".
                tempUrl = Utils.getSubStringBySign(contenturl,"userid");

                param.put("session", SharePreUtil.getString(mContext, "session_id", ""));
                param.put("title", title);
                param.put("url", tempUrl);
                param.put("itemid", contentid);
                param.put("userid", SharePreUtil.getString(mContext, "userid", ""));
                param.put("username", SharePreUtil.getString(mContext, "username", ""));
                param.put("item_gid", contentid);
                // A reply that starts with CommentName keeps only the text after the first colon,
                // so "Ann:hello" becomes "hello" when CommentName is "Ann".
                if (!TextUtils.isEmpty(CommentName) && content.startsWith(CommentName)) {
                    content = content.substring(content.indexOf(":") + 1);
                }
                param.put("content", content);
                param.put("site", "53");
                param.put("parent", secondComment);
                // Copy made final for use inside the callback, because content is reassigned
                // above.
                final String finalContent = content;
                Utils.OkhttpPost(param, mContext).url(NetApi.TOPIC_COMMENT).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("评论失败");
                    }

                    @Override
                    public void onResponse(Call call, String response) {

                        int status = Utils.getErrcode(response);
                        String message = Utils.getErrMsg(response);
                        showToast(message);
                        LogUtil.e(TAG,"message != null && !content.equals(CommentName)==="+(message != null && !finalContent.equals(CommentName))+"");
                        // On success the reply target is cleared and the list is reloaded from
                        // page 1, so the new comment shows.
                        if (status == 1) {
                            secondComment = "";
                            onRefresh();
                        }
                    }
                });
            } else {
                Toast.makeText(mContext, "请先登录", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(mContext, LoginNewActivity.class));
            }
            // The soft keyboard is toggled after a non-empty comment, whether or not the user is
            // logged in.
            Utils.toggleSoftInput(mContext);
        } else {
            Toast.makeText(mContext, "评论不能为空", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shows and closes the progress dialog in the dialog field through SocializeUtils helpers for
     * each share outcome; only an error shows a toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            SocializeUtils.safeShowDialog(dialog);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            SocializeUtils.safeCloseDialog(dialog);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            SocializeUtils.safeCloseDialog(dialog);
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            SocializeUtils.safeCloseDialog(dialog);
        }
    };
    private ProgressDialog dialog;

    /**
     * Reloads page 1; called by the swipe gesture, after a comment is posted, and by the event
     * handlers below.
     */
    @Override
    public void onRefresh() {
        // Resetting the page here makes the next load-more request page 2.
        page = 1;

        Utils.OkhttpGet()
                .url(url)
                .addParams("page", page + "")
                .addParams("topiccategory",mTopiccategory)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showToast("刷新失败");
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        swipeLayout.setRefreshing(false);
                        CommunityListBean homeCommonBean = Utils.fromJson(response, CommunityListBean.class);
                        // Status 1 replaces the adapter data with the new result and removes the
                        // end-of-list footer; status 0 empties the list; any other status leaves
                        // the list as it was.
                        if (homeCommonBean.status == 1) {
                            mList = (ArrayList<CommunityListItemBean>) homeCommonBean.getResult();
                            favorAdapter.setNewData(mList);
                            favorAdapter.closeLoadAnimation();
                            favorAdapter.removeAllFooterView();
                        }else if(homeCommonBean.status==0){
                            mList.clear();
                            favorAdapter.setNewData(mList);
                            favorAdapter.removeAllFooterView();
                        }
                    }
                });
    }

    /**
     * Requests the next page and appends its items; the page counter is raised before the request
     * goes out.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;

        Utils.OkhttpGet()
                .url(url)
                .addParams("page", page + "")
                .addParams("topiccategory",mTopiccategory)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        showLoadCompleteView();
                        // Lowering the page after a failure means the next load-more asks for the
                        // same page again.
                        page--;
                    }

                    @Override
                    public void onResponse(Call call, String response) {
                        CommunityListBean goodsRecommentBean = Utils.fromJson(response, CommunityListBean.class);
                        if (goodsRecommentBean.status == 1) {
                            // A successful reply with no items keeps the raised page number and
                            // shows the end-of-list footer.
                            if (goodsRecommentBean.getResult() != null && goodsRecommentBean.getResult().size() > 0) {
                                favorAdapter.addData(goodsRecommentBean.getResult());
                            } else {
                                showLoadCompleteView();

                            }
                        } else {
                            // A non-1 status counts as a failure, so the page number is lowered
                            // again.
                            page--;
                            showLoadCompleteView();
                        }
                    }
                });
    }
    private View notLoadingView;

    /**
     * Ends the load-more spinner and puts the single end-of-list view in place as the only footer.
     */
    private void showLoadCompleteView() {
        favorAdapter.loadComplete();
        // The end view is inflated once and reused, and only while the fragment is attached to an
        // activity.
        if (notLoadingView == null && getActivity() != null) {
            notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
        }

        favorAdapter.removeAllFooterView();
        // The view is detached from any earlier parent first, because a View can have only one
        // parent and adding it again would throw.
        ViewParent parent = notLoadingView.getParent();
        if (parent != null) {
            ViewGroup parentGroup = (ViewGroup) parent;
            parentGroup.removeView(notLoadingView);
        }
        favorAdapter.addFooterView(notLoadingView);
    }

    @Override
    public void onDialogEvents(int whichEvent) {

    }
    /**
     * Subscribers run on the main thread, so they can update the list directly; a published topic
     * triggers a reload only when its status is 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(PublishTopicEvent loginEventBean) {
        if (loginEventBean.getStatus() == 1) {
            LogUtil.e(TAG, "收到话题发表成功广播了------");
            onRefresh();
        }

    }
    /**
     * A login event always reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(LoginEventBean loginEventBean) {
            LogUtil.e(TAG, "收到话题发表成功广播了------");
            onRefresh();

    }
    /**
     * Reloads only when the event is for position 0 and asks for a refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(CommunityRefreshEvent loginEventBean) {
        if (loginEventBean.getPosition() == 0 && loginEventBean.isRefrsh()) {
            LogUtil.e(TAG, "收到广播了------");
            onRefresh();
        }
    }
    /**
     * Like and delete events from other screens always reload the list, so the counts and rows
     * stay current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(DianZanEvent loginEventBean) {
            LogUtil.e(TAG, "收到广播了------");
            onRefresh();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMessageEvent(PostDeleteEvent loginEventBean) {
            LogUtil.e(TAG, "收到广播了------LoginEventBean");
            onRefresh();
    }
    /**
     * The publish button opens the topic editor for a logged-in user and the login screen for
     * anyone else.
     */
    @OnClick(R.id.btn_topic_publish)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_topic_publish:
                if (SharePreUtil.getBoolean(mContext, "login_state", false)) {
                    startActivity(new Intent(mContext, PuplishTopicActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginNewActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber that init registered, so events stop reaching this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds a layout handed in from outside; it is separate from the bound swipeLayout, which all
     * the refresh code in this class uses.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public void setSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout) {
        this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    }

    /**
     * Passes activity results on to the share API, so results returned from a platform app reach
     * the share listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }
}
