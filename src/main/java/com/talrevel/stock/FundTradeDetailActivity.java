/*
 * Shows the detail of one fund trade record: its progress steps, operation tag, amount, optional
 * conversion target and a table of extra rows. onCreate binds the views, reads the page kind
 * (type) and mode (curPage) from the inherited initRequest, then calls refreshData, which queues
 * request 219 for type 3 or 229 otherwise. updateViewData parses that reply into detailResponse
 * and fillDetail paints the views from it. In curPage 1 the title-bar share button asks to cancel
 * the order and queues request 205; a reply with result 1 returns RESULT_OK and closes the page.
 * Tapping the title area opens the quoted fund or stock once a detail has loaded.
 */
package com.talrevel.stock;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.FundBaseResponse;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.FundTradeDetailResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.ListViewTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交明细
 */
public class FundTradeDetailActivity extends SystemBasicScrollActivity implements View.OnClickListener {

    /**
     * Progress stage from the reply; only 1, 2 and 3 change the step icons and colours, and any
     * other value leaves them as the layout drew them.
     */
    private int step;

    /**
     * Conversion kind from the reply: 0 hides the conversion row, while 1 and 2 both show it with
     * the same labels.
     */
    private int transformType;
    /**
     * Fixed in fillDetail to "转出" and used to build the "转出到：" and "转出份额" labels.
     */
    private String transformLabel;

    private View titleBackBtn;
    private View titleShareBtn;
    private TextView titleName;

    private TextView titleRight;
    private ImageView rightIcon;
    /**
     * Page kind from initRequest: 3 shows the table from the start, picks request 219 and has its
     * own amount rules; 1, 2 and any other value share the 229 path.
     */
    private int type;
    /**
     * Page mode from initRequest: 0 gives the share button no action, 1 makes it cancel the order,
     * 2 makes it close the page.
     */
    private int curPage;
    private TextView stockName;//名称
    private View titleContainer;
    private TextView tipsText;//简单操作：申购、买入，非常简单的简述为：这是操作
    private TextView moneyTitle;//钱数
    private TextView money;//钱数
    private View firstContainer;
    private ImageView firstIcon;
    private TextView firstUp;
    private TextView firstDown;
    private View secondContainer;
    private ImageView secondIcon;
    private TextView secondUp;
    private TextView secondDown;
    private View thirdContainer;
    private View thirdLineContainer;
    private ImageView thirdIcon;
    private TextView thirdUp;
    private TextView thirdDown;
    private View transformContainer;
    private TextView transformTitle;
    private TextView transformTitleNew;
    /**
     * Step rows from the reply, padded in fillDetail so that indexes 0 to 2 can be filled.
     */
    private List<FundTableData> stepList;
    private LinearLayout tableContainer;
    /**
     * Extra rows from the reply, drawn into tableContainer.
     */
    private List<FundTableData> tableList;
    private LinearLayout contentLayout;
    private LayoutInflater inflater;
    private String typeTextShow;

    private View lineFirstUp;
    private View lineFirstDown;
    private View lineSecondUp;
    private View lineSecondDown;

    /**
     * Needs the views bound by initView, and must run before refreshData, which reads the type set
     * here.
     */
    private void initData() {
        titleName.setText("交易记录");
        titleRight.setText("");
        rightIcon.setVisibility(View.GONE);
        titleShareBtn.setVisibility(View.VISIBLE);
        tableContainer.setVisibility(View.GONE);

        // Puts a reused scroll view back at the top before new content is shown.
        scrollView.scrollTo(0, 0);
        transformType = 0;

        // For example type 3 with curPage 1 shows the table and the "撤单" title text.
        curPage = initRequest.getCurPage();
        type = initRequest.getType();
        if (type == 1) {
            tableContainer.setVisibility(View.GONE);
        } else if (type == 2) {
            tableContainer.setVisibility(View.GONE);
        } else if (type == 3) {
            tableContainer.setVisibility(View.VISIBLE);
        }

        if (curPage == 0) {
            titleRight.setVisibility(View.GONE);
        } else if (curPage == 1) {
            titleRight.setVisibility(View.VISIBLE);
            titleRight.setText("撤单");
        } else if (curPage == 2) {
            titleRight.setVisibility(View.VISIBLE);
            titleRight.setText("完成");
        }
    }

