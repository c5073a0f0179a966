/*
 * Base for tests that need the stub server. startServer restarts it from seed and resets two
 * static fields that would otherwise carry state between tests. stopServer lets pending requests
 * finish, then stops it.
 */
package tide.juyun.com;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import server.StubServer;
import tide.juyun.com.utils.SharePreUtil;

/** 每个用例前从种子数据重新起服务端替身，用例后停掉（端口 80 留给下一个沙箱） */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    @Before
    public void startServer() throws Exception {
        AppHarness.startServer();
        // ButterKnife 防连点的开关在上一个用例没跑完的主线程任务里才会复位，这里复位
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // A static field, so the target object is null; true re-enables clicks.
        enabled.setBoolean(null, true);
        // SharePreUtil 把头一个用例的 SharedPreferences 留在静态字段里，每个用例的新应用要换成自己的
        Field sp = SharePreUtil.class.getDeclaredField("mSp");
        sp.setAccessible(true);
        sp.set(null, null);
    }

    @After
    public void stopServer() {
        // 本用例发出的请求先回完：停了服务端再回的错误会落进下一个用例，拿着已经没了的界面
        AppHarness.settle();
        StubServer.stop();
    }
}
