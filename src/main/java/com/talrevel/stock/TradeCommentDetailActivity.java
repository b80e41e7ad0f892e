/*
 * Shows one trade comment in detail: a header with the comment, its author, its like state and a
 * two-tab bar, then a list that shows either the replies or the users who liked it. Each load is
 * queued with addRequestToRequestCache, and the result comes back in updateViewData keyed by
 * request tag. That method fills the header, replaces or appends the list, and stores the boundary
 * id that the next page starts from. The static currentItem picks the tab, and each tab has its
 * own page counter and boundary string. commentId and replyQuoteId choose where the reply box
 * posts. onCreate must run initView before initData, bindClickListeners and refreshData, because
 * the listeners and the response handling use the views found there.
 */
package com.talrevel.stock;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TradeCommentData;
import com.talrevel.stock.data.entity.TradeCommentDetailResponse;
import com.talrevel.stock.data.entity.TradeCommentLikeData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.WindowResizeWorkaround;
import com.talrevel.stock.ui.component.RoundImageView;
import com.talrevel.stock.ui.component.TradeCommentAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the base screen's hooks: setLayout supplies the layout, pullDownRefresh and pullUpRefresh
 * page the current tab, and updateViewData handles each response tag.
 */
public class TradeCommentDetailActivity extends SystemBasicRecyclerActivity {

    TextView emptyText;
    /**
     * Selects the active tab: 0 means replies (request 524) and 1 means like users (request 599).
     * It is static and is reset to 0 in initData. Each screen keeps its own copy in savedItem and
     * puts it back on resume.
     */
    public static int currentItem;
    private int savedItem;
    /**
     * Last parsed reply-list response. The header and the first page of replies are read from it.
     */
    TradeCommentDetailResponse response;
    View headerView;
    View emptyDataLayout;

    /**
     * Like users collected across pages. A first page replaces this reference with the response's
     * own list, and later pages append to whatever list it then holds.
     */
    List<TradeCommentLikeData.User> likeUsers = new ArrayList<>();
    TradeCommentAdapter commentAdapter; //点赞和评论公用
    /**
     * Page counters are only compared against 1, to choose between replacing and appending. The
     * server pages by the boundary strings below.
     */
    int commentPage = 1;
    int likePage = 1;
    /**
     * Comment id that a submitted reply targets. It starts as the opened comment's id, is replaced
     * by the header comment's id on each first reply page, is set by replyQuote, and is reset by
     * any touch on the list.
     */
    String commentId;
    /**
     * "0" asks for the top of the list. Each response overwrites it with its minimum boundary id,
     * and a "0" coming back on a later page marks the end.
     */
    String commentBoundary = "0";
    String likeBoundary = "0";

    TradeCommentLikeData likeData;


    /**
     * Empty means a plain reply; submitComment sends quoteid only when this is non-empty.
     */
    String replyQuoteId = "";


    RoundImageView userImage;
    TextView userName;
    View goodLayout;
    ImageView goodImage;
    TextView goodNum;
    TextView commentContent;
    TextView timeView;
    LinearLayout commentTabLayout;
    LinearLayout likeTabLayout;

    TextView commentCountView;
    TextView commentTabLabel;

    TextView likeCountView;
    TextView likeTabLabel;

    /**
     * Header comment taken from the first reply page. It stays null until then, and like clicks
     * return early while it is null.
     */
    TradeCommentData comment;

    View replyBarView;
    EditText replyEdit;
    ImageView goodButton;
    View replyPanel;


