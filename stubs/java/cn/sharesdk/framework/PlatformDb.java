// Stand-in for ShareSDK's PlatformDb.
package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's PlatformDb: the signed-in account of one platform.
 */
public class PlatformDb {
	private String token;
	private String userId;
	private String userName;

	PlatformDb() {
	}

	public String getToken() {
		return token;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	void signIn(String userId, String userName, String token) {
		this.userId = userId;
		this.userName = userName;
		this.token = token;
	}

	void clear() {
		userId = null;
		userName = null;
		token = null;
	}

	boolean isSignedIn() {
		return token != null;
	}
}
