/*
 * Bound service that runs network requests and file downloads in response to broadcasts sent by
 * the app. onCreate registers a receiver for four actions and then notifies
 * DownLoadListener.bindFinish. The receiver starts a new thread per request and reports back
 * through DownLoadListener, using the clasAdress extra as the key. The receiver stays registered
 * until onUnbind.
 */
package cn.zallelio.qdmshow.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import cn.zallelio.qdmshow.download.FileDownloadUtil;
import cn.zallelio.qdmshow.util.HttpOptimget;

import java.io.File;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class DownLoadService extends Service {

	/**
	 * 定义binder
	 */
	public class MyBinder extends Binder implements IBinder {
		public DownLoadService getService() {
			return DownLoadService.this;
		}
	}

	public static final int MSG_SAY_HELLO = 1;
	private static final String TAG = "DownLoadService";

	@Override
	public IBinder onBind(Intent intent) {
		// Every client gets the same MyBinder, through which it can reach this instance directly.
		return iBinder;
	}

	private final IBinder iBinder = new MyBinder();

	@Override
	public void onCreate() {
		super.onCreate();
		// The receiver is registered before bindFinish, so a caller reacting to that callback can
		// already broadcast requests.
		registerReceiver();
		DownLoadListener.bindFinish();
		Log.d(TAG, "服务启动完成");
	}

	/**
	 * 动态注册广播
	 */
	private void registerReceiver() {
		// 创建IntentFilter时同时设置Action属性值
		IntentFilter filter = new IntentFilter();
		filter.addAction("InterfaceType");
		filter.addAction("imageType");
		filter.addAction("pdftype");
		filter.addAction("jsontype");
		// Not exported where the system allows it (API 33), so other apps cannot send to it.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(broadcastReceiver, filter);
		}
	}

	/**
	 * 广播接收器
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.d(TAG, "action=" + action);
			// Posts params to url and passes the raw response and the id extra to the listener
			// keyed by clasAdress. id defaults to 0 and isShowAlter to true, so the upload dialog
			// is closed unless the sender opts out.
			if ("InterfaceType".equals(action)) {
				final String url = intent.getExtras().getString("url");
				Log.d(TAG, "url:" + url);
				System.out.println(url);
				final Object params = intent.getExtras().get("params");
				final Integer idType = intent.getExtras().getInt("id", 0);
				final String clasAdress = intent.getExtras().getString(
						"clasAdress");
				final Boolean isShowAlter = intent.getExtras().getBoolean(
						"isShowAlter", true);
				// Network work runs on its own thread because onReceive of a registered receiver
				// runs on the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String string = HttpOptimget.sendPost(url, params);
						DownLoadListener.result(string, idType, isShowAlter,
								clasAdress);
					}
				}).start();
			} else if ("imageType".equals(action)) {
				downloadUtil = new FileDownloadUtil(getApplicationContext());
				// Only the last part of the name is used, so the file stays in the files folder.
				final String fileName = intent.getExtras().getString("imgPath") == null ? null
						: new File(intent.getExtras().getString("imgPath")).getName();
				// An existing file of that name in the files folder is reused; only a missing one
				// is downloaded.
				final File file = new File(getFilesDir() + "/" + fileName);
				final int imgIndex = intent.getExtras().getInt("i_img");
				final int imgType = intent.getExtras().getInt("imgType");
				final String clasAdress = intent.getExtras().getString(
						"clasAdress");
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (!file.exists()) {
							try {
								downloadUtil
										.downFiletoDecive(
												"http://files.example:8081/QDmShowFileService/service/upload/requestFile.ikidyn?fileInfo.key="
														+ fileName, fileName);
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// Also reached after a failed download, so the listener gets the name and
						// must check the file itself.
						DownLoadListener.pictureName(fileName, imgIndex,
								imgType, clasAdress);
					}
				}).start();

			} else if ("pdftype".equals(action)) {
				downloadUtil = new FileDownloadUtil(getApplicationContext());
				final String fileName = intent.getExtras().getString("pdfPath") == null ? null
						: new File(intent.getExtras().getString("pdfPath")).getName();
				final File file = new File(getFilesDir() + "/" + fileName);
				final int pdfType = intent.getExtras().getInt("pdfType");
				final String clasAdress = intent.getExtras().getString(
						"clasAdress");
				new Thread(new Runnable() {
					@Override
					public void run() {
						if (!file.exists()) {
							try {
								downloadUtil
										.downFiletoDecive(
												"http://files.example:8081/QDmShowFileService/service/upload/requestFile.ikidyn?fileInfo.key="
														+ fileName, fileName);
							} catch (ClientProtocolException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// PDFs report index 0 and pass their pdfType in the imgType slot.
						DownLoadListener.pictureName(fileName, 0, pdfType,
								clasAdress);
					}
				}).start();
			} else if ("jsontype".equals(action)) {
				// Fire-and-forget post: the response is discarded and no listener is told.
				final String url = intent.getExtras().getString("url");
				System.out.println("url:" + url);
				final Object params = intent.getExtras().get("params");
				new Thread(new Runnable() {
					@Override
					public void run() {
						HttpOptimget.sendPost(url, params);
					}
				}).start();
			}
			// Stops an ordered broadcast here so lower-priority receivers do not get it.
			abortBroadcast();
		}
	};
	FileDownloadUtil downloadUtil;

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(TAG, "onUnbind");
		// Pairs with the registration in onCreate; after this the service no longer answers these
		// broadcasts.
		unregisterReceiver(broadcastReceiver);
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
	}

	public void excute() {
		Log.d(TAG, "通过Binder得到Service的引用来调用Service内部的方法");
	}

}
