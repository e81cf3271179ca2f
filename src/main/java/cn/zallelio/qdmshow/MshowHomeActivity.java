/*
 * Displays the static activity_mshow_home layout and keeps no logic or state of its own.
 */
package cn.zallelio.qdmshow;

import android.app.Activity;
import android.os.Bundle;

public class MshowHomeActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_mshow_home);
	}
	
}
