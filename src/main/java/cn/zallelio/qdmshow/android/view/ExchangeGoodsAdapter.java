/*
 * Shows each exchangeable item from a list as one row with its icon, name and credit cost.
 * getCount and getItem read the list passed to the constructor. getView either inflates a new row
 * and caches its child views in a ViewHolder stored as the row's tag, or reuses a recycled row
 * through that tag.
 */
package cn.zallelio.qdmshow.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.beans.ExchangeGoods;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换界面中的兑换物品的列表Adapter
 */
public class ExchangeGoodsAdapter extends BaseAdapter {
	@SuppressWarnings("unused")
	private Context context;
	/**
	 * Replaced in the constructor by the caller's list, which is kept as is, so later changes to
	 * that list show up after the adapter is refreshed; a null list makes getCount throw.
	 */
	private List<ExchangeGoods> data = new ArrayList<ExchangeGoods>();
	private LayoutInflater mInflater;
	static class ViewHolder {
		QDImageView mImageView; //图  片
		TextView name;
		TextView credits;
	}
	public ExchangeGoodsAdapter(Context context, List<ExchangeGoods> goodsList){
		this.context = context;
		data = goodsList;
		mInflater = LayoutInflater.from(context);  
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
		// The position is the id, so an id follows the slot, not the item, when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means the list has no recycled row, so the row is inflated and its
		// views are looked up once; otherwise the holder saved by setTag is reused.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.exchange_goods_item, null);
			holder = new ViewHolder();
			holder.mImageView = (QDImageView) convertView.findViewById(R.id.iamge_view);
			holder.name = (TextView) convertView.findViewById(R.id.ItemText);
			holder.credits = (TextView) convertView.findViewById(R.id.cradits2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mImageView.setBackgroundImage(data.get(position).getIcon());
		holder.mImageView.removeProgressBar();
		// Concatenating with an empty string turns a null name into the text "null" instead of
		// failing.
		holder.name.setText(""+data.get(position).getName());
		// A credit of 120 is shown as "120点".
		holder.credits.setText(data.get(position).getCredit()+"点");
		return convertView;
	}

	
}
