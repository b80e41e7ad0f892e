/*
 * Maps the integer levels 5, 10, 40 and -1 to constants whose size holds the same number, and back
 * through toType.
 */
package com.talrevel.stock.util.enums;

/**
 * 散买的档位
 */
public enum BuyAndSellType {

    FIVE(5), TEN(10), FORTY(40), GRID(-1);

    public int size = 0;

    BuyAndSellType(int size) {
        this.size = size;
    }

    public static BuyAndSellType toType(int level) {
        switch (level) {
            case 5:
                return FIVE;
            case 10:
                return TEN;
            case 40:
                return FORTY;
            case -1:
                return GRID;
            default:
                // Any other level throws a RuntimeException.
                throw new RuntimeException("error BuyAndSellType type");
        }
    }
}
