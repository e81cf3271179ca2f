/*
 * Abstract click listener that adds a bundle field and a public clone.
 */
package cn.zallelio.qdmshow.android.util;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

public abstract class QDOnClickListener implements View.OnClickListener ,Cloneable{
	/**
	 * 标示
	 */
	private final static String TAG = "QDOnClickListener";

	Bundle bundle;
	
	@Override
	public QDOnClickListener clone()
	{
		QDOnClickListener o = null;
		try
		{
			// Object.clone is shallow, so the copy shares the same bundle; null is returned if
			// cloning fails.
			o = (QDOnClickListener)super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			Log.e(TAG, e.toString());
		}
		return o;
	}
}
