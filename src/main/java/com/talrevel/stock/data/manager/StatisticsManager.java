/*
 * Reports usage statistics to the server. Each report carries a numeric type, optional data and
 * extra strings, and the user token or device identifier, and is sent through
 * RxHttpRequest.requestString. Three static tables map a broker app id to a type; the broker
 * helpers report only when the id is found. Every reporting path ends in reportTypeWithData, which
 * builds the key-value list and sends it.
 */
package com.talrevel.stock.data.manager;

import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.network.RxHttpRequest;
import com.teldavan.library.network.cache.CacheLog.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 统计上报，把功能点击等行为的类型上报到服务器
 *
 */

public class StatisticsManager {

    /**
     * Each constant's value is sent as the "type" field, so changing a value changes what the
     * server records.
     */
    public static final int STAT_TYPE_1 = 1;
    public static final int STAT_TYPE_2 = 2;
    public static final int STAT_TYPE_3 = 3;
    public static final int STAT_TYPE_4 = 4;
    public static final int STAT_TYPE_5 = 5;
    public static final int STAT_TYPE_6 = 6;
    public static final int STAT_TYPE_7 = 7;
    public static final int STAT_TYPE_8 = 8;
    public static final int STAT_TYPE_9 = 9;
    public static final int STAT_TYPE_10 = 10;
    public static final int STAT_TYPE_11 = 11;
    public static final int STAT_TYPE_12 = 12;
    public static final int STAT_TYPE_13 = 13;
    public static final int STAT_TYPE_14 = 14;
    public static final int STAT_TYPE_15 = 15;
    public static final int STAT_TYPE_16 = 16;
    public static final int STAT_TYPE_17 = 17;
    public static final int STAT_TYPE_18 =18;
    public static final int STAT_TYPE_19 =19;
    public static final int STAT_TYPE_20 =20;
    public static final int STAT_TYPE_21 =21;
    public static final int STAT_TYPE_22 =22;
    public static final int STAT_TYPE_23 =23;
    public static final int STAT_TYPE_24 =24;
    public static final int STAT_TYPE_25 =25;
    public static final int STAT_TYPE_26 =26;
    public static final int STAT_TYPE_27 = 27;
    public static final int STAT_TYPE_28 = 28;
    public static final int STAT_TYPE_29 = 29;
    public static final int STAT_TYPE_30 = 30;
    public static final int STAT_TYPE_31 = 31;
    public static final int STAT_TYPE_32 = 32;
    public static final int STAT_TYPE_33 = 33;
    public static final int STAT_TYPE_34 = 34;
    public static final int STAT_TYPE_35 = 35;
    public static final int STAT_TYPE_36 = 36;
    public static final int STAT_TYPE_37 = 37;
    public static final int STAT_TYPE_38 = 38;

    /**
     * The numbering skips 39 to 42 here; no constant exists for those values.
     */
    public static final int STAT_TYPE_43 = 43;
    public static final int STAT_TYPE_44 = 44;
    public static final int STAT_TYPE_45 = 45;
    public static final int STAT_TYPE_46 = 46;
    public static final int STAT_TYPE_47 = 47;
    public static final int STAT_TYPE_48 = 48;
    public static final int STAT_TYPE_49 = 49;
    public static final int STAT_TYPE_50 = 50;

