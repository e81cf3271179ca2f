/*
 * A single static helper turns a View that has no window into a Bitmap by running the measure,
 * layout and draw passes itself, which a window would normally do.
 */
package cn.zallelio.qdbaidumap.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * @功能描述 View 工具类：把一个（未挂到窗口上的）View 画成图片，用作地图覆盖物的图标
 */
public class QDViewUtil {

	/**
	 * 按内容大小测量、布局 view，再把它画进一张同样大小的 Bitmap
	 */
	public static Bitmap getBitmapFromView(View view) {
		// UNSPECIFIED in both directions lets the view take its own content size instead of
		// fitting a parent.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Layout must come before draw; without it, child views have no size or position when they
		// are painted.
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		// 宽或高为0时 createBitmap 会抛异常，所以至少取1像素
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
				Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);
		return bitmap;
	}
}
