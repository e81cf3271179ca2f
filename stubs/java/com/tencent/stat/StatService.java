// Stand-in for Tencent MTA analytics.
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Tencent MTA analytics: records nothing; each call is a debug log line.
 */
public class StatService {
	private static final String TAG = "StatService";

	/** Fails only without a context, as there is nothing to start. */
	public static boolean startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
		if (context == null) {
			throw new MtaSDkException("context is null");
		}
		Log.d(TAG, "start " + context.getClass().getSimpleName() + " sdk " + sdkVersion);
		return true;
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
