/*
 * Steers WebView navigation: one page path is rewritten, URLs ending in a listed video extension
 * open VideoActivity with the address in the "url" extra, and every other URL is loaded in the
 * same view.
 */
package com.mellatro.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mellatro.video.VideoActivity;

/**
 * 绑定WEBVIEW时的事件处理<br>
 * 
 * */
public class VideoWebClient extends WebViewClient {

	Context context;
	public VideoWebClient(Context c)
	{
		context=c;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, final String url) {
		String newUrl=url;
		// Only a URL ending in this path is rewritten, e.g. ".../ResousMgr/main.aspx" becomes
		// ".../ResousMgr/MainFrom.aspx".
		if(newUrl.endsWith("ResousMgr/main.aspx"))
		{
			newUrl=newUrl.replace("ResousMgr/main.aspx", "ResousMgr/MainFrom.aspx");
		}
		// The suffix tests are case-sensitive, and the non-short-circuit | runs all of them; a URL
		// with a query string after the extension does not match.
		if (newUrl.endsWith(".mp4")|newUrl.endsWith(".3pg")|newUrl.endsWith(".wmv")|newUrl.endsWith(".avi")|
				newUrl.endsWith(".mkv")|newUrl.endsWith(".swf")|newUrl.endsWith(".rmvb")|newUrl.endsWith(".empg")|newUrl.endsWith(".mpg")) {
			Intent in= new Intent(context,VideoActivity.class);
			in.putExtra("url", newUrl);
			context.startActivity(in);
			return true;
		}
		
		// Returning true after loading means this client, not the WebView, performs every
		// navigation, including the rewritten one.
		view.loadUrl(newUrl);
		
		return true;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
		// This runs for each sub-resource too, so a page that merely fetches a video file also
		// starts VideoActivity.
		if (url.endsWith(".mp4")|url.endsWith(".3pg")|url.endsWith(".wmv")|url.endsWith(".avi")|
				url.endsWith(".mkv")|url.endsWith(".swf")|url.endsWith(".rmvb")|url.endsWith(".empg")|url.endsWith(".mpg")) {
			Intent in= new Intent(context,VideoActivity.class);
			in.putExtra("url", url);
			context.startActivity(in);
		}
	}

	
}
