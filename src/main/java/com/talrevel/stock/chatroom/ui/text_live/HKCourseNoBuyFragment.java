/*
 * Fragment tab shown in a live room to a user who has not bought the course. loadTabContent binds
 * the views through initViews and then calls requestData, which asks the LiveRoomPresenter (handed
 * in through onValue) to load a PreBuyCourseDetail. A non-null result whose code is not -1 fills
 * the scrolling detail page inside swipeRefresh, one section per show* method. Any other result
 * hides that page and shows courseListView with the hot course list. Both display paths return
 * early when the fragment is no longer added, and pulling to refresh runs requestData again.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextPaint;
import android.text.TextUtils;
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

import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.chatroom.ValueListener;
import com.talrevel.stock.chatroom.model.CourseService;
import com.talrevel.stock.chatroom.model.entity.PreBuyCourseDetail;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户未购买课程
 */
public class HKCourseNoBuyFragment extends RoomTabFragment implements ValueListener<LiveRoomPresenter> {

    /**
     * Holds the hot course list. It is visible only when swipeRefresh, the detail page, is hidden,
     * and the reverse.
     */
    private ListView courseListView;
    private HotCourseAdapter hotCourseAdapter;
    private View timeView3;

    private ImageView topImage;
    private TextView teamDesc;
    private TextView courseTitle;
    private TextView courseIntro;

    private ListView serviceListView;
    private TextView serviceTitle;

    private ListView historyListView;
    private TextView historyTitle;

    private View combineLayout;
    private TextView combineTitle;
    private TextView timeTitle;
    private View serverTimeLayout1;
    private View serverTimeLayout2;
    private TextView timeTitle1;
    private View timeView1;
    private View timeView2;
    private TextView timeLabel1;
    private TextView timeLabel2;
    private TextView timeLabel3;
    private TextView timeText1;
    private TextView timeText2;
    private TextView timeText3;
    private TextView timeText4;
    private TextView serverButton;

    private TextView sumProfitLabel;
    private TextView sumProfitText;
    private TextView profitValue1;
    private TextView profitValue1P;
    private TextView profitKey1;
    private TextView profitValue2;
    private TextView profitKey2;
    private android.widget.ImageView profitImg;
    private android.view.View buttonLayout;
    /**
     * The three arrays are built at the end of initViews and indexed by service-time slot in
     * showServiceTime. timeLabels has three entries while the other two have four, so slot 3 gets
     * no label.
     */
    private android.view.View[] timeViews;
    private android.widget.TextView[] timeLabels;
    private android.widget.TextView[] timeTexts;

    private SwipeRefreshLayout swipeRefresh;

    private LiveRoomPresenter presenter;

    /**
     * showHotCourses refills this list in place instead of replacing it, then notifies
     * hotCourseAdapter, which was given this list in initViews.
     */
    private List<PreBuyCourseDetail.HotCourse> hotCourses = new ArrayList<>();

    /**
     * Binds each HotCourse to an item_live_recommend_2 row. The second and fourth texts and
     * divider2 are always hidden, and both the row and its button open the course detail.
     */
    static class HotCourseAdapter extends BaseListAdapter<PreBuyCourseDetail.HotCourse> {

        @Override
        protected BaseListAdapter.ViewHolder getEmptyView(int position,
                                                          View convertView, ViewGroup parent) {
            BaseListAdapter.ViewHolder holder = BaseListAdapter.ViewHolder.get(convertView,
                    parent, R.layout.empty_view);
            // The empty placeholder is inflated but hidden, so an empty hot list shows only the
            // header views. initViews also turns the empty row off with setShowEmpty(false).
            holder.getItemView().setVisibility(View.GONE);
            return holder;
        }

        @Override
        protected BaseListAdapter.ViewHolder getItemView(int position, View convertView,
                                                         ViewGroup parent) {

            return bindItemHolder(R.layout.item_live_recommend_2, position, convertView, parent);
        }

