/*
 * Edits the user's nickname. The field starts from the nickname extra, and the save button sends
 * the trimmed text with the stored usercode to usercenter/user/updateUserInfo.
 * requestUpdateUserInfoListener closes the uploading dialog, toasts the outcome and closes the
 * screen when retv is "0". Clicks arrive through the inherited onClick, which this class overrides
 * for the back and save buttons.
 */
package cn.zallelio.qdmshow;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.NickName;
import cn.zallelio.qdmshow.beans.UserCode;
import cn.zallelio.qdmshow.beans.UserInformation;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;

import java.util.Map;

public class NickNameActivity extends QDNetWorkActivity {

	private Button btn_left;
	private TextView btn_right;
	private TextView tv_titile; // 设置页面标题栏
	private EditText nickname;
	private UserInformation userinformation = null;
	private NickName nickName = null;
	private UserCode userCode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nicheng_name);
		findView();
		takeUserCode();
	}
	
	public void takeUserCode(){
		userCode = new UserCode();
		String userCodestr = getSharedPreferences("user_info", MODE_PRIVATE)
				.getString("usercode", "");
		userCode.setUserCode(userCodestr);
	}
	private void findView() {
		nickname = (EditText) findViewById(R.id.nick_name);
		// getExtras() is null when the intent carries no extras, so callers are expected to start
		// this screen with the nickname extra.
		nickname.setText(getIntent().getExtras().getString("nickname"));
		tv_titile = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.b_left);
		// Passing this compiles because QDNetWorkActivity is a View.OnClickListener. onClick below
		// receives both title buttons.
		btn_left.setOnClickListener(this);
		btn_right = (TextView) findViewById(R.id.b_right);
		btn_right.setText("保存");
		btn_right.setOnClickListener(this);
		tv_titile.setText("昵称");
	}

	public void save() {
		nickName = new NickName();
		String name = nickname.getText().toString().trim();
		// Only text that is non-empty after trimming is sent. Input of only spaces gets a toast
		// and no request.
		if (name.length() > 0) {
			nickName.setNickname(name);
			requestUpdateUserInfo(nickName);
		} else {
			QDToast.showToast("昵称不能为空");
		}
	}

	// 返回结果逻辑处理段
	public DownLoadListener.OnDownLoadListener requestUpdateUserInfoListener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String s, int idType) {

			if (!"".equals(s) && s != null) {
				QDJsonUtil<Object> jsonToBeans = new QDJsonUtil<Object>();
				Map<String, Object> map = jsonToBeans.jsonToBean(s,
						Object.class);
				String temp = (String) map.get("retv");
				// Success closes the screen. Any other retv keeps the form open with a generic
				// failure toast rather than a server message.
				if (temp.equals("0")) {
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("昵称修改成功");
					finish();
					Looper.myLooper().quit();
					Looper.loop();
				} else {
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("昵称修改失败");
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

	// 向服务器发送数据，并取的返回值处理段
	private void requestUpdateUserInfo(NickName n) {

		requestInterface("usercenter/user/updateUserInfo",
				requestUpdateUserInfoListener, HttpParams.beansToParams(
						"updateUserInfoParams", n) + "&usercode="
						+ userCode.getUserCode());

	}

	@Override
	public void onClick(View v) {
		// super.onClick runs for every click before the switch on the two title buttons.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.b_left:
			finish();
			break;
		case R.id.b_right:
			save();
			break;
		}
	}
}
