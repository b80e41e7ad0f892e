/*
 * Static helpers for a quote display. They pick rise, fall or flat colours from a number or a
 * leading sign, and turn raw strings and scaled integers into display text such as prices,
 * percentages and volumes with 万/亿 units. They also map HHMM clock times onto minute indexes
 * across trading sessions, format yyyyMMddHHmm timestamps, and measure or draw text on a Canvas.
 * Most methods are pure functions. getStringWeight reuses one shared Paint, and two public static
 * booleans are mutable state shared by all callers.
 */
package com.nortavo.trade;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

public class RealImageUtil {
	//文本背景底色
	public static final int colorBgLevel = 0xffb3b3b3;
	//平盘文字色
	public static final int colorLevel = 0xff383838;
	//文本背景边框色
	public static final int colorLevel_ = 0xff999999;
	//涨底色
	public static final int colorRise = 0xffef3c3c;
	//跌底色
	public static final int colorFall = 0xff1bc07d;

	/**
	 * Only getStringWeight uses this Paint, and it sets the text size on every call before
	 * measuring, so no size carries over between calls.
	 */
	private static Paint paint = new Paint();

    /**
     * 获取屏幕尺寸高的比例值320=1,400=2,480=3,800=4,960=5
     */
	public static final int screenH320 = 1;
    public static final int screenH400 = 2;
    public static final int screenH480 = 3;
    public static final int screenH800 = 4;
    public static final int screenH960 = 5;
    
    //分笔中线的高度
    public static int rtMidHeight = 5;

    /**
     * K线图底部高度320
     */
    public static final int KL_BOTTOM = 2;
    /**
     * K线图顶部高度320
     */
    public static final int KL_HEAD = 6;
    
    /**
     * K线中线的高度
     */
    public static int klMidHeight = 20;

    public static final int RT_BOTTOM = 2;
    public static final int RT_HEAD = 6;
    
    /**
     * getDrawType maps type 0 to RT_DEFAULT and types 1 to 11 to KL_DEFAULT, and returns any other
     * value, such as 18 or 22, unchanged, so those values come through as the matching codes here.
     */
    public class DrawType {
    	/**
    	 * 分笔默认 类型
    	 */
    	public static final int RT_DEFAULT = 0;
    	/**
    	 * K 线默认类型
    	 */
    	public static final int KL_DEFAULT = 1;
    	
    	/**
    	 * 恒生指数
    	 */
    	public static final int HK_RT = 18;
    	
    	public static final int STOCKFUTURES_RT = 19;
    	
    	/**
    	 * 不带交易时间段的基金类型
    	 */
    	public static final int NOTRADE_FUND = 20;
    	/**
    	 * 不带交易时间段的基金类型
    	 * 只画最后一个点的直线,两端不画圆
    	 */
    	public static final int NOTRADE_FUND_RT = 21;
    	
    	/**
    	 * 美国股票 动态
    	 */
    	public static final int US_RT = 22;
    }

	/**
	 * 正数 红色
	 * @param value
	 * @return
	 */
	public static int getValueColor(int value){
		// The sign decides the colour: 3 gives colorRise, -3 gives colorFall and 0 gives
		// colorLevel.
		return value>0?colorRise:value<0?colorFall:colorLevel;
	}
	
	/**
	 * 正数 红色
	 * @param value
	 * @return
	 */
	public static int getValueColor(double value){
		// Same rule for doubles; NaN fails both comparisons and so gets colorLevel.
		return value>0?colorRise:value<0?colorFall:colorLevel;
	}
	
	public static int getColor(String value){
		double tempValue = 0.0;
		try {
			// A null or unparsable string throws here and is caught, leaving 0.0, so "abc" gets
			// the flat colour colorLevel.
			tempValue = Double.parseDouble(value);
		} catch (Exception e) {
		}
		return getValueColor(tempValue);
	}
	
	/**
	 * Gives the same result as getValueColor(int) for every input.
	 */
	public static int getValueColor2(int value){
		return value>0?colorRise:value<0?colorFall:colorLevel;
	}
	
