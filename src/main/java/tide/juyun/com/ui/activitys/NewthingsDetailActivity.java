/*
 * Shows the detail page for one report item that arrives as a serialized NewthingsBeanx in the
 * launching Intent. onCreate builds the shared image options, reads the extras, binds every view
 * and then fills title, time, HTML content and up to five photo slots. When the item has a video
 * address, a layout is made visible whose click sends the address to playVideo, which chooses
 * between CommonUtils.startVideo and VideoPlayerActivity by file extension and API level. A second
 * initData overload fills the same views from a JSONObject with different key names. The back
 * arrow and the hardware back key both finish the activity.
 */
package tide.juyun.com.ui.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellatro.R;

import org.json.JSONException;
import org.json.JSONObject;

import tide.juyun.com.bean.NewthingsBeanx;
import tide.juyun.com.http.NetApi;
import tide.juyun.com.utils.CommonUtils;

public class NewthingsDetailActivity extends Activity{
	ImageView news_detail_back;
	TextView news_detail_top_title;
	TextView title,time,content;
	ImageView img,img2,img3,img4,img5;
	/**
	 * Shared by every displayImage call below, so an empty URI or a failed load shows the logo
	 * mipmap, and loaded images are cached on disk.
	 */
	DisplayImageOptions options;
	ImageLoader imageLoader;
	LinearLayout layout;

