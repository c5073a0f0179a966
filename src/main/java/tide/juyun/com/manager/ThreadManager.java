/*
 * Lazily creates one shared ThreadProxyPool with 3 core threads, a maximum of 5 and a 5-second
 * keep-alive. The pool builds its executor on the first execute call and again if the executor was
 * shut down.
 */
package tide.juyun.com.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理
 */
public class ThreadManager {
	private static ThreadProxyPool mThreadProxyPool;

	/**
	 * synchronized, so concurrent first calls still share one instance.
	 */
	public static synchronized ThreadProxyPool getThreadProxyPool() {
		if (mThreadProxyPool == null) {
			mThreadProxyPool = new ThreadProxyPool(3, 5, 5000L);
		}
		return mThreadProxyPool;
	}

	/**
	 * 线程池代理
	 */
	public static class ThreadProxyPool {
		private ThreadPoolExecutor mPool;
		private int corePoolSize;
		private int maximumPoolSize;
		private long keepAliveTime;

		private ThreadProxyPool(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
			this.corePoolSize = corePoolSize;
			this.maximumPoolSize = maximumPoolSize;
			this.keepAliveTime = keepAliveTime;
		}

		/**
		 * 执行任务
		 */
		public synchronized void execute(Runnable task) {
			// Null tasks are silently ignored.
			if (task == null) {
				return;
			}
			if (mPool == null || mPool.isShutdown()) {
				// With an unbounded LinkedBlockingQueue, extra tasks wait in the queue once the
				// core threads are busy, so the pool never grows past 3 threads.
				mPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
						TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
			}
			mPool.execute(task);
		}
	}
}
