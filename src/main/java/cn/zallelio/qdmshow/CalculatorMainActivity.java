/*
 * Lists each unit-conversion type from UnitConversion.getAllQDType as one title per row and opens
 * UnitConversionContentActivity for the tapped type. onCreate calls initView first so that lvUnit
 * is bound. It then builds one itemTitle map per type in the same order as qdTypes, so a row
 * position indexes both lists.
 */
package cn.zallelio.qdmshow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cn.zallelio.qdmshow.base.QDBaseTitleActivity;
import cn.zallelio.qdmshow.beans.QDType;
import cn.zallelio.qdmshow.util.UnitConversion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CalculatorMainActivity extends QDBaseTitleActivity {
    private ListView lvUnit ;
    List<QDType> qdTypes ;
    /**
     * One map per row, each with the single key itemTitle, which SimpleAdapter binds to
     * tv_list_item.
     */
    private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>(); 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator_main);
        initView() ;
        qdTypes = UnitConversion.getAllQDType(this) ;
        for(QDType qdType : qdTypes) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("itemTitle", qdType.getName());
            data.add(map);
        }
        lvUnit.setAdapter(new SimpleAdapter(this,data, R.layout.seek_item,new String[] { "itemTitle" }, new int[] { R.id.tv_list_item }));
        lvUnit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
                Intent i = new Intent() ;
                Bundle b = new Bundle() ;
                // The type's id and name travel as extras named id and name; position maps
                // straight into qdTypes because data was built in that order.
                b.putInt("id", qdTypes.get(position).getId()) ;
                b.putString("name", qdTypes.get(position).getName()) ;
                i.putExtras(b) ;
                i.setClass(CalculatorMainActivity.this, UnitConversionContentActivity.class) ;
                CalculatorMainActivity.this.startActivity(i);
            }
            
        }) ;
    }
    @Override
    protected Boolean isShowBottomTabar() {
        return false ;
    }
    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText(R.string.calculator_title) ;
        // lvUnit is bound here, so onCreate must call initView before setting the adapter or
        // listener.
        lvUnit = (ListView) findViewById(R.id.lv_unit) ;
	}
	

}
