/*
 * Builds two-button alert dialogs that report the chosen button to a ConfirmListener. Also offers
 * a ready-made prompt that sends the user to the app's system settings page through
 * PermissionUtil.
 */
package com.melrelix.hbsecuritycomponent.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class PermissionDialogs {

    public static Dialog createDialog(final Context context, String title, String content
            , String negativeButtonTxt, String positiveButtonTxt, final ConfirmListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(positiveButtonTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener runs before the dialog is dismissed, and it must be
                        // non-null or a click throws.
                        listener.onPositive();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(negativeButtonTxt, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegative();
                        dialog.dismiss();
                    }
                })
                .create();
    }

    public static void showSettingsDialog(final Context context, String title) {
        // Fixed text asks the user to allow the permission under the app's permission settings;
        // the caller supplies only the title.
        String content = "请在 设置-应用信息-权限 中允许访问";
        String negativeButtonTxt = "取消";
        String positiveButtonTxt = "去设置";
        PermissionDialogs.createDialog(
                context,
                title,
                content,
                negativeButtonTxt,
                positiveButtonTxt,
                new ConfirmListener() {
                    @Override
                    public void onPositive() {
                        // The cast requires context to be an Activity; any other Context throws
                        // ClassCastException when the button is tapped.
                        PermissionUtil.openAppSettings((Activity) context);
                    }

                    @Override
                    public void onNegative() {

                    }
                }
        ).show();
    }


    /**
     * Callback for the two buttons of a dialog built by createDialog.
     */
    public interface ConfirmListener {

        void onPositive();

        void onNegative();

    }
}
