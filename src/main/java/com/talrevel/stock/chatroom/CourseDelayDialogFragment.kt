/*
 * Shows a non-cancelable dialog whose title, text, button label, request URL and close-icon
 * visibility come from the Bundle that Factory.newInstance builds. The view is built once, lazily,
 * and is used both by onCreateView and by the delayed height check in show. The confirm button
 * starts a background GET to the URL and dismisses the dialog at once. The close icon finishes the
 * host activity. Both paths go through dismiss, which notifies the optional DismissListener.
 */
package com.talrevel.stock.chatroom

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.talrevel.stock.R
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class CourseDelayDialogFragment : DialogFragment() {

    private var dismissListener: DismissListener? = null

    /**
     * Inflated once with no parent on first access, so onCreateView and the check posted by show
     * work on the same view instance.
     */
    private val contentView by lazy {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_course_delay, null)

        contentView.findViewById<TextView>(R.id.tvTitle).text = arguments?.getString("title")
        contentView.findViewById<TextView>(R.id.tvContent).text = arguments?.getString("content")
        contentView.findViewById<TextView>(R.id.tvConfirm).text = arguments?.getString("button")
        // The request runs on its own thread and only logs the status and body. The finally block
        // dismisses the dialog right away, without waiting for the response.
        contentView.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            try{
                Thread{
                    try {
                        val url = URL(arguments?.getString("url"))
                        val urlConnection = url.openConnection() as HttpURLConnection
                        try {
                            urlConnection.requestMethod = "GET"
                            urlConnection.connect()
                            val responseCode = urlConnection.responseCode
                            Log.d("tab", "result=============$responseCode")
                            // The body is read only on status 200. Any other code is logged and
                            // the connection is closed.
                            if (responseCode == 200) {
                                val inputStream = urlConnection.inputStream
                                Log.d("tab", "result=============${inputStream.readText()}")
                            }
                        } finally {
                            urlConnection.disconnect()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }finally {
                dismiss()
            }
        }
        // INVISIBLE rather than GONE keeps the icon's space in the layout. The icon is hidden
        // unless showClose was passed as true.
        contentView.findViewById<ImageView>(R.id.ivClose).visibility = if (arguments?.getBoolean("showClose",false) == true) View.VISIBLE else View.INVISIBLE
        contentView.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            activity?.finish()
            dismiss()
        }

        contentView
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then decodes the bytes with the
     * platform default charset. It returns null if an IOException is caught during the copy, and
     * it closes the stream in every case.
     */
    private fun InputStream.readText(): String? {
        val inStr = this
        val baos = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var length = inStr.read(buffer)
        try {
            while (length != -1) {
                baos.write(buffer, 0, length)
                length = inStr.read(buffer)
            }

            return baos.toString()

        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inStr.close()
                baos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        return null
    }

    /**
     * Both buttons end here, so the listener is called after the dialog has been taken down.
     */
    override fun dismiss() {
        super.dismiss()
        dismissListener?.onDismiss()
    }

    /**
     * Returns this so the call can be chained after newInstance.
     */
    fun setDismissListener(dismissListener: DismissListener?): CourseDelayDialogFragment {
        this.dismissListener = dismissListener
        return this
    }

    interface DismissListener{
        fun onDismiss()
    }

    companion object Factory{
        /**
         * The keys set here are the same ones the lazy view reads. Arguments are used instead of
         * fields so the values are restored when the fragment is recreated.
         */
        fun newInstance(title: String,content: String,button: String,url: String,showClose: Boolean): CourseDelayDialogFragment {
            val fragmentManager = CourseDelayDialogFragment()
            val params = Bundle()
            params.putString("title",title)
            params.putString("content",content)
            params.putString("button",button)
            params.putString("url",url)
            params.putBoolean("showClose",showClose)
            fragmentManager.arguments = params

            return fragmentManager
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The back key and outside touches cannot close the dialog. Only the two buttons can.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return contentView
    }

    override fun onStart() {
        super.onStart()

        // Fixes the dialog width at 295dp. For example, at density 3.0 it is 885px wide, and its
        // height wraps the content.
        dialog?.window?.setLayout(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 295f, activity!!.resources.displayMetrics).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun show(manager: FragmentManager?, tag: String?) {
        super.show(manager, tag)

        // Once laid out, show the shape only when the content reaches the maximum height
        Handler().postDelayed({
            // The 270dp limit matches the default cap in MaxHeightScrollView. At density 2.0 it is
            // 540px, so the shape shows once the scroll view reaches its capped height.
            val maxHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 270f, activity!!.resources.displayMetrics).toInt()
            contentView.findViewById<View>(R.id.vShape).visibility = if (contentView.findViewById<MaxHeightScrollView>(R.id.svContent).measuredHeight < maxHeight) View.INVISIBLE else View.VISIBLE
        },200)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
