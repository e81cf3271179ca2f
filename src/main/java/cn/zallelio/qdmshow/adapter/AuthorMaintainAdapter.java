/*
 * Binds a list of service outlets to an expandable list and fetches each outlet's contact details
 * when its card is drawn. Each group row shows the outlet's name and distance. Each group has one
 * child, a detail card. Drawing that card starts a background POST with the group's id, and the
 * reply fills only the rows for the info types it contains, each with its own click action. The
 * card's collect icon either saves the outlet through CacheUtil or removes it from a serialized
 * favourites list. Groups are always looked up by position in groupArray, which the group and
 * child views share.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.AuthorizationMaintainActivity;
import cn.zallelio.qdmshow.QDBaiduMapBaseActivity;
import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.android.util.CacheUtil;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.beans.InfoType;
import cn.zallelio.qdmshow.beans.back.BackCompanySericeInfoById;
import cn.zallelio.qdmshow.beans.back.BackCompanyServiceListByCompanyId;
import cn.zallelio.qdmshow.beans.back.MyCollect;
import cn.zallelio.qdmshow.beans.params.ParamsCompanySericeInfoById;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.util.GlobalStaticMethod;
import cn.zallelio.qdmshow.util.HttpOptimget;
import cn.zallelio.qdmshow.util.QDSerializableUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 维修点适配器
 */
public class AuthorMaintainAdapter extends BaseExpandableListAdapter {

	private static final String TAG="AuthorMaintainAdapter";
	
	private  Context context;
	private LayoutInflater mInflater;
	/**
	 * Read only by getChild; the number of children comes from getChildrenCount, not from these
	 * lists.
	 */
	private List<List<String>> childArray;
	List<BackCompanyServiceListByCompanyId> groupArray;
	/**
	 * Holds the favourites list read during the most recent un-collect click, replaced on each
	 * such click.
	 */
	private List<MyCollect> coll = new ArrayList<MyCollect>();
	/**
	 * Constant false that getGroupView assigns to its local isExpanded when a group is collapsed.
	 */
	private final static boolean isExpande = false;
	
	public AuthorMaintainAdapter(Context context,List<BackCompanyServiceListByCompanyId> groupStrs,List<List<String>> childs) {
		this.context=context;
		mInflater=LayoutInflater.from(context);
		childArray=childs;
		groupArray=groupStrs;
		this.context=context;
	}
	
	/**
	 * Because getChildrenCount reports one child, the inner list for a group must hold at least
	 * one element for a call with childPosition 0 to succeed.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return childArray.get(groupPosition).get(childPosition);
	}

	/**
	 * Ids are plain positions, which agrees with hasStableIds returning false.
	 */
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Every group has exactly one child, the detail card, whatever childArray holds.
	 */
	public int getChildrenCount(int groupPosition) {
		return 1;
	}
	
	
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// A fresh layout is inflated on every call and convertView is never reused, so each call
		// also starts a new network request below.
		convertView = mInflater.inflate(R.layout.maintain_content_item, null);
		
		final TextView textPhoneView = (TextView) convertView.findViewById(R.id.text_name);
		final TextView textEmailView = (TextView) convertView.findViewById(R.id.text_email);
		final TextView textQQView = (TextView) convertView.findViewById(R.id.text_qq);
		final TextView textAddressView = (TextView) convertView.findViewById(R.id.text_map);
		final TextView textScopeView = (TextView) convertView.findViewById(R.id.text_scope);
		final TextView textMarkerView = (TextView) convertView.findViewById(R.id.text_marker);
		final ImageView collectView = (ImageView) convertView.findViewById(R.id.collect_img);
		
		final View vEmail =convertView.findViewById(R.id.linear_two);
		final View vQQ = convertView.findViewById(R.id.linear_there);
		final View vAddress=convertView.findViewById(R.id.linear_four);
		final View vPhone =convertView.findViewById(R.id.linear_one);
		final View vScope = convertView.findViewById(R.id.linear_five);
		final View vMarker = convertView.findViewById(R.id.linear_six);
		
