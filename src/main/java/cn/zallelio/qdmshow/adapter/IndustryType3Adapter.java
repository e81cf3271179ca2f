/*
 * Shows the titles of FaultBackDTO entries in a list, using the item_industry_type_2 row layout;
 * getItem returns the typed DTO.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.beans.FaultBackDTO;

import java.util.List;

public class IndustryType3Adapter extends BaseAdapter{
	protected static final String TAG = "IndustryAdapter";

	private LayoutInflater layoutInflater;
	private Context context;
	private List<FaultBackDTO> productTypeList;

	public IndustryType3Adapter(Context context,List<FaultBackDTO> productTypeList) {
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
	public FaultBackDTO getItem(int position) {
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
		// The row layout is the same one IndustryType2Adapter inflates, so a change to its tv_name
		// view affects both lists.
		convertView = layoutInflater.inflate(
				R.layout.item_industry_type_2, null);	// 填布局

		FaultBackDTO backProductTypeListByIndustry = productTypeList.get(position);
		
		TextView tvName =(TextView) convertView.findViewById(R.id.tv_name);
	
		// The row text is the DTO's title, set on a freshly inflated view, so nothing from a
		// previous row remains.
		tvName.setText(backProductTypeListByIndustry.getTitle());

		return convertView;
	}


}
