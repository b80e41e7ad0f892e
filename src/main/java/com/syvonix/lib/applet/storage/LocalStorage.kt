/*
 * Stores key-value pairs in the SQLite table t_key_value behind the SharedPreferences and Editor
 * interfaces, so the one shared instance is both reader and writer. Every lookup and delete
 * matches on the key's String.hashCode as _hash together with the key itself. Writes go through a
 * per-thread compiled insert-or-replace statement, so each value reaches the database at once
 * rather than at commit. Numbers and booleans are written as text and read back through the
 * cursor's typed getters. A shared failure flag is set by writes and read and reset by commit, and
 * release closes all compiled statements and drops the singleton.
 */
package com.syvonix.lib.applet.storage

import android.content.SharedPreferences
import android.content.SharedPreferences.Editor
import android.database.sqlite.SQLiteStatement
import com.syvonix.lib.applet.client.FinAppTrace
import java.util.Collections

/**
 * 实现用sqlite来代替SharedPreference
 * -------     |
 * |key|  hash(key)  |
 * |-------|-------|
 * |value|value ...|
 * -------     |
 */
class LocalStorage private constructor() : SharedPreferences, SharedPreferences.Editor {

    private val tag = LocalStorage::class.java.name
    /**
     * One statement per thread, because a statement's bound arguments are mutable state that
     * concurrent put calls would overwrite; StatementHolder compiles it on the thread's first get.
     */
    private val statements: ThreadLocal<SQLiteStatement?> = StatementHolder()

    /**
     * Shared by all threads, so a commit on one thread also reports a write that failed on
     * another.
     */
    @Volatile
    private var writeFailed = false

    companion object {

        @Volatile
        private var instance: LocalStorage? = null

        /**
         * Collects the statement compiled for each thread, so release can close all of them from a
         * single thread.
         */
        private val compiled: MutableList<SQLiteStatement> =
            Collections.synchronizedList(mutableListOf<SQLiteStatement>())

        //region public methods
        @JvmStatic
        @Synchronized
        fun getInstance(): LocalStorage {
            // Creation happens under the class lock taken by @Synchronized, so concurrent first
            // calls build only one instance.
            return instance ?: LocalStorage().also { instance = it }
        }

        @Synchronized
        fun releaseInstance() {
            // release also clears instance, so the next getInstance builds a fresh object.
            instance?.release()
        }
        //endregion

        //region private utils
        private fun prefixKey(key: String) = "" + key
        //endregion
    }

    private fun statement(): SQLiteStatement? = statements.get()

    //region SharedPreferences and Editor extensions
    override fun clear(): Editor {
        throw UnsupportedOperationException("")
    }

