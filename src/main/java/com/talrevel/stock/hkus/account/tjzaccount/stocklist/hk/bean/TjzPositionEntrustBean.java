/*
 * Holds one response for a holdings screen: an integer code, a message and a data payload with two
 * button strings, a list of finished orders, a list of open orders and a list of positions. The
 * classes are plain holders filled through their setters. Each getter returns the stored field
 * itself, with no copying, parsing or defaults. PositionBean also implements
 * AbsShareDayTradeEntity. Most of its ASDT methods map straight to its own fields, and the rest
 * are constants or calls into ShareDayTradeDefaults with the position itself.
 */
package com.talrevel.stock.hkus.account.tjzaccount.stocklist.hk.bean;

import com.talrevel.stock.hkus.interfaces.AbsShareDayTradeEntity;
import com.talrevel.stock.hkus.interfaces.ShareDayTradeDefaults;

import java.util.List;

/**
 * Outer envelope of the response. No field is checked here, so code and message mean whatever the
 * caller makes of them, and data stays null until setData is called.
 */
public class TjzPositionEntrustBean {

    /**
     * Numeric status stored as given. Callers decide which values mean success.
     */
    private int code;
    /**
     * Null until set, so callers must check it before reading any list.
     */
    private DataBean data;
    private String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Payload grouping the order and position lists. Any list may be null until its setter runs,
     * and setting one list never touches the others.
     */
    public static class DataBean {

        /**
         * The buy and sell button values are plain strings, kept as given and never read by this
         * class.
         */
        private String btnBuy;
        private String btnSell;
        /**
         * Finished and open orders share OrderBean, so one row layout can serve both lists; only
         * the list they sit in tells them apart.
         */
        private List<OrderBean> finishOrder;
        private List<OrderBean> order;
        /**
         * Positions are the only entries here that implement AbsShareDayTradeEntity.
         */
        private List<PositionBean> position;

        public String getBtnBuy() {
            return btnBuy;
        }

        public String getBtnSell() {
            return btnSell;
        }

        public List<OrderBean> getFinishOrder() {
            return finishOrder;
        }

        public List<OrderBean> getOrder() {
            return order;
        }

        public List<PositionBean> getPosition() {
            return position;
        }

        public void setBtnBuy(String btnBuy) {
            this.btnBuy = btnBuy;
        }

        public void setBtnSell(String btnSell) {
            this.btnSell = btnSell;
        }

        public void setFinishOrder(List<OrderBean> finishOrder) {
            this.finishOrder = finishOrder;
        }

        public void setOrder(List<OrderBean> order) {
            this.order = order;
        }

        public void setPosition(List<PositionBean> position) {
            this.position = position;
        }

        /**
         * One order row. Amounts such as price, quantity, filled, execPrice and commissionFee are
         * held as strings, so any arithmetic needs parsing by the caller.
         */
        public static class OrderBean {

            /**
             * The side is kept twice, as a display name and as a type code, and both are set
             * separately with no check that they agree.
             */
            private String bsName;
            private String bsType;
            private String commissionFee;
            private int detailMarket;
            private String execPrice;
            private String filled;
            /**
             * Here innerCode and detailMarket are ints, while PositionBean holds the same names as
             * strings, so code moving values between the two needs a conversion.
             */
            private int innerCode;
            private int isAnPan;
            /**
             * isCanceling is a string, while isShort and isAnPan are ints, so each flag must be
             * compared in its own way.
             */
            private String isCanceling;
            private int isShort;
            private String market;
            private String note;
            private int orderBizType;
            /**
             * orderDateTime and totalFee are untyped Objects, so whatever was set is kept as is,
             * and readers must check the runtime type before casting.
             */
            private Object orderDateTime;
            private String orderNo;
            private String orderStatus;
            private String orderTime;
            private String orderType;
            private String price;
            private String quantity;
            private String statusName;
            private String stockName;
            private String symbol;
            private Object totalFee;
            /**
             * Charges are an untyped wildcard list, so items must be cast by whoever reads them.
             */
            private List<?> charges;

