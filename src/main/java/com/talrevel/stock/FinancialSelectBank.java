/*
 * Lets the user pick a bank for a caller that waits for a result. onCreate sets the title and
 * adapter, then refreshData queues request 196 with type 36. The reply is checked by handleResult
 * and, for the "getallbank" action, parsed again into bankList. BankAdapter draws each bank with
 * its logo, limit and maintenance message, and greys out rows flagged "1". itemClick returns a
 * bank only when its manflag is "0", putting the bank name in extra "bank" with result code 2. Any
 * other flag shows the "该银行维护中" toast and leaves the screen open.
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
import com.talrevel.stock.data.entity.FinacialBankInfo;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

import java.util.List;

public class FinancialSelectBank extends SystemBasicListActivity {

    private LayoutInflater inflater;
    private BankAdapter bankAdapter;

    /**
     * Null until the first reply, so the adapter and itemClick both check for null before use.
     */
    private List<FinacialBankInfo> bankList;

    @Override
    protected void setLayout() {
        setContentView(R.layout.finacial_listview_base);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        refreshData();
    }


    private void initData() {

        titleNameView.setText("选择银行");
        inflater = LayoutInflater.from(this);
        bankAdapter = new BankAdapter();

        listView.setDivider(null);
        listView.setAdapter(bankAdapter);


    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void itemClick(int position) {
        // Ignores taps that come before the list has loaded. The position is used directly as the
        // index into bankList.
        if (bankList != null && bankList.size() > 0) {
            FinacialBankInfo bank = bankList.get(position);
            if (bank != null) {
                // Only "0" counts as available. The caller receives just the bank name, not the
                // whole record.
                if (bank.getManflag().equals("0")) {
                    Intent intent = new Intent();
                    intent.putExtra("bank", bank.getBankname());
                    setResult(2, intent);
                    finish();
                } else {
                    ToastTool.showToast("该银行维护中");
                }

            }

        }
    }

    @Override
    protected void refreshData() {

        // Sent again on each pull-down. There is no paging, since pullUpRefresh is empty.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(196);
        requestContext.setType(36);
        addRequestToRequestCache(requestContext);


    }



    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);

        switch (requestID) {
            case 196:
                // The reply is parsed twice: first as basic data to check status and action, then
                // in full to get the bank list.
                TradeLCBasicData basicData = TradeLCDataParseUtil.getBasicData(resultStr);
                if (TradeLCManager.handleResult(basicData, this, null)) {
                    if (basicData.getAction().equals("getallbank")) {
                        bankList = TradeLCDataParseUtil.getAllBankList(resultStr);
                        setEnd();
                        bankAdapter.notifyDataSetChanged();
                    }
                }

                break;
        }
    }


    private class BankAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 before the first load, so the list starts empty.
            return bankList != null ? bankList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return bankList != null ? bankList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports ID 0, so rows can only be told apart by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_financial_bank, null);
                holder.bankImg = (ImageView) convertView.findViewById(R.id.bankImg);
                holder.bankName = (TextView) convertView.findViewById(R.id.bankName);
                holder.bankMaintainTip = (TextView) convertView.findViewById(R.id.bankMaintainTip);
                holder.moneyLimit = (TextView) convertView.findViewById(R.id.moneyLimit);
                holder.spaceLine = convertView.findViewById(R.id.spaceLine);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (bankList != null) {
                FinacialBankInfo bank = bankList.get(position);
                if (bank != null) {

                    holder.bankName.setText(bank.getBankname());
                    holder.moneyLimit.setText(bank.getLimit());
                    // The message is wrapped in parentheses, so "系统升级" shows as "(系统升级)". An empty
                    // message clears the text, so a recycled row does not keep an earlier bank's
                    // tip.
                    if (!CommonUtils.isNull(bank.getManmessage())) {
                        holder.bankMaintainTip.setText("(" + bank.getManmessage() + ")");
                    } else {
                        holder.bankMaintainTip.setText("");
                    }

                    CommonUtils.showImage(bank.getBanklogo(), holder.bankImg, R.drawable.bbs_img_default_rect);


                    // Both branches set the background, so a greyed view that is reused for an
                    // available bank gets the selector back.
                    if (bank.getManflag().equals("1")) {
                        convertView.setBackgroundColor(getResColor(R.color.color_finacial_cannot_selected));
                    } else {
                        convertView.setBackgroundResource(R.drawable.functionselector);
                    }

                }
            }
            return convertView;
        }
    }


    /**
     * Caches one row's views in the convertView tag, so recycled rows skip findViewById.
     */
    class ViewHolder {

        ImageView bankImg;

        TextView bankName;

        TextView bankMaintainTip;

        TextView moneyLimit;


        View spaceLine;
    }

}
