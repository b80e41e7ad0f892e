package com.syvonix.lib.applet.modules.store

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import com.syvonix.lib.applet.model.Error

/**
 * Tells the user which kind of applet (e.g. "trial") is opening, or why it could not open.
 */
class FinAppletTypeInfoActivity : Activity() {

    companion object {
        private const val EXTRA_TYPE = "appletType"
        private const val EXTRA_ERROR = "error"

        fun start(context: Context, appletType: String) {
            context.startActivity(intent(context).putExtra(EXTRA_TYPE, appletType))
        }

        fun start(context: Context, error: Error) {
            context.startActivity(intent(context).putExtra(EXTRA_ERROR, error))
        }

        private fun intent(context: Context): Intent {
            val intent = Intent(context, FinAppletTypeInfoActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }

    private lateinit var textView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        textView = TextView(this).apply { gravity = Gravity.CENTER }
        setContentView(textView)
        show(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        show(intent)
    }

    private fun show(intent: Intent?) {
        val error = intent?.getSerializableExtra(EXTRA_ERROR) as? Error
        textView.text = if (error != null) {
            "${error.title}\n${error.message}"
        } else {
            intent?.getStringExtra(EXTRA_TYPE).orEmpty()
        }
    }
}
