/*
 * Hosts two side drawers in a QDDrawerLayout and sizes each to 90% of the screen width in
 * onCreate. When a drawer finishes opening, the listener calls initleft or initright on the
 * matching static fragment reference. showLeft and showRight open one drawer and close the other.
 * onStart reads the intent extras to decide whether to open the left drawer, and finishes the
 * activity on any later start once extras have been seen.
 */
package cn.zallelio.qdmshow;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import cn.zallelio.qdmshow.android.view.QDDrawerLayout;
import cn.zallelio.qdmshow.base.QDBaseFragmentActivity;

@SuppressLint("NewApi")
public class MainActivity extends QDBaseFragmentActivity {
	/**
	 * Read in onDrawerOpened, so each must be assigned before its drawer opens or that call throws
	 * NullPointerException.
	 */
	public static LeftFragment leftFragment;
	public static RightFragment rightFragment;
	private View left_fragment;
	private View right_fragment;

	/**
	 * Set by onStart once the intent carries any extras; the next onStart then finishes the
	 * activity.
	 */
	private boolean islogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main2);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		left_fragment = findViewById(R.id.left_fragment);
		right_fragment = findViewById(R.id.right_fragment);
		DrawerLayout.LayoutParams linearParams = (DrawerLayout.LayoutParams) left_fragment.getLayoutParams(); // 取控件当前的布局参数
		// The int cast truncates; a 1080-pixel-wide screen gives 1080 * 0.9 = 972 pixels for each
		// drawer.
		linearParams.width = (int) (dm.widthPixels * 0.9);
		DrawerLayout.LayoutParams linearParams2 = (DrawerLayout.LayoutParams) right_fragment.getLayoutParams(); // 取控件当前的布局参数
		linearParams2.width = (int) (dm.widthPixels * 0.9);
		// The params are set back so the layout applies the changed widths.
		left_fragment.setLayoutParams(linearParams);
		right_fragment.setLayoutParams(linearParams2);

		QDDrawerLayout dl = (QDDrawerLayout) this.findViewById(R.id.drawer_layout);
		dl.setDrawerListener(new DrawerLayout.DrawerListener() {

			@Override
			public void onDrawerStateChanged(int newState) {
				android.util.Log.d("xxx", "onDrawerStateChanged " + newState);
			}

			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				android.util.Log.d("xxx", "onDrawerSlide " + drawerView);
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				android.util.Log.d("xxx", "onDrawerOpened " + drawerView.getId() + " " + R.id.right_fragment + " " + R.id.left_fragment);
				// The opened view's id is matched against the two drawer container ids to pick
				// which fragment to initialise.
				if (drawerView.getId() == R.id.left_fragment) {
					MainActivity.leftFragment.initleft();

				} else if (drawerView.getId() == R.id.right_fragment) {
					MainActivity.rightFragment.initright();

				}
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				android.util.Log.d("xxx", "onDrawerClosed " + drawerView.getId() + " " + R.id.right_fragment + " " + R.id.left_fragment);
			}
		});
	}

	/**
	 * Closing the other side means only one drawer is open after the call.
	 */
	public void showLeft() {
		QDDrawerLayout dl = (QDDrawerLayout) this.findViewById(R.id.drawer_layout);
		dl.openDrawer(Gravity.LEFT);
		dl.closeDrawer(Gravity.RIGHT);
	}

	public void showRight() {
		QDDrawerLayout dl = (QDDrawerLayout) this.findViewById(R.id.drawer_layout);
		dl.openDrawer(Gravity.RIGHT);
		dl.closeDrawer(Gravity.LEFT);
	}

	/**
	 * Does the same as showRight.
	 */
	public void showright() {
		QDDrawerLayout dl = (QDDrawerLayout) this.findViewById(R.id.drawer_layout);
		dl.openDrawer(Gravity.RIGHT);
		dl.closeDrawer(Gravity.LEFT);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// finish() does not return from onStart, so the steps below still run on this pass.
		if (islogin) {
			this.fin();
		}
		boolean isShowLogin = false;
		Bundle bundle = getIntent().getExtras();
		// Any non-null extras set islogin, even when ISSHOWLOGIN is absent and isShowLogin stays
		// false.
		if (bundle != null) {
			isShowLogin = bundle.getBoolean("ISSHOWLOGIN", false);
			islogin = true;
		}
		if (isShowLogin) {
			showLeft();
		}
	}

	private void fin() {
		finish();
	}
}
