package com.talrevel.stock.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.request.SearchPackage;
import com.talrevel.stock.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrevel.stock.network.Network;
import com.talrevel.stock.util.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the stock table as rows of status,innercode,stockcode,pinyin,stockname,market,weight. The
 * rows are stored in SharedPreferences joined by ';', and pyMap indexes them by first letter.
 */
public class StockBaseInfoTableUtil {

	private static int stockbaseinfotableResId = R.array.stockbaseinfotable;

	private final String saveStockFile = "StockBaseInfo_STR";
	private final String saveTimeStampFile = "StockUpdateInfo_TIMESTAMP";

	private Context context;
	/**
	 * Both statics are read directly by LocalSearchFilter, so replacing them changes what searches
	 * see.
	 */
	public static List<String> stockList = new ArrayList<String>();
	private SearchPackage updatePkg;
	private String updateString;
	private String timeStamp;
	public static Map<String, List<String>> pyMap = new HashMap<String, List<String>>();

	/**
	 * Update baseline stored whenever the table is seeded from the bundled resource.
	 */
	private final String curTimeStamp = "1463457305";

	public void init(Context context) {

		this.context = context;

		int versionCode = SharedPreferencesManager.getIntPreference(context, "save_versionCode");

		// A changed version code reseeds from the bundled table and resets the timestamp, so
		// baseline and data stay paired.
		if (CommonDataManager.VERSIONCODE != versionCode) {
			// 读取本地的股票基本信息数据表
			saveStockData(context, saveStockFile, getStockBaseInfo(getLocalStockBaseInfo()));
			timeStamp = curTimeStamp;
			// 保存此次获取的时间戳

			saveStockData(context, saveTimeStampFile, timeStamp);
			SharedPreferencesManager.putIntPreference(context, "save_versionCode", CommonDataManager.VERSIONCODE);

		} else {
			timeStamp = readStockData(context, saveTimeStampFile);
		}
		stockList = getStockBaseInfoToArrayList();
		// Also reseeds when the stored table is missing, "null" or parses to no rows.
		if (stockList == null || stockList.size() == 0) {
			// 读取本地的股票基本信息数据表
			saveStockData(context, saveStockFile, getStockBaseInfo(getLocalStockBaseInfo()));
			timeStamp = curTimeStamp;
			// 保存此次获取的时间戳

			saveStockData(context, saveTimeStampFile, timeStamp);
			SharedPreferencesManager.putIntPreference(context, "save_versionCode", CommonDataManager.VERSIONCODE);
			stockList = getStockBaseInfoToArrayList();
		}

	}

	public void updateStockBaseInfoFromService() {
		// 获取服务器要更新的股票基本数据表

		try {
			DataResolveInterfaceImpl impl = DataResolveInterfaceImpl.getInstance();
			updatePkg = (SearchPackage) impl.getRequestPackage(ActivityRequestContextFactory.createWithVersion(18, timeStamp));
			Network.processPackage(updatePkg);
			updateString = (String) updatePkg.getData();

		} catch (Exception e) {
			updateString = null;
		}
		// 更新本地stocklist中内容
		try {
			if (updateString != null && !"".equals(updateString)) {
				// An HTML or .txt response is treated as "no update".
				if (this.isHtmlStr(updateString)) {
					setPYList();
				} else {
					// getUpdateData replaces timeStamp with the server value, so the save below
					// stores the new baseline only after stockList is merged.
					List<String> tempList = getUpdateData(updateString);
					if ((tempList != null) && (tempList.size() > 0)) {
						stockList = updateLocalStockBaseInfoList(stockList, tempList);
						// Every branch calls setPYList, so pyMap is built after each update
						// attempt whether or not rows changed.
						setPYList();
						// 保存此次获取的时间戳
						saveStockData(context, saveTimeStampFile, timeStamp);
						saveStockData(context, saveStockFile, getStockBaseInfo(stockList));
					} else {
						setPYList();
					}
				}

			} else {
				setPYList();
			}
		} catch (Exception e) {
			e.printStackTrace();
			setPYList();
		}

	}

	/**
	 * 获取本地股票基本信息数据表
	 * 
	 * @return
	 */
	public List<String> getLocalStockBaseInfo() {

		return getStockBaseInfoToList(stockbaseinfotableResId);
	}

