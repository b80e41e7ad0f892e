/*
 * Shows a list of stock data sections inside a LinearLayout that is inflated from a container
 * layout. setData stores a code, and requestData queues a request carrying that code through the
 * host activity. When the activity passes the response to onDataReceived, the JSON string is
 * parsed into section entries and populateViews rebuilds every row. Each section's list is drawn
 * one of three ways: as a pie chart with a legend (type 200), as a name/value table (type 1), or
 * as a grid of a title row and value rows (type 2). setData must run before requestData, or a null
 * code is sent.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.F10Data;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.StockChartHelper;
import com.talrevel.stock.data.resolver.impl.StockJsonParser;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class F10View extends LinearLayout {
    /**
     * Holds the sections from the last accepted response; it starts empty, so populateViews adds
     * nothing until data arrives.
     */
    private List<F10Data> f10DataList = new ArrayList<>();
    private LinearLayout topicLayout;
    /**
     * Every constructor casts the context to this type, so inflating the view under any other
     * Context throws ClassCastException.
     */
    SystemBasicActivity activity;
    /**
     * Picks the request ID in requestData: 0 maps to 447 and 1 maps to 476. The AttributeSet
     * constructors never set it, so views built from XML always use 0.
     */
    private int type = 0;
    private LayoutInflater inflater;
    /**
     * Sent as the "code" parameter and passed to the detail screen on click; it stays null until
     * setData is called.
     */
    private String innerCode;

    /**
     * Programmatic constructor, the only one that sets type; the layout is inflated before
     * initViews so that topicListLayout can be found.
     */
    public F10View(Context context, int type) {
        super(context);
        this.activity = (SystemBasicActivity) context;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.fragment_stocktopic, this, true);
        this.type = type;
        initViews();
    }

    public F10View(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (SystemBasicActivity) context;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.fragment_stocktopic, this, true);
        initViews();
    }

    public F10View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (SystemBasicActivity) context;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LayoutInflater.from(context).inflate(R.layout.fragment_stocktopic, this, true);
        initViews();
    }


    private void initViews() {
        topicLayout = (LinearLayout) findViewById(R.id.topicListLayout);

        // Clears any padding from the inflated layout so section rows line up with this view's own
        // edges.
        topicLayout.setPadding(0, 0, 0, 0);
    }

    public void requestData() {
        // The request ID chosen here must match one checked in onDataReceived, or the response is
        // ignored. A type other than 0 or 1 never sets an ID.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        if (type == 0) {
            requestContext.setRequestID(447);
        } else if (type == 1) {
            requestContext.setRequestID(476);
        }
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("code", innerCode));
        requestContext.setKeyValueDatas(params);
        // Only queues the request on the activity; the result comes back later through
        // onDataReceived.
        activity.addRequestToRequestCache(requestContext);
    }

    public void populateViews() {
        // Removing earlier rows first lets repeated responses rebuild the list instead of adding
        // to it.
        topicLayout.removeAllViews();
        for (int i = 0; i < f10DataList.size(); i++) {
            View finance;
            finance = inflater.inflate(R.layout.item_finance, null);
            ImageView arrow = (ImageView) finance.findViewById(R.id.arrow);
            View viewRed = (View) finance.findViewById(R.id.view_red);
            View dividerLine = finance.findViewById(R.id.dividerLine);
            RelativeLayout relativeLayout = (RelativeLayout) finance.findViewById(R.id.rl_more_layout);
            TextView textView = (TextView) finance.findViewById(R.id.tv_title);
            LinearLayout pieLayout = (LinearLayout) finance.findViewById(R.id.pie_layout);
            PieChart pieChart = (PieChart) finance.findViewById(R.id.pie_chart);
            LinearLayout pie_legend = (LinearLayout) finance.findViewById(R.id.pie_legend);
            LinearLayout dataListLayout = (LinearLayout) finance.findViewById(R.id.dataListLayout);
            if (f10DataList != null && f10DataList.size() > 0) {
                F10Data f10Data = f10DataList.get(i);
                // The more-row is shown only for sections that have list data; otherwise it keeps
                // the visibility set in the layout.
                if (!CommonUtils.isNullOrEmpty(f10Data.getList()) && !f10Data.getList().isEmpty()) {
                    relativeLayout.setVisibility(View.VISIBLE);
                }
                dividerLine.setVisibility(View.VISIBLE);
                textView.setText(f10Data.getName());
                // A more value of 1 shows the arrow, but a type 200 section with data hides it
                // again further down.
                if (f10Data.getMore() == 1) {
                    arrow.setVisibility(View.VISIBLE);
                } else {
                    arrow.setVisibility(View.GONE);
                }
                // Hides the divider on the first and last sections; with four sections, only
                // indices 1 and 2 keep it.
                if (i == f10DataList.size() - 1 || i == 0) {
                    dividerLine.setVisibility(View.GONE);
                }
                // Pie sections get a plain gray 14sp title, and the chart gets shared default
                // styling before any data is set.
                if (f10Data.getType() == 200) {
                    textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_standard_gray));
                    textView.setTextSize(14);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    StockChartHelper.stylePieChartDefaults(pieChart);
                }
                // A section without rows hides both the chart and the table, leaving only its
                // title row.
                if (CommonUtils.isNullOrEmpty(f10Data.getList()) || f10Data.getList().isEmpty()) {
                    pieLayout.setVisibility(View.GONE);
                    dataListLayout.setVisibility(View.GONE);
                } else {
                    if (f10Data.getType() == 200) {
                        pieLayout.setVisibility(View.VISIBLE);
                        arrow.setVisibility(View.GONE);
                        viewRed.setVisibility(View.INVISIBLE);
                        // Row j takes colors[j] for both its slice and its legend dot, so each
                        // slice matches its legend entry.
                        int colors[] = {Color.parseColor("#3f92d6"), Color.parseColor("#f9c854"), Color.parseColor("#ab9ce5"),
                                Color.parseColor("#e9b5dd")};
                        ArrayList<Integer> colorList = new ArrayList<>();
                        ArrayList<PieEntry> yvals = new ArrayList<>();
                        for (int j = 0; j < f10Data.getList().size(); j++) {
                            // Each pie row is a list whose item 0 is the label and item 1 a
                            // percentage string. The "%" is stripped before parsing, so "35.2%"
                            // becomes 35.2f; a non-numeric value throws NumberFormatException.
                            ArrayList personalDials = (ArrayList) f10Data.getList().get(j);
                            float value = Float.parseFloat(((String)personalDials.get(1)).replace("%",""));
                            yvals.add(new PieEntry(value));
                            colorList.add(colors[j]);
                            View pie_item = inflater.inflate(R.layout.item_astock_f10_pie_legend, null);
                            CircleImageView iv_legend_icon = (CircleImageView) pie_item.findViewById(R.id.iv_legend_icon);
                            TextView tv_legend_name = (TextView) pie_item.findViewById(R.id.tv_legend_name);
                            TextView tv_legend_ratio = (TextView) pie_item.findViewById(R.id.tv_legend_ratio);
                            iv_legend_icon.setImageDrawable(new ColorDrawable(colors[j]));
                            tv_legend_name.setText((CharSequence) personalDials.get(0));
                            tv_legend_ratio.setText((CharSequence) personalDials.get(1));
                            pie_legend.addView(pie_item);
                        }
                        // The label is empty and slice values are not drawn, because the legend
                        // rows built above carry the names and ratios.
                        PieDataSet dataSet = new PieDataSet(yvals, "");
                        dataSet.setSliceSpace(1f);
                        dataSet.setSelectionShift(1f);
                        dataSet.setAutomaticallyDisableSliceSpacing(true);
                        dataSet.setColors(colorList);
                        dataSet.setDrawValues(false);
                        PieData data = new PieData(dataSet);
                        pieChart.setData(data);
                        // Passing null clears any selected slice before invalidate redraws the
                        // chart with the new data.
                        pieChart.highlightValues(null);
                        pieChart.invalidate();
                    } else {
                        dataListLayout.setVisibility(View.VISIBLE);
                        dataListLayout.removeAllViews();
                        for (int k = 0; k < f10Data.getList().size(); k++) {
                            View dataView = null;
                            // Type 1 rows reuse the section layout but show only its
                            // rl_data_layout row; each list item is read as a FundTableData.
                            if (f10Data.getType() == 1) {
                                dataView = inflater.inflate(R.layout.item_finance, null);
                                RelativeLayout rl_data_layout = (RelativeLayout) dataView.findViewById(R.id.rl_data_layout);
                                TextView tv_name = (TextView) dataView.findViewById(R.id.tv_name);
                                TextView tv_value = (TextView) dataView.findViewById(R.id.tv_value);
                                TextView tv_value_left = (TextView) dataView.findViewById(R.id.tv_value_left);
                                View content_bottom_line = dataView.findViewById(R.id.content_bottom_line);
                                View content_top_line = dataView.findViewById(R.id.content_top_line);
                                rl_data_layout.setVisibility(View.VISIBLE);
                                FundTableData fundTableData = (FundTableData) f10Data.getList().get(k);
                                tv_name.setText(fundTableData.getName());
                                tv_name.setTextColor(Color.parseColor("#999999"));
                                // A keepleft value of 1 moves the value into the left-aligned view
                                // and hides the right-aligned one.
                                if (f10Data.getKeepleft() == 1) {
                                    tv_value.setVisibility(View.GONE);
                                    tv_value_left.setVisibility(View.VISIBLE);
                                    tv_value_left.setText(fundTableData.getVal());
                                } else {
                                    tv_value.setVisibility(View.VISIBLE);
                                    tv_value_left.setVisibility(View.GONE);
                                    tv_value.setText(fundTableData.getVal());
                                }
                                // Tints every second row, where k is 1, 3, 5 and so on, to give
                                // striped rows.
                                if ((k + 1) % 2 == 0) {
                                    rl_data_layout.setBackgroundColor(Color.parseColor("#f9fbfd"));
                                }
                                // Only the first row shows a top line, so lines are not doubled
                                // between rows; every row shows its bottom line.
                                if (k == 0) {
                                    content_bottom_line.setVisibility(View.VISIBLE);
                                    content_top_line.setVisibility(View.VISIBLE);
                                } else {
                                    content_top_line.setVisibility(View.GONE);
                                    content_bottom_line.setVisibility(View.VISIBLE);
                                }
                            } else if (f10Data.getType() == 2) {
                                // Type 2 rows are lists of strings. Row 0 fills the title strip
                                // and each later row fills the value strip.
                                dataView = inflater.inflate(R.layout.item_astock_f10_type2, null);
                                LinearLayout ll_title_layout = (LinearLayout) dataView.findViewById(R.id.ll_title_layout);
                                LinearLayout ll_value_layout = (LinearLayout) dataView.findViewById(R.id.ll_value_layout);
                                View top_line = dataView.findViewById(R.id.top_line);
                                View bottom_line = dataView.findViewById(R.id.bottom_line);
                                if ((k + 1) % 2 == 0) {
                                    ll_value_layout.setBackgroundColor(Color.parseColor("#f9fbfd"));
                                }
                                // The last row drops its bottom line.
                                if (k == f10Data.getList().size() - 1) {
                                    bottom_line.setVisibility(View.GONE);
                                }

                                List<String> dials_title = (ArrayList) f10Data.getList().get(k);
                                if (dials_title != null) {
                                    // The weight sum equals the column count and each cell has
                                    // weight 1, so three columns each get one third of the width.
                                    ll_title_layout.setWeightSum(dials_title.size());
                                    ll_value_layout.setWeightSum(dials_title.size());
                                    for (int j = 0; j < dials_title.size(); j++) {
                                        String value = dials_title.get(j);
                                        TextView textView2 = new TextView(activity);
                                        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                                        layoutParams.weight = 1;
                                        textView2.setLayoutParams(layoutParams);
                                        textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                        textView2.setText(value);
                                        // The first column is left-aligned as a label, and the
                                        // other columns are right-aligned.
                                        if (j == 0) {
                                            textView2.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                                        } else {
                                            textView2.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                                        }
                                        // On row 0 only the title strip is visible, with gray
                                        // text; on other rows only the value strip is visible,
                                        // with black text.
                                        if (k == 0) {
                                            ll_title_layout.setVisibility(View.VISIBLE);
                                            ll_value_layout.setVisibility(View.GONE);
                                            textView2.setTextColor(activity.getResColor(R.color.color_gray_text));
                                            ll_title_layout.addView(textView2);
                                        } else {
                                            ll_title_layout.setVisibility(View.GONE);
                                            ll_value_layout.setVisibility(View.VISIBLE);
                                            textView2.setTextColor(activity.getResColor(R.color.color_black_text));
                                            ll_value_layout.addView(textView2);
                                        }
                                    }
                                }
                            }
                            dataListLayout.addView(dataView);
                        }
                    }
                }
                // The listener needs a final copy of the loop index to know which section was
                // tapped.
                final int index = i;
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the sections at positions 0 and 2 open the detail screen; taps on
                        // other sections do nothing.
                        if (index == 0 || index == 2) {
                            RequestManager2.openFinanceDetail(index, innerCode);
                        }
                    }
                });
            }
            topicLayout.addView(finance);
        }
    }

    public void onDataReceived(int requestID, String resultStr) {
        // Responses to other request IDs are ignored. A matching response replaces the whole
        // section list and redraws at once.
        if (requestID == 447 || requestID == 476) {
            f10DataList = StockJsonParser.parseF10DataList(resultStr);
            populateViews();
        }
    }

    /**
     * Only stores the code; it neither sends a request nor redraws, so requestData must be called
     * afterwards.
     */
    public void setData(String innerCode) {
        this.innerCode = innerCode;
    }
}
