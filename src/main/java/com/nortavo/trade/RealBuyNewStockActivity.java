/*
 * Screen for subscribing to newly issued stock. On creation it fills the shared scroll layout with
 * the subscription form and calls refreshData. refreshData fetches the new-stock tips and the
 * subscribable balance per market. Tapping the day's new-stock row opens RealNewStockActivity, but
 * only once the tips report a positive stockNum. The picked stock sets realMarket, stockCode, name
 * and price, and then triggers the maximum-quantity query. The buy button sends the order from
 * those same fields and the typed amount, so a stock must be picked before ordering. After a
 * successful order the picked stock is cleared.
 */
package com.nortavo.trade;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixrira.data.SecAccountInfo;
import cn.ixrira.data.pkg.trade.IPackageProxy;
import cn.ixrira.data.pkg.trade.TradeDataHelper;
import cn.ixrira.data.pkg.trade.TradeInterface;

import java.util.List;

import org.json.JSONObject;

/**
 * 新股申购
 */
public class RealBuyNewStockActivity extends RealSystemBasicScrollActivity implements TradeInterface {

    private LinearLayout buynewstockLayout;

    private RelativeLayout dayNewStockBtn;
    private Button buyStockBtn;

    private TextView buyAmount;
    private TextView newStockName;
    private TextView newStockPrice;

    private EditText newStockNum;
    private TextView buyNum;
    private TextView newStockInfo;

    /**
     * Market code of the picked stock. Both request builders match it against the securities
     * accounts to choose which account to send. It is set to the empty string after a successful
     * order.
     */
    private String realMarket;
    private String stockCode;

    /**
     * Stays -1 until the tips response supplies a count. While it is not positive, the new-stock
     * row ignores taps.
     */
    private int stockNum = -1;

