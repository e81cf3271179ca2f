/*
 * Static registries that carry results from DownLoadService's worker threads back to the code that
 * asked for them. Each listener is stored under its own toString() value, and the requester sends
 * that same string as clasAdress in its broadcast so the service can hand it back. Delivery is
 * one-shot: a listener is removed after its first result, and a result with no matching key is
 * dropped. OnBindState is a single slot that is told when the service has been created.
 */
package cn.zallelio.qdmshow.service;

import android.util.Log;

import cn.zallelio.qdmshow.android.view.QDAlertDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DownLoadListener {
	private static final String TAG = "DownLoadListener";

	public interface OnBindState {
		public void bindFinish();
	}

	public interface OnPictureListener {
		public void pictureName(String name, int params, int imgType);
	}

	private static OnBindState bindState;

	public static void setOnBindState(OnBindState bindState) {
		DownLoadListener.bindState = bindState;
	}

	public static void bindFinish() {
		if (bindState != null) {
			bindState.bindFinish();
		}
	}

	/**
	 * Synchronized because the service's worker threads read and remove entries concurrently with
	 * registration.
	 */
	private static Map<String, OnPictureListener> pictureListeners = Collections.synchronizedMap(new HashMap<String, DownLoadListener.OnPictureListener>());

	public static void SetOnPictureListener(OnPictureListener pictureListener) {
		// Registering a listener whose toString() equals an existing key replaces the earlier one.
		pictureListeners.put(pictureListener.toString(), pictureListener);
	}

	public static void pictureName(String pictureName, int params, int imgType,
			String clasAdress) {
		Log.d(TAG, "pictureName=" + pictureName + "    params=" + params);
		OnPictureListener pictureListener = pictureListeners.get(clasAdress);
		Log.d(TAG, "pictureListener=" + pictureListener + "   size="
				+ pictureListeners.size());
		if (pictureListener != null) {
			pictureListener.pictureName(pictureName, params, imgType);
			pictureListeners.remove(clasAdress);
		}

	}

	public interface OnDownLoadListener {
		public void result(String result, int idType);
	}

	private static Map<String, OnDownLoadListener> downLoadListeners = Collections.synchronizedMap(new HashMap<String, DownLoadListener.OnDownLoadListener>());

	public static void setOnDownLoadListener(OnDownLoadListener downLoadListener) {
		downLoadListeners.put(downLoadListener.toString(), downLoadListener);
	}

	public static void result(String result, int idType, Boolean isShowAlter,
			String clasAdress) {
		OnDownLoadListener downLoadListener = downLoadListeners.get(clasAdress);
		// The dialog is closed whether or not a listener is still waiting.
		if (isShowAlter) {
			QDAlertDialog.showUploading.close();
		}
		if (downLoadListener != null) {
			downLoadListener.result(result, idType);
			downLoadListeners.remove(clasAdress);
		}

	}
}
