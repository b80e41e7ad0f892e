package com.talrevel.base.provider

/** The app's router settings; [AppRouterConfig] is the instance given to RouterConfig.setConfig. */
open class RouterConfigBase
