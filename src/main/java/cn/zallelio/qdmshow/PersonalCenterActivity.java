/*
 * Shows the personal_center_activity layout and does nothing else.
 */
package cn.zallelio.qdmshow;

import android.app.Activity;
import android.os.Bundle;

/**
 * 个人中心 Activity
 *
 */
public class PersonalCenterActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_activity);
	}
}
