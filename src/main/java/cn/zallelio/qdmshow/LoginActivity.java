/*
 * Serves as both the login form and the personal center. A non-empty "usercode" in the private
 * "user_info" preferences decides which of the two frames is visible. Login validates the entered
 * email and password, posts them with the device id, and on success stores the returned code
 * before requesting the user's profile and credit balance. Each network callback parses the JSON
 * reply and passes the bean to LoginHandle with what codes 1, 2 and 3, and the handler updates the
 * views and preferences. Logout sends the code to the server, clears the preferences and shows the
 * login form again.
 */
package cn.zallelio.qdmshow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.Logout;
import cn.zallelio.qdmshow.beans.Member;
import cn.zallelio.qdmshow.beans.Remaincredits;
import cn.zallelio.qdmshow.beans.UserCode;
import cn.zallelio.qdmshow.beans.UserCode2;
import cn.zallelio.qdmshow.beans.UserInformation;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.HelpValidate;

import java.util.Map;

public class LoginActivity extends QDNetWorkActivity {
	private FrameLayout frLog;
	private FrameLayout frCenter;
	private RelativeLayout rl_integraction; // 我的积分
	private RelativeLayout rl_personal_data;// 个人资料
	private RelativeLayout rl_mondify_password;// 修改密码

	private ImageButton logButton;
	private TextView register;
	private TextView regster;
	private TextView tv_titile;
	private TextView right_textView;
	private TextView loginout; // 登出
	private TextView forgetPassword;
	private TelephonyManager tm;
	/**
	 * Rebuilt by each setMember call from the current field text.
	 */
	private Member member = null;
	private UserCode usercode = new UserCode();
	/**
	 * Carries the user code sent with the info, credit and logout requests. isLogin fills it from
	 * preferences, and LoginHandle fills it from a login reply.
	 */
	private UserCode2 usercode2 = new UserCode2();
	private UserInformation userInformation = new UserInformation();
	private Remaincredits credits = new Remaincredits();
	private EditText mobmilName;// 手机号
	private EditText password;// 密码

	private TextView noTextView;// 会员卡号

	private TextView creditsTextView;//积分