        protected BaseListAdapter.ViewHolder bindItemHolder(int layoutId, int position, View convertView, ViewGroup parent) {
            BaseListAdapter.ViewHolder holder = BaseListAdapter.ViewHolder.get(convertView,
                    parent, layoutId);

            // The position indexes getData() directly, and the row reads that course's logo, name,
            // intro and zbTag.
            final PreBuyCourseDetail.HotCourse course = (PreBuyCourseDetail.HotCourse) getData().get(position);
            CommonUtils.loadImage(course.getCourseUserLogo(),
                    (ImageView) holder.findView(R.id.userImg),
                    R.drawable.user_male);
            TextView textView1 = (TextView) holder
                    .findView(R.id.text1);
            TextView textView2 = (TextView) holder
                    .findView(R.id.text2);
            TextView textView3 = (TextView) holder
                    .findView(R.id.text3);
            TextView textView4 = (TextView) holder
                    .findView(R.id.text4);
            TextView tagText = (TextView) holder
                    .findView(R.id.text5);
            View divider = holder
                    .findView(R.id.divider2);
            textView1.setText(course.getCourseName());
            textView2.setText(course.getCourseUserName());
            textView2.setVisibility(View.GONE);

            Button live_button = (Button) holder.findView(R.id.live_button);
            // The button gets a fixed label, white text and the orange background on every bind,
            // so recycled rows always look the same.
            live_button.setText("进入");
            live_button.setTextColor(parent.getResources().getColor(R.color.color_white));
            live_button.setBackgroundResource(R.drawable.find_btn_orange);

            textView3.setText(course.getIntro());
            textView4.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            // With no tag, the name may widen to 30 ems. With a tag, it is capped by the
            // chat_name_max_ems resource so both fit on one line.
            if (TextUtils.isEmpty(course.getZbTag())) {
                tagText.setVisibility(View.GONE);
                textView1.setMaxEms(30);
            } else {
                tagText.setVisibility(View.VISIBLE);
                tagText.setText(course.getZbTag());
                textView1.setMaxEms(textView1.getResources().getInteger(R.integer.chat_name_max_ems));
            }
            // The row and the button share the same action. The course id becomes a String by
            // concatenating it with "", and nothing happens while RequestManager2.activity is
            // null.
            holder.findView(R.id.live_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RequestManager2.activity != null) {
                        CoursePayManager.openCourseDetail(RequestManager2.activity, "" + course.getCourseId());
                    }
                }
            });
            live_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RequestManager2.activity != null) {
                        CoursePayManager.openCourseDetail(RequestManager2.activity, "" + course.getCourseId());
                    }
                }
            });
            // the last item hides its bottom divider
            if (position == getCount() - 1) {
                holder.findView(R.id.divider).setVisibility(View.INVISIBLE);
            } else {
                // The else branch resets the divider, because a row reused through convertView may
                // have been the last row before.
                holder.findView(R.id.divider).setVisibility(View.VISIBLE);
            }
            return holder;
        }
    }

    @Override
    protected void initView(View view) {

    }

    /**
     * Stores the presenter that requestData and showPermissionButton need. Until this is called,
     * both do nothing.
     */
    @Override
    public void onValue(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Link span that opens its url in WebActivity with request ID -1, through
     * RequestManager2.activity. It is an inner rather than static class because updateDrawState
     * calls the fragment's getResources().
     */
    class UrlClickableSpan extends ClickableSpan {
        String url;

        public UrlClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            if (RequestManager2.activity != null) {
                ActivityRequestContext context = new ActivityRequestContext();
                context.setRequestID(-1);
                context.setUrl(url);
                RequestManager2.activity.moveNextActivity(WebActivity.class, context);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super runs first so the colour, underline and shadow settings below override the
            // defaults it applies.
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.color_standard_blue));
            ds.setUnderlineText(false);
            ds.clearShadowLayer();
        }
    }

    /**
     * Only the first HistoryRecordEntity is read. The title and list are hidden when the list is
     * null or empty, when its first element is null, or when that element has no items.
     */
    private void showHistoryRecord(PreBuyCourseDetail detail) {
        List<PreBuyCourseDetail.HistoryRecordEntity> history = detail.getHistoryRecord();
        if (history != null && !history.isEmpty() && history.get(0) != null) {
            PreBuyCourseDetail.HistoryRecordEntity entity = history.get(0);
            // The title text is set before the item check, but it stays hidden if there are no
            // records.
            historyTitle.setText(entity.getHistoryRecordText());
            List<PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity> records = entity.getHrItem();
            if (records != null && !records.isEmpty()) {
                historyTitle.setVisibility(View.VISIBLE);
                historyListView.setVisibility(View.VISIBLE);
                // A new adapter is created on each call, so a refresh replaces the rows instead of
                // appending to them.
                HistoryRecordAdapter adapter = new HistoryRecordAdapter(records);
                historyListView.setAdapter(adapter);
            } else {
                historyTitle.setVisibility(View.GONE);
                historyListView.setVisibility(View.GONE);
            }
        } else {
            historyTitle.setVisibility(View.GONE);
            historyListView.setVisibility(View.GONE);
        }

    }

    /**
     * Only the first AccountDataEntity is used. leftDic must hold exactly two entries and topDic
     * exactly three, otherwise those views keep whatever text they had before.
     */
    private void showAccountData(PreBuyCourseDetail detail) {
        List<PreBuyCourseDetail.AccountDataEntity> accountDatas = detail.getAccountData();
        if (accountDatas != null && !accountDatas.isEmpty() && accountDatas.get(0) != null) {
            combineLayout.setVisibility(View.VISIBLE);
            combineTitle.setVisibility(View.VISIBLE);
            PreBuyCourseDetail.AccountDataEntity entity = accountDatas.get(0);
            combineTitle.setText(entity.getTitle());
            List<PreBuyCourseDetail.AccountDataEntity.LeftDicEntity> leftDic = entity.getLeftDic();
            if (leftDic != null && leftDic.size() == 2) {
                PreBuyCourseDetail.AccountDataEntity.LeftDicEntity profit1 = leftDic.get(0);
                PreBuyCourseDetail.AccountDataEntity.LeftDicEntity profit2 = leftDic.get(1);
                if (profit1 != null) {
                    profitKey1.setText(profit1.getKey());
                    if(!TextUtils.isEmpty(profit1.getValue())){
                        // The percent and plus signs are stripped before the value is coloured and
                        // shown; for example "+12.5%" becomes "12.5". profitValue1P gets the same
                        // colour, but its text is not set here.
                        String val  = profit1.getValue().replace("%","").replace("+","");
                        profitValue1.setTextColor(StockDisplayUtils.colorForDoubleText(val));
                        profitValue1P.setTextColor(StockDisplayUtils.colorForDoubleText(val));
                        profitValue1.setText(val);
                    }
                }
                if (profit2 != null) {
                    profitKey2.setText(profit2.getKey());
                    if(!TextUtils.isEmpty(profit2.getValue())){
                        // The second value is stripped the same way but keeps its layout colour,
                        // because no sign-based colour is applied to it.
                        profitValue2.setText(profit2.getValue().replace("%","").replace("+",""));
                    }
                }
            }
            List<PreBuyCourseDetail.AccountDataEntity.TopDicEntity> topDic = entity.getTopDic();
            if (topDic != null && topDic.size() == 3) {
                // Only the first topDic entry is shown, as the summed profit label and text.
                PreBuyCourseDetail.AccountDataEntity.TopDicEntity profit1 = topDic.get(0);
                PreBuyCourseDetail.AccountDataEntity.TopDicEntity profit2 = topDic.get(1);
                PreBuyCourseDetail.AccountDataEntity.TopDicEntity profit3 = topDic.get(2);
                if (profit1 != null) {
                    sumProfitLabel.setText(profit1.getKey());
                    sumProfitText.setText(profit1.getValue());
                }

            }
            // Loads the yield chart image, passing 0 as the placeholder argument.
            CommonUtils.loadImage(entity.getYieldUrl(),
                    profitImg,
                    0);

        } else {
            combineLayout.setVisibility(View.GONE);
            combineTitle.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing without a presenter. The button layout is visible only when
     * presenter.hasAssistant() is true, but the label and click handler are set either way.
     */
    private void showPermissionButton(final PreBuyCourseDetail detail) {
        if (presenter != null) {

            if (presenter.hasAssistant()) {
                buttonLayout.setVisibility(View.VISIBLE);
            } else {
                buttonLayout.setVisibility(View.GONE);
            }
            serverButton.setText("联系助理领取特权");

            serverButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the captured presenter field, which onValue may have replaced by the
                    // time of the click.
                    presenter.startAssistantChat();
                }
            });
        }
    }

    /**
     * Only the first ServiceTimeEntity is read. With four or more items the server list is used by
     * position; with fewer, the items are placed into default slots by their type.
     */
    private void showServiceTime(PreBuyCourseDetail detail) {
        List<PreBuyCourseDetail.ServiceTimeEntity> timeList = detail.getServiceTime();
        if (timeList != null && !timeList.isEmpty() && timeList.get(0) != null) {

            PreBuyCourseDetail.ServiceTimeEntity timeEntity = timeList.get(0);
            timeTitle.setText(timeEntity.getServiceTimeText());
            List<PreBuyCourseDetail.ServiceTimeEntity.StItemEntity> timeItemList = timeEntity.getStItem();
            if (timeItemList != null && !timeItemList.isEmpty()) {
                int size = timeItemList.size();
                // Example: two items with types 2 and 4 give size 2, so fillEmpty is true. Slots 1
                // and 3 of the default list are marked shown and take those items' time type and
                // plan.
                boolean fillEmpty = size < 4;
                List<PreBuyCourseDetail.ServiceTimeEntity.StItemEntity> items = timeItemList;
                if (fillEmpty) {
                    // place the given items into the default slots by their 1-based type
                    items = PreBuyCourseDetail.ServiceTimeEntity.StItemEntity.getEntities();
                    for (int i = 0; i < size; i++) {
                        PreBuyCourseDetail.ServiceTimeEntity.StItemEntity entity = timeItemList.get(i);
                        int type = entity.getType();
                        // Types 1 to 4 fill slots 0 to 3, and any other type is skipped.
                        // Unmatched slots keep their defaults from getEntities(), and a slot whose
                        // isShow() is false is hidden below.
                        if (type >= 1 && type <= 4) {
                            items.get(type - 1).setShow(true);
                            items.get(type - 1).setTimeType(entity.getTimeType());
                            items.get(type - 1).setTimePlan(entity.getTimePlan());
                        }
                    }
                }
                // Both time layouts are made visible first; slot 3 below can then hide
                // serverTimeLayout2 again through timeViews.
                timeTitle.setVisibility(View.VISIBLE);
                serverTimeLayout1.setVisibility(View.VISIBLE);
                serverTimeLayout2.setVisibility(View.VISIBLE);

                // Each index is checked against every array length, so a server list longer than
                // four slots only fills the first four. Index 3 sets a view and a text but no
                // label, because timeLabels has three entries.
                for (int i = 0; i < items.size(); i++) {
                    PreBuyCourseDetail.ServiceTimeEntity.StItemEntity entity = items.get(i);
                    if (!entity.isShow()) {
                        if (i < timeViews.length) {
                            timeViews[i].setVisibility(View.GONE);
                        }
                    } else {
                        if (i < timeViews.length) {
                            timeViews[i].setVisibility(View.VISIBLE);
                        }
                        if (i < timeTexts.length) {
                            timeTexts[i].setText(entity.getTimePlan());
                        }
                        if (i < timeLabels.length) {
                            // The label comes from getTimeLabelBuyType, while the text takes the
                            // plan copied from the server item.
                            timeLabels[i].setText(entity.getTimeLabelBuyType());
                        }
                    }
                }


            } else {
                timeTitle.setVisibility(View.GONE);
                serverTimeLayout1.setVisibility(View.GONE);
                serverTimeLayout2.setVisibility(View.GONE);
            }

        } else {
            timeTitle.setVisibility(View.GONE);
            serverTimeLayout1.setVisibility(View.GONE);
            serverTimeLayout2.setVisibility(View.GONE);
        }

    }

    /**
     * Sets the title, then shrinks its font so the title fits the screen width. The logo is loaded
     * at size 320, with chat_hk_head_img as the default image.
     */
    private void showCourseHeader(PreBuyCourseDetail detail) {
        courseTitle.setText(detail.getCoursename());
        fitTextSize(courseTitle, detail.getCoursename());
        CommonUtils.loadImageSized(detail.getHklogo(),
                topImage,
                R.drawable.chat_hk_head_img, 320);
        teamDesc.setText(detail.getUserintro());
    }

    /**
     * Same pattern as showHistoryRecord: only the first EnjoyServiceEntity is used, and the title
     * and list are hidden unless it has at least one Esitem.
     */
    private void showEnjoyService(PreBuyCourseDetail detail) {
        List<PreBuyCourseDetail.EnjoyServiceEntity> services = detail.getEnjoyService();
        if (services != null && !services.isEmpty() && services.get(0) != null) {
            PreBuyCourseDetail.EnjoyServiceEntity entity = services.get(0);
            if (entity.getEsitem() != null && !entity.getEsitem().isEmpty()) {
                serviceTitle.setText(entity.getEnjoyServiceText());
                serviceTitle.setVisibility(View.VISIBLE);
                serviceListView.setVisibility(View.VISIBLE);
                // A fresh adapter per call replaces any rows from an earlier refresh.
                EnjoyServiceAdapter adapter = new EnjoyServiceAdapter(getContext(), entity.getEsitem());
                serviceListView.setAdapter(adapter);
            } else {
                serviceTitle.setVisibility(View.GONE);
                serviceListView.setVisibility(View.GONE);
            }
        } else {
            serviceTitle.setVisibility(View.GONE);
            serviceListView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early when the fragment is detached, because the views may be gone. The spinner
     * stops in every other case, and a null detail hides the whole detail page.
     */
    public void showCourseDetail(final PreBuyCourseDetail detail) {
        if (!isAdded()) {
            return;
        }
        swipeRefresh.setRefreshing(false);
        if (detail == null) {
            swipeRefresh.setVisibility(View.GONE);
            return;
        }
        swipeRefresh.setVisibility(View.VISIBLE);
        // The detail page and the hot list are exclusive; showHotCourses does the opposite swap.
        courseListView.setVisibility(View.GONE);

        showCourseHeader(detail);
        showEnjoyService(detail);
        showHistoryRecord(detail);
        showServiceTime(detail);
        showAccountData(detail);
        showPermissionButton(detail);

    }

    /**
     * Lists history items, inflating a new row on every getView instead of reusing convertView.
     * getCount returns 0 for a null list.
     */
    private static class HistoryRecordAdapter extends BaseAdapter {
        private List<PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity> historyItems;

        public HistoryRecordAdapter(List<PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity> historyItems) {
            this.historyItems = historyItems;
        }

        @Override
        public int getCount() {
            return historyItems == null ? 0 : historyItems.size();
        }

        @Override
        public Object getItem(int position) {
            return historyItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // attachToRoot is false because the ListView adds the returned row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_pre_buy_course_history_item, parent, false);
            PreBuyCourseDetail.HistoryRecordEntity.HrItemEntity entity = historyItems.get(position);
            TextView textView1 = view.findViewById(R.id.history_item_text_1);
            TextView textView2 = view.findViewById(R.id.history_item_text_2);
            TextView textView3 = view.findViewById(R.id.history_item_text_3);
            ImageView imageView = view.findViewById(R.id.history_item_img);
            View divider = view.findViewById(R.id.space);
            textView1.setText(entity.getLabel());
            textView2.setText(entity.getTitle());
            textView3.setText(entity.getContent());

            // The last row hides its spacer so no gap is left under the list.
            if (position == getCount() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            // TextUtils.isEmpty also covers null, so an item without an image URL hides the image.
            if (TextUtils.isEmpty(entity.getImageUrl())) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                CommonUtils.loadImage(entity.getImageUrl(), imageView, 0);
            }
            return view;
        }
    }

    /**
     * Lists the included services. The last row hides its divider, and each picture is loaded at
     * size 320 with chat_service_icon1 as the default.
     */
    private static class EnjoyServiceAdapter extends BaseAdapter {

        private Context context;
        private List<PreBuyCourseDetail.EnjoyServiceEntity.EsitemEntity> enjoyItems;

        public EnjoyServiceAdapter(Context context, List<PreBuyCourseDetail.EnjoyServiceEntity.EsitemEntity> enjoyItems) {
            this.context = context;
            this.enjoyItems = enjoyItems;
        }

        @Override
        public int getCount() {
            return enjoyItems == null ? 0 : enjoyItems.size();
        }

        @Override
        public Object getItem(int position) {
            return enjoyItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row per call from the parent's context, with attachToRoot false.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_pre_buy_course_enjoy_server_item, parent, false);
            PreBuyCourseDetail.EnjoyServiceEntity.EsitemEntity entity = enjoyItems.get(position);
            TextView textView1 = view.findViewById(R.id.server_item_text_1);
            TextView textView2 = view.findViewById(R.id.server_item_text_2);
            ImageView imageView = view.findViewById(R.id.server_item_img);
            View divider = view.findViewById(R.id.server_item_divider);
            if (position == getCount() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            textView1.setText(entity.getTitle());
            textView2.setText(entity.getContent());
            CommonUtils.loadImageSized(entity.getPicurl(),
                    imageView,
                    R.drawable.chat_service_icon1, 320);
            return view;
        }
    }

    /**
     * Returns early when detached. Otherwise it stops the spinner, hides the detail page and shows
     * the hot list. A null list keeps the previous courses, but the adapter is still notified.
     */
    public void showHotCourses(List<PreBuyCourseDetail.HotCourse> courses) {
        if (!isAdded()) {
            return;
        }
        swipeRefresh.setRefreshing(false);
        swipeRefresh.setVisibility(View.GONE);
        courseListView.setVisibility(View.VISIBLE);
        if (courses != null) {
            hotCourses.clear();
            hotCourses.addAll(courses);
        }
        hotCourseAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    /**
     * Does nothing until onValue has set a presenter. The spinner starts before loading, and both
     * callbacks check isAdded because the response can arrive after the fragment is detached.
     */
    @Override
    public void requestData() {
        if (presenter != null) {
            swipeRefresh.setRefreshing(true);
            presenter.loadPreBuyCourse(new CourseService.RequestCallBack<PreBuyCourseDetail, String>() {
                @Override
                public void onSucceed(PreBuyCourseDetail courseDetail) {
                    if (!isAdded()) {
                        return;
                    }
                    // A non-null detail whose code is not -1 renders the detail page. Code -1
                    // shows that detail's getHotVipService list, and a null detail calls
                    // showHotCourses(null), which keeps the old list.
                    if (courseDetail != null && courseDetail.getCode() != -1) {
                        showCourseDetail(courseDetail);
                    } else {
                        if (courseDetail != null) {
                            showHotCourses(courseDetail.getHotVipService());
                        } else {
                            showHotCourses(null);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    // On error only the spinner stops, and whatever content is already shown
                    // stays.
                    if (isAdded()) {
                        swipeRefresh.setRefreshing(false);
                    }
                }
            });
        }
    }

    /**
     * Shrinks the text size until the text fits the screen width, never enlarging it.
     */
    private void fitTextSize(TextView textView, String text) {
        // avail is the screen width minus the horizontal padding minus 20 dp. For example, 1080 px
        // wide, no padding and density 3 give 1080 - 60 = 1020 px.
        float originTextSize = textView.getTextSize();
        int avail = (int) (getResources().getDisplayMetrics().widthPixels - textView.getPaddingLeft() - textView.getPaddingRight() - (getResources().getDisplayMetrics().density * 20));
        // Returns without changing the size when no width is left to fit into.
        if (avail <= 0) return;

        // Measures on a copy of the paint, so trying smaller sizes does not change the TextView's
        // own paint.
        TextPaint sizeTextPaint = new TextPaint(textView.getPaint());

        float trySize = sizeTextPaint.getTextSize();
        // Shrinks 1 px at a time until the measured width is at most avail. Text that already fits
        // skips the loop and keeps its size.
        while (sizeTextPaint.measureText(text) > avail) {
            trySize -= 1;
            sizeTextPaint.setTextSize(trySize);
        }
        // Applies the smaller of the trial size and the original, in pixels to match
        // getTextSize().
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize > originTextSize ? originTextSize : trySize);

    }

    /**
     * Must run before any show* method or requestData, because all of them dereference these
     * fields. loadTabContent calls it first.
     */
    private void initViews() {
        swipeRefresh = findView(R.id.refreshLayout);
        // Pulling to refresh reloads the data through the same path as the first load.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });

        courseListView = findView(R.id.coursesRmdListView);
        hotCourseAdapter = new HotCourseAdapter();
        hotCourseAdapter.setShowEmpty(false);
        hotCourseAdapter.setData(hotCourses);
        // Two header views go above the hot courses: the chat_no_course layout, then a label row
        // with its second label hidden. Both are added before setAdapter, as older ListView
        // versions require.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.chat_no_course, courseListView, false);
        courseListView.addHeaderView(header);
        header = LayoutInflater.from(getContext()).inflate(R.layout.my_course_header_label, courseListView, false);
        TextView textView = header.findViewById(R.id.labelText1);
        textView.setText("热卖VIP服务");
        header.findViewById(R.id.labelText2).setVisibility(View.GONE);
        courseListView.addHeaderView(header);
        courseListView.setAdapter(hotCourseAdapter);

        topImage = findView(R.id.topImg);
        teamDesc = findView(R.id.teamDesc);
        courseTitle = findView(R.id.pre_course_title);
        courseIntro = findView(R.id.pre_course_intro);

        serviceListView = findView(R.id.serviceListView);
        serviceTitle = findView(R.id.serviceTitle);

        historyListView = findView(R.id.historyListView);
        historyTitle = findView(R.id.historyTitle);

        combineLayout = findView(R.id.combineLayout);
        combineTitle = findView(R.id.combineTitle);
        timeTitle = findView(R.id.timeTitle);
        serverTimeLayout1 = findView(R.id.serverTimeLayout1);
        serverTimeLayout2 = findView(R.id.serverTimeLayout2);
        timeTitle1 = findView(R.id.timeTitle1);
        timeView1 = findView(R.id.timeView1);
        timeView2 = findView(R.id.timeView2);
        timeView3 = findView(R.id.timeView3);
        timeLabel1 = findView(R.id.timeLabel1);
        timeLabel2 = findView(R.id.timeLabel2);
        timeLabel3 = findView(R.id.timeLabel3);
        timeText1 = findView(R.id.timeText1);
        timeText2 = findView(R.id.timeText2);
        timeText3 = findView(R.id.timeText3);
        timeText4 = findView(R.id.timeText4);
        serverButton = findView(R.id.serverButton);
        buttonLayout = findView(R.id.buttonLayout);

        sumProfitLabel = findView(R.id.sumProfitLabel);
        sumProfitText = findView(R.id.sumProfitText);

        profitValue1 = findView(R.id.profitValue1);
        profitValue1P = findView(R.id.profitValue1P);
        profitKey1 = findView(R.id.profitKey1);

        profitValue2 = findView(R.id.profitValue2);
        profitKey2 = findView(R.id.profitKey2);
        profitImg = findView(R.id.profitImg);

        // The array order sets the slot mapping: slot 0 is timeView1, timeText1 and timeLabel1,
        // and slot 3 is serverTimeLayout2 with timeText4 and no label.
        timeViews = new View[]{timeView1, timeView2, timeView3, serverTimeLayout2};
        timeLabels = new TextView[]{timeLabel1, timeLabel2, timeLabel3};
        timeTexts = new TextView[]{timeText1, timeText2, timeText3, timeText4};
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void loadTabContent() {
        // Tapping empty space in the tab moves focus to the root view and hides the soft keyboard.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
                hideSoftInput(v);
            }
        });
        // initViews must come before requestData, which uses swipeRefresh.
        initViews();
        requestData();
    }
}
