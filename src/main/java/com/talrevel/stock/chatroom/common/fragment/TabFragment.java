package com.talrevel.stock.chatroom.common.fragment;

/**
 * A page of a tabbed pager. The pager adapter (a {@link TabFragmentListener}) tells the page when
 * it is selected, reselected, left or notified; the page loads its content lazily, the first
 * time it is shown.
 */
public abstract class TabFragment extends TFragment {

    /** Told by the page to find out whether it is the pager's current page. */
    public interface TabFragmentListener {
        /** True when the given page is the one the pager shows now. */
        default boolean isCurrent(TabFragment fragment) {
            return check(fragment);
        }

        /** Same question as isCurrent; a listener implements one of the two. */
        default boolean check(TabFragment fragment) {
            return false;
        }
    }

    private TabFragmentListener tabFragmentListener;
    private int tabIndex;

    public void setTabFragmentListener(TabFragmentListener listener) {
        this.tabFragmentListener = listener;
    }

    /** Attaches the page to its pager adapter. */
    public void setTabAdapter(TabFragmentListener adapter) {
        setTabFragmentListener(adapter);
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    /** True when the listener says this page is the current one; false without a listener. */
    protected boolean isCurrent() {
        return tabFragmentListener != null && tabFragmentListener.isCurrent(this);
    }

    /**
     * Loads the page content. Called each time the page is shown or selected, so an
     * implementation loads once and skips later calls.
     */
    public void onLazyLoad() {
    }

    @Override
    public void onFragmentResume(boolean firstResume) {
        onLazyLoad();
        super.onFragmentResume(firstResume);
    }

    /** The page became the selected tab. Loads its content once its view exists. */
    public void onSelected() {
        if (getView() != null) {
            onLazyLoad();
        }
    }

    /** The selected tab was tapped again. */
    public void onReselected() {
    }

    /** Another tab was selected instead of this one. */
    public void onLeave() {
    }

    /** The pager has news for this page. */
    public void onNotify() {
    }

    /** Reloads the page content; a page with content to reload overrides this. */
    public void refreshEvents() {
    }
}
