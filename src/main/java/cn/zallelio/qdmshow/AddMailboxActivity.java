/*
 * Lets the user bind an email address. The right title button validates the typed email, then
 * posts it with the stored user code to the updateEmail endpoint. The response listener parses
 * retv: on 0 it sends a message to upemailHandle, which opens ModifyPasswordActivity and closes
 * this screen; otherwise it closes the uploading dialog and shows a failure toast.
 */
package cn.zallelio.qdmshow;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.SendEmail;
import cn.zallelio.qdmshow.beans.UserCode2;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.HelpValidate;

/**
* @功能描述 添加邮箱activity
 */
public class AddMailboxActivity extends QDNetWorkActivity {
	private Button btn_left;
	private TextView btn_right, tv_titile;
	private EditText email;
	private UserCode2 userCode = null;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile);

		findView();
	}
	
	public UserCode2 takeUserCode() {
		userCode = new UserCode2();
		// The user code comes from the private user_info preferences and falls back to the default
		// given here when none is stored.
		SharedPreferences prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String userCodestr = prefs.getString("usercode", "");
		userCode.setUsercode(userCodestr);
		return userCode;
	}
	
	//界面初始化
	private void findView() {
		tv_titile=(TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.b_left);
		btn_right = (TextView) findViewById(R.id.b_right);
		//设置标题为绑定邮箱
		tv_titile.setText("绑定邮箱");
		email = (EditText) findViewById(R.id.email);
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);

	}
	
	// 设置提交邮箱信息
	private SendEmail setEmail() {
		SendEmail send = new SendEmail();
		send.setEmail(email.getText().toString());
		return send;
	}
	
	// 邮箱验证
	public boolean validateEmail(SendEmail sendEmail) {
		boolean valid = false;
		//判断email是否为空
		if (HelpValidate.strIsNull(sendEmail.getEmail().toString().trim())) {
			QDToast.showToast("邮箱不能为空");
		} else if (!HelpValidate.emailFormat(sendEmail.getEmail().toString().trim())) {
			QDToast.showToast("邮箱格式不正确");
		} else {
			valid = true;
		}
		return valid;
	}	
	
	// 保存
	public void save() {
		if (validateEmail(setEmail())) {
			requestUpdateUserInfo(setEmail());
		}
	}	
	// 上传邮箱到服务器
	private void requestUpdateUserInfo(SendEmail email) {
		// The body is updateEmailParams.email=<encoded email> followed by &usercode=<code>, with
		// the code appended unencoded.
		requestInterface("usercenter/user/updateEmail", requestupdateemailListener,
				HttpParams.beansToParams("updateEmailParams",email) + "&usercode="
						+ takeUserCode().getUsercode());
	}
	
	// 上传邮箱信息请求的返回接口
	public DownLoadListener.OnDownLoadListener requestupdateemailListener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
			// The literal comes first, so a null result is tested without throwing. Either case
			// counts as a failed request.
			if (("").equals(result) || (result == null)) {
				//服务端返回为空
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();	
				return;
			}
			//解析json数据
			Map<String,Object> map = new QDJsonUtil<Object>().jsonToBean(result, Object.class);
			String retv = map.get("retv").toString();
			if("0".equals(retv)){				
				//修改邮箱成功				
				Message msg = Message.obtain();
				msg.what = 1;
				upemailHandle.sendMessage(msg);			
			}else{
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("邮箱修改失败");
				Looper.myLooper().quit();
				Looper.loop();	
			}		
		}
		
	};
	
    //绑定邮箱后密码为空，跳转设置新密码界面（不用验证旧密码）
    Handler upemailHandle=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				QDToast.showToast("邮箱修改成功,密码为空");
				 Intent intent = new Intent();
				intent.putExtra("isshowoldpassword", 1);
				intent.setClass(AddMailboxActivity.this, ModifyPasswordActivity.class);
				startActivity(intent);
				// finish removes this screen, so going back from the password screen does not
				// return here.
				finish();
				break;
				
			default:
				break;
			}
		}
    	
    };

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.b_left:
			finish();
			break;
		case R.id.b_right:
			save();
			break;
		default:
			break;
		}
	}

}
