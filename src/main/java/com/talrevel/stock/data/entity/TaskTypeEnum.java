package com.talrevel.stock.data.entity;

/**
 * Gold-task kinds. The server sends a task's kind as a text code and callers compare it with
 * getValue(). The codes are not known here, so each constant's code is its own name.
 */
public enum TaskTypeEnum {

    None,
    Complete,
    Follower,
    UserStock,
    Warning,
    Transaction,
    Invitation,
    InvitationOthers,
    InvitationOthers1,
    InvitationOthers10,
    InvitationOthers20,
    InvitationOthers30,
    InvitationOthers50,
    LogonEveryDay,
    BBSEveryDay,
    ShareEveryDay,
    LoginRealTrade,
    JoinContestSubEvents,
    Collection,
    BBS5,
    BBS10,
    BBS20,
    BBS30,
    BBS50,
    Trade5,
    Trade10,
    Trade20,
    Trade30,
    Trade50,
    Yield10,
    Yield20,
    Yield30,
    Yield50,
    Yield100,
    WeekYieldEveryDay,
    Fans10,
    Fans100,
    Fans200,
    Fans500,
    Fans1000;

    public String getValue() {
        return name();
    }
}