		//开始请求网络
		new AsyncTask<Integer,Object, List<BackCompanySericeInfoById>>() {

			@Override
			protected List<BackCompanySericeInfoById> doInBackground(
					Integer... params) {
				QDAlertDialog.showUploading.show();

				// 请求维修点---微修点内容
				ParamsCompanySericeInfoById companyMaintainInfo = new ParamsCompanySericeInfoById();
				// 设置维修点id
				companyMaintainInfo.setId(params[0]);

				// The bean is sent as form parameters under the name companyServiceInfoParams, and
				// the raw response text is parsed in the next step.
				final String result = HttpOptimget.sendPost(
						"company/getCompanyServiceInfoById",
						HttpParams.beansToParams("companyServiceInfoParams",
								companyMaintainInfo));
				// Only the "content" entry of the parsed map is used; if it is missing the result
				// is null and onPostExecute leaves the card as inflated.
				List<BackCompanySericeInfoById> companyServiceInfo = (List<BackCompanySericeInfoById>) new QDJsonUtil<BackCompanySericeInfoById>()
						.jsonToBean(result,BackCompanySericeInfoById.class).get("content");
				
				return companyServiceInfo;
				
			}
			
			@Override
			protected void onPostExecute(List<BackCompanySericeInfoById> result) {
				// The progress dialog is closed before the null check, so it closes for a failed
				// result as well.
				QDAlertDialog.showUploading.close();
				if (null != result){
					
					// Every row starts hidden, so only the types present in the reply with a
					// non-empty value become visible; if a type appears twice, the later entry
					// overwrites the text and listener.
					vPhone.setVisibility(View.GONE);
					vEmail.setVisibility(View.GONE);
					vQQ.setVisibility(View.GONE);
					vAddress.setVisibility(View.GONE);
					vScope.setVisibility(View.GONE);
					vMarker.setVisibility(View.GONE);
					
					for(BackCompanySericeInfoById backCompanySericeInfoById : result){
					  
					  final String value = backCompanySericeInfoById.getValue();
					  // InfoType.valueOf throws for a type string with no matching constant and
					  // for null, which ends the loop for the rest of the reply.
					  switch (InfoType.valueOf(backCompanySericeInfoById.getType())) {
					  
						case PHONE://电话
							if(isEmpty(value)){
							   vPhone.setVisibility(View.GONE);
							}else{
							   textPhoneView.setText(value);
							   vPhone.setVisibility(View.VISIBLE);
							   // Unlike the other rows, the phone listener is set on the text view
							   // rather than its row. The number is read from the field when the
							   // user taps it.
							   textPhoneView.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {							
										GlobalStaticMethod.callPhone(textPhoneView.getText().toString()
												, context);
									}
								});
							   
							}
							break;
			
						case EMAIL://邮件							
							if(isEmpty(value)){
							   vEmail.setVisibility(View.GONE);
							}else{
							   textEmailView.setText(value);
							   vEmail.setVisibility(View.VISIBLE);
							   // The address is read from the field at click time, so it matches
							   // what the row currently shows.
							   vEmail.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Log.d(TAG, "邮件 groupPosition=" + groupPosition + "    childPosition="+ childPosition);
										GlobalStaticMethod.sendEmail(context, textEmailView.getText().toString());	
									}
								});
							}
						   break;
							
						case QQ://QQ
							if(isEmpty(value)){
							   vQQ.setVisibility(View.GONE);
							}else{
							   textQQView.setText(value);
							   vQQ.setVisibility(View.VISIBLE);
							   vQQ.setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Log.d(TAG, "QQ groupPosition=" + groupPosition + "    childPosition="
												   + childPosition);
										GlobalStaticMethod.sendQQ(context);
									}
								});
							}
							   break;
							
						case ADDRESS://地址
							if(isEmpty(value)){
							   vAddress.setVisibility(View.GONE);
							}else{
							   textAddressView.setText(value);
							   vAddress.setVisibility(View.VISIBLE);
							   vAddress.setOnClickListener(new OnClickListener() {
								
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										
										Bundle bundle = new Bundle();
										
										bundle.putString("ADDRESS", textAddressView.getText().toString());
										
										// The context must be an AuthorizationMaintainActivity, or
										// this cast throws when the address row is tapped.
										bundle.putString("CITYNAME",((AuthorizationMaintainActivity)context).getCityName());
										
										bundle.putString("companyName", groupArray.get(groupPosition).getName());
										
										// Passes whatever text the phone field holds; if the reply
										// had no PHONE entry, this is the layout's own text.
										bundle.putString("phone", textPhoneView.getText().toString());
										
										intent.putExtras(bundle);
										
										intent.setClass(context,QDBaiduMapBaseActivity.class);
										
										context.startActivity(intent);
										
									}
								});
									
							}
							   break;
					
						case OTHER://经营范围
								
								if(isEmpty(value)){
								   vScope.setVisibility(View.GONE);
								}else{
								   textScopeView.setText(value);
								   vScope.setVisibility(View.VISIBLE);
								   vScope.setOnClickListener(new OnClickListener() {
									
										@Override
										public void onClick(View v) {
											// value is the final local from this loop pass, so
											// each dialog shows the scope text that filled this
											// row.
											GlobalStaticMethod.showAlert(context, R.drawable.icon_scope, "服务产品范围", value);	
										}
									});	
								}	
								break;
							
						case NOTE://备注
									
									if(isEmpty(value)){
									   vMarker.setVisibility(View.GONE);
									}else{
									   textMarkerView.setText(value);
									   vMarker.setVisibility(View.VISIBLE);
									   vMarker.setOnClickListener(new OnClickListener() {
										
											@Override
											public void onClick(View v) {												
												GlobalStaticMethod.showAlert(context, R.drawable.icon_scope, "备注", value);	
											}
									   });
									}							
									break;
				} 
		}
	}
}
}.execute(groupArray.get(groupPosition).getId());