    @Override
    protected void setLayout() {
        setContentView(R.layout.trade_comment_detail_layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        WindowResizeWorkaround.assistActivity(this);
        initView();
        initData();
        bindClickListeners();
        refreshData();
    }

    private void initData() {
        // The id this screen was opened with; replies go to it until the header loads or a reply
        // is quoted.
        commentId = initRequest.getId();
        // currentItem is static, so another instance may have left it at 1; the screen always
        // opens on the replies tab.
        currentItem = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        savedItem = currentItem;
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentItem = savedItem;
    }

    private void initView() {
        titleNameView.setText("详情");
        // The header is inflated without a parent and added to the list as a header view, so it
        // scrolls with the items. The empty-state layout sits inside it, below the tab bar.
        headerView = LayoutInflater.from(this).inflate(R.layout.trade_comment_header, null);
        emptyDataLayout = headerView.findViewById(R.id.emptyDataLayout);
        emptyText = headerView.findViewById(R.id.emptytext);
        userImage =  headerView.findViewById(R.id.user_img);
        userName =  headerView.findViewById(R.id.user_name);
        goodLayout = headerView.findViewById(R.id.good_layout);
        goodImage =  headerView.findViewById(R.id.good_img);
        goodNum =  headerView.findViewById(R.id.good_num);
        commentContent =  headerView.findViewById(R.id.comment_content);
        timeView =  headerView.findViewById(R.id.time_tv);
        commentTabLayout =  headerView.findViewById(R.id.ll_comment_layout);
        likeTabLayout =  headerView.findViewById(R.id.ll_like_layout);
        commentCountView =  headerView.findViewById(R.id.tv_comment_num);
        commentTabLabel =  headerView.findViewById(R.id.tv_comment_num_tag);
        likeCountView =  headerView.findViewById(R.id.tv_like_num);
        likeTabLabel =  headerView.findViewById(R.id.tv_like_num_tag);
        replyBarView = findViewById(R.id.rl_input_bottom);
        replyEdit = findViewById(R.id.et_comment);
        goodButton = findViewById(R.id.good_btn);
        replyPanel = findViewById(R.id.comment_publish_layout);

        recyclerView.setFocusableInTouchMode(false);
        commentAdapter =new TradeCommentAdapter(this,2);
        // Wrapping in LRecyclerViewAdapter is what allows addHeaderView below; the base class's
        // adapter field holds the wrapper.
        adapter=new LRecyclerViewAdapter(commentAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.addHeaderView(headerView);
        // Touching the list drops any reply-to-reply target and closes the input; see
        // touchListener.
        recyclerView.setOnTouchListener(touchListener);
    }

    private void bindClickListeners() {
        replyEdit.setOnClickListener(clickListener);
        goodButton.setOnClickListener(clickListener);
        replyPanel.setOnClickListener(clickListener);
        commentTabLayout.setOnClickListener(clickListener);
        likeTabLayout.setOnClickListener(clickListener);
    }

    /**
     * Builds request 525 from the user token, the edit text as it is now, and the target comment
     * id. The caller must read the text before clearing it, which is why the clear comes after
     * this call.
     */
    private void submitComment(String commentId,String quoteId){
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        list.add(new KeyValueData("content",replyEdit.getText().toString() ));
        list.add(new KeyValueData("commentid", commentId));
        if (!CommonUtils.isEmpty(quoteId)) {
            list.add(new KeyValueData("quoteid", quoteId));
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(525);
        requestContext.setKeyValueDatas(list);
        addRequestToRequestCache(requestContext);
    }

    /**
     * Uses the same paging parameters as the reply request (boundary, direction -1, order -1, size
     * 20) but is sent as request 599.
     */
    private void requestLikeList(){
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        list.add(new KeyValueData("commentId", initRequest.getId()));
        list.add(new KeyValueData("boundaryId", likeBoundary));
        list.add(new KeyValueData("direction", "-1"));
        list.add(new KeyValueData("order", "-1"));
        list.add(new KeyValueData("size", "20"));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(599);
        requestContext.setKeyValueDatas(list);
        addRequestToRequestCache(requestContext);
    }






    /**
     * Resets only the active tab's page and boundary, so the other tab's paging is left untouched
     * until it is selected.
     */
    @Override
    protected void pullDownRefresh() {

        if(currentItem==0){
            commentPage = 1;
            commentBoundary = "0";
        }else if(currentItem==1){
            likePage = 1;
            likeBoundary = "0";
        }
        refreshData();

    }

    @Override
    protected void pullUpRefresh() {
        if(currentItem==0){
            commentPage += 1;
        }
        if(currentItem==1){
            likePage += 1;
        }

        refreshData();

    }

    /**
     * currentItem 0 sends request 524 and 1 sends 599. Any other value sends nothing.
     */
    @Override
    protected void refreshData() {
        if(currentItem==0){
            List<KeyValueData> list = new ArrayList<KeyValueData>();
            list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
            list.add(new KeyValueData("commentId", initRequest.getId()));
            list.add(new KeyValueData("boundaryId", commentBoundary));
            list.add(new KeyValueData("direction", "-1"));
            list.add(new KeyValueData("order", "-1"));
            list.add(new KeyValueData("size", "20"));
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(524);
            requestContext.setKeyValueDatas(list);
            addRequestToRequestCache(requestContext);
        }
        if(currentItem==1){
            requestLikeList();
        }
    }

    @Override
    protected void updateViewData(int tag, String result) {
        super.updateViewData(tag, result);
        if (tag == 524) {
            response = CommonResolver.fromJson4(result,TradeCommentDetailResponse.class);
            // Stored before any branching so that the next pull-up continues below this page.
            commentBoundary = response.getMinBoundaryId();
            // The empty layout is shared by both tabs, so a reply response only hides it when the
            // replies tab is showing.
            if(currentItem==0){
                emptyDataLayout.setVisibility(View.GONE);
            }
            // Later pages append. For example, on page 2 a response whose min boundary is "0"
            // calls setEnd and still adds its replies.
            if(commentPage>1){
                if ("0".equals(commentBoundary)) {
                    setEnd();
                }
                setList();
                if (response != null&&response.getData()!=null&&response.getData().getReplyList()!=null) {
                    commentAdapter.addAll(response.getData().getReplyList());
                }
            }else{
                // A first page rebuilds the header every time and replaces the whole reply list.
                setStart();
                if (response != null&&response.getData()!=null&&response.getData().getCommentInfo()!=null) {
                    comment = response.getData().getCommentInfo();
                    // A fresh header points the reply box back at the top comment and clears any
                    // quoted reply.
                    commentId = comment.getCommentId();
                    replyQuoteId = "";
                    CommonUtils.loadImage(comment.getUserLogoUrl(), userImage, R.drawable.user_male);
                    userName.setText(comment.getUserName());
                    // The click handler reads these tags to open the author's page.
                    userImage.setTag(comment);
                    userName.setTag(comment);
                    userImage.setOnClickListener(clickListener);
                    userName.setOnClickListener(clickListener);
                    likeCountView.setText(comment.getLikeNum());
                    commentCountView.setText(comment.getReplyNum());
                    // "1" means the current user liked it. Both the header icon and the bottom bar
                    // button follow it.
                    if ("1".equals(comment.getIsLike())) {
                        goodImage.setImageResource(R.drawable.comment_favoursmall_button_press);
                        goodButton.setImageResource(R.drawable.comment_favoursmall_button_press);
                    } else {
                        goodImage.setImageResource(R.drawable.comment_favoursmall_button);
                        goodButton.setImageResource(R.drawable.comment_favoursmall_button);
                    }
                    goodNum.setText(comment.getLikeNum());
                    goodLayout.setOnClickListener(clickListener);
                    // Only the first entry of the content list is rendered into the header text.
                    if(comment.getContentJson() != null && comment.getContentJson().size() > 0) {
                        TopicHelper.bindTopicText(this, commentContent, (TopicContentData) comment.getContentJson().get(0));
                    }
                    timeView.setText(comment.getAddTime());
                }
                if (response != null&&response.getData()!=null&&response.getData().getReplyList()!=null) {
                    // An empty list or a missing list shows the empty state, but only while the
                    // replies tab is active.
                    if (currentItem == 0 && response.getData().getReplyList().size()==0) {
                        emptyDataLayout.setVisibility(View.VISIBLE);
                    }
                    commentAdapter.setDataList(response.getData().getReplyList());
                }else {
                    if (currentItem == 0) {
                        emptyDataLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
        if(tag == 525){
            // After a reply is posted, waits 500 ms and then pull-down refreshes whichever tab is
            // active.
            recyclerView.postDelayed(delayedRefresh,500);
        }
        if (tag == 599) {
            likeData = CommonResolver.fromJson4(result,TradeCommentLikeData.class);
            likeBoundary = likeData.getMinBoundaryId();
            // The like count label changes only when the response carries a non-empty count.
            if(!CommonUtils.isEmpty(likeData.getLikeNum())){
                likeCountView.setText(likeData.getLikeNum());
            }
            if(currentItem==1){
                emptyDataLayout.setVisibility(View.GONE);
            }
            List<TradeCommentLikeData.User> tmp = likeData.getUserList();
            // Later pages append. An empty page returns early, before notifyDataSetChanged, after
            // setEnd and setList have run.
            if(likePage>1){
                if ("0".equals(likeBoundary)) {
                    setEnd();
                }
                setList();

                if (likeData==null||CommonUtils.isEmptyList(likeData.getUserList())) {
                    return;
                }
                likeUsers.addAll(tmp);
                commentAdapter.setLikeUsers(likeUsers);
            }else{
                setStart();
                if (likeData!=null&&!CommonUtils.isEmptyList(likeData.getUserList())) {
                    // The response's list becomes likeUsers itself, so pages appended later go
                    // into that same list.
                    likeUsers = tmp;
                    commentAdapter.setLikeUsers(likeUsers);
                }else{
                    likeUsers.clear();
                    if(currentItem==1){
                        emptyDataLayout.setVisibility(View.VISIBLE);
                    }
                }

                // With no like users on the first page, the count label is forced to "0" even if a
                // count was set above.
                if (CommonUtils.isEmptyList(likeUsers)) {
                    likeCountView.setText("0");
                }
            }
            commentAdapter.notifyDataSetChanged();
        }

        // Any 523 response reloads likes from page 1.
        if (tag == 523) {
            likePage = 1;
            likeBoundary = "0";
            requestLikeList();
        }
    }

    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Resets the reply target to the opened comment, empties the box and hides the panel.
            // Returning false lets the list still scroll and handle clicks.
            commentId = initRequest.getId();
            replyQuoteId = "";
            replyEdit.getText().clear();
            replyEdit.setHint("评论...");
            replyPanel.setVisibility(View.GONE);
            CommonUtils.hideSoftInput(TradeCommentDetailActivity.this, replyEdit);
            return false;
        }
    };


    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {

                // Switching tabs resets that tab's paging, restyles both tab labels (the selected
                // one bold in C1), sets the empty text and loads page 1.
                case R.id.ll_like_layout:
                    setStart();
                    currentItem = 1;
                    likePage = 1;
                    likeBoundary = "0";
                    likeTabLabel.setTextColor(getResColor(R.color.C1));
                    likeTabLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    likeCountView.setTextColor(getResColor(R.color.C1));
                    likeCountView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    commentTabLabel.setTextColor(getResColor(R.color.C4));
                    commentTabLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    commentCountView.setTextColor(getResColor(R.color.C4));
                    commentCountView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    emptyText.setText("暂无点赞");
                    requestLikeList();
                    commentAdapter.notifyDataSetChanged();
                    break;
                case R.id.ll_comment_layout:
                    setStart();
                    currentItem = 0;
                    commentPage = 1;
                    commentBoundary = "0";
                    commentTabLabel.setTextColor(getResColor(R.color.C1));
                    commentTabLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    commentCountView.setTextColor(getResColor(R.color.C1));
                    commentCountView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    likeCountView.setTextColor(getResColor(R.color.C4));
                    likeCountView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    likeTabLabel.setTextColor(getResColor(R.color.C4));
                    likeTabLabel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    emptyText.setText("暂无评论");
                    refreshData();
                    commentAdapter.notifyDataSetChanged();
                    break;

                // Tapping the input opens the publish panel and the keyboard.
                case R.id.et_comment:
                    replyPanel.setVisibility(View.VISIBLE);
                    CommonUtils.showSoftInput(TradeCommentDetailActivity.this, replyEdit);
                    break;
                case R.id.user_name:
                case R.id.user_img:

                    // The tag is set when the header loads, so a click before that finds null and
                    // does nothing.
                    TradeCommentData clickedComment = (TradeCommentData) v.getTag();
                    if (clickedComment == null) {
                        return;
                    }
                    RequestManager2.openPersonPageOrLive(50, clickedComment.getUserId(), clickedComment.getUserName(), true);
                    break;
                case R.id.good_layout:
                case R.id.good_btn:
                    if (comment == null) {
                        return;
                    }
                    // Updates the flag, icons and header count at once, then sends the change. For
                    // example, a liked count of "3" becomes "2", and a liked count of "0" stays 0.
                    // A non-numeric count throws after the flag and icons have changed; the
                    // exception is caught and the request below is still sent.
                    String type = "";
                    try {
                        if ("1".equals(comment.getIsLike())) {
                            comment.setIsLike("0");
                            type = "-1";
                            goodImage.setImageResource(R.drawable.comment_favoursmall_button);
                            goodButton.setImageResource(R.drawable.comment_favoursmall_button);
                            int likeNum = Integer.parseInt(comment.getLikeNum())-1>=0? Integer.parseInt(comment.getLikeNum())-1:0;
                            comment.setLikeNum(likeNum + "");
                            goodNum.setText(likeNum + "");
                        } else {
                            comment.setIsLike("1");
                            type = "1";
                            goodImage.setImageResource(R.drawable.comment_favoursmall_button_press);
                            goodButton.setImageResource(R.drawable.comment_favoursmall_button_press);
                            int i = Integer.parseInt(comment.getLikeNum()) + 1;
                            comment.setLikeNum("" + i);
                            goodNum.setText(i + "");
                        }
                    } catch (Exception e) {

                    }

                    // type is "1" for a like and "-1" for an unlike.
                    RequestManager2.requestCommentOp(comment.getCommentId(), type);

                    break;

                case R.id.comment_publish_layout:
                    // Whitespace-only text sends nothing.
                    if (CommonUtils.isEmpty(replyEdit.getText().toString().trim())) {
                        return;
                    }
                    // The target is not reset after sending, so the next reply goes to the same
                    // comment and quote until the list is touched or the header reloads.
                    submitComment(commentId,replyQuoteId);
                    replyEdit.getText().clear();
                    CommonUtils.hideSoftInput(TradeCommentDetailActivity.this, replyEdit);
                    break;
            }

        }
    };

    /**
     * Points the reply box at one reply: later submits go to commentID, quote replyID, and the
     * hint names the user being answered.
     */
    public void replyQuote(String commentID,String replyID,String userName) {
        commentId = commentID;
        replyQuoteId = replyID;
        replyEdit.getText().clear();
        replyEdit.setHint("回复" + userName);
        replyPanel.setVisibility(View.VISIBLE);
        CommonUtils.showSoftInput(TradeCommentDetailActivity.this,replyEdit);
    }



    /**
     * Posted with a delay after request 525 completes. It reloads the active tab from page 1.
     */
    Runnable delayedRefresh = new Runnable() {
        @Override
        public void run() {
            pullDownRefresh();
        }
    };


    @Override
    protected void itemClick(int position) {

    }

}
