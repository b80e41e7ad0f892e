/*
 * Click handler for the dialog shown after the user refuses permissions. The confirm button
 * restarts the permission flow through the owning client, and any other view denies the pending
 * web permission request.
 */
package com.talrevel.trade.co.web.ui.x5;

import android.view.View;

import com.talrevel.trade.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class PermissionDialogListener implements Function1<View, Unit> {

	final PermissionResultCallback callback;


	PermissionDialogListener(final PermissionResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public Unit invoke(View view) {
		if (view.getId() == R.id.base_ok_btn) {
			callback.client.launchPermissionFlow(callback.permissionRequest, callback.permissionArray);
		} else {
			callback.permissionRequest.deny();
		}
		return null;
	}
}
