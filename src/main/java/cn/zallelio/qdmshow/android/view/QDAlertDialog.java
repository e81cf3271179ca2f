/*
 * Static helpers that build and show AlertDialogs on GlobalStaticVariable.context, so that context
 * must be able to host a dialog when any of them runs. Most of them combine setCancelable(false)
 * with a key listener that returns true. That listener swallows every hardware key, Back included,
 * so the dialog closes only through its buttons. Button clicks go to shared static listeners that
 * tell the buttons apart by the which value and open system settings or the dialer. The nested
 * showUploading keeps a single progress dialog in static fields. Its show and close can be posted
 * through a Handler or run directly, and each new dialog resets the Back-finishes-activity flag.
 */
package cn.zallelio.qdmshow.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class QDAlertDialog {
	private static String TAG = "QDAlertDialog";
	/**
	 * All three buttons share showNetNoInfoOnClickListener, which picks its action from the which
	 * value of the button pressed.
	 */
	public static void showNetNoInfoDialog() {
        new AlertDialog.Builder(GlobalStaticVariable.context).setTitle(R.string.QDAlertDialog_showNetNoInfo_title)
                .setIcon(android.R.drawable.ic_dialog_info).setMessage(R.string.QDAlertDialog_showNetNoInfo_message)
                .setPositiveButton(R.string.QDAlertDialog_showNetNoInfo_positiveButton_WIFI, showNetNoInfoOnClickListener)
                .setNeutralButton(R.string.QDAlertDialog_showNetNoInfo_neutralButton_3G, showNetNoInfoOnClickListener)
                .setNegativeButton(R.string.cancel, showNetNoInfoOnClickListener)
                .setCancelable(false).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        //禁止硬件按钮事件
                        return true;
                    }
                }).show();
    }
    
    /**
     * 显示GPS提示信息
     */
    public static void showGPSDialog(){
        new AlertDialog.Builder(GlobalStaticVariable.context).setTitle(R.string.QDAlertDialog_showGPSDialog_title)
                .setIcon(android.R.drawable.ic_dialog_info).setMessage(R.string.QDAlertDialog_showGPSDialog_message)
                .setPositiveButton(R.string.QDAlertDialog_showGPSDialog_positiveButton, showGPSDialogOnClickListener)
                .setNegativeButton(R.string.cancel, showGPSDialogOnClickListener)
                .setCancelable(false).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    //禁止硬件按钮事件
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                }).show();
    }
    
    /**
     * The four message overloads only fix the title to the error or message string resource and
     * pass the text or resource id through to showDialog.
     */
    public static void showErrorDialog(String message){
        showDialog(R.string.QDAlertDialog_showErrorDialog_title, message);
    }
    public static void showMesageDialog(String message){
        showDialog(R.string.QDAlertDialog_showMessageDialog_title, message);
    }
	public static void showErrorDialog(int messageId){
        showDialog(R.string.QDAlertDialog_showErrorDialog_title, messageId);
    }
    public static void showMesageDialog(int messageId){
        showDialog(R.string.QDAlertDialog_showMessageDialog_title, messageId);
    }
    /**
     * The confirm button has a null listener, so clicking it only dismisses the dialog through
     * AlertDialog's default button handling.
     */
    public static void showDialog(String title, String message){
        new AlertDialog.Builder(GlobalStaticVariable.context).setTitle(title)
                .setIcon(android.R.drawable.ic_dialog_info).setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .setCancelable(false).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                }).show();
    }
    public static void showDialog(int titleId, String message){
        new AlertDialog.Builder(GlobalStaticVariable.context).setTitle(titleId)
                .setIcon(android.R.drawable.ic_dialog_info).setMessage(message)
                .setPositiveButton(R.string.confirm, null)
                .setCancelable(false).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        return true;
                    }
                }).show();
    }
    /**
     * Unlike the other showDialog overloads, this one sets neither setCancelable(false) nor a key
     * listener, so Back can dismiss it.
     */
    public static void showDialog(int titleId, int messageId){
        new AlertDialog.Builder(GlobalStaticVariable.context).setTitle(titleId)
                .setIcon(android.R.drawable.ic_dialog_info).setMessage(messageId)
                .setPositiveButton(R.string.confirm, null).show();
    }

	/**
	 * It has only a cancel button with a null listener, so the dialog just closes.
	 */
	public static void showVersionsNoUpdateDialog() {
		new AlertDialog.Builder(GlobalStaticVariable.context).setTitle(R.string.QDAlertDialog_news_versions)
				.setMessage(R.string.no_update).setCancelable(false)
                .setNegativeButton(R.string.cancel, null).show();
	}
	
	public static void showVersionsUpdateDialog() {
		new AlertDialog.Builder(GlobalStaticVariable.context).setTitle(R.string.QDAlertDialog_news_versions)
				.setMessage(R.string.yes_no_update)
				.setCancelable(false)
				.setPositiveButton(R.string.QDAlertDialog_update, showUpdateOnClickListener)
                .setNegativeButton(R.string.cancel, null).show();
	}
	
	public static void showSendEMailDialog() {
		new AlertDialog.Builder(GlobalStaticVariable.context).setMessage("联系人")
				.setCancelable(false)
				.setPositiveButton(R.string.QDAlertDialog_update, showUpdateOnClickListener)
                .setNegativeButton(R.string.cancel, null).show();
	}
	
	private static DialogInterface.OnClickListener showUpdateOnClickListener 
		= new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			    switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    break;
                default:
                    break;
                }
			}
		};
	private static Context context = null;
	/**
	 * Holds one progress dialog in static fields, so each new one replaces the reference to the
	 * previous one.
	 */
	public static class showUploading {
        private static Dialog dialog = null;
        private static boolean finishOnBack = true;
        private static Context context = null;
        private static final int SHOWUPLOADINGWHAT = 10001;
        private static final int CLOSEUPLOADINGWHAT = 10002;
        /**
         * Created with the no-argument constructor, so it runs messages on the looper of the
         * thread that first loads this class; show() and close() take effect there and later, not
         * at once.
         */
        private static Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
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
            }
        };
        
        private static void init(){
            init(null);
        }
        /**
         * A dialog that is still showing is dismissed before create replaces the reference, so it
         * cannot be left open with nothing pointing to it.
         */
        private static void init(String message){
            if(dialog != null&&dialog.isShowing()){
                dialog.dismiss();
            }
            create(message);
        }
        private static void create(String message){
            dialog = null;
            // Each new dialog starts with finishOnBack true, so by default Back also finishes the current
            // activity.
            finishOnBack = true;
            dialog = new Dialog(GlobalStaticVariable.context, R.style.alertDialog); // 外层的样式，不用管，先都设为相同的！
            View v = LayoutInflater.from(GlobalStaticVariable.context).inflate(R.layout.uploading_background, null);
            // With a null message the text from the uploading_background layout stays unchanged.
            if(message != null){
                ((TextView)v.findViewById(R.id.uploading_message)).setText(message);
            }
            dialog.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The listener returns true for every key, so no key reaches the dialog's default
            // handling. Back dismisses the dialog and, while finishOnBack is true, also finishes
            // the current screen, which requires GlobalStaticVariable.context to be an Activity.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.d(TAG, "KeyCode="+keyCode);
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        //返回键关闭对话框；finishOnBack 为 true 时同时关闭当前 activity
                        if(finishOnBack){
                            ((Activity)GlobalStaticVariable.context).finish();
                        }
                    }
                    return true;
                }
            });
            // The dialog cannot be cancelled by default means, so only the Back branch above,
            // closeDialog or close(boolean) takes it down.
            dialog.setCancelable(false);
        }
        /**
         * Builds a new dialog on every call rather than reshowing the old one.
         */
        private static void showDialog(){
            init();
            dialog.show();
        }
        private static void sendMsg(int what){
            // Message.obtain takes a message from the system pool instead of allocating a new one.
            Message msg = Message.obtain();
            msg.what = what;
            handler.sendMessage(msg);
        }
        /**
         * Only posts a request; the dialog appears when the handler processes SHOWUPLOADINGWHAT.
         */
        public static void show(){
            sendMsg(SHOWUPLOADINGWHAT);
        }
        public static void showHandler(){
            //在这里的是handler的调用
            showDialog();
        }
        /**
         * Cancels directly on the calling thread rather than posting through the handler.
         */
        public static void closeHandler(){
            closeDialog();
        }
        /**
         * Only records the context in the nested field; it neither creates nor shows a dialog.
         */
        public static void show(Context context){
            showUploading.context = context;
        }
        /**
         * Runs synchronously on the calling thread, unlike show(), and puts the given text into
         * the layout.
         */
        public static void show(String message){
            init(message);
            dialog.show();
            Log.d(TAG, "打开对话框");
        }
        /**
         * Does nothing when no dialog was ever created or the last one is already hidden.
         */
        private static void closeDialog(){
            if(dialog != null&&dialog.isShowing()){
                dialog.cancel();
            }
        }
        public static void close(){
            sendMsg(CLOSEUPLOADINGWHAT);
        }
        /**
         * finishOnBack is changed only while a dialog is showing; the next create() sets it back to true.
         */
        public static void close(boolean finishOnBack){
            if(dialog != null&&dialog.isShowing()){
                showUploading.finishOnBack = finishOnBack;
                dialog.cancel();
            }
        }
    }
	private static String message = null; 
	public static void showLoginDialog() {
		new AlertDialog.Builder(GlobalStaticVariable.context).setTitle("登陆失效")
				.setPositiveButton("取消", null)
				.setNegativeButton("登陆", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}
	
	/**
	 * 显示拨打电话的对话框
	 */
	public static void showPhoneDialog(String message){
		// The shared click listener has no parameter for the number, so it reads it from this
		// static field; a later call overwrites it before an earlier dialog is clicked.
		QDAlertDialog.message = message;
		new AlertDialog.Builder(GlobalStaticVariable.context).setTitle(R.string.QDAlertDialog_yes_o_no_phone)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.QDAlertDialog_dial_phone, showPhoneDialogOnClickListener)
                .setNegativeButton(R.string.cancel, null).show();
	}
	
	/**
	 * 拨打电话 的处理
	 */
	private static DialogInterface.OnClickListener showPhoneDialogOnClickListener 
		= new DialogInterface.OnClickListener() {
		
		// Only the dial button uses this listener, since cancel has a null listener, so every
		// click here places the call.
		@Override
		public void onClick(DialogInterface dialog, int which) {
			//-2 表示取消，-1 表示确认
			Log.d(TAG, "which="+which);
			dialog.dismiss();
			String number = QDAlertDialog.message;
			System.out.println("number="+number);
			// A stored message of 12345 produces the URI tel:12345, and ACTION_CALL dials it
			// directly rather than opening the dialer.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
			GlobalStaticVariable.context.startActivity(intent);
		}
	};
	/**
	 * The neutral button opens the data roaming settings, the positive button opens Wi-Fi
	 * settings, and the cancel button only dismisses the dialog.
	 */
	private static DialogInterface.OnClickListener showNetNoInfoOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Log.d(TAG, "which="+which);
            dialog.dismiss();
            Intent intent  = null;
            switch (which) {
            case DialogInterface.BUTTON_NEUTRAL://3G
            	intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
            	// The activity is started from the application object rather than an Activity, so
            	// FLAG_ACTIVITY_NEW_TASK is needed for startActivity to be accepted.
            	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                QDApplication.getInstance().startActivity(intent);
                break;
            case DialogInterface.BUTTON_POSITIVE://-2 表示取消，-1 表示确认,,-3表示三个按钮的中间按钮
                intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                QDApplication.getInstance().startActivity(intent);
            default:
                break;
            }
        }
    };
    /**
     * Only the positive button opens the location source settings; any other button just dismisses
     * the dialog.
     */
    private static DialogInterface.OnClickListener showGPSDialogOnClickListener = new DialogInterface.OnClickListener() {
        
        @Override
        public void onClick(DialogInterface dialog, int which) {
            //-2 表示取消，-1 表示确认
            Log.d(TAG, "which="+which);
            dialog.dismiss();
            switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Intent gpsSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                gpsSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // As in the network listener, the application context is used with
                // FLAG_ACTIVITY_NEW_TASK because it is not an Activity.
                QDApplication.getInstance().startActivity(gpsSettingsIntent);
                break;
            default:
                break;
            }
        }
    };
}
