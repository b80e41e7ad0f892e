package com.talrevel.stock.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.Splash;
import com.talrevel.stock.activity.main.MainActivity;

/**
 * Landing page of a tapped push notification: hands the notification's intent (extras and data)
 * on to the main screen, or to the splash screen when the app is not running, and closes.
 * It is not counted as a started screen (see AppLifecycleCallbacks).
 */
public class OpenClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent());
        intent.setClass(this, MyApplication.isAppAlive() ? MainActivity.class : Splash.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
