/*
 * A filter bar with three tabs (subject, sort, select) whose tabs open a shared drop-down panel.
 * onFinishInflate inflates the bar and a detached content view and wires the tab clicks. Tapping a
 * closed tab puts that tab's holder view into mainContainer, attaches the content view to
 * contentContainer and highlights the tab; tapping an open one collapses everything. setData
 * builds the three holders, links their callbacks to MenuSelectDataChangedListener and fills them.
 * Picking an item reports it to that listener, collapses the panel and writes the chosen label
 * onto the tab.
 */
package com.talrevel.stock.ui.component.complexmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.USHotETFDetailData;
import com.talrevel.stock.quotes.adapter.RecyerviewSortHolder;
import com.talrevel.stock.ui.component.complexmenu.holder.SubjectHolder;

import java.util.List;

/**
 * 筛选菜单控件
 */

public class SelectMenuView extends LinearLayout {

    /**
     * Tab ids shared by switchTab, setTabExtend and resetTabColor; currentTab holds one of them,
     * or -1 before any tab has been opened.
     */
    private static final int TAB_SUBJECT = 1;
    private static final int TAB_SORT = 2;
    private static final int TAB_SELECT = 3;

    private Context context;

    public TextView subjectText;
    public ImageView subjectArrow;
    public TextView sortText;
    public ImageView sortArrow;
    public TextView selectText;
    public ImageView selectArrow;
    private RelativeLayout contentContainer;
    private RelativeLayout mainContainer;
    private MenuSelectDataChangedListener menuDataListener;
    private int currentTab = -1;

    /**
     * contentView is the drop-down panel, detached until a tab opens it; the three item views are
     * the clickable tabs.
     */
    private View contentView, selfView, subjectItem, sortItem, selectItem, contentPlaceholder;


    // ---------------- 板块数据 -----------------
    private List<List<String>> subjectData;
    private List<USHotETFDetailData.OptionlistBean.ListsBean> middleItems;
    private List<USHotETFDetailData.OptionlistBean.ListsBean> rightItems;
    /**
     * Left-column selection used when setupHolders builds the subject holder; setSelectedLeftIndex
     * also pushes it to an existing holder.
     */
    public int selectedLeftIndex;

    private List<String> firstOptions;
    private List<String> secondOptions;
    private List<String> thirdOptions;
    private List<String> fourthOptions;
    private List<String> fifthOptions;




    // SubjectView
    private SubjectHolder subjectHolder;
    // SortView
    private RecyerviewSortHolder sortHolder;
    // SelectView
    private RecyerviewSortHolder selectHolder;
    // 是否展开状态
    boolean subjectExpanded, sortExpanded, selectExpanded;

    /**
     * Child views are looked up only in onFinishInflate, which Android calls after inflating this
     * view from XML.
     */
    public SelectMenuView(Context context) {
        super(context);
        this.context = context;
        selfView = this;
    }

    /**
     * Empties the drop-down container and returns every tab to black with its expanded flag
     * cleared; currentTab keeps its last value.
     */
    private void collapseAll() {
        contentContainer.removeAllViews();
        resetAllTabs();
    }

    private void showContentView() {
        // Removing first keeps contentView from being added twice, because a view that already has
        // a parent cannot be added again.
        contentContainer.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        contentContainer.addView(contentView, params);
    }

    /**
     * Maps codes 1 to 3 to labels; any other value, including null, gives the placeholder sort1.
     */
    private String getDirectionLabel(String info) {
        if ("1".equals(info)) {
            return "全部";
        } else if ("2".equals(info)) {
            return "做多";
        } else if ("3".equals(info)) {
            return "做空";
        }
        return "sort1";
    }

    /**
     * Maps codes 1 to 4 to labels; any other value, including null, gives the placeholder sort1.
     */
    private String getLeverageLabel(String info) {
        if ("1".equals(info)) {
            return "全部";
        } else if ("2".equals(info)) {
            return "无杠杆";
        } else if ("3".equals(info)) {
            return "2倍杠杆";
        } else if ("4".equals(info)) {
            return "3倍杠杆";
        }
        return "sort1";

    }

