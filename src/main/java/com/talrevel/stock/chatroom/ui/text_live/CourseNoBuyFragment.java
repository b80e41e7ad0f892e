/*
 * Shows a live room's course page for a viewer who has not bought the course: a pull-to-refresh
 * request asks the presenter for pre-purchase course details, and the answer decides which of two
 * screens appears. A normal answer hides the hot-course list and fills the detail screen through a
 * fixed series of bind methods (course info, services, history, service times, account data,
 * agreement, buy button). A null answer or one with code -1 instead shows the "hot VIP services"
 * list. The presenter must arrive through onValue before requestData does anything, and initViews
 * must run before any binding because every bind method uses the view fields it fills. An optional
 * notice dialog, set up from the fragment arguments, is shown each time the tab lazily loads.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.ValueListener;
import com.talrevel.stock.chatroom.model.CourseService;
import com.talrevel.stock.chatroom.model.entity.PreBuyCourseDetail;
import com.talrevel.stock.chatroom.ui.dialog.ChatCustomDialog;
import com.talrevel.stock.data.entity.PayResultCallBack;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 热门课程
 */
public class CourseNoBuyFragment extends RoomTabFragment implements ValueListener<LiveRoomPresenter> {

    /**
     * Set by onValue; while it stays null, requestData neither starts the spinner nor sends a
     * request.
     */
    private LiveRoomPresenter presenter;
    private SwipeRefreshLayout refreshLayout;
    private TextView sumProfitText;
    private TextView sumProfitLabel;
    private TextView timeTitle;
    private TextView courseTitle;
    private TextView courseIntro;
    private ImageView userImage;
    private TextView userName;
    private TextView fanCount;
    private TextView userInfo;
    private TextView userLabel1;
    private TextView userLabel2;
    private TextView userLabel3;
    private HotCourseAdapter hotCourseAdapter;

    private TextView timeText1;
    private TextView timeText2;
    private TextView timeText3;
    private TextView timeText4;

    private TextView timeTitle1;
    private TextView timeLabel1;
    private TextView timeLabel2;
    private TextView timeLabel3;

    private View timeView1;
    private View timeView2;
    private View timeView3;

    private View combineLayout;
    private View serverTimeLayout1;
    private View serverTimeLayout2;
    private TextView combineTitle;
    private TextView serviceTitle;
    private TextView historyTitle;

    private ListView serviceListView;
    private ListView historyListView;
    private ListView coursesListView;
    private TextView agreementText;
    private TextView serverButton;
    private TextView profitValue1;
    private TextView profitValue1P;
    private TextView profitKey1;
    private TextView profitValue2;
    private TextView profitKey2;
    private ImageView profitImg;

    /**
     * 时间列表
     */
    private TextView[] timeLabels;
    /**
     * Slots 0 to 3 of the service-time grid; built in initViews and indexed by the service-time
     * type minus one in bindServiceTime.
     */
    private TextView[] timeTexts;
    /**
     * Four row containers; the fourth slot is the whole serverTimeLayout2, so hiding slot 3 hides
     * that entire layout.
     */
    private View[] timeViews;
    /**
     * Built once on the first lazy load that needs it, then reused and only shown or dismissed
     * afterwards.
     */
    private ChatCustomDialog confirmDialog;
    /**
     * Copied from the fragment arguments in onCreate; together with dialogMessage and telNumber it
     * drives the dialog in onLazyLoad.
     */
    private boolean showDialogFlag = false;
    private String dialogMessage;
    private String telNumber;

    /**
     * 课程推荐
     */
    private List<PreBuyCourseDetail.HotCourse> hotCourses = new ArrayList<>();

    /**
     * Clickable span for the agreement text that opens the given URL in WebActivity through the
     * shared current activity.
     */
    class WebLinkSpan extends ClickableSpan {
        String url;
        public WebLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            // When no activity is registered the click does nothing.
            if(RequestManager.activity != null) {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(-1);
                requestContext.setUrl(url);
                RequestManager.activity.moveNextActivity(WebActivity.class, requestContext);
            }
        }

