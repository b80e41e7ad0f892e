/*
 * Gives names to int codes for the app's requests, in blocks for user account, watchlist, strategy
 * and cloud account, live room, market data, simulated and real trading, bank transfers, news,
 * community and arbitrage analysis. The class has no methods and no logic, and nothing in it
 * checks that a value is unique or in range. Every field but REQUEST_TEST_CONNET is a public
 * static final int with a constant value. REQUEST_TEST_CONNET can be reassigned by any code, and
 * until it is, it holds the int default 0, the same value as REQUEST_USER_MINE.
 */
package com.zentalia.futures.base;

/**
 * The final fields are compile-time constants, so each compiled caller keeps its own copy of the
 * value; renumbering a constant only takes effect in classes that are compiled again.
 */
public class QihuoRequestCommand {
    //     测试用的数据
    public static int REQUEST_TEST_CONNET;
    //应用更新
    public static final int REQUEST_APP_UPDATE = -1;
    //不需要设置token返回登陆提示
    public static final int REQUEST_USER_MINE = 0;
    /**
     * Codes 1 to 11 run in order for login and user-profile requests. Later blocks do not continue
     * from here, and the numbers in the source do not rise steadily, so the last line of the class
     * does not show the highest code in use.
     */
    public static final int REQUEST_USER_LOGIN_CHECK = 1;
    public static final int REQUEST_USER_LOGIN = 2;
    public static final int REQUEST_USER_LOGOUT = 3;
    //    用户信息
    public static final int REQUEST_USER_INFO = 4;
    public static final int REQUEST_USER_NAME = 5;
    public static final int REQUEST_USER_GET_CODE = 6;
    public static final int REQUEST_USER_SEND_CODE = 7;
    public static final int REQUEST_USER_SET_PWD = 8;
    public static final int REQUEST_USER_RESET_PWD = 9;
    public static final int REQUEST_USER_ABOUT = 10;
    public static final int REQUEST_USER_DEVICE_SYNC = 11;
    /**
     * The watchlist block takes codes 12 to 18 with no gaps, in the same order as the source
     * lines.
     */
    public static final int REQUEST_MARKET_OPTION_RECOMMEND = 12;//推荐行情自选
    public static final int REQUEST_MARKET_OPTION_GROUP = 13;//自选分组
    public static final int REQUEST_MARKET_OPTION_LIST = 14;//自选列表
    public static final int REQUEST_MARKET_OPTION_UPDATA = 15;//编辑自选数据
    public static final int REQUEST_MARKET_OPTION_ADD = 16;//添加自选数据
    public static final int REQUEST_MARKET_OPTION_DELETE = 17;//删除自选数据
    public static final int REQUEST_MARKET_OPTION_ISUSER = 18;//查询该用户是否自选
    //播放设置
    public static final int REQUEST_STRATEGY_FIND_PAGE = 19;//播放设置列表
    /**
     * The strategy block covers 19 to 28, but the lines do not follow the numbers: 27 is declared
     * before 24, 25 and 26.
     */
    public static final int REQUEST_STRATEGY_LIST = 20;//策略列表
    public static final int REQUEST_STRATEGY_DETAILS = 21;//策略详情
    public static final int REQUEST_STRATEGY_SUBSCRIPTION = 22;//策略订阅
    /**
     * Several strategy requests have an older constant and a _NEW one with a different value
     * (111/121, 110/120, 23/118, 22/117). A call site passes whichever one it names, so switching
     * one caller to a _NEW constant leaves every other caller on the old code.
     */
    public static final int REQUEST_STRATEGY_CLOUD_SINGNAL = 111;//云端信号
    public static final int REQUEST_STRATEGY_CLOUD_SINGNAL_NEW = 121;//云端信号
    public static final int REQUEST_STRATEGY_CLOUD_DETAILS = 110;//云端详情
    public static final int REQUEST_STRATEGY_CLOUD_DETAILS_NEW = 120;//云端详情

