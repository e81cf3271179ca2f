/*
 * Lists the companies that match a keyword passed in the "keyword" extra, ten at a time, and opens
 * IndustryTabGroup for a tapped company. getsSearchAllList posts "company/searchAll" with start
 * and offset. searchAllListener parses the reply and hands the page to showResultHandler, which
 * appends it to homeSearchAll (the list the adapter shows) and updates the footer. Pulling the
 * footer advances start by offset and requests the next page.
 */
package cn.zallelio.qdmshow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import cn.zallelio.network.HttpParams;
import cn.zallelio.qdmshow.adapter.SearchResultAdapter;
import cn.zallelio.qdmshow.android.util.QDToast;
import cn.zallelio.qdmshow.android.view.QDFullListView;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.back.BackCompanyList;
import cn.zallelio.qdmshow.beans.params.ParamsSearchsAll;
import cn.zallelio.qdmshow.jsontools.QDJsonUtil;
import cn.zallelio.qdmshow.service.DownLoadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果展示列表
 */
@SuppressLint("HandlerLeak")
public class HomeSearchResultActivity extends QDNetWorkActivity {
	protected static final String TAG="HomeSearchResultActivity";
	private static final int REFRESH_UI=102;
	private static final int ENDWHAT=4;
	private QDFullListView searchResultListView;
	/**
	 * 搜索结果列表adapter
	 */
	private SearchResultAdapter searchResultAdapter;
	/**
	 * 搜索返回的公司json集合
	 */
	private List<BackCompanyList> homeSearchAll=new ArrayList<BackCompanyList>();
	/**
	 * 接收搜索的关键字
	 */
	private String keyword;
	/**
	 * start is the index of the first row requested; it begins at 0 and grows by offset with each
	 * footer pull, e.g. 0, 10, 20.
	 */
	private Integer start = 0;
	private Integer offset = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_search);
		findView();
		initView();
		initListView();
		
		getParamsData();
	}

	@Override
	protected void initView() {
		super.initView();
		tvTitle.setText(R.string.search_result);
		bRight.setVisibility(View.GONE);
	}
	/**
	 * 获取页面跳转数据并且判断是否为空
	 */
	private void getParamsData() {
		Intent intent=getIntent();
		// Without extras, or with a null or empty keyword, no request is sent and the list stays
		// empty.
		if (intent.getExtras()!=null) {
			keyword=intent.getExtras().getString("keyword");
			if (keyword!=null&&!"".equals(keyword)) {
				getsSearchAllList(keyword, start, offset);
			}
		}
	}

	private void findView() {
		searchResultListView=(QDFullListView)findViewById(R.id.search_list_view);
		searchResultListView.setOnFooterRefreshListener(footerRefreshListener);
		commonCompanyEvent();
	}
	/**
	 * 公司item点击监听事件
	 */
	private void commonCompanyEvent() {
		searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				/* 判断事件响应区域是否为脚布局 */
				if (searchResultListView.getFootView() != view
					&& homeSearchAll != null
					&& homeSearchAll.size() > 0) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("COMPANY",
							homeSearchAll.get(position - 1));
					bundle.putInt("companyId",
							homeSearchAll.get(position - 1).getId());// 公司Id
					bundle.putString("companyName",
							homeSearchAll.get(position - 1).getName());//公司名称
					bundle.putString("companyImg",
							homeSearchAll.get(position - 1).getImg());//公司图片
					bundle.putString("phone",
							homeSearchAll.get(position - 1).getPhone());//联系电话
					// location is always -1 when a company is opened from this screen.
					bundle.putInt("location", -1);
					String title;
					// The title falls back from the simple name to the English simple name to the
					// full name, skipping a name only when it equals the empty string.
					if (!"".equals(homeSearchAll.get(position - 1)
							.getSimpleName())) {
						title = homeSearchAll.get(position - 1).getSimpleName();
					} else if (!"".equals(homeSearchAll.get(position - 1)
							.getEnSimpleName())) {
						title = homeSearchAll.get(position - 1)
								.getEnSimpleName();
					} else {
						title = homeSearchAll.get(position - 1).getName();
					}
					bundle.putString("title", title);
					Intent intent = new Intent(HomeSearchResultActivity.this,
							IndustryTabGroup.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}
	/**
	 * 初始化listviewAdapter
	 */
	private void initListView() {
		searchResultAdapter=new SearchResultAdapter(this, homeSearchAll);
		searchResultListView.setAdapter(searchResultAdapter);
	}
	
	Handler showResultHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List<BackCompanyList> page = (List<BackCompanyList>) msg.obj;
			// A null or empty page adds nothing and clears the footer. A non-empty page is
			// appended to the same list the adapter holds, so the notifyDataSetChanged calls below
			// show it.
			if (page == null || page.size() <= 0) {
				searchResultListView.clearFooter();
			} else {
				homeSearchAll.addAll(page);
			}
			switch (msg.what) {
			case REFRESH_UI://加载到最后一页
				searchResultAdapter.notifyDataSetChanged();;
				searchResultListView.onFooterRefreshComplete();
				
				break;
			// ENDWHAT also calls footerEnd after completing the refresh; the listener sends it
			// whenever isLast is anything other than Integer 1.
			case ENDWHAT:
				searchResultAdapter.notifyDataSetChanged();
				searchResultListView.onFooterRefreshComplete();
				searchResultListView.footerEnd();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 上拉加载监听
	 */
	private QDFullListView.OnFooterRefreshListener footerRefreshListener = new QDFullListView.OnFooterRefreshListener() {

		@Override
		public void OnRefreshListener() {
			// The compound assignment stores the new start before the call, so the first pull
			// requests start 10 and the next one 20.
			getsSearchAllList(keyword, start += offset, offset);
		}
	};
	/**
	 * 关键字搜索回调结果
	 */
	public DownLoadListener.OnDownLoadListener searchAllListener=new DownLoadListener.OnDownLoadListener() {
		
		@Override
		public void result(String result, int idType) {
			// An empty or null reply shows a failure toast instead of being parsed.
			if ("".equals(result) || result == null) {
				Looper.prepare();
				QDToast.showToast("网络请求失败");
				Looper.myLooper().quit();
				Looper.loop();
				// no page came: showResultHandler ends the footer's refresh
				showResultHandler.sendEmptyMessage(REFRESH_UI);
			} else {
				QDJsonUtil<BackCompanyList> search=new QDJsonUtil<BackCompanyList>();
				// jsonToBean returns a map; the page is read from its "content" entry and the
				// last-page flag from its "isLast" entry.
				Map<String, Object> map=search.jsonToBean(result, BackCompanyList.class);
				@SuppressWarnings("unchecked")
				List<BackCompanyList> companyList=(List<BackCompanyList>) map.get("content");
				// An empty result shows a no-match toast but still sends the message below, so the
				// handler clears the footer.
				if (companyList==null||companyList.size()<=0) {
					Looper.prepare();
					QDToast.showToast("没有找到对应关键字的公司信息 ");
					Looper.myLooper().quit();
					Looper.loop();
				}
				// the page is added (or, when there is none, the footer cleared) on the main thread
				// (showResultHandler), where the list reads it
				Message msg=Message.obtain();
				msg.obj=companyList;
				// Only an Integer equal to 1 matches here; a flag of another type, such as a Long
				// or the string "1", takes the ENDWHAT branch.
				if (Integer.valueOf(1).equals(map.get("isLast"))) {
					msg.what=REFRESH_UI;
				} else {
					msg.what=ENDWHAT;
				}
				showResultHandler.sendMessage(msg);
			}
		}
	};
	

	@Override
	protected Boolean isShowBottomTabar() {
		return false;
	}
	/**
	 * 获取关键字搜索的结果展示列表
	 * @param keyName       关键字
	 * @param start         开始条目
	 * @param offset        单页的条目数
	 */
	private void getsSearchAllList(String keyName,int start,int offset) {
		ParamsSearchsAll searchsAll=new ParamsSearchsAll();
		searchsAll.setKeyword(keyName);
		searchsAll.setStart(start);
		searchsAll.setOffset(offset);
		// The search bean is wrapped under the name "searchParams", and the reply is delivered to
		// searchAllListener.
		requestInterface("company/searchAll", searchAllListener,HttpParams.beansToParams("searchParams", searchsAll));

	}
}
