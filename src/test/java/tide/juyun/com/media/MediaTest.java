/*
 * Robolectric tests of the media screens against the stub server: picture galleries, collection
 * and reading history, push-history deletion, video articles and likes, the TV programme guide,
 * the JavaScript bridges of article and H5 pages, UnionPay links, PDF items and a company album.
 * Most tests reach a screen through helpers imported statically from Media, such as gallery, video
 * and found, then follow the activity each tap starts with next(Class). Results are read back with
 * waitShows, find and waitToast, and WebView navigation is simulated by calling the page's
 * WebViewClient directly. Some tests log in first with a test phone number.
 */
package tide.juyun.com.media;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellatro.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tide.juyun.com.AppHarness;
import tide.juyun.com.ServerTestCase;
import tide.juyun.com.adapter.PhotoListAdapter;
import tide.juyun.com.ui.activitys.AdvancedPlayActivity;
import tide.juyun.com.ui.activitys.CollectHistoryActivity;
import tide.juyun.com.ui.activitys.CompanyHomeActivity;
import tide.juyun.com.ui.activitys.ImageDisplayActivity;
import tide.juyun.com.ui.activitys.MainActivitySecond;
import tide.juyun.com.ui.activitys.NewLiveJMDActivity;
import tide.juyun.com.ui.activitys.NewsDetailActivity;
import tide.juyun.com.ui.activitys.PDFViewActivity;
import tide.juyun.com.ui.activitys.PhotoDetailActivity;
import tide.juyun.com.ui.activitys.PreviewActivity;
import tide.juyun.com.ui.activitys.PublicUseFirstActivity;
import tide.juyun.com.ui.activitys.ScrollviewRecyclerActivity;
import tide.juyun.com.ui.activitys.UPPayActivity;
import tide.juyun.com.ui.activitys.VideoInfoIJKPlayerActivity;
import tide.juyun.com.ui.fragment.MyPhotosFragmentNoSwipe;

import static tide.juyun.com.AppHarness.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tide.juyun.com.media.Media.*;

public class MediaTest extends ServerTestCase {

