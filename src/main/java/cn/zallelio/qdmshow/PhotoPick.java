/*
 * Picks one picture and keeps it as a file path that the later steps share. The caller first
 * starts an Intent built here with the matching request code, then passes the result to
 * onActivityResult. A camera result is accepted only if the file named beforehand got data; an
 * album result is copied into a private file. On success the path becomes currentPhotoPath and a
 * downsampled preview is shown. compress and addPictureToGallery both work on that path, and
 * compress replaces it with the JPEG it writes.
 */
package cn.zallelio.qdmshow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import cn.zallelio.qdmshow.android.view.QDImageView;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照或从相册选一张图片：给出相机和相册的 Intent，取回的图片存成文件（getCurrentPhotoPath()），
 * 显示在预览框里，可再压缩成 JPEG 存进压缩目录，并通知媒体库收录。
 * <p>
 * 调用方用请求码 REQUEST_CAMERA 启动相机 Intent，用 REQUEST_ALBUM 启动相册 Intent，
 * 并把 onActivityResult 转给这里。
 */
public class PhotoPick {
	private static final String TAG = "PhotoPick";

	/** 相机的请求码 */
	public static final int REQUEST_CAMERA = 1;
	/** 相册的请求码 */
	public static final int REQUEST_ALBUM = 2;

	/** 预览和压缩后的图片长边不超过这个像素数 */
	private static final int PREVIEW_SIZE = 800;
	private static final int COMPRESS_SIZE = 1280;
	private static final int COMPRESS_QUALITY = 80;

	/**
	 * All state lives in this object, so the same PhotoPick that built the camera Intent must
	 * receive the result, or the camera path is unknown.
	 */
	private Activity activity;
	private String compressFolderName;
	private QDImageView preview;

	/** 相机写入的文件，等相机返回时再确认 */
	private String cameraPhotoPath;
	/** 当前取到的图片 */
	private String currentPhotoPath;

	/**
	 * @param activity           启动相机、相册并接收结果的界面
	 * @param compressFolderName 压缩图片的目录名（在应用的外部文件目录下）
	 * @param preview            显示取到的图片
	 */
	public PhotoPick(Activity activity, String compressFolderName, QDImageView preview) {
		this.activity = activity;
		this.compressFolderName = compressFolderName;
		this.preview = preview;
	}

	/**
	 * 相机拍照：照片写进应用外部图片目录下一个新文件
	 */
	public Intent createPickPhotoFromCameraIntent() {
		File file = newFile(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_");
		// The path is remembered now because the camera result carries no file name;
		// onActivityResult checks this exact file.
		cameraPhotoPath = file.getAbsolutePath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/**
	 * 从相册选一张图片
	 */
	public Intent createPickPhotoFromAlbumIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		return intent;
	}

	/**
	 * 处理相机或相册的返回。取到图片时设好当前路径、显示预览并返回 true；
	 * 取消、别的请求码或读不到图片时返回 false。
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return false;
		}
		String path = null;
		if (requestCode == REQUEST_CAMERA) {
			// Length 0, which File also reports for a missing file, means the camera returned OK
			// without writing a picture, so nothing counts as picked.
			if (cameraPhotoPath != null && new File(cameraPhotoPath).length() > 0) {
				path = cameraPhotoPath;
			}
		} else if (requestCode == REQUEST_ALBUM) {
			if (data != null && data.getData() != null) {
				// The album picture is copied into a file of our own, so preview, compress and the
				// media scan can all work on a plain path.
				path = copyFromUri(data.getData());
			}
		}
		if (path == null) {
			return false;
		}
		// currentPhotoPath changes only here on success; every false return leaves the previous
		// picture current.
		currentPhotoPath = path;
		preview.setBackgroundImage(decodeSampled(currentPhotoPath, PREVIEW_SIZE));
		return true;
	}

	/**
	 * 把当前图片缩小（长边不超过 COMPRESS_SIZE）并存成 JPEG 到压缩目录，当前路径改为压缩后的文件
	 */
	public void compress() {
		// Needs a current picture from an earlier successful onActivityResult. If decoding fails,
		// the method returns here and changes nothing.
		Bitmap bitmap = decodeSampled(currentPhotoPath, COMPRESS_SIZE);
		if (bitmap == null) {
			return;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int longSide = Math.max(width, height);
		// Example: a 4000x3000 photo decodes at sample 2 to 2000x1500. Since 2000 > 1280, scale =
		// 0.64 and the bitmap becomes 1280x960.
		if (longSide > COMPRESS_SIZE) {
			float scale = (float) COMPRESS_SIZE / longSide;
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale),
					Math.round(height * scale), true);
		}
		File file = newFile(new File(activity.getExternalFilesDir(null), compressFolderName), "CMP_");
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out);
			out.flush();
			// The path moves to the compressed file only after the write succeeds. On IOException
			// it keeps pointing at the uncompressed picture.
			currentPhotoPath = file.getAbsolutePath();
		} catch (IOException e) {
			Log.e(TAG, "compress " + e);
		} finally {
			close(out);
		}
	}

	/**
	 * 通知媒体库收录当前图片，让它出现在相册里
	 */
	public void addPictureToGallery() {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		// Needs a picked picture, because new File throws NullPointerException for a null path.
		intent.setData(Uri.fromFile(new File(currentPhotoPath)));
		activity.sendBroadcast(intent);
	}

	/**
	 * 当前图片的文件路径，还没取到图片时为 null
	 */
	public String getCurrentPhotoPath() {
		return currentPhotoPath;
	}

	/**
	 * 目录下一个按时间命名的新 .jpg 文件（目录不存在时先建好）
	 */
	private File newFile(File dir, String prefix) {
		dir.mkdirs();
		// Millisecond time makes names differ unless two files are made in the same millisecond.
		// Locale.CHINA keeps the digits the same whatever the device locale.
		String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.CHINA).format(new Date());
		return new File(dir, prefix + time + ".jpg");
	}

	/**
	 * 经 ContentResolver 读出相册图片，写进应用外部图片目录的文件，返回其路径；失败返回 null
	 */
	private String copyFromUri(Uri uri) {
		File file = newFile(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "ALBUM_");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = activity.getContentResolver().openInputStream(uri);
			// This return happens before any output stream is opened, so no file has been created
			// yet.
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException e) {
			Log.e(TAG, "copy " + uri + " " + e);
			// A failed copy deletes the partial file, so no half-written path is returned.
			file.delete();
			return null;
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * 按 2 的幂缩小解码，使长边接近且不小于 maxSize
	 */
	private static Bitmap decodeSampled(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this first pass only fills outWidth and outHeight; no
		// pixels are decoded.
		BitmapFactory.decodeFile(path, options);
		int longSide = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// Example: long side 4000 with maxSize 800. 2000 >= 800 gives sample 2, 1000 >= 800 gives
		// 4, and 500 < 800 stops, so the decoded long side is about 1000.
		while (longSide / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Accepts a stream that was never opened (null) and logs instead of throwing, so a failed
	 * close in a finally block cannot hide the method's result.
	 */
	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				Log.e(TAG, "close " + e);
			}
		}
	}
}
