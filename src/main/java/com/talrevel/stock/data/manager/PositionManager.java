/*
 * Maps trade direction, market side and order-state codes from position and order records to
 * display strings and colour ints.
 */
package com.talrevel.stock.data.manager;

public class PositionManager {

    public static String getType(String type){
        return "1".equals(type)?"\u4e70\u5165":"\u5356\u51fa";
    }

    public static int getColorBg(String type){
        return "1".equals(type)?0xfff47474:0xff5c8bf7;
    }

    public static int getRealColorBg(String type){
        return type.contains("买")||type.contains("申")?0xfff47474:0xff5c8bf7;
    }

    /**
     * Only "B", in either case, gets the first colour; every other value gets the second.
     */
    public static int getHKColorBg(String type){
        return type.equalsIgnoreCase("B")?0xfff23030:0xff1bc07d;
    }

    /**
     * Codes "0" to "3" map to fixed labels; any other value, including null, is returned
     * unchanged.
     */
    public static String getState(String state){
        if("0".equals(state)) {
            state="\u6302\u5355";
        }else if("1".equals(state)) {
            state="\u6210\u4ea4";
        } else if("2".equals(state)) {
            state="\u64a4\u5355";
        } else if("3".equals(state)) {
            state="\u8fc7\u671f";
        }
        return state;
    }
}