	/**
	 * Only the first character is checked, not the numeric value: "+0.00" gives colorRise, while
	 * "0.5" without a sign keeps the grey colorBgLevel, as does any string that
	 * RealCommonUtils.isNull accepts.
	 */
	public static int getValueBgColor(String value){
		int color = colorBgLevel;
		if (!RealCommonUtils.isNull(value)) {
			if (value.startsWith("+")) {
				color = colorRise;
			} else if (value.startsWith("-")) {
				color = colorFall;
			}
		}
		return color;
	}
	
	/**
	 * Same leading-sign rule as getValueBgColor, but unsigned or null-like text falls back to the
	 * text colour colorLevel.
	 */
	public static int getValueColor(String value){
		int color = colorLevel;
		if (!RealCommonUtils.isNull(value)) {
			if (value.startsWith("+")) {
				color = colorRise;
			} else if (value.startsWith("-")) {
				color = colorFall;
			}
		}
		return color;
	}
	
	/**
	 * Same leading-sign rule, with the border colour colorLevel_ as the fallback.
	 */
	public static int getValueColor_(String value){
		int color = colorLevel_;
		if (!RealCommonUtils.isNull(value)) {
			if (value.startsWith("+")) {
				color = colorRise;
			} else if (value.startsWith("-")) {
				color = colorFall;
			}
		}
		return color;
	}
	
	/**
	 * Drops one leading sign so that colour can carry it instead: "+1.23" and "-1.23" both become
	 * "1.23", and null-like input becomes "--".
	 */
	public static String getValue(String value){
		if (RealCommonUtils.isNull(value)) {
			value = "--";
		} else {
			if (value.startsWith("+")) {
				value = value.substring(1);
			} else if (value.startsWith("-")) {
				value = value.substring(1);
			}
		}
		return value;
	}
	
	/**
	 * Strips only a plus sign, so "-1.23" keeps its minus and "+1.23" becomes "1.23".
	 */
	public static String getValue2(String value){
		if (RealCommonUtils.isNull(value)) {
			value = "--";
		} else {
			if (value.startsWith("+")) {
				value = value.substring(1);
			}
		}
		return value;
	}
	
	
	/**
	 * Like getValue(String), but the caller chooses the placeholder; defaultStr is returned as
	 * given, even if it is null.
	 */
	public static String getValue(String value, String defaultStr){
		if (!RealCommonUtils.isNull(value)) {
			if (value.startsWith("+")) {
				value = value.substring(1);
			} else if (value.startsWith("-")) {
				value = value.substring(1);
			}
		} else {
			value = defaultStr;
		}
		return value;
	}
	
	/**
	 * Appends a percent sign: "+2.5" gives "+2.5%", or "2.5%" when filterBoo is true; null-like
	 * input gives "--" with no percent sign.
	 */
	public static String getRateValue(String value, boolean filterBoo){
		if (RealCommonUtils.isNull(value)) {
			value = "--";
		} else {
			if (filterBoo) {
				//剔除正负号
				if (value.startsWith("+")) {
					return value.substring(1)+"%";
				} else if (value.startsWith("-")) {
					return value.substring(1)+"%";
				}
			}
			value = value + "%";
		}
		return value;
	}
	
	/**
	 * Returns the input unchanged unless RealCommonUtils.isNull accepts it, in which case it
	 * returns "--".
	 */
	public static String getCommonValue(String value){
		if (RealCommonUtils.isNull(value)) {
			value = "--";
		}
		return value;
	}
	
	/**
	 * A value that parses to zero, such as "0.00", is shown as "--"; unparsable text is caught and
	 * returned as given.
	 */
	public static String getPeratioStr(String peratio){
		if (RealCommonUtils.isNull(peratio)) {
			peratio = "--";
    	} else {
    		try {
    			float tempValue = Float.parseFloat(peratio);
    			if (tempValue == 0) {
    				peratio = "--";
    			}
			} catch (Exception e) {
			}
    	}
		return peratio;
	}
	
