/*
 * Dialog that asks for the SMS verification code during a transaction and reports the result to
 * the caller's Handler. onCreate inflates the layout, sizes the window to 85% of the screen width,
 * binds views and listeners, and starts a 60-second resend countdown. onStop cancels the countdown
 * and onStart restarts it. Confirming sends what=1 with the code, and tapping resend restarts the
 * countdown and sends what=3. The soft keyboard is toggled through delayed messages to
 * inputHandler when the dialog opens and when it closes.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.CommonUtils;

/**
 * @Description 理财短信确认框
 */

public class FincialSMSDialog extends Dialog {
    private Context context;
    private String phone;
    /**
     * showTip appends the phone value and a closing phrase to this text.
     */
    private String tipMessage = "本次交易需要短信确认,验证码已发送至尾号";
    private TextView tipText;
    private EditText codeEdit;
    private Button sureButton;
    private ImageView closeImage;
    private Button getCodeButton;
    private CountDownTimer countDownTimer;
    /**
     * Set when onStop cancels the timer, so onStart knows to start it again.
     */
    private boolean countDownStopped;
    /**
     * what=0 toggles the soft keyboard when the dialog opens, and what=1 toggles it again when the
     * dialog closes. bindListeners and the click handlers send both with a 100 ms delay.
     */
    Handler inputHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            InputMethodManager inputManager;
            inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            switch (msg.what) {
                case 0:
                    inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
                    break;
                case 1:
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.SHOW_FORCED);
                    break;
            }
        }
    };

    /**
     * 85% of the screen width in pixels, applied to the window in onCreate.
     */
    private int dialogWidth;

    /**
     * Gets what=1 with the entered code as obj on confirm, and what=3 when a new code is
     * requested.
     */
    private Handler callbackHandler;
    private TextWatcher codeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only changes the confirm button's background; the click handler checks again for
            // empty text before sending.
            if (s.length() > 0) {
                setButtonActive(sureButton, true);
            } else {
                setButtonActive(sureButton, false);
            }
        }
    };

    public FincialSMSDialog(Context context) {
        super(context);
        this.context = context;
    }

    public FincialSMSDialog(Context context, Handler handler, String phone) {
        super(context, R.style.dialog);
        this.callbackHandler = handler;
        this.context = context;
        this.phone = phone;
        double initWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 px wide screen gives (int) (1080 * 0.85) = 918.
        dialogWidth = (int) (initWidth * 0.85);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(context).inflate(R.layout.finacial_pay_sms_dialog, null));
        getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        bindViews();
        showTip();
        bindListeners();
        // Starts with the dialog because the tip says the code has already been sent.
        startCountDown();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // CountDownTimer.start runs the full 60 seconds again, not the time that was left when the
        // dialog stopped.
        if (countDownStopped) {
            countDownStopped = false;
            countDownTimer.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // countDownStopped is only set when a timer exists, so onStart never calls start on a null
        // timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownStopped = true;
        }
    }

    private void setButtonActive(Button button, boolean isActive) {
        if (isActive) {
            button.setBackgroundResource(R.drawable.shape_button_finacial);
        } else {
            button.setBackgroundResource(R.drawable.shape_button_gray_n);
        }
    }

    private void showTip() {
        tipText.setText(tipMessage + phone + "的手机");
    }

    private void bindViews() {
        tipText = (TextView) findViewById(R.id.smsTip);
        codeEdit = (EditText) findViewById(R.id.code);
        sureButton = (Button) findViewById(R.id.sureBtn);
        closeImage = (ImageView) findViewById(R.id.close);
        getCodeButton = (Button) findViewById(R.id.getCodeBtn);
    }

    private void bindListeners() {
        codeEdit.addTextChangedListener(codeWatcher);
        inputHandler.sendEmptyMessageDelayed(0, 100);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputHandler.sendEmptyMessageDelayed(1, 100);
                dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input sends nothing and leaves the dialog open.
                if (!CommonUtils.isEmpty(codeEdit.getText().toString())) {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = codeEdit.getText().toString();
                    callbackHandler.sendMessage(message);
                    dismiss();
                    // Queued after dismiss; the keyboard toggle runs 100 ms later on the handler's
                    // thread.
                    inputHandler.sendEmptyMessageDelayed(1, 100);
                }
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The restarted countdown makes the button unclickable from its first tick until
                // it finishes.
                startCountDown();
                Message message = new Message();
                message.what = 3;
                callbackHandler.sendMessage(message);
            }
        });
    }

    /**
     * Cancels any running timer first, so only one timer updates the button at a time.
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole seconds left; for example, 59400 ms remaining shows 59秒.
                getCodeButton.setText(millisUntilFinished / 1000 + "秒");
                getCodeButton.setBackgroundResource(R.drawable.shape_button_gray_n);
                getCodeButton.setTextColor(context.getResources().getColor(R.color.color_white));
                getCodeButton.setClickable(false);
            }

            @Override
            public void onFinish() {
                getCodeButton.setText("重新获取");
                getCodeButton.setTextColor(context.getResources().getColor(R.color.color_finacial_main));
                getCodeButton.setBackgroundResource(R.drawable.shape_red_edge);
                getCodeButton.setClickable(true);
            }
        }.start();
    }
}
