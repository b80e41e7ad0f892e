/*
 * Supplies the router configuration passed to RouterConfig.setConfig and adds nothing to
 * RouterConfigBase.
 */
package com.talrevel.base.provider

class AppRouterConfig : RouterConfigBase() {}
