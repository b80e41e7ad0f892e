package com.talrevel.stock.chatroom.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.ch.xpopup.core.CenterPopupView;
import com.ch.xpopup.d.d_2;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.WebLinkOpener;

/**
 * Centered popup with a cancel button and a confirm button. Confirm opens the url passed at
 * construction before calling A().
 */
public class ChatRoomRealnameHintDialog extends CenterPopupView {

    private String url;

    public ChatRoomRealnameHintDialog(@NonNull Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    protected void N() {
        super.N();
        findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                A();
            }
        });
        findViewById(R.id.ok_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebLinkOpener.openUrl(url);
                A();
            }
        });

    }

    @Override
    protected int getPopupWidth() {
        // Width is 77% of d_2.t(context), truncated. For example, 1080 gives 831.
        return (int) ((float) d_2.t(getContext()) * 0.77F);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_room_realname;
    }

}
