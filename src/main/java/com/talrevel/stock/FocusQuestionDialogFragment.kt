/*
 * Shows a centred dialog with no title that displays one text from its arguments and closes when
 * the confirm button is tapped. newInstance stores the text under a private key. onCreateView
 * inflates the layout and has initView read the text back and wire up the button. onStart then
 * makes the window background transparent, adds 50 dp of horizontal padding and sets the width to
 * match the parent.
 */
package com.talrevel.stock

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.talrevel.stock.tool.DensityUtils

class FocusQuestionDialogFragment : DialogFragment() {

    companion object Factory {
        private const val DIALOG_CONTENT_KEY = "DIALOG_CONTENT"
        fun newInstance(content: String) = FocusQuestionDialogFragment().apply {
            arguments = Bundle().apply {
                putString(DIALOG_CONTENT_KEY, content)
            }
        }
    }

    private fun initView(view: View) {
        val contentTextView: TextView = view.findViewById(R.id.infoContent)
        val confirmButton: Button = view.findViewById(R.id.confirmBtn)
        // A missing argument or key yields null, which leaves the text view empty.
        val text = arguments?.getString(DIALOG_CONTENT_KEY)
        contentTextView.text = text
        confirmButton.setOnClickListener{ dismiss() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.info_dialog_fragment_layout, container, false)
        view ?: throw NullPointerException()
        initView(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Window attributes are applied once the dialog exists, and a null dialog or window throws
        // NullPointerException.
        val window = dialog?.window ?: throw NullPointerException()
        window.setBackgroundDrawableResource(R.color.transparent)
        // With MATCH_PARENT width, the 50 dp padding on each side leaves a visible margin at both
        // edges.
        window.decorView.setPadding(DensityUtils.dipToPx(context, 50f), 0, DensityUtils.dipToPx(context, 50f), 0)
        val params = window.attributes
        params.gravity = Gravity.CENTER
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
