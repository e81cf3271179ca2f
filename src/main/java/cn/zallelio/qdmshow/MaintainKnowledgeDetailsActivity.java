/*
 * Shows one MaintainKnowledgeDetails entry passed in the "MaintainKnowledge" extra. The header
 * gets its title, and its content is loaded as a URL into a WebView with caching turned off.
 * findView must run before setdetails, which writes to the views it looks up.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.MaintainKnowledgeDetails;
import cn.zallelio.qdmshow.util.JGWebViewClient3;

public class MaintainKnowledgeDetailsActivity extends QDNetWorkActivity {
	private Button btn_left;
	private Button btn_right;
	private WebView webview;
	private TextView tv_titile;

	private MaintainKnowledgeDetails maintainKnowledge = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintain_knowledge_details);
		findView();
		getparams();
		setdetails();

	}

	private void getparams() {
		Intent intent = getIntent();
		// getExtras() is null for an intent without extras, so a start without this extra fails
		// here.
		maintainKnowledge = (MaintainKnowledgeDetails) intent.getExtras().getSerializable("MaintainKnowledge");
	}

	public void setdetails() {
		// A missing entry leaves the title and the page blank.
		if (maintainKnowledge != null) {
			tv_titile.setText(maintainKnowledge.getTitle());
			// No-cache mode plus clearCache(true) makes each open fetch the page again instead of
			// showing a stored copy.
			webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			webview.setWebViewClient(new JGWebViewClient3());
			webview.clearCache(true);
			// The content field is used as the address to load, not as HTML text.
			webview.loadUrl(maintainKnowledge.getContent());
		}
	}

	public void findView() {
		tv_titile = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.b_left);
		btn_right = (Button) findViewById(R.id.b_right);
		btn_right.setVisibility(View.GONE);
		webview = (WebView) findViewById(R.id.webview);
		
		btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_left:
			finish();
			break;

		default:
			break;
		}

	}

}
