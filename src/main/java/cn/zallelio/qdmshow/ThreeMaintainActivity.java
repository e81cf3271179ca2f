/*
 * Lists one company's third-party repair sites page by page, filtered by a chosen area. Every
 * fetch goes through getsCompanyMaintainList, which posts the area id, company id, start row, page
 * size and current location. companyMaintainListener parses the reply off the UI thread and passes
 * the page to maintainCompanyhandler, which appends it to serviceCompanyList (the list the adapter
 * shows) and stops the list view's refresh indicators. Pulling up asks for the next page, while
 * opening the screen, pulling down or picking a new city starts again from row 0. Tapping a row
 * opens the details screen with that site.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdbaidumap.beans.QDBaiduLocationBean;
import cn.zallelio.qdmshow.adapter.ThreeMaintainListAdAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.android.view.QDFullListView;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.back.BackCompanyList;
import cn.zallelio.qdmshow.beans.back.BackCompanyServiceListByCompanyId;
import cn.zallelio.qdmshow.beans.params.ParamsCompanyServiceListByCompanyId;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.GlobalStaticMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThreeMaintainActivity extends QDNetWorkActivity {
	
	protected static final String TAG = "ThreeMaintainActivity";
	
	private QDFullListView listview;
	
	private List<BackCompanyServiceListByCompanyId> serviceCompanyList=null;
	private ThreeMaintainListAdAdapter maintainAdapter;
	
	private Button btnBack;
	private TextView addressView;
	private LinearLayout selectAddressView;
	
	/**
	 * Area id sent with every request; 0 until a city is picked, and kept across pull-down
	 * refreshes.
	 */
	Integer addressId = 0;
	
	private static final int SELECT_CITY = 100;
	private static final int REFRESH_UI =102;
	private static final int ENDWHAT =4;
	
	private TextView titleNameView;
	private BackCompanyList backCompanyList;
	
	/**
	 * start is the first row of the next request and offset the page size, so pages are asked for
	 * at rows 0, 12, 24 and so on.
	 */
	private int start = 0;
	private int offset = 12;
	
	/**
	 * Written into addressView on every resume; replaced by the city name returned from
	 * DistrictListActivity.
	 */
	private String cityName = "全国";
	
	private List<List<String>> childArray = new ArrayList<List<String>>();


	/*************************** 查看公司第三方维修网点 *********************/
	//上拉加载更多第三方维修点数据
	private QDFullListView.OnFooterRefreshListener footerRefreshListener = new QDFullListView.OnFooterRefreshListener(){

		@Override
		public void OnRefreshListener() {
			
			// The field is advanced before the call, so the first pull-up after a fresh load asks
			// for rows from 12, the next from 24.
			getsCompanyMaintainList(addressId, GlobalStaticMethod.companySerId, 
					start += offset, offset);
		}
		
		
	};
	private QDFullListView.OnHeadRefreshListener headRefreshListener = new QDFullListView.OnHeadRefreshListener(){

		@Override
		public void OnRefreshListener() {
			listview.initFooter();
			listview.initHead();
			
			// The list is emptied here because the reply path only appends; start is reset to 0 in
			// the same call.
			serviceCompanyList.clear();
			getsCompanyMaintainList(addressId, GlobalStaticMethod.companySerId, 
					start = 0, offset);
		}
	};
	/**
	 * 线程交互
	 */
	Handler maintainCompanyhandler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A page comes with the isLast message and is appended here, on the thread the list
			// view reads it on.
			if (msg.obj != null) {
				serviceCompanyList.addAll((List<BackCompanyServiceListByCompanyId>) msg.obj);
			}
			// what 1 comes only from an empty reply and empties the list again; ENDWHAT also sets
			// the adapter again and calls footerEnd; REFRESH_UI only redraws; all three stop both
			// refresh indicators.
			if (msg.what == 1) {
				serviceCompanyList.clear();
				maintainAdapter.notifyDataSetChanged();
				listview.onHeadRefreshComplete();//刷新结束
				listview.onFooterRefreshComplete();
			} else if (msg.what == ENDWHAT) {//添加无更多项标志
				listview.setAdapter(maintainAdapter);//更新适配器
				maintainAdapter.notifyDataSetChanged();
				listview.onHeadRefreshComplete();//刷新结束
				listview.onFooterRefreshComplete();
				listview.footerEnd();//去除加载更多项
			}else if (msg.what == REFRESH_UI) {//没有更多项
				maintainAdapter.notifyDataSetChanged();
				listview.onHeadRefreshComplete();//刷新结束
				listview.onFooterRefreshComplete();
			}
		}
	};

	/********************************* 查看第三方维修点 接口返回内容 *********************************/		
	public DownLoadListener.OnDownLoadListener companyMaintainListener = new DownLoadListener.OnDownLoadListener() {
		
		@Override
		public void result(String result, int idType) {
			    // This runs on a thread other than the UI thread (Looper.prepare below would throw
			    // on the main thread), so every list and view change goes through the handler.
			    if(!"".equals(result) && result!=null) {
					//解析
			    	QDJsonUtil<BackCompanyServiceListByCompanyId> json = new QDJsonUtil<BackCompanyServiceListByCompanyId>();
			    	// jsonToBean returns a map in which content holds the parsed page and isLast
			    	// the paging flag.
			    	Map<String, Object> map = json.jsonToBean(result,
			    			BackCompanyServiceListByCompanyId.class);
			    	
			    	// Each page is appended; a pull-down or a new city clears the list before asking.
					List<BackCompanyServiceListByCompanyId> backCompanyServiceListByCompanyIdList = 
							(List<BackCompanyServiceListByCompanyId>) map.get("content");
					
					if (backCompanyServiceListByCompanyIdList == null
							|| backCompanyServiceListByCompanyIdList.size() <= 0) {
						// Looper.prepare lets the toast and dialog calls run on this thread; it
						// throws if this thread already has a looper. The looper is quit before
						// loop, so loop returns at once and the isLast message below follows.
						Looper.prepare();
						QDAlertDialog.showUploading.close();
						QDToast.showToast("抱歉,该公司暂时未查到第三方维修网点");
						// what 1 makes the handler clear the list and stop both refresh
						// indicators.
						Message msg = Message.obtain();
						msg.what = 1;
						maintainCompanyhandler
								.sendMessage(msg);
						Looper.myLooper().quit();
						Looper.loop();
					}
					
					// The page rides in obj whichever what is chosen, and the handler appends any
					// non-null obj.
					Message msg = Message.obtain();
					msg.obj = backCompanyServiceListByCompanyIdList;
					
					// Only an Integer equal to 1 matches: isLast 1 sends REFRESH_UI, while 0, a
					// missing key or a value of another type such as a Long sends ENDWHAT.
					if(Integer.valueOf(1).equals(map.get("isLast"))){
						msg.what = REFRESH_UI;
					} else {
						msg.what = ENDWHAT;
					}
					
					maintainCompanyhandler.sendMessage(msg);
					
					
			    }else {
					// Reached when the reply is empty or null; the same looper sequence closes the
					// dialog and shows a request-failed toast.
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("网络请求失败");
					Looper.myLooper().quit();
					Looper.loop();
					// no page came: the handler ends the head's and footer's refresh
					maintainCompanyhandler.sendEmptyMessage(REFRESH_UI);
			    }
			
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isthree is a static field on GlobalStaticMethod, and it is set on create and again in
		// onRestart.
		GlobalStaticMethod.isthree = 1;
		setContentView(R.layout.activity_three_maintain);
		// Must exist before findView, which hands this same list object to the adapter.
		serviceCompanyList=new ArrayList<BackCompanyServiceListByCompanyId>();
		
		findView();
		// Must run before initTitleLayout, which reads backCompanyList for the title; it also
		// sends the first page request.
		readIntentExtras();
		initTitleLayout();
		companyGroupListViewListener();
		
	}
	
	public String getCityName(){
		String city = addressView.getText().toString();
		
		// A label of 全国 gives ""; any other label is returned unchanged.
		if("全国".equals(city))
			city = "";
		
		return city;
	}
	
	protected void onRestart() {
		super.onRestart();
		GlobalStaticMethod.isthree = 1;
	};
	
	private void findView() {
		listview = (QDFullListView) findViewById(R.id.lv_product_types_list);
		listview.setOnFooterRefreshListener(footerRefreshListener);
		listview.setOnHeadRefreshListener(headRefreshListener);
		maintainAdapter = new  ThreeMaintainListAdAdapter(ThreeMaintainActivity.this, serviceCompanyList);
		listview.setAdapter(maintainAdapter);
		
		btnBack = (Button) findViewById(R.id.btn_left);
		selectAddressView = (LinearLayout) findViewById(R.id.line_layout);
		addressView = (TextView) findViewById(R.id.text_right);
		
		titleNameView = (TextView) findViewById(R.id.tv_title);
	}
	 /**
	  *  填充数据
	  */
	private void readIntentExtras() {
		  Intent intent = getIntent();     
		  // The COMPANY extra must be present; only its names are used, and only for the title.
		  backCompanyList = (BackCompanyList) intent.getExtras().get("COMPANY");
		    
		  /*--------------------------- 第三方 --------------------*/
		  GlobalStaticMethod.authorizationAddressId = 0;
		  // The company id sent comes from GlobalStaticMethod.companySerId, not from
		  // backCompanyList; authorizationAddressId was just reset to 0 to match addressId's
		  // starting value.
		  getsCompanyMaintainList(addressId, GlobalStaticMethod.companySerId, start=0, offset);
	}
	
	@Override
	protected Boolean isShowBottomTabar() {
		return false;
	}
	/**
	 * 标头布局
	 */
    private void initTitleLayout() {  	
	    	
    		/* 返回 */
			btnBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			/* 选择区域  */
			selectAddressView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ThreeMaintainActivity.this,
							DistrictListActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("cityFlag", true);
					intent.putExtras(bundle);
					// The reply is handled in onActivityResult, which looks at resultCode only,
					// not at SELECT_CITY.
					startActivityForResult(intent, SELECT_CITY);
				}
			});
			
			// The title falls back from simple name to English simple name to full name, and each
			// is skipped only when it equals "".
			if(!"".equals(backCompanyList.getSimpleName())){
				titleNameView.setText(backCompanyList.getSimpleName());
			} else if(!"".equals(backCompanyList.getEnSimpleName())){
				titleNameView.setText(backCompanyList.getEnSimpleName());
			}else {
				titleNameView.setText(backCompanyList.getName());
			}
	}
	
	/**
	 * 获取地区的信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "requestCode="+ requestCode + " resultCode=" +resultCode + " data" +data);
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_CANCELED) {
			Log.d(TAG, "resultCode="+ resultCode);
			
			// Only resultCode 1 carries a city: its name and id are read, the id is stored here
			// and globally, and the list is reloaded from row 0.
			if(resultCode ==1) {
				cityName = data.getExtras().getString("cityName");
				addressId = data.getExtras().getInt("cityId");
				GlobalStaticMethod.authorizationAddressId = addressId;
				
				serviceCompanyList.clear();
				getsCompanyMaintainList(addressId, GlobalStaticMethod.companySerId, 
						start=0, offset);
			}
		}
	}
	
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume...");
		// Android calls onActivityResult before onResume, so a city just picked is already in
		// cityName when the label is set.
		addressView.setText(cityName);
	};
	
	private void companyGroupListViewListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// Taps on the footer row do nothing.
				if (listview.getFootView() == arg1) {
				} else {
					// 判断是否是有效值
					if (serviceCompanyList != null && serviceCompanyList.size() > 0) {
						// The tap position is one more than the list index, so the row at position
						// 1 opens element 0.
						BackCompanyServiceListByCompanyId backCompanyServiceListByCompanyId = serviceCompanyList.get(arg2-1);
						Intent intent = new Intent();
						intent.setClass(ThreeMaintainActivity.this,
								ThreeMaintainDetailsActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("BackCompanyServiceListByCompanyId",
								backCompanyServiceListByCompanyId);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * 获取第三方的维修网点信息信息
	 * @param addressId
	 * @param companyId
	 * @param start
	 * @param offset
	 */
	private void getsCompanyMaintainList(int addressId,int companyId,int start,int offset) {
		// The parameters shadow the fields of the same names; callers pass the field values,
		// updating start in place where needed.
		ParamsCompanyServiceListByCompanyId companyMaintainList = new ParamsCompanyServiceListByCompanyId();
		companyMaintainList.setType(1);
		companyMaintainList.setAddressId(addressId);
		companyMaintainList.setId(companyId);
		companyMaintainList.setStart(start);
		companyMaintainList.setOffset(offset);
		// The location is read at call time, so each page is requested with the position current
		// at that moment.
		companyMaintainList.setLatitude(QDBaiduLocationBean.getAddressInfo().getLatitude());
		companyMaintainList.setLongitude(QDBaiduLocationBean.getAddressInfo().getLontitude());
		  
		// The reply comes back in companyMaintainListener.
		requestInterface("company/getCompanyServiceListByCompanyId", 
			       companyMaintainListener, 
			       HttpParams.beansToParams("companyServiceParams", companyMaintainList));
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		serviceCompanyList.clear();
	}
}
