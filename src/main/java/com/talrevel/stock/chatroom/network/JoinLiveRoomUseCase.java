/*
 * Submits a live room id and password together with the session token, and reports the server's
 * reply. execute builds the KeyValueRequest inline and sends it with NetworkClient2. It then reads
 * the reply string back from the same request object and parses it into a CommResponse with
 * JsonHelper. The parsed response goes to onSuccess whatever it contains, so callers must inspect
 * it to learn the outcome. Any exception leads to onError.
 */
package com.talrevel.stock.chatroom.network;

import com.talrevel.stock.chatroom.api.ChatRoomApi;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.KeyValueRequest;

import java.util.ArrayList;
import java.util.List;

public class JoinLiveRoomUseCase extends UseCase<JoinLiveRoomUseCase.RequestValues,
        JoinLiveRoomUseCase.ResponseValues> {
    private ChatRoomApi repository;

    public JoinLiveRoomUseCase(ChatRoomApi api) {
        repository = api;
    }

    @Override
    protected void execute(RequestValues requestValues) {
        try {
            List<KeyValueData> keyValueDataList = new ArrayList<>();
            keyValueDataList.add(new KeyValueData("liveId", requestValues.getLiveId()));
            keyValueDataList.add(new KeyValueData("password", requestValues.getPassword()));
            keyValueDataList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
            KeyValueRequest kvRequest = new KeyValueRequest(628, keyValueDataList);
            NetworkClient2.sendPacket(kvRequest);
            String result = (String) kvRequest.getData();
            // CommResponse is parsed as a raw type here, so no element type is given for its data.
            CommResponse response = JsonHelper.getInstance().fromJson(result, CommResponse.class);
            // Returning after onSuccess keeps onError from also firing.
            if (getCallback() != null) {
                getCallback().onSuccess(new ResponseValues(response));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getCallback() != null) {
            getCallback().onError();
        }
    }

    public static class ResponseValues implements UseCase.ResponseValues {
        private CommResponse response;


        public ResponseValues(CommResponse response) {
            this.response = response;
        }

        public CommResponse getResponse() {
            return response;
        }

        public void setResponse(CommResponse response) {
            this.response = response;
        }
    }

    /**
     * Holds the room id and password exactly as given. No check for null or empty values is made
     * before they are sent.
     */
    public static class RequestValues implements UseCase.RequestValues {
        private String liveId;
        private String password;

        public RequestValues(String liveId, String password) {
            this.liveId = liveId;
            this.password = password;
        }

        public String getLiveId() {
            return liveId;
        }

        public String getPassword() {
            return password;
        }


        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }
}
