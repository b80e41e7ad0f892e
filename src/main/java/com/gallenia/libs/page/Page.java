package com.gallenia.libs.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.gallenia.libs.app.module.Module;
import com.gallenia.libs.log.Tracer;

/**
 * A screen of a module: a fragment that receives its arguments as data, builds itself once its
 * view exists, and is told when it shows (onPageResume) and hides (onPagePause). Pages are started
 * through PageIntents and stacked by the module's PageManager.
 */
public class Page extends Fragment implements PageContext {
    /** The container the page is shown in. */
    public int mContainerId;
    /** The page or module that started this page. */
    public PageContext mLinkedContext;

    int mRequestCode = -1;
    PageIntent mPageIntent;
    PageManager mPageManager;

    private Page mParent;
    private boolean mInSwitcher;
    private boolean mSupportLazyLoad;
    private int mLazyLoadViewId;
    private boolean mPageInited;
    private boolean mPageResumed;
    private int mPageId = -1;
    private int mLogId;
    private boolean mPrintLog;

    /** Reads the page's arguments or later data. */
    protected void receiveData(Bundle bundle) {
    }

    /** Prepares data once, before the view exists. */
    protected void initData() {
    }

    /** Fills the page once its view exists. */
    protected void initPage() {
    }

    protected void onPageResume() {
    }

    protected void onPagePause() {
    }

    protected void onPageDestroy() {
    }

    /** The answer to startPageForResult. */
    protected void onPageResult(int requestCode, int resultCode, Bundle result) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveData(getArguments());
        initData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A lazy page in a switcher is filled the first time it is shown.
        if (!(mSupportLazyLoad && mInSwitcher && !getUserVisibleHint())) {
            performInitPage();
        }
    }

    private void performInitPage() {
        if (mPageInited) {
            return;
        }
        mPageInited = true;
        initPage();
        View placeholder = mLazyLoadViewId != 0 ? findViewById(mLazyLoadViewId) : null;
        if (placeholder != null) {
            placeholder.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isResumed()) {
            return;
        }
        if (isVisibleToUser) {
            dispatchPageResume(true);
        } else {
            dispatchPagePause(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchPageResume(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchPagePause(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onPageDestroy();
    }

    /** Shows the page to it; with checkVisible, only when the user can see it. */
    public void dispatchPageResume(boolean checkVisible) {
        if (mPageResumed || (checkVisible && (!getUserVisibleHint() || isHidden()))) {
            return;
        }
        if (getView() != null) {
            performInitPage();
        }
        mPageResumed = true;
        if (mPrintLog) {
            Tracer.V("Page", "resume " + getClass().getSimpleName() + " logId=" + mLogId);
        }
        onPageResume();
    }

    /** Tells the page it is hidden; with checkVisible, only a page shown to the user is paused. */
    public void dispatchPagePause(boolean checkVisible) {
        if (!mPageResumed) {
            return;
        }
        mPageResumed = false;
        onPagePause();
    }

    public void dispatchPageResult(int requestCode, int resultCode, Bundle result) {
        onPageResult(requestCode, resultCode, result);
    }

    public void dispatchData(Bundle data) {
        if (data != null) {
            receiveData(data);
        }
    }

    /** The page is started again: it takes the new intent's arguments as data. */
    public void dispatchNewIntent(PageIntent intent) {
        mPageIntent = intent;
        dispatchData(intent.getArguments());
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public View findViewById(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    public View findViewByTag(String tag) {
        View view = getView();
        return view == null ? null : view.findViewWithTag(tag);
    }

    public int getResourceId(String type, String name) {
        return getResources().getIdentifier(name, type, getContext().getPackageName());
    }

    /** Fragment transition animations; 0 is none. */
    public int enterAnimation() {
        return 0;
    }

    public int exitAnimation() {
        return 0;
    }

    public int popEnterAnimation() {
        return 0;
    }

    public int popExitAnimation() {
        return 0;
    }

    public Page getParent() {
        return mParent;
    }

    public void setParent(Page parent) {
        mParent = parent;
    }

    public int getContainerId() {
        return mContainerId;
    }

    public PageIntent getPageIntent() {
        return mPageIntent;
    }

    /** The manager that stacked this page, else its parent's, else its module's. */
    public PageManager getPageManager() {
        if (mPageManager != null) {
            return mPageManager;
        }
        if (mParent != null) {
            return mParent.getPageManager();
        }
        return getActivity() instanceof Module ? ((Module) getActivity()).getPageManager() : null;
    }

    public void setInSwitcher(boolean inSwitcher) {
        mInSwitcher = inSwitcher;
    }

    public void setSupportLazyLoad(boolean supportLazyLoad) {
        mSupportLazyLoad = supportLazyLoad;
    }

    /** The view shown until a lazy page is filled; it is hidden then. */
    public void setLazyLoadView(int viewId) {
        mLazyLoadViewId = viewId;
    }

    public int getPageId() {
        return mPageId;
    }

    public void setPageId(int pageId) {
        mPageId = pageId;
    }

    public int getLogId() {
        return mLogId;
    }

    public void setLogId(int logId) {
        mLogId = logId;
    }

    public void needPringLog(boolean printLog) {
        mPrintLog = printLog;
    }

    @Override
    public void startPage(PageIntent intent) {
        startPageForResult(mContainerId, intent, -1);
    }

    @Override
    public void startPage(int containerId, PageIntent intent) {
        startPageForResult(containerId, intent, -1);
    }

    @Override
    public void startPages(PageIntent... intents) {
        startPages(mContainerId, intents);
    }

    @Override
    public void startPages(int containerId, PageIntent... intents) {
        for (PageIntent intent : intents) {
            startPageForResult(containerId, intent, -1);
        }
    }

    @Override
    public void startPageForResult(PageIntent intent, int requestCode) {
        startPageForResult(mContainerId, intent, requestCode);
    }

    @Override
    public void startPageForResult(int containerId, PageIntent intent, int requestCode) {
        PageManager manager = getPageManager();
        if (manager != null) {
            manager.startPage(containerId, intent, requestCode);
        }
    }
}
