/*
 * Keeps the chart indicator settings in static state: which indicators are selected, and the
 * parameter values for each indicator, indexed by the INDEX_ constants. resetParams must run
 * first, because it fills targetParams with fresh default arrays that loadTargets then overwrites
 * in place from SharedPreferences. saveTargets writes the same keys back as comma-joined strings,
 * and callers read and write the maps directly.
 */
package com.norsatra.base.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class IndicatorSettings {

    /**
     * These defaults stay in use until loadTargets finds a stored value of 0 or more;
     * reservedTarget is neither loaded nor saved.
     */
    public static int klTarget = 4;
    public static int headerTarget = 0;
    public static int footerTarget = 2;
    public static int reservedTarget = 0;
    public static int fuQuanTarget = 2;

    private static final String PREFS_NAME = "target_save";

    /**
     * These are also the map keys and, as text, the preference keys "0" to "7"; INDEX_VOL has no
     * parameters, so no map holds key 2.
     */
    public static final int INDEX_MA = 0;
    public static final int INDEX_BOLL = 1;
    public static final int INDEX_VOL = 2;
    public static final int INDEX_MACD = 3;
    public static final int INDEX_KDJ = 4;
    public static final int INDEX_RSI = 5;
    public static final int INDEX_BIAS = 6;
    public static final int INDEX_CCI = 7;

    public static final String ANIMATION_PREFS_NAME = "market_image_animation";

    /**
     * Display names in INDEX_ order, so INDICATOR_NAMES[INDEX_KDJ] is the KDJ entry.
     */
    public static final String[] INDICATOR_NAMES = {"MA(均线)", "BOLL(布林通道)", "VOL(成交量)", "MACD(移动平均线)",
            "KDJ(随机指标)", "RSI(相对强弱指标)", "BIAS(乖离率)", "CCI(顺势指标)"};

    /**
     * One two-string pair per parameter, in the same order as that indicator's default values.
     */
    public static Map<Integer, String[][]> paramPairs = new HashMap<Integer, String[][]>();
    public static Map<Integer, String[]> defaultParams = new HashMap<Integer, String[]>();
    /**
     * Current values; parseTargets overwrites entries of these arrays in place, so they must not
     * be shared with defaultParams.
     */
    public static Map<Integer, String[]> targetParams = new HashMap<Integer, String[]>();

    /**
     * Only BOLL, MACD and CCI get labels, matching hasParamLabels.
     */
    public static Map<Integer, String[]> paramLabels = new HashMap<Integer, String[]>();

    /**
     * Set to true by checkFirstLaunch when the animation preference "init" is missing or 0, and
     * never set back to false in this class.
     */
    public static boolean firstLaunch = false;

    /**
     * Builds new arrays on every call, so defaultParams and targetParams, filled by two separate
     * calls, never share an array.
     */
    private static void fillDefaultParams(Map<Integer, String[]> tempValue) {
        String[] ma = {"5","10","20"};
        String[] boll = {"26","2"};
        String[] macd = {"12","26","9"};
        String[] kdj = {"9","3","3"};
        String[] rsi = {"6","12","24"};
        String[] bias = {"6","12","24"};
        String[] cci ={"14"};

        tempValue.put(INDEX_MA, ma);
        tempValue.put(INDEX_BOLL, boll);
        tempValue.put(INDEX_MACD, macd);
        tempValue.put(INDEX_KDJ, kdj);
        tempValue.put(INDEX_RSI, rsi);
        tempValue.put(INDEX_BIAS, bias);
        tempValue.put(INDEX_CCI, cci);
    }

    /**
     * Example: {"5","10","20"} becomes "5,10,20"; an empty array gives "", and null gives null.
     */
    private static String joinValues(String[] targetValues) {
        if (targetValues == null) {
            return null;
        }

        StringBuffer buffer = new StringBuffer();
        try {
            int len = targetValues.length;
            for (int i = 0; i < len; i++) {
                buffer.append(targetValues[i]);
                if (i < len - 1) {
                    buffer.append(",");
                }
            }
        } catch (Exception e) {
        }
        return buffer.toString();
    }

    /**
     * Clears and refills all four maps, discarding any loaded or edited values; loadTargets
     * depends on it having run, because parseTargets writes into the arrays it creates.
     */
    public static void resetParams() {
        if (defaultParams == null) {
            defaultParams = new HashMap<Integer, String[]>();
        }
        defaultParams.clear();
        fillDefaultParams(defaultParams);

        if (targetParams == null) {
            targetParams = new HashMap<Integer, String[]>();
        }
        targetParams.clear();
        fillDefaultParams(targetParams);

        if (paramPairs == null) {
            paramPairs = new HashMap<Integer, String[][]>();
        }
        paramPairs.clear();
        String[][] ma = {{"1", "240"}, {"1", "240"}, {"1", "240"}};
        String[][] boll = {{"5", "100"}, {"1", " 10"}};
        String[][] macd = {{"5 ", "40"}, {"10", "100"}, {"2 ", "40"}};
        String[][] kdj = {{"1", "100"}, {"2", " 40"}, {"2", " 40"}};
        String[][] rsi = {{"2", "100"}, {"2", "100"}, {"2", "100"}};
        String[][] bias = {{"2", "100"}, {"2", "100"}, {"2", "100"}};
        String[][] cci = {{"2", "100"}};

        paramPairs.put(INDEX_MA, ma);
        paramPairs.put(INDEX_BOLL, boll);
        paramPairs.put(INDEX_MACD, macd);
        paramPairs.put(INDEX_KDJ, kdj);
        paramPairs.put(INDEX_RSI, rsi);
        paramPairs.put(INDEX_BIAS, bias);
        paramPairs.put(INDEX_CCI, cci);

        if (paramLabels == null) {
            paramLabels = new HashMap<Integer, String[]>();
        }
        paramLabels.clear();
        String[] BOLL = {"标准差", "宽度    "};
        String[] MACD = {"短期", "长期", "  M   "};
        String[] CCI = {"N "};

        paramLabels.put(INDEX_BOLL, BOLL);
        paramLabels.put(INDEX_MACD, MACD);
        paramLabels.put(INDEX_CCI, CCI);
    }

    /**
     * Missing strings come back as "" and are skipped by parseTargets; missing ints come back as
     * -1 and leave the current static value.
     */
    public static void loadTargets(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);

        String sMa = sharedPreferences.getString("0", "");
        String sBoll = sharedPreferences.getString("1", "");
        String sMacd = sharedPreferences.getString("3", "");
        String sKdj = sharedPreferences.getString("4", "");
        String sRsi = sharedPreferences.getString("5", "");
        String sBias = sharedPreferences.getString("6", "");
        String sCci = sharedPreferences.getString("7", "");

        int cKlTarget = sharedPreferences.getInt("targetKL", -1);
        int cFooterTarget = sharedPreferences
                .getInt("targetFooter", -1);
        int cHeaderTarget = sharedPreferences
                .getInt("targetHeader", -1);

        int cFuQuanTarget = sharedPreferences.getInt("targetCFQ", -1);

        if (cKlTarget >= 0) {
            klTarget = cKlTarget;
        }
        if (cFooterTarget >= 0) {
            footerTarget = cFooterTarget;
        }
        if (cHeaderTarget >= 0) {
            headerTarget = cHeaderTarget;
        }

        if (cFuQuanTarget >= 0) {
            fuQuanTarget = cFuQuanTarget;
        }
        parseTargets(sMa, INDEX_MA);
        parseTargets(sBoll, INDEX_BOLL);
        parseTargets(sMacd, INDEX_MACD);
        parseTargets(sKdj, INDEX_KDJ);
        parseTargets(sRsi, INDEX_RSI);
        parseTargets(sBias, INDEX_BIAS);
        parseTargets(sCci, INDEX_CCI);
    }

    /**
     * Writes the same keys that loadTargets reads; commit writes synchronously on the calling
     * thread.
     */
    public static void saveTargets(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString("0", joinValues(IndicatorSettings.targetParams.get(INDEX_MA)));
        editor.putString("1", joinValues(IndicatorSettings.targetParams.get(INDEX_BOLL)));
        editor.putString("3", joinValues(IndicatorSettings.targetParams.get(INDEX_MACD)));
        editor.putString("4", joinValues(IndicatorSettings.targetParams.get(INDEX_KDJ)));
        editor.putString("5", joinValues(IndicatorSettings.targetParams.get(INDEX_RSI)));
        editor.putString("6", joinValues(IndicatorSettings.targetParams.get(INDEX_BIAS)));
        editor.putString("7", joinValues(IndicatorSettings.targetParams.get(INDEX_CCI)));

        editor.putInt("targetKL", IndicatorSettings.klTarget);
        editor.putInt("targetFooter", IndicatorSettings.footerTarget);
        editor.putInt("targetHeader", IndicatorSettings.headerTarget);

        editor.putInt("targetCFQ", IndicatorSettings.fuQuanTarget);
        editor.commit();
    }

    private static void checkFirstLaunch(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                ANIMATION_PREFS_NAME, Context.MODE_PRIVATE);

        int isFirstLaunch = preferences.getInt("init", 0);

        if (isFirstLaunch == 0) {
            firstLaunch = true;
        }
    }

    /**
     * Copies comma-separated values into the existing targetParams array. Example: "5,10,30" for
     * INDEX_MA gives {"5","10","30"}. Fewer values keep the remaining defaults, while more values,
     * or a type with no array, throw inside the try and are only printed, leaving any values
     * already copied in place.
     */
    public static void parseTargets(String ts, int targetType) {
        if (ts == null || "".equals(ts)) return;
        try {
            String[] t = ts.split(",");
            String[] st = IndicatorSettings.targetParams.get(targetType);

            for (int i = 0; i < t.length; i++) {
                st[i] = t[i];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True exactly for the indicators that resetParams gives labels.
     */
    public static boolean hasParamLabels(int selected) {
        switch (selected) {
            case INDEX_BOLL:
            case INDEX_MACD:
            case INDEX_CCI:
                return true;
        }
        return false;
    }
}
