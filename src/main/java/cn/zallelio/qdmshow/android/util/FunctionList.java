/*
 * Builds the static table of entries for the more page: each FunctionBeans holds a string resource
 * for its label, a key code and a click listener, and the cache entry adds its own layout and an
 * init hook. The table is filled once, in the static block, when the class loads. Most listeners
 * open an activity through the application context; others open the share panel, ask the download
 * service for the latest version, or empty the cache directory and show its new size. getVerCode
 * and getVerName read the installed package info.
 */
package cn.zallelio.qdmshow.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.zallelio.qdmshow.APPUsinghelpActivity;
import cn.zallelio.qdmshow.AboutZallelioActivity;
import cn.zallelio.qdmshow.CalculatorMainActivity;
import cn.zallelio.qdmshow.CopyrightActivity;
import cn.zallelio.qdmshow.EnterpriseCollectGroupActivity;
import cn.zallelio.qdmshow.QDApplication;
import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.beans.FunctionBeans;
import cn.zallelio.qdmshow.beans.GlobalStaticVariable;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.QDFile;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FunctionList: 更多页面的功能列表
 **/
public class FunctionList
{
	/**
	 * 标示
	 */
	private final static String TAG = "FunctionList";

	private static List<BackVersion> backVersion;

	// 更多列表
	public static Map<String, FunctionBeans> functionList = new HashMap<String, FunctionBeans>();

