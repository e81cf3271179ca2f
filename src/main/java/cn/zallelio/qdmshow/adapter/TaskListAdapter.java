/*
 * Shows a list of tasks, each row with an icon, a title and a button labelled with the task's
 * credit. For each position, getView inflates a new row and chooses the button's background from
 * the task's status and content. It also uses the sign-in flag given at construction. That flag
 * applies to every row whose task content is SIGNIN.
 */
package cn.zallelio.qdmshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.beans.TaskList;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends BaseAdapter {

	private Context context;
	private List<TaskList> data = new ArrayList<TaskList>();

	private LayoutInflater mInflater;
	/**
	 * Set once in the constructor and never changed afterwards. It affects only SIGNIN rows.
	 */
	private boolean issign;

	public TaskListAdapter(Context context,
			List<TaskList> data,boolean issign) {
		this.context = context;
		this.data = data;
		this.issign=issign;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.task_list_item,
                null);
        QDImageView mImageView=(QDImageView) view.findViewById(R.id.iv_accessory);
        TextView name = (TextView) view.findViewById(R.id.tv_title);
        Button  button=(Button) view.findViewById(R.id.button);
        // An empty icon string falls back to the bundled default drawable instead of calling
        // setBackgroundImage.
        if(data.get(position).getTaskIcon().length()>0){
        	mImageView.setBackgroundImage(data.get(position).getTaskIcon());
        }else{
        	mImageView.setBackgroundResource(R.drawable.img_default);
        }
        name.setText(data.get(position).getTaskName().toString());
        // The credit is shown with a plus sign, so a credit of 5 reads "+5".
        button.setText("+"+data.get(position).getCredit());
        // Status 1 gives any task the img_nolabel background. The SIGNIN and CALL checks below
        // only ever set that same background.
        if(data.get(position).getTaskStatus()==1){
        	button.setBackgroundResource(R.drawable.img_nolabel);
        }
        //当这个任务是签到的时候，判断当天已经签到过，就直接不可用
        if("SIGNIN".equals(data.get(position).getTaskContent())){
        	// For SIGNIN the constructor flag alone decides, even when the task's own status is
        	// not 1.
        	if(issign){
        		button.setBackgroundResource(R.drawable.img_nolabel);
        	}
        }
       //当这个任务是拨打电话的时候，判断当天已经拨打过个，就直接不可用
        if("CALL".equals(data.get(position).getTaskContent())){
        	if(data.get(position).getTaskStatus()==1){
        		button.setBackgroundResource(R.drawable.img_nolabel);
        	}
        }
        return view;
    }

}
