package cn.zallelio.qdmshow.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 全局静态数据与常用动作: 当前公司、位置、农历文字, 以及拨打电话、发邮件、打开QQ、提示框
 */
public class GlobalStaticMethod {
	/** 农历日期文字 (首页生成) */
	public static String lunarCalendar;
	/** 当前打开的公司名称 */
	public static String companySerName;
	/** 当前打开的公司id */
	public static int companySerId;
	/** 当前打开的公司图片 */
	public static String companyImg;
	/** 当前位置描述 */
	public static String locations;
	/** 1: 第三方维修点, 0: 授权维修点 */
	public static int isthree;
	/** 维修点列表当前选择的区域id */
	public static int authorizationAddressId;

	/**
	 * 打开拨号界面并填入号码
	 */
	public static void callPhone(String phone, Context context) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}

	/**
	 * 打开邮件应用给 email 写信
	 */
	public static void sendEmail(Context context, String email) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
		context.startActivity(intent);
	}

	/**
	 * 打开QQ; 未安装QQ时打开QQ网页
	 */
	public static void sendQQ(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				"com.tencent.mobileqq");
		if (intent == null) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://im.qq.com/"));
		}
		context.startActivity(intent);
	}

	/**
	 * 显示带图标、标题和内容的提示框, 只有一个 "确定" 按钮
	 */
	public static void showAlert(Context context, int drawable, String title, String msg) {
		new AlertDialog.Builder(context).setIcon(drawable).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", null).show();
	}
}
