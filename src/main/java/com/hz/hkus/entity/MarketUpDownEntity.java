package com.hz.hkus.entity;

import java.io.Serializable;
import java.util.List;

public class MarketUpDownEntity implements Serializable {
    private String downnumstr;
    private String upnumstr;
    private String equalnumstr;
    private List<MarketUpDownEntity.MarketUpDownInfo> list;

    public String getDownnumstr() {
        return downnumstr;
    }

    public String getUpnumstr() {
        return upnumstr;
    }

    public String getEqualnumstr() {
        return equalnumstr;
    }

    public List<MarketUpDownEntity.MarketUpDownInfo> getList() {
        return list;
    }

    public static class MarketUpDownInfo implements Serializable {
        private int num;
        private String ranktitle;

        public int getNum() {
            return num;
        }

        public String getRanktitle() {
            return ranktitle;
        }
    }
}
