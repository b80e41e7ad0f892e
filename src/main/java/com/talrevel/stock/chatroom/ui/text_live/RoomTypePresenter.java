/*
 * Decides which kind of room screen to open by asking the server for the room's live type. start()
 * runs LiveTypeUseCase through UseCaseHandler, and the callback picks one of the two RoomTypeView
 * calls. A live type other than 1 leads to showRoomTypeEmpty. Live type 1, an empty reply or a
 * failed request leads to showRoomType, which also receives the tab, tab index and call id held
 * from construction. The view is held only weakly, so a screen that has been collected is skipped.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import com.talrevel.stock.chatroom.Startable;
import com.talrevel.stock.chatroom.api.ChatRoomApi;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.LiveTypeEntity;
import com.talrevel.stock.chatroom.network.LiveTypeUseCase;
import com.talrevel.stock.chatroom.network.UseCase;
import com.talrevel.stock.chatroom.network.UseCaseHandler;

import java.lang.ref.WeakReference;

public class RoomTypePresenter implements Startable {
    private String userId;
    private String liveId;
    private int source;
    private String tab;
    private String callId;
    /**
     * Every constructor goes through the full one, which always overwrites this default; -1
     * reaches the view when no tab index is supplied.
     */
    private int tabIndex = -1;
    private int from;

    private ChatRoomApi repository = null;

    private WeakReference<RoomTypeView> roomTypeViewRef;

    public RoomTypePresenter(String userId, String liveId, int source, int from, String type, String callid, int tabIndex, RoomTypeView roomTypeView, ChatRoomApi repository) {
        this.userId = userId;
        this.liveId = liveId;
        this.source = source;
        this.from = from;
        this.tab = type;
        this.callId = callid;
        this.tabIndex = tabIndex;
        this.repository = repository;
        this.roomTypeViewRef = new WeakReference<>(roomTypeView);
        // Registers this presenter with the view inside the constructor, after all fields are set,
        // so the view can call start() once it has been handed the presenter.
        roomTypeView.onValue(this);
    }


    public RoomTypePresenter(String userId, String liveId, int type, RoomTypeView roomTypeView, ChatRoomApi repository) {
        // Chains through the tab constructor with no tab, no call id and tab index -1, which then
        // sets from to 0.
        this(userId, liveId, type, null, null, -1, roomTypeView, repository);
    }

    public RoomTypePresenter(String userId, String liveId, int type, String tab1, String callId1, int tabIndex, RoomTypeView roomTypeView, ChatRoomApi repository) {
        // Passes from as 0 to the full constructor.
        this(userId, liveId, type, 0, tab1, callId1, tabIndex, roomTypeView, repository);
    }

    public RoomTypePresenter(String userId, String liveId, int type, int from, RoomTypeView roomTypeView, ChatRoomApi repository) {
        this(userId, liveId, type, from, null, null, -1, roomTypeView, repository);
    }


    private void fetchRoomType() {
        // The request carries the user id, live id and from value; source, tab, tab index and call
        // id stay local and only go on to the view.
        UseCaseHandler.getInstance().execute(new LiveTypeUseCase(repository),
                new LiveTypeUseCase.LiveTypeRequestValues(userId,
                        liveId, from), new UseCase.UseCaseCallback<LiveTypeUseCase.LiveTypeResponseValues>() {
                    @Override
                    public void onSuccess(LiveTypeUseCase.LiveTypeResponseValues data) {
                        String newUserId = null;
                        CommResponse<LiveTypeEntity> commResponse = data.getResponse();
                        if (commResponse != null) {
                            LiveTypeEntity liveTypeEntity = commResponse.getData();
                            if (liveTypeEntity != null) {
                                // A user id from the server replaces the one given at construction
                                // whenever it is not null, on both display paths.
                                newUserId = liveTypeEntity.getUserId();
                            }
                            // Example: a reply with live type 2 and user id "u2" calls
                            // showRoomTypeEmpty("u2", liveId, source). A null reply or null entity
                            // skips this and falls through to showRoomType with the original user
                            // id.
                            if (liveTypeEntity != null && liveTypeEntity.getLiveType() != 1) {
                                if (roomTypeViewRef.get() != null) {
                                    roomTypeViewRef.get().showRoomTypeEmpty(newUserId == null ? userId : newUserId, liveId, source);
                                }
                                // Returning here keeps the full room screen from also being shown.
                                return;
                            }
                        }
                        if (roomTypeViewRef.get() != null) {
                            roomTypeViewRef.get().showRoomType(newUserId == null ? userId : newUserId,
                                    liveId,
                                    source,
                                    tab,
                                    tabIndex,
                                    callId);
                        }
                    }

                    @Override
                    public void onError() {
                        // On failure the presenter assumes a normal room and keeps the user id
                        // given at construction.
                        if (roomTypeViewRef.get() != null) {
                            roomTypeViewRef.get().showRoomType(userId,
                                    liveId,
                                    source,
                                    tab,
                                    tabIndex,
                                    callId);
                        }
                    }
        });
    }

    @Override
    public void start() {
        fetchRoomType();
    }
}
