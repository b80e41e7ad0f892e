/*
 * Keeps the chart indicator parameters in static maps keyed by the TARGET_* numbers, and saves
 * them to and restores them from a private SharedPreferences file. initTargetData fills the
 * defaults, the working values, the per-parameter limits and the info labels. readTargetData then
 * overwrites the working values and four screen indexes with whatever was saved, and
 * saveTargetData writes them back. Values are held as strings, so callers parse them as needed.
 * All state is static and shared by every caller in the process.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 技术指标的参数设置管理
 */

public class TargetManager {


    /**
     * These numbers are the keys of the maps below and, as text, the SharedPreferences keys in
     * saveTargetData. TARGET_VOL (2) has no entry in any of the maps, so get(TARGET_VOL) returns
     * null.
     */
    public static final int TARGET_MA = 0;  // 均线
    public static final int TARGET_BOLL = 1; // 布林通道
    public static final int TARGET_VOL = 2; // 成交量
    public static final int TARGET_MACD = 3; // 移动平均线
    public static final int TARGET_KDJ = 4; // 随机指标
    public static final int TARGET_RSI = 5; // 相对强弱指标
    public static final int TARGET_BIAS = 6; // 乖离率
    public static final int TARGET_CCI = 7; // 顺势指标
    public static int TARGET_SET_INDEX; // 技术指标设置索引

    /**
     * KL_INDEX starts at 4, CFQ_INDEX at 2, and the header and footer indexes at 0. readTargetData
     * replaces each one only when a saved value of zero or more exists.
     */
    public static int KL_INDEX = 4; // 技术指标中K线图类型的索引
    public static int TARGET_FOOTER_INDEX; // 副图指标索引
    public static int TARGET_HEADER_INDEX; // 主图指标索引
    public static int CFQ_INDEX = 2; // 技术指标中的除权除息索引

    /**
     * 各个技术指标的名称
     */
    public static final String[] TARGET_STR = {"MA(均线)", "BOLL(布林通道)", "VOL(成交量)",
            "MACD(移动平均线)", "KDJ(随机指标)", "RSI(相对强弱指标)", "BIAS(乖离率)",
            "CCI(顺势指标)"};

    /**
     * Each indicator has one {min, max} pair per parameter, in the same order as its target_value
     * array; for example, each of MA's three periods ranges from 1 to 240.
     */
    public static Map<Integer, String[][]> target_maxmin = new HashMap<Integer, String[][]>();// 指标项最大值和最小值
    public static Map<Integer, String[]> target_default = new HashMap<Integer, String[]>();// 指标项默认值
    /**
     * splitTargetStr writes into these arrays in place. target_default stays untouched because
     * getDefaultValue builds new arrays for each map.
     */
    public static Map<Integer, String[]> target_value = new HashMap<Integer, String[]>(); // 指标项实际参数值
    /**
     * Labels per parameter, in the same order as the values: BOLL has two, MACD three and CCI one.
     */
    public static Map<Integer, String[]> target_info = new HashMap<Integer, String[]>(); // 指标项说明

    /**
     * 是否显示指标信息
     */
    public static boolean isShowInfo(int target) {
        // Matches the three keys that initTargetData puts into target_info.
        return target == TARGET_BOLL || target == TARGET_MACD || target == TARGET_CCI;
    }

