/*
 * Supplies the shared setup for the app's activities. onCreate inflates the layout from
 * getLayoutId, binds views with ButterKnife, tints the status bar and then hands over to initView.
 * A lazily built status layout switches the content between loading, empty, error and content
 * states. Tapping any non-content state calls requestData and shows loading again. One loading
 * dialog is kept per activity; it is created on first show and dismissed when the activity is
 * destroyed.
 */
package com.hz.hkus.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.hz.hkus.R;
import com.hz.hkus.locator.ServiceLocator;
import com.hz.hkus.widget.status.StatusLayoutManager;
import com.hz.hkus.widget.status.StatusViewListener;
import com.talrevel.base.util.StatusBarUtil;
import com.teldavan.library.widgets.LoadingDialog;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public abstract class BaseActivity extends AppCompatActivity {
    protected StatusLayoutManager statusLayout;
    private LoadingDialog loadingDialog;

    /**
     * Builds a classic pull-down header with finish duration 100 and the translate spinner style,
     * and subclasses may override it to use another header.
     */
    protected RefreshHeader getRefreshHeader() {
        return new ClassicsHeader(this)
                .setFinishDuration(100)
                .setSpinnerStyle(SpinnerStyle.Translate);
    }

    public void hideLoadingDialog() {
        // Only a dialog that is showing gets dismissed and dropped, so the next show builds a new
        // one. A dialog that was created but is hidden stays in the field and is reused.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected RefreshFooter getRefreshFooter() {
        return new ClassicsFooter(this)
                .setDrawableSize(20);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. The content view must exist before ButterKnife binds fields to it,
        // and initView runs last so subclasses can use the bound views.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        onStatusBarColor();
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity is torn down, so no dialog window stays
        // attached to it.
        hideLoadingDialog();
        super.onDestroy();
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract int getLayoutId();

    protected void onStatusBarColor(){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {//6.0 以下不处理状态栏
            return;
        }
        // Market type 2 gets the C9_night colour with setStatusBarDarkMode, and any other value
        // gets C9 with setStatusBarLightMode.
        if (ServiceLocator.getInstance().getMarketType() == 2) {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.C9_night));
            StatusBarUtil.setStatusBarDarkMode(this);
        }else{
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.C9));
            StatusBarUtil.setStatusBarLightMode(this);
        }
    }

    protected void initStatusLayout(View contentView) {
        // The manager is built only once, so later calls keep the first one, even when they pass a
        // different view.
        if (statusLayout == null) {
            statusLayout = new StatusLayoutManager.Builder(contentView)
                    .setStatusViewListener(new StatusViewListener() {
                        @Override
                        public void onEmptyViewClick(View view) {
                            // All three clicks reload the same way: requestData starts the
                            // request, then the loading state replaces the tapped view.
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

    protected abstract void requestData();

    protected void showContentView() {
        // Each show method does nothing until initStatusLayout has built the manager.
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

    protected void showLoadingView() {
        if (statusLayout == null) return;
        statusLayout.showLoadingLayout();
    }

    public LoadingDialog showLoadingDialog() {
        // The dialog is created on first use and kept, so repeated calls show the same instance
        // until hideLoadingDialog drops it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        return loadingDialog;
    }
}
