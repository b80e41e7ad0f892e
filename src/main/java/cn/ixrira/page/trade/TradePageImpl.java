/*
 * Base page for trade screens. It reads the login type from the incoming bundle, maps it to a
 * business type code, and offers dialogs for alerts, confirmations and a shared progress
 * indicator. Showing and dismissing progress are posted to a Handler, so they run on the thread
 * that built the page, in the order they were posted. On pause the soft keyboard is hidden; on
 * resume the trade manager's online task is restarted.
 */
package cn.ixrira.page.trade;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.ixrira.data.pkg.trade.TradeInterface;
import cn.ixrira.data.pkg.trade.TradeManager;

import com.gallenia.libs.log.Tracer;
import com.gallenia.libs.page.Page;

public class TradePageImpl extends Page implements TradeInterface {
    /**
     * Bundle key that receiveData reads to set mLoginType.
     */
    public static final String EXTRA_KEY_LOGINTYPE = "key_logintype";
    /**
     * Created lazily on the first showProgress and reused afterwards; both progress methods touch
     * it only inside posted runnables.
     */
    protected ProgressDialog mProgressDlg = null;
    private Handler mHandler = new Handler();

    /**
     * Stays 1 when no login type arrives; getBizType maps this value to a code.
     */
    protected int mLoginType = 1;

    protected void dismissProgress() {
        // Posting queues the dismiss behind any pending show, so a show followed by a dismiss from
        // a worker thread still ends hidden.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mProgressDlg != null && mProgressDlg.isShowing()) {
                    // Any exception from dismiss is logged and swallowed, so closing the page's
                    // progress never crashes the caller.
                    try {
                        mProgressDlg.dismiss();
                    } catch (Exception e) {
                        Tracer.printStackTrace(e);
                    }
                }
            }
        });

    }

    protected byte getBizType() {
        // Login type 2 gives 9 and 4 gives 12; any other value, including the default 1, gives 1.
        if (mLoginType == 2)
            return 9;
        else if (mLoginType == 4)
            return 12;
        else
            return 1;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initPage() {

    }

    protected int getQwertyKeyboard() {
        return getResourceId("xml", "keyboard_stock_letters");
    }

    protected int getSymbolsKeyboard() {
        return getResourceId("xml", "keyboard_stock_numbers");
    }

    protected void hideKeyboard() {
        // The page's context must be an Activity, or this cast throws.
        Activity activity = (Activity) getContext();
        View curView = activity.getCurrentFocus();
        // With no focused view there is no window token to hide the keyboard for, so nothing
        // happens.
        if (null != curView) {
            // 隐藏当前焦点视图弹出的软键盘
            InputMethodManager imManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imManager.hideSoftInputFromWindow(curView.getWindowToken(), 0);
        }
    }

    @Override
    protected void onPagePause() {
        super.onPagePause();
        hideKeyboard();
    }


    @Override
    protected void onPageResume() {
        super.onPageResume();
        TradeManager.getInstance(getContext()).restartOnlineTask();
    }

    @Override
    protected void receiveData(Bundle bundle) {
        // A null bundle or a missing key leaves the current login type unchanged.
        if (bundle == null)
            return;

        if (bundle.containsKey(EXTRA_KEY_LOGINTYPE)) {
            mLoginType = bundle.getInt(EXTRA_KEY_LOGINTYPE);
        }
    }

    protected void resetData() {

    }

    protected void showAlert(String text, DialogInterface.OnDismissListener payload) {
        AlertDialog.Builder b = new AlertDialog.Builder(getContext());
        b.setTitle("系统提示");
        b.setMessage(text);
        // A null button listener still shows the button, which only closes the dialog and so
        // triggers the dismiss listener.
        b.setPositiveButton("确定", null);
        AlertDialog dlg = b.create();
        // payload runs however the dialog closes, whether by the button or otherwise.
        dlg.setOnDismissListener(payload);
        dlg.show();
    }

    protected void showAlert(String text) {
        showAlert(text, null);
    }

    protected void showConfirm(String title, String text,
                               DialogInterface.OnClickListener payload) {
        AlertDialog.Builder b = new AlertDialog.Builder(getContext());
        b.setTitle(title);
        b.setMessage(text);
        // Only the confirm button runs payload; the cancel button just closes the dialog.
        b.setPositiveButton("确定", payload);
        b.setNegativeButton("取消", null);
        b.create().show();
    }


    protected void showProgress() {
        showProgress("数据请求中...");
    }

    /**
     * 弹出提示对话框
     */
    public void showTip(String msg) {
        showAlert(msg);
    }

    protected void showProgress(final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // One dialog is reused; a call while it is already showing only updates the
                // message.
                if (mProgressDlg == null)
                    mProgressDlg = new ProgressDialog(getContext());

                mProgressDlg.setMessage(msg);
                if (!mProgressDlg.isShowing()) {
                    try {
                        mProgressDlg.show();
                    } catch (Exception e) {
                        Tracer.printStackTrace(e);
                    }
                }
            }
        });

    }
}
