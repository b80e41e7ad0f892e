/*
 * Renders a check-in progress strip: a row of circles joined by short lines, ending in a reward
 * label, inside an inflated layout that is attached to this frame on each bindData call. bindData
 * fills the two title texts, then, depending on buyflag, either shows an expiry dialog or passes
 * the response to setSignView. setSignView derives the check-in type, day count and completion
 * flag, then rebuilds the row through refreshSignViews. The fields signType, signDay, signFinish
 * and signList carry that state between the two private methods, so setSignView sets all of them
 * before refreshSignViews reads them.
 */
package com.talrevel.stock.ui.component

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.QuantDkActiveResponse
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.tool.CommonUtils
import com.zhxh.xbuttonlib.XButton

class QuantDKSignView : FrameLayout {

    /**
     * The constructor context is cast to this type, so any other context throws ClassCastException
     * at construction; it also supplies the fragment manager for dialogs and the context for dp
     * conversions.
     */
    internal lateinit var activity: SystemBasicActivity
    /**
     * Only assigned in bindData; being lateinit, reading it before the first bind throws.
     */
    internal lateinit var loadStatusResponse: QuantDkActiveResponse

    /**
     * Root of the inflated layout; built at construction but only attached to this frame in
     * bindData.
     */
    internal lateinit var dataView: LinearLayout

    /**
     * Row that receives the circles and connector lines; refreshSignViews clears it before
     * rebuilding.
     */
    internal var hSignView: LinearLayout? = null
    internal var signLayout: View? = null

    internal var tv_column_title00: TextView? = null
    internal var tv_column_title0: TextView? = null
    //签到状态-3天 7天
    internal var signFinish = false
    //签到类型 0: 免单  1: 签到
    internal var signType = 0

    var inflater: LayoutInflater? = null
    /**
     * One entry per circle, seven or three as filled by setSignView; its size sets the circle
     * count and connector width, and its last entry is the reward.
     */
    internal var signList = mutableListOf<KeyValueData>()


    /**
     * Number of days already checked in; circles whose index is below it render as done.
     */
    internal var signDay = 1

    constructor(context: Context) : super(context) {
        initViews(context)
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initViews(context)
    }

    /**
     * Inflates with a null parent, so the root gets its layout params from addView in bindData
     * rather than from a parent.
     */
    private fun initViews(context: Context) {
        activity = context as SystemBasicActivity
        inflater =
            activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        dataView = inflater!!.inflate(R.layout.quant_dk_sign_view, null) as LinearLayout
        tv_column_title00 = dataView.findViewById<View>(R.id.tv_column_title00) as TextView
        tv_column_title0 = dataView.findViewById<View>(R.id.tv_column_title0) as TextView
        signLayout = dataView.findViewById(R.id.signLayout)
        hSignView = dataView.findViewById<View>(R.id.hSignView) as LinearLayout
    }


    /**
     * 刷新签到视图
     */
    private fun refreshSignViews() {
        // 刷新签到View
        if (!CommonUtils.isListEmpty(signList)) {
            signLayout?.visibility = View.VISIBLE
            hSignView!!.removeAllViews()
            for (i in signList.indices) {
                val data = signList[i]
                val view = inflater?.inflate(R.layout.item_quant_home_plus_signin, null)
                // Space left for the n-1 connectors after 15dp of padding on each side and 30dp
                // per circle. With a 1080px screen where 15dp is 45px and 30dp is 90px: 7 circles
                // give (1080-90-630)/6 = 60px, 3 circles give (1080-90-270)/2 = 360px.
                val lineWidth =
                    (AppEnvironment.screenWidth - 2 * AppEnvironment.dpToPx(
                        15f,
                        activity
                    ) - signList.size * AppEnvironment.dpToPx(30f, activity)
                    ) / (signList.size - 1)

                // Plain TextView used as a 1.5dp connector line placed after this circle.
                val v = TextView(activity)
                v.width = lineWidth
                v.height = AppEnvironment.dpToPx(1.5f, activity)

                val xSign = view?.findViewById<View>(R.id.xSign) as XButton
                val ivCheck = view.findViewById<View>(R.id.ivCheck) as ImageView
                val tvFinish = view.findViewById<View>(R.id.tvFinish) as TextView
                tvFinish.text = data.value
                tvFinish.visibility = View.GONE
                v.visibility = View.VISIBLE
                //=====处理签到的状态============Start
                if (i >= 0 && signDay > i) {
                    xSign.setText("")
                    xSign.setStrokeColor(StockDisplayUtils.resColor(R.color.C13))
                    xSign.setSolidColor(StockDisplayUtils.resColor(R.color.C9))
                    if (i == signDay - 1) {
                        v.setBackgroundColor(StockDisplayUtils.resColor(R.color.C19))
                    } else {
                        v.setBackgroundColor(StockDisplayUtils.resColor(R.color.C501))
                    }
                    ivCheck.visibility = View.VISIBLE

                } else if (i in 0 until (signList.size - 1) && signDay <= i) {
                    xSign.text = "${i + 1}"
                    xSign.setStrokeColor(StockDisplayUtils.resColor(R.color.C19))
                    xSign.setSolidColor(StockDisplayUtils.resColor(R.color.C18))
                    //划线的颜色
                    v.setBackgroundColor(StockDisplayUtils.resColor(R.color.C19))
                    ivCheck.visibility = View.GONE
                } else if (i == signList.size - 1) {
                    if (signFinish) {
                        val lp =
                            RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        lp.setMargins(AppEnvironment.dpToPx(-6f, activity), 0, 0, 0)
                        view.layoutParams = lp

                        v.setBackgroundColor(StockDisplayUtils.resColor(R.color.C501))
                        xSign.visibility = View.GONE
                        ivCheck.visibility = View.GONE
                        tvFinish.visibility = View.VISIBLE
                        if (signType == 0) {
                            tvFinish.text = "免单"
                        } else {
                            tvFinish.text = "送"
                        }
                    } else {
                        //划线的颜色
                        v.setBackgroundColor(StockDisplayUtils.resColor(R.color.C19))
                        tvFinish.visibility = View.GONE
                        xSign.visibility = View.VISIBLE
                        v.visibility = View.GONE
                        ivCheck.visibility = View.GONE
                        if (signType == 0) {
                            xSign.text = "免单"
                        } else {
                            xSign.text = "送"
                        }
                    }
                }

                //=====处理签到的状态============END
                if (i == signList.size - 1) {
                    if (signFinish) {
                        val lp =
                            RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        lp.setMargins(AppEnvironment.dpToPx(-6f, activity), 0, 0, 0)
                        view.layoutParams = lp

                        v.setBackgroundColor(StockDisplayUtils.resColor(R.color.C501))
                        xSign.visibility = View.GONE
                        ivCheck.visibility = View.GONE
                        tvFinish.visibility = View.VISIBLE
                        if (signType == 0) {
                            tvFinish.text = "免单"
                        } else {
                            tvFinish.text = "送"
                        }
                    } else {
                        //划线的颜色
                        v.setBackgroundColor(StockDisplayUtils.resColor(R.color.C19))
                        tvFinish.visibility = View.GONE
                        xSign.visibility = View.VISIBLE
                        v.visibility = View.GONE
                        ivCheck.visibility = View.GONE
                        if (signType == 0) {
                            xSign.text = "免单"
                        } else {
                            xSign.text = "送"
                        }
                    }
                }
                // Sized after every branch so the size follows the final text, whether empty, a
                // day number or the reward word.
                xSign.textSize =
                    StockDisplayUtils.chooseTextSize(xSign.text.toString(), 11, 13, 2).toFloat()
                tvFinish.textSize =
                    StockDisplayUtils.chooseTextSize(tvFinish.text.toString(), 11, 13, 2).toFloat()
                hSignView?.addView(view)
                // Connectors go only between circles, giving n-1 of them to match the divisor used
                // for lineWidth.
                if (i < signList.size - 1) {
                    // When finished, the line just before the reward (index n-2, e.g. 5 of 7) is
                    // narrowed by 3dp alongside the reward's -6dp margin.
                    if (signFinish && signList.size - 2 >= 0 && i == signList.size - 2) {
                        v.width = lineWidth - AppEnvironment.dpToPx(3f, activity)
                    }
                    hSignView?.addView(v)
                }
            }
        } else {
            // An empty list hides the whole sign area; the row keeps whatever children it already
            // had.
            signLayout!!.visibility = View.GONE
        }
    }

