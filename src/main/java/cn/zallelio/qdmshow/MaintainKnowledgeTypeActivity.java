/*
 * Lists upkeep or fault entries for one product type and opens MaintainKnowledgeDetailsActivity
 * for the tapped entry. getparams reads the product type and tab id from the extras, and setTitile
 * shows the type name and requests its entries. The endpoint is chosen by
 * InterfaceConstantClass.isbao. Tapping the title opens MaintainKnowledgeTypeItemActivity, whose
 * result (code 100) brings a new type and a new request. knowledgeListlistener answers through
 * companyHandle: 1 shows the rows, 2 clears the view.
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
import android.widget.TextView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.adapter.MaintainKnowledgeListDealiseAdAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.MaintainKnowledge;
import cn.zallelio.qdmshow.beans.MaintainKnowledgeDetails;
import cn.zallelio.qdmshow.beans.ProductTypeIdBean;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.InterfaceConstantClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MaintainKnowledgeTypeActivity extends QDNetWorkActivity {

	private Button btn_left;
	private TextView tv_titile;

	private ListView list;

	/**
	 * Set from the extras, then replaced by each type returned from the picker.
	 */
	private MaintainKnowledge maintainKnowledge = null;

	private MaintainKnowledgeDetails maintainKnowledgedetails = null;

	/**
	 * Tab id from the previous screen, passed to the picker as "id".
	 */
	private int typeid;

	private MaintainKnowledgeListDealiseAdAdapter maintainknowadapter = null;

	List<MaintainKnowledgeDetails> knowledgeList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list exists before any request, so the size checks in companyHandle start from an
		// empty list.
		knowledgeList = new ArrayList<MaintainKnowledgeDetails>();
		setContentView(R.layout.activity_maintain_knowledge_type);
		findView();
		getparams();
		// Must follow findView and getparams because it writes tv_titile and reads
		// maintainKnowledge.
		setTitile();

	}

	public void setTitile() {
		// Without a type no request is made and the list stays empty.
		if (maintainKnowledge != null) {
			tv_titile.setText(maintainKnowledge.getName());
			getKnowledgeList(maintainKnowledge.getId());

		}
	}

	private void getparams() {
		Intent intent = getIntent();
		maintainKnowledge = (MaintainKnowledge) intent.getExtras().getSerializable("MaintainKnowledge");
		// getInt gives 0 when the "id" key is absent.
		typeid = intent.getExtras().getInt("id");
	}

	public void findView() {
		tv_titile = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.btn_left);
		list = (ListView) findViewById(R.id.list);
		tv_titile.setOnClickListener(titleNameViewClickListener);
		btn_left.setOnClickListener(this);
	}

	// 标题点击
	private View.OnClickListener titleNameViewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putInt("id", typeid);
			bundle.putString("text", tv_titile.getText().toString());
			intent.putExtras(bundle);
			intent.setClass(MaintainKnowledgeTypeActivity.this, MaintainKnowledgeTypeItemActivity.class);
			// onActivityResult tests the result code for 100, not this request code.
			startActivityForResult(intent, 100);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_CANCELED is 0, so a back press from the picker changes nothing.
		if (resultCode != RESULT_CANCELED) {
			if (resultCode == 100) {
				maintainKnowledge = (MaintainKnowledge) data.getSerializableExtra("MaintainKnowledge");
				tv_titile.setText(maintainKnowledge.getName());
				// Refetches the entries for the newly chosen type.
				getKnowledgeList(maintainKnowledge.getId());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}

	}

	public void showList() {

		maintainknowadapter = new MaintainKnowledgeListDealiseAdAdapter(this, knowledgeList);
		list.setAdapter(maintainknowadapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes knowledgeList, the same list the adapter was just built on.
				maintainKnowledgedetails= knowledgeList.get(position);
				Intent intent = new Intent();
				intent.setClass(MaintainKnowledgeTypeActivity.this, MaintainKnowledgeDetailsActivity.class);
				Bundle b = new Bundle();
				// The key matches the one MaintainKnowledgeDetailsActivity reads in getparams.
				b.putSerializable("MaintainKnowledge", maintainKnowledgedetails);
				intent.putExtras(b);
				startActivity(intent);
			}
		});

	}

	/**
	 * 保养知识或常见故障列表
	 * 
	 */
	public DownLoadListener.OnDownLoadListener knowledgeListlistener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String str, int id) {
			// Same ordering as the other screens: a null str passes the equals check and is
			// rejected by str != null.
			if (!"".equals(str) && str != null) {
				QDJsonUtil<MaintainKnowledgeDetails> josnutil = new QDJsonUtil<MaintainKnowledgeDetails>();
				Map<String, Object> map = josnutil.jsonToBean(str, MaintainKnowledgeDetails.class);
				List<MaintainKnowledgeDetails> content = (ArrayList<MaintainKnowledgeDetails>) map.get("content");
				if (content != null && content.size() > 0) {
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = content;
					companyHandle.sendMessage(msg);

				} else {
					// An empty answer sends message 2 so the previous type's rows do not stay on
					// screen under the new title.
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("没有相关数据");
					Message msg = Message.obtain();
					msg.what = 2;
					companyHandle.sendMessage(msg);
					Looper.myLooper().quit();
					Looper.loop();
				}

			} else {
				// On a null or empty body no message is sent and the old rows remain.
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			}

		}

	};

	/**
	 * 1 puts the list in obj in place of knowledgeList and builds the list from it, and
	 * 2 empties the view. Both run on the activity's thread, where the list view reads the rows.
	 */
	Handler companyHandle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (knowledgeList != null && knowledgeList.size() > 0) {
					knowledgeList.clear();
				}
				knowledgeList = (List<MaintainKnowledgeDetails>) msg.obj;

				showList();
				break;
			case 2:
				// Only the view is cleared; knowledgeList keeps its old rows, but with no rows
				// shown none can be tapped.
				list.setAdapter(null);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * isbao 1 requests the upkeep list under "upkeepParams", 0 requests the fault list under
	 * "faultParams", and any other value sends nothing.
	 */
	private void getKnowledgeList(Integer productTypeId) {
		ProductTypeIdBean listByIndustry = new ProductTypeIdBean();
		listByIndustry.setProductTypeId(productTypeId);
		if (InterfaceConstantClass.isbao == 1) {
			requestInterface("toolplatform/getUpkeepList", knowledgeListlistener,
					HttpParams.beansToParams("upkeepParams", listByIndustry));
		} else if (InterfaceConstantClass.isbao == 0) {
			requestInterface("toolplatform/getFaultList", knowledgeListlistener,
					HttpParams.beansToParams("faultParams", listByIndustry));
		}

	}

}
