/*
 * Confirms that a contact id was copied, using one of two layouts chosen by type. A type of 1
 * selects chat_notice_dialog_dk and its wording, and any other value selects the default layout
 * and wording. The two-argument constructor fixes type at 0. The action button stores an empty
 * string under live_mask_show, copies weiXin to the clipboard, shows a toast, calls
 * CommonUtils.openWeChat when isWeChatInstalled reports true, and dismisses. The close icon only
 * dismisses.
 */
package com.talrevel.stock.chatroom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

public class WechatCopyDialog extends Dialog {

    TextView               titleView;
    TextView               msgView;
    Button                 actionButton;
    ImageView              closeIcon;
    private String         weiXin;
    int                    type;

    public WechatCopyDialog(@NonNull Context context, String wei) {
        super(context, R.style.dialog);
        this.weiXin = wei;
        this.type = 0;
    }

    public WechatCopyDialog(@NonNull Context context, int type, String weixin) {
        super(context, R.style.dialog);
        this.weiXin = weixin;
        this.type = type;
    }

    private void initViews() {
        closeIcon = findViewById(R.id.close);
        msgView = findViewById(R.id.msg1);
        actionButton = findViewById(R.id.button1);
        titleView = findViewById(R.id.title);
        // The id is joined straight into the message, so a null weiXin shows up as the text null.
        if (type == 1) {
            msgView.setText("成功复制微信号" + weiXin + "马上跳转微信 添加助理领取");
        } else {
            msgView.setText("成功复制微信号" + weiXin + ",快去添加助理获取福利吧！");
        }
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuantNavigator.saveKeyValueToCache("live_mask_show", "");
                CommonUtils.copyToClipboard(v.getContext(), weiXin);
                ToastTool.showToast("已复制微信号到粘贴板");
                if (CommonUtils.isWeChatInstalled(v.getContext())) {
                    CommonUtils.openWeChat(v.getContext());
                }
                dismiss();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout must be set before initViews, which looks up the same ids in whichever layout
        // was chosen here.
        if (type == 1) {
            setContentView(inflater.inflate(R.layout.chat_notice_dialog_dk, null));

        } else {
            setContentView(inflater.inflate(R.layout.chat_notice_dialog, null));

        }
        initViews();
    }


}
