/*
 * Sets up app-wide defaults once a non-null Context is given. It first installs the default
 * pull-to-refresh header and footer factories, then configures the router and its service
 * registry, and finally runs the startup hooks of every ApplictionOnCreateService it finds. The
 * router config must be set before Router.initService(). Services are looked up only after the
 * manual registrations, so those registrations are included. A failed registration is printed and
 * skipped, and startup goes on.
 */
package com.talrevel.base.provider

import android.content.Context
import com.talrevel.base.router.Router
import com.talrevel.base.router.config.RouterConfig
import com.talrevel.base.router.service.ServiceRouter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class AppInitializer {

    fun init(applicationContext: Context?) {
        // A null context skips all setup without any error.
        if (applicationContext == null) return
        initSmartRefresh(applicationContext)
        initServices(applicationContext)
    }

    private fun initSmartRefresh(applicationContext: Context) {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshHeaderCreator(applicationContext))
        SmartRefreshLayout.setDefaultRefreshFooterCreator(RefreshFooterCreator)
    }

    private fun initServices(applicationContext: Context) {
        RouterConfig.setConfig(AppRouterConfig())
        RouterConfig.setDebugEnabled(true)
        RouterConfig.setLogEnabled(true)
        Router.initService()
        // No annotation processor runs: the @RouterService trade core service is registered here.
        try {
            // Both classes are loaded by name, so a missing class throws ClassNotFoundException,
            // which is printed and otherwise ignored.
            ServiceRouter.register(Class.forName("com.talrevel.trade.service.TradeService"), "/TradeService",
                    Class.forName("com.talrevel.stock.trade.TradeServiceImpl"), true)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var services: List<ApplictionOnCreateService> = Router.getAllServices(ApplictionOnCreateService::class.java)
        if (services == null || services.isEmpty()) {
            // Register the trade module's implementation by hand when no service was found
            try {
                ServiceRouter.register(ApplictionOnCreateService::class.java,
                        "/ApplictionService",
                        Class.forName("com.talrevel.trade.service.ApplicationOnCreateServiceImpl"), true)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The lookup is repeated so the implementation just registered is returned with any
            // others.
            services = Router.getAllServices(ApplictionOnCreateService::class.java)
        }
        if (services != null && !services.isEmpty()) {
            for (service in services) {
                // When onMainCreate returns true, a new thread runs the same service's
                // onSyncCreate with the same context. When it returns false, nothing more runs for
                // that service.
                var isMainThread = service.onMainCreate(applicationContext)
                if (isMainThread) {
                    Thread(SyncCreateRunnable(service, applicationContext)).start()
                }
            }
        }
    }
}
