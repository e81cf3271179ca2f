/*
 * Lists product types for one of three industry tabs and opens MaintainKnowledgeTypeActivity for
 * the tapped row. onCreate requests type 1, and each tab change sets typeid and requests again.
 * industryTypelistener parses the answer's "content" list and hands it to companyHandle as message
 * 1. The handler replaces productTypeList and rebuilds the adapter through showAdList. The title
 * and the later screens depend on the shared InterfaceConstantClass.isbao flag.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.adapter.MaintainKnowledgeListAdAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.MaintainKnowledge;
import cn.zallelio.qdmshow.beans.params.ParamsProductTypeListByIndustry;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.InterfaceConstantClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MaintainKnowledgeActivity extends QDNetWorkActivity implements RadioGroup.OnCheckedChangeListener {

	private Button btn_left;
	private Button btn_right;
	private TextView tv_titile;
	private RadioGroup record;
	private RadioButton computer;
	private RadioButton phone;
	private RadioButton electric;

	private ListView list;

	/**
	 * Tab id sent in the request and passed on as the "id" extra; 1 is also the value the phone
	 * tab sends.
	 */
	private int typeid = 1;

	private MaintainKnowledgeListAdAdapter maintainknowadapter = null;

	/**
	 * Replaced, not refilled, by each message 1, so the adapter and the item listener must both
	 * read the latest list.
	 */
	private List<MaintainKnowledge> productTypeList = new ArrayList<MaintainKnowledge>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintain_knowledge);
		findView();
		// Runs after findView because the answer's handling uses the list view.
		getsIndustryTypeList(typeid);
	}

	public void findView() {
		tv_titile = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.b_left);
		btn_right = (Button) findViewById(R.id.b_right);
		// Values other than 1 and 0 leave the title as the layout set it.
		if (InterfaceConstantClass.isbao == 1) {
			tv_titile.setText("保养知识");
		} else if (InterfaceConstantClass.isbao == 0) {
			tv_titile.setText("常见故障");
		}
		btn_right.setVisibility(View.GONE);
		record = (RadioGroup) findViewById(R.id.navbar);
		computer = (RadioButton) findViewById(R.id.computer);
		phone = (RadioButton) findViewById(R.id.phone);
		electric = (RadioButton) findViewById(R.id.electric);
		list = (ListView) findViewById(R.id.list);
		btn_left.setOnClickListener(this);
		record.setOnCheckedChangeListener(this);

	}

	/**
	 * 行业类型
	 * 
	 */
	public DownLoadListener.OnDownLoadListener industryTypelistener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String str, int id) {
			// A null str makes the equals check true, so str != null is what rejects it and null
			// goes to the failure branch.
			if (!"".equals(str) && str != null) {
				QDJsonUtil<MaintainKnowledge> josnutil = new QDJsonUtil<MaintainKnowledge>();
				Map<String, Object> map = josnutil.jsonToBean(str, MaintainKnowledge.class);
				// QDJsonUtil returns the parsed rows under "content"; the cast expects an
				// ArrayList of MaintainKnowledge.
				List<MaintainKnowledge> content = (ArrayList<MaintainKnowledge>) map.get("content");
				if (content != null && content.size() > 0) {
					// The rows go through companyHandle so the list view is updated on the thread
					// that created the handler.
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = content;
					companyHandle.sendMessage(msg);

				} else {
					// The rows of the tab before go too: an empty list takes their place.
					companyHandle.obtainMessage(1, new ArrayList<MaintainKnowledge>()).sendToTarget();
					// prepare() gives the calling thread a looper so the toast can be posted; it
					// throws if that thread already has one. The looper is told to quit first, so
					// loop() returns at once.
					Looper.prepare();
					// Both failure paths close the shared uploading dialog before showing the
					// toast.
					QDAlertDialog.showUploading.close();
					QDToast.showToast("没有相关数据");
					Looper.myLooper().quit();
					Looper.loop();
				}

			} else {
				// On a null or empty body no message is sent, so the previous tab's rows stay on
				// screen.
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}

		}

	};

	/**
	 * Message 1 carries the answer's list in obj (empty when the tab has none). Other codes are
	 * ignored.
	 */
	Handler companyHandle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The list is swapped here, on the list view's thread, so a tap reads the rows shown.
				// This empties the list that the current adapter was built on before the field is
				// pointed at the new content.
				if (productTypeList != null && productTypeList.size() > 0) {
					productTypeList.clear();
				}
				productTypeList = (List<MaintainKnowledge>) msg.obj;

				showAdList();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * The id is wrapped in a params bean under "productTypeParams" and sent to the product-type
	 * endpoint; the answer arrives in industryTypelistener.
	 */
	private void getsIndustryTypeList(int id) {
		ParamsProductTypeListByIndustry listByIndustry = new ParamsProductTypeListByIndustry();
		listByIndustry.setId(id);
		requestInterface("company/getProductTypeListByIndustry", industryTypelistener,
				HttpParams.beansToParams("productTypeParams", listByIndustry));

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Tab to id mapping: computer gives 2, phone gives 1 and electric gives 3; each change
		// starts a new request.
		switch (checkedId) {

		case R.id.computer:

			typeid = 2;
			getsIndustryTypeList(typeid);

			break;

		case R.id.phone:

			typeid = 1;
			getsIndustryTypeList(typeid);
			break;

		case R.id.electric:
			typeid = 3;
			getsIndustryTypeList(typeid);
			break;

		default:
			break;

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_left:
			finish();
			break;
		default:
			break;
		}

	}

	public void showAdList() {

		// A new adapter is built on the list that was just assigned, so rows shown and rows tapped
		// are the same objects.
		maintainknowadapter = new MaintainKnowledgeListAdAdapter(this, productTypeList);
		list.setAdapter(maintainknowadapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes productTypeList, which matches the adapter's rows as long as
				// showAdList ran after the last swap.
				MaintainKnowledge ad = productTypeList.get(position);
				Intent intent = new Intent();
				intent.setClass(MaintainKnowledgeActivity.this, MaintainKnowledgeTypeActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("MaintainKnowledge", ad);
				// The current tab id goes along so the next screen can pass it to its own type
				// picker.
				b.putInt("id", typeid);
				intent.putExtras(b);
				startActivity(intent);
			}
		});

	}
}
