/*
 * Android Service that owns a CheckNoticeThread and keeps it running. onCreate builds the thread
 * with the application context, and onStart starts it while it is still NEW, or creates a new one
 * when none exists. A sticky restart with a null intent starts the thread if it is not alive.
 * onDestroy interrupts and drops the thread, then calls startService on this class again.
 * myBroadCast reacts to connectivity changes by dropping the thread when there is no network, or
 * replacing it when Wi-Fi is up.
 */
package com.mellatro.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;

public class PushService extends Service {
	private CheckNoticeThread myThread;
	private myBroadCast mBroadCast;
	public Boolean IsOn = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		// The default onStartCommand calls onStart, which starts the thread for ordinary start
		// requests.
		if(intent != null)
		{
			Log.i("onStartCommand",intent.toString() + " " + flags + " " + startId);
	    	return super.onStartCommand(intent, flags, startId);
		}else
		{
			Log.i("onStartCommand","null intent " + flags + " " + startId);
			if(myThread != null)
			{
				if(!myThread.isAlive())
				{
					myThread.start();	
				}
			}
			// A null intent here means the system restarted the sticky service.
			return START_STICKY;
		}
    }
    
    public void onCreate()
    {
    	try {
	    	Log.i("create", "create");
			myThread = new CheckNoticeThread();
			// The context must be set before start, since the thread's database and notification
			// code use it.
			myThread.setContext(this.getApplicationContext());
			
			super.onCreate();
    	} catch (Exception e) {
    		Log.i("service oncreate", e.getMessage());
    	}
    }
	
	@Override
	public void onStart(Intent intent, int startId) {
			if(myThread != null)
			{
				Log.i("service start", "start");
				// A Java thread can be started only once; starting one that has already run
				// throws.
				if(myThread.getState() == Thread.State.NEW)
				{
					myThread.start();
				}
			}else
			{
				myThread = new CheckNoticeThread();
				myThread.start();
			}
	}
	
	@Override
	public void onDestroy() { 
		if(myThread != null)
		{
			try {
				Thread.sleep(200);
				myThread.interrupt();
				myThread = null;
				Log.i("service stop", "stop");
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Intent mIntent = new Intent();
		mIntent.setClass(this, PushService.class);
		// Asks the system to start this service again right after it is destroyed.
		this.startService(mIntent);
	} 
	
	public class myBroadCast extends BroadcastReceiver
	{
		public static final String ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
		public static final String ReStartAction = "android.intent.action.PACKAGE_RESTARTED";
		public void onReceive(Context context, Intent intent) {
			Log.i(intent.getAction(),intent.getAction());
			if(intent.getAction().equals(myBroadCast.ACTION))
			{
				try {
					ConnectivityManager manager = (ConnectivityManager)
						context.getApplicationContext().getSystemService(context.CONNECTIVITY_SERVICE);
					
					NetworkInfo networkinfo = manager.getActiveNetworkInfo();
					
					// No active, available or connecting network: interrupt and drop the poller.
					if (networkinfo == null || !networkinfo.isAvailable() || !networkinfo.isConnectedOrConnecting()) {
						Log.i("no network","no network");
						if(myThread != null)
						{
							try {
								Thread.sleep(200);
								myThread.interrupt();
								myThread = null;
								Log.i("no network","thread null");
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}else{
						WifiManager mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);  
						if(mWifiManager.isWifiEnabled())  
						{  
							// A true result means the Wi-Fi supplicant answered, and a poller is
							// started or replaced.
							boolean b = mWifiManager.pingSupplicant();
							if(b) {
								if(myThread != null && myThread.isInterrupted())
								{
									Log.i("wifi state","thread stop to start");
									myThread.start();
								}else
								{
									Log.i("wifi state","thread restart");
									myThread = new CheckNoticeThread();
									myThread.start();
								}
							}
							else
							{
								// The supplicant gave no answer, so a running poller is
								// interrupted and dropped.
								if(myThread != null && myThread.isAlive())
								{
									try {
										Log.i("wifi unconnection","thread sleep to be null");
										Thread.sleep(200);
										myThread.interrupt();
										myThread = null;
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
						}  
					}
				} catch (Exception e) {
					Log.i("broadcast",e.getMessage());
				}
			}
		} 
	}
	
}
