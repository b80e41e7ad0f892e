/*
 * Holds the title text and the show-more flag that a label preview row carries as its data;
 * PreviewItem.createLabelWithOptions builds one for each label item.
 */
package com.talrevel.stock.chatroom.ui.preview;

public class LabelData {
    private String title;
    private boolean hasMore;

    public LabelData(String title, boolean hasMore) {
        this.title = title;
        this.hasMore = hasMore;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
