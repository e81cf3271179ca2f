/*
 * Sets up the home screen. onCreate copies a bundled launcher image to external storage, reads
 * today's date and binds the views. It then wires click and key handlers, fills the industry grid
 * and hot-company strip, asks the server for festival-splash and home-promotion data, and starts
 * the entrance animations. The industry and company lists come from a serialized cache when one
 * exists, otherwise from network requests. Those requests' listeners parse the JSON, cache
 * non-empty results and post a Message to industryhandler, which applies the data to the views on
 * the main thread. The order in onCreate matters: getSystemTime fills mYear, mMonth and mDay
 * before findView formats them, and findView assigns the fields every later step uses.
 */
package cn.zallelio.qdmshow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.adapter.HomePageAdapter;
import cn.zallelio.qdmshow.android.util.QDLunarCalendar;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.android.view.QDHomePageGridView;
import cn.zallelio.qdmshow.android.view.QDHotCompanyImageView;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.android.view.QDLinearLayout;
import cn.zallelio.qdmshow.android.view.QDLinearLayout.OnDownImgEnd;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.back.BackCompanyList;
import cn.zallelio.qdmshow.beans.back.BackFestivalSplash;
import cn.zallelio.qdmshow.beans.back.BackHomeActivity;
import cn.zallelio.qdmshow.beans.back.BackIndustryTypeList;
import cn.zallelio.qdmshow.beans.params.ParamsFestivalSplash;
import cn.zallelio.qdmshow.beans.params.ParamsHomeActivity;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.service.DownLoadListener.OnDownLoadListener;
import cn.zallelio.qdmshow.util.GlobalStaticMethod;
import cn.zallelio.qdmshow.util.QDSerializableUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class HomePageActivity  extends QDNetWorkActivity{
	
	/**
	 * Log tag shared by every log call here, including the anonymous listeners and the handler.
	 */
	protected static final String TAG = "HomePageActivity";
	//首页Grid列表
	private QDHomePageGridView gridView;
	//行业Grid适配器
	private HomePageAdapter industryGridViewAdapter;
	
	/**
	 * 行业列表
	 */
	private List<BackIndustryTypeList> industryList = new ArrayList<BackIndustryTypeList>();
	/**
	 * 推荐公司列表
	 */
	private List<BackCompanyList> companyList = new ArrayList<BackCompanyList>();
	
	/**
	 * Keys under which QDSerializableUtil stores and reads the cached lists: SEARCHDATA holds the
	 * industry list and COMPANYDATA the hot-company list.
	 */
	private static final String 	SEARCHDATA 					= "HomePageActivity000001";
	private static final String 	COMPANYDATA 				= "HomePageActivity000002";
	
	/**
	 * Message.what codes the download listeners put on industryhandler; the industry list uses the
	 * literal 0 instead of a named constant.
	 */
	private static final int FESTIVALSPLASHWHAT = 1001;
	private static final int HOMEACTIVITYWHAT = 1002;
	private static final int COMPANYWHAT = 1003;
	
	//扫一扫
	private Button btnScan;
	
	//设置
	private TextView btnSetting;
	
	//搜索控件
	private EditText editSearch;
	
	//查询按钮
	private Button btnSearchAll;
	
	/**
	 * Views looked up in findView. llbg1 and llbg2 take the two festival backgrounds, and
	 * llactivity1 with ivactivity forms the promotion overlay built in the HOMEACTIVITYWHAT case.
	 */
	private ImageView ivLogoAnimation;
	private ImageView ivLogoWord;
	private RelativeLayout rvSearch;
	private QDLinearLayout llbg1;
	private QDLinearLayout llbg2;
	private QDLinearLayout llactivity1;
	private QDImageView ivactivity;
	private TextView tvMonth;
	private TextView tvDay;
	
	private TextView tvNearCompany;
	private TextView tvLunarCalendar;
	
	private LinearLayout llDate;
	
	private LinearLayout llHot;
	
	private ImageView imgCalculator;
	
	/**
	 * Request codes for startActivityForResult: scanEvent passes TO_SCAN and calendarEvent passes
	 * SELECT_CALENDAR.
	 */
	private static final int		SELECT_CITY 				= 100;
	private static final int 	    SELECT_CALENDAR 			= 200;
	private static final int		TO_SCAN						= 99;
	
	private LinearLayout llConsumptionComplaint;
	private LinearLayout llQualityNotification;
	private LinearLayout llRightsCommunity;
	
	private RelativeLayout rlCalendar;
	
	/**
	 * Today's year, month and day of month, set by getSystemTime; mMonth follows Calendar.MONTH,
	 * so January is 0.
	 */
	private int mYear,mMonth,mDay;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Makes sure the target file and its parent folders exist, then overwrites it with the
		// asset; an IOException from any step is caught and ignored, so the screen still loads.
		try {
			String retStr = Environment.getExternalStorageDirectory().getAbsolutePath();
			// The target is ic_launcher.png inside a dotdotx folder directly under the external
			// storage directory.
			String path=retStr+"/dotdotx/ic_launcher.png";
			File f = new File(path);
			if(!f.exists()){
				File pathDir=f.getParentFile();
				pathDir.mkdirs();
				f.createNewFile();
			}
			copyBigDataToSD(f);
		} catch (IOException e1) {
		}
		
		// Must come before findView, because every findViewById lookup reads from this layout.
		setContentView(R.layout.activity_home_page);
		
		//获取系统的时间，得到当前的年月日
		getSystemTime();
		//控件的获取
		findView();
		//扫描二维码
		scanEvent();

		//天气和日期的事件
		calendarEvent();
		//附近的公司事件
		nearCompanyEvent();
		
		//行业列表
		getsIndustryList();
		//推荐公司列表
		getCompanyList();
		//行业GridView
		industryGridView();
		//行业列表事件
		industryEvent();
		
		//请求节日开屏背景数据（双背景）
		requestFestivalSplash();
		//首页启动活动的获取
		requestHomeActivity();
		
		//设置按钮事件
		settingEvent();
		//查询事件
		searchEvent();
		
		//计算器事件
		calculatorEvent();
		
		//获取农历日期
		getLunarCalendar();
		
		//消费投诉
		consumptionComplaintEvent();
		//品质通告
		qualityNotificationEvent();
		//维权社区
		rightsCommunityEvent();
		
		//开始动画
		startLogoAnimation();
		//开始logoTranslate动画
		startLogoAnimationByTranslate();
		//开始logo文字ALPHA动画
		startLogoAnminationByAlpha();
		//天气动画
		startDateAndWeatherTranslate();
		//底部标题动画
		startBottomTitle();
	}
	
	/**
	 * Copies the asset ic_launcher.png byte for byte into f, replacing whatever f held. It reads
	 * up to 1024 bytes at a time and writes only the count actually read, so a 2500-byte asset
	 * gives writes of 1024, 1024 and 452. The loop stops once read returns -1 at end of stream, or
	 * 0. Any IOException is passed up to onCreate.
	 */
	private void copyBigDataToSD(File f) throws IOException  {
		OutputStream myOutput = new FileOutputStream(f);
		InputStream myInput = this.getAssets().open("ic_launcher.png");
		byte[] buffer = new byte[1024];
		// The first read happens before the loop so the while test already has a count before any
		// write.
		int length = myInput .read(buffer);
		while(length >0)
		{
		    myOutput.write(buffer, 0, length); 
		    length = myInput.read(buffer);
		}

		// Output is flushed before the streams are closed.
		myOutput.flush();
		myInput.close();
		myOutput.close();
		}
	
	/**
	 * Assigns every view field and sets the date labels. All later wiring relies on these fields,
	 * so this must run after setContentView and after getSystemTime.
	 */
	private void findView(){
		tvNearCompany=(TextView)findViewById(R.id.text_near_company);
		imgCalculator=(ImageView)findViewById(R.id.img_calculator);
		
		gridView=(QDHomePageGridView)findViewById(R.id.gridview);
		
		editSearch=(EditText)findViewById(R.id.edit_searchs);
		editSearch.setOnKeyListener(keyListener);
		
		llHot=(LinearLayout)findViewById(R.id.ll_hot);
		
		btnSetting=(TextView)findViewById(R.id.btn_setting);
		btnSearchAll=(Button)findViewById(R.id.btn_search);
		ivLogoAnimation=(ImageView)findViewById(R.id.iv_logo_animation);
		ivLogoWord=(ImageView)findViewById(R.id.iv_logo_word);
		rvSearch=(RelativeLayout)findViewById(R.id.rv_search);
		llbg1=(QDLinearLayout) findViewById(R.id.ll_bg_1);
		llbg2=(QDLinearLayout) findViewById(R.id.ll_bg_2);
		llactivity1=(QDLinearLayout) findViewById(R.id.ll_activity_1);
		// Returning true consumes touches that reach the overlay itself and that its children do
		// not handle, so taps on the promotion panel do not fall through to the views behind it.
		llactivity1.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		ivactivity=(QDImageView) findViewById(R.id.iv_activity);
		
		btnScan=(Button)findViewById(R.id.btn_scan);
		tvMonth=(TextView)findViewById(R.id.text_month);
		tvDay=(TextView)findViewById(R.id.text_day);
		tvLunarCalendar=(TextView)findViewById(R.id.text_lunar_calendar);
		
		llDate=(LinearLayout)findViewById(R.id.ll_date);
		
		rlCalendar=(RelativeLayout)findViewById(R.id.rl_calendar);
		
		//消费投诉
		llConsumptionComplaint=(LinearLayout)findViewById(R.id.ll_consumption_complaint);
		//品质通告
		llQualityNotification=(LinearLayout)findViewById(R.id.ll_quality_notification);
		//维权社区
		llRightsCommunity=(LinearLayout)findViewById(R.id.ll_rights_community);
		
		// Shifts the 0-based month, then pads to two digits: in March Calendar.MONTH is 2, so
		// 2+1=3 and the label reads "03", while November gives 10+1=11 and "11". The day is used
		// as is, so the 7th shows "07".
		tvMonth.setText((mMonth+1)<10?"0"+(mMonth+1):(mMonth+1)+"");
		tvDay.setText(mDay<10?"0"+mDay:mDay+"");
		
	}

	
	
	/**
	 * Appends one clickable tile per entry of companyList to llHot, in list order. It runs on the
	 * main thread, either from getCompanyList on a cache hit or from the COMPANYWHAT message after
	 * a download. Children already in llHot are not removed.
	 */
	private void setHotCompany(){
		for (int i = 0; i < companyList.size(); i++) {
			QDHotCompanyImageView imageView=new QDHotCompanyImageView(context);
			// Width, height and margin are plain pixel values, since LinearLayout.LayoutParams
			// takes pixels; each tile uses 155 px of row width including the 15 px right gap.
			LayoutParams lp=new LayoutParams(140, 140);
			lp.setMargins(0, 0, 15, 0);
			imageView.setLayoutParams(lp);
			// The company bean is stored on the view so the click handler can read it back from v
			// instead of capturing the loop index.
			imageView.setBackCompany(companyList.get(i));
			imageView.setBackgroundImage(companyList.get(i).getImg());
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					BackCompanyList recommend=((QDHotCompanyImageView)v).getBackCompany();
					Bundle bundle=new Bundle();
					bundle.putSerializable("COMPANY", recommend);
					bundle.putString("companyImg", recommend.getImg());
					bundle.putString("companyName", recommend.getName());
					bundle.putString("phone", recommend.getPhone());
					
					String title;
					// Title fallback: the short name unless it is the empty string, then the
					// English short name, then the full name. For example, short name "" and
					// English short name "ABC" give the title "ABC".
					if(!"".equals(recommend.getSimpleName())){
						title=recommend.getSimpleName();
					}else if(!"".equals(recommend.getEnSimpleName())){
						title=recommend.getEnSimpleName();
					}else{
						title=recommend.getName();
					}
					
					bundle.putString("title",title);
					
					// The target gets the whole bean under COMPANY, plus image, name, phone and
					// the chosen title as separate strings.
					Intent intent=new Intent(HomePageActivity.this,IndustryTabGroup.class);
					intent.putExtras(bundle);
					startActivity(intent);
					
				}
			});
			llHot.addView(imageView);
		}
	}
	
	//开始动画
	private void startLogoAnimation(){
		// Assumes the background set in the layout is an AnimationDrawable; any other drawable
		// makes this cast throw.
		AnimationDrawable anim=(AnimationDrawable) ivLogoAnimation.getBackground();
		anim.start();
	}
	
	/**
	 * First step of a chain: the logo slide ends by revealing the search bar and sliding it in,
	 * and that slide ends by bouncing in the search button.
	 */
	private void startLogoAnimationByTranslate(){
		Animation animation=AnimationUtils.loadAnimation(this, R.anim.logo_anmination_translate);
		ivLogoAnimation.startAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// rvSearch is made visible before its own animation starts, so the slide plays on
				// a shown view.
				rvSearch.setVisibility(View.VISIBLE);
				startSearchAnminationByTranslate();
			}
		});
	}
	
	private void startLogoAnminationByAlpha(){
		Animation alphaAnimation=AnimationUtils.loadAnimation(this, R.anim.logo_anmination_alpha);
		ivLogoWord.startAnimation(alphaAnimation);
	}
	
	private void startDateAndWeatherTranslate(){
		Animation animation=AnimationUtils.loadAnimation(this, R.anim.date_translate);
		llDate.startAnimation(animation);
	}
	
	/**
	 * Starts three separate slide animations, one per bottom entry, each with
	 * AnticipateInterpolator so the movement first pulls back briefly and then moves forward.
	 */
	private void startBottomTitle(){
		Animation animation1=AnimationUtils.loadAnimation(this, R.anim.consumption_complaint_translate);
		animation1.setInterpolator(new AnticipateInterpolator());
		llConsumptionComplaint.startAnimation(animation1);
		
		Animation animation2=AnimationUtils.loadAnimation(this, R.anim.quality_notification_translate);
		animation2.setInterpolator(new AnticipateInterpolator());
		llQualityNotification.startAnimation(animation2);
		
		Animation animation3=AnimationUtils.loadAnimation(this, R.anim.rights_community_translate);
		animation3.setInterpolator(new AnticipateInterpolator());
		llRightsCommunity.startAnimation(animation3);
	}
	
	private void startSearchAnminationByTranslate(){
		Animation animation=AnimationUtils.loadAnimation(this, R.anim.search_translate);
		rvSearch.startAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				startSearchButtonByTranslate();
			}
		});
	}
	
	private void startSearchButtonByTranslate(){
		// Made visible first, then dropped in with BounceInterpolator; this is the last link of
		// the chain begun in startLogoAnimationByTranslate.
		btnSearchAll.setVisibility(View.VISIBLE);
		Animation animation=AnimationUtils.loadAnimation(this, R.anim.search_button_translate);
		animation.setInterpolator(new BounceInterpolator());
		btnSearchAll.startAnimation(animation);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected Boolean isShowBottomTabar() {
		return false;
	}
	
	
	private void nearCompanyEvent(){
		
		tvNearCompany.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomePageActivity.this,NearCompanyActivity.class);	
				startActivity(intent);
			}
		});
	}
	
	private void calculatorEvent(){
		imgCalculator.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomePageActivity.this,EnterpriseCollectGroupActivity.class);	
				startActivity(intent);
			}
		});
	}
	
	private void scanEvent(){
		btnScan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomePageActivity.this,CaptureActivity.class);
				// TO_SCAN lets a result handler tell the scanner's result apart from the
				// calendar's.
				startActivityForResult(intent, TO_SCAN);
			}
		});
	}
	
	/**
	 * Builds a QDLunarCalendar for now and drops the first five characters of its toString text.
	 * The rest goes both to the label and to the static field GlobalStaticMethod.lunarCalendar,
	 * where other code can read it. A text shorter than five characters would make substring
	 * throw.
	 */
	private void getLunarCalendar(){
		Calendar cld = Calendar.getInstance();
		QDLunarCalendar lc=new QDLunarCalendar(cld);
		String lunarStr = "";
		lunarStr += lc.toString();
		GlobalStaticMethod.lunarCalendar = lunarStr.substring(5, lunarStr.length());
		tvLunarCalendar.setText(lunarStr.substring(5, lunarStr.length()));
		Log.d(TAG, "lunarStr="+lunarStr);
	}
	
	
	private void calendarEvent(){
		rlCalendar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomePageActivity.this,WeatherCalendarActivity.class);	
				Bundle bundle=new Bundle();
				intent.putExtras(bundle);
				// The bundle added above is empty. overridePendingTransition is called right after
				// starting the activity so its bottom-to-top entrance replaces the default
				// transition.
				startActivityForResult(intent, SELECT_CALENDAR);
				HomePageActivity.this.overridePendingTransition(R.anim.buttom_to_top,R.anim.top_to_buttom);

			}
		});
	}
	
	
	//消费投诉事件
	private void consumptionComplaintEvent(){
		llConsumptionComplaint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomePageActivity.this,ConsumptionComplaintActivity.class);	
				startActivity(intent);
			}
		});
	}
	
	//品质通告事件
	private void qualityNotificationEvent(){
		llQualityNotification.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomePageActivity.this,QualityBulletinActivity.class);	
				startActivity(intent);
			}
		});
	}
	
	//维权社区事件
	private void rightsCommunityEvent(){
		llRightsCommunity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomePageActivity.this,QualityProblemActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("title","维权社区");
				// The url goes in through putExtra, and putExtras then merges the bundle into the
				// same extras, so the target receives both url and title.
				intent.putExtra("url","http://community.example/");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	
	
	//设置事件
	private void settingEvent(){
		btnSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomePageActivity.this,MoreActivity.class);	
				startActivity(intent);
			}
		});
	}
	
	//查询事件
	private void searchEvent(){
		btnSearchAll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
	}
	
	/**
	 * Shared by the search button and the Enter key. An empty keyword only shows a toast; any
	 * other text, even spaces, opens HomeSearchResultActivity with the text under "keyword".
	 */
	private void search(){
		String keyword=editSearch.getText().toString();
		if(keyword==null || "".equals(keyword)){
			QDToast.showToast("请输入搜索内容");
		}else{
			Intent intent=new Intent(HomePageActivity.this,HomeSearchResultActivity.class);	
			Bundle bundle=new Bundle();
			bundle.putString("keyword", keyword);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	
	/**
	 * Only a non-empty list gets an adapter; a null or empty list leaves the grid as it was. Each
	 * call builds a new HomePageAdapter over the current industryList object.
	 */
	private void industryGridView(){
			if(industryList!=null && industryList.size()>0){
				industryGridViewAdapter=new HomePageAdapter(HomePageActivity.this, industryList);
				gridView.setAdapter(industryGridViewAdapter);
				industryGridViewAdapter.notifyDataSetChanged();
			}
	}
	
	
	private void industryEvent(){
		// ColorDrawable(0) is fully transparent, since its ARGB value is 0, which hides the grid's
		// default press highlight.
		gridView.setSelector(new ColorDrawable(0));  
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				Intent intent=new Intent(HomePageActivity.this,IndustryActivity.class);	
				Bundle bundle=new Bundle();
				// position indexes industryList directly, which lines up because the adapter was
				// built over this same list object.
				bundle.putInt("industryId", industryList.get(position).getId());
				bundle.putString("industryName", industryList.get(position).getName());
				intent.putExtras(bundle);
				startActivity(intent);
				
			}
		});
	}
	
	
	/**
	 * Acts only on the key-up of Enter, so the key-down passes through. It hides the soft
	 * keyboard, runs the same search as the button, and returns true so the EditText does not also
	 * handle that key-up.
	 */
	private OnKeyListener keyListener=new OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if(event.getAction()==KeyEvent.ACTION_UP && keyCode==KeyEvent.KEYCODE_ENTER){
				Log.d(TAG, "v="+v.getId());
				InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				
				search();
				return true;
			}
			
			return false;
		}
	};
	
	
	/**
	 * Created as a field, so it binds to the main thread's Looper while the activity is
	 * constructed; every download listener posts here, so view changes happen on the UI thread.
	 * What 0 rebuilds the grid, and the named codes apply the splash, the promotion overlay and
	 * the company strip.
	 */
	Handler industryhandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				industryGridView();
				break;
			case HomePageActivity.FESTIVALSPLASHWHAT://节日开屏
				BackFestivalSplash backFestivalSplash=(BackFestivalSplash)msg.obj;
				// With a type of 0 or below nothing changes. Otherwise img must hold at least two
				// ';'-separated parts: "a.png;b.png" gives a.png to llbg1 and b.png to llbg2, and
				// the logo and its word image are hidden.
				if(backFestivalSplash.getType()>0){
					llbg1.setBackgroundImage(backFestivalSplash.getImg().split(";")[0]);
					llbg2.setBackgroundImage(backFestivalSplash.getImg().split(";")[1]);
					ivLogoAnimation.setVisibility(View.INVISIBLE);
					ivLogoWord.setVisibility(View.INVISIBLE);
				}
				break;
			case HomePageActivity.HOMEACTIVITYWHAT://活动启动
				// Declared final so the nested end listener, click handler and runnable can
				// capture it.
				final BackHomeActivity backHomeActivity=(BackHomeActivity)msg.obj;
				if(backHomeActivity.getType()>0){
					
					// The end listener is attached before setBackgroundImage is called below, so
					// it is already in place when the image load begins.
					llactivity1.setOnDownImgEnd(new OnDownImgEnd() {

						@Override
						public void end() {
							// Once the image is ready, the overlay is shown, gets its button only
							// when buttonImg is non-null, and drops in with a 1000 ms bounce.
							llactivity1.setVisibility(View.VISIBLE);
							if(backHomeActivity.getButtonImg()!=null){
								ivactivity.setBackgroundImage(backHomeActivity.getButtonImg());
								ivactivity.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent=new Intent();
										Bundle bundle=new Bundle();
										// The button opens the promotion link in
										// QualityProblemActivity with isShowTitle set to false.
										bundle.putString("url", backHomeActivity.getLink());
										bundle.putBoolean("isShowTitle", false);
										intent.putExtras(bundle);
										intent.setClass(HomePageActivity.this, QualityProblemActivity.class);
										startActivity(intent);			
									}
								});
							}
							
							Animation animation=AnimationUtils.loadAnimation(HomePageActivity.this, R.anim.top_to_buttom_2);
							animation.setDuration(1000);
							animation.setInterpolator(new BounceInterpolator());
							llactivity1.startAnimation(animation);
							Runnable runnable=new Runnable(){
								@Override
								public void run() {
									Animation animation=AnimationUtils.loadAnimation(HomePageActivity.this, R.anim.buttom_to_top_2);
									animation.setDuration(1000);
									animation.setInterpolator(new BounceInterpolator());
									animation.setAnimationListener(new AnimationListener() {
										@Override
										public void onAnimationStart(
												Animation animation) {
											
										}

										@Override
										public void onAnimationRepeat(
												Animation animation) {
											
										}

										@Override
										public void onAnimationEnd(
												Animation animation) {
											// After the rise-out animation the overlay is set to
											// GONE, so it no longer takes space in the layout.
											llactivity1.setVisibility(View.GONE);
										} 
									});
								
									llactivity1.startAnimation(animation);
								}
							};
							// getStayTime counts seconds, and the exit is posted that long after
							// the drop-in starts. A stay time of 3 schedules it at 3000 ms, 2000
							// ms after the 1000 ms drop-in settles. The Handler uses the Looper of
							// whichever thread calls end().
							Handler handler=new Handler();
							handler.postDelayed(runnable, backHomeActivity.getStayTime()*1000);
						}
					});

					llactivity1.setBackgroundImage(backHomeActivity.getImg());
				
				}
				break;
			case HomePageActivity.COMPANYWHAT:
				setHotCompany();
				break;
			}
		};
	};
	
	
	
	/**
	 * Runs when company/getIndustryTypeList answers. A reply that is neither null nor empty is
	 * parsed with QDJsonUtil, whose map holds the list under "content". That list replaces
	 * industryList, is cached under SEARCHDATA when it has entries, and what 0 is posted so the
	 * grid is rebuilt on the main thread. A null or empty reply closes the loading dialog and
	 * shows a failure toast.
	 */
	public DownLoadListener.OnDownLoadListener industryListener=new OnDownLoadListener() {
		
		@Override
		public void result(String result,int idType) {
			// A null result fails the second test, because "".equals(null) is false, so both null
			// and "" take the failure branch.
			if(!"".equals(result) && result!=null){
				Log.i(TAG, result);
				QDJsonUtil<BackIndustryTypeList> q=new QDJsonUtil<BackIndustryTypeList>();
				Map<String,Object> m=q.jsonToBean(result, BackIndustryTypeList.class);
				
				industryList=(List<BackIndustryTypeList>)m.get("content");
				// Only non-empty lists are cached, so after an empty reply the next launch finds
				// no cache and asks the server again.
				if(industryList.size()>0){
					QDSerializableUtil.writeObject(SEARCHDATA,industryList);
				}
				Message msg=Message.obtain();
				msg.what=0;
				HomePageActivity.this.industryhandler.sendMessage(msg);
			}else {
				// The callback runs on a thread without a Looper. One is prepared so the toast can
				// be shown from here; it is quit before loop(), which then returns at once.
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	};
	
	
	/**
	 * Same flow as industryListener, for company/getHotCompanyList: content replaces companyList,
	 * non-empty lists are cached under COMPANYDATA, and COMPANYWHAT makes the handler build the
	 * strip.
	 */
	public DownLoadListener.OnDownLoadListener companyListener=new OnDownLoadListener() {
		@Override
		public void result(String result,int idType) {
			if(!"".equals(result) && result!=null){
				Log.i(TAG, result);
				QDJsonUtil<BackCompanyList> q=new QDJsonUtil<BackCompanyList>();
				Map<String,Object> m=q.jsonToBean(result, BackCompanyList.class);
				
				companyList=(List<BackCompanyList>)m.get("content");
				if(companyList.size()>0){
					QDSerializableUtil.writeObject(COMPANYDATA,companyList);
				}
				Message msg=Message.obtain();
				msg.what=HomePageActivity.COMPANYWHAT;
				HomePageActivity.this.industryhandler.sendMessage(msg);
			}else{
				// Same Looper steps as in industryListener, so the toast can be shown from the
				// callback thread.
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	};
	
	
	/**
	 * content here is a single BackFestivalSplash, not a list, and nothing is cached, so the
	 * splash is fetched on every onCreate.
	 */
	public DownLoadListener.OnDownLoadListener festivalSplashListener=new OnDownLoadListener() {
		@Override
		public void result(String result,int idType) {
			if(!"".equals(result) && result!=null){
				Log.i(TAG, result);
				QDJsonUtil<BackFestivalSplash> q=new QDJsonUtil<BackFestivalSplash>();
				Map<String,Object> m=q.jsonToBean(result, BackFestivalSplash.class);
				BackFestivalSplash backFestivalSplash=(BackFestivalSplash) m.get("content");
				Log.d(TAG, "backFestivalSplash="+backFestivalSplash);
				Message msg=Message.obtain();
				msg.obj=backFestivalSplash;
				msg.what=HomePageActivity.FESTIVALSPLASHWHAT;
				HomePageActivity.this.industryhandler.sendMessage(msg);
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
	 * Works like festivalSplashListener, but for a single BackHomeActivity that the
	 * HOMEACTIVITYWHAT case turns into the promotion overlay.
	 */
	public DownLoadListener.OnDownLoadListener homeActivityListener=new OnDownLoadListener() {
		@Override
		public void result(String result,int idType) {
			if(!"".equals(result) && result!=null){
				Log.i(TAG, result);
				QDJsonUtil<BackHomeActivity> q=new QDJsonUtil<BackHomeActivity>();
				Map<String,Object> m=q.jsonToBean(result, BackHomeActivity.class);
				BackHomeActivity backHomeActivity=(BackHomeActivity) m.get("content");
				Log.d(TAG, "backFestivalSplash="+backHomeActivity);
				Message msg=Message.obtain();
				msg.obj=backHomeActivity;
				msg.what=HomePageActivity.HOMEACTIVITYWHAT;
				HomePageActivity.this.industryhandler.sendMessage(msg);
			}else{
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	};
	
	int i=0;
	
	private void requestFestivalSplash(){
		
		// Sends deviceType ANDROID, wrapped by HttpParams.beansToParams under
		// festivalSplashParams, to toolplatform/getFestivalSplash; the reply goes to
		// festivalSplashListener.
		ParamsFestivalSplash paramsFestivalSplash=new ParamsFestivalSplash();
		paramsFestivalSplash.setDeviceType("ANDROID");
		requestInterface("toolplatform/getFestivalSplash", festivalSplashListener, 
					HttpParams.beansToParams("festivalSplashParams", paramsFestivalSplash),false);
	}
	
	private void requestHomeActivity(){
		// Same pattern: the bean goes under homeActivityParams to toolplatform/getHomeActivity,
		// and the reply goes to homeActivityListener.
		ParamsHomeActivity paramsHomeActivity=new ParamsHomeActivity();
		paramsHomeActivity.setDeviceType("ANDROID");
		requestInterface("toolplatform/getHomeActivity", homeActivityListener, 
				HttpParams.beansToParams("homeActivityParams", paramsHomeActivity),false);
	}
	
	/**
	 * Cache first: a list stored under SEARCHDATA is shown at once and the server is not asked.
	 * Only a null read triggers company/getIndustryTypeList, so once a list is stored this path
	 * keeps reusing it.
	 */
	private void getsIndustryList(){
		industryList=(List<BackIndustryTypeList>)QDSerializableUtil.readObject(SEARCHDATA);
		if(industryList==null){
			requestInterface("company/getIndustryTypeList", industryListener);
		}else{
			industryGridView();
		}
	}
	
	/**
	 * Same cache-or-fetch rule for hot companies under COMPANYDATA; a cache hit builds the strip
	 * directly.
	 */
	private void getCompanyList(){
		companyList=(List<BackCompanyList>)QDSerializableUtil.readObject(COMPANYDATA);

		
		if(companyList==null){
			requestInterface("company/getHotCompanyList", companyListener);
		}else{
			setHotCompany();
		}
	}
	
	/**
	 * 获取系统日期和时间
	 */
	private void getSystemTime(){
		// Read once from onCreate, so mYear, mMonth and mDay hold the date on which the activity
		// was created.
		final Calendar c=Calendar.getInstance();
		mYear=c.get(Calendar.YEAR);
		mMonth=c.get(Calendar.MONTH);
		mDay=c.get(Calendar.DAY_OF_MONTH);
		
		Log.i(TAG, "mYear="+mYear+"   mMonths="+(mMonth+1)+"   mDay1111="+mDay);
	}
	
}
