/*
 * Shows the signed-in user a paged list of replies to their posts and comments, and lets them
 * answer a row inline or hide and restore replies from a person, a post or a comment. Each server
 * call is queued with addRequestToRequestCache under a request ID, and its answer comes back to
 * updateViewData keyed by the same ID (606 list, 598 hide, 608 restore, 525 comment reply). Post
 * replies instead run on a background thread through FileUploader and report back through
 * sendHandler. The more and reply buttons of a row set the shared selectedItem, which the send
 * path, blackHandler and the 598/608 answers then read and update. A global layout listener
 * detects the soft keyboard and scrolls the row being answered above it.
 */
package com.talrevel.stock;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.chatroom.model.entity.EmotionInfo;
import com.talrevel.stock.data.entity.BaseDataResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LikemeData;
import com.talrevel.stock.data.entity.ReplymeData;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.face.FacePanel2;
import com.talrevel.stock.keybord.KeyboardUtil;
import com.talrevel.stock.keybord.EmotionPanelController;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.FileUploader;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.WindowResizeWorkaround;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.RoundImageView;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.ui.component.TwoItemPopup;

import java.util.ArrayList;
import java.util.List;

public class ReplymeActivity extends SystemBasicRecyclerActivity implements View.OnClickListener, TwoItemPopup.ReloadListener {

    /**
     * Page number sent as "index"; pullDownRefresh resets it to 1 and pullUpRefresh increments it,
     * and updateViewData replaces the list on page 1 but appends on any other page.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per page, sent as "size" with every list request.
     */
    private int pageSize = 20;
    /**
     * Set by blackHandler just before a confirm dialog or restore request, then read by
     * requestBlackType as the "type" parameter and by case 0 when tagging selectedItem.
     */
    private int blackType = 1;//黑名单的类型 1为此人回复，2为帖子回复，3为评论回复
    /**
     * 用于存储全部的列表对象
     */
    private List<LikemeData.LikeData> replyList = new ArrayList<>();
    /**
     * 列表数据对象
     */
    private ReplymeData replymeData;
    /**
     * Row last chosen through its more or reply button; it stays null until the first such click,
     * and sendReply checks for that before sending.
     */
    private LikemeData.LikeData selectedItem;
    /**
     * 列表适配器对象
     */
    private ReplyAdapter adapter16;
    private int selectedPosition = 0;
    /**
     * Sum of the input bar height and the hidden window height, recomputed on each keyboard change
     * and compared with the answered row's bottom edge.
     */
    private int keyboardBottom = 0;
    /**
     * Row view whose reply button was tapped last; the keyboard listener scrolls the list so that
     * this row ends above the keyboard.
     */
    private View currentItemView;

    /**
     * Guard against sending a post reply twice; sendPostReply sets it and sendHandler clears it on
     * both the success and the failure message.
     */
    private boolean sending = false;

    private String postUrl = "https://bbsapi.forum.example/api/bbspost_app.ashx";

    /**
     * Id of the person, post or comment picked in blackHandler, sent as "id" by requestBlackType
     * once the hide is confirmed.
     */
    private String targetId;
    /**
     * 主体布局
     */
    View inputLayout, personView;
    /**
     * 输入框
     */
    EditText replyEdit;
    /**
     * 表情按钮
     */
    View emojiButton;
    /**
     * 表情布局
     */
    View faceLayout;
    /**
     * 表情布局
     */
    private View faceAnchorView;
    /**
     * 表情视图
     */
    private FacePanel2 faceEmojiView;
    /**
     * Kept so the same listener object that setEvent registers with the layout watcher stays
     * reachable from the activity.
     */
    SoftKeyBoardListener softKeyBoardListener;

