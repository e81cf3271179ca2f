/*
 * Builds the screen in a fixed order in onCreate. initView finds the views, the city is chosen and
 * recorded, the month grid is filled once, and the weather request is sent. The weather reply
 * comes back on a worker thread in weatherInfoListener, which passes it to weatherHandler so
 * showWeather runs on the UI thread. Choosing a city in DistrictListActivity goes through
 * onActivityResult, which records the new city and asks for its weather again. The calendar is
 * left alone, since it does not depend on the city.
 */
package cn.zallelio.qdmshow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.android.util.QDLunarCalendar;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.back.BackTodayWeather;
import cn.zallelio.qdmshow.beans.params.ParamsTodayWeather;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.QD;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 天气日历：所选城市的今日天气，本月的日历（每天带农历，今天标出），城市一行可换城市。
 * <p>
 * extras：CITYNAME 城市名，CITYID 城市ID（首页传入，没有时沿用 QD.WeatherCalendarActivity 里的城市，
 * 再没有则为深圳）。当前城市写在 QD.WeatherCalendarActivity.cityId / cityName，返回时首页据此刷新天气。
 */
public class WeatherCalendarActivity extends QDNetWorkActivity {
	private static final String TAG = "WeatherCalendarActivity";

	/** 首页用请求码 200 打开本页，返回时给同样的结果码 */
	private static final int RESULT_CALENDAR = 200;
	/** 选择城市的请求码；城市列表以结果码 1 返回 cityId、cityName */
	private static final int SELECT_CITY = 100;
	private static final int RESULT_CITY = 1;

	/**
	 * Message codes for weatherHandler: a parsed reply and a failed request.
	 */
	private static final int WEATHER_WHAT = 1;
	private static final int WEATHER_FAIL_WHAT = 2;

	private static final int DEFAULT_CITY_ID = 259;
	private static final String DEFAULT_CITY_NAME = "深圳";

	private RelativeLayout rlCity;
	private TextView tvCity;
	private TextView tvWeatherStatus;
	private TextView tvTemperature;
	private TextView tvWind;
	private TextView tvHumidity;
	private TextView tvPm;
	private TextView tvMonth;
	private TextView tvLunar;
	private GridView gvCalendar;

	private Integer cityId;
	private String cityName;

	/** 日历格子：公历日（0 为月初前的空格）和对应的农历文字 */
	private List<Integer> days = new ArrayList<Integer>();
	private List<String> lunarDays = new ArrayList<String>();
	/**
	 * Day of month of the date the grid was built on; cells compare against it to find today.
	 */
	private int today;

