/*
 * Lists product type names, showing the selected entry in a different color. Until animation is
 * turned off, each row slides in with a delay that grows with its position. Callers set the
 * selected position and the animation flag through setters, and getView reads both each time it
 * builds a row, so changes take effect on the next redraw.
 */
package cn.zallelio.qdmshow.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.beans.back.BackProductTypeListByIndustry;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class IndustryProductAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	private List<BackProductTypeListByIndustry> data = new ArrayList<BackProductTypeListByIndustry>();;
	/**设置选中项**/
	private int selectedPosition = -1;
	//设置动画的
	private boolean isAnimation=false;//初始是未进行过动画

	public IndustryProductAdapter(Context context, List<BackProductTypeListByIndustry> data) {
		super();
		this.context=context;
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
	}

	/**设置被选中的项*/
	public void setSelectedPosition(int position) {
		selectedPosition = position;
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

	/**
	 * companyg_service_product_item.xml
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		IndustrySolutionItem industryItem = new IndustrySolutionItem();

			convertView = layoutInflater.inflate(R.layout.companyg_service_product_item,
					null); // 填布局

			// 拿到companyg_service_product_item.xml 的组件
			
			industryItem.mTextName = (TextView) convertView
					.findViewById(R.id.text_view);
		
			industryItem.mTextName.setText(data.get(position).getName());
			// Both branches set a color, and at most one position matches selectedPosition, so at
			// most one row is highlighted.
			if (selectedPosition == position) {  
				industryItem.mTextName.setTextColor(0xFF33CCFF);// 设置选中状态下的颜色为浅蓝色
			} else {  
				industryItem.mTextName.setTextColor(0xFFFFFFFF);// 设置未选中状态下的颜色白色  
			} 
		//动画
      if(!isAnimation){
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.item_top_to_buttom);
		// Delay = duration × position / 3.5, rounded. Example: with a 350 ms animation, row 0
		// starts at 0 ms, row 1 at 100 ms and row 3 at 300 ms, so rows enter one after another.
		animation.setStartOffset(Math.round(animation.getDuration()*position/3.5));
		//动画效果
		convertView.startAnimation(animation);
      }

		return convertView;
	}
	/**
	 * Passing true stops rows built afterwards from animating; rows already animating are not
	 * stopped.
	 */
	public void setIsAnimation(boolean anim){
		isAnimation=anim;
	}

	public final class IndustrySolutionItem {
		public TextView mTextName;

	}
}
