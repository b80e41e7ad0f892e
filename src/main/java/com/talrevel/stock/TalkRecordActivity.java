/*
 * Runs a one-to-one chat screen built around a single messages list that MessageAdapter renders as
 * text, image or order rows. Requests go out through addRequestToRequestCache or RequestManager2,
 * and updateViewData routes the replies by id: 59 replaces the list with history, 60 handles a
 * sent text or order, and 275 completes a deletion. Picked images are prepared on a worker thread
 * and posted to sendHandler as what 3, which adds a pending row and starts the upload; the
 * uploader's what 0 or 1 then marks that row sent or failed. Incoming messages arrive through the
 * NIM receive observer and the new_message broadcast, both registered in onCreate after the
 * adapter exists and released in onDestroy.
 */
package com.talrevel.stock;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.chatroom.model.entity.EmotionInfo;
import com.talrevel.stock.chatroom.ui.dialog.WechatCopyDialog;
import com.talrevel.stock.data.entity.AssistantInfo;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.MessageData;
import com.talrevel.stock.data.entity.MessageOrderData;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TopicStockData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TopicStockNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.MessageParser;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.face.FacePanel2;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.keybord.EmotionPanelController;
import com.talrevel.stock.keybord.KeyboardUtil;
import com.talrevel.stock.tool.BitmapUtils2;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.FileUploader;
import com.talrevel.stock.tool.ImageUtil2;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.WindowResizeWorkaround;
import com.talrevel.stock.topic.NewTopicActivity;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.RoundRectImageView;
import com.talrevel.stock.ui.component.TimedLinkMovementMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yanzhenjie.permission.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * app消息聊天详情类
 */
public class TalkRecordActivity extends SystemBasicShareActivity {

    /**
     * Request code for the image selector; onActivityResult acts only on results that carry this
     * code together with RESULT_OK.
     */
    private static final int requestPickImage = 2;
    /**
     * Request code for the storage permission; onRequestPermissionsResult reopens the picker when
     * a result with this code comes back granted.
     */
    protected static final int requestPermission = 101;
    /**
     * Paths from the last picker round. They are handed back to the selector as its preselection,
     * and each one is processed and uploaded in onActivityResult.
     */
    private ArrayList<String> selectedImages;
    private RelativeLayout msgLayout;
    private View inputBar;
    private Button sendButton;
    private ImageView faceButton, imageButton;
    private View faceLayout;
    private FacePanel2 faceKeyboard;
    private EditText inputEditText;
    private ListView msgListView;
    /**
     * Backing list of MessageAdapter. setMsgList replaces this reference with the parsed history
     * list, so code must always read the field rather than keep an earlier list.
     */
    private List<MessageData> messages = new ArrayList<>();
    private MessageAdapter adapter;
    /**
     * Text captured when send is tapped; addTextMessage copies it into the returned message once
     * request 60 succeeds.
     */
    private String inputText;
    /**
     * Partner id. It comes from initRequest in initData, or from the userid extra in refreshData
     * when there is none. It is the sender filter for live messages and the target for sends and
     * uploads.
     */
    private String relationId;
    private String relationName;
    private MessageReceiver receiver;
    /**
     * Parsed from the notifactionId extra; it stays -1 when the extra is absent.
     */
    private int notifyId = -1;
    private String name = "";
    private String userId = "";
    private int from = 0;
    /**
     * Position picked for deletion while request 275 is in flight. updateViewData removes that
     * position when the reply arrives and resets this to -1.
     */
    private int pendingDeleteIndex = -1;
    /**
     * Image messages still uploading. After a history reload they are appended again so pending
     * rows survive the list replacement. An upload success removes them.
     */
    private List<MessageData> pendingMessages = new ArrayList<>();
    /**
     * Blocks a second send while request 60 is outstanding; handleSendResult clears it.
     */
    private boolean sending = false;
    /**
     * Path and upload id of the image being resent. They are stored when the retry icon is tapped,
     * because resendHandler receives only the dialog result.
     */
    private String sdPath;
    private String uploadId;
    private int pageNo = 0;
    /**
     * Public static id of the conversation on screen, so it can be read from outside this
     * activity. initData sets it and onDestroy clears it.
     */
    public static String localRelationId;
    /**
     * Reset by onResume, goBack and hideFaceEmoj. While it is true, goBack swallows one back
     * press.
     */
    private boolean faceShowing;

    private boolean isFree;
    private String initUserId;
    // 订单号
    private String orderNo = "";
    /**
     * Lets markOrderSent flag an order only on its first run.
     */
    private boolean orderSent = false;// 是否已经展示了订单

    private View assistantLayout;
    private View phoneButton;
    private View weChatButton;

    /**
     * Filled from the tel field of the history reply; the title phone button shows a toast while
     * it is empty.
     */
    private String servicePhone;
    private ImageButton titlePhoneButton;
    private View titleWeChatButton;