	/**
	 * 解析服务器返回的更新数据
	 * 
	 * @param updateJsonStr
	 */
	public List<String> getUpdateData(String updateJsonStr) {

		 try {
			 if (updateJsonStr != null && !"".equals(updateJsonStr)) {
				 List<String> list = new ArrayList<String>();
				 JSONObject json;
				 json = new JSONObject(updateJsonStr);
				 // timeStamp is replaced before any row is read, so it keeps the new value even if
				 // a later field fails and null is returned.
				 timeStamp = json.getString("timestamp");
				 JSONArray jsonArray = json.getJSONArray("stockdata");
				 for (int i = 0; i < jsonArray.length(); i++) {
				 JSONObject tempJson = jsonArray.getJSONObject(i);
				 StringBuffer sb = new StringBuffer();

				 // Builds a row in the stored layout, e.g. "A,100,600000,PA,Name,1,1".
				 sb.append(tempJson.getString("status")).append(",");
				 sb.append(tempJson.getString("innercode")).append(",");
				 sb.append(tempJson.getString("stockcode")).append(",");
				 sb.append(tempJson.getString("pinyin")).append(",");
				 sb.append(tempJson.getString("stockname")).append(",");
				 sb.append(tempJson.getString("market")).append(",");
				 sb.append(tempJson.getString("weight"));
				 list.add(sb.toString());
				 }
				 return list;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * 根据最新的数据源的股票信息更新当前的股票列表
	 * 
	 * @param originalList
	 *            当前本地列表数据
	 * @param updateList
	 *            更新包过来更新列表数据源
	 * @return
	 */
	public List<String> updateLocalStockBaseInfoList(List<String> originalList, List<String> updateList) {

		List<String> tempList = new ArrayList<String>();

		List<String> addAndChaList = new ArrayList<String>();

		StringBuffer delinnercodesb = new StringBuffer();
		StringBuffer chainnercodesb = new StringBuffer();

		StringBuffer tempsb = new StringBuffer();

		// 将updatelist分别放到增加和修改列表以及删除列表
		putUpdateListToSB(updateList, addAndChaList, delinnercodesb, chainnercodesb);

		if (delinnercodesb.length() == 0 && chainnercodesb.length() == 0) {
			return originalList;
		}

		// Codes are wrapped in commas so ",10," never matches inside ",100,".
		tempsb.append(",").append(delinnercodesb).append(",").append(chainnercodesb).append(",");

		int currentListLength = originalList.size();
		for (int i = 0; i < currentListLength; i++) {

			// 不用取出第一位修改标志位
			String currentListItem = originalList.get(i).toString();

			// Drops the status field and takes the innercode: "A,100,600000,..." gives ",100,".
			String curItemStr = currentListItem.substring(currentListItem.indexOf(",") + 1);
			String currentListItemInnercode = "," + curItemStr.substring(0, curItemStr.indexOf(",")).trim() + ",";

			// Rows whose innercode is deleted or changed are dropped; changed rows come back from
			// addAndChaList.
			if (tempsb.toString().indexOf(currentListItemInnercode) == -1) {
				tempList.add(originalList.get(i));
			}
		}

		if (addAndChaList != null) {
			for (int i = 0; i < addAndChaList.size(); i++) {
				String tempStock = addAndChaList.get(i);
				// 以1结尾的就在开始位置插入数据，其余的追加到后面
				if (tempStock.endsWith("1")) {
					tempList.add(0, tempStock);
				} else {
					tempList.add(tempStock);
				}
			}
		}

		originalList = tempList;

		return originalList;

	}

	/**
	 * 将Updatelist数据组装到不同的stringbuffer
	 * 
	 * @param updateList
	 * @param addAndChaList
	 * @param delinnercodesb
	 * @param chainnercodesb
	 */
	private static void putUpdateListToSB(List<String> updateList, List<String> addAndChaList,

			StringBuffer delinnercodesb, StringBuffer chainnercodesb) {

		int updateListLength = updateList.size();
		for (int i = 0; i < updateListLength; i++) {
			String tempUpdateListItem = updateList.get(i).toString().trim();
			String updateListItem = tempUpdateListItem.substring(tempUpdateListItem.indexOf(",") + 1);
			String innercode = updateListItem.substring(0, updateListItem.indexOf(","));
			// "A" rows are added, "U" rows are added once and recorded as changed, "D" rows are
			// only recorded for removal, and other prefixes are ignored.
			if (tempUpdateListItem.startsWith("A")) {
				addAndChaList.add(tempUpdateListItem);
			}
			if (tempUpdateListItem.startsWith("U")) {
				if (!addAndChaList.contains(tempUpdateListItem)) {
					addAndChaList.add(tempUpdateListItem);
				}
				chainnercodesb.append(innercode);

				// A separator is skipped only after the last update item overall, so codes may be
				// joined by doubled commas.
				if (i != updateListLength - 1) {
					chainnercodesb.append(",");
				}
			} else if (tempUpdateListItem.startsWith("D")) {
				delinnercodesb.append(innercode);
				if (i != updateListLength - 1) {
					delinnercodesb.append(",");
				}
			}

		}

		LogUtil.d("updatestocklist", "删除股票信息内码字符串：" + delinnercodesb.toString() + "修改股票信息内码字符串:" + chainnercodesb.toString());
	}

	/**
	 * 获取本地股票基本信息数据源表
	 * 
	 * @return
	 */
	public List<String> getStockBaseInfoToArrayList() {

		List<String> tempList;

		String tempStockBaseInfoString = readStockData(context, saveStockFile);
		if (tempStockBaseInfoString != null && ((!"".equals(tempStockBaseInfoString)) && (!"null".equals(tempStockBaseInfoString)))) {
			tempList = new ArrayList<String>();

			String[] tempStockBaseInfoArray = tempStockBaseInfoString.split(";");

			for (int ii = 0; ii < tempStockBaseInfoArray.length; ii++) {
				String temp = tempStockBaseInfoArray[ii].trim();
				// Weight-1 rows are moved to the front in reverse order; other rows starting with
				// "0" are dropped.
				if (temp.endsWith("1")) {
					tempList.add(0, temp);
				} else {
					if (!temp.startsWith("0")) {
						tempList.add(temp);
					}
				}

			}

		} else {
			tempList = null;
		}

		return tempList;
	}

	/*
	 * 获取源码股票信息列表
	 */
	private String getStockBaseInfo(List<String> newlList) {
		// Joins rows with ';' and skips empty ones; an empty list returns null, which
		// saveStockData ignores.
		StringBuffer sb = new StringBuffer();

		int originalListSize = newlList.size();
		String result;
		if (originalListSize > 0) {
			for (int i = 0; i < originalListSize; i++) {
				String elementStr = newlList.get(i).toString();
				if (!"".equals(elementStr)) {
					sb.append(elementStr);

					if (i != (originalListSize - 1)) {
						sb.append(";");
					}
				}
			}

			result = sb.toString();
		} else {
			result = null;
		}

		return result;

	}

	/*
	 * 是否为Html文件
	 */
	public boolean isHtmlStr(String str) {

		boolean result = false;
		// Any '<' together with "html", or any ".txt", counts as HTML.
		if ((str.startsWith("<") && (str.indexOf("html") != -1)) || (str.indexOf("<") != -1 && str.indexOf("html") != -1) || str.indexOf(".txt") != -1) {
			result = true;
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * 获取股票基本资料表
	 * 
	 * @param stockBaseInfoResName
	 * @return
	 */
	public List<String> getStockBaseInfoToList(int stockBaseInfoResName) {

		String[] tempStockBaseInfoArray = context.getResources().getStringArray(stockBaseInfoResName);
		// Arrays.asList is fixed-size: add or remove on it throws UnsupportedOperationException.
		return Arrays.asList(tempStockBaseInfoArray);
	}

	/**
	 * 根据约定的文件名字以及关键字读取保存的数据内容
	 */
	private String readStockData(Context context, String fileName) {

		// The file name doubles as the key.
		String strData = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(fileName, null);

		return strData;
	}

	/**
	 * 根据约定的文件名字以及关键字将数据流中读取的数据内容保存到文件
	 */
	private void saveStockData(Context context, String fileName, String content) {
		// Null or empty content is not written, so the previous stored value stays; commit writes
		// synchronously.
		if ((content != null) && !"".equals(content)) {
			SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = sp.edit();
			editor.putString(fileName, content);
			editor.commit();
		}
	}

	private void setPYList() {
		if (pyMap != null && stockList != null) {
			// The index is rebuilt from scratch on each call.
			pyMap.clear();
			for (int i = 0; i < stockList.size(); i++) {
				String stockStr = stockList.get(i);
				String[] datas = stockStr.split(",");
				if (datas != null && datas.length >= 4) {
					// 拼音首字母排序
					if (datas[3] != null && datas[3].length() > 0) {
						// Each '|'-separated pinyin alternative indexes the row, so "PA|PB" puts
						// the row in bucket "P" twice.
						String[] words = datas[3].split("\\|");
						for (int j = 0; j < words.length; j++) {
							if (words[j].length() > 0) {
								String word = words[j].substring(0, 1);
								setMap(word, stockStr, pyMap);
							}
						}

						// The weight is cut off so the check reads the last character of the
						// market field.
						String datasSubStr = stockStr.substring(0,stockStr.lastIndexOf(","));
						//美股
						if ((datasSubStr.endsWith("7") || datasSubStr.endsWith("8")) && datas[2] != null && datas[2].length() > 0) {
							String stock = datas[2].substring(0, 1);
							setMap(stock, stockStr, pyMap);
						}
					}
				}
			}
		}
	}

	private void setMap(String word, String stockStr, Map<String, List<String>> pyMap) {
		List<String> wordList = pyMap.get(word);
		// A bucket list is created on the first use of a letter; later rows append to it.
		if (wordList == null) {
			wordList = new ArrayList<String>();
		}
		wordList.add(stockStr);
		pyMap.put(word, wordList);
	}
}
