/*
 * Generic host screen that puts one fragment into fl_content and sets up the title bar, both
 * chosen by the int extra page_login. That value is compared either with a view id from the
 * launching screen, such as R.id.rl_setting, or with one of the plain numbers 10 to 80 in steps of
 * 10. Other extras (third-party account fields, docid, category_more, newsBean, palteId,
 * hasbindphone) are read up front but used only by the branches that need them. The checks are
 * independent ifs, so a value that matches none of them leaves fl_content empty. The delete button
 * toggles isOpen and forwards each toggle to the OnDeleteButtonListner set through
 * OnSetDeleteButtonListner.
 */
package tide.juyun.com.ui.activitys;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mellatro.R;

import tide.juyun.com.app.MyApplication;
import tide.juyun.com.base.BaseActivity;
import tide.juyun.com.bean.CategoryMore;
import tide.juyun.com.bean.NewsBean;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.ui.fragment.BindPhoneNewFragment;
import tide.juyun.com.ui.fragment.BindPhoneThirdFragment;
import tide.juyun.com.ui.fragment.CollectionHistoryFragment;
import tide.juyun.com.ui.fragment.CommentFirDetailFragment;
import tide.juyun.com.ui.fragment.CommentInformFragment;
import tide.juyun.com.ui.fragment.CommunityListSwipeFragment;
import tide.juyun.com.ui.fragment.FeedBackFragment;
import tide.juyun.com.ui.fragment.FindPasswordFragment;
import tide.juyun.com.ui.fragment.FocusCountRigFragment;
import tide.juyun.com.ui.fragment.FocusTopicSwipeFragment;
import tide.juyun.com.ui.fragment.HotTopicFragment;
import tide.juyun.com.ui.fragment.MyMessageFragment;
import tide.juyun.com.ui.fragment.NewthingsOfMyFragment;
import tide.juyun.com.ui.fragment.PurseInformFragment;
import tide.juyun.com.ui.fragment.ReadHistoryFragment;
import tide.juyun.com.ui.fragment.RecyclerViewMoreHeadFrag;
import tide.juyun.com.ui.fragment.RegisterFragment;
import tide.juyun.com.ui.fragment.RegisterNewFragment;
import tide.juyun.com.ui.fragment.RelativeTopicFragment;
import tide.juyun.com.ui.fragment.SettingFragment;
import tide.juyun.com.ui.fragment.ZanInformFragment;
import tide.juyun.com.ui.fragment.ZanPhotosFragment;
import tide.juyun.com.ui.view.theme.ColorRelativeLayout;

