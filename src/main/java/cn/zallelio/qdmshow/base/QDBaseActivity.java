/*
 * Base activity that locks the screen to portrait and pushes itself onto MyActivityManager when
 * created. It keeps both the static context and GlobalStaticVariable.context pointing at whichever
 * subclass instance was most recently created, started or resumed. Lifecycle events are forwarded
 * to StatService and MobclickAgent. A per-instance map of drawables keyed by address is cleared on
 * every pause, stop and destroy.
 */
package cn.zallelio.qdmshow.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.zallelio.qdmshow.beans.GlobalStaticVariable;
import cn.zallelio.qdmshow.util.MyActivityManager;

import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public abstract class QDBaseActivity extends Activity {

    /**
     * Static, so each subclass instance that reaches onCreate, onStart or onResume overwrites it.
     */
    public static Context context;
    /**
     * Filled through addDrawable. Because onPause clears it, entries last only while the activity
     * stays in the foreground.
     */
    private Map<String, Drawable> bitMapList = new HashMap<String, Drawable>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MyActivityManager mam = MyActivityManager.getInstance();
        // The matching popOneActivity call is in onBackPressed.
        mam.pushOneActivity(this);
        super.onCreate(savedInstanceState);
        GlobalStaticVariable.context = this;
        context = this;
        try {
            // A failure to start the stat service is only logged, and creation carries on.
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
        // Returns true here; a subclass can override it to change the answer.
        return true;
    }

    /**
     * 获取根view
     */
    protected View getRootView() {
        // The first child of the content frame is the root of the layout given to setContentView.
        // It is null if no content has been set.
        View view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        return view;
    }

    /**
     * @param adress
     * @param d      保存图片
     */
    public void addDrawable(String adress, Drawable d) {
        // Putting the same address again replaces the earlier drawable.
        bitMapList.put(adress, d);
    }

    /**
     * @param adress 读取bitmap
     */
    public Drawable getDrawable(String adress) {
        // Returns null for an unknown address, or for any address after a pause has cleared the
        // map.
        Drawable bitmap = bitMapList.get(adress);
        return bitmap;
    }

    @Override
    protected void onStop() {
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

    @Override
    public void onBackPressed() {
        MyActivityManager mam = MyActivityManager.getInstance();
        // Removes this activity from MyActivityManager before the default back handling finishes
        // it.
        mam.popOneActivity(this);
        super.onBackPressed();
    }

}
