/*
 * Test screen that starts FinAppClient applets, either from an id typed into a text field or from
 * links in a fixed list of broker rows. onCreate sets up the status bar and title and wires the
 * jump button, then calls initRefresh. initRefresh builds the BrokerShowBean rows and binds them
 * to a RecyclerView adapter. Each row shows up to three links, and each link starts the applet
 * whose id the row stores for it.
 */
package com.talrevel.stock.broker

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.syvonix.lib.applet.client.FinAppClient
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.broker.Brokers.CHANG_JIANG_OPEM_ACCOUNT
import com.talrevel.stock.broker.Brokers.CHANG_JIANG_TRADE
import com.talrevel.stock.broker.Brokers.GUO_SHENG_OPEN_ACCOUNT
import com.talrevel.stock.broker.Brokers.GUO_XIN_OPEN_ACCOUNT
import com.talrevel.stock.broker.Brokers.GUO_XIN_TRADE
import com.talrevel.stock.broker.Brokers.HAI_TONG_MALL
import com.talrevel.stock.broker.Brokers.HAI_TONG_OPEN_ACCOUNT
import com.talrevel.stock.broker.Brokers.HAI_TONG_TRADE
import com.talrevel.stock.broker.Brokers.HUA_TAI_OPEN_ACCOUNT
import com.talrevel.stock.broker.Brokers.HUA_TAI_TRADE
import com.talrevel.stock.broker.Brokers.ZHONG_XIN_TRADE
import kotlinx.android.synthetic.main.activity_broker_test.*
import kotlin.collections.mapOf

class BrokerTestActivity : SystemBasicSubActivity() {

    /**
     * Builds seven rows once, and no shown code changes the list afterwards.
     */
    private fun initRefresh() {
        val brokers = ArrayList<BrokerShowBean>().apply {
            add(BrokerShowBean("国信", GUO_XIN_OPEN_ACCOUNT, GUO_XIN_TRADE))
            add(BrokerShowBean("海通", HAI_TONG_OPEN_ACCOUNT, HAI_TONG_TRADE, HAI_TONG_MALL))
            add(BrokerShowBean("华泰", HUA_TAI_OPEN_ACCOUNT, HUA_TAI_TRADE))
            // The named argument skips the open-account slot, so openAccount and mall stay null
            // and both flags for those links come out false.
            add(BrokerShowBean("中信建投", trade = ZHONG_XIN_TRADE))
            add(BrokerShowBean("长城证券", CHANG_JIANG_OPEM_ACCOUNT, CHANG_JIANG_TRADE))
            // This row passes literal id strings instead of Brokers constants.
            add(BrokerShowBean("大同证券", "YOUR_DA_TONG_OPEN_ACCOUNT_APP_ID", "YOUR_DA_TONG_TRADE_APP_ID"))
            add(BrokerShowBean("国盛", openAccount = GUO_SHENG_OPEN_ACCOUNT))
        }
        rvContent.layoutManager = LinearLayoutManager(this)
        rvContent.adapter = object :
            BaseQuickAdapter<BrokerShowBean, BaseViewHolder>(R.layout.item_broker_test, brokers) {
            override fun convert(helper: BaseViewHolder, item: BrokerShowBean) {
                helper.setText(R.id.tvName, item.name)
                // TextUtils.isEmpty treats null and "" alike, so a flag is true only when its id
                // has at least one character. For example, a row with only a trade id gives true
                // for tvTrade and false for the other two links.
                helper.setGone(R.id.tvOpenAccount, !TextUtils.isEmpty(item.openAccount))
                helper.setGone(R.id.tvTrade, !TextUtils.isEmpty(item.trade))
                helper.setGone(R.id.tvMall, !TextUtils.isEmpty(item.mall))

                // Listeners are set again on every bind because row views are reused, so each new
                // lambda captures the current item and replaces the one left by an earlier row.
                helper.getView<TextView>(R.id.tvOpenAccount).setOnClickListener {
                    // Only the row whose openAccount equals GUO_SHENG_OPEN_ACCOUNT is launched
                    // with a start path and query. The query embeds System.currentTimeMillis(), so
                    // each tap sends a different value.
                    if (GUO_SHENG_OPEN_ACCOUNT == item.openAccount) {
                        FinAppClient.appletApiManager.startApplet(
                            this@BrokerTestActivity,
                            item.openAccount ?: "",
                            mapOf(
                                "path" to "/pages/index/index",
                                "query" to "timestamp=${System.currentTimeMillis()}",
                            )
                        );
                    } else {
                        // Every other open-account id is launched with no extra parameters, and a
                        // null id is passed as an empty string.
                        FinAppClient.appletApiManager.startApplet(
                            this@BrokerTestActivity,
                            item.openAccount ?: ""
                        );
                    }
                }

                // Trade and mall links launch their ids the same way, with null mapped to an empty
                // string.
                helper.getView<TextView>(R.id.tvTrade).setOnClickListener {
                    FinAppClient.appletApiManager.startApplet(
                        this@BrokerTestActivity,
                        item.trade ?: ""
                    )
                }

                helper.getView<TextView>(R.id.tvMall).setOnClickListener {
                    FinAppClient.appletApiManager.startApplet(
                        this@BrokerTestActivity,
                        item.mall ?: ""
                    );
                }
            }
        }
    }

    override fun setLayout() {
        setContentView(R.layout.activity_broker_test)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        // Both of these lines use views from the inflated layout, so the content view must already
        // be set by this point.
        setStatusBarPaddingAndHeight(mainTitleLayout)
        titleNameView.text = "券商对接测试页面"
        findViewById<Button>(R.id.btnJump).setOnClickListener {
            // Trimming turns input made only of spaces into an empty string, so the check below
            // ignores it and no applet is started.
            val appId = findViewById<EditText>(R.id.etAppId).text.toString().trim()
            if (!TextUtils.isEmpty(appId)) {
                FinAppClient.appletApiManager.startApplet( this, appId );
            }
        }
        initRefresh()
    }

    override fun refreshData() {

    }

}
