/*
 * Builds one request packet for many live endpoints, selected by the numeric request ID that every
 * constructor sets. Constructors drop their arguments into whichever fields that ID later reads,
 * so the same parameter can mean different things for different IDs. getRequestData then
 * serialises those fields as a query string, or as JSON for 390. getRequestMethod picks POST only
 * for 390, and getData decodes the raw reply held in tempData.
 */
package com.talrevel.stock.chatroom.model;

import com.talrevel.stock.chatroom.ui.text_live.RoomActivity;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.request.BaseRequest2;
import com.talrevel.stock.tool.CommonUtils;

import org.json.JSONObject;

public class LivePackage extends BaseRequest2 {
    /**
     * Fields that an ID does not set stay null or 0, and a null String appended to the query
     * prints as the text null.
     */
    private String liveId;
    private String streamId;
    private String videoId;
    private int curPage;
    private String userId;
    private String roomId;
    private String msgContent;
    private String liveType;

    public LivePackage(int requestID) {
        this.requestID = requestID;
    }


    public LivePackage(int requestID, int curPage) {
        this.requestID = requestID;
        this.curPage = curPage;
    }

    public LivePackage(int requestID, String userId, int curPage) {
        this.requestID = requestID;
        this.curPage = curPage;
        this.userId = userId;
    }

    /**
     * Arguments are repurposed by ID. For 390, videoId is the message text and liveId the room ID.
     * For 403 or 632, videoId becomes the live type that is sent as source. Otherwise both keep
     * their names. Example: new LivePackage(390, "hi", "r1") sets roomId to "r1" and msgContent to
     * "hi".
     */
    public LivePackage(int httpRequestID, String videoId, String liveId) {
        this.requestID = httpRequestID;
        if (requestID == 390) {
            this.roomId = liveId;
            this.msgContent = videoId;
        } else if (requestID == 403 || requestID == 632) {
            this.liveId = liveId;
            this.liveType = videoId;
        } else {
            this.videoId = videoId;
            this.liveId = liveId;
        }
    }

    public LivePackage(int requestID, String videoId, String liveId, int curPage) {
        this.requestID = requestID;
        this.videoId = videoId;
        this.liveId = liveId;
        this.curPage = curPage;
    }

    /**
     * For 403 or 632, the streamId argument becomes the master user ID; for any ID other than 388,
     * 403 and 632, only requestID is set.
     */
    public LivePackage(int requestID, String streamId, String liveId, String liveType) {
        this.requestID = requestID;
        if (requestID == 388) {
            this.streamId = streamId;
            this.liveType = liveType;
            this.liveId = liveId;
        } else if (requestID == 403 || requestID == 632) {
            this.liveId = liveId;
            this.userId = streamId;
            this.liveType = liveType;
        }
    }

    /**
     * For 415 the single string is a live ID, not a user ID; any ID other than 389, 421 and 415
     * sets nothing else.
     */
    public LivePackage(int requestID, String userId) {
        this.requestID = requestID;
        if (requestID == 389 || requestID == 421) {
            this.userId = userId;
        } else if (requestID == 415) {
            this.liveId = userId;
        }
    }

    @Override
    public int headerSize() {
        return 0;
    }

    @Override
    public Object getData() throws Exception {
        // CourseService calls this right after NetworkClient2.sendPacket, and the reply is decoded
        // with CommonUtils.decodeResponse.
        return CommonUtils.decodeResponse(tempData);
    }

    /**
     * 获取请求的参数
     *
     * @return
     */
    @Override
    public String getRequestData() {
        StringBuffer sb = new StringBuffer();
        String userToken = UserSessionManager.getUserTokenOrDevice();
        // Paged lists send a fixed page size of 20. For example, ID 391 with page 2 and token T
        // gives usertoken=T&currentpage=2&pagesize=20.
        if (requestID == 391 ||
                requestID == 382 ||
                requestID == 385 ||
                requestID == 386 ||
                requestID == 393 ||
                requestID == 394) {
            sb.append("usertoken").append("=").append(userToken);
            sb.append("&").append("currentpage").append("=").append(curPage);
            sb.append("&").append("pagesize").append("=").append(20);
        } else if (requestID == 392 || requestID == 383) {
            sb.append("usertoken").append("=").append(userToken);
            sb.append("&").append("index").append("=").append(curPage);
            sb.append("&").append("size").append("=").append(20);
            sb.append("&").append("usertoken").append("=").append(userToken);
        } else if (requestID == 384 || requestID == 409 || requestID == 636) {
            sb.append("userid").append("=").append(userId);
            sb.append("&").append("currentpage").append("=").append(curPage);
            sb.append("&").append("pagesize").append("=").append(20);
            sb.append("&").append("usertoken").append("=").append(userToken);
        } else if (requestID == 387) {
            sb.append("videoid").append("=").append(videoId);
            sb.append("&").append("liveid").append("=").append(liveId);
            sb.append("&").append("usertoken").append("=").append(userToken);
        } else if (requestID == 388) {
            sb.append("streamId").append("=").append(streamId);
            sb.append("&").append("liveId").append("=").append(liveId);
            sb.append("&").append("liveType").append("=").append(liveType);
            sb.append("&").append("usertoken").append("=").append(userToken);
        } else if (requestID == 389) {
            sb.append("liveuserid").append("=").append(userId);
            sb.append("&").append("usertoken").append("=").append(userToken);
        } else if (requestID == 421) {
            sb.append("nrid").append("=").append(userId);
            sb.append("&").append("action").append("=").append("getnrcourselist");
            sb.append("&").append("usertoken").append("=").append(userToken);
        } else if (requestID == 390) {
            JSONObject order ;
            order = new JSONObject();

            try {
                order.put("usertoken", UserSessionManager.getUserTokenOrDevice());
                order.put("roomId", roomId);
                order.put("content", msgContent);
                return order.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestID == 396) {
            sb.append("liveid").append("=").append(liveId);
            sb.append("&").append("excludevideoid").append("=").append(videoId);
            sb.append("&").append("currentpage").append("=").append(curPage);
            sb.append("&").append("pagesize").append("=").append(20);
            sb.append("&").append("usertoken").append("=").append(userToken);
        } else if (requestID == 415) {
            sb.append("liveId").append("=").append(liveId);
            sb.append("&").append("userToken").append("=").append(userToken);
        } else if (requestID == 406) {
            sb.append("userToken").append("=").append(userToken);
        } else if (requestID == 403 || requestID == 632) {
            sb.append("liveId").append("=").append(liveId);
            sb.append("&").append("masterId").append("=").append(userId);
            sb.append("&").append("userToken").append("=").append(userToken);
            sb.append("&").append("source").append("=").append(liveType);
            if (RoomActivity.findEnterData != null) {
                sb.append("&").append("videoUrl").append("=").append(RoomActivity.findEnterData.tab);
                sb.append("&").append("livestatus").append("=").append(RoomActivity.findEnterData.userId);
            }
        }
        // An ID with no branch above yields an empty string.
        return sb.toString();
    }

    /**
     * 请求方式
     *
     * @return
     */
    @Override
    public String getRequestMethod() {
        // Only 390 sends a POST, matching its JSON body.
        if (requestID == 390) {
            return "POST";
        }
        return "GET";
    }

}
