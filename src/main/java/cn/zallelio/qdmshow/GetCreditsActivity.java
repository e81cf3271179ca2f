/*
 * Shows the user's credit-earning tasks and acts on taps on them. onCreate reads the stored
 * usercode from the user_info preferences. When one is stored, it asks the server whether the user
 * has signed in today; either way it then requests the task list. Each network reply arrives in a
 * listener and is handed through a Handler to the UI thread, where the list is bound to a
 * TaskListAdapter. A tap acts on the task's content type: it starts another app, opens a share
 * sheet, opens feedback or posts a sign-in. When a share completes, the tapped task's id and the
 * usercode are posted to a path taken from that task's callback field, so a tap must set taskid
 * and callback before the share finishes.
 */
package cn.zallelio.qdmshow;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.adapter.TaskListAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.GlobalStaticVariable;
import cn.zallelio.qdmshow.beans.Task;
import cn.zallelio.qdmshow.beans.TaskList;
import cn.zallelio.qdmshow.beans.UserCode2;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCreditsActivity extends QDNetWorkActivity implements
		PlatformActionListener {
	private static final String SEARCHDATA = "CompanyServerInfoActivity000001";
	private int newyear;
	private int newmonth;
	private int newday;
	private TextView tv_titile;
	private Button btn_left;
	private Button btn_right;
	private ImageButton confirmImage;
	private ListView listView;
	/**
	 * Replaced with a fresh object each time takeUserCode runs; clickSignin sends whichever
	 * instance is current.
	 */
	private UserCode2 userCode = null;
	private TaskList taskList = new TaskList();
	private List<TaskList> tList = new ArrayList<>();
	private Integer taskid;
	private boolean issignin = false;
	private String callback ="";

	/**
	 * Hands the parsed list to TaskListHandle instead of touching views itself. A null or empty
	 * reply, or a reply whose "content" list is missing or empty, only closes the uploading
	 * indicator, with a network-failure toast in the first case.
	 */
	public DownLoadListener.OnDownLoadListener requestTaskListListener = new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String result, int idType) {
			if (!"".equals(result) && result != null) {

				if (tList != null && tList.size() > 0) {
					tList.clear();
				}

				QDJsonUtil<TaskList> qq = new QDJsonUtil<TaskList>();
				Map<String, Object> map = qq.jsonToBean(result, TaskList.class);
				// The parsed "content" list replaces tList outright, so the clear above only
				// empties the old list object that an earlier adapter may still hold.
				tList = (List<TaskList>) map.get("content");
				if (tList != null && tList.size() > 0) {
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = tList;
					TaskListHandle.sendMessage(msg);
				} else {
					// Looper.prepare gives this thread a Looper for the close call; quit is
					// requested before loop, so loop returns rather than blocking the thread.
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					Looper.myLooper().quit();
					Looper.loop();

				}
			} else {
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	};

	/**
	 * Built during field initialisation with the no-argument constructor, so it is bound to the
	 * thread creating the activity, the UI thread; what 1 carries the task list to display.
	 */
	Handler TaskListHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				List<TaskList> list = (List<TaskList>) msg.obj;
				showTaskList(list);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a non-empty stored usercode triggers the sign-in status check; its reply may come
		// after the list is shown, in which case the adapter sees issignin still false.
		if (takeUserCode().getUsercode().length() > 0) {
			requestIsSignin(takeUserCode());
		}
		setContentView(R.layout.get_credits_activity);
		findView();
		// Refreshes the userCode field, which requestTaskList here and clickSignin later read.
		takeUserCode();
		requestTaskList(userCode);
	}

	private void findView() {
		tv_titile = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.b_left);
		btn_right = (Button) findViewById(R.id.b_right);
		btn_left.setOnClickListener(this);
		tv_titile.setText("获取积分");
		btn_right.setVisibility(View.GONE);
		/**
		 * 条目
		 */
		listView = (ListView) findViewById(R.id.listview);

	}

	/**
	 * 获得用户
	 * 
	 * @return
	 */
	public UserCode2 takeUserCode() {

		// Reads the "usercode" preference, defaulting to "" when none is stored, so the result is
		// never null but may be empty; callers test its length to tell a logged-out user.
		userCode = new UserCode2();
		SharedPreferences pref = getSharedPreferences("user_info", MODE_PRIVATE);
		String userCodestr = pref.getString("usercode", "");
		userCode.setUsercode(userCodestr);
		return userCode;
	}

	/**
	 * 发送
	 * 
	 * @param u
	 */
	public void requestTaskList(UserCode2 u) {
		requestInterface("usercenter/credit/getTaskList",
				requestTaskListListener, HttpParams.beansToParams(u));

	}

	/**
	 * 任务条目
	 * 
	 * @param list
	 */
	public void showTaskList(List<TaskList> list) {
		// issignin is copied into the adapter at this moment; a later change from signinHandler
		// does not rebuild the list.
		TaskListAdapter adapter = new TaskListAdapter(GetCreditsActivity.this,
				list, issignin);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast expects each row view from TaskListAdapter to be a LinearLayout holding
				// a Button with id button.
				LinearLayout l = (LinearLayout) view;
				Button bb=(Button) l.findViewById(R.id.button);
				// Positions index the field tList, the same list passed in here unless a newer
				// reply has replaced it. taskid and callback are kept for onCompleteHandler, which
				// uses them after a share completes.
				taskid = tList.get(position).getTaskId();
				String str = tList.get(position).getTaskContent();
				callback = tList.get(position).getCallback();
				int i= tList.get(position).getTaskStatus();
				// Starts a fixed package's launcher activity in a new task; if that package is
				// absent, startActivity throws ActivityNotFoundException and a toast is shown
				// instead.
				if ("WECHAT".equals(str)) {
					Intent intent = new Intent();
					ComponentName cmp = new ComponentName("com.tencent.mm",
							"com.tencent.mm.ui.LauncherUI");
					intent.setAction(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setComponent(cmp);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						QDToast.showToast("未安装微信");
					}
				} else if ("CALL".equals(str)) {
	              // A task status of 1 suppresses the share; any other value opens it.
	              if(i!=1){
	            	  fenxiang();
	              }
				} else if ("SUGGEST".equals(str)) {
					startActivityToFeedBackActivity();
				} else if ("SIGNIN".equals(str)) {
					// The row button's background is changed as soon as the sign-in request is
					// sent, before its reply arrives.
					if (issignin == false) {
						clickSignin();
						bb.setBackgroundResource(R.drawable.img_nolabel);
					}
				} else if ("BBS".equals(str)) {
					QDToast.showToast("论坛");
				}

			}

		});
	}

	/**
	 * s is rendered with Html.fromHtml, so the server's msg may carry markup; the confirm button
	 * only dismisses the dialog.
	 */
	public void newDialog(String s) {
		final Dialog dialog = new Dialog(GetCreditsActivity.this,
				R.style.alertDialog);
		dialog.setContentView(R.layout.signin_succeed_activity);
		TextView text = (TextView) dialog.findViewById(R.id.text);
		text.setText(Html.fromHtml(s));
		dialog.show();
		ImageButton btn = (ImageButton) dialog.findViewById(R.id.confirm);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 意见反馈
	 */
	public void startActivityToFeedBackActivity() {
		Intent intent = new Intent();
		intent.setClass(GetCreditsActivity.this, FeedBackActivity.class);
		startActivity(intent);
	}

	/**
	 * 签到
	 */

	public void clickSignin() {
		// userCode is null only before takeUserCode has run; a logged-out user has a non-null
		// object with an empty usercode, which is still sent to the server.
		if (userCode != null) {
			requestSignin(userCode);
		} else {
			QDToast.showToast("请登录");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.b_left:
			finish();
			break;
		}
	}

	/**
	 * 签到
	 * 
	 * @param u
	 */
	private void requestSignin(UserCode2 u) {
		requestInterface("usercenter/credit/signin", requestSigninLintener,
				HttpParams.beansToParams(u));
	}

	/**
	 * retv "0" shows the server's msg, rendered as HTML, in a dialog. Any other retv shows the
	 * already-signed-in toast, and no reply the network-failure toast.
	 */
	public DownLoadListener.OnDownLoadListener requestSigninLintener = new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String result, int idType) {
			if (!"".equals(result) && result != null) {

				QDJsonUtil<Object> qq = new QDJsonUtil<Object>();
				Map<String, Object> map = qq.jsonToBean(result, Object.class);
				// retv and msg are cast straight to String, so the parser must yield strings for
				// these keys.
				String retv = (String) map.get("retv");
				String msgg = (String) map.get("msg");
				if ("0".equals(retv)) {
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					// the dialog needs a running looper: it is shown on the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							newDialog(msgg);
						}
					});
					Looper.myLooper().quit();
					Looper.loop();
				}else{
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("今天已签到");
					Looper.myLooper().quit();
					Looper.loop();
				}

			} else {
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}

		}
	};

	/**
	 * 积分分享
	 */
	public void fenxiang() {
		// Initialises ShareSDK before each share; the callback set on oks below is this activity,
		// so onComplete, onCancel and onError receive the outcome.
		ShareSDK.initSDK(GlobalStaticVariable.context, "YOUR_SHARESDK_APP_KEY");
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setCallback(this);
		oks.setNotification(R.drawable.ic_launcher, "点点快修");
		oks.setTitle("点点快修");
		oks.setTitleUrl("http://app.example:8081/QDMshowServices/recommendFriends.html");

		oks.setText("'点点快修'不错哦,您可以用她随时查看最新的质量新闻,查询附近的原厂维修服务网点,非常方便快捷.推荐你也来试试!"
				+ "http://app.example:8081/QDMshowServices/recommendFriends.html");

		// 图片的路径
		oks.setImagePath(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/dotdotx/ic_launcher.png");
		oks.setUrl("http://app.example:8081/QDMshowServices/recommendFriends.html");
		oks.setComment("赞");
		oks.setSite("点点快修");
		oks.setSiteUrl("http://app.example:8081/QDMshowServices/recommendFriends.html");
		// 打开分享
		oks.show(GlobalStaticVariable.context);

	}

	@Override
	public void onCancel(Platform platform, int arg1) {

		Log.i("TAG", "sssssssssssssssssssssssssss");

	}

	@Override
	public void onComplete(Platform platform, int i,
			HashMap<String, Object> arg2) {
		// Hands the follow-up request to onCompleteHandler so it runs on the thread that owns that
		// handler, the UI thread.
		Message msg = Message.obtain();
		msg.what = 1;
		onCompleteHandler.sendMessage(msg);
	}

	Handler onCompleteHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The request path is callback up to its first dot, e.g. "a/b.do" gives "a/b"; a
				// callback without a dot makes indexOf return -1 and substring throw. The task id
				// goes as a Task bean with the usercode appended as a further &-joined parameter.
				requestInterface(callback.substring(0, callback.indexOf(".")), requestTaskCallbackListener,
						HttpParams.beansToParams(new Task(taskid))+"&usercode="+takeUserCode().getUsercode());
				break;
			}
		}
	};

	@Override
	public void onError(Platform platform, int i, Throwable arg2) {
		Log.i("TAG", "qqqqqqqqqqqqqqqqqqqqqqqqqqqqqqqq");

	}
	/**
	 * Asks for today's sign-in status; the reply goes to requestSigninLintenerissignin.
	 */
	private void requestIsSignin(UserCode2 u) {
		requestInterface("usercenter/credit/isSignin",
				requestSigninLintenerissignin, HttpParams.beansToParams(u));
	}

	public DownLoadListener.OnDownLoadListener requestSigninLintenerissignin = new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String result, int idType) {
			if (!"".equals(result) && result != null) {

				QDJsonUtil<Object> qq = new QDJsonUtil<Object>();
				Map<String, Object> map = qq.jsonToBean(result, Object.class);
				String retv = (String) map.get("retv");
				// Only retv "G0001" marks the user as signed in; any other reply, or none, leaves
				// issignin unchanged.
				if ("G0001".equals(retv)) {
					Looper.prepare();
					Message msg = Message.obtain();
					msg.what = 1;
					// issignin is set through signinHandler so the write happens on the UI thread,
					// where showTaskList reads it.
					signinHandler.sendMessage(msg);
					Looper.myLooper().quit();
					Looper.loop();
				}

			}

		}
	};
	Handler signinHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				issignin = true;
				break;
			}
		}
	};
	public DownLoadListener.OnDownLoadListener requestTaskCallbackListener = new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String result, int idType) {
			if (!"".equals(result) && result != null) {

				QDJsonUtil<Object> qq = new QDJsonUtil<Object>();
				Map<String, Object> map = qq.jsonToBean(result, Object.class);
				

			}

		}
	};

}
