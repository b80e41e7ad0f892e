/*
 * Holds one service and a context so the service's onSyncCreate can run on the background thread
 * that AppInitializer starts.
 */
package com.talrevel.base.provider

import android.content.Context

/**
 * @ClassName SyncCreateRunnable
 *
 */
internal class SyncCreateRunnable : Runnable {
    private var service: ApplictionOnCreateService? = null
    private var appContext: Context? = null

    constructor(service: ApplictionOnCreateService, appContext: Context) {
        this.service = service
        this.appContext = appContext
    }

    override fun run() {
        // The fields are set only by the constructor, from non-null parameters.
        service!!.onSyncCreate(appContext!!)
    }
}
