/*
 * Keeps the chart indicator setup in static fields and stores it in the "target_save"
 * SharedPreferences file. initTargetData calls readTargetData, which loads the selected main and
 * sub indicator indexes and the two TargetBean lists. When nothing is stored, those lists come
 * from hard-coded defaults serialized with Gson. initTargetData then fills target_default and
 * target_value from each bean's comma-separated value. The select, save and update methods write
 * both the static fields and the preferences, so later readers see changes without reloading.
 * initTargetData must run before splitTargetStr, which writes into the arrays it creates.
 */
package com.zentalia.futures.norsatra.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norsatra.base.settings.IndicatorSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TargetManager {

    /**
     * 指标缓存KEY
     */
    public static final String TARGET_SAVE = "target_save";
    /**
     * Preference keys for the selected main and sub indicator index; readTargetData copies them
     * into TARGET_HEADER_INDEX and TARGET_FOOTER_INDEX.
     */
    public static final String KEY_TARGET_HEADER_INDEX = "target_select_main";
    public static final String KEY_TARGET_FOOTER_INDEX = "target_select_vice";

    /**
     * Indicator ids stored as TargetBean indexes; they are also the keys of target_default and
     * target_value.
     */
    public static final int TARGET_MA = 0;
    public static final int TARGET_BOLL = 1;
    public static final int TARGET_VOL = 2;
    public static final int TARGET_MACD = 3;
    public static final int TARGET_KDJ = 4;
    public static final int TARGET_RSI = 5;
    public static final int TARGET_BIAS = 6;
    public static final int TARGET_CCI = 7;
    public static final int TARGET_WR = 8;
    public static final int TARGET_DMI = 9;
    public static final int TARGET_ROC = 10;

    /**
     * Ids 11 to 13 belong to the beans added by addVipToViceList and addVipToMainList.
     */
    public static final int TARGET_MSG = 11;
    public static final int TARGET_QSL = 12;
    public static final int TARGET_TR = 13;
    /**
     * Static copies of the stored selections; TARGET_FOOTER_INDEX stays 0 until readTargetData or
     * setSelectVice assigns it.
     */
    public static int TARGET_HEADER_INDEX = 0;
    public static int TARGET_FOOTER_INDEX;

    //主附指标开始坐标
    public static int TARGET_SET_INDEX = 0;
    public static int CFQ_INDEX = 2;
    public static int KL_INDEX = 4;
    //指标默认值
    public static Map<Integer, String[]> target_default = new HashMap<>();
    //指标当前值

    public static Map<Integer, String[]> target_value = new HashMap<>();
    /**
     * Replaced as a whole by readTargetData and the save methods, which keep the caller's list
     * object rather than a copy.
     */
    public static List<TargetBean> mainList = new ArrayList<>();
    public static List<TargetBean> viceList = new ArrayList<>();

    /**
     * Base bar count for the K-line chart; getKChartCount doubles it at most once.
     */
    public static int K_DEFAULT_SIZE = 240;

    //主指标列表中是否已有VIP指标
    private static boolean checkListHasVip() {
        // Only mainList is checked; readTargetData uses the result to decide whether the VIP beans
        // are added to both lists.
        boolean has = false;
        for (TargetBean bean : mainList) {
            if (bean.isVip()) {
                has = true;
                break;
            }
        }
        return has;
    }


    /**
     * 默认值
     *
     * @param targetValue
     */
    private static void getDefaultValue(Map<Integer, String[]> targetValue) {
        // Uses each bean's current value, not getDefaultValue(), so both maps start out equal to
        // the saved values; sub beans are put after main beans.
        for (TargetBean targetBean : mainList) {
            targetValue.put(targetBean.getIndex(), targetBean.getValue().split(","));
        }
        for (TargetBean targetBean : viceList) {
            targetValue.put(targetBean.getIndex(), targetBean.getValue().split(","));
        }
    }


    /**
     * Starts at 240 and doubles at most once: the first MA parameter above 240 (e.g. 250) gives
     * 480 and skips the second check; otherwise a parameter above 240 in the key-1 entry also
     * gives 480. A non-numeric parameter makes Integer.valueOf throw NumberFormatException.
     */
    public static int getKChartCount() {
        int count = K_DEFAULT_SIZE;
        boolean change = false;

        // 如果K线的值大于K_DEFAULT_SIZE(240),则此时要特殊处理
        String[] maValues = IndicatorSettings.targetParams.get(0);
        // Key 0 matches TARGET_MA; empty parameters are skipped.
        if (maValues != null) {

            for (String maPara : maValues) {
                if (!TextUtils.isEmpty(maPara)) {
                    int acrossPara = Integer.valueOf(maPara);

                    if (acrossPara > count) { // 如果有在count外的指标,则将k线
                        count *= 2;
                        change = true;
                        break;
                    }
                }
            }
        }

        String[] acrossValues;
        acrossValues = IndicatorSettings.targetParams.get(1);
        // Key 1 matches TARGET_BOLL; it is checked only when the MA entries did not already double
        // the count, so the result is 240 or 480.
        if (acrossValues != null && !change) {
            for (String value : acrossValues) {
                if (!TextUtils.isEmpty(value)) {
                    int acrossPara = Integer.valueOf(value);
                    if (acrossPara > count) {
                        count *= 2;
                        break;
                    }
                }
            }
        }
        return count;
    }

    /**
     * 选择主指标索引
     */
    public static void setSelectMain(Context context, int selectMain) {
        SharedPreferences s = context.getSharedPreferences(TARGET_SAVE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = s.edit();
        edit.apply();
        // apply() writes asynchronously, while the static cache is updated at once, so
        // TARGET_HEADER_INDEX is current before the write reaches disk.
        edit.putInt(KEY_TARGET_HEADER_INDEX, selectMain).apply();
        TARGET_HEADER_INDEX = selectMain;
    }

    /**
     * 选择附指标索引
     *
     * @param selectVice
     */
    public static void setSelectVice(Context context, int selectVice) {
        SharedPreferences s = context.getSharedPreferences(TARGET_SAVE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = s.edit();
        edit.apply();
        // Same pattern as setSelectMain for the sub indicator and TARGET_FOOTER_INDEX.
        edit.putInt(KEY_TARGET_FOOTER_INDEX, selectVice).apply();
        TARGET_FOOTER_INDEX = selectVice;

    }


    /**
     * 主指标选择
     */
    public static int getSelectMain(Context context) {
        SharedPreferences s = context.getSharedPreferences(TARGET_SAVE, Context.MODE_PRIVATE);
        // Reads the stored value directly, default 0 (TARGET_MA), and leaves TARGET_HEADER_INDEX
        // untouched.
        return s.getInt(KEY_TARGET_HEADER_INDEX, 0);
    }

    /**
     * 附指标选择
     */
    public static int getSelectVice(Context context) {
        SharedPreferences s = context.getSharedPreferences(TARGET_SAVE, Context.MODE_PRIVATE);
        // Default 2 is TARGET_VOL, the same default readTargetData uses.
        return s.getInt(KEY_TARGET_FOOTER_INDEX, 2);
    }

    /**
     * 指标数据存入
     *
     * @param mList 主指标列表
     */
    public static void saveTargetMainData(Context context, List<TargetBean> mList) {
        // The static list becomes the caller's list object, so the caller's later changes show in
        // mainList; the whole list is re-serialized on each save.
        mainList = mList;
        SharedPreferences s = context.getSharedPreferences(TARGET_SAVE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = s.edit();
        edit.apply();
        edit.putString("target_main", new Gson().toJson(mainList)).apply();
    }

    /**
     * Same as saveTargetMainData for the sub list, under the "target_vice" key.
     */
    public static void saveTargetViceData(Context context, List<TargetBean> vList) {
        viceList = vList;
        SharedPreferences s = context.getSharedPreferences(TARGET_SAVE, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = s.edit();
        edit.apply();
        edit.putString("target_vice", new Gson().toJson(viceList)).apply();
    }


    /**
     * 指标数据读取
     */
    public static void readTargetData(Context context, boolean includeVip) {
        SharedPreferences s = context.getSharedPreferences(TARGET_SAVE, Context.MODE_PRIVATE);
        TARGET_HEADER_INDEX = s.getInt(KEY_TARGET_HEADER_INDEX, 0);
        TARGET_FOOTER_INDEX = s.getInt(KEY_TARGET_FOOTER_INDEX, 2);
        //获取缓存json
        String targetMain = s.getString("target_main", getTargetMainJson(includeVip));
        String targetVice = s.getString("target_vice", getTargetViceJson(includeVip));
        //解析
        mainList = new Gson().fromJson(targetMain, new TypeToken<List<TargetBean>>() {
        }.getType());
        viceList = new Gson().fromJson(targetVice, new TypeToken<List<TargetBean>>() {
        }.getType());
        //做用户适应性
        if (s.contains("target_main")) {
            // Runs only for a stored main list: an MA bean whose default does not end with "60"
            // gets ",40,60" added to its default and value, e.g. "5,10,20" becomes
            // "5,10,20,40,60". The list is then saved at once. Fresh defaults already end with 60.
            for (TargetBean targetBean : mainList) {
                if (targetBean.getIndex() == TARGET_MA && !targetBean.getDefaultValue().endsWith("60")) {
                    targetBean.setDefaultValue(targetBean.getDefaultValue() + ",40,60");
                    targetBean.setValue(targetBean.getValue() + ",40,60");
                    saveTargetMainData(context, mainList);
                    break;
                }
            }
        }
        // When VIP indicators are wanted and mainList has none, the VIP beans are appended to both
        // lists and both lists are saved.
        if (includeVip && !checkListHasVip()) {
            addVipToMainList(mainList);
            addVipToViceList(viceList);
            saveTargetMainData(context, mainList);
            saveTargetViceData(context, viceList);
        }
    }

    /**
     * True for BOLL (1), MACD (3) and CCI (7).
     */
    public static boolean isShowInfo(int index) {
        return index == TARGET_BOLL || index == TARGET_MACD || index == TARGET_CCI;
    }

    /**
     * Default main list as JSON: MA "5,10,20,40,60" and BOLL "26,2", plus the VIP main beans when
     * includeVip is true.
     */
    private static String getTargetMainJson(boolean includeVip) {

        //1.主指标
        String[] mm = new String[]{"5", "10", "20", "40", "60"};            //MA
        String[] bb = new String[]{"26", "2"};                               //BOLL
        List<TargetBean> mainList = new ArrayList<>();
        mainList.add(new TargetBean(TARGET_MA, "MA", "移动平均线", getTargetStr(mm), true));
        mainList.add(new TargetBean(TARGET_BOLL, "BOLL", "布林线", getTargetStr(bb), true));
         if (includeVip) {
            addVipToMainList(mainList);
        }
        return new Gson().toJson(mainList);
    }

    /**
     * Default sub list: VOL with an empty value, then MACD through ROC with comma-joined
     * parameters, plus the VIP sub bean when includeVip is true.
     */
    private static String getTargetViceJson(boolean includeVip) {

        //2.副指标
        String[] vv = new String[]{"12", "26", "9"};                            //MACD
        String[] macd = new String[]{"9", "3", "3"};                             //KDJ
        String[] kdj = new String[]{"6", "12", "24"};                            //RSI
        String[] rsi = new String[]{"6", "12", "24"};                            //BIAS
        String[] bi = new String[]{"14"};                                       //CCI
        String[] cci = new String[]{"10", "6"};                                //WR
        String[] wi = new String[]{"14", "6"};                                 //DMI
        String[] dm = new String[]{"24", "20"};                                  //ROC
        List<TargetBean> viceList = new ArrayList<>();
        viceList.add(new TargetBean(TARGET_VOL, "VOL", "成交量", "", true));
        viceList.add(new TargetBean(TARGET_MACD, "MACD", "移动平均线", getTargetStr(vv), true));
        viceList.add(new TargetBean(TARGET_KDJ, "KDJ", "随机指标", getTargetStr(macd), true));
        viceList.add(new TargetBean(TARGET_RSI, "RSI", "相对强弱指标", getTargetStr(kdj), true));
        viceList.add(new TargetBean(TARGET_BIAS, "BIAS", "乖离率", getTargetStr(rsi), true));
        viceList.add(new TargetBean(TARGET_CCI, "CCI", "顺势指标", getTargetStr(bi), true));
        viceList.add(new TargetBean(TARGET_WR, "WR", "威廉指标", getTargetStr(cci), true));
        viceList.add(new TargetBean(TARGET_DMI, "DMI", "趋向指标", getTargetStr(wi), true));
        viceList.add(new TargetBean(TARGET_ROC, "ROC", "变动速率", getTargetStr(dm), true));
        if (includeVip) {
            addVipToViceList(viceList);
        }
        return new Gson().toJson(viceList);
    }

    /**
     * Adds ids 12 and 13 through the six-argument constructor with a trailing 1; TR gets "6,13". A
     * null list is ignored.
     */
    private static void addVipToMainList(List<TargetBean> mainList) {
        String[] tr = new String[]{"6", "13"};

        if (mainList != null) {
            mainList.add(new TargetBean(TARGET_QSL, "量化时空", "量化时空", "", true, 1));
            mainList.add(new TargetBean(TARGET_TR, "趋势跑道", "趋势跑道", getTargetStr(tr), true, 1));

        }
    }

    /**
     * Adds id 11 through the six-argument constructor; a null list is ignored.
     */
    private static void addVipToViceList(List<TargetBean> viceList) {
        if (viceList != null) {
            viceList.add(new TargetBean(TARGET_MSG, "多空博弈", "多空博弈", "", true, 1));
        }
    }


    /**
     * 字符串数组拼
     */
    public static String getTargetStr(String[] targets) {
        // Joins with commas and no trailing separator: {"26","2"} gives "26,2", an empty array
        // gives "" and null gives null.
        if (targets == null) return null;
        StringBuffer sbf = new StringBuffer();
        try {
            int len = targets.length;
            for (int i = 0; i < len; i++) {
                sbf.append(targets[i]);
                if (i < len - 1) {
                    sbf.append(",");
                }
            }
        } catch (Exception e) {

        }
        return sbf.toString();
    }

    /**
     * 拆分字符串写入指标当前值
     */
    public static void splitTargetStr(String target, int index) {
        // Null or empty input leaves target_value unchanged.
        if (target == null || "".equals(target)) return;
        try {

            String[] strings = target.split(",");
            // Writes into the array made by initTargetData instead of replacing it, so its length
            // is fixed. Fewer parts leave the tail unchanged. More parts, or an index with no
            // entry, raise an exception that is printed, and any parts already copied stay.
            String[] currentValue = target_value.get(index);

            for (int i = 0; i < strings.length; i++) {
                currentValue[i] = strings[i];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: readTargetData must load the lists before both maps are cleared and rebuilt
     * from them.
     */
    public static void initTargetData(Context context, boolean includeVip) {
        readTargetData(context, includeVip);
        if (target_default == null) {
            target_default = new HashMap<>();
        }
        target_default.clear();
        getDefaultValue(target_default);
        if (target_value == null) {
            target_value = new HashMap<>();
        }
        target_value.clear();
        getDefaultValue(target_value);
    }


    /**
     * Replaces the first bean with the same index in each list and saves only a list that changed;
     * an index found in neither list changes nothing.
     */
    public static void updataTargetValue(Context context, TargetBean mTargetBean) {
        for (int i = 0; i < mainList.size(); i++) {
            if (mainList.get(i).getIndex() == mTargetBean.getIndex()) {
                mainList.set(i, mTargetBean);
                saveTargetMainData(context, mainList);
                break;
            }
        }
        for (int i = 0; i < viceList.size(); i++) {
            if (viceList.get(i).getIndex() == mTargetBean.getIndex()) {
                viceList.set(i, mTargetBean);
                saveTargetViceData(context, viceList);
                break;
            }
        }


    }
}
