/*
 * Builds the home screen: it inflates the layout, binds its views, wires clicks that open other
 * screens, and runs a chain of entrance animations. The industry grid and the hot-company strip
 * come from the serialized cache when a read returns a list; otherwise they are requested from the
 * server. The festival skin and the home promotion are requested on every view creation, and the
 * weather is requested once a city name is known. Each download listener parses JSON into beans,
 * stores the result in a field or message, and posts a code to industryhandler, which updates the
 * views. cityId and cityName are shared state, changed by location, the calendar screen and the
 * city screen, and sent to the weather request and the calendar screen.
 */
package cn.zallelio.qdmshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdbaidumap.beans.AddressInfo;
import cn.zallelio.qdbaidumap.beans.QDBaiduLocationBean;
import cn.zallelio.qdmshow.adapter.HomePageAdapter;
import cn.zallelio.qdmshow.android.util.QDLunarCalendar;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.android.view.QDHomePageGridView;
import cn.zallelio.qdmshow.android.view.QDHotCompanyImageView;
import cn.zallelio.qdmshow.android.view.QDImageView;
import cn.zallelio.qdmshow.android.view.QDLinearLayout;
import cn.zallelio.qdmshow.base.QDBaseFragmentActivity;
import cn.zallelio.qdmshow.beans.back.BackCompanyList;
import cn.zallelio.qdmshow.beans.back.BackFestivalSplash;
import cn.zallelio.qdmshow.beans.back.BackHomeActivity;
import cn.zallelio.qdmshow.beans.back.BackIndustryTypeList;
import cn.zallelio.qdmshow.beans.back.BackTodayWeather;
import cn.zallelio.qdmshow.beans.params.ParamsFestivalSplash;
import cn.zallelio.qdmshow.beans.params.ParamsHomeActivity;
import cn.zallelio.qdmshow.beans.params.ParamsTodayWeather;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.GlobalStaticMethod;
import cn.zallelio.qdmshow.util.InterfaceConstantClass;
import cn.zallelio.qdmshow.util.QD;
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

@SuppressLint("ResourceAsColor")
public class CenterFragment extends Fragment {

	private HomePageAdapter industryGridViewAdapter;
	private QDHomePageGridView gridView;
	private List<BackIndustryTypeList> industryList = new ArrayList<BackIndustryTypeList>();
	private EditText editSearch;
	private TextView btnSetting;
	private Button btnSearchAll;
	private View mDrawerListView;
	private QDImageView tvWeatherImg;
	private TextView tvNearCompany;
	private TextView tvTemperature;
	private TextView tvWeatherStatu;
	private Button btnScan;
	/**
	 * Request code for the scanner screen; onActivityResult has no case for it, so that result
	 * falls into default and is ignored.
	 */
	private static final int TO_SCAN = 99;
	private int mYear;
	/**
	 * Holds Calendar.MONTH, which is zero-based, so findView adds one before showing it.
	 */
	private int mMonth;
	private int mDay;
	private static final int SELECT_CALENDAR = 200;
	private RelativeLayout rlCalendar;
	private TextView tvLunarCalendar;
	private TextView tvCity;
	private TextView tvMonth;
	private TextView tvDay;
	private ImageView ivLogoAnimation;
	private ImageView ivLogoWord;
	private RelativeLayout rvSearch;
	private LinearLayout llDate;
	private LinearLayout llConsumptionComplaint;
	private LinearLayout llQualityNotification;
	private LinearLayout llRightsCommunity;
	/**
	 * Written by weatherInfoListener before it posts code 1; the handler reads it only after that
	 * message arrives.
	 */
	private BackTodayWeather todayWeather;
	private ImageView imgCalculator;
	private QDLinearLayout llbg1;
	private QDLinearLayout llbg2;
	private QDLinearLayout llactivity1;
	private QDImageView ivactivity;
	private LinearLayout llHot;
	/**
	 * Starts as an empty list, is replaced by the cached or downloaded list, and is drawn into
	 * llHot by setHotCompany.
	 */
	private List<BackCompanyList> companyList = new ArrayList<BackCompanyList>();
	protected static final String TAG = "HomePageActivity";
	private ImageView img_left;
	private ImageView img_right;
	/**
	 * Sent to the calendar screen and replaced by the ids that the calendar and city screens
	 * return.
	 */
	private int cityId = 259;
	private String cityName = "深圳";
	/**
	 * Cache key for the industry list, read in getsIndustryList and written by industryListener.
	 */
	private static final String SEARCHDATA = "CenterFragment000001";
	/**
	 * Cache key for the hot-company list, read in getCompanyList and written by companyListener.
	 */
	private static final String COMPANYDATA = "CenterFragment000002";
	/**
	 * Request code handled in onActivityResult, where only result code 1 changes the city.
	 */
	private static final int SELECT_CITY = 100;
	/**
	 * The three message codes differ from 0 and 1, the industry and weather codes that
	 * industryhandler also accepts.
	 */
	private static final int FESTIVALSPLASHWHAT = 1001;
	private static final int HOMEACTIVITYWHAT = 1002;
	private static final int COMPANYWHAT = 1003;

