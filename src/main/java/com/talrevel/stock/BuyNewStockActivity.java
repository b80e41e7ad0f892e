/*
 * Screen for subscribing to newly issued stocks. onCreate places the form in the scroll container
 * and calls refreshData, which asks for the daily new-stock tips with request 147 (answered in
 * updateViewData) and for the per-market subscribable balance with trade function 3231. The
 * daily-list button opens NewStockActivity only after request 147 reports a positive count. The
 * stock picked there comes back under request code 1, fills the market, code, name and price, and
 * triggers requestMaxNumData (function 3015). The buy button sends function 3029 with the same
 * market and code plus the typed quantity, so realMarket and stockCode must be set first.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.NewStockData;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.TradeTools;
import com.talrevel.stock.data.resolver.impl.MyStockDataParseUtil;
import com.talrevel.stock.tool.ToastTool;

import java.util.List;

/**
 * @Description 新股申购
 *
 */
public class BuyNewStockActivity extends SystemBasicScrollActivity implements
        TradeInterface {

    /**
     * Root of the form inflated from the buynewstock layout; it is added to mScrollView so the
     * view lookups in onCreate can find its children.
     */
    private LinearLayout buynewstockLayout;

    private TextView buyAmount;//账户可申购权益
    private TextView newStockName;//新股名称
    private TextView newStockPrice;//新股价格
    private EditText newStockNum;//新股数量
    private TextView buyNum;//当前可申购新股数量
    private TextView newStockInfo;//每日申购信息、提示
    private RelativeLayout dayNewStockBtn;//每日新股列表按钮
    private Button buyStockBtn;//申购新股按钮

    /**
     * Set only from the NewStockActivity result and reset to empty after a successful order; both
     * trade requests send it as market_code and also use it to pick the shareholder account.
     */
    private String realMarket;//新股市场
    private String stockCode;//新股代码code
    /**
     * Starts at -1 so the daily-list button does nothing until the request 147 reply stores a
     * positive count.
     */
    private int stockNum = -1;//可申购新股列表条数


    @Override
    protected void setLayout() {
        setContentView(R.layout.commonscroll);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("新股申购");

        // Inflated with no parent, then attached by hand; the findViewById calls below search the
        // activity's view tree, so the addView must come before them.
        buynewstockLayout= (LinearLayout)LayoutInflater.from(this).inflate(R.layout.buynewstock,null);
        mScrollView.addView(buynewstockLayout);

        buyAmount=(TextView)findViewById(R.id.buyAmount);
        newStockName=(TextView)findViewById(R.id.newStockName);
        newStockPrice=(TextView)findViewById(R.id.newStockPrice);
        newStockNum=(EditText)findViewById(R.id.newStockNum);
        buyNum=(TextView)findViewById(R.id.buyNum);
        newStockInfo=(TextView)findViewById(R.id.newStockInfo);
        dayNewStockBtn=(RelativeLayout)findViewById(R.id.dayNewStockBtn);
        dayNewStockBtn.setOnClickListener(btnListener);
        buyStockBtn=(Button)findViewById(R.id.buyStockBtn);
        buyStockBtn.setOnClickListener(btnListener);

        // Pull refresh is turned off, which is why pullDownRefresh can stay empty; data loads once
        // through the refreshData call below.
        mPullScrollView.setPullRefreshEnabled(false);//不需要下拉刷新
        refreshData();
    }



    /**
     * One listener serves both buttons and dispatches on the clicked view's id.
     */
    View.OnClickListener btnListener=new View.OnClickListener(){
        @Override
        public void onClick(View v) {

            int currentId = v.getId();
            switch (currentId){
                case R.id.buyStockBtn:
                    //申购新股
                    requestOrderData();
                    break;
                case R.id.dayNewStockBtn:
                    //每日新股列表
                    Log.v("","stockNum = " + stockNum);
                    // Opening the list is skipped when the tips reply has not arrived, failed to
                    // parse or reported zero stocks, e.g. stockNum -1 or 0.
                    if(stockNum>0){
                        Intent newintent = new Intent();
                        newintent.setClass(BuyNewStockActivity.this, NewStockActivity.class);
                        // Request code 1 must match the check in onActivityResult, or the chosen
                        // stock is never read back.
                        startActivityForResult(newintent, 1);
                    }

                    break;

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.v("","requestCode = " + requestCode);
        Log.v("","resultCode = " + resultCode);

        //每日新股列表按钮
        if (requestCode == 1 && resultCode == 1) {

            if(data!=null){
                realMarket = data.getStringExtra("stockMarket");
                stockCode = data.getStringExtra("stockCode");
                newStockName.setText(data.getStringExtra("stockName"));
                newStockPrice.setText(data.getStringExtra("newPrice"));

                //获取当前可申购新股数量
                Log.v("","newStock = "+stockCode+" realMarket = " + realMarket);
                // Called only after market, code and price are stored, because its onSend reads
                // all three to build function 3015.
                requestMaxNumData();

            }

        }

    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        // 147 is the id passed to RequestManager.requestCommon in refreshData; replies with any
        // other id fall through to the base class only.
        if(requestID == 147){
            NewStockData data = MyStockDataParseUtil.getNewStockTips(resultStr);
            if(data!=null){
                // The count text goes in as a hint, so it shows only while no stock name has been
                // set from a pick.
                newStockName.setHint(data.getStockNumText());
                newStockInfo.setText(data.getWarmtips());
                // This count is the gate checked before the daily list can be opened.
                stockNum = data.getStockNum();
            }
        }


    }

    @Override
    protected void pullDownRefresh() {

    }


    /**
     * 查询账户可申购额度
     */
    @Override
    protected void refreshData() {
        //获取每日新股数量、买入提示
        RequestManager.requestCommon(147);

        //获取账户可申购余量(预交易)
        TradeTools.tradeManager.sendData (
                (short) 3231,new IPackageProxy(){
                    @Override
                    public void onRequestStart() {

                    }
                    @Override
                    public void onSend(final TradeDataHelper helper) {

                    }
                    @Override
                    public void onReceive(final TradeDataHelper helper) {
                        // The response and result codes are only logged here; any exception during
                        // parsing is printed and buyAmount keeps its previous text.
                        try {
                            int rows = helper.getRowCount();
                            int respCode = helper.getResponseCode();
                            String respMsg = helper.getResponseMsg();
                            int resultCode = helper.getResultCode();
                            String resultMsg = helper.getResultMsg();


                            StringBuffer sb = new StringBuffer();
                            sb.append("响应Code:" + respCode+"\n");
                            sb.append("响应Msg:" + respMsg+"\n");
                            sb.append("结果Code:" + resultCode+"\n");
                            sb.append("结果Msg:" + resultMsg+"\n");
                            sb.append("结果行数:" + rows+"\n");
                            Log.v("",sb.toString());

                            // Defaults of "0" keep a market missing from the reply shown as zero.
                            // For example, rows (market_code "0", enable_balance 5000) and
                            // (market_code "1", enable_balance 3000) display as 沪市5000股 深市3000股.
                            // Codes other than "0" and "1" are ignored.
                            String shareSZ ="0";
                            String shareSH ="0";
                            for (int i=0; i<rows; i++) {
                                String marketCode = helper.get(i,
                                        "market_code", null);
                                if(marketCode != null){
                                    if ("0".equals(marketCode)) {
                                        shareSH = helper.get(i, "enable_balance", null);
                                    } else if ("1".equals(marketCode)) {
                                        shareSZ = helper.get(i, "enable_balance", null);
                                    }
                                }
                            }

                            buyAmount.setText("沪市" + shareSH + "股" + "  深市" + shareSZ + "股");


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onRequestFail(String errorString) {
                    }
                    @Override
                    public void onRequestFinish() {

                    }
                });

    }

    /**
     *
     * @Description 获取可申购新股数量
     *
     */
    public void requestMaxNumData() {
        //查询可申购数量(预交易)
        TradeTools.tradeManager.sendData (
                (short) 3015,new IPackageProxy(){
                    @Override
                    public void onRequestStart() {

                    }
                    @Override
                    public void onSend(final TradeDataHelper helper) {
                        //查找对应市场的股东账号
                        String stkAccount ="";
                        // Takes the first shareholder account whose market code equals realMarket;
                        // if none matches, sec_account goes out as an empty string.
                        List<SecAccountInfo> secAccountInfoList = TradeTools.tradeManager.getSecAccounts();
                        for (int i=0;i<secAccountInfoList.size();i++) {
                            final SecAccountInfo secAccountInfo = secAccountInfoList.get(i);
                            if(secAccountInfo.getMarketCode().equals(realMarket)){
                                stkAccount = secAccountInfo.getAccount();
                                String secCode = secAccountInfo.getMarketName(); // [中文的名字]
                                break;
                            }
                        }

                        helper.set("entrust_type", "1");
                        // The price is read back from the text view, so it is exactly the newPrice
                        // string NewStockActivity returned.
                        helper.set("entrust_price", newStockPrice.getText().toString());
                        helper.set("market_code", realMarket);
                        helper.set("sec_account", stkAccount);
                        helper.set("sec_code", stockCode);
                        helper.setStartPosition(0);
                    }
                    @Override
                    public void onReceive(final TradeDataHelper helper) {
                        int rows = helper.getRowCount();
                        int respCode = helper.getResponseCode();
                        String respMsg = helper.getResponseMsg();
                        int resultCode = helper.getResultCode();
                        String resultMsg = helper.getResultMsg();
                        StringBuffer sb = new StringBuffer();
                        sb.append("响应Code:" + respCode+"\n");
                        sb.append("响应Msg:" + respMsg+"\n");
                        sb.append("结果Code:" + resultCode+"\n");
                        sb.append("结果Msg:" + resultMsg+"\n");
                        sb.append("结果行数:" + rows+"\n");
                        Log.v("","MaxNum = "+sb.toString());

                        try {
                            // The response code is checked before the result code; either nonzero
                            // shows its own message and returns before any row is read.
                            if (respCode != 0) {
                                ToastTool.showToast(respMsg);
                                return;
                            } else if(resultCode !=0){
                                ToastTool.showToast(resultMsg);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if(rows>0){
                            // This local shadows the stockNum field, so the 3015 reply never
                            // changes the gate on the daily-list button; only the first row's
                            // enable_amt is used.
                            String stockNum = helper.get(0,"enable_amt",null);
                            Log.v("","stockNum = "+stockNum);
                            // A null or empty amount leaves the earlier 当前可申购 text in place, even
                            // if it belonged to a previously picked stock.
                            if(stockNum!=null && !("").equals(stockNum)){
                                buyNum.setText("当前可申购"+stockNum+"股");
                            }

                        }
                    }
                    @Override
                    public void onRequestFail(String errorString) {
                    }
                    @Override
                    public void onRequestFinish() {
                    }
                });
    }

    /**
     *
     * @Description 申购新股
     *
     */
    public void requestOrderData() {
        //申购新股
        TradeTools.tradeManager.sendData (
                (short) 3029,new IPackageProxy(){
                    @Override
                    public void onRequestStart() {

                    }
                    @Override
                    public void onSend(final TradeDataHelper helper) {
                        //查找对应市场的股东账号
                        String stkAccount ="";
                        // Same account lookup as in requestMaxNumData: first match on realMarket,
                        // else an empty account.
                        List<SecAccountInfo> secAccountInfoList = TradeTools.tradeManager.getSecAccounts();
                        for (int i=0;i<secAccountInfoList.size();i++) {
                            final SecAccountInfo secAccountInfo = secAccountInfoList.get(i);

                            if(secAccountInfo.getMarketCode().equals(realMarket)){
                                stkAccount = secAccountInfo.getAccount();
                                String secCode = secAccountInfo.getMarketName(); // [中文的名字]
                                break;
                            }
                        }
                        helper.set("entrust_price", newStockPrice.getText().toString());
                        // The quantity is sent exactly as typed in the EditText, with no
                        // conversion or bounds check on this side.
                        helper.set("entrust_amt", newStockNum.getText().toString());
                        helper.set("market_code", realMarket);
                        helper.set("sec_account", stkAccount);
                        helper.set("sec_code", stockCode);
                        helper.setStartPosition(0);
                    }
                    @Override
                    public void onReceive(final TradeDataHelper helper) {


                        int rows = helper.getRowCount();
                        int respCode = helper.getResponseCode();
                        String respMsg = helper.getResponseMsg();
                        int resultCode = helper.getResultCode();
                        String resultMsg = helper.getResultMsg();
                        StringBuffer sb = new StringBuffer();
                        sb.append("响应Code:" + respCode+"\n");
                        sb.append("响应Msg:" + respMsg+"\n");
                        sb.append("结果Code:" + resultCode+"\n");
                        sb.append("结果Msg:" + resultMsg+"\n");
                        sb.append("结果行数:" + rows+"\n");

                        try {
                            // Failure messages take the same order as in requestMaxNumData: the
                            // response message first, then the result message.
                            if (respCode != 0) {
                                ToastTool.showToast(respMsg);
                            } else if(resultCode !=0){
                                ToastTool.showToast(resultMsg);
                            }else{
                                // Success needs both codes zero and at least one row; a zero-row
                                // reply with zero codes changes nothing and shows no toast.
                                if(rows>0){
                                    //成功
                                    realMarket = "";
                                    stockCode = "";
                                    newStockName.setText("");
                                    newStockPrice.setText("");
                                    newStockNum.setText("");
                                    // On success the server's resultMsg is the confirmation shown
                                    // to the user.
                                    ToastTool.showToast(resultMsg);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onRequestFail(String errorString) {
                    }
                    @Override
                    public void onRequestFinish() {
                    }
                });
    }

}
