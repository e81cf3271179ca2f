/*
 * Lists one branch's service groups. The branch from the launching Intent gives the id for a
 * single server request. The JSON reply is parsed in the listener and passed to
 * backcompanyserHandle, which sets a ThreeKeHuFuWuListAdAdapter on the ListView. The branch name
 * is also stored in the static GlobalStaticMethod.companySerName, which holds the branch most
 * recently opened here.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.adapter.ThreeKeHuFuWuListAdAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.BranchGroupInfo;
import cn.zallelio.qdmshow.beans.back.BackCompanyServiceListByCompanyId;
import cn.zallelio.qdmshow.beans.back.MyCollect;
import cn.zallelio.qdmshow.beans.params.ParamsCompanySericeInfoById2;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;
import cn.zallelio.qdmshow.util.GlobalStaticMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 三级分支机构 客户服务
 * 
 */
public class ThreeKeHuFuWuActivity extends QDNetWorkActivity {
	private boolean isCollect = true;
	private ListView listview;

	private ThreeKeHuFuWuListAdAdapter threeadadpater = null;

	private BackCompanyServiceListByCompanyId backcompany = null;// 所有机构
	private BranchGroupInfo branchGroupInfo = null;

	// 三级机构
	private List<BranchGroupInfo> branchGroupInfolist = null;
	private List<MyCollect> coll = new ArrayList<MyCollect>(); // 收藏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.three_kehuwufu_activity);

		// readIntentExtras must run before the request, which reads backcompany's id; missing
		// extras end in a NullPointerException.
		readIntentExtras();
		findView();
		requestgetBranchGroupInfo();

	}

	public void  findView(){
		listview = (ListView) findViewById(R.id.list);  
	}
	
	private void readIntentExtras() {
		Intent intent = getIntent();
		backcompany = (BackCompanyServiceListByCompanyId) intent.getExtras()
				.get("BackCompanyServiceListByCompanyId");
		GlobalStaticMethod.companySerName=backcompany.getName();
	}

	/**
	 * 请求第三级机构服务活动
	 */
	private void requestgetBranchGroupInfo() {
		ParamsCompanySericeInfoById2 companyMaintainInfo = new ParamsCompanySericeInfoById2();
		companyMaintainInfo.setBranchId(backcompany.getId());
		requestInterface("company/getBranchGroupInfo",
				requestBranchGroupInfo, HttpParams.beansToParams(
						"branchParams", companyMaintainInfo));
	}

	public DownLoadListener.OnDownLoadListener requestBranchGroupInfo = new DownLoadListener.OnDownLoadListener() {

		@Override
		public void result(String result, int idType) {
			// 网络请求完成在这里回调
			if ("".equals(result) || result == null) {
				Looper.prepare();
				QDAlertDialog.showUploading.close();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
			} else {
				// 判断服务信息是否已取到
				QDJsonUtil<BranchGroupInfo> josn = new QDJsonUtil<BranchGroupInfo>();
				Map<String, Object> map = josn.jsonToBean(result,
						BranchGroupInfo.class);
				branchGroupInfolist = (List<BranchGroupInfo>) map
						.get("content");
				// Only a non-empty list reaches the handler; an empty or missing list just closes
				// the progress dialog and leaves the ListView without an adapter.
				if (branchGroupInfolist != null
						&& branchGroupInfolist.size() > 0) {

					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = branchGroupInfolist;
					backcompanyserHandle.sendMessage(msg);

				} else {
					Looper.prepare();
					QDAlertDialog.showUploading.close();
					Looper.myLooper().quit();
					Looper.loop();
				}
			}

		}
	};

	/**
	 * Built as a field while the activity is constructed on the main thread, so handleMessage runs
	 * on that Looper and may set the adapter; only code 1 is acted on.
	 */
	Handler backcompanyserHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 1:
				// 对listView取数据
				List<BranchGroupInfo> text = (List<BranchGroupInfo>) msg.obj;
				setThreeKeHuFuWuListAdAdapter(text);
				break;
			default:
				break;
			}
		}
	};

	public void setThreeKeHuFuWuListAdAdapter(List<BranchGroupInfo> list) {
		
		// A new adapter is made for each reply rather than an existing one being refreshed.
		threeadadpater = new ThreeKeHuFuWuListAdAdapter(this, list);
		listview.setAdapter(threeadadpater);
		
	}
}
