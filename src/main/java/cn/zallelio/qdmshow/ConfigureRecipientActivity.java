/*
 * Loads the user's shipping address into an edit form, lets the user choose province, city and
 * district from three linked scroll pickers filled from the server, and posts the edited address
 * back. Each download listener parses its JSON reply and passes the result to a Handler created
 * with the activity; that handler's handleMessage updates the views. The pickers run as a chain:
 * the province list loads first, each finished province or city selection requests the child list
 * for that id, and each selection writes the shared fields pstr, cstr, astr and baseaId that
 * save() later sends. The fetch and the save both carry the userCode that takeUserCode builds.
 */
package cn.zallelio.qdmshow;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.DeliveryInfoParams;
import cn.zallelio.qdmshow.beans.ShengShi;
import cn.zallelio.qdmshow.beans.ShengShiId;
import cn.zallelio.qdmshow.beans.UserCode2;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;

import com.example.city.ScrollerNumberPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人资料--设置收货信息activity
 * 
 */
public class ConfigureRecipientActivity extends QDNetWorkActivity
{
	private Button btn_left;
	private TextView  btn_right;
	
	private TextView tv_titile;
	private EditText configure_name;//收货人
	private EditText tema_name;
	private EditText mobile_no;
	private EditText zip_code;
	private EditText detailed_address;
	
	/**
	 * Holds the record last shown by DeliveryInfoHandle; the save request builds a new object
	 * instead of editing this one.
	 */
	private DeliveryInfoParams deliveryInfo = new DeliveryInfoParams();//收货信息
	/**
	 * Built by takeUserCode and sent with both the fetch and the save request.
	 */
	private UserCode2 userCode = null;//usercode
	private List<DeliveryInfoParams> list = new ArrayList<DeliveryInfoParams>();//集合
	private FrameLayout fl_list,fl_shang;
	private ScrollerNumberPicker sheng_list;
	private ScrollerNumberPicker shi_list;
	private ScrollerNumberPicker qu_list;
	private ImageButton ss_button;
	private ShengShiId ssi=new ShengShiId();//省市区id
	private List<ShengShi> ssList = new ArrayList<ShengShi>();//省集合
	private List<ShengShi> shiList = new ArrayList<ShengShi>();//市集合
	private List<ShengShi> quList = new ArrayList<ShengShi>();//区集合
	private ShengShi shengshi=new ShengShi();
	/**
	 * The area names pstr, cstr and astr are first filled by setView from the loaded record, then
	 * overwritten by each picker's endSelect, and setDeliveryInfoParams reads them.
	 */
	private String pstr = "";
	private String cstr = "";
	private String astr = "";
	/**
	 * Id of the most recent area choice; it stays 1 if no record loads and no picker is used, and
	 * that 1 is then sent on save.
	 */
	private int baseaId = 1;//地址id 
	
