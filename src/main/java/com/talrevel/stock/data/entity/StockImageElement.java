/*
 * Holds one bar of a stock chart and exposes it through IElementData. The bar has open, high, low,
 * close, previous close, average, volume and turnover as longs, plus values for several overlay
 * indicators. The map constructor fills only the core price, volume and text columns of a decoded
 * history record; every indicator field is filled later through its setter. Indicator values
 * arrive as strings and become floats only when a float getter is called, where null or empty text
 * reads as 0.
 */
package com.talrevel.stock.data.entity;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.List;

public class StockImageElement implements IElementData {
	/**
	 * Starts as "" rather than null, so getTimestamp returns null only if setTimes is given null.
	 */
	private String times = "";
	public int klinecolor;
	private long open;
	private long high;
	private long low;
	private long close;
	private long preClose;
	private long average;
	private long turnover;
	private long totalTurnover;
	private long vol;
	private long totalVol;
	public String bonusInfo;
	private long totalClose;
	public  long indexPrice;
	public String averageStr = "";
	public String openStr = "";
	private String upDownRate ="";//涨跌额
	private String upDownRate1 ="";//涨跌幅
	private String upDownRate2 ="";//昨收
	
	public int goldUpType;
	public int goldUpColor;
	public int shippingspace;
	public int quickenPoint;
	public long operationLine;
	public String signType = "";
	private float zjqsValue;//庄家趋势
	public List<Integer> multivavalue;
	public String multivashowvalue;
	
	public int DNHollowSolid;//大牛扳头 阴阳K
	
	public int DNcolor;//大牛扳头 颜色
	public String DNmean;//大牛扳头 买入线
	public String DNvalue;//大牛扳头 卖出线
	/**
	 * 大k趋势数据
	 */
	public String QSopen;
	public String QSlow;
	public String QShigh;
	public String QSclose;
	public String QSLLR;
	public int QSsignal1;
	public int QSsignal2;
	//主力进场数据
	private int dbjjValue;
	//深幻诡异
	private int sWDValue;

	/**
	 * Defaults to the text "1" and is returned exactly as stored; nothing here checks what other
	 * values mean.
	 */
	public String dkColor = "1";
	/**
	 * 每日dk线是否有值
	 */
	private Float dkLineValue = null;

	/**
	 * Leaves every field at its default: 0 for numbers, "" for the preset strings and null for the
	 * rest. Callers then fill the bar through setters.
	 */
	public StockImageElement() {
	}

	/**
	 * Builds a bar from one history record keyed by the HisDataDecoder column ids. Price and volume
	 * columns take a Long (or a numeric string); the time stamp, rates and sign type are text.
	 * Missing or unreadable columns keep their defaults.
	 */
	public StockImageElement(java.util.Map<Integer, Object> table) {
		// A null map yields the same empty bar as the no-argument constructor.
		if (table == null) {
			return;
		}
		for (java.util.Map.Entry<Integer, Object> entry : table.entrySet()) {
			Object value = entry.getValue();
			// The switch below unboxes the key, so a null key would throw. Entries with a null key
			// or a null value are skipped instead.
			if (entry.getKey() == null || value == null) {
				continue;
			}
			// Text columns are copied with String.valueOf, and every other key falls to the
			// default branch and must convert to a long. For {OPEN: "1234", HIGH: 1300L, LOW:
			// "abc"} the bar gets open 1234 and high 1300, while low stays 0.
			switch (entry.getKey()) {
				case HisDataDecoder.TIMESTAMP:
					setTimes(String.valueOf(value));
					break;
				case HisDataDecoder.UPDOWNRATE:
					setUpDownRate(String.valueOf(value));
					break;
				case HisDataDecoder.UPDOWNRATE1:
					setUpDownRate1(String.valueOf(value));
					break;
				case HisDataDecoder.UPDOWNRATE2:
					setUpDownRate2(String.valueOf(value));
					break;
				case HisDataDecoder.SIGNTYPE:
					setSignType(String.valueOf(value));
					break;
				default:
					Long number = toLong(value);
					// An unreadable number leaves the field at its prior value, which for a fresh
					// bar is 0.
					if (number == null) {
						break;
					}
					switch (entry.getKey()) {
						case HisDataDecoder.OPEN: setOpen(number); break;
						case HisDataDecoder.HIGH: setHigh(number); break;
						case HisDataDecoder.LOW: setLow(number); break;
						case HisDataDecoder.CLOSE: setClose(number); break;
						case HisDataDecoder.PRECLOSE: setPreClose(number); break;
						case HisDataDecoder.VOL: setVol(number); break;
						case HisDataDecoder.AVERAGE: setAverage(number); break;
						case HisDataDecoder.TURNOVER: setTurnover(number); break;
						case HisDataDecoder.TOTALVOL: setTotalVol(number); break;
						case HisDataDecoder.TOTALTURNOVER: setTotalTurnover(number); break;
						// Numeric keys with no matching column are dropped.
						default: break;
					}
					break;
			}
		}
	}

