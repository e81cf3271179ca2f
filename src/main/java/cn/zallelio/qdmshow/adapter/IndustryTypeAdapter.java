/*
 * Supplies rows for a list of product types held in a SparseArray, showing each type's name and
 * drawing one row, fixed at construction, in a blue text colour. Row positions are used directly
 * as keys of that array, so rows resolve only when the keys run from 0 to size minus one.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.beans.back.BackProductTypeListByIndustryByParcelable;

public class IndustryTypeAdapter extends BaseAdapter {

	protected static final String TAG = "IndustryAdapter";

	/**
	 * Keyed by row position: getCount uses size(), while getItem and getView look up by key, and
	 * SparseArray.get returns null for a key that is absent.
	 */
	private SparseArray<BackProductTypeListByIndustryByParcelable> productTypeList;
	
	private LayoutInflater layoutInflater;

	private Context context;
	
	/**
	 * Position of the row to highlight. A value that matches no position, for example -1, leaves
	 * every row in its default colour.
	 */
	private int produstPosition;
	
	public IndustryTypeAdapter(Context context,
			SparseArray<BackProductTypeListByIndustryByParcelable> productTypeList, int produstPosition) {
		this.productTypeList = productTypeList;
		this.layoutInflater = LayoutInflater.from(context);
		this.produstPosition=produstPosition;
		this.context = context;
	}

	
	public int getCount() {
		return productTypeList.size();
	}

	
	public BackProductTypeListByIndustryByParcelable getItem(int position) {
		return productTypeList.get(position);
	}

	
	public long getItemId(int position) {
		return position;
	}

	
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call instead of reusing convertView, so the colour set
		// below never carries over to another row and needs no reset.
		View view=layoutInflater.inflate(R.layout.item_industry_type, null);

		final BackProductTypeListByIndustryByParcelable backProductTypeListByIndustry=productTypeList.get(position);

		final TextView tvName=(TextView) view.findViewById(R.id.tv_name);
		
		tvName.setText(backProductTypeListByIndustry.getName());
		
		// highlight the currently selected entry
		if(position==produstPosition){
			tvName.setTextColor(Color.rgb(0, 102, 204));
		}

		return view;
		
	}

}
