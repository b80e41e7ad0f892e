/*
 * Gathers static entry points for the live feature in two groups. Navigation helpers start
 * RoomActivity, MyCourseActivity, TapedActivity or other screens, and their shorter overloads fill
 * in defaults before delegating to the fullest form. Request helpers build an
 * ActivityRequestContext that holds a numeric request ID plus page, user or content values, then
 * queue it on the given SystemBasicActivity with addRequestToRequestCache. They return nothing and
 * only queue the request.
 */
package com.talrevel.stock.chatroom.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.ui.VideoAbstractActivity;
import com.talrevel.stock.chatroom.ui.live_recommend.LiveRecommendActivity;
import com.talrevel.stock.chatroom.ui.my_courses.MyCourseActivity;
import com.talrevel.stock.chatroom.ui.my_courses.MyWatchLiveActivity;
import com.talrevel.stock.chatroom.ui.text_live.RoomActivity;
import com.talrevel.stock.chatroom.ui.video.TapedActivity;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;

/**
 * 直播相关原有功能管理类
 */
public class LiveManager {


    /**
     * 根据用户id查看用户主页
     *
     * @param userId
     */
    public static void moveToUserZone(String userId, String userName) {
        // Hands off to RequestManager2 with the fixed code 50 and the flag true, both passed
        // unchanged.
        RequestManager2.openPersonPageOrLive(50, userId, userName, true);
    }

    /**
     * Defaults source to 0.
     */
    public static void moveToTextLive(Activity context, String masterId, String liveId) {
        moveToTextLive(context, masterId, liveId, 0);
    }

    public static void moveToTextLive(Activity context, String masterId, String liveId, int source) {
        RoomActivity.start(context, masterId, liveId, source);
    }

    /**
     * Fullest form: tab, callId and tabIndex go straight to RoomActivity.start, and moveToVideo
     * reaches this for text rooms.
     */
    public static void moveToTextLive(Activity context, String masterId, String liveId, int source,String tab, String callId, int tabIndex) {
        RoomActivity.start(context, masterId, liveId, source,tab,callId,tabIndex);
    }

    /**
     * Without a master ID, null is passed, and source defaults to 0.
     */
    public static void moveToTextLive(Activity context, String liveId) {
        RoomActivity.start(context, null, liveId, 0);
    }


    /**
     * 直播文字打开直播页面
     * @param context
     * @param liveId
     * @param source 来源
     */
    public static void moveToTextLive(Activity context, String liveId, int source) {
        RoomActivity.start(context, null, liveId, source);
    }

    /**
     * Takes a plain Context instead of an Activity, so it can be called where no Activity is at
     * hand; the master ID is null and source defaults to 0.
     */
    public static void moveToTextLiveOnNewTask(Context context, String liveId) {
        RoomActivity.start(context, null, liveId, 0);
    }

    public static void moveToTextLiveOnNewTask(Context context, String liveId, int source) {
        RoomActivity.start(context, null, liveId, source);
    }


    /**
     * Queues request 391 for the given page; each paged helper below follows this pattern and
     * differs only in its request ID.
     */
    public static void requestRmdList(SystemBasicActivity activity, int curPage) {
        ActivityRequestContext reqContext = new ActivityRequestContext(391);
        reqContext.setCurPage(curPage);
        activity.addRequestToRequestCache(reqContext);

    }

    public static void requestNiceList(SystemBasicActivity activity, int curPage) {
        ActivityRequestContext reqContext = new ActivityRequestContext(382);
        reqContext.setCurPage(curPage);
        activity.addRequestToRequestCache(reqContext);
    }


    public static void requestFollowTextList(SystemBasicActivity activity, int curPage) {
        ActivityRequestContext reqContext = new ActivityRequestContext(383);
        reqContext.setCurPage(curPage);
        activity.addRequestToRequestCache(reqContext);


    }

