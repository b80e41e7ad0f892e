/*
 * Static entry points for the fund screens and fund server requests, all acting on the shared
 * activity held in RequestManager2.activity, which must be set before any navigation or request
 * method runs. Navigation methods fill an ActivityRequestContext and either hand it to
 * moveNextActivity or pack it, often with a FundRealCompoundData, into Intent extras for
 * startActivity or startActivityForResult. Many of them first call moveFundBindStep or
 * UserSessionManager.toLoginPage and stop when that call returns true. Request methods build
 * KeyValueData lists, mostly positional "item" entries, tag them with a request number and usually
 * an id string, and queue them with addRequestToRequestCache. State shared across calls is the
 * static virtualFid, written whenever the virtual home opens, and localScheduleKey, which names
 * the draft list behind the three local-schedule methods.
 */
package com.talrevel.stock.data.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.talrevel.stock.FundAdjustListActivity;
import com.talrevel.stock.FundAssetNewHomeActivity;
import com.talrevel.stock.FundAuthPortfolioNewActivity;
import com.talrevel.stock.FundAuthVirtualListActivity;
import com.talrevel.stock.FundBindStepsActivity;
import com.talrevel.stock.FundCashDetailActivity;
import com.talrevel.stock.FundCashHomeActivity;
import com.talrevel.stock.FundCashRecordActivity;
import com.talrevel.stock.FundDebutActivity;
import com.talrevel.stock.FundPayChannelActivity;
import com.talrevel.stock.FundPopDialogActivity;
import com.talrevel.stock.FundPortfolioActivity;
import com.talrevel.stock.FundPortfolioEditActivity;
import com.talrevel.stock.FundPrivateEquityActivity;
import com.talrevel.stock.FundPrivateEquityDetailActivity;
import com.talrevel.stock.FundQuestionListActivity;
import com.talrevel.stock.FundRankListActivity;
import com.talrevel.stock.FundRealHomeActivity;
import com.talrevel.stock.FundRealPositionDetailActivity;
import com.talrevel.stock.FundRealRecordActivity;
import com.talrevel.stock.FundRealTransformActivity;
import com.talrevel.stock.FundRecordDetailActivity;
import com.talrevel.stock.FundRiseDownListActivity;
import com.talrevel.stock.FundScheduleDetailActivity;
import com.talrevel.stock.FundScheduleFinishActivity;
import com.talrevel.stock.FundScheduleHomeActivity;
import com.talrevel.stock.FundScheduleOperateActivity;
import com.talrevel.stock.FundSelectListActivity;
import com.talrevel.stock.FundShopWindowActivity;
import com.talrevel.stock.FundSpecialTopicActivity;
import com.talrevel.stock.FundTabOperateActivity;
import com.talrevel.stock.FundTabRecordActivity;
import com.talrevel.stock.FundTopicListActivity;
import com.talrevel.stock.FundTradeDetailActivity;
import com.talrevel.stock.FundTransformSearchActivity;
import com.talrevel.stock.FundUniteDetailActivity;
import com.talrevel.stock.FundUniteHomeActivity;
import com.talrevel.stock.FundUniteListNewActivity;
import com.talrevel.stock.FundUniteNewProfileActivity;
import com.talrevel.stock.FundUniteOperateActivity;
import com.talrevel.stock.FundUniteProfileActivity;
import com.talrevel.stock.FundVirtualHomeActivity;
import com.talrevel.stock.FundWebActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.crypto.ResponseDecoder;
import com.talrevel.stock.data.entity.DraftLocalData;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.FundPayPwdDialog;
import com.talrevel.stock.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 跳转类：基金页面跳转
 */

public class FundPageNavigator {


    /**常量声明**/
    public static final int OPERATE_NONE = -1;
    /**
     * Operation codes passed as the type or index of operate pages. OPERATE_BUY (1) and
     * OPERATE_SELL (2) are the only values the two buy/sell info requests switch on.
     * OPERATE_SCHEDULE (3) opens the schedule operate page in its schedule mode. OPERATE_DEFAULT
     * (0) also serves as the dialog id in requestTransfer and as the page type in openVirtualHome.
     */
    public static final int OPERATE_DEFAULT = 0;
    public static final int OPERATE_BUY = 1;
    public static final int OPERATE_SELL = 2;
    public static final int OPERATE_SCHEDULE = 3;
    public static final int OPERATE_OTHER = 4;
    /**
     * PAGE_REAL_HOME and PAGE_BUY_SELL select the bind-checked branch of openTabOperateByPage, and
     * PAGE_REAL_HOME is also sent as the return-page type by the three cash home methods.
     * REQUEST_PAY_CHANNEL and REQUEST_RECORD_DETAIL are request codes for startActivityForResult,
     * so results come back to the calling activity under these numbers.
     */
    public static final int PAGE_REAL_HOME = 1001;//实盘页面
    public static final int PAGE_BUY_SELL = 1002;//认购赎回
    public static final int REQUEST_PAY_CHANNEL = 1003;//支付渠道
    public static final int PAGE_ASSET = 1004;//资产页
    /**
     * Shared by openRecordDetailForResult and openTradeDetailForResult, so the request code alone
     * does not tell which of those two screens returned a result.
     */
    public static final int REQUEST_RECORD_DETAIL = 1007;//实盘记录详情页面
    public static final int PAGE_RISK_TEST = 1005;//风险测试
    public static final int PAGE_RISK_TEST_OTHER = 1006;//风险测试
    /**变量声明**/
    public static String virtualFid;
    /**
     * YES (1) is reused as the curPage for the schedule detail page and as the minimum list size
     * tested in isLocalSchedule.
     */
    public static final int YES = 1;
    public static final int NO = -1;
    /**
     * Not final, and each local-schedule method reads it at call time, so reassigning it moves
     * add, remove and lookup to a different draft list together.
     */
    public static String localScheduleKey = "localScheduleFund";

    /*************************************************************************
     * 普通跳转
     **************************************************************************/

    /**
     * 1、常见问题
     */
    public static void openQuestionList() {
        ActivityRequestContext initRequest = new ActivityRequestContext();
        RequestManager2.activity.moveNextActivity(FundQuestionListActivity.class, initRequest);
    }

