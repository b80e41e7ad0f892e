package com.talrevel.stock.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeTool {
	
	

	
	/**
	 * 把字符串格式的日期转成时间戳
	 * @param strTime
	 * @return
	 */
	public static Long getTimeStamp(String strTime) {
		// Input must match yyyy-MM-dd HH:mm:ss and is read in the device's default time zone; the
		// result is epoch milliseconds.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(strTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long timeStamp = date.getTime();
		return timeStamp;
	}
	
	/**
	 * 把时间戳转成日期
	 * @param timeStamp
	 * @return
	 */
	public static Date getDate(Long timeStamp){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		// Formatting and re-parsing truncates to whole seconds: 1000500 ms gives a Date of 1000000
		// ms.
		String d = format.format(timeStamp);
		Date date = null;
		try {
			date = format.parse(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
		
	}
	
	/**
	 * Gives MM-dd HH:mm with zero padding, e.g. 3 March 9:05 becomes "03-03 09:05", or "--" when
	 * no date is produced.
	 */
	public static String getMonthDateStr(Long timeStamp) {
		Date date = getDate(timeStamp);
		String strDate = "--";
		if (date != null) {
			String strMonth = (date.getMonth() + 1) < 10 ? "0"
					+ (date.getMonth() + 1) : "" + (date.getMonth() + 1);
			String strDay = date.getDate() < 10 ? "0" + date.getDate() : ""
					+ date.getDate();
			String strHour = (date.getHours()) < 10 ? "0"
					+ (date.getHours()) : "" + (date.getHours());
			String strMin = (date.getMinutes()) < 10 ? "0"
					+ (date.getMinutes()) : "" + (date.getMinutes());

			strDate = strMonth + "-" + strDay + " " + strHour +":" + strMin;
		}
		return strDate;
		
	}

	/**
	 * 转换倒计时
	 * @param leasttime
	 * @return
	 */
	public static String getFormatMillis(int tickTimeFlag, long leasttime) {
		// Splits leasttime into days, hours, minutes and seconds, e.g. 90061000 ms is 1 day, 1 h,
		// 1 min, 1 s.
		String strTime = "";
		//天数
		long day = leasttime / (24 * 60 * 60 * 1000);
		//小时
		long hour = (leasttime - day * (24 * 60 * 60 * 1000))
				/ (60 * 60 * 1000);
		//分钟
		long minutes = (leasttime - day * (24 * 60 * 60 * 1000) - hour
				* (60 * 60 * 1000)) / (60 * 1000);
		//秒
		long seconds = (leasttime - day * (24 * 60 * 60 * 1000) - hour
				* (60 * 60 * 1000) - minutes * (60 * 1000)) / 1000;
		// -1 shows the absolute start time now + leasttime, 1 shows a countdown, and any other
		// flag returns an empty string.
		if(tickTimeFlag==-1){//没开始，默认显示开抢时间
			long startTime=leasttime+System.currentTimeMillis();
			Date date=DateTimeTool.getDate(startTime);
			if(leasttime>=day){
				strTime=(date.getMonth()+1)+"-"+date.getDate()+" "+date.getHours()+":"+date.getMinutes()+" 开抢  ";
			}else{
				strTime=" "+date.getHours()+":"+date.getMinutes()+" 开抢  ";
			}
		}else if (tickTimeFlag==1) {//进行中显示倒计时
			// The countdown is padded to HH:mm:ss, e.g. 3725000 ms gives "01:02:05".
			String strHour = (hour + 24 * day) < 10 ? "0" + (hour + 24 * day)
					: "" + (hour + 24 * day);
			String strMin = minutes < 10 ? "0" + minutes + ""
					: minutes + "";
			String strSec = seconds < 10 ? "0" + seconds + ""
					: seconds + "";
			if (day >= 1) {//大于一天，显示天数
				strTime = day + " 天  ";
			} else {
				strTime = strHour + ":" + strMin + ":" + strSec + "  ";
			}
		}
		return strTime;
	}

}