    public static final int REQUEST_STRATEGY_UNSUBSCRIPTION = 23;//取消订阅
    public static final int REQUEST_STRATEGY_UNSUBSCRIPTION_NEW = 118;//取消订阅
    public static final int REQUEST_STRATEGY_SUBSCRIPTION_NEW = 117;//策略订阅
    public static final int REQUEST_STRATEGY_CHART_PROFIT = 27;//查询策略收益率
    public static final int REQUEST_STRATEGY_AT_PRESEN_GRANARY = 24;//当前持仓
    public static final int REQUEST_STRATEGY_TO_DAY_GRANARY = 25;//当天交易
    public static final int REQUEST_STRATEGY_SELECT_ALL_GRANARY = 26;//策略收益率
    public static final int REQUEST_STRATEGY_NOTICE_GRANARY = 28;//交易通知
    //    记忆仓网络请求协议
    public static final int REQUEST_LIVE_USER_INFO = 71;
    /**
     * The live-room block is out of order: LIVE_LISTS is 70 while LIVE_USER_INFO, declared above
     * it, is 71. The on-line count sits far away at 112.
     */
    public static final int REQUEST_LIVE_LISTS = 70;
    public static final int REQUEST_LIVE_ROOM_INFO = 72;
    public static final int REQUEST_LIVE_ROOM_STRATEGY = 73;
    public static final int REQUEST_LIVE_ROOM_TEACHER = 74;
    public static final int REQUEST_LIVE_ROOM_ON_LINE_COUNT = 112;
    /**
     * Several constants lack the REQUEST_ prefix, among them this one, LANYI_SENDREQUEST,
     * ENTRUSTRADE_DETIAL and the COMMUNITY_ entries, and REQUSET_ENTRUSTRADE_CONFIG is spelled
     * differently. A search for REQUEST_ alone therefore misses some codes.
     */
    public static final int GET_QUOTATION_LIST = 113;//行情报价列表
    /**
     * Warning, push-setting and message codes run from 125 upward. They sit between 124, used by
     * REQUEST_TRADES_ORDER_QUICK_CLOSE_V1, and the trading codes from 136.
     */
    public static final int REQUEST_MARKET_WARNING_INFO = 125;
    public static final int REQUEST_MARKET_WARNING_SAVE = 126;
    public static final int REQUEST_MINE_WARNING = 127;
    public static final int REQUEST_MINE_WARNING_DELETE = 128;
    public static final int REQUEST_MINE_PUSH_SETTING = 129;
    public static final int REQUEST_MINE_PUSH_SETTING_CHANGE = 130;
    public static final int REQUEST_MINE_MSG_CENTER = 131;
    public static final int REQUEST_MINE_MSG_CENTER_DETAIL = 132;
    public static final int REQUEST_MINE_MSG_NUM = 133;
    /**
     * Code 135 follows 133 because 134 already belongs to REQUEST_TRADES_QRY_LOGIN_WITH_PHOEN,
     * declared in the trading block further down.
     */
    public static final int REQUEST_MINE_MSG_REFRESH = 135;
    /**
     * With 221 below it, these two are the highest codes outside the 400 block.
     */
    public static final int REQUEST_MINE_BANNER = 220;//我的页面banner
    public static final int REQUEST_MINE_MENU = 221;//我的页面菜单


    /**
     * REQUEST_ADVERTISE and REQUEST_ADVERTISE_DOWN carry the same trailing note, but their values
     * differ (160 and 168), so they cannot stand in for each other.
     */
    public static final int REQUEST_ADVERTISE = 160; //获取广告
    public static final int REQUEST_ADVERTISE_DOWN = 168; //获取广告
    public static final int REQUEST_ARBITRAGE_LIST = 159; //弹出套利分析界面
    public static final int LANYI_SENDREQUEST = 114; //蓝

