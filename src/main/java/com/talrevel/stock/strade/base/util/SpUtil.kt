/*
 * Stores strings and Java-serialized objects in one SharedPreferences file, and every write is
 * committed synchronously. Objects go out through serialize as Base64 text and come back through
 * deserialize, which turn stream and class errors caught inside them into an empty string or null.
 * Every public method reaches the file through getPreferences. That method caches the first
 * SharedPreferences it opens, so the spName of the first call decides the file for the rest of the
 * process.
 */
package com.talrevel.stock.strade.base.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Base64
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * Writes use commit rather than apply, so each one blocks until it is stored; the suppression
 * silences that lint warning.
 */
@SuppressLint("ApplySharedPref")
object SpUtil {

    @JvmStatic
    fun clear2(context: Context, spName: String) {
        // Removes every key of the cached file, which after the first call may not be the file
        // spName names.
        getPreferences(context, spName).edit().clear().commit()
    }

    /**
     * 这里获取sp对象
     */
    @JvmStatic
    fun getObject(context: Context, spName: String, key: String): Any? {
        // A missing key yields the empty default, which the next line maps to null.
        val str = getPreferences(context, spName).getString(key, "")!!
        return if (TextUtils.isEmpty(str)) null else deserialize(str)
    }

    /**
     * SharedPreferences   去获取保存string对象
     */
    @JvmStatic
    fun getString3(context: Context, spName: String, key: String, defValue: String): String {
        return getPreferences(context, spName).getString(key, defValue)!!
    }

    /**
     * 获取 SharedPreferences 对象，首次调用时按 spName 创建并缓存
     */
    @JvmStatic
    @SuppressLint("WorldReadableFiles")
    private fun getPreferences(context: Context, spName: String): SharedPreferences {
        // After the first call, spName is ignored: calling with "a" and then "b" returns the "a"
        // file both times.
        if (null == sharedPreferences) {
            sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        }
        return sharedPreferences!!
    }

    /**
     * 该方法将 对象转化为 String。
     */
    @JvmStatic
    private fun serialize(obj: Any?): String {
        var serStr: String? = ""
        val byteArrayOutputStream = ByteArrayOutputStream()
        try {
            // writeObject throws NotSerializableException, an IOException, when a class in the
            // object graph is not Serializable, and the catch below handles it.
            val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
            objectOutputStream.writeObject(obj)
            val byte = byteArrayOutputStream.toByteArray()
            // Encodes with Base64.DEFAULT, the same flag deserialize decodes with, so the bytes
            // survive as a plain preference string.
            serStr = String(Base64.encode(byte, Base64.DEFAULT))

            objectOutputStream.close()
        } catch (ignore: IOException) {
            ignore.printStackTrace()
            serStr = ""
        }
        return serStr!!
    }


    /**
     * sp 去保存object对象
     *
     * @param saveObject 这个对象 必须将其类实现Serializable，否则序列化失败，保存的是空字符串。
     */
    @JvmStatic
    fun putObject(context: Context, spName: String, key: String, saveObject: Any) {
        // If serialization fails, serialize returns "", so the key holds an empty string and
        // getObject later reads it back as null.
        putString3(context, spName, key, serialize(saveObject))
    }

    /**
     * SharedPreferences   去保存string对象
     */
    @JvmStatic
    fun putString3(context: Context, spName: String, key: String, value: String) {
        getPreferences(context, spName).edit().putString(key, value).commit()
    }

    /**
     * 从SharedPreferences 中，删除该string对象
     */
    @JvmStatic
    fun remove3(context: Context, spName: String, key: String) {
        getPreferences(context, spName).edit().remove(key).commit()
    }


    // =============================================**** utils ****===============================================
    /**
     * 该方法将String 转化为 对象。
     */
    @JvmStatic
    private fun deserialize(objectString: String): Any? {
        var any: Any? = null
        // Reverses serialize: the stored text is Base64-decoded back into the serialized byte
        // stream.
        val byteArrayInputStream = ByteArrayInputStream(Base64.decode(objectString.toByteArray(), Base64.DEFAULT))
        try {
            val objectInputStream = ObjectInputStream(byteArrayInputStream)
            // readObject fails when a class is missing or has changed incompatibly; the catch
            // below turns that into null.
            any = objectInputStream.readObject()
            objectInputStream.close()
        } catch (ignore: Exception) {
            ignore.printStackTrace()
            any = null
        }
        return any
    }


    /**
     * Set once by getPreferences and reused by every later call.
     */
    private var sharedPreferences: SharedPreferences? = null
}