    /**
     * Each show method swaps its holder's view into mainContainer, then switchTab attaches the
     * panel and highlights the tab.
     */
    private void showSelectPanel() {
        mainContainer.removeAllViews();
        mainContainer.addView(selectHolder.getContentView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        switchTab(TAB_SELECT);
    }

    private void showSortPanel() {
        mainContainer.removeAllViews();
        mainContainer.addView(sortHolder.getContentView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        switchTab(TAB_SORT);
    }

    /**
     * Marks a tab open with blue text and arrow and sets its expanded flag; any other id changes
     * nothing.
     */
    private void setTabExtend(int tabSubview) {
        if (tabSubview == TAB_SUBJECT) {
            subjectText.setTextColor(getResources().getColor(R.color.color_standard_blue));
            subjectArrow.setImageResource(R.drawable.market_filter_arrow_blue);
            subjectExpanded = true;
        } else if (tabSubview == TAB_SORT) {
            sortText.setTextColor(getResources().getColor(R.color.color_standard_blue));
            sortArrow.setImageResource(R.drawable.market_filter_arrow_blue);
            sortExpanded = true;
        } else if (tabSubview == TAB_SELECT) {
            selectText.setTextColor(getResources().getColor(R.color.color_standard_blue));
            selectArrow.setImageResource(R.drawable.market_filter_arrow_blue);
            selectExpanded = true;
        }
    }

    private void showSubjectPanel() {
        mainContainer.removeAllViews();
        mainContainer.addView(subjectHolder.getContentView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        switchTab(TAB_SUBJECT);
    }

    /*接口监听*/
    public interface MenuSelectDataChangedListener {
        void onSubjectSelected(String subOneId, String subTwoId, String subTwoName);

        void onSubjectNameSelected(String subTwoId, String name);

        void onSortSelected(String sort);

        void onSelectSelected(String select);

        void onLeftIndexChanged(int leftIndex);

        void onTabClicked(View tabItem);

        void onFilterChanged(String name1, String name2);

    }


    /**
     * Builds the three holders and wires their callbacks; it runs on every setData, so each call
     * replaces the existing holders with new ones.
     */
    private void setupHolders() {
        // -----------------------------------------
        // 板块选择
        // -----------------------------------------
        subjectHolder = new SubjectHolder(context);
        int rightIdx = selectedLeftIndex;
        // The extra index is 0 when selectedLeftIndex lies in 0..7 and -1 otherwise; for example 3
        // gives 0 and 9 gives -1.
        int leftIdx = rightIdx >= 0 && rightIdx <=7 ? 0 : -1;
        subjectHolder.refreshData(subjectData, selectedLeftIndex, leftIdx);

        // 右侧Item点击
        subjectHolder.setOnRightListViewItemSelectedListener(new SubjectHolder.OnRightListViewItemSelectedListener() {
            @Override
            public void onRightListViewItemSelected(int leftIndex, int rightIndex, String sortItem) {
                if (menuDataListener != null) {
                    // The left index is reported 1-based and the right index unchanged; left 0
                    // with right 2 yields "1" and "2".
                    int rightPos = toRightIndex(rightIndex);
                    menuDataListener.onSubjectSelected("" + (leftIndex+1), "" + rightPos, sortItem);
                }
                collapseAll();
                // For 全部 the tab shows the left-column name from row 0 of subjectData; otherwise
                // it shows the picked right item.
                if ("全部".equals(sortItem)) {
                    subjectText.setText(subjectData.get(0).get(leftIndex));
                } else {
                    subjectText.setText(sortItem);
                }

            }
        });

        subjectHolder.setOnLeftListViewItemSelectedListener(new SubjectHolder.OnLeftListViewItemSelectedListener() {
            @Override
            public void onLeftListViewItemSelected(int leftIndex) {
                // The listener receives the 1-based left index before the data checks, even when
                // subjectData is null.
                if (menuDataListener != null) {
                    menuDataListener.onLeftIndexChanged(leftIndex+1);
                }
                if (subjectData == null) {
                    return;
                }
                // 全部情况处理
                if (subjectData.get(leftIndex+1) ==null || subjectData.get(leftIndex+1).size() ==0 ) {
                    collapseAll();
                    subjectText.setText(subjectData.get(0).get(leftIndex));
                }
            }
        });

        // -----------------------------------------
        // 综合排序选择
        // -----------------------------------------
        sortHolder = new RecyerviewSortHolder(context);
        sortHolder.setOnSortInfoSelectedListener(new RecyerviewSortHolder.OnSortInfoSelectedListener() {
            @Override
            public void onSortInfoSelected(USHotETFDetailData.OptionlistBean.ListsBean item) {
                // A sort pick reports the item's key and shows its value on the tab; the select
                // holder below does the same for its own tab.
                if (menuDataListener != null) {
                    menuDataListener.onSortSelected(item.getKey());
                }
                collapseAll();
                sortText.setText(item.getValue());
            }
        });

        // -----------------------------------------
        // 筛选选择
        // -----------------------------------------
        selectHolder = new RecyerviewSortHolder(context);
        selectHolder.setOnSortInfoSelectedListener(new RecyerviewSortHolder.OnSortInfoSelectedListener() {
            @Override
            public void onSortInfoSelected(USHotETFDetailData.OptionlistBean.ListsBean item) {
                if (menuDataListener != null) {
                    menuDataListener.onSelectSelected(item.getKey());
                }
                collapseAll();
                selectText.setText(item.getValue());
            }
        });

        // 设置数据
        refreshHolderData();
    }

    /**
     * Returns the right-column index unchanged.
     */
    private int toRightIndex(int rightIndex) {
        return rightIndex;
    }

    /**
     * The previous tab is reset before the new one is highlighted, so only one tab is marked open.
     * For example, with subject open, tapping sort clears subjectExpanded, so a later tap on
     * subject opens it again instead of collapsing.
     */
    private void switchTab(int tab) {
        if (currentTab != -1) {
            resetTabColor(currentTab);
        }
        showContentView();
        setTabExtend(tab);
        currentTab = tab;
    }

    private void resetTabColor(int tab) {
        if (tab == TAB_SUBJECT) {
            subjectText.setTextColor(getResources().getColor(R.color.color_standard_black));
            subjectArrow.setImageResource(R.drawable.market_filter_arrow_black);
            subjectExpanded = false;
        } else if (tab == TAB_SORT) {
            sortText.setTextColor(getResources().getColor(R.color.color_standard_black));
            sortArrow.setImageResource(R.drawable.market_filter_arrow_black);
            sortExpanded = false;
        } else if (tab == TAB_SELECT) {
            selectText.setTextColor(getResources().getColor(R.color.color_standard_black));
            selectArrow.setImageResource(R.drawable.market_filter_arrow_black);
            selectExpanded = false;
        }
    }

    private void resetAllTabs() {
        subjectText.setTextColor(getResources().getColor(R.color.color_standard_black));
        subjectArrow.setImageResource(R.drawable.market_filter_arrow_black);
        subjectExpanded = false;

        sortText.setTextColor(getResources().getColor(R.color.color_standard_black));
        sortArrow.setImageResource(R.drawable.market_filter_arrow_black);
        sortExpanded = false;

        selectText.setTextColor(getResources().getColor(R.color.color_standard_black));
        selectArrow.setImageResource(R.drawable.market_filter_arrow_black);
        selectExpanded = false;
    }

    /**
     * subjectData row 0 lists the left-column names and row i+1 the right entries of left item i;
     * middleItems feed the sort tab and rightItems the select tab. This must run after inflation
     * and before any tab is opened, because it creates the holders.
     */
    public void setData(List<List<String>> subjectData, List<USHotETFDetailData.OptionlistBean.ListsBean> middleItems, List<USHotETFDetailData.OptionlistBean.ListsBean> rightItems) {
        this.subjectData = subjectData;
        this.middleItems = middleItems;
        this.rightItems = rightItems;

        setupHolders();
    }



    /**
     * Returns the subject holder to left index 0, clears the sort list with null and restores the
     * placeholder labels; the select tab and its data stay as they are. Requires setData to have
     * run first.
     */
    public void resetDefaults() {
        subjectHolder.refreshData(subjectData,0,-1);
        sortHolder.refreshData(null);
        subjectText.setText("type1");
        sortText.setText("type2");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The bar is inflated into this view, while the drop-down content is inflated without a
        // parent so it can be attached to contentContainer only when a tab opens.
        inflate(context, R.layout.layout_search_menu, this);
        subjectText = (TextView) findViewById(R.id.subject);
        subjectArrow = (ImageView) findViewById(R.id.img_sub);
        sortText = (TextView) findViewById(R.id.comprehensive_sorting);
        sortArrow = (ImageView) findViewById(R.id.img_cs);
        selectText = (TextView) findViewById(R.id.tv_select);
        selectArrow = (ImageView) findViewById(R.id.img_sc);
        contentContainer = (RelativeLayout) findViewById(R.id.rl_content);

        contentView = inflate(context, R.layout.layout_search_menu_content, null);
        mainContainer = (RelativeLayout) contentView.findViewById(R.id.rl_main);

        subjectItem = findViewById(R.id.ll_subject);
        sortItem = findViewById(R.id.ll_sort);
        selectItem = findViewById(R.id.ll_select);

        subjectItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab notifies the listener first, then toggles: an open tab collapses
                // everything and a closed one shows its panel.
                if (menuDataListener != null) {
                    menuDataListener.onTabClicked(subjectItem);
                }
                if (subjectExpanded) {
                    collapseAll();
                } else {
                    showSubjectPanel();
                }
            }
        });

        sortItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuDataListener != null) {
                    menuDataListener.onTabClicked(sortItem);
                }
                if (sortExpanded) {
                    collapseAll();
                } else {
                    showSortPanel();
                }
            }
        });

        selectItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuDataListener != null) {
                    menuDataListener.onTabClicked(selectItem);
                }
                if (selectExpanded) {
                    collapseAll();
                } else {
                    showSelectPanel();
                }
            }
        });

        // 点击内容外布局部分则折叠
        contentContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseAll();
            }

        });

    }

    /**
     * 菜单控件选择数据监听
     */
    public void setOnMenuSelectDataChangedListener(MenuSelectDataChangedListener menuSelectDataChangedListener) {
        this.menuDataListener = menuSelectDataChangedListener;
    }


    /**
     * Stored for the next setupHolders; if holders already exist, the subject holder is updated at
     * once, with 0 as the second argument.
     */
    public void setSelectedLeftIndex(int index) {
        selectedLeftIndex = index;
        if (subjectHolder!=null) {
            subjectHolder.setSelectedIndex(selectedLeftIndex,0);
        }
    }

    /**
     * Pushes the middle and right lists into the sort and select holders, which exist only after
     * setData.
     */
    public void refreshHolderData() {
        sortHolder.refreshData(middleItems);
        selectHolder.refreshData(rightItems);
    }


    public SelectMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        selfView = this;
    }


}
