/*
 * Fetches a LivePreview for one user and a free-or-paid flag, and hands its data to the callback.
 * execute builds the key-value request, sends it with NetworkClient2 and parses the reply with a
 * TypeToken so CommResponse keeps LivePreview as its data type. A null parsed response or any
 * exception in the send or parse leads to onError.
 */
package com.talrevel.stock.chatroom.network;

import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.LivePreview;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.KeyValueRequest;

import java.util.ArrayList;
import java.util.List;

public class LivePreviewUseCase extends UseCase<LivePreviewUseCase.PreviewRequest,
        LivePreviewUseCase.PreviewResponse> {


    @Override
    protected void execute(PreviewRequest requestValues) {
        // The request is built before the try block, so the catch covers only the send and parse
        // steps.
        List<KeyValueData> keyValueDataList = new ArrayList<>();
        keyValueDataList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        // The boolean is sent as text: true becomes "1" and false becomes "0".
        keyValueDataList.add(new KeyValueData("isFree", requestValues.isFree ? "1" : "0"));
        keyValueDataList.add(new KeyValueData("userId", requestValues.userId));
        KeyValueRequest keyValueRequest = new KeyValueRequest(559, keyValueDataList, false);
        try {
            NetworkClient2.sendPacket(keyValueRequest);
            String result = (String) keyValueRequest.getData();
            CommResponse<LivePreview> response = JsonHelper.getInstance().fromJson(result,
                    new TypeToken<CommResponse<LivePreview>>() {
                    }.getType());
            // A non-null response with null data still counts as success and yields a
            // PreviewResponse holding null.
            if (getCallback() != null && response != null) {
                getCallback().onSuccess(new PreviewResponse(response.getData()));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getCallback() != null) {
            getCallback().onError();
        }
    }


    public static class PreviewResponse implements UseCase.ResponseValues {
        private LivePreview preview;

        public PreviewResponse(LivePreview response) {
            this.preview = response;
        }

        public LivePreview getPreview() {
            return preview;
        }

        public void setPreview(LivePreview response) {
            this.preview = response;
        }
    }

    /**
     * The boolean field has an isFree() getter and a setFree setter, following the JavaBean naming
     * for booleans.
     */
    public static class PreviewRequest implements UseCase.RequestValues {
        private boolean isFree;
        private String userId;

        public PreviewRequest(boolean isFree, String userId) {
            this.isFree = isFree;
            this.userId = userId;
        }

        public boolean isFree() {
            return isFree;
        }

        public String getUserId() {
            return userId;
        }

        public void setFree(boolean free) {
            isFree = free;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
