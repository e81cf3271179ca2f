/*
 * Static helpers that build and show AlertDialogs on GlobalStaticVariable.context, plus a nested
 * loading-dialog manager. Button listeners shared as static fields either open a system settings
 * screen or place a call. The phone number reaches its listener through the static message field,
 * so showPhoneDialog must set it before the dialog is clicked. The nested showUploading keeps one
 * Dialog in a static field and routes show() and close() through a Handler, while show(String) and
 * close(boolean) act directly on the caller's thread.
 */
package cn.zallelio.qdmshow.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zallelio.qdmshow.QDApplication;
import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.beans.GlobalStaticVariable;

public class QDAlertDialog2 {

	/**
	 * Log tag shared by this class and the nested showUploading.
	 */
	private static String TAG = "QDAlertDialog";

	/**
	 * Set by showPhoneDialog and read later by showPhoneDialogOnClickListener; a second
	 * showPhoneDialog call before the first is clicked replaces the number the first dialog will
	 * dial.
	 */
	private static String message;
	private static Context context = null;

	/**
	 * Attached to the update buttons; clicking lets the dialog close with no further action.
	 */
	private static DialogInterface.OnClickListener showUpdateOnClickListener = new OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {

		}
	};

	/**
	 * Only the positive button uses this listener, so it dials without checking which; ACTION_CALL
	 * places the call directly and needs the CALL_PHONE permission.
	 */
	private static OnClickListener showPhoneDialogOnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Log.d(TAG, "which=" + which);
			dialog.dismiss();
			String number = message;
			System.out.println("number=" + number);
			Intent phoneIntent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + number));
			// Started from GlobalStaticVariable.context without FLAG_ACTIVITY_NEW_TASK, so that
			// context must be an Activity for the launch to work.
			GlobalStaticVariable.context.startActivity(phoneIntent);
		}
	};

	private static DialogInterface.OnClickListener showGPSDialogOnClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			Log.d(TAG, "which=" + which);
			dialog.dismiss();
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				Intent GPSIntent = new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				// The launch goes through the application context, not an Activity, which requires
				// FLAG_ACTIVITY_NEW_TASK.
				GPSIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				QDApplication.getInstance().startActivity(GPSIntent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Positive opens Wi-Fi settings, neutral opens data roaming settings, negative falls to
	 * default and only dismisses.
	 */
	private static DialogInterface.OnClickListener showNetNoInfoOnClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Log.d(TAG, "which=" + which);
			dialog.dismiss();
			switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				Intent WIFIIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				WIFIIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				QDApplication.getInstance().startActivity(WIFIIntent);
				break;

			case DialogInterface.BUTTON_NEUTRAL:
				Intent GPRSIntent = new Intent(
						Settings.ACTION_DATA_ROAMING_SETTINGS);
				GPRSIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				QDApplication.getInstance().startActivity(GPRSIntent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 没有网络信息请求提示框
	 */
	public static void showNetNoInfoDialog() {
		// Three buttons share one listener, and the key listener plus setCancelable(false) mean a
		// button press is the only way to close it.
		new AlertDialog.Builder(GlobalStaticVariable.context)
				.setTitle(R.string.QDAlertDialog_showNetNoInfo_title)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(R.string.QDAlertDialog_showNetNoInfo_message)
				.setPositiveButton(
						R.string.QDAlertDialog_showNetNoInfo_positiveButton_WIFI,
						showNetNoInfoOnClickListener)
				.setNeutralButton(
						R.string.QDAlertDialog_showNetNoInfo_neutralButton_3G,
						showNetNoInfoOnClickListener)
				.setNegativeButton(R.string.cancel, showNetNoInfoOnClickListener)
				.setCancelable(false).setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Consuming every key, Back included, keeps the dialog from closing
						// through key presses.
						return true;
					}
				}).show();
	}

	/**
	 * 打开GPS提示框
	 */
	public static void showGPSDialog() {
		// Positive opens location settings; cancel shares the listener but only dismisses.
		new AlertDialog.Builder(GlobalStaticVariable.context)
				.setTitle(R.string.QDAlertDialog_showGPSDialog_title)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(R.string.QDAlertDialog_showGPSDialog_message)
				.setPositiveButton(
						R.string.QDAlertDialog_showGPSDialog_positiveButton,
						showGPSDialogOnClickListener)
				.setNegativeButton(R.string.cancel, showGPSDialogOnClickListener)
				.setCancelable(false).setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						return true;
					}
				}).show();
	}

	/**
	 * 显示错误提示框（String）
	 * 
	 * @param message
	 */
	public static void showErrorDialog(String message) {
		showDialog(R.string.QDAlertDialog_showErrorDialog_title, message);
	}

	/**
	 * 显示信息提示框
	 * 
	 * @param message
	 */
	public static void showMesageDialog(String message) {
		showDialog(R.string.QDAlertDialog_showMessageDialog_title, message);
	}

	/**
	 * 显示错误提示框（Id）
	 * 
	 * @param messageId
	 */
	public static void showErrorDialog(int messageId) {
		showDialog(R.string.QDAlertDialog_showErrorDialog_title, messageId);
	}

	/**
	 * 显示信息提示框（Id）
	 * 
	 * @param messageId
	 */
	public static void showMesageDialog(int messageId) {
		showDialog(R.string.QDAlertDialog_showMessageDialog_title, messageId);
	}

	/**
	 * Uses a literal title string; the overload below takes a resource id instead.
	 */
	public static void showDialog(String title, String message) {
		new AlertDialog.Builder(GlobalStaticVariable.context)
				.setTitle(title)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(message)
				.setPositiveButton(R.string.confirm, null)
				.setCancelable(false)
				.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						// Returning true swallows Back as well, so only the confirm button closes
						// this dialog.
						return true;
					}
				}).show();
	}

	public static void showDialog(int titleId, String message) {
		new AlertDialog.Builder(GlobalStaticVariable.context)
				.setTitle(titleId)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(message)
				.setPositiveButton(R.string.confirm, null)
				.setCancelable(false)
				.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						return true;
					}
				}).show();
	}

	/**
	 * 显示版本号提示框
	 */
	public static void showVersionsNoUpdateDialog() {
		// Informational only: the single button has no listener and just closes the dialog.
		new AlertDialog.Builder(GlobalStaticVariable.context)
				.setTitle(R.string.QDAlertDialog_news_versions)
				.setMessage(R.string.no_update).setCancelable(false)
				.setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * The update button uses showUpdateOnClickListener, so clicking it only closes the dialog.
	 */
	public static void showVersionsUpdateDialog() {
		new AlertDialog.Builder(GlobalStaticVariable.context)
				.setTitle(R.string.QDAlertDialog_news_versions)
				.setMessage(R.string.yes_no_update)
				.setCancelable(false)
				.setPositiveButton(R.string.QDAlertDialog_update,
						showUpdateOnClickListener)
				.setNegativeButton(R.string.cancel, null).show();
	}

	public static void showSendEMailDialog() {
		new AlertDialog.Builder(GlobalStaticVariable.context)
				.setMessage("联系人").setCancelable(false)
				.setPositiveButton(R.string.QDAlertDialog_update,
						showUpdateOnClickListener)
				.setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * 拨打电话提示框
	 * 
	 * @param phoneNumber
	 */
	public static void showPhoneDialog(String phoneNumber) {
		// number dialed by showPhoneDialogOnClickListener
		QDAlertDialog2.message = phoneNumber;
		// The number is also shown as the message so the user sees what will be dialed.
		new AlertDialog.Builder(GlobalStaticVariable.context)
				.setTitle(R.string.QDAlertDialog_yes_o_no_phone)
				.setMessage(phoneNumber)
				.setCancelable(false)
				.setPositiveButton(R.string.QDAlertDialog_dial_phone,
						showPhoneDialogOnClickListener)
				.setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * Neither button does more than close the dialog, and unlike the others this one can be
	 * cancelled with Back.
	 */
	public static void showLoginDialog() {
		new AlertDialog.Builder(GlobalStaticVariable.context).setTitle("登陆失效")
				.setPositiveButton("取消", null)
				.setNegativeButton("登陆", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * No setCancelable(false) or key listener here, so Back and outside touches can close this
	 * dialog, unlike the other showDialog overloads.
	 */
	public static void showDialog(int titleId, int messageId) {
		new AlertDialog.Builder(GlobalStaticVariable.context)
				.setTitle(titleId)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(messageId)
				.setPositiveButton(R.string.confirm, null)
				.show();
	}

	public static class showUploading {
		/**
		 * The one loading dialog this class tracks; replaced on each init.
		 */
		private static Dialog dialog = null;
		/**
		 * Decides whether Back also finishes the host Activity; create resets it to true for every
		 * new dialog.
		 */
		private static boolean finishOnBack = true;
		private static Context context = null;
		// 开启loading界面
		private static final int SHOWUPLOADINGWHAT = 10001;
		// 关闭loading界面
		private static final int CLOSEUPLOADINGWHAT = 10002;

		/**
		 * Created with no Looper argument, so it binds to the thread that first loads
		 * showUploading; show() and close() from any thread run showDialog and closeDialog there.
		 */
		private static Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case SHOWUPLOADINGWHAT:
					showDialog();
					break;
				case CLOSEUPLOADINGWHAT:
					closeDialog();
					break;
				default:
					break;
				}
			};
		};

		private static void init() {
			init(null);
		}

		private static void init(String messgae) {
			// Dismisses a dialog still on screen before replacing the reference, so at most one
			// loading dialog stays visible.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			create(messgae);
		}

		private static void create(String message) {
			dialog = null;
			finishOnBack = true;
			dialog = new Dialog(GlobalStaticVariable.context,
					R.style.alertDialog);
			View v = LayoutInflater.from(GlobalStaticVariable.context).inflate(
					R.layout.uploading_background, null);
			// With a null message the layout's own text is kept.
			if (message != null) {
				((TextView) v.findViewById(R.id.uploading_message))
						.setText(message);
			}
			dialog.addContentView(v, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					Log.d(TAG, "KeyCode=" + keyCode);
					// Back closes the dialog and, while finishOnBack is true, finishes the
					// Activity; that cast needs GlobalStaticVariable.context to be an Activity.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						dialog.dismiss();
						if (finishOnBack) {
							((Activity) GlobalStaticVariable.context).finish();
						}
					}
					// Every key is consumed, so the dialog never reacts to keys other than the
					// Back handling above.
					return true;
				}
			});
			dialog.setCancelable(false);
		}

		private static void showDialog() {
			init();
			dialog.show();
		}

		private static void sendMsg(int what) {
			Message msg = Message.obtain();
			msg.what = what;
			handler.sendMessage(msg);
		}

		public static void show() {
			sendMsg(SHOWUPLOADINGWHAT);
		}

		/**
		 * Only stores the context; it neither shows a dialog nor changes the context create reads
		 * from GlobalStaticVariable.
		 */
		public static void show(Context context) {
			showUploading.context = context;
		}

		/**
		 * Unlike show(), runs on the caller's thread, so it must be called from the UI thread.
		 */
		public static void show(String message) {
			init(message);
			dialog.show();
			Log.d(TAG, "打开对话框");

		}

		private static void closeDialog() {
			if (dialog != null && dialog.isShowing()) {
				// cancel rather than dismiss also fires any cancel listener; with no dialog or a
				// hidden one this is a no-op.
				dialog.cancel();
			}
		}

		public static void close() {
			sendMsg(CLOSEUPLOADINGWHAT);
		}

		/**
		 * Runs on the caller's thread, not through the handler. It changes finishOnBack only while a dialog
		 * is showing.
		 */
		public static void close(boolean finishOnBack) {
			if (dialog != null && dialog.isShowing()) {
				showUploading.finishOnBack = finishOnBack;
				dialog.cancel();
			}
		}
	}
}
