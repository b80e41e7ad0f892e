/*
 * Shows a market sentiment screen: a score with an arc gauge and description, plus charts and
 * counts of rising, falling and limit-hit stocks. onCreate styles the status bar, attaches a
 * scroll listener to the app bar and registers click handlers. Every onResume calls refreshData,
 * which starts two independent typed requests. Each request's disposable goes into mDisposables,
 * successful results fill the views, and failures are ignored. The app bar offset sets the title
 * bar's background alpha and title text, and a tag on expandLayout of 0 or 1 records whether
 * infoLayout is shown.
 */
package com.talrevel.stock.stockwatching

import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.talrevel.stock.PushSettingsEmotionIndexActivity
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.data.entity.EmotionIndexData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.UpDownDetailData
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.ui.component.ColorArcProgressBar
import com.talrevel.stock.ui.component.UpADownTraceView
import com.talrevel.stock.ui.component.UpDownChartView
import com.talrevel.stock.util.StatusBarUtil

import binding.bindView

import java.util.ArrayList
import java.util.Locale

class EmotionUpdownActivity : SystemBasicSubActivity(), View.OnClickListener {

    /**
     * Set true the first time the offset is under 110 and the drawable background is applied. It
     * is cleared once the offset reaches 110, so the drawable is applied again the next time the
     * offset drops below 110.
     */
    private var navigationBarOpaque: Boolean = false

    /**
     * Distance in pixels that the app bar has collapsed, taken as the negated verticalOffset, so 0
     * means fully expanded.
     */
    private var scrollOffset: Int = 0

    private val titleBack by bindView<ImageView>(R.id.titleBack)

    private val titleSettingBtn by bindView<ImageView>(R.id.titleSettingBtn)

    private val appBarLayout by bindView<AppBarLayout>(R.id.appBarLayout)

    private val emotionTitleLayout by bindView<ConstraintLayout>(R.id.emotionTitleLayout)

    private val toolbarFind by bindView<Toolbar>(R.id.toolbarFind)

    private val titleName by bindView<TextView>(R.id.titleName)

    private val emotionIndexLayout by bindView<LinearLayout>(R.id.emotionIndexLayout)

    private val tv_emotion_score by bindView<TextView>(R.id.tv_emotion_score)

    private val tv_emotionindex_desc by bindView<TextView>(R.id.tv_emotionindex_desc)

    private val progressbar_score by bindView<ColorArcProgressBar>(R.id.progressbar_score)

    private val tv_update_time by bindView<TextView>(R.id.tv_update_time)

    private val upDownChartView by bindView<UpDownChartView>(R.id.upDownChartView)

    private val upADownTraceView by bindView<UpADownTraceView>(R.id.upADownTraceView)

    private val noOneUpLimitNum by bindView<TextView>(R.id.noOneUpLimitNum)

    private val up5Num by bindView<TextView>(R.id.up5Num)

    private val downs5Num by bindView<TextView>(R.id.downs5Num)

    private val noOneUpTraceLimitNum by bindView<TextView>(R.id.noOneUpTraceLimitNum)

    private val upTraceNum by bindView<TextView>(R.id.upTraceNum)

    private val downsTraceNum by bindView<TextView>(R.id.downsTraceNum)

    private val expandLayout by bindView<RelativeLayout>(R.id.expandLayout)

    private val iv_emotion_ad by bindView<ImageView>(R.id.iv_emotion_ad)

    private val infoLayout by bindView<LinearLayout>(R.id.infoLayout)

    override fun setLayout() {
        setContentView(R.layout.activity_emotion_updown)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate, so the base setup already sees this value.
        findViews = false
        super.onCreate(savedInstanceState)
        setupStatusBar()
        setupAppBarOffset()
        setEvent()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so both panels reload when the user returns, for example from the
        // settings screen.
        refreshData()
    }

