/*
 * Builds a stock profile screen from one server response. onCreate reads the stock's inner code
 * and name from the arguments, and onActivityCreated builds a header view and sends request 586.
 * updateViewData parses the reply into the shared response field, and applyResponse then does two
 * things. renderHeaderItems turns each typed section into a card inside the header.
 * bindSelectedTab loads one of four tabbed sections into a three-column RecyclerView table.
 * onFirstVisible must have created profileAdapter before the table can be filled. Header cards and
 * the table title open detail activities, passing along the inner code and stock name.
 */
package com.talrevel.stock.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.ProfileCompanyActivity;
import com.talrevel.stock.ProfileConceptActivity;
import com.talrevel.stock.ProfileDividendListActivity;
import com.talrevel.stock.ProfileIndustryRankActivity;
import com.talrevel.stock.ProfileKeyIndicatorActivity;
import com.talrevel.stock.ProfileShareholderActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ProfileHomeResponse;
import com.talrevel.stock.data.entity.ProfileItemData;
import com.talrevel.stock.data.manager.StockChartHelper;
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CircleImageView;
import com.talrevel.stock.ui.component.EllipsizeTextView;
import com.talrevel.stock.ui.component.ProfileTabTitleView;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.zhxh.xlibkit.parser.GsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lazy-loading list fragment whose RecyclerView shows only the selected tab's table; all other
 * content lives in headerView, which is attached as the adapter header.
 */
public class ProfileHomeFragment extends BaseLazyLoadRecyclerListFragment {
    /**
     * Argument keys shared by newInstance, onCreate and updateViewContent, which reads them back
     * from a saved bundle.
     */
    private static final String EXTRA_INNER_CODE = "EXTRA_INNER_CODE";
    private static final String EXTRA_STOCK_NAME = "EXTRA_STOCK_NAME";
    /**
     * Sent as the "code" request parameter and passed with stockName to every detail activity
     * opened from this screen.
     */
    private String innerCode;
    private String stockName;
    /**
     * Set in onActivityCreated; renderHeaderItems and renderPieChart inflate through it, so they
     * can only run after that callback.
     */
    LayoutInflater inflater;
    ProfileTabTitleView tabTitleView;
    /**
     * Last response whose status was "success"; bindSelectedTab reads the tab sections from it, so
     * it must be set before a tab is bound.
     */
    ProfileHomeResponse response;
    List<ProfileHomeResponse.ProfileHomeBaseType> baseTypeList = new ArrayList<>();
    /**
     * Header holding the card container (listLayout) and the tabbed table title; it stays GONE
     * until bindSelectedTab makes it visible.
     */
    View headerView;
    View titleContainer;
    LinearLayout listLayout;
    TextView titleText;
    TextView timeText, moreText;

    /**
     * Rows of the selected tab's table; each String[] is read at indexes 0 to 2 by ProfileAdapter.
     */
    List<String[]> itemList = new ArrayList<>();
    private ProfileAdapter profileAdapter;
    /**
     * Tab index 0 to 3, which bindSelectedTab maps to section type codes "81" to "84"; any other
     * value leaves the table unchanged.
     */
    int selectedTab = 0;

