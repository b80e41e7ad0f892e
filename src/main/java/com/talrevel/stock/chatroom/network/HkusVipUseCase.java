/*
 * Fetches a VIP response for the current session and hands it to the callback. fetchVip sends only
 * the session token, so HKUSVIPRequestParams carries nothing and execute ignores its argument. The
 * reply string is parsed with JsonHelper into an HKUSVIPResponse and wrapped in HKUSVIPResult.
 */
package com.talrevel.stock.chatroom.network;

import com.talrevel.stock.chatroom.model.entity.HKUSVIPResponse;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.KeyValueRequest;

import java.util.ArrayList;
import java.util.List;

public class HkusVipUseCase extends UseCase<HkusVipUseCase.HKUSVIPRequestParams, HkusVipUseCase.HKUSVIPResult> {

    /**
     * The token is read from UserSessionManager on each call, so no user id is passed in.
     */
    private HKUSVIPResponse fetchVip() throws Exception {
        List<KeyValueData> keyValueDataList = new ArrayList<>();
        keyValueDataList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        KeyValueRequest kvRequest = new KeyValueRequest(491, keyValueDataList, true);

        NetworkClient2.sendPacket(kvRequest);
        String result = (String) kvRequest.getData();
        return JsonHelper.getInstance().fromJson(result, HKUSVIPResponse.class);
    }

    @Override
    protected void execute(HKUSVIPRequestParams requestValues) {
        try {
            HKUSVIPResponse vipResponse = fetchVip();
            // A null parse result is still passed to onSuccess; only an exception reaches onError.
            if (getCallback() != null) {
                getCallback().onSuccess(new HKUSVIPResult(vipResponse));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getCallback() != null) {
            getCallback().onError();
        }
    }


    public static class HKUSVIPResult implements UseCase.ResponseValues {
        private HKUSVIPResponse vipResponse;

        public HKUSVIPResult(HKUSVIPResponse vipResponse) {
            this.vipResponse = vipResponse;
        }


        public HKUSVIPResponse getVipResponse() {
            return vipResponse;
        }

        public void setVipResponse(HKUSVIPResponse vipResponse) {
            this.vipResponse = vipResponse;
        }
    }

    /**
     * Empty type that fills the UseCase request type parameter.
     */
    public static class HKUSVIPRequestParams implements UseCase.RequestValues {

    }
}
