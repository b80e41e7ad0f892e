/*
 * Shows a password-entry dialog at 85% of screen width and reports the result to the caller's
 * Handler as Message codes. Code 2 carries the entered password in obj when entry completes, -1
 * means the close icon was tapped, and 4 means the forgot-password link was tapped. onCreate
 * inflates the layout, looks up the views and only then wires the listeners, so the view fields
 * stay null until the dialog is first shown. Soft-keyboard toggles run through a Handler message
 * posted 100 ms later.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;

public class FundPayPwdDialog extends Dialog  implements SecurityPasswordEditText.SecurityEditCompleteListener{
    /**上下文对象 */
    private Context context;

    /**输入完成的密码*/
    private String  password;

    private SecurityPasswordEditText passwordEdit;
    SecurityPasswordEditText.SecurityEditCompleteListener completeListener;

    private TextView forgetPassView;

    private ImageView closeButton;

    /**
     * Set true by onNumCompleted and false by onInputing, so it tracks whether the latest callback
     * was a finished entry.
     */
    private boolean completed = false;

    private int dialogWidth;

    private Handler resultHandler;

    public FundPayPwdDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Needs onCreate to have run first, because passwordEdit is only looked up there.
     */
    public void clearPassword(){
        passwordEdit.clearSecurityEdit();
    }

    private void initViews(){
        passwordEdit = (SecurityPasswordEditText)findViewById(R.id.securityPwd);
        closeButton = (ImageView)findViewById(R.id.close);
        forgetPassView = (TextView)findViewById(R.id.forgetPass);

    }
    private void initData(){}

    private void bindListeners(){
        // Focus goes to the inner EditText so that the delayed keyboard toggle types into it.
        passwordEdit.editText.requestFocus();
        toggleHandler.sendEmptyMessageDelayed(0, 100);
        // The dialog itself receives onInputing and onNumCompleted from the password field.
        passwordEdit.setSecurityEditCompleListener(this);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Message msg = new Message();
                msg.what = -1;
                resultHandler.sendMessage(msg);
                dismiss();
            }
        });

        forgetPassView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the keyboard and reports code 4 but does not dismiss, so the dialog
                // stays open while the caller handles it.
                toggleHandler.sendEmptyMessageDelayed(0, 100);
                Message msg = new Message();
                msg.what = 4;
                resultHandler.sendMessage(msg);

            }
        });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog, so the
     * dialog must be built on a thread with a Looper, normally the main thread. What 0 toggles
     * with no show flags and what 1 toggles with show flag 1; both hide with HIDE_NOT_ALWAYS when
     * the keyboard is already up.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutInflater.from(context).inflate(R.layout.fund_pay_pwd_dialog,null));
        // The width comes from dialogWidth, computed in the two-argument constructor; the height
        // wraps the content.
        getWindow().setLayout(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        initViews();
        initData();
        bindListeners();
    }

    /**
     * 输入中
     */
    @Override
    public void onInputing() {
        completed = false;
    }

    /**
     * 输入完成
     */
    @Override
    public void onNumCompleted(String strPassword) {
        completed = true;

        // The password is stored before the message is built, so the field and msg.obj hold the
        // same string, and the dialog dismisses itself right after sending.
        password = strPassword;
        Message msg = new Message();
        msg.what = 2;
        msg.obj = password;
        resultHandler.sendMessage(msg);

        dismiss();

    }

    public FundPayPwdDialog(Context context, Handler resultHandler){
        super(context,R.style.dialog);
        this.resultHandler = resultHandler;
        this.context = context;

        // For example, a 1080-pixel-wide display gives (int)(1080 * 0.85) = 918 pixels; the cast
        // drops any fraction.
        double width = context.getResources().getDisplayMetrics().widthPixels;
        dialogWidth = (int)(width * (0.85));
    }
}
