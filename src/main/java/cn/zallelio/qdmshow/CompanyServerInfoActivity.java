/*
 * Shows one company's services and address on a Baidu map, with a daily sign-in button and a
 * favourite toggle, for the company passed in the intent. onCreate checks the stored usercode and,
 * if there is one, asks the server whether the user has already signed in. It then builds the
 * views and sends two company requests. Network callbacks parse the JSON and post Messages to
 * companyServiceHandler or the sign-in handlers, and those handlers update the views. The address
 * reply is geocoded, and the geocode result comes back through companyServiceHandler to place a
 * map marker.
 */
package cn.zallelio.qdmshow;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.adapter.CompanyServerAdapter;
import cn.zallelio.qdmshow.android.util.CacheUtil;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.beans.UserCode2;
import cn.zallelio.qdmshow.beans.back.BackCompanyAddressInfoByCompanyId;
import cn.zallelio.qdmshow.beans.back.BackCompanyList;
import cn.zallelio.qdmshow.beans.back.BackOriginalServiceByCompanyId;
import cn.zallelio.qdmshow.beans.back.BackServiceContent;
import cn.zallelio.qdmshow.beans.back.MyCollect;
import cn.zallelio.qdmshow.beans.params.ParamsCompanyAddressInfoByCompanyId;
import cn.zallelio.qdmshow.beans.params.ParamsOriginalServiceByCompanyId;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.GlobalStaticMethod;
import cn.zallelio.qdmshow.util.QDSerializableUtil;
import cn.zallelio.qdmshow.util.Utility;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 公司内容服务信息界面，签到接口usercenter/credit/signin，参数usercode
 * 签到成功后显示签到成功弹窗
 * 
 */
public class CompanyServerInfoActivity extends QDSimpleBaiduMapActivity {
	protected static final String TAG = "CompanyServerInfoActivity";
	private ListView technologyListView;
	private TextView titleView;
	private TextView rightView;
	private Button btnBack;
	private ImageView signin;
	private FrameLayout fl_signin;
	private CompanyServerAdapter companyServerAdapter;
	/**
	 * Each of these must differ from 0, the what used for the service-list refresh, because
	 * companyServiceHandler switches on all three.
	 */
	private static final int COMPANYADDRESSWHAT = 2; // 公司地址what
	private static final int GEOCODERESULTWHAT = 3; // 地理编码what
	private static final String SEARCHDATA = "CompanyServerInfoActivity000001";
	private BackCompanyList backCompanyList;
	private SharedPreferences calendar = null;
	private boolean issignin = false;// 是否签到
	private int location;
	/**
	 * Each service reply replaces this field rather than filling it, so it can become null;
	 * collectEvent checks for that before reading from it.
	 */
	private List<BackOriginalServiceByCompanyId> serviceList = new ArrayList<BackOriginalServiceByCompanyId>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Initialized first, ahead of setContentView and super.onCreate, so any Baidu SDK use
		// while those run finds the SDK ready.
		SDKInitializer.initialize(getApplicationContext());
		// An empty stored usercode means the user is not logged in, so the already-signed-in check
		// is skipped and the sign-in frame is left as laid out.
		if (takeUserCode().getUsercode().length() > 0)
			requestIsSignin(takeUserCode());

