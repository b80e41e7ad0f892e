/*
 * Static helpers for the fund screens, in two groups. Request methods pack their arguments into an
 * ActivityRequestContext and queue it with RequestManager.activity.addRequestToRequestCache.
 * Navigation methods open a fund activity, either through moveNextActivity or through an Intent
 * whose Bundle carries the context under "initRequest". Every method goes through the shared
 * RequestManager.activity, so that field must point at a live activity before any call. Several
 * entry points first call moveFundBindStep() or UserManager.isToLogin() and stop when either
 * returns true, and CURRENT_GROUP_ID is the one piece of mutable state, written only by the
 * four-argument goFundVirtualHome.
 */
package com.talrevel.stock.data.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.talrevel.stock.FundAdjustPositionActivity;
import com.talrevel.stock.FundAssetHomeActivity;
import com.talrevel.stock.FundAuthPortfolioActivity;
import com.talrevel.stock.FundAuthVirtualListActivity;
import com.talrevel.stock.FundBindStepsActivity;
import com.talrevel.stock.FundCashDetailActivity;
import com.talrevel.stock.FundCashRecordActivity;
import com.talrevel.stock.FundMoneyProfileActivity;
import com.talrevel.stock.FundPayChannelActivity;
import com.talrevel.stock.FundPortfolioActivity;
import com.talrevel.stock.FundPortfolioEditActivity;
import com.talrevel.stock.FundRealHomeActivity;
import com.talrevel.stock.FundRealPositionDetailActivity;
import com.talrevel.stock.FundRealRecordActivity;
import com.talrevel.stock.FundRealTransformActivity;
import com.talrevel.stock.FundRecordDetailActivity;
import com.talrevel.stock.FundScheduleDetailActivity;
import com.talrevel.stock.FundScheduleOperateActivity;
import com.talrevel.stock.FundSelectListActivity;
import com.talrevel.stock.FundShopWindowActivity;
import com.talrevel.stock.FundSpecialTopicActivity;
import com.talrevel.stock.FundTabOperateActivity;
import com.talrevel.stock.FundTransformSearchActivity;
import com.talrevel.stock.FundUniteDetailActivity;
import com.talrevel.stock.FundUniteHomeActivity;
import com.talrevel.stock.FundUniteOperateActivity;
import com.talrevel.stock.FundUniteProfileActivity;
import com.talrevel.stock.FundVirtualHomeActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.FundPayPwdDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance state; every member is static, so callers use the class name directly.
 */
public class FundManager {

    /**
     * Set by goFundVirtualHome(String, String, String, int) to the fid it navigates with,
     * including null, e.g. from goFundOwnVirtual with an authType other than "1".
     * goFundVirtualTrade opens the same activity without touching it. Being static and non-final,
     * it keeps its value until the next such call.
     */
    public static String CURRENT_GROUP_ID;

    /**
     * Result and message codes. The values from 1001 up are distinct from one another, and
     * FUND_RESULT_PAY_CHANNEL and FUND_RESULT_RECORD_DETAIL serve below as request codes for
     * startActivityForResult, so the calling activity can tell those two returns apart in
     * onActivityResult.
     */
    public final static int FUND_RESULT_SUCCESS = 1;
    public final static int FUND_RESULT_OUT_SERVICE = -1;
    public final static int FUND_RESULT_BANK = 1001;
    public final static int FUND_RESULT_CITY = 1002;
    public final static int FUND_RESULT_PAY_CHANNEL = 1003;
    public final static int FUND_RESULT_BIND_PHONE = 1004;
    public final static int FUND_MSG_MONEY = 1005;
    public final static int FUND_MSG_OPERATE = 1006;
    public final static int FUND_RESULT_RECORD_DETAIL = 1007;

    /**
     * Operation flags passed as operateType or type; only BUY and SELL select a branch in the two
     * OperateInfo switches. FUND_OPERATE_BUY shares the value 1 with FUND_RESULT_SUCCESS, so the
     * two groups must not be compared against each other.
     */
    public final static int FUND_OPERATE_BUY = 1;
    public final static int FUND_OPERATE_SELL = 2;
    public final static int FUND_OPERATE_SCHEDULE_ADD = 3;
    public final static int FUND_OPERATE_SCHEDULE_EDIT = 4;

