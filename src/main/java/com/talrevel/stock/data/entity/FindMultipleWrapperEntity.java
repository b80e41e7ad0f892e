/*
 * Pairs an int type code with any content object, so a list of mixed sections can hold a single
 * element type. Callers branch on itemType to decide how to show getContent.
 */
package com.talrevel.stock.data.entity;

public class FindMultipleWrapperEntity<T> {
    public int itemType;
    private T content;
    public static final int FIND_HK_AD = 0;
    public static final int FIND_INVESTMENT = 1;
    public static final int FIND_TXT_LINK = 2;
    public static final int FIND_STRATY_SECTION = 3;
    /**
     * The codes jump from 3 to 12, so they cannot be used as list indexes.
     */
    public static final int FIND_HOT_COURSE=12;

    public FindMultipleWrapperEntity(int itemType, T content) {
        this.itemType = itemType;
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    @Override
    public String toString() {
        // The printed label is "FindTopMultipleEntity", so search logs for that text.
        return "FindTopMultipleEntity{" +
                "itemType=" + itemType +
                ", content=" + content +
                '}';
    }
}
