/*
 * Renders customer-service entries, one row per BranchGroupInfo, each with a name and up to six
 * optional detail lines: phone, service time, scope, email, another contact field and a note.
 * getView inflates a fresh row and hides the container of each detail whose text is empty. It then
 * writes all the texts and makes the phone text tappable. A tap places a call through
 * GlobalStaticMethod.callPhone, using the context stored at construction.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.beans.BranchGroupInfo;
import cn.zallelio.qdmshow.util.GlobalStaticMethod;

import java.util.ArrayList;
import java.util.List;

public class ThreeKeHuFuWuListAdAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The empty list here is only a starting value; the constructor replaces it with the caller's
	 * list, kept by reference.
	 */
	private List<BranchGroupInfo> data = new ArrayList<BranchGroupInfo>();
	private LayoutInflater mInflater;

	public ThreeKeHuFuWuListAdAdapter(Context context,
			List<BranchGroupInfo> data) {
		this.context = context;
		this.data = data;
		mInflater = LayoutInflater.from(context);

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.three_kehuwufu_activity_item,
                null);
        TextView fuwumingcheng=(TextView) view.findViewById(R.id.text_title);//服务名称
        final TextView fuwudianhua=(TextView) view.findViewById(R.id.tv_item_introduce);//服务电话
        TextView fuwushijian=(TextView) view.findViewById(R.id.tv_item_time);//服务时间
        TextView fuwufangwei=(TextView) view.findViewById(R.id.tv_item_fanhui);//服务方位
        TextView youxiang=(TextView) view.findViewById(R.id.tv_item_youxiang);//邮箱
        TextView qq=(TextView) view.findViewById(R.id.tv_item_qq);//qq
        TextView beizhu=(TextView) view.findViewById(R.id.tv_item_noto);//备注
        
        LinearLayout ll_phone=(LinearLayout) view.findViewById(R.id.ll_phone);//电话
        LinearLayout ll_time=(LinearLayout) view.findViewById(R.id.ll_time);//服务时间
        LinearLayout ll_fanwei=(LinearLayout) view.findViewById(R.id.ll_fanwei);//服务范围
        LinearLayout ll_meial=(LinearLayout) view.findViewById(R.id.ll_meial);//邮箱
        LinearLayout ll_qq=(LinearLayout) view.findViewById(R.id.ll_qq);//qq
        LinearLayout ll_marker=(LinearLayout) view.findViewById(R.id.ll_marker);//备注

        // Each detail sits in its own LinearLayout. An empty value sets that container to GONE so
        // it takes no space. Each call inflates a new row, so a row never needs to be made visible
        // again.
        if(TextUtils.isEmpty(data.get(position).getPhone().toString())){
        	ll_phone.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(data.get(position).getServiceTime().toString())){
        	ll_time.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(data.get(position).getServiceScope().toString())){
        	ll_fanwei.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(data.get(position).getEmail().toString())){
        	ll_meial.setVisibility(View.GONE);
        }
        // getOther fills the row that holds the qq text, so an empty other field hides that row.
        if(TextUtils.isEmpty(data.get(position).getOther().toString())){
        	ll_qq.setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(data.get(position).getNote().toString())){
        	ll_marker.setVisibility(View.GONE);
        }
       
        
        // Texts are set even inside hidden containers. A GONE parent simply keeps them from
        // showing.
        fuwumingcheng.setText(data.get(position).getName().toString());
        fuwudianhua.setText(data.get(position).getPhone().toString());
        fuwushijian.setText(data.get(position).getServiceTime().toString());
        fuwufangwei.setText(data.get(position).getServiceScope().toString());
        youxiang.setText(data.get(position).getEmail().toString());
        qq.setText(data.get(position).getOther().toString());
        beizhu.setText(data.get(position).getNote().toString());
        
        // The listener reads the number back from the TextView at click time. When the phone is
        // empty its container is already GONE, so there is nothing to tap.
        fuwudianhua.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GlobalStaticMethod.callPhone(fuwudianhua.getText().toString(), context);
			}
		});
      
        return view;
    }

}
