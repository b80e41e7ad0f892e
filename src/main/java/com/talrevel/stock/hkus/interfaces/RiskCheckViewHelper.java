/*
 * Static counterparts to the RiskCheckView callbacks, all with empty bodies, so a call changes
 * nothing on the view and a null view raises no error.
 */
package com.talrevel.stock.hkus.interfaces;

public final class RiskCheckViewHelper {

    public static void showLoading(RiskCheckView view) {
        // default no-op
    }

    public static void onRiskResult(RiskCheckView view, String riskTipsValue, String riskLevelValue, boolean isAddMarketSuccess) {
        // default no-op
    }

    public static void hideRiskLoading(RiskCheckView view) {
        // default no-op
    }

    public static void showRiskToast(RiskCheckView view, String msg) {
        // default no-op
    }

    /**
     * Parameter positions match RiskCheckView.showRiskTip's showTip, riskTipsValue, riskLevelValue
     * and titleLabel, though the names differ; all four values are ignored.
     */
    public static void showRiskTip(RiskCheckView view, boolean show, String content, String buttonText, String title) {
        // default no-op
    }

    public static void showRiskError(RiskCheckView view, Throwable throwable) {
        // default no-op
    }

    public static void showRiskMessage(RiskCheckView view, String msg) {
        // default no-op
    }

    /**
     * RiskCheckView.showRiskButtons takes button text and an H5 value in these positions; both are
     * ignored here.
     */
    public static void showRiskButtons(RiskCheckView view, String bindAccountId, String bindPhoneNumValue) {
        // default no-op
    }

    public static void setRiskRequired(RiskCheckView view, boolean required) {
        // default no-op
    }

    public static void showRiskResult(RiskCheckView view, Object result) {
        // default no-op
    }
}
