/*
 * Lets the user manage a stock watchlist on one screen with two tabs. Tab 0 edits the stock list:
 * selecting, deleting, pinning to the top, dragging to reorder and opening alert setup. The other
 * tab reorders the list's column titles and shows or hides them. Stocks arrive from a cached
 * request fired in every onResume, and titles from a request fired once in onCreate; each response
 * replaces the backing list and refreshes its adapter. Both adapters and the shared click and
 * check listeners read and change stockList, selectedStocks and titleList directly, using the row
 * positions stored in view tags during binding. Done and back send either the stock order or the
 * title order, and the screen closes when the server reports success.
 */
package com.talrevel.stock;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.kotlinData.MyStock;
import com.talrevel.stock.data.entity.kotlinData.MyStockTitle;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.SlipButton;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.tabIndicator.TabLayoutIndicatorWidthCustom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MyStockEditActivity extends SystemBasicShareActivity implements DialogHelper.DialogActionListener {

    /**
     * Select-all box. checkChangeListener keeps its checked state in step with selectedStocks, and
     * the row listener ticks or unticks it as rows change.
     */
    private CheckBox allCheckBox;
    private RelativeLayout delLayout;
    private TextView delBtnView;
    private TextView delTextView;
    private TextView alertText;
    private TextView topText;
    private TextView pText;
    @BindView(R.id.editStockSortTab)
    TabLayoutIndicatorWidthCustom editStockSortTab;
    @BindView(R.id.sortStockTitleLayout)
    LinearLayout sortStockTitleLayout;
    @BindView(R.id.editStockLayout)
    LinearLayout editStockLayout;
    @BindView(R.id.titleEditRecyclerView)
    RecyclerView titleEditRecyclerView;

    /**
     * Backing list for the stock rows. setStockList replaces this reference without copying it.
     * Drag, pin and delete then edit the list in place, so the order sent on done is whatever this
     * list holds at that moment.
     */
    private List<StockDataContext> stockList = new ArrayList<>();
    /**
     * Stocks currently ticked. Membership is tested with contains and removed with remove and
     * removeAll, so it depends on StockDataContext equality. This list is the payload of the
     * delete request.
     */
    private List<StockDataContext> selectedStocks = new ArrayList<>();
    /**
     * Tells onDialogClick which request the confirm dialog stands for. The delete button sets it
     * to 1 just before showing the dialog.
     */
    private int pendingAction = 0;
    private boolean allChecked;
    /**
     * Read from the "auto_rank" preference. When it is 1, drags and pins stay inside a stock's
     * rank market group, and autoRankType is sent along with the saved order.
     */
    private int rankMode = 0;
    /**
     * Starts from the launching request's type. Each stock list response then overwrites it with
     * the server's autonum.
     */
    private int autoRankType = 0;
    /**
     * 0 while the stock tab is shown and 1 for the title tab. Done and back read it to decide
     * whether to save the stock order or the title settings.
     */
    private int editTabMode = 0;
    private SparseArray<ArrayList> sortedStocksByMarket = new SparseArray<>();
    private StockListAdapter stockAdapter;
    private StockTitleAdapter titleAdapter;
    RecyclerView stockRecyclerView;
    ItemTouchHelper stockDragHelper;
    ItemTouchHelper titleDragHelper;
    /**
     * Titles shown in the second tab, with ids 1, 2 and 3 stripped on load. It stays null until
     * requestTitles answers, and submitTitles checks it for emptiness before reading it.
     */
    private List<MyStockTitle.Title> titleList;
    /**
     * Whole title response, kept so the offline branch of submitTitles can save its title string.
     */
    private MyStockTitle titleInfo;

    /**
     * One listener for every clickable view on the screen and in the rows, dispatched by view id.
     * Row views carry either their adapter position or their row checkbox as the tag set by
     * bindItem.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.delText:
                    // Toggles select-all. Calling setChecked also fires checkChangeListener, which
                    // adjusts selectedStocks on its own. The explicit clear and addAll here give
                    // the same end state either way, and then the rows and the delete label are
                    // refreshed.
                    if (allCheckBox.isChecked()) {
                        allCheckBox.setChecked(false);
                        selectedStocks.clear();
                    } else {
                        allCheckBox.setChecked(true);
                        selectedStocks.clear();
                        selectedStocks.addAll(stockList);
                    }
                    stockAdapter.notifyDataSetChanged();
                    showText(selectedStocks);
                    break;
                case R.id.alertBtn:
                    // If this login check returns true, the click stops here and no alert screen
                    // opens.
                    if (UserSessionManager.toLoginAfterPrivacy(MyStockEditActivity.this)) {
                        return;
                    }
                    int pos = (Integer) v.getTag();
                    StockDataContext stockInfo = stockList.get(pos);
                    // For market type 1, when MyStockManager holds a non-empty lastInnerCode, a
                    // VIP warning dialog replaces the alert screen, and its action opens that
                    // code's web URL.
                    if (1 == MarketTypeUtil.getMarketType(stockInfo.getStockMarket())
                            && !CommonUtils.isEmptyString(MyStockManager.lastInnerCode)) {

                        DialogHelper.showVipWarningDialog(MyStockEditActivity.this, () -> RequestManager2.openWebUrl(MyStockManager.lastInnerCode));

                        return;
                    }

                    // Otherwise opens AlertStockActivity for this stock, passing -1 together with
                    // its inner code, code, name and market.
                    ActivityRequestContext activityRequestContext = ActivityRequestContextFactory.createWithStock(-1, stockInfo.getInnerCode(), stockInfo.getStockCode(), stockInfo.getStockName(), stockInfo.getStockMarket());
                    moveNextActivity(AlertStockActivity.class, activityRequestContext);
                    break;
                case R.id.topBtn:
                    // pos comes from the row tag. moveToTop may shift many rows, so the whole list
                    // is rebound, which also rewrites every row's position tag.
                    pos = (Integer) v.getTag();
                    moveToTop(pos);
                    stockAdapter.notifyDataSetChanged();
                    ToastTool.showToast("已置顶");
                    break;
                case R.id.delBtn:
                    // Delete only asks for confirmation here. onDialogClick sends the request
                    // after the user confirms, using pendingAction to pick it.
                    pendingAction = 1;
                    DialogHelper.showTitledConfirm("是否删除?", true, "删除");
                    break;
                case R.id.stockLayout:
                    // Row tap. The tag is the row's checkbox, so toggling it runs the stockBox
                    // branch of checkChangeListener, which updates selectedStocks before showText
                    // reads it below.
                    CheckBox checkbox = ((CheckBox) v.getTag());
                    if (checkbox.isChecked()) {
                        checkbox.setChecked(false);
                    } else {
                        checkbox.setChecked(true);
                    }
                    stockAdapter.notifyDataSetChanged();
                    showText(selectedStocks);
                    break;
                case R.id.talkBtn:
                    // Done button, with the same logic as goBack. On the stock tab an empty list
                    // just closes the screen. Otherwise it sends the current order as joined inner
                    // codes under request 96, passing autoRankType only when rankMode is 1, and
                    // updateViewData closes the screen on success. The title tab submits the
                    // titles instead.
                    if (editTabMode == 0) {
                        if (stockList.size() <= 0) {
                            finish();
                            return;
                        }
                        int autoType = (rankMode == 1 ? autoRankType : 0);
                        MyStockManager.sendMyStockRequest(MyStockEditActivity.this, 96, MyStockManager.joinInnerCodes(stockList), "", autoType, "");
                    } else {
                        submitTitles();
                    }

                    break;
            }

        }
    };


    /**
     * Keeps selectedStocks and the select-all box consistent. bindItem attaches this listener
     * before it sets each row's checked state, so binding can also run the stockBox branch. That
     * state is taken from selectedStocks, so binding leaves the selection as it was.
     */
    CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.allCheck:
                    // Unticking select-all clears the selection only when every stock was
                    // selected. The same uncheck also happens when one row is deselected, and
                    // those remaining picks must survive. Example: all 5 stocks are selected and
                    // the user unticks row 2, so selectedStocks drops to 4; the box unchecks, and
                    // since 4 != 5 the four stay selected.
                    if (!isChecked) {
                        allChecked = false;
                        if (selectedStocks.size() == stockList.size()) {
                            selectedStocks.clear();
                        }
                    } else {
                        allChecked = true;
                        selectedStocks.clear();
                        selectedStocks.addAll(stockList);

                    }
                    stockAdapter.notifyDataSetChanged();
                    break;
                case R.id.stockBox:
                    int pos = (Integer) buttonView.getTag();
                    StockDataContext stock = stockList.get(pos);
                    if (isChecked) {
                        // The contains check prevents duplicates. When the count reaches the list
                        // size, the select-all box is ticked, and its own branch refills
                        // selectedStocks with the whole list in list order.
                        if (!selectedStocks.contains(stock)) selectedStocks.add(stock);
                        if (selectedStocks.size() == stockList.size()) {
                            allCheckBox.setChecked(true);
                        }
                    } else {
                        // Any deselection unticks select-all. When the selection was not full the
                        // box is usually already unchecked, so its listener does not run again.
                        selectedStocks.remove(stock);
                        allCheckBox.setChecked(false);
                    }
                    showText(selectedStocks);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before initData, which uses the bound tab, layouts and title
        // list. Titles are requested only here, while stocks reload on every onResume.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initData();
        requestTitles();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.mystockedit);
    }

    /**
     * Sets up the title bar, the bottom selection bar, both lists and the listeners. It must
     * finish before any response arrives, because onStockListLoaded calls setStockList on
     * stockAdapter.
     */
    private void initData() {
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        stockRecyclerView = (RecyclerView) findViewById(R.id.stockListView);


        // rankMode comes from a stored preference, while autoRankType first comes from the request
        // that opened this screen.
        rankMode = SharedPreferencesManager.getIntPreference(this, "auto_rank");
        autoRankType = initRequest.getType();

        titleNameView.setText("自选股管理");
        titleRefreshBtn.setVisibility(View.GONE);
        talkBtn.setVisibility(View.INVISIBLE);
        talkText.setText("完成");
        // Skin mode 1 gets white text for the done label; every other mode gets black text.
        if (MyApplication.SKIN_MODE == 1)
            talkText.setTextColor(getResColor(R.color.white));
        else
            talkText.setTextColor(getResColor(R.color.color_black_text));
        talkBtn.setOnClickListener(clickListener);

        delLayout = (RelativeLayout) findViewById(R.id.delLayout);

        allCheckBox = (CheckBox) findViewById(R.id.allCheck);
        delBtnView = (TextView) findViewById(R.id.delBtn);
        delBtnView.setOnClickListener(clickListener);
        // Delete starts out unclickable. showText enables it once at least one stock is selected.
        delBtnView.setClickable(false);

        delTextView = (TextView) findViewById(R.id.delText);
        delTextView.setOnClickListener(clickListener);
        allCheckBox.setOnCheckedChangeListener(checkChangeListener);
        alertText = (TextView) findViewById(R.id.alertText);
        topText = (TextView) findViewById(R.id.topText);
        pText = (TextView) findViewById(R.id.pText);


        stockRecyclerView.setFocusableInTouchMode(false);
        stockAdapter = new StockListAdapter(this);
        // getItemCount and bindItem read the activity's stockList field directly, so the row count
        // follows that field whatever setDataList stores.
        stockAdapter.setDataList(stockList);
        stockRecyclerView.setAdapter(stockAdapter);
        stockRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        initTitleList();
        adjustFontSize();
        setEvent();
    }

    /**
     * Swaps in a new list by reference and rebinds every row. Later drags, pins and deletes then
     * change the very list passed in, which after a load is MyStockManager.myStockList.
     */
    public void setStockList(List<StockDataContext> stocks) {
        stockList = stocks;
        stockAdapter.setDataList(stocks);
        stockAdapter.notifyDataSetChanged();
    }

    private void adjustFontSize() {
        // In big-font mode the three header labels are fixed at size 12.
        if (isBigFont()) {
            alertText.setTextSize(12);
            topText.setTextSize(12);
            pText.setTextSize(12);
        }
    }

    private void setEvent() {
        stockRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // enabled only while the first row is not scrolled above the top
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A negative top on the first child means it is partly scrolled off. Example: a
                // top of -20 disables the list and a top of 0 enables it; an empty list counts as
                // 0.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                stockRecyclerView.setEnabled(topRowVerticalPosition >= 0);
            }
        });
        // Drag-only reordering for the stock rows. Long-press drag and swiping are both turned
        // off, so a drag starts only from startDrag in the touch listener on a row's position
        // handle.
        stockDragHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Restores full opacity when a drag ends and rebinds all rows, so the position
                // tags match the new order. The refresh is skipped while RecyclerView is computing
                // a layout, because notifying then throws an IllegalStateException.
                viewHolder.itemView.setAlpha(1.0f);
                if (!recyclerView.isComputingLayout()) {
                    stockAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Only up and down drags are allowed, and the swipe directions are 0.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // The swipe branch fades a row by how far it has moved: dX of 150 on a 600 px wide
                // row gives alpha 1 - 0.25 = 0.75. With no swipe directions allowed, drags go
                // through the default drawing.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
                    viewHolder.itemView.setAlpha(alpha);
                    viewHolder.itemView.setTranslationX(dX);
                } else {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

                // Rows of different view types never trade places.
                if (viewHolder.getItemViewType() != target.getItemViewType()) {
                    return false;
                }
                //to swap
                if (rankMode == 1) {
                    // In rank mode a row may only pass rows of the same rank market. Example:
                    // dragging a market-1 stock onto a market-2 row returns false and nothing
                    // moves.
                    int f = viewHolder.getAdapterPosition();
                    int t = target.getAdapterPosition();
                    int fromMarket = stockList.get(f).getRankmarket();
                    int toMarket = stockList.get(t).getRankmarket();
                    if (fromMarket != toMarket) {
                        return false;
                    }
                    Collections.swap(stockList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                } else {
                    Collections.swap(stockList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                }
                // No notify has happened yet, so both holders still report their positions from
                // before the swap, which are exactly the from and to indexes notifyItemMoved
                // needs.
                stockAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                stockList.remove(viewHolder.getAdapterPosition() - 1);
                stockAdapter.notifyItemRemoved(viewHolder.getAdapterPosition() - 1);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Drags must come from the position handle instead; see bindItem.
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }
        });
        stockDragHelper.attachToRecyclerView(stockRecyclerView);

        // Tab 0 shows the stock editor and hides the title sorter, and any other tab does the
        // reverse. editTabMode records which one is shown so that done and back save the matching
        // data.
        editStockSortTab.addOnTabSelectedListener(new TabLayoutIndicatorWidthCustom.TabSelectedListener() {
            @Override
            public void onTabSelected(TabLayoutIndicatorWidthCustom.Tab tab) {
                if (tab.getPosition() == 0) {
                    sortStockTitleLayout.setVisibility(View.GONE);
                    editStockLayout.setVisibility(View.VISIBLE);
                    editTabMode = 0;
                } else {
                    sortStockTitleLayout.setVisibility(View.VISIBLE);
                    editStockLayout.setVisibility(View.GONE);
                    editTabMode = 1;
                }
            }

            @Override
            public void onTabUnselected(TabLayoutIndicatorWidthCustom.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayoutIndicatorWidthCustom.Tab tab) {

            }
        });


        setupTitleDrag();
    }

    /**
     * The same drag setup as the stock list, applied to titleEditRecyclerView and titleList,
     * without the rank market restriction.
     */
    private void setupTitleDrag() {
        titleEditRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Enabled only while the first title row sits at or below the top, as in the stock
                // list.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                titleEditRecyclerView.setEnabled(topRowVerticalPosition >= 0);
            }
        });
        titleDragHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                // Resets opacity after a drag and rebinds the titles, but only outside layout
                // passes.
                viewHolder.itemView.setAlpha(1.0f);
                if (!recyclerView.isComputingLayout()) {

                    titleAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
                    viewHolder.itemView.setAlpha(alpha);
                    viewHolder.itemView.setTranslationX(dX);
                } else {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                //to swap
                if (viewHolder.getItemViewType() != target.getItemViewType()) {
                    return false;
                }

                // submitTitles later reads this same titleList, so the dragged order is the order
                // that gets sent.
                Collections.swap(titleList, viewHolder.getAdapterPosition(), target.getAdapterPosition());
                titleAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());

                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Unreachable while isItemViewSwipeEnabled returns false and the swipe flags are
                // 0.
                titleList.remove(viewHolder.getAdapterPosition() - 1);
                titleAdapter.notifyItemRemoved(viewHolder.getAdapterPosition() - 1);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return false;
            }
        });
        titleDragHelper.attachToRecyclerView(titleEditRecyclerView);
    }

    /**
     * The title adapter starts with no data; onTitlesLoaded fills it when the title response
     * arrives.
     */
    private void initTitleList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyStockEditActivity.this);
        titleEditRecyclerView.setLayoutManager(linearLayoutManager);
        titleAdapter = new StockTitleAdapter(R.layout.item_edit_stocktitle);
        titleEditRecyclerView.setAdapter(titleAdapter);


    }

    /**
     * Without rank mode the stock moves to index 0. In rank mode it moves to the first index of
     * its own rank market. Example: [A(m1), B(m2), C(m2), D(m2)]; pinning D at index 3 finds index
     * 1, removes index 3 and inserts at 1, giving [A, D, B, C]. The stock is itself in the list,
     * so the found index is at or before pos, and removing pos first leaves that index valid.
     */
    private void moveToTop(int pos) {
        if (CommonUtils.isEmptyList(stockList)) return;
        // Positions past the end, such as a stale tag after the list shrank, are ignored.
        if (pos >= stockList.size()) return;
        StockDataContext stock = stockList.get(pos);

        if (rankMode == 1) {
            int marketType = stock.getRankmarket();
            int toPos = findRankMarketIndex(marketType);
            stockList.remove(pos);
            stockList.add(toPos, stock);
        } else {
            stockList.remove(pos);
            stockList.add(0, stock);
        }
    }

    /**
     * Linear scan that returns the first index whose rank market equals marketType, or -1 when the
     * list is empty or has no match.
     */
    private int findRankMarketIndex(int marketType) {
        int index = -1;
        if (CommonUtils.isEmptyList(stockList)) return index;
        for (int i = 0; i < stockList.size(); i++) {
            int type = stockList.get(i).getRankmarket();
            if (marketType == type) {
                index = i;
                break;
            }
        }
        return index;

    }

    /**
     * The parameter hides the field, and callers pass selectedStocks. With nothing selected the
     * button shows a grey "删除" and cannot be clicked. Otherwise it shows the count, for example
     * "删除(3)" for three stocks, in red, and can be clicked, and delLayout is made visible.
     */
    public void showText(List<StockDataContext> stockList) {
        if (stockList == null || stockList.size() <= 0) {
            delBtnView.setTextColor(getResColor(R.color.C4_skin));
            delBtnView.setText("删除");
            delBtnView.setClickable(false);
        } else {
            delLayout.setVisibility(View.VISIBLE);
            delBtnView.setText("删除(" + stockList.size() + ")");
            delBtnView.setTextColor(getResColor(R.color.color_main_red));
            delBtnView.setClickable(true);

        }
    }

    /**
     * Builds two comma lists. sort always starts with ids 1, 2 and 3, which onTitlesLoaded removed
     * from titleList, followed by each title id in its current order. hide holds the ids whose
     * isVisible is 0. Example: titles [7 shown, 5 hidden, 9 hidden] give sort "1,2,3,7,5,9" and
     * hide "5,9".
     */
    private void submitTitles() {
        StringBuilder sort = new StringBuilder();
        StringBuilder hide = new StringBuilder();
        sort.append("1").append(",").append("2").append(",").append("3");
        if (!CommonUtils.isEmptyList(titleList)) {
            for (int i = 0; i < titleList.size(); i++) {
                MyStockTitle.Title title = titleList.get(i);
                if (title.isVisible() == 0) {
                    // A comma goes before every hidden id except the first, found by checking
                    // whether hide is still empty.
                    if (!CommonUtils.isEmptyString(hide.toString())) {
                        hide.append(",");
                    }
                    hide.append(title.getId());
                }
                sort.append(",").append(title.getId());
            }
        }

        List<KeyValueData> list = new ArrayList<>();
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(847);
        list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        list.add(new KeyValueData("hide", hide.toString()));
        list.add(new KeyValueData("sort", sort.toString()));
        activityRequestContext.setKeyValueDatas(list);
        // The reply goes to handleSubmitResult, which closes the screen only on success.
        RxHttpRequest.request(
                847, list, MyStockTitle.Info.class,
                info -> handleSubmitResult(info));

        // When offline, the settings are saved locally instead. The title string, prefixed with
        // the three fixed headers, plus the hide and sort lists are written to preferences, and
        // the screen closes without waiting for the request.
        if (!NetworkUtil.isNetworkAvailable()) {
            StringBuilder titleStr = new StringBuilder("最新,涨幅,涨跌,");
            if (titleInfo != null) titleStr.append(titleInfo.getTitleStr());

            SharedPreferencesManager.putStringPreference(this, "MYSTOCK_TITLES", titleStr.toString());
            SharedPreferencesManager.putStringPreference(this, "MYSTOCK_TITLES_OFF_NET_HIDE", hide.toString());
            SharedPreferencesManager.putStringPreference(this, "MYSTOCK_TITLES_OFF_NET_SORT", sort.toString());
            finish();
        }
    }

    /**
     * Only the status "success" closes the screen; any other status shows the server's info text
     * as a toast.
     */
    private void handleSubmitResult(MyStockTitle.Info result) {
        if (result.getStatus().equals("success")) {
            finish();
        } else {
            ToastTool.showToast(result.getInfo());
        }
    }

    /**
     * Stock row adapter. Its count and row data come from the activity's stockList, and each bind
     * attaches the activity's shared listeners along with fresh position tags.
     */
    private class StockListAdapter extends RecyclerListBaseAdapter<StockDataContext> {
        private LayoutInflater inflater;

        public StockListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            mContext = context;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return stockList == null ? 0 : stockList.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            StockViewHolder realHolder = (StockViewHolder) holder;
            bindItem(realHolder, position);

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row inflates the same layout; the holder looks up its child views once, in
            // bindViews.
            return new StockViewHolder(inflater.inflate(R.layout.stockedititem, parent, false));
        }

        class StockViewHolder extends RecyclerView.ViewHolder {
            CheckBox checkBox;
            TextView nameText, codeText;
            ImageView alertButton, topButton, positionButton;
            LinearLayout stockLayout;

            public StockViewHolder(View itemView) {
                super(itemView);
                bindViews(this, itemView);
            }
        }

        private void bindViews(StockViewHolder holder, View view) {
            holder.checkBox = (CheckBox) view.findViewById(R.id.stockBox);
            holder.nameText = (TextView) view.findViewById(R.id.stockName);
            holder.codeText = (TextView) view.findViewById(R.id.stockCode);
            holder.alertButton = (ImageView) view.findViewById(R.id.alertBtn);
            holder.topButton = (ImageView) view.findViewById(R.id.topBtn);
            holder.positionButton = (ImageView) view.findViewById(R.id.positionBtn);
            holder.stockLayout = (LinearLayout) view.findViewById(R.id.stockLayout);
        }

        /**
         * The tags written here are what clickListener and checkChangeListener read, so they are
         * only correct after a bind. That is why reorders end with notifyDataSetChanged rather
         * than only notifyItemMoved.
         */
        private void bindItem(StockViewHolder holder, int position) {
            if (stockList == null || stockList.size() <= 0) return;
            StockDataContext stockInfo = stockList.get(position);
            holder.checkBox.setTag(position);
            // The listener is attached before setChecked, so restoring the state here can fire it.
            // The state is derived from selectedStocks, so the selection does not change.
            holder.checkBox.setOnCheckedChangeListener(checkChangeListener);
            holder.stockLayout.setTag(holder.checkBox);
            holder.stockLayout.setOnClickListener(clickListener);
            if (selectedStocks.contains(stockInfo)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // Names longer than six characters get size 14, and shorter ones get 16.
            if (stockInfo.getStockName().length() > 6) {
                holder.nameText.setTextSize(14);
            } else {
                holder.nameText.setTextSize(16);
            }
            holder.nameText.setText(stockInfo.getStockName());
            holder.codeText.setText(stockInfo.getStockCode());

            holder.alertButton.setTag(position);
            holder.alertButton.setOnClickListener(clickListener);

            // The alert icon shows whether a warning is set. Fund and group markets hide the icon
            // with INVISIBLE, which keeps its space so the other buttons stay aligned.
            if (stockInfo.isIswarn()) {
                holder.alertButton.setImageResource(R.drawable.market_edit_reminded);
            } else {
                holder.alertButton.setImageResource(R.drawable.market_edit_remind);
            }
            if (MarketTypeUtil.isFundOrGroupMarket(stockInfo.getStockMarket()))
                holder.alertButton.setVisibility(View.INVISIBLE);
            else holder.alertButton.setVisibility(View.VISIBLE);


            holder.topButton.setTag(position);
            holder.topButton.setOnClickListener(clickListener);


            // Any touch on the handle starts dragging this row. Returning false lets the event
            // keep flowing to other handlers.
            holder.positionButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    stockDragHelper.startDrag(holder);
                    return false;
                }
            });

        }
    }

    /**
     * Title row adapter. Each row shows the title name, a switch for visibility, an optional help
     * icon and a drag handle.
     */
    public class StockTitleAdapter extends BaseQuickAdapter<MyStockTitle.Title, BaseViewHolder> {

        public StockTitleAdapter(int layoutResId) {
            super(layoutResId);
        }

        private boolean onDragTouch(final BaseViewHolder helper, View view, MotionEvent motionEvent) {
            //让所在拖动手柄的item开始拖动
            titleDragHelper.startDrag(helper);
            return false;
        }

        @Override
        protected void convert(BaseViewHolder helper, MyStockTitle.Title item) {
            helper.setText(R.id.titleText, item.getName());

            SlipButton slipButton = (SlipButton) helper.getView(R.id.splitbutton);
            // The help icon is shown only when the title has a help URL, and tapping it opens that
            // URL.
            if (!TextUtils.isEmpty(item.getHelpUrl())) {
                helper.setVisible(R.id.nameQuest, true);
            } else {
                helper.setGone(R.id.nameQuest, false);
            }
            if (item.isVisible() == 1) {
                slipButton.setCheck(true);
            } else {
                slipButton.setCheck(false);
            }

            // Switch changes write straight into the Title object, with 1 for shown and 0 for
            // hidden, and submitTitles reads that value back, so no list refresh is needed.
            slipButton.SetOnChangedListener(CheckState -> {
                slipButton.setCheck(CheckState);
                if (CheckState) {
                    item.setVisible(1);
                } else {
                    item.setVisible(0);
                }
            });

            helper.getView(R.id.positionBtn).setOnTouchListener((view, motionEvent) -> onDragTouch(helper, view, motionEvent));
            helper.getView(R.id.nameQuest).setOnClickListener(v -> RequestManager2.openWebUrl(item.getHelpUrl()));

        }
    }


    @Override
    protected void onResume() {
        // The stock list reloads every time the screen resumes, for example after returning from
        // AlertStockActivity, so the row icons can reflect changes made there.
        super.onResume();
        requestMyStocks();
    }

    // 网络自选股数据
    private void requestMyStocks() {
        // Sends the user token or device id with auto 0 and lm 2 as request 32 through a typed
        // cached request, and hands the parsed MyStock to onStockListLoaded.
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        list.add(new KeyValueData("auto", 0));
        list.add(new KeyValueData("lm", 2));
        RxHttpRequest.requestTypedCached(32, list, true, MyStock.class,
                stock -> onStockListLoaded(stock));
    }

    private void onStockListLoaded(MyStock myStockData) {
        // Stores the converted list in MyStockManager.myStockList and shows that same list object,
        // so edits on this screen also act on the manager's list. autoRankType is replaced by the
        // response's autonum.
        MyStockManager.myStockList = MyStockManager.toStockDataContexts(myStockData.getList());
        this.autoRankType = myStockData.getAutonum();
        this.setStockList(MyStockManager.myStockList);
    }

    private void requestTitles() {
        // Sends request 846 with the user token or device id, and the parsed MyStockTitle goes to
        // onTitlesLoaded.
        List<KeyValueData> list = new ArrayList<>();
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(846);
        list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        activityRequestContext.setKeyValueDatas(list);
        RxHttpRequest.request(
                846, list, MyStockTitle.class,
                title -> onTitlesLoaded(title));
    }

    private void onTitlesLoaded(MyStockTitle myTitle) {
        // A null response leaves the previous titles in place.
        if (myTitle == null) return;
        this.titleInfo = myTitle;
        this.titleList = myTitle.getList();
        // An empty list is stored but returns before the adapter is updated.
        if (CommonUtils.isEmptyList(this.titleList)) return;
        Iterator<MyStockTitle.Title> it = titleList.iterator();
        while (it.hasNext()) {
            MyStockTitle.Title title = it.next();
            // Ids 1, 2 and 3 are removed because submitTitles always adds them at the front
            // itself. They are removed through the iterator so that the list can change during the
            // loop without a ConcurrentModificationException.
            if (title.getId() == 1 || title.getId() == 2 || title.getId() == 3) {
                it.remove();
            }
        }
        titleAdapter.setNewData(titleList);
        titleAdapter.notifyDataSetChanged();
    }


    @Override
    protected void refreshData() {

    }

    @Override
    protected void goBack() {
        super.goBack();
        // After the base back handling, the same save as the done button runs. The stock tab sends
        // the order, or just closes when the list is empty, and the title tab submits the titles.
        if (editTabMode == 0) {
            if (stockList.size() <= 0) {
                finish();
                return;
            }
            int autoType = (rankMode == 1 ? autoRankType : 0);
            MyStockManager.sendMyStockRequest(MyStockEditActivity.this, 96, MyStockManager.joinInnerCodes(stockList), "", autoType, "");
        } else {
            submitTitles();
        }

    }

    // 对话框按确认，删除自选股
    @Override
    public void onDialogClick() {
        // Delete confirmed: sends request 31 with the selected stocks' joined inner codes.
        // updateViewData updates the list once the server replies.
        if (pendingAction == 1) {
            int requestId = 31;
            MyStockManager.sendMyStockRequest(MyStockEditActivity.this, requestId, MyStockManager.joinInnerCodes(selectedStocks), "", 0, "");
            // 清空自选股
        } else if (pendingAction == 2) {
            int requestId = 95;
            MyStockManager.sendMyStockRequest(MyStockEditActivity.this, requestId, "", "", 0, "");
        }

        // Rebinds the rows right away; the list itself changes only in updateViewData after a
        // successful reply.
        stockAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateViewData(int requestId, String result) {
        super.updateViewData(requestId, result);
        switch (requestId) {
            case 31:
            case 95:
            case 96:
                if (com.talrevel.stock.data.resolver.impl.CommonResolver.isSuccess(result)) {
                    if (requestId == 31) {
                        // Removes the deleted stocks from this list, the manager's list and the
                        // selection, and resets the delete label through showText with the
                        // now-empty selection.
                        stockList.removeAll(selectedStocks);
                        stockAdapter.notifyDataSetChanged();
                        MyStockManager.removeStocks(selectedStocks);
                        selectedStocks.clear();
                        showText(selectedStocks);
                        if (stockList.size() <= 0) {
                            goBack();
                            finish();
                        }
                    } else if (requestId == 95) {
                        stockList.clear();
                        stockAdapter.notifyDataSetChanged();
                        MyStockManager.clearStockList(0);
                        selectedStocks.clear();
                        showText(selectedStocks);
                        goBack();
                        finish();
                    } else {
                        finish();
                    }

                } else {
                    if (requestId == 95) {
                        ToastTool.showToast("清空自选失败");
                    } else if (requestId == 31) {
                        ToastTool.showToast("删除自选失败");
                    } else {
                        ToastTool.showToast("提交自选失败");
                    }
                }
                break;
        }
    }

}