    /**
     * Shared by the emoji button, the view with id btnSend (held in faceLayout) and the title bar
     * talk button, which setEvent all wire to it.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.emoji_btn:
                    faceLayout.setVisibility(View.VISIBLE);
                    showFaceEmoj();
                    break;
                case R.id.btnSend:
                    //发送文本
                    if (UserSessionManager.toLoginAfterPrivacy(ReplymeActivity.this)) {
                        // A true result from the login check means the user is not ready to post,
                        // so nothing is sent and the input is left as it is.
                        return;
                    }
                    // Text that is only whitespace counts as empty and is dropped without any
                    // toast.
                    if (CommonUtils.isEmpty(replyEdit.getText().toString().trim())) {
                        return;
                    }
                    // sendReply runs before the box is cleared, which matters for comment replies:
                    // sendCommentReply reads replyEdit itself, untrimmed, while building its
                    // request; post replies use the trimmed copy passed in.
                    sendReply(replyEdit.getText().toString().trim());
                    replyEdit.getText().clear();
                    CommonUtils.hideSoftInput(ReplymeActivity.this, replyEdit);
                    hideFaceEmoj();
                    break;
                case R.id.talkBtn:
                    // Type 1 is handed to BlackListManagerActivity through the request context.
                    ActivityRequestContext context = new ActivityRequestContext();
                    context.setType(1);
                    moveNextActivity(BlackListManagerActivity.class, context);
                    break;
            }
        }
    };

    /**
     * Set on the list, so touching it closes the input bar, keyboard and emotion panel; returning
     * false lets the list still scroll and click as usual.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            faceLayout.setVisibility(View.GONE);
            inputLayout.setVisibility(View.GONE);
            CommonUtils.hideSoftInput(ReplymeActivity.this, replyEdit);
            hideFaceEmoj();
            return false;
        }
    };

    /**
     * Receives post reply results: publishShare is given this handler, and the worker's catch
     * block sends what 1 itself. The no-argument Handler binds to the looper of the thread that
     * builds the activity, so it runs on the UI thread.
     */
    Handler sendHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    msg.getData();
                    ToastTool.showToast("发送成功");
                    replyEdit.setText("");
                    sending = false;
                    break;
                case 1:
                    // The catch block sends a Message with no data, so getData() yields an empty
                    // Bundle, the lookup returns null and the generic network text is shown.
                    String errormessage = msg.getData().getString("message");
                    if (errormessage != null) {
                        ToastTool.showToast(errormessage);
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
     * Post/comment type taken from the item of the last popup message; case 0 carries no item, so
     * it reuses the value left by the 1001 or 1002 message before it.
     */
    int replyType = 1;

    /**
     * Drives hiding and restoring: 1001 (person) and 1002 (post or comment) come with the row item
     * in msg.obj, and either send a restore request at once when the row already has that hide
     * type or open a confirm dialog built with this handler. Case 0 then records the hide and
     * queues request 598.
     */
    Handler blackHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is only set on popup messages; the confirmation message (what 0) carries
            // none, so cases 1001 and 1002 depend on likeItem being present.
            LikemeData.LikeData likeItem = null;
            if (msg.obj != null)
                likeItem = (LikemeData.LikeData) msg.obj;
            if (null != likeItem) {
                replyType = likeItem.getBbsInfo().getType();
            }
            switch (msg.what) {
                case 0:
                    // The hide type is added to selectedItem before the request, so when answer
                    // 598 runs updateBlackState the item already holds it; for example with
                    // blackType 1 every row by that user is then marked too.
                    if (!selectedItem.getUserInfo().getBlackUserType().contains(blackType)) {
                        selectedItem.getUserInfo().getBlackUserType().add(blackType);
                    }
                    // The argument goes out as "blackType" and the field blackType as "type", so a
                    // person hide on a post row sends type 1 with blackType 1.
                    requestBlackType(replyType);
                    break;
                case 1001://隐藏用户的回复
                    // Type 1 already in the row's list means the person is hidden, so this click
                    // is a restore: the type is taken off selectedItem and request 608 is sent
                    // without a dialog.
                    blackType = 1;
                    targetId = likeItem.getUserInfo().getUserId();
                    for (int type : likeItem.getUserInfo().getBlackUserType()) {
                        if (1 == type) {
                            if (selectedItem.getUserInfo().getBlackUserType().contains(type)) {
                                // Casting to Integer calls remove(Object), which removes the
                                // value; remove(int) would remove whatever sits at index 1
                                // instead.
                                selectedItem.getUserInfo().getBlackUserType().remove((Integer) type);
                            }
                            requestBlackUser(likeItem, likeItem.getUserInfo().getUserId(), 1);
                            return;
                        }
                    }
                    CustomDialog customDialog = new CustomDialog(ReplymeActivity.this, true, blackHandler, true, "不再显示此人回复", "你将不再接受此人回复的任何提醒，对方对你的任何帖子、评论回复，都将不再显示在此列表中");
                    customDialog.show();
                    break;
                case 1002://隐藏帖子回复 评论回复
                    // Only type 1 is treated as a post here, matching the popup text choice; every
                    // other type hides the comment by its commentId with blackType 3.
                    if (replyType == 1) {//帖子
                        blackType = 2;
                        targetId = likeItem.getBbsInfo().getId();
                        for (int type : likeItem.getUserInfo().getBlackUserType()) {
                            if (2 == type) {
                                requestBlackUser(likeItem, likeItem.getBbsInfo().getId(), 2);
                                if (selectedItem.getUserInfo().getBlackUserType().contains(type)) {
                                    selectedItem.getUserInfo().getBlackUserType().remove((Integer) type);
                                }
                                return;
                            }
                        }
                        CustomDialog dialog = new CustomDialog(ReplymeActivity.this, true, blackHandler, true, "不再显示此帖子的回复", "你将不再接受此帖子的任何回复提醒，任何人对此帖的回复，都将不再显示在此列表中");
                        dialog.show();
                    } else {
                        targetId = likeItem.getBbsInfo().getCommentId();
                        blackType = 3;
                        for (int type : likeItem.getUserInfo().getBlackUserType()) {
                            if (3 == type) {
                                requestBlackUser(likeItem, likeItem.getBbsInfo().getCommentId(), 3);
                                if (selectedItem.getUserInfo().getBlackUserType().contains(type)) {
                                    selectedItem.getUserInfo().getBlackUserType().remove((Integer) type);
                                }
                                return;
                            }
                        }
                        CustomDialog dialog = new CustomDialog(ReplymeActivity.this, true, blackHandler, true, "不再显示此评论的回复", "你将不再接受此评论的任何回复提醒，任何人对此评论的回复，都将不再显示在此列表中");
                        dialog.show();
                    }
                    break;
            }
        }

    };

    /**
     * Handles the emoji panel: deletion works on whole bracketed emoticon codes, emoji taps insert
     * their spanned text, and emotion taps are ignored.
     */
    FacePanel2.OnFaceOperateListener faceOperateListener = new FacePanel2.OnFaceOperateListener() {
        //删除
        @Override
        public void onDeleteClick() {
            int i = replyEdit.getSelectionStart();//获取光标所在位置
            String text = replyEdit.getText().toString();
            // With the cursor at the start there is nothing before it, so nothing is deleted.
            if (i > 0) {
                // The substring is the character before the cursor, so it equals "]" when the
                // cursor sits right after a "]".
                String subText = text.substring(i - 1, i);
                // 以]结尾时整段删除最后一个表情
                if ("]".equals(subText)) {
                    // The whole emoticon is removed from the last "[" before the cursor up to it;
                    // e.g. in "ab[smile]" with the cursor at 9, characters 2 to 9 are deleted.
                    int tempI = text.lastIndexOf("[", i - 1);// 获取最后一个表情的位置
                    // When no "[" comes before the "]", lastIndexOf returns -1 and only the "]"
                    // itself is removed.
                    replyEdit.getText().delete(tempI >= 0 ? tempI : i - 1, i); // 删除最后的一个表情

                } else {
                    replyEdit.getText().delete(i - 1, i);// 删除一个文字
                }
            }
        }

        @Override
        public void onEmotionClick(EmotionInfo emotionInfo) {

        }

        @Override
        public void onEmojiClick(SpannableString spanEmojiStr) {
            // The emoji goes in at the selection start; any text that is selected stays where it
            // is.
            if (spanEmojiStr!=null){
                // 如果不为null 则插入文字中
                replyEdit.getText().insert(replyEdit.getSelectionStart(), spanEmojiStr);
            }
        }
    };

    /**
     * Queues request 598 with the chosen target and hide type; its answer reaches updateViewData,
     * which calls updateBlackState unless the code is -1. The parameter hides the field of the
     * same name.
     */
    private void requestBlackType(int replyType) {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(598);
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("type", blackType));
        keyValueDatas.add(new KeyValueData("id", targetId));
        keyValueDatas.add(new KeyValueData("blackType", replyType));
        keyValueDatas.add(new KeyValueData("category", 1));
        context.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(context);
    }

    /**
     * Repaints hide marks after answer 598. A person hide (type 1 on selectedItem) is copied to
     * every row whose user id matches, since one person can have many rows; otherwise selectedItem
     * is written back at the position of the equal item in the list.
     */
    private void updateBlackState() {
        if (null != selectedItem && selectedItem.getUserInfo().getBlackUserType().contains(1)) {
            for (LikemeData.LikeData item : replyList) {
                if (item.getUserInfo().getUserId().equals(selectedItem.getUserInfo().getUserId())) {
                    // Rows whose hide-type list is null are skipped, while selectedItem's list is
                    // read without a check.
                    if (null != item.getUserInfo().getBlackUserType() && !item.getUserInfo()
                            .getBlackUserType().contains(1)) {
                        item.getUserInfo().getBlackUserType().add(1);
                    }
                }
            }
        } else {
            if (replyList.contains(selectedItem)) {
                int index = replyList.indexOf(selectedItem);
                replyList.set(index, selectedItem);
            }
        }
        // The whole list is rebound because a person hide can change rows anywhere in it.
        adapter16.notifyDataSetChanged();
    }


    /**
     * Shows the view held in faceLayout, schedules the emotion panel to close and opens the
     * keyboard on the reply box.
     */
    private void showReplyInput() {
        faceLayout.setVisibility(View.VISIBLE);
        hideFaceEmoj();
        CommonUtils.showSoftInput(this, replyEdit);
    }

    /**
     * Queues request 608, which blackHandler sends to undo a hide; the row's post/comment type
     * goes out as "blackType", the target as "blackId" and the hide kind as "type".
     */
    private void requestBlackUser(LikemeData.LikeData likeItem, String id, int blackType) {
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(608);
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("category", 1));
        keyValueDatas.add(new KeyValueData("blackType", likeItem.getBbsInfo().getType()));
        keyValueDatas.add(new KeyValueData("blackId", id));
        keyValueDatas.add(new KeyValueData("type", blackType));
        context.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(context);
    }

    /**
     * Types 1 and 2 are answered as posts through FileUploader, and every other type as comments
     * through request 525; with no row selected the text is dropped silently.
     */
    private void sendReply(String str) {
        if (null != selectedItem) {
            if (selectedItem.getBbsInfo().getType() == 1 || selectedItem.getBbsInfo().getType() == 2) {
                sendPostReply(str);
            } else {
                sendCommentReply(str);
            }
        }
    }

    /**
     * Upload runs on a new thread so the network call stays off the UI thread; the outcome arrives
     * as what 0 or 1 on sendHandler.
     */
    private void sendPostReply(String str) {
        if (sending) {
            return;
        }
        sending = true;
        if (CommonUtils.isEmpty(str)) {
            ToastTool.showToast("内容不能为空");
            return;
        }
        final String content = str;
        ToastTool.showToast("发送中...");
        ActivityRequestContext context = new ActivityRequestContext(37);
        context.setMid(selectedItem.getBbsInfo().getId());
        context.setTitle("回复帖子");
        context.setContent(content);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUploader.publishShare(null, postUrl, UserSessionManager.getUserTokenOrDevice(),
                            "", 0, selectedItem.getBbsInfo().getId(), selectedItem.getBbsInfo().getCommentId(), "回复帖子", content, "", "", "", sendHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure from publishShare is turned into a what 1 message so the flag is
                    // cleared and the user still gets a toast.
                    Message msg1 = new Message();
                    msg1.what = 1;
                    sendHandler.sendMessage(msg1);
                }
            }
        }).start();
    }

    /**
     * Queues request 525, whose answer only shows a success toast. The row's post id is sent as
     * "commentid", and "quoteid" is added only when the row has a non-empty commentId.
     */
    private void sendCommentReply(String str) {
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("content", replyEdit.getText().toString()));
        keyValueDatas.add(new KeyValueData("commentid", selectedItem.getBbsInfo().getId()));
        if (!CommonUtils.isEmpty(selectedItem.getBbsInfo().getCommentId())) {
            keyValueDatas.add(new KeyValueData("quoteid", selectedItem.getBbsInfo().getCommentId()));
        }
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(525);
        context.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(context);
    }

    /**
     * Builds the two popup labels from the item's hide types, turning each default into its
     * restore text. Types 2 and 3 both write the second label, so the later one wins; for example
     * [1, 3] gives "恢复显示此人回复" and "恢复显示此评论的回复".
     */
    private String[] getBlackTexts(LikemeData.LikeData item, String texts1, String texts2) {
        for (int i = 0; i < item.getUserInfo().getBlackUserType().size(); i++) {
            int type = item.getUserInfo().getBlackUserType().get(i);
            if (1 == type) {
                texts1 = "恢复显示此人回复";
            } else if (2 == type) {
                //帖子回复
                texts2 = "恢复显示此帖子的回复";
            } else if (3 == type) {
                //评论回复
                texts2 = "恢复显示此评论的回复";
            }
        }
        return new String[]{texts1, texts2};
    }

    /**
     * Fills one recycled row: user header and reply text, hide icons, and one of four source
     * layouts picked by the bbs type; it also installs the click handlers that set selectedItem.
     */
    private void bindReplyItem(final ReplyViewHolder holder, final int position) {
        // Guards against a bind arriving while the list is empty, where get(position) would throw.
        if (CommonUtils.isEmptyList(replyList)) {
            return;
        }
        final LikemeData.LikeData item = replyList.get(position);
        holder.replyButton.setVisibility(View.VISIBLE);
        if (null != item) {
            if (null != item.getUserInfo()) {
                CommonUtils.loadImage(item.getUserInfo().getUserLogoUrl(), holder.userLogo, R.drawable.user_male);
                holder.userName.setText(item.getUserInfo().getUserName());
                holder.likeTime.setText(item.getUserInfo().getAddTime());
                bindLinkList(item, item.getUserInfo().getContentList(), holder.likeText);
            }
            if (null != item.getBbsInfo()) {
                // The item is stored as the tag so the shared onClick can find out which row was
                // tapped.
                holder.userLayout.setTag(item);
                holder.userLayout.setOnClickListener(this);
                holder.userLogo.setTag(item);
                holder.userLogo.setOnClickListener(this);
                int type = item.getBbsInfo().getType();

                holder.itemLayout.setTag(item);
                holder.itemLayout.setOnClickListener(this);

                // Both icons are reset before the loop because the holder is reused, and otherwise
                // an icon from a former row would stay on.
                holder.blackPersonIcon.setVisibility(View.GONE);
                holder.blackReplyIcon.setVisibility(View.GONE);
                for (int i = 0; item.getUserInfo() != null && item.getUserInfo().getBlackUserType() != null
                        && i < item.getUserInfo().getBlackUserType().size(); i++) {
                    int type1 = item.getUserInfo().getBlackUserType().get(i);
                    if (1 == type1) {
                        holder.blackPersonIcon.setVisibility(View.VISIBLE);
                    } else if (2 == type1) {
                        //帖子回复
                        holder.blackReplyIcon.setVisibility(View.VISIBLE);
                    } else if (3 == type1) {
                        //评论回复
                        holder.blackReplyIcon.setVisibility(View.VISIBLE);
                    }
                }

                // Types 1 and 3 show the source plainly, with no background, padding or margin;
                // types 2 and 4 put it in a bordered box with 10dp padding and a 12dp top margin.
                // Any other type keeps whatever layout the recycled holder last had.
                switch (type) {
                    case 1:
                        holder.likeOrigin.setVisibility(View.GONE);
                        holder.topicSourceLayout.setVisibility(View.VISIBLE);
                        holder.tradeSourceLayout.setVisibility(View.GONE);
                        holder.topicSourceLayout.setBackgroundColor(getResColor(R.color.transparent));
                        holder.topicSourceLayout.setPadding(0, 0, 0, 0);
                        // New layout params are set on every bind because an earlier type 2
                        // binding may have left a top margin on this reused view.
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params1.setMargins(0, 0, 0, 0);
                        holder.topicSourceLayout.setLayoutParams(params1);
                        holder.topicTitle.setText(item.getBbsInfo().getTitle());
                        SpannableString spannableString1 = new SpannableString(item.getBbsInfo().getContent());
                        EmojiUtils.setExpressionText(this, spannableString1, holder.topicContent.getTextSize());
                        holder.topicContent.setText(spannableString1);

                        if (!CommonUtils.isEmpty(item.getBbsInfo().getImgUrl())) {
                            holder.topicImage.setVisibility(View.VISIBLE);
                            CommonUtils.loadImage(item.getBbsInfo().getImgUrl(), holder.topicImage, R.drawable.message_like_default);
                        } else {
                            holder.topicImage.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        holder.likeOrigin.setVisibility(View.VISIBLE);
                        holder.topicSourceLayout.setVisibility(View.VISIBLE);
                        holder.tradeSourceLayout.setVisibility(View.GONE);
                        holder.topicSourceLayout.setBackgroundResource(R.drawable.shape_rect_stroke_c19_inner_c9);

                        int topicPadding = AppEnvironment.dpToPx(10.0F, this);
                        holder.topicSourceLayout.setPadding(topicPadding, topicPadding, topicPadding, topicPadding);
                        int topViewMargin = AppEnvironment.dpToPx(12.0F, this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, topViewMargin, 0, 0);
                        holder.topicSourceLayout.setLayoutParams(params);

                        holder.topicTitle.setText(item.getBbsInfo().getTitle());
                        SpannableString spannableString = new SpannableString(item.getBbsInfo().getContent());
                        EmojiUtils.setExpressionText(this, spannableString, holder.topicContent.getTextSize());
                        holder.topicContent.setText(spannableString);

                        if (!CommonUtils.isEmpty(item.getBbsInfo().getImgUrl())) {
                            holder.topicImage.setVisibility(View.VISIBLE);
                            CommonUtils.loadImage(item.getBbsInfo().getImgUrl(), holder.topicImage, R.drawable.message_like_default);
                        } else {
                            holder.topicImage.setVisibility(View.GONE);
                        }
                        bindLinkList(item, item.getBbsInfo().getLinkList(), holder.likeOrigin);
                        break;
                    case 3:
                        holder.likeOrigin.setVisibility(View.VISIBLE);
                        holder.topicSourceLayout.setVisibility(View.GONE);
                        holder.tradeSourceLayout.setVisibility(View.VISIBLE);
                        holder.tradeSourceLayout.setBackgroundColor(getResColor(R.color.transparent));
                        holder.tradeSourceLayout.setPadding(0, 0, 0, 0);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params2.setMargins(0, 0, 0, 0);
                        holder.tradeSourceLayout.setLayoutParams(params2);
                        // This second call wins, so type 3 rows end up with likeOrigin hidden
                        // despite the VISIBLE above.
                        holder.likeOrigin.setVisibility(View.GONE);
                        holder.tradeDetails.setText(item.getBbsInfo().getTitle());
                        holder.traderName.setText(item.getBbsInfo().getUserName());
                        break;
                    case 4:
                        holder.likeOrigin.setVisibility(View.VISIBLE);
                        holder.topicSourceLayout.setVisibility(View.GONE);
                        holder.tradeSourceLayout.setVisibility(View.VISIBLE);
                        holder.likeOrigin.setVisibility(View.VISIBLE);

                        holder.tradeSourceLayout.setBackgroundResource(R.drawable.shape_rect_stroke_c19_inner_c9);
                        int tradePadding = AppEnvironment.dpToPx(10.0F, this);
                        holder.tradeSourceLayout.setPadding(tradePadding, tradePadding, tradePadding, tradePadding);
                        int tradeViewMargin = AppEnvironment.dpToPx(12.0F, this);
                        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params3.setMargins(0, tradeViewMargin, 0, 0);
                        holder.tradeSourceLayout.setLayoutParams(params3);
                        bindLinkList(item, item.getBbsInfo().getLinkList(), holder.likeOrigin);
                        holder.tradeDetails.setText(item.getBbsInfo().getTitle());
                        holder.traderName.setText(item.getBbsInfo().getUserName());
                        break;
                    default:
                        break;
                }
                // The popup gets blackHandler for its choices and this activity as its reload
                // listener; selectedItem is set at click time, not at bind time, so it tracks the
                // row last opened.
                holder.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.moreButton.setTag(item);
                        String texts1 = "不再显示此人回复";
                        // Only type 1 gets the post wording; every other type is offered as a
                        // comment.
                        String texts2 = item.getBbsInfo().getType() == 1 ? "不再显示此帖子的回复" : "不再显示此评论的回复";
                        String[] texts = getBlackTexts(item, texts1, texts2);
                        texts1 = texts[0];
                        texts2 = texts[1];
                        TwoItemPopup popup = new TwoItemPopup(ReplymeActivity.this, holder.moreButton, blackHandler, ReplymeActivity.this);
                        popup.show(texts1, texts2);
                        selectedItem = item;
                    }
                });
                // Recording the row view and position lets the keyboard listener scroll this row
                // above the input bar once the keyboard opens.
                holder.replyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedPosition = position;
                        currentItemView = holder.itemView;
                        inputLayout.setVisibility(View.VISIBLE);
                        replyEdit.setHint("回复" + item.getUserInfo().getUserName());
                        replyEdit.requestFocus();
                        showReplyInput();
                        selectedItem = item;
                    }
                });
            }

        }

    }

    /**
     * Only the first entry of the link list is shown. Without links the bbs content is used when
     * it is non-empty; if both are missing the TextView keeps its previous text.
     */
    private void bindLinkList(LikemeData.LikeData item, List<TopicContentData> linkList, TextView cont) {
        if (!CommonUtils.isEmptyList(linkList)) {
            TopicContentData topicContentData = linkList.get(0);
            // The stock list is set back onto the same entry before binding.
            topicContentData.setStockList(topicContentData.getStockList());
            TopicHelper.bindTopicText(this, cont, topicContentData);
        } else if (!CommonUtils.isEmpty(item.getBbsInfo().getContent())) {
            cont.setText(item.getBbsInfo().getContent());
        }
    }


    /**
     * Reads the activity's replyList on every call, so it follows updateViewData swapping in a new
     * list object without being told of the new reference.
     */
    private class ReplyAdapter extends RecyclerListBaseAdapter<Object> {

        private LayoutInflater inflater;

        public ReplyAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            return CommonUtils.isEmptyList(replyList) ? 0 : replyList.size();
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ReplyViewHolder itemHolder = (ReplyViewHolder) viewHolder;
            bindReplyItem(itemHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated with attachToRoot false, as RecyclerView adds the row to the parent itself.
            return new ReplyViewHolder(inflater.inflate(R.layout.likeme, viewGroup, false));
        }

    }

    /**
     * Looks up every child view once when the row is created, so binding never repeats the
     * lookups.
     */
    class ReplyViewHolder extends RecyclerView.ViewHolder {
        RoundImageView userLogo;
        TextView userName;
        TextView likeTime;
        ImageView moreButton;
        TextView likeText;
        TextView likeOrigin;
        RelativeLayout topicSourceLayout;
        TextView topicTitle;
        TextView topicContent;
        ImageView topicImage;
        RelativeLayout tradeSourceLayout;
        TextView tradeDetails;
        TextView traderName;
        RelativeLayout userLayout;
        LinearLayout itemLayout;
        TextView replyButton;
        ImageView blackPersonIcon;
        ImageView blackReplyIcon;

        public ReplyViewHolder(View itemView) {
            super(itemView);
            bindViews(this, itemView);
        }

        private void bindViews(ReplyViewHolder holder, View convertView) {
            holder.userLogo = convertView.findViewById(R.id.iv_likeme);
            holder.userName = convertView.findViewById(R.id.tv_username);
            holder.likeTime = convertView.findViewById(R.id.tv_like_time);
            holder.moreButton = convertView.findViewById(R.id.button1);
            holder.likeText = convertView.findViewById(R.id.tv_like_text);
            holder.likeOrigin = convertView.findViewById(R.id.tv_like_origin);
            holder.topicSourceLayout = convertView.findViewById(R.id.rl_topic_source);
            holder.topicTitle = convertView.findViewById(R.id.tv_topic_title);
            holder.topicContent = convertView.findViewById(R.id.tv_topic_content);
            holder.topicImage = convertView.findViewById(R.id.iv_topic);
            holder.tradeSourceLayout = convertView.findViewById(R.id.rl_trade_source);
            holder.tradeDetails = convertView.findViewById(R.id.tv_trade_details);
            holder.traderName = convertView.findViewById(R.id.tv_trader);
            holder.userLayout = convertView.findViewById(R.id.ll_user);
            holder.itemLayout = convertView.findViewById(R.id.itemLayout);
            holder.replyButton = convertView.findViewById(R.id.tv_reply);
            holder.blackPersonIcon = convertView.findViewById(R.id.iv_black_person);
            holder.blackReplyIcon = convertView.findViewById(R.id.iv_black_reply);
        }

    }

    /**
     * Handles rows through the tags set in bindReplyItem. A tap on the item body opens the topic
     * for types 1 and 2 or the stock page for types 3 and 4, and does nothing for any other type.
     * A tap on the avatar or name opens the poster's page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.itemLayout:
                LikemeData.LikeData item = (LikemeData.LikeData) v.getTag();
                int type = item.getBbsInfo().getType();
                switch (type) {
                    case 1:
                    case 2:
                        RequestManager2.openTopicWithLevel(item.getBbsInfo().getId(), item.getBbsInfo()
                                .getCommentId(), true, 1);
                        break;
                    case 3:
                    case 4:
                        RequestManager2.openStockByType(54, item.getBbsInfo().getListid(), 0, "", "", "", "", "", true);
                        break;
                }
                break;
            case R.id.iv_likeme:
            case R.id.ll_user:
                LikemeData.LikeData userInfo = (LikemeData.LikeData) v.getTag();
                if (null != userInfo.getUserInfo()) {
                    RequestManager2.openPersonPageOrLive(50, userInfo.getUserInfo().getUserId(), userInfo.getUserInfo().getUserName(), true);
                }
                break;
        }
    }

    /**
     * initView must run before setEvent, which attaches listeners to the views it finds;
     * refreshData comes last so the adapter exists before any answer calls notifyDataSetChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        // Helper applied to the window before any layout work; the soft keyboard measurement in
        // setEvent depends on how the window resizes.
        WindowResizeWorkaround.assistActivity(this);

        initView();
        initData();
        setEvent();

        refreshData();
    }

    private void initData() {
        titleNameView.setText("回复我的");
        talkBtn.setVisibility(View.VISIBLE);
        talkText.setText("管理");
        talkText.setTextColor(getResColor(R.color.C1));
        // adapter16 holds the data binding and is wrapped in the list view's own adapter, which is
        // stored in the inherited adapter field.
        adapter16 = new ReplyAdapter(ReplymeActivity.this);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setBackgroundColor(getResColor(R.color.color_white));
        adapter = new LRecyclerViewAdapter(adapter16);
        // Row taps go through the per-view listeners in onClick, so the base class item click is
        // switched off and itemClick is left empty.
        enableItemClick(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setOnTouchListener(touchListener);
    }

    /**
     * Must run before setEvent and before any row is bound, since both use these views.
     */
    private void initView() {
        inputLayout = findViewById(R.id.inputLayout);
        personView = findViewById(R.id.person_select_view);
        replyEdit = findViewById(R.id.replyEdit);
        emojiButton = findViewById(R.id.emoji_btn);
        faceLayout = findViewById(R.id.btnSend);
        faceAnchorView = findViewById(R.id.anchorView);
    }

    private void setEvent() {
        addOnSoftKeyBoardVisibleListener(this, softKeyBoardListener = new SoftKeyBoardListener() {
            @Override
            public void onSoftKeyBoardVisible(boolean visible, int windowBottom) {
                // Example: an input bar of 120 px and 800 px hidden by the keyboard give 920; a
                // row whose bottom is at 1100 is scrolled up by 180. The 100 px floor keeps small
                // changes, such as the keyboard closing, from scrolling.
                keyboardBottom = inputLayout.getHeight() + windowBottom;
                if (currentItemView != null && windowBottom > 100 && currentItemView.getBottom() > keyboardBottom) {
                    recyclerView.smoothScrollBy(0, currentItemView.getBottom() - keyboardBottom);
                }
            }
        });
        replyEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger lift opens the input, and returning false still lets the
                // EditText place the cursor and take focus.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    showReplyInput();
                }
                return false;
            }
        });
        emojiButton.setOnClickListener(clickListener);
        faceLayout.setOnClickListener(clickListener);
        talkBtn.setOnClickListener(clickListener);
    }

    /**
     * 显示表情符
     */
    private void showFaceEmoj() {
        // The panel is built once and reused, with the delete and emoji listener attached when it
        // is created.
        if (faceEmojiView == null) {
            faceEmojiView = new FacePanel2(ReplymeActivity.this, faceAnchorView);
            faceEmojiView.setFaceOpreateListener(faceOperateListener);//emoji表情监听器
        }
        // Works as a toggle: if the emotion panel is open the keyboard comes back and the panel
        // closes, otherwise the panel opens.
        if (EmotionPanelController.create(ReplymeActivity.this, faceAnchorView).isShowing()) {
            KeyboardUtil.showKeyboard(getCurrentFocus());
            EmotionPanelController.create(ReplymeActivity.this, faceAnchorView).hide();
        } else {
            EmotionPanelController.create(ReplymeActivity.this, faceAnchorView).show();
        }
    }

    /**
     * 隐藏表情符
     */
    private void hideFaceEmoj() {
        // The hide runs 100 ms later, which gives a keyboard show or hide started in the same step
        // time to settle first.
        faceAnchorView.postDelayed(EmotionPanelController.create(ReplymeActivity.this, faceAnchorView).hideRunnable,
                100);
    }

    /**
     * Last keyboard state seen, so the listener is called only when the state flips.
     */
    boolean keyboardVisible = false;

    /**
     * Treats the keyboard as open when less than 80% of the window is visible. Example: a 2000 px
     * window with 1400 px visible gives 0.7, so it counts as open and 600 is passed as the hidden
     * height.
     */
    public void addOnSoftKeyBoardVisibleListener(Activity activity, final SoftKeyBoardListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.bottom - rect.top;
                int totalHeight = decorView.getHeight();
                int goneHeight = totalHeight - visibleHeight;
                boolean visible = ((double) visibleHeight / totalHeight) < 0.8;
                if (visible != keyboardVisible) {
                    listener.onSoftKeyBoardVisible(visible, goneHeight);
                }
                keyboardVisible = visible;
            }
        });
    }

    public interface SoftKeyBoardListener {
        void onSoftKeyBoardVisible(boolean visible, int windowBottom);
    }

    /**
     * Queues list request 606 for the current pageIndex; the answer is handled in updateViewData.
     */
    @Override
    protected void refreshData() {
        //获取新的回复我的数据
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(606);
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("index", pageIndex));
        keyValueDatas.add(new KeyValueData("size", pageSize));
        context.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(context);
    }

    @Override
    protected void updateViewData(final int requestID, String responseStr) {
        super.updateViewData(requestID, responseStr);
        switch (requestID) {
            case 606:
                replymeData = CommonResolver.fromJson4(responseStr, ReplymeData.class);
                if (replymeData != null) {
                    // Page 1 replaces the list with the server's list, or with an empty one if the
                    // server sent none; an empty first page marks the end so the list stops asking
                    // for more.
                    if (pageIndex == 1) {
                        if (replyList != null) {
                            replyList.clear();
                        }
                        replyList = replymeData.getBbsReplyList() != null ? replymeData.getBbsReplyList() : new ArrayList<LikemeData.LikeData>();
                        if (CommonUtils.isEmptyList(replymeData.getBbsReplyList())) {
                            setEnd();
                        } else {
                            setStart();
                        }
                    } else {
                        // A later page is appended only when it has rows; an empty page marks the
                        // end instead.
                        if (CommonUtils.isEmptyList(replymeData.getBbsReplyList())) {
                            setEnd();
                        } else {
                            setList();
                            replyList.addAll(replymeData.getBbsReplyList());
                        }
                    }
                    adapter16.notifyDataSetChanged();
                }
                break;
            case 598:
                BaseDataResponse responseDataType = CommonResolver.fromJson4(responseStr, BaseDataResponse.class);
                if (null != responseDataType) {
                    ToastTool.showToast(responseDataType.getMessage());
                    // A code of -1 counts as failure, so the toast shows but no hide mark changes.
                    if (responseDataType.getCode() != -1) {
                        updateBlackState();
                    }
                }
                break;
            case 525:
                ToastTool.showToast("发送成功");
                break;
            case 608:
                BaseDataResponse dataResponse = CommonResolver.fromJson4(responseStr, BaseDataResponse.class);
                if (null == dataResponse) {
                    break;
                }
                ToastTool.showToast(dataResponse.getMessage());
                if (dataResponse.getCode() != -1) {
                    // Applies the restore to every row by the selected user: when selectedItem no
                    // longer has type 1 but a row still does, 1 is removed from that row;
                    // otherwise selectedItem is written back at its position in the list.
                    for (LikemeData.LikeData item : replyList) {
                        if (item.getUserInfo().getUserId().equals(selectedItem.getUserInfo().getUserId())) {
                            if (null != item.getUserInfo().getBlackUserType() && !selectedItem.getUserInfo()
                                    .getBlackUserType().contains(1) &&

                                    item.getUserInfo().getBlackUserType().contains(1)) {
                                item.getUserInfo().getBlackUserType().remove(Integer.valueOf(1));
                            } else {
                                if (replyList.contains(selectedItem)) {
                                    int index = replyList.indexOf(selectedItem);
                                    replyList.set(index, selectedItem);
                                }
                            }

                        }
                    }
                    adapter16.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void pullDownRefresh() {
        // Back to the first page, so the answer replaces the list instead of appending to it.
        pageIndex = 1;
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // Moves to the next page, so the answer is appended to the list.
        pageIndex++;
        refreshData();
    }

    /**
     * Left empty because enableItemClick(false) turns off the base class row clicks.
     */
    @Override
    protected void itemClick(int position) {
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.replyme);
    }

    /**
     * Scrolls the list by the given distance, then reopens the popup at the same anchor after 200
     * ms so the scroll can finish first. The labels are rebuilt from the item's current hide types
     * in the same way as the more button does.
     */
    @Override
    public void reload(int scrollDistance, final View anchorView, final LikemeData.LikeData item) {
        this.recyclerView.smoothScrollBy(0, scrollDistance);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TwoItemPopup popup = new TwoItemPopup(ReplymeActivity.this, anchorView, blackHandler, ReplymeActivity.this);
                String texts1 = "不再显示此人回复";
                String texts2 = item.getBbsInfo().getType() == 1 ? "不再显示此帖子的回复" : "不再显示此评论的回复";
                String[] texts = getBlackTexts(item, texts1, texts2);
                texts1 = texts[0];
                texts2 = texts[1];
                popup.show(texts1, texts2);
            }
        }, 200);

    }
}
