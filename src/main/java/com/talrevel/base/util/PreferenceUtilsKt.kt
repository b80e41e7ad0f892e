/*
 * Reads and writes app preferences. A private SharedPreferences instance, opened lazily, backs the
 * typed get and put helpers and the removal of keys by substring, while clearPreferences opens any
 * named file when it is called. Both globalSp and clearPreferences need ContextProvider to supply
 * an application context when they first run.
 */
package com.talrevel.base.util

import android.content.Context
import com.talrevel.base.provider.ContextProvider

const val userConfigFileName = "userConfig.preferences"
const val globalSpFileName="com.talrevel.base.preferences"


/**
 * Opened on first access from the file named by userConfigFileName (not globalSpFileName).
 * requireAppContext must succeed at that moment, and every helper below then reuses the same
 * instance.
 */
val globalSp by lazy { ContextProvider.requireAppContext().getSharedPreferences(userConfigFileName, Context.MODE_PRIVATE) }

fun clearPreferences(fileName:String=userConfigFileName) {
    // commit writes synchronously, so the file is already empty when this returns.
    ContextProvider.requireAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().commit()
}



/**
 * 批量删除sp中键名包含指定字符串的键值
 **/
fun removeKeysContaining (contaninNameKey: String,ignoreCase:Boolean=false) {
    // One editor collects every removal, so all matching keys go out in a single write. For
    // example, "token" matches "userToken" only when ignoreCase is true.
    val editor=globalSp.edit()
    var exists=false
    for (item in globalSp.all.entries) {
        if(!item.key.isNullOrEmpty()){
            if(item.key.contains(contaninNameKey,ignoreCase)){
                editor.remove(item.key)
                exists=true
            }
        }
    }
    // Nothing is written when no key matched; otherwise apply saves the change asynchronously.
    if(exists){
        editor.apply()
    }
}

private inline fun <reified R : Any, reified T : Any> R.createEmptyKeyPreference(defaultValue: T): PrefString<T> {
    return PrefString<T>("", defaultValue)
}

private inline fun <reified R : Any, reified T : Any> R.createPreferenceWithKey(key: String, defaultValue: T):PrefString<T> {
    return PrefString<T>(key,defaultValue)
}

private inline fun <reified R : Any, reified T : Any> R.createGlobalPreference(key: String, defaultValue: T): PrefString<T> {
    return PrefString<T>(key,defaultValue,globalSpFileName)
}

@Suppress("UNCHECKED_CAST")
fun <T: Any> getPreferenceValue(key: String,defaultValue:T):T{
     // The branch follows the runtime type of defaultValue, so a default of 0 reads with getInt
     // and 0L reads with getLong. Any other type, such as Double, throws IllegalArgumentException.
     return when(defaultValue){
        is  String -> globalSp.getString(key,  defaultValue)
        is  Boolean -> globalSp.getBoolean(key, defaultValue)
        is Int -> globalSp.getInt(key, defaultValue)
        is Float -> globalSp.getFloat(key, defaultValue)
        is Long -> globalSp.getLong(key, defaultValue)
        else ->throw IllegalArgumentException("类型错误")
    }as T
}

fun <T: Any> putPreferenceValue(key: String,value:T){
      globalSp.edit()
            .apply {
                // Uses the same type dispatch as getPreferenceValue, and commit blocks until the
                // value is written.
                when(value){
                    is String -> putString(key, value)
                    is Boolean -> putBoolean(key, value)
                    is Int -> putInt(key, value)
                    is Float -> putFloat(key, value)
                    is Long -> putLong(key, value)
                    else ->throw IllegalArgumentException("类型错误")
                }

            }.commit()

}
