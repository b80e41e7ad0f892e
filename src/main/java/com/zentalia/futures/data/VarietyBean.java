package com.zentalia.futures.data;

import java.io.Serializable;
import java.util.List;

/**
 * A variety of the member-ranking picker with its positions, each holding its contracts. The
 * picker shows toString().
 */
public class VarietyBean implements Serializable {
    private int vid;
    private String symbol;
    private String contractName;
    private String varietyName;
    private List<PositionVarietyBean> positionVarietyList;

    public int getVid() {
        return vid;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getContractName() {
        return contractName;
    }

    public List<PositionVarietyBean> getPositionVarietyList() {
        return positionVarietyList;
    }

    @Override
    public String toString() {
        return varietyName != null ? varietyName : contractName;
    }

    public static class PositionVarietyBean implements Serializable {
        private int vid;
        private String varietyName;
        private List<PositionSymbolBean> positionSymbolList;

        public int getVid() {
            return vid;
        }

        public List<PositionSymbolBean> getPositionSymbolList() {
            return positionSymbolList;
        }

        @Override
        public String toString() {
            return varietyName;
        }
    }

    public static class PositionSymbolBean implements Serializable {
        private String symbol;
        private String contractName;

        public String getSymbol() {
            return symbol;
        }

        public String getContractName() {
            return contractName;
        }

        @Override
        public String toString() {
            return contractName;
        }
    }
}
