package com.talrevel.stock.data.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the saved code lists (my stocks, collects): the lists are kept in SharedPreferences as
 * one comma-separated string, the same form the requests send.
 */
public class CollectRecordBase {

    /** {"A","B","C"} becomes "A,B,C"; null or empty gives "". */
    protected static String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(",");
                }
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    /** "A,B,C" becomes {"A","B","C"}; empty entries are dropped and null or "" gives an empty list. */
    protected static List<String> stringToList(String str) {
        List<String> list = new ArrayList<>();
        if (str != null && str.length() > 0) {
            for (String item : str.split(",")) {
                if (item.length() > 0) {
                    list.add(item);
                }
            }
        }
        return list;
    }
}
