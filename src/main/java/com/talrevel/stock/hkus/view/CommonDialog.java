/*
 * Shows a fixed-layout dialog with two buttons. The copy button puts the account email on the
 * clipboard and shows a toast, leaving the dialog open. The confirm button dismisses the dialog.
 */
package com.talrevel.stock.hkus.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.StockUtils;

public class CommonDialog  extends Dialog {
    private TextView copyButton;

    private TextView confirmButton;

    public CommonDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.setContentView(R.layout.dialog_common);
        copyButton = findViewById(R.id.tv_content_tip_copy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is fetched inside the click handler, so each press copies the value
                // current at that moment.
                CommonUtils.copyToClipboard(context, StockUtils.getAccountEmail());
                ToastTool.showToast("已成功复制邮箱地址");
            }
        });
        confirmButton = findViewById(R.id.tv_content_tip_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