    public static void requestRmdTextList(SystemBasicActivity activity, int curPage) {
        ActivityRequestContext reqContext = new ActivityRequestContext(392);
        reqContext.setCurPage(curPage);
        activity.addRequestToRequestCache(reqContext);
    }

    public static void requestMyCourseList(SystemBasicActivity activity, int curPage) {
        ActivityRequestContext reqContext = new ActivityRequestContext(385);
        reqContext.setCurPage(curPage);
        activity.addRequestToRequestCache(reqContext);
    }

    public static void requestMyPublicVideoList(SystemBasicActivity activity, int curPage) {
        ActivityRequestContext reqContext = new ActivityRequestContext(386);
        reqContext.setCurPage(curPage);
        activity.addRequestToRequestCache(reqContext);
    }

    /**
     * Uses the no-argument constructor and sets the ID afterwards; this request carries a user ID
     * and no page.
     */
    public static void requestCourseList(SystemBasicActivity activity, String userId) {
        ActivityRequestContext reqContext = new ActivityRequestContext();
        reqContext.setRequestID(389);
        reqContext.setUserId(userId);
        activity.addRequestToRequestCache(reqContext);
    }

    /**
     * The room ID travels in the context's news ID field and the message text in its content
     * field.
     */
    public static void requestSendChatRoomMsg(SystemBasicActivity activity, String roomId, String content) {
        ActivityRequestContext reqContext = new ActivityRequestContext();
        reqContext.setRequestID(390);
        reqContext.setNewsId(roomId);
        reqContext.setContent(content);
        activity.addRequestToRequestCache(reqContext);
    }


    /**
     * The check ID is stored in the generic id field and the live ID in the card ID field.
     */
    public static void requestVideoInfo(SystemBasicActivity activity, String checkID, String liveId) {
        ActivityRequestContext reqContext = new ActivityRequestContext();
        reqContext.setRequestID(387);
        reqContext.setId(checkID);
        reqContext.setCardID(liveId);
        activity.addRequestToRequestCache(reqContext);
    }

    /**
     * Uses the same field mapping as requestVideoInfo and adds the live type in the bsType field.
     */
    public static void requestRecordLogLeave(SystemBasicActivity activity, String checkId, String liveId, String liveType) {
        ActivityRequestContext reqContext = new ActivityRequestContext();
        reqContext.setRequestID(388);
        reqContext.setId(checkId);
        reqContext.setCardID(liveId);
        reqContext.setBsType(liveType);
        activity.addRequestToRequestCache(reqContext);
    }

    /**
     * Unlike the other helpers, this one sets a source value alongside the call ID, under request
     * 976.
     */
    public static void requestFollowRecordList(SystemBasicActivity activity, String callId, int source) {
        ActivityRequestContext reqContext = new ActivityRequestContext();
        reqContext.setRequestID(976);
        reqContext.setCallId(callId);
        reqContext.setSource(source);
        activity.addRequestToRequestCache(reqContext);
    }

    public static void requestUserVideos(SystemBasicActivity activity, int curPage, String userId) {
        ActivityRequestContext reqContext = new ActivityRequestContext(409);
        reqContext.setCurPage(curPage);
        reqContext.setUserId(userId);
        activity.addRequestToRequestCache(reqContext);
    }

    /**
     * The current video's ID goes in the id field and the live ID in the card ID field.
     */
    public static void requestRoomVideos(SystemBasicActivity activity, String liveId, String videoId, int currentPage) {
        ActivityRequestContext reqContext = new ActivityRequestContext(396);
        reqContext.setCurPage(currentPage);
        reqContext.setCardID(liveId);
        reqContext.setId(videoId);
        activity.addRequestToRequestCache(reqContext);
    }

    public static void requestUserCourses(SystemBasicActivity activity){
        ActivityRequestContext reqContext = new ActivityRequestContext(406);
        activity.addRequestToRequestCache(reqContext);
    }

    public static void requestMyWatchLives(SystemBasicActivity activity, int currentPage) {
        ActivityRequestContext reqContext = new ActivityRequestContext(393);
        reqContext.setCurPage(currentPage);
        activity.addRequestToRequestCache(reqContext);
    }


