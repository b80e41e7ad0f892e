/*
 * A FrameLayout that inflates a share panel and shows each platform button only when that app is
 * found on the device. It hides the title row when none of the apps are found. Construction only
 * prepares the panel. bindShareData stores the texts, wires each button to ShareHelper with its
 * platform constant, and then attaches the panel as the only child, so nothing shows until it is
 * called.
 */
package com.talrevel.stock.ui.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.ShareTypeEnum
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.tool.DeviceUtils
import com.talrevel.stock.util.ShareHelper
import com.umeng.socialize.bean.SHARE_MEDIA

class QuantDKShareView : FrameLayout {

    private var inflater: LayoutInflater? = null

    internal lateinit var dataView: LinearLayout
    internal lateinit var activity: SystemBasicActivity

    var tv_friend_summary: TextView? = null

    // 微信好友按钮
    var btnWinxin: TextView? = null
    // 微信朋友圈按钮
    var btnCircle: TextView? = null
    // QQ按钮
    var btnQQ: TextView? = null
    // 新浪微博按钮
    var btnWeibo: TextView? = null
    // 分享文件标题
    internal lateinit var shareTitle: String
    // 分享文件内容
    internal lateinit var shareContent: String
    // 分享地址
    internal lateinit var shareUrl: String

    var titleLayout: View? = null

    /**
     * The click lambdas read shareType and shareId when a button is tapped, not when it is bound,
     * so a later change still reaches the next share.
     */
    internal var shareType: Int = ShareTypeEnum.NIVICE_CLASS.value

    /**
     * Read once, when the view is constructed.
     */
    internal var shareId: String = UserSessionManager.getUserId()

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context)

    }

    private fun initViews(context: Context) {
        // The cast requires the view's context to be a SystemBasicActivity; any other context
        // throws ClassCastException here.
        activity = context as SystemBasicActivity
        inflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // Inflated with a null parent, so the layout_* attributes of the XML root are not applied
        // and the panel stays detached until bindShareData adds it.
        dataView =
                inflater!!.inflate(R.layout.quant_dk_share_view, null) as LinearLayout

        titleLayout = dataView.findViewById(R.id.titleLayout)
        tv_friend_summary = dataView.findViewById(R.id.tv_friend_summary) as TextView
        btnWinxin = dataView.findViewById(R.id.btnWinxin) as TextView
        btnCircle = dataView.findViewById(R.id.btnCircle) as TextView
        btnQQ = dataView.findViewById(R.id.btnQQ) as TextView
        btnWeibo = dataView.findViewById(R.id.btnWeibo) as TextView

        if (DeviceUtils.isWeChatInstalled(activity)) {
            btnWinxin?.visibility = View.VISIBLE
            btnCircle?.visibility = View.VISIBLE
        } else {
            btnWinxin?.visibility = View.GONE
            btnCircle?.visibility = View.GONE
        }

        if (DeviceUtils.isQqInstalled(activity)) {
            btnQQ?.visibility = View.VISIBLE
        } else {
            btnQQ?.visibility = View.GONE
        }

        if (DeviceUtils.isWeiboInstalled(activity)) {
            btnWeibo?.visibility = View.VISIBLE
        } else {
            btnWeibo?.visibility = View.GONE
        }

        // The title row stays visible if at least one of the three checks passes; with none, every
        // button and the title are gone.
        if (DeviceUtils.isWeChatInstalled(activity)
                || DeviceUtils.isQqInstalled(activity)
                || DeviceUtils.isWeiboInstalled(activity)) {
            titleLayout?.visibility = View.VISIBLE
        } else {
            titleLayout?.visibility = View.GONE
        }
    }

    /**
     * The activity parameter shadows the field, so ShareHelper gets the caller's activity, not the
     * one cast from the context.
     */
    fun bindShareData(activity: SystemBasicActivity, sharefriendsummary: String, title: String, content: String, url: String) {

        // 设置文案
        shareTitle = title
        shareContent = content
        shareUrl = url
        tv_friend_summary?.text = sharefriendsummary

        btnWinxin?.setOnClickListener {
            ShareHelper.getInstance(activity).shareWithBitmap(SHARE_MEDIA.WEIXIN, content, title, url, shareId, shareType, 0, null)
        }
        btnCircle?.setOnClickListener {
            // Moments puts title and content joined by a hyphen in the title slot, e.g. "Tip" and
            // "Buy" become "Tip-Buy"; the other platforms pass the title unchanged.
            ShareHelper.getInstance(activity).shareWithBitmap(SHARE_MEDIA.WEIXIN_CIRCLE, content, "$title-$content", url, shareId, shareType, 0, null)
        }
        btnQQ?.setOnClickListener {
            ShareHelper.getInstance(activity).shareWithBitmap(SHARE_MEDIA.QQ, content, title, url, shareId, shareType, 0, null)
        }
        btnWeibo?.setOnClickListener {
            ShareHelper.getInstance(activity).shareWithBitmap(SHARE_MEDIA.SINA, content, title, url, shareId, shareType, 0, null)
        }

        // Clearing the children first lets this be called more than once. Re-adding dataView while
        // it still has a parent would throw IllegalStateException.
        removeAllViews()
        addView(dataView)

        postInvalidate()
    }

}
