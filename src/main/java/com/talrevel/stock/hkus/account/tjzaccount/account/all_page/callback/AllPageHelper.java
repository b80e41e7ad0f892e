/*
 * Offers a static attachListener that takes an AllPageListener; its body does nothing with the
 * listener.
 */
package com.talrevel.stock.hkus.account.tjzaccount.account.all_page.callback;

public final class AllPageHelper {

    public static void attachListener(AllPageListener listener){
    }


}
