/*
 * Drives the account side panel: a login form that turns into a personal center once a user code
 * is stored in the user_info preferences. Password login, the password-reset mail and third-party
 * login each send a request through the host QDBaseFragmentActivity. Their listeners parse the
 * JSON reply and post numbered messages to LoginHandle, which updates the views on the fragment's
 * thread. Third-party sign-in goes through ShareSDK: authorize() starts a user-info request, and
 * its callbacks post to thirdLoginHandler, which then calls the server's third-party login. After
 * any login the code is saved, and user info and credits are fetched and shown; onCreateView must
 * run first, since it sets up the views and the TelephonyManager these paths use.
 */
package cn.zallelio.qdmshow;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDBaseFragmentActivity;
import cn.zallelio.qdmshow.beans.Logout;
import cn.zallelio.qdmshow.beans.Member;
import cn.zallelio.qdmshow.beans.Remaincredits;
import cn.zallelio.qdmshow.beans.SendEmail;
import cn.zallelio.qdmshow.beans.ThirdLogin;
import cn.zallelio.qdmshow.beans.UserCode;
import cn.zallelio.qdmshow.beans.UserCode2;
import cn.zallelio.qdmshow.beans.UserInformation;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.HelpValidate;
import cn.zallelio.qdmshow.util.MyActivityManager;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for every button in the layout and as the ShareSDK
 * PlatformActionListener for third-party authorization.
 */
public class LeftFragment extends Fragment implements View.OnClickListener,PlatformActionListener {

	private View mDrawerListView;

	private ImageButton logButton;

	private TextView regster;

	private EditText mobmilName, password;

	/**
	 * Last Member built by setMember(); it is replaced on every call.
	 */
	private Member member = null;

	// TextView
	private TextView noTextView, creditsTextView, nickTextView, anquan,
			forgetPassword;

	private TextView right_textView;

	// FrameLayout
	private FrameLayout frLog, frCenter;

	// ImageView
	private ImageView tencent_login, sina_login, wechat_login, qq_login;

	// RelativeLayout
	private RelativeLayout rl_integraction, rl_personal_data,
			rl_mondify_password, rl_device;

	private boolean isLog = false;

	/**
	 * Handle to the user_info preferences, reopened before each read or write; the usercode key
	 * there decides which panel is shown.
	 */
	private SharedPreferences userInfo;

	/**
	 * Holds the user code parsed from a login or third-party login reply; it becomes null after a
	 * reply without content.
	 */
	private UserCode usercode = new UserCode();
	
	/**
	 * Request bean carrying the current user code; it is sent when fetching user info and credits
	 * and is the source of the code in setLogout().
	 */
	private UserCode2 usercode2 = new UserCode2();

	private UserInformation userInformation = new UserInformation();

	private Remaincredits credits = new Remaincredits();

	private TextView tv_titile;

	private TextView register;

	/**
	 * Gives the device id used as device token in login, third-party login and logout requests; it
	 * is set in onCreateView, so those calls need the view created first.
	 */
	private TelephonyManager tm;

