/*
 * Base for chat message rows that share one outer layout. It finds the common views (time,
 * portraits, nickname, send status, read marker), inflates a subclass's content layout into the
 * content frame, and on each bind updates those views before handing off to the subclass. bindData
 * stores the message, updates portrait, nickname, time and send status, sets the click and
 * long-click handlers, places the body and the read marker, and calls bindContent last, so
 * subclasses work with a fresh long-click listener and a positioned frame. Subclasses shape the
 * row through hooks such as isBodyEnabled, isCenterAligned, isHeadImageVisible and the background
 * getters.
 */
package com.talrevel.stock.chatroom.viewholder.recycler;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.common.rcyAdapter.TRcyViewHolder;
import com.talrevel.stock.chatroom.common.recycler.RcyMsgWrapAdapter;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;

/**
 * 消息项ViewHolder基类，负责气泡内容填充。具体的消息展示内容由具体业务类型的ViewHolder实现。
 */
public abstract class MsgViewHolderBase extends TRcyViewHolder {
    /**
     * Set on every bind from the wrapped message and reused by refresh and by the listeners, which
     * read it when they fire.
     */
    protected IMMessage message;

    /**
     * ***************************** 基本的View ***********************************
     */

    // 消息发送错误状态标记
    protected View alertView;
    // 头像
    private ImageView leftPortrait, rightPortrait;
    // 时间标签
    protected TextView timeView;
    // 消息发送中的进度spinner
    protected ProgressBar progressView;
    // 昵称
    protected TextView nicknameView;

    // 昵称区域
    protected LinearLayout nameLayout;
    public ImageView nameIcon;

    // 消息体内容
    protected FrameLayout contentFrame;

    /**
     * Recreated on every bind in setupLongClick; subclasses may attach it to their own views from
     * bindContent.
     */
    protected View.OnLongClickListener longClickListener;

    protected TextView readView;

    public MsgViewHolderBase(View itemView) {
        super(itemView);
    }

    // 具体的ViewHolder初始化内容View
    protected abstract void initContentView();

    protected abstract void bindContent();

    protected abstract int getContentLayoutId();

    /**
     * 是否禁用长按事件
     */
    protected boolean isLongClickDisabled() {
        return false;
    }

    protected int getIncomingBackground() {
        return R.drawable.functionselector;
    }

    protected int getOutgoingBackground() {
        return R.drawable.functionselector;
    }

    /**
     * 点击事件响应处理函数，子类可重载
     */
    protected void onItemClick() {
    }

    protected boolean isHeadImageVisible() {
        return true;
    }

    // 刷新
    public void refresh() {
        // Rebinds the last message; before the first bind there is nothing to redraw.
        if (message != null) {
            bindData(message);
        }
    }

    @Override
    protected final void initView() {
        timeView = (TextView) findView2(R.id.message_item_time);
        leftPortrait = (ImageView) findView2(R.id.message_item_portrait_left);
        rightPortrait = (ImageView) findView2(R.id.message_item_portrait_right);
        alertView = findView2(R.id.message_item_alert);
        progressView = (ProgressBar) findView2(R.id.message_item_progress);
        nicknameView = (TextView) findView2(R.id.message_item_nickname);
        contentFrame = (FrameLayout) findView2(R.id.message_item_content);
        nameIcon = (ImageView) findView2(R.id.message_item_name_icon);
        nameLayout = (LinearLayout) findView2(R.id.message_item_name_layout);
        readView=findView(R.id.textViewAlreadyRead);
        // inflate message bubble according to message type
        View.inflate(itemView.getContext(), getContentLayoutId(), contentFrame);
        initContentView();
    }


    // 绑定数据
    @Override
    protected final void bindData(Object object) {
        // The bound object must be a MessageWrap; anything else throws ClassCastException here.
        message = ((MessageWrap) object).getMessage();

        // 设置头像
        updatePortrait();
        // 设置昵称
        updateNickname();
        // 设置时间
        updateTimeVisibility();
        // 设置发送状态
        updateSendStatus();

        // 设置点击事件
        setupClickListeners();
        // 设置长按事件响应
        setupLongClick();
        // 设置气泡背景
        adjustBodyLayout();

        updateReadStatus();
        // 设置内容
        bindContent();
    }

    /**
     * 消息方向，true表示接收到的消息，false表示自己发送的消息
     */
    protected boolean isIncoming() {
        return message.getDirect() == MsgDirectionEnum.In;
    }


    private void adjustBodyLayout() {
        // Rows with the body disabled skip repositioning and backgrounds unless they are center
        // aligned.
        if (!isBodyEnabled() && !isCenterAligned()) {
            return;
        }
        LinearLayout container = (LinearLayout) itemView.findViewById(R.id.message_item_body);
        // Incoming content sits at child index 0 of the body and outgoing content at index 3; the
        // frame is moved only when it is not already there, which avoids a remove and add on
        // recycled rows.
        int index = isIncoming() ? 0 : 3;

        // re-add content view in right position
        View view = container.getChildAt(index);
        if (view != contentFrame) {
            container.removeView(contentFrame);
            container.addView(contentFrame, index);
        }

        if (isCenterAligned()) {
            // Centered rows get no bubble background; side rows get the incoming or outgoing
            // drawable, and both are the same selector by default.
            setViewGravity(container, Gravity.CENTER);
        } else if (isIncoming()) {
            setViewGravity(container, Gravity.LEFT);
            contentFrame.setBackgroundResource(getIncomingBackground());
        } else {
            setViewGravity(container, Gravity.RIGHT);
            contentFrame.setBackgroundResource(getOutgoingBackground());
        }
    }

