package com.talrevel.stock.data.entity;

import java.util.List;

public class StrategyRankSubEntity {

    private List<StrategyRankSubEntity.Entity> totallist;
    private List<StrategyRankSubEntity.Entity> monthlist;
    private List<StrategyRankSubEntity.Entity> weeklist;

    public List<StrategyRankSubEntity.Entity> getMonthlist() {
        return monthlist;
    }

    public List<StrategyRankSubEntity.Entity> getTotallist() {
        return totallist;
    }

    public List<StrategyRankSubEntity.Entity> getWeeklist() {
        return weeklist;
    }

    public static class Entity {

        private String userlogo;
        private String username;
        private String yield;
        private String lastrecord;
        private String userid;

        public String getLastrecord() {
            return lastrecord;
        }

        public String getUserid() {
            return userid;
        }

        public String getUserlogo() {
            return userlogo;
        }

        public String getUsername() {
            return username;
        }

        public String getYield() {
            return yield;
        }
    }
}
