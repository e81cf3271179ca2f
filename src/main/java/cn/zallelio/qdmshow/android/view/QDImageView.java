/*
 * Shows one picture inside a RelativeLayout, taken from the drawable the hosting activity caches
 * under the picture's name. On a cache miss it registers a listener with DownLoadListener, puts up
 * a centred progress bar and broadcasts an "imageType" request. When the listener gets the file
 * name, it posts a Message whose what code names the slot. The handler reads the file from private
 * app storage, scales and caches it, then applies it as image, background or stored state
 * background, falling back to img_default.
 */
package cn.zallelio.qdmshow.android.view;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.zallelio.qdmshow.QDApplication;
import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.base.QDBaseActivity;
import cn.zallelio.qdmshow.base.QDBaseFragmentActivity;
import cn.zallelio.qdmshow.beans.GlobalStaticVariable;
import cn.zallelio.qdmshow.service.DownLoadListener;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 异步加载图片View
 */
public class QDImageView extends RelativeLayout {
	private static final String TAG = "QDImageView";
	/**
	 * 需要用到的字段
	 */
	private AttributeSet attrs;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 保存的类型
	 */
	private Integer type;
	
	/**
	 * 条状标记
	 */
	private ProgressBar progressBar;
	
	/**
	 * 下载的图片名称
	 */
	private String imgName;
	/**
	 * 加锁
	 */
	private static final Object lock = new Object();
	/**
	 * 背景图片
	 */
	private Drawable backgroundImage;
	/**
	 * 普通图片
	 */
	private Drawable image;
	
	/**
	 * 特殊状态图片
	 */
	private Drawable stateBackgroundImage;
	
	/**
	 * imageView
	 */
	public ImageView imageView;
	
	/**
	 * One code per listener; the handler uses it to decide which image slot a finished file fills.
	 */
	private static final int BACKGROUNDIMAGEWHAT = -1;
	private static final int IMGIMAGEWHAT = -2;
	private static final int SETSTATEBACKGROUNDIMAGEWHAT = -3;
	/**
	 * 多线程异步下载
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The Handler was made with the no-argument constructor, so it runs on the Looper of the
		// thread that built this view, not on the thread that reported the download. The lock is
		// static, so the handler bodies of all instances exclude each other.
		public void handleMessage(Message msg) {
			
			Bundle bundle;
			String name;
			Drawable drawable;
			synchronized (lock) {
				bundle = msg.getData();
				// 获取Bundle中的数据，注意类型和key
				name = bundle.getString("name");
				drawable = null;
				try {
					// The name is resolved inside the app's private files directory, so the
					// download must have stored the file there under exactly this name.
					File f = context.getFileStreamPath(name);
					// File.length() is 0 both for an empty file and for a missing one; in either
					// case img_default is used, the file is deleted and nothing is cached.
					if(f.length()==0){
						drawable=context.getResources().getDrawable(R.drawable.img_default);
						f.delete();
					}else{
					drawable = new BitmapDrawable(f.getPath());
					// The scaled drawable is cached under the name in the message, the file it was
					// read from.
					drawable = zoomDrawable(drawable);
					// Caching in the same activity that getCacheBitMap reads lets a later
					// setBackgroundImage or setImgImage call with this name skip the download.
					if (context instanceof QDBaseFragmentActivity) {
						((QDBaseFragmentActivity) context).addDrawable(name, drawable);
					} else {
						((QDBaseActivity) context).addDrawable(name, drawable);
					}
					}
					Log.d(TAG,"f="+f+"   f.length()="+f.length());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Only a throw before the picture is read leaves drawable null, and each case below then
				// falls back to img_default. If scaling throws, drawable keeps the unscaled picture.
				switch (msg.what) {
				// The state picture is only stored, not shown, and no progress bar is removed,
				// since setStateBackgroundImage(String) never adds one.
				case SETSTATEBACKGROUNDIMAGEWHAT:
					stateBackgroundImage = drawable;
					if (stateBackgroundImage == null) {
						stateBackgroundImage = context.getResources().getDrawable(
								R.drawable.img_default);
					}
					break;
				case IMGIMAGEWHAT:
					// The bar added by setImgImage is taken down before the picture appears.
					removeProgressBar();
					image = drawable;
					if (image == null) {
						image = context.getResources().getDrawable(
								R.drawable.img_default);
					}
					imageView.setImageDrawable(image);
					break;
				case BACKGROUNDIMAGEWHAT:
					removeProgressBar();
					backgroundImage = drawable;
					if (backgroundImage == null) {
						backgroundImage = context.getResources().getDrawable(
								R.drawable.img_default);
					}
					// As a background the drawable is stretched to the ImageView's bounds, unlike
					// setImageDrawable, which follows the scale type.
					imageView.setBackgroundDrawable(backgroundImage);
					break;
				}
			}
		};
	};

	/**
	 * 背景图图片下载监听
	 */
	private DownLoadListener.OnPictureListener backgroundImageListener = new DownLoadListener.OnPictureListener() {

		// Runs on whatever thread reports the finished download; it only packs the name into a
		// Message, so all view work happens in handler.
		@Override
		public void pictureName(String pictureName, int params, int imgType) {
			Log.d("QDImageView","完成图片下载1="+pictureName);
			// 声明一个线程消息
			Message msg = new Message();
			// 消息组装包
			Bundle bundle = new Bundle();
			// 放进消息的键值对
			bundle.putString("name", pictureName);
			bundle.putInt("tag", params);
			// 将Bundle作为Message对象的数据
			msg.setData(bundle);
			msg.what = BACKGROUNDIMAGEWHAT;
			// 发出消息
			handler.sendMessage(msg);
		}
	};