    /**
     * Binds every view used elsewhere; most ids resolve only after the inflated content is
     * attached to the scroll view, so the inflate and addView must stay ahead of those lookups.
     */
    private void initView() {
        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleName = (TextView) findViewById(R.id.tv_titleName);

        titleRight = (TextView) findViewById(R.id.tv_titleRight);
        rightIcon = (ImageView) findViewById(R.id.iv_right);

        inflater = LayoutInflater.from(this);
        // Inflated without a parent and added by hand, so the scroll view owns the detail content.
        contentLayout = (LinearLayout) inflater.inflate(R.layout.fund_trade_detail_content, null);
        scrollView.addView(contentLayout);

        titleContainer = findViewById(R.id.title_container);
        transformContainer = findViewById(R.id.transformContainer);
        transformTitle = (TextView) findViewById(R.id.tv_title_new_title);
        transformTitleNew = (TextView) findViewById(R.id.tv_title_new);

        stockName = (TextView) findViewById(R.id.tv_title);
        tipsText = (TextView) findViewById(R.id.tv_title_tips);
        moneyTitle = (TextView) findViewById(R.id.tv_money_title);
        money = (TextView) findViewById(R.id.tv_money);
        firstContainer = findViewById(R.id.first_container);

        firstIcon = (ImageView) findViewById(R.id.iv_first);
        firstUp = (TextView) findViewById(R.id.tv_first_up);
        firstDown = (TextView) findViewById(R.id.tv_first_down);

        secondContainer = findViewById(R.id.second_container);
        secondIcon = (ImageView) findViewById(R.id.iv_second);
        secondUp = (TextView) findViewById(R.id.tv_second_up);
        secondDown = (TextView) findViewById(R.id.tv_second_down);

        thirdContainer = findViewById(R.id.third_container);
        thirdLineContainer = findViewById(R.id.third_line_container);
        thirdIcon = (ImageView) findViewById(R.id.iv_third);
        thirdUp = (TextView) findViewById(R.id.tv_third_up);
        thirdDown = (TextView) findViewById(R.id.tv_third_down);

        lineFirstUp= findViewById(R.id.line_first_up);
        lineFirstDown= findViewById(R.id.line_first_down);
        lineSecondUp= findViewById(R.id.line_second_up);
        lineSecondDown= findViewById(R.id.line_second_down);

        tableContainer = (LinearLayout) findViewById(R.id.table_container);

        // All six clickable views send their taps to onClick, which tells them apart by view id.
        firstContainer.setOnClickListener(this);
        secondContainer.setOnClickListener(this);
        thirdContainer.setOnClickListener(this);

        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        titleContainer.setOnClickListener(this);
    }

    /**
     * Does nothing until a reply has been parsed. It runs again on each refresh and sets every
     * visibility, colour and text from the latest reply, so no values are carried over from an
     * earlier one.
     */
    private void fillDetail() {
        if (detailResponse == null) {
            return;
        }
        step = detailResponse.getStep();
        transformType = detailResponse.getTransformType();
        transformLabel = "转出";
        typeTextShow = detailResponse.getTypeTextShow();

        // Step 1 highlights only the first icon and its top line; step 2 also highlights the
        // second icon and three of the four lines; step 3 highlights all of them.
        if (step == 1) {
            firstIcon.setImageResource(R.drawable.icon_fund_first_y);
            secondIcon.setImageResource(R.drawable.icon_fund_second_n);
            thirdIcon.setImageResource(R.drawable.icon_fund_third_n);
            lineFirstUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineFirstDown.setBackgroundColor(getResColor(R.color.color_gray_text));
            lineSecondUp.setBackgroundColor(getResColor(R.color.color_gray_text));
            lineSecondDown.setBackgroundColor(getResColor(R.color.color_gray_text));

            firstUp.setTextColor(getResColor(R.color.color_fund_quote_txt));
            firstDown.setTextColor(getResColor(R.color.color_fund_quote_txt));
            secondUp.setTextColor(getResColor(R.color.color_first_text));
            secondDown.setTextColor(getResColor(R.color.color_second_text));
            thirdUp.setTextColor(getResColor(R.color.color_first_text));
            thirdDown.setTextColor(getResColor(R.color.color_second_text));
        } else if (step == 2) {
            firstIcon.setImageResource(R.drawable.icon_fund_first_y);
            secondIcon.setImageResource(R.drawable.icon_fund_second_y);
            thirdIcon.setImageResource(R.drawable.icon_fund_third_n);
            lineFirstUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineFirstDown.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineSecondUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineSecondDown.setBackgroundColor(getResColor(R.color.color_second_text));

            firstUp.setTextColor(getResColor(R.color.color_fund_quote_txt));
            firstDown.setTextColor(getResColor(R.color.color_fund_quote_txt));
            secondUp.setTextColor(getResColor(R.color.color_fund_quote_txt));
            secondDown.setTextColor(getResColor(R.color.color_fund_quote_txt));
            thirdUp.setTextColor(getResColor(R.color.color_first_text));
            thirdDown.setTextColor(getResColor(R.color.color_second_text));
        } else if (step == 3) {
            firstIcon.setImageResource(R.drawable.icon_fund_first_y);
            secondIcon.setImageResource(R.drawable.icon_fund_second_y);
            thirdIcon.setImageResource(R.drawable.icon_fund_third_y);
            lineFirstUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineFirstDown.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineSecondUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineSecondDown.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));