    private void updatePortrait() {
        // The portrait on the opposite side is always hidden; the sender's side shows only when
        // head images are enabled and the row is not centered.
        ImageView shownView = isIncoming() ? leftPortrait : rightPortrait;
        ImageView hiddenView = isIncoming() ? rightPortrait : leftPortrait;

        hiddenView.setVisibility(View.GONE);
        if (!isHeadImageVisible()) {
            shownView.setVisibility(View.GONE);
        } else {
            if (isCenterAligned()) {
                shownView.setVisibility(View.GONE);
            } else {
                shownView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void updateNickname() {
        // Nicknames appear only for incoming, non-centered team-session messages, and they show
        // the sender's account rather than a display name.
        boolean isShowNickname = (message.getSessionType() == SessionTypeEnum.Team)
                && isIncoming() && !isCenterAligned();

        if (isShowNickname) {
            nicknameView.setVisibility(View.VISIBLE);
            nicknameView.setText(message.getFromAccount());
        } else {
            nicknameView.setVisibility(View.GONE);
        }
    }

    private void setupClickListeners() {
        // The alert view is wired only when an event listener exists; a tap reports the message
        // through onMessageClick.
        if (getOwnerAdapter() != null && getOwnerAdapter().getEventListener() != null) {
            alertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getOwnerAdapter().getEventListener().onMessageClick(message);
                }
            });
        }

        contentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick();
            }
        });
    }

    private void setupLongClick() {
        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is consumed (true) only when it is enabled and a listener
                // received it; returning false leaves it unhandled for the system.
                if (!isLongClickDisabled()) {
                    if (getOwnerAdapter() != null && getOwnerAdapter().getEventListener() != null) {
                        getOwnerAdapter().getEventListener().onMessageAction(contentFrame, itemView, message);
                        return true;
                    }
                }

                return false;
            }
        };

        contentFrame.setOnLongClickListener(longClickListener);
    }


    /**
     * 显示消息时间
     */
    private void updateTimeVisibility() {
        // The time label follows the adapter's isTimeShown; without an adapter it is hidden.
        if (getOwnerAdapter() !=null && getOwnerAdapter().isTimeShown(message)) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText("time");
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示发送状态
     */
    private void updateSendStatus() {
        MsgStatusEnum status = message.getStatus();
        // Failed messages show the alert and sending ones the spinner; every other status hides
        // both.
        switch (status) {
            case fail:
                progressView.setVisibility(View.GONE);
                alertView.setVisibility(View.VISIBLE);
                break;
            case sending:
                progressView.setVisibility(View.VISIBLE);
                alertView.setVisibility(View.GONE);
                break;
            default:
                progressView.setVisibility(View.GONE);
                alertView.setVisibility(View.GONE);
                break;
        }
    }

    private void updateReadStatus(){
        // Only the message whose uuid equals the adapter's non-empty anchor id shows the read
        // marker.
        if (getOwnerAdapter()!=null&&!TextUtils.isEmpty(getOwnerAdapter().getAnchorId())&&message.getUuid().equals(getOwnerAdapter().getAnchorId())){
            readView.setVisibility(View.VISIBLE);
        }else {
            readView.setVisibility(View.GONE);
        }
    }

    /**
     * Gravity is changed in place on the existing params, which must be FrameLayout.LayoutParams
     * or the cast throws.
     */
    protected final void setViewGravity(View view, int gravity) {
        ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = gravity;
    }

    protected void setViewSize(int width, int height, View... views) {
        for (View view : views) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            // setLayoutParams is called for each view so the new size takes effect.
            view.setLayoutParams(layoutParams);
        }
    }

    protected <T extends View> T findView2(int id) {
        // Unchecked cast: a wrong target type fails with ClassCastException where the result is
        // assigned.
        return (T) itemView.findViewById(id);
    }

    protected boolean isBodyEnabled() {
        return true;
    }

    protected boolean isCenterAligned() {
        return false;
    }

    @Override
    protected final RcyMsgWrapAdapter getOwnerAdapter() {
        // The inherited adapter must be a RcyMsgWrapAdapter; a null adapter comes back as null,
        // which the callers above check for.
        return (RcyMsgWrapAdapter) adapter;
    }

    protected void downloadAttachment3() {
        // Downloads start only for file-type attachments; other attachments and messages without
        // one are ignored.
        if (message.getAttachment() != null) {
            if (message.getAttachment() instanceof FileAttachment) {
                NIMClient.getService(MsgService.class).downloadAttachment(message, true);
            }
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.nim_message_item;
    }
}
