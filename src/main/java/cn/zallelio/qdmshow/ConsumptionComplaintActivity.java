/*
 * Lists complaint offices for a chosen city. onCreate shows the located city name, or a fixed
 * default, and requests offices for cityId. Picking another city through DistrictListActivity
 * returns a new cityId and name in onActivityResult and repeats the request.
 * consumerComplaintsListener decodes the reply on the callback thread and passes the content list
 * to consumerComplaintsHandler, which swaps it in as consumerComplaintsInfo and rebuilds or
 * refreshes the adapter.
 */
package cn.zallelio.qdmshow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdbaidumap.beans.QDBaiduLocationBean;
import cn.zallelio.qdmshow.adapter.ConsumptionComplaintAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.back.BackConsumerComplaintsInfo;
import cn.zallelio.qdmshow.beans.params.ParamsConsumerComplaintsInfo;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 消费者投诉
 */
public class ConsumptionComplaintActivity extends QDNetWorkActivity
{

	private static final String TAG = "ConsumptionComplaintActivity";
	private Button btnBack;
	private LinearLayout llSelectCity;
	private ListView consumptionComplaintListView;
	private ConsumptionComplaintAdapter consumpComplaintAdapter;
	private TextView titleNameView;
	private TextView tvCityView;
	private String cityName = "";
	/**
	 * Sent as the address id until a city is picked; onCreate changes only the shown name, so the
	 * first request always uses this id.
	 */
	private Integer cityId = 259;//默认城市id
	private  List<BackConsumerComplaintsInfo>  consumerComplaintsInfo = new ArrayList<BackConsumerComplaintsInfo>();
	/**
	 * Request code for the city picker, also passed to it in the extras as RESULTCODE.
	 */
	private static final int SELECT_CITY = 100;// 选择城市请求码
	private static final int REFRESH_UI = 102;	// 刷新列表
	public Activity self = this;
	
	/**
	 * Bound to the thread that builds the activity, so list and adapter changes happen there and
	 * not on the network callback thread.
	 */
	Handler consumerComplaintsHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case REFRESH_UI:
				{
					consumpComplaintAdapter.notifyDataSetChanged();
				}
				break;
				case 0:
				{
					// The rows change here, on the list view's thread: the old city's go, the answer's come in.
					if (consumerComplaintsInfo != null &&  consumerComplaintsInfo.size() > 0)
					{
						// The old list is cleared in place, which also empties the adapter that
						// still holds it; if the new content is empty or null no new adapter is
						// built, so the refresh below shows nothing, e.g. switching from a city
						// with 3 offices to one with none leaves 0 rows.
						consumerComplaintsInfo.clear();
					}
					consumerComplaintsInfo = (List<BackConsumerComplaintsInfo>) msg.obj;
					consumptionComplaintInit();
					// No adapter yet when the first answer has no offices.
					if (consumpComplaintAdapter != null)
					{
						consumpComplaintAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consumption_complaint);
		findView();
		initTitleLayout();
		// 获取地址 默认深圳
		cityName = "深圳";
		tvCityView.setText(cityName);
		// The located city replaces the default name only when the location bean has one.
		if(QDBaiduLocationBean.getAddressInfo().getCity() != null)
		{
			cityName = QDBaiduLocationBean.getAddressInfo().getCity();
			tvCityView.setText(cityName);
		}
				
		getsConsumerComplaintsInfo();
		
	}
	public String getCityName()
	{
		return tvCityView.getText().toString();
	}
	
	private void findView()
	{
		btnBack = (Button)findViewById(R.id.btn_left);
		llSelectCity = (LinearLayout)findViewById(R.id.line_layout);
		tvCityView = (TextView)findViewById(R.id.text_right);
		titleNameView = (TextView)findViewById(R.id.tv_title);
		consumptionComplaintListView = (ListView)findViewById(R.id.complaint_list);
		
	}
	
	private void initTitleLayout()
	{
		/**
		 * 返回按钮点击事件 
		 */
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
					finish();
			}
		});
		
		// 选择城市
		llSelectCity.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ConsumptionComplaintActivity.this, DistrictListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("RESULTCODE", SELECT_CITY);
				bundle.putInt("cityFlag", -1);
				intent.putExtras(bundle);
				// The picked city comes back through onActivityResult under this request code.
				startActivityForResult(intent, SELECT_CITY);
				
				overridePendingTransition(R.anim.buttom_to_top, R.anim.top_to_buttom);
				
			}
		});
		
		titleNameView.setText(R.string.consumer_complaints);	
		
	}

	@Override
	protected void onResume()
	{	
		super.onResume();	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d(TAG, "requestCode="+requestCode+" resultCode="+resultCode + " data"+data);  
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only resultCode 1 is acted on, and its extras must carry cityId and cityName.
		if (resultCode != RESULT_CANCELED)
		{
			Log.d(TAG, "resultCode="+resultCode);  
			switch (resultCode)
			{
				case 1:
				{
					cityId = data.getExtras().getInt("cityId");
					cityName = data.getExtras().getString("cityName");
					tvCityView.setText(cityName);
					getsConsumerComplaintsInfo();
				}
				break;
			}
		}
	}
	
	private void consumptionComplaintInit()
	{
		// A new adapter is made for each non-empty list instead of reusing the old one.
		if (consumerComplaintsInfo != null && consumerComplaintsInfo.size() > 0)
		{
			consumpComplaintAdapter = new ConsumptionComplaintAdapter(this, consumerComplaintsInfo);
			consumptionComplaintListView.setAdapter(consumpComplaintAdapter);
		}
		
	}	
	@Override
	protected Boolean isShowBottomTabar()
	{
		return false;
	}
	
	private void getsConsumerComplaintsInfo()
	{
		ParamsConsumerComplaintsInfo ccp = new ParamsConsumerComplaintsInfo();
		ccp.setAddressId(cityId);
		requestInterface("serviceplatform/getComplaintOfficeByAddressId",
				consumerComplaintsListener,
				HttpParams.beansToParams("complaintOfficeParams", ccp)
				);
	}
		
	public DownLoadListener.OnDownLoadListener consumerComplaintsListener = new DownLoadListener.OnDownLoadListener()
	{
		@Override
		public void result(String result, int idType)
		{	
			// A null or empty reply counts as a failed request and leaves the current rows as they
			// are.
			if (!"".equals(result) && result != null)
			{
				Log.i(TAG, result);//查看接口返回值
				Map<String, Object> map = new QDJsonUtil<Object>().jsonToBean(result, BackConsumerComplaintsInfo.class);
				// Handed to the handler, which puts it in place of the shown rows.
				List<BackConsumerComplaintsInfo> content = (List<BackConsumerComplaintsInfo>) map.get("content");
				if (content != null && content.size() > 0)
				{
					Log.d(TAG, "consumerComplaintsInfo.size()="+content.size());
					Log.d(TAG, "getName="+content.get(0).getName()
							+"  content="+content.get(0).getContent().get(0).getValue());
				    Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = content;
                        consumerComplaintsHandler.sendMessage(msg);
				}
				else
				{
					// The empty case still posts a message so the handler clears the previous
					// city's rows, then closes the progress dialog and shows a toast.
					Message msg = Message.obtain();
                        msg.what = 0;
                        msg.obj = content;
                        consumerComplaintsHandler.sendMessage(msg);
				    
					// prepare gives the callback thread a queue for the toast, and quit before
					// loop lets loop return right away.
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("空数据");
					Looper.myLooper().quit();
					Looper.loop();
				}
			}
			else
			{
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");// 网页请求失败
				Looper.myLooper().quit();
				Looper.loop();
			}
			
		}
	};
	
}
