/*
 * Shows a picture, named by a key, as this layout's background. When QDImageView2.isDownloaded
 * reports the picture ready, it is drawn at once; otherwise a listener goes to
 * QDImageView2.requestImage and draws it when called back. pending holds only the newest listener,
 * so every new call silently drops an earlier reply. showBackground is the single place that sets
 * the drawable and then fires OnDownImgEnd.
 */
package cn.zallelio.qdmshow.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.zallelio.qdmshow.service.DownLoadListener;

/**
 * 背景图片异步加载的LinearLayout
 *
 * A LinearLayout whose background is a picture loaded by server key, the same way QDImageView2
 * loads one (DownLoadService into files/<key>). The OnDownImgEnd listener hears when the picture
 * is on screen.
 */
public class QDLinearLayout extends LinearLayout {

	/**
	 * 背景图片下载完成并显示后的回调
	 */
	public interface OnDownImgEnd {
		void end();
	}

	private OnDownImgEnd onDownImgEnd;

	/**
	 * The listener of the latest request; replies to older ones are dropped.
	 */
	private DownLoadListener.OnPictureListener pending;

	/**
	 * Bound to the main looper, so a reply that arrives on another thread still touches the view
	 * on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public QDLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDownImgEnd(OnDownImgEnd onDownImgEnd) {
		this.onDownImgEnd = onDownImgEnd;
	}

	/**
	 * 设置背景图
	 *
	 * @param imgName the server key of the picture
	 */
	public void setBackgroundImage(final String imgName) {
		if (QDImageView2.isDownloaded(getContext(), imgName)) {
			// Clearing pending also makes any older request still in flight ignore its reply.
			pending = null;
			showBackground(imgName);
			return;
		}
		pending = new DownLoadListener.OnPictureListener() {
			@Override
			public void pictureName(String name, int params, int imgType) {
				final DownLoadListener.OnPictureListener self = this;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (pending != self) {
							return;
						}
						pending = null;
						showBackground(imgName);
					}
				});
			}
		};
		QDImageView2.requestImage(imgName, pending);
	}

	@SuppressWarnings("deprecation")
	private void showBackground(String imgName) {
		setBackgroundDrawable(QDImageView2.loadDrawable(getContext(), imgName));
		if (onDownImgEnd != null) {
			onDownImgEnd.end();
		}
	}
}
