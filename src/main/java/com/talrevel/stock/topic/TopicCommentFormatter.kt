/*
 * Turns a topic comment into a styled, clickable SpannableString and sends taps on its links to
 * the right screen. formatComment builds the text from an optional author or reply prefix, the
 * first Text or Complex content entry and an optional image link, then lays spans over it. Each
 * StockLinkSpan puts its TopicStockData into the tapped view's tag before calling one shared
 * listener, which reads the tag back. That listener handles the image, author and replied-user
 * codes itself and passes every other code to handleStockClick, which opens a screen per type,
 * while formatCount separately shortens counts for display.
 */
package com.talrevel.stock.topic

import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.talrevel.stock.ImagePagerActivity
import com.talrevel.stock.NewStockActivity
import com.talrevel.stock.R
import com.talrevel.stock.StockRankingActivity
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.activity.quant.quantproduct.DabanxianfengActivity
import com.talrevel.stock.activity.quant.quantproduct.DragonTigerBoardActivity
import com.talrevel.stock.activity.quant.quantproduct.FundFlowActivity
import com.talrevel.stock.activity.quant.quantproduct.MarginFinancingActivity
import com.talrevel.stock.activity.quant.quantproduct.NorthFlowMoneyActivity
import com.talrevel.stock.activity.quant.quantproduct.OpenCatchStockActivity
import com.talrevel.stock.data.entity.TopicStockData
import com.talrevel.stock.data.entity.kotlinData.NewTopicDataComment
import com.talrevel.stock.data.manager.AskStockNavigator
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.TopicHelper
import com.talrevel.stock.data.manager.TopicStockNavigator
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.event.Refreshable
import com.talrevel.stock.face.EmojiUtils
import com.talrevel.stock.fragment.trade.SimulateTradeActivity
import com.talrevel.stock.image.basic.StockDisplayUtils

