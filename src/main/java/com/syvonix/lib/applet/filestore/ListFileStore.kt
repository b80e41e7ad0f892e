/*
 * Stores a whole list in one file named "data" inside the subclass directory, with each item on
 * its own encrypted JSON line. Writes either append one line or rewrite the file from a full list.
 * upsert and the remove methods read everything, edit the list in memory and write it back with
 * saveAll. Lines that fail to decrypt or parse are dropped on read instead of failing the whole
 * list.
 */
package com.syvonix.lib.applet.filestore

import android.content.Context
import android.util.Log

abstract class ListFileStore<T> constructor(
    context: Context
): FileStore<List<T>>(context)  {

    abstract fun idOf(item: T): String

    override fun serialize(items: List<T>): String {
        return items.map { gson.toJson(it) }
            .joinToString(separator = "\n")
    }

    abstract fun deserializeItem(str: String): T?
    override fun deserialize(str: String): List<T> {
        // Blank lines, such as the one left by a trailing newline, are skipped, and so are items
        // that deserializeItem maps to null.
        return str.split("\n")
            .filter { it.isNotEmpty() }
            .map { deserializeItem(it) }
            .filterNotNull()
    }

    private val key = "data"
    override fun keyOf(item: List<T>) = key

    fun append(item: T) {
        val file = fileFor(key)
        prepareFile(file)
        file.appendText(encrypt(gson.toJson(item)) + "\n")
    }

    fun readAll(): List<T>? {
        return readList(key)
    }

    // Each non-blank line holds one encrypted JSON entry
    open fun readList(key: String): List<T>? {
        val file = fileFor(key)
        if (!file.exists()) {
            return null
        }
        return file.readLines()
            .filter { it.isNotBlank() }
            .mapNotNull { runCatching { decrypt(it) }.getOrNull() }
            .map { runCatching { deserializeItem(it) }.getOrNull() }
            .filterNotNull()
    }

    fun upsert(item: T) {
        val items = readAll().orEmpty().toMutableList()
        // Removing by id first means the new item replaces any entry with the same id and is moved
        // to the end of the list.
        items.removeAll { idOf(it) == idOf(item) }
        items.add(item)
        saveAll(items)
    }

    fun removeById(id: String) {
        val items = readAll().orEmpty().toMutableList()
        items.removeAll { idOf(it) == id }
        saveAll(items)
    }

    fun removeAll(list: List<T>) {
        val items = readAll().orEmpty().toMutableList()
        items.removeAll { item ->
            list.map {
                idOf(it)
            }.contains(idOf(item))
        }
        saveAll(items)
    }

    fun deleteAll() {
        delete(key)
    }

    open fun saveAll(list: List<T>) {
        val file = fileFor(keyOf(list))
        prepareFile(file)
        val content = list.map { encrypt(serializeItem(it)) }.joinToString(separator = "\n")
        // The final newline matches append, so a later append starts on a fresh line.
        file.writeText("$content\n")
        Log.d("FileStore", "save ${file.absolutePath} $content")
    }

    open fun serializeItem(item: T): String {
        return gson.toJson(item)
    }
}
