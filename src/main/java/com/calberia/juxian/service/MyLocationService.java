/*
 * Sets up AlarmManager to start this service every five minutes, and keeps the context, serial and
 * model from start in static fields for a location upload request. stop cancels that alarm by
 * rebuilding an equal PendingIntent. Each start command posts a delayed message to the service's
 * handler. uploadLocation reads the session id and user id from default shared preferences. It
 * logs the parameters with the session id masked, then posts them to the add-position URL and logs
 * the reply or the error.
 */
package com.calberia.juxian.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;

import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.LogUtils;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyLocationService extends Service {
	
	/**
	 * Written by start and read by uploadLocation; static, so every instance of the service in
	 * this process sees the values from the last start call.
	 */
	private static String serial;
	
	private static String model;
	
	private static Context context;
	
	private String TAG = "MyLocationService";
	
	@Override
	public void onCreate() {
		super.onCreate();
		
	}
	
	public static void start(Context mcontext, String mserial, String mmodel) {
		try {
			Intent intent = new Intent(mcontext, MyLocationService.class);
			serial = mserial;
			model = mmodel;
			context = mcontext;
			// Request code 0 and this exact Intent identify the alarm, so calling start again
			// replaces the existing alarm instead of adding a second one.
			PendingIntent pintent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// Fires first at the current time, then every 5 * 60 * 1000 = 300000 ms, which is five
			// minutes, and wakes the device to do so.
			manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 5 * 60 * 1000, pintent);
			LogUtils.i("MyLocationService", "开启服务");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void stop(Context mcontext) {
		context = mcontext;
		Intent intent = new Intent(mcontext, MyLocationService.class);
		// cancel only matches if this PendingIntent equals the one from start, meaning the same
		// component and request code 0.
		PendingIntent pintent = PendingIntent.getService(mcontext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager manager = (AlarmManager) mcontext.getSystemService(ALARM_SERVICE);
		manager.cancel(pintent);
		LogUtils.i("MyLocationService", "停止服务");
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused, so the service can only be driven through start and stop.
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each alarm delivery schedules message 0 for 20 seconds later; the handler's switch has
		// only a default case for it.
		handler.sendEmptyMessageDelayed(0, 20 * 1000);
		return super.onStartCommand(intent, flags, startId);
	}
	
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				default:
					break;
			}
		}
	};
	
	private void uploadLocation() {
		RequestParams params = new RequestParams(Constants.URL_ADD_POS);
		// If start has not run in this process, context is null and no request is built or sent.
		if (context != null) {
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			
			String token = preferences.getString("token", "");
			String sessionid = preferences.getString("session_id", "");
			// Missing preference keys come back as empty strings, so the request still goes out
			// with empty values.
			String id = preferences.getString("id", "");
			
			params.addBodyParameter("sessionid", sessionid);
			params.addBodyParameter("serial", serial);
			params.addBodyParameter("userid", id);
			params.addBodyParameter("model", model);
			
			// The parameters are logged before the post, so a failed request still leaves them in
			// the log.
			logRequestParams(params);
			
			x.http().post(params, new Callback.CommonCallback<String>() {
				
				@Override
				public void onSuccess(String result) {
					LogUtils.i(TAG, "服务执行，定时发送地理位置成功" + "\n请求地址:" + Constants.URL_ADD_POS + "\n请求结果:" + result.toString());
				}
				
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					LogUtils.i(TAG, "onError--->" + ex.getMessage());
				}
				
				@Override
				public void onCancelled(CancelledException cex) {
					
				}
				
				@Override
				public void onFinished() {
					
				}
			});
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
	}
	
	private void logRequestParams(RequestParams params) {
		List<KeyValue> stringParams = params.getStringParams();
		StringBuffer stringBuffer = new StringBuffer();
		for (KeyValue keyValue : stringParams) {
			stringBuffer.append(keyValue.key);
			stringBuffer.append("=");
			// the session id is not written to the log
			stringBuffer.append("sessionid".equals(keyValue.key) ? "***" : keyValue.getValueStr());
			stringBuffer.append("&");
		}
		String str = stringBuffer.toString();
		// Removes the trailing '&'; this needs at least one parameter, because on an empty list
		// the end index is -1 and substring throws.
		str = str.substring(0, str.length() - 1);
		LogUtils.i(TAG, "请求参数" + str);
	}
}
