/*
 * Tracks paging for a list loaded in pages: the current page, the page it resets to, the page
 * size, a last-ID cursor and the size of the last response; resetPage returns to the start.
 */
package com.zentalia.futures.manager;

public class PageHelper {
    private int lastID;
    private int lastRequestSize;
    private int page = 1;
    private int defaultPage = 1;
    private int pageSize = 20;

    public int getLastID() {
        return lastID;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void increasePage() {
        page++;
    }

    public boolean isFirstPage() {
        return page == defaultPage && lastID == 0;
    }

    /**
     * A full last page suggests more to load: with pageSize 20, a response of 20 items gives true
     * and one of 19 gives false.
     */
    public boolean isNeedLoadMore() {
        return lastRequestSize >= pageSize;
    }

    public void resetPage() {
        page = defaultPage;
        lastID = 0;
    }

    public void setLastID(int lastID) {
        this.lastID = lastID;
    }

    public void setLastRequestSize(int lastRequestSize) {
        this.lastRequestSize = lastRequestSize;
    }

    public PageHelper() {
    }

    public PageHelper(int pageSize) {
        this.pageSize = pageSize;
    }

    public PageHelper(int page, int pageSize) {
        this.pageSize = pageSize;
        this.page = page;
        this.defaultPage = page;
    }
}
