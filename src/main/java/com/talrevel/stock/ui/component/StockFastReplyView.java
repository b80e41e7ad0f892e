/*
 * Provides a reply bar for a topic: an input field that switches between the soft keyboard and an
 * emoji panel, and that keeps an unsent draft for each topic through DraftManager. Each
 * constructor inflates stocktopic_fastreply into this view, looks up its children and then
 * attaches listeners, in that order, because the listeners use the looked-up fields. showDraft and
 * bindDraft set topicId, which every save, load and clear call uses as its key. The draft is saved
 * when the field loses focus and cleared when delete is pressed on an empty field. Every handler
 * that touches emojiIcon and keyboardIcon leaves one visible and the other gone.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.model.entity.EmotionInfo;
import com.talrevel.stock.data.entity.DraftLocalData;
import com.talrevel.stock.data.manager.DraftManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.face.FacePanel2;
import com.talrevel.stock.tool.CommonUtils;

public class StockFastReplyView extends RelativeLayout {

    public RelativeLayout replyLayout;//回复布局
    public LinearLayout sendLayout;        //输入框布局
    public EditText replyEditText;  //回复口文本域
    public ImageView clearIcon;      //重置按钮
    public ImageView emojiIcon;        //点击弹出表情审窗口
    public ImageView keyboardIcon;         //输入法键盘按钮
    public View emojiPanel;          //表情面板
    public FacePanel2 emojiKeyboard;//表情键盘
    /**
     * Records whether the emoji panel is open; toggleEmojiPanel reads it, and hideEmojiPanel
     * resets it.
     */
    public boolean emojiPanelShown;
    /**
     * Key for every DraftManager call in this view; set by showDraft or bindDraft.
     */
    public String topicId;
    /**
     * Working draft kept across saves; saveDraft creates it on first use, and getDraftText fills
     * it or merges into it.
     */
    public DraftLocalData draft;    //草稿数据

    /**
     * The constructors cast their context to this type, so the view must be created from a
     * SystemBasicActivity.
     */
    SystemBasicActivity activity;

    public StockFastReplyView(Context context) {
        super(context);
        this.activity = (SystemBasicActivity)context;
        // Inflating with this as the root and attach set to true places the layout's views inside
        // this view, so findViews can locate them next.
        LayoutInflater.from(context).inflate(R.layout.stocktopic_fastreply, this, true);
        findViews();
        setListeners();
    }

    public StockFastReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (SystemBasicActivity)context;
        LayoutInflater.from(context).inflate(R.layout.stocktopic_fastreply, this, true);
        findViews();
        setListeners();
    }

    public StockFastReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (SystemBasicActivity)context;
        LayoutInflater.from(context).inflate(R.layout.stocktopic_fastreply, this, true);
        findViews();
        setListeners();
    }

    private void findViews() {
        replyLayout = (RelativeLayout) findViewById(R.id.replyLayout);
        sendLayout = (LinearLayout) findViewById(R.id.sendLayout);
        replyEditText = (EditText) findViewById(R.id.et_reply);
        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        emojiIcon = (ImageView) findViewById(R.id.iv_emoj);
        keyboardIcon = (ImageView) findViewById(R.id.iv_keyboard);
        emojiPanel = findViewById(R.id.view_emoj);
    }


    private void setListeners() {

        emojiIcon.setOnClickListener(clickListener);
        keyboardIcon.setOnClickListener(clickListener);
        replyEditText.setOnClickListener(clickListener);

        //编辑框焦点事件
        replyEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            // When focus is gained, the multi-line setup runs only if toLoginAfterPrivacy returns
            // false; when focus is lost, the keyboard is hidden and non-empty text is saved as the
            // draft.
            @Override
            public void onFocusChange(View view, boolean b) {
                replyEditText.setMaxLines(5);
                if (b) {    //获取焦点转为多行输入
                    if (!UserSessionManager.toLoginAfterPrivacy(activity)) {
                        hideEmojiPanel();
                        setMultiLineInput();
                        // Moves the cursor past the last character, so text of length 7 gets
                        // selection 7.
                        replyEditText.setSelection(replyEditText.getText().toString().length());
                        replyEditText.setSingleLine(false);
                        replyEditText.setMaxLines(5);
                    }
                } else {    //失去焦点，隐藏键盘并保存草稿
                    hideSoftKeyboard();
                    saveDraft();
                }
            }
        });

        //删除键且内容为空时清除草稿
        replyEditText.setOnKeyListener(new OnKeyListener() {


            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Runs when delete is pressed while the field is empty, and clears the stored
                // drafts for the topic.
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && CommonUtils.isEmptyText(replyEditText.getText().toString())) {
                    DraftManager.clearDrafts(topicId);
                }
                // Returning false leaves the key for the EditText to handle as usual.
                return false;
            }
        });
    }


    public View.OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // A tap on the field, after the same toLoginAfterPrivacy check, shows the clear
                // icon, removes the field's compound drawables and switches to keyboard input.
                case R.id.et_reply:
                    if (!UserSessionManager.toLoginAfterPrivacy(activity)) {
                        clearIcon.setVisibility(View.VISIBLE);
                        replyEditText.setCompoundDrawables(null, null, null, null);
                        switchToKeyboard();
                        emojiIcon.setVisibility(View.VISIBLE);
                        keyboardIcon.setVisibility(View.GONE);
                    }

                    break;
                case R.id.iv_keyboard:
                    // 切换到键盘事件
                    switchToKeyboard();

                    break;
                // The icons are set after the toggle, so the keyboard icon shows whether the panel
                // has just opened or just closed.
                case R.id.iv_emoj:
                    toggleEmojiPanel();
                    emojiIcon.setVisibility(View.GONE);
                    keyboardIcon.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Asks for the keyboard, swaps the icons to offer emoji, closes the panel, then allows up to
     * five lines of input.
     */
    public void switchToKeyboard() {
        showSoftKeyboard(this.activity);
        keyboardIcon.setVisibility(View.GONE);
        emojiIcon.setVisibility(View.VISIBLE);
        hideEmojiPanel();
        replyEditText.setMaxLines(5);
        replyEditText.setSingleLine(false);
        setMultiLineInput();
    }

    //设置为可多行输入
    public void setMultiLineInput() {

        replyEditText.setSingleLine(false);
        replyEditText.setMaxLines(5);
    }

    /**
     * topicId is set before loading so that getDraftText reads this topic's drafts; the bar is
     * shown with the panel closed.
     */
    public void showDraft(String topicId) {
        this.topicId = topicId;
        replyLayout.setVisibility(View.VISIBLE);
        emojiIcon.setVisibility(View.VISIBLE);
        keyboardIcon.setVisibility(View.GONE);
        hideEmojiPanel();
        getDraftText();
    }

    public void hideSoftKeyboard() {
        try {
            // Any exception raised while hiding the keyboard is caught and ignored.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(replyEditText.getWindowToken(), 0);
        }catch (Exception e){

        }

    }
    /**
     * Closes only the panel and resets its flag; the icons are left unchanged.
     */
    public void hideEmojiPanel() {
        emojiPanelShown = false;
        emojiPanel.setVisibility(View.GONE);
    }

    public FacePanel2.OnFaceOperateListener emojiListener = new FacePanel2.OnFaceOperateListener() {
        @Override
        public void onEmotionClick(EmotionInfo faceInfo) {

        }

        @Override
        public void onDeleteClick() {
            // substring(start - 1, start) is the character before the cursor, so the bracket check
            // matches when the cursor follows a "]". Then everything from the last "[" before it is
            // removed.
            // For example, "ab[smile]" with the cursor at 9 deletes 2..9 and leaves "ab".
            // Otherwise one character is removed. At position 0, nothing is deleted.
            int start = replyEditText.getSelectionStart();
            String content = replyEditText.getText().toString();
            if (start > 0) {
                String tempstart = content.substring(start - 1, start);
                int end = content.lastIndexOf("[", start - 1);
                if ("]".equals(tempstart) && end >= 0) {
                    replyEditText.getText().delete(end, start);
                    return;
                }
                replyEditText.getText().delete(start - 1, start);
            }
        }

        @Override
        public void onEmojiSelected(SpannableString spanEmojiStr) {
            // Null selections are skipped, and append adds the emoji at the end of the text rather
            // than at the cursor.
            if (spanEmojiStr != null) {
                replyEditText.append(spanEmojiStr);
            }
        }
    };

    public void toggleEmojiPanel() {
        // FacePanel2 is built only on first use, bound to emojiPanel, and given emojiListener to
        // handle delete and selection events.
        if (emojiKeyboard == null) {
            emojiKeyboard = new FacePanel2(activity, emojiPanel);
            emojiKeyboard.setFaceOpreateListener(emojiListener);
        }
        if (emojiPanelShown) {
            emojiPanelShown = false;
            emojiPanel.setVisibility(View.GONE);
        } else {
            // The soft keyboard is hidden before the panel is made visible.
            hideSoftKeyboard();
            emojiPanelShown = true;
            emojiPanel.setVisibility(View.VISIBLE);
            keyboardIcon.setVisibility(View.VISIBLE);
            emojiIcon.setVisibility(View.GONE);
        }
    }

    //取出草稿布局的内容
    public void getDraftText() {
        // Only the first draft that DraftManager returns for the topic is used.
        if (DraftManager.getDrafts(topicId) != null &&
                DraftManager.getDrafts(topicId).size() > 0) {
            DraftLocalData draft = (DraftLocalData) DraftManager.getDrafts(topicId).get(0);
            if (draft != null) {
                if (!CommonUtils.isEmptyText(draft.getContent())) {
                    // Emoji markup in the stored text is rendered as images sized to the field's
                    // text size before the text is set; empty content leaves the field unchanged.
                    SpannableString spanEmojiStr = new SpannableString(draft.getContent());
                    EmojiUtils.setExpressionText(this.activity, spanEmojiStr, replyEditText.getTextSize());
                    replyEditText.setText(spanEmojiStr);
                    replyEditText.setEllipsize(TextUtils.TruncateAt.END);
                    replyEditText.setSelection(replyEditText.getText().toString().length());
                }
                // With no working draft, the stored draft is adopted; otherwise its content is
                // copied into the working draft.
                if (this.draft == null) {
                    this.draft = new DraftLocalData();
                    this.draft = draft;
                } else {
                    this.draft.setContent(draft.getContent());
                    //当前图片为空而草稿有图片时，沿用草稿的图片
                    if (CommonUtils.isEmptyText(this.draft.getImageUri())
                            && !CommonUtils.isEmptyText(draft.getImageUri())) {
                        // An image already on the working draft is kept; the stored image is used
                        // only when the working one is empty.
                        this.draft.setImageUri(draft.getImageUri());
                    }
                }
            }
        }
    }

    public void saveDraft() {
        String content = replyEditText.getText().toString();
        // Empty text saves nothing and leaves any stored draft for the topic as it is; clearing
        // goes through deleteDraft or the delete-key listener.
        if (!CommonUtils.isEmptyText(content)) {
            if (this.draft == null) {
                this.draft = new DraftLocalData();
            }
            // The same working draft object is reused and stamped with the current topicId on each
            // save.
            draft.setTopicId(topicId);
            draft.setContent(replyEditText.getText().toString());
            DraftManager.saveDraftByTopic(topicId, draft);
        }
    }

    public void deleteDraft() {

        Log.e("error","删除："+topicId);
        DraftManager.clearDrafts(topicId);
    }

    /**
     * showSoftInput asks for the keyboard on the reply field without flipping its state.
     */
    public void showSoftKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(replyEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * topicId is assigned before saving, so the field's current text is stored under the new
     * topic; the bar is then hidden.
     */
    public void bindDraft(String topicId) {
        this.topicId = topicId;
        replyLayout.setVisibility(View.GONE);
        saveDraft();

    }

}
