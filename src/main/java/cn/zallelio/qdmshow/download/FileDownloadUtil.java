/*
 * Downloads a URL into a file in the app's private storage: downFiletoDecive opens the response
 * stream through getinputStream, which sends a POST with a read timeout and gives null on any
 * failure, then copies it in 1024-byte chunks and returns the file name, or null when connecting
 * or writing fails. The context given to the constructor is needed for openFileOutput and
 * deleteFile. The other helpers check whether a path exists, create directories and write a stream
 * into a file under a given directory.
 */
package cn.zallelio.qdmshow.download;

import android.content.Context;
import android.util.Log;

import cn.zallelio.qdmshow.util.InterfaceConstantClass;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class FileDownloadUtil {
    public static  String TAG = "FileDownloadUtil";
    /**
     * Overwritten by each getinputStream call.
     */
    private URL connectURL = null;
    private Context context;
    /**
     * A null context is only logged, and the field then stays null.
     */
    public FileDownloadUtil(Context context){
    	if(context!=null){
    		this.context = context;
    	}else
    		Log.e(TAG, "上下文不能为空");
    }
    
    /**
     * 获取下载地址的流
     * @param path 地址
     * @return
     */
    private InputStream getinputStream(String path) {
		InputStream input = null;
		try {
			connectURL = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) connectURL
					.openConnection();
			conn.setRequestMethod("POST");
			conn.setReadTimeout(InterfaceConstantClass.READTIMEOUT);
			// getInputStream sends the request; any exception in this block leaves input null,
			// which the caller treats as a failed connection.
			input = conn.getInputStream();
		} catch (MalformedURLException e) {
			Log.e(TAG, "URL地址错误");
		} catch (IOException e) {
			logError("连接失败");
			Log.e(TAG, "请求的路径异常！");
		} catch (Exception e) {
			Log.d(TAG, "发送错误");
		}
		
		return input;
	}
    
    /**
     * 提示错误
     * @param msg 信息内容
     */
    private void logError(String msg) {
		  Log.d(TAG,msg);
	}
    
    /**
     * 将文件下载到设备中
     * @param path 路径
     * @param filename　文件名
     * @return
     * @throws IOException
     */
    public String downFiletoDecive(String path,String filename) throws IOException{
    	Log.d(TAG,path);
    	// Both path and name must be non-empty; otherwise nothing is downloaded and the filename
    	// argument is returned as given.
    	if(path!=null&&!"".equals(path)&&filename!=null&&!"".equals(filename)){
    		InputStream input = getinputStream(path);
			if (input == null) {
				filename = null;
			} else {
				FileOutputStream fos = null;
				try {
					// MODE_PRIVATE replaces any existing file of that name in the app's files
					// directory.
					fos = context.openFileOutput(filename,
							Context.MODE_PRIVATE);
					byte[] data = new byte[1024];
					int temp = 0;
					// read returns -1 at end of stream; a 2500-byte response, for example, is
					// written as 1024, 1024 and 452 bytes.
					while ((temp = input.read(data)) != -1) {
						fos.write(data, 0, temp);
					}
				} catch (FileNotFoundException e) {
					Log.d(TAG, e.toString());
					filename = null;
				} catch (IOException e) {
					Log.d(TAG, e.toString());
					// A copy cut short is removed and gives null, so it is not taken for the file.
					context.deleteFile(filename);
					filename = null;
				} finally {
					// input is closed on every path through the copy; fos is null when
					// openFileOutput failed.
					try {
						input.close();
						if (fos != null) {
							fos.flush();
							fos.close();
						}
					} catch (IOException e) {
						logError("流文件未能正常关闭");
						Log.d(TAG, e.toString());
					}
				}
			}    		
    	}
    	return filename;
    }
    /**
	 * 判断是否有此文件
	 * @param dirpath 路径
	 * @return boolean
	 */
	private boolean dirsexits(String dirpath){
		File file  = new File(dirpath);
		Log.e(TAG, "文件"+dirpath+"存在情况为："+ file.exists());
		return file.exists();
	}
	/**
	 * 判断是否有此文件
	 * @param realpath
	 * @return
	 */
	public boolean fileexits(String realpath){
		// True for any existing file or directory at the path; the check is also logged at error
		// level.
		return dirsexits(realpath);
	}
	
	/**
	 * 创建文件夹
	 * @param path 文件夹路径
	 */
	@SuppressWarnings("unused")
	private void creatdir(String path){
		// mkdirs also creates missing parent directories; its result is not checked.
		File file = new File(path);
		file.mkdirs();
	}
	/**
	 * 创建文件
	 * @param is
	 * @param realpath 路径
	 * @param name 名字
	 */
	@SuppressWarnings("resource")
	private void makefile(InputStream is,String realpath,String name){
		// Joins directory and name with a slash, so realpath /data/x and name a.db give
		// /data/x/a.db.
		File file = new File(realpath+"/"+name);
		OutputStream fos = null;
		// Errors are logged, not thrown, and the caller keeps ownership of is and must close it.
		try {
			fos = new FileOutputStream(file);
			byte[] data = new byte[1024];
			int temp = 0;
			while ((temp = is.read(data)) != -1) {
				fos.write(data, 0, temp);
			}
		} catch (FileNotFoundException e) {
			logError("创建文件失败");
			Log.d(TAG, e.toString());
		} catch (IOException e) {
			logError("读写错误");
			Log.d(TAG, e.toString());
		} finally {
			try {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			} catch (IOException e) {
				logError("流文件未能正常关闭");
				Log.d(TAG, e.toString());
			}
		}
	}
}
