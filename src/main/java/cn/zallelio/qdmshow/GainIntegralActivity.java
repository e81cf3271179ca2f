/*
 * Shows the gain_integral_activity layout and sets its title view to 获取积分; findView runs from
 * onCreate after the layout is set, so the lookup finds the view.
 */
package cn.zallelio.qdmshow;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GainIntegralActivity extends Activity {
	RelativeLayout rl;
	TextView tv_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gain_integral_activity);
		findView();

	}

	public void findView() {
		tv_text = (TextView) findViewById(R.id.tv_title);
		tv_text.setText("获取积分");
	}

}
