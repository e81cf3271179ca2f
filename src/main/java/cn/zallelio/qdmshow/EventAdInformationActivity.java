/*
 * Shows in a WebView the web page of the promotion the list screen passed in. findView sets up the
 * title bar and the WebView, turns caching off and clears the cache so the page is fetched again,
 * then loads the link of the Advertisement stored under "recommend" in the starting intent.
 */
package cn.zallelio.qdmshow;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.Advertisement;
import cn.zallelio.qdmshow.util.JGWebViewClient3;

/**
 * 活动详情
 *
 */
public class EventAdInformationActivity extends QDNetWorkActivity
		implements
			View.OnClickListener
{

	private WebView webview;
	private TextView tv_titile;
	private Button btn_left, btn_right;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eventad_information_activity);
		findView();
	}

    public String getEcentAdLink(){
	    // getExtras() is null when the intent carries no extras, so this screen must be started
	    // with the "recommend" bundle.
	    Advertisement ad = (Advertisement) getIntent().getExtras().getSerializable("recommend");
        return ad.getLink();
    }

	public void findView()
	{
		tv_titile = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.b_left);
		btn_right = (Button) findViewById(R.id.b_right);
		tv_titile.setText("活动详情");
		btn_right.setVisibility(View.GONE);
		btn_left.setOnClickListener(this);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webview.setWebViewClient(new JGWebViewClient3());
		//清除缓存
		webview.clearCache(true);
		webview.loadUrl(getEcentAdLink());
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())  
		{
			case R.id.b_left:
				this.finish();
				break;
		}
	}



}