    /** J10 图集：从搜索结果打开图集，显示第一张图的页码和说明，翻到第二张页码和说明跟着变；写的评论在图集的评论里 */
    @Test
    public void photoGalleryPagesThroughThePictures() {
        login("13800000001");
        PhotoDetailActivity p = gallery();
        ((ViewPager) p.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The pager is set straight to index 1 instead of being swiped; the index counts from zero
        // while the caption counts from one, so the second of two pictures must show 2/2 together
        // with its own description.
        waitShows(p, "2/2  游人如织");
        comment(p, "花海真美");
        waitToast("评论成功");
        // The message-count area opens the comment list in a PublicUseFirstActivity, which must
        // contain the comment just posted.
        click(p.findViewById(R.id.rL_message_counnt));
        waitShows(next(PublicUseFirstActivity.class), "花海真美");
    }

    /** J9 收藏/阅读历史：登录后打开图集并收藏，“我的”→“我的收藏”列出它，阅读历史也记着它；点收藏里的这一行又打开图集 */
    @Test
    public void collectedAndViewedArticleIsListed() {
        login("13800000001");
        // The gallery is collected while logged in, and the me tab is opened afterwards to reach
        // the collection entry.
        click(gallery().findViewById(R.id.iv_collect));
        MainActivitySecond home = me();
        click(home.findViewById(R.id.ll_my_collection));
        CollectHistoryActivity c = next(CollectHistoryActivity.class);
        waitShows(c, GALLERY);
        // Page 0 of the collection screen holds the collections and is checked at once; page 1,
        // the reading history, may be built later, so it gets a 10 s wait that also covers it
        // being null.
        assertNotNull(find(page(c, 0), GALLERY));
        assertTrue(AppHarness.waitFor(() -> page(c, 1) != null && find(page(c, 1), GALLERY) != null, 10000));
        // Tapping the collected row must reopen the gallery on its first picture, captioned 1/2.
        tap(c, GALLERY);
        waitShows(next(PhotoDetailActivity.class), "1/2  花海全景");
    }

    /** J9 编辑模式：推送历史里勾一条删掉，列表不再有它，另一条还在 */
    @Test
    public void checkedPushIsDeleted() {
        login("13800000001");
        click(me().findViewById(R.id.ll_push_history));
        CollectHistoryActivity c = next(CollectHistoryActivity.class);
        // The push-history page is kept as one View so that the checks after the delete look at
        // the same list.
        View push = page(c, 2);
        assertTrue(AppHarness.waitFor(() -> find(push, "全市重点项目集中开工") != null, 15000));
        // This header delete button turns on edit mode, which is what gives the rows their
        // checkboxes.
        click(c.findViewById(R.id.tv_delete));
        // find gives the view holding the title text, so the loop climbs parent views until it
        // reaches the row that contains cb_item.
        View row = find(push, "全市重点项目集中开工");
        while (row.findViewById(R.id.cb_item) == null) {
            row = (View) row.getParent();
        }
        ((CheckBox) row.findViewById(R.id.cb_item)).setChecked(true);
        // This second tv_delete sits in the page's bottom bar and deletes the checked rows; after
        // that the checked title must vanish while the other push stays.
        click(push.findViewById(R.id.ll_bottom).findViewById(R.id.tv_delete));
        waitToast("删除成功");
        assertTrue(AppHarness.waitFor(() -> find(push, "全市重点项目集中开工") == null, 15000));
        assertNotNull(find(push, "市民中心启用 一站式办理百项业务"));
    }

    /** J11 看视频：从搜索结果打开视频新闻，显示标题、发布时间和发布的企业号；写的评论在视频页的评论列表里 */
    @Test
    public void videoArticleShowsItsInfo() {
        // The video screen must show the publish time, the title and the publishing company's
        // name; the comment posted afterwards must appear in the screen's own comment list.
        login("13800000001");
        VideoInfoIJKPlayerActivity v = video();
        waitShows(v, "发布：2024-05-22 09:45");
        assertNotNull(find(v, "短视频：老街新貌"));
        waitShows(v, "潮汐融媒");
        comment(v, "老街变漂亮了");
        waitToast("评论成功");
        waitShows(v, "老街变漂亮了"); // 视频页的评论列表里显示着它
    }

    /** J11 点赞：点一下赞数成 1，再点一下取消，赞数清掉 */
    @Test
    public void secondLikeTakesTheLikeBack() {
        // No login happens here; the first tap must set the count to 1, and the second must leave
        // the count text empty rather than 0.
        VideoInfoIJKPlayerActivity v = video();
        waitShows(v, "发布：2024-05-22 09:45");
        TextView count = (TextView) v.findViewById(R.id.tv_video_zan);
        click(v.findViewById(R.id.iv_video_zan));
        assertTrue(AppHarness.waitFor(() -> "1".equals(count.getText().toString()), 10000));
        click(v.findViewById(R.id.iv_video_zan));
        assertTrue(count.getText().toString(), AppHarness.waitFor(() -> count.getText().length() == 0, 10000));
    }

    /** J12 电视直播：“视听”→“电视”里点频道，显示节目单；屏上只露两行左右，它滚到正在播的节目（看钟点），所以像手指那样一行行滚着看 */
    @Test
    public void tvChannelShowsProgrammeGuide() {
        // Starts from the launcher home screen without logging in, then opens the audio-visual tab
        // and moves its pager to reach the TV page.
        MainActivitySecond home = AppHarness.launcher();
        waitShows(home, "视听");
        click(find(home, "视听"));
        waitShows(home, "视频：城市夜景延时摄影");
        pager(find(home, "视频：城市夜景延时摄影")).setCurrentItem(1, false); // 滑到“电视”
        waitShows(home, "潮汐新闻频道");
        tap(home, "潮汐新闻频道");
        NewLiveJMDActivity j = next(NewLiveJMDActivity.class);
        waitShows(j, "今天"); // 日期页签和节目单一起载入
        // The guide lays out only the rows near its selection, so each position is selected in
        // turn and given 100 ms before its visible texts are collected; rows seen more than once
        // are simply added again.
        ListView guide = (ListView) j.findViewById(R.id.msg_list);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < guide.getCount(); i++) {
            guide.setSelection(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // 滚过去排版一次
            seen.addAll(AppHarness.texts(guide));
        }
        // The three programme names may appear in any order, and the failure message lists every
        // collected text.
        assertTrue(seen.toString(), seen.containsAll(Arrays.asList("早间新闻", "潮汐访谈", "晚间新闻")));
    }

    /** 文章页的网页调 JSInterface.startVideo 播直播流（不是 mp4），打开播放页，标题是文章标题 */
    @Test
    public void pageVideoOpensThePlayer() throws Exception {
        // The address handed to the page bridge is an m3u8 live stream, not an mp4, and the player
        // screen must take the article's title.
        NewsDetailActivity a = found("重点项目", "全市重点项目集中开工", NewsDetailActivity.class);
        js(a, "JSInterface", "startVideo", "http://tide.cloudhost.example/php/live/tide1/index.m3u8");
        waitShows(next(AdvancedPlayActivity.class), "全市重点项目集中开工");
    }

    /** J34 看图：文章页的网页交来页里的图片并点了一张，打开看图页，显示页码，翻页跟着变 */
    @Test
    public void articlePicturesOpenInPreview() throws Exception {
        ScrollviewRecyclerActivity a = found("图书馆", "市图书馆延长夜间开放时间", ScrollviewRecyclerActivity.class);
        // The JSON array names two page images, and the tapped one is the first, so the preview
        // opens at 1/2 and moving its pager to index 1 must show 2/2.
        js(a, "image", "setSource", "[\"http://tide.cloudhost.example/images/a.png\",\"http://tide.cloudhost.example/images/b.png\"]");
        js(a, "image", "getImageUrl", "http://tide.cloudhost.example/images/a.png");
        PreviewActivity p = next(PreviewActivity.class);
        waitShows(p, "1/2");
        ((ViewPager) p.findViewById(R.id.view_pager)).setCurrentItem(1);
        waitShows(p, "2/2");
    }

    /** J34 外链页（搜索里的便民缴费专题）的网页点了图片，打开单图页显示这张图 */
    @Test
    public void h5PictureOpensImageDisplay() throws Exception {
        PublicUseFirstActivity h5 = found("缴费", "便民缴费：水电燃气网上缴", PublicUseFirstActivity.class);
        // The tapped image address must reach ImageDisplayActivity unchanged in its image_url
        // extra, and iv_image must hold a drawable within 10 s.
        js(h5, "share", "getImageUrl", "http://tide.cloudhost.example/images/bill.png");
        ImageDisplayActivity d = next(ImageDisplayActivity.class);
        assertEquals("http://tide.cloudhost.example/images/bill.png", d.getIntent().getStringExtra("image_url"));
        assertTrue(AppHarness.waitFor(() -> ((ImageView) d.findViewById(R.id.iv_image)).getDrawable() != null, 10000));
    }

    /** J35 银联支付：外链页里的支付链接（isuppay=1）未登录只提示先登录；登录后网页的 JS 支付不再要求登录，支付链接打开银联支付页，显示订单地址 */
    @Test
    public void unionPayLinkNeedsLogin() throws Exception {
        PublicUseFirstActivity h5 = found("缴费", "便民缴费：水电燃气网上缴", PublicUseFirstActivity.class);
        // Calling shouldOverrideUrlLoading directly stands for the page navigating to a URL that
        // carries isuppay=1; while logged out, only the login toast is expected.
        WebView w = webView(h5.getWindow().getDecorView());
        String order = "http://h5.cloudhost.example/pay/order.html?isuppay=1&orderid=8";
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, order);
        waitToast("请先登录");
        // The pay bridge and its payment(String, String) method are looked up by reflection before
        // logging in, so the same bridge instance is called after the login.
        Object js = shadowOf(w).getJavascriptInterface("pay");
        Method payment = js.getClass().getMethod("payment", String.class, String.class);
        login("13800000001");
        // The toast is reset after login, so a null latest toast after the payment call shows that
        // it asked for no login.
        ShadowToast.reset();
        payment.invoke(js, "8", "1"); // 网页的 JS 支付：登录了就不再提示先登录
        AppHarness.waitFor(() -> true, 0);
        assertNull(ShadowToast.getTextOfLatestToast());
        // Now logged in, the same order URL must start UPPayActivity, whose order text is that URL
        // with userid=1 and a session parameter appended.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, order);
        UPPayActivity pay = next(UPPayActivity.class);
        assertTrue(((TextView) pay.findViewById(R.id.tv_order)).getText().toString().startsWith(order + "&userid=1&session="));
        String wx = "https://wx.tenpay.example/pay?prepay_id=8"; // 微信支付页在本页打开，但不给它本页的桥
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, wx);
        // The last loaded URL equal to the WeChat address shows that the client loaded it in this
        // WebView instead of starting another screen.
        assertEquals(wx, shadowOf(w).getLastLoadedUrl());
        assertNull(shadowOf(w).getJavascriptInterface("pay"));
    }

    /** PDF 文件（doc_type 5）：政务公开专题的列表里点文件，打开 PDF 页，标题是文件名 */
    @Test
    public void pdfItemOpensPdfScreen() {
        // Tapping the file row must hand the PDF screen the relative path from the item as its url
        // extra and show the file name as its title.
        PublicUseFirstActivity list = found("文件", "政务公开：文件汇编", PublicUseFirstActivity.class);
        waitShows(list, "市政府工作报告");
        tap(list, "市政府工作报告");
        PDFViewActivity pdf = next(PDFViewActivity.class);
        assertEquals("files/report.pdf", pdf.getIntent().getStringExtra("url"));
        waitShows(pdf, "市政府工作报告");
    }

    /** 企业号相册：视频页点发布企业的头像进企业号主页，点“相册”，相册页载入企业发过图片的日子（主页的分页区还是草稿布局，高为 0，只能看载入的数据） */
    @Test
    public void companyAlbumListsItsPictures() {
        VideoInfoIJKPlayerActivity v = video();
        waitShows(v, "潮汐融媒");
        click(v.findViewById(R.id.riv_company_focus));
        CompanyHomeActivity c = next(CompanyHomeActivity.class);
        waitShows(c, "相册");
        click(find(c, "相册"));
        // The album fragment is looked up by class on the company screen; the test reads its
        // adapter instead of rows on screen, waits up to 10 s for at least one item and checks the
        // date of the first.
        RecyclerView album = (RecyclerView) fragment(c, MyPhotosFragmentNoSwipe.class).getView().findViewById(R.id.recyclerview);
        assertTrue(AppHarness.waitFor(() -> album.getAdapter() != null && album.getAdapter().getItemCount() > 0, 10000));
        assertEquals("2024-05-10", ((PhotoListAdapter) album.getAdapter()).getItem(0).getDate());
    }
}
