/*
 * Shows the list of people for one page and a collapsing title bar over it. The page id comes from
 * the intent extra "id" and is sent, with the user token, in request 1037. The response fills the
 * adapter and keeps the share data that the title share button uses. Tapping a row opens
 * BigShotActivity for that person. As the content scrolls, updateTitleAlpha fades the header
 * background in over the first 100dp, then switches once to an opaque style with a visible title
 * and a different status bar text style.
 */
package com.talrevel.stock.activity.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.display.DensityUtils
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.activity.main.adapter.CaiNengDaKaAdapter
import com.talrevel.stock.data.entity.BaseDataResponse
import com.talrevel.stock.data.entity.CNPageInfo
import com.talrevel.stock.data.entity.CNPersonInfo
import com.talrevel.stock.data.entity.CNShareInfo
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.ShareTypeEnum
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.find.BigShotActivity
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.ui.component.NestedObservableScrollView
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import kotlin.math.roundToInt

class CaiNengDaKaListActivity: SystemBasicShareActivity() {

    /**
     * Read from the "id" extra in onCreate and sent as PageId on every request; it is an empty
     * string when the extra is absent or null.
     */
    private lateinit var pageId: String

    private val smartRefreshLayout by lazy { findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout) }
    private val scrollView by lazy { findViewById<NestedObservableScrollView>(R.id.scrollView) }
    private val bottomText by lazy { findViewById<TextView>(R.id.bottomText) }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView) }

    private lateinit var mAdapter: CaiNengDaKaAdapter

    /**
     * Set from each successful response and stays null until then, so share taps before data
     * arrives do nothing.
     */
    private var shareInfo: CNShareInfo? = null

    /**
     * True while the header is in translucent mode; it makes the status bar, title visibility and
     * icon changes run only when the mode changes, not on every scroll event.
     */
    private var titleHidden = true

    /**
     * Scroll distance in pixels over which the header background goes from fully transparent to
     * fully opaque.
     */
    private val scrollThreshold = DensityUtils.dp2px(100f).toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        StatusBarUtil.setWhiteStatusBarText(this)
        pageId = intent.getStringExtra("id") ?: ""
        scrollView
                .setOnScrollChangedListener(object : NestedObservableScrollView.OnScrollChangedListener {
                    override fun onScrollChanged2(who: NestedObservableScrollView?, l: Int, t: Int, oldl: Int, oldt: Int) {
                        // Only the vertical offset matters for the header; horizontal scroll
                        // values are ignored.
                        updateTitleAlpha(who!!.scrollY)
                    }
                })
        titleNameView.text = "金选大咖人物"
        titleNameView.visibility = View.GONE
        findViewById<RelativeLayout>(R.id.titleReplyBtn).visibility = View.VISIBLE
        mainTitleLine.visibility = View.GONE
        // Start fully transparent so the header matches scroll position 0 before any scroll event
        // arrives.
        applyTitleStyle(0, 0)
        findViewById<RelativeLayout>(R.id.titleReplyBtn).setOnClickListener(object:View.OnClickListener {
            override fun onClick(v: View?) {
                shareInfo?.let { share ->
                    openShare(share.titile, share.description, share.url, ShareTypeEnum.CN_SHARE.value, "1", false,
                            false, share.thumbUrl)
                }
            }
        })
        // recycler init
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = CaiNengDaKaAdapter()
        mAdapter.setOnItemClickListener(object:BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                // The item is null-checked because the adapter can return null for a position with
                // no data.
                var item: CNPersonInfo? = mAdapter.getItem(position)
                if (item != null) {
                    BigShotActivity.intentStart(this@CaiNengDaKaListActivity, item.personId)
                }
            }

        })
        recyclerView.adapter = mAdapter

        (smartRefreshLayout.refreshHeader as? ClassicsHeader)?.setAccentColor(Color.WHITE)

        // tips
        setTipView(recyclerView)
        // The loading tip stays up until refreshData replaces it with the list, the empty tip or
        // the error tip.
        tipsHelper?.showLoading(true)

        refreshData()
    }

    /**
     * Request results are added to mDisposables, so every call, including each retry, adds one
     * more entry.
     */
    override fun refreshData() {
        val params = ArrayList<KeyValueData>()
        val token = UserSessionManager.getUserTokenOrDevice()
        params.add(KeyValueData("UserToken", token))
        params.add(KeyValueData("PageId", pageId))
        mDisposables.add(RxHttpRequest.requestTokenCached(false, false, 1037, params, false,
                CNPageInfoResponseType(), object : RxHttpRequest.ResultCallback<BaseDataResponse<CNPageInfo>> {
            override fun onResult(response: BaseDataResponse<CNPageInfo>) {
                val pageInfo = response.data
                shareInfo = pageInfo?.share
                // Null data, a null persons list and an empty list all lead to the empty tip;
                // shareInfo is still updated first, even when it becomes null.
                if (pageInfo?.persons.isNullOrEmpty()) {
                    tipsHelper?.showEmpty()
                } else {
                    // The check above means data and persons are non-null here.
                    mAdapter.setNewData(response.data!!.persons)
                    tipsHelper?.hideTips()
                }
            }

        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(throwable: Throwable?) {
                // Retry shows the loading tip again and repeats the same request with the same
                // pageId.
                tipsHelper?.showError(true, "接口请求失败", object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        tipsHelper?.showLoading(true)
                        refreshData()
                    }
                })
            }

        }))

    }

    /**
     * With a threshold of 300px, y = 150 gives 150 / 300 × 255 = 127.5, which rounds to 128 alpha.
     * Past the threshold the opaque style is applied only once. Scrolling back under the threshold
     * restores alpha on each event, and it restores the white status bar text and hidden title
     * only if the header was opaque.
     */
    private fun updateTitleAlpha(y: Int) {
        if (y <= scrollThreshold) {
            val alpha = (Math.abs(y) / scrollThreshold.toFloat() * 255).roundToInt()
            applyTitleStyle(0, alpha)
            if (!titleHidden) {
                StatusBarUtil.setWhiteStatusBarText(this)
                titleHidden = true
                titleNameView.visibility = View.GONE
            }
        } else if (titleHidden) {
            applyTitleStyle(1, 0)
            StatusBarUtil.setDefaultStatusBarText(this)
            titleHidden = false
            titleNameView.visibility = View.VISIBLE
        }
    }

    /**
     * Mode 0 is translucent with the given alpha; any other mode is opaque and ignores alpha.
     */
    private fun applyTitleStyle(mode: Int, alpha: Int) {
        when(mode) {
            0 -> {
                // translucent header over the content
                val background = mainTitleLayout.background.mutate()
                background.alpha = alpha
                titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon)
                findViewById<ImageView>(R.id.titleRightImg).setImageResource(R.drawable.titlebar_white_shareicon)
            }
            else -> {
                // opaque header
                if (MyApplication.SKIN_MODE == 1) {
                    titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon)
                    findViewById<ImageView>(R.id.titleRightImg).setImageResource(R.drawable.titlebar_white_shareicon)
                } else {
                    titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon)
                    findViewById<ImageView>(R.id.titleRightImg).setImageResource(R.drawable.titlebar_black_shareicon)
                }
                val background = mainTitleLayout.background.mutate()
                background.alpha = 255
            }
        }
    }

    override fun setLayout() {
        setContentView(R.layout.activity_cai_neng_daka_list)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, id: String?) {
            val intent = Intent(context, CaiNengDaKaListActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }

}