    /**
     * The entrust codes are spread out: history at 137, settings at 149 and 150, detail at 154.
     * The futures settings constant REQUSET_ENTRUSTRADE_CONFIG takes 148, between them.
     */
    public static final int REQUEST_ENTRUST_HISTORY = 137; // 历史委托 选择类交易 撤单
    public static final int REQUEST_ENTRUSTRADE_CONFIGITEM = 149; // 委托设置的接口
    public static final int REQUEST_ENTRUSTRADE_CONFIGSET = 150; // 委托设置的接口
    public static final int ENTRUSTRADE_DETIAL = 154; // 委托详情

    public static final int REQUEST_IA_DETAIL = 155; // 套利分析dialog 地点与合约详情

    /**
     * The three live-login codes are not in numeric order: 123 first, then 147, then 146.
     */
    public static final int REQUEST_LIVE_NO_TOKEN = 123;
    public static final int REQUEST_LIVE_ENCRYPT_LOGIN = 147;
    public static final int REQUEST_LIVE_IS_ENCRYPT = 146;
//牛股期货
    public static final int REQUEST_NIUGU_STOCK_INDEX_FUTURES = 400;//正股指数对应的期货信息查询
    public static final int REQUEST_NIUGU_MARKET_FUTURES_UP_RANK = 401;//内盘 上涨
    public static final int REQUEST_NIUGU_MARKET_FUTURES_DOWN_RANK = 402;//内盘下跌
    public static final int REQUEST_NIUGU_MARKET_FUTURES_DAY_ADDPOS_RANK = 403;//内盘日增仓
    public static final int REQUEST_NIUGU_MARKET_FUTURES_VOLUME_RANK = 404;//内盘 交易量
    public static final int REQUEST_NIUGU_MARKET_FUTURES_HOMEPAGE = 405;//内盘 首页大行情
    public static final int REQUEST_NIUGU_MARKET_FUTURES_STOCK_INDEX_COMPARE = 407;//内盘 正股指数红绿灯
    public static final int REQUEST_NIUGU_MARKET_BTN_PERMISSION = 408;//内盘 入口权限配置
    /**
     * REQUEST_GET_ADVERTISE_INFO has no NIUGU in its name, yet its value 409 lies inside the NIUGU
     * block.
     */
    public static final int REQUEST_GET_ADVERTISE_INFO = 409;//内盘 获取启动页广告信息
    public static final int REQUEST_NIUGU_MARKET_BTN_CONFIG = 410;//内盘 按钮配置经纪商根据url跳转

//   期货的接口 期货大盘


    /*
        全部接口
     */
    //期货行情 品种列表
    public static final int REQUEST_MARKET_FUTURES_VARIETY = 30;
    //    /mem/futures/contract/F10 F10详情
    public static final int REQUEST_MARKET_FUTURES_CONTRACT = 29;
    /**
     * The F10 code is 37, separate from REQUEST_MARKET_FUTURES_CONTRACT at 29, although the
     * comment above that constant mentions the F10 path.
     */
    public static final int REQUEST_MARKET_FUTURES_F10 = 37;
    //期货数据-----------
    //期货行情列表
    public static final int REQUEST_MARKET_FUTURES_LIST = 31;
    //    期货分时图
    public static final int REQUEST_MARKET_FUTURES_CHART_MINUTE = 32;
    /**
     * The K-line chart takes 33, right after the minute chart at 32. Futures market codes 29 to 42
     * are mostly in sequence, though 37 comes right after 29.
     */
    public static final int REQUEST_MARKET_FUTURES_CHART_KLINE = 33;//k线

    //期货合约详情
    public static final int REQUEST_MARKET_FUTURES_DETAILS = 34;
    //期货五档盘口
    //======行情

