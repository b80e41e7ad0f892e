/*
 * Assigns a distinct integer code to each kind of request the app can make, covering market quotes
 * and rankings, K-line charts, company and fund profiles, user accounts, posts, friends, alerts,
 * simulated and real trading, subscriptions and red packets. The class holds only public static
 * final int fields, so it has no state and no calls to order; other code reads a field and passes
 * the number along. The small codes run from 1 to 349 with no value used twice, leaving 202 and
 * 278 through 287 unassigned, while two more codes sit at ten and twenty million. In many places
 * the declaration order does not follow the numbers, so a free value can only be found by checking
 * the whole list.
 */
package com.talrevel.stock.activity.basic;

/**
 * Every field is a compile-time constant, so Java copies its value into each class that reads it,
 * and a changed number reaches those classes only when they are recompiled. These are plain ints,
 * not an enum, so the compiler does not stop two fields from sharing a value. A duplicate is
 * rejected only where both appear as case labels in the same switch; anywhere else, two requests
 * would silently look alike.
 */
public class RequestCommand {

	/**
	 * Ten million is far above every other code here, whose highest value is 349, so this field
	 * can never equal one of them.
	 */
	public final static int COMMAND_PH=10000000;
	/**
	 * Twenty million is exactly twice the field above and likewise far beyond 349, so the two
	 * large codes differ from each other and from every small code.
	 */
	public final static int COMMAND_ZX=20000000;
	// 沪指，深指，创指，中小板指，HS300指，SH180指
	public final static int COMMAND_MAIN_HS = 1;
	// 申万
	public final static int COMMAND_Ranking_Block = 2;
	// 沪深股票
	public final static int COMMAND_Ranking_HS = 3;
	// 行业板块成分
	public final static int COMMAND_Ranking_Block_Stock = 4;
	// 个股单项实时行情接口
	public final static int COMMAND_STOCK_RT = 5;
	// 个股盘口，盘力数据
	public final static int COMMAND_STOCK_DP_RT = 6;
	// 港股单项实时行情请求
	public final static int COMMAND_STOCK_HK_RT = 7;
	// 美股单项实时行情请求
	public final static int COMMAND_STOCK_US_RT = 8;
	// 日K线（不带涨跌幅）
	public final static int COMMAND_KL_DAY = 9;
	// 周K线（不带涨跌幅）
	public final static int COMMAND_KL_WEEK = 10;
	// 月K线（不带涨跌幅）
	public final static int COMMAND_KL_MONTH = 11;
	// 日K线
	public final static int COMMAND_DP_KL_DAY = 12;
	// 周K线（带涨跌幅）
	public final static int COMMAND_DP_KL_WEEK = 13;
	// 月K线（带涨跌幅）
	public final static int COMMAND_DP_KL_MONTH = 14;
	// 公司介绍
	public final static int COMMAND_F10_PROFILES = 15;
	// 财务分析
	public final static int COMMAND_F10_FINANCES = 16;
	// 主要股东
	public final static int COMMAND_F10_SHAREHOLDER = 17;
	// 更新搜索框股票列表
	public final static int COMMAND_SEARCH_UPDATE = 18;
	// 获取提醒信息
	public final static int COMMAND_GET_ALERT_INFO = 19;
	// 预警消息(预警和交易消息接口)
	public final static int COMMAND_ALERT_STOCK = 20;
	// 是否绑定过手机
	public final static int COMMAND_USER_ISEXIST = 21;
	// 发送验证码
	public final static int COMMAND_SEND_VERIFYCODE = 22;
	// 用户注册
	public final static int COMMAND_USER_REG = 23;
	// 用户登陆
	public final static int COMMAND_USER_LOGIN = 24;
	// 校验验证码
	public final static int COMMAND_VERIFY_VERIFYCODE = 25;
	// 忘记密码发送验证码
	public final static int COMMAND_FORGET_SEND_VERIFYCODE = 26;
	// 忘记密码验证码确认
	public final static int COMMAND_SET_NEW_PWD = 27;
	// 修改密码
	public final static int COMMAND_UPDATE_PWD = 28;
	// 收集用户信息
	public final static int COMMAND_COLLECT_USERINFO = 29;
	// 添加自选股
	public final static int COMMAND_ADD_MYSTOCK = 30;
	// 删除自选股
	public final static int COMMAND_DEL_MYSTOCK = 31;
	// 获取我的股票列表
	public final static int COMMAND_GET_MYSTOCK = 32;
	// 股票新闻详情
	public final static int COMMAND_STOCK_NEWS = 33;
	// 群公告
	public final static int COMMAND_DYNAMIC_NOTICE = 34;
	// 讨论
	public final static int COMMAND_DYNAMIC_MESSAGE = 35;
	// 关注人动态
	public final static int COMMAND_DYNAMIC_ATTENTION = 36;
	// 发贴
	public final static int COMMAND_TOPIC_SEND = 37;
	// 获取/评论评论讨论区的贴子
	public final static int COMMAND_TOPIC_GET = 38;
	// 贴子回复
	public final static int COMMAND_TOPIC_REPLY = 39;
	// 用户详细页面
	public final static int COMMAND_USER_TOPIC = 40;
	// 实盘交易详情
	public final static int COMMAND_TRADE_INFO = 41;
	// 实盘交易
	public final static int COMMAND_TRADE_ORDER = 42;
	// 实盘交易查询正在委托的数据
	public final static int COMMAND_TRADE_MATCH = 43;
	// 实盘撤单
	public final static int COMMAND_TRADE_CANCEL = 44;
	// 牛人好友列表
	public final static int COMMAND_USER_FRIEND = 45;
	// 牛人的好友操作列表
	public final static int COMMAND_FRIEND_OP = 46;
	// 牛人操作的股票列表
	public final static int COMMAND_GET_STOCK = 47;
	// 牛人大厅
	public final static int COMMAND_GENIUS_MAIN = 48;
	// 牛人排行榜
	public final static int COMMAND_GENIUS_RANKING = 49;
	// 查看牛人信息
	public final static int COMMAND_USER_MAIN = 50;
	// 查看牛人大赛信息
	public final static int COMMAND_USER_MATCH = 51;
	// 加入收藏
	public final static int COMMAND_ADD_COLLECT = 52;
	// 查看牛人是否关注当前用户
	public final static int COMMAND_USER_ACCOUNT = 53;
	// 查询牛人的持仓情况
	public final static int COMMAND_ACCOUNT_POSITION = 54;
	// 查询牛人的成交记录
	public final static int COMMAND_ACCOUNT_SELL = 55;
	// 查询牛人的委托记录
	public final static int COMMAND_ACCOUNT_ENTRUST = 56;
	// 牛人操作请求
	public final static int COMMAND_TRADE_CHANCE = 57;
	// 搜索牛人
	public final static int COMMAND_GENIUS_SEARCH = 58;
	// 收到的讨论列表
	public final static int COMMAND_USER_MESSAGE = 59;
	// 发送讨论
	public final static int COMMAND_SEND_MESSAGE = 60;
	// 牛人的好友列表的好友
	public final static int COMMAND_GENIUS_FRIEND = 61;
	// 退出
	public final static int COMMAND_USER_QUIT = 62;
	// 牛人性别设置
	public final static int COMMAND_USER_SEX = 63;
	// 是否有未读提醒消息
	public final static int COMMAND_USER_ABSTRACT = 64;
	// 提醒设置
	public final static int COMMAND_ALERT_SWITCH = 65;
	// 提醒设置请求
	public final static int COMMAND_ALERT_GET_SWITCH = 66;
	// 用户信息
	public final static int COMMAND_USER_INFO = 67;
	// 牛人交易关系
	public final static int COMMAND_FRIEND_RELATION = 68;
	// 好友排行榜
	public final static int COMMAND_FRIEND_RANKING = 69;
	// 获取我的邀请码
	public final static int COMMAND_GET_MYINNERCODE = 70;
	// 系统自动更新
	public final static int COMMAND_UPDATE_SOFT = 71;
	// 首页公告
	public final static int COMMAND_STOCK_NOTICE = 72;
	// 牛人搜索
	public final static int COMMAND_SEARCH_GENIUS = 73;
	// 获取我的收藏
	public final static int COMMAND_GET_COLLECT = 74;
	// 删除收藏
	public final static int COMMAND_DEL_COLLECT = 75;
	// 获取我的提醒
	public final static int COMMAND_GET_ALERT = 76;
	// 删除提醒
	public final static int COMMAND_DEL_ALERT = 77;
	// 赛事列表
	public final static int COMMAND_MATCH_LIST = 78;
	// 我的赛事
	public final static int COMMAND_MATCH_MY = 79;
	// 点金石十字星
	public final static int COMMAND_MY_GOLD = 80;
	// 用户未登陆情况
	public final static int COMMAND_USER_NOLOGIN = 81;
	// 开户信息
	public final static int COMMAND_ACCOUNT_OPEN = 82;
	// 用户登陆
	public final static int COMMAND_USER_LOGON = 83;
	// 赛事报名
	public final static int COMMAND_MATCH_SIGNUP = 84;
	// 赛事排名
	public final static int COMMAND_MATCH_RANKING = 85;
	// 实盘申股分享
	public final static int COMMAND_USER_SHARE = 86;
	// 赛事邀请好友
	public final static int COMMAND_USER_INVITE = 87;
	// 首页设置
	public final static int COMMAND_USER_SETTING = 88;
	// 牛人评价
	public final static int COMMAND_TOPIC_GRADE = 89;
	// 帖子提问
	public final static int COMMAND_TOPIC_QUESTION = 90;
	// 从牛人资料进入牛人全部帖子
	public final static int COMMAND_TOPIC_ALL = 91;
	// 从牛人BBS进入搜索全部帖子
	public final static int COMMAND_TOPIC_BBS = 92;
	// 功能菜单更新
	public final static int COMMAND_GENIUS_MENU = 93;
	// 分享设置
	public final static int COMMAND_SHARE_INFO = 94;
	// 牛人处进入自选清仓
	public final static int COMMAND_CLEAR_MYSTOCK = 95;
	// 牛人自选排序
	public final static int COMMAND_SORT_MYSTOCK = 96;
	// 牛人引导
	public final static int COMMAND_GUIDE_GENIUS = 97;
	// 加入圈子成员
	public final static int COMMAND_ADD_USERS = 98;
	// 全部赛事
	public final static int COMMAND_ALL_MATCH = 99;
	// 点击删除分享
	public final static int COMMAND_DEL_SHARE = 100;
	// 绑定手机号
	public final static int COMMAND_BIND_MOBILE = 101;
	// 八维面板
	public final static int COMMAND_FUND_RT = 102;
	// 基金介绍
	public final static int COMMAND_FUND_F10_PROFILES = 103;
	// 基金财务
	public final static int COMMAND_FUND_F10_FINANCES = 104;
	// 五档报价
	public final static int COMMAND_DETAIL_FIVE = 105;
	// 更多
	public final static int COMMAND_ACCOUNT_MORE = 106;
	// 新版本实盘交易页
	public final static int COMMAND_USER_MAIN_NEW = 107;
	// 当日成交
	public final static int COMMAND_DAY_TRADE = 108;
	// 当日委托
	public final static int COMMAND_DAY_ENTRUST = 109;
	// 历史成交
	public final static int COMMAND_HISTROY_TRADE = 110;
	// 历史委托
	public final static int COMMAND_HISTROY_ENTRUST = 111;
	// 历史资金
	public final static int COMMAND_REAL_LOG = 112;
	// 实盘查询
	public final static int COMMAND_REAL_TRADE = 113;
	// 我的发言
	public final static int COMMAND_MY_MAIN_TOPIC = 114;
	// 我的回复
	public final static int COMMAND_MY_REPLY_TOPIC = 115;
	// 话题分类
	public final static int COMMAND_BBS_BLOCK_LIST = 116;
	// 进入话题分类查看话题列表
	public final static int COMMAND_BBS_BLOCK_ONE_LIST = 117;
	// 话题热门
	public final static int COMMAND_BBS_HOT_LIST = 118;
	// 话题活动
	public final static int COMMAND_BBS_ACTIVITY_LIST = 119;
	// 查看话题详情
	public final static int COMMAND_BBS_TOPIC_DETAILS = 120;
	// 查看个股话题列表详情
	public final static int COMMAND_BBS_TOPIC_ONE_STOCK_LIST = 121;
	// 重命名自选分组
	public final static int COMMAND_UPDATE_GROUP_NAME = 122;
	// 首次选择买股进入
	public final static int COMMAND_FIRST_BUY_STOCK_INFO = 123;
	// 推送设置
	public final static int COMMAND_SET_PUSHSTATE = 124;
	// 获取设置
	public final static int COMMAND_GET_PUSHSTATE = 125;
	// 邀请好友信息
	public final static int COMMAND_INVITE_FRIENDS_INFO = 126;
	// 获取手机号
	public final static int COMMAND_REAL_MOBILE_INFO = 127;
	// 绑定手机号
	public final static int COMMAND_REAL_BIND_MOBILE = 128;
	// 艾特用户列表
	public final static int COMMAND_AT_USERS = 129;
	// 获取绑定手机号
	public final static int COMMAND_REAL_USER_MOBILE = 130;
	// 获取用户发言列表
	public final static int COMMAND_TA_MAIN_TOPIC = 131;
	// 用户说里面获取回复列表
	public final static int COMMAND_TA_REPLY_TOPIC = 132;
	// 资金来源
	public final static int COMMAND_TRADE_PZ = 133;
	// 概念板块收藏
	public final static int COMMAND_Ranking_Concept_Block = 134;
	// 概念板块股票收藏
	public final static int COMMAND_Ranking_Concept_Block_Stock = 135;
	// 启动图
	public final static int COMMAND_SPLASH = 136;
	// 删除概念板块收藏
	public final static int COMMAND_DELETE_COLLECT = 137;
	// 牛人推荐的股票
	public final static int COMMAND_STOCK_GENIUS = 138;
	// 修改牛人昵称
	public final static int COMMAND_UPDATE_NAME = 139;
	// 获取我的主页帖子数量
	public final static int COMMAND_STOCK_TOPIC_COUNT = 140;
	// 获取新闻
	public final static int COMMAND_STOCK_XSB_NEWS = 141;
	// 获取公告
	public final static int COMMAND_STOCK_XSB_NOTICE = 142;
	// 获取公司介绍
	public final static int COMMAND_STOCK_XSB_COMPANY = 143;
	// 获取财务分析
	public final static int COMMAND_STOCK_XSB_FINANCIAL = 144;
	// 获取股东
	public final static int COMMAND_STOCK_XSB_SHAREHOLDER = 145;
	// 获取实时报价
	public final static int COMMAND_STOCK_XSB_RT = 146;
	// 新股列表信息
	public final static int COMMAND_NEWSTOCK_INFO = 147;
	// 新股列表
	public final static int COMMAND_NEWSTOCK_LIST = 148;
	// 日历分类
	public final static int COMMAND_NEWSTOCK_CALENDER_LIST = 149;
	// 日历
	public final static int COMMAND_NEWSTOCK_CALENDER_DETAILS = 151;
	// 收藏模板
	public final static int COMMAND_MARK_COMPONENT = 150;
	// 港股首页
	public final static int COMMAND_STOCK_HK_MAIN = 152;
	// 港股界证排列列表
	public final static int COMMAND_STOCK_HK_WARRANTS_LIST = 153;
	// 新三板首页
	public final static int COMMAND_STOCK_XSB_MAIN = 154;
	// 港股排行
	public final static int COMMAND_Ranking_HK = 155;
	// 港股财务指标
	public final static int COMMAND_STOCK_HK_F10_FINANCIALRIGHTS = 156;
	// 港股公司信息
	public final static int COMMAND_STOCK_HK_F10_COMPANYBRIF = 157;
	// 港股新闻
	public final static int COMMAND_STOCK_HK_NEWS = 158;
	// 港股公告
	public final static int COMMAND_STOCK_HK_NOTICE = 159;
	// 港股财务报表
	public final static int COMMAND_STOCK_HK_F10_FINANCIAL = 160;
    // 组合跟随
    public final static int COMMAND_FOLLOW_TRADE =161;
    // 窝轮简要信息
    public final static int COMMAND_HK_WARRANTS_BRIEF = 162;
    // 消息列表批量删除
    public final static int COMMAND_MESSAGE_LIST_DELETE = 163;
    // 消息列表删除
    public final static int COMMAND_MESSAGE_DELETE = 164;
    // 沪港通首页
    public final static int COMMAND_STOCK_HGT_MAIN = 165;
    // 沪股通排行
    public final static int COMMAND_RANKING_HGT = 166;
    // 港股通排行
    public final static int COMMAND_RANKING_GGT = 167;
    // AH股比较
    public final static int  COMMAND_RANKING_AH = 168;
    // 关键点计算点击
    public final static int COMMAND_CACULATE_NOTIFICATION_CLICK = 169;
    // 基金首页
    public final static int COMMAND_NOTRADE_FUND=170;
    // 基金净值走势
    public final static int COMMAND_NOTRADE_FUND_HISTORY_VALUE=171;
    // 基金费率特征
    public final static int COMMAND_NOTRADE_FUND_FEE_RATE=172;
    // 基金信息
    public final static int COMMAND_NOTRADE_FUND_INFO=173;
    // 基金公告
    public final static int COMMAND_NOTRADE_FUND_NOTICE=174;
    // 基金持仓
    public final static int COMMAND_NOTRADE_FUND_POSITION =175;
    // 简要信息
    public final static int COMMAND_XSB_BRIEF = 176;
    // 上传通讯录
    public final static int COMMAND_UPLOAD_CONTACTLIST=177;
    // 获取通讯录
    public final static int COMMAND_CONTACT_LIST=178;
    // 基金资金流
    public final static int COMMAND_FUND_FLOW=179;
    // 我的好友
    public final static int COMMAND_MY_FRIEND=180;
    // 我的好友发言
    public final static int COMMAND_FRIEND_BBSOP=181;
    // 我的好友交易
    public final static int COMMAND_FRIEND_TRADEOP=182;
    // 我的好友推荐
    public final static int COMMAND_FRIEND_TRADEPUSHOP=183;
    // 互金首页
    public final static int COMMAND_FUND_MAIN=184;
    // 基金实时行情
    public final static int COMMAND_NOTRADE_FUND_RT=185;
    // 基金排行
    public final static int COMMAND_FUND_RANKING=186;
    // 牛人话题
    public final static int COMMAND_GENIUS_TOPIC=187;
    // 宝石区基金排行
    public final static int COMMAND_RANKING_FUND=188;
    // 债券简介
    public final static int COMMAND_BOND_BRIEF=189;
    // 相似债券
    public final static int COMMAND_BOND_SAME_TYPE=190;
    // 美股首页
    public final static int COMMAND_US_MAIN=191;
    // 美股对比
    public final static int COMMAND_RANKING_US=192;
    // 美股新闻
    public final static int COMMAND_STOCK_NEWS_US=193;
    // 美股财报
    public final static int COMMAND_FINACIAL_US=194;
    // 理财产品
    public final static int COMMAND_LC_PRODUCT=195;
    // 理财申购
    public final static int COMMAND_LC_PAY=196;
    // 我要申购
    public final static int COMMAND_LC_PURCHASE=197;
    // 全球资产
    public final static int COMMAND_GLOBLA_MAIN=198;
    //互金模拟交易
    public final static int COMMAND_FUND_VIRTUAL_DELEGATE_ADD=199;
    //可用资金
    public final static int COMMAND_FUND_VIRTUAL_AVAILABLE=200;
    //方案列表
    public final static int COMMAND_FUND_VIRTUAL_ACCOUNT=201;
    //方案详情
    public final static int COMMAND_FUND_VIRTUAL_STOCKLISTITEM=204;
    //修改仓位
    public final static int COMMAND_FUND_VIRTUAL_AMOUNT=203;
    //转投委托列表
    public final static int COMMAND_FUND_VIRTUAL_DELEGATELIST=206;
    //撤销委托
    public final static int COMMAND_FUND_VIRTUAL_DELEGATE_CANCEL=205;
    //交易流水
    public final static int COMMAND_FUND_VIRTUAL_STOCKLIST=208;
    //历史仓位
    public final static int COMMAND_FUND_VIRTUAL_HISTORYLIST=207;
    //申购资金列表
    public final static int COMMAND_FUND_VIRTUAL_TRANSFORM=210;
    //黑名单
    public final static int COMMAND_FRIEND_BLACK=209;
    // 组合标题
    public final static int COMMAND_FUND_PORTFOLIO_TITLE=211;
    // 我的基金
    public final static int COMMAND_FUND_MYFUND=212;
    // 基金交易
    public final static int COMMAND_FUND_TRADE_CHANCE=213;
    // 查询基金
    public final static int COMMAND_FUND_SEARCH=214;
    // 最近浏览
    public final static int COMMAND_FUND_RECENT=215;
    // 搜索股票点击
    public final static int COMMAND_SEARCH_STOCK_CLICK=216;
    // 基金介绍
    public final static int COMMAND_FUND_PROFILES=217;
    // 历史信息
    public final static int COMMAND_FUND_HISTORY_INFO=218;
    // 历史项目
    public final static int COMMAND_FUND_HISTORY_ITEM=219;
    //基金信息
    public final static int COMMAND_FUND_INFO=220;
    // 数据分析
    public final static int COMMAND_FUND_DATA_ANAYLSIS=221;
    // 成交列表
    public final static int COMMAND_FUND_OTHER_POSITION=222;
    // 调仓纪录
    public final static int COMMAND_FUND_ADJUST_POSITION=223;
    // 持仓
    public final static int COMMAND_FOREIGN_POSITION=224;
    // 业绩走势
    public final static int COMMAND_FUND_DRAW_DATA=225;
    // 经理投票
    public final static int COMMAND_FUND_VOTE_MANAGER=226;
    // 交易页面
    public final static int COMMAND_FOREIGN_BUY_PAGE=227;
    // 交易记录
    public final static int COMMAND_FOREIGN_TRADE_RECORD=228;
    // 委托换单
    public final static int COMMAND_FUND_DELEGATE_ITEM=229;
    // 交易记录详情
    public final static int COMMAND_FOREIGN_TRADE_RECORD_DETAILS=230;
    // 撤消订单
    public final static int COMMAND_FOREIGN_TRADE_CANCEL=231;
    // 验证密码
    public final static int COMMAND_FOREIGN_TRADE_PASSWORD=232;
    // 提交订单（买）
    public final static int COMMAND_FOREIGN_TRADE_BUY=233;
    // 卖出持仓
    public final static int COMMAND_FOREIGN_SELL_PAGE=234;
    // 小学堂
    public final static int COMMAND_FUND_GUIDE=235;
    // 历史资金查看
    public final static int COMMAND_FOREIGN_HISTORY_POSITION=236;
    // 资金查询
    public final static int COMMAND_FUND_MONEY_SELECT=237;
    // 当前仓位列表
    public final static int COMMAND_FOREIGN_POSITION_DETAILS=239;
    // 历史仓位列表
    public final static int COMMAND_FOREIGN_HISTORY_POSITION_DETAILS=238;
    // 撤消委托
    public final static int COMMAND_FOREIGN_ENTRUST_DEL=240;
    // 基金推荐
    public final static int COMMAND_FUND_HOT_MORE=241;
    // 我的详情
    public final static int COMMAND_FUND_MONEY_PROFILE=242;
    // 账户总览
    public final static int COMMAND_VIRTUAL_FOREIGN_ACCOUNT=243;
    // 历史投入
    public final static int COMMAND_VIRTUAL_FOREIGN_HISTORY_POSITION=244;
    // 当前委托
    public final static int COMMAND_VIRTUAL_FOREIGN_TRADE_RECORD=245;
    // 取消委托
    public final static int COMMAND_VIRTUAL_FOREIGN_CANCEL=247;
    // 委托详情
    public final static int COMMAND_VIRTUAL_FOREIGN_TRADE_RECORD_DETAILS=246;
    // 投资明细
    public final static int COMMAND_VIRTUAL_FOREIGN_POSITION_DETAILS=248;
    // 历史明细
    public final static int COMMAND_VIRTUAL_FOREIGN_HISTORY_POSITION_DETAILS=249;
    // 身份验证
    public final static int COMMAND_IDENTITY_CHECK=250;
    // 交易密码
    public final static int COMMAND_IDENTITY_TRADE_PASSWORD=251;
    // 买入页面
    public final static int COMMAND_VIRTUAL_FOREIGN_BUY_PAGE=252;
    // 卖出页面
    public final static int COMMAND_VIRTUAL_FOREIGN_SELL_PAGE=253;
    // 提交订单（买）
    public final static int COMMAND_VIRTUAL_FOREIGN_TRADE_BUY=255;
    // 开户状态
    public final static int COMMAND_OPENACCOUNT_STATUS=310;
    // 海外数据分析
    public final static int COMMAND_FOREIGN_DATA_ANALYSIS=261;
    //投资组合标题
    public final static int COMMAND_VIRTUAL_FOREIGN_TITLE=260;
    // 经理信息
    public final static int COMMAND_FUND_MANAGER_INFO=254;
    // 调仓记录列表
    public final static int COMMAND_FOREIGN_ADJUST_POSITION=263;
    // 他人持仓
    public final static int COMMAND_FOREIGN_OTHER_PORTFOLIO=262;
    // 投资组合档次
    public final static int COMMAND_FOREIGN_DRAW_DATA=264;
    // 实盘开户
    public final static int COMMAND_OPEN_REALACCOUNT=256;
    // 开户纪录
    public final static int COMMAND_OPEN_ACCOUNT_RECORD=257;
    //全部动态
    public final static int COMMAND_DYNAMIC_ALL=258;
    //交易动态
    public final static int COMMAND_DYNAMIC_TRADE=259;
    // 开户注册手机号
    public final static int COMMAND_OPEN_REG_MOBILE=265;
    // 设置推送
    public final static int COMMAND_SET_PUSHSTATE_NEW=266;
    //互金转型列表
    public final static int COMMAND_FUND_TRANSFORM_TYPE_INFO=267;
    //互金申购资金列表
    public final static int COMMAND_FUND_TRANSFORM_MYFUND=268;
    //互金交易记录
    public final static int COMMAND_REAL_TRADE_RECORD=269;
    //搜索股票页面
    public final static int COMMAND_FOREIGN_SEARCH_STOCK_PAGE=270;
    //我关注的信息
    public final static int COMMAND_MSG_CENTER=271;
    //@我的
    public final static int COMMAND_BBS_REPLY_ME=272;
    /**
     * From here to the end most fields carry no comment, so the name is their only description.
     * This value, 273, continues directly after 271 and 272 above.
     */
    public final static int COMMAND_MSG_NOTICE=273;

