/*
 * Shows the detail screen for one note. Each resume or pull-down queues request 325 with the user
 * token and the delegate ID from the launching request. updateViewData parses the reply into
 * noteDetail and calls setNoteData to fill every section. After each load, request 68 fetches the
 * relation with the note's author and stores it in currentState; setBtn draws the follow button
 * from it, and the click listener uses it to choose del or add for request 46, whose reply queries
 * 68 again. PositionAdapter2 builds history rows from historyData, which setNoteData replaces
 * before notifying the adapter.
 */
package com.talrevel.stock;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.NoteAdjustPositionData;
import com.talrevel.stock.data.entity.NoteAdjustPositionItemData;
import com.talrevel.stock.data.entity.NoteCourseData;
import com.talrevel.stock.data.entity.NoteDetailResponse;
import com.talrevel.stock.data.entity.SubscribeResponse;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.TradeGuidePrefs;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.NoteJsonParser;
import com.talrevel.stock.data.resolver.impl.SubscribeResolver;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.NoScrollListView;
import com.talrevel.stock.ui.component.RoundImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Scroll-based screen whose body is inflated into the base class's scrollView in initView. The
 * view fields below are looked up once there, and the data fields are filled later by setNoteData.
 */
public class NoteDetailActivity extends SystemBasicScrollActivity {
    TextView secondKey1;
    TextView secondValue1;
    TextView secondKey2;
    TextView secondValue2;
    ImageView progressDotImg;
    TextView secondKey3;
    View progressLine;
    TextView secondValue3;
    LinearLayout sixthPartLayout;
    /**
     * Key and value labels are grouped into arrays so setNoteData can fill them by index from the
     * note's lists. The first group holds two pairs; the second and third groups hold three pairs
     * each.
     */
    TextView[] secondKeys;
    RelativeLayout courseItemLayout;
    TextView[] secondValues;
    TextView courseTitle;
    ImageView secondTagIv;
    TextView liveTag;
    TextView stateTv;
    TextView courseName;
    TextView noteStateInfo;
    TextView coursePrice;
    TextView reasonTv;
    TextView courseDesc;
    RoundImageView userImg;
    TextView courseOpBtn;
    RelativeLayout userLayout;
    ImageView moreNoteImg;
    TextView username;
    View sixthPartLine;
    TextView userDesc;
    RelativeLayout noteGuideLayout;
    TextView thirdKey1;
    TextView noteGuideCloseTv;
    TextView thirdValue1;
    TextView courseType;
    TextView thirdKey2;
    TextView thirdValue2;
    TextView thirdKey3;
    TextView thirdValue3;
    TextView[] thirdKeys;
    TextView[] thirdValues;
    RelativeLayout addUserBtn;
    TextView followBtn;
    /**
     * Position history read by PositionAdapter2 at bind time. It stays null until the first note
     * loads, so getCount returns 0 and no rows are built.
     */
    NoteAdjustPositionData historyData;
    NoScrollListView positionListView;
    LayoutInflater inflater;
    NoScrollListView commentListView;
    View rootView;
    private ImageView icon1Img;
    PositionAdapter2 positionAdapter;
    CommentAdapter commentAdapter;
    /**
     * Last successfully parsed note. It stays null until request 325 returns parseable data, and a
     * failed parse keeps the previous value, so most click handlers check it for null first.
     */
    NoteDetailResponse noteDetail;
    LinearLayout opLayout;
    TextView titleProfit;
    ImageView noteTipQm;
    private ImageView icon2Img;
    TextView titleProfitRate;
    /**
     * Text size in pixels taken from the layout, kept so setNoteData can restore it after
     * shrinking long yields to 36sp.
     */
    private float titleProfitRateSize;
    ImageView noteStateIcon;
    LinearLayout stockInfoLayout;
    RelativeLayout stockNameLayout;
    TextView stockName;
    TextView stockCode;
    TextView firstKey1;
    TextView firstValue1;
    private ImageView icon3Img;
    TextView firstKey2;
    private ImageView icon4Img;
    TextView firstValue2;
    TextView stockInfoSubscribe;
    TextView[] firstKeys;
    RelativeLayout reasonBlurLayout;
    TextView[] firstValues;
    RelativeLayout reasonLayout;
    TextView subscribeBtn;
    TextView reasonBlurSubscribeBtn;
    TextView reasonBlurTxt;

