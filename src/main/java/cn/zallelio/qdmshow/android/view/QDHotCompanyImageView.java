/*
 * Extends QDImageView2 with a slot for one BackCompanyList, so code that handles this image can
 * read back the object it was given. The three constructors only pass their arguments through to
 * the superclass.
 */
package cn.zallelio.qdmshow.android.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.zallelio.qdmshow.beans.back.BackCompanyList;

public class QDHotCompanyImageView extends QDImageView2 {

	private BackCompanyList backCompany;
	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public QDHotCompanyImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public QDHotCompanyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param context
	 */
	public QDHotCompanyImageView(Context context) {
		super(context);
	}

	public BackCompanyList getBackCompany() {
		return backCompany;
	}

	public void setBackCompany(BackCompanyList backCompany) {
		this.backCompany = backCompany;
	}

}