    override fun registerOnSharedPreferenceChangeListener(l: SharedPreferences.OnSharedPreferenceChangeListener?) {

    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {

    }

    /**
     * Returns null whatever default is passed, because string sets are not stored.
     */
    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? {
        return null
    }

    override fun putStringSet(key: String, values: MutableSet<String>?): Editor {
        throw UnsupportedOperationException("")
    }

    /**
     * put has already written everything, so there is nothing to flush; commit returns false if a
     * write failed since the last commit.
     */
    override fun commit(): Boolean {
        // Example: a put whose execute throws, then a put that succeeds, makes the next commit
        // return false and the one after it return true.
        val ok = !writeFailed
        writeFailed = false
        return ok
    }

    /**
     * Does nothing, because writes are already in the table; unlike commit, it leaves the failure
     * flag set.
     */
    override fun apply() {

    }
    //endregion

    //region getter and setter
    override fun contains(key: String): Boolean {
        var ret = false
        // Without a database the method returns false and runs no query.
        val db = DatabaseManager.getDatabase() ?: return ret
        try {
            val prefixKey = prefixKey(key)
            // _hash narrows the search and _key confirms the match, since different keys can share
            // a hash; "Aa" and "BB" both hash to 2112.
            val sql = "select _key,_value from t_key_value where _hash=? and _key=? limit 1;"
            db.rawQuery(sql, arrayOf(prefixKey.hashCode().toString(), prefixKey))?.use {
                ret = it.count > 0
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            // Every path that obtained a database releases a reference here, including after an
            // exception.
            db.releaseReference()
        }
        return ret
    }

    override fun getAll(): MutableMap<String, *>? {
        return null
    }

    override fun edit(): Editor {
        return this
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        val db = DatabaseManager.getDatabase() ?: return defValue
        try {
            val prefixKey = prefixKey(key)
            val sql = "select _key,_value from t_key_value where _hash=? and _key=? limit 1;"
            db.rawQuery(sql, arrayOf(prefixKey.hashCode().toString(), prefixKey))?.use {
                return if (it.moveToFirst()) {
                    // putBoolean stores "1" or "0", so only a stored 1 reads as true and any other
                    // number reads as false.
                    it.getInt(1) == 1
                } else {
                    defValue
                }
            }
        } catch (e: Throwable) {
            // Any query or conversion error is printed and the method falls through to return
            // defValue.
            e.printStackTrace()
        } finally {
            db.releaseReference()
        }
        return defValue
    }

    override fun putBoolean(key: String, value: Boolean): Editor {
        put(key, if (value) "1" else "0")
        return this
    }

    override fun getFloat(key: String, defValue: Float): Float {
        val db = DatabaseManager.getDatabase() ?: return defValue
        try {
            val prefixKey = prefixKey(key)
            val sql = "select _key,_value from t_key_value where _hash=? and _key=? limit 1;"
            db.rawQuery(sql, arrayOf(prefixKey.hashCode().toString(), prefixKey))?.use {
                return if (it.moveToFirst()) {
                    // The value column holds text such as "1.5", which the cursor converts to a
                    // float.
                    it.getFloat(1)
                } else {
                    defValue
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            db.releaseReference()
        }
        return defValue
    }

    override fun putFloat(key: String, value: Float): Editor {
        put(key, value.toString())
        return this
    }

    override fun getInt(key: String, defValue: Int): Int {
        val db = DatabaseManager.getDatabase() ?: return defValue
        try {
            val prefixKey = prefixKey(key)
            val sql = "select _key,_value from t_key_value where _hash=? and _key=? limit 1;"
            db.rawQuery(sql, arrayOf(prefixKey.hashCode().toString(), prefixKey))?.use {
                return if (it.moveToFirst()) {
                    it.getInt(1)
                } else {
                    defValue
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            db.releaseReference()
        }
        return defValue
    }

    override fun putInt(key: String, value: Int): Editor {
        put(key, value.toString())
        return this
    }

    override fun getLong(key: String, defValue: Long): Long {
        val db = DatabaseManager.getDatabase() ?: return defValue
        try {
            val prefixKey = prefixKey(key)
            val sql = "select _key,_value from t_key_value where _hash=? and _key=? limit 1;"
            db.rawQuery(sql, arrayOf(prefixKey.hashCode().toString(), prefixKey))?.use {
                return if (it.moveToFirst()) {
                    it.getLong(1)
                } else {
                    defValue
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            db.releaseReference()
        }
        return defValue
    }

    override fun putLong(key: String, value: Long): Editor {
        put(key, value.toString())
        return this
    }

    override fun getString(key: String, defValue: String?): String? {
        val db = DatabaseManager.getDatabase() ?: return defValue
        try {
            val prefixKey = prefixKey(key)
            val sql = "select _key,_value from t_key_value where _hash=? and _key=? limit 1;"
            db.rawQuery(sql, arrayOf(prefixKey.hashCode().toString(), prefixKey))?.use {
                return if (it.moveToFirst()) {
                    it.getString(1)
                } else {
                    defValue
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            db.releaseReference()
        }
        return defValue
    }

    override fun putString(key: String, value: String?): Editor {
        put(key, value)
        return this
    }

    override fun remove(key: String): Editor {
        val prefixKey = prefixKey(key)
        DatabaseManager.getDatabase()?.run {
            try {
                // The row is deleted immediately rather than at commit; this call has no catch, so
                // a database exception reaches the caller after the reference is released.
                delete("t_key_value", "_hash = ? and _key = ?", arrayOf(prefixKey.hashCode().toString(), prefixKey))
            } finally {
                releaseReference()
            }
        }
        return this
    }
    //endregion

    //region put
    private fun put(key: String, value: String?): Boolean {
        FinAppTrace.e(tag, "localStarage key:$key,value:$value")
        // When this thread has no statement, the write is skipped and writeFailed is left
        // unchanged.
        val statement = statement() ?: return true
        val prefixKey = prefixKey(key)
        // The three bindings follow the column order _hash, _key, _value in the insert, and all
        // three are bound again on each call, so values from the previous call are overwritten.
        statement.bindString(1, prefixKey.hashCode().toString())
        statement.bindString(2, prefixKey)
        // A null value is stored as an empty string, so after putString(key, null) getString
        // returns "" rather than the default.
        statement.bindString(3, value ?: "")
        try {
            statement.execute()
        } catch (e: Throwable) {
            // A failed write is recorded instead of thrown, so it only surfaces through the next
            // commit.
            writeFailed = true
            e.printStackTrace()
        }
        return false
    }
    //endregion

    fun release() {
        // This closes the statements compiled on every thread and removes the calling thread's one.
        synchronized(compiled) {
            compiled.forEach { it.close() }
            compiled.clear()
        }
        statements.remove()
        // Clearing the singleton makes getInstance create a new instance, whose threads compile
        // new statements.
        instance = null
    }

    class StatementHolder : ThreadLocal<SQLiteStatement?>() {

        /**
         * ThreadLocal calls this once per thread, on that thread's first get; the new statement is
         * added to compiled so that release can close it.
         */
        override fun initialValue(): SQLiteStatement? {
            val db = DatabaseManager.getDatabase() ?: return null
            return try {
                db.compileStatement(
                    "insert or replace into t_key_value(_hash,_key,_value) values(?,?,?);").also { compiled.add(it) }
            } finally {
                // The reference is released even when compiling throws, and in that case nothing
                // is added to compiled.
                db.releaseReference()
            }
        }
    }
}