	/**
	 * Numbers are cut to their whole part, so a Double 12.9 gives 12. Other values are trimmed and
	 * parsed, so " 42 " gives 42, while "12.5" or "abc" give null.
	 */
	private static Long toLong(Object value) {
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		try {
			return Long.parseLong(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public int getDbjjValue() {
		return dbjjValue;
	}

	@Override
	public int getSWDValue() {
		return sWDValue;
	}

	public void setDbjjValue(int dbjjValue) {
		this.dbjjValue = dbjjValue;
	}

	public void setSWDValue(int value) {
		sWDValue = value;
	}

	public void setZjqsValue(float zjqsValue) {
		this.zjqsValue = zjqsValue;
	}

	@Override
	public float getZJQSValue() {
		return zjqsValue;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	@Override
	public String getSignType() {
		return signType;
	
	}

	public void setOperationLine(long operationLine) {
		this.operationLine = operationLine;
	}

	@Override
	public long getOperationLine() {
		return operationLine;
	}

	public void setQuickenPoint(int quickenPoint) {
		this.quickenPoint = quickenPoint;
	}

	@Override
	public int getQuickenPoint() {
		return quickenPoint;
	
	}

	public void setShippingspace(int shippingspace) {
		this.shippingspace = shippingspace;
	}

	@Override
	public int getShippingspace() {
		return shippingspace;
	}

	public void setLow(long low) {
		this.low = low;
	}

	@Override
	public long getLow() {
		return low;
	}

	public void setGoldUpColor(int goldUpColor) {
		this.goldUpColor = goldUpColor;
	}

	@Override
	public int getGoldUpColor() {
		return goldUpColor;
	}

	public void setGoldUpType(int goldUpType) {
		this.goldUpType = goldUpType;
	}

	@Override
	public int getGoldUpType() {
		return goldUpType;
	
	}

	public void setUpDownRate(String upDownRate) {
		this.upDownRate = upDownRate;
	}

	@Override
	public String getUpDownRate() {
		return upDownRate;
	}

	public void setUpDownRate1(String upDownRate1) {
		this.upDownRate1 = upDownRate1;
	}

	@Override
	public String getUpDownRate1() {
		return upDownRate1;
	}

	public void setUpDownRate2(String upDownRate2) {
		this.upDownRate2 = upDownRate2;
	}

	@Override
	public String getUpDownRate2() {
		return upDownRate2;
	}

	public void setOpenStr(String openStr) {
		this.openStr = openStr;
	}

	@Override
	public String getOpenStr() {
		return openStr;
	}

	public void setAverageStr(String averageStr) {
		this.averageStr = averageStr;
	}

	@Override
	public String getAverageStr() {
		return averageStr;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	/**
	 * Returns the times field, which setTimes or the TIMESTAMP column fills.
	 */
	@Override
	public String getTimestamp() {

		return times;
	}

	public void setTotalClose(long totalClose) {
        this.totalClose = totalClose;
	}

	public long getTotalClose() {
		return this.totalClose;
	}

	public void setIndexPrice(long indexPrice) {
		this.indexPrice = indexPrice;
	}

	@Override
	public long getIndexPrice() {
		return indexPrice;
	}

	public void setKlinecolor(int klinecolor) {
		this.klinecolor = klinecolor;
	}

	@Override
	public int getKlinecolor() {
		return klinecolor;
	}

	public void setOpen(long open) {
		this.open = open;
		
	}

	@Override
	public long getOpen() {
		return open;
	}

	public void setHigh(long high) {
		this.high = high;
	}

	@Override
	public long getHigh() {
		return high;
	}

	public void setClose(long close) {
		this.close = close;
	}

	@Override
	public long getClose() {
		return close;
	}

	public void setPreClose(long preClose) {
		this.preClose = preClose;
	}

	@Override
	public long getPreClose() {
		return preClose;
	}

	public void setAverage(long average) {
		this.average = average;
	}

	@Override
	public long getAverage() {
		return average;
	}

	public void setTurnover(long turnover) {
		this.turnover = turnover;
	}

	@Override
	public long getTurnover() {
		return turnover;
	}

	public void setTotalTurnover(long totalTurnover) {
		this.totalTurnover = totalTurnover;
	}

	public long getTotalTurnover() {
		return totalTurnover;
	}

	public void setVol(long vol) {
		this.vol = vol;

	}

	@Override
	public long getVol() {
		return vol;
	}

	public void setBonusInfo(String bonusInfo) {
		this.bonusInfo = bonusInfo;
	}

	@Override
	public String getBonusInfo() {
		return bonusInfo;
	}

	public void setTotalVol(long totalVol) {
		this.totalVol = totalVol;

	}

	public long getTotalVol() {

		return totalVol;
	}
	public void setDNcolor(int dNcolor) {
		DNcolor = dNcolor;
	}
	public void setDNHollowSolid(int dNHollowSolid) {
		DNHollowSolid = dNHollowSolid;
	}
	public void setDNmean(String dNmean) {
		DNmean = dNmean;
	}
	public void setDNvalue(String dNvalue) {
		DNvalue = dNvalue;
	}

	/**
	 * Only DNcolor 1 picks the first color. The default 0 and every other value pick the second.
	 */
	@Override
	public int getDKDNColor() {
		if(DNcolor == 1){
			return Color.parseColor("#FF424A");
		}else{
			return Color.parseColor("#00A93B");
		}
	}

	@Override
	public float getDKDNY1() {
		// Null or empty DNmean reads as 0. Any other text goes through Float.valueOf, so "3.5"
		// gives 3.5f and non-numeric text throws NumberFormatException.
		return TextUtils.isEmpty(DNmean) ? 0 : Float.valueOf(DNmean);
	}

	@Override
	public String getDKDNY1String() {
		return DNmean;
	}

	@Override
	public float getDKDNY2() {
		return TextUtils.isEmpty(DNvalue) ? 0 : Float.valueOf(DNvalue);
	}

	@Override
	public String getDKDNY2String() {
		return DNvalue;
	}
	@Override
	public boolean isSolid() {
		// True only when DNHollowSolid is 1; the default 0 and every other value count as hollow.
		return DNHollowSolid == 1;
	}
	@Override
	public float getDKQSY1() {
		// The three DKQS Y getters read QSopen, QSLLR and QSclose in that order, and the high and
		// low getters read QShigh and QSlow. Each one parses the same way as getDKDNY1.
		return TextUtils.isEmpty(QSopen) ? 0 : Float.valueOf(QSopen);
	}
	@Override
	public float getDKQSY2() {
		return TextUtils.isEmpty(QSLLR) ? 0 : Float.valueOf(QSLLR);
	}
	@Override
	public float getDKQSY3() {
		return TextUtils.isEmpty(QSclose) ? 0 : Float.valueOf(QSclose);
	}
	@Override
	public float getDKQSHigh() {
		return TextUtils.isEmpty(QShigh) ? 0 : Float.valueOf(QShigh);
	}
	@Override
	public float getDKQSLow() {
		return TextUtils.isEmpty(QSlow) ? 0 : Float.valueOf(QSlow);
	}
	@Override
	public int getDKQSsignal1() {
		return QSsignal1;
	}
	@Override
	public int getDKQSsignal2() {
		return QSsignal2;
	}
	/**
	 * The String variants return the raw text, which stays null until its setter runs. The float
	 * getters turn that null into 0.
	 */
	@Override
	public String getDKQSY1String() {
		return QSopen;
	}
	@Override
	public String getDKQSY2String() {
		return QSLLR;
	}
	@Override
	public String getDKQSY3String() {
		return QSclose;
	}
	public void setQSclose(String qSclose) {
		QSclose = qSclose;
	}
	public void setQShigh(String qShigh) {
		QShigh = qShigh;
	}
	public void setQSLLR(String qSLLR) {
		QSLLR = qSLLR;
	}
	public void setQSlow(String qSlow) {
		QSlow = qSlow;
	}
	public void setQSopen(String qSopen) {
		QSopen = qSopen;
	}
	public void setQSsignal1(int qSsignal1) {
		QSsignal1 = qSsignal1;
	}
	public void setQSsignal2(int qSsignal2) {
		QSsignal2 = qSsignal2;
	}
	@Override
	public List<Integer> getMultivavalue() {
		// Returns the list held in the field itself, so changes made through it show up in this
		// bar.
		return multivavalue;
	}
	@Override
	public String getMultivashowvalue() {
		return multivashowvalue;
	}
	public void setMultivashowvalue(String multivashowvalue) {
		this.multivashowvalue = multivashowvalue;
	}
	public void setMultivavalue(List<Integer> multivavalue) {
		this.multivavalue = multivavalue;
	}
	@Override
	public String getDkColor() {
		return dkColor;
	}

    public void setDkColor(String dkColor) {
        this.dkColor = dkColor;
    }

	/**
	 * Null means the day has no dk line value, so callers that unbox it must check for null first.
	 */
	@Override
	public Float getDKLineValue() {
		return dkLineValue;
	}

	public void setDkLineValue(Float dkLineValue) {
		this.dkLineValue = dkLineValue;
	}
}
