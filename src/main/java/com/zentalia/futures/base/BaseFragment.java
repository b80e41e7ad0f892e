/*
 * Base fragment that inflates its layout once, binds views with ButterKnife, calls initView on the
 * fresh view and keeps a reusable loading dialog. On destroy it dismisses the dialog, unbinds the
 * views and clears the RxJava disposables that subclasses add to mDisposables.
 */
package com.zentalia.futures.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teldavan.library.widgets.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment<P extends BaseRequestPresenter> extends Fragment implements StockHasChangeListener {
    protected CompositeDisposable mDisposables = new CompositeDisposable();
    private LoadingDialog _waitDialog;
    private boolean hasChangeStock = false;
    protected View rootView;
    protected Unbinder unbinder;


    @Override
    public void onDestroy() {
            // Dismisses before the parent teardown, while the dialog's context is still in use.
            hideLoadingDialog();
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // clear() disposes every added subscription but leaves the container usable, unlike
        // dispose().
        mDisposables.clear();
    }

    protected abstract void initView(View rootView);

    protected abstract void requestData();

    protected abstract int getLayoutId();

    protected void showLoadingView() {

    }

    protected void showContentView() {

    }

    protected void showErrorView() {

    }

    protected void showEmptyView() {

    }

    @Override
    public boolean isHasChangeStock() {
        return hasChangeStock;
    }

    @Override
    public void setHasChangeStock(boolean hasChangeStock) {
        this.hasChangeStock = hasChangeStock;
    }

    /**
     * One dialog is created lazily and reused on later calls until hideLoadingDialog drops it.
     */
    public LoadingDialog showLoadingDialog() {
        if (_waitDialog == null) {
            _waitDialog = new LoadingDialog(getContext());
        }
        _waitDialog.show();
        return _waitDialog;
    }

    public void hideLoadingDialog() {
        // Only a showing dialog is dismissed; the reference is cleared only after dismiss
        // succeeds, so the next show builds a new dialog.
        if (_waitDialog != null && _waitDialog.isShowing()) {
            try {
                _waitDialog.dismiss();
                _waitDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a second onCreateView returns the same view without
        // rebinding or running initView again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initView(rootView);
        }
        return rootView;
    }
}
