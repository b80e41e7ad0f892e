/*
 * Shared helpers for subclasses to store string lists as one comma-joined string and split it
 * back. A stored list rebuilds to the same entries only when no entry contains a comma.
 */
package com.talrevel.stock.data.manager;

import java.util.ArrayList;
import java.util.List;

public class DataManager {
    protected final static String splitStr = ",";
    protected final static String splitStr_semicolon = ";";

    protected static String getListStr(List<String> dataList) {
        String result;
        // Both a null and an empty list give "", and no separator follows the last entry: [a, b]
        // gives "a,b".
        if (dataList == null) {
            result = "";
        } else {
            StringBuffer sb = new StringBuffer();
            int listSize = dataList.size();
            for (int i = 0; i < listSize; i++) {
                sb.append(dataList.get(i));
                if (i != listSize - 1) {
                    sb.append(splitStr);
                }
            }
            result = sb.toString();
        }
        return result;
    }

    protected static List<String> getList(String listStr) {
        List<String> tempList;
        // Null or "" gives null rather than an empty list; String.split drops trailing empty
        // pieces, so "a,,b," gives [a, "", b].
        if (listStr == null || "".equals(listStr)) {
            tempList = null;
        } else {
            String[] datas = listStr.split(splitStr);
            tempList = new ArrayList<String>();
            for (int i = 0; i < datas.length; i++) {
                tempList.add(datas[i]);
            }
        }
        return tempList;
    }

}
