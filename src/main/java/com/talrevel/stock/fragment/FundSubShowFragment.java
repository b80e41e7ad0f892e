/*
 * Shows one page of fund entry shortcuts and sends each tap to a fund screen. The four-argument
 * constructor copies this page's slice of the response's top data list into topDataList.
 * onCreateView inflates the container, and every onStart rebuilds one icon-and-name view per entry
 * inside it. Tapping an entry passes its target type and H5 URL to handleMoreClick, which picks
 * the destination. It also reads the stored activity, fund type and response at tap time.
 */
package com.talrevel.stock.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.FundThemeGridActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.FundShowResponse;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金顶部入口分页展示
 */
public class FundSubShowFragment extends Fragment {

    /**
     * Container that entry views are added to; found in onCreateView, so renderTopTypes needs the
     * view to exist first.
     */
    private LinearLayout typeLayout;
    FundShowResponse fundResponse;
    /**
     * This page's entries; stays empty when the response has fewer than pageSize items, and then
     * renderTopTypes draws nothing.
     */
    private List<ADLinkData> topDataList = new ArrayList<>();
    /**
     * Used for navigation on tap; only the four-argument constructor assigns it.
     */
    SystemBasicActivity activity;
    int fundType;
    int fragmentIndex;
    /**
     * Entries per page, and also the minimum response list size before anything is copied.
     */
    final int pageSize = 4;
    private LayoutInflater inflater;

    public FundSubShowFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.carousel_item, null, false);
        this.typeLayout = (LinearLayout) view.findViewById(R.id.topTypeLayout);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds the shortcut views on every start, after onCreateView has found typeLayout.
        renderTopTypes();
    }


    @SuppressLint("ValidFragment")
    public FundSubShowFragment(SystemBasicActivity activity, FundShowResponse fundResponse, int fundType, int fragmentIndex) {
        this.activity = activity;
        this.fundResponse = fundResponse;
        this.fundType = fundType;
        this.fragmentIndex = fragmentIndex;

        //传入数据不少于一页
        if (!CommonUtils.isListEmpty(fundResponse.getTopDataList()) && fundResponse.getTopDataList().size() >= pageSize) {
            // The range starts at fragmentIndex * pageSize and ends at (size - pageSize) *
            // fragmentIndex + pageSize. Page 0 takes the first four entries and page 1 takes
            // everything from the fifth on. With six entries, page 1 starts at 4 and ends at (6 -
            // 4) * 1 + 4 = 6, so it copies indexes 4 and 5.
            for (int i = fragmentIndex * pageSize; i < (fundResponse.getTopDataList().size() - pageSize) * fragmentIndex + pageSize; i++) {
                topDataList.add(fundResponse.getTopDataList().get(i));
            }
        }


    }

    private void renderTopTypes() {
        if (this.topDataList == null || this.topDataList.isEmpty()) {
            return;
        }
        // Cleared first so that a repeated onStart replaces the views instead of stacking
        // duplicates.
        this.typeLayout.removeAllViews();
        for (int i = 0; i < this.topDataList.size(); i++) {
            final ADLinkData topData = this.topDataList.get(i);
            View itemView = inflater.inflate(R.layout.item_fund_top_more, null);
            ImageView topImage = itemView.findViewById(R.id.iv_fund_top);
            TextView topName = itemView.findViewById(R.id.tv_fund_more_name);
            topName.setTextColor(getActivity().getResources().getColor(R.color.black));

            CommonUtils.loadImage(topData.getIcon(), topImage, R.drawable.default_img, true);
            topName.setText(topData.getName());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 on every item makes the items share the container's space equally along its
            // orientation.
            params.weight = 1;
            itemView.setLayoutParams(params);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is captured as a final local, so each listener keeps its own
                    // item's target type and URL.
                    handleMoreClick(topData, topData.getTargetType(), topData.getH5url());
                }
            });
            this.typeLayout.addView(itemView);
        }
    }

    /**
     * Picks the destination by comparing targetType with the strings "1" to "6"; any other value
     * does nothing.
     */
    private void handleMoreClick(ADLinkData topData, String targetType, String h5url) {
        if (targetType.equals("1")) {
            //标准组合
            FundPageNavigator.openUniteList();

        } else if (targetType.equals("2")) {
            //排行榜单
            int rankType = 1;
            // Fund types 1 to 4 pass through as the rank type and any other falls back to 1, e.g.
            // fund type 7 opens rank list 1.
            switch (fundType) {
                case 1:
                case 2:
                case 3:
                case 4:
                    rankType = fundType;
                    break;
            }
            FundPageNavigator.openRankList(rankType);

        } else if (targetType.equals("3")) {
            //主题投资
            activity.moveNextActivity(FundThemeGridActivity.class, null);

        } else if (targetType.equals("4")) {
            //新手专区
            ActivityRequestContext requestContext = new ActivityRequestContext();
            // Request ID -1 with the entry's H5 URL and a fixed title opens the beginner area in
            // WebActivity.
            requestContext.setRequestID(-1);
            requestContext.setUrl(h5url);
            requestContext.setTitle("新手专区");
            activity.moveNextActivity(WebActivity.class, requestContext);

        } else if (targetType.equals("5")) {
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setType(1);

        } else if (targetType.equals("6")) {
            // Opens the virtual account view with the response's account ID, the signed-in user's
            // ID and the response's authentication flag.
            FundPageNavigator.openVirtualForUser(fundResponse.getAccountID(), UserSessionManager.getUserId(), fundResponse.getIsAuthentication());
        }
    }

}
