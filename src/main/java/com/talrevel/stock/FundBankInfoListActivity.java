/*
 * Lists banks with their per-transaction and daily limits, and in type 1 mode returns the tapped
 * bank to the calling screen. refreshData resets page to 1 and queues request 294 with id
 * "validbanklist". updateViewData accepts a response only when its parsed action code matches that
 * id. switchList then replaces or appends to bankList depending on page, and showBankList reveals
 * the footer and notifies the adapter. type, page and bankList are shared between this request
 * flow and the adapter's row clicks.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundBankInfoData;
import com.talrevel.stock.data.entity.FundBankInfoResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FundBankInfoListActivity extends SystemBasicListActivity implements View.OnClickListener {

    private View backButton;
    private View shareButton;
    private TextView titleText;
    private ImageView rightIcon;
    /**
     * Looked up by R.id.pull_refresh_list and used only to enable pull-to-refresh. The adapter and
     * footer go on the inherited listView.
     */
    private PullToRefreshListView listView4;

    private LayoutInflater inflater;
    private FundBankInfoAdapter adapter;
    /**
     * Read from initRequest. A value of 1 means choosing a card: it sets the title and lets a row
     * tap return a result. Any other value only shows limits.
     */
    private int type;

    View footerView;
    private TextView footerTipsText;

    /**
     * When page is 1, the next response replaces bankList; a higher value means it is appended.
     * refreshData resets page to 1, and a rejected response steps it back when it is above 1.
     */
    private int page = 1;
    private List<FundBankInfoData> bankList;

    private FundBankInfoData selectedBank;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshData();
    }

    private void initView() {
        this.backButton = this.findViewById(R.id.fund_titleBackBtn);
        this.shareButton = this.findViewById(R.id.fund_titleShareBtn);
        this.titleText = (TextView) this.findViewById(R.id.tv_titleName);
        this.rightIcon = (ImageView) this.findViewById(R.id.iv_right);

        this.inflater = LayoutInflater.from(this);
        // Inflated once and attached hidden by addFooter. It becomes visible only after a
        // non-empty list is shown.
        footerView = inflater.inflate(R.layout.footer_fund_bank_info_list, null);
        footerTipsText = (TextView) footerView.findViewById(R.id.tv_footer_tips);

        listView4 = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

        // 添加点击监听事件
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void initData() {
        type = initRequest.getType();

        if (type == 1) {
            titleText.setText("选择银行卡");
        } else {
            titleText.setText("银行限额");
        }

        rightIcon.setImageResource(R.drawable.icon_fund_question_big);
        rightIcon.setVisibility(View.GONE);
        shareButton.setVisibility(View.VISIBLE);

        // The footer is attached before setAdapter, because older Android versions of ListView
        // reject footers added after an adapter is set.
        addFooter();

        bankList = new ArrayList<>();
        adapter = new FundBankInfoAdapter();
        listView4.setPullRefreshEnabled(true);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.fund_bank_info_list);
    }

    private void addFooter() {
        footerView.setVisibility(View.GONE);
        listView.addFooterView(footerView);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);

        if (requestID == 294) {
            setEnd();
            // A response whose action code is not "validbanklist" is dropped, and page is stepped
            // back. For example, a failed page 3 leaves page at 2, while page 1 stays 1.
            String action = FundActionCodes.parseAction(resultStr);
            if ("validbanklist".equals(action)) {
                FundBankInfoResponse bankInfoResponse = GsonResponseParser.parseFundBankInfoResponse(resultStr);
                switchList(bankInfoResponse);
            } else {
                if (page > 1) {
                    page--;
                }
            }
        }
    }

    private void switchList(FundBankInfoResponse responseData) {

        if (responseData == null) {
            return;
        }

        // With a non-empty list, page 1 replaces the rows and shows the list, while later pages
        // append. With an empty list, only page 1 clears and hides the list; later pages keep
        // their rows.
        if (responseData.getBankInfoList() != null && responseData.getBankInfoList().size() > 0) {
            if (page == 1) {
                pullRefreshList.setVisibility(View.VISIBLE);
                bankList = responseData.getBankInfoList();
                setStart();
            } else {
                bankList.addAll(responseData.getBankInfoList());
            }

            showBankList(responseData);
        } else {
            if (page == 1) {
                bankList.clear();
                pullRefreshList.setVisibility(View.GONE);
            }

            setEnd();
        }
    }

    /**
     * 显示银行卡列表
     */
    private void showBankList(FundBankInfoResponse responseData) {
        // The footer text is fixed and does not depend on responseData.
        footerTipsText.setText("中国民生银行");
        footerView.setVisibility(View.VISIBLE); // 显示列表尾部
        setList();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void goBack() {
        Intent intent = new Intent();
        // Result code 0 is Activity.RESULT_CANCELED, so the caller can tell leaving apart from a
        // pick, which the row click reports with -1 (RESULT_OK).
        setResult(0, intent);
        finish();

        super.goBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
        }
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {
        // Pull-up only ends the loading state; no further page is requested.
        setEnd();
    }

    @Override
    protected void refreshData() {
        this.page = 1;
        requestData();
    }

    protected void requestData() {
        List<KeyValueData> kvs = new ArrayList<>();
        ActivityRequestContext requestCxt = new ActivityRequestContext();
        requestCxt.setRequestID(294);
        requestCxt.setId("validbanklist");
        requestCxt.setKeyValueDatas(kvs);
        addRequestToRequestCache(requestCxt);
    }

    @Override
    protected void itemClick(int position) {}

    class FundBankInfoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return bankList == null ? 0 : bankList.size();
        }

        @Override
        public Object getItem(int position) {
            return bankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            FundBankInfoViewHolder viewHolder = null;

            if (convertView == null) {
                viewHolder = new FundBankInfoViewHolder();
                convertView = inflater.inflate(R.layout.item_fund_bank_info_list, null);
                viewHolder.logoImage = (ImageView) convertView.findViewById(R.id.iv_logo);
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
                viewHolder.leftText = (TextView) convertView.findViewById(R.id.tv_left1);
                viewHolder.rightText = (TextView) convertView.findViewById(R.id.tv_right1);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FundBankInfoViewHolder) convertView.getTag();
            }

            // Each field is read from bankList by position, and R.drawable.fund_pic_idpic is
            // passed as the logo's fallback image.
            CommonUtils.loadImage(bankList.get(position).getBanklogo(), viewHolder.logoImage, R.drawable.fund_pic_idpic);
            viewHolder.titleText.setText(bankList.get(position).getBankname());
            viewHolder.leftText.setText(bankList.get(position).getOnelimit());

            viewHolder.rightText.setText(bankList.get(position).getDaylimit());

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps only return a result in type 1 mode; in other modes the list is
                    // view-only.
                    if (type != 1) {
                        return;
                    }
                    selectedBank = bankList.get(position);

                    Intent intent = new Intent();
                    // The bank goes back under the extra key "result", so FundBankInfoData must be
                    // Serializable or Parcelable for this putExtra overload to compile.
                    intent.putExtra("result", selectedBank);
                    setResult(-1, intent);

                    finish();
                }

            });

            return convertView;
        }
    }

    /**
     * Cached on each row view's tag so recycled rows reuse these lookups.
     */
    class FundBankInfoViewHolder {
        ImageView logoImage;

        TextView titleText;
        TextView leftText;
        TextView rightText;
    }

}
