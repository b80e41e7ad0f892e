/*
 * Static entry points that open the ask-stock screens from a SystemBasicActivity through
 * moveNextActivity. The chat-detail path packs the question and assign IDs into an
 * ActivityRequestContext. The message list and question list first call a UserSessionManager check
 * that can stop the move. The new-question chat hands its move to UserSessionManager as a
 * callback, and the home screen opens with no check.
 */
package com.talrevel.stock.data.manager;

import com.talrevel.stock.AskStockActivity;
import com.talrevel.stock.AskStockChatActivity;
import com.talrevel.stock.AskStockChatGeniusActivity;
import com.talrevel.stock.AskStockMsgListActivity;
import com.talrevel.stock.AskStockQuestionListActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;

public class AskStockNavigator {

    /**
     * 进入问股详情页
     */
    public static void openQuestionChat(SystemBasicActivity activity, String questionID, String assignID) {
        // Always opens the genius chat screen with the type left unset, because isGenius is false.
        openChatWithType(activity, questionID, assignID, false);
    }

    /**
     * 进入问股 chat
     *
     * @param isGenius 为 true 时请求类型设为 1
     */
    public static void openChatWithType(SystemBasicActivity activity, String questionID, String assignID, boolean isGenius) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setId(questionID);
        requestContext.setRelationId(assignID);
        if (isGenius) {
            // The type is set only for genius requests; otherwise the context keeps whatever
            // default it was created with.
            requestContext.setType(1);
        }
        activity.moveNextActivity(AskStockChatGeniusActivity.class, requestContext);
    }

    /**
     * 打开消息列表
     */
    public static void openMsgList(SystemBasicActivity activity) {
        // A true result ends the method without moving, so the list opens only when the check
        // returns false.
        if (UserSessionManager.toLoginAfterPrivacy(activity)) {
            return;
        }
        activity.moveNextActivity(AskStockMsgListActivity.class, null);
    }

    /**
     * 打开问股列表
     */
    public static void openQuestionList(SystemBasicActivity activity) {
        if (UserSessionManager.toLoginAfterPrivacy(activity)) {
            return;
        }
        activity.moveNextActivity(AskStockQuestionListActivity.class, null);
    }

    /**
     * 提问问股
     */
    public static void openChat(SystemBasicActivity activity) {
        // Unlike the list screens, the move is not guarded by an early return but passed as a
        // lambda for runAfterLoginInActivity to run.
        UserSessionManager.runAfterLoginInActivity(activity, () -> activity.moveNextActivity(AskStockChatActivity.class, null));
    }

    /**
     * 打开问股首页
     */
    public static void openAskStock(SystemBasicActivity activity) {
        activity.moveNextActivity(AskStockActivity.class, null);
    }
}
