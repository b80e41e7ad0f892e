/*
 * Shows a fund trading home screen: a header with account totals above one ListView whose rows
 * fall into three back-to-back segments, namely pending delegate orders, a middle segment of
 * holdings or recommended funds, and cleared history. positionMode comes from the application's
 * open-account response. It decides which request requestData sends and whether the middle segment
 * reads positionList or fofsList. Responses reach updateViewData, which routes them by request ID
 * 343 or by the action name parsed from the payload, fills the lists and header through
 * applyHomeResponse, then calls notifyDataSetChanged. A thread started on list touch refreshes a
 * floating section header every 50 ms until onStop clears isRunning; pull-up paging fetches more
 * history only when positionMode is 1.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundMoreSelectResponse;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.FundRealHomeResponse;
import com.talrevel.stock.data.entity.FundSelectItem;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.FloatTipPopup;
import com.talrevel.stock.ui.component.SelectPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金实盘页面
 */
public class FundRealHomeActivity extends SystemBasicListActivity implements View.OnClickListener {

    /**
     * 委托类型
     */
    private static final int TYPE_DELEGATE = 0;
    /**
     * 持仓类型
     */
    private static final int TYPE_POSITION = 1;
    /**
     * 历史类型
     */
    private static final int TYPE_HISTORY = 2;

    
    /**
     * Scratch holders for the row getView is binding right now; each getView call overwrites them,
     * so they are only meaningful during that call and the render method it invokes.
     */
    DelegateHolder2 delegateHolder;
    HistoryHolder2 historyHolder;
    PositionHolder positionHolder;

    /**
     * 头部控件
     */
    private View headerContainer, goBuyInView, goTradeRecordView, wayValueContainer;
    /**
     * Header figures written by applyHomeResponse from the home response's assets, yesterday
     * income and accumulated income values.
     */
    private TextView assetsText, wayValueText, yestIncomeText, addIncomeText;


    /**
     * Polling thread that runs refreshRunnable; startHeaderRefresh creates a new one only when
     * none exists or the previous one has ended.
     */
    private Thread refreshThread;
    private LayoutInflater inflater;

    /**
     * Adapter that derives every row from the list fields below, so swapping or mutating a list
     * only needs notifyDataSetChanged afterwards.
     */
    private FundAdapter adapter;
    private View headerView;
    private View footerView;
    private Button footerMoreButton;

    /**
     * positionList feeds the middle segment when positionMode is 1, and fofsList feeds it
     * otherwise; getFofsCount picks between them. delegateList and clearStockList start empty in
     * initData, while fofsList stays null until the 343 response, which getFofsCount treats as
     * zero rows.
     */
    private List<FundRealCompoundData> positionList;
    private List<FundRealCompoundData> delegateList;
    private List<FundRealCompoundData> clearStockList;
    private List<FundSelectItem> fofsList;

    private View tipsLayout;
    private TextView tipsText;

    private RelativeLayout titleLayout;
    private RelativeLayout titleBackBtn;
    private RelativeLayout titleShareBtn;
    private View topDivider;
    private TextView titleNameText;
    private TextView titleRightText;
    private ImageView titleImg;
    private ImageView leftIcon;
    private ImageView rightIcon;

    private View noFoundContainer;
    private TextView noFoundText;

    /**
     * Floating section title anchored to the title bar and floatLayout; updateStickyHeader shows
     * or dismisses it as the list scrolls, and onDestroy dismisses it.
     */
    private FloatTipPopup floatHeader;
    SelectPopupWindow popup;

    /**
     * Section header texts taken as strings straight from responses: positionCount heads the
     * middle segment, hisPositionCount the history segment, and the two profit sums feed the
     * profit labels.
     */
    private String positionCount;
    private String hisPositionCount;
    private String sumFloat;
    private String hisSumFloat;
    /**
     * Share fields are filled by applyHomeResponse; popupClickListener only opens sharing when
     * shareTitle is non-empty.
     */
    private String shareContent;//分享内容
    private String shareUrl;// 分享链接
    private String shareTitle;// 分享标题
    private String shareUserId;
    private int shareType;// 分享类型

    /**
     * One-based history page number: refreshData resets it to 1, pullUpRefresh increments it, and
     * updateViewData steps it back when a response matches none of the known actions.
     */
    private int pageIndex = 1;

    /**
     * Loop flag for the polling thread; startHeaderRefresh sets it true and onStop sets it false,
     * which ends the loop after its current sleep.
     */
    private boolean isRunning = true;
    private boolean isDataLoaded;

    /**
     * The polling loop only refreshes the floating header while this layout reference is non-null.
     */
    private RelativeLayout floatLayout;
    /**
     * 为 1 时展示持仓、委托与清仓记录
     */
    private int positionMode;

    /**
     * 风险评测
     */
    private String riskTestUrl;

    /**
     * 在途市值
     */
    private String onPassage;

