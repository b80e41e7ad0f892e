/*
 * Models a home-page configuration reply whose list holds sections of two concrete shapes behind
 * the common ProfileHomeBaseType. BaseModelAdapter chooses the shape for each section from its
 * "type" string, and getDataFromType later finds a section by that same string. Callers cast the
 * result to ProfileHomeItemKey or ProfileHomeItemArray to reach its list.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.talrevel.stock.tool.CommonUtils;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 首页配置文件
 */
public class ProfileHomeResponse extends BaseDataResponse {

    private List<ProfileHomeBaseType> list;



    /**
     * 获取首页数据的数据源
     */
    public ProfileHomeBaseType getDataFromType(String type, List<ProfileHomeBaseType> list) {
        // Linear scan that returns the first section whose type equals the argument, so with
        // duplicate types the earlier entry wins; a null list throws NullPointerException.
        for (ProfileHomeBaseType item : list) {
            // Sections whose type CommonUtils.isEmpty rejects are skipped; a null type argument
            // throws once a typed section is reached.
            if (!CommonUtils.isEmpty(item.getType())) {
                if (type.equals(item.getType())) {
                    return item;
                }
            }
        }
        // No match gives null, unlike ProfileUniteResponse.getDataFromType, so callers must check
        // before use.
        return null;
    }

    public List<ProfileHomeBaseType> getList() {
        return list;
    }

    public void setList(List<ProfileHomeBaseType> list) {
        this.list = list;
    }

    public class ProfileHomeBaseType {
        private String Date;
        private String name;
        private String smallname;
        private String industryname;
        private String type;
        private String more;
        private List<ProfileItemData> infolist;

        public String getDate() {
            return Date;
        }

        public String getIndustryname() {
            return industryname;
        }

        public List<ProfileItemData> getInfolist() {
            return infolist;
        }

        public String getMore() {
            return more;
        }

        public String getName() {
            return name;
        }

        public String getSmallname() {
            return smallname;
        }

        public String getType() {
            return type;
        }

        public void setDate(String date) {
            Date = date;
        }

        public void setIndustryname(String industryname) {
            this.industryname = industryname;
        }

        public void setInfolist(List<ProfileItemData> infolist) {
            this.infolist = infolist;
        }

        public void setMore(String more) {
            this.more = more;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSmallname(String smallname) {
            this.smallname = smallname;
        }

        public void setType(String type) {
            this.type = type;
        }
    }


    public class ProfileHomeItemKey extends ProfileHomeBaseType {
        /**
         * Shape for every type outside the array set in BaseModelAdapter; here the JSON key "list"
         * holds ProfileItemData objects.
         */
        private List<ProfileItemData> list;

        public List<ProfileItemData> getList() {
            return list;
        }

        public void setList(List<ProfileItemData> list) {
            this.list = list;
        }
    }

    public class ProfileHomeItemArray extends ProfileHomeBaseType {
        /**
         * Shape for types 5, 7 and 81 to 84; for example, "list" of [["a","b"],["c"]] yields two
         * arrays of lengths 2 and 1.
         */
        private List<String[]> list;

        public List<String[]> getList() {
            return list;
        }

        public void setList(List<String[]> list) {
            this.list = list;
        }
    }

    /**
     * 自定义的数据解析类
     */
    public static class BaseModelAdapter implements JsonDeserializer<ProfileHomeBaseType> {
        @Override
        public ProfileHomeBaseType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Reads "type" as a string, so a JSON number 81 also yields "81"; a section without
            // "type" throws here because get returns null.
            String type = json.getAsJsonObject().get("type").getAsString();
            // Only these six codes map to the String[] shape; any other code, including an empty
            // one, falls to the object shape.
            if (type.equals("5") || type.equals("7") || type.equals("81") || type.equals("82") || type.equals("83") || type.equals("84")) {
                // A fresh Gson with no adapters fills the subclass straight from its fields, so
                // JSON keys must match field names exactly, such as "Date".
                return new Gson().fromJson(json, ProfileHomeItemArray.class);
            } else {
                return new Gson().fromJson(json, ProfileHomeItemKey.class);
            }
        }
    }
}
