/*
 * Shows a risk notice dialog that cannot be cancelled. Its confirm button stays disabled until the
 * agreement checkbox is ticked. Confirming sends a risk-confirmation request on an IO thread; when
 * the reply has code 0, the fragment marks itself confirmed and dismisses. The notice, the
 * protocol text and its clickable agreement ranges arrive in a serialized ProtocolBundle under the
 * "protocol" argument. Views inside the custom layout are looked up only after the dialog is
 * shown. Any dismissal without a successful confirmation finishes the host activity.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.ui.dialog.ChatCustomDialog;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.exception.ApplicationException;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.request.KeyValueRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 风险提示弹窗
 */
public class RiskDialogFragment extends DialogFragment {

  /**
   * 风险提示文本
   */
  private String notice = "";

  /**
   * 协议内容文本
   */
  private String protocol = "";

  /**
   * Kept so bindViews can look up the custom layout's views and the success callback can dismiss
   * it.
   */
  private ChatCustomDialog dialog;

  /**
   * Disabled in bindViews and enabled only while the agreement checkbox is checked.
   */
  private Button confirmButton;

  private TextView protocolText;

  private CheckBox agreeCheckBox;

  /**
   * Null when no "protocol" argument was given; then notice and protocol stay empty strings and no
   * links are applied.
   */
  private ProtocolBundle protocolBundle;

  /**
   * Set to true only after the server answers with code 0; onDismiss reads it to decide whether to
   * finish the host activity.
   */
  private boolean confirmed = false;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments are read here because onCreateDialog runs later and passes notice straight into
    // the builder.
    if (getArguments() != null && getArguments().containsKey("protocol")) {
      protocolBundle = (ProtocolBundle) getArguments().getSerializable("protocol");
      notice = protocolBundle.notice;
      protocol = protocolBundle.protocol;
    }
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    //风险提示弹窗
    dialog = new ChatCustomDialog.Builder(getContext())
        .setTitle("风险提示")
        .setMessage(notice)
        .setSingleButton(true)
        .setRightButton(true, "确定")
        .setContentLayout(R.layout.chat_protocol_layout)
        .setRightClickListener(this::onConfirmClicked)
        .create();

    dialog.setOnDismissListener(dialogInterface -> { });

    dialog.setOnShowListener(this::onDialogShown);

    // Both ways of cancelling are turned off, so back and outside taps cannot close the dialog;
    // confirm dismisses it only on a successful reply.
    dialog.setCanceledOnTouchOutside(false);

    dialog.setCancelable(false);

    return dialog;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Any dismissal that did not follow a confirmed reply closes the host screen; a detached
    // fragment has no activity and is skipped.
    if (!confirmed && getActivity() != null){
      getActivity().finish();
    }

  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  /**
   * 确定按钮点击事件
   */
  private void onConfirmClicked(DialogInterface dialog, int which) {
    confirmRisk();
  }

  /**
   * dialog onShow event handler
   */
  private void onDialogShown(DialogInterface dialogInterface) {
    bindViews();
  }

