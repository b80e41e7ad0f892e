/*
 * Adapts open-account events for HKTotalFragment: onStart, onDataLoaded and onFailed are handed to
 * OpenAccountCallbackHelper together with this callback, while onFinish calls the fragment's
 * onOpenAccountFinish directly, so the fragment reference must be set at construction.
 */
package com.talrevel.stock.fragment.trade;

import com.talrevel.stock.data.entity.OpenAccountBaseData;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallbackHelper;
import com.talrevel.stock.hkus.interfaces.OpenAccountCallback;

public final class HKTotalFragmentCallback implements OpenAccountCallback {
   public final HKTotalFragment fragment;

   public HKTotalFragmentCallback(HKTotalFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onStart() {
      OpenAccountCallbackHelper.notifyStart(this);
   }

   @Override
   public void onDataLoaded(OpenAccountBaseData data) {
      OpenAccountCallbackHelper.notifyDataLoaded(this, data);
   }

   @Override
   public final void onFinish() {
      fragment.onOpenAccountFinish();
   }

   @Override
   public void onFailed() {
      OpenAccountCallbackHelper.notifyFinish(this);
   }
}
