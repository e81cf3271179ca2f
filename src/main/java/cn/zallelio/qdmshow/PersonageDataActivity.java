/*
 * Shows the signed-in user's nickname and email, and shows which third-party accounts are bound.
 * It also lets the user bind QZone, Sina Weibo, Tencent Weibo or WeChat through ShareSDK. The
 * stored usercode is sent to getUserInfo and getThird, and their listeners parse the JSON and post
 * the result to userInformationHandle, which updates the views on the activity's thread. Tapping
 * an unbound platform row drops any earlier authorization and asks that platform for user info.
 * ShareSDK callbacks post to thirdLoginHandler, which builds a ThirdLogin and calls bindThird. A
 * bind that returns retv "0" triggers getThird again, so the row switches to bound and further
 * taps on it are ignored.
 */
package cn.zallelio.qdmshow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.ThirdInformation;
import cn.zallelio.qdmshow.beans.ThirdLogin;
import cn.zallelio.qdmshow.beans.UserCode2;
import cn.zallelio.qdmshow.beans.UserInformation;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 个人资料的activity
 */
public class PersonageDataActivity extends QDNetWorkActivity implements
		PlatformActionListener {
	private Button btn_left;
	private Button btn_right;
	private RelativeLayout rl_goods;
	private RelativeLayout rl_nickname;
	private RelativeLayout rl_mobile;
	private RelativeLayout rl_qq;
	private RelativeLayout rl_wechat;
	private RelativeLayout rl_xinlang;

	private RelativeLayout rl_tengxun;
	/**
	 * Read in thirdLoginHandler for the device id sent with a bind request, so it must be set in
	 * onCreate before any authorization completes.
	 */
	private TelephonyManager tm;
	private TextView tv_titile;
	private TextView tv_nickname;
	private TextView tv_mailbox;
	private TextView tv_qq;
	private TextView tv_weibo;
	private TextView tv_xinlang;
	private TextView tv_wechat;
	/**
	 * Set true by showView only when the server's email is the empty string; it decides whether
	 * the rl_mobile row opens AddMailboxActivity.
	 */
	private boolean isEmailNull = false;
	private UserCode2 userCode = null;

	/**
	 * Each flag starts true, which keeps its row tappable. showBind sets a flag false when that
	 * platform appears in the getThird result, and nothing sets it back, so a bound row stays
	 * inert for the life of this activity.
	 */
	private boolean qq = true;
	private boolean tengxun = true;
	private boolean xinlang = true;
	private boolean wechat = true;
	
	private List<ThirdInformation> list = new ArrayList<ThirdInformation>();
	private UserInformation userInformation = new UserInformation();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_data);
		 tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		 
		// takeUserCode must run first because both requests serialize userCode; findView binds the
		// views before any handler message can reach showView or showBind.
		takeUserCode();
		findView();
		requestUserInfo(userCode);
		requestThird(userCode);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart also follows onCreate, so the profile is fetched again every time the activity
		// becomes visible, including the first start.
		requestUserInfo(userCode);
	}
	/**
	 * 取出本地存储的usercode
	 */
	public UserCode2 takeUserCode() {
		// Rebuilt on every call; a missing "usercode" preference yields an empty usercode, not
		// null.
		userCode = new UserCode2();
		SharedPreferences sp = getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		String userCodestr = sp.getString("usercode", "");
		userCode.setUsercode(userCodestr);
		return userCode;
	}

	/**
	 * 获取用户资料信息
	 * 
	 * @param code
	 */
	private void requestUserInfo(UserCode2 code) {
		this.requestInterface("usercenter/user/getUserInfo",
				requestUserInfoListener, HttpParams.beansToParams(code));
	}

	public DownLoadListener.OnDownLoadListener requestUserInfoListener = new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String result, int idType) {
			if (!"".equals(result) && result != null) {
				QDJsonUtil<UserInformation> json = new QDJsonUtil<UserInformation>();
				Map<String, Object> map = json.jsonToBean(result,
						UserInformation.class);
				// The "content" entry of the parsed map holds the UserInformation; the field is
				// overwritten even when that entry is null.
				userInformation = (UserInformation) map.get("content");
				if (userInformation != null) {// string转bean成功，在UI线程实现更新
					// Posting to userInformationHandle, which was created with the activity, moves
					// the view update onto the activity's thread; what=1 selects showView.
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = userInformation;
					userInformationHandle.sendMessage(msg);
				} else {// string转bean失败不做处理
					// Prepares a Looper on the calling thread so the dialog close can run there,
					// then quits it so the following loop() returns at once instead of blocking
					// the thread.
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					Looper.myLooper().quit();
					Looper.loop();
				}
			} else {// 返回为空时提示网络请求失败(网络连接超时)
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	};
	/**
	 * Codes 1, 2 and 3 here share values with thirdLoginHandler's constants without conflict,
	 * because each handler only receives the messages sent to it.
	 */
	Handler userInformationHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				showView((UserInformation) msg.obj);
				break;
			case 2:
				showBind((List<ThirdInformation>) msg.obj);
				break;
			case 3:
				requestThird(userCode);
				break;
			}

		}
	};

	/**
	 * thirdType is matched as an exact string and unknown types are skipped. For example, one
	 * entry with "SinaWeibo" sets tv_xinlang to "已绑定" and xinlang to false, leaving the other
	 * three rows tappable.
	 */
	public void showBind(List<ThirdInformation> thirdInformationList) {
		for (int i = 0; i < thirdInformationList.size(); i++) {
			ThirdInformation thirdInformation = thirdInformationList.get(i);
			if (thirdInformation.getThirdType().equals("QZone")) {
				tv_qq.setText("已绑定");
				qq=false;
			} else if (thirdInformation.getThirdType().equals("SinaWeibo")) {
				tv_xinlang.setText("已绑定");
				xinlang=false;
			} else if (thirdInformation.getThirdType().equals("TencentWeibo")) {
				tv_weibo.setText("已绑定");
				tengxun=false;
			} else if (thirdInformation.getThirdType().equals("Wechat")) {
				tv_wechat.setText("已绑定");
				wechat=false;
			}
		}
	}

	/**
	 * Every click listener here is the activity itself, so all taps go through onClick.
	 */
	public void findView() {
		tv_titile = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.b_left);
		btn_right = (Button) findViewById(R.id.b_right);
		tv_titile.setText("个人资料");
		btn_right.setVisibility(View.GONE);
		btn_left.setOnClickListener(this);

		rl_nickname = (RelativeLayout) findViewById(R.id.rl_nickName);
		rl_mobile = (RelativeLayout) findViewById(R.id.rl_mobile);
		rl_qq = (RelativeLayout) findViewById(R.id.rl_qq);
		rl_tengxun = (RelativeLayout) findViewById(R.id.rl_tengxun);
		rl_xinlang = (RelativeLayout) findViewById(R.id.rl_xinlang);
		rl_goods = (RelativeLayout) findViewById(R.id.rl_goods);
	

		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_mailbox = (TextView) findViewById(R.id.tv_mailbox);
		tv_qq = (TextView) findViewById(R.id.tv_qq);
		tv_weibo = (TextView) findViewById(R.id.tv_weibo);
		tv_xinlang = (TextView) findViewById(R.id.tv_xinlang);
		tv_wechat = (TextView) findViewById(R.id.tv_wechat2);

		rl_wechat = (RelativeLayout) findViewById(R.id.rl_wechat);

		rl_nickname.setOnClickListener(this);
		rl_mobile.setOnClickListener(this);
		rl_qq.setOnClickListener(this);
		rl_tengxun.setOnClickListener(this);
		rl_xinlang.setOnClickListener(this);
		rl_goods.setOnClickListener(this);
		rl_wechat.setOnClickListener(this);

	}

	public void showView(UserInformation userInformation) {
		// Only an exact empty string marks the email as missing; a null email leaves isEmailNull
		// false.
		if (("").equals(userInformation.getEmail())) {
			isEmailNull = true;
		}
		tv_nickname.setText(userInformation.getNickname());
		tv_mailbox.setText(userInformation.getEmail());
	}

	public void startActivityToNickNameActivity(UserInformation userInformation) {
		Intent intent = new Intent();
		intent.setClass(this, NickNameActivity.class);
		Bundle bundle = new Bundle();
		// Passes the nickname currently on screen, not a value read from the userInformation
		// argument.
		bundle.putString("nickname", tv_nickname.getText().toString());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void startActivityToAddMailboxActivity() {
		// When the email was not empty, tapping the row does nothing.
		if (isEmailNull == true) {
			Intent intent = new Intent();
			intent.setClass(this, AddMailboxActivity.class);
			startActivity(intent);
		}
	}

	public void startActivityToQqActivity() {
		qqLogin();
	}

	public void startActivityToTwitterActivity() {
		twitterLogin();
	}

	public void startActivityToxinLangActivity() {
		xinLangWeboLogin();
	}

	public void startActivityToWeChatActivity() {
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		// 判断指定平台是否已经完成授权
		if (wechat.isValid()) {			
			// 移除指定平台的授权状态
			wechat.removeAccount(true);
		}
		authorize(wechat);
	}

	public void startActivityToConfigureRecipientActivity() {
		Intent intent = new Intent();
		intent.setClass(this, ConfigureRecipientActivity.class);
		startActivity(intent);
	}

	/**
	 * 获取个人第三方信息
	 * 
	 * @param code
	 */
	private void requestThird(UserCode2 code) {
		this.requestInterface("usercenter/user/getThird", requestThirdListener,
				HttpParams.beansToParams(code));
	}

	/**
	 * Runs for the initial load and again after every successful bind, through handler code 3.
	 */
	public DownLoadListener.OnDownLoadListener requestThirdListener = new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String result, int idType) {
			if (!"".equals(result) && result != null) {
				QDJsonUtil<ThirdInformation> json = new QDJsonUtil<ThirdInformation>();
				Map<String, Object> map = json.jsonToBean(result,
						ThirdInformation.class);
				// Clears the previous list object before the field is pointed at the new
				// response's list.
				if (list != null && list.size()>0) {
					list.clear();
				}
				list =  (List<ThirdInformation>) map.get("content");
				// An empty or missing list posts nothing, so the rows keep their current text.
				if (list != null&&list.size()>0) {// string转bean成功，在UI线程实现更新
					Message msg = Message.obtain();
					msg.what = 2;
					msg.obj = list;
					userInformationHandle.sendMessage(msg);
				} else {// string转bean失败不做处理
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					Looper.myLooper().quit();
					Looper.loop();
				}
			} else {// 返回为空时提示网络请求失败(网络连接超时)
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_nickName:
			startActivityToNickNameActivity(userInformation);
			break;
		case R.id.rl_mobile:
			startActivityToAddMailboxActivity();
			break;
		case R.id.rl_qq:
			// Each platform row starts authorization only while its flag is still true, that is,
			// until showBind has seen the platform bound.
			if (qq) {
				startActivityToQqActivity();
			}			
			break;
		case R.id.rl_tengxun:
			if (tengxun) {
				startActivityToTwitterActivity();
			}
			
			break;
		case R.id.rl_xinlang:
			if (xinlang) {
				startActivityToxinLangActivity();
			}			
			break;
		case R.id.rl_wechat:
			if (wechat) {
				startActivityToWeChatActivity();
			}			
			break;

		case R.id.rl_goods:
			startActivityToConfigureRecipientActivity();
			break;
		case R.id.b_left:
			this.finish();
			break;
		default:
			break;
		}
	}

	/*--------------------------------第三方登录开始---------------------------------*/
	// 第三方的属性
	private static final int MSG_SMSSDK_CALLBACK = 1;
	/**
	 * Codes handled by thirdLoginHandler, posted from onCancel, onError and onComplete.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;

	public void qqLogin() {
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		// 如果已经授权了，先移除授权再从新进行授权请求
		if (qzone.isValid()) {
			// Removing the stored QZone authorization makes the following request authorize again.
			qzone.removeAccount();
		}
		// qq平台进行授权请求
		authorize(qzone);
	}

	/*
	 * 调用相应平台的SDK向官方服务器请求授权
	 */
	private void authorize(Platform plat) {
		if (plat != null) {
			// Registers this activity for onComplete, onCancel and onError. showUser(null) then
			// requests the authorized user's info, which is why those callbacks act only on
			// ACTION_USER_INFOR.
			plat.setPlatformActionListener(this);
			plat.SSOSetting(true);// 关闭SSO授权，传true为网页授权，传false为客户端授权
			plat.showUser(null);

		}
	}

	/**
	 * Only initializes ShareSDK with the given context.
	 */
	public void show(Context context) {
		initSDK(context);
	}

	private void initSDK(Context context) {
		ShareSDK.initSDK(context);
	}

	public void xinLangWeboLogin() {
		Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		if (sina.isValid()) {
			sina.removeAccount();
		}
		authorize(sina);
	}

	public void twitterLogin() {
		// The twitter names in this method refer to the TencentWeibo platform.
		Platform twitter = ShareSDK.getPlatform(TencentWeibo.NAME);
		if (twitter.isValid()) {
			twitter.removeAccount();
		}
		authorize(twitter);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			thirdLoginHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Token, user id and user name are read from the platform's local store after
		// authorization.
		PlatformDb platDB = platform.getDb();// 获取平台数据DB

		// 第三方属性都在这里
		String Token = platDB.getToken();
		String UserId = platDB.getUserId();
		String UserName = platDB.getUserName();
		String platformname = platform.getName();
		if (action == Platform.ACTION_USER_INFOR) {// 判断成功的动作

			// The array order (token, user id, user name, platform name) must match the indices
			// that thirdLoginHandler unpacks.
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			msg.obj = new Object[] { Token, UserId, UserName, platformname };
			thirdLoginHandler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			thirdLoginHandler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		// The stack trace is printed for every action, while the error toast is posted only for
		// ACTION_USER_INFOR.
		t.printStackTrace();
	}

	Handler thirdLoginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_AUTH_CANCEL:
				Toast.makeText(PersonageDataActivity.this, R.string.auth_cancel,
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_AUTH_ERROR:
				Toast.makeText(PersonageDataActivity.this, R.string.auth_error,
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_AUTH_COMPLETE: {
				// Unpacks in the order onComplete packed the values. The device token comes from
				// tm, set in onCreate, and the device type is the fixed string "ANDROID".
				Object[] objs = (Object[]) msg.obj;
				String Token = (String) objs[0];
				String UserId = (String) objs[1];
				String UserName = (String) objs[2];
				String platformname = (String) objs[3];
				ThirdLogin thirdLogin = new ThirdLogin();
				thirdLogin.setDeviceToken(tm.getDeviceId());
				thirdLogin.setDeviceType("ANDROID");
				thirdLogin.setThirdAccessToken(Token);
				thirdLogin.setThirdNickName(UserName);
				thirdLogin.setThirdType(platformname);
				thirdLogin.setThirdOpenId(UserId);
				requestBindThird(thirdLogin);

			}
				break;
			}
		}

	};

	// 绑定第三方信息
	private void requestBindThird(ThirdLogin thirdLogin) {
		// thirdLogin is serialized under "thirdUserParams" with a usercode parameter appended.
		// Calling takeUserCode here rereads the preferences and also refreshes the userCode field.
		this.requestInterface("usercenter/user/bindThird",
				requestBindThirdListener, HttpParams.beansToParams(
						"thirdUserParams", thirdLogin)
						+ "&usercode="
						+ takeUserCode().getUsercode());

	}

	public DownLoadListener.OnDownLoadListener requestBindThirdListener = new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String result, int idType) {
			if (!"".equals(result) && result != null) {
				QDJsonUtil<Object> json = new QDJsonUtil<Object>();
				Map<String, Object> map = json.jsonToBean(result,
						Object.class);
				String string = (String) map.get("retv");
				// A "retv" of "0" counts as success. Message 3 then makes userInformationHandle
				// call requestThird, so showBind marks the newly bound platform.
				if (string.equals("0")) {
					Message msg = Message.obtain();
					msg.what = 3;
					userInformationHandle.sendMessage(msg);
				} else {// 绑定失败，提示服务器返回的信息
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					// For any other retv the server's "msg" text is shown as a toast, using the
					// same prepare, quit and loop sequence as the other listeners.
					QDToast.showToast((String) map.get("msg"));
					Looper.myLooper().quit();
					Looper.loop();
				}
			} else {// 返回为空时提示网络请求失败(网络连接超时)
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	};
}
