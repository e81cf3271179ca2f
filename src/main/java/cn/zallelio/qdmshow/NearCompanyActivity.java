/*
 * Fetches the companies within scope 100 of the located position, lists them in a refreshable list
 * and opens a tapped company; openCompany is shared with the map screen. The result comes back
 * through nearCompanyListener, which stores the parsed list in nearCompany. The listener then
 * posts a message so companyServiceHandler rebuilds the adapter over that list and ends any
 * refresh. The first load and every head refresh both go through getsNearbyCompanyList with the
 * same arguments.
 */
package cn.zallelio.qdmshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdbaidumap.beans.QDBaiduLocationBean;
import cn.zallelio.qdmshow.adapter.NearCompanyAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.android.view.QDFullListView;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.back.BackCompanyList;
import cn.zallelio.qdmshow.beans.back.BackNearbyCompanyList;
import cn.zallelio.qdmshow.beans.params.ParamsNearbyCompanyList;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists companies near the located position (QDBaiduLocationBean). Pull-to-refresh reloads the
 * list, and tapping a row opens IndustryTabGroup.
 */
public class NearCompanyActivity extends QDNetWorkActivity {

	private QDFullListView nearCompanyListView;
	private NearCompanyAdapter nearCompanyAdapter;
	/**
	 * Swapped for a new list on each non-empty response. Each response also builds a new adapter
	 * over it, so item clicks index the list the rows were drawn from.
	 */
	private List<BackNearbyCompanyList> nearCompany = new ArrayList<BackNearbyCompanyList>();
	private TextView titleView, rightView;
	private Button btnBack;
	protected static final String TAG = "NearCompanyActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_near);
		findView();
		// Uses the same query as the head refresh: the located position with scope 100.
		getsNearbyCompanyList(QDBaiduLocationBean.getAddressInfo().getLontitude(),
				QDBaiduLocationBean.getAddressInfo().getLatitude(), 100);
		initTitleLayout();
		// Runs after findView because it needs the list view. It may run before any response
		// arrives, since nearCompany is read only when a row is tapped.
		enterCompanyEvent();
	}

	private void initTitleLayout() {
		titleView.setText(R.string.near_company);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightView.setBackgroundResource(R.drawable.img_map);
		openMap(rightView);
	}

	private void openMap(TextView btn) {
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(NearCompanyActivity.this, NearbyEnterpriseMapActivity.class));
			}
		});
	}

	@Override
	protected Boolean isShowBottomTabar() {
		return false;
	}

	private void findView() {
		nearCompanyListView = (QDFullListView) findViewById(R.id.lv_product_types_list);
		btnBack = (Button) findViewById(R.id.btn_left);
		titleView = (TextView) findViewById(R.id.text_title);
		rightView = (TextView) findViewById(R.id.text_right);
	}

	/**
	 * Built while the activity's fields are initialised on the main thread, so messages sent from
	 * the download callback are handled there.
	 */
	@SuppressLint("HandlerLeak")
	Handler companyServiceHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// what 0 is the only message sent, and it comes from nearCompanyListener.
			case 0:
				initNearCompanyListView();
				break;
			}
		}
	};

	/**
	 * Each call sets the refresh listener again and builds a new adapter over the current
	 * nearCompany. onHeadRefreshComplete is called even after the first load, when no refresh was
	 * started.
	 */
	private void initNearCompanyListView() {
		nearCompanyListView.setOnHeadRefreshListener(headRefreshListener);
		nearCompanyAdapter = new NearCompanyAdapter(NearCompanyActivity.this,
				nearCompany);
		nearCompanyListView.setAdapter(nearCompanyAdapter);
		nearCompanyListView.onHeadRefreshComplete();
	}

	private QDFullListView.OnHeadRefreshListener headRefreshListener = new QDFullListView.OnHeadRefreshListener() {

		@Override
		public void OnRefreshListener() {
			getsNearbyCompanyList(QDBaiduLocationBean.getAddressInfo().getLontitude(),
					QDBaiduLocationBean.getAddressInfo().getLatitude(), 100);
		}
	};

	private void enterCompanyEvent() {
		nearCompanyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Footer taps are ignored. Row positions run one ahead of nearCompany, so position
				// 1 opens index 0.
				if (nearCompanyListView.getFootView() != view) {
					Log.d(TAG, "position=" + position);
					openCompany(NearCompanyActivity.this, nearCompany.get(position - 1));
				}
			}
		});
	}

	/**
	 * Opens a nearby company in IndustryTabGroup with the extras the other company lists give. The
	 * row has no short names, so the pages' titles fall back to the company's name.
	 */
	static void openCompany(Activity from, BackNearbyCompanyList near) {
		Intent intent = new Intent(from, IndustryTabGroup.class);
		Bundle bundle = new Bundle();
		BackCompanyList company = new BackCompanyList();
		company.setId(near.getId());
		company.setName(near.getName());
		company.setImg(near.getImg());
		company.setSimpleName("");
		company.setEnSimpleName("");
		bundle.putSerializable("COMPANY", company);
		bundle.putInt("companyId", near.getId());
		bundle.putString("companyImg", near.getImg());
		bundle.putInt("location", -1);
		bundle.putString("companyName", near.getName());
		intent.putExtras(bundle);
		from.startActivity(intent);
	}

	public DownLoadListener.OnDownLoadListener nearCompanyListener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String s, int idType) {
			// On an empty or null response nearCompany keeps its previous list, so the message
			// sent below redraws the old results.
			if ("".equals(s) || s == null || s.equals(null)) {
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			} else {
				Log.i(TAG, s);
				// The parsed "content" list replaces the old one, which the list view's adapter
				// keeps showing until the handler builds a new adapter.
				Map<String, Object> map = new QDJsonUtil<BackNearbyCompanyList>()
						.jsonToBean(s, BackNearbyCompanyList.class);
				nearCompany = (List<BackNearbyCompanyList>) map
						.get("content");
				// A missing or empty "content" shows a toast, and the list is shown empty.
				if (nearCompany == null || nearCompany.size() <= 0) {
					nearCompany = new ArrayList<BackNearbyCompanyList>();
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("抱歉,你附近没有注册的企业");
					Looper.myLooper().quit();
					Looper.loop();
				}
			}
			// Adapter setup touches views, so it is posted to companyServiceHandler instead of
			// running on this callback's thread. It also ends a pull-to-refresh, failed or not.
			Message msg = Message.obtain();
			msg.what = 0;
			companyServiceHandler.sendMessage(msg);
		}
	};

	/**
	 * The boxed coordinates go into the params bean unchanged, and the bean is serialised under
	 * nearbyCompanyParams.
	 */
	private void getsNearbyCompanyList(Double longitude, Double latitude,
			double scope) {
		ParamsNearbyCompanyList nearbyCompany = new ParamsNearbyCompanyList();
		nearbyCompany.setLongitude(longitude);
		nearbyCompany.setLatitude(latitude);
		nearbyCompany.setScope(scope);
		requestInterface("company/getNearbyCompanyList", nearCompanyListener,
				HttpParams.beansToParams("nearbyCompanyParams", nearbyCompany));
	}
}
