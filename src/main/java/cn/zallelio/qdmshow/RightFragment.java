/*
 * Builds a member-center screen with a title, a scrolling notice, four buttons that open other
 * screens, an auto-rotating ad pager and a paged grid of gifts. onCreateView inflates the layout
 * and runs findView, which must happen before initright because every later step uses the views it
 * finds. initright sends three requests through the hosting activity's requestInterface. Each
 * listener parses its reply and, on success, hands the content to a Handler field, and the views
 * are updated in that handler's handleMessage. The lists adList, newsImageList2 and egListss are
 * shared by the listeners, handlers, touch code and the ScrollTask that onStart schedules and
 * onStop shuts down.
 */
package cn.zallelio.qdmshow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.adapter.MainHotAdapter2;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.AlwaysMarqueeTextView;
import cn.zallelio.qdmshow.android.view.ExchangeGoodsAdapter2;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.android.view.QDHomePageGridView;
import cn.zallelio.qdmshow.android.view.QDImageView2;
import cn.zallelio.qdmshow.android.view.QDViewPager2;
import cn.zallelio.qdmshow.base.QDBaseFragmentActivity;
import cn.zallelio.qdmshow.beans.Advertisement;
import cn.zallelio.qdmshow.beans.ExchangeGoods;
import cn.zallelio.qdmshow.beans.GoodsParams;
import cn.zallelio.qdmshow.beans.PromotionAD;
import cn.zallelio.qdmshow.beans.UserCode2;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("rawtypes")
public class RightFragment extends Fragment implements View.OnClickListener,
		SwipeRefreshLayout.OnRefreshListener {
	private static final int HOTWHAT=0;
    private View mDrawerListView;
    private QDHomePageGridView gridView;
    private TextView tv_title;
    private AlwaysMarqueeTextView atextview;
    private ImageButton imagebutton_integral;
    private ImageButton imagebutton_draw;
    private ImageButton imagebutton_gif;
    private ImageButton imagebutton_ad;
    private QDViewPager2 newsPagerView;
    private ExchangeGoodsAdapter2 egAdapter;
    private ScheduledExecutorService scheduledExecutorService;
    private TextView finish;
    private ScrollView sv;
    private LinearLayout ll;
    /**
     * Every gift received so far, across all pages. The grid adapter, the grid click listener and
     * the scroll handler's page check all read this list, and onDestroy clears it.
     */
    private List<ExchangeGoods> egListss = new ArrayList<ExchangeGoods>();
    private boolean isfirst = false;
    /**
     * Holds one image view per ad in adList, rebuilt by addHotPageView. Its size is the wrap count
     * ScrollTask uses.
     */
    private List<View> newsImageList2 = new ArrayList<View>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Publishes this instance through a static field of MainActivity, and each view creation
        // overwrites it.
        MainActivity.rightFragment = this;
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mDrawerListView = inflater.inflate(R.layout.member_center_activity,
                container,false);
        findView();

        return mDrawerListView;
    }
    /**
     * Requires onCreateView to have run and the host to be a QDBaseFragmentActivity because of the
     * cast in the request methods. Any exception is swallowed, so a failure part way leaves the
     * later steps undone.
     */
    public void initright(){
        try{ 
        	requestHotRollInfo();
        	requestPromotion(new PromotionAD(1));
        	// All gifts (isExchange "false"), for this page and the later ones from the scroll handler.
        	// The drawer calls this on every opening: gifts already shown are not asked for again.
        	if (egListss.isEmpty()) {
        		getItemListGoods("desc", nowPage, pageSize,"false");
        	}
        	// Each call sets the listeners again and replaces the ones set before.
        	gridViewListen();
        	adSlide();
        }catch (Exception e) {
		}
    }
    
    @SuppressLint("ClickableViewAccessibility") public void findView() {
        tv_title = (TextView) mDrawerListView.findViewById(R.id.tv_title2);
        atextview = (AlwaysMarqueeTextView) mDrawerListView.findViewById(R.id.TextViewNotice);
        imagebutton_integral = (ImageButton) mDrawerListView.findViewById(R.id.imagebutton_integral);
        imagebutton_draw = (ImageButton) mDrawerListView.findViewById(R.id.imagebutton_draw);
        imagebutton_gif = (ImageButton) mDrawerListView.findViewById(R.id.imagebutton_gif);
        imagebutton_ad = (ImageButton) mDrawerListView.findViewById(R.id.imagebutton_ad);
        newsPagerView = (QDViewPager2) mDrawerListView.findViewById(R.id.vp_hot);
        gridView = (QDHomePageGridView) mDrawerListView.findViewById(R.id.gridview2);
        tv_title.setText("会员中心");
        imagebutton_integral.setOnClickListener(this);
        imagebutton_draw.setOnClickListener(this);
        imagebutton_gif.setOnClickListener(this);
        imagebutton_ad.setOnClickListener(this);
        finish = (TextView)mDrawerListView.findViewById(R.id.finish);
        sv = (ScrollView) mDrawerListView.findViewById(R.id.sv);
        ll = (LinearLayout) mDrawerListView.findViewById(R.id.ll);
        // On finger release this compares the scroll offset with the content height minus the
        // viewport height. For example, with ll 2000 high and sv 800 high, more data is asked for
        // only when scrollY is exactly 1200.
        sv.setOnTouchListener(new View.OnTouchListener() {
			private int lastY = 0;
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					lastY = sv.getScrollY();
					if (lastY == ll.getHeight()-sv.getHeight()) {
						addMoreData();
					}
				}
				// Returning false leaves the event to the ScrollView, so normal scrolling still
				// works.
				return false;
			}
		});
    }
    /**
     * Advances the paging cursor by one page when it requests the next one, which it does only
     * while the accumulated list holds a full page past the cursor. For example, 10 items against
     * cursor 0 requests start 10, while 7 items shows the end marker.
     */
    Handler handler = new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		// The key is absent, so the value reads false, when the sleeping thread was
    		// interrupted. In that case the message still arrives but does nothing.
    		boolean addMore = msg.getData().getBoolean("addMoreData");
    		if(addMore){
    			if(egListss.size()>=nowPage + pageSize){
    				nowPage = nowPage + pageSize;
        			getItemListGoods("desc", nowPage, pageSize,"false");
        		}else{
        			finish.setVisibility(View.VISIBLE);
        		}
    			
    		}
    	}
    };
	/**
	 * Start offset of the last requested page; onDestroy resets it to 0.
	 */
	private int nowPage = 0;
	/**
	 * Number of gifts per request, and also the step by which nowPage advances.
	 */
	private int pageSize = 10;

    /**
     * Waits one second on a background thread, then posts to handler. The finally block sends the
     * message on both paths, so the handler always gets one call per release at the bottom.
     */
    private void addMoreData(){
    	new Thread(new Runnable() {
			public void run() {
				Bundle b = new Bundle();
				try {
					Thread.sleep(1000);
					b.putBoolean("addMoreData", true);
				} catch (Exception e) {
					return ;
				}finally{
					Message msg = handler.obtainMessage();
					msg.setData(b);
					handler.sendMessage(msg);
				}
			}
		}).start();
    }
    /**
     * Reads the stored usercode from the "user_info" preferences, giving an empty string when none
     * is saved. Callers treat a non-empty code as logged in, and the method needs an attached
     * activity.
     */
    public UserCode2 takeUserCode(){
        UserCode2 u=new UserCode2();
        SharedPreferences userInfo =getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String userCodestr =userInfo.getString("usercode", "");
        u.setUsercode(userCodestr);
        return u;
    }
    
    private void gridViewListen(){
        // position indexes egListss, the same list the adapter shows, so the clicked cell and the
        // gift passed on match.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                    Intent intent = new Intent(getActivity(),GifInformationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ExchangeGoods",egListss.get(position));
                    intent.putExtras(bundle);
                    startActivity(intent);
            }
            
        });
    }
    
    private Bitmap getBitmapFromView(View view)
	{
		int width = 0, hight = 0;
		Bitmap b = null;
		try {
			width = view.getWidth();
			hight = view.getHeight();
			if (0 == width || 0 == hight) {
				return null;
			}
			b = Bitmap.createBitmap(width, hight, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			view.layout(0, 0, width, hight);
			view.draw(c);

		} catch (Exception e) {
			b = null;
			e.getStackTrace();
		}

		return b;
	}

    /**
     * Creates a fresh adapter over newsImageList2 on each call. It does nothing while adList is
     * null or empty.
     */
    private void showNewsPicture() {
        if (adList != null && adList.size() > 0) {
            newsAdapter = new MainHotAdapter2(newsPagerView,
                    newsImageList2);
            newsPagerView.viewPager.setAdapter(newsAdapter);
        }
    }

    private MainHotAdapter2 newsAdapter;

    /**
     * Reads the adList field rather than its first parameter. It clears views first, so each load
     * replaces the pages instead of adding to them.
     */
    public void addHotPageView(List<Advertisement> recommendCompanyList,List<View> views) {
    	views.clear();
    	for (Advertisement recommend : adList) {
    		QDImageView2 hotImageView = new QDImageView2(getActivity());
    		hotImageView.setBackgroundImage(recommend.getImg());
            views.add(hotImageView);
        }
    }

    public void showIntegtal(String text) {
        // An empty notice is replaced with the built-in default text.
        if ("".equals(text) || text.length() == 0) {
        	text = "启迪智慧,创造经典!热烈庆祝《点点快修》会员版正式上线. 畅享服务新境界,引领行业新未来!";
        }
        atextview.setText(text);
        atextview.init(((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)));
        atextview.startScroll();
    }

    /**
     * Sends no parameters; the reply goes to requestHotRollInfoListener on the download thread.
     */
    public void requestHotRollInfo(){
    	((QDBaseFragmentActivity)getActivity()).requestInterface("usercenter/activity/getHotRollInfo",requestHotRollInfoListener, null);
    }
    
    public DownLoadListener.OnDownLoadListener requestHotRollInfoListener = new DownLoadListener.OnDownLoadListener() {
		
		@SuppressWarnings("unchecked")
		@Override
		public void result(String result, int idType) {
			// Prepares a Looper so the toast can be shown from this thread. quit is called before
			// loop, so loop returns at once and the thread is not left blocked.
			if("".equals(result)||result==null){
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
				return;
			}
			QDJsonUtil<Object> qJsonUtil = new QDJsonUtil<Object>();
			Map<String, Object> datas = qJsonUtil.jsonToBean(result, Object.class);
			// This code counts only a retv of "0" as success. The content is turned into a string
			// and handed to the handler as what 1.
			if("0".equals(datas.get("retv"))){
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = datas.get("content").toString();
				requestHotRollInfoHandle.sendMessage(msg);
			}else{
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	};
	
	/**
	 * Only what 1 is handled; it puts the text into the marquee and starts it.
	 */
	Handler requestHotRollInfoHandle = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				showIntegtal((String) msg.obj);
				break;
			}
		};
	};
	
	/**
	 * Replaced by each promotion reply. addHotPageView, showNewsPicture and the ad tap handler all
	 * read it.
	 */
	List<Advertisement> adList = new ArrayList<Advertisement>();
	public DownLoadListener.OnDownLoadListener requestPromotionLintener = new DownLoadListener.OnDownLoadListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void result(String result, int idType) {
				if("".equals(result)||result==null){
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("网络请求失败");
					Looper.myLooper().quit();
					Looper.loop();
					return;
				}
				// The old list is emptied and the field then replaced with the parsed content,
				// which may be null.
				if(adList!=null && adList.size()>0){
					adList.clear();
				}
				Map<String, Object> datas = new QDJsonUtil<Advertisement>().jsonToBean(result, Advertisement.class);
				adList = (List<Advertisement>) datas.get("content");
				// Only a non-empty ad list reaches adHandle; otherwise the upload dialog is just
				// closed.
				if(adList!=null && adList.size()>0){
					
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = adList;
					adHandle.sendMessage(msg);
				}else{
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					Looper.myLooper().quit();
					Looper.loop();
				}
			}
		};
		Handler adHandle = new Handler(){
			@SuppressWarnings("unchecked")
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// The pages must be rebuilt before the adapter is set, because the adapter is
					// created over newsImageList2.
					addHotPageView((List<Advertisement>) msg.obj,newsImageList2);
					showNewsPicture();
					
					break;
				}
			};
		};
    
    
    public void startActivityToGetIntegralActivity() {
    	// An empty stored code sends the user to MainActivity instead, with ISSHOWLOGIN set and
    	// CLASS naming the credits screen.
    	if(takeUserCode().getUsercode().length()>0){
    		Intent intent = new Intent();
            intent.setClass(getActivity(), GetCreditsActivity.class);
            startActivity(intent);
    	}else{
    		QDToast.showToast("请先登录");
    		Intent i = new Intent();
    	 	i.setClass(getActivity(),MainActivity.class);
    	 	Bundle b = new Bundle();
    	 	b.putBoolean("ISSHOWLOGIN", true);
    	 	b.putString("CLASS", "cn.zallelio.qdmshow.GetCreditsActivity");
    	 	i.putExtras(b);
    		startActivity(i);
    	}
    }

    public void startActivityToGoodLuckActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), GoodLuckActivity.class);
        startActivity(intent);
    }

    public void startActivityToExchangGifActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), ExchangGifActivity.class);
        startActivity(intent);

    }

    public void startActivitToEventAdActivity() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), EventAdActivity.class);
        startActivity(intent);
    }
	private List<ExchangeGoods> egList = new ArrayList<ExchangeGoods>();
    /**
     * Appends the received page to egListss and sets a new adapter over the whole list. Null or
     * empty input leaves the grid unchanged. For example, a first page of 10 gives 10 items; a
     * second page of 7 gives 17, and the next bottom release sees 17 < 20 and shows the end
     * marker.
     */
    public void showIntegralGoods(List<ExchangeGoods> egList) {
    	ExchangeGoods eg ;
    	List<ExchangeGoods> list = new ArrayList<ExchangeGoods>();
    	if(egList!=null && egList.size()>0){
    		for (int i = 0; i < egList.size(); i++) {
    			eg = egList.get(i);
    			list.add(eg);
			}
    		egListss.addAll(list);
    		if(egListss.size()>0){
        		 egAdapter = new ExchangeGoodsAdapter2(getActivity(), egListss);
        		 gridView.setAdapter(egAdapter);
        		 egAdapter.notifyDataSetChanged();
        	}
    	}else{
    		return;
    	}
        
    }

    
    @Override
	public void onDestroy() {
		super.onDestroy();
		// Resetting the cursor and list lets the next initright, which finds egListss empty,
		// request from offset 0 again.
		nowPage = 0;
		egListss.clear();
	}
    @Override
    public void onClick(View v) {
        switch(v.getId()){
        case R.id.imagebutton_integral:
            startActivityToGetIntegralActivity();
            break;
        case R.id.imagebutton_draw:
            startActivityToGoodLuckActivity();
            break;
        case R.id.imagebutton_gif:
            startActivityToExchangGifActivity();
            break;
        case R.id.imagebutton_ad:
            startActivitToEventAdActivity();
            break;
        }
    }

    @Override
    public void onStart() {
        // Creates a new executor on each start with its first tick after 1 second and then every 4
        // seconds. onStop shuts it down, so the two calls must stay paired.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4, TimeUnit.SECONDS);
        super.onStart();
    }

    @Override
    public void onStop() {
        scheduledExecutorService.shutdown();
        super.onStop();
    }
    
    /**
     * Runs on the executor thread. It only computes the next index, wrapping at the page count (3
     * pages: 0, 1, 2, 0). The pager itself is changed on the main thread through newsHandler.
     */
    private class ScrollTask implements Runnable {
    	@Override
    	public void run() {
    		// Takes the pager view object as its lock.
    		synchronized (newsPagerView) {
    			// no pages loaded yet; skip this tick so the schedule keeps running
    			if (newsImageList2.size() == 0) {
    				return;
    			}
                currentItem = (currentItem + 1)%newsImageList2.size();
                newsHandler.obtainMessage().sendToTarget();
            }
    	}
    	
    }
    
    /**
     * Moves the pager to currentItem, which ScrollTask set just before posting.
     */
    private Handler newsHandler= new Handler() {
        public void handleMessage(android.os.Message msg) {
        	newsPagerView.viewPager.setCurrentItem(currentItem);
        };
    };
    /**
     * Written by the executor thread and read by newsHandler on the main thread.
     */
    private int currentItem = 0;
    
    /**
     * Press point and latest touch point, used by adSlide to tell a tap from a swipe.
     */
    PointF downP = new PointF();
    PointF curP = new PointF();
    /**
     * The PromotionAD bean is sent as "promotionParams", and the reply goes to
     * requestPromotionLintener.
     */
    private void requestPromotion(PromotionAD pad) {
    	((QDBaseFragmentActivity)getActivity()).requestInterface("usercenter/activity/getPromotion",requestPromotionLintener, HttpParams.beansToParams("promotionParams", pad));
    }
    @SuppressLint("ClickableViewAccessibility")
	public void adSlide(){
    	// Asking the parent not to intercept on down and move keeps horizontal swipes in the pager
    	// instead of the outer ScrollView.
    	newsPagerView.viewPager.setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	curP.x = event.getX();
            	curP.y = event.getY();
            	if (event.getAction() == MotionEvent.ACTION_DOWN) {
            		downP.x = event.getX();
            		downP.y = event.getY();
            		newsPagerView.viewPager.requestDisallowInterceptTouchEvent(true);
            	}
            	if (event.getAction() == MotionEvent.ACTION_MOVE) {
            		newsPagerView.viewPager.requestDisallowInterceptTouchEvent(true);
            	}
            	// a release close to the press point counts as a tap on the current ad
            	if (event.getAction() == MotionEvent.ACTION_UP
            			&& Math.abs(downP.x - curP.x) < 5 && Math.abs(downP.y - curP.y) < 5) {
	              	Message msg = Message.obtain();
					// The page index doubles as an adList index. This holds because addHotPageView
					// builds one page per ad, in list order.
					msg.obj = newsPagerView.viewPager.getCurrentItem();
					handle.sendMessage(msg);
					return true;
            	}
            	return false;
            }
		});
	}
    
    /**
     * Opens the ad detail screen with the ad at the tapped page index.
     */
    Handler handle = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Intent i = new Intent();
			i.setClass(getActivity(), EventAdInformationActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("recommend", adList.get((Integer) msg.obj));
			i.putExtras(b);
			startActivity(i);
		}
	};
	/**
	 * start is the offset into the full list and offset is the count to return. For example, the
	 * second page is start 10, offset 10.
	 */
	private void getItemListGoods(String creditOrder,Integer start, Integer offset, String isExchange) {
		GoodsParams goods = new GoodsParams();
		goods.setCreditOrder(creditOrder);
		goods.setStart(start);
		goods.setOffset(offset);
		goods.setIsExchange(isExchange);
		requestItemList(goods);
    }
	/**
	 * The params are sent as "itemListParams", and the reply goes to requesItemListListener.
	 */
	public void requestItemList(GoodsParams gp) {
    	((QDBaseFragmentActivity)getActivity()).requestInterface("usercenter/activity/getItemList",requesItemListListener, HttpParams.beansToParams("itemListParams", gp));
    }
    public DownLoadListener.OnDownLoadListener requesItemListListener = new DownLoadListener.OnDownLoadListener() {
		
		@SuppressWarnings("unchecked")
		@Override
		public void result(String result, int idType) {
			if("".equals(result)||result==null){
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
				return;
			}
			// As with promotions, the previous page list is emptied and then replaced with the
			// parsed content, which may be null.
			if(egList!=null && egList.size()>0){
				egList.clear();
			}
			Map<String, Object> datas = new QDJsonUtil<ExchangeGoods>().jsonToBean(result, ExchangeGoods.class);
			egList = (List<ExchangeGoods>) datas.get("content");
			// Only a non-empty page reaches exchangeHandle; an empty one leaves the grid and
			// paging cursor as they are.
			if(egList!=null && egList.size()>0){
				Message msg = Message.obtain();
				msg.what = 1;
				msg.obj = egList;
				exchangeHandle.sendMessage(msg);
			}else{
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	};
	
	/**
	 * Appends the page on the handler's thread through showIntegralGoods.
	 */
	Handler exchangeHandle = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				
				showIntegralGoods((List<ExchangeGoods>) msg.obj);
				break;
			}
		};
	};
	@Override
	public void onRefresh() {
		System.out.println("ddddddd");
	}
}
