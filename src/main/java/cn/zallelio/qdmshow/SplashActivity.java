/*
 * Shows the splash layout, initialises the Baidu map SDK, starts the location client and binds the
 * service. After a fixed delay it opens the usage-help screen on the first launch and the main
 * screen on every later launch. A private preferences flag records whether the first launch has
 * happened: isFirst reads it and setbFirst clears it once the help screen has been opened.
 */
package cn.zallelio.qdmshow;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import cn.zallelio.qdbaidumap.baidu.QDLocationClient;
import cn.zallelio.qdmshow.base.QDBaseActivity;
import cn.zallelio.qdmshow.beans.GlobalStaticConstant;
import cn.zallelio.qdmshow.service.QDServiceConnection;

import com.baidu.mapapi.SDKInitializer;

/**
 * 启动页面
 * 
 */
public class SplashActivity extends QDBaseActivity {

	protected static final String TAG = "SplashActivity";
	public Activity self = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		SDKInitializer.initialize(getApplicationContext());

		QDLocationClient.start();
		// 绑定service
		QDServiceConnection.bindService();
		// The no-argument Handler is tied to the main thread's Looper, so the routing runs on the
		// UI thread after SPLASH_DISPLAY_LENGHT milliseconds.
		new Handler().postDelayed(new Runnable() {
			public void run() {

				if (isFirst()) {
					Intent mainIntent = new Intent(SplashActivity.this,
							APPUsinghelpActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("isHome", true);
					mainIntent.putExtras(bundle);
					SplashActivity.this.startActivity(mainIntent);

					SplashActivity.this.finish();
					// commit writes the flag synchronously, so every later launch takes the
					// MainActivity branch.
					setbFirst();
				} else {
					Intent mainIntent = new Intent(SplashActivity.this,
							MainActivity.class);
					SplashActivity.this.startActivity(mainIntent);
					SplashActivity.this.finish();
					overridePendingTransition(R.anim.buttom_to_top,
							R.anim.top_to_buttom);
				}

			}

		}, GlobalStaticConstant.SPLASH_DISPLAY_LENGHT);
	}

	@Override
	protected Boolean isShowBottomTabar() {
		return false;
	}

	private void setbFirst() {
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"SPLASHACTIVITY", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean("bFirst", false);
		editor.commit();
	}

	private boolean isFirst() {
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"SPLASHACTIVITY", Activity.MODE_PRIVATE);
		// Defaults to true when bFirst has never been stored in the SPLASHACTIVITY preferences.
		return mySharedPreferences.getBoolean("bFirst", true);
	}
}
