/*
 * Base activity that finds a shared toolbar layout (app bar, toolbar, title and divider line) and
 * styles it and the status bar by skin. initView looks up these views. onCreate makes the status
 * bar transparent, uses light mode when skinMode is 0 and dark mode otherwise, and installs the
 * toolbar only if it is already set. The setTitle overloads write tvTitle and color it for the
 * current skin.
 */
package com.zentalia.futures.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.teldavan.library.base.BaseActivity;
import com.teldavan.library.dialog.DialogHelper;
import com.teldavan.library.dialog.ToastUtils2;
import com.teldavan.library.router.RouterManager;
import com.talrevel.base.util.StatusBarUtil;
import com.bramevan.library.presenter.Presenter;
import com.zentalia.futures.R;
import com.zentalia.futures.util.SkinUtils;

public abstract class BaseToolbarActivity<P extends Presenter> extends BaseActivity<P> {

    protected Toolbar toolbar;
    protected TextView tvTitle;
    protected View viewToolbarLine;
    protected AppBarLayout appbar;
    /**
     * Read once when the activity object is built; 0 selects public_back and light status-bar
     * mode, and any other value selects the white arrow and dark mode.
     */
    protected int skinMode = RouterManager.getUserInfo().getSkinMode();


    private void findView() {
        this.appbar = findViewById(R.id.appbar_layout);
        this.toolbar = findViewById(R.id.toolbar);
        this.tvTitle = findViewById(R.id.tv_title);
        this.viewToolbarLine = findViewById(R.id.view_toolbar_line);
    }

    private void initToolBar() {
        // Both the toolbar and the app bar must be found; with only one of them, setup is skipped.
        if (this.toolbar != null && this.appbar != null) {
            this.setSupportActionBar(this.toolbar);
            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
                // The built-in title is hidden, so text shown in the bar comes from tvTitle
                // through setTitle.
                actionBar.setDisplayShowTitleEnabled(false);
                if (this.isBack()) {
                    this.toolbar.setNavigationIcon(this.getResArrowId());
                }
            }

            if (Build.VERSION.SDK_INT >= 21) {
                // setElevation needs API 21, so older devices keep the default.
                this.appbar.setElevation(10.6F);
            }

        }
    }

    /**
     * This only sets flags; the caller still starts the intent. setFlags replaces any flags
     * already on it.
     */
    public static void superStart(Intent intent, boolean needTask) {
        if (needTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

    }

    /**
     * Subclasses return true to get a navigation arrow.
     */
    protected boolean isBack() {
        return false;
    }

    protected int getResArrowId() {
        return skinMode == 0? R.drawable.public_back : R.drawable.ic_arrow_left_white;
    }

    public Toolbar getToolbar() {
        return this.toolbar;
    }

    protected void initView() {
        this.findView();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogHelper.setActivity(null);
        ToastUtils2.createToast(null);
        StatusBarUtil.setTransparentStatusBar(this);
        if (skinMode == 0){
            StatusBarUtil.setStatusBarLightMode(this);
        }else{
            StatusBarUtil.setStatusBarDarkMode(this);
        }
        // Skipped while toolbar is still null, that is, when initView has not set it before this
        // point.
        if (this.toolbar != null) {
            this.initToolBar();
        }

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // This id ends in onBackPressed and is reported as handled; every other item goes to the
        // superclass.
        if (item.getItemId() == 16908332) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void setLineVisibility(int visibility) {
        if (this.viewToolbarLine != null) {
            this.viewToolbarLine.setVisibility(visibility);
        }

    }

    protected void setPadingTop(View top) {
        if (top != null) {
            // Applies only on API 23 and up, and sets the other three padding sides to zero.
            if (Build.VERSION.SDK_INT >= 23) {
                top.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
            }

        }
    }

    public void setTitle(String string) {
        if (this.tvTitle != null) {
            this.tvTitle.setText(string);
            // The color comes from SkinUtils on each call, not from the skinMode field.
            this.tvTitle.setTextColor(ContextCompat.getColor(this, SkinUtils.isLightSkin() ? R.color.qihuo_color_2a4159 : R.color.qihuo_color_c5));
        }

    }

    public void setTitleVisibility(int visibility) {
        if (this.tvTitle != null) {
            this.tvTitle.setVisibility(visibility);
        }

    }

    public void setTitle(SpannableStringBuilder builder) {
        if (this.tvTitle != null) {
            this.tvTitle.setText(builder);
            this.tvTitle.setTextColor(ContextCompat.getColor(this, SkinUtils.isLightSkin() ? R.color.qihuo_color_2a4159 : R.color.qihuo_color_c5));
        }

    }

    public void setTitle(int id) {
        if (this.tvTitle != null) {
            this.tvTitle.setText(id);
            this.tvTitle.setTextColor(ContextCompat.getColor(this, SkinUtils.isLightSkin() ? R.color.qihuo_color_2a4159 : R.color.qihuo_color_c5));
        }

    }

}
