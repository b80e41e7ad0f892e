/*
 * Keeps three static in-memory lists of inner codes (my stocks, recently viewed stocks, recently
 * viewed funds), chosen by the TYPE_ constants through getStockList and saved to SharedPreferences
 * under keys from getPrefsKey. Add, delete and pin actions build key-value parameter lists and
 * either queue them on the activity's request cache (sendMyStockRequest, pinMyStock) or send them
 * at once through RxHttpRequest with a result callback. For a user who is not logged in, an add
 * checks the local my-stock count first: at exactly 5 the add still goes through and a login
 * prompt appears, and at 10 or more the add is refused with a prompt. The local lists are changed
 * separately from the server requests (recordStockCode, removeStockCode), and every path works on
 * the same static lists.
 */
package com.talrevel.stock.data.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.LoginDialogActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicImageActivity;
import com.talrevel.stock.data.entity.BaseDataResponse;
import com.talrevel.stock.data.entity.CommonData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.SearchResponse;
import com.talrevel.stock.data.entity.kotlinData.StockData;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.dialog.ConfirmDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的自选股 + 最近看过 最近看过基金管理器
 */
public class MyStockManager extends CollectRecordBase {

    /**
     * List selectors; getStockList and getPrefsKey treat any other value as TYPE_MY_STOCK.
     */
    public static final int TYPE_MY_STOCK    = 0;
    public static final int TYPE_RECENT_STOCK = 1;
    public static final int TYPE_RECENT_FUND  = 2;

    /** 未登录时自选数量达到此值，添加自选后提示登录 */
    private static final int LOGIN_PROMPT_COUNT = 5;

    /** 未登录时自选数量达到此值，不再添加并提示登录 */
    private static final int MAX_GUEST_COUNT = 10;

    // ---- 自选股对象缓存 ----
    public static List<StockDataContext> myStockList = new ArrayList<>();
    /** Copy of the shown list that a quote page fills just before opening the edit screen. */
    public static List<StockDataContext> tempList = new ArrayList<>();
    /**
     * Holds inner-code strings newest first, because recordStockCode always inserts at index 0.
     */
    private static List<String> myStockCodes = new ArrayList<>();
    private static List<String> recentStockCodes = new ArrayList<>();
    private static List<String> recentFundCodes = new ArrayList<>();
    public static String lastInnerCode;
    /** 港股行情提示页地址，自选列表接口返回；为空时不提示 */
    public static String hkWarnUrl;

    // ==================== 登录提示 ====================

    /**
     * 显示登录提示 Activity
     */
    private static void showLoginPrompt(SystemBasicActivity activity, String message) {
        // Opens the login dialog with the message as its title, then stores the current my-stock
        // list in string form on the application instance.
        ActivityRequestContext req = new ActivityRequestContext();
        req.setTitle(message);
        activity.moveNextActivity(LoginDialogActivity.class, req);
        MyApplication.getInstance().myStockTemp = getStockListString(TYPE_MY_STOCK);
    }

    // ==================== 发送自选/最近看过请求 ====================

    /**
     * 发送自选股相关请求（加入自选、删除自选、置顶等）
     */
    public static void sendMyStockRequest(SystemBasicActivity activity, int requestID, String innercode, String market, int shock, String groupId) {
        List<KeyValueData> lkv = new ArrayList<>();
        // An empty code ends the call for every request id except 95, which may be queued without
        // a code.
        if (CommonUtils.isEmpty(innercode) && requestID != 95) {
            return;
        }
        // Maps the request id to "op": 31→1, 95→2, 96→3, and 30→0 (set below together with an
        // optional groupid); any other id sends no op.
        if (requestID == 31) {
            lkv.add(new KeyValueData("op", 1));
        } else if (requestID == 95) {
            lkv.add(new KeyValueData("op", 2));
        } else if (requestID == 96) {
            lkv.add(new KeyValueData("op", 3));
        }
        if (requestID == 30) {
            lkv.add(new KeyValueData("op", 0));
            if (!CommonUtils.isEmpty(groupId)) {
                lkv.add(new KeyValueData("groupid", groupId));
            }
            // The guest check uses the local count before this add: a count of 5 shows the prompt
            // but still queues the request, a count of 6 to 9 queues without a prompt, and 10 or
            // more shows the prompt and queues nothing.
            if (!UserSessionManager.isLogin()) {
                int stockCount = getStockCount(TYPE_MY_STOCK);
                if (stockCount == LOGIN_PROMPT_COUNT) {
                    showLoginPrompt(activity, "马上登录，保存已添加自选股");
                } else if (stockCount >= MAX_GUEST_COUNT) {
                    showLoginPrompt(activity, "登录即可添加更多自选股 \n已添加自选股自动同步至账号下");
                    return;
                }
            }
        }
        ActivityRequestContext requestContext = new ActivityRequestContext(requestID);
        requestContext.setRequestID(requestID);
        requestContext.setFragmentRequest(true);
        // usertoken, code and autonum are appended after op and groupid, so every queued request
        // carries them whatever its id.
        lkv.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        lkv.add(new KeyValueData("code", innercode));
        lkv.add(new KeyValueData("autonum", shock));
        requestContext.setKeyValueDatas(lkv);
        // The request is only queued on the activity here; the local lists are left unchanged, so
        // callers update them on their own.
        activity.addRequestToRequestCache(requestContext);
    }

