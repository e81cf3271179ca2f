// Stand-in for ShareSDK's one-key share screen.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's one-key share screen: no platform list is shown; show() shares the set
 * content to the first platform (QZone), shows the notification text as a toast and answers
 * onComplete (action Platform.ACTION_SHARE, the shared fields as the result map) to the callback,
 * if one is set, on the main looper.
 */
public class OnekeyShare {
	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private PlatformActionListener callback;
	private String notificationTitle;

	/** The stand-in signs in through no platform app: nothing to turn off. */
	public void disableSSOWhenAuthorize() {
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * The icon is ignored in this stub; OnekeyShare shows it in the notification of the share
	 * result.
	 */
	public void setNotification(int icon, String title) {
		notificationTitle = title;
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImagePath(String imagePath) {
		params.put("imagePath", imagePath);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setSite(String site) {
		params.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		params.put("siteUrl", siteUrl);
	}

	public void show(final Context context) {
		final Platform platform = ShareSDK.getPlatform(QZone.NAME);
		final HashMap<String, Object> res = new HashMap<String, Object>(params);
		Log.d("OnekeyShare", "share to " + platform.getName() + ": " + res);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, notificationTitle + "：分享成功", Toast.LENGTH_SHORT).show();
				if (callback != null) {
					callback.onComplete(platform, Platform.ACTION_SHARE, res);
				}
			}
		});
	}
}
