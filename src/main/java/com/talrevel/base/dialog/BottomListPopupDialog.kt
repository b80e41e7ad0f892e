/*
 * Bottom-sheet list popup whose content all comes from a PopupItemProvider. onCreate fills the
 * header from the provider and copies its initial position into selectedIndex. It then binds the
 * items through an adapter that hands each row to creater.convert, with a flag saying whether that
 * row is selected. An item click does four things in order: it updates selectedIndex, reports the
 * item, rebinds all rows and closes the popup. onShow scrolls to a nonzero selection.
 * setDismissWith changes how both close paths end, and it only works if called before the click.
 */
package com.talrevel.base.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.ch.xpopup.core.BottomPopupView
import com.ch.xpopup.util.XPopupUtils
import com.ch.xpopup.widget.VerticalRecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.R

/*
    底部列表弹出框
 */
class BottomListPopupDialog<T>(context: Context, var creater: PopupItemProvider<T>)
    :BottomPopupView(context) {

    /**
     * This is an index into creater.getItems(). It is 0 until onCreate() reads
     * getInitialPosition().
     */
    private var selectedIndex = 0

    /**
     * Set by setDismissWith. When this is non-null, both the item click and the cancel button
     * close through dismissWith instead of dismiss.
     */
    private var dismissAction:Runnable? = null

    override fun onShow() {
        super.onShow()
        // Index 0 is already at the top, so no scroll is needed for it.
        if(selectedIndex != 0){
            if(findViewById<VerticalRecyclerView>(R.id.recyclerView) != null){
                findViewById<VerticalRecyclerView>(R.id.recyclerView).scrollToPosition(selectedIndex)
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.base_popu_center_impl_list
    }

    override fun getMaxHeight(): Int {
        // The height is capped at 70% of XPopupUtils.getWindowHeight(context); for example, 2000 gives 1400, truncated
        // toward zero.
        return (XPopupUtils.getWindowHeight(context) * 0.7f).toInt()
    }



    override fun onCreate() {
        super.onCreate()
        if(TextUtils.isEmpty( creater.getTitle())){
            findViewById<TextView>(R.id.tv_title).visibility = GONE
        } else {
            findViewById<TextView>(R.id.tv_title).visibility = VISIBLE
            findViewById<TextView>(R.id.tv_title).text = creater.getTitle()
        }
        if(TextUtils.isEmpty(creater.getSubtitle())){
            findViewById<TextView>(R.id.tv_sub_title).visibility = GONE
        } else {
            findViewById<TextView>(R.id.tv_sub_title).visibility = VISIBLE
            findViewById<TextView>(R.id.tv_sub_title).text = creater.getSubtitle()
        }
        creater.getIcon()?.let{
            // The icon is a layout resource id, and it is inflated straight into the popu_header
            // container. That header's padding is then cleared.
            LayoutInflater.from(context).inflate(it,findViewById(R.id.popu_header),true)
            findViewById<LinearLayout>(R.id.popu_header).setPadding(0,0,0,0)
        }

        selectedIndex = creater.getInitialPosition()
        val view= findViewById<VerticalRecyclerView>(R.id.recyclerView)
        // The adapter receives the provider's list directly. It does not get a copy.
        val listAdapter= object: BaseQuickAdapter<T, BaseViewHolder>(creater.getLayoutId(), creater.getItems()){
            override fun convert(helper: BaseViewHolder, item: T) {
                // The flag compares selectedIndex with the row's adapter position. Rows show the
                // new selection only after they are bound again.
                this@BottomListPopupDialog.creater.convert(view.context,helper, item,selectedIndex == helper.adapterPosition)
            }
        }
        listAdapter.setOnItemClickListener { adapter, view, position ->
            selectedIndex = position
            // This indexes a fresh getItems() call with the adapter position. It assumes the call
            // returns the same list the adapter was given.
            creater.onItemSelected(position,creater.getItems()[position])
            // Rebinding every row clears the flag on the row that was selected before.
            listAdapter.notifyDataSetChanged()
            // If setDismissWith was never called, dismiss() runs. Otherwise the Runnable goes to dismissWith.
            dismissAction?.let { dismissWith(it) }?: dismiss()
        }
        view.adapter = listAdapter

        // Cancel closes the popup without changing selectedIndex or calling onItemSelected.
        findViewById<View>(R.id.cancleBtn).setOnClickListener { dismissAction?.let { dismissWith(it) }?: dismiss()   }
    }

    fun getSelectItem():T{
        // This throws IndexOutOfBoundsException when the list is empty or the initial position
        // falls outside it.
        return  creater.getItems()[selectedIndex]
    }

    fun setDismissWith(dismissAction: Runnable) {
        this.dismissAction = dismissAction
    }
}
