/*
 * Requests one strategy's details. It sends the isFree flag, user id, session token, an optional
 * search date and a direction, then parses the JSON reply into a CommResponse<StrategyEntityNew>.
 * Before parsing, it renames the reply's strategyList key to data and reads
 * callOrderInfo.isSetPush into a push flag. A reply marked unsuccessful shows its message as a
 * toast and calls neither callback method. An empty reply or any exception ends in onError;
 * otherwise the entity, the message and the push flag go to onSuccess.
 */
package com.talrevel.stock.chatroom.network;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.StrategyEntityNew;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.KeyValueRequest;
import com.zentalia.futures.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 根据id查策略详情
 */
public class StrategyDetailUseCase extends UseCase<StrategyDetailUseCase.StrategyDetailRequestValues, StrategyDetailUseCase.StrategyDetailResponseValues> {
    @Override
    protected void executeUseCase(final StrategyDetailRequestValues requestValues) {

        try {
            List<KeyValueData> vars = new ArrayList<>();
            vars.add(new KeyValueData("isFree", requestValues.isFree() ? "1" : "0"));
            vars.add(new KeyValueData("userid", requestValues.getUserId()));
            vars.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
            // TextUtils.isEmpty covers both null and "", so searchDate is sent only when the
            // five-argument constructor set a non-empty value.
            if (!TextUtils.isEmpty(requestValues.searchDate)) {
                vars.add(new KeyValueData("searchDate", requestValues.searchDate));
            }
            // Always sent; the two- and three-argument constructors leave direction at 0.
            vars.add(new KeyValueData("direction", requestValues.direction));
            // fromTeacher chooses between two request ids. Only the five-argument constructor can
            // set it, so the other constructors always lead to 975.
            KeyValueRequest request = new KeyValueRequest(requestValues.fromTeacher ? 974 : 975, vars);
            NetworkClient2.sendPacket(request);
            String json = (String) request.getData();
            // A null or empty reply skips parsing and falls through to onError.
            if(!TextUtils.isEmpty(json)){
                if(json.contains("strategyList")){
                    // replaceFirst renames only the first occurrence of the text anywhere in the
                    // string; for example, {"strategyList":{...}} becomes {"data":{...}}, so the
                    // entity sits under data when parsed.
                    json = json.replaceFirst("strategyList","data");
                }
                JSONObject jsonObject = new JSONObject(json);
                boolean isSetPush = false;
                // getJSONObject and getInt throw JSONException when callOrderInfo is not an object
                // or isSetPush is not a number, and that ends in onError. Any non-zero isSetPush,
                // for example 2, counts as true.
                if(jsonObject.has("callOrderInfo")){
                    JSONObject orderInfo = jsonObject.getJSONObject("callOrderInfo");
                    if(orderInfo.has("isSetPush")){
                        isSetPush = orderInfo.getInt("isSetPush") ==  0 ? false : true;
                    }
                }
                CommResponse<StrategyEntityNew> response = JsonHelper.getInstance().fromJson(json, new TypeToken<CommResponse<StrategyEntityNew>>() {
                }.getType());
                if (getCallback() != null) {
                    // An unsuccessful result only shows the server message and returns, so the
                    // caller receives neither onSuccess nor onError. This check runs only when a
                    // callback is set.
                    if(!response.isResult()){
                        ToastUtils.showShort(response.getMessage());
                        return;
                    }
                    StrategyEntityNew strategies = response.getData();
                    StrategyDetailResponseValues responseValues = new StrategyDetailResponseValues(strategies,response.getMessage(),isSetPush);
                    getCallback().onSuccess(responseValues);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getCallback() != null) {
            getCallback().onError();
        }
    }


    /**
     * executeUseCase reads fromTeacher, direction and searchDate directly. Constructors that omit
     * them leave them as false, 0 and null.
     */
    public static class StrategyDetailRequestValues implements UseCase.RequestValues {
        private boolean isFree;
        private String userId;
        private boolean astock = false;
        private boolean fromTeacher;
        private int direction;
        private String searchDate;

        public StrategyDetailRequestValues(boolean isFree, String userId) {
            this.isFree = isFree;
            this.userId = userId;
        }

        public StrategyDetailRequestValues(boolean isFree, String userId, boolean isAstock) {
            this.isFree = isFree;
            this.userId = userId;
            this.astock = isAstock;
        }

        public StrategyDetailRequestValues(boolean isFromTeacher, boolean isFree, String userId, String searchDate, int direction) {
            this.fromTeacher = isFromTeacher;
            this.isFree = isFree;
            this.userId = userId;
            this.direction = direction;
            this.searchDate = searchDate;
        }

        public boolean isFree() {
            return isFree;
        }

        public void setFree(boolean free) {
            isFree = free;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public boolean isAstock() {
            return astock;
        }

        public void setAstock(boolean astock) {
            this.astock = astock;
        }
    }

    /**
     * Bundles the parsed strategy, the server message and the isSetPush flag for onSuccess.
     */
    public static class StrategyDetailResponseValues implements UseCase.ResponseValues {

        private StrategyEntityNew strategy;
        private boolean push;
        private String message;

        public StrategyDetailResponseValues(StrategyEntityNew strategyEntities, String message, boolean isSetPush) {
            this.strategy = strategyEntities;
            this.push = isSetPush;
            this.message = message;
        }

        public StrategyEntityNew getStrategy() {
            return strategy;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setStrategy(StrategyEntityNew strategyEntities) {
            this.strategy = strategyEntities;
        }

        public boolean isPush() {
            return push;
        }

        public void setPush(boolean setPush) {
            this.push = setPush;
        }
    }
}
