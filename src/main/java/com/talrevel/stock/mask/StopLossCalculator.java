/*
 * Static helpers behind a trading screen's take-profit and stop-loss inputs, and behind its
 * account-opening prompts. Prices and ratios arrive as strings and are parsed with
 * Double.parseDouble. Most helpers catch their own exceptions and fall back to an empty string, 0
 * or false. syncProgressAndTip is the main chain: calcPercentFromPrice turns an entered price into
 * a margin percentage, calcPriceFromPercent and roundPriceToStep (through findPriceStep and the
 * spread tables) build the take-profit ceiling, and getPriceRangeError produces the error text.
 * The account methods read shared state from MyApplication.getInstance() and
 * UserSessionManager.getBrokerType(), then either update the open/trade button or show a UIDialog
 * whose confirm button opens a RequestManager2 page.
 */
package com.talrevel.stock.mask;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.entity.PriceStepList;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.hkus.ui.MarkSeekBar;
import com.talrevel.stock.hkus.ui.UIDialog;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;

import java.text.DecimalFormat;

/**
 * 止盈/止损价格计算及开户状态检查工具类
 */
public class StopLossCalculator {

    /**
     * 点差"01"对应的价格升降档
     */
    public static final PriceStepList[] SPREAD_01_STEPS = {PriceStepList.getBuilder(0.2475, 0.095, 0.001),
            PriceStepList.getBuilder(0.495, 0.2475, 0.005),
            PriceStepList.getBuilder(9.9, 0.495, 0.01),
            PriceStepList.getBuilder(19.8, 9.9, 0.02),
            PriceStepList.getBuilder(99.0, 19.8, 0.05),
            PriceStepList.getBuilder(198.0, 99.0, 0.1),
            PriceStepList.getBuilder(495.0, 198.0, 0.2),
            PriceStepList.getBuilder(990.0, 495.0, 0.5),
            PriceStepList.getBuilder(1980.0, 990.0, 1.0),
            PriceStepList.getBuilder(4950.0, 1980.0, 2.0),
            PriceStepList.getBuilder(9995.0, 4950.0, 5.0)};

    /**
     * 点差"03"对应的价格升降档
     */
    public static final PriceStepList[] SPREAD_03_STEPS = {PriceStepList.getBuilder(9.999999E06, 1e-05, 0.05)};

    /**
     * 点差"05"对应的价格升降档
     */
    public static final PriceStepList[] SPREAD_05_STEPS = {PriceStepList.getBuilder(1.0, 0.01, 0.001),
            PriceStepList.getBuilder(5.0, 1.0, 0.002),
            PriceStepList.getBuilder(10.0, 5.0, 0.005),
            PriceStepList.getBuilder(20.0, 10.0, 0.01),
            PriceStepList.getBuilder(100.0, 20.0, 0.02),
            PriceStepList.getBuilder(200.0, 100.0, 0.05),
            PriceStepList.getBuilder(500.0, 200.0, 0.1),
            PriceStepList.getBuilder(1000.0, 500.0, 0.2),
            PriceStepList.getBuilder(2000.0, 1000.0, 0.5),
            PriceStepList.getBuilder(9999.0, 2000.0, 1.0)};

    /**
     * convertCurrency matches these codes by position: index 0 is multiplied by the HKD rate,
     * index 1 is returned untouched, and index 2 is multiplied by the CNY rate.
     */
    private static final String[] CURRENCIES = {"HKD", "USD", "CNY"};

    /**
     * 美元价格按汇率转换为港币或人民币，保留两位小数
     * @return
     */
    public static String convertCurrency(String currency, String value, double usdToCny, double usdToHkd) {

        // The caller supplies both exchange rates; nothing is fetched here. An empty currency
        // leaves the value unchanged, and so does a zero value for either rate.
        try {
            if (!CommonUtils.isEmpty(currency)) {
                double converted = 0.0;
                // Both rates must be non-zero, even though each conversion uses only one of them.
                if (0.0 != usdToCny && 0.0 != usdToHkd) {
                    if (CURRENCIES[0].equals(currency)) {
                        // For example, value "10" with usdToHkd 7.8 gives 78.0 after PriceMath
                        // rounds to two places.
                        converted = PriceMath.round(PriceMath.multiply(Double.parseDouble(value), usdToHkd), 2);

                    } else if (CURRENCIES[1].equals(currency)) {
                        //美元不转直接显示
                        return value;

                    } else if (CURRENCIES[2].equals(currency)) {
                        converted = PriceMath.round(PriceMath.multiply(Double.parseDouble(value), usdToCny), 2);

                    }

                    // Minimum and maximum fraction digits are both 2, so a whole number such as
                    // 78.0 is shown as "78.00" rather than "78".
                    DecimalFormat decimalFormat = new DecimalFormat();
                    decimalFormat.setMaximumFractionDigits(2);
                    decimalFormat.setMinimumFractionDigits(2);

                    // DecimalFormat groups thousands by default, so 1234.5 would become
                    // "1,234.50"; removing the comma yields "1234.50", which can still be parsed
                    // as a number.
                    value = decimalFormat.format(converted).replace(",", "");
                    return value;
                }
            }
        } catch (Exception e) {
            // When value cannot be parsed, the exception is swallowed and the original string
            // comes back below.
            e.printStackTrace();
        }

        return value;
    }

    /**
     * 不进行换算，原样返回价格
     * @param currency
     * @param value
     * @return
     */
    public static String identityConvert(String currency, String value, double usdToCny, double usdToHkd) {
        // Takes the same parameters as convertCurrency but ignores the currency and both rates, so
        // a caller can swap it in wherever no conversion should happen.
        return value;
    }