    /**
     * 从用户状态设置签到信息
     */
    private fun setSignView(response: QuantDkActiveResponse) {
        // Any other signstatus leaves signType at its previous value, which starts as 0.
        if ("0" == response.signstatus) {
            //签到式
            signType = 1
        } else if ("1" == response.signstatus) {
            //免单式
            signType = 0
        }
        signDay = response.signcount.toInt()
        // Reset so each bind rebuilds the list and completion flag from scratch.
        signList.clear()
        signFinish = false
        // Type 0 gets seven circles and finishes only at exactly 7 days; type 1 gets three and
        // finishes only at exactly 3. A count above the target leaves signFinish false.
        when (signType) {
            0 -> {
                signList.add(KeyValueData())
                signList.add(KeyValueData())
                signList.add(KeyValueData())
                signList.add(KeyValueData())
                signList.add(KeyValueData())
                signList.add(KeyValueData())
                signList.add(KeyValueData())
                if (signDay == 7) {
                    signFinish = true
                }
            }
            1 -> {
                signList.add(KeyValueData())
                signList.add(KeyValueData())
                signList.add(KeyValueData())
                if (signDay == 3) {
                    signFinish = true
                }
            }
        }
        // Called only after signType, signDay, signFinish and signList are all set.
        refreshSignViews()
    }

    /**
     * 绑定数据
     * @param isOldExpire true表示这次获取失效了
     */
    @SuppressLint("SetTextI18n")
    fun bindData(isOldExpire: Boolean, response: QuantDkActiveResponse) {
        loadStatusResponse = response
        tv_column_title0?.text = response.tipmess
        tv_column_title00?.text = response.signtext
        // "-1" shows the expiry dialog and leaves the sign row as last built; "1" and "0" take the
        // same path. Any other buyflag only updates the titles.
        if ("-1" == response.buyflag) {
            //过期
            val dialog = QuantDkMainDialog.newInstance(QuantDkMainDialog.typeExpire)
            dialog.show(activity.supportFragmentManager, "QuantDkMainDialog")
        } else if ("1" == response.buyflag) {
            //购买
            setSignView(response)
            // The sign dialog opens only for a fresh result (isOldExpire false) whose alertsign is
            // "1".
            if (!isOldExpire && "1" == response.alertsign) {
                val dialog = QuantDkMainDialog.newInstance(QuantDkMainDialog.typeSign)
                dialog.show(activity.supportFragmentManager, "QuantDkMainDialog")
            }
        } else if ("0" == response.buyflag) {
            //免费
            setSignView(response)
            if (!isOldExpire && "1" == response.alertsign) {
                val dialog = QuantDkMainDialog.newInstance(QuantDkMainDialog.typeSign)
                dialog.show(activity.supportFragmentManager, "QuantDkMainDialog")
            }
        }
        // Clears then re-adds dataView on every call, so repeated binds never leave it attached
        // twice.
        removeAllViews()
        addView(dataView)
        postInvalidate()
    }


}
