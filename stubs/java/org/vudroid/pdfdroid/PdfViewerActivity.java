// Stand-in for the vudroid PDF viewer.
package org.vudroid.pdfdroid;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the vudroid PDF viewer: renders no pages; it shows which document it was asked to
 * open (the intent's data Uri) in a TextView built in code.
 */
public class PdfViewerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		TextView documentView = new TextView(this);
		documentView.setGravity(Gravity.CENTER);
		documentView.setPadding(32, 32, 32, 32);
		documentView.setText(uri == null ? "未指定PDF文档" : "PDF文档：\n" + uri.toString());
		setContentView(documentView);
	}
}