    public static final int REQUEST_MARKET_FUTURES_DISH = 35;
    //期货最新价格
    public static final int REQUEST_MARKET_FUTURES_NEW = 36;
    //查询近3次搜索记录
    public static final int REQUEST_MARKET_SEARCH_HISTORY = 38;
    //检索合约名称获取合约信息
    public static final int REQUEST_MARKET_SEARCH_LIST = 39;
    //添加搜索成功时的历史记录
    public static final int REQUEST_MARKET_SEARCH_ADD_HIS = 40;
    //清除所有历史搜索记录
    public static final int REQUEST_MARKET_SEARCH_CLEAR = 41;
    //期货大盘 是否以签约
    public static final int REQUEST_FUTURES_CHECK_IS_SIGNED = 42;
    //期货大盘 是否已开户
    public static final int REQUEST_FUTURES_CHECK_IS_OPEN_ACCOUNT = 50;
    //期货引导
    public static final int REQUEST_FUTURE_GUIDE = 164;
    //品种排行
    public static final int REQUEST_MARKET_VARIETY_RANK = 183;
    //品种筛选
    public static final int REQUEST_MARKET_VARIETY_FILTER = 184;
    //品种图表
    public static final int REQUEST_MARKET_VARIETY_CHART = 185;

    //====模拟交易接口

    //期货模拟交易登陆
    public static final int REQUEST_TRADES_LOGIN = 44;
    //期货模拟交易 判断token的有效登陆
    public static final int REQUEST_TRADES_QRY_LOGIN = 43;
    //期货模拟交易 资产
    public static final int REQUEST_TRADES_ASSET = 45;
    //期货模拟交易 资产(盈亏天数)
    public static final int REQUEST_TRADES_POSITION = 46;
    //期货模拟交易 发布委托
    public static final int REQUEST_TRADES_ORDER = 47;
    //期货模拟交易 com.zentalia.futures.futures.firmlogin获取模拟交易账户登录列表
    public static final int REQUEST_TRADES_FUTURES_FIRM_LOGIN_LIST = 48;
    //期货模拟交易 期货公司模拟交易账户列表
    public static final int REQUEST_TRADES_FUTURES_FIRM_ACCOUNT_LIST = 49;
//    修改密码
    public static final int REQUEST_TRADES_UPDATE_PASSWORD = 52;
    //获取期货公司运营商地址
    public static final int REQUEST_TRADES_FIRM_PROXY = 54;
    //期货模拟交易 模拟交易登出
    public static final int REQUEST_TRADES_LOGOUT = 53;
    //期货模拟交易 更多
    public static final int REQUEST_TRADES_MORE_PAGE = 51;
    //当前委托
    public static final int REQUEST_TRADES_ORDER_PAGE = 62;
    //一键平仓
    public static final int REQUEST_TRADES_ORDER_QUICK_CLOSE = 63;
    //取消委托
    public static final int REQUEST_TRADES_ORDER_CANCEL_ORDER = 64;
    //历史委托
    public static final int REQUEST_TRADES_ORDER_RECORD = 65;
    //历史委托详情
    public static final int REQUEST_TRADES_ORDER_RECORD_DETAIL = 66;
    //历史委托
    public static final int REQUEST_TRADE_HISTORY = 138;
    //交易分享
    public static final int REQUEST_TRADE_SHARE = 219;

//    反向开仓
    public static final int REQUEST_TRADES_ORDER_BACKHAND = 136;