    /**
     * 2、提现请求
     */
    public static void requestWithdraw(String money, String id, String accountPwd, String payType) {
        // Every value goes under the same key "item", so the values are told apart only by
        // position: money, id, then password. Keep this order when editing.
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("item",money));
        params.add(new KeyValueData("item",id));
        params.add(new KeyValueData("item",accountPwd));
        ActivityRequestContext req=new ActivityRequestContext();
        // Request number 295 is shared with the fund buy, sell and bank requests; the id string
        // set below is what sets this one apart.
        req.setRequestID(295);
        req.setKeyValueDatas(params);
        req.setId("withdraw");
        // The request is only queued; this method neither waits for nor returns a result.
        RequestManager2.activity.addRequestToRequestCache(req);
    }

    /**
     * 3、跳转基金首页
     */
    public static void openRealHome(String name, String userid) {
        // When the bind check returns true the home page is not opened; only a false return lets
        // the flow continue.
        if (RequestManager2.activity.moveFundBindStep()) {
            return;
        }
        // Only the signed-in user's own id opens the page; any other id, including null, ends the
        // call with no feedback.
        if (UserSessionManager.isCurrentUser(userid)) {
            ActivityRequestContext initRequest = new ActivityRequestContext();
            initRequest.setMainTitleName(name);
            initRequest.setUserId(userid);
            RequestManager2.activity.moveNextActivity(FundRealHomeActivity.class, initRequest);
        }
    }

    /**
     * 4、交易密码dialog
     */
    public static void showPayPwdDialog(Handler pwdHandler) {
        // A new dialog is built on the current activity on each call; pwdHandler, given to its
        // constructor, is the only link back to the caller.
        new FundPayPwdDialog(RequestManager2.activity, pwdHandler).show();
    }

    /**
     * 5、跳转认购赎回支付页（如果没有绑户、绑银行卡，则跳转到绑定流程）
     */
    public static void openTabOperate(FundRealCompoundData data, int type) {
        // Fixes the page to PAGE_REAL_HOME, which sends the call through the bind check in
        // openTabOperateByPage.
        openTabOperateByPage(data, type, PAGE_REAL_HOME);
    }

    /**
     * 6、跳转持仓详情页
     */
    public static void openPositionDetail(FundRealCompoundData data, String userId, int curPage) {
        // data must not be null; its list id, codes, name and market are copied field by field
        // into the context.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setId(data.getListID());//持仓id
        initRequest.setInnerCode(data.getInnerCode());
        initRequest.setStockCode(data.getFundcode());
        initRequest.setStockName(data.getFundname());
        initRequest.setStockMark(data.getMarket());
        initRequest.setUserId(userId);
        initRequest.setType(curPage);//返回页面参考入参
        RequestManager2.activity.moveNextActivity(FundRealPositionDetailActivity.class, initRequest);
    }

    /**
     * 7、跳转交易记录页面
     */
    public static void openRealRecord(int curPage) {
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setType(curPage);//返回页面参考入参
        RequestManager2.activity.moveNextActivity(FundRealRecordActivity.class, initRequest);
    }

    /**
     * 8、跳转基金转换
     * strInCode - 转入基金代码
     * strInFund - 转入基金名称
     * strOutCode - 转出基金代码
     * strOutFund - 转出基金名称
     */
    public static void openTransform(String strInCode, String strInFund, String strOutCode, String strOutFund) {
        // Empty codes on either side end the call silently, and then equal codes show a toast. All
        // three checks run before the bind check, so invalid input never reaches moveFundBindStep.
        if (CommonUtils.isEmpty(strInCode)) return;
        if (CommonUtils.isEmpty(strOutCode)) return;
        if (strInCode.equals(strOutCode)) {
            ToastTool.showToast("不支持同基金的转换");
            return;
        }
        if (RequestManager2.activity.moveFundBindStep()) {
            return;
        }
        ActivityRequestContext initRequest = new ActivityRequestContext();
        // The incoming fund rides in parentId and relationName and the outgoing fund in stockCode
        // and stockName, reusing general-purpose context fields.
        initRequest.setParentId(strInCode);
        initRequest.setRelationName(strInFund);
        initRequest.setStockCode(strOutCode);
        initRequest.setStockName(strOutFund);
        RequestManager2.activity.moveNextActivity(FundRealTransformActivity.class, initRequest);
    }

    /**
     * 9、跳转交易记录详情页面
     * <p>
     * id - 交易id
     * 返回数据刷新
     */
    public static void openRecordDetailForResult(String id, int curPage, int transtype) {
        // Unlike openRecordDetail, the context is packed into the Intent here so the page can be
        // started for a result with REQUEST_RECORD_DETAIL; putSerializable requires the context to
        // be Serializable.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setId(id);
        initRequest.setCurPage(curPage);//返回
        initRequest.setType(transtype);//查看类型的交易记录
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", initRequest);
        Intent mIntent = new Intent(RequestManager2.activity, FundRecordDetailActivity.class);
        mIntent.putExtras(bundle);
        RequestManager2.activity.startActivityForResult(mIntent, REQUEST_RECORD_DETAIL);
    }

    /**
     * 10、跳转交易记录详情页面
     * <p>
     * id - 交易id
     * parent id是操作类型
     */
    public static void openRecordDetail(String id, int curPage, int transtype, String operate) {
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setId(id);
        initRequest.setCurPage(curPage);//返回
        initRequest.setType(transtype);//查看类型的交易记录
        // The operate string travels in parentId, the same field that holds the incoming fund code
        // in openTransform.
        initRequest.setParentId(operate);
        RequestManager2.activity.moveNextActivity(FundRecordDetailActivity.class, initRequest);
    }

    /**
     * Opens the rise/fall list: curPage goes into type, type into timeType, plus the id and title.
     * No bind or login check is made before the page opens.
     */
    public static void openRiseDownList(int curPage, int type, String id, String title) {
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setType(curPage);
        initRequest.setTimeType(type);
        initRequest.setId(id);
        initRequest.setTitle(title);
        RequestManager2.activity.moveNextActivity(FundRiseDownListActivity.class, initRequest);
    }


    /**
     * 11、跳转风险测试页面，未传地址时使用默认地址
     */
    public static void openRiskTest(int curPage, String testurl) {
        // Default used when testurl is null or empty; openFundWeb then appends the user token, and
        // curPage becomes its click-source type. Example: openRiskTest(PAGE_RISK_TEST, null) opens
        // the default page with type 1005.
        String url = "https://h5.stockapp.example/appinline/fund-risk/index.html";
        if (!CommonUtils.isEmpty(testurl)) {
            url = testurl;
        }
        openFundWeb("风险测试", url, curPage);
    }

    /**
     * 12、跳转定投详情页面
     */
    public static void openScheduleDetail(FundRealCompoundData data, int curPage) {
        ActivityRequestContext initRequest = new ActivityRequestContext();
        // The same data is carried twice, inside the context through setParcelData and as its own
        // extra under "serializable", so both objects must be Serializable for putSerializable.
        initRequest.setParcelData(data);
        initRequest.setType(curPage);
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("initRequest", initRequest);
        mBundle.putSerializable("serializable", data);
        intent.putExtras(mBundle);
        intent.setClass(RequestManager2.activity, FundScheduleDetailActivity.class);
        // Started with startActivity, so no result returns to the caller, and no bind check is
        // made on this path.
        RequestManager2.activity.startActivity(intent);
    }

    /**
     * 13、定投查看
     */
    public static void openScheduleFinish(FundRealCompoundData data, int curPage) {
        // Builds the extras exactly as openScheduleDetail does; only the target screen differs.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setParcelData(data);
        initRequest.setType(curPage);
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("initRequest", initRequest);
        mBundle.putSerializable("serializable", data);
        intent.putExtras(mBundle);
        intent.setClass(RequestManager2.activity, FundScheduleFinishActivity.class);
        RequestManager2.activity.startActivity(intent);
    }

    /**
     * 14、跳转定投详情/操作页面（如果没有绑户、绑银行卡，则跳转到绑定流程）
     */
    public static void openScheduleByStatus(FundRealCompoundData data, String scheduleStatus) {
        // The bind check runs here and runs again inside openScheduleOperate on the else branch;
        // the detail branch is reached only after this first check returns false.
        if (RequestManager2.activity.moveFundBindStep()) {
            return;
        }
        // The string compare is written with the literal first, so null is allowed: status "1"
        // opens the detail page with YES (1) as curPage, and any other status, null included,
        // opens the operate page in OPERATE_SCHEDULE (3) mode.
        if ("1".equals(scheduleStatus)) {
            openScheduleDetail(data, YES);
        } else {
            openScheduleOperate(data, OPERATE_SCHEDULE);
        }
    }

    /**
     * 15、进入定投首页
     */
    public static void openScheduleHome() {
        // Same bind gate as the other schedule entries; the home page is opened with an empty
        // context.
        if (RequestManager2.activity.moveFundBindStep()) {
            return;
        }
        ActivityRequestContext initRequest = new ActivityRequestContext();
        RequestManager2.activity.moveNextActivity(FundScheduleHomeActivity.class, initRequest);
    }

    /**
     * 16、跳转定投操作页面
     */
    public static void openScheduleOperate(FundRealCompoundData data, int type) {
        if (RequestManager2.activity.moveFundBindStep()) {
            return;
        }
        // Only the operation type goes into the context; the fund is passed separately under the
        // "serializable" key.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setType(type);
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("initRequest", initRequest);
        mBundle.putSerializable("serializable", data);
        intent.putExtras(mBundle);
        intent.setClass(RequestManager2.activity, FundScheduleOperateActivity.class);
        RequestManager2.activity.startActivity(intent);
    }

    /**
     * 17、转换搜索页面
     */
    public static void openTransformSearch(FundRealCompoundData data, int type) {
        // Copies the four fund identifiers from data, which must not be null, and passes type
        // through unchanged as the context type.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setInnerCode(data.getInnerCode());
        initRequest.setStockCode(data.getFundcode());
        initRequest.setStockName(data.getFundname());
        initRequest.setStockMark(data.getMarket());
        initRequest.setType(type);
        RequestManager2.activity.moveNextActivity(FundTransformSearchActivity.class, initRequest);
    }

    /**
     * 18、橱窗页面
     */
    public static void openShopWindow() {
        ActivityRequestContext initRequest = new ActivityRequestContext();
        RequestManager2.activity.moveNextActivity(FundShopWindowActivity.class, initRequest);
    }

    /**
     * 19、跳转TAB操作页面（如果没有绑户、绑银行卡，则跳转到绑定流程）
     */
    public static void openTabOperateByPage(FundRealCompoundData data, int type, int page) {
        // Fund fields are copied before the switch so every branch that opens a page sends the
        // same context.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setInnerCode(data.getInnerCode());
        initRequest.setStockCode(data.getFundcode());
        initRequest.setStockName(data.getFundname());
        initRequest.setStockMark(data.getMarket());
        initRequest.setType(type);//买入
        initRequest.setCurPage(page);//点击类型
        // page picks the gate. 1000 opens the tab page with no bind check, PAGE_REAL_HOME (1001)
        // and PAGE_BUY_SELL (1002) open it only when the bind check returns false, and any other
        // value opens nothing. Example: openTabOperate always passes 1001, so its calls are always
        // bind-checked.
        switch (page) {
            case 1000:
                RequestManager2.activity.moveNextActivity(FundTabOperateActivity.class, initRequest);
                break;
            case PAGE_REAL_HOME://实盘页面
            case PAGE_BUY_SELL://认购赎回
                if (RequestManager2.activity.moveFundBindStep()) {
                    return;
                }
                RequestManager2.activity.moveNextActivity(FundTabOperateActivity.class, initRequest);
                break;
        }
    }

    /**
     * 20、跳转TAB操作页面（如果没有绑户、绑银行卡，则跳转到绑定流程）
     */
    public static void openTabOperateWithData(String innerCode, String fundcode, String fundname, String market, int type, int page) {
        // Wraps loose fund fields in a new FundRealCompoundData so string-based callers go through
        // the same switch in openTabOperateByPage.
        FundRealCompoundData data = new FundRealCompoundData();
        data.setInnerCode(innerCode);
        data.setFundcode(fundcode);
        data.setFundname(fundname);
        data.setMarket(market);
        openTabOperateByPage(data, type, page);
    }

    /**
     * 21、跳转基金记录页面
     */
    public static void openTabRecord(int curPage){
        // curPage is stored as type, matching the other record pages.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setType(curPage);
        RequestManager2.activity.moveNextActivity(FundTabRecordActivity.class, initRequest);
    }

    /**
     * 22、跳转交易详情页面
     * <p>
     * id - 交易id
     * 返回数据刷新
     */
    public static void openTradeDetailForResult(String id, int transtype, int curPage, String operate, String market) {
        // operate goes into fundOperateIndex and market into stockMark. The result returns under
        // REQUEST_RECORD_DETAIL, the same code openRecordDetailForResult uses.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setId(id);
        initRequest.setType(transtype);//查看类型的交易记录
        initRequest.setCurPage(curPage);//返回
        initRequest.setFundOperateIndex(operate);//跳转时显示哪个操作页
        initRequest.setStockMark(market);
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", initRequest);
        Intent mIntent = new Intent(RequestManager2.activity, FundTradeDetailActivity.class);
        mIntent.putExtras(bundle);
        RequestManager2.activity.startActivityForResult(mIntent, REQUEST_RECORD_DETAIL);
    }

    /**
     * 23、跳转组合购买页面
     */
    public static void openUniteOperateByGroup(String id) {
        // Only the group id is set on a new data object. The bind check happens inside
        // openUniteOperate, which opens in OPERATE_BUY (1) mode.
        FundRealCompoundData data = new FundRealCompoundData();
        data.setGroupid(id);
        openUniteOperate(data, OPERATE_BUY);
    }

    /**
     * 24、跳转组合详情页面
     */
    public static void openUniteDetail(FundRealCompoundData data, int curPage) {
        // Same double carry of data as the schedule pages: once in the context and once under
        // "serializable". No bind check on this path.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setParcelData(data);
        initRequest.setType(curPage);
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("initRequest", initRequest);
        mBundle.putSerializable("serializable", data);
        intent.putExtras(mBundle);
        intent.setClass(RequestManager2.activity, FundUniteDetailActivity.class);
        RequestManager2.activity.startActivity(intent);
    }

    /**
     * 25、基金组合列表
     */
    public static void openUniteHome(String id) {
        // Bind-gated; id is stored as the user id of the list page.
        if (RequestManager2.activity.moveFundBindStep()) {
            return;
        }
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setUserId(id);
        RequestManager2.activity.moveNextActivity(FundUniteHomeActivity.class, initRequest);

    }

    /**
     * 26、跳转组合简介页面
     */
    public static void openUniteNewProfile(FundRealCompoundData data) {
        // The context is left empty; the group reaches the page only through the "serializable"
        // extra.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("initRequest", initRequest);
        mBundle.putSerializable("serializable", data);
        intent.putExtras(mBundle);
        intent.setClass(RequestManager2.activity, FundUniteNewProfileActivity.class);
        RequestManager2.activity.startActivity(intent);
    }

    /**
     * 27、跳转组合购买页面
     */
    public static void openUniteOperate(FundRealCompoundData data, int type) {
        // Gate first: when the bind check returns true the purchase page is not started and the
        // prepared data is discarded.
        if (RequestManager2.activity.moveFundBindStep()) {
            return;
        }
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setType(type);
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("initRequest", initRequest);
        mBundle.putSerializable("serializable", data);
        intent.putExtras(mBundle);
        intent.setClass(RequestManager2.activity, FundUniteOperateActivity.class);
        RequestManager2.activity.startActivity(intent);
    }

    /**
     * 28、新增本地定投的基金
     */
    public static void addLocalSchedule(String innerCode) {
        // Null or empty codes are ignored, so no blank title enters the draft list.
        if (CommonUtils.isEmpty(innerCode)) {
            return;
        }
        // The fund code is stored as the draft's title, the field removeLocalSchedule and
        // isLocalSchedule match on.
        DraftLocalData data = new DraftLocalData();
        data.setTitle(innerCode);
        DraftManager.add(localScheduleKey, data);
    }

    /**
     * 29、跳转组合购买页面
     */
    public static void openUniteOperateByName(String name, String id, int index) {
        // Like openUniteOperateByGroup, but it also sets the group name and lets the caller choose
        // the mode through index.
        FundRealCompoundData data = new FundRealCompoundData();
        data.setName(name);
        data.setGroupid(id);
        openUniteOperate(data, index);
    }

    /**
     * 30、取消本地已选的定投基金
     */
    public static void removeLocalSchedule(String innerCode) {
        if (CommonUtils.isEmpty(innerCode)) {
            return;
        }
        // Removal matches by title, the field addLocalSchedule filled with the code.
        DraftManager.removeDraftByTitle(localScheduleKey, innerCode);
    }

    /**
     * 31、跳转组合简介页面
     */
    public static void openUniteProfile(FundRealCompoundData data) {
        // Same packing as openUniteNewProfile: empty context, data only under "serializable".
        ActivityRequestContext initRequest = new ActivityRequestContext();
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("initRequest", initRequest);
        mBundle.putSerializable("serializable", data);
        intent.putExtras(mBundle);
        intent.setClass(RequestManager2.activity, FundUniteProfileActivity.class);
        RequestManager2.activity.startActivity(intent);
    }


    /**
     * "item"参数拼接到加密数据中，其余参数作为url参数
     */
    public static String buildSignedUrl(String encrypts, String url, List<KeyValueData> params) {
        // The buffer collects only the non-"item" pairs, each prefixed with '&'; "item" values are
        // appended to encrypts instead, in list order.
        StringBuffer sb = new StringBuffer();
        for (KeyValueData keyValuePair : params) {
            // Example: encrypts "k" with params [item=a, page=2, item=b] ends with encrypts
            // "k&a&b" and a buffer of "&page=2".
            if ("item".equals(keyValuePair.getKey())) {
                encrypts = encrypts + "&" + keyValuePair.getValue();
            } else {
                sb.append("&");
                sb.append(keyValuePair.getKey());
                sb.append("=");
                sb.append(keyValuePair.getValue());
            }
        }
        // After the loop, the encoded data, session token, channel, version name and app type are
        // always appended, so the buffer is never empty even for an empty params list. Only the
        // data value goes through ResponseDecoder.encode; the others are appended as given.
        String args = sb.append("&")
                .append("data").append("=").append(ResponseDecoder.encode(encrypts))
                .append("&")
                .append("userToken").append("=").append(UserSessionManager.getUserToken())
                .append("&")
                .append("s").append("=").append(AppEnvironment.channel)
                .append("&")
                .append("version").append("=").append(AppEnvironment.versionName)
                .append("&")
                .append("packtype").append("=").append(AppEnvironment.appType).toString();

        // substring(1) drops the leading '&' left by the first pair, so the example yields
        // url?page=2&data=...&userToken=... . A null params list throws at the loop.
        return url + "?" + args.substring(1);
    }

    /*************************************************************************
     * 二级跳转
     **************************************************************************/

    /**
     * 跳转虚拟组合首页
     *
     * @param accountId 组合ID
     * @param userId    用户id
     * @param fId       跟投fid
     */
    public static void openVirtualHome(String accountId, String userId, String fId) {
        // Delegates with OPERATE_DEFAULT (0) as the page type, which also records fId in
        // virtualFid.
        openVirtualHomeWithType(accountId, userId, fId, OPERATE_DEFAULT);
    }

    /**
     * 跳转调仓记录页面
     *
     * @param accountId 组合id
     * @param groupId   分组id
     */
    public static void openAdjustList(String accountId, String groupId, int pageType) {
        // accountId rides in id and groupId in fid; openAdjustListWithTime builds the same context
        // plus a time.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setId(accountId);
        initRequest.setFid(groupId);
        initRequest.setType(pageType);
        RequestManager2.activity.moveNextActivity(FundAdjustListActivity.class, initRequest);
    }

    /*************************************************************************
     * 三级跳转
     **************************************************************************/

    /**
     * 跳转虚拟组合首页
     *
     * @param accountId 组合ID
     * @param userId    用户id
     * @param fId       跟投fid
     * @param pageType  页面类型
     */
    public static void openVirtualHomeWithType(String accountId, String userId, String fId, int pageType) {
        // Static side effect: the latest fId is kept in virtualFid after the page opens, and every
        // call overwrites it, even with null.
        virtualFid = fId;
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setId(accountId);
        initRequest.setUserId(userId);
        initRequest.setFid(fId);
        initRequest.setCurPage(pageType);
        RequestManager2.activity.moveNextActivity(FundVirtualHomeActivity.class, initRequest);
    }

    /**
     * 跳转调仓记录页面
     *
     * @param accountId 组合id
     * @param groupId   分组id
     * @param timeStamp 时间
     */
    public static void openAdjustListWithTime(String accountId, String groupId, String timeStamp, int pageType) {
        // Same fields as openAdjustList; timeStamp is passed through as a string without parsing.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setId(accountId);
        initRequest.setFid(groupId);
        initRequest.setType(pageType);
        initRequest.setTime(timeStamp);
        RequestManager2.activity.moveNextActivity(FundAdjustListActivity.class, initRequest);
    }

    /**
     * 跳转虚拟首页或授权页
     *
     * @param accountId 组合id
     * @param userId    用户id
     * @param fId       跟投fid
     */
    public static void openVirtualOrAuth(String accountId, String userId, String fId) {
        // The signed-in user's own account opens the virtual home. Any other user opens the
        // authorised follow page keyed only by fId, so accountId and userId are dropped on that
        // path.
        if (UserSessionManager.isCurrentUser(userId)) {
            openVirtualHome(accountId, userId, fId);
        } else {
            openAuthPortfolio(fId);
        }
    }

    /**
     * 三级跳转：跳转资产首页
     */
    public static void openAssetHome(String userId) {
        // The argument 3 is passed to toLoginPage as given; when the call returns true no page
        // opens.
        if (UserSessionManager.toLoginPage(RequestManager2.activity, 3)) {
            return;
        }
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setUserId(userId);
        RequestManager2.activity.moveNextActivity(FundAssetNewHomeActivity.class, initRequest);
    }

    /**
     * 跳转组合详情页面，自己的组合跳转虚拟组合首页
     *
     * @param title     标题
     * @param accountId 组合ID
     * @param userId    用户id
     * @param tradeType 组合类别
     */
    public static void openPortfolioWithTitle(String title, String accountId, String userId, int tradeType) {
        // An empty user id or another user's id opens the plain portfolio page with no login
        // check. Only the signed-in user's own id reaches the login check and then the virtual
        // home. Unlike openVirtualHomeWithType, this path leaves virtualFid untouched.
        if (CommonUtils.isEmpty(userId) || !UserSessionManager.isCurrentUser(userId)) {
            ActivityRequestContext initRequest = new ActivityRequestContext();
            initRequest.setMainTitleName(title);
            initRequest.setId(accountId);
            initRequest.setUserId(userId);
            initRequest.setUserTradeType(tradeType);
            RequestManager2.activity.moveNextActivity(FundPortfolioActivity.class, initRequest);
        } else {
            if (UserSessionManager.toLoginPage(RequestManager2.activity, 3)) {
                return;
            }
            ActivityRequestContext initRequest = new ActivityRequestContext();
            initRequest.setMainTitleName(title);
            initRequest.setId(accountId);
            initRequest.setUserId(userId);
            initRequest.setUserTradeType(tradeType);
            RequestManager2.activity.moveNextActivity(FundVirtualHomeActivity.class, initRequest);
        }
    }

    /**
     * 三级跳转;跳转授权跟投组合页面
     *
     * @param fId 跟投fid
     */
    public static void openAuthPortfolio(String fId) {
        // Only fId is passed, with no login or bind check.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setFid(fId);
        RequestManager2.activity.moveNextActivity(FundAuthPortfolioNewActivity.class, initRequest);

    }

    /**
     * 三级跳转：跳转Web公共页面
     */
    public static void openWebPage(String name, String url) {
        // A null or empty url opens nothing. The token is appended after a literal '?', so url
        // must not carry a query string of its own.
        if (CommonUtils.isEmpty(url)) {
            return;
        }
        String parmaucurl = url + "?usertoken=" + UserSessionManager.getUserToken();
        ActivityRequestContext initRequest = new ActivityRequestContext();
        // -1 is set as the request id for web pages, as openFundWeb also does.
        initRequest.setRequestID(-1);
        initRequest.setTitle(name);
        initRequest.setUrl(parmaucurl);
        RequestManager2.activity.moveNextActivity(WebActivity.class, initRequest);
    }

    /**
     * 三级跳转：跳转授权虚拟组合列表
     *
     * @param accountId 组合id
     * @param userId    用户id
     */
    public static void openAuthVirtualList(String accountId, String userId) {
        // Runs no checks of its own; openPortfolioForAuth and openVirtualForUser decide when this
        // list applies.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setId(accountId);
        initRequest.setUserId(userId);
        RequestManager2.activity.moveNextActivity(FundAuthVirtualListActivity.class, initRequest);
    }


    /**
     * 跳转更改组合名称页面
     *
     * @param pageType  页面状态
     * @param accountId 组合id
     * @param titleName 标题
     * @param groupId   分组id
     */
    public static void openPortfolioEdit(int pageType, String accountId, String titleName, String groupId) {
        // groupId goes into fid, matching the other portfolio pages.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setType(pageType);
        initRequest.setId(accountId);
        initRequest.setTitle(titleName);
        initRequest.setFid(groupId);
        RequestManager2.activity.moveNextActivity(FundPortfolioEditActivity.class, initRequest);
    }

    /*************************************************************************
     * 四级跳转
     **************************************************************************/

    /**
     * 四级跳转：跳转绑定步骤流程页面
     *
     * @param stepPosition 当前步骤
     */
    public static void openBindSteps(int stepPosition) {
        // stepPosition is stored as index, the step the bind page is opened at.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setIndex(stepPosition);
        RequestManager2.activity.moveNextActivity(FundBindStepsActivity.class,initRequest);
    }


    /**
     * 四级跳转：跳转排行榜页面
     *
     * @param type 排名类型
     */
    public static void openRankList(int type) {
        ActivityRequestContext initRequest=new ActivityRequestContext();
        initRequest.setType(type);
        RequestManager2.activity.moveNextActivity(FundRankListActivity.class, initRequest);
    }


    /**
     * 四级跳转：资产详情页面
     *
     * @param data         列表数据
     * @param title        标题
     * @param pageType     返回页面参考值
     * @param stepPosition 类型
     */
    public static void openCashDetail(FundRealCompoundData data, String title, int pageType, int stepPosition) {
        // pageType goes into curPage and stepPosition into type. Several other pages put the
        // return page in type instead, so keep this mapping when adding callers.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setParcelData(data);
        initRequest.setTitle(title);
        initRequest.setCurPage(pageType);//返回页面参考值
        initRequest.setType(stepPosition);
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("initRequest", initRequest);
        mBundle.putSerializable("serializable", data);
        intent.putExtras(mBundle);
        intent.setClass(RequestManager2.activity, FundCashDetailActivity.class);
        RequestManager2.activity.startActivity(intent);
    }

    /**
     * 四级跳转：跳转专题页面
     *
     * @param id 专题id
     */
    public static void openSpecialTopic(String id) {
        ActivityRequestContext initRequest=new ActivityRequestContext();
        initRequest.setId(id);
        RequestManager2.activity.moveNextActivity(FundSpecialTopicActivity.class, initRequest);
    }

    /**
     * 四级跳转：跳转个人首页,可能有绑户流程
     */
    public static void openCashHome() {
        // Bind-gated, and the user id comes from the session rather than from a parameter, unlike
        // openCashHomeByUser.
        if (RequestManager2.activity.moveFundBindStep()) {
            return;
        }
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setUserId(UserSessionManager.getUserId());
        initRequest.setType(PAGE_REAL_HOME);
        RequestManager2.activity.moveNextActivity(FundCashHomeActivity.class, initRequest);
    }

    /**
     * 四级跳转：跳转专题列表页面
     *
     * @param id 专题id
     */
    public static void openTopicList(String id) {
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setId(id);
        RequestManager2.activity.moveNextActivity(FundTopicListActivity.class, initRequest);
    }

    /**
     * 四级跳转：跳转个人首页(不考虑绑户)
     *
     * @param index 初始显示index
     */
    public static void openCashHomeByIndex(int index) {
        // Gated by login instead of by the bind check; index chooses the initially shown page.
        if (UserSessionManager.toLoginPage(RequestManager2.activity, 3)) {
            return;
        }
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setIndex(index);//初始显示哪一页
        initRequest.setType(PAGE_REAL_HOME);//返回页面参考值
        RequestManager2.activity.moveNextActivity(FundCashHomeActivity.class, initRequest);
    }

    /**
     * 四级跳转：判断本地支持定投的基金列表是否包含当前基金
     */
    public static boolean isLocalSchedule(String innerCode) {
        // Returns false for an empty code, a null list or an empty list (size below YES, that is
        // below 1); otherwise a plain contains on the stored titles. getDraftTitles is called once
        // per test, up to three times.
        if (CommonUtils.isEmpty(innerCode)) {
            return false;
        }
        if (DraftManager.getDraftTitles(localScheduleKey) == null || DraftManager.getDraftTitles(localScheduleKey).size() < YES){
            return false;
        }
        return DraftManager.getDraftTitles(localScheduleKey).contains(innerCode);
    }

    /**
     * 四级跳转：跳转个人中心基金主页(不考虑绑户)
     */
    public static void openCashHomeByUser(String id) {
        // Same gate and return type as openCashHomeByIndex, but sets a chosen user id instead of
        // an index.
        if (UserSessionManager.toLoginPage(RequestManager2.activity, 3)) {
            return;
        }
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setUserId(id);
        initRequest.setType(PAGE_REAL_HOME);//返回页面参考值
        RequestManager2.activity.moveNextActivity(FundCashHomeActivity.class, initRequest);
    }

    /*************************************************************************
     * 请求跳转
     **************************************************************************/

    /**
     * 直接请求：基金购买
     */
    public static void requestBuyFund(String money, String fundCode, String accountPwd, String payType) {
        // Positional items in the order money, fund code, password, pay type; requestSellFund
        // sends the same order under a different id string.
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("item",money));
        params.add(new KeyValueData("item",fundCode));
        params.add(new KeyValueData("item",accountPwd));
        params.add(new KeyValueData("item",payType));
        ActivityRequestContext req=new ActivityRequestContext();
        req.setRequestID(295);
        req.setId("buyfundnew");
        req.setKeyValueDatas(params);
        RequestManager2.activity.addRequestToRequestCache(req);
    }

    /**
     * 四级跳转：跳转资金记录页面
     */
    public static void openCashRecord() {
        ActivityRequestContext initRequest = new ActivityRequestContext();
        RequestManager2.activity.moveNextActivity(FundCashRecordActivity.class, initRequest);
    }

    /**
     * 直接请求：组合购买
     */
    public static void requestBuyUnite(String money, String fundCode, String accountPwd, String payType) {
        // Group purchase orders the items differently from the fund calls: fund code, money, pay
        // type, then password. requestSellGroup uses this same order.
        LogUtil.debug("requestBuyUnite", "requestBuyUnite--");
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("item",fundCode));
        params.add(new KeyValueData("item",money));
        params.add(new KeyValueData("item",payType));
        params.add(new KeyValueData("item",accountPwd));
        ActivityRequestContext req=new ActivityRequestContext();
        req.setRequestID(342);
        req.setId("buygroup");
        req.setKeyValueDatas(params);
        RequestManager2.activity.addRequestToRequestCache(req);
    }

    /**
     * 四级跳转：跳转基金首发页面
     */
    public static void openDebut(String stockid, String outcode, String code, String market) {
        // outcode goes into stockCode and code into stockName, so the parameter named code lands
        // in the name field.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setInnerCode(stockid);
        initRequest.setStockCode(outcode);
        initRequest.setStockName(code);
        initRequest.setStockMark(market);
        RequestManager2.activity.moveNextActivity(FundDebutActivity.class, initRequest);
    }

    /**
     * 直接请求：基金信息
     *
     * @param fundcode 基金代码
     * @param type     类型
     */
    public static void requestFundInfo(String fundcode, String type) {
        // Empty fund codes end the call. This request uses the named keys fundcode and type
        // instead of positional "item" entries and sets no id string.
        if (CommonUtils.isEmpty(fundcode)) {
            return;
        }
        List<KeyValueData> params = new ArrayList<>();
        ActivityRequestContext req=new ActivityRequestContext();
        req.setRequestID(304);
        params.add(new KeyValueData("fundcode",fundcode));
        params.add(new KeyValueData("type",type));
        req.setKeyValueDatas(params);
        RequestManager2.activity.addRequestToRequestCache(req);
    }

    /**
     *  四级跳转：跳转基金Web页面
     * @param name  标题
     * @param url  url
     * @param type 点击来源
     */
    public static void openFundWeb(String name, String url, int type){
        // Same token append as openWebPage, but it opens the fund web screen and also stores the
        // click source in type.
        if (CommonUtils.isEmpty(url)) {
            return;
        }
        String parmaucurl = url + "?usertoken=" + UserSessionManager.getUserToken();
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setType(type);
        initRequest.setRequestID(-1);
        initRequest.setTitle(name);
        initRequest.setUrl(parmaucurl);
        RequestManager2.activity.moveNextActivity(FundWebActivity.class, initRequest);
    }

    /**
     * 直接请求：A系列的空数据请求
     */
    public static void requestEmptyListA() {
        // An empty list is still attached, and no id is set, so the request number 352 alone
        // identifies this request.
        List<KeyValueData> params = new ArrayList<>();
        ActivityRequestContext req=new ActivityRequestContext();
        req.setRequestID(352);
        req.setKeyValueDatas(params);
        RequestManager2.activity.addRequestToRequestCache(req);
    }

    /**
     * 跳转基金组合列表
     */
    public static void openUniteList() {
        ActivityRequestContext initRequest = new ActivityRequestContext();
        RequestManager2.activity.moveNextActivity(FundUniteListNewActivity.class, initRequest);
    }

    /**
     * 直接请求：B系列的空数据请求
     */
    public static void requestEmptyListB() {
        // Same empty-list pattern as requestEmptyListA, under number 343.
        List<KeyValueData> params = new ArrayList<>();
        ActivityRequestContext req=new ActivityRequestContext();
        req.setRequestID(343);
        req.setKeyValueDatas(params);
        RequestManager2.activity.addRequestToRequestCache(req);

    }


    /**
     * 跳转选择列表
     */
    public static void openSelectList() {
        ActivityRequestContext initRequest = new ActivityRequestContext();
        RequestManager2.activity.moveNextActivity(FundSelectListActivity.class, initRequest);
    }

    /**
     * 直接请求：买入赎回预购
     */
    public static void requestBuyOrSellFundInfo(String id, int operate) {
        // The fund id is the single positional item, and 298 is used for both directions.
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("item",id));
        ActivityRequestContext req=new ActivityRequestContext();
        req.setRequestID(298);
        req.setKeyValueDatas(params);

        // OPERATE_BUY and OPERATE_SELL choose the id string; any other operate value leaves the id
        // unset and still queues the request.
        switch (operate) {
            case OPERATE_BUY:
                req.setId("getbuyfundinfo");
                break;
            case OPERATE_SELL:
                req.setId("getsellfundinfonew");
                break;
        }
        RequestManager2.activity.addRequestToRequestCache(req);
    }



    /**
     * 已授权跳转授权虚拟组合列表，否则跳转组合页面
     *
     * @param accountId      组合id
     * @param userId         用户id
     * @param isAuthFundUser 是否授权
     * @param fid            跟投fid
     */
    public static void openPortfolioForAuth(String accountId, String userId, String isAuthFundUser, String fid) {
        // Only the exact string "1" counts as authorised; null or any other value falls through to
        // the portfolio page opened by fid.
        if ("1".equals(isAuthFundUser)) {
            openAuthVirtualList(accountId, userId);
        } else {
            openPortfolioByFid(accountId, fid, userId);
        }
    }

    /**
     * 直接请求：转换预购
     */
    public static void requestTransferFundInfo(String outcode, String incode) {
        // Out code before in code; requestTransfer repeats this order as its first two items under
        // the same number 306.
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("item",outcode));
        params.add(new KeyValueData("item",incode));

        ActivityRequestContext req=new ActivityRequestContext();
        req.setRequestID(306);
        req.setId("gettrafundinfo");
        req.setKeyValueDatas(params);
        RequestManager2.activity.addRequestToRequestCache(req);

    }

    /**
     * 已授权跳转授权跟投组合页面，否则跳转组合页面
     *
     * @param accountId      组合id
     * @param userId         用户id
     * @param isAuthFundUser 是否授权
     * @param fId            跟投fid
     */
    public static void openAuthOrPortfolio(String accountId, String userId, String isAuthFundUser, String fId) {
        // Same test as openPortfolioForAuth, but the authorised branch opens the follow page by
        // fId instead of the virtual list.
        if ("1".equals(isAuthFundUser)) {
            openAuthPortfolio(fId);
        } else {
            openPortfolioByFid(accountId, fId, userId);
        }
    }

    /**
     * 直接请求：组合买入赎回预购
     */
    public static void requestBuyOrSellGroupInfo(String id, int operate) {
        // Group counterpart of requestBuyOrSellFundInfo under 342; an unmatched operate again
        // queues the request without an id.
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("item",id));
        ActivityRequestContext req=new ActivityRequestContext();
        req.setRequestID(342);
        req.setKeyValueDatas(params);

        switch (operate) {
            case OPERATE_BUY:
                req.setId("getbuygroupinfonew");
                break;
            case OPERATE_SELL:
                req.setId("getsellgroupinfonew");
                break;
        }
        RequestManager2.activity.addRequestToRequestCache(req);
    }

    /**
     * 已授权跳转授权虚拟组合列表，否则跳转虚拟首页
     *
     * @param accountId      组合id
     * @param userId         用户id
     * @param isAuthFundUser 是否授权
     */
    public static void openVirtualForUser(String accountId, String userId, String isAuthFundUser) {
        // The login check comes before the authorisation flag is read. The non-authorised path
        // passes a null fid, which also resets virtualFid to null.
        if (UserSessionManager.toLoginPage(RequestManager2.activity, 3)) {
            return;
        }
        if ("1".equals(isAuthFundUser)) {
            openAuthVirtualList(accountId, userId);
        } else {
            openVirtualHome(accountId, userId, null);
        }
    }

    /**
     * 直接请求：C系列的空数据请求
     */
    public static void requestEmptyListC() {
        // Same empty-list pattern as requestEmptyListA, under number 373.
        List<KeyValueData> params = new ArrayList<>();
        ActivityRequestContext req=new ActivityRequestContext();
        req.setRequestID(373);
        req.setKeyValueDatas(params);
        RequestManager2.activity.addRequestToRequestCache(req);
    }

    /**
     * 跳转支付渠道页面
     *
     * @param title 标题
     * @param type  返回参考值
     */
    public static void openPayChannel(String title, int type) {
        // Started for a result with REQUEST_PAY_CHANNEL (1003), so the outcome returns to the
        // calling activity's result handler under that code.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setTitle(title);
        initRequest.setType(type);//返回页面参考值
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", initRequest);
        Intent mIntent = new Intent(RequestManager2.activity, FundPayChannelActivity.class);
        mIntent.putExtras(bundle);
        RequestManager2.activity.startActivityForResult(mIntent, REQUEST_PAY_CHANNEL);
    }

    /**
     *基金赎回
     */
    public static void requestSellFund(String money, String fundCode, String accountPwd, String payType) {
        // Same item order and request number as requestBuyFund; only the id string differs.
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("item",money));
        params.add(new KeyValueData("item",fundCode));
        params.add(new KeyValueData("item",accountPwd));
        params.add(new KeyValueData("item",payType));
        ActivityRequestContext req=new ActivityRequestContext();
        req.setRequestID(295);
        req.setKeyValueDatas(params);
        req.setId("sellfundnew");
        RequestManager2.activity.addRequestToRequestCache(req);
    }

    /**
     * 弹出FundPopDialogActivity
     * @param title 动画id
     * @param type 动画类型
     */
    public static void openPopDialog(String title,int type){
        // Opened through moveNextActivity like an ordinary page, with no gate.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setTitle(title);//动画id
        initRequest.setType(type);//动画类型
        RequestManager2.activity.moveNextActivity(FundPopDialogActivity.class, initRequest);
    }

    /**
     * 组合赎回
     */
    public static void requestSellGroup(String money, String fundCode, String accountPwd, String payType) {
        // Same item order and number as requestBuyUnite; only the id string differs.
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("item",fundCode));
        params.add(new KeyValueData("item",money));
        params.add(new KeyValueData("item",payType));
        params.add(new KeyValueData("item",accountPwd));
        ActivityRequestContext req=new ActivityRequestContext();
        req.setRequestID(342);
        req.setKeyValueDatas(params);
        req.setId("sellgroupnew");
        RequestManager2.activity.addRequestToRequestCache(req);
    }

    /**
     * 三级跳转：跳转组合详情页面
     *
     * @param accountId 组合ID
     * @param fid       跟投fid
     * @param userId    用户id
     */
    public static void openPortfolioByFid(String accountId, String fid, String userId) {
        // No login or bind check; reached directly or as the fallback of the two authorisation
        // switches above.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setId(accountId);
        initRequest.setFid(fid);
        initRequest.setUserId(userId);
        RequestManager2.activity.moveNextActivity(FundPortfolioActivity.class, initRequest);
    }

    /**
     * 直接请求：转换申请
     */
    public static void requestTransfer(String strOutCode, String strInCode, String money, String accountPwd) {
        // The dialog is shown before the request is queued, with OPERATE_DEFAULT (0) as its id;
        // nothing in this method dismisses it.
        RequestManager2.activity.showDialog(OPERATE_DEFAULT);
        List<KeyValueData> params = new ArrayList<>();
        // Four positional items: out code, in code, money, password.
        params.add(new KeyValueData("item",strOutCode));
        params.add(new KeyValueData("item",strInCode));
        params.add(new KeyValueData("item",money));
        params.add(new KeyValueData("item",accountPwd));
        ActivityRequestContext req=new ActivityRequestContext();
        req.setRequestID(306);
        req.setKeyValueDatas(params);
        req.setId("trans");
        RequestManager2.activity.addRequestToRequestCache(req);
    }

    /**
     * 跳转私募详情
     *
     * @param type 返回页面参考值
     * @param id   产品id
     */
    public static void openPrivateEquityDetail(int type, String id) {
        // type is the return-page value and id the product; no gate is applied.
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setType(type);
        initRequest.setId(id);
        RequestManager2.activity.moveNextActivity(FundPrivateEquityDetailActivity.class, initRequest);
    }

    /**
     * 基金公共直接请求：获取用户银行信息
     */
    public static void requestNewUserBank() {
        List<KeyValueData> params = new ArrayList<>();
        ActivityRequestContext req=new ActivityRequestContext();
        // Number 295 with an empty list; the id string is all that sets it apart from the other
        // 295 requests.
        req.setRequestID(295);
        req.setId("getnewuserbank");
        req.setKeyValueDatas(params);
        RequestManager2.activity.addRequestToRequestCache(req);
    }

    /**
     * 跳转私募页面
     */
    public static void openPrivateEquity(int type){
        ActivityRequestContext initRequest = new ActivityRequestContext();
        initRequest.setType(type);
        RequestManager2.activity.moveNextActivity(FundPrivateEquityActivity.class, initRequest);
    }


    /**
     * Delegates entirely to RequestManager2.initOpenAccountStep; no field of this class is reset.
     */
    public static void resetNavigation() {
        RequestManager2.initOpenAccountStep();
    }
}
