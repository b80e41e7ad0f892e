package com.talrevel.stock.data.entity;

public enum ShareTypeEnum {
	TOPIC_10(10),//帖子
	A_STOCK_POSITION_21(21),//A股组合
	FUND_POSITION_22(22),//基金组合
	FOREIGN_POSITION_23(23),//外股组合
	STOCK_30(30),//个股页
	A_STOCK_NEWS_41(41),//A股新闻动态
	FOREIGN_STOCK_NEWS_42(42),//外股新闻动态
	A_STOCK_NOTICE_43(43),//A股公告列表
	FOREIGN_STOCK_NOTICE_44(44),//外股公告列表
	FUND_NEWS_45(45),//新闻详情
	FUND_NOTICE_46(46),//公告详情
	CONCEPT_BLOCK_51(51),//概念板块
	HANGYE_BLOCK_52(52),//行业板块
	GENIUS_RANKING_60(60),//牛人榜
	H5_70(70),//H5活动
	MY_SHARE_71(71),//邀请好友分享
	INVESTMENT_NOTE_80(80),//投顾策略
	RED_POCKET_90(90),//红包
	OTHERS_100(100),//其他
	LIVE_ROOM(110),//直播间
	VIDEO(120),//播放视频
	NIVICE_CLASS(130),//新手课程
	EMOTION_INDEX_140(140),//情绪指数
    HKUS_STRATEGY(150),//港美股策略
	DATA_VIEWS(152),//数据视图
	VIDEO_URL(151),
	CN_SHARE(152);

	private int value = 0;

	private ShareTypeEnum(int value) {
		this.value = value;
	}

	/**
	 * Returns the number given in parentheses, which is not the ordinal; code that stores or sends
	 * a share type should use this value.
	 */
	public int getValue() {
		return this.value;
	}
}
