/*
 * Shows a company's authorized repair outlets, fetched from the server ten rows at a time, in an
 * expandable list with pull-to-refresh at the head and load-more at the footer. onCreate binds the
 * views, reads the company passed in the intent and asks for the first page, then sets the title
 * and builds the adapter over serviceCompanyList. Each reply is parsed in companyMaintainListener
 * and passed as a Message to maintainCompanyhandler, which appends the rows and redraws the list.
 * Pulling the footer advances start by offset. Pulling the header, or picking a city in
 * DistrictListActivity, resets start to 0 and clears the list. The chosen city id is also written
 * to the shared GlobalStaticMethod.authorizationAddressId.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdbaidumap.beans.QDBaiduLocationBean;
import cn.zallelio.qdmshow.adapter.AuthorMaintainAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.android.view.QDExpandableListView;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.back.BackCompanyList;
import cn.zallelio.qdmshow.beans.back.BackCompanyServiceListByCompanyId;
import cn.zallelio.qdmshow.beans.params.ParamsCompanyServiceListByCompanyId;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.GlobalStaticMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuthorizationMaintainActivity extends QDNetWorkActivity {

	// 可展开的listView
	private QDExpandableListView companyGroupListView;
	private AuthorMaintainAdapter maintainAdapter;
	protected static final String TAG = "AuthorizationMaintainActivity";

	private Button btnBack;
	private LinearLayout selectAddressView;
	private TextView titleNameView;
	// 服务城市选择标题
	private TextView addressView;
	private BackCompanyList backCompanyList;
	private List<BackCompanyServiceListByCompanyId> serviceCompanyList = new ArrayList<BackCompanyServiceListByCompanyId>();

	/**
	 * City id sent with each request; 0 until a city is picked in DistrictListActivity.
	 */
	Integer addressId = 0;
	/**
	 * Row index of the next page, changed only inside the call arguments: a footer pull turns 0
	 * into 10 before the request, and a header pull or a new city sets it back to 0. offset is the
	 * page size, 10.
	 */
	private int start = 0;
	private int offset = 10;
	/**
	 * Request code for DistrictListActivity; onActivityResult does not check it and acts on
	 * resultCode 1 alone.
	 */
	private static final int SELECT_CITY = 100;
	private static final int REFRESH_UI = 102;
	/** 默认城市,全国 */
	private String cityName = "全国";

	// 子项
	private List<List<String>> childArray = new ArrayList<List<String>>();

	/**
	 * The compound assignment updates the field before the call, so from start 0 the first
	 * load-more asks for 10 rows from index 10, the next for 10 rows from index 20.
	 */
	private QDExpandableListView.OnFooterRefreshListener footerRefreshListener = new QDExpandableListView.OnFooterRefreshListener() {
		@Override
		public void OnRefreshListener() {

			getsCompanyMaintainList(addressId, GlobalStaticMethod.companySerId,
					start += offset, offset);
		}
	};

	/**
	 * The footer is re-enabled and the old rows dropped before page 0 is fetched, so the reply is
	 * not appended after stale rows.
	 */
	private QDExpandableListView.OnHeadRefreshListener headRefreshListener = new QDExpandableListView.OnHeadRefreshListener() {
		@Override
		public void OnRefreshListener() {

			companyGroupListView.initFooter();
			serviceCompanyList.clear();
			getsCompanyMaintainList(addressId, GlobalStaticMethod.companySerId,
					start = 0, offset);

		}
	};

	/**
	 * Created as a field initializer while the activity is built on the main thread, so the
	 * no-argument Handler uses the main looper and the adapter is notified on the thread that owns
	 * the list view.
	 */
	Handler maintainCompanyhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The page is appended here, on the thread the list view reads it on.
			if (msg.obj != null) {
				serviceCompanyList.addAll((List<BackCompanyServiceListByCompanyId>) msg.obj);
			}
			// REFRESH_UI is sent when the reply's isLast equals 1 and leaves load-more enabled. 4
			// is sent otherwise and also calls footerEnd. Both stop any running head or footer
			// refresh.
			switch (msg.what) {
			case REFRESH_UI:
				 maintainAdapter.notifyDataSetChanged();
				companyGroupListView.onHeadRefreshComplete();
				companyGroupListView.onFooterRefreshComplete();

				break;
			case 4:
				 maintainAdapter.notifyDataSetChanged();
				companyGroupListView.onHeadRefreshComplete();
				companyGroupListView.onFooterRefreshComplete();
				companyGroupListView.footerEnd();// 不允许加载更多
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shared flag, reset here on creation and again in onRestart.
		GlobalStaticMethod.isthree = 0;
		setContentView(R.layout.activity_authorization_maintain);
		findView();
		// Sets backCompanyList, which initTitleLayout reads, and sends the first request.
		// maintainAdapter, which the handler uses when the reply arrives, is only assigned by
		// companyGroupListViewListener below.
		readIntentExtras();
		initTitleLayout();
		companyGroupListViewListener();
	}

	/**
	 * Returns the shown city, with the default 全国 turned into an empty string: 全国 gives "" and 上海
	 * gives 上海.
	 */
	public String getCityName() {
		String text = addressView.getText().toString();
		if ("全国".equals(text)) {
			text = "";
		}
		return text;
	}

	/**
	 * 从内存中回来的，会调用
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		GlobalStaticMethod.isthree = 0;
	}

	private void findView() {
		companyGroupListView = (QDExpandableListView) findViewById(R.id.expandable_list);
		// 加载更多
		companyGroupListView
				.setOnFooterRefreshListener(footerRefreshListener);
		// 刷新监听
		companyGroupListView.setOnHeadRefreshListener(headRefreshListener);

		btnBack = (Button) findViewById(R.id.btn_left);
		selectAddressView = (LinearLayout) findViewById(R.id.line_layout);
		addressView = (TextView) findViewById(R.id.text_right);
		titleNameView = (TextView) findViewById(R.id.tv_title);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// Needs the starting intent to carry extras with a BackCompanyList under COMPANY; with no
		// extras, getExtras returns null and this line throws.
		backCompanyList = (BackCompanyList) intent.getExtras().get("COMPANY");
		// 设置当前城市ID为0
		GlobalStaticMethod.authorizationAddressId = 0;
		// First page: index 0 and 10 rows, the same values the start and offset fields start with.
		getsCompanyMaintainList(addressId, GlobalStaticMethod.companySerId, 0,
				10);

	}

	@Override
	protected Boolean isShowBottomTabar() {
		return false;
	}

	private void initTitleLayout() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		selectAddressView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// cityFlag true is passed to DistrictListActivity; the picked city comes back
				// through onActivityResult.
				Intent intent = new Intent(AuthorizationMaintainActivity.this,
						DistrictListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("cityFlag", true);
				intent.putExtras(bundle);
				startActivityForResult(intent, SELECT_CITY);

			}
		});
		// The title falls back from simple name to English simple name to full name. Only an empty
		// string causes a fallback; a null name is passed to setText as it is.
		if (!"".equals(backCompanyList.getSimpleName())) {
			titleNameView.setText(backCompanyList.getSimpleName());
		} else if (!"".equals(backCompanyList.getEnSimpleName())) {
			titleNameView.setText(backCompanyList.getEnSimpleName());
		} else {
			titleNameView.setText(backCompanyList.getName());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "requestCode=" + requestCode + " resultCode=" + resultCode
				+ " data" + data);
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 1 with cityName and cityId extras changes the city. The list is cleared
		// and start reset, so the new city's first page replaces the old rows. onResume, which
		// runs after this, writes cityName into addressView.
		if (resultCode != RESULT_CANCELED) {
			Log.d(TAG, "resultCode=" + resultCode);
			if (resultCode == 1) {
				cityName = data.getExtras().getString("cityName");
				addressId = data.getExtras().getInt("cityId");
				GlobalStaticMethod.authorizationAddressId = addressId;
				serviceCompanyList.clear();
				getsCompanyMaintainList(addressId, GlobalStaticMethod.companySerId,
						start = 0, offset);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		Log.d(TAG, "onResume...");
		addressView.setText(cityName);
	}

	private void companyGroupListViewListener() {

		Log.d(TAG, "childArray.size()=" + childArray.size());

		// The adapter holds serviceCompanyList itself, so the appends and clears elsewhere reach
		// it without a new adapter; notifyDataSetChanged redraws.
		maintainAdapter = new AuthorMaintainAdapter(
				this, serviceCompanyList, null);
		companyGroupListView.setAdapter(maintainAdapter);


		// 选择指定的子选项时引发的事件。
		companyGroupListView.setOnChildClickListener(new OnChildClickListenerImpl());
		// 当组被单击时引发的事件。
		companyGroupListView.setOnGroupClickListener(new OnGroupClickListenerImpl());
		// 当组关闭后引发的事件。
		companyGroupListView
				.setOnGroupCollapseListener(new OnGroupCollapseListenerImpl());
		// 当组打开时引发的事件。
		companyGroupListView
				.setOnGroupExpandListener(new OnGroupExpandListenerImpl());
	}
	/**
	 * The parameters shadow the fields of the same name, so callers must update the start field
	 * themselves, as the inline assignments do. Latitude and longitude come from
	 * QDBaiduLocationBean's current address info, and type is always 0.
	 */
	private void getsCompanyMaintainList(int addressId, int companyId, int start, int offset) {
		// 1、提交参数封装获取公司相关的网点列表
		ParamsCompanyServiceListByCompanyId companyMaintainList = new ParamsCompanyServiceListByCompanyId();
		companyMaintainList.setType(0);
		companyMaintainList.setAddressId(addressId);
		companyMaintainList.setId(companyId);
		companyMaintainList.setStart(start);
		companyMaintainList.setOffset(offset);
		companyMaintainList.setLatitude(QDBaiduLocationBean.getAddressInfo().getLatitude());
		companyMaintainList.setLongitude(QDBaiduLocationBean.getAddressInfo().getLontitude());
		requestInterface("company/getCompanyServiceListByCompanyId", companyMaintainListener,
				HttpParams.beansToParams("companyServiceParams", companyMaintainList));
	}

	/** 获取公司授权维修网点列表返回数据 */
	public DownLoadListener.OnDownLoadListener companyMaintainListener = new DownLoadListener.OnDownLoadListener() {

		@SuppressWarnings("unchecked")
		@Override
		public void result(final String result, int idType) {

			// A null result fails the second test and an empty one the first; both go to the
			// failure branch.
			if (!"".equals(result) && result != null) {
				// 2、显示公司网点列表
				Map<String, Object> map = new QDJsonUtil<BackCompanyServiceListByCompanyId>()
						.jsonToBean(result, BackCompanyServiceListByCompanyId.class);
				// "content" holds this page's rows, which go to the handler with the message below.
				// A missing or empty page clears header and footer and shows a toast.
				List<BackCompanyServiceListByCompanyId> backCompanyServiceListByCompanyIdList = (List<BackCompanyServiceListByCompanyId>) map
						.get("content");
				if (backCompanyServiceListByCompanyIdList == null || backCompanyServiceListByCompanyIdList.size() <= 0) {
					// The looper is quit before loop, so loop returns at once and the message
					// below is still sent.
					Looper.prepare();
					QDAlertDialog.showUploading.close(); // 关闭
					// the list view is touched only on the thread that drew it, ahead of the message below
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							companyGroupListView.clearFooter();
							companyGroupListView.clearHead();
						}
					});
					QDToast.showToast("抱歉,该公司暂时未查到授权维修网点");
					Looper.myLooper().quit();
					Looper.loop();
				}
				// After an empty page, obj is null or empty, so the handler appends nothing but
				// still redraws and ends the refresh.
				Message msg = Message.obtain();
				msg.obj = backCompanyServiceListByCompanyIdList;
				 // Only an Integer equal to 1 selects REFRESH_UI; a missing isLast or any other
				 // value selects 4.
				 if (Integer.valueOf(1).equals(map.get("isLast"))) {
					 msg.what = REFRESH_UI;
				 } else {
					 msg.what = 4;
				 }
				maintainCompanyhandler.sendMessage(msg);

			} else {
				Looper.prepare();
				QDAlertDialog.showUploading.close(); // 关闭
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
				// no page came: the handler ends the head's and footer's refresh
				maintainCompanyhandler.sendEmptyMessage(REFRESH_UI);
			}

		}
	};

	/**
	 * Logs child clicks and returns false, so the list still runs its default handling.
	 */
	class OnChildClickListenerImpl implements ExpandableListView.OnChildClickListener {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			Log.d(TAG, "子项点击 groupPosition->" + groupPosition
					+ "     childPosition=" + childPosition);
			return false;
		}
	}

	/**
	 * Returning false leaves the list's own expand and collapse on click in place.
	 */
	class OnGroupClickListenerImpl implements ExpandableListView.OnGroupClickListener {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			Log.d(TAG, "组被点击 groupPosition=" + groupPosition);
			return false;
		}
	}

	class OnGroupCollapseListenerImpl implements ExpandableListView.OnGroupCollapseListener {
		@Override
		public void onGroupCollapse(int groupPosition) {
		}
	}

	/**
	 * At most one group stays open: expanding group 1 of 3 collapses groups 0 and 2.
	 */
	class OnGroupExpandListenerImpl implements ExpandableListView.OnGroupExpandListener {
		@Override
		public void onGroupExpand(int groupPosition) {
			Log.d(TAG, "打开组  groupPosition=" + groupPosition);
			/**
			 * 当展开其中一组时,关闭其他的组
			 */
			int len = companyGroupListView.getExpandableListAdapter()
					.getGroupCount();
			for (int i = 0; i < len; i++) {
				if (groupPosition != i) {
					companyGroupListView.collapseGroup(i);
				}
			}
		}
	}
}
