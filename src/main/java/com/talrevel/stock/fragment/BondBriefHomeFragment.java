/*
 * Requests a list of key/value pairs for one inner code and renders each pair as a row in
 * infoLayout, framed by one-pixel dividers coloured by skin mode. The inner code comes from the
 * arguments at initView unless a stock change already supplied it, or from updateViewContent,
 * which re-requests when isChange is set. A reply with flag 189 clears the layout and shows either
 * the rows or the no-data view.
 */
package com.talrevel.stock.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.StockJsonParser;
import com.talrevel.stock.fragment.basic.BaseFragment;

import java.util.List;

/**
 * 可转债首页:基本信息 189
 */
public class BondBriefHomeFragment extends BaseFragment {

    /**
     * Cached in initView and used by showInfoRows to inflate each row.
     */
    LayoutInflater inflater;

    private LinearLayout infoLayout;

    private View noDataView;

    /**
     * Sent with every request and replaced by updateViewContent when the stock changes.
     */
    private String innerCode;

    /**
     * Most recently parsed pairs; may be null when the parse yields nothing.
     */
    private List<KeyValueData> keyValueList;

    public static BondBriefHomeFragment newInstance(String innerCode) {
        Bundle args = new Bundle();
        args.putString("EXTRA_INNER_CODE", innerCode);
        BondBriefHomeFragment fragment = new BondBriefHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called only after updateViewData has checked that the list is non-empty; it adds the top
     * divider, then one inflated row per pair, then the bottom divider.
     */
    private void showInfoRows() {
        // The dividers use RequestManager2.activity as their context, while their colours are
        // resolved through getContext().
        View topDivider = new View(RequestManager2.activity);
        infoLayout.addView(topDivider);
        for (int i = 0; i < keyValueList.size(); i++) {
            View itemView = inflater.inflate(R.layout.item_bond_brief_skin, null);
            TextView typeKey = itemView.findViewById(R.id.typeKey);
            TextView typeValue = itemView.findViewById(R.id.typeValue);
            KeyValueData data = (KeyValueData) keyValueList.get(i);
            typeKey.setText(data.getKey());
            typeValue.setText(data.getValue());
            infoLayout.addView(itemView);
        }
        View bottomDivider = new View(RequestManager2.activity);
        infoLayout.addView(bottomDivider);
        // Layout params are set after the views are added; each divider is full width and 1 pixel
        // tall.
        topDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bottomDivider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // SKIN_MODE 1 selects the night divider colour, and any other value falls back to the
        // normal line colour.
        if (MyApplication.SKIN_MODE == 1) {
            topDivider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_divider_line_color_skin_night));
            bottomDivider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.line_divider_line_color_skin_night));
        } else {
            topDivider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_space_line));
            bottomDivider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_space_line));
        }

    }


    @Override
    protected void initView(View contentView) {
        // When isHasChangeStock is true, innerCode is expected to be set already by
        // updateViewContent, so the arguments are not read.
        if (!isHasChangeStock()) {
            innerCode = getArguments().getString("EXTRA_INNER_CODE");
        }
        inflater = getLayoutInflater();
        infoLayout = (LinearLayout) contentView.findViewById(R.id.viewinfoLayout);
        noDataView = contentView.findViewById(R.id.no_data);
        // The request is sent as soon as the views are bound, so the no-data and row views exist
        // before the reply arrives.
        requestData();
    }

    @Override
    public void requestData() {
        RequestManager2.requestCode189(innerCode);
    }

    @Override
    public void updateViewContent(Bundle bundle, boolean isChange) {
        super.updateViewContent(bundle, isChange);
        // A null bundle keeps the current code; a new code triggers a request only when isChange
        // is true.
        if (null != bundle) {
            innerCode = bundle.getString("EXTRA_INNER_CODE");
            if (isChange) {
                requestData();//fragment切换数据请求
            }
        }
    }

    @Override
    public void updateViewData(int flag, String result, String plateId) {

        if (flag == 189) {
            keyValueList = StockJsonParser.parseKeyValueList(result);
            // Clearing before every rebuild keeps repeated replies from stacking duplicate rows.
            infoLayout.removeAllViews();
            if (keyValueList != null && keyValueList.size() > 0) {
                noDataView.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
                showInfoRows();
            } else {
                noDataView.setVisibility(View.VISIBLE);
                infoLayout.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profile_xsb_home;
    }
}
