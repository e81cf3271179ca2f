/*
 * Shows product type names in a simple list. Each entry gets one freshly inflated
 * item_industry_type_2 row, and getItem returns the typed entry so callers need no cast.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.beans.back.BackProductTypeListByIndustryByParcelable;

import java.util.List;

public class IndustryType2Adapter extends BaseAdapter{
	protected static final String TAG = "IndustryAdapter";

	private LayoutInflater layoutInflater;
	private Context context;
	private List<BackProductTypeListByIndustryByParcelable> productTypeList;

	public IndustryType2Adapter(Context context,List<BackProductTypeListByIndustryByParcelable> productTypeList) {
		super();
		// The list is held by reference and must be non-null, because getCount reads its size on
		// every call.
		this.productTypeList = productTypeList;
		this.layoutInflater = LayoutInflater.from(context);
		this.context=context;
	}

	@Override
	public int getCount() {
		return productTypeList.size();
	}

	@Override
	public BackProductTypeListByIndustryByParcelable getItem(int position) {
		return productTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * item_industry_type_2.xml
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and the recycled convertView is ignored, so each
		// call costs one inflation.
		convertView = layoutInflater.inflate(
				R.layout.item_industry_type_2, null);	// 填布局

		BackProductTypeListByIndustryByParcelable backProductTypeListByIndustry = productTypeList.get(position);
		
		TextView tvName =(TextView) convertView.findViewById(R.id.tv_name);
	
		tvName.setText(backProductTypeListByIndustry.getName());

		return convertView;
	}


}