	/**
	 * Zero values become "--" as in getPeratioStr(String); every other value, parsable or not,
	 * goes through getRateValue, so "-12.5" with filterBoo true gives "12.5%".
	 */
	public static String getPeratioStr(String peratio, boolean filterBoo){
		String result = "";
		if (RealCommonUtils.isNull(peratio)) {
    		result = "--";
    	} else {
    		float tempValue = 0;
			try {
				tempValue = Float.parseFloat(peratio);
			} catch (Exception e) {
				return getRateValue(peratio, filterBoo);
			}
			if (tempValue == 0) {
				result = "--";
			} else {
				result = getRateValue(peratio, filterBoo);
			}
    	}
		return result;
	}
	
	/**
	 * 整数转为价格显示
	 * @param intValue	整数部分
	 * @param numOfdecimalFraction	小数位数
	 * @return
	 */
	public static String utilFuncIntToPrice( long intValue, int numOfdecimalFraction ){
		// Zero decimals skip the split and print the long as it is, so 1234 gives "1234".
		if ( numOfdecimalFraction == 0 ){
			return Long.toString( intValue );
		}
		if ( numOfdecimalFraction < 0 ){
			numOfdecimalFraction = 0;
		}
		
		//*** 求出分母
		int fixValue = 1;
		StringBuffer part1 = new StringBuffer();
		// fixValue becomes 10 to the power of the decimal count and is kept in an int, so 3
		// decimals give 1000.
		for ( int i = 0; i < numOfdecimalFraction; ++ i ){
			fixValue *= 10;
		}
		//*** 转换为字符串
		if ( intValue >= 0 ){
			part1.append( intValue/fixValue ).append(".");
		} else {
			// The sign is written once and only the magnitude is split, so -1234 with 2 decimals
			// gives "-12." here and "34" below.
			intValue = - intValue;
			part1.append( "-" ).append( intValue/fixValue ).append(".");
		}
		
		//*** 求出小数部分
		StringBuffer part2 = new StringBuffer();
		int fixValue1 = 1;
		for ( int i = 0; i < numOfdecimalFraction; ++ i ){
			fixValue1 *= 10;
		}
				
		//*** 转换为字符串
		part2.append( intValue%fixValue1 );
		while ( part2.length() < numOfdecimalFraction ){
			part2.insert( 0, '0' );
		}
		
		return part1.toString() + part2.toString();
	}
	
	/**
	 * 整数转为百分比
	 */
	public static String int2Percentage( long result ){
		// The input is a percentage scaled by 1000: 12345 splits into 12 before the point, 34
		// hundredths (1234 - 1200) and a last digit 5 that rounds up, giving "12.35%".
		int pointBefore = (int)( Math.abs( result )/1000 );
		int pointBehind = (int)( Math.abs( result )/10 - pointBefore*1000/10 );
		int gewei = (int)( Math.abs( result ))%10;
		StringBuffer sbf = new StringBuffer( 10 );
		if ( result < 0 ){
			sbf.append( "-" );
		}
		//*** 进行四舍五入
		if ( gewei >= 5 ){
			++ pointBehind;
		}
		// Rounding can carry into the whole part: 99995 gives 99 and 99, rounds up to 100
		// hundredths, and prints "100.00%".
		if ( pointBehind >= 100 ){
			++ pointBefore;
			sbf.append( pointBefore ).append( "." );
			sbf.append( "00" );
		} else {
			sbf.append( pointBefore ).append( "." );
			// Pads single-digit hundredths so that 1050 prints "1.05%" rather than "1.5%".
			if ( pointBehind < 10 ){
				sbf.append( '0' );
			}
			sbf.append( pointBehind );
		}
		sbf.append( "%" );
		
		return sbf.toString();
	}
	