	/**
	 * 图片下载监听
	 */
	private DownLoadListener.OnPictureListener imgImageListener = new DownLoadListener.OnPictureListener() {

		@Override
		public void pictureName(String pictureName, int params, int imgType) {
			Log.d("QDImageView","完成图片下载2="+pictureName);
			// 声明一个线程消息
			Message msg = new Message();
			// 消息组装包
			Bundle bundle = new Bundle();
			// 放进消息的键值对
			bundle.putString("name", pictureName);
			bundle.putInt("tag", params);
			// 将Bundle作为Message对象的数据
			msg.setData(bundle);
			msg.what = IMGIMAGEWHAT;
			// 发出消息
			handler.sendMessage(msg);
		}
	};

	/**
	 * 状态背景图下载监听
	 */
	private DownLoadListener.OnPictureListener stateBackgroundImageListener = new DownLoadListener.OnPictureListener() {

		@Override
		public void pictureName(String pictureName, int params, int imgType) {
			Log.d("QDImageView","完成图片下载3="+pictureName);
			// 声明一个线程消息
			Message msg = new Message();
			// 消息组装包
			Bundle bundle = new Bundle();
			// 放进消息的键值对
			bundle.putString("name", pictureName);
			bundle.putInt("tag", params);
			// 将Bundle作为Message对象的数据
			msg.setData(bundle);
			msg.what = SETSTATEBACKGROUNDIMAGEWHAT;
			// 发出消息
			handler.sendMessage(msg);
		}
	};

