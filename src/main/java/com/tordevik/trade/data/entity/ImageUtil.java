/*
 * Maps signed numbers and trade labels to one of three int colors, and turns signed numeric text
 * into display strings by stripping leading signs, appending a percent sign, or substituting a
 * placeholder for missing values. All members are static and hold no state.
 */
package com.tordevik.trade.data.entity;

import com.tordevik.trade.tools.BrokerCommonUtils;

public class ImageUtil
{

    /**
     * Every color method returns one of these three constants, so callers can compare results with
     * ==.
     */
    public static final int colorRise = 0xffef3c3c;
    public static final int colorFall = 0xff1bc07d;
    public static final int colorLevel = 0xff383838;

    /**
     * NaN fails both comparisons and, like zero and -0.0, gives colorLevel.
     */
    public static int getValueColor(double num)
    {
        if (num > 0)
        {
            return colorRise;
        }
        else if (num < 0)
        {
            return colorFall;
        }
        return colorLevel;
    }

    public static int getColor(String num)
    {
        // Any parse failure, including null (NullPointerException) or text such as "--", leaves
        // val at 0 and so yields colorLevel; "+1.2" parses and gives colorRise.
        double val = 0;
        try
        {
            val = Double.parseDouble(num);
        }
        catch (Exception e)
        {
        }
        return getValueColor(val);
    }

    public static int getRealColorBg(String num)
    {
        // num must not be null; a label containing either character gets colorRise, and everything
        // else gets colorFall.
        if (num.contains("买") || num.contains("申"))
        {
            return colorRise;
        }
        return colorFall;
    }

    /**
     * Strips one leading sign, so "-0.80" becomes "0.80"; take the color from the original text,
     * since getValueColor(String) on the stripped text gives colorLevel.
     */
    public static String getValue(String number)
    {
        String back;
        if (BrokerCommonUtils.isNull(number))
        {
            return "--";
        }
        else if (number.startsWith("+"))
        {
            back = (number.substring(1));
        }
        else if (number.startsWith("-"))
        {
            back = (number.substring(1));
        }
        else
        {
            back = number;
        }
        return back;
    }

    /**
     * Unlike getValue, this keeps a leading minus: "-2" stays "-2", while "+2" becomes "2".
     */
    public static String getValue2(String number)
    {
        String back;
        if (BrokerCommonUtils.isNull(number))
        {
            return "--";
        }
        else if (number.startsWith("+"))
        {
            back = (number.substring(1));
        }
        else
        {
            back = number;
        }
        return back;
    }

    public static String getValue(String number, String entrustPrice)
    {
        String back;
        if (BrokerCommonUtils.isNull(number))
        {
            // The fallback entrustPrice is returned unchanged, without sign stripping, and may
            // itself be null.
            return entrustPrice;
        }
        else if (number.startsWith("+"))
        {
            back = (number.substring(1));
        }
        else if (number.startsWith("-"))
        {
            back = (number.substring(1));
        }
        else
        {
            back = number;
        }
        return back;
    }
    public static String getRateValue(String number, boolean plus)
    {
        String back = "--";
        if (BrokerCommonUtils.isNull(number))
        {
            return back;
        }
        // With plus true, "-3.5" becomes "3.5%"; with plus false, it becomes "-3.5%".
        if (plus)
        {
            if (number.startsWith("+"))
            {
                back = (number.substring(1)) + "%";
            }
            else if (number.startsWith("-"))
            {
                back = (number.substring(1)) + "%";
            }
            else
            {
                back = number + "%";
            }

        }
        else
        {
            back = number + "%";
        }
        return back;
    }

    public static int getValueColor(String num)
    {
        if (num == null)
        {
            return colorLevel;
        }
        // Only the first character is checked, so unsigned "2.0" gives colorLevel, while
        // getColor("2.0") gives colorRise.
        if (num.startsWith("+"))
        {
            return colorRise;
        }
        else if (num.startsWith("-"))
        {
            return colorFall;
        }
        return colorLevel;
    }

}
