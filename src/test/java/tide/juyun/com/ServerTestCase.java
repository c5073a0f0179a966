package tide.juyun.com;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** 每个用例前从种子数据重新起服务端替身，用例后停掉（端口 80 留给下一个沙箱） */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    @Before
    public void startServer() {
        AppHarness.startServer();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }
}
