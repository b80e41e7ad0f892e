/*
 * Implements the permission library's Rationale for a File by showing an alert saying that
 * installation failed. The positive button lets the request executor continue, and the negative
 * button cancels it.
 */
package com.talrevel.stock.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;

/**
 * 安装失败时显示【设置】【取消】的对话框
 */
public class InstallFailureDialog implements Rationale<File> {

    @Override
    public void showRationale(Context context, File data, final RequestExecutor executor) {
        // Because the dialog is not cancelable, back presses and outside taps do not close it; one
        // of the two buttons decides what happens.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("提醒")
                .setMessage("安装失败")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }
}