        /**
         * Draws the linked range in the standard blue, without underline or shadow, so it reads as
         * a link inside normal text.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.color_standard_blue));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    /**
     * Turns the agreement text into two links: the first 《…》 pair opens the agreement URL and the
     * last pair opens the risk URL. Text that is empty, or lacks either bracket, is shown as plain
     * text with no links.
     */
    private void bindAgreement(final PreBuyCourseDetail courseDetail) {
        String agreement = courseDetail.getNewagreementtext();
        if (TextUtils.isEmpty(agreement)) {
            agreementText.setText("");
        } else if(!agreement.contains("《") || !agreement.contains("》")) {
            agreementText.setText(agreement);
        } else {
            //使用SpannableString
            SpannableString spannableString = new SpannableString(agreement);
            // For "读《甲》与《乙》" the first pair spans indices 1 to 3 and the last pair spans 5 to 7.
            // If there is only one pair, both spans cover the same range.
            int start1 = agreement.indexOf("《");
            int end1 = agreement.indexOf("》");

            int start2 = agreement.lastIndexOf("《");
            int end2 = agreement.lastIndexOf("》");
            // A closing bracket that comes before its opening bracket gives no valid range, so the
            // text falls back to plain text.
            if (start1 == -1 || start1 >= end1) {
                agreementText.setText(agreement);
                return;
            }
            if (start2 == -1 || start2 >= end2) {
                agreementText.setText(agreement);
                return;
            }

            // Clickable spans only receive taps when the TextView uses a link movement method.
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            //设置文字的单击事件
            ClickableSpan agreementSpan = new WebLinkSpan(courseDetail.getAgreementurl());
            // The end is exclusive, so end1 + 1 keeps the closing bracket inside the link.
            spannableString.setSpan(agreementSpan, start1, end1 + 1,
                    SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            ClickableSpan riskSpan = new WebLinkSpan(courseDetail.getRiskurl());
            spannableString.setSpan(riskSpan, start2, end2 + 1,
                    SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            agreementText.setText(spannableString);
        }
    }

    /**
     * Shows only the first service group. The title and list are hidden when that group is missing
     * or has no items, so an empty section never shows up.
     */
    private void bindEnjoyService(PreBuyCourseDetail courseDetail) {
        List<PreBuyCourseDetail.EnjoyServiceEntity> items = courseDetail.getEnjoyService();
        if (items == null || items.isEmpty() || items.get(0) == null) {
            serviceTitle.setVisibility(View.GONE);
            serviceListView.setVisibility(View.GONE);
            return;
        }

        PreBuyCourseDetail.EnjoyServiceEntity item = items.get(0);
        if (item.getEsitem() == null || item.getEsitem().isEmpty()) {
            serviceTitle.setVisibility(View.GONE);
            serviceListView.setVisibility(View.GONE);
            return;
        }
        serviceTitle.setText(item.getEnjoyServiceText());
        serviceTitle.setVisibility(View.VISIBLE);
        serviceListView.setVisibility(View.VISIBLE);

        // A new adapter is set on every bind, so a refresh replaces the rows instead of adding to
        // them.
        serviceListView.setAdapter(new EnjoyServiceAdapter(getContext(), item.getEsitem()));
    }

    /**
     * Same rule as the service section: only the first history group is used, and the title stays
     * hidden unless that group has at least one record.
     */
    private void bindHistoryRecord(PreBuyCourseDetail courseDetail) {
        List<PreBuyCourseDetail.HistoryRecordEntity> items = courseDetail.getHistoryRecord();
        if (items == null || items.isEmpty() || items.get(0) == null) {
            historyTitle.setVisibility(View.GONE);
            historyListView.setVisibility(View.GONE);
            return;
        }

        PreBuyCourseDetail.HistoryRecordEntity item = items.get(0);
        // The title text is set before the record check, but it stays invisible when there are no
        // records.
        historyTitle.setText(item.getHistoryRecordText());

        List<PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity> records = item.getHrItem();
        if (records == null || records.isEmpty()) {
            historyTitle.setVisibility(View.GONE);
            historyListView.setVisibility(View.GONE);
        } else {
            historyTitle.setVisibility(View.VISIBLE);
            historyListView.setVisibility(View.VISIBLE);
            historyListView.setAdapter(new HistoryRecordAdapter(records));
        }
    }

    /**
     * Fills the portfolio-performance block from the first account-data entry. The two profit
     * figures need exactly two left entries, and the cumulative-profit label needs exactly three
     * top entries; other counts leave those views as they were.
     */
    private void bindAccountData(PreBuyCourseDetail courseDetail) {
        List<PreBuyCourseDetail.AccountDataEntity> items = courseDetail.getAccountData();
        if (items == null || items.isEmpty() || items.get(0) == null) {
            combineLayout.setVisibility(View.GONE);
            combineTitle.setVisibility(View.GONE);
            return;
        }

        combineLayout.setVisibility(View.VISIBLE);
        combineTitle.setVisibility(View.VISIBLE);
        PreBuyCourseDetail.AccountDataEntity item = items.get(0);
        combineTitle.setText(item.getTitle());//历史组合表现

        List<PreBuyCourseDetail.AccountDataEntity.LeftDicEntity> leftItems = item.getLeftDic();
        if (leftItems != null && leftItems.size() == 2) {
            PreBuyCourseDetail.AccountDataEntity.LeftDicEntity item1 = leftItems.get(0);
            PreBuyCourseDetail.AccountDataEntity.LeftDicEntity item2 = leftItems.get(1);
            if (item1 != null) {
                profitKey1.setText(item1.getKey());
                if (!TextUtils.isEmpty(item1.getValue())) {
                    // Signs are removed before display, so "+12.5%" becomes "12.5". That cleaned
                    // string also picks the color of the number and its separate percent view.
                    String percentStr = item1.getValue().replace("%", "").replace("+", "");
                    profitValue1.setTextColor(StockDisplayUtils.colorForDoubleText(percentStr));
                    profitValue1P.setTextColor(StockDisplayUtils.colorForDoubleText(percentStr));
                    profitValue1.setText(percentStr);
                }
            }
            if (item2 != null) {
                profitKey2.setText(item2.getKey());

                if (!TextUtils.isEmpty(item2.getValue())) {
                    String contentStr = item2.getValue().replace("%", "").replace("+", "");
                    profitValue2.setText(contentStr);
                }
            }
        }


        List<PreBuyCourseDetail.AccountDataEntity.TopDicEntity> topItems = item.getTopDic();
        if (topItems != null && topItems.size() == 3) {
            PreBuyCourseDetail.AccountDataEntity.TopDicEntity item1 = topItems.get(0);
            PreBuyCourseDetail.AccountDataEntity.TopDicEntity item2 = topItems.get(1);
            PreBuyCourseDetail.AccountDataEntity.TopDicEntity item3 = topItems.get(2);
            // Of the three top entries, only the first feeds the cumulative-profit label and
            // value.
            if (item1 != null) {
                sumProfitLabel.setText(item1.getKey());
                sumProfitText.setText(item1.getValue());
            }
        }

        // The yield chart image loads on every bind, even when the lists above have the wrong
        // size.
        CommonUtils.displayImage(item.getYieldUrl(), profitImg, 0);
    }

    /**
     * A button status of "0" shows a gray, disabled button with normal type. Any other status,
     * including null, shows a bold gold enabled button that opens the course if it is bought and
     * starts payment if not.
     */
    private void bindServerButton(final PreBuyCourseDetail courseDetail) {
        if ("0".equals(courseDetail.getBtnstatus())) {
            //禁用状态
            Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
            serverButton.setBackgroundResource(R.drawable.chat_gray_big_corner_shape);
            serverButton.setText(courseDetail.getBtntext());
            serverButton.setTypeface(font);
            serverButton.setEnabled(false);
        } else {
            //有效状态
            Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
            serverButton.setBackgroundResource(R.drawable.chat_gold_big_corner_shape);
            serverButton.setTextColor(getResources().getColor(R.color.white));
            serverButton.setText(courseDetail.getBtntext());
            serverButton.setTypeface(font);
            serverButton.setEnabled(true);

            // The listener captures this courseDetail; each bind with an enabled button replaces
            // the listener, so a click always acts on the latest data.
            serverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 500ms内的重复点击忽略
                    if (v.getTag() != null) {
                        long lastTime = (long) v.getTag();
                        if (System.currentTimeMillis() - lastTime < 500) {
                            return;
                        }
                    }
                    v.setTag(System.currentTimeMillis());
                    // A purchase flag of "1" goes straight to the course detail page; any other
                    // value starts the payment flow.
                    if (TextUtils.equals("1", courseDetail.getHasbuy())) { //已购买
                        SystemBasicActivity activity = RequestManager.activity;
                        if (activity != null) {
                            CoursePayManager.openCourseDetail(activity, courseDetail.getCourseid());
                        }
                    } else { //购买支付
                        CoursePayManager.payCourse(getActivity(), courseDetail.getCourseid(), new PayResultCallBack() {
                            @Override
                            public void onResult(final int resultCode, Object obj) {
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Fills the four-slot service-time grid. With fewer than four entries, each entry goes into
     * the slot for its type (1 to 4) inside a template list from getEntities, and unused slots
     * stay hidden. With four or more entries they are used in list order.
     */
    private void bindServiceTime(PreBuyCourseDetail courseDetail) {
        List<PreBuyCourseDetail.ServiceTimeEntity> items = courseDetail.getServiceTime();
        if (items == null || items.isEmpty() || items.get(0) == null) {
            timeTitle.setVisibility(View.GONE);
            serverTimeLayout1.setVisibility(View.GONE);
            serverTimeLayout2.setVisibility(View.GONE);
            return;
        }

        PreBuyCourseDetail.ServiceTimeEntity item = items.get(0);
        timeTitle.setText(item.getServiceTimeText());

        List<PreBuyCourseDetail.ServiceTimeEntity.StItemEntity> entities = item.getStItem();
        if (entities == null || entities.isEmpty()) {
            timeTitle.setVisibility(View.GONE);
            serverTimeLayout1.setVisibility(View.GONE);
            serverTimeLayout2.setVisibility(View.GONE);
            return;
        }
        int size = entities.size();
        //元素数量小于4个
        if (size < 4) {
            List<PreBuyCourseDetail.ServiceTimeEntity.StItemEntity> tempEntities = PreBuyCourseDetail.ServiceTimeEntity.StItemEntity.getEntities();
            for (int i = 0; i < size; i++) {
                PreBuyCourseDetail.ServiceTimeEntity.StItemEntity entity = entities.get(i);
                int type = entity.getType();
                // Type -1 and types above 4 have no slot, so those entries are skipped.
                if (type == -1 || type > 4) {
                    continue;
                }
                // Types start at 1 and slots at 0.
                type--;
                tempEntities.get(type).setShow(true);
                tempEntities.get(type).setTimeType(entity.getTimeType());
                tempEntities.get(type).setTimePlan(entity.getTimePlan());
            }
            entities = tempEntities;
        }
        timeTitle.setVisibility(View.VISIBLE);
        serverTimeLayout1.setVisibility(View.VISIBLE);
        serverTimeLayout2.setVisibility(View.VISIBLE);
        // Only slots below the array lengths are written. Slot 3 has a text but no label, since
        // timeLabels holds only three views.
        for (int i = 0; i < entities.size(); i++) {
            PreBuyCourseDetail.ServiceTimeEntity.StItemEntity entity = entities.get(i);
            if (!entity.isShow()) {
                if (i < timeViews.length) {
                    timeViews[i].setVisibility(View.GONE);
                }
                continue;
            } else {
                timeViews[i].setVisibility(View.VISIBLE);
            }
            if (i < timeTexts.length) {
                timeTexts[i].setText(entity.getTimePlan());
            }
            if (i < timeLabels.length) {
                timeLabels[i].setText(entity.getTimeLabelBuyType());
            }
        }
    }

    /**
     * Binds the header: title, short intro, author avatar, name, follower count and bio, plus up
     * to three tag labels from nrintroList. A missing or null tag hides its label.
     */
    private void bindCourseInfo(PreBuyCourseDetail courseDetail) {
        courseTitle.setText(courseDetail.getCoursename());//课程标题
        // Both title and intro are shrunk to fit one screen width after their text is set.
        fitTextSize(courseTitle, courseDetail.getCoursename());
        courseIntro.setText(courseDetail.getInshort());//课程简介
        fitTextSize(courseIntro, courseDetail.getInshort());
        CommonUtils.displayImage(courseDetail.getUserlogo(), userImage, R.drawable.user_male);//用户头像
        userName.setText(courseDetail.getUsername());//用户姓名
        fanCount.setText(courseDetail.getFollowcount());//粉丝数量
        userInfo.setText(courseDetail.getUserintro());//用户信息

        List<PreBuyCourseDetail.NrintroListEntity> nrIntronList = courseDetail.getNrintroList();
        if (nrIntronList == null || nrIntronList.isEmpty()) {
            userLabel1.setVisibility(View.GONE);
            userLabel2.setVisibility(View.GONE);
            userLabel3.setVisibility(View.GONE);
        } else {
            PreBuyCourseDetail.NrintroListEntity entity0 = nrIntronList.get(0);
            if (entity0 != null) {
                userLabel1.setVisibility(View.VISIBLE);
                userLabel1.setText(entity0.getNrIntro());
            } else {
                userLabel1.setVisibility(View.GONE);
            }

            // The second and third labels are read only when the list is long enough, so get(1)
            // and get(2) never run past the end.
            if (nrIntronList.size() <= 1) {
                userLabel2.setVisibility(View.GONE);
                userLabel3.setVisibility(View.GONE);
            } else {
                PreBuyCourseDetail.NrintroListEntity entity1 = nrIntronList.get(1);
                if (entity1 != null) {
                    userLabel2.setVisibility(View.VISIBLE);
                    userLabel2.setText(entity1.getNrIntro());
                } else {
                    userLabel2.setVisibility(View.GONE);
                }

                if (nrIntronList.size() <= 2) {
                    userLabel3.setVisibility(View.GONE);
                } else {
                    PreBuyCourseDetail.NrintroListEntity entity2 = nrIntronList.get(2);
                    if (entity2 != null) {
                        userLabel3.setVisibility(View.VISIBLE);
                        userLabel3.setText(entity2.getNrIntro());
                    } else {
                        userLabel3.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Shrinks the text one pixel at a time until it fits the screen width minus padding and 20 dp,
     * and never grows it beyond its current size. Example: on a 1080 px screen with density 3 and
     * no padding the limit is 1020 px, so text measuring 1100 px at 48 px goes down to the first
     * size whose width is at most 1020.
     */
    private void fitTextSize(TextView textView, String text) {
        float originSize = textView.getTextSize();
        //通过屏幕宽度及padding值，确定文字显示区域的宽度
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int desireWidth = (int) (screenWidth - textView.getPaddingLeft() - textView.getPaddingRight() - getResources().getDisplayMetrics().density * 20);
        // Returns early when padding leaves no room; otherwise the loop could never reach a width
        // that fits.
        if (desireWidth <= 0) {
            return;
        }
        if (text == null) {
            return;
        }
        // Measuring with a copy lets trial sizes change without touching the view until the final
        // size is known.
        TextPaint textPaint = new TextPaint(textView.getPaint());
        float textSize = textPaint.getTextSize();
        while (textPaint.measureText(text) > desireWidth) {
            textSize -= 1.0f;
            textPaint.setTextSize(textSize);
        }
        if (textSize > originSize) {
            textSize = originSize;
        }
        // The measured size is in pixels, so it is applied in pixel units to keep it from being
        // scaled again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Looks up every view this fragment uses and builds the slot arrays for the service-time grid.
     * Every bind method and requestData depend on these fields, so this must run first.
     */
    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) getViewById(R.id.refreshLayout);
        // Pull-to-refresh simply sends the same request again.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });

        // Hot-course list used when no course detail is available. Two header views (the no-course
        // layout and a "hot VIP services" label) are added before the adapter is set.
        coursesListView = (ListView) getViewById(R.id.coursesRmdListView); //课程列表
        hotCourseAdapter = new HotCourseAdapter();
        // No empty placeholder is shown, so an empty hot list shows only the two headers.
        hotCourseAdapter.setShowEmpty(false);
        // The adapter shares the hotCourses list, so showHotCourses only needs to refill that list
        // and notify.
        hotCourseAdapter.setData(hotCourses);
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.chat_no_course, coursesListView, false);
        coursesListView.addHeaderView(headerView);
        View headerLabelView = LayoutInflater.from(getContext()).inflate(R.layout.my_course_header_label, coursesListView, false);
        TextView labelView = (TextView) headerLabelView.findViewById(R.id.labelText1);
        labelView.setText("热卖VIP服务");
        headerLabelView.findViewById(R.id.labelText2).setVisibility(View.GONE);
        coursesListView.addHeaderView(headerLabelView);
        coursesListView.setAdapter(hotCourseAdapter);

        courseTitle = (TextView) getViewById(R.id.pre_course_title); //课程标题
        courseIntro = (TextView) getViewById(R.id.pre_course_intro); //课程简介
        userImage = (ImageView) getViewById(R.id.pre_user_img); //用户头像
        userName = (TextView) getViewById(R.id.pre_user_name);  //用户姓名
        fanCount = (TextView) getViewById(R.id.pre_fan_count);  //粉丝数量
        userInfo = (TextView) getViewById(R.id.pre_user_info);  //用户简介

        userLabel1 = (TextView) getViewById(R.id.pre_user_label1);  //用户标签1
        userLabel2 = (TextView) getViewById(R.id.pre_user_label2);  //用户标签2
        userLabel3 = (TextView) getViewById(R.id.pre_user_label3);  //用户标签3

        serviceListView = (ListView) getViewById(R.id.serviceListView); //专享服务列表
        serviceTitle = (TextView) getViewById(R.id.serviceTitle);
        historyListView = (ListView) getViewById(R.id.historyListView);
        historyTitle = (TextView) getViewById(R.id.historyTitle);

        combineLayout = getViewById(R.id.combineLayout); //历史组合表现
        combineTitle = (TextView) getViewById(R.id.combineTitle);   //历史组合表现标题
        timeTitle = (TextView) getViewById(R.id.timeTitle); //服务时间标题
        serverTimeLayout1 = getViewById(R.id.serverTimeLayout1);
        serverTimeLayout2 = getViewById(R.id.serverTimeLayout2);
        timeTitle1 = (TextView) getViewById(R.id.timeTitle1);
        timeView1 = getViewById(R.id.timeView1);     //时间1所在容器
        timeView2 = getViewById(R.id.timeView2);
        timeView3 = getViewById(R.id.timeView3);

        timeLabel1 = (TextView) getViewById(R.id.timeLabel1);   //时间选项1的标签
        timeLabel2 = (TextView) getViewById(R.id.timeLabel2);
        timeLabel3 = (TextView) getViewById(R.id.timeLabel3);

        timeText1 = (TextView) getViewById(R.id.timeText1); //时间选项1的文本内容
        timeText2 = (TextView) getViewById(R.id.timeText2);
        timeText3 = (TextView) getViewById(R.id.timeText3);
        timeText4 = (TextView) getViewById(R.id.timeText4);

        agreementText = (TextView) getViewById(R.id.agreementText); //协议
        serverButton = (TextView) getViewById(R.id.serverButton);

        sumProfitLabel = (TextView) getViewById(R.id.sumProfitLabel); //累计盈利标签
        sumProfitText = (TextView) getViewById(R.id.sumProfitText); //累计盈利内容

        profitValue1 = (TextView) getViewById(R.id.profitValue1);
        profitValue1P = (TextView) getViewById(R.id.profitValue1P);
        profitKey1 = (TextView) getViewById(R.id.profitKey1);

        profitValue2 = (TextView) getViewById(R.id.profitValue2);
        profitKey2 = (TextView) getViewById(R.id.profitKey2);

        profitImg = (ImageView) getViewById(R.id.profitImg);  //"历史组合表现"对应的图片

        // The order of the array entries gives the slot order bindServiceTime relies on; slot 3 is
        // the second time layout itself.
        timeViews = new View[4];
        timeViews[0] = timeView1;
        timeViews[1] = timeView2;
        timeViews[2] = timeView3;
        timeViews[3] = serverTimeLayout2;

        timeLabels = new TextView[3];
        timeLabels[0] = timeLabel1;
        timeLabels[1] = timeLabel2;
        timeLabels[2] = timeLabel3;

        timeTexts = new TextView[4];
        timeTexts[0] = timeText1;
        timeTexts[1] = timeText2;
        timeTexts[2] = timeText3;
        timeTexts[3] = timeText4;

    }

    @Override
    public void onValue(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shows the detail screen and hides the hot-course list. A null detail hides the refresh
     * layout and returns without binding anything. The spinner stops in every case past the
     * isAdded check.
     */
    public void showCourseDetail(final PreBuyCourseDetail courseDetail) {
        // Callbacks can arrive after the fragment is detached; touching views or resources then
        // would fail.
        if (!isAdded()) {
            return;
        }
        refreshLayout.setRefreshing(false);
        if (courseDetail == null) {
            refreshLayout.setVisibility(View.GONE);
            return;
        }
        refreshLayout.setVisibility(View.VISIBLE);
        coursesListView.setVisibility(View.GONE);

        bindCourseInfo(courseDetail);
        bindEnjoyService(courseDetail);
        bindHistoryRecord(courseDetail);
        bindServiceTime(courseDetail);
        bindAccountData(courseDetail);
        bindAgreement(courseDetail);
        bindServerButton(courseDetail);
    }

    /**
     * Shows the hot-course list and hides the detail layout. A null list keeps the earlier courses
     * but still refreshes the list.
     */
    public void showHotCourses(List<PreBuyCourseDetail.HotCourse> hotCourseList) {
        if (!isAdded()) {
            return;
        }
        refreshLayout.setRefreshing(false);
        refreshLayout.setVisibility(View.GONE);
        coursesListView.setVisibility(View.VISIBLE);
        if (hotCourseList != null) {
            hotCourses.clear();
            hotCourses.addAll(hotCourseList);
        }
        hotCourseAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        if (showDialogFlag) {
            if (confirmDialog == null) {
                confirmDialog = new ChatCustomDialog.Builder(getContext())
                        .setMsg1(dialogMessage)
                        .setMsg2(telNumber)
                        .setRightButton(true, "我知道了")
                        .setRightListener((dialog, which) -> dialog.dismiss())
                        .setMsg2Listener((dialog, which) -> callTelephone(dialog, which))
                        .create();
            }
            confirmDialog.show();
        }
    }

    @Override
    public void onHideDialog() {
        super.onHideDialog();
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    /**
     * Dialog listener for the phone-number line; the dialog and button index are not used.
     */
    private void callTelephone(DialogInterface dialog, int which) {
        CommonUtils.callPhone(getContext(), telNumber);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showDialogFlag = getArguments().getBoolean("bool", false);
        dialogMessage = getArguments().getString("msg", "");
        telNumber = getArguments().getString("tel", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void requestData() {
        if (presenter != null) {
            refreshLayout.setRefreshing(true);
            presenter.loadPreBuyCourse(new CourseService.RequestCallBack<PreBuyCourseDetail, String>() {
                @Override
                public void onSucceed(PreBuyCourseDetail courseDetail) {
                    if (!isAdded()) {
                        return;
                    }
                    // Code -1, or no response at all, means there is no detail to show, so the hot
                    // VIP service list from the same response is shown instead.
                    if (courseDetail == null || courseDetail.getCode() == -1) {
                        if (courseDetail != null) {
                            showHotCourses(courseDetail.getHotVipService());
                        } else {
                            showHotCourses(null);
                        }
                    } else {
                        showCourseDetail(courseDetail);
                    }
                }
                @Override
                public void onError(String msg) {
                    if (!isAdded()) {
                        return;
                    }
                    refreshLayout.setRefreshing(false);
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    protected void loadTabContent() {
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
                hideSoftInput(v);
            }
        });
        initViews();
        requestData();
    }

    /**
     * Lists the service items of the first service group, each with a title, content and an icon
     * loaded at size 320 with a default drawable.
     */
    private static class EnjoyServiceAdapter extends BaseAdapter {
        private Context context;
        private List<PreBuyCourseDetail.EnjoyServiceEntity.EsitemEntity> items;
        public EnjoyServiceAdapter(Context context, List<PreBuyCourseDetail.EnjoyServiceEntity.EsitemEntity> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row and ignores convertView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_pre_buy_course_enjoy_server_item, parent, false);
            PreBuyCourseDetail.EnjoyServiceEntity.EsitemEntity item = items.get(position);
            TextView text1 = (TextView) view.findViewById(R.id.server_item_text_1);
            TextView text2 = (TextView) view.findViewById(R.id.server_item_text_2);
            ImageView imageView = (ImageView) view.findViewById(R.id.server_item_img);
            View divider = view.findViewById(R.id.server_item_divider);
            // The divider under the last row is hidden, so the list ends without a trailing line.
            if (position == getCount() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            text1.setText(item.getTitle());
            text2.setText(item.getContent());

            CommonUtils.displayImageWithSize(item.getPicurl(), imageView, R.drawable.chat_service_icon1, 320);

            return view;
        }
    }

    /**
     * Lists history records with label, title and content; the image shows only when the record
     * has an image URL.
     */
    private static class HistoryRecordAdapter extends BaseAdapter {
        private List<PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity> records;
        public HistoryRecordAdapter(List<PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity> items) {
            this.records = items;
        }

        @Override
        public int getCount() {
            return records == null ? 0 : records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_pre_buy_course_history_item, parent, false);
            PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity item = records.get(position);
            TextView text1 = (TextView) view.findViewById(R.id.history_item_text_1);
            TextView text2 = (TextView) view.findViewById(R.id.history_item_text_2);
            TextView text3 = (TextView) view.findViewById(R.id.history_item_text_3);
            ImageView imageView = (ImageView) view.findViewById(R.id.history_item_img);

            View placeView = view.findViewById(R.id.space);

            text1.setText(item.getLabel());
            text2.setText(item.getTitle());
            text3.setText(item.getContent());

            // The spacer after the last record is hidden so the list has no extra gap at the
            // bottom.
            if (position == getCount() - 1) {
                placeView.setVisibility(View.GONE);
            } else {
                placeView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(item.getImageUrl())) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                CommonUtils.displayImage(item.getImageUrl(), imageView, 0);
            }
            return view;
        }
    }

    /**
     * Rows for the hot VIP service list; tapping either the row or its "进入" button opens that
     * course's detail page.
     */
    static class HotCourseAdapter extends BaseListAdapter<PreBuyCourseDetail.HotCourse> {
        @Override
        protected ViewHolder getEmptyView(int paramInt, View convertView, ViewGroup parent) {
            // Any empty-state row is created but kept hidden.
            ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.empty_view);
            holder.getItemView().setVisibility(View.GONE);
            return holder;
        }

        @Override
        protected ViewHolder getItemView(int paramInt, View convertView, ViewGroup parent) {
            return bindItemHolder(R.layout.item_live_recommend_2, paramInt, convertView, parent);
        }

        protected ViewHolder bindItemHolder(int layId, int paramInt, View convertView, ViewGroup parent) {
            final ViewHolder holder = ViewHolder.get(convertView, parent, layId);
            final PreBuyCourseDetail.HotCourse hotCourse = (PreBuyCourseDetail.HotCourse) this.getData().get(paramInt);
            ImageView userImg = (ImageView) holder.findView(R.id.userImg);
            TextView name = (TextView) holder.findView(R.id.text1);
            TextView name2 = (TextView) holder.findView(R.id.text2);
            TextView contentView = (TextView) holder.findView(R.id.text3);
            TextView labelView = (TextView) holder.findView(R.id.text4);
            TextView starView = (TextView) holder.findView(R.id.text5);
            View countView = holder.findView(R.id.divider2);

            CommonUtils.displayImage(hotCourse.getCourseUserLogo(), userImg, R.drawable.user_male);//用户头像
            name.setText(hotCourse.getCourseName());
            name2.setText(hotCourse.getCourseUserName());
            name2.setVisibility(View.GONE);


            Button buttonView = (Button) holder.findView(R.id.live_button);
            buttonView.setText("进入");
            buttonView.setTextColor(parent.getResources().getColor(R.color.color_white));
            buttonView.setBackgroundResource(R.drawable.find_btn_orange);

            contentView.setText(hotCourse.getIntro());
            labelView.setVisibility(View.GONE);
            countView.setVisibility(View.GONE);
            // Without a tag the name may use up to 30 ems; with a tag it gets the narrower width
            // from resources, leaving room for the tag.
            if (TextUtils.isEmpty(hotCourse.getZbTag())) {
                starView.setVisibility(View.GONE);
                name.setMaxEms(30);
            } else {
                starView.setVisibility(View.VISIBLE);
                starView.setText(hotCourse.getZbTag());
                name.setMaxEms(name.getResources().getInteger(R.integer.chat_name_max_ems));
            }

            holder.findView(R.id.live_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemBasicActivity activity = RequestManager.activity;
                    if (activity != null) {
                        // The numeric course id is turned into the string id that openCourseDetail
                        // takes.
                        CoursePayManager.openCourseDetail(activity, "" + hotCourse.getCourseId());
                    }
                }
            });

            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemBasicActivity activity = RequestManager.activity;
                    if (activity != null) {
                        CoursePayManager.openCourseDetail(activity, "" + hotCourse.getCourseId());
                    }
                }
            });

            // The last row hides its divider but keeps its space, because it uses INVISIBLE rather
            // than GONE.
            if (paramInt == getCount() - 1) {
                holder.findView(R.id.divider).setVisibility(View.INVISIBLE);
            } else {
                holder.findView(R.id.divider).setVisibility(View.VISIBLE);
            }
            return holder;
        }
    }

}
