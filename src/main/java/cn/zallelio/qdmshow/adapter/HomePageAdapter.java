/*
 * Binds industry entries to grid cells. Each cell shows a round tile with the first character of
 * the name and, below it, the full name. Tile colour depends only on position, cycling through
 * COLORS, so the same position always gets the same colour. Cells are recycled through a
 * ViewHolder kept in the view's tag.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.beans.back.BackIndustryTypeList;

import java.util.List;

/**
 * 首页行业分类的GridView适配器
 *
 * One cell per industry: a round coloured tile with the industry's first character, and its name
 * under it. Tiles take their colours from a fixed palette in turn.
 */
public class HomePageAdapter extends BaseAdapter {

	/** tile colours, used in turn */
	private static final int[] COLORS = { Color.parseColor("#F5A623"),
			Color.parseColor("#4A90E2"), Color.parseColor("#7ED321"),
			Color.parseColor("#D0021B"), Color.parseColor("#9013FE"),
			Color.parseColor("#50E3C2") };

	private List<BackIndustryTypeList> data;
	private LayoutInflater layoutInflater;

	public HomePageAdapter(Context context, List<BackIndustryTypeList> data) {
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
		ViewHolder holder;
		// The holder is built only when a cell is inflated; recycled cells reuse it from the tag,
		// which saves repeated findViewById calls.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.home_page_item, parent, false);
			holder = new ViewHolder();
			holder.icon = (TextView) convertView.findViewById(R.id.tv_icon);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String name = data.get(position).getName();
		// A new oval drawable is made on each bind, so recycled cells never share or keep an old
		// colour.
		GradientDrawable tile = new GradientDrawable();
		tile.setShape(GradientDrawable.OVAL);
		// Example: position 7 gives 7 % 6 = 1, the second colour; positions 1, 7 and 13 match.
		tile.setColor(COLORS[position % COLORS.length]);
		holder.icon.setBackgroundDrawable(tile);
		// An empty name gives an empty tile instead of calling substring out of range.
		holder.icon.setText(name.length() > 0 ? name.substring(0, 1) : "");
		holder.name.setText(name);
		return convertView;
	}

	static class ViewHolder {
		TextView icon; // 图标
		TextView name; // 行业名称
	}
}
