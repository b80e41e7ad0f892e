package com.talrevel.stock.hkus.interfaces;

/**
 * RiskCheckViewHelper has a static counterpart for every method here, but some take different
 * parameters.
 */
/**
 * Every callback has an empty default, so a caller implements only the results it handles.
 */
public interface RiskCheckView {
    /**
     * 展示加载中状态
     */
    default void showLoading() {}

    default void onRiskResult(String riskTipsValue, String riskLevelValue, boolean isAddMarketSuccess) {}

    /**
     * 隐藏加载中状态
     */
    default void hideRiskLoading() {}

    /**
     * 展示一个通用的提示信息
     */
    default void showRiskToast(String message) {}

    /**
     * 处理接口响应数据
     */
    default void showRiskResult(Object data) {}

    /**
     * 展示接口调用错误信息
     */
    default void showRiskError(Throwable throwable) {}

    /**
     * 展示风险评估结果
     */
    default void showRiskTip(boolean showTip, String riskTipsValue, String riskLevelValue, String titleLabel) {}

    default void showRiskMessage(String message) {}

    /**
     * The second argument is riskH5Value, not the phone number the helper's version takes.
     */
    default void showRiskButtons(String buttonBuyRiskText, String riskH5Value) {}

    default void setRiskRequired(boolean needRisk) {}
}
