/*
 * Shows a room declaration and notice parsed from a JSON message body: the declaration with a
 * leading warning icon and the notice in its own row, each hidden when empty. Content that is not
 * valid JSON is shown as-is and centered, with the notice row hidden. Rows of this type skip body
 * repositioning and portraits.
 */
package com.talrevel.stock.chatroom.viewholder.recycler;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本消息项布局
 * <p>
 */
public class MsgViewHolderText extends MsgViewHolderBase {
    protected TextView declarationView;
    protected TextView noticeView;
    protected View noticeContainer;

    public MsgViewHolderText(View itemView) {
        super(itemView);
    }

    @Override
    protected void initContentView() {
        declarationView = findView2(R.id.declarationTv);
        noticeView = findView2(R.id.noticeTv);
        noticeContainer = findView2(R.id.noticeLineLayout);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_room_decleration;
    }

    @Override
    protected void bindContent() {
        try {
            JSONObject object = new JSONObject(message.getContent());
            String declaration="";
            if (object.has("declaration")) {
                declaration = object.getString("declaration");
            }

            String notice="";
            if (object.has("notice")) {
                notice = object.getString("notice");
            }

            // Gravity is reset to left on every bind because the fallback path below switches it
            // to center on what may be a recycled view.
            declarationView.setGravity(Gravity.LEFT);
            if (TextUtils.isEmpty(declaration)) {
                declarationView.setVisibility(View.GONE);
            } else {
                declarationView.setVisibility(View.VISIBLE);
                // The leading space gives the image span one character to cover, so the icon
                // appears before the text.
                SpannableString spannableString=new SpannableString(" "+declaration);
                ImageSpan imgSpan = new ImageSpan(declarationView.getContext(), R.drawable.chat_warning, ImageSpan.ALIGN_BASELINE);
                // The span covers index 0 to 1, which is exactly the added space.
                spannableString.setSpan(imgSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                declarationView.setText(spannableString);
            }

            if (TextUtils.isEmpty(notice)) {
                noticeContainer.setVisibility(View.GONE);
            } else {
                noticeContainer.setVisibility(View.VISIBLE);
                noticeView.setText(notice);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // When parsing fails, the raw content becomes the declaration text, centered, and the
            // notice row is hidden.
            noticeContainer.setVisibility(View.GONE);
            declarationView.setVisibility(View.VISIBLE);
            declarationView.setText(message.getContent());
            declarationView.setGravity(Gravity.CENTER);
        }
    }

    @Override
    protected boolean isBodyEnabled() {
        // With the body disabled and no center alignment, the base skips frame repositioning and
        // the bubble background for this row.
        return false;
    }

    @Override
    protected boolean isHeadImageVisible() {
        // Hides both portraits for this row, whatever the message direction.
        return false;
    }

}
