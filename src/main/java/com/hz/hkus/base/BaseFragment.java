/*
 * Gives fragments a shared base. The root view is inflated and bound once and then kept for the
 * fragment's whole life. A lazily built status layout switches between loading, empty, error and
 * content states, and tapping any non-content state calls requestData and then shows loading.
 * onDestroy dismisses the single loading dialog, releases the ButterKnife binding and clears the
 * Rx subscriptions gathered in disposables. The class also stores the change-stock flag that
 * ChangeStockFlagHolder requires.
 */
package com.hz.hkus.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hz.hkus.R;
import com.hz.hkus.locator.ServiceLocator;
import com.hz.hkus.trade.listener.ChangeStockFlagHolder;
import com.hz.hkus.widget.status.StatusLayoutManager;
import com.hz.hkus.widget.status.StatusViewListener;
import com.teldavan.library.widgets.LoadingDialog;

public abstract class BaseFragment extends Fragment implements ChangeStockFlagHolder {
    protected View rootView;
    protected Unbinder unbinder;
    protected StatusLayoutManager statusLayout;
    /**
     * Subclasses add their Rx subscriptions here so that all of them are disposed together in
     * onDestroy.
     */
    protected io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private LoadingDialog loadingDialog;
    /**
     * A plain flag, read and written only through the ChangeStockFlagHolder methods, and it starts
     * as false.
     */
    private boolean hasChangeStock = false;

    protected void initStatusLayout(View contentView) {
        if (statusLayout == null) {
            statusLayout = new StatusLayoutManager.Builder(contentView)
                    .setLayoutBackgroundColor(ServiceLocator.getInstance().getMarketType() == 2 ? R.color.C9_night : R.color.C9)
                    .setStatusViewListener(new StatusViewListener() {
                        @Override
                        public void onEmptyViewClick(View view) {
                            requestData();
                            showLoadingView();
                        }

                        @Override
                        public void onErrorViewClick(View view) {
                            requestData();
                            showLoadingView();
                        }

                        @Override
                        public void onCustomViewClick(View view) {
                            requestData();
                            showLoadingView();
                        }
                    })
                    .build();
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isHasChangeStock() {
        return hasChangeStock;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reusing rootView means that when the fragment's view is recreated, for example on return
        // from the back stack, it gets the same view back. Binding and initView run only on the
        // first call.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            unbinder = ButterKnife.bind(this, rootView);
            initView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        hideLoadingDialog();
        super.onDestroy();
        // Unbinding waits for onDestroy rather than onDestroyView because the root view outlives
        // view destruction. The unbinder stays null if onCreateView never ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // clear disposes every subscription that was added but leaves the container usable.
        disposables.clear();
    }

    @Override
    public void setHasChangeStock(boolean hasChangeStock) {
        this.hasChangeStock = hasChangeStock;
    }

    protected abstract int getLayoutId();

    /**
     * Runs once, right after the root view is first inflated and bound. Fragments that set up
     * their views later (for example on first visibility) need not override it.
     */
    protected void initView(View rootView) {
    }

    protected void showContentView() {
        // Each show method is a no-op until initStatusLayout has built the manager.
        if (statusLayout == null) return;
        statusLayout.showContentLayout();
    }

    protected void showEmptyView() {
        if (statusLayout == null) return;
        statusLayout.showEmptyLayout();
    }

    protected void showErrorView() {
        if (statusLayout == null) return;
        statusLayout.showErrorLayout();
    }

    public LoadingDialog showLoadingDialog() {
        // The dialog is created once with the fragment's context and reused for as long as it
        // stays in the field.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.show();
        return loadingDialog;
    }

    protected void showLoadingView() {
        if (statusLayout == null) return;
        statusLayout.showLoadingLayout();
    }

    protected abstract void requestData();
}
