/*
 * Shared constants for the SMS packages: the request ids passed as head types and the JSON keys
 * used in requests and replies. SmsPackageImpl implements the interface, so every package subclass
 * uses these names unqualified. Changing a key string changes the wire format on both the sending
 * and the reading side.
 */
package cn.ixrira.data.pkg.sms;

public interface SmsInterface {

	/**
	 * Each id is written in hex with its decimal value in the comment. The two must agree, for
	 * example 0x251C is 9500.
	 */
	static final short ID_GET_CODE = (short) 0x251C;// 9500，请求验证码
	static final short ID_CHECK_CODE = (short) 0x251D;// 9501，提交验证码
	static final short ID_CHECK_CODE2 = (short) 0x251E;// 9502，V2提交验证码
	static final short ID_LEVEL2_CODE = (short) 0x327E;/* 12926 */

	static final short ID_QUERY_SERVERLIST = (short) 0x2581;// 9601，查询服务器列表

	/**
	 * Of these keys, the shown packages use funcid, version, list, phone, the device, version,
	 * channel, user, net and appid keys, yzm, code, msg, update and the four update keys.
	 */
	static final String KEY_DATA = "data";
	static final String KEY_FUNCID = "funcid";
	static final String KEY_VERSION = "version";
	static final String KEY_LIST = "list";
	static final String KEY_PHONE = "phone";
	static final String KEY_DEVICENAME = "devicename";
	static final String KEY_DEVICETYPE = "devicetype";
	static final String KEY_DEVICEVINFO = "devicevinfo";
	static final String KEY_SYSVER = "sysver";
	static final String KEY_SOFTVER = "softver";
	static final String KEY_MARKETID = "marketid";
	static final String KEY_CHANNEL = "channel";
	static final String KEY_APPCHANNEL = "appchannel";
	static final String KEY_USERID = "userid";
	static final String KEY_NET = "net";
	static final String KEY_APPID = "appid";

	static final String KEY_TIP = "tip";
	static final String KEY_URL = "url";
	static final String KEY_ALERTTYPE = "alerttype";
	/**
	 * ServerListPackage looks up this exact spelling in the update block, so editing the string
	 * changes which reply field is read.
	 */
	static final String KEY_FILEVERSION = "fileverison";

	static final String KEY_TRADE = "trade";
	static final String KEY_ZXG = "zxg";
	static final String KEY_QUOTE = "quote";
	static final String KEY_HTQUOTE = "htquote";
	static final String KEY_HTL2INDEX = "htl2index";
	static final String KEY_HISQUOTE = "hisquote";
	static final String KEY_YZM = "yzm";

	static final String KEY_SERVER = "server";
	static final String KEY_SMS = "sms";
	static final String KEY_HEAD = "head";
	static final String KEY_TYPE = "type";
	static final String KEY_CODE = "code";
	static final String KEY_MSG = "msg";

	static final String KEY_NAME = "name";

	/**
	 * None of the deprecated keys are referenced by the shown packages.
	 */
	@Deprecated
	static final String KEY_OPT = "opt";
	@Deprecated
	static final String KEY_OPT_TM = "opt_tm";
	@Deprecated
	static final String KEY_UP_TM = "up_tm";

	@Deprecated
	static final String KEY_CID = "cid";
	@Deprecated
	static final String KEY_CODES = "codes";
	@Deprecated
	static final String KEY_CLS = "cls";

	static final String KEY_UPDATE = "update";
	static final String KEY_HTLEVEL2 = "l2quote";
}
