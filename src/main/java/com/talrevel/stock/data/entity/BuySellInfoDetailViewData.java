/*
 * Holds mutable view state for a buy/sell detail list; init loads step from the int preference
 * "show_hk_five", defaulting to 5.
 */
package com.talrevel.stock.data.entity;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.data.manager.SharedPreferencesManager;

public class BuySellInfoDetailViewData {
    public int detailsStartIndex = 0;
    public int detailsEndIndex = 19;
    public boolean isScrollViewSlideing = false;

    public int step;

    public void init(String market) {
        step = SharedPreferencesManager.getIntPreferenceOrDefault(MyApplication.getInstance(), "show_hk_five", 5);
    }

}
