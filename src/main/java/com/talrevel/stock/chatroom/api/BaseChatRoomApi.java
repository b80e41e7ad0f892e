/*
 * Sends chat-room and live-room requests through NetworkClient2 and turns the string each reply
 * carries into model objects. Each helper builds a KeyValueRequest or LivePackage under a request
 * id, sends it, and reads the reply back from the same object's getData, so it relies on the reply
 * being in place once sendPacket returns. Subclasses choose the request ids by implementing the
 * remaining ChatRoomApi methods with these helpers, while getLiveType and getPreBuyCourse use
 * fixed ids. getHistory passes the request to HistoryRouter, which calls back into the subclass's
 * history methods.
 */
package com.talrevel.stock.chatroom.api;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.chatroom.model.LivePackage;
import com.talrevel.stock.chatroom.model.LiveParseUtil;
import com.talrevel.stock.chatroom.model.entity.ChatRoomCustomMessage;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.HistoryMessage;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.LiveTypeEntity;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.model.entity.PreBuyCourseDetail;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.chatroom.network.HistoryMessageUseCase;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.KeyValueRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 聊天室接口的公共实现，子类只指定各自的请求号
 */
public abstract class BaseChatRoomApi implements ChatRoomApi {


    /**
     * Sends the live id, password and user token as key-value parameters and parses the reply
     * straight into CommResponse; nothing here catches, so send or parse errors reach the caller.
     */
    public CommResponse postRoomPassword(int requestId, String password, String liveId) throws Exception {
        List<KeyValueData> paramList = new ArrayList<>();
        paramList.add(new KeyValueData("liveId", liveId));
        paramList.add(new KeyValueData("password", password));
        paramList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        KeyValueRequest request = new KeyValueRequest(requestId, paramList);
        NetworkClient2.sendPacket(request);
        String json = (String) request.getData();
        return JsonHelper.getInstance().fromJson(json, CommResponse.class);

    }

    public List<VideoEntity> loadRecommendedVideos(int requestId, String userId, int curPage) throws Exception {
        LivePackage pack = new LivePackage(requestId, userId, curPage);
        NetworkClient2.sendPacket(pack);
        String result = (String) pack.getData();
        return LiveParseUtil.parseLiveRmdData(result);
    }

    /**
     * Builds the history query from requestValues plus the user token; subclasses pass type 1 for
     * point history and 2 for board history under one request id, and loadAllHistory passes 0.
     */
    public HistoryMessage loadHistory(int requestId, int type, HistoryMessageUseCase.HistoryRequestValues requestValues) throws Exception {
        List<KeyValueData> paramList = new ArrayList<>();
        paramList.add(new KeyValueData("roomId", requestValues.getRoomId()));
        paramList.add(new KeyValueData("id", requestValues.getMsgId()));
        paramList.add(new KeyValueData("date", requestValues.getDate()));
        paramList.add(new KeyValueData("direction", requestValues.getDirection()));
        paramList.add(new KeyValueData("order", requestValues.getOrder()));
        paramList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        // A zero type is never sent, so loadAllHistory yields six parameters and getPointHistory
        // seven.
        if (type != 0) {
            paramList.add(new KeyValueData("type", type));
        }
        KeyValueRequest request = new KeyValueRequest(requestId, paramList);
        NetworkClient2.sendPacket(request);
        String json = (String) request.getData();
        return JsonHelper.getInstance().fromJson(json, HistoryMessage.class);
    }

    /**
     * The request id is fixed here, so ChatRoomApiV1 and ChatRoomApiV2 send the same request; an
     * empty or null reply returns null, not a response object.
     */
    @Override
    public CommResponse<LiveTypeEntity> getLiveType(String userId, String liveId, int from) throws Exception {
        List<KeyValueData> paramList = new ArrayList<>();
        paramList.add(new KeyValueData("userid", userId));
        paramList.add(new KeyValueData("liveid", liveId));
        paramList.add(new KeyValueData("from", from));
        paramList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        KeyValueRequest request = new KeyValueRequest(631, paramList);
        NetworkClient2.sendPacket(request);
        String json = (String) request.getData();
        if (!TextUtils.isEmpty(json)) {
            // Renames the first liveInfo in the raw text to data before parsing as
            // CommResponse<LiveTypeEntity>; the match is textual, so it hits the first liveInfo
            // wherever it stands, key or value.
            json = json.replaceFirst("liveInfo", "data");
            CommResponse<LiveTypeEntity> entity = JsonHelper.getInstance().fromJsonWithType(json, new TypeToken<CommResponse<LiveTypeEntity>>() {
            }.getType());
            return entity;
        }
        return null;
    }

