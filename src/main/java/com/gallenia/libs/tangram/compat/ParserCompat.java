/*
 * Turns a numeric resource reference such as "@123" into a named reference by reading the
 * resource's value string; text without "@", or already containing "/", comes back unchanged.
 */
package com.gallenia.libs.tangram.compat;

import android.content.Context;
import android.util.TypedValue;

/**
 * 数据类型兼容处理工具.
 * <p>
 * 这个类的作用是将某种数据类型处理成另一种数据类型，以便使用该值来进行其它相关操作
 * </p>
 */
public class ParserCompat {
	public static String filterAttrForResource(Context context , String attr){
		String rtn = attr;
		if(attr.contains("@")){
			if(attr.contains("/")){
				//包含”／“说明已经是转换后的形式
				return attr ;
			}
			
			//获取字符串
			String valueId = attr.substring(1);//去掉@符号
			// Everything after the first character must be a decimal integer, or parseInt throws
			// NumberFormatException.
			int rid = Integer.parseInt(valueId);
			TypedValue tmp = new TypedValue();
			context.getResources().getValue(rid , tmp , false);
            rtn = tmp.coerceToString().toString();
            int begin = rtn.indexOf("/");
            int end = rtn.lastIndexOf(".");
            // A value string "res/drawable/icon.png" keeps the text between the first slash and
            // the last dot, giving "@drawable/icon"; without both characters the raw string is
            // returned with no "@".
            if(begin != -1 && end != -1){
            	rtn = "@"+rtn.substring(begin+1, end); 
            }
		}
		return rtn;
	}
}
