/*
 * Builds and shows a drop-down popup that lists detail figures for a single security. The
 * constructor parses the raw result string into an entity, resolves a security type from it, and
 * builds an ordered key/value list for that type. It then binds the list into a three-column grid
 * and wraps the inflated view in a PopupWindow. The key icons are loaded into iconDrawables while
 * the view is built, and the adapter reads them again whenever a cell is bound. show() anchors the
 * popup below a view and hooks touches on its background so they close it.
 */
package com.talrevel.stock.ui.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hz.hkus.util.DisplayUtil;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.StockHelper;
import com.talrevel.stock.data.resolver.impl.StockImageParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class StockDetailPopup {

    /**
     * Used for inflation, resources and grid layout; show() casts it to Activity on API 24 and
     * above, so it must be an Activity there.
     */
    private Context context;
    PopupWindow popupWindow;
    private int requestId;
    private int timeType;
    private String resultStr;
    private String stockMarket;
    /**
     * Set by createContentView from the parsed result; it stays null when parsing gives nothing,
     * and then no list is bound.
     */
    private IEntityData entityData;
    /**
     * Slot 0 holds the TTM icon, slot 1 the net icon and slot 2 the value icon; styleKeyValue
     * picks icons by these indexes. All three stay null when entityData is null.
     */
    private Drawable[] iconDrawables = new Drawable[3];

    public StockDetailPopup(Context context, int requestId, int timeType, String resultStr, String stockMarket) {
        this.context = context;
        this.requestId = requestId;
        this.timeType = timeType;
        this.resultStr = resultStr;
        this.stockMarket = stockMarket;
        // The content view is built first because the PopupWindow constructor needs it; this also
        // fills entityData and iconDrawables before the window exists.
        View contentView = this.createContentView();
        // -1 and -2 are the platform MATCH_PARENT and WRAP_CONTENT values: full width, height
        // fitted to the content until show() may override it.
        this.popupWindow = new PopupWindow(contentView, -1, -2);
        this.popupWindow.setTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setOutsideTouchable(true);
        // A background drawable lets outside touches and back presses dismiss the window;
        // #99000000 is black with partial alpha, which dims what lies behind the list.
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
    }

    /**
     * Returns the detail entries in display order for one type; the grid fills row by row, three
     * per row, so the order of calls sets the layout. Each call appends exactly one entry, and a
     * key's "__SUFFIX" part is kept here and stripped only when shown.
     */
    public static List<KeyValueData> buildDetailItems(StockHelper.StockType stockType, IEntityData imageEntity) {
        List<KeyValueData> items = new ArrayList();
        // The switch has no default, so a type not listed here yields an empty list, and
        // bindDetailList then hides the grid.
        switch (stockType) {
            case HS:
                items.add(StockHelper.buildKeyValue(imageEntity, "涨停"));
                items.add(StockHelper.buildKeyValue(imageEntity, "昨收"));
                items.add(StockHelper.buildKeyValue(imageEntity, "内盘"));
                items.add(StockHelper.buildKeyValue(imageEntity, "跌停"));
                items.add(StockHelper.buildKeyValue(imageEntity, "均价"));
                items.add(StockHelper.buildKeyValue(imageEntity, "外盘"));
                items.add(StockHelper.buildKeyValue(imageEntity, "委比"));
                items.add(StockHelper.buildKeyValue(imageEntity, "量比"));
                items.add(StockHelper.buildKeyValue(imageEntity, "振幅"));
                items.add(StockHelper.buildKeyValue(imageEntity, "每股收益"));
                items.add(StockHelper.buildKeyValue(imageEntity, "每股净资"));
                items.add(StockHelper.buildKeyValue(imageEntity, "总股本"));
                items.add(StockHelper.buildKeyValue(imageEntity, "市净率"));
                items.add(StockHelper.buildKeyValue(imageEntity, "市盈静"));
                items.add(StockHelper.buildKeyValue(imageEntity, "市盈动"));
                break;
            case KECHUANG:
                items.add(StockHelper.buildKeyValue(imageEntity, "涨停"));
                items.add(StockHelper.buildKeyValue(imageEntity, "昨收"));
                items.add(StockHelper.buildKeyValue(imageEntity, "内盘"));
                items.add(StockHelper.buildKeyValue(imageEntity, "跌停"));
                items.add(StockHelper.buildKeyValue(imageEntity, "均价"));
                items.add(StockHelper.buildKeyValue(imageEntity, "外盘"));
                items.add(StockHelper.buildKeyValue(imageEntity, "委比"));
                items.add(StockHelper.buildKeyValue(imageEntity, "量比"));
                items.add(StockHelper.buildKeyValue(imageEntity, "振幅"));
                items.add(StockHelper.buildKeyValue(imageEntity, "总股本"));
                break;
            case A_BLOCK:
            case BLOCK:
                items.add(StockHelper.buildKeyValue(imageEntity, "昨收"));
                items.add(StockHelper.buildKeyValue(imageEntity, "总市值"));
                items.add(StockHelper.buildKeyValue(imageEntity, "市盈动"));
                items.add(StockHelper.buildKeyValue(imageEntity, "流通值"));
                break;
            case FUND:
                items.add(StockHelper.buildKeyValue(imageEntity, "今开"));
                items.add(StockHelper.buildKeyValue(imageEntity, "最高"));
                items.add(StockHelper.buildKeyValue(imageEntity, "昨收"));
                items.add(StockHelper.buildKeyValue(imageEntity, "最低"));
                items.add(StockHelper.buildKeyValue(imageEntity, "净值"));
                items.add(StockHelper.buildKeyValue(imageEntity, "总手"));
                items.add(StockHelper.buildKeyValue(imageEntity, "溢价率"));
                items.add(StockHelper.buildKeyValue(imageEntity, "金额"));
                items.add(StockHelper.buildKeyValue(imageEntity, "涨停"));
                // Entries with an empty key still take a cell; FUND yields 12 entries, filling
                // exactly four rows of the three-column grid.
                items.add(StockHelper.buildKeyValue(imageEntity, ""));

                items.add(StockHelper.buildKeyValue(imageEntity, "跌停"));
                items.add(StockHelper.buildKeyValue(imageEntity, ""));
                break;
            case BOARD:
                items.add(StockHelper.buildKeyValue(imageEntity, "涨停"));
                items.add(StockHelper.buildKeyValue(imageEntity, "昨收"));
                items.add(StockHelper.buildKeyValue(imageEntity, "内盘"));
                items.add(StockHelper.buildKeyValue(imageEntity, "跌停"));
                items.add(StockHelper.buildKeyValue(imageEntity, "均价"));
                items.add(StockHelper.buildKeyValue(imageEntity, "外盘"));
                items.add(StockHelper.buildKeyValue(imageEntity, "委比"));
                items.add(StockHelper.buildKeyValue(imageEntity, "每股收益"));
                items.add(StockHelper.buildKeyValue(imageEntity, "振幅"));
                items.add(StockHelper.buildKeyValue(imageEntity, "类别"));
                items.add(StockHelper.buildKeyValue(imageEntity, "交易类型"));
                break;
            case HK:
                items.add(StockHelper.buildKeyValue(imageEntity, "委比"));
                items.add(StockHelper.buildKeyValue(imageEntity, "量比"));
                items.add(StockHelper.buildKeyValue(imageEntity, "振幅"));
                items.add(StockHelper.buildKeyValue(imageEntity, "52周最高"));
                items.add(StockHelper.buildKeyValue(imageEntity, "52周最低"));
                items.add(StockHelper.buildKeyValue(imageEntity, "流通股本"));
                items.add(StockHelper.buildKeyValue(imageEntity, "每股收益TTM"));
                items.add(StockHelper.buildKeyValue(imageEntity, "流通市值"));
                items.add(StockHelper.buildKeyValue(imageEntity, "市盈率TTM"));
                items.add(StockHelper.buildKeyValue(imageEntity, "总股本"));
                items.add(StockHelper.buildKeyValue(imageEntity, "市盈静"));
                items.add(StockHelper.buildKeyValue(imageEntity, "总市值"));
                items.add(StockHelper.buildKeyValue(imageEntity, "每手"));
                break;
            case US:
                items.add(StockHelper.buildKeyValue(imageEntity, "委比"));
                items.add(StockHelper.buildKeyValue(imageEntity, "量比"));
                items.add(StockHelper.buildKeyValue(imageEntity, "振幅"));
                items.add(StockHelper.buildKeyValue(imageEntity, "52周最高"));
                items.add(StockHelper.buildKeyValue(imageEntity, "52周最低"));
                items.add(StockHelper.buildKeyValue(imageEntity, "市盈率TTM"));
                items.add(StockHelper.buildKeyValue(imageEntity, "每股收益TTM"));
                items.add(StockHelper.buildKeyValue(imageEntity, "市盈静"));
                items.add(StockHelper.buildKeyValue(imageEntity, "总市值"));
                items.add(StockHelper.buildKeyValue(imageEntity, "每手"));
                break;
            case US_INDEX:
                items.add(StockHelper.buildKeyValue(imageEntity, "今开"));
                items.add(StockHelper.buildKeyValue(imageEntity, "最高"));
                items.add(StockHelper.buildKeyValue(imageEntity, "昨收"));
                items.add(StockHelper.buildKeyValue(imageEntity, "最低"));
                items.add(StockHelper.buildKeyValue(imageEntity, "涨家"));
                items.add(StockHelper.buildKeyValue(imageEntity, "52周最高"));
                items.add(StockHelper.buildKeyValue(imageEntity, "跌家"));
                items.add(StockHelper.buildKeyValue(imageEntity, "52周最低"));
                items.add(StockHelper.buildKeyValue(imageEntity, "平家"));
                items.add(StockHelper.buildKeyValue(imageEntity, "金额"));
                items.add(StockHelper.buildKeyValue(imageEntity, "振幅"));
                items.add(StockHelper.buildKeyValue(imageEntity, ""));
                break;
            case INDEX:
                items.add(StockHelper.buildKeyValue(imageEntity, "今开"));
                items.add(StockHelper.buildKeyValue(imageEntity, "最高"));
                items.add(StockHelper.buildKeyValue(imageEntity, "昨收"));
                items.add(StockHelper.buildKeyValue(imageEntity, "最低"));
                items.add(StockHelper.buildKeyValue(imageEntity, "总手"));
                items.add(StockHelper.buildKeyValue(imageEntity, "振幅"));
                items.add(StockHelper.buildKeyValue(imageEntity, "金额"));
                items.add(StockHelper.buildKeyValue(imageEntity, ""));
                items.add(StockHelper.buildKeyValue(imageEntity, "涨家"));
                items.add(StockHelper.buildKeyValue(imageEntity, "平家"));
                items.add(StockHelper.buildKeyValue(imageEntity, "跌家"));
                items.add(StockHelper.buildKeyValue(imageEntity, ""));
                break;
            case HK_INDEX:
                items.add(StockHelper.buildKeyValue(imageEntity, "今开"));
                items.add(StockHelper.buildKeyValue(imageEntity, "最高"));
                items.add(StockHelper.buildKeyValue(imageEntity, "昨收"));
                items.add(StockHelper.buildKeyValue(imageEntity, "最低"));
                items.add(StockHelper.buildKeyValue(imageEntity, "涨家"));
                items.add(StockHelper.buildKeyValue(imageEntity, "52周最高"));
                items.add(StockHelper.buildKeyValue(imageEntity, "跌家"));
                items.add(StockHelper.buildKeyValue(imageEntity, "52周最低"));
                items.add(StockHelper.buildKeyValue(imageEntity, "平家"));
                items.add(StockHelper.buildKeyValue(imageEntity, "金额"));
                items.add(StockHelper.buildKeyValue(imageEntity, "振幅"));
                items.add(StockHelper.buildKeyValue(imageEntity, ""));
                break;
            case HK_BULL_BEAR:
                items.add(StockHelper.buildKeyValue(imageEntity, "街货比"));
                items.add(StockHelper.buildKeyValue(imageEntity, "溢价"));
                items.add(StockHelper.buildKeyValue(imageEntity, "行权价"));
                items.add(StockHelper.buildKeyValue(imageEntity, "回收价"));
                items.add(StockHelper.buildKeyValue(imageEntity, "实际杠杆"));
                items.add(StockHelper.buildKeyValue(imageEntity, "最后交易"));
                items.add(StockHelper.buildKeyValue(imageEntity, "剩余天数"));
                items.add(StockHelper.buildKeyValue(imageEntity, "到期日__WARRANT"));
                items.add(StockHelper.buildKeyValue(imageEntity, "每手"));
                break;
            case HK_ETF:
            case HK_RIGHTS:
                items.add(StockHelper.buildKeyValue(imageEntity, "委比"));
                items.add(StockHelper.buildKeyValue(imageEntity, "量比"));
                items.add(StockHelper.buildKeyValue(imageEntity, "振幅"));
                items.add(StockHelper.buildKeyValue(imageEntity, "52周最高"));
                items.add(StockHelper.buildKeyValue(imageEntity, "52周最低"));
                items.add(StockHelper.buildKeyValue(imageEntity, "总市值"));
                items.add(StockHelper.buildKeyValue(imageEntity, "每手"));
                break;
            case HK_WARRANT:
                items.add(StockHelper.buildKeyValue(imageEntity, "街货比"));
                items.add(StockHelper.buildKeyValue(imageEntity, "溢价"));
                items.add(StockHelper.buildKeyValue(imageEntity, "行权价"));
                items.add(StockHelper.buildKeyValue(imageEntity, "引申波幅"));
                items.add(StockHelper.buildKeyValue(imageEntity, "实际杠杆"));
                items.add(StockHelper.buildKeyValue(imageEntity, "最后交易"));
                items.add(StockHelper.buildKeyValue(imageEntity, "剩余天数"));
                items.add(StockHelper.buildKeyValue(imageEntity, "到期日__WARRANT"));
                items.add(StockHelper.buildKeyValue(imageEntity, "每手"));
                break;
            case US_ETF:
                items.add(StockHelper.buildKeyValue(imageEntity, "委比"));
                items.add(StockHelper.buildKeyValue(imageEntity, "量比"));
                items.add(StockHelper.buildKeyValue(imageEntity, "振幅"));
                items.add(StockHelper.buildKeyValue(imageEntity, "52周最高"));
                items.add(StockHelper.buildKeyValue(imageEntity, "52周最低"));
                items.add(StockHelper.buildKeyValue(imageEntity, "总市值"));
                items.add(StockHelper.buildKeyValue(imageEntity, "每手"));
        }

        // The list is freshly allocated and owned by the caller; it is never null.
        return items;
    }

    /**
     * Inflates the layout and parses the result in one pass; a null parse leaves the RecyclerView
     * with no adapter or layout manager, and it shows as inflated.
     */
    private View createContentView() {
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.popup_stock_detail_info, null);
        this.entityData = StockImageParser.parseDetailEntity(this.requestId, this.resultStr, this.timeType, this.stockMarket);
        RecyclerView rvContent = (RecyclerView) contentView.findViewById(R.id.rv_content);
        // isEtf defaults to 0 when nothing was parsed, though it is only used inside the non-null
        // branch below.
        int isEtf = this.entityData == null ? 0 : this.entityData.isEtf();
        StockHelper.StockType stockType = null;
        if (this.entityData != null) {
            Drawable ttmDrawable;
            ttmDrawable = this.context.getResources().getDrawable(R.drawable.ic_stock_info_ttm);
            // Bounds must be set explicitly because setCompoundDrawables, unlike the
            // intrinsic-bounds variant, draws nothing for a drawable without bounds.
            ttmDrawable.setBounds(0, 0, ttmDrawable.getMinimumWidth(), ttmDrawable.getMinimumHeight());
            Drawable netDrawable;
            netDrawable = this.context.getResources().getDrawable(R.drawable.ic_stock_info_net);
            netDrawable.setBounds(0, 0, netDrawable.getMinimumWidth(), netDrawable.getMinimumHeight());
            Drawable valueDrawable;
            valueDrawable = this.context.getResources().getDrawable(R.drawable.ic_stock_info_value);
            valueDrawable.setBounds(0, 0, valueDrawable.getMinimumWidth(), valueDrawable.getMinimumHeight());

            // These index positions are the contract with styleKeyValue: 0 for TTM-style keys, 1
            // for the static P/E key and 2 for the dynamic one.
            this.iconDrawables[0] = ttmDrawable;
            this.iconDrawables[1] = netDrawable;
            this.iconDrawables[2] = valueDrawable;

            stockType = StockHelper.resolveStockType(entityData, isEtf);
            List<KeyValueData> dataList = buildDetailItems(stockType, this.entityData);
            // The icons are stored before binding, so the adapter can read them from the outer
            // instance when cells are first drawn.
            bindDetailList(dataList, rvContent);
        }

        return contentView;
    }

    /**
     * Returning false leaves the touch unconsumed, so the background view still gets its normal
     * handling after the dismiss.
     */
    private boolean dismissOnTouch(View view, MotionEvent event) {
        this.popupWindow.dismiss();
        return false;
    }

    /**
     * Maps a stored key to its visible label, icon and value colour for one grid cell. It clears
     * any icon first and then applies rules in order, so a later colour rule can overwrite an
     * earlier one. Callers set the default label beforehand, because keys that match no rule keep
     * whatever text the view already has.
     */
    public static void styleKeyValue(TextView tv_key0, TextView tv_value0, KeyValueData data, Drawable[] iconDrawables) {
        // Removes a trailing "__" plus word characters, so "到期日__WARRANT" becomes "到期日" and "量比"
        // is unchanged; all comparisons below use this stripped name.
        String keyName = data.getKey().replaceFirst("__\\w+$", "");
        // Grid cells are recycled, so a view may still carry the icon from a previous item;
        // clearing it here keeps icons from leaking between rows.
        tv_key0.setCompoundDrawables(null, null, null, null);

        // Three different keys all display as "市盈率" and are told apart only by the icon. The
        // length checks let callers pass a shorter or null array without an index error.
        if ("市盈静".equals(keyName)) {
            tv_key0.setText("市盈率");
            if (iconDrawables != null && iconDrawables.length >= 2) {
                tv_key0.setCompoundDrawables(null, null, iconDrawables[1], null);
            }
        } else if ("市盈动".equals(keyName)) {
            tv_key0.setText("市盈率");
            if (iconDrawables != null && iconDrawables.length >= 3) {
                tv_key0.setCompoundDrawables(null, null, iconDrawables[2], null);
            }
        } else if ("市盈率TTM".equals(keyName)) {
            tv_key0.setText("市盈率");
            if (iconDrawables != null && iconDrawables.length >= 1) {
                tv_key0.setCompoundDrawables(null, null, iconDrawables[0], null);
            }
        } else if ("每股收益TTM".equals(keyName)) {
            tv_key0.setText("每股收益");
            if (iconDrawables != null && iconDrawables.length >= 1) {
                tv_key0.setCompoundDrawables(null, null, iconDrawables[0], null);
            }
        } else if ("到期日__WARRANT".equals(keyName)) {
            tv_key0.setText("到期日");
        } else if (!TextUtils.isEmpty(keyName) && keyName.endsWith("TTM")) {
            tv_key0.setText(keyName.replace("TTM", ""));
            if (iconDrawables != null && iconDrawables.length >= 1) {
                tv_key0.setCompoundDrawables(null, null, iconDrawables[0], null);
            }
        }

        // These two checks only set a colour when a key matches; other keys keep whatever colour
        // the recycled view had, unless the adapter's isShowType step sets one later.
        if ("外盘".equals(keyName) || "涨停".equals(keyName) || "涨家".equals(keyName)) {
            tv_value0.setTextColor(-905168);
        }

        if ("内盘".equals(keyName) || "跌停".equals(keyName) || "跌家".equals(keyName)) {
            tv_value0.setTextColor(-16733893);
        }

        // Compares the numeric value with 1. For example, "1.35" takes the same colour as 外盘, "1"
        // takes -16777216, and "0.8" takes the same colour as 内盘.
        if ("量比".equals(keyName)) {
            try {
                // A null value throws NullPointerException and non-numeric text throws
                // NumberFormatException; the catch below handles both.
                double ratio = Double.valueOf(data.getValue());
                if (ratio > 1.0D) {
                    tv_value0.setTextColor(-905168);
                } else if (ratio == 1.0D) {
                    tv_value0.setTextColor(-16777216);
                } else {
                    tv_value0.setTextColor(-16733893);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On a parse failure the value gets the same colour as a ratio of exactly 1.
                tv_value0.setTextColor(-16777216);
            }
        }

    }

    /**
     * Hides the grid for an empty list; otherwise it attaches a three-column grid and an adapter
     * that renders each entry as a key/value cell.
     */
    private void bindDetailList(List<KeyValueData> dataList, RecyclerView rvContent) {
        if (CommonUtils.isEmpty(dataList)) {
            rvContent.setVisibility(View.GONE);
        } else {
            rvContent.setVisibility(View.VISIBLE);
            // The span count of 3 matches the row grouping that buildDetailList relies on, so
            // changing it reflows every type's layout.
            rvContent.setLayoutManager(new GridLayoutManager(this.context, 3));
            rvContent.setAdapter(new BaseQuickAdapter<KeyValueData, BaseViewHolder>(R.layout.item_stock_detail_info, dataList) {
                @Override
                protected void convert(@NonNull BaseViewHolder helper, KeyValueData item) {
                    TextView tv_key0 = (TextView) helper.getView(R.id.tv_key);
                    TextView tv_value0 = (TextView) helper.getView(R.id.tvValue);
                    String keyStr = item.getKey().replaceFirst("__\\w+$", "");
                    tv_key0.setText(keyStr);
                    // This runs after the plain label is set, so styleKeyValue only overrides the
                    // label for keys it recognises and otherwise leaves the stripped key in place.
                    StockDetailPopup.styleKeyValue(tv_key0, tv_value0, item, StockDetailPopup.this.iconDrawables);
                    // 委比 keeps a leading minus. Every other value goes through stripSignSafe
                    // before emptyToDash.
                    if ("委比".equals(keyStr) && item.getValue() != null && item.getValue().startsWith("-")) {
                        tv_value0.setText(StockDisplayUtils.emptyToDash(item.getValue()));
                    } else {
                        tv_value0.setText(StockDisplayUtils.emptyToDash(StockDisplayUtils.stripSignSafe(item.getValue())));
                    }

                    // This runs last, so for items flagged with a show type the change colour
                    // replaces any colour styleKeyValue set.
                    if (item.isShowType()) {
                        tv_value0.setTextColor(StockDisplayUtils.colorForChangeVariant(item.getValue()));
                    }

                }
            });
        }
    }

    /**
     * Safe to call repeatedly; it does nothing when the window is not showing.
     */
    public void dismiss() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }

    }

    /**
     * Shows the popup below the anchor unless it is already open. On API 24 and above it first
     * sets an explicit height so the window reaches the bottom of the visible frame. It then
     * registers a touch listener on the window's internal background view.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    public void show(View anchor) {
        if (this.popupWindow != null && !this.popupWindow.isShowing()) {
            // API 24 corresponds to Android 7.0; on older levels the window keeps the wrap-content
            // height set in the constructor.
            if (Build.VERSION.SDK_INT >= 24) {
                Rect anchorRect = new Rect();
                anchor.getGlobalVisibleRect(anchorRect);
                // This cast fails with ClassCastException if the popup was built with a
                // non-Activity context.
                Activity activity = (Activity) this.context;
                Rect displayFrame = new Rect();
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrame);
                // This is the space from the anchor's bottom edge to the bottom of the visible
                // frame, adjusted by the status bar height. For example, a 1800-pixel frame, an
                // anchor bottom of 400 and a 60-pixel status bar give 1800 − 400 + 60 = 1460.
                int popupHeight = displayFrame.height() - anchorRect.bottom + DisplayUtil.getStatusBarHeight(this.context);
                if (this.popupWindow != null) {
                    this.popupWindow.setHeight(popupHeight);
                    this.popupWindow.showAsDropDown(anchor, 0, 0);
                }
            } else if (this.popupWindow != null) {
                this.popupWindow.showAsDropDown(anchor, 0, 0);
            }

            // Dismiss when the popup's background view is touched
            try {
                // This reads a private PopupWindow field by reflection; the field only exists
                // after the window is shown, which is why this step follows showAsDropDown.
                Field backgroundField = PopupWindow.class.getDeclaredField("mBackgroundView");
                backgroundField.setAccessible(true);
                View backgroundView = (View) backgroundField.get(this.popupWindow);
                if (backgroundView != null) {
                    // Registering this listener replaces any touch listener already set on that
                    // view.
                    backgroundView.setOnTouchListener(this::dismissOnTouch);
                }
            } catch (Exception e) {
                // If the field is absent or inaccessible, the popup still shows but background
                // touches do not dismiss it through this listener.
                e.printStackTrace();
            }

        }
    }
}
