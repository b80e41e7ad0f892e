// Stand-in for the facefr liveness SDK (com.facefr): not rebuilt; a liveness check always fails.
package com.facefr.activity;

import android.app.Activity;

/** Base of the liveness screens: a plain Activity. */
public class BaseActivity extends Activity {
}
