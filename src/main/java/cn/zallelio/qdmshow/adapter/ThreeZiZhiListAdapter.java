/*
 * Shows one credential picture preview per row, and each row's image view loads its picture by
 * server key.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.beans.BranchExhibitionImg;

import java.util.List;

/**
 * 分店资质介绍的图片列表适配器
 *
 * One row per credential picture, its preview loaded by server key (getPreviewImg); a tap opens
 * the full pictures elsewhere.
 */
public class ThreeZiZhiListAdapter extends BaseAdapter {

	/**
	 * Read live by getCount and getView; after changing it, the caller must call
	 * notifyDataSetChanged.
	 */
	private List<BranchExhibitionImg> data;
	private LayoutInflater layoutInflater;

	public ThreeZiZhiListAdapter(Context context, List<BranchExhibitionImg> data) {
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
		// Ids are plain positions, so they do not follow an item when the list changes.
		return position;
	}

	/**
	 * A new row each time: a reused QDImageView could still be handed the picture it asked for
	 * before, for another row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each row shown costs one inflation and starts its own picture
		// request.
		View view = layoutInflater.inflate(R.layout.three_zi_zhi_list_item, parent, false);
		QDImageView imageView = (QDImageView) view.findViewById(R.id.iamge_view);
		imageView.setBackgroundImage(data.get(position).getPreviewImg());
		return view;
	}
}