	private TextView nickTextView;//用户昵称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Source of the device id, which is sent as the device token at login and logout.
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		this.findView();
		// findView must run first, because isLogin toggles the frames, title and right text that
		// findView binds.
		this.isLogin();
		
	}
	/**
	 * 判断用户是否登录
	 */
	public void isLogin(){
		SharedPreferences preferences = getSharedPreferences("user_info",Context.MODE_PRIVATE);
		String user_Code = preferences.getString("usercode", "");
		// Because of the empty default, a missing code and an empty code both lead to the login
		// form.
		if (user_Code!=null && user_Code.length()>0) {
			frLog.setVisibility(View.GONE);
			frCenter.setVisibility(View.VISIBLE);
			tv_titile.setText("个人中心");
			right_textView.setVisibility(View.VISIBLE);
			right_textView.setText("注销");
			usercode2.setUsercode(user_Code);
			// A stored code skips the login request, and the profile and credits are fetched at
			// once.
			this.requestUserInfo(usercode2);
			this.requestCredit(usercode2);
		}else{
			frLog.setVisibility(View.VISIBLE);
			frCenter.setVisibility(View.GONE);
			tv_titile.setText("会员登录");
			right_textView.setVisibility(View.GONE);
		}
	}

	/**
	 * 控件绑定
	 */
	public void findView() {
		frLog = (FrameLayout) findViewById(R.id.fr_log);
		frCenter = (FrameLayout) findViewById(R.id.fr_center);
  
		rl_integraction = (RelativeLayout) findViewById(R.id.rl_integraction);
		rl_personal_data = (RelativeLayout) findViewById(R.id.rl_personal_data);
		rl_mondify_password = (RelativeLayout) findViewById(R.id.rl_mondify_password);

		register = (TextView) findViewById(R.id.accessory);
		logButton = (ImageButton) findViewById(R.id.login);
		tv_titile = (TextView) findViewById(R.id.tv_title);
		mobmilName = (EditText) findViewById(R.id.login_name);
		password = (EditText) findViewById(R.id.password);
		noTextView = (TextView) findViewById(R.id.no);
		nickTextView = (TextView) findViewById(R.id.nick);
		creditsTextView = (TextView) findViewById(R.id.integral);

		tv_titile.setText("会员登录");

		// The right title-bar text doubles as the logout button. It stays hidden until a user is
		// logged in.
		this.right_textView = (TextView) this.findViewById(R.id.b_right);
		right_textView.setVisibility(View.GONE);

		// The activity itself is the click listener, so each of these views is dispatched through
		// onClick by its id.
		register.setOnClickListener(this);
		logButton.setOnClickListener(this);
		rl_integraction.setOnClickListener(this);
		rl_personal_data.setOnClickListener(this);
		rl_mondify_password.setOnClickListener(this);
		right_textView.setOnClickListener(this);
	}

	/**
	 * 登录
	 */
	public void login() {

		// Each setMember call builds a new Member from the current text. The request therefore
		// sends the same values that passed validation while the fields are unchanged.
		if (this.validateMember(this.setMember())) {
			this.requestLogin(this.setMember());
		}
	}

	/**
	 * 注册
	 */
	public void startActivityToRegisteractivity() {
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, Registeractivity.class);
		this.startActivity(intent);
	}

	/**
	 * 忘记密码
	 */
	public void findPassword() {

	}

	/**
	 * 获取登录时的用户信息
	 * 
	 * @return Member
	 */
	public Member setMember() {
		// Replaces this.member on every call. The device token comes from TelephonyManager, and
		// the type is fixed as "ANDROID".
		this.member = new Member();
		this.member.setUsername(mobmilName.getText().toString());
		this.member.setPassword(password.getText().toString());
		this.member.setDeviceToken(tm.getDeviceId());
		this.member.setDeviceType("ANDROID");
		return this.member;
	}

	/**
	 * 对用户登录信息进行验证 <br>
	 * 未验证通过则直接提示信息
	 * 
	 * @param member
	 *            :用户信息
	 * @return boolean：验证结果
	 */
	public boolean validateMember(Member member) {
		// The checks run in order, and only the first failing one shows a toast. The trimmed
		// username must pass HelpValidate.emailFormat. The trimmed password needs at least 6
		// characters, so "12345" fails and " 123456 " passes.
		boolean status = false;
		if (HelpValidate.strIsNull(member.getDeviceToken())) {
			QDToast.showToast("设备串码不能为空");
		} else if (HelpValidate.strIsNull(member.getUsername().toString()
				.trim())) {
			QDToast.showToast("邮箱不能为空");
		} else if (!HelpValidate.emailFormat(member.getUsername().toString()
				.trim())) {
			QDToast.showToast("邮箱格式不正确");
		} else if (HelpValidate.strIsNull(member.getPassword().toString()
				.trim())) {
			QDToast.showToast("密码不能为空");
		} else if (member.getPassword().toString().trim().length() < 6) {
			QDToast.showToast("密码长度不能小于6位");
			
		} else {
			status = true;
		}

		return status;
	}

	public void requestLogin(Member m) {
		// The Member is sent as parameters under the name "loginParams", and the reply arrives in
		// requestLoginListener.
		this.requestInterface("usercenter/user/login",
				requestLoginListener, HttpParams.beansToParams("loginParams", m));
	}

	public DownLoadListener.OnDownLoadListener requestLoginListener = new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String result,int idType) {
			
			 // A null or empty reply is reported as a network failure. Calling equals on the
			 // literal first keeps a null result from throwing.
			 if (!("".equals(result)) && result != null) {
				 
				// QDJsonUtil returns a map whose "content" entry holds the parsed bean. A missing
				// bean is reported as a wrong user name or password.
				Map<String, Object> map = new QDJsonUtil<UserCode>().jsonToBean(result,UserCode.class);
				usercode = (UserCode) map.get("content");
				
				if (usercode != null) {
					// A bean with an empty code is dropped without a message to LoginHandle and
					// without a toast.
					if(usercode.getUserCode().length()>0){
						// No views are touched here. The bean goes to LoginHandle, which was
						// created with the activity and handles it on that thread's Looper.
						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = usercode;
						LoginHandle.sendMessage(msg);
					}
				}else{
					// Prepares a Looper on the calling thread for the dialog close and the toast.
					// It quits the Looper before looping, so Looper.loop returns at once instead
					// of blocking the callback.
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("用户名或密码错误");
					Looper.myLooper().quit();
					Looper.loop();
				}
			}else{  // 连不进去请求的服务器的提示
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	};

	/**
	 * 请求用户基本信息
	 * @param u UserCode2
	 */
	private void requestUserInfo(UserCode2 u) {
		// Uses the beansToParams overload without a parameter name, unlike login and logout.
		this.requestInterface("usercenter/user/getUserInfo",
				requestUserInfoListener,HttpParams.beansToParams(u));
	}
	
	public DownLoadListener.OnDownLoadListener requestUserInfoListener = new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String result,int idType) {

			 if (!("".equals(result)) && result != null) {
				 
				// A non-null UserInformation goes to LoginHandle as what 2, where showInformation
				// displays it.
				Map<String, Object> map = new QDJsonUtil<UserInformation>().jsonToBean(result,UserInformation.class);
				userInformation = (UserInformation) map.get("content");
				
				if (userInformation != null) {
					Message msg = Message.obtain();
					msg.what = 2;
					msg.obj = userInformation;
					LoginHandle.sendMessage(msg);
				} else{
					// Same Looper sequence as the login callback, here with a message for an empty
					// profile.
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("用户信息空数据");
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
	 * 显示用户信息
	 */
	public void showInformation(UserInformation ui){
		 this.noTextView.setText(ui.getCardNumber());
		 this.nickTextView.setText(ui.getNickname());
	}
	
	
   /**
    * 显示用户积分
    */
	public void showRemaincredit(Remaincredits rd){
		 // The credit is converted with String.valueOf because setText with an int would be read
		 // as a resource id.
		 this.creditsTextView.setText(String.valueOf(rd.getRemaincredit()));
	}
	
	/**
	 * 请求用户积分
	 * @param u UserCode2
	 */
	public void requestCredit(UserCode2 u) {
		this.requestInterface("usercenter/credit/getCredit",
				requestCreditListener,HttpParams.beansToParams(u));
	}
	
	public DownLoadListener.OnDownLoadListener requestCreditListener = new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String result,int idType) {

			 if (!("".equals(result)) && result != null) {
				 
				// A non-null Remaincredits goes to LoginHandle as what 3, where it is shown and
				// then stored.
				Map<String, Object> map = new QDJsonUtil<Remaincredits>().jsonToBean(result,Remaincredits.class);
				credits = (Remaincredits) map.get("content");
				
				if (credits != null) {
					Message msg = Message.obtain();
					msg.what = 3;
					msg.obj = credits;
					LoginHandle.sendMessage(msg);
				} else{
					// Same Looper sequence, here with a message for empty credit data.
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("积分空数据");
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
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that created
	 * the activity. The frame, text and preference updates from the three callbacks happen here.
	 */
	Handler LoginHandle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				usercode = (UserCode) msg.obj;
				usercode2.setUsercode(usercode.getUserCode());
				// Checked again before switching to the personal center. An empty code leaves the
				// login form in place.
				if (usercode.getUserCode().length() > 0) {
					frLog.setVisibility(View.GONE);
					frCenter.setVisibility(View.VISIBLE);
					tv_titile.setText("个人中心");
					right_textView.setText("注销");
					right_textView.setVisibility(View.VISIBLE);
					
					//保存登录状态 和 登录信息
					SharedPreferences preferences = getSharedPreferences("user_info",Context.MODE_PRIVATE);
					Editor edit = preferences.edit();
					// commit writes synchronously. Storing the code is what lets isLogin show the
					// personal center the next time this screen is created.
					edit.putString("usercode", usercode2.getUsercode()).commit(); 
					
					// Profile and credits are requested only after the code is saved, using
					// usercode2 as just set from the reply.
					requestUserInfo(usercode2);
					requestCredit(usercode2);
				}
				break;
			case 2:
				userInformation = (UserInformation) msg.obj;
				showInformation(userInformation);
				break;
			case 3: {
				credits = (Remaincredits) msg.obj;
				showRemaincredit(credits);
				
				//保存积分信息
				SharedPreferences preferences = getSharedPreferences("user_info",Context.MODE_PRIVATE);
				Editor edit = preferences.edit();
				// Stored under "credits" next to "usercode", so the clear in logout removes both.
				edit.putInt("credits", credits.getRemaincredit()).commit(); 
				
				break;
			}
			default:
				break;
			}
		}

	};

	/**
	 * 注销用户信息
	 */
	public void logout() {
		// usercode2 holds the code of this session, from a login response or from isLogin.
		this.requestLogout(this.setLogout());
		
		//清除登录状态 和 登录信息
		SharedPreferences preferences = getSharedPreferences("user_info",Context.MODE_PRIVATE);
		// clear removes every key in "user_info", so the next isLogin finds no code and shows the
		// login form.
		Editor edit = preferences.edit();
		edit.clear().commit(); 
		
		frLog.setVisibility(View.VISIBLE);
		frCenter.setVisibility(View.GONE);
		tv_titile.setText("会员登录");
		right_textView.setVisibility(View.GONE);
	}

	/**
	 * 获取退出是的用户信息
	 * 
	 * @return Logout
	 */
	public Logout setLogout() {
		Logout logout = new Logout();
		logout.setUserCode(this.usercode2.getUsercode());
		// The device token and type match the values sent at login.
		logout.setDeviceToken(tm.getDeviceId());
		logout.setDeviceType("ANDROID");
		return logout;
	}

	public void requestLogout(Logout l) {
		this.requestInterface("usercenter/user/loginout",
				requestLogoutListener, HttpParams.beansToParams("loginoutParams", l));
	}

	/**
	 * The server reply is ignored, and logout's local state changes do not depend on it.
	 */
	public DownLoadListener.OnDownLoadListener requestLogoutListener = new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String result,int idType) {
			
		}
	};
	
	/**
	 * 我的积分跳转
	 */
	public void startActivityToIntegralDetailActivity(){
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, CreditsDetailActivity.class);
		this.startActivity(intent);
	}
	
	/**
	 * 个人资料跳转
	 */
	public void startActivityToPersonageDataActivity(){
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, PersonageDataActivity.class);
		this.startActivity(intent);
	}
	
	/**
	 * 修改密码跳转
	 */
	public void startActivityToModifyPasswordActivity(){
		Intent intent = new Intent();
		intent.setClass(LoginActivity.this, ModifyPasswordActivity.class);
		this.startActivity(intent);
	}
	
	/**
	 * qq登陆验证
	 */
	public void qqLogin() {

	}

	/**
	 * 微信登陆验证
	 */
	public void wechatLogin() {

	}

	/**
	 * twitter登陆验证
	 */
	public void twitterLogin() {

	}


	@Override
	public void onClick(View v) {
		// super.onClick runs before the id switch. Ids not listed below get no further handling
		// here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.login:
			this.login();
			break;
		case R.id.accessory:
			this.startActivityToRegisteractivity();
			break;
		case R.id.rl_integraction:
			this.startActivityToIntegralDetailActivity();
			break;
		// R.id.b_right is the title-bar text that is visible only while logged in, so this branch
		// only fires from the personal center.
		case R.id.b_right:
			this.logout();
			break;
		case R.id.rl_personal_data:
			this.startActivityToPersonageDataActivity();
			break;
		case R.id.rl_mondify_password:
			this.startActivityToModifyPasswordActivity();
			break;
		default:
			break;
		}
	}
}
