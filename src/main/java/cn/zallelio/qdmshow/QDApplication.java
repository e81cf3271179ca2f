/*
 * Keeps a static handle to the running Application for getInstance; it is set in onCreate, before
 * super.onCreate runs.
 */
package cn.zallelio.qdmshow;

import android.app.Application;

public class QDApplication extends Application {

	private static QDApplication mInstance;
	public boolean m_bKeyRight = true;

	@Override
	public void onCreate() {
		mInstance = this;
		super.onCreate();
	}

	public static QDApplication getInstance() {
		return mInstance;
	}
}
