/*
 * Fetches the user's strategy list with a request carrying only the user id and session token,
 * then parses the JSON reply into CommResponse<List<StrategyEntity>>. Before parsing, the
 * strategyList key is renamed to data, and callOrderInfo.isSetPush is read into a push flag that
 * travels with the list to onSuccess. An empty reply or any exception ends in onError. The
 * server's result flag is not checked here.
 */
package com.talrevel.stock.chatroom.network;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.StrategyEntity;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.KeyValueRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取策略列表
 */
public class StrategyListUseCase extends UseCase<StrategyListUseCase.StrategyListRequestValues, StrategyListUseCase.StrategyListResponseValues> {
    @Override
    protected void executeUseCase(final StrategyListRequestValues requestValues) {

        try {
            List<KeyValueData> vars = new ArrayList<>();
            vars.add(new KeyValueData("userid", requestValues.getUserId()));
            vars.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
            KeyValueRequest request = new KeyValueRequest(971, vars);
            NetworkClient2.sendPacket(request);
            String json = (String) request.getData();
            // A null or empty reply skips parsing and ends in onError.
            if(!TextUtils.isEmpty(json)){
                if(json.contains("strategyList")){
                    // Renames only the first occurrence of the text; for example,
                    // {"strategyList":[...]} becomes {"data":[...]}, so the array sits under data
                    // when parsed.
                    json = json.replaceFirst("strategyList","data");
                }
                JSONObject jsonObject = new JSONObject(json);
                boolean isSetPush = false;
                if(jsonObject.has("callOrderInfo")){
                    // optJSONObject returns null instead of throwing when callOrderInfo is not an
                    // object, so a value of another type just leaves the flag false. getInt can
                    // still throw if isSetPush is not numeric, and that ends in onError.
                    JSONObject orderInfo = jsonObject.optJSONObject("callOrderInfo");
                    if(orderInfo != null && orderInfo.has("isSetPush")){
                        // Any non-zero value counts as set: 1 or 2 give true, and 0 gives false.
                        isSetPush = orderInfo.getInt("isSetPush") ==  0 ? false : true;
                    }
                }
                CommResponse<List<StrategyEntity>> response = JsonHelper.getInstance().fromJson(json, new TypeToken<CommResponse<List<StrategyEntity>>>() {
                }.getType());
                if (getCallback() != null) {
                    // The list is passed on with no null or empty check.
                    List<StrategyEntity> strategies = response.getData();
                    StrategyListResponseValues responseValues = new StrategyListResponseValues(strategies,isSetPush);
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
     * The constructor taking userId and isAstock leaves free at false.
     */
    public static class StrategyListRequestValues implements UseCase.RequestValues {
        private boolean free;
        private String userId;
        private boolean astock = false;

        public StrategyListRequestValues(boolean isFree, String userId) {
            this.free = isFree;
            this.userId = userId;
        }

        public StrategyListRequestValues(boolean isFree, String userId, boolean isAstock) {
            this.free = isFree;
            this.userId = userId;
            this.astock = isAstock;
        }

        public StrategyListRequestValues(String userId, boolean isAstock) {
            this.userId = userId;
            this.astock = isAstock;
        }

        public boolean isFree() {
            return free;
        }

        public void setFree(boolean free) {
            this.free = free;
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
     * Bundles the parsed list with the isSetPush flag for onSuccess.
     */
    public static class StrategyListResponseValues implements UseCase.ResponseValues {

        private List<StrategyEntity> strategies;
        private boolean push;

        public StrategyListResponseValues(List<StrategyEntity> strategyEntities,boolean isSetPush) {
            this.strategies = strategyEntities;
            this.push = isSetPush;
        }

        public List<StrategyEntity> getStrategies() {
            return strategies;
        }

        public void setStrategies(List<StrategyEntity> strategyEntities) {
            this.strategies = strategyEntities;
        }

        public boolean isPush() {
            return push;
        }

        public void setPush(boolean setPush) {
            this.push = setPush;
        }
    }

}