	private SimpleAdapter s;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configure_recipient_activity);
		// Views are bound before the request starts, so the handlers have widgets to fill when the
		// reply arrives.
		findView();
		takeUserCode();
		requestDeliveryInfo(userCode);//请求收货信息
	}
	/**
	 * 获取usercode
	 */
	public void takeUserCode(){
		userCode = new UserCode2();
		// If no usercode was ever stored, the default "" is used and the requests send an empty
		// usercode.
		String userCodestr = getSharedPreferences("user_info",
				Context.MODE_PRIVATE).getString("usercode", "");// 获得持久化的usercode
		userCode.setUsercode(userCodestr);// 设置usercode
	}

	/**
	 * 找到布局中的控件
	 */
	public void findView(){
		configure_name = (EditText) findViewById(R.id.configure_name);//收货人
		tema_name = (EditText) findViewById(R.id.tema_name);//所在区域
		mobile_no = (EditText) findViewById(R.id.mobile_no);//手机号码
		zip_code = (EditText) findViewById(R.id.zip_code);//邮编
		detailed_address = (EditText) findViewById(R.id.detailed_address);//详细地址
		tv_titile = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.b_left);
		btn_right = (TextView) findViewById(R.id.b_right);
		tv_titile.setText("收货信息");
		btn_right.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		fl_list=(FrameLayout) findViewById(R.id.fl_list);//区域选择
		fl_shang=(FrameLayout) findViewById(R.id.ll_shang);//区域选择
		sheng_list=(ScrollerNumberPicker) findViewById(R.id.sheng);//省列表
		shi_list=(ScrollerNumberPicker) findViewById(R.id.shi);//市列表
		qu_list=(ScrollerNumberPicker) findViewById(R.id.qu);//区列表
		ss_button=(ImageButton) findViewById(R.id.ss_button);
		// Most of these click targets only hide the area overlay; onClick decides per id.
		ss_button.setOnClickListener(this);
		tema_name.setOnClickListener(this);
		sheng_list.setOnClickListener(this);
		shi_list.setOnClickListener(this);
		qu_list.setOnClickListener(this);
		fl_list.setOnClickListener(this);
		fl_shang.setOnClickListener(this);
		configure_name.setOnClickListener(this);
		mobile_no.setOnClickListener(this);
		TextView name=(TextView) findViewById(R.id.name); 
		TextView suoname=(TextView) findViewById(R.id.suoname); 
		TextView mobilename=(TextView) findViewById(R.id.mobliename); 
		
		name.setOnClickListener(this);
		suoname.setOnClickListener(this);
		mobilename.setOnClickListener(this);
	}

	/**
	 * 设置个人资料界面
	 */
	public void setView(DeliveryInfoParams deliveryInfo){
		// Loading keeps the stored address id and area names, so saving without touching the
		// pickers sends them back unchanged.
		baseaId = deliveryInfo.getBaseAddressId();
		pstr = deliveryInfo.getProvince() == null ? "" : deliveryInfo.getProvince();
		cstr = deliveryInfo.getCity() == null ? "" : deliveryInfo.getCity();
		astr = deliveryInfo.getArea() == null ? "" : deliveryInfo.getArea();
		// A missing field (null) shows as an empty field.
		configure_name.setText(deliveryInfo.getDeliveryName());//收货人
		tema_name.setText(pstr + " " + cstr + " " + astr);//所在区域
		mobile_no.setText(deliveryInfo.getDeliveryPhone());//手机号码
		zip_code.setText(deliveryInfo.getPostcode());//邮编
		detailed_address.setText(deliveryInfo.getDeliveryAddress());//详细地址
	}
	
	private void requestArealist(){
		// With no id this fetches the top-level (province) list; the city and district variants
		// call the same path and pass the parent's id in ShengShiId.
		requestInterface("/company/getAreaList",requestArealistLintener,HttpParams.beansToParams("areaListParams"));
	}
	private void requestArealistshi(ShengShiId ssi){
		requestInterface("/company/getAreaList",requestArealistLintenershi,HttpParams.beansToParams("areaListParams",ssi));
	}
	private void requestArealistqu(ShengShiId ssi){
		requestInterface("/company/getAreaList",requestArealistLintenerqu,HttpParams.beansToParams("areaListParams",ssi));
	}
	/**监听器
	 * 
	 */
	public DownLoadListener.OnDownLoadListener requestArealistLintener=new DownLoadListener.OnDownLoadListener() {
		
		public void result(String result,int isLoadMore){
			// "".equals(null) is false, so a null result passes the first test and is stopped by
			// the second.
			if(!"".equals(result)&&result!=null)
			{
				if(ssList!=null&&ssList.size()>0)
				{
					// The old list is emptied before the reference is replaced by the parsed
					// "content" list.
					ssList.clear();
				}
				Map<String, Object> map = new QDJsonUtil<ShengShi>().jsonToBean(result, ShengShi.class);
				ssList = (List<ShengShi>) map.get("content");//省列表数据
				if (ssList != null && ssList.size() > 0) {
					Message msg = Message.obtain();
					msg.what=1;
					msg.obj=ssList;
					// The picker is filled from ShengShiHandle, not from this listener.
					ShengShiHandle.sendMessage(msg);
				} else {
					// Looper.prepare gives this thread a message queue so the toast can be shown
					// from it, and it throws if the thread already has one; the looper is quit
					// before Looper.loop, so loop returns at once.
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("信息空数据");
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
	
public DownLoadListener.OnDownLoadListener requestArealistLintenershi=new DownLoadListener.OnDownLoadListener() {

		
		public void result(String result,int isLoadMore){
			if(!"".equals(result)&&result!=null)
			{
				if(shiList!=null&&shiList.size()>0)
				{
					shiList.clear();
				}
				Map<String, Object> map = new QDJsonUtil<ShengShi>().jsonToBean(result, ShengShi.class);
				// Replaces shiList with the cities of the province whose id was sent.
				shiList = (List<ShengShi>) map.get("content");//市列表数据
				if (shiList != null && shiList.size() > 0) {
					Message msg = Message.obtain();
					msg.what=2;
					msg.obj=shiList;
					ShengShiHandle.sendMessage(msg);
				} else {
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("信息空数据");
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
	public DownLoadListener.OnDownLoadListener requestArealistLintenerqu=new DownLoadListener.OnDownLoadListener() {

		
		public void result(String result,int isLoadMore){
			if(!"".equals(result)&&result!=null)
			{
				if(quList!=null&&quList.size()>0)
				{
					quList.clear();
				}
				Map<String, Object> map = new QDJsonUtil<ShengShi>().jsonToBean(result, ShengShi.class);
				quList = (List<ShengShi>) map.get("content");//区列表数据
				if (quList != null && quList.size() > 0) {
					Message msg = Message.obtain();
					msg.what=3;
					msg.obj=quList;
					ShengShiHandle.sendMessage(msg);
				} else {
					// An empty district list is not an error: what 4 sets up a
					// province-and-city-only area instead of showing a toast.
					Message msg = Message.obtain();
					msg.what=4;
					ShengShiHandle.sendMessage(msg);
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
	 * 省市区数据显示
	 */
	Handler ShengShiHandle=new Handler(){
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
			case 1:
				setShengShi((List<ShengShi>) msg.obj);
				break;
			case 2:
				setShi((List<ShengShi>) msg.obj);
				break;
			case 3:
				setQu((List<ShengShi>) msg.obj);
				break;
			case 4:
				// With no districts the area text holds only province and city, no district is
				// saved, and the district picker is hidden.
				astr = "";
				qu_list.setVisibility(View.GONE);
				tema_name.setText(sheng_list.getSelectedText()+" "+shi_list.getSelectedText());
				break;
			default:
				break;
			}
			
		}
	};
	
	/**
	 * Turns picker selections into actions: 1 (province chosen) loads cities, 2 (city chosen)
	 * loads districts, 3 (district chosen) rewrites the area text.
	 */
	Handler selecthandler = new Handler(){
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
			case 1:
				requestArealistshi((ShengShiId)msg.obj);
				break;
			case 2:
				requestArealistqu((ShengShiId)msg.obj);
				break;
			case 3:
				tema_name.setText(sheng_list.getSelectedText()+" "+shi_list.getSelectedText()+" "+qu_list.getSelectedText());
				break;
			default:
				break;
			}
			
		}
	};
	
	public void setShengShi(List<ShengShi> sslist)
	{
		sheng_list.setVisibility(View.VISIBLE);
		sheng_list.setData(sslist);
		sheng_list.setDefault(0);
		// Each finished scroll records the province name and id and asks for its cities; for
		// example, ending on id 5 sets baseaId to 5 and requests the cities under 5.
		sheng_list.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener()
		{
			
			public void endSelect(int id, String text) {
				pstr = text;
			    ShengShiId shi=new ShengShiId();
			    baseaId = id;
			    shi.setId(id);
			    Message msg = Message.obtain();
				msg.what=1;
				msg.obj=shi;
				selecthandler.sendMessage(msg);
			
			}

			
			public void selecting(int id, String text) {
				
			}
        });     				
	};
	
	public void setShi(List<ShengShi> sslist)
	{
		shi_list.setVisibility(View.VISIBLE);
		shi_list.setData(sslist);
		shi_list.setDefault(0);
		// A finished city scroll overwrites baseaId with the city id, so baseaId holds the deepest
		// level chosen so far, then requests that city's districts.
		shi_list.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener()
		{
			
			public void endSelect(int id, String text) {
				cstr = text;
				ShengShiId shi=new ShengShiId();
				baseaId = id;
				shi.setId(id);
				Message msg = Message.obtain();
				msg.what=2;
				msg.obj=shi;
				selecthandler.sendMessage(msg);
			}

			
			public void selecting(int id, String text) {
				
			}
       });     				
	};

	
	public void setQu(List<ShengShi> sslist)
	{
		qu_list.setVisibility(View.VISIBLE);
		qu_list.setData(sslist);
		if(sslist.size()>0)
		{qu_list.setDefault(1);}
		// The district choice ends the chain: it sets astr and baseaId and only refreshes the
		// displayed area text.
		qu_list.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener()
		{
			
			public void endSelect(int id, String text) {
				astr = text;
				baseaId = id;
				Message msg = Message.obtain();
				msg.what=3;
				selecthandler.sendMessage(msg);
			}

			
			public void selecting(int id, String text) {
				
			}
       });     				
	};
	
	
	
	/**
	 * 请求收货信息
	 */
	private void requestDeliveryInfo(UserCode2 u){
		// Sends the usercode bean; the reply is handled by DeliveryInfolistener.
		requestInterface("usercenter/user/getDeliveryInfo",DeliveryInfolistener,HttpParams.beansToParams(u));
	}
	
	/**
	 * 收货信息列表数据
	 */
	public DownLoadListener.OnDownLoadListener DeliveryInfolistener = new DownLoadListener.OnDownLoadListener() {
		public void result(String result,int isLoadMore){
			if(!"".equals(result)&&result!=null) {
				Map<String, Object> map = new QDJsonUtil<DeliveryInfoParams>().jsonToBean(result, DeliveryInfoParams.class);
				if(list.size()>0)
				{
					list.clear();
				}
				list = (List<DeliveryInfoParams>) map.get("content");//收货信息列表
				if (list != null && list.size() > 0) {
					Message msg = Message.obtain();
					msg.what = 1;
					// The last record in the list is shown; with three saved addresses, index 2
					// fills the form.
					msg.obj = list.get(list.size()-1);
					DeliveryInfoHandle.sendMessage(msg);
				} else {
					// With no saved record only the loading dialog closes, without a toast; the
					// form stays blank and baseaId keeps its initial 1.
					Looper.prepare()	;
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
	 * 收货信息
	 */
	Handler DeliveryInfoHandle = new Handler(){
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch(msg.what)
			{
			case 1:
				// The record is kept in deliveryInfo, then setView copies it into the form and the
				// area fields.
				deliveryInfo = (DeliveryInfoParams)msg.obj;
				setView(deliveryInfo);
				break;
			case 2:
				// Sent from the ss_button click: shows the picker overlay and starts the province
				// load that begins the chain.
				fl_list.setVisibility(View.VISIBLE);
				requestArealist();
				break;
			default:
				break;
			}
			
		}
	};
	
	/**
	 * 收货信息
	 */
	public DeliveryInfoParams setDeliveryInfoParams(){
		// Built from the current widget text and the shared area fields, so picker choices made
		// after loading replace the loaded area; isDefault is always 1.
		DeliveryInfoParams d=new DeliveryInfoParams();
		d.setDeliveryName(configure_name.getText().toString()+"");//收货人
		d.setDeliveryPhone(mobile_no.getText().toString()+"");//手机号码
		d.setDeliveryAddress(detailed_address.getText().toString()+"");//详细地址
		d.setPostcode(zip_code.getText().toString());
		d.setIsDefault(1);
		d.setBaseAddressId(baseaId);
		d.setArea(astr);
		d.setCity(cstr);
		d.setProvince(pstr);
		return d;
	}
	
	/**
	 * 收货信息校验，目前总是通过
	 */
	public boolean validata(DeliveryInfoParams dp){
		return true;
	}
	

	/**
	 * 保存
	 */
	public void save(){
		// Validation and the request each get their own object, both built from the same current
		// field values.
		if(validata(setDeliveryInfoParams())){
			requestmodifyDeliveryInfo(setDeliveryInfoParams(), userCode);
		} 
	}
	
	/**
	 * 请求修改收货信息请求链接
	 */
	private void requestmodifyDeliveryInfo(DeliveryInfoParams dp, UserCode2 userCode){
		// The usercode goes on as one more parameter after the encoded delivery bean.
		requestInterface("usercenter/user/modifyDeliveryInfo",requestmodifyDeliveryInfoListener,HttpParams.beansToParams("deliveryInfoParams", dp) + "&usercode=" + userCode.getUsercode());
	}
	
	/**
	 * 修改收货信息监听器
	 */
	public DownLoadListener.OnDownLoadListener requestmodifyDeliveryInfoListener = new DownLoadListener.OnDownLoadListener() {
		public void result(String result,int isLoadMore){
			if(!"".equals(result)&&result!=null)
			{
				Map<String, Object> map = new QDJsonUtil<Object>().jsonToBean(result, Object.class);
				String r = (String) map.get("retv");//获取返回值
				// retv "0" means success: a toast is shown and the activity finishes; any other
				// value shows the server's "msg" text and keeps the form open.
				if("0".equals(r))
				{//保存成功
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("保存成功");
					finish();
					Looper.myLooper().quit();
					Looper.loop();
				}else//保存失败
				{	Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast((String) map.get("msg"));
					Looper.myLooper().quit();
					Looper.loop();
					}
				
			}else
			{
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
		// The left button closes without saving and the right one saves; ss_button opens the area
		// picker through DeliveryInfoHandle, and every other listed id, including the area field
		// itself, only hides the overlay.
		case R.id.b_left:
			finish();
			break;
		case R.id.b_right:
			save();
			break;
		case R.id.tema_name:
			fl_list.setVisibility(View.GONE);
			break;
		case R.id.ss_button:
			Message msg = Message.obtain();
			msg.what = 2;
			DeliveryInfoHandle.sendMessage(msg);
			break;
		case R.id.ll_shang:
			fl_list.setVisibility(View.GONE);
			break;
		case R.id.name:
			fl_list.setVisibility(View.GONE);
			break;
		case R.id.configure_name:
			fl_list.setVisibility(View.GONE);
			break;
		case R.id.suoname:
			fl_list.setVisibility(View.GONE);
			break;
		case R.id.mobliename:
			fl_list.setVisibility(View.GONE);
			break;
		case R.id.mobile_no:
			fl_list.setVisibility(View.GONE);
			break;
		case R.id.fl_list:
			fl_list.setVisibility(View.GONE);
			break;
		default:
			break;
		
		}
		
	}

}
