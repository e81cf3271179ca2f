/*
 * Static helpers that show Android toasts and dialogs and read the device id; every dialog uses
 * the same title and confirm text, and both showError overloads simply delegate to alertDialog.
 */
package cn.zallelio.qdmshow.android.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.widget.Toast;

/**
 * android基本组件静态方法工具类
 *
 */
public class Component {

	/**
	 * Uses the long duration and, unlike QDToast, makes a new toast on every call.
	 */
	public static void Hint(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 得到手机唯一标识码
	 *
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imie = "";
		// When the telephony service is unavailable the empty string is returned; otherwise the
		// value comes straight from getDeviceId.
		if (telephonyManager != null) {
			imie = telephonyManager.getDeviceId();
		}
		return imie;
	}

	/**
	 * <strong>alertDialog 提示信息 ,自定义信息</strong>
	 *
	 * @param activity
	 * @param message
	 *            提示内容
	 * @param onClickListener
	 *            确定按钮回调
	 */
	public static void alertDialog(Context activity, String message,
			DialogInterface.OnClickListener onClickListener) {
		new AlertDialog.Builder(activity).setTitle("信息提示").setMessage(message)
				.setPositiveButton("确定", onClickListener).show();
	}

	/**
	 * <strong>alertDialog 提示信息</strong>
	 *
	 * @param activity
	 * @param message
	 */
	public static void alertDialog(Context activity, String message) {
		// A null listener lets the confirm button just close the dialog.
		new AlertDialog.Builder(activity).setTitle("信息提示").setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * Two-button dialog; either callback may be null, and that button then only dismisses it.
	 */
	public static void confirmDialog(Context activity, String message,
			DialogInterface.OnClickListener okCallback, DialogInterface.OnClickListener cancelCallback) {
		new AlertDialog.Builder(activity).setTitle("信息提示").setMessage(message)
				.setPositiveButton("确定", okCallback)
				.setNegativeButton("取消", cancelCallback).show();
	}

	/**
	 * <strong>显示错误信息</strong>
	 *
	 * @param activity
	 * @param message
	 */
	public static void showError(Context activity, String message) {
		alertDialog(activity, message);
	}

	public static void showError(Context activity, String message,
			DialogInterface.OnClickListener onClickListener) {
		alertDialog(activity, message, onClickListener);
	}

	public static ProgressDialog createProgressDialog(Context context) {
		// Indeterminate and not cancelable, so the back key cannot close it and the empty cancel
		// listener is never needed; the caller must dismiss the returned dialog.
		ProgressDialog progressDialog = ProgressDialog.show(context, "请稍候...",
				"数据获取中.....", true, false, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
		return progressDialog;
	}

	public static ProgressDialog createProgressDialog(Context context,
			boolean cancelable) {
		// Same spinner, but the caller chooses whether the back key may cancel it.
		return ProgressDialog.show(context, "请稍候...", "获取数据中...", true,
				cancelable);
	}

}