    // ==================== 自选股操作（结果回调方式） ====================

    /**
     * 通过回调方式更新自选股
     * @param isDelete true=删除自选, false=新增自选
     */
    public static void updateOptionalStock(boolean isDelete, String innercode, ResultListener l) {
        // Uses the same id/op pairs as sendMyStockRequest (delete is id 31 with op 1, add is id 30
        // with op 0), but sends the request at once instead of queuing it.
        List<KeyValueData> lkv = new ArrayList<>();
        lkv.add(new KeyValueData("op", isDelete ? 1 : 0));
        lkv.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        lkv.add(new KeyValueData("code", innercode));
        lkv.add(new KeyValueData("autonum", 0));
        RxHttpRequest.requestTyped(isDelete ? 31 : 30, lkv, BaseDataResponse.class, result -> {
            // A null result or any status other than "success" calls no listener.
            if (result == null) return;
            if ("success".equals(result.getStatus())) {
                if (l != null) {
                    // Only the add branch records the code locally; the delete branch reports
                    // false and leaves the local list unchanged.
                    if (isDelete) {
                        l.onResult(false);
                    } else {
                        recordStockCode(innercode, TYPE_MY_STOCK);
                        l.onResult(true);
                    }
                }
            }
        });
    }

    // ==================== 自选股列表存储 ====================

    /** 保存自选股列表到 SharedPreferences */
    public static void saveStockList(Context context, int type) {
         // Writes the in-memory list under the key from getPrefsKey; loadStockList reads it back
         // with the same key.
         String mystock = listToString(getStockList(type));
         SharedPreferencesManager.putStringPreference(context, getPrefsKey(type), mystock);
    }
    public static void saveAndReloadStockList(Context context, String mystock, int type) {
        // Replaces the stored string and then reloads it, so the in-memory list becomes whatever
        // the given string parses to.
        SharedPreferencesManager.putStringPreference(context, getPrefsKey(type), mystock);
        loadStockList(context, type);
    }

    /**
     * 发送自选股变化广播
     */
    public static void sendStockChangedBroadcast(String innerCode, boolean isOptional,
                                                 SystemBasicActivity activity) {
        // Receivers must match the action name and the "innerCode" and "isOptional" extra keys
        // used here.
        Intent intent = new Intent();
        intent.setAction("ACTION_MY_STOCK_UI");
        intent.putExtra("innerCode", innerCode);
        intent.putExtra("isOptional", isOptional);
        activity.sendBroadcast(intent);
    }

    /**
     * 更新「加自选」按钮的文字和图标
     * @param isOptional true=已在自选, false=未在自选
     */
    public static void updateMyStockButton(boolean isOptional, TextView tvMyStock, ImageView imgMyStock) {
        if (!isOptional) {
            if (tvMyStock != null)
                tvMyStock.setText("加自选");
            if (imgMyStock != null)
                imgMyStock.setImageResource(R.drawable.market_bottom_add);
        } else {
            if (tvMyStock != null)
                tvMyStock.setText("已自选");
            if (imgMyStock != null) {
                // When SKIN_MODE is 1 the night-named selected drawable is used; any other value
                // uses the default one.
                if (MyApplication.SKIN_MODE == 1) {
                    imgMyStock.setImageResource(R.drawable.market_bottom_add_selected_night);
                } else {
                    imgMyStock.setImageResource(R.drawable.market_bottom_add_selected);
                }
            }
        }
    }

