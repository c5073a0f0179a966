/*
 * Helpers for community tests: logging in, opening the home screen on a bottom tab, finding views
 * by displayed text and tapping them. They also follow the activity another activity started and
 * answer a photo-pick request. find matches either the whole trimmed text or any substring. Waits
 * go through AppHarness.waitFor, so server responses are handled meanwhile.
 */
package tide.juyun.com.community;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellatro.R;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import tide.juyun.com.AppHarness;
import tide.juyun.com.ui.activitys.CommunityPostDetailActivity;
import tide.juyun.com.ui.activitys.MainActivitySecond;
import tide.juyun.com.user.UserKit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 社区测试共用：经登录页登录，打开界面，等文字出现，点文字、点列表行 */
final class Community {

    /**
     * The seeded reader account's phone number, used to log in.
     */
    static final String READER = "13800000001";
    /** 企业号“潮汐融媒”的管理员，两条种子帖子的作者 */
    static final String AUTHOR = "13800000002";

    private Community() {
    }

    /** 像用户那样在登录页用手机号+密码登录 */
    static void login(String phone) {
        UserKit.login(phone);
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 打开 a 启动的下一个 cls 界面（同一个 Intent），跳过其间别的启动（如权限申请） */
    static <T extends Activity> T next(Activity a, Class<T> cls) {
        Intent i;
        // Reads the given activity's queue, not the application's; intents for other classes are
        // consumed and discarded, with no waiting.
        while ((i = shadowOf(a).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return open(cls, i);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }

    /** 启动器上点底部的某个频道 */
    static MainActivitySecond tab(String label) {
        MainActivitySecond home = AppHarness.launcher();
        // Waits up to 15 s for the label, then clicks the view whose whole trimmed text equals it.
        waitShows(home, label);
        click(home, label);
        return home;
    }

    /** 用手指点一下这个视图的中心（列表行的点击靠触摸） */
    static void tap(View v) {
        AppHarness.touch(v);
    }

    /** 点 root 下显示着这段文字的那一行（等它载入：同一屏别的列表可能先显示同样的文字） */
    static void tap(View root, String text) {
        AppHarness.waitFor(() -> find(root, text, false) != null, 15000);
        View v = find(root, text, false);
        // The wait's result is ignored; this assertion fails with the texts under root listed.
        assertNotNull(text + " not in " + AppHarness.texts(root), v);
        tap(v);
    }

    /** 相册选图：回给 a 刚发出的选图请求一张 40x30 的 PNG */
    static void pickPhoto(Activity a) throws Exception {
        File f = File.createTempFile("pick", ".png");
        // A fresh TYPE_INT_RGB image is all zero pixels, so the file holds a black 40x30 picture.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        // Must come after the activity asks for a picture for result; the answer goes back on that
        // Intent with the temp file's Uri as data.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertTrue(pick.toString(), Intent.ACTION_PICK.equals(pick.getAction()));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** root 下 id 的视图，不进 skip 里找（活动自己的按钮，不是页里碎片的同名按钮） */
    static View outside(View root, int id, View skip) {
        // Depth-first; the skip subtree is pruned whole, and unlike find this matches by id
        // whatever the visibility.
        if (root == skip) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View f = outside(((ViewGroup) root).getChildAt(i), id, skip);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** 社区首页点热门帖子进详情 */
    static Activity openHotPost() {
        MainActivitySecond home = tab("社区");
        waitShows(home, "改造后的江滨公园，欢迎大家来散步。");
        // Waits for the full seeded line, then taps by substring inside the hot-post list, where
        // the shorter prefix matches because whole is false.
        tap(home.findViewById(R.id.rv_hotpost), "改造后的江滨公园");
        return next(home, CommunityPostDetailActivity.class);
    }

    static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text, false) != null;
    }

    /** 点显示着这段文字（整段）的视图 */
    static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text, true);
        assertNotNull(text + " not in " + AppHarness.texts(a), v);
        AppHarness.click(v);
    }

    static void waitShows(Activity a, String text) {
        assertTrue(text + " not in " + AppHarness.texts(a), AppHarness.waitFor(() -> shows(a, text), 15000));
    }

    /** 显示着这段文字（whole：整段相同，否则包含）的视图 */
    static View find(View v, String text, boolean whole) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Only the whole match trims: the untrimmed text ' abc ' contains 'abc', but it equals
        // 'abc' only after trimming.
        if (v instanceof TextView && (whole ? ((TextView) v).getText().toString().trim().equals(text)
            : ((TextView) v).getText().toString().contains(text))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text, whole);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
