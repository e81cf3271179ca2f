/*
 * Serializable, cloneable bundle of public fields describing one view entry. It holds image and
 * clicked-image IDs or sources, a name, a key, two click listeners, a layout ID and a Bundle.
 */
package cn.zallelio.qdmshow.beans;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.zallelio.qdmshow.android.util.QDOnClickListener;

import java.io.Serializable;

/**
 * 此类为对View缓存组织的对象
 *
 */
public class FunctionBeans implements Serializable,Cloneable{
	private static final String TAG = "FunctionBeans";
	/**
	 * Fixed so that serialized instances keep a stable version identifier when the class changes.
	 */
	private static final long serialVersionUID = 2409794938810752792L;
	public Integer imgId;
	public String imgSrc;
	public Integer clickImgId;
	public String clickImgSrc;
	public Integer nameId;
	public String nameStr;
	public String key;
	public View.OnClickListener click;
	public QDOnClickListener qdClick;
	public Integer layout;
	public Bundle bundle;
	
	
	/**
	 * Shallow copy through Object.clone: the listeners, Bundle and strings are shared with the
	 * original, not duplicated; if cloning fails the error is logged and null is returned.
	 */
	@Override
	public FunctionBeans clone(){
		FunctionBeans obj=null;
		try {
			obj=(FunctionBeans) super.clone();
		} catch (CloneNotSupportedException e) {
			Log.e(TAG, e.toString());
		}
		return obj;
	}


	/**
	 * 初始化
	 */
	public void init(View v){
		
	}

}