    /**
     * 自选股置顶（发送请求 + Toast）
     */
    public static void pinMyStock(SystemBasicActivity activity, String innerCode) {
        // Queued under request id 96 but with op 4, whereas sendMyStockRequest gives id 96 op 3;
        // the toast appears as soon as the request is queued, and the local list order is not
        // changed.
        List<KeyValueData> lkv = new ArrayList<>();
        lkv.add(new KeyValueData("op", 4));
        ActivityRequestContext requestContext = new ActivityRequestContext(96);
        requestContext.setRequestID(96);
        requestContext.setFragmentRequest(true);
        lkv.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        lkv.add(new KeyValueData("code", innerCode));
        lkv.add(new KeyValueData("autonum", 0));
        requestContext.setKeyValueDatas(lkv);
        activity.addRequestToRequestCache(requestContext);
        ToastTool.showToast("已置顶");
    }

    /** 指定类型列表中的股票数量 */
    public static int getStockCount(int type) {
        return getStockList(type).size();
    }

    /**
     * 切换自选状态：已在自选则直接删除，否则添加
     */
    public static void switchMyStock(String innercode, String market, int isauto, TextView tvMyStock,
                                     SystemBasicActivity activity) {
        // Deletion removes the code locally first and then queues request 31. An add queues
        // request 30, which the guest limit in sendMyStockRequest can still refuse, and it does
        // not touch the local list here.
        if (CommonUtils.isEmpty(innercode))
            return;

        if (containsStock(innercode, TYPE_MY_STOCK)) {
            removeStockCode(innercode, TYPE_MY_STOCK);
            if (tvMyStock != null) {
                // A SystemBasicImageActivity updates its own status display; for any other
                // activity only the text view changes.
                if (activity instanceof SystemBasicImageActivity) {
                    ((SystemBasicImageActivity) activity).setMyStockStatus(false);
                } else {
                    tvMyStock.setText("+自选");
                }
            }
            ToastTool.showToast("已删除自选");
            sendMyStockRequest(activity, 31, innercode, market, isauto, "");
        } else {
            PushNotifier.checkPushReminder(activity, 3);
            sendMyStockRequest(activity, 30, innercode, market, isauto, "");
        }
    }

    // ==================== 自选按钮点击 ====================

    /**
     * 根据当前自选状态确认删除自选，或添加自选
     */
    @SuppressLint("CheckResult")
    private static void toggleMyStockInternal(@NonNull String innercode, String market,
                                      TextView tvMyStock, ImageView imgMyStock, ResultListener l,
                                      SystemBasicActivity activity) {

        // Deleting needs a confirmation; on confirm it queues request 31 and reports false without
        // changing the local list here.
        if (CommonUtils.isEmpty(innercode))
            return;

        if (containsStock(innercode, TYPE_MY_STOCK)) {
            //已经是自选，再次点击要取消自选
            ConfirmDialogFragment
                    .newInstance("确定删除自选", "确定")
                    .setWidth(DensityUtils.dipToPx(activity, 300.0F))
                    .cancelable(false)
                    .setOnConfirmListener(() -> {
                        sendMyStockRequest(activity, 31, innercode, market, 0, "");
                        if (l != null) l.onResult(false);
                    })
                    .showDialog(activity);
        } else {
            //当前要加入自选，先判断是否需要提醒登录
            if (!UserSessionManager.isLogin()) {
                // A guest with exactly 5 stocks gets the add sent at once instead of queued, so
                // the button, toast, broadcast, local record and login prompt all wait for a
                // successful answer.
                int stockCount = getStockCount(TYPE_MY_STOCK);
                if (stockCount == LOGIN_PROMPT_COUNT) {
                    //第一次提醒
                    List<KeyValueData> lkv = new ArrayList<>();
                    lkv.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
                    lkv.add(new KeyValueData("code", innercode));
                    lkv.add(new KeyValueData("op", "0"));

                    // On failure the server's info text is toasted, and on a network error the
                    // throwable's message is toasted; neither changes the local list.
                    RxHttpRequest.requestStringWithError(30, lkv, result -> {
                        CommonData data = CommonResolver.parseStatusResult(result);
                        if (data == null) return;
                        if (data.isSuccessBoo()) {
                            if (tvMyStock != null) tvMyStock.setText("已添加");
                            ToastTool.showToast("已添加自选");
                            PushNotifier.checkPushReminder(activity, 3);
                            sendStockChangedBroadcast(innercode, true, activity);
                            recordStockCode(innercode, TYPE_MY_STOCK);
                            if (tvMyStock != null && imgMyStock != null)
                                updateMyStockButton(true, tvMyStock, imgMyStock);
                            if (tvMyStock != null && imgMyStock != null)
                                updateMyStockButton(true, tvMyStock, imgMyStock);
                            if (l != null) {
                                recordStockCode(innercode, TYPE_MY_STOCK);
                                l.onResult(true);
                            }
                            showLoginPrompt(activity, "马上登录，保存已添加自选股");
                        } else {
                            ToastTool.showToast(data.getInfo());
                        }
                    }, throwable -> ToastTool.showToast(throwable.getMessage()));
                    // Returning here keeps the queued add below from sending the same add a second
                    // time.
                    return;
                } else if (stockCount >= MAX_GUEST_COUNT) {
                    // A guest with 10 or more stocks is refused; only the login prompt is shown.
                    showLoginPrompt(activity, "登录即可添加更多自选股 \n已添加自选股自动同步至账号下");
                    return;
                }
            }
            //直接添加到自选，走接口
            sendMyStockRequest(activity, 30, innercode, market, 0, "");
            if (l != null) {
                recordStockCode(innercode, TYPE_MY_STOCK);
                l.onResult(true);
            }
        }
    }

