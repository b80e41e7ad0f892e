package com.syvonix.lib.applet.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The key/value database of the running applet (table t_key_value: _hash, _key, _value). Each
 * database handed out by getDatabase carries one extra reference, which the caller releases with
 * releaseReference.
 */
object DatabaseManager {

    private const val VERSION = 1

    @Volatile
    private var helper: SQLiteOpenHelper? = null

    @Synchronized
    fun open(context: Context, appId: String) {
        close()
        helper = object : SQLiteOpenHelper(context.applicationContext, "applet_storage_$appId.db", null, VERSION) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("create table if not exists t_key_value(_hash text not null, _key text not null, _value text, primary key(_hash, _key));")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
    }

    /** The open database with one reference taken for the caller, or null when none is open. */
    @Synchronized
    fun getDatabase(): SQLiteDatabase? {
        return try {
            helper?.writableDatabase?.apply { acquireReference() }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @Synchronized
    fun close() {
        helper?.close()
        helper = null
    }
}
