/*
 * Shows a company brief for the stock identified by innerCode. initView captures the code, finds
 * the container and sends request 176. The response comes back through updateViewData, is parsed
 * into companyBrief and drawn by renderBrief, which rebuilds the container from scratch.
 * updateViewContent lets the host switch to another code and, if asked, request again.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.XsbCompanyBrief;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.StockJsonParser;
import com.talrevel.stock.fragment.basic.BaseFragment;

import java.util.List;

public class ProfileXSBHomeFragment extends BaseFragment {
    private XsbCompanyBrief companyBrief;
    private LinearLayout infoLayout;
    LayoutInflater inflater;
    String innerCode;

    public static ProfileXSBHomeFragment newInstance(String inner_code) {
        Bundle args = new Bundle();
        args.putString("EXTRA_INNER_CODE", inner_code);
        ProfileXSBHomeFragment fragment = new ProfileXSBHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Removes the previous views first, so repeated responses replace the brief instead of
     * stacking copies; companyBrief must be non-null here.
     */
    private void renderBrief() {
        this.infoLayout.removeAllViews();
        View viewinfo = this.inflater.inflate(R.layout.xsb_brief_layout_skin, null);
        TextView companyName = (TextView) viewinfo.findViewById(R.id.companyName);
        TextView companyDate = (TextView) viewinfo.findViewById(R.id.companyDate);
        TextView companyGroup = (TextView) viewinfo.findViewById(R.id.companyGroup);
        TextView reportDate = (TextView) viewinfo.findViewById(R.id.reportDate);
        LinearLayout finanlayout = (LinearLayout) viewinfo.findViewById(R.id.financialListLayout);
        companyName.setText(this.companyBrief.getComabbr());
        companyDate.setText(this.companyBrief.getListingdate());
        companyGroup.setText(this.companyBrief.getGroups());
        reportDate.setText(this.companyBrief.getReportdate());
        List<XsbCompanyBrief.Financial> financeList = this.companyBrief.getFinancialList();
        // Each financial group becomes one titled block with one key/value row per entry: two
        // groups of 3 and 4 entries give 2 blocks and 7 rows. A null or empty group list leaves
        // the financial area empty.
        if (financeList != null && financeList.size() > 0) {
            for (int k = 0; k < financeList.size(); k++) {
                XsbCompanyBrief.Financial financial = financeList.get(k);
                View bigItem = this.inflater.inflate(R.layout.item_fee_rate_big_skin, null);
                TextView big_type = (TextView) bigItem.findViewById(R.id.typeTitle);
                LinearLayout big_list = (LinearLayout) bigItem.findViewById(R.id.feeListLayout);
                big_type.setText(financial.getTitle());
                // Each group's entry list must be non-null; an empty one yields a block with only
                // its title.
                List<XsbCompanyBrief.KeyValue> perfomanceList = financial.getList();
                for (int m = 0; m < perfomanceList.size(); m++) {
                    XsbCompanyBrief.KeyValue performance = perfomanceList.get(m);
                    View smallItem = this.inflater.inflate(R.layout.item_fee_rate_small_skin, null);
                    TextView small_type = (TextView) smallItem.findViewById(R.id.typeKey);
                    TextView small_value = (TextView) smallItem.findViewById(R.id.typeValue);
                    small_type.setText(performance.getKey());
                    small_value.setText(performance.getValue());
                    big_list.addView(smallItem);
                }
                finanlayout.addView(bigItem);
            }
        }
        this.infoLayout.addView(viewinfo);
    }

    @Override
    protected void initView(View rootView) {
        // When isHasChangeStock() is true, the argument is skipped and the innerCode already set,
        // for instance by updateViewContent, is requested.
        if (!isHasChangeStock()) {
            this.innerCode = getArguments().getString("EXTRA_INNER_CODE");
        }
        this.inflater = getLayoutInflater();
        this.infoLayout = (LinearLayout) rootView.findViewById(R.id.viewinfoLayout);
        requestData();
    }

    @Override
    public void requestData() {
        RequestManager2.requestCode176(this.innerCode);
    }

    @Override
    public void updateViewContent(Bundle bundles, boolean flag) {
        super.updateViewContent(bundles, flag);
        if (bundles != null) {
            // Reads the code from the passed bundle, and requests again only when flag is set.
            this.innerCode = bundles.getString("EXTRA_INNER_CODE");
            if (flag) {
                requestData();
            }
        }
    }

    @Override
    public void updateViewData(int requestID, String load, String other) {
        // The assignment sits behind the id check, so other request ids leave companyBrief
        // untouched. A null parse result clears it but keeps the views from the last render.
        if (requestID == 176 && (this.companyBrief = StockJsonParser.parseCompanyBrief(load)) != null) {
            renderBrief();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile_xsb_home;
    }
}