    /**
     * Delegates entirely to RequestManager; no context is built here.
     */
    public static void requestUserFundStatus(){

        RequestManager.requestFundOpenAccountStatus();
    }

    public static void requestBuyFund(String strMoney, String strFundCode, String strPayPwd, String strBankUid){

        // All four entries share the key "item", so their order in the list is what separates
        // them: money, fund code, pay password, bank uid. Swapping two adds changes what each
        // position holds.
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("item",strMoney));
        keyValueDatas.add(new KeyValueData("item", strFundCode));
        keyValueDatas.add(new KeyValueData("item", strPayPwd));
        keyValueDatas.add(new KeyValueData("item", strBankUid));

        // Request ID 295 is also used by requestSellFund and requestUserBank; the id string
        // "buyfund" is what tells these requests apart.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(295);
        requestContext.setId("buyfund");
        requestContext.setKeyValueDatas(keyValueDatas);
        RequestManager.activity.addRequestToRequestCache(requestContext);
    }

    /**
     * 购买组合
     * @param strMoney
     * @param strGroupId
     * @param strPayPwd
     * @param strBankUid
     */
    public static void requestBuyUnite(String strMoney, String strGroupId, String strPayPwd, String strBankUid){

        // Same positional layout as requestBuyFund, with the group id in second place instead of a
        // fund code.
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("item",strMoney));
        keyValueDatas.add(new KeyValueData("item", strGroupId));
        keyValueDatas.add(new KeyValueData("item", strPayPwd));
        keyValueDatas.add(new KeyValueData("item", strBankUid));

        // 342 is shared with requestSellUnite and requestFundUniteOperateInfo; "buygroup" marks
        // this one as the purchase.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(342);
        requestContext.setId("buygroup");
        requestContext.setKeyValueDatas(keyValueDatas);
        RequestManager.activity.addRequestToRequestCache(requestContext);
    }

    /**
     * 赎回基金
     */
    public static void requestSellFund(String strMoney, String strFundCode, String strPayPwd, String strBankUid){

        // Identical argument order to requestBuyFund, so the same four positions are filled.
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("item",strMoney));
        keyValueDatas.add(new KeyValueData("item", strFundCode));
        keyValueDatas.add(new KeyValueData("item", strPayPwd));
        keyValueDatas.add(new KeyValueData("item", strBankUid));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        // Same request ID as requestBuyFund; within this method the id "sellfund" set below is the
        // only field that differs from the buy call.
        requestContext.setRequestID(295);
        requestContext.setKeyValueDatas(keyValueDatas);
        requestContext.setId("sellfund");
        RequestManager.activity.addRequestToRequestCache(requestContext);
    }

    /**
     * 赎回组合
     * @param strMoney
     * @param strGroupId
     * @param strPayPwd
     * @param strBankUid
     */
    public static void requestSellUnite(String strMoney, String strGroupId, String strPayPwd, String strBankUid){

        // Mirrors requestBuyUnite entry for entry; setId("sellgroup") is the sole difference.
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("item",strMoney));
        keyValueDatas.add(new KeyValueData("item", strGroupId));
        keyValueDatas.add(new KeyValueData("item", strPayPwd));
        keyValueDatas.add(new KeyValueData("item", strBankUid));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(342);
        requestContext.setKeyValueDatas(keyValueDatas);
        requestContext.setId("sellgroup");
        RequestManager.activity.addRequestToRequestCache(requestContext);
    }

    /**
     * 基金转换进行验证
     */
    public static void requestTransFund(String strOutCode, String strInCode, String sell, String strBankUid){

        // Unlike the other request methods, this one calls showDialog(0) on the shared activity
        // before the request is built and queued.
        RequestManager.activity.showDialog(0);

        // Positional "item" entries: the fund converted out of, the fund converted into, the sell
        // value, then the bank uid.
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("item",strOutCode));
        keyValueDatas.add(new KeyValueData("item", strInCode));
        keyValueDatas.add(new KeyValueData("item", sell));
        keyValueDatas.add(new KeyValueData("item", strBankUid));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        // 306 is shared with requestFundTransInfo; the id "trans" distinguishes this call from
        // "gettrafundinfo".
        requestContext.setRequestID(306);
        requestContext.setKeyValueDatas(keyValueDatas);
        requestContext.setId("trans");
        RequestManager.activity.addRequestToRequestCache(requestContext);
    }

    /**
     * 基金购买/赎回信息
     * @param strFundCode
     * @param operateType
     */
    public static void requestFundOperateInfo(String strFundCode,int operateType){

        // A single "item" entry holding the fund code.
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("item",strFundCode));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(298);
        requestContext.setKeyValueDatas(keyValueDatas);

        // Only FUND_OPERATE_BUY (1) and FUND_OPERATE_SELL (2) set an id; with any other
        // operateType, such as FUND_OPERATE_SCHEDULE_ADD (3), no id is set here, yet the request
        // is still queued below.
        switch (operateType){

            case FUND_OPERATE_BUY:
                requestContext.setId("getbuyfundinfo");
                break;
            case FUND_OPERATE_SELL:
                requestContext.setId("getsellfundinfo");
                break;
        }

        RequestManager.activity.addRequestToRequestCache(requestContext);

    }

    /**
     * 组合购买/赎回信息
     * @param strGroupId
     * @param operateType
     */
    public static void requestFundUniteOperateInfo(String strGroupId,int operateType){

        // One "item" entry holding the group id. Request ID 342 is the same one the group buy and
        // sell calls use, so the id string chosen in the switch is what tells them apart.
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("item",strGroupId));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(342);
        requestContext.setKeyValueDatas(keyValueDatas);

        // As in requestFundOperateInfo, an operateType other than 1 or 2 leaves the id unset while
        // the request is still added.
        switch (operateType){
            case FUND_OPERATE_BUY:
                requestContext.setId("getbuygroupinfo");
                break;
            case FUND_OPERATE_SELL:
                requestContext.setId("getsellgroupinfo");
                break;
        }
        RequestManager.activity.addRequestToRequestCache(requestContext);
    }

    /**
     * 基金转换信息
     */
    public static void requestFundTransInfo(String strOutCode, String strInCode){

        // Two positional entries, out code first and in code second, the same order
        // requestTransFund uses for its first two items.
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        keyValueDatas.add(new KeyValueData("item",strOutCode));
        keyValueDatas.add(new KeyValueData("item", strInCode));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(306);
        requestContext.setId("gettrafundinfo");
        requestContext.setKeyValueDatas(keyValueDatas);
        RequestManager.activity.addRequestToRequestCache(requestContext);

    }

    /**
     * 基金手续费
     * @param fundCode
     * @param type
     */
    public static void requestFeeInfo(String fundCode, String type){

        // Returns without queueing anything when CommonUtils.isNull reports the fund code as null.
        if(CommonUtils.isNull(fundCode))
            return;

        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(304);

        // Unlike the positional "item" lists above, these entries carry named keys, "fundcode" and
        // "type", and no id string is set on the context. type is not checked, so a null type is
        // added as it is.
        keyValueDatas.add(new KeyValueData("fundcode",fundCode));
        keyValueDatas.add(new KeyValueData("type",type));

        requestContext.setKeyValueDatas(keyValueDatas);
        RequestManager.activity.addRequestToRequestCache(requestContext);
    }

    /**
     *更多基金
     */
    public static void requestFundMoreSelect(){
        // The list stays empty: request 343 carries no parameters and no id.
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(343);
        requestContext.setKeyValueDatas(keyValueDatas);
        RequestManager.activity.addRequestToRequestCache(requestContext);
    }

    /**
     * 请求用户银行卡
     */
    public static void requestUserBank(){

        // An empty parameter list with the id "getuserbank" under request ID 295; the id separates
        // it from the buy and sell calls that share that number.
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(295);
        requestContext.setId("getuserbank");
        requestContext.setKeyValueDatas(keyValueDatas);
        RequestManager.activity.addRequestToRequestCache(requestContext);
    }

    /**
     * 移动至基金持仓页
     * @param userId
     */
    public static void goFundRealPositionDetail(FundRealCompoundData data, String userId, int type){

        // data must be non-null, since its getters are called directly. The list id, inner code,
        // fund code, name and market are copied into the context before the position detail screen
        // opens.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setId(data.getListID());
        requestContext.setInnerCode(data.getInnerCode());
        requestContext.setStockCode(data.getFundcode());
        requestContext.setStockName(data.getFundname());
        requestContext.setStockMark(data.getMarket());
        requestContext.setUserId(userId);
        requestContext.setType(type);
        RequestManager.activity.moveNextActivity(FundRealPositionDetailActivity.class,requestContext);
    }


    /**
     * 移动至基金账户
     * @param title
     * @param userId
     */
    public static void goFundRealHome(String title, String userId){

        // When moveFundBindStep() returns true, the method ends here without opening anything.
        if(RequestManager.activity.moveFundBindStep()){
            return;
        }
        // Only a userId that UserManager.isOwn accepts opens the real account home; for any other
        // user the call does nothing.
        if(UserManager.isOwn(userId)){

            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setMainTitleName(title);
            requestContext.setUserId(userId);
            RequestManager.activity.moveNextActivity(FundRealHomeActivity.class,requestContext);

        }
    }

    /**
     * 移动至基金实盘交易页或赎回页
     * @param data
     * @param fundOperateFlag
     */
    public static void goFundTabOperate(FundRealCompoundData data, int fundOperateFlag,int pageType){

        // Copies the identifying fields from data and stores fundOperateFlag as type and pageType
        // as the current page, so the opened screen receives both.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setInnerCode(data.getInnerCode());
        requestContext.setStockCode(data.getFundcode());
        requestContext.setStockName(data.getFundname());
        requestContext.setStockMark(data.getMarket());
        requestContext.setType(fundOperateFlag);
        requestContext.setCurPage(pageType);

        // pageType picks the path. 1000 opens the screen directly; 1001 and 1002 first call
        // moveFundBindStep() and open it only when that returns false; any other value opens
        // nothing. For example, goFundRealOperate passes 1001, so when moveFundBindStep() returns
        // true no screen opens.
        switch (pageType){

            case 1000:
                RequestManager.activity.moveNextActivity(FundTabOperateActivity.class,requestContext);
                break;

            case 1001:
            case 1002:

                if(!RequestManager.activity.moveFundBindStep()){
                    RequestManager.activity.moveNextActivity(FundTabOperateActivity.class,requestContext);
                }
                break;
        }
    }

    /**
     * Wraps the loose fields in a fresh FundRealCompoundData so they go through the same pageType
     * switch as the object form.
     */
    public static void goFundTabOperate(String innerCode, String stockCode, String stockName, String market, int fundOperateFlag, int pageType) {

        FundRealCompoundData data = new FundRealCompoundData();
        data.setInnerCode(innerCode);
        data.setFundcode(stockCode);
        data.setFundname(stockName);
        data.setMarket(market);
        goFundTabOperate(data,fundOperateFlag,pageType);
    }

    /**
     * 移动至基金实盘交易页或赎回页
     * @param data
     * @param fundOperateFlag
     */
    public static void goFundRealOperate(FundRealCompoundData data, int fundOperateFlag){

        // Fixes pageType to 1001, so this path always passes through the moveFundBindStep() check.
        goFundTabOperate(data, fundOperateFlag, 1001);
    }

    /**
     * 移动至基金实盘转换页（实操资产）
     */
    public static void goFundRealTransform(String strInCode,String strInFund,String strOutCode, String strOutFund){

        // Both codes must be present. If either is null per CommonUtils.isNull, the method returns
        // silently before the equals call below, which would otherwise throw on a null strInCode.
        if(CommonUtils.isNull(strInCode) || CommonUtils.isNull(strOutCode)){
            return;
        }
        // Converting a fund into itself is rejected with a toast. This check runs before the
        // bind-step check, so the toast shows whatever moveFundBindStep() would return.
        if(strInCode.equals(strOutCode)){
            ToastTool.showToast("不支持同基金的转换");
            return;
        }

        if(RequestManager.activity.moveFundBindStep()){
            return;
        }

        ActivityRequestContext requestContext = new ActivityRequestContext();
        // The fund converted into travels in parentId and relationName, while the fund converted
        // out of uses stockCode and stockName; the receiving screen has to read them from those
        // fields.
        requestContext.setParentId(strInCode);
        requestContext.setRelationName(strInFund);

        requestContext.setStockCode(strOutCode);
        requestContext.setStockName(strOutFund);

        RequestManager.activity.moveNextActivity(FundRealTransformActivity.class,requestContext);
    }

    /**
     * 模拟盘搜索转换
     * @param data
     * @param fundOperateFlag
     */
    public static void goFundSearchTransform(FundRealCompoundData data, int fundOperateFlag){

        // Copies the same fields as goFundTabOperate, but there is no pageType and no bind-step
        // check before the search screen opens.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setInnerCode(data.getInnerCode());
        requestContext.setStockCode(data.getFundcode());
        requestContext.setStockName(data.getFundname());
        requestContext.setStockMark(data.getMarket());
        requestContext.setType(fundOperateFlag);
        RequestManager.activity.moveNextActivity(FundTransformSearchActivity.class,requestContext);
    }

    /**
     * 移动至支付渠道
     * @param strMainTitle
     * @param type
     */
    public static void goFundPayChannel(String strMainTitle, int type){

        // The Intent is built by hand so it can be started with startActivityForResult.
        // Bundle.putSerializable requires ActivityRequestContext to implement Serializable.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setTitle(strMainTitle);
        initRequest.setType(type);
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", initRequest);
        Intent intent = new Intent(RequestManager.activity, FundPayChannelActivity.class);
        intent.putExtras(bundle);
        // The request code FUND_RESULT_PAY_CHANNEL (1003) is what the calling activity receives in
        // onActivityResult when this screen returns.
        RequestManager.activity.startActivityForResult(intent,FUND_RESULT_PAY_CHANNEL);
    }

    /**
     * 移动至交易记录（实操资产）
     * @param type
     */
    public static void goFundRealRecord(int type){

        // Only the type is passed; no user or fund is attached.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setType(type);
        RequestManager.activity.moveNextActivity(FundRealRecordActivity.class,requestContext);
    }

    /**
     * 移动至交易记录详情
     * @param orderId
     * @param curPage
     * @param type
     */
    public static void goFundRecordDetail(String orderId, int curPage, int type){

        // This overload expects a result: it opens the detail with FUND_RESULT_RECORD_DETAIL
        // (1007) as request code, while the four-argument overload uses moveNextActivity and
        // returns nothing.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setId(orderId);
        initRequest.setCurPage(curPage);
        initRequest.setType(type);
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", initRequest);
        Intent intent = new Intent(RequestManager.activity, FundRecordDetailActivity.class);
        intent.putExtras(bundle);
        RequestManager.activity.startActivityForResult(intent,FUND_RESULT_RECORD_DETAIL);
    }

    /**
     * 移动至交易记录详情
     * @param orderId
     * @param curPage
     * @param groupId
     * @param operate
     */
    public static void goFundRecordDetail(String orderId, int curPage, int groupId, String operate) {

        // groupId is stored in the type field and operate in parentId, next to the order id and
        // current page.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setId(orderId);
        requestContext.setCurPage(curPage);
        requestContext.setType(groupId);
        requestContext.setParentId(operate);
        RequestManager.activity.moveNextActivity(FundRecordDetailActivity.class,requestContext);
    }

    /**
     * 移动至提现记录列表
     */
    public static void goFundCashRecord(){

        // An empty context; the record list receives no arguments from here.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        RequestManager.activity.moveNextActivity(FundCashRecordActivity.class,requestContext);
    }

    /**
     * Opens the cash detail with data carried twice: inside initRequest via setParcelData, and
     * again under the "serializable" key. Both objects go through Bundle.putSerializable, so both
     * classes must implement Serializable.
     */
    public static void goFundCashDetail(FundRealCompoundData data, String strMainTitle, int curPage, int type) {

        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setParcelData(data);
        initRequest.setTitle(strMainTitle);
        initRequest.setCurPage(curPage);
        initRequest.setType(type);

        // The target class is set after the extras via setClass, which has the same effect as the
        // Intent constructor used in goFundPayChannel. The screen is started without a result.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", initRequest);
        bundle.putSerializable("serializable",data);
        intent.putExtras(bundle);
        intent.setClass(RequestManager.activity, FundCashDetailActivity.class);
        RequestManager.activity.startActivity(intent);
    }

    /**
     * index is passed as it is; no range check happens here.
     */
    public static void goFundBindSteps(int index){

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setIndex(index);
        RequestManager.activity.moveNextActivity(FundBindStepsActivity.class,requestContext);
    }

    /**
     * The owner of strUserId sees the virtual home, which also sets CURRENT_GROUP_ID to strFId;
     * any other user is sent to the authorized portfolio screen.
     */
    public static void goFundVirtualHomePortfolio(String strTitle, String strUserId, String strFId) {
        if(UserManager.isOwn(strUserId)){

            goFundVirtualHome(strTitle,strUserId,strFId);
        }else{

            goFundAuthPortfolio(strTitle,strUserId,strFId);
        }
    }

    /**
     * 移动至基金助手个人资产
     * @param strUserId
     */
    public static void goFundAssetHome(String strUserId){

        // isToLogin is given the shared activity and 3; when it returns true the method stops and
        // the asset home is not opened.
        if(UserManager.isToLogin(RequestManager.activity, 3)){
            return;
        }

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setUserId(strUserId);
        RequestManager.activity.moveNextActivity(FundAssetHomeActivity.class, requestContext);
    }

    /**
     * 移动至授权虚拟盘列表
     * @param strTitle
     * @param strUserId
     */
    public static void goFundAuthVirtualList(String strTitle, String strUserId) {

        // The title is stored in the id field, not in a title field; goFundAuthPortfolio and
        // goFundPortfolio do the same.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setId(strTitle);
        requestContext.setUserId(strUserId);
        RequestManager.activity.moveNextActivity(FundAuthVirtualListActivity.class, requestContext);
    }

    public static void goFundOwnVirtual(String strTitle, String strUserId, String authType) {

        // Comparing with "1".equals means a null authType does not throw and takes the else
        // branch. That branch passes a null fid, which sets CURRENT_GROUP_ID to null.
        if("1".equals(authType)){

            goFundAuthVirtualList(strTitle,strUserId);
        }else{

            goFundVirtualHome(strTitle,strUserId,null);
        }
    }

    /**
     * Same authType test as goFundOwnVirtual. With "1" the fid goes to the authorized portfolio;
     * otherwise the fid is dropped and the plain portfolio opens.
     */
    public static void goFundOthersVirtual(String strTitle, String strUserId, String authType,String strFId) {

        if("1".equals(authType)){

            goFundAuthPortfolio(strTitle,strUserId,strFId);
        }else{

            goFundPortfolio(strTitle,strUserId);
        }
    }

    /**
     * Without a fid, authType "1" leads to the authorized virtual list instead of the authorized
     * portfolio.
     */
    public static void goFundOthersVirtual(String strTitle, String strUserId, String authType) {

        if("1".equals(authType)){

            goFundAuthVirtualList(strTitle,strUserId);
        }else{

            goFundPortfolio(strTitle,strUserId);
        }
    }

    /**
     * 移动至授权组合首页
     * @param strTitle
     * @param strUserId
     * @param strFId
     */
    public static void goFundAuthPortfolio(String strTitle, String strUserId, String strFId) {

        // Title in id, owner in userId, and the portfolio id in fid.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setId(strTitle);
        requestContext.setUserId(strUserId);
        requestContext.setFid(strFId);
        RequestManager.activity.moveNextActivity(FundAuthPortfolioActivity.class, requestContext);
    }

    /**
     * 移动至组合首页
     * @param strTitle
     * @param strUserId
     */
    public static void goFundPortfolio(String strTitle, String strUserId) {

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setId(strTitle);
        requestContext.setUserId(strUserId);
        RequestManager.activity.moveNextActivity(FundPortfolioActivity.class, requestContext);
    }

    /**
     * 移动至基金账户
     * @param strTitle
     * @param strUserId
     * @param strFId
     */
    public static void goFundVirtualHome(String strTitle, String strUserId, String strFId) {
        // Defaults pageIndex to 0.
        goFundVirtualHome(strTitle,strUserId,strFId,0);
    }

    public static void goFundVirtualHome(String strTitle, String strUserId, String strFId,int pageIndex) {

        // Records strFId in the shared static before navigating, so later reads of
        // CURRENT_GROUP_ID see the group of the most recently opened virtual home. A null strFId
        // overwrites any earlier value.
        CURRENT_GROUP_ID = strFId;
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setId(strTitle);
        requestContext.setUserId(strUserId);
        requestContext.setFid(strFId);
        // pageIndex travels as the current page.
        requestContext.setCurPage(pageIndex);
        RequestManager.activity.moveNextActivity(FundVirtualHomeActivity.class, requestContext);
    }

    /**
     * topicId goes into the id field.
     */
    public static void gotFundSpecialTopic(String topicId){

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setId(topicId);
        RequestManager.activity.moveNextActivity(FundSpecialTopicActivity.class,requestContext);
    }

    /**
     * Each parameter goes into a field with a different name: the follow ids into id, the virtual
     * id into title, and the fid into fid.
     */
    public static void gotFundPortfolioEditAdd(int type,String strFollowIds,String strVirtualId, String strFId) {

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setType(type);
        requestContext.setId(strFollowIds);
        requestContext.setTitle(strVirtualId);
        requestContext.setFid(strFId);
        RequestManager.activity.moveNextActivity(FundPortfolioEditActivity.class,requestContext);
    }

    /**
     * 进入模拟交易
     * @param strMainTitle
     * @param id
     * @param strUserId
     */
    public static void goFundVirtualTrade(String strMainTitle,String id,String strUserId,int tradeType){

        // isNull is checked first, so isOwn is not reached with a null user id. A null or foreign
        // user id takes the else branch and opens the portfolio screen without any login check.
        if(!CommonUtils.isNull(strUserId) && UserManager.isOwn(strUserId)){

            // Only the owner's path can be stopped by the login check; when isToLogin returns true
            // nothing opens.
            if(UserManager.isToLogin(RequestManager.activity,3)){
                return;
            }
            ActivityRequestContext requestContext = new ActivityRequestContext();
            // Unlike goFundVirtualHome, this path sets mainTitleName and userTradeType and leaves
            // CURRENT_GROUP_ID untouched.
            requestContext.setMainTitleName(strMainTitle);
            requestContext.setId(id);
            requestContext.setUserId(strUserId);
            requestContext.setUserTradeType(tradeType);
            RequestManager.activity.moveNextActivity(FundVirtualHomeActivity.class, requestContext);
        }else{
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setMainTitleName(strMainTitle);
            requestContext.setId(id);
            requestContext.setUserId(strUserId);
            requestContext.setUserTradeType(tradeType);
            RequestManager.activity.moveNextActivity(FundPortfolioActivity.class, requestContext);
        }
    }

    /**
     * 基金货基资产
     * @param strUserId
     */
    public static void goFundMoneyProfile(String strUserId) {

        // Login check first, as in goFundAssetHome; type is fixed to 1001 for this screen.
        if(UserManager.isToLogin(RequestManager.activity,3)){
            return;
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setUserId(strUserId);
        requestContext.setType(1001);
        RequestManager.activity.moveNextActivity(FundMoneyProfileActivity.class,requestContext);
    }

    /**
     * 基金组合页
     * @param strUserId
     */
    public static void goFundUniteHome(String strUserId) {

        // Stops when moveFundBindStep() returns true, before any context is built.
        if(RequestManager.activity.moveFundBindStep()){
            return;
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setUserId(strUserId);
        RequestManager.activity.moveNextActivity(FundUniteHomeActivity.class,requestContext);
    }

    /**
     * 基金组合详情
     * @param data
     */
    public static void goFundUniteProfile(FundRealCompoundData data) {

        // The context stays empty; the only data passed to the profile screen is the object stored
        // under "serializable".
        ActivityRequestContext requestContext = new ActivityRequestContext();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", requestContext);
        bundle.putSerializable("serializable",data);
        intent.putExtras(bundle);
        intent.setClass(RequestManager.activity, FundUniteProfileActivity.class);
        RequestManager.activity.startActivity(intent);
    }

    /**
     * 基金组合明细页
     * @param data
     */
    public static void goFundUniteDetail(FundRealCompoundData data,int pageType) {

        // As in goFundCashDetail, data is both set on the context and put under its own key, and
        // pageType is stored as type.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setParcelData(data);
        initRequest.setType(pageType);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", initRequest);
        bundle.putSerializable("serializable",data);
        intent.putExtras(bundle);
        intent.setClass(RequestManager.activity, FundUniteDetailActivity.class);
        RequestManager.activity.startActivity(intent);
    }

    /**
     * 实操组合购买/赎回
     * @param data
     * @param type
     */
    public static void goFundUniteOperate(FundRealCompoundData data,int type){

        // The bind-step check comes before any Intent is built, so when it returns true nothing is
        // created or started.
        if(RequestManager.activity.moveFundBindStep()){
            return;
        }

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setType(type);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", requestContext);
        bundle.putSerializable("serializable",data);
        intent.putExtras(bundle);
        intent.setClass(RequestManager.activity, FundUniteOperateActivity.class);
        RequestManager.activity.startActivity(intent);
    }

    /**
     * 购买组合
     * @param strGroupId
     */
    public static void goFundUniteBuy(String strGroupId){

        // Only the group id is set on the new data object; its other fields keep
        // FundRealCompoundData's defaults. The call then goes through goFundUniteOperate, so the
        // bind-step check still applies.
        FundRealCompoundData data = new FundRealCompoundData();
        data.setGroupid(strGroupId);
        goFundUniteOperate(data,FUND_OPERATE_BUY);
    }

    /**
     * 基金定投详情
     * @param data
     * @param pageType
     */
    public static void goFundScheduleDetail(FundRealCompoundData data,int pageType){

        // Same packing as goFundUniteDetail, aimed at the schedule detail screen, with no
        // bind-step check.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setParcelData(data);
        initRequest.setType(pageType);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", initRequest);
        bundle.putSerializable("serializable",data);
        intent.putExtras(bundle);
        intent.setClass(RequestManager.activity, FundScheduleDetailActivity.class);
        RequestManager.activity.startActivity(intent);
    }

    /**
     * 定投操作
     * @param data
     * @param fundOperateFlag
     */
    public static void goFundScheduleOperate(FundRealCompoundData data,int fundOperateFlag){

        // Stops when moveFundBindStep() returns true; otherwise fundOperateFlag is passed as type.
        if(RequestManager.activity.moveFundBindStep()){
            return;
        }

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setType(fundOperateFlag);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", requestContext);
        bundle.putSerializable("serializable",data);
        intent.putExtras(bundle);
        intent.setClass(RequestManager.activity, FundScheduleOperateActivity.class);
        RequestManager.activity.startActivity(intent);
    }

    /**
     * 组合调仓
     * @param strFId
     * @param strAccountId
     */
    public static void goFundAdjustPosition(String strFId, String strAccountId,int type) {

        // strFId is stored in id and strAccountId in fid, which is where the receiving screen must
        // look for them.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setId(strFId);
        requestContext.setFid(strAccountId);
        requestContext.setType(type);
        RequestManager.activity.moveNextActivity(FundAdjustPositionActivity.class,requestContext);
    }

    /**
     * 基金橱窗
     */
    public static void goFundShopWindow() {

        // No arguments are passed to the shop window screen.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        RequestManager.activity.moveNextActivity(FundShopWindowActivity.class,requestContext);
    }

    /**
     *更多基金
     */
    public static void goFundMoreSelect(){

        // Opens the list screen directly; requestFundMoreSelect is the separate call that queues
        // request 343.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        RequestManager.activity.moveNextActivity(FundSelectListActivity.class,requestContext);
    }

    /**
     * 弹出交易密码窗
     */
    public static void showPwdDialog(Handler handler) {

        // The dialog is built on the shared activity and given the caller's handler. This method
        // returns right after show() and delivers no result itself.
        FundPayPwdDialog payPwdDialog = new FundPayPwdDialog(RequestManager.activity, handler);
        payPwdDialog.show();
    }
}