	/**
	 * 成交量
	 * 如果数字小于1万，返回：数字
	 * 如果数字大于等于1万，小于1亿，返回：万
	 * 如果数字大于等于1亿，返回：亿
	 * @param intValue 数值
	 * @return
	 */
	public static String utilFuncLongToVol( long intValue ){
		// Two decimals are kept, rounded by getOver on the next digit. 123456789 gives 1 and (123
		// % 100) = 23, and its next digit 4 does not round, so the result is "1.23亿". 56789 gives
		// 5 and 67 with a next digit of 8, so "5.68万". Values below 10000, negatives included, get
		// no unit and no decimals.
		long intPart;
		long decimalPart = 0;
		char chUnit = ' ';
		final int intYI = 10000*10000;
		final int intWAN = 10000;
		
		if ( intValue >= intYI ){
			//*** 亿为单位
			intPart = intValue/( intYI );
			
			decimalPart = ( intValue/1000000 )%100 + getOver( intValue/100000 );
			chUnit = '亿';
		} else if ( intValue >= intWAN ){
			//*** 万为单位
			intPart = intValue/intWAN;
			
			decimalPart = ( intValue/100 )%100  + getOver( intValue/10 );
			chUnit = '万';
		} else {
			//*** 不需要单位
			intPart = intValue;
		}
		
		//*** 转换为字符串
		StringBuffer sb = new StringBuffer( 32 );
		//*** 四舍五入，当小数部分最大值为 99 时，加上最小的 1 后变到100时，就需要 1
		if ( decimalPart >= 100 ){
			// 19996 gives 1 and 99 plus a rounding 1, which carries here to give "2万".
			decimalPart = 0;
			intPart ++;
		}
		
		sb.append( intPart );
		// Decimals are dropped once the whole part reaches 100, so 1234567 prints "123万". A zero
		// decimal part is also omitted, and 5 hundredths are padded to ".05".
		if ( intPart < 100 && decimalPart > 0 ){
			sb.append( '.' ).append( decimalPart < 10? "0": "" ).append( decimalPart );
		}
		if ( chUnit != ' ' ){
			sb.append( chUnit );
		}
		return sb.toString();
	}
	
	/**
	 * 使用默认字符串"0"
	 * @param value
	 * @return
	 */
	public static String utilFuncString( String value ){
		// Null-like input becomes "0", unlike the "--" placeholder that the other formatters use.
		String defaltValue = "0";
		if (RealCommonUtils.isNull(value)) {
			value = defaltValue;
		}
		return value;
	}
	
	/**
	 * 如果传入的字符串不是null,则画出,否则跳过
	 * @param text
	 * @param x
	 * @param y
	 * @param paint
	 * @param canvas
	 */
	public static void drawText(String text, float x, float y, Paint paint, Canvas canvas) {
		// Null and empty text are skipped, so the Canvas is never asked to draw them.
		if (text != null && !"".equals(text)) {
			canvas.drawText(text, x, y, paint);
		}
	}
	
	/**
	 * 得到行高
	 * @return
	 */
    public static int getLineHeight(Paint paint){
        // Adds 2 pixels of spacing to the rounded-up glyph height from getFontHeight.
        return RealImageUtil.getFontHeight(paint.getFontMetrics())+2;
    }
    
    /**
     * 字体高度
     * @param fontMetrics
     * @return
     */
    public static int getFontHeight(Paint.FontMetrics fontMetrics){
    	// ascent is negative in Paint.FontMetrics, so the difference is the full glyph height;
    	// ceil rounds a value such as 18.4 up to 19.
    	return (int)Math.ceil(fontMetrics.descent - fontMetrics.ascent);
    }
    
    /**
	 * 检查time是否在交易时段，如果存在的话，返回其在所有交易时段中的分钟序号
	 * @param tradeTimes
	 * @param time
	 * @return 时间点的序号
	 */
	public static int findIndex(int[][] tradeTimes, int time){
		// Times are HHMM integers, and spans are {start, end} pairs in session order. Minutes of
		// the spans before the matching one are summed into lastSpanTime: with
		// {{930,1130},{1300,1500}}, 1015 gives 60 - 15 = 45 and 1400 gives 120 + 60 = 180. A time
		// in no span returns 0, the same index as the first minute.
		int index = 0;
		int lastSpanTime = 0;
		int size = tradeTimes.length;
		for (int i = 0; i < size; i++) {
			int[] timespan = tradeTimes[i];
			if (inTimeSpan(time, timespan)) {
				int minuteOffset = (time % 100) - (timespan[0] % 100);
				index = ((time / 100) - (timespan[0] / 100)) * 60 + minuteOffset + lastSpanTime;
				// For a span that crosses midnight, such as {2100,230}, a time of 100 first gives
				// -1200, and adding a day makes it 240.
				if (time < timespan[0]) {
					index += 24*60;
				}
				break;
			}
			lastSpanTime += getTimeSpanLenght(timespan);
		}
		return index ;
	}
	
