package cn.zallelio.qdmshow.android.view;

import android.view.View;

/**
 * Two entry points for setting the view shown when the adapter is empty.
 */
public interface QDEmptyViewMethodAccessor {

	/**
	 * Sets the view to show if the adapter is empty
	 */
	public void setEmptyView(View emptyView);

	/**
	 * Sets the empty view for the AdapterView.
	 * 
	 * @param emptyView The view to set
	 */
	public void setEmptyViewInternal(View emptyView);
}
