/*
 * Password login dialog that reports its result through the Handler given to the two-argument
 * constructor, as described in the class comment. onCreate sets the layout at 85% of the screen
 * width, then binds the views and wires the listeners. The password field calls back onInputing
 * and onNumCompleted, which switch passwordComplete and the confirm button colour. Confirm posts
 * MSG_CONFIRM only after input is complete and leaves the dialog open, while cancel closes it
 * before posting MSG_CANCEL. Only the two-argument constructor sets the handler and the width.
 */
package com.talrevel.stock.ui.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.PzLoginDialogData;

/**
 * 状态说明：
 * 登陆时候只有一个回调进行使用，即构造方法传入的Handler,此引用需要自定义处理Message
 * what+obj
 * 其中what有以下几个种类：
 * {@link LoginDialog#MSG_CANCEL}
 * {@link LoginDialog#MSG_CONFIRM}
 * obj与what对应
 * 1.MSG_CANCEL 此时的obj为空，dialog已关闭
 * 2.MSG_CONFIRM 此时的obj为{@link PzLoginDialogData}，包含context和输入完成的密码
 *
 */

public class LoginDialog extends Dialog implements SecurityPasswordEditText.SecurityEditCompleteListener
{
    private Context context;
    private String tipText;
    private String hintText;
    private Handler resultHandler;

    private TextView titleView;
    private SecurityPasswordEditText passwordEdit;
    private Button sureButton;
    private Button cancelButton;
    /**
     * Last completed input; onInputing does not clear it, so it is only meaningful while
     * passwordComplete is true.
     */
    private String password;
    /**
     * Gates the confirm button: set by onNumCompleted, reset by onInputing.
     */
    private boolean passwordComplete = false;
    private int dialogWidth;
    SecurityPasswordEditText.SecurityEditCompleteListener editCompleteListener;
    /*消息类型*/
    private static final int MSG_CONFIRM = 0;
    private static final int MSG_CANCEL = 1;



    public LoginDialog(Context context){
        super(context);
        this.context = context;
    }

    public LoginDialog(Context context,Handler handler){
        super(context, R.style.dialog);
        this.resultHandler = handler;
        this.context = context;
        double rate = 0.85d;
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080-pixel-wide screen gives 1080 * 0.85 = 918 pixels, truncated by the
        // cast.
        dialogWidth = (int) (widthPixels * rate);
    }

    private void setupDefaults(){}

    private void bindViews(){
        sureButton = (Button) findViewById(R.id.sure);
        cancelButton = (Button) findViewById(R.id.cancel);
        titleView = (TextView) findViewById(R.id.dialogTitle);
        passwordEdit = (SecurityPasswordEditText) findViewById(R.id.securityPwd);
    }
    private void setListeners(){
        // The inner edit text takes focus first so the keyboard opened next types into it.
        passwordEdit.editText.requestFocus();
        //弹出软键盘
        inputHandler.sendEmptyMessageDelayed(0, 100);
        passwordEdit.setSecurityEditCompleListener(this);
        sureButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // When input is incomplete, a tap does nothing; after a confirm the dialog stays
                // open, so the handler side decides whether to dismiss or call clearPassword.
                if (passwordComplete)
                {
                    PzLoginDialogData dialogData = new PzLoginDialogData();
                    dialogData.setContext(context);
                    dialogData.setPassword(password);
                    Message msg = new Message();
                    msg.what = MSG_CONFIRM;
                    msg.obj = dialogData;
                    resultHandler.sendMessage(msg);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Dismissing before posting means the handler always sees a closed dialog for
                // MSG_CANCEL.
                LoginDialog.this.dismiss();
                resultHandler.sendEmptyMessage(MSG_CANCEL);
            }
        });
    }

    /**
     * Only usable after onCreate has bound passwordEdit; before that the field is null.
     */
    public void clearPassword(){
        passwordEdit.clearSecurityEdit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(context).inflate(R.layout.pz_login_dialog,null));
        Window window = getWindow();
        // The size is set after setContentView so that it applies to the window the content was
        // placed in.
        window.setLayout(dialogWidth,ViewGroup.LayoutParams.WRAP_CONTENT);
        bindViews();

        setupDefaults();

        setListeners();
    }

    @Override
    public void onInputing()
    {
        passwordComplete = false;
        // Grey marks confirm as inactive while digits are still being entered.
        sureButton.setTextColor(context.getResources().getColor(R.color.color_gray_text));
    }

    @Override
    public void onNumCompleted(String pwdStr)
    {
        passwordComplete = true;
        // The main colour marks confirm as active, and the finished password is kept for the
        // confirm tap.
        sureButton.setTextColor(context.getResources().getColor(R.color.color_main));
        this.password = pwdStr;
    }

    /**
     * A Handler built with no arguments uses the looper of the thread that constructs the dialog,
     * so the dialog must be created on a looper thread such as the main thread.
     */
    private Handler inputHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state rather than forcing it open, so the result
            // depends on whether the keyboard is already visible.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };

}