    /**
     * 初始化技术指标数据
     */
    public static void initTargetData() {
        // Each map is recreated only if null and is then cleared. Repeated calls therefore reset
        // all four maps to their built-in contents and discard any values read from storage.
        if (target_default == null) {
            target_default = new HashMap<Integer, String[]>();
        }
        target_default.clear();
        getDefaultValue(target_default);

        if (target_value == null) {
            target_value = new HashMap<Integer, String[]>();
        }
        target_value.clear();
        // This must run before readTargetData, because splitTargetStr copies into the arrays
        // placed here and has nothing to write into otherwise.
        getDefaultValue(target_value);

        if (target_maxmin == null) {
            target_maxmin = new HashMap<Integer, String[][]>();
        }
        target_maxmin.clear();
        // 设置指标最小值和最大值
        // 均线
        String[][] target_info_ma = {{"1", "240"}, {"1", "240"},
                {"1", "240"}};
        // BOLL(布林通道)
        String[][] target_info_boll = {{"5", "100"}, {"1", " 10"}};
        // MACD(移动平均线)
        String[][] target_info_macd = {{"5 ", "40"}, {"10", "100"}, {"2 ", "40"}};
        // KDJ(随机指标)
        String[][] target_info_kdj = {{"1", "100"}, {"2", " 40"}, {"2", " 40"}};
        // RSI(相对强弱指标)
        String[][] target_info_rsi = {{"2", "100"}, {"2", "100"}, {"2", "100"}};
        // BIAS(乖离率)
        String[][] target_info_bias = {{"2", "100"}, {"2", "100"},
                {"2", "100"}};
        // CCI(顺势指标)
        String[][] target_info_cci = {{"2", "100"}};
        // VOL gets no limits. BOLL has two pairs and CCI one, matching the lengths of their
        // default arrays.
        target_maxmin.put(TARGET_MA, target_info_ma);
        target_maxmin.put(TARGET_BOLL, target_info_boll);
        target_maxmin.put(TARGET_MACD, target_info_macd);
        target_maxmin.put(TARGET_KDJ, target_info_kdj);
        target_maxmin.put(TARGET_RSI, target_info_rsi);
        target_maxmin.put(TARGET_BIAS, target_info_bias);
        target_maxmin.put(TARGET_CCI, target_info_cci);

        if (target_info == null) {
            target_info = new HashMap<Integer, String[]>();
        }
        target_info.clear();

        String[] target_info_boll_temp = {"标准差", "宽度    "};
        String[] target_info_macd_temp = {"短期", "长期", "  M   "};
        String[] target_info_cci_temp = {"N "};

        target_info.put(TARGET_BOLL, target_info_boll_temp);
        target_info.put(TARGET_MACD, target_info_macd_temp);
        target_info.put(TARGET_CCI, target_info_cci_temp);

    }

    /**
     * 设置技术指标的默认值
     */
    private static void getDefaultValue(Map<Integer, String[]> tempValue) {
        // Defaults are one string per parameter; for example, MACD is 12, 26, 9.
        String[] target_default_ma = {"5", "10", "20"};
        String[] target_default_boll = {"26", "2"};
        String[] target_default_macd = {"12", "26", "9"};
        String[] target_default_kdj = {"9", "3", "3"};
        String[] target_default_rsi = {"6", "12", "24"};
        String[] target_default_bias = {"6", "12", "24"};
        String[] target_default_cci = {"14"};

        tempValue.put(TARGET_MA, target_default_ma);
        tempValue.put(TARGET_BOLL, target_default_boll);
        tempValue.put(TARGET_MACD, target_default_macd);
        tempValue.put(TARGET_KDJ, target_default_kdj);
        tempValue.put(TARGET_RSI, target_default_rsi);
        tempValue.put(TARGET_BIAS, target_default_bias);
        tempValue.put(TARGET_CCI, target_default_cci);
    }

