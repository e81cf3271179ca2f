package cn.zallelio.qdmshow;

import android.os.Bundle;

import cn.zallelio.qdmshow.base.QDNetWorkActivity;

import com.baidu.mapapi.map.MapView;

/**
 * Holds a Baidu MapView from the activity_enterprise_map layout.
 */
public class NearbyEnterpriseMapActivity extends QDNetWorkActivity {
	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_enterprise_map);
		findViewById();
	}
	
	/**
	 * Has no parameters, so calls that pass an id still reach Activity.findViewById(int).
	 */
	private void findViewById(){
		mapView = (MapView) findViewById(R.id.mapview);
	}
	
	private void mapViewEvent(){
		
	}
	
}
