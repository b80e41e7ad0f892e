/*
 * Shows a dialog for changing the phone number tied to a course, in two steps. Tapping the
 * get-code text sends request 377 with the phone number. A successful reply starts a countdown
 * that hides that text until it finishes. The confirm button checks the phone and a four-character
 * code, then sends request 616 with the phone, course id and code, and closes the dialog only when
 * the reply code is 200. Network callbacks return early once the fragment is no longer added, so
 * late replies do not touch detached views.
 */
package com.talrevel.stock.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.network.GenericRequestUseCase;
import com.talrevel.stock.chatroom.network.UseCase;
import com.talrevel.stock.chatroom.network.UseCaseHandler;
import com.talrevel.stock.chatroom.ui.dialog.ChatCustomDialog;
import com.talrevel.stock.data.entity.VerifyCodeResponse;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CountdownTextView;

import java.util.HashMap;
import java.util.Map;

public class ServiceTelEditFragment extends DialogFragment {
    private EditText phoneEdit;
    private EditText codeEdit;
    private ImageView clearView;
    private TextView getCodeView;
    private CountdownTextView countdownView;
    private String courseId;

    public ServiceTelEditFragment() {
    }

    /**
     * Passes the course id through arguments so it survives re-creation; onCreate reads it back,
     * so instances should come from here rather than the bare constructor.
     */
    public static final ServiceTelEditFragment newInstance(String couserId)
    {
        ServiceTelEditFragment fragment = new ServiceTelEditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("courseId", couserId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseId = getArguments().getString("courseId");
    }

    /**
     * Builds the custom view and wires its events before wrapping it in ChatCustomDialog. The
     * dialog can't be cancelled by back or an outside tap, so only the cancel button closes it
     * this way.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_tel_edit, null);
        bindViews(view);
        setEvent();

        ChatCustomDialog.Builder builder = new ChatCustomDialog.Builder(getContext());
        builder.setTitle3("更换电话").setLeftButton(true, "取消").setRightButton(true, "确定")
            .setLeftListener((dialog, which) -> {

                hideKeyboard(phoneEdit);
                dialog.dismiss();
            })
            .setRightListener((dialog, which) -> {

                onPositiveClick(dialog, which);
            })
            .setCustomView(view);

        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        validateAndSubmit();
    }

    /**
     * Checks the phone format, then requires a code of exactly four characters, e.g. "123" or
     * "12345" are both rejected, before submitting.
     */
    private void validateAndSubmit() {
        if (!CommonUtils.isPhoneNumber(phoneEdit.getText().toString())) {

            ToastTool.showToast("请输入正确的手机号");
            return;
        }

        if (codeEdit.getText().length() != 4) {

            ToastTool.showToast("请输入验证码");
            return;
        }

        submitChangePhone();
    }


    private void bindViews(View view) {
        phoneEdit = view.findViewById(R.id.telEdit);
        codeEdit = view.findViewById(R.id.codeEdit);
        clearView = view.findViewById(R.id.clearImg);
        countdownView = view.findViewById(R.id.countDownView);
        getCodeView = view.findViewById(R.id.getCodeText);
    }

    private void setEvent() {
        getCodeView.setOnClickListener(this::onGetCodeClick);
    }

    /**
     * Disables the get-code text before sending, so repeated taps can't send more requests while
     * one is pending; every failure path re-enables it.
     */
    private void onGetCodeClick(View view) {
        if (!CommonUtils.isPhoneNumber(phoneEdit.getText().toString())) {
            ToastTool.showToast("请输入正确的手机号");
            return;
        }

        getCodeView.setClickable(false);
        requestVerifyCode();
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phoneEdit.getText().toString());
        map.put("smsType", "31");

        // The empty anonymous subclass pins the generic response type to VerifyCodeResponse for
        // this request.
        UseCaseHandler.getInstance().execute(new GenericRequestUseCase< VerifyCodeResponse>() {

        }, new GenericRequestUseCase.GenericRequestValues(377, map),

                new UseCase.UseCaseCallback<GenericRequestUseCase.GenericResponseValues<VerifyCodeResponse>>() {
                    @Override
                    public void onSuccess(GenericRequestUseCase.GenericResponseValues<VerifyCodeResponse> response) {
                        if(!isAdded()) return;
                        VerifyCodeResponse rawData = response.getResult();
                        if (rawData == null) {
                            showErrorAndEnable("验证码下发失败");
                            return;
                        }

                        // Only a result of "1" counts as sent; any other value shows the server's
                        // message and lets the user ask again.
                        if ("1".equals(rawData.getResult())) {
                            onCodeSent();
                        } else {
                            showErrorAndEnable(rawData.getMessage());
                        }
                    }

                    @Override
                    public void onError() {
                        if(!isAdded()) return;
                        showErrorAndEnable("验证码下发失败");
                    }
                });
    }

    private void showErrorAndEnable(String errorMessage) {
        ToastTool.showToast(errorMessage);
        getCodeView.setVisibility(View.VISIBLE);
        getCodeView.setClickable(true);
    }

    private void onCodeSent() {
        getCodeView.setVisibility(View.INVISIBLE);
        getCodeView.setClickable(false);
        startCountdown();
        ToastTool.showToast("验证码已下发");
    }

    /**
     * The get-code text stays hidden and unclickable until the countdown finishes, when onFinish
     * shows it again and hides the countdown.
     */
    private void startCountdown() {
        getCodeView.setVisibility(View.INVISIBLE);
        getCodeView.setClickable(false);

        countdownView.setVisibility(View.VISIBLE);
        countdownView.start(60, 60);
        countdownView.setOnFinish(new CountdownTextView.CountdownFinishCallback() {
            @Override
            public void onFinish() {
                getCodeView.setClickable(true);
                getCodeView.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 修改手机号
     */
    private void submitChangePhone() {
        // The course id comes from the arguments read in onCreate and is sent along with the new
        // phone and the code.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phoneEdit.getText().toString());
        map.put("courseid", courseId);
        map.put("code", codeEdit.getText().toString());

        UseCaseHandler.getInstance().execute(new GenericRequestUseCase<CommResponse>() {

        }, new GenericRequestUseCase.GenericRequestValues(616, map),

                new UseCase.UseCaseCallback<GenericRequestUseCase.GenericResponseValues<CommResponse>>() {
                    @Override
                    public void onSuccess(GenericRequestUseCase.GenericResponseValues<CommResponse> response) {
                        if(!isAdded()) return;
                        CommResponse rawData = response.getResult();
                        if (rawData == null) {
                            ToastTool.showToast("网络错误");
                            return;
                        }

                        // Only code 200 closes the dialog; any other code keeps it open with the
                        // server's message so the user can correct the input.
                        if (rawData.getCode() == 200) {
                            dismiss();
                            ToastTool.showToast("更换手机成功");
                            hideKeyboard(phoneEdit);
                        } else {
                            ToastTool.showToast(rawData.getMessage());
                        }
                    }

                    @Override
                    public void onError() {
                        if(!isAdded()) return;
                        ToastTool.showToast("网络错误");
                    }
                });
    }

    /**
     * Does nothing when the fragment has no activity or the input method service is missing;
     * otherwise it uses the given view's window token to close the keyboard.
     */
    protected void hideKeyboard(View view) {
        Activity activity = getActivity();
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
