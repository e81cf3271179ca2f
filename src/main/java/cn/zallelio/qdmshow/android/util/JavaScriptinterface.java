/*
 * Bridge object whose annotated methods can be called by page scripts in a WebView: they open the
 * credits task list, go back to login, or finish the hosting screen. The type given to the
 * constructor is passed on to the login screen.
 */
package cn.zallelio.qdmshow.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import cn.zallelio.qdmshow.GetCreditsActivity;
import cn.zallelio.qdmshow.MainActivity;

/**
 * 类JavaScriptinterface：
 * JavaScript接口
 **/
public class JavaScriptinterface
{
	private String type;
	/**
	 * 上下文
	 */
    private Context mContext;

    /**
     * 初始化
     *
     * @param c
     *            上下文
     */
    public JavaScriptinterface(Context c, String type)
    {
    	mContext = c;
    	this.type=type;
    }

    /**
     * 开始新页面
     */
    @JavascriptInterface
    public void startActivityToTaskList()
    {
    	Intent intent = new Intent();
		intent.setClass(mContext, GetCreditsActivity.class);
		// No NEW_TASK flag is set, so mContext should be an Activity; cancel also casts it to one.
		mContext.startActivity(intent);
    }

    /**
     * 回到登陆页面
     */
    @JavascriptInterface
    public void startActivityToLogin()
    {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// ISSHOWLOGIN is set to true, and CLASS carries the type given to the constructor.
		bundle.putBoolean("ISSHOWLOGIN", true);
		bundle.putString("CLASS", type);
		intent.putExtras(bundle);
		intent.setClass(mContext, MainActivity.class);
		mContext.startActivity(intent);
    }

    /**
     * 取消登陆
     */
    @JavascriptInterface
    public void cancel()
	{
    	((Activity) mContext).finish();
	}
}
