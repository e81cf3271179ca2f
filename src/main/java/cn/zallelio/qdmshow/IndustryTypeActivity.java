/*
 * Shows the product subtypes of one industry. They arrive in the launching Intent as a SparseArray
 * under "PRODUCTTYPELIST", with a title under "industryName" and a position under
 * "PRODUSTPOSITION". Tapping a row returns result code 100 with the row's position under the same
 * "PRODUSTPOSITION" key and closes the screen. The back button closes it without setting a result.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zallelio.qdmshow.adapter.IndustryTypeAdapter;
import cn.zallelio.qdmshow.base.QDNetWorkActivity;
import cn.zallelio.qdmshow.beans.back.BackProductTypeListByIndustryByParcelable;

/**
 * 行业子类 activity
 * Lists product subtypes of one industry and returns the tapped position to the caller.
 */
public class IndustryTypeActivity extends QDNetWorkActivity {
	protected static final String TAG = "IndustryTypeActivity";
	private ListView lvIndustryType;
	private TextView tvTitle;
	private String industryName;
	private SparseArray<BackProductTypeListByIndustryByParcelable> productTypeList = new SparseArray<BackProductTypeListByIndustryByParcelable>();
	private IndustryTypeAdapter industryTypeAdapter;
	private Integer produstPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_industry_type);
		// initData must run first, because initView reads the title, list and position that it
		// fills.
		initData();
		initView();
	}

	private void initData() {
		industryName = getIntent().getExtras().getString("industryName");
		// Bundle.getInt yields 0 when the key is absent, so the position defaults to 0.
		produstPosition = getIntent().getExtras().getInt("PRODUSTPOSITION");
		productTypeList = getIntent().getExtras().getSparseParcelableArray("PRODUCTTYPELIST");
	}

	@Override
	protected void initView() {
		tvTitle = (TextView)findViewById(R.id.tv_title);
		lvIndustryType = (ListView)findViewById(R.id.lv_industry_type);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvTitle.setText(industryName);
		// The adapter receives the incoming position together with the list. The list from the
		// extras replaces the empty SparseArray the field started with.
		industryTypeAdapter = new IndustryTypeAdapter(context, productTypeList,produstPosition);
		lvIndustryType.setAdapter(industryTypeAdapter);
		lvIndustryType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent();
				//以下代码将数据返回
				mIntent.putExtra("PRODUSTPOSITION", position);
				//设置结果，并进行传送
				IndustryTypeActivity.this.setResult(100, mIntent);
				IndustryTypeActivity.this.finish();
			}
		});
	}

}
