package com.talrevel.trade.util.messenger

import android.app.Activity
import android.app.Fragment
import android.content.Intent

/**
 * Headless fragment that starts one activity for a result and hands the returned data to its
 * callback: the data on RESULT_OK, else null. Whoever adds it removes it (ActivityMessenger does
 * so itself).
 */
class GhostFragment : Fragment() {

    private var requestCode = -1
    private var intent: Intent? = null
    private var callback: ((result: Intent?) -> Unit)? = null

    fun startForResult(requestCode: Int, intent: Intent, callback: (result: Intent?) -> Unit) {
        this.requestCode = requestCode
        this.intent = intent
        this.callback = callback
    }

    override fun onAttach(activity: Activity?) {
        super.onAttach(activity)
        intent?.let { startActivityForResult(it, requestCode) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            val result = if (resultCode == Activity.RESULT_OK) data ?: Intent() else null
            callback?.invoke(result)
            callback = null
        }
    }

    override fun onDetach() {
        super.onDetach()
        intent = null
        callback = null
    }
}
