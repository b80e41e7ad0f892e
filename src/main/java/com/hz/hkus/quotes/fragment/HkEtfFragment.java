/*
 * Shows a server-paged list of items for one category, given by `type`, under a header that holds
 * a collapsible description and a sort toggle. `newInstance` stores the category in the arguments,
 * and `initView` reads it back into `type` before the base class sets up. `getRequest` builds each
 * page request from `type`, `sortMode` and the page number. Header clicks either flip `sortMode`
 * and call `requestData`, or collapse and expand the description. `bindHeaderData` fills the
 * header from the response's title entry that matches `type`, and tapping a row opens that item's
 * stock detail.
 */
package com.hz.hkus.quotes.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hz.hkus.R;
import com.hz.hkus.base.BaseRefreshFragment;
import com.hz.hkus.entity.HKETFBean;
import com.hz.hkus.locator.ServiceLocator;
import com.hz.hkus.network.ApiClient;
import com.hz.hkus.quotes.adapter.HkEtfAdapter;
import com.bramevan.library.widget.recyclerview.adapter.BaseQuickAdapter;

import io.reactivex.Observable;

import java.util.List;

/**
 * @description 港股-港股类别
 */
public class HkEtfFragment extends BaseRefreshFragment<HkEtfAdapter, HKETFBean>
        implements View.OnClickListener{

    private TextView descText;
    private TextView titleText;
    private TextView priceText;
    private RelativeLayout arrowLayout;
    private ImageView arrowImage;
    /**
     * Starts true to match the selected arrow set in createHeaderView and the description text,
     * which begins visible.
     */
    private boolean expanded = true;

    private RelativeLayout descLayout;
    private ImageView rateImage;
    /** 股票类别 */
    private int type;

    /**
     * The same key is written by newInstance and read in initView, so the two must stay in step.
     */
    private static final String TYPE_KEY = "type";
    /** 涨跌幅排序方式 */
    private int sortMode = 0;

    /**
     * The category goes into the arguments bundle rather than a field, so initView can read it
     * back whenever the fragment is created.
     */
    public static Fragment newInstance(int type) {
        Fragment fragment = new HkEtfFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(TYPE_KEY, type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected View createHeaderView() {
        // The header views are cached in fields that onClick and bindHeaderData use later, so this
        // method must run before either of them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.header_hk_etf_layout, null);
        descText = view.findViewById(R.id.tv_desc_etf_header);
        titleText = view.findViewById(R.id.tv_title_etf_header);
        arrowLayout = view.findViewById(R.id.rl_arrow_etf_header);
        arrowImage = view.findViewById(R.id.iv_arrow_etf_header);
        rateImage = view.findViewById(R.id.iv_rate_header);
        // The selected arrow stands for the expanded state, matching the initial value of
        // `expanded`.
        arrowImage.setSelected(true);
        descLayout = view.findViewById(R.id.rl_desc_etf);
        priceText = view.findViewById(R.id.tv_new_price_etf_header);
        priceText.setOnClickListener(this);
        arrowLayout.setOnClickListener(this);
        rateImage.setOnClickListener(this);
        titleText.setOnClickListener(this);
        return view;
    }

    @Override
    protected Observable<HKETFBean> getRequest(int curPage) {
        // Every page asks for 100 rows, and sortMode is always 0 or 1 because onClick only ever
        // switches it between those two values.
        return ApiClient.getTalreVelService().getHKETFList(type, sortMode, curPage, 100);
    }

    @Override
    protected void initView(View view) {
        // `type` is set before super.initView so anything the base class does during setup already
        // sees it; with no arguments, `type` stays 0.
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE_KEY);
        }
        super.initView(view);
    }

    @Override
    protected HkEtfAdapter createAdapter() {
        return new HkEtfAdapter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The price text and the rate icon both flip the sort: 0 becomes 1 with the icon selected,
        // and 1 becomes 0 with it cleared. requestData then fetches again using the new order.
        if (id == R.id.tv_new_price_etf_header || id == R.id.iv_rate_header) {
            if (sortMode == 0) {
                sortMode = 1;
                rateImage.setSelected(true);
            }else {
                sortMode = 0;
                rateImage.setSelected(false);
            }
            requestData();
        } else if (id == R.id.rl_arrow_etf_header || id == R.id.tv_title_etf_header) {
                // Collapsing hides only descText; descLayout and the title stay on screen so the
                // user can tap them to expand again.
                if (expanded) {
                    expanded = false;
                    arrowImage.setSelected(false);
                    descText.setVisibility(View.GONE);
                } else {
                    expanded = true;
                    arrowImage.setSelected(true);
                    descText.setVisibility(View.VISIBLE);
                }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // `position` indexes the adapter's data list, whose items are cast to ListsBean before the
        // stock detail is opened.
        HKETFBean.ListsBean item = (HKETFBean.ListsBean) listAdapter.getData().get(position);
        ServiceLocator.getInstance().openStockDetail(item.getStockcode(),item.getDetailmarket(),
                item.getStockname(),item.getInnercode());
    }

    @Override
    protected void bindHeaderData(HKETFBean entry) {
        // A null response leaves the header showing whatever it had before.
        if (entry == null) {
            return;
        }
        entry.getReservedtitle();
        priceText.setText(entry.getReservedtitle());

        // The scan stops at the first entry whose listtype equals `type`. For example, with type 2
        // and list types [1, 2, 2], only the second entry is used. If nothing matches, the
        // description keeps its previous state.
        List<HKETFBean.TitlelistBean> list = entry.getTitlelist();
        for (int i = 0; i < list.size(); i++) {
            HKETFBean.TitlelistBean titleData = list.get(i);
            int listtype = titleData.getListtype();
            if (type != listtype) {
                continue;
            }
            // A non-empty detail shows the whole description block with its title; a null or empty
            // detail hides the block entirely.
            if (titleData.getInfodetail() != null
                    && !titleData.getInfodetail().equals("")) {
                descLayout.setVisibility(View.VISIBLE);
                descText.setText(titleData.getInfodetail());
                titleText.setText(titleData.getInfotitle());
            } else {
                descLayout.setVisibility(View.GONE);
            }
            break;
        }
    }


}
