/*
 * Declares every call a live-room screen must answer: loading, error, empty and retry states,
 * room, tab and title display, chat messages and history, follow state, password checks and video
 * player control. It extends ValueListener typed to LiveRoomPresenter, so an implementation can be
 * handed that presenter through onValue, the same way RoomTypePresenter hands itself to
 * RoomTypeView in its constructor.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.talrevel.stock.chatroom.ValueListener;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.HistoryMessage;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;

import java.util.List;

public interface LiveRoomView extends ValueListener<LiveRoomPresenter> {
    void showFloatWindowHint();

    void showTopMessage(boolean isShow);

    void hideLoading();

    void showNotice(String message);

    void showError(String message);

    void showEmpty();

    void showMessages(CommResponse<MessageWrap> data);

    void showRoomInfo(LiveRoomEntity2 data, boolean cache);

    void showChatInput();

    void showPlayer();

    void hidePlayer();

    void showVideoList(List<VideoEntity> data);

    /**
     * Exposes the hosting Activity to callers that need an Android context from the view.
     */
    Activity getHostActivity();

    void appendMessage(String lastQueueID, MessageWrap data);

    void showStartState();

    void showEndState();

    void showReplayState();

    void showWaitingState();

    void showRoom(@NonNull final LiveRoomEntity2.Room room);

    void showTab(int from);

    void showHistory(String lastQueueID, boolean aboveOfBottom, List<MessageWrap> messages, String userId, HistoryMessage message);

    void showTabs(List<RoomTab> roomTabs, int type, LiveRoomEntity2 data);

    void clearMessages();

    void showTitle(String title);

    /**
     * Pure queries, unlike the show and hide calls around them, which only change what is
     * displayed.
     */
    boolean isActive();

    boolean isPlaying();

    void bindRoom(LiveRoomEntity2 entity);

    void showFollowState();

    void showRoomDetail(LiveRoomEntity2 entity2);

    void showKeyboard();

    void showPlayState(boolean playing, String playUrl);

    void refreshTabs();

    void showLiveStatus(String status, boolean autoPlayEnable, String videoUrl);

    void showRetry();

    void showPlayback(String userId, boolean followed, boolean vipOnly, String title);

    /**
     * Overload of the no-argument setMuted; this one takes the mute flag explicitly.
     */
    void setMuted(final boolean mute);

    /** Shows the video area and starts playback when the room is live. */
    void setMuted();

    void setLoadingVisible(boolean isShow, boolean hasTeacher);

    void verifyRoomPassword(String liveId, String pwd);

    /**
     * Unlike the other calls, this returns a result, so the caller can tell whether the message
     * was accepted for sending.
     */
    boolean sendChatMessage(String roomId, String msg);

    /** Brings the live chat tab (the one holding the comment input) to the front. */
    void selectLiveTab();
}