    /**
     * 更新开户/交易按钮
     * @param buySellLlayout
     */
    public static int updateOpenAccountButton(boolean isOpenStatusClick, String stockMarket, TextView openBtn, View buySellLlayout) {

        // userOpenAccountStatusValue is a string code. "2" counts as fully ready for broker type
        // 0, while "0" and "1" lead to the trade-password and deposit steps below.
        boolean status2 = "2".equals(MyApplication.getInstance().userOpenAccountStatusValue);
        //是否是A股
        boolean isAStock = MarketTypeUtil.isAStock(stockMarket);
        boolean isHKDerivative = MarketTypeUtil.isHKDerivative(stockMarket);
        boolean isUSStock = MarketTypeUtil.isUSStock(stockMarket);
        boolean usAccountOpened = StockUtils.isBrokerUSAccountOpened();
        boolean brokerAccountOpened = StockUtils.isBrokerAccountOpened();
        boolean aStockAccountOpened = StockUtils.isBrokerAStockAccountOpened();

        // The button stays enabled unless a branch below derives enable from an audit status
        // through StockUtils.isBrokerOpenButtonEnabled.
        boolean enable = true;


        // Only 0 and 2 are ever assigned. 2 means trading is possible, and 0 means the
        // open-account button should show. The tip text stays empty unless a branch sets it.
        int submitOrderStatus = 0;
        String submitTipText = "";

        // Broker type 0 is ready when the status code is "2". Broker type 1 needs the broker
        // account plus market-specific access: HK derivatives need nothing more, while US stocks
        // and A-shares each also need their own market account.
        if ((status2 && UserSessionManager.getBrokerType() == 0)
                || (brokerAccountOpened && isHKDerivative && UserSessionManager.getBrokerType() == 1)
                || (brokerAccountOpened && usAccountOpened && isUSStock && UserSessionManager.getBrokerType() == 1)
                || (brokerAccountOpened && aStockAccountOpened && isAStock && UserSessionManager.getBrokerType() == 1)
        ) {
            //账户已开通，显示交易按钮
            submitOrderStatus = 2;
        } else {
            // Without open-account info the button simply reads "开户" and stays enabled.
            OpenAccountData openAccountData = MyApplication.getInstance().userOpenAccountInfo;
            if (null != openAccountData) {
                if (UserSessionManager.getBrokerType() == 0) {

                    // Audit status 5 combined with a status code other than "2" means the account
                    // is approved but not yet usable. The code then picks between setting a
                    // password ("0") and a first deposit ("1"). Any other code leaves the text
                    // empty.
                    if (5 == openAccountData.getKhAuditStatus() && !status2) {

                        // On a click the method opens the target page and returns 0 right away, so
                        // the button's text and visibility are not touched on that call.
                        if ("0".equals(MyApplication.getInstance().userOpenAccountStatusValue)) {
                            //跳转到设置交易密码
                            if (isOpenStatusClick) {
                                RequestManager2.openTradePwdReset();
                                return 0;
                            }

                            submitTipText = "设置交易密码";
                        } else if ("1".equals(MyApplication.getInstance().userOpenAccountStatusValue)) {
                            //入金
                            if (isOpenStatusClick) {
                                RequestManager2.openDepositUrl();
                                return 0;
                            }
                            submitTipText = "立即入金";
                        }
                    } else {
                        // For any other audit status, the button text comes from the server data,
                        // and a click opens the account page only when the status enables the
                        // button.
                        enable = StockUtils.isBrokerOpenButtonEnabled(openAccountData.getKhAuditStatus());

                        submitTipText = openAccountData.getButtonText();
                        if (isOpenStatusClick && enable) {
                            RequestManager2.openAccountOpenUrl();
                            return 0;
                        }
                    }
                } else if (UserSessionManager.getBrokerType() == 1) {
                    // Broker type 1 without a broker account uses the taojin audit status and
                    // button text.
                    if (!StockUtils.isBrokerAccountOpened()) {
                        int khAuditStatus = openAccountData.getTaojinKhAuditStatus();
                        submitTipText = openAccountData.getTaojinButtonText();

                        enable = StockUtils.isBrokerOpenButtonEnabled(khAuditStatus);

                        if (isOpenStatusClick && enable) {
                            // Audit statuses 31 and 51 go to openTaojinOpenPage; every other
                            // enabled status goes to openBrokerOpen.
                            if (31 == khAuditStatus || 51 == khAuditStatus) {
                                RequestManager2.openTaojinOpenPage();
                            } else {
                                RequestManager2.openBrokerOpen();
                            }


                            return 0;
                        }
                    } else {
                        if (!StockUtils.isBrokerAccountOpened()) {
                            enable = true;
                        } else {
                            //哪个市场
                            if (MarketTypeUtil.isAStock(stockMarket)) {
                                // The broker account exists but the A-share account does not. An
                                // audit status of -1 gets the fixed "开通A股账户" text instead of the
                                // server's A-share button text.
                                int khAuditStatus4A = openAccountData.getTaojinKhAuditStatus4A();

                                submitTipText = -1 == khAuditStatus4A ? "开通A股账户" : openAccountData.getTaojinButtonText4A();

                                enable = StockUtils.isBrokerOpenButtonEnabled(khAuditStatus4A);

                                if (isOpenStatusClick && enable) {
                                    RequestManager2.openTaojinOpenPage4A();
                                    return 0;
                                }

                            } else if (MarketTypeUtil.isUSMarket(stockMarket)) {
                                // Here the check is isUSMarket, whereas the ready check above used
                                // isUSStock. A US code that fails isUSStock can therefore still
                                // reach this branch.
                                int khAuditStatus4US = openAccountData.getTaojinKhAuditStatus4US();

                                submitTipText = -1 == khAuditStatus4US ? "开通美股账户" : openAccountData.getTaojinButtonText4US();

                                enable = StockUtils.isBrokerOpenButtonEnabled(khAuditStatus4US);

                                if (isOpenStatusClick && enable) {
                                    RequestManager2.openTaojinOpenPageUS();
                                    return 0;
                                }
                            } else {
                                // Any other market with the broker account open keeps the button
                                // enabled and the text empty.
                                enable = true;

                            }
                        }
                    }
                } else {
                    enable = true;
                }
            } else {
                enable = true;
                submitTipText = "开户";
            }

        }
        // Enabling needs only openBtn, but visibility and text change only when openBtn and
        // buySellLlayout are both present.
        if (openBtn != null) {
            openBtn.setEnabled(enable);
        }
        if (null != openBtn && null != buySellLlayout) {
            // Status 2 hides the open button and shows the buy/sell layout. Status 0 does the
            // reverse.
            if (2 == submitOrderStatus) {
                openBtn.setVisibility(View.GONE);
                buySellLlayout.setVisibility(View.VISIBLE);
            } else if (1 == submitOrderStatus) {

            } else if (0 == submitOrderStatus) {
                openBtn.setVisibility(View.VISIBLE);
                buySellLlayout.setVisibility(View.GONE);
            }

            // The text is set even for status 2, where it is normally empty and the button is
            // hidden anyway.
            openBtn.setText(submitTipText);

        }

        // Callers get 2 when trading is possible and 0 otherwise, including the click paths that
        // return 0 early.
        return submitOrderStatus;
    }



