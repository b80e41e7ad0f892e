/*
 * Shows a topic and its replies as a paged list and hosts a reply composer with text, emoji, one
 * attached image and @mentions. onCreate wires views, data and listeners in that order; onResume
 * resets to page 1 and calls refreshData, whose request 314 comes back through updateViewData to
 * fill topicList and rebind the send target to its first item. Composer state is shared between
 * the in-memory draftData and drafts stored through DraftManager under the key draftFileFlag,
 * which normally equals topicId. Images come in through onActivityResult. Sending runs sendReply,
 * then startUpLoad on a worker thread, then FileUploader.publishShare, which reports back to
 * sendHandler on the main thread.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.chatroom.model.entity.EmotionInfo;
import com.talrevel.stock.data.entity.DraftLocalData;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.TaskInfoData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.DraftManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.TopicJsonParser;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.face.FacePanel2;
import com.talrevel.stock.keybord.EmotionPanelController;
import com.talrevel.stock.keybord.KeyboardUtil;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.BitmapUtils2;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.FileUploader;
import com.talrevel.stock.tool.ImageUtil2;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.WindowResizeWorkaround;
import com.talrevel.stock.ui.component.TopicListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnTouchListener so a touch on the list view collapses the composer (see onTouch).
 */
public class TopicReplyActivity extends SystemBasicListActivity implements View.OnTouchListener {
    /**
     * One mentioned user, kept in geniusList by addAtGenius and written out by buildGeniusJson
     * when a reply is sent.
     */
    class GeniusEntry {
        private String geniusId;
        private String geniusName;

        GeniusEntry() {
        }

        public String getGeniusId() {
            return this.geniusId;
        }

        public String getGeniusName() {
            return this.geniusName;
        }

        public void setGeniusId(String geniusId) {
            this.geniusId = geniusId;
        }

        public void setGeniusName(String geniusName) {
            this.geniusName = geniusName;
        }

        @Override
        public boolean equals(Object o) {
            // Equality uses the id only and needs both ids non-null. Entries with id "7" and
            // different names are equal, and an entry with a null id equals nothing, not even
            // itself, so addAtGenius never dedups it.
            return (o instanceof GeniusEntry) && this.geniusId != null && ((GeniusEntry) o).getGeniusId() != null && this.geniusId.equals(((GeniusEntry) o).getGeniusId());
        }
    }

