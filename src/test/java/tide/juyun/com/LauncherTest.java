/*
 * Checks that the launcher, backed by the seeded stub server, shows both the bottom channels and
 * the home page's top channels.
 */
package tide.juyun.com;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

import tide.juyun.com.ui.activitys.MainActivitySecond;

import static org.junit.Assert.assertTrue;

/** J1/J3：启动器从服务端载入底部频道、首页的顶部频道和新闻列表 */
public class LauncherTest extends ServerTestCase {

    @Test
    public void homeShowsTheChannelsAndNewsTheServerHolds() {
        Activity home = Robolectric.buildActivity(MainActivitySecond.class).setup().get();

        // Waits up to 20 s for a seeded headline, the sign that channels and news have both
        // loaded.
        assertTrue(AppHarness.waitFor(() -> AppHarness.texts(home).contains("市民中心启用 一站式办理百项业务"), 20000));
        List<String> texts = AppHarness.texts(home);
        // 底部五个频道来自 MainChannelList（“社区”“企业号”不是本地默认文字），顶部频道来自 HomeChannelList
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("首页", "视听", "社区", "企业号", "生活", "我的")));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("要闻", "本地", "爆料")));
    }
}
