/*
 * Runs the screen for composing a forum post or reply and publishing it in two steps. onCreate
 * picks the header, default title and draft key, then builds the block list and asks for the
 * course list. The talk button first validates the text and switches to a block or course
 * selection step; a second tap validates the course data and calls submitTalk. submitTalk stores
 * title, content and codes in fields that startUpLoad's background thread reads while it encodes
 * any attached image and uploads. Results come back through uploadHandler for the upload and
 * through updateViewData, keyed by request ID, for the block and course lists. onResume consumes
 * static values that other screens leave in MarketTypeUtil and UserSessionManager, and both
 * onResume and onStop clear them.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicTalkActivity;
import com.talrevel.stock.data.entity.BbsBlockData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PostSelectCourseResponse;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.DraftManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.resolver.impl.AdLinkResolver;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.SelectCourseFragment;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.BitmapUtils2;
import com.talrevel.stock.tool.FileUploader;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ImageUtil2;
import com.talrevel.stock.tool.WindowResizeWorkaround;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布界面
 *
 */
public class StockTalkActivity extends SystemBasicTalkActivity implements
        View.OnClickListener {


    /**
     * Holds the compose views and is swapped with the block list or course fragment. It is
     * assigned only in initView when forumId is the string "null"; otherwise it stays null.
     */
    private RelativeLayout talkLayout;
    //发表按钮
    private RelativeLayout talkButton;

    //板块列表View
    private ListView blockListView;
    /**
     * Set in initBlockList and used by BlockListAdapter.getView to inflate rows.
     */
    private LayoutInflater inflater;

    //板块列表适配器
    private BlockListAdapter blockAdapter;
    //获取到来的板块列表集合
    private List<BbsBlockData> blockList = new ArrayList<>();
    //选中的板块索引
    private int selectedBlockIndex = 0;

    /**
     * Hosts the SelectCourseFragment. It is shown in the selection step only when isInCharge is 1.
     */
    FrameLayout fragmentContainer;
    private String title;//帖子标题
    private String content;//帖子内容
    /**
     * These three are snapshots taken in submitTalk from the request context, so the upload thread
     * reads stable values rather than the views.
     */
    private String mid;
    private String innerCode2;
    private String sid;
    private String courseId;//选中的课程ID
    private String slogan;//宣传语
    /**
     * Stays null until request 465 returns result 1. onClick treats null as "no course chosen".
     */
    SelectCourseFragment courseFragment;

    /**
     * The endpoint passed to both FileUploader calls in startUpLoad.
     */
    private String apiUrl = "https://bbsapi.forum.example/api/bbspost_app.ashx";

    /**
     * <p>
     * 艾特用户名数组,以及对应的用户ID
     * </p>
     */
    private List<MentionedUser> mentionedUsers = new ArrayList<MentionedUser>();

    /**
     * Set at the start of submitTalk. It is reset by each failed checkInput and by the handler's
     * failure case. After a success it stays true because the activity finishes.
     */
    private boolean submitting = false;//发送按钮点击阻塞，为防止重复提交

    /**
     * 初始化视图
     */
    private void initView() {
        // Compares against the literal text "null", not a Java null. Only in that case are
        // talkLayout, talkButton and blockListView created, which is why later code checks
        // talkButton for null.
        if (forumId != null && forumId.equals("null")) {
            talkLayout = (RelativeLayout) findViewById(R.id.talkLayout);
            initBlockList();
        }

        // Forces the soft keyboard up for the content input as soon as the views are ready.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        imm.showSoftInput(talkContentInput, InputMethodManager.SHOW_FORCED);

    }

    /**
     * 检查标题、内容是否有内容
     */
    private boolean checkInput(String title, String content) {

        // A title is required only when middleId is empty. Replies carry a middleId, so an empty
        // title is accepted for them.
        if (CommonUtils.isEmpty(middleId)) {
            if (CommonUtils.isEmpty(title)) {
                ToastTool.showToast("请输入标题");
                submitting = false;
                return false;
            }
        }

        // Content is always required. Each failing branch clears submitting so the user can tap
        // again after fixing the input.
        if (CommonUtils.isEmpty(content)) {
            ToastTool.showToast("请输入内容");
            submitting = false;
            return false;
        }


        return true;
    }


    /**
     * 将@用户列表转换成json字符串
     */
    private String buildMentionedUsersJson() {
        // Produces a JSON array with one object per mentioned user, each holding userName and
        // userID keys. An empty or null list gives "", and so does a JSONException after the stack
        // trace is printed.
        if (mentionedUsers != null && mentionedUsers.size() > 0) {
            JSONArray array = new JSONArray();
            try {
                for (MentionedUser mentionedUser : mentionedUsers) {
                    JSONObject json = new JSONObject();
                    json.put("userName", mentionedUser.getUserName());
                    json.put("userID", mentionedUser.getUserId());
                    array.put(json);
                }
                return array.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 显示编辑步骤
     */
    private void showComposeStep() {
        // Returns from the selection step to editing. Setting the button text back to "下一步"
        // matters because onClick reads that text to decide whether the next tap validates or
        // publishes. The course branch hides fragmentContainer, and the other branch hides the
        // block list.
        if (isInCharge == 1) {
            fragmentContainer.setVisibility(View.GONE);

            talkLayout.setVisibility(View.VISIBLE);
            talkText.setText("下一步");
            titleNameView.setText("发表帖子");
            //这里隐藏左侧按钮
            titleBackBtn.setVisibility(View.GONE);
            titleCloseBtn.setVisibility(View.VISIBLE);
        } else {
            blockListView.setVisibility(View.GONE);
            talkLayout.setVisibility(View.VISIBLE);
            talkText.setText("下一步");
            titleNameView.setText("发表帖子");
            //这里隐藏左侧按钮
            titleBackBtn.setVisibility(View.GONE);
            titleCloseBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化课程选择界面
     */
    private void initCourseFragment() {
        // The container is looked up before the request, so the fragment added in updateViewData
        // has a host.
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        requestCourseList();
    }

    //发送课程列表网络请求
    private void requestCourseList() {
        // Sends the current user ID as "nrid" with action "getnrcourselist" under request ID 465.
        // The reply is parsed in the 465 branch of updateViewData.
        List<KeyValueData> listKeyValueData = new ArrayList<>();
        listKeyValueData.add(new KeyValueData("nrid", UserSessionManager.getUserId()));
        listKeyValueData.add(new KeyValueData("action", "getnrcourselist"));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(465);
        requestContext.setKeyValueDatas(listKeyValueData);
        addRequestToRequestCache(requestContext);
    }

    /**
     * 添加选中的@用户到艾特列表
     */
    private void addCurrentUser(){
        // Builds the candidate from UserSessionManager.lastLoginMobile as the ID and lastLoginName
        // as the name, which onResume reads before clearing them. MentionedUser.equals compares
        // IDs only, so a second entry with the same ID is never added, whatever its name.
        boolean canAdd = true;
        MentionedUser mentionedUser = new MentionedUser();
        mentionedUser.setUserId(UserSessionManager.lastLoginMobile);
        mentionedUser.setUserName(UserSessionManager.lastLoginName);
        //已经添加了当前@用户
        for (MentionedUser user : mentionedUsers) {
            if (user.equals(mentionedUser)) {
                canAdd = false;
            }
        }
        if (canAdd) {
           mentionedUsers.add(mentionedUser);
        }
    }

    /**
     * 显示选择板块或选择课程步骤
     */
    private void showSelectStep() {
        // The button text becomes "发表", which onClick treats as the final publish tap. The
        // keyboard is hidden and the back button gets this listener, so the back button or any key
        // press returns to editing.
        if (isInCharge == 1) {
            fragmentContainer.setVisibility(View.VISIBLE);

            talkLayout.setVisibility(View.GONE);
            talkText.setText("发表");
            titleNameView.setText("选择课程");
            //这里显示左侧按钮
            titleBackBtn.setVisibility(View.VISIBLE);
            titleCloseBtn.setVisibility(View.GONE);
            hideInputManager(this);
            titleBackBtn.setOnClickListener(this);
        } else {
            blockListView.setVisibility(View.VISIBLE);

            talkLayout.setVisibility(View.GONE);
            talkText.setText("发表");
            titleNameView.setText("选择板块");
            //这里显示左侧按钮
            titleBackBtn.setVisibility(View.VISIBLE);
            titleCloseBtn.setVisibility(View.GONE);
            hideInputManager(this);
            titleBackBtn.setOnClickListener(this);
        }
        // The greyed text colour depends on the skin: C9 when MyApplication.SKIN_MODE is 1,
        // otherwise color_gray_text.
        talkText.setTextColor(getResColor(1==MyApplication.SKIN_MODE?R.color.C9:R.color.color_gray_text));
    }
    /**
     * 初始化板块列表
     */
    private void initBlockList() {
        // Wires the talk button to onClick and asks for the block list (request 116) without a
        // dialog. The adapter is attached only when that list arrives.
        talkButton = (RelativeLayout) findViewById(R.id.talkBtn);
        talkText.setText("下一步");
        blockListView = (ListView) findViewById(R.id.blockTypeListView);
        talkButton.setVisibility(View.VISIBLE);
        blockListView.setDividerHeight(0);
        inflater = LayoutInflater.from(this);
        blockAdapter = new BlockListAdapter();
        talkButton.setOnClickListener(this);/*点击发送*/

        requestBlockListData(false);

        blockListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Stores the tapped row so getView moves the check mark. forumId is
                        // updated too, because startUpLoad sends it as the target block for
                        // non-course posts.
                        selectedBlockIndex = position;
                        blockAdapter.notifyDataSetChanged();
                        if (blockList != null && blockList.size() > 0) {
                            forumId = blockList.get(position).getId();
                        }

                    }
                });

    }


    // 上传图片使用的handler
    @SuppressLint("HandlerLeak")
    Handler uploadHandler = new Handler() {
        // Created on the main thread during activity construction, so its messages run on the UI
        // thread even though startUpLoad posts from a worker. what 0 means success and what 1
        // means failure.
        @Override
        public void handleMessage(android.os.Message msg) {
            String message;
            Bundle data;
            switch (msg.what) {
                // On success it restores share states from the "shareError" extra and clears the
                // content. It then reports a statistic chosen by StatisticsManager.currentType: 0
                // gives 30, 1 gives 35, 2 gives 45, and any other value reports nothing. finish()
                // does not stop this method, so the draft is still removed afterwards.
                case 0:
                    data = msg.getData();
                    TopicHelper.restoreShareStates(data.getString("shareError"), StockTalkActivity.this);
                    ToastTool.showToast("发表成功");
                    //提交成功的时候清空内容输入框
                    talkContentInput.setText("");
                    if (StatisticsManager.currentType == 0) {
                        StatisticsManager.reportTypeWithData(30, mid, courseId);
                    } else if (StatisticsManager.currentType == 1) {
                        StatisticsManager.reportTypeWithData(35, mid, courseId);
                    } else if (StatisticsManager.currentType == 2) {
                        StatisticsManager.reportTypeWithData(45, mid, courseId);
                    }
                    finish();
                    overridePendingTransition(R.anim.nochange_inout, R.anim.top_out);
                    //删除草稿
                    DraftManager.removeDraft(draftId, draftData);
                    break;
                // On failure it shows the server message if there is one. A message sent with no
                // data, such as the one from startUpLoad's catch block, yields an empty Bundle and
                // a null message, so the network toast appears and the draft is saved. The button,
                // its red colour, the submitting flag and dialog 0 are all restored for a retry.
                case 1:
                    data = msg.getData();
                    message = data.getString("message");
                    if (message != null) {
                        ToastTool.showToast(message);
                    } else {
                        ToastTool.showToast("请检测网络状态");
                        saveDraft();
                    }
                    if (talkButton != null) {
                        talkButton.setEnabled(true);
                    }
                    talkText.setTextColor(getResColor(R.color.color_main_red));
                    submitting = false;
                    closeDialog(0);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void submitTalk() {
        // The flag is raised before validation, so taps that arrive while an upload runs are
        // ignored.
        if (!submitting) {
            submitting = true;
            String titleText = talkTitleInput.getText().toString().trim();
            String contentText = talkContentInput.getText().toString().trim();
            // An empty title falls back to defaultTitle, which onCreate builds from the stock name
            // and code. This lets stock posts and replies pass checkInput's title rule.
            if(CommonUtils.isEmpty(titleText)){
                titleText = defaultTitle; // 如果是个股贴或者回帖，标题为空自动生成
            }

            if (!checkInput(titleText, contentText)){
                return;
            }
            // The context gathers inner code, mid and sid, which are read back into fields below
            // for the upload thread.
            ActivityRequestContext requestContext = new ActivityRequestContext(37);
            //提交主题贴
            if (CommonUtils.isEmpty(innerCode)) {
                requestContext.setInnerCode(parentId);
                requestContext.setMid(middleId);
                requestContext.setSid(sessionId);
            } else {
                requestContext.setInnerCode(innerCode);
            }
            requestContext.setTitle(titleText);
            requestContext.setContent(contentText);
            // Dialog 0 stays up until the handler's failure case closes it or the activity
            // finishes.
            showDialog(0);

            // These fields must be written before startUpLoad starts its thread, because run()
            // reads them directly.
            title = titleText;
            content = contentText;
            mid = requestContext.getMid();
            innerCode2 = requestContext.getInnerCode();
            sid = requestContext.getSid();
            startUpLoad();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.talkBtn:
                // The button's own text tells which step is showing: "下一步" means editing and
                // anything else means the selection step.
                if (talkText.getText().toString().equals("下一步")) {
                    //校验标题和内容
                    if (checkInput(talkTitleInput.getText().toString().trim(), talkContentInput.getText().toString().trim())){
                        showSelectStep();
                    }
                } else {
                    //如果是课程贴，附加输入宣传语和课程检查
                    if (isInCharge == 1) {
                        // Course posts also need a chosen course and a non-empty slogan, both read
                        // from the fragment's public fields. Any gap shows a toast and returns
                        // without locking the button.
                        if (courseFragment == null) {
                            ToastTool.showToast("至少选择一个课程");
                            return;
                        }
                        courseId = courseFragment.courseId;
                        slogan = courseFragment.content;
                        if (CommonUtils.isEmpty(slogan)) {
                            ToastTool.showToast("宣传语不能为空");
                            return;
                        }
                        if (CommonUtils.isEmpty(courseId))
                        {
                            ToastTool.showToast("至少选择一个课程");
                            return;
                        }
                    }
                    //防多次点击
                    if (talkButton != null) {
                        // The button is disabled before submitTalk, and the handler's failure case
                        // enables it again.
                        talkButton.setEnabled(false);
                    }
                    talkText.setTextColor(getResColor(1==MyApplication.SKIN_MODE?R.color.C9:R.color.color_gray_text));

                    submitTalk();
                }
                break;
            // Acts only while the back button is visible, which is only during the selection step.
            case R.id.titleBackBtn:
                if(titleBackBtn.getVisibility()==View.VISIBLE)
                    showComposeStep(); // 隐藏选择板块，显示内容编辑
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式状态栏
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        //输入框弹出键盘，自动适应框体大小
        WindowResizeWorkaround.assistActivity(this);
        titleNameView.setText("发表帖子");

        // The base key marks a new post. The branches below switch it to the reply key where
        // needed.
        draftId = "draft_publish_List";
        //从股票列表点进来的发表帖子，带股票名称和代码
        if (!CommonUtils.isEmpty(stockName)) {
            if (!CommonUtils.isEmpty(stockCode)) {
                defaultTitle = stockName + "(" + stockCode + ")";
            }else {
                defaultTitle = stockName ;
                draftId = "draft_reply_List";
            }
            talkTitleLayout.setVisibility(View.GONE);
        }

        // A middleId marks a reply. The final draftId then appends the user ID, the header text
        // and the title-hidden flag, so a reply by user 7 becomes "draft_reply_List7回复帖子true",
        // keeping drafts apart per user and mode.
        if (!CommonUtils.isEmpty(middleId)) {
            talkTitleLayout.setVisibility(View.GONE);
            titleNameView.setText("回复帖子");
            draftId = "draft_reply_List";
        }

        //草稿编号，用户ID+标题文字+是否隐藏标题栏加区分
        draftId = draftId +UserSessionManager.getUserId() + titleNameView.getText().toString().trim() + (talkTitleLayout.getVisibility() == View.GONE);

        initView();
        initCourseFragment();

        // Focus goes to the first visible input: the title for new topics, otherwise the content.
        if (talkTitleLayout.getVisibility() == View.VISIBLE){
            talkTitleInput.requestFocus();
        }
        else {
            talkContentInput.requestFocus();
        }
    }
    /**
     * While the back button is visible, every key, not only Back, returns to editing and is
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(titleBackBtn.getVisibility()==View.VISIBLE){
            showComposeStep(); // 隐藏选择板块，显示内容编辑
            return true;
        }else
            return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // These shared values are set by other screens. They are cleared once appended so they
        // are not appended a second time on the next resume.
        getFocusedEditText().append(MarketTypeUtil.selectedStockMarket);

        // 返回本界面之后，如果选择了@用户，追加到内容并加入艾特列表
        String userName = UserSessionManager.lastLoginName;
        // A non-empty lastLoginName means another screen picked a user to mention. It is appended
        // as "@name" and recorded by addCurrentUser, which also reads lastLoginMobile, so both
        // calls must come before the clearing below.
        if (userName != null && !"".equals(userName)) {
            talkContentInput.append("@" + UserSessionManager.lastLoginName);
            addCurrentUser();
        }
        MarketTypeUtil.selectedStockMarket = "";
        UserSessionManager.lastLoginName = "";
        UserSessionManager.lastLoginMobile = "";
    }

    @Override
    protected void onStop() {
        // Clearing on stop drops leftover values, so onResume only sees what another screen sets
        // after this one is left.
        super.onStop();
        MarketTypeUtil.selectedStockMarket = "";
        UserSessionManager.lastLoginName = "";
        UserSessionManager.lastLoginMobile = "";
    }
    /**
     * 获取板块列表信息
     */
    public void requestBlockListData(boolean showDialog) {
        // Request 116 carries no parameters. The caller decides whether a loading dialog shows.
        if (showDialog) {
            showDialog(0);
        }

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(116);
        addRequestToRequestCache(requestContext);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.stocktalk);
    }

    /**
     * The network work runs on a new thread, while the button is disabled right after start() on
     * the calling thread.
     */
    public void startUpLoad() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                byte[] datas = null;
                try {
                    // The image tag chooses the source: 1 is the camera temp photo subsampled by
                    // 4, 2 is a picked image limited in width, and any other value leaves datas
                    // null for a post without an image. A missing tag fails the Integer unboxing
                    // and lands in the catch block.
                    int flag = (Integer) imageButtonLayout.getTag();
                    if (flag == 1) {
                        contentBitmap = BitmapUtils2.loadSubsampledBitmap(
                                tempPhotoPath, 4);
                        // The bitmap is rotated by the angle ImageUtil2 reads from the file, so
                        // the uploaded bytes keep the photo's orientation.
                        int degree = ImageUtil2.readPictureDegree(tempPhotoPath);
                        Bitmap bitmapThumbNail = ImageUtil2.rotateBitmap(
                                contentBitmap, degree);
                        datas = BitmapUtils2.bitmapToBytes(bitmapThumbNail);
                    } else if (flag == 2) {
                        contentBitmap = BitmapUtils2.loadBitmapLimitWidth(imagePath);
                        int degree = ImageUtil2.readPictureDegree(imagePath);
                        Bitmap bitmapThumbNail = ImageUtil2.rotateBitmap(
                                contentBitmap, degree);
                        datas = BitmapUtils2.bitmapToBytes(bitmapThumbNail);

                    }

                    // Course posts send the fixed values 61 and "14" plus courseId and slogan.
                    // Regular posts send requestType and forumId instead.
                    if (1 == isInCharge) {
                        // 课程贴发表
                        FileUploader.publishShareWithSummary(
                                datas,
                                apiUrl,
                                UserSessionManager
                                        .getUserTokenOrDevice(),
                                innerCode2,
                                61,
                                mid,
                                sid,
                                title,
                                content,
                                "14", "", buildMentionedUsersJson(), courseId, slogan, uploadHandler);
                    } else {
                        FileUploader.publishShare(
                                datas,
                                apiUrl,
                                UserSessionManager
                                        .getUserTokenOrDevice(),
                                innerCode2,
                                requestType,
                                mid,
                                sid,
                                title,
                                content,
                                forumId, "", buildMentionedUsersJson(),
                                uploadHandler);
                    }
                } catch (Exception e) {
                    // The failure message carries no Bundle, which drives the handler's
                    // network-error branch and saves the draft.
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = 1;
                    uploadHandler.sendMessage(msg);
                }
            }
        }).start();
        /*防多次点击*/
        if (talkButton != null) {
            // This runs on the caller's thread immediately, not after the upload finishes.
            talkButton.setEnabled(false);
        }
        talkText.setTextColor(getResColor(1==MyApplication.SKIN_MODE?R.color.C9:R.color.color_gray_text));
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        // Request 37 reports success only when the parsed result is "1"; then the activity
        // finishes. Otherwise the server message is shown.
        if (requestID == 37) {
            UserData userData = UserResolver.parseUserAuth(result);
            if (userData == null) {
                ToastTool.showToast("发表失败");
            } else {
                String auth = userData.getResult();
                if(auth!=null&&"1".equals(auth)){
                    ToastTool.showToast("发表成功");
                    this.finish();
                }else{
                    ToastTool.showToast(userData.getMessage());
                }
            }
        } else if (requestID == 116) {
            // 板块列表
            List<BbsBlockData> blocks = AdLinkResolver.parseNamedBbsBlocks(result, "data");
            // An empty or unparsable reply keeps the previous list unchanged.
            if (blocks == null || blocks.size() == 0) {
                return;
            }
            blockList.clear();
            blockList.addAll(blocks);
            //去掉隐藏的板块
            List<BbsBlockData> removeList = new ArrayList<BbsBlockData>();
            for (BbsBlockData blockData : blockList) {
                // Blocks with forum status 3 are dropped before display.
                if (blockData.getForumStatus() == 3) {// 已经隐藏的版块
                    removeList.add(blockData);
                }
            }
            blockList.removeAll(removeList);
            // forumId is rebound after filtering so it matches the visible row. With the default
            // index 0 it becomes the first visible block's ID.
            if (selectedBlockIndex >= 0 && selectedBlockIndex < blockList.size()) {
                forumId = blockList.get(selectedBlockIndex).getId();
            }
            blockListView.setAdapter(blockAdapter);
        }else if(requestID == 465){
            // The fragment is built only when the parsed result is 1. Otherwise courseFragment
            // stays null and onClick asks for a course.
            PostSelectCourseResponse response = CommonResolver.fromJson4(result,PostSelectCourseResponse.class);

            if(response != null){
                if(response.getResult() == 1){
                        courseFragment = new SelectCourseFragment(this,response);
                        // commitAllowingStateLoss lets the add go through even if the response
                        // arrives after the activity state has been saved.
                        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, courseFragment).commitAllowingStateLoss();
                }
            }
        }
    }


    /**
     * 板块列表适配器
     */
    class BlockListAdapter extends BaseAdapter {

        /**
         * getCount and getItem read blockList directly, so the list must be changed only on the UI
         * thread before notifyDataSetChanged or setAdapter.
         */
        @Override
        public int getCount() {
            if (blockList != null) {
                return blockList.size();
            } else {
                return 0;
            }

        }

        @Override
        public Object getItem(int position) {
            if (blockList != null && blockList.size() > 0) {
                return blockList.get(position);
            } else {
                return null;
            }

        }

        @Override
        public long getItemId(int position) {
            // Row IDs are always 0, so callers use the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through BlockViewHolder tags, so every visible field is reset
            // below for each position.
            BlockViewHolder holder;
            if (convertView == null) {
                holder = new BlockViewHolder();

                convertView = inflater.inflate(R.layout.item_bbs_block, null);

                holder.endLine = convertView
                        .findViewById(R.id.bbs_blockEndLine);
                holder.logoView = (ImageView) convertView
                        .findViewById(R.id.bbs_blockImg);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.bbs_blockName);
                holder.spaceLine = convertView
                        .findViewById(R.id.bbs_blockSpcaeLine);
                holder.startLine = convertView
                        .findViewById(R.id.bbs_blockStartLine);
                holder.selectedView = (ImageView) convertView
                        .findViewById(R.id.bbs_selected);
                holder.introView = (TextView) convertView
                        .findViewById(R.id.bbs_blockIntroduction);

                convertView.setTag(holder);
            } else {
                holder = (BlockViewHolder) convertView.getTag();
            }
            // Each row shows only the spacer line, and the intro text is squeezed to one pixel.
            holder.spaceLine.setVisibility(View.VISIBLE);
            holder.endLine.setVisibility(View.GONE);
            holder.startLine.setVisibility(View.GONE);
            holder.introView.setHeight(1);
            if (blockList != null && blockList.size() > 0) {
                BbsBlockData data = blockList.get(position);
                holder.nameView.setText(data.getForumName());

                CommonUtils.loadImage(
                        data.getForumLogo(),
                        holder.logoView,
                        R.drawable.bbs_img_default);
                // The check mark follows selectedBlockIndex; -1 marks nothing.
                if (selectedBlockIndex != -1 && selectedBlockIndex == position) {
                    holder.selectedView.setVisibility(View.VISIBLE);
                } else {
                    holder.selectedView.setVisibility(View.GONE);
                }

            }

            return convertView;
        }

    }

    /**
     * Caches the row's child views to avoid repeated findViewById calls.
     */
    public class BlockViewHolder {
        ImageView logoView;
        TextView nameView;
        TextView introView;
        ImageView selectedView;
        View startLine;
        View endLine;
        View spaceLine;
    }

    /**
     * <p>
     * 艾特用户类
     * </p>
     */
    class MentionedUser {
        /**
         * 用户名称
         **/
        private String userName;
        /**
         * 用户ID
         **/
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

        /**
         * Two users are equal only when both IDs are non-null and equal; names are ignored. The
         * argument is cast directly to MentionedUser.
         */
        @Override
        public boolean equals(Object obj) {
            MentionedUser user = (MentionedUser) obj;
            return (userId != null) && (user.getUserId() != null)
                    && userId.equals(user.getUserId());
        }
    }
}
