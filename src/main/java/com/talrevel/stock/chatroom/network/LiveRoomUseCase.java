/*
 * Loads live-room data for a user, room id and source through the injected ChatRoomApi and hands
 * the whole CommResponse to the callback. executeUseCase calls the repository on whatever thread
 * runs it and wraps the response in LiveRoomResponseValues for onSuccess. Any thrown exception
 * becomes onError.
 */
package com.talrevel.stock.chatroom.network;

import android.support.annotation.NonNull;

import com.talrevel.stock.chatroom.api.ChatRoomApi;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;

/**
 * 直播间信息实体
 */
public class LiveRoomUseCase extends UseCase<LiveRoomUseCase.LiveRoomRequestValues, LiveRoomUseCase.LiveRoomResponseValues>{

    private ChatRoomApi repository;

    public LiveRoomUseCase(@NonNull ChatRoomApi repository) {
        this.repository = repository;
    }

    private CommResponse<LiveRoomEntity2> requestLiveRoom(final String userId, final String liveId, final int source) throws Exception {
        return repository.getLiveRoom(userId, liveId, source);
    }

    @Override
    protected void executeUseCase(final LiveRoomRequestValues requestValues) {
        try {
            // The response is passed on as returned, with no check of its contents here.
            CommResponse<LiveRoomEntity2> response = requestLiveRoom(requestValues.userId,requestValues.liveId,requestValues.source);
            if(getCallback() != null){
                LiveRoomResponseValues responseValues = new LiveRoomResponseValues(response);
                getCallback().onSuccess(responseValues);
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached after an exception, or when no callback is set. Through UseCaseHandler the
        // callback is always a wrapper, so the null check only matters when the use case is run
        // directly.
        if(getCallback() != null){
            getCallback().onError();
        }
    }


    /**
     * executeUseCase reads these fields directly, so setters take effect only if they are called
     * before the use case runs.
     */
    public static class LiveRoomRequestValues implements UseCase.RequestValues {
        private String userId;
        private String liveId;
        private int source;

        public LiveRoomRequestValues(String userId, String liveId, int source) {
            this.userId = userId;
            this.liveId = liveId;
            this.source = source;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }
    }

    /**
     * Carries the repository's CommResponse to the callback unchanged.
     */
    public static class LiveRoomResponseValues implements UseCase.ResponseValues {

        private CommResponse<LiveRoomEntity2> response;

        public LiveRoomResponseValues(CommResponse<LiveRoomEntity2> videos) {
            response = videos;
        }

        public CommResponse<LiveRoomEntity2> getResponse() {
            return response;
        }

        public void setResponse(CommResponse<LiveRoomEntity2> videos) {
            this.response = videos;
        }
    }

}
