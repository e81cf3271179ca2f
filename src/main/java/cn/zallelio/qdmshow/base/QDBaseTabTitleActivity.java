/*
 * Adds a title bar to the tab activity base. initView finds the title text and two buttons, makes
 * the left one a back button that finishes the activity, and hides the right one.
 */
package cn.zallelio.qdmshow.base;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.zallelio.qdmshow.R;

public abstract class QDBaseTabTitleActivity extends QDBaseTabActivity implements View.OnClickListener {
    private static final String TAG = "QDBaseTitleAction";

    protected TextView tvTitle;

    protected Button bLeft;

    protected Button bRight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * onCreate does not call this. A subclass must call it after setContentView with a layout
     * holding tv_title, b_left and b_right, or the setText call below throws.
     */
    protected void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        bLeft = (Button) findViewById(R.id.b_left);
        bRight = (Button) findViewById(R.id.b_right);
        // log
        Log.d(TAG, "bLeft=" + bLeft);
        Log.d(TAG, "bRight=" + bRight);


        bLeft.setText(R.string.back_btn);
        bLeft.setOnClickListener(this);
        bRight.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        // Only the left button is handled; clicks from other views using this listener do nothing
        // here.
        switch (v.getId()) {
            case R.id.b_left:
                finish();
                break;
        }

    }

}
