/*
 * Holds string constants used as shared key names, so code that stores a value under a key and
 * code that reads it back spell the key the same way. Nothing here reads or writes a value, and
 * the private constructor stops the class from being instantiated.
 */
package com.talrevel.stock.chatroom.prefs;

//extra key
public class ExtraKeys {
    public static final String LIVE_ID = "liveId";
    public static final String VIDEO_ID = "videoId";
    public static final String USER_ID = "userId";
    public static final String COURSE_ID = "courseId";
    public static final String IM_TOKEN = "im_token";
    public static final String ROOM_ID = "room_id";
    public static final String IS_P2P = "is_p2p";
    public static final String ASSISTANT_ID = "assistantId";
    public static final String ASSISTANT_NAME = "assistantName";
    public static final String SOURCE = "source";
    public static final String BOOL_KEY = "bool";
    public static final String IS_VIP_ROOM = "isVipRoom";
    public static final String ROOM_ENTITY = "roomEntity";
    public static final String ROOM_TYPE = "roomType";
    public static final String SHARE_ENTITY = "shareEntity";
    public static final String TITLE = "title";
    public static final String IS_HKUS_ROOM = "is_hkus_room";
    public static final String URL = "url";
    public static final String MSG = "msg";
    public static final String TEL = "tel";
    public static final String TAB = "tab";
    public static final String TAB_INDEX = "tab_index";
    public static final String CALL_ID = "callId";
    /**
     * The stored text is longer than the constant's name, so a search for the literal will not
     * turn up uses of CLICK_NEED_NEW_PAGE.
     */
    public static final String CLICK_NEED_NEW_PAGE = "click_is_need_to_new_page";
    public static final String IS_BOARD = "is_board";
    /**
     * Keys match only on exact case, including the capital L, so a lookup with "im_logined" would
     * not find this entry.
     */
    public static final String IM_LOGINED = "im_Logined";


    private ExtraKeys() {
    }
}
