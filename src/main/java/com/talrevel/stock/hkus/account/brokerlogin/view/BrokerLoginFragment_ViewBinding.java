/*
 * Binds every view of a broker login layout to the matching field of a BrokerLoginFragment and
 * routes clicks on twelve of those views to the fragment's single onViewClick method. The
 * constructor looks each view up by id in the given root view, checks its type, and writes it into
 * the fragment, so the fragment's fields are usable as soon as construction returns. For each
 * clickable view it also keeps its own reference, so that unbind can later detach the listener.
 * The fragment field and the twelve listener references are the shared state; unbind clears them
 * all and can run only once per binding.
 */
package com.talrevel.stock.hkus.account.brokerlogin.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrevel.stock.R;
import com.talrevel.stock.hkus.util.edittext.ClearEditText;
import com.talrevel.stock.hkus.util.edittext.SmartEditText;
import com.talrevel.stock.ui.component.CountdownHKUSTextView;

/**
 * One instance serves one fragment and one inflated layout; it implements ButterKnife's Unbinder
 * so the owner can release the views through unbind.
 */
public class BrokerLoginFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks that the bindings are already
   * cleared, which unbind checks before doing anything else.
   */
  private BrokerLoginFragment target;

  /**
   * This field and the eleven below hold each view that got a click listener, so unbind can remove
   * that listener even after the fragment's own fields are nulled.
   */
  private View viewSwitch;

  private View viewAccountType;

  private View viewShow1;

  private View viewCommit;

  private View viewModifyTime;

  private View viewForgetPwd;

  private View viewGetCode;

  private View viewVoiceCode;

  private View viewFingerprintForgetPwd;

  private View viewFingerprintModifyTime;

  private View viewFingerprintChangePwd;

  private View viewFingerprintImg;

  /**
   * Must run on the main thread after the layout is inflated; source is the root that holds every
   * id below, and a missing id makes the ButterKnife lookup throw.
   */
  @UiThread
  public BrokerLoginFragment_ViewBinding(final BrokerLoginFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, so the same object can be cast into the fragment field, kept
    // as a listener holder and given its listener.
    View view;
    // The third argument only names the field in the error ButterKnife raises when the id is
    // absent; it has no effect when the view exists.
    target.vTop = Utils.findRequiredView(source, R.id.topView, "field 'vTop'");
    target.vLine1 = Utils.findRequiredView(source, R.id.v_broker_login_line1, "field 'vLine1'");
    target.vLine2 = Utils.findRequiredView(source, R.id.v_broker_login_line2, "field 'vLine2'");
    // The typed lookup also checks the view's class, so a layout that puts another widget type
    // under this id fails here rather than later in the fragment.
    target.groupLogin = Utils.findRequiredViewAsType(source, R.id.group_broker_login, "field 'groupLogin'", Group.class);
    target.groupVerify = Utils.findRequiredViewAsType(source, R.id.group_broker_login_verify, "field 'groupVerify'", Group.class);
    target.groupFingerprintLogin = Utils.findRequiredViewAsType(source, R.id.group_broker_login_fingerprint, "field 'groupFingerprintLogin'", Group.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_broker_login_title, "field 'tvTitle'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_broker_login_logo, "field 'ivLogo'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_broker_login_name, "field 'tvName'", TextView.class);
    // Clickable views are found untyped first and cast in a second step, because the untyped view
    // is what is kept for unbind and what receives the listener.
    view = Utils.findRequiredView(source, R.id.iv_broker_login_switch, "field 'ivSwitch' and method 'onViewClick'");
    target.ivSwitch = Utils.castView(view, R.id.iv_broker_login_switch, "field 'ivSwitch'", ImageView.class);
    viewSwitch = view;
    // ButterKnife's debouncing listener ignores a click that comes before earlier clicks have been
    // re-enabled on the main thread, so a fast double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twelve listeners call the same method with the clicked view, so the fragment tells
        // them apart only by that view's id.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_broker_login_account_type, "field 'tvAccountType' and method 'onViewClick'");
    target.tvAccountType = Utils.castView(view, R.id.tv_broker_login_account_type, "field 'tvAccountType'", TextView.class);
    viewAccountType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.etFundId = Utils.findRequiredViewAsType(source, R.id.et_broker_login_fund_id, "field 'etFundId'", ClearEditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_broker_login_pwd, "field 'etPwd'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_broker_login_show1, "field 'ivShow1' and method 'onViewClick'");
    target.ivShow1 = Utils.castView(view, R.id.iv_broker_login_show1, "field 'ivShow1'", ImageView.class);
    viewShow1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_broker_login_commit, "field 'tvCommit' and method 'onViewClick'");
    target.tvCommit = Utils.castView(view, R.id.tv_broker_login_commit, "field 'tvCommit'", TextView.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tvEffectTime = Utils.findRequiredViewAsType(source, R.id.tv_broker_login_effect_time, "field 'tvEffectTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_broker_login_modify_time, "field 'tvModifyTime' and method 'onViewClick'");
    target.tvModifyTime = Utils.castView(view, R.id.tv_broker_login_modify_time, "field 'tvModifyTime'", TextView.class);
    viewModifyTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_broker_login_forget_pwd, "field 'tvForgetPwd' and method 'onViewClick'");
    target.tvForgetPwd = Utils.castView(view, R.id.tv_broker_login_forget_pwd, "field 'tvForgetPwd'", TextView.class);
    viewForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The field name differs from the id here; the cast requires the layout to declare a
    // CountdownHKUSTextView under this id, or it fails.
    view = Utils.findRequiredView(source, R.id.tv_broker_login_get_code, "field 'downCountTV' and method 'onViewClick'");
    target.downCountTV = Utils.castView(view, R.id.tv_broker_login_get_code, "field 'downCountTV'", CountdownHKUSTextView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.etVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_broker_login_verify_code, "field 'etVerifyCode'", SmartEditText.class);
    target.deviceVerifyTV = Utils.findRequiredViewAsType(source, R.id.device_verify_tv, "field 'deviceVerifyTV'", TextView.class);
    target.prePhoneNumberTV = Utils.findRequiredViewAsType(source, R.id.tv_broker_login_pre_phone_number, "field 'prePhoneNumberTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.get_voice_verification_code_tv, "field 'getVoiceVerificationCodeTV' and method 'onViewClick'");
    target.getVoiceVerificationCodeTV = Utils.castView(view, R.id.get_voice_verification_code_tv, "field 'getVoiceVerificationCodeTV'", TextView.class);
    viewVoiceCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fingerprint_broker_login_forget_pwd_tv, "field 'fingerprintForgetPwdTV' and method 'onViewClick'");
    target.fingerprintForgetPwdTV = Utils.castView(view, R.id.fingerprint_broker_login_forget_pwd_tv, "field 'fingerprintForgetPwdTV'", TextView.class);
    viewFingerprintForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fingerprint_broker_login_modify_time_tv, "field 'fingerprintModifyTimeTV' and method 'onViewClick'");
    target.fingerprintModifyTimeTV = Utils.castView(view, R.id.fingerprint_broker_login_modify_time_tv, "field 'fingerprintModifyTimeTV'", TextView.class);
    viewFingerprintModifyTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.fingerprintEffectTimeTV = Utils.findRequiredViewAsType(source, R.id.fingerprint_broker_login_effect_time_tv, "field 'fingerprintEffectTimeTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fingerprint_change_pwd_unlock_tv, "field 'fingerprintChangePwdTV' and method 'onViewClick'");
    target.fingerprintChangePwdTV = Utils.castView(view, R.id.fingerprint_change_pwd_unlock_tv, "field 'fingerprintChangePwdTV'", TextView.class);
    viewFingerprintChangePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.fingerprintDescribeTV = Utils.findRequiredViewAsType(source, R.id.fingerprint_describe_tv, "field 'fingerprintDescribeTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fingerprint_img, "field 'fingerprintImg' and method 'onViewClick'");
    target.fingerprintImg = Utils.castView(view, R.id.fingerprint_img, "field 'fingerprintImg'", ImageView.class);
    viewFingerprintImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The last lookup; because every lookup comes before the constructor returns, a single missing
    // id leaves the fragment with no usable binding at all.
    target.brokerLoginAccountId = Utils.findRequiredViewAsType(source, R.id.tv_broker_login_account_id, "field 'brokerLoginAccountId'", TextView.class);
  }

  /**
   * Subclasses that override unbind must call this version so the fragment fields and listeners
   * are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and cleared before any work, so a second call finds null and
    // throws instead of clearing twice.
    BrokerLoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields releases its hold on the views once they are no longer needed;
    // any fragment code that reads them after this sees null.
    target.vTop = null;
    target.vLine1 = null;
    target.vLine2 = null;
    target.groupLogin = null;
    target.groupVerify = null;
    target.groupFingerprintLogin = null;
    target.tvTitle = null;
    target.ivLogo = null;
    target.tvName = null;
    target.ivSwitch = null;
    target.tvAccountType = null;
    target.etFundId = null;
    target.etPwd = null;
    target.ivShow1 = null;
    target.tvCommit = null;
    target.tvEffectTime = null;
    target.tvModifyTime = null;
    target.tvForgetPwd = null;
    target.downCountTV = null;
    target.etVerifyCode = null;
    target.deviceVerifyTV = null;
    target.prePhoneNumberTV = null;
    target.getVoiceVerificationCodeTV = null;
    target.fingerprintForgetPwdTV = null;
    target.fingerprintModifyTimeTV = null;
    target.fingerprintEffectTimeTV = null;
    target.fingerprintChangePwdTV = null;
    target.fingerprintDescribeTV = null;
    target.fingerprintImg = null;
    target.brokerLoginAccountId = null;

    // Each listener captured the fragment, so removing it breaks the link from the view back to
    // the fragment; the holder is then cleared too.
    viewSwitch.setOnClickListener(null);
    viewSwitch = null;
    viewAccountType.setOnClickListener(null);
    viewAccountType = null;
    viewShow1.setOnClickListener(null);
    viewShow1 = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewModifyTime.setOnClickListener(null);
    viewModifyTime = null;
    viewForgetPwd.setOnClickListener(null);
    viewForgetPwd = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewVoiceCode.setOnClickListener(null);
    viewVoiceCode = null;
    viewFingerprintForgetPwd.setOnClickListener(null);
    viewFingerprintForgetPwd = null;
    viewFingerprintModifyTime.setOnClickListener(null);
    viewFingerprintModifyTime = null;
    viewFingerprintChangePwd.setOnClickListener(null);
    viewFingerprintChangePwd = null;
    viewFingerprintImg.setOnClickListener(null);
    viewFingerprintImg = null;
  }
}
