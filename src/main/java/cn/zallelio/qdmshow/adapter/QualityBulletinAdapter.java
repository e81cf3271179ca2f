/*
 * Turns a list of quality bulletins into list rows showing a logo, a title, a sketch that may be
 * shortened, and a date. For each position, getView inflates a new row, finds its four child views
 * and fills them from the bulletin at that position. It also logs the sketch length on the way.
 * The bulletin list is the caller's object, kept by reference.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.beans.back.BackQualityBulletin;

import java.util.List;

public class QualityBulletinAdapter extends BaseAdapter {

	private static final String TAG = "QualityBulletinAdapter";
	private List<BackQualityBulletin> data;
	private LayoutInflater layoutInflater; 
	
	public QualityBulletinAdapter(Context context,List<BackQualityBulletin> data){
		this.data = data;
		layoutInflater = LayoutInflater.from(context);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {	
		final MagazineItem magazine = new MagazineItem();
		
		View view = layoutInflater.inflate(R.layout.quality_bulletin_item, null); 
		magazine.mImageView = (QDImageView) view.findViewById(R.id.qdimg_view);
		magazine.mTextCompanyName=(TextView) view.findViewById(R.id.text_company_name);
		magazine.mTextCompanyInfo=(TextView) view.findViewById(R.id.text_product);
		magazine.mTextDate=(TextView) view.findViewById(R.id.text_date);	
		
		magazine.mImageView.setBackgroundImage(data.get(position).getLogo());
		magazine.mTextCompanyName.setText(data.get(position).getTitle());
		// Debug log of each row's sketch length under the TAG above. It reads getSketch() the same
		// way the check below does.
		Log.d(TAG, "data.get(position).getSketch().length()="+data.get(position).getSketch().length());
		// long sketches are shortened with an ellipsis
		if (data.get(position).getSketch().length()>28) {
			// A sketch longer than 28 characters keeps its first 24 characters plus three dots, so
			// a 30-character sketch becomes 27 characters. A sketch of exactly 28 characters is
			// shown whole.
			magazine.mTextCompanyInfo.setText(data.get(position).getSketch().substring(0, 24)+"...");
		}else {
			magazine.mTextCompanyInfo.setText(data.get(position).getSketch());
		}
		
		// The date text comes straight from getDataTime, with no formatting here.
		magazine.mTextDate.setText(data.get(position).getDataTime());
		
		return view;
	}

	/**
	 * Holder for the four child views looked up in getView. A new one is made on each call.
	 */
	public final class MagazineItem {
		 public QDImageView mImageView;	
		 public TextView mTextCompanyName;	 
		 public TextView mTextCompanyInfo;
		 public TextView mTextDate;			
	}

}
