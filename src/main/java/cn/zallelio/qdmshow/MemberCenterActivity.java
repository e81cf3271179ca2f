/*
 * Member center screen: a self-scrolling strip of recommended companies, a notice text, a grid of
 * exchangeable goods, and four buttons that open other screens. onCreate starts three requests:
 * the company list, the item list and the hot roll info. Each listener parses the JSON "content"
 * entry and passes the result by Message to its own Handler, so the views are filled on the thread
 * that built the activity. Empty or failed responses show a toast instead. onStart creates a
 * single-thread scheduler that advances the pager every four seconds, and onStop shuts it down.
 * Tapping a company image or a grid cell opens a detail screen with that item in the extras.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.adapter.MainHotAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.ExchangeGoodsAdapter;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.android.view.QDHomePageGridView;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.android.view.QDViewPager;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.ExchangeGoods;
import cn.zallelio.qdmshow.beans.GoodsParams;
import cn.zallelio.qdmshow.beans.back.BackCompanyList;
import cn.zallelio.qdmshow.beans.params.ParamsCompanyList;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 会员中心
 */
public class MemberCenterActivity extends QDNetWorkActivity {
	private TextView tv_title;
	private TextView atextview;
	private QDViewPager newsPagerView;
	private ImageButton imagebutton_integral;
	private ImageButton imagebutton_draw;
	private ImageButton imagebutton_gif;
	private ImageButton imagebutton_ad;
	private int nowPage = 0;
	private QDHomePageGridView gridView;
	/**
	 * One image view per recommended company; addHotPageView fills it, and the pager adapter and
	 * ScrollTask read it.
	 */
	private List<View> newsImageList2 = new ArrayList<View>();
	private ExchangeGoodsAdapter egAdapter;
	/**
	 * Parsed company records; recommendCompanylistener replaces this list wholesale.
	 */
	private List<BackCompanyList> newsImageList = new ArrayList<BackCompanyList>();
	private MainHotAdapter newsAdapter;
	private ScheduledExecutorService scheduledExecutorService;
	private Handler newsHandler;
	/**
	 * Index of the pager page to show next; ScrollTask advances it on the scheduler thread and
	 * newsHandler reads it.
	 */
	private int currentItem = 0;
	/**
	 * Goods shown in the grid; requesItemListListener replaces this list and grid clicks index it.
	 */
	private List<ExchangeGoods> egList = new ArrayList<ExchangeGoods>();
	/**
	 * Message code for company-list results; the other two handlers use 1, each on its own Handler
	 * object.
	 */
	private static final int HOTWHAT = 0;

