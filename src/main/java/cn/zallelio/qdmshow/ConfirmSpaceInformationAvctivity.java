/*
 * Shows a redeemable item passed in through the intent, collects the contact fields its item type
 * needs, and submits the exchange to the server. setView reads the item and goodsSum from the
 * extras, reveals one input section by item type code, and sets the matching flag among shi, QQ
 * and shouji. For "001" it also fetches saved delivery details, which arrive on
 * DeliveryInfolistener and are forwarded to DeliveryInfoHandle to fill the form. On confirm,
 * submit builds the request from the current fields, vaildate checks it against the flags, and
 * requestExchangeGif posts it; requestExchangeGifListener then closes the progress dialog and
 * shows the outcome.
 */
package cn.zallelio.qdmshow;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.DeliveryInfoParams;
import cn.zallelio.qdmshow.beans.ExchangeGoodsDetial;
import cn.zallelio.qdmshow.beans.ExchangeItemParams;
import cn.zallelio.qdmshow.beans.UserCode2;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.HelpValidate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 确认收货信息Activity
 * 
 */
public class ConfirmSpaceInformationAvctivity extends QDNetWorkActivity implements View.OnClickListener
{
	private Button btn_left;
	private Button btn_right;
	//收货人信息
	private EditText name;
	private EditText phone;
	private EditText postcode;
	private EditText Address;
	private EditText qqno;
	private EditText shoujino;
	
	private DeliveryInfoParams deliveryInfo = new DeliveryInfoParams();
	/**
	 * 确定按钮
	 */
	private Button submitButton;

	private Button cancelButton;
	private LinearLayout ll_qq;
	private LinearLayout ll_shouji;
	
	private LinearLayout ll_shiwu;

	private TextView gif_name;

	private QDImageView img_gif;
	//标题
	private TextView	tv_titile;

	private Bundle bundle = null;
	private ExchangeGoodsDetial exGoods = new ExchangeGoodsDetial();
	/**
	 * Overwritten in setView with the extras' goodsSum, which reads as 0 when that key is missing.
	 */
	private int goodsSum = 1;
	/**
	 * Reassigned by DeliveryInfolistener to the server's content list, and only its last entry is
	 * shown.
	 */
	private List<DeliveryInfoParams> list = new ArrayList<DeliveryInfoParams>();
	
	/**
	 * Set in setView from the item type, and vaildate uses them to decide which fields are
	 * required; setView sets at most one of them.
	 */
	private Boolean shi =false;
	private Boolean shouji=false;
	private Boolean QQ=false;


	public DownLoadListener.OnDownLoadListener requestExchangeGifListener = new DownLoadListener.OnDownLoadListener()
	{
		public void result(String result, int idType)
		{
			// A null reply gets past the first check and is caught by the second, so null and
			// empty both count as a failed request.
			if (!"".equals(result) && result != null) {
				Map<String, Object> map = new QDJsonUtil<Object>().jsonToBean(result, Object.class);
				//0：兑换成功
				if (map.get("retv").toString().equals("0")) {
					// Looper.prepare gives this callback thread a message queue so the dialog and
					// toast calls can run here, and it throws if the thread already has one; quit
					// is called before loop so loop returns at once instead of blocking the
					// thread.
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("兑换成功");
					finish();	
					Looper.myLooper().quit();
					Looper.loop();
				} else {
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast(map.get("msg").toString());
					Looper.myLooper().quit();
					Looper.loop();
				}
			} else {
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");// 网页请求失败
				Looper.myLooper().quit();
				Looper.loop();
			}

		}
	};

