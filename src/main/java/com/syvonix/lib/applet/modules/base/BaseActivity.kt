package com.syvonix.lib.applet.modules.base

import android.support.v4.app.FragmentActivity

/** Base of the applet host's activities. */
open class BaseActivity : FragmentActivity()
