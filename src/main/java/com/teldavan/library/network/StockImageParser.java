/*
 * Turns JSON quote responses into ATStockImageEntity objects for a stock chart, and turns single
 * JSON points into QuotePoint objects with running daily volume, turnover and average.
 * parseStockEntity keeps one entity in static fields and reuses it while innerCode, timeType and
 * fuQuanType stay the same, so successive responses for the same chart merge into one object.
 * parseBasicEntity and parseDetailEntity build a fresh entity on every call. Inside their try
 * blocks the three public parsers catch any exception, print it and return null.
 * computeVolAndTurnover reads totals already stored on the previous point, so points must be
 * processed in ascending index order.
 */
package com.teldavan.library.network;

import com.teldavan.library.data.model.ATStockImageEntity;
import com.norsatra.base.quote.QuotePoint;

import org.json.JSONObject;

/**
 * 用于解析个股走势图详情数据
 */
public class StockImageParser {

	/**
	 * Shared by every parseStockEntity call and replaced only when one of the three cache keys
	 * changes; the same instance is returned to callers, so a later call with the same keys
	 * mutates the object they already hold.
	 */
	private static ATStockImageEntity cachedEntity; // 用于缓存数据详情

	/**
	 * Starts as null, so the first call with a non-null innerCode always builds a new entity;
	 * being public, other code can read or overwrite it, and any value unequal to the next
	 * innerCode forces a fresh entity.
	 */
	public static String cachedInnerCode; // 缓存innecode，目的是为了判断innercode是否改变
	/**
	 * Compared with the timeType argument on each call; together with cachedInnerCode and
	 * cachedFuQuanType it decides whether cachedEntity is reused.
	 */
	private static int cachedTimeType = -1; // 被缓存的k线类型(-1表示尚无缓存)
	private static int cachedFuQuanType = -1; // 被缓存的复权类型(-1表示尚无缓存)

