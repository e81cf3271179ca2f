/*
 * Shows the gift catalogue with the user's credit balance and nickname, requesting goods in pages
 * of ten. On create it reads the stored user code; when one exists it shows the tab group and asks
 * for the credit and the user info, and it always asks for the first page of goods. Each network
 * listener parses its reply and posts the object to a handler that updates the views: credit and
 * info go to userInfoHandle, goods pages go to exchangeHandle, which appends them to egListss and
 * rebinds the grid. Scrolling down asks for the next page after a one-second delay, and switching
 * between the all-goods and exchanged tabs resets the list and the paging.
 */
package cn.zallelio.qdmshow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.ExchangeGoodsAdapter;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.android.view.QDHomePageGridView;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.ExchangeGoods;
import cn.zallelio.qdmshow.beans.GoodsParams;
import cn.zallelio.qdmshow.beans.Remaincredits;
import cn.zallelio.qdmshow.beans.UserCode2;
import cn.zallelio.qdmshow.beans.UserInformation;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 兑换礼品
 * 
 */
public class ExchangGifActivity extends QDNetWorkActivity
		implements
			RadioGroup.OnCheckedChangeListener
{

	private ScrollView sv;
	private LinearLayout ll;

	public static LinearLayout head;

	/** 用来记录是否已兑换 */
	private String isExchange = "false";
	private String creditOrder;
	private Integer start, offset;
	private TextView tv_titile;
	private Button btn_left;
	private TextView nickname;
	private TextView credits;
	private RadioButton all, but_exchange;
	private QDHomePageGridView gridView;
	private RadioGroup record;

	private Remaincredits rCredits = new Remaincredits();

	/**
	 * egList holds only the last page received; egListss accumulates every page and backs the
	 * grid.
	 */
	private List<ExchangeGoods> egList = new ArrayList<ExchangeGoods>();
	private List<ExchangeGoods> egListss;

	/**
	 * One shared UserCode2 that takeUserCode refreshes from preferences on each call.
	 */
	private UserCode2 usercode2 = new UserCode2();
	private UserInformation userInformation = new UserInformation();
	private ExchangeGoodsAdapter egAdapter;
	/**
	 * nowPage and pageSize become the start and offset of each goods request.
	 */
	private int nowPage = 0;
	private int pageSize = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_gif);
		egListss = new ArrayList<ExchangeGoods>();
		findView();
		// The tab group is made visible here only when a user code is stored.
		if (takeUserCode().getUsercode().length() > 0)
		{
			record.setVisibility(View.VISIBLE);
		}
		// The first page (start 0, ten items) is asked for here; its reply arrives later through
		// requesItemListListener.
		getItemListGoods("desc", nowPage, pageSize, isExchange);
		gridViewListen();
		takeUserCode();
		request();
	}

	public void request()
	{
		// With no stored code neither request is sent, so the balance and nickname are never set.
		if (takeUserCode().getUsercode().length() > 0)
		{
			requestCredit(takeUserCode());
			requestUserInfo(takeUserCode());
		}
	}

	public UserCode2 takeUserCode()
	{
		// Re-reads the "usercode" entry of the "user_info" preferences on every call, with an
		// empty string when it is absent, so a code stored later is seen on the next call.
		String userCodestr = getSharedPreferences("user_info",
				Context.MODE_PRIVATE).getString("usercode", "");
		usercode2.setUsercode(userCodestr);
		return usercode2;
	}

	private void getItemListGoods(String creditOrder, Integer start,
			Integer offset, String ischange)
	{
		GoodsParams goods = new GoodsParams();
		goods.setCreditOrder(creditOrder);
		goods.setStart(start);
		goods.setOffset(offset);
		goods.setIsExchange(ischange);
		requestItemList(goods);
	}

	public void findView()
	{
		tv_titile = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.b_left);
		btn_left.setOnClickListener(this);
		nickname = (TextView) findViewById(R.id.nickname);
		credits = (TextView) findViewById(R.id.credits);
		gridView = (QDHomePageGridView) findViewById(R.id.gridview2);
		tv_titile.setText("兑换礼品");
		record = (RadioGroup) findViewById(R.id.navbar);
		record.setOnCheckedChangeListener(this);
		all = (RadioButton) findViewById(R.id.all);
		but_exchange = (RadioButton) findViewById(R.id.but_exchange);
		sv = (ScrollView) findViewById(R.id.sv);
		ll = (LinearLayout) findViewById(R.id.ll);
		// Paging is driven by touch: the scroll position at finger down is compared with the one
		// at finger up.
		sv.setOnTouchListener(new View.OnTouchListener()
		{

			private int lastY1 = 0;
			private int lastY2 = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					lastY1 = sv.getScrollY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					lastY2 = sv.getScrollY();
					// Only a downward scroll counts: down at 0 and up at 350 calls addMoreData,
					// while up at 0 does nothing.
					if (lastY2 > lastY1)
					{
						addMoreData();
					}
				}
				// Returning false leaves the touch to the ScrollView, so it still scrolls.
				return false;
			}
		});
	}

	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			// A message without the "addMoreData" flag reads as false and is ignored.
			Bundle b = msg.getData();
			boolean addMore = b.getBoolean("addMoreData");
			if (addMore)
			{
				// nowPage is an item offset, not a page number: it steps 0, 10, 20 by pageSize. It
				// moves on only when the next page is asked for, and that is only while the loaded
				// count keeps up: with 10 items loaded and nowPage at 0, it asks for start 10. With
				// only 7 loaded, or while the page asked for is still on its way, nothing is sent.
				if (egListss.size() >= nowPage + pageSize)
				{
					nowPage = nowPage + pageSize;
					getItemListGoods("desc", nowPage, pageSize, isExchange);
				}
			}
		};
	};

	private void addMoreData()
	{
		// The one-second wait runs off the main thread; the outcome returns through handler, so
		// the paging state is only changed on the handler's thread.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				Bundle bundle = new Bundle();
				try
				{
					Thread.sleep(1000);
					bundle.putBoolean("addMoreData", true);
				} catch (Exception e)
				{
					// If the sleep is interrupted the flag is never put, yet finally still sends
					// the message, which handler then ignores.
					return;
				} finally
				{
					Message msg = handler.obtainMessage();
					msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 请求余额
	 * 
	 * @param userCode
	 */
	public void requestCredit(UserCode2 userCode)
	{
		// The UserCode2 bean is flattened into query parameters; the reply goes to
		// requestCreditListener.
		requestInterface("usercenter/credit/getCredit", requestCreditListener,
				HttpParams.beansToParams(userCode));
	}

	/**
	 * 请求个人信息
	 */
	private void requestUserInfo(UserCode2 userCode2)
	{
		requestInterface("usercenter/user/getUserInfo",
				requestUserInfoListener, HttpParams.beansToParams(userCode2));
	}

	/**
	 * 积点回调接口
	 */
	public DownLoadListener.OnDownLoadListener requestCreditListener = new DownLoadListener.OnDownLoadListener()
	{

		@Override
		public void result(String result, int idType)
		{
			if (!"".equals(result) && result != null)
			{
				Map<String, Object> map = new QDJsonUtil<Remaincredits>()
						.jsonToBean(result, Remaincredits.class);
				// The Remaincredits sits under "content"; when it is null only the dialog is
				// closed, with no toast.
				rCredits = (Remaincredits) map.get("content");
				if (rCredits != null)
				{
					// 构建message
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = rCredits;
					userInfoHandle.sendMessage(msg);
				} else
				{
					// As in the other listeners, Looper.prepare needs a callback thread with no
					// Looper yet, and quitting before loop() makes loop() return at once.
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					Looper.myLooper().quit();
					Looper.loop();
				}

			} else
			{
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	};

	/**
	 * 设置页面信息
	 */
	Handler userInfoHandle = new Handler()
	{
		// what 1 carries a Remaincredits from requestCreditListener and what 2 a UserInformation
		// from requestUserInfoListener; both listeners share this handler.
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1 :
					// Concatenating "" hands setText a String, whatever the type of the balance.
					credits.setText(((Remaincredits) msg.obj).getRemaincredit()
							+ "");
					break;
				case 2 :
					nickname.setText(((UserInformation) msg.obj).getNickname());
					break;
				default :
					break;
			}
		};
	};

	/**
	 * 个人信息回调接口
	 */
	public DownLoadListener.OnDownLoadListener requestUserInfoListener = new DownLoadListener.OnDownLoadListener()
	{

		@Override
		public void result(String result, int idType)
		{
			if (!"".equals(result) && result != null)
			{
				Map<String, Object> map = new QDJsonUtil<UserInformation>()
						.jsonToBean(result, UserInformation.class);
				userInformation = (UserInformation) map.get("content");
				if (userInformation != null)
				{
					// 构建message
					Message msg = Message.obtain();
					msg.what = 2;
					msg.obj = userInformation;
					userInfoHandle.sendMessage(msg);
				} else
				{
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					Looper.myLooper().quit();
					Looper.loop();
				}

			} else
			{
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	};

	/**
	 * 积分商城gridview映射
	 */
	public void gridViewListen()
	{
		// position indexes egListss, the accumulated list the grid shows, and the detail screen
		// gets the item under "ExchangeGoods".
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent(ExchangGifActivity.this,
						GifInformationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("ExchangeGoods",
						egListss.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * 礼品集合数据展示
	 * 
	 * @param egList
	 */
	public void showGoodsAll(List<ExchangeGoods> egList)
	{
		// A null or empty list keeps the previous adapter; otherwise each page sets a new adapter
		// over the given list.
		if (egList != null && egList.size() > 0)
		{
			egAdapter = new ExchangeGoodsAdapter(this, egList);
			egAdapter.notifyDataSetChanged();
			gridView.setAdapter(egAdapter);
		}
	}

	/**
	 * 兑换礼品列表请求
	 */
	public void requestItemList(GoodsParams gp)
	{
		// The user code is added as an extra parameter only on the exchanged tab and only when a
		// code is stored; the all-goods request carries just the item list parameters.
		if (takeUserCode().getUsercode().length() > 0
				&& isExchange.equals("true"))
		{
			requestInterface("usercenter/activity/getItemList",
					requesItemListListener,
					HttpParams.beansToParams("itemListParams", gp) + "&"
							+ "usercode" + "=" + takeUserCode().getUsercode());
		} else
		{
			requestInterface("usercenter/activity/getItemList",
					requesItemListListener,
					HttpParams.beansToParams("itemListParams", gp));
		}
	}

	/**
	 * 兑换礼品列表回调接口
	 */
	public DownLoadListener.OnDownLoadListener requesItemListListener = new DownLoadListener.OnDownLoadListener()
	{

		@Override
		public void result(String result, int idType)
		{
			if (!"".equals(result) && result != null)
			{
				if (egList != null && egList.size() > 0)
				{
					// egListss got its own references through addAll, so clearing the last page
					// here does not empty the grid.
					egList.clear();
				}
				Map<String, Object> map = new QDJsonUtil<ExchangeGoods>()
						.jsonToBean(result, ExchangeGoods.class);
				// An empty page posts nothing, so egListss stops growing and the size check in
				// handler stops further paging: with 10 loaded and nowPage moved to 10, 10 >= 20
				// fails.
				egList = (List<ExchangeGoods>) map.get("content");
				if (egList != null && egList.size() > 0)
				{
					// 构建message
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = egList;
					exchangeHandle.sendMessage(msg);
				} else
				{
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					Looper.myLooper().quit();
					Looper.loop();
				}
			} else
			{
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	};

	/**
	 * 设置页面信息
	 */
	Handler exchangeHandle = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 1 :
					@SuppressWarnings("unchecked")
					List<ExchangeGoods> egList = (List<ExchangeGoods>) msg.obj;
					// Each reply appends its page, so egListss grows by up to pageSize per page.
					egListss.addAll(egList);
					showGoodsAll(egListss);
					break;
				default :
					break;
			}
		};
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
			case R.id.all :
				// Either tab starts over at offset 0 with an empty list; the value "true" also
				// makes requestItemList add the user code.
				isExchange = "false";
				egListss.clear();
				nowPage = 0;
				getItemListGoods("desc", nowPage, pageSize, isExchange);
				break;
			case R.id.but_exchange :
				isExchange = "true";
				egListss.clear();
				nowPage = 0;
				getItemListGoods("desc", nowPage, pageSize, isExchange);

				break;
		}
		// the grid's adapter holds egListss: it shows the emptied list until the new page comes
		if (egAdapter != null)
		{
			egAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v)
	{
		// The base activity handles the click first.
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.b_left :
				this.finish();
				break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		egListss.clear();
		nowPage = 0;
	}
}
