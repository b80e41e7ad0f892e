// Stand-in for UMeng Share (com.umeng.socialize): sharing is not rebuilt; every share reports "not available" through onError.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

/** The WeChat result screen: here a plain Activity that subclasses fill in. */
public class WXCallbackActivity extends Activity {
    /** WeChat handler of the share SDK; never set by this stand-in, so it stays null. */
    protected com.umeng.socialize.handler.UMWXHandler mWxHandler;
}
