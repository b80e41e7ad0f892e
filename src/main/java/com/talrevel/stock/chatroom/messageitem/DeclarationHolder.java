/*
 * Renders a text block from a JSON message body that holds optional declaration and notice
 * strings, and shows each one only when it is non-empty. It always reports the local side and no
 * bubble, and looks up its three views in findViews; bindDeclaration is an empty hook called
 * before parsing.
 */
package com.talrevel.stock.chatroom.messageitem;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.ui.list.holder.BaseListMessageHolder;

import org.json.JSONException;
import org.json.JSONObject;

public class DeclarationHolder extends BaseListMessageHolder {

    protected TextView declarationView;
    protected TextView noticeView;

    protected View noticeLayout;

    @Override
    protected boolean isOtherSender() {
        return false;
    }

    @Override
    protected boolean hasBubble() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_room_decleration;
    }

    @Override
    protected void renderContent() {
        bindDeclaration();
        JSONObject jsonObject = null;
        try {
            // Content that is not valid JSON, such as plain text, is logged and leaves both views
            // as they were. A missing key reads as empty, which hides its view.
            jsonObject = new JSONObject(message.getContent());
            String declaration =jsonObject.has("declaration")?jsonObject.getString("declaration"):"";
            String notice =  jsonObject.has("notice")?jsonObject.getString("notice"):"";
            if (TextUtils.isEmpty(declaration)) {
                declarationView.setVisibility(View.GONE);
            } else {
                declarationView.setVisibility(View.VISIBLE);
                // The declaration gets two leading space characters as a first-line indent.
                declarationView.setText("\u3000\u2000" + declaration);
            }
            if (TextUtils.isEmpty(notice)) {
                noticeLayout.setVisibility(View.GONE);
            } else {
                noticeLayout.setVisibility(View.VISIBLE);
                noticeView.setText(notice);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    protected void bindDeclaration() {
    }

    @Override
    protected void findViews() {
        declarationView = findView(R.id.declarationTv);
        noticeView = findView(R.id.noticeTv);
        noticeLayout = findView(R.id.declarationLayout);
    }
}
