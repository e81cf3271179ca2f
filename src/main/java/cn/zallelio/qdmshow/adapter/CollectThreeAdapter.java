/*
 * Shows saved entries as a flat list with each entry's image, name and the straight-line distance
 * from the current location, computed with the Baidu map utilities. The list passed to the
 * constructor is kept and read directly.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallelio.qdbaidumap.beans.QDBaiduLocationBean;
import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.beans.back.MyCollect;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏三号页面的适配类
 */
public class CollectThreeAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private List<MyCollect> data = new ArrayList<MyCollect>();
	private Context context ;
	public CollectThreeAdapter(Context context, List<MyCollect> data) {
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
	 * A new row is inflated on every call, and the holder is not cached on the view.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		IndustrySolutionItem indyItem = new IndustrySolutionItem();
		convertView = layoutInflater.inflate(R.layout.three_coll_item,
				null);
		indyItem.mImageView = (QDImageView) convertView
				.findViewById(R.id.iamge_view); // 图片
		indyItem.mTextName = (TextView) convertView
				.findViewById(R.id.text_company_name); // 标题
		 TextView distance = (TextView) convertView.findViewById(R.id.tv_juli);
		// 传入数据
		indyItem.mImageView
				.setBackgroundImage(data.get(position).getImage());
		indyItem.mTextName.setText(data.get(position).getName());
		
		/**
		 * 用百度地图，获取坐标点的距离。
		 */
		if (QDBaiduLocationBean.getLocation()!= null&&
				data.get(position).getLatitude()!=null&&data.get(position).getLongitude()!=null) {
			LatLng startLatLng = new LatLng(QDBaiduLocationBean.getLocation()
					.getLatitude(), QDBaiduLocationBean.getLocation()
					.getLongitude());
			LatLng endLatLng = new LatLng(data.get(position)
					.getLatitude(), data.get(position)
					.getLongitude());
			// The distance is in metres. Because "#.##" drops trailing zeros, 1234.5 m is shown as
			// 1.23km and 2000 m as 2km.
			double l = DistanceUtil.getDistance(startLatLng, endLatLng);
			DecimalFormat df = new DecimalFormat("#.##");
			distance.setText(df.format(l/1000)+"km");
		} else {
			distance.setText("未知");
		}
		
		
		return convertView;
	}

	/**
	 * Holds the image and name views for one row.
	 */
	public final class IndustrySolutionItem {
		public QDImageView mImageView; // 图片
		public TextView mTextName; // 标题

	}
}