	/**
	 * Created as a field, so it runs on the thread that constructed the activity; it builds the
	 * image views first, then the adapter over them.
	 */
	Handler comHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HOTWHAT:
				@SuppressWarnings("unchecked")
				List<BackCompanyList> recommendCompanyList = (List<BackCompanyList>) msg.obj;
				addHotPageView(recommendCompanyList, newsImageList2);
				showNewsPicture();
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_center_activity);
		findView();

		// Arguments are address 0, industry type 3, start 0, offset 10, product type 30 and type
		// 1; type 1 is the only value for which getsCompanyList sends a request.
		getsCompanyList(0, 3, 0, 10, 30, 1);
		getItemListGoods("desc", 0, 10, true);
		// The click listener reads egList when a cell is tapped, so it sees the list set by the
		// later item-list response.
		gridViewListen();
		requestHotRollInfo();
	}

	public void findView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		atextview = (TextView) findViewById(R.id.TextViewNotice);

		imagebutton_integral = (ImageButton) findViewById(R.id.imagebutton_integral);
		imagebutton_draw = (ImageButton) findViewById(R.id.imagebutton_draw);
		imagebutton_gif = (ImageButton) findViewById(R.id.imagebutton_gif);
		imagebutton_ad = (ImageButton) findViewById(R.id.imagebutton_ad);
		newsPagerView = (QDViewPager) findViewById(R.id.vp_hot);
		gridView = (QDHomePageGridView) findViewById(R.id.gridview2);

		tv_title.setText("会员中心");

		imagebutton_integral.setOnClickListener(this);
		imagebutton_draw.setOnClickListener(this);
		imagebutton_gif.setOnClickListener(this);
		imagebutton_ad.setOnClickListener(this);
	}

	private void gridViewListen() {

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MemberCenterActivity.this,
						GifInformationActivity.class);
				Bundle bundle = new Bundle();
				// position indexes the field egList, the same list handed to the adapter in
				// showIntegralGoods.
				bundle.putSerializable("ExchangeGoods", egList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	private void showNewsPicture() {
		// Checks the parsed companies but builds the adapter over newsImageList2, the views made
		// from those companies in addHotPageView just before.
		if (newsImageList != null && newsImageList.size() > 0) {
			newsAdapter = new MainHotAdapter(newsPagerView, newsImageList2);
			newsPagerView.viewPager.setAdapter(newsAdapter);
		}
	}

	/**
	 * The parameter newsImageList hides the field of the same name; comHandler passes
	 * newsImageList2, so that view list is cleared and refilled.
	 */
	public void addHotPageView(List<BackCompanyList> recommendCompanyList,
			List<View> newsImageList) {

		newsImageList.clear();
		// Each company gets one image view, whose click opens IndustryTabGroup with the company
		// record and its image, name, phone and a display title.
		for (final BackCompanyList recommend : recommendCompanyList) {

			QDImageView hotImageView = new QDImageView(this);
			hotImageView.setBackgroundImage(recommend.getImg());
			hotImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("COMPANY", recommend);
					bundle.putString("companyImg", recommend.getImg());
					bundle.putString("companyName", recommend.getName());
					bundle.putString("phone", recommend.getPhone());
					String title;
					// The title falls back from simple name to English simple name to full name,
					// skipping empty strings; for example, a simple name of "" and an English
					// simple name of "ABC" give "ABC".
					if (!"".equals(recommend.getSimpleName())) {
						title = recommend.getSimpleName();
					} else if (!"".equals(recommend.getEnSimpleName())) {
						title = recommend.getEnSimpleName();
					} else {
						title = recommend.getName();
					}
					bundle.putString("title", title);
					Intent intent = new Intent(MemberCenterActivity.this,
							IndustryTabGroup.class);
					intent.putExtras(bundle);
					startActivity(intent);

				}

			});
			newsImageList.add(hotImageView);
		}

	}

	public void showIntegtal(String string) {
		atextview.setText(string);
	}

	public void requestHotRollInfo() {

		requestInterface("usercenter/activity/getHotRollInfo",
				requestHotRollInfoListener, null);
	}

	public DownLoadListener.OnDownLoadListener requestHotRollInfoListener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {

			if (!("".equals(result)) && result != null) {

				QDJsonUtil<Object> jsonUtil = new QDJsonUtil<Object>();
				Map<String, Object> map = jsonUtil.jsonToBean(result,
						Object.class);

				// Any non-empty string form of "content" counts as data and is shown as is in the
				// notice text.
				if (map.get("content").toString().length() > 0) {

					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = map.get("content").toString();
					requestHotRollInfoHandle.sendMessage(msg);

				} else {
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("滚动信息空数据");
					Looper.myLooper().quit();
					Looper.loop();
				}

			} else {

				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}

		}
	};

	Handler requestHotRollInfoHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				showIntegtal(msg.obj.toString());

				break;

			}

		}
	};

	public void startActivityToGetIntegralActivity() {
		Intent intent = new Intent();
		intent.setClass(this, GetCreditsActivity.class);
		startActivity(intent);
	}

	public void startActivityToGoodLuckActivity() {
		Intent intent = new Intent();
		intent.setClass(this, GoodLuckActivity.class);
		startActivity(intent);
	}

	public void startActivityToExchangGifActivity() {
		Intent intent = new Intent();
		intent.setClass(this, ExchangGifActivity.class);
		startActivity(intent);
	}

	public void startActivitToEventAdActivity() {
		Intent intent = new Intent();
		intent.setClass(this, EventAdActivity.class);
		startActivity(intent);
	}

	public DownLoadListener.OnDownLoadListener recommendCompanylistener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
			if (!("".equals(result)) && result != null) {

				if (newsImageList != null && newsImageList.size() > 0) {
					newsImageList.clear();
				}

				QDJsonUtil<BackCompanyList> jsonUtil = new QDJsonUtil<BackCompanyList>();
				Map<String, Object> map = jsonUtil.jsonToBean(result,
						BackCompanyList.class);
				// Replaces the field list; the same object goes out as msg.obj, so comHandler and
				// showNewsPicture work on the same records.
				newsImageList = (List<BackCompanyList>) map.get("content");

				if (newsImageList != null && newsImageList.size() > 0) {

					Message msg = Message.obtain();
					msg.what = HOTWHAT;
					msg.obj = newsImageList;
					comHandler.sendMessage(msg);
				} else {
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("热点公司空数据");
					Looper.myLooper().quit();
					Looper.loop();
				}

			} else {
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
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
	protected void onStart() {

		// Created here, on the thread running onStart, so setCurrentItem runs on that thread even
		// though ScrollTask runs on the scheduler's thread.
		newsHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				newsPagerView.viewPager.setCurrentItem(currentItem);
			}
		};

		// A new scheduler is made on each onStart; the first tick comes after one second and later
		// ticks every four seconds.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每四秒钟切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 4,
				TimeUnit.SECONDS);
		super.onStart();
	}

	/**
	 * A shut-down executor accepts no new tasks, which is why onStart builds a fresh one rather
	 * than reusing this one.
	 */
	@Override
	protected void onStop() {
		// 当Activity不可见的时候停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (newsPagerView) {
				// 图片尚未加载时不切换
				if (newsImageList2.size() > 0) {
					// Wraps around the view count; with three views the index goes 0, 1, 2, 0.
					currentItem = (currentItem + 1) % newsImageList2.size();
					newsHandler.obtainMessage().sendToTarget(); // 通过Handler切换图片
				}

			}
		}

	}

	/**
	 * 获取主页热点公司
	 * 
	 * @param start
	 * @param offset
	 * @param type
	 */
	private void getsCompanyList(int address, int industyTypeId, int start,
			int offset, int productTypeId, int type) {

		ParamsCompanyList recommendCompanyList = new ParamsCompanyList();
		recommendCompanyList.setAddressId(address);
		recommendCompanyList.setIndustryTypeId(industyTypeId);
		recommendCompanyList.setStart(start);
		recommendCompanyList.setOffset(offset);
		recommendCompanyList.setProductTypeId(productTypeId);
		recommendCompanyList.setType(type);
		// Any other type fills the parameters but sends nothing.
		if (type == 1) {
			requestInterface("company/getCompanyList", recommendCompanylistener,
					HttpParams.beansToParams("companyParams",
							recommendCompanyList));
		}

	}

	/**
	 * 获取兑换礼品列表
	 * 
	 * @param creditOrder
	 * @param start
	 * @param offset
	 * @param isExchange
	 */
	private void getItemListGoods(String creditOrder, Integer start,
			Integer offset, boolean isExchange) {

		// From onCreate this is credit order "desc", start 0, offset 10.
		GoodsParams goods = new GoodsParams();
		goods.setCreditOrder(creditOrder);
		goods.setStart(start);
		goods.setOffset(offset);
		requestItemList(goods);
	}

	public void requestItemList(GoodsParams gp) {

		requestInterface("usercenter/activity/getItemList",
				requesItemListListener,
				HttpParams.beansToParams("itemListParams", gp));

	}

	public DownLoadListener.OnDownLoadListener requesItemListListener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
			if (!("".equals(result)) && result != null) {

				if (egList != null && egList.size() > 0) {
					egList.clear();
				}

				QDJsonUtil<ExchangeGoods> jsonUtil = new QDJsonUtil<ExchangeGoods>();
				Map<String, Object> map = jsonUtil.jsonToBean(result,
						ExchangeGoods.class);
				// Replaces the field; gridViewListen's click handler reads this new list.
				egList = (List<ExchangeGoods>) map.get("content");

				if (egList != null && egList.size() > 0) {

					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = egList;
					exchangeHandle.sendMessage(msg);
				} else {

					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("兑换商品空数据");
					Looper.myLooper().quit();
					Looper.loop();
				}

			} else {

				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	};

	Handler exchangeHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:

				@SuppressWarnings("unchecked")
				List<ExchangeGoods> egList = (List<ExchangeGoods>) msg.obj;

				showIntegralGoods(egList);

				break;

			}

		}
	};

	public void showIntegralGoods(List<ExchangeGoods> egList) {

		egAdapter = new ExchangeGoodsAdapter(this, egList);
		gridView.setAdapter(egAdapter);
		egAdapter.notifyDataSetChanged();
	}

}
