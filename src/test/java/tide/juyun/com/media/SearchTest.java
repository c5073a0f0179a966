/*
 * Tests the search screen against the server: hot words, paging of results, search history, and
 * empty or unknown input. Searching goes through Media.search, which fires the keyboard's search
 * action.
 */
package tide.juyun.com.media;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellatro.R;

import org.junit.Test;

import tide.juyun.com.AppHarness;
import tide.juyun.com.ServerTestCase;
import tide.juyun.com.ui.activitys.SearchActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tide.juyun.com.media.Media.*;

public class SearchTest extends ServerTestCase {

    /** J15 搜索新闻：搜索页显示服务端的热词，点热词搜出新闻，加载更多后再搜别的词从第一页翻起；这个词记进搜索历史，下次打开搜索页还在 */
    @Test
    public void hotWordFindsNewsAndIsKeptInHistory() {
        SearchActivity s = openSearch();
        waitShows(s, "露营");
        tap(s, "露营");
        waitShows(s, "周末去哪儿：城郊露营地推荐");
        // Loads a second page of hot-word results before the next search. The new word then has to
        // start again from its first page.
        s.onLoadMoreRequested(); // 列表滑到底
        AppHarness.waitFor(() -> false, 1600); // 隔一会儿再搜（搜索页不让 1.5 秒内连着搜）
        search(s, "本地快讯"); // 12 条结果，一页 10 条
        RecyclerView rv = (RecyclerView) s.findViewById(R.id.recyclerview);
        // Exactly 10 items proves the new search replaced the old results and started at page one,
        // not appended to the hot-word results.
        assertTrue(AppHarness.waitFor(() -> ((BaseQuickAdapter<?>) rv.getAdapter()).getData().size() == 10, 10000));
        s.onLoadMoreRequested();
        // The next page adds the remaining 2 of 12.
        assertTrue(AppHarness.waitFor(() -> ((BaseQuickAdapter<?>) rv.getAdapter()).getData().size() == 12, 10000));

        // A freshly opened search page must show the earlier hot word in its history list.
        SearchActivity again = openSearch();
        assertNotNull(find(again.findViewById(R.id.lv_history_record), "露营"));
    }

    /** J15 空输入不搜（搜索页自己的提示），搜不到的词提示没有结果 */
    @Test
    public void emptyAndUnknownWordsAreAnswered() {
        SearchActivity s = openSearch();
        search(s, " ");
        waitToast("搜索内容不能为空");
        search(s, "火星");
        waitToast("未搜索到相关内容");
        // The unknown word leaves none of the earlier results on screen.
        assertNull(find(s, "周末去哪儿：城郊露营地推荐"));
    }
}
