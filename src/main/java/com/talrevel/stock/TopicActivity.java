/*
 * Shows one discussion thread as a paged list, with a reply bar for text, emoji, one attached
 * image and @mentions, and keeps any unsent reply as a local draft keyed by the thread id. Page
 * data flows from loadTopicPage through the base class request cache into updateViewData. There it
 * is parsed and either replaces the list (first page or forced reload) or is appended to it, and a
 * like list is paged the same way through requestLikeList and request 350. A reply goes from
 * sendTopic to startUpLoad, which builds the image bytes on a worker thread and reports back
 * through uploadHandler messages 0 and 1. The static TopicHelper flags spanClicked and
 * isSharePending are saved in onPause and restored in onResume; they decide whether a resume
 * reloads the page and whether a like reply edits the like list.
 */
package com.talrevel.stock;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.chatroom.model.entity.EmotionInfo;
import com.talrevel.stock.data.entity.DraftLocalData;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.entity.TaskInfoData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.entity.TopicPrize;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.entity.UserResponse;
import com.talrevel.stock.data.manager.DraftManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.AppEnvironment;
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
import com.talrevel.stock.tool.IndexListener;
import com.talrevel.stock.tool.SineEaseInterpolator;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.WindowResizeWorkaround;
import com.talrevel.stock.ui.component.TopicListAdapter;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicActivity extends SystemBasicListActivity implements View.OnTouchListener, TopicListAdapter.OnItemChangeListener {
    /**
     * Static, so it is shared by all instances and outlives this one; releaseResources sets it
     * back to null.
     */
    public static TopicPrize prizeData;
    /**
     * List position of the last long-pressed row. Report and copy read topicList at this index
     * only after checking that it is below the list size.
     */
    private int selectedPosition;
    /**
     * One-based page number that loadTopicPage sends. It is set from the launch request, the page
     * jump dialog, pull refreshes, the view-type buttons and tapped rows.
     */
    private int curPage = 1;
    /**
     * Rows handed to the adapter. Element 0 carries thread-wide values such as total pages,
     * favourite sign, share data and the like list, so most thread-level code reads index 0.
     * setTopicList replaces this reference, so it passes the new list to the adapter again.
     */
    private List<TopicData> topicList = new ArrayList<TopicData>();
    private int startIndex;
    /**
     * Last parsed page. onNetworkChanged reloads on reconnect only while this is null or empty,
     * that is, before any page has arrived.
     */
    private List<TopicData> fetchedTopics = new ArrayList<TopicData>();
    private TopicListAdapter topicAdapter;
    private String mainId;
    /**
     * Either 0 or 1. It is sent with every page request and picks the title prefix in updateTitle;
     * viewAllBtn sets 0 and viewTypeBtn sets 1.
     */
    private int listType = 0;
    /**
     * 1 when the thread is in the user's favourites. It is read from the first row in
     * applyTopicInfo, flipped on a successful request 52 reply, and copied back into row 0.
     */
    private int favSign;
    private RelativeLayout functionLayout;
    private ImageView bottomGoodIcon;
    private TextView bottomCommentNum;
    private TextView reportBtn, copyBtn, cancelBtn;
    private RelativeLayout pageLayout, pageCancelBtn, pageOkBtn;
    private TextView pageInfo;
    /**
     * Upper bound for jumpToPage and pullUpRefresh. applyTopicInfo, updateTitle and the page
     * button refresh it from row 0.
     */
    private int totalPage;
    private EditText pageEdit;
    private RelativeLayout moreLayout;
    private LinearLayout viewAllBtn, viewTypeBtn, resizeBtn;
    private Button moreCancelBtn;
    /**
     * 评论区
     */
    private LinearLayout addLayout;
    private ImageView addMoreIcon, picNumIcon, keyboardIcon, emojIcon, addPicNumIcon, toAddPicIcon, toAddQuoteIcon, toAddFriendsIcon, picImage, delPicIcon, addPicIcon, delImgBtn;
    private EditText replyEdit;
    private Button sendBtn;
    private View hideInputView;
    /**
     * Starts as addMoreLayout (set in initView). closeInputPanel posts the hide runnable of the
     * panel controller built for whichever view this holds, so each panel switch must update it.
     */
    private View currentInputView;//当前激活的是哪个
    private LinearLayout addMoreLayout, moreSelectionLayout;
    /**
     * 图片，拍照
     **/
    private RelativeLayout photoLayout;//选择从哪里来的图片
    private TextView photoBtn, choosePhotoBtn, cancelChoosePhotoBtn;//三个操作按钮，照相，相册，取消
    private File cameraFile;//存放摄像头拍的图片的文件
    /**
     * Kept as a field so releaseResources can close whichever cursor the gallery lookup left open.
     */
    private Cursor queryCursor = null;//图片选择，根据Uri条件查找
    /**
     * Reused for the full-screen preview and for the upload. Each user of it recycles the old
     * bitmap before decoding a new one.
     */
    protected Bitmap largeBitmap;
    protected Bitmap thumbBitmap;
    private RelativeLayout imageLayout;//图片全屏显示的背景面板
    private ImageView largeImage;//全屏显示的大图
    /**
     * 草稿相关
     */
    private DraftLocalData draft;//用来承载从相册和摄像头来的图片信息
    /**
     * When true, updateViewData replaces the list with the arriving page even if curPage is above
     * 1. It is set by refresh, page jump and resume reloads, and cleared by pull-up paging.
     */
    private boolean forceReload;
    /**
     * True from initData until the first page arrives. While it is set, the list scrolls to the
     * position carried by the first row and onResume skips its reload.
     */
    private boolean initialLoad = false;
    /**
     * Set by releaseResources, so onDestroy skips a second release after onPause already ran it
     * while finishing; onDestroy then resets it.
     */
    boolean released;
    private LinearLayout btnLayout;
    private RelativeLayout topicCollectBtn, shareBtn, topicPageBtn;
    private ImageView collectIcon;
    private RelativeLayout networkErrorLayout;
    private TextView reloadBtn;
    private RelativeLayout loadingLayout;
    private RelativeLayout commentBottomBtn;
    private UserData likeUser;
    public FriendData friendData;
    public String mainUserId;

    /**
     * Raw like entries across pages. setUserList replaces it with page 1 and addUserList appends
     * later pages; row 0's like list holds the converted UserData copies.
     */
    private List<UserResponse.Data.User> likeUsers;
    /**
     * One-based page index for request 350. It is reset to 1 on a tab change and on pull-down, and
     * increased on pull-up.
     */
    private int likePage = 1;
    private UserResponse likeResponse;
    private TopicListAdapter.OnItemChangeListener adapterListener;
    private RelativeLayout setTextSizeLayout;
    private SeekBar textSizeSeekBar;
    private int listCount;
    /**
     * Static tab index. initData sets it to 0; onResume and both pull refreshes branch on 0 or 1.
     */
    public static int currentItem = 0;
    private LinearLayout goodBottomBtn;

    /**
     * 选中图片的路径
     */
    protected String picturePath = "";
    /**
     * Set by takePhoto to a fixed file in the external cache folder. It is read by request code 0
     * and as a fallback path in startUpLoad, and cleared by clearPicture.
     */
    protected String cameraImagePath;

    /**
     * Equals mainId from initData. It is the key for every DraftManager save, load and clear in
     * this screen.
     */
    protected String draftKey;

    private boolean faceEmojiShown;
    /**
     * Taken from the first row of each parsed page; getShareUrl2 returns it for the share sheet.
     */
    private String shareUrl;

    private FacePanel2 faceEmojiPanel;
    private View faceEmojLayout;
    /**
     * Endpoint passed to FileUploader.publishShare together with the reply fields.
     */
    private String uploadUrl = "https://bbsapi.example/api/bbspost_app.ashx";
    /**
     * Guards against a second send while one upload is running. sendTopic sets it, and
     * uploadHandler clears it on both success and failure.
     */
    private boolean sending = false;
    private LinearLayout functionFirstLayout;
    /**
     * Filled by addMentionUser with no two entries sharing a userId, serialized by
     * buildReplyUsersJson into the upload, and cleared after a successful send.
     */
    private List<MentionUser> mentionUsers = new ArrayList<MentionUser>();//回复中@的用户

    /**
     * 本回复的数据
     */
    private String replyTitle;
    /**
     * Copies captured by sendTopic so the upload thread reads stable values even if the edit text
     * changes meanwhile.
     */
    private String replyContent;
    private String replyMid;

    /**
     * Shown in the explanation dialog when the camera permission was refused but can still be
     * requested again.
     */
    private static final String cameraPermissionMsg = "股海通需要使用相机权限，以保证发图片功能的正常运行。";
    /**
     * Shown when the camera permission is always denied; its confirm button opens the app's
     * permission settings.
     */
    private final String cameraPermissionTip = "请在【设置-应用-股海通-权限管理】中开启相机权限，开通后你可以使用拍照等功能";

    /**
     * 自动刷新的与滑动标识
     */
    private Timer refreshTimer;
    /**
     * Set true by delayTimer after 3 s. scrollHandler requests reward 45 only while this is true
     * and clears it first.
     */
    boolean scrolledFlag = false;

    /**
     * 定时器
     */
    Timer delayTimer;

    /**
     * 自动刷新的与滑动标识
     */
    int firstVisiblePos;
    /**
     * Recorded on each scrollHandler tick from the first visible child's top, or 0 when the list
     * has no children.
     */
    int firstVisibleTop;

    /**
     * Snapshots of the TopicHelper statics taken in onPause and written back in onResume, so the
     * values this screen acts on after resuming are the ones it had when it was paused.
     */
    private boolean savedRefreshFlag;
    private boolean savedUpdateFlag;

    /**
     * Created lazily in updateViewData and used only to delay the highlight of the jumped-to row.
     */
    Handler highlightHandler;

    /**
     * Runs on the main thread, fed by refreshTimer ticks, because ListView positions are read
     * here. The reward fires when the flag is set and either the first visible position or the
     * last visible position is above 0. Example: a list showing rows 0 to 3 has last visible 3, so
     * the first tick after the flag is set requests reward 45 and stops the timer.
     */
    Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            firstVisiblePos = listView.getFirstVisiblePosition();
            View firstVisibleItem = listView.getChildAt(0);
            firstVisibleTop = (firstVisibleItem == null) ? 0 : firstVisibleItem.getTop();
            int mBottomCutOffPoint = listView.getLastVisiblePosition();
            if ((listView.getFirstVisiblePosition() > 0 && scrolledFlag) || (mBottomCutOffPoint > 0 && scrolledFlag)) {
                scrolledFlag = false;
                requestTaskReward(45);
                if (refreshTimer != null) {
                    refreshTimer.cancel();
                }
            }
        }
    };

    /**
     * Sticker picks are ignored. An emoji span is appended at the end of the reply text, not at
     * the cursor.
     */
    FacePanel2.OnFaceOperateListener faceOperateListener = new FacePanel2.OnFaceOperateListener() {
        @Override
        public void onStickerSelected(EmotionInfo emotionInfo) {

        }

        @Override
        public void onEmojiSelected(SpannableString spanEmojiStr) {
            if (spanEmojiStr != null) {
                replyEdit.append(spanEmojiStr);
            }
        }

        @Override
        public void onDelete() {
            // Deletes one emoji token or one character before the cursor. substring is the
            // character before the cursor, so it equals "]" when the cursor sits right after a
            // "]". Then everything from the last "[" before it to the cursor is removed. Example:
            // "hi[ab]" with the cursor at 6 gives substring(5, 6) = "]" and lastIndexOf("[", 5) = 2,
            // so delete(2, 6) leaves "hi". Otherwise one character is removed. A cursor at 0
            // removes nothing.
            int selectionStart = replyEdit.getSelectionStart();// 获取光标的位置
            String content = replyEdit.getText().toString();
            if (selectionStart > 0) {
                String substring = content.substring(selectionStart - 1, selectionStart);
                int lastIndexOf = content.lastIndexOf("[", selectionStart - 1);
                if ("]".equals(substring) && lastIndexOf >= 0) {
                    replyEdit.getText().delete(lastIndexOf, selectionStart);
                } else {
                    replyEdit.getText().delete(selectionStart - 1, selectionStart);
                }
            }
        }
    };

    /**
     * Records the row and opens the report/copy panel. Returning true consumes the long press, so
     * no item click follows.
     */
    AdapterView.  OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            selectedPosition = position;
            functionLayout.setVisibility(View.VISIBLE);
            return true;
        }
    };

    @Override
    protected void itemClick(int position) {

    }

    /**
     * One listener shared by every clickable view and dispatched on view id. The last else branch
     * serves any other id and expects an Integer tag holding a topicList position.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int id = view.getId();
            // A TopicData tag opens that reply's talk page. Without a tag, a logged-in user gets
            // the full input bar. Setting spanClicked makes the next onResume skip its reload, so
            // the list keeps its place.
            if (id == R.id.et_reply) {//回复区域
                TopicData topicData = (TopicData) view.getTag();
                if (topicData != null) {
                    TopicHelper.openTalkPage(TopicActivity.this, topicData);
                } else {
                    if (!UserSessionManager.toLoginAfterPrivacy(TopicActivity.this)) {
                        KeyboardUtil.setKeyboardVisible(true);
                        // When the emoji/more panel is open, its hide runnable runs 500 ms later,
                        // after the keyboard has been requested, so the bar does not collapse in
                        // between.
                        if (EmotionPanelController.create(TopicActivity.this, currentInputView).isShowing()) {
                            currentInputView.postDelayed(EmotionPanelController.create(TopicActivity.this, currentInputView).hideRunnable, 500);
                        }
                        resetInputBar();
                    }
                }
                TopicHelper.spanClicked = true;
            } else if (id == R.id.hideInputView) {//关闭输入法
                hideInputView.setVisibility(View.GONE);
                updateTitle();
                hideInputManager();
                restoreReplyInput();
                closeInputPanel(true);
            } else if (id == R.id.iv_keyboard) {//键盘图标
                openReplyInput();
            } else if (id == R.id.iv_emoj) {//表情图标
                // The emoji icon doubles as a keyboard icon. If the controller reports its panel
                // showing, the icon goes back to the emoji image, the keyboard is requested and
                // the panel is hidden after 500 ms. Otherwise both icons change and the
                // controller's hide() is called.
                currentInputView = faceEmojLayout;
                showFaceEmoj();
                if (EmotionPanelController.create(TopicActivity.this, faceEmojLayout).isShowing()) {
                    emojIcon.setImageResource(R.drawable.topic_emoj);
                    KeyboardUtil.showKeyboard(getCurrentFocus());
                    faceEmojLayout.postDelayed(EmotionPanelController.create(TopicActivity.this, faceEmojLayout).hideRunnable, 500);
                } else {
                    addMoreIcon.setImageResource(R.drawable.topic_add_more);
                    emojIcon.setImageResource(R.drawable.topic_keyboard);
                    EmotionPanelController.create(TopicActivity.this, faceEmojLayout).hide();
                }
            } else if (id == R.id.iv_addmore) {
                // The plus icon works like the emoji icon but for addMoreLayout. The picture panel
                // and emoji panel are closed first, so only one bottom panel is visible.
                if (picLayout.getVisibility() == View.VISIBLE) {
                    picLayout.setVisibility(View.GONE);
                }
                currentInputView = addMoreLayout;
                if (faceEmojLayout.getVisibility() == View.VISIBLE) {
                    faceEmojLayout.setVisibility(View.GONE);
                }
                if (toAddPicIcon.getVisibility() == View.GONE) {
                    toAddPicIcon.setVisibility(View.VISIBLE);
                }
                if (EmotionPanelController.create(TopicActivity.this, addMoreLayout).isShowing()) {
                    addMoreIcon.setImageResource(R.drawable.topic_add_more);
                    KeyboardUtil.showKeyboard(getCurrentFocus());
                    addMoreLayout.postDelayed(EmotionPanelController.create(TopicActivity.this, addMoreLayout).hideRunnable, 500);
                } else {
                    emojIcon.setImageResource(R.drawable.topic_emoj);
                    addMoreIcon.setImageResource(R.drawable.topic_keyboard);
                    EmotionPanelController.create(TopicActivity.this, addMoreLayout).hide();
                }
            } else if (id == R.id.shareBtn) {
                // Shares the thread using row 0's title, content and first main id. Pressing
                // cancel in the share sheet sends no statistics and no reward; any other choice
                // records stat type 2, a statistics event picked by StatisticsManager.currentType,
                // and reward 47.
                if (topicList.size() <= 0) {
                    return;
                }
                final TopicData topicData = topicList.get(0);
                openShare(topicData.getFirstTitle(), topicData.getFirstContent(), getShareUrl2(topicData.getFirstMainId()), ShareTypeEnum.TOPIC_10.getValue(), topicData.getFirstMainId(), 1, new IndexListener() {
                    @Override
                    public void onIndexChanged(int index) {
                        if (index == R.id.cancelShareBtn) {
                            return;
                        }
                        requestTopicStat(topicData.getFirstMainId(), 2);
                        if (StatisticsManager.currentType == 0) {
                            StatisticsManager.reportTypeWithData(29, mainId, "");
                        } else if (StatisticsManager.currentType == 1) {
                            StatisticsManager.reportTypeWithData(34, mainId, "");
                        } else if (StatisticsManager.currentType == 2) {
                            StatisticsManager.reportTypeWithData(44, mainId, "");
                        }
                        requestTaskReward(47);
                    }
                });
            } else if (id == R.id.iv_toAddQuote) {
                // Request id -1 with type 2 opens the local search screen. Values it hands back
                // are read on resume from MarketTypeUtil.selectedStockMarket.
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(-1);
                requestContext.setType(2);
                moveNextActivity(LocalSearchActivity.class, requestContext);
            } else if (id == R.id.iv_toAddFriends) {
                moveNextActivity(SearchGeniusActivity.class, true);
            } else if (id == R.id.iv_delpic) {//删除缩略图
                clearPicture();
            } else if (id == R.id.iv_showpic) {//查看大图
                // No preview without a draft image. The previous preview bitmap is recycled first;
                // the new one is decoded with a sample factor of 10 to limit memory and rotated by
                // the angle readPictureDegree reports for the file.
                if (draft == null) {
                    return;
                }
                if (CommonUtils.isBlank(draft.getImageUri())) {
                    return;
                }
                imageLayout.setVisibility(View.VISIBLE);
                largeImage.setVisibility(View.VISIBLE);
                if (largeBitmap != null && !largeBitmap.isRecycled()) {
                    largeBitmap.recycle();
                }
                //压缩图片
                largeBitmap = BitmapUtils2.loadBitmapSampled(draft.getImageUri(), 10);
                largeBitmap = ImageUtil2.rotateBitmap(largeBitmap, ImageUtil2.readPictureDegree(draft.getImageUri()));
                largeImage.setImageBitmap(largeBitmap);
                hideInputManager();
            } else if (id == R.id.imageLayout) {
                imageLayout.setVisibility(View.GONE);
                largeImage.setVisibility(View.GONE);
            } else if (id == R.id.delImgBtn) {//删除大图
                // Drops the draft image and every view of it, then clearPicture resets the paths
                // and the thumbnail state.
                draft.setImageUri(null);
                imageLayout.setVisibility(View.GONE);
                largeImage.setVisibility(View.GONE);
                picImage.setImageDrawable(null);
                picImage.setVisibility(View.GONE);
                largeImage.setImageDrawable(null);
                clearPicture();

                if (largeBitmap != null && !largeBitmap.isRecycled()) {
                    largeBitmap.recycle();
                }
            } else if (id == R.id.photoBtn) {//拍照按钮
                requestCameraPermission();
            } else if (id == R.id.choosePhotoBtn) {//选择图片按钮
                // Opens a system chooser for any image; the result returns as request code 1 in
                // onActivityResult.
                Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                intent1.addCategory(Intent.CATEGORY_OPENABLE);
                intent1.setType("image/*");
                TopicActivity.this.startActivityForResult(Intent.createChooser(intent1, "选择图片"), 1);
                photoLayout.setVisibility(View.GONE);
            } else if (id == R.id.cancelChoosePhoteBtn) {//取消按钮
                photoLayout.setVisibility(View.GONE);
            } else if (id == R.id.iv_toAddPic || id == R.id.iv_addpic) {
                addMoreIcon.setImageResource(R.drawable.topic_add_more);
                currentInputView = toAddPicIcon;
                showPicPanel();
            } else if (id == R.id.topicCollectBtn) {
                // Logged-out users are sent to login first. favType 0 removes an existing
                // favourite and 1 adds one, with statistics recorded only when adding. The reply
                // arrives as request 52 and flips favSign there.
                if (UserSessionManager.toLoginAfterPrivacy(TopicActivity.this)) {
                    return;
                }
                if (topicList.size() <= 0) {
                    return;
                }
                TopicData topicData = topicList.get(0);
                int favType;
                if (favSign != 0) {
                    favType = 0;
                } else {
                    if (StatisticsManager.currentType == 0) {
                        StatisticsManager.reportTypeWithData(32, mainId, "");
                    } else if (StatisticsManager.currentType == 1) {
                        StatisticsManager.reportTypeWithData(37, mainId, "");
                    } else if (StatisticsManager.currentType == 2) {
                        StatisticsManager.reportTypeWithData(47, mainId, "");
                    }
                    favType = 1;
                }
                RequestManager2.requestTopicType(52, topicData.getFirstMainId(), favType);
            } else if (id == R.id.topicPageBtn) {
                showPageInput();
                pageEdit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(pageEdit, InputMethodManager.SHOW_FORCED);
                // Falls back to curPage when the list is empty or the first visible position is
                // past its end; the exception is caught and the dialog still opens. Example: with
                // 5 pages and the top visible row on page 2, the dialog shows 2/5.
                int curPage1 = curPage;
                try {
                    totalPage = topicList.get(0).getTotalPage();
                    int position = listView.getFirstVisiblePosition();
                    curPage1 = topicList.get(position).getCurPage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                pageInfo.setText("当前" + curPage1 + "/" + totalPage + "页");
            } else if (id == R.id.personLayout) {
                TopicData topicData = (TopicData) view.getTag();
                RequestManager2.openPersonPageOrLive(50, topicData.getUserID(), topicData.getUserName(), true);
                TopicHelper.spanClicked = true;
            } else if (id == R.id.functionLayout) {
                functionLayout.setVisibility(View.GONE);
            } else if (id == R.id.reportBtn) {
                if (UserSessionManager.toLoginAfterPrivacy(TopicActivity.this)) {
                    return;
                }
                functionLayout.setVisibility(View.GONE);
                int topicSize = topicList.size();
                if (topicSize <= 0) {
                    return;
                }
                if (selectedPosition > topicSize - 1) {
                    return;
                }
                // Reports the long-pressed row by its top id; the reply arrives as request
                // 52-style handling under id 90.
                RequestManager2.requestTopicType(90, topicList.get(selectedPosition).getTopId(), -1);
            } else if (id == R.id.copyBtn) {
                functionLayout.setVisibility(View.GONE);
                int topicSize = topicList.size();
                if (topicSize <= 0) {
                    return;
                }
                if (selectedPosition > topicSize - 1) {
                    return;
                }
                CommonUtils.copyToClipboard(topicList.get(selectedPosition).getContent(), TopicActivity.this);
                ToastTool.showToast("复制成功");
            } else if (id == R.id.cancelBtn) {
                functionLayout.setVisibility(View.GONE);
            } else if (id == R.id.viewAllBtn) {
                // Both view buttons restart at page 1, so the reply replaces the list instead of
                // appending.
                listType = 0;
                curPage = 1;
                loadTopicPage();
                moreLayout.setVisibility(View.GONE);
            } else if (id == R.id.viewTypeBtn) {
                listType = 1;
                curPage = 1;
                loadTopicPage();
                moreLayout.setVisibility(View.GONE);
            } else if (id == R.id.pageLayout) {
                hidePageInput();
            } else if (id == R.id.pageOk) {
                jumpToPage();
            } else if (id == R.id.pageCancel) {
                hidePageInput();
            } else if (id == R.id.titleMoreBtn) {
                moreLayout.setVisibility(View.VISIBLE);
            } else if (id == R.id.moreLayout || id == R.id.btn_more_cancel) {
                moreLayout.setVisibility(View.GONE);
                moreSelectionLayout.setVisibility(View.VISIBLE);
                setTextSizeLayout.setVisibility(View.GONE);
            } else if (id == R.id.resizeBtn) {
                moreSelectionLayout.setVisibility(View.GONE);
                setTextSizeLayout.setVisibility(View.VISIBLE);
            } else if (id == R.id.more_selection_layout || id == R.id.setTextsizeLayout) {
                //点击面板本身时不做处理
            } else if (id == R.id.btn_send) {
                if (!UserSessionManager.toLoginAfterPrivacy(TopicActivity.this)) {
                    sendTopic();
                }
            } else if (id == R.id.reload_btn) {
                loadTopicPage();
                requestPrize();
            } else if (id == R.id.commentBottomBtn) {
                // Scrolls to position 1, the row right after the thread's first row.
                listView.setSelection(1);
            } else {
                // A logged-out user is sent to login first. Otherwise curPage follows the tapped
                // row's page, and the row's top id goes along as sid whenever its sign is not "0".
                if (UserSessionManager.toLoginAfterPrivacy(TopicActivity.this)) {
                    return;
                }
                int position = (int) view.getTag();
                TopicData topicData2 = topicList.get(position);
                curPage = topicData2.getCurPage();
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(-1);
                requestContext.setMid(topicData2.getMainID());
                if (!topicData2.getSign().equals("0")) {
                    requestContext.setSid(topicData2.getTopId());
                }
                moveNextActivity(StockTalkActivity.class, requestContext);
                overridePendingTransition(R.anim.bottom_in, R.anim.nochange_inout);
            }
        }
    };

    /**
     * Shows the picture panel in place of the keyboard and emoji panel. With a draft image it
     * shows a 300-pixel thumbnail, rotated to match the file; without one it opens the
     * camera/gallery chooser instead.
     */
    private void showPicPanel() {
        hideFaceEmoj();
        hideInputManager();
        addMoreLayout.setVisibility(View.GONE);
        currentInputView = picLayout;
        picLayout.setVisibility(View.VISIBLE);
        emojIcon.setVisibility(View.VISIBLE);
        keyboardIcon.setVisibility(View.GONE);
        addMoreIcon.setVisibility(View.VISIBLE);
        if (draft != null && !CommonUtils.isBlank(draft.getImageUri())) {
            picNumIcon.setVisibility(View.VISIBLE);
            addPicIcon.setVisibility(View.GONE);
            delPicIcon.setVisibility(View.VISIBLE);
            //缩略图可见
            picImage.setVisibility(View.VISIBLE);
            //压缩图片
            thumbBitmap = BitmapUtils2.loadThumbnail(draft.getImageUri(), 300);
            thumbBitmap = ImageUtil2.rotateBitmap(thumbBitmap, ImageUtil2.readPictureDegree(draft.getImageUri()));
            picImage.setImageBitmap(thumbBitmap);
        } else {
            picNumIcon.setVisibility(View.GONE);
            photoLayout.setVisibility(View.VISIBLE);
            addPicIcon.setVisibility(View.VISIBLE);
            delPicIcon.setVisibility(View.GONE);
            picImage.setVisibility(View.GONE);
        }
    }

    /**
     * Appends a later page. topicList stays the same object, but the adapter is handed it again
     * with the new page number.
     */
    public void addTopicList(List<TopicData> tempList) {
        topicList.addAll(tempList);
        topicAdapter.setPage(curPage);
        topicAdapter.setTopicList(topicList);
        topicAdapter.notifyDataSetChanged();
        setList();
        if (initialLoad) {
            topicPosition = tempList.get(0).getPosition();
            listView.setSelection(topicPosition);
            initialLoad = false;
        }
    }

    /**
     * The like list uses a blank UserData as a placeholder when empty (see setUserList). This
     * removes it, using UserData's own equality, before real users from a later page are appended
     * to row 0.
     */
    public void addUserList(List<UserResponse.Data.User> list) {
        if (!CommonUtils.isEmptyList(topicList)) {
            if (!CommonUtils.isEmptyList(topicList.get(0).getLikeList())) {
                UserData defaultUser = new UserData();
                if (CommonUtils.isBlank(defaultUser.getUserId())) {
                    topicList.get(0).getLikeList().remove(defaultUser);
                }
            }
        }
        likeUsers.addAll(list);
        List<UserData> users = new ArrayList<>();
        for (UserResponse.Data.User likeUser : list) {
            UserData user = new UserData();
            user.setPhotoUrl(likeUser.getUserLogoUrl());
            user.setUserId(likeUser.getUserID());
            user.setUserName(likeUser.getUserName());
            users.add(user);
        }
        topicList.get(0).getLikeList().addAll(users);
        setList();
    }

    /**
     * Cancels the one-shot 3 s check from onCreate so it cannot request a reward after the screen
     * is finishing.
     */
    public void cancelAnimation() {
        if (delayTimer != null) {
            delayTimer.cancel();
            delayTimer = null;
        }
    }

    /**
     * Back closes, in order, the page dialog, then the emoji panel, and only then finishes.
     */
    @Override
    protected void goBack() {
        if (pageLayout.isShown()) {
            hidePageInput();
        } else if (faceEmojiShown) {
            faceEmojiShown = false;
            faceEmojLayout.setVisibility(View.GONE);
        } else {
            if (uploadHandler != null) {
                uploadHandler.removeCallbacks(null);
            }
            if (highlightHandler != null) {
                highlightHandler.removeCallbacks(null);
            }
            finish();
        }
    }

    /**
     * Any view's window token hides the keyboard for the whole window, so pageEdit's token works
     * even while replyEdit has focus. Failures are ignored.
     */
    public void hideInputManager() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(pageEdit.getWindowToken(), 0);
        } catch (Exception ignore) {
        }
    }

    /**
     * 拍照、选图结果处理
     **/
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        // Request codes: 0 is the camera shot written to cameraImagePath, 1 is the gallery
        // chooser, and 2 is another screen returning a whole DraftLocalData under "result", which
        // replaces the current draft.
        switch (requestCode) {
            case 0://相机
                picturePath = "";
                //清除近来的缩略图
                if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
                    thumbBitmap.recycle();
                }
                // The old thumbnail is recycled even when the shot was cancelled, so the thumbnail
                // view must not be redrawn from it afterwards.
                if (resultCode != RESULT_OK)
                    return;
                if (cameraImagePath == null || "".equals(cameraImagePath))
                    return;

                draft.setImageUri(cameraImagePath);
                //压缩图片
                thumbBitmap = BitmapUtils2.loadThumbnail(cameraImagePath, 300);
                thumbBitmap = ImageUtil2.rotateBitmap(thumbBitmap, ImageUtil2.readPictureDegree(cameraImagePath));
                picImage.setImageBitmap(thumbBitmap);
                showPicThumbnail();

                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    draft = (DraftLocalData) data.getSerializableExtra("result");
                    if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
                        thumbBitmap.recycle();
                    }
                    if (draft.getImageUri() == null || "".equals(draft.getImageUri()))
                        return;
                    picturePath = draft.getImageUri();
                    //压缩图片
                    thumbBitmap = BitmapUtils2.loadThumbnail(picturePath, 300);
                    thumbBitmap = ImageUtil2.rotateBitmap(thumbBitmap, ImageUtil2.readPictureDegree(picturePath));
                    picImage.setImageBitmap(thumbBitmap);
                    showPicThumbnail();
                }
                break;
            case 1:
                try {
                    picturePath = "";
                    if (data == null) {
                        return;
                    }
                    Uri currImageURI = data.getData();
                    if (currImageURI == null) {
                        Toast.makeText(TopicActivity.this, "选择图片文件出错", Toast.LENGTH_LONG).show();
                        return;
                    }
                    //通过Uri获取真实的图片路径
                    queryCursor = managedQuery(currImageURI, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (queryCursor != null) {
                        int columnIndex = queryCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        queryCursor.moveToFirst();
                        picturePath = queryCursor.getString(columnIndex);
                        if (picturePath == null && currImageURI.toString().contains("documents") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            String wholeID = DocumentsContract.getDocumentId(currImageURI);
                            String id = wholeID.split(":")[1];
                            String[] column = {MediaStore.Images.Media.DATA};
                            String sel = MediaStore.Images.Media._ID + "=?";
                            queryCursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    column, sel, new String[]{id}, null);
                            int columnIndex2 = queryCursor.getColumnIndex(column[0]);
                            if (queryCursor.moveToFirst()) {
                                picturePath = queryCursor.getString(columnIndex2);
                            }
                        }
                    } else {
                        String[] proj = currImageURI.toString().split("://");
                        picturePath = proj[1];
                    }

                    draft.setImageUri(picturePath);
                    //清除近来的缩略图
                    if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
                        thumbBitmap.recycle();
                    }
                    //压缩图片
                    thumbBitmap = BitmapUtils2.loadThumbnail(picturePath, 300);
                    thumbBitmap = ImageUtil2.rotateBitmap(thumbBitmap, ImageUtil2.readPictureDegree(picturePath));
                    picImage.setImageBitmap(thumbBitmap);
                    showPicThumbnail();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onChange(int position) {
        // Row 0 of the adapter's tab switch shows 1-pixel dividers, and row 1 shows none and
        // restarts like paging at page 1, dropping a lone placeholder entry once real likes exist.
        if (position == 0) {
            listView.setDividerHeight(1);
            setStart();
        } else if (position == 1) {
            listView.setDividerHeight(0);
            setStart();
            likePage = 1;
            updateLikePlaceholder();
        }
        topicAdapter.notifyDataSetChanged();
    }

    /**
     * Views must be bound in initView before initData uses them. requestLikeList and the stat
     * request need mainId, which initData sets. The 3 s timer then requests reward 45 directly if
     * the list already shows rows past position 0; otherwise it arms scrolledFlag for
     * scrollHandler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            initView();
            initData();
            setEvent();
            requestLikeList();
            requestTopicStat(mainId, 1);
            if (delayTimer == null) {
                delayTimer = new Timer();
                delayTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        scrolledFlag = true;
                        if (listView != null && (listView.getFirstVisiblePosition() > 0 || listView.getLastVisiblePosition() > 0)) {
                            scrolledFlag = false;
                            requestTaskReward(45);
                        }
                    }
                }, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases only if onPause did not already do it while finishing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!released) {
            releaseResources();
        }
        released = false;
    }

    /**
     * Acts only while no page has been fetched yet. On reconnect it reloads only when the launch
     * request had no topic id; on disconnect it shows the error layout.
     */
    @Override
    public void onNetworkChanged(boolean isConnected) {
        super.onNetworkChanged(isConnected);
        if (fetchedTopics == null || fetchedTopics.size() == 0) {
            if (isConnected) {
                if (initRequest.getTopicId() == null) {
                    loadTopicPage();//重连则重新获取数据
                    requestPrize();
                }
            } else {
                networkErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Saves the TopicHelper flags, then persists the reply. Blank text with no image clears the
     * draft; otherwise text (with the draft marker stripped) and any image are saved under
     * draftKey. Finishing screens release bitmaps, cursor and timers here rather than waiting for
     * onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        savedRefreshFlag = TopicHelper.spanClicked;
        savedUpdateFlag = TopicHelper.isSharePending;
        if (CommonUtils.isBlank(replyEdit.getText().toString())) {
            if (draft == null || CommonUtils.isBlank(draft.getImageUri())) {
                DraftManager.clearDrafts(draftKey);
            } else {
                draft.setTopicId(mainId);
                draft.setContent(replyEdit.getText().toString().replace("[草稿]", ""));
                DraftManager.saveDraftByTopic(draftKey, draft);
            }
        } else {
            draft.setTopicId(mainId);
            draft.setContent(replyEdit.getText().toString().replace("[草稿]", ""));
            DraftManager.saveDraftByTopic(draftKey, draft);
        }
        if (isFinishing()) {
            cancelAnimation();
            releaseResources();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentItem == 0) {
            requestRelation();
            if (!initialLoad) {
                TopicHelper.spanClicked = savedRefreshFlag;
                TopicHelper.isSharePending = savedUpdateFlag;
                if (TopicHelper.spanClicked) {
                    TopicHelper.spanClicked = false;
                    return;
                } else {
                    TopicHelper.spanClicked = true;
                    forceReload = true;
                    loadTopicPage();
                    requestPrize();
                }
            }

            if (!CommonUtils.isBlank(MarketTypeUtil.selectedStockMarket)) {

                if (!CommonUtils.isBlank(replyEdit.getText().toString())) {
                    replyEdit.append(" " + MarketTypeUtil.selectedStockMarket);
                } else {
                    replyEdit.append(MarketTypeUtil.selectedStockMarket);
                }
            }
            if (UserSessionManager.lastLoginName != null && !"".equals(UserSessionManager.lastLoginName)) {
                replyEdit.append(" @" + UserSessionManager.lastLoginName);
                addMentionUser();
            }
            MarketTypeUtil.selectedStockMarket = "";
            UserSessionManager.lastLoginName = "";
            UserSessionManager.lastLoginMobile = "";
        }
    }

    /**
     * Clears the picked stock and user statics so they cannot be pasted into the reply on a later
     * resume.
     */
    @Override
    protected void onStop() {
        super.onStop();
        MarketTypeUtil.selectedStockMarket = "";
        UserSessionManager.lastLoginName = "";
        UserSessionManager.lastLoginMobile = "";
    }

    /**
     * Touching the list collapses the reply bar without reopening the keyboard. Returning false
     * lets the list still scroll on the same touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.performClick();
        v.requestFocus();
        updateTitle();
        restoreReplyInput();
        closeInputPanel(false);
        return false;
    }

    /**
     * Tab 0 reloads the page before the first visible one; tab 1 restarts the like list at page 1.
     */
    @Override
    protected void pullDownRefresh() {
        refreshData();
        if (TopicActivity.currentItem == 0) {
            requestPrize();
        } else if (TopicActivity.currentItem == 1) {
            likePage = 1;
            requestLikeList();
        }
    }

    /**
     * Loads the page after the last loaded row's page, with forceReload off so the reply is
     * appended. The clamp runs after loadTopicPage has already read curPage. Example: with 4 total
     * pages and a last row on page 4, page 5 is requested and curPage is then set back to 4.
     */
    @Override
    protected void pullUpRefresh() {
        if (TopicActivity.currentItem == 0) {
            int size = topicList.size();
            if (size > 0) {
                curPage = topicList.get(size - 1).getCurPage();
                forceReload = false;
                curPage = curPage + 1;
                loadTopicPage();
                if (curPage > totalPage) {
                    curPage = totalPage;
                }
            }
        } else if (TopicActivity.currentItem == 1) {
            ++likePage;
            requestLikeList();
        }
    }

    /**
     * Reloads the page before the one at the top, never going below 1, and replaces the list.
     * Example: a first row from page 3 loads page 2; a first row from page 1 loads page 1 again.
     * Any error falls back to page 1.
     */
    @Override
    protected void refreshData() {
        try {
            if (topicList == null || topicList.size() == 0) {
                return;
            }
            int index = topicList.get(0).getCurPage();
            curPage = index;
            curPage = curPage - 1;
            if (curPage < 1) {
                curPage = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            curPage = 1;
        }
        forceReload = true;
        loadTopicPage();
    }

    /**
     * The reply comes back as request 350 in updateViewData, where page 1 replaces the like list
     * and later pages append.
     */
    public void requestLikeList() {
        List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(350);
        keyValueDatas.add(new KeyValueData("index", "" + likePage));
        keyValueDatas.add(new KeyValueData("id", mainId));
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.topic);
    }

    /**
     * A page-1 result with just one row gets a blank TopicData appended, so the adapter always has
     * a second row on the first page. This keeps the same list object as the parsed page, so
     * fetchedTopics and topicList then share it.
     */
    public void setTopicList(List<TopicData> tempList) {
        topicList = tempList;
        if (topicList.size() == 1 && curPage == 1) {
            topicList.add(new TopicData());
        }
        topicAdapter.setPage(curPage);
        topicAdapter.setTopicList(topicList);
        topicAdapter.notifyDataSetChanged();
        setList();
        if (initialLoad) {
            topicPosition = topicList.get(0).getPosition();
            listView.setSelection(topicPosition);
            initialLoad = false;
        } else {
            if (!TopicHelper.spanClicked) {
                listView.setSelection(0);
            }
            TopicHelper.spanClicked = false;
        }
    }

    /**
     * Fills the bottom bar from row 0: the reply count, and the praise icon when topDownValue is
     * "1". The praise button flips the value and count locally before the server reply to request
     * 89, and sets isSharePending so that reply adds or removes the user in the like list.
     */
    public void setTopicMainData() {
        if (topicList == null || topicList.isEmpty()) {
            bottomCommentNum.setVisibility(View.GONE);
        } else {
            TopicData topicData = topicList.get(0);
            bottomCommentNum.setVisibility(View.VISIBLE);
            bottomCommentNum.setText(topicData.getReplyNum() + "");
            String topDownType = topicData.getTopDownValue();
            if (topDownType != null) {
                if (topDownType.equals("1")) {
                    bottomGoodIcon.setImageResource(R.drawable.essay_bar_praise_click);
                } else {
                    bottomGoodIcon.setImageResource(R.drawable.essay_bar_praise_normal);
                }
            }
        }
        goodBottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserSessionManager.toLoginPage(TopicActivity.this, 1)) {
                    return;
                }
                TopicData topicData = topicList.get(0);
                String topDownValue = topicData.getTopDownValue();
                String sortId = topicData.getMainID();
                String topId = topicData.getTopId();
                String sign = topicData.getSign();
                int num = topicData.getTopNum();
                if ("1".equals(topDownValue)) {
                    topicData.setTopDownValue("0");
                    num -= 1;
                    RequestManager2.requestTopicSort(89, sortId, topId, 0);
                    bottomGoodIcon.setImageResource(R.drawable.essay_bar_praise_normal);
                } else {
                    topicData.setTopDownValue("1");
                    num += 1;
                    RequestManager2.requestTopicSort(89, sortId, topId, 1);
                    bottomGoodIcon.setImageResource(R.drawable.essay_bar_praise_click);
                    if (StatisticsManager.currentType == 0) {
                        StatisticsManager.reportTypeWithData(31, mainId, "");
                    } else if (StatisticsManager.currentType == 1) {
                        StatisticsManager.reportTypeWithData(36, mainId, "");
                    } else if (StatisticsManager.currentType == 2) {
                        StatisticsManager.reportTypeWithData(46, mainId, "");
                    }
                }
                topicData.setTopNum(num);
                TopicHelper.isSharePending = true;
                topicAdapter.notifyDataSetChanged();
            }
        });
    }

    public void requestPrize() {

    }

    /**
     * An empty result still leaves one blank UserData in row 0's like list as a placeholder.
     * updateLikePlaceholder and addUserList remove it once real users arrive.
     */
    public void setUserList(List<UserResponse.Data.User> list) {
        likeUsers = list;
        List<UserData> users = new ArrayList<>();
        for (UserResponse.Data.User likeUser : likeUsers) {
            UserData user = new UserData();
            user.setPhotoUrl(likeUser.getUserLogoUrl());
            user.setUserId(likeUser.getUserID());
            user.setUserName(likeUser.getUserName());
            users.add(user);
        }
        if (!CommonUtils.isEmptyList(topicList)) {
            if (CommonUtils.isEmptyList(users)) {
                users.add(new UserData());
                topicList.get(0).setLikeList(users);
            }
            topicList.get(0).setLikeList(users);
        }
        setList();
    }

    /**
     * Runs off the main thread because decoding and compressing the image is slow. The image path
     * is taken from picturePath, then cameraImagePath, then the draft image; with none, bytes
     * stays null and only text is uploaded. Any exception becomes message 1 on uploadHandler,
     * which resets sending.
     */
    public void startUpLoad() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] bytes = null;
                try {
                    if (CommonUtils.isBlank(picturePath)) {
                        if (!CommonUtils.isBlank(cameraImagePath)) {
                            picturePath = cameraImagePath;
                        } else if (draft != null) {
                            picturePath = draft.getImageUri();
                        }
                    }
                    if (!CommonUtils.isBlank(picturePath)) {
                        largeBitmap = BitmapUtils2.loadBitmapLimitWidth(picturePath);
                        largeBitmap = ImageUtil2.rotateBitmap(largeBitmap, ImageUtil2.readPictureDegree(picturePath));
                        bytes = BitmapUtils2.bitmapToBytes(largeBitmap);
                    }
                    // FileUploader posts its outcome to uploadHandler, which is where sending is
                    // cleared and the input is reset.
                    FileUploader.publishShare(bytes, uploadUrl, UserSessionManager.getUserTokenOrDevice(), "", 0, replyMid, "", replyTitle, replyContent, "", "", buildReplyUsersJson(), uploadHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 1;
                    uploadHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * what 0 is success: the reply text, draft, picture and mentions are cleared and the input
     * closes. what 1 is failure, showing the server message if present or a network hint. Both
     * reset sending.
     */
    @SuppressLint("HandlerLeak")
    Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String shareError = msg.getData().getString("shareError");
                    TopicHelper.restoreShareStates(shareError, TopicActivity.this);
                    ToastTool.showToast("发表成功");
                    replyEdit.setText("");
                    DraftManager.clearDrafts(draftKey);
                    picNumIcon.setVisibility(View.GONE);
                    addPicNumIcon.setVisibility(View.GONE);
                    clearPicture();
                    mentionUsers.clear();
                    closeInputPanel(true);
                    sending = false;
                    // Reloads only while fewer than 10 rows are loaded, so a short thread shows
                    // the new reply without moving a long list.
                    if (topicList.size() < 10) {
                        loadTopicPage();
                    }
                    if (StatisticsManager.currentType == 0) {
                        StatisticsManager.reportTypeWithData(30, replyMid, "");
                    } else if (StatisticsManager.currentType == 1) {
                        StatisticsManager.reportTypeWithData(35, replyMid, "");
                    } else if (StatisticsManager.currentType == 2) {
                        StatisticsManager.reportTypeWithData(45, replyMid, "");
                    }
                    requestTaskReward(46);
                    break;
                case 1:
                    String message = msg.getData().getString("message");
                    if (message != null) {
                        ToastTool.showToast(message);
                    } else {
                        ToastTool.showToast("请检测网络状态");

                    }
                    sending = false;
                    closeDialog(0);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Dispatches on the request id issued elsewhere in this screen: 39 or 120 page data, 52
     * favourite, 89 praise, 46 a message toast, 68 relation, 90 report, 350 likes. Any reply first
     * hides the network error layout.
     */
    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        networkErrorLayout.setVisibility(View.GONE);
        if (requestId == 39 || requestId == 120) {
            fetchedTopics = TopicJsonParser.parseTopicPageResult(result);
            if (TopicJsonParser.allowShare == 0) {
                shareBtn.setVisibility(View.GONE);
            } else {
                shareBtn.setVisibility(View.VISIBLE);
            }
            // An empty or unparsable page ends paging and changes nothing else, so the current
            // rows stay.
            if (fetchedTopics == null || fetchedTopics.size() <= 0) {
                setEnd();
                return;
            }
            applyTopicInfo(fetchedTopics);
            TopicHelper.imageSizeData = fetchedTopics.get(0).getSizeData();
            shareUrl = fetchedTopics.get(0).getShareUrl();
            setStart();
            // Page 1 or a forced reload replaces the list and refreshes author-based data; later
            // pages are appended. A replacing page with fewer than 20 rows is treated as the last
            // page.
            if (curPage <= 1 || forceReload) {
                if (fetchedTopics != null && !fetchedTopics.isEmpty()) {
                    mainUserId = fetchedTopics.get(0).getMainUserID();
                    requestPrize();
                    requestRelation();
                }
                setTopicList(fetchedTopics);
                if (fetchedTopics.size() < 20) {
                    setEnd();
                }
            } else {
                addTopicList(fetchedTopics);
            }
            updateTitle();
            // A start index from the launch request is applied once, then reset to 0.
            if (startIndex != 0) {
                listView.setSelection(startIndex);
                startIndex = 0;
            }
            // On the first page that arrives for a launch request with a topic id, the list jumps
            // to that reply. After 200 ms, once the rows have been laid out, it tints the reply
            // and fades its alpha from 0 to 1 over 2 s. topicJumpDone prevents a repeat on later
            // pages.
            if (initRequest != null && !CommonUtils.isBlank(initRequest.getTopicId()) && topicJumpDone) {
                topicJumpDone = false;
                final int jumpPos = fetchedTopics.get(0).getPosition();
                listView.setSelection(jumpPos);
                if (highlightHandler == null) {
                    highlightHandler = new Handler();
                }
                highlightHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Child views are indexed from the first visible row. Example: jumpPos 12
                        // with first visible 10 gives child 2; a row not on screen gives null and
                        // is skipped.
                        View view = listView.getChildAt(jumpPos - listView.getFirstVisiblePosition());
                        if (view != null) {
                            LinearLayout topicLayout = (LinearLayout) view.findViewById(R.id.changeBgLayout);
                            if (topicLayout != null) {
                                topicLayout.setBackgroundColor(Color.parseColor("#fff7df"));
                                ObjectAnimator oa = ObjectAnimator.ofFloat(topicLayout, "alpha", 0f, 1f);
                                oa.setDuration(2000);
                                oa.setInterpolator(new SineEaseInterpolator());
                                oa.setRepeatMode(ValueAnimator.REVERSE);
                                oa.start();
                            }
                        }
                    }
                }, 200);
            }
            if (curPage == 1) {
                setTopicMainData();
            }
        } else if (requestId == 52) {
            // A result of "1" flips favSign and the collect icon; any other result only shows the
            // server message. A null parse shows the failure toast only when favSign is not 1.
            UserData userData = UserResolver.parseUserAuth(result);
            if (userData == null) {
                if (favSign != 1) {
                    ToastTool.showToast("收藏失败");
                }
                return;
            }
            String resultString = userData.getResult();
            if (resultString != null && "1".equals(resultString)) {
                ToastTool.showToast(userData.getMessage());
                if (favSign != 1) {
                    favSign = 1;
                    collectIcon.setImageResource(R.drawable.essay_bar_collect_click);
                } else {
                    favSign = 0;
                    collectIcon.setImageResource(R.drawable.essay_bar_collect_normal);
                }
            } else {
                ToastTool.showToast(userData.getMessage());
            }
            if (!CommonUtils.isEmptyList(topicList)) {
                topicList.get(0).setFavSign(favSign);
                topicAdapter.notifyDataSetChanged();
            }
        } else if (requestId == 89) {
            // Applied only while isSharePending is set by the praise button. The parsed user is
            // removed from row 0's like list if present (unpraise), or inserted first with the
            // current user's name (praise); then the placeholder is adjusted.
            likeUser = UserResolver.parseUserProfile(result);
            if (TopicHelper.isSharePending) {
                if (topicList.get(0).getLikeList().contains(likeUser)) {
                    topicList.get(0).getLikeList().remove(likeUser);
                    updateLikePlaceholder();
                } else {
                    likeUser.setUserName(UserSessionManager.getUserName());
                    topicList.get(0).getLikeList().add(0, likeUser);
                    updateLikePlaceholder();
                }
                topicAdapter.notifyDataSetChanged();
                TopicHelper.isSharePending = false;
            }
        } else if (requestId == 46) {
            UserData userData = UserResolver.parseUserAuth(result);
            if (userData == null) {
                return;
            }
            ToastTool.showToast(userData.getMessage());

        } else if (requestId == 68) {
            // The relation status is kept for the adapter, which redraws with it; a null parse
            // leaves the previous value.
            friendData = UserResolver.parseRelationStatus(result);
            if (friendData == null) {
                return;
            }
            topicAdapter.notifyDataSetChanged();
        } else if (requestId == 90) {
            UserData userData = UserResolver.parseUserAuth(result);
            if (userData == null) {
                if (requestId == 90) {
                    ToastTool.showToast("举报失败");
                }
                return;
            }
            String resultString = userData.getResult();
            if (resultString != null && "1".equals(resultString)) {
                if (requestId == 90) {
                    ToastTool.showToast("举报成功");
                }
            } else {
                ToastTool.showToast(userData.getMessage());
            }
        } else if (requestId == 350) {
            // A data index of 1 replaces the like list; above 1 appends, and an empty later page
            // ends paging.
            likeResponse = TopicJsonParser.parseUserResponse(result);
            if (likeResponse != null) {
                if (likeResponse.getData().getDataIndex() == 1) {
                    setStart();
                    setUserList(likeResponse.getData().getDataList());
                } else if (likeResponse.getData().getDataIndex() > 1) {
                    if (likeUsers == null) {
                        likeUsers = new ArrayList<>();
                    }
                    if (likeResponse.getData().getDataList() == null || likeResponse.getData().getDataList().size() == 0) {
                        setEnd();
                        return;
                    }
                    addUserList(likeResponse.getData().getDataList());
                }
                topicAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    protected boolean hasNetworkUnavailableLayout() {
        return true;
    }

    /**
     * Reads thread-wide values from the first parsed row. The collect icon is only switched on
     * here, never off; request 52 handles turning it off.
     */
    private void applyTopicInfo(List<TopicData> tempList) {
        TopicData topicData = tempList.get(0);
        mainId = topicData.getFirstMainId();
        totalPage = topicData.getTotalPage();
        favSign = topicData.getFavSign();
        if (favSign == 1) {
            collectIcon.setImageResource(R.drawable.essay_bar_collect_click);
        }
    }

    /**
     * Builds the title as prefix plus (page/total), where page is the page of the top visible row.
     * Example: the top row on page 2 of 5 with listType 0 gives the all-topics prefix followed by
     * "(2/5)". On any error the title falls back to curPage.
     */
    private void updateTitle() {
        int curPage1 = curPage;
        try {
            totalPage = topicList.get(0).getTotalPage();
            int position = listView.getFirstVisiblePosition();
            if (position < topicList.size()) {
                curPage1 = topicList.get(position).getCurPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String firstTitle = "";
        if (listType == 0) {
            firstTitle = "全部话题";
        } else if (listType == 1) {
            firstTitle = "只看楼主";
        }
        titleNameView.setText(firstTitle + "(" + curPage1 + "/" + totalPage + ")");
    }

    /**
     * Hides the picture panel and plus icon and shows the keyboard icon. The small picture badge
     * stays visible only while the draft holds an image.
     */
    private void showKeyboardMode() {//关闭图片模式，切换到键盘模式
        //关闭图片面板
        picLayout.setVisibility(View.GONE);
        keyboardIcon.setVisibility(View.VISIBLE);
        addMoreIcon.setVisibility(View.GONE);
        emojIcon.setVisibility(View.VISIBLE);

        picLayout.setVisibility(View.GONE);
        picNumIcon.setVisibility(View.GONE);
        if (draft == null || CommonUtils.isBlank(draft.getImageUri())) {
            addPicNumIcon.setVisibility(View.GONE);
        } else {
            addPicNumIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭评论输入区域
     */
    private void closeInputPanel(boolean needOpenKeyboard) {
        // Collapses the bar back to its compact row. Non-blank text is saved as a draft, then the
        // edit is cleared and loadDraft puts it back marked and single-line. needOpenKeyboard also
        // requests the keyboard and hides the current panel after 100 ms.
        functionFirstLayout.setVisibility(View.VISIBLE);
        addLayout.setVisibility(View.GONE);
        sendBtn.setVisibility(View.GONE);
        if (needOpenKeyboard) {
            KeyboardUtil.showKeyboard(getCurrentFocus());
            currentInputView.postDelayed(EmotionPanelController.create(TopicActivity.this, currentInputView).hideRunnable, 100);
        }
        getResources().getDrawable(R.drawable.write);
        if (!CommonUtils.isBlank(replyEdit.getText().toString())) {
            if (draft == null) {
                draft = new DraftLocalData();
            }
            draft.setContent(replyEdit.getText().toString());
            draft.setTopicId(mainId);
            DraftManager.saveDraftByTopic(draftKey, draft);
            replyEdit.setText("");
            loadDraft();
        }
        hideInputManager();
        hideInputView.setVisibility(View.GONE);
    }

    /**
     * Opens the keyboard with a multi-line edit of up to 5 lines and strips any draft marker; both
     * picture badges follow whether the draft holds an image.
     */
    private void openReplyInput() {
        CommonUtils.showInputMethod(this, replyEdit);
        hideInputView.setVisibility(View.VISIBLE);
        keyboardIcon.setVisibility(View.GONE);
        emojIcon.setVisibility(View.VISIBLE);
        addMoreIcon.setVisibility(View.VISIBLE);
        replyEdit.setMaxLines(5);
        replyEdit.setSingleLine(false);
        restoreReplyInput();
        if (draft != null && !CommonUtils.isBlank(draft.getImageUri())) {
            picNumIcon.setVisibility(View.VISIBLE);
            addPicNumIcon.setVisibility(View.VISIBLE);
        } else {
            picNumIcon.setVisibility(View.GONE);
            addPicNumIcon.setVisibility(View.GONE);
        }
    }

    private void showPageInput() {
        pageLayout.setVisibility(View.VISIBLE);
        btnLayout.setVisibility(View.GONE);
    }

    /**
     * Accepts 1 through totalPage and loads that page with forceReload. Blank input just closes
     * the dialog. Out-of-range input keeps the dialog open with an error toast, and non-numeric
     * input raises NumberFormatException, which shows the same toast.
     */
    private void jumpToPage() {
        //判断有效性
        try {
            String pageS = pageEdit.getText().toString();
            if (!CommonUtils.isBlank(pageS)) {
                int page = Integer.valueOf(pageS);
                if (page < 1 || page > totalPage) {
                    ToastTool.showToast("输入的页码有误");
                    return;
                }
                curPage = page;
                forceReload = true;
                loadTopicPage();
            }
            hidePageInput();
            hideInputManager();
        } catch (Exception e) {
            e.printStackTrace();
            ToastTool.showToast("输入的页码有误");
        }
    }

    /**
     * Skipped until the first page supplies the author id, and skipped for the user's own thread.
     * The reply arrives as request 68.
     */
    private void requestRelation() {
        if (!CommonUtils.isBlank(mainUserId) && !UserSessionManager.isCurrentUser(mainUserId)) {
            RequestManager2.requestOperate(68, "", mainUserId);
        }
    }

    /**
     * Blank text is refused before anything is sent, and an image alone is not enough. The title
     * and content are copied into fields for the upload thread; the request context here only
     * carries them.
     */
    private void sendTopic() {
        if (sending) {
            return;
        }
        sending = true;
        String content = replyEdit.getText().toString().trim();
        if (CommonUtils.isBlank(content)) {
            ToastTool.showToast("内容不能为空");
            sending = false;
            return;
        }
        ToastTool.showToast("发送中...");
        ActivityRequestContext requestContext = new ActivityRequestContext(37);
        String mid = mainId;
        requestContext.setMid(mid);
        requestContext.setTitle("回复帖子");
        requestContext.setContent(content);
        replyTitle = "回复帖子";
        replyContent = content;
        replyMid = requestContext.getMid();
        startUpLoad();
    }

    /**
     * 事件监听设置
     */
    private void setEvent() {
        // Every view below shares clickListener, which dispatches on id, so a new clickable view
        // also needs a branch there.
        reloadBtn.setOnClickListener(clickListener);
        topicCollectBtn.setOnClickListener(clickListener);
        shareBtn.setOnClickListener(clickListener);
        topicPageBtn.setOnClickListener(clickListener);
        loadingLayout.setOnClickListener(clickListener);
        functionLayout.setOnClickListener(clickListener);
        reportBtn.setOnClickListener(clickListener);
        copyBtn.setOnClickListener(clickListener);
        cancelBtn.setOnClickListener(clickListener);
        pageLayout.setOnClickListener(clickListener);
        pageCancelBtn.setOnClickListener(clickListener);
        pageOkBtn.setOnClickListener(clickListener);
        titleMoreBtn.setOnClickListener(clickListener);
        titleMoreBtn.setOnClickListener(clickListener);
        moreLayout.setOnClickListener(clickListener);
        moreCancelBtn.setOnClickListener(clickListener);
        viewTypeBtn.setOnClickListener(clickListener);
        viewAllBtn.setOnClickListener(clickListener);
        resizeBtn.setOnClickListener(clickListener);
        moreSelectionLayout.setOnClickListener(clickListener);
        setTextSizeLayout.setOnClickListener(clickListener);

        keyboardIcon.setOnClickListener(clickListener);
        emojIcon.setOnClickListener(clickListener);
        replyEdit.setOnClickListener(clickListener);
        addMoreIcon.setOnClickListener(clickListener);
        photoBtn.setOnClickListener(clickListener);
        choosePhotoBtn.setOnClickListener(clickListener);
        toAddPicIcon.setOnClickListener(clickListener);
        cancelChoosePhotoBtn.setOnClickListener(clickListener);
        delPicIcon.setOnClickListener(clickListener);
        addPicIcon.setOnClickListener(clickListener);
        toAddQuoteIcon.setOnClickListener(clickListener);
        toAddFriendsIcon.setOnClickListener(clickListener);

        picImage.setOnClickListener(clickListener);
        delImgBtn.setOnClickListener(clickListener);
        imageLayout.setOnClickListener(clickListener);

        sendBtn.setOnClickListener(clickListener);
        hideInputView.setOnClickListener(clickListener);
        commentBottomBtn.setOnClickListener(clickListener);
        listView.setOnTouchListener(this);

        // The text size snaps to one of three stops only when the thumb is released; dragging
        // changes nothing.
        textSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                applyTextSizeProgress(progress, seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            /**
             *
             * seekBar 拖动值变化时的监听 progress 当前滚动值 fromUser 是否由用户拖动引起
             */
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
            }
        });

        // Gaining focus opens the full input bar, unless the user is sent to login first. Losing
        // focus only hides the keyboard.
        replyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                replyEdit.setMaxLines(5);
                if (hasFocus) {
                    if (UserSessionManager.toLoginAfterPrivacy(TopicActivity.this)) {
                        return;
                    }
                    resetInputBar();
                    hideFaceEmoj();
                    restoreReplyInput();
                    hideInputView.setVisibility(View.VISIBLE);
                    addMoreLayout.setVisibility(View.GONE);
                    replyEdit.setSelection(replyEdit.getText().toString().length());
                    replyEdit.setSingleLine(false);
                    replyEdit.setMaxLines(5);
                } else {//丢失焦点
                    hideInputManager();
                }
            }
        });
        // Polls every 2 s after 1 s; scrollHandler does the position work on the main thread.
        refreshTimer = new Timer();
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                scrollHandler.sendEmptyMessage(0);
            }
        }, 1000L, 2000L);
    }

    /**
     * True until the launch topic has been scrolled to once.
     */
    private boolean topicJumpDone = true;

    /**
     * 初始化数据
     */
    private void initData() {
        // Reads mainId, page and start index from the launch request, treating page 0 as page 1.
        // It then wires the adapter, creates an empty draft, marks the first load and loads any
        // saved draft. setEnd here keeps paging off until a page arrives.
        titleNameView.setText("全部话题");
        titleRefreshBtn.setVisibility(View.GONE);
        titleMoreBtn.setVisibility(View.VISIBLE);
        currentItem = 0;
        requestID = initRequest.getRequestID();
        mainId = initRequest.getMid();
        curPage = initRequest.getCurPage();
        if (curPage == 0) {
            curPage = 1;
        }
        startIndex = initRequest.getStartIndex();
        topicAdapter = new TopicListAdapter(this, topicList);
        topicAdapter.setTopicIdAndListener(mainId, this);
        listView.setAdapter(topicAdapter);
        listView.setOnItemLongClickListener(itemLongClickListener);
        loadingLayout.setVisibility(View.GONE);

        draft = new DraftLocalData();
        initialLoad = true;
        draftKey = mainId;

        TopicHelper.spanClicked = false;
        TopicHelper.isSharePending = false;
        setEnd();
        applyTextSize();
        loadDraft();
    }

    /**
     * Maps the saved size to a seekbar stop: 15 to 0, 17 to 50, 20 to 100. Any other saved size
     * leaves the bar unchanged.
     */
    private void applyTextSize() {
        TopicHelper.loadTopicTextSize(this);
        int textSize = AppEnvironment.topicTextSize;
        if (textSize == 20) {
            textSizeSeekBar.setProgress(100);
        } else if (textSize == 15) {
            textSizeSeekBar.setProgress(0);
        } else if (textSize == 17) {
            textSizeSeekBar.setProgress(50);
        }
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // Only binds views. currentInputView and addMoreLayout are assigned together, so the first
        // closeInputPanel hides the more panel.
        View view = findViewById(R.id.titleLayout);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(view);
        WindowResizeWorkaround.assistActivity(this);
        networkErrorLayout = (RelativeLayout) findViewById(R.id.network_unavailable_layout);
        reloadBtn = (TextView) findViewById(R.id.reload_btn);
        btnLayout = (LinearLayout) findViewById(R.id.btnLayout);
        topicCollectBtn = (RelativeLayout) findViewById(R.id.topicCollectBtn);
        shareBtn = (RelativeLayout) findViewById(R.id.shareBtn);
        topicPageBtn = (RelativeLayout) findViewById(R.id.topicPageBtn);
        loadingLayout = (RelativeLayout) findViewById(R.id.loadingLayout);
        collectIcon = (ImageView) findViewById(R.id.topicCollectImg);
        functionLayout = (RelativeLayout) findViewById(R.id.functionLayout);
        reportBtn = (TextView) findViewById(R.id.reportBtn);
        copyBtn = (TextView) findViewById(R.id.copyBtn);
        cancelBtn = (TextView) findViewById(R.id.cancelBtn);
        pageLayout = (RelativeLayout) findViewById(R.id.pageLayout);
        pageCancelBtn = (RelativeLayout) findViewById(R.id.pageCancel);
        pageOkBtn = (RelativeLayout) findViewById(R.id.pageOk);
        pageEdit = (EditText) findViewById(R.id.pageText);
        pageInfo = (TextView) findViewById(R.id.pageInfo);
        moreLayout = (RelativeLayout) findViewById(R.id.moreLayout);
        moreSelectionLayout = (LinearLayout) findViewById(R.id.more_selection_layout);
        setTextSizeLayout = (RelativeLayout) findViewById(R.id.setTextsizeLayout);
        viewTypeBtn = (LinearLayout) findViewById(R.id.viewTypeBtn);
        viewAllBtn = (LinearLayout) findViewById(R.id.viewAllBtn);
        resizeBtn = (LinearLayout) findViewById(R.id.resizeBtn);
        textSizeSeekBar = (SeekBar) findViewById(R.id.seekbar_set_textsize);
        moreCancelBtn = (Button) findViewById(R.id.btn_more_cancel);
        //底部评论栏
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        addMoreIcon = (ImageView) findViewById(R.id.iv_addmore);
        picNumIcon = (ImageView) findViewById(R.id.iv_picNum);
        keyboardIcon = (ImageView) findViewById(R.id.iv_keyboard);
        emojIcon = (ImageView) findViewById(R.id.iv_emoj);
        replyEdit = (EditText) findViewById(R.id.et_reply);
        sendBtn = (Button) findViewById(R.id.btn_send);
        faceEmojLayout = findViewById(R.id.facePanel);
        currentInputView = addMoreLayout = (LinearLayout) findViewById(R.id.addMoreLayout);
        addPicNumIcon = (ImageView) findViewById(R.id.iv_addPicNum);
        toAddPicIcon = (ImageView) findViewById(R.id.iv_toAddPic);
        toAddQuoteIcon = (ImageView) findViewById(R.id.iv_toAddQuote);
        toAddFriendsIcon = (ImageView) findViewById(R.id.iv_toAddFriends);
        picLayout = (RelativeLayout) findViewById(R.id.picLayout);
        picImage = (ImageView) findViewById(R.id.iv_showpic);
        delPicIcon = (ImageView) findViewById(R.id.iv_delpic);
        addPicIcon = (ImageView) findViewById(R.id.iv_addpic);
        functionFirstLayout = (LinearLayout) findViewById(R.id.fundctionFirstLayout);

        photoLayout = (RelativeLayout) findViewById(R.id.photoLayout);
        photoBtn = (TextView) findViewById(R.id.photoBtn);
        choosePhotoBtn = (TextView) findViewById(R.id.choosePhotoBtn);
        cancelChoosePhotoBtn = (TextView) findViewById(R.id.cancelChoosePhoteBtn);
        imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
        largeImage = (ImageView) findViewById(R.id.largeImg);
        delImgBtn = (ImageView) findViewById(R.id.delImgBtn);

        hideInputView = findViewById(R.id.hideInputView);
        commentBottomBtn = (RelativeLayout) findViewById(R.id.commentBottomBtn);
        bottomCommentNum = (TextView) findViewById(R.id.tv_bottom_comment_num);
        bottomGoodIcon = (ImageView) findViewById(R.id.iv_bottom_good);
        goodBottomBtn = (LinearLayout) findViewById(R.id.goodBottomBtn);
    }

    private RelativeLayout picLayout;//属图片类别的父layout

    private void hidePageInput() {
        pageLayout.setVisibility(View.GONE);
        btnLayout.setVisibility(View.VISIBLE);
        hideInputManager();
    }

    /**
     * Expands the bar into full input mode and clears any drawable on the edit before opening the
     * keyboard.
     */
    private void resetInputBar() {
        addMoreIcon.setImageResource(R.drawable.topic_add_more);
        emojIcon.setImageResource(R.drawable.topic_emoj);
        functionFirstLayout.setVisibility(View.GONE);
        addLayout.setVisibility(View.VISIBLE);
        sendBtn.setVisibility(View.VISIBLE);
        replyEdit.setCompoundDrawables(null, null, null, null);
        openReplyInput();
    }

    /**
     * 展示图片缩略图
     */
    private void showPicThumbnail() {
        // Switches the picture panel from add mode to show mode after a picture is chosen.
        picNumIcon.setVisibility(View.VISIBLE);
        picImage.setVisibility(View.VISIBLE);
        addPicIcon.setVisibility(View.GONE);
        delPicIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Snaps to the nearest stop and saves its size: 0 to 25 gives 15, 26 to 75 gives 17, above 75
     * gives 20. Example: releasing at 60 moves the thumb to 50 and saves 17.
     */
    private void applyTextSizeProgress(int progress, SeekBar seekBar) {
        if (progress <= 25) {
            seekBar.setProgress(0);
            TopicHelper.saveTopicTextSize(this, 15);
        } else if (progress > 25 && progress <= 75) {
            seekBar.setProgress(50);
            TopicHelper.saveTopicTextSize(this, 17);
        } else {
            seekBar.setProgress(100);
            TopicHelper.saveTopicTextSize(this, 20);
        }
        topicAdapter.notifyDataSetChanged();
    }

    /**
     * 首次加载时定位到的位置
     */
    private int topicPosition;

    /**
     * 显示表情框
     */
    private void showFaceEmoj() {
        // The emoji panel is built once, then reused. The more and picture panels are closed, so
        // only one bottom panel shows.
        if (faceEmojiPanel == null) {
            faceEmojiPanel = new FacePanel2(this, faceEmojLayout);
            faceEmojiPanel.setFaceOpreateListener(faceOperateListener);
        }
        if (addMoreLayout.getVisibility() == View.VISIBLE) {
            addMoreLayout.setVisibility(View.GONE);
        }
        if (picLayout.getVisibility() == View.VISIBLE) {
            picLayout.setVisibility(View.GONE);
        }
    }

    private void hideFaceEmoj() {
        faceEmojiShown = false;
        faceEmojLayout.setVisibility(View.GONE);
    }

    /**
     * 恢复评论框原始状态
     **/
    private void restoreReplyInput() {
        // Removes the draft marker and rebuilds emoji spans at the edit's text size, then puts the
        // cursor at the end.
        String replyContent1;
        replyContent1 = replyEdit.getText().toString();
        if (replyContent1.contains("[草稿]")) {
            replyContent1 = replyContent1.replace("[草稿]", "");
            replyEdit.setText(EmojiUtils.createExpressionString(this, replyContent1, replyEdit.getTextSize()));
            replyEdit.setSelection(replyEdit.getText().toString().length());
        }
        replyEdit.setSingleLine(false);
        replyEdit.setMaxLines(5);
    }

    /**
     * Reuses one temp file: an older photo is deleted first so a cancelled shot cannot bring it
     * back. The file Uri comes from AndPermission for the camera app, and the result returns as
     * request code 0. Without mounted external storage no camera is launched.
     */
    private void takePhoto() {
        photoLayout.setVisibility(View.GONE);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                String cache = Environment.getExternalStorageDirectory().getAbsolutePath() + "/stockapp_cache";
                File dir = new File(cache);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                cameraImagePath = cache + "/stockapp_temp.jpg";
                cameraFile = new File(cameraImagePath);
                cameraFile.delete();
                if (!cameraFile.exists()) {
                    cameraFile.createNewFile();
                }
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, AndPermission.getFileUri(this, cameraFile));
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(cameraIntent, 0);
            } catch (Exception e) {
                e.printStackTrace();
                ToastTool.showToast("数据为空");
            }
        } else {
            ToastTool.showToast("无sd卡");
        }
        cameraFile = null;
    }

    /**
     * Camera permission is asked first; if it is granted, storage permission is asked next, and
     * only when both are granted does takePhoto run.
     */
    private void requestCameraPermission() {
        AndPermission.with(this).runtime().permission(Manifest.permission.CAMERA).onGranted(this::requestStoragePermission).onDenied(this::onCameraPermissionDenied).start();
    }

    private void requestStoragePermission(List<String> permissions) {
        AndPermission.with(this).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(this::onStorageGranted).onDenied(this::onStorageDenied).start();
    }

    /**
     * When always denied, the dialog offers the system settings page; otherwise it explains the
     * need and asks again.
     */
    private void onCameraPermissionDenied(List<String> permissions) {
        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
            new AlertDialog.Builder(this).setCancelable(false).setTitle("权限申请").setMessage(cameraPermissionTip).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AndPermission.with(TopicActivity.this).runtime().setting().onComeback(() -> {
                    }).start();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else {
            new AlertDialog.Builder(this).setCancelable(false).setTitle("权限申请").setMessage(cameraPermissionMsg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestCameraPermission();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    private void onStorageGranted(List<String> permissions) {
        takePhoto();
    }

    /**
     * When storage is always denied the settings page opens directly; otherwise a toast is shown.
     */
    private void onStorageDenied(List<String> permissions) {
        if (AndPermission.hasAlwaysDeniedPermission(this, permissions)) {
            AndPermission.with(this).runtime().setting().onComeback(() -> {
            }).start();
        } else {
            ToastTool.showToast("授权失败，无法执行该功能！");
        }
    }

    /**
     * Keeps row 0's like list holding either real users or just the blank placeholder. The
     * placeholder is removed once the list holds more than one entry, and added when the list is
     * empty.
     */
    private void updateLikePlaceholder() {
        if (!CommonUtils.isEmptyList(topicList)) {
            if (!CommonUtils.isEmptyList(topicList.get(0).getLikeList())) {
                if (topicList.get(0).getLikeList().size() > 1) {
                    UserData defaultUser = new UserData();
                    if (topicList.get(0).getLikeList().contains(defaultUser)) {
                        topicList.get(0).getLikeList().remove(defaultUser);
                    }
                }
            } else {
                if (topicList.get(0).getLikeList().size() == 0) {
                    UserData defaultUser = new UserData();
                    topicList.get(0).getLikeList().add(defaultUser);
                }
            }
        }
    }


    /**
     * 请求当前页的话题列表
     */
    public void loadTopicPage() {
        // The reply returns as request 39 or 120, where curPage and forceReload decide between
        // replace and append.
        RequestManager2.requestTopicPage(mainId, curPage, listType);
    }

    /**
     * 请求完任务详情数据之后，进行toast格式的显示
     *
     * @param taskId
     * @param taskInfoData
     */
    private void showTaskToast(int taskId, TaskInfoData taskInfoData) {
        // Does nothing when the reply or its text is missing. Tasks 45, 46 and 47 show the same
        // toast with the score; other ids show nothing.
        if (taskInfoData == null || CommonUtils.isBlank(taskInfoData.getData().getText())) {
            return;
        }
        if (taskId == 45) {
            ToastTool.showCustomViewToast(this, taskInfoData.getData().getText(), "+" + taskInfoData.getData().getScore() + "牛宝", R.layout.layout_toast_task, Gravity.CENTER);
        } else if (taskId == 46) {
            ToastTool.showCustomViewToast(this, taskInfoData.getData().getText(), "+" + taskInfoData.getData().getScore() + "牛宝", R.layout.layout_toast_task, Gravity.CENTER);
        } else if (taskId == 47) {
            ToastTool.showCustomViewToast(this, taskInfoData.getData().getText(), "+" + taskInfoData.getData().getScore() + "牛宝", R.layout.layout_toast_task, Gravity.CENTER);
        }
    }

    class MentionUser {

        private String userName;

        private String userId;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        @Override
        public boolean equals(Object obj) {
            MentionUser mentionUser = (MentionUser) obj;
            return userId != null && mentionUser.getUserId() != null && userId.equals(mentionUser.getUserId());
        }
    }

    /**
     * The mention id comes from the shared lastLoginMobile value and the name from lastLoginName.
     * A user already in the list is not added twice.
     */
    private void addMentionUser() {
        MentionUser replyUser = new MentionUser();
        replyUser.setUserId(UserSessionManager.lastLoginMobile);
        replyUser.setUserName(UserSessionManager.lastLoginName);
        boolean isHave = false;
        for (MentionUser user : mentionUsers) {
            if (user.equals(replyUser)) {
                isHave = true;
            }
        }
        if (!isHave) {
            mentionUsers.add(replyUser);
        }
    }

    /**
     * Only the first saved draft is used. Its text is shown prefixed by the 4-character marker
     * coloured red (span 0 to 4), in a single ellipsized line. The draft's image fills the current
     * draft only when that draft has none.
     */
    private void loadDraft() {
        if (DraftManager.getDrafts(draftKey) != null && DraftManager.getDrafts(draftKey).size() > 0) {
            DraftLocalData draft2 = (DraftLocalData) DraftManager.getDrafts(draftKey).get(0);
            if (draft2 != null) {
                if (!CommonUtils.isBlank(draft2.getContent())) {
                    SpannableString spannableString = new SpannableString("[草稿]" + draft2.getContent());
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    EmojiUtils.setExpressionText(this, spannableString, replyEdit.getTextSize());
                    replyEdit.setText(spannableString);
                    replyEdit.setCompoundDrawables(null, null, null, null);
                    replyEdit.setSingleLine(true);
                    replyEdit.setEllipsize(TextUtils.TruncateAt.END);
                }
                if (draft == null) {
                    draft = new DraftLocalData();
                    draft = draft2;
                } else {
                    draft.setContent(draft2.getContent());
                    if (CommonUtils.isBlank(draft.getImageUri()) && !CommonUtils.isBlank(draft2.getImageUri())) {
                        draft.setImageUri(draft2.getImageUri());
                    }
                }
            }
        }
    }

    /**
     * 清除用户的图片选择（选择过程的初始清除与删除按钮）
     */
    private void clearPicture() {
        //清除数据
        draft.setImageUri(null);
        // Also recycles the large preview bitmap, so the preview must be decoded again before it
        // is shown.
        picturePath = "";
        cameraImagePath = null;
        //清除缩略图
        picImage.setImageDrawable(null);
        delPicIcon.setVisibility(View.GONE);
        picImage.setVisibility(View.GONE);
        //文件槽及大图片记录删除
        picNumIcon.setVisibility(View.GONE);
        addPicIcon.setVisibility(View.VISIBLE);
        if (largeBitmap != null && !largeBitmap.isRecycled()) {
            largeBitmap.recycle();
        }
    }

    /**
     * Recycles bitmaps, closes the cursor, stops the polling timer and drops pending scroll
     * messages. It then resets the statistics type and marks the screen as released.
     */
    private void releaseResources() {
        prizeData = null;
        if (largeBitmap != null && !largeBitmap.isRecycled()) {
            largeBitmap.recycle();
        }
        if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
            thumbBitmap.recycle();
        }
        if (queryCursor != null) {
            queryCursor.close();
        }
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        if (scrollHandler != null) {
            scrollHandler.removeCallbacksAndMessages(null);
        }
        StatisticsManager.currentType = -1;
        released = true;
        System.gc();
    }

    /**
     * Sent through RxHttpRequest and tracked in mDisposables. A reply shows the reward toast, and
     * errors are ignored.
     */
    private void requestTaskReward(int assignId) {
        List<KeyValueData> commentPrizeData = new ArrayList<KeyValueData>();
        commentPrizeData.add(new KeyValueData("assignId", assignId));
        commentPrizeData.add(new KeyValueData("operate", 1));
        commentPrizeData.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        mDisposables.add(RxHttpRequest.requestTypedWithError(834, commentPrizeData, TaskInfoData.class, taskInfoData -> {
            showTaskToast(assignId, taskInfoData);
        }, throwable -> {
        }));
    }

    /**
     * type 1 is sent when the screen opens and 2 after a share.
     */
    private void requestTopicStat(String bbsId, int type) {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(595);
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("bbsId", bbsId));
        keyValueDatas.add(new KeyValueData("type", type));
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * Serializes the mentions, for example one entry becomes [{"userName":"a","userID":"b"}]. It
     * returns an empty string when there are none or when JSON building fails.
     */
    private String buildReplyUsersJson() {
        if (mentionUsers != null && mentionUsers.size() > 0) {
            JSONArray replyUsers = new JSONArray();
            try {
                for (MentionUser mentionUser : mentionUsers) {
                    JSONObject replyUser = new JSONObject();
                    replyUser.put("userName", mentionUser.getUserName());
                    replyUser.put("userID", mentionUser.getUserId());
                    replyUsers.put(replyUser);
                }
                return replyUsers.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Returns the share URL from the last parsed page whatever id is passed.
     */
    private String getShareUrl2(String topicId) {
        return shareUrl;
    }

}