    /**
     * Values 51 to 55 have no constant.
     */
    public static final int STAT_TYPE_56 = 56;
    public static final int STAT_TYPE_57 = 57;
    public static final int STAT_TYPE_58 = 58;
    public static final int STAT_TYPE_59 = 59;
    public static final int STAT_TYPE_60 = 60;
    public static final int STAT_TYPE_61 = 61;
    public static final int STAT_TYPE_62 = 62;
    public static final int STAT_TYPE_63 = 63;
    public static final int STAT_TYPE_64 = 64;
    public static final int STAT_TYPE_65 = 65;
    public static final int STAT_TYPE_66 = 66;
    public static final int STAT_TYPE_67 = 67;
    public static final int STAT_TYPE_68 = 68;
    public static final int STAT_TYPE_69 = 69;
    public static final int STAT_TYPE_70 = 70;
    public static final int STAT_TYPE_71 = 71;
    public static final int STAT_TYPE_72 = 72;
    public static final int STAT_TYPE_73 = 73;
    public static final int STAT_TYPE_74 = 74;
    public static final int STAT_TYPE_75 = 75;
    public static final int STAT_TYPE_76 = 76;
    public static final int STAT_TYPE_77 = 77;
    public static final int STAT_TYPE_78 = 78;
    public static final int STAT_TYPE_79 = 79;
    public static final int STAT_TYPE_80 = 80;
    public static final int STAT_TYPE_81 = 81;
    public static final int STAT_TYPE_82 = 82;
    public static final int STAT_TYPE_83 = 83;
    /**
     * 101 and 102 are declared before 85 and 84; declaration order has no effect, and 86 to 100
     * have no constant.
     */
    public static final int STAT_TYPE_101 = 101;
    public static final int STAT_TYPE_102 = 102;
    public static final int STAT_TYPE_85 = 85;
    public static final int STAT_TYPE_84 = 84;

    public static final int STAT_TYPE_103 = 103;
    public static final int STAT_TYPE_104 = 104;
    public static final int STAT_TYPE_105 = 105;
    public static final int STAT_TYPE_106 = 106;
    public static final int STAT_TYPE_107 = 107;
    public static final int STAT_TYPE_108 = 108;
    public static final int STAT_TYPE_109 = 109;
    public static final int STAT_TYPE_110 = 110;
    public static final int STAT_TYPE_111 = 111;
    public static final int STAT_TYPE_112 = 112;
    public static final int STAT_TYPE_113 = 113;
    public static final int STAT_TYPE_114 = 114;

    public static final int STAT_TYPE_115 = 115;
    public static final int STAT_TYPE_116 = 116;
    public static final int STAT_TYPE_117 = 117;
    public static final int STAT_TYPE_118 = 118;
    public static final int STAT_TYPE_119 = 119;
    public static final int STAT_TYPE_120 = 120;
    public static final int STAT_TYPE_121 = 121;
    public static final int STAT_TYPE_122 = 122;
    public static final int STAT_TYPE_123 = 123;
    public static final int STAT_TYPE_124 = 124;
    public static final int STAT_TYPE_125 = 125;
    public static final int STAT_TYPE_126 = 126;
    public static final int STAT_TYPE_127 = 127;
    public static final int STAT_TYPE_128 = 128;
    public static final int STAT_TYPE_129 = 129;
    public static final int STAT_TYPE_130 = 130;
    public static final int STAT_TYPE_131 = 131;
    public static final int STAT_TYPE_132 = 132;
    public static final int STAT_TYPE_133 = 133;
    public static final int STAT_TYPE_134 = 134;
    public static final int STAT_TYPE_135 = 135;
    public static final int STAT_TYPE_136 = 136;
    public static final int STAT_TYPE_137 = 137;
    public static final int STAT_TYPE_138 = 138;
    public static final int STAT_TYPE_139 = 139;
    public static final int STAT_TYPE_140 = 140;
    public static final int STAT_TYPE_141 = 141;
    /**
     * There is no constant for 142.
     */
    public static final int STAT_TYPE_143 = 143;
    public static final int STAT_TYPE_144 = 144;
    public static final int STAT_TYPE_145 = 145;
    public static final int STAT_TYPE_146 = 146;
    public static final int STAT_TYPE_147 = 147;

    public static int currentType = -1;