    /**
     * 「加自选」按钮点击切换，同时更新按钮
     */
    public static void toggleMyStockWithUi(String innercode, String market, TextView tvMyStock, ImageView imgMyStock, SystemBasicActivity activity) {
        // Passes no listener, so on the normal queued path neither the local list nor the views
        // are updated; the views are used only on the guest-at-5 path.
        toggleMyStockInternal(innercode, market, tvMyStock, imgMyStock, null, activity);
    }

    /**
     * 「加自选」按钮点击切换，结果通过回调通知
     */
    public static void toggleMyStockWithListener(String innercode, String market, SystemBasicActivity activity, ResultListener l) {
        // Passes no views, so results reach the caller only through the listener.
        toggleMyStockInternal(innercode, market, null, null, l, activity);
    }

    /**
     * 回调接口：加/删自选结果通知
     */
    public interface ResultListener {
        /** @param isAdded true=已加入自选, false=已从自选删除 */
        void onResult(boolean isAdded);
    }


    // ==================== 搜索结果列表项：添加按钮点击 ====================

    public static void replaceMyStocks(List<StockDataContext> myStocksTemp) {
        // Because recordStockCode inserts each code at the front, the stored order is the reverse
        // of the input: [A,B,C] is stored as [C,B,A].
        clearStockList(TYPE_MY_STOCK);
        MyStockManager.addAllMyStocks(myStocksTemp);
    }

    /**
     * 搜索结果列表项「添加按钮」点击处理
     */
    public static void onAddButtonClick(ImageView v, int isauto, View parent, SystemBasicActivity activity) {
        // The button's tag must be a SearchResponse.SearchData; the add is queued and subject to
        // the guest limit, and the local list is not updated.
        SearchResponse.SearchData stock = (SearchResponse.SearchData) v.getTag();
        sendMyStockRequest(activity, 30, stock.getInnercode(), stock.getMarket(), isauto,"");
    }

    // ==================== 直接添加单只自选 ====================

    public static void addMyStock(String innercode, String market, SystemBasicActivity activity) {
        // Queues an add with autonum 0; the local list is not updated here.
        sendMyStockRequest(activity, 30, innercode, market, 0, "");
    }

    public static void addAllMyStocks(List<StockDataContext> myStocksTemp) {
        // Each code moves to the front; a duplicate in the input is moved, not added twice.
        for (int k = 0; k < myStocksTemp.size(); k++) {
            StockDataContext stock = myStocksTemp.get(k);
            MyStockManager.recordStockCode(stock.getInnerCode(), TYPE_MY_STOCK);
        }
    }

