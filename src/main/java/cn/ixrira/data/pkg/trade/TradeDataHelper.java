/*
 * Holds one trade reply as a table whose rows map field names to values, built by parseFrom from a
 * field-name array and record arrays or filled row by row through set. Alongside the rows it
 * carries response and result codes and messages, paging values, a function id, raw text,
 * name-value pairs and groups, a common key map and an extend string that setExtendData also
 * parses into a JSONObject. The number and object set overloads store String.valueOf of the value,
 * and the typed get overloads parse that text back, falling back to their default when the key is
 * absent or parsing fails.
 */
package cn.ixrira.data.pkg.trade;

import cn.ixrira.data.NameValueGroup;

import com.gallenia.libs.data.BasicNameValuePair;
import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.utils.JsonParseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TradeDataHelper {
	/**
	 * The two action codes understood by getExtendUsable(int).
	 */
	public final static int REQ_AGAIN = 0;
	public final static int REQ_CANCEL = 1;
	/* 返回结果集数据 */
	private List<Map<String, Object>> mLstData = new ArrayList<Map<String, Object>>();
	private boolean mHasMoreData = false;
	private int mFuncId = 0;
	private int mResponseCode = -1;
	private String mResponseMsg = null;
	private int mResultCode = -1;
	private String mResultMsg = null;
	private int mStartPosition = 0;

	private String mExtendData = null;
	private JSONObject mExtendJSONObject = null;
	private int mTotalCount = 0;

	private List<BasicNameValuePair> mLstPairs = new ArrayList<BasicNameValuePair>();
	private List<NameValueGroup> mLstGroups = new ArrayList<NameValueGroup>();

	/**
	 * Filled only by the constructor; later set calls change mLstData but not this array.
	 */
	private JSONArray mJsData = new JSONArray();

	/**
	 * Reply-wide values outside the rows, read back through getCommonData.
	 */
	private Map<String, Object> mCommMap = new HashMap<String, Object>();

	private String mRawData = null;

	public static TradeDataHelper create() {
		return new TradeDataHelper();
	}

	public static TradeDataHelper parseFrom(JSONArray fieldData, JSONArray recData, boolean hasMoreData) {
		return new TradeDataHelper(fieldData, recData, hasMoreData);
	}

	private TradeDataHelper() {
		// noop
	}

	private TradeDataHelper(JSONArray fieldData, JSONArray recData, boolean hasMoreData) {
		mHasMoreData = hasMoreData;
		mLstData.clear();
		// Null or empty records leave both mLstData and mJsData empty.
		if (recData != null && recData.length() > 0) {
			mJsData = JsonParseUtils.generateFromFieldAndRecords(fieldData, recData);

			int len = recData.length();
			for (int i = 0; i < len; i++) {
				try {
					Map<String, Object> data = new HashMap<String, Object>();
					JSONArray row = recData.getJSONArray(i);
					for (int j = 0; j < row.length(); j++) {
						// Column j of a record is stored under field name j as a string; a record
						// whose parsing throws is dropped whole, since data is added only after
						// its last column.
						data.put(fieldData.getString(j), row.getString(j));
					}
					mLstData.add(data);
				} catch (JSONException e) {
					Tracer.printStackTrace(e);
				}
			}
		}
	}

	public void addKVGroup(NameValueGroup group) {
		if (group == null) {
			return;
		}

		mLstGroups.add(group);
	}

	public void addKVPair(BasicNameValuePair pair) {
		if (pair == null) {
			return;
		}

		mLstPairs.add(pair);
	}

	/**
	 * 
	 * get<br>
	 * <b>功能描述：</b>获取指定索引下的键对应的值<br>
	 * <b>用法说明：</b> 1. 只获取对应表头的值<br>
	 * 2. 该类型只是一个Object 类型，其它未做转换<br>
	 * 
	 * @param index
	 * @param key
	 * @param default1
	 * 
	 * @return index 所在 Map 下对应 key 的值
	 */
	public Object get(int index, String key, Object default1) {
		// Throws IndexOutOfBoundsException when index is not an existing row; a key stored with a
		// null value returns null, not default1.
		Map<String, Object> data = mLstData.get(index);
		if (data.containsKey(key)) {
			return data.get(key);
		}
		return default1;
	}

	public String getCommonData(String key, String default1) {
		if (mCommMap.containsKey(key)) {
			// A null value comes back as the text "null".
			return String.valueOf(mCommMap.get(key));
		}
		return default1;
	}

	public List<Map<String, Object>> getData() {
		return mLstData;
	}

	public String getExtendData() {
		return mExtendData;
	}

	public JSONObject getExtendJSONObject() {
		return mExtendJSONObject;
	}

	public String getExtendUsable() {
		if (mExtendJSONObject == null) {
			return getExtendData();
		}

		// Returns only the usable entry, rebuilt as "usable*" plus its value, e.g. "a*1|usable*5"
		// gives "usable*5"; otherwise, or when the value can't be read, the raw extend string.
		if (mExtendJSONObject.has("usable")) {
			try {
				return "usable*" + mExtendJSONObject.getString("usable");
			} catch (JSONException e) {
				Tracer.printStackTrace(e);
				return getExtendData();
			}
		} else {
			return getExtendData();
		}
	}

	public int getFuncId() {
		return mFuncId;
	}

	public JSONArray getJsData() {
		return mJsData;
	}

	public List<NameValueGroup> getKVGroups() {
		return mLstGroups;
	}

	public List<BasicNameValuePair> getKVPairs() {
		return mLstPairs;
	}

	public List<String> getKeys() {
		List<String> tmp = new ArrayList<String>();
		// Keys come from the first row only, in HashMap order, which need not match the field
		// order used at construction; no rows gives an empty list.
		if (mLstData.size() > 0) {
			Map<String, Object> map = mLstData.get(0);
			Set<Entry<String, Object>> set = map.entrySet();
			for (Iterator<Entry<String, Object>> it = set.iterator(); it.hasNext();) {
				Map.Entry<String, Object> entry = it.next();

				tmp.add(entry.getKey());
			}
		}
		return tmp;
	}

	public String getRawData() {
		return mRawData;
	}

	/**
	 * 
	 * getResponseCode<br>
	 * <b>功能描述：</b> 获取返回码 <br>
	 */
	public int getResponseCode() {
		return mResponseCode;
	}

	public String getResponseMsg() {
		return mResponseMsg;
	}

	public int getResultCode() {
		return mResultCode;
	}

	public String getResultMsg() {
		return mResultMsg;
	}

	/**
	 * 
	 * getRowCount<br>
	 * <b>功能描述：</b> 返回个数<br>
	 */
	public int getRowCount() {
		return mLstData.size();
	}

	public int getStartPosition() {
		return mStartPosition;
	}

	public int getTotalCount() {
		return mTotalCount;
	}

	public boolean hasExtendData() {
		// True only for non-null, non-empty extend text.
		if (mExtendData != null && mExtendData.length() > 0) {
			return true;
		}

		return false;
	}

	public boolean hasMoreData() {
		return mHasMoreData;
	}

	public void set(int index, String key, Object v) {
		int curRowCount = getRowCount() - 1;
		// An index outside the existing rows inserts a new single-key row through List.add, which
		// accepts only 0 to rowCount: on an empty helper set(0, k, v) creates row 0, while set(5,
		// ...) or a negative index throws IndexOutOfBoundsException.
		if (index < 0 || index > curRowCount) {
			Map<String, Object> tmpData = new HashMap<String, Object>();
			tmpData.put(key, String.valueOf(v));

			mLstData.add(index, tmpData);
		} else {
			Map<String, Object> tmpData = mLstData.get(index);
			tmpData.put(key, String.valueOf(v));
		}
	}

	public void setCommonData(String key, Object v) {
		mCommMap.put(key, v);
	}

	public void setExtendData(String extendData) {
		mExtendData = extendData;
		// Keeps the raw text and its parsed form in step; the getExtendUsable methods read the
		// parsed form.
		mExtendJSONObject = parseInteractInfo(extendData);
	}

	private JSONObject parseInteractInfo(String interactInfo) {
		if (interactInfo == null || interactInfo.length() == 0) {
			return null;
		}

		JSONObject jsObj = new JSONObject();
		String[] kvPairs;
		try {
			// Splits on '|' and each piece on '*'; pieces without a value part, such as "a" or
			// "a*", are skipped, parts after the second are ignored and a repeated key keeps its
			// last value, e.g. "usable*100|msg*ok" gives {usable:"100", msg:"ok"}.
			kvPairs = interactInfo.split("\\|");

			for (int i = 0; i < kvPairs.length; i++) {
				String pair = kvPairs[i];

				if (pair == null || pair.trim().length() == 0) {
					continue;
				}

				String[] kv = pair.split("\\*");

				try {
					if (kv.length >= 2) {
						jsObj.put(kv[0], kv[1]);
					}
				} catch (JSONException e) {
					Tracer.printStackTrace(e);
				}
			}

		} catch (Exception e) {
			Tracer.printStackTrace(e);
		}

		return jsObj;
	}

	public void setFuncId(int funcId) {
		mFuncId = funcId;
	}

	public void setRawData(String rawData) {
		mRawData = rawData;
	}

	/**
	 * 
	 * setResponseCode<br>
	 * <b>功能描述：</b> 设置响应码 <br>
	 * 
	 * @param responseCode
	 */
	public void setResponseCode(int responseCode) {
		mResponseCode = responseCode;
	}

	public void setResponseMsg(String responseMsg) {
		mResponseMsg = responseMsg;
	}

	public void setResultCode(int resultCode) {
		mResultCode = resultCode;
	}

	public void setResultMsg(String resultMsg) {
		mResultMsg = resultMsg;
	}

	public void setStartPosition(int startPosition) {
		mStartPosition = startPosition;
	}

	public void setTotalCount(int totalCount) {
		mTotalCount = totalCount;
	}

	public JSONArray toDataArray(JSONArray fieldData) {
		JSONArray recData = new JSONArray();

		// Null or empty field data gives an empty array even when rows exist.
		if (fieldData == null || fieldData.length() <= 0) {
			return recData;
		}

		int fieldCount = fieldData.length();
		int len = mLstData.size();
		for (int i = 0; i < len; i++) {
			Map<String, Object> data = mLstData.get(i);
			JSONArray row = new JSONArray();
			for (int j = 0; j < fieldCount; j++) {
				try {
					// Values follow the order of fieldData; a field a row lacks contributes what
					// Map.get returns for it, null.
					row.put(data.get(fieldData.getString(j)));
				} catch (JSONException e) {
					Tracer.printStackTrace(e);
				}
			}

			recData.put(row);
		}

		return recData;
	}

	public JSONArray toHeadArray() {
		// Header order comes from getKeys, so toDataArray(toHeadArray()) yields values in the same
		// column order.
		List<String> lstKeys = getKeys();
		JSONArray head = new JSONArray();
		int len = lstKeys.size();
		for (int i = 0; i < len; i++) {
			head.put(lstKeys.get(i));
		}

		return head;
	}

	/**
	 * 
	 * get<br>
	 * <b>功能描述：</b>获取指定索引下的键对应的值<br>
	 * <b>用法说明：</b> 1. 只获取对应表头的值<br>
	 * 2. 该类型只是一个String 类型，其它未作转换 <br>
	 * 
	 * @param index
	 * @param key
	 * @param default1
	 * 
	 * @return index 所在 Map 下对应 key 的值
	 */
	public String get(int index, String key, String default1) {
		Map<String, Object> data = mLstData.get(index);
		if (data.containsKey(key)) {
			// Unlike the Object overload, a null value is returned as the text "null".
			return String.valueOf(data.get(key));
		}
		return default1;
	}

	/**
	 * 
	 * get<br>
	 * <b>功能描述：</b>获取指定索引下的键对应的值<br>
	 * <b>用法说明：</b> 1. 只获取对应表头的值<br>
	 * 2. 该类型只是一个int 类型，其它未做转换<br>
	 * 
	 * @param index
	 * @param key
	 * @param default1
	 * 
	 * @return index 所在 Map 下对应 key 的值
	 */
	public int get(int index, String key, int default1) {
		Map<String, Object> data = mLstData.get(index);

		if (data.containsKey(key)) {
			try {
				 // Non-numeric text, including "null" for a null value, is logged and default1 is
				 // returned.
				 return Integer.parseInt(String.valueOf(data.get(key)));
			} catch (NumberFormatException e) {
				Tracer.printStackTrace(e);
				return default1;
			}
		}

		return default1;
	}

	public void set(int index, String key, String v) {
		int curRowCount = getRowCount() - 1;
		if (index < 0 || index > curRowCount) {
			Map<String, Object> tmpData = new HashMap<String, Object>();
			// v is stored unconverted, so a null v stays null; the index rules are those of the
			// Object overload.
			tmpData.put(key, v);

			mLstData.add(index, tmpData);
		} else {
			Map<String, Object> tmpData = mLstData.get(index);
			tmpData.put(key, v);
		}
	}

	public void set(int index, String key, int v) {
		int curRowCount = getRowCount() - 1;
		if (index < 0 || index > curRowCount) {
			Map<String, Object> tmpData = new HashMap<String, Object>();
			tmpData.put(key, String.valueOf(v));

			mLstData.add(index, tmpData);
		} else {
			Map<String, Object> tmpData = mLstData.get(index);
			tmpData.put(key, String.valueOf(v));
		}
	}
	/**
	 * 
	 * get<br>
	 * <b>功能描述：</b>获取指定索引下的键对应的值<br>
	 * <b>用法说明：</b> 1. 只获取对应表头的值<br>
	 * 2. 该类型只是一个float 类型，其它未作转换 <br>
	 * 
	 * @param index
	 * @param key
	 * @param default1
	 * 
	 * @return index 所在 Map 下对应 key 的值
	 */
	public float get(int index, String key, float default1) {
		Map<String, Object> data = mLstData.get(index);
		if (data.containsKey(key)) {
			try {
				// Parses the stored text; unparseable text falls back to default1.
				return Float.parseFloat(String.valueOf(data.get(key)));
			} catch (NumberFormatException e) {
				Tracer.printStackTrace(e);
				return default1;
			}
		}
		return default1;
	}
	
	public void set(int index, String key, float v) {
		int curRowCount = getRowCount() - 1;
		if (index < 0 || index > curRowCount) {
			Map<String, Object> tmpData = new HashMap<String, Object>();
			tmpData.put(key, String.valueOf(v));

			mLstData.add(index, tmpData);
		} else {
			Map<String, Object> tmpData = mLstData.get(index);
			tmpData.put(key, String.valueOf(v));
		}
	}
	
	/**
	 * 
	 * get<br>
	 * <b>功能描述：</b>获取指定索引下的键对应的值<br>
	 * <b>用法说明：</b> 1. 只获取对应表头的值<br>
	 * 2. 该类型只是一个double 类型，其它未作转换 <br>
	 * 
	 * @param index
	 * @param key
	 * @param default1
	 * 
	 * @return index 所在 Map 下对应 key 的值
	 */
	public double get(int index, String key, double default1) {
		Map<String, Object> data = mLstData.get(index);
		if (data.containsKey(key)) {
			try {
				// Parses the stored text; unparseable text falls back to default1.
				return Double.parseDouble(String.valueOf(data.get(key)));
			} catch (NumberFormatException e) {
				Tracer.printStackTrace(e);
				return default1;
			}
		}
		return default1;
	}
	
	public void set(int index, String key, double v) {
		int curRowCount = getRowCount() - 1;
		if (index < 0 || index > curRowCount) {
			Map<String, Object> tmpData = new HashMap<String, Object>();
			tmpData.put(key, String.valueOf(v));

			mLstData.add(index, tmpData);
		} else {
			Map<String, Object> tmpData = mLstData.get(index);
			tmpData.put(key, String.valueOf(v));
		}
	}

	/**
	 * Shorthand for row 0; on an empty helper this creates the first row.
	 */
	public void set(String key, Object v) {
		set(0, key, v);
	}

	public void set(String key, String v) {
		set(0, key, v);
	}

	public void set(String key, int v) {
		set(0, key, v);
	}

	/**
	 * <b>Description:</b> 在扩展数据后附加交互动作<br>
	 * @param action 交互动作
	 * @return
	 */
	public String getExtendUsable(int action) {
		String strAction = "";
		String strExtend = "";
		// Builds the same prefix as getExtendUsable() before adding the action.
		if (mExtendJSONObject == null) {
			strExtend = getExtendData();
		} else if (mExtendJSONObject.has("usable")) {
			try {
				strExtend = "usable*" + mExtendJSONObject.getString("usable");
			} catch (JSONException e) {
				Tracer.printStackTrace(e);
				strExtend = getExtendData();
			}
		} else {
			strExtend = getExtendData();
		}
		switch (action) {
		case REQ_AGAIN:
			strAction = "action=req_again";
			break;
		case REQ_CANCEL:
			strAction = "action=req_cancel";
			break;
		default:
			break;
		}
		// The action text is appended with no separator, e.g. "usable*5" with REQ_CANCEL gives
		// "usable*5action=req_cancel"; any other action appends nothing.
		return strExtend + strAction;
	}

	public void set(String key, float v) {
		set(0, key, v);
	}

	public void set(String key, double v) {
		set(0, key, v);
	}
}
