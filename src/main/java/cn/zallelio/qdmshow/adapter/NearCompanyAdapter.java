/*
 * Binds a list of nearby companies to list rows, one row per entry. Each getView call inflates a
 * fresh row and looks up its six child views into a holder object. It then fills the image, the
 * company name and the sketch from the entry at that position. The adapter keeps the caller's list
 * object itself rather than a copy, so entries added to that list count in getCount.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.beans.back.BackNearbyCompanyList;

import java.util.ArrayList;
import java.util.List;

public class NearCompanyAdapter extends BaseAdapter {

	/**
	 * The empty list here is only a starting value and is replaced by the constructor's argument.
	 */
	private  List<BackNearbyCompanyList> data=new ArrayList<BackNearbyCompanyList>();
	private LayoutInflater layoutInflater; 
	
	public NearCompanyAdapter(Context context,List<BackNearbyCompanyList> data){
		this.data = data;		
		layoutInflater = LayoutInflater.from(context);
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

	
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is built anew on each call and is not attached to the view, so it lives only
		// for this method.
		final MagazineItem magazine = new MagazineItem();
		
		View view = layoutInflater.inflate(R.layout.near_company_item, null); 
		magazine.mImageView = (QDImageView) view.findViewById(R.id.qdimg_view);
		magazine.mTextCompanyName=(TextView) view.findViewById(R.id.text_company_name);
		magazine.mTextProdustInfo= (TextView) view.findViewById(R.id.text_product);
		magazine.mTextAddress=(TextView) view.findViewById(R.id.text_address);
		magazine.mTextrank=(TextView) view.findViewById(R.id.text_authentication_rank);
		magazine.mTextDistance=(TextView) view.findViewById(R.id.text_distance);	
		
		magazine.mImageView.setBackgroundImage(data.get(position).getImg());
		magazine.mTextCompanyName.setText(data.get(position).getName());
		magazine.mTextProdustInfo.setText(data.get(position).getSketch());
		
		return view;
	}

	/**
	 * Holds the row's child views found in getView. The fields are public so the enclosing adapter
	 * can set them directly.
	 */
	public final class MagazineItem {
		 public QDImageView mImageView ;	
		 public TextView mTextCompanyName;	 
		 public TextView mTextProdustInfo;	
		 public TextView mTextAddress;	
		 public TextView mTextrank;	
		 public TextView mTextDistance;	
	}

}
