package com.talrevel.stock.data.entity;

/**
 * Each constant carries a fixed code from getValue(). The codes have gaps and do not follow
 * declaration order (151 comes after 160), so ordinal() and values() order must not stand in for
 * the code. Only A_BROKER_LIST_301 and A_BROKER_OPENACCOUNT_LIST_301 share a code (301).
 */
public enum LinkClickTypeEnum {
    MATCH_LIST_1(1),//扣子赛事列表
    MATCH_DETAIL_2(2),//扣子赛事详情
    MY_INFO_4(4),//扣子我的赛事
    TRADE_TAB_5(5),//扣子交易tad

    BBS_MAIN_101(101),//社区主页
    BBS_BLCOK_102(102),//社区版块列表
    BBS_DETAILS_103(103),//社区帖子详情

    COURSE_DETAILS_132(132),//课程详情

    NEW_TOPIC_130(130),//发表话题
    NEW_TOPIC_140(140),//发表晒单
    NEW_TOPIC_150(150),//动态发帖
    NEW_TOPIC_160(160),//发表笔记



    NOTE_LIST_151(151),//笔记列表
    NOTE_DETAILS_152(152),//笔记详情
    POSITION_DETAILS_153(153),//晒单详情
    POSITION_ASTOCK_MY_201(201),//A股我的持仓

    POSITION_ASTOCK_OTHERS_202(202),//A股他人持仓
    POSITION_FUND_MY_LIST_211(211),//基金我的持仓列表
    POSITION_FUND_OTHER_LIST_212(212),//基金他的持仓列表
    POSITION_FUND_OTHER_214(214),//基金我的他的持仓

    POSITION_HKSTOCK_MY_221(221),//港股我的持仓
    POSITION_HKSTOCK_OTHERS_222(222),//港股他人持仓

    HKUS_VIRTUAL__GENIUS_RANK_223(223),//港美股模拟天才天才榜
    HKUS_PLAY_224(224),//港美股玩法
    HKUS_GENIUS_COURSE_226(226),//港美股天才课程

    TRIGGER_ORDER(227),
    FOREIGN_HISTORY_ORDER(228),

    A_BROKER_OPENACCOUNT_LIST_301(301),//券商开户列表page
    A_BROKER_LIST_301(301),
    A_BROKER_BROKER_OPEN_302(302),//券商开户
    A_BROKER_LIST_303(303),//券商page
    A_BROKER_LOGIN_304(304),//券商登录
    FUND_ACCOUNT_321(321),//基金开户
    FUND_XJB_ACCOUNT_322(322),//基金现金宝
    HK_REAL_POSITION_331(331),//港股真实持仓
    FUND_MAIN_PAGE_431(431),//基金首页
    FUND_ASSET_432(432),//基金资产配置
    FUND_GROUP_LIST_433(433),//基金组合列表
    FUND_THEME_DETAILS_434(434),//基金主题详情
    FUND_PROFIT_RANKING_435(435),//基金盈利榜
    RED_PACKET_501(501),//红包详情
    RED_PACKET_502(502),//红包轮播列表
    VIDEO_BROARDCAST_601(601),//视频喊单
    BROARDCAST_NATIVE_602(602),//App原生Scheme
    STRATEGY_SELECT_STOCK(701),//策略选股落地承接页

    QUANT_STOCK_POOL(1001),//量化选股股票池落地承接页
    QUANT_STOCK_DETAIL(1002),

    QUANT_STOCK_1006(1006),//港股通升温版块

    QUANT_STOCK_1007(1007);//判断转债入口
	
    /**
     * Set once in the constructor; no setter exists, so the code never changes.
     */
    private int value;
    LinkClickTypeEnum(int type){
        this.value=type;
    }

    public int getValue() {
        return value;
    }
}
