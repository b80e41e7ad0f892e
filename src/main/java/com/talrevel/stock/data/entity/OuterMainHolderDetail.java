package com.talrevel.stock.data.entity;

import java.util.List;

public class OuterMainHolderDetail {

    public OuterMainHolderDetail.MainholderBean mainholder;

    public static class MainholderBean {

        public List<OuterMainHolderDetail.MainholderBean.MainHolderBean> MainHolder;
        public List<List<List<String>>> EquityChange;

        public static class MainHolderBean {

            public String date;
            public List<List<String>> list;
        }
    }
}
