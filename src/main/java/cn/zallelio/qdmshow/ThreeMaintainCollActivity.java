/*
 * Shows the third-party repair sites the user has bookmarked, read through QDSerializableUtil from
 * the list stored under lh00009. Each resume looks up the list view again, builds a new adapter on
 * myCollectList and reloads the list from storage, so removals made on the details screen show up
 * on return. Swiping a row away removes that entry and writes the whole list back. Tapping a row
 * opens ThreeMaintainDetailsActivity with a bean built from the bookmark.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.zallelio.qdmshow.adapter.CollectThreeAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.SwipeDismissListView;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.back.BackCompanyServiceListByCompanyId;
import cn.zallelio.qdmshow.beans.back.MyCollect;
import cn.zallelio.qdmshow.util.GlobalStaticMethod;
import cn.zallelio.qdmshow.util.QDSerializableUtil;

import java.util.ArrayList;
import java.util.List;

public class ThreeMaintainCollActivity extends QDNetWorkActivity {

	// List
	private SwipeDismissListView originalListView;

	// List的适配器
	private CollectThreeAdapter originalAdapter;

	/**
	 * One list object serves the whole screen and is given to every adapter built on resume; it is
	 * only refilled in place.
	 */
	private List<MyCollect> myCollectList = new ArrayList<MyCollect>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_original_service);
	}

	protected void onResume() {
		super.onResume();
		// initListView must run before readCollecFileContent, which calls notifyDataSetChanged on
		// the adapter it creates.
		findView();
		initListView();
		originalServiceEvent();
		readCollecFileContent();
	};

	private void findView() {
		originalListView = (SwipeDismissListView) findViewById(R.id.list_view_origianl);
		originalListView.setOnDismissCallback(new SwipeDismissListView.OnDismissCallback() {
			@Override
			public void onDismiss(final int dismissPosition) {
				// The dismissed position indexes myCollectList directly, and the shortened list
				// then overwrites the stored one.
				myCollectList.remove(dismissPosition);
				QDSerializableUtil.writeObject("lh00009",
						myCollectList);
				originalAdapter.notifyDataSetChanged();
			}
		});
	}

	private void initListView() {
		originalAdapter = new CollectThreeAdapter(ThreeMaintainCollActivity.this, myCollectList);
		originalListView.setAdapter(originalAdapter);
	}
	/**
	 * Collecy中点击listview传值到下一个页面
	 */
	private void originalServiceEvent() {

		originalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				GlobalStaticMethod.isthree = 1;
				Bundle bundle = new Bundle();
				// Id, name and position are passed (the details screen bookmarks with them); it
				// fetches the rest by id.
				BackCompanyServiceListByCompanyId serviceCompanyList = new BackCompanyServiceListByCompanyId();
				// Only id, name, latitude and longitude are copied from the bookmark; the bean's
				// other fields keep their defaults.
				serviceCompanyList.setId(myCollectList.get(position).getId());// 传递id
				serviceCompanyList.setName(myCollectList.get(position).getName());// 传递名称
				serviceCompanyList.setLatitude(myCollectList.get(position).getLatitude());
				serviceCompanyList.setLongitude(myCollectList.get(position).getLongitude());
				bundle.putSerializable("BackCompanyServiceListByCompanyId", serviceCompanyList);
				
				Intent intent = new Intent(ThreeMaintainCollActivity.this,
						ThreeMaintainDetailsActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});
	}

	private void readCollecFileContent() {
		// Cleared first so repeated resumes do not stack copies of the stored entries.
		myCollectList.clear();
		List<MyCollect> myCollects = (List<MyCollect>) QDSerializableUtil
				.readObject("lh00009");
		// A null read (nothing stored) and an empty stored list both end in the toast.
		if (myCollects != null && myCollects.size() > 0) {
			myCollectList.addAll(myCollects);
			originalAdapter.notifyDataSetChanged();
		} else {
			QDToast.showToast("你还没收藏过第三方维修网点的信息哦!");
		}
	}
}
