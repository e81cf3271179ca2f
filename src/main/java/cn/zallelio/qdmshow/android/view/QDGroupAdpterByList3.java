/*
 * Renders BeanPinPai items as a grouped list. getTitle() picks between a disabled header built
 * from group_listview_items_tag and a contact_item row, and getContent() supplies the text shown
 * in either layout.
 */
package cn.zallelio.qdmshow.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.beans.BeanPinPai;

import java.util.List;

/**
 * 分组列表数据适配器
 */
public class QDGroupAdpterByList3 extends BaseAdapter {

	private LayoutInflater layoutInflater;// 布局填充器

	private List<BeanPinPai> beanList;

	public QDGroupAdpterByList3(Context context,  List<BeanPinPai> beanList) {
		this.beanList = beanList;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public BeanPinPai getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// A BeanPinPai whose title is true is a header and cannot be clicked or selected.
		return beanList.get(position).getTitle() ? false : true;
	}

	/**
	 * 当有新项载入时被调用
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new view and ignores convertView, so the two layouts are never
		// mixed up through recycling.
		View view = null;
		BeanPinPai bean = beanList.get(position);
		if (bean.getTitle()) {
			view = layoutInflater.inflate(R.layout.group_listview_items_tag, null);
			TextView tagItemTitle = (TextView) view.findViewById(R.id.group_listview_textview_title);
			tagItemTitle.setText(bean.getContent());
		} else {
			view = layoutInflater.inflate(R.layout.contact_item, null);
			TextView contentItemContent = (TextView) view.findViewById(R.id.tv_content);
			contentItemContent.setText(bean.getContent());
		}
		return view;
	}

}
