// Stand-in for Aliyun phone-number auth (com.mobile.auth.gatewayauth): not rebuilt; every token request fails.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.os.Bundle;

/** The one-tap sign-in screen: it never opens here, and closes at once if started. */
public class LoginAuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
