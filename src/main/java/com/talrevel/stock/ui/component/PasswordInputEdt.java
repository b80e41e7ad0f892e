package com.talrevel.stock.ui.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 支付密码输入框: 6 格数字密码, 与 SecurityPasswordEditText 相同
 */
public class PasswordInputEdt extends SecurityPasswordEditText {

    public PasswordInputEdt(Context context) {
        super(context);
    }

    public PasswordInputEdt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
