/*
 * Shows a grid of gifts that can be exchanged for credits, loaded five at a time from the
 * usercenter item-list service, along with the signed-in user's remaining credits and nickname.
 * Each network answer arrives in a DownLoadListener on a callback thread. It is parsed by
 * QDJsonUtil and passed by message to userInfoHandle or exchangeHandle, which update the views on
 * the main thread. Pages build up in egListss, which both the grid adapter and the item-click
 * handler read. The radio group switches between all items and the user's exchanged items by
 * emptying egListss, resetting nowPage and requesting again from start 0.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.ExchangeGoodsAdapter;
import cn.zallelio.qdmshow.android.view.PullToRefreshView;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.ExchangeGoods;
import cn.zallelio.qdmshow.beans.GoodsParams;
import cn.zallelio.qdmshow.beans.Remaincredits;
import cn.zallelio.qdmshow.beans.UserCode2;
import cn.zallelio.qdmshow.beans.UserInformation;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 兑换礼物
 */
public class ExchangGifActivity2 extends QDNetWorkActivity  implements RadioGroup.OnCheckedChangeListener,PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	public static LinearLayout head;
    private ExchangeGoodsAdapter egAdapter;
	private RadioButton but_exchange;
	private TextView tv_titile;
	private Button btn_left;
	private TextView nickname;
	private TextView credits;
	/**
	 * Filter sent as isExchange in the item-list request, held as the string "false" for all items
	 * or "true" for the user's exchanged items; onCheckedChanged switches it, and requestItemList
	 * and exchangeHandle compare it against "true".
	 */
	private String isExchange="false";
	private RadioGroup record;
	private RadioButton all;

	private LayoutInflater inflater;
	GridView gridView;
	private Remaincredits rCredits = new Remaincredits();
	/**
	 * Every item loaded so far across pages, in arrival order; exchangeHandle appends to it, the
	 * grid adapter is built on it, and the click handler indexes it by grid position. It is
	 * cleared on a filter change and in onDestroy.
	 */
	private List<ExchangeGoods> egListss;
	/**
	 * Holds the last page parsed by requesItemListListener; each answer replaces it, and its items
	 * are copied into egListss on the main thread.
	 */
	private List<ExchangeGoods> egList = new ArrayList<ExchangeGoods>();
	/**
	 * A single shared instance that takeUserCode refills from preferences on every call, so all
	 * callers get this same object with the latest stored code.
	 */
	private UserCode2 usercode2=new UserCode2();
	private UserInformation userInformation = new UserInformation();
	PullToRefreshView mPullToRefreshView;
	 /**
	  * 排序方式
	  * 
	  * asc 升序
	  * desc 降序 默认降序
	  * 
	  */
	  private String creditOrder;
	   /**
	    * 分页的开始索引 默认为0
	    * 
	    * 第一页  start 0
	    * 第二页  start 5
	    * 第三页  start 10
	    * 第四页  start 15
	    * 
	    */
	  private Integer start;
	  
	   /**
	    * 分页的偏移量 默认为5
	    * 
	    * 
	    */
	  private Integer offset;
	 
	/**
	 * Start index of the latest page request, not a page number: it goes 0, 5, 10 as the refresh
	 * handlers add pageSize.
	 */
	private int nowPage = 0;
	private int pageSize = 5;
	/**
	 * 查询剩余积分监听器
	 */
	public DownLoadListener.OnDownLoadListener requestCreditListener = new DownLoadListener.OnDownLoadListener(){

		// Runs on the download callback thread. A non-null "content" is handed to userInfoHandle so
		// the credits view is only touched on the main thread.
		@Override
		public void result(String result, int resultCode) {
			// An empty or null body counts as a failed request; otherwise the "content" entry of
			// the parsed map is taken as the credits.
			if(!"".equals(result) && result != null){
				QDJsonUtil<Remaincredits> qdju = new QDJsonUtil<Remaincredits>();
				Map<String, Object> map = qdju.jsonToBean(result, Remaincredits.class);
				rCredits = (Remaincredits) map
						.get("content");
				if (rCredits!=null){
					Message msg = Message.obtain();
		            msg.what = 1;
		            msg.obj = rCredits;
		            userInfoHandle.sendMessage(msg);
				}else{
					// With no content, a looper is prepared on this callback thread so the
					// uploading dialog can be closed here, then quit before loop() so that loop()
					// returns at once instead of blocking the thread.
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					Looper.myLooper().quit();
					Looper.loop();
				}
			}else{
				// Same looper steps for an empty or null body, with a toast telling the user the
				// network request failed.
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	
	};
	
	/**
	 * Created with no looper argument while the activity object is built on the main thread, so
	 * messages are handled there; what 1 carries Remaincredits for the credits text, and what 2
	 * carries UserInformation for the nickname.
	 */
	Handler userInfoHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Concatenation with an empty string turns the credit value into text, whatever
				// its type.
				credits.setText(""+((Remaincredits)msg.obj).getRemaincredit());
				break;
			case 2:
				nickname.setText(((UserInformation)msg.obj).getNickname());
				break;
			
			}
		}
	};
	/**
	 * 查询详细信息监听器
	 */
	public DownLoadListener.OnDownLoadListener requestUserInfoListener = new DownLoadListener.OnDownLoadListener(){

		@Override
		public void result(String result, int resultCode) {
			// Works like requestCreditListener but parses UserInformation and posts it as what 2
			// to the same handler.
			if(!"".equals(result) && result != null){
				QDJsonUtil<UserInformation> qdju = new QDJsonUtil<UserInformation>();
				Map<String, Object> map = qdju.jsonToBean(result, UserInformation.class);
				userInformation = (UserInformation) map
						.get("content");
				if (userInformation!=null){
					Message msg = Message.obtain();
		            msg.what = 2;
		            msg.obj = userInformation;
		            userInfoHandle.sendMessage(msg);
				}else{
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					Looper.myLooper().quit();
					Looper.loop();
				}
			}else{
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	
	};
	/**
	 * 查询礼品列表
	 */
	public DownLoadListener.OnDownLoadListener requesItemListListener = new DownLoadListener.OnDownLoadListener(){

		@Override
		public void result(String result, int resultCode) {
			if(!"".equals(result) && result != null){
				// The previous page list is emptied before the field is replaced by the new
				// answer's list.
				if(egList!=null && egList.size()>0)
				{
					egList.clear();
				}
				QDJsonUtil<ExchangeGoods> qdju = new QDJsonUtil<ExchangeGoods>();
				Map<String, Object> map = qdju.jsonToBean(result, ExchangeGoods.class);
				egList = (List<ExchangeGoods>) map
						.get("content");
				// A non-empty page goes to exchangeHandle as what 1 to be appended; a missing or
				// empty one closes the dialog and sends what 2, which blanks the grid only in the
				// exchanged-items view.
				if (egList!=null && egList.size()>0){
					Message msg = Message.obtain();
		            msg.what = 1;
		            msg.obj = egList;
		            exchangeHandle.sendMessage(msg);
				}else{
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					Message msg = Message.obtain();
		            msg.what = 2;
		            exchangeHandle.sendMessage(msg);
					Looper.myLooper().quit();
					Looper.loop();
				}
			}else{
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_gif2);
        egListss=new ArrayList<ExchangeGoods>();
        findView();
        // The all/exchanged radio group is shown only when a user code is stored in preferences.
        if (takeUserCode().getUsercode().length() > 0) {
        	record.setVisibility(View.VISIBLE);
    	}
        // First page: descending order, start 0, five items, with the current filter, which is
        // "false" at this point.
        getItemListGoods("desc",nowPage,pageSize,isExchange); 
        gridViewListen();
        takeUserCode();
        request();
	}
	
	/**
	 * 发起请求
	 */
	public void request(){
		// Both user requests are skipped when no user code is stored, so the nickname and credits
		// views keep their layout contents.
		if (takeUserCode().getUsercode().length() > 0) {
			requestCredit(takeUserCode());
			requestUserInfo(takeUserCode());
    	}
		
	}
	
    /**
     * 取得userCode
     */
    public UserCode2 takeUserCode(){
    	// Reads the "usercode" key from the private "user_info" preferences, defaulting to an
    	// empty string, so callers test length() > 0 for a signed-in user.
    	SharedPreferences userInfo = getSharedPreferences("user_info", MODE_PRIVATE);  
        String userCodestr = userInfo.getString("usercode", "");
        usercode2.setUsercode(userCodestr);
		return usercode2;
    }
	
	 /**
	  * Packs the order, start index, page size and filter into a GoodsParams and hands it to
	  * requestItemList.
	  */
	 private void getItemListGoods(String creditOrder, Integer start , Integer offset,String ischange){
		  GoodsParams goods=new GoodsParams();
		  goods.setCreditOrder(creditOrder);
		  goods.setStart(start);
		  goods.setOffset(offset);
		  goods.setIsExchange(ischange);
		  requestItemList(goods);
		  
	 }
	
	public void findView() {
		tv_titile = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.b_left);
		// The activity itself handles the left title button; see onClick.
		btn_left.setOnClickListener(this);
		nickname = (TextView) findViewById(R.id.nickname);
		credits = (TextView) findViewById(R.id.credits);
		tv_titile.setText("兑换礼品");
		record = (RadioGroup) findViewById(R.id.navbar);
		// Filter changes come back to this activity through onCheckedChanged.
		record.setOnCheckedChangeListener(this);
		all = (RadioButton) findViewById(R.id.all);
		but_exchange = (RadioButton) findViewById(R.id.but_exchange);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		gridView =(GridView) findViewById(R.id.gridview2);
		
		// Both pull directions are routed to this activity, and both load the next page.
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}
	/**
	 * 用户剩余积分
	 * 
	 * @param usetCode
	 */
	public void requestCredit(UserCode2 usetCode){
		requestInterface("usercenter/credit/getCredit", requestCreditListener, HttpParams.beansToParams(usetCode));
	}
	/**
	 * 通过usercode获取用户信息
	 * 
	 * @param u
	 */
	private void requestUserInfo(UserCode2 u) {
		requestInterface("usercenter/user/getUserInfo", requestUserInfoListener, HttpParams.beansToParams(u));
	}
	
	
	
	public void gridViewListen() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(ExchangGifActivity2.this,GifInformationActivity.class);
				Bundle bundle=new Bundle();
				// position indexes egListss, the same list the adapter was built from, and the
				// whole ExchangeGoods is passed on as a Serializable extra.
				bundle.putSerializable("ExchangeGoods", egListss.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
			
		});
		
	}
	 /**
     * 查询显示商品
     */ 
    public void showGoodsAll(List<ExchangeGoods> egList) {
	   // A new adapter is built and set for each non-empty list, so the grid is redrawn with the
	   // full list passed in; a null or empty list leaves the current adapter in place.
	   if (egList!=null && egList.size()>0){
		   egAdapter = new ExchangeGoodsAdapter(ExchangGifActivity2.this,egList);  
		   egAdapter.notifyDataSetChanged();
		   gridView.setAdapter(egAdapter);  
	   }
    }
	/**
	 * 请求礼品列表
	 * @param gp
	 */
    public void requestItemList(GoodsParams gp) {
		// The user code is appended to the query only for the exchanged-items filter with a
		// signed-in user; in every other case the parameters are sent without it.
		if(takeUserCode().getUsercode().length() > 0 && isExchange.equals("true")){
			requestInterface("usercenter/activity/getItemList", requesItemListListener,HttpParams.beansToParams("itemListParams", gp) + "&usercode=" + takeUserCode().getUsercode());
		}else{
			requestInterface("usercenter/activity/getItemList", requesItemListListener,HttpParams.beansToParams("itemListParams", gp));
		}
	}
    
    Handler exchangeHandle = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		switch (msg.what) {
    		case 1:
    			List<ExchangeGoods> egList=(List<ExchangeGoods>)msg.obj;
    			// Pages are appended, so after requests at start 0 and 5 that return 5 and 3
    			// items, egListss holds 8 and the grid is rebuilt with all 8.
    			egListss.addAll(egList);
    			showGoodsAll(egListss);
    			break;
    		case 2:
    			// Only the exchanged-items view blanks the grid and shows an empty-data toast; in
    			// the all-items view an empty page keeps what is already shown.
    			if ("true".equals(isExchange)) {
    				gridView.setAdapter(null);
                	
					QDToast.showToast("空数据");
				}
    			break;
    		}
    	}
    };
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Either choice sets the filter, empties the list, resets the start index to 0 and
		// requests the first page again.
		switch (checkedId) {
		case R.id.all:
			isExchange = "false";
			egListss.clear();
    	    nowPage = 0;
			getItemListGoods("desc",nowPage,pageSize,isExchange);
			break;
		case R.id.but_exchange:
			isExchange = "true";
			egListss.clear();
    	    nowPage = 0;
			getItemListGoods("desc",nowPage,pageSize,isExchange);
			break;
			
		}
		// the grid's adapter holds egListss: it shows the emptied list until the new page comes
		if (egAdapter != null) {
			egAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The left title button closes the activity.
		case R.id.b_left:
			finish();
			break;
		default:
			break;
		}
		
	}
	/**
	 * 重写退出方法
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the gathered items and resets the start index when the activity is destroyed.
		egListss.clear();
	    nowPage = 0;
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The next-page check runs 1000 ms later on the view's thread.
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// The index advances only with a request. Example: after a full first page of 5
            	// items, 5 >= 0 + 5, so nowPage becomes 5 and it requests. If that page had 3 items,
            	// or the page asked for is still on its way, no request is made.
                if(egListss.size() >= nowPage + pageSize){
                	nowPage += pageSize;
                	getItemListGoods("desc",nowPage,pageSize,isExchange);
                }
                if (egAdapter != null) {
                	egAdapter.notifyDataSetChanged();
                }
                // Ends the header animation with a label that shows the current local time.
                mPullToRefreshView.onHeaderRefreshComplete("最近更新:" + new Date().toLocaleString());
            }
        }, 1000);
	}
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Same next-page step as onHeaderRefresh, after the same 1000 ms delay, ending with the
		// footer's completion call.
		mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(egListss.size() >= nowPage + pageSize){
                	nowPage += pageSize;
                	getItemListGoods("desc",nowPage,pageSize,isExchange);
                }
                if (egAdapter != null) {
                	egAdapter.notifyDataSetChanged();
                }
                mPullToRefreshView.onFooterRefreshComplete();
            }
        }, 1000);
		
	}


	
}
