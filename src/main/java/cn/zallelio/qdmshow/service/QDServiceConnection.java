/*
 * Process-wide helper that binds the application context to DownLoadService at most once and
 * unbinds it again. isBind is set from bindService's return value and again when the connection
 * arrives, and unbindService clears it.
 */
package cn.zallelio.qdmshow.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import cn.zallelio.qdmshow.QDApplication;

public class QDServiceConnection {
	private static final String TAG = "QDServiceConnection";

	/**
	 * 定义连接
	 */
	private static boolean isBind = false;
	private static ServiceConnection connection = new ServiceConnection() {
		private DownLoadService downLoadService;

		@Override
		public void onServiceDisconnected(ComponentName name) {
			downLoadService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// 获得通信连接
			downLoadService = ((DownLoadService.MyBinder) service).getService();
			Log.d(TAG, "BindService连接成功");
			downLoadService.excute();
			isBind = true;
		}
	};

	public static void bindService() {
		Log.d(TAG, "isBind=" + isBind);
		if (!isBind) {
			// BIND_AUTO_CREATE starts the service if needed, which runs its onCreate and so its
			// receiver registration and the bindFinish callback.
			isBind = QDApplication.getInstance().bindService(
					new Intent(QDApplication.getInstance(),
							DownLoadService.class), connection,
					Context.BIND_AUTO_CREATE);
		}
	}

	public static void unbindService() {
		if (isBind) {
			QDApplication.getInstance().unbindService(connection);
			isBind = false;
		}
	}
}
