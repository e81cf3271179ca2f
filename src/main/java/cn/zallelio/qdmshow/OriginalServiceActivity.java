/*
 * Shows the service entries saved by the user, read from serialized storage under the key
 * "lh00007". Swiping an entry away removes it and rewrites that storage. Tapping an entry opens
 * IndustryTabGroup for that company. Every onResume rebuilds the views, adapter and listeners and
 * then reloads the list, so changes made on other screens appear when the user returns.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.zallelio.qdmshow.adapter.CollectOriginalAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.SwipeDismissListView;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.back.BackCompanyList;
import cn.zallelio.qdmshow.beans.back.MyCollect;
import cn.zallelio.qdmshow.util.QDSerializableUtil;

import java.util.ArrayList;
import java.util.List;

public class OriginalServiceActivity extends QDNetWorkActivity {
	protected static final String TAG = "OriginalServiceActivity";
	/**
	 * This list is never reassigned; every change (clear, refill, remove) is made in place on the
	 * object handed to the adapter in initListView.
	 */
	private List<MyCollect> myCollectList = new ArrayList<MyCollect>();
	private SwipeDismissListView originalListView;
	private CollectOriginalAdapter originalAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_original_service);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Order matters: initListView must run before readCollecFileContent, which calls
		// notifyDataSetChanged on the adapter that initListView creates. The dismiss callback set
		// in findView only needs that adapter once a swipe actually happens.
		findView();
		initListView();
		originalServiceEvent();
		readCollecFileContent();
	}

	/** 获取id */
	private void findView() {
		originalListView = (SwipeDismissListView) findViewById(R.id.list_view_origianl);
		originalListView
				.setOnDismissCallback(new SwipeDismissListView.OnDismissCallback() {

					@Override
					public void onDismiss(int dismissPosition) {
						// Removes the swiped row, then writes the whole remaining list back under
						// the same key that readCollecFileContent reads, so the removal survives
						// the next resume.
						myCollectList.remove(dismissPosition);
						QDSerializableUtil.writeObject("lh00007", myCollectList);
						originalAdapter.notifyDataSetChanged();
					}

				});
	}

	/** 初始化listview */
	private void initListView() {
		originalAdapter = new CollectOriginalAdapter(this, myCollectList);
		originalListView.setAdapter(originalAdapter);
	}

	/** 原厂服务列表项的点击事件 */
	private void originalServiceEvent() {
		originalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Bundle bundle = new Bundle();
				// The tapped entry's fields are copied into a BackCompanyList (state fixed at -4)
				// and also put into the bundle as separate extras, with location fixed at -1.
				BackCompanyList bc = new BackCompanyList();
				bc.setEnSimpleName(myCollectList.get(position).getEnSimpleName());
				bc.setId(myCollectList.get(position).getId());
				bc.setImg(myCollectList.get(position).getImage());
				bc.setName(myCollectList.get(position).getName());
				bc.setPhone(myCollectList.get(position).getPhone());
				bc.setSimpleName(myCollectList.get(position).getSimpleName());
				bc.setState(-4);
				bundle.putSerializable("COMPANY",bc);
				bundle.putInt("companyId", myCollectList.get(position).getId());
				bundle.putString("companyName", myCollectList.get(position).getName());
				bundle.putString("companyImg", myCollectList.get(position).getImage());
				bundle.putString("phone", myCollectList.get(position).getPhone());
				bundle.putInt("location", -1);
				Intent intent = new Intent(OriginalServiceActivity.this, IndustryTabGroup.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/** 读取已收藏数据 */
	private void readCollecFileContent() {
		// Clearing first keeps repeated resumes from appending duplicates; if nothing is stored,
		// the list stays empty and only the toast is shown.
		myCollectList.clear();
		List<MyCollect> myCollects = (List<MyCollect>) QDSerializableUtil
				.readObject("lh00007");
		if (myCollects != null) {
			myCollectList.addAll(myCollects);
			originalAdapter.notifyDataSetChanged();
		} else {
			QDToast.showToast("你还没收藏过原厂服务的信息哦!");
		}
	}
}