            public String getBsName() {
                return bsName;
            }

            public String getBsType() {
                return bsType;
            }

            public String getCommissionFee() {
                return commissionFee;
            }

            public int getDetailMarket() {
                return detailMarket;
            }

            public String getExecPrice() {
                return execPrice;
            }

            public String getFilled() {
                return filled;
            }

            public int getInnerCode() {
                return innerCode;
            }

            public int getIsAnPan() {
                return isAnPan;
            }

            public String getIsCanceling() {
                return isCanceling;
            }

            public int getIsShort() {
                return isShort;
            }

            public String getMarket() {
                return market;
            }

            public String getNote() {
                return note;
            }

            public int getOrderBizType() {
                return orderBizType;
            }

            public Object getOrderDateTime() {
                return orderDateTime;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public String getOrderTime() {
                return orderTime;
            }

            public String getOrderType() {
                return orderType;
            }

            public String getPrice() {
                return price;
            }

            public String getQuantity() {
                return quantity;
            }

            public String getStatusName() {
                return statusName;
            }

            public String getStockName() {
                return stockName;
            }

            public String getSymbol() {
                return symbol;
            }

            public Object getTotalFee() {
                return totalFee;
            }

            public List<?> getCharges() {
                return charges;
            }

            public void setBsName(String bsName) {
                this.bsName = bsName;
            }

            public void setBsType(String bsType) {
                this.bsType = bsType;
            }

            public void setCommissionFee(String commissionFee) {
                this.commissionFee = commissionFee;
            }

            public void setDetailMarket(int detailMarket) {
                this.detailMarket = detailMarket;
            }

            public void setExecPrice(String execPrice) {
                this.execPrice = execPrice;
            }

            public void setFilled(String filled) {
                this.filled = filled;
            }

            public void setInnerCode(int innerCode) {
                this.innerCode = innerCode;
            }

            public void setIsAnPan(int isAnPan) {
                this.isAnPan = isAnPan;
            }

            public void setIsCanceling(String isCanceling) {
                this.isCanceling = isCanceling;
            }

            public void setIsShort(int isShort) {
                this.isShort = isShort;
            }

            public void setMarket(String market) {
                this.market = market;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public void setOrderBizType(int orderBizType) {
                this.orderBizType = orderBizType;
            }

            public void setOrderDateTime(Object orderDateTime) {
                this.orderDateTime = orderDateTime;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            public void setOrderTime(String orderTime) {
                this.orderTime = orderTime;
            }

            public void setOrderType(String orderType) {
                this.orderType = orderType;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public void setStatusName(String statusName) {
                this.statusName = statusName;
            }

            public void setStockName(String stockName) {
                this.stockName = stockName;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            public void setTotalFee(Object totalFee) {
                this.totalFee = totalFee;
            }

            public void setCharges(List<?> charges) {
                this.charges = charges;
            }
        }

        /**
         * One holding row that also serves as an AbsShareDayTradeEntity. Quantity and available
         * are whole-number ints, while prices, cost and profit figures stay as strings.
         */
        public static class PositionBean implements AbsShareDayTradeEntity {

            /**
             * available and quantity are separate ints with no rule tying them together here, for
             * example available could exceed quantity if set that way.
             */
            private int available;
            private int canShort;
            private String cost;
            /**
             * detailMarket and innerCode are strings here, unlike the int fields of the same name
             * in OrderBean.
             */
            private String detailMarket;
            private String innerCode;
            private int isShort;
            private String market;
            private String nowPrice;
            private String profitLoss;
            private String profitLossRate;
            private int quantity;
            private String stockName;
            private String symbol;

            public int getAvailable() {
                return available;
            }

            public int getCanShort() {
                return canShort;
            }

            public String getCost() {
                return cost;
            }

            public String getDetailMarket() {
                return detailMarket;
            }

            public String getInnerCode() {
                return innerCode;
            }

            public int getIsShort() {
                return isShort;
            }

            public String getMarket() {
                return market;
            }

            public String getNowPrice() {
                return nowPrice;
            }

            public String getProfitLoss() {
                return profitLoss;
            }

            public String getProfitLossRate() {
                return profitLossRate;
            }

            public int getQuantity() {
                return quantity;
            }

            public String getStockName() {
                return stockName;
            }

            public String getSymbol() {
                return symbol;
            }

            public void setAvailable(int available) {
                this.available = available;
            }

            public void setCanShort(int canShort) {
                this.canShort = canShort;
            }

            public void setCost(String cost) {
                this.cost = cost;
            }

            public void setDetailMarket(String detailMarket) {
                this.detailMarket = detailMarket;
            }

            public void setInnerCode(String innerCode) {
                this.innerCode = innerCode;
            }

            public void setIsShort(int isShort) {
                this.isShort = isShort;
            }

            public void setMarket(String market) {
                this.market = market;
            }

            public void setNowPrice(String nowPrice) {
                this.nowPrice = nowPrice;
            }

            public void setProfitLoss(String profitLoss) {
                this.profitLoss = profitLoss;
            }

            public void setProfitLossRate(String profitLossRate) {
                this.profitLossRate = profitLossRate;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public void setStockName(String stockName) {
                this.stockName = stockName;
            }

            public void setSymbol(String symbol) {
                this.symbol = symbol;
            }

            /**
             * The stock code for the interface is the symbol field, not innerCode, which
             * innerCodeASDT returns separately.
             */
            @Override
            public String stockCodeASDT() {
                return symbol;
            }

            @Override
            public String stockNameASDT() {
                return stockName;
            }

            /**
             * The id is computed by ShareDayTradeDefaults from this position, so it depends on
             * whatever fields that helper reads.
             */
            @Override
            public String transIdASDT() {
                return ShareDayTradeDefaults.transIdASDT(this);
            }

            @Override
            public String marketASDT() {
                return market;
            }

            @Override
            public String innerCodeASDT() {
                return innerCode;
            }

            /**
             * Title type, share title, dlp value and income all come from the shared defaults,
             * with this position passed in.
             */
            @Override
            public int titleTypeASDT() {
                return ShareDayTradeDefaults.titleTypeASDT(this);
            }

            @Override
            public String shareTitle() {
                return ShareDayTradeDefaults.shareTitle(this);
            }

            @Override
            public int dlpValueASDT() {
                return ShareDayTradeDefaults.dlpValueASDT(this);
            }

            @Override
            public String incomeASDT() {
                return ShareDayTradeDefaults.incomeASDT(this);
            }

            /**
             * Income rate is the raw profitLossRate string with no formatting, while incomeASDT
             * goes through the shared defaults instead.
             */
            @Override
            public String incomeRateASDT() {
                return getProfitLossRate();
            }

            /**
             * A position from this class is never reported as dlp or as a history position,
             * whatever its fields hold.
             */
            @Override
            public boolean isDlpASDT() {
                return false;
            }

            @Override
            public boolean isHistoryPositionASDT() {
                return false;
            }

            /**
             * The futures and seven-day-hiding checks are left to the shared defaults.
             */
            @Override
            public boolean isFuturesASDT() {
                return ShareDayTradeDefaults.isFuturesASDT(this);
            }

            @Override
            public boolean isSevenDayHidingShareASDT() {
                return ShareDayTradeDefaults.isSevenDayHidingShareASDT(this);
            }

            /**
             * Only the exact value 1 counts as short: isShort 1 gives true, while 0, 2 or -1 give
             * false.
             */
            @Override
            public boolean isShortASDT() {
                return 1 == isShort;
            }

            /**
             * Leverage and trade time have no source field here, so both return an empty string
             * rather than null.
             */
            @Override
            public String leverageMultipleASDT() {
                return "";
            }

            @Override
            public String tradeTimeASDT() {
                return "";
            }

            /**
             * Current price and cost return nowPrice and cost unchanged, as strings.
             */
            @Override
            public String currentPriceASDT() {
                return getNowPrice();
            }

            @Override
            public String costASDT() {
                return cost;
            }
        }
    }
}