	private LinearLayout llchangjianguzhang;
	private LinearLayout llbaoyangzhishi;
	
	/**
	 * Used only when no city is known at view creation; it waits for the first location fix that
	 * carries a city.
	 */
	private QDBaiduLocationBean.QDBaiduMapAddressInfoLinstener baiduMapAddressInfoLinstener = new QDBaiduLocationBean.QDBaiduMapAddressInfoLinstener() {
		
		@Override
		public void getAddressInfo(AddressInfo addressInfo) {
			// Fixes without a city are skipped, and the listener stays registered until one with a
			// city arrives.
			if(addressInfo.getCity()!=null){
				cityName = addressInfo.getCity();
				// Records the located name in cityName and requests the weather with the fixed id
				// 259 and that name; cityId itself is not changed.
				getsWeatherInfo(259, addressInfo.getCity());
				// Unregisters after the first usable fix, so later fixes cannot request the
				// weather again or replace a city the user has chosen.
				QDBaiduLocationBean.setOnQDBaiduMapAddressInfoLinstener(null);
			}
			
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Copies the launcher icon from assets to external storage. An IOException is swallowed,
		// so a failed copy never stops the view from being built.
		try {
			File file;
			String fileName = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/dotdotx/ic_launcher.png";
			file = new File(fileName);
			// Creates the missing parent folders and the empty file first, so the FileOutputStream
			// in copyBigDataToSD has a path to write to.
			if (!file.exists()) {
				File filePath = file.getParentFile();
				filePath.mkdirs();
				file.createNewFile();
			}
			// Runs on every view creation and overwrites the file, even when it already exists.
			copyBigDataToSD(file);
		} catch (IOException e) {
		}
		// attachToRoot is false because the fragment returns the view and the host attaches it.
		mDrawerListView = inflater.inflate(R.layout.activity_center_fragment, container, false);
		// Must run before findView, which writes mMonth and mDay into the date labels.
		getSystemTime();
		// Must come before every later call, since they all use view fields assigned here.
		findView();
		showLeftOrRight();
		scanEvent();
		calendarEvent();
		nearCompanyEvent();
		// The two lists load from the cache at once, or from the network later through
		// industryhandler.
		getsIndustryList();
		getCompanyList();
		industryGridView();
		industryEvent();
		// Both replies reach industryhandler with a null object when the server sends no content,
		// and the handler then changes nothing.
		requestFestivalSplash();
		requestHomeActivity();
		settingEvent();
		searchEvent();
		calculatorEvent();
		getLunarCalendar();// 日历
		consumptionComplaintEvent();
		qualityNotificationEvent();
		rightsCommunityEvent();
		rightschangjianguzhangEvent();
		rightsbaoyangzhishiEvent();
		// The frame animation plays while the logo slides; the end of the slide shows the search
		// bar, and the end of the search bar's slide shows the search button.
		startLogoAnimation();
		startLogoAnimationByTranslate();
		startLogoAnminationByAlpha();
		startDateAndWeatherTranslate();
		startBottomTitle();
		// Uses a city the location bean already knows; otherwise the listener above waits for one.
		// getAddressInfo() must not return null here.
		if (QDBaiduLocationBean.getAddressInfo().getCity() != null) {
			cityName = QDBaiduLocationBean.getAddressInfo().getCity();
			getsWeatherInfo(259, QDBaiduLocationBean.getAddressInfo().getCity());
		} else {
			QDBaiduLocationBean
					.setOnQDBaiduMapAddressInfoLinstener(baiduMapAddressInfoLinstener);

		}
		return mDrawerListView;
	}

	@Override
	public void onStart() {
		super.onStart();
		System.err.println("ddd");
	}

	/**
	 * 将assets中的ic_launcher.png复制到指定文件
	 * 
	 * @param file
	 * @throws IOException
	 */
	private void copyBigDataToSD(File file) throws IOException {
		// Reads the asset in 1024-byte chunks and stops when read returns zero or -1, the end of
		// the stream.
		OutputStream myOutput = new FileOutputStream(file);
		// 获取数据
		InputStream myInput = getActivity().getAssets().open("ic_launcher.png");
		// 循环写入
		byte[] buffer = new byte[1024];
		int length = myInput.read(buffer);

		while (length > 0) {
			myOutput.write(buffer, 0, length);
			length = myInput.read(buffer);
		}

		// Flushes before closing, so the last buffered bytes reach the file.
		myOutput.flush();
		myInput.close();
		myOutput.close();
	}

	
	//请求数据回调
	public DownLoadListener.OnDownLoadListener companyListener = new DownLoadListener.OnDownLoadListener() {
		
		@Override
		public void result(String result,int idType) {
			// 处理网络请求到的数据
			if (!"".equals(result)&&result!=null) {
				// Reached only for a non-empty result. jsonToBean returns a map whose "content"
				// entry holds the parsed list, or null when there is none.
				Log.i(TAG, result);
				Map<String, Object> map=new QDJsonUtil<BackCompanyList>().jsonToBean(result, BackCompanyList.class);
				companyList=(List<BackCompanyList>)map.get("content");
				// An empty or missing list is not written; the cache keeps what was stored before.
				if (companyList!=null&&companyList.size()>0) {
					QDSerializableUtil.writeObject(COMPANYDATA, companyList);
				}
				// The list is drawn through industryhandler, not here, so the views are only
				// touched on the handler's thread.
				Message msg=Message.obtain();
				msg.what=COMPANYWHAT;
				industryhandler.sendMessage(msg);
			} else {
				// 在后台线程中显示提示
				Looper.prepare();
				// Looper.prepare above gives this worker thread a Looper, which a Toast built off
				// the main thread needs.
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				// Quitting before loop() makes loop() return at once, so the worker thread is not
				// blocked in a message loop.
				Looper.myLooper().quit();
				Looper.loop();
			}

		}
	};

	private void getCompanyList() {
		// A cached list, even an empty one, skips the request; the server is asked only when the
		// read returns null.
		companyList=(List<BackCompanyList>)QDSerializableUtil.readObject(COMPANYDATA);
		if (companyList==null) {
			((QDBaseFragmentActivity) getActivity()).requestInterface("company/getHotCompanyList",companyListener);
		} else {
			setHotCompany();
		}
	}

	@SuppressWarnings("deprecation")
	private void setHotCompany() {
		// Adds one image view per company to llHot, in list order, after any views already there.
		for (int i = 0; i < companyList.size(); i++) {
			final QDHotCompanyImageView imageView = new QDHotCompanyImageView(getActivity());
			
			// Sizes are raw pixels, not dp: each tile is 140 by 140 with a 15-pixel gap on its
			// right.
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(140, 140);
	        lp.setMargins(0, 0, 15, 0);    // 	L,T,R,B
	        imageView.setLayoutParams(lp);
	        // Each tile keeps its own company bean, so the click handler reads it back from the
	        // view and does not use the loop index.
	        imageView.setBackCompany(companyList.get(i));
			imageView.setBackgroundImage(companyList.get(i).getImg());
			
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					BackCompanyList recommend = ((QDHotCompanyImageView)v).getBackCompany();
					 Bundle bundle = new Bundle();
					 bundle.putSerializable("COMPANY", recommend);
					 bundle.putString("companyImg", recommend.getImg());
					 bundle.putString("companyName", recommend.getName());
					 bundle.putString("phone", recommend.getPhone());
					 String title="";
					 // The title uses the short name if it is not "", then the English short name,
					 // then the full name. For example, with short name "" and English short name
					 // "ABC", the title is "ABC". A null short name does not equal "", so it is
					 // used as it is.
					 if (!"".equals(recommend.getSimpleName())) {
						 title = recommend.getSimpleName();
					 } else if (!"".equals(recommend.getEnSimpleName())) {
						 title = recommend.getEnSimpleName();
					 } else {
						 title = recommend.getName();
					 }
					 bundle.putString("title", title);
			          // The bundle passes the whole bean under "COMPANY" and also copies image,
			          // name and phone as separate strings.
			          Intent intent = new Intent(getActivity(), IndustryTabGroup.class);
					intent.putExtras(bundle);
		        	getActivity().startActivity(intent);
				}
			});
			
