/*
 * Polls a web address on a timer for a JSON array of notices, stores each notice not seen before
 * in the gb_notice table, and posts one system notification per new notice. run only schedules a
 * Timer, and the Timer's own thread does the fetching and parsing. New notices reach the Handler
 * as a JSON string plus an integer taken from the notice id's hash code. That integer is both the
 * notification id and the PendingIntent request code. setContext must be called before run,
 * because the task and the handler both use context. interrupt also cancels the timer.
 */
package com.mellatro.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mellatro.JavaBean.NoticeModel;
import com.mellatro.R;
import tide.juyun.com.ui.activitys.MainActivity;
import com.mellatro.data.DBHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class CheckNoticeThread extends Thread {

	private Context context;
	private String Url =  "http://www.tvstation.example:89/web/c_000000150008/index.htm";
	private Timer myTimer;
	/**
	 * The poll interval is 1000*60*10 = 600000 ms, which is ten minutes.
	 */
	private long DelaySecond = 1000*60*10;
	/**
	 * These characters are left unescaped when Uri.encode builds the link passed to MainActivity.
	 */
	private static final String ALLOWED_URI_CHARS =  "@#&=*+-_.,:!?()/~'%";
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	}
	/**
	 * The Handler is created in a field initializer, so it binds to the Looper of the thread that
	 * constructs this object. Notifications are therefore built on that thread, not on the Timer
	 * thread.
	 */
	private Handler handler=new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what)
            {
                case 1:
                    Bundle bundle = msg.getData();
    				String jsonString = bundle.getString("model");
    				int count = bundle.getInt("count");
    				JSONObject jsonObject;
    				try {
    					jsonObject = new JSONObject(jsonString);
    					NoticeModel model = new NoticeModel(jsonObject);
    					
    					NotificationManager manager = (NotificationManager) CheckNoticeThread.this.context
    							.getSystemService(Context.NOTIFICATION_SERVICE);

    					Notification notification = new Notification();
    					notification.icon = R.drawable.icon;
    					notification.tickerText = model.getTitle();
    					notification.when = System.currentTimeMillis();
    					
    					notification.defaults = Notification.DEFAULT_ALL;
    					// FLAG_AUTO_CANCEL removes the notification once the user taps it.
    					notification.flags |= Notification.FLAG_AUTO_CANCEL;
    					
    					Intent intent = new Intent(CheckNoticeThread.this.context,MainActivity.class);
    					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					// The whole bundle is attached, so MainActivity receives both the notice
    					// JSON and its count.
    					intent.putExtra("model", bundle);
    					
    					String encoderUrl = Uri.encode(model.getLink(), ALLOWED_URI_CHARS);
    					intent.putExtra("Link", encoderUrl);                  //将Link作为Intent的数据发出
    					
    					
    					
    					// Each count gets its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes
    					// the extras when a request code is reused.
    					PendingIntent pIntent = PendingIntent.getActivity(CheckNoticeThread.this.context,count, intent,
    							PendingIntent.FLAG_UPDATE_CURRENT);

    					notification.setLatestEventInfo(CheckNoticeThread.this.context, model.getTitle(), "", pIntent);
    					// Notices whose ids hash to the same count share one notification slot, so
    					// the later notice replaces the earlier one.
    					manager.notify(count, notification);
    					
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
                    break;
            }
        }
	};

	/** Escapes a value for use inside a single-quoted SQL literal. */
	private static String escapeSql(Object value) {
		// Doubling quotes turns O'Neil into O''Neil, and a null value becomes the text "null".
		return String.valueOf(value).replace("'", "''");
	}

	public void run()
	{
		myTimer = new Timer();
		// The first poll runs after 2000 ms and then repeats every DelaySecond; this method
		// returns as soon as the timer is scheduled.
		myTimer.schedule(new myTask(), 2000,DelaySecond);
		Log.i("start timer", "start timer");
	}

	/** 停掉线程时一并停掉定时查询 */
	@Override
	public void interrupt() {
		if (myTimer != null) {
			// A timer that has already been cancelled ignores a second cancel, so repeated
			// interrupts are harmless.
			myTimer.cancel();
		}
		super.interrupt();
	}
	
	public class myTask extends TimerTask
	{
		public void run() {
			HttpClient client = new DefaultHttpClient();
			HttpGet post = new HttpGet(Url);
			try {  
				HttpResponse response = client.execute(post);
	            InputStream iStream = response.getEntity().getContent();  
	            String Content = getContentString(iStream);
	            Log.i("Content",Content);
	            // An empty body, which getContentString also returns on any read failure, or an
	            // empty array, skips parsing.
	            if(!Content.equals("") && !Content.equals("[]"))
	            {
	            	try {
	            		StringBuilder sBuilder = new StringBuilder( Content );
	            		sBuilder.replace(sBuilder.length()-2, sBuilder.length()-2, "");
	            		DBHelper dbHelper = new DBHelper(context);
						JSONArray jArray = new JSONArray(sBuilder.toString());
						for(int i = 0;i < jArray.length();i++)
						{
							JSONObject json_data = jArray.getJSONObject(i);  
							NoticeModel model = new NoticeModel(json_data);
							String sqlString = "Select * from gb_notice where id='"+escapeSql(model.getID())+"'";
							// A zero row count means the id is unseen. Because the row is inserted
							// before the message is sent, each stored id triggers at most one
							// notification across polls.
							int count = dbHelper.getSqlDataCount(sqlString);
							if(count == 0)
							{
								
								String InsSql = "INSERT INTO gb_notice (id,title,Link) VALUES('"+escapeSql(model.getID())+"','"+escapeSql(model.getTitle())+"','"+escapeSql(model.getLink())+"');";
								dbHelper.Insert(InsSql);
								
								Message msg = handler.obtainMessage();
								msg.what = 1;
								Bundle bundle = new Bundle();
								bundle.putString("model",model.ToJsonString());
								bundle.putInt("count", model.getID().hashCode());
								msg.setData(bundle);
								handler.sendMessage(msg);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
	            }  
	        } catch (ClientProtocolException e) {  
	            e.printStackTrace();  
	        } catch (IOException e) {  
	            e.printStackTrace();  
	        }  
			
		}
		/**
		 * Reads the stream as UTF-8 and joins its lines without separators, returning the empty
		 * string if anything throws.
		 */
		private String getContentString(InputStream mInputStream)
		{
			String s = "";
			try {  
				BufferedReader reader = new BufferedReader(new InputStreamReader(mInputStream,"UTF-8")); 
				StringBuilder sb = new StringBuilder();  
				String Line = null;  
				while ((Line = reader.readLine()) != null)
				{
				    sb.append(Line);
				}
				reader.close(); 
				return sb.toString(); 
			} catch (Exception e) {  
			    return s;  
			}
		}
	}
}
