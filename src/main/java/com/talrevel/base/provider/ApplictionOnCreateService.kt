package com.talrevel.base.provider

import android.content.Context

/** A module's start-up work, run by [AppInitializer] when the app process starts. */
interface ApplictionOnCreateService {
    /** Runs on the main thread; true asks for [onSyncCreate] on a background thread as well. */
    fun onMainCreate(applicationContext: Context): Boolean

    fun onSyncCreate(applicationContext: Context)
}
