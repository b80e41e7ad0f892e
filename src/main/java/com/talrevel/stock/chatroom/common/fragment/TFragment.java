package com.talrevel.stock.chatroom.common.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base fragment of the chat room screens.
 * <p>
 * It inflates {@link #getLayoutId()} (when not 0), then calls {@link #initView(View)}; each page calls
 * {@link #requestData()} itself once its views are set up (a tab in its loadTabContent). It also tracks when the fragment is really shown to the user (resumed,
 * not hidden and, inside a pager, the visible page): the first time {@link #onFirstVisible()}
 * runs, then every time {@link #onFragmentResume(boolean)}; when it stops being shown
 * {@link #onFragmentPause()} runs.
 */
public abstract class TFragment extends Fragment implements SystemBasicActivity.ResponseListener {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Subscriptions of this fragment; disposed when the fragment is destroyed. */
    protected CompositeDisposable mDisposables = new CompositeDisposable();

    /** The context the fragment is attached to, set in onAttach. */
    protected Context mContext;

    /** The host activity when it is a SystemBasicActivity, set in onAttach. */
    protected SystemBasicActivity baseActivity;

    private boolean shownToUser;
    private boolean firstVisibleDone;

    /** Layout inflated by onCreateView; 0 when the subclass builds its own view. */
    protected abstract int getLayoutId();

    /** Looks up and sets up the views of the inflated layout. */
    protected void initView(View view) {
    }

    /** Starts loading what the fragment shows. */
    public void requestData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        if (context instanceof SystemBasicActivity) {
            baseActivity = (SystemBasicActivity) context;
            // Receives the answers of requests sent as fragment requests through the activity.
            baseActivity.addNestedFragmentResponseListener(this);
        }
    }

    /** Answer of a fragment request sent through the host activity's request queue. */
    public void updateViewData(int requestID, String resultStr, String tag) {
    }

    @Override
    public void nestedFragmentResponseCallBack(int requestID, String resultStr, String tag) {
        updateViewData(requestID, resultStr, tag);
    }

    @Override
    public void responseErrorCallBack(int requestID, Exception e) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view != null) {
            initView(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDisposables.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (baseActivity != null) {
            baseActivity.removeNestedFragmentResponseListener(this);
        }
        baseActivity = null;
    }

    /** Compares the shown state with the last one and calls the matching hooks on a change. */
    private void updateShown() {
        boolean shown = isResumed() && !isHidden() && getUserVisibleHint();
        if (shown == shownToUser) {
            return;
        }
        shownToUser = shown;
        if (shown) {
            boolean first = !firstVisibleDone;
            firstVisibleDone = true;
            if (first) {
                onFirstVisible();
            }
            onFragmentResume(first);
        } else {
            onFragmentPause();
        }
    }

    /** True once the fragment has been shown to the user at least once. */
    public boolean hasFirstVisible() {
        return firstVisibleDone;
    }

    /** Runs once, the first time the fragment is shown to the user. */
    public void onFirstVisible() {
    }

    /**
     * Runs each time the fragment is shown to the user, after onFirstVisible on the first time.
     * By default it calls {@link #onFragmentResume()}.
     */
    public void onFragmentResume(boolean firstResume) {
        onFragmentResume();
    }

    /** Runs each time the fragment is shown to the user. */
    public void onFragmentResume() {
    }

    /** Runs each time the fragment stops being shown to the user. */
    public void onFragmentPause() {
    }

    /** A main thread handler; its pending tasks are removed when the fragment is destroyed. */
    protected final Handler getHandler() {
        return handler;
    }

    /** True while the fragment is resumed, not hidden and its visible hint is set. */
    protected boolean isFragmentVisible() {
        return shownToUser;
    }

    /** Runs the task on the main thread after the delay, unless the fragment is destroyed first. */
    protected void runDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    /** Finds a view in this fragment's view, or null before it exists. The cast is unchecked. */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int resId) {
        View root = getView();
        return root == null ? null : (T) root.findViewById(resId);
    }

    /**
     * Opens the given activity with the request context in the "initRequest" extra, as
     * SystemBasicActivity.moveNextActivity does.
     */
    public void moveNextActivity(Class<?> cls, ActivityRequestContext dic) {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, cls);
        if (dic != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("initRequest", dic);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** The host asks the fragment to close the dialogs it shows; nothing by default. */
    public void onHideDialog() {
    }

    /** Same as {@link #findView(int)}. */
    protected <T extends View> T getViewById(int resId) {
        return findView(resId);
    }

    /** Same as {@link #findView(int)}. */
    protected <T extends View> T findChildView(int resId) {
        return findView(resId);
    }

    /** The resources of the attached context. */
    protected Resources getResource() {
        return getContext().getResources();
    }

    /** Same as {@link #hideKeyboard(View)}. */
    protected void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    /** Hides the soft keyboard shown for the given view's window. */
    protected void hideKeyboard(View view) {
        if (view == null || getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
