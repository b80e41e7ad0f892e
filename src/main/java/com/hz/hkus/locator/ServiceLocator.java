/*
 * Process-wide singleton that looks up a logic service and a UI service through ARouter by path on
 * first use, caches them, and forwards calls to them. The forwarding methods trigger the lookup
 * first, then check for null, so a missing service turns a call into a no-op, a null return or a
 * fallback value. The device id is cached once a non-empty value is obtained.
 */
package com.hz.hkus.locator;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.common.service.hkus.service.HKUSLogicService;
import com.common.service.hkus.service.HKUSUiService;

public class ServiceLocator {

    private static ServiceLocator instance;
    private static final Object lock = new Object();

    private String deviceId;
    private HKUSLogicService logicService;

    private HKUSUiService uiService;

    /**
     * Creation happens under the lock, so concurrent first calls still produce a single instance;
     * later calls also take the lock on each access.
     */
    @NonNull
    public static ServiceLocator getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new ServiceLocator();
            }
            return instance;
        }
    }

    public Context getContext() {
        getLogicService();
        if (logicService != null) {
            return logicService.getContext();
        }
        return null;
    }


    /**
     * Asks the logic service only while the cached id is empty, so a null or empty answer is
     * retried on the next call and a non-empty one is kept from then on.
     */
    public String getDeviceId3() {
        if (TextUtils.isEmpty(deviceId)) {
            getLogicService();
            if (logicService != null) deviceId = getLogicService().getDeviceId();
        }
        return deviceId;
    }

    /**
     * The path string must match the route registered by the providing module; if navigation
     * yields null, the field stays null and the next call tries the lookup again.
     */
    public HKUSLogicService getLogicService() {
        if (logicService == null) {
            logicService = (HKUSLogicService) ARouter.getInstance().build("/modelhkus2/HKUSLogicService").navigation();
        }
        return logicService;
    }

    public int getMarketType() {
        getLogicService();
        if (logicService != null) {
            return logicService.getMarketType();
        }
        // Fallback value returned when no logic service is available.
        return 2;
    }

    public HKUSUiService getUiService() {
        if (uiService == null) {
            uiService = (HKUSUiService) ARouter.getInstance().build("/modelhkus1/HKUSUiService").navigation();
        }
        return uiService;
    }


    public void openUrl(String url) {
        getUiService();
        if (uiService != null) {
            uiService.openUrl(url);
        }
    }

    public void openPage(int type, int HKOrUS) {
        getUiService();
        if (uiService != null) {
            uiService.openPage(type, HKOrUS);
        }
    }

    public void selectTab(int tabIndex) {
        getUiService();
        if (uiService != null) {
            uiService.selectTab(tabIndex);
        }
    }

    /**
     * Passes null for the selection type and id; openStockDetailWithSelection is the variant that
     * supplies them.
     */
    public void openStockDetail(String stockCode, String market, String stockName, String innerCode) {
        getUiService();
        if (uiService != null) {
            uiService.openStockDetail(stockCode, market, stockName, innerCode, null, null);
        }
    }

    public void openStockDetailWithSelection(String stockCode, String market, String stockName, String innerCode, String seltype, String selid) {
        getUiService();
        if (uiService != null) {
            uiService.openStockDetail(stockCode, market, stockName, innerCode, seltype, selid);
        }
    }

    public void openPlate(String plateid, int type, int HKOrUS) {
        getUiService();
        if (uiService != null) {
            // Fills the third argument of openPlate with 0.
            uiService.openPlate(plateid, type, 0, HKOrUS);
        }
    }

    public void openTypeList(int type) {
        getUiService();
        if (uiService != null) {
            uiService.openTypeList(type);
        }
    }
}