    /**
     * Apart from its NEW suffix this shares its name with the batch delete at 163, but it takes
     * its own value, 274. Code that tests for 163 therefore does not match this request, and the
     * two have to be handled separately.
     */
    public final static int COMMAND_MESSAGE_LIST_DELETE_NEW=274;
    /**
     * Pairs with the single delete at 164 in the same way. 275 and 164 are different numbers, so
     * neither code stands in for the other.
     */
    public final static int COMMAND_MESSAGE_DELETE_NEW=275;

    /**
     * Uses 276, while the older list request COMMAND_GET_MYSTOCK is 32; a check against one of
     * these values never matches the other.
     */
    public final static int COMMAND_GET_MYSTOCK_NEW=276;
    /**
     * 277 is the last value before a gap: no field here uses 278 through 287, and the next code,
     * under the contacts heading below, jumps to 288.
     */
    public final static int COMMAND_GET_RECENT_STOCK=277;
    //通讯录接口
    public final static int COMMAND_GET_FRIEND=288;
    /**
     * Uses 289, continuing the group that starts at 288 under the contacts heading.
     */
    public final static int COMMAND_GET_CONTACT_FRIEND=289;
    /**
     * Uses 290, one above the field before it.
     */
    public final static int COMMAND_GET_NEW_FRIEND=290;
    /**
     * From 291 through 305, each value is exactly one more than the field declared before it, so
     * this stretch is the one place near the end where declaration order and numeric order agree.
     */
    public final static int COMMAND_MY_INFO=291;
    public final static int COMMAND_TRADE_TOTAL_INFO=292;
    /**
     * Distinct from COMMAND_USER_NOLOGIN, 81, despite the similar wording, so the two requests
     * never compare equal.
     */
    public final static int COMMAND_TRADE_NOLOGIN_INFO=293;
    /**
     * Uses 294 and stays separate from COMMAND_OPEN_REALACCOUNT at 256 and
     * COMMAND_OPENACCOUNT_STATUS at 310, although all three names concern opening accounts.
     */
    public final static int COMMAND_FUND_REAL_OPEN_ACCOUNT=294;
    /**
     * Uses 295, next after the account-opening code at 294.
     */
    public final static int COMMAND_FUND_REAL_TRANSACTION=295;
    /**
     * Uses 296 in the consecutive run that started at 291.
     */
    public final static int COMMAND_REFRESH_INFORM=296;
    /**
     * Uses 297 and has no other code with a similar name in the class.
     */
    public final static int COMMAND_CLICK_BANNER=297;
    /**
     * Uses 298, two after the transaction code at 296? No: 295 is the transaction code and 298 is
     * this one; the three real-fund codes 294, 295 and 298 are split by 296 and 297.
     */
    public final static int COMMAND_FUND_REAL_DEAL=298;
    /**
     * Uses 299, which sits between the real-fund code 298 and the talk code 300.
     */
    public final static int COMMAND_UPDATE_UNREAD=299;
    /**
     * Uses 300, the point where the run reaches three digits ending in zero; it is still one above
     * the field before it.
     */
    public final static int COMMAND_MY_TALK=300;
    /**
     * Uses 301. Its related codes are spread out: the dynamic view below takes 302, and the search
     * further down takes 309.
     */
    public final static int COMMAND_FIND=301;
    /**
     * Uses 302, unlike the older dynamic codes 258 and 259, which are declared much higher in the
     * class.
     */
    public final static int COMMAND_FIND_DYNAMIC=302;
    /**
     * Uses 303. Related per-user codes sit far away, COMMAND_TA_MAIN_TOPIC at 131 and
     * COMMAND_TA_REPLY_TOPIC at 132, so they share no numeric range.
     */
    public final static int COMMAND_TA_DYNAMIC=303;
    /**
     * Uses 304 and stays apart from COMMAND_NOTRADE_FUND_FEE_RATE at 172, though both names
     * mention a fee rate.
     */
    public final static int COMMAND_FUND_VIRTUAL_FEE_RATE=304;
    /**
     * Uses 305 and closes the consecutive run from 291. The list form has its own value, apart
     * from COMMAND_TRADE_CHANCE at 57 and COMMAND_FUND_TRADE_CHANCE at 213.
     */
    public final static int COMMAND_TRADE_CHANCE_LIST=305;
    /**
     * Declared between 305 and 306 although its value is 331, so scanning line by line does not
     * show the numbers in order. The sequence resumes on the next line at 306.
     */
    public final static int COMMAND_FUND_VIRTUAL_FUND_GROUP=331;
    /**
     * Uses 306, picking up where 305 left off two lines above.
     */
    public final static int COMMAND_FUND_REAL_TRANSFORM=306;
    /**
     * Uses 307, one above the transform code.
     */
    public final static int COMMAND_FUND_REAL_QUERY=307;
    /**
     * Uses 308, the last of the three real-fund codes at 306 to 308.
     */
    public final static int COMMAND_FUND_REAL_OTHERSET=308;
    /**
     * Uses 309. The next number, 310, belongs to COMMAND_OPENACCOUNT_STATUS, which is declared far
     * above among the 250s and 260s.
     */
    public final static int COMMAND_FIND_SEARCH=309;
    /**
     * Uses 312, skipping 310, which is declared earlier, and 311, which is taken a few lines below
     * by COMMAND_HOT_SEARCH.
     */
    public final static int COMMAND_OPENACCOUNT_FOREIGN_VIRTUAL=312;
    /**
     * Uses 313, apart from COMMAND_FUND_AD at 335 and COMMAND_CLICK_BANNER at 297, so each of
     * these codes matches only its own request.
     */
    public final static int COMMAND_FLOAD_AD=313;
    /**
     * Uses 316 and is declared ahead of 314 and 315, which follow it.
     */
    public final static int COMMAND_HK_TIPS=316;
    /**
     * Uses 314 and is declared after 316.
     */
    public final static int COMMAND_TOPIC_REPLY_MIDDLE=314;

