/*
 * Runs a one-to-one chat screen: a message list with two row types (text or image messages, and
 * order cards), an input bar with an emoji panel, a send button and an image picker. onCreate
 * reads the extras, builds the views and, when no initRequest is present, asks for the history
 * with request 273. updateViewData replaces the list with the parsed items, marks which ones show
 * a time, and re-appends local uploads that are still pending. New messages also arrive through a
 * NIMClient observer and a local broadcast receiver, both registered in onCreate and removed in
 * onDestroy. Picked images are prepared on a background executor and passed to
 * uploadResultHandler, which adds a pending bubble, uploads it on a new thread and treats messages
 * 0 and 1 as finished and failed uploads.
 */
package com.talrevel.stock;

import android.Manifest;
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
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.chatroom.model.entity.EmotionInfo;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.MessageData;
import com.talrevel.stock.data.entity.MessageOrderData;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TopicStockData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.TopicStockNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.MessageParser;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.face.FacePanel2;
import com.talrevel.stock.keybord.KeyboardUtil;
import com.talrevel.stock.keybord.EmotionPanelController;
import com.talrevel.stock.image.basic.StockDisplayUtils;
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
import com.talrevel.stock.util.DownloadUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.json.JSONObject;

/**
 * 聊天记录页
 *
 */
public class ServiceCenterActivity extends SystemBasicShareActivity {

	/**
	 * Request code for the multi-image picker; onActivityResult only processes results that carry
	 * it.
	 */
	private static final int REQUEST_PICK_IMAGE = 2;
	/**
	 * Request code for the storage-permission request; onRequestPermissionsResult reopens the
	 * picker only for this code.
	 */
	protected static final int REQUEST_PERMISSION = 101;
	
	/**
	 * Public and static, so it can be read without an instance. initData sets it from initRequest
	 * and onDestroy clears it. Without an initRequest it stays null.
	 */
	public static String localRelationId; //当前聊天对象标识

	// UI
	private ListView msgListView;
	private EditText inputEdit;
	private Button sendButton;
	private ImageView emojiButton;
	private ImageView imgButton;
	private MessageAdapter messageAdapter;
	private View emojiPanel;//表情布局
	private ImageButton phoneButton;
	private View weChatButton;
	/**
	 * Read by goBack: while it is true, a back press only clears it and does not leave the screen.
	 * hideFaceEmoj and onResume reset it.
	 */
	private boolean faceShowing;


	// Adapter中显示的数据
	private List<MessageData> messages = new ArrayList<MessageData>();

	/**
	 * relationId identifies the chat in the history request, the upload fields and the
	 * incoming-message filter. relationName is shown as the title and sent with text and order
	 * requests.
	 */
	private String relationId, relationName;
	private String chatName = "";// 聊天对象名称
	private String userId = "";
	/**
	 * Text in the input when send was tapped; only its trimmed form is sent.
	 */
	private String inputText;
	private int fromType = 0; // 发起聊天的来源
	private int msgIndex = -1;

	// 发送中和发送失败的数据是本地动态添加到加载的界面中临时显示
	private List<MessageData> pendingMessages = new ArrayList<MessageData>();
	/**
	 * Blocks double sends. It is set when a text request starts and cleared when request 60's
	 * reply reaches updateViewData; taps on send in between are ignored.
	 */
	private boolean sending = false;

	/**
	 * The last picker result; it is given back to the picker as the preselection on the next open.
	 */
	private ArrayList<String> selectedImages;
	/**
	 * Created on the first emoji-button tap and reused after that.
	 */
	private FacePanel2 faceKeyboard; //表情管理

    private RelativeLayout msgLayout;

	/**
	 * Kept so onDestroy can unregister the same instance.
	 */
	private MessageReceiver receiver;
    /**
     * The order matters. readIntentExtras must run before initData so that initRequest's relation
     * name can replace the name extra. initView and initData must run before setEvent, which
     * attaches listeners to the views and the list they create.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initView();
        initData();
        setEvent();
        translatedStatusBar();
        setStatusBarPaddingAndHeight(findViewById(R.id.layout2));
        WindowResizeWorkaround.assistActivity(this);
        // When an initRequest is present, onCreate does not fetch the history itself.
        if(initRequest == null) {
            refreshData();
        }
		registerListeners();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.talkrecord1);
    }

    /**
     * Reads the name, userid and from extras. A non-null, non-empty name becomes relationName, and
     * initData replaces it when initRequest is present.
     */
    private void readIntentExtras(){
        Intent intent = getIntent();
		chatName = intent.getStringExtra("name");
		userId = intent.getStringExtra("userid");
		fromType = intent.getIntExtra("from", 0);
        intent.getStringExtra("notifactionId");

        if (chatName != null && chatName.equals("") == false) {
            syncRelationName();
        }
    }

	// 注册接收消息信息
	private void registerListeners() {
		// MessageReceiver handles both actions: new_message reloads the history and preview opens
		// the image viewer.
		IntentFilter filter = new IntentFilter();
		filter.addAction("new_message");
		filter.addAction("preview");

		receiver = new MessageReceiver();
		// From API 33 the receiver can be registered with an export flag. RECEIVER_NOT_EXPORTED
		// limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(receiver, filter);
		}

