/*
 * Shows a stock's shareholder details in a scrolling screen: a top list of name/value rows and two
 * tabbed four-column tables. onCreate finds the views, resets both tab indexes and sends request
 * 443 keyed by the stock's inner code. Pull-to-refresh sends the same request again. When the
 * reply arrives in updateViewData it is parsed into a FinanceF10Response, and bindData fills the
 * top list from getTopData and the two tables from getTypeData(0) and getTypeData(1). Each tab
 * stores its position as its view id, so checking a tab writes that position into middleTimeIndex
 * or bottomTimeIndex and rebuilds only that table, and the chosen tabs carry over to later
 * refreshes.
 */
package com.talrevel.stock;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.FinanceF10Item;
import com.talrevel.stock.data.entity.FinanceF10Response;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class FinanceShareholderDetailActivity extends SystemBasicScrollActivity implements View.OnClickListener {

    /**
     * Created in initView and used for the content layout and for every row, so initView must run
     * before any show or build method.
     */
    private LayoutInflater inflater;

    private View backButton;
    private View shareButton;
    private TextView titleName;
    private TextView titleRight;
    private ImageView rightIcon;
    /**
     * Inflated without a parent and then added to scrollView. The findViewById calls that follow
     * in initView can find the groups and containers only because this view is attached first.
     */
    private LinearLayout contentView;
    RadioGroup middleTypeGroup;
    RadioGroup bottomTypeGroup;
    private LinearLayout topContainer;
    private LinearLayout middleContainer;
    private LinearLayout bottomContainer;
    TextView topTitle, middleTitle, bottomTitle;
    View middleLine, bottomLine;

    /**
     * Holds the last reply that parsed to a non-null object. A failed parse keeps the previous
     * reply and leaves the screen as it was.
     */
    FinanceF10Response response;
    FinanceF10Item topItem;
    FinanceF10Item middleItem;
    FinanceF10Item bottomItem;

    /**
     * Tab positions currently selected in the middle and bottom tables. The tab listeners set
     * them, bindData clamps them, and they are compared with the RadioButton ids.
     */
    int middleTimeIndex, bottomTimeIndex;

    /**
     * Must run after initView because it touches views found there. Both tab groups stay hidden
     * until the build methods show them for a reply that contains that table.
     */
    private void initData() {
        middleTimeIndex = 0;
        bottomTimeIndex = 0;
        titleName.setText("股东详情");
        titleRight.setText("");
        rightIcon.setVisibility(View.GONE);

        shareButton.setVisibility(View.VISIBLE);
        titleRight.setVisibility(View.GONE);

        middleTypeGroup.setVisibility(View.GONE);
        bottomTypeGroup.setVisibility(View.GONE);
    }

    private void initView() {
        backButton = findViewById(R.id.fund_titleBackBtn);
        shareButton = findViewById(R.id.fund_titleShareBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);
        titleRight = (TextView) findViewById(R.id.tv_titleRight);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        inflater = LayoutInflater.from(this);
        contentView = (LinearLayout) inflater.inflate(R.layout.finance_shareholder_detail_content, null);
        scrollView.addView(contentView);
        // These lookups search the activity's whole view tree, so they succeed only because
        // contentView was added to scrollView on the line above.
        middleTypeGroup = (RadioGroup) findViewById(R.id.rg_middle_type);
        bottomTypeGroup = (RadioGroup) findViewById(R.id.rg_bottom_type);

        topContainer = (LinearLayout) findViewById(R.id.list_top_container);
        middleContainer = (LinearLayout) findViewById(R.id.list_middle_container);
        bottomContainer = (LinearLayout) findViewById(R.id.list_bottom_container);

        topTitle = findViewById(R.id.tv_top_title);
        middleTitle = findViewById(R.id.tv_middle_title);
        bottomTitle = findViewById(R.id.tv_bottom_title);
        middleLine = findViewById(R.id.line_middle);
        bottomLine = findViewById(R.id.line_bottom);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    /**
     * Queues a single-key request, code set to the inner code, under id 443. The reply comes back
     * through updateViewData with the same id.
     */
    private void requestShareholderData() {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        List<KeyValueData> keyValues = new ArrayList<>();
        keyValues.add(new KeyValueData("code", initRequest.getInnerCode()));
        activityRequestContext.setRequestID(443);
        activityRequestContext.setKeyValueDatas(keyValues);
        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * Hides the whole bottom section (container, tabs, title and line) when bottomItem is null,
     * has no sub-lists, or its selected sub-list is empty. Otherwise it clears the container and
     * adds one header row followed by one row per entry. index must be a valid position in
     * bottomItem.getList(); bindData clamps it and the tab ids equal those positions.
     */
    private void showBottomTable(int index) {
        if (bottomItem != null) {
            if (CommonUtils.isEmpty(bottomItem.getList())) {
                bottomContainer.setVisibility(View.GONE);
                bottomTypeGroup.setVisibility(View.GONE);
                bottomTitle.setVisibility(View.GONE);
                bottomLine.setVisibility(View.GONE);
            } else {
                if (CommonUtils.isEmpty(bottomItem.getList().get(index).getList())) {
                    bottomContainer.setVisibility(View.GONE);
                    bottomTypeGroup.setVisibility(View.GONE);
                    bottomTitle.setVisibility(View.GONE);
                    bottomLine.setVisibility(View.GONE);
                } else {
                    bottomContainer.removeAllViews();
                    bottomContainer.setVisibility(View.VISIBLE);
                    bottomTitle.setVisibility(View.VISIBLE);
                    bottomLine.setVisibility(View.VISIBLE);
                    // row -1 is the header built from the item titles
                    for (int i = -1; i < bottomItem.getList().get(index).getList().size(); i++) {
                        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_finance_shareholder_middle, null);
                        // In Java -1 % 2 is -1, so the header row is never shaded. With three
                        // entries, rows 0 and 2 get the light background and row 1 does not.
                        if (i % 2 == 0) {
                            view.setBackgroundColor(Color.parseColor("#f9fbfd"));
                        }
                        TextView left1 = (TextView) view.findViewById(R.id.tv_left1);
                        TextView left2 = (TextView) view.findViewById(R.id.tv_left2);
                        TextView right1 = (TextView) view.findViewById(R.id.tv_right1);
                        TextView right2 = (TextView) view.findViewById(R.id.tv_right2);
                        if (i == -1) {
                            left1.setTextColor(getResColor(R.color.color_gray_text));
                            left2.setTextColor(getResColor(R.color.color_gray_text));
                            right1.setTextColor(getResColor(R.color.color_gray_text));
                            right2.setTextColor(getResColor(R.color.color_gray_text));

                            // The header reads titles 0 to 3, so the item's titles list needs at
                            // least four entries.
                            left1.setText(bottomItem.getTitles().get(0));
                            left2.setText(bottomItem.getTitles().get(1));
                            right1.setText(bottomItem.getTitles().get(2));
                            right2.setText(bottomItem.getTitles().get(3));
                            // setTextSize(float) takes sp, so converting 30 px to sp makes the
                            // header text render at 30 px on any screen density.
                            left1.setTextSize(DensityUtils.pxToSp(left1.getContext(), 30.0F));
                            left2.setTextSize(DensityUtils.pxToSp(left1.getContext(), 30.0F));
                            right1.setTextSize(DensityUtils.pxToSp(left1.getContext(), 30.0F));
                            right2.setTextSize(DensityUtils.pxToSp(left1.getContext(), 30.0F));
                        } else {
                            FundTableData holderItem = bottomItem.getList().get(index).getList().get(i);
                            // A row is filled only when it holds at least four values. A shorter
                            // row still adds an inflated view that shows the layout's default
                            // texts.
                            if (!CommonUtils.isEmpty(holderItem.getRow()) && holderItem.getRow().size() >= 4) {
                                left1.setText(holderItem.getRow().get(0));
                                left2.setText(holderItem.getRow().get(1));
                                right1.setText(holderItem.getRow().get(2));
                                right2.setText(holderItem.getRow().get(3));
                                // The fourth column's color is derived from its own text by
                                // StockDisplayUtils.colorForPriceText.
                                right2.setTextColor(StockDisplayUtils.colorForPriceText(holderItem.getRow().get(3)));
                            }
                        }
                        bottomContainer.addView(view);
                    }
                }
            }
        } else {
            bottomContainer.setVisibility(View.GONE);
            bottomTypeGroup.setVisibility(View.GONE);
            bottomTitle.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the tab group and sets the title whenever bottomItem exists, even when it has no
     * sub-lists, in which case the old tabs are kept. Otherwise it builds one RadioButton per
     * sub-list. showBottomTable, called afterwards in bindData, may hide the group again.
     */
    private void buildBottomTypeTabs() {
        if (bottomItem == null) {
            return;
        }
        bottomTypeGroup.setVisibility(View.VISIBLE);
        bottomTitle.setText(bottomItem.getName());
        if (bottomItem.getList() == null || bottomItem.getList().isEmpty()) {
            return;
        }
        bottomTypeGroup.removeAllViews();
        // Numbering the sub-lists first makes item.getIndex() equal the list position. The checked
        // test and the button id below rely on that.
        for (int i = 0; i < bottomItem.getList().size(); i++) {
            bottomItem.getList().get(i).setIndex(i);
        }

        for (int i = 0; i < bottomItem.getList().size(); i++) {
            FundTableData item = bottomItem.getList().get(i);
            RadioButton radioButton = new RadioButton(this);
            radioButton.setBackgroundResource(R.drawable.radio_fund_type_new);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setPadding(15, 15, 15, 15);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            radioButton.setGravity(Gravity.CENTER);
            // The checked state is set before the listener is attached, so the initial check does
            // not rebuild the table. bindData draws the table itself right after building the
            // tabs.
            if (item.getIndex() == bottomTimeIndex) {
                radioButton.setTextColor(getResColor(R.color.black));
                radioButton.setChecked(true);
            } else {
                radioButton.setTextColor(getResColor(R.color.gray));
                radioButton.setChecked(false);
            }
            // MATCH_PARENT together with weight 1 gives every tab an equal share of the group's
            // width.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1.0F;
            radioButton.setLayoutParams(params);
            // The id is the sub-list position, for example 0, 1 and 2 for three tabs. The listener
            // reads it back as the new selected index.
            radioButton.setId(item.getIndex());
            radioButton.setText(item.getTab());
            bottomTypeGroup.addView(radioButton);
            // When another tab is checked, RadioGroup unchecks the previous one. That tab turns
            // gray, and the new tab turns black, records its id and redraws the table.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        buttonView.setTextColor(getResColor(R.color.black));
                        bottomTimeIndex = buttonView.getId();
                        showBottomTable(bottomTimeIndex);
                    } else {
                        buttonView.setTextColor(getResColor(R.color.gray));
                    }
                }
            });
        }

    }


    /**
     * Follows the same rules as showBottomTable for the middle section. It also turns off the
     * dividers on the last data row.
     */
    private void showMiddleTable(int index) {
        if (middleItem != null) {
            if (CommonUtils.isEmpty(middleItem.getList())) {
                middleContainer.setVisibility(View.GONE);
                middleTypeGroup.setVisibility(View.GONE);
                middleTitle.setVisibility(View.GONE);
                middleLine.setVisibility(View.GONE);
            } else {
                if (CommonUtils.isEmpty(middleItem.getList().get(index).getList())) {
                    middleContainer.setVisibility(View.GONE);
                    middleTypeGroup.setVisibility(View.GONE);
                    middleTitle.setVisibility(View.GONE);
                    middleLine.setVisibility(View.GONE);
                } else {
                    middleContainer.removeAllViews();
                    middleContainer.setVisibility(View.VISIBLE);
                    middleTitle.setVisibility(View.VISIBLE);
                    middleLine.setVisibility(View.VISIBLE);
                    // row -1 is the header built from the item titles
                    for (int i = -1; i < middleItem.getList().get(index).getList().size(); i++) {
                        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_finance_shareholder_middle, null);
                        if (i % 2 == 0) {
                            view.setBackgroundColor(Color.parseColor("#f9fbfd"));
                        }
                        // Only the last data row drops its dividers. With five entries that is row
                        // 4; the header (-1) matches only when the list is empty, and that case is
                        // never reached here.
                        if (i == middleItem.getList().get(index).getList().size()-1) {
                            view.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                        }
                        TextView left1 = (TextView) view.findViewById(R.id.tv_left1);
                        TextView left2 = (TextView) view.findViewById(R.id.tv_left2);
                        TextView right1 = (TextView) view.findViewById(R.id.tv_right1);
                        TextView right2 = (TextView) view.findViewById(R.id.tv_right2);
                        if (i == -1) {
                            left1.setTextColor(getResColor(R.color.color_gray_text));
                            left2.setTextColor(getResColor(R.color.color_gray_text));
                            right1.setTextColor(getResColor(R.color.color_gray_text));
                            right2.setTextColor(getResColor(R.color.color_gray_text));

                            left1.setText(middleItem.getTitles().get(0));
                            left2.setText(middleItem.getTitles().get(1));
                            right1.setText(middleItem.getTitles().get(2));
                            right2.setText(middleItem.getTitles().get(3));
                            left1.setTextSize(DensityUtils.pxToSp(left1.getContext(), 30.0F));
                            left2.setTextSize(DensityUtils.pxToSp(left1.getContext(), 30.0F));
                            right1.setTextSize(DensityUtils.pxToSp(left1.getContext(), 30.0F));
                            right2.setTextSize(DensityUtils.pxToSp(left1.getContext(), 30.0F));
                        } else {
                            FundTableData holderItem = middleItem.getList().get(index).getList().get(i);
                            if (!CommonUtils.isEmpty(holderItem.getRow()) && holderItem.getRow().size() >= 4) {
                                left1.setText(holderItem.getRow().get(0));
                                left2.setText(holderItem.getRow().get(1));
                                right1.setText(holderItem.getRow().get(2));
                                right2.setText(holderItem.getRow().get(3));
                                right2.setTextColor(StockDisplayUtils.colorForPriceText(holderItem.getRow().get(3)));
                            }
                        }

                        middleContainer.addView(view);
                    }
                }
            }
        } else {
            middleContainer.setVisibility(View.GONE);
            middleTypeGroup.setVisibility(View.GONE);
            middleTitle.setVisibility(View.GONE);
            middleLine.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the middle tabs on the same terms as buildBottomTypeTabs, using middleItem and
     * middleTimeIndex.
     */
    private void buildMiddleTypeTabs() {
        if (middleItem == null) {
            return;
        }
        middleTypeGroup.setVisibility(View.VISIBLE);
        middleTitle.setText(middleItem.getName());
        if (middleItem.getList() == null || middleItem.getList().isEmpty()) {
            return;
        }
        middleTypeGroup.removeAllViews();
        for (int i = 0; i < middleItem.getList().size(); i++) {
            middleItem.getList().get(i).setIndex(i);
        }

        for (int i = 0; i < middleItem.getList().size(); i++) {
            FundTableData item = middleItem.getList().get(i);
            RadioButton radioButton = new RadioButton(this);
            radioButton.setBackgroundResource(R.drawable.radio_fund_type_new);
            radioButton.setButtonDrawable(android.R.color.transparent);
            radioButton.setPadding(15, 15, 15, 15);
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            radioButton.setGravity(Gravity.CENTER);
            if (item.getIndex() == middleTimeIndex) {
                radioButton.setTextColor(getResColor(R.color.black));
                radioButton.setChecked(true);
            } else {
                radioButton.setTextColor(getResColor(R.color.gray));
                radioButton.setChecked(false);
            }
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1.0F;
            radioButton.setLayoutParams(params);
            radioButton.setId(item.getIndex());
            radioButton.setText(item.getTab());
            middleTypeGroup.addView(radioButton);
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        buttonView.setTextColor(getResColor(R.color.black));
                        middleTimeIndex = buttonView.getId();
                        showMiddleTable(middleTimeIndex);
                    } else {
                        buttonView.setTextColor(getResColor(R.color.gray));
                    }
                }
            });
        }

    }


    /**
     * Sets the title and, when the list is non-empty, rebuilds the container with one name/value
     * row per entry. Rows 0, 2, 4 and so on are shaded, and the last row has no dividers. An empty
     * list returns early, so the container keeps whatever rows it already held.
     */
    private void showTopList() {
        if (topItem != null) {
            topTitle.setText(topItem.getName());
            if (CommonUtils.isEmpty(topItem.getList())) {
                return;
            }
            topContainer.removeAllViews();
            for (int i = 0; i < topItem.getList().size(); i++) {
                FundTableData item = topItem.getList().get(i);
                LinearLayout view = (LinearLayout) inflater.inflate(R.layout.item_finance_shareholder_top, null);
                if (i % 2 == 0) {
                    view.setBackgroundColor(Color.parseColor("#f9fbfd"));
                }
                if (i == topItem.getList().size() - 1) {
                    view.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
                }
                TextView left = (TextView) view.findViewById(R.id.tv_left1);
                TextView right = (TextView) view.findViewById(R.id.tv_right1);
                left.setText(item.getName());
                right.setText(item.getVal());
                topContainer.addView(view);
            }
        }

    }

    /**
     * Tabs are built before each table is drawn, so a table drawn with no rows can still hide the
     * group that its build step just showed.
     */
    private void bindData() {
        topItem = response.getTopData();
        middleItem = response.getTypeData(0);
        bottomItem = response.getTypeData(1);
        showTopList();
        // Keeps a selection from an earlier reply in range. For example, bottomTimeIndex 3 with a
        // new reply of two tabs resets to 0, while index 1 is kept.
        if (middleItem != null && middleItem.getList() != null && middleTimeIndex >= middleItem.getList().size()) {
            middleTimeIndex = 0;
        }
        if (bottomItem != null && bottomItem.getList() != null && bottomTimeIndex >= bottomItem.getList().size()) {
            bottomTimeIndex = 0;
        }
        buildMiddleTypeTabs();
        showMiddleTable(middleTimeIndex);
        buildBottomTypeTabs();
        showBottomTable(bottomTimeIndex);
    }

    /**
     * Both the back and the share buttons simply close the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                finish();
                break;
        }
    }

    /**
     * initView must come before initData, which uses the views it finds. refreshData then sends
     * the first request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sends the same request again. bindData keeps the selected tabs if they are still in range.
     */
    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void refreshData() {
        requestShareholderData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_scroll_base);
    }


    /**
     * For request 443 the refresh indicators are ended before parsing, so they stop even when the
     * content does not parse.
     */
    @Override
    protected void updateViewData(int requestId, String content) {
        super.updateViewData(requestId, content);
        if (443 == requestId) {
            setEnd();
            refreshComplete();
            // This local shadows the response field, which is assigned only after the null check.
            FinanceF10Response response = CommonResolver.fromJson4(content, FinanceF10Response.class);
            if (response == null) {
                return;
            }
            this.response = response;
            bindData();
        }
    }

}
