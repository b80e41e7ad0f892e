/*
 * Fetches the live type for a user and room through ChatRoomApi.getLiveType and passes the
 * resulting CommResponse to the callback; any exception becomes onError.
 */
package com.talrevel.stock.chatroom.network;

import android.support.annotation.NonNull;

import com.talrevel.stock.chatroom.api.ChatRoomApi;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.LiveTypeEntity;

/**
 * 获取直播类型
 */
public class LiveTypeUseCase extends UseCase<LiveTypeUseCase.LiveTypeRequestValues, LiveTypeUseCase.LiveTypeResponseValues>{

    private ChatRoomApi repository;

    public LiveTypeUseCase(@NonNull ChatRoomApi repository) {
        this.repository = repository;
    }

    private CommResponse<LiveTypeEntity> fetchLiveType(final String userId, final String liveId,final int from) throws Exception {
        return repository.getLiveType(userId,liveId,from);
    }

    @Override
    protected void executeUseCase(final LiveTypeRequestValues requestValues) {
        try {
            // from is 0 when the two-argument constructor was used, and the response goes to
            // onSuccess without being checked.
            CommResponse<LiveTypeEntity> response = fetchLiveType(requestValues.userId,requestValues.liveId,requestValues.from);
            if(getCallback() != null){
                LiveTypeResponseValues responseValues = new LiveTypeResponseValues(response);
                getCallback().onSuccess(responseValues);
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached after an exception, or after a successful call when no callback was set; in the
        // second case nothing happens.
        if(getCallback() != null){
            getCallback().onError();
        }
    }


    /**
     * Only getters exist here, and from has none, so executeUseCase reads it straight from the
     * field.
     */
    public static class LiveTypeRequestValues implements UseCase.RequestValues {
        private String userId;
        private String liveId;
        private int from;

        public LiveTypeRequestValues(String userId, String liveId) {
            // Delegates with from = 0, so new LiveTypeRequestValues(u, l) sends the same request
            // as new LiveTypeRequestValues(u, l, 0).
            this(userId,liveId,0);
        }
        public LiveTypeRequestValues(String userId, String liveId, int from) {
            this.userId = userId;
            this.liveId = liveId;
            this.from = from;
        }

        public String getUserId() {
            return userId;
        }

        public String getLiveId() {
            return liveId;
        }
    }

    /**
     * Wraps the repository response unchanged for onSuccess.
     */
    public static class LiveTypeResponseValues implements UseCase.ResponseValues {

        private CommResponse<LiveTypeEntity> response;

        public LiveTypeResponseValues(CommResponse<LiveTypeEntity> commResponse) {
            response = commResponse;
        }


        public CommResponse<LiveTypeEntity> getResponse() {
            return response;
        }
    }


}
