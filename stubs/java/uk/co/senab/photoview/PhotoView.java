// Replacement for the app's modified PhotoView.
package uk.co.senab.photoview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.service.DownLoadListener;

import java.io.File;

/**
 * Replacement for the app's modified PhotoView: an ImageView that fits its picture to the view and
 * doubles it around the touched point on a double tap (a second double tap fits it again). Besides
 * setImageBitmap it loads a picture by its server key with setImgImage, the way QDImageView does:
 * from the app's files directory, or, when the file is not there yet, by asking DownLoadService
 * through the "imageType" broadcast and showing the file once it has arrived (img_default while
 * waiting or if nothing usable arrives).
 */
public class PhotoView extends ImageView {
	private final GestureDetector gestureDetector;
	private boolean zoomed;
	private String imgKey;

	/** Told by DownLoadService, from its worker thread, that the file for a key is stored. */
	private final DownLoadListener.OnPictureListener pictureListener = new DownLoadListener.OnPictureListener() {
		@Override
		public void pictureName(final String name, int params, int imgType) {
			post(new Runnable() {
				@Override
				public void run() {
					if (name != null && name.equals(imgKey) && !showFile(name)) {
						setImageResource(R.drawable.img_default);
					}
				}
			});
		}
	};

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				toggleZoom(e.getX(), e.getY());
				return true;
			}
		});
	}

	/** Shows the picture stored under the server key, fetching it first if needed. */
	public void setImgImage(String key) {
		imgKey = key;
		if (showFile(key)) {
			return;
		}
		setImageResource(R.drawable.img_default);
		DownLoadListener.SetOnPictureListener(pictureListener);
		Intent intent = new Intent("imageType");
		Bundle bundle = new Bundle();
		bundle.putInt("i_img", 0);
		bundle.putString("imgPath", key);
		bundle.putString("clasAdress", pictureListener.toString());
		intent.putExtras(bundle);
		getContext().getApplicationContext().sendBroadcast(intent);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		resetZoom();
		super.setImageBitmap(bm);
	}

	/** Shows the file stored for the key; false if it is missing or not a picture. */
	private boolean showFile(String key) {
		if (key == null || key.length() == 0) {
			return false;
		}
		File file = getContext().getFileStreamPath(key);
		if (!file.isFile() || file.length() == 0) {
			return false;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		if (bitmap == null) {
			return false;
		}
		setImageBitmap(bitmap);
		return true;
	}

	private void toggleZoom(float x, float y) {
		if (zoomed) {
			resetZoom();
			return;
		}
		if (getDrawable() == null) {
			return;
		}
		Matrix matrix = new Matrix(getImageMatrix());
		matrix.postScale(2f, 2f, x, y);
		setScaleType(ScaleType.MATRIX);
		setImageMatrix(matrix);
		zoomed = true;
	}

	private void resetZoom() {
		zoomed = false;
		setScaleType(ScaleType.FIT_CENTER);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The library's PhotoView also zooms with a pinch and pans a zoomed picture when it is
		// dragged; in this stub only a double tap changes the scale, and dragging never moves the
		// picture.
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}
}
