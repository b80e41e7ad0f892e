/*
 * Holds template text whose bracketed placeholders such as [pagesize] are collected once by
 * parseMatches, then getTargetString fills them from name/value items parsed from an XML resource.
 * parseMatches must run first, since until then the text is empty and no names are known. Output
 * that still holds any bracketed token is rejected with an exception.
 */
package com.gallenia.libs.template;

import android.content.Context;

import com.gallenia.libs.template.parser.TemplateConfigParser;
import com.gallenia.libs.template.parser.TemplateConfigParser.ConfigItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Template {
	private StringBuffer mTemplateString = new StringBuffer();
	private List<String> mLstMatches = new ArrayList<String>();
	/**
	 * Matches a bracketed run with no brackets inside; group 1 is the name, so "a [pagesize] b"
	 * yields "pagesize".
	 */
	private final String S_PATTERN = "\\[([^\\[\\]]+)\\]";

	/**
	 * 获取这个目标字符串，从类中解析，再经过模板文件顶替.
	 * 
	 * @param source
	 *            用于获取模板文件的id
	 * @return 目标字符串
	 */
	public String getTargetString(Context context, int source) {
		// 开始替换。整理表格文件。
		String targetString = mTemplateString.toString();
		TemplateConfigParser configParser = TemplateConfigParser.getInstance();
		configParser.parseFromXml(context, source);
		List<ConfigItem> list = configParser
				.getDataList(String.valueOf(source));
		for (int i = 0; i < list.size(); i++) {
			ConfigItem item = list.get(i);
			String name = item.getName();
			String value = item.getValue();
			// Items lacking a name or value are skipped, leaving their placeholder for the final
			// check to reject.
			if (value == null || name == null) {
				continue;
			}
			// [pagesize]=10
			if (mLstMatches.contains(name)) {
				// Only names found by parseMatches are replaced. The bracketed name is matched
				// literally and the value is inserted as plain text.
				targetString = targetString.replace("[" + name + "]", value);
			}
		}
		// 若还有参数未被替换，抛异常。
		Pattern patten = Pattern.compile(S_PATTERN);
		Matcher matcher = patten.matcher(targetString);
		// Any leftover [..] token fails the call, including one from a name absent in the config
		// or brackets inside an inserted value.
		if (matcher.find()) {
			throw new IllegalArgumentException(
					"some patterns has not been replaced yet!");
		}
		return targetString;
	}

	/**
	 * 解析这个模板的目标字符串，解析Matches at initial time.
	 * 
	 * @param targetString
	 *            模板文件
	 */
	public void parseMatches(String targetString) {
		mTemplateString = new StringBuffer();
		mTemplateString.append(targetString);
		Pattern patten = Pattern.compile(S_PATTERN);
		Matcher matcher = patten.matcher(targetString);
		while (matcher.find()) {
			String find = matcher.group(1);
			// Each name is stored once, in first-seen order.
			if (mLstMatches.contains(find)) {
				continue;
			}
			mLstMatches.add(find);
		}
	}
	
}
