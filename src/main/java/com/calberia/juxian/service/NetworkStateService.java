/*
 * Listens for connectivity changes while the service is alive. onCreate registers a receiver for
 * CONNECTIVITY_ACTION and onDestroy unregisters it. start and stop are thin wrappers over
 * startService and stopService. On each broadcast it checks the active network. It toasts and logs
 * when the connection moves to mobile data or is lost, only logs for Wi-Fi, and stays silent for
 * Ethernet.
 */
package com.calberia.juxian.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.ToastUtils;

public class NetworkStateService extends Service {
	private static final String LOG_TAG = "NetworkStateService";
	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;
	
	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means clients cannot bind; the service runs only when started.
		return null;
	}
	
	public static void start(Context context) {
		Intent intent = new Intent(context, NetworkStateService.class);
		context.startService(intent);
	}
	
	public static void stop(Context context) {
		Intent intent = new Intent(context, NetworkStateService.class);
		context.stopService(intent);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, mFilter);
	}
	
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				// A null result means no active network, and it falls through to the disconnected
				// branch together with an unavailable network.
				networkInfo = connectivityManager.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isAvailable()) {
					
					if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						LogUtils.i(LOG_TAG, "您已成功切换到wifi网络");
					} else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
						// no notice for ethernet
					} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						ToastUtils.displayCenterToast(context, "您已切换到3G/4G网络,请注意流量");
						LogUtils.i(LOG_TAG, "您已切换到3G/4G网络,请注意流量");
					}
				} else {
					ToastUtils.displayCenterToast(context, "网络已断开...");
					LogUtils.i(LOG_TAG, "网络已断开...");
				}
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver stays active for exactly the
		// service's lifetime.
		unregisterReceiver(networkReceiver);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Returns the base class default start mode unchanged.
		return super.onStartCommand(intent, flags, startId);
	}
}