    //期货模拟交易获取银行账户接口地址
    public static final int REQUEST_TRADES_BANK_ACCOUNT = 55;
    //期货转银行
    public static final int REQUEST_TRADES_FUTURES_TO_BANk = 60;
    //查询银行账户余额
    public static final int REQUEST_TRADES_QRY_BANK_BALANCE = 58;
    //银行转期货
    public static final int REQUEST_TRADES_BANk_TO_FUTURES = 59;
    //银行转期货页面
    public static final int REQUEST_TRADES_BANk_TO_FUTURES_PAGE = 56;
    //期货转银行页面
    public static final int REQUEST_TRADES_FUTURES_TO_BANk_PAGE = 57;
    //   查询流转日志
    public static final int REQUEST_TRADES_LOG_LIST = 115;
    //   查询银期账户余额
    public static final int REQUEST_TRADES_QUERY_ACCOUT = 116;
    //   查询支持的挂单
    public static final int REQUEST_TRADES_QRY_CONDITION_SHEET = 139;
    //条件单修改
    public static final int REQUEST_TRADES_CONDITION_SHEET_CHANGE = 140;
    //条件单状态修改
    public static final int REQUEST_TRADES_CONDITION_SHEET_CHANGE_STATUS = 141;
    //条件单创建
    public static final int REQUEST_TRADES_CONDITION_SHEET_CREATE = 142;
    //条件单删除
    public static final int REQUEST_TRADES_CONDITION_SHEET_DELETE = 143;
    //条件单类型查询
    public static final int REQUEST_TRADES_CONDITION_SHEET_QRY_TYPE = 144;
    //条件单详情
    public static final int REQUEST_TRADES_CONDITION_SHEET_DETAIL = 145;
    //删除登录记录
    public static final int REQUEST_TRADES_DELETE_LOGIN = 68;
    //查询登录时长
    public static final int REQUEST_TRADES_QRY_LOGIN_LENGTH = 92;
    //设置登录时长
    public static final int REQUEST_TRADES_SET_LOGIN_LENGTH = 93;

    //=======策略接口
    //策略云账户分页列表
    public static final int REQUEST_STRATEGY_CLOUD_ACCOUNT_SELECT_LIST = 95;

    //策略订阅列表
    public static final int REQUEST_STRATEGY_QUANTIFY_LIST = 103;
    //策略订阅列表-新
    public static final int REQUEST_STRATEGY_QUANTIFY_LIST_NEW = 119;
    //策略收益率图表
    public static final int REQUEST_STRATEGY_INCOME_CHART = 122;
    //策略当前持仓
    public static final int REQUEST_TRADES_CLOUD_ACCOUNT_DETAIL_POSITIONS = 107;
    //策略当日交易
    public static final int REQUEST_TRADES_CLOUD_ACCOUNT_DETAIL_ORDER = 106;
    //策略交易详情
    public static final int REQUEST_TRADES_CLOUD_ACCOUNT_OPERATE_DETAIL = 108;
    //策略设定止损
    public static final int REQUEST_TRADES_CLOUD_ACCOUNT_SET_STOP_LOSS = 109;
    //策略云账户详情
    public static final int REQUEST_TRADES_CLOUD_ACCOUNT_DETAIL = 105;
    //策略云账户列表(我的页面)
    public static final int REQUEST_TRADES_CLOUD_ACCOUNT_LIST = 104;
    //策略添加云账户
    public static final int REQUEST_STRATEGY_CLOUD_ACCOUNT_CREATE = 97;
    //存入与取出分页列表
    public static final int REQUEST_TRADES_TRANSFER_RECORD = 101;
    //  策略已触发止损
    public static final int REQUEST_TRADES_STOP_PRICE_RECORD_TRIGGER = 91;
    //当前止损
    public static final int REQUEST_TRADES_STOP_PRICE_RECORD_UNDERWAY = 90;
    //条件单详情
    public static final int REQUEST_TRADES_STOP_PRICE_RECORD_TRIGGER_DETAILS = 94;
    //策略云账户历史详情
    public static final int REQUEST_STRATEGY_CLOUD_HISTROY_DETAIL = 102;
    //策略历史云账户列表
    public static final int REQUEST_STRATEGY_CLOUD_HISTROY_LIST = 101;
    /**
     * The cloud-account codes 95 to 109 are declared in no numeric order. Value 101 is given both
     * to REQUEST_TRADES_TRANSFER_RECORD and to REQUEST_STRATEGY_CLOUD_HISTROY_LIST, so a
     * comparison against either one also matches the other, and a single switch cannot list both
     * as case labels.
     */
    public static final int REQUEST_STRATEGY_CLOUD_ACCOUNT_CREATE_PAGE = 96;
    //订阅接口（订阅的开仓和关闭用同一个接口，区分是tag，doOpen）
    public static final int REQUEST_STRATEGY_CLOUD_ACCOUNT_UPDATE = 100;
    //策略云账户修改页面初始化信息
    public static final int REQUEST_STRATEGY_CLOUD_ACCOUNT_UPDATE_PAGE = 99;
    //策略云账户创建，关闭接口
    public static final int REQUEST_STRATEGY_CLOUD_ACCOUNT_CLOSE = 98;
    //记录登陆IP
    public static final int REQUEST_TRADES_SORt_LOGIN = 67;
    //查询所有合约品种
    public static final int REQUEST_MARKET_SEARCH_TRADE_ENTRY = 61;
    //一键平仓
    public static final int REQUEST_TRADES_ORDER_QUICK_CLOSE_V1 = 124;
    //期货模拟交易登陆
    public static final int REQUEST_TRADES_QRY_LOGIN_WITH_PHOEN = 134;
    //    期货模拟交易 发布委托
    public static final int REQUEST_TRADES_SEND_ORDER = 69;
    /**
     * Code 165 is a user request but is declared among the trading codes; its neighbours 164 and
     * 166 also sit in other blocks.
     */
    public static final int REQUEST_USER_HEADPIC = 165;
    /**
     * Stop-price page and action take 87 and 88, just below REQUEST_USER_SHOW_VIR_TRADE at 89.
     */
    public static final int REQUEST_TRADES_ORDER_STOP_PRICE_PAGE = 87;
    public static final int REQUEST_TRADES_ORDER_STOP_PRICE = 88;
    //查询模拟账号用户是否可以添加模拟交易
    public static final int REQUEST_USER_SHOW_VIR_TRADE = 89;
    //-----------------------------------普通期货API------------------------------------//
    //7×24
    public static final int REQUEST_NEWS_7x24 = 86;
    /**
     * The news sign code is 85 and the 7×24 feed just above it is 86, so here too the lines run
     * against the numbers.
     */
    public static final int REQUEST_NEWS_SIGN = 85;
    /**
     * The report code 167 lies far from the other news codes at 85 and 86.
     */
    public static final int REQUEST_NEWS_REPORT = 167; //日报简报

