package com.talrevel.stock.hkus.interfaces;

/**
 * RiskCheckViewHelper has a static counterpart for every method here, but some take different
 * parameters.
 */
public interface RiskCheckView {
    /**
     * 展示加载中状态
     */
    void showLoading();

    void onRiskResult(String riskTipsValue, String riskLevelValue, boolean isAddMarketSuccess);

    /**
     * 隐藏加载中状态
     */
    void hideRiskLoading();

    /**
     * 展示一个通用的提示信息
     */
    void showRiskToast(String message);

    /**
     * 处理接口响应数据
     */
    void showRiskResult(Object data);

    /**
     * 展示接口调用错误信息
     */
    void showRiskError(Throwable throwable);

    /**
     * 展示风险评估结果
     */
    void showRiskTip(boolean showTip, String riskTipsValue, String riskLevelValue, String titleLabel);

    void showRiskMessage(String message);

    /**
     * The second argument is riskH5Value, not the phone number the helper's version takes.
     */
    void showRiskButtons(String buttonBuyRiskText, String riskH5Value);

    void setRiskRequired(boolean needRisk);
}
