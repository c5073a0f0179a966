/*
 * Each broadcast received is turned into a boolean from NetworkDetector.detect and passed to the
 * registered NetStatusMonitor; without a monitor, broadcasts are ignored.
 */
package tide.juyun.com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import tide.juyun.com.utils.NetworkDetector;

/**
 * 网络状态变化监听
 */
public class NetWorkChangReceiver extends BroadcastReceiver {
	private NetStatusMonitor netStatusMonitor;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (netStatusMonitor != null) {
			netStatusMonitor.onNetChange(NetworkDetector.detect(context));
		}
	}

	public void setStatusMonitor(NetStatusMonitor netStatusMonitor) {
		this.netStatusMonitor = netStatusMonitor;
	}

	/**
	 * 网络状态回调
	 */
	public interface NetStatusMonitor {
		void onNetChange(boolean netStatus);
	}
}