    /**
     * Simulated-trading codes 75 to 84 form one unbroken run. Later simulated requests jump to
     * 181, 182, 186 and 187.
     */
    public static final int REQUEST_VIR_OPEN_STATE = 75;//获取普通用户开通模拟状态
    public static final int REQUEST_VIR_OPEN_TRADES = 76;//启动模拟账户
    public static final int REQUEST_VIR_TRADES_ASSET = 77;//    期货模拟交易用户资产
    public static final int REQUEST_VIR_TRADES_POSITION = 78;//期货模拟交易 资产(盈亏天数)
    public static final int REQUEST_VIR_TRADES_ORDER = 79;//期货模拟交易 发布委托
    public static final int REQUEST_VIR_TRADES_ORDER_RECORD_DETAIL = 80;//期货模拟交易 历史委托详情
    public static final int REQUEST_VIR_TRADES_ORDER_QUICK_CLOSE = 81;//期货模拟交易 一键平仓
    public static final int REQUEST_VIR_TRADES_ORDER_CANCEL_ORDER = 82;//期货模拟交易 取消委托
    /**
     * Codes 83 and 84 carry no trailing note but finish the 75 to 84 simulated block.
     */
    public static final int REQUEST_VIR_TRADES_ORDER_PAGE = 83;
    public static final int REQUEST_VIR_TRADES_SEND_ORDER = 84;
    public static final int REQUEST_VIR_ENTRUST_HISTORY = 181;//期货模拟交易 历史委托
    public static final int REQUEST_VIR_ENTRUST_TURNOVER = 182;//期货模拟交易 成交记录
    public static final int REQUEST_VIR_VARIETY_DEPOSIT = 186;//期货模拟交易 品种保证金
    /**
     * REQUSET is spelled as it stands, so this constant is found only by its exact name. Its value
     * 148 sits among the entrust codes 137 to 154.
     */
    public static final int REQUSET_ENTRUSTRADE_CONFIG = 148; // 期货中的委托设置接口
    /**
     * Reverse order is 187, one above the variety deposit at 186. Code 187 leads straight into the
     * community block, which starts at 188.
     */
    public static final int REQUEST_VIR_REVERSE_ORDER = 187; // 期货模拟交易 反向开仓

