/*
 * Fetches the robot's daily income report, caches it, and uses it in two ways: to show at most one
 * tip popup per report record, and to give observers a read flag. loadIncomeInfo stores the result
 * in incomeInfo and posts it to incomeLiveData. checkAndShowTips and observeDayPaperStatus reuse
 * the cached report and load only when none is cached.
 */
package com.talrevel.trade.t0.logic

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.util.SparseArray
import com.ch.xpopup.XPopup
import com.ch.xpopup.core.CenterPopupView
import com.talrevel.base.network.ioMain
import com.talrevel.base.util.PrefString
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeWithLoginCheck
import com.talrevel.trade.inter.OnStartPageEventListener
import com.talrevel.trade.t0.TradeRobotManager
import com.talrevel.trade.t0.dialog.TradeRobotIncomeHintDialog
import com.talrevel.trade.t0.dialog.TradeRoboyNotOpenHintDialog
import com.talrevel.trade.t0.dialog.TradeRoboyNotOpenHintVersion2Dialog
import com.talrevel.trade.t0.entity.RobotDayIncomeInfo

/**
 * 托管交易 每日收益管理 类
 * 收益查看首页收益信息 并判断是否需要提示
 */
class RobotIncomeTipsManager {

  /**
   * Record id of the last tip shown, held through PrefString under a fixed key; it is compared
   * with each report's recordId so that one record pops up only once.
   */
  private var lastedPopuRecordId by PrefString("tt_popu_reord_id", "")
  /**
   * Last report from a successful load; it is replaced only on success, so a failed load keeps the
   * previous value.
   */
  private var incomeInfo: RobotDayIncomeInfo? = null
  private val incomeLiveData: MutableLiveData<RobotDayIncomeInfo?> = MutableLiveData()
  /**
   * Adapters keyed by the Boolean observer's hashCode, so that removal can find the adapter that
   * was registered.
   */
  private val observerMap = SparseArray<Observer<RobotDayIncomeInfo?>>()

  /**
   * Every path ends the event once: either directly with onEventEnd, or after the popup closes
   * through PopupDismissListener. Example: stored id "A" and report id "A" give no popup and an
   * immediate onEventEnd.
   */
  private fun showTipsPopup(context: Context, callBack: OnStartPageEventListener? = null) {
    val dayIncomeInfo = incomeInfo
    var popup: CenterPopupView
    val tipsInfo = dayIncomeInfo?.tipsInfo
    //同一个popupTipRecordId 提示一次
    if (dayIncomeInfo != null && lastedPopuRecordId != dayIncomeInfo.recordId) {
      if (tipsInfo == null) {
        callBack?.onEventEnd()
        return
      }
      when (tipsInfo.tipsType) {
        1 -> {
          popup = TradeRoboyNotOpenHintVersion2Dialog.newInstance(context, tipsInfo)
        }
        2 -> {
          popup = TradeRoboyNotOpenHintDialog(context, tipsInfo)
        }
        3 -> {
          popup = TradeRobotIncomeHintDialog(context, tipsInfo)
        }
        else -> {
          callBack?.onEventEnd()
          return
        }
      }
      XPopup.Builder(context)
          .setPopupCallback(PopupDismissListener(callBack))
          .isDestroyOnDismiss(true)
          .asCustom(popup)
          .show()
      // Written as soon as show is called, before dismissal, so the record counts as shown even if
      // the popup is closed at once.
      lastedPopuRecordId = dayIncomeInfo.recordId
      return
    }
    callBack?.onEventEnd()
  }


  /**
   * action runs only when there is no auth hash or the load succeeds; on failure the cached report
   * is posted again, so observers still get a value.
   */
  fun loadIncomeInfo(action: (() -> Unit)? = null) {
    if (TradeSdkInfo.authHash.isNullOrEmpty()) {
      incomeLiveData.postValue(null)
      action?.invoke()
      return
    }
    val params =
        mapOf(
            "EncryptMobile" to TradeSdkInfo.authHash,
            "EncryptMethod" to TradeSdkInfo.encryptFlag,
            "strategyId" to TradeRobotManager.getDefaultBrokerType()
        )
    val income = BrokerManager.getInstance()
        .getBrokerRobotApi(10)
        .getDailyReport(params)
        .compose(ioMain())
    income.subscribeWithLoginCheck(
        onSuccess = { data ->
          incomeInfo = data.data
          incomeLiveData.postValue(incomeInfo)
          action?.invoke()
        },
        onFailure = {
          incomeLiveData.postValue(incomeInfo)
        },
        showDialog = false,
        checkLogin = false
    )
  }

  /**
   * onEventStart fires first; showing the popup waits for a load only when no report is cached.
   */
  fun checkAndShowTips(context: Context, callBack: OnStartPageEventListener? = null) {
    callBack?.onEventStart()
    if (TradeSdkInfo.authHash.isNullOrEmpty()) {
      callBack?.onEventEnd()
      return
    }
    if (incomeInfo != null) {
      showTipsPopup(context, callBack)
    } else {
      loadIncomeInfo {
        showTipsPopup(context, callBack)
      }

    }
  }

  /**
   * Maps the report to a Boolean: null gives true, otherwise isRead == 1, so isRead 0 gives false.
   * The method then posts the cache again, or loads, to push a value to the new observer.
   */
  fun observeDayPaperStatus(observer: Observer<Boolean>) {
    var adaptObserver = observerMap.get(observer.hashCode())
    if (adaptObserver != null) {
      incomeLiveData.observeForever(adaptObserver)
    } else {
      adaptObserver = object : Observer<RobotDayIncomeInfo?> {
        override fun onChanged(t: RobotDayIncomeInfo?) {
          if (t != null) {
            observer.onChanged(t.isRead == 1)
          } else {
            observer.onChanged(true)
          }
        }
      }

      observerMap.put(observer.hashCode(), adaptObserver)

      incomeLiveData.observeForever(adaptObserver)
    }
    incomeInfo?.let {
      incomeLiveData.postValue(it)
    } ?: loadIncomeInfo()
  }

  /**
   * The adapter stays in observerMap, so observing again with the same observer reuses it.
   */
  fun removeDayPaperStatusObserver(observer: Observer<Boolean>) {
    val adaptObserver = observerMap.get(observer.hashCode())
    adaptObserver?.let {
      incomeLiveData.removeObserver(adaptObserver)
    }
  }
}
