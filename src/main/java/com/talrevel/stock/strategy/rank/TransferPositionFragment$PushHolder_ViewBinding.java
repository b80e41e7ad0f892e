/*
 * Binds the single Switch of TransferPositionFragment.PushHolder from its item view and nulls it
 * on unbind, which may run only once.
 */
package com.talrevel.stock.strategy.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class TransferPositionFragment$PushHolder_ViewBinding implements Unbinder {
  private TransferPositionFragment.PushHolder target;

  @UiThread
  public TransferPositionFragment$PushHolder_ViewBinding(TransferPositionFragment.PushHolder target,
      View source) {
    this.target = target;

    target.mSwitchBtn = Utils.findRequiredViewAsType(source, R.id.switchBtn, "field 'mSwitchBtn'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferPositionFragment.PushHolder target = this.target;
    // A null target means unbind has already run, so a repeat call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwitchBtn = null;
  }
}
