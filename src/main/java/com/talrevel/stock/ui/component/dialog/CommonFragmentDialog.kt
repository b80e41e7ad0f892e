/*
 * Shows any layout as a DialogFragment; create passes the layout id through the arguments bundle
 * and onCreate reads it back. After inflation, initView walks the whole view tree once. It gives
 * every view the same click handler and indexes TextViews by id, so setResourceText works whether
 * it is called before or after the view exists.
 */
package com.talrevel.stock.ui.component.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.talrevel.stock.R

class CommonFragmentDialog : DialogFragment() {

    /**
     * Texts keyed by view id; initView applies them whenever the layout is inflated.
     */
    private val texts = SparseArray<String>()
    private val textViews = SparseArray<TextView>()

    private fun initView(v: View) {
        v.setOnClickListener {
            // Views with these two ids close the dialog first, and the shared listener is still
            // told about the click.
            if (it.id == R.id.dismiss||it.id== R.id.imgClose) {
                dismiss()
            }
            clickListener?.onClick(it)
        }

        // Views without an id (-1) are not indexed, so setResourceText can never reach them.
        if (v is TextView&&v.id!=-1) {
            if (!TextUtils.isEmpty(texts.get(v.id))) {
                v.text = texts.get(v.id)
            }
            textViews.put(v.id,v)
        }

        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                initView(v.getChildAt(i))
            }
        }
    }

    /**
     * Stores the text for later inflation and, if that TextView is already indexed, updates it at
     * once.
     */
    fun setResourceText(id:Int,text:String){
        texts.put(id,text)
        textViews.get(id)?.let {
            it.text=text
        }
    }

    var layoutId: Int = 0

    private var clickListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments or no "resId" key, layoutId stays 0.
        layoutId =  arguments?.getInt("resId") ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(layoutId, null).apply {
            initView(this)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable())
    }

    fun setOnClickListener(onClickListener: View.OnClickListener) {
        clickListener = onClickListener
    }

    companion object Factory{
        fun create(resId:Int):CommonFragmentDialog{
            val dialog=CommonFragmentDialog()
            val bundle= Bundle()
            bundle.putInt("resId",resId)
            dialog.arguments=bundle
            return dialog
        }
    }
}
