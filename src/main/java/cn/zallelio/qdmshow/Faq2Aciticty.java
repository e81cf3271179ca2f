/*
 * Lists fault or upkeep entries for one product type and opens the tapped entry's title and
 * content in WebViewAcitivty. onCreate reads the product type from the "value" extra, and a "type"
 * extra picks the service: 1 asks toolplatform/getFaultList, and any other value asks
 * toolplatform/getUpkeepList. knowledgeListlistener parses the answer on the callback thread and
 * sends it to mHandler. mHandler then refills _faultList, which the adapter shares, on the main
 * thread.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.adapter.IndustryType3Adapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.FaultBackDTO;
import cn.zallelio.qdmshow.beans.FaultParamsDTO;
import cn.zallelio.qdmshow.beans.back.BackProductTypeListByIndustryByParcelable;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Faq2Aciticty extends QDNetWorkActivity implements View.OnClickListener {
	private TextView tv_pc, tv_phone, tv_dian;
	private ListView listView;
	private TextView nowSelected;
	private IndustryType3Adapter industryType3Adapter;
	private Handler mHandler;
	private BackProductTypeListByIndustryByParcelable backProductTypeListByIndustryByParcelable;
	private List<FaultBackDTO> _faultList = new ArrayList<FaultBackDTO>();
	/**
	 * Service selector read from the extras: 1 picks the fault list, and any other value picks the
	 * upkeep list.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq_2);
		Bundle b = getIntent().getExtras();

		// The intent must carry extras with "type" and a "value" parcelable; the id of that
		// product type is the only request parameter.
		type = b.getInt("type");
		backProductTypeListByIndustryByParcelable = (BackProductTypeListByIndustryByParcelable) b
				.getParcelable("value");
		initView();

		final FaultParamsDTO listByIndustry = new FaultParamsDTO();

		// Both branches send the same product-type id; only the endpoint and the parameter prefix,
		// "faultParams" or "upkeepParams", differ.
		if (type == 1) {
			listByIndustry.setProductTypeId(backProductTypeListByIndustryByParcelable
					.getId());
			requestInterface("toolplatform/getFaultList",
					knowledgeListlistener, HttpParams.beansToParams(
							"faultParams", listByIndustry));
		} else {
			listByIndustry.setProductTypeId(backProductTypeListByIndustryByParcelable
					.getId());
			requestInterface("toolplatform/getUpkeepList",
					knowledgeListlistener, HttpParams.beansToParams(
							"upkeepParams", listByIndustry));

		}

		// Bound to the main looper, so the list is filled and notifyDataSetChanged runs on the UI
		// thread, from the callback's message.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// The list is changed in place rather than replaced, because the adapter holds
				// this same list instance. obj is the answer's list, or null when it has none.
				_faultList.clear();
				if (msg.obj != null) {
					_faultList.addAll((ArrayList<FaultBackDTO>) msg.obj);
				}
				Log.d("_faultList", "" + _faultList);
				industryType3Adapter.notifyDataSetChanged();
			};
		};

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent();
				// The incoming extras, including "type" and "value", are forwarded with the tapped
				// entry's title and content added.
				Bundle bundle = getIntent().getExtras();
				bundle.putString("title", _faultList.get(position).getTitle());
				bundle.putString("content", _faultList.get(position).getContent());
				intent.setClass(Faq2Aciticty.this, WebViewAcitivty.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

	}

	public DownLoadListener.OnDownLoadListener knowledgeListlistener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int resultCode) {
			// A non-empty body is parsed and its "content" entry is posted as what 0 even when it
			// is null, which the handler treats as an empty list; an empty or null body closes the
			// dialog and shows a failure toast, using a looper that is prepared and quit on this
			// thread so loop() returns at once.
			if (!"".equals(result) && result != null) {
				QDJsonUtil<FaultBackDTO> qdju = new QDJsonUtil<FaultBackDTO>();
				Map<String, Object> map = qdju.jsonToBean(result,
						FaultBackDTO.class);
				mHandler.sendMessage(mHandler.obtainMessage(0, map.get("content")));
			} else {
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}

		}
	};

	@Override
	protected void initView() {
		super.initView();
		// Must run after the extras are read, since the title comes from the product type's name.
		tvTitle.setText(backProductTypeListByIndustryByParcelable.getName());
		// Only the left title button is shown; the right one is hidden.
		bLeft.setVisibility(View.VISIBLE);
		bRight.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.lv_type);
		// The adapter shares _faultList, so it shows whatever the listener puts into it.
		industryType3Adapter = new IndustryType3Adapter(this, _faultList);
		listView.setAdapter(industryType3Adapter);

	}

	/**
	 * Answers false to the base activity's bottom-tab-bar query.
	 */
	@Override
	protected Boolean isShowBottomTabar() {
		return false;
	}
}
