/*
 * Sends the isFree and isPush flags with the user id and session token as one key-value request.
 * It then parses the JSON reply into a raw CommResponse and hands that to the callback. Any
 * exception, including a reply that fails to cast or parse, ends in onError.
 */
package com.talrevel.stock.chatroom.network;

import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.KeyValueRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置策略推送
 */
public class SetPushUseCase extends UseCase<SetPushUseCase.SetPushRequestValues, SetPushUseCase.SetPushResponseValues> {
    @Override
    protected void executeUseCase(final SetPushRequestValues requestValues) {

        try {
            List<KeyValueData> vars = new ArrayList<>();
            // Booleans travel as the strings "1" and "0"; for example, isFree true with isPush
            // false gives isFree=1 and isPush=0. Parameters are added in this order.
            vars.add(new KeyValueData("isFree", requestValues.isFree() ? "1" : "0"));
            vars.add(new KeyValueData("userid", requestValues.getUserId()));
            vars.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
            vars.add(new KeyValueData("isPush", requestValues.isPush() ? "1" : "0"));
            // The request id is fixed for this call, and the two-argument KeyValueRequest
            // constructor is used here.
            KeyValueRequest request = new KeyValueRequest(585, vars);
            NetworkClient2.sendPacket(request);
            // A non-String payload throws ClassCastException here, which ends in onError.
            String json = (String) request.getData();
            // Parsed as the raw CommResponse type, so no data type is bound. The result is not
            // inspected before onSuccess.
            CommResponse response = JsonHelper.getInstance().fromJson(json, CommResponse.class);
            if (getCallback() != null) {
                SetPushResponseValues responseValues = new SetPushResponseValues(response);
                getCallback().onSuccess(responseValues);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getCallback() != null) {
            getCallback().onError();
        }
    }


    /**
     * The getters are read when the request is built, so all three values must be set before the
     * use case runs.
     */
    public static class SetPushRequestValues implements RequestValues {
        private boolean free;
        private String userId;
        private boolean push;

        public SetPushRequestValues(boolean isFree, String userId, boolean isPush) {
            this.free = isFree;
            this.userId = userId;
            this.push = isPush;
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

        public boolean isPush() {
            return push;
        }

        public void setPush(boolean push) {
            this.push = push;
        }
    }

    /**
     * Carries the parsed CommResponse to the callback unchanged.
     */
    public static class SetPushResponseValues implements UseCase.ResponseValues {

        private CommResponse response;

        public SetPushResponseValues(CommResponse strategyEntities) {
            this.response = strategyEntities;
        }

        public CommResponse getResponse() {
            return response;
        }

        public void setResponse(CommResponse commResponse) {
            this.response = commResponse;
        }
    }

}
