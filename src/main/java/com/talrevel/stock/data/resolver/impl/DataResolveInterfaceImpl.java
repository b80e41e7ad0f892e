/*
 * Turns an ActivityRequestContext into the request package that matches its numeric request ID.
 * Callers get one DataPackage subtype filled with only the context fields that request needs.
 * getRequestPackage reads the ID once and picks a constructor in one large switch. For IDs 195,
 * 196, 197, 251, 265 and 133 it also branches on the context's type value. Every package receives
 * the request ID as its first argument, and a null context, an unlisted ID or an unlisted type
 * inside the nested branches yields null.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.request.AlertStockPackage;
import com.talrevel.stock.data.request.CollectPackage;
import com.talrevel.stock.data.request.CommonPackage;
import com.talrevel.stock.data.request.DataPackage;
import com.talrevel.stock.data.request.DefaultPackage;
import com.talrevel.stock.data.request.DynamicPackage;
import com.talrevel.stock.data.request.FindSearchPackage;
import com.talrevel.stock.data.request.FriendPackage;
import com.talrevel.stock.data.request.GeniusRankingPackage;
import com.talrevel.stock.data.request.GoldPackage;
import com.talrevel.stock.data.request.MatchPackage;
import com.talrevel.stock.data.request.MultiSnapShotPackage;
import com.talrevel.stock.data.request.MyStockPackage;
import com.talrevel.stock.data.request.NewsPackage;
import com.talrevel.stock.data.request.NotePackage;
import com.talrevel.stock.data.request.OpenPackage;
import com.talrevel.stock.data.request.SearchGeniusPackage;
import com.talrevel.stock.data.request.SearchPackage;
import com.talrevel.stock.data.request.StockRankingPackage;
import com.talrevel.stock.data.request.TimeContentPackage;
import com.talrevel.stock.data.request.TopicPackage;
import com.talrevel.stock.data.request.TradeForeignPackage;
import com.talrevel.stock.data.request.TradeFundPackage;
import com.talrevel.stock.data.request.TradeLCPackage;
import com.talrevel.stock.data.request.TradePackage;
import com.talrevel.stock.data.request.TradePzPackage;
import com.talrevel.stock.data.request.TradeVirtualForeignPackage;
import com.talrevel.stock.data.request.UserAccountPackage;
import com.talrevel.stock.data.request.UserIdentityPackage;
import com.talrevel.stock.data.request.UserPackage;
import com.talrevel.stock.data.resolver.binterface.DataResolveInterface;

import java.util.ArrayList;

/**
 * Holds no per-request state, because every call to getRequestPackage works only from its
 * argument, so the single object returned by getInstance can serve every caller.
 */
public class DataResolveInterfaceImpl implements DataResolveInterface {
	/**
	 * Filled by getInstance on its first call and never reset, so later calls hand back the same
	 * object.
	 */
	private static DataResolveInterfaceImpl instance;
	/**
	 * Creates the object only while the static field is still null, then returns the stored
	 * reference on every later call.
	 */
	public static DataResolveInterfaceImpl getInstance() {
		if(instance==null)
			instance=new DataResolveInterfaceImpl();
		return instance;
	}
	
	
	
