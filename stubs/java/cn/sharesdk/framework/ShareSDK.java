// Stand-in for ShareSDK's entry point.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for ShareSDK's entry point: hands out one Platform per name (QZone, SinaWeibo,
 * TencentWeibo, Wechat), so an account signed in stays signed in for the process.
 */
public class ShareSDK {
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
	public static void initSDK(Context ctx) {
		initSDK(ctx, null);
	}

	public static void initSDK(Context ctx, String appKey) {
		// Only logs in this stub; ShareSDK's initSDK sets the SDK up with the app key.
		Log.d("ShareSDK", "sign-in/share stand-in initialized for " + ctx.getPackageName() + ", app key " + appKey);
	}

	public static Platform getPlatform(Context ctx, String name) {
		return getPlatform(name);
	}

	/** The platform of that name, or null for a name the stand-in does not offer. */
	public static synchronized Platform getPlatform(String name) {
		Platform p = platforms.get(name);
		if (p == null) {
			if (QZone.NAME.equals(name)) {
				p = new QZone();
			} else if (SinaWeibo.NAME.equals(name)) {
				p = new SinaWeibo();
			} else if (TencentWeibo.NAME.equals(name)) {
				p = new TencentWeibo();
			} else if (Wechat.NAME.equals(name)) {
				p = new Wechat();
			} else {
				return null;
			}
			platforms.put(name, p);
		}
		return p;
	}
}
