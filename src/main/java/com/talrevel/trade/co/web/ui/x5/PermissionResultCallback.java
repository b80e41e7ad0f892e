/*
 * Receives the result of the runtime permission request made for a web page's media request. On
 * success it grants every resource the page asked for. On refusal it shows a one-button dialog
 * whose clicks PermissionDialogListener handles through the fields kept here.
 */
package com.talrevel.trade.co.web.ui.x5;

import android.text.TextUtils;

import com.lxj.xpermission.XPermission;
import com.talrevel.base.util.CollectionUtils;
import com.talrevel.base.util.DialogManager;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

class PermissionResultCallback implements XPermission.FullCallback {

    /**
     * Package-visible so PermissionDialogListener can relaunch the flow for, or deny, this same
     * request.
     */
    final VideoWebChromeClient client;
    final PermissionRequest permissionRequest;
    final String[] permissionArray;

    PermissionResultCallback(final VideoWebChromeClient client, final PermissionRequest permissionRequest, final String[] permissionArray) {
        this.client = client;
        this.permissionRequest = permissionRequest;
        this.permissionArray = permissionArray;
    }


    @Override
    public void onGranted(List<String> grantedList) {
        // Grants the web resources the page requested, not the Android permission names in
        // permissionArray.
        permissionRequest.grant(permissionRequest.getResources());
    }

    @Override
    public void onDenied(List<String> foreverDeniedList, List<String> deniedList) {
        // Merges the permanent and the temporary denials and skips null or empty lists. For
        // example, [CAMERA] and [RECORD_AUDIO] are both named in the message, joined with "、".
        List<String> denyResult = new ArrayList<>();
        if (!CollectionUtils.isEmpty(foreverDeniedList)) {
            denyResult.addAll(foreverDeniedList);
        }
        if (!CollectionUtils.isEmpty(deniedList)) {
            denyResult.addAll(deniedList);
        }
        DialogManager.showSingleConfirmMsg(client.context, String.format("该功能需申请%s权限,请在设置-应用权限页面授予以上权限", TextUtils.join("、", WebFileChooser.getPermissionNames(denyResult))), new PermissionDialogListener(this));
    }
}
