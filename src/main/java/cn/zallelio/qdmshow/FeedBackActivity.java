/*
 * Shows a feedback form: the user's code is read from shared preferences at creation, and tapping
 * submit checks the trimmed text, wraps it in a FeedBack bean and posts it with the code to the
 * feedback endpoint. The answer arrives in requestFeedBackLintener, which closes the upload
 * dialog, shows a toast and finishes the screen when retv is 0. The checked bean is kept in fb
 * between validateFeedBack and requestFeedBack, so validation has to run first.
 */
package cn.zallelio.qdmshow;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.android.util.Component;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.FeedBack;
import cn.zallelio.qdmshow.beans.UserCode2;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;

import java.util.Map;

/*
 * 意见反馈页面
 */
public class FeedBackActivity extends QDNetWorkActivity {

	private TextView tv_titile;// 获取标签
	private Button btn_left, btn_right;//顶部导航栏返回和占位（为实现中央对齐）
	private EditText feedback = null ;  
	private UserCode2 userCode=null;
	private FeedBack fb;
	private ImageButton submitButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back_activity);
		findView();
		// Runs after findView; the returned object is also kept in userCode, which clickSubmit and
		// requestFeedBack read.
		takeUserCode();

	}

	
	/**
	 * Builds a new UserCode2 on each call from the "usercode" entry of the private "user_info"
	 * preferences, stores it in userCode and returns it; a missing entry gives the default passed
	 * to getString.
	 */
	public UserCode2 takeUserCode(){
		userCode = new UserCode2();
		SharedPreferences pa = getSharedPreferences("user_info", MODE_PRIVATE);
		// 获取usercode码
		String str = pa.getString("usercode", "");
		userCode.setUsercode(str);
		return userCode;
		
	}
  
	// 初始化控件

	private void findView() {
		
		feedback=(EditText) findViewById(R.id.feedback);
		submitButton = (ImageButton) findViewById(R.id.btn_submit);
		tv_titile = (TextView) findViewById(R.id.tv_title);// 获取标题栏标签
		btn_left = (Button) findViewById(R.id.b_left);// 获取左侧按钮
		btn_right = (Button) findViewById(R.id.b_right);// 获取右侧按钮
		tv_titile.setText("意见反馈");// 初始化标签内容
		// this is the listener for both buttons, which onClick routes by view id.
		btn_left.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		btn_right.setVisibility(View.GONE);
	}

	
	public void clickSubmit(){
		if(userCode!=null){
			// fb is only assigned by a passing validateFeedBack, so the request sends the text
			// that was just checked.
			if(validateFeedBack()){
				requestFeedBack(fb);
			}
		}else{
			Component.alertDialog(this,"没有登录，请登录");
		}
	}
	private void requestFeedBack(FeedBack feedBack){
		// The user code is appended to the encoded bean parameters as a separate usercode field.
		requestInterface("usercenter/user/feedback", requestFeedBackLintener
				, HttpParams.beansToParams("feedbackParams",feedBack)+"&usercode="+userCode.getUsercode());
	}
	
	public DownLoadListener.OnDownLoadListener requestFeedBackLintener=new DownLoadListener.OnDownLoadListener(){

		@Override
		public void result(String result, int idType) {
			// A null or empty result is a failed request: the upload dialog closes and a toast says so.
			if(!"".equals(result)&&result!=null){
					QDJsonUtil<Object> json=new QDJsonUtil<Object>();
					Map<String, Object>map=json.jsonToBean(result, Object.class);
					// "retv" equal to "0" means success: close the dialog, show a toast and
					// finish. Otherwise the server's msg is the toast text. The Looper calls serve
					// the same purpose as in the FAQ listener.
					if(map.get("retv").toString().equals("0")){
						Looper.prepare();
						QDAlertDialog.showUploading.close();
						QDToast.showToast("提交成功");
						finish();
						Looper.myLooper().quit();
						Looper.loop();
					}else{
						Looper.prepare();
						QDAlertDialog.showUploading.close();
						QDToast.showToast(map.get("msg").toString()+"");
						Looper.myLooper().quit();
						Looper.loop();
					}					
				}else{
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("网络请求失败");
					Looper.myLooper().quit();
					Looper.loop();
				}
				
		}
		
	};
	
	public boolean validateFeedBack(){
		boolean b=true;
		String feedbackcontent=feedback.getText().toString().trim();
		// Accepts trimmed text of 1 to 1989 characters: blank input gives length 0 and 1990
		// characters also fails, each showing the same toast and leaving fb unchanged.
		if(!(feedbackcontent.length()>0&&feedbackcontent.length()<1990)){
			QDToast.showToast("数据字符为空或大于1990");
			b= false;
		}else {
			fb=new FeedBack();
			fb.setContent(feedbackcontent);
		}
		return b;
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.b_left:
			finish();
			break;

		case R.id.btn_submit:
			clickSubmit();
			break;

		default:
			break;
		}
	}
	
}