			llHot.addView(imageView);
		}
	}
	
	private void findView() {
		tvNearCompany = (TextView) mDrawerListView.findViewById(R.id.text_near_company);
		imgCalculator = (ImageView) mDrawerListView.findViewById(R.id.img_calculator);
		gridView = (QDHomePageGridView) mDrawerListView.findViewById(R.id.gridview);
		editSearch = (EditText) mDrawerListView.findViewById(R.id.edit_searchs);
		// The key listener lets Enter start a search from the keyboard, the same as the search
		// button.
		editSearch.setOnKeyListener(keyListener);
		btnSetting = (TextView) mDrawerListView.findViewById(R.id.btn_setting);
		btnSearchAll = (Button) mDrawerListView.findViewById(R.id.btn_search);
		ivLogoAnimation = (ImageView) mDrawerListView.findViewById(R.id.iv_logo_animation);
		ivLogoWord = (ImageView) mDrawerListView.findViewById(R.id.iv_logo_word);
		
		rvSearch = (RelativeLayout) mDrawerListView.findViewById(R.id.rv_search);
		llbg1 = (QDLinearLayout) mDrawerListView.findViewById(R.id.ll_bg_1);
		llbg2 = (QDLinearLayout) mDrawerListView.findViewById(R.id.ll_bg_2);
		llactivity1 = (QDLinearLayout) mDrawerListView.findViewById(R.id.ll_activity_1);
		llHot = (LinearLayout) mDrawerListView.findViewById(R.id.ll_hot);
		// Returning true consumes every touch on the promotion panel, so taps inside its bounds do
		// not reach the screen under it.
		llactivity1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		ivactivity = (QDImageView) mDrawerListView.findViewById(R.id.iv_activity);
		btnScan = (Button) mDrawerListView.findViewById(R.id.btn_scan);
		tvMonth = (TextView) mDrawerListView.findViewById(R.id.text_month);
		tvDay = (TextView) mDrawerListView.findViewById(R.id.text_day);
		tvLunarCalendar = (TextView) mDrawerListView.findViewById(R.id.text_lunar_calendar);
		llDate = (LinearLayout) mDrawerListView.findViewById(R.id.ll_date);
		tvTemperature = (TextView) mDrawerListView.findViewById(R.id.text_temperature);
		tvWeatherStatu = (TextView) mDrawerListView.findViewById(R.id.text_weather_statu);

		rlCalendar = (RelativeLayout) mDrawerListView.findViewById(R.id.rl_calendar);

		llConsumptionComplaint = (LinearLayout) mDrawerListView.findViewById(R.id.ll_consumption_complaint);
		llQualityNotification = (LinearLayout) mDrawerListView.findViewById(R.id.ll_quality_notification);
		llRightsCommunity = (LinearLayout) mDrawerListView.findViewById(R.id.ll_rights_community);
		llchangjianguzhang = (LinearLayout) mDrawerListView.findViewById(R.id.ll_changjianguzhang);
		llbaoyangzhishi = (LinearLayout) mDrawerListView.findViewById(R.id.ll_baoyangzhishi);
		img_left = (ImageView) mDrawerListView.findViewById(R.id.iv_header_sel);
		img_right = (ImageView) mDrawerListView.findViewById(R.id.iv_user_store_sel);

		// Pads to two digits: Calendar.MONTH 2 shows "03", day 7 shows "07", and day 12 shows
		// "12".
		tvMonth.setText(mMonth + 1 < 10 ? "0" + (mMonth + 1): (mMonth + 1) + "");
		tvDay.setText(mDay < 10 ? "0" + mDay : mDay + "");
		// On a new fragment, companyList is still the empty list from its initializer, so this
		// adds nothing; getCompanyList fills the strip later.
		setHotCompany();

	}

	private void startLogoAnimation() {
		// The background of ivLogoAnimation must be an AnimationDrawable, or this cast throws.
		AnimationDrawable animationDrawable = (AnimationDrawable) ivLogoAnimation
				.getBackground();
		
		animationDrawable.start();
	}

	private void startLogoAnimationByTranslate() {
		Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.logo_anmination_translate);
		ivLogoAnimation.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {				
				 // The search bar is made visible only when the logo slide ends, and its own slide
				 // then starts from here.
				 rvSearch.setVisibility(View.VISIBLE);
				 startSearchAnminationByTranslate();
		
			}
		});
	}

	/**
	 * 启动动画时，设置动画透明度
	 */
	private void startLogoAnminationByAlpha() {
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.logo_anmination_alpha);
		ivLogoWord.startAnimation(animation);
	}

	/**
	 * 日历和温度动画
	 */
	private void startDateAndWeatherTranslate() {
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.date_translate);
		llDate.startAnimation(animation);

	}

	/**
	 * 底部消费举报,质量举报,权益社区执行动画
	 */
	private void startBottomTitle() {
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.consumption_complaint_translate);
		// AnticipateInterpolator pulls each bar back a little before it moves forward. All three
		// bars start together, and each uses its own animation resource.
		animation.setInterpolator(new AnticipateInterpolator());
		llConsumptionComplaint.startAnimation(animation);
		Animation animation2 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.quality_notification_translate);
		animation2.setInterpolator(new AnticipateInterpolator());
		llQualityNotification.startAnimation(animation2);
		Animation animation3 = AnimationUtils.loadAnimation(getActivity(),
				R.anim.rights_community_translate);
		animation3.setInterpolator(new AnticipateInterpolator());
		llRightsCommunity.startAnimation(animation3);
	}

	/**
	 * 搜索栏执行动画
	 */
	private void startSearchAnminationByTranslate() {
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.search_translate);
		rvSearch.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Chains the last step: the button appears only after the search bar has finished
				// sliding in.
				startSearchButtonByTranslate();
			}
		});

	}

	/**
	 * 搜索按钮执行动画
	 */
	private void startSearchButtonByTranslate() {
		// The button is made visible just before its animation, so it does not show before the bar
		// is in place.
		btnSearchAll.setVisibility(View.VISIBLE);
		
		Animation animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.search_button_translate);
		animation.setInterpolator(new BounceInterpolator());
		btnSearchAll.startAnimation(animation);
	}
	
	private void nearCompanyEvent(){
		tvNearCompany.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),NearCompanyActivity.class);
				startActivity(intent);

			}
		});
	}

	private void calculatorEvent(){
		imgCalculator.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),EnterpriseCollectGroupActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private void scanEvent(){
		btnScan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				// Uses the fragment's startActivityForResult, so the result comes back to this
				// fragment's onActivityResult.
				startActivityForResult(intent, TO_SCAN);
			}
		});
	}

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Each request code is handled on its own. Other codes, TO_SCAN among them, reach default
        // and are ignored.
        switch (requestCode) {
		case SELECT_CALENDAR:
			// The calendar result is read from static fields on QD.WeatherCalendarActivity, not
			// from the Intent, and it is applied whatever the resultCode is.
			cityId = QD.WeatherCalendarActivity.cityId;
			cityName = QD.WeatherCalendarActivity.cityName;
			getsWeatherInfo(cityId, cityName);
			break;
		case SELECT_CITY:
        	// A cancelled pick keeps the current city. Only result code 1 applies a new one; any
        	// other code does nothing.
        	if (resultCode == Activity.RESULT_CANCELED) {
			} else {
				if (resultCode == 1) {
					// Stops the pending location listener first, so a later location fix cannot
					// replace the city picked here.
					QDBaiduLocationBean
							.setOnQDBaiduMapAddressInfoLinstener(null);
					cityId = data.getExtras().getInt("cityId");
					cityName = data.getExtras().getString("cityName");
					getsWeatherInfo(cityId, cityName);
				}
			}
			

			break;
		default:
			break;
		}
    }
	
	
	/**
	 * 日历
	 */
	@SuppressWarnings("deprecation")
	private void getLunarCalendar() {
		// 日历
		Calendar calendar = Calendar.getInstance();
		// Drops the first five characters of the lunar string, stores the rest in
		// GlobalStaticMethod.lunarCalendar and shows it. The string must have at least five
		// characters, or substring throws.
		QDLunarCalendar lunar = new QDLunarCalendar(calendar);
		// 农历
		String lunarStr = "";
		lunarStr += lunar.toString();
		GlobalStaticMethod.lunarCalendar=lunarStr.substring(5, lunarStr.length());
		tvLunarCalendar.setText(lunarStr.substring(5, lunarStr.length()));
		Log.d(TAG, "lunarStr=" + lunarStr);
	}

	private void calendarEvent() {
		rlCalendar.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("WorldReadableFiles")
			@Override
			public void onClick(View v) {
				// Sends the current city name and id, so the calendar screen starts from the city
				// shown here; its result returns under SELECT_CALENDAR.
				Intent intent=new Intent(getActivity(),WeatherCalendarActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("CITYNAME", cityName);
				bundle.putInt("CITYID", cityId);
				intent.putExtras(bundle);
				startActivityForResult(intent, SELECT_CALENDAR);
				// Called right after the launch, so the new screen uses the custom enter and exit
				// animations instead of the default transition.
				getActivity().overridePendingTransition(R.anim.buttom_to_top, R.anim.top_to_buttom);
			}
		});

	}

	private void consumptionComplaintEvent(){
		llConsumptionComplaint.setOnClickListener(new View.OnClickListener() {
	
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(getActivity(),ConsumptionComplaintActivity.class);
				startActivity(intent);
			}
		});
	}

	private void qualityNotificationEvent(){
		llQualityNotification.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(),QualityBulletinActivity.class);
					startActivity(intent);
				}
			});
	}

	private void rightsCommunityEvent(){
		llRightsCommunity.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),QualityProblemActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("title", "维权社区");
					// The page address goes in as its own extra; putExtras then adds the title
					// from the bundle beside it.
					intent.putExtra("url", "http://forum.app.example/");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
	}

	private void rightschangjianguzhangEvent(){
		llchangjianguzhang.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// Sets the static flag to 0, where the other handler sets 1, before both open
					// the same MaintainKnowledgeActivity.
					InterfaceConstantClass.isbao=0;
				 	Intent intent = new Intent(getActivity(),MaintainKnowledgeActivity.class);
					startActivity(intent);
				}
			});
	}

	private void rightsbaoyangzhishiEvent(){
		llbaoyangzhishi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InterfaceConstantClass.isbao=1;
			 	Intent intent = new Intent(getActivity(),MaintainKnowledgeActivity.class);
				startActivity(intent);
			}
		});
	}

	private void settingEvent(){
		btnSetting.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("WorldReadableFiles")
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MoreActivity.class);
				startActivity(intent);

			}
		});
	}

	private void searchEvent(){
		btnSearchAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search();
			}
		});
	}


	private void search(){
		// Empty text shows a prompt and opens nothing. Text made only of spaces is not equal to
		// "", so it is still searched.
		String keyword = editSearch.getText().toString();
		if (keyword==null||"".equals(keyword)) {
			QDToast.showToast("请输入搜索内容");
		} else {
			// Passes the keyword as typed, without trimming it.
			Intent intent = new Intent(getActivity(),HomeSearchResultActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("keyword", keyword);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Created on the thread that builds the fragment, so the network callbacks, which run
	 * elsewhere, hand their results here and views are touched on that thread. Codes: 0 is the
	 * industry list, 1 the weather, then COMPANYWHAT, FESTIVALSPLASHWHAT and HOMEACTIVITYWHAT; any
	 * other code reaches default and does nothing.
	 */
	Handler industryhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every case runs on the handler's thread and reads data the listeners stored before
			// they sent the message.
			switch (msg.what) {
			case FESTIVALSPLASHWHAT:
				{
					BackFestivalSplash backFestivalSplash = (BackFestivalSplash) msg.obj;
					// Applies the skin only when a bean came back with a type above zero. The
					// image string must hold at least two parts split by ";": for "a;b", llbg1
					// gets "a" and llbg2 gets "b".
					if (backFestivalSplash != null && backFestivalSplash.getType() > 0) {
						llbg1.setBackgroundImage(backFestivalSplash.getImg().split(";")[0]);
						llbg2.setBackgroundImage(backFestivalSplash.getImg().split(";")[1]);
						
						// With a festival skin shown, the default logo animation and logo text are
						// hidden.
						ivLogoAnimation.setVisibility(View.INVISIBLE);
						ivLogoWord.setVisibility(View.INVISIBLE);
					}
				}
				break;
			case HOMEACTIVITYWHAT:
				{
					// Shows the promotion only when a bean came back with a type above zero;
					// otherwise the panel keeps its layout state.
					final BackHomeActivity backHomeActivity = (BackHomeActivity) msg.obj;
					if (backHomeActivity != null && backHomeActivity.getType() > 0) {
						// The end callback is attached before the background image is set, and the
						// panel is shown, animated and scheduled to hide only from inside that
						// callback.
						llactivity1.setOnDownImgEnd(new QDLinearLayout.OnDownImgEnd() {
							
							@Override
							public void end() {
								llactivity1.setVisibility(View.VISIBLE);
								// Without a button image, the panel still shows but has no
								// clickable button.
								if (backHomeActivity.getButtonImg()!=null) {
									ivactivity.setBackgroundImage(backHomeActivity.getButtonImg());
									ivactivity.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(getActivity(), QualityProblemActivity.class);
											Bundle bundle=new Bundle();
											bundle.putString("url", backHomeActivity.getLink());
											bundle.putBoolean("isShowTitle", false);
											intent.putExtras(bundle);
											startActivity(intent);
										}
									});
								}
								Animation animation = AnimationUtils.loadAnimation(getActivity(),
										R.anim.top_to_buttom_2);
								// Both the drop-in and the slide-out run for 1000 ms and end with
								// a bounce.
								animation.setDuration(1000);
								animation.setInterpolator(new BounceInterpolator());
								llactivity1.startAnimation(animation);
								
								Runnable runnable=new Runnable() {
									
									@Override
									public void run() {
										Animation animation = AnimationUtils.loadAnimation(getActivity(),
												R.anim.buttom_to_top_2);//激活动画消失
										animation.setDuration(1000);
										animation.setInterpolator(new BounceInterpolator());
										animation.setAnimationListener(new Animation.AnimationListener() {
											
											@Override
											public void onAnimationStart(Animation animation) {
												
											}
											
											@Override
											public void onAnimationRepeat(Animation animation) {
												
											}
											
											@Override
											public void onAnimationEnd(Animation animation) {
												// GONE removes the panel from the layout once it has
												// slid out.
												llactivity1.setVisibility(View.GONE);
											}
										});
										llactivity1.startAnimation(animation);
									}
								};
								Handler handler=new Handler();
								// The panel stays for getStayTime() seconds before sliding out: a
								// stay time of 5 posts the hide after 5000 ms. new Handler() binds
								// to the Looper of the thread running end().
								handler.postDelayed(runnable, backHomeActivity.getStayTime()*1000);
								
								
							}
						});
						
						// Starts the image load, whose end callback above makes the panel appear.
						llactivity1.setBackgroundImage(backHomeActivity.getImg());
						
						
					}
				}
				break;
			case 0:// getIndustryTypeList
				industryGridView();
				break;
			case 1:// getTodayWeather
				// todayWeather is not null here, because weatherInfoListener posts code 1 only
				// after a non-null parse.
				tvTemperature.setText(todayWeather.getTemprarure());
				tvWeatherStatu.setText(todayWeather.getWetherStatus());
				break;
			case COMPANYWHAT:
				// The null check covers a reply with no content, which leaves companyList null.
				if (companyList != null) {
					setHotCompany();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取行业类型列表
	 */
	public DownLoadListener.OnDownLoadListener industryListener = new DownLoadListener.OnDownLoadListener() {
		
		@Override
		public void result(String result,int idType) {
			// 处理网络请求到的数据
			if (!"".equals(result)&&result!=null) {
				Log.i(TAG, result);
				Map<String, Object> map=new QDJsonUtil<BackIndustryTypeList>().jsonToBean(result, BackIndustryTypeList.class);
				// The downloaded list replaces industryList even when it is null, and
				// industryGridView then leaves the grid as it is.
				industryList=(List<BackIndustryTypeList>)map.get("content");
				// An empty or missing list is not cached, so an earlier cached copy is kept.
				if (industryList!=null&&industryList.size()>0) {
					QDSerializableUtil.writeObject(SEARCHDATA, industryList);
				}
				Message msg=Message.obtain();
				// Code 0 makes the handler rebuild the grid from industryList.
				msg.what=0;//getIndustryTypeList
				industryhandler.sendMessage(msg);
			} else {
				// 在后台线程中显示提示
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}

		}
	};

	/**
	 * 获取每日天气信息
	 */
	public DownLoadListener.OnDownLoadListener weatherInfoListener = new DownLoadListener.OnDownLoadListener() {
		
		@Override
		public void result(String result,int idType) {
			if (!"".equals(result)&&result!=null) {
				Log.i(TAG, result);
				Map<String, Object> map=new QDJsonUtil<BackTodayWeather>().jsonToBean(result, BackTodayWeather.class);
				// Code 1 is posted only when content parsed to a bean; a reply without it updates
				// nothing and shows no prompt.
				todayWeather=(BackTodayWeather)map.get("content");
				if (todayWeather!=null) {
					Message msg=Message.obtain();
					msg.what=1;
					industryhandler.sendMessage(msg);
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

	int i = 0;

	private View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					Log.d(TAG, "v=" + v.getId());
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
					search();
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}

		}
	};

	/**
	 * addressId is the city's id, e.g. the default 259.
	 */
	private void getsWeatherInfo(Integer addressId,String cityName) {
		ParamsTodayWeather weatherInfo=new ParamsTodayWeather();
		// The id and name go into one params bean, wrapped under "weartherParams" for the request;
		// the reply arrives in weatherInfoListener.
		weatherInfo.setAddressId(addressId);
		// HttpParams URL-encodes every value, so the name is set as it is.
		weatherInfo.setCityName(cityName);
		((QDBaseFragmentActivity) getActivity()).requestInterface("toolplatform/getTodayWeather", weatherInfoListener,HttpParams.beansToParams("weartherParams",weatherInfo),false);
	}

	
	
	/**
	 * 获取节日闪屏信息
	 */
	public DownLoadListener.OnDownLoadListener festivalSplashListener = new DownLoadListener.OnDownLoadListener() {
		
		@Override
		public void result(String result, int idType) {
			if (!"".equals(result) && result != null) {
				Log.i(TAG, result);
				Map<String, Object> map = new QDJsonUtil<BackFestivalSplash>()
						.jsonToBean(result, BackFestivalSplash.class);
				BackFestivalSplash backFestivalSplash = (BackFestivalSplash) map
						.get("content");
				// map.get("content") is null when the server refuses the call; the handler then
				// leaves the skin as it is.
				Log.d(TAG, "backFestivalSplash=" + backFestivalSplash);
				// The bean goes to the handler as msg.obj, and the handler checks it for null and
				// for its type.
				Message msg = Message.obtain();
				msg.obj = backFestivalSplash;
				msg.what = FESTIVALSPLASHWHAT;
				industryhandler.sendMessage(msg);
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
	 * 获取首页活动信息
	 */
	public DownLoadListener.OnDownLoadListener homeActivityListener = new DownLoadListener.OnDownLoadListener() {
		
		@Override
		public void result(String result, int idType) {
			if (!"".equals(result) && result != null) {
				Log.i(TAG, result);
				Map<String, Object> map = new QDJsonUtil<BackHomeActivity>()
						.jsonToBean(result, BackHomeActivity.class);
				// Same flow as the festival reply: the possibly null bean travels as msg.obj, and
				// the handler decides whether to show it.
				BackHomeActivity backHomeActivity = (BackHomeActivity) map
						.get("content");
				Log.d(TAG, "backFestivalSplash=" + backHomeActivity);
				Message msg = Message.obtain();
				msg.obj = backHomeActivity;
				msg.what = HOMEACTIVITYWHAT;
				industryhandler.sendMessage(msg);
			} else {
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	};
	
	private void requestFestivalSplash(){
		ParamsFestivalSplash paramsFestivalSplash=new ParamsFestivalSplash();
		// The same device type is sent with the home-activity request below.
		paramsFestivalSplash.setDeviceType("ANDROID");
		((QDBaseFragmentActivity) getActivity()).requestInterface("toolplatform/getFestivalSplash", festivalSplashListener,HttpParams.beansToParams("festivalSplashParams",paramsFestivalSplash),false);
	}

	private void requestHomeActivity(){
		ParamsHomeActivity paramsHomeActivity=new ParamsHomeActivity();
		paramsHomeActivity.setDeviceType("ANDROID");
		((QDBaseFragmentActivity) getActivity()).requestInterface("toolplatform/getHomeActivity", homeActivityListener,HttpParams.beansToParams("homeActivityParams",paramsHomeActivity),false);
	}

	private void getsIndustryList(){
		// The cached list is drawn at once; the request runs only when the read returns null.
		industryList=(List<BackIndustryTypeList>)QDSerializableUtil.readObject(SEARCHDATA);
		if (industryList==null) {
			((QDBaseFragmentActivity) getActivity()).requestInterface("company/getIndustryTypeList", industryListener);
		} else {
			industryGridView();
		}
	}

	private void industryGridView(){
		// A null or empty list leaves the grid unchanged. Each call makes a new adapter over the
		// current industryList.
		if (industryList != null&&industryList.size()>0) {
			industryGridViewAdapter = new HomePageAdapter(getActivity(), industryList);
			gridView.setAdapter(industryGridViewAdapter);
			industryGridViewAdapter.notifyDataSetChanged();
		}
	}

	private void industryEvent(){
		// A transparent selector removes the default highlight on the tapped tile.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				Intent intent = new Intent(getActivity(), IndustryActivity.class);
				Bundle bundle = new Bundle();
				// The position indexes industryList, the list that industryGridView handed to the
				// adapter.
				bundle.putInt("industryId", industryList.get(position).getId());
				bundle.putString("industryName", industryList.get(position).getName());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	// 获取系统时间
	private void getSystemTime() {
		// Takes one Calendar snapshot, so year, month and day come from the same moment.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		Log.i(TAG, "mYear=" + mYear + "   mMonths=" + (mMonth + 1)+ "   mDay1111=" + mDay);
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	public void showLeftOrRight() {
		// The host must be MainActivity, or these casts throw on click; the left and right panels
		// are opened by the host.
		img_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).showLeft();
			}
		});
		// The right image opens the other side panel through the same host cast.
		img_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((MainActivity) getActivity()).showright();
			}
		});
	}

}
