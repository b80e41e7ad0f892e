/*
 * Shows the holdings of a fund group, takes a purchase amount and submits the purchase. On each
 * resume, requestData sends request 326 with action "getgroupinfo". The reply fills the position
 * list, the default payment channel and the minimum amount, and reveals the amount footer under
 * the list. Typing a valid amount and confirming the payment password both call requestGroupBuy
 * ("groupbuy"). updateViewData tells the two replies apart by whether groupBuyKey is set: a
 * keyless reply is read as a position list, a keyed one as the purchase outcome. A successful
 * purchase opens FundFollowOrderActivity with the group id and amount and closes this screen.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundBankInfoData;
import com.talrevel.stock.data.entity.FundFollowResponse;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CustomDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟买子页、确认、支付
 */
public class FundFollowBuyActivity extends SystemBasicListActivity implements View.OnClickListener {
    private View titleBackButton;
    private View titleShareButton;
    private TextView titleNameView;
    private FundFollowBuyAdapter positionAdapter;
    private List<FundRealCompoundData> positionList;
    private LayoutInflater layoutInflater;
    private View footerView;
    private EditText moneyInput;
    private TextView clearMoneyView;
    private Button buyButton;
    /**
     * Minimum purchase amount as text, set only by showBankInfo from the "getgroupinfo" reply,
     * defaulting to "2"; validateAmount parses it as a double.
     */
    private String minBuyAmount;
    private TextView feeTipsView;
    private TextView errTipsView;
    /**
     * Group id taken from the launching request; every request from this screen sends it as its
     * first "item" value.
     */
    private String groupId;
    private View noFoundContainer;
    private TextView noFoundText;
    private View selectBankLayout;
    private TextView bankNameView;
    private TextView bankTailView;
    private ImageView bankLogoView;
    /**
     * "1" when the current payment channel carries a transaction account id (bank card), "0" for
     * paying from the available balance; starts at "0".
     */
    private String transAccountFlag;
    /**
     * Key delivered by the payment password dialog through payHandler; while it is empty,
     * "groupbuy" replies are treated as position data rather than a purchase result.
     */
    private String groupBuyKey;
    /**
     * singleLimit and dailyLimit come from a bank card picked in onActivityResult, and
     * availableAmount comes from a balance choice there; each is stored as the raw text the server
     * sent.
     */
    private String singleLimit;
    private String dailyLimit;
    private String availableAmount;
    private String bankCode;

