/*
 * Describes one row of a preview list: an integer type that selects its view holder, a payload
 * object, a click listener, an end-divider flag and four spacing offsets. The factory methods fill
 * these in. create leaves every offset at zero, while label items get a LabelData payload and a
 * fixed top offset. The type constants run from 0 to 8, which getTypeCount reports as nine.
 */
package com.talrevel.stock.chatroom.ui.preview;

import android.view.View;

public class PreviewItem {

    public static int TYPE_PREVIEW = 0;
    public static int TYPE_VIDEO = 1;

    public static int TYPE_MESSAGE = 2;

    public static int TYPE_TOPIC = 3;

    public static int TYPE_WEIXIN = 4;

    public static int TYPE_LABEL = 5;

    public static int TYPE_ACTIVITY = 6;

    public static int TYPE_NOTICE = 7;


    public static int TYPE_UNFOLDER = 8;

    private int type;

    /**
     * The payload's class depends on type: a MessageWrap for TYPE_MESSAGE and a LabelData for
     * items built by the label factories.
     */
    private Object data;

    private View.OnClickListener clickListener;

    private boolean hasEndDivider = false;

    /**
     * All four offsets start at zero. Only the label factories set any of them at creation, and
     * callers may change them later through the setters.
     */
    private float offsetBottom = 0;
    private float offsetTop = 0;
    private float offsetLeft = 0;
    private float offsetRight = 0;


    public static PreviewItem create(int type, Object data, View.OnClickListener clickListener) {

        return createWithDivider(type, data, false, clickListener);
    }

    /**
     * Sets only type, data, listener and divider flag, so every offset stays at its zero default.
     */
    public static PreviewItem createWithDivider(int type, Object data, boolean hasEndDivider, View.OnClickListener clickListener) {

        PreviewItem item = new PreviewItem();
        item.type = type;
        item.data = data;
        item.clickListener = clickListener;
        item.hasEndDivider = hasEndDivider;
        return item;
    }

    public static PreviewItem createLabel(String title,
                                          boolean hasMore,
                                          View.OnClickListener clickListener) {


        // Builds a plain label with no end divider and a zero bottom offset, though the top offset
        // is still 15.
        return createLabelWithOptions(title, hasMore, false, 0, clickListener);
    }

    public static PreviewItem createLabelWithOptions(String title,
                                                     boolean hasMore,
                                                     boolean hasEndDivider,
                                                     float offsetBottom,
                                                     View.OnClickListener clickListener) {
        PreviewItem item = new PreviewItem();
        item.type = PreviewItem.TYPE_LABEL;
        item.data = new LabelData(title, hasMore);
        item.clickListener = clickListener;

        item.offsetBottom = offsetBottom;
        // Every label gets a top offset of 15 whatever the arguments are; callers that want
        // another value must call setOffsetTop afterwards.
        item.offsetTop = 15;
        item.hasEndDivider = hasEndDivider;
        return item;
    }

    public Object getData() {
        return data;
    }

    public float getOffsetBottom() {
        return offsetBottom;
    }

    public float getOffsetLeft() {
        return offsetLeft;
    }

    public float getOffsetRight() {
        return offsetRight;
    }

    public float getOffsetTop() {
        return offsetTop;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public int getType() {
        return type;
    }

    public boolean isHasEndDivider() {
        return hasEndDivider;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setHasEndDivider(boolean hasBottomDivider) {
        this.hasEndDivider = hasBottomDivider;
    }

    public void setOffsetBottom(float offsetBottom) {
        this.offsetBottom = offsetBottom;
    }

    public void setOffsetLeft(float offsetLeft) {
        this.offsetLeft = offsetLeft;
    }

    public void setOffsetRight(float offsetRight) {
        this.offsetRight = offsetRight;
    }

    public void setOffsetTop(float offsetTop) {
        this.offsetTop = offsetTop;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static int getTypeCount() {
        // Must equal the highest TYPE_ constant plus one, since PreviewHolderFactory uses it to
        // size the view type count.
        return 9;
    }
}