    /**
     * The strategy article code 166 lies far from the other strategy codes.
     */
    public static final int REQUEST_STRATEGY_ARTICLE = 166; //策略文章接口

    /**
     * 145 is also the value of REQUEST_TRADES_CONDITION_SHEET_DETAIL. A check against either
     * constant matches both, and one switch cannot list both as case labels.
     */
    public static final int REQUEST_MARKET_INDEX = 145; //查询所有自选的数据

    /**
     * These three are declared in falling order: 153, then 152, then 151.
     */
    public static final int REQUEST_MARKET_IS_SET_WARNING = 153; //是否设置预警

    public static final int REQUEST_NEWS_CALENDAR = 152; //大事日历

    public static final int REQUEST_MARKET_SETTING_VIP_CHECK = 151;


    /**
     * Contract detail page is 162, next to 161 (REQUEST_TRADE_QUERY_COUNTER) and 160
     * (REQUEST_ADVERTISE).
     */
    public static final int REQUEST_MARKET_GET_DATA = 162;      //合约详情页面

    /**
     * Community codes run 188 to 206 and 212 to 218. The simulated stop-profit codes 207 to 211
     * sit in the middle of that range.
     */
    public static final int REQUEST_COMMUNITY_GET_USERINFO = 188;//社区-获取用户信息
    public static final int REQUEST_COMMUNITY_CHANGE_FOLLOW_STATUS = 189;//社区-修改关注状态
    public static final int REQUEST_COMMUNITY_GET_ARTICLE_DETAIL_ALL = 190;//社区-获取推文详情
    public static final int REQUEST_COMMUNITY_DETAIL_BOTTOM_COMMENT = 191;//社区推文详情-底部评论
    public static final int REQUEST_COMMUNITY_ADD_COMMENT = 192;//社区-添加评论
    public static final int REQUEST_COMMUNITY_DELETE_COMMENT = 193;//社区-删除评论
    public static final int REQUEST_COMMUNITY_UPDATE_LIKED = 194;//社区-点赞
    public static final int COMMUNITY_GET_FORUM_LIST = 195;//社区-获取多空论坛列表
    public static final int COMMUNITY_GET_MARKET_FORUM_LIST = 196;//获取单个市场下多空圈子列表
    public static final int COMMUNITY_GET_FORUMID_LIST = 197;//获取多空动态列表
    public static final int COMMUNITY_GET_MY_FOLLOWING_LIST = 198;//社区-获取关注列表
    public static final int COMMUNITY_GET_MY_FANS_LIST = 199;//社区-获取粉丝列表
    public static final int COMMUNITY_GET_USER_LIKED_LIST = 200;//社区-获取点赞了某个文章的用户
    public static final int REQUEST_COMMUNITY_GET_USERINFO_ALL = 201;//社区-获取用户信息
    public static final int REQUEST_COMMUNITY_GET_USERINFO_BOTTOM_LIST = 202;//社区用户详情-底部列表
    public static final int REQUEST_COMMUNITY_GET_ARTICLE_DETAIL = 203;//社区-获取推文详情
    /**
     * The search and topic codes 214 to 218 are not declared in numeric order.
     */
    public static final int COMMUNITY_SEARCH_PERSON = 214;//社区搜索用户
    public static final int COMMUNITY_SEARCH_TOPIC = 215;//社区搜索话题
    /**
     * TOPIC_HOT (217) is declared before TOPIC_NEW (216), so the order of the lines does not match
     * the order of the values.
     */
    public static final int COMMUNITY_TOPIC_HOT = 217;//话题热门
    public static final int COMMUNITY_TOPIC_NEW = 216;//话题最新
    public static final int COMMUNITY_TOPIC_MAIN = 218;//话题主页
    public static final int REQUEST_COMMUNITY_DELETE_REPLY = 204;//社区-删除回复
    public static final int REQUEST_COMMUNITY_ADD_REPLY = 205;//社区-添加回复
    public static final int REQUEST_COMMUNITY_POST_ARTICLE = 206;//社区-发推文
    /**
     * These five simulated stop-profit operations match the five trade ones below but use other
     * values. The order of operations differs too: create is 207 here but 172 there, and query is
     * 210 here but 169 there.
     */
    public static final int REQUEST_SIMULATION_STOP_PROFIT_CREATE = 207;//新建止盈止损
    public static final int REQUEST_SIMULATION_STOP_PROFIT_CHANGE = 208;//更新止盈止损
    public static final int REQUEST_SIMULATION_STOP_PROFIT_DELETE = 209;//删除止盈止损
    public static final int REQUEST_SIMULATION_STOP_PROFIT_QUERY = 210;//查询止盈止损
    public static final int REQUEST_SIMULATION_STOP_PROFIT_TRIGGER_QUERY = 211;//分页查询止盈止损
    public static final int REQUEST_COMMUNITY_SET_SIGN = 212;//设置个签
    public static final int REQUEST_COMMUNITY_GET_TOPIC_LIST = 213;//获取话题l列表
    /**
     * In the trade set the values run query 169, delete 170, trigger 171, create 172, change 173,
     * though the lines list create first.
     */
    public static final int REQUEST_TRADE_STOP_PROFIT_CREATE = 172;//新建止盈止损
    public static final int REQUEST_TRADE_STOP_PROFIT_CHANGE = 173;//更新止盈止损
    public static final int REQUEST_TRADE_STOP_PROFIT_DELETE = 170;//删除止盈止损
    public static final int REQUEST_TRADE_STOP_PROFIT_QUERY = 169;//查询止盈止损
    public static final int REQUEST_TRADE_STOP_PROFIT_TRIGGER_QUERY = 171;//分页查询止盈止损

