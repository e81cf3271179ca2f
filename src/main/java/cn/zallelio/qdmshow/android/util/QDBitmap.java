/*
 * Asks the app's download service for an image by broadcast. When the download callback fires, it
 * loads the saved file from the app files directory, scales it to 80 percent and keeps it in
 * image. The callback only posts a message, so loading and scaling run in the handler on the
 * thread that built this object, under a lock shared by all instances.
 */
package cn.zallelio.qdmshow.android.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.zallelio.qdmshow.QDApplication;
import cn.zallelio.qdmshow.service.DownLoadListener;

/**
 * 类QDBitmap：<br>
 *            根据图片名称加载一个Bitmap<br>
 */
public class QDBitmap
{

	/**
	 * 标示
	 */
	private final static String TAG = "QDImageView";
	/**
	 * 图片的名称
	 */
	private String imgName;

	/**
	 * Set only by the handler: the scaled image, or the drawable as first loaded if scaling
	 * throws.
	 */
	private Drawable image;

	/**
	 * 图片处理结果返回
	 */
	private static final int IMGIMAGEWHAT = -2;

	/**
	 * 锁
	 */
	private static final Object lock = new Object();

	/**
	 * 创建一个图片
	 *
	 * @param imgName
	 *            图片url地址
	 */
	public void setImgImage(String imgName)
	{
		Log.d(TAG, "开始下载图片=" + imgName);
		this.imgName = imgName;
		// The listener is registered globally before the broadcast, so the reply can reach it.
		DownLoadListener.SetOnPictureListener(imgImageListener);
		Intent img_intent = new Intent("imageType");
		img_intent.setPackage(QDApplication.getInstance().getPackageName());
		Bundle img_bundle = new Bundle();
		img_bundle.putInt("i_img", 0);
		img_bundle.putString("imgPath", imgName);
		img_bundle.putString("clasAdress", imgImageListener.toString());
		img_intent.putExtras(img_bundle);
		QDApplication.getInstance().sendBroadcast(img_intent);
	}

	/**
	 * 处理缩放图片大小
	 */
	private Drawable zoomDrawable(Drawable drawable)
	{
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();

		Bitmap oldbmp = drawableToBitmap(drawable);// drawable转换成bitmap
		Matrix matrix = new Matrix(); // 创建操作图片用的Matrix对象
		matrix.postScale(0.8f, 0.8f);// 设置缩放比例
		// Scales both axes by 0.8, so a 100 by 50 image comes out at 80 by 40.
		Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height,
				matrix, true); // 建立新的bitmap，其内容是对原bitmap的缩放后的图
		return new BitmapDrawable(newbmp); // 把bitmap转换成drawable并返回
	}

	/**
	 * drawable转换成bitmap
	 *
	 * @param drawable
	 *            drawable对象
	 * @return bitmap
	 */
	private Bitmap drawableToBitmap(Drawable drawable)
	{
		int width = drawable.getIntrinsicWidth(); // 取drawable的长宽
		int height = drawable.getIntrinsicHeight();
		// A drawable that is not opaque keeps its alpha with ARGB_8888; an opaque one uses the
		// smaller RGB_565.
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565; // 取drawable的颜色格式
		Bitmap bitMap = Bitmap.createBitmap(width, height, config); // 建立对应bitmap
		Canvas canvas = new Canvas(bitMap); // 建立对应bitmap的画布
		// Bounds must match the bitmap, or draw would paint using the drawable's earlier bounds.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas); // 把drawable内容画到画布中

		return bitMap;
	}

	/**
	 * 图片下载完成回调接口
	 */
	private DownLoadListener.OnPictureListener imgImageListener = new DownLoadListener.OnPictureListener()
	{
		// 图片下载完成回调
		@Override
		public void pictureName(String pictureName, int params, int imgType)
		{
			// Only hands the name to the handler, so the file is loaded on the handler's thread
			// rather than the caller's.
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("name", pictureName);
			bundle.putInt("tag", params);
			msg.setData(bundle);
			msg.what = IMGIMAGEWHAT;
			handler.sendMessage(msg);
		}
	};

	/**
	 * 图片处理之后的返回接口
	 */
	private Handler handler = new Handler()
	{
		// new Handler() with no looper binds to the thread that constructs this object, and that
		// thread must have a Looper.
		@Override
		public void handleMessage(Message msg)
		{
			synchronized (lock)
			{
				Drawable drawable = null;
				String name = msg.getData().getString("name");
				try
				{
					drawable = new BitmapDrawable(
							"data/data/cn.zallelio.qdmshow/files/" + name);
					// If the file gives no usable size, scaling throws and the catch keeps the
					// drawable as first loaded.
					drawable = zoomDrawable(drawable);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				switch (msg.what)
				{
					case IMGIMAGEWHAT:
						image = drawable;
						break;
				}
			}
		}
	};
}