	public DownLoadListener.OnDownLoadListener DeliveryInfolistener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
			if (!"".equals(result) && result != null) {
				// Decoded with DeliveryInfoParams as the element type, so content is read as a
				// list of those.
				Map<String, Object> map = new QDJsonUtil<Object>().jsonToBean(result, DeliveryInfoParams.class);
				
				if (list.size() > 0) {
					list.clear();
				}
				list = (List<DeliveryInfoParams>) map.get("content");
				// With several saved records the last one fills the form, e.g. three entries use
				// index 2; with none, only the progress dialog is closed and the fields stay
				// empty.
				if (list != null && list.size() > 0) {
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = list.get(list.size()-1);
					DeliveryInfoHandle.sendMessage(msg);
				}else {
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					Looper.myLooper().quit();
					Looper.loop();
				}
				
			} else {
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");// 网页请求失败
				Looper.myLooper().quit();
				Looper.loop();
			}

		}
	};

	/**
	 * Created in a field initializer, so it is bound to the thread that constructs the activity,
	 * and the form fields are written there rather than on the network callback thread.
	 */
	Handler DeliveryInfoHandle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				DeliveryInfoParams d = (DeliveryInfoParams) msg.obj;
				name.setText(d.getDeliveryName());
				phone.setText(d.getDeliveryPhone());
				postcode.setText(d.getPostcode());
				// Province, city, area and street are joined with no separator into the single
				// address field.
				Address.setText(d.getProvince()+d.getCity()+d.getArea()+d.getDeliveryAddress());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Activity加载入口
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_space_information_activity);
		findView();
		setView();

	}

	public void select()
	{
	}

	public void setView()
	{
		bundle = getIntent().getExtras();
		// The extras must hold exGoods and its item type must be non-null, otherwise the calls
		// below fail on null.
		goodsSum = bundle.getInt("goodsSum");
		exGoods = (ExchangeGoodsDetial) bundle.getSerializable("exGoods");

		// 设定商品信息
		gif_name.setText(exGoods.getName());
		img_gif.setBackgroundImage(exGoods.getIcon());
		// Only one section is revealed; a type other than the three leaves every flag false, so
		// only the common checks in vaildate run.
		if (exGoods.getItemtype().equals("001")) {
			ll_shiwu.setVisibility(View.VISIBLE);
			shi = true;
			requestDeliveryInfo(takeUserCode());
		} else if (exGoods.getItemtype().equals("003")) {
			ll_qq.setVisibility(View.VISIBLE);
			QQ=true;
		} else if (exGoods.getItemtype().equals("002")) {
			shouji = true;
			ll_shouji.setVisibility(View.VISIBLE);
		}

	}

	public UserCode2 takeUserCode() {

		UserCode2 u = new UserCode2();
		// Returns an empty user code when nothing is stored under usercode, and vaildate rejects
		// that case.
		SharedPreferences sharedpreferences = getSharedPreferences("user_info", MODE_PRIVATE);
		String userCode = sharedpreferences.getString("usercode", "");
		u.setUsercode(userCode);
		return u;
	}

	//查找控件
	public void findView()
	{

		tv_titile = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.b_left);
		btn_right = (Button) findViewById(R.id.b_right);
		tv_titile.setText("确认收货信息");
		btn_right.setVisibility(View.GONE);
		btn_left.setOnClickListener(this);
		
		submitButton = (Button) findViewById(R.id.confirm);
		cancelButton = (Button) findViewById(R.id.cancel);
		gif_name = (TextView) findViewById(R.id.gif_name);
		img_gif = (QDImageView) findViewById(R.id.iamge_view);
		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		postcode = (EditText) findViewById(R.id.postcode);
		Address = (EditText) findViewById(R.id.Address);
		ll_shiwu = (LinearLayout) findViewById(R.id.ll_shiwu);
		ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
		ll_shouji = (LinearLayout) findViewById(R.id.ll_shouji);
		qqno = (EditText) findViewById(R.id.qqno);
		shoujino = (EditText) findViewById(R.id.shoujino);

		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	/**
	 * Copies every field, including those in hidden sections, so the request carries empty strings
	 * for inputs the item type does not use.
	 */
	public ExchangeItemParams setExchangeItemParams(){
		ExchangeItemParams exchangeItemParams = new ExchangeItemParams();
		
		exchangeItemParams.setItemId(exGoods.getId());
		exchangeItemParams.setCount(goodsSum);
		exchangeItemParams.setDeliveryName(name.getText().toString());
		exchangeItemParams.setDeliveryPhone(phone.getText().toString());
		exchangeItemParams.setDeliveryAddress(Address.getText().toString());
		exchangeItemParams.setPostcode(postcode.getText().toString());
		exchangeItemParams.setQq(qqno.getText().toString());
		exchangeItemParams.setPhone(shoujino.getText().toString());
		
		return exchangeItemParams;
		
		
	}
	
	
	/**
	 * Checks run in order and the first failure shows its toast and returns false, so the user
	 * sees one message at a time; e.g. a 7-digit delivery phone passes the empty check but fails
	 * the 11-character length check.
	 */
	public boolean vaildate(ExchangeItemParams ep)
	{
		// Stock below 1 blocks the request before any field is looked at.
		if (exGoods.getAmount()<1) {
			QDToast.showToast("库存为空");
			return false;
		}
		if ( HelpValidate.strIsNull(takeUserCode().getUsercode()))
		{
			QDToast.showToast("登录返回码不能为空");
			return false;
		}
		if ( HelpValidate.strIsNull(ep.getItemId().toString().trim()))
		{
			QDToast.showToast("商品ID不能为空");
			return false;
		}
		if ( HelpValidate.strIsNull(ep.getCount().toString().trim()))
		{
			QDToast.showToast("商品数量不能为空");
			return false;
		}
		if (shi) {
			if ( HelpValidate.strIsNull(ep.getDeliveryName().toString().trim()))
			{
				QDToast.showToast("联系人不能为空");
				return false;
			}
			if ( HelpValidate.strIsNull(ep.getDeliveryPhone().toString().trim()))
			{
				QDToast.showToast("收货人电话不能为空");
				return false;
			}
			if (ep.getDeliveryPhone().toString().trim().length() != 11)
			{
				QDToast.showToast("收货人电话输入不正确");
				return false;
			}
			if ( HelpValidate.strIsNull(ep.getPostcode().toString().trim()))
			{
				QDToast.showToast("邮编不能为空");
				return false;
			}
			if ( HelpValidate.strIsNull(ep.getDeliveryAddress().toString().trim()))
			{
				QDToast.showToast("收货地址不能为空");
				return false;
			}
		}
		if (QQ) {
			// Unlike the delivery fields, these inputs are read straight from the view and not
			// trimmed here.
			if ( HelpValidate.strIsNull(qqno.getText().toString()))
			{
				QDToast.showToast("QQ号码不能为空");
				return false;
			}
		}
		if (shouji) {
			if ( HelpValidate.strIsNull(shoujino.getText().toString()))
			{
				QDToast.showToast("手机号码不能为空");
				return false;
			}
		}
		
		return true;
	}

	public void submit()
	{
		// The params are built twice, once to validate and once to send, and both builds read the
		// same current field values.
		if(vaildate(setExchangeItemParams()))
		{
			requestExchangeGif(setExchangeItemParams());
		}	
	}

	/**
	 * 兑换商品
	 * 
	 * @param eip
	 */
	public void requestExchangeGif(ExchangeItemParams eip)
	{
		// The user code is appended as its own query parameter after the serialized params, not as
		// part of the bean.
		requestInterface("usercenter/credit/exchangeItem",
				requestExchangeGifListener, HttpParams.beansToParams("exchangeItemParams", eip)+"&usercode="+takeUserCode().getUsercode()
				);

	}

	@Override
	public void onClick(View v) {
		// The back button and cancel both close the screen without sending anything.
		switch (v.getId()) {
		case R.id.b_left:
			finish();
			break;
		case R.id.confirm:
			submit();
			break;
		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}

	}
	
	private void requestDeliveryInfo(UserCode2 u)
	{
		requestInterface("usercenter/user/getDeliveryInfo", DeliveryInfolistener,
				HttpParams.beansToParams(u));

	}

}