    /**
     * Keeps the clear button and buy button state in step with the amount text, and sends a
     * keyless "groupbuy" request once the amount passes validation.
     */
    TextWatcher moneyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only reacts to edits made while the field has focus, so setText calls made while it
            // lacks focus do not trigger validation or requests.
            if (moneyInput.hasFocus()) {
                if (CommonUtils.isEmpty(s.toString())) {
                    clearMoneyView.setVisibility(View.GONE);
                } else {
                    clearMoneyView.setVisibility(View.VISIBLE);
                }
                // Runs on every focused edit, so each keystroke that leaves the amount empty or
                // below the minimum shows a toast and greys the buy button.
                if (validateAmount(moneyInput)) {
                    buyButton.setBackgroundResource(R.drawable.shape_fund_buy);
                    // groupBuyKey is normally still empty here, so the reply comes back through
                    // the position-list branch of updateViewData.
                    requestGroupBuy();
                } else {
                    buyButton.setBackgroundResource(R.drawable.shape_button_gray_n);
                }
            }
        }
    };


    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_follow_buy);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes into the views and adds the
        // footer that initView finds and inflates.
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads group info on every resume, including the first one after onCreate and each
        // return from the payment channel or password screens.
        refreshData();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        titleBackButton = findViewById(R.id.fund_titleBackBtn);
        titleShareButton = findViewById(R.id.fund_titleShareBtn);
        titleNameView = findViewById(R.id.tv_titleName);

        layoutInflater = LayoutInflater.from(this);
        // The footer holds the amount field, clear button, buy button and tip texts, so those are
        // looked up in footerView rather than in the activity layout.
        footerView = layoutInflater.inflate(R.layout.footer_fund_follow_buy, null);

        moneyInput = footerView.findViewById(R.id.et_footer_money);
        clearMoneyView = footerView.findViewById(R.id.clear_footer_money);
        buyButton = footerView.findViewById(R.id.btn_footer_buy);
        feeTipsView = footerView.findViewById(R.id.tv_fee_tips);
        errTipsView = footerView.findViewById(R.id.tv_err_title);

        noFoundContainer = findViewById(R.id.no_found_container);
        noFoundText = findViewById(R.id.tv_no_found);

        selectBankLayout = findViewById(R.id.selectBankLayout);
        bankLogoView = findViewById(R.id.bankImg);
        bankNameView = findViewById(R.id.bankName);
        bankTailView = findViewById(R.id.bankTailNo);

        moneyInput.addTextChangedListener(moneyWatcher);
        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);
        clearMoneyView.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        selectBankLayout.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        titleNameView.setText("买入");
        titleShareButton.setVisibility(View.GONE);
        noFoundText.setText("暂时没有数据记录");

        // Starts on the balance channel until a reply or a picked channel says a bank card is in
        // use.
        transAccountFlag = "0";
        groupId = initRequest.getId();
        positionList = new ArrayList<>();

        // Adding the footer before setAdapter keeps it working on older Android versions, which
        // reject footers added after an adapter is set; it stays hidden until data arrives.
        addHiddenFooter();

        positionAdapter = new FundFollowBuyAdapter();
        pullRefreshList.setPullRefreshEnabled(true);
        listView.setAdapter(positionAdapter);
    }

    /**
     * 动态添加隐藏的footer
     */
    private void addHiddenFooter() {
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
    }

    /**
     * 验证金额
     */
    private boolean validateAmount(EditText editText) {
        // Only the footer amount field is checked; any other EditText passes with true.
        if (editText.getId() == R.id.et_footer_money) {
            if (CommonUtils.isEmpty(editText.getText().toString())) {
                ToastTool.showToast("购买金额为空");
                return false;
            }
            // Compares numerically, for example input "1.5" against minimum "2" fails and toasts
            // "默认最低购买2元", while "2" passes.
            if(Double.parseDouble(editText.getText().toString()) < Double.parseDouble(minBuyAmount)) {
                ToastTool.showToast("默认最低购买" + minBuyAmount + "元");
                return false;
            }else {
                return true;
            }
        }
        return true;
    }

    /**
     * Receives results from the payment password dialog started by the buy button: what 2 carries
     * the purchase key and what 4 asks for the reset-password screen; other codes are ignored.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    // The key must be stored before requestGroupBuy runs, because both the request
                    // and the reply handling read groupBuyKey.
                    groupBuyKey = (String) msg.obj;
                    requestGroupBuy();
                    break;
                }
                case 4: {
                    moveNextActivity(ForgetTradePwdActivity.class, null);
                    break;
                }
            }
        }
    };

    /**
     * 选择付款方式后的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1003 is handled; a picked entry without a bank
        // name leaves the current channel unchanged.
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            FundBankInfoData bankInfo = (FundBankInfoData) data.getSerializableExtra("result");
            if (!CommonUtils.isEmpty(bankInfo.getBankname())) {
                // A non-empty transaction account id marks a bank card; otherwise the entry is the
                // available balance, whose amount arrives in the one-time limit field.
                if (!CommonUtils.isEmpty(bankInfo.getTransaccountid())) {
                    // 银行卡支付
                    singleLimit = bankInfo.getOnelimit();
                    dailyLimit = bankInfo.getDaylimit();
                    transAccountFlag = "1";
                    showErrTips(null);
                    errTipsView.setVisibility(View.GONE);
                    bankNameView.setText(bankInfo.getBankname() + "（" + bankInfo.getCardno() + "）");
                    bankTailView.setText("单笔限额 " + StockDisplayUtils.formatYuan(bankInfo.getOnelimit()) + ", 单日限额 " + StockDisplayUtils.formatYuan(bankInfo.getDaylimit()));
                    CommonUtils.loadImage(bankInfo.getBanklogo(), bankLogoView, R.drawable.bbs_img_default_rect);
                } else {
                    // 可用金额支付
                    availableAmount = bankInfo.getOnelimit();
                    transAccountFlag = "0";
                    showErrTips(null);
                    errTipsView.setVisibility(View.GONE);
                    bankNameView.setText(bankInfo.getBankname());
                    bankTailView.setText("可用金额 " + bankInfo.getOnelimit());
                    CommonUtils.loadImage(bankInfo.getBanklogo(), bankLogoView, R.drawable.bbs_img_default_rect);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.clear_footer_money:
                clearMoneyView.setVisibility(View.GONE);
                moneyInput.setText("");
                break;
            case R.id.btn_footer_buy:
                if (validateAmount(moneyInput)) {
                    // The purchase is sent only after the password dialog reports back through
                    // payHandler, not directly from this click.
                    FundPageNavigator.showPayPwdDialog(payHandler);
                }
                break;
            case R.id.selectBankLayout:
                // The chosen channel comes back through onActivityResult.
                FundPageNavigator.openPayChannel("选择付款方式", 1);
                break;
            default:
                break;
        }
    }


    @Override
    protected void itemClick(int position) {
    }

    /**
     * 发送请求请求组合里的持仓
     */
    @Override
    protected void refreshData() {
        requestData();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
    }

    /**
     * 购买请求
     */
    private void requestGroupBuy() {
        // The server reads these values by position, all under the same key: group id, amount
        // text, purchase key (possibly empty), then the constant "1".
        List<KeyValueData> keyValue = new ArrayList<>();
        keyValue.add(new KeyValueData("item", groupId));
        keyValue.add(new KeyValueData("item", moneyInput.getText().toString()));
        keyValue.add(new KeyValueData("item", groupBuyKey));
        keyValue.add(new KeyValueData("item", "1"));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        // Shares request id 326 with the group info request; the id string "groupbuy" selects the
        // action, and the reply is routed by the action parsed from it.
        requestContext.setRequestID(326);
        requestContext.setId("groupbuy");
        requestContext.setKeyValueDatas(keyValue);
        addRequestToRequestCache(requestContext);
    }

    /**
     * 更新界面
     */
    @Override
    protected void updateViewData(final int tag, final String result) {
        // Replies are dispatched on the action name parsed from the response body, not on tag, and
        // replies that fail to parse are ignored.
        if ("groupbuy".equals(FundActionCodes.parseAction(result))) {
            FundFollowResponse fundFollowResponse = GsonResponseParser.parseFundFollowResponse(result);
            if (fundFollowResponse == null) {
                return;
            }
            // Without a purchase key this reply comes from the amount watcher and only refreshes
            // the position list.
            if (CommonUtils.isEmpty(groupBuyKey)) {
                if (fundFollowResponse.getList() != null && fundFollowResponse.getList().size() > 0) {
                    // 持仓数据
                    showPositionList(fundFollowResponse);
                } else {
                    // 数据为空
                    positionList.clear();
                    pullRefreshList.setVisibility(View.GONE);
                    noFoundContainer.setVisibility(View.VISIBLE);
                    setEnd();
                }
                positionAdapter.notifyDataSetChanged();
            } else {
                // A result of 1 means the purchase went through; any other value shows the server
                // message in a dialog and keeps the user here.
                if (fundFollowResponse.getResult() == 1) {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setId(groupId);
                    requestContext.setMoneyValue(moneyInput.getText().toString());
                    moveNextActivity(FundFollowOrderActivity.class, requestContext);
                    // Finishing removes this screen, so going back from the order screen does not
                    // return to the filled-in purchase form.
                    finish();
                } else {
                    new CustomDialog(this, 0, null, false, "", fundFollowResponse.getMessage()).show();
                }
            }
        }else if ("getgroupinfo".equals(FundActionCodes.parseAction(result))) {
            FundFollowResponse fundFollowResponse = GsonResponseParser.parseFundFollowResponse(result);
            if (fundFollowResponse == null) {
                return;
            }
            // An empty list hides the list, including the footer with the amount field, and shows
            // the empty-state view instead, even if bank data was sent.
            if (fundFollowResponse.getList() != null && fundFollowResponse.getList().size() > 0) {
                // 持仓数据
                showBankInfo(fundFollowResponse);
            } else {
                // 数据为空
                positionList.clear();
                pullRefreshList.setVisibility(View.GONE);
                noFoundContainer.setVisibility(View.VISIBLE);
                setEnd();
            }
            positionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示持仓界面
     */
    private void showPositionList(FundFollowResponse fundFollowResponse) {
        pullRefreshList.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        moneyInput.requestFocus();
        noFoundContainer.setVisibility(View.GONE);
        // Swaps in the reply's list; the caller then calls notifyDataSetChanged so the adapter
        // shows it.
        positionList = fundFollowResponse.getList();
    }

    /**
     * 显示银行卡信息
     */
    private void showBankInfo(FundFollowResponse fundFollowResponse) {
        pullRefreshList.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        moneyInput.requestFocus();
        noFoundContainer.setVisibility(View.GONE);

        // Only the first bank entry is used; a missing or empty bank list falls back to the
        // balance flag and keeps the previous bank texts.
        boolean hasBankData = fundFollowResponse.getBankData() !=null && !fundFollowResponse.getBankData().isEmpty() && fundFollowResponse.getBankData().get(0) !=null;
        if(hasBankData && !CommonUtils.isEmpty(fundFollowResponse.getBankData().get(0).getTransaccountid())){
            transAccountFlag = "1";
        }else {
            transAccountFlag = "0";
        }

        if (hasBankData) {
            bankNameView.setText(fundFollowResponse.getBankData().get(0).getBankname() + "（" + fundFollowResponse.getBankData().get(0).getCardno() + "）");
            bankTailView.setText("单笔限额 " + StockDisplayUtils.formatYuan(fundFollowResponse.getBankData().get(0).getOnelimit()) + ", 单日限额 " + StockDisplayUtils.formatYuan(fundFollowResponse.getBankData().get(0).getDaylimit()));
            CommonUtils.loadImage(fundFollowResponse.getBankData().get(0).getBanklogo(), bankLogoView, R.drawable.bbs_img_default_rect);
        }

        positionList = fundFollowResponse.getList();
        // An empty minbpx falls back to "2", so the hint reads "默认最低购买2元".
        minBuyAmount =CommonUtils.isEmpty(fundFollowResponse.getMinbpx())?"2":fundFollowResponse.getMinbpx();
        moneyInput.setHint("默认最低购买" + minBuyAmount + "元");
        positionAdapter.notifyDataSetChanged();

        setEnd();
    }
    /**
     * 发送请求请求组合里的持仓
     */
    private void requestData() {
        // Sends only the group id; the "getgroupinfo" reply supplies the positions, the bank data
        // and the minimum amount.
        List<KeyValueData> keyValue = new ArrayList<>();
        keyValue.add(new KeyValueData("item", groupId));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(326);
        requestContext.setId("getgroupinfo");
        requestContext.setKeyValueDatas(keyValue);
        addRequestToRequestCache(requestContext);
    }
    /**
     * 设置警告文字
     */
    public void showErrTips(String title) {
        // A null or empty title hides the warning line; any other text shows it.
        if (CommonUtils.isEmpty(title)) {
            errTipsView.setVisibility(View.GONE);
        } else {
            errTipsView.setVisibility(View.VISIBLE);
            errTipsView.setText(title);
        }
    }

    class FundFollowBuyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 0 while the list is null, so the adapter can be attached before any data
            // arrives.
            return positionList == null ? 0 : positionList.size();
        }

        @Override
        public Object getItem(int position) {
            return positionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FundFollowBuyItemHolder holder = null;
            if (null == convertView) {
                holder = new FundFollowBuyItemHolder();
                convertView = layoutInflater.inflate(R.layout.item_fund_follow_buy, null);

                holder.dataContainer = convertView.findViewById(R.id.data_container);
                holder.anchorBlank = convertView.findViewById(R.id.anchor_blank);

                holder.numTextLayout = convertView.findViewById(R.id.numTextLayout);
                holder.positionTitleNum = convertView.findViewById(R.id.positionTitleNum);
                holder.positionTitleNumTips = convertView.findViewById(R.id.positionTitleNumTips);
                holder.positionTitleNumTags = convertView.findViewById(R.id.positionTitleNumTags);
                holder.titleText = convertView.findViewById(R.id.tv_title);
                holder.leftText1 = convertView.findViewById(R.id.tv_left1);
                holder.leftText2 = convertView.findViewById(R.id.tv_left2);
                holder.noFoundText = convertView.findViewById(R.id.tv_no_found);
                convertView.setTag(holder);
            } else {
                holder = (FundFollowBuyItemHolder) convertView.getTag();
            }

            // Codes of 9 or more characters get the smaller 15 size, for example "600000" (6
            // characters) is shown at 17.
            if (positionList.get(position).getStockcode().length() >= 9) {
                holder.titleText.setTextSize(15);
            } else {
                holder.titleText.setTextSize(17);
            }
            holder.titleText.setText(positionList.get(position).getStockname());
            holder.leftText1.setText(positionList.get(position).getStockcode());
            holder.leftText2.setText(positionList.get(position).getPosvalue() + "元");
            // Reads the row's entry at click time by position, then opens its quote page with the
            // market id derived from the market field.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RequestManager2.openFundOrStockWithParent(
                            MarketTypeUtil.getMarketId(positionList
                                    .get(position).getMarket()),
                            positionList.get(position).getInnerCode(),
                            positionList.get(position).getStockcode(),
                            positionList.get(position).getStockname(),
                            positionList.get(position).getMarket(), "real");

                }
            });
            return convertView;
        }
    }

    /**
     * Caches the row's views so recycled rows skip findViewById; only the title and the two left
     * texts are filled in by getView.
     */
    class FundFollowBuyItemHolder {
        View dataContainer;
        View anchorBlank;

        View numTextLayout;
        TextView positionTitleNum;
        View positionTitleNumTips;
        TextView positionTitleNumTags;

        TextView titleText;
        TextView leftText1;
        TextView leftText2;
        TextView noFoundText;
    }
}
