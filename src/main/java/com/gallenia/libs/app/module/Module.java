package com.gallenia.libs.app.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.gallenia.libs.network.okhttp.manager.AbstractNetManager;
import com.gallenia.libs.page.Page;
import com.gallenia.libs.page.PageContext;
import com.gallenia.libs.page.PageIntent;
import com.gallenia.libs.page.PageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity that hosts pages. It reads its intent (receiveData), prepares its data (initData)
 * and builds itself (initModule), then shows pages through its PageManager; the back key closes
 * the top page, and the module when none is left under it.
 */
public abstract class Module extends FragmentActivity implements PageContext {
    private PageManager mPageManager;
    private int mDefaultContainerId;
    private final List<AbstractNetManager> mNetComponents = new ArrayList<>();

    public abstract void initData();

    public abstract void initModule();

    public void receiveData(Intent intent) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        receiveData(getIntent());
        initData();
        initModule();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        receiveData(intent);
    }

    @Override
    protected void onDestroy() {
        for (AbstractNetManager component : mNetComponents) {
            component.destory();
        }
        mNetComponents.clear();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Page top = getPageManager().getTopPage();
        if (top != null && top.onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && getPageManager().back()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Page top = getPageManager().getTopPage();
        if (top != null && top.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /** Keeps a network manager for the module's life; it is destroyed with the module. */
    public void registNetComponent(AbstractNetManager component) {
        if (!mNetComponents.contains(component)) {
            mNetComponents.add(component);
        }
    }

    /** The registered network manager with this net name, or null. */
    public AbstractNetManager getNetComponent(String netName) {
        for (AbstractNetManager component : mNetComponents) {
            if (netName != null && netName.equals(component.getNetName())) {
                return component;
            }
        }
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public PageManager getPageManager() {
        if (mPageManager == null) {
            mPageManager = new PageManager(getSupportFragmentManager());
        }
        return mPageManager;
    }

    @Override
    public void startPage(PageIntent intent) {
        startPageForResult(mDefaultContainerId, intent, -1);
    }

    @Override
    public void startPage(int containerId, PageIntent intent) {
        startPageForResult(containerId, intent, -1);
    }

    @Override
    public void startPages(PageIntent... intents) {
        startPages(mDefaultContainerId, intents);
    }

    @Override
    public void startPages(int containerId, PageIntent... intents) {
        for (PageIntent intent : intents) {
            startPageForResult(containerId, intent, -1);
        }
    }

    @Override
    public void startPageForResult(PageIntent intent, int requestCode) {
        startPageForResult(mDefaultContainerId, intent, requestCode);
    }

    /** The first container a page is started in becomes the module's default container. */
    @Override
    public void startPageForResult(int containerId, PageIntent intent, int requestCode) {
        if (mDefaultContainerId == 0) {
            mDefaultContainerId = containerId;
        }
        getPageManager().startPage(containerId, intent, requestCode);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /** The status bar's height in pixels, 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
