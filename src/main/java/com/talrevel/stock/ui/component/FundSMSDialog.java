/*
 * Shows an SMS verification dialog at 85% of screen width and starts a 60-second resend countdown
 * as soon as it is created. The tip line appends the phone string to a fixed prefix. The confirm
 * button's background switches between active and gray as the code field gains or loses text.
 * Results go to the caller's Handler: what 1 with the typed code in obj on confirm, and what 3
 * each time the get-code button is pressed, which also restarts the countdown. Closing or
 * confirming dismisses the dialog and posts a delayed keyboard toggle.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.CommonUtils;

public class FundSMSDialog extends Dialog {

    private EditText codeEdit;

    private Button sureButton;
    private Button getCodeButton;

    private ImageView closeButton;

    private TextView smsTipView;

    private int dialogWidth;

    private Handler resultHandler;

    /**
     * updateTip appends the phone string after this prefix and then adds a fixed suffix.
     */
    private String tipText = "本次交易需要短信确认,验证码已发送至尾号";

    private String phone;

    private Context context;

    public FundSMSDialog(Context cxt){
        super(cxt);
        this.context = cxt;
    }
    public FundSMSDialog(Context context, Handler resultHandler, String strPhone){
        super(context, R.style.dialog);
        this.resultHandler = resultHandler;
        this.context = context;
        this.phone = strPhone;

        double width = context.getResources().getDisplayMetrics().widthPixels;
        dialogWidth = (int)(width * (0.85));

    }

    /**
     * Only the background drawable changes and the button stays clickable either way, so the click
     * handler still checks for empty input itself.
     */
    private void setButtonEnabled(Button btn, boolean flag){
        if (flag){
            btn.setBackgroundResource(R.drawable.shape_button_finacial);
        }else {
            btn.setBackgroundResource(R.drawable.shape_button_gray_n);
        }
    }

    private void updateTip(){
        smsTipView.setText(this.tipText + this.phone +"的手机");
    }

    private void initViews(){
        smsTipView = (TextView)findViewById(R.id.smsTip);
        codeEdit = (EditText)findViewById(R.id.code);
        sureButton = (Button)findViewById(R.id.sureBtn);
        closeButton = (ImageView)findViewById(R.id.close);
        getCodeButton = (Button)findViewById(R.id.getCodeBtn);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after every edit, so clearing the field grays the button again.
            if (editable.length() > 0){
                setButtonEnabled(sureButton, true);
            }else {
                setButtonEnabled(sureButton, false);
            }
        }
    };

    private void bindListeners(){
        codeEdit.addTextChangedListener(textWatcher);
        toggleHandler.sendEmptyMessageDelayed(0, 100);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard toggle with show flag 1 runs 100 ms later, while the dialog is
                // dismissed at once.
                toggleHandler.sendEmptyMessageDelayed(1, 100);

                dismiss();
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With empty input the tap does nothing and the dialog stays open.
                if (!CommonUtils.isEmpty(codeEdit.getText().toString())){
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = codeEdit.getText().toString();
                    resultHandler.sendMessage(msg);
                    dismiss();
                    // Posted after dismiss; toggleHandler belongs to the dialog object, so the
                    // message is still handled after the window is gone.
                    toggleHandler.sendEmptyMessageDelayed(1, 100);
                }
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //开始计时
                startCountdown();

                // Code 3 is sent after the countdown has started, so the button is already locked
                // while the caller handles the request.
                Message msg = new Message();
                msg.what = 3;
                resultHandler.sendMessage(msg);

            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so the dialog must
     * be built on a thread with a Looper. What 0 toggles with no show flags and what 1 with show
     * flag 1.
     */
    Handler toggleHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            InputMethodManager inputMgr = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            switch(msg.what){
                case 0:
                    inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                case 1:
                    inputMgr.toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Each call creates a new timer. CountDownTimer calls onTick right after start, and every tick
     * makes the button unclickable, so it blocks new requests until onFinish restores it.
     */
    private void startCountdown(){
        //60秒钟的倒计时
        CountDownTimer countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
            @Override
            public void onTick(long l) {
                // For example, 59999 ms left shows as 59 because of integer division.
                getCodeButton.setText(l/1000 + "秒");

                getCodeButton.setBackgroundResource(R.drawable.shape_button_gray_n);
                getCodeButton.setTextColor(context.getResources().getColor(R.color.color_white));
                getCodeButton.setClickable(false);

            }

            @Override
            public void onFinish() {
                // The button becomes clickable again with the red-edged style, the main text color
                // and the resend label.
                getCodeButton.setText("重新获取");
                getCodeButton.setTextColor(context.getResources().getColor(R.color.color_finacial_main));

                getCodeButton.setBackgroundResource(R.drawable.shape_red_edge);
                getCodeButton.setClickable(true);

            }
        };

        countDownTimer.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(context).inflate(R.layout.finacial_pay_sms_dialog,null));

        getWindow().setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        initViews();
        updateTip();
        bindListeners();

        // Because the countdown starts on creation, the get-code button is locked for the first 60
        // seconds after the dialog appears.
        startCountdown();

    }
}
