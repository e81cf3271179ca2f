// Stand-in for Tencent MTA analytics.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent MTA analytics: records nothing; each call is a debug log line.
 */
public class StatService {
	private static final String TAG = "StatService";

	/** Never fails, as there is nothing to start; the app catches the failure the real one may give. */
	public static void startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
		Log.d(TAG, "start " + context.getClass().getSimpleName() + " sdk " + sdkVersion);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "pause " + context.getClass().getSimpleName());
	}

	public static void onStop(Context context) {
		Log.d(TAG, "stop " + context.getClass().getSimpleName());
	}
}
