/*
 * Shows the trade-password entry screen with a back button and two entries: modify, which opens
 * ChangePwdActivity in mode 0, and reset, which opens it in mode 1. onCreate reads the fingerprint
 * flag from the intent, finds the views, binds click listeners and then runs initData. initData
 * always hides the fingerprint group and turns its switch off, whatever the flag says. The
 * openSelf overloads are the way to launch it, with the flag defaulting to false.
 */
package com.talrevel.stock.hkus.account.tjzaccount.trade_pwd.entrance.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.hkus.account.tjzaccount.mvp.pwdentrance.contract.PwdEntranceView;
import com.talrevel.stock.hkus.account.tjzaccount.trade_pwd.change_pwd.view.ChangePwdActivity;
import com.talrevel.stock.ui.component.SlipButton;

/**
 * @description 统一账户密码入口页面（包括重置交易密码和修改交易密码）
 * 不显示指纹支付
 */

public class TjzPwdEntranceActivity extends SystemBasicSubActivity implements PwdEntranceView, View.OnClickListener {

    private final String className = getClass().getSimpleName();

    /**
     * Filled from the "isNeedShowSoterView" extra in onCreate; it keeps its default of false when
     * the intent carries no extras.
     */
    private boolean needShowSoterView;

    private ImageView backButton;//返回
    private TextView modifyPwdButton, resetPwdButton;//修改交易密码、重置交易密码
    //指纹支付相关ui
    private Group fingerprintGroup;
    private SlipButton fingerprintSwitch;
    private TextView tipText;

    /**
     * Uses fingerprintGroup and fingerprintSwitch, so it must run after initView has assigned
     * them.
     */
    private void initData() {
        //隐藏指纹支付相关ui
        fingerprintGroup.setVisibility(View.GONE);
        fingerprintSwitch.setCheck(false);
    }

    private void initView() {
        backButton = findViewById(R.id.iv_tjz_pwd_entrance_back);
        modifyPwdButton = findViewById(R.id.tv_tjz_pwd_entrance_modify_pwd);
        resetPwdButton = findViewById(R.id.tv_tjz_pwd_entrance_reset_pwd);
        fingerprintGroup = findViewById(R.id.fingerprintGroup);
        fingerprintSwitch = findViewById(R.id.FPSliButton);
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        modifyPwdButton.setOnClickListener(this);
        resetPwdButton.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the intent and its extras bundle are checked first, so an intent without extras
        // leaves the flag false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            needShowSoterView = getIntent().getBooleanExtra("isNeedShowSoterView", false);
        }
        // The order matters: bindClickListeners and initData use the fields that initView fills,
        // and would throw NullPointerException if they ran first.
        initView();
        bindClickListeners();
        initData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_tjz_pwd_entrance);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // isNeedShowSoterView：是否需要显示指纹交易
    public static void openSelf(Context _context, boolean isNeedShowSoterView) {
        Intent intent = new Intent(_context, TjzPwdEntranceActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as the application
        // context, to startActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isNeedShowSoterView", isNeedShowSoterView);
        _context.startActivity(intent);
    }

    @Override
    public void onDialogClick() {

    }

    /**
     * A shortcut overload that passes false for the fingerprint flag.
     */
    public static void openSelf(Context mContext) {
        openSelf(mContext, false);
    }

    @Override
    public void onClick(View v) {
        // Only these three views get this listener, so any other id is ignored.
        switch (v.getId()) {
            case R.id.iv_tjz_pwd_entrance_back:
                finish();
                break;
            case R.id.tv_tjz_pwd_entrance_modify_pwd://修改交易密码
                // The second argument picks the flow: 0 here for modifying the password and 1
                // below for resetting it, as the case labels note.
                ChangePwdActivity.openSelf(this, 0);
                break;
            case R.id.tv_tjz_pwd_entrance_reset_pwd://重置交易密码
                ChangePwdActivity.openSelf(this, 1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