// The icon is chosen from the same CacheUtil check, with false as the second argument, that the
// click handler below uses to pick its branch.
if (CacheUtil.isExistsAuthorizationCompany(
		groupArray.get(groupPosition).getId(),false)) {
	collectView
			.setBackgroundResource(R.drawable.img_collect);
} else {
	collectView
			.setBackgroundResource(R.drawable.img_collectselect);
}

collectView.setOnClickListener(new OnClickListener() {

	@Override
	public void onClick(View v) {
		// When this check is true, the tap collects: the icon switches and the outlet is saved,
		// provided it has a non-empty name. Otherwise the tap removes the outlet from the stored
		// list.
		if (CacheUtil
				.isExistsAuthorizationCompany(
						groupArray.get(
								groupPosition).getId(),false)) {
			collectView
					.setBackgroundResource(R.drawable.img_collectselect);
			if (groupArray
					.get(groupPosition)
					.getName() != null
					&& !""
							.equals(groupArray
									.get(
											groupPosition)
									.getName())) {
				// A second check, this time with true, decides between saving the outlet with the
				// shared address id and image and showing the already-collected toast.
				if (CacheUtil.isExistsAuthorizationCompany(groupArray
						.get(groupPosition)
						.getId(),true)) {
					CacheUtil
					.collectAuthorizationCompany(
							groupArray
									.get(
											groupPosition)
									.getId(),
							groupArray
							.get(
									groupPosition)
							.getName(),
							GlobalStaticMethod.authorizationAddressId,
							GlobalStaticMethod.companyImg,
							groupArray
									.get(
											groupPosition)
									.getLatitude(),
							groupArray
									.get(
											groupPosition)
									.getLongitude());
				} else {
					QDToast.showToast("该企业已收藏");
				}
			}

		} else {
			// Empties the list kept from an earlier click before the field is replaced by a fresh
			// read of the stored list.
			if (coll != null) {
				coll.clear();
			}
			// Removes the first stored entry with this outlet's id. An absent or empty list is not
			// written back.
			coll = (List<MyCollect>) QDSerializableUtil.readObject("lh00008");
			if (coll != null && coll.size() > 0) {
				for (MyCollect c : coll) {
					if (c.getId().equals(groupArray.get(groupPosition).getId())) {
						coll.remove(c);
						break;
					}
				}
				QDSerializableUtil.writeObject("lh00008",
						coll);
			}
			// The icon and toast change even when no stored entry matched this outlet's id.
			collectView
					.setBackgroundResource(R.drawable.img_collect);
			QDToast.showToast("取消收藏");
		}
	}
});
		
		return convertView;
	}

	public Object getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	public int getGroupCount() {
		return groupArray.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// A new group layout is inflated on every call, ignoring convertView.
		convertView = mInflater.inflate(R.layout.maintain_group_item, null);

		// With a null or empty groupArray, the bare layout is returned without name, distance or
		// styling.
		if (null != groupArray && !groupArray.isEmpty()) {
			LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout);

			ImageView arrowsView = (ImageView) convertView.findViewById(R.id.text_img);
			
			TextView text = (TextView) convertView.findViewById(R.id.text_view);
		
			TextView tvDistance=(TextView) convertView.findViewById(R.id.tv_distance);
			
			// Names longer than 15 characters are cut to their first 14: a 20-character name shows
			// 14 characters, while a 15-character name is shown whole.
			if(groupArray.get(groupPosition).getName().length()>15){
				text.setText(groupArray.get(groupPosition).getName().substring(0,14));
			}else{			
				text.setText(groupArray.get(groupPosition).getName());
			}
			
			// A distance of exactly 0.0 shows as blank. Any other value is treated as metres and
			// shown in kilometres with two decimals: 1234.5 becomes 1.2345 and shows "1.23KM",
			// while 500 shows ".50KM" because the "#.00" pattern has no forced integer digit.
			if (((Double) 0.0).equals(groupArray.get(groupPosition).getDistance())) {
				tvDistance.setText("");
			} else {
				DecimalFormat df = new DecimalFormat("#.00");
				
				tvDistance.setText(df.format(groupArray.get(groupPosition).getDistance()/1000)+"KM");	
				
			}
			
			// An expanded group gets white text, the icon_arrows image and the img_cardone
			// background. A collapsed one gets icon_arrowtow and img_card3.
			if (isExpanded) {
				text.setTextColor(context.getResources().getColor(R.color.white));
				arrowsView.setImageResource(R.drawable.icon_arrows);
				layout.setBackgroundResource(R.drawable.img_cardone);
			} else {
				isExpanded = isExpande;
				arrowsView.setImageResource(R.drawable.icon_arrowtow);
				layout.setBackgroundResource(R.drawable.img_card3);
			}
			Log.d(TAG, "groupArray.size()=="+groupArray.size());
			Log.d(TAG, "isExpanded="+isExpanded+"   groupPosition="+groupPosition);

		}
		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	/**
	 * The single detail child can be selected, which lets the list deliver child clicks.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/* 工具方法 */
	private Boolean isEmpty(String str) {

		return null == str || str.length() == 0 ? true : false;
	}
}
