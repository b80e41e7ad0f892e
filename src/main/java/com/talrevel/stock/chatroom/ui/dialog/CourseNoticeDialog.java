/*
 * Shows a course notice dialog, with its controls wired in initViews once onCreate has inflated
 * the layout. The second message line is visible only when weiXin is non-empty. Tapping it copies
 * weiXin to the clipboard, shows a toast, calls CommonUtils.openWeChat when isWeChatInstalled
 * reports true, and dismisses. The action button opens WebActivity with the course name as title
 * and courseUrl as the page, through RequestManager2.activity, and then dismisses. The close icon
 * only dismisses. The title and first message views are found but given no content here, so they
 * show whatever the layout defines.
 */
package com.talrevel.stock.chatroom.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

public class CourseNoticeDialog extends Dialog {

    TextView               titleView;
    TextView               msg1View;
    TextView               msg2View;
    Button                 actionButton;
    ImageView              closeIcon;

    private String weiXin;
    private String courseId;
    private String courseUrl;
    private String courseName;

    /**
     * The four values are captured once and nothing here updates them, so a new dialog is needed
     * to show other values.
     */
    public CourseNoticeDialog(@NonNull Context context, String wei, String courseId,
                              String courseUrl, String courseName) {
        super(context, R.style.dialog);
        this.weiXin = wei;
        this.courseId = courseId;
        this.courseUrl = courseUrl;
        this.courseName = courseName;
    }

    private void initViews() {
        closeIcon = findViewById(R.id.close);
        msg1View = findViewById(R.id.msg1);
        msg2View = findViewById(R.id.msg2);
        actionButton = findViewById(R.id.button1);
        titleView = findViewById(R.id.title);
        // Visibility is the only gate here. The click listener below is attached even when the
        // view is hidden, but a hidden view gets no taps.
        if (TextUtils.isEmpty(weiXin)) {
            msg2View.setVisibility(View.GONE);
        } else {
            msg2View.setVisibility(View.VISIBLE);
        }
        msg2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.copyToClipboard(v.getContext(), weiXin);
                ToastTool.showToast("已复制微信号到粘贴板");
                if (CommonUtils.isWeChatInstalled(v.getContext())){
                    CommonUtils.openWeChat(v.getContext());
                }
                dismiss();
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request context carries the course name as the page title and courseUrl as
                // the page to load. The -1 request id is passed on unchanged.
                ActivityRequestContext context = new ActivityRequestContext();
                context.setRequestID(-1);
                context.setTitle(courseName);
                context.setUrl(courseUrl);
                RequestManager2.activity.moveNextActivity(WebActivity.class, context);
                dismiss();
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        setContentView(inflater.inflate(R.layout.chat_notice_dialog_to_course_detial, null));

        initViews();
    }

}
