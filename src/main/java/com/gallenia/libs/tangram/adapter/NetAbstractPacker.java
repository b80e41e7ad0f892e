package com.gallenia.libs.tangram.adapter;

/**
 * Pages list data from the network. Holds the load direction of a list request and how its
 * rows are grouped.
 */
public abstract class NetAbstractPacker {

    /**
     * Which part of a list a request loads; the names match the "loadDirection" attribute values
     * (init / prev / next).
     */
    public enum LoadDirection {
        INIT("init"), PREV("prev"), NEXT("next");

        private final String mValue;

        LoadDirection(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }

        /** The direction named by an attribute value; INIT for an unknown or null value. */
        public static LoadDirection fromValue(String value) {
            for (LoadDirection d : values()) {
                if (d.mValue.equals(value)) {
                    return d;
                }
            }
            return INIT;
        }
    }

    /**
     * How a list is grouped: rows whose value for the group key changes start a new group with a
     * header row.
     */
    public static class GroupConfig {
        private String mGroupKey;
        private int mGroupId;

        public String getGroupKey() {
            return mGroupKey;
        }

        public void setGroupKey(String groupKey) {
            mGroupKey = groupKey;
        }

        public int getGroupId() {
            return mGroupId;
        }

        public void setGroupId(int groupId) {
            mGroupId = groupId;
        }
    }
}
