/*
 * Backs a two-level expandable list of saved companies. Each group row shows a saved entry's
 * image, name and distance from the last known location. Its one child row fetches that company's
 * contact details from the server, shows only the fields that came back with a value, and turns
 * taps into a call, an email, QQ or the map screen. Deleting removes the entry from the list
 * stored under "lh00008" and then posts message 0 to the handler, which reads that key again and
 * refreshes the whole list.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdbaidumap.beans.QDBaiduLocationBean;
import cn.zallelio.qdmshow.QDBaiduMapBaseActivity;
import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.beans.InfoType;
import cn.zallelio.qdmshow.beans.back.BackCompanySericeInfoById;
import cn.zallelio.qdmshow.beans.back.MyCollect;
import cn.zallelio.qdmshow.beans.params.ParamsCompanySericeInfoById;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.util.GlobalStaticMethod;
import cn.zallelio.qdmshow.util.HttpOptimget;
import cn.zallelio.qdmshow.util.QDSerializableUtil;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CollectAuthorMaintainAdapter extends BaseExpandableListAdapter {
	/**
	 * 第一层级的集合
	 */
	List<MyCollect> groupArray;
	/**
	 * 第二层级的集合
	 */
	private List<List<String>> childArray;
	/**
	 * 上下文
	 */
	private Context context;
	private static final String TAG = "AuthorMaintainAdapter";
	private LayoutInflater mInflater;
	boolean isCollect = true;
	/**
	 * This handler is built with no Looper argument, so handleMessage runs on the Looper of the
	 * thread that created the adapter. Message 0 is the only case handled; the delete click sends
	 * it after the stored list has been rewritten.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Replaces the list given to the constructor with a fresh read, so from here on
				// the caller's list object is no longer the one this adapter shows.
				groupArray = (List<MyCollect>) QDSerializableUtil
						.readObject("lh00008");
				// nothing stored (the cache was cleared, or the file cannot be read): no rows
				if (groupArray == null) {
					groupArray = new ArrayList<MyCollect>();
				}

				notifyDataSetChanged();
				break;
			}
		}

	};

	/**
	 * childArray is only handed back by getChild; the contents of the child row come from the
	 * network request in getChildView, not from this list.
	 */
	public CollectAuthorMaintainAdapter(Context context,
			List<MyCollect> groupArray, List<List<String>> childArray)

	{

		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.childArray = childArray;
		this.groupArray = groupArray;
		this.context = context;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the whole inner list for the group and does not use childPosition, which matches
		// getChildrenCount giving one child per group.
		return childArray.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, the contact panel that getChildView builds.
		return 1;
	}

	/**
	 * 点击参考图片后的显示
	 */
	@Override
	public View getChildView(final int groupPosition,
			final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// A new view is inflated on every call and convertView is not used, so each time an
		// expanded group is bound it starts its own request below.
		View view = mInflater
				.inflate(R.layout.collect_authormaintain_item, null);
		final TextView textPhoneView = (TextView) view
				.findViewById(R.id.text_name);
		final TextView textEmailView = (TextView) view
				.findViewById(R.id.text_email);
		final TextView textQQView = (TextView) view.findViewById(R.id.text_qq);
		final TextView textAddressView = (TextView) view
				.findViewById(R.id.text_map);
		final TextView textScopeView = (TextView) view
				.findViewById(R.id.text_scope);
		final TextView textMarkerView = (TextView) view
				.findViewById(R.id.text_marker);
		TextView collectView = (TextView) view.findViewById(R.id.collect_img);
		
		final View vPhone = view.findViewById(R.id.linear_one);
		final View vEmail = view.findViewById(R.id.linear_two);
		final View vQQ = view.findViewById(R.id.linear_there);
		final View vAddress = view.findViewById(R.id.linear_four);
		final View vScope = view.findViewById(R.id.linear_five);
		final View vMarker = view.findViewById(R.id.linear_six);

		// The shared uploading dialog opens here and closes at the start of onPostExecute, so it
		// stays up for the length of the request.
		QDAlertDialog.showUploading.show();
		// Runs the request off the main thread with the group's id as the single parameter. The
		// row views are captured as finals, so the callback fills this particular inflated view
		// even if the list has redrawn in the meantime.
		new AsyncTask<Integer, Object, List<BackCompanySericeInfoById>>() {
			@Override
			protected List<BackCompanySericeInfoById> doInBackground(
					Integer... params) {
				ParamsCompanySericeInfoById companyMaintainInfo = new ParamsCompanySericeInfoById();
				companyMaintainInfo.setId(params[0]);
				// Posts the id, wrapped under the name companyServiceInfoParams, to
				// company/getCompanyServiceInfoById. The "content" entry of the parsed reply is
				// then read as the list of contact items.
				String result = HttpOptimget
						.sendPost(
								"company/getCompanyServiceInfoById",
								HttpParams
										.beansToParams(
												"companyServiceInfoParams",
												companyMaintainInfo));
				QDJsonUtil<BackCompanySericeInfoById> jsonTool = new QDJsonUtil<BackCompanySericeInfoById>();
				List<BackCompanySericeInfoById> companyServiceInfo = (List<BackCompanySericeInfoById>) jsonTool
						.jsonToBean(result, BackCompanySericeInfoById.class)
						.get("content");
				return companyServiceInfo;
			}

			protected void onPostExecute(
					List<BackCompanySericeInfoById> result) {
				QDAlertDialog.showUploading.close();
				// On a null result the rows keep whatever visibility the layout gives them.
				// Otherwise all six rows are hidden first, so only the types present in the reply
				// with a value become visible.
				if (result != null) {
					vPhone.setVisibility(View.GONE);
					vEmail.setVisibility(View.GONE);
					vQQ.setVisibility(View.GONE);
					vAddress.setVisibility(View.GONE);
					vScope.setVisibility(View.GONE);
					vMarker.setVisibility(View.GONE);
					String value;
					for (BackCompanySericeInfoById backCompanySericeInfoById : result) {
						value = backCompanySericeInfoById.getValue();
						// Each item's numeric type picks the row: OTHER fills the scope row and
						// NOTE fills the marker row, and types not listed fall to default and are
						// ignored. When two items share a type, the last one decides that row's
						// text and visibility.
						switch (InfoType.valueOf(backCompanySericeInfoById
								.getType().intValue())) {
						case PHONE:
							if (isEmpty(value)) {
								vPhone.setVisibility(View.GONE);
							} else {
								textPhoneView.setText(value);
								vPhone.setVisibility(View.VISIBLE);
							}
							break;
						case EMAIL:
							if (isEmpty(value)) {
								vEmail.setVisibility(View.GONE);
							} else {
								textEmailView.setText(value);
								vEmail.setVisibility(View.VISIBLE);
							}
							break;
						case QQ:
							if (isEmpty(value)) {
								vQQ.setVisibility(View.GONE);
							} else {
								textQQView.setText(value);
								vQQ.setVisibility(View.VISIBLE);
							}
							break;
						case ADDRESS:
							if (isEmpty(value)) {
								vAddress.setVisibility(View.GONE);
							} else {
								textAddressView.setText(value);
								vAddress.setVisibility(View.VISIBLE);
							}
							break;
						case OTHER:
							if (isEmpty(value)) {
								vScope.setVisibility(View.GONE);
							} else {
								textScopeView.setText(value);
								vScope.setVisibility(View.VISIBLE);
							}
							break;
						case NOTE:
							if (isEmpty(value)) {
								vMarker.setVisibility(View.GONE);
							} else {
								textMarkerView.setText(value);
								vMarker.setVisibility(View.VISIBLE);
							}
							break;
						default:
							break;
						}
					}
				}
			}
		}.execute(groupArray.get(groupPosition).getId());
		// 删除收藏
		collectView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d(TAG, "删除收藏");
				// The stored list, not the one on screen, is edited. groupPosition must point at
				// the same entry in both. The file is rewritten only when the stored list has
				// entries; the list on screen stays as it is until the handler swaps it.
				List<MyCollect> stored = (List<MyCollect>) QDSerializableUtil
						.readObject("lh00008");
				if (stored != null && stored.size() > 0) {
					stored.remove(groupPosition);

					QDSerializableUtil
							.writeObject("lh00008", stored);
				}
				// The reload is posted, not run inline, so the list is swapped and refreshed only
				// after this click handler has returned.
				Message msg = Message.obtain();
				msg.what = 0;
				handler.sendMessage(msg);

				QDToast.showToast("删除成功");

			}
		});

		textPhoneView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "电话 groupPosition=" + groupPosition
						+ "    childPosition=" + childPosition);
				// Dials whatever the phone text view holds at the moment of the click, that is,
				// the value the request filled in.
				GlobalStaticMethod.callPhone(textPhoneView.getText()
						.toString(), context);

			}
		});
		textEmailView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "邮件 groupPosition=" + groupPosition
						+ "    childPosition=" + childPosition);
				// Uses the email text as shown in the row when tapped.
				GlobalStaticMethod
						.sendEmail(context, textEmailView.getText()
								.toString());

			}
		});
		textQQView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d(TAG, "QQ groupPosition=" + groupPosition
						+ "    childPosition=" + childPosition);
				GlobalStaticMethod.sendQQ(context);
			}
		});
		textAddressView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the map screen the address text, an empty city name, the group's company
				// name and the phone text as Bundle extras under the keys below.
				Intent i = new Intent();
				Bundle b = new Bundle();
				b.putString("ADDRESS", textAddressView.getText().toString());
				b.putString("CITYNAME", "");
				b.putString("companyName", groupArray.get(groupPosition)
						.getName());
				b.putString("phone", textPhoneView.getText().toString());
				i.putExtras(b);
				i.setClass(context, QDBaiduMapBaseActivity.class);
				context.startActivity(i);
			}
		});

		return view;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupArray.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupArray.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Returns true for null or a zero-length string. A string of only spaces counts as a value, so
	 * its row is shown.
	 */
	private Boolean isEmpty(String str) {
		Boolean result = false;
		if (str == null || str.length() == 0) {
			result = true;
		}
		return result;
	}

	/**
	 * 企业名背景
	 **/
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Inflated fresh on each call, so the collapsed branch below does not need to undo the
		// white text colour set for expanded groups.
		View view = mInflater.inflate(R.layout.collect_maintain_group_item,
				null);
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
		ImageView arrowsView = (ImageView) view.findViewById(R.id.iv_img);
		QDImageView imgView = (QDImageView) view
				.findViewById(R.id.iamge_view);
		// The image is set unless it equals the empty string; a null image is still passed to
		// setBackgroundImage.
		if (!"".equals(groupArray.get(groupPosition).getImage())) {
			imgView.setBackgroundImage(groupArray.get(groupPosition)
					.getImage());
		}

		TextView text = (TextView) view.findViewById(R.id.text_view);

		TextView tvDistance = (TextView) view.findViewById(R.id.tv_distance);
		// Names over 15 characters are cut to their first 14. For example, a 20-character name
		// shows 14 characters, while a 15-character name is shown whole.
		if (groupArray.get(groupPosition).getName().length() > 15) {
			text.setText(groupArray.get(groupPosition).getName()
					.substring(0, 14));
		} else {

			text.setText(groupArray.get(groupPosition).getName());
		}
		// -1 stands for "no distance". It stays -1 when reading either position throws, and the
		// distance text is then left blank.
		Double distance = -1d;
		try {
			LatLng startLatLng = new LatLng(QDBaiduLocationBean
					.getAddressInfo().getLatitude(), QDBaiduLocationBean
					.getAddressInfo().getLontitude());
			LatLng endLatLng = new LatLng(groupArray.get(groupPosition)
					.getLatitude(), groupArray.get(groupPosition)
					.getLongitude());
			// DistanceUtil gives metres. For example, 1234.5 m becomes 1.2345 km, which "#.00"
			// formats as 1.23KM.
			distance = DistanceUtil.getDistance(startLatLng, endLatLng);
		} catch (Exception e) {

		}
		if (Double.valueOf(-1).equals(distance)) {
			tvDistance.setText("");
		} else {
			DecimalFormat df = new DecimalFormat("#.00");
			tvDistance.setText(df.format(distance / 1000) + "KM");
		}

		if (isExpanded) {// 判断父控件项目是否展开
			text.setTextColor(context.getResources()
					.getColor(R.color.white));
			arrowsView.setImageResource(R.drawable.icon_arrows);
			layout.setBackgroundResource(R.drawable.img_cardone);
		} else {
			arrowsView
					.setImageResource(R.drawable.icon_arrowtow);
			layout.setBackgroundResource(R.drawable.img_card3);
		}
		Log.d(TAG, "groupArray.size()==" + groupArray.size());
		Log.d(TAG, "isExpanded=" + isExpanded + "   groupPosition="
				+ groupPosition);
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are list positions, which shift when an entry is deleted, so they are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
