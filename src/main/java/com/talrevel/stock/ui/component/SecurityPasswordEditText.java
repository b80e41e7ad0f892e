package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 6 位数字密码输入框: 一排 6 格, 每输入一位显示一个圆点. 实际输入由盖在格子上的透明 EditText 接收.
 * 输入过程中回调 onInputing, 输满 6 位回调 onNumCompleted.
 */
public class SecurityPasswordEditText extends FrameLayout {

    public interface SecurityEditCompleteListener {
        void onInputing();

        void onNumCompleted(String pwd);
    }

    private static final int LENGTH = 6;

    /** 接收输入的(透明)输入框 */
    public final EditText editText;
    private final TextView[] cells = new TextView[LENGTH];
    private SecurityEditCompleteListener listener;

    public SecurityPasswordEditText(Context context) {
        this(context, null);
    }

    public SecurityPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                getResources().getDisplayMetrics());
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(2, 0xFFCCCCCC);
        row.setBackground(border);
        for (int i = 0; i < LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            cells[i] = cell;
            row.addView(cell, new LinearLayout.LayoutParams(0, height, 1f));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));

        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        editText.setBackground(null);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setLongClickable(false);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onPasswordChanged(s.toString());
            }
        });
    }

    private void onPasswordChanged(String password) {
        for (int i = 0; i < LENGTH; i++) {
            cells[i].setText(i < password.length() ? "\u25CF" : "");
        }
        if (listener == null) {
            return;
        }
        if (password.length() == LENGTH) {
            listener.onNumCompleted(password);
        } else {
            listener.onInputing();
        }
    }

    public void setSecurityEditCompleListener(SecurityEditCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * 清空已输入的密码
     */
    public void clearSecurityEdit() {
        editText.setText("");
    }

    public void requestEditFocus() {
        editText.requestFocus();
    }

    /**
     * 聚焦并弹出软键盘
     */
    public void showKeyboard() {
        editText.requestFocus();
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }
}
