/*
 * Holds one diagnosis result: an info text, a status string and a list of IconList entries, each
 * with two int codes, a position string, a name and a url. All fields are public and there are no
 * methods, so callers read and write them directly.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class DiagnosticStock {

    /**
     * info : 目前持有一只低于净资产的股票。（低于净资产和高于净资产的价格不一样）
     * list : [{"type":0,"urlType":0,"position":"0","name":"成交量黄金坑","url":""},{"type":0,"urlType":0,"position":"1","name":"成交量黄金坑","url":""},{"type":0,"urlType":0,"position":"2","name":"成交量黄金坑","url":""},{"type":0,"urlType":0,"position":"3","name":"成交量黄金坑","url":""}]
     * status : 1
     */

    public String info;
    public String status;
    public List<IconList> list;

    public static class IconList {
        /**
         * type : 0
         * urlType : 0
         * position : 0
         * name : 成交量黄金坑
         * url :
         */

        public int type;//0：正常，1：嵌套H5，2：嵌套Native页面
        public int urlType;//0：点击无反应， 1：打个股详情
        public String position;
        public String name;
        public String url;
    }
}
