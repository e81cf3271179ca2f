/*
 * Runs a member registration screen: on creation it downloads a verification-code picture on a
 * background thread, using the device id in the URL, and shows it. When the register button is
 * pressed, the typed fields are copied into a RegisterUser and checked in a fixed order. If they
 * pass, the request is sent through requestInterface, with the typed code appended. The result
 * arrives in requestRegisterListener, which closes the uploading dialog and shows a toast. On
 * success it finishes the screen; otherwise it shows the server message and loads a new picture.
 */
package cn.zallelio.qdmshow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.RegisterUser;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener.OnDownLoadListener;
import cn.zallelio.qdmshow.util.HelpValidate;
import cn.zallelio.qdmshow.util.InterfaceConstantClass;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 注册
 */
public class Registeractivity extends QDNetWorkActivity implements
		OnClickListener {
	private Button btn_left;
	private TextView tv_titile;
	private Button btn_right;
	/**
	 * These inputs are only read when register is pressed, so their text at that moment is what
	 * gets validated and sent.
	 */
	private EditText mailbox;
	private EditText confirm_password;
	private EditText verification;
	private CheckBox chkItem;
	private EditText password;
	private TextView xieyi;
	private ImageButton register;
	private ImageView mImageView;

	/**
	 * Supplies the device id for the picture URL, the user bean and the first validation check.
	 */
	private TelephonyManager tm;
	private TextView imgTextView;

	/**
	 * Replaced with a new object on every setRegisterUser call.
	 */
	private RegisterUser registerUser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Must be assigned before showImageView, because the picture URL reads tm.getDeviceId().
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		findView();
		showImageView();

	}

	/**
	 * Blocking GET that decodes the body only on status 200 and returns null for any other status.
	 * It is called from a worker thread, never the UI thread.
	 */
	public static Bitmap getBitmap(String path) throws IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(path);
		HttpResponse httpResponse = httpClient.execute(httpGet);
		int responseCode = httpResponse.getStatusLine().getStatusCode();
		InputStream inputStream = httpResponse.getEntity().getContent();
		Bitmap bitmap = null;
		if (responseCode == 200) {
			bitmap = BitmapFactory.decodeStream(inputStream);
			return bitmap;
		} else {
			return null;
		}
	}

	private void findView() {
		tv_titile = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.b_left);
		btn_right = (Button) findViewById(R.id.b_right);
		btn_left.setOnClickListener(this);
		tv_titile.setText("会员注册");
		btn_right.setVisibility(View.GONE);

		mailbox = (EditText) findViewById(R.id.mailbox);
		password = (EditText) findViewById(R.id.password);
		confirm_password = (EditText) findViewById(R.id.cofirm_password);
		verification = (EditText) findViewById(R.id.verification);
		chkItem = (CheckBox) findViewById(R.id.chkItem);
		xieyi = (TextView) findViewById(R.id.xieyi);
		// Draws the protocol text underlined; tapping it opens ProtocolActivity through onClick.
		xieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		register = (ImageButton) findViewById(R.id.register);
		register.setOnClickListener(this);

		xieyi.setOnClickListener(this);
		chkItem.setOnClickListener(this);

		mImageView = (ImageView) findViewById(R.id.iamge_view);
		imgTextView = (TextView) findViewById(R.id.img);
		// Tapping this text fetches a fresh picture through refreshView.
		imgTextView.setOnClickListener(this);
	}

	/** 显示验证码图片 */
	private void showImageView() {
		// the server keeps the answer for this device and checks it at register
		final String path = "http://" + InterfaceConstantClass.IP + ":"
				+ InterfaceConstantClass.PORT + InterfaceConstantClass.SERVICE
				+ "security/securityCodeImage.ikidyn?deviceToken=" + tm.getDeviceId();
		// The download runs on a new thread, and the ImageView is updated back on the UI thread
		// via runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap bitmap = Registeractivity.getBitmap(path);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mImageView.setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					// On an IOException the ImageView keeps whatever it showed before.
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Builds a fresh bean from the current field text with the device type fixed to "ANDROID".
	 */
	public RegisterUser setRegisterUser() {
		registerUser = new RegisterUser();
		registerUser.setEmail(mailbox.getText().toString());
		registerUser.setPassword(password.getText().toString());
		registerUser.setDeviceToken(tm.getDeviceId());
		registerUser.setDeviceType("ANDROID");
		return registerUser;
	}

	public boolean validataRegisterUser(RegisterUser ru) {
		if (HelpValidate.strIsNull(tm.getDeviceId())) {
			QDToast.showToast("设备串码不能为空");
			return false;
		}
		if (HelpValidate.strIsNull(ru.getEmail().toString().trim())) {
			QDToast.showToast("邮箱不能为空");
			return false;
		}
		if (!HelpValidate.emailFormat(ru.getEmail().toString().trim())) {
			QDToast.showToast("邮箱格式不正确");
			return false;
		}
		if (HelpValidate.strIsNull(ru.getPassword().toString().trim())) {
			QDToast.showToast("密码不能为空");
			return false;
		}
		if (ru.getPassword().toString().trim().length() < 6) {
			QDToast.showToast("密码不能小于六位");
			return false;
		}
		if (HelpValidate.strIsNull(confirm_password.getText().toString().trim())) {
			QDToast.showToast("确定密码不能为空");
			return false;
		}
		if (!confirm_password.getText().toString().trim()
				.equals(ru.getPassword().toString().trim())) {
			QDToast.showToast("两次密码不一致");
			return false;
		}
		if (HelpValidate.strIsNull(verification.getText().toString().trim())) {
			QDToast.showToast("验证码不能为空");
			return false;

		}
		if (!chkItem.isChecked()) {
			QDToast.showToast("请选择同意协议按钮");
			return false;
		}
		return true;

	}

	public void register() {
		// Validation and the request each get a bean built from the same field text.
		if (validataRegisterUser(setRegisterUser())) {
			requestRegister(setRegisterUser());
		}
	}

	private void requestRegister(RegisterUser ru) {
		// Bean fields go under the "registerParams" prefix, and the trimmed typed code is appended
		// as registerParams.securityCode.
		requestInterface("usercenter/user/register",
				requestRegisterListener,
				HttpParams.beansToParams("registerParams", ru)
						+ "&registerParams.securityCode=" + verification.getText().toString().trim());
	}

	/**
	 * Each branch prepares a Looper on the calling thread so the toast can be shown there, then
	 * quits and enters the loop.
	 */
	public OnDownLoadListener requestRegisterListener = new OnDownLoadListener() {

		@Override
		public void result(String result, int requestType) {
			// A null or empty reply counts as a failed network request.
			if ("".equals(result) || null == result) {
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			} else {
				QDJsonUtil<Object> jsonUtil = new QDJsonUtil<Object>();
				Map<String, Object> jsonMap = jsonUtil.jsonToBean(result,
						Object.class);
				// If "retv" is absent, retv stays "" and the failure branch runs.
				String retv = "";
				try {
					retv = jsonMap.get("retv").toString();
				} catch (Exception e) {
				}
				// Only retv "0" counts as success, and it closes this screen.
				if ("0".equals(retv)) {
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("注册成功");
					Registeractivity.this.finish();
					Looper.myLooper().quit();
					Looper.loop();
					return;
				} else {
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast((String) jsonMap.get("msg"));
					refreshView(); // the answer was used up: a new picture
					Looper.myLooper().quit();
					Looper.loop();
					return;
				}
			}
		}
	};

	public void startActivityToProtocolActivity() {
		Intent intent = new Intent();
		intent.setClass(this, ProtocolActivity.class);
		startActivity(intent);
	}

	/**
	 * Loads a new verification picture by repeating the same download.
	 */
	public void refreshView() {
		showImageView();
	}

	@Override
	public void onClick(View v) {
		// The checkbox click has no case here; its state only matters when validataRegisterUser
		// reads it.
		switch (v.getId()) {
		case R.id.b_left:
			this.finish();
			break;
		case R.id.img:
			refreshView();
			break;
		case R.id.xieyi:
			startActivityToProtocolActivity();
			break;
		case R.id.register:
			register();
			break;
		default:
			break;

		}
	}

}
