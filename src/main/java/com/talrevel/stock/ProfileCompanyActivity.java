/*
 * Loads and renders the company profile screen for the stock described by initRequest. onCreate
 * builds the views, sets the title, and sends request 589 with the stock's inner code.
 * updateViewData parses the reply into a ProfileUniteResponse, and handleResponse fills up to
 * three sections chosen by type. Type "1" becomes two-column key/value rows and type "2" becomes
 * four-column rows. Type "3" becomes a tabbed set of business breakdowns, each with a table and a
 * pie chart. The scroll view stays hidden until a reply with a non-empty list arrives, and
 * pull-down refresh simply repeats the request.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ProfileItemData;
import com.talrevel.stock.data.entity.ProfileUniteResponse;
import com.talrevel.stock.data.manager.StockChartHelper;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CircleImageView;
import com.talrevel.stock.ui.component.ProfileTabTitleView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

//公司简介-公司资料
public class ProfileCompanyActivity extends SystemBasicScrollActivity {

	/**
	 * Assigned in initView; every fill method inflates rows with it, so initView must run before
	 * any response is handled.
	 */
	LayoutInflater inflater;

    @Override
    protected void setLayout() {
        setContentView(R.layout.finacial_scroll_base);
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void refreshData() {
        requestData();
    }

    /**
     * Set from initRequest in initData and sent as the "code" parameter of every request.
     */
    String innerCode;


    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        // The request runs last because requestData reads innerCode, which initData has only just
        // set.
        refreshData();
    }

    private void initData() {
        // Kept hidden so that an empty screen is not shown; handleResponse makes it visible once
        // data exists.
        scrollView.setVisibility(View.GONE);
        innerCode = initRequest.getInnerCode();
        StringBuilder sb = new StringBuilder();
        sb.append(initRequest.getStockName());
        // Appends the suffix "company profile" to the stock name to form the title.
        sb.append("-公司资料");
        titleNameView.setText(sb.toString());
    }

    TextView columnTitleOneView, columnTitleThreeView;
    LinearLayout listContainerOne, listContainerThree;
    /**
     * Cached from the latest response: type "1" feeds the two-column section and type "2" feeds
     * the four-column section.
     */
    ProfileItemData itemDataOne, itemDataTwo;


    private void initView() {
		inflater = LayoutInflater.from(this);
        // The content layout is added to the inherited scroll view first, so the findViewById
        // calls below can resolve its children.
        scrollView.addView(LayoutInflater.from(this).inflate(R.layout.profile_company_content, null));
        columnTitleOneView = (TextView) findViewById(R.id.tv_column_title1);
        listContainerOne = (LinearLayout) findViewById(R.id.list_container1);
        columnTitleThreeView = (TextView) findViewById(R.id.tv_column_title3);
        listContainerThree = (LinearLayout) findViewById(R.id.list_container3);
        firstContainer = findViewById(R.id.first_container);
        thirdContainer=findViewById(R.id.third_container);
        secondContainer = (LinearLayout) findViewById(R.id.second_container);
        outerSecondContainer = (LinearLayout) findViewById(R.id.outer_second_container);
        outerTabView = (ProfileTabTitleView) findViewById(R.id.outer_pptTabView);
        outerTitleView = (TextView) findViewById(R.id.tvOuterTitle);
    }


    //    填充列表的两个项目
    private void fillTwoColumnItems(final List<ProfileItemData> selectList, LinearLayout linearLayout) {
        // When the list is empty, the method returns before removeAllViews, so rows from an
        // earlier fill stay on screen.
        if (CommonUtils.isEmptyList(selectList)) {
            return;
        }
        linearLayout.removeAllViews();

        for (int i = 0; i < selectList.size(); i++) {
            final ProfileItemData data = selectList.get(i);
            final View v = inflater.inflate(R.layout.profile_column_two_item, null);
            final View itemLayout = v.findViewById(R.id.itemLayout);
            final TextView tvKey = (TextView) v.findViewById(R.id.tv_key);
            final TextView tvValue = (TextView) v.findViewById(R.id.tv_value);
            // Alternates the row backgrounds: rows 0, 2, 4 use C18 and rows 1, 3, 5 use white.
            if (i % 2 == 0) {
                itemLayout.setBackgroundColor(getResColor(R.color.C18));
            } else {
                itemLayout.setBackgroundColor(getResColor(R.color.white));
            }

            tvKey.setText(data.getName());
            tvValue.setText(data.getVal());
            linearLayout.addView(v);

        }


    }

    //    填充项目
    private void fillOperateItems(final List<String[]> selectList, LinearLayout linearLayout) {
        if (CommonUtils.isEmptyList(selectList)) {
            return;
        }
        linearLayout.removeAllViews();

        for (int i = 0; i < selectList.size(); i++) {
            final String[] data = selectList.get(i);
            final View v = inflater.inflate(R.layout.profile_company_operate_item, null);
            final View itemLayout = v.findViewById(R.id.itemLayout);
            final TextView tvTab0 = (TextView) v.findViewById(R.id.tv_tab0);
            final TextView tvTab1 = (TextView) v.findViewById(R.id.tv_tab1);
            final TextView tvTab2 = (TextView) v.findViewById(R.id.tv_tab2);

            if (i % 2 == 0) {
                itemLayout.setBackgroundColor(getResColor(R.color.C18));
            } else {
                itemLayout.setBackgroundColor(getResColor(R.color.white));
            }
            // Row 0 is the header row (fillPieChart inserts the table title at index 0), so it
            // gets C4 text while every data row gets C1.
            if (i == 0) {
                tvTab0.setTextColor(getResColor(R.color.C4));
                tvTab1.setTextColor(getResColor(R.color.C4));
                tvTab2.setTextColor(getResColor(R.color.C4));
            } else {
                tvTab0.setTextColor(getResColor(R.color.C1));
                tvTab1.setTextColor(getResColor(R.color.C1));
                tvTab2.setTextColor(getResColor(R.color.C1));
            }

            // Each array must have at least three entries, or these index reads throw.
            tvTab0.setText(data[0]);
            tvTab1.setText(data[1]);
            tvTab2.setText(data[2]);


            linearLayout.addView(v);

        }

    }

    //    填充列表的四个项目
    private void fillFourColumnItems(final List<ProfileItemData> selectList, LinearLayout linearLayout) {
        if (CommonUtils.isEmptyList(selectList)) {
            return;
        }
        linearLayout.removeAllViews();

        for (int i = 0; i < selectList.size(); i++) {
            final ProfileItemData data = selectList.get(i);
            final View v = inflater.inflate(R.layout.profile_column_four_item, null);
            final View itemLayout = v.findViewById(R.id.itemLayout);
            final TextView tvTab0 = (TextView) v.findViewById(R.id.tv_tab0);
            final TextView tvTab1 = (TextView) v.findViewById(R.id.tv_tab1);
            final TextView tvTab2 = (TextView) v.findViewById(R.id.tv_tab2);
            final TextView tvTab3 = (TextView) v.findViewById(R.id.tv_tab3);
            if (i % 2 == 0) {
                itemLayout.setBackgroundColor(getResColor(R.color.C18));
            } else {
                itemLayout.setBackgroundColor(getResColor(R.color.white));
            }
            if (i == 0) {
                tvTab0.setTextColor(getResColor(R.color.C4));
                tvTab1.setTextColor(getResColor(R.color.C4));
                tvTab2.setTextColor(getResColor(R.color.C4));
                tvTab3.setTextColor(getResColor(R.color.C4));
            } else {
                tvTab0.setTextColor(getResColor(R.color.C1));
                tvTab1.setTextColor(getResColor(R.color.C1));
                tvTab2.setTextColor(getResColor(R.color.C1));
                tvTab3.setTextColor(getResColor(R.color.C1));
            }
            // getRow must return at least four entries. As in the operate table, the item at index
            // 0 is styled as a header.
            tvTab0.setText(data.getRow()[0]);
            tvTab1.setText(data.getRow()[1]);
            tvTab2.setText(data.getRow()[2]);
            tvTab3.setText(data.getRow()[3]);

            linearLayout.addView(v);

        }


    }

    LinearLayout secondContainer;
	View firstContainer,thirdContainer;

    /**
     * 填充主营业务分类，每个分类包含表格和饼图
     *
     * @param allList 分类列表
     */
    private void fillMainBusiness(String title,LinearLayout listContainer, List<ProfileItemData> allList) {
        if (CommonUtils.isEmptyList(allList)) {
            return;
        }
        // Rebuilds the container from scratch, so switching tabs replaces the previous categories
        // instead of adding to them.
        listContainer.removeAllViews();
        for (int i = 0; i < allList.size(); i++) {
            ProfileItemData data = allList.get(i);
            final View v = inflater.inflate(R.layout.item_profile_company_main_bussiness, null);
            final TextView tvSubtitle = (TextView) v.findViewById(R.id.tvSubtitle);

            final LinearLayout pieContainer = (LinearLayout) v.findViewById(R.id.pieContainer);
            final TextView tvPieTitle = (TextView) v.findViewById(R.id.tvPieTitle);
            final PieChart pieChart = (PieChart) v.findViewById(R.id.pie_chart);
            final LinearLayout pieLegendContainer = (LinearLayout) v.findViewById(R.id.pie_legend);
            final LinearLayout list_container2 = (LinearLayout) v.findViewById(R.id.list_container2);
            View anchorBlankView = v.findViewById(R.id.anchor_blank);
			// Shows a spacer after every category except the last; with three categories, items 0
			// and 1 show it and item 2 hides it.
			if(i<allList.size()-1){
				anchorBlankView.setVisibility(View.VISIBLE);
			}else{
				anchorBlankView.setVisibility(View.GONE);
			}
            // A null category still adds its inflated row, but its subtitle and chart are left
            // unfilled.
            if (data != null) {
                StockChartHelper.stylePieChartDefaults(pieChart);
                // MessageFormat turns the category type into text; a null type is shown as the
                // word "null".
                tvSubtitle.setText(MessageFormat.format("{0}", data.getCtype()));
                fillPieChart(title,data, list_container2, pieChart, pieLegendContainer, pieContainer, tvPieTitle);
            }
            listContainer.addView(v);
        }
    }

    LinearLayout outerSecondContainer;
    ProfileTabTitleView outerTabView;
    TextView outerTitleView;

    private void requestData() {
        List<KeyValueData> param = new ArrayList<KeyValueData>();
        param.add(new KeyValueData("code", innerCode));
        ActivityRequestContext requestContext1 = new ActivityRequestContext();
        // Request id 589 is the id that updateViewData checks, so the two must change together.
        requestContext1.setRequestID(589);
        requestContext1.setKeyValueDatas(param);
        // The reply is expected back in updateViewData under the same id.
        addRequestToRequestCache(requestContext1);
    }

    private void handleResponse(ProfileUniteResponse responseData) {
        // An empty reply returns before anything is shown, leaving the scroll view in its current
        // state.
        if (CommonUtils.isEmptyList(responseData.getList())) {
            return;
        }
        scrollView.setVisibility(View.VISIBLE);
        final ProfileItemData typeThreeData = responseData.getDataFromType("3", responseData.getList());
        if(typeThreeData!=null&&!CommonUtils.isEmptyList(typeThreeData.getInfolist())){
        	// A one-element array lets the anonymous tab listener update the selection, because a
        	// plain local int cannot be reassigned from inside it.
        	final int[] selectedIndex={0};
            outerTabView.setVisibility(View.VISIBLE);
			outerSecondContainer.setVisibility(View.VISIBLE);
        	//第一个代表名称
        	outerTitleView.setText(typeThreeData.getName());
        	List<String> titles=new ArrayList<>();
        	for (ProfileItemData item:typeThreeData.getInfolist()) {
				titles.add(item.getTitle());
			}
			// Tab 0 starts selected. Choosing a tab rebuilds secondContainer from that entry's
			// categories and uses the entry's title as the pie title.
			outerTabView.setTabTitles(titles, 0, new ProfileTabTitleView.TabSelectListener() {
				@Override
				public void onTabSelected(int position) {
					selectedIndex[0] = position;
					fillMainBusiness(typeThreeData.getInfolist().get(position).getTitle(),secondContainer, typeThreeData.getInfolist().get(position).getCategories());
				}
			});
			
			// Renders the first entry directly to match the initial selection of 0 passed to
			// setTabTitles.
			fillMainBusiness(typeThreeData.getInfolist().get(selectedIndex[0]).getTitle(),secondContainer, typeThreeData.getInfolist().get(0).getCategories());
		}else{
			outerTabView.setVisibility(View.GONE);
			outerSecondContainer.setVisibility(View.GONE);
		}

        // A null result for either type hides the matching container below instead of filling it.
        itemDataOne = responseData.getDataFromType("1", responseData.getList());
        itemDataTwo = responseData.getDataFromType("2", responseData.getList());

        if (itemDataOne != null) {
            firstContainer.setVisibility(View.VISIBLE);
            columnTitleOneView.setText(itemDataOne.getName());
            fillTwoColumnItems(itemDataOne.getList(), listContainerOne);
        } else {
            firstContainer.setVisibility(View.GONE);
        }
        if (itemDataTwo != null) {
            thirdContainer.setVisibility(View.VISIBLE);
            columnTitleThreeView.setText(itemDataTwo.getName());
            fillFourColumnItems(itemDataTwo.getList(), listContainerThree);
        } else {
            thirdContainer.setVisibility(View.GONE);
        }

    }

    /**
     * @param pieLegendContainer 图例颜色的父容器
     * @param pieChart           饼图
     * @param pieContainer       饼图整个box容器
     * @param tvPieTitle         饼图标题
     */
    private void fillPieChart(String timeTitle,ProfileItemData dataMain,LinearLayout listContainerTwo, PieChart pieChart, LinearLayout pieLegendContainer, LinearLayout pieContainer, TextView tvPieTitle) {

        List<String[]> list = new ArrayList<>();
        list.addAll(dataMain.getTablelist());
        // Putting the table title at index 0 makes it the header row that fillOperateItems styles
        // in C4.
        list.add(0, dataMain.getTabletitle());
        fillOperateItems(list, listContainerTwo);
		
		// Clears any earlier chart data and legend rows before the chart and legend are rebuilt.
		pieChart.clear();
        pieLegendContainer.removeAllViews();
        StockChartHelper.stylePieChartDefaults(pieChart);
        pieContainer.setVisibility(View.VISIBLE);
        tvPieTitle.setText(timeTitle);

        // Ten fixed slice colours; slices beyond the tenth reuse them in order.
        int[] REFERENCECOLOR = {
                Color.parseColor("#3f92d6"),
                Color.parseColor("#f9c854"),
                Color.parseColor("#ab9ce5"),
                Color.parseColor("#e9b5dd"),
                Color.parseColor("#8FBAF9"),
                Color.parseColor("#4B6DB4"),
                Color.parseColor("#EA74DD"),
                Color.parseColor("#B247CF"),
                Color.parseColor("#FF8F23"),
                Color.parseColor("#12B0E7")
        };
        ArrayList<Integer> colors = new ArrayList<>();
        List<PieEntry> yVals = new ArrayList<PieEntry>();
        List<String[]> chartlist = new ArrayList<>();
        chartlist.addAll(dataMain.getChartlist());

        // Finds the length of the longest non-empty name, which later picks one text size for the
        // whole legend.
        int maxLength = 0;
        for (int i = 0; i < chartlist.size(); i++) {
            String[] data = chartlist.get(i);
            if (CommonUtils.isEmptyString(data[0])) {
                continue;
            }
            if (data[0].length() > maxLength) {
                maxLength = data[0].length();
            }
        }

        for (int i = 0; i < chartlist.size(); i++) {
            final String[] data = chartlist.get(i);
            String endStr = "";
            if (!CommonUtils.isEmptyString(data[1])) {
                // Strips trailing non-digit characters so the text can be parsed: "35.2%" becomes
                // "35.2"; text with no digits at the end, such as "n/a", becomes "".
                endStr = data[1].replaceAll("[^\\d]+$", "");
            } else {
                endStr = "0";
            }
            float scanle;
            try {
                // Unparsable text, including the empty string, falls back to 0.
                scanle = Float.parseFloat(endStr);
            } catch (NumberFormatException e) {
                scanle = 0f;
            }
            // Gives every slice a floor of 0.5 so that zero, negative or tiny shares stay visible;
            // 0.2 or -3 both become 0.5. The negated comparison also catches NaN.
            if (!(scanle > 0.5f)) {
                scanle = 0.5f;
            }
            yVals.add(new PieEntry(scanle));
            // Picks the slice colour by cycling; for example, i = 12 gives colour index 2, the
            // same as slice 2.
            final int posi = i % 10;
            colors.add(REFERENCECOLOR[posi]);
            final View pieItemView = inflater.inflate(R.layout.profile_home_pie_item, null);
            final CircleImageView ivLegendIcon = (CircleImageView) pieItemView.findViewById(R.id.iv_legend_icon);
            final TextView tvLegendName = (TextView) pieItemView.findViewById(R.id.tv_legend_name);
            final TextView tvLegendRatio = (TextView) pieItemView.findViewById(R.id.tv_legend_ratio);
            ivLegendIcon.setImageDrawable(new ColorDrawable(REFERENCECOLOR[posi]));
            tvLegendName.setText(data[0]);
            //自适应字符长度规则
            if (maxLength >= 8) {
                tvLegendName.setTextSize(10f);
                tvLegendRatio.setTextSize(10f);
            } else {
                tvLegendName.setTextSize(12f);
                tvLegendRatio.setTextSize(12f);
            }

            // The legend shows the original ratio text, not the clamped slice value, so a 0.5
            // floor never appears as a number.
            tvLegendRatio.setText(data[1]);
            pieLegendContainer.addView(pieItemView);
        }

        PieDataSet set1 = new PieDataSet(yVals, "");
        set1.setSliceSpace(1f);
        set1.setSelectionShift(1f);
        set1.setAutomaticallyDisableSliceSpacing(true);
        set1.setColors(colors);
        // Values are not drawn on the slices because the legend already lists them.
        set1.setDrawValues(false);

        PieData data = new PieData(set1);
        pieChart.setData(data);
        // Passing null clears any highlighted slice before the redraw.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    @Override
    protected void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        // Ending the load and refresh indicators here applies to every request id, not only to
        // request 589.
        setEnd();
        refreshComplete();
        if (requestId == 589) {
            ProfileUniteResponse responseData = CommonResolver.fromJson4(result, ProfileUniteResponse.class);
            // A null parse result leaves the screen unchanged.
            if (responseData == null) {
                return;
            }
            handleResponse(responseData);
        }
    }
}
