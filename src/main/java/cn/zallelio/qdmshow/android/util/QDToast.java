/*
 * Reuses one application-wide Toast: the first call creates it with the message, and later calls
 * post the new text to a main-thread handler and show the same toast again.
 */
package cn.zallelio.qdmshow.android.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.zallelio.qdmshow.QDApplication;

/**
 * 类QDToast：全局Toast
 **/
public class QDToast {
	/**
	 * toast
	 */
	private static Toast toast = null;

	public static void showToast(String message) {
		if (toast == null) {
			toast = Toast.makeText(QDApplication.getInstance(), message,
					Toast.LENGTH_LONG);
		} else {
			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = message;
			// The text change is posted to the main looper instead of being made here.
			handler.sendMessage(msg);
			Log.i("toast", "提示消息=" + message);
		}
		toast.show();
	}

	/**
	 * 更新已有Toast的提示文字
	 */
	private static android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// 获取提示文字
				String mess = (String) msg.obj;
				Log.i("toast...", "提示消息handler=" + mess);
				// A null or empty message shows a network failure text instead.
				if (mess == null || "".equals(mess)) {
					toast.setText("网络请求失败");
				} else {
					toast.setText(mess);
				}
			default:
				break;
			}
		}
	};
}
