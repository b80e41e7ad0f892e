package com.talrevel.stock.ui.component.lrecyclerview.section;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * SectionedRecyclerViewAdapter 中的一段：可选的头部、内容项、可选的底部，
 * 以及加载中/加载失败时代替内容显示的视图。布局资源为 0 表示没有该视图
 */
public abstract class Section {

    public enum State {
        LOADING,
        LOADED,
        FAILED
    }

    private State state = State.LOADED;
    private boolean visible = true;
    private boolean hasHeader;
    private boolean hasFooter;

    private final int headerResourceId;
    private final int footerResourceId;
    private final int itemResourceId;
    private final int loadingResourceId;
    private final int failedResourceId;

    /**
     * @param headerResourceId  头部布局
     * @param footerResourceId  底部布局
     * @param itemResourceId    内容项布局
     * @param loadingResourceId 加载中布局
     * @param failedResourceId  加载失败布局
     */
    public Section(int headerResourceId, int footerResourceId, int itemResourceId,
                   int loadingResourceId, int failedResourceId) {
        this.headerResourceId = headerResourceId;
        this.footerResourceId = footerResourceId;
        this.itemResourceId = itemResourceId;
        this.loadingResourceId = loadingResourceId;
        this.failedResourceId = failedResourceId;
        this.hasHeader = headerResourceId != 0;
        this.hasFooter = footerResourceId != 0;
    }

    /** 带头部、无底部 */
    public Section(int headerResourceId, int itemResourceId, int loadingResourceId, int failedResourceId) {
        this(headerResourceId, 0, itemResourceId, loadingResourceId, failedResourceId);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean hasHeader() {
        return hasHeader;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    public boolean hasFooter() {
        return hasFooter;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public int getHeaderResourceId() {
        return headerResourceId;
    }

    public int getFooterResourceId() {
        return footerResourceId;
    }

    public int getItemResourceId() {
        return itemResourceId;
    }

    public int getLoadingResourceId() {
        return loadingResourceId;
    }

    public int getFailedResourceId() {
        return failedResourceId;
    }

    /** 内容部分占的条目数：已加载时为内容项数，加载中/失败时为对应视图（没有布局则为0） */
    int getContentCount() {
        switch (state) {
            case LOADING:
                return loadingResourceId != 0 ? 1 : 0;
            case FAILED:
                return failedResourceId != 0 ? 1 : 0;
            default:
                return getContentItemsTotal();
        }
    }

    /** 本段总条目数（含头部、底部） */
    public final int getSectionItemsTotal() {
        if (!visible) {
            return 0;
        }
        return (hasHeader ? 1 : 0) + getContentCount() + (hasFooter ? 1 : 0);
    }

    /** 内容项个数 */
    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getFooterViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getLoadingViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public void onBindLoadingViewHolder(RecyclerView.ViewHolder holder) {
    }

    public RecyclerView.ViewHolder getFailedViewHolder(View view) {
        return new SectionedRecyclerViewAdapter.EmptyViewHolder(view);
    }

    public void onBindFailedViewHolder(RecyclerView.ViewHolder holder) {
    }
}
