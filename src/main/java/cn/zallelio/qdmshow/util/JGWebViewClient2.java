package cn.zallelio.qdmshow.util;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.zallelio.qdmshow.android.view.QDAlertDialog;

/**
 * WebViewClient
 * 
 * 页面中的链接在当前WebView内打开; 页面加载时显示"正在加载框", 加载完毕隐藏
 */
public class JGWebViewClient2 extends WebViewClient {
	private static final String TAG = "JGWebViewClient2";

	/**
	 * 覆盖URL加载, 实际URL在WebView中加载
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	/**
	 * URL页面加载, 显示"正在加载框"
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.d(TAG, "onPageStarted url=" + url);
		QDAlertDialog.showUploading.show();
		super.onPageStarted(view, url, favicon);
	}

	/**
	 * URL加载完毕, 隐藏"正在加载框"
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		QDAlertDialog.showUploading.close();
		super.onPageFinished(view, url);
	}
}
