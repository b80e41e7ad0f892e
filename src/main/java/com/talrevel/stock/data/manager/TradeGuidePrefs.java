/*
 * Reads and writes int flags in shared preferences for trade settings, red dots and whether guide
 * screens have been shown. Getters return whatever getIntPreference gives for their key, and
 * setters store either the caller's value or a fixed marker. The ranking guide methods map type 3,
 * 9 or 10 to one of three keys and ignore any other type. The guide checks treat a stored 0 as
 * unseen, and the matching setters write 1.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;

//交易引导页
public class TradeGuidePrefs {

    //第一次显示
    public static final int STATE_FIRST = 0;
    //第二次
    public static final int STATE_SECOND = 1;
    //第三次
    public static final int STATE_THIRD = 2;

    //完成状态
    public static final int STATE_DONE = 1;
    /**
     * STATE_DONE shares the value 1 with STATE_SECOND, and STATE_INIT shares 0 with STATE_FIRST,
     * so stored values cannot tell the two groups apart.
     */
    public static final int STATE_INIT = 0;

    public static int getLocalBrokerType(Context context){
        return SharedPreferencesManager.getIntPreference(context, "trade_local_broker_type");
    }

    //获取最后交易的模拟交易
    public static int getLastSimulateType(Context context){
        return SharedPreferencesManager.getIntPreference(context, "trade_last_simulate_type");
    }

    public static int getLastTradeType(Context context){
        return SharedPreferencesManager.getIntPreference(context, "trade_last_type");
    }

    public static int getDynamicFirstRedDot(Context context) {
        return SharedPreferencesManager.getIntPreference(context, "dynamic_first_reddot");
    }

    public static int getTradeFirst(Context context) {
        return SharedPreferencesManager.getIntPreference(context, "trade_first");
    }

    /**
     * Any type other than 3, 9 or 10 returns false, so an unmapped type never reports the guide as
     * unseen.
     */
    public static boolean isRankingGuideUnseen(Context context, int paramsType) {
        String prefKey = null;
        if (paramsType == 3) {
            prefKey = "genius_rank_guide_wj_flag";
        } else if (paramsType == 9) {
            prefKey = "genius_rank_guide_dx_flag";
        } else if (paramsType == 10) {
            prefKey = "genius_rank_guide_zq_flag";
        } else {
            return false;
        }
        // A flag counts as unseen only while it holds STATE_INIT (0). The setters below write
        // STATE_DONE (1).
        return SharedPreferencesManager.getIntPreference(context, prefKey) == TradeGuidePrefs.STATE_INIT;
    }

    public static boolean isNoteGuideUnseen(Context context){
        return SharedPreferencesManager.getIntPreference(context, "note_guide_flag") == TradeGuidePrefs.STATE_INIT;
    }

    /**
     * Only this getter checks for a null context, returning -1 without reading preferences; the
     * others pass the context on unchecked.
     */
    public static int getDynamicRequestGenius(Context context) {
        if(context==null){
            return -1;
        }
        return SharedPreferencesManager.getIntPreference(context, "dynamic_request_genius");
    }


    public static void setLocalBrokerType(Context context,int type){
        SharedPreferencesManager.putIntPreference(context, "trade_local_broker_type", type);
    }

    public static void setDynamicFirstRedDot(Context context) {
        // Writes a fixed 1; nothing in this class writes the key back to another value.
        SharedPreferencesManager.putIntPreference(context, "dynamic_first_reddot", 1);
    }

    public static void setTradeFirst(Context context) {
        SharedPreferencesManager.putIntPreference(context, "trade_first", 1);
    }

    public static void setDynamicRequestGenius(Context context) {
        // Stores STATE_FIRST+1, which is 1, the same number as STATE_DONE and STATE_SECOND.
        SharedPreferencesManager.putIntPreference(context, "dynamic_request_genius", STATE_FIRST+1);
    }

    /**
     * Uses the same type-to-key mapping as isRankingGuideUnseen; an unmapped type writes nothing,
     * and its check keeps returning false.
     */
    public static void setRankingGuideSeen(Context context, int paramsType) {
        String prefKey = null;
        if (paramsType == 3) {
            prefKey = "genius_rank_guide_wj_flag";
        } else if (paramsType == 9) {
            prefKey = "genius_rank_guide_dx_flag";
        } else if (paramsType == 10) {
            prefKey = "genius_rank_guide_zq_flag";
        } else {
            return;
        }
        SharedPreferencesManager.putIntPreference(context, prefKey, STATE_DONE);
    }

    public static void setNoteGuideSeen(Context context){
        SharedPreferencesManager.putIntPreference(context, "note_guide_flag", STATE_DONE);
    }

    public static void setLastSimulateType(Context context,int type){
        SharedPreferencesManager.putIntPreference(context, "trade_last_simulate_type", type);
    }

    /**
     * Unlike the fixed-value setters, this and the foreign red dot setter store any value the
     * caller gives, read back by the matching getters below.
     */
    public static void setATradeVirtualRedDot(Context context,int type){
        SharedPreferencesManager.putIntPreference(context, "trade_a_virtual_reddot", type);
    }

    public static void setForeignTradeVirtualRedDot(Context context,int type){
        SharedPreferencesManager.putIntPreference(context, "trade_foreign_virtual_reddot", type);
    }

    public static void setLastTradeType(Context context,int type){
        SharedPreferencesManager.putIntPreference(context, "trade_last_type", type);
    }

    public static int getATradeVirtualRedDot(Context context){
        return SharedPreferencesManager.getIntPreference(context, "trade_a_virtual_reddot");
    }

    public static int getForeignTradeVirtualRedDot(Context context){
        return SharedPreferencesManager.getIntPreference(context, "trade_foreign_virtual_reddot");
    }

}
