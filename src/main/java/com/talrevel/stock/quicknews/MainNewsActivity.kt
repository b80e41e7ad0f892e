/*
 * Shows a main-news screen with a header background image and a vertical list of banner cards, all
 * filled from one network response. Each onResume calls refreshData, which sends request 1021 with
 * the user token. Its callback stores the result in mainNews and calls setData, which pushes the
 * banners into CardAdapter and loads the header image. mainNews is shared state read by setData
 * and by the share button, and both do nothing while it is null. Scrolling the page switches the
 * title bar between transparent with white icons and white with dark icons and a title.
 */
package com.talrevel.stock.quicknews

import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicShareActivity
import com.talrevel.stock.data.entity.BaseDataResponse
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.QuickNewsData
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import kotlinx.android.synthetic.main.activty_main_news.*

class MainNewsActivity : SystemBasicShareActivity() {


    // Null until the first response arrives, then replaced by each later refresh.
    private var mainNews: QuickNewsData.MainNewsBean? = null
    private var cardAdapter: CardAdapter? = null
    // Does nothing while mainNews is null, so the list and header keep whatever they last showed.
    private fun setData() {
        mainNews?.let { mainNewsBean ->
            cardAdapter?.setNewData(mainNewsBean.banners)
            CommonUtils.loadImageWithPlaceholder(mainNewsBean.header.backgroundUrl,topBg,R.drawable.main_news_top_bg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        // The title bar starts transparent with white icons over the header image, and the scroll
        // listener below switches it back and forth.
        mainTitleLayout.setBackgroundColor(getResColor(R.color.transparent))
        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon)
        titleShareBtn.visibility = View.VISIBLE
        titleShareImg.setImageResource(R.drawable.titlebar_white_shareicon)
        mainTitleLine.visibility = View.GONE
        mainNewsRecyclerView.layoutManager = LinearLayoutManager(this)


        // onCreate runs before onResume, so cardAdapter already exists when refreshData's callback
        // reaches setData.
        cardAdapter = CardAdapter()
        mainNewsRecyclerView.adapter = cardAdapter

        titleShareBtn.setOnClickListener {
            mainNews?.let { mainNewsBean ->
                val header = mainNewsBean.header
                // The user id is appended as one more query parameter; for example, a shareUrl
                // ending in ?id=7 for user 42 becomes ...?id=7&userid=42.
                openShare(header.name, header.intro, "${header.shareUrl}&userid=${UserSessionManager.getUserId()}", header.shareImage, 0)
            }
        }

        // Only the current scrollY is checked. At 81 or more the bar turns white with black icons
        // and the title text; at 80 or less it goes back to transparent with white icons and an
        // empty title. The state is set again on every scroll event.
        nestedScrollView.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY>80) {
                mainTitleLayout.setBackgroundColor(getResColor(R.color.white))
                titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon)
                titleShareImg.setImageResource(R.drawable.titlebar_black_shareicon)
                titleNameView.text="淘金主线"
            } else {
                mainTitleLayout.setBackgroundColor(getResColor(R.color.transparent))
                titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon)
                titleShareImg.setImageResource(R.drawable.titlebar_white_shareicon)
                titleNameView.text=""
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Fetching again on each resume refreshes the page after returning from another screen,
        // such as the page a card opens.
        refreshData()
    }

    override fun refreshData() {


        // The request carries a single key-value parameter holding the value from
        // getUserTokenOrDevice.
        val lst = ArrayList<KeyValueData>().apply {
            add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        }
        val disposable = RxHttpRequest.requestWithTypeToken(false, false, 1021,
                lst, BannerResponseTypeToken(), object : RxHttpRequest.ResultCallback<BaseDataResponse<QuickNewsData.MainNewsBean>> {
            override fun onResult(response: BaseDataResponse<QuickNewsData.MainNewsBean>) {

                // The data must be stored before setData runs, because setData reads only
                // mainNews.
                mainNews = response.data
                setData()
            }

        })

        // The disposable is kept in mDisposables, held by the base activity, so the pending
        // request stays tracked with this activity.
        mDisposables.add(disposable)
    }

    override fun setLayout() {
        setContentView(R.layout.activty_main_news)
    }

    // Binds each Banner to an item_main_news row through BaseQuickAdapter's convert.
    inner class CardAdapter : BaseQuickAdapter<QuickNewsData.Banner, BaseViewHolder>(R.layout.item_main_news) {
        override fun convert(helper: BaseViewHolder, item: QuickNewsData.Banner) {
            val titleView: TextView = helper.getView(R.id.mainNewsTitle)
            val tagView: TextView = helper.getView(R.id.mainnewsTag)
            val img: ImageView = helper.getView(R.id.mainNewsImg)
            val updateTimeView: TextView = helper.getView(R.id.mainNewsUpdateTime)
            val descriptionView: TextView = helper.getView(R.id.mainNewsDescription)


            helper.setText(R.id.mainnewsTag,item.label)
            // The tag view's visibility follows whether label has any text.
            helper.setGone(R.id.mainnewsTag,!item.label.isNullOrEmpty())
            updateTimeView.text = item.updateTime
            titleView.text = item.name.toString()
            descriptionView.text = item.intro
            Glide.with(RequestManager2.activity).load(item.backgroundUrl).into(img);
            // Tapping a row passes the banner's url and name to RequestManager2.openWebWithTitle.
            helper.itemView.setOnClickListener { RequestManager2.openWebWithTitle(item.url, item.name) }

        }
    }

    // A named subclass keeps the full generic type BaseDataResponse<MainNewsBean> available at
    // runtime, which Gson's TypeToken needs despite type erasure.
    class BannerResponseTypeToken : TypeToken<BaseDataResponse<QuickNewsData.MainNewsBean>>()
}