public class PublicUseFirstActivity extends BaseActivity {
    @BindView(R.id.fl_content)
    FrameLayout fl_content;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.iv_share_top)
    ImageView iv_share_top;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    @BindView(R.id.title)
    ColorRelativeLayout title;
    @BindView(R.id.view_divider)
    View view_divider;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.rl_delete)
    RelativeLayout rl_delete;
    @BindView(R.id.tv_delete)
    TextView tv_delete;
    @BindView(R.id.rl_share)
    RelativeLayout rl_share;
    /**
     * Overwritten in init by the session extra, which is null when that extra is absent.
     */
    private String session = "";
    /**
     * Delete-mode flag: starts false and flips on each rl_delete click.
     */
    private boolean isOpen = false;
    /**
     * Null until OnSetDeleteButtonListner is called; clicks before then still flip isOpen.
     */
    private OnDeleteButtonListner mListner;

    /**
     * 页面onclick跳转,在该页面内部Fragment跳转也需要在本activity中新增FragmentTransaction
     */
    @Override
    public int setLayoutId() {
        return R.layout.activity_publicusefirst;
    }

    @Override
    public void init() {
        // Paired with unregisterActivity in onDestroy.
        MyApplication.getInstance().registerActivity(this);
        // -1 is returned when the extra is missing, and no branch below matches it.
        int intExtra = getIntent().getIntExtra("page_login", -1);
        boolean hasbindphone = getIntent().getBooleanExtra("hasbindphone", false);
        getIntent().getStringExtra("itemid");
        getIntent().getStringExtra("gid");
        String openid = getIntent().getStringExtra("openid");
        String thirdusername = getIntent().getStringExtra("thirdusername");
        String thirdavatar = getIntent().getStringExtra("thirdavatar");
        String fromplat = getIntent().getStringExtra("fromplat");

        session = getIntent().getStringExtra("session");

        String docid = getIntent().getStringExtra("docid");
        boolean isTopComment = getIntent().getBooleanExtra("istopiccomment", false);
        String plateId = getIntent().getStringExtra("palteId");
        // The 20 and 30 branches call getTitle on this object, so callers using those values must
        // pass category_more.
        CategoryMore categoryMore = (CategoryMore) getIntent().getSerializableExtra("category_more");
        NewsBean newsBean = (NewsBean) getIntent().getSerializableExtra("newsBean");
        //注册新接口
        if (intExtra == R.id.tv_register) {
            // This registration page hides both the title bar and the divider; most other branches
            // only show title_name.
            title.setVisibility(View.GONE);
            view_divider.setVisibility(View.GONE);
            RegisterNewFragment registerFragment = RegisterNewFragment.getInstance();
            // replace swaps out whatever is in fl_content, and commit schedules the change rather
            // than running it immediately.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, registerFragment).commit();
        }
        if (intExtra == R.id.register_tv) {
            title_name.setVisibility(View.VISIBLE);
            title_name.setText("注册");
            RegisterFragment registerFragment = RegisterFragment.getInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, registerFragment).commit();
        }
        if (intExtra == R.id.passwordlogin__findpassword || intExtra == R.id.rl_password) {
            title_name.setVisibility(View.VISIBLE);
            if (intExtra == R.id.rl_password) {
                title_name.setText("重置密码");
            } else {
                title_name.setText("重置密码");
            }
            FindPasswordFragment findPasswordFragment = FindPasswordFragment.getInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, findPasswordFragment).commit();
        }
        if (intExtra == R.id.rl_setting) {
            title_name.setVisibility(View.VISIBLE);
            title_name.setText("设置");
            SettingFragment settingFragment = SettingFragment.getInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, settingFragment).commit();
        }
        if (intExtra == 10) {
            title_name.setVisibility(View.VISIBLE);
            title_name.setText("绑定手机号");
            // The fragment receives the username, avatar, openid and platform extras, each null if
            // the caller left it out.
            BindPhoneThirdFragment bindPhoneThirdFragment = BindPhoneThirdFragment.getInstance(thirdusername, thirdavatar, openid, fromplat);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, bindPhoneThirdFragment).commit();
        }
        if (intExtra == R.id.ll_my_collection) {
            title_name.setVisibility(View.VISIBLE);
            title_name.setText("收藏");
            // The collection page is the only one that shows rl_delete, using the icon iv_delete
            // with tv_delete hidden; taps on it go to the rl_delete case in onClick.
            rl_delete.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.GONE);
            iv_delete.setVisibility(View.VISIBLE);
            CollectionHistoryFragment collectionCommFragment = CollectionHistoryFragment.getInstance(0);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, collectionCommFragment).commit();
        }
        // Two different launching views lead to the same read-history page.
        if (intExtra == R.id.rl_readhistory || intExtra == R.id.ll_read_history) {
            title_name.setVisibility(View.VISIBLE);
            title_name.setText("阅读历史");
            ReadHistoryFragment collectionCommFragment = ReadHistoryFragment.getInstance(1);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, collectionCommFragment).commit();
        }

        if (intExtra == R.id.rl_suggest) {
            title_name.setVisibility(View.VISIBLE);
            title_name.setText("意见反馈");
            FeedBackFragment feedBackFragment = new FeedBackFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, feedBackFragment).commit();
        }
        if (intExtra == 20) {
            title_name.setVisibility(View.VISIBLE);
            // The caller's CategoryMore supplies both the title text and the fragment argument.
            title_name.setText(categoryMore.getTitle());
            RecyclerViewMoreHeadFrag recyclerViewMoreHeadFrag = RecyclerViewMoreHeadFrag.getInstance(categoryMore);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, recyclerViewMoreHeadFrag).commit();
        }
        if (intExtra == R.id.intersting_topic_mine) {
            title_name.setVisibility(View.VISIBLE);
            title_name.setText("关注话题");
            FocusTopicSwipeFragment rocusTopicFragment = FocusTopicSwipeFragment.getInstance(false);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, rocusTopicFragment).commit();
        }
        if (intExtra == R.id.ll_community_zantotal) {
            title_name.setVisibility(View.VISIBLE);
            title_name.setText("看看都谁点赞了");
            ZanPhotosFragment zanPhotosFragment = ZanPhotosFragment.getInstance(docid);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, zanPhotosFragment).commit();
        }
        if (intExtra == R.id.ll_hotpost) {
            title_name.setVisibility(View.VISIBLE);
            title_name.setText("热帖推荐");
            // Builds its own CategoryMore pointing at NetApi.TOPIC_HOT_LIST with exlink and
            // community both false, so this page needs no category extra.
            CategoryMore category_more = new CategoryMore();
            category_more.setListUrl(NetApi.TOPIC_HOT_LIST);
            category_more.setExlink(false);
            category_more.setCommunity(false);
            CommunityListSwipeFragment hotPostFragment = CommunityListSwipeFragment.getInstance(category_more);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, hotPostFragment).commit();
        }
        if (intExtra == R.id.ll_hottopic) {
            title_name.setVisibility(View.VISIBLE);
            title_name.setText("热门话题");
            HotTopicFragment hotTopicFragment = HotTopicFragment.getInstance(true);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, hotTopicFragment).commit();
        }

        if (intExtra == 30) {
            title_name.setVisibility(View.VISIBLE);
            title_name.setText(categoryMore.getTitle());
            // Same list fragment as the hot-post branch, but driven by the caller's category_more
            // instead of one built here.
            CommunityListSwipeFragment hotPostFragment = CommunityListSwipeFragment.getInstance(categoryMore);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, hotPostFragment).commit();
        }
        if (intExtra == R.id.rL_message_counnt) {
            // Without a newsBean extra nothing is placed and fl_content stays empty; isTopComment
            // defaults to false.
            if (newsBean != null) {
                title_name.setVisibility(View.VISIBLE);
                title_name.setText("全部评论");
                CommentFirDetailFragment zanPhotosFragment = CommentFirDetailFragment.getInstance(newsBean, isTopComment);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, zanPhotosFragment).commit();
            }

        }
        if (intExtra == 40) {
            title_name.setVisibility(View.VISIBLE);
            title_name.setText("相关话题");
            // The palteId extra goes to the fragment as is, null if absent.
            RelativeTopicFragment hotTopicFragment = RelativeTopicFragment.getInstance(plateId);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, hotTopicFragment).commit();
        }
        if (intExtra == R.id.ll_message_center) {
            title.setVisibility(View.VISIBLE);
            title_name.setText("消息中心");
            MyMessageFragment hotTopicFragment = MyMessageFragment.getInstance(true);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, hotTopicFragment).commit();
        }
        if (intExtra == 50) {
            title_name.setVisibility(View.VISIBLE);
            title_name.setText("我的粉丝");
            FocusCountRigFragment hotTopicFragment = FocusCountRigFragment.getInstance(1,NetApi.TOPIC_WATCH_INFO);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, hotTopicFragment).commit();
        }
        if (intExtra == 60) {
            title_name.setVisibility(View.VISIBLE);
            title_name.setText("评论通知");
            CommentInformFragment hotTopicFragment = CommentInformFragment.getInstance(false);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, hotTopicFragment).commit();
        }
        if (intExtra == 70) {
            // Hides the whole title bar as the tv_register branch does, but leaves view_divider as
            // laid out.
            title.setVisibility(View.GONE);
            PurseInformFragment hotTopicFragment = PurseInformFragment.getInstance(false);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, hotTopicFragment).commit();
        }
        if (intExtra == 80) {
            title_name.setVisibility(View.VISIBLE);
            title_name.setText("点赞通知");
            ZanInformFragment hotTopicFragment = ZanInformFragment.getInstance(false);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, hotTopicFragment).commit();
        }
        if (intExtra == R.id.rl_phone) {
            title_name.setVisibility(View.VISIBLE);
            // hasbindphone defaults to false; only the title text depends on it, and the same
            // fragment is used in both cases.
            if (hasbindphone) {
                title_name.setText("更改手机号");
            } else {
                title_name.setText("绑定手机");
            }
            BindPhoneNewFragment hotTopicFragment = BindPhoneNewFragment.getInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, hotTopicFragment).commit();
        }
        if (intExtra == R.id.rl_to_myreport) {
            title_name.setVisibility(View.VISIBLE);
            title_name.setText("我的爆料");
            NewthingsOfMyFragment hotTopicFragment = NewthingsOfMyFragment.getInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, hotTopicFragment).commit();
        }
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }


    @OnClick({R.id.rl_back, R.id.rl_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_delete:
                // Each tap flips isOpen and calls the matching method: the first tap calls
                // openDelete, the second closeDelete, and so on. With no listener set, only the
                // flag changes.
                if (isOpen){
                    if (mListner!=null){
                        mListner.closeDelete();
                    }
                    isOpen=false;
                }else {
                    if (mListner!=null){
                        mListner.openDelete();
                    }
                    isOpen=true;
                }
                break;
        }
    }

    /**
     * Callback pair for the delete button, called alternately from onClick as isOpen flips.
     */
    public interface OnDeleteButtonListner {
        public void openDelete();

        public void closeDelete();
    }

    public void OnSetDeleteButtonListner(OnDeleteButtonListner listner) {
        // Replaces any earlier listener; the current isOpen state is not replayed to the new one,
        // so it may receive closeDelete first.
        mListner = listner;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().unregisterActivity(this);
    }

}
