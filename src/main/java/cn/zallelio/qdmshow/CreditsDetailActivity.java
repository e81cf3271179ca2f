/*
 * Opens the credit-record page from the app's server in a WebView with JavaScript on and a bridge
 * object registered as android. onCreate reads the user code, binds the title bar, builds the page
 * address in getData, and then loads it in initView. The page client keeps the bridge only for
 * links whose host equals the server's IP and removes it for any other host.
 */
package cn.zallelio.qdmshow;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.zallelio.qdmshow.android.util.JavaScriptinterface;
import cn.zallelio.qdmshow.base.QDBaseActivity;
import cn.zallelio.qdmshow.beans.UserCode2;
import cn.zallelio.qdmshow.util.InterfaceConstantClass;

public class CreditsDetailActivity  extends QDBaseActivity implements View.OnClickListener
{
	private Button btn_left;
	private Button btn_right;
	//标题
	private TextView	tv_titile;
	
	private WebView wv;
	
	private String url;
	
	private UserCode2 userCode = null;
	
	/**
	 * bundle
	 */
	private Bundle bundle = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caredits_detail);
		takeUserCode();
		findView();
		// getData must run before initView, because initView loads url and with the order swapped
		// loadUrl would get null.
		getData();
		initView();
	}
	/**
	 * 获取返回码
	 */
	
	public UserCode2 takeUserCode() {

	    userCode = new UserCode2();
		
		SharedPreferences sharedpreferences = getSharedPreferences("user_info", MODE_PRIVATE);
		String userCodestr = sharedpreferences.getString("usercode", "");
		userCode.setUsercode(userCodestr);
		
		return userCode;
	}
	
	private void findView()
	{

		tv_titile = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.b_left);
		btn_right = (Button) findViewById(R.id.b_right);
		tv_titile.setText("积分明细");
		btn_right.setVisibility(View.GONE);
		btn_left.setOnClickListener(this);
	}
	
	private void initView() 
	{
		// 获取控件WebView
		wv = (WebView) findViewById(R.id.wv_base_web);
		// JavaScript must be on for the page to reach the android bridge object added below.
		wv.getSettings().setJavaScriptEnabled(true);
		
		// 添加js交互接口类，并起别名   android
		final JavaScriptinterface js = new JavaScriptinterface(this,"cn.zallelio.qdmshow.CreditsDetailActivity");
		wv.addJavascriptInterface(js, "android");
       // 优先使用缓存，缓存不可用时从网络获取数据.
		wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 调用loadUrl方法为WebView加入链接
		wv.loadUrl(url);
		// The client is built with a fresh user code read again from preferences.
		wv.setWebViewClient(new JGWebViewClient(takeUserCode()) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// the app's object only for this server's pages: a link elsewhere loads without it
				if (InterfaceConstantClass.IP.equals(Uri.parse(url).getHost())) {
					view.addJavascriptInterface(js, "android");
				} else {
					view.removeJavascriptInterface("android");
				}
				// After adjusting the bridge, the decision on whether to take over the load is
				// left to JGWebViewClient.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		

	}
	
	
	/**
	 * 拼接积分明细页面地址
	 */
	private void getData()
	{
		// The scheme is plain http, and SERVICE follows the port directly, so it has to supply the
		// path's leading slash.
		url = "http://"+InterfaceConstantClass.IP+":"+InterfaceConstantClass.PORT+InterfaceConstantClass.SERVICE+"usercenter/credit/credit_record.html";
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.b_left:
			finish();
			break;
		
		}
		
	}
}
