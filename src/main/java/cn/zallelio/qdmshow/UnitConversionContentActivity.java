/*
 * Converts a value typed in one unit into every other unit of a category. The category id and name
 * come from the intent. nowUnit holds the unit of the input box, and list holds the other units as
 * maps whose "name", "ename" and "value" keys a SimpleAdapter shows. Each text change or row tap
 * calls convertTo, which rewrites every row's "value" from nowUnit and the typed text, then
 * refreshes the list.
 */
package cn.zallelio.qdmshow;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.zallelio.qdmshow.base.QDBaseTitleActivity;
import cn.zallelio.qdmshow.util.UnitConversion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnitConversionContentActivity extends QDBaseTitleActivity {
	private static final String TAG = "UnitConversionContentActivity";
	/** 传进来的参数：单位类别ID */
	private Integer id;
	/** 传进来的参数：单位类别名称 */
	private String name;
	// 最底部的开启的
	private Map<String, Object> nowUnit;
	private SimpleAdapter simpleAdapter;
	private List<Map<String, Object>> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unit_conversion_content);

		// This must run first: initView sets the title from name, and the UnitConversion lookups
		// below use id.
		this.getParamsValue();

		this.initView();

		// nowUnit must be loaded before initBaseUnit and initUnit, because both read it.
		nowUnit = UnitConversion.getQDUnitBase(this, id);
		this.initBaseUnit();
		this.initUnit();
	}

	@Override
	protected Boolean isShowBottomTabar() {
		return false;
	}

	@Override
	protected void initView() {
		super.initView();
		tvTitle.setText(name);
		// 最底部的开启的视图
		unitBaseCn = (TextView) findViewById(R.id.unit_base_cn);
		unitBaseEn = (TextView) findViewById(R.id.unit_base_en);
		unitBaseValue = (EditText) findViewById(R.id.unit_base_value);
		unitList = (ListView) findViewById(R.id.unit_list);
		// A touch gives the input box focus and takes it from the list. Returning false lets the
		// EditText still handle the touch itself.
		unitBaseValue.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				unitBaseValue.setFocusable(true);
				unitBaseValue.requestFocus();
				unitList.setFocusable(false);
				return false;
			}
		});
		unitBaseValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Blank or whitespace-only text keeps the old values. Any other text goes to
				// convertTo untrimmed.
				if (!"".equals(s.toString().trim())) {
					convertTo(s.toString());
				}
			}
		});
	}

	/** 获取传进来的数据 */
	private void getParamsValue() {
		Bundle bundle = this.getIntent().getExtras();
		// getInt returns 0 when "id" is absent, and the value is boxed into the Integer field.
		this.id = bundle.getInt("id");
		this.name = bundle.getString("name");
		Log.d(TAG, "id=" + id);
		Log.d(TAG, "name=" + name);
	}

	private TextView unitBaseCn;
	private TextView unitBaseEn;
	private EditText unitBaseValue;
	private ListView unitList;

	/** 设置底部输入框的单位 */
	private void initBaseUnit() {
		Log.d(TAG, "name=" + nowUnit.get("name"));
		Log.d(TAG, "ename=" + nowUnit.get("ename"));
		// toString throws if the unit map has no "name" or "ename" entry.
		unitBaseCn.setText(nowUnit.get("name").toString());
		unitBaseEn.setText(nowUnit.get("ename").toString());
	}

	/** 初始化所有单位列表 */
	private void initUnit() {
		list = UnitConversion.getQDUnitByTidMap(this, id);

		this.simpleAdapter = new SimpleAdapter(this, list,
				R.layout.unit_conversion_item, new String[] { "name", "ename",
						"value" }, new int[] { R.id.unit_cn,
						R.id.unit_en, R.id.unit_value });
		unitList.setAdapter(this.simpleAdapter);

		unitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A tap swaps units: the row's map is copied, the row is refilled with the old
				// base unit, and the copy becomes nowUnit. For example, with a base of metre and a
				// tap on centimetre, that row now shows metre and the box is in centimetres. All
				// values are then recomputed from the box's text.
				Map<String, Object> map = list.get(position);
				Map<String, Object> tempUnit = new HashMap<String, Object>();
				tempUnit.putAll(map);
				// The row's map object is reused, so list and the adapter keep the same object at
				// that position.
				map.clear();
				map.putAll(nowUnit);
				nowUnit = tempUnit;
				initBaseUnit();
				convertTo(unitBaseValue.getText().toString());
			}
		});

		// setText fires the TextWatcher above, which already converts because list and
		// simpleAdapter are set by now.
		unitBaseValue.setText("1");// 默认设置为1
		Editable etext = unitBaseValue.getText();
		// Puts the cursor after the text.
		unitBaseValue.setSelection(etext.length());
		unitBaseValue.clearFocus();// 设置完值后马上显示所有转换后的值 。清除焦点，才不会跳到列表的第一行去
		convertTo("1");
	}

	/** 换算单位的值 */
	private void convertTo(String value) {
		// list is null until initUnit sets it, so any earlier call does nothing.
		if (list != null) {
			for (Map<String, Object> map : list) {
				// Each row's "value" is replaced by the conversion from nowUnit to that row's
				// unit. notifyDataSetChanged then redraws the rows.
				map.put(
						"value",
						UnitConversion.convertTo(this, nowUnit, map,
								value));
			}
			simpleAdapter.notifyDataSetChanged();
		}
	}

}