    private fun setupAppBarOffset() {
        // 根据 AppBar 的滑动距离调整标题栏背景透明度
        setNavigationAlpha(0)
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            appBarLayout.post(object : Runnable {
                override fun run() {
                    scrollOffset = -verticalOffset
                    if (scrollOffset < 110) {
                        // Stays under 255 in this branch. For example, offset 55 gives round(55 /
                        // 183.4 × 255) = 76, and offset 109 gives 152. The title appears from
                        // offset 88, which gives 122; offset 87 gives 121 and clears it.
                        val alpha = Math.round(Math.abs(scrollOffset) / 183.4f * 255)
                        setNavigationAlpha(alpha)
                        if (!navigationBarOpaque) {
                            // Replaces the colour that setNavigationAlpha has just set, but only
                            // on the first callback in this range. Later callbacks leave the plain
                            // argb colour in place.
                            emotionTitleLayout.setBackgroundResource(R.drawable.emotion_navigation_bar)
                            navigationBarOpaque = !navigationBarOpaque
                        }

                    } else { //显示不透明背景
                        // 避免重复设置 toolbar的透明度及背景颜色
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && toolbarFind.background != null && toolbarFind.background.alpha == 255) {
                            //已经是不透明颜色，不做多余操作
                            return
                        }

                        // Reached unless the KitKat check above finds toolbarFind already fully
                        // opaque. It sets the solid colour and shows the title at alpha 1.
                        setNavigationAlpha(255)
                        if (navigationBarOpaque) {
                            navigationBarOpaque = !navigationBarOpaque
                        }
                    }
                }
            })
        })
    }

    /**
     * Fires both requests without waiting, so either panel can fill in first.
     */
    override fun refreshData() {
        loadEmotionIndex()
        loadUpDownDetail()
    }

    /**
     * 加载情绪指数信息
     */
    private fun loadEmotionIndex() {
        // 主要 request 通过 requestTypedWithError() 传入自己的异常处理方法 EmotionIndexErrorHandler()
        val paramArgs = ArrayList<KeyValueData>()
        paramArgs.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        val requestContext = ActivityRequestContext()
        requestContext.requestID = 551
        requestContext.keyValueDatas = paramArgs
        // Request id 551 is passed directly here. The requestContext built above is not handed to
        // this call.
        val disposable = RxHttpRequest.requestTypedWithError(551, paramArgs, EmotionIndexData::class.java, object : RxHttpRequest.ResultCallback<EmotionIndexData> {
            override fun onResult(data: EmotionIndexData) {
                // The score block is made visible only on success, so a failed request leaves it
                // in whatever state it had before.
                emotionIndexLayout.visibility = View.VISIBLE
                showEmotionIndex(data)
            }
        }, EmotionIndexErrorHandler())
        // Added to mDisposables, the shared collection that also receives the distribution
        // request's subscription.
        mDisposables.add(disposable)
    }

    private fun showEmotionIndex(emotionIndex: EmotionIndexData) {
        // Two leading spaces and the 分 suffix. For example, a score of 65 is shown as "  65分".
        tv_emotion_score.text = "  ${emotionIndex.data.score}分"
        tv_emotionindex_desc.text = emotionIndex.data.des
        progressbar_score.setCurrentValues(emotionIndex.data.score.toFloat())
        progressbar_score.setUnit(emotionIndex.data.title)
        // An update time that CommonUtils reports as empty hides the label with GONE, so no blank
        // line takes up space.
        if (!CommonUtils.isEmpty(emotionIndex.data.updateTime)) {
            tv_update_time.visibility = View.VISIBLE
            tv_update_time.text = "更新时间：${emotionIndex.data.updateTime}"
        } else {
            tv_update_time.visibility = View.GONE
        }
    }

    /**
     * 自定义请求失败的处理方法
     */
    private class EmotionIndexErrorHandler : RxHttpRequest.ErrorCallback {
        /**
         * Swallowing the error leaves the previously shown index values untouched.
         */
        override fun onError(e: Throwable) {
            //just do nothing
        }

    }

    /**
     * 加载涨跌分布详情信息
     */
    private fun loadUpDownDetail() {
        // 主要 request 通过 requestTypedWithError() 传入自己的异常处理方法 UpDownDetailErrorHandler()
        val requestContext = ActivityRequestContext()
        requestContext.requestID = 646
        // Id 646 with null parameters, so no user token is sent with this request.
        val disposable = RxHttpRequest.requestTypedWithError(646, null, UpDownDetailData::class.java, object : RxHttpRequest.ResultCallback<UpDownDetailData> {
            override fun onResult(data: UpDownDetailData) {
                // A null payload skips every update, so the charts and counts keep their old
                // contents.
                if (data.data != null) {
                    upDownChartView.setData(data.data)
                    val upADownTrace = data.data.tracedata
                    // tracedata may be null here. showTraceStockCounts below returns early in that
                    // case.
                    upADownTraceView.setData(upADownTrace)
                    val updownstock = data.data.updownstock
                    //先判空
                    if (updownstock != null) {
                        // Each count is formatted with %d and a 家 suffix, for example 12 becomes
                        // "12家".
                        noOneUpLimitNum.text = String.format(Locale.CHINA, "%d家", updownstock.limitup)
                        up5Num.text = String.format(Locale.CHINA, "%d家", updownstock.up5)
                        downs5Num.text = String.format(Locale.CHINA, "%d家", updownstock.down5)
                    }
                    // Fills the trace counters from the same list that was just passed to the
                    // trace view.
                    showTraceStockCounts(upADownTrace)
                }
            }
        }, UpDownDetailErrorHandler())
        mDisposables.add(disposable)
    }

    /**
     * 自定义请求失败的处理方法
     */
    private class UpDownDetailErrorHandler : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
            //just do nothing
        }
    }

    private fun setupStatusBar() {
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarTextMode(this)
        // Adjusts emotionTitleLayout for the status bar height after the status bar has been made
        // transparent.
        StatusBarUtil.fitStatusBarHeight(emotionTitleLayout, this)
    }

    private fun setNavigationAlpha(progress: Int) {
        // Fixed RGB 29, 31, 56, with progress used as the alpha channel. Callers pass values from
        // 0 to 255.
        emotionTitleLayout.setBackgroundColor(Color.argb(progress, 29, 31, 56))
        // The title is shown only for progress between 122 and 255. For example, 100 clears the
        // title, while 200 shows it at alpha 200 / 255 ≈ 0.78.
        if (122 > progress || 255 < progress)
            titleName.text = ""
        else {
            titleName.text = "云帆情绪指数"
            titleName.alpha = progress / 255f
        }

    }


    /**
     * 显示最新一条记录中涨跌停股票的家数
     * @param list List<UpDownDetailData.DataBean.TracedataBean>
     */
    private fun showTraceStockCounts(list: List<UpDownDetailData.DataBean.TracedataBean>?) {
        // Null or empty input returns early and keeps the previously shown counts.
        if (list.isNullOrEmpty()) return
        // Uses the last element of the list as the record to display.
        val s = list[list.size - 1]
        // The element itself may be null, in which case the three counters are left as they were.
        if (s != null) {
            noOneUpTraceLimitNum.text = String.format(Locale.CHINA, "%d家", s.notonelimitupcount)
            upTraceNum.text = String.format(Locale.CHINA, "%d家", s.limitup)
            downsTraceNum.text = String.format(Locale.CHINA, "%d家", s.limitdown)
        }
    }

    //按钮的点击事件
    private fun setEvent() {
        titleBack.setOnClickListener(this)
        titleSettingBtn.setOnClickListener(this)
        expandLayout.setOnClickListener(this)
        // Starts collapsed. onClick casts this tag to Int, so it must always hold an Int.
        expandLayout.tag = 0
    }

    override fun onClick(v: View?) {
        // A null view matches no id and falls through to the empty else branch.
        when (v?.id) {
            R.id.titleBack -> finish()
            // When toLoginAfterPrivacy returns true, nothing else happens. Otherwise the
            // push-settings screen for this index is opened.
            R.id.titleSettingBtn -> if (UserSessionManager.toLoginAfterPrivacy(this)) {
            } else {
                moveNextActivity(PushSettingsEmotionIndexActivity::class.java, null)
            }
            R.id.expandLayout -> {
                // The tag is only ever set to 0 or 1, here and in setEvent, so each click flips
                // between the two states.
                val tag = v.tag as Int
                // 0 表示 还是收起的状态 1 表示展开了
                if (tag == 0) {
                    iv_emotion_ad.setImageResource(R.drawable.upward)
                    //展开
                    infoLayout.visibility = View.VISIBLE
                    expandLayout.tag = 1
                } else if (tag == 1) {
                    //收起
                    expandLayout.tag = 0
                    infoLayout.visibility = View.GONE
                    iv_emotion_ad.setImageResource(R.drawable.downward)
                }
            }
            else -> {
            }
        }
    }
}