	/**
	 * 分时（分钟）数据的元素解析
	 */
	private static QuotePoint parseElement(int requestID, JSONObject j_object) {
		// The point is created before the null check, but a null JSON object still returns null
		// rather than an empty point.
		QuotePoint resData = new QuotePoint();
		if (j_object == null) {
			return null;
		}
		// When a value fails to parse, the keys after it are skipped but the partly filled point
		// is still returned, not null; for example curp "12.5" makes Long.parseLong throw, so the
		// timestamp is set while close, volume and the rest keep their defaults.
		try {
			// 时间按照此顺序判断
			if (!j_object.isNull("times")) {
				resData.setTimestamp(j_object.getString("times"));
			}
			if (!j_object.isNull("date")) {
				resData.setTimestamp(j_object.getString("date"));
			}
			// Close is written by curp, then value, then nowv, and the last present key wins; with
			// curp "1000" and nowv "1005" the close ends as 1005. Each value must be an integer
			// string for Long.parseLong.
			if (!j_object.isNull("curp")) {
				resData.setClose(Long.parseLong(j_object.getString("curp")));
			}
			if (!j_object.isNull("value")) {
				resData.setClose(Long.parseLong(j_object.getString("value")));
			}

			if (!j_object.isNull("curvol")) {
				resData.setVol(Long.parseLong(j_object.getString("curvol")));
			}

			if (!j_object.isNull("highp")) {
				resData.setHigh(Long.parseLong(j_object.getString("highp")));
			}

			if (!j_object.isNull("openp")) {
				resData.setOpen(Long.parseLong(j_object.getString("openp")));
			}

			if (!j_object.isNull("lowp")) {
				resData.setLow(Long.parseLong(j_object.getString("lowp")));
			}

			if (!j_object.isNull("nowv")) {
				resData.setClose(Long.parseLong(j_object.getString("nowv")));
			}

			if (!j_object.isNull("preclose")) {
				resData.setPreClose(Long.parseLong(j_object.getString("preclose")));
			}

			if (!j_object.isNull("dkWarnType")) {
				resData.setSignType(j_object.getString("dkWarnType"));
			}

			// getInt in org.json also accepts a numeric string, but a non-numeric value throws and
			// ends the parse as described above.
			if (!j_object.isNull("shippingspace")) {
				resData.setIndex(j_object.getInt("shippingspace"));
			}

			if (!j_object.isNull("curvalue")) {
				resData.setTurnover(Long.parseLong(j_object.getString("curvalue")));
			}

			if (!j_object.isNull("updownrate")) {
				resData.setUpDownRate(j_object.getString("updownrate"));
			}
			if (!j_object.isNull("updownrate1")) {
				resData.setUpDownRate1(j_object.getString("updownrate1"));
			}
			if (!j_object.isNull("updownrate2")) {
				resData.setUpDownRate2(j_object.getString("updownrate2"));
			}
			// risingrate is read after updownrate and overwrites the same up/down rate field when
			// both exist.
			if (!j_object.isNull("risingrate")) {
				resData.setUpDownRate(j_object.getString("risingrate"));
			}

			// 均价
			if (requestID == 17	|| requestID == 16) {
				if (!j_object.isNull("lingxian")) {
					resData.setAverage(Long.parseLong(j_object.getString("lingxian")));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resData;
	}

	/**
	 * Gives the point at index its running volume and turnover by adding its own values to the
	 * totals already stored on the point at index - 1, then derives the average from those totals;
	 * the previous point must already have been processed by this method.
	 */
	private static void computeVolAndTurnover(int index,
			ATStockImageEntity kLine, QuotePoint element) {
		// 判断一天的第一条数据，则把index置为0
		if (kLine.isOneDayFirst(index, kLine.imageType())) {
			index = 0;
		}

		long totalVol = 0;
		long totalTurnover = 0;
		long average = -1;

		// At index 0 the running totals are simply the point's own volume and turnover.
		if (index == 0) {
			totalVol = element.getVol();
			totalTurnover = element.getTurnover();
		} else {
			// If the previous point is missing both totals become -1, and the average below stays
			// -1 because the positive check fails.
			QuotePoint preElement = kLine.elementAt(index - 1);
			if (preElement != null) {
				totalVol = element.getVol() + preElement.getTotalVol();
				totalTurnover = element.getTurnover() + preElement.getTotalTurnover();
			} else {
				totalVol = -1;
				totalTurnover = -1;
			}
		}

		// Average stays -1 unless both totals are positive, which also avoids dividing by zero.
		// Example: previous totals 1000 volume and 20000 turnover, this point 200 and 5000, giving
		// 1200 and 25000; 1000 * 25000 / 1200 is 20833 after integer division, and multiplying
		// before dividing keeps those extra digits in the long result.
		if (totalTurnover > 0 && totalVol > 0) {
			// 分时均价线是成交(金额)累计总和／成交(手数)累计总和
			average = 10 * 100 * totalTurnover / totalVol;
		}

		// Results are stored back on the point so the call for index + 1 can read them through
		// getTotalVol and getTotalTurnover.
		element.setTotalVol(totalVol);
		element.setTotalTurnover(totalTurnover);
		element.setAverage(average);
	}

	/**
	 * 个股走势图数据的解析，按innercode、k线类型和复权类型缓存实体
	 */
	public static ATStockImageEntity parseStockEntity(int requestID, String jsonStr, String innerCode, int timeType, int fuQuanType) {
		// innerCode must not be null, because equals is called on it here before the try block. A
		// change in any one key discards the whole cached entity and records the new keys.
		if (!innerCode.equals(cachedInnerCode) || cachedTimeType != timeType || cachedFuQuanType != fuQuanType) {
			cachedEntity = null;
			cachedEntity = new ATStockImageEntity(timeType);
			cachedInnerCode = innerCode;
			cachedTimeType = timeType;
			cachedFuQuanType = fuQuanType;
		}

		// On a parse failure the method returns null, but the new keys and entity stay cached, so
		// the next call with the same keys keeps merging into that entity.
		try {
			JSONObject j_json = new JSONObject(jsonStr);

			// Only keys present in this response overwrite fields; absent keys leave values from
			// earlier responses for the same keys in place.
			if (!j_json.isNull("innercode")) {
				cachedEntity.setInnerCode(j_json.getString("innercode"));
			}
			
			if (!j_json.isNull("stockcode")) {
				cachedEntity.setStockCode(j_json.getString("stockcode"));
			}

			if (!j_json.isNull("stockname")) {
				cachedEntity.setStockName(j_json.getString("stockname"));
			}

			if (!j_json.isNull("market")) {
				cachedEntity.setStockMarkt(j_json.getString("market"));
			}
			
			if (!j_json.isNull("hqvisible")) {
				cachedEntity.setHqVisable(j_json.getString("hqvisible"));
			}
			
			// The market value is stored a second time as the data capacity.
			if (!j_json.isNull("market")) {
				cachedEntity.setDataCapacity(j_json.getString("market"));
			}
			
			// Sorting and then de-duplication run on the cached entity only when the response
			// carries timedata; if that value is not a JSON array, getJSONArray throws and the
			// method returns null.
			if (!j_json.isNull("timedata")) {
				j_json.getJSONArray("timedata");
				// 对数据进行排序
				cachedEntity.sort();
				// 对数据进行去重
				cachedEntity.distinct();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return cachedEntity;
	}
	
	/**
	 *  分时走势的基础数据信息请求的数据解析
	 * @param timeType 分时类型
	 */
	public static ATStockImageEntity parseBasicEntity(int requestID, String jsonStr,int timeType) {
		// A new entity is built on every call, so nothing is shared with the parseStockEntity
		// cache.
		ATStockImageEntity entity = new ATStockImageEntity(timeType);
		try {
			JSONObject j_json = new JSONObject(jsonStr);
			// firstTradeTime and minABS are read only for request ID 26; other IDs skip straight
			// to the fixed market value.
			if (requestID == 26) {
				if (!j_json.isNull("firstTradeTime")) {
					entity.setDateTime(j_json.getString("firstTradeTime"));
				}
				if (!j_json.isNull("minABS")) {
					// The minABS value is kept through the entity's volume setter.
					entity.setVol(j_json.getString("minABS"));
				}
			}

			// The market is set to this fixed value whatever the response holds.
			entity.setStockMarkt("19");
			
			if (!j_json.isNull("timedata")) {
				j_json.getJSONArray("timedata");
			}
			// The entity is returned even when no known key was present; null comes only from
			// invalid JSON or a lookup that throws.
			return entity;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解析分时走势详情数据
	 */
	public static ATStockImageEntity parseDetailEntity(int requestID, String jsonStr,int timeType,String stockmarket) {

		// A fresh entity per call; fields whose keys are absent keep the entity's defaults.
		ATStockImageEntity historyEntity = new ATStockImageEntity(timeType);

		try {
			JSONObject j_json = new JSONObject(jsonStr);
			// Request IDs 17 and 16 take a compact field set; any other ID takes the extended set
			// with per-market extras further down.
			if (requestID == 17 || requestID == 16) {
				if (!j_json.isNull("update")) {
					historyEntity.setOpenState(j_json.getString("update"));
				}
				if (!j_json.isNull("time")) {
					historyEntity.setDateTime(j_json.getString("time"));
				}
				if (!j_json.isNull("innercode")) {
					historyEntity.setInnerCode(j_json.getString("innercode"));
				}
				if (!j_json.isNull("stockcode")) {
					historyEntity.setStockCode(j_json.getString("stockcode"));
				}
				if (!j_json.isNull("market")) {
					historyEntity.setStockMarkt(j_json.getString("market"));
				}
				if (!j_json.isNull("stockname")) {
					historyEntity.setStockName(j_json.getString("stockname"));
				}
				if (!j_json.isNull("nowv")) {
					historyEntity.setNewPrice(j_json.getString("nowv"));
				}
				if (!j_json.isNull("updown")) {
					historyEntity.setRise(j_json.getString("updown"));
				}
				if (!j_json.isNull("updownrate")) {
					historyEntity.setMarkUp(j_json.getString("updownrate"));
				}
				if (!j_json.isNull("highp")) {
					historyEntity.setHighPrice(j_json.getString("highp"));
				}

				if (!j_json.isNull("openp")) {
					historyEntity.setOpenPrice(j_json.getString("openp"));
				}

				if (!j_json.isNull("lowp")) {
					historyEntity.setLowPrice(j_json.getString("lowp"));
				}
				if (!j_json.isNull("preclose")) {
					historyEntity.setLastClosePriceStr(j_json.getString("preclose"));
				}
				if (!j_json.isNull("preclose5")) {
					historyEntity.setLast5DayClosePrice(j_json.getString("preclose5"));
				}
				if (!j_json.isNull("litotalvolumetrade")) {
					historyEntity.setTotalVol(j_json.getString("litotalvolumetrade"));
				}
				if (!j_json.isNull("litotalvaluetrade")) {
					historyEntity.setTotalTurnover(j_json.getString("litotalvaluetrade"));
				}
				if (!j_json.isNull("qratio")) {
					historyEntity.setVolumeRate(j_json.getString("qratio"));
				}
				if (!j_json.isNull("downcount")) {
					historyEntity.setBearish(j_json.getString("downcount"));
				}
				if (!j_json.isNull("midcount")) {
					historyEntity.setUnchange(j_json.getString("midcount"));
				}
				if (!j_json.isNull("upcount")) {
					historyEntity.setBullish(j_json.getString("upcount"));
				}
				if (!j_json.isNull("amplitude")) {
					historyEntity.setAmplitude(j_json.getString("amplitude"));
				}
				if (!j_json.isNull("openstatustext")) {
					historyEntity.setOpenStateText(j_json.getString("openstatustext"));
				}
				if (!j_json.isNull("timestatus")) {
					historyEntity.setTimeStatus(j_json.getString("timestatus"));
				}
				if (!j_json.isNull("hqvisible")) {
					historyEntity.setHqVisable(j_json.getString("hqvisible"));
				}
				// In this branch the 52-week high and low go into the inner-volume and
				// outer-volume fields.
				if (!j_json.isNull("52weekhigh")) {
					historyEntity.setInnerVol(j_json.getString("52weekhigh"));
				}
				if (!j_json.isNull("52weeklow")) {
					historyEntity.setOuterVol(j_json.getString("52weeklow"));
				}
			
				// 个股的扩展数据
			} else {
				// The extended branch reads generic keys first, then the market-specific block
				// near the end can overwrite several of the same fields.
				if (!j_json.isNull("showmyquote")) {
					historyEntity.setShowmyquote(j_json.getString("showmyquote"));
				}
				if (!j_json.isNull("myquoteurl")) {
					historyEntity.setMyquoteurl(j_json.getString("myquoteurl"));
				}
				if (!j_json.isNull("quotelevel")) {
					historyEntity.setQuotelevel(j_json.getString("quotelevel"));
				}
				if (!j_json.isNull("unlogshowtxt")) {
					historyEntity.setUnlogshowtxt(j_json.getString("unlogshowtxt"));
				}
				if (!j_json.isNull("update")) {
					historyEntity.setOpenState(j_json.getString("update"));
				}
				if (!j_json.isNull("time")) {
					historyEntity.setDateTime(j_json.getString("time"));
				}
				if (!j_json.isNull("innercode")) {
					historyEntity.setInnerCode(j_json.getString("innercode"));
				}
				if (!j_json.isNull("stockcode")) {
					historyEntity.setStockCode(j_json.getString("stockcode"));
				}
				if (!j_json.isNull("market")) {
					historyEntity.setStockMarkt(j_json.getString("market"));
				}
				if (!j_json.isNull("stockname")) {
					historyEntity.setStockName(j_json.getString("stockname"));
				}
				if (!j_json.isNull("nowv")) {
					historyEntity.setNewPrice(j_json.getString("nowv"));
				}
				if (!j_json.isNull("stocktype")) {
					historyEntity.setStocktype(j_json.getString("stocktype"));
				}
				if (!j_json.isNull("transactiontype")) {
					historyEntity.setTransactiontype(j_json.getString("transactiontype"));
				}
				if (!j_json.isNull("zuoshishangnum")) {
					historyEntity.setZuoshishangnum(j_json.getString("zuoshishangnum"));
				}
				if (!j_json.isNull("suspendclue")) {
					historyEntity.setSuspendclue(j_json.getString("suspendclue"));
				}
				if (!j_json.isNull("hugangtong")) {
					historyEntity.setHugangtong(j_json.getString("hugangtong"));
				}
				if (!j_json.isNull("shengangtong")) {
					historyEntity.setShengangtong(j_json.getString("shengangtong"));
				}
				
				if (!j_json.isNull("updown")) {
					historyEntity.setRise(j_json.getString("updown"));
				}
				if (!j_json.isNull("updownrate")) {
					historyEntity.setMarkUp(j_json.getString("updownrate"));
				}
				if (!j_json.isNull("highp")) {
					historyEntity.setHighPrice(j_json.getString("highp"));
				}
				if (!j_json.isNull("openp")) {
					historyEntity.setOpenPrice(j_json.getString("openp"));
				}
				if (!j_json.isNull("lowp")) {
					historyEntity.setLowPrice(j_json.getString("lowp"));
				}
				if (!j_json.isNull("preclose")) {
					historyEntity.setLastClosePriceStr(j_json.getString("preclose"));
				}
				if (!j_json.isNull("preclose5")) {
					historyEntity.setLast5DayClosePrice(j_json.getString("preclose5"));
				}
				if (!j_json.isNull("turnoverrate")) {
					historyEntity.setTurnoverRatio(j_json.getString("turnoverrate"));
				}
				if (!j_json.isNull("litotalvolumetrade")) {
					historyEntity.setTotalVol(j_json.getString("litotalvolumetrade"));
				}
				if (!j_json.isNull("litotalvaluetrade")) {
					historyEntity.setTotalTurnover(j_json.getString("litotalvaluetrade"));
				}
				if (!j_json.isNull("qratio")) {
					historyEntity.setVolumeRate(j_json.getString("qratio"));
				}
				if (!j_json.isNull("totalstockvalue")) {
					historyEntity.setStockTotalValue(j_json.getString("totalstockvalue"));
				}
				// earningsrate and lots both write circulation; lots is read later and wins when
				// both are present.
				if (!j_json.isNull("earningsrate")) {
					historyEntity.setCirculation(j_json.getString("earningsrate"));
				}
				// cantransactionvalue is stored through the P/E ratio setter.
				if (!j_json.isNull("cantransactionvalue")) {
					historyEntity.setPeratio(j_json.getString("cantransactionvalue"));
				}
				if (!j_json.isNull("amplitude")) {
					historyEntity.setAmplitude(j_json.getString("amplitude"));
				}
				if (!j_json.isNull("innervol")) {
					historyEntity.setInnerVol(j_json.getString("innervol"));
				}
				if (!j_json.isNull("outervol")) {
					historyEntity.setOuterVol(j_json.getString("outervol"));
				}
				if (!j_json.isNull("suspendtext")) {
					historyEntity.setSuspend(j_json.getString("suspendtext"));
				}
				if (!j_json.isNull("openstatustext")) {
					historyEntity.setOpenStateText(j_json.getString("openstatustext"));
				}
				if (!j_json.isNull("uplimit")) {
					historyEntity.setUplimit(j_json.getString("uplimit"));
				}
				if (!j_json.isNull("lowlimit")) {
					historyEntity.setLowlimit(j_json.getString("lowlimit"));
				}
				
				if (!j_json.isNull("pernetvalue")) {
					historyEntity.setPernetValue(j_json.getString("pernetvalue"));
				}
				if (!j_json.isNull("discount")) {
					historyEntity.setDiscount(j_json.getString("discount"));
				}
				if (!j_json.isNull("discounttxt")) {
					historyEntity.setDiscountText(j_json.getString("discounttxt"));
				}
				if (!j_json.isNull("timestatus")) {
					historyEntity.setTimeStatus(j_json.getString("timestatus"));
				}
				if (!j_json.isNull("level2warning")) {
					historyEntity.setLevel2warning(j_json.getString("level2warning"));
				}
				// The fallback reads upLimit(), which holds uplimit from a few lines above only
				// because that key is parsed first; moving this block earlier would make the
				// fallback see the default instead.
				if (!j_json.isNull("rasinglimit")) {
					historyEntity.setRasinglimit(j_json.getString("rasinglimit"));
				} else {
					historyEntity.setRasinglimit(historyEntity.upLimit());
				}
				if (!j_json.isNull("limitdown")) {
					historyEntity.setLimitdown(j_json.getString("limitdown"));
				} else {
					historyEntity.setLimitdown(historyEntity.lowlimit());
				}
				if (!j_json.isNull("platetype")) {
					// A platetype that cannot be read as an integer makes getInt throw, and the
					// whole method returns null.
					historyEntity.setPlatetype(j_json.getInt("platetype"));
				}
				if (!j_json.isNull("plateid")) {
					historyEntity.setPlateid(j_json.getString("plateid"));
				}
				if (!j_json.isNull("platename")) {
					historyEntity.setPlatename(j_json.getString("platename"));
				}
				if (!j_json.isNull("plateupdownrate")) {
					historyEntity.setPlateupdownrate(j_json.getString("plateupdownrate"));
				}
				// qratio was already stored as volume rate; it is read again here into a separate
				// field.
				if (!j_json.isNull("qratio")) {
					historyEntity.setQratio(j_json.getString("qratio"));
				}
				if (!j_json.isNull("wratio")) {
					historyEntity.setWratio(j_json.getString("wratio"));
				}
				if (!j_json.isNull("callbackdate")) {
					historyEntity.setCallbackdate(j_json.getString("callbackdate"));
				}
				if (!j_json.isNull("restdaycount")) {
					historyEntity.setRestdaycount(j_json.getString("restdaycount"));
				}
				if (!j_json.isNull("lots")) {
					historyEntity.setCirculation(j_json.getString("lots"));
				}
				
				if (!j_json.isNull("switchhastempcode")) {
					historyEntity.setSwitchhastempcode(j_json.getInt("switchhastempcode"));
				}
				if (!j_json.isNull("switchtype")) {
					historyEntity.setSwitchtype(j_json.getInt("switchtype"));
				}
				if (!j_json.isNull("switchsymbol")) {
					historyEntity.setSwitchsymbol(j_json.getString("switchsymbol"));
				}
				if (!j_json.isNull("switchtitle")) {
					historyEntity.setSwitchtitle(j_json.getString("switchtitle"));
				}
				if (!j_json.isNull("switchinncode")) {
					historyEntity.setSwitchinncode(j_json.getInt("switchinncode"));
				}
				if (!j_json.isNull("switchmarket")) {
					historyEntity.setSwitchmarket(j_json.getInt("switchmarket"));
				}
				if (!j_json.isNull("switchnowv")) {
					historyEntity.setSwitchnowv(j_json.getString("switchnowv"));
				}
				if (!j_json.isNull("switchupdown")) {
					historyEntity.setSwitchupdown(j_json.getString("switchupdown"));
				}
				if (!j_json.isNull("switchupdownrate")) {
					historyEntity.setSwitchupdownrate(j_json.getString("switchupdownrate"));
				}
				if (!j_json.isNull("switchshowtitle")) {
					historyEntity.setSwitchshowtitle(j_json.getString("switchshowtitle"));
				}
				if (!j_json.isNull("switchsuspend")) {
					historyEntity.setSwitchsuspend(j_json.getString("switchsuspend"));
				}
				if (!j_json.isNull("switchstockname")) {
					historyEntity.setSwitchstockname(j_json.getString("switchstockname"));
				}
				
				if (!j_json.isNull("indexcode")) {
					historyEntity.setIndexcode(j_json.getString("indexcode"));
				}
				if (!j_json.isNull("indexname")) {
					historyEntity.setIndexname(j_json.getString("indexname"));
				}
				if (!j_json.isNull("indexinnercode")) {
					historyEntity.setIndexinnercode(j_json.getString("indexinnercode"));
				}
				if (!j_json.isNull("indexmarket")) {
					historyEntity.setIndexmarket(j_json.getString("indexmarket"));
				}
				if (!j_json.isNull("indexupdownrate")) {
					historyEntity.setIndexupdownrate(j_json.getString("indexupdownrate"));
				}
				
				if (!j_json.isNull("isfinancial")) {
					historyEntity.setIsfinancial(j_json.getInt("isfinancial"));
				}
				if (!j_json.isNull("isshortsell")) {
					historyEntity.setIsshortsell(j_json.getInt("isshortsell"));
				}
				if (!j_json.isNull("isShowDetail")) {
					historyEntity.setIsShowDetail(j_json.getInt("isShowDetail"));
				}
	
				if (!j_json.isNull("listingstatecode")) {
					historyEntity.setListingstatecode(j_json.getInt("listingstatecode"));
				}
				if (!j_json.isNull("delistingtext")) {
					historyEntity.setDelistingtext(j_json.getString("delistingtext"));
				}
				
				if (!j_json.isNull("wb")) {
					historyEntity.setWb(j_json.getString("wb"));
				}
				if (!j_json.isNull("totalstocknum")) {
					historyEntity.setTotalstocknum(j_json.getString("totalstocknum"));
				}
				// totalstockvalue also went into the stock total value field earlier; this copies
				// it into a second field.
				if (!j_json.isNull("totalstockvalue")) {
					historyEntity.setTotalstockvalue(j_json.getString("totalstockvalue"));
				}
				if (!j_json.isNull("publicfloatshareqty")) {
					historyEntity.setPublicfloatshareqty(j_json.getString("publicfloatshareqty"));
				}
				if (!j_json.isNull("totalfloatshareval")) {
					historyEntity.setTotalfloatshareval(j_json.getString("totalfloatshareval"));
				}
				if (!j_json.isNull("dlpitem")) {
					historyEntity.setDlpitem(j_json.getString("dlpitem"));
				}
				if (!j_json.isNull("dlptitle")) {
					historyEntity.setDlptitle(j_json.getString("dlptitle"));
				}
				
				// When both objects are present ainfo is used and hkinfo is ignored; a value that
				// is not a JSON object makes getJSONObject throw and the method return null.
				if(!j_json.isNull("ainfo") || !j_json.isNull("hkinfo")){ 
					JSONObject jsonObject = null ;
					if(!j_json.isNull("ainfo")){
						jsonObject = j_json.getJSONObject("ainfo");
					} else if(!j_json.isNull("hkinfo")){
						jsonObject = j_json.getJSONObject("hkinfo");
					}
					if(null != jsonObject){
						if(!jsonObject.isNull("type")){
							historyEntity.setAhType(jsonObject.getString("type"));
						}
						if(!jsonObject.isNull("nowv")){
							historyEntity.setAhNewPrice(jsonObject.getString("nowv"));
						}
						if(!jsonObject.isNull("innercode")){
							historyEntity.setAhInnerCode(jsonObject.getString("innercode"));
						}
						if(!jsonObject.isNull("stockcode")){
							historyEntity.setAhStockCode(jsonObject.getString("stockcode"));
						}
						if(!jsonObject.isNull("stockname")){
							historyEntity.setAhStockName(jsonObject.getString("stockname"));
						}
						if (!jsonObject.isNull("market")) {
							historyEntity.setAhMarket(jsonObject.getString("market"));
						} 
						if (!jsonObject.isNull("updownrate")) {
							historyEntity.setAhUpDownRate(jsonObject.getString("updownrate"));
						}
						if (!jsonObject.isNull("time")) {
							historyEntity.setAhTime(jsonObject.getString("time"));
						}
						if (!jsonObject.isNull("premium")) {
							historyEntity.setAhPremium(jsonObject.getString("premium"));
						}
					}
				}
				
				// The market block is chosen by the stockmarket argument, not by the market key in
				// the JSON; a null or unmatched argument skips every block. Because it runs after
				// the generic keys, its values replace fields set above, for example premium
				// replacing the turnover ratio.
				if ("17".equals(stockmarket) || "18".equals(stockmarket)) {
					if (!j_json.isNull("premium")) {						//溢价率
						historyEntity.setTurnoverRatio(j_json.getString("premium"));
					}
					if (!j_json.isNull("strikeprc")) {						//行权价
						historyEntity.setInnerVol(j_json.getString("strikeprc"));
					}
					if (!j_json.isNull("outstandingratio")) {				//流通比例
						historyEntity.setOuterVol(j_json.getString("outstandingratio"));
					}
					if (!j_json.isNull("lever")) {							//杠杆
						historyEntity.setStockTotalValue(j_json.getString("lever"));
					}
					if (!j_json.isNull("lot")) {							//手数
						historyEntity.setCirculation(j_json.getString("lot"));
					}
					// Markets 17 and 18 differ here: for 17 maturedate fills amplitude and
					// callbackprc fills P/E ratio, while for 18 maturedate fills P/E ratio and
					// amplitude comes from its own key.
					if ("17".equals(stockmarket)) {
						if (!j_json.isNull("maturedate")) {
							historyEntity.setAmplitude(j_json.getString("maturedate"));
						}
						if (!j_json.isNull("callbackprc")) {				//回收价
							historyEntity.setPeratio(j_json.getString("callbackprc"));
						}
					}else{
						if (!j_json.isNull("maturedate")) {
							historyEntity.setPeratio(j_json.getString("maturedate"));
						}
						
						if (!j_json.isNull("amplitude")) {
							historyEntity.setAmplitude(j_json.getString("amplitude"));
						}
					}
					// stockinfo values overwrite the Ah fields that ainfo or hkinfo may already
					// have set; stockname is written twice with the same value.
					if (!j_json.isNull("stockinfo")) {
						JSONObject stockObject = j_json.getJSONObject("stockinfo");
						if (!stockObject.isNull("stockname")) {
							historyEntity.setAhStockName(stockObject.getString("stockname"));
						}
						if (!stockObject.isNull("nowv")) {
							historyEntity.setAhNewPrice(stockObject.getString("nowv"));
						}
						if (!stockObject.isNull("updown")) {
							historyEntity.setAhUpDown(stockObject.getString("updown"));
						}
						if (!stockObject.isNull("updownrate")) {
							historyEntity.setAhUpDownRate(stockObject.getString("updownrate"));
						}
						
						if (!stockObject.isNull("innercode")) {
							historyEntity.setAhInnerCode(stockObject.getString("innercode"));
						}
						if (!stockObject.isNull("stockcode")) {
							historyEntity.setAhStockCode(stockObject.getString("stockcode"));
						}
						if (!stockObject.isNull("stockname")) {
							historyEntity.setAhStockName(stockObject.getString("stockname"));
						}
						if (!stockObject.isNull("market")) {
							historyEntity.setAhMarket(stockObject.getString("market"));
						} 
					}
					
				} else if ("5".equals(stockmarket) || "21".equals(stockmarket)) {
					// Markets 5 and 21 reuse the inner-volume and outer-volume fields for the
					// 52-week high and low, and lots again overwrites circulation.
					if (!j_json.isNull("catips")) {
						historyEntity.setCatips(j_json.getString("catips"));
					}
					if (!j_json.isNull("52high")) {
						historyEntity.setInnerVol(j_json.getString("52high"));
					}
					if (!j_json.isNull("52low")) {
						historyEntity.setOuterVol(j_json.getString("52low"));
					}
					
					if (!j_json.isNull("lots")) {
						historyEntity.setCirculation(j_json.getString("lots"));
					}
				} else if ("22".equals(stockmarket)) {
					// For market 22 the wb value replaces the stock total value.
					if (!j_json.isNull("wb")) {
						historyEntity.setStockTotalValue(j_json.getString("wb"));
					}
				} else if ("7".equals(stockmarket)) {
					// Market 7 overwrites several generic fields with its own values and reuses
					// the Ah fields for the ex* keys below.
					if (!j_json.isNull("catips")) {
						historyEntity.setCatips(j_json.getString("catips"));
					}
					if (!j_json.isNull("dalaytext")) {	//*用于判断是否为延时
						historyEntity.setDelayText(j_json.getString("dalaytext"));
					}
					if (!j_json.isNull("52weekhigh")) {	//*52周最高
						historyEntity.setInnerVol(j_json.getString("52weekhigh"));
					}
					if (!j_json.isNull("52weeklow")) {	//*52周最低
						historyEntity.setOuterVol(j_json.getString("52weeklow"));
					}
					if (!j_json.isNull("totalstockvalue")) {	//*总市值
						historyEntity.setStockTotalValue(j_json.getString("totalstockvalue"));
					}
					if (!j_json.isNull("perunitincome")) {	//*每股收益
						historyEntity.setPerunitincome(j_json.getString("perunitincome"));
					}
					if (!j_json.isNull("pe")) {	//*市盈率
						// pe replaces the total turnover read from litotalvaluetrade above; that
						// amount is kept separately on the next key.
						historyEntity.setTotalTurnover(j_json.getString("pe"));
					}
					
					if (!j_json.isNull("litotalvaluetrade")) {	//*成交额
						historyEntity.setLitotalvaluetrade(j_json.getString("litotalvaluetrade"));
					}
					if (!j_json.isNull("turnoverrate")) {	//*换手率
						historyEntity.setTurnoverrate(j_json.getString("turnoverrate"));
					}
					if (!j_json.isNull("exvisible")) {
						historyEntity.setExvisible(j_json.getString("exvisible"));
					}
					if (!j_json.isNull("extitle")) {
						// The ex* keys fill the same Ah fields that ainfo, hkinfo or stockinfo use
						// for other markets.
						historyEntity.setAhType(j_json.getString("extitle"));
					}
					if (!j_json.isNull("exvalue")) {
						historyEntity.setAhNewPrice(j_json.getString("exvalue"));
					}
					if (!j_json.isNull("exupdown")) {
						historyEntity.setAhUpDown(j_json.getString("exupdown"));
					}
					if (!j_json.isNull("exupdownrate")) {
						historyEntity.setAhUpDownRate(j_json.getString("exupdownrate"));
					}
					if (!j_json.isNull("exustime")) {
						historyEntity.setAhPremium(j_json.getString("exustime"));
					}
					if (!j_json.isNull("hqvisible")) {	//行情是否可见
						historyEntity.setHqVisable(j_json.getString("hqvisible"));
					}
					if (!j_json.isNull("isetf")) {	//是否为ETF
						historyEntity.setIsetf(j_json.getInt("isetf"));
					}
				}
			}

			// Runs for both request branches, so market is always copied into the data capacity
			// when present.
			if (!j_json.isNull("market")) {
				historyEntity.setDataCapacity(j_json.getString("market"));
			}
			
			// A timedata value that is not a JSON array makes this call throw, and the method
			// returns null.
			if (!j_json.isNull("timedata")) {
				j_json.getJSONArray("timedata");
			}

		} catch (Exception e) {
			// Unlike parseElement, any failure discards the partly filled entity and returns null.
			e.printStackTrace();
			return null;
		}
		return historyEntity;
	}
}
