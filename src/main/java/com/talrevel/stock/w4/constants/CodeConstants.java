/*
 * Holds seven int constants, VALUE_42 through VALUE_48, each equal to the number in its name.
 */
package com.talrevel.stock.w4.constants;

public class CodeConstants {

    public static final int VALUE_42 = 42;
    public static final int VALUE_43 = 43;
    public static final int VALUE_44 = 44;
    public static final int VALUE_45 = 45;
    public static final int VALUE_46 = 46;
    public static final int VALUE_47 = 47;
    public static final int VALUE_48 = 48;

}