    /**
     * Acts only when the clicked view's id is title_container; other views given this listener,
     * such as the delegate row's cancel button, fall through without any action. The tag is the
     * FundRealCompoundData set in renderDelegateRow.
     */
    View.OnClickListener titleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.title_container) {
                FundRealCompoundData fund = (FundRealCompoundData) v.getTag();
                // The market string is used twice: once to derive the market type and once passed
                // as-is, along with the inner code, fund code and name, and "real" as the source.
                RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketType(fund.getMarket()), fund.getInnerCode(), fund.getFundcode(), fund.getFundname(),
                        fund.getMarket(), "real");
            }
        }
    };

    private View.OnClickListener popupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The popup is dismissed before the id check, so every button closes it and only
            // btn_pop_select1 with a non-empty shareTitle goes on to share.
            popup.dismiss();
            if (v.getId() == R.id.btn_pop_select1 && !CommonUtils.isEmpty(shareTitle)) {
                openShare(shareTitle, shareContent, shareUrl, shareType, shareUserId);
            }
        }
    };

    /**
     * View cache for a delegate row, filled once by bindDelegateHolder and stored as the row
     * view's tag for reuse.
     */
    private class DelegateHolder2 {
        RelativeLayout entrustNumLayout;
        TextView entrustNumText;
        LinearLayout titleContainer;
        TextView titleNameText;
        TextView titleCodeText;
        TextView titleOperateText;
        TextView titleStatusText;

        TextView moneyTitleText;
        TextView moneyText;
        TextView timeTitleText;
        TextView timeText;

        View cancelContainer;
        View cancelBtn;
        View spaceLine;
    }

    /**
     * View cache for a history row; dataContainer holds the cleared-holding grid used when
     * positionMode is 1, and guideContainer holds the portfolio card used otherwise.
     */
    private class HistoryHolder2 {
        View numTextLayout;
        TextView positionTitleNum;
        TextView positionProfitSum;
        TextView titleText;
        TextView titleTipsText;
        TextView left1Text;
        TextView left2Text;
        TextView right1Text;
        TextView right2Text;

        TextView leftTitle1Text;
        TextView leftTitle2Text;
        TextView rightTitle1Text;
        TextView rightTitle2Text;

        View stockLayout;
        View detailsBtn;
        View buyBtn;
        View dataContainer;
        View guideContainer;

        ImageView rightImage;
        TextView guideTitleText;
        TextView tips1Text;
        TextView tips2Text;

        TextView guideLeft1Text;
        TextView guideLeft2Text;
        TextView guideRight1Text;
        TextView guideRight2Text;
        TextView bottomTipsText;
        TextView bottomMoreText;
    }

    /**
     * View cache for a middle-segment row; it carries both the holding grid for positionMode 1 and
     * the recommended fund card, with its rate, tags and hot marker, used in the other mode.
     */
    private class PositionHolder {
        TextView noFoundText;
        View numTextLayout;
        TextView positionTitleNum;
        TextView positionProfitSum;
        TextView titleText;
        TextView titleTipsText;
        TextView left1Text;
        TextView left2Text;
        TextView right1Text;
        TextView right2Text;
        TextView leftTitle1Text;
        TextView leftTitle2Text;
        TextView rightTitle1Text;
        TextView rightTitle2Text;
        View stockLayout;

        View detailsBtn;
        View transformBtn;
        View buyBtn;
        View sellBtn;

        View dataContainer;
        View guideContainer;
        View blankTop;
        ImageView choiceImage;
        TextView upDownRateText;
        TextView upDownRateTagText;
        TextView upDownRateTipText;
        TextView fundNameText;

        LinearLayout tagsLayout;
        TextView fundValueTipText;
        TextView fundValueText;

        TextView introductionText;
    }

    /**
     * Looks up each view once in a freshly inflated delegate row; every id must exist in
     * item_fund_real_home_delegate, or the field stays null and renderDelegateRow fails when it
     * touches it.
     */
    private void bindDelegateHolder(DelegateHolder2 holder, View v) {
        holder.titleContainer = (LinearLayout) v.findViewById(R.id.title_container);
        holder.titleNameText = (TextView) v.findViewById(R.id.tv_title_name);
        holder.titleCodeText = (TextView) v.findViewById(R.id.tv_title_code);
        holder.titleOperateText = (TextView) v.findViewById(R.id.tv_title_operate);
        holder.titleStatusText = (TextView) v.findViewById(R.id.tv_title_status);
        holder.moneyTitleText = (TextView) v.findViewById(R.id.tv_money_title);
        holder.moneyText = (TextView) v.findViewById(R.id.tv_money);
        holder.timeTitleText = (TextView) v.findViewById(R.id.tv_time_title);
        holder.timeText = (TextView) v.findViewById(R.id.tv_time);

        holder.cancelContainer = v.findViewById(R.id.cancelContainer);
        holder.cancelBtn = v.findViewById(R.id.cancelBtn);
        holder.spaceLine = v.findViewById(R.id.spaceLine);

        holder.entrustNumLayout = (RelativeLayout) v.findViewById(R.id.entrustNumLayout);
        holder.entrustNumText = (TextView) v.findViewById(R.id.entrustNum);
    }

    /**
     * Same one-time lookup for a history row; renderHistoryRow dereferences these fields in both
     * modes, so they must be present in item_fund_real_home_history.
     */
    private void bindHistoryHolder(HistoryHolder2 holder, View v) {
        holder.stockLayout = v.findViewById(R.id.stockLayout);
        holder.detailsBtn = v.findViewById(R.id.detailsBtn);
        holder.buyBtn = v.findViewById(R.id.buyBtn);

        holder.numTextLayout = v.findViewById(R.id.numTextLayout);
        holder.positionTitleNum = (TextView) v.findViewById(R.id.positionTitleNum);
        holder.positionProfitSum = (TextView) v.findViewById(R.id.positionProfitSum);

        holder.titleText = (TextView) v.findViewById(R.id.tv_title);
        holder.titleTipsText = (TextView) v.findViewById(R.id.tv_title_tips);
        holder.left1Text = (TextView) v.findViewById(R.id.tv_left1);
        holder.left2Text = (TextView) v.findViewById(R.id.tv_left2);
        holder.right1Text = (TextView) v.findViewById(R.id.tv_right1);
        holder.right2Text = (TextView) v.findViewById(R.id.tv_right2);

        holder.leftTitle1Text = (TextView) v.findViewById(R.id.tv_left_title1);
        holder.leftTitle2Text = (TextView) v.findViewById(R.id.tv_left_title2);
        holder.rightTitle1Text = (TextView) v.findViewById(R.id.tv_right_title1);
        holder.rightTitle2Text = (TextView) v.findViewById(R.id.tv_right_title2);

        holder.dataContainer = v.findViewById(R.id.data_container);
        holder.guideContainer = v.findViewById(R.id.guide_container);
        holder.rightImage = (ImageView) v.findViewById(R.id.iv_right);
        holder.guideTitleText = (TextView) v.findViewById(R.id.tv_guide_title);
        holder.tips1Text = (TextView) v.findViewById(R.id.tv_tips1);
        holder.tips2Text = (TextView) v.findViewById(R.id.tv_tips2);

        holder.guideLeft1Text = (TextView) v.findViewById(R.id.tv_guide_left1);
        holder.guideLeft2Text = (TextView) v.findViewById(R.id.tv_guide_left2);
        holder.guideRight1Text = (TextView) v.findViewById(R.id.tv_guide_right1);
        holder.guideRight2Text = (TextView) v.findViewById(R.id.tv_guide_right2);
        holder.bottomTipsText = (TextView) v.findViewById(R.id.tv_bottom_tips);
        holder.bottomMoreText = (TextView) v.findViewById(R.id.tv_bottom_more);
    }

    /**
     * Same one-time lookup for a middle-segment row, covering both the holding grid and the
     * recommended fund card in item_fund_real_home_position.
     */
    private void bindPositionHolder(PositionHolder holder, View v) {

        holder.noFoundText = (TextView) v.findViewById(R.id.tv_no_found);
        holder.stockLayout = v.findViewById(R.id.stockLayout);
        holder.detailsBtn = v.findViewById(R.id.detailsBtn);
        holder.transformBtn = v.findViewById(R.id.transformBtn);
        holder.buyBtn = v.findViewById(R.id.buyBtn);
        holder.sellBtn = v.findViewById(R.id.sellBtn);
        holder.numTextLayout = v.findViewById(R.id.numTextLayout);
        holder.positionTitleNum = (TextView) v.findViewById(R.id.positionTitleNum);
        holder.positionProfitSum = (TextView) v.findViewById(R.id.positionProfitSum);

        holder.titleText = (TextView) v.findViewById(R.id.tv_title);
        holder.titleTipsText = (TextView) v.findViewById(R.id.tv_title_tips);
        holder.left1Text = (TextView) v.findViewById(R.id.tv_left1);
        holder.left2Text = (TextView) v.findViewById(R.id.tv_left2);
        holder.right1Text = (TextView) v.findViewById(R.id.tv_right1);
        holder.right2Text = (TextView) v.findViewById(R.id.tv_right2);

        holder.leftTitle1Text = (TextView) v.findViewById(R.id.tv_left_title1);
        holder.leftTitle2Text = (TextView) v.findViewById(R.id.tv_left_title2);
        holder.rightTitle1Text = (TextView) v.findViewById(R.id.tv_right_title1);
        holder.rightTitle2Text = (TextView) v.findViewById(R.id.tv_right_title2);

        holder.dataContainer = v.findViewById(R.id.data_container);
        holder.guideContainer = v.findViewById(R.id.guide_container);
        holder.blankTop = v.findViewById(R.id.blankTop);
        holder.choiceImage = (ImageView) v.findViewById(R.id.iv_choice);
        holder.upDownRateText = (TextView) v.findViewById(R.id.tv_fund_choic_updownrate);
        holder.upDownRateTagText = (TextView) v.findViewById(R.id.tv_fund_choic_updownrate_tag);
        holder.upDownRateTipText = (TextView) v.findViewById(R.id.tv_fund_choic_updownrate_tip);
        holder.fundNameText = (TextView) v.findViewById(R.id.tv_fund_choic_updownrate_fundname);
        holder.tagsLayout = (LinearLayout) v.findViewById(R.id.ll_fund_choice_tags);
        holder.fundValueTipText = (TextView) v.findViewById(R.id.tv_fund_value_tip);
        holder.fundValueText = (TextView) v.findViewById(R.id.tv_fund_value);
        holder.introductionText = (TextView) v.findViewById(R.id.tv_fund_choic_introduction);
    }

    /**
     * Rows are not stored as objects; a list position is mapped to one of three lists by offsets,
     * and the counts are re-read on each call.
     */
    class FundAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType returns (0, 1 and 2), so
            // ListView only hands getView a recycled view of the same type and the tag casts hold.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Segments are laid out by offset: with 2 delegates, 3 middle rows and 4 history rows,
            // positions 0 to 1 are delegates, 2 to 4 the middle, and 5 to 8 history. The clear
            // count is not consulted, so anything past the first two segments is history, and a
            // position of -1 satisfies the first test and reports the delegate type.
            int type1 = getDelegateCount();
            int type2 = getFofsCount();
            int type3 = getClearCount();
            if (position <= type1 - 1) {
                return TYPE_DELEGATE;
            } else if (position >= type1 && position <= type1 + type2 - 1) {
                return TYPE_POSITION;
            } else {
                return TYPE_HISTORY;
            }
        }

        @Override
        public int getCount() {
            // Total rows are the sum of the three segment sizes; the list's header and footer
            // views are not counted here.
            int type1 = getDelegateCount();
            int type2 = getFofsCount();
            int type3 = getClearCount();
            return type1 + type2 + type3;
        }

        @Override
        public Object getItem(int position) {
            // No row object is exposed; each row is rendered straight from the lists, and
            // itemClick ignores taps, so nothing relies on getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The type decides both which layout to inflate and which render method runs; it
            // depends on the same counts getCount uses, so the lists must not change between
            // notifyDataSetChanged and layout.
            int type = getItemViewType(position);

            // A new row inflates its layout, builds a holder and stores it as the tag; a recycled
            // row just reads its holder back, and the type count guarantees the tag's class
            // matches.
            if (convertView == null) {
                switch (type) {
                    case TYPE_DELEGATE:
                        // Inflated with a null parent, so the root element's layout_ attributes
                        // are ignored and the ListView supplies its default row params.
                        convertView = inflater.inflate(R.layout.item_fund_real_home_delegate, null);
                        delegateHolder = new DelegateHolder2();
                        bindDelegateHolder(delegateHolder, convertView);
                        convertView.setTag(delegateHolder);
                        break;
                    case TYPE_POSITION:
                        convertView = inflater.inflate(R.layout.item_fund_real_home_position, null);
                        positionHolder = new PositionHolder();
                        bindPositionHolder(positionHolder, convertView);
                        convertView.setTag(positionHolder);
                        break;
                    case TYPE_HISTORY:
                        convertView = inflater.inflate(R.layout.item_fund_real_home_history, null);
                        historyHolder = new HistoryHolder2();
                        bindHistoryHolder(historyHolder, convertView);
                        convertView.setTag(historyHolder);
                        break;
                }
            } else {
                switch (type) {
                    case TYPE_DELEGATE:
                        delegateHolder = (DelegateHolder2) convertView.getTag();
                        break;
                    case TYPE_POSITION:
                        positionHolder = (PositionHolder) convertView.getTag();
                        break;
                    case TYPE_HISTORY:
                        historyHolder = (HistoryHolder2) convertView.getTag();
                        break;
                }
            }

            // Binding happens on every call, new or recycled, so each render method must set every
            // view state it relies on.
            switch (type) {
                case TYPE_DELEGATE:
                    renderDelegateRow(delegateHolder, position);
                    break;
                case TYPE_POSITION:
                    renderPositionRow(positionHolder, position);
                    break;
                case TYPE_HISTORY:
                    renderHistoryRow(historyHolder, position);
                    break;

            }

            return convertView;
        }

    }

    /**
     * Returns without navigating when url is empty; otherwise the user token, or the device value
     * when there is none, is appended after a "?" and the page opens in WebActivity with request
     * ID -1.
     */
    private void openWebPage(String title, String url) {
        if (CommonUtils.isEmpty(url)) {
            return;
        }
        String tempUrl = url + "?usertoken=" + UserSessionManager.getUserTokenOrDevice();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setTitle(title);
        requestContext.setUrl(tempUrl);
        moveNextActivity(WebActivity.class, requestContext);
    }

    /**
     * 渲染委托区域
     */
    private void renderDelegateRow(final DelegateHolder2 holder, int position) {
        // Delegates occupy the first segment, so the list position is the index into delegateList
        // directly. A null entry returns early and leaves whatever the recycled row last showed.
        final FundRealCompoundData fund = delegateList.get(position);
        if (fund == null) {
            return;
        }

        // Only the first delegate row shows the section header, with the list size in parentheses;
        // for example three pending orders give (3).
        if (position == 0) {
            holder.entrustNumLayout.setVisibility(View.VISIBLE);
            holder.entrustNumText.setText("当前委托(" + delegateList.size() + ")");
        } else {
            holder.entrustNumLayout.setVisibility(View.GONE);
        }

        // Names of six or more characters drop both title texts from 17 sp to 15 sp;
        // setTextSize(float) is in sp units.
        if (!CommonUtils.isEmpty(fund.getFundname()) && fund.getFundname().length() >= 6) {
            holder.titleNameText.setTextSize(15);
            holder.titleCodeText.setTextSize(15);
        } else {
            holder.titleNameText.setTextSize(17);
            holder.titleCodeText.setTextSize(17);
        }
        holder.titleNameText.setText(fund.getFundname());
        holder.titleCodeText.setText("(" + fund.getFundcode() + ")");
        holder.titleOperateText.setText(fund.getType());
        holder.titleStatusText.setText(fund.getStatusname());
        holder.moneyText.setText(fund.getMoney());
        holder.timeText.setText(fund.getTime());

        // Both the cancel button and the title carry the fund as their tag because
        // titleClickListener reads the clicked fund from the view's tag.
        holder.cancelBtn.setTag(fund);
        holder.cancelBtn.setOnClickListener(titleClickListener);
        holder.titleContainer.setTag(fund);
        holder.titleContainer.setOnClickListener(titleClickListener);
    }


    /**
     * 渲染持仓区域
     */
    private void renderPositionRow(final PositionHolder holder, int position) {
        // The middle segment starts right after the delegates; with 2 delegates, list position 3
        // maps to index 1.
        int index = position - getDelegateCount();
        FundRealCompoundData fund = null;
        FundSelectItem fofsItem;
        if (positionMode == 1) {
            fund = positionList.get(index);
            // An entry whose dataType is "nullDataType" collapses the row to the no-data text,
            // hiding both the holding grid and the fund card.
            if (!CommonUtils.isEmpty(fund.getDataType()) && "nullDataType".equals(fund.getDataType())) {
                holder.noFoundText.setVisibility(View.VISIBLE);
                holder.dataContainer.setVisibility(View.GONE);
                holder.guideContainer.setVisibility(View.GONE);
            } else {
                holder.noFoundText.setVisibility(View.GONE);
                holder.dataContainer.setVisibility(View.VISIBLE);
                holder.guideContainer.setVisibility(View.GONE);
            }

            // Only the first middle row shows the section header; the profit label is built with
            // sumFloat but then hidden just below regardless of the row.
            if (position == getDelegateCount()) {
                holder.numTextLayout.setVisibility(View.VISIBLE);
                holder.positionTitleNum.setText(positionCount);
                holder.positionProfitSum.setText(StockDisplayUtils.colorizeRegex("盈亏：" + sumFloat, sumFloat, ImageUtil.getChangeColor(sumFloat)));
            } else {
                holder.numTextLayout.setVisibility(View.GONE);
            }
            holder.positionProfitSum.setVisibility(View.GONE);
            // The transform button appears only when iscantrans is exactly "1".
            if (!CommonUtils.isEmpty(fund.getIscantrans()) && "1".equals(fund.getIscantrans())) {
                holder.transformBtn.setVisibility(View.VISIBLE);
            } else {
                holder.transformBtn.setVisibility(View.GONE);
            }

            // Holdings use a nine-character threshold for the smaller title size, whereas delegate
            // rows switch at six.
            if (!CommonUtils.isEmpty(fund.getFundname()) && fund.getFundname().length() >= 9) {
                holder.titleText.setTextSize(15);
                holder.titleTipsText.setTextSize(15);
            } else {
                holder.titleText.setTextSize(17);
                holder.titleTipsText.setTextSize(17);
            }
            holder.titleText.setText(fund.getFundname());
            holder.titleTipsText.setVisibility(View.GONE);

            // Grid mapping: left column shows market value and last fund volume, right column
            // shows the income rate, coloured by its sign through getChangeColor, and the floating
            // profit.
            holder.left1Text.setText(fund.getTotalfundmarketvalue_mode1());
            holder.left2Text.setText(fund.getLast_fundvol());
            holder.right1Text.setText(fund.getAddincomerate());
            holder.right1Text.setTextColor(ImageUtil.getChangeColor(fund.getAddincomerate()));
            holder.right2Text.setText(fund.getFloatprofit());
            // Left null in this mode; the card listener below that reads it is attached to
            // guideContainer, which this branch hides.
            fofsItem = null;
        } else {
            // Recommended fund card: the grid is hidden and guideContainer is shown, with text
            // coming from the FundSelectItem rather than a holding.
            fofsItem = fofsList.get(index);

            holder.noFoundText.setVisibility(View.GONE);
            holder.dataContainer.setVisibility(View.GONE);
            holder.guideContainer.setVisibility(View.VISIBLE);

            if (position == getDelegateCount()) {
                holder.numTextLayout.setVisibility(View.VISIBLE);
                holder.positionTitleNum.setText(positionCount);
                holder.positionProfitSum.setText(StockDisplayUtils.colorizeRegex("盈亏：" + sumFloat, sumFloat, ImageUtil.getChangeColor(sumFloat)));
            } else {
                holder.numTextLayout.setVisibility(View.GONE);
            }
            holder.positionProfitSum.setVisibility(View.GONE);
            if (position == 0) {
                holder.blankTop.setVisibility(View.GONE);
            } else {
                holder.blankTop.setVisibility(View.GONE);
            }

            // The introduction line is shown only when the item has non-empty text, and hidden
            // otherwise so a recycled row does not keep stale text.
            if(!CommonUtils.isEmpty(fofsItem.getIntroduction())){
                holder.introductionText.setText(fofsItem.getIntroduction());
                holder.introductionText.setVisibility(View.VISIBLE);
            }else{
                holder.introductionText.setVisibility(View.GONE);
            }
            holder.fundNameText.setText(fofsItem.getFundAbbr());
            // The card expects exactly two info entries: entry 0 gives the value label and value,
            // entry 1 the change label and value. For example "+1.23%" is shown as 1.23, while the
            // colour is taken from the original string so the sign still drives it.
            if(fofsItem.getInfo() != null && fofsItem.getInfo().size() == 2){
                holder.fundValueTipText.setText(fofsItem.getInfo().get(0).getKey());
                holder.fundValueText.setText(fofsItem.getInfo().get(0).getValue());
                String updownrate = fofsItem.getInfo().get(1).getValue();
                holder.upDownRateText.setText(updownrate.replace("+","").replace("%",""));
                holder.upDownRateText.setTextColor(ImageUtil.getChangeColor(updownrate));
                holder.upDownRateTagText.setTextColor(ImageUtil.getChangeColor(updownrate));
                holder.upDownRateTipText.setTextColor(ImageUtil.getChangeColor(updownrate));
                holder.upDownRateTipText.setText(fofsItem.getInfo().get(1).getKey());
                holder.upDownRateTagText.setVisibility(View.VISIBLE);
            }else{
                // With any other info shape, the texts are cleared and the tag is made INVISIBLE
                // rather than GONE, so the card keeps its layout.
                holder.fundValueTipText.setText("");
                holder.fundValueText.setText("");
                holder.upDownRateText.setText("");
                holder.upDownRateTipText.setText("");
                holder.upDownRateTagText.setVisibility(View.INVISIBLE);
            }

            // The row may be recycled from another fund, so old tag views are removed before new
            // ones are added; without this, tags would pile up across binds.
            holder.tagsLayout.removeAllViews();
            if(fofsItem.getTags() != null && !fofsItem.getTags().isEmpty()){
                for (int i = 0; i < fofsItem.getTags().size(); i++) {
                    TextView textView = new TextView(this);
                    // Margins and padding here are raw pixels, since setMargins and setPadding
                    // take px; only the text size is given explicitly in sp.
                    LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // 设置margin值
                    tp.setMargins(8, 10, 8, 10);
                    // 设置内边距
                    textView.setPadding(15, 10, 15, 10);
                    textView.setSingleLine(true);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setTextColor(getResColor(R.color.fund_operate_blue));
                    textView.setBackgroundResource(R.drawable.shape_button_white_blueoutside_transparentinside);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    textView.setLayoutParams(tp);
                    textView.setText( fofsItem.getTags().get(i));
                    holder.tagsLayout.addView(textView);
                }
            }
            // The hot marker is shown only when isHot is "1"; INVISIBLE keeps its space so the
            // card's layout does not shift.
            if("1".equals(fofsItem.getIsHot())){
                holder.choiceImage.setVisibility(View.VISIBLE);
            }else{
                holder.choiceImage.setVisibility(View.INVISIBLE);
            }
        }

        // Java needs an effectively final variable for the anonymous listeners, and fund is
        // assigned more than once above. compound is null when positionMode is not 1, since only
        // the fofs branch runs then.
        final FundRealCompoundData compound = fund;

        // The sell and buy buttons open the operate screen with tabs 2 and 1 respectively, passing
        // compound directly rather than reading it back from the tag.
        holder.sellBtn.setTag(compound);
        holder.sellBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FundPageNavigator.openTabOperate(compound, 2);
            }
        });

        holder.buyBtn.setTag(compound);
        holder.buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FundPageNavigator.openTabOperate(compound, 1);
            }
        });

        // Transform opens the transform search for this holding, passing 1001 as the second
        // argument.
        holder.transformBtn.setTag(compound);
        holder.transformBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FundPageNavigator.openTransformSearch(compound, 1001);
            }
        });

        // Position detail is opened with the logged-in user id and 0, whereas history rows pass 1
        // for the same call.
        holder.detailsBtn.setTag(compound);
        holder.detailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FundPageNavigator.openPositionDetail(compound, UserSessionManager.getUserId(), 0);
            }
        });

        holder.stockLayout.setTag(compound);
        // Reads the fund back from the tag set on the line above, so the click always uses the
        // row's most recent binding.
        holder.stockLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FundRealCompoundData fund = (FundRealCompoundData) v.getTag();
                RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketType(fund.getMarket()), fund.getInnerCode(), fund.getFundcode(), fund.getFundname(),
                        fund.getMarket(), "real");
            }
        });
        // Captured for the fund card's click: a non-empty url opens it as a web page with the user
        // token appended, otherwise the fund's detail opens through its market type, code and
        // name.
        final FundSelectItem selectedItem = fofsItem;
        holder.guideContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(!CommonUtils.isEmpty(selectedItem.getUrl())){
                    openWebPage(selectedItem.getFundAbbr(), selectedItem.getUrl());
                }else{
                    RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketType(selectedItem.getMarket()), selectedItem.getInnerCode(), selectedItem.getFundCode(),
                            selectedItem.getFundAbbr(), selectedItem.getMarket(), "real");
                }

            }
        });

        // With large fonts enabled, all eight grid value and title texts are set to 11 sp; nothing
        // here resets them to another size when large fonts are off.
        if (isBigFont()) {
            holder.left1Text.setTextSize(11);
            holder.left2Text.setTextSize(11);
            holder.right1Text.setTextSize(11);
            holder.right2Text.setTextSize(11);

            holder.leftTitle1Text.setTextSize(11);
            holder.leftTitle2Text.setTextSize(11);
            holder.rightTitle1Text.setTextSize(11);
            holder.rightTitle2Text.setTextSize(11);
        }
    }

    /**
     * 渲染已清仓区域
     */
    private void renderHistoryRow(final HistoryHolder2 holder, int position) {
        // History rows follow both earlier segments; with 2 delegates and 3 middle rows, list
        // position 6 maps to index 1 of clearStockList.
        int holdingPeriodPosition = position - getDelegateCount() - getFofsCount();
        final FundRealCompoundData fund = clearStockList.get(holdingPeriodPosition);
        // In positionMode 1 the row shows a cleared holding in the grid; otherwise the same list
        // entry is drawn as a portfolio card using its name, tags, hot data, stock text and yield
        // image.
        if (positionMode == 1) {
            holder.dataContainer.setVisibility(View.VISIBLE);
            holder.guideContainer.setVisibility(View.GONE);
            // Only the first history row shows the section header with hisPositionCount; as in the
            // middle segment, the profit label is filled but kept hidden.
            if (position == getDelegateCount() + getFofsCount()) {
                holder.numTextLayout.setVisibility(View.VISIBLE);
                holder.positionTitleNum.setText(hisPositionCount);
                holder.positionProfitSum.setText(StockDisplayUtils.colorizeRegex("盈亏：" + hisSumFloat,hisSumFloat,ImageUtil.getChangeColor(hisSumFloat)));
            } else {
                holder.numTextLayout.setVisibility(View.GONE);
            }
            holder.positionProfitSum.setVisibility(View.GONE);
            // The fund name is read without an empty check here, so every history entry in this
            // mode needs a non-null name.
            if (fund.getFundname().length() >= 9) {
                holder.titleText.setTextSize(15);
                holder.titleTipsText.setTextSize(15);
            } else {
                holder.titleText.setTextSize(17);
                holder.titleTipsText.setTextSize(17);
            }
            // The title joins name and code with a space, for example a name followed by its
            // six-digit code.
            holder.titleText.setText(fund.getFundname() + " " + fund.getFundcode());
            holder.titleTipsText.setVisibility(View.GONE);
            // Left column: accumulated income rate, coloured by its sign, then the holding period;
            // right column: floating profit, then the clearance time.
            holder.left1Text.setTextColor(ImageUtil.getChangeColor(fund.getAddincomerate()));
            holder.left1Text.setText(fund.getAddincomerate());
            holder.left2Text.setText(fund.getHoldingperiod());
            holder.right1Text.setText(fund.getFloatprofit());
            // The profit text is recoloured only when it is non-empty; an empty value keeps the
            // colour from the row's previous binding.
            if (!CommonUtils.isEmpty(fund.getFloatprofit())) {
                holder.right1Text.setTextColor(ImageUtil.getChangeColor(fund.getFloatprofit()));
            }
            holder.right2Text.setText(fund.getClearanceTime());
        } else {
            holder.dataContainer.setVisibility(View.GONE);
            holder.guideContainer.setVisibility(View.VISIBLE);
            if (position == getDelegateCount() + getFofsCount()) {
                holder.numTextLayout.setVisibility(View.VISIBLE);
                holder.positionTitleNum.setText(hisPositionCount);
                holder.positionProfitSum.setText(StockDisplayUtils.colorizeRegex("盈亏：" + hisSumFloat,hisSumFloat,ImageUtil.getChangeColor(hisSumFloat)));
                holder.positionProfitSum.setVisibility(View.GONE);
            } else {
                holder.numTextLayout.setVisibility(View.GONE);
            }

            holder.guideTitleText.setText(fund.getName());

            ((GradientDrawable) holder.tips1Text.getBackground()).setStroke(1, getResColor(R.color.fund_operate_blue));
            holder.tips1Text.setTextColor(getResColor(R.color.fund_operate_blue));
            // The card reads tags at indexes 0 and 1 and hotCombineDatas at 0 and 1, so each entry
            // must supply at least two of both or these calls throw.
            holder.tips1Text.setText(fund.getTags().get(0));
            if (!CommonUtils.isEmpty(fund.getTags().get(1))) {
                ((GradientDrawable) holder.tips2Text.getBackground()).setStroke(1, getResColor(R.color.fund_operate_blue));
                holder.tips2Text.setTextColor(getResColor(R.color.fund_operate_blue));
                holder.tips2Text.setText(fund.getTags().get(1));
            } else {
                // The second tag view is hidden only when the second tag is empty; no step in this
                // method shows it again.
                holder.tips2Text.setVisibility(View.GONE);
            }
            holder.guideLeft1Text.setText(fund.getHotCombineDatas().get(0).getKey());
            holder.guideLeft2Text.setText(fund.getHotCombineDatas().get(0).getValue());
            holder.guideRight1Text.setText(fund.getHotCombineDatas().get(1).getKey());
            holder.guideRight2Text.setText(fund.getHotCombineDatas().get(1).getValue());
            holder.bottomTipsText.setText(fund.getStock());

            // Loads the yield image into the right-hand image view, with the default placeholder
            // drawable used while loading.
            CommonUtils.loadImage(fund.getYieldUrl(), holder.rightImage, R.drawable.bbs_img_default);
        }

        // The history listeners are attached in both modes, each using the row's fund; the stock
        // row reads it back from its tag.
        holder.stockLayout.setTag(fund);
        holder.stockLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FundRealCompoundData fund = (FundRealCompoundData) v.getTag();
                RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketType(fund.getMarket()), fund.getInnerCode(), fund.getFundcode(), fund.getFundname(),
                        fund.getMarket(), "real");
            }
        });

        // Opens position detail with the current user id and 1 as the final argument, versus 0 for
        // the middle-segment rows.
        holder.detailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FundPageNavigator.openPositionDetail(fund, UserSessionManager.getUserId(), 1);
            }
        });

        holder.buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FundPageNavigator.openTabOperate(fund, 1);
            }
        });

        // The more link opens the same fund or stock detail as tapping the stock row.
        holder.bottomMoreText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketType(fund.getMarket()), fund.getInnerCode(), fund.getFundcode(), fund.getFundname(),
                        fund.getMarket(), "real");

            }
        });



        // The card opens the portfolio for the entry's account and user ids with an empty title
        // and 1 as the last argument.
        holder.guideContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FundPageNavigator.openPortfolioWithTitle("", fund.getAccountID(), fund.getUserID(), 1);
            }
        });


    }

    /**
     * Size of the middle segment: positionList in positionMode 1, fofsList otherwise, with a null
     * list counting as zero; for example 5 holdings in mode 1 give 5 whatever fofsList holds.
     */
    private int getFofsCount() {
        return positionMode == 1 ? positionList != null ? positionList.size() : 0 : fofsList != null ? fofsList.size() : 0;
    }


    /**
     * Both parameters use the key "item": a fixed "20" first and the current pageIndex second, so
     * their order is the only thing that tells them apart. The reply comes back through the
     * gethisfund branch of updateViewData.
     */
    private void requestHistoryPage() {
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        list.add(new KeyValueData("item", "20"));
        list.add(new KeyValueData("item", pageIndex + ""));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(307);
        requestContext.setId("gethisfund");
        requestContext.setKeyValueDatas(list);
        addRequestToRequestCache(requestContext);

    }

    /**
     * The user this page was opened for, read from initRequest in initData and compared with the
     * session user in onResume.
     */
    private String userId;
    private String accountId;
    private String mainTitleName;

    /**
     * Copies share fields, the risk test url and the header totals from any successful home
     * response. The list fields are replaced only in positionMode 1; in the other mode the middle
     * segment comes from the 343 response instead.
     */
    private void applyHomeResponse(FundRealHomeResponse re) {
        shareTitle = re.getShareTitle();
        shareContent = re.getShareContent();
        shareUrl = re.getShareUrl();

        shareType = ShareTypeEnum.FUND_POSITION_22.getValue();
        // A logged-out session shares with an empty user id, and the share type is always
        // FUND_POSITION_22.
        shareUserId = UserSessionManager.isLogin() ? UserSessionManager.getUserId() : "";

        riskTestUrl = re.getTestUrl();

        assetsText.setText(re.getAssets());
        yestIncomeText.setText(re.getYestincome());
        addIncomeText.setText(re.getAddincome());

        if (positionMode == 1) {
            setEnd();
        } else {
            setEnd();
        }

        onPassage = re.getOnpassage();
        hisPositionCount = re.getHispositioncount();
        sumFloat = re.getSumfloat();
        hisSumFloat = re.getHissumfloat();
        if (positionMode == 1) {
            // A missing, "0" or "0.00" in-transit value leaves wayValueText untouched; any other
            // value is written to it, and the container stays hidden in both cases.
            if (CommonUtils.isEmpty(re.getOnpassage()) || "0".equals(re.getOnpassage()) || "0.00".equals(re.getOnpassage())) {
                wayValueContainer.setVisibility(View.GONE);
            } else {
                wayValueText.setText(re.getOnpassage());
                wayValueContainer.setVisibility(View.GONE);
            }
            // The deal tip bar is shown only when its text is non-empty and dealcount is not "0";
            // tapping it opens the trade record.
            if (!CommonUtils.isEmpty(re.getDealcounttxt()) && !"0".equals(re.getDealcount())) {
                tipsText.setText(re.getDealcounttxt());
                tipsLayout.setVisibility(View.VISIBLE);
            } else {
                tipsLayout.setVisibility(View.GONE);
            }

            positionCount = re.getPositioncount();
            // The three lists are replaced by the response's own lists, so the row counts change
            // immediately and notifyDataSetChanged must follow.
            delegateList = re.getDelegateList();
            positionList = re.getPositionList();
            clearStockList = re.getClearStockList();

            // When all three lists are empty, one placeholder entry is added to positionList so
            // the middle segment renders a single no-data row; for example 0 + 0 + 0 rows becomes
            // getCount() == 1. This adds to the list object the response returned.
            if (positionList.size() + clearStockList.size() + delegateList.size() == 0) {
                footerView.setVisibility(View.VISIBLE);
                pullRefreshList.setVisibility(View.VISIBLE);
                positionList.add(new FundRealCompoundData("暂无持仓记录"));
                setEnd();
            } else {
                footerView.setVisibility(View.VISIBLE);
                pullRefreshList.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Runs on the polling thread: it sleeps 50 ms, then posts updateStickyHeader to the UI thread,
     * since views may only be touched there. An interrupt is only logged and the loop continues;
     * it ends only when isRunning is false.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRunning) {
                // 每50毫秒刷新一次悬浮标题
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (floatLayout != null) {
                            updateStickyHeader();
                        }
                    }
                });
            }
        }
    };

    /**
     * 显示/隐藏悬浮头部
     */
    private void updateStickyHeader() {
        // Until initData creates the popup there is nothing to update.
        if (floatHeader == null) {
            return;
        }
        String str = "";
        // getFirstVisiblePosition counts the header view at index 0, so subtracting 1 gives the
        // adapter position; for example first visible 3 means adapter row 2, and -1 means the
        // header itself is on screen.
        int position = listView.getFirstVisiblePosition() - 1;
        // The label follows the segment at the top row: delegate count text, positionCount or
        // hisPositionCount. For -1 the delegate label is computed but the popup is dismissed
        // below.
        if (adapter.getItemViewType(position) == TYPE_DELEGATE) {
            str = "当前委托" + "(" + delegateList.size() + ")";
        } else if (adapter.getItemViewType(position) == TYPE_POSITION) {
            str = positionCount;
        } else if (adapter.getItemViewType(position) == TYPE_HISTORY) {
            str = hisPositionCount;
        }
        // The popup is shown only while the activity is not finishing and a real row is at the
        // top. The right value is an empty string in positionMode 1 and null otherwise.
        if (!isFinishing() && position != -1) {
            if (positionMode == 1) {
                floatHeader.showWithRightValue(str, "", null);
            } else {
                floatHeader.showWithRightValue(str, null, null);
            }
        } else {
            floatHeader.dismiss();
        }
        if (position == -1) {
            floatHeader.dismiss();
        }
    }

    /**
     * Called on every touch event. Setting isRunning first lets a loop that onStop asked to end
     * keep running if its thread is still alive, so no second thread starts while the first is
     * alive.
     */
    private void startHeaderRefresh() {
        isRunning = true;
        if (refreshThread == null || !refreshThread.isAlive()) {
            refreshThread = new Thread(refreshRunnable);
            refreshThread.start();
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Uses the views initView looked up, so it must run after initView.
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setCacheColorHint(getResColor(R.color.transparent));
        listView.setDivider(null);
        titleImg.setVisibility(View.GONE);
        titleLayout.setBackgroundColor(getResColor(R.color.fund_home_header_blue_bg));
        // 普通名称颜色
        titleNameText.setTextColor(getResColor(R.color.color_white));
        // 普通修改按钮
        titleImg.setImageResource(R.drawable.icon_fund_title_revise);
        // 普通返回按钮
        leftIcon.setImageResource(R.drawable.icon_arrow_left);
        rightIcon.setImageResource(R.drawable.icon_nav_test);
        rightIcon.setVisibility(View.VISIBLE);
        titleRightText.setVisibility(View.GONE);
        // 普通分享按钮
        titleShareBtn.setVisibility(View.GONE);
        // 线的颜色
        topDivider.setBackgroundColor(getResColor(R.color.color_fund_white_line));

        // initRequest supplies the owner user id and the main title name; positionMode is read
        // from the application's openAccountResponse.
        userId = initRequest.getUserId();
        mainTitleName = initRequest.getMainTitleName();
        positionMode = ((MyApplication) getApplication()).openAccountResponse.getIsPosition();
        wayValueContainer.setVisibility(View.GONE);
        titleNameText.setText("基金实盘交易");

        // 初始化持仓和委托队列
        positionList = new ArrayList<>();
        delegateList = new ArrayList<>();
        clearStockList = new ArrayList<>();

        findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_fund_bg));

        headerView.setVisibility(View.VISIBLE);
        // The footer starts hidden and is shown by the response handlers. Header and footer are
        // added before setAdapter, which older Android versions require.
        footerView.setVisibility(View.GONE);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);

        adapter = new FundAdapter();
        listView.setAdapter(adapter);

        // Returning false leaves the touch event to the list so scrolling still works; the touch
        // only starts or keeps the header polling.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                startHeaderRefresh();
                return false;
            }
        });
        // Floating header popup built over the title layout and floatLayout with 1 as the last
        // argument; updateStickyHeader drives it.
        floatHeader = new FloatTipPopup(this, titleLayout, floatLayout, 1);

        // The footer button's label is set here; its click opens the select list in onClick.
        footerMoreButton.setText("查看精选基金");
    }

    /**
     * Looks up the title bar views, inflates the header and footer with a null parent (hence the
     * InflateParams suppression), and routes all their button clicks to this activity's onClick.
     */
    @SuppressLint("InflateParams")
    private void initView() {
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        titleImg = (ImageView) findViewById(R.id.titleImg);
        topDivider = (View) findViewById(R.id.fund_top_divider);
        titleLayout = (RelativeLayout) findViewById(R.id.fund_title_layout);
        titleBackBtn = (RelativeLayout) findViewById(R.id.fund_titleBackBtn);
        titleNameText = (TextView) findViewById(R.id.tv_titleName);
        titleRightText = (TextView) findViewById(R.id.tv_titleRight);
        titleShareBtn = (RelativeLayout) findViewById(R.id.fund_titleShareBtn);
        floatLayout = (RelativeLayout) findViewById(R.id.floatLayout);
        noFoundContainer = findViewById(R.id.no_found_container);
        noFoundText = (TextView) findViewById(R.id.tv_no_found);

        inflater = LayoutInflater.from(this);

        headerView = inflater.inflate(R.layout.header_fund_real_home, null);
        headerContainer = headerView.findViewById(R.id.header_fund_container);
        goBuyInView = headerView.findViewById(R.id.go_buy_in);
        wayValueContainer = headerView.findViewById(R.id.way_value_container);
        goTradeRecordView = headerView.findViewById(R.id.go_trade_record);

        assetsText = (TextView) headerView.findViewById(R.id.tv_sum_assets);
        wayValueText = (TextView) headerView.findViewById(R.id.tv_way_value);

        footerView = inflater.inflate(R.layout.footer_fund_asset_home, null);
        footerMoreButton = (Button) footerView.findViewById(R.id.btn_footer_more);

        yestIncomeText = (TextView) headerView.findViewById(R.id.tv_tab_value1);
        addIncomeText = (TextView) headerView.findViewById(R.id.tv_tab_value3);

        tipsLayout = headerView.findViewById(R.id.tipsLayout);
        tipsText = (TextView) headerView.findViewById(R.id.tv_tips);


        // Every listener here is this activity, so onClick tells the views apart by id.
        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);

        goBuyInView.setOnClickListener(this);
        goTradeRecordView.setOnClickListener(this);

        wayValueContainer.setOnClickListener(this);
        tipsLayout.setOnClickListener(this);

        footerMoreButton.setOnClickListener(this);
    }

    /**
     * positionMode 1 asks for getposandhisfund under request ID 307; otherwise it calls
     * requestEmptyListB and asks for gethotfundinfo under request ID 298. Both replies return
     * through updateViewData, matched by action name.
     */
    private void requestData() {
        if (positionMode == 1) {
            ArrayList<KeyValueData> list = new ArrayList<>();
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(307);
            requestContext.setId("getposandhisfund");
            requestContext.setKeyValueDatas(list);
            addRequestToRequestCache(requestContext);
        } else {
            FundPageNavigator.requestEmptyListB();
            ArrayList<KeyValueData> list = new ArrayList<>();
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(298);
            requestContext.setId("gethotfundinfo");
            requestContext.setKeyValueDatas(list);
            addRequestToRequestCache(requestContext);
        }
    }

    /**
     * 获取委托队列数
     */
    private int getDelegateCount() {
        // A null list counts as zero so the adapter's offsets still work before any data arrives.
        if (delegateList != null) {
            return delegateList.size();
        } else {
            return 0;
        }
    }

    /**
     * 获取清仓队列数
     */
    private int getClearCount() {
        // Same null-as-zero rule for the cleared list, which getCount adds to the total.
        if (clearStockList != null) {
            return clearStockList.size();
        } else {
            return 0;
        }
    }

    /**
     * Dispatches the header, title and footer clicks by view id; the request context is created on
     * every click, though only the buy-in branch uses it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        if (id == R.id.fund_titleBackBtn) {
            finish();
        } else if (id == R.id.fund_titleShareBtn) {
            // The title share button opens the risk test page, which is skipped when riskTestUrl
            // is still empty.
            openWebPage("风险测试", riskTestUrl);
        } else if (id == R.id.go_buy_in) {
            //买入
            requestContext.setType(1001);
            // Opens the fund search with type 1001 in the request context.
            moveNextActivity(FundSearchActivity.class, requestContext);
        } else if (id == R.id.go_trade_record) {
            //交易记录
            FundPageNavigator.openRealRecord(0);
        } else if (id == R.id.tipsLayout) {
            FundPageNavigator.openRealRecord(0);
        } else if (id == R.id.way_value_container) {
            // Shows the in-transit value stored by applyHomeResponse in a simple dialog, using the
            // blue operate colour.
            DialogHelper.showSimpleMessageColored(onPassage, "在途市值", R.color.fund_operate_blue);
        } else if (id == R.id.btn_footer_more) {
            FundPageNavigator.openSelectList();
        }
    }

    /**
     * Only builds views and list state; no data is requested here, since onResume calls
     * refreshData right after creation.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Dismisses the floating popup so it does not outlive the activity's window.
        super.onDestroy();
        if (floatHeader != null) {
            floatHeader.dismiss();
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_real_home);
    }

    /**
     * Routes a response first by request ID 343, then by the action name parsed from the payload;
     * any other payload counts as a failed page and rolls back pageIndex.
     */
    @Override
    public void updateViewData(int requestID, String data) {
        super.updateViewData(requestID, data);
        if (requestID == 343) {
            FundMoreSelectResponse fundMoreSelectResponse = GsonResponseParser.parseFundMoreSelectResponse(data);
            // An unparseable 343 reply hides the whole list and leaves the existing lists
            // unchanged.
            if (fundMoreSelectResponse == null) {
                pullRefreshList.setVisibility(View.GONE);
                return;
            }
            // Both fofsList and the middle segment's header text come from the response's
            // fofsDataSel; the getFofsDataSel result is used without a null check.
            fofsList = fundMoreSelectResponse.getFofsDataSel().getFofs();
            positionCount = fundMoreSelectResponse.getFofsDataSel().getTitle();

            // The footer and its button are shown only in positionMode 1, whether the lists are
            // empty or not; an empty result also stops further paging through setEnd.
            if (fofsList.size() + clearStockList.size() + delegateList.size() == 0) {
                if (positionMode == 1) {
                    footerMoreButton.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerMoreButton.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                }
                pullRefreshList.setVisibility(View.VISIBLE);
                setEnd();
            } else {
                if (positionMode == 1) {
                    footerMoreButton.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                } else {
                    footerMoreButton.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                }
                pullRefreshList.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else if ("gethotfundinfo".equals(FundActionCodes.parseAction(data))) {
            FundRealHomeResponse response = GsonResponseParser.parseFundRealHomeResponse(data);
            if (response == null) {
                return;
            }
            // A result of -1 replaces the list with the server's message in the no-found
            // container; 1 applies the data; any other code shows the message in a dialog.
            if (response.getResult() == -1) {
                noFoundText.setText(response.getMessage());
                noFoundContainer.setVisibility(View.VISIBLE);
                pullRefreshList.setVisibility(View.GONE);
            } else if (response.getResult() == 1) {
                // applyHomeResponse already refreshes the adapter in positionMode 1; the call here
                // covers the other mode, where only the header fields changed.
                applyHomeResponse(response);
                adapter.notifyDataSetChanged();
            } else {
                CustomDialog customDialog = new CustomDialog(this, 0, null, false, "", response.getMessage());
                customDialog.show();
            }
        } else if ("getposandhisfund".equals(FundActionCodes.parseAction(data))) {
            FundRealHomeResponse response = GsonResponseParser.parseFundRealHomeResponse(data);
            if (response == null) {
                return;
            }
            if (response.getResult() == -1) {
                noFoundText.setText(response.getMessage());
                noFoundContainer.setVisibility(View.VISIBLE);
                pullRefreshList.setVisibility(View.GONE);
            } else if (response.getResult() == 1) {
                applyHomeResponse(response);
                adapter.notifyDataSetChanged();
            } else {
                CustomDialog customDialog = new CustomDialog(this, 0, null, false, "", response.getMessage());
                customDialog.show();
            }
        } else if ("gethisfund".equals(FundActionCodes.parseAction(data))) {
            FundRealHomeResponse response = GsonResponseParser.parseFundRealHomeResponse(data);
            if (response == null) {
                return;
            }
            // A non-empty page 1 replaces clearStockList; a later page clears the subtitle of its
            // first entry and appends, and setStart re-enables loading in both cases.
            if (response.getClearStockList() != null && response.getClearStockList().size() > 0) {
                if (pageIndex == 1) {
                    pullRefreshList.setVisibility(View.VISIBLE);
                    clearStockList = response.getClearStockList();
                    setStart();
                } else {
                    setStart();
                    response.getClearStockList().get(0).setSubTitle("");
                    clearStockList.addAll(response.getClearStockList());
                }
            } else {
                // An empty page ends paging through setEnd; on page 1 it also clears the old
                // history so stale rows do not stay.
                if (pageIndex == 1) {
                    clearStockList.clear();
                }
                setEnd();
            }
            adapter.notifyDataSetChanged();
        } else {
            // An unrecognised reply undoes the page increment from pullUpRefresh; for example, if
            // page 3 fails, pageIndex drops back to 2 and the next pull-up asks for page 3 again.
            if (pageIndex > 1) {
                pageIndex--;
            }
        }
    }

    /**
     * Row taps are not handled here; rows react through the click listeners bound to their inner
     * views.
     */
    @Override
    protected void itemClick(int position) {
    }

    @Override
    protected void refreshData() {
        // Restarts history paging at page 1 before sending the mode's main request.
        pageIndex = 1;
        requestData();
    }

    @Override
    protected void pullUpRefresh() {
        // Only positionMode 1 pages through history; the other mode has no further pages, so
        // loading ends immediately.
        if (positionMode == 1) {
            pageIndex++;
            requestHistoryPage();
        } else {
            // 中断加载
            setEnd();
        }
    }

    @Override
    protected void pullDownRefresh() {
        // 刷新数据
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so a mode change takes effect, and refreshData then sends the
        // request that matches the new mode.
        positionMode = ((MyApplication) getApplication()).openAccountResponse.getIsPosition();
        // Both branches show the header and hide the title image, so the owner check does not
        // change what is shown.
        if (UserSessionManager.isCurrentUser(userId)) {
            headerContainer.setVisibility(View.VISIBLE);
            titleImg.setVisibility(View.GONE);
        } else {
            headerContainer.setVisibility(View.VISIBLE);
            titleImg.setVisibility(View.GONE);
        }
        refreshData();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Ends the polling loop; the thread exits after its current 50 ms sleep, and the next
        // touch on the list starts it again.
        isRunning = false;
    }
}