            firstUp.setTextColor(getResColor(R.color.color_fund_quote_txt));
            firstDown.setTextColor(getResColor(R.color.color_fund_quote_txt));
            secondUp.setTextColor(getResColor(R.color.color_fund_quote_txt));
            secondDown.setTextColor(getResColor(R.color.color_fund_quote_txt));
            thirdUp.setTextColor(getResColor(R.color.color_fund_quote_txt));
            thirdDown.setTextColor(getResColor(R.color.color_fund_quote_txt));
        }

        //卖出展示第三项
        if ("卖出".equals(typeTextShow)) {
            // Keyed on typeTextShow, while the tag colour and amount below are keyed on typeText.
            thirdContainer.setVisibility(View.VISIBLE);
            thirdLineContainer.setVisibility(View.VISIBLE);

        } else {
            // For a non-sell record in step 2 the table is also shown, even when the page type
            // alone would have hidden it.
            thirdContainer.setVisibility(View.GONE);
            thirdLineContainer.setVisibility(View.INVISIBLE);
            if (step == 2) {
                tableContainer.setVisibility(View.VISIBLE);
            }
        }
        // Appends four empty entries to the list that came with the reply, so the calls to get(0),
        // get(1) and get(2) below have entries to use even when the list is empty.
        stepList = detailResponse.getStepList();
        for (int i = 0; i <= 3; i++) {
            stepList.add(new FundTableData());
        }

        tableList = detailResponse.getTableList();

        // For example transformType 1 shows "转出到：" followed by the new fund name, and "转出份额" above
        // the amount.
        if (transformType == 0) {
            stockName.setText(detailResponse.getStockName());
            transformContainer.setVisibility(View.GONE);
            moneyTitle.setVisibility(View.GONE);

            firstUp.setText("申请已受理");
        } else if (transformType == 1) {
            stockName.setText(detailResponse.getStockName());
            transformTitle.setText(transformLabel + "到：");
            transformTitleNew.setText(detailResponse.getNewFundName());
            transformContainer.setVisibility(View.VISIBLE);
            moneyTitle.setText(transformLabel + "份额");
            moneyTitle.setVisibility(View.VISIBLE);

            firstUp.setText("申请已受理");
        } else if (transformType == 2) {

            stockName.setText(detailResponse.getStockName());
            transformTitle.setText(transformLabel + "到：");
            transformTitleNew.setText(detailResponse.getNewFundName());
            transformContainer.setVisibility(View.VISIBLE);
            moneyTitle.setText(transformLabel + "份额");
            moneyTitle.setVisibility(View.VISIBLE);
            firstUp.setText("申请已受理");
        }
        // The tag shows typeTextShow, but its colour is picked from typeText.
        tipsText.setVisibility(View.VISIBLE);
        tipsText.setText(detailResponse.getTypeTextShow());

        // Subscription, dividend and any unmatched operation use the red colour; redemption uses
        // the blue one; every conversion variant uses the yellow one.
        if ("申购".equals(detailResponse.getTypeText()) || "认购".equals(detailResponse.getTypeText())) {
            tipsText.setBackgroundColor(getResColor(R.color.color_fund_f23030));
        } else if ("赎回".equals(detailResponse.getTypeText())) {
            tipsText.setBackgroundColor(getResColor(R.color.color_fund_5c8ae6));
        } else if ("超级转换".equals(detailResponse.getTypeText()) || "超级转出".equals(detailResponse.getTypeText()) || "超级转入".equals(detailResponse.getTypeText())) {
            tipsText.setBackgroundColor(getResColor(R.color.fund_operate_yellow));
        } else if ("转换".equals(detailResponse.getTypeText()) || "转出".equals(detailResponse.getTypeText()) || "转入".equals(detailResponse.getTypeText())) {
            tipsText.setBackgroundColor(getResColor(R.color.fund_operate_yellow));
        } else if ("分红".equals(detailResponse.getTypeText())) {
            tipsText.setBackgroundColor(getResColor(R.color.color_fund_f23030));
        } else {
            tipsText.setBackgroundColor(getResColor(R.color.color_fund_f23030));
        }
        //根据页面的类别区别显示页面
        if (type == 3) {
            // For type 3 the amount field depends on the operation: "认购" and unmatched kinds use
            // totalPrice, "申购" and "赎回" use delegateTotalPrice, and conversions use convertAmount.
            if ("认购".equals(detailResponse.getTypeText())) {
                money.setText(detailResponse.getTotalPrice());
            } else if ("申购".equals(detailResponse.getTypeText())) {

                money.setText(detailResponse.getDelegateTotalPrice());
            } else if ("赎回".equals(detailResponse.getTypeText())) {
                money.setText(detailResponse.getDelegateTotalPrice());
            } else if ("超级转换".equals(detailResponse.getTypeText()) || "超级转出".equals(detailResponse.getTypeText()) || "超级转入".equals(detailResponse.getTypeText())) {
                money.setText(detailResponse.getConvertAmount());
            } else if ("转换".equals(detailResponse.getTypeText()) || "转出".equals(detailResponse.getTypeText()) || "转入".equals(detailResponse.getTypeText())) {
                money.setText(detailResponse.getConvertAmount());
            } else {
                money.setText(detailResponse.getTotalPrice());
            }
        } else {
            // On other page kinds "申购" and "认购" both use totalPrice, while redemption and
            // conversions use delegateTotalPrice. So a "申购" record shows delegateTotalPrice on
            // type 3 but totalPrice here.
            if ("申购".equals(detailResponse.getTypeText()) || "认购".equals(detailResponse.getTypeText())) {
                money.setText(detailResponse.getTotalPrice());
            } else if ("赎回".equals(detailResponse.getTypeText())) {
                money.setText(detailResponse.getDelegateTotalPrice());
            } else if ("超级转换".equals(detailResponse.getTypeText()) || "超级转出".equals(detailResponse.getTypeText()) || "超级转入".equals(detailResponse.getTypeText())) {
                money.setText(detailResponse.getDelegateTotalPrice());
            } else if ("转换".equals(detailResponse.getTypeText()) || "转出".equals(detailResponse.getTypeText()) || "转入".equals(detailResponse.getTypeText())) {
                money.setText(detailResponse.getDelegateTotalPrice());
            } else {
                money.setText(detailResponse.getTotalPrice());
            }
        }

        // The step texts and times come straight from the reply and replace any text set earlier
        // in this method.
        firstUp.setText(detailResponse.getStep001Text());
        firstDown.setText(detailResponse.getStep001Time());
        secondUp.setText(detailResponse.getStep002Text());
        secondDown.setText(detailResponse.getStep002Time());
        thirdUp.setText(detailResponse.getStep003Text());
        thirdDown.setText(detailResponse.getStep003Time());

        // Writes the three step labels and times into the padded entries at indexes 0 to 2.
        stepList.get(0).setKey(detailResponse.getStep001Text());
        stepList.get(1).setKey(detailResponse.getStep002Text());
        stepList.get(2).setKey(detailResponse.getStep003Text());
        stepList.get(0).setValue(detailResponse.getStep001Time());
        stepList.get(1).setValue(detailResponse.getStep002Time());
        stepList.get(2).setValue(detailResponse.getStep003Time());

        // Redraws the table from the reply rows with the row layout given here.
        ListViewTools.setTradeData(this, tableContainer, R.layout.item_fund_trade_detail_table, tableList, 51, 0, null);

    }

    /**
     * Tells taps apart by view id; ids with no case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                // curPage 0 gives the share button no action.
                if (curPage == 0) {
                } else if (curPage == 1) {

                    // The cancel request is queued only after the user confirms; its reply is
                    // handled in case 205 of updateViewData.
                    DialogHelper.showConfirmMessage("是否确认撤销此委托?", true, new DialogHelper.DialogActionListener() {

                        @Override
                        public void onDialogClick() {
                            // The toast shows at once, before the server has answered.
                            ToastTool.showToast("撤单");
                            List<KeyValueData> list = new ArrayList();

                            list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
                            list.add(new KeyValueData("id", initRequest.getId()));
                            list.add(new KeyValueData("fid", FundPageNavigator.virtualFid));

                            ActivityRequestContext requestContext = new ActivityRequestContext();
                            requestContext.setRequestID(205);
                            requestContext.setKeyValueDatas(list);
                            // The token falls back to a device value when no user token is
                            // available, as the name of the call says.
                            addRequestToRequestCache(requestContext);

                        }

                        public void onDialogShow(AlertDialog dlg) {

                        }
                    });
                } else if (curPage == 2) {
                    // Mode 2 just closes the page, with no result set.
                    finish();
                }
                break;
            case R.id.title_container:
                // Tapping the title before any detail has loaded does nothing.
                if (detailResponse == null) {
                    break;
                }
                //fundOperateIndex
                if (!CommonUtils.isEmpty(initRequest.getFundOperateIndex())) {
                    // A "virtual" operation index opens the quote with "virtual" as the extra
                    // argument and returns at once, so the plain open below is skipped.
                    if ("virtual".equals(initRequest.getFundOperateIndex())) {
                        RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketId(detailResponse.getMarket()), detailResponse.getInnerCode(), detailResponse.getStockCode(),
                                detailResponse.getStockName(), detailResponse.getMarket(), "virtual");
                        return;
                    }
                }
                RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(detailResponse.getMarket()), detailResponse.getInnerCode(), detailResponse.getStockCode(),
                        detailResponse.getStockName(), detailResponse.getMarket());

                break;
            default:
                break;
        }
    }

    /**
     * Latest parsed detail; it stays null until the first good reply, and a failed parse keeps the
     * previous one.
     */
    FundTradeDetailResponse detailResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound, then page kind and mode are read, then the first request
        // goes out.
        super.onCreate(savedInstanceState);
        initView();
        initData();

        refreshData();
    }

    @Override
    protected void onResume() {
        // Does not reload; data is fetched only on create and on pull-down refresh.
        super.onResume();
    }

    @Override
    protected void pullDownRefresh() {
        // Pull-down refresh sends the same request as the first load.
        refreshData();
    }

    @Override
    protected void refreshData() {
        // Both branches send the same id and fid; only the request number differs, 219 for type 3
        // and 229 for the rest.
        if (type == 3) {
            List<KeyValueData> list = new ArrayList();
            list.add(new KeyValueData("id", initRequest.getId()));
            list.add(new KeyValueData("fid", FundPageNavigator.virtualFid));

            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(219);
            requestContext.setKeyValueDatas(list);
            addRequestToRequestCache(requestContext);
        } else {
            List<KeyValueData> list = new ArrayList();
            list.add(new KeyValueData("id", initRequest.getId()));
            list.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(229);
            requestContext.setKeyValueDatas(list);
            addRequestToRequestCache(requestContext);
        }

    }

    @Override
    protected void setLayout() {
        // The shared portfolio layout supplies the title bar and scroll view; the detail content
        // is added to it in initView.
        setContentView(R.layout.fund_portfolio);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        // Only request numbers 219, 229 and 205 are handled here; the rest are passed to the base
        // class and nothing more.
        super.updateViewData(requestID, resultStr);
        FundBaseResponse baseResponse;
        switch (requestID) {
            case 219:
            case 229: {
                // The loading and refresh indicators stop before parsing, so they also stop when
                // the reply cannot be parsed.
                setEnd();
                refreshComplete();

                // An unparseable reply returns early and leaves the page showing the previous
                // detail, if any.
                FundTradeDetailResponse response = GsonResponseParser.parseFundTradeDetailResponse(resultStr);
                if (response == null) {
                    return;
                }
                // Stored before fillDetail runs, since fillDetail and the title click both read
                // this field.
                detailResponse = response;
                fillDetail();

            }

            break;
            case 205: {
                // An unparseable cancel reply is ignored with no message.
                baseResponse = GsonResponseParser.parseFundDelegateCancelResponse(resultStr);
                if (baseResponse == null) {
                    return;
                }
                // Only result 1 counts as success; any other result leaves the page open without
                // showing the server message.
                if (baseResponse.getResult() == 1) {

                    ToastTool.showToast(baseResponse.getMessage());

                    // RESULT_OK tells the calling page that the order was cancelled, so it can
                    // refresh its list.
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            }
            break;
            default:
                break;
        }
    }
}
