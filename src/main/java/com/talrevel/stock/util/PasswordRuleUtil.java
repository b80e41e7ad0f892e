package com.talrevel.stock.util;

import java.util.regex.Pattern;

/**
 * 密码规则校验
 */
public class PasswordRuleUtil {

    /** 同时含有大写字母和数字 */
    public static boolean containsUpperCaseAndDigit(String password) {
        if (password == null) {
            return false;
        }
        boolean upper = false;
        boolean digit = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else if (c >= '0' && c <= '9') {
                digit = true;
            }
        }
        return upper && digit;
    }

    public static boolean hasUpperCaseAndDigit(String password) {
        return containsUpperCaseAndDigit(password);
    }

    /** 邮箱格式校验 */
    public static boolean isEmail(CharSequence text) {
        return text != null && android.util.Patterns.EMAIL_ADDRESS.matcher(text.toString().trim()).matches();
    }

    /** 把文本转成按字面匹配的正则 */
    public static String escapeRegex(String text) {
        return text == null ? "" : Pattern.quote(text);
    }
}
