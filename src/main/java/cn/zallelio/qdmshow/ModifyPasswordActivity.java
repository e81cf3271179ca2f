/*
 * Lets the user change the account password. The submit button builds a ModifyPassword bean from
 * the three fields and the device ID, and validates it. It then posts the bean to
 * usercenter/user/changePassword with the usercode stored in the user_info preferences. The reply
 * reaches requestPasswordListener, which closes the uploading dialog, shows a toast and closes the
 * screen only when retv is "0". onCreate runs findView before the other steps because every later
 * method reads the views it looks up.
 */
package cn.zallelio.qdmshow;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TableRow;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.ModifyPassword;
import cn.zallelio.qdmshow.beans.UserCode;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.HelpValidate;

import java.util.Map;

public class ModifyPasswordActivity extends QDNetWorkActivity implements
		View.OnClickListener {

	private Button btn_left;
	private Button btn_right;
	private TextView tv_titile; // 设置页面标题栏
	private EditText oldPassword;
	private EditText newPassword;
	private EditText confirmPassword;
	private TelephonyManager tm;
	private ImageButton finishButton;
	private UserCode userCode = null;
	private TableRow oldpasswordtablerow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		findView();
		takeUserCode();
		// A missing isshowoldpassword extra, or the value 0, makes the old-password row visible.
		// Any other value leaves the row as the layout declares it.
		if (getIntent().getIntExtra("isshowoldpassword", 0) == 0) {
			oldpasswordtablerow.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * An absent usercode key gives an empty string, and changePassword still appends that empty
	 * value to the request.
	 */
	public void takeUserCode() {
		userCode = new UserCode();
		String userCodestr = getSharedPreferences("user_info", MODE_PRIVATE)
				.getString("usercode", "");
		userCode.setUserCode(userCodestr);
	}

	public void findView() {
		oldpasswordtablerow=(TableRow) findViewById(R.id.oldpasswordtablerow);
		tv_titile = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.b_left);
		btn_right = (Button) findViewById(R.id.b_right);
		tv_titile.setText("修改密码");
		btn_right.setVisibility(View.GONE);
		btn_left.setOnClickListener(this);

		oldPassword = (EditText) findViewById(R.id.old_password);
		newPassword = (EditText) findViewById(R.id.new_password);
		confirmPassword = (EditText) findViewById(R.id.query_password);
		finishButton = (ImageButton) findViewById(R.id.submit);
		finishButton.setOnClickListener(this);
	}

	/**
	 * Builds a fresh bean from the current field text on each call. An empty old-password field
	 * leaves the old password unset instead of setting it to an empty string.
	 */
	public ModifyPassword setModifyPassword() {
		ModifyPassword m = new ModifyPassword();
		if (!"".equals(oldPassword.getText().toString()))
			m.setOldPassword(oldPassword.getText().toString());
		m.setNewPassword(newPassword.getText().toString());
		m.setDeviceToken(tm.getDeviceId());
		m.setDeviceType("ANDROID");
		return m;
	}

	/**
	 * Checks run in order and only the first failure is toasted before false is returned. For
	 * example, "abc12" (5 characters after trimming) stops at the length check even when the
	 * confirm field is empty. The confirm text is read from its field, not the bean, and both
	 * sides are trimmed, so "secret1 " matches "secret1".
	 */
	public boolean validate(ModifyPassword m) {
		boolean valid = false;

		if (HelpValidate.strIsNull(m.getNewPassword().toString().trim())) {
			QDToast.showToast("新密码不能为空");
		} else if (m.getNewPassword().toString().trim().length() < 6) {
			QDToast.showToast("新密码长度低于六位");
		} else if (HelpValidate.strIsNull(confirmPassword.getText().toString()
				.trim())) {
			QDToast.showToast("确定密码不能为空");
		} else if (!m
				.getNewPassword()
				.toString()
				.trim()
				.equals(confirmPassword.getText().toString().trim())) {
			QDToast.showToast("两次密码不一致");
		} else if (m.getDeviceToken() == null
				|| HelpValidate.strIsNull(m.getDeviceToken().toString().trim())) {
			QDToast.showToast("设备串码不能为空");
		} else if (HelpValidate.strIsNull(m.getDeviceType().toString().trim())) {
			QDToast.showToast("设备类型不能为空");
		} else {
			valid = true;
		}

		return valid;
	}

	/**
	 * setModifyPassword runs twice, so the bean that is sent is rebuilt from the fields after the
	 * validated one has been checked.
	 */
	public void clickFinish() {
		if (validate(setModifyPassword())) {
			changePassword(setModifyPassword());
		}
	}

	/**
	 * 修改密码
	 */
	// 返回结果逻辑处理段
	public DownLoadListener.OnDownLoadListener requestPasswordListener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String s, int idType) {

			// Looper.prepare throws if the thread already has a Looper, so every branch assumes
			// the callback thread has none. The looper is quit first, so Looper.loop returns.
			if (!"".equals(s) && s != null) {
				QDJsonUtil<Object> jsonToBeans = new QDJsonUtil<Object>();
				Map<String, Object> map = jsonToBeans.jsonToBean(s,
						Object.class);
				String temp = (String) map.get("retv");
				// Only a retv of "0" counts as success and closes the screen. Any other value,
				// including a missing one, toasts the server's msg and keeps the form open.
				if ("0".equals(temp)) {
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("密码修改成功");
					finish();
					Looper.myLooper().quit();
					Looper.loop();
				} else {
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast((String) map.get("msg"));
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
	 * Serialises the bean under changePasswordParams and appends usercode as a separate field.
	 */
	private void changePassword(ModifyPassword mp) {
		requestInterface("usercenter/user/changePassword",
				requestPasswordListener, HttpParams.beansToParams(
						"changePasswordParams", mp) + "&usercode="
						+ userCode.getUserCode());
	}

	/**
	 * Only submit and b_left are registered with this listener, both in findView.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			clickFinish();
			break;
		case R.id.b_left:
			finish();
			break;

		default:
			break;
		}
	}

}
