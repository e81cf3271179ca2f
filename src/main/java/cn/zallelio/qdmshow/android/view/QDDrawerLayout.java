/*
 * A DrawerLayout subclass that logs animation start and end and each open request, then passes
 * every call unchanged to DrawerLayout.
 */
package cn.zallelio.qdmshow.android.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class QDDrawerLayout extends DrawerLayout {

	private static final String TAG = "QDDrawerLayout";

	public QDDrawerLayout(Context context) {
		super(context);
	}

	public QDDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QDDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	
	@Override
	protected void onAnimationStart() {
		Log.d(TAG, "onAnimationStart");
		super.onAnimationStart();
	}
	@Override
	protected void onAnimationEnd() {
		Log.d(TAG, "onAnimationEnd");
		super.onAnimationEnd();
	}
	
	/**
	 * Both openDrawer overloads log the same text, so the log does not show which gravity or view
	 * was requested.
	 */
	@Override
	public void openDrawer(int gravity) {
		Log.d(TAG, "openDrawer");
		super.openDrawer(gravity);
	}

	@Override
	public void openDrawer(View drawerView) {
		Log.d(TAG, "openDrawer");
		super.openDrawer(drawerView);
	}
}