	/**
	 * context is stored before initView, which builds the children with it; with no attrs the
	 * ImageView fills the layout both ways.
	 */
	public QDImageView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public QDImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;
		initView();
	}

	public QDImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.attrs = attrs;
		initView();
	}

	/*
	 * 初始化布局信息
	 */
	private void initView() {
		// MATCH_PARENT is used when there are no attributes or a size is absent.
		int layout_width,layout_height;
		layout_width=layout_height=LayoutParams.MATCH_PARENT;
		// TypedArray indices follow the requested array's order, so only 2 (width) and 3 (height)
		// are used; getLayoutDimension yields pixels or the MATCH_PARENT/WRAP_CONTENT constant.
		if (attrs != null) {
			/*
			 * 获得在xml中设置的属性,这里是android的基本属性. attrs为从xml中传过来
			 */
			TypedArray a = this.context.obtainStyledAttributes(attrs, new int[] {
					android.R.attr.id, android.R.attr.background,
					android.R.attr.layout_width, android.R.attr.layout_height });

			a.getResourceId(0, -1);
			a.getDrawable(1);
			layout_width = a.getLayoutDimension(2, LayoutParams.MATCH_PARENT);
			layout_height = a.getLayoutDimension(3, LayoutParams.MATCH_PARENT);
			a.recycle();
		}
		
		imageView = new ImageView(this.context);
		
		// 创建ImageView 和RelativeLayout，并初始化布局参数
		imageView.setFocusable(false);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				layout_width, layout_height);

		// The ImageView is added first, so the progress bar added later draws on top of it.
		addView(imageView, params);
		
		
	}
	
	/**
	 * 初始化条状标记
	 */
	private void initProgressBar() {
		// A bar left by an earlier request still loading is taken away first, so one bar shows.
		removeProgressBar();
		progressBar = new ProgressBar(this.context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		progressBar.setScrollBarStyle(android.R.attr.progressBarStyleSmall);
		addView(progressBar, params);
	}
	/**
	 * 移出条状标记
	 */
	void removeProgressBar() {
		// The field is cleared so progressBar is null whenever no bar is shown.
		this.removeView(progressBar);
		progressBar = null;
	}

	/**
	 * 将图片drawable类型转换为Bitmap
	 * 
	 * @param drawable
	 * @return
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();// 取drawable的长宽
		int height = drawable.getIntrinsicHeight();
		// Opaque drawables get RGB_565 at 2 bytes per pixel, others ARGB_8888 at 4 to keep alpha;
		// a 200x100 opaque picture needs 40,000 bytes instead of 80,000.
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
						: Config.RGB_565);// 取drawable的颜色格式
		Canvas canvas = new Canvas(bitmap);// 建立对应的bitmap
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);// 把drawable内容画到画布中
		return bitmap;
	}

	/**
	 * 缩放图片大小Drawable
	 * 
	 * @param drawable
	 * @return
	 */
	private Drawable zoomDrawable(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();// 取drawable的长宽
		int height = drawable.getIntrinsicHeight();
		Bitmap oldbmp = drawableToBitmap(drawable);// drawable转换成bitmap
		Matrix matrix = new Matrix();// 创建操作图片用的Matrix对象
		MemoryInfo memInfo = new MemoryInfo();
		ActivityManager activityManager = (ActivityManager) GlobalStaticVariable.context.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(memInfo);
		// 1024*1024*1024 is 1,073,741,824 bytes. With more free memory than that, the bitmap is
		// scaled to this view's current size: 600x300 into a 300x150 view gives factors 0.5 and
		// 0.5. Otherwise it is cut to 80%, so 600x300 becomes 480x240.
		if (memInfo.availMem > 1024 * 1024 * 1024) {
			matrix.postScale(((float) getWidth()/ (float) width),
					((float) getHeight() / (float) height));// 计算宽高缩放
																// 设置大小
		}else{
			matrix.postScale(0.8f,0.8f);
		}
																		
		Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height,
				matrix, true);
		return new BitmapDrawable(newbmp);
	}

	/**
	 * 加了一层保护
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// An exception from drawing, such as from a recycled bitmap, is logged and swallowed
		// rather than propagated.
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			Log.i("TAG", "Catch Canvas: trying to use a recycled bitmap");
		}
	}

	/**
	 * 设置背景图
	 * 
	 * @param imgName
	 */
	public void setBackgroundImage(String imgName) {
		// On a cache hit the drawable is applied at once with no bar or broadcast, and imgName
		// keeps its old value.
		Drawable drawable = getCacheBitMap(imgName);
		if (drawable != null) {
			imageView.setBackgroundDrawable(drawable);
		}else {
			this.imgName = imgName;
			Log.d("QDImageView","开始下载图片="+imgName);
			initProgressBar();
			Log.d("QDImageView","backgroundImageListener="+backgroundImageListener);
			// 将数据下载接口实例，传给管理显示端
			DownLoadListener.SetOnPictureListener(backgroundImageListener);
			// 发送广播，开始下载图片
			Intent img_intent = new Intent("imageType");
			// The listener is registered before the broadcast goes out, and the package
			// restriction delivers it only to receivers in this app.
			img_intent.setPackage(QDApplication.getInstance().getPackageName());
			Bundle img_bundle = new Bundle();
			// 发送广播的参数
			img_bundle.putInt("i_img", 0);
			img_bundle.putString("imgPath", imgName);
			// 回调方法的类地址,用于管理
			img_bundle.putString("clasAdress",
					backgroundImageListener.toString());
			// The anonymous listener does not override toString, so clasAdress gets Object's
			// class-name-and-hash string identifying this listener instance.
			img_intent.putExtras(img_bundle);
			QDApplication.getInstance().sendBroadcast(img_intent);
		}
	}

	/**
	 * 设置图片
	 * 
	 * @param imgName
	 */
	public void setImgImage(String imgName) {
		Drawable drawable = getCacheBitMap(imgName);
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		}else {
			Log.d("QDImageView","开始下载图片="+imgName);
			this.imgName = imgName;
			initProgressBar();
			// 将数据下载接口实例，传给管理显示端
			DownLoadListener.SetOnPictureListener(imgImageListener);
			// 发送广播，开始下载图片
			Intent img_intent = new Intent("imageType");
			// Same request as in setBackgroundImage, but tied to imgImageListener, so the result
			// lands in image.
			img_intent.setPackage(QDApplication.getInstance().getPackageName());
			Bundle img_bundle = new Bundle();
			// 发送广播的参数
			img_bundle.putInt("i_img", 0);
			img_bundle.putString("imgPath", imgName);
			// 回调方法的类地址,用于管理
			img_bundle.putString("clasAdress",
					imgImageListener.toString());
			img_intent.putExtras(img_bundle);
			QDApplication.getInstance().sendBroadcast(img_intent);

		}
	}
	
	/**
	 * 获取缓存的图片
	 * 
	 * @param imgName
	 * @return
	 */
	private Drawable getCacheBitMap(String imgName) {
		// The view lives in a QDBaseActivity or a QDBaseFragmentActivity (MainActivity).
		if (context instanceof QDBaseFragmentActivity) {
			return ((QDBaseFragmentActivity) context).getDrawable(imgName);
		}
		// A context that is neither a QDBaseFragmentActivity nor a QDBaseActivity makes this cast
		// throw ClassCastException.
		return ((QDBaseActivity)context).getDrawable(imgName);
	}

	/**
	 * 设置状态背景图
	 * 
	 */
	public void setStateBackgroundImage() {
		// Does nothing until the state picture's download has arrived.
		if (stateBackgroundImage != null) {
			imageView.setBackgroundDrawable(stateBackgroundImage);
		}
	}
	/**
	 * 设置背景图
	 */
	public void setBackgroundImage() {
		// Re-applies the downloaded background, so callers can switch between it and the state
		// picture once both exist.
		if (backgroundImage != null) {
			imageView.setBackgroundDrawable(backgroundImage);
		}
	}
	/**
	 * 设置状态背景图
	 * 
	 */
	public void setStateBackgroundImage(String imgName) {
		// 将数据下载接口实例，传给管理显示端
		DownLoadListener.SetOnPictureListener(stateBackgroundImageListener);
		// 发送广播，开始下载图片
		Intent img_intent = new Intent("imageType");
		// Unlike the other setters, this checks no cache and shows no bar; the picture is only
		// stored on arrival.
		img_intent.setPackage(QDApplication.getInstance().getPackageName());
		Bundle img_bundle = new Bundle();
		// 发送广播的参数
		img_bundle.putInt("i_img", 0);
		img_bundle.putString("imgPath", imgName);
		// 回调方法的类地址,用于管理
		img_bundle.putString("clasAdress",
				stateBackgroundImageListener.toString());
		img_intent.putExtras(img_bundle);
		QDApplication.getInstance().sendBroadcast(img_intent);
	}
	/**
	 * 获取图片长度
	 * @param name
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public int length(String name) throws ClientProtocolException, IOException{
	       // Blocks for a network round trip, so call it off the UI thread; it returns
	       // Content-Length for a 200 response and 0 for any other status.
	       int length=0;
	       DefaultHttpClient client = new DefaultHttpClient();//用于发送HttpGet请求
	       HttpGet get = new HttpGet("http://app.example:8081/FileService/service/upload/requestFile.do?fileInfo.key="+name);//创建get对象
	       HttpResponse response = client.execute(get);//发送http请求执行get，post对象
	       int code = response.getStatusLine().getStatusCode();//获得状态码
	       if(code==200){
	       String lengthstr = response.getHeaders("Content-Length")[0].getValue();//获取文件大小
	       length=Integer.parseInt(lengthstr);
	       }
	       return length;
	}

	/**
	 * 设置背景图
	 * 
	 * @param bitmap
	 */
	public void setBackgroundImage(Bitmap bitmap) {
		// Skips the cache and download and shows the given bitmap as the background straight away.
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		imageView.setBackgroundDrawable(bd);
	}

	/**
	 * @return the type
	 */
	public Integer getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(Integer type) {
		this.type = type;
	}
}
