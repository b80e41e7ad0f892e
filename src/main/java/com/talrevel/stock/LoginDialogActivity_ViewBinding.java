/*
 * Connects LoginDialogActivity's view fields and click handlers to its layout. Each required view
 * is looked up by id under a source view and cast into the activity's fields. The close and login
 * views get click listeners that call closePage and loginBtn. Both views are kept so that unbind
 * can detach their listeners and null the activity's fields, and unbind works only once.
 */
package com.talrevel.stock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.thirdlogin.ThirdLoginView;

public class LoginDialogActivity_ViewBinding implements Unbinder {
  private LoginDialogActivity target;

  private View closeView;

  private View loginView;

  @UiThread
  public LoginDialogActivity_ViewBinding(LoginDialogActivity target) {
    // The window's decor view is used as the lookup root, so the content view must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginDialogActivity_ViewBinding(final LoginDialogActivity target, View source) {
    this.target = target;

    View view;
    // A required view that is missing makes the lookup throw. The description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'closeBtn' and method 'closePage'");
    target.closeBtn = Utils.castView(view, R.id.iv_close, "field 'closeBtn'", ImageView.class);
    // This reference is kept only so unbind can remove the listener later.
    closeView = view;
    // The debouncing listener drops repeated clicks that arrive before it re-enables itself, so
    // rapid taps call closePage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closePage();
      }
    });
    target.showTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'showTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.loginBtn, "field 'loginBtn' and method 'loginBtn'");
    target.loginBtn = Utils.castView(view, R.id.loginBtn, "field 'loginBtn'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginBtn();
      }
    });
    target.thirdLoginView = Utils.findRequiredViewAsType(source, R.id.thirdLoginView, "field 'thirdLoginView'", ThirdLoginView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginDialogActivity target = this.target;
    // target is nulled first, so a second unbind reaches this check and throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.closeBtn = null;
    target.showTitle = null;
    target.loginBtn = null;
    target.thirdLoginView = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous classes.
    closeView.setOnClickListener(null);
    closeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
