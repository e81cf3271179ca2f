/*
 * TabActivity base that locks the screen to portrait and keeps GlobalStaticVariable.context
 * pointing at the latest created, started or resumed instance. It reports start, resume, pause and
 * stop to StatService. It has no static context field, drawable cache or MobclickAgent calls.
 */
package cn.zallelio.qdmshow.base;

import android.app.TabActivity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.zallelio.qdmshow.beans.GlobalStaticVariable;

import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatService;

public abstract class QDBaseTabActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        GlobalStaticVariable.context = this;
        try {
            // A start failure is logged under the QDBaseActivity tag and otherwise ignored.
            StatService.startStatService(this, null, "2.0.0");
        } catch (MtaSDkException e) {
            Log.e("QDBaseActivity", e.toString());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        GlobalStaticVariable.context = this;
    }

    /*
    切换到前台
     */
    @Override
    protected void onResume() {
        super.onResume();
        GlobalStaticVariable.context = this;
        StatService.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatService.onStop(this);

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
        // Returns the first child of the content frame, which is the root of the layout set with
        // setContentView, or null if no content is set.
        View view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        return view;
    }


    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }



}
