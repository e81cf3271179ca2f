/*
 * Lists the repair outlets the user has saved, read back from a locally serialized list, in an
 * expandable list. Each onResume looks up the view again, attaches the listeners and re-reads the
 * saved list. If the list has entries, a new CollectAuthorMaintainAdapter is built over it;
 * otherwise a toast says nothing has been saved. Expanding a group collapses all the others.
 */
package cn.zallelio.qdmshow;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import cn.zallelio.qdmshow.adapter.CollectAuthorMaintainAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.back.MyCollect;
import cn.zallelio.qdmshow.util.QDSerializableUtil;

import com.baidu.mapapi.SDKInitializer;

import java.util.List;

public class AuthorizeMaintainActivity extends QDNetWorkActivity {

	private ExpandableListView companyGroupListView;
	// 收藏集合
	private List<MyCollect> companyCollect;
	private CollectAuthorMaintainAdapter maintainAdapter;
	private static final String TAG = "AuthorizeMaintainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 // The Baidu map SDK is set up with the application context before super.onCreate and
		 // setContentView, so it is ready before any view is inflated.
		 SDKInitializer.initialize(getApplicationContext());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authorize_maintain);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The order matters: init finds companyGroupListView, readCollecFileContent fills
		// companyCollect, and only then is the adapter built from it. Running these on every
		// resume picks up changes made to the saved list while away.
		init();
		readCollecFileContent();
		companyGroupListViewInit(); // 初始化

	}

	/**
	 * 初始化组listview数据
	 */
	private void companyGroupListViewInit() {
		// A null or empty list gets a toast and no new adapter.
		if (companyCollect != null && companyCollect.size() > 0) {
			// Null removes the default expand arrow.
			companyGroupListView.setGroupIndicator(null);// 去掉提示图标
			maintainAdapter = new CollectAuthorMaintainAdapter(this,
					companyCollect, null);
			companyGroupListView.setAdapter(maintainAdapter);
		} else {
			QDToast.showToast("你还没收藏过维修网点的信息哦!");
		}

	}

	@Override
	protected Boolean isShowBottomTabar() {
		return false;
	}

	private void init() {
		companyGroupListView = (ExpandableListView) this
				.findViewById(R.id.expandable_list);

		// 选择指定的子选项时引发的事件。
		companyGroupListView.setOnChildClickListener(new OnChildClickListenerImpl());

		// 当组被单击时引发的事件。
		companyGroupListView.setOnGroupClickListener(new OnGroupClickListenerImpl());

		// 当组关闭后引发的事件。
		companyGroupListView.setOnGroupCollapseListener(new OnGroupCollapseListenerImpl());

		// 当组打开时引发的事件。
		companyGroupListView.setOnGroupExpandListener(new OnGroupExpandListenerImpl());
	}

	/**
	 * 读取收藏文件内容
	 */
	@SuppressWarnings("unchecked")
	private void readCollecFileContent() {

		// Reads the object saved under key lh00008 and casts it, unchecked, to a list of
		// MyCollect.
		companyCollect = (List<MyCollect>) QDSerializableUtil
				.readObject("lh00008");

		// A null result returns early; otherwise the size and each entry's name are logged.
		if (companyCollect == null || "".equals(companyCollect)) {

			return;
		} else {

			Log.i(TAG, "companyCollect.size()=" + companyCollect.size());

			for (int i = 0; i < companyCollect.size(); i++) {
				Log.i(TAG,
						"companyCollect.get(i).i--="
								+ companyCollect.get(i).getName());
			}
		}
	}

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
	 * Returning false leaves expand and collapse on click to the list.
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
	 * At most one group stays open: expanding group 2 of 4 collapses groups 0, 1 and 3.
	 */
	class OnGroupExpandListenerImpl implements ExpandableListView.OnGroupExpandListener {
		@Override
		public void onGroupExpand(int groupPosition) {
			Log.d(TAG, "打开组  groupPosition=" + groupPosition);
			/**
			 * 当展开其中一组时 ,关闭其他的组
			 */
			int len = companyGroupListView.getExpandableListAdapter().getGroupCount();
			for (int i = 0; i < len; i++) {
				if (groupPosition != i) {
					companyGroupListView.collapseGroup(i);
				}
			}
		}
	}

}
