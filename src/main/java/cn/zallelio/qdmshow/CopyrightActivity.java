/*
 * Shows the app's version name under a version-info title, with only the left title button
 * visible.
 */
package cn.zallelio.qdmshow;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zallelio.qdmshow.base.QDNetWorkActivity;

/**
 * 版权信息
 */
public class CopyrightActivity extends QDNetWorkActivity {

	protected static final String			TAG	= "CopyrightActivity";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_copyright);
		initView();
		initTitleLayout();
	}
	/**
	 * 标题栏初始化
	 */
	private void initTitleLayout()
	{
		tvTitle.setText(R.string.more_version_info);
		bLeft.setVisibility(View.VISIBLE);
		bRight.setVisibility(View.GONE);
		((TextView)findViewById(R.id.tv_version)).setText(getVersionName());
	}
	/**
	 * 获取版本号
	 */
	private String getVersionName() {
		PackageInfo packInfo;
		// This text stays the result when the package lookup throws, since the catch block
		// swallows the exception.
		String version = "未知版本";
		
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// Flags 0 asks only for the basic package info, which includes versionName.
			packInfo = packageManager.getPackageInfo(getPackageName(),
					0);

			version = packInfo.versionName;

		} catch (Exception e1) {
		}
		return version;
	}
	@Override
	protected Boolean isShowBottomTabar()
	{
		return false;
	}
}
