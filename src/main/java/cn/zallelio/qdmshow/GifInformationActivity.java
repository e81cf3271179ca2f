/*
 * Shows one exchangeable gift and lets the user pick a quantity and exchange it for credits.
 * onCreate takes the ExchangeGoods from the intent and requests its details, and exchangeHandle
 * fills the views from the reply on the UI thread. Pressing exchange first checks the stored
 * usercode: with none it opens MainActivity with a login flag and the goods; otherwise it fetches
 * the user's remaining credits. exchangeHandle then checks stock and the credit total before
 * opening ConfirmSpaceInformationAvctivity with the details and count. Credits, UserCredits,
 * goodsSum and oneAmount are shared state that setView and the plus and minus buttons keep in
 * step.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.ExchangeGoods;
import cn.zallelio.qdmshow.beans.ExchangeGoodsDetial;
import cn.zallelio.qdmshow.beans.ItemId;
import cn.zallelio.qdmshow.beans.Remaincredits;
import cn.zallelio.qdmshow.beans.UserCode2;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.JGWebViewClient2;

import java.util.Map;

/**
 * 兑换礼物的详情
 */
public class GifInformationActivity extends QDNetWorkActivity {

	/** 申明控件 */
	private Button btn_left;
	private Button btn_right;
	private TextView tv_titile;
	private int goodsid;
	private QDImageView mImageView;
	private TextView gif_name;
	private TextView sumTextView;
	private TextView goodsCredits;
	private ImageButton exchangButton;
	private ImageButton addButton;
	private ImageButton lessButton;
	/**
	 * Chosen quantity; starts at 1 and the minus button never takes it below 1.
	 */
	private int goodsSum = 1;
	private WebView webView;
	/**
	 * Price of one item, from the detail reply; UserCredits is that price times goodsSum, the
	 * total the exchange needs.
	 */
	private int Credits = 0;
	private int UserCredits = 0;
	private Bundle bundle = null;
	private ExchangeGoods exGoods = null;
	/**
	 * User's remaining credits, set only when the credit reply arrives, right before exchange
	 * runs.
	 */
	private int mycredits;
	private ItemId itemId = null;
	private ExchangeGoodsDetial exGoodsDetial = new ExchangeGoodsDetial();
	private Remaincredits rCredits = new Remaincredits();
	private UserCode2 usercode2 = new UserCode2();
	/**
	 * Stock count from the detail reply; it stays 0 until setView runs, so an exchange tried
	 * before the details load fails the stock check.
	 */
	private int oneAmount=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gif_details_activity);
		fetchBundle();
		findView();
		requestItemDetail(itemId);
	}

	/**
	 * Writes the stored usercode, or "" when none is stored, into the single reused usercode2
	 * object and returns it.
	 */
	public UserCode2 takeUserCode() {
		SharedPreferences pref = getSharedPreferences("user_info", MODE_PRIVATE);
		String userCodestr = pref.getString("usercode", "");
		usercode2.setUsercode(userCodestr);
		return usercode2;
	}

	public void fetchBundle() {
		// Requires the starting intent to carry an ExchangeGoods extra; its id, as a string,
		// becomes the item id for the detail request.
		bundle = getIntent().getExtras();
		exGoods = (ExchangeGoods) bundle.getSerializable("ExchangeGoods");
		itemId = new ItemId();
		itemId.setItemId("" + exGoods.getId());
	}

	/**
	 * 给控件填充信息
	 * 
	 * @param exGoods
	 */

	private void setView(ExchangeGoodsDetial exGoods) {
		/** 设置图片 */
		mImageView.setBackgroundImage(exGoods.getIcon());
		/** 礼物名字 */
		gif_name.setText(exGoods.getName());
		/** 所需积分 */
		goodsCredits.setText(exGoods.getCredit() + "点");
		/** 设置数字 */
		sumTextView.setText(goodsSum + "");
		// Resets the total for the current quantity, e.g. a 30-credit item with goodsSum 1 gives
		// UserCredits 30.
		Credits = exGoods.getCredit();
		UserCredits = Credits * goodsSum;
		oneAmount = exGoods.getOneAmount();

		webView.loadUrl(exGoods.getDescription());
		webView.getSettings().setJavaScriptEnabled(true);// 设置WebView属性,运行执行js脚本
		webView.setWebViewClient(new JGWebViewClient2());// 在当前的webview中跳转到新的url
	}

	/**
	 * 兑换是否产生积分不足
	 */

	public void requestCredit(UserCode2 userCode) {
		requestInterface("usercenter/credit/getCredit", requestCreditListener,
				HttpParams.beansToParams(userCode));
	}

	public void findView() {
		webView = (WebView) findViewById(R.id.webView);
		tv_titile = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.b_left);
		btn_right = (Button) findViewById(R.id.b_right);
		tv_titile.setText("礼品详情");
		btn_right.setVisibility(View.GONE);
		btn_left.setOnClickListener(this);
		sumTextView = (TextView) findViewById(R.id.sum);
		goodsCredits = (TextView) findViewById(R.id.credits);
		gif_name = (TextView) findViewById(R.id.gif_name);
		mImageView = (QDImageView) findViewById(R.id.iamge_view);
		exchangButton = (ImageButton) findViewById(R.id.exchange);
		addButton = (ImageButton) findViewById(R.id.add);
		lessButton = (ImageButton) findViewById(R.id.lessen);
		addButton.setOnClickListener(this);
		lessButton.setOnClickListener(this);
		exchangButton.setOnClickListener(this);
	}

	/**
	 * 确认地址界面
	 */
	public void startActivityConfirmSpaceInformationAvctivity() {
		// An empty stored usercode counts as logged out.
		if (takeUserCode().getUsercode().length() <= 0) {
			QDToast.showToast("请先登录");
			Intent intent = new Intent();
			intent.setClass(GifInformationActivity.this, MainActivity.class);
			Bundle b = new Bundle();
			b.putBoolean("ISSHOWLOGIN", true);
			// MainActivity receives a login flag, this class's name and the same goods extra this
			// activity was started with.
			b.putString("CLASS", "cn.zallelio.qdmshow.GifInformationActivity");
			b.putSerializable("ExchangeGoods", getIntent().getExtras()
					.getSerializable("ExchangeGoods"));
			intent.putExtras(b);
			startActivity(intent);
		} else {
			requestCredit(takeUserCode());
		}
	}

	/**
	 * 判断如何兑换，够不够
	 */

	public void exchange() {
		if (isExchang()) {
			Intent intent = new Intent();
			intent.setClass(GifInformationActivity.this,
					ConfirmSpaceInformationAvctivity.class);
			Bundle bundle = new Bundle();
			// Passes the detail bean from the server, not the ExchangeGoods from the intent, along
			// with the chosen count.
			bundle.putSerializable("exGoods", exGoodsDetial);
			bundle.putInt("goodsSum", goodsSum);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * 判断如何兑换，够不够
	 * 
	 * @return
	 */
	public boolean isExchang() {
		boolean b = false;
		// Stock checks run only when exGoods is set. A count below zero, or below the chosen
		// quantity, stops the exchange, e.g. oneAmount 3 with goodsSum 5; oneAmount 0 also fails
		// because goodsSum is at least 1.
		if (exGoods != null) {
			if (oneAmount < 0) {
				QDToast.showToast("库存为空，不能兑换");
				return b;
			}
			if (oneAmount < goodsSum) {
				QDToast.showToast("库存小于兑换数量，不能兑换");
				return b;
			}
		}

		// e.g. mycredits 100 against 4 items at 30 credits, so UserCredits 120, shows the
		// not-enough toast and returns false.
		if (mycredits < UserCredits) {
			QDToast.showToast("您的积分不够，不能兑换");
		} else {
			b = true;
		}
		return b;
	}

	/**
	 * Handler bound to the UI thread at field initialisation; what 1 brings the item detail to
	 * display, what 2 brings the remaining credits and goes straight on to exchange.
	 */
	Handler exchangeHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ExchangeGoodsDetial et = (ExchangeGoodsDetial) msg.obj;
				setView(et);
				break;
			case 2:
				Remaincredits rCredits = (Remaincredits) msg.obj;
				mycredits = rCredits.getRemaincredit();
				exchange();
				break;
			}
		}
	};

	/**
	 * 礼品详情请求回调
	 */

	public DownLoadListener.OnDownLoadListener ItemDetailListener = new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String result, int idType) {
			// A null or empty reply, or one without a "content" object, closes the uploading
			// indicator and shows a toast; the views stay unfilled.
			if (!"".equals(result) && result != null) {

				QDJsonUtil<ExchangeGoodsDetial> qq = new QDJsonUtil<ExchangeGoodsDetial>();
				Map<String, Object> map = qq.jsonToBean(result,
						ExchangeGoodsDetial.class);
				exGoodsDetial = (ExchangeGoodsDetial) map.get("content");
				if (exGoodsDetial != null) {
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = exGoodsDetial;
					exchangeHandle.sendMessage(msg);
				} else {
					// Looper.prepare gives this thread a Looper for the close and toast calls;
					// quit is requested before loop, so loop returns instead of blocking.
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("兑换详情空数据");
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

	/**
	 * 增加数量
	 */
	public void clickAddButton() {
		// No upper bound here; stock is checked only when exchanging.
		goodsSum++;
		UserCredits = Credits * goodsSum;

		sumTextView.setText(goodsSum + "");
		goodsCredits.setText(UserCredits + "点");
	}

	/**
	 * 减少数量
	 */
	public void clickLessButton() {

		if (goodsSum > 1) {
			goodsSum--;
			UserCredits = Credits * goodsSum;

			sumTextView.setText(goodsSum + "");
			goodsCredits.setText(UserCredits + "点");
		} else {
			// At quantity 1 nothing changes, and Credits equals the total for one item.
			sumTextView.setText(goodsSum + "");
			goodsCredits.setText(Credits + "点");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.b_left:
			finish();
			break;
		case R.id.add:
			clickAddButton();
			break;
		case R.id.lessen:
			clickLessButton();
			break;

		case R.id.exchange:
			startActivityConfirmSpaceInformationAvctivity();
			break;
		}
	}

	/**
	 * 请求网络数据
	 */
	public void requestItemDetail(ItemId gp) {
		// The ItemId bean is sent under the name itemDetailParams; the reply goes to
		// ItemDetailListener.
		requestInterface("usercenter/activity/getItemDetail",
				ItemDetailListener, HttpParams.beansToParams(
						"itemDetailParams", gp));
	}

	/**
	 * 兑换是否产生积分不足
	 */
	public DownLoadListener.OnDownLoadListener requestCreditListener = new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String result, int idType) {
			if (!"".equals(result) && result != null) {
				QDJsonUtil<Remaincredits> qq = new QDJsonUtil<Remaincredits>();
				Map<String, Object> map = qq
						.jsonToBean(result, Remaincredits.class);
				rCredits = (Remaincredits) map.get("content");
				// Without a "content" object, the server's msg field becomes the toast text.
				if (rCredits != null) {
					Message msg = Message.obtain();
					msg.what = 2;
					msg.obj = rCredits;
					exchangeHandle.sendMessage(msg);
				} else {
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast((String) map.get("msg"));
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
}