    public FriendData friendData;
    private TextView photoBtn;
    private ImageView showPicView;
    public ImageView sendBtn;
    public EditText et_reply;
    private RelativeLayout sendLayout;
    private LinearLayout btnLayout;
    private RelativeLayout functionLayout;
    private LinearLayout addLayout;
    private View inputLayout;
    private ImageView keyboardBtn;
    private ImageView emojBtn;
    private ImageView addMoreBtn;
    private ImageView picNumView;
    private ImageView addPicNumView;
    private View faceLayout;
    private ImageView toAddPicBtn;
    private ImageView quoteBtn;
    private ImageView addFriendsBtn;
    private ImageView delPicBtn;
    private ImageView addPicBtn;
    private TextView choosePhotoBtn;
    private TextView cancelPhotoBtn;
    private ImageView delImgBtn;
    private RelativeLayout picLayout;
    private RelativeLayout photoLayout;
    private LinearLayout addMoreLayout;
    private RelativeLayout imageLayout;
    private ImageView largeImg;
    /**
     * Full-size preview shown in largeImg; recycled before each replacement, when the image is
     * deleted, and in onDestroy.
     */
    protected Bitmap largeBitmap;
    /**
     * Thumbnail shown in showPicView, loaded at size 300 and rotated; recycled before a new pick
     * replaces it and in onDestroy.
     */
    protected Bitmap thumbBitmap;
    /**
     * Camera output file, used only to build the capture URI; onActivityResult reads
     * cameraImagePath instead.
     */
    private File photoFile;
    /**
     * In-memory draft (text and imageUri) for the current draftFileFlag. hideInputPanel and
     * saveDraft set it to null, so most writers recreate it first.
     */
    private DraftLocalData draftData;
    /**
     * DraftManager key for the open composer. It is set to topicId in initData and hideInputPanel,
     * or to the flag passed to showInputMode, and sendReply also sends it as the reply id.
     */
    public String draftFileFlag;
    private String topicId;
    /**
     * Path of a gallery or result image; an empty string means no image chosen this way.
     */
    protected String imagePath = "";
    private TopicListAdapter topicAdapter;
    /**
     * One-based page number for request 314; pages hold 20 items.
     */
    private int pageIndex = 1;
    /**
     * Loaded items; index 0 is the topic that the send button and the input field are tagged with.
     */
    private List<TopicData> topicList = new ArrayList();
    /**
     * Copies of the static TopicHelper flags, saved in onPause and written back in onResume.
     */
    private boolean savedShowFlag = false;
    private boolean savedLikeFlag = false;
    /**
     * Cursor from the last gallery lookup, closed in onDestroy.
     */
    private Cursor imageCursor = null;
    /**
     * Path of the camera capture file; set when the camera is launched and cleared by clearImage
     * or by a cancelled capture.
     */
    protected String cameraImagePath;
    /**
     * Users mentioned in the reply being written; cleared after a successful send.
     */
    private List<GeniusEntry> geniusList = new ArrayList();
    /**
     * Upload endpoint passed to FileUploader.publishShare.
     */
    private String postUrl = "https://bbsapi.example/api/bbspost_app.ashx";
    /**
     * Captured by sendReply so the worker thread in startUpLoad and the statistics call after
     * success read stable values.
     */
    private String topicMainId;
    private String replyId;
    /**
     * True while the emoji panel was opened with iv_emoj; goBack uses it to close the panel
     * instead of finishing.
     */
    private boolean faceShown;
    /**
     * Created on first use in showFaceEmoj and reused afterwards.
     */
    private FacePanel2 facePanel;
    /**
     * Panel that EmotionPanelController is asked to show or hide. initView sets it to faceLayout,
     * so it is non-null before showInputMode and hideInputPanel use it.
     */
    private View focusView;
    /**
     * Blocks a second send while one is in flight; sendHandler clears it on both success and
     * failure.
     */
    private boolean sending = false;
    /**
     * Trimmed text of the reply being sent.
     */
    private String sentContent;
    /**
     * User parsed from request 89 and toggled in the first topic's like list.
     */
    private UserData likedUserId;
    /**
     * Single listener for every composer control, dispatched on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            switch (view.getId()) {
                case R.id.cancelChoosePhoteBtn: {
                    photoLayout.setVisibility(View.GONE);
                    return;
                }
                case R.id.choosePhotoBtn: {
                    // Opens a picker for image content; the result arrives in onActivityResult
                    // with request code 1.
                    final Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("image/*");
                    TopicReplyActivity.this.startActivityForResult(Intent.createChooser(intent, "选择图片"), 1);
                    photoLayout.setVisibility(View.GONE);
                    return;
                }
                // Removes the attached image from the large preview. Because the stored draft is
                // wiped, any remaining text is saved again as a text-only draft.
                case R.id.delImgBtn: {
                    draftData.setImageUri(null);
                    imageLayout.setVisibility(8);
                    largeImg.setVisibility(8);
                    showPicView.setImageDrawable(null);
                    showPicView.setVisibility(8);
                    largeImg.setImageDrawable(null);
                    TopicReplyActivity.this.clearImage();
                    if (largeBitmap != null && !largeBitmap.isRecycled()) {
                        largeBitmap.recycle();
                    }
                    // clearDrafts drops the whole stored entry for the key, text included, which
                    // is why the text is re-saved below.
                    DraftManager.clearDrafts(draftFileFlag);
                    if (!CommonUtils.isEmptyString(et_reply.getText().toString())) {
                        if (draftData == null) {
                            draftData = new DraftLocalData();
                        }
                        draftData.setContent(et_reply.getText().toString());
                        draftData.setTopicId(draftFileFlag);
                        DraftManager.saveDraftByTopic(draftFileFlag, draftData);
                        return;
                    }
                    return;
                }
                case R.id.iv_delpic: {
                    TopicReplyActivity.this.clearImage();
                    return;
                }
                case R.id.et_reply: {
                    // The tag is set only once topicList has a first item, so taps before the
                    // first page loads do nothing.
                    if (TopicReplyActivity.this.et_reply.getTag() != null) {
                        TopicReplyActivity.this.addMoreBtn.setImageResource(R.drawable.topic_add_more);
                        TopicReplyActivity.this.emojBtn.setImageResource(R.drawable.topic_emoj);
                        // Opens input mode under topicId, so a tap on the field always uses the
                        // topic's own draft key.
                        TopicReplyActivity.this.showInputMode(TopicReplyActivity.this.topicId);
                        return;
                    }
                    return;
                }
                case R.id.hideInputView: {
                    // Collapsing the input overlay hides the keyboard, saves any text as a draft
                    // and empties the field.
                    inputLayout.setVisibility(8);
                    TopicReplyActivity.this.hideInputManager();
                    TopicReplyActivity.this.resetEditLines();
                    TopicReplyActivity.this.saveDraft();
                    TopicReplyActivity.this.hideInputPanel(true);
                    return;
                }
                case R.id.imageLayout: {
                    // Tapping the full-size preview closes it.
                    imageLayout.setVisibility(8);
                    largeImg.setVisibility(8);
                    return;
                }
                case R.id.iv_toAddFriends: {
                    // onResume appends any name left in UserSessionManager.lastLoginName as an
                    // @mention when this screen returns.
                    TopicReplyActivity.this.moveNextActivity(SearchGeniusActivity.class, true);
                    return;
                }
                // Toggles the add-more panel. When it is open, the icon is reset, the keyboard is
                // reopened and the panel is hidden 500 ms later; otherwise the emoji icon is reset
                // and the panel is shown.
                case R.id.iv_addmore: {
                    if (picLayout.getVisibility() == 0) {
                        picLayout.setVisibility(8);
                    }
                    TopicReplyActivity.this.focusView = addMoreLayout;
                    if (faceLayout.getVisibility() == 0) {
                        faceLayout.setVisibility(8);
                    }
                    if (toAddPicBtn.getVisibility() == 8) {
                        toAddPicBtn.setVisibility(0);
                    }
                    if (EmotionPanelController.create(TopicReplyActivity.this, addMoreLayout).isShowing()) {
                        addMoreBtn.setImageResource(R.drawable.topic_add_more);
                        KeyboardUtil.showKeyboard(TopicReplyActivity.this.getCurrentFocus());
                        addMoreLayout.postDelayed(EmotionPanelController.create(TopicReplyActivity.this, addMoreLayout).hideRunnable, 500L);
                        return;
                    }
                    TopicReplyActivity.this.emojBtn.setImageResource(R.drawable.topic_emoj);
                    addMoreBtn.setImageResource(R.drawable.topic_keyboard);
                    EmotionPanelController.create(TopicReplyActivity.this, addMoreLayout).show();
                    return;
                }
                case R.id.iv_addpic:
                case R.id.iv_toAddPic: {
                    addMoreBtn.setImageResource(R.drawable.topic_add_more);
                    // focusView is set here, but showPicPanel then moves it to picLayout.
                    focusView = toAddPicBtn;
                    TopicReplyActivity.this.showPicPanel();
                    return;
                }
                case R.id.iv_emoj: {
                    // showFaceEmoj runs first so the panel exists and the add-more and picture
                    // panels are hidden before the toggle.
                    TopicReplyActivity.this.focusView = faceLayout;
                    TopicReplyActivity.this.showFaceEmoj();
                    // When the emoji panel is already showing, this switches back to the keyboard
                    // and hides the panel after 500 ms; otherwise it opens the panel and marks
                    // faceShown.
                    if (EmotionPanelController.create(TopicReplyActivity.this, faceLayout).isShowing()) {
                        TopicReplyActivity.this.faceShown = false;
                        TopicReplyActivity.this.emojBtn.setImageResource(R.drawable.topic_emoj);
                        KeyboardUtil.showKeyboard(getCurrentFocus());
                        faceLayout.postDelayed(EmotionPanelController.create(TopicReplyActivity.this, faceLayout).hideRunnable, 500L);
                        return;
                    }
                    addMoreBtn.setImageResource(R.drawable.topic_add_more);
                    TopicReplyActivity.this.emojBtn.setImageResource(R.drawable.topic_keyboard);
                    TopicReplyActivity.this.faceShown = true;
                    EmotionPanelController.create(TopicReplyActivity.this, faceLayout).show();
                    return;
                }
                case R.id.iv_keyboard: {
                    TopicReplyActivity.this.showKeyboardInput();
                    return;
                }
                case R.id.iv_showpic: {
                    // Nothing to preview unless the in-memory draft holds an image path.
                    if (draftData == null || CommonUtils.isEmptyString(draftData.getImageUri())) {
                        return;
                    }
                    TopicReplyActivity.this.imageLayout.setVisibility(0);
                    largeImg.setVisibility(0);
                    if (largeBitmap != null && !largeBitmap.isRecycled()) {
                        largeBitmap.recycle();
                    }
                    // Loads a sampled bitmap with factor 10, then rotates it by the degree read
                    // from the picture so it shows upright.
                    largeBitmap = BitmapUtils2.loadBitmapSampled(draftData.getImageUri(), 10);
                    largeBitmap = ImageUtil2.rotateBitmap(largeBitmap, ImageUtil2.readPictureDegree(draftData.getImageUri()));
                    largeImg.setImageBitmap(largeBitmap);
                    TopicReplyActivity.this.hideInputManager();
                    return;
                }
                case R.id.iv_toAddQuote: {
                    // Request id -1 and type 2 are passed to the search screen; onResume appends
                    // any value left in MarketTypeUtil.selectedStockMarket to the text.
                    final ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    activityRequestContext.setRequestID(-1);
                    activityRequestContext.setType(2);
                    TopicReplyActivity.this.moveNextActivity(LocalSearchActivity.class, activityRequestContext);
                    return;
                }
                case R.id.photoBtn: {
                    photoLayout.setVisibility(View.GONE);
                    // The camera writes to app_cache/app_temp.jpg under external storage, so
                    // storage must be mounted; otherwise only a toast is shown.
                    if (Environment.getExternalStorageState().equals("mounted")) {
                        try {
                            final String string = Environment.getExternalStorageDirectory().getAbsolutePath() + "/app_cache";
                            final File file = new File(string);
                            if (!file.exists()) {
                                file.mkdir();
                            }
                            cameraImagePath = string + "/app_temp.jpg";
                            (photoFile = new File(cameraImagePath)).delete();
                            if (!photoFile.exists()) {
                                photoFile.createNewFile();
                            }
                            final Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
                            intent2.putExtra("output", Uri.fromFile(photoFile));
                            // The result arrives in onActivityResult with request code 0, which
                            // reads cameraImagePath.
                            TopicReplyActivity.this.startActivityForResult(intent2, 0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            ToastTool.showToast("数据为空");
                        }
                    } else {
                        ToastTool.showToast("无sd卡");
                    }
                    photoFile = null;
                    return;
                }
                case R.id.send_btn: {
                    // Stops here when the login check returns true; otherwise the topic tagged on
                    // the button is the reply target.
                    if (UserSessionManager.toLoginAfterPrivacy(TopicReplyActivity.this)) {
                        return;
                    }
                    sendReply((TopicData) view.getTag());
                    return;
                }
                default:
                    return;
            }
        }
    };
    /**
     * Receives delete and emoji taps from the emoji panel.
     */
    FacePanel2.OnFaceOperateListener faceListener = new FacePanel2.OnFaceOperateListener() {
        @Override
        public void onDeleteClick() {
            final int selectionStart = et_reply.getSelectionStart();
            final String string = et_reply.getText().toString();
            // Deletes nothing when the cursor is at the start.
            if (selectionStart > 0) {
                // This matches when the character before the cursor is "]". Example: "ab[x]" with
                // the cursor at 5 deletes from index 2 to 5, leaving "ab".
                final int openIndex = string.lastIndexOf("[", selectionStart - 1);
                if ("]".equals(string.substring(selectionStart - 1, selectionStart)) && openIndex >= 0) {
                    et_reply.getText().delete(openIndex, selectionStart);
                    return;
                }
                // Anything else removes the single character before the cursor.
                et_reply.getText().delete(selectionStart - 1, selectionStart);
            }
        }

        @Override
        public void onEmojiSelected(SpannableString spanEmojiStr) {
            if (spanEmojiStr != null) {
                TopicReplyActivity.this.et_reply.append(spanEmojiStr);
            }
        }

        @Override
        public void onExpressionSelected(EmotionInfo emotionInfo) {

        }
    };
    /**
     * Receives the outcome of startUpLoad on the main thread: what 1 is a failure with an optional
     * "message" string, and what 0 is a success.
     */
    @SuppressLint({"HandlerLeak"})
    Handler sendHandler = new Handler() {
        @Override
        public void handleMessage(final Message message) {
            switch (message.what) {
                case 1: {
                    final String string = message.getData().getString("message");
                    if (string != null) {
                        ToastTool.showToast(string);
                    } else {
                        ToastTool.showToast("请检测网络状态");
                    }
                    sending = false;
                    TopicReplyActivity.this.closeDialog(0);
                    break;
                }
                case 0: {
                    TopicHelper.restoreShareStates(message.getData().getString("shareError"), TopicReplyActivity.this);
                    ToastTool.showToast("发表成功");
                    // On success the field, the stored draft, the image and the mention list are
                    // all cleared, so the next reply starts empty.
                    et_reply.setText("");
                    DraftManager.clearDrafts(draftFileFlag);
                    picNumView.setVisibility(View.GONE);
                    addPicNumView.setVisibility(View.GONE);
                    TopicReplyActivity.this.clearImage();
                    geniusList.clear();
                    // Reloads only while fewer than 10 items are loaded, so the new reply can
                    // appear in a short list.
                    if (topicList.size() < 10) {
                        TopicReplyActivity.this.refreshData();
                    }
                    sending = false;
                    TopicReplyActivity.this.hideInputPanel(true);
                    // The statistics event depends on StatisticsManager.currentType: 0 reports 30,
                    // 1 reports 35, 2 reports 45, and any other value reports nothing.
                    if (StatisticsManager.currentType == 0) {
                        StatisticsManager.reportTypeWithData(30, topicMainId, replyId);
                    } else if (StatisticsManager.currentType == 1) {
                        StatisticsManager.reportTypeWithData(35, topicMainId, replyId);
                    } else {
                        if (StatisticsManager.currentType == 2) {
                            StatisticsManager.reportTypeWithData(45, topicMainId, replyId);
                        }
                    }
                    // Reports task 46; a non-empty result text is shown by showTaskToast.
                    requestTask(46);
                    break;
                }
            }
            super.handleMessage(message);
        }
    };

