/*
 * Lets the user choose a payment method for the product whose id arrives as the "pid" intent
 * extra. refreshData queues request 196 with type 15 and that id as fid, both on create and on
 * each pull-down. A "choosepay" reply replaces paymentList and redraws PaymentAdapter, which shows
 * each method's logo, bank name and card text. Tapping a row returns the whole FinacialBankInfo
 * record under "payment" with result code 1 and closes the screen.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FinacialBankInfo;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.image.download.SmartImageView;

import java.util.List;

public class FinancialSelectPayment extends SystemBasicListActivity {
    private LayoutInflater inflater;
    private PaymentAdapter paymentAdapter;

    private List<FinacialBankInfo> paymentList;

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

        titleNameView.setText("选择支付方式");
        inflater = LayoutInflater.from(this);
        paymentAdapter = new PaymentAdapter();

        listView.setDivider(null);
        listView.setAdapter(paymentAdapter);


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
        // Ignores taps that come before the list has loaded. The whole record goes into the extra,
        // which putExtra accepts only because FinacialBankInfo is Serializable or Parcelable.
        if (paymentList != null && paymentList.size() > 0) {
            Intent intent = new Intent();
            intent.putExtra("payment", paymentList.get(position));
            setResult(1, intent);
            finish();


        }
    }

    @Override
    protected void refreshData() {

        // Read from the launching intent on every refresh. getStringExtra returns null when the
        // caller did not set "pid", and that null is then sent as fid.
        String pid = getIntent().getStringExtra("pid");
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(196);
        requestContext.setType(15);
        requestContext.setFid(pid);
        addRequestToRequestCache(requestContext);


    }


    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);

        switch (requestID) {
            case 196:
                // One parse gives both the status checked by handleResult and the payment list
                // itself.
                TradeLCBasicData basicData = TradeLCDataParseUtil.getPaymentList(resultStr);
                if (TradeLCManager.handleResult(basicData, this, null)) {
                    if (basicData.getAction().equals("choosepay")) {
                        // Replaced as a whole. The adapter reads this field directly, so it needs
                        // the notifyDataSetChanged call that follows.
                        paymentList = basicData.getPaymentList();
                        setEnd();
                        paymentAdapter.notifyDataSetChanged();
                    }
                }

                break;
        }
    }


    private class PaymentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paymentList != null ? paymentList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return paymentList != null ? paymentList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports ID 0, so itemClick goes by position only.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_finacial_select_payment, null);
                holder.bankImg = (SmartImageView) convertView.findViewById(R.id.bankImg);
                holder.bankName = (TextView) convertView.findViewById(R.id.bankName);
                holder.bankTailNo = (TextView) convertView.findViewById(R.id.bankTailNo);
                holder.spaceLine = convertView.findViewById(R.id.spaceLine);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (paymentList != null) {
                FinacialBankInfo payment = paymentList.get(position);
                if (payment != null) {
                    // Loads the logo by URL, passing bbs_img_default_rect as the default drawable.
                    holder.bankImg.setImageUrl(payment.getBanklogo(), R.drawable.bbs_img_default_rect);
                    holder.bankName.setText(payment.getBankname());
                    // The text from getBankcard is shown in the bankTailNo view.
                    holder.bankTailNo.setText(payment.getBankcard());


                }
            }
            return convertView;
        }
    }


    /**
     * Caches one row's views in the convertView tag, so recycled rows skip findViewById.
     */
    class ViewHolder {

        SmartImageView bankImg;

        TextView bankName;

        TextView bankTailNo;

        TextView notEnough;

        View spaceLine;
    }

}