		setContentView(R.layout.activity_company_contact_info_signin);
		super.onCreate(savedInstanceState);
		// findView must come first, since the later steps use the views it finds. initTitleLayout
		// also needs backCompanyList, which readIntentExtras reads.
		findView();
		readIntentExtras();
		technologyServiceInit();
		initTitleLayout();

	}

	private void geoCoder(BackCompanyAddressInfoByCompanyId companyaddressInfo) {
		// 创建地理编码检索实例
		final GeoCoder geoCoder = GeoCoder.newInstance();
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
			// 反地理编码查询结果回调函数
			@Override
			public void onGetReverseGeoCodeResult(
					ReverseGeoCodeResult reverseGeoCodeResult) {

				// 释放地理编码检索实例
				geoCoder.destroy();
			}

			// 地理编码查询结果回调函数
			@Override
			public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

				// 释放地理编码检索实例
				geoCoder.destroy();
				// 经纬度转换的数据
				Message msg = Message.obtain();
				msg.what = GEOCODERESULTWHAT;
				msg.obj = geoCodeResult;
				companyServiceHandler.sendMessage(msg);

			}
		};

		// 设置地理编码检索监听者
		geoCoder.setOnGetGeoCodeResultListener(listener);
		// 发起检索
		geoCoder.geocode(new GeoCodeOption().address(
				companyaddressInfo.getDetailedAddress()).city(
				companyaddressInfo.getCityName()));

	}

	private void findView() {
		technologyListView = (ListView) findViewById(R.id.technology_list);
		technologyListView.setDivider(null);
		btnBack = (Button) findViewById(R.id.btn_left);
		titleView = (TextView) findViewById(R.id.text_title);
		rightView = (TextView) findViewById(R.id.text_right);
		fl_signin = (FrameLayout) findViewById(R.id.fl_signin);

		// With no stored usercode, a click sends the user to MainActivity with ISSHOWLOGIN set to
		// true and CLASS naming this activity, then finishes this screen.
		signin = (ImageView) findViewById(R.id.signin);
		signin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (takeUserCode().getUsercode().length() > 0) {
					requestSignin();
				} else {
					QDToast.showToast("请先登录");
					Intent intent = new Intent();
					intent.setClass(CompanyServerInfoActivity.this,
							MainActivity.class);
					Bundle b = new Bundle();
					b.putBoolean("ISSHOWLOGIN", true);
					b.putString("CLASS",
							"cn.zallelio.qdmshow.CompanyServerInfoActivity");
					// Copies every extra of the starting intent, so the company passed as COMPANY
					// travels along to MainActivity.
					b.putAll(getIntent().getExtras());
					intent.putExtras(b);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	// 获取userCode
	public UserCode2 takeUserCode() {
		// Builds a fresh UserCode2 from the user_info preferences on each call. A missing usercode
		// gives the empty string, which callers treat as logged out.
		UserCode2 userCode = new UserCode2();
		SharedPreferences userInfo = getSharedPreferences("user_info",
				MODE_PRIVATE);
		String userCodestr = userInfo.getString("usercode", "");
		userCode.setUsercode(userCodestr);
		return userCode;
	}

	/**
	 * Only reached once a usercode is stored. The reply goes to requestSigninLintener.
	 */
	private void requestSignin() {
		requestInterface("usercenter/credit/signin", requestSigninLintener,
				HttpParams.beansToParams(takeUserCode()));
	}

	/**
	 * Turns the sign-in reply into a what for signinHandle. A retv of "0" gives 1 and carries the
	 * server's msg text for the dialog. Any other retv, including a missing one, gives 2. An empty
	 * or null reply posts nothing.
	 */
	public DownLoadListener.OnDownLoadListener requestSigninLintener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
			// The null test comes second but still works: "".equals(null) is false, so a null
			// result passes the first test and is then rejected by the second.
			if (!"".equals(result) && result != null) {

				QDJsonUtil<Object> jsonUtil = new QDJsonUtil<Object>();
				Map<String, Object> map = jsonUtil.jsonToBean(result,
						Object.class);
				String retv = (String) map.get("retv");
				String msgText = (String) map.get("msg");
				if ("0".equals(retv)) {

					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = msgText;
					signinHandle.sendMessage(msg);

				}
				if (!"0".equals(retv)) {

					Message msg = Message.obtain();
					msg.what = 2;
					msg.obj = msgText;
					signinHandle.sendMessage(msg);
				}
			}

		}
	};

	// 签到成功后执行的handle
	Handler signinHandle = new Handler() {
		// Both outcomes hide the sign-in frame. Case 1 shows the success dialog with the server
		// text. Case 2 shows a fixed already-signed-in toast and ignores msg.obj.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				newDialog((String) msg.obj);

				fl_signin.setVisibility(View.GONE);

				break;
			case 2:
				// Shown here on the main thread: this worker thread has no looper for a first toast.
				QDToast.showToast("今天已经签到");
				fl_signin.setVisibility(View.GONE);

				break;

			}
		}

	};

	/**
	 * The server text is passed through Html.fromHtml, so markup in it is formatted rather than
	 * shown literally. The confirm button only dismisses the dialog.
	 */
	public void newDialog(String s) {
		final Dialog dialog = new Dialog(this, R.style.alertDialog);
		dialog.setContentView(R.layout.signin_succeed_activity);

		TextView text = (TextView) dialog.findViewById(R.id.text);

		// 签到成功的文字
		text.setText(Html.fromHtml(s));
		dialog.show();
		ImageButton btn = (ImageButton) dialog.findViewById(R.id.confirm);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
	}

	/**
	 * Posts the parsed content as COMPANYADDRESSWHAT even when it is null, and the handler skips a
	 * null. An empty or null reply closes the uploading dialog and shows a failure toast instead.
	 */
	public DownLoadListener.OnDownLoadListener companyAddressListener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
			if (!"".equals(result) && result != null) {
				Log.d(TAG, result);
				QDJsonUtil<BackCompanyAddressInfoByCompanyId> jsonUtil = new QDJsonUtil<BackCompanyAddressInfoByCompanyId>();
				Map<String, Object> map = jsonUtil
						.jsonToBean(result,
								BackCompanyAddressInfoByCompanyId.class);
				BackCompanyAddressInfoByCompanyId companyaddressInfo = (BackCompanyAddressInfoByCompanyId) map
						.get("content");
				Message msg = Message.obtain();
				msg.what = COMPANYADDRESSWHAT;
				msg.obj = companyaddressInfo;
				companyServiceHandler.sendMessage(msg);

			} else {
				Looper.prepare();
				// This branch runs on the network callback's thread. Looper.prepare gives that
				// thread a looper so QDToast can show. The looper is quit first, so Looper.loop
				// returns at once and the thread ends.
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}
		}
	};
	/**
	 * Clears the old list in place, then replaces it with the reply's content. It posts what 0
	 * only when the new list is non-empty, so an empty reply triggers no rebuild.
	 */
	public DownLoadListener.OnDownLoadListener companyServiceListener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
			if (!"".equals(result) && result != null) {
				Log.i(TAG, result);
				if (serviceList != null && serviceList.size() > 0) {
					serviceList.clear();
				}
				QDJsonUtil<BackOriginalServiceByCompanyId> jsonUtil = new QDJsonUtil<BackOriginalServiceByCompanyId>();
				Map<String, Object> map = jsonUtil.jsonToBean(result,
						BackOriginalServiceByCompanyId.class);
				serviceList = (List<BackOriginalServiceByCompanyId>) map
						.get("content");
				if (serviceList != null && serviceList.size() > 0) {
					Message msg = Message.obtain();
					msg.what = 0;
					companyServiceHandler.sendMessage(msg);
				}
			} else {
				// Same failure handling as the empty-reply branch of companyAddressListener.
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}

		}
	};

	/**
	 * Expects a BackCompanyList under COMPANY in the extras and uses its id for both requests.
	 * Nothing here orders their replies, and each reply is handled on its own.
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		backCompanyList = (BackCompanyList) intent.getExtras().get("COMPANY");
		getsCompanyServiceList(backCompanyList.getId());
		getsCompanyAddressInfoByCompany(backCompanyList.getId());
	}

	List<BackServiceContent> serviceContent = new ArrayList<BackServiceContent>();

	/**
	 * 技术服务初始化
	 */
	private void technologyServiceInit() {
		// Builds a new adapter over whatever serviceList holds now, then sizes the list view from
		// its children. onCreate calls this with the initial empty list, and case 0 of
		// companyServiceHandler calls it again after each non-empty reply, so the height is
		// recalculated every time.
		companyServerAdapter = new CompanyServerAdapter(
				CompanyServerInfoActivity.this, serviceList);
		technologyListView.setAdapter(companyServerAdapter);
		new Utility().setListViewHeightBasedOnChildren(technologyListView);

	}

	@Override
	protected Boolean isShowBottomTabar() {
		return false;
	}

	// 收藏
	View mPopView = null;
	private List<MyCollect> coll = new ArrayList<MyCollect>();

	private void initTitleLayout() {
		// The title falls back from the simple name to the English simple name to the full name,
		// taking the first that is not the empty string.
		if (!"".equals(backCompanyList.getSimpleName())) {
			titleView.setText(backCompanyList.getSimpleName());
		} else if (!"".equals(backCompanyList.getEnSimpleName())) {
			titleView.setText(backCompanyList.getEnSimpleName());
		} else {
			titleView.setText(backCompanyList.getName());
		}
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// If isExistsCompany returns true, the icon is img_collect and isCollect stays true, so
		// the first click adds. Otherwise the icon is img_collectselect and isCollect turns false,
		// so the first click removes.
		if (CacheUtil.isExistsCompany(backCompanyList.getId(), false)) {
			rightView.setBackgroundResource(R.drawable.img_collect);
		} else {
			rightView.setBackgroundResource(R.drawable.img_collectselect);
			isCollect = false;
		}
		collectEvent(rightView);

	}

	/**
	 * True means a click tries to add the company to favourites, and false means it removes it.
	 * Field initializers run at construction, so this is already true when initTitleLayout reads
	 * or changes it.
	 */
	private boolean isCollect = true;

	/**
	 * 收藏事件
	 * 
	 * @param btn
	 */
	private void collectEvent(final TextView btn) {
		// Adding goes through CacheUtil.collectCompany, using the first service's first content
		// value and GlobalStaticMethod.companyImg. Removing edits the favourites list stored under
		// lh00007 directly and writes it back.
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isCollect) {

					// When companySerName is null, or no service is loaded (yet), the click does
					// nothing.
					if (GlobalStaticMethod.companySerName != null && serviceList != null
							&& serviceList.size() > 0) {
						Log.i(TAG, "GlobalStaticMethod.companySerName="
								+ GlobalStaticMethod.companySerName);
						// If this check fails, the toast says the company is already a favourite,
						// and both the icon and isCollect are left unchanged.
						if (CacheUtil.isExistsCompany(
								backCompanyList.getId(), true)) {
							// This reads the first content value of the first service, which the
							// check above makes sure is loaded.
							CacheUtil.collectCompany(
									backCompanyList.getId(),
									backCompanyList.getName(),
									serviceList.get(0).getContent().get(0)
											.getValue(),
									GlobalStaticMethod.companyImg,
									backCompanyList.getEnSimpleName(),
									backCompanyList.getSimpleName());
							btn.setBackgroundResource(R.drawable.img_collectselect);
							isCollect = false;
						} else {
							QDToast.showToast("该企业已收藏");
						}
					}
					return;
				}
				coll = (List<MyCollect>) QDSerializableUtil
						.readObject("lh00007");
				// When nothing is stored, the whole removal is skipped, including the toast and
				// icon change, so isCollect stays false.
				if (coll != null) {
					for (MyCollect c : coll) {
						if (c.getId().equals(backCompanyList.getId())) {
							// break follows the removal at once, so the for-each iterator is never
							// advanced after the list changes.
							coll.remove(c);
							break;
						}
					}
					QDSerializableUtil.writeObject("lh00007", coll);
					QDToast.showToast("取消收藏");
					btn.setBackgroundResource(R.drawable.img_collect);
					isCollect = true;
				}

			}
		});
	}

	/**
	 * The id goes into a params bean sent under the key companyAddressParams, and the reply is
	 * handled by companyAddressListener.
	 */
	private void getsCompanyAddressInfoByCompany(int companyId) {
		ParamsCompanyAddressInfoByCompanyId companyaddress = new ParamsCompanyAddressInfoByCompanyId();
		companyaddress.setId(companyId);
		requestInterface("company/getCompanyAddressInfoByCompanyId",
				companyAddressListener, HttpParams.beansToParams(
						"companyAddressParams", companyaddress));
	}

	/**
	 * Same pattern as the address request, with key originalServiceParams and
	 * companyServiceListener handling the reply.
	 */
	private void getsCompanyServiceList(int companyId) {
		ParamsOriginalServiceByCompanyId serviceByCompanyId = new ParamsOriginalServiceByCompanyId();
		serviceByCompanyId.setId(companyId);
		requestInterface("company/getOriginalServiceByCompanyId",
				companyServiceListener, HttpParams.beansToParams(
						"originalServiceParams", serviceByCompanyId));

	}

	/**
	 * Created as a field, so it is bound to the looper of the thread that constructs the activity,
	 * and its cases run there. Case 0 rebuilds the list, COMPANYADDRESSWHAT starts geocoding, and
	 * GEOCODERESULTWHAT places the marker.
	 */
	Handler companyServiceHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 技术服务
			case 0:
				technologyServiceInit();
				break;
			case COMPANYADDRESSWHAT:
				companyaddressInfo = (BackCompanyAddressInfoByCompanyId) msg.obj;
				// A reply without an address places no marker.
				if (companyaddressInfo != null) {
					geoCoder(companyaddressInfo);
				}
				break;
			case GEOCODERESULTWHAT: // 地理编码结果 向地图上添加标记
				// Any exception, such as from a result with no location, is swallowed and only the
				// marker is skipped. The map click listener is still set afterwards.
				try {
					geoCodeResult = (GeoCodeResult) msg.obj;
					addOverlay(backCompanyList.getName(),
							geoCodeResult.getLocation().latitude,
							geoCodeResult.getLocation().longitude);
				} catch (Exception e) {

				}
				mBaiduMap.setOnMapClickListener(onClickListener);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sent from onCreate only when a usercode is stored. The reply goes to
	 * requestSigninLintenerissignin.
	 */
	private void requestIsSignin(UserCode2 u) {

		requestInterface("usercenter/credit/isSignin",
				requestSigninLintenerissignin,
				HttpParams.beansToParams(u));
	}

	public DownLoadListener.OnDownLoadListener requestSigninLintenerissignin = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
			if (!"".equals(result) && result != null) {

				QDJsonUtil<Object> jsonUtil = new QDJsonUtil<Object>();
				Map<String, Object> map = jsonUtil.jsonToBean(result,
						Object.class);
				// retv defaults to the empty string, and a failed cast is caught, so a non-string
				// retv counts as not signed in. Only G0001 posts anything.
				String retv = "";
				try {
					retv = (String) map.get("retv");
				} catch (Exception e) {

				}

				if ("G0001".equals(retv)) { // 表示已经签到
					// The message goes to signinHandler, which was created with the activity on
					// the main thread, so the button is hidden there. The looper is quit first, so
					// Looper.loop returns at once.
					Looper.prepare();
					Message msg = Message.obtain();
					msg.what = 1;
					signinHandler.sendMessage(msg);
					Looper.myLooper().quit();
					Looper.loop();
				}
			}
		}
	};

	/**
	 * Kept apart from signinHandle: this one only hides the sign-in frame for the
	 * already-signed-in reply at startup, with no dialog or toast.
	 */
	Handler signinHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				// 已经签到把按钮隐藏起来
				fl_signin.setVisibility(View.GONE);
				break;

			}
		}

	};

}
