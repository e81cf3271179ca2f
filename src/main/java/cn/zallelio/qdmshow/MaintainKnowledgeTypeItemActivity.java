/*
 * Shows the subcategories of one knowledge category and hands the one the user taps back to the
 * caller. onCreate binds the views and reads the category id and text from the launching intent.
 * It then sets the title from that id and posts a request to company/getProductTypeListByIndustry.
 * The response listener parses the JSON "content" list into productTypeList and signals
 * companyHandle, which builds the list adapter; an empty or failed response shows a toast instead.
 * A tapped row goes into the result under result code 100, and the screen finishes.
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
import cn.zallelio.qdmshow.adapter.MaintainKnowledgeFenListAdAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.MaintainKnowledge;
import cn.zallelio.qdmshow.beans.params.ParamsProductTypeListByIndustry;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 保养先识小类
 * 
 */
public class MaintainKnowledgeTypeItemActivity extends QDNetWorkActivity {
	/**
	 * Category id from the intent extra "id"; the initial 1 is always overwritten in getparams
	 * before it picks the title and the request parameter.
	 */
	private int typeid = 1;
	private String name="";
	private ListView list;
	private MaintainKnowledgeFenListAdAdapter maintainknowadapterfen = null;
	private TextView tv_titile;
	private Button btn_left, btn_right;
	private List<MaintainKnowledge> productTypeList = new ArrayList<MaintainKnowledge>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintain_knowledge_type_item);
		findView();
		getparams();
		setTitile();
		getsIndustryTypeList(typeid);
	}

	private void getparams() {
		//获取传来的大类id
		Intent intent = getIntent();
		// Needs the launching intent to carry extras; Bundle.getInt yields 0 when "id" is absent,
		// and 0 matches no title branch.
		typeid = intent.getExtras().getInt("id");
		// Shown by the adapter together with the list.
		name = intent.getExtras().getString("text");
	}
	
	/**
	 * Ids other than 1, 2 or 3 leave the layout's own title text in place; relies on findView
	 * having already bound tv_titile.
	 */
	public void setTitile(){
		if (typeid == 1) {
			tv_titile.setText("手机数码子类");
		} else if (typeid == 2) {
			tv_titile.setText("电脑办公子类");
		} else if (typeid == 3) {
			tv_titile.setText("家用电器子类");
		}
	}

	public void findView() {
		tv_titile = (TextView) findViewById(R.id.tv_title);
		btn_left = (Button) findViewById(R.id.b_left);
		btn_right = (Button) findViewById(R.id.b_right);
		btn_right.setVisibility(View.GONE);
		list = (ListView) findViewById(R.id.list);
		btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_left:
			this.finish();
			break;
		}
	}

	/**
	 * 获取子产品分类
	 */

	private void getsIndustryTypeList(int id) {

		ParamsProductTypeListByIndustry listByIndustry = new ParamsProductTypeListByIndustry();
		listByIndustry.setId(id);
		requestInterface("company/getProductTypeListByIndustry",
				industryTypelistener,
				HttpParams.beansToParams("productTypeParams", listByIndustry));

	}

	public DownLoadListener.OnDownLoadListener industryTypelistener = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
			if (!("".equals(result)) && result != null) {
				QDJsonUtil<MaintainKnowledge> jsonUtil = new QDJsonUtil<MaintainKnowledge>();
				Map<String, Object> map = jsonUtil.jsonToBean(result,
						MaintainKnowledge.class);

				if (productTypeList != null || productTypeList.size() > 0) {
					productTypeList.clear();
				}
				// Replaces the list object with the parsed "content" entry, so the adapter and the
				// row click handler both read this new list.
				productTypeList = (ArrayList<MaintainKnowledge>) map
						.get("content");

				if (productTypeList != null && productTypeList.size() > 0) {

					// Views are not touched here; what 1 tells companyHandle to build the list,
					// and it acts on no other code.
					Message msg = Message.obtain();
					msg.what = 1;

					companyHandle.sendMessage(msg);
				} else {
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					QDToast.showToast("没有相关数据");
					Looper.myLooper().quit();
					Looper.loop();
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

	/**
	 * Built with no Looper argument while the activity is constructed, so handleMessage runs on
	 * that thread.
	 */
	Handler companyHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				showAdList();

				break;


			}

		}
	};
	
	public void showAdList() {

		maintainknowadapterfen = new MaintainKnowledgeFenListAdAdapter(
				MaintainKnowledgeTypeItemActivity.this,name, productTypeList);
		list.setAdapter(maintainknowadapterfen);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes productTypeList, the same list given to the adapter in
				// showAdList.
				MaintainKnowledge ad = productTypeList.get(position);

				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putSerializable("MaintainKnowledge", ad);
				intent.putExtras(b);
				setResult(100, intent);
				finish();
			}
		});
	}

}