	String url="";
	/**
	 * Set from the "id" extra in onCreate; getStringExtra gives null when the extra is absent.
	 */
	String id="";
	private RelativeLayout loadingView;
	private NewthingsBeanx newthingsbeanx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because the platform rejects
		// window features once content has been set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newthings_detail);
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.mipmap.logo_jushi)
		.showImageOnFail(R.mipmap.logo_jushi)
		.bitmapConfig(Bitmap.Config.ALPHA_8)
		.cacheOnDisk(true)
		.build();
		imageLoader=ImageLoader.getInstance();
		id=getIntent().getStringExtra("id");
        // getSerializableExtra gives null when the extra is missing, and the check below then
        // leaves every view in its layout default.
        newthingsbeanx = (NewthingsBeanx)getIntent().getSerializableExtra("newthingsbeanx");

		news_detail_back=(ImageView) findViewById(R.id.news_detail_back);
		news_detail_top_title=(TextView) findViewById(R.id.news_detail_top_title);
		loadingView=(RelativeLayout) findViewById(R.id.loadingView);
		layout=(LinearLayout) findViewById(R.id.news_detail_layout);
		title=(TextView) findViewById(R.id.news_detail_title);
		time=(TextView) findViewById(R.id.news_detail_time);
		img=(ImageView) findViewById(R.id.news_detail_photo);
		img2=(ImageView) findViewById(R.id.news_detail_photo2);
		img3=(ImageView) findViewById(R.id.news_detail_photo3);
		img4=(ImageView) findViewById(R.id.news_detail_photo4);
		img5=(ImageView) findViewById(R.id.news_detail_photo5);
		content=(TextView) findViewById(R.id.news_detail_summary);
		// initData writes into the fields found just above, so it can only run after all the
		// findViewById calls.
		if (newthingsbeanx != null) {
			initData(newthingsbeanx);
		}

		news_detail_top_title.setText("爆料详情");
		news_detail_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Photo slots are only ever switched to VISIBLE, never hidden, so a slot whose URL is null or
	 * "" keeps whatever visibility the layout gives it. The two branches load photos in the same
	 * way, and the video branch also reveals the play layout.
	 */
	private void initData(NewthingsBeanx newthingsbeanx) {

        title.setText(newthingsbeanx.getTitle());
        time.setText(newthingsbeanx.getTime());
        // The content is treated as HTML markup, so tags in it are rendered as spans and not shown
        // as plain text.
        content.setText(Html.fromHtml(newthingsbeanx.getContent()));
        // TextUtils.isEmpty treats both null and "" as empty, so for example a video of "" gives
        // isVideo false and only the photos are handled.
        final boolean isVideo = !TextUtils.isEmpty(newthingsbeanx.getVideo());
			if(!isVideo)
			{
				// Each slot is checked on its own, so with photo empty and photo2 set only img2 is
				// shown.
				if(newthingsbeanx.getPhoto()!=null&&!newthingsbeanx.getPhoto().equals("")){
					img.setVisibility(View.VISIBLE);
					imageLoader.displayImage(newthingsbeanx.getPhoto(), img, options);
				}
				if(newthingsbeanx.getPhoto2()!=null&&!newthingsbeanx.getPhoto2().equals("")){
					img2.setVisibility(View.VISIBLE);
					imageLoader.displayImage(newthingsbeanx.getPhoto2(), img2, options);
				}
				if(newthingsbeanx.getPhoto3()!=null&&!newthingsbeanx.getPhoto3().equals("")){
					img3.setVisibility(View.VISIBLE);
					imageLoader.displayImage(newthingsbeanx.getPhoto3(), img3, options);
				}
				if(newthingsbeanx.getPhoto4()!=null&&!newthingsbeanx.getPhoto4().equals("")){
					img4.setVisibility(View.VISIBLE);
					imageLoader.displayImage(newthingsbeanx.getPhoto4(), img4, options);
				}
				if(newthingsbeanx.getPhoto5()!=null&&!newthingsbeanx.getPhoto5().equals("")){
					img5.setVisibility(View.VISIBLE);
					imageLoader.displayImage(newthingsbeanx.getPhoto5(), img5, options);
				}

			}else
			{
				// The video layout is looked up here and not in onCreate, since only the video
				// case touches it.
				RelativeLayout video_radio_layout=(RelativeLayout) findViewById(R.id.video_radio_layout);
				video_radio_layout.setVisibility(View.VISIBLE);
				// Captured as a final local so the anonymous click listener can use it after
				// initData returns.
				final String videoAddress=newthingsbeanx.getVideo();
				if(videoAddress!=null&&!TextUtils.isEmpty(videoAddress)){
					video_radio_layout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							playVideo(videoAddress);
						}
					});
				}
				if(newthingsbeanx.getPhoto()!=null&&!newthingsbeanx.getPhoto().equals("")){
					img.setVisibility(View.VISIBLE);
					imageLoader.displayImage(newthingsbeanx.getPhoto(), img, options);
				}
				if(newthingsbeanx.getPhoto2()!=null&&!newthingsbeanx.getPhoto2().equals("")){
					img2.setVisibility(View.VISIBLE);
					imageLoader.displayImage(newthingsbeanx.getPhoto2(), img2, options);
				}
				if(newthingsbeanx.getPhoto3()!=null&&!newthingsbeanx.getPhoto3().equals("")){
					img3.setVisibility(View.VISIBLE);
					imageLoader.displayImage(newthingsbeanx.getPhoto3(), img3, options);
				}
				if(newthingsbeanx.getPhoto4()!=null&&!newthingsbeanx.getPhoto4().equals("")){
					img4.setVisibility(View.VISIBLE);
					imageLoader.displayImage(newthingsbeanx.getPhoto4(), img4, options);
				}
				if(newthingsbeanx.getPhoto5()!=null&&!newthingsbeanx.getPhoto5().equals("")){
					img5.setVisibility(View.VISIBLE);
					imageLoader.displayImage(newthingsbeanx.getPhoto5(), img5, options);
				}
			}

	}

	/**
	 * Same rendering driven by JSON keys: username fills the title, is_video picks the branch and
	 * video_url holds the address. getString and getBoolean throw JSONException on a missing key,
	 * so the catch stops at the first absent key; for example, a missing "photo3" leaves photo3 to
	 * photo5 unset while title, time and the first two photos stay filled.
	 */
	private void initData(JSONObject result){
		try{
			title.setText(result.getString("username"));
			time.setText(result.getString("time"));
			content.setText(Html.fromHtml(result.getString("content")));
			final boolean isVideo = result.getBoolean("is_video");
			if(!isVideo)
			{
				if(result.getString("photo")!=null&&!result.getString("photo").equals("")){
					img.setVisibility(View.VISIBLE);
					imageLoader.displayImage(result.getString("photo"), img, options);
				}
				if(result.getString("photo2")!=null&&!result.getString("photo2").equals("")){
					img2.setVisibility(View.VISIBLE);
					imageLoader.displayImage(result.getString("photo2"), img2, options);
				}
				if(result.getString("photo3")!=null&&!result.getString("photo3").equals("")){
					img3.setVisibility(View.VISIBLE);
					imageLoader.displayImage(result.getString("photo3"), img3, options);
				}
				if(result.getString("photo4")!=null&&!result.getString("photo4").equals("")){
					img4.setVisibility(View.VISIBLE);
					imageLoader.displayImage(result.getString("photo4"), img4, options);
				}
				if(result.getString("photo5")!=null&&!result.getString("photo5").equals("")){
					img5.setVisibility(View.VISIBLE);
					imageLoader.displayImage(result.getString("photo5"), img5, options);
				}

			}else
			{
				RelativeLayout video_radio_layout=(RelativeLayout) findViewById(R.id.video_radio_layout);
				video_radio_layout.setVisibility(View.VISIBLE);
				final String videoAddress=result.getString("video_url");
				if(videoAddress!=null&&!TextUtils.isEmpty(videoAddress)){
					video_radio_layout.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							playVideo(videoAddress);
						}
					});
				}
				if(result.getString("photo")!=null&&!result.getString("photo").equals("")){
					img.setVisibility(View.VISIBLE);
					imageLoader.displayImage(result.getString("photo"), img2, options);
				}
				if(result.getString("photo2")!=null&&!result.getString("photo2").equals("")){
					img2.setVisibility(View.VISIBLE);
					imageLoader.displayImage(result.getString("photo2"), img2, options);
				}
				if(result.getString("photo3")!=null&&!result.getString("photo3").equals("")){
					img3.setVisibility(View.VISIBLE);
					imageLoader.displayImage(result.getString("photo3"), img3, options);
				}
				if(result.getString("photo4")!=null&&!result.getString("photo4").equals("")){
					img4.setVisibility(View.VISIBLE);
					imageLoader.displayImage(result.getString("photo4"), img4, options);
				}
				if(result.getString("photo5")!=null&&!result.getString("photo5").equals("")){
					img5.setVisibility(View.VISIBLE);
					imageLoader.displayImage(result.getString("photo5"), img5, options);
				}
			}



		}catch(JSONException ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Nothing happens when CommonUtils.isNull reports the address. An address ending in "mp4"
	 * always goes to CommonUtils.startVideo. Any other address goes there as well on API level
	 * ICE_CREAM_SANDWICH or newer, and only older devices open VideoPlayerActivity.
	 */
	private void playVideo(String videoAddress){
		if(!CommonUtils.isNull(videoAddress)){
			int apiVersion = Build.VERSION.SDK_INT;
			// endsWith is a plain suffix test, so "clip.mp4" matches while "clip.MP4" or
			// "clip.mp4?x=1" fall through to the API-level check.
			if (videoAddress.endsWith("mp4")) {
				CommonUtils.startVideo(this, videoAddress);
			} else {
				if(apiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					CommonUtils.startVideo(this, videoAddress);
				}else{
					final Intent intent = new Intent(this, VideoPlayerActivity.class);
					// Only an address containing "http:" is passed unchanged; for example,
					// "/v/a.flv" becomes NetApi.getHomeURL() followed by "/v/a.flv".
					intent.putExtra("video",videoAddress.contains("http:")?videoAddress:NetApi.getHomeURL()+videoAddress);
					intent.putExtra("photo","");
					// The data URI is parsed from the raw address, without the home-URL prefix
					// added to the "video" extra.
					intent.setData(Uri.parse(videoAddress));
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Back is consumed here and finishes the activity at once; every other key keeps the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
