/*
 * Sorts site maps in ascending order of their time_val entry, a decimal string parsed to long.
 */
package cn.ixrira.data;

import java.util.Comparator;
import java.util.Map;

/**
 * 站点排序比较器
 */
public class SiteComparator implements Comparator<Map<String, Object>> {

    @Override
    public int compare(Map<String, Object> stSiteInfo, Map<String, Object> ndSiteInfo) {
        String ltVal = (String) stSiteInfo.get("time_val");
        String gtVal = (String) ndSiteInfo.get("time_val");

        // For example, 85 against 120 gives -1; a missing or non-numeric value throws.
        long ltTime = Long.parseLong(ltVal);
        long gtTime = Long.parseLong(gtVal);
        if (ltTime > gtTime) return 1;
        if (ltTime < gtTime) return -1;

        return 0;
    }

}
