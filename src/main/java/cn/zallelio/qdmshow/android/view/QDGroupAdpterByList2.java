/*
 * Shows a list of Bean rows. A Bean whose title is true is drawn as a disabled section header from
 * group_listview_items_tag, and any other Bean as a contact_item row; both layouts show only the
 * Bean's content text. Bean is an inner, non-static class, so it must be created through an
 * adapter instance, as in adapter.new Bean("A", true).
 */
package cn.zallelio.qdmshow.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;

import java.util.List;

/**
 * 分组列表数据适配器
 */
public class QDGroupAdpterByList2 extends BaseAdapter {

	private LayoutInflater layoutInflater;// 布局填充器

	private List<Bean> beanList;

	public QDGroupAdpterByList2(Context context,  List<Bean> beanList) {
		this.beanList = beanList;
		layoutInflater = LayoutInflater.from(context);
	}

	public class Bean {
		private Integer id;

		private String content;
		
		private Boolean title;

		public Bean(String content, Boolean title) {
			this.content = content;
			this.title = title;
		}
		
		public Integer getId() {
			return id;
		}

		/**
		 * Each setter returns the Bean, so calls chain, e.g. adapter.new Bean("A",
		 * false).setId(3).
		 */
		public Bean setId(Integer id) {
			this.id = id;
			return this;
		}

		public String getContent() {
			return content;
		}

		public Bean setContent(String content) {
			this.content = content;
			return this;
		}

		public Boolean getTitle() {
			return title;
		}

		public Bean setTitle(Boolean title) {
			this.title = title;
			return this;
		}

		@Override
		public String toString() {
			return "id="+id+" content="+content+" title="+title;
		}
	}

	@Override
	public int getCount() {
		return beanList.size();
	}

	@Override
	public Bean getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Title beans are disabled, so header rows can't be selected or clicked.
		return beanList.get(position).getTitle() ? false : true;
	}

	/**
	 * 当有新项载入时被调用
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated on every call and convertView is never reused, so a header can't end
		// up drawn into a recycled content row, or the reverse.
		View view = null;
		Bean bean = beanList.get(position);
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
