/*
 * Dialog with a settable message and an OK button. Pressing OK dismisses the dialog and then calls
 * the optional confirm callback.
 */
package com.talrevel.stock.hkus.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.R;

public class ModifySuccessDialog extends Dialog implements View.OnClickListener {

    private ConfirmCallback callback;
    private TextView okButton;
    private TextView contentText;

    public ModifySuccessDialog(@NonNull Context context) {
        super(context, R.style.common_share_style);
        this.setContentView(R.layout.dialog_modify_success);
        // The views are looked up right after setContentView, so setContentText can be called
        // before show().
        findViews();
        setListeners();
    }

    private void setListeners() {
        okButton.setOnClickListener(this);
    }

    private void findViews() {
        okButton = findViewById(R.id.tv_dialog_modify_success_ok);
        contentText = findViewById(R.id.tv_dialog_modify_success_content);
    }

    public void setContentText(CharSequence content){
        contentText.setText(content);
    }
    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_modify_success_ok:
                // Dismissing comes first, so the callback runs while the dialog is already
                // closing. With no callback set, the click only dismisses.
                dismiss();
                if (callback != null) {
                    callback.confirm();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called once for each OK press, and only when a callback has been set.
     */
    public interface ConfirmCallback {
        /**
         * 确认信息
         */
        void confirm();
    }
}
