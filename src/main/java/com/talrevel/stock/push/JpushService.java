/*
 * Subclasses JPush's JCommonService with no members of its own, so all its behaviour comes from
 * the library class.
 */
package com.talrevel.stock.push;

import cn.jpush.android.service.JCommonService;

public class JpushService extends JCommonService {
}
