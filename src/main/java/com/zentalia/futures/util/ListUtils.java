/*
 * Treats a null list and a list with no elements alike as empty.
 */
package com.zentalia.futures.util;

import java.util.List;

/** 
 * @Description 描述：用于判断List是否为空
 */

public class ListUtils {
    public static boolean isEmpty(List list) {
        return (list == null || list.size() == 0);
    }
}
