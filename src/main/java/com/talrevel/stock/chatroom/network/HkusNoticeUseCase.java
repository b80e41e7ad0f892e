/*
 * Fetches the notice for one user id and passes it to the callback. fetchNotice sends the session
 * token and id through NetworkClient2 and parses the reply string into an HKUSNotice with
 * JsonHelper. Unlike the sibling use cases, execute signals onError only from the catch block.
 */
package com.talrevel.stock.chatroom.network;

import com.talrevel.stock.chatroom.model.entity.HKUSNotice;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.KeyValueRequest;

import java.util.ArrayList;
import java.util.List;

public class HkusNoticeUseCase extends UseCase<HkusNoticeUseCase.NoticeRequestParams, HkusNoticeUseCase
        .NoticeResponse> {

    private HKUSNotice fetchNotice(String userId) throws Exception {
        List<KeyValueData> keyValueDataList = new ArrayList<>();
        keyValueDataList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        // The key here is spelled "userID", with a capital D.
        keyValueDataList.add(new KeyValueData("userID", userId));
        KeyValueRequest kvRequest = new KeyValueRequest(492, keyValueDataList, true);
        NetworkClient2.sendPacket(kvRequest);
        String result = (String) kvRequest.getData();

        return JsonHelper.getInstance().fromJson(result, HKUSNotice.class);
    }

    @Override
    protected void execute(NoticeRequestParams requestValues) {
        try {
            HKUSNotice notice = fetchNotice(requestValues.userId);
            // A null notice from parsing is still delivered through onSuccess; only an exception
            // leads to onError.
            if (getCallback() != null) {
                getCallback().onSuccess(new NoticeResponse(notice));
            }
        } catch (Exception e) {

            e.printStackTrace();
            // If the callback is null, the exception is printed and nothing else happens.
            if (getCallback() != null) {
                getCallback().onError();
            }
        }
    }


    public static class NoticeResponse implements UseCase.ResponseValues {
        private HKUSNotice notice;

        public NoticeResponse(HKUSNotice notice) {
            this.notice = notice;
        }

        public HKUSNotice getNotice() {
            return notice;
        }

        public void setNotice(HKUSNotice notice) {
            this.notice = notice;
        }
    }

    public static class NoticeRequestParams implements UseCase.RequestValues {
        private String userId;

        public NoticeRequestParams(String userId) {
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
