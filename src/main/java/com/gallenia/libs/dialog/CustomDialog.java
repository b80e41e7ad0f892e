package com.gallenia.libs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.gallenia.libs.app.module.Module;

/**
 * Base of the app's dialogs. A subclass builds its views in {@link #initDialog()} (with
 * {@link #setContentView(int)} and {@link #findViewById(int)}) and fills them in
 * {@link #initData()}; arguments set with {@link #setArguments(Bundle)} reach
 * {@link #receiveData(Bundle)} first. {@link #show()} shows it centred, {@link #showPopAt}
 * with a given size and gravity; {@link #finish()} closes it.
 */
public abstract class CustomDialog {
    private Fragment mFragment;
    private FragmentActivity mActivity;
    private Dialog mDialog;
    private View mContentView;
    private Bundle mArguments;
    private boolean mCancelable = true;
    private boolean mModal = false;
    private boolean mInitialized = false;

    public CustomDialog() {
    }

    public CustomDialog(Fragment fragment) {
        mFragment = fragment;
    }

    public CustomDialog(FragmentActivity activity) {
        mActivity = activity;
    }

    /** Builds the views. */
    protected abstract void initDialog();

    /** Fills the views with data. */
    protected abstract void initData();

    /** Receives the arguments set with {@link #setArguments(Bundle)}, before initDialog. */
    protected void receiveData(Bundle bundle) {
    }

    /** Called each time the dialog is shown. */
    protected void onDialogResume() {
    }

    public FragmentActivity getActivity() {
        if (mActivity != null) {
            return mActivity;
        }
        if (mFragment != null) {
            return mFragment.getActivity();
        }
        return null;
    }

    public Context getContext() {
        if (mContentView != null) {
            return mContentView.getContext();
        }
        return getActivity();
    }

    /** The hosting module (the activity), or null when the host is not one. */
    public Module getModule() {
        FragmentActivity activity = getActivity();
        if (activity instanceof Module) {
            return (Module) activity;
        }
        return null;
    }

    public void setArguments(Bundle args) {
        mArguments = args;
    }

    public Bundle getArguments() {
        return mArguments;
    }

    public void setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    /** A modal dialog doesn't close on a touch outside it. */
    public void setModal(boolean modal) {
        mModal = modal;
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(!modal && mCancelable);
        }
    }

    public View getContentView() {
        return mContentView;
    }

    public void setContentView(int layoutId) {
        setContentView(LayoutInflater.from(getActivity()).inflate(layoutId, null, false));
    }

    public void setContentView(View view) {
        mContentView = view;
        if (mDialog != null) {
            mDialog.setContentView(view);
        }
    }

    public View findViewById(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    public View findViewByTag(String tag) {
        return mContentView == null ? null : mContentView.findViewWithTag(tag);
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    private Dialog prepare() {
        if (mDialog == null) {
            mDialog = new Dialog(getActivity());
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onDismissed();
                }
            });
        }
        if (!mInitialized) {
            mInitialized = true;
            if (mArguments != null) {
                receiveData(mArguments);
            }
            initDialog();
            initData();
            if (mContentView != null) {
                mDialog.setContentView(mContentView);
            }
        }
        mDialog.setCancelable(mCancelable);
        mDialog.setCanceledOnTouchOutside(!mModal && mCancelable);
        return mDialog;
    }

    /** Called once the dialog has closed. */
    protected void onDismissed() {
    }

    /** Shows the dialog centred. */
    public void show() {
        Dialog dialog = prepare();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
        }
        dialog.show();
        onDialogResume();
    }

    /**
     * Shows the dialog with the given size (-1 match parent, -2 wrap content) and gravity, moved
     * by x and y, over the host's window (anchor, the view it sits over, is not moved).
     */
    public void showPopAt(View anchor, int width, int height, int gravity, int x, int y) {
        Dialog dialog = prepare();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(gravity);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : width;
            lp.height = height == -1 ? ViewGroup.LayoutParams.MATCH_PARENT : height;
            lp.x = x;
            lp.y = y;
            window.setAttributes(lp);
        }
        dialog.show();
        onDialogResume();
    }

    /** Closes the dialog. */
    public void finish() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
