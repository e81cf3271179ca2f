/*
 * Shows a list of companies with logo, name and phone, and tapping the phone icon dials that
 * company's number. addView lets a caller put one extra view at the top: it inserts a null
 * placeholder into the data list and remembers the view. getView then returns that view for any
 * null entry instead of inflating a company row. The caller's list is held by reference, so the
 * inserted null appears in that list too.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.beans.back.BackCompanyList;
import cn.zallelio.qdmshow.util.GlobalStaticMethod;

import java.util.ArrayList;
import java.util.List;

public class IndustryAdapter extends BaseAdapter {
	protected static final String TAG = "IndustryAdapter";
	/**
	 * A single stored view returned for every null entry in data.
	 */
	private View view;

	private LayoutInflater layoutInflater;
	private Context context;
	private List<BackCompanyList> data = new ArrayList<BackCompanyList>();;
	

	public IndustryAdapter(Context context, List<BackCompanyList> data) {
		super();
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void addView(View v) {
		// Inserting null at index 0 shifts every company down one position, so the extra view
		// takes row 0 and getCount grows by one. A second call adds another null, and both
		// placeholders then show the newest view.
		data.add(0, null);	//先添加到数据中
		this.view = v;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * search_result_list_item.xml
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		IndustrySolutionItem industryItem = new IndustrySolutionItem();
		// A null entry marks the position reserved by addView; any other entry is a company and
		// gets a freshly inflated row.
		if (data.get(position) != null) {

			convertView = layoutInflater.inflate(R.layout.search_result_list_item,
					null); // 填布局

			// 拿到search_result_list_item.xml 的组件
			industryItem.mImageView = (QDImageView) convertView
					.findViewById(R.id.iamge_view);
			industryItem.mTextName = (TextView) convertView
					.findViewById(R.id.text_company_name);
			industryItem.mTextInfo = (TextView) convertView
					.findViewById(R.id.text_phone);
			industryItem.mLinearPhone=(LinearLayout) convertView.findViewById(R.id.linear_call_phone);
			industryItem.mImageView.setBackgroundImage(data.get(position).getImg());
			
			industryItem.mImagePhone = (ImageView) convertView
					.findViewById(R.id.img_call_phone);

			industryItem.mTextName.setText(data.get(position).getName());

			industryItem.mTextInfo.setText(data.get(position).getPhone());
			// Only the phone image is clickable, and the number is read from data at tap time
			// using this row's position.
			industryItem.mImagePhone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					GlobalStaticMethod.callPhone(data.get(position).getPhone(), context);
					Log.d(TAG, "position Phone="+data.get(position).getPhone());
					
				}
			});

		} else {
			// 空数据项显示通过addView加入的视图
			convertView = view;
		}
		return convertView;
	}
	/**
	 * 加入数据后 刷新
	 */
	@Override
	public void notifyDataSetChanged() {

		super.notifyDataSetChanged();
	}

	public final class IndustrySolutionItem {
		public QDImageView mImageView;
		public TextView mTextName;
		public TextView mTextInfo;
		public LinearLayout mLinearPhone;
		private ImageView mImagePhone;

	}
}