	/**
	 * 分析是否在各交易时间段，有可能是000,09:00-12:00;13:00-17:00
	 * @param time
	 * @param timespan
	 * @return
	 */
	private static boolean inTimeSpan(int time, int[] timespan) {
		// Both ends are inclusive, so with the spans above, 1130 and 1300 both map to 120, and
		// 1500 maps to 240, which equals calcTimeLineNums. A span whose end is before its start
		// crosses midnight, as in getTimeSpanLenght, and matches on either side of midnight.
		if (timespan[1] > timespan[0] && time >= timespan[0] && time <= timespan[1]) {
			return true;
		}
		if (timespan[1] < timespan[0] && (time >= timespan[0] || time <= timespan[1])) {
			return true;
		}
		return false;
	}
	
	/**
	 * 计算总的有多少个点
	 * @return
     */
	public static int calcTimeLineNums(int[][] tradeTimes) {
		// Sums the session lengths, for example 120 + 120 = 240 for {{930,1130},{1300,1500}}; an
		// empty array gives 0.
		int num = 0;
		int size = tradeTimes.length;
		for (int i = 0; i < size; i++) {
			int[] timespan  = tradeTimes[i];
			num += getTimeSpanLenght(timespan);
		}
		return num ;
	}
	
	/**
	 * 得到独立的分段有多长
	 * 
	 * @param timespan
	 * @return
	 */
	private static int getTimeSpanLenght(int[] timespan) {
		// Minute difference plus hour difference times 60: {930,1130} gives 0 + 120, while
		// {2100,230} gives 30 - 1140, and adding a day brings it to 330.
		int rtnValue = ((timespan[1] % 100) - (timespan[0] % 100)) + (((timespan[1] / 100) - (timespan[0] / 100)) * 60);
		if (timespan[1] < timespan[0]) {
			rtnValue += 24*60;
		}
		return rtnValue;
	}
	
	/**
	 * 返回画图形的类型
	 * 多图形分支
	 * @param timetype
	 * @return
	 */
	public static int getDrawType( int timetype ){
		// Collapses every K-line period from 1 to 11 into one drawing type; 0 stays 0 and any
		// other value is returned as given.
		switch (timetype) {
		case 0://分时
			timetype = 0;// 基本分时类型
			break;
		case 1://日线
		case 2://周线
		case 3://月线
		case 4://季线
		case 5://半年线
		case 6://年线
		case 7://一分钟K线
		case 8://五分钟K线
		case 9://十五分钟K线
		case 10://三十分钟K线
		case 11://60分钟
			timetype = RealImageUtil.DrawType.KL_DEFAULT;// K线基本类型
			break;
		}
		return timetype;
	}
	
	/**
	 * 计算指定字符串的长度
	 * @return
	 */
	public static int getStringWeight(String str, int fontSize) {
		// The width is truncated to an int, so a width of 52.8 pixels is reported as 52.
		paint.setTextSize(fontSize);
		return (int) paint.measureText(str);
	}
	