    public static void requestAllTextCourses(SystemBasicActivity activity, int currentPage) {
        ActivityRequestContext reqContext = new ActivityRequestContext(394);
        reqContext.setCurPage(currentPage);
        activity.addRequestToRequestCache(reqContext);
    }


    /**
     * The type is fixed at 15 for every call.
     */
    public static void requestBanner(SystemBasicActivity activity) {
        ActivityRequestContext reqContext = new ActivityRequestContext(366);
        reqContext.setType(15);
        activity.addRequestToRequestCache(reqContext);
    }


    /**
     * toLoginPage is asked first, and the friend list opens only when it returns false, using the
     * current user's ID and the fixed arguments 180, 2, 1 and true.
     */
    public static void moveToMyWatch(SystemBasicActivity activity) {
        if (!UserSessionManager.toLoginPage(activity, 1)) {
            RequestManager2.openFriendListByType(180, UserSessionManager.getUserId(), 2, 1, true);
        }
    }


    /**
     * Both overloads open MyCourseActivity at index 0, while moveToUserCourse uses index 1.
     */
    public static void moveToRmdLive(SystemBasicActivity activity, int position) {
        MyCourseActivity.start(activity, 0);
    }

    public static void moveToRmdLive(SystemBasicActivity activity) {
        MyCourseActivity.start(activity, 0);
    }

    /**
     * A null activity makes this a no-op.
     */
    public static void moveToUserCourse(SystemBasicActivity activity) {
        if (activity == null) return;
        MyCourseActivity.start(activity, 1);
    }

    /**
     * Returns quietly on a null activity, before the intent is built.
     */
    public static void moveToWatchLives(Activity activity) {
        if (activity == null) return;
        Intent intent = new Intent(activity, MyWatchLiveActivity.class);
        activity.startActivity(intent);
    }


    public static void moveToVideos(Activity activity) {
        Intent intent = new Intent(activity, LiveRecommendActivity.class);
        activity.startActivity(intent);
    }


    /**
     * Overload chain: tab and callId default to null here, and tabIndex defaults to -1 in the next
     * overload.
     */
    public static void moveToVideo(Activity activity, String videoId, String liveId, String userId, String type) {
        moveToVideo(activity,videoId,liveId,userId,type,null,null);
    }

    public static void moveToVideo(Activity activity, String videoId, String liveId, String userId, String type,String tab,String callId) {
        moveToVideo(activity,videoId,liveId,userId,type,tab,callId,-1);
    }

    public static void moveToVideo(Activity activity, String videoId, String liveId, String userId, String type,
                                   String tab,String callId,int tabIndex) {
        // TextUtils.equals accepts null, so a null type goes to the video branch. Only type "1"
        // opens the text room, with a null master and source 0. For example, type "2" or null
        // opens TapedActivity through VideoAbstractActivity, and there tab, callId and tabIndex
        // are not passed on.
        if (TextUtils.equals("1", type)) {
            moveToTextLive(activity,null,liveId,0,tab,callId,tabIndex);
        } else {
            VideoAbstractActivity.start(activity, videoId, liveId, userId, TapedActivity.class);
        }
    }


    /**
     * Always opens TapedActivity, with no check on the type.
     */
    public static void moveToVideoPlay(Activity activity, String videoId, String liveId, String userId) {
        VideoAbstractActivity.start(activity, videoId, liveId, userId, TapedActivity.class);
    }


    /**
     * Unlike the paged overload that queues request 382, this one queues 384 and also carries a
     * user ID.
     */
    public static void requestNiceList(SystemBasicActivity activity, String userId, int curPage) {
        ActivityRequestContext reqContext = new ActivityRequestContext(384);
        reqContext.setCurPage(curPage);
        reqContext.setUserId(userId);
        activity.addRequestToRequestCache(reqContext);

    }
}
