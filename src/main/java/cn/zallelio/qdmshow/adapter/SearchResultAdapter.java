/*
 * Lists company search results, each row showing an image, a name and a phone number, plus a phone
 * icon that places a call. getView inflates a fresh row, looks up five child views and fills three
 * of them from the company at that position. It then attaches a click listener that passes that
 * company's phone number and the stored context to GlobalStaticMethod.callPhone. The context kept
 * at construction is used only for that call.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.beans.back.BackCompanyList;
import cn.zallelio.qdmshow.util.GlobalStaticMethod;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

	private  List<BackCompanyList> data=new ArrayList<BackCompanyList>();
	private LayoutInflater layoutInflater; 
	
	/**
	 * Kept for the phone click listener, which runs after getView has returned.
	 */
	private Context context;
	
	public SearchResultAdapter(Context context,List<BackCompanyList> data){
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

	
	public View getView(final int position, View convertView, ViewGroup parent) {
		final IndustrySolutionItem industryItem = new IndustrySolutionItem();
		
		View view = layoutInflater.inflate(R.layout.search_result_list_item, null); 
		industryItem.mImageView = (QDImageView) view.findViewById(R.id.iamge_view);
		industryItem.mTextName=(TextView) view.findViewById(R.id.text_company_name);
		industryItem.mTextInfo=(TextView) view.findViewById(R.id.text_phone);
		industryItem.mLinearPhone=(LinearLayout) view.findViewById(R.id.linear_call_phone);
		industryItem.mImagePhone= (ImageView) view.findViewById(R.id.img_call_phone);		
		
		industryItem.mImageView.setBackgroundImage(data.get(position).getImg());
		industryItem.mTextName.setText(data.get(position).getName());
		industryItem.mTextInfo.setText(data.get(position).getPhone());		
		
		// The listener reads the list again at click time, using the captured final position. It
		// therefore dials whatever entry sits at that index when the icon is tapped, which is the
		// one bound here only if the list has not changed since.
		industryItem.mImagePhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GlobalStaticMethod.callPhone(data.get(position).getPhone(), context);
			}
		});
		
		return view;
	}

	/**
	 * Holder for the five child views of a result row, created fresh on each call.
	 */
	public final class IndustrySolutionItem {
		 public QDImageView mImageView ;	
		 public TextView mTextName;	 
		 public TextView mTextInfo;	
		 public ImageView mImagePhone;	
		 public LinearLayout mLinearPhone;	
	}

}