	/**
	 * Expects yyyyMMddHHmm-style digits: 12 or more characters give "yyyy-MM-dd HH:mm", 8 to 11
	 * give only "yyyy-MM-dd", and shorter input gives "".
	 */
	public static String formatDate(String timestamp) {
		if (RealCommonUtils.isNull(timestamp)) {
			return "";
		}
		StringBuffer sbf = new StringBuffer(16);
		if (timestamp.length() >= 12) {
			sbf.append(timestamp.substring(0, 4)).append("-")
			.append(timestamp.substring(4, 6)).append("-")
			.append(timestamp.substring(6, 8)).append(" ")
			.append(timestamp.substring(8, 10)).append(":")
			.append(timestamp.substring(10, 12));
		} else if (timestamp.length() >= 8 && timestamp.length() < 12) {
			sbf.append(timestamp.substring(0, 4)).append("-")
			.append(timestamp.substring(4, 6)).append("-")
			.append(timestamp.substring(6, 8));
		}
		return sbf.toString().trim();
	}
	
	public static String formatDate(String timestamp, int timeType) {
		if (RealCommonUtils.isNull(timestamp)) {
			return "";
		}
		StringBuffer sbf = new StringBuffer(16);
		if (timestamp.length() >= 12) {
			// timeType 0 keeps the date part and types 1 and 2 keep HH:mm; any other type, or
			// input shorter than 12 characters, yields "".
			if (timeType == 0) {
				sbf.append(timestamp.substring(0, 4)).append("-")
				.append(timestamp.substring(4, 6)).append("-")
				.append(timestamp.substring(6, 8));
			} else if (timeType == 1) {
				sbf.append(timestamp.substring(8, 10)).append(":")
				   .append(timestamp.substring(10, 12));
			} else if (timeType == 2) {
				sbf.append(timestamp.substring(8, 10)).append(":")
				   .append(timestamp.substring(10, 12));
			}
		}
		return sbf.toString().trim();
	}
	
	
	
	/**
	 * Shortens the label when it shares a prefix with klDateStr. With "/" as symbolStr, type 0
	 * prints "MM/dd" in the same year and "yyyy/MM/dd" otherwise, and type 1 prints just "MM" in
	 * the same year. Type 2 prints "HH:mm" on the same day and "MM/dd HH:mm" otherwise. Other
	 * types give "".
	 */
	public static String formatDate(String timestamp, int timeType, String symbolStr, String klDateStr) {
		if (RealCommonUtils.isNull(timestamp)) {
			return "";
		}
		StringBuffer sbf = new StringBuffer();
		if (timestamp.length() >= 12) {
			switch (timeType) {
			case 0://日线、周线
				if (isEqual(timestamp, klDateStr, 4)) {
					sbf.append(timestamp.substring(4, 6)).append(symbolStr)
					   .append(timestamp.substring(6, 8));
				} else {
					sbf.append(timestamp.substring(0, 4)).append(symbolStr)
					.append(timestamp.substring(4, 6)).append(symbolStr)
					.append(timestamp.substring(6, 8));
				}
				break;
			case 1://月线
				if (isEqual(timestamp, klDateStr, 4)) {
					sbf.append(timestamp.substring(4, 6));
				} else {
					sbf.append(timestamp.substring(0, 4)).append(symbolStr)
					.append(timestamp.substring(4, 6));
				}
				break;
			case 2://分钟线
				if (isEqual(timestamp, klDateStr, 8)) {
					sbf.append(timestamp.substring(8, 10)).append(":")
					   .append(timestamp.substring(10, 12));
				} else {
					sbf.append(timestamp.substring(4, 6)).append(symbolStr)
					.append(timestamp.substring(6, 8)).append(" ")
					.append(timestamp.substring(8, 10)).append(":")
					.append(timestamp.substring(10, 12));
				}
				break;
			}
		}
		return sbf.toString().trim();
	}
	
	/**
	 * 判断两个字符串指定位置的内容是否相等
	 * @param timestamp
	 * @param equalStr
	 * @param endIndex
	 * @return
	 */
	private static boolean isEqual(String timestamp, String equalStr, int endIndex) {
		// Compares only the first endIndex characters; a null or too-short string on either side
		// counts as different, so callers print the longer label.
		boolean found = false;
		if (timestamp != null && equalStr != null 
			&& timestamp.length() >= endIndex && equalStr.length() >= endIndex) {
			String tempTimeStr = timestamp.substring(0, endIndex);
			String tempDateStr = equalStr.substring(0, endIndex);
			if (tempTimeStr.equals(tempDateStr)) {
				found = true;
			}
		}
		return found;
	}
	
