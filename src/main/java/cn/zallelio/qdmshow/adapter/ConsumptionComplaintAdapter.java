/*
 * Builds one list row per complaint body, showing its name and filling phone, email, address and
 * link rows from content entries chosen by numeric type; an empty value hides the matching row.
 * The phone, email and link clicks do not use the entry matched by type. Instead they read fixed
 * positions in the item's content list: index 0 for phone, 1 for email and 2 for the link. The
 * address click opens the map screen and casts the context to ConsumptionComplaintActivity, so
 * this adapter must be created with that activity as its context.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallelio.qdmshow.ConsumptionComplaintActivity;
import cn.zallelio.qdmshow.QDBaiduMapBaseActivity;
import cn.zallelio.qdmshow.QualityProblemActivity;
import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.beans.back.BackConsumerComplaintsInfo;
import cn.zallelio.qdmshow.beans.back.ConsumercomplaintsContent;
import cn.zallelio.qdmshow.util.GlobalStaticMethod;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionComplaintAdapter extends BaseAdapter{
	private final static String TAG = "ConsumptionComplaintAdapter";

	private LayoutInflater layoutInflater;
	private Context context;
	private List<BackConsumerComplaintsInfo> data = new  ArrayList<BackConsumerComplaintsInfo>();
	public ConsumptionComplaintAdapter(Context context,List<BackConsumerComplaintsInfo> data) {
		super();
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
		this.context=context;
	}

	@Override
	public int getCount() {
		Log.d(TAG, "data.size()="+data.size());
		// Size is read from the caller's list on each call, so entries added to that list show up
		// once the list view requeries the adapter.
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
	 * list_consumption_complaint.xml
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// position is final so the click listeners can look the item up again in data when tapped;
		// they see whatever sits at that index then.
		MagazineItem magazineItem = new MagazineItem();
		convertView = layoutInflater.inflate(
				R.layout.list_consumption_complaint, null);	// 填布局

		 // 拿到list_consumption_complaint.xml 的组件
		magazineItem.titleLayout = (LinearLayout) convertView
				.findViewById(R.id.line_layout);
		//题目
		magazineItem.mTextTitleName = (TextView) convertView
				.findViewById(R.id.text_title);
		//图标 机构头像
		magazineItem.mImageView=(QDImageView)convertView.findViewById(R.id.img_item);
		
		//电话
		magazineItem.mTextCall = (TextView) convertView
				.findViewById(R.id.tv_item_introduce);
		
		// 地图
		magazineItem.mTextMap = (TextView) convertView
				.findViewById(R.id.tv_item_map);
		
		magazineItem.mTextEmail = (TextView) convertView
				.findViewById(R.id.tv_item_time);
		//更多工商信息  链接
		magazineItem.mTextHtml = (TextView) convertView
				.findViewById(R.id.tv_item_html);
		
		// These four containers are the click targets; the text views inside them only display
		// values.
		magazineItem.llCallPhone = (LinearLayout) convertView.findViewById(R.id.layout_call_phone);
		magazineItem.llSendEmail = (LinearLayout) convertView.findViewById(R.id.layout_send_email);
		magazineItem.llLoacHtml = (LinearLayout) convertView.findViewById(R.id.layout_html);
		magazineItem.llAddress = (LinearLayout) convertView.findViewById(R.id.layout_address);
		// 只能为标题头设置数据，其它的点击事件需要写在content下
		 magazineItem.mTextTitleName.setText(data.get(position).getName());
       // Types 1, 2, 7 and 9 are handled and any other type is skipped; case 9 is the last case,
       // so it ends the switch without a break.
       for(final ConsumercomplaintsContent consumercomplaintsContent:data.get(position).getContent()){
    	   switch(consumercomplaintsContent.getType()){
    	// 电话
    	   case 1://CALL
    		   if("".equals(consumercomplaintsContent.getValue())){
    			   magazineItem.llCallPhone.setVisibility(View.GONE);
    		    }else{
    		   magazineItem.mTextCall.setText(consumercomplaintsContent.getValue());
    		    }
    		   break;
    	// EMAIL
    	   case 2://EMAIL
    		   if("".equals(consumercomplaintsContent.getValue())){
    			   magazineItem.llSendEmail.setVisibility(View.GONE);
    		    }else{
    		   magazineItem.mTextEmail.setText(consumercomplaintsContent.getValue());
    		    }
    		   break;
    	// 地址，同时设置地址的点击事件
    	   case 7://ADDRESS
    		   if("".equals(consumercomplaintsContent.getValue())){
    			   magazineItem.llAddress.setVisibility(View.GONE);
    		    }else{
    		   magazineItem.mTextMap.setText(consumercomplaintsContent.getValue());
    		    }
    		   // The address listener is attached whether or not the value is empty; when the row
    		   // is GONE it cannot be tapped.
    		   magazineItem.llAddress.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 打开百度地图页面
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("ADDRESS",
							consumercomplaintsContent.getValue());
					// Both casts throw ClassCastException unless the context is a
					// ConsumptionComplaintActivity.
					bundle.putString("CITYNAME", ((ConsumptionComplaintActivity)context).getCityName());
					bundle.putString("companyName", ((ConsumptionComplaintActivity)context).getCityName()+data.get(position).getName());
					
					// The row name is matched against three fixed names to pick an icon; for any
					// other name no IMGRESOURCE key is added to the bundle.
					if("工商局".equals(data.get(position).getName())){
					bundle.putInt("IMGRESOURCE", R.drawable.icb);
					}else if("质监局".equals(data.get(position).getName())){
					bundle.putInt("IMGRESOURCE", R.drawable.bqs);
					}else if("消协".equals(data.get(position).getName())){
					bundle.putInt("IMGRESOURCE", R.drawable.ass);
					}
					// The phone passed to the map screen is always the first content entry's
					// value, whatever its type.
					bundle.putString("phone", data.get(position).getContent().get(0).getValue());
					intent.putExtras(bundle); // 将Bundle传递给intent
					intent.setClass(context,QDBaiduMapBaseActivity.class);
					
					context.startActivity(intent);
				}
			});
    		   break;
    	   case 9:// URL 链接
    		   if("".equals(consumercomplaintsContent.getValue())){
    			   magazineItem.llLoacHtml.setVisibility(View.GONE);
    		    }else{
    		   magazineItem.mTextHtml.setText(consumercomplaintsContent.getValue());
    		    
    		    }
    	   }
       }
       // This listener is bound on every row after the loop, even when the phone row was hidden.
       // Example: content ordered [CALL, EMAIL, URL] puts phone at index 0, email at 1 and link at
       // 2. With any other order the click uses whatever value sits at index 0, and an empty
       // content list throws IndexOutOfBoundsException on tap.
       magazineItem.llCallPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d(TAG, "电话 position="+position+"   电话="+data.get(position).getContent().get(0).getValue());
				GlobalStaticMethod.callPhone(data.get(position).getContent().get(0).getValue(), context);
			}
		});
       // The email click reads content index 1, so the item needs at least two content entries.
       magazineItem.llSendEmail.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Log.d(TAG, "发送邮件 position="+position+"   邮件="+data.get(position).getContent().get(1).getValue());
			GlobalStaticMethod.sendEmail(context,data.get(position).getContent().get(1).getValue());
		}
	   });
       magazineItem.llLoacHtml.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Log.d(TAG, "点击到地图");
			Log.d(TAG, "点击到html");
			// Opens the in-app page with an empty title and the URL at content index 2, so the
			// item needs at least three content entries.
			Intent intent = new Intent(context, QualityProblemActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", "");
			bundle.putString("url", data.get(position).getContent().get(2).getValue());
			intent.putExtras(bundle);
			context.startActivity(intent);
			
		}
	});
	
		 
		return convertView;
	}

	/**
	 * Holds the looked-up views of one row for the length of a single getView call only.
	 */
	public final class MagazineItem {
		public LinearLayout titleLayout;
		public TextView mTextTitleName;
		public TextView mTextCall;
		public TextView mTextMap;
		public TextView mTextEmail;
		public QDImageView mImageView;
		public TextView mTextHtml;
		public LinearLayout llCallPhone;
		public LinearLayout llSendEmail;
		public LinearLayout llLoacHtml;
		public LinearLayout llAddress;


	}
}
