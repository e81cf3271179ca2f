/*
 * Shows a flat list of saved entries, each row holding the entry's image, name and phone number,
 * and dials that number when the row's phone icon is tapped. The list passed to the constructor is
 * kept and read directly, so later changes to it appear after notifyDataSetChanged.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.beans.back.MyCollect;
import cn.zallelio.qdmshow.util.GlobalStaticMethod;

import java.util.ArrayList;
import java.util.List;

public class CollectOriginalAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<MyCollect> data = new ArrayList<MyCollect>();
	private Context context ;
	public CollectOriginalAdapter(Context context, List<MyCollect> data) {
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on every call and does not use the recycled convertView. The holder only
	 * gathers this row's views and is never stored with setTag.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		IndustrySolutionItem indyItem = new IndustrySolutionItem();
		convertView = layoutInflater.inflate(R.layout.item_collect_original,
				null);
		indyItem.mImageView = (QDImageView) convertView
				.findViewById(R.id.iamge_view); // 图片
		indyItem.mTextName = (TextView) convertView
				.findViewById(R.id.text_company_name); // 标题
		indyItem.mTextInfo = (TextView) convertView
				.findViewById(R.id.text_phone); // 电话号码
		indyItem.mLinearPhone = (LinearLayout) convertView
				.findViewById(R.id.linear_call_phone); // 电话
		indyItem.mImagePhone = (ImageView) convertView
				.findViewById(R.id.img_call_phone); // 电话

		// 传入数据
		indyItem.mImageView
				.setBackgroundImage(data.get(position).getImage());
		indyItem.mTextName.setText(data.get(position).getName());
		indyItem.mTextInfo.setText(data.get(position).getPhone());
		// The listener reads data at this position when tapped, so it dials the phone of whichever
		// entry sits at that index at click time.
		indyItem.mImagePhone
		.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				GlobalStaticMethod.callPhone(data.get(
						position).getPhone(), context);
			}
		});
		return convertView;
	}

	/**
	 * Holds references to one row's views while getView fills them in.
	 */
	public final class IndustrySolutionItem {
		public QDImageView mImageView; // 图片
		public TextView mTextName; // 标题
		public TextView mTextInfo; // 电话号码
		public LinearLayout mLinearPhone; // 电话
		 public ImageView mImagePhone;// 电话
	}

}
