/*
 * Persists FinApplet records as one encrypted file per applet id under the applet directory, with
 * CachedStore's in-memory map in front of the files.
 */
package com.syvonix.lib.applet.filestore

import android.content.Context
import com.syvonix.lib.applet.db.entity.FinApplet

class AppletStore constructor(context: Context) : CachedStore<FinApplet>(context)  {
    override fun dirName(): String {
        return "/applet"
    }

    /**
     * The id becomes the file name, so saving an applet whose id already exists overwrites that
     * file.
     */
    override fun keyOf(item: FinApplet): String {
        return item.id
    }

    override fun deserialize(str: String): FinApplet? {
        return gson.fromJson(str, FinApplet::class.java)
    }

}
