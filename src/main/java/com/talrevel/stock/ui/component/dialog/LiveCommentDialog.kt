/*
 * Shows a non-cancelable rating dialog whose layout is inflated at construction, so the title and
 * button texts can be set before it is shown. setDialogActions binds each action to the confirm or
 * cancel button by its Agree flag. onCreate then attaches handlers that run the stored listener
 * and dismiss. handleAction either fires a background GET whose result is only logged, or opens
 * the URL in a web activity with the user token appended.
 */
package com.talrevel.stock.ui.component.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.talrevel.stock.R
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.chatroom.model.entity.DataAuthEntity
import com.talrevel.stock.data.manager.UserSessionManager

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

import kotlin.properties.Delegates

class LiveCommentDialog(mContext: Context) : Dialog(mContext) {

    val mContext: Context = mContext
    /**
     * Inflated with no parent so that the delegates and setDialogActions can write into its views
     * before onCreate calls setContentView.
     */
    private var rootView: View = LayoutInflater.from(context).inflate(R.layout.dialog_live_comment, null)
    private var cancelListener: View.OnClickListener? = null
    private var confirmListener: View.OnClickListener? = null

    init {
        // Back press and outside touches do not close it; only the two buttons dismiss it.
        setCancelable(false)
    }

    /**
     * The initial value does not fire the observer, so setupButtons writes the current title into
     * tvTitle when the dialog is created.
     */
    var dialogTitle: String by Delegates.observable("为更好的提升我们服务质量,\n“牛人用户名”投研团队诚挚邀请\n您对我们服务进行评价。") { _, _, newValue ->
        rootView.findViewById<TextView>(R.id.tvTitle).text = newValue
    }

    fun setCancelClickListener(listener: View.OnClickListener) {
        cancelListener = listener
    }

    fun setConfirmClickListener(listener: View.OnClickListener) {
        confirmListener = listener
    }

    // Type 0 requests the action's URL in the background; type 1 opens it in a web page.
    private fun handleAction(action: DataAuthEntity.DialogAction) {
        if (action.Type == 0) {
            // Network calls are not allowed on the main thread, hence the plain thread. Nothing is
            // posted back to the UI, and an IOException only prints a stack trace.
            Thread(Runnable {
                var connection: HttpURLConnection? = null
                try {
                    val url = URL(action.Url)
                    connection = url.openConnection() as HttpURLConnection
                    connection.requestMethod = "GET"
                    connection.connect()
                    val result = connection.responseCode
                    Log.d("tab", "result=============$result")
                    // The body is read only for a 200 response; any other code is just logged.
                    if (result == HttpURLConnection.HTTP_OK) {
                        val responseStream = connection.inputStream
                        val responseContent = readStreamToString(responseStream)
                        Log.d("tab", "result=============$responseContent")
                    }
                } catch (ex: IOException) {
                    ex.printStackTrace()
                } finally {
                    connection?.disconnect()
                }
            }).start()
        } else if (action.Type == 1) {
            val requestContext = ActivityRequestContext()
            requestContext.requestID = -1
            // The token is joined with '&', so the action URL is expected to carry a query string
            // already.
            requestContext.url = action.Url + "&usertoken=" + UserSessionManager.getUserTokenOrDevice()
            (mContext as? SystemBasicSubActivity)?.moveNextActivity(WebActivity::class.java, requestContext)
        }
    }

    private fun setupButtons() {
        rootView.findViewById<TextView>(R.id.tvTitle).text = dialogTitle

        rootView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // The caller's listener runs first, and the dialog is dismissed even when no listener
            // was set.
            confirmListener?.onClick(it)
            dismiss()
        }
        rootView.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            cancelListener?.onClick(it)
            dismiss()
        }
    }

    /**
     * Copies the stream in 1024-byte chunks into memory and decodes it with the platform default
     * charset. Returns null if reading fails and closes both streams in every case.
     */
    private fun readStreamToString(stream: InputStream): String? {
        val outputStream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var read: Int
        try {
            read = stream.read(buffer)
            while (read != -1) {
                outputStream.write(buffer, 0, read)
                read = stream.read(buffer)
            }
            return outputStream.toString()
        } catch (ex: IOException) {
            ex.printStackTrace()
        } finally {
            try {
                stream.close()
                outputStream.close()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }

        }
        return null
    }

    /**
     * If several actions share the same Agree value, the last one sets both the text and the
     * handler. An empty list keeps the layout's texts and sets no listeners.
     */
    fun setDialogActions(dialogActions: List<DataAuthEntity.DialogAction>) {
        for (action in dialogActions) {
            if (action.Agree) {
                rootView.findViewById<TextView>(R.id.tvConfirm).text = action.Text
                setConfirmClickListener(View.OnClickListener { handleAction(action) })
            } else {
                rootView.findViewById<TextView>(R.id.tvCancel).text = action.Text
                setCancelClickListener(View.OnClickListener { handleAction(action) })
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(rootView)
        // Width is 280dp converted to pixels for this screen, e.g. 840 px at density 3.0; the
        // height wraps the content.
        window!!.apply {
            setLayout(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280f, mContext.resources.displayMetrics).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
            // Zero alpha makes the window background transparent, so only the layout's own drawing
            // shows.
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#00FFFFFF")))
        }
        setupButtons()
    }
}