    /**
     * Same as the add branch of toggleMyStockInternal but with no containment check, so a code
     * already present is re-sent and only moved to the front locally.
     */
    public static void addMyStockWithListener(@NonNull String innercode, String market,
                                      TextView tvMyStock, ImageView imgMyStock, ResultListener l, SystemBasicActivity activity) {
        //当前要加入自选，先判断是否需要提醒登录
        if (!UserSessionManager.isLogin()) {
            int stockCount = getStockCount(TYPE_MY_STOCK);
            if (stockCount == LOGIN_PROMPT_COUNT) {
                //第一次提醒
                List<KeyValueData> lkv = new ArrayList<>();
                lkv.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
                lkv.add(new KeyValueData("code", innercode));
                lkv.add(new KeyValueData("op", "0"));

                RxHttpRequest.requestStringWithError(30, lkv, result -> {
                    CommonData data = CommonResolver.parseStatusResult(result);
                    if (data == null) return;
                    if (data.isSuccessBoo()) {
                        if (tvMyStock != null) tvMyStock.setText("已添加");
                        ToastTool.showToast("已添加自选");
                        PushNotifier.checkPushReminder(activity, 3);
                        sendStockChangedBroadcast(innercode, true, activity);
                        recordStockCode(innercode, TYPE_MY_STOCK);
                        if (tvMyStock != null && imgMyStock != null)
                            updateMyStockButton(true, tvMyStock, imgMyStock);
                        if (tvMyStock != null && imgMyStock != null)
                            updateMyStockButton(true, tvMyStock, imgMyStock);
                        if (l != null) {
                            recordStockCode(innercode, TYPE_MY_STOCK);
                            l.onResult(true);
                        }
                        showLoginPrompt(activity, "马上登录，保存已添加自选股");
                    } else {
                        ToastTool.showToast(data.getInfo());
                    }
                }, throwable -> ToastTool.showToast(throwable.getMessage()));
                return;
            } else if (stockCount >= MAX_GUEST_COUNT) {
                showLoginPrompt(activity, "登录即可添加更多自选股 \n已添加自选股自动同步至账号下");
                return;
            }
        }
        //直接添加到自选，走接口
        sendMyStockRequest(activity, 30, innercode, market, 0, "");
        if (l != null) {
            recordStockCode(innercode, TYPE_MY_STOCK);
            l.onResult(true);
        }
    }

    // ==================== 最近看过 ====================

    /**
     * 将按钮 tag 中的股票记录到指定类型列表首位
     * @param addImg 按钮的ImageView（tag 中保存 SearchData）
     * @param type 列表类型（自选股 最近看过股票 最近看过基金）
     */
    public static void recordRecentStock(ImageView addImg, int type) {
        // The push reminder for stage 3 is checked before the null and empty-code checks, so it
        // runs even when nothing is recorded.
        PushNotifier.checkPushReminder(RequestManager2.activity, 3);
        if (addImg == null)
            return;
        String innercode = ((SearchResponse.SearchData) addImg.getTag()).getInnercode();

        if (innercode == null || "".equals(innercode))
            return;
        int len = getStockList(type).size();
        // Stops at the first match and removes that first equal string, so an existing code is
        // moved rather than duplicated.
        for (int i = 0; i < len; i++)
            if (getStockList(type).get(i).equals(innercode)) {
                getStockList(type).remove(innercode);
                break;
            }
        // Recent stocks are capped after de-duplication: with 10 entries and a new code, the last
        // entry is dropped and the new one inserted, leaving 10; the other types have no cap.
        if (type == TYPE_RECENT_STOCK) {//最近看过股票最多保留10条，且不重复
            len = getStockList(type).size();
            if (len >= 10)
                getStockList(type).remove(len - 1);
        }
        getStockList(type).add(0, innercode);

    }

    /**
     * 将股票代码记录到指定类型列表首位
     */
    public static void recordStockCode(String innercode, int type) {

        // Same move-to-front rule as recordRecentStock: recording B in [A,B,C] gives [B,A,C].
        if (innercode == null || "".equals(innercode))
            return;
        int len = getStockList(type).size();
        for (int i = 0; i < len; i++)
            if (getStockList(type).get(i).equals(innercode)) {
                getStockList(type).remove(innercode);
                break;
            }
        if (type == TYPE_RECENT_STOCK) {//最近看过股票最多保留10条，且不重复
            len = getStockList(type).size();
            if (len >= 10)
                getStockList(type).remove(len - 1);
        }
        getStockList(type).add(0, innercode);

    }