    /**
     * One listener is shared by every clickable view on the screen and in the history rows. It
     * dispatches on the view ID and, for several IDs, reads a payload stored with setTag when the
     * view was bound.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.addUserBtn:
                    if (noteDetail != null && !CommonUtils.isNullOrEmpty(noteDetail.getUserID())) {
                        // Relation values "1" and "2" count as already following, so the tap sends
                        // del. Any other value, including null before request 68 has answered,
                        // sends add.
                        if ("1".equals(currentState) || "2".equals(currentState)) {
                            RequestManager2.requestOperate(46, "del", noteDetail.getUserID());
                        } else {
                            RequestManager2.requestOperate(46, "add", noteDetail.getUserID());
                        }
                    }
                    break;
                case R.id.adjust_layout:
                case R.id.adjust_title_layout: {
                    ChannelEventReporter.reportEvent(NoteDetailActivity.this, "plan-detail-hold");
                    // The row binder tags these layouts with historyData but clears the tag for
                    // hidden items. A null tag therefore routes the tap to the course screen
                    // instead of the position detail.
                    NoteAdjustPositionData positionData = (NoteAdjustPositionData) v.getTag();
                    if (positionData == null) {
                        openCourse();
                        break;
                    }
                    if (noteDetail != null) {
                        RequestManager2.openPositionDetail(54, positionData.getListID(), positionData.getType(),
                                noteDetail.getInnerCode(), noteDetail.getStockCode(), noteDetail.getStockName(),
                                noteDetail.getStockMarket(), "", true, true);
                    }
                    break;
                }
                case R.id.adjust_subscribe_btn:
                case R.id.reason_blur_subscribe_btn:
                case R.id.stock_info_subscribe:
                case R.id.subscribe_btn:
                    ChannelEventReporter.reportEvent(NoteDetailActivity.this, "plan-detail-subscribe");
                    openCourse();
                    break;
                case R.id.course_item_layout:
                case R.id.note_course_type: {
                    // The tag is the course ID set in setNoteData. A view without a tag, or with
                    // an empty ID, returns without opening anything.
                    String courseID = (String) v.getTag();
                    if (CommonUtils.isNullOrEmpty(courseID)) {
                        return;
                    }
                    CoursePayManager.openCourseDetail(NoteDetailActivity.this, courseID);
                    break;
                }
                case R.id.course_op_btn: {
                    // The tag holds a live URL only when the course is already obtained and has
                    // one. Otherwise the button is hidden and this path opens nothing.
                    String liveUrl = (String) v.getTag();
                    if (!CommonUtils.isNullOrEmpty(liveUrl)) {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(-1);
                        requestContext.setUrl(liveUrl);
                        moveNextActivity(WebActivity.class, requestContext);
                    }
                    break;
                }
                case R.id.more_note_img:
                    RequestManager2.openNoteRank();
                    break;
                case R.id.note_guide_close_tv:
                    noteGuideLayout.setVisibility(View.GONE);
                    break;
                case R.id.note_state_icon:
                case R.id.note_tip_qm:
                case R.id.title_profit:
                case R.id.title_profit_rate: {
                    // The introduction page opens only when the loaded note carries a non-empty
                    // introduce URL.
                    if (noteDetail == null || CommonUtils.isNullOrEmpty(noteDetail.getIntroduceUrl())) {
                        return;
                    }
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(-1);
                    requestContext.setTitle("投资笔记玩法");
                    requestContext.setUrl(noteDetail.getIntroduceUrl());
                    moveNextActivity(WebActivity.class, requestContext);
                    break;
                }
                case R.id.note_state_info:
                    if (noteDetail != null) {
                        // setNoteData attaches this listener only when the new delegate ID is not
                        // "0". The tap reopens the note screen for that ID.
                        RequestManager2.openNoteDetail(noteDetail.getNewDelegateID());
                    }
                    break;
                case R.id.stock_name_layout:
                    if (noteDetail != null) {
                        RequestManager2.openStockDetail(MarketTypeUtil.getStockTypeByMarket(noteDetail.getStockMarket()),
                                noteDetail.getInnerCode(), noteDetail.getStockCode(), noteDetail.getStockName(),
                                noteDetail.getStockMarket());
                    }
                    break;
                case R.id.trade_btn:
                    ChannelEventReporter.reportEvent(NoteDetailActivity.this, "plan-detail-trade");
                    // When the login helper returns true, the flow stops here and the trade screen
                    // is not opened.
                    if (UserSessionManager.toLoginAfterPrivacy(NoteDetailActivity.this)) {
                        return;
                    }
                    if (noteDetail != null) {
                        NoteAdjustPositionItemData itemData = (NoteAdjustPositionItemData) v.getTag();
                        ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(-1,
                                noteDetail.getInnerCode(), noteDetail.getStockCode(), noteDetail.getStockName(), "");
                        // Item type "1" opens the trade screen with buy/sell type 0 and type "2"
                        // with type 1. Any other type returns before moveNextActivity, so nothing
                        // opens.
                        if ("1".equals(itemData.getType())) {
                            requestContext.setBuySellType(0);
                        } else if ("2".equals(itemData.getType())) {
                            requestContext.setBuySellType(1);
                        } else {
                            return;
                        }
                        moveNextActivity(TradeActivity.class, requestContext);
                    }
                    break;
                case R.id.user_layout:
                    if (noteDetail != null) {
                        ChannelEventReporter.reportEvent(NoteDetailActivity.this, "plan-detail-person");
                        RequestManager2.openPersonPageOrLive(50, noteDetail.getUserID(), noteDetail.getUserName(), true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the screen's view tree and caches every view reference. It must run before any reply
     * arrives, because setNoteData and the adapters use these fields directly.
     */
    private void initView() {

        this.titleNameView.setText("投资笔记");

        this.inflater = LayoutInflater.from(this);
        // The layout is inflated without a parent and added to scrollView. findViewById below
        // searches the activity window, so it can only find these children after this addView.
        this.rootView = this.inflater.inflate(R.layout.note_detail, null);
        this.scrollView.addView(rootView);
        // Lets the content stretch to the viewport height when it is shorter than the screen.
        this.scrollView.setFillViewport(true);

        noteGuideLayout = (RelativeLayout) findViewById(R.id.note_guide_layout);
        noteGuideCloseTv = (TextView) findViewById(R.id.note_guide_close_tv);
        // The guide overlay is shown once. The preference is marked seen as soon as the overlay is
        // displayed, so the next launch hides it even if close was never tapped.
        if (TradeGuidePrefs.isNoteGuideUnseen(this)) {
            this.noteGuideLayout.setVisibility(View.VISIBLE);
            // The overlay's own ID has no case in the switch, so tapping it does nothing. Only the
            // close text hides it.
            this.noteGuideLayout.setOnClickListener(clickListener);
            this.noteGuideCloseTv.setOnClickListener(clickListener);
            TradeGuidePrefs.setNoteGuideSeen(this);
        } else {
            this.noteGuideLayout.setVisibility(View.GONE);
        }

        //第一部分(红利部，收益率，走势图)
        titleProfit = (TextView) findViewById(R.id.title_profit);
        titleProfitRate = (TextView) findViewById(R.id.title_profit_rate);
        // Read before any size change, so the restore uses the layout's own size. getTextSize
        // returns pixels, which is why setNoteData restores it with COMPLEX_UNIT_PX.
        titleProfitRateSize = titleProfitRate.getTextSize();

        noteStateIcon = (ImageView) findViewById(R.id.note_state_icon);

        stockInfoLayout = (LinearLayout) findViewById(R.id.stock_info_layout);
        stockNameLayout = (RelativeLayout) findViewById(R.id.stock_name_layout);
        stockName = (TextView) findViewById(R.id.stock_name);
        stockCode = (TextView) findViewById(R.id.stock_code);
        firstKey1 = (TextView) findViewById(R.id.first_key1);
        firstValue1 = (TextView) findViewById(R.id.first_value1);
        firstKey2 = (TextView) findViewById(R.id.first_key2);
        firstValue2 = (TextView) findViewById(R.id.first_value2);
        // Index order matters: setNoteData gives index 1 sign-based coloring.
        firstKeys = new TextView[]{firstKey1, firstKey2};
        firstValues = new TextView[]{firstValue1, firstValue2};

        courseType = (TextView) findViewById(R.id.note_course_type);
        noteTipQm = (ImageView) findViewById(R.id.note_tip_qm);
        stockInfoSubscribe = (TextView) findViewById(R.id.stock_info_subscribe);

        titleProfit.setOnClickListener(clickListener);
        titleProfitRate.setOnClickListener(clickListener);
        noteTipQm.setOnClickListener(clickListener);
        noteStateIcon.setOnClickListener(clickListener);

        secondKey1 = (TextView) findViewById(R.id.second_key1);
        secondValue1 = (TextView) findViewById(R.id.second_value1);
        secondKey2 = (TextView) findViewById(R.id.second_key2);
        secondValue2 = (TextView) findViewById(R.id.second_value2);
        secondKey3 = (TextView) findViewById(R.id.second_key3);
        secondValue3 = (TextView) findViewById(R.id.second_value3);
        secondKeys = new TextView[]{secondKey1, secondKey2, secondKey3};
        secondValues = new TextView[]{secondValue1, secondValue2, secondValue3};

        secondTagIv = (ImageView) findViewById(R.id.second_tag_iv);
        stateTv = (TextView) findViewById(R.id.state_tv);
        noteStateInfo = (TextView) findViewById(R.id.note_state_info);

        //进度条部 start
        progressLine = findViewById(R.id.progress_line);
        progressDotImg = (ImageView) findViewById(R.id.progress_dot_img);

        //第二部分 start
        reasonTv = (TextView) findViewById(R.id.reason_tv);
        reasonBlurLayout = (RelativeLayout) findViewById(R.id.reason_blur_layout);
        reasonBlurSubscribeBtn = (TextView) findViewById(R.id.reason_blur_subscribe_btn);
        reasonBlurTxt = (TextView) findViewById(R.id.reason_blur_txt);

        reasonLayout = (RelativeLayout) findViewById(R.id.reason_layout);

        positionListView = (NoScrollListView) findViewById(R.id.position_listview);
        // The adapter is attached while historyData is still null, so the list starts empty until
        // setNoteData notifies it.
        positionAdapter = new PositionAdapter2();
        positionListView.setAdapter(positionAdapter);

        //发布者信息 start
        userLayout = (RelativeLayout) findViewById(R.id.user_layout);
        userImg = (RoundImageView) findViewById(R.id.userImg);
        username = (TextView) findViewById(R.id.username);
        userDesc = (TextView) findViewById(R.id.user_desc);
        addUserBtn = (RelativeLayout) findViewById(R.id.addUserBtn);
        followBtn = (TextView) findViewById(R.id.followBtn);

        // The follow button stays hidden until setBtn runs with a relation state for a note whose
        // author is not the signed-in user.
        addUserBtn.setVisibility(View.GONE);

        thirdKey1 = (TextView) findViewById(R.id.third_key1);
        thirdValue1 = (TextView) findViewById(R.id.third_value1);
        thirdKey2 = (TextView) findViewById(R.id.third_key2);
        thirdValue2 = (TextView) findViewById(R.id.third_value2);
        thirdKey3 = (TextView) findViewById(R.id.third_key3);
        thirdValue3 = (TextView) findViewById(R.id.third_value3);
        thirdKeys = new TextView[]{thirdKey1, thirdKey2, thirdKey3};
        thirdValues = new TextView[]{thirdValue1, thirdValue2, thirdValue3};

        icon1Img = (ImageView) findViewById(R.id.icon1Img);
        icon2Img = (ImageView) findViewById(R.id.icon2Img);
        icon3Img = (ImageView) findViewById(R.id.icon3Img);
        icon4Img = (ImageView) findViewById(R.id.icon4Img);

        //第六部分 start
        sixthPartLayout = (LinearLayout) findViewById(R.id.sixth_part_layout);
        courseItemLayout = (RelativeLayout) findViewById(R.id.course_item_layout);
        courseTitle = (TextView) findViewById(R.id.course_title);
        liveTag = (TextView) findViewById(R.id.live_tag);
        courseName = (TextView) findViewById(R.id.course_name);
        coursePrice = (TextView) findViewById(R.id.course_price);
        courseDesc = (TextView) findViewById(R.id.course_desc);
        courseOpBtn = (TextView) findViewById(R.id.course_op_btn);
        sixthPartLine = findViewById(R.id.sixth_part_line);
        moreNoteImg = (ImageView) findViewById(R.id.more_note_img);
        moreNoteImg.setOnClickListener(clickListener);

        opLayout = (LinearLayout) findViewById(R.id.op_layout);
        subscribeBtn = (TextView) findViewById(R.id.subscribe_btn);
        subscribeBtn.setOnClickListener(clickListener);
        stockInfoSubscribe.setOnClickListener(clickListener);
        reasonBlurSubscribeBtn.setOnClickListener(clickListener);

        userLayout.setOnClickListener(clickListener);
        addUserBtn.setOnClickListener(clickListener);

        commentListView = (NoScrollListView) findViewById(R.id.comment_listview);
        commentAdapter = new CommentAdapter();
        commentListView.setAdapter(commentAdapter);
    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.note_detail_layout);
    }

    @Override
    public void onDialogClick() {

    }

    /**
     * Opens the course named by the loaded note's course ID. Before a note has loaded, the tap is
     * ignored.
     */
    private void openCourse() {
        if (noteDetail == null) {
            return;
        }
        CoursePayManager.openCourseDetail(this, noteDetail.getCourseID());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because refresh runs on every resume, the note reloads after returning from the trade,
        // course, web or profile screens.
        refreshData();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void refreshData() {
        List<KeyValueData> params = new ArrayList<KeyValueData>();
        params.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        params.add(new KeyValueData("delegateID", initRequest.getId()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(325);
        requestContext.setKeyValueDatas(params);
        this.addRequestToRequestCache(requestContext);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);

        if (requestID == 325) {
            // Stops the pull-down indicator before parsing, so it ends even when the reply can't
            // be parsed.
            this.refreshComplete();
            NoteDetailResponse parsedDetail = NoteJsonParser.parseNoteDetail(result);
            if (parsedDetail == null) {
                return;
            }
            // Assigned only after a successful parse, so a bad reply leaves the previous note on
            // screen.
            noteDetail = parsedDetail;
            setNoteData();
            if (!CommonUtils.isNullOrEmpty(noteDetail.getUserID())) {
                // The relation lookup follows each successful load, and its reply arrives as
                // request 68.
                RequestManager2.requestOperate(68, "", noteDetail.getUserID());
            }

        } else if (requestID == 327) {

            SubscribeResponse subscribeResponse = SubscribeResolver.parseSubscribe(result);
            if (subscribeResponse != null) {
                // A parsed reply reloads the note and then shows a notice built from the reply's
                // code, title, content and URL.
                this.refreshData();
                DialogHelper.showNoticeByType(subscribeResponse.getCode(), subscribeResponse.getTitle(), subscribeResponse.getContent(), subscribeResponse.getUrl());
            }
        } else if (requestID == 68) {
            FriendData friendData = UserResolver.parseRelationStatus(result);
            if (friendData == null) {
                return;
            }
            // Stored for the click listener, which uses it to pick del or add on the next follow
            // tap.
            currentState = friendData.getRelation();
            setBtn(currentState);

        } else if (requestID == 46) {
            UserData userData = UserResolver.parseUserAuth(result);
            if (userData == null) {
                return;
            }
            // Shows the reply message and asks for the relation again, so the button redraws from
            // the server's new state rather than guessing it.
            if (noteDetail != null && !CommonUtils.isNullOrEmpty(noteDetail.getUserID())) {
                ToastTool.showToast(userData.getMessage());
                RequestManager2.requestOperate(68, "", noteDetail.getUserID());
            }
        }
    }

    /**
     * Draws the follow button from a relation state. It does nothing until both the state and the
     * note exist, and it hides the button when the note belongs to the signed-in user.
     */
    public void setBtn(String state) {
        if (state == null || noteDetail == null) {
            return;
        }
        if (UserSessionManager.isCurrentUser(noteDetail.getUserID())) {
            addUserBtn.setVisibility(View.GONE); 
            return;
        }
        addUserBtn.setVisibility(View.VISIBLE); 
        if (state.equals("1") || state.equals("2")) {
            Drawable drawable = getResources().getDrawable(R.drawable.follow_icon);
            addUserBtn.setBackgroundResource(R.drawable.shape_button_gray_edge);
            // setCompoundDrawables uses the bounds already set on the drawable, so each icon is
            // sized to its minimum width and height before being attached.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            followBtn.setCompoundDrawables(drawable, null, null, null);
            followBtn.setText("已关注");
            followBtn.setTextColor(getResColor(R.color.color_gray_text));
        } else {
            // 未关注
            Drawable drawable = getResources().getDrawable(R.drawable.jia);
            addUserBtn.setBackgroundResource(R.drawable.shape_button_blue);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            followBtn.setCompoundDrawables(drawable, null, null, null);
            followBtn.setText("关注");
            followBtn.setTextColor(getResColor(R.color.color_white));
        }
    }

    /**
     * Fills every section from noteDetail, which must be non-null. It runs on each successful
     * load, so most sections set visibility in both branches to undo the previous note's layout.
     */
    public void setNoteData() {

        titleNameView.setText(noteDetail.getPlanName());
        titleProfit.setText(noteDetail.getYieldInfo());
        String profitRate = StockDisplayUtils.stripPlusSign(noteDetail.getYield());
        // Long yields switch to 36sp. For example, a stripped value "123.45%" has seven characters
        // and shrinks, while "12.34%" has six and gets the original pixel size back.
        if (profitRate.length() > 6) {
            titleProfitRate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        } else {
            titleProfitRate.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleProfitRateSize);
        }
        titleProfitRate.setText(StockDisplayUtils.applySizeSpanToSubstring(profitRate, "%", 18));
        // Color comes from the unstripped yield, while the text shows the stripped one. State -1
        // below overrides this color.
        titleProfitRate.setTextColor(StockDisplayUtils.colorForChangeVariant(noteDetail.getYield()));
        //第一部分(红利部，收益率，走势图) end

        //进度条部，默认隐藏
        progressLine.setVisibility(View.GONE);
        progressDotImg.setVisibility(View.GONE);

        secondTagIv.setVisibility(View.VISIBLE);
        // States 2, 1, 0, -1 and -2 each pick a state color and a small tag icon. Only state 2
        // shows the large state icon, and any other value hides both icons.
        switch (noteDetail.getState()) {
            case 2:
                stateTv.setTextColor(getResColor(R.color.color_fund_f23030));
                noteStateIcon.setVisibility(View.VISIBLE);
                noteStateIcon.setImageResource(R.drawable.note_tag_finish);
                secondTagIv.setImageResource(R.drawable.note_tag_finished_min);
                break;
            case 1:
                stateTv.setTextColor(getResColor(R.color.note_on_going));
                noteStateIcon.setVisibility(View.GONE);
                secondTagIv.setImageResource(R.drawable.note_tag_ongoing_min);

                double result1 = 0;
                double result2 = 0;
                try {
                    // 进度条宽度按完成比例计算
                    result1 = Double.parseDouble(noteDetail.getProcessPercent());
                    // The target width is the display width minus 34 pixels, times the parsed
                    // percent used as a multiplier. For example, a 1080-pixel display and "0.5"
                    // give 1046 × 0.5 = 523, and pattern "0" formats that as "523". A non-numeric
                    // percent throws before the line is shown.
                    int newWidth = getWindowManager().getDefaultDisplay().getWidth() - 34;
                    DecimalFormat df = new DecimalFormat("0");
                    result2 = newWidth * result1;
                    int realWidth = Integer.parseInt(df.format(result2));
                    // Animates from the line's current laid-out width, so a reload grows or
                    // shrinks from the previous length rather than from zero.
                    WidthAnimation a = new WidthAnimation(progressLine, progressLine.getWidth(), realWidth);
                    a.setInterpolator(new AccelerateDecelerateInterpolator());
                    a.setDuration(500);
                    progressLine.startAnimation(a);
                    progressLine.setVisibility(View.VISIBLE);
                    progressDotImg.setVisibility(View.VISIBLE);

                } catch (Exception e) {

                }

                break;
            case 0:
                stateTv.setTextColor(getResColor(R.color.note_not_start));
                noteStateIcon.setVisibility(View.GONE);
                secondTagIv.setImageResource(R.drawable.note_tag_not_start_min);
                break;
            case -1:
                // Overrides the yield color set above, so a state -1 note shows its yield in the
                // secondary text color.
                titleProfitRate.setTextColor(getResColor(R.color.color_second_text));
                noteStateIcon.setVisibility(View.GONE);
                stateTv.setTextColor(getResColor(R.color.color_second_text));
                secondTagIv.setImageResource(R.drawable.note_tag_not_deal_min);
                break;
            case -2:
                noteStateIcon.setVisibility(View.GONE);
                stateTv.setTextColor(getResColor(R.color.note_failed));
                secondTagIv.setImageResource(R.drawable.note_tag_failed_min);
                break;
            default:
                noteStateIcon.setVisibility(View.GONE);
                secondTagIv.setVisibility(View.GONE);
                break;
        }

        //第二部分
        if (noteDetail.isShow()) {
            stockName.setText(noteDetail.getStockName());
            stockCode.setText("(" + noteDetail.getStockCode() + ")");
            stockNameLayout.setOnClickListener(clickListener);
        } else {
            stockName.setText(noteDetail.getStockName());
            stockCode.setText("");
            if (!CommonUtils.isNullOrEmpty(noteDetail.getLittleBtnText())) {
                stockInfoSubscribe.setText(noteDetail.getLittleBtnText());
            }
        }

        if (CommonUtils.isNullOrEmpty(noteDetail.getCourseName())) {
            courseType.setVisibility(View.GONE);
        } else {
            // Course type "1" gets a blue outlined tag and "2" a red outlined tag, both tagged
            // with the course ID for the click listener. Other types, or a hidden note, hide the
            // tag.
            if ("1".equals(noteDetail.getCourseType()) && noteDetail.isShow()) {
                courseType.setVisibility(View.VISIBLE);
                courseType.setText(noteDetail.getCourseName());
                courseType.setBackgroundResource(R.drawable.shape_button_transparent_blue);
                courseType.setTag(noteDetail.getCourseID());
                courseType.setOnClickListener(clickListener);
                ColorStateList csl = getResources().getColorStateList(R.color.selector_white_blue);
                if (csl != null) {
                    courseType.setTextColor(csl);
                }
            } else if ("2".equals(noteDetail.getCourseType()) && noteDetail.isShow()) {
                courseType.setVisibility(View.VISIBLE);
                courseType.setText(noteDetail.getCourseName());
                courseType.setBackgroundResource(R.drawable.shape_button_red_edge);
                courseType.setTag(noteDetail.getCourseID());
                courseType.setOnClickListener(clickListener);
                ColorStateList csl = getResources().getColorStateList(R.color.selector_white_red);
                if (csl != null) {
                    courseType.setTextColor(csl);
                }
            } else {
                courseType.setVisibility(View.GONE);
            }
        }
        stateTv.setText(noteDetail.getStateName());
        noteStateInfo.setText(noteDetail.getStateInfo());

        // A new delegate ID of "0" leaves the state info text without a listener.
        if (!"0".equals(noteDetail.getNewDelegateID())) {
            noteStateInfo.setOnClickListener(clickListener);
        }
        if (noteDetail.isShow()) {
            reasonTv.setText(noteDetail.getDescription());
        }
        if (!CommonUtils.isNullOrEmpty(noteDetail.getGoBtnText())) {
            reasonBlurSubscribeBtn.setText(noteDetail.getGoBtnText());
        }
        if (!CommonUtils.isNullOrEmpty(noteDetail.getTipText())) {
            reasonBlurTxt.setText(noteDetail.getTipText());
        }
        //第二部分 end

        //第三部分 start
        historyData = noteDetail.getHistoryData();
        positionAdapter.notifyDataSetChanged();
        //第三部分 end

        //第四部分（发布者信息） start
        CommonUtils.loadImage(noteDetail.getUserLogoUrl(), userImg, R.drawable.user_male);
        username.setText(noteDetail.getUserName());
        if (CommonUtils.isNullOrEmpty(noteDetail.getGeniusDesc())) {
            userDesc.setVisibility(View.GONE);
        } else {
            userDesc.setVisibility(View.VISIBLE);
            userDesc.setText(noteDetail.getGeniusDesc());
        }
        TopicHelper.bindUserIconsPrimary(noteDetail.getUserIcons(), icon1Img, icon2Img, icon3Img, icon4Img);

        //第二部分，第三部分，第四部分

        try {
            List<NoteDetailResponse.KeyValueData> keyValueDatas = noteDetail.getCurrentData();

            if (keyValueDatas != null) {
                // Bounded by both the array length and the list size, so a one-entry list fills
                // only the first pair.
                for (int i = 0; i < firstKeys.length && i < keyValueDatas.size(); i++) {
                    firstKeys[i].setText(keyValueDatas.get(i).getKey());
                    // The second value's text is the stripped form, but its color comes from the
                    // raw value.
                    if (i == 1) {
                        firstValues[i].setText(StockDisplayUtils.stripPlusSign(keyValueDatas.get(i).getValue()));
                        firstValues[i].setTextColor(StockDisplayUtils.colorForChangeVariant(keyValueDatas.get(i).getValue()));
                    } else {
                        firstValues[i].setText(keyValueDatas.get(i).getValue());
                    }
                }
            }

            List<NoteDetailResponse.KeyValueData> noteData = noteDetail.getNoteData();
            if (noteData != null) {
                // Reads exactly three entries without a size check. A shorter list throws inside
                // the try, which also skips the genius-data fill below.
                for (int i = 0; i < secondKeys.length; i++) {
                    secondKeys[i].setText(noteData.get(i).getKey());
                    secondValues[i].setText(noteData.get(i).getValue());
                }
            }
            List<NoteDetailResponse.KeyValueData> geniusNoteData = noteDetail.getGeniusNoteData();
            if (geniusNoteData != null) {
                for (int i = 0; i < thirdKeys.length; i++) {
                    thirdKeys[i].setText(geniusNoteData.get(i).getKey());
                    thirdValues[i].setText(geniusNoteData.get(i).getValue());
                    if (i == 1) {
                        // Only the middle genius value is colored, using colorForPercent on its
                        // text.
                        thirdValues[i].setTextColor(StockDisplayUtils.colorForPercent(geniusNoteData.get(i).getValue()));
                    }
                }
            }
        } catch (Exception e) {

        }

        NoteCourseData courseData = noteDetail.getCourseData();
        //第六部分 start
        if (courseData == null || !"1".equals(courseData.getIsShow())) {
            sixthPartLine.setVisibility(View.GONE);
            sixthPartLayout.setVisibility(View.GONE);
        } else {
            sixthPartLine.setVisibility(View.VISIBLE);
            sixthPartLayout.setVisibility(View.VISIBLE);
            courseTitle.setText(courseData.getTitle());

            if (!CommonUtils.isNullOrEmpty(courseData.getLiveText())) {
                liveTag.setVisibility(View.VISIBLE);
                liveTag.setText(courseData.getLiveText());
            } else {
                liveTag.setVisibility(View.GONE);
            }

            courseName.setText(courseData.getCourseName());
            courseDesc.setText(courseData.getTips());
            // For an obtained course ("1"), the price is hidden, and the action button appears
            // only if a live URL exists, tagged with that URL. Otherwise the price shows instead.
            if ("1".equals(courseData.getIsGet())) {
                coursePrice.setVisibility(View.GONE);
                if (!CommonUtils.isNullOrEmpty(courseData.getLiveUrl())) {
                    //显示直播
                    courseOpBtn.setText(courseData.getBtnText());
                    courseOpBtn.setVisibility(View.VISIBLE);
                    courseOpBtn.setTag(courseData.getLiveUrl());
                    courseOpBtn.setOnClickListener(clickListener);
                } else {
                    courseOpBtn.setVisibility(View.GONE);
                }
            } else {
                coursePrice.setVisibility(View.VISIBLE);
                courseOpBtn.setVisibility(View.GONE);
                // Course type "1" shows the button text in the price slot, and type "2" shows the
                // price with "￥" sized 12. Other types hide the price.
                if ("1".equals(courseData.getCourseType())) {
                    coursePrice.setText(courseData.getBtnText());
                } else if ("2".equals(courseData.getCourseType())) {
                    coursePrice.setText(StockDisplayUtils.applySizeSpanToSubstring(courseData.getCoursePrice(), "￥", 12));
                } else {
                    //不展示
                    coursePrice.setVisibility(View.GONE);
                }
            }

            // The course row gets its tag and listener only when a course ID is present.
            if (!CommonUtils.isNullOrEmpty(courseData.getCourseID())) {
                courseItemLayout.setTag(courseData.getCourseID());
                courseItemLayout.setOnClickListener(clickListener);
            }
        }

        //第七部分 start
        CommonUtils.loadImage(noteDetail.getImgUrl(), moreNoteImg, R.drawable.more_note_img);

        if (!CommonUtils.isNullOrEmpty(noteDetail.getBtnText())) {
            subscribeBtn.setText(noteDetail.getBtnText());
        }

        // A hidden note swaps the full reason for the blurred teaser and shows the small subscribe
        // link beside the stock. opLayout is hidden in both branches.
        if (!noteDetail.isShow()) {
            reasonLayout.setVisibility(View.GONE);
            reasonBlurLayout.setVisibility(View.VISIBLE);
            stockInfoSubscribe.setVisibility(View.VISIBLE);
            opLayout.setVisibility(View.GONE);            
        } else {
            reasonLayout.setVisibility(View.VISIBLE);
            stockInfoSubscribe.setVisibility(View.GONE);
            reasonBlurLayout.setVisibility(View.GONE);
            opLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Latest relation value from request 68. It stays null until that reply arrives.
     */
    String currentState;

    /**
     * Caches one row's views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    class PositionViewHolder {
        View anchorView;
        RelativeLayout adjustTitleLayout;
        TextView moreDetailTv;
        RelativeLayout adjustLayout;
        TextView adjustDate;
        TextView tradeType;
        TextView tradeTime;
        TextView key1;
        TextView value1;
        TextView key2;
        TextView value2;
        TextView tradeBtn;
        TextView adjustSubscribeBtn;
    }


    class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return 0;
        }

        @Override
        public Object getItem(int i) {

            return null;
        }

        @Override
        public long getItemId(int i) {

            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            return null;
        }
    }

    /**
     * Binds each history item to a row, and the first row also carries the section header with the
     * date. It reads historyData and noteDetail from the activity at bind time, so it must only be
     * notified after setNoteData assigns them.
     */
    class PositionAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero when there is no history object or it has no item list, which keeps getView
            // from indexing into null.
            return historyData != null && historyData.getHistoryData() != null ? historyData.getHistoryData().size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            PositionViewHolder holder;
            // Inflates a new row only when there is no recycled view to reuse; a reused view
            // brings its holder from the tag.
            if (convertView == null) {
                holder = new PositionViewHolder();
                view = inflater.inflate(R.layout.note_adjust_position_item, null);
                holder.anchorView = view.findViewById(R.id.anchor_view);
                holder.adjustTitleLayout = (RelativeLayout) view.findViewById(R.id.adjust_title_layout);
                holder.moreDetailTv = (TextView) view.findViewById(R.id.more_detail_tv);
                holder.adjustLayout = (RelativeLayout) view.findViewById(R.id.adjust_layout);
                holder.adjustDate = (TextView) view.findViewById(R.id.adjust_date);
                holder.tradeType = (TextView) view.findViewById(R.id.trade_type);
                holder.tradeTime = (TextView) view.findViewById(R.id.trade_time);
                holder.key1 = (TextView) view.findViewById(R.id.key1);
                holder.value1 = (TextView) view.findViewById(R.id.value1);
                holder.key2 = (TextView) view.findViewById(R.id.key2);
                holder.value2 = (TextView) view.findViewById(R.id.value2);
                holder.tradeBtn = (TextView) view.findViewById(R.id.trade_btn);
                holder.adjustSubscribeBtn = (TextView) view.findViewById(R.id.adjust_subscribe_btn);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (PositionViewHolder) view.getTag();
            }

            NoteAdjustPositionItemData itemData = historyData.getHistoryData().get(position);
            // Only position 0 shows the header. Recycled rows set both visibilities, so a view
            // reused from the first row drops its header.
            if (position == 0) {
                holder.anchorView.setVisibility(View.VISIBLE);
                holder.adjustTitleLayout.setVisibility(View.VISIBLE);
                holder.adjustDate.setText("(" + historyData.getDate() + ")");
                holder.adjustTitleLayout.setTag(historyData);
                holder.adjustTitleLayout.setOnClickListener(clickListener);
            } else {
                holder.anchorView.setVisibility(View.GONE);
                holder.adjustTitleLayout.setVisibility(View.GONE);
            }

            // Type "1" styles the row as a buy and every other type as a sell. The trade tap
            // itself acts only on "1" and "2".
            if ("1".equals(itemData.getType())) {
                holder.tradeType.setText("买入");
                holder.tradeType.setBackgroundResource(R.drawable.shape_pick_fund_n);
                holder.tradeBtn.setText("买入");
                holder.tradeBtn.setBackgroundResource(R.drawable.shape_button_red_edge);
                holder.tradeBtn.setTextColor(getResColor(R.color.selector_white_red));
                ColorStateList csl = getResources().getColorStateList(R.color.selector_white_red);
                if (csl != null) {
                    holder.tradeBtn.setTextColor(csl);
                }
            } else {
                holder.tradeType.setText("卖出");
                holder.tradeType.setBackgroundResource(R.drawable.shape_blue_n);

                holder.tradeBtn.setText("卖出");
                holder.tradeBtn.setBackgroundResource(R.drawable.shape_button_transparent_blue);
                ColorStateList csl = getResources().getColorStateList(R.color.selector_white_blue);
                if (csl != null) {
                    holder.tradeBtn.setTextColor(csl);
                }
            }
            holder.tradeTime.setText(itemData.getAddTime());

            // The trade button carries the item for the listener's buy or sell choice, and the row
            // layout carries historyData for the position detail.
            holder.tradeBtn.setTag(itemData);
            holder.tradeBtn.setOnClickListener(clickListener);
            holder.adjustLayout.setTag(historyData);
            holder.adjustLayout.setOnClickListener(clickListener);

            // A hidden item clears both layout tags after they were set above, so the listener's
            // null-tag path opens the course instead. The order of these assignments matters.
            if (!itemData.isShow()) {
                if (!CommonUtils.isNullOrEmpty(noteDetail.getLittleBtnText())) {
                    holder.adjustSubscribeBtn.setText(noteDetail.getLittleBtnText());
                }
                // INVISIBLE keeps the trade button's space, so the subscribe button takes its
                // place without shifting the row.
                holder.tradeBtn.setVisibility(View.INVISIBLE);
                holder.adjustSubscribeBtn.setVisibility(View.VISIBLE);
                holder.adjustLayout.setTag(null);
                holder.adjustTitleLayout.setTag(null);
                holder.adjustSubscribeBtn.setOnClickListener(clickListener);
            } else {
                holder.tradeBtn.setVisibility(View.VISIBLE);
                holder.adjustSubscribeBtn.setVisibility(View.GONE);
            }

            // Reads the first two dictionary entries. If one is missing, the exception leaves that
            // entry's labels and any after it unchanged.
            try {
                holder.key1.setText(itemData.getDicInfo().get(0).getKey());
                holder.value1.setText(itemData.getDicInfo().get(0).getValue());
                holder.key2.setText(itemData.getDicInfo().get(1).getKey());
                holder.value2.setText(itemData.getDicInfo().get(1).getValue());
            } catch (Exception e) {

            }

            // States 0 and -1 make rows non-clickable by removing the listeners attached above, so
            // this block must run after them. Other states show the detail hint and a
            // pressed-state background.
            if (noteDetail.getState() == 0 || noteDetail.getState() == -1) {
                holder.moreDetailTv.setVisibility(View.GONE);

                holder.adjustTitleLayout.setBackgroundResource(R.color.color_white);
                holder.adjustLayout.setBackgroundResource(R.color.color_white);

                holder.adjustTitleLayout.setOnClickListener(null);
                holder.adjustLayout.setOnClickListener(null);
            } else {
                holder.moreDetailTv.setVisibility(View.VISIBLE);
                holder.adjustTitleLayout.setBackgroundResource(R.drawable.functionselector);
                holder.adjustLayout.setBackgroundResource(R.drawable.functionselector);
            }

            return view;
        }

    }

    /**
     * Animation that changes a view's layout width from a start to an end value as interpolated
     * time runs from 0 to 1.
     */
    private class WidthAnimation extends Animation {

        private final int startWidth;
        private final int widthDelta;
        private final View targetView;

        public WidthAnimation(View v, int startW, int endW) {
            startWidth = startW;
            // Stored as a delta so each frame needs one multiply. For example, 200 to 523 gives a
            // delta of 323.
            widthDelta = endW - startW;
            targetView = v;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            android.view.ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            // Casting truncates. At time 0.5, the example gives 200 + 161.5 = 361.5, which becomes
            // 361.
            lp.width = (int) (startWidth + widthDelta * interpolatedTime);
            // Setting the params again requests a new layout on every frame, which is what makes
            // the width change visible.
            targetView.setLayoutParams(lp);
        }

        @Override
        public boolean willChangeBounds() {
            // Returning true tells the animation system that this animation changes the view's
            // bounds.
            return true;
        }
    }
}