    @Override
    protected void setLayout() {
        // Uses the shared scrolling layout; this screen's own form is inflated into mScrollView in
        // onCreate.
        setContentView(getResId("realcommonscroll", "layout"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("新股申购");
        LayoutInflater inflater = LayoutInflater.from(this);

        // The form is inflated without a parent and then added to the scroll view. The
        // findViewById lookups below only find its views once it is attached to the activity's
        // hierarchy.
        buynewstockLayout = (LinearLayout) inflater.inflate(getResId("buynewstock","layout"), null);
        mScrollView.addView(buynewstockLayout);

        buyAmount = (TextView) findViewById(getResId("buyAmount","id"));
        newStockName = (TextView) findViewById(getResId("newStockName","id"));
        newStockPrice = (TextView) findViewById(getResId("newStockPrice","id"));

        newStockNum = (EditText) findViewById(getResId("newStockNum","id"));
        buyNum = (TextView) findViewById(getResId("buyNum","id"));
        newStockInfo = (TextView) findViewById(getResId("newStockInfo","id"));

        dayNewStockBtn = (RelativeLayout) findViewById(getResId("dayNewStockBtn","id"));
        dayNewStockBtn.setOnClickListener(btnListener);

        buyStockBtn = (Button) findViewById(getResId("buyStockBtn","id"));
        buyStockBtn.setOnClickListener(btnListener);

        // Pull-to-refresh is turned off, which matches the empty pullDownRefresh; refreshing
        // happens only through refreshData.
        mPullScrollView.setPullRefreshEnabled(false);

        refreshData();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only request code 1, the code btnListener uses to start the picker, and result
        // code 1 from that screen. Any other result leaves the current selection unchanged.
        if (requestCode == 1 && resultCode == 1 && data != null) {

            realMarket = data.getStringExtra("stockMarket");
            stockCode = data.getStringExtra("stockCode");

            newStockName.setText(data.getStringExtra("stockName"));
            newStockPrice.setText(data.getStringExtra("newPrice"));
            // Runs after the price text is set, because the request's onSend reads entrust_price
            // back from newStockPrice.
            requestMaxNumData();
        }

    }

    @Override
    protected void pullDownRefresh() {

    }

    @Override
    protected void refreshData() {
        // Asks for request id 1, the id that updateViewData handles in case 1 to show the tips and
        // set stockNum.
        RealRequestManager.requestCommon(1);
        
        TradeTools.tradeManager.sendData((short) 3231, new IPackageProxy() {
            public void onSend(TradeDataHelper nowTradeDataHelper) {

            }

            public void onReceive(TradeDataHelper nowTradeDataHelper) {

                try {
                    int rowcount = nowTradeDataHelper.getRowCount();
                    int responseCode = nowTradeDataHelper.getResponseCode();
                    String responseMsg = nowTradeDataHelper.getResponseMsg();
                    int resultCode = nowTradeDataHelper.getResultCode();
                    String resultMsg = nowTradeDataHelper.getResultMsg();
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("响应Code:" + responseCode + "\n");
                    stringBuffer.append("响应Msg:" + responseMsg + "\n");
                    stringBuffer.append("结果Code:" + resultCode + "\n");
                    stringBuffer.append("结果Msg:" + resultMsg + "\n");
                    stringBuffer.append("结果行数:" + rowcount + "\n");
                    // Each market defaults to "0", so a market with no row in the response still
                    // shows a number.
                    String sh_balance = "0";
                    String sz_balance = "0";
                    // Rows with market_code "0" fill the Shanghai figure and rows with "1" fill
                    // the Shenzhen figure. If a market appears twice, the later row wins. For
                    // example, rows {0, 5000} and {1, 2000} display "沪市5000股  深市2000股".
                    for (int k = 0; k < rowcount; k++) {
                        String market_code = nowTradeDataHelper.get(k, "market_code", null);
                        if (market_code != null) {
                            if ("0".equals(market_code)) {
                                sh_balance = nowTradeDataHelper.get(k, "enable_balance", null);

                            } else if ("1".equals(market_code)) {
                                sz_balance = nowTradeDataHelper.get(k, "enable_balance", null);
                            }

                        }
                    }

                    buyAmount.setText("沪市" + sh_balance + "股  深市" + sz_balance + "股");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestFinish() {

            }

            @Override
            public void onRequestFail(String errorMessage) {

            }
        });
    }

    /**
     * 获取新股申购可申购的数量
     */
    public void requestMaxNumData() {
        TradeTools.tradeManager.sendData((short) 3015, new IPackageProxy() {

            public void onSend(TradeDataHelper nowTradeDataHelper) {
                // Stays empty when no securities account has the picked market code.
                String account = "";
                List<SecAccountInfo> accountList = TradeTools.tradeManager
                        .getSecAccounts(1);
                for (int i = 0; i < accountList.size(); i++) {
                    SecAccountInfo accountTemp = accountList.get(i);
                    // Takes the first account whose market code equals realMarket.
                    if (accountTemp.getMarketCode().equals(realMarket)) {
                        account = accountTemp.getAccount();
                        accountTemp.getMarketName();
                        break;
                    }
                }
                nowTradeDataHelper.set("entrust_type", "1");
                nowTradeDataHelper.set("entrust_price", newStockPrice.getText().toString());
                nowTradeDataHelper.set("market_code", realMarket);
                nowTradeDataHelper.set("sec_account", account);
                nowTradeDataHelper.set("sec_code", stockCode);
                nowTradeDataHelper.setStartPosition(0);
            }

            public void onReceive(TradeDataHelper nowTradeDataHelper) {
                int rowcount = nowTradeDataHelper.getRowCount();
                int responseCode = nowTradeDataHelper.getResponseCode();
                String responseMsg = nowTradeDataHelper.getResponseMsg();
                int resultCode = nowTradeDataHelper.getResultCode();
                String resultMsg = nowTradeDataHelper.getResultMsg();
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("响应Code:" + responseCode + "\n");
                stringBuffer.append("响应Msg:" + responseMsg + "\n");
                stringBuffer.append("结果Code:" + resultCode + "\n");
                stringBuffer.append("结果Msg:" + resultMsg + "\n");
                stringBuffer.append("结果行数:" + rowcount + "\n");

                try {
                    // The response code is checked before the result code. Whichever is non-zero
                    // first has its message toasted, and the label is not updated.
                    if (responseCode != 0) {
                        RealToastTool.showToast(responseMsg);
                        return;
                    } else if (resultCode != 0) {
                        RealToastTool.showToast(resultMsg);
                        return;
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

                // Only the first row's enable_amt is used. If it is missing or empty, the previous
                // text stays, so 10000 shows as "最大可申购10000股".
                if (rowcount > 0) {
                    String buyNumber = nowTradeDataHelper.get(0, "enable_amt", null);
                    if (buyNumber == null || "".equals(buyNumber)) {
                        return;
                    }

                    buyNum.setText("最大可申购" + buyNumber + "股");

                }

            }

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestFinish() {

            }

            @Override
            public void onRequestFail(String errorMessage) {

            }
        });
    }

    /**
     * 申购
     */
    public void requestOrderData() {
        TradeTools.tradeManager.sendData((short) 3029, new IPackageProxy() {

            public void onSend(TradeDataHelper nowTradeDataHelper) {
                // The account is chosen the same way as in requestMaxNumData: the first account
                // matching realMarket, otherwise the empty string.
                String account = "";
                List<SecAccountInfo> accountList = TradeTools.tradeManager.getSecAccounts(1);
                for (int i = 0; i < accountList.size(); i++) {
                    SecAccountInfo accountTemp = accountList.get(i);
                    if (accountTemp.getMarketCode().equals(realMarket)) {
                        account = accountTemp.getAccount();
                        accountTemp.getMarketName();
                        break;
                    }
                }
                nowTradeDataHelper.set("entrust_price", newStockPrice.getText().toString());
                // The amount is sent as typed, without checking it against the maximum shown in
                // buyNum.
                nowTradeDataHelper.set("entrust_amt", newStockNum.getText().toString());
                nowTradeDataHelper.set("market_code", realMarket);
                nowTradeDataHelper.set("sec_account", account);
                nowTradeDataHelper.set("sec_code", stockCode);
                nowTradeDataHelper.setStartPosition(0);
            }

            public void onReceive(TradeDataHelper nowTradeDataHelper) {
                int rowcount = nowTradeDataHelper.getRowCount();
                int responseCode = nowTradeDataHelper.getResponseCode();
                String responseMsg = nowTradeDataHelper.getResponseMsg();
                int resultCode = nowTradeDataHelper.getResultCode();
                String resultMsg = nowTradeDataHelper.getResultMsg();
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("响应Code:" + responseCode + "\n");
                stringBuffer.append("响应Msg:" + responseMsg + "\n");
                stringBuffer.append("结果Code:" + resultCode + "\n");
                stringBuffer.append("结果Msg:" + resultMsg + "\n");
                stringBuffer.append("结果行数:" + rowcount + "\n");

                try {
                    // A non-zero response or result code toasts its message and leaves the picked
                    // stock in place, so the user can retry.
                    if (responseCode != 0) {
                        RealToastTool.showToast(responseMsg);
                        return;
                    } else if (resultCode != 0) {
                        RealToastTool.showToast(resultMsg);
                        return;
                    } else {
                        // The order counts as successful only when both codes are 0 and at least
                        // one row came back. Only then are the picked stock and the typed amount
                        // cleared. Until another stock is picked, a further tap sends empty market
                        // and code values.
                        if (rowcount > 0) {

                            // 申购成功，清除数据
                            realMarket = "";
                            stockCode = "";
                            newStockName.setText("");
                            newStockPrice.setText("");
                            newStockNum.setText("");
                            RealToastTool.showToast(resultMsg);

                        }

                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestFinish() {

            }

            @Override
            public void onRequestFail(String errorMessage) {

            }
        });
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        // The superclass handles the response before this screen reads the tips.
        super.updateViewData(requestID, result);
        switch (requestID) {
        case 1:
            RealNewStockData data = getNewStockTips(result);
            if (data != null) {
                // The stock-count text appears as a hint in the name field until a picked stock's
                // name replaces it.
                newStockName.setHint(data.getStockNumText());
                newStockInfo.setText(data.getWarmtips());
                stockNum = data.getStockNum();
            }
            break;
        default:
            break;
        }
    }

    /**
     * 解析新股申购简介信息
     */

    private static RealNewStockData getNewStockTips(String jsonString) {
        RealNewStockData newStockData = null;
        if (RealCommonUtils.isNull(jsonString)) {
            return null;
        }

        newStockData = new RealNewStockData();
        try {
            JSONObject json = new JSONObject(jsonString);

            // isNull is true for an absent key or a JSON null, and such keys are skipped. A
            // stocknum like "abc" makes getInt throw; the catch then leaves stocknumtext and
            // warmtips unread.
            if (!json.isNull("stocknum")) {
                newStockData.setStockNum(json.getInt("stocknum"));
            }

            if (!json.isNull("stocknumtext")) {
                newStockData.setStockNumText(json.getString("stocknumtext"));
            }

            if (!json.isNull("warmtips")) {
                newStockData.setWarmtips(json.getString("warmtips"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return newStockData;
    }

    /**
     * Identifies the tapped view by comparing its id with the ids resolved through getResId on
     * every click.
     */
    View.OnClickListener btnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == getResId("buyStockBtn","id")) {// 申购
                requestOrderData();
            } else if (vId == getResId("dayNewStockBtn","id")) {
                // Does nothing until the tips report at least one new stock; stockNum is -1 before
                // they arrive.
                if (stockNum > 0) {
                    Intent intent = new Intent();
                    intent.setClass(RealBuyNewStockActivity.this, RealNewStockActivity.class);
                    // Request code 1 is the only code onActivityResult accepts.
                    startActivityForResult(intent, 1);
                }
            } else if (vId == getResId("talkBtn","id")) {

            }

        }

    };

}
