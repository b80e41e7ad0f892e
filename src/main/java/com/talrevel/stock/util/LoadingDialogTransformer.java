package com.talrevel.stock.util;

import android.app.Activity;
import android.content.Context;

import com.talrevel.stock.ui.component.loading.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 请求进行中显示加载对话框，结束（成功、失败或取消）时关闭
 */
public class LoadingDialogTransformer<T> implements ObservableTransformer<T, T> {

    private final Context context;
    private final String message;
    private LoadingDialog dialog;

    public LoadingDialogTransformer(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream
                .doOnSubscribe(disposable -> show())
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> AndroidSchedulers.mainThread().scheduleDirect(this::dismiss));
    }

    private void show() {
        // A dialog needs a live activity window; other contexts simply get no dialog.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new LoadingDialog.Builder(context).setMessage(message).create();
        dialog.show();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dialog = null;
    }
}
