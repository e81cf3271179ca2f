/*
 * Shows the sign-in success layout; everything else comes from QDNetWorkActivity.
 */
package cn.zallelio.qdmshow;

import android.os.Bundle;

import cn.zallelio.qdmshow.base.QDNetWorkActivity;

public class SigninSucceedActivity extends QDNetWorkActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_succeed_activity);
        
    }
}
