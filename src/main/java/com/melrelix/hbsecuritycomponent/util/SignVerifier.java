/*
 * Checks a server signature for an app-list string. The list is split on dots, its parts are
 * sorted and joined into a key, and the HMAC of the whole original string under the lowercased key
 * must equal the given signature. buildSortedKey sorts with bubble passes that use shouldSwap as
 * the comparator. verify returns false on any failure.
 */
package com.melrelix.hbsecuritycomponent.util;

import com.melrelix.hbsecuritycomponent.authentication.xutils.common.LogUtils2;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.ObjectUtils;

import java.util.Arrays;
import java.util.List;

public class SignVerifier {

    /**
     * 根据 . 分割appList，并排序后拼接
     */
    private static String buildSortedKey(String appList) {
        String keyContent = "";
        // Arrays.asList gives a fixed-size list backed by the split array, which still allows the
        // set calls below; for example, "c.ab.a" splits to c, ab, a.
        List<String> appNameList = Arrays.asList(appList.split("\\."));

        for (int i = 0; i < appNameList.size() - 1; i++) {
            for (int j = 0; j < appNameList.size() - i - 1; j++) {
                String pre = appNameList.get(j);
                String next = appNameList.get(j + 1);
                if (shouldSwap(pre, next)) {
                    String tmp = appNameList.get(j);
                    appNameList.set(j, appNameList.get(j + 1));
                    appNameList.set(j + 1, tmp);
                }
            }
        }

        // After sorting, the "c.ab.a" example joins as a, ab, c into "aabc".
        StringBuilder sb = new StringBuilder();
        for (String appName : appNameList) {
            sb.append(appName);
        }
      
        if (!ObjectUtils.isEmpty(sb)) {
            keyContent = sb.toString();
        }
        
        return keyContent;
    }

    /**
     * 判断是否需要进行位置交换
     */
    private static boolean shouldSwap(String pre, String next) {
        // True means pre belongs after next. Characters are compared in turn: a larger char in
        // pre, a whitespace char in next, or next ending while pre continues each cause a swap.
        char[] preArray = pre.toCharArray();
        char[] nextArray = next.toCharArray();
        
        if (preArray.length > 0) {
            for (int i = 0; i < preArray.length; i++) {
                if (nextArray.length <= i) {
                    return true;
                } else {
                    if (Character.isSpace(nextArray[i])) {
                        return true;
                    } else if (preArray[i] > nextArray[i]) {
                        return true;
                    } else if (preArray[i] < nextArray[i]) {
                        return false;
                    }
                    
                    // If all characters so far are equal and pre ends while next continues, the
                    // shorter pre stays first; equal strings or an empty pre fall through to
                    // false.
                    if (i == preArray.length - 1 && nextArray.length - 1 > i) {
                        return false;
                    }
                }
            }
        }
        
        return false;
    }

    /**
     * 验证加密内容时候和服务器的签名一致
     * @param encryptAppList 加密app包名列表
     * @param sign 服务器的签名
     * @return 是否相同
     */
    public static boolean verify(String encryptAppList, String sign) {
        try {
            if (ObjectUtils.isNotEmpty(sign)) {
                String key  = buildSortedKey(encryptAppList);
                // If hmac returns null, the equals call throws and the catch makes verify return
                // false.
                java.lang.String composedSign = HmacUtil.hmac(encryptAppList, key.toLowerCase());
                return composedSign.equals(sign);
            }
        } catch (Exception e) {
            LogUtils2.logError(ObjectUtils.getStackTraceString(e));
        }

        return false;
    }

}
