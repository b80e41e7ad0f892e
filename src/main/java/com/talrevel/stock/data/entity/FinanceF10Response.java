package com.talrevel.stock.data.entity;

import java.util.List;

public class FinanceF10Response {

    private List<FinanceF10Item> typeList;
    private FinanceF10Response.BottomData bottomData;
    private FinanceF10Response.PieData pieData;
    private FinanceF10Item topData;
    private String status;
    private String info;
    private List<FinanceF10Item> list;

    /**
     * The entry of the type list at index, or null when the list is shorter.
     */
    public FinanceF10Item getTypeData(int index) {
        if (typeList == null || index < 0 || index >= typeList.size()) {
            return null;
        }
        return typeList.get(index);
    }

    public FinanceF10Response.BottomData getBottomData() {
        return bottomData;
    }

    public FinanceF10Response.PieData getPieData() {
        return pieData;
    }

    public FinanceF10Item getTopData() {
        return topData;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setList(List<FinanceF10Item> list) {
        this.list = list;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class BottomData {

        private String name;
        private List<FundTableData> list;

        public List<FundTableData> getList() {
            return list;
        }

        public String getName() {
            return name;
        }
    }

    public static class PieData {

        private String name;
        private List<FundTableData> list;

        public List<FundTableData> getList() {
            return list;
        }

        public String getName() {
            return name;
        }
    }
}