class TopicCommentFormatter {
    companion object {
        /**
         * Only the first Text or Complex entry of contentFormat is shown, and the ranges in its
         * stockList count from that text, so they are shifted by the prefix length. Any exception
         * while placing spans or emoji is printed, and the string is returned with whatever spans
         * were set before it.
         */
        fun formatComment(
            activity: SystemBasicActivity,
            itemData: NewTopicDataComment,
            showName: Boolean,
            showImg: Boolean,
            textSize: Float
        ): SpannableString {
            // One listener serves every span and reads the TopicStockData that
            // StockLinkSpan.onClick put into view.tag, so it does nothing when the tag is missing
            // or of another type. Codes 1001 to 1003 are answered here because they need itemData;
            // all other codes go to handleStockClick.
            val onClickListener = object : View.OnClickListener {
                override fun onClick(view: View?) {
                    (view?.tag as? TopicStockData)?.let { stock ->
                        when (stock.type) {
                            // "view images" link
                            1001 -> {
                                // Collects the src of every Image entry of the comment in order,
                                // and the pager always opens at the first one.
                                val imageList = itemData.contentFormat.filter { it.type == "Image" }
                                    .map { it.src }.toTypedArray()
                                activity.startActivity(
                                    Intent(
                                        activity,
                                        ImagePagerActivity::class.java
                                    ).apply {
                                        putExtra("image_urls", imageList)
                                        putExtra("image_index", 0)
                                    })
                            }
                            // comment author
                            1002 -> {
                                RequestManager2.openPersonPageOrLive(
                                    50,
                                    itemData.userID.toString(),
                                    itemData.userName, true)
                            }
                            // replied-to user
                            1003 -> {
                                RequestManager2.openPersonPageOrLive(
                                    50,
                                    itemData.sourceUserID.toString(),
                                    itemData.sourceUserName, true)
                            }
                            else -> handleStockClick(stock, activity)
                        }
                    }
                }
            }

            val complexContent = itemData.contentFormat.filter { it.type == "Complex" || it.type == "Text" }
            // A comment with no text entries yields an empty string, so no spans or emoji are
            // applied.
            if (complexContent.isEmpty()) {
                return SpannableString("")
            }

            // A reply prefix is shown only when there is a replied-to user and the comment is not
            // tied to a source title.
            val hasSourceUser = itemData.sourceUserName != null && itemData.sourceTitle == null

            // Example: with showName, userName "Al" and sourceUserName "Bo" give "Al 回复 @Bo：",
            // which is 10 characters; without showName the same reply gives "@Bo：", and a comment
            // that is not a reply gives "Al：" or nothing.
            val prefix = if (showName) {
                if (hasSourceUser) {
                    "${itemData.userName} 回复 @${itemData.sourceUserName}："
                } else {
                    "${itemData.userName}："
                }
            } else if (hasSourceUser) {
                "@${itemData.sourceUserName}："
            } else {
                ""
            }

            var finalText = prefix + complexContent[0].text
            // Every stock index is offset by this value, since stockList positions count from the
            // start of the content text and not of the full string.
            val sourceUserNameStart = prefix.length

            if (showImg) {
                // The appended text is a space plus a four-character label, and the image span
                // later covers only that label.
                finalText += " 查看图片"
            }

            val categoryName = SpannableString(finalText)

            if (showName) {
                // The color runs from the first full-width colon to the end, so the body takes NC3
                // while the author name keeps the default color.
                categoryName.setSpan(
                    ForegroundColorSpan(activity.getResColor(R.color.NC3)),
                    finalText.indexOf("："),
                    finalText.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
            }

            try {
                // Handle stock links
                complexContent[0].stockList.forEach { stock ->
                    val stockStart = stock.index + sourceUserNameStart
                    // Example: with prefix "Al：" (3 characters), a stock at index 5 with length 4
                    // spans 8 to 12. An index or length past the end of the text makes setSpan
                    // throw, which lands in the catch below and skips the remaining spans and the
                    // emoji step.
                    categoryName.setSpan(
                        StockLinkSpan(onClickListener, stock),
                        stockStart,
                        stockStart + stock.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // Handle user name links
                val userStock = TopicStockData().apply { type = 1003 }
                // The reply span covers only "@" and the replied-to name, and its type 1003 makes
                // the listener open that user's page.
                if (showName) {
                    if (hasSourceUser) {
                        // In "Al 回复 @Bo：" the name length 2 plus 4 for " 回复 " puts the start at 6
                        // on "@", and 2 + 2 + 5 = 9 ends just before the colon.
                        categoryName.setSpan(
                            StockLinkSpan(onClickListener, userStock),
                            itemData.userName.length + 4,
                            itemData.userName.length + itemData.sourceUserName!!.length + 5,
                            Spanned.SPAN_INCLUSIVE_INCLUSIVE
                        )
                    }
                } else if (hasSourceUser) {
                    // Without the author name the prefix starts with "@", so the span runs from 0
                    // over "@" and the name.
                    categoryName.setSpan(
                        StockLinkSpan(onClickListener, userStock),
                        0,
                        itemData.sourceUserName!!.length + 1,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }

                // Handle image link
                if (showImg) {
                    // Covers the last four characters, the label added when showImg was set, and
                    // leaves the space before it unlinked.
                    categoryName.setSpan(
                        StockLinkSpan(
                            onClickListener,
                            TopicStockData().apply { type = 1001 }),
                        finalText.length - 4,
                        finalText.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }

                EmojiUtils.setExpressionText(activity, categoryName, textSize)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return categoryName
        }

        /**
         * Shortens counts to one decimal. 12345 becomes "1.2w", 20000 becomes "2w" once the
         * trailing ".0" is dropped, 1500 becomes "1.5k", and 9999 rounds to "10.0" and then to
         * "10k". Values under 1000, including negatives, are returned unchanged.
         */
        fun formatCount(number: Int): String {
            return when {
                number >= 10000 -> {
                    val formatted = String.format("%.1f", number.toFloat() / 10000)
                    (if (formatted.endsWith(".0")) {
                        formatted.substring(0, formatted.length - 2)
                    } else {
                        formatted
                    }) + "w"
                }
                number >= 1000 -> {
                    val formatted = String.format("%.1f", number.toFloat() / 1000)
                    (if (formatted.endsWith(".0")) {
                        formatted.substring(0, formatted.length - 2)
                    } else {
                        formatted
                    }) + "k"
                }
                else -> number.toString()
            }
        }

        /**
         * Opens the screen for a link type: 0 is a stock or fund by market, 1 a web page, 2 a user
         * page, 3 a plate ranking, 4 a topic, 5 whatever TopicStockNavigator picks, and 1004 to
         * 1014 are fixed tool screens. A type that matches none of these opens nothing.
         */
        fun handleStockClick(stockData: TopicStockData, activity: SystemBasicActivity) {
            try {
                when (stockData.type) {
                    0 -> {
                        val code = stockData.stockCode
                        val name = stockData.stockName
                        val innerCode = stockData.innerCode
                        val market = stockData.stockMarket
                        val marketId = MarketTypeUtil.getMarketId(market)
                        RequestManager2.openFundOrStock(
                            marketId,
                            innerCode,
                            code,
                            name,
                            market)
                    }
                    1 -> {
                        val ctx = ActivityRequestContext().apply {
                            requestID = -1
                            title = stockData.text
                            url = stockData.url
                            type = stockData.tokenType
                        }
                        activity.moveNextActivity(WebActivity::class.java, ctx)
                    }
                    2 -> {
                        RequestManager2.openPersonPageOrLive(
                            50,
                            stockData.userId,
                            stockData.userName, true)
                    }
                    3 -> {
                        // plateType 1 and 2 each map to their own request id, and any other plate
                        // type sends -1.
                        val ctx = ActivityRequestContextFactory.createWithPaging(
                            when (stockData.plateType) {
                                1 -> 4
                                2 -> 135
                                else -> -1
                            },
                            stockData.plateID,
                            0,
                            45,
                            1,
                            15
                        ).apply {
                            mainTitleName = stockData.plateName
                            rankingIndex = 1
                        }
                        activity.moveNextActivity(StockRankingActivity::class.java, ctx)
                    }
                    4 -> {
                        val ctx = ActivityRequestContext().apply {
                            requestID = 120
                            mid = stockData.mainID.toString()
                            topicId = stockData.id.toString()
                            type = 0
                            content = stockData.text
                            index = 1
                            size = 20
                        }
                        activity.moveNextActivity(NewTopicActivity::class.java, ctx)
                    }
                    5 -> {
                        TopicStockNavigator.dispatchTopicStock(stockData, activity)
                    }
                    // Both codes open the same screen and differ only in the argument 0 or 1.
                    1004 -> NorthFlowMoneyActivity.intentStart(activity, 0)
                    1005 -> NorthFlowMoneyActivity.intentStart(activity, 1)
                    1006 -> activity.moveNextActivity(
                        DabanxianfengActivity::class.java, null)
                    1007 -> activity.moveNextActivity(
                        FundFlowActivity::class.java, null)
                    1008 -> activity.moveNextActivity(
                        DragonTigerBoardActivity::class.java, null)
                    1009 -> activity.moveNextActivity(
                        OpenCatchStockActivity::class.java, null)
                    1010 -> activity.moveNextActivity(
                        MarginFinancingActivity::class.java, null)
                    1011 -> activity.moveNextActivity(
                        NewStockActivity::class.java, null)
                    1012 -> RequestManager2.openT0Page(activity, null)
                    1013 -> AskStockNavigator.openChat(activity)
                    1014 -> {
                        // The simulated-trade screen is opened only from the login check's refresh
                        // callback.
                        UserSessionManager.runAfterLoginInActivity(activity, object : Refreshable {
                            override fun refresh() {
                                SimulateTradeActivity.intentStart(activity)
                            }
                        })
                    }
                }
                // This flag is set after any dispatch that did not throw, including unknown types
                // that opened nothing. An exception skips it.
                TopicHelper.spanClicked = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * One onClick serves both ClickableSpan and View.OnClickListener, so the span can be
         * placed in text and also passed where a listener is expected.
         */
        class StockLinkSpan(
            private val listener: View.OnClickListener,
            private val stockData: TopicStockData
        ) : ClickableSpan(), View.OnClickListener {

            override fun onClick(view: View) {
                // The tag must be set before forwarding, because the shared listener finds the
                // link data only through view.tag. This replaces any earlier tag on that view.
                view.tag = stockData
                view.setBackgroundColor(0x00000000)
                listener.onClick(view)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Every link is drawn in one color without underline, which overrides the default
                // link style after super has applied it.
                ds.color = StockDisplayUtils.colorC13Night()
                ds.isUnderlineText = false
            }
        }
    }
}
