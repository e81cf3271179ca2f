// Stand-in for ShareSDK's Platform.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK's Platform: a sign-in service that always lets the user in. showUser()
 * signs in as the stand-in identity and answers onComplete through the listener on
 * the main looper. The identity is NAME + "-" + the system property {@code qdm.sharesdk.user}
 * (default "standin-user"), so a test can sign in as different users.
 */
public abstract class Platform {
	public static final String USER_PROPERTY = "qdm.sharesdk.user";

	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	/** The platform's name, its NAME constant. */
	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	/** Whether an account is signed in. */
	public boolean isValid() {
		return db.isSignedIn();
	}

	public void removeAccount() {
		db.clear();
	}

	/**
	 * removeCookie is ignored in this stub; in ShareSDK, true also clears the platform's web
	 * cookies.
	 */
	public void removeAccount(boolean removeCookie) {
		removeAccount();
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** True turns single sign-on through the platform's own app off; the stand-in has no such app. */
	public void SSOSetting(boolean disable) {
	}

	/** Signs in if needed and answers the profile; account null means the signed-in user. */
	public void showUser(String account) {
		// Signs in at once with no authorization screen or network call, unlike ShareSDK, which
		// authorizes through the platform.
		if (!isValid()) {
			String user = System.getProperty(USER_PROPERTY, "standin-user");
			String userId = getName() + "-" + user;
			db.signIn(userId, user, "token-" + userId);
		}
		final HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.getUserId());
		res.put("nickname", db.getUserName());
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
			}
		});
	}
}