    /**
     * The counter query takes 161, between the advertise code 160 and the contract detail code
     * 162.
     */
    public static final int REQUEST_TRADE_QUERY_COUNTER = 161; //查询柜台信息

    /**
     * Arbitrage analysis uses 156 to 158 and 174 to 180. The related 155 (REQUEST_IA_DETAIL) and
     * 159 (REQUEST_ARBITRAGE_LIST) are declared in other parts of the class.
     */
    public static final int REQUEST_MARKET_IA_BASIS_LIST = 156; //套利分析中的期现基差
    public static final int REQUEST_MARKET_SPOTGOODS_BASIS_LIST = 157; //套利分析中的现货基差
    public static final int REQUEST_MARKET_HEDGE_BASIS_LIST = 177; //利分析中的跨期基差
    public static final int REQUEST_MARKET_ARBITRAGE_WAREHOUES_LIST = 174; //弹出仓单套利界面
    public static final int REQUEST_MARKET_ARBITRAGE_HEDGE_LIST = 175; //弹出展期分析界面
    public static final int REQUEST_MARKET_ARBITRAGE_BOTTOM_LIST = 178;//套利分析的底部分页曲线图
    public static final int REQUEST_SPOTGOODS_DETAIL = 158;//套利分析中的现货基差详情接口
    public static final int REQUEST_MARKET_WAREHOUSE_DETAIL = 179;//套利分析中的仓单套利详情接口
    public static final int REQUEST_MARKET_ARBITRAGE_DETAIL = 176;//套利分析中的跨期订单详情详情接口
    /**
     * Code 180 closes the arbitrage block. The simulated entrust codes that continue from 181 are
     * declared earlier in the class.
     */
    public static final int REQUEST_MARKET_WAREHOUSE_BASIS_LIST = 180;//套利分析中的仓单套利订单列表详情接口


}
