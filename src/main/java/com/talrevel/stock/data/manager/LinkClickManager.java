/*
 * Turns a tapped topic item of type 5 into navigation to a native screen chosen by its nativeType,
 * taking any IDs by position from nativeParams. A switch on raw type numbers first runs the login
 * check for account-bound screens and stops if login is asked for. The cached open-account status
 * then supplies the account ID and virtual fund VIP value; if there is none, a status request is
 * fired and defaults are used. Last, an if-else chain compared against LinkClickTypeEnum values
 * hands off to RequestManager, FundManager or TradeForeignManager, and items of other types, or a
 * nativeType no branch matches, open nothing.
 */
package com.talrevel.stock.data.manager;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LinkClickTypeEnum;
import com.talrevel.stock.data.entity.TopicStockData;

import java.util.List;

public class LinkClickManager {
    /**
     * topicStockData must not be null, since its type is read without a check; activity is used
     * only for the login check and the two foreign-account screens.
     */
    public static void toLinkContent(TopicStockData topicStockData, SystemBasicActivity activity) {
        // Only type 5 leads anywhere; any other type returns without side effects.
        if (topicStockData.getType() == 5) {
            int nativeType = topicStockData.getNativeType();
            List<KeyValueData> valueData = topicStockData.getNativeParams();
            // The listed numbers all reach the same login check, and with no default case any
            // other nativeType skips it. When UserManager.isToLogin returns true the method
            // returns before the account lookup and before any navigation.
            switch (nativeType) {
                case 4://我的信息
                case 201://A股持仓我的
                case 211://基金持仓我的
                case 221://港美股持仓我的
                case 321:// 基金资金账户
                case 322:// 现金宝账户 - 我的
                case 331:
                case 501://红包
                    if (UserManager.isToLogin(activity)) {
                        return;
                    }
                    break;
            }

            // Defaults for when no open-account status is cached. requestOpenAccountStatus is only
            // fired, not awaited, so this tap still goes on with an empty account ID and type "0".
            // Only the POSITION_ASTOCK_MY_201 and POSITION_FUND_MY_LIST_211 branches read these
            // two values.
            String accountID = "";
            String accountType = "0";
            if (MyApplication.getInstance().userOpenAccountStatus != null) {
                accountID = MyApplication.getInstance().userOpenAccountStatus.getAccountID();
                accountType = MyApplication.getInstance().userOpenAccountStatus.getVirtualFundVip();
            } else {
                RequestManager.requestOpenAccountStatus();
            }
            // Branches are tested in order and at most one runs; numeric first arguments such as
            // 99, 85, 67 and 53 are passed to RequestManager unchanged.
            if (nativeType == LinkClickTypeEnum.MATCH_LIST_1.getValue()) {//比赛列表
                RequestManager.requestMatch(99, "", 1, true);
            } else if (nativeType == LinkClickTypeEnum.MATCH_DETAIL_2.getValue()) {//比赛详情
                // The match ID is the first parameter's value; with no parameters this branch
                // opens nothing.
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0&&valueData!=null&&!valueData.isEmpty()) {
                    String matchID = valueData.get(0).getValue();
                    RequestManager.requestMatchRanking(85, matchID, "", "0", "", true);
                }
            } else if (nativeType == LinkClickTypeEnum.MY_INFO_4.getValue()) {//我的信息
                RequestManager.requestUserInfo(67, UserManager.userID(), true);
            } else if (nativeType == LinkClickTypeEnum.BBS_MAIN_101.getValue()) {//社区主页
                RequestManager.toBBSMainPage();
            } else if (nativeType == LinkClickTypeEnum.BBS_BLCOK_102.getValue()) {//社区模块列表
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    String forumID = valueData.get(0).getValue();
                    RequestManager.toBBSBlock(forumID);
                }
            } else if (nativeType == LinkClickTypeEnum.BBS_DETAILS_103.getValue()) {//社区详情
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    String forumID = valueData.get(0).getValue();
                    // Parameters are positional: forum ID first, then main ID.
                    String mainID = valueData.get(1).getValue();
                    RequestManager.requestTopic(forumID, mainID, true);
                }
            } else if (nativeType == LinkClickTypeEnum.NOTE_LIST_151.getValue()) {//牛人列表
                RequestManager.requestNoteRankActivity();
            } else if (nativeType == LinkClickTypeEnum.NOTE_DETAILS_152.getValue() ) {//牛人详情

                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    String advisorID = valueData.get(0).getValue();
                    RequestManager.toNoteDetail(advisorID);
                }
            } else if (nativeType == LinkClickTypeEnum.POSITION_ASTOCK_MY_201.getValue()) {//A股我的持仓
                RequestManager.toTradeVirtualAMy(accountID);
            } else if (nativeType == LinkClickTypeEnum.POSITION_ASTOCK_OTHERS_202.getValue()) {//A股他人持仓
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    // Worked case: params with values "A1" then "U9" lead to
                    // requestUserAccount(53, "A1", "U9", "", true).
                    String accID = valueData.get(0).getValue();
                    String userID = valueData.get(1).getValue();
                    RequestManager.requestUserAccount(53, accID, userID, "", true);
                }
            } else if (nativeType == LinkClickTypeEnum.POSITION_FUND_MY_LIST_211.getValue()) {//基金虚拟我的持仓
                // Uses the cached account ID and VIP value for the current user, so with no status
                // loaded it gets "" and "0".
                FundManager.goFundOwnVirtual(accountID, UserManager.userID(), accountType);
            } else if (nativeType == LinkClickTypeEnum.POSITION_FUND_OTHER_LIST_212.getValue()) {//基金虚拟他人持仓
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    String accountId = valueData.get(0).getValue();
                    String userId = valueData.get(1).getValue();
                    // Positional order is account ID, user ID, then VIP status, the same order
                    // goFundOthersVirtual takes.
                    String vipStatus = valueData.get(2).getValue();
                    FundManager.goFundOthersVirtual(accountId, userId, vipStatus);
                }
            } else if (nativeType == LinkClickTypeEnum.POSITION_FUND_OTHER_214.getValue()) {//他人持组合
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    String accountId = valueData.get(0).getValue();
                    String userId = valueData.get(1).getValue();
                    // Same three-slot layout as the previous branch, but the third value is a
                    // portfolio ID.
                    String compoundId = valueData.get(2).getValue();
                    FundManager.goFundVirtualHomePortfolio(accountId, userId, compoundId);
                }
            } else if (nativeType == LinkClickTypeEnum.POSITION_HKSTOCK_MY_221.getValue()) {//港美股我的持仓
                // Opens the virtual foreign account from the activity alone; no parameters or
                // account ID are read.
                TradeForeignManager.toForeignAccountVirtual(activity);
            } else if (nativeType == LinkClickTypeEnum.POSITION_HKSTOCK_OTHERS_222.getValue()) {//港美股他人持仓
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    String accID = valueData.get(0).getValue();
                    RequestManager.toForeignPortfolio(accID);
                }
            }else if (nativeType == LinkClickTypeEnum.A_BROKER_LIST_301.getValue()) {//A股券商列表
                RequestManager.toABrokerList();
            }else if (nativeType == LinkClickTypeEnum.FUND_ACCOUNT_321.getValue()) {//基金资金账户
                // The real fund home is opened with an empty first argument and only the current
                // user ID.
                FundManager.goFundRealHome("", UserManager.userID());
            }else if (nativeType == LinkClickTypeEnum.FUND_XJB_ACCOUNT_322.getValue()) {//现金宝账户 - 我的
                FundManager.goFundMoneyProfile(UserManager.userID());

            }else if (nativeType == LinkClickTypeEnum.HK_REAL_POSITION_331.getValue()) {//港美股实盘持仓
                TradeForeignManager.toForeignAccountReal(activity);
            }else if (nativeType == LinkClickTypeEnum.FUND_MAIN_PAGE_431.getValue()) {//理财商店
                FundManager.goFundShopWindow();
            }else if (nativeType == LinkClickTypeEnum.HKUS_VIRTUAL__GENIUS_RANK_223.getValue()) {//港美股虚拟牛人榜
                RequestManager.moveToGeniusHKUSRank();
            }else if (nativeType == LinkClickTypeEnum.FUND_ASSET_432.getValue()) {//资产中心
                FundManager.goFundAssetHome(UserManager.userID());
            }else if (nativeType == LinkClickTypeEnum.RED_PACKET_501.getValue()) {//红包处理
                // Params are read by position: red packet ID, then type.
                if (topicStockData.getNativeParams() != null && topicStockData.getNativeParams().size() > 0) {
                    String rid = valueData.get(0).getValue();
                    String type = valueData.get(1).getValue();
                    RequestManager.requestRedPackets(rid, RedPacketsManager.PACKET_FROM_MSG, type);
                }
            }
        }
    }
}
