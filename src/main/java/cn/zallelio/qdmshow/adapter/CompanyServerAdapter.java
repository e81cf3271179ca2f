/*
 * Feeds a list view with one row per service group of a company. Each row shows the group name and
 * then walks the group's content entries, using each entry's numeric type to fill one contact row:
 * phone, email, QQ, scope or remark. An empty value hides its row. A non-empty value sets the row
 * text and a click action that hands the value to a GlobalStaticMethod helper. The adapter holds
 * the caller's list by reference, so getCount and getView see that list as it is at the moment
 * they are called.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.beans.back.BackOriginalServiceByCompanyId;
import cn.zallelio.qdmshow.beans.back.BackServiceContent;
import cn.zallelio.qdmshow.util.GlobalStaticMethod;

import java.util.ArrayList;
import java.util.List;

public class CompanyServerAdapter extends BaseAdapter {
	private final static String TAG = "CompanyServerAdapter";
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * The constructor replaces this empty list with its argument, which must be non-null because
	 * getCount calls size() on it directly.
	 */
	private List<BackOriginalServiceByCompanyId> data = new ArrayList<BackOriginalServiceByCompanyId>();

	public CompanyServerAdapter(Context context,
			List<BackOriginalServiceByCompanyId> data) {
		super();
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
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
		// The row index doubles as the id, so an id names the same group only while the list order
		// stays unchanged.
		return position;
	}

	/**
	 * list_magazine_item.xml
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder and a freshly inflated layout are made on every call and the recycled
		// convertView is not reused, so no row carries visibility or listeners left over from
		// another position.
		MagazineItem magazineItem = new MagazineItem();
		convertView = layoutInflater.inflate(R.layout.list_magazine_item, null); // 填布局

		// 拿到list_magazine_item.xml 的组件
		magazineItem.titleLayout = (LinearLayout) convertView
				.findViewById(R.id.line_layout);
		// 题目
		magazineItem.mTextTitleName = (TextView) convertView
				.findViewById(R.id.text_title);
		// 电话
		magazineItem.mTextCall = (TextView) convertView
				.findViewById(R.id.tv_item_introduce);
		// QQ
		magazineItem.mTextQQ = (TextView) convertView
				.findViewById(R.id.tv_item_qq);
		magazineItem.mTextEmail = (TextView) convertView
				.findViewById(R.id.tv_item_time);

		magazineItem.llCallPhone = (LinearLayout) convertView
				.findViewById(R.id.layout_call_phone);
		magazineItem.llSendEmail = (LinearLayout) convertView
				.findViewById(R.id.layout_email);
		magazineItem.llqq = (LinearLayout) convertView.findViewById(R.id.layout_qq);
		magazineItem.mTextScope = (TextView) convertView
				.findViewById(R.id.tv_item_scope);
		magazineItem.mTextRemark = (TextView) convertView
				.findViewById(R.id.tv_item_remark);
		magazineItem.llScope = (LinearLayout) convertView
				.findViewById(R.id.layout_scope);
		magazineItem.llRemark = (LinearLayout) convertView
				.findViewById(R.id.layout_remark);
		// 只能为标题头设置数据，其它的点击事件需要写在content下
		magazineItem.mTextTitleName.setText(data.get(position).getName());
		// Entries are applied in list order, so if two entries share a type the later one's text
		// and listener replace the earlier's. A row whose type never appears keeps the layout's
		// default text and visibility.
		for (final BackServiceContent backServiceContent : data.get(position)
				.getContent()) {
			switch (backServiceContent.getType()) {
			// 电话
			case 1:// CALL
				// Only an exact empty string hides the phone row; any other value, including
				// whitespace, is shown and made clickable.
				if ("".equals(backServiceContent.getValue())) {
					magazineItem.llCallPhone.setVisibility(View.GONE);
				} else {
					magazineItem.mTextCall.setText(backServiceContent
							.getValue());
					magazineItem.llCallPhone
							.setOnClickListener(new View.OnClickListener() {

								// The listener reads the value through the captured final entry,
								// so it dials this entry's number when the row is tapped.
								@Override
								public void onClick(View v) {
									GlobalStaticMethod.callPhone(
											backServiceContent.getValue(),
											context);

								}
							});
				}
				break;

			case 2:// EMAIL
				if ("".equals(backServiceContent.getValue())) {
					magazineItem.llSendEmail.setVisibility(View.GONE);
				} else {
					magazineItem.mTextEmail.setText(backServiceContent
							.getValue());
					magazineItem.llSendEmail
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									GlobalStaticMethod.sendEmail(context,
											backServiceContent.getValue());

								}
							});
				}
				break;

			case 3:// QQ
				if ("".equals(backServiceContent.getValue())) {
					magazineItem.llqq.setVisibility(View.GONE);
				} else {
					magazineItem.mTextQQ
							.setText(backServiceContent.getValue());
					magazineItem.llqq
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Unlike the other types, the QQ click passes only the
									// context; the shown value is displayed but not handed to the
									// helper.
									GlobalStaticMethod.sendQQ(context);

								}
							});
				}
				break;

			// Handled type numbers are 1, 2, 3, 8 and 10; any other value falls to the default
			// branch and changes nothing.
			case 8:// SCOPE
				if ("".equals(backServiceContent.getValue())) {
					magazineItem.llScope.setVisibility(View.GONE);
				} else {
					magazineItem.mTextScope.setText(backServiceContent
							.getValue());
					magazineItem.llScope
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Scope and remark differ only in the icon and dialog title
									// passed to showAlert, and in both the full value becomes the
									// dialog body.
									GlobalStaticMethod.showAlert(context,
											R.drawable.icon_scope, "服务产品范围",
											backServiceContent.getValue());

								}
							});
				}
				break;
			case 10:// REMARK
				if ("".equals(backServiceContent.getValue())) {
					magazineItem.llRemark.setVisibility(View.GONE);
				} else {
					magazineItem.mTextRemark.setText(backServiceContent
							.getValue());
					magazineItem.llRemark
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									GlobalStaticMethod.showAlert(context,
											R.drawable.img_marker, "备注",
											backServiceContent.getValue());

								}
							});
				}
				break;
			default:
				break;
			}
		}
		return convertView;
	}

	/**
	 * Holds the looked-up views of one row for the length of a single getView call; it is not
	 * attached to the view as a tag.
	 */
	public final class MagazineItem {
		public LinearLayout titleLayout;
		public TextView mTextTitleName;
		public TextView mTextCall;
		public TextView mTextQQ;
		public TextView mTextEmail;
		public LinearLayout llCallPhone;
		public LinearLayout llSendEmail;
		public LinearLayout llqq;
		public TextView mTextScope;
		public TextView mTextRemark;
		public LinearLayout llScope;
		public LinearLayout llRemark;

	}

}
