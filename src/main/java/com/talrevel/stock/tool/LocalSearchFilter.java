package com.talrevel.stock.tool;

import com.talrevel.stock.data.entity.MarketComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LocalSearchFilter {
	/**
	 * 是否为字母
	 * @param findStr
	 * @return
	 */
	private static boolean isWord(String findStr) {
		if (CommonUtils.isNull(findStr)) {
			return false;
		} else {
			String regEx = "[a-zA-Z]+";

			Pattern pattern = Pattern.compile(regEx);
			Matcher matcher = pattern.matcher(findStr);
			return matcher.matches();
		}
	}

	/**
	 * Wraps the text in commas so it matches only a whole comma-delimited field, e.g. "PA" becomes
	 * ",PA,".
	 */
	private static String getSText(String text) {
		StringBuffer sb = new StringBuffer();
		sb.append(",");
		sb.append(text);
		sb.append(",");
		return sb.toString();
	}

	/**
	 * 根据关键字查询匹配的股票并返回
	 * 
	 * @param text
	 *            关键字
	 * @return
	 */
	public static List<String> filter(List<String> str, String text,
			int nDefaultSize) {

		List<String> allList = new ArrayList<String>();
		int l;
		int i;
		String stockBaseInfo;
		String tempStock;
		String tempstockBaseInfo;

		List<String> tempList = new ArrayList<String>();
		List<String> qzList = new ArrayList<String>();

		// The keyword is uppercased, and stored fields are uppercased before matching too.
		String sTextDId = text.toUpperCase();
		boolean word = isWord(sTextDId);
		String stext = getSText(sTextDId);

		if (word && StockBaseInfoTableUtil.pyMap != null
				&& StockBaseInfoTableUtil.pyMap.size() > 0) {//关键字为字母且拼音表不为空时按首字母查询

			if (CommonUtils.isNull(sTextDId)) return allList;
			// Only the first letter picks the pyMap bucket; the full keyword is matched inside it.
			String sWord = sTextDId.substring(0, 1);
			//读取相同首字母的股票集合
			List<String> pyList = StockBaseInfoTableUtil.pyMap.get(sWord);
			if (pyList == null) return allList;
			l = pyList.size();

			//通过首字母
			for (i = 0; i < l; i++) {
				//查询到的数据超过指定条数直接返回
				if (allList.size() > nDefaultSize) break;
				tempStock = pyList.get(i).toString();
				// This drops a one-character status and the trailing weight:
				// "A,100,600000,PA,Name,1,1" gives "100,600000,PA,Name,1", and the next step gives
				// ",600000,PA,Name".
				stockBaseInfo = tempStock.substring(2,
						tempStock.lastIndexOf(","));
				tempstockBaseInfo = stockBaseInfo.substring(
						stockBaseInfo.indexOf(","),
						stockBaseInfo.lastIndexOf(",")).toUpperCase();
				// The first pass takes exact matches only: a whole field, or one '|'-separated
				// pinyin alternative. The contains checks absorb repeated bucket entries.
				if (tempstockBaseInfo.indexOf(stext) != -1
						|| tempstockBaseInfo.indexOf("|" + sTextDId + ",") != -1
						|| tempstockBaseInfo.indexOf("," + sTextDId + "|") != -1) {
						if (!allList.contains(stockBaseInfo)) {
							allList.add(stockBaseInfo);
						}
						if (!tempList.contains(stockBaseInfo)) {
							tempList.add(stockBaseInfo);
						}
				}
			}

			//通过第一个拼音,市场分类表单
			for (i = 0; i < l; i++) {
				//查询到的数据超过指定条数直接返回
				if (allList.size() > nDefaultSize) break;
				tempStock = pyList.get(i).toString();
				stockBaseInfo = tempStock.substring(2,
						tempStock.lastIndexOf(","));
				tempstockBaseInfo = stockBaseInfo.substring(
						stockBaseInfo.indexOf(","),
						stockBaseInfo.lastIndexOf(",")).toUpperCase();
				// The second pass takes prefix matches of any field or pinyin alternative.
				// Weight-1 rows go to qzList unless they already matched exactly.
				if (tempstockBaseInfo.indexOf("," + sTextDId) != -1
						|| tempstockBaseInfo.indexOf("|" + sTextDId) != -1) {
						if (!allList.contains(stockBaseInfo)) {
							allList.add(stockBaseInfo);
						}
						if (tempStock.endsWith("1")
								&& !tempList.contains(stockBaseInfo)
								&& !qzList.contains(stockBaseInfo)) {
							qzList.add(stockBaseInfo);
						}
				}
			}

		} else {

			int lAll = str.size();
			int j;
			//全文搜索
			for (j = 0; j < lAll; j++) {
				//查询到的数据超过指定条数直接返回
				if (allList.size() > nDefaultSize) break;
				tempStock = str.get(j).toString();
				stockBaseInfo = tempStock.substring(2,
						tempStock.lastIndexOf(","));
				tempstockBaseInfo = stockBaseInfo.substring(
						stockBaseInfo.indexOf(","),
						stockBaseInfo.lastIndexOf(",")).toUpperCase();
				// Full-text mode matches the keyword anywhere in the fields; whole-field hits go
				// to tempList and other weight-1 hits to qzList.
				if (tempstockBaseInfo.indexOf(sTextDId) != -1) {
					allList.add(stockBaseInfo);
					if (tempstockBaseInfo.indexOf(stext) != -1) {
						tempList.add(stockBaseInfo);
					} else {

						if (tempStock.endsWith("1")) {
							qzList.add(stockBaseInfo);
						}

					}
				}

			}

		}
		if (qzList.size() > 0) {
			tempList.addAll(qzList);
		}
		MarketComparator mComparator = new MarketComparator(0);
		// Everything is sorted first, then exact matches followed by weight-1 prefix matches are
		// moved to the front in the order they were found.
		Collections.sort(allList, mComparator);

		// 将前面部分的合约放到最前面
		if (tempList.size() > 0) {
			allList.removeAll(tempList);
			allList.addAll(0, tempList);
		}

		return allList;

	}

}
