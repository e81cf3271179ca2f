/*
 * Lists product quality bulletins from the serviceplatform/getProductQualityNewList endpoint, with
 * an auto-scrolling pager of featured items above a paged list. onCreate requests only the
 * featured set (type 1). When that arrives, the handler builds one image view per item, installs
 * the pager adapter, and only then requests the first list page (type 0). List pages are appended
 * to commonQualitybulletinList and shown through the handler, which also closes the list's head
 * and footer refresh states. Search, Enter and pull-to-refresh restart paging from 0, while the
 * footer advances start and keeps the keyword.
 */
package cn.zallelio.qdmshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.adapter.MainHotAdapter;
import cn.zallelio.qdmshow.adapter.QualityBulletinAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.android.view.QDFullListView;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.android.view.QDViewPager;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.back.BackQualityBulletin;
import cn.zallelio.qdmshow.beans.params.ParamsQualityBulletin;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class QualityBulletinActivity extends QDNetWorkActivity{
	/**
	 * These are message codes for qualitybulletinHandle. HOTWHAT carries the featured list in obj,
	 * while MOREWHAT and ENDWHAT only refresh the list, and ENDWHAT also closes the footer.
	 */
	private final static int HOTWHAT=1;
	private final static int MOREWHAT=2;
	private final static int ENDWHAT=3;
	protected static final String TAG="QualityBulletinActivity";
	/*热点商品视图适配器*/
	private  MainHotAdapter recommendQualityBulletinAdapter;
	/*产品分类列表适配器*/
	private QualityBulletinAdapter commonQualityBulletinAdapter;
	/*热点广告视图滚动视图*/
	private QDViewPager recommendQualityBulletinPagerView;
	/*图片池*/
	private List<View> recommendQualityBulletinImageList=new ArrayList<View>();
	/*产品分类列表*/
	private QDFullListView commonQualityBulletinListView;
	/*搜索按钮*/
	private Button btnProductSearch;
	/*品牌名称*/
	private EditText editProductName;
	/*定时任务服务*/
	private ScheduledExecutorService scheduledExecutorService;
	/*图片的位置*/
	private int currentItemNumber = 0;
	/**
	 * Created in onStart on the main thread, so the page change it makes runs there even though
	 * ScrollTask sends its messages from the executor's thread.
	 */
	private Handler recommendQualityBulletinHandler;
	/*数据保存*/
	private List<BackQualityBulletin> commonQualitybulletinList=new ArrayList<BackQualityBulletin>();
	/*起始位置*/
	private Integer start=0;
	/*步长*/
	private Integer offset=10;
	/**
	 * 关键字
	 */
	private String wordkey=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quality_bulletin);
		initView();
		// Only the featured request is made here; the first list page follows from the HOTWHAT
		// case once that reply arrives. If the featured reply has no content, no HOTWHAT is sent
		// and no list page is requested.
		getsQualityBulletin(0,1,0,10,wordkey);
		commonQualityBulletinListViewEvent();
		productSerachEvent();
		
	}
	/**
	 * 初始化View信息
	 */
	@Override
	protected void initView() {
		super.initView();
		recommendQualityBulletinPagerView=(QDViewPager)findViewById(R.id.vp_hot);
		commonQualityBulletinListView=(QDFullListView)findViewById(R.id.lv_product_types_list);
		commonQualityBulletinListView.setOnHeadRefreshListener(headRefreshListener);
		commonQualityBulletinListView.setOnFooterRefreshListener(footerRefreshListener);
		btnProductSearch=(Button)findViewById(R.id.btn_search);
		editProductName=(EditText)findViewById(R.id.edit_search);
		editProductName.setOnKeyListener(keyListener);
		tvTitle.setText(R.string.quality_bulletin);
		bLeft.setVisibility(View.VISIBLE);
		bRight.setVisibility(View.GONE);
		// The adapter wraps commonQualitybulletinList itself, so later addAll and clear calls on
		// that list reach the view after notifyDataSetChanged.
		commonQualityBulletinAdapter=new QualityBulletinAdapter(QualityBulletinActivity.this,commonQualitybulletinList);
		commonQualityBulletinListView.setAdapter(commonQualityBulletinAdapter);
	}
	/**
	 * 热点广告滚动条
	 * 
	 */
	private void recommendQualityInitPagerView(){
		// Called after addHotPageView has refilled the image pool; a new adapter is built each
		// time featured data arrive.
		recommendQualityBulletinAdapter =new MainHotAdapter(recommendQualityBulletinPagerView,recommendQualityBulletinImageList);
		recommendQualityBulletinPagerView.viewPager.setAdapter(recommendQualityBulletinAdapter);

	}
	/************************************************************************
	 * @msg 添加图片至图片池子
	 ************************************************************************/
	public void addHotPageView(List<BackQualityBulletin> qualityBulletin,List<View> views) {
		// Clears the pool first, so repeated calls replace its contents rather than extend them.
		// The pager adapter and ScrollTask both read this list.
		views.clear();
		for(BackQualityBulletin quality:qualityBulletin){
			QDImageView hotImageView = new QDImageView(this);
			hotImageView.setBackgroundImage(quality.getLogo());
			// Each image opens QualityProblemActivity with the item's content as the url extra and
			// its title in the bundle.
			hotImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.d(TAG, "热点图片");
					String uriName=quality.getContent();
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putString("title", quality.getTitle());
					intent.putExtra("url", uriName);
					intent.putExtras(bundle);
					intent.setClass(QualityBulletinActivity.this, QualityProblemActivity.class);
					startActivity(intent);
				}
			});
			views.add(hotImageView);
		}
	}
	/*****************************************************************
	 * 搜索监听事件
	 ****************************************************************/
	private void productSerachEvent(){
		btnProductSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					wordkey=editProductName.getText().toString().trim();
					// "".endsWith(x) is true only for an empty x, so this test passes for any
					// non-empty keyword. For example, "milk" proceeds, while "  " trims to "" and
					// shows the prompt. The null check never fails, because trim returns a string.
					if(wordkey!=null && (!"".endsWith(wordkey))){
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						// The list listener appends to this list, so it is cleared first.
						// Otherwise a new search's rows would follow the old ones. Paging starts
						// again from 0 with the footer re-enabled, as a pull-to-refresh does.
						commonQualitybulletinList.clear();
						commonQualityBulletinListView.initFooter();
						// The assignments store start 0 and offset 10 in the shared paging fields
						// and also pass those values as arguments. Type 0 routes the reply to
						// commonQualityBulletinListener.
						getsQualityBulletin(0,0,start=0,offset=10,wordkey);
					}else{
						QDToast.showToast("请输入搜索的品牌名称");
					}
			}
		});
	}
	/**
	 * 列表监听事件
	 */
	private void commonQualityBulletinListViewEvent(){
		commonQualityBulletinListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Clicks on the footer row are ignored. Data rows begin at position 1, so position
				// 1 opens element 0 of commonQualitybulletinList.
				if(commonQualityBulletinListView.getFootView()!=view){
					Log.d(TAG, "position="+position+"   url="+commonQualitybulletinList.get(position-1).getContent());
					String uriName=commonQualitybulletinList.get(position-1).getContent();
					Intent intent=new Intent();
					Bundle bundle=new Bundle();
					bundle.putString("title", commonQualitybulletinList.get(position-1).getTitle());
					intent.putExtra("url", uriName);
					intent.putExtras(bundle);
					intent.setClass(QualityBulletinActivity.this, QualityProblemActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * 获取网络中产品信息
	 */
	private void getsQualityBulletin(int id,int type,int start,int offset,String keyword){
		ParamsQualityBulletin qualityBull=new ParamsQualityBulletin();
		 qualityBull.setId(id);
		 qualityBull.setType(type);
		 qualityBull.setStart(start);
		 qualityBull.setOffset(offset);
		 qualityBull.setKeyword(keyword);
		// Both kinds of request hit the same endpoint, and type decides which listener gets the
		// reply: 1 goes to the featured pager, and any other value goes to the list.
		if(type==1){
			requestInterface("serviceplatform/getProductQualityNewList", recommendQualityBulletinListener, HttpParams.beansToParams("productQualityNewParams", qualityBull));
		}
		else{
			requestInterface("serviceplatform/getProductQualityNewList", commonQualityBulletinListener, HttpParams.beansToParams("productQualityNewParams", qualityBull));
		}
	}
	Handler qualitybulletinHandle=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HOTWHAT:
				List<BackQualityBulletin> backQualityBulletinList=(List<BackQualityBulletin>)msg.obj;
				addHotPageView(backQualityBulletinList,recommendQualityBulletinImageList);
				recommendQualityInitPagerView();
				// The first list page is requested only at this point. It uses the current keyword
				// and fixed paging of 0 and 10 rather than the start and offset fields.
				getsQualityBulletin(0,0,0,10,wordkey);
				break;
			case MOREWHAT:
				// MOREWHAT leaves the footer able to load further pages.
				commonQualityBulletinAdapter.notifyDataSetChanged();
				commonQualityBulletinListView.onHeadRefreshComplete();
				commonQualityBulletinListView.onFooterRefreshComplete();
				break;		
			case ENDWHAT:
				commonQualityBulletinAdapter.notifyDataSetChanged();
				commonQualityBulletinListView.onHeadRefreshComplete();
				commonQualityBulletinListView.onFooterRefreshComplete();
				// footerEnd marks the list as finished so the footer stops loading more. The
				// initFooter calls in search and refresh turn it back on.
				commonQualityBulletinListView.footerEnd();
				break;
			default:
				break;
			}
		}
		
	};
	/**
	 * 搜索框监听事件
	 */
	private View.OnKeyListener keyListener = new View.OnKeyListener() {  
		@Override  
		public boolean onKey(View v, int keyCode, KeyEvent event) {  
			// Only the release of Enter is handled and consumed. Other keys, and the press itself,
			// return false so the EditText still processes them. Unlike the search button, this
			// path sends an empty keyword as it is.
			if(event.getAction() == KeyEvent.ACTION_UP){  
				if(keyCode == KeyEvent.KEYCODE_ENTER){  
					Log.d(TAG, "v="+v.getId());
					wordkey=editProductName.getText().toString().trim();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					commonQualitybulletinList.clear();
					commonQualityBulletinListView.initFooter();
					getsQualityBulletin(0,0,start=0,offset=10,wordkey);
					return true; 
				}  
			}  
			return false;  
		} 
	}; 
	/*****************************************************************
	 * QDDownLoad产品搜索结果（热点）
	 ****************************************************************/
	public DownLoadListener.OnDownLoadListener recommendQualityBulletinListener=new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String str, int id) {
			// An empty or null reply is ignored, so the pager stays empty and no list request
			// follows.
			if(!"".equals(str)&&null!=str){
				Log.i(TAG, str);
			}else{
				return;
			}
			if(!"".equals(str)&&null!=str){
				Log.i(TAG, str);
			}else{		
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
				return;
			}		
			QDJsonUtil<BackQualityBulletin> backQuality=new QDJsonUtil<BackQualityBulletin>();
			// The parsed map holds the bulletins under content; if that key is absent, nothing is
			// sent to the handler.
			Map<String,Object> map = backQuality.jsonToBean(str, BackQualityBulletin.class);
			/*图片池子*/
			List<BackQualityBulletin> recommendQualitybulletinList = (List<BackQualityBulletin>)map.get("content");
			if(recommendQualitybulletinList!=null){
				// Building the views is left to qualitybulletinHandle, which runs its cases on the
				// thread that constructed the activity.
				Message msg=Message.obtain();
				msg.what=HOTWHAT;
				msg.obj=recommendQualitybulletinList;
				qualitybulletinHandle.sendMessage(msg);
			}
		} 
	};
	/*****************************************************************
	 * QDDownLoad产品搜索结果（更多）
	 ****************************************************************/
	public DownLoadListener.OnDownLoadListener commonQualityBulletinListener=new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String str, int id) {
			if("".equals(str)||null==str){
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
				// no page came: the handler ends the head's and footer's refresh
				qualitybulletinHandle.sendEmptyMessage(MOREWHAT);
				return;
			}
			QDJsonUtil<BackQualityBulletin> backQuality=new QDJsonUtil<BackQualityBulletin>();
			Map<String,Object> map = backQuality.jsonToBean(str, BackQualityBulletin.class);
			 List<BackQualityBulletin> qualityBulletinList=(List<BackQualityBulletin>)map.get("content");
			// An empty or missing page adds nothing, but a message is still sent below so the
			// refresh indicators close.
			if(qualityBulletinList!=null&&!qualityBulletinList.isEmpty()){
				// Added on the list view's thread, just before the message below notifies the adapter.
				qualitybulletinHandle.post(new Runnable() {
					@Override
					public void run() {
						commonQualitybulletinList.addAll(qualityBulletinList);
					}
				});
			}
			Message msg=Message.obtain();
			// Only an Integer equal to 1 under isLast gives MOREWHAT, which leaves the footer
			// active. Any other value gives ENDWHAT and footerEnd, and that includes a missing key
			// or a Long or Double 1.
			if(Integer.valueOf(1).equals(map.get("isLast"))){
				msg.what=MOREWHAT;
			}else{
				msg.what=ENDWHAT;
			}
			qualitybulletinHandle.sendMessage(msg);
		} 
	};
	/*****************************************************************
	 * 更新监听事件
	 ****************************************************************/
	private QDFullListView.OnHeadRefreshListener headRefreshListener=new QDFullListView.OnHeadRefreshListener() {
		@Override
		public void OnRefreshListener() {
			// Pull-to-refresh drops the search: the keyword and the search box are cleared, and
			// paging restarts from 0 with the footer re-enabled.
			commonQualityBulletinListView.initFooter();
			commonQualitybulletinList.clear();
			wordkey=null;
			editProductName.setText("");
			getsQualityBulletin( 0, 0, start=0,offset=10,wordkey);
		}
	};
	/*****************************************************************
	 * 加载更多
	 ****************************************************************/
	private QDFullListView.OnFooterRefreshListener footerRefreshListener=new QDFullListView.OnFooterRefreshListener() {
		@Override
		public void OnRefreshListener() {
			// start grows by offset before the call, so successive loads ask from 10, then 20,
			// then 30, with 10 rows each. The keyword of the last search is kept.
			getsQualityBulletin(0, 0, start+=offset,offset=10,wordkey);
		}
	};
	/*****************************************************************
	 * 图片滚动定时器
	 ****************************************************************/
	@Override
	protected void onStart() {
		recommendQualityBulletinHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				recommendQualityBulletinPagerView.viewPager.setCurrentItem(currentItemNumber);
			}
		};
		// A new executor is made on every start, because onStop shuts the previous one down and a
		// shut-down executor accepts no new tasks.
		scheduledExecutorService=Executors.newSingleThreadScheduledExecutor();
		// The first scroll step runs after 1 second, then one runs every 4 seconds.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4, TimeUnit.SECONDS);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		// Stops further scroll steps while the activity is stopped.
		scheduledExecutorService.shutdown();
		super.onStop();
	}
	/*****************************************************************
	 * 图片滚动任务
	 ****************************************************************/
	private class ScrollTask implements Runnable{

		@Override
		public void run() {
			// Runs on the executor's thread and locks on the pager view object.
			synchronized (recommendQualityBulletinPagerView) {
				int size=recommendQualityBulletinImageList.size();
				/*图片池为空时（热点数据尚未返回）不滚动*/
				if(size==0){
					return;
				}
				// The index wraps around: with 3 images it goes 0, 1, 2, 0. The handler then
				// applies it on the main thread.
				currentItemNumber=(currentItemNumber+1)%size;
				recommendQualityBulletinHandler.obtainMessage().sendToTarget();
			}
			
		}
		
	}

}
