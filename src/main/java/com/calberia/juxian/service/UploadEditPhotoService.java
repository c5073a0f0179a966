/*
 * Sends an edited photo resource's metadata to the server as one JSON post. It then either reports
 * the outcome by broadcast or hands the new photos to PhotoManager for upload. start stores the
 * caller's context, UploadInfo, photo list and dialog in static fields before starting the
 * service, and onStartCommand reads them, so start must run first. Outcomes go out as broadcasts
 * with action com.calberia.juxian.editservice, carrying a jump code and the server's source id.
 */
package com.calberia.juxian.service;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.calberia.juxian.Manager.PhotoManager;
import com.calberia.juxian.bean.PhotoBean;
import com.calberia.juxian.bean.UploadInfo;
import com.calberia.juxian.net.Constants;
import com.calberia.juxian.util.CommonUtils;
import com.calberia.juxian.util.LogUtils;
import com.calberia.juxian.util.LoginUtils;
import com.calberia.juxian.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UploadEditPhotoService extends Service{
	/**
	 * Static, so the values set by start are seen by the service instance Android creates
	 * afterwards; a later start overwrites them.
	 */
	private static Context context;
	private String logTag = "UploadEditPhotoService";
	private static UploadInfo uploadInfo;
	private static List<PhotoBean> photoList;
	private List<PhotoBean> editPhotos ;
	/**
	 * Source id from the last 200 response; broadcasts sent before any such response carry 0.
	 */
	private int sourceId;
	private static ProgressDialog progressDialog;
	/**
	 * Photos from the edit list that have a source and id 0; only its size is used, to decide
	 * whether an upload follows.
	 */
	private ArrayList<PhotoBean> selectedPhotos;
	private JSONObject jsonBody;
	private JSONArray jsonArray;
	private JSONObject jsonResult;
	private String titleText;
	private String summaryText;

	public static void start(Context ct, UploadInfo upInfo, List<PhotoBean> list, ProgressDialog pd){
		context = ct;
		uploadInfo = upInfo;
		photoList = list;
		progressDialog = pd ;
		ct.startService(new Intent(ct, UploadEditPhotoService.class));
	}

	public static void stop(Context ct){
		context = ct;
		ct.stopService(new Intent(ct, UploadEditPhotoService.class));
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
		// No UploadInfo was stored by start, so only this start request is stopped and the system
		// is told not to recreate the service.
		if (uploadInfo == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		uploadEditPhotos();
		return super.onStartCommand(intent, flags, startId);
	}
    //编辑图片资源上传
	private void uploadEditPhotos(){
		editPhotos = uploadInfo.getPhotolist();
		LogUtils.e("列表的个数","个数"+editPhotos.size());
		selectedPhotos = new ArrayList<>();
		// An entry counts as new only with a non-empty source and id 0, e.g. ids [0, 7, 0] all
		// with sources yield two entries; only the source is copied.
		for (int i = 0; i < editPhotos.size(); i++) {
			if(!CommonUtils.isNull(editPhotos.get(i).getSource())){
				if(editPhotos.get(i).getId()==0) {
					PhotoBean entity = new PhotoBean();
					entity.setSource(editPhotos.get(i).getSource());
					selectedPhotos.add(entity);
				}
			}
		}
		
		RequestParams params = new RequestParams(Constants.URL_PIC_PER_IMAGE_EDIT);// 请求资源入库
		params.setAsJsonContent(true);
		// Connect timeout in milliseconds (3 s); a failed connection ends in onError.
		params.setConnectTimeout(3000);

		// The body is built once here to log its length and again for sending, so the date is
		// parsed and the list read on each call.
		LogUtils.e("json所有参数","长度"+buildRequestBody().length());
		params.setBodyContent(buildRequestBody());

		x.http().post(params, new Callback.CommonCallback<String>() {
			private String message;
			// Starts at -1 and is overwritten by optInt, which gives 0 when code is absent or not
			// a number.
			private int code = -1;

			@Override
			public void onSuccess(String result) {
				handleResponse(result);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.e(logTag, "图片资源入库onError" + ex.toString());
				// Transport failure is broadcast as jump 1.
				Intent intent = new Intent();
				intent.putExtra("jump", 1);
				intent.putExtra("uploadid", sourceId);
				intent.setAction("com.calberia.juxian.editservice");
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
				LogUtils.e(logTag, "资源入库请求地址:" + Constants.URL_PIC_PER_IMAGE_EDIT + "\n请求结果:" + result.toString());
				JSONObject jo = null;
				try {
					jo = new JSONObject(result.toString());
					// getString throws if message is missing, which lands in the catch below, so
					// no broadcast is sent for that reply.
					message = jo.getString("message");
					code = jo.optInt("code");
					if (code == 200) { //资源入库成功
						LogUtils.e(logTag, "资源入库成功");
						JSONObject jsonResult = jo.getJSONObject("result");
						// Stored in the service field, so later broadcasts from this instance
						// carry it.
						sourceId = jsonResult.getInt("sourceid");
						String pics = jsonResult.getString("pics");
						// With no new photos there is nothing to upload, so completion is
						// broadcast as jump 2.
						if(selectedPhotos.size()==0||selectedPhotos==null){
							Intent intent = new Intent();
							intent.putExtra("jump", 2);
							intent.putExtra("uploadid", sourceId);
							intent.setAction("com.calberia.juxian.editservice");
							sendBroadcast(intent);
						}else{
						    
						// New photos exist: PhotoManager gets the full list given to start plus
						// the server's pics string, and no broadcast is sent here.
						PhotoManager.getInstance().startUpload(sourceId, context, photoList,pics);
					  			}

					}else{
						LogUtils.e(logTag, "资源入库出错" + message);
						// Any code other than 200 shows the server message as a toast and
						// broadcasts jump 4.
						ToastUtils.displayCenterToast(context, message);
						Intent intent = new Intent();
						intent.putExtra("jump", 4);
						intent.putExtra("uploadid", sourceId);
						intent.setAction("com.calberia.juxian.editservice");
						sendBroadcast(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * Collects the session, the UploadInfo fields and every photo (source, content as summary, id)
	 * into one JSON object; a JSONException yields an empty string.
	 */
	private String buildRequestBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("sessionid", LoginUtils.getUserSession(context));
			body.put("title", uploadInfo.getTitle());
			body.put("summary", uploadInfo.getDigest());
			body.put("position",uploadInfo.getPosition());
			body.put("tag",uploadInfo.getTag());
			// If the date cannot be parsed the value is null, and org.json's put then drops the
			// date key.
			body.put("date",parseDateToTimestamp(uploadInfo.getDate()));
			body.put("is_publish",uploadInfo.getPublicId());
			body.put("column_id",uploadInfo.getColumnId());
			body.put("summary",uploadInfo.getDigest());
			body.put("type",uploadInfo.getOptions());
			body.put("id",uploadInfo.getSourceid());

			JSONArray jsonArray = new JSONArray();
			editPhotos = uploadInfo.getPhotolist();
			for(int i=0;i<editPhotos.size();i++){
				JSONObject photo = new JSONObject();
				photo.put("photo", editPhotos.get(i).getSource());
				photo.put("summary", editPhotos.get(i).getContent());
				// id is 0 for the photos uploadEditPhotos treats as new, so existing and new
				// photos travel in one array.
				photo.put("id",editPhotos.get(i).getId());
				jsonArray.put(photo);
			}
			body.put("photos", jsonArray);
				return body.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Parses text in the pattern yyyy年MM月dd日 HH:mm in the default time zone and keeps the first 10
	 * digits of the millisecond count, i.e. seconds: 1234567890123 becomes 1234567890. Any
	 * failure, including null input, returns null.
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
		public UploadEditPhotoService getService() {
			return UploadEditPhotoService.this;
		}
	}

	/**
	 * Dismisses the dialog passed to start only when one exists and is showing.
	 */
	private void dismissDialog(){
		if(progressDialog != null && progressDialog.isShowing()){
		progressDialog.dismiss();
	}
	}
}
