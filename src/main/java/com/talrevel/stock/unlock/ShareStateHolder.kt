/*
 * Routes a tap on a LockType item to the matching page. onClick uses the holder's own item with
 * source "3", while onItemClick uses the clicked adapter row when it is a QuantitySelectionItem or
 * IndexStockPickItem. handleUnlock then branches on isLock, then on isDK or isSP. It opens a quant
 * web page, runs the DK entrance check, starts a WebActivity or opens a strategy.
 */
package com.talrevel.stock.unlock

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.kotlinData.IndexStockPickItem
import com.talrevel.stock.data.entity.kotlinData.LockType
import com.talrevel.stock.data.entity.kotlinData.QuantitySelectionItem
import com.talrevel.stock.data.entity.kotlinData.TodaySelectItem
import com.talrevel.stock.data.manager.QuantNavigator
import com.talrevel.stock.data.manager.RequestManager2

class ShareStateHolder(val item: LockType?, val activity: SystemBasicActivity) : View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    companion object{
        /**
         * Held in the companion object, so every instance shares one value.
         */
        var shareFlag = false;
    }


    override fun onClick(v: View?) {
        handleUnlock(item,"3")
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Null when the adapter or its data is null; any other row type falls back to the holder's
        // item.
        var obj =  adapter?.data?.get(position)
        if(obj is QuantitySelectionItem){
           handleUnlock(obj as LockType,"4")
        }else if(obj is IndexStockPickItem){
           handleUnlock(obj as LockType,"")
        }else{
            handleUnlock(item,"")
        }
    }


    fun setShareFlag(from: Boolean) {
        shareFlag=from
    }

    private fun handleUnlock(item: LockType?, fromtype: String) {
        // A null item does nothing.
        item?.run {

            if (isLock) {
                if (this.isDK) {
                    // An existing DK record or an active status skips the DK web page
                    if (this.isDkHasRecord ||
                            (this is TodaySelectItem && this.status != null && this.status == 1) ||
                            (this is IndexStockPickItem && this.status == 1)) {
                        RequestManager2.checkDkEntranceFrom("3")
                    } else {
                        // Locked DK items with no record and no status of 1 open the DK web page,
                        // passing on the caller's fromtype.
                        QuantNavigator.openQuantTypeWebWithExeType(2, "DK趋势", this.unlockgourl, "", "", "", fromtype)
                    }
                }else{
                    QuantNavigator.openQuantTypeWeb(3, "", this.unlockgourl, "", "", "")
                }
            } else {
                if (this.isDK) {
                    // Unlocked DK items pass the caller's fromtype, whereas the locked branch
                    // above always uses "3".
                    RequestManager2.checkDkEntranceFrom(fromtype)
                } else if (this.isSP) {
                    //视频
                    var request: ActivityRequestContext = ActivityRequestContext()
                    request.url = this.unlockgourl;
                    activity.moveNextActivity(WebActivity::class.java, request);
                } else {
                    RequestManager2.openStrategy(this.id)
                }
            }
        }
    }
}
