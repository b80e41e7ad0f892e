/*
 * Vertical list of server-driven quote shortcuts. parseMenus or setMenus turns EntranceData into
 * one inflated row per menu plus a divider, and each row is tagged with its Menu. A row click
 * reads the tag back in onClick, and handleMenuClick routes it by menutype and courseid. The
 * target is a web page, the quant guide, plate statistics, chip details or the billboard screen.
 * Routing uses the stock and plate fields from setStockInfo and the hosting SystemBasicActivity.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.ChipDetailsActivity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.billboard.BillboardActivity;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;

import java.util.List;

/**
 * 行情功能引导条（新)
 */
public class SmartEntranceView1 extends LinearLayout implements View.OnClickListener {
    private String innerCode;
    private String stockCode;
    private String stockName;
    private String plateId;
    private String plateName;

    private SystemBasicActivity activity;

    public SmartEntranceView1(Context context) {
        super(context);
        // The cast requires a SystemBasicActivity context; setStockInfo may replace it later.
        this.activity = (SystemBasicActivity) context;
        setVerticalOrientation();
    }

    public SmartEntranceView1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.activity = (SystemBasicActivity) context;
        setVerticalOrientation();
    }

    public SmartEntranceView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.activity = (SystemBasicActivity) context;
        setVerticalOrientation();
    }

    /**
     * 渲染页面
     *
     * @param menuList 菜单列表
     */
    private void renderMenus(List<EntranceData.Menu> menuList) {
        // An empty list returns before clearing, so rows from an earlier render stay on screen.
        if (CommonUtils.isEmptyList(menuList)) {
            return;
        }

        // Clearing first stops repeated renders from stacking rows. Rendering 3 menus twice leaves
        // 3 rows plus one divider, 4 children, not 8.
        if (getChildCount() > 0) {
            clearMenus();
        }

        for (int i = 0; i < menuList.size(); i++) {
            // With attachToRoot false, the row is not attached during inflation; addView below
            // attaches it.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.quote_smart_entrance_item, this, false);
            TextView menuText = view.findViewById(R.id.menu_text);
            ImageView menuImage = view.findViewById(R.id.meun_image);
            EntranceData.Menu menu = menuList.get(i);
            menuText.setText(menu.getMenuname());
            // The icon shows only when icontype is 1.
            menuImage.setVisibility(menu.getIcontype() == 1 ? VISIBLE : GONE);
            // onClick reads the menu back from this tag.
            view.setTag(menu);
            view.setOnClickListener(this);

            addView(view);
        }

        //模仿分割线
        View vLineGeneral = new View(getContext());
        // SKIN_MODE 1 picks the night divider color; every other value uses the day color.
        if (MyApplication.SKIN_MODE == 1) {
            vLineGeneral.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_divider_line_color_skin_night));
        } else {
            vLineGeneral.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_divider_line_color_skin));
        }
        // The divider is 1 px high and full width, inset 20 dp on each side after the dp-to-px
        // conversion.
        LayoutParams layoutParams1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams1.setMargins(DensityUtils.dipToPx(getContext(), 20.0f), 0, DensityUtils.dipToPx(getContext(), 20.0f), 0);
        vLineGeneral.setLayoutParams(layoutParams1);
        addView(vLineGeneral);

        postInvalidate();
    }

    /**
     * 进入跳转K点统计页.
     */
    private void openPlateStatistics() {
        // Uses plateId and plateName from setStockInfo; they are null if it was never called.
        RequestManager2.openDkDetail(innerCode, plateId, plateName);
    }

    /**
     * 进入跳转筹码页.
     */
    private void openChipDetails() {
        if (CommonUtils.isEmptyText(innerCode)) {
            return;
        }
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setInnerCode(innerCode);
        activityRequestContext.setStockCode(stockCode);
        activityRequestContext.setStockName(stockName);
        activity.moveNextActivity(ChipDetailsActivity.class, activityRequestContext);
    }

    /**
     * 进入联动金股指南
     */
    private void openQuantGuide() {
        QuantNavigator.saveKeyValueToCache("quant_guide_click", "");
        QuantNavigator.openQuantServiceHome(0);
    }

    /**
     * 设置竖向模式.
     */
    private void setVerticalOrientation() {
        this.setOrientation(VERTICAL);
    }

    /**
     * 处理右侧菜单点击.
     *
     * @param menu 右侧菜单
     */
    public void handleMenuClick(EntranceData.Menu menu) {
        // Menutype 2 opens the menu URL in WebActivity and 3 dispatches on courseid; any other
        // type is ignored.
        if (menu.getMenutype() == 2) {
            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
            activityRequestContext.setRequestID(-1);
            activityRequestContext.setUrl(menu.getUrl());
            activity.moveNextActivity(WebActivity.class, activityRequestContext);
        } else if (menu.getMenutype() == 3) {
            int courseid = menu.getCourseid();
            // Course ids without a case fall to default and do nothing.
            switch (courseid) {
                case 3921:
                    openQuantGuide();
                    break;
                case 4357:
                    openPlateStatistics();
                    break;
                case 3930:
                    openChipDetails();
                    break;
                case 4398:
                    // This case has no break and falls into default, which only breaks.
                    activity.moveNextActivity(BillboardActivity.class, false); //龙虎榜
                default:
                    break;
            }
        }
    }

    /**
     * 清空条目.
     */
    public void clearMenus() {
        // Does nothing when already empty; otherwise it removes every row together with the
        // divider.
        if (getChildCount() == 0) {
            return;
        }
        removeAllViews();
        postInvalidate();
    }

    /**
     * 设置要跳转的股票，板块信息.
     *
     * @param activity  行情详情页activity
     * @param innercode 股票市场代码
     * @param stockcode 股票代码
     * @param stockname 股票名称
     * @param plateid   股票对应板块ID
     * @param platename 股票对应板块名称
     */
    public void setStockInfo(SystemBasicActivity activity, String innercode, String stockcode, String stockname, String plateid,
                             String platename) {
        this.activity = activity;
        this.innerCode = innercode;
        this.stockCode = stockcode;
        this.stockName = stockname;
        this.plateId = plateid;
        this.plateName = platename;
    }

    /**
     * 根据数据，渲染条目.
     *
     * @param entranceData 右侧入口数据
     */
    public void setMenus(EntranceData entranceData) {
        // A null argument leaves the current rows untouched.
        if (entranceData != null) {
            renderMenus(entranceData.getMenuList());
        }
    }

    /**
     * 解析JSON，获取右侧入口数据.
     *
     * @param result JSON字符串
     */
    public void parseMenus(String result) {
        // Uses the same rendering path as setMenus; a null parse result leaves the rows as they
        // are.
        EntranceData entranceData = CommonResolver.fromJson4(result, EntranceData.class);
        if (entranceData != null) {
            renderMenus(entranceData.getMenuList());
        }
    }

    /**
     * 处理页面点击事件.
     *
     * @param v 点击的控件，通过tag获取菜单
     */
    @Override
    public void onClick(View v) {
        // Views without a Menu tag are ignored.
        EntranceData.Menu menu = (EntranceData.Menu) v.getTag();
        if (menu != null) {
            handleMenuClick(menu);
        }
    }
}
