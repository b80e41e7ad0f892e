/*
 * Base chat-room message row for a RecyclerView. The constructor inflates a shared row layout.
 * initView then finds the common date, portrait, nickname, tag and bubble views and inflates the
 * subclass's content layout into the bubble container. bindData fills all of these for one
 * MessageWrap. Subclasses supply getContentLayoutId, initViews and bindContent, and may override
 * the boolean hooks and createBubbleBackground to change background, avatar, centering, content
 * click and avatar click behavior. bindData stores the wrap, its IMMessage and its
 * ChatRoomCustomMessage in fields that the later helpers read, so those helpers depend on bindData
 * having run first; each bind also resets visibility explicitly because row views are reused
 * across messages.
 */
package com.talrevel.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.common.rcyAdapter.TRcyViewHolder;
import com.talrevel.stock.chatroom.common.recycler.RcyMsgWrapAdapter;
import com.talrevel.stock.chatroom.model.entity.ChatRoomCustomMessage;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.NimSessionState;
import com.talrevel.stock.chatroom.ChatRoomHolder;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.tool.CommonUtils;
import com.zhxh.xlibkit.rxbus.RxBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息气泡显示区域。一般继承此ViewHolder，选择性重写几个函数定制
 */
public abstract class ChatMsgRcyWrapViewHolderBase320 extends TRcyViewHolder {

    // God View
    protected View messageContentLayout;
    /**
     * Portrait areas for each side; bindPortrait shows the one on the sender's side and hides the
     * other, and the notice branches of bindData hide both.
     */
    protected View leftPortraitLayout;
    protected View rightPortraitLayout;

    // 时间显示
    protected TextView dateText;
    /**
     * Notice text shown in place of portraits and bubble when the message, or its first content
     * item, has msgType 4; hidden on the normal path.
     */
    protected TextView lightUpText;

    // 内容气泡
    protected TextView ipAddressReceiveText;
    protected TextView ipAddressSendText;
    protected FrameLayout contentContainer;
    /**
     * Month, day, AM/PM marker and 24-hour time in the device locale; used by bindDateTime.
     */
    private SimpleDateFormat dateFormat=new SimpleDateFormat("MM月dd日 a HH:mm", Locale.getDefault());

    /**
     * other
     */
    protected TextView nicknameText;
    protected ImageView leftPortrait;
    protected ImageView rightPortrait;
    protected ImageView nicknameIcon;
    protected ImageView leftUserType;
    protected ImageView rightUserType;
    protected View teacherTagView;
    protected TextView teacherTagText;
    protected ImageView teacherTagIcon;
    protected LinearLayout messageBody;
    protected LinearLayout titleContainer;

    private SparseArray<Drawable> drawableCache = new SparseArray<>(4);