	@SuppressLint("HandlerLeak")
	private Handler weatherHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WEATHER_WHAT:
				showWeather((BackTodayWeather) msg.obj);
				break;
			case WEATHER_FAIL_WHAT:
				QDToast.showToast("网络请求失败");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_calendar);
		initView();

		Bundle bundle = getIntent().getExtras();
		// City choice in order: extras that have both CITYID and a non-null CITYNAME, then the
		// values left in QD.WeatherCalendarActivity, then the defaults. getExtras() is used
		// directly, so the intent must carry an extras bundle even when it has no city.
		if (bundle.containsKey("CITYID") && bundle.getString("CITYNAME") != null) {
			cityId = bundle.getInt("CITYID");
			cityName = bundle.getString("CITYNAME");
		} else if (QD.WeatherCalendarActivity.cityId != null && QD.WeatherCalendarActivity.cityName != null) {
			cityId = QD.WeatherCalendarActivity.cityId;
			cityName = QD.WeatherCalendarActivity.cityName;
		} else {
			cityId = DEFAULT_CITY_ID;
			cityName = DEFAULT_CITY_NAME;
		}
		// Must come after initView, because setCity writes to tvCity.
		setCity(cityId, cityName);

		initCalendar();
		getsWeatherInfo();
	}

	@Override
	protected void initView() {
		super.initView();
		tvTitle.setText("天气日历");
		rlCity = (RelativeLayout) findViewById(R.id.rl_city);
		tvCity = (TextView) findViewById(R.id.tv_city);
		tvWeatherStatus = (TextView) findViewById(R.id.tv_weather_status);
		tvTemperature = (TextView) findViewById(R.id.tv_temperature);
		tvWind = (TextView) findViewById(R.id.tv_wind);
		tvHumidity = (TextView) findViewById(R.id.tv_humidity);
		tvPm = (TextView) findViewById(R.id.tv_pm);
		tvMonth = (TextView) findViewById(R.id.tv_month);
		tvLunar = (TextView) findViewById(R.id.tv_lunar);
		gvCalendar = (GridView) findViewById(R.id.gv_calendar);

		rlCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WeatherCalendarActivity.this, DistrictListActivity.class);
				// The reply arrives in onActivityResult under SELECT_CITY.
				startActivityForResult(intent, SELECT_CITY);
				overridePendingTransition(R.anim.buttom_to_top, R.anim.top_to_buttom);
			}
		});
	}

	/**
	 * 记下当前城市：显示在城市一行，写进 QD.WeatherCalendarActivity，并作为返回给首页的结果
	 */
	private void setCity(Integer id, String name) {
		cityId = id;
		cityName = name;
		QD.WeatherCalendarActivity.cityId = id;
		QD.WeatherCalendarActivity.cityName = name;
		tvCity.setText(name);

		Intent data = new Intent();
		// id is unboxed here, so callers must never pass a null id.
		data.putExtra("cityId", id.intValue());
		data.putExtra("cityName", name);
		setResult(RESULT_CALENDAR, data);
	}

	/**
	 * 本月日历：月初前按星期补空格，每天算出农历（初一显示月名），记下今天
	 */
	private void initCalendar() {
		Calendar now = Calendar.getInstance();
		today = now.get(Calendar.DAY_OF_MONTH);
		QDLunarCalendar lunarToday = new QDLunarCalendar(now);
		tvMonth.setText(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月" + today + "日");
		tvLunar.setText("农历" + lunarToday.getCyclicalYear() + "年（" + lunarToday.getAnimal() + "年）"
				+ lunarToday.getMonthName() + lunarToday.getDayName());

		// The clone leaves now untouched while day walks through the month.
		Calendar day = (Calendar) now.clone();
		day.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7. If the 1st is a Wednesday (4), blanks
		// = 3 and the 1st lands in the fourth cell of a week that starts on Sunday.
		int blanks = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		for (int i = 0; i < blanks; i++) {
			days.add(0);
			lunarDays.add("");
		}
		// The actual maximum follows the month and year, for example 28 or 29 for February.
		int max = day.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= max; d++) {
			day.set(Calendar.DAY_OF_MONTH, d);
			QDLunarCalendar lunar = new QDLunarCalendar(day);
			days.add(d);
			// Cells are only ever appended, so this must run once per activity; a second run would
			// duplicate the month.
			lunarDays.add(lunar.getDay() == 1 ? lunar.getMonthName() : lunar.getDayName());
		}
		gvCalendar.setAdapter(new CalendarAdapter());
	}

	/**
	 * 请求当前城市的今日天气
	 */
	private void getsWeatherInfo() {
		ParamsTodayWeather weatherInfo = new ParamsTodayWeather();
		weatherInfo.setAddressId(cityId);
		// HttpParams URL-encodes every value, so the name is set as it is.
		weatherInfo.setCityName(cityName);
		requestInterface("toolplatform/getTodayWeather", weatherInfoListener,
				HttpParams.beansToParams("weartherParams", weatherInfo));
	}

	/**
	 * 今日天气的返回（在工作线程上），交给 weatherHandler 显示
	 */
	public DownLoadListener.OnDownLoadListener weatherInfoListener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
			// A null or empty reply counts as a failed request.
			if (!"".equals(result) && result != null) {
				Log.i(TAG, result);
				Map<String, Object> map = new QDJsonUtil<BackTodayWeather>().jsonToBean(result, BackTodayWeather.class);
				Message msg = Message.obtain();
				msg.what = WEATHER_WHAT;
				// The content entry may be missing, in which case msg.obj is null and showWeather
				// shows the no-data text.
				msg.obj = map.get("content");
				weatherHandler.sendMessage(msg);
			} else {
				weatherHandler.sendEmptyMessage(WEATHER_FAIL_WHAT);
			}
		}
	};

	private void showWeather(BackTodayWeather weather) {
		// A null reply clears every field, so values from an earlier city cannot remain on screen.
		if (weather == null) {
			tvWeatherStatus.setText("暂无天气信息");
			tvTemperature.setText("");
			tvWind.setText("");
			tvHumidity.setText("");
			tvPm.setText("");
			return;
		}
		tvWeatherStatus.setText(weather.getWetherStatus());
		tvTemperature.setText(weather.getTemprarure());
		tvWind.setText("风力 " + weather.getWind());
		// Missing humidity or PM2.5 show as "--"; for example, humidity 65 shows "湿度 65%".
		tvHumidity.setText("湿度 " + (weather.getHumidity() == null ? "--" : weather.getHumidity() + "%"));
		tvPm.setText("PM2.5 " + (weather.getPm() == null ? "--" : String.valueOf(weather.getPm())));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 from the city list counts. Leaving that list any other way, for
		// example with back (RESULT_CANCELED), keeps the current city and does not send a new
		// request.
		if (requestCode == SELECT_CITY && resultCode == RESULT_CITY) {
			setCity(data.getExtras().getInt("cityId"), data.getExtras().getString("cityName"));
			getsWeatherInfo();
		}
	}

	private class CalendarAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return days.size();
		}

		@Override
		public Object getItem(int position) {
			return days.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(WeatherCalendarActivity.this)
						.inflate(R.layout.activity_weather_calendar_day, parent, false);
			}
			TextView tvDay = (TextView) convertView.findViewById(R.id.tv_day);
			TextView tvLunarDay = (TextView) convertView.findViewById(R.id.tv_lunar_day);
			// Blank cells hold 0, and today is always at least 1, so a blank cell is never marked
			// as today.
			int day = days.get(position);
			tvDay.setText(day == 0 ? "" : String.valueOf(day));
			tvLunarDay.setText(lunarDays.get(position));
			boolean isToday = day == today;
			// Recycled cells get background and both text colours set in both cases, so an earlier
			// today mark cannot carry over.
			convertView.setBackgroundColor(isToday ? 0xFF1E88E5 : Color.TRANSPARENT);
			tvDay.setTextColor(isToday ? Color.WHITE : 0xFF333333);
			tvLunarDay.setTextColor(isToday ? Color.WHITE : 0xFF888888);
			return convertView;
		}
	}

	@Override
	protected Boolean isShowBottomTabar() {
		return false;
	}
}
