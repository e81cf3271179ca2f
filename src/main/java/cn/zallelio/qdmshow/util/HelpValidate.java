package cn.zallelio.qdmshow.util;

import android.os.Handler;
import android.os.Looper;

import cn.zallelio.qdmshow.android.view.QDAlertDialog;

import java.util.regex.Pattern;

/**
 * 输入校验与登录失效提示
 */
public class HelpValidate {
	/** 邮箱: 用户名@域名.后缀 */
	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/**
	 * 判断字符串是否为空
	 * 
	 * @return null 或只含空白时为 true
	 */
	public static boolean strIsNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 邮箱格式校验 (登录、注册、添加邮箱), 如 "name@example.com"。
	 * 
	 * @return 是合法邮箱时为 true
	 */
	public static boolean emailFormat(String str) {
		return str != null && EMAIL.matcher(str).matches();
	}

	/**
	 * 提示登录失效: 在主线程弹出 QDAlertDialog 的登录失效对话框
	 * (调用者在工作线程中, 见 QDJsonUtil)。
	 */
	public static void tishilogin() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				QDAlertDialog.showLoginDialog();
			}
		});
	}
}
