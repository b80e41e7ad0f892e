package com.gallenia.libs.page;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of pages a module shows. Each started page replaces the top of its container; going
 * back removes the top page, hands its result to the page that started it for a result, and shows
 * the page under it again.
 */
public class PageManager {
    private final FragmentManager mFragmentManager;
    private final List<Page> mStack = new ArrayList<>();

    public PageManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    public Page getTopPage() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1);
    }

    public int getPageCount() {
        return mStack.size();
    }

    public void startPage(int containerId, PageIntent intent, int requestCode) {
        Page page = intent.getTargetInstance();
        if (mStack.contains(page)) {
            // Already shown: the pages above it go and it gets the new intent.
            popPageLastTopOf(intent);
            page.dispatchNewIntent(intent);
            return;
        }
        if (intent.getArguments() != null) {
            page.setArguments(intent.getArguments());
        }
        page.mContainerId = containerId;
        page.mLinkedContext = intent.getSource();
        page.mRequestCode = requestCode;
        page.mPageIntent = intent;
        page.mPageManager = this;

        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (intent.isSupportAnimation()) {
            ft.setCustomAnimations(page.enterAnimation(), page.exitAnimation(),
                    page.popEnterAnimation(), page.popExitAnimation());
        }
        if ((intent.getFlags() & PageIntent.FLAG_CLEAR_STACK) != 0) {
            for (Page old : mStack) {
                ft.remove(old);
            }
            mStack.clear();
        } else {
            Page top = getTopPage();
            if (top != null) {
                top.dispatchPagePause(true);
                ft.hide(top);
            }
        }
        ft.add(containerId, page);
        mStack.add(page);
        ft.commitAllowingStateLoss();
    }

    /** Removes every page above the target of the given intent; the target shows again. */
    public void popPageLastTopOf(PageIntent intent) {
        int index = intent == null ? -1 : mStack.indexOf(intent.getTargetInstance());
        if (index < 0) {
            return;
        }
        while (mStack.size() - 1 > index) {
            finishTop(false);
        }
    }

    /** Removes the top page; false when no page is left under it to go back to. */
    public boolean back() {
        if (mStack.size() <= 1) {
            return false;
        }
        finishTop(true);
        return true;
    }

    /** Removes the given page and any page above it. */
    public void finishPage(Page page) {
        int index = mStack.indexOf(page);
        while (index >= 0 && mStack.size() > index) {
            finishTop(true);
        }
    }

    private void finishTop(boolean showUnder) {
        Page top = mStack.remove(mStack.size() - 1);
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (top.mPageIntent != null && top.mPageIntent.isSupportAnimation()) {
            ft.setCustomAnimations(top.popEnterAnimation(), top.popExitAnimation());
        }
        ft.remove(top);
        Page under = getTopPage();
        if (under != null) {
            ft.show(under);
        }
        ft.commitAllowingStateLoss();
        top.dispatchPagePause(true);
        if (top.mRequestCode >= 0 && top.mLinkedContext instanceof Page) {
            // No page sets a result, so the starter hears the request ended without one.
            ((Page) top.mLinkedContext).dispatchPageResult(top.mRequestCode, 0, null);
        }
        if (showUnder && under != null) {
            under.dispatchPageResume(true);
        }
    }
}
