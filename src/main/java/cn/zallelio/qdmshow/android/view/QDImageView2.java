/*
 * Shows a picture named by a server key as the view's background. A file already stored is decoded
 * and shown at once. Otherwise a spinner fills the image slot, a download is requested by
 * broadcast, and the reply is moved to the main thread and swaps the spinner for the picture. Each
 * request replaces pending, and only the reply to the latest request is applied.
 */
package cn.zallelio.qdmshow.android.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.zallelio.qdmshow.QDApplication;
import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.service.DownLoadListener;

import java.io.File;

/**
 * 异步加载图片View (ImageView版)
 *
 * Loads its background by server key like QDImageView, but is a plain ImageView: while the file
 * is on its way a spinning progress drawable fills the image slot, and the downloaded picture
 * becomes the background. Files come through DownLoadService (the "imageType" broadcast) into the
 * app's files/<key>; a key already there is shown at once. It needs no particular host activity.
 */
public class QDImageView2 extends ImageView {

	private Context context;

	/**
	 * 条状标记 (the progress drawable shown while loading)
	 */
	private Drawable progress;

	/**
	 * The listener of the latest request. A reply heard by an older listener is dropped, so a
	 * recycled grid cell never shows the picture of the item it showed before.
	 */
	private DownLoadListener.OnPictureListener pending;

	/**
	 * The service calls back on its worker thread; the view is changed on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public QDImageView2(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * The constructor used when inflating from a layout; all three constructors end in initView.
	 */
	public QDImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public QDImageView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		// The image slot only ever holds the progress drawable: keep it at its own size, centred.
		setScaleType(ScaleType.CENTER);
	}

	/**
	 * 设置背景图
	 *
	 * @param imgName the server key of the picture
	 */
	@SuppressWarnings("deprecation")
	public void setBackgroundImage(final String imgName) {
		if (isDownloaded(context, imgName)) {
			// Clearing pending makes any reply still on its way for an earlier key stale.
			pending = null;
			removeProgressBar();
			setBackgroundDrawable(loadDrawable(context, imgName));
			return;
		}
		// Clears the previous picture so it doesn't stay behind the spinner while the new key
		// loads.
		setBackgroundDrawable(null);
		initProgressBar();
		pending = new DownLoadListener.OnPictureListener() {
			@Override
			public void pictureName(String name, int params, int imgType) {
				// Captured so the posted runnable can compare it with pending, which a later
				// request replaces.
				final DownLoadListener.OnPictureListener self = this;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A later setBackgroundImage has replaced or cleared pending, so this
						// reply belongs to an older key and is dropped.
						if (pending != self) {
							return;
						}
						pending = null;
						removeProgressBar();
						// Loads by the key this request was made for; the name passed to the
						// callback is not used.
						setBackgroundDrawable(loadDrawable(context, imgName));
					}
				});
			}
		};
		// Replies are applied in a runnable posted to the main thread, which runs after this
		// method returns, so pending is already set when it is compared.
		requestImage(imgName, pending);
	}

	/**
	 * 初始化条状标记
	 */
	private void initProgressBar() {
		// The drawable of a ProgressBar made here gives the platform spinner look; it turns only
		// if it is started.
		progress = new ProgressBar(context).getIndeterminateDrawable();
		setImageDrawable(progress);
		if (progress instanceof Animatable) {
			((Animatable) progress).start();
		}
	}

	/**
	 * 移出条状标记
	 */
	public void removeProgressBar() {
		if (progress instanceof Animatable) {
			((Animatable) progress).stop();
		}
		setImageDrawable(null);
		// Dropping the reference means a repeated call has nothing left to stop.
		progress = null;
	}

	/**
	 * The file a server key is kept in once downloaded.
	 */
	static File imageFile(Context context, String imgName) {
		return new File(context.getFilesDir(), imgName);
	}

	/**
	 * True when the picture of this key is already on the device (a non-empty file).
	 */
	static boolean isDownloaded(Context context, String imgName) {
		// A missing file also has length 0, so missing and empty both count as not downloaded.
		return imageFile(context, imgName).length() > 0;
	}

	/**
	 * Asks DownLoadService for the picture of a key; it downloads it into files/ and calls the
	 * listener back on its own worker thread.
	 */
	static void requestImage(String imgName, DownLoadListener.OnPictureListener listener) {
		// 将数据下载接口实例，传给管理显示端
		DownLoadListener.SetOnPictureListener(listener);
		// 发送广播，开始下载图片
		Intent imgIntent = new Intent("imageType");
		// setPackage limits the broadcast to receivers inside this app.
		imgIntent.setPackage(QDApplication.getInstance().getPackageName());
		Bundle imgBundle = new Bundle();
		imgBundle.putInt("i_img", 0);
		imgBundle.putString("imgPath", imgName);
		// 回调方法的类地址,用于管理
		imgBundle.putString("clasAdress", listener.toString());
		imgIntent.putExtras(imgBundle);
		QDApplication.getInstance().sendBroadcast(imgIntent);
	}

	/**
	 * The downloaded picture as a drawable. An empty or undecodable file gives img_default and is
	 * deleted, so a later request downloads it again.
	 */
	@SuppressWarnings("deprecation")
	static Drawable loadDrawable(Context context, String imgName) {
		File f = imageFile(context, imgName);
		Bitmap bitmap = f.length() == 0 ? null : BitmapFactory.decodeFile(f.getPath());
		if (bitmap == null) {
			// Deleting the file makes isDownloaded false again for this key.
			f.delete();
			return context.getResources().getDrawable(R.drawable.img_default);
		}
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
