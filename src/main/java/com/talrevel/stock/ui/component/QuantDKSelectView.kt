/*
 * A FrameLayout that turns a list of KeyValueData into rows of outlined option buttons, highlights
 * one selected index, and shows an optional tip line. The constructors only inflate the layout and
 * look up its rows; nothing appears until setData adds the inflated view as the only child. Each
 * button click calls select, which rebuilds every button with the new highlight, and then reports
 * the index to the listener. setData must run before select, because select reads dataList and
 * callback, which only setData assigns.
 */
package com.talrevel.stock.ui.component

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.tool.CommonUtils
import com.zhxh.xbuttonlib.XButton

class QuantDKSelectView : FrameLayout {

    var topLayout: LinearLayout? = null
    var bottomLayout: LinearLayout? = null

    var anchor_line: View? = null
    var stragyTips: TextView? = null
    var stragy_line: View? = null

    /**
     * Cast from the constructor's context, so initView throws ClassCastException if the context is
     * not a SystemBasicActivity.
     */
    internal lateinit var activity: SystemBasicActivity

    private var inflater: LayoutInflater? = null
    internal lateinit var dataView: LinearLayout
    /**
     * Assigned only in setData; select reads it and throws UninitializedPropertyAccessException if
     * setData has not run yet.
     */
    internal lateinit var dataList: List<KeyValueData>
    internal lateinit var callback: OnSelectListener

    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }


    private fun initView(context: Context) {
        activity = context as SystemBasicActivity
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, so it stays detached until setData attaches it to this view.
        dataView = inflater!!.inflate(R.layout.quant_dk_select_view, null) as LinearLayout

        topLayout = dataView.findViewById<View>(R.id.topLayout) as LinearLayout
        bottomLayout = dataView.findViewById<View>(R.id.bottomLayout) as LinearLayout

        anchor_line = dataView.findViewById<View>(R.id.anchor_line)
        stragyTips = dataView.findViewById<View>(R.id.stragy_tips) as TextView
        stragy_line = dataView.findViewById<View>(R.id.stragy_line)

    }

    /**
     * show does not undo this for the two rows, which stay GONE until setData or select sets their
     * visibility again.
     */
    fun hide() {
        topLayout?.visibility = View.GONE
        bottomLayout?.visibility = GONE
        anchor_line?.visibility = View.GONE
        visibility = View.GONE
    }

    fun show() {
        anchor_line?.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    fun setData(selectPos: Int, datas: List<KeyValueData>, callback: OnSelectListener?) {
        dataList = datas
        // The listener must be non-null; the !! throws NullPointerException otherwise and
        // smart-casts the parameter for the click lambdas below.
        this.callback = callback!!
        topLayout?.removeAllViews()
        bottomLayout?.removeAllViews()

        // Row visibility depends on the list size: empty hides both rows and the anchor line, five
        // or more shows both rows, and one to four shows only the top row.
        if (CommonUtils.isEmpty(datas)) {
            topLayout?.visibility = View.GONE
            bottomLayout?.visibility = GONE
            anchor_line?.visibility = View.GONE
        } else if (datas.size > 4) {
            topLayout?.visibility = View.VISIBLE
            bottomLayout?.visibility = View.VISIBLE
        } else {
            topLayout?.visibility = View.VISIBLE
            bottomLayout?.visibility = GONE
        }

        for (i in datas.indices) {
            val btnTxt = XButton(activity)
            // Each button gets a quarter of the screen width less 60 dp, so with a 1080 px screen
            // at density 3 the width is (1080 - 180) / 4 = 225 px.
            btnTxt.width = ((AppEnvironment.screenWidth - 60 * AppEnvironment.density) / 4).toInt()
            btnTxt.height = (25.0f * AppEnvironment.density).toInt()
            btnTxt.text = datas[i].typename
            btnTxt.textSize = 14f
            // Each lambda captures its own i, so a tap highlights that index through select and
            // then passes the same zero-based index to the listener.
            btnTxt.setOnClickListener {
                select(i)
                callback.onSelected(i)
            }

            // A selectPos that matches no index, such as -1, leaves every button in the unselected
            // colours.
            if (selectPos == i) {
                btnTxt.setTextColor(StockDisplayUtils.resColor(R.color.C12))
                btnTxt.setStroke(StockDisplayUtils.resColor(R.color.C12), 1)
            } else {
                btnTxt.setTextColor(StockDisplayUtils.resColor(R.color.C1))
                btnTxt.setStroke(StockDisplayUtils.resColor(R.color.C19), 1)
            }
            btnTxt.setSolidColor(Color.WHITE)
            // first four buttons go to the top row, the rest to the bottom row, with spacers between
            if (i < 4) {
                topLayout?.addView(btnTxt)
                // Spacers follow indices 0 to 2 only, so the fourth button in the top row has no
                // trailing gap.
                if (i < 3) {
                    val tv = TextView(activity)
                    tv.width = (10 * AppEnvironment.density).toInt()
                    topLayout?.addView(tv)
                }
            } else {
                bottomLayout?.addView(btnTxt)
                // Bottom-row spacers follow indices 4 to 6, so index 7 and any later index get no
                // trailing spacer.
                if (i < 7) {
                    val tv = TextView(activity)
                    tv.width = (10 * AppEnvironment.density).toInt()
                    bottomLayout?.addView(tv)
                }
            }
        }
        // Clearing first keeps dataView as the single child when setData is called more than once.
        removeAllViews()
        addView(dataView)
        postInvalidate()
    }


    /**
     * Unlike setData, this keeps the current list and listener, leaves the anchor line and the
     * empty-list case alone, and does not notify the listener itself.
     */
    fun select(position: Int) {
        topLayout?.removeAllViews()
        bottomLayout?.removeAllViews()

        if (dataList.size > 4) {
            topLayout?.visibility = View.VISIBLE
            bottomLayout?.visibility = View.VISIBLE
        } else {
            topLayout?.visibility = View.VISIBLE
            bottomLayout?.visibility = GONE
        }

        for (i in dataList.indices) {
            val btnTxt = XButton(activity)
            btnTxt.width = ((AppEnvironment.screenWidth - 60 * AppEnvironment.density) / 4).toInt()
            btnTxt.height = (25.0f * AppEnvironment.density).toInt()
            btnTxt.text = dataList[i].typename
            btnTxt.textSize = 14f
            btnTxt.setOnClickListener {
                select(i)
                callback.onSelected(i)
            }
            // Sets the fill to white through three calls before the stroke and text colours are
            // chosen below.
            btnTxt.setSolidAttr(Color.WHITE)
            btnTxt.setSolidColor(Color.WHITE)
            btnTxt.setBackgroundColor(Color.WHITE)

            if (position == i) {
                btnTxt.setTextColor(StockDisplayUtils.resColor(R.color.C12))
                btnTxt.setStroke(StockDisplayUtils.resColor(R.color.C12), 1)
            } else {
                btnTxt.setTextColor(StockDisplayUtils.resColor(R.color.C1))
                btnTxt.setStroke(StockDisplayUtils.resColor(R.color.C19), 1)
            }
            btnTxt.setSolidColor(Color.WHITE)
            if (i < 4) {
                topLayout?.addView(btnTxt)
                if (i < 3) {
                    val tv = TextView(activity)
                    tv.width = (10 * AppEnvironment.density).toInt()
                    topLayout?.addView(tv)
                }
            } else {
                bottomLayout?.addView(btnTxt)
                if (i < 7) {
                    val tv = TextView(activity)
                    tv.width = (10 * AppEnvironment.density).toInt()
                    bottomLayout?.addView(tv)
                }
            }
        }
    }



    /**
     * An empty string hides the tip line; any other text makes it visible and replaces its
     * content.
     */
    fun updateTips(tips: String) {
        if( tips.isEmpty()){
            stragyTips!!.visibility = View.GONE
        }else{
            stragyTips!!.visibility = View.VISIBLE
            stragyTips!!.text = tips
        }

    }

    /**
     * Receives the zero-based index into the list last passed to setData.
     */
    interface OnSelectListener {
        fun onSelected(position: Int)
    }
}