    /**
     * Removes the newest sent order message whose order id equals orderNo. The scan runs from the
     * end and stops at the first match. An empty list or no match changes nothing.
     */
    private void removeOrderMessage() {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            MessageData messageData = messages.get(i);
            MessageOrderData orderData = messageData.getOrderData();
            if (orderData != null && !TextUtils.isEmpty(orderData.getOrderid()) && orderData.isSend() && TextUtils.equals(orderData.getOrderid(), orderNo)) {
                messages.remove(i);
                return;
            }
        }
    }

    /**
     * Turns one content segment into styled text. Each TopicStockData marks the range from its
     * index to index plus length with a TopicStockSpan, and emoji codes are then converted at the
     * given text size.
     */
    private SpannableString buildTopicSpannable(final TopicContentData topicContentData, int type, float textSize) {

        // One click handler shared by every span. The span first puts its TopicStockData on the
        // clicked view's tag, and the data's type picks the target: 1 a web page, 2 a user page, 3
        // a ranking list, 0 a stock or fund page, 4 a topic page, 5 a dispatch through
        // TopicStockNavigator. Any other type does nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    TopicStockData data = (TopicStockData) v.getTag();
                    int subType = data.getType();
                    // 内链
                    if (subType == 1) {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(-1);
                        requestContext.setTitle(data.getText());
                        requestContext.setUrl(data.getUrl());
                        requestContext.setType(data.getTokenType());
                        moveNextActivity(WebActivity.class, requestContext);
                    } else if (subType == 2) {// 用户
                        RequestManager2.openPersonPageOrLive(50, data.getUserId(), data.getUserName(), true);
                    } else if (subType == 3) {// 榜单
                        // The plate type selects the request id: 1 gives 4, 2 gives 135, and any
                        // other value gives -1.
                        ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithPaging(
                                data.getPlateType() == 1 ? 4 : data.getPlateType() == 2 ? 135 : -1, data.getPlateID(), 0, 45, 1, 15);
                        requestContext.setMainTitleName(data.getPlateName());
                        requestContext.setRankingIndex(1);
                        moveNextActivity(StockRankingActivity.class, requestContext);
                    } else if (subType == 0) {// 股票
                        // 获得code和名称
                        String code = data.getStockCode();
                        String name = data.getStockName();
                        String innercode = data.getInnerCode();
                        String market = data.getStockMarket();
                        // The market string is turned into a numeric market id before the fund or
                        // stock page is opened.
                        int marketID = MarketTypeUtil.getMarketId(market);
                        RequestManager2.openFundOrStock(marketID, innercode, code, name, market);
                    } else if (subType == 4) {// 话题
                        // 话题点击事件
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(120);
                        requestContext.setMid(data.getMainID() + "");
                        requestContext.setTopicId(data.getId() + "");
                        requestContext.setType(0);
                        requestContext.setContent(topicContentData.getText());
                        requestContext.setIndex(1);
                        requestContext.setSize(20);
                        moveNextActivity(NewTopicActivity.class, requestContext);
                    } else if (subType == 5) {
                        TopicStockNavigator.setSource(2);
                        TopicStockNavigator.dispatchTopicStock(data, TalkRecordActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        SpannableString contentBuilder = new SpannableString(topicContentData.getText());
        try {
            List<TopicStockData> stockList = topicContentData.getStockList();
            for (int i = 0; i < stockList.size(); i++) {
                TopicStockData stockData = stockList.get(i);
                TopicStockSpan clickableSpanStock = new TopicStockSpan(listener, stockData);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the link. An
                // index or length beyond the text throws here; the catch then returns the text
                // with only the spans set so far and without emoji conversion.
                contentBuilder.setSpan(clickableSpanStock, stockData.getIndex(), stockData.getIndex() + stockData.getLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            EmojiUtils.setExpressionText(this, contentBuilder, textSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentBuilder;
    }

    /**
     * 初始化广播
     */
    private void registerReceivers() {
        // Listens for new_message, which reloads history, and preview, which opens an image
        // viewer. From API 33 the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("new_message");
        filter.addAction("preview");
        receiver = new MessageReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        // 注册云信消息接收监听
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
    }

    /**
     * Reads the launch extras, which identify the partner when there is no initRequest.
     * notifactionId arrives as a string and must parse as an int, or parseInt throws during
     * onCreate. A non-empty name is copied into relationName.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        userId = intent.getStringExtra("userid");
        from = intent.getIntExtra("from", 0);
        String notifactionId = intent.getStringExtra("notifactionId");
        if (notifactionId != null) {
            notifyId = Integer.parseInt(notifactionId);
        }
        if (name != null && !name.equals("")) {
            syncRelationName();
        }
    }

    /**
     * 发送接口处理
     *
     * @param responseText 接口返回内容
     */
    private void handleSendResult(String responseText) {
        // Cleared first so the send button works again even when the reply cannot be parsed or is
        // rejected.
        sending = false;
        MessageData msgData = MessageParser.parseMessageResult(responseText);
        if (msgData == null) {
            return;
        }
        // Only a result of "1" counts as success. Otherwise the server's info text is shown if
        // there is any, and nothing is added.
        if (msgData.getResult() == null || !"1".equals(msgData.getResult())) {
            if (!CommonUtils.isEmpty(msgData.getInfo())) {
                ToastTool.showToast(msgData.getInfo());
            }
            return;
        }

        // A reply carrying an order id becomes an order card; any other success echoes the typed
        // text.
        if (msgData.getOrderData() != null && !TextUtils.isEmpty(msgData.getOrderData().getOrderid())) {
            addOrderMessage(msgData);
        } else {
            addTextMessage(msgData);
        }

    }

    /**
     * 添加消息，订单类
     *
     * @param msgData 消息数据
     */
    private void addOrderMessage(MessageData msgData) {
        // Removing the older sent card first keeps one card per order. showAnim makes getView play
        // the enter animation once for the new row.
        removeOrderMessage();
        msgData.getOrderData().setShowAnim(true);
        addMsg(msgData);
    }

    /**
     * 添加消息，文字
     *
     * @param msgData 消息数据
     */
    private void addTextMessage(MessageData msgData) {
        // Clears the input, then marks the message as the user's own (msgType 0). It sets the
        // content to inputText from send time, replacing whatever content was parsed from the
        // reply.
        inputEditText.getText().clear();
        msgData.setMsgType("0");
        msgData.setMsgContent(inputText);
        addMsg(msgData);
    }

    /**
     * Registered with the NIM receive observer in registerReceivers and removed in onDestroy; it
     * hands each batch to onIMMessages.
     */
    Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            onIMMessages(imMessages);
        }
    };

    /**
     * Parses each IM message body as JSON into a MessageData. Only messages from the current
     * partner are added, marked incoming (msgType 1), and scrolled into view. A message that fails
     * to parse, or comes from anyone else, is skipped without stopping the rest of the batch.
     */
    private void onIMMessages(List<IMMessage> messageList) {
        for (int i = 0; i < messageList.size(); i++) {
            try {
                IMMessage imMessage = messageList.get(i);

                String extra = imMessage.getContent();
                JSONObject jsonObject = new JSONObject(extra);
                MessageData msgData = MessageParser.parseMessage(jsonObject);

                String sender = imMessage.getFromAccount();
                if (sender.equals(relationId)) {
                    msgData.setMsgType("1");
                    messages.add(msgData);
                    adapter.notifyDataSetChanged();
                    msgListView.setSelection(msgListView.getBottom());
                } else if (sender.equals(UserSessionManager.getUserId())) {
                    continue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开多图选择器
     */
    private void openImagePicker() {
        // READ_EXTERNAL_STORAGE does not exist before API 16, so the check is skipped there.
        // Otherwise the picker opens only once the permission is granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            MultiImageSelector selector = MultiImageSelector.create();
            selector.showCamera(true);
            // The picker allows up to nine images, shows a camera tile, allows multiple selection
            // and preselects the previous picks. Its result returns under requestPickImage.
            selector.count(9);
            selector.multi();
            selector.origin(selectedImages);
            selector.start(this, requestPickImage);
        } else {// 没有相应权限，需要请求权限
            requestPermissionWithRationale(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale), requestPermission);
        }
    }

    /**
     * 请求相关权限，权限拒绝后会提醒用户，重复给出理由
     *
     * @param permission 权限信息
     * @param rationale  该权限的说明
     * @param requestCode 请求码
     */
    private void requestPermissionWithRationale(final String permission, final String rationale, final int requestCode) {
        // If the user has refused before, a dialog explains why first, and only its OK button asks
        // again; cancel leaves the permission ungranted. Otherwise the system prompt is shown at
        // once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(TalkRecordActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create()
                    .show();
        } else { // 权限没有授权
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Long press on a list row. Image rows and sent order cards are ignored; returning true
     * consumes the press. Other rows offer delete, which queues request 275 with the message id
     * and stores the position for updateViewData, or copy, which copies the message content to the
     * clipboard.
     */
    private AdapterView.OnItemLongClickListener messageLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int position, long l) {
            MessageData msgData = messages.get(position);
            if (msgData != null) {
                if ("1".equals(msgData.getIsImg())) {
                    return true;
                }
                MessageOrderData orderData = msgData.getOrderData();
                if (orderData != null && orderData.isSend()) {
                    return true;
                }
            }
            new AlertDialog.Builder(TalkRecordActivity.this).setItems(new String[]{"删除", "复制"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {// 删除
                        if (messages != null && messages.size() > 0) {
                            ActivityRequestContext requestContext = new ActivityRequestContext();
                            requestContext.setRequestID(275);
                            requestContext.setRelationId(messages.get(position).getMsgId());
                            addRequestToRequestCache(requestContext);
                            pendingDeleteIndex = position;
                            dialog.dismiss();
                        }

                    } else if (which == 1) {// 复制
                        CommonUtils.copyText(messages.get(position).getMsgContent(), TalkRecordActivity.this);
                        ToastTool.showToast("复制成功");
                        dialog.dismiss();
                    }
                }
            }).show();
            return true;
        }
    };

    /**
     * Long press on an image bubble. A message that finished uploading (progress -1, state 0) is
     * deleted on the server through request 275. A pending or failed upload exists only locally,
     * so it is just removed from the list. Returning false leaves the press unconsumed.
     */
    View.OnLongClickListener bubbleLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(final View view) {
            new AlertDialog.Builder(TalkRecordActivity.this).setItems(new String[]{"删除", "取消"}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {// 删除
                        MessageData data = (MessageData) view.getTag();
                        if (data == null) {
                            dialog.dismiss();
                            return;
                        }
                        // 已发送成功的消息请求服务端删除，其余直接从列表移除
                        if (data.getSendingProgress() == -1 && data.getUploadState() == 0) {
                            // Every row with a matching id queues a request, and
                            // pendingDeleteIndex ends up as the last matching position.
                            for (int i = 0; i < messages.size(); i++) {
                                if (messages.get(i).equalsId(data)) {
                                    ActivityRequestContext requestContext = new ActivityRequestContext();
                                    requestContext.setRequestID(275);
                                    requestContext.setRelationId(messages.get(i).getMsgId());
                                    addRequestToRequestCache(requestContext);
                                    pendingDeleteIndex = i;
                                }
                            }
                        } else {
                            messages.remove(data);
                            adapter.notifyDataSetChanged();
                        }
                        dialog.dismiss();
                    } else if (which == 1) {// 取消
                        dialog.dismiss();
                    }
                }
            }).show();
            return false;
        }
    };

    /**
     * One handler for all clickable views, dispatched by view id. Row views carry their
     * MessageData in the tag, and this handler reads it for the own avatar, the image bubbles and
     * the retry icon.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.sendBtn) {
                // The untrimmed text is kept in inputText for the echo, while request 60 sends the
                // trimmed text. An empty input or a send already in flight does nothing.
                inputText = inputEditText.getText().toString();
                if (CommonUtils.isEmpty(inputText)) {
                    return;
                }
                if (sending) {
                    return;
                }
                sending = true;
                RequestManager2.requestRelationContent60(relationId, relationName, inputText.trim());
            } else if (id == R.id.othersImg) {
                // With an initRequest the partner is relationId and relationName; without one, the
                // userid and name extras identify the partner.
                if (initRequest != null) {
                    if (!CommonUtils.isEmpty(relationId)) {
                        RequestManager2.openPersonPageOrLive(50, relationId, relationName, true);
                    }
                } else {
                    if (!CommonUtils.isEmpty(userId)) {
                        RequestManager2.openPersonPageOrLive(50, userId, name, true);
                    }
                }
            } else if (id == R.id.meImg) {
                MessageData data = (MessageData) v.getTag();
                RequestManager2.openPersonPageOrLive(50, UserSessionManager.getUserId(), data.getUserName(), true);
            } else if (id == R.id.btn_face) {
                showFaceEmoj();
            } else if (id == R.id.editText_input) {
                // Tapping the input hides the emoji panel after 500 ms and shows the soft
                // keyboard. After 100 ms it scrolls to the bottom so the latest message stays
                // visible above the keyboard.
                KeyboardUtil.setKeyboardVisible(true);
                if (EmotionPanelController.get(TalkRecordActivity.this, faceLayout).isShowing()) {
                    faceLayout.postDelayed(EmotionPanelController.get(TalkRecordActivity.this, faceLayout).hideRunnable, 500);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEditText, 2);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        msgListView.setSelection(msgListView.getBottom());
                    }
                }, 100);
            } else if (id == R.id.imgBtn) {
                openImagePicker();
            } else if (id == R.id.iv_bubble_left || id == R.id.iv_bubble_right) {
                MessageData msgData = (MessageData) v.getTag();
                CommonUtils.previewImages(0, new String[]{msgData.getMsgContent()}, TalkRecordActivity.this);
            } else if (id == R.id.iv_send_failure) {//点击图片上张警告 重发
                MessageData data = (MessageData) v.getTag();
                if (data != null) {
                    sdPath = data.getSdPath();
                    uploadId = data.getUploadId();
                    data.setSendingProgress(0);
                    data.setUploadState(0);
                    for (MessageData m : messages) {
                        if (m.equals(data)) {
                            m.setSendingProgress(0);
                            m.setUploadState(0);
                        }
                    }
                    new CustomDialog(TalkRecordActivity.this, 0, resendHandler,
                            true, "", "是否重发该消息").show();
                }
            }
        }
    };

    FacePanel2.OnFaceOperateListener faceOperateListener = new FacePanel2.OnFaceOperateListener() {
        @Override
        public void onDeleteClick() {
            // Deletes backwards from the cursor. If the character before it is ']' and a '['
            // appears earlier, the whole bracketed code goes at once; otherwise one character is
            // removed. For "ab[smile]" with the cursor at 9, lastIndexOf finds '[' at 2, so range
            // 2 to 9 is deleted. A cursor at 0 deletes nothing.
            int selection = inputEditText.getSelectionStart();
            String text = inputEditText.getText().toString();
            if (selection > 0) {
                String text2 = text.substring(selection - 1, selection);
                int start = text.lastIndexOf("[", selection - 1);
                if ("]".equals(text2) && start >= 0) {
                    inputEditText.getText().delete(start,
                            selection);
                    return;
                }
                inputEditText.getText().delete(selection - 1,
                        selection);
            }
        }

        @Override
        public void onFaceSelected(SpannableString spanEmojiStr) {
            if (spanEmojiStr != null) {
                inputEditText.append(spanEmojiStr);
            }
        }

        @Override
        public void onEmotionSelected(EmotionInfo emotionInfo) {
        }
    };

    /**
     * Receives the resend dialog's result. what 0 is the confirm choice: it redraws the reset row
     * and uploads the stored sdPath and uploadId again.
     */
    Handler resendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://确定重发
                    adapter.notifyDataSetChanged();
                    uploadChatMessage(sdPath, uploadId);
                    break;

            }
        }
    };

    /**
     * Runs the upload off the main thread. The form carries the session token, the partner id, the
     * app version and the app type. FileUploader reports back to sendHandler with the given
     * uploadId.
     */
    private void uploadChatMessage(final String sdPath, final String uploadId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<KeyValueData> keyValueDatas = new ArrayList<KeyValueData>();
                keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
                keyValueDatas.add(new KeyValueData("relationid", relationId));
                keyValueDatas.add(new KeyValueData("version", AppEnvironment.versionName));
                keyValueDatas.add(new KeyValueData("packtype", AppEnvironment.appType));
                FileUploader.uploadWithParams(sdPath, "https://smsg.stocks.example/api/addchatmessage.ashx", keyValueDatas, sendHandler, uploadId);
            }
        }).start();
    }

    /**
     * Main-thread handler for image sending. what 3 adds a pending row for a newly prepared image
     * and starts its upload. what 0 means the upload succeeded and what 1 that it failed; both
     * find the row with MessageData.equals against the message FileUploader returns.
     */
    private Handler sendHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                //其他情况
                case 0:
                    // On success the row takes the server's avatar, content and id, leaves the
                    // pending list, and shows as sent (progress -1, state 0). The local file is
                    // deleted only when its path contains ngwimage_.
                    MessageData msgData = (MessageData) msg.obj;
                    if (msgData != null) {
                        for (MessageData md : messages) {
                            if (msgData.equals(md)) {
                                boolean isPendingMsg = false;
                                for (MessageData pendingMsgData : pendingMessages) {
                                    if (pendingMsgData.equals(msgData)) {
                                        isPendingMsg = true;
                                    }
                                }
                                if (isPendingMsg) {
                                    pendingMessages.remove(md);
                                }
                                md.setSendingProgress(-1);
                                md.setLogoPhotoUrl(msgData.getLogoPhotoUrl());
                                md.setMsgContent(msgData.getMsgContent());
                                md.setMsgId(msgData.getMsgId());
                                md.setUploadState(0);
                                adapter.notifyDataSetChanged();

                                if (!CommonUtils.isEmpty(md.getSdPath()) && md.getSdPath().contains("ngwimage_")) {
                                    File deleteFile = new File(md.getSdPath());
                                    if (deleteFile.exists()) {
                                        deleteFile.delete();
                                    }
                                }

                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        msgListView.setSelection(msgListView.getBottom());
                                    }
                                }, 100);
                            }
                        }
                    }
                    break;
                //发送失败
                case 1:
                    // Failure sets progress to -1 and state to -1, which makes getView show the
                    // retry icon. The server's info text is shown as a toast if there is any.
                    MessageData msgData1 = (MessageData) msg.obj;
                    if (msgData1 != null) {
                        if (!CommonUtils.isEmpty(msgData1.getInfo())) {
                            ToastTool.showToast(msgData1.getInfo());
                        }
                        for (MessageData md : messages) {
                            if (msgData1.equals(md)) {
                                md.setSendingProgress(-1);

                                md.setUploadState(-1);//发送失败
                                adapter.notifyDataSetChanged();
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        msgListView.setSelection(msgListView.getBottom());
                                    }
                                }, 100);
                            }
                        }
                    }
                    break;
                //图片发送
                case 3:
                    // Progress 0 makes getView grey the bubble and show the sending indicator. The
                    // decoded local path serves as the displayed content until a successful upload
                    // replaces it with the server's. A fresh upload id is attached to the row and
                    // passed to the upload.
                    String path = (String) msg.obj;
                    MessageData msgList = new MessageData();
                    msgList.setLogoPhotoUrl(UserSessionManager.getUserLogoUrl());
                    msgList.setMsgType("0");
                    msgList.setSendingProgress(0);
                    msgList.setIsImg("1");
                    msgList.setSdPath(path);
                    msgList.setMsgContent(Uri.decode(String.valueOf(path)));
                    String uploadId = CommonUtils.generateId();
                    msgList.setUploadId(uploadId);
                    pendingMessages.add(msgList);
                    addMsg(msgList);
                    // 将文件上传至服务器
                    uploadChatMessage(path, uploadId);
            }

        }
    };

    /**
     * Rich messages are built from every content segment in order, and the movement method makes
     * their spans clickable. Plain messages show the formatted msgContent. A null message leaves
     * the view unchanged.
     */
    private void setMessageText(MessageData msgData, TextView textView) {

        if (msgData == null) {
            return;
        }
        List<TopicContentData> topicContentDatas = msgData.getContentList();
        if (topicContentDatas != null && topicContentDatas.size() > 0) {
            SpannableStringBuilder contentBuilder = new SpannableStringBuilder();
            for (int i = 0; i < topicContentDatas.size(); i++) {
                SpannableString spannableString = buildTopicSpannable(topicContentDatas.get(i), 0, textView.getTextSize());
                contentBuilder.append(spannableString);
                textView.setMovementMethod(TimedLinkMovementMethod.getInstance());
                textView.setHighlightColor(0xFFC6CEDC);
            }
            textView.setText(contentBuilder);
        } else {
            textView.setText(CommonUtils.formatContent(msgData.getMsgContent()));
        }

    }

    /**
     * Clickable span that hands its TopicStockData to the shared listener by putting it on the
     * clicked view's tag. It clears the view's background on click and draws the text in the app's
     * blue without underline.
     */
    class TopicStockSpan extends ClickableSpan implements View.OnClickListener {


        private View.OnClickListener listener;

        private TopicStockData stockData;

        public TopicStockSpan(View.OnClickListener listener, TopicStockData data) {
            this.stockData = data;
            this.listener = listener;

        }

        public TopicStockSpan(View.OnClickListener listener) {
            this.listener = listener;
        }


        @Override
        public void onClick(View widget) {
            widget.setTag(stockData);
            widget.setBackgroundColor(0);
            this.listener.onClick(widget);
        }


        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(StockDisplayUtils.COLOR_BLUE);
            ds.setUnderlineText(false);
        }
    }

    /**
     * 加载消息图片
     */
    private void loadImage2(ImageView imageView, String url) {
        // Both memory and disk caching are on, EXIF orientation is applied and ALPHA_8 is
        // requested as the bitmap config. A failed load or an empty URL shows the placeholder.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.talkrecord_img)
                .showImageForEmptyUri(R.drawable.talkrecord_img)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ALPHA_8)
                .build();
        // Loading start and failure both set the placeholder and a 200 by 200 minimum size on the
        // view.
        ImageLoader.getInstance().displayImage(url, imageView, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                ImageView imageViews = (ImageView) view;
                imageViews.setMinimumWidth(200);
                imageViews.setMinimumHeight(200);
                imageViews.setImageResource(R.drawable.talkrecord_img);

            }

            // 图片加载完成的回调
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // Scales the bitmap for the bubble. Landscape or square images get one third of
                // the screen width, with the height following the ratio. Portrait images get a
                // quarter of the screen height, but are capped at one third of the width. On a
                // 1080 by 1920 screen, 600x400 becomes 360x240 and 400x800 becomes 240x480.
                if (bitmap != null) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    double bitmapRadio = w * 1.0 / h;
                    int imageViewWidth, imageViewHeight;
                    if (w >= h) {
                        imageViewWidth = AppEnvironment.screenWidth / 3;
                        imageViewHeight = (int) (imageViewWidth / bitmapRadio);
                    } else {
                        imageViewHeight = AppEnvironment.screenHeight / 4;
                        imageViewWidth = (int) (imageViewHeight * bitmapRadio);
                        if (imageViewWidth > AppEnvironment.screenWidth / 3) {
                            imageViewWidth = AppEnvironment.screenWidth / 3;
                            imageViewHeight = (int) (imageViewWidth / bitmapRadio);
                        }
                    }
                    float widthScale = (float) imageViewWidth / w;
                    float heightScale = (float) imageViewHeight / h;
                    Matrix matrix = new Matrix();
                    matrix.postScale(widthScale, heightScale);
                    Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
                    ImageView imageView = (ImageView) view;
                    imageView.setImageBitmap(bitmap2);
                }
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                ImageView imageViews = (ImageView) view;
                imageViews.setMinimumWidth(200);
                imageViews.setMinimumHeight(200);
                imageViews.setImageResource(R.drawable.talkrecord_img);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    /**
     * Adapter over the messages field with two row types. Type 0 is a chat text or image row held
     * by MessageViewHolder. Type 1 is a row whose order data has an order id, held by
     * OrderViewHolder.
     */
    private class MessageAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MessageAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            // An empty list gives null.
            if (messages == null || messages.size() <= 0) {
                return null;
            }
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            MessageData msgData = messages.get(position);
            MessageOrderData orderData = msgData.getOrderData();
            if (orderData != null && !TextUtils.isEmpty(orderData.getOrderid())) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must cover both values getItemViewType returns so ListView recycles each layout only
            // for its own type.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageViewHolder holder = null;
            MessageData msgData = messages.get(position);
            int itemViewType = getItemViewType(position);
            // Type 0 rows share one layout holding both sides and both the text and image parts.
            // Each branch sets the visibility of every part because a recycled view keeps the
            // previous row's state.
            if (itemViewType == 0) {
                if (convertView == null) {
                    holder = new MessageViewHolder();
                    convertView = inflater.inflate(R.layout.talkrecorditem1, null);
                    holder.meLayout = (RelativeLayout) convertView.findViewById(R.id.meLayout);
                    holder.meText = (TextView) convertView
                            .findViewById(R.id.meText);
                    holder.meTime = (TextView) convertView.findViewById(R.id.meTime);
                    holder.meImg = (ImageView) convertView.findViewById(R.id.meImg);

                    holder.othersLayout = (LinearLayout) convertView.findViewById(R.id.othersLayout);
                    holder.othersText = (TextView) convertView
                            .findViewById(R.id.othersText);
                    holder.othersTime = (TextView) convertView
                            .findViewById(R.id.othersTime);
                    holder.othersImg = (ImageView) convertView
                            .findViewById(R.id.othersImg);

                    //图片
                    holder.bubbleLeft = convertView.findViewById(R.id.iv_bubble_left);
                    holder.bubbleRight = convertView.findViewById(R.id.iv_bubble_right);
                    holder.imgRightLayout = convertView.findViewById(R.id.ll_img_right);
                    holder.imgLeftLayout = convertView.findViewById(R.id.ll_img_left);
                    holder.sendFailureImg = convertView.findViewById(R.id.iv_send_failure);
                    holder.otherTextLayout = convertView.findViewById(R.id.otherTextLayout);
                    holder.meTextLayout = convertView.findViewById(R.id.meTextLayout);
                    holder.sendingLayout = convertView.findViewById(R.id.ll_sending_layout);
                    convertView.setTag(holder);
                } else {
                    holder = (MessageViewHolder) convertView.getTag();
                }
                if (!msgData.isShowTime()) {
                    holder.meTime.setVisibility(View.GONE);
                    holder.othersTime.setVisibility(View.GONE);
                } else {
                    holder.meTime.setVisibility(View.VISIBLE);
                    holder.othersTime.setVisibility(View.VISIBLE);
                }
                // Hidden by default; only an own image whose upload failed shows it again below.
                holder.sendFailureImg.setVisibility(View.GONE);
                // Image rows: msgType 0 is the user's own image on the right, with avatar, time,
                // tap and long-press handlers and upload state. Any other type is the partner's
                // image on the left.
                if (!CommonUtils.isEmpty(msgData.getIsImg()) && "1".equals(msgData.getIsImg())) {
                    holder.otherTextLayout.setVisibility(View.GONE);
                    holder.meTextLayout.setVisibility(View.GONE);
                    if ("0".equals(msgData.getMsgType())) {
                        holder.meLayout.setVisibility(View.VISIBLE);
                        holder.othersLayout.setVisibility(View.GONE);
                        holder.imgRightLayout.setVisibility(View.VISIBLE);
                        holder.imgLeftLayout.setVisibility(View.GONE);

                        // 加载图片
                        String imageUrl = msgData.getMsgContent();
                        loadImage2(holder.bubbleRight, imageUrl);
                        CommonUtils.displayImage(msgData.getLogoPhotoUrl(), holder.meImg, R.drawable.default_img);
                        holder.meTime.setText(msgData.getGetTime());
                        holder.meImg.setTag(msgData);
                        holder.meImg.setOnClickListener(clickListener);
                        holder.bubbleRight.setTag(msgData);
                        holder.bubbleRight.setOnClickListener(clickListener);
                        holder.bubbleRight.setOnLongClickListener(bubbleLongClickListener);
                        // Progress -1 means finished or failed, so only 0 to 99 counts as in
                        // flight and gets the grey filter and indicator.
                        if (msgData.getSendingProgress() >= 0 && msgData.getSendingProgress() < 100) {
                            holder.bubbleRight.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                            holder.sendingLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.bubbleRight.clearColorFilter();
                            holder.sendingLayout.setVisibility(View.GONE);
                            holder.sendFailureImg.setVisibility(View.GONE);
                        }
                        if (-1 == msgData.getUploadState()) {
                            //发送失败，显示重发按钮
                            holder.sendFailureImg.setVisibility(View.VISIBLE);
                            holder.sendFailureImg.setTag(msgData);
                            holder.sendFailureImg.setOnClickListener(clickListener);
                        } else {
                            holder.sendFailureImg.setVisibility(View.GONE);
                        }

                    } else {
                        holder.meLayout.setVisibility(View.GONE);
                        holder.othersLayout.setVisibility(View.VISIBLE);
                        holder.imgRightLayout.setVisibility(View.GONE);
                        holder.imgLeftLayout.setVisibility(View.VISIBLE);
                        // 加载图片
                        String imageUrl = msgData.getMsgContent();
                        loadImage2(holder.bubbleLeft, imageUrl);
                        holder.othersTime.setText(msgData.getGetTime());
                        holder.othersImg.setOnClickListener(clickListener);
                        CommonUtils.displayImage(msgData.getLogoPhotoUrl(), holder.othersImg, R.drawable.user_male);
                        holder.bubbleLeft.setTag(msgData);
                        holder.bubbleLeft.setOnClickListener(clickListener);
                        holder.bubbleLeft.setOnLongClickListener(bubbleLongClickListener);
                    }

                } else {
                    // Text rows: own messages (msgType 0) show on the right, others on the left.
                    // setMessageText fills in plain or rich text.
                    holder.imgRightLayout.setVisibility(View.GONE);
                    holder.imgLeftLayout.setVisibility(View.GONE);
                    if ("0".equals(msgData.getMsgType())) {
                        holder.meLayout.setVisibility(View.VISIBLE);
                        holder.othersLayout.setVisibility(View.GONE);
                        holder.otherTextLayout.setVisibility(View.GONE);
                        holder.meTextLayout.setVisibility(View.VISIBLE);
                        CommonUtils.displayImage(msgData.getLogoPhotoUrl(), holder.meImg, R.drawable.user_male);
                        holder.meTime.setText(msgData.getGetTime());
                        setMessageText(msgData, holder.meText);
                        holder.meLayout.setTag(msgData);
                        holder.meLayout.setOnClickListener(clickListener);
                    } else {
                        holder.meLayout.setVisibility(View.GONE);
                        holder.othersLayout.setVisibility(View.VISIBLE);
                        holder.otherTextLayout.setVisibility(View.VISIBLE);
                        holder.meTextLayout.setVisibility(View.GONE);
                        CommonUtils.displayImage(msgData.getLogoPhotoUrl(), holder.othersImg, R.drawable.user_male);
                        holder.othersTime.setText(msgData.getGetTime());
                        setMessageText(msgData, holder.othersText);
                        holder.othersImg.setOnClickListener(clickListener);
                    }
                }
            } else {

                OrderViewHolder orderViewHolder;
                // Inflating with the parent and false gives the row the right layout params
                // without attaching it.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.talkrecord_order_item, parent, false);
                    orderViewHolder = new OrderViewHolder(convertView);
                    convertView.setTag(orderViewHolder);
                } else {
                    orderViewHolder = (OrderViewHolder) convertView.getTag();
                }
                orderViewHolder.bindMessage(msgData);
                // The enter animation plays once per new order card. Clearing showAnim stops it
                // replaying when the row is rebound on scroll.
                if (msgData.getOrderData().isShowAnim()) {
                    orderViewHolder.playEnterAnimation(convertView);
                    msgData.getOrderData().setShowAnim(false);
                }
            }
            return convertView;
        }
    }

    /**
     * new_message reloads the whole conversation through refreshData. preview opens an image
     * viewer for the paths in the filePathList extra; a missing list does nothing.
     */
    private final class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("new_message".equals(action)) {
                refreshData();
            } else if ("preview".equals(action)) {
                ArrayList<String> list = intent.getStringArrayListExtra("filePathList");
                if (list == null) {
                    return;
                }
                List<String> dataList = new ArrayList<>();
                for (String path : list) {
                    File file = new File(path);

                    if (Build.VERSION.SDK_INT < 24) {
                        //Android 7.0 以下直接使用文件Uri
                        dataList.add(Uri.decode(String.valueOf(Uri.fromFile(file))));
                    } else {
                        // From API 24 the URI is built through a FileProvider authority under the
                        // package name, since plain file URIs cannot be handed to other components
                        // there.
                        dataList.add(Uri.decode(String.valueOf(FileProvider.getUriForFile(TalkRecordActivity.this, getPackageName() + ".file.path.share", file))));
                    }
                }
                CommonUtils.previewImages(0, dataList.toArray(new String[dataList.size()]), TalkRecordActivity.this);
            }
        }
    }

    /**
     * View references for a type 0 row. getView fills them once when it inflates the row and
     * stores the holder in the row's tag.
     */
    public final class MessageViewHolder {
        RelativeLayout meLayout;
        TextView meText;
        TextView meTime;
        ImageView meImg;

        LinearLayout othersLayout;
        TextView othersText;
        TextView othersTime;
        ImageView othersImg;

        RoundRectImageView bubbleLeft;
        RoundRectImageView bubbleRight;
        LinearLayout otherTextLayout;
        LinearLayout meTextLayout;
        LinearLayout sendingLayout;
        ImageView sendFailureImg;

        LinearLayout imgRightLayout;
        LinearLayout imgLeftLayout;

    }

    /**
     * Views of an order card, filled by ButterKnife through the generated binding; bindMessage
     * writes the current order into them each time the row is bound.
     */
    public final class OrderViewHolder {

        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.text1)
        TextView mText1;
        @BindView(R.id.text2)
        TextView mText2;
        @BindView(R.id.text3)
        TextView mText3;
        @BindView(R.id.text4)
        TextView mText4;
        @BindView(R.id.divider1)
        View mDivider1;
        @BindView(R.id.text5)
        TextView mText5;
        @BindView(R.id.text6)
        TextView mText6;
        @BindView(R.id.text7)
        TextView mText7;
        @BindView(R.id.divider2)
        View mDivider2;
        @BindView(R.id.button1)
        Button mButton1;

        /**
         * Every annotated id must exist in the row layout, or binding fails here.
         */
        public OrderViewHolder(View item) {
            ButterKnife.bind(this, item);
        }

        /**
         * Calls showDialog(0), then requests the order content for this order id, addressed to the
         * current partner.
         */
        private void onOrderButtonClick(final MessageOrderData orderData, View v) {
            TalkRecordActivity.this.showDialog(0);
            RequestManager2.requestOrderContent(relationId, relationName, orderData.getOrderid());
        }

        /**
         * setAnimation attaches the animation so that it starts the next time the view is drawn.
         */
        public void playEnterAnimation(View itemView) {
            Context context = itemView.getContext();
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.dynamic_bottom_in);
            itemView.setAnimation(animation);
        }

        /**
         * The time line follows isShowTime, set by markShowTimes. If the order data is missing,
         * the rest of the card keeps what it showed before.
         */
        public void bindMessage(MessageData messageData) {
            if (messageData.isShowTime()) {
                time.setVisibility(View.VISIBLE);
                time.setText(messageData.getGetTime());
            } else {
                time.setVisibility(View.GONE);
            }
            MessageOrderData orderData = messageData.getOrderData();
            if (orderData == null) {
                return;
            }
            mText1.setText(orderData.getCoursename());
            mText2.setText(orderData.getCost());
            mText3.setText("课程期限：" + orderData.getTerm());
            mText4.setText(orderData.getPrice());
            // The strike-through flag is OR-ed in, so rebinding keeps it on without changing other
            // paint flags.
            mText4.setPaintFlags(mText4.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The order status picks the time lines. Status 1 shows the creation time; 2 and 3
            // show purchase and end time; 5 shows creation and close time; 6 shows purchase time
            // alone. Any other status leaves mText5 and mText6 as the recycled row had them.
            if (orderData.getOrderstatus() == 1) {
                mText5.setText("创建时间：" + orderData.getCreatetime());
                mText6.setVisibility(View.GONE);
            } else if (orderData.getOrderstatus() == 2) {
                mText5.setText("购买时间：" + orderData.getPaytime());
                mText6.setText("到期时间：" + orderData.getEndtime());
                mText6.setVisibility(View.VISIBLE);
            } else if (orderData.getOrderstatus() == 3) {
                mText5.setText("购买时间：" + orderData.getPaytime());
                mText6.setText("到期时间：" + orderData.getEndtime());
                mText6.setVisibility(View.VISIBLE);
            } else if (orderData.getOrderstatus() == 5) {
                mText5.setText("创建时间：" + orderData.getCreatetime());
                mText6.setText("关闭时间：" + orderData.getClosetime());
                mText6.setVisibility(View.VISIBLE);

            } else if (orderData.getOrderstatus() == 6) {
                mText5.setText("购买时间：" + orderData.getPaytime());
                mText6.setVisibility(View.GONE);
            }
            mText7.setText("订单编号：" + orderData.getOrdernum());
            // The listener is replaced on each bind so the button acts on this row's order. The
            // button and its divider show only for orders marked as sent.
            mButton1.setOnClickListener(view -> onOrderButtonClick(orderData, view));
            if (orderData.isSend()) {
                mButton1.setVisibility(View.VISIBLE);
                mDivider2.setVisibility(View.VISIBLE);
            } else {
                mButton1.setVisibility(View.GONE);
                mDivider2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * addMsgList, addMsg and setMsgList each change the list, notify the adapter and scroll to the
     * last row. setMsgList adopts the given list itself rather than copying it.
     */
    public void addMsgList(List<MessageData> msgList) {
        messages.addAll(msgList);
        adapter.notifyDataSetChanged();
        msgListView.setSelection(msgListView.getBottom());
    }

    public void addMsg(MessageData msg) {
        messages.add(msg);
        adapter.notifyDataSetChanged();
        msgListView.setSelection(msgListView.getBottom());
    }

    public void setMsgList(List<MessageData> msgList) {
        messages = msgList;
        adapter.notifyDataSetChanged();
        msgListView.setSelection(msgListView.getBottom());
    }

    /**
     * Copies the intent name into relationName.
     */
    private void syncRelationName() {
        relationName = name;
    }

    @Override
    protected void goBack() {
        // While faceShowing is true, a back press only clears the flag and stays on this screen.
        if (faceShowing) {
            faceShowing = false;
        } else {
            super.goBack();
        }
    }

    /**
     * Marks which messages show a time header: the first message, then each one more than five
     * minutes after the last marked time. For 10:00, 10:03, 10:06, 10:12, headers show at 10:00,
     * 10:06 (6 minutes after 10:00) and 10:12. A time that fails to parse is printed and that
     * message is left as parsed.
     */
    private List<MessageData> markShowTimes(List<MessageData> tempList) {
        List<Long> countList = new ArrayList<>();
        for (int i = 0; i < tempList.size(); i++) {
            MessageData data = tempList.get(i);
            String time = data.getGetTime();
            SimpleDateFormat sdf = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            try {
                long timeLong = sdf.parse(time).getTime();
                if (i == 0) {
                    countList.add(timeLong);
                    data.setShowTime(true);
                    tempList.set(i, data);
                } else {
                    long lastTime = countList.get(countList.size() - 1);
                    long timeValue = (timeLong - lastTime) / 1000 / 60;
                    if (timeValue > 5) {
                        countList.add(timeLong);
                        data.setShowTime(true);
                        tempList.set(i, data);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tempList;
    }

    /**
     * Chooses how the assistant contact appears. With neither a WeChat id nor a phone, the bar
     * hides. With only a WeChat id, a title button opens the copy dialog. With a phone, the bar
     * with phone and WeChat buttons shows and the input hint changes. Each click handler checks
     * its value again and shows a toast when it is empty.
     */
    private void bindAssistantInfo(final AssistantInfo info) {
        if (info == null || (TextUtils.isEmpty(info.getWx()) && TextUtils.isEmpty(info.getMobile()))) {
            assistantLayout.setVisibility(View.GONE);
            return;
        }
        if (TextUtils.isEmpty(info.getMobile()) && !TextUtils.isEmpty(info.getWx())) {
            assistantLayout.setVisibility(View.GONE);
            titleWeChatButton.setVisibility(View.VISIBLE);
            titleWeChatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(info.getWx())) {
                        ToastTool.showToast("抱歉，未获得助理微信号");
                        return;
                    }

                    new WechatCopyDialog(v.getContext(), info.getWx()).show();
                }
            });
        } else {
            inputEditText.setHint("请输入您要咨询的问题");
            assistantLayout.setVisibility(View.VISIBLE);
            titleWeChatButton.setVisibility(View.GONE);
            weChatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(info.getWx())) {
                        ToastTool.showToast("抱歉，未获得助理微信号");
                        return;
                    }
                    new WechatCopyDialog(v.getContext(), info.getWx()).show();
                }
            });
            phoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(info.getMobile())) {
                        ToastTool.showToast("抱歉，未获得助理电话号码");
                        return;
                    }
                    CommonUtils.callPhone(v.getContext(), info.getMobile());
                }
            });
        }
    }

    /**
     * 标记订单为已经发送
     */
    private void markOrderSent() {
        // Runs at most once per activity because orderSent stays true afterwards. It flags only
        // the last message, and only when that message carries an order id.
        if (messages == null || messages.isEmpty()) {
            return;
        }
        if (orderSent) {
            return;
        }
        orderSent = true;
        int lastIndex = messages.size();
        MessageData data = messages.get(lastIndex - 1);
        MessageOrderData orderData = data.getOrderData();
        if (orderData != null && !TextUtils.isEmpty(orderData.getOrderid())) {
            orderData.setSend(true);
        }
    }

    /**
     * Hides the keyboard for the input field's window. Any exception is swallowed, so a touch on
     * the list is never interrupted.
     */
    public void hideInputManager(Context context) {
        try {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picked image is processed in order on one background thread. It is loaded, rotated
        // by its stored degree and inserted into MediaStore under a random title. The result is
        // resolved back to a file path, compressed with argument 512 and posted to sendHandler as
        // what 3. The one-second sleep spaces the posts, and shutdown lets the queued tasks
        // finish.
        if (requestCode == requestPickImage && resultCode == RESULT_OK) {
            // Get the result list of select image paths
            selectedImages = data.getStringArrayListExtra("select_result");
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            for (final String path : selectedImages) {
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Bitmap bitMap = BitmapUtils2.loadBitmap(path);
                            int degree = ImageUtil2.readPictureDegree(path);
                            bitMap = ImageUtil2.rotateBitmap(bitMap, degree);
                            String imgUrl = MediaStore.Images.Media.insertImage(getContentResolver(), bitMap, Math.random() + "", "");
                            final String imgPath = BitmapUtils2.getRealPath(TalkRecordActivity.this, Uri.parse(imgUrl));
                            ImageUtil2.compressImageFile(TalkRecordActivity.this, imgPath, 512L);
                            Message msg = new Message();
                            msg.obj = imgPath;
                            msg.what = 3;
                            sendHandler.sendMessage(msg);
                            Thread.sleep(1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            executorService.shutdown();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before initData builds the title and adapter. The adapter must exist
        // before registerReceivers lets live messages in. refreshData is called here only when
        // initRequest is null.
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initView();
        initData();
        setEvent();
        translatedStatusBar();
        setStatusBarPaddingAndHeight(findViewById(R.id.layout2));
        WindowResizeWorkaround.assistActivity(this);
        if (initRequest == null) {
            refreshData();
        }
        registerReceivers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A second unregister throws IllegalArgumentException, which is ignored. The static
        // current-chat id and the NIM observer are then cleared.
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {

            }
            receiver = null;
        }
        localRelationId = null;
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the emoji panel 100 ms after the screen is left.
        faceLayout.postDelayed(EmotionPanelController.get(TalkRecordActivity.this, faceLayout).hideRunnable, 100);
    }

    /**
     * Clears faceShowing and hides the emoji panel 100 ms later.
     */
    private void hideFaceEmoj() {
        faceShowing = false;
        faceLayout.postDelayed(EmotionPanelController.get(TalkRecordActivity.this, faceLayout).hideRunnable, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant retries openImagePicker, which now passes its check; a denial does nothing.
        // Other codes go to the superclass.
        if (requestCode == requestPermission) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openImagePicker();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on each resume, so the next back press leaves the screen.
        faceShowing = false;
    }

    @Override
    protected void refreshData() {
        // Asks for 20 messages from offset 0 for the partner. relationId is worked out again here
        // so a reload triggered by new_message targets the same partner. The reply reaches
        // updateViewData under id 59.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(59);
        relationId = this.initRequest == null ? userId : this.initRequest.getRelationId();
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        list.add(new KeyValueData("relationid", relationId));
        list.add(new KeyValueData("pageSize", 20));
        list.add(new KeyValueData("from", 0));
        list.add(new KeyValueData("userId", initUserId));
        list.add(new KeyValueData("isFree", isFree ? "1" : "0"));
        requestContext.setKeyValueDatas(list);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.talkrecord1);
    }

    private void initView() {
        faceLayout = (View) findViewById(R.id.faceLayout);
        faceButton = findViewById(R.id.btn_face);
        imageButton = findViewById(R.id.imgBtn);
        inputEditText = findViewById(R.id.editText_input);
        msgLayout = findViewById(R.id.msgLayout);
        inputBar = findViewById(R.id.bar_input);
        sendButton = findViewById(R.id.sendBtn);
        assistantLayout = findViewById(R.id.layout1);
        phoneButton = findViewById(R.id.phoneBtn);
        weChatButton = findViewById(R.id.weiXinBtn);

        mainTitleLine.setVisibility(View.GONE);

        titlePhoneButton = findViewById(R.id.titlePhoneBtn);
        titleWeChatButton = findViewById(R.id.titleWeChatBtn);
        // The WeChat title button gets a rounded background tinted green; wrap makes the drawable
        // tintable through DrawableCompat on every API level.
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.shape_rect_round);
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, Color.parseColor("#00bc00"));
        titleWeChatButton.setBackground(drawable);

        // Request type 7 hides msgLayout.
        if (initRequest != null && initRequest.getType() == 7) {
            msgLayout.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // When initRequest is present, it overrides the extras for partner id, name, user id, free
        // flag and order number. It also publishes the partner id in localRelationId.
        if (initRequest != null) {
            relationId = initRequest.getRelationId();
            relationName = initRequest.getRelationName();
            initUserId = initRequest.getUserId();
            isFree = initRequest.isBoo();
            localRelationId = relationId;
            orderNo = initRequest.getOrderNO();
        }
        titleNameView.setText(relationName);
        // Names longer than 15 characters are cut to 13 plus "...". A 20-character name shows its
        // first 13 characters.
        if (!CommonUtils.isEmpty(relationName)&&relationName.length()>15){
            titleNameView.setText(relationName.substring(0,13)+"...");
        }
        msgListView = (ListView) findViewById(R.id.msgListView);
        adapter = new MessageAdapter(this);
        msgListView.setAdapter(adapter);
        if (MyApplication.getInstance().userOpenAccountInfo == null) {
            RequestManager2.checkOpenStatusDefault();
        }
    }


    private void setEvent() {
        msgListView.setOnItemLongClickListener(messageLongClickListener);
        sendButton.setOnClickListener(clickListener);
        faceButton.setOnClickListener(clickListener);
        imageButton.setOnClickListener(clickListener);
        inputEditText.setOnClickListener(clickListener);
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button's background shows whether there is text to send.
                if (TextUtils.isEmpty(s)) {
                    sendButton.setBackgroundResource(R.drawable.bar_send);
                } else {
                    sendButton.setBackgroundResource(R.drawable.bar_send_select);
                }
            }
        });
        // Touching the list hides both the emoji panel and the keyboard. Returning false lets the
        // list still scroll and handle clicks.
        msgListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideFaceEmoj();
                hideInputManager(TalkRecordActivity.this);
                return false;
            }
        });
        titlePhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(servicePhone)) {
                    ToastTool.showToast("抱歉，未获得客服电话号码");
                    return;
                }
                CommonUtils.callPhone(v.getContext(), servicePhone);
            }
        });
    }

    /**
     * 显示表情页
     */
    private void showFaceEmoj() {
        // The panel is built on first use. If it is showing, the keyboard comes up and the panel
        // hides 500 ms later; otherwise the panel opens.
        if (faceKeyboard == null) {
            faceKeyboard = new FacePanel2(TalkRecordActivity.this,
                    faceLayout);
            faceKeyboard.setFaceOpreateListener(faceOperateListener);
        }
        if (EmotionPanelController.get(TalkRecordActivity.this, faceLayout).isShowing()) {
            KeyboardUtil.showKeyboard(getCurrentFocus());
            faceLayout.postDelayed(EmotionPanelController.get(TalkRecordActivity.this, faceLayout).hideRunnable, 500);
        } else {
            EmotionPanelController.get(TalkRecordActivity.this, faceLayout).show();
        }
    }

    @Override
    protected void updateViewData(int requestID, String responseText) {
        super.updateViewData(requestID, responseText);
        // Request 59 delivers history. The assistant info and tel field are applied even when no
        // messages parse. Then time headers are marked, still-uploading images are appended after
        // the server messages, and the result replaces the current list.
        if (requestID == 59) {
            List<MessageData> tempList = MessageParser.parseMessageItems(responseText);
            AssistantInfo assistantInfo = MessageParser.parseAssistantInfo(responseText);
            bindAssistantInfo(assistantInfo);
            if (!CommonUtils.isEmpty(responseText)) {
                try {
                    JSONObject jsonObject = new JSONObject(responseText);
                    if (!jsonObject.isNull("tel")) {
                        servicePhone = jsonObject.getString("tel");
                        titlePhoneButton.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (tempList == null) {
                return;
            }
            List<MessageData> list = markShowTimes(tempList);
            if (!CommonUtils.isListEmpty(pendingMessages)) {
                list.addAll(pendingMessages);
            }
            setMsgList(list);
            // Order marking needs an order number. It runs after setMsgList so the last message is
            // the newest one from the reply.
            if (!TextUtils.isEmpty(orderNo)) {
                // 尝试标记已经发送的订单消息
                markOrderSent();
            }
        } else if (requestID == 60) {
            handleSendResult(responseText);
        } else if (requestID == 275) {// 删除
            // The stored position is checked against the current list size before removal; either
            // way it is reset to -1.
            if (pendingDeleteIndex >= 0 && messages.size() > pendingDeleteIndex) {
                messages.remove(pendingDeleteIndex);
                adapter.notifyDataSetChanged();
            }
            pendingDeleteIndex = -1;
        }
    }

}