		// true adds the observer; onDestroy passes false with the same instance to remove it.
		NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageObserver, true);
	}

	/**
	 * Kept as a field because removing the observer needs the identical instance that was
	 * registered.
	 */
	Observer<List<IMMessage>> messageObserver = new Observer<List<IMMessage>>() {
		@Override
		public void onEvent(List<IMMessage> messages) {
			handleIncomingMessages(messages);
		}
	};

    // 处理请求返回的数据
    @Override
    protected void updateViewData(int requestId, String resultStr) {
        super.updateViewData(requestId, resultStr);

        // A null parse leaves the current list untouched. Otherwise the parsed list becomes
        // messages, and pending uploads are appended at its end so they stay visible across a
        // reload.
        if (requestId == 273) { // 获取聊天记录
            List<MessageData> items = MessageParser.parseMessageItems(resultStr);
            if (items == null)
                return;
            // markTimeVisibility changes the items in place and returns the same list.
            messages = markTimeVisibility(items);
            if (CommonUtils.isEmptyList(pendingMessages) == false) {
                messages.addAll(pendingMessages);
            }
            setMsgList(messages);
        } else if (requestId == 60) { // 发送结果
            // Only the in-flight flag is reset here, which lets the next send through.
            sending = false;
        }
    }

    // 处理接收到的消息
    private void handleIncomingMessages(List<IMMessage> imMessages) {
        try {
            for (int i = 0; i < imMessages.size(); i++) {
                IMMessage imMessage = imMessages.get(i);
                String content = imMessage.getContent();
                JSONObject obj = new JSONObject(content);

                MessageData mi = MessageParser.parseMessage(obj);

                String fromId = imMessage.getFromAccount();
                if (fromId.equals(relationId)) {
                    mi.setMsgType("1");
                    messages.add(mi);

                    messageAdapter.notifyDataSetChanged();
                    msgListView.setSelection(msgListView.getBottom());
               } else if (fromId.equals(UserSessionManager.getUserId())) { // 来自我的推送
					continue;
				}
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * With an initRequest present, takes the relation id and name from it and publishes the id in
	 * localRelationId. The adapter reads the messages field on each call, so later swaps done by
	 * setMsgList are picked up.
	 */
	private void initData(){
		if(initRequest != null) {
        	relationId = initRequest.getRelationId();
        	relationName = initRequest.getRelationName();
        	localRelationId = relationId;
        }		
		titleNameView.setText(relationName);
        // Names longer than 15 characters are cut to 13 plus "..."; a 20-character name shows its
        // first 13 characters. A name of exactly 15 characters is shown whole.
        if(false == CommonUtils.isNullOrEmpty(relationName) && relationName.length() > 15) {
            titleNameView.setText(relationName.substring(0, 13) + "...");
        }
		msgListView = (ListView)findViewById(R.id.msgListView);
		messageAdapter = new MessageAdapter(this);
		msgListView.setAdapter(messageAdapter);
		
		// Starts the default open-status check only while the application has no
		// userOpenAccountInfo.
		if(MyApplication.getInstance().userOpenAccountInfo == null)
			RequestManager2.checkOpenStatusDefault();
	}

	/**
	 * Finds the input-bar views, hides the main title line and msgLayout, and gives the
	 * titleWeChatBtn view a rounded background tinted #00bc00.
	 */
	private void initView(){
		emojiPanel = findViewById(R.id.layoutFace);
		emojiButton =(ImageView)findViewById(R.id.emotionBtn);
		imgButton =(ImageView)findViewById(R.id.imgBtn);
		inputEdit =(EditText)findViewById(R.id.inputText);
        msgLayout = (RelativeLayout)findViewById(R.id.msgLayout);
		sendButton =(Button)findViewById(R.id.sendMsgBtn);
        mainTitleLine.setVisibility(View.GONE);
		phoneButton = (ImageButton)findViewById(R.id.titlePhoneBtn);
		weChatButton = findViewById(R.id.titleWeChatBtn);

		// DrawableCompat wraps the drawable so that setTint also applies on API levels without
		// native tinting.
		Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.shape_rect_round));
		DrawableCompat.setTint(drawable, Color.parseColor("#00bc00"));
		weChatButton.setBackground(drawable);

		msgLayout.setVisibility(View.GONE);
	}

	/**
	 * Routes taps on send, emoji, image and the input field to the shared clickListener. Swaps the
	 * send button background between empty and non-empty input. Any touch on the list closes the
	 * emoji panel and the soft keyboard.
	 */
	private void setEvent(){
		    sendButton.setOnClickListener(clickListener);
			emojiButton.setOnClickListener(clickListener);
			imgButton.setOnClickListener(clickListener);
			inputEdit.setOnClickListener(clickListener);
			inputEdit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Runs after every edit, including emoji appends and deletes from the panel.
					// Empty text shows bar_send and anything else shows bar_send_select.
					if(TextUtils.isEmpty(s)){
						sendButton.setBackgroundResource(R.drawable.bar_send);
					}else{
						sendButton.setBackgroundResource(R.drawable.bar_send_select);
					}
				}
			});
			msgListView.setOnTouchListener(new View.OnTouchListener(){
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideFaceEmoj();
					hideInputManager(ServiceCenterActivity.this);
					// Returning false leaves the touch to the list, so scrolling still works after
					// the panels close.
					return false;
				}
				
			});
	}
	
	/**
	 * Clears faceShowing at once and hides the panel 100 ms later through the controller's
	 * hideRunnable.
	 */
	private void hideFaceEmoj() {
		//表情管理隐藏

		faceShowing = false;
		emojiPanel.postDelayed(EmotionPanelController.create(this, emojiPanel).hideRunnable, 100L);
	}

	/**
	 * Connects the emoji panel to the input field. A picked emoji span is appended at the end of
	 * the text, not at the cursor. Emotion picks do nothing.
	 */
	FacePanel2.OnFaceOperateListener faceListener = new FacePanel2.OnFaceOperateListener() {
		@Override
		public void onDelete() {
			// Backspace from the emoji panel. The character before the cursor is compared with
			// "]", so a bracketed token just before the cursor is removed whole. For
			// example, "ab[x]" with the cursor at 5 deletes indexes 2 to 5 and leaves "ab". In
			// every other case only the character before the cursor is removed. At cursor 0
			// nothing happens.
			int cursor = inputEdit.getSelectionStart();// 回删
			final String str = inputEdit.getText().toString();
			if (cursor > 0) {
				final String lastString = str.substring(cursor - 1, cursor);
				if ("]".equals(lastString)) {
					int lastCursor = str.lastIndexOf("[", cursor - 1);
					inputEdit.getText().delete(lastCursor >= 0 ? lastCursor : cursor - 1, cursor);
				} else {
					inputEdit.getText().delete(cursor - 1, cursor);
				}
			}
		}

		@Override
		public void onEmojiSelected(SpannableString spanEmojiStr) {
			if (spanEmojiStr != null)
				inputEdit.append(spanEmojiStr);
		}

        @Override
		public void onEmotionSelected(EmotionInfo emotionInfo) {

		}
	};


	/**
	 * Works as a toggle. If the panel is showing, the keyboard is raised and the panel is hidden
	 * 500 ms later; otherwise the panel is shown. The FacePanel2 and its listener are set up only
	 * on the first call.
	 */
	private void showFaceEmoj() {
		if(faceKeyboard == null){//第一次打开
			faceKeyboard = new FacePanel2(this,emojiPanel);
			faceKeyboard.setFaceOpreateListener(faceListener);//设置回调Listener;
		}


		if(EmotionPanelController.create(this,emojiPanel).isShowing()){
			KeyboardUtil.showKeyboard(getCurrentFocus());
			emojiPanel.postDelayed(EmotionPanelController.create(this,emojiPanel).hideRunnable, 500);
		}else{
			EmotionPanelController.create(this,emojiPanel).show();
		}
	}

	/***
	 *
	 * 点击监听器
	 *
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves the input bar, avatars, image bubbles and the failure icon, told
			// apart by view id. Bubble and failure views carry their MessageData as the tag.
			switch (v.getId()) {
			case R.id.emotionBtn:
				//做显示和隐藏的切换
				showFaceEmoj();
				break;
			case R.id.inputText:
				// A tap on the input opens the keyboard and hides an open emoji panel after 500
				// ms. The 100 ms delayed scroll moves the list to its end once the keyboard has
				// started to open.
				KeyboardUtil.setKeyboardVisible(true);
				//现在表情键盘需要隐藏
				if(EmotionPanelController.create(ServiceCenterActivity.this,emojiPanel).isShowing()){
					emojiPanel.postDelayed(EmotionPanelController.create(ServiceCenterActivity.this,emojiPanel).hideRunnable, 500);
				}
				//消息ListView滚动至最后一行
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {
						msgListView.setSelection(msgListView.getBottom());
					}
				}, 100);

				break;
            // Avatar taps are routed here and do nothing.
            case R.id.meImg:
            case R.id.othersImg:
                break;
			// The emptiness check runs on the untrimmed text, and a tap while a send is in flight
			// returns early. The text is trimmed only when it is sent.
			case R.id.sendMsgBtn:
				inputText = inputEdit.getText().toString();
				if (CommonUtils.isNullOrEmpty(inputText) == true) {
					return;
				}
                if (sending) {
                    return;
                }
                sending = true;
                RequestManager2.requestRelationContent60(relationId, relationName, inputText.trim());
				break;
			case R.id.imgBtn:
				pickImage();
				break;
			// For an image bubble, the tagged item's content is the image location, and it opens
			// in the preview at index 0.
			case R.id.iv_bubble_left:
			case R.id.iv_bubble_right:
                MessageData data = (MessageData)v.getTag();
                CommonUtils.showImagePreview(0, new String[]{data.getMsgContent()}, ServiceCenterActivity.this);
                break;
            // Retry for a failed image. It stores the item's sdPath and uploadId in the pending
            // fields, resets progress and state to 0 on the tagged item and on every equal entry
            // in messages, then asks for confirmation. After the reset getView draws the bubble as
            // sending; retryHandler restarts the upload when it gets message 0.
            case R.id.iv_send_failure:
                data = (MessageData)v.getTag();
                if (null != data) {
                    pendingSdPath = data.getSdPath();
                    pendingUploadId = data.getUploadId();
                    data.setSendingProgress(0);
					data.setUploadState(0);
					for (MessageData md : messages) {
						if (md.equals(data)) {
							md.setSendingProgress(0);
							md.setUploadState(0);
						}
					}
                    CustomDialog retryDlg = new CustomDialog(ServiceCenterActivity.this, 0, retryHandler, true, "", "是否重发该消息");
                    retryDlg.show();
                }
                break;
			default:
				break;
			}
		}
	};

	/**
	 * On message 0, redraws the list (the reset item now shows as sending) and uploads again with
	 * the path and id stored by the failure tap. Other message codes are ignored.
	 */
	Handler retryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0: {
					messageAdapter.notifyDataSetChanged();
					uploadMessage(pendingSdPath, pendingUploadId);
				}
				break;
				default:
					break;
			}
		}
	};

	// pending消息的sdPath
	private String pendingSdPath;
	// pending消息的ID
	private String pendingUploadId;
	/**
	 * Created together with the activity on the main thread, so it is bound to the main looper and
	 * may change the list even when worker threads post to it. Message 3 carries a processed local
	 * path and starts a new upload. Message 0 carries the uploaded MessageData and message 1 a
	 * failed one; each is matched to list entries with equals.
	 */
	private Handler uploadResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Every entry equal to the result takes the server's avatar, content and id, with
                // progress -1 and state 0. If pendingMessages holds an equal item, the entry is
                // removed from it so a later history reload does not append it again.
                case 0: { // 上传成功
                    MessageData data = (MessageData)msg.obj;
                    if (null != data) {
                        for (MessageData md : messages) {
                            if (md.equals(data)) {
                                boolean found = false;
                                for (MessageData pending : pendingMessages) {
                                    if (pending.equals(data)) {
                                        found = true;
                                    }
                                }
                                if (found) {
                                    pendingMessages.remove(md);
                                }
                                // -1 is outside 0..99, so getView stops greying the bubble and
                                // hides the sending indicator.
                                md.setSendingProgress(-1);
                                md.setLogoPhotoUrl(data.getLogoPhotoUrl());
                                md.setMsgContent(data.getMsgContent());
                                md.setMsgId(data.getMsgId());
								md.setUploadState(0);
                                messageAdapter.notifyDataSetChanged();
                                // The local file is deleted only when its path contains ngwimage_;
                                // other paths are kept.
                                if (!CommonUtils.isNullOrEmpty(md.getSdPath()) && md.getSdPath().contains("ngwimage_")) {
                                    File f = new File(md.getSdPath());
                                    if (f.exists()) {
                                        f.delete();
                                    }
                                }
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        msgListView.setSelection(msgListView.getBottom());
                                    }
                                }, 100);
                            }
                        }
                    }
                }
                break;
				// The server's info text, if any, is shown as a toast. Each equal entry gets state
				// -1, which makes getView show the retry icon. The entry stays in pendingMessages,
				// so a reload still shows it.
				case 1: {
					MessageData data = (MessageData)msg.obj;
					if (null != data) {
						if (!CommonUtils.isNullOrEmpty(data.getInfo())) {
							ToastTool.showToast(data.getInfo());
						}
						for (MessageData md : messages) {
							if (md.equals(data)) {
								md.setSendingProgress(-1);
								md.setUploadState(-1);
								messageAdapter.notifyDataSetChanged();
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										msgListView.setSelection(msgListView.getBottom());
									}
								}, 100);
							}
						}
					}
				}
                break;
                // Builds an outgoing image item: type "0" (own side), isImg "1", progress 0. It
                // shows the local file and gets a fresh uploadId. The item is added to
                // pendingMessages and to the visible list, then uploaded with that same id.
                case 3: { // 本地图片处理完成，开始上传
                    String sdPath = (String)msg.obj;
                    MessageData sendData = new MessageData();
                    sendData.setLogoPhotoUrl(UserSessionManager.getUserLogoUrl());
                    sendData.setMsgType("0");
                    sendData.setSendingProgress(0);
                    sendData.setIsImg("1");
                    sendData.setSdPath(sdPath);
                    sendData.setMsgContent(Uri.decode(String.valueOf(sdPath)));
                    String uploadId = CommonUtils.createUniqueId();
                    sendData.setUploadId(uploadId);
                    pendingMessages.add(sendData);
                    addMsg(sendData);
                    uploadMessage(sdPath, uploadId);
                }
                break;
            }
        }
    };

    /**
     * Builds the form fields (user token, relationId, app version and pack type) and hands the
     * file to FileUploader on a new thread, passing uploadResultHandler and uploadId along.
     * relationId is read when the thread runs, not when the method is called.
     */
    private void uploadMessage(String filePath, String uploadId) {
        final String _filePath = filePath;
        final String _uploadId = uploadId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<KeyValueData> nvps = new ArrayList<KeyValueData>();
                nvps.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
                nvps.add(new KeyValueData("relationid", relationId));
                nvps.add(new KeyValueData("version", AppEnvironment.versionName));
                nvps.add(new KeyValueData("packtype", AppEnvironment.appType));
                String url = "https://smsg.example/api/addchatmessage.ashx";
                FileUploader.uploadWithParams(_filePath, url, nvps, uploadResultHandler, _uploadId);
            }
        }).start();

    }

    @Override
    protected void onDestroy() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException; it is
        // caught so teardown continues. Then localRelationId is cleared and the NIM observer is
        // removed with the same instance that was added.
        super.onDestroy();
		if(null != receiver) {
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
        // Hides the emoji panel 100 ms after the activity is paused.
        emojiPanel.postDelayed(EmotionPanelController.create(this, emojiPanel).hideRunnable, 100L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset so that the first back press after returning leaves the screen.
        faceShowing = false;
    }

    @Override
    protected void goBack() {
        if (faceShowing) {
            faceShowing = false;
            return;
        }
        super.goBack();
    }

    @Override
    protected void refreshData() {
        // Queues request 273 for page 1 of this relation with type 7; the reply arrives in
        // updateViewData. The new_message broadcast calls this too.
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(273);
        context.setCurPage(1);
        context.setRelationId(relationId);
        context.setType(7);
        addRequestToRequestCache(context);
    }

	/**
	 * Hides the soft keyboard for the window that holds inputEdit; any exception is swallowed.
	 */
	public void hideInputManager(Context context){
		try {
			InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	private final class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("new_message".equals(action)) {
				refreshData();
			} else if ("preview".equals(action)) {
				ArrayList<String> filePathList = intent.getStringArrayListExtra("filePathList");
				if (filePathList == null) {
					return;
				}
				List<String> destList = new ArrayList<String>();
				for (String filePath : filePathList) {
					Uri uri = Uri.fromFile(new File(filePath));
					destList.add(Uri.decode(String.valueOf(uri)));
				}
                CommonUtils.showImagePreview(0, destList.toArray(new String[destList.size()]), ServiceCenterActivity.this);
			}
		}
	}

    /**
     * Appends one item, redraws and scrolls to the end.
     */
    public void addMsg(MessageData data) {
        messages.add(data);
        messageAdapter.notifyDataSetChanged();
        msgListView.setSelection(msgListView.getBottom());
    }

    public void addMsgList(List<MessageData> items) {
        messages.addAll(items);
        messageAdapter.notifyDataSetChanged();
        msgListView.setSelection(msgListView.getBottom());
    }

    /**
     * The caller's list becomes the backing list itself, so later adds go into it. The adapter
     * reads the field, so it shows the new list after notifyDataSetChanged.
     */
    public void setMsgList(List<MessageData> items) {
        messages = items;
        messageAdapter.notifyDataSetChanged();
        msgListView.setSelection(msgListView.getBottom());
    }

    //====================聊天回话 窗口==========================
    private class MessageAdapter extends BaseAdapter {
		/**
		 * Used by getView to inflate the two row layouts.
		 */
		private LayoutInflater inflater;
		public MessageAdapter(Context context) {
	        inflater = LayoutInflater.from(context);
	    }
		@Override
		public int getCount() {
			return messages.size();
		}
		
		@Override
		public Object getItem(int position) {
			// Returns null when messages is empty.
			if (messages != null && messages.size() > 0) {
				return messages.get(position);
			}else{
				return null;
			}
		}
		
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public int getViewTypeCount() {
			// Two layouts: NORMAL uses talkrecorditem1 and ORDER uses talkrecord_order_item.
			// ListView recycles convertView only within one type, so the tag cast in getView gets
			// the right holder class.
			return 2;
		}
		@Override
		public int getItemViewType(int position) {
			// A row is an order card only when its order data has a non-empty order id. Anything
			// else, including order data with an empty id, is a normal message.
			MessageData messageData = messages.get(position);

			MessageOrderData orderData = messageData.getOrderData();
			if(orderData != null && !TextUtils.isEmpty(orderData.getOrderid())){
				return ORDER;
			}else {
				return NORMAL;
			}
		}

		final int NORMAL = 0, ORDER = 1;
        /**
         * Matches the uploadState of -1 that a failed upload sets.
         */
        final int STATUS_FAILURE = -1;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// One inflated normal row holds both sides and both the text and image variants. Every
			// visibility is set on each call because recycled rows still carry the previous item's
			// state.
			MessageData data = messages.get(position);

			if(getItemViewType(position) == NORMAL){
				MessageViewHolder holder = null;
				if (convertView == null) {
					holder=new MessageViewHolder(); 
					convertView = inflater.inflate(R.layout.talkrecorditem1, null);
					holder.meLayout=(RelativeLayout)convertView.findViewById(R.id.meLayout);
					holder.meText=(TextView)convertView.findViewById(R.id.meText);
					holder.meTime=(TextView)convertView.findViewById(R.id.meTime);
					holder.meImg=(ImageView)convertView.findViewById(R.id.meImg);
					holder.othersLayout=(LinearLayout)convertView.findViewById(R.id.othersLayout);
					holder.othersText=(TextView)convertView.findViewById(R.id.othersText);
					holder.othersTime=(TextView)convertView.findViewById(R.id.othersTime);
					holder.othersImg=(ImageView)convertView.findViewById(R.id.othersImg);
                    holder.bubbleLeft= convertView.findViewById(R.id.iv_bubble_left);
                    holder.bubbleRight= convertView.findViewById(R.id.iv_bubble_right);
                    holder.imgRightLayout = convertView.findViewById(R.id.ll_img_right);
                    holder.imgLeftLayout = convertView.findViewById(R.id.ll_img_left);
                    holder.sendFailureImg = convertView.findViewById(R.id.iv_send_failure);
                    holder.otherTextLayout = convertView.findViewById(R.id.otherTextLayout);
                    holder.meTextLayout = convertView.findViewById(R.id.meTextLayout);
                    holder.sendingLayout = convertView.findViewById(R.id.ll_sending_layout);
					convertView.setTag(holder);
				}else{ 
					holder=(MessageViewHolder)convertView.getTag();
				}
				// The time label is shown only for items marked by markTimeVisibility; both sides
				// follow the same flag.
				if(!data.isShowTime()){
					holder.meTime.setVisibility(View.GONE);
					holder.othersTime.setVisibility(View.GONE);
				}else{
					holder.meTime.setVisibility(View.VISIBLE);
					holder.othersTime.setVisibility(View.VISIBLE);
				}

                holder.sendFailureImg.setVisibility(View.GONE);
                // A message is text unless isImg is exactly "1". msgType "0" puts it on the own
                // side; any other value puts it on the other side.
                if (CommonUtils.isNullOrEmpty(data.getIsImg()) || !"1".equals(data.getIsImg())){ // 文字消息
                    holder.imgRightLayout.setVisibility(View.GONE);
                    holder.imgLeftLayout.setVisibility(View.GONE);

                    if("0".equals(data.getMsgType())){//自己
                        holder.meLayout.setVisibility(View.VISIBLE);
                        holder.othersLayout.setVisibility(View.GONE);
                        holder.otherTextLayout.setVisibility(View.GONE);
                        holder.meTextLayout.setVisibility(View.VISIBLE);
                        CommonUtils.loadImage(data.getLogoPhotoUrl(), holder.meImg, R.drawable.user_male);
                        holder.meTime.setText(data.getGetTime());
                        setMessageContent(data, holder.meText);
                        holder.meLayout.setTag(data);
                        holder.meLayout.setOnClickListener(clickListener);
                    }else{//其他人的
                        holder.meLayout.setVisibility(View.GONE);
                        holder.othersLayout.setVisibility(View.VISIBLE);
                        holder.otherTextLayout.setVisibility(View.VISIBLE);
                        holder.meTextLayout.setVisibility(View.GONE);
                        CommonUtils.loadImage(data.getLogoPhotoUrl(), holder.othersImg, R.drawable.user_male);
                        holder.othersTime.setText(data.getGetTime());
                        setMessageContent(data, holder.othersText);
                        holder.othersImg.setOnClickListener(clickListener);
                    }
                } else {
                    holder.otherTextLayout.setVisibility(View.GONE);
                    holder.meTextLayout.setVisibility(View.GONE);
                    if("0".equals(data.getMsgType())){//自己
                        holder.meLayout.setVisibility(View.VISIBLE);
                        holder.othersLayout.setVisibility(View.GONE);
                        holder.imgRightLayout.setVisibility(View.VISIBLE);
                        holder.imgLeftLayout.setVisibility(View.GONE);
                        loadImageBubble(holder.bubbleRight, data.getMsgContent());
                        CommonUtils.loadImage(data.getLogoPhotoUrl(), holder.meImg, R.drawable.default_img);
                        holder.meTime.setText(data.getGetTime());
                        holder.meImg.setTag(data);
                        holder.meImg.setOnClickListener(clickListener);
                        holder.bubbleRight.setTag(data);
                        holder.bubbleRight.setOnClickListener(clickListener);

                        // Progress 0..99 means the upload is running: the bubble is darkened with
                        // a gray multiply filter and the sending indicator is shown. A new item at
                        // 0 is greyed; after success the handler sets -1 and the filter is
                        // cleared.
                        if (data.getSendingProgress() >= 0 && data.getSendingProgress() < 100) {
                            holder.bubbleRight.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                            holder.sendingLayout.setVisibility(View.VISIBLE);
                        } else {
                            holder.bubbleRight.clearColorFilter();
                            holder.sendingLayout.setVisibility(View.GONE);
                            holder.sendFailureImg.setVisibility(View.GONE);
                        }
						// The failure icon is tagged with its item so the retry tap knows which
						// message to resend.
						if (STATUS_FAILURE == data.getUploadState()) {
							holder.sendFailureImg.setVisibility(View.VISIBLE);
							holder.sendFailureImg.setTag(data);
							holder.sendFailureImg.setOnClickListener(clickListener);
						} else {
							holder.sendFailureImg.setVisibility(View.GONE);
						}
                    } else { // 其他人的
                        holder.meLayout.setVisibility(View.GONE);
                        holder.othersLayout.setVisibility(View.VISIBLE);
                        holder.imgRightLayout.setVisibility(View.GONE);
                        holder.imgLeftLayout.setVisibility(View.VISIBLE);
                        loadImageBubble(holder.bubbleLeft, data.getMsgContent());
                        holder.othersTime.setText(data.getGetTime());
                        holder.othersImg.setOnClickListener(clickListener);
                        CommonUtils.loadImage(data.getLogoPhotoUrl(), holder.othersImg, R.drawable.user_male);
                        holder.bubbleLeft.setTag(data);
                        holder.bubbleLeft.setOnClickListener(clickListener);
                    }
                }
			}else{
				OrderViewHolder holder = null;
				if(convertView == null){
					convertView = inflater.inflate(R.layout.talkrecord_order_item,parent,false);
					holder = new OrderViewHolder(convertView);
					convertView.setTag(holder);
				}else{
					holder = (OrderViewHolder)convertView.getTag();
				}
				holder.bindData(data);

				// The entry animation plays once per item. The flag is cleared on the data after
				// the first bind, so scrolling back does not replay it.
				if(data.getOrderData().isShowAnim()) {
					holder.playEnterAnimation(convertView);
					data.getOrderData().setShowAnim(false);
				}
			}
			return convertView;
		}
    }

	/**
	 * Cache of the views of one normal row; it is filled once per inflated row and stored in the
	 * row's tag.
	 */
	public final class MessageViewHolder{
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
	 * ButterKnife.bind fills the annotated fields through the matching ViewBinding class, so every
	 * field is non-null after the constructor.
	 */
	public final class OrderViewHolder {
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
		@BindView(R.id.time)
		TextView time;

		public OrderViewHolder(View item){
			ButterKnife.bind(this, item);
		}

		/**
		 * showDialog(0) opens the activity's managed dialog with id 0, and then the order id is
		 * sent with the relation id and name.
		 */
		private void onOrderButtonClick(MessageOrderData orderData, View v) {
			showDialog(0);
			RequestManager2.requestOrderContent(relationId, relationName, orderData.getOrderid());
		}
		/**
		 * setAnimation only attaches dynamic_bottom_in to the row; it runs when the row is next
		 * drawn.
		 */
		public void playEnterAnimation(View item) {
			Animation animation = AnimationUtils.loadAnimation(item.getContext(), R.anim.dynamic_bottom_in);
			item.setAnimation(animation);
		}

		/**
		 * The order's status picks the date lines: 1 shows the created time only, 2 and 3 show
		 * purchase and expiry, 5 shows created and closed, and 6 shows purchase only. Any other
		 * status leaves mText5 and mText6 as they were.
		 */
		public void bindData(MessageData messageData){
			if(messageData.isShowTime()){
				time.setVisibility(View.VISIBLE);
				time.setText(messageData.getGetTime());
			}else{
				time.setVisibility(View.GONE);
			}
			final MessageOrderData orderData = messageData.getOrderData();

			if (orderData == null) {
				return;
			}
			mText1.setText(orderData.getCoursename());
			mText2.setText(orderData.getCost());
			mText3.setText("课程期限："+orderData.getTerm());
			mText4.setText(orderData.getPrice());
			// OR adds the strike-through flag to the existing paint flags, so binding the same row
			// again gives the same result.
			mText4.setPaintFlags(mText4.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

			if (orderData.getOrderstatus() == 1) {
				mText5.setText("创建时间："+orderData.getCreatetime());
				mText6.setVisibility(View.GONE);
			} else if (orderData.getOrderstatus() == 2) {
				mText5.setText("购买时间："+orderData.getPaytime());
				mText6.setText("到期时间："+orderData.getEndtime());
				mText6.setVisibility(View.VISIBLE);
			} else if (orderData.getOrderstatus() == 3) {
				mText5.setText("购买时间："+orderData.getPaytime());
				mText6.setText("到期时间："+orderData.getEndtime());
				mText6.setVisibility(View.VISIBLE);
			} else if (orderData.getOrderstatus() == 5) {
				mText5.setText("创建时间："+orderData.getCreatetime());
				mText6.setText("关闭时间："+orderData.getClosetime());
				mText6.setVisibility(View.VISIBLE);
			} else if (orderData.getOrderstatus() == 6) {
				mText5.setText("购买时间："+orderData.getPaytime());
				mText6.setVisibility(View.GONE);
			}

			mText7.setText("订单编号："+orderData.getOrdernum());
			// A new listener on each bind captures this row's order data, so a recycled row acts
			// on the order it currently shows.
			mButton1.setOnClickListener(v -> onOrderButtonClick(orderData, v));
			// The button and its divider are shown only for orders marked isSend.
			if(orderData.isSend()){
				mButton1.setVisibility(View.VISIBLE);
				mDivider2.setVisibility(View.VISIBLE);
			}else{
				mButton1.setVisibility(View.GONE);
				mDivider2.setVisibility(View.GONE);
			}
		}
	}

    /**
     * Each picked path runs in order on one background thread. The image is decoded, rotated by
     * its EXIF degree and inserted into MediaStore, and the new entry's file path is resolved.
     * That file is compressed with limit 512, the source path is rescanned, and the new path is
     * posted to uploadResultHandler as message 3. Each task then sleeps 1 s before the next path
     * starts. An exception skips only the current image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            selectedImages = data.getStringArrayListExtra("select_result");
            ExecutorService executor = Executors.newSingleThreadExecutor();
            for (final String path : selectedImages) {
                executor.execute(new Runnable() {
					@Override
					public void run() {
						try {
							Bitmap bm = BitmapUtils2.decodeBitmap(path);
							int orientation = ImageUtil2.readPictureDegree(path);
							bm = ImageUtil2.rotateBitmap(bm, orientation);
							String url = MediaStore.Images.Media.insertImage(getContentResolver(), bm, "", "");
							String sdPath = BitmapUtils2.getPathFromUri(ServiceCenterActivity.this, Uri.parse(url));
							ImageUtil2.compressImage(ServiceCenterActivity.this, sdPath, 512L);
							DownloadUtils.refreshMediaFile(ServiceCenterActivity.this, path);
							Message msg = new Message();
							msg.obj = sdPath;
							msg.what = 3;
							uploadResultHandler.sendMessage(msg);
							Thread.sleep(1000);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
            }
            // shutdown refuses new tasks but lets the queued ones finish.
            executor.shutdown();
        }
    }

    /**
     * On API 16 and higher without read-storage permission, the permission is requested and
     * onRequestPermissionsResult calls back here once it is granted. Otherwise the picker opens
     * with the camera enabled, up to 9 images in multi mode, and the last selection preselected.
     */
    private void pickImage() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ServiceCenterActivity.this.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.mis_permission_rationale), REQUEST_PERMISSION);
        } else {
            // 打开图片选择器
            MultiImageSelector selector = MultiImageSelector.create();
            selector.showCamera(true);
            selector.count(9);
            selector.multi();
            selector.origin(selectedImages);
            selector.start(ServiceCenterActivity.this, REQUEST_PICK_IMAGE);
        }
    }

    /**
     * When the system says a rationale should be shown, a dialog explains it first and only its OK
     * button asks; cancel just closes it. Otherwise the permission is requested directly.
     */
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.mis_permission_dialog_title)
                    .setMessage(rationale)
                    .setPositiveButton(R.string.mis_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(ServiceCenterActivity.this, new String[]{permission}, requestCode);
                        }
                    })
                    .setNegativeButton(R.string.mis_permission_dialog_cancel, null)
                    .create();
            dialog.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION) {
            // Only one permission is requested, so only the first result is checked; a denial or
            // an empty result does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Marks which messages show a time label. Index 0 is marked when its time parses. A later item
     * is marked when it is more than 5 minutes after the last marked item, not after its direct
     * neighbour. For example, 10:00, 10:04 and 10:07 mark 10:00 and 10:07, because 10:07 is 7
     * minutes after 10:00. A gap of exactly 5 minutes is not marked. Items whose time fails to
     * parse are left unmarked.
     */
    private List<MessageData> markTimeVisibility(List<MessageData> tempList) {
        List<Long> timeList = new ArrayList<Long>();
        for (int i = 0; i < tempList.size(); i++) {
            MessageData data = tempList.get(i);
            String time = data.getGetTime();
            // parse reads only the leading part that matches the pattern, so seconds after the
            // minutes are ignored. The default locale and time zone apply.
            String formatStr = "yyyy-MM-dd HH:mm";
            SimpleDateFormat format = new SimpleDateFormat(formatStr);
            try {
                Date d = format.parse(time);
                long times = d.getTime();
                if (0 == i) {
                    timeList.add(times);
                    data.setShowTime(true);
                    tempList.set(i, data);
                } else {
                    // Integer division gives whole minutes since the last marked item.
                    long ti = (times - timeList.get(timeList.size() - 1)) / 1000 / 60;
                    if (ti > 5) {
                        timeList.add(times);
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
     * Loads a bubble image with memory and disk caching. While it loads, or after a failure, the
     * placeholder is shown at least 200x200 px. On success the bitmap is rescaled to a size based
     * on the screen.
     */
    private void loadImageBubble(final ImageView iv, String path) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.talkrecord_img) // 设置图片下载失败在ImageView上显示的图片
                .showImageForEmptyUri(R.drawable.talkrecord_img) //设置图片uri为空时显示的图片
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.ALPHA_8) //设置图片的解码类型
                .build();

        ImageLoader.getInstance().displayImage(path, iv, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                ImageView mImg = (ImageView)view;
                mImg.setMinimumWidth(200);
                mImg.setMinimumHeight(200);
                mImg.setImageResource(R.drawable.talkrecord_img);
            }
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ImageView mImg = (ImageView)view;
                mImg.setMinimumWidth(200);
                mImg.setMinimumHeight(200);
                mImg.setImageResource(R.drawable.talkrecord_img);
            }
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (null == loadedImage) {
                    return;
                }
                // 获取图片宽高
                int w = loadedImage.getWidth(), h = loadedImage.getHeight();
                double scale = 1.0 * w / h;
                // 目标显示宽高
                int dw, dh;
                // Landscape or square images get a width of screenWidth/3 and a proportional
                // height. Portrait images start at a height of screenHeight/4 and are narrowed to
                // screenWidth/3 if they come out wider. On 1080x1920, a 400x800 image (scale 0.5)
                // gets dh 480 and dw 240, which is within 360, so it is drawn at 240x480. A
                // 1200x600 image gets 360x180.
                if (w >= h) {
                    dw = AppEnvironment.screenWidth / 3;
                    dh = (int)(dw / scale);
                } else {
                    dh = AppEnvironment.screenHeight / 4;
                    dw = (int)(dh * scale);
                    if (dw > AppEnvironment.screenWidth / 3) {
                        dw = AppEnvironment.screenWidth / 3;
                        dh = (int)(dw / scale);
                    }
                }
                // 压缩或放大比例
                float sx = (float) dw / (float) w;
                float sy = (float) dh / (float) h;
                Matrix matrix = new Matrix();
                matrix.postScale(sx, sy);
                Bitmap bitmap = Bitmap.createBitmap(loadedImage, 0, 0, w, h, matrix, true);
                ((ImageView) view).setImageBitmap(bitmap);
            }
            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    private void syncRelationName() {
        relationName = chatName;
    }

    /**
     * Without a content list, the raw message text is shown through toDisplayText. Otherwise each
     * TopicContentData becomes a span string and they are joined. The text, movement method and
     * highlight are set on each pass, so the view holds the full text after the last one.
     */
    private void setMessageContent(MessageData messageData, TextView mText) {
        if (messageData == null) {
            return;
        }
        List<TopicContentData> mlist = messageData.getContentList();
        if (mlist == null || mlist.size() <= 0) {
            mText.setText(CommonUtils.toDisplayText(messageData.getMsgContent()));
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (int i = 0; i < mlist.size(); i++) {
                TopicContentData topicContentData = mlist.get(i);
                SpannableString spannableString = buildTopicSpans(topicContentData, 0, mText.getTextSize());
                builder.append(spannableString);
                mText.setText(builder);
                // ClickableSpans receive taps only when the TextView has a link-capable movement
                // method.
                mText.setMovementMethod(TimedLinkMovementMethod.getInstance());
                mText.setHighlightColor(0xffc6cedc);//设置点击时的高亮颜色
            }
        }
    }

    /**
     * Builds the text for one content part. Each TopicStockData covers [index, index+length) and
     * gets a TopicSpan; when tapped, the span hands its data to the listener, which opens a target
     * by type: 0 stock or fund, 1 web page, 2 person page, 3 plate ranking list, 4 topic page, 5
     * TopicStockNavigator. EmojiUtils then processes the string at the given text size. A null
     * list or an out-of-range span is caught, and the spans set so far are kept.
     */
    private SpannableString buildTopicSpans(final TopicContentData tc, final int requestId, float textSize) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    TopicStockData data = (TopicStockData)v.getTag();
                    int type = data.getType();
                    if (type == 1) {
                        ActivityRequestContext rc = new ActivityRequestContext();
                        rc.setRequestID(-1);
                        rc.setTitle(data.getText());
                        rc.setUrl(data.getUrl());
                        rc.setType(data.getTokenType());
                        moveNextActivity(WebActivity.class, rc);
                    } else if (type == 2) {
                        RequestManager2.openPersonPageOrLive(50, data.getUserId(), data.getUserName(), true);
                    } else if (type == 3) {
                        int plateType = data.getPlateType();
                        int eventID = -1;
                        // Plate type 1 uses event 4 and type 2 uses event 135; any other type
                        // keeps -1.
                        if (plateType == 1) {
                            eventID = 4;
                        } else if (plateType == 2) {
                            eventID = 135;
                        }
                        ActivityRequestContext rc2 = ActivityRequestContextFactory.createWithPaging(eventID, data.getPlateID(), 0, 45, 1, 15);
                        rc2.setMainTitleName(data.getPlateName());
                        rc2.setRankingIndex(1);
                        moveNextActivity(StockRankingActivity.class, rc2);
                    } else if (type == 0) {
                        String scode = data.getStockCode();
                        String sname = data.getStockName();
                        String innerCode = data.getInnerCode();
                        String market = data.getStockMarket();
                        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(market), innerCode, scode, sname, market);
                    } else if (type == 4) {
                        ActivityRequestContext rc = new ActivityRequestContext();
                        rc.setRequestID(120);
                        rc.setMid(data.getMainID() + "");
                        rc.setTopicId(data.getId() + "");
                        rc.setType(0);
                        rc.setContent(tc.getText());
                        rc.setIndex(1);
                        rc.setSize(20);
                        moveNextActivity(NewTopicActivity.class, rc);
                    } else if (type == 5) {
                        // The source is set before the dispatch so that it applies to this
                        // navigation.
                        TopicStockNavigator.setSource(2);
                        TopicStockNavigator.dispatchTopicStock(data, ServiceCenterActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        SpannableString ss = new SpannableString(tc.getText());
        try {
            List<TopicStockData> mlist = tc.getStockList();
            for (int i = 0; i < mlist.size(); i++) {
                TopicStockData topicStockData = mlist.get(i);
                ss.setSpan(new TopicSpan(listener, topicStockData), topicStockData.getIndex(), topicStockData.getIndex() + topicStockData.getLength(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            EmojiUtils.setExpressionText(this, ss, textSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }

    /**
     * A clickable span that puts its TopicStockData on the clicked view's tag and then calls the
     * shared listener, which reads the data back from the tag. It draws in colorC13 with no
     * underline.
     */
    class TopicSpan extends ClickableSpan implements View.OnClickListener {

        private TopicStockData stock;
        private View.OnClickListener listener;

        public TopicSpan(View.OnClickListener mListener) {
            this.listener = mListener;
        }

        public TopicSpan(View.OnClickListener mListener, TopicStockData stockData) {
            this.stock = stockData;
            this.listener = mListener;
        }

        @Override
        public void onClick(View v) {
            // The tag must be set before the listener runs, because the listener reads the data
            // from it. The background is then made transparent.
            v.setTag(stock);
            v.setBackgroundColor(0x00000000);
            listener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(StockDisplayUtils.colorC13());
            ds.setUnderlineText(false);
        }
    }
}
