package com.talrevel.stock.data.entity;

/**
 * Each constant carries the string code that identifies a push. Codes are not contiguous and
 * declaration order does not follow them (PUSH_LIKE_ME "30" comes after "107"), so match on
 * getValue, never on ordinal.
 */
public enum PushTypeEnum {

    /**
     * 推送类型
     */
    // 股票
    PUSH_STOCK("1"),

    // 股票公报
    PUSH_STOCK_NOTICE("2"),

    // 研报
    PUSH_STOCK_RESRARCH("3"),

    // 开赛提醒
    PUSH_MATCH_START("4"),

    // 消息
    PUSH_MESSAGE("5"),

    // 交易
    PUSH_TRADE("6"),

    // 系统消息
    PUSH_SYSTEM_NOTICE("7"),

    // 论坛主帖
    PUSH_BBS_MAIN("8"),

    // 论坛回复
    PUSH_BBS_REPLY("9"),

    // 小编推荐
    PUSH_BBS_RECOMMAND("10"),

    // 推荐用户
    PUSH_RECOMMAND_USER("11"),

    // 推送给用户
    PUSH_TO_USER("12"),

    // 赛事
    PUSH_MATCH("13"),

    // 股票公报的评论
    PUSH_NOTICE_REPLY("14"),

    // 自选股
    PUSH_MYSTOCK("17"),

    // 牛人喊单
    PUSH_GENIUS_TALK("18"),

    // 在话题中回复了我
    PUSH_REPLY_ME("20"),

    // 消息中心
    PUSH_MSG_CENTER("21"),

    //广播通知
    PUSH_BROARDCAST_NATIVE("22"),

    // 视频直播
    PUSH_VIDEO_LIVE("23"),

    PUSH_WP_MATCH("24"),

    // 打新提醒
    PUSH_IPO("25"),

    // 策略
    PUSH_STRATEGY("26"),


    PUSH_TYPE_H5("105"),

    // 问股
    PUSH_ASK_STOCK("106"),

    // 专属服务问股
    PUSH_ASK_STOCK_SPECIAL("107"),

    // 赞了我
    PUSH_LIKE_ME("30"),

    // 大事件
    PUSH_BIG_EVENT("31"),

    PUSH_FZZJ_HOME("109"),

    //盯盘详情
    PUSH_DINGPAN_DETAILS("110"),

    /**
     * 服务推送
     */

    //账户页
    PUSH_FOREIGN_ACCOUNT_PAGE("201"),

    //条件单
    PUSH_FOREIGN_CONDITION_ORDER("202"),

    //历史持仓
    PUSH_FOREIGN_HISTORY_POSITION("203"),

    //席位密码
    PUSH_SEAT_PASSWORD("204"),

    /**
     * 其他
     */
    //情绪指数
    PUSH_EMOTION_INDEX("304"),

    //行情
    PUSH_QUOTATION("306"),

    //港股
    PUSH_HK_DAY_Harmony("401"),

    //音频
    PUSH_AUDIO("402"),

    //视频
    PUSH_VIDEO("403"),

    //量化产品
    PUSH_QUANT_PRODUCT("500"),

    /**
     * 股票交易相关
     */

    //股票交易,跳转到委托监控页面
    PushTypeJumpToHXOrderMonitoring("600"),

    //股票交易,跳转到委托列表
    PushTypeJumpToHXOrderEntrust("601"),

    //股票交易,跳转到成交列表
    PushTypeJumpToHXOrderRecord("602"),

    //股票交易,跳转到智能报单委托记录
    PushTypeJumpToHXAutoStaggingRecord("603"),


    //逆回购 成功列表 -页面
    PushTypeJumpToReverseRepoSuccess("604"),
    //逆回购 失败列表 -页面
    PushTypeJumpToReverseRepoDefeat("605"),

    //股票交易 -智能打新 可转债完成
    PushTypeJumpToAutoIpoConBondFinish("606"),

    //问股
    PushType_AskStock("607"),

    // 理财 (code not known from the callers; 15 is the first free one)
    PUSH_FINANCIAL("15");

    /**
     * Nothing here checks that codes are unique. A new constant must take a code that no other
     * constant uses.
     */
    private String value;

    /**
     * Enum constructors are implicitly private, so the codes are fixed when the class loads.
     */
    PushTypeEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
