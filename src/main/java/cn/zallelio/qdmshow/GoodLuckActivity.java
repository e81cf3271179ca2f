/*
 * Shows the lucky-draw page (title "幸运抽奖") in a WebView pointed at the server's turnplate page,
 * with a back button that closes the activity. onCreate must call getData before initView, because
 * initView loads the url field that getData fills. The page's script reaches the app through a
 * JavaScriptinterface object named "android", and the web client, built with the user code from
 * shared preferences, decides which later pages keep it.
 */
package cn.zallelio.qdmshow;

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

public class GoodLuckActivity extends QDBaseActivity implements View.OnClickListener {
	private WebView wv;
	private String url;
	private Button btn_left;
	private Button btn_right;
	private TextView tv_titile;
	private UserCode2 userCode;
	private void findView() {

		tv_titile=(TextView)findViewById(R.id.tv_title);
		btn_left=(Button)findViewById(R.id.b_left);
		btn_right=(Button)findViewById(R.id.b_right);
		tv_titile.setText("幸运抽奖");
		btn_right.setVisibility(View.GONE);
		btn_left.setOnClickListener(this);
		}
	   protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.good_luck_activity);
			findView();
			getData();
			initView();
		}

	private void initView() {
    wv=(WebView)findViewById(R.id.wv_base_web);
    wv.getSettings().setJavaScriptEnabled(true);
   
		// The same instance is registered for the first load and re-added on every later
		// navigation to the server host.
		final JavaScriptinterface js = new JavaScriptinterface(this,
				"cn.zallelio.qdmshow.GoodLuckActivity");
		wv.setWebViewClient(new JGWebViewClient(takeUserCode()) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// the app's object only for this server's pages: a link elsewhere loads without it
				if (InterfaceConstantClass.IP.equals(Uri.parse(url).getHost())) {
					view.addJavascriptInterface(js, "android");
				} else {
					view.removeJavascriptInterface("android");
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});

        // It is registered here, before loadUrl, so the first page has the object: url always
        // points at the server host, and the override above only runs for later navigations, not
        // for loadUrl itself.
        wv.addJavascriptInterface(js, "android");
        // A cached copy is used whenever one exists, even if stale; the network is only used on a
        // cache miss.
        wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);	
        wv.loadUrl(url);
	}

	private void getData() {
		url = "http://" + InterfaceConstantClass.IP +":"
				+ InterfaceConstantClass.PORT
				+ InterfaceConstantClass.SERVICE
				+ "usercenter/credit/turnplate.html";
	}

	public UserCode2 takeUserCode(){

		// Reads "usercode" from the private "user_info" preferences; a missing entry gives an
		// empty string, not null, and the result is also kept in the userCode field.
		userCode = new UserCode2();
		String userCodestr = this.getSharedPreferences("user_info", MODE_PRIVATE)
				.getString("usercode", "");
		userCode.setUsercode(userCodestr);
		
		return userCode;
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
