/*
 * Takes the application Context when the provider is created, keeps it in a static field and runs
 * AppInitializer with it. Other code reads the stored context through the companion accessors.
 * Every data operation is a stub that stores nothing.
 */
package com.talrevel.base.provider

import android.annotation.SuppressLint
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri

class ContextProvider : ContentProvider() {
    companion object {
        @SuppressLint("StaticFieldLeak")
        private var appContext: Context? = null
        fun getAppContext(): Context? {
            return appContext
        }

        /**
         * Throws NullPointerException if called before onCreate stored a context, or after
         * setAppContext(null).
         */
        fun requireAppContext(): Context {
            return appContext!!
        }

        fun setAppContext(context: Context?) {
            appContext = context
        }
    }

    override fun onCreate(): Boolean {
        // The context is stored before init runs, so code reached from AppInitializer can already
        // read it through getAppContext.
        appContext = context
        AppInitializer().init(appContext)
        return false
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun getType(uri: Uri): String? {
        return null
    }
}
