/*
 * Lists product types by name for the type switcher and marks the type now shown. Rows are
 * recycled, so every bind sets the marking in both directions.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.beans.MaintainKnowledge;

import java.util.List;

/**
 * 切换产品分类的列表适配器
 *
 * The product types to switch to, each by name; the one now shown (selectedName) is marked with
 * a tick and an accent colour.
 */
public class MaintainKnowledgeFenListAdAdapter extends BaseAdapter {

	/**
	 * Parsed once when the class loads rather than on every row bind.
	 */
	private static final int SELECTED_COLOR = Color.parseColor("#FF6600");

	private List<MaintainKnowledge> data;
	private LayoutInflater layoutInflater;
	/** name of the product type now shown */
	private String selectedName;

	public MaintainKnowledgeFenListAdAdapter(Context context, String selectedName,
			List<MaintainKnowledge> data) {
		this.selectedName = selectedName;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Shares its row layout with the other two product lists; only this adapter uses the
			// tv_selected view in it.
			convertView = layoutInflater.inflate(R.layout.maintain_knowledge_list_ad_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView selected = (TextView) convertView.findViewById(R.id.tv_selected);
		String typeName = data.get(position).getName();
		name.setText(typeName);
		// Matches by name, so a type with a null name is never selected, and every type with the
		// selected name gets marked.
		if (typeName != null && typeName.equals(selectedName)) {
			name.setTextColor(SELECTED_COLOR);
			selected.setVisibility(View.VISIBLE);
		} else {
			name.setTextColor(Color.BLACK);
			selected.setVisibility(View.GONE);
		}
		return convertView;
	}
}
