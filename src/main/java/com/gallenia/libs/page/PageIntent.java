package com.gallenia.libs.page;

import android.os.Bundle;

/**
 * A request to show a page: where it is started from, the page (or its class, created on first
 * use), its arguments, flags and whether the change is animated.
 */
public class PageIntent {
    /** The page becomes the only page of its container: the pages below it are removed. */
    public static final int FLAG_CLEAR_STACK = 1;

    private final PageContext mSource;
    private Page mTarget;
    private Class<? extends Page> mTargetClass;
    private Bundle mArguments;
    private int mFlags;
    private boolean mSupportAnimation = true;

    /** An intent carrying only arguments (e.g. new data for a page already shown). */
    public PageIntent() {
        mSource = null;
    }

    public PageIntent(PageContext source, Page target) {
        mSource = source;
        mTarget = target;
    }

    public PageIntent(PageContext source, Class<? extends Page> targetClass) {
        mSource = source;
        mTargetClass = targetClass;
    }

    public PageContext getSource() {
        return mSource;
    }

    /** The target page; a class given instead is instantiated once with its no-argument constructor. */
    public Page getTargetInstance() {
        if (mTarget == null && mTargetClass != null) {
            try {
                mTarget = mTargetClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot create page " + mTargetClass.getName(), e);
            }
        }
        return mTarget;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public void setArguments(Bundle arguments) {
        mArguments = arguments;
    }

    public int getFlags() {
        return mFlags;
    }

    public void setFlags(int flags) {
        mFlags = flags;
    }

    public boolean isSupportAnimation() {
        return mSupportAnimation;
    }

    public void setSupportAnimation(boolean supportAnimation) {
        mSupportAnimation = supportAnimation;
    }
}