    /**
     * Uses 315, which completes the block 312 to 316 in the mixed order 312, 313, 316, 314, 315.
     */
    public final static int COMMAND_NOTE_STOCK_INFO=315;
    /**
     * Uses 311 and is declared after 312 through 316, filling the last hole left below 312.
     */
    public final static int COMMAND_HOT_SEARCH=311;
    /**
     * Uses 317. From here through 322 the values rise by one per line, as far as
     * COMMAND_SUBSCRIBE_INVEST_LIST.
     */
    public final static int COMMAND_CREATE_NOTE=317;
    /**
     * Uses 318, while COMMAND_FUND_GET_PORTFOLIO_INFO takes 320 and COMMAND_FUND_PORTFOLIO_TITLE
     * takes 211; the similar names do not share values.
     */
    public final static int COMMAND_FUND_PORTFOLIO_INFO=318;
    public final static int COMMAND_HOT_INFO_LIST=319;
    public final static int COMMAND_FUND_GET_PORTFOLIO_INFO=320;
    /**
     * Uses 321. Other investment lists take 322 and 324, so the three list codes are not adjacent.
     */
    public final static int COMMAND_INVEST_LIST=321;
    public final static int COMMAND_SUBSCRIBE_INVEST_LIST=322;
    /**
     * Uses 332 and is declared between 322 and 323, breaking the rising run for one line.
     */
    public final static int COMMAND_FUND_AUTH_OTHER_POSITION=332;
    /**
     * Uses 323 and resumes the run. From here through COMMAND_REVOKE_SUBSCRIBE the values go 323
     * to 329 with a step of one.
     */
    public final static int COMMAND_SUBSCRIBE_GENIUS=323;
    public final static int COMMAND_OTHER_INVEST_LIST=324;
    public final static int COMMAND_NOTE_DETAIL=325;
    public final static int COMMAND_FUND_REAL_FOLLOW=326;
    /**
     * Uses 327. Its counterparts are spread out: the revoke request is 329 and
     * COMMAND_OTHER_SUBSCRIBE_LIST is 341.
     */
    public final static int COMMAND_SUBSCRIBE=327;
    /**
     * Uses 328, while the win and profit rankings take 338 and 339, ten and eleven higher.
     */
    public final static int COMMAND_NOTE_RANK_LIST=328;
    public final static int COMMAND_REVOKE_SUBSCRIBE=329;
    /**
     * Uses 333. The declarations that follow jump around (337, 342, 338, 334, 335, 336, 345), so
     * the values 334 to 345 have to be checked one by one.
     */
    public final static int COMMAND_FUND_CREAT_GROUP=333;
    /**
     * Uses 337, separate from COMMAND_FUND_DRAW_DATA at 225 and COMMAND_FOREIGN_DRAW_DATA at 264,
     * so the three chart requests never match one another.
     */
    public final static int COMMAND_FUND_AUTH_DRAW_DATA=337;
    /**
     * Uses 342 and is declared ahead of 338 through 341.
     */
    public final static int COMMAND_FUND_UNITE=342;
    /**
     * Uses 338, ten above COMMAND_NOTE_RANK_LIST at 328 and one below the profit ranking at 339.
     */
    public final static int COMMAND_NOTE_WIN_RANK_LIST=338;
    /**
     * Uses 334 and fills the value directly after 333.
     */
    public final static int COMMAND_FUND_SPECIAL_TOPIC=334;
    public final static int COMMAND_FUND_AD=335;
    public final static int COMMAND_FUND_AD_RANKING=336;
    /**
     * Uses 345, which falls inside the range 344 to 349 that the red-packet codes below otherwise
     * occupy.
     */
    public final static int COMMAND_FUND_INVESTMENT=345;

