/*
 * Binds a list of MaintainKnowledge entries to rows that show each entry's name. The one whose id
 * equals selectedTypeId is drawn in SELECTED_COLOR with its tick view shown. The selection is
 * fixed when the adapter is built.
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
 * 设备类型列表适配器
 *
 * The product types of one industry, each by name; the type the device has now (selectedTypeId)
 * is marked with a tick and an accent colour.
 */
public class DeviceTypeAdapter extends BaseAdapter {

	private static final int SELECTED_COLOR = Color.parseColor("#FF6600");

	private List<MaintainKnowledge> data;
	private LayoutInflater layoutInflater;
	/** id of the type chosen so far */
	private int selectedTypeId;

	public DeviceTypeAdapter(Context context, List<MaintainKnowledge> data, int selectedTypeId) {
		this.data = data;
		// Nothing here changes the selection later, so marking a different type needs a new
		// adapter.
		this.selectedTypeId = selectedTypeId;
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
			convertView = layoutInflater.inflate(R.layout.device_type_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.tv_name);
		TextView selected = (TextView) convertView.findViewById(R.id.tv_selected);
		name.setText(data.get(position).getName());
		// Both branches set the colour and the tick visibility because rows are recycled;
		// otherwise a reused row would keep the previous row's mark.
		if (data.get(position).getId() == selectedTypeId) {
			name.setTextColor(SELECTED_COLOR);
			selected.setVisibility(View.VISIBLE);
		} else {
			name.setTextColor(Color.BLACK);
			selected.setVisibility(View.GONE);
		}
		return convertView;
	}
}
