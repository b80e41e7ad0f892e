/*
 * Shows a login prompt as a dialog-styled activity that closes itself once the user is logged in.
 * On create it binds the views, registers itself as the callback of the third-party login view,
 * and shows the launch request's title when a request exists. The login button opens the login
 * page, and onResume finishes the activity if the session is then logged in. The close button
 * finishes it directly.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.thirdlogin.ThirdLoginView;

public class LoginDialogActivity extends ThirdPartyLoginActivity {

    @BindView(R.id.iv_close)
    ImageView closeBtn;

    @BindView(R.id.tv_title)
    TextView showTitle;

    @BindView(R.id.loginBtn)
    TextView loginBtn;

    @BindView(R.id.thirdLoginView)
    ThirdLoginView thirdLoginView;

    /**
     * The login view needs its callback set before initLoginViews runs. The title is set only when
     * a launch request exists.
     */
    private void initData(){
        thirdLoginView.setLoginInterface(this);
        thirdLoginView.initLoginViews();
        thirdLoginView.setInDialog(true);
        if(initRequest != null){
            String title = initRequest.getTitle();
            showTitle.setText(title);
        }
    }

    @Override
    protected void setLayout() {
        super.setLayout();
        setContentView(R.layout.layout_dialog_login);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initData();
        // This replaces the debounced listener that the binding put on the same view. Either
        // listener just finishes the activity.
        closeBtn.setOnClickListener(view -> closeDialog2(view));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Close the dialog once the user has logged in
        if(UserSessionManager.isLogin()){
            // This runs on every resume, so coming back from the login page after a successful
            // login dismisses the dialog.
            finish();
        }
    }

    private void closeDialog2(View view) {
        finish();
    }

    @OnClick(R.id.loginBtn)
    public void loginBtn(){
        // The dialog stays open here and is closed later in onResume, once the session reports a
        // login.
        UserSessionManager.toLoginPage(this,7);
    }

    @OnClick(R.id.iv_close)
    public void closePage(){
        finish();
    }
}
