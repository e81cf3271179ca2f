/*
 * Lists a company's service outlets by name and distance, with an optional header view as the
 * first row. addView inserts a null placeholder at the head of the data list and stores the
 * header. getView returns that stored view for any null entry. For every other entry it inflates a
 * row with the name and the distance in kilometres.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.beans.back.BackCompanyServiceListByCompanyId;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ThreeMaintainListAdAdapter extends BaseAdapter {

	protected static final String TAG = "IndustryAdapter";

	/**
	 * The constructor replaces this with the caller's list, so addView inserts its placeholder
	 * into that same list object.
	 */
	private List<BackCompanyServiceListByCompanyId> data = new ArrayList<BackCompanyServiceListByCompanyId>();

	private LayoutInflater layoutInflater;

	private Context context;
	private View view;

	public ThreeMaintainListAdAdapter(Context context,
			List<BackCompanyServiceListByCompanyId> data) {
		this.data = data;
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}

	// a null entry at the head of the list stands for the given header view
	public void addView(View view) {
		// Each call adds another null at index 0 and overwrites the stored header. Every null
		// position then returns the most recent header view.
		data.add(0, null);
		this.view = view;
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		final IndustrySolutionItem industryItem = new IndustrySolutionItem();
		// A placeholder row returns the stored header as it is, with no inflation.
		if (data.get(position) == null) {
			return this.view;
		}
		View view = layoutInflater.inflate(
				R.layout.three_maintain_result_list_item, null);

		industryItem.juli = (TextView) view.findViewById(R.id.juli);
		industryItem.threename = (TextView) view.findViewById(R.id.threename);
		industryItem.threename.setText(data.get(position).getName().toString());
		// A distance of exactly 0 leaves the label empty. Double.equals compares exact values, so
		// only 0.0 matches and any other value, however small, is formatted.
		if (Double.valueOf(0).equals(data.get(position).getDistance()))
			industryItem.juli.setText("");
		else {
			// distance is given in metres, shown in kilometres
			DecimalFormat df = new DecimalFormat("#.00");
			// Metres are divided by 1000 and shown with two decimals, so 1534 gives "1.53KM". 500
			// gives ".50KM" because the "#.00" pattern has no required integer digit.
			String dis = df.format(data.get(position).getDistance()
					.doubleValue() / 1000);
			industryItem.juli.setText(dis + "KM");
		}

		return view;
	}

	/**
	 * Only delegates to the BaseAdapter version, which tells attached views to redraw.
	 */
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public final class IndustrySolutionItem {
		public TextView juli;
		public TextView threename;

	}

}
