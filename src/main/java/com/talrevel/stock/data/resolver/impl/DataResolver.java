/*
 * Turns an activity's request context into the request object that its numeric request ID calls
 * for, choosing both the request class and which context fields go into its constructor. Callers
 * get one shared resolver from getInstance and call resolveRequestParams once per request; the
 * resolver keeps no per-call state. A few IDs branch further on the context's type, its inner code
 * or its fragment flag, and two of them continue on purpose into a neighbouring case. IDs with no
 * case of their own fall back to a plain key-value request, while loadStockList hands back null.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.chatroom.model.LivePackage;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.loader.api.StockListProvider;
import com.talrevel.stock.request.AccountRequest;
import com.talrevel.stock.request.TokenRequest;
import com.talrevel.stock.request.ActionRequest;
import com.talrevel.stock.request.AlertRequest;
import com.talrevel.stock.request.BaseRequest2;
import com.talrevel.stock.request.CallRequest;
import com.talrevel.stock.request.CommunityRequest;
import com.talrevel.stock.request.KeyQueryRequest;
import com.talrevel.stock.request.CseRequest;
import com.talrevel.stock.request.ForeignTradeRequest;
import com.talrevel.stock.request.FundRequest;
import com.talrevel.stock.request.KLineRequest;
import com.talrevel.stock.request.KeyValueRequest;
import com.talrevel.stock.request.KeyValueRequest2;
import com.talrevel.stock.request.MessageRequest;
import com.talrevel.stock.request.OpenAccountRequest;
import com.talrevel.stock.request.OrderRequest;
import com.talrevel.stock.request.PagedQueryRequest;
import com.talrevel.stock.request.RankListRequest;
import com.talrevel.stock.request.RankRequest;
import com.talrevel.stock.request.RelationRequest;
import com.talrevel.stock.request.StockCodeRequest;
import com.talrevel.stock.request.StockListRequest;
import com.talrevel.stock.request.StockVersionRequest;
import com.talrevel.stock.request.TopicRequest;
import com.talrevel.stock.request.TradePasswordRequest;
import com.talrevel.stock.request.TradeRequest;
import com.talrevel.stock.request.TradeRequest2;
import com.talrevel.stock.request.UserDataRequest;
import com.talrevel.stock.request.UserRequest;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * As a StockListProvider it answers both provider methods, but only request resolution does work
 * here; the sole field is the static shared instance, so nothing from one call carries into the
 * next.
 */
public class DataResolver implements StockListProvider {

    /**
     * Stays null until the first getInstance call creates the resolver, then holds that one object
     * for the rest of the process.
     */
    private static DataResolver instance;

    /**
     * Creates the resolver on the first call, while the field is still null, and returns the
     * stored object on every later call, so all callers share a single resolver.
     */
    public static DataResolver getInstance() {
        if (instance == null) {
            instance = new DataResolver();
        }
        return instance;
    }

