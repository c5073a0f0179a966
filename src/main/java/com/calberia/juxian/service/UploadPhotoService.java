/*
 * Creates a new photo resource on the server from UploadInfo with one JSON post. Once the post is
 * accepted, it hands the local images to PhotoManager for upload. start keeps the context,
 * UploadInfo and entity list in static fields before starting the service, so it must be called
 * first. Results are broadcast with action com.calberia.juxian.service: jump 1 with the new source
 * id on success, jump 0 on any failure.
 */
package com.calberia.juxian.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.calberia.juxian.Manager.PhotoManager;
import com.calberia.juxian.bean.UploadEntity;
import com.calberia.juxian.bean.UploadInfo;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadPhotoService extends Service{
	private static Context context;
	private String logTag = "UploadPhotoService";
	private static UploadInfo uploadInfo;
	private ArrayList<UploadEntity> photoEntities ;
	/**
	 * List handed to PhotoManager after success; the request body is built from uploadInfo's own
	 * list instead.
	 */
	private static ArrayList<UploadEntity> uploadEntities;
	/**
	 * Entities with a non-empty path; only its size is used, to decide whether files are uploaded.
	 */
	private ArrayList<UploadEntity> selectedEntities;
	private int sourceId;
	private String titleText;
	private String summaryText;
	private JSONObject jsonBody;
	private JSONArray jsonArray;
	private JSONObject jsonResult;

	public static void start(Context ct, UploadInfo upInfo, ArrayList<UploadEntity> list){
		context = ct;
		uploadInfo = upInfo;
		uploadEntities = list;
		ct.startService(new Intent(ct, UploadPhotoService.class));
	}

	public static void stop(Context ct){
		context = ct;
		ct.stopService(new Intent(ct, UploadPhotoService.class));
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
	@Override
	public IBinder onBind(Intent arg0) {
		return new Binder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Nothing was stored by start, so this start request is stopped and the service is not
		// recreated.
		if (uploadInfo == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		uploadPhotos();
		return super.onStartCommand(intent, flags, startId);
	}
    //图片资源上传
	private void uploadPhotos(){
		photoEntities = uploadInfo.getList();
		selectedEntities = new ArrayList<>();
		LogUtils.e("列表的个数","个数"+photoEntities.size());
		// There is no id check here: every entry with a non-empty path counts, e.g. paths [a,
		// empty, c] give two entries.
		for (int i = 0; i < photoEntities.size(); i++) {
			if(!CommonUtils.isNull(photoEntities.get(i).getPath())){
				UploadEntity entity = new UploadEntity();
				entity.setPath(photoEntities.get(i).getPath());
				selectedEntities.add(entity);
			}
		}
		
		RequestParams params = new RequestParams(Constants.URL_PIC_IMAGE);// 请求资源入库
		params.setAsJsonContent(true);
		params.setConnectTimeout(3000);

		// The body is built once for the logged length and again for sending.
		LogUtils.e("json所有参数","长度"+buildRequestBody().length());
		params.setBodyContent(buildRequestBody());

		x.http().post(params, new Callback.CommonCallback<String>() {
			private String message;
			private int code = -1;

			@Override
			public void onSuccess(String result) {
				handleResponse(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.e(logTag, "图片资源入库onError" + ex.toString());
				Intent intent = new Intent();
				// Transport failure reports jump 0 with sourceId, which is still 0 unless an
				// earlier response set it.
				intent.putExtra("jump", 0);
				intent.putExtra("uploadid", sourceId);
				intent.setAction("com.calberia.juxian.service");
				sendBroadcast(intent);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				LogUtils.i(logTag, "资源入库onCancelled");
			}

			@Override
			public void onFinished() {
				LogUtils.i(logTag, "资源入库onFinished");
			}

			public void handleResponse(String result) {
				LogUtils.e(logTag, "资源入库请求地址:" + Constants.URL_PIC_IMAGE + "\n请求结果:" + result.toString());
				JSONObject jo = null;
				try {
					jo = new JSONObject(result.toString());
					// A missing message throws into the catch below, so such a reply sends no
					// broadcast at all.
					message = jo.getString("message");
					code = jo.optInt("code");
					if (code == 200) { //资源入库成功
						LogUtils.e(logTag, "资源入库成功");
						JSONObject jsonResult = jo.getJSONObject("result");
						sourceId = jsonResult.getInt("sourceid");
						String pics = jsonResult.getString("pics");
						// Success is broadcast as jump 1 before any file upload starts, so
						// receivers get the id even when there are no files.
						Intent intent = new Intent();
						intent.putExtra("jump", 1);
						intent.putExtra("uploadid", sourceId);
						intent.setAction("com.calberia.juxian.service");
						sendBroadcast(intent);

						// Files are uploaded only when at least one entity had a path;
						// PhotoManager receives the list given to start and the server's pics
						// string.
						if(selectedEntities.size()!=0&&selectedEntities!=null){
						    PhotoManager.getInstance().startUpload(sourceId,context, uploadEntities,pics);
					   }
					}else{
						LogUtils.e(logTag, "资源入库出错" + message);
						// Any code other than 200 broadcasts jump 0, the same as a transport
						// error.
						Intent intent = new Intent();
						intent.putExtra("jump", 0);
						intent.putExtra("uploadid", sourceId);
						intent.setAction("com.calberia.juxian.service");
						sendBroadcast(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * Same fields as the edit request but without an id, and each photo carries only its path and
	 * content as summary; a JSONException falls through to the empty string.
	 */
	private String buildRequestBody() {
		JSONObject body = new JSONObject();
		String s = "";
		try {
			body.put("sessionid", LoginUtils.getUserSession(context));
			body.put("title", uploadInfo.getTitle());
			body.put("summary", uploadInfo.getDigest());
			body.put("position",uploadInfo.getPosition());
			body.put("tag",uploadInfo.getTag());
			// An unparsable date gives null, which makes org.json drop the date key.
			body.put("date",parseDateToTimestamp(uploadInfo.getDate()));
			body.put("is_publish",uploadInfo.getPublicId());
			body.put("column_id",uploadInfo.getColumnId());
			body.put("summary",uploadInfo.getDigest());
			body.put("type",uploadInfo.getOptions());
			JSONArray jsonArray = new JSONArray();
			photoEntities = uploadInfo.getList();
			for(int i=0;i<photoEntities.size();i++){
				JSONObject photo = new JSONObject();
				photo.put("photo", photoEntities.get(i).getPath());
				photo.put("summary", photoEntities.get(i).getContent());
				jsonArray.put(photo);
			}
			body.put("photos", jsonArray);
			return body.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * Returns seconds as a 10-character string by cutting the millisecond count, e.g.
	 * 1234567890123 gives 1234567890; a null or unparsable input returns null.
	 */
	public String parseDateToTimestamp(String dateString) {
		@SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
		String timestamp = null;
		try {
			timestamp = String.valueOf(format.parse(dateString).getTime()).substring(0,10);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timestamp;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopSelf();
	}

	/**
	 * Gives a bound caller direct access to this service instance through getService.
	 */
	public class LocalBinder extends Binder {
		public UploadPhotoService getService() {
			return UploadPhotoService.this;
		}
	}


}