    /**
     * Also uses a fixed request id for every subclass; the user id goes under the key nrid
     * alongside a fixed action value.
     */
    @Override
    public PreBuyCourseDetail getPreBuyCourse(String userId) throws Exception {
        List<KeyValueData> paramList = new ArrayList<>();
        paramList.add(new KeyValueData("action", "getcourseshowlist"));
        paramList.add(new KeyValueData("nrid", userId));
        paramList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        KeyValueRequest request = new KeyValueRequest(462, paramList);
        NetworkClient2.sendPacket(request);
        String json = (String) request.getData();
        return CommonResolver.fromJson4(json, PreBuyCourseDetail.class);
    }

    public HistoryMessage loadAllHistory(int requestId, HistoryMessageUseCase.HistoryRequestValues requestValues) throws Exception {
        return loadHistory(requestId, 0, requestValues);
    }


    public CommResponse<LiveRoomEntity2> loadLiveRoom(int requestId, String userId, String liveId, int source) throws Exception {
        // The source is concatenated into a string, so 3 is sent as "3" next to the user and live
        // ids.
        LivePackage pack = new LivePackage(requestId, userId, liveId, "" + source);
        NetworkClient2.sendPacket(pack);
        String result = (String) pack.getData();
        return LiveParseUtil.parseLiveRoom(result);
    }


    /**
     * 发送消息
     *
     * @param requestId    请求id
     */
    public CommResponse<MessageWrap> sendRoomMessage(int requestId, @NonNull String message, @NonNull String chatRoomId) throws Exception {
        // The response is assembled by hand from the raw JSON: url is copied whenever present, a
        // missing code becomes -999, a non-zero code is copied as is, and a server code of 0 with
        // an im_msg becomes 200.
        CommResponse<MessageWrap> commResponse = new CommResponse<>();
        List<KeyValueData> paramList = new ArrayList<>();
        paramList.add(new KeyValueData("roomId", chatRoomId));
        paramList.add(new KeyValueData("content", message));
        paramList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        KeyValueRequest request = new KeyValueRequest(requestId, paramList, true);
        NetworkClient2.sendPacket(request);
        String response = (String) request.getData();
        JSONObject jsonObject = new JSONObject(response);
        if(jsonObject.has("url")){
            commResponse.setUrl(jsonObject.getString("url"));
        }
        // Fails when code is missing or non-zero, or im_msg is absent or JSON null; for example
        // {"code":0,"im_msg":null} returns code 0 with no data.
        if (!jsonObject.has("code") || jsonObject.getInt("code") != 0 || jsonObject.isNull("im_msg")) {
            commResponse.setCode(jsonObject.has("code") ? jsonObject.getInt("code") : -999);
            return commResponse;
        } else {
            // The text of im_msg is parsed into ChatRoomCustomMessage, and a custom chat-room
            // message for this room is created with no attachment and its sender taken from that
            // user id; both are wrapped as the data.
            ChatRoomCustomMessage customMessage = JsonHelper.getInstance().fromJson(jsonObject.getString("im_msg"), ChatRoomCustomMessage.class);
            IMMessage netIMMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(chatRoomId, null);
            netIMMessage.setFromAccount(customMessage.getUserId());
            commResponse.setData(
                    MessageWrap.getInstance(netIMMessage, customMessage));
            commResponse.setCode(200);
            // A success reply must also carry message, because org.json's getString throws
            // JSONException when it is missing.
            commResponse.setMessage(jsonObject.getString("message"));
        }
        return commResponse;
    }

    @Override
    public HistoryMessage getHistory(HistoryMessageUseCase.HistoryRequestValues requestValues) throws Exception {
        return HistoryRouter.dispatchHistory(this, requestValues);
    }


}