    /**
     * Every request built here receives requestParam.getRequestID() as its first argument, so the
     * result carries the same ID that chose the branch, even when several IDs share one branch or
     * one case continues into another. The result is null in two situations only: a null context,
     * or an unmatched type under request 195, 196 or 197. Any ID without its own case still gets
     * an object from the default branch.
     */
    @Override
    public BaseRequest2 resolveRequestParams(ActivityRequestContext requestParam){
        // A missing context yields null at once, before any getter is called, so callers must
        // check the result.
        if(requestParam == null){
            return null;
        }else{
            // Each branch returns directly, so cases never run into one another except at the two
            // commented fall-throughs, from 32 into 276 and from 265 into 133. A new case added
            // without a return would silently pick up the next case's constructor.
            switch (requestParam.getRequestID()){
                // These IDs need nothing but the ID itself; the group further down that also
                // passes the inner code uses the two-argument StockCodeRequest call instead.
                case 1:
                case 81:
                case 147:
                case 148:
                case 149:
                case 152:
                case 165:
                case 187:
                case 191:
                case 198:
                case 291:
                case 293:
                case 311:
                case 330:
                case 335:
                case 399:
                case 651:
                    return new StockCodeRequest(requestParam.getRequestID());
                // Both list shapes pass start index, end index, sort type and sort in that order;
                // IDs 3, 4, 135 and 188 additionally put the block between the ID and the start
                // index.
                case 2:
                case 134:
                    return new StockListRequest(requestParam.getRequestID(),requestParam.getStartIndex(),requestParam.getEndIndex(),requestParam.getSortType(),requestParam.getSort());
                case 3:
                case 4:
                case 135:
                case 188:
                    return new StockListRequest(requestParam.getRequestID(),requestParam.getBlock(),requestParam.getStartIndex(),requestParam.getEndIndex(),requestParam.getSortType(),requestParam.getSort());
                // These four IDs send inner code, stock mark, type and the boo flag; ID 7 below
                // uses the same fields but adds the switchtype flag before that last boolean,
                // making a six-argument call.
                case 5:
                case 6:
                case 576:
                case 577:
                    return new KLineRequest(requestParam.getRequestID(),requestParam.getInnerCode(),requestParam.getStockMark(),requestParam.getType(),requestParam.isBoo());
                case 7:
                    return new KLineRequest(requestParam.getRequestID(),requestParam.getInnerCode(),requestParam.getStockMark(),requestParam.getType(),requestParam.isSwitchtype(),requestParam.isBoo());
                // This group passes capability and time type between stock mark and start date,
                // with type last. Compare ID 170, which sends capability, type and start date with
                // no time type, and ID 185, which stops after type.
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 453:
                case 454:
                case 455:
                case 456:
                case 457:
                case 806:
                case 807:
                case 822:
                    return new KLineRequest(requestParam.getRequestID(),requestParam.getInnerCode(),requestParam.getStockMark(),requestParam.getCapability(),requestParam.getTimeType(),requestParam.getStartDate(),requestParam.getType());
                // Unlike the ID-only group at the top, these IDs also pass the context's inner
                // code.
                case 15:
                case 16:
                case 17:
                case 103:
                case 104:
                case 143:
                case 144:
                case 145:
                case 156:
                case 157:
                case 160:
                case 162:
                case 172:
                case 173:
                case 194:
                    return new StockCodeRequest(requestParam.getRequestID(),requestParam.getInnerCode());
                // ID 18 sends the stock version alone; IDs 19 and 20 both send inner code and user
                // token, and 20 adds the alert data list as a fourth argument.
                case 18:
                    return new StockVersionRequest(requestParam.getRequestID(),requestParam.getStockversion());
                case 19:
                    return new AlertRequest(requestParam.getRequestID(),requestParam.getInnerCode(),requestParam.getUserToken());
                case 20:
                    return new AlertRequest(requestParam.getRequestID(),requestParam.getInnerCode(),requestParam.getUserToken(),requestParam.getAlertDatas());
                // IDs 21, 24, 27 and 101 call UserRequest with the ID and three further values
                // whose meaning shifts per ID: 21 sends name, an empty string and phone; 24 sends
                // name, password and an empty string; 27 sends verify code, password and phone;
                // 101 sends an empty string, password and phone. Position, not getter name,
                // decides what each slot carries, so keep the order when editing.
                case 21:
                    return new UserRequest(requestParam.getRequestID(),requestParam.getUserName(),"",requestParam.getUserPhone());
                // Phone and verify code only; ID 23 below sends name, password, phone and verify
                // code in one five-argument call.
                case 22:
                case 25:
                case 26:
                case 128:
                case 130:
                    return new UserRequest(requestParam.getRequestID(),requestParam.getUserPhone(),requestParam.getVerifyCode());
                case 23:
                    return new UserRequest(requestParam.getRequestID(),requestParam.getUserName(),requestParam.getUserPw(),requestParam.getUserPhone(),requestParam.getVerifyCode());
                case 24:
                    return new UserRequest(requestParam.getRequestID(),requestParam.getUserName(),requestParam.getUserPw(),"");
                case 27:
                    return new UserRequest(requestParam.getRequestID(),requestParam.getVerifyCode(),requestParam.getUserPw(),requestParam.getUserPhone());
                // The old password goes before the new one taken from getUserPw.
                case 28:
                    return new UserRequest(requestParam.getRequestID(),requestParam.getOldPw(),requestParam.getUserPw());
                // These IDs carry nothing but the request ID in a UserRequest.
                case 29:
                case 62:
                case 66:
                case 83:
                case 123:
                case 126:
                case 127:
                case 129:
                case 292:
                case 363:
                case 369:
                case 446:
                case 463:
                case 562:
                case 579:
                case 580:
                    return new UserRequest(requestParam.getRequestID());
                // The inner code decides the request class: when CommonUtils.isEmpty reports it
                // empty the key-value list is sent, otherwise inner code and type are. For
                // example, ID 31 with an empty inner code yields KeyValueRequest(31,
                // keyValueDatas), while ID 31 with an inner code yields UserDataRequest(31,
                // innerCode, type).
                case 30:
                case 31:
                case 95:
                case 96:
                    if(CommonUtils.isEmpty(requestParam.getInnerCode())){
                        return new KeyValueRequest(requestParam.getRequestID(),requestParam.getKeyValueDatas());
                    }else{
                        return new UserDataRequest(requestParam.getRequestID(),requestParam.getInnerCode(), requestParam.getType());
                    }
                case 32:
                    // Only a non-fragment request sends user ID and type here, the same shape as
                    // ID 212; a fragment request leaves this if without returning.
                    if(!requestParam.isFragmentRequest()){
                        return new UserDataRequest(requestParam.getRequestID(),requestParam.getUserId(),requestParam.getType());
                    }
                    // a fragment request is resolved like 276
                case 276:
                    // Reached both by ID 276 and by a fragment request with ID 32; in the latter
                    // case the built request still carries ID 32, since the ID comes from the
                    // context and not from the case label.
                    return new UserDataRequest(requestParam.getRequestID(),requestParam.getStockMark(),requestParam.getIshkreal());
                // All these IDs page through results by inner code and current page, with the
                // context's key-value list passed along as well.
                case 33:
                case 72:
                case 141:
                case 142:
                case 158:
                case 159:
                case 175:
                case 176:
                case 193:
                    return new PagedQueryRequest(requestParam.getRequestID(),requestParam.getInnerCode(),requestParam.getCurPage(),requestParam.getKeyValueDatas());
                // Only the current page is sent; compare IDs 161 and 300, which add the type, and
                // ID 400, which pages by dir, page and page size instead.
                case 34:
                case 35:
                case 36:
                case 258:
                case 259:
                case 271:
                case 272:
                case 398:
                    return new MessageRequest(requestParam.getRequestID(),requestParam.getCurPage());
                // The four CommunityRequest shapes in this run differ by argument count and order,
                // and ID 38 passes an empty string before the inner code. The constructor used
                // follows from the positional argument types, so moving a getter may select a
                // different overload or stop the code compiling.
                case 37:
                    return new CommunityRequest(requestParam.getRequestID(),requestParam.getInnerCode(),requestParam.getTitle(),requestParam.getContent(),requestParam.getMid(),requestParam.getSid(),requestParam.getFid());
                case 38:
                    return new CommunityRequest(requestParam.getRequestID(),"",requestParam.getInnerCode(),requestParam.getTopn(),requestParam.getSign());
                case 39:
                case 120:
                    return new CommunityRequest(requestParam.getRequestID(),requestParam.getIndex(),requestParam.getSize(),requestParam.getMid(),requestParam.getType(),requestParam.getTopicId());
                case 40:
                    return new CommunityRequest(requestParam.getRequestID(),requestParam.getUserId(),requestParam.getTopn(),requestParam.getSign(),requestParam.getTopicType());
                // IDs 41 and 113 send just the stock code; ID 42 below sends the full order, from
                // inner code and trade price through the plan flag, delegate type and ID, while 43
                // sends only the ID and 44 only the inner code.
                case 41:
                case 113:
                    return new OrderRequest(requestParam.getRequestID(),requestParam.getStockCode());
                case 42:
                    return new OrderRequest(requestParam.getRequestID(),requestParam.getInnerCode(),requestParam.getTradePrice(),requestParam.getTradeAmount(),requestParam.getTradeType(),requestParam.getOperate(),requestParam.getType(),requestParam.getIsCreatePlan(),requestParam.getDelegateType(),requestParam.getId());
                case 43:
                    return new OrderRequest(requestParam.getRequestID());
                case 44:
                    return new OrderRequest(requestParam.getRequestID(),requestParam.getInnerCode());
                // ID 45 pages by friend type; the group after it sends an operate value with the
                // relation ID, and 61 and 180 put the user ID ahead of friend type and page.
                case 45:
                    return new RelationRequest(requestParam.getRequestID(),requestParam.getFriendType(),requestParam.getCurPage());
                case 46:
                case 181:
                case 182:
                case 183:
                case 209:
                    return new RelationRequest(requestParam.getRequestID(),requestParam.getOperate(),requestParam.getRelationId());
                // Sends the multi code alone, a field otherwise read only by request 20000000.
                case 47:
                    return new UserDataRequest(requestParam.getRequestID(),requestParam.getMultiCode());
                case 48:
                case 57:
                case 93:
                case 305:
                    return new RankRequest(requestParam.getRequestID());
                // RankRequest is built in several shapes across this method: ID only here, type
                // and sign for 49, sign with mtrade, win rate and average holding days for 58,
                // type, sign and ranked for 69, size for 97, and inner code, page and size for
                // 138.
                case 49:
                    return new RankRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getSign());
                case 50:
                case 51:
                case 67:
                case 88:
                case 107:
                    // The user ID is the only payload for these IDs.
                    return new UserRequest(requestParam.getRequestID(),requestParam.getUserId());
                case 52:
                    return new TopicRequest(requestParam.getRequestID(),requestParam.getMid(),requestParam.getType());
                case 53:
                case 54:
                case 55:
                case 56:
                case 108:
                case 109:
                    // Account requests for these IDs carry the ID alone; 106 adds the current
                    // page, 110 and 111 add a date range after it, 82 sends the type instead and
                    // 122 adds the title.
                    return new AccountRequest(requestParam.getRequestID(),requestParam.getId());
                case 58:
                    return new RankRequest(requestParam.getRequestID(),requestParam.getSign(),requestParam.getMtrade(),requestParam.getWinRate(),requestParam.getAvgHoldingDay());
                case 60:
                    // Sends relation ID and name, the content and the boo flag together in one
                    // message request.
                    return new MessageRequest(requestParam.getRequestID(),requestParam.getRelationId(),requestParam.getRelationName(),requestParam.getContent(),requestParam.isBoo());
                case 61:
                case 180:
                    return new RelationRequest(requestParam.getRequestID(),requestParam.getUserId(),requestParam.getFriendType(),requestParam.getCurPage());
                case 63:
                case 65:
                case 100:
                    return new UserRequest(requestParam.getRequestID(),requestParam.getType());
                case 64:
                    return new UserRequest(requestParam.getRequestID(),requestParam.getContent());
                case 68:
                    return new RelationRequest(requestParam.getRequestID(),requestParam.getRelationId());
                case 69:
                    // Type, sign and ranked are passed in that order.
                    return new RankRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getSign(),requestParam.getRanked());
                case 70:
                    return new UserDataRequest(requestParam.getRequestID());
                case 73:
                    return new KeyQueryRequest(requestParam.getRequestID(),requestParam.getContent());
                case 74:
                    return new TopicRequest(requestParam.getRequestID(),requestParam.getCurPage());
                case 76:
                case 125:
                    // The alert call with only the ID; 77 adds the inner code and 124 sends the
                    // alert data list with no inner code.
                    return new AlertRequest(requestParam.getRequestID());
                case 77:
                    return new AlertRequest(requestParam.getRequestID(),requestParam.getInnerCode());
                case 78:
                case 411:
                    return new CseRequest(requestParam.getRequestID());
                // These pass user ID and current page, while 84 sends the ID alone and 85 adds
                // sign and user ID; 412 pages without a user ID and 413 and 414 send the ID with
                // the match type.
                case 79:
                case 99:
                    return new CseRequest(requestParam.getRequestID(),requestParam.getUserId(),requestParam.getCurPage());
                case 80:
                    return new TokenRequest(requestParam.getRequestID());
                case 82:
                    return new AccountRequest(requestParam.getRequestID(),requestParam.getType());
                case 84:
                    return new CseRequest(requestParam.getRequestID(),requestParam.getId());
                case 85:
                    return new CseRequest(requestParam.getRequestID(),requestParam.getId(),requestParam.getSign(),requestParam.getUserId());
                case 87:
                case 139:
                    return new UserRequest(requestParam.getRequestID(),requestParam.getUserName());
                case 89:
                    // An empty string fills the slot between the type and the sort type in this
                    // seven-argument call.
                    return new CommunityRequest(requestParam.getRequestID(),requestParam.getMid(),requestParam.getId(),requestParam.getSign(),requestParam.getType(),"",requestParam.getSortType());
                case 90:
                    return new CommunityRequest(requestParam.getRequestID(),requestParam.getMid());
                case 91:
                    return new CommunityRequest(requestParam.getRequestID(),requestParam.getUserId(),requestParam.getCurPage(),"");
                case 92:
                    return new CommunityRequest(requestParam.getRequestID(),requestParam.getTopn(),requestParam.getSign(),requestParam.getTopicType());
                case 94:
                    // Passes access secret, expiry and access key for the given user ID, followed
                    // by the type.
                    return new UserRequest(requestParam.getRequestID(),requestParam.getUserId(),requestParam.getAccessSecret(),requestParam.getExpires(),requestParam.getAccessKey(),requestParam.getType());
                case 97:
                    return new RankRequest(requestParam.getRequestID(),requestParam.getSize());
                case 98:
                    return new RelationRequest(requestParam.getRequestID(),requestParam.getUserId(),requestParam.getType());
                case 101:
                    return new UserRequest(requestParam.getRequestID(),"",requestParam.getUserPw(),requestParam.getUserPhone());
                case 102:
                case 146:
                case 179:
                    // Inner code, stock mark and type, without the boo flag that IDs 5 and 6 add.
                    return new KLineRequest(requestParam.getRequestID(),requestParam.getInnerCode(),requestParam.getStockMark(),requestParam.getType());
                case 105:
                case 420:
                case 1004:
                    // These KLine requests are built from the key-value list and type rather than
                    // from an inner code.
                    return new KLineRequest(requestParam.getRequestID(),requestParam.getKeyValueDatas(),requestParam.getType());
                case 106:
                    return new AccountRequest(requestParam.getRequestID(),requestParam.getId(),requestParam.getCurPage());
                case 110:
                case 111:
                    // Both IDs page by ID and current page within the start and end dates.
                    return new AccountRequest(requestParam.getRequestID(),requestParam.getId(),requestParam.getCurPage(),requestParam.getStartDate(),requestParam.getEndDate());
                case 112:
                    return new UserRequest(requestParam.getRequestID(),requestParam.getId(),requestParam.getType());
                case 114:
                case 131:
                    // 114 and 131 send user ID, index and size; 115 and 132 add the current page
                    // and start index after those.
                    return new CommunityRequest(requestParam.getRequestID(),requestParam.getUserId(),requestParam.getIndex(),requestParam.getSize());
                case 115:
                case 132:
                    return new CommunityRequest(requestParam.getRequestID(),requestParam.getUserId(),requestParam.getIndex(),requestParam.getSize(),requestParam.getCurPage(),requestParam.getStartIndex());
                case 116:
                    return new CommunityRequest(requestParam.getRequestID());
                case 117:
                    return new CommunityRequest(requestParam.getRequestID(),requestParam.getIndex(),requestParam.getSize(),requestParam.getType(),requestParam.getFid());
                case 118:
                case 119:
                    return new CommunityRequest(requestParam.getRequestID(),requestParam.getIndex(),requestParam.getSize());
                case 121:
                    return new CommunityRequest(requestParam.getRequestID(),requestParam.getInnerCode(),requestParam.getIndex(),requestParam.getSize(),requestParam.getType(),requestParam.getFid());
                case 122:
                    return new AccountRequest(requestParam.getRequestID(),requestParam.getId(),requestParam.getTitle());
                case 124:
                    return new AlertRequest(requestParam.getRequestID(),requestParam.getAlertDatas());
                // The braces give this case its own scope for the local type, so the block for 133
                // and the one for 195 can declare a variable of the same name without a compile
                // error. Types 1 and 2 build an OpenAccountRequest with different argument orders:
                // type 1 sends ID then phone, type 2 sends verify code, phone, then ID. Any other
                // type leaves the block without returning and continues into 133.
                case 265: {
                    int type = requestParam.getType();
                    if(type == 1){
                        return new OpenAccountRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getId(),requestParam.getUserPhone());
                    }
                    if(type == 2){
                        return new OpenAccountRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getVerifyCode(),requestParam.getUserPhone(),requestParam.getId());
                    }
                }
                // other types are resolved like 133
                case 133: {
                    // Serves ID 133 and every type of ID 265 other than 1 and 2; the type is
                    // passed explicitly as the second argument. For example, ID 265 with type 6
                    // becomes TradeRequest(265, 6, id, orderNO). Inner cases 1 and 2 are reachable
                    // only from 133, since 265 has already returned for those types.
                    int type = requestParam.getType();
                    switch (type){
                        // Type 3 needs only the ID and stock code, while 4 and 5 add stock mark,
                        // trade price and trade amount.
                        case 3:
                            return new TradeRequest(requestParam.getRequestID(),type,requestParam.getId(),requestParam.getStockCode());
                        case 4:
                        case 5:
                            return new TradeRequest(requestParam.getRequestID(),type,requestParam.getId(),requestParam.getStockCode(),requestParam.getStockMark(),requestParam.getTradePrice(),requestParam.getTradeAmount());
                        case 6:
                            return new TradeRequest(requestParam.getRequestID(),type,requestParam.getId(),requestParam.getOrderNO());
                        // Case labels are matched by value, so type 41 sitting out of numeric
                        // order makes no difference; it sends the ID with the current page.
                        case 41:
                            return new TradeRequest(requestParam.getRequestID(),type,requestParam.getId(),requestParam.getCurPage());
                        // Types 7 through 10 share one shape: ID, start date and end date.
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                            return new TradeRequest(requestParam.getRequestID(),type,requestParam.getId(),requestParam.getStartDate(),requestParam.getEndDate());
                        case 11:
                        case 12:
                            return new TradeRequest(requestParam.getRequestID(),type,requestParam.getId(),requestParam.getFid());
                        // These six types send only the ID after the type.
                        case 2:
                        case 13:
                        case 17:
                        case 30:
                        case 34:
                        case 35:
                            return new TradeRequest(requestParam.getRequestID(),type,requestParam.getId());
                        // Types 1 and 39 send the password with no ID; type 40 sends the new
                        // password and then the old one.
                        case 1:
                        case 39:
                            return new TradeRequest(requestParam.getRequestID(),type,requestParam.getUserPw());
                        case 40:
                            return new TradeRequest(requestParam.getRequestID(),type,requestParam.getUserPw(),requestParam.getOldPw());
                        // Types 14 to 16 send real money, grant money, days and transfer amount
                        // after the ID.
                        case 14:
                        case 15:
                        case 16:
                            return new TradeRequest(requestParam.getRequestID(),type,requestParam.getId(),requestParam.getRealMoney(),requestParam.getGrantMoney(),requestParam.getDays(),requestParam.getTransferAmount());
                        // Type 18 sends user name and IC code.
                        case 18:
                            return new TradeRequest(requestParam.getRequestID(),type,requestParam.getUserName(),requestParam.getIcCode());
                        // Types 20 and 21 send a money value and card ID, while 22 and 23 send
                        // ticket info with a verify code.
                        case 20:
                        case 21:
                            return new TradeRequest(requestParam.getRequestID(),type,requestParam.getMoneyValue(),requestParam.getCardID());
                        case 22:
                        case 23:
                            return new TradeRequest(requestParam.getRequestID(),type,requestParam.getTicketInfo(),requestParam.getVerifyCode());
                        // Type 19 carries bank code and account with phone, province and city, in
                        // that order.
                        case 19:
                            return new TradeRequest(requestParam.getRequestID(),type,requestParam.getBankCode(),requestParam.getBankAccount(),requestParam.getUserPhone(),requestParam.getProvinceName(),requestParam.getCityName());
                        case 25:
                            return new TradeRequest(requestParam.getRequestID(),type,requestParam.getStartDate());
                        case 32:
                            return new TradeRequest(requestParam.getRequestID(),type,requestParam.getCardID());
                        // Any type not listed, such as 24 or 26, still gets a request holding only
                        // ID and type, so every path through this inner switch returns and control
                        // never reaches case 137.
                        default:
                            return new TradeRequest(requestParam.getRequestID(),type);
                    }
                }
                // Topic requests: 137 sends the mid alone, while 52 adds the type and 74 sends
                // only the current page.
                case 137:
                    return new TopicRequest(requestParam.getRequestID(),requestParam.getMid());
                case 138:
                    // Sends inner code, current page and size, the only RankRequest shape that
                    // takes the inner code.
                    return new RankRequest(requestParam.getRequestID(),requestParam.getInnerCode(),requestParam.getCurPage(),requestParam.getSize());
                case 140:
                    // Type precedes inner code here, the reverse of the order in ID 121's call.
                    return new CommunityRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getInnerCode());
                case 150:
                    return new KLineRequest(requestParam.getRequestID(),requestParam.getInnerCode(),requestParam.getStockMark());
                case 151:
                case 189:
                case 190:
                    // Inner code only; ID 277 adds stock mark and the ishkreal value.
                    return new UserDataRequest(requestParam.getRequestID(),requestParam.getInnerCode());
                case 153:
                    // Sends stock code, type, index, days, current page, sort and ranking index,
                    // eight arguments in all counting the ID.
                    return new UserDataRequest(requestParam.getRequestID(),requestParam.getStockCode(), requestParam.getType(),requestParam.getIndex(),requestParam.getDays(),requestParam.getCurPage(),requestParam.getSort(),requestParam.getRankingIndex());
                case 154:
                    // ID 154 passes size where 155 passes end index, and the two order sort and
                    // sort type oppositely; 155 also sends the isggt and iszb values and a literal
                    // 0 as its last argument.
                    return new StockListRequest(requestParam.getRequestID(),requestParam.getStockMark(),requestParam.getStartIndex(),requestParam.getSize(),requestParam.getType(),requestParam.getStockType(),requestParam.getSort(),requestParam.getSortType());
                case 155:
                    return new StockListRequest(requestParam.getRequestID(),requestParam.getStockMark(),requestParam.getStartIndex(),requestParam.getEndIndex(),requestParam.getSortType(),requestParam.getSort(),requestParam.getIsggt(),requestParam.getIszb(),0);
                case 161:
                case 300:
                    // Current page and type; compare 303, which puts the user ID first.
                    return new MessageRequest(requestParam.getRequestID(),requestParam.getCurPage(),requestParam.getType());
                case 163:
                case 164:
                case 275:
                    // Relation ID alone; 273 adds type and page around it, and 274 puts the bs
                    // type first.
                    return new MessageRequest(requestParam.getRequestID(),requestParam.getRelationId());
                case 166:
                case 167:
                case 168:
                case 184:
                case 192:
                case 404:
                    // Type and sort only; 186 and 241 add the ranking index.
                    return new StockListRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getSort());
                case 170:
                    return new KLineRequest(requestParam.getRequestID(),requestParam.getInnerCode(),requestParam.getStockMark(),requestParam.getCapability(),requestParam.getType(),requestParam.getStartDate());
                case 171:
                case 217:
                    // Inner code, type and index; 174 sends sort and current page after the type,
                    // 218 the current page alone, and 220, 254 and 226 drop the type.
                    return new StockListRequest(requestParam.getRequestID(),requestParam.getInnerCode(),requestParam.getType(),requestParam.getIndex());
                case 174:
                    return new StockListRequest(requestParam.getRequestID(),requestParam.getInnerCode(),requestParam.getType(),requestParam.getSort(),requestParam.getCurPage());
                case 178:
                    return new RelationRequest(requestParam.getRequestID(),requestParam.getCurPage());
                case 185:
                    return new KLineRequest(requestParam.getRequestID(),requestParam.getInnerCode(),requestParam.getStockMark(),requestParam.getCapability(),requestParam.getType());
                case 186:
                case 241:
                    return new StockListRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getSort(),requestParam.getRankingIndex());
                // Unlike the trade switch, an unlisted type here yields null instead of a
                // fallback: types 1, 25, 42 and 45 send only the type, types 2, 39 and 43 add the
                // ID, and type 3, for example, returns null.
                case 195: {
                    int type = requestParam.getType();
                    if(type==1 || type==25 || type==42 || type==45){
                        return new FundRequest(requestParam.getRequestID(),requestParam.getType());
                    }else if(type==2 || type==39 || type==43){
                        return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getId());
                    }else{
                        return null;
                    }
                }
                // The context's type chooses among many FundRequest shapes, and any type not
                // listed returns null. Type 4 passes an empty string between the bank code and the
                // phone, and types 8 and 26 send two and three passwords respectively.
                case 196:
                    switch (requestParam.getType()){
                        case 3:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getIcCode(),requestParam.getUserName());
                        case 4:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getBankCode(),"",requestParam.getUserPhone());
                        case 5:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getOrderNO(),requestParam.getVerifyCode());
                        case 6:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getMoneyValue());
                        case 7:
                        case 10:
                        case 14:
                        case 16:
                        case 29:
                        case 36:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType());
                        case 8:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getFirstPwd(),requestParam.getSecondPwd());
                        // Types 11 and 13 send only the grant money; type 12 adds ID, verify code
                        // and sign.
                        case 11:
                        case 13:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getGrantMoney());
                        case 12:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getGrantMoney(),requestParam.getId(),requestParam.getVerifyCode(),requestParam.getSign());
                        // Types 15, 20 and 21 send the fid, and 22 puts the grant money ahead of
                        // it.
                        case 15:
                        case 20:
                        case 21:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getFid());
                        case 22:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getGrantMoney(),requestParam.getFid());
                        case 26:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getFirstPwd(),requestParam.getSecondPwd(),requestParam.getThirdPwd());
                        // Types 30, 31, 40 and 41 all start from the ID, then add the first
                        // password, the card ID, nothing, or the pay type.
                        case 30:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getId(),requestParam.getFirstPwd());
                        case 31:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getId(),requestParam.getCardID());
                        case 37:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getBankCode(),requestParam.getBankAccount());
                        case 40:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getId());
                        case 41:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getId(),requestParam.getPayType());
                        default:
                            return null;
                    }
                // Several values are turned into strings by concatenating an empty string, so an
                // index of 5 arrives as "5" and, for types 23, 38 and 44, a transaction type of 2
                // arrives as "2". Type 27 passes the ID as it is, while 28 converts it too.
                // Unlisted types return null.
                case 197:
                    switch (requestParam.getType()){
                        case 9:
                        case 24:
                        case 33:
                        case 34:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getIndex()+"");
                        case 23:
                        case 38:
                        case 44:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getIndex()+"",requestParam.getTransactionType()+"");
                        case 27:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getId());
                        case 28:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getIndex()+"",requestParam.getId()+"");
                        // Type 17 sends fid, grant money and mid; type 18 sends grant money, ID,
                        // verify code, sign, fid and pay type.
                        case 17:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getFid(),requestParam.getGrantMoney(),requestParam.getMid());
                        case 18:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getGrantMoney(),requestParam.getId(),requestParam.getVerifyCode(),requestParam.getSign(),requestParam.getFid(),requestParam.getPayType());
                        case 19:
                        case 32:
                        case 35:
                            return new FundRequest(requestParam.getRequestID(),requestParam.getType());
                        default:
                            return null;
                    }
                case 212:
                    // User ID and type, the same shape that ID 32 uses outside fragments.
                    return new UserDataRequest(requestParam.getRequestID(),requestParam.getUserId(),requestParam.getType());
                case 216:
                    // Inner code only; 225 adds the type and 150 the stock mark.
                    return new KLineRequest(requestParam.getRequestID(),requestParam.getInnerCode());
                case 218:
                    return new StockListRequest(requestParam.getRequestID(),requestParam.getInnerCode(),requestParam.getType(),requestParam.getCurPage());
                case 220:
                case 254:
                    return new StockListRequest(requestParam.getRequestID(),requestParam.getInnerCode());
                case 224:
                case 533:
                    // Sends the ID and stock mark followed by an empty string; 227, 234 and 973
                    // instead send ID, stock code and stock mark.
                    return new TradeRequest2(requestParam.getRequestID(),requestParam.getId(),requestParam.getStockMark(),"");
                case 225:
                    return new KLineRequest(requestParam.getRequestID(),requestParam.getInnerCode(),requestParam.getType());
                case 226:
                    return new StockListRequest(requestParam.getRequestID(),requestParam.getInnerCode(),requestParam.getId());
                case 227:
                case 234:
                case 973:
                    return new TradeRequest2(requestParam.getRequestID(),requestParam.getId(),requestParam.getStockCode(),requestParam.getStockMark());
                case 228:
                case 536:
                    // The current page is turned into a string by concatenation, so page 3 is sent
                    // as "3", followed by the date range and type.
                    return new TradeRequest2(requestParam.getRequestID(),requestParam.getId(),requestParam.getCurPage()+"",requestParam.getStartDate(),requestParam.getEndDate(),requestParam.getType());
                case 230:
                case 362:
                    return new TradeRequest2(requestParam.getRequestID(),requestParam.getId());
                case 231:
                    return new TradeRequest2(requestParam.getRequestID(),requestParam.getId(),requestParam.getOrderNO());
                case 232:
                    // Sends the password with the time value and no ID.
                    return new TradeRequest2(requestParam.getRequestID(),requestParam.getUserPw(),requestParam.getTime());
                case 233:
                    // The longest call in the method sends the order with its condition, stop-earn
                    // and stop-loss settings as positional arguments, and the type is converted
                    // with String.valueOf, so type 2 is sent as "2". Adding or reordering a field
                    // means editing this call and the constructor together, keeping each getter in
                    // its slot.
                    return new TradeRequest2(requestParam.getRequestID(),requestParam.getId(),requestParam.getStockCode(),requestParam.getStockMark(),requestParam.getMainCount(),requestParam.getNewPrice(),String.valueOf(requestParam.getType()),requestParam.getForceOnlyRTH(),requestParam.getBsType(),requestParam.getLoanForBuy(),requestParam.getIsshort(),requestParam.getIsExistConditionOrder(),requestParam.getConditionType(),requestParam.getLifeType(),requestParam.getStopEarnPrice(),requestParam.getStopEarnQty(),requestParam.getStopLossPrice(),requestParam.getStopLossQty(),requestParam.getConditionBsType(),requestParam.getIsdlpclose(),requestParam.getIsdlp(),requestParam.getStopLossRate(),requestParam.getStopEarnRate(),requestParam.getDayOrderID(),requestParam.getEarnOrdType(),requestParam.getLossOrdType(),requestParam.getIsodd());
                case 236:
                    // 236, 238 and 239 all send the ID and the stringified current page, then the
                    // stock mark, the isdlp value, or nothing.
                    return new TradeRequest2(requestParam.getRequestID(),requestParam.getId(),requestParam.getCurPage()+"",requestParam.getStockMark());
                case 238:
                    return new TradeRequest2(requestParam.getRequestID(),requestParam.getId(),requestParam.getCurPage()+"",requestParam.getIsdlp());
                case 239:
                    return new TradeRequest2(requestParam.getRequestID(),requestParam.getId(),requestParam.getCurPage()+"");
                case 240:
                    // Order number alone; 231 sends it together with the ID.
                    return new TradeRequest2(requestParam.getRequestID(),requestParam.getOrderNO());
                case 243:
                    // Stock mark, an empty string, then the ID; 252 and 253 send stock code and
                    // stock mark instead.
                    return new ForeignTradeRequest(requestParam.getRequestID(),requestParam.getStockMark(),"",requestParam.getId());
                case 244:
                    return new ForeignTradeRequest(requestParam.getRequestID(),requestParam.getCurPage()+"",requestParam.getStockMark());
                case 245:
                    // Pages by stringified current page within a date range, then type, matching
                    // the shape used by 228 and 536 except that no ID is sent.
                    return new ForeignTradeRequest(requestParam.getRequestID(),requestParam.getCurPage()+"",requestParam.getStartDate(),requestParam.getEndDate(),requestParam.getType());
                case 246:
                case 261:
                    // ID alone; 248, 249 and 263 add the stringified current page, 262 adds a
                    // literal -1, and 264 adds the type.
                    return new ForeignTradeRequest(requestParam.getRequestID(),requestParam.getId());
                case 247:
                    return new ForeignTradeRequest(requestParam.getRequestID(),requestParam.getOrderNO());
                case 248:
                case 249:
                case 263:
                    return new ForeignTradeRequest(requestParam.getRequestID(),requestParam.getId(),requestParam.getCurPage()+"");
                case 250:
                    // Sends user name and IC code, the same pair that type 18 of the trade switch
                    // sends.
                    return new TradePasswordRequest(requestParam.getRequestID(),requestParam.getUserName(),requestParam.getIcCode());
                // Types 3 to 6 each send their own pair; every other type, including 1 and 2, goes
                // to the last branch with new and old password. Type 3 passes an empty string in
                // the slot where type 6 passes the ID after the same phone.
                case 251: {
                    int type = requestParam.getType();
                    if(type == 4){
                        return new TradePasswordRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getCardID(),requestParam.getVerifyCode());
                    }else if(type == 5){
                        return new TradePasswordRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getUserPw(),requestParam.getId());
                    }else if(type == 6){
                        return new TradePasswordRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getUserPhone(),requestParam.getId());
                    }else if(type == 3){
                        return new TradePasswordRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getUserPhone(),"");
                    }else{
                        return new TradePasswordRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getUserPw(),requestParam.getOldPw());
                    }
                }
                case 252:
                case 253:
                    return new ForeignTradeRequest(requestParam.getRequestID(),requestParam.getStockCode(),requestParam.getStockMark());
                case 255:
                    // Stock code, stock mark, main count, new price, the stringified type and the
                    // bs type, in that order.
                    return new ForeignTradeRequest(requestParam.getRequestID(),requestParam.getStockCode(),requestParam.getStockMark(),requestParam.getMainCount(),requestParam.getNewPrice(),requestParam.getType()+"",requestParam.getBsType());
                case 256:
                case 257:
                    // Type, ID, stock code and the boo flag; 269 sends only the request ID.
                    return new OpenAccountRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getId(),requestParam.getStockCode(),requestParam.isBoo());
                case 260:
                    return new ForeignTradeRequest(requestParam.getRequestID(),requestParam.getTitle());
                case 262:
                    // The literal -1 is passed where ID 264 passes the context's type.
                    return new ForeignTradeRequest(requestParam.getRequestID(),requestParam.getId(),-1);
                case 264:
                    return new ForeignTradeRequest(requestParam.getRequestID(),requestParam.getId(),requestParam.getType());
                case 266:
                    // Sends the context's value map, the only branch that reads it.
                    return new AlertRequest(requestParam.getRequestID(),requestParam.getValueMap());
                case 269:
                    return new OpenAccountRequest(requestParam.getRequestID());
                case 270:
                    // Fid and stock mark.
                    return new ForeignTradeRequest(requestParam.getRequestID(),requestParam.getFid(),requestParam.getStockMark());
                case 273:
                    return new MessageRequest(requestParam.getRequestID(),requestParam.getType(),requestParam.getRelationId(),requestParam.getCurPage());
                case 274:
                    // The bs type comes before the relation ID.
                    return new MessageRequest(requestParam.getRequestID(),requestParam.getBsType(),requestParam.getRelationId());
                // Inner code, stock mark and ishkreal; compare 276, which omits the inner code.
                case 277:
                    return new UserDataRequest(requestParam.getRequestID(),requestParam.getInnerCode(), requestParam.getStockMark(),requestParam.getIshkreal());
                case 294:
                case 295:
                case 298:
                case 306:
                case 307:
                case 308:
                case 326:
                case 342:
                case 345:
                    // These IDs send the ID together with the key-value list.
                    return new ActionRequest(requestParam.getRequestID(),requestParam.getId(),requestParam.getKeyValueDatas());
                case 297:
                    return new UserRequest(requestParam.getRequestID(),requestParam.getId());
                case 303:
                    return new MessageRequest(requestParam.getRequestID(),requestParam.getUserId(),requestParam.getCurPage(),requestParam.getType());
                case 314:
                    // Index, size and topic ID, without the mid and type that 39 and 120 also
                    // send.
                    return new CommunityRequest(requestParam.getRequestID(),requestParam.getIndex(),requestParam.getSize(),requestParam.getTopicId());
                case 317:
                    // ID 317 builds a KeyValueRequest2 with the flag true, while 338 and 339 pass
                    // false.
                    return new KeyValueRequest2(requestParam.getRequestID(),requestParam.getKeyValueDatas(), true);
                case 318:
                case 333:
                case 365:
                case 433:
                case 434:
                case 435:
                case 436:
                case 437:
                case 438:
                case 439:
                case 440:
                case 441:
                case 462:
                case 557:
                case 558:
                case 565:
                case 729:
                    // Key-value requests come in several forms: this group adds one true flag,
                    // 448, 459 and 741 to 743 add two, and the default, 30, 31, 95, 96 and 366 add
                    // none.
                    return new KeyValueRequest(requestParam.getRequestID(),requestParam.getKeyValueDatas(),true);
                case 338:
                case 339:
                    return new KeyValueRequest2(requestParam.getRequestID(),requestParam.getKeyValueDatas(), false);
                case 366: {
                    // Builds a new one-entry list instead of using the context's key-value list:
                    // the key "category" with the type as text, so type 7 becomes the pair
                    // category and "7". The braces keep the local list inside this case.
                    List<KeyValueData> keyValueData = new ArrayList<>();
                    keyValueData.add(new KeyValueData("category",requestParam.getType()+""));
                    return new KeyValueRequest(requestParam.getRequestID(),keyValueData);
                }
                case 377:
                case 378:
                case 469:
                    // Phone, verify code and type; 22 and its group send the same pair without the
                    // type.
                    return new UserRequest(requestParam.getRequestID(),requestParam.getUserPhone(),requestParam.getVerifyCode(),requestParam.getType());
                case 382:
                case 383:
                case 385:
                case 386:
                case 391:
                case 392:
                case 393:
                case 394:
                    // LivePackage is returned where a BaseRequest2 is expected, so it must be a
                    // subtype of it for this to compile. These IDs send only the current page; 384
                    // and 409 put the user ID first.
                    return new LivePackage(requestParam.getRequestID(),requestParam.getCurPage());
                case 384:
                case 409:
                    return new LivePackage(requestParam.getRequestID(),requestParam.getUserId(),requestParam.getCurPage());
                case 387:
                    // ID and card ID; 388 adds the bs type and 396 the current page.
                    return new LivePackage(requestParam.getRequestID(),requestParam.getId(),requestParam.getCardID());
                case 388:
                    return new LivePackage(requestParam.getRequestID(),requestParam.getId(),requestParam.getCardID(),requestParam.getBsType());
                case 389:
                case 421:
                    return new LivePackage(requestParam.getRequestID(),requestParam.getUserId());
                case 390:
                    // News ID and content.
                    return new LivePackage(requestParam.getRequestID(),requestParam.getNewsId(),requestParam.getContent());
                case 396:
                    return new LivePackage(requestParam.getRequestID(),requestParam.getId(),requestParam.getCardID(),requestParam.getCurPage());
                case 400:
                    // Pages by dir, page and page size rather than by the current page used
                    // elsewhere.
                    return new MessageRequest(requestParam.getRequestID(),requestParam.getDir(),requestParam.getPage(),requestParam.getPageSize());
                case 402:
                    return new MessageRequest(requestParam.getRequestID(),requestParam.getInnerCode(),requestParam.getStockMark());
                case 403:
                case 632:
                    // The type is stringified and sent before the ID.
                    return new LivePackage(requestParam.getRequestID(),requestParam.getType()+"",requestParam.getId());
                case 406:
                    return new LivePackage(requestParam.getRequestID());
                case 412:
                    return new CseRequest(requestParam.getRequestID(),requestParam.getCurPage());
                case 413:
                case 414:
                    return new CseRequest(requestParam.getRequestID(),requestParam.getId(),requestParam.getMatchType());
                case 415:
                    return new LivePackage(requestParam.getRequestID(),requestParam.getId());
                case 448:
                case 459:
                case 741:
                case 742:
                case 743:
                    // These IDs pass two true flags with the key-value list.
                    return new KeyValueRequest(requestParam.getRequestID(),requestParam.getKeyValueDatas(),true,true);
                case 527:
                    // Sends no account ID: stock mark, stock code, bs type, isshort, life type,
                    // the stop-earn and stop-loss values, condition type, exe type and condition
                    // order type.
                    return new TradeRequest2(requestParam.getRequestID(),requestParam.getStockMark(),requestParam.getStockCode(),requestParam.getBsType(),requestParam.getIsshort(),requestParam.getLifeType(),requestParam.getStopEarnPrice(),requestParam.getStopEarnQty(),requestParam.getStopLossPrice(),requestParam.getStopLossQty(),requestParam.getConditionType(),requestParam.getExeType(),requestParam.getConditionOrderType());
                case 528:
                    // Condition ID with type order; 530 sends the ID and condition ID.
                    return new TradeRequest2(requestParam.getRequestID(),requestParam.getConditionId(),requestParam.getTypeOrder());
                case 529:
                    // The condition price is stringified by concatenation before the condition
                    // quantity is passed.
                    return new TradeRequest2(requestParam.getRequestID(),requestParam.getConditionId(),requestParam.getConditionprice()+"",requestParam.getConditionqty(),requestParam.getTypeOrder(),requestParam.getLifeType(),requestParam.getExeType(),requestParam.getConditionOrderType());
                case 530:
                    return new TradeRequest2(requestParam.getRequestID(),requestParam.getId(),requestParam.getConditionId());
                case 596:
                    // Day order ID with stop-loss and stop-earn rates and the isdlp value, the
                    // same four values that 233 also sends.
                    return new TradeRequest2(requestParam.getRequestID(),requestParam.getDayOrderID(),requestParam.getStopLossRate(),requestParam.getStopEarnRate(),requestParam.getIsdlp());
                case 600:
                    // Strategy ID with the boolean from isAllowTradeTimePush.
                    return new TradeRequest2(requestParam.getRequestID(),requestParam.getStrategyId(),requestParam.isAllowTradeTimePush());
                case 976:
                    // Call ID and source.
                    return new CallRequest(requestParam.getRequestID(), requestParam.getCallId(), requestParam.getSource());
                case 10000000:
                    // These two IDs lie far beyond the others; the first sends block, sort, sort
                    // type and start and end index, the second the multi code with sort and sort
                    // type.
                    return new RankListRequest(requestParam.getRequestID(),requestParam.getBlock(),requestParam.getSort(),requestParam.getSortType(),requestParam.getStartIndex(),requestParam.getEndIndex());
                case 20000000:
                    return new RankListRequest(requestParam.getRequestID(),requestParam.getMultiCode(),requestParam.getSort(),requestParam.getSortType());
                default:
                    // Any ID without its own case, for example 8 or 59, is sent as a flagless
                    // key-value request built from the context's list, so an unknown ID never
                    // yields null.
                    return new KeyValueRequest(requestParam.getRequestID(),requestParam.getKeyValueDatas());
            }
        }
    }

    /**
     * Returns null for any package it is given, so callers that ask this provider for a list must
     * handle a null result.
     */
    @Override
    public ArrayList<?> loadStockList(BaseRequest2 dataPackage){
        return null;
    }
}