	/**
	 * Builds the package in one switch on the request ID, reading arguments from the context
	 * getters at call time. IDs listed under one label, such as 22 and 26, pass identical
	 * arguments apart from the ID itself.
	 */
	@Override
	public DataPackage getRequestPackage(ActivityRequestContext request) {
		// A null context returns null before any getter is called, so callers must handle a null
		// result either way.
		if(request == null)
			return null;
		// Starts as null and stays null for any ID that no case matches, and for nested type
		// branches whose default arm sets nothing; that null is what the method returns.
		DataPackage _package = null;
		// Read once and reused: it selects the branch and is passed as the first constructor
		// argument, so every package carries the ID it was chosen by.
		int requestID=request.getRequestID();
		switch(requestID){
			case 1:
			case 152:
			case 165:
			case 191:
			case 198:
			case 291:
			case 293:
			case 330:
			case 335:
				// Only the ID is passed, so these requests read no context fields. IDs 81, 147,
				// 148, 149, 187 and 311 below make the same one-argument CommonPackage call under
				// a separate label.
				_package = new CommonPackage(requestID);
				break;
			case 2:
			case 134:
				// Passes the range from startIndex to endIndex, then sortType and sort. The next
				// group adds the block ahead of the same four values, in the same order.
				_package = new StockRankingPackage(
						requestID, 
						request.getStartIndex(), 
						request.getEndIndex(), 
						request.getSortType(), 
						request.getSort());
				break;
			case 3:
			case 4:
			case 135:
			case 188:
				_package = new StockRankingPackage(
						requestID,
						request.getBlock(),
						request.getStartIndex(), 
						request.getEndIndex(), 
						request.getSortType(), 
						request.getSort());
				break;
			case 5:
			case 6:
			case 7:
			case 179:
			case 105:
			case 150:
				// Passes only the inner code and stock mark. IDs 9 to 14 add capability, time type
				// and start date. ID 170 uses the same six-argument shape with the context's type
				// in place of the time type.
				_package = new TimeContentPackage(
						requestID, 
						request.getInnerCode(), 
						request.getStockMark());
				break;
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
				_package = new TimeContentPackage(
						requestID, 
						request.getInnerCode(), 
						request.getStockMark(),
						request.getCapability(),
						request.getTimeType(),
						request.getStartDate());
				break;
			case 15:
			case 16:
			case 17:
			case 103:
			case 104:
			case 143:
			case 144:
			case 145:
			case 156:
			case 157:
			case 160:
			case 162:
			case 172:
			case 173:
			case 194:
				// Needs only the inner code besides the ID.
				_package = new CommonPackage(requestID, 
						request.getInnerCode());
				break;
			case 18:
				// Carries the context's stock version rather than an inner code.
				_package = new SearchPackage(requestID, request.getStockversion());
				break;
			case 19:
				// ID 19 sends code and token, and ID 20 adds the alert data list to the same two
				// values.
				_package = new AlertStockPackage(requestID, request.getInnerCode(), request.getUserToken());
				break;
			case 20:
				_package = new AlertStockPackage(requestID, request.getInnerCode(), request.getUserToken(), request.getAlertDatas());
				break;
			case 21:
				// Passes an empty string in the second of three text slots, where ID 24 passes the
				// password. ID 24 in turn leaves the third slot empty, the slot where this request
				// passes the phone.
				_package = new UserPackage(requestID, request.getUserName(), "",request.getUserPhone());
				break;
			case 22:
			case 26:
				// IDs 22 and 26 make exactly the phone-and-verify-code call that IDs 25, 128 and
				// 130 make below, so both labels build identical arguments.
				_package = new UserPackage(requestID, request.getUserPhone(), request.getVerifyCode());
				break;
			case 23:
				_package = new UserPackage(requestID, request.getUserName(), request.getUserPw(), request.getUserPhone(), request.getVerifyCode());
				break;
			case 24:
				_package = new UserPackage(requestID, request.getUserName(), request.getUserPw(), "");
				break;
			case 25:
			case 128:
			case 130:
				_package = new UserPackage(requestID, request.getUserPhone(), request.getVerifyCode());
				break;
			case 27:
				// Arguments are positional: the verify code sits in the first slot, which IDs 21
				// and 24 fill with the user name, so reordering here changes which value lands in
				// each field.
				_package = new UserPackage(requestID, request.getVerifyCode(), request.getUserPw(), request.getUserPhone());
				break;
			case 28:
				// Old password first, new password second.
				_package = new UserPackage(requestID, request.getOldPw(), request.getUserPw());
				break;
			case 29:
			case 136:
				_package = new UserPackage(requestID);
				break;
			case 30:
			case 31:
			case 95:
			case 96:
			case 189:
			case 190:
			case 151:
				_package = new MyStockPackage(requestID, request.getInnerCode());
				break;
			case 32:
			case 212:
				// Keyed by user ID and type rather than by inner code, unlike the group above.
				_package = new MyStockPackage(requestID, request.getUserId(), request.getType());
				break;
			case 33:
			case 72:
			case 141:
			case 142:
			case 158:
			case 159:
			case 175:
			case 176:
			case 193:
				// Adds the current page to the inner code, so these news lists are fetched page by
				// page.
				_package = new NewsPackage(requestID, request.getInnerCode(), request.getCurPage());
				break;
			case 34:
			case 35:
			case 36:
			case 258:
			case 259:
			case 271:
			case 272:
				_package = new DynamicPackage(requestID, request.getCurPage());
				break;
			case 37:
				// Carries the inner code, title, content and three identifiers in that order.
				_package = new TopicPackage(
					requestID, 
					request.getInnerCode(), 
					request.getTitle(), 
					request.getContent(),
					request.getMid(),
					request.getSid(),
					request.getFid());
				break;
			case 38:
				// An empty string fills the slot ahead of the inner code.
				_package = new TopicPackage(
					requestID, 
					"",
					request.getInnerCode(),
					request.getTopn(), 
					request.getSign());
				break;
			case 39:
			case 120:
				_package = new TopicPackage(
						requestID, 
						request.getIndex(), 
						request.getSize(), 
						request.getMid(),
						request.getType(),
						request.getTopicId());
					break;
			case 40:
				_package = new TopicPackage(
					requestID, 
					request.getUserId(),
					request.getTopn(), 
					request.getSign(),
					request.getTopicType());
				break;
			case 41:
			case 113:
				_package = new TradePackage(requestID, request.getStockCode());
				break;
			case 42:
				// Nine values describe the order: inner code, price, amount, trade type, operate,
				// type, the plan flag and the delegate type.
				_package = new TradePackage(requestID, request.getInnerCode(),
						request.getTradePrice(), request.getTradeAmount(),
						request.getTradeType(), request.getOperate(),
						request.getType(), request.getIsCreatePlan(), request.getDelegateType());
				break;
			case 43:
				_package = new TradePackage(requestID);
				break;
			case 44:
				_package = new TradePackage(requestID,
						request.getInnerCode());
				break;
			case 45:
				_package = new FriendPackage(requestID,
						request.getFriendType(), request.getCurPage());
				break;
			case 46:
			case 181:
			case 182:
			case 183:
			case 209:
				// Carries the operate value and the relation ID.
				_package = new FriendPackage(requestID, request.getOperate(), 
						request.getRelationId());
				break;
			case 47:
				_package = new MyStockPackage(requestID,
						request.getMultiCode());
				break;
			case 48:
			case 57:
			case 301:
			case 305:
			case 93:
				// Needs only the ID.
				_package = new GeniusRankingPackage(requestID);
				break;
			case 49:
				_package = new GeniusRankingPackage(requestID,
						request.getType(), request.getSign());
				break;
			case 50:
			case 51:
			case 88:
			case 107:
			case 67:
				_package = new UserPackage(requestID, request.getUserId());
				break;
			case 52:
				_package = new CollectPackage(requestID, request.getMid(), request.getType());
				break;
			case 53:
			case 54:
			case 55:
			case 56:
			case 108:
			case 109:
				_package = new UserAccountPackage(requestID, request.getId());
				break;
			case 58:
				// Sends sign, mtrade, win rate and average holding days, in that order.
				_package = new GeniusRankingPackage(requestID, request.getSign(), request.getMtrade(), 
						request.getWinRate(), request.getAvgHoldingDay());
				break;
			case 59:
				_package = new DynamicPackage(requestID, request.getId(), 
						request.getRelationId(), request.getType());
				break;
			case 60:
				_package = new DynamicPackage(requestID, request.getRelationId(), 
						request.getRelationName(), request.getContent());
				break;
			case 61:
			case 180:
				_package = new FriendPackage(requestID, request.getUserId(), 
						request.getFriendType(),request.getCurPage());
				break;
			case 62:
			case 66:
			case 83:
			case 123:
			case 126:
			case 127:
			case 129:
			case 292:
				_package = new UserPackage(requestID);
				break;
			case 63:
			case 65:
			case 100:
				_package = new UserPackage(requestID, request.getType());
				break;
			case 64:
				_package = new UserPackage(requestID, request.getContent());
				break;
			case 68:
				_package = new FriendPackage(requestID, request.getRelationId());
				break;
			case 69:
				_package = new GeniusRankingPackage(requestID, request.getType(), request.getSign(),
						request.getRanked());
				break;
			case 70:
				_package = new MyStockPackage(requestID);
				break;
			case 73:
				_package = new SearchGeniusPackage(requestID,request.getContent());
				break;
			case 74:
				_package = new CollectPackage(requestID,request.getCurPage());
				break;
			case 76:
			case 125:
				_package = new AlertStockPackage(requestID);
				break;
			case 77:
				_package = new AlertStockPackage(requestID, request.getInnerCode());
				break;
			case 78:
				_package = new MatchPackage(requestID);
				break;
			case 79:
			case 99:
				// IDs 79 and 99 add user ID and page, while ID 78 above sends only the ID.
				_package = new MatchPackage(requestID, request.getUserId(), request.getCurPage());
				break;
			case 80:
				_package = new GoldPackage(requestID);
				break;
			case 81:
			case 147:
			case 148:
			case 149:
			case 187:
			case 311:
				_package = new CommonPackage(requestID);
				break;
			case 82:
				_package = new UserAccountPackage(requestID, request.getType());
				break;
			case 84:
				_package = new MatchPackage(requestID, request.getId());
				break;
			case 85:
				_package = new MatchPackage(requestID, request.getId(), request.getSign(), request.getUserId());
				break;
			case 87:
			case 139:
				_package = new UserPackage(requestID, request.getUserName());
				break;
			case 89:
				// An empty string fills the sixth slot, just before the sort type.
				_package = new TopicPackage(requestID, request.getMid(), request.getId(),
						request.getSign(), request.getType(), "", request.getSortType());
				break;
			case 90:
				_package = new TopicPackage(requestID, request.getMid());
				break;
			case 91:
				// The final slot is an empty string after user ID and page.
				_package = new TopicPackage(requestID, request.getUserId(), request.getCurPage(), "");
				break;
			case 92:
				_package = new TopicPackage(requestID, request.getTopn(), request.getSign(),
						request.getTopicType());
				break;
			case 94:
				// Five values after the ID: user ID, access secret, expiry, access key and type.
				_package = new UserPackage(requestID, request.getUserId(), request.getAccessSecret(),
						request.getExpires(), request.getAccessKey(), request.getType());
				break;
			case 97:
				_package = new GeniusRankingPackage(requestID, request.getSize());
				break;
			case 98:
				_package = new FriendPackage(requestID, request.getUserId());
				break;
			case 101:
				// Leaves the first slot empty where ID 23 passes the user name, sending only
				// password and phone.
				_package = new UserPackage(requestID, "", request.getUserPw(), request.getUserPhone());
				break;
			case 102:
			case 146:
			case 216:
				_package = new TimeContentPackage(requestID,request.getInnerCode());
				break;
			case 106:
				_package = new UserAccountPackage(requestID, request.getId(), request.getCurPage());
				break;
			case 110:
			case 111:
				// Extends ID 106's ID-and-page call with a start and end date.
				_package = new UserAccountPackage(requestID, request.getId(), request.getCurPage(),
						request.getStartDate(), request.getEndDate());
				break;
			case 112:
				_package = new UserPackage(requestID, request.getId(), request.getType());
				break;
			case 114:
			case 131:
				_package = new TopicPackage(requestID, request.getUserId(), request.getIndex(),
						request.getSize());
				break;
			case 115:
			case 132:
				// Extends the ID 114 call with the current page and start index.
				_package = new TopicPackage(requestID, request.getUserId(), request.getIndex(),
						request.getSize(), request.getCurPage(), request.getStartIndex());
				break;
			case 116:
				_package = new TopicPackage(requestID);
				break;
			case 117:
				_package = new TopicPackage(requestID, request.getIndex(), request.getSize(),
						request.getType(), request.getFid());
				break;
			case 118:
			case 119:
				_package = new TopicPackage(requestID, request.getIndex(), request.getSize());
				break;
			case 121:
				_package = new TopicPackage(requestID, request.getInnerCode(), request.getIndex(),
						request.getSize(), request.getType(), request.getFid());
				break;
			case 122:
				_package = new UserAccountPackage(requestID, request.getId(), request.getTitle());
				break;
			case 124:
				_package = new AlertStockPackage(
					requestID, 
					request.getAlertDatas());
				break;
			case 137:
				_package = new CollectPackage(requestID, request.getMid());
				break;
			case 138:
				_package = new GeniusRankingPackage(requestID, request.getInnerCode(),
						request.getCurPage(), request.getSize());
				break;
			case 140:
				_package = new TopicPackage(requestID, request.getType(), request.getInnerCode());
				break;
			case 153:
				// Sends eight values: inner code, type, index, days, page, sort and ranking index.
				_package = new MyStockPackage(requestID, request.getInnerCode(), request.getType(),
						request.getIndex(), request.getDays(), request.getCurPage(),
						request.getSort(), request.getRankingIndex());
				break;
			case 154:
				// Order here is stock mark, start index, size, type, stock type, sort, then
				// sortType, so sort comes before sortType, unlike the ID 2 and ID 3 groups.
				_package = new StockRankingPackage(requestID, request.getStockMark(),
						request.getStartIndex(), request.getSize(), request.getType(),
						request.getStockType(), request.getSort(), request.getSortType());
				break;
			case 155:
				// Adds the isggt and iszb flags after sort, and the last argument is a fixed 0
				// rather than a context value.
				_package = new StockRankingPackage(
						requestID, 
						request.getStockMark(),
						request.getStartIndex(), 
						request.getEndIndex(), 
						request.getSortType(), 
						request.getSort(),request.getIsggt(),
						request.getIszb(),
						0);
				break;
			case 161:
			case 300:
				_package = new DynamicPackage(requestID,request.getCurPage(),request.getType());
				break;
			case 163:
			case 164:
			case 275:
				_package = new DynamicPackage(requestID,request.getRelationId());
				break;
			case 166:
			case 167:
			case 168:
			case 184:
			case 192:
				// Only type and sort; IDs 186 and 241 below add the ranking index.
				_package = new StockRankingPackage(requestID, request.getType(), request.getSort());
				break;
			case 169:
				_package = new UserPackage(requestID, request.getType(), request.getIndex(),
						request.getDays());
				break;
			case 170:
				_package = new TimeContentPackage(requestID, request.getInnerCode(),
						request.getStockMark(), request.getCapability(), request.getType(),
						request.getStartDate());
				break;
			case 171:
			case 217:
				_package = new StockRankingPackage(requestID, request.getInnerCode(), request.getType(),
						request.getIndex());
				break;
			case 174:
				_package = new StockRankingPackage(requestID, request.getInnerCode(), request.getType(),
						request.getSort(), request.getCurPage());
				break;
			case 178:
				_package = new FriendPackage(requestID, request.getCurPage());
				break;
			case 185:
				_package = new TimeContentPackage(requestID, request.getInnerCode(),
						request.getStockMark(), request.getCapability(), request.getType());
				break;
			case 186:
			case 241:
				_package = new StockRankingPackage(requestID, request.getType(), request.getSort(),
						request.getRankingIndex());
				break;
			case 195:
				// Picks a constructor by the context's type. For example, type 25 builds
				// TradeLCPackage(195, 25), while type 39 also passes the ID. Any other type, such
				// as 3, matches no arm and leaves the package null.
				switch (request.getType()) {
					case 1:
					case 25:
					case 42:
					case 45:
						_package = new TradeLCPackage(requestID, request.getType());
						break;
					case 2:
					case 39:
					case 43:
						_package = new TradeLCPackage(requestID, request.getType(), request.getId());
						break;
					default:
						break;
				}
				break;
			case 196:
				// Branches the same way over its own set of types. Types 7, 10, 14, 16, 29 and 36
				// need no extra fields, while the others add one to four values such as bank code,
				// passwords or grant money.
				switch (request.getType()) {
					case 3:
						_package = new TradeLCPackage(requestID, request.getType(), request.getIcCode(),
								request.getUserName());
						break;
					case 4:
						// An empty string sits between the bank code and the phone.
						_package = new TradeLCPackage(requestID, request.getType(), request.getBankCode(),
								"", request.getUserPhone());
						break;
					case 5:
						_package = new TradeLCPackage(requestID, request.getType(), request.getOrderNO(),
								request.getVerifyCode());
						break;
					case 6:
						_package = new TradeLCPackage(requestID, request.getType(),
								request.getMoneyValue());
						break;
					case 7:
					case 10:
					case 14:
					case 16:
					case 29:
					case 36:
						_package = new TradeLCPackage(requestID, request.getType());
						break;
					case 8:
						_package = new TradeLCPackage(requestID, request.getType(), request.getFirstPwd(),
								request.getSecondPwd());
						break;
					case 11:
					case 13:
						_package = new TradeLCPackage(requestID, request.getType(),
								request.getGrantMoney());
						break;
					case 12:
						_package = new TradeLCPackage(requestID, request.getType(),
								request.getGrantMoney(), request.getId(),
								request.getVerifyCode(), request.getSign());
						break;
					case 15:
					case 20:
					case 21:
						_package = new TradeLCPackage(requestID, request.getType(), request.getFid());
						break;
					case 22:
						_package = new TradeLCPackage(requestID, request.getType(),
								request.getGrantMoney(), request.getFid());
						break;
					case 26:
						_package = new TradeLCPackage(requestID, request.getType(), request.getFirstPwd(),
								request.getSecondPwd(), request.getThirdPwd());
						break;
					case 30:
						_package = new TradeLCPackage(requestID, request.getType(), request.getId(),
								request.getFirstPwd());
						break;
					case 31:
						_package = new TradeLCPackage(requestID, request.getType(), request.getId(),
								request.getCardID());
						break;
					case 37:
						_package = new TradeLCPackage(requestID, request.getType(), request.getBankCode(),
								request.getBankAccount());
						break;
					case 40:
						_package = new TradeLCPackage(requestID, request.getType(), request.getId());
						break;
					case 41:
						_package = new TradeLCPackage(requestID, request.getType(), request.getId(),
								request.getPayType());
						break;
					default:
						break;
				}
				break;
			case 197:
				// Branches over a third set of types. None of the types listed here appears in the
				// ID 195 or ID 196 arms, and unmatched types reach the default, which leaves null.
				switch (request.getType()) {
					case 9:
					case 33:
					case 34:
					case 24:
						_package = new TradeLCPackage(requestID, request.getType(),
								"" + request.getIndex());
						break;
					case 17:
						_package = new TradeLCPackage(requestID, request.getType(), request.getFid(),
								request.getGrantMoney(), request.getMid());
						break;
					case 18:
						_package = new TradeLCPackage(requestID, request.getType(),
								request.getGrantMoney(), request.getId(),
								request.getVerifyCode(), request.getSign(), request.getFid(),
								request.getPayType());
						break;
					case 19:
					case 32:
					case 35:
						_package = new TradeLCPackage(requestID, request.getType());
						break;
					case 23:
					case 38:
					case 44:
						_package = new TradeLCPackage(requestID, request.getType(),
								"" + request.getIndex(), "" + request.getTransactionType());
						break;
					case 27:
						_package = new TradeLCPackage(requestID, request.getType(), request.getId());
						break;
					case 28:
						_package = new TradeLCPackage(requestID, request.getType(),
								"" + request.getIndex(), "" + request.getId());
						break;
					default:
						break;
				}
				break;
			case 199:
			case 200:
			case 201:
			case 203:
			case 204:
			case 205:
			case 206:
			case 207:
			case 208:
			case 210:
			case 211:
			case 214:
			case 215:
			case 219:
			case 221:
			case 222:
			case 223:
			case 229:
			case 235:
			case 237:
			case 242:
			case 267:
			case 268:
			case 296:
			case 299:
			case 304:
			case 315:
			case 316:
			case 319:
			case 320:
			case 321:
			case 322:
			case 323:
			case 324:
			case 325:
			case 327:
			case 329:
			case 331:
			case 332:
			case 334:
			case 336:
			case 337:
			case 340:
			case 341:
			case 343:
			case 344:
			case 346:
			case 347:
			case 348:
			case 349:
				// The largest group passes the context's key-value data with the ID and nothing
				// else. A request that needs only generic key-value fields joins this list. IDs
				// 318 and 333 use the same class with an extra true flag.
				_package = new DefaultPackage(requestID, request.getKeyValueDatas());
				break;
			case 218:
				_package = new StockRankingPackage(requestID, request.getInnerCode(), request.getType(),
						request.getCurPage());
				break;
			case 220:
			case 254:
				// Only the inner code besides the ID.
				_package = new StockRankingPackage(requestID, request.getInnerCode());
				break;
			case 224:
				// Passes stock mark then an empty string, while IDs 227 and 234 pass stock code
				// then stock mark.
				_package = new TradeForeignPackage(requestID, request.getId(), request.getStockMark(), "");
				break;
			case 225:
				_package = new TimeContentPackage(requestID, request.getInnerCode(),request.getType());
				break;
			case 226:
				_package = new StockRankingPackage(requestID, request.getInnerCode(),request.getId());
				break;
			case 227:
			case 234:
				_package = new TradeForeignPackage(requestID, request.getId(), request.getStockCode(),request.getStockMark());
				break;
			case 228:
				// The page number becomes text by concatenation, so page 2 is sent as "2",
				// followed by the date range and the type.
				_package = new TradeForeignPackage(requestID, request.getId(), request.getCurPage()+"",request.getStartDate(), request.getEndDate(),request.getType());
				break;
			case 230:
			case 238:
			case 239:
				_package = new TradeForeignPackage(requestID, request.getId());
				break;
			case 231:
				_package = new TradeForeignPackage(requestID, request.getId(),request.getOrderNO());
				break;
			case 232:
				_package = new TradeForeignPackage(requestID,request.getUserPw(),request.getTime());
				break;
			case 233:
				// The type is turned into text before bsType and loanForBuy. ID 255 uses the same
				// order without the leading ID and without loanForBuy.
				_package = new TradeForeignPackage(requestID, request.getId(),request.getStockCode(), request.getStockMark(), request.getMainCount(),request.getNewPrice(),request.getType()+"",request.getBsType(),request.getLoanForBuy());
				break;
			case 236:
				_package = new TradeForeignPackage(requestID, request.getId(),request.getCurPage()+"",request.getStockMark());
				break;
			case 240:
				_package = new TradeForeignPackage(requestID, request.getOrderNO());
				break;
			case 243:
				// An empty string follows the stock mark, while ID 244 puts the page text before
				// the mark instead.
				_package = new TradeVirtualForeignPackage( requestID, request.getStockMark(),"");
				break;
			case 244:
				_package = new TradeVirtualForeignPackage( requestID, request.getCurPage()+"", request.getStockMark());
				break;
			case 245:
				// Page as text, then start date, end date and type, the same order as ID 228
				// without the leading ID.
				_package = new TradeVirtualForeignPackage( requestID, request.getCurPage()+"", request.getStartDate(), request.getEndDate(),request.getType());
				break;
			case 246:
			case 248:
			case 249:
			case 261:
				_package = new TradeVirtualForeignPackage( requestID, request.getId());
				break;
			case 247:
				_package = new TradeVirtualForeignPackage( requestID, request.getOrderNO());
				break;
			case 250:
				_package = new UserIdentityPackage(requestID, request.getUserName(), request.getIcCode());
				break;
			case 251:
				// Types 4, 5, 6 and 3 get their own field pairs. Every other type, including 1 and
				// 2, takes the final branch with password and old password.
				int tempType = request.getType();
				if (tempType == 4) {
					_package = new UserIdentityPackage(requestID, request.getType(), request.getCardID(),request.getVerifyCode());
				} else if (tempType == 5) {
					_package = new UserIdentityPackage(requestID, request.getType(), request.getUserPw(),request.getId());
				} else if (tempType == 6) {
					_package = new UserIdentityPackage(requestID, request.getType(), request.getUserPhone(),request.getId());
				}else if (tempType == 3) {
					// Type 3 sends the phone with an empty string where type 6 sends the ID.
					_package = new UserIdentityPackage(requestID, request.getType(), request.getUserPhone(),"");
				}else{
					_package = new UserIdentityPackage(requestID, request.getType(), request.getUserPw(),request.getOldPw());
				}
				break;
			case 252: 
			case 253: 
				_package = new TradeVirtualForeignPackage(requestID, request.getStockCode(),request.getStockMark());
				break;
			case 255:
				_package = new TradeVirtualForeignPackage(requestID, request.getStockCode(),request.getStockMark(),request.getMainCount(),request.getNewPrice(),request.getType()+"",request.getBsType());
				break;
			case 256:
			case 257:
				// IDs 256 and 257 send type and ID, while ID 269 sends only the ID.
				_package = new OpenPackage(requestID,request.getType(),request.getId());
				break;
			case 260:
				_package = new TradeVirtualForeignPackage(requestID, request.getTitle());
				break;
			case 262:
				// The second argument is a fixed -1, not a context value.
				_package = new TradeVirtualForeignPackage( requestID, request.getId(),-1);
				break;
			case 263:
				_package = new TradeVirtualForeignPackage( requestID, request.getId(),request.getCurPage()+"");
				break;
			case 264:
				_package = new TradeVirtualForeignPackage( requestID, request.getId(),request.getType());
				break;
			case 266:
				// Sends the context's value map instead of the alert data list used by IDs 20 and
				// 124.
				_package = new AlertStockPackage(requestID,request.getValueMap());
				break;
			case 269:
				_package = new OpenPackage(requestID);
				break;
			case 270:
				_package = new TradeVirtualForeignPackage(requestID,request.getFid(),request.getStockMark());
				break;
			case 273:
				_package = new DynamicPackage(requestID,request.getType(), request.getRelationId(), request.getCurPage());
				break;
			case 274:
				// Passes bsType with the relation ID.
				_package = new DynamicPackage(requestID,request.getBsType(),request.getRelationId());
				break;
			case 276:
				_package = new MyStockPackage(requestID, request.getStockMark(), request.getIshkreal());
				break;
			case 277:
				// ID 277 adds the inner code ahead of ID 276's stock mark and ishkreal values.
				_package = new MyStockPackage(requestID, request.getInnerCode(), request.getStockMark(), request.getIshkreal());
				break;
			case 294:
			case 295:
			case 298:
			case 306:
			case 307:
			case 308:
			case 326:
			case 342:
			case 345:
				// Same key-value data as the generic group, preceded by the context's ID.
				_package = new TradeFundPackage(requestID, request.getId(), request.getKeyValueDatas());
				break;
			case 297:
				_package = new UserPackage(requestID,request.getId());
				break;
			case 302:
				_package = new GeniusRankingPackage(requestID, request.getIndex(), request.getSize());
				break;
			case 303:
				_package = new DynamicPackage(requestID, request.getUserId(), request.getCurPage(),
						request.getType());
				break;
			case 309:
				_package = new FindSearchPackage(requestID, request.getContent());
				break;
			case 314:
				_package = new TopicPackage(requestID, request.getIndex(), request.getSize(),
						request.getTopicId());
				break;
			case 317:
				// Same data as IDs 338 and 339 below, which differ only in passing false for the
				// flag.
				_package = new NotePackage(requestID, request.getKeyValueDatas(), true);
				break;
			case 318:
			case 333:
				_package = new DefaultPackage(requestID, request.getKeyValueDatas(), true);
				break;
			case 338:
			case 339:
				_package = new NotePackage(requestID, request.getKeyValueDatas(), false);
				break;
			case 10000000:
				// The order differs from StockRankingPackage: block, sort, sortType, start, end,
				// whereas the ID 3 group passes block, start, end, sortType, sort.
				_package = new MultiSnapShotPackage(requestID, request.getBlock(), request.getSort(),
						request.getSortType(), request.getStartIndex(), request.getEndIndex());
				break;
			case 20000000:
				// Uses the multi code, as ID 47 does, with sort and sortType.
				_package = new MultiSnapShotPackage(requestID, request.getMultiCode(), request.getSort(),
						request.getSortType());
				break;
			case 265:
				// Types 1 and 2 build an OpenPackage and break out here; every other type
				// continues into the ID 133 block below.
				int type=request.getType();
				if(type==1)
				{
					_package = new OpenPackage( requestID, request.getType(), request.getId(),request.getUserPhone());
					break;
				}
				else if(type==2)
				{
					_package = new OpenPackage( requestID, request.getType(), request.getVerifyCode(), request.getUserPhone(), request.getId());
					break;
				}
				// any other type falls through to the TradePz request below
			case 133:
				// Reached by ID 133 and by ID 265 with any type other than 1 or 2, and the package
				// keeps whichever ID came in. For example, ID 265 with type 3 yields
				// TradePzPackage(265, 3, id, stockCode). Fall-through goes to the next label in
				// source order, so the 133 label must stay directly below the 265 block.
				int pzType = request.getType();
				if (pzType == 3) {
					_package = new TradePzPackage(requestID, pzType, request.getId(), request.getStockCode());
				} else if (pzType == 5 || pzType == 4) {
					// Types 4 and 5 add stock mark, price and amount to type 3's ID and stock
					// code.
					_package = new TradePzPackage(requestID, pzType, request.getId(), request.getStockCode(),
							request.getStockMark(), request.getTradePrice(), request.getTradeAmount());
				} else if (pzType == 6) {
					_package = new TradePzPackage(requestID, pzType, request.getId(), request.getOrderNO());
				} else if (pzType == 2) {
					_package = new TradePzPackage(requestID, pzType, request.getId());
				} else if (pzType == 41) {
					_package = new TradePzPackage(requestID, pzType, request.getId(), request.getCurPage());
				} else if (pzType == 7 || pzType == 8 || pzType == 9 || pzType == 10) {
					// Types 7 to 10 send the ID with a start and end date.
					_package = new TradePzPackage(requestID, pzType, request.getId(), request.getStartDate(),
							request.getEndDate());
				} else if (pzType == 11 || pzType == 12) {
					_package = new TradePzPackage(requestID, pzType, request.getId(), request.getFid());
				} else if (pzType == 13 || pzType == 17 || pzType == 30 || pzType == 34 || pzType == 35) {
					// These types make the same ID-only call as type 2 above.
					_package = new TradePzPackage(requestID, pzType, request.getId());
				} else if (pzType == 1 || pzType == 39) {
					_package = new TradePzPackage(requestID, pzType, request.getUserPw());
				} else if (pzType == 40) {
					_package = new TradePzPackage(requestID, pzType, request.getUserPw(), request.getOldPw());
				} else if (pzType == 14 || pzType == 15 || pzType == 16) {
					// Types 14 to 16 send five values: ID, real money, grant money, days and
					// transfer amount.
					_package = new TradePzPackage(requestID, pzType, request.getId(), request.getRealMoney(),
							request.getGrantMoney(), request.getDays(), request.getTransferAmount());
				} else if (pzType == 18) {
					_package = new TradePzPackage(requestID, pzType, request.getUserName(), request.getIcCode());
				} else if (pzType == 20 || pzType == 21) {
					_package = new TradePzPackage(requestID, pzType, request.getMoneyValue(), request.getCardID());
				} else if (pzType == 22 || pzType == 23) {
					_package = new TradePzPackage(requestID, pzType, request.getTicketInfo(), request.getVerifyCode());
				} else if (pzType == 19) {
					// Type 19 sends bank code, bank account, phone, province and city, with no ID.
					_package = new TradePzPackage(requestID, pzType, request.getBankCode(), request.getBankAccount(),
							request.getUserPhone(), request.getProvinceName(), request.getCityName());
				} else if (pzType == 25) {
					_package = new TradePzPackage(requestID, pzType, request.getStartDate());
				} else if (pzType == 32) {
					_package = new TradePzPackage(requestID, pzType, request.getCardID());
				} else {
					// Any type not matched above, for example 24 or 33, gets only the ID and the
					// type.
					_package = new TradePzPackage(requestID, pzType);
				}
				break;
			default:
				break;
		}
		// Null here means no package was built: a null context, an unknown ID or an unmatched
		// type.
		return _package;
	}
	
	/**
	 * Returns null for every argument, so callers get no list back from this class.
	 */
	@Override
	public ArrayList<?> getData(DataPackage _package) {
		return null;
	}
}
