/*
 * Binds the articles of one product type to a list, one title per row. It uses the same row layout
 * as the product type lists and reuses recycled rows.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.beans.MaintainKnowledgeDetails;

import java.util.List;

/**
 * 保养知识/常见故障的文章列表适配器
 *
 * One row per article of a product type, showing its title (the rows of
 * MaintainKnowledgeListAdAdapter).
 */
public class MaintainKnowledgeListDealiseAdAdapter extends BaseAdapter {

	/**
	 * Read live by getCount and getView; after changing it, the caller must call
	 * notifyDataSetChanged.
	 */
	private List<MaintainKnowledgeDetails> data;
	private LayoutInflater layoutInflater;

	public MaintainKnowledgeListDealiseAdAdapter(Context context, List<MaintainKnowledgeDetails> data) {
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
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
		// Ids are plain positions, so they do not follow an article when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.maintain_knowledge_list_ad_item, parent, false);
		}
		// The row layout is shared with the type lists, which is why the title goes into the view
		// with id tv_name.
		TextView title = (TextView) convertView.findViewById(R.id.tv_name);
		title.setText(data.get(position).getTitle());
		return convertView;
	}
}
