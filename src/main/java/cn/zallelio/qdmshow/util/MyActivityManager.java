package cn.zallelio.qdmshow.util;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈: QDBaseActivity 创建时入栈、返回时出栈, 注销时 finishAllActivity 关闭全部界面
 */
public class MyActivityManager {
	private static MyActivityManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private MyActivityManager() {
	}

	public static synchronized MyActivityManager getInstance() {
		if (instance == null) {
			instance = new MyActivityManager();
		}
		return instance;
	}

	/**
	 * 界面入栈
	 */
	public void pushOneActivity(Activity activity) {
		activityStack.push(activity);
	}

	/**
	 * 界面出栈 (由界面自己结束, 如返回键)
	 */
	public void popOneActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 关闭栈中全部界面并清空栈
	 */
	public void finishAllActivity() {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
