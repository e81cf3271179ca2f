// Stand-in for the Baidu map SDK's initializer.
package com.baidu.mapapi;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Baidu map SDK's initializer: keeps the application context the app hands over
 * before it inflates a map; there is no key check and nothing to download.
 */
public class SDKInitializer {
	private static Context context;

	public static void initialize(Context ctx) {
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		Log.d("SDKInitializer", "map stand-in initialized for " + context.getPackageName());
	}

	/** The context given to initialize, or null before the first call. */
	public static Context getContext() {
		return context;
	}
}
