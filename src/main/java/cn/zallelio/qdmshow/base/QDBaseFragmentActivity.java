/*
 * FragmentActivity base with a portrait lock, static context tracking, StatService and
 * MobclickAgent lifecycle calls, and a drawable map that is cleared on pause, stop and destroy. It
 * never touches MyActivityManager. Every requestInterface overload ends in the four-argument form.
 * That form can show the shared upload dialog, then stores the listener in DownLoadListener and
 * sends an "InterfaceType" broadcast, limited to this app's package, carrying the request settings
 * in a Bundle.
 */
package cn.zallelio.qdmshow.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.zallelio.qdmshow.android.view.QDAlertDialog;
import cn.zallelio.qdmshow.beans.GlobalStaticVariable;
import cn.zallelio.qdmshow.service.DownLoadListener;

import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class QDBaseFragmentActivity extends FragmentActivity {

    /**
     * Static and shared, so each instance reaching onCreate, onStart or onResume overwrites it.
     */
    public static Context context;
    /**
     * Per-instance drawable cache, empty after any pause, stop or destroy until addDrawable fills
     * it again.
     */
    private Map<String, Drawable> bitMapList = new HashMap<String, Drawable>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        GlobalStaticVariable.context = this;
        context = this;
        try {
            // Failures are logged under the QDBaseActivity tag and are otherwise ignored.
            StatService.startStatService(this, null, "2.0.0");
        } catch (MtaSDkException e) {
            Log.e("QDBaseActivity", e.toString());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GlobalStaticVariable.context = this;
        context = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        StatService.onResume(this);
        GlobalStaticVariable.context = this;
        context = this;
    }

    /**
     * 是否显示底部tab栏
     *
     * @return
     */
    protected Boolean isShowBottomTabar() {
        return true;
    }

    /**
     * 获取根view
     */
    protected View getRootView() {
        // Returns the root of the layout set with setContentView, or null if no content view has
        // been set yet.
        View view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        return view;
    }

    /**
     * @param adress
     * @param d      保存图片
     */
    public void addDrawable(String adress, Drawable d) {
        // Putting an address that is already present replaces its drawable.
        bitMapList.put(adress, d);
    }

    /**
     * @param adress 读取bitmap
     */
    public Drawable getDrawable(String adress) {
        // Returns null when the address was never added or the map has since been cleared.
        Drawable bitmap = bitMapList.get(adress);
        return bitmap;
    }

    @Override
    protected void onStop() {
        // Cleared before super.onStop, as in onPause and onDestroy.
        bitMapList.clear();
        super.onStop();
        StatService.onStop(this);
    }


    @Override
    protected void onDestroy() {
        bitMapList.clear();
        super.onDestroy();
    }


    @Override
    protected void onPause() {

        bitMapList.clear();
        super.onPause();
        MobclickAgent.onPause(this);
        StatService.onPause(this);
    }


    /**
     * 发送请求接口的广播
     *
     * @param url      接口地址
     * @param listener 请求结果监听事件
     */
    public void requestInterface(String url, DownLoadListener.OnDownLoadListener listener, Serializable params) {
        // Passes true for isShowAlt, so the loading dialog is shown.
        requestInterface(url, listener, params, true);
    }

    /**
     * 发送请求接口的广播
     *
     * @param url      接口地址
     * @param listener 请求结果监听事件
     */
    public void requestInterface(String url, DownLoadListener.OnDownLoadListener listener) {
        // Sends no params and shows the loading dialog.
        requestInterface(url, listener, null, true);
    }

    /**
     * 发送请求接口的广播
     *
     * @param url       接口地址
     * @param listener  请求结果监听事件
     * @param isShowAlt 是否显示loding
     */
    public void requestInterface(String url, DownLoadListener.OnDownLoadListener listener,
                                 boolean isShowAlt) {
        // Sends no params and leaves the dialog choice to the caller.
        requestInterface(url, listener, null, isShowAlt);
    }

    /**
     * 发送请求接口的广播
     *
     * @param url       接口地址
     * @param listener  请求结果监听事件
     * @param isShowAlt 是否显示loding
     */
    public void requestInterface(String url, DownLoadListener.OnDownLoadListener listener,
                                 Serializable param, boolean isShowAlt) {
        // QDAlertDialog.showUploading is dereferenced here, so it must already exist whenever
        // isShowAlt is true.
        if (isShowAlt) {
            QDAlertDialog.showUploading.show();
        }
        // The listener is registered before the broadcast is sent.
        DownLoadListener.setOnDownLoadListener(listener);
        Intent intent = new Intent("InterfaceType");
        // setPackage limits delivery to receivers inside this app's own package.
        intent.setPackage(getPackageName());
        Bundle b = new Bundle();
        b.putString("url", url);
        // Every request sent from here carries id 0.
        b.putInt("id", 0);
        b.putBoolean("isShowAlter", isShowAlt);
        // listener must be non-null. If it keeps Object.toString, this string is its class name,
        // "@", and its hex hash code.
        b.putString("clasAdress", listener.toString());
        // The overloads without params pass null here.
        b.putSerializable("params", param);
        intent.putExtras(b);
        sendBroadcast(intent);
    }

}
