/*
 * Keeps every page from the server named by InterfaceConstantClass.IP inside this WebView and
 * tagged with the user's usercode. Both link clicks and page starts pass through addUserCode. A
 * start whose address lacks the code is aborted and replaced, so the loading box is shown only for
 * the load that carries the code. That box is closed again when the page finishes.
 */
package cn.zallelio.qdmshow;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.beans.UserCode2;
import cn.zallelio.qdmshow.util.InterfaceConstantClass;

/**
 * WebViewClient (会员页面: 积分明细、幸运抽奖)
 * 
 * 本服务器 (InterfaceConstantClass.IP) 的页面都带上用户的 usercode 参数再在当前WebView内加载;
 * 加载时显示"正在加载框", 加载完毕隐藏并清除历史
 */
public class JGWebViewClient extends WebViewClient {
	private static final String TAG = "JGWebViewClient";
	/**
	 * Only its usercode is read, once each time a server address is rewritten.
	 */
	private UserCode2 userCode;

	public JGWebViewClient(UserCode2 userCode) {
		this.userCode = userCode;
	}

	/**
	 * 覆盖URL加载, 带上usercode后在WebView中加载
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true means the WebView does not load the clicked address itself; only the
		// rewritten one is loaded.
		view.loadUrl(addUserCode(url));
		return true;
	}

	/**
	 * URL页面加载: 还没有usercode的本服务器页面改为加载带usercode的地址, 否则显示"正在加载框"
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.d(TAG, "onPageStarted url=" + url);
		String userUrl = addUserCode(url);
		// A changed address means a server page without usercode. This load is stopped and
		// replaced, and the return skips the loading box for the aborted load. The new load comes
		// back here with the code already present.
		if (!userUrl.equals(url)) {
			view.stopLoading();
			view.loadUrl(userUrl);
			return;
		}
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
		// Clearing after every finished page leaves nothing to go back to inside the WebView.
		view.clearHistory();
	}

	/**
	 * 给本服务器的地址加上 usercode=用户code; 已带usercode或其他网站的地址不变
	 */
	private String addUserCode(String url) {
		if (!url.contains(InterfaceConstantClass.IP) || url.contains("usercode=")) {
			return url;
		}
		// Examples with <IP> standing for the server address: "<IP>/a" gets "?usercode=X",
		// "<IP>/a?b=1" gets "&usercode=X", and "<IP>/a?" or "<IP>/a?b=1&" get "usercode=X" with no
		// extra separator.
		String separator;
		if (!url.contains("?")) {
			separator = "?";
		} else if (url.endsWith("?") || url.endsWith("&")) {
			separator = "";
		} else {
			separator = "&";
		}
		return url + separator + "usercode=" + userCode.getUsercode();
	}
}
