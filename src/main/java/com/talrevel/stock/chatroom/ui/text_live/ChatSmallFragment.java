/*
 * Shows a compact live-comment panel for one chat room, with an input bar, an emoji panel and
 * landscape-only buttons. newInstance stores the room and user ids, onCreate reads them and
 * registers a NIM receive-message observer, and onDestroy removes it. Incoming custom messages
 * from other accounts in this room must be accepted by the ChatRoomHolder message handler before
 * they join the messages list that MessageAdapter draws. The host can also push wrapped messages
 * through appendMessage. Sending and full-screen clicks go out through the ChatSmallListener set
 * with setListener. onViewCreated binds the views, and the input, panel and landscape methods rely
 * on the fields it sets.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.ChatRoomHolder;
import com.talrevel.stock.chatroom.common.fragment.TFragment;
import com.talrevel.stock.chatroom.common.listview.ListViewUtil;
import com.talrevel.stock.chatroom.helper.ViewFinder;
import com.talrevel.stock.chatroom.model.entity.ChatRoomCustomMessage;
import com.talrevel.stock.chatroom.model.entity.EmotionInfo;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.face.FacePanel2;
import com.talrevel.stock.tool.CommonUtils;

import java.util.LinkedList;
import java.util.List;

public class ChatSmallFragment extends TFragment {

    /**
     * When the list reaches this size, addMessage and appendMessage drop the head entry before each
     * add, so it never holds more than 1000 items.
     */
    private static final int MAX_MESSAGES = 1000;

    /**
     * Implemented by the host and passed in through setListener; a true result from sendText makes
     * the send button clear and unfocus the input.
     */
    public interface ChatSmallListener {

        boolean sendText(final String roomId, final String text);

        void onFullScreenClick();
    }

    /**
     * Backing list for MessageAdapter; live messages go to the tail, which is where the list view
     * scrolls to.
     */
    private LinkedList<MessageWrap> messages = new LinkedList<>();
    private MessageAdapter adapter = new MessageAdapter();
    private ListView listView;
    private View msgLayout;
    private EditText inputEditText;
    private ImageView faceButton;
    private Button sendButton;
    private View faceLayout;
    private View inputBackground;
    /**
     * Height of the input field on its first global layout, used as the single-line baseline; 0
     * means not measured yet.
     */
    private int inputHeight = 0;
    private CheckBox checkBox;
    private String roomId;
    private String userId;
    private ViewFinder viewHelper;

    @Override
    protected int getLayoutId() {
        // No layout id is supplied here because onCreateView inflates chat_small_fragment itself.
        return 0;
    }

    @Override
    protected void initView(View view) {

    }

    /**
     * true registers messageObserver with the NIM chat room service and false unregisters it;
     * onCreate and onDestroy make these two calls as a pair.
     */
    private void registerMessageObserver(boolean b) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, b);
    }

    private Observer<List<ChatRoomMessage>> messageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            // An empty or null batch is ignored.
            if (messages == null || messages.isEmpty()) {
                return;
            }

            for (IMMessage message : messages) {
                // only custom messages from other users are shown
                if (message.getMsgType() != MsgTypeEnum.custom || TextUtils.equals(message.getFromAccount(), UserSessionManager.getUserIdOrDevice(true))) {
                    continue;
                }

                if (!isCurrentRoomMessage(message)) {
                    continue;
                }

                addMessage(message, false);
            }
        }
    };

    /**
     * True only for chat room session messages whose session id equals roomId; a null session id
     * fails before equals is called.
     */
    public boolean isCurrentRoomMessage(IMMessage item) {
        return item.getSessionType() == SessionTypeEnum.ChatRoom && item.getSessionId() != null && item.getSessionId().equals(roomId);
    }

    /**
     * Parses the message into a MessageWrap and keeps it only if a global message handler exists
     * and accepts the parsed custom message. isRemote true inserts at index 0 and false appends;
     * the observer always passes false. Synchronized on the fragment.
     */
    private synchronized void addMessage(final IMMessage message, boolean isRemote) {
        if (message == null) {
            return;
        }
        MessageWrap messageWrap = MessageWrap.getInstanceWithParse(message);
        if (ChatRoomHolder.getMessageHandler() == null
                || false == ChatRoomHolder.getMessageHandler().handleMessage(messageWrap.getCustomMessage())) {
            return;
        }
        // Taken before the list changes, so the view follows new messages only when the last row
        // was already visible; a reader scrolled up keeps their place.
        boolean needScrollToBottom = ListViewUtil.isLastItemVisible(listView);
        if (messages.size() >= MAX_MESSAGES) {
            messages.poll();
        }

        if (isRemote) {
            messages.add(0, messageWrap);
        } else {
            messages.add(messageWrap);
        }
        adapter.notifyDataSetChanged();
        if (needScrollToBottom) {
            ListViewUtil.scrollToBottom(listView);
        }
    }

    @Override
    protected <T extends View> T findView(int rid) {
        // Yields null until the fragment has a view, so lookups in initViews work only after
        // onCreateView; the cast to T is unchecked.
        return getView() != null ? (T) getView().findViewById(rid) : null;
    }

    /**
     * Binds the input bar views and their listeners; onViewCreated calls it last, once getView
     * returns the inflated layout.
     */
    private void initViews() {
        msgLayout = findView(R.id.msgLayout);
        inputEditText = findView(R.id.inputEditText);
        faceButton = findView(R.id.faceBtn);
        sendButton = findView(R.id.sendTxtBtn);
        faceLayout = findView(R.id.faceLayout);
        inputBackground = findView(R.id.inputBackground);
        checkBox = findView(R.id.checkBox);
        inputEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // a taller input than its first measured height means multiple lines
                if (inputHeight == 0) {
                    inputHeight = inputEditText.getMeasuredHeight();
                }
                if (inputEditText.getMeasuredHeight() > inputHeight) {
                    inputBackground.setBackgroundResource(R.drawable.chat_room_input_small_corner_bg);
                } else {
                    inputBackground.setBackgroundResource(R.drawable.chat_room_input_big_corner_bg);
                }
            }
        });
        // Built only once, so a repeated initViews keeps the existing panel and its listener.
        if (faceHelper == null) {
            faceHelper = new FacePanel2(getActivity(), faceLayout);
            faceHelper.setFaceOpreateListener(faceListener);
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sending needs the activity held in RequestManager2.activity; when it is null the
                // click does nothing.
                SystemBasicActivity activity = RequestManager2.activity;
                if (activity == null) {
                    return;
                }
                // A true result from toLoginPage stops the send and leaves the typed text in
                // place.
                if (UserSessionManager.toLoginPage(activity, 1)) {
                    return;
                }

                String txt = inputEditText.getText().toString();
                // Whitespace-only input is rejected with a toast; when the text passes, the
                // untrimmed text is what is sent.
                if (TextUtils.isEmpty(txt.trim())) {
                    Toast.makeText(v.getContext(), "请输入内容后再发送", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The limit applies to the trimmed length: 499 characters pass, 500 or more show a
                // toast.
                if(txt.trim().length() >= 500){
                    Toast.makeText(v.getContext(), "输入的内容需小于500字", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The text is cleared only when sendText returns true, but the input bar is hidden
                // in both cases; with no listener the click has no effect.
                if (listener != null) {
                    if (listener.sendText(roomId, txt)) {
                        inputEditText.getText().clear();
                        inputEditText.clearFocus();
                    }
                    hideInput();
                }
            }
        });

        faceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFacePanel();
            }
        });

        inputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFaceEmoj();
            }
        });

        // In this panel the check box stays hidden while the face and send buttons stay visible.
        checkBox.setVisibility(View.GONE);
        faceButton.setVisibility(View.VISIBLE);
        sendButton.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the ids under the "room_id" and "userId" keys that onCreate reads back; onCreate
     * calls getArguments without a null check, so the fragment must be created through this
     * method.
     */
    public static ChatSmallFragment newInstance(final String roomId, String userId) {

        ChatSmallFragment fragment = new ChatSmallFragment();

        Bundle argument = new Bundle();
        argument.putString("room_id", roomId);
        argument.putString("userId", userId);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roomId = getArguments().getString("room_id");
        userId = getArguments().getString("userId");

        // The observer stays registered from onCreate to onDestroy, so it outlives any single view
        // of the fragment.
        registerMessageObserver(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_small_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerMessageObserver(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every later viewHelper lookup searches this same root view.
        viewHelper = new ViewFinder(view);
        listView = (ListView) view.findViewById(R.id.landMsgList);
        listView.setAdapter(adapter);

        viewHelper.findView(R.id.sayBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput();
            }
        });

        viewHelper.findView(R.id.fullBtn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFullScreenClick();
                }
            }
        });

        ((ToggleButton) viewHelper.findView(R.id.commentBtn)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The comment toggle shows or hides the message list; updateLandMsgVisibility
                // reads this toggle to restore the list once the keyboard closes.
                if (isChecked) {
                    viewHelper.findView(R.id.landMsgList).setVisibility(View.VISIBLE);
                } else {
                    viewHelper.findView(R.id.landMsgList).setVisibility(View.GONE);
                }
            }
        });
        initViews();
    }

    /**
     * False before initViews has bound msgLayout.
     */
    public boolean isInputShowing() {
        if (msgLayout == null) {
            return false;
        }

        return msgLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Needs initViews to have run; shows the bar, focuses the field and opens the soft keyboard
     * for it.
     */
    public void showInput() {
        msgLayout.setVisibility(View.VISIBLE);
        inputEditText.requestFocus();
        CommonUtils.showSoftInput(getContext(), inputEditText);
    }

    /**
     * Host path for a message that is already wrapped. Unlike addMessage it skips the handler
     * filter and always scrolls to the bottom. Calls made while detached, null messages and
     * messages for another room are ignored.
     */
    public void appendMessage(final String roomId, MessageWrap msg) {
        if (!isAdded()) {
            return;
        }
        if (msg != null) {
            if (!TextUtils.equals(this.roomId, roomId)) {
                return;
            }
            if (messages.size() >= MAX_MESSAGES) {
                messages.poll();
            }
            messages.add(msg);
            adapter.notifyDataSetChanged();
            ListViewUtil.scrollToBottom(listView);
        }
    }

    /**
     * Has an effect only in landscape. While the keyboard is up the list is hidden; afterwards the
     * comment toggle decides, so a list the user switched off stays hidden.
     */
    public void updateLandMsgVisibility(boolean softIsShow) {
        if (!isAdded()) {
            return;
        }
        if (!isLandscape()) {
            return;
        }
        if (softIsShow) {
            viewHelper.findView(R.id.landMsgList).setVisibility(View.GONE);
        } else {
            viewHelper.findView(R.id.landMsgList).setVisibility(((ToggleButton) viewHelper.findView(R.id.commentBtn)).isChecked() ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Landscape only: the comment and say buttons show while the keyboard is up and otherwise
     * become INVISIBLE, which keeps their layout space.
     */
    public void updateLandButtons(boolean keyBoardIsShow) {
        if (!isAdded()) {
            return;
        }

        if (!isLandscape()) {
            return;
        }

        if (keyBoardIsShow) {
            viewHelper.findView(R.id.commentBtn).setVisibility(View.VISIBLE);
            viewHelper.findView(R.id.sayBtn).setVisibility(View.VISIBLE);
        } else {
            viewHelper.findView(R.id.commentBtn).setVisibility(View.INVISIBLE);
            viewHelper.findView(R.id.sayBtn).setVisibility(View.INVISIBLE);
        }
    }

    private boolean isLandscape() {
        // Dereferences getActivity, so callers check isAdded before calling it.
        return getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private ChatSmallListener listener;

    public void setListener(ChatSmallListener listener) {
        this.listener = listener;
    }

    /**
     * Draws the messages list by position; item ids are positions, so they shift when the head
     * entry is dropped.
     */
    class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated only when there is nothing to recycle; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.chat_small_msg_item, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);

                holder.imageView = (ImageView) convertView.findViewById(R.id.img);
                holder.textView = (TextView) convertView.findViewById(R.id.text);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Reset on every bind because a recycled row keeps whatever the previous row set.
            holder.textView.setTextColor(getResources().getColor(R.color.white));
            ChatRoomCustomMessage customMessage = messages.get(position).getCustomMessage();
            // A message whose custom payload could not be parsed shows the default avatar and no
            // text.
            if (customMessage == null) {
                holder.imageView.setImageResource(R.drawable.user_male);
                holder.textView.setText("");
            } else {
                if (isImageMessage(messages.get(position))) {
                    CommonUtils.loadImage(customMessage.getUserLogoUrl(), holder.imageView, R.drawable.user_male);
                    holder.textView.setText(customMessage.getUserName() + ": [图片消息]");
                } else {
                    CommonUtils.loadImage(customMessage.getUserLogoUrl(), holder.imageView, R.drawable.user_male);
                    // A message with no content entries shows only the sender name and a colon.
                    if (customMessage.getContentFormat() == null || customMessage.getContentFormat().isEmpty()) {
                        holder.textView.setText(customMessage.getUserName() + ": ");
                    } else {
                        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(customMessage.getUserName() + ": ");
                        SpannableString spannableString = null;
                        // Only the first content entry is shown. If an activity is available,
                        // TopicHelper makes it clickable at the row's text size; otherwise its
                        // plain text is used.
                        if (RequestManager2.activity != null) {
                            spannableString = TopicHelper.buildClickableText(customMessage.getContentFormat().get(0), RequestManager2.activity, holder.textView.getTextSize());
                        } else {
                            spannableString = new SpannableString(customMessage.getContentFormat().get(0).getText());
                        }
                        // Replies put the quoted sender before the content; for example, sender
                        // u1, source u2 and content hi give "u1: 回复@u2: hi".
                        if (!TextUtils.isEmpty(customMessage.getSourceMsgId())) {
                            stringBuilder.append("回复@" + customMessage.getSourceUserName() + ": ").append(spannableString);
                        } else {
                            stringBuilder.append(spannableString);
                        }
                        holder.textView.setText(stringBuilder);
                    }
                }
            }
            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
            TextView textView;
        }
    }

    /**
     * True only for a custom message whose first content entry has type 2. It reads
     * getCustomMessage without a null check, and the adapter calls it only after its own null
     * check.
     */
    private boolean isImageMessage(MessageWrap message) {
        if (message.getMessage().getMsgType() == MsgTypeEnum.custom) {
            ChatRoomCustomMessage customMessage = message.getCustomMessage();
            if (customMessage.getContentFormat() != null && !customMessage.getContentFormat().isEmpty()) {
                TopicContentData msg = customMessage.getContentFormat().get(0);
                // message type 2 is an image
                if (msg != null && msg.getMsgType() == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    private FacePanel2 faceHelper;
    private FacePanel2.OnFaceOperateListener faceListener = new FacePanel2.OnFaceOperateListener() {
        @Override
        public void onDeleteFace() {
            int selection = inputEditText.getSelectionStart();
            String text = inputEditText.getText().toString();
            // With the cursor at 0 there is nothing before it, so nothing is deleted.
            if (selection > 0) {
                // This is the character before the cursor, so it equals "]" when the cursor sits
                // after a ']'. Example: in "ab[smile]" with the cursor at 9, the start is 2 and
                // delete(2, 9) leaves "ab".
                String text2 = text.substring(selection - 1, selection);
                // an emoji token "[...]" is deleted as a whole
                if ("]".equals(text2)) {
                    // The last '[' before the cursor opens the token.
                    int start = text.lastIndexOf("[", selection - 1);
                    int end = selection;
                    if (start >= 0) {
                        inputEditText.getText().delete(start, end);
                        return;
                    }
                }
                // A plain character, or a ']' with no '[' before it, is removed on its own.
                inputEditText.getText().delete(selection - 1, selection);
            }
        }

        @Override
        public void onFaceSelected(SpannableString name) {
            if (name != null) {
                // The emoji span is appended at the end of the text, not at the cursor, and scaled
                // to the field's text size.
                inputEditText.append(EmojiUtils.createExpressionString(getActivity(), name.toString(), inputEditText.getTextSize()));
            }
        }

        @Override
        public void onEmotionSelected(EmotionInfo emotionInfo) {

        }
    };

    public void hideFaceEmoj() {
        faceLayout.setVisibility(View.GONE);
    }

    /**
     * The keyboard is hidden first and the panel is made visible 50 ms later on the fragment's
     * handler.
     */
    public void showFacePanel() {
        hideSoftInput(faceButton);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                faceLayout.setVisibility(View.VISIBLE);
            }
        }, 50);
    }

    /**
     * Clears focus, closes the emoji panel and the keyboard, then hides the bar; calls made while
     * detached are ignored.
     */
    public void hideInput() {
        if (!isAdded()) {
            return;
        }

        if (inputEditText != null) {
            inputEditText.clearFocus();
        }

        hideFaceEmoj();
        hideSoftInput(faceButton);

        msgLayout.setVisibility(View.GONE);
    }

    /**
     * Returns true when it consumed the back press. An open emoji panel is closed first, and only
     * a later press closes the input bar. Returns false when neither is showing or the fragment is
     * detached.
     */
    public boolean handleBackPress() {
        if (!isAdded()) {
            return false;
        }

        if (faceLayout != null && faceLayout.getVisibility() == View.VISIBLE) {
            hideFaceEmoj();
            return true;
        }

        if (isInputShowing()) {
            hideInput();
            return true;
        }
        return false;
    }

    @Override
    public void requestData() {

    }
}
