/*
 * Displays the activity_no_wifi layout and keeps no behaviour, state or listeners of its own.
 */
package cn.zallelio.qdmshow;

import android.app.Activity;
import android.os.Bundle;

public class NetworkActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_wifi);
	}

}
