/*
 * Runs the app once against a fresh stub server on a 360x640 dp xhdpi screen. It prints every
 * visible text on the home page and saves the page as a 720x1280 PNG, since xhdpi is twice the dp
 * size.
 */
package tide.juyun.com;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import server.StubServer;
import tide.juyun.com.ui.activitys.MainActivitySecond;

/**
 * 启动命令（README）：起服务端替身，在 Robolectric 里像用户那样启动应用，等首页从服务端载入频道和新闻，
 * 打印界面上的文字并截图到 target/start.png。只由 mvn test -Dtest=Start 运行。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        AppHarness.startServer();
        Activity home = Robolectric.buildActivity(MainActivitySecond.class).setup().get();
        // Neither wait's result is checked, so the texts and screenshot are produced even if
        // loading stalls; the extra second keeps running main-looper tasks first.
        AppHarness.waitFor(() -> AppHarness.texts(home).contains("市民中心启用 一站式办理百项业务"), 20000);
        AppHarness.waitFor(() -> false, 1000);
        List<String> texts = AppHarness.texts(home);
        System.out.println("==== " + home.getClass().getSimpleName() + " ====");
        for (String t : texts) {
            System.out.println(t);
        }
        File shot = new File("target/start.png");
        AppHarness.screenshot(home, shot);
        StubServer.stop();
        System.out.println("==== screenshot: " + shot.getAbsolutePath());
    }
}
