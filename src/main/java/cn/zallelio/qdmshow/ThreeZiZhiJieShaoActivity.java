/*
 * Lists a branch's credential images and opens a picture pager at the row the user taps. onCreate
 * reads the company passed in, binds the list, requests the images for that company's id and
 * attaches the row click handler. The reply reaches requestgetBranchCredentialImg, which parses
 * the JSON "content" list. When that list has entries, the listener posts it through
 * backcompanyserHandle, which builds the adapter. An empty reply only closes the upload dialog,
 * and a failed reply also shows a toast.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.adapter.ThreeZiZhiListAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.BranchExhibitionImg;
import cn.zallelio.qdmshow.beans.back.BackCompanyServiceListByCompanyId;
import cn.zallelio.qdmshow.beans.back.MyCollect;
import cn.zallelio.qdmshow.beans.params.ParamsCompanySericeInfoById2;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 展会中查看分店资质介绍
 */
public class ThreeZiZhiJieShaoActivity extends QDNetWorkActivity {
	/** listview */
	private ListView listview;
	private boolean isCollect = true;
	// 适配器
	private ThreeZiZhiListAdapter zizhiadapter = null;
	// 上层传过来的公司ID
	private BackCompanyServiceListByCompanyId backcompany = null;
	// 分店展会详情图片实体类
	private BranchExhibitionImg branchExhibitionImg = null;
	// 分店展会详情图片list
	private List<BranchExhibitionImg> branchExhibitionImglist = null;
	// 收藏结果接口
	private List<MyCollect> coll = new ArrayList<MyCollect>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.three_zizhijieshao_activity);
		// The list starts empty, so the size check in the listener works before the first reply
		// arrives.
		branchExhibitionImglist = new ArrayList<BranchExhibitionImg>();
		// Must run before requestgetBranchCredentialImg, which reads the branch id from
		// backcompany.
		readIntentExtras();
		findView();
		requestgetBranchCredentialImg();
		chicklistView();
	}

	/**
	 * 初始化控件
	 */
	public void findView() {
		listview = (ListView) findViewById(R.id.list);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		// The caller must pass the company under this key. requestgetBranchCredentialImg reads its
		// id without a null check.
		backcompany = (BackCompanyServiceListByCompanyId) intent.getExtras()
				.get("BackCompanyServiceListByCompanyId");
	}

	/**
	 * 获取网点的资质图片列表
	 */
	private void requestgetBranchCredentialImg() {
		ParamsCompanySericeInfoById2 companyMaintainInfo = new ParamsCompanySericeInfoById2();
		// The branch id is the passed company's own id, sent as the "branchParams" bean.
		companyMaintainInfo.setBranchId(backcompany.getId());
		// The server reply arrives in the requestgetBranchCredentialImg listener below.
		requestInterface("company/getBranchCredentialImg",
				requestgetBranchCredentialImg,
				HttpParams.beansToParams("branchParams", companyMaintainInfo));
	}

	/**
	 * 获取网点的资质图片列表--结果
	 */
	public DownLoadListener.OnDownLoadListener requestgetBranchCredentialImg = new DownLoadListener.OnDownLoadListener() {
		@Override
		public void result(String result, int idType) {
			// A null reply and an empty reply both take the failure branch.
			if (!"".equals(result) && result != null) {
				if (branchExhibitionImglist.size() > 0) {
					branchExhibitionImglist.clear();
				}
				// jsonToBean returns a map whose "content" entry holds the parsed list. The field
				// is then replaced by that list, so the clear above only empties the previous list
				// object.
				Map<String, Object> map = new QDJsonUtil<BranchExhibitionImg>()
						.jsonToBean(result, BranchExhibitionImg.class);
				branchExhibitionImglist = (List<BranchExhibitionImg>) map
						.get("content");
				if (branchExhibitionImglist != null
						&& branchExhibitionImglist.size() > 0) {
					// The list goes through the handler, which was created on the thread that
					// built the activity, so the adapter is set on that thread.
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = branchExhibitionImglist;
					backcompanyserHandle.sendMessage(msg);
				} else {
					Looper.prepare();
					QDAlertDialog.showUploading.close();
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
	 * 获取资质
	 */
	Handler backcompanyserHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 1 is handled, and any other code is ignored.
			switch (msg.what) {
			case 1:
				setThreeZiZhiListAdapter((List<BranchExhibitionImg>) msg.obj);
				break;
			}
		};
	};

	/***
	 * 设置适配器
	 */
	public void setThreeZiZhiListAdapter(
			List<BranchExhibitionImg> branchExhibitionImglist) {
		// Each reply builds a new adapter instead of updating the old one.
		zizhiadapter = new ThreeZiZhiListAdapter(
				ThreeZiZhiJieShaoActivity.this, branchExhibitionImglist);
		listview.setAdapter(zizhiadapter);
	}

	/**
	 * 点击listview的item事件
	 */
	public void chicklistView() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The company and the tapped row: the pictures open at that one.
				bundle.putSerializable("backcompany", backcompany);
				bundle.putInt("position", position);
				intent.putExtras(bundle);
				intent.setClass(ThreeZiZhiJieShaoActivity.this,
						ViewPagerZiZhiActivity.class);
				startActivity(intent);
			}
		});
	}
}
