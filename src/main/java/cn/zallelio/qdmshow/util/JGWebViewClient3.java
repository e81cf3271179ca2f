/*
 * Keeps link navigation inside the WebView and ties the shared QDAlertDialog.showUploading loader
 * to page loading: it is shown when a page starts and closed when a page finishes.
 */
package cn.zallelio.qdmshow.util;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.zallelio.qdmshow.android.view.QDAlertDialog;

/**
 * WebViewClient
 * 
 * 设置WebViewClient 使OverrideUrlLoading在WebView内加载, 而onPageFinished隐藏正在加载框
 * 
 * 
 */
public class JGWebViewClient3 extends WebViewClient {
	private static final String TAG = "JGWebViewClient";

	/**
	 * 覆盖URL加载, 实际URL在WebView中加载
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	/**
	 * URL加载完毕, 隐藏"正在加载框"
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		QDAlertDialog.showUploading.close();
		super.onPageFinished(view, url);
		// Clearing history after each finished page leaves back navigation in this view with
		// nothing to return to.
		view.clearHistory();
	}

	/**
	 * URL页面加载, 显示"正在加载框"
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.d(TAG, "onPageStarted");
		QDAlertDialog.showUploading.show();
		super.onPageStarted(view, url, favicon);
	}
}