	/**
	 * 将String转换成long
	 * @param priceStr
	 * @return
	 */
	public static long getFloatToLong(String priceStr) {
		// Removes the first decimal point and parses the digits, so "12.34" gives 1234 and "12.3"
		// gives 123. The decimal count is not kept, and null-like or unparsable text returns -1.
		long result = -1;
		if (!RealCommonUtils.isNull(priceStr)) {
			int index = priceStr.indexOf(".");
			String numberStr = priceStr;
			if (index != -1) {
				numberStr = priceStr.substring(0, index) + priceStr.substring(index + 1);
			}
			try {
				result = Long.parseLong(numberStr);
			} catch (NumberFormatException e) {
				// nothing
			}
		}
		return result;
	}
	
	public static int getOver(long number) {
		int over = 0;
		// Returns 1 when the last digit is 5 or more, the round-half-up carry that
		// utilFuncLongToVol adds: 1234 gives 0 and 5678 gives 1.
		int index = (int)number % 10;
		if (index >= 5) over = 1;
		return over;
	}
	
	/**
	 * 获取画出内容在rect中间的Y
	 * 当文本的高度小于rect高度时，文本y向上移动，向下移动则会出现【垂直居中】的操作
	 * @param rect
	 * @param fontHeight
	 * @return
	 */
	public static int getInRectMidY(Rect rect, int fontHeight){
		// Gives a baseline that centres the text vertically: a rect from 0 to 40 with fontHeight
		// 20 gives 40 - 10 = 30.
		return rect.bottom - (rect.height() - fontHeight)/2;
	}
	
	/**
	 * Drawable转换为Bitmap
	 * @param drawable
	 * @return
	 */
	public static Bitmap drawable2Bitmap(Drawable drawable) {  
        // A BitmapDrawable hands back its own bitmap, and a NinePatchDrawable is rendered at its
        // intrinsic size into a new bitmap, which uses RGB_565 only when the drawable is opaque.
        // Any other drawable gives null.
        Bitmap bitmap;  
        if (drawable instanceof BitmapDrawable) {  
            bitmap = ((BitmapDrawable) drawable).getBitmap();  
        } else if (drawable instanceof NinePatchDrawable) {  
            bitmap = Bitmap  
                    .createBitmap(  
                            drawable.getIntrinsicWidth(),  
                            drawable.getIntrinsicHeight(),  
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888  
                                    : Bitmap.Config.RGB_565);  
            Canvas canvas = new Canvas(bitmap);  
            // Setting the bounds to the intrinsic size changes the caller's drawable as well, so
            // it keeps these bounds afterwards.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),  
                    drawable.getIntrinsicHeight());  
            drawable.draw(canvas);  
        } else {  
            bitmap = null;  
        }  
        return bitmap;  
    } 
	
	/**
	 * k线的类型
	 * @param klDescription
	 * @return 0:日线、周线等 1:月线 2:分钟线
	 */
	public static int getKlDescriptionType(String klDescription) {
		// Null, "日线", "周线" and any unrecognised label give 0. "月线" gives 1 and the four minute
		// periods give 2, matching the timeType cases of formatDate(String, int, String, String).
		int type = 0;
		if (klDescription != null && !"日线".equals(klDescription) && !"周线".equals(klDescription)) {
			if ("月线".equals(klDescription)) {
				type = 1;
			} else if ("5分钟".equals(klDescription)
					|| "15分钟".equals(klDescription) || "30分钟".equals(klDescription)
					|| "60分钟".equals(klDescription)) {
				type = 2;
			}
		}
		return type;
	}
	
	/**
	 * 是否正在请求更多的klData
	 */
	public static boolean isStartRequestMoreBoo = false;
	
	/**
	 * 数据是否到末尾了
	 */
	public static boolean isKLDataEndBoo = false;
	
	public final static String DPRT = "dpRT";
	public final static String STOCKRT = "stockRT";
	public final static String STOCKKL = "stockKL";
}
