/*
 * Shows one FAQ or maintenance entry: its title in the title bar and its content in a WebView with
 * JavaScript on. The content is loaded either as a web address or as inline HTML, depending on its
 * prefix. The type and value extras are not read here.
 */
package cn.zallelio.qdmshow;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.zallelio.qdmshow.base.QDBaseTitleActivity;
import cn.zallelio.qdmshow.util.JGWebViewClient3;

/**
 * 常见故障 / 保养知识的详情：标题栏显示条目标题，WebView 显示条目内容。
 * <p>
 * extras（由 Faq2Aciticty 给出）：title 标题；content 内容，是网址（http:// 或 https:// 开头，
 * 与保养知识详情一样按网址打开）或一段 HTML；另有从上一页原样转来的 type 和 value。
 */
public class WebViewAcitivty extends QDBaseTitleActivity {

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view_acitivty);

		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString("title");
		String content = bundle.getString("content");

		initView();
		tvTitle.setText(title);
		bLeft.setVisibility(View.VISIBLE);

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE fetches content fresh each time instead of from the WebView cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new JGWebViewClient3());
		if (content != null && (content.startsWith("http://") || content.startsWith("https://"))) {
			webView.loadUrl(content);
		} else {
			webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
		}
	}

	@Override
	protected Boolean isShowBottomTabar() {
		return false;
	}
}