    /**
     * 获取保存在本地的技术指标参数字符串
     */
    private static String getTargetStr(String[] targetValues) {
        // A missing map entry gives null here, and saveTargetData passes that straight to
        // putString.
        if (targetValues == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        try {
            int len = targetValues.length;
            // Joins with commas and no trailing comma: {"12", "26", "9"} becomes "12,26,9", and an
            // empty array gives an empty string.
            for (int i = 0; i < len; i++) {
                sb.append(targetValues[i]);
                if (i < len - 1) {
                    sb.append(",");
                }
            }
        } catch (Exception e) {

        }

        return sb.toString();
    }

    /**
     * 将本地保存的技术指标参数字符串反解析到内存中
     */
    public static void splitTargetStr(String targetStr, int key) {
        // A null or empty string means nothing was saved for this key, so the values already in
        // memory stay.
        if (targetStr == null || "".equals(targetStr)) {
            return;
        }
        try {
            // Parts are copied by position into the existing array, so a saved "5,10" over MA's
            // {"5","10","20"} keeps "20". If there are more parts than slots, or the key has no
            // array, the exception is caught and printed, and any slots already copied stay
            // changed.
            String[] targetStrs = targetStr.split(",");
            String[] tempTargets = target_value.get(key);
            for (int i = 0; i < targetStrs.length; i++) {
                tempTargets[i] = targetStrs[i];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private final static String TARGET_SAVE = "target_save";

    /**
     * 保存
     */
    public static void saveTargetData(Context context) {
        // The file is named "target_save". Indicator strings are stored under their TARGET_*
        // number as text, for example "3" for MACD, alongside four int keys for the indexes.
        SharedPreferences sp = context.getSharedPreferences(TARGET_SAVE,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(TARGET_MA + "", getTargetStr(target_value.get(TARGET_MA)));
        editor.putString(TARGET_BOLL + "", getTargetStr(target_value.get(TARGET_BOLL)));
        editor.putString(TARGET_MACD + "", getTargetStr(target_value.get(TARGET_MACD)));
        editor.putString(TARGET_KDJ + "", getTargetStr(target_value.get(TARGET_KDJ)));
        editor.putString(TARGET_RSI + "", getTargetStr(target_value.get(TARGET_RSI)));
        editor.putString(TARGET_BIAS + "", getTargetStr(target_value.get(TARGET_BIAS)));
        editor.putString(TARGET_CCI + "", getTargetStr(target_value.get(TARGET_CCI)));
        editor.putInt("targetKL", KL_INDEX);
        editor.putInt("targetFooter", TARGET_FOOTER_INDEX);
        editor.putInt("targetHeader", TARGET_HEADER_INDEX);
        editor.putInt("targetCFQ", CFQ_INDEX);
        // commit writes synchronously on the calling thread, and its boolean result is not
        // checked.
        editor.commit();
    }

    @SuppressWarnings("static-access")
    public static void readTargetData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(TARGET_SAVE,
                Context.MODE_PRIVATE);
        String targetStrMA = sp.getString(TARGET_MA + "", "");
        String targetStrBOLL = sp.getString(TARGET_BOLL + "", "");
        String targetStrMACD = sp.getString(TARGET_MACD + "", "");
        String targetStrKDJ = sp.getString(TARGET_KDJ + "", "");
        String targetStrRSI = sp.getString(TARGET_RSI + "", "");
        String targetStrBIAS = sp.getString(TARGET_BIAS + "", "");
        String targetStrCCI = sp.getString(TARGET_CCI + "", "");
        // -1 marks a missing int key, so only saved values of zero or more replace the in-memory
        // values.
        int saveKL = sp.getInt("targetKL", -1);
        int footerIndex = sp.getInt("targetFooter", -1);
        int headerIndex = sp.getInt("targetHeader", -1);
        int cfqIndex = sp.getInt("targetCFQ", -1);

        if (saveKL >= 0) {
            KL_INDEX = saveKL;
        }
        if (footerIndex >= 0) {
            TARGET_FOOTER_INDEX = footerIndex;
        }
        if (headerIndex >= 0) {
            TARGET_HEADER_INDEX = headerIndex;
        }
        if (cfqIndex >= 0) {
            CFQ_INDEX = cfqIndex;
        }

        splitTargetStr(targetStrMA, TARGET_MA);
        splitTargetStr(targetStrBOLL, TARGET_BOLL);
        splitTargetStr(targetStrMACD, TARGET_MACD);
        splitTargetStr(targetStrKDJ, TARGET_KDJ);
        splitTargetStr(targetStrRSI, TARGET_RSI);
        splitTargetStr(targetStrBIAS, TARGET_BIAS);
        splitTargetStr(targetStrCCI, TARGET_CCI);
    }
}
