/*
 * Maps a safety-level code and a market code to the order types that may be offered, as two
 * index-aligned arrays. getOrderTypeNames returns the display labels and getOrderTypes returns the
 * matching order-type codes. Both run the same branch tree, so entry i of one array always
 * describes entry i of the other, and each pair of calls returns arrays of equal length.
 * getOrderTypeShortName turns a single letter code back into a short label. The two-argument
 * overloads pass bOpen as false.
 */
package cn.ixrira.data.utils;

import cn.ixrira.data.pkg.trade.TradeInterface;

public class OrderTypeUtils implements TradeInterface {

    /**
     * Labels only; any change here must be mirrored in getOrderTypes, or callers pairing the
     * arrays by index will show one label and submit another code. A null or unmatched safetyLevel
     * falls to the final single-entry array, because the equals calls are made on the literals.
     */
    public static String[] getOrderTypeNames(String safetyLevel, String marketCode, boolean bOpen) {

        // bOpen only matters in this branch, for markets 1/61/63 and 2/62, where it adds two extra
        // entries in second and third place, giving 5 entries instead of 3.
        if ("0".equals(safetyLevel) || "2".equals(safetyLevel)) {
            if ("1".equals(marketCode) || "61".equals(marketCode) || "63".equals(marketCode)) {
                if (bOpen) {
                    return new String[]{"限价委托", "本方最优价格委托", "对手最优价格委托", "五档即时成交剩余撤销", "五档即时成交剩余转限价"};
                }
                return new String[]{"限价委托", "五档即时成交剩余撤销", "五档即时成交剩余转限价"};
            } else if ("2".equals(marketCode) || "62".equals(marketCode)) {
                if (bOpen) {
                    return new String[]{"限价委托", "本方最优价格委托", "对手最优价格委托", "五档即时成交剩余撤销", "五档即时成交剩余转限价"};
                }
                return new String[]{"限价委托", "五档即时成交剩余撤销", "五档即时成交剩余转限价"};
            } else if ("131".equals(marketCode)) {
                return new String[]{"限价委托"};
            } else if ("132".equals(marketCode)) {
                return new String[]{"限价委托"};
            }
        } else if ("1".equals(safetyLevel) || "3".equals(safetyLevel)) {
            if ("1".equals(marketCode) || "61".equals(marketCode) || "63".equals(marketCode)) {
                return new String[]{"限价委托", "对方最优价格委托", "本方最优价格委托", "即时成交剩余撤销委托", "五档即时成交剩余撤销", "全额成交或撤销委托"};
            } else if ("2".equals(marketCode) || "62".equals(marketCode)) {
                return new String[]{"限价委托", "对方最优价格委托", "本方最优价格委托", "即时成交剩余撤销委托", "五档即时成交剩余撤销", "全额成交或撤销委托"};
            }

        } else if ("8".equals(safetyLevel) || "A".equals(safetyLevel)) {
            if ("78".equals(marketCode)) {
                return new String[]{"增强限价", "竞价限价"};
            } else if ("79".equals(marketCode)) {
                return new String[]{"增强限价", "竞价限价", "零股交易"};
            }

        } else if ("S".equals(safetyLevel)) {
            return new String[]{"限价委托", "限价FOK", "市价剩余转限价", "市价剩余撤销", "市价FOK"};
        } else if ("Z".equals(safetyLevel)) {
            return new String[]{"限价委托", "限价FOK", "对手方最优", "本方最优", "即时成交剩余撤销", "最优五档即时成交", "市价FOK"};
        }
        return new String[]{"限价委托"};
    }

    public static String[] getOrderTypeNames(String safetyLevel, String marketCode) {
        return getOrderTypeNames(safetyLevel, marketCode, false);
    }

    /**
     * Matching ignores case, so "C" and "c" give the same label; the uppercase and lowercase codes
     * returned by getOrderTypes both resolve here. Any other code, such as "", "212" or "2",
     * yields "". A null argument throws NullPointerException, since a switch on a String
     * dereferences it.
     */
    public static String getOrderTypeShortName(String orderType) {
        switch(orderType){
            case "C":
            case "c":
                return "即成余撤";
            case "v":
            case "V":
                return "五档余撤";
            case "U":
            case "u":
                return "五档转限";
            case "W":
            case "w":
                return "全成或撤";
            case "X":
            case "x":
                return "本方最优";
            case "Y":
            case "y":
                return "对手最优";
                default:
                    return "";
        }
    }

    /**
     * Codes parallel to getOrderTypeNames. Markets 1/61/63 use uppercase letters and markets 2/62
     * use the lowercase form of the same letters. Levels 8/A use single digits and levels S/Z use
     * three-digit codes.
     */
    public static String[] getOrderTypes(String safetyLevel, String marketCode, boolean bOpen) {

        if ("0".equals(safetyLevel) || "2".equals(safetyLevel)) {
            if ("1".equals(marketCode) || "61".equals(marketCode) || "63".equals(marketCode)) {
                if (bOpen) {
                    return new String[]{"", "X", "Y", "V", "U"};
                }
                return new String[]{"", "V", "U"};
            } else if ("2".equals(marketCode) || "62".equals(marketCode)) {
                if (bOpen) {
                    return new String[]{"", "x", "y", "v", "u"};
                }
                return new String[]{"", "v", "u"};
            } else if ("131".equals(marketCode)) {
                return new String[]{""};
            } else if ("132".equals(marketCode)) {
                return new String[]{""};
            }
        } else if ("1".equals(safetyLevel) || "3".equals(safetyLevel)) {
            if ("1".equals(marketCode) || "61".equals(marketCode) || "63".equals(marketCode)) {
                // Order differs from levels 0/2, with Y before X, matching the label order in
                // getOrderTypeNames at the same branch.
                return new String[]{"", "Y", "X", "C", "V", "W"};
            } else if ("2".equals(marketCode) || "62".equals(marketCode)) {
                return new String[]{"", "y", "x", "c", "v", "w"};
            }

        } else if ("8".equals(safetyLevel) || "A".equals(safetyLevel)) {
            if ("78".equals(marketCode)) {
                return new String[]{"2", "1"};
            } else if ("79".equals(marketCode)) {
                return new String[]{"2", "1", "3"};
            }

        } else if ("S".equals(safetyLevel)) {
            return new String[]{"212", "214", "210", "211", "213"};
        } else if ("Z".equals(safetyLevel)) {
            return new String[]{"212", "214", "215", "216", "211", "217", "213"};
        }
        // The fallback has one entry, matching the single label returned by getOrderTypeNames in
        // the same case.
        return new String[]{""};

    }

    public static String[] getOrderTypes(String safetyLevel, String marketCode) {
        return getOrderTypes(safetyLevel, marketCode, false);
    }
}
