/*
 * Carries out the navigation and account requests the trade module raises through
 * BrokerTradeAction, turning each one into a screen launch or a call into RequestManager2 or
 * BrokerTradeHelper. Every screen launch follows one pattern: an ActivityRequestContext is filled
 * in, stored as a Serializable under the key "initRequest", and sent in an Intent to
 * BrokerSelectActivity, NewStockCalendarDetails or TradeActivity. The two-argument moveToStock
 * first resolves a stock code and name to an inner code and market through
 * StockListManager.stockList. It then makes the same RequestManager2.openFundOrStock call that the
 * four-argument overload makes directly.
 */
package com.talrevel.stock.router;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tordevik.trade.activity.baisc.BrokerRequestContext;
import com.tordevik.trade.data.manager.BrokerInfo;
import com.tordevik.trade.data.manager.BrokerTradeAction;
import com.cairh.app.sjkh.handle.SJKH;
import com.talrevel.stock.BrokerSelectActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.NewStockCalendarDetails;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.manager.BrokerTradeHelper;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.tool.StockListManager;
import com.talrevel.stock.tool.ToastTool;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class BrokerTradeActionImpl implements BrokerTradeAction {
    private Context context;
    public BrokerTradeActionImpl(Context context) {
        this.context = context;
    }

    @Override
    public void moveBrokerList(Context context, boolean Boo, boolean isShowTab,int nextType, BrokerRequestContext initRequest) {
        // Type 1 and the three broker-list flags are set on every call, but the stock fields are
        // copied only when initRequest is non-null, so without it the selector opens with no stock
        // preset.
        ActivityRequestContext requestContext = new ActivityRequestContext(-1);
        requestContext.setType(1);
        requestContext.setBoo(Boo);
        requestContext.setShowTab(isShowTab);
        requestContext.setNextType(nextType);
        if (initRequest != null) {
            requestContext.setStockCode(initRequest.getStockCode());
            requestContext.setInnerCode(initRequest.getInnerCode());
            requestContext.setStockName(initRequest.getStockName());
            requestContext.setStockMark(initRequest.getStockMark());
            requestContext.setBuySellType(initRequest.getBuySellType());
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", requestContext);
        intent.putExtras(bundle);
        // The target class is bound with the application context, while the launch uses the
        // context passed in by the caller, not the field set in the constructor.
        intent.setClass(MyApplication.getInstance(), BrokerSelectActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void moveNewStockDetails(Context context, String innerCode, String stockName) {

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setMainTitleName(stockName);
        requestContext.setInnerCode(innerCode);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", requestContext);
        intent.putExtras(bundle);
        intent.setClass(MyApplication.getInstance(), NewStockCalendarDetails.class);
        context.startActivity(intent);

    }

    @Override
    public void moveToStock(String stockCode, String name) {
        // i is declared outside the loop because its final value shows whether a match was found:
        // it equals len only when the scan ran to the end.
        int i = 0;
        // Both a name and a code are required; if either is null or empty the call does nothing.
        if (TextUtils.isEmpty(name)||TextUtils.isEmpty(stockCode)){
            return;
        }
        try{
            // A full-width Ｒ in the name is replaced by ASCII R before the name is compared with
            // the list entries.
            if (name.contains("Ｒ")){
                name=name.replace("Ｒ","R");
            }
            int len = StockListManager.stockList.size();
            String marketID = "";
            String innerCode = "";
            while (i < len) {
                // Each entry is read by dropping its first two characters and splitting the rest
                // on commas. Fields 0, 1, 3 and 4 give the inner code, code, name and market ID,
                // and field 2 is skipped. For example, an entry whose remainder is "a,b,c,d,e"
                // yields inner code a, code b, name d and market e.
                String lineStr = StockListManager.stockList.get(i).substring(2);
                String[] strArray = lineStr.split(",");
                innerCode = strArray[0];
                String mCode = strArray[1];
                String mName = strArray[3];
                marketID = strArray[4];
                // Name and code must both match exactly, and the first entry that satisfies both
                // stops the scan.
                if (name.equals(mName) && stockCode.equals(mCode)) {
                    break;
                }
                i++;
            }
            // 未找到匹配的股票
            if (i >= len) {
                // Without this reset, innerCode and marketID would still hold the values of the
                // last entry scanned and would open that stock instead. An empty list gives len 0,
                // skips the loop and also ends here.
                innerCode = "";
                marketID = "";
            }
            if (!(innerCode == null || "".equals(innerCode))) {
                // The market ID string is mapped to the numeric ID, and openFundOrStock receives
                // both forms.
                int marketid=MarketTypeUtil.getMarketId(marketID);
                RequestManager2.openFundOrStock(marketid,innerCode, stockCode, name, marketID);
            }
        }catch (Exception ex){
            // An entry shorter than two characters or with fewer than five fields throws inside
            // the loop; the exception is only printed, and no stock is opened.
            ex.printStackTrace();
        }
    }

    /**
     * 转模拟交易
     */
    @Override
    public void moveVirtualTrade(Context context,BrokerRequestContext realContext) {
        // Copies the stock and order fields from the real-trade request, then sets user trade type
        // 1 and index 1 for the TradeActivity being launched. realContext must be non-null.
        ActivityRequestContext requestContext = new ActivityRequestContext(-1);
        requestContext.setInnerCode(realContext.getInnerCode());
        requestContext.setStockCode(realContext.getStockCode());
        requestContext.setStockName(realContext.getStockName());
        requestContext.setBuySellType(realContext.getBuySellType());
        requestContext.setType(realContext.getType());
        requestContext.setUserTradeType(1);
        requestContext.setIndex(1);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest",
                requestContext);
        intent.putExtras(bundle);
        intent.setClass(MyApplication.getInstance(), TradeActivity.class);
        context.startActivity(intent);
        // After the launch, trade type 1 is also saved through BrokerTradeHelper, the same value
        // placed in the request's user trade type.
        BrokerTradeHelper.saveTradeType(context, 1);
    }


    @Override
    public void onLoginSucceed(Context context,BrokerInfo brokerInfo) {
        // Reports the broker ID together with the fixed value 1 through
        // BrokerTradeHelper.sendLoginRecord.
        BrokerTradeHelper.sendLoginRecord(brokerInfo.getBrokerID(), 1);
    }

    @Override
    public void openAccount(Activity activity, BrokerInfo brokerInfo,final String userPhone) {
        // The phone number and broker ID are sent before storage access is requested, so this
        // request goes out even if the permissions are then denied.
        RequestManager2.requestUserPhone130(userPhone, brokerInfo.getBrokerID());
        // AndPermission requests read and write external storage at runtime. SJKH.start runs with
        // the broker's download URL, channel, package name and scheme only once access is granted;
        // on denial a toast reports that the permission request failed.
        AndPermission.with(activity).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                SJKH.start(activity,brokerInfo.getDownUrl(), brokerInfo.getChannel(), userPhone, brokerInfo.getPackageName(), brokerInfo.getScheme());
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                ToastTool.showToast("权限申请失败");
            }
        }).start();
    }

    @Override
    public void moveToStock(String innerCode, String stockCode, String stockName, String marketID) {
        // No stock-list lookup is done here: the caller already supplies the inner code and
        // market, so this only converts the market ID and opens the stock.
        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(marketID), innerCode, stockCode, stockName, marketID);
    }
}