    /**
     * Each table maps a broker app id string to a statistic type. The same id is reported with a
     * different type depending on which table the helper uses.
     */
    public static HashMap<String, Integer> brokerTypesPrimary;
    public static HashMap<String, Integer> brokerTypesSecondary;
    public static HashMap<String, Integer> brokerTypesTertiary;
    static {
        // The static block runs once when the class loads, so the tables are filled before any
        // report method can read them.
        brokerTypesPrimary = new HashMap<>();
        brokerTypesPrimary.put("10", StatisticsManager.STAT_TYPE_120);
        brokerTypesPrimary.put("1", StatisticsManager.STAT_TYPE_123);
        brokerTypesPrimary.put("2", StatisticsManager.STAT_TYPE_125);
        brokerTypesPrimary.put("6", StatisticsManager.STAT_TYPE_127);
        brokerTypesPrimary.put("3", StatisticsManager.STAT_TYPE_129);
        brokerTypesPrimary.put("11", StatisticsManager.STAT_TYPE_131);
        brokerTypesPrimary.put("14", StatisticsManager.STAT_TYPE_133);

        brokerTypesSecondary = new HashMap<>();
        // For each app id, the secondary type is one above the primary type; for example, "10"
        // maps to 120 here and 121 there.
        brokerTypesSecondary.put("10", StatisticsManager.STAT_TYPE_121);
        brokerTypesSecondary.put("1", StatisticsManager.STAT_TYPE_124);
        brokerTypesSecondary.put("2", StatisticsManager.STAT_TYPE_126);
        brokerTypesSecondary.put("6", StatisticsManager.STAT_TYPE_128);
        brokerTypesSecondary.put("3", StatisticsManager.STAT_TYPE_130);
        brokerTypesSecondary.put("11", StatisticsManager.STAT_TYPE_132);
        brokerTypesSecondary.put("14", StatisticsManager.STAT_TYPE_134);

        brokerTypesTertiary = new HashMap<>();
        // Only "10" has a tertiary type, 122, so reportTertiaryBroker sends nothing for any other
        // id.
        brokerTypesTertiary.put("10", StatisticsManager.STAT_TYPE_122);

    }

    /**
     * 按 brokerTypesPrimary 查找券商对应的类型并上报
     */
    public static void reportPrimaryBroker(String appId){
        // Example: "1" gives STAT_TYPE_123 and reports 123. An id not in the table, such as "5",
        // gives null, so nothing is sent.
        Integer type = brokerTypesPrimary.get(appId);
        if(type != null){
            reportType(type);
        }
    }

    /**
     * 按 brokerTypesSecondary 查找券商对应的类型并上报
     */
    public static void reportSecondaryBroker(String appId){
        Integer type = brokerTypesSecondary.get(appId);
        if(type != null){
            reportType(type);
        }
    }

    /**
     * 按 brokerTypesTertiary 查找券商对应的类型并上报
     */
    public static void reportTertiaryBroker(String appId){
        Integer type = brokerTypesTertiary.get(appId);
        if(type != null){
            reportType(type);
        }
    }

    /**
     * 根据常量类型，上报数据到服务器
     * @param type 具体的常量类型
     */
    public static void reportType(int type) {
        // Empty strings, not null, are sent for data and extra.
        reportTypeWithData(type, "", "");
    }

    /**
     * 根据常量类型，上报数据到服务器(带额外的数据)
     * @param type 具体的常量类型
     * @param data 统计在服务器的数据
     * @param extra 统计在服务器的额外数据
     */
    public static void reportTypeWithData(int type, String data, String extra) {
        // Every report is logged with its type before the request is built.
        Logger.log("StatisticsManager","type="+type);
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("type", type));
        list.add(new KeyValueData("data", data));
        list.add(new KeyValueData("extra", extra));
        // getUserTokenOrDevice supplies the identity sent with each report.
        list.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        // The four pairs are sent in the order type, data, extra, userToken. The callback does
        // nothing with the response.
        RxHttpRequest.requestString(832, list, entity -> {

        });
    }
}
