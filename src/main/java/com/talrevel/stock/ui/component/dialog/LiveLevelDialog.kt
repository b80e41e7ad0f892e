/*
 * Shows a single image loaded from a URL as a full-width dialog. It sits at the bottom of the
 * screen or in the centre, depending on a type passed through the fragment arguments. create packs
 * the type and URL into arguments, and onCreate reads them back. onCreateView and onStart use the
 * type to pick the layout and the gravity, and onViewCreated loads the image. Tapping the content
 * dismisses the dialog, and the dismissal is then forwarded to an optional listener.
 */
package com.talrevel.stock.ui.component.dialog

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.talrevel.stock.R

class LiveLevelDialog : DialogFragment() {

    companion object {
        /**
         * Passes the values through arguments so they are restored when the system recreates the
         * fragment.
         */
        @JvmStatic
        fun create(
            dialogType: Int,
            url:String
        ): LiveLevelDialog {
            val result = LiveLevelDialog()
           val bundle = Bundle()
            bundle.putInt("dialogType",dialogType)
            bundle.putString("url",url)
           result.arguments = bundle
            return result
        }

    }

    /**
     * Type 2 selects the bottom layout and bottom gravity, and any other value selects the centred
     * variant.
     */
    private var  dialogType = 1
    private var  url = ""
    private var  contentView: View?=null
    private var dismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dialogType = arguments?.getInt("dialogType") ?: 1
        url = arguments?.getString("url") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        contentView = inflater.inflate(if(dialogType==2)R.layout.dialog_live_level_update_bottom else R.layout.dialog_live_level_update_center, container, false)
        return contentView
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // The forwarded callback receives null, not the closing dialog.
        dismissListener?.onDismiss(null)
    }

    override fun onStart() {
        super.onStart()
        // The dialog and its window exist by onStart, which is why the non-null assertion is used
        // here.
        val window = dialog.window!!
        window.apply {
            val layoutParams = attributes
            dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
            layoutParams.width =
                ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = if (dialogType==2) Gravity.BOTTOM else Gravity.CENTER
            attributes = layoutParams
        }
        // A default ColorDrawable has no color, so only the inflated layout is drawn, with no
        // framed background behind it.
        dialog.window!!.setBackgroundDrawable(ColorDrawable())

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The image is cached on disk in both source and transformed form, and it is loaded into
        // ivContent inside the inflated layout.
        Glide.with(activity)
            .load(url)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(contentView?.findViewById<ImageView>(R.id.ivContent))
        contentView?.setOnClickListener {
            dismiss()
        }


    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener) {
        dismissListener = onDismissListener
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
