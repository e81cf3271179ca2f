/*
 * Shows one web page in a WebView with JavaScript on, under an optional title bar. Links on the
 * page keep loading in the same view through JGWebViewClient3.
 */
package cn.zallelio.qdmshow;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import cn.zallelio.qdmshow.base.QDBaseTitleActivity;
import cn.zallelio.qdmshow.util.JGWebViewClient3;

/**
 * 网页界面：在 WebView 里打开一个网址（品质通告详情、消协网站、维权社区、首页活动等）。
 * <p>
 * extras：url 要打开的网址；title 标题栏文字；isShowTitle 是否显示标题栏（默认显示）。
 */
public class QualityProblemActivity extends QDBaseTitleActivity {

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set first so that the title views and R.id.webview exist when they are
		// looked up.
		setContentView(R.layout.activity_quality_problem);

		// Callers must start this screen with extras. Title and url are read from them, and
		// isShowTitle is read with true as its default.
		Bundle bundle = getIntent().getExtras();
		initView();
		tvTitle.setText(bundle.getString("title"));
		if (!bundle.getBoolean("isShowTitle", true)) {
			hiddenTitle();
		}

		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面里的链接也在这个 WebView 里打开，加载时显示"正在加载框"
		webView.setWebViewClient(new JGWebViewClient3());
		webView.loadUrl(bundle.getString("url"));
	}

	@Override
	protected Boolean isShowBottomTabar() {
		return false;
	}
}
