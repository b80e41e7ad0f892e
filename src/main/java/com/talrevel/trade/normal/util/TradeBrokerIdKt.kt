package com.talrevel.trade.normal.util

import com.talrevel.base.base.BaseActivity
import com.talrevel.base.base.BaseFragment

/**
 * The broker id this fragment was opened for (the broker_id argument, else the default broker).
 */
val BaseFragment.brokerId: Int
    get() = getBrokerId()

/**
 * The broker id this activity was started for (the broker_id extra, else the default broker).
 */
val BaseActivity.brokerId: Int
    get() = getBrokerId()
