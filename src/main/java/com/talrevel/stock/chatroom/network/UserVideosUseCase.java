/*
 * Loads one page of recommended videos for a user through a ChatRoomApi given to the constructor.
 * execute passes the user id and page to fetchVideos, which calls repository.getRecommendedVideos,
 * and wraps the list in ResponseValues. Any exception leads to onError.
 */
package com.talrevel.stock.chatroom.network;

import android.support.annotation.NonNull;

import com.talrevel.stock.chatroom.api.ChatRoomApi;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;

import java.util.List;

public class UserVideosUseCase extends UseCase<UserVideosUseCase.RequestValues, UserVideosUseCase.ResponseValues> {
    private ChatRoomApi repository;

    public UserVideosUseCase(@NonNull ChatRoomApi api) {
        this.repository = api;
    }

    /**
     * Thin wrapper over the repository call; exceptions from it propagate to execute.
     */
    private List<VideoEntity> fetchVideos(final String userId, final int curPage) throws Exception {
        return repository.getRecommendedVideos(userId, curPage);
    }

    @Override
    protected void execute(RequestValues requestValues) {
        try {
            List<VideoEntity> videos = fetchVideos(requestValues.userId, requestValues.page);
            // A null list from the repository is still delivered through onSuccess. Returning here
            // keeps onError from also firing.
            if (getCallback() != null) {
                getCallback().onSuccess(new ResponseValues(videos));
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
     * page and userId are passed to the repository unchanged.
     */
    public static class RequestValues implements UseCase.RequestValues {
        private int page;
        private String userId;

        public RequestValues(int page, String userId) {
            this.page = page;
            this.userId = userId;
        }

        public int getPage() {
            return page;
        }

        public String getUserId() {
            return userId;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    public static class ResponseValues implements UseCase.ResponseValues {
        private List<VideoEntity> videos;

        public ResponseValues(List<VideoEntity> videos) {
            this.videos = videos;
        }

        public List<VideoEntity> getVideos() {
            return videos;
        }

        public void setVideos(List<VideoEntity> videos) {
            this.videos = videos;
        }
    }
}