    /**
     * 判断股票输入的止盈止损是否在合理范围之内
     * @param isEarnOrloss true-表示点的止盈；false-表示点的是止损
     */
    public static boolean isPriceInRange(String cuttedStr, boolean isEarnOrloss, boolean isshort, String minLossPrice, String maxLossPrice, String OpenPrice) {

        // Range check for a price typed into the take-profit or stop-loss field. Any parse failure
        // returns false.
        try {

            if (isEarnOrloss) {
                // An empty take-profit means no take-profit, so it is accepted. An empty stop-loss
                // falls through and fails to parse, which returns false.
                if (CommonUtils.isEmpty(cuttedStr)) {
                    return true;
                }
            }

            double priceInt = Double.parseDouble(cuttedStr);
            // minLossPrice is parsed on the take-profit path too, so an unparsable minimum rejects
            // a take-profit as well.
            double minLossInt = Double.parseDouble(minLossPrice);
            double maxLossInt = 0D;
            // A blank maxLossPrice leaves the upper bound at 0. Any positive stop-loss price then
            // exceeds it.
            if (!CommonUtils.isEmpty(maxLossPrice)) {
                maxLossInt = Double.parseDouble(maxLossPrice);
            }

            //判断价格合理区间
            if (!isEarnOrloss) {
                //止损
                if (priceInt < minLossInt || priceInt > maxLossInt) {
                    // The stop-loss must lie within [minLossPrice, maxLossPrice], both ends
                    // included.
                    return false;
                }
            } else if (isEarnOrloss) {
                //止盈
                Double stockPriceValue = Double.parseDouble(OpenPrice);

                //价格为0或等于开仓价时不校验
                if (0 != priceInt && priceInt != stockPriceValue) {
                    // A long take-profit may not sit below the open price and a short one may not
                    // sit above it. For example, with an open price of 10, a long 9.5 fails and a
                    // short 9.5 passes.
                    if (!isshort && (priceInt < stockPriceValue)) {
                        return false;
                    }
                    if (isshort && (priceInt > stockPriceValue)) {
                        return false;
                    }
                }
            }

            return true;

        } catch (NumberFormatException e) {
            // A malformed number, and any other exception, both come back as false.
            e.printStackTrace();
            return false;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }



    /**
     * 判断是否能够提交订单
     * @param isEarnOrloss true-表示点的止盈；false-表示点的是止损
     */
    public static boolean isPriceValidForOrder(String cuttedStr, boolean isEarnOrloss, boolean isshort, String minLossPrice, String maxLossPrice, String OpenPrice) {
        // Stricter variant used when submitting an order. It matches isPriceInRange except for how
        // the take-profit treats the open price.
        try {

            if (isEarnOrloss) {
                if (CommonUtils.isEmpty(cuttedStr)) {
                    return true;
                }
            }

            Double priceInt = Double.parseDouble(cuttedStr);
            Double minLossInt = Double.parseDouble(minLossPrice);
            Double maxLossInt = 0D;
            if (!CommonUtils.isEmpty(maxLossPrice)) {
                maxLossInt = Double.parseDouble(maxLossPrice);
            }

            //判断价格合理区间
            if (!isEarnOrloss) {
                //止损
                if (priceInt < minLossInt || priceInt > maxLossInt) {
                    return false;
                }
            } else if (isEarnOrloss) {
                //止盈
                Double stockPriceValue = Double.parseDouble(OpenPrice);

                // A zero take-profit means none, so it is accepted.
                if (0 == priceInt) {
                    return true;
                } else {
                    // Unlike isPriceInRange, a take-profit equal to the open price is rejected
                    // here. With an open price of 10, a long order needs more than 10 and a short
                    // order needs less than 10.
                    if (!isshort && (priceInt <= stockPriceValue)) {
                        return false;
                    }
                    if (isshort && (priceInt >= stockPriceValue)) {
                        return false;
                    }
                }
            }

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 止盈值为空时显示"不止盈"
     * @param value
     * @return
     */
    public static String getValueOrNoEarn(String value) {
        // An empty take-profit is shown as the text "不止盈".
        return CommonUtils.isEmpty(value) ? "不止盈" : value;
    }

    /**
     * 根据市场、报价和点差获取对应的价格升降值（按升降档从小到大查找）
     * @return
     */
    public static String findPriceStep(String price, String stockMarket, String spread) {

        // Finds the tick size for a quote. Both + and - are stripped first, so a signed change
        // value such as "-3.2" is looked up as 3.2.
        try {

            if (CommonUtils.isEmpty(price)) {
                return defaultPriceStep("", stockMarket);
            }

            double stockPriceValue = Double.parseDouble(price.replace("+", "").replace("-", ""));

            // Market type 1 looks the price up in the table for the given spread. Market type 2
            // uses a flat rule. Any other type falls through to defaultPriceStep, which gives
            // "0.001".
            if (1 == MarketTypeUtil.getMarketType(stockMarket)) {
                PriceStepList[] priceSteps = getPriceStepTable(spread);

                // Adjacent table rows share a boundary value, such as 0.2475 in the spread "01"
                // table. Because both ends are inclusive and this scan runs from the first row, a
                // boundary price takes the earlier row's step. For example, spread "05" at 3.2
                // returns "0.002".
                for (int i = 0; i < priceSteps.length; i++) {
                    PriceStepList option = priceSteps[i];
                    if (stockPriceValue >= option.min && stockPriceValue <= option.max) {
                        return String.valueOf(option.priceStep);
                    }
                }
            } else if (2 == MarketTypeUtil.getMarketType(stockMarket)) {
                // A price of exactly 1 gets "0.0001" here, whereas findPriceStepDesc gives "0.01"
                // for it.
                if (stockPriceValue > 1) {
                    return "0.01";
                } else {
                    return "0.0001";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached for an unparsable price, a market type other than 1 or 2, or a price outside
        // every table row.
        return defaultPriceStep("", stockMarket);
    }

    /**
     * 根据市场、报价和点差获取对应的价格升降值（按升降档从大到小查找）
     * @param price
     * @param stockMarket
     * @param spread
     * @return
     */
    public static String findPriceStepDesc(String price, String stockMarket, String spread) {

        // Same lookup as findPriceStep, but it scans the table from the last row. A price on a
        // shared boundary therefore takes the later row's step.
        try {

            if (CommonUtils.isEmpty(price)) {
                return defaultPriceStep("", stockMarket);
            }

            double stockPriceValue = Double.parseDouble(price.replace("+", "").replace("-", ""));

            if (1 == MarketTypeUtil.getMarketType(stockMarket)) {
                PriceStepList[] priceSteps = getPriceStepTable(spread);

                // Scanning backwards means the later of two overlapping rows is matched first.
                for (int i = priceSteps.length - 1; i >= 0; i--) {
                    PriceStepList option = priceSteps[i];
                    if (stockPriceValue >= option.min && stockPriceValue <= option.max) {
                        return String.valueOf(option.priceStep);
                    }
                }
            } else if (2 == MarketTypeUtil.getMarketType(stockMarket)) {
                if (stockPriceValue > 1) {
                    return "0.01";
                } else if (stockPriceValue == 1) {
                    return "0.01";
                } else {
                    return "0.0001";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultPriceStep("", stockMarket);
    }

    /**
     * 价格转换成保证金盈亏百分比值
     * @param inputPrice 输入价格
     * @param lastPrice 开仓价
     * @return
     */
    @SuppressLint("DefaultLocale")
    public static String calcPercentFromPrice(String inputPrice, String lastPrice, String leverage, String isshortValue, boolean isEarnOrloss, int numStep) {

        // Converts an entered price into the margin percentage it represents: the price move
        // relative to lastPrice, times 100, times the leverage, rounded to a whole number by %.0f
        // with "%" appended. An empty input or a parse failure gives "".
        try {
            if (CommonUtils.isEmpty(inputPrice) || CommonUtils.isEmpty(lastPrice) || CommonUtils.isEmpty(leverage) || CommonUtils.isEmpty(isshortValue)) {
                return "";
            }
            boolean isShortValue = "1".equals(isshortValue);
            Double setTradePrice = Double.parseDouble(inputPrice);
            Double stockPrice = Double.parseDouble(lastPrice.replace("+", "").replace("-", ""));
            // Leverage may carry an X or x suffix, so "5X" is parsed as 5.
            Double recomStopLossMultiple = Double.parseDouble(leverage.replace("X", "").replace("x", ""));

            // Long take-profit and short stop-loss both measure a rise above lastPrice. For
            // example, an open price of 10, an input of 11 and leverage "5X" give 1/10*100*5 =
            // "50%".
            if ((!isShortValue && isEarnOrloss) || (isShortValue && !isEarnOrloss)) {
                //做多-止盈，做空-止损
                double ratioDistance = (setTradePrice - stockPrice);
                return String.format("%.0f", (ratioDistance / stockPrice * 100 * recomStopLossMultiple)) + "%";
            }
            //做多-止损，做空-止盈
            double ratioDistance2 = (stockPrice - setTradePrice);
            // Long stop-loss and short take-profit measure a fall. For example, an open price of
            // 10, an input of 9 and leverage 5 give "50%". A move in the opposite direction gives
            // a negative percentage.
            return String.format("%.0f", (ratioDistance2 / stockPrice * 100 * recomStopLossMultiple)) + "%";
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 未指定升降值时按市场取默认值
     * @return
     */
    public static String defaultPriceStep(String priceStep, String stockMarket) {
        // Only an empty string is replaced; any other value, null included, is returned as given.
        // The condition reduces to "market type is not 2", so only type 2 gets "0.0001" and every
        // other type gets "0.001".
        if ("".equals(priceStep)) {
            //默认价格升降值
            if (1 == MarketTypeUtil.getMarketType(stockMarket) || 2 != MarketTypeUtil.getMarketType(stockMarket)) {
                priceStep = "0.001";
            } else {
                priceStep = "0.0001";
            }
        }

        return priceStep;
    }

    /**
     * 根据止损百分比和报价以及是否做空计算对应止损价格
     * @return
     */
    public static String calcPriceFromLossRate(String lossRate, String marketPrice, String isshort, int numStep) {
        try {
            // lossRate may carry a "%" suffix. A parse failure, or null input, ends in the catch
            // blocks and returns "".
            Double ratioRate = Double.parseDouble(lossRate.replace("%", ""));

            Double stockPrice = Double.parseDouble(marketPrice.replace("+", "").replace("-", ""));
            //做多和做空止损计算
            double priceAfter = 0;
            // Turns the percentage into a fraction, so "20" becomes 0.2.
            ratioRate = CommonUtils.multiply(ratioRate, 0.01);

            // isshort "1" moves the price up and "0" moves it down. For example, "20%" on a long
            // at 50 gives 0.8*50 = 40. Any other isshort value leaves priceAfter at 0.
            if ("1".equals(isshort)) {
                //止损价=报价+（止损百分比（%）*报价）

                priceAfter = CommonUtils.multiply((1 + ratioRate), stockPrice);
            } else if ("0".equals(isshort)) {
                //止损价=报价-（止损百分比（%）*报价）

                priceAfter = CommonUtils.multiply((1 - ratioRate), stockPrice);
            }
            // The result is formatted to numStep decimal places by CommonUtils.formatDecimal.
            return CommonUtils.formatDecimal(String.valueOf(priceAfter), numStep);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 根据保证金盈亏百分比值和杠杆计算对应的止盈/止损价格
     * @param percentValue
     * @param price
     */
    public static String calcPriceFromPercent(String percentValue, String price, String isshort, String leverage, boolean isEarn, int numStep) {
        // Inverse of calcPercentFromPrice: a margin percentage is divided by the leverage to get
        // the price move, then applied up or down from the given price.
        try {
            String stockPriceNew = price.replace("+", "").replace("-", "");
            String v = percentValue.replace("%", "");


            String leverageValue = leverage.replace("X", "").replace("x", "");
            // For example, percentValue "50" with leverage "5x" gives a 10% price move. A leverage
            // of 0 makes this a division by zero on doubles, which raises no exception.
            double ratioRate = Double.parseDouble(v) / Double.parseDouble(leverageValue);

            //做多和做空止损计算
            double priceAfter = 0;
            ratioRate = CommonUtils.multiply(ratioRate, 0.01);

            // The two conditions cover every case, so priceAfter is always assigned. With an open
            // price of 10 and a 10% move, a long take-profit gives 11 and a long stop-loss gives
            // 9.
            if (("1".equals(isshort) && !isEarn) || (!"1".equals(isshort) && isEarn)) {
                //价格=报价+（百分比（%）*报价）/做空-止损、做多-止盈
                priceAfter = CommonUtils.multiply((1 + ratioRate), Double.parseDouble(stockPriceNew));
            } else if (("1".equals(isshort) && isEarn) || (!"1".equals(isshort) && !isEarn)) {
                //价格=报价-（百分比（%）*报价）/做空-止盈、做多-止损
                priceAfter = CommonUtils.multiply((1 - ratioRate), Double.parseDouble(stockPriceNew));
            }
            // Output precision follows numStep, as in calcPriceFromLossRate.
            return CommonUtils.formatDecimal(String.valueOf(priceAfter), numStep);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断小数位数，用于取价格值
     * @param value
     * @return
     */
    public static int countDecimalPlaces(String value) {

        // Counts the digits after the last dot. "0.001" gives 3, "1.0" gives 1, "5." gives 0, and
        // an empty string or a value without a dot gives 0.
        if (CommonUtils.isEmpty(value) || !value.contains(".")) {
            return 0;
        }
        int index = value.lastIndexOf(".");

        if (index > -1) {
            int i = value.substring(index + 1).length();
            return i > 0 ? i : 0;
        }

        return 0;
    }

    /**
     * 输入止盈/止损比例后，显示对应触发时的止盈/止损价格提示
     */
    public static void showLossPriceTip(String cuttedStr, String marketPrice, String isshort, String leverage, String currencyValue, TextView lossPriceETTip, int lossEarnCloseOrdType, boolean isEarnOrloss, int numStep) {
        // An empty ratio leaves the existing tip text unchanged.
        if (CommonUtils.isEmpty(cuttedStr)) {
            return;
        }

        //止盈/止损价格
        String lossPrice = calcPriceFromPercent(cuttedStr, marketPrice, isshort, leverage, isEarnOrloss, numStep);

        // The tip reads as one sentence: the ratio entered, whether the order is market type 1
        // ("市价") or limit ("限价"), and the estimated trigger price with the currency suffix. The
        // foregroundColor calls follow the ratio, order-type and price pieces.
        String earnOrloss = isEarnOrloss ? "当盈利达到保证金的" : "当保证金亏损";
        String earnOrlossPrice = isEarnOrloss ? "止盈" : "止损";

        // lossPrice can be "" when calcPriceFromPercent fails, in which case only the currency
        // suffix appears where the price would be.
        lossPriceETTip.setText(SpanTextBuilder.of(earnOrloss).append(cuttedStr + "%").foregroundColor(lossPriceETTip.getContext().getResources().getColor(R.color.C901)).append("时以")
                .append(1 == lossEarnCloseOrdType ? "市价" : "限价")
                .foregroundColor(lossPriceETTip.getContext().getResources().getColor(R.color.C901))
                .append("订单进行").append(earnOrlossPrice).append("，价格约为").
                        append(lossPrice + currencyValue).foregroundColor(lossPriceETTip.getContext().getResources().getColor(R.color.C901)).build());
    }

    /**
     * 根据输入价格显示止盈/止损比例提示，返回对应的百分比值
     */
    public static int showTipAndGetRatio(String cuttedStr, boolean isEarnOrloss, TextView ETTip, boolean isshort, String minLossPrice, String maxLossPrice, String OpenPrice, String leverage, int numStep, Context mContext, boolean viewIsSetValue) {

        // Shows a tip for the entered price and returns its margin percentage as an int. It
        // returns 0 for no take-profit, an out-of-range stop-loss or any exception. When
        // viewIsSetValue is false, ETTip is left untouched.
        try {
            // Double.parseDouble runs here only for a non-empty take-profit, because &&
            // short-circuits. A value of 0 means no take-profit, just like an empty one.
            if (isEarnOrloss && (CommonUtils.isEmpty(cuttedStr) || 0 == Double.parseDouble(cuttedStr))) {
                if (viewIsSetValue) {
                    ETTip.setText("当前为不止盈");
                }
                return 0;
            } else if (isEarnOrloss || isPriceInRange(cuttedStr, false, isshort, minLossPrice, maxLossPrice, OpenPrice)) {
                // isshort is passed on as the string "1" or "0", because calcPercentFromPrice
                // takes it in that form.
                String ratio = calcPercentFromPrice(cuttedStr, OpenPrice, leverage, isshort ? "1" : "0", isEarnOrloss, numStep);

                String minAndMax = isEarnOrloss ? "盈利" : "亏损";
                if (viewIsSetValue) {
                    ETTip.setText(SpanTextBuilder.of("此时该订单约").append(minAndMax).append("保证金的").append(ratio).foregroundColor(mContext.getResources().getColor(R.color.C901)).build());
                }

                //截取掉“%”
                return Integer.parseInt(ratio.replace("%", ""));
            } else {
                //止损价格不在区间内
                if (viewIsSetValue) {
                    // The out-of-range tip shows the allowed bounds, for example "价格区间8~9.5".
                    ETTip.setText(String.format("价格区间%1$s~%2$s", minLossPrice, maxLossPrice));
                }
                return 0;
            }


        } catch (Exception e) {
            // An empty ratio from calcPercentFromPrice makes Integer.parseInt throw, and the
            // method lands here and returns 0.
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 根据输入框价格显示止盈/止损提示文案，并同步进度条
     *
     * @param isEarnOrloss true-表示点的止盈；false-表示点的是止损
     * @param OpenPrice    买入价
     */
    public static int syncProgressAndTip(String cuttedStr, boolean isEarnOrloss,
                                          TextView ETTip,
                                          boolean isshort, String minLossPrice,
                                          String maxLossPrice, String OpenPrice,
                                          String leverage, int numStep,
                                          Context mContext, boolean viewIsSetValue, MarkSeekBar priceProgressBar, String stockMarket, String priceStep1, String spread) {

        // Validates the entered price, sets the tip text and moves priceProgressBar to match, and
        // returns the margin percentage it shows. Take-profit uses the open price and a 300%
        // ceiling as its bounds; stop-loss uses minLossPrice and maxLossPrice.
        try {
            // The ratio is computed before any checks because every branch below sets the bar from
            // it. For an empty input it is "", so the Integer.parseInt after a tip has been set
            // throws, and the outer catch returns 0 with the bar unchanged.
            String ratio = calcPercentFromPrice(cuttedStr, OpenPrice, leverage, isshort ? "1" : "0", isEarnOrloss, numStep);

            double doubleRecomEarn = 0;
            double doubleOpenPrice = 0;
            // Parse failures are swallowed here, leaving the values at 0. Two unparsable inputs
            // then compare equal in the check that follows.
            try {
                doubleOpenPrice = Double.parseDouble(OpenPrice);

                doubleRecomEarn = Double.parseDouble(cuttedStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //输入价格与买入价相同
            boolean equals = doubleOpenPrice == doubleRecomEarn || OpenPrice.equals(cuttedStr);

            // The take-profit comparison treats an empty input, 0, or a value equal to the open
            // price as no take-profit.
            if (isEarnOrloss) {
                //为空、为0或等于买入价时提示不止盈
                if (CommonUtils.isEmpty(cuttedStr) || 0 == Double.parseDouble(cuttedStr) || equals) {
                    if (viewIsSetValue) {
                        ETTip.setText(SpanTextBuilder.of("当前为不止盈").foregroundColor(mContext.getResources().getColor(R.color.C901)).build());
                    }
                    // The bar still follows the ratio, for example 0 when the price equals the
                    // open price.
                    priceProgressBar.setProgress(Integer.parseInt(ratio.replace("%", "")));
                    return 0;
                }

                //检查是否满足止盈价格，上限为盈利300%对应的价格
                String errorText = StopLossCalculator.getPriceRangeError(cuttedStr, true, isshort, OpenPrice, roundPriceToStep(calcPriceFromPercent("300", OpenPrice, isshort ? "1" : "0", leverage, true, numStep), false, "", stockMarket, priceStep1, spread), OpenPrice, true);

                // The ceiling passed to getPriceRangeError just above is the price at 300% margin
                // profit, aligned to the tick by roundPriceToStep. For example, an open price of
                // 10 with leverage 5 gives a 60% move: 16 for a long, 4 for a short. For a short
                // that value acts as the lower bound. The open price serves as minPrice.
                if (!CommonUtils.isEmpty(errorText)) {
                    if (viewIsSetValue) {
                        ETTip.setText(SpanTextBuilder.of(errorText).foregroundColor(mContext.getResources().getColor(R.color.C902)).build());
                    }
                    priceProgressBar.setProgress(Integer.parseInt(ratio.replace("%", "")));
                    return Integer.parseInt(ratio.replace("%", ""));
                }
            } else {
                // A stop-loss that is empty or equal to the open price gets a prompt showing
                // minLossPrice and maxLossPrice followed by "%".
                if (CommonUtils.isEmpty(cuttedStr) || equals) {
                    if (viewIsSetValue) {
                        ETTip.setText(SpanTextBuilder.of(String.format("请输入%1$s%2$s~%3$s%4$s的止损比例", minLossPrice, "%", maxLossPrice, "%")).foregroundColor(mContext.getResources().getColor(R.color.C902)).build());
                    }
                    priceProgressBar.setProgress(Integer.parseInt(ratio.replace("%", "")));
                    return 0;
                }

                //检查是否满足止损价格
                String errorText = StopLossCalculator.getPriceRangeError(cuttedStr, false, isshort, minLossPrice, maxLossPrice, OpenPrice, true);

                // A stop-loss range error returns 0 without moving the bar, unlike the take-profit
                // error above, which returns the ratio.
                if (!CommonUtils.isEmpty(errorText)) {
                    if (viewIsSetValue) {
                        ETTip.setText(SpanTextBuilder.of(errorText).foregroundColor(mContext.getResources().getColor(R.color.C902)).build());
                    }
                    return 0;
                }
            }

            // The ratio shown and returned is read back from the bar after setting it, so it is
            // whatever value the bar holds.
            if (isEarnOrloss) {
                priceProgressBar.setProgress(Integer.parseInt(ratio.replace("%", "")));
                ratio = String.valueOf(priceProgressBar.getProgress());
            } else {
                //止损进度条的进度比实际比例少10
                priceProgressBar.setProgress(Integer.parseInt(ratio.replace("%", "")) - 10);
                // The stop-loss bar runs 10 below the ratio. A ratio of 25 sets progress 15, and
                // reading back 15 + 10 gives 25 again.
                ratio = String.valueOf(priceProgressBar.getProgress() + 10);
            }


            String minAndMax = isEarnOrloss ? "盈利" : "亏损";
            if (viewIsSetValue) {
                ETTip.setText(SpanTextBuilder.of("此时该订单约").append(minAndMax).append("保证金的").append(ratio + "%").foregroundColor(mContext.getResources().getColor(R.color.C901)).build());
            }


            return Integer.parseInt(ratio.replace("%", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Any spread other than "01", "03" or "05", null included, falls back to the "01" table.
     * Matching ignores case.
     */
    private static PriceStepList[] getPriceStepTable(String spread) {
        if ("01".equalsIgnoreCase(spread)) {
            return SPREAD_01_STEPS;
        } else if ("03".equalsIgnoreCase(spread)) {
            return SPREAD_03_STEPS;
        } else if ("05".equalsIgnoreCase(spread)) {
            return SPREAD_05_STEPS;
        } else {
            return SPREAD_01_STEPS;
        }
    }

    /**
     * 将价格对齐到价格升降档，不在档位上时取上一档
     * @param price 证券报价
     * @param stockMarket 市场代码
     * @param spread 点差
     * @return
     */
    public static String roundPriceToStep(String price, boolean isEarn, String isshort, String stockMarket, String usPriceStep, String spread) {

        // isEarn, isshort and usPriceStep do not affect the result. A non-empty price that cannot
        // be parsed throws out of this method, because nothing here catches it.
        if (CommonUtils.isEmpty(price)) {
            return price;
        }

        String step;
        // Market types 1 and 2 both use findPriceStep. Other markets use a fixed "0.001".
        if (1 == MarketTypeUtil.getMarketType(stockMarket)) {
            step = findPriceStep(price, stockMarket, spread);
        } else if (2 == MarketTypeUtil.getMarketType(stockMarket)) {
            step = findPriceStep(price, stockMarket, spread);
        } else {
            step = "0.001";
        }

        // The step's decimal count sets both the integer scale and the output precision. For
        // example, "0.05" gives 2, so prices are scaled by 100.
        int decimalPoint = countDecimalPlaces(step);

        Double memMarketPrice = Double.parseDouble(price);
        Double priceStep = Double.parseDouble(step);

        //按步长的小数位放大为整数后取余
        int priceStepExpendCurrency = pow10ByStep(decimalPoint);

        // Both values are scaled to integers and truncated by the int casts, then the remainder
        // shows how far the price sits above the last whole step. For example, price 1991 with
        // step "2.0" (spread "01") uses scale 10: 19910 % 20 = 10.
        int priceStepMulti = (int) (memMarketPrice * priceStepExpendCurrency) % (int) (priceStep * priceStepExpendCurrency);

        Double decimalResidual;
        // The remainder is scaled back to a price offset. In the example, 10 / 10 gives 1.0.
        if (0 != priceStepMulti) {
            decimalResidual = Double.parseDouble(CommonUtils.formatDecimal(String.valueOf(((double) priceStepMulti) / priceStepExpendCurrency), decimalPoint));
        } else {
            decimalResidual = 0.0;
        }

        // An off-step price moves up to the next step: 1991 - 1.0 + 2.0 = 1992, formatted to one
        // decimal place. A price already on a step, such as 1990, is only reformatted.
        return CommonUtils.formatDecimal(String.valueOf(0.0 != decimalResidual.doubleValue()
                ? Double.valueOf(memMarketPrice.doubleValue() - decimalResidual.doubleValue() + priceStep.doubleValue()) : memMarketPrice), decimalPoint);
    }

    /**
     * Only 0 to 4 decimals are mapped. Any other count, including a negative one, gives a scale of
     * 1.
     */
    public static int pow10ByStep(int numStep) {
        if (0 == numStep) {
            return 1;
        } else if (1 == numStep) {
            return 10;
        } else if (2 == numStep) {
            return 100;
        } else if (3 == numStep) {
            return 1000;
        } else if (4 == numStep) {
            return 10000;
        }
        return 1;
    }

    /**
     * 通过输入框的值，判断值是否在指定范围，返回错误提示文案
     * @param cuttedStr
     * @return
     */
    public static String getPriceRangeError(String cuttedStr, boolean isEarnOrloss, boolean isshort, String minPrice, String maxPrice, String OpenPrice, boolean isUpdate) {

        // An empty result means the price is acceptable. A non-empty result is the error text
        // shown to the user.
        String errorText = "";

        try {

            if (isEarnOrloss) {
                CommonUtils.isEmpty(cuttedStr);
            }

            // An empty or unparsable input throws here, and the catch returns "", so it produces
            // no error text.
            double priceInt = Double.parseDouble(cuttedStr);
            double minLossInt = Double.parseDouble(minPrice);
            double maxLossInt = 0D;
            // As in isPriceInRange, a blank maxPrice leaves the bound at 0.
            if (!CommonUtils.isEmpty(maxPrice)) {
                maxLossInt = Double.parseDouble(maxPrice);
            }

            //判断价格合理区间
            if (isEarnOrloss) {
                //止盈
                Double stockPriceValue = Double.parseDouble(OpenPrice);

                // For a long take-profit the open price is the floor and maxPrice is the ceiling.
                // For example, with an open price of 10 and a max of 16, 9 gives the minimum error
                // and 17 the maximum error.
                if (!isshort && (priceInt < stockPriceValue)) {
                    errorText = "价格超出最小范围";
                } else if (!isshort && (priceInt > maxLossInt)) {
                    errorText = "价格超出最大范围";
                }

                // For a short take-profit the roles swap: the open price is the ceiling and
                // maxPrice is the floor.
                if (isshort && (priceInt > stockPriceValue)) {
                    errorText = "价格超出最大范围";
                } else if (isshort && (priceInt < maxLossInt)) {
                    errorText = "价格超出最小范围";
                }
                return errorText;
            }

            //止损
            if (priceInt < minLossInt) {
                // The stop-loss bounds are inclusive. If a price fails both checks, the maximum
                // error, set second, wins.
                errorText = "价格超出最小范围";
            }
            if (priceInt > maxLossInt) {
                errorText = "价格超出最大范围";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return errorText;
    }

    /**
     * 检查开户信息
     * @param context
     * @return
     */
    public static boolean checkBrokerAccount(Context context, boolean isTjzBrokerType) {
        // isTjzBrokerType chooses which account must exist: the broker account from StockUtils, or
        // a non-empty status code in MyApplication.
        if (isTjzBrokerType) {
            if (!StockUtils.isBrokerAccountOpened()) {
                new UIDialog.Builder(context)
                        .setMessage("您的远航账户尚未开通，请先开通远航账户。")
                        .setLineSpacing(8.0F).setCancelText("取消").setConfirmButton("去开户", () -> {
                            RequestManager2.openTaojinOpenPage();

                    return true;
                }).create().show();

                // false is returned straight after show(), so the caller stops while the dialog
                // waits for the user's choice.
                return false;
            }
        } else {
            // Any non-empty status code passes this check, even "0" or "1", which checkMainAccount
            // still rejects.
            if (CommonUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue)) {
                new UIDialog.Builder(context)
                        .setMessage("您的启明账户尚未开通，请先开通启明账户。")
                        .setLineSpacing(8.0F).setCancelText("取消").setConfirmButton("去开户", () -> {
                            RequestManager2.openAccountOpenUrl();

                    return true;
                }).create().show();

                return false;
            }
        }

        // true means no dialog was shown.
        return true;
    }

    /**
     * 检查券商交易账户及对应市场账户是否开通
     * @param stockMarket
     * @param context
     * @return
     */
    public static boolean checkTradeAccount(String stockMarket, Context context) {

        // The checks run in order: the broker account first, then the A-share account for A-share
        // codes, then the US account for US market codes. Only the first missing one is reported.
        if (!StockUtils.isBrokerAccountOpened()) {
            new UIDialog.Builder(context)
                    .setMessage("您的远航账户尚未开通，开通后即可交易。")
                    .setLineSpacing(8.0F).setCancelText("取消").setConfirmButton("去开户", () -> {
                        RequestManager2.openTaojinOpenPage();
                return true;
            }).create().show();

            return false;
        } else {
            if (MarketTypeUtil.isAStock(stockMarket) && !StockUtils.isBrokerAStockAccountOpened()) {
                new UIDialog.Builder(context)
                        .setMessage("您的远航A股账户尚未开通，开通后即可进行A股交易。")
                        .setLineSpacing(8.0F).setCancelText("取消").setConfirmButton("去开户", () -> {
                    RequestManager2.openTaojinOpenPage4A();
                    return true;
                }).create().show();

                return false;
            } else if (MarketTypeUtil.isUSMarket(stockMarket) && !StockUtils.isBrokerUSAccountOpened()) {
                // Each dialog's confirm button opens the matching market's account page.
                new UIDialog.Builder(context)
                        .setMessage("您的远航美股账户尚未开通，开通后即可进行美股交易。")
                        .setLineSpacing(8.0F).setCancelText("取消").setConfirmButton("去开户", () -> {
                    RequestManager2.openTaojinOpenPageUS();

                    return true;
                }).create().show();

                return false;
            }
        }
        // true also covers markets that are neither A-share nor US once the broker account exists.
        return true;
    }

    /**
     * 检查账户开通、交易密码和入金状态
     * @param context
     * @return
     */
    public static boolean checkMainAccount(Context context) {
        // The status code moves through empty (no account), "0" (no trade password) and "1" (no
        // deposit). Each of these shows a dialog and returns false.
        if (CommonUtils.isEmpty(MyApplication.getInstance().userOpenAccountStatusValue)) {
            new UIDialog.Builder(context)
                    .setMessage("您的启明账户尚未开通，开通后即可交易。")
                    .setLineSpacing(8.0F).setCancelText("取消").setConfirmButton("去开户", () -> {
                RequestManager2.openTaojinOpenPage();

                return true;
            }).create().show();

            return false;
        } else if ("0".equals(MyApplication.getInstance().userOpenAccountStatusValue)) {
            //没有设置交易密码
            new UIDialog.Builder(context)
                    .setMessage("您的启明账户仍未设置交易密码，设置密码后即可交易。")
                    .setLineSpacing(8.0F).setCancelText("取消").setConfirmButton("去设置密码", () -> {
                RequestManager2.openTradePwdReset();
                return true;
            }).create().show();
            return false;
        } else if ("1".equals(MyApplication.getInstance().userOpenAccountStatusValue)) {
            //交易账户没入金
            new UIDialog.Builder(context)
                    .setMessage("您的启明账户仍未入金，首次入金后即可交易。")
                    .setLineSpacing(8.0F).setCancelText("取消").setConfirmButton("去入金", () -> {
                        RequestManager2.openDepositUrl();


                return true;
            }).create().show();

            return false;
        }
        // Any other code, such as "2", counts as fully ready and shows no dialog.
        return true;
    }

}
