/*
 * Carries the device chosen for deletion from the confirmation dialog back to the activity.
 * Confirming calls onDeleteConfirmed with that device, which sends the delete request. Cancelling
 * passes the listener to NoOpEventHandler without touching the activity.
 */
package com.talrevel.stock.hkus.account.tjzaccount.device.view;

import com.talrevel.stock.hkus.account.tjzaccount.device.bean.TjzDeviceListBean;
import com.talrevel.stock.tool.LoginDialogs;
import com.talrevel.stock.tool.NoOpEventHandler;

public final class DeleteDeviceListener implements LoginDialogs.DialogAction {
   public final CommonlyUsedDeviceActivity activity;
   public final TjzDeviceListBean.DataBean.ListBean device;

   public DeleteDeviceListener(CommonlyUsedDeviceActivity activity, TjzDeviceListBean.DataBean.ListBean device) {
      this.activity = activity;
      this.device = device;
   }

   @Override
   public final void onDialogClick() {
      this.activity.onDeleteConfirmed(this.device);
   }

   @Override
   public void onCancel() {
      NoOpEventHandler.handleEvent(this);
   }
}
