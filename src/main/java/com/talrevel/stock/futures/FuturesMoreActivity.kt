/*
 * Shows a futures list screen whose pages are FuturesContentListFragment instances in a ViewPager,
 * optionally headed by a TabSegment strip. onCreate reads the type, from and title extras written
 * by intentStart, sets up the title bar and calls initContent. When from is 10002 the pages come
 * from a network request in fetchTabs, each returned entry adding one title and one fragment;
 * otherwise one untitled page is built locally. Both paths then call setupViewPager before
 * initTab.
 */
package com.talrevel.stock.futures

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.activity.main.fragment.FindSearchActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.BaseFuturesBean
import com.talrevel.stock.data.entity.kotlinData.StockIndexTab
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.ui.component.tabIndicator.TabSegment
import com.talrevel.stock.tool.DensityUtils
import kotlinx.android.synthetic.main.activity_futures_more.*

class FuturesMoreActivity : SystemBasicSubActivity() {

    // Read from the "type" extra with default 0 and passed only to the single page built outside
    // the 10002 path.
    private var contentType: Int = 0
    // Overwritten in onCreate from the "from" extra, whose default there is 10001.
    private var fromSource: Int = 10003
    private var title: String = ""
    // Assigned only when the tab response carries data, so reading it earlier throws because it is
    // lateinit.
    private lateinit var stockIndexTab: List<StockIndexTab>
    // Kept index-aligned with fragments, since every add to one is paired with an add to the other
    // and the adapter reads the title at the page's position.
    private var tabTitle: MutableList<String> = mutableListOf()
    private var fragments: MutableList<FuturesContentListFragment> = mutableListOf()

    private fun initTab() {
        // 标签不超过6个时用模式1，否则用可设置间距的模式0
        if (fragments.size <= 6) {
            tabSegment.setMode(1)
        } else {
            tabSegment.setMode(0)
            // For example, 8 fragments land here and are spaced 25dp, converted to pixels for this
            // screen's density.
            tabSegment.setItemSpaceInScrollMode(DensityUtils.dp2px(this, 25))
        }
        tabSegment.setIndicatorDrawable(ContextCompat.getDrawable(this, R.drawable.shape_find_tab))
        tabSegment.setTypefaceProvider(FuturesTabTypefaceProvider())
        // Both callers run setupViewPager first, so vpContent already has its adapter when the
        // strip is bound.
        tabSegment.setupWithViewPager(vpContent)

    }

    private fun initContent() {
        // 来源10002时从服务端加载标签，否则只显示一个无标签的列表
        if (fromSource == 10002) {
            tabSegment.visibility = View.VISIBLE
            fetchTabs()
        } else {
            tabSegment.visibility = View.GONE
            // The empty title keeps tabTitle aligned with the single fragment while the strip
            // stays hidden.
            tabTitle.add("")
            fragments.add(FuturesContentListFragment.newInstance(contentType, fromSource))
            setupViewPager(fragments)
            initTab()
        }
    }


    private fun setupViewPager(list: List<FuturesContentListFragment>) {
        // A limit equal to the page count keeps every page's fragment alive instead of recreating
        // it on swipes.
        vpContent.offscreenPageLimit = list.size
        vpContent.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): FuturesContentListFragment {
                // Hands back the prebuilt fragment at this position rather than creating a new
                // one.
                return list[position]
            }

            override fun getPageTitle(position: Int): CharSequence {
                //返回tab的标题
                return tabTitle[position]
            }

            override fun getCount(): Int {
                return list.size
            }
        }
    }

    private fun fetchTabs() {
        val paramsList = arrayListOf<KeyValueData>()
        paramsList.add(KeyValueData("packType", "2006"))
        paramsList.add(KeyValueData("version", "6.6.9"))
        // The subscription is added to mDisposables; on failure only a stack trace is printed, so
        // vpContent never gets an adapter.
        mDisposables.add(RxHttpRequest.requestStringWithError(956, paramsList, object : RxHttpRequest.ResultCallback<String> {
            override fun onResult(result: String) {
                // The anonymous TypeToken subclass keeps the full generic type so Gson can build
                // the nested list of StockIndexTab.
                val type = object : TypeToken<BaseFuturesBean<List<StockIndexTab>>>() {}.type
                val baseFuturesBean = Gson().fromJson<BaseFuturesBean<List<StockIndexTab>>>(result, type)
                // With null data nothing is built and initTab is not run.
                if (baseFuturesBean.data != null){
                    stockIndexTab = baseFuturesBean.data!!
                    // An empty list gives the range 0..-1, which has no steps, so the pager gets
                    // zero pages and initTab picks mode 1; three entries give three titles and
                    // three fragments tagged 10002.
                    for (i in 0..stockIndexTab.size - 1) {
                        tabTitle.add(stockIndexTab[i].name)
                        fragments.add(FuturesContentListFragment.newInstance(stockIndexTab[i].typeId, 10002))
                    }
                    setupViewPager(fragments)
                    initTab()
                }
            }
        }, PrintErrorCallback))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        contentType = intent.getIntExtra("type", 0)
        // Read before initContent, which branches on this value.
        fromSource = intent.getIntExtra("from", 10001)
        title = intent.getStringExtra("title")
        titleNameView.text = title
        titleSearchBtn.visibility = android.view.View.VISIBLE
        // Only source 10001 hides the line under the title bar.
        if (fromSource == 10001) {
            mainTitleLine.visibility = android.view.View.GONE
        }
        titleSearchBtn.setOnClickListener {
            FindSearchActivity.intentStart(this@FuturesMoreActivity)
        }
        initContent()
    }

    override fun setLayout() {
        setContentView(R.layout.activity_futures_more)
    }

    override fun refreshData() {

    }

    companion object {

        @JvmStatic
        fun intentStart(context: Context, type: Int, from: Int, title: String) {
            val intent = Intent(context, FuturesMoreActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("from", from)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }
    }

    // Unselected tabs are drawn at normal weight and the selected tab is bold.
    private class FuturesTabTypefaceProvider : TabSegment.TypefaceProvider {
        override fun isBold(): Boolean {
            return false
        }

        override fun isSelectedBold(): Boolean {
            return true
        }
    }

    private object PrintErrorCallback : RxHttpRequest.ErrorCallback {
        override fun onError(e: Throwable) {
            e.printStackTrace()
        }
    }
}