    /**
     * Stores both values in the arguments so onCreate can read them again when the fragment is
     * recreated.
     */
    public static ProfileHomeFragment newInstance(String innerCode, String stockName) {
        ProfileHomeFragment homeFragment = new ProfileHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_INNER_CODE, innerCode);
        bundle.putString(EXTRA_STOCK_NAME, stockName);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    /**
     * Queues the request on the host activity with the single parameter code=innerCode; its reply
     * is handled in updateViewData under the same ID 586.
     */
    private void requestProfileData() {
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("code", innerCode));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(586);
        requestContext.setKeyValueDatas(params);
        baseActivity.addRequestToRequestCache(requestContext);
    }

    /**
     * Tab-select callback from the header's ProfileTabTitleView; it takes effect only once the
     * adapter exists and a response has been stored.
     */
    private void selectTab(int index) {
        // 根据选择的tab重新赋值
        this.selectedTab = index;
        bindSelectedTab();
    }


    /**
     * Forwards a tap on the table title area to moreText, so both open the industry rank screen.
     */
    private void onTitleClick(View view) {

        moreText.performClick();
    }

    /**
     * Opens the industry rank activity for this stock, whichever tab is currently selected.
     */
    private void onMoreClick(View view) {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setStockName(stockName);
        requestContext.setInnerCode(innerCode);
        baseActivity.moveNextActivity(ProfileIndustryRankActivity.class, requestContext);
    }

    /**
     * Rebuilds the header cards, one per section in list order. A null or empty list returns
     * before the old cards are removed, so the previous cards stay on screen.
     */
    private void renderHeaderItems(List<ProfileHomeResponse.ProfileHomeBaseType> allList) {
        if (CommonUtils.isListEmpty(allList)) {
            return;
        }
        listLayout.removeAllViews();


        // A null entry or an unknown type code still inflates a card, but that card is never added
        // to listLayout.
        for (int i = 0; i < allList.size(); i++) {
            ProfileHomeResponse.ProfileHomeBaseType baseType = allList.get(i);
            // Inflated with no parent, so the layout params are set when listLayout.addView
            // attaches the card.
            View item = this.inflater.inflate(R.layout.profile_home_header_item, null);
            View titleContainer1 = item.findViewById(R.id.title_container);
            View anchorLine = item.findViewById(R.id.anchorLine);
            View pieLayout = item.findViewById(R.id.pieLayout);
            TextView tvSubtitle = item.findViewById(R.id.tvSubtitle);
            ProfileTabTitleView pptTabView = item.findViewById(R.id.pptTabView);
            item.findViewById(R.id.titleFlag);
            final TextView tvPieTitle2 = item.findViewById(R.id.tvPieTitle);
            TextView tvEmpty = item.findViewById(R.id.tv_empty_list);
            TextView tvTitleType = item.findViewById(R.id.tvTitleType);
            TextView tvTimeType = item.findViewById(R.id.tvTimeType);
            TextView tvMoreType = item.findViewById(R.id.tvMoreType);
            LinearLayout listLayoutType = item.findViewById(R.id.listLayoutType);
            PieChart pieChart = item.findViewById(R.id.pie_chart);
            final LinearLayout pieLegend = item.findViewById(R.id.pie_legend);

            if (baseType == null) {
                continue;
            }
            // Set only for type codes other than "1" to "7", which keeps those cards out of
            // listLayout.
            boolean filter = false;
            // Types 1 and 2 share a four-column grid that holds two entries per row. Type 1 shows
            // name/value pairs and uses smallname as the link text. Type 2 shows concept names
            // with colored values and an anchor line.
            if ("1".equals(baseType.getType()) || "2".equals(baseType.getType())) {//有标题 标题名，详情按钮
                tvTitleType.setText(baseType.getName());
                // A "more" flag of "1" shows the link; any other value leaves its visibility as
                // the layout sets it and removes its compound drawables.
                if ("1".equals(baseType.getMore())) {
                    tvMoreType.setVisibility(View.VISIBLE);
                } else {
                    tvMoreType.setCompoundDrawables(null, null, null, null);
                }
                if ("1".equals(baseType.getType())) {
                    tvMoreType.setText(baseType.getSmallname());
                }
                if ("2".equals(baseType.getType())) {
                    anchorLine.setVisibility(View.VISIBLE);
                }
                // The parsed object must be a ProfileHomeItemKey for this type code, or the cast
                // throws ClassCastException.
                ProfileHomeResponse.ProfileHomeItemKey keyItem = (ProfileHomeResponse.ProfileHomeItemKey) baseType;
                // An empty list shows the empty-text view and hides the grid; the loop below adds
                // no rows, because its guard also covers a null list.
                if (CommonUtils.isListEmpty(keyItem.getList())) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    listLayoutType.setVisibility(View.GONE);
                }
                listLayoutType.removeAllViews();
                // Steps two entries per row. With 5 entries, j takes 0, 2 and 4, giving three
                // rows, and the last row fills only its left half.
                for (int j = 0; keyItem.getList() != null && j < keyItem.getList().size(); j = j + 2) {
                    View childView = this.inflater.inflate(R.layout.profile_column_four_item2_skin, null);
                    TextView tv_tab0 = (TextView) childView.findViewById(R.id.tv_tab0);
                    TextView tv_tab1 = (TextView) childView.findViewById(R.id.tv_tab1);
                    TextView tv_tab2 = (TextView) childView.findViewById(R.id.tv_tab2);
                    TextView tv_tab3 = (TextView) childView.findViewById(R.id.tv_tab3);

                    if (j <= keyItem.getList().size() - 1) {//为了防止有空位造成崩溃构造
                        ProfileItemData key0 = keyItem.getList().get(j);
                        if ("1".equals(baseType.getType())) {
                            tv_tab0.setText(key0.getName());
                            tv_tab1.setText(key0.getVal());
                        } else {
                            tv_tab0.setText(key0.getConceptname());
                            tv_tab1.setText(key0.getVal());
                            // A color flag of "1" selects one fixed text color; any other value,
                            // including null, selects the other.
                            if ("1".equals(key0.getColor())) {
                                tv_tab1.setTextColor(0xFFFF424A);
                            } else {
                                tv_tab1.setTextColor(0xFF00A93B);
                            }
                        }

                    }

                    // The right pair is filled only when entry j+1 exists. For 5 entries, j=4
                    // gives 4 <= 3, which is false, so tv_tab2 and tv_tab3 keep their layout
                    // defaults.
                    if (j <= keyItem.getList().size() - 2) {
                        ProfileItemData key0 = keyItem.getList().get(j + 1);
                        if ("1".equals(baseType.getType())) {
                            tv_tab2.setText(key0.getName());
                            tv_tab3.setText(key0.getVal());
                        } else {
                            tv_tab2.setText(key0.getConceptname());
                            tv_tab3.setText(key0.getVal());
                            if ("1".equals(key0.getColor())) {
                                tv_tab3.setTextColor(0xFFFF424A);
                            } else {
                                tv_tab3.setTextColor(0xFF00A93B);
                            }
                        }
                    }

                    listLayoutType.addView(childView);

                }
                // Tapping the card title behaves like tapping its link, so the "more" check below
                // applies to both.
                titleContainer1.setOnClickListener(v -> {
                    tvMoreType.performClick();
                });
                tvMoreType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a literal "0" blocks navigation, so a null or other "more" value
                        // still opens the detail screen.
                        if ("0".equals(baseType.getMore())) {
                            return;
                        }
                        // Type 1 opens key indicators; type 2 opens the concept list.
                        if ("1".equals(baseType.getType())) {
                            ActivityRequestContext requestContext = new ActivityRequestContext();
                            requestContext.setStockName(stockName);
                            requestContext.setInnerCode(innerCode);
                            baseActivity.moveNextActivity(ProfileKeyIndicatorActivity.class, requestContext);
                        } else {
                            ActivityRequestContext requestContext = new ActivityRequestContext();
                            requestContext.setInnerCode(innerCode);
                            requestContext.setStockName(stockName);
                            baseActivity.moveNextActivity(ProfileConceptActivity.class, requestContext);
                        }
                    }
                });
            } else if ("3".equals(baseType.getType())) {//无标题
                // Type 3 has no title bar; each entry becomes a text block limited to 4 lines.
                titleContainer1.setVisibility(View.GONE);
                anchorLine.setVisibility(View.VISIBLE);
                ProfileHomeResponse.ProfileHomeItemKey keyItem = (ProfileHomeResponse.ProfileHomeItemKey) baseType;
                if (CommonUtils.isListEmpty(keyItem.getList())) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    listLayoutType.setVisibility(View.GONE);
                }
                listLayoutType.removeAllViews();
                // getList() must not be null here, because this loop has no null guard; an empty
                // list simply adds no rows.
                for (int j = 0; j < keyItem.getList().size(); j++) {
                    ProfileItemData key0 = keyItem.getList().get(j);
                    View childView = this.inflater.inflate(R.layout.profile_concept_item_skin, null);


                    View itemTitle = childView.findViewById(R.id.title_container);
                    TextView tv_title = (TextView) childView.findViewById(R.id.tv_title);
                    EllipsizeTextView tv_content = (EllipsizeTextView) childView.findViewById(R.id.tv_content);
                    ImageView iv_tag = (ImageView) childView.findViewById(R.id.iv_tag);
                    View anchor_line = childView.findViewById(R.id.anchor_line);
                    View anchor_title_line = childView.findViewById(R.id.anchor_title_line);
                    anchor_title_line.setVisibility(View.GONE);
                    anchor_line.setVisibility(View.VISIBLE);
                    // Only the first row shows its title container, so that area appears once
                    // above the group of text blocks.
                    if (j == 0) {
                        itemTitle.setVisibility(View.VISIBLE);
                    } else {
                        itemTitle.setVisibility(View.GONE);
                    }

                    tv_title.setVisibility(View.GONE);
                    iv_tag.setVisibility(View.GONE);
                    tv_content.setMaxLines(4);
                    tv_content.setText(key0.getContent());

                    listLayoutType.addView(childView);

                }
            } else if ("4".equals(baseType.getType())) {//两列形式
                // Type 4 shows striped two-column key/value rows, and its link opens the company
                // profile.
                anchorLine.setVisibility(View.GONE);
                tvTitleType.setText(baseType.getName());
                if ("1".equals(baseType.getMore())) {
                    tvMoreType.setVisibility(View.VISIBLE);
                } else {
                    tvMoreType.setCompoundDrawables(null, null, null, null);
                }
                ProfileHomeResponse.ProfileHomeItemKey keyItem = (ProfileHomeResponse.ProfileHomeItemKey) baseType;
                if (CommonUtils.isListEmpty(keyItem.getList())) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    listLayoutType.setVisibility(View.GONE);
                }
                listLayoutType.removeAllViews();
                for (int j = 0; j < keyItem.getList().size(); j++) {
                    ProfileItemData key0 = keyItem.getList().get(j);
                    View childView = this.inflater.inflate(R.layout.profile_column_two_item_skin, null);
                    View itemLayout = childView.findViewById(R.id.itemLayout);
                    TextView tv_key = (TextView) childView.findViewById(R.id.tv_key);
                    TextView tv_value = (TextView) childView.findViewById(R.id.tv_value);

                    // In day mode, rows alternate between C18 for even j and white for odd j; in
                    // night mode both use C9_night, so there are no stripes. For example, row 0
                    // gets C18 and row 1 gets white.
                    if (j % 2 == 0) {
                        if (MyApplication.SKIN_MODE == 0) {
                            itemLayout.setBackgroundColor(baseActivity.getResColor(R.color.C18));
                        } else {
                            itemLayout.setBackgroundColor(baseActivity.getResColor(R.color.C9_night));
                        }
                    } else {
                        if (MyApplication.SKIN_MODE == 0) {
                            itemLayout.setBackgroundColor(baseActivity.getResColor(R.color.white));
                        } else {
                            itemLayout.setBackgroundColor(baseActivity.getResColor(R.color.C9_night));
                        }
                    }


                    tv_key.setText(key0.getName());


                    tv_value.setText(key0.getVal());

                    listLayoutType.addView(childView);

                }
                titleContainer1.setOnClickListener(v -> {
                    tvMoreType.performClick();
                });
                tvMoreType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("0".equals(baseType.getMore())) {
                            return;
                        }
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setStockName(stockName);
                        requestContext.setInnerCode(innerCode);
                        baseActivity.moveNextActivity(ProfileCompanyActivity.class, requestContext);
                    }
                });
            } else if ("5".equals(baseType.getType())) {//饼图，可切换
                // Type 5 hides the title bar and shows the section name followed by a full-width
                // colon as the subtitle.
                titleContainer1.setVisibility(View.GONE);
                anchorLine.setVisibility(View.GONE);
                tvSubtitle.setText(baseType.getName() + "：");
                // The chart and its tabs appear only when infolist is non-empty; each info entry
                // becomes one tab, titled by its getTitle().
                if (!CommonUtils.isListEmpty(baseType.getInfolist())) {
                    pptTabView.setVisibility(View.VISIBLE);
                    pieLayout.setVisibility(View.VISIBLE);
                    // A one-element array lets the anonymous listener update the index that this
                    // card's renderPieChart calls read.
                    final int[] selectedIndex = {0};

                    List<String> titles = new ArrayList<>();

                    for (ProfileItemData info : baseType.getInfolist()) {
                        titles.add(info.getTitle());
                    }
                    // Tab 0 is preselected. Picking a tab redraws the same pieChart, pieLegend and
                    // title views with the chosen info entry.
                    pptTabView.setTabTitles(titles, 0, new ProfileTabTitleView.TabSelectListener() {
                        @Override
                        public void onTabSelected(int index) {
                            selectedIndex[0] = index;
                            renderPieChart(baseType.getInfolist().get(selectedIndex[0]), pieChart, pieLegend, tvPieTitle2);
                        }
                    });
                    // Draws entry 0 directly, to match the preselected tab.
                    renderPieChart(baseType.getInfolist().get(selectedIndex[0]), pieChart, pieLegend, tvPieTitle2);


                } else {
                    pptTabView.setVisibility(View.GONE);
                    pieLayout.setVisibility(View.GONE);
                }

            } else if ("6".equals(baseType.getType())) {//两列形式
                // Type 6 uses the same striped layout as type 4 with a different row layout. The
                // link text shows the section date, and the link opens the shareholder screen.
                tvTitleType.setText(baseType.getName());
                if ("1".equals(baseType.getMore())) {
                    tvMoreType.setVisibility(View.VISIBLE);
                } else {
                    tvMoreType.setCompoundDrawables(null, null, null, null);
                }
                tvMoreType.setText(baseType.getDate());

                ProfileHomeResponse.ProfileHomeItemKey keyItem = (ProfileHomeResponse.ProfileHomeItemKey) baseType;
                if (CommonUtils.isListEmpty(keyItem.getList())) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    listLayoutType.setVisibility(View.GONE);
                }
                listLayoutType.removeAllViews();
                for (int j = 0; j < keyItem.getList().size(); j++) {
                    ProfileItemData key0 = keyItem.getList().get(j);
                    View childView = this.inflater.inflate(R.layout.profile_column_two_item2_skin, null);
                    View itemLayout = childView.findViewById(R.id.itemLayout);
                    TextView tv_tab0 = (TextView) childView.findViewById(R.id.tv_tab0);
                    TextView tv_tab2 = (TextView) childView.findViewById(R.id.tv_tab2);


                    if (j % 2 == 0) {
                        if (MyApplication.SKIN_MODE == 0) {
                            itemLayout.setBackgroundColor(baseActivity.getResColor(R.color.C18));
                        } else {
                            itemLayout.setBackgroundColor(baseActivity.getResColor(R.color.C9_night));
                        }
                    } else {
                        if (MyApplication.SKIN_MODE == 0) {
                            itemLayout.setBackgroundColor(baseActivity.getResColor(R.color.white));
                        } else {
                            itemLayout.setBackgroundColor(baseActivity.getResColor(R.color.C9_night));
                        }
                    }


                    tv_tab0.setText(key0.getName());


                    tv_tab2.setText(key0.getVal());

                    listLayoutType.addView(childView);

                }
                titleContainer1.setOnClickListener(v -> {
                    tvMoreType.performClick();
                });
                tvMoreType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("0".equals(baseType.getMore())) {
                            return;
                        }
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setStockName(stockName);
                        requestContext.setInnerCode(innerCode);
                        baseActivity.moveNextActivity(ProfileShareholderActivity.class, requestContext);
                    }
                });
            } else if ("7".equals(baseType.getType())) {//三列形式
                // Type 7 shows three columns from String[] rows; row 0 uses color C4 like a
                // heading, and the link opens the dividend list.
                tvTitleType.setText(baseType.getName());
                if ("1".equals(baseType.getMore())) {
                    tvMoreType.setVisibility(View.VISIBLE);
                } else {
                    tvMoreType.setCompoundDrawables(null, null, null, null);
                }
                // The parsed object must be a ProfileHomeItemArray for type 7, or the cast throws
                // ClassCastException.
                ProfileHomeResponse.ProfileHomeItemArray keyItem = (ProfileHomeResponse.ProfileHomeItemArray) baseType;
                if (CommonUtils.isListEmpty(keyItem.getList())) {
                    tvEmpty.setVisibility(View.VISIBLE);
                    listLayoutType.setVisibility(View.GONE);
                }
                listLayoutType.removeAllViews();
                for (int j = 0; j < keyItem.getList().size(); j++) {
                    String[] key0 = keyItem.getList().get(j);
                    View childView = this.inflater.inflate(R.layout.profile_column_three_item_skin, null);

                    View itemLayout = childView.findViewById(R.id.itemLayout);
                    TextView tv_tab0 = (TextView) childView.findViewById(R.id.tv_tab0);
                    TextView tv_tab1 = (TextView) childView.findViewById(R.id.tv_tab1);
                    TextView tv_tab2 = (TextView) childView.findViewById(R.id.tv_tab2);

                    if (j % 2 == 0) {
                        if (MyApplication.SKIN_MODE == 0) {
                            itemLayout.setBackgroundColor(baseActivity.getResColor(R.color.C18));
                        } else {
                            itemLayout.setBackgroundColor(baseActivity.getResColor(R.color.C9_night));
                        }
                    } else {
                        if (MyApplication.SKIN_MODE == 0) {
                            itemLayout.setBackgroundColor(baseActivity.getResColor(R.color.white));
                        } else {
                            itemLayout.setBackgroundColor(baseActivity.getResColor(R.color.C9_night));
                        }
                    }
                    if (j == 0) {
                        tv_tab0.setTextColor(baseActivity.getResColor(R.color.C4));
                        tv_tab1.setTextColor(baseActivity.getResColor(R.color.C4));
                        tv_tab2.setTextColor(baseActivity.getResColor(R.color.C4));
                    } else {
                        if (MyApplication.SKIN_MODE == 0) {
                            tv_tab0.setTextColor(baseActivity.getResColor(R.color.C1));
                            tv_tab1.setTextColor(baseActivity.getResColor(R.color.C1));
                            tv_tab2.setTextColor(baseActivity.getResColor(R.color.C1));
                        } else {
                            tv_tab0.setTextColor(baseActivity.getResColor(R.color.white));
                            tv_tab1.setTextColor(baseActivity.getResColor(R.color.white));
                            tv_tab2.setTextColor(baseActivity.getResColor(R.color.white));
                        }
                    }

                    // Each row must have at least three elements, or indexing throws
                    // ArrayIndexOutOfBoundsException.
                    tv_tab0.setText(key0[0]);
                    tv_tab1.setText(key0[1]);
                    tv_tab2.setText(key0[2]);

                    listLayoutType.addView(childView);

                }
                titleContainer1.setOnClickListener(v -> {
                    tvMoreType.performClick();
                });
                tvMoreType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("0".equals(baseType.getMore())) {
                            return;
                        }
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setStockName(stockName);
                        requestContext.setInnerCode(innerCode);
                        baseActivity.moveNextActivity(ProfileDividendListActivity.class, requestContext);
                    }
                });
            } else {
                filter = true;
            }


            // Only cards of a recognised type are attached, in the order of the response list.
            if (!filter) {
                listLayout.addView(item);
            }
        }

    }


    /**
     * Fills the table header texts and rows from the section that matches selectedTab. Before
     * onFirstVisible, profileAdapter is null and nothing happens. Once the adapter exists, this
     * relies on response being set and on the matching section being a ProfileHomeItemArray.
     */
    private void bindSelectedTab() {
        if (profileAdapter == null)
            return;
        if (selectedTab == 0) {
            // Tab 0 reads section "81"; tabs 1, 2 and 3 read "82", "83" and "84". The date goes to
            // moreText, the name to titleText and the industry name to timeText.
            ProfileHomeResponse.ProfileHomeBaseType section = response.getDataFromType("81", response.getList());
            moreText.setText(section.getDate());
            titleText.setText(section.getName());
            timeText.setText(section.getIndustryname());
            headerView.setVisibility(View.VISIBLE);
            // itemList and the adapter receive the same list taken from the response.
            this.itemList = ((ProfileHomeResponse.ProfileHomeItemArray) section).getList();
            profileAdapter.setDataList(itemList);

        } else if (selectedTab == 1) {
            ProfileHomeResponse.ProfileHomeBaseType section = response.getDataFromType("82", response.getList());
            moreText.setText(section.getDate());
            titleText.setText(section.getName());
            timeText.setText(section.getIndustryname());
            headerView.setVisibility(View.VISIBLE);
            this.itemList = ((ProfileHomeResponse.ProfileHomeItemArray) section).getList();
            profileAdapter.setDataList(itemList);

        } else if (selectedTab == 2) {
            ProfileHomeResponse.ProfileHomeBaseType section = response.getDataFromType("83", response.getList());
            moreText.setText(section.getDate());
            titleText.setText(section.getName());
            timeText.setText(section.getIndustryname());
            headerView.setVisibility(View.VISIBLE);
            this.itemList = ((ProfileHomeResponse.ProfileHomeItemArray) section).getList();
            profileAdapter.setDataList(itemList);
        } else if (selectedTab == 3) {
            ProfileHomeResponse.ProfileHomeBaseType section = response.getDataFromType("84", response.getList());
            moreText.setText(section.getDate());
            titleText.setText(section.getName());
            timeText.setText(section.getIndustryname());
            headerView.setVisibility(View.VISIBLE);
            this.itemList = ((ProfileHomeResponse.ProfileHomeItemArray) section).getList();
            profileAdapter.setDataList(itemList);
        }
    }

    /**
     * Cards are rebuilt first, then the table is bound to the tab that is currently selected,
     * which keeps a tab chosen earlier.
     */
    private void applyResponse(final ProfileHomeResponse data) {
        baseTypeList = data.getList();
        renderHeaderItems(data.getList());
        bindSelectedTab();
    }


    /**
     * Draws one pie chart and its legend from the first category of dataMain. The same views are
     * reused across tab switches, so everything is cleared first.
     */
    private void renderPieChart(ProfileItemData dataMain, PieChart pieChart, LinearLayout pieLegend, TextView tvPieTitle) {
        pieChart.clear();
        pieLegend.removeAllViews();
        StockChartHelper.stylePieChartDefaults(pieChart);

        // The title text is updated but its view stays hidden.
        tvPieTitle.setVisibility(View.GONE);
        tvPieTitle.setText(dataMain.getTitle());
        if (MyApplication.SKIN_MODE == 1) {
            pieChart.setHoleColor(baseActivity.getResColor(R.color.color_standard_black));
        } else {
            pieChart.setHoleColor(baseActivity.getResColor(R.color.C9));
        }


        // Ten fixed slice colors, reused in a cycle by entry index.
        int[] colorArr = new int[]{
                Color.parseColor("#3f92d6"),
                Color.parseColor("#f9c854"),
                Color.parseColor("#ab9ce5"),
                Color.parseColor("#e9b5dd"),
                Color.parseColor("#8FBAF9"),
                Color.parseColor("#4B6DB4"),
                Color.parseColor("#EA74DD"),
                Color.parseColor("#B247CF"),
                Color.parseColor("#FF8F23"),
                Color.parseColor("#12B0E7"),
        };
        ArrayList<Integer> colors = new ArrayList<Integer>();
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        List<String[]> chartList = new ArrayList<>();

        // Only the first category's chartlist is used; each row is [label, value text].
        if (!CommonUtils.isListEmpty(dataMain.getCategories())) {
            chartList.addAll(dataMain.getCategories().get(0).getChartlist());
        }
        // The longest label among all rows decides the legend text size for every row.
        int maxLength = 0;
        for (int i = 0; i < chartList.size(); i++) {
            String key = chartList.get(i)[0];
            if (!CommonUtils.isTextEmpty(key)) {
                if (key.length() > maxLength) {
                    maxLength = key.length();
                }
            }

        }
        for (int i = 0; i < chartList.size(); i++) {
            String[] chartItem = chartList.get(i);
            String value = chartItem[1];
            float val = 0;
            if (!CommonUtils.isTextEmpty(value)) {
                // Removes a trailing run of non-digit characters before parsing. For example,
                // "12.3%" becomes "12.3", giving 12.3. The remaining text must parse as a float,
                // or parseFloat throws NumberFormatException.
                val = Float.parseFloat(value.replaceAll("[^\\d]+$", ""));
            }
            // Any value at or below 0.5, including an empty value text, is raised to 0.5, so every
            // entry gets a nonzero slice. For example, "0.2%" becomes 0.5.
            if(val>0.5f){

            }else{
                val = 0.5f;
            }
            entries.add(new PieEntry(val));
            // The 11th entry (i=10) takes index 10 % 10 = 0 and reuses the first color; the legend
            // dot uses the same color as its slice.
            int index = i % colorArr.length;
            colors.add(colorArr[index]);

            //添加图例
            View view = inflater.inflate(R.layout.profile_home_pie_item, null);
            CircleImageView ivLegendIcon = view.findViewById(R.id.iv_legend_icon);
            TextView tvLegendName = view.findViewById(R.id.tv_legend_name);
            TextView tvLegendRatio = view.findViewById(R.id.tv_legend_ratio);
            ivLegendIcon.setImageDrawable(new ColorDrawable(colorArr[index]));
            tvLegendName.setText(chartItem[0]);
            // A longest label of 8 or more characters shrinks all legend text to 10; otherwise it
            // is 12.
            if (maxLength >= 8) {
                tvLegendName.setTextSize(10);
                tvLegendRatio.setTextSize(10);
            } else {
                tvLegendName.setTextSize(12);
                tvLegendRatio.setTextSize(12);
            }
            if (1 == MyApplication.SKIN_MODE) {
                tvLegendRatio.setTextColor(StockDisplayUtils.resolveColor(R.color.C1_skin_night));
            } else {
                tvLegendRatio.setTextColor(StockDisplayUtils.resolveColor(R.color.C1));
            }
            // The legend shows the raw value text, not the clamped number, so "0.2%" still reads
            // 0.2% next to a slice sized 0.5.
            tvLegendRatio.setText(chartItem[1]);

            pieLegend.addView(view);
        }

        // Values are not drawn on the slices, so the numbers appear only in the legend.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(1f);
        // Slice spacing is dropped automatically for slices smaller than the spacing.
        dataSet.setAutomaticallyDisableSliceSpacing(true);
        dataSet.setColors(colors);


        dataSet.setDrawValues(false);
        PieData data = new PieData(dataSet);

        pieChart.setData(data);
        // undo all highlights
        pieChart.highlightValues(null);

        // Forces a redraw with the new data.
        pieChart.invalidate();
    }

    /**
     * Single request path used by onActivityCreated, pull-down refresh, requestData and the
     * lazy-load restore.
     */
    private void refreshData() {
        requestProfileData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recyclerview_fragment;
    }


    /**
     * True while the adapter has no rows; profileAdapter is created in onFirstVisible, so this
     * must not be called before then.
     */
    public boolean isFirstPage() {
        return profileAdapter.getItemCount() <= 0;
    }

    /**
     * Builds the header and its listeners, keeps the header hidden, then sends the first request.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.inflater = LayoutInflater.from(getContext());
        headerView = this.inflater.inflate(R.layout.profile_home_header, null);
        titleContainer = headerView.findViewById(R.id.title_container);
        listLayout = headerView.findViewById(R.id.listTypeAll);
        titleText = headerView.findViewById(R.id.tvTitleType);
        timeText = headerView.findViewById(R.id.tvTimeType);
        moreText = headerView.findViewById(R.id.tvMoreType);
        tabTitleView = headerView.findViewById(R.id.pptTabView);
        // The four tab titles map to indexes 0 to 3, which bindSelectedTab turns into section
        // codes "81" to "84".
        tabTitleView.setTabTitles(Arrays.asList("净利润", "营业收入", "每股收益", "每股净资产"), 0, this::selectTab);
        titleContainer.setOnClickListener(this::onTitleClick);
        moreText.setOnClickListener(this::onMoreClick);
        headerView.setVisibility(View.GONE);
        // The header is attached only if the base-class adapter already exists at this point.
        if (adapter != null && headerView != null) {
            adapter.addHeaderView(headerView);
        }
        refreshData();

    }

    /**
     * Row taps have no effect; the adapter's row listener is empty as well.
     */
    @Override
    protected void itemClick(int position) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        innerCode = getArguments().getString(EXTRA_INNER_CODE);
        stockName = getArguments().getString(EXTRA_STOCK_NAME);
    }


    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        recyclerView.setFocusableInTouchMode(false);

        profileAdapter = new ProfileAdapter(getContext());
        adapter = new LRecyclerViewAdapter(profileAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Paging and pull-to-refresh are off, so the whole table comes from the single response.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        this.setTipView(recyclerView);

        getTipsHelper().showLoading(true, true);

    }

    /**
     * Does nothing, because load-more is disabled.
     */
    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    public void requestData() {
        super.requestData();
        refreshData();
    }

    @Override
    public void updateViewContent(Bundle savedInstanceState, boolean isLazyLoad) {
        super.updateViewContent(savedInstanceState, isLazyLoad);
        // Fields are reread from the passed bundle, and a new request is sent only on the lazy-load
        // path.
        if (savedInstanceState != null) {
            innerCode = savedInstanceState.getString(EXTRA_INNER_CODE);
            stockName = savedInstanceState.getString(EXTRA_STOCK_NAME);
            if (isLazyLoad) {
                refreshData();
            }
        }
    }

    @Override
    public void updateViewData(int requestID, String result, String errorinfo) {
        if (requestID == 586) {
            if (getTipsHelper() != null) {
                getTipsHelper().hideLoading();
            }
            // BaseModelAdapter is registered for ProfileHomeBaseType, so it decides the concrete
            // section classes that the casts in renderHeaderItems and bindSelectedTab rely on.
            final ProfileHomeResponse data = GsonParser.parseWithTypeAdapter(result, ProfileHomeResponse.class
                    , new TypeToken<ProfileHomeResponse.ProfileHomeBaseType>() {
                    }.getType(), new ProfileHomeResponse.BaseModelAdapter());
            // If parsing fails, the previous response and views stay as they were.
            if (data == null)
                return;
            final String status = data.getStatus();
            // Only a status of exactly "success" replaces response and redraws; any other status
            // is ignored.
            if ("success".equals(status)) {
                response = data;
                applyResponse(response);
            }
        }
    }

    /**
     * Table adapter for the selected tab's rows; each item in mDataList is a String[] with at
     * least three columns.
     */
    private class ProfileAdapter extends RecyclerListBaseAdapter {

        ProfileAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // mDataList holds the list passed to setDataList from bindSelectedTab.
            final String[] columnModel = (String[]) mDataList.get(position);
            ColumnViewHolder columnViewHolder = (ColumnViewHolder) holder;
            // Uses the same striping as the type 4, 6 and 7 cards: C18 and white alternate in day
            // mode, and C9_night is used for every row at night.
            if (position % 2 == 0) {
                if (MyApplication.SKIN_MODE == 0) {
                    columnViewHolder.itemLayout.setBackgroundColor(baseActivity.getResColor(R.color.C18));
                } else {
                    columnViewHolder.itemLayout.setBackgroundColor(baseActivity.getResColor(R.color.C9_night));
                }
            } else {
                if (MyApplication.SKIN_MODE == 0) {
                    columnViewHolder.itemLayout.setBackgroundColor(baseActivity.getResColor(R.color.white));
                } else {
                    columnViewHolder.itemLayout.setBackgroundColor(baseActivity.getResColor(R.color.C9_night));
                }
            }
            // Row 0 is colored C4 like a column heading; the other rows use the normal text color
            // for the skin mode.
            if (position == 0) {
                columnViewHolder.tvTab0.setTextColor(baseActivity.getResColor(R.color.C4));
                columnViewHolder.tvTab1.setTextColor(baseActivity.getResColor(R.color.C4));
                columnViewHolder.tvTab2.setTextColor(baseActivity.getResColor(R.color.C4));
            } else {
                if (MyApplication.SKIN_MODE == 0) {
                    columnViewHolder.tvTab0.setTextColor(baseActivity.getResColor(R.color.C1));
                    columnViewHolder.tvTab1.setTextColor(baseActivity.getResColor(R.color.C1));
                    columnViewHolder.tvTab2.setTextColor(baseActivity.getResColor(R.color.C1));
                } else {
                    columnViewHolder.tvTab0.setTextColor(baseActivity.getResColor(R.color.white));
                    columnViewHolder.tvTab1.setTextColor(baseActivity.getResColor(R.color.white));
                    columnViewHolder.tvTab2.setTextColor(baseActivity.getResColor(R.color.white));
                }
            }
            columnViewHolder.tvTab0.setText(columnModel[0]);
            columnViewHolder.tvTab1.setText(columnModel[1]);
            columnViewHolder.tvTab2.setText(columnModel[2]);

            // This runs after the default colors, so it overrides them for the first two columns,
            // row 0 included. replace removes every occurrence, so "1_A1_B" shows "AB".
            if (columnModel[0].startsWith("1_")) {
                //"1_"前缀：高亮并去掉前缀
                columnViewHolder.tvTab0.setTextColor(baseActivity.getResColor(R.color.C13));
                columnViewHolder.tvTab1.setTextColor(baseActivity.getResColor(R.color.C13));
                columnViewHolder.tvTab0.setText(columnModel[0].replace("1_", ""));
            } else if (columnModel[0].startsWith("0_")) {
                //去掉"0_"前缀
                columnViewHolder.tvTab0.setText(columnModel[0].replace("0_", ""));
            }
            // The row is clickable but the tap does nothing.
            columnViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ColumnViewHolder(
                    LayoutInflater.from(mContext).inflate(R.layout.profile_column_three_item_skin, parent, false));
        }

        /**
         * Caches the row's background view and its three text views so onBindViewHolder does not
         * look them up again.
         */
        class ColumnViewHolder extends RecyclerView.ViewHolder {
            final View itemView;
            View itemLayout;
            TextView tvTab0;
            TextView tvTab1;
            TextView tvTab2;

            public ColumnViewHolder(View view) {
                super(view);
                itemView = view;
                itemLayout = view.findViewById(R.id.itemLayout);
                tvTab0 = view.findViewById(R.id.tv_tab0);
                tvTab1 = view.findViewById(R.id.tv_tab1);
                tvTab2 = view.findViewById(R.id.tv_tab2);
            }
        }

    }
}
