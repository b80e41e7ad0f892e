/*
 * String helpers for timestamps. getDate reformats a compact yyyyMMddHHmm value, getDateString
 * keeps only the part before the first space, and getTradeTime cuts out the text between the first
 * "-" and the last ":".
 */
package com.nortavo.trade;

public class RealTimeDataTools {
	
	public static String getDate(String timeStr){
		String timeValue = "";
		if(timeStr == null || "".equals(timeStr))
			return timeValue;
		int strSize = timeStr.length();
		StringBuffer buffer = new StringBuffer();
		int startIdx = 8;
		// Input shorter than 12 characters produces an empty string, and characters after the
		// twelfth are ignored; "yyyyMMddHHmm" becomes "yyyy-MM-dd HH:mm".
		if(strSize >= 12){
			// YYYYMMddHHmm
			buffer.append(timeStr.substring(startIdx-8, startIdx-4));
			buffer.append("-");
			buffer.append(timeStr.substring(startIdx-4, startIdx-2));
			buffer.append("-");
			buffer.append(timeStr.substring(startIdx-2, startIdx));
			if(strSize >= 12){
				buffer.append(" ");
				buffer.append(timeStr.substring(startIdx, startIdx + 2));
				buffer.append(":");
				buffer.append(timeStr.substring(startIdx + 2, startIdx + 4));
			}
		}
		return buffer.toString();
	}
	
	/**
	 * 去掉日期后面的时间
	 * @param dataString
	 * @return
	 */
	public static String getDateString(String dataString){
		if(RealCommonUtils.isNull(dataString))
			return "";
		String temp = dataString.toString();
		int index = dataString.indexOf(" ");
		// The string is returned unchanged when there is no space or the space is the first
		// character.
		if(index > 0){
			temp = dataString.substring(0, index);
		}
		return temp;
	}
	
	/**
	 * 获取交易时间：截取第一个“-”之后到最后一个“:”之前的部分
	 * @param dataTime
	 * @return
	 */
	public static String getTradeTime(String dataTime){
		if(RealCommonUtils.isNull(dataTime))
			return "";
		String temp = dataTime.toString();
		int firstIndex = dataTime.indexOf("-");
		int secondIndex = dataTime.lastIndexOf(":");
		// For "yyyy-MM-dd HH:mm:ss" the result is "MM-dd HH:mm"; the input is returned unchanged
		// when there is no "-" after the first character or no ":" after it.
		if(firstIndex > 0 && secondIndex > firstIndex){
			temp = dataTime.substring(firstIndex + 1, secondIndex);
		}
		return temp;
	}
}