    /**
     * Uses 343 and is declared after 345.
     */
    public final static int COMMAND_FUND_MORE_SELECT=343;
    /**
     * Uses 339, placed here rather than beside 338 a few lines above.
     */
    public final static int COMMAND_NOTE_PROFIT_RANK_LIST=339;
    /**
     * Uses 330, the value just below 331, which is declared higher in the class beside 305.
     */
    public final static int COMMAND_FUND_VIRTUAL_RATERULES=330;

    /**
     * Uses 347. The red-packet codes are declared as 347, 346, 344, 348 and 349, while 345 belongs
     * to COMMAND_FUND_INVESTMENT.
     */
    public final static int COMMAND_TRADE_RED_PACKETS=347;
    /**
     * Uses 346, one below the field before it.
     */
    public final static int COMMAND_WIN_RED_PACKETS=346;
    /**
     * Uses 344, the lowest of the red-packet values.
     */
    public final static int COMMAND_RED_PACKETS_LIST=344;
    /**
     * Uses 341, declared among the red-packet codes but unrelated to them by name. Subscription
     * itself is 327.
     */
    public final static int COMMAND_OTHER_SUBSCRIBE_LIST=341;
    /**
     * Uses 348, continuing upward from 347.
     */
    public final static int COMMAND_GET_RED_PACKETS=348;
    /**
     * Uses 349, the highest of the small codes in the class.
     */
    public final static int COMMAND_RED_PACKETS_READ=349;

    /**
     * Uses 340 and is the last field declared, though not the largest value. With it, every value
     * from 330 to 349 is taken, so a new code has to use 202, a number from 278 to 287, or a
     * number above 349.
     */
    public final static int COMMAND_GENIUS_HK_US_RANK=340;

}
