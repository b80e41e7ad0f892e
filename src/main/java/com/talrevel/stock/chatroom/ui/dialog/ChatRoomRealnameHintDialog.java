/*
 * Shows a centered XPopup prompt with two buttons. The cancel button only dismisses it. The
 * confirm button opens the url given at construction through RequestManager2.openWebUrl and then
 * dismisses. The layout comes from getImplLayoutId and the width from getPopupWidth.
 */
package com.talrevel.stock.chatroom.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.ch.xpopup.core.CenterPopupView;
import com.ch.xpopup.util.XPopupUtils;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.RequestManager2;

public class ChatRoomRealnameHintDialog extends CenterPopupView {

    private String url;

    public ChatRoomRealnameHintDialog(@NonNull Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ok_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is passed on exactly as it was given to the constructor.
                RequestManager2.openWebUrl(url);
                dismiss();
            }
        });

    }

    @Override
    protected int getPopupWidth() {
        // Width is 77% of XPopupUtils.getWindowWidth(context), truncated. For example, 1080 gives 831.
        return (int) ((float) XPopupUtils.getWindowWidth(getContext()) * 0.77F);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_room_realname;
    }

}