	/**
	 * Activities are started from the application instance, not from an Activity, so each intent
	 * needs FLAG_ACTIVITY_NEW_TASK or Android refuses to start it.
	 */
	static View.OnClickListener enterpriseCollectClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(GlobalStaticVariable.context, EnterpriseCollectGroupActivity.class);
			QDApplication.getInstance().startActivity(intent);
		}
	};

	// ----------------------------------------------------------------------

	static View.OnClickListener helpClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(GlobalStaticVariable.context, APPUsinghelpActivity.class);
			QDApplication.getInstance().startActivity(intent);
		}
	};

	// ----------------------------------------------------------------------
	static View.OnClickListener recommendClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// The share SDK is initialized on every tap, before the OnekeyShare panel is built.
			ShareSDK.initSDK(GlobalStaticVariable.context, "YOUR_SHARESDK_APP_KEY");
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();

			// 分享时Notification的图标和文字
			oks.setNotification(R.drawable.ic_launcher, "点点快修" );
			// 标题
			oks.setTitle( "点点快修");
			// 标题链接
			oks.setTitleUrl("http://app.example:8081/QDMshowServices/recommendFriends.html");
			// 分享文本
			oks.setText("'点点快修'不错哦,您可以用她随时查看最新的质量新闻,查询附近的原厂维修服务网点,非常方便快捷.推荐你也来试试!http://app.example:8081/QDMshowServices/recommendFriends.html" );
			// 本地图片路径
			oks.setImagePath(Environment.getExternalStorageDirectory().getAbsolutePath() + "/dotdotx"+"/ic_launcher.png");
			// 分享链接
			oks.setUrl("http://app.example:8081/QDMshowServices/recommendFriends.html");
			// 评论
		    oks.setComment("赞");
			// 网站名称
			oks.setSite("点点快修");
			// 网站地址
			oks.setSiteUrl("http://app.example:8081/QDMshowServices/recommendFriends.html");

			// 启动分享GUI
			oks.show(GlobalStaticVariable.context);
		}
	};

	// ----------------------------------------------------------------------
	static View.OnClickListener aboutClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(GlobalStaticVariable.context, AboutZallelioActivity.class);
			QDApplication.getInstance().startActivity(intent);
		}
	};

	// ----------------------------------------------------------------------
	static View.OnClickListener versionInfoClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(GlobalStaticVariable.context, CopyrightActivity.class);
			QDApplication.getInstance().startActivity(intent);
		}
	};

	// ----------------------------------------------------------------------
	/**
	 * 检测版本信息
	 */
	static View.OnClickListener checkVersionClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Looper.prepare throws on a thread that already has a looper, so this callback must
			// arrive on a worker thread. Its looper quits first, so Looper.loop returns at once.
			DownLoadListener.OnDownLoadListener downListener = new DownLoadListener.OnDownLoadListener()
			{
				// 版本检测结果回调
				@Override
				public void result(String result, int idType)
				{
					Looper.prepare();
					// Closes the progress dialog that onClick opens after sending the request.
					QDAlertDialog.showUploading.close();
					// No answer (null) is a failed request, not an up-to-date app.
					QDToast.showToast(result == null ? "网络请求失败" : "当前已是最新版本");
					Looper.myLooper().quit();
					Looper.loop();
				}
			};
			// The listener is registered before the broadcast goes out, so a result that comes
			// back quickly still finds it.
			DownLoadListener.setOnDownLoadListener(downListener);

			Intent intent = new Intent("InterfaceType");
			// setPackage limits the broadcast to receivers inside this app.
			intent.setPackage(QDApplication.getInstance().getPackageName());
			Bundle bundle = new Bundle();

			// The query carries the OS type and the installed version name; if getVerName fails,
			// the version is sent empty.
			bundle.putString("url", "toolplatform/checkAppVersion.ikidyn?appVersionParams.osType=" + "ANDROID"
					+"&appVersionParams.nowVersion=" + getVerName(QDApplication.getInstance()));

			// The listener's toString value goes with the request under the clasAdress key.
			bundle.putString("clasAdress", downListener.toString());
			intent.putExtras(bundle);
			QDApplication.getInstance().sendBroadcast(intent);
			// Shown after the broadcast and closed in the result callback, on success and failure
			// alike.
			QDAlertDialog.showUploading.show();
		}
	};

	// ----------------------------------------------------------------------
	/**
	 * 清除缓存
	 */
	static View.OnClickListener clearClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Deletes the files and folders under the app cache directory, then measures the same
			// path again so the label shows the new size.
			QDFile.deleteFiles("data/data/cn.zallelio.qdmshow/cache/");// 删除文件和文件夹下的所有文件
			((TextView) v.findViewById(R.id.more_tv_cache)).setText(new QDFile().FormetFileSize(new QDFile().getFileSize(new File(
					"data/data/cn.zallelio.qdmshow/cache/"))));
			((TextView) v.findViewById(R.id.more_tv_cache)).invalidate();
		}
	};

	// ----------------------------------------------------------------------
	static View.OnClickListener calculatorClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setClass(GlobalStaticVariable.context, CalculatorMainActivity.class);
			QDApplication.getInstance().startActivity(intent);
		}
	};

	/**
	 * Runs once on class load. functionList is a HashMap, so the order of these puts does not
	 * decide the order in which entries come back when the map is iterated.
	 */
	static
	{
		FunctionBeans enterpriseCollect = new FunctionBeans();
		enterpriseCollect.nameId = R.string.enterprise_collect;
		enterpriseCollect.key = "m0000";
		enterpriseCollect.click = enterpriseCollectClick;
		functionList.put(enterpriseCollect.key, enterpriseCollect);

		FunctionBeans versionInfo = new FunctionBeans();
		versionInfo.nameId = R.string.more_version_info;
		versionInfo.key = "m0001";
		versionInfo.click = versionInfoClick;
		functionList.put(versionInfo.key, versionInfo);

		FunctionBeans about = new FunctionBeans();
		about.nameId = R.string.more_zallelio_about;
		about.key = "m0002";
		about.click = aboutClick;
		functionList.put(about.key, about);

		FunctionBeans checkVersion = new FunctionBeans();
		checkVersion.nameId = R.string.more_check_version;
		checkVersion.key = "m0003";
		checkVersion.click = checkVersionClick;
		functionList.put(checkVersion.key, checkVersion);

		FunctionBeans calculator = new FunctionBeans();
		calculator.nameId = R.string.calculator_title;
		calculator.key = "m0004";
		calculator.click = calculatorClick;
		functionList.put(calculator.key, calculator);

		FunctionBeans recommend = new FunctionBeans();
		recommend.nameId = R.string.more_recommend;
		recommend.key = "m0007";
		recommend.click = recommendClick;
		functionList.put(recommend.key, recommend);

		// The cache entry subclasses FunctionBeans so its init can fill in the size label when the
		// row view is set up, using the more_cache layout that holds that label.
		FunctionBeans clear = new FunctionBeans()
		{
			@Override
			public void init(View v)
			{
				super.init(v);
				// findViewById searches v and its children, so v must come from the more_cache
				// layout; clearClick relies on the same id inside the clicked view.
				TextView tv = (TextView) v.findViewById(R.id.more_tv_cache);
				tv.setText(new QDFile().FormetFileSize(new QDFile().getFileSize(new File("data/data/cn.zallelio.qdmshow/cache/"))));
			}
		};
		clear.nameId = R.string.more_clear_cache;
		clear.key = "m0008";
		clear.click = clearClick;
		clear.layout = R.layout.more_cache;
		functionList.put(clear.key, clear);

		FunctionBeans help = new FunctionBeans();
		help.nameId = R.string.more_help;
		help.key = "m0011";
		help.click = helpClick;
		functionList.put(help.key, help);
	}

	/**
	 * 获取当前版本号
	 *
	 * @param context
	 * @return
	 */
	public static int getVerCode(Context context)
	{
		int verCode = -1;
		try
		{
			// Looks up a fixed package name rather than the context's own, so the result is this
			// app's code whatever context is passed.
			verCode = context.getPackageManager().getPackageInfo("cn.zallelio.qdmshow", 0).versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		// Logs even on failure, so a logged -1 marks a package that was not found.
		Log.d(TAG, "verCode=" + verCode);
		return verCode;
	}

	public static String getVerName(Context context)
	{
		// Falls back to the empty string when the package is not found; the version check then
		// sends an empty version.
		String verName = "";
		try
		{
			verName = context.getPackageManager().getPackageInfo("cn.zallelio.qdmshow", 0).versionName;
			Log.d(TAG, "verName=" + verName);
		}
		catch (PackageManager.NameNotFoundException e)
		{
		}
		return verName;
	}

}