	/**
	 * Fragments are re-created through a public no-argument constructor, so all state comes from
	 * the views and preferences, not from constructor arguments.
	 */
	public LeftFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Publishes this instance through a static field of MainActivity so other code can reach
		// the panel.
		MainActivity.leftFragment = this;
		mDrawerListView = inflater.inflate(R.layout.login, container, false);
		findView();// 控件的初始化
		tm = (TelephonyManager) getActivity().getSystemService(
				Context.TELEPHONY_SERVICE);
		return mDrawerListView;
	}

	public void initleft() {
	}

	@Override
	public void onStart() {

		super.onStart();
		// Initializes ShareSDK on every start, before any third-party button can be used, then
		// refreshes the panel so changes made in other activities show on return.
		show(getActivity());

		isLogin();
	}

	/**
	 * 判断是否登录成功
	 */
	public void isLogin() {
		userInfo = getActivity()
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// An empty default means no stored code, which selects the login form.
		String userCode = userInfo.getString("usercode", "");
		if (userCode != null && userCode.length()>0) {
			frLog.setVisibility(View.GONE);
			frCenter.setVisibility(View.VISIBLE);
			tv_titile.setText("个人中心");
			right_textView.setVisibility(View.VISIBLE);
			right_textView.setText("注销");
			usercode2.setUsercode(userCode);
			// Both requests run independently; their replies arrive as messages 2 and 3 on
			// LoginHandle.
			requestUserInfo(usercode2);
			requestCredit(usercode2);
		} else {
			frLog.setVisibility(View.VISIBLE);
			frCenter.setVisibility(View.GONE);
			tv_titile.setText("会员登录");
			right_textView.setVisibility(View.GONE);
		}
	}

	/**
	 * 相关控件的初始化
	 */
	public void findView() {
		frLog = (FrameLayout) mDrawerListView.findViewById(R.id.fr_log);
		frCenter = (FrameLayout) mDrawerListView.findViewById(R.id.fr_center);

		rl_integraction = (RelativeLayout) mDrawerListView
				.findViewById(R.id.rl_integraction);
		rl_personal_data = (RelativeLayout) mDrawerListView
				.findViewById(R.id.rl_personal_data);
		rl_mondify_password = (RelativeLayout) mDrawerListView
				.findViewById(R.id.rl_mondify_password);
		rl_device = (RelativeLayout) mDrawerListView
				.findViewById(R.id.rl_devices);
		register = (TextView) mDrawerListView.findViewById(R.id.accessory);
		logButton = (ImageButton) mDrawerListView.findViewById(R.id.login);
		tv_titile = (TextView) mDrawerListView.findViewById(R.id.tv_title);
		mobmilName = (EditText) mDrawerListView.findViewById(R.id.login_name);
		password = (EditText) mDrawerListView.findViewById(R.id.password);
		noTextView = (TextView) mDrawerListView.findViewById(R.id.no);
		nickTextView = (TextView) mDrawerListView.findViewById(R.id.nick);
		creditsTextView = (TextView) mDrawerListView
				.findViewById(R.id.integral);

		/**
		 * 设置控件属性
		 */
		tv_titile.setText("会员登录");
		right_textView = (TextView) mDrawerListView.findViewById(R.id.b_right);
		// The logout link stays hidden until a user code is known.
		right_textView.setVisibility(View.GONE);

		// 设置控件属性
		tencent_login = (ImageView) mDrawerListView
				.findViewById(R.id.tencent_login);
		sina_login = (ImageView) mDrawerListView.findViewById(R.id.sina_login);
		wechat_login = (ImageView) mDrawerListView
				.findViewById(R.id.wechat_login);
		qq_login = (ImageView) mDrawerListView.findViewById(R.id.qq_login);

		anquan = (TextView) mDrawerListView.findViewById(R.id.anquan);

		// 设置控件监听
		tencent_login.setOnClickListener(this);
		sina_login.setOnClickListener(this);
		qq_login.setOnClickListener(this);
		wechat_login.setOnClickListener(this);

		// 设置控件监听
		register.setOnClickListener(this);
		logButton.setOnClickListener(this);

		rl_integraction.setOnClickListener(this);
		rl_personal_data.setOnClickListener(this);
		rl_mondify_password.setOnClickListener(this);
		rl_device.setOnClickListener(this);
		right_textView.setOnClickListener(this);

		forgetPassword = (TextView) mDrawerListView
				.findViewById(R.id.iv_accessory);
		forgetPassword.setOnClickListener(this);

	}

	/**
	 * 登录
	 */
	public void login() {
		// setMember() is called twice, so the validated Member and the sent Member are separate
		// objects built from the same field contents, each asking the TelephonyManager again.
		if (validateMember(setMember())) {
			requestLogin(setMember());

		}

	}

	/**
	 * 跳转到注册页面
	 */
	public void startActivityToRegisteractivity() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), Registeractivity.class);
		startActivity(intent);
	}

	public void findPassword() {
		// The login-name field doubles as the e-mail address for the reset request.
		if (validateEmail(setEmail()))
			requestResetPasswordParams(setEmail());
	}

	public SendEmail setEmail() {
		SendEmail s = new SendEmail();
		s.setEmail(mobmilName.getText().toString());
		return s;
	}

	public boolean validateEmail(SendEmail s) {
		boolean valid = false;
		// Checks run in order and stop at the first failure, which shows one toast: empty address
		// first, then address format.
		if (HelpValidate.strIsNull(s.getEmail().toString().trim())) {
			QDToast.showToast("邮箱不能为空");
		} else if (!HelpValidate.emailFormat(s.getEmail().toString().trim())) {
			QDToast.showToast("邮箱格式不正确");
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 找回密码参数
	 * 
	 * @param s
	 */
	public void requestResetPasswordParams(SendEmail s) {
		// The host activity must be a QDBaseFragmentActivity; it performs the request and later
		// calls the listener with the raw reply.
		QDBaseFragmentActivity a = (QDBaseFragmentActivity) getActivity();
		a.requestInterface("usercenter/user/resetPasswordBySendEmail",
				requestResetPasswordParamsListener,
				HttpParams.beansToParams("resetPasswordParams", s));
	}

	public DownLoadListener.OnDownLoadListener requestResetPasswordParamsListener = new DownLoadListener.OnDownLoadListener() {

		@SuppressWarnings("unchecked")
		@Override
		public void result(String result, int idType) {

			// An empty or null reply counts as a network failure.
			if (!"".equals(result) && result != null) {
				QDJsonUtil<Object> json = new QDJsonUtil<Object>();
				Map<String, Object> map = json.jsonToBean(result, Object.class);

				String retv = "";
				// A reply without retv throws here; the catch leaves retv empty, so that case is
				// handled as a failed send.
				try {
					retv = map.get("retv").toString();
				} catch (Exception e) {
				}
				// Only retv "0" counts as success; the next screen is opened by message 5 on
				// LoginHandle, not from this callback.
				if ("0".equals(retv)) {
					Message msg = Message.obtain();
					msg.what = 5;
					LoginHandle.sendMessage(msg);
				} else {

					// Looper.prepare() gives the callback's thread a Looper so the dialog close
					// and the toast can be called there; quit() before loop() makes loop() return
					// at once instead of blocking the thread.
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("发送邮件失败");
					Looper.myLooper().quit();
					Looper.loop();

				}

			} else {
				// Same Looper sequence as above, for a reply that never arrived.
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();

			}

		}
	};

	/**
	 * 返回Member
	 * 
	 * @return
	 */
	public Member setMember() {
		member = new Member();
		member.setUsername(mobmilName.getText().toString());
		member.setPassword(password.getText().toString());
		// The device id becomes the device token, which validateMember checks before anything
		// else.
		member.setDeviceToken(tm.getDeviceId());
		member.setDeviceType("ANDROID");
		return member;
	}

	/**
	 * 判断用户信息是否合乎标准
	 * 
	 * @param m
	 * @return boolean
	 */
	public boolean validateMember(Member m) {
		boolean valid = false;

		// Checks run in this order, and the first failure shows its toast and returns false:
		// device token, empty user name, user name not an e-mail address, empty password. The name
		// and password are trimmed only for checking, not in the Member.
		if (HelpValidate.strIsNull(m.getDeviceToken())) {
			QDToast.showToast("设备串码不能为空");

		} else if (HelpValidate.strIsNull(m.getUsername().toString().trim())) {
			QDToast.showToast("邮箱不能为空");

		} else if (!HelpValidate.emailFormat(m.getUsername().toString()
				.trim())) {
			QDToast.showToast("邮箱格式不正确");

		} else if (HelpValidate.strIsNull(m.getPassword().toString().trim())) {
			QDToast.showToast("密码不能为空");

		} else {
			valid = true;
		}

		return valid;

	}

	/**
	 * 送用户名和密码到服务器进行登录
	 * 
	 * @param m
	 */
	public void requestLogin(Member m) {

		QDBaseFragmentActivity a = (QDBaseFragmentActivity) getActivity();
		a.requestInterface("usercenter/user/login", requestLoginListener,
				HttpParams.beansToParams("loginParams", m));

	}

	public DownLoadListener.OnDownLoadListener requestLoginListener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
			if (!"".equals(result) && result != null) {

				QDJsonUtil<UserCode> json = new QDJsonUtil<UserCode>();
				Map<String, Object> map = json.jsonToBean(result,
						UserCode.class);

				// The content entry of the parsed map holds the UserCode; a reply without it gives
				// null and takes the error branch.
				usercode = (UserCode) map.get("content");

				if (usercode != null) {
					// A UserCode with an empty code posts no message and leaves the progress
					// dialog as it is.
					if (usercode.getUserCode().length() > 0) {

						Message msg = Message.obtain();
						msg.what = 1;
						msg.obj = usercode;
						LoginHandle.sendMessage(msg);

					}
				} else {
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					try {
						// Shows the server's msg text when present; a missing msg throws and falls
						// back to the fixed wrong-credentials toast.
						QDToast.showToast(map.get("msg").toString());
					} catch (Exception e) {
						QDToast.showToast("邮箱或密码错误");
					}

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
	 * Created with no explicit Looper, so it runs on the looper of the thread that creates the
	 * fragment. The what codes are 1 password login, 2 user info, 3 credits, 4 third-party login
	 * and 5 reset mail sent.
	 */
	Handler LoginHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				usercode = (UserCode) msg.obj;
				
				// Copies the code into usercode2 first, since the info and credit requests and a
				// later logout read it from there.
				usercode2.setUsercode(usercode.getUserCode());

				if (usercode.getUserCode().length() > 0) {
					frLog.setVisibility(View.GONE);
					frCenter.setVisibility(View.VISIBLE);
					tv_titile.setText("个人中心");
					right_textView.setText("注销");
					right_textView.setVisibility(View.VISIBLE);
					userInfo = getActivity().getSharedPreferences("user_info",
							Context.MODE_PRIVATE);
					// commit() writes synchronously, so the code is stored before isLogin() next
					// reads it in onStart().
					userInfo.edit()
							.putString("usercode", usercode2.getUsercode())
							.commit();
					requestUserInfo(usercode2);
					requestCredit(usercode2);

					// 登录之后,若bundle不为空，则启动指定的界面
					Bundle bundle = getActivity().getIntent().getExtras();
					if (bundle != null) {
						// CLASS names the activity that was waiting for a login, and the new
						// activity gets all extras of the host's intent. For example, CLASS set to
						// cn.zallelio.qdmshow.GoodLuckActivity starts it and keeps the host open,
						// while any other name also finishes the host.
						String clas = bundle.getString("CLASS");
						if (clas != null && !"".equals(clas)) {
							Intent intent = null;
							try {
								intent = new Intent();
								intent.setClass(getActivity(),
										Class.forName(clas));// 反射
								intent.putExtras(getActivity().getIntent()
										.getExtras());// 传递参数
								startActivity(intent);

								if (!"cn.zallelio.qdmshow.GoodLuckActivity".equals(clas))
									getActivity().finish();

							} catch (ClassNotFoundException e) {
								// An unknown class name only prints a stack trace; the panel still
								// shows the personal center.
								e.printStackTrace();
							}
						}
					}

				}

				break;
			case 2:
				userInformation = (UserInformation) msg.obj;
				
				// Stores the card number under no in user_info; any exception while doing so is
				// ignored and the views are still filled.
				try {
					SharedPreferences userno = getActivity()
							.getSharedPreferences("user_info",
									Context.MODE_PRIVATE);
					userno.edit()
							.putString("no", userInformation.getCardNumber())
							.commit();
				} catch (Exception e) {
				}

				showInformation(userInformation);
				break;

			case 3:
				showRemaincreditMethod((Remaincredits) msg.obj);
				break;
			case 4:
				{
				// Third-party login result: same steps as message 1 but without the CLASS
				// redirect; an empty code changes nothing.
				usercode = (UserCode) msg.obj;
				
				usercode2.setUsercode(usercode.getUserCode());

				if (usercode2.getUsercode().length() > 0) {
					frLog.setVisibility(View.GONE);
					frCenter.setVisibility(View.VISIBLE);
					tv_titile.setText("个人中心");
					right_textView.setText("注销");
					right_textView.setVisibility(View.VISIBLE);
					userInfo = getActivity().getSharedPreferences("user_info",
							Context.MODE_PRIVATE);
					userInfo.edit()
							.putString("usercode", usercode2.getUsercode())
							.commit();
					requestUserInfo(usercode2);
					requestCredit(usercode2);
				}

				break;	
				}case 5://从忘记密码到找密码的界面设置邮箱
				
				{
				// Builds a fresh SendEmail from the current login-name text, so the address passed
				// on is whatever the field holds when this message runs.
				Intent intent=new Intent();
				intent.setClass(getActivity(), ChangePasswordActivity.class);
				Bundle b=new Bundle();
				b.putSerializable("email", setEmail());
				intent.putExtras(b);
				startActivity(intent);
				break;}
			}
		}
	};
	
	
	
	public DownLoadListener.OnDownLoadListener requestUserInfoListener = new DownLoadListener.OnDownLoadListener() {
		
		@Override
		public void result(String result, int idType) {

			if (!"".equals(result) && result != null) {

				QDJsonUtil<UserInformation> json = new QDJsonUtil<UserInformation>();
				Map<String, Object> map = json.jsonToBean(result,
						UserInformation.class);

				// A reply without content closes the dialog with no toast.
				userInformation = (UserInformation) map.get("content");

				if (userInformation != null) {

					Message msg = Message.obtain();
					msg.what = 2;
					msg.obj = userInformation;
					LoginHandle.sendMessage(msg);

				} else {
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
	 * 获取用户信息
	 */
	private void requestUserInfo(UserCode2 u) {
		QDBaseFragmentActivity a = (QDBaseFragmentActivity) getActivity();
		a.requestInterface("usercenter/user/getUserInfo",
				requestUserInfoListener, HttpParams.beansToParams(u));
	}

	/**
	 * 显示用户信息
	 * 
	 * @param ui
	 */
	public void showInformation(UserInformation ui) {
		// For card number 123 the text is 卡号 followed by three spaces and 123; the security code
		// gets a single space.
		noTextView.setText("卡号" + "   " + ui.getCardNumber());
		nickTextView.setText(ui.getNickname());
		anquan.setText("安全码" + " " + ui.getSecurityCode());

	}

	/**
	 * 显示积分
	 * 
	 * @param rd
	 */
	public void showRemaincreditMethod(Remaincredits rd) {

		// String concatenation renders whatever getRemaincredit() returns followed by one space.
		creditsTextView.setText(rd.getRemaincredit() + " ");
	}

	/**
	 * 获取积分
	 */
	public void requestCredit(UserCode2 s) {
		QDBaseFragmentActivity a = (QDBaseFragmentActivity) getActivity();
		a.requestInterface("usercenter/credit/getCredit",
				requestCreditListener, HttpParams.beansToParams(s));
	}

	public DownLoadListener.OnDownLoadListener requestCreditListener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
			if (!"".equals(result) && result != null) {

				QDJsonUtil<Remaincredits> json = new QDJsonUtil<Remaincredits>();
				Map<String, Object> map = json.jsonToBean(result,
						Remaincredits.class);

				credits = (Remaincredits) map.get("content");

				// Missing content shows the empty-credits toast and leaves the old value on
				// screen.
				if (credits != null) {

					Message msg = Message.obtain();
					msg.what = 3;
					msg.obj = credits;
					LoginHandle.sendMessage(msg);

				} else {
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
	 * 注销
	 */
	public void logout() {

		new AlertDialog.Builder(getActivity())
				.setTitle("提示")
				.setMessage("确认注销吗？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();

								// Closes every activity tracked by MyActivityManager before the
								// request and the local reset.
								MyActivityManager mam = MyActivityManager
										.getInstance();
								mam.finishAllActivity();
								// setLogout() reads usercode2 and the device id, so it must run
								// before the preferences are cleared; usercode2 itself is not
								// reset.
								requestLogout(setLogout());
								SharedPreferences userInfo = getActivity()
										.getSharedPreferences("user_info",
												Context.MODE_PRIVATE);
								// clear() drops every key in user_info, including the stored card
								// number, so isLogin() shows the login form on the next start.
								userInfo.edit().clear().commit();

								frLog.setVisibility(View.VISIBLE);
								frCenter.setVisibility(View.GONE);
								tv_titile.setText("会员登录");
								// Clearing the fields keeps the previous credentials off the login
								// form.
								mobmilName.setText("");
								password.setText("");
								right_textView.setVisibility(View.GONE);

							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 注销上传的实体
	 * 
	 * @return
	 */
	public Logout setLogout() {
		Logout logout = new Logout();
		logout.setUserCode(usercode2.getUsercode());
		logout.setDeviceToken(tm.getDeviceId());
		logout.setDeviceType("ANDROID");
		return logout;

	}

	public void requestLogout(Logout logout) {
		QDBaseFragmentActivity a = (QDBaseFragmentActivity) getActivity();
		a.requestInterface("usercenter/user/loginout",
				requestLogoutListener,
				HttpParams.beansToParams("loginoutParams", logout));
	}

	public DownLoadListener.OnDownLoadListener requestLogoutListener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {

		}
	};

	/**
	 * 跳转至积分详情界面
	 */
	public void startActivityToIntegralDetailActivity() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), CreditsDetailActivity.class);
		startActivity(intent);
	}

	/**
	 * 跳转至个人资料界面
	 */
	public void startActivityToPersonageDataActivity() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), PersonageDataActivity.class);
		startActivity(intent);
	}

	/**
	 * 跳转至修改密码界面
	 */
	public void startActivityToModifyPasswordActivity() {
		Intent intent = new Intent();
		intent.putExtra("isshowoldpassword", 0);
		intent.setClass(getActivity(), ModifyPasswordActivity.class);
		startActivity(intent);
	}

	/**
	 * 跳转至设备界面
	 */
	public void startActivityToDeviceActivity() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), DeviceActivity.class);
		startActivity(intent);
	}
	
	/**
	 * QQ授权登录
	 */
	
	public void qqLogin(){
		
		// A platform that already holds an authorization has it removed first, so each login asks
		// the user to authorize again.
		Platform qzone=ShareSDK.getPlatform(getActivity(), QZone.NAME);
		if(qzone.isValid()){qzone.removeAccount(true);}
		authorize(qzone);
	}
	
	/**
	 * Message codes for thirdLoginHandler; 2, 3 and 4 share numbers with LoginHandle codes but go
	 * to a different handler.
	 */
	private static final int MSG_SMSSDK_CALLBACK=1;
	private static final int MSG_AUTH_CANCEL=2;
	private static final int MSG_AUTH_ERROR=3;
	private static final int MSG_AUTH_COMPLETE=4;
	
	/**
	 * 授权
	 */
	
	private void authorize(Platform plat) {
		
		// The progress dialog is shown before the null check; the PlatformActionListener callbacks
		// close it on cancel or error.
		QDAlertDialog.showUploading.show();
		if (plat == null) {
			return;
		}
		// This fragment receives onComplete, onCancel and onError for the request.
		plat.setPlatformActionListener(this);
		//关闭SSO授权
		plat.SSOSetting(true);
		// showUser(null) fetches the signed-in account, which triggers authorization; its
		// callbacks report ACTION_USER_INFOR, the only action they act on.
		plat.showUser(null);
	}
	
	
	/**
	 * 初始化sdk
	 */
	public void show(Context context) {
		initSDK(context);
	}
	
	// 初始化
	private void initSDK(Context context) {
		ShareSDK.initSDK(context);
	}
	
	// 新浪微博登录
	public void xinLangWeboLogin() {
		Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		if (sina.isValid()) {
			sina.removeAccount(true);
		}
		authorize(sina);
		

	}

	// 腾讯微博登录
	public void twitterLogin() {
		Platform twitter = ShareSDK.getPlatform(TencentWeibo.NAME);
		if (twitter.isValid()) {
			twitter.removeAccount(true);
		}
		
		authorize(twitter);
	}

	// 微信登录
	public void wechatLogin() {
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		if (wechat.isValid()) {
			wechat.removeAccount(true);
		}
		
		authorize(wechat);
	}

	@Override
	public void onClick(View v) {
		// Each view id maps to one action; other ids are ignored.
		switch (v.getId()) {
		case R.id.login:// 登录
			login();
			break;
		case R.id.accessory:// 注册
			startActivityToRegisteractivity();
			break;
		case R.id.iv_accessory://忘记密码
			findPassword();
			break;
		case R.id.qq_login:// qq登录
			qqLogin();
			break;
		case R.id.sina_login:// 新浪微博登录
			xinLangWeboLogin();
			break;
		case R.id.tencent_login:// 腾讯微博登录
			twitterLogin();
			break;
		case R.id.wechat_login:// 微信登录
			wechatLogin();
			break;
		case R.id.rl_integraction:// 积分
			startActivityToIntegralDetailActivity();
			break;
		case R.id.b_right:// 注销
			logout();
			break;
		case R.id.rl_personal_data:// 个人资料
			startActivityToPersonageDataActivity();
			break;
		case R.id.rl_mondify_password:// 修改密码
			startActivityToModifyPasswordActivity();
			break;
		case R.id.rl_devices:// 设备
			startActivityToDeviceActivity();
			break;
		}
	}

	/**
	 * 授权取消  绑定账号
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		// Closes the progress dialog for any action, but only a user-info cancel shows the toast.
		QDAlertDialog.showUploading.close();
		if (action == Platform.ACTION_USER_INFOR) {
			thirdLoginHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
		}
	}

	/**
	 * 授权成功   绑定账号
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		
		// Token, user id and name come from the platform's local store filled by the
		// authorization.
		PlatformDb db = platform.getDb();
		String Token=db.getToken();		
		String UserId = db.getUserId();
		System.out.println(UserId);
		String UserName=db.getUserName();
		String platformname=platform.getName();

		if (action == Platform.ACTION_USER_INFOR) {
			// The data is handed to thirdLoginHandler so the follow-up request and toasts run on
			// the fragment's thread.
			Message msg = new Message();
			msg.what = MSG_AUTH_COMPLETE;
			// The order Token, UserId, UserName, platform name must match the unpacking in
			// thirdLoginHandler.
			msg.obj = new Object[] { Token, UserId, UserName,platformname };
			thirdLoginHandler.sendMessage(msg);
		}
	}

	/**
	 * 授权出错 绑定账号
	 */
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		QDAlertDialog.showUploading.close();
		if (action == Platform.ACTION_USER_INFOR) {
			thirdLoginHandler.sendEmptyMessage(MSG_AUTH_ERROR);
		}
		t.printStackTrace();
	}

	/**
	 * 第三方登陆 绑定账号 发送请求
	 */
	Handler thirdLoginHandler = new Handler() {
		// Turns a completed authorization into a server login, or shows a cancel or error toast.
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case MSG_AUTH_COMPLETE:
				Object[] objs = (Object[]) msg.obj;
				String Token = (String) objs[0];
				String UserId = (String) objs[1];
				String UserName = (String) objs[2];
				String platformname= (String) objs[3];
				/**
				 * 组装第三方登录参数
				 */
				ThirdLogin thirdLogin = new ThirdLogin();
				thirdLogin.setDeviceToken(tm.getDeviceId());
				thirdLogin.setDeviceType("ANDROID");			
				thirdLogin.setThirdAccessToken(Token);
				thirdLogin.setThirdNickName(UserName);			
				thirdLogin.setThirdType(platformname);
				thirdLogin.setThirdOpenId(UserId);
				// The third-party user name is always sent empty; the platform's user name travels
				// as the nickname.
				thirdLogin.setThirdUserName("");

				requestThirdLogin(thirdLogin);
				break;
			case MSG_AUTH_CANCEL:
				Toast.makeText(getActivity(), R.string.auth_cancel, Toast.LENGTH_SHORT)
						.show();
				break;
			case MSG_AUTH_ERROR:
				Toast.makeText(getActivity(), R.string.auth_error, Toast.LENGTH_SHORT)
						.show();
				break;
			}
		};
	};

	/**
	 * The reply goes to requestThirdLoginListener, which reports success as message 4 on
	 * LoginHandle.
	 */
	private void requestThirdLogin(ThirdLogin thirdLogin) {
		QDBaseFragmentActivity a = (QDBaseFragmentActivity) getActivity();
		a.requestInterface("usercenter/user/thirdLogin",
				requestThirdLoginListener,
				HttpParams.beansToParams("thirdUserParams", thirdLogin));

	}

	public DownLoadListener.OnDownLoadListener requestThirdLoginListener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
			if (!"".equals(result) && result != null) {

				QDJsonUtil<UserCode> json = new QDJsonUtil<UserCode>();
				Map<String, Object> map = json.jsonToBean(result, UserCode.class);

				// A reply with content is passed on as message 4; the code length is checked later
				// in LoginHandle.
				usercode = (UserCode) map.get("content");

				if (usercode != null) {

					Message msg = Message.obtain();
					msg.what = 4;
					msg.obj = usercode;
					LoginHandle.sendMessage(msg);

				} else {
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("第三方登录失败");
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


}