    private void addAtGenius() {
        boolean b = false;
        final GeniusEntry geniusEntry = new GeniusEntry();
        geniusEntry.setGeniusId(UserSessionManager.lastLoginMobile);
        geniusEntry.setGeniusName(UserSessionManager.lastLoginName);
        final Iterator<GeniusEntry> iterator = this.geniusList.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            if (iterator.next().equals(geniusEntry)) {
                b = true;
                break;
            }
        }
        if (!b) {
            this.geniusList.add(geniusEntry);
        }
    }

    /**
     * Appends a later page to the loaded items and refreshes the adapter.
     */
    public void addTopicList(final List<TopicData> collection) {
        this.topicList.addAll(collection);
        this.topicAdapter.setTopicList(this.topicList);
        this.topicAdapter.notifyDataSetChanged();
        this.setList();
    }

    /**
     * Serialises geniusList as a JSON array of objects with userName and userID. One entry named
     * "A" with id "1" gives a one-element array; an empty list or a JSON error gives "".
     */
    private String buildGeniusJson() {
        String s = "";
        if (this.geniusList != null && this.geniusList.size() > 0) {
            final JSONArray jsonArray = new JSONArray();
            try {
                for (final GeniusEntry geniusEntry : this.geniusList) {
                    final JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userName", geniusEntry.getGeniusName());
                    jsonObject.put("userID", geniusEntry.getGeniusId());
                    jsonArray.put(jsonObject);
                }
                s = jsonArray.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                s = "";
            }
        }
        return s;
    }

    /**
     * Drops the attached image from memory and from the views and wipes the stored draft for the
     * key. If text remains, a fresh in-memory draft with that text is started, but it is not saved
     * here.
     */
    private void clearImage() {
        if (this.draftData != null) {
            this.draftData.setImageUri(null);
        }
        this.imagePath = "";
        this.cameraImagePath = null;
        this.showPicView.setImageDrawable(null);
        this.delPicBtn.setVisibility(8);
        this.showPicView.setVisibility(8);
        this.picNumView.setVisibility(8);
        this.addPicBtn.setVisibility(0);
        if (this.largeBitmap != null && !this.largeBitmap.isRecycled()) {
            this.largeBitmap.recycle();
        }
        DraftManager.clearDrafts(this.draftFileFlag);
        if (!CommonUtils.isEmptyString(this.et_reply.getText().toString())) {
            (this.draftData = new DraftLocalData()).setTopicId(this.draftFileFlag);
            this.draftData.setContent(this.et_reply.getText().toString());
        }
    }

    private void hideFaceEmoj() {
        // Clearing faceShown keeps goBack from treating the panel as open.
        this.faceShown = false;
        this.faceLayout.setVisibility(8);
    }

    /**
     * Collapses the composer. With open true, the keyboard is reopened and the current panel is
     * hidden after 100 ms. Any text or image is saved under the current key before the key is
     * reset to topicId.
     */
    private void hideInputPanel(final boolean open) {
        this.addLayout.setVisibility(8);
        this.sendBtn.setVisibility(8);
        if (open) {
            KeyboardUtil.showKeyboard(this.getCurrentFocus());
            this.focusView.postDelayed(EmotionPanelController.create(this, this.focusView).hideRunnable, 100L);
        }
        final Drawable drawable = this.getResources().getDrawable(R.drawable.write);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.et_reply.setCompoundDrawables(drawable, null, null, null);
        // Rebinds the send button and the field to the first loaded topic, as setEvent does.
        if (this.topicList != null && this.topicList.size() > 0 && this.topicList.get(0) != null) {
            this.sendBtn.setTag(this.topicList.get(0));
            this.sendBtn.setOnClickListener(this.clickListener);
            this.et_reply.setTag(this.topicList.get(0));
            this.et_reply.setOnClickListener(this.clickListener);
        }
        // Saves when either text or an in-memory image exists, then empties the field and drops
        // draftData so the next key starts clean.
        if (!CommonUtils.isEmptyString(this.et_reply.getText().toString()) || (this.draftData != null && !CommonUtils.isEmptyString(this.draftData.getImageUri()))) {
            if (this.draftData == null) {
                this.draftData = new DraftLocalData();
            }
            this.draftData.setContent(this.et_reply.getText().toString());
            this.draftData.setTopicId(this.draftFileFlag);
            DraftManager.saveDraftByTopic(this.draftFileFlag, this.draftData);
            this.et_reply.setText("");
            this.draftData = null;
        }
        // Resetting the key after saving makes the next opening of the composer use the topic's
        // own draft unless showInputMode passes another flag.
        this.draftFileFlag = this.topicId;
        this.hideInputManager();
        this.inputLayout.setVisibility(8);
    }

    /**
     * Takes topicId from the request that opened this screen and starts the draft key at topicId;
     * the static TopicHelper flags are reset for this screen.
     */
    private void initData() {
        this.titleNameView.setText("回复内容");
        this.titleRefreshBtn.setVisibility(View.GONE);
        TopicHelper.spanClicked = false;
        TopicHelper.isSharePending = false;
        if (this.initRequest != null) {
            this.topicId = this.initRequest.getId();
        }
        (this.topicAdapter = new TopicListAdapter(this, this.topicList)).setMainId(this.topicId);
        this.listView.setAdapter(this.topicAdapter);
        this.draftData = new DraftLocalData();
        this.draftFileFlag = this.topicId;
    }

    /**
     * Binds the composer views. focusView starts as faceLayout so that later panel calls have a
     * target.
     */
    private void initView() {
        this.sendBtn = (ImageView) this.findViewById(R.id.send_btn);
        this.inputLayout = this.findViewById(R.id.hideInputView);
        this.btnLayout = (LinearLayout) this.findViewById(R.id.btnLayout);
        this.sendLayout = (RelativeLayout) this.findViewById(R.id.send_layout);
        this.functionLayout = (RelativeLayout) this.findViewById(R.id.functionLayout);
        this.addLayout = (LinearLayout) this.findViewById(R.id.addLayout);
        this.addMoreBtn = (ImageView) this.findViewById(R.id.iv_addmore);
        this.picNumView = (ImageView) this.findViewById(R.id.iv_picNum);
        this.keyboardBtn = (ImageView) this.findViewById(R.id.iv_keyboard);
        this.emojBtn = (ImageView) this.findViewById(R.id.iv_emoj);
        this.et_reply = (EditText) this.findViewById(R.id.et_reply);
        this.focusView = this.faceLayout = this.findViewById(R.id.faceLayout);
        this.addMoreLayout = (LinearLayout) this.findViewById(R.id.addMoreLayout);
        this.addPicNumView = (ImageView) this.findViewById(R.id.iv_addPicNum);
        this.toAddPicBtn = (ImageView) this.findViewById(R.id.iv_toAddPic);
        this.quoteBtn = (ImageView) this.findViewById(R.id.iv_toAddQuote);
        this.addFriendsBtn = (ImageView) this.findViewById(R.id.iv_toAddFriends);
        this.picLayout = (RelativeLayout) this.findViewById(R.id.picLayout);
        this.showPicView = (ImageView) this.findViewById(R.id.iv_showpic);
        this.delPicBtn = (ImageView) this.findViewById(R.id.iv_delpic);
        this.addPicBtn = (ImageView) this.findViewById(R.id.iv_addpic);
        this.photoLayout = (RelativeLayout) this.findViewById(R.id.photoLayout);
        this.photoBtn = (TextView) this.findViewById(R.id.photoBtn);
        this.choosePhotoBtn = (TextView) this.findViewById(R.id.choosePhotoBtn);
        this.cancelPhotoBtn = (TextView) this.findViewById(R.id.cancelChoosePhoteBtn);
        this.imageLayout = (RelativeLayout) this.findViewById(R.id.imageLayout);
        this.largeImg = (ImageView) this.findViewById(R.id.largeImg);
        this.delImgBtn = (ImageView) this.findViewById(R.id.delImgBtn);
    }

    /**
     * Restores the first stored draft for the key: its text is put back with emoji spans and the
     * cursor placed at the end. It then merges with the in-memory draft.
     */
    private void loadDraftToInput() {
        if (DraftManager.getDrafts(this.draftFileFlag) != null && DraftManager.getDrafts(this.draftFileFlag).size() > 0) {
            final DraftLocalData draftLocalData = (DraftLocalData) DraftManager.getDrafts(this.draftFileFlag).get(0);
            if (draftLocalData != null) {
                if (!CommonUtils.isEmptyString(draftLocalData.getContent())) {
                    final SpannableString string = new SpannableString(draftLocalData.getContent());
                    EmojiUtils.setExpressionText(this, string, this.et_reply.getTextSize());
                    this.et_reply.setText(string);
                    this.et_reply.setCompoundDrawables(null, null, null, null);
                    this.et_reply.setSelection(this.et_reply.getText().toString().length());
                    this.et_reply.setSingleLine(false);
                    this.et_reply.setMaxLines(5);
                }
                if (this.draftData == null) {
                    this.draftData = new DraftLocalData();
                    // With no in-memory draft, the stored object itself becomes draftData.
                    this.draftData = draftLocalData;
                } else {
                    this.draftData.setContent(draftLocalData.getContent());
                    // A stored image only fills an empty in-memory image, so an image picked since
                    // the last save is kept.
                    if (CommonUtils.isEmptyString(this.draftData.getImageUri()) && !CommonUtils.isEmptyString(draftLocalData.getImageUri())) {
                        this.draftData.setImageUri(draftLocalData.getImageUri());
                    }
                }
            }
        }
    }

    @Override
    protected void refreshData() {
        final ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(314);
        activityRequestContext.setIndex(this.pageIndex);
        activityRequestContext.setSize(20);
        activityRequestContext.setTopicId(this.topicId);
        this.addRequestToRequestCache(activityRequestContext);
    }

    /**
     * Sends request 834 with the task code, operate 1 and the user token or device id. A typed
     * result is shown by showTaskToast and errors are ignored.
     */
    private void requestTask(int code) {
        List<KeyValueData> keyValues = new ArrayList<>();
        keyValues.add(new KeyValueData("assignId", code));
        keyValues.add(new KeyValueData("operate", 1));
        keyValues.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        mDisposables.add(RxHttpRequest.requestTypedWithError(834, keyValues, TaskInfoData.class,
                data -> showTaskToast((TaskInfoData) data),
                throwable -> {

                }));
    }

    /**
     * Puts the cursor at the end and lets the field wrap up to 5 lines.
     */
    private void resetEditLines() {
        this.et_reply.setSelection(this.et_reply.getText().toString().length());
        this.et_reply.setSingleLine(false);
        this.et_reply.setMaxLines(5);
    }

    /**
     * Returns imagePath when set; otherwise, if the stored draft has an image, returns that
     * image's path. With neither, it returns imagePath unchanged (empty).
     */
    private String resolveImagePath() {
        String s = this.imagePath;
        if (CommonUtils.isEmptyString(this.imagePath) && this.hasDraftImage() && DraftManager.getDrafts(this.draftFileFlag) != null && DraftManager.getDrafts(this.draftFileFlag).size() > 0) {
            final DraftLocalData draftLocalData = (DraftLocalData) DraftManager.getDrafts(this.draftFileFlag).get(0);
            if (draftLocalData != null && !CommonUtils.isEmptyString(draftLocalData.getImageUri())) {
                s = draftLocalData.getImageUri();
            }
        }
        return s;
    }

    /**
     * Guarded by sending, so a second tap during an upload is ignored. Text is trimmed, so "  hi "
     * is sent as "hi", and blank text resets the guard and shows a toast.
     */
    private void sendReply(final TopicData topicData) {
        if (!this.sending) {
            this.sending = true;
            final String trim = this.et_reply.getText().toString().trim();
            if (CommonUtils.isEmptyString(trim)) {
                ToastTool.showToast("内容不能为空");
                this.sending = false;
            } else {
                ToastTool.showToast("发送中...");
                // The request context only carries the id here; replyId is read back from it and
                // so equals draftFileFlag.
                final ActivityRequestContext activityRequestContext = new ActivityRequestContext(37);
                activityRequestContext.setId(this.draftFileFlag);
                activityRequestContext.setContent(trim);
                this.topicMainId = topicData.getMainID();
                this.sentContent = trim;
                this.replyId = activityRequestContext.getId();
                this.startUpLoad();
            }
        }
    }

    /**
     * Runs from onCreate and again after each successful list load, so the send button and the
     * field get their topic tag as soon as topicList has a first item.
     */
    private void setEvent() {
        this.sendLayout.setOnClickListener(this.clickListener);
        this.functionLayout.setOnClickListener(this.clickListener);
        this.keyboardBtn.setOnClickListener(this.clickListener);
        this.emojBtn.setOnClickListener(this.clickListener);
        this.addMoreBtn.setOnClickListener(this.clickListener);
        this.photoBtn.setOnClickListener(this.clickListener);
        this.choosePhotoBtn.setOnClickListener(this.clickListener);
        this.toAddPicBtn.setOnClickListener(this.clickListener);
        this.cancelPhotoBtn.setOnClickListener(this.clickListener);
        this.delPicBtn.setOnClickListener(this.clickListener);
        this.addPicBtn.setOnClickListener(this.clickListener);
        this.quoteBtn.setOnClickListener(this.clickListener);
        this.addFriendsBtn.setOnClickListener(this.clickListener);
        this.showPicView.setOnClickListener(this.clickListener);
        this.delImgBtn.setOnClickListener(this.clickListener);
        this.imageLayout.setOnClickListener(this.clickListener);
        this.inputLayout.setOnClickListener(this.clickListener);
        if (this.topicList != null && this.topicList.size() > 0 && this.topicList.get(0) != null) {
            this.sendBtn.setTag(this.topicList.get(0));
            this.sendBtn.setOnClickListener(this.clickListener);
            this.et_reply.setTag(this.topicList.get(0));
            this.et_reply.setOnClickListener(this.clickListener);
        }
        this.listView.setOnTouchListener(this);
        this.et_reply.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View view, final boolean b) {
                TopicReplyActivity.this.et_reply.setMaxLines(5);
                if (b) {
                    if (!UserSessionManager.toLoginAfterPrivacy(TopicReplyActivity.this)) {
                        TopicReplyActivity.this.showInputMode(TopicReplyActivity.this.draftFileFlag);
                        TopicReplyActivity.this.hideFaceEmoj();
                        TopicReplyActivity.this.resetEditLines();
                        TopicReplyActivity.this.loadDraftToInput();
                        TopicReplyActivity.this.inputLayout.setVisibility(0);
                        addMoreLayout.setVisibility(View.GONE);
                    }
                } else {
                    TopicReplyActivity.this.hideInputManager();
                }
            }
        });
        this.et_reply.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent) {
                // Always returns false so the key event still reaches the edit text.
                final boolean b = false;
                switch (keyCode) {
                    default: {
                        return b;
                    }
                    // delete key on an empty input drops the text part of the draft
                    case 67: {
                        if (!CommonUtils.isEmptyString(TopicReplyActivity.this.et_reply.getText().toString())) {
                            break;
                        }
                        // With no stored image, the whole stored draft is cleared; with one, only
                        // its content is blanked and it is saved back, so the image is kept.
                        if (!TopicReplyActivity.this.hasDraftImage()) {
                            DraftManager.clearDrafts(TopicReplyActivity.this.draftFileFlag);
                            return b;
                        }
                        if (DraftManager.getDrafts(TopicReplyActivity.this.draftFileFlag) != null && DraftManager.getDrafts(TopicReplyActivity.this.draftFileFlag).size() > 0) {
                            final DraftLocalData draftLocalData = (DraftLocalData) DraftManager.getDrafts(TopicReplyActivity.this.draftFileFlag).get(0);
                            draftLocalData.setContent("");
                            DraftManager.saveDraft(TopicReplyActivity.this.draftFileFlag, draftLocalData);
                            return b;
                        }
                        break;
                    }
                }
                return b;
            }
        });
    }

    private void showAddMorePanel() {
        this.addMoreLayout.setVisibility(View.VISIBLE);
        this.hideFaceEmoj();
        this.picLayout.setVisibility(8);
        this.hideInputManager();
        this.keyboardBtn.setVisibility(0);
        this.addMoreBtn.setVisibility(View.GONE);
        this.emojBtn.setVisibility(0);
        this.picLayout.setVisibility(8);
        this.picNumView.setVisibility(8);
        if (this.hasDraftImage()) {
            this.addPicNumView.setVisibility(0);
        } else {
            this.addPicNumView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the picture panel. With a stored draft image, that stored draft becomes draftData and
     * its thumbnail (size 300, rotated) is shown; otherwise the camera and gallery chooser is
     * opened.
     */
    private void showPicPanel() {
        this.hideFaceEmoj();
        this.hideInputManager();
        this.addMoreLayout.setVisibility(8);
        this.focusView = this.picLayout;
        this.picLayout.setVisibility(0);
        this.emojBtn.setVisibility(0);
        this.keyboardBtn.setVisibility(8);
        this.addMoreBtn.setVisibility(0);
        if (this.hasDraftImage()) {
            this.draftData = (DraftLocalData) DraftManager.getDrafts(this.draftFileFlag).get(0);
            this.picNumView.setVisibility(0);
            this.addPicBtn.setVisibility(8);
            this.delPicBtn.setVisibility(0);
            this.showPicView.setVisibility(0);
            this.thumbBitmap = BitmapUtils2.loadThumbnail(this.draftData.getImageUri(), 300);
            this.thumbBitmap = ImageUtil2.rotateBitmap(this.thumbBitmap, ImageUtil2.readPictureDegree(this.draftData.getImageUri()));
            this.showPicView.setImageBitmap(this.thumbBitmap);
        } else {
            this.picNumView.setVisibility(8);
            this.photoLayout.setVisibility(0);
            this.addPicBtn.setVisibility(0);
            this.delPicBtn.setVisibility(8);
            this.showPicView.setVisibility(8);
        }
    }

    /**
     * Switches the panel to the attached-image state: thumbnail and delete button shown, add
     * button hidden.
     */
    private void showPicViews() {
        this.picNumView.setVisibility(0);
        this.showPicView.setVisibility(0);
        this.addPicBtn.setVisibility(8);
        this.delPicBtn.setVisibility(0);
    }

    @Override
    protected void goBack() {
        super.goBack();
        if (this.faceShown && this.faceLayout.getVisibility() == 0) {
            this.faceShown = false;
            this.faceLayout.setVisibility(8);
        } else {
            this.finish();
        }
    }

    /**
     * Hides the soft keyboard for the input field; any exception is swallowed.
     */
    public void hideInputManager() {
        try {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(this.et_reply.getWindowToken(), 0);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void itemClick(int position) {

    }

    /**
     * Checks only the stored draft, not draftData. An image just picked in onActivityResult counts
     * only after a later save, such as the one in onPause or hideInputPanel.
     */
    private boolean hasDraftImage() {
        if (DraftManager.getDrafts(this.draftFileFlag) != null && DraftManager.getDrafts(this.draftFileFlag).size() > 0) {
            final DraftLocalData draftLocalData = (DraftLocalData) DraftManager.getDrafts(this.draftFileFlag).get(0);
            if (draftLocalData != null && !CommonUtils.isEmptyString(draftLocalData.getImageUri())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a custom toast when the task result has text. A score of 5 is shown as "+5" followed
     * by the unit text.
     */
    private void showTaskToast(TaskInfoData taskInfoData) {
        if (taskInfoData != null && !CommonUtils.isEmptyString(taskInfoData.getData().getText())) {
            ToastTool.showCustomViewToast(this,
                    taskInfoData.getData().getText(),
                    "+" + taskInfoData.getData().getScore() + "牛宝",
                    R.layout.layout_toast_task,
                    Gravity.CENTER);
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (this.draftData == null) {
            this.draftData = new DraftLocalData();
        }
        switch (requestCode) {
            case 0: {
                // imagePath is cleared so that startUpLoad falls back to cameraImagePath for a
                // camera image.
                this.imagePath = "";
                if (this.thumbBitmap != null && !this.thumbBitmap.isRecycled()) {
                    this.thumbBitmap.recycle();
                }
                // A cancelled capture or an unknown path leaves the draft unchanged.
                if (resultCode != Activity.RESULT_OK || this.cameraImagePath == null || "".equals(this.cameraImagePath)) {
                    this.cameraImagePath = null;
                    return;
                }
                this.draftData.setImageUri(this.cameraImagePath);
                this.thumbBitmap = BitmapUtils2.loadThumbnail(this.cameraImagePath, 300);
                this.thumbBitmap = ImageUtil2.rotateBitmap(this.thumbBitmap, ImageUtil2.readPictureDegree(this.cameraImagePath));
                this.showPicView.setImageBitmap(this.thumbBitmap);
                this.showPicViews();
                break;
            }
            case 1: {
                try {
                    this.imagePath = "";
                    if (intent == null) {
                        return;
                    }
                    final Uri data = intent.getData();
                    if (data == null) {
                        Toast.makeText(this, "选择图片文件出错", 1).show();
                        return;
                    }
                    // Asks the provider for the file path column of the picked URI.
                    this.imageCursor = this.managedQuery(data, new String[]{"_data"}, null, null, null);
                    if (this.imageCursor != null) {
                        final int columnIndexOrThrow = this.imageCursor.getColumnIndexOrThrow("_data");
                        this.imageCursor.moveToFirst();
                        this.imagePath = this.imageCursor.getString(columnIndexOrThrow);
                        // documents provider URIs need a lookup of the media id
                        if (this.imagePath == null && data.toString().contains("documents") && Build.VERSION.SDK_INT >= 19) {
                            // A document id such as "image:42" is split on ":" to get the media id
                            // "42", which is then looked up in external images.
                            final String documentId = DocumentsContract.getDocumentId(data).split(":")[1];
                            final String[] projection = {"_data"};
                            this.imageCursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, "_id=?", new String[]{documentId}, null);
                            final int columnIndex = this.imageCursor.getColumnIndex(projection[0]);
                            if (this.imageCursor.moveToFirst()) {
                                this.imagePath = this.imageCursor.getString(columnIndex);
                            }
                            this.imageCursor.close();
                        }
                    } else {
                        this.imagePath = data.toString().split("://")[1];
                    }
                    this.draftData.setImageUri(this.imagePath);
                    if (this.thumbBitmap != null && !this.thumbBitmap.isRecycled()) {
                        this.thumbBitmap.recycle();
                    }
                    this.thumbBitmap = BitmapUtils2.loadThumbnail(this.imagePath, 300);
                    this.thumbBitmap = ImageUtil2.rotateBitmap(this.thumbBitmap, ImageUtil2.readPictureDegree(this.imagePath));
                    this.showPicView.setImageBitmap(this.thumbBitmap);
                    this.showPicViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                // -1 is Activity.RESULT_OK. The returned draft replaces draftData, and an empty
                // image path stops before the thumbnail is loaded.
                if (resultCode == -1) {
                    this.draftData = (DraftLocalData) intent.getSerializableExtra("result");
                    if (this.thumbBitmap != null && !this.thumbBitmap.isRecycled()) {
                        this.thumbBitmap.recycle();
                    }
                    if (this.draftData.getImageUri() == null || "".equals(this.draftData.getImageUri())) {
                        return;
                    }
                    this.imagePath = this.draftData.getImageUri();
                    this.thumbBitmap = BitmapUtils2.loadThumbnail(this.draftData.getImageUri(), 300);
                    this.thumbBitmap = ImageUtil2.rotateBitmap(this.thumbBitmap, ImageUtil2.readPictureDegree(this.draftData.getImageUri()));
                    this.showPicView.setImageBitmap(this.thumbBitmap);
                    this.showPicViews();
                }
                break;
            }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    @SuppressLint({"NewApi"})
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        try {
            this.initView();
            this.initData();
            this.setEvent();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.largeBitmap != null && !this.largeBitmap.isRecycled()) {
            this.largeBitmap.recycle();
        }
        if (this.thumbBitmap != null && !this.thumbBitmap.isRecycled()) {
            this.thumbBitmap.recycle();
        }
        if (this.imageCursor != null) {
            this.imageCursor.close();
        }
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.savedShowFlag = TopicHelper.spanClicked;
        this.savedLikeFlag = TopicHelper.isSharePending;

        if (!CommonUtils.isEmptyString(this.et_reply.getText().toString()) || (this.draftData != null && !CommonUtils.isEmptyString(this.draftData.getImageUri()))) {
            if (this.draftData != null) {
                this.draftData.setTopicId(this.draftFileFlag);
                this.draftData.setContent(this.et_reply.getText().toString());
                DraftManager.saveDraftByTopic(this.draftFileFlag, this.draftData);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TopicHelper.spanClicked = this.savedShowFlag;
        TopicHelper.isSharePending = this.savedLikeFlag;
        this.translatedStatusBar();
        this.setStatusBarPaddingAndHeight(mainTitleLayout);
        WindowResizeWorkaround.assistActivity(this);
        this.pageIndex = 1;
        this.refreshData();
        // Appends the stock or user chosen on another screen. Example: text "hi" plus chosen "X"
        // gives "hi X". These static values are cleared once appended so each is appended only once.
        if (!CommonUtils.isEmptyString(MarketTypeUtil.selectedStockMarket)) {
            if (!CommonUtils.isEmptyString(this.et_reply.getText().toString())) {
                this.et_reply.append(" " + MarketTypeUtil.selectedStockMarket);
            } else {
                this.et_reply.append(MarketTypeUtil.selectedStockMarket);
            }
        }

        // A chosen user is appended as " @name" and recorded in geniusList for the send.
        if (UserSessionManager.lastLoginName != null && !"".equals(UserSessionManager.lastLoginName)) {
            this.et_reply.append(" @" + UserSessionManager.lastLoginName);
            this.addAtGenius();
        }
        MarketTypeUtil.selectedStockMarket = "";
        UserSessionManager.lastLoginName = "";
        UserSessionManager.lastLoginMobile = "";
    }

    @Override
    protected void onStop() {
        super.onStop();
        MarketTypeUtil.selectedStockMarket = "";
        UserSessionManager.lastLoginName = "";
        UserSessionManager.lastLoginMobile = "";
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        view.performClick();
        view.requestFocus();
        this.resetEditLines();
        this.hideInputPanel(false);
        return false;
    }

    @Override
    protected void pullDownRefresh() {
        this.pageIndex = 1;
        this.refreshData();
    }

    /**
     * The page index grows with each pull-up and is reset to 1 by pull-down and on resume.
     */
    @Override
    protected void pullUpRefresh() {
        ++this.pageIndex;
        this.refreshData();
    }

    /**
     * Saves only when there is text, then empties the field and drops draftData.
     */
    public void saveDraft() {
        if (!CommonUtils.isEmptyString(this.et_reply.getText().toString())) {
            if (this.draftData == null) {
                this.draftData = new DraftLocalData();
            }
            this.draftData.setTopicId(this.draftFileFlag);
            this.draftData.setContent(this.et_reply.getText().toString());
            DraftManager.saveDraftByTopic(this.draftFileFlag, this.draftData);
            this.et_reply.setText("");
            this.draftData = null;
        }
    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.topic_reply);
    }

    /**
     * Replaces the list. When page 1 returns a single item, an empty TopicData is added, so one
     * item becomes two.
     */
    public void setTopicList(final List<TopicData> topicList) {
        this.topicList = topicList;
        if (this.topicList.size() == 1 && this.pageIndex == 1) {
            this.topicList.add(new TopicData());
        }
        this.topicAdapter.setTopicList(this.topicList);
        this.topicAdapter.notifyDataSetChanged();
        this.setList();
    }

    /**
     * Switches the draft key to draftFlag before loading the draft, so the input shows that key's
     * draft; an open panel is hidden after 500 ms.
     */
    public void showInputMode(final String draftFlag) {
        KeyboardUtil.setKeyboardVisible(true);
        if (EmotionPanelController.create(this, this.focusView).isShowing()) {
            this.focusView.postDelayed(EmotionPanelController.create(this, this.focusView).hideRunnable, 500L);
        }
        this.draftFileFlag = draftFlag;
        this.addLayout.setVisibility(View.VISIBLE);
        this.sendBtn.setVisibility(View.VISIBLE);
        this.et_reply.setCompoundDrawables(null, null, null, null);
        this.showKeyboardInput();
        this.loadDraftToInput();
    }

    /**
     * Focuses the field, shows the keyboard and input overlay, and hides the keyboard button and
     * picture panel. The image count marks follow hasDraftImage.
     */
    private void showKeyboardInput() {
        this.et_reply.requestFocus();
        CommonUtils.focusAndShowInput(this, this.et_reply);
        this.inputLayout.setVisibility(View.VISIBLE);
        this.keyboardBtn.setVisibility(View.GONE);
        this.emojBtn.setVisibility(0);
        this.addMoreBtn.setVisibility(0);
        this.picLayout.setVisibility(8);
        this.picLayout.setVisibility(8);
        this.et_reply.setMaxLines(5);
        this.et_reply.setSingleLine(false);
        this.resetEditLines();
        if (this.hasDraftImage()) {
            this.picNumView.setVisibility(0);
            this.addPicNumView.setVisibility(0);
        } else {
            this.picNumView.setVisibility(View.GONE);
            this.addPicNumView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the emoji panel on first use and hides the add-more and picture panels so only one
     * panel is open.
     */
    private void showFaceEmoj() {
        if (this.facePanel == null) {
            (this.facePanel = new FacePanel2(this, this.faceLayout)).setFaceOpreateListener(this.faceListener);
        }
        if (this.addMoreLayout.getVisibility() == 0) {
            this.addMoreLayout.setVisibility(View.GONE);
        }
        if (this.picLayout.getVisibility() == 0) {
            this.picLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on a worker thread. The image path is picked from imagePath or the stored draft, then
     * cameraImagePath, then draftData. A chosen image is loaded width-limited, rotated, turned
     * into bytes and recycled; with no image, bytes stays null.
     */
    public void startUpLoad() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = null;
                try {
                    TopicReplyActivity.this.imagePath = TopicReplyActivity.this.resolveImagePath();
                    if (CommonUtils.isEmptyString(TopicReplyActivity.this.imagePath)) {
                        if (!CommonUtils.isEmptyString(TopicReplyActivity.this.cameraImagePath)) {
                            TopicReplyActivity.this.imagePath = TopicReplyActivity.this.cameraImagePath;
                        } else {
                            if (TopicReplyActivity.this.draftData != null) {
                                TopicReplyActivity.this.imagePath = TopicReplyActivity.this.draftData.getImageUri();
                            }
                        }
                    }
                    if (!CommonUtils.isEmptyString(TopicReplyActivity.this.imagePath)) {
                        Bitmap uploadBitmap = BitmapUtils2.loadBitmapLimitWidth(TopicReplyActivity.this.imagePath);
                        uploadBitmap = ImageUtil2.rotateBitmap(uploadBitmap, ImageUtil2.readPictureDegree(TopicReplyActivity.this.imagePath));
                        bytes = BitmapUtils2.bitmapToBytes(uploadBitmap);
                        if (uploadBitmap != null && !uploadBitmap.isRecycled()) {
                            uploadBitmap.recycle();
                        }
                    }
                    // publishShare reports through sendHandler. Any exception here posts what 1
                    // with no message, so the handler shows the generic network toast and clears
                    // sending.
                    FileUploader.publishShare(bytes, TopicReplyActivity.this.postUrl, UserSessionManager.getUserTokenOrDevice(), "", 0,
                            TopicReplyActivity.this.topicMainId, TopicReplyActivity.this.replyId, "回复", TopicReplyActivity.this.sentContent, "", "",
                            TopicReplyActivity.this.buildGeniusJson(), TopicReplyActivity.this.sendHandler);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Message msg = new Message();
                    msg.what = 1;
                    sendHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    protected void updateViewData(final int requestID, final String resultStr) {
        super.updateViewData(requestID, resultStr);
        switch (requestID) {
            case 314: {
                final List<TopicData> parseTopicPageResult = TopicJsonParser.parseTopicPageResult(resultStr);
                if (parseTopicPageResult != null && parseTopicPageResult.size() > 0) {
                    TopicHelper.imageSizeData = parseTopicPageResult.get(0).getSizeData();
                    this.setStart();
                    if (this.pageIndex <= 1) {
                        this.setTopicList(parseTopicPageResult);
                        if (parseTopicPageResult.size() < 20) {
                            this.setEnd();
                        }
                    } else {
                        this.addTopicList(parseTopicPageResult);
                    }
                    // Rebinds the listeners so the send button gets the newly loaded first topic.
                    this.setEvent();
                    return;
                }
                this.setEnd();
                return;
            }
            case 89: {
                // Request 89 toggles the parsed user in the first topic's like list only while
                // TopicHelper.isSharePending is set. An added user goes to the front, and the flag
                // is cleared afterwards.
                this.likedUserId = UserResolver.parseUserProfile(resultStr);
                if (TopicHelper.isSharePending) {
                    if (this.topicList.get(0).getLikeList().contains(this.likedUserId)) {
                        this.topicList.get(0).getLikeList().remove(this.likedUserId);
                    } else {
                        this.topicList.get(0).getLikeList().add(0, this.likedUserId);
                    }
                    this.topicAdapter.notifyDataSetChanged();
                    TopicHelper.isSharePending = false;
                    return;
                }
                break;
            }
        }
    }
}