  /**
   * 绑定View
   */
  private void bindViews() {
    // findViewById on the dialog only finds the content layout once it is shown, which is why this
    // runs from the show listener.
    confirmButton = (Button) dialog.findViewById(R.id.rightButton);
    confirmButton.setEnabled(false);

    agreeCheckBox = (CheckBox) dialog.findViewById(R.id.protocolCheckBox);

    protocolText = (TextView) dialog.findViewById(R.id.protocolContentText);
    // Plain text is set first so the content still shows when applyProtocolText returns early
    // without touching it.
    protocolText.setText(protocol);
    agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        confirmButton.setEnabled(isChecked);
      }
    });

    if (protocolBundle != null) {
      applyProtocolText(protocolBundle.protocol, protocolText);
    }
  }

  /**
   * The request itself blocks, so it runs on an IO thread and the result is handled on the main
   * thread. A null response becomes an ApplicationException, so the error consumer toasts
   * "网络请求失败".
   */
  private void confirmRisk() {
    //网络请求，状态更新
    Observable.just(UserSessionManager.getUserTokenOrDevice())
        .map(new Function<String, CommResponse>() {
          @Override
          public CommResponse apply(String userToken) throws Exception {

            CommResponse response = requestRiskConfirm();
            if (response != null) {
              return response;
            } else {
              throw new ApplicationException("网络请求失败");
            }

          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<CommResponse>() {
          @Override
          public void accept(CommResponse baseData) throws Exception {
            // Code 0 is the only success. Any other code toasts the server message and leaves the
            // dialog open, so the user can press confirm again.
            if (baseData.getCode() == 0) {
              confirmed = true;
              //确认风险
              if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
              }
            } else {
              ToastTool.showToast(baseData.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // Network or parse failures only show the throwable's message; confirmed stays false
            // and the dialog stays up.
            ToastTool.showToast(throwable.getMessage());
          }
        });
  }

  /**
   * Builds a key-value packet with request id 703 that carries the user token and action
   * "setriskconfirm". It sends the packet, then parses the response string read back from the same
   * request object. Any exception is printed and turned into a null return.
   */
  private CommResponse requestRiskConfirm() {
    try {

      List<KeyValueData> userData = new ArrayList<>();
      userData.add(new KeyValueData("userToken",
          UserSessionManager.getUserTokenOrDevice()));
      userData.add(new KeyValueData("action", "setriskconfirm"));

      KeyValueRequest userRequest = new KeyValueRequest(703, userData, false);
      NetworkClient2.sendPacket(userRequest);

      String value = (String) userRequest.getData();

      return CommonResolver.fromJson4(value, CommResponse.class);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return null;
  }

  /**
   * Makes each agreement's start/length range a link that opens its url in WebActivity. For
   * example, start "4" and length "6" span characters 4 to 10. Empty content clears the view.
   * Without agreement data, the plain text from bindViews stays. Any exception, such as a
   * non-numeric start or a range past the text end, falls back to plain content.
   */
  private void applyProtocolText(String content, TextView textView){
    try {
      if(TextUtils.isEmpty(content)){
        textView.setText("");
        return;
      }

      if(protocolBundle == null || null == protocolBundle.riskData || protocolBundle.riskData.size() < 1){
        return;
      }

      SpannableString spannableString = new SpannableString(content);

      ClickableSpan clickableSpan;
      for (final LiveRoomEntity2.CourseAgreementData agreement : protocolBundle.riskData) {
        int index = Integer.parseInt(agreement.getStart());
        int length =  Integer.parseInt(agreement.getLength());
        // A start of -1 marks an agreement without a link position; it gets no span.
        if (index != -1) {
          clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
              ActivityRequestContext activityRequestContext = new ActivityRequestContext();
              // WebActivity receives the url through an ActivityRequestContext stored under
              // "initRequest", with request id -1.
              activityRequestContext.setRequestID(-1);
              activityRequestContext.setUrl(agreement.getUrl());
              Bundle bundle = new Bundle();
              bundle.putSerializable("initRequest", activityRequestContext);
              Intent istent = new Intent(getContext(), WebActivity.class);
              istent.putExtras(bundle);
              getContext().startActivity(istent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
              super.updateDrawState(ds);
              // Links are drawn in colour C13 with no underline or shadow.
              ds.setColor(getResources().getColor(R.color.C13));
              ds.setUnderlineText(false);      //去掉超链接下划线
              ds.clearShadowLayer();
            }
          };
          // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
          textView.setMovementMethod(LinkMovementMethod.getInstance());
          spannableString.setSpan(clickableSpan, index, index + length,
              Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
      }

      textView.setText(spannableString);
    } catch (Exception e) {
      textView.setText(content);
    }
  }

  /**
   * Serializable so it can travel in the fragment arguments. Its private fields are still read
   * directly by the enclosing fragment.
   */
  public static class ProtocolBundle implements Serializable {

    /**
     * 警告语
     */
    private String notice;

    /**
     * 协议
     */
    private String protocol;

    /**
     * 协议跳转
     */
    private List<LiveRoomEntity2.CourseAgreementData> riskData;

    public ProtocolBundle(String notice, String protocol,
        List<LiveRoomEntity2.CourseAgreementData> riskData) {
      this.notice = notice;
      this.protocol = protocol;
      this.riskData = riskData;
    }
  }
}
