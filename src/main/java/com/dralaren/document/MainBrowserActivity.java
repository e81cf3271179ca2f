/*
 * On creation, builds a file URI for a fixed PDF path and opens it in PdfViewerActivity through an
 * explicit view intent.
 */
package com.dralaren.document;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.vudroid.pdfdroid.PdfViewerActivity;

public class MainBrowserActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Uri uri = Uri.parse("file:///storage/sdcard0/beta.pdf");
        showDocument(uri);
	}

    protected void showDocument(Uri uri) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Naming the class sends the intent to PdfViewerActivity rather than to any app that
        // handles ACTION_VIEW for this URI.
        intent.setClass(this, PdfViewerActivity.class);
        startActivity(intent);
    }

}