    private Drawable getCachedDrawable(int resId) {
        Drawable drawable = drawableCache.get(resId);
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(itemView.getContext(), resId);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                drawableCache.put(resId, drawable);
            }
        }
        return drawable;
    }

    // 数据
    protected MessageWrap messageWrap;
    /**
     * Set by bindData from messageWrap; a null customMessage stops binding early, and helpers that
     * can be called from outside still check it themselves.
     */
    protected IMMessage message;
    protected ChatRoomCustomMessage customMessage;

    private static boolean isSameDay(Date date) {
        Calendar calendarA = Calendar.getInstance();
        calendarA.setTime(date);
        int yearA = calendarA.get(Calendar.YEAR);
        int monthA = calendarA.get(Calendar.MONTH);
        int dayA = calendarA.get(Calendar.DAY_OF_MONTH);

        Calendar calendarB = Calendar.getInstance();
        calendarB.setTime(new Date());
        int yearB = calendarB.get(Calendar.YEAR);
        int monthB = calendarB.get(Calendar.MONTH);
        int dayB = calendarB.get(Calendar.DAY_OF_MONTH);

        return yearA == yearB && monthA == monthB && dayA == dayB;
    }

    // 内容区域点击事件响应处理
    protected View.OnLongClickListener longClickListener;//长按
    /**
     * 设置气泡背景及对齐方式
     */
    private void applyBubbleStyle() {
        // Returns early only when background and centering are both off, so a centered layout
        // still asks createBubbleBackground for a drawable even if showBackground is false.
        if (!showBackground() && !isCenteredLayout()) {
            return;
        }

        Drawable backgroundBubble = createBubbleBackground();

        // A null bubble, from a subclass opt-out or a missing custom message, leaves whatever
        // background the container already has.
        if (backgroundBubble != null) {
            contentContainer.setBackground(backgroundBubble);
        }
        // 居中布局配置
        if (isCenteredLayout()) {
            // 居中显示的特殊处理
            setViewGravity(messageBody, Gravity.CENTER);
            setViewGravity(contentContainer,Gravity.CENTER);

        }else {
            // Side follows isFromOthers: received messages align to the start and use the
            // receive-side province label, while own messages align to the end and use the
            // send-side label; the other label is hidden.
            if (isFromOthers()){
                // 接收者布局（左对齐）
                setViewGravity(messageBody, Gravity.START);
                setViewGravity(titleContainer, Gravity.START);
                setViewGravity(contentContainer, Gravity.START);
                ipAddressSendText.setVisibility(View.GONE);
                ipAddressReceiveText.setVisibility(View.VISIBLE);
                if(!CommonUtils.isNullOrEmpty(customMessage.getProvince())){
                    ipAddressReceiveText.setText(customMessage.getProvince());
                }else {
                    // Cleared explicitly so a reused row does not keep the previous message's
                    // province.
                    ipAddressReceiveText.setText("");
                }
            }else {
                // 发送者布局（右对齐）
                setViewGravity(messageBody, Gravity.END);
                setViewGravity(titleContainer, Gravity.END);
                setViewGravity(contentContainer,Gravity.END);
                ipAddressSendText.setVisibility(View.VISIBLE);
                ipAddressReceiveText.setVisibility(View.GONE);
                if(!CommonUtils.isNullOrEmpty(customMessage.getProvince())){
                    ipAddressSendText.setText(customMessage.getProvince());
                }else {
                    ipAddressSendText.setText("");
                }
            }
        }

    }


    private void bindPortrait() {

        // For others' messages the left layout and image are used, for own messages the right
        // ones; the opposite layout is hidden before any early return.
        View leftPortraitView = isFromOthers() ? leftPortraitLayout : rightPortraitLayout;
        View rightPortraitView = isFromOthers() ? rightPortraitLayout : leftPortraitLayout;

        ImageView leftPortraitImg = isFromOthers() ? leftPortrait : rightPortrait;

        // 公共初始化：另一侧头像区域不显示
        rightPortraitView.setVisibility(View.GONE);
        // 是否显示头像区域
        if (!showAvatar()) {
            // Returning here also skips attaching the portrait long-click listener below.
            leftPortraitView.setVisibility(View.GONE);
            return;
        }
        // 居中布局特殊处理
        if (isCenteredLayout()) {
            leftPortraitView.setVisibility(View.GONE);
            teacherTagView.setVisibility(View.GONE);
        } else {
            // 显示头像区域
            leftPortraitView.setVisibility(View.VISIBLE);

            // 加载头像
            leftPortraitImg.setImageResource(R.drawable.user_male);
            CommonUtils.loadImage(
                    customMessage.getUserLogoUrl(),
                    leftPortraitImg,
                    R.drawable.user_male
            );

            // 初始化各类图标
            bindUserTypeIcons();
            bindTitleIcons();
            bindTailInfo();
        }

        // Attached to the left image whichever side is shown; it posts the sender's user id on the
        // RxBus under LIVE_REPORT and returns false, so the long press is not consumed.
        leftPortrait.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RxBus.getDefault().post("LIVE_REPORT", customMessage.getUserId());
                return false;
            }
        });
    }

    private void bindContentLongClick() {
        longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isLongClickBlocked()) {
                    return false;
                }
                if (getOwnerAdapter() != null && getOwnerAdapter().getEventListener() != null) {
                    RcyMsgWrapAdapter.WrapEventListener listener = getOwnerAdapter().getEventListener();
                    listener.onMessageAction(contentContainer, itemView, message);
                    return true;
                }
                return false;
            }
        };

        contentContainer.setOnLongClickListener(longClickListener);

    }

    private void bindTailInfo() {
        // The tag row is hidden only when tail text and tail icon are both empty; otherwise each
        // part is shown or hidden on its own.
        if (TextUtils.isEmpty(customMessage.getTailtext())&&TextUtils.isEmpty(customMessage.getTailicon())) {
            teacherTagView.setVisibility(View.GONE);
            return;
        }
        teacherTagView.setVisibility(View.VISIBLE);
        // Load tail icon
        if (!TextUtils.isEmpty(customMessage.getTailicon())) {
            teacherTagIcon.setVisibility(View.VISIBLE);
            Glide.with(teacherTagIcon.getContext())
                    .load(customMessage.getTailicon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(teacherTagIcon);
        } else {
            teacherTagIcon.setVisibility(View.GONE);
        }

        // Set tail text
        if (!TextUtils.isEmpty(customMessage.getTailtext())) {
            teacherTagText.setVisibility(View.VISIBLE);
            teacherTagText.setText(customMessage.getTailtext());
        } else {
            teacherTagText.setVisibility(View.GONE);
        }

    }

    // 可扩展方法1：决定是否显示背景
    protected boolean showBackground() {
        return true;
    }

    // 可扩展方法2：决定是否显示头像
    protected boolean showAvatar() {
        return true;
    }

    // 可扩展方法3：决定是否使用居中布局
    protected boolean isCenteredLayout() {
        return false;
    }

    // 可扩展方法4：获取内容布局资源ID
    protected abstract int getContentLayoutId();

    // 可扩展方法5：创建气泡背景Drawable
    protected Drawable createBubbleBackground() {
        // mutate gives this drawable its own state, so setColor below does not recolor other views
        // built from the same resource.
        GradientDrawable backgroundBubble = (GradientDrawable) ContextCompat.getDrawable(itemView.getContext(), R.drawable.chat_msg_white_bg);
        backgroundBubble.mutate();
        if (customMessage == null) return null;
        // 消息气泡颜色
        if (isFromOthers()) {
            backgroundBubble.setColor(Color.parseColor("#F5F6FA"));
            List<Integer> userIcons = customMessage.getUserIcons();
            // Uses the first user icon type, or -1 when the list is null or empty. For example,
            // [9, 2] gives 9 and switches to the alternate fill, while [] gives -1 and keeps the
            // default fill.
            int  iconsType = userIcons != null && userIcons.size() > 0?userIcons.get(0):-1;
            if(iconsType == 9)
                backgroundBubble.setColor(Color.parseColor("#FFF4F3"));

        } else  {
            backgroundBubble.setColor(Color.parseColor("#DBF0FF"));
        }
        return backgroundBubble;
    }

    private void bindClickListeners() {
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContentClick();
            }
        });

        // Avatar click handlers are attached only while a session listener is registered; when
        // shouldInterceptAvatarClick returns true, the click goes to
        // RequestManager2.openPersonPage instead of that listener.
        if (ChatRoomHolder.getSessionListener() != null) {
            View.OnClickListener avatarClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (shouldInterceptAvatarClick()) {
                        RequestManager2.openPersonPage(50, customMessage.getUserId(), customMessage.getUserName());
                    } else {
                        ChatRoomHolder.getSessionListener().onAvatarClick(customMessage.getUserId());
                    }
                }
            };
            leftPortrait.setOnClickListener(avatarClickListener);
            rightPortrait.setOnClickListener(avatarClickListener);
        }

    }

    private void bindAdapterCallback() {
        // Tells the adapter's event listener, if there is one, that this wrap has been bound;
        // bindData calls this just before bindContent.
        if (getOwnerAdapter() != null && getOwnerAdapter().getEventListener() != null) {
            getOwnerAdapter().getEventListener().onMessageBound(messageWrap);
        }
    }

    private void checkMsgStatus() {
        MsgStatusEnum status = message.getStatus();
        switch (status) {
            case fail:
            case sending:
        }
    }


    public ChatMsgRcyWrapViewHolderBase320(Context context) {
        // Inflated without a parent, so layout_* attributes on the root are not turned into layout
        // params here; the resource matches getLayoutId.
        super(LayoutInflater.from(context).inflate(R.layout.chat_room_message_item_320, null));
    }

    // 抽象方法1：内容区域初始化
    protected abstract void initViews();

    // 抽象方法2：内容数据绑定
    protected abstract void bindContent();

    // 可重写方法1：内容点击事件
    protected void onContentClick() {
    }

    // 可重写方法2：是否屏蔽长按
    protected boolean isLongClickBlocked() {
        return false;
    }

    // 可重写方法3：头像点击拦截
    protected boolean shouldInterceptAvatarClick() {
        return false;
    }

    /**
     * Starts an attachment download through the SDK's MsgService only for file attachments; a
     * missing or other kind of attachment does nothing.
     */
    protected void downloadDataIfNeeded() {
        if (message.getAttachment() != null && message.getAttachment() instanceof FileAttachment) {
            NIMClient.getService(MsgService.class).downloadAttachment(message, true);
        }
    }


    protected boolean isFromOthers() {

        if (customMessage == null) {
            return false;
        }
        // A message counts as its own when the sender id equals the current session account; a
        // null custom message also counts as own, so such rows default to the end side.
        return !TextUtils.equals(customMessage.getUserId(), NimSessionState.getAccount());
    }

    /**
     * Rebinds the last stored wrap; does nothing before the first bindData.
     */
    public void refresh() {
        if (messageWrap != null) {
            bindData(messageWrap);
        }
    }


    /**
     * Changes gravity in place on LinearLayout or FrameLayout params; any other params type, or no
     * params at all, leaves the view unchanged.
     */
    protected final void setViewGravity(View view, int gravity) {
        ViewGroup.LayoutParams rawParams = view.getLayoutParams();

        if (rawParams instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rawParams;
            params.gravity = gravity;
        } else if (rawParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rawParams;
            params.gravity = gravity;
        }
    }


    /**
     * Each view must already have layout params. width and height may be pixel sizes or the
     * MATCH_PARENT and WRAP_CONTENT constants, and reassigning the params makes the view request
     * layout.
     */
    protected void setViewSize(int width, int height, View... views) {
        for (View view : views) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = width;
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    @Override
    protected final int getLayoutId() {

        return R.layout.chat_room_message_item_320;
    }

    @Override
    protected final void initView() {
        messageContentLayout = findView(R.id.messageContentLayout);
        leftPortraitLayout = findView(R.id.portrait_left_layout);
        rightPortraitLayout = findView(R.id.portrait_right_layout);
        teacherTagView = findView(R.id.teacherTagView);
        teacherTagText = (TextView) findView(R.id.teacherTagText);
        teacherTagIcon = (ImageView) findView(R.id.teacherTagIcon);
        dateText = (TextView) findView(R.id.tv_date_time);
        lightUpText = (TextView) findView(R.id.tv_light_up);
        leftPortrait = (ImageView) findView(R.id.message_item_portrait_left);
        rightPortrait = (ImageView) findView(R.id.message_item_portrait_right);
        nicknameText = (TextView) findView(R.id.message_item_nickname);
        ipAddressReceiveText = (TextView) findView(R.id.ipAdressReceive);
        ipAddressSendText = (TextView) findView(R.id.ipAdressSend);
        contentContainer = (FrameLayout) findView(R.id.message_item_content);
        messageBody = (LinearLayout) findView(R.id.message_item_body);
        titleContainer = (LinearLayout) findView(R.id.titleContainer);
        nicknameIcon = (ImageView) findView(R.id.message_nickname_icon);
        leftUserType = (ImageView) findView(R.id.message_user_type_left);
        rightUserType = (ImageView) findView(R.id.message_user_type_right);
        // The subclass layout is attached inside contentContainer before initViews runs, so its
        // views exist when the subclass looks them up.
        View.inflate(itemView.getContext(), getContentLayoutId(), contentContainer);//生成View，绑定父View
        initViews();
    }

    @Override
    protected final void bindData(Object data) {
        // The cast expects the adapter to pass MessageWrap items; a null wrap, or a wrap without a
        // custom message, leaves the row showing what it was last bound to.
        messageWrap = (MessageWrap) data;
        if (messageWrap == null) {
            return;
        }

        message = messageWrap.getMessage();
        customMessage = messageWrap.getCustomMessage();

        if (customMessage == null) {
            return;
        }
        // time显示
        bindDateTime();
        // Notice form with the notification icon: portraits and bubble are hidden and the first
        // content item's text is shown. With no usable content, the method returns right after
        // hiding them.
        if (customMessage != null && customMessage.getMsgType() == 4) {
            rightPortraitLayout.setVisibility(View.GONE);
            leftPortraitLayout.setVisibility(View.GONE);
            messageBody.setVisibility(View.GONE);
            if (customMessage.getContentFormat() == null || customMessage.getContentFormat().isEmpty()) {
                return;
            }
            if (customMessage.getContentFormat().get(0) == null) return;
            lightUpText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_chatroom_light_notify, 0);
            lightUpText.setText(customMessage.getContentFormat().get(0).getText());
            lightUpText.setVisibility(View.VISIBLE);
        } else {
            // Same notice layout when only the first content item has msgType 4, but with no icon,
            // so compound drawables are cleared for reused rows.
            if (customMessage.getContentFormat() != null && !customMessage.getContentFormat().isEmpty() && customMessage.getContentFormat().get(0) != null && customMessage.getContentFormat().get(0).getMsgType() == 4) {
                rightPortraitLayout.setVisibility(View.GONE);
                leftPortraitLayout.setVisibility(View.GONE);
                messageBody.setVisibility(View.GONE);
                lightUpText.setText(customMessage.getContentFormat().get(0).getText());
                lightUpText.setCompoundDrawables(null, null, null, null);
                lightUpText.setVisibility(View.VISIBLE);
                return;
            } else {
                // Undoes the visibility changes from the notice branches, because the row may have
                // shown a notice before.
                lightUpText.setVisibility(View.GONE);
                rightPortraitLayout.setVisibility(View.VISIBLE);
                leftPortraitLayout.setVisibility(View.VISIBLE);
                messageBody.setVisibility(View.VISIBLE);
            }
            // Portraits, icons, nickname, listeners and bubble style are set up first, then the
            // adapter is notified, and bindContent runs last on the fully prepared row.
            bindPortrait();
            bindNickname();
            checkMsgStatus();
            bindClickListeners();
            applyBubbleStyle();
            bindAdapterCallback();
            bindContent();
        }
    }

    // 类型转换工具方法
    @Override
    protected final RcyMsgWrapAdapter getOwnerAdapter() {
        return (RcyMsgWrapAdapter) adapter;
    }

    // 暴露的可扩展方法区域
    protected void bindDateTime() {
        // A showDateTime of 0 hides the date line; the text is still formatted from time 0 but is
        // not visible.
        dateText.setVisibility(messageWrap.getShowDateTime() != 0 ? View.VISIBLE : View.GONE);
        dateText.setText(dateFormat.format(new Date(messageWrap.getShowDateTime())));
    }

    public void bindNickname() {
        if(customMessage == null) return;
        // String concatenation turns a null user name into the text "null" instead of throwing.
        nicknameText.setText(""+customMessage.getUserName());

    }

    protected void bindTitleIcons() {
        // Only the first title icon URL is shown; a null or empty list hides the icon.
        if (customMessage != null && customMessage.getTitleIconImgs() != null && !customMessage.getTitleIconImgs().isEmpty()) {
            nicknameIcon.setVisibility(View.VISIBLE);
            Glide.with(nicknameIcon.getContext())
                    .load(customMessage.getTitleIconImgs().get(0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(nicknameIcon);
        } else {
            nicknameIcon.setVisibility(View.GONE);
        }
    }


    private void bindUserTypeIcons() {
        // The badge appears only on others' messages, loaded from the first user icon URL; own
        // messages and empty lists hide both badges.
        if (customMessage == null || customMessage.getUserIconImgs() == null || customMessage.getUserIconImgs().isEmpty()) {
            leftUserType.setVisibility(View.GONE);
            rightUserType.setVisibility(View.GONE);
            return;
        }
        if (isFromOthers()) {
            leftUserType.setVisibility(View.VISIBLE);
            rightUserType.setVisibility(View.GONE);
            Glide.with(leftUserType.getContext())
                    .load(customMessage.getUserIconImgs().get(0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(leftUserType);
        } else {
            leftUserType.setVisibility(View.GONE);
            rightUserType.setVisibility(View.GONE);
        }
    }
}
