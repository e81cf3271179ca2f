// Stand-in for the camera scanner screen (a device): it scans nothing.
package cn.zallelio.qdmshow;

import android.os.Bundle;
import android.view.View;

import cn.zallelio.qdmshow.base.QDBaseActivity;

/**
 * 扫一扫：相机二维码扫描器（一个设备）的替身。这里没有可用的相机扫描，界面只说明这一点，
 * 点"返回"或返回键都以 RESULT_CANCELED（默认结果）结束，调用方（请求码 99）不处理这个结果。
 */
public class CaptureActivity extends QDBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);

		// Neither this button nor the system back key calls setResult. The caller therefore sees
		// the same cancelled outcome either way, and no scanned data ever comes back.
		findViewById(R.id.b_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected Boolean isShowBottomTabar() {
		return false;
	}
}
