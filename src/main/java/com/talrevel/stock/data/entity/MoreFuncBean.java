/*
 * Models a "more functions" response as Gson-mapped beans: the response holds a list of menus,
 * each menu holds a direction, icon, name and its own list of items, and each item carries texts,
 * tips, an icon, a point type and an optional Linkify object. Every field is filled from the JSON
 * key named in its @SerializedName, so the Java field names can change freely but the annotation
 * strings must match the payload. The classes only store and return values, with no checks.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.data.entity.kotlinData.Linkify;

import java.util.List;

/**
 * 更多功能
 */
public class MoreFuncBean extends BaseResponseEntity {


    /**
     * Top-level list of menu groups; it has no initializer, so it is null until a payload or
     * setMenus supplies it, and callers should check before iterating.
     */
    @SerializedName("menus")
    private List<MenusBean> mMenus;

    public List<MenusBean> getMenus() {
        return mMenus;
    }

    public void setMenus(List<MenusBean> menus) {
        mMenus = menus;
    }

    /**
     * One menu group; declared static so it can be created without an enclosing MoreFuncBean
     * instance.
     */
    public static class MenusBean {
        /**
         * The only field here without the m prefix; the JSON key still comes from the annotation,
         * so the prefix has no effect on parsing.
         */
        @SerializedName("direction")
        private int direction;
        @SerializedName("icon")
        private String mIcon;
        @SerializedName("name")
        private String mName;
        @SerializedName("items")
        private List<ItemsBean> mItems;

        public int getDirection() {
            return direction;
        }

        public String getIcon() {
            return mIcon;
        }

        public List<ItemsBean> getItems() {
            return mItems;
        }

        public String getName() {
            return mName;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public void setIcon(String icon) {
            mIcon = icon;
        }

        public void setItems(List<ItemsBean> items) {
            mItems = items;
        }

        public void setName(String name) {
            mName = name;
        }

        /**
         * A single entry inside a menu group, nested in MenusBean and equally static.
         */
        public static class ItemsBean {
            @SerializedName("description")
            private String mDescription;
            @SerializedName("fulltext")
            private String mFulltext;
            @SerializedName("icon")
            private String mIcon;
            /**
             * Holds one nested Linkify object read from the "linkify" key rather than a plain
             * string.
             */
            @SerializedName("linkify")
            private Linkify mLinkify;
            /**
             * Kept as an int, so a missing key leaves it at 0 rather than null.
             */
            @SerializedName("pointtype")
            private int mPointtype;
            @SerializedName("replacetext")
            private String mReplacetext;
            @SerializedName("text")
            private String mText;
            @SerializedName("tip")
            private String mTip;
            @SerializedName("tip2")
            private String mTip2;

            public String getDescription() {
                return mDescription;
            }

            public String getFulltext() {
                return mFulltext;
            }

            public String getIcon() {
                return mIcon;
            }

            public Linkify getLinkify() {
                return mLinkify;
            }

            public int getPointtype() {
                return mPointtype;
            }

            public String getReplacetext() {
                return mReplacetext;
            }

            public String getText() {
                return mText;
            }

            public String getTip() {
                return mTip;
            }

            public String getTip2() {
                return mTip2;
            }

            public void setDescription(String description) {
                mDescription = description;
            }

            public void setFulltext(String fulltext) {
                mFulltext = fulltext;
            }

            public void setIcon(String icon) {
                mIcon = icon;
            }

            public void setLinkify(Linkify linkify) {
                mLinkify = linkify;
            }

            public void setPointtype(int pointtype) {
                mPointtype = pointtype;
            }

            public void setReplacetext(String replacetext) {
                mReplacetext = replacetext;
            }

            public void setText(String text) {
                mText = text;
            }

            public void setTip(String tip) {
                mTip = tip;
            }

            public void setTip2(String tip2) {
                mTip2 = tip2;
            }
        }
    }
}