    // ==================== 清空 ====================

    /** 清空指定类型列表 */
    public static void clearStockList(int type) {
        getStockList(type).clear();
    }

    // ==================== 行情 JSON → StockDataContext ====================

    public static List<StockDataContext> toStockDataContexts(ArrayList<StockData> array) {
        // Copies only the listed fields into new StockDataContext objects, keeping the input
        // order.
        ArrayList<StockDataContext> stocks = new ArrayList<>();
        for (StockData js : array) {
            StockDataContext stockModel = new StockDataContext();
            stockModel.setInnerCode(js.getInnercode());
            stockModel.setStockCode(js.getStockcode());
            stockModel.setStockName(js.getStockname());
            stockModel.setStockMarket(js.getMarket());
            stockModel.setRankmarket(js.getRankmarket());
            stockModel.setFid(js.getFid());
            stockModel.setIswarn(js.getIswarn());
            stocks.add(stockModel);
        }
        return stocks;
    }

    // ==================== 移除自选 ====================

    public static void removeStockCode(String innercode, int type) {
        if (innercode == null || "".equals(innercode)) {
            return;
        }
        // Removes the first equal string only; an absent code leaves the list unchanged.
        getStockList(type).remove(innercode);
    }

    /**
     * Always acts on the my-stock list, whatever list the objects came from; a null argument does
     * nothing.
     */
    public static void removeStocks(List<StockDataContext> array) {
        if (array == null)
            return;
        int len = array.size();
        for (int i = 0; i < len; i++)
            myStockCodes.remove(array.get(i).getInnerCode());
    }

    // ==================== 列表查询 ====================

    private static List<String> getStockList(int type) {
        // TYPE_RECENT_STOCK and TYPE_RECENT_FUND get their own lists; every other value, including
        // TYPE_MY_STOCK, maps to myStockCodes.
        if (type ==  TYPE_RECENT_STOCK) {
            return recentStockCodes;
        } else if (type == TYPE_RECENT_FUND) {
            return recentFundCodes;
        }
        return myStockCodes;
    }

    /** 获取指定类型列表的字符串形式 */
    public static String getStockListString(int type) {
        return listToString(getStockList(type));
    }

    /** 将 StockDataContext 列表拼成逗号分隔的 innercode 字符串 */
    public static String joinInnerCodes(List<StockDataContext> array) {
        // A null or empty list gives ""; [A,B] gives "A,B", with no trailing comma.
        if (array == null) return "";
        StringBuffer sbBuffer = new StringBuffer();
        int len = array.size();
        for (int i = 0; i < len; i++) {
            sbBuffer.append(array.get(i).getInnerCode());
            if (i != len - 1)
                sbBuffer.append(",");
        }
        return sbBuffer.toString();
    }

    // ---- SharedPreferences 持久化 ----

    public static void loadStockList(Context ctx, int type) {
        // Clearing first means that if nothing parses from the stored string, the list ends up
        // empty instead of keeping stale codes.
        getStockList(type).clear();
        List<String> temp = stringToList(SharedPreferencesManager.getStringPreference(ctx, getPrefsKey(type)));
        if (temp != null) {
            getStockList(type).addAll(temp);
        }
    }

    public static void updateMyStockButtonState(String innercode, TextView tvMyStock, ImageView imgMyStock) {
        if (containsStock(innercode, TYPE_MY_STOCK)) {
            updateMyStockButton(true, tvMyStock, imgMyStock);
        } else {
            updateMyStockButton(false, tvMyStock, imgMyStock);
        }
    }

    public static boolean containsStock(String innerCode, int type) {
        boolean contains;
        try {
            // Any exception from the lookup is reported as not contained.
            contains = getStockList(type).contains(innerCode);
        } catch (Exception ex) {
            contains = false;
        }
        return contains;
    }

    /**
     * Save and load both use these keys, so a key changed here would orphan the data already
     * stored.
     */
    public static String getPrefsKey(int type) {
        if (type == TYPE_RECENT_STOCK) {
            return "save_recentStock";
        } else if (type == TYPE_RECENT_FUND) {
            return "save_recentFund";
        }
        return "save_mystock";
    }
}
