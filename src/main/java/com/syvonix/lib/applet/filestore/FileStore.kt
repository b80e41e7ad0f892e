/*
 * Base class for stores that keep each item as an encrypted JSON file under the app's files
 * directory. Subclasses choose the directory and the key of an item. save serializes the item,
 * encrypts it and writes it to the file named by its key, and read undoes those steps. Encryption
 * and decryption go through the SDK core client's license service, so that client has to be
 * reachable before any save or read.
 */
package com.syvonix.lib.applet.filestore

import android.content.Context
import com.syvonix.finochat.sdkcore.client.FinoChatSDKCoreClient
import com.syvonix.lib.applet.modules.common.gSon
import java.io.File

abstract class FileStore<T> constructor(
    private val context: Context
) {
    protected val gson = gSon
    private val basePath = "/finapplet/store"

    open fun serialize(item: T): String {
        return gson.toJson(item)
    }

    abstract fun deserialize(str: String): T?

    protected fun encrypt(data: String): String {
        return FinoChatSDKCoreClient.getInstance().finoLicenseService().encodeSMContent(data, data.length)
    }

    protected fun decrypt(data: String): String {
        return FinoChatSDKCoreClient.getInstance().finoLicenseService().decodeSMContent(data, data.length)
    }

    abstract fun dirName(): String

    abstract fun keyOf(item: T): String

    /**
     * Files end up at filesDir/finapplet/store/<dirName>/<key>, and dirName supplies its own
     * leading slash, as in "/applet".
     */
    private fun keyPath(key: String): String {
        return "${dirName()}/$key"
    }

    protected fun fileFor(key: String): File {
        return File(context.filesDir, basePath + "/" + keyPath(key))
    }

    open fun save(data: T) {
        val key = keyOf(data)
        val file = fileFor(key)
        prepareFile(file)
        file.writeText(encrypt(serialize(data)))
    }

    open fun read(key: String): T? {
        // An empty key returns null without touching the disk.
        if (key.isEmpty()) return null
        val file = fileFor(key)
        if (!file.exists()) return null
        return deserialize(decrypt(file.readText()))
    }

    protected fun prepareFile(file: File) {
        val parent = file.parentFile
        if (parent == null || !parent.exists()) {
            file.parentFile?.mkdirs()
        }
        if (!file.exists()) {
            file.createNewFile()
        }
    }

    open fun delete(key: String) {
        val file = fileFor(key)
        if (file.exists()) {
            file.delete()
        }
    }

    open fun clear() {
        // Each file is removed through delete() by its name, so subclasses that override delete
        // also drop their cached entries.
        File(context.filesDir, basePath + dirName()).let { dir ->
            if (!dir.isDirectory) return
            dir.listFiles()?.forEach {
                delete(it.name)
            }
        }
    }

    companion object {}
}
