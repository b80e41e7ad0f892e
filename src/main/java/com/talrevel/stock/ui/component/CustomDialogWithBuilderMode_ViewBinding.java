/*
 * Binds the dialog's views and its click handling. The constructor looks up each required child
 * view by id, casts it to the type the dialog expects and stores it in the dialog's fields. Six of
 * those views also get a debouncing click listener that forwards to the dialog's single onClick.
 * The binding keeps its own references to those six views so that unbind can detach their
 * listeners later. unbind clears both the dialog's fields and its own, and a second call throws.
 */
package com.talrevel.stock.ui.component;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;

public class CustomDialogWithBuilderMode_ViewBinding implements Unbinder {
  /**
   * The dialog being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private CustomDialogWithBuilderMode target;

  /**
   * Kept only so unbind can remove the click listener. Until unbind it is the same object as
   * target.closeBtn.
   */
  private View closeBtnView;

  private View okBtnView;

  private View bottomBannerView;

  private View leftBtnView;

  private View rightBtnView;

  private View bottomCloseBtnView;

  @UiThread
  public CustomDialogWithBuilderMode_ViewBinding(CustomDialogWithBuilderMode target) {
    // Uses the dialog window's decor view as the root for every lookup, so the dialog's content
    // view must already be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomDialogWithBuilderMode_ViewBinding(final CustomDialogWithBuilderMode target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from source or the view has the wrong
    // type. The quoted string only names the field in that error message.
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'avatarImageView'", ImageView.class);
    target.topImageBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'topImageBg'", ImageView.class);
    // Clickable views are found untyped first, so the same View can be cast into the field and
    // also be given a listener.
    view = Utils.findRequiredView(source, R.id.iv_dialog_close, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = Utils.castView(view, R.id.iv_dialog_close, "field 'closeBtn'", ImageView.class);
    closeBtnView = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the main thread. All six clickable views call the same target.onClick, and the clicked view
    // passed as p0 is the only thing that tells them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'dialogTitle'", TextView.class);
    target.dialogContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'dialogContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_know, "field 'okBtn' and method 'onClick'");
    target.okBtn = Utils.castView(view, R.id.tv_know, "field 'okBtn'", TextView.class);
    okBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom_banner, "field 'bottomBannerImageView' and method 'onClick'");
    target.bottomBannerImageView = Utils.castView(view, R.id.iv_bottom_banner, "field 'bottomBannerImageView'", ImageView.class);
    bottomBannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'leftBtn' and method 'onClick'");
    target.leftBtn = Utils.castView(view, R.id.btn_left, "field 'leftBtn'", TextView.class);
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = Utils.castView(view, R.id.btn_right, "field 'rightBtn'", TextView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.leftBtnTips = Utils.findRequiredViewAsType(source, R.id.iv_tips_on_leftbtn, "field 'leftBtnTips'", ImageView.class);
    // The root is cast to ConstraintLayout, so the layout's view with this id must be of that type
    // or binding fails.
    target.dialogLayout = Utils.findRequiredViewAsType(source, R.id.dialogLayout, "field 'dialogLayout'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close_bottom, "field 'bottomCloseBtn' and method 'onClick'");
    target.bottomCloseBtn = Utils.castView(view, R.id.iv_close_bottom, "field 'bottomCloseBtn'", ImageView.class);
    bottomCloseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomDialogWithBuilderMode target = this.target;
    // Guards against a second unbind. target is copied into a local first so the field can be
    // cleared before the dialog's own fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's fields drops its references to the views while the dialog object lives
    // on. Any later access through these fields yields null.
    target.avatarImageView = null;
    target.topImageBg = null;
    target.closeBtn = null;
    target.dialogTitle = null;
    target.dialogContent = null;
    target.okBtn = null;
    target.bottomBannerImageView = null;
    target.leftBtn = null;
    target.rightBtn = null;
    target.leftBtnTips = null;
    target.dialogLayout = null;
    target.bottomCloseBtn = null;

    // Listeners are removed from the kept views because each anonymous listener holds a reference
    // to the dialog.
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    okBtnView.setOnClickListener(null);
    okBtnView = null;
    bottomBannerView.setOnClickListener(null);
    bottomBannerView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    bottomCloseBtnView.setOnClickListener(null);
    bottomCloseBtnView = null;
  }
}
