/*
 * Shows the user agreement: it sets the title bar text, hides the right button and loads the
 * agreement page into a WebView. The page URL is built from the IP, port and service path in
 * InterfaceConstantClass.
 */
package cn.zallelio.qdmshow;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.util.InterfaceConstantClass;

public class ProtocolActivity extends QDNetWorkActivity{

	private TextView tv_titile;
	private Button btn_left;
	private Button btn_right;
	
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protocol_activity);
		
		// Must run after setContentView, because every lookup in findView searches that layout.
		findView();
	}
	
	private void findView() {
		tv_titile = (TextView)this.findViewById(R.id.tv_title);
		btn_left = (Button)this.findViewById(R.id.b_left);
		btn_right = (Button)this.findViewById(R.id.b_right);
		
		tv_titile.setText("用户协议");
		
		btn_right.setVisibility(View.GONE);
		
		webView = (WebView) findViewById(R.id.webview);
		
		webView.loadUrl("http://"+InterfaceConstantClass.IP+":"+InterfaceConstantClass.PORT+InterfaceConstantClass.SERVICE+"usercenter/user/getAgreement.html");
	}
	
	/**
	 * Requests the same agreement path through the base class's network helper, with parameters
	 * built from null beans.
	 */
	private void requestAgreement(){
		String params = HttpParams.beansToParams(null, null);
		
		requestInterface("usercenter/user/getAgreement.html", null, params);
	}

}
